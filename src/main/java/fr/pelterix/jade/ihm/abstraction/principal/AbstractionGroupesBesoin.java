package fr.pelterix.jade.ihm.abstraction.principal;

import fr.pelterix.ihm.principe.Abstraction_A;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Hashtable;
import java.util.Vector;

// Gère la fenêtre pour les groupes de besoin.

public class AbstractionGroupesBesoin extends Abstraction_A {
	// Déclaration des constantes de l'application.

	// Constantes pour la Table des groupes d'élève.
	private static final int DESCRIPTEUR_OBJET = 1;
	// Déclaration des vecteurs relatifs au groupes d'élève.
	public Vector mGroupesEleves;
	// Déclaration des vecteurs relatifs aux items & évaluations.
	public Vector mItems;
	public Vector mEvaluations;
	// Déclaration des vecteurs relatifs aux élèves.
	public Vector mEleves;


	/**
	 * The vectors are emptied before being dropped, so a caller still holding one from
	 * getEvaluations or getGroupes sees it empty too. The superclass reset runs last.
	 */
	public void reinitialiser() {
		// On remet à zéro les vecteurs associés aux 
		// élèves et aux groupes d'élèves.
		if (mEleves != null) {
			mEleves.removeAllElements();
			mEleves = null;
		} // Fin de la remise à zéro du vecteur des élèves.
		if (mGroupesEleves != null) {
			mGroupesEleves.removeAllElements();
			mGroupesEleves = null;
		} // Fin de la remise à zéro du vecteur des groupes d'élèves.
		// On remet à zéro les vecteurs associés aux 
		// items.
		if (mItems != null) {
			mItems.removeAllElements();
			mItems = null;
		} // Fin de la remise à zéro du vecteur des items.
		// On remet à zéro les vecteurs associés aux 
		// évaluations.
		if (mEvaluations != null) {
			mEvaluations.removeAllElements();
			mEvaluations = null;
		} // Fin de la remise à zéro du vecteur des évaluations.
		super.reinitialiser();
	} // Fin de la méthode reinitialiser.


	private void selectionnerEvaluations() {
		// Aiguillage vers le traitement de persistance.
		Vector wEvaluations;
		wEvaluations = new Vector();
		Evaluation wEvaluation;
		// On récupère la description de l'objet.
		Hashtable wDescription;
		// Index 1 of DESCRIPTION_EVALUATION holds the Hashtable describing an Evaluation.
		wDescription = (Hashtable)Canonisation.DESCRIPTION_EVALUATION.elementAt(DESCRIPTEUR_OBJET);
		wEvaluation = new Evaluation();
		// The loaded list must end with a decoy entry. The next line removes it, and an empty list
		// would throw there.
		wEvaluations = Persistance.donnerListeObjets(wEvaluation, wDescription);
		// On enlève le leurre de la liste (dernier élément).
		wEvaluations.removeElementAt(wEvaluations.size()-1);
		// On définit l'attribut.
		mEvaluations = wEvaluations;
	} // Fin de la méthode selectionnerEvaluations.


	private void selectionnerGroupes(String pNomEvaluation) {
		Vector wGroupes;
		wGroupes = new Vector();
		Evaluation wEvaluation;
		wEvaluation = new Evaluation();
		// The probe evaluation carries only the name; its other fields keep their defaults.
		wEvaluation.setNom(pNomEvaluation);
		GroupeEleves wGroupeEleves;
		// On prépare l'objet recherché.
		wGroupeEleves = new GroupeEleves();
		// Same decoy rule: the list must end with one entry to drop.
		wGroupes = Persistance.donnerListeObjetsNN(wEvaluation, wGroupeEleves);
		// On enlève le leurre de la liste (dernier élément).
		wGroupes.removeElementAt(wGroupes.size()-1);
		// On définit l'attribut.
		mGroupesEleves = wGroupes;
	} // Fin de la méthode selectionnerGroupes.


	/**
	 * Reloads from persistence on every call and replaces mEvaluations.
	 */
	public Vector getEvaluations() {
		selectionnerEvaluations();
		// Renvoi du vecteur.
		return mEvaluations;
	} // Fin de la méthode getEvaluations.


	/**
	 * Reloads the groups of the named evaluation on every call.
	 */
	public Vector getGroupes(String pNomEvaluation) {
		selectionnerGroupes(pNomEvaluation);
		// Renvoi du vecteur.
		return mGroupesEleves;
	} // Fin de la méthode getGroupes.
}
