/*
 * Drives the entry screen on the shared data set, which starts with no answers. Tests run in name
 * order because each one continues from the screen state and the Reponses rows left by the
 * previous test. demarrer opens a fresh installation, builds the data, sets the current
 * establishment, opens the entry screen and selects the evaluation. The helpers reach private
 * fields of PresentationSaisie through Ecran.valeur to find an item's code box and to select a
 * pupil by name prefix. They read a pupil's codes string straight from the database: one character
 * per item, with * where nothing was entered.
 */
package fr.pelterix.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurSaisie;
import fr.pelterix.jade.ihm.abstraction.indicateur.DistributionCodeEleve;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.principal.PresentationSaisie;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.persistance.principe.Session;

import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaisieTest
{
	private static Jeu sJeu;
	private static PresentationSaisie sSaisie;

	@BeforeClass
	public static void demarrer() throws Exception
	{
		Ecran.ouvrir(Installation.creer());
		sJeu = new Jeu().construire();
		Contexte.setUAI(sJeu.uai);
		Ecran.faire(() -> Ecran.chercher(JButton.class, "Saisie").doClick());
		sSaisie = (PresentationSaisie)Ecran.liste0().getPresentation();
		// l'évaluation, puis le premier élève du groupe (ALPHA)
		Ecran.faire(() -> {
			JComboBox evaluations = (JComboBox)Ecran.valeur(sSaisie, "mEvaluationBox");
			for (int i = 0; i < evaluations.getItemCount(); i++)
			{
				if (String.valueOf(evaluations.getItemAt(i)).contains("Evaluation 6e"))
				{
					evaluations.setSelectedIndex(i);
				}
			}
		});
	}

	/**
	 * @return la liste de choix du code de cet item
	 */
	private static JComboBox code(String pItem) throws Exception
	{
		// mItems maps each code box to a Vector whose first element is its Item, so the keys are
		// scanned and compared by item name; an unknown name fails the test with an
		// AssertionError.
		Hashtable items = (Hashtable)Ecran.valeur(sSaisie, "mItems");
		for (Object choix : items.keySet())
		{
			if (((Item)((Vector)items.get(choix)).elementAt(0)).getNom().equals(pItem))
			{
				return (JComboBox)choix;
			}
		}
		throw new AssertionError(pItem);
	}

	private static java.util.List<String> saisir(String pItem, String pCode) throws Exception
	{
		JComboBox choix = code(pItem);
		// The returned list is the messages shown while Ecran.faire ran the selection, which the
		// tests compare with expected warnings and confirmations.
		return Ecran.faire(() -> choix.setSelectedItem(pCode));
	}

	private static void eleve(String pNom) throws Exception
	{
		Ecran.faire(() -> {
			JComboBox eleves = (JComboBox)Ecran.valeur(sSaisie, "mEleveBox");
			for (int i = 0; i < eleves.getItemCount(); i++)
			{
				// Matches by prefix because the box text starts with the pupil's name; the last
				// match wins.
				if (String.valueOf(eleves.getItemAt(i)).startsWith(pNom))
				{
					eleves.setSelectedIndex(i);
				}
			}
		});
	}

	private static String reponses(String pEleve) throws Exception
	{
		// lire returns null when the pupil has no Reponses row yet.
		return Installation.lire(Session.getConnexion(), "SELECT r.mCodes FROM Reponses r, Eleve e WHERE r.mEleve_mId = e.mId AND e.mNom = '"
		        + pEleve + "'");
	}

	@Test
	public void a_chaqueReponseEstEnregistree() throws Exception
	{
		eleve("ALPHA");
		saisir("Item 1", "1");
		// Four positions, one per item: only item 1 is filled.
		assertEquals("1***", reponses("ALPHA"));
		assertEquals("Saisie commencée", Installation.lire(Session.getConnexion(), "SELECT mEtat FROM Protocole"));
		// l'absence vaut pour toute la séquence (items 1 et 2), après confirmation
		java.util.List<String> messages = saisir("Item 2", "A");
		assertTrue(messages.get(0), messages.get(0).startsWith("Vous n'êtes pas au début d'une séquence !"));
		assertEquals("AA**", reponses("ALPHA"));
		// Replacing the absence on item 1 with 0 also clears item 2, so AA** becomes 0***.
		saisir("Item 1", "0");
		assertEquals("0***", reponses("ALPHA"));
		saisir("Item 3", "1");
		saisir("Item 4", "9");
		// Items 3 and 4 fill the second sequence while item 2 stays empty: 0*19.
		assertEquals("0*19", reponses("ALPHA"));
		eleve("CHARLIE");
		saisir("Item 1", "1");
		// le dernier item du dernier élève
		assertEquals(Collections.singletonList("Dernier élève du groupe saisi !"), saisir("Item 4", "1"));
		// CHARLIE has item 1 = 1 and item 4 = 1, giving 1**1.
		assertEquals("1**1", reponses("CHARLIE"));
		// la liste des saisies incomplètes donne chaque élève avec le code de son établissement
		Ecran.faire(() -> sSaisie.setElevesSaisieIncomplete());
		String premier = String.valueOf(((JComboBox)Ecran.valeur(sSaisie, "mSaisieIncompleteBox")).getItemAt(1));
		assertTrue(premier, premier.startsWith(sJeu.uai.getCodeUAI() + " "));
	}

	@Test
	public void b_lEtatDeLaSaisieListeLesElevesIncompletsEtNonSaisis() throws Exception
	{
		Ecran.faire(() -> Ecran.chercher(JButton.class, "Saisie incomplète").doClick());
		// After test a_, ALPHA and CHARLIE have partial answers and BRAVO has none, so the
		// incomplete list holds exactly those two.
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("ALPHA", "CHARLIE")), new java.util.HashSet<String>(eleves()));
		// chaque bouton de la fenêtre "Etat de la saisie" la reconstruit
		Ecran.faire(() -> Ecran.chercher(JButton.class, "Non saisie", "Etat de la saisie").doClick());
		// BRAVO is the only pupil without any answer.
		assertEquals(Collections.singletonList("BRAVO"), eleves());
		Ecran.faire(() -> Ecran.chercher(JButton.class, "Saisie incomplète", "Etat de la saisie").doClick());
		JButton imprimer = Ecran.chercher(JButton.class, "Imprimer", "Etat de la saisie");
		// The print click is queued on the event thread instead of going through Ecran.faire, so
		// this thread goes straight to Ecran.imprimer to collect the pages.
		javax.swing.SwingUtilities.invokeLater(() -> imprimer.doClick());
		String pages = Ecran.imprimer();
		assertTrue(pages, pages.contains("ALPHA") && pages.contains("CHARLIE") && !pages.contains("BRAVO"));
		Ecran.faire(() -> Ecran.chercher(JButton.class, "Fermer", "Etat de la saisie").doClick());
	}

	@Test
	public void c_sansEtablissementLEtatDeLaSaisieEstRefuse() throws Exception
	{
		// The establishment is cleared only for this check and restored afterwards, so test d_
		// still has one.
		Contexte.setUAI(null);
		assertEquals(Collections.singletonList("Un établissement doit être sélectionné !"),
		        Ecran.faire(() -> Ecran.chercher(JButton.class, "Non saisie").doClick()));
		Contexte.setUAI(sJeu.uai);
	}

	@Test
	public void d_entreeSurLeDernierItemPasseALEleveSuivant() throws Exception
	{
		eleve("ALPHA");
		// Enter on ALPHA's last item shows no message and moves to BRAVO, whose item 1 box shows *
		// because BRAVO has no answers.
		assertEquals(Collections.emptyList(), entree("Item 4"));
		assertTrue(String.valueOf(((JComboBox)Ecran.valeur(sSaisie, "mEleveBox")).getSelectedItem()).startsWith("BRAVO"));
		assertEquals("*", code("Item 1").getSelectedItem());
		eleve("CHARLIE");
		// On the last pupil the same key shows the end-of-group message instead.
		assertEquals(Collections.singletonList("Dernier élève du groupe saisi !"), entree("Item 4"));
	}

	/**
	 * Appuie sur Entrée dans la liste de choix du code de cet item.
	 * @return les messages affichés
	 */
	private static java.util.List<String> entree(String pItem) throws Exception
	{
		JComboBox choix = code(pItem);
		// A KEY_PRESSED event for VK_ENTER with no modifiers, sent straight to the box.
		return Ecran.faire(() -> choix.dispatchEvent(new KeyEvent(choix, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
		        KeyEvent.VK_ENTER, '\n')));
	}

	/**
	 * @return les noms des élèves de l'état de la saisie affiché
	 */
	private static java.util.List<String> eleves() throws Exception
	{
		java.util.List<String> noms = new java.util.ArrayList<String>();
		// Reads the rows of the state window's indicator abstraction, a private field of the first
		// list, and keeps each pupil's name in row order.
		for (Object ligne : ((AbstractionIndicateurSaisie)Ecran.valeur(Ecran.liste0(), "mAbstractionIndicateur")).getDonnees())
		{
			noms.add(((DistributionCodeEleve)ligne).getNomEleve());
		}
		return noms;
	}
}
