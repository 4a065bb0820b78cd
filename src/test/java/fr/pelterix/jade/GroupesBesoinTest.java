/*
 * Drives the needs-based group assistant end to end, as a user would, on a freshly installed
 * dataset. Screen actions go through Ecran.faire, which runs them on the Swing thread and answers
 * the message boxes they open. The private widgets it needs are read with Ecran.valeur. The tests
 * share one assistant screen and move it forward step by step, so each one starts where the one
 * before it left off. The test names fix that running order.
 */
package fr.pelterix.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pelterix.ihm.composants.BGIntervalleChoix;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.principal.ModeleTableEleves;
import fr.pelterix.jade.ihm.presentation.principal.ModeleTableSelectionEleves;
import fr.pelterix.jade.ihm.presentation.principal.PresentationGroupesBesoin;
import fr.pelterix.jade.ihm.presentation.principal.PresentationParametrageGroupesBesoin;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.persistance.principe.Session;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order is required: b_ expects the assistant at its first screen after a_, c_ works on the
 * student table built by b_, and d_ restarts from scratch.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupesBesoinTest
{
	/**
	 * Installation folder, also used as the target directory of the export file in c_.
	 */
	private static File sDossier;
	/**
	 * Presentation of the screen shown on the right after clicking "Groupes", kept for every test.
	 */
	private static PresentationGroupesBesoin sBesoin;
	/**
	 * Installed dataset; its uai is put back into the context after a_ clears it.
	 */
	private static Jeu sJeu;

	@BeforeClass
	public static void demarrer() throws Exception
	{
		sDossier = Installation.creer();
		sJeu = Jeu.installer(sDossier);
		Ecran.faire(() -> Ecran.chercher(JButton.class, "Groupes").doClick());
		sBesoin = (PresentationGroupesBesoin)Ecran.liste0().getPresentation();
	}

	/**
	 * Clique l'en-tête de cette colonne, comme l'utilisateur pour trier.
	 */
	private static void trier(JTable pTable, int pColonne) throws Exception
	{
		Ecran.faire(() -> {
			JTableHeader entete = pTable.getTableHeader();
			Rectangle zone = entete.getHeaderRect(pColonne);
			// Only a press is sent, two pixels inside the header cell, and that press alone is
			// expected to start the sort.
			entete.dispatchEvent(new MouseEvent(entete, MouseEvent.MOUSE_PRESSED, 0, 0, zone.x + 2, zone.y + 2, 1, false));
		});
	}

	private static List<String> colonne(JTable pTable, int pColonne)
	{
		List<String> valeurs = new java.util.ArrayList<String>();
		for (int i = 0; i < pTable.getRowCount(); i++)
		{
			// Values are read in view order, so after a sort row i is the i-th displayed line;
			// String.valueOf turns a null cell into "null".
			valeurs.add(String.valueOf(pTable.getValueAt(i, pColonne)));
		}
		return valeurs;
	}

	@Test
	public void a_sansEtablissementLAssistantResteAuPremierEcran() throws Exception
	{
		// With no establishment selected, Suivant must open exactly one message and leave the
		// assistant where it is.
		Contexte.setUAI(null);
		assertEquals(Collections.singletonList("Un établissement doit être sélectionné !"),
		        Ecran.faire(() -> sBesoin.getSuivant().doClick()));
		Contexte.setUAI(sJeu.uai);
	}

	@Test
	public void b_lesTrisGardentChaqueLigneAvecSonObjet() throws Exception
	{
		// Two Suivant clicks reach the item table.
		Ecran.faire(() -> sBesoin.getSuivant().doClick());
		Ecran.faire(() -> sBesoin.getSuivant().doClick());
		JTable items = sBesoin.getTableItem();
		Ecran.faire(() -> items.selectAll());
		trier(items, 0);
		trier(items, 4);
		List<String> noms = colonne(items, 0);
		Vector objets = sBesoin.getModeleItems().getItems();
		for (int i = 0; i < noms.size(); i++)
		{
			// Row i of the sorted view must match element i of the model's vector, so sorting must
			// reorder the objects along with their displayed rows.
			assertEquals(noms.get(i), ((fr.pelterix.jade.metier.referentiel.Item)objets.elementAt(i)).getNom());
		}
		// réussites (codes 1 ou 2) des présents ALPHA et BRAVO, en ordre croissant
		assertEquals(Arrays.asList("1/2", "1/2", "2/2", "2/2"), colonne(items, 4));
		// Item 2 and Item 3 tie at "1/2", so only the set of the first two names is checked, not
		// their order.
		assertEquals(new HashSet<String>(Arrays.asList("Item 2", "Item 3")), new HashSet<String>(noms.subList(0, 2)));
		Ecran.faire(() -> items.selectAll());
		assertEquals(Collections.singletonList("1/3 élève(s) absent(s) non pris en compte."),
		        Ecran.faire(() -> sBesoin.getSuivant().doClick()));
		JTable eleves = sBesoin.getTableEleve();
		// Before sorting, BRAVO (2/4) comes before ALPHA (4/4).
		assertEquals(Arrays.asList("BRAVO Bruno", "ALPHA Anne"), colonne(eleves, 1));
		assertEquals(Arrays.asList("2/4", "4/4"), colonne(eleves, 2));
		trier(eleves, 1);
		ModeleTableEleves modele = sBesoin.getModeleEleves();
		List<String> nomsEleves = colonne(eleves, 1);
		for (int i = 0; i < nomsEleves.size(); i++)
		{
			Eleve eleve = (Eleve)modele.getEleves().elementAt(i);
			assertEquals(nomsEleves.get(i), eleve.getNom() + " " + eleve.getPrenom());
			// The statistic of each student must move with that student when the table is sorted
			// by name.
			assertEquals(colonne(eleves, 2).get(i), modele.getStatistiques().elementAt(i));
		}
		assertEquals(Arrays.asList("ALPHA Anne", "BRAVO Bruno"), nomsEleves);
	}

	/**
	 * Répartit tous les élèves de la table principale en ce nombre de groupes, entre les seuils
	 * inférieur et supérieur s'ils sont donnés.
	 */
	private static void repartir(String pGroupes, String... pSeuils) throws Exception
	{
		Ecran.faire(() -> sBesoin.getTableEleve().selectAll());
		Ecran.faire(() -> sBesoin.getRepartition().doClick());
		// The parameter panel is read from the controller's private field, since the test has no
		// other way to reach it.
		PresentationParametrageGroupesBesoin parametrage = (PresentationParametrageGroupesBesoin)Ecran.valeur(Ecran.liste0(), "mParametrage");
		Ecran.faire(() -> {
			((JRadioButton[])Ecran.valeur(parametrage, "mBoutonsCriteres"))[1].doClick();
			parametrage.getTextGroupes().setText(pGroupes);
			// The thresholds are set only when both bounds are given; with fewer, the fields are
			// left as they are.
			if (pSeuils.length == 2)
			{
				BGIntervalleChoix seuil = (BGIntervalleChoix)Ecran.valeur(parametrage, "mSeuil");
				seuil.getValeurInferieure().setText(pSeuils[0]);
				seuil.getValeurSuperieure().setText(pSeuils[1]);
			}
			parametrage.getRepartir().doClick();
		});
	}

	@Test
	public void c_repartitionExportEtGroupeDEleves() throws Exception
	{
		// un seuil de 3 à 5 réussites ne prend qu'ALPHA (4/4) ; BRAVO (2/4) reste
		repartir("1", "3", "5");
		assertEquals(Collections.singletonList("BRAVO Bruno"), colonne(sBesoin.getTableEleve(), 1));
		// retirée du groupe, ALPHA revient avec ses propres réussites
		JTable seul = sBesoin.getTableSelection()[0];
		// Selecting the row does not trigger the group's click handling by itself, so
		// gererClicGroupeSelection is called by hand.
		Ecran.faire(() -> { seul.setRowSelectionInterval(0, 0); sBesoin.gererClicGroupeSelection(seul); });
		Ecran.faire(() -> sBesoin.getDeselection().doClick());
		List<String> revenus = colonne(sBesoin.getTableEleve(), 1);
		// The position ALPHA returns to is not fixed, so the expected statistics follow it: ALPHA
		// first gives "4/4","2/4".
		assertEquals(revenus.indexOf("ALPHA Anne") == 0 ? Arrays.asList("4/4", "2/4") : Arrays.asList("2/4", "4/4"),
		        colonne(sBesoin.getTableEleve(), 2));

		// Without thresholds, two groups take all the students, one student each, which leaves the
		// main table empty.
		repartir("2");
		assertEquals(2, sBesoin.getNombreGroupes());
		assertEquals(0, sBesoin.getTableEleve().getRowCount());
		HashSet<String> repartis = new HashSet<String>();
		for (int i = 0; i < 2; i++)
		{
			Vector groupe = ((ModeleTableSelectionEleves)sBesoin.getTableSelection()[i].getModel()).getEleves();
			assertEquals(1, groupe.size());
			repartis.add(((Eleve)groupe.elementAt(0)).getNom());
		}
		assertEquals(new HashSet<String>(Arrays.asList("ALPHA", "BRAVO")), repartis);

		JTable premier = sBesoin.getTableSelection()[0];
		Ecran.faire(() -> { premier.setRowSelectionInterval(0, 0); sBesoin.gererClicGroupeSelection(premier); });
		File fichier = new File(sDossier, "groupes.txt");
		// cliquer does not wait for the action, so the file chooser and the closing message are
		// handled right after it.
		Ecran.cliquer("Exporter groupe(s)");
		Ecran.choisirFichier(fichier);
		assertEquals("Exportation terminée", Ecran.repondre("OK"));
		// Each exported line is "group title;name;first name;birth date", compared as a set
		// because the line order is not checked.
		assertEquals(new HashSet<String>(Arrays.asList(sBesoin.getTitresSelection()[0] + ";" + nom(0),
		        sBesoin.getTitresSelection()[1] + ";" + nom(1))),
		        new HashSet<String>(Files.readAllLines(fichier.toPath(), java.nio.charset.Charset.defaultCharset())));

		Ecran.cliquer("Imprimer groupe(s)");
		// imprimer strips every blank, so the names are looked for inside one continuous string.
		String pages = Ecran.imprimer();
		assertTrue(pages, pages.contains("ALPHA") && pages.contains("BRAVO"));

		JTable groupe = sBesoin.getTableSelection()[1];
		Ecran.faire(() -> { groupe.setRowSelectionInterval(0, 0); sBesoin.gererClicGroupeSelection(groupe); });
		Ecran.cliquer("Enregistrer groupe");
		Ecran.saisir(javax.swing.JTextField.class, "Besoin lecture");
		Ecran.cliquer("Valider");
		assertEquals("Le groupe d'élèves a été créé", Ecran.repondre("OK"));
		Session.annulerActions();
		// The saved group must be found in the database: exactly one row with that name.
		assertEquals("1", Installation.lire(Session.getConnexion(),
		        "SELECT COUNT(*) FROM Evaluation_GroupeEleves WHERE GroupeEleves_mNom = 'Besoin lecture'"));
	}

	/**
	 * @return "nom;prénom;naissance" du seul élève du groupe de besoin de ce rang
	 */
	private static String nom(int pGroupe)
	{
		Eleve eleve = (Eleve)((ModeleTableSelectionEleves)sBesoin.getTableSelection()[pGroupe].getModel()).getEleves().elementAt(0);
		// Example: a student named ALPHA Anne gives "ALPHA;Anne;" followed by the birth date
		// formatted as year-month-day.
		return eleve.getNom() + ";" + eleve.getPrenom() + ";" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(eleve.getDateNaissance());
	}

	@Test
	public void d_leFiltreChoisitLesCodesComptes() throws Exception
	{
		// Restarting clears the groups made in c_ before the filter is changed.
		Ecran.faire(() -> Ecran.chercher(JButton.class, "Tout recommencer").doClick());
		Ecran.faire(() -> sBesoin.getFiltre().doClick());
		Object filtre = Ecran.valeur(Ecran.valeur(Ecran.liste0(), "mCtrlFiltre"), "mPresentation");
		Ecran.faire(() -> {
			((JRadioButton[])Ecran.valeur(filtre, "mBoutonsFiltre"))[1].doClick();
			((JButton)Ecran.valeur(filtre, "mBoutonAppliquer")).doClick();
		});
		Ecran.faire(() -> sBesoin.getSuivant().doClick());
		Ecran.faire(() -> sBesoin.getSuivant().doClick());
		// le filtre "0 ou 9" compte les codes 0 et 9 des présents ALPHA (1 1 1 1) et BRAVO (1 9 0 1)
		JTable items = sBesoin.getTableItem();
		for (int i = 0; i < items.getRowCount(); i++)
		{
			String item = String.valueOf(items.getValueAt(i, 0));
			// Only Item 2 and Item 3 have a code 0 or 9, and only for BRAVO, so they count 1 of
			// the 2 present students; every other item counts 0/2.
			assertEquals(item, item.equals("Item 2") || item.equals("Item 3") ? "1/2" : "0/2", items.getValueAt(i, 4));
		}
	}
}
