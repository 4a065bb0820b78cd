package fr.pelterix.jade;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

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
	 * Attend le premier composant affiché de la classe donnée (et du texte donné s'il n'est pas null).
	 */
	public static <T extends Component> T chercher(Class<T> pType, String pTexte)
	{
		long fin = System.currentTimeMillis() + ATTENTE;
		while (System.currentTimeMillis() < fin)
		{
			for (Window fenetre : Window.getWindows())
			{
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

	private static <T extends Component> T chercher(Component pComposant, Class<T> pType, String pTexte)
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
		throw new AssertionError("Aucune boîte de dialogue");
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
