/*
 * Builds a small data set through the program's own persistence layer, and can then enter answers
 * through the entry-screen abstraction. construire writes the referential objects first
 * (discipline, table, fields, competences, triplets, protocol, items, exercises, sequences, item
 * group). It then writes the administration objects (establishments, class, group, pupils), then
 * the evaluation and its document holder, and ends with one Session.validerActions. The public
 * fields keep those objects so that tests and saisir can reach them. saisir reads evaluation,
 * eleves and items, so it needs construire first; installer chains opening the client, construire,
 * saisir and setting the current establishment.
 */
package fr.pelterix.jade;

import fr.pelterix.jade.ihm.abstraction.principal.AbstractionSaisie;
import fr.pelterix.jade.metier.administration.*;
import fr.pelterix.jade.metier.referentiel.*;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.Session;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Le petit jeu de données des tests de saisie et d'exploitation, écrit par la couche de persistance
 * du programme : 1 établissement, 1 classe de 3 élèves, 1 protocole d'une discipline, 2 séquences,
 * 4 items (codes 0, 1, 9, A), un groupe d'items, une évaluation et son porte-documents.
 */
public class Jeu
{
	public UAI uai;
	public UAIOrigine origine;
	public Classe classe;
	public GroupeEleves groupe;
	/**
	 * Filled in the order ALPHA, BRAVO, CHARLIE; saisir uses the same index to pick each pupil's
	 * row of answers.
	 */
	public Eleve[] eleves = new Eleve[3];
	public Discipline discipline;
	public Protocole protocole;
	public Champ lire, ecrire;
	/**
	 * Index i holds "Item i+1"; indices 0 and 1 use triplet t1, indices 2 and 3 use t2, and each
	 * pair forms one exercise in one sequence.
	 */
	public Item[] items = new Item[4];
	public GroupeItems groupeItems;
	public Evaluation evaluation;
	public PorteDocuments porteDocuments;

	/**
	 * Démarre le client connecté sur ce dossier, y écrit le jeu et ses réponses, et choisit
	 * l'établissement.
	 */
	public static Jeu installer(java.io.File pDossier) throws Exception
	{
		Ecran.ouvrir(pDossier);
		Jeu jeu = new Jeu().construire();
		jeu.saisir();
		fr.pelterix.jade.ihm.controle.principal.Contexte.setUAI(jeu.uai);
		return jeu;
	}

	private static void inserer(Object o) throws Exception
	{
		Persistance.inserer(o);
	}

	/**
	 * Writes the link rows of an object from its full Introspection description; it is always
	 * called after inserer, for objects whose collections were filled before insertion.
	 */
	private static void lier(Object o) throws Exception
	{
		Persistance.insererLiens(o, Introspection.construireDescriptionTotale(o, false));
	}

	private static Champ champ(String n) { Champ c = new Champ(); c.setNom(n); return c; }

	public Jeu construire() throws Exception
	{
		// --- référentiel (comme une ligne ObriTor par item)
		discipline = new Discipline(); discipline.setNom("Français"); discipline.setCode("FR");
		// Each object is inserted before any object that refers to it: the discipline and table
		// come before the protocol, and the fields, competences and components come before the
		// triplets.
		inserer(discipline);
		TableauCompetences tableau = new TableauCompetences(); tableau.setNom("Tableau 6e");
		inserer(tableau);
		lire = champ("Lire"); ecrire = champ("Ecrire");
		inserer(lire); inserer(ecrire);
		Competence comprendre = new Competence(); comprendre.setNom("Comprendre");
		Competence produire = new Competence(); produire.setNom("Produire");
		inserer(comprendre); inserer(produire);
		Composante reperer = new Composante(); reperer.setNom("Repérer");
		Composante rediger = new Composante(); rediger.setNom("Rédiger");
		inserer(reperer); inserer(rediger);
		Triplet t1 = new Triplet(); t1.setChamp(lire); t1.setCompetence(comprendre); t1.setComposante(reperer); t1.setTableauCompetences(tableau);
		Triplet t2 = new Triplet(); t2.setChamp(ecrire); t2.setCompetence(produire); t2.setComposante(rediger); t2.setTableauCompetences(tableau);
		inserer(t1); inserer(t2);
		protocole = new Protocole(); protocole.setNom("Protocole 6e"); protocole.setTableauCompetences(tableau); protocole.setDiscipline(discipline);
		inserer(protocole);
		// One list of four Code objects serves every item; each item receives a new Vector built
		// from it rather than the list itself.
		Vector codes = new Vector();
		String[] valeurs = {"0", "1", "9", "A"};
		for (int i = 0; i < valeurs.length; i++) { Code c = new Code(); c.setValeur(valeurs[i]); codes.addElement(c); }
		for (int i = 0; i < 4; i++)
		{
			Item it = new Item(); it.setNom("Item " + (i + 1)); it.setProtocole(protocole);
			// Items 1 and 2 take triplet t1 (Lire) and items 3 and 4 take t2 (Ecrire); the string
			// "019A" lists the same four values as the Code objects.
			it.setTriplet(i < 2 ? t1 : t2); it.setValeursCodes("019A");
			it.definirCodes(new Vector(codes));
			inserer(it); lier(it);
			// One CodePossible row per item and code: 4 items × 4 codes = 16 rows.
			for (int j = 0; j < codes.size(); j++)
			{
				CodePossible cp = new CodePossible(); cp.setItem(it); cp.setCode((Code)codes.elementAt(j));
				inserer(cp);
			}
			items[i] = it;
		}
		// For s = 0 the exercise gets items[0] and items[1], for s = 1 items[2] and items[3], and
		// each exercise sits in its own sequence, giving two sequences of two items.
		for (int s = 0; s < 2; s++)
		{
			Exercice ex = new Exercice(); ex.setNom("Exercice " + (s + 1)); ex.setDiscipline(discipline);
			ex.ajouterItems(items[2 * s]); ex.ajouterItems(items[2 * s + 1]);
			inserer(ex); lier(ex);
			Sequence seq = new Sequence(); seq.setNom("Séquence " + (s + 1)); seq.setProtocole(protocole);
			seq.ajouterExercices(ex);
			inserer(seq); lier(seq);
		}
		// groupe d'items (items 1 et 3), comme PresentationCreationGroupeItems
		groupeItems = new GroupeItems(); groupeItems.setNom("Groupe 1-3"); groupeItems.setProtocole(protocole);
		// The item group is inserted with an explicit description, and its item links are passed
		// in a Hashtable keyed by a Cle built from the first entry of an Item description and
		// "selection".
		Vector description = Introspection.construireDescriptionTotale(groupeItems, false);
		Persistance.inserer(groupeItems, description);
		Vector liens = new Vector();
		// i takes the values 0 and 2, so the links are [Item 1, Protocole 6e] and [Item 3,
		// Protocole 6e], each given as item name then protocol name.
		for (int i = 0; i < 4; i += 2) { Vector v = new Vector(); v.addElement(items[i].getNom()); v.addElement(protocole.getNom()); liens.addElement(v); }
		Hashtable donneesLiens = new Hashtable();
		donneesLiens.put(new fr.pelterix.ihm.principe.Cle((String)Introspection.construireDescriptionTotale(new Item(), false).elementAt(0), "selection"), liens);
		Persistance.insererLiens(groupeItems, description, donneesLiens);

		// --- administration
		Academie academie = new Academie(); academie.setNom("01");
		DepartementPays departement = new DepartementPays(); departement.setNom("075");
		uai = new UAI(); uai.setEtablissement("Collège Essai"); uai.setCodeUAI("0750001A"); uai.setVille("Paris");
		uai.setAcademie(academie); uai.setDepartement(departement); uai.calculerCleUAI();
		inserer(uai);
		origine = new UAIOrigine(); origine.setEtablissement("École Origine"); origine.setCodeUAI("0750999Z");
		origine.setAcademie(academie); origine.setDepartement(departement); origine.calculerCleUAI();
		inserer(origine);
		// le type de classe que la création de la base fournit
		TypeClasse type = new TypeClasse(); type.setLibelle("AUTRE");
		classe = new Classe(); classe.setNom("6A"); classe.setUAI(uai); classe.setTypeClasse(type);
		inserer(classe);
		// le groupe de la classe, comme CFormulaireClasse.insererGroupe
		groupe = new GroupeEleves(); groupe.setNom("6A"); groupe.setUAI(uai);
		// The group row is written first; its class list is set and linked afterwards.
		Persistance.inserer(groupe, Introspection.construireDescriptionTotale(groupe, false));
		Vector classes = new Vector(); classes.addElement(classe); groupe.definirClasse(classes);
		lier(groupe);
		String[][] noms = {{"ALPHA", "Anne", "F"}, {"BRAVO", "Bruno", "M"}, {"CHARLIE", "Chloé", "F"}};
		for (int i = 0; i < 3; i++)
		{
			Eleve e = new Eleve(); e.setNom(noms[i][0]); e.setPrenom(noms[i][1]);
			Sexe sexe = new Sexe(); sexe.setSymbole(noms[i][2]); e.setSexe(sexe);
			// The deprecated Date constructor counts the year from 1900 and the month from zero,
			// so pupil i gets month index i and day 1 + i; the third pupil falls on the third day
			// of the third month.
			e.setDateNaissance(new Date(95, i, 1 + i)); e.setClasse(classe); e.setUAIActuel(uai);
			e.setUAIPrecedant(origine);
			inserer(e);
			eleves[i] = e;
		}
		GroupeEleves.calculerEffectifGroupes(uai);
		// The in-memory group is set to 3 after the recount, so it matches the three pupils just
		// inserted.
		groupe.setEffectif(3);
		// --- évaluation liée au groupe et au protocole
		evaluation = new Evaluation(); evaluation.setNom("Evaluation 6e");
		evaluation.ajouterGroupeEleves(groupe); evaluation.ajouterProtocoles(protocole);
		inserer(evaluation); lier(evaluation);
		porteDocuments = new PorteDocuments(); porteDocuments.setNom("6A - 0750001A"); porteDocuments.setGroupeEleves(groupe);
		porteDocuments.ajouterEvaluations(evaluation);
		inserer(porteDocuments); lier(porteDocuments);
		Session.validerActions();
		return this;
	}

	/**
	 * Saisie par le chemin de l'écran de saisie (AbstractionSaisie) :
	 * ALPHA 1 1 1 1 ; BRAVO 1 9 0 1 ; CHARLIE 9 0 puis A A (absente à la séquence 2).
	 */
	public void saisir() throws Exception
	{
		String[][] reponses = {{"1", "1", "1", "1"}, {"1", "9", "0", "1"}, {"9", "0", "A", "A"}};
		AbstractionSaisie saisie = new AbstractionSaisie();
		// The abstraction loads the evaluation's groups and its items before pupils are requested;
		// the only group is 6A.
		Vector groupes = saisie.getGroupeEleves(evaluation);
		saisie.trouverItems();
		Vector elevesGroupe = saisie.getEleves((GroupeEleves)groupes.elementAt(0));
		for (int i = 0; i < 3; i++)
		{
			// The pupil is found in the abstraction's own list by indexOf on the object from
			// construire, so the answers go to the instance the abstraction holds.
			Eleve e = (Eleve)elevesGroupe.elementAt(elevesGroupe.indexOf(eleves[i]));
			// For each pupil, getResultatEleve comes before the four insererReponse calls and
			// rafraichirReferences after them, followed by one Session.validerActions.
			saisie.getResultatEleve(e);
			for (int j = 0; j < 4; j++)
			{
				saisie.insererReponse(reponses[i][j], items[j]);
			}
			saisie.rafraichirReferences();
			Session.validerActions();
		}
	}
}
