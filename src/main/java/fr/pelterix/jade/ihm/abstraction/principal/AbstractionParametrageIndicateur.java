package fr.pelterix.jade.ihm.abstraction.principal;

import fr.pelterix.ihm.principe.Abstraction_A;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.Sequence;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Loads, for one evaluation and one indicator type, the groups, students, disciplines, fields,
 * exercises, items and item groups that the indicator needs. Results are read back through the
 * getters.
 */
public class AbstractionParametrageIndicateur extends Abstraction_A {
	// Déclaration des constantes de l'application.

	// Constantes pour la Table des Evaluations.
	private static final int DESCRIPTEUR_OBJET = 1;
	
	// Constantes relatives aux indicateurs.
	private static final int SYNTHESE = 0;
	/**
	 * Indicator types run from 0 to 13 and are matched in trouverDonnees. Values outside this
	 * range load nothing.
	 */
	private static final int DISTRIBUTION = 1;
	private static final int REPARTITION = 2;
	private static final int CODES_ELEVE_ITEM = 3;
	private static final int RESULTATS_CHPS_CAPA = 4;
	private static final int BILAN_ITEM = 5;
	private static final int PROFIL_ELEVE = 6;
	private static final int BILAN_COMPLET = 7;
	private static final int RESULTATS_CROISES_ENS_ITEMS = 8;
	private static final int RESULTATS_CHPS_CAPA_CHOISIS = 9;
	private static final int DISPERSION = 10;
	private static final int RESULTATS_ELEVES_ORIGINE = 11;
	private static final int SYNTHESE_ELEVE = 12;
	private static final int RESULTATS_CROISES_ITEMS = 13;
	
	// Déclaration des vecteurs relatifs au groupes d'élève.
	private Vector mGroupeEleves;
	/**
	 * These dictionaries are never cleared, so entries from earlier evaluations stay until their
	 * key is put again.
	 */
	private Hashtable mElevesGroupesEleves;
	// Déclaration des vecteurs relatifs aux évaluations.
	private Vector mEvaluations;
	// Déclaration des vecteurs relatifs aux champs et aux disciplines.
	private Vector mDisciplines;
	private Vector mChamps;
	private Hashtable mChampsDisciplines;
	private Hashtable mGroupeItemsDisciplines;
	// Déclaration des vecteurs relatifs aux exercices et aux items.
	private Vector mExercices;
	private Vector mItems;
	private Vector mGroupeItems;
	

	public AbstractionParametrageIndicateur() {
		super();
		mGroupeEleves = new Vector();
		mDisciplines = new Vector();
		mChamps = new Vector();
		mChampsDisciplines = new Hashtable();
		mElevesGroupesEleves = new Hashtable();
		mGroupeItemsDisciplines = new Hashtable();
		mExercices = new Vector();
		mItems = new Vector();
		mGroupeItems = new Vector();
	}

	//-----------------------------------------------------//
	//--------------------- Domaine DAO -------------------//
	//-----------------------------------------------------//

	private Vector selectionnerEvaluations() {
		// Aiguillage vers le traitement de persistance.
		// On envoie un objet et la description correspondante.
		Vector wEvaluations;
		wEvaluations = new Vector();
		Evaluation wEvaluation;
		// On récupère la description de l'objet.
		Hashtable wDescription;
		// Index 1 of DESCRIPTION_EVALUATION holds the Hashtable describing an Evaluation.
		wDescription = (Hashtable)Canonisation.DESCRIPTION_EVALUATION.elementAt(DESCRIPTEUR_OBJET);
		wEvaluation = new Evaluation();
		// On charge la liste.
		wEvaluations = Persistance.donnerListeObjets(wEvaluation, wDescription);
		// On renvoie la liste.
		return wEvaluations;
	} // Fin de la méthode selectionnerEvaluations.

	//-----------------------------------------------------//
	//------------------ Domaine Accesseurs ---------------//
	//-----------------------------------------------------//

	public Hashtable getElevesGroupesEleves() {
		// Renvoi du dictionnaire.
		return mElevesGroupesEleves;
	} // Fin de la méthode getElevesGroupesEleves.
	
	
	/**
	 * Reloads on every call. The list is returned as loaded, last element included.
	 */
	public Vector getEvaluations() {
		// Aiguillage vers le traitement de persistance.
		mEvaluations = selectionnerEvaluations();
		// Renvoi du vecteur.
		return mEvaluations;
	} // Fin de la méthode getEvaluations.
	
	
	public Vector getGroupeEleves() {
		// Renvoi du vecteur.
		return mGroupeEleves;
	} // Fin de la méthode getGroupeEleves.
	
	
	public Vector getDisciplines() {
		// Renvoi du vecteur.
		return mDisciplines;
	} // Fin de la méthode getDisciplines.

	
	public Vector getChamps() {
		// Renvoi du vecteur.
		return mChamps;
	} // Fin de la méthode getChamps.

	
	public Hashtable getChampsDisciplines() {
		// Renvoi du dictionnaire.
		return mChampsDisciplines;
	} // Fin de la méthode getChampsDisciplines.


	public Hashtable getGroupeItemsDisciplines() {
		// Renvoi du dictionnaire.
		return mGroupeItemsDisciplines;
	} // Fin de la méthode getGroupeItemsDisciplines.


	public Vector getExercices() {
		// Renvoi du vecteur.
		return mExercices;
	} // Fin de la méthode getExercices.


	public Vector getGroupeItems() {
		// Renvoi du vecteur.
		return mGroupeItems;
	} // Fin de la méthode getGroupeItems.


	public Vector getItems() {
		// Renvoi du vecteur.
		return mItems;
	} // Fin de la méthode getItems.


	/**
	 * Every type first reloads mGroupeEleves. Types then differ in whether they load item groups,
	 * students per group, and items with their fields. An unknown type leaves all data from the
	 * previous call in place.
	 */
	public void trouverDonnees(int pTypeIndicateur, Evaluation pEvaluation) {
		// On aiguille vers la recherche de donnée associée à 
		// l'indicateur demandé.
		switch (pTypeIndicateur) {
		case SYNTHESE : 
			trouverDonneesSynthese(pEvaluation);
			break;
		case DISTRIBUTION : 
			trouverDonneesDistributionCode(pEvaluation);
			break;
		case REPARTITION : 
			trouverDonneesRepartitionEleve(pEvaluation);
			break;
		case CODES_ELEVE_ITEM : 
			trouverDonneesCodeEleveItem(pEvaluation);
			break;
		case RESULTATS_CHPS_CAPA : 
			trouverDonneesResultatsChamps(pEvaluation);
			break;
		case BILAN_ITEM : 
			trouverDonneesBilanItem(pEvaluation);
			break;
		case PROFIL_ELEVE : 
			trouverDonneesProfilEleve(pEvaluation);
			break;
		case BILAN_COMPLET : 
			trouverDonneesBilanComplet(pEvaluation);
			break;
		case RESULTATS_CROISES_ENS_ITEMS : 
			trouverDonneesResultatsCroisesEnsembleItems(pEvaluation);
			break;
		case RESULTATS_CHPS_CAPA_CHOISIS : 
			trouverDonneesResultatsChampsChoisies(pEvaluation);
			break;
		case DISPERSION : 
			trouverDonneesDispersion(pEvaluation);
			break;
		case RESULTATS_ELEVES_ORIGINE : 
			trouverDonneesResultatsElevesOrigine(pEvaluation);
			break;
		case SYNTHESE_ELEVE : 
			trouverDonneesSyntheseEleve(pEvaluation);
			break;
		case RESULTATS_CROISES_ITEMS : 
			trouverDonneesResultatsCroisesItems(pEvaluation);
			break;
		}
	} // Fin de la méthode trouverDonnees.
	
	
	private void trouverDonneesSynthese(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
	} // Fin de la méthode trouverDonneesSynthese.
	
	
	private void trouverDonneesDistributionCode(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverGroupeItems(pEvaluation);
		trouverDisciplinesExercicesEtChamps(pEvaluation, true);
	} // Fin de la méthode trouverDonneesDistributionCode.
	
	
	private void trouverDonneesRepartitionEleve(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverDisciplinesExercicesEtChamps(pEvaluation, false);
	} // Fin de la méthode trouverDonneesRepartitionEleve.
	
	
	private void trouverDonneesCodeEleveItem(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverGroupeItems(pEvaluation);
		trouverDisciplinesExercicesEtChamps(pEvaluation, true);
	} // Fin de la méthode trouverDonneesCodeEleveItem.
	
	
	private void trouverDonneesResultatsChamps(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverDisciplinesExercicesEtChamps(pEvaluation, false);
	} // Fin de la méthode trouverDonneesResultatsChamps.

	
	private void trouverDonneesBilanItem(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverGroupeItems(pEvaluation);
		trouverDisciplinesExercicesEtChamps(pEvaluation, true);
	} // Fin de la méthode trouverDonneesBilanItem.

	
	/**
	 * trouverEleves reads the groups just assigned, so it must come after the assignment.
	 */
	private void trouverDonneesProfilEleve(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverEleves(mGroupeEleves);
		trouverDisciplinesExercicesEtChamps(pEvaluation, true);
		trouverGroupeItems(pEvaluation);
	} // Fin de la méthode trouverDonneesProfilEleve.

	
	private void trouverDonneesBilanComplet(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverEleves(mGroupeEleves);
		trouverDisciplinesExercicesEtChamps(pEvaluation, false);
	} // Fin de la méthode trouverDonneesBilanComplet.

	
	private void trouverDonneesResultatsCroisesEnsembleItems(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverGroupeItems(pEvaluation);
		trouverDisciplinesExercicesEtChamps(pEvaluation, true);
	} // Fin de la méthode trouverDonneesResultatsCroisesEnsembleItems.

	
	private void trouverDonneesResultatsChampsChoisies(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverGroupeItems(pEvaluation);
		trouverDisciplinesExercicesEtChamps(pEvaluation, true);
	} // Fin de la méthode trouverDonneesResultatsChampsChoisies.
	
	
	private void trouverDonneesDispersion(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverGroupeItems(pEvaluation);
		trouverDisciplinesExercicesEtChamps(pEvaluation, true);
	} // Fin de la méthode trouverDonneesDispersion.
	
	
	private void trouverDonneesResultatsElevesOrigine(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverDisciplinesExercicesEtChamps(pEvaluation, true);
	} // Fin de la méthode trouverDonneesResultatsElevesOrigine.
	
	
	private void trouverDonneesSyntheseEleve(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverGroupeItems(pEvaluation);
		trouverDisciplinesExercicesEtChamps(pEvaluation, true);
	} // Fin de la méthode trouverDonneesSyntheseEleve.
	
	
	private void trouverDonneesResultatsCroisesItems(Evaluation pEvaluation) {
		mGroupeEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
		trouverDisciplinesExercicesEtChamps(pEvaluation, true);
	} // Fin de la méthode trouverDonneesResultatsCroisesItems.
	
	
	/**
	 * Rebuilds the discipline, field, exercise and item vectors for the evaluation. With
	 * pRecupererItems false, mChamps and mItems stay empty and mChampsDisciplines is left as it
	 * was.
	 */
	private void trouverDisciplinesExercicesEtChamps(Evaluation pEvaluation, boolean pRecupererItems) {
		mDisciplines = new Vector();
		mChamps = new Vector();
		mExercices = new Vector();
		mItems = new Vector();		
		Vector wProtocoles;
		wProtocoles = Persistance.donnerListeObjetsNN(pEvaluation, new Protocole());
		Vector wSequences;
		wSequences = new Vector();
		// On récupère les séquences.
		for (int i = 0; i < wProtocoles.size(); i++) {
			//On récupère la liste des séquences.
			ManipulationHashtable.associer(wSequences, Persistance.select(wProtocoles.elementAt(i), new Sequence()));
		} // Fin de la boucle sur les protocoles.
		Vector wExercices;
		wExercices = new Vector();
		// On récupère les exercices avec leur discipline.
		for (int i = 0; i < wSequences.size(); i++) {
			//On récupère la liste des exercices.
			ManipulationHashtable.associer(wExercices, Persistance.donnerListeObjetsNN(wSequences.elementAt(i), new Exercice()));
		} // Fin de la boucle sur les séquences.
		// On parcourt les exercices.
		Champ wChamp;
		Exercice wExercice;
		// Exercises and items are added without duplicate checks. Disciplines and fields are
		// deduplicated with indexOf, hence with equals.
		for (int i = 0; i < wExercices.size(); i++) {
			// On ajoute l'exercice à la liste.
			wExercice = (Exercice)wExercices.elementAt(i);
			mExercices.addElement(wExercice);
			// On récupère la discipline associée à l'exercice.
			Discipline wDiscipline;
			wDiscipline = wExercice.getDiscipline();
			int wDisciplinePresente;
			// The index taken before insertion also tells whether this is the discipline's first
			// exercise in this call. Example: exercises in Maths, French, Maths give two
			// disciplines, and the Maths field vector is created at the first exercise and reused
			// at the third.
			wDisciplinePresente = mDisciplines.indexOf(wDiscipline);
			if (wDisciplinePresente == -1) {
				// On ajoute la discipline à la liste.
				mDisciplines.addElement(wDiscipline);
			}
			// On récupère les champs de compétences correspondants.
			if (pRecupererItems) {
				Vector wItems;
				Item wItem;
				Vector wChampsTmp;
				// On a first appearance, a fresh vector replaces any field vector left from an
				// earlier call.
				if (wDisciplinePresente == -1) {
					// On prépare le vecteur des champs pour cette discipline.
					wChampsTmp = new Vector();
					mChampsDisciplines.put(wDiscipline, wChampsTmp);
				} // Fin de la création des couple Discipline/Champs.
				else {
					// On récupère les champs associés à la discipline.
					wChampsTmp = (Vector)mChampsDisciplines.get(wDiscipline);
				}
				wItems = Persistance.donnerListeObjetsNN(wExercice, new Item());
				for (int j = 0; j < wItems.size(); j++) {
					// On ajoute l'item à la liste.
					wItem = (Item)wItems.elementAt(j);
					mItems.addElement(wItem);
					// Every item must have a triplet. Its field is filed under the discipline and
					// added once to the general list.
					wChamp = wItem.getTriplet().getChamp();
					// On teste la présence du champ pour la discipline.
					int wChampPresent;
					wChampPresent = wChampsTmp.indexOf(wChamp);
					// A field already in the discipline's list is already in mChamps, since this
					// loop fills both together.
					if (wChampPresent == -1) {
						// On ajoute le champ à la liste de la discipline.
						wChampsTmp.addElement(wChamp);
						// On teste la présence du champ dans la liste générale.
						wChampPresent = mChamps.indexOf(wChamp);
						if (wChampPresent == -1) {
							// On ajoute le champ à la liste générale.
							mChamps.addElement(wChamp);
						} //Fin du test sur le champ de la liste générale.
					} //Fin du test sur le champ de la discipline.
				} // Fin de la boucle sur les items.
			} // Si l'on souhaite récupérer les items.
		} // Fin de la boucle sur les exercices.
	} // Fin de la méthode trouverDisciplinesExercicesEtChamps.
	
	
	/**
	 * Each group maps to its directly linked students merged with the students of each of its
	 * classes.
	 */
	private void trouverEleves(Vector pGroupesEleves) {
		Vector wEleves;
		// On ajoute au dictionnaire chaque groupe d'élève par 
		// un vecteur contenant ses élèves.
		for (int i = 0; i < pGroupesEleves.size(); i++) {
			wEleves = new Vector();
			wEleves = Persistance.donnerListeObjetsNN(pGroupesEleves.elementAt(i), new Eleve());
			Vector wClasses;
			wClasses = Persistance.donnerListeObjetsNN(pGroupesEleves.elementAt(i), new Classe());
			for (int j = 0; j < wClasses.size(); j++) {
				ManipulationHashtable.associer(wEleves, Persistance.select(wClasses.elementAt(j), new Eleve()));
			} // Fin de la boucle sur les classes.
			// The group object itself is the key, so lookups need an equal group instance.
			mElevesGroupesEleves.put(pGroupesEleves.elementAt(i), wEleves);
		} // Fin de la boucle sur les groupes d'élèves.
	} // Fin de la méthode trouverEleves.
	
	
	/**
	 * Each protocol takes its discipline from the first exercise of its first sequence. Protocols
	 * without sequences or exercises are skipped.
	 */
	private void trouverGroupeItems(Evaluation pEvaluation) {
		Vector wProtocoles;
		wProtocoles = Persistance.donnerListeObjetsNN(pEvaluation, new Protocole());
		Vector wSequences;
		Vector wExercices;
		Vector wGroupesItems;
		// mGroupeItems is rebuilt on each call, but mGroupeItemsDisciplines keeps entries from
		// earlier evaluations.
		mGroupeItems = new Vector();
		// On parcourt les protocoles.
		for (int i = 0; i < wProtocoles.size(); i++) {
			// On récupère la liste des séquences.
			wSequences = Persistance.select(wProtocoles.elementAt(i), new Sequence());
			if (wSequences.size()>0) {
				// On récupère la liste des exercices.
				wExercices = Persistance.donnerListeObjetsNN(wSequences.elementAt(0), new Exercice());
				if (wExercices.size()>0) {
					// On récupère les groupes d'items associés au protocole.
					wGroupesItems = Persistance.select(wProtocoles.elementAt(i), new GroupeItems());
					// When two protocols share a discipline, the later one replaces the map entry,
					// while mGroupeItems keeps the groups of both.
					mGroupeItemsDisciplines.put(((Exercice)wExercices.elementAt(0)).getDiscipline(), wGroupesItems);
					// On ajoute les groupes d'items à la liste.
					ManipulationHashtable.associer(mGroupeItems, wGroupesItems);
				} //Fin du test sur la liste des exercices.
			} // Fin du test sur la liste de séquences.
		} // Fin de la boucle sur les protocoles.
	} // Fin de la méthode trouverGroupeItems.
}
