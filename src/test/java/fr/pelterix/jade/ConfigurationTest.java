/*
 * Drives the configuration screen of the application end to end on a fresh installation that is
 * opened once for the whole class. The tests add establishments, classes, pupils, protocols,
 * groups, an evaluation and profiles through the forms, then check both the dialog texts and the
 * rows left in the database. Each test builds on the rows that earlier tests left, so the tests
 * must run in name order, and renaming one changes what it finds. Every GUI action goes through
 * Ecran.faire, and the list it returns is compared with the expected dialog texts. compter reads
 * row counts through the open session.
 */
package fr.pelterix.jade;

import static fr.pelterix.jade.Ecran.chercher;
import static fr.pelterix.jade.Ecran.faire;
import static fr.pelterix.jade.Ecran.remplir;
import static fr.pelterix.jade.Ecran.selectionner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.controle.principal.ControleurPrincipalJade;
import fr.pelterix.outils.utilitaires.Util;
import fr.pelterix.persistance.principe.Session;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order is required: later tests select rows created earlier (0750001A, 6A, P1, Ev1, prof1),
 * and h_ runs after g_ even though it is declared first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConfigurationTest
{
	/**
	 * A single installation folder serves every test, so all of them share one database.
	 */
	private static File sDossier;

	/**
	 * Clicking "Configuration" leads to the screen whose JTree ouvrir navigates; the tree is
	 * looked up before any test runs.
	 */
	@BeforeClass
	public static void demarrer() throws Exception
	{
		sDossier = Installation.creer();
		Ecran.ouvrir(sDossier);
		Ecran.cliquer("Configuration");
		chercher(javax.swing.JTree.class, null);
	}

	/**
	 * Finds buttons and toggles alike by their text, so one helper serves "Ajouter", "Modifier",
	 * "Supprimer", "Retour" and the others.
	 */
	static AbstractButton bouton(String pTexte)
	{
		return chercher(AbstractButton.class, pTexte);
	}

	/**
	 * Ouvre la feuille de l'arbre de ce titre.
	 */
	static java.util.List<String> ouvrir(final String pTitre) throws Exception
	{
		// The result is the list of dialog texts raised while opening the sheet; a_ expects the
		// refusal shown when no establishment is selected.
		return faire(() -> Ecran.noeud(pTitre));
	}

	/**
	 * Remplit le formulaire d'une nouvelle ligne (attribut, valeur, ...) et clique "Ajouter".
	 */
	static java.util.List<String> ajouter(final String... pChamps) throws Exception
	{
		return faire(() -> {
			// Selecting the last row, the blank one, puts the form in add mode; pChamps alternates
			// field names and values, so an odd count makes pChamps[i + 1] throw
			// ArrayIndexOutOfBoundsException.
			selectionner(Ecran.table().getRowCount() - 1);
			for (int i = 0; i < pChamps.length; i += 2)
			{
				remplir(pChamps[i], pChamps[i + 1]);
			}
			bouton("Ajouter").doClick();
		});
	}

	/**
	 * Trie la liste affichée en ordre décroissant sur sa première colonne, par Maj + clic sur l'en-tête.
	 */
	static void trierALEnvers() throws Exception
	{
		// The click point lies two pixels inside column 0's header rectangle, so it lands on that
		// column and not on its border; dispatchEvent delivers the event at once, so the table is
		// already re-sorted when faire returns.
		faire(() -> {
			javax.swing.table.JTableHeader entete = Ecran.table().getTableHeader();
			java.awt.Rectangle zone = entete.getHeaderRect(0);
			entete.dispatchEvent(new java.awt.event.MouseEvent(entete, java.awt.event.MouseEvent.MOUSE_CLICKED, 0,
			        InputEvent.SHIFT_DOWN_MASK, zone.x + 2, zone.y + 2, 1, false));
		});
	}

	static String compter(String pTable) throws Exception
	{
		// The table name is pasted into the SQL, so only the fixed table names used in these tests
		// are passed; the count comes back as text, hence the comparisons with "1" and "2".
		return Installation.lire(Session.getConnexion(), "SELECT COUNT(*) FROM " + pTable);
	}

	@Test
	public void a_uneFeuilleDemandeUnEtablissementEtRetourRevient() throws Exception
	{
		// The base is fresh and no establishment is selected yet, so opening Classe yields only
		// the refusal; Retour, then Configuration, brings the tree back for the next tests.
		assertEquals(Collections.singletonList("Pour accéder à cet écran, vous devez effectuer\nune sélection dans la liste des UAI "),
		        ouvrir("Classe"));
		faire(() -> bouton("Retour").doClick());
		chercher(JButton.class, "Configuration");
		faire(() -> bouton("Configuration").doClick());
		chercher(javax.swing.JTree.class, null);
	}

	@Test
	public void b_etablissementsClassesElevesEtLeursRefus() throws Exception
	{
		ouvrir("UAI");
		ajouter("mEtablissement", "College Alpha", "mCodeUAI", "0750001A", "mType", "0 - UAI", "mAcademie", "PARIS",
		        "mDepartement", "075 -");
		faire(() -> selectionner(0));
		// The establishment key joins the type prefix "0" and the code: "0 - 0750001A".
		assertEquals("0 - 0750001A", Contexte.getUAI().getCleUAI());
		assertTrue(Contexte.getTitreUAI().getText().contains("College Alpha"));
		ouvrir("Classe");
		ajouter("mNom", "6A", "mUAI", "0750001A");
		ajouter("mNom", "6B", "mUAI", "0750001A");
		// la classe a son groupe d'élèves
		assertEquals("2", compter("GroupeEleves"));
		// Modifier is disabled while two rows are selected, and Supprimer stays enabled; with a
		// single row, Modifier is enabled again.
		faire(() -> selectionner(0, 1));
		assertFalse(bouton("Modifier").isEnabled());
		assertTrue(bouton("Supprimer").isEnabled());
		faire(() -> selectionner(0));
		assertTrue(bouton("Modifier").isEnabled());
		ouvrir("Eleve");
		ajouter("mNom", "Durand", "mPrenom", "Ana", "mSexe", "F", "mClasse", "6A", "mUAIActuel", "0750001A");
		assertEquals("1", compter("Eleve"));

		ouvrir("Classe");
		// The first text is the confirmation. Only 6B is deleted, because 6A holds Durand; the
		// second text names 6A, and one Classe row remains.
		assertEquals(Arrays.asList("Voulez vous VRAIMENT supprimer ces données ?",
		        "Toutes les classes sélectionnées n'ont pas été supprimées\ncar des élèves y sont enregistrés.\n  - 6A\n"),
		        faire(() -> { selectionner(0, 1); bouton("Supprimer").doClick(); }));
		assertEquals("1", compter("Classe"));
		ouvrir("UAI");
		// The establishment is refused as well, because class 6A still refers to it.
		assertEquals(Arrays.asList("Voulez vous VRAIMENT supprimer ces données ?",
		        "L'établissement n'a pas été supprimé car des classes\nou groupe(s) d'élèves y sont enregistrés."),
		        faire(() -> { selectionner(0); bouton("Supprimer").doClick(); }));
		assertEquals("1", compter("UAI"));
	}

	@Test
	public void c_uneContrainteEtUnChampObligatoireSontVerifies() throws Exception
	{
		ouvrir("Variable Numerique");
		// A minimum of 20 above a maximum of 5 is refused before saving, so no VariableNumerique
		// row is written; the UAI case leaves mCodeUAI empty.
		assertEquals(Collections.singletonList("Le champ Valeur Minimum  doit être inférieur au champ Valeur Maximum "),
		        ajouter("mNom", "Note", "mValeurMinimum", "20", "mValeurMaximum", "5"));
		assertEquals("0", compter("VariableNumerique"));
		ouvrir("UAI");
		assertEquals(Collections.singletonList("Renseigner le champ Code UAI "), ajouter("mEtablissement", "Sans code"));
	}

	@Test
	public void d_unProtocoleNationalNestPlusModifiable() throws Exception
	{
		// Builds discipline FR, competence table TC1, then protocol P1 that refers to both; f_
		// reuses P1 for its evaluation.
		ouvrir("Discipline");
		ajouter("mCode", "FR", "mNom", "Francais");
		ouvrir("Tableau Competences");
		ajouter("mNom", "TC1");
		ouvrir("Protocole");
		ajouter("mNom", "P1", "mDiscipline", "FR", "mTableauCompetences", "TC1");
		faire(() -> selectionner(0));
		assertTrue(bouton("Modifier").isEnabled());
		// Ctrl+Alt+N is handed straight to the detail presentation's key listener, with no focus
		// involved, and acts on the selected P1; the protocol then locks: both buttons are
		// disabled, and mEtat starts with "National".
		faire(() -> ((java.awt.event.KeyListener)Ecran.liste().getPresentationDetail()).keyPressed(new KeyEvent(Ecran.table(),
		        KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, KeyEvent.VK_N, KeyEvent.CHAR_UNDEFINED)));
		assertFalse(bouton("Modifier").isEnabled());
		assertFalse(bouton("Supprimer").isEnabled());
		assertTrue(Installation.lire(Session.getConnexion(), "SELECT mEtat FROM Protocole").startsWith("National"));
	}

	@Test
	public void e_unGroupeParEtablissementDOrigine() throws Exception
	{
		ouvrir("UAIOrigine");
		ajouter("mEtablissement", "Ecole Orig", "mCodeUAI", "0750099Z", "mType", "0 - UAI", "mAcademie", "PARIS",
		        "mDepartement", "075 -");
		// la ligne vide de la liste des établissements, choisie pour un ajout, a effacé l'établissement courant
		ouvrir("UAI");
		faire(() -> selectionner(0));
		ouvrir("Eleve");
		// Martin is the only pupil with a previous establishment, 0750099Z, so the group generated
		// for that code must hold exactly one link.
		ajouter("mNom", "Martin", "mPrenom", "Bea", "mSexe", "F", "mClasse", "6A", "mUAIActuel", "0750001A",
		        "mUAIPrecedant", "0750099Z");
		ouvrir("Groupe Eleves");
		assertEquals(Collections.singletonList("Création des groupes par établissement d'origine terminée."),
		        faire(() -> bouton("Groupes par établissement d'origine").doClick()));
		// The generated group name contains the origin code, hence the LIKE match on the link
		// table.
		assertEquals("1", Installation.lire(Session.getConnexion(),
		        "SELECT COUNT(*) FROM Eleve_GroupeEleves WHERE GroupeEleves_mNom LIKE '%0750099Z%'"));
	}

	/**
	 * "Filtrer..." sur la ligne vide des groupes d'élèves : choisit dans chaque liste de la fenêtre les
	 * éléments qui commencent par l'un des textes et valide.
	 * @return les élèves présélectionnés, triés
	 */
	static java.util.List<String> filtrer(final String... pChoix) throws Exception
	{
		ouvrir("Groupe Eleves");
		// Selecting the blank row makes "Filtrer..." work for a new group.
		Ecran.faire(() -> selectionner(Ecran.table().getRowCount() - 1));
		Ecran.cliquer("Filtrer...");
		javax.swing.JDialog filtre = Ecran.chercher(javax.swing.JDialog.class, null);
		Ecran.faire(() -> {
			// Walks the dialog's component tree with a stack: containers push their children, and
			// in every JList each element whose text starts with any prefix of pChoix is added to
			// the selection; an element matching two prefixes is selected again, with no effect.
			java.util.Deque<java.awt.Component> composants = new java.util.ArrayDeque<java.awt.Component>();
			composants.push(filtre.getContentPane());
			while (!composants.isEmpty())
			{
				java.awt.Component composant = composants.pop();
				if (composant instanceof javax.swing.JList)
				{
					javax.swing.JList liste = (javax.swing.JList)composant;
					for (int i = 0; i < liste.getModel().getSize(); i++)
					{
						for (String choix : pChoix)
						{
							if (String.valueOf(liste.getModel().getElementAt(i)).startsWith(choix))
							{
								liste.addSelectionInterval(i, i);
							}
						}
					}
				}
				else if (composant instanceof java.awt.Container)
				{
					composants.addAll(Arrays.asList(((java.awt.Container)composant).getComponents()));
				}
			}
		});
		javax.swing.JButton valider = Ecran.chercher(filtre, javax.swing.JButton.class, "Valider");
		// Valider is queued on the event thread, so the dialog can close while faire runs an empty
		// action; the result must hold no message.
		javax.swing.SwingUtilities.invokeLater(() -> valider.doClick());
		assertEquals(Collections.emptyList(), faire(() -> {}));
		java.util.List<String> eleves = new java.util.ArrayList<String>();
		// The preselected pupils are read back from every BGSelection or BGSelectionObjet brick of
		// the detail form, as strings from its Vector value; sorting makes the result independent
		// of the form's order.
		for (Object composant : Ecran.liste().getPresentationDetail().getMJComponents().values())
		{
			if (composant instanceof fr.pelterix.ihm.composants.BGSelection || composant instanceof fr.pelterix.ihm.composants.BGSelectionObjet)
			{
				for (Object eleve : (java.util.Vector)((fr.pelterix.ihm.composants.BriqueGraphique_I)composant).getValeur())
				{
					eleves.add(String.valueOf(eleve));
				}
			}
		}
		Collections.sort(eleves);
		return eleves;
	}

	@Test
	public void e_vLeFiltrePreselectionneLesElevesDUnGroupe() throws Exception
	{
		ouvrir("UAI");
		// Durand (b_) and Martin (e_) are both in 6A, so the sorted list holds them in that order.
		Ecran.faire(() -> selectionner(0));
		// la liste des groupes : celui de la classe 6A ; sans critère sur les variables, tous ses élèves
		java.util.List<String> eleves = filtrer("6A");
		assertEquals(2, eleves.size());
		assertTrue(eleves.toString(), eleves.get(0).startsWith("Durand") && eleves.get(1).startsWith("Martin"));
	}

	@Test
	public void e_wUneFormuleSurLeMoisDeNaissance() throws Exception
	{
		java.sql.Statement requete = Session.getConnexion().createStatement();
		// The birth dates are written directly in SQL, so that only Martin's month is 3 and the
		// formula "MM = 3" matches him alone.
		requete.execute("UPDATE Eleve SET mDateNaissance = '1995-02-02' WHERE mNom = 'Durand'");
		requete.execute("UPDATE Eleve SET mDateNaissance = '1995-03-03' WHERE mNom = 'Martin'");
		ouvrir("Formule");
		ajouter("mNom", "Mars", "mEquation", "MM = 3");
		ouvrir("Variable Selecteur");
		// The selector is tied to the formula through the "Formule#selection" combo, which ajouter
		// cannot fill, so the steps are written out here.
		faire(() -> {
			selectionner(Ecran.table().getRowCount() - 1);
			remplir("mNom", "Mois");
			Ecran.choisir("Formule#selection", "Mars");
			bouton("Ajouter").doClick();
		});
		// né en mars : Martin seul
		java.util.List<String> eleves = filtrer("6A", "Mars");
		assertEquals(eleves.toString(), 1, eleves.size());
		assertTrue(eleves.toString(), eleves.get(0).startsWith("Martin"));
	}

	@Test
	public void f_uneEvaluationCreeSonPorteDocumentsEtSonGroupe() throws Exception
	{
		ouvrir("Evaluation");
		// The evaluation takes group 6A and protocol P1 from earlier tests; saving it must also
		// create one PorteDocuments row and a group whose name ends with "Elèves de l'évaluation
		// Ev1".
		faire(() -> {
			selectionner(Ecran.table().getRowCount() - 1);
			remplir("mNom", "Ev1");
			Ecran.choisir("GroupeEleves#selection", "6A");
			Ecran.choisir("Protocole#selection", "P1");
			bouton("Ajouter").doClick();
		});
		assertEquals("1", compter("Evaluation"));
		assertEquals("1", compter("PorteDocuments"));
		assertTrue(Installation.lire(Session.getConnexion(), "SELECT mNom FROM GroupeEleves WHERE mNom LIKE '%Ev1'")
		        .endsWith("Elèves de l'évaluation Ev1"));
	}

	@Test
	public void h_profilsEtDroits() throws Exception
	{
		ouvrir("Profil");
		// "abc" has 3 characters, below the 5 to 15 range, so this add is refused; "secret1", with
		// 7 characters, is accepted on the next line.
		assertEquals(Collections.singletonList("Votre mot de passe doit contenir entre 5 et 15 caractères !"),
		        ajouter("mIdentifiant", "prof1", "mMotDePasse", "abc", "mTypeDeProfil", "enseignant"));
		ajouter("mIdentifiant", "prof1", "mMotDePasse", "secret1", "mTypeDeProfil", "enseignant");
		// The password is stored masked; Util.setClair reverses Util.setCache, so decoding the
		// column must give back "secret1".
		assertEquals("secret1", Util.setClair(Installation.lire(Session.getConnexion(),
		        "SELECT mMotDePasse FROM Profil WHERE mIdentifiant = 'prof1'")));
		// Finds the logged-in profile's row: 0 if either of the first two cells of row 0 contains
		// "jade", otherwise 1.
		int moi = Ecran.table().getValueAt(0, 0).toString().contains("jade") || Ecran.table().getValueAt(0, 1).toString().contains("jade") ? 0 : 1;
		assertEquals(Arrays.asList("Voulez vous VRAIMENT supprimer ces données ?", "Vous ne pouvez pas vous supprimer !"),
		        faire(() -> { selectionner(moi); bouton("Supprimer").doClick(); }));
		// triés à l'envers, prof1 passe en tête : le modifier laisse la session à jade
		trierALEnvers();
		// After the descending sort, prof1 is row 0; modifying it must leave the session's profile
		// on jade.
		faire(() -> { selectionner(0); remplir("mMotDePasse", "secret1"); bouton("Modifier").doClick(); });
		assertEquals("jade", Contexte.getProfil().getIdentifiant());

		// un enseignant lit les profils sans pouvoir les changer, et n'ouvre pas les droits
		faire(() -> bouton("Retour").doClick());
		// Retour, then Accueil, returns to the login screen, where ConnexionTest.connecter signs
		// in as the teacher.
		faire(() -> bouton("Accueil").doClick());
		ConnexionTest.connecter("prof1", "secret1");
		chercher(JButton.class, "Configuration");
		assertEquals("enseignant", Contexte.getProfil().getTypeDeProfil().getNom());
		faire(() -> bouton("Configuration").doClick());
		ouvrir("Profil");
		faire(() -> selectionner(0));
		// The teacher can view the profiles, but Ajouter and Supprimer are disabled, and opening
		// Droits is refused.
		assertFalse(bouton("Ajouter").isEnabled());
		assertFalse(bouton("Supprimer").isEnabled());
		assertEquals(Collections.singletonList("Vous n'avez pas les droits d'utiliser cette fonction !"), ouvrir("Droits"));
	}

	@Test
	public void g_ctrlAltRPurgeLesReferences() throws Exception
	{
		java.sql.Statement requete = Session.getConnexion().createStatement();
		// Referential integrity is switched off only while inserting an Absents row that points to
		// rows which may not exist; Ctrl+Alt+R, sent to the main controller, must purge it back to
		// zero rows.
		requete.execute("SET REFERENTIAL_INTEGRITY FALSE");
		requete.execute("INSERT INTO Absents VALUES ('A', '0 - 0750001A', 'Item 1', 'Ev1', 'P1')");
		requete.execute("SET REFERENTIAL_INTEGRITY TRUE");
		assertEquals("1", compter("Absents"));
		faire(() -> ControleurPrincipalJade.getInstance().keyPressed(new KeyEvent(Ecran.table(), KeyEvent.KEY_PRESSED, 0,
		        InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, KeyEvent.VK_R, KeyEvent.CHAR_UNDEFINED)));
		assertEquals("0", compter("Absents"));
	}
}
