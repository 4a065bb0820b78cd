package fr.pelterix.jade;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import fr.pelterix.ihm.composants.BriqueGraphique_I;
import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.jade.ihm.controle.echange.ControleurEchange;
import fr.pelterix.jade.ihm.controle.listes.CListe;
import fr.pelterix.jade.ihm.controle.principal.ControleurPrincipalJade;
import fr.pelterix.jade.ihm.presentation.listes.PresentationListe;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Outils des tests d'écran : trouver un composant affiché, cliquer, taper, et répondre
 * aux boîtes de dialogue comme le ferait l'utilisateur.
 */
public class Ecran
{
	// l'attente maximale d'un composant, en millisecondes
	private final static long ATTENTE = 30000;

	/**
	 * Démarre le client comme le README, sur le dossier donné.
	 */
	public static void demarrer(File pDossier)
	{
		System.setProperty("JADE_HOME", pDossier.getPath());
		Jade.main(new String[] {pDossier.getPath()});
	}

	/**
	 * Démarre le client sur le dossier donné et s'y connecte en jade/jade, après l'avis de fin de validité.
	 */
	public static void ouvrir(File pDossier) throws Exception
	{
		demarrer(pDossier);
		ConnexionTest.connecter("jade", "jade");
		repondre("OK");
		chercher(javax.swing.JButton.class, "Configuration");
	}

	/**
	 * Attend le premier composant affiché de la classe donnée (et du texte donné s'il n'est pas null).
	 */
	public static <T extends Component> T chercher(Class<T> pType, String pTexte)
	{
		return chercher(pType, pTexte, null);
	}

	/**
	 * Attend le premier composant affiché de la classe et du texte donnés, dans une fenêtre de ce titre (si non null).
	 */
	public static <T extends Component> T chercher(Class<T> pType, String pTexte, String pTitre)
	{
		long fin = System.currentTimeMillis() + ATTENTE;
		while (System.currentTimeMillis() < fin)
		{
			for (Window fenetre : Window.getWindows())
			{
				if (pTitre != null && !(fenetre instanceof java.awt.Frame && pTitre.equals(((java.awt.Frame)fenetre).getTitle())))
				{
					continue;
				}
				T trouve = chercher(fenetre, pType, pTexte);
				if (trouve != null)
				{
					return trouve;
				}
			}
			pause(100);
		}
		throw new AssertionError("Composant introuvable : " + pType.getSimpleName() + " " + pTexte);
	}

	public static <T extends Component> T chercher(Component pComposant, Class<T> pType, String pTexte)
	{
		if (!pComposant.isShowing())
		{
			return null;
		}
		if (pType.isInstance(pComposant) && (pTexte == null || pTexte.equals(texte(pComposant))))
		{
			return pType.cast(pComposant);
		}
		if (pComposant instanceof Container)
		{
			for (Component fils : ((Container)pComposant).getComponents())
			{
				T trouve = chercher(fils, pType, pTexte);
				if (trouve != null)
				{
					return trouve;
				}
			}
		}
		return null;
	}

	private static String texte(Component pComposant)
	{
		if (pComposant instanceof AbstractButton)
		{
			return ((AbstractButton)pComposant).getText();
		}
		return pComposant instanceof JTextComponent ? ((JTextComponent)pComposant).getText() : null;
	}

	/**
	 * Vrai si un bouton affiché porte ce texte.
	 */
	public static boolean estAffiche(String pTexte)
	{
		for (Window fenetre : Window.getWindows())
		{
			if (chercher(fenetre, AbstractButton.class, pTexte) != null)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Clique le bouton affiché qui porte ce texte, sans attendre la fin de son action.
	 */
	public static void cliquer(String pTexte)
	{
		final AbstractButton bouton = chercher(AbstractButton.class, pTexte);
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				bouton.doClick();
			}
		});
	}

	/**
	 * Tape le texte dans le champ affiché de la classe donnée.
	 */
	public static void saisir(Class<? extends JTextComponent> pType, final String pTexte) throws Exception
	{
		final JTextComponent champ = chercher(pType, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				champ.setText(pTexte);
			}
		});
	}

	/**
	 * Attend une boîte de dialogue, clique son bouton de ce texte (le premier si null).
	 * @return le message de la boîte
	 */
	public static String repondre(String pBouton)
	{
		long fin = System.currentTimeMillis() + ATTENTE;
		while (System.currentTimeMillis() < fin)
		{
			for (Window fenetre : Window.getWindows())
			{
				if (fenetre instanceof JDialog && fenetre.isShowing())
				{
					JOptionPane question = chercher(fenetre, JOptionPane.class, null);
					final AbstractButton bouton = chercher(fenetre, AbstractButton.class, pBouton);
					if (question != null && bouton != null)
					{
						SwingUtilities.invokeLater(new Runnable() {
							public void run()
							{
								bouton.doClick();
							}
						});
						while (fenetre.isShowing())
						{
							pause(50);
						}
						return String.valueOf(question.getMessage());
					}
				}
			}
			pause(100);
		}
		StringBuilder ouvertes = new StringBuilder();
		for (Window fenetre : Window.getWindows())
		{
			JOptionPane question = fenetre.isShowing() ? chercher(fenetre, JOptionPane.class, null) : null;
			if (question != null)
			{
				ouvertes.append(" [").append(question.getMessage()).append("]");
			}
		}
		throw new AssertionError("Aucune boîte de dialogue avec " + pBouton + ouvertes);
	}

	/**
	 * Choisit le fichier donné dans la boîte de choix de fichier affichée.
	 */
	public static void choisirFichier(final File pFichier)
	{
		final JFileChooser boite = chercher(JFileChooser.class, null);
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				boite.setSelectedFile(pFichier);
				boite.approveSelection();
			}
		});
	}

	/**
	 * Une action de l'utilisateur, jouée sur le fil de Swing.
	 */
	public interface Action
	{
		void faire() throws Exception;
	}

	/**
	 * Joue l'action sur le fil de Swing et répond aux boîtes de message qu'elle ouvre, dans
	 * l'ordre, par les boutons donnés (OK au-delà).
	 * @return les messages des boîtes ouvertes
	 */
	public static List<String> faire(final Action pAction, String... pReponses) throws Exception
	{
		final boolean[] fini = {false};
		final Throwable[] erreur = {null};
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				try
				{
					pAction.faire();
				}
				catch (Throwable e)
				{
					erreur[0] = e;
				}
				fini[0] = true;
			}
		});
		List<String> messages = new ArrayList<String>();
		long fin = System.currentTimeMillis() + ATTENTE;
		while (!fini[0] && System.currentTimeMillis() < fin)
		{
			for (Window fenetre : Window.getWindows())
			{
				if (fenetre instanceof JDialog && fenetre.isShowing() && chercher(fenetre, JOptionPane.class, null) != null)
				{
					messages.add(repondre(messages.size() < pReponses.length ? pReponses[messages.size()] : "OK"));
				}
			}
			pause(20);
		}
		if (erreur[0] instanceof Exception)
		{
			throw (Exception)erreur[0];
		}
		if (erreur[0] != null)
		{
			throw (Error)erreur[0];
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
			}
		});
		return messages;
	}

	/**
	 * Sélectionne dans l'arbre de navigation le noeud de ce titre, comme un clic.
	 */
	public static void noeud(String pTitre)
	{
		JTree arbre = chercher(JTree.class, null);
		TreePath chemin = trouver(arbre.getModel(), new TreePath(arbre.getModel().getRoot()), pTitre);
		arbre.setSelectionPath(chemin);
	}

	private static TreePath trouver(TreeModel pModele, TreePath pChemin, String pTitre)
	{
		Object noeud = pChemin.getLastPathComponent();
		if (noeud.toString() != null && pTitre.equals(noeud.toString().trim()))
		{
			return pChemin;
		}
		for (int i = 0; i < pModele.getChildCount(noeud); i++)
		{
			TreePath chemin = trouver(pModele, pChemin.pathByAddingChild(pModele.getChild(noeud, i)), pTitre);
			if (chemin != null)
			{
				return chemin;
			}
		}
		return null;
	}

	/**
	 * @return la liste affichée à droite
	 */
	public static CListe liste() throws Exception
	{
		return (CListe)liste0();
	}

	/**
	 * @return le contrôleur de l'écran affiché à droite
	 */
	public static ControleurDialogue_A liste0() throws Exception
	{
		return ((ControleurEchange)valeur(ControleurPrincipalJade.getInstance(), "mControleurEcranDroit")).getFilsActif();
	}

	public static JTable table() throws Exception
	{
		return ((PresentationListe)liste().getPresentation()).getTable();
	}

	/**
	 * Sélectionne les lignes données de la liste affichée (la dernière, vide, sert aux ajouts).
	 */
	public static void selectionner(int... pLignes) throws Exception
	{
		JTable table = table();
		table.clearSelection();
		for (int ligne : pLignes)
		{
			table.addRowSelectionInterval(ligne, ligne);
		}
	}

	/**
	 * Remplit le champ de cet attribut du formulaire : le texte, ou le choix de la liste
	 * déroulante qui contient la valeur.
	 */
	public static void remplir(String pAttribut, String pValeur) throws Exception
	{
		Component champ = champ(pAttribut);
		if (champ instanceof JComboBox)
		{
			JComboBox choix = (JComboBox)champ;
			for (int i = 0; i < choix.getItemCount(); i++)
			{
				if (String.valueOf(choix.getItemAt(i)).contains(pValeur))
				{
					choix.setSelectedIndex(i);
					return;
				}
			}
			throw new AssertionError(pValeur + " absent de " + pAttribut);
		}
		((JTextComponent)champ).setText(pValeur);
	}

	/**
	 * Ne garde dans la sélection multiple de cet attribut que les éléments qui contiennent l'un des textes.
	 */
	public static void choisir(String pAttribut, String... pTextes) throws Exception
	{
		Component champ = champ(pAttribut);
		Vector origine = (Vector)valeur(champ, "mSelectionnableOrigine");
		Vector choix = new Vector();
		for (Object element : origine)
		{
			for (String texte : pTextes)
			{
				if (String.valueOf(element).contains(texte) && !choix.contains(element))
				{
					choix.add(element);
				}
			}
		}
		((BriqueGraphique_I)champ).afficher(choix);
	}

	private static Component champ(String pAttribut) throws Exception
	{
		Hashtable composants = liste().getPresentationDetail().getMJComponents();
		for (Object cle : composants.keySet())
		{
			if (pAttribut.equals(((Cle)cle).getNomAttribut())
			        || (((Cle)cle).getNomClasse() + "#" + ((Cle)cle).getNomAttribut()).endsWith("." + pAttribut))
			{
				return (Component)composants.get(cle);
			}
		}
		throw new AssertionError("Champ absent : " + pAttribut);
	}

	/**
	 * @return la valeur d'un champ privé d'un objet, cherché dans sa classe et ses parents
	 */
	public static Object valeur(Object pObjet, String pChamp) throws Exception
	{
		for (Class classe = pObjet.getClass(); classe != null; classe = classe.getSuperclass())
		{
			try
			{
				Field champ = classe.getDeclaredField(pChamp);
				champ.setAccessible(true);
				return champ.get(pObjet);
			}
			catch (NoSuchFieldException e)
			{
				// cherché dans la classe mère
			}
		}
		throw new NoSuchFieldException(pChamp);
	}

	/**
	 * Valide la boîte d'impression du système qui s'ouvre, puis attend le PDF que l'imprimante
	 * PDF (cups-pdf) écrit dans ~/PDF.
	 * @return le texte du PDF, sans aucun blanc
	 */
	public static String imprimer() throws Exception
	{
		long debut = System.currentTimeMillis();
		long fin = debut + ATTENTE;
		JDialog boite = null;
		while (boite == null && System.currentTimeMillis() < fin)
		{
			for (Window fenetre : Window.getWindows())
			{
				if (fenetre.isShowing() && fenetre.getClass().getName().equals("sun.print.ServiceDialog"))
				{
					boite = (JDialog)fenetre;
				}
			}
			pause(100);
		}
		final JDialog impression = boite;
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				impression.getRootPane().getDefaultButton().doClick();
			}
		});
		File dossier = new File(System.getProperty("user.home"), "PDF");
		while (System.currentTimeMillis() < fin + ATTENTE)
		{
			File[] fichiers = dossier.listFiles();
			for (int i = 0; fichiers != null && i < fichiers.length; i++)
			{
				if (fichiers[i].getName().endsWith(".pdf") && fichiers[i].lastModified() >= debut - 1000)
				{
					long taille = -1;
					while (taille != fichiers[i].length())
					{
						taille = fichiers[i].length();
						pause(500);
					}
					Process texte = new ProcessBuilder("pdftotext", fichiers[i].getPath(), "-").start();
					String contenu = new String(texte.getInputStream().readAllBytes(), "UTF-8");
					texte.waitFor();
					fichiers[i].delete();
					return contenu.replaceAll("\\s+", "");
				}
			}
			pause(200);
		}
		throw new AssertionError("Aucun PDF imprimé");
	}

	public static void pause(long pDuree)
	{
		try
		{
			Thread.sleep(pDuree);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
