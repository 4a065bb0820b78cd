/*
 * Stores one person's name and a series of rows, each giving a mean score, an item count and a
 * percentage for successes, errors and non-responses. Each of the nine values lives in its own
 * Vector filled by an ajouter method, so row i is the i-th element of every Vector. Reading goes
 * through one shared cursor: positionnerDebut sets it to 0, positionnerSuivant moves it one row
 * on, and every getter reads the element at the cursor.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import java.util.Vector;

public class ProfilGroupItem {
	
	private String mNom;

	private String mPrenom;

	private Vector mScoreMoyenReussites;

	private Vector mNombreItemReussites;

	private Vector mPourcentageReussites;

	private Vector mScoreMoyenErreurs;

	private Vector mNombreItemErreurs;

	private Vector mPourcentageErreurs;
	
	private Vector mScoreMoyenNonReponses;

	private Vector mNombreItemNonReponses;

	private Vector mPourcentageNonReponses;	

	/**
	 * Shared read cursor for all nine Vectors. It starts at 0 and nothing bounds it, so reading
	 * past the last added row makes elementAt throw ArrayIndexOutOfBoundsException.
	 */
	private int mIndice;

	public ProfilGroupItem() {
		mScoreMoyenReussites = new Vector();
		mNombreItemReussites = new Vector();
		mPourcentageReussites = new Vector();
		mScoreMoyenErreurs = new Vector();
		mNombreItemErreurs = new Vector();
		mPourcentageErreurs = new Vector();
		mScoreMoyenNonReponses = new Vector();
		mNombreItemNonReponses = new Vector();
		mPourcentageNonReponses = new Vector();
	}

	public String getNom() {
		return mNom;
	}

	public void setNom(String nom) {
		mNom = nom;
	}

	public String getPrenom() {
		return mPrenom;
	}

	public void setPrenom(String prenom) {
		mPrenom = prenom;
	}

	public void positionnerDebut() {
		mIndice = 0;
	}

	public void positionnerSuivant() {
		mIndice++;
	}

	/**
	 * Unboxes the Float stored by ajouterScoreMoyenReussites at the cursor row; the other getters
	 * work the same way on their own Vector.
	 */
	public float getScoreMoyenReussites() {
		return ((Float) mScoreMoyenReussites.elementAt(mIndice)).floatValue();
	}

	public void ajouterScoreMoyenReussites(float score) {
		mScoreMoyenReussites.addElement(new Float(score));
	}

	public int getNombreItemReussites() {
		return ((Integer) mNombreItemReussites.elementAt(mIndice)).intValue();
	}

	public void ajouterNombreItemReussites(int nbItem) {
		mNombreItemReussites.addElement(new Integer(nbItem));
	}

	public float getPourcentageReussites() {
		return ((Float) mPourcentageReussites.elementAt(mIndice)).floatValue();
	}

	public void ajouterPourcentageReussites(float pourcentage) {
		mPourcentageReussites.addElement(new Float(pourcentage));
	}

	public float getScoreMoyenErreurs() {
		return ((Float) mScoreMoyenErreurs.elementAt(mIndice)).floatValue();
	}

	public void ajouterScoreMoyenErreurs(float score) {
		mScoreMoyenErreurs.addElement(new Float(score));
	}

	public int getNombreItemErreurs() {
		return ((Integer) mNombreItemErreurs.elementAt(mIndice)).intValue();
	}

	public void ajouterNombreItemErreurs(int nbItem) {
		mNombreItemErreurs.addElement(new Integer(nbItem));
	}

	public float getPourcentageErreurs() {
		return ((Float) mPourcentageErreurs.elementAt(mIndice)).floatValue();
	}

	public void ajouterPourcentageErreurs(float pourcentage) {
		mPourcentageErreurs.addElement(new Float(pourcentage));
	}

	public float getScoreMoyenNonReponses() {
		return ((Float) mScoreMoyenNonReponses.elementAt(mIndice)).floatValue();
	}

	public void ajouterScoreMoyenNonReponses(float score) {
		mScoreMoyenNonReponses.addElement(new Float(score));
	}

	public int getNombreItemNonReponses() {
		return ((Integer) mNombreItemNonReponses.elementAt(mIndice)).intValue();
	}

	public void ajouterNombreItemNonReponses(int nbItem) {
		mNombreItemNonReponses.addElement(new Integer(nbItem));
	}

	public float getPourcentageNonReponses() {
		return ((Float) mPourcentageNonReponses.elementAt(mIndice)).floatValue();
	}

	public void ajouterPourcentageNonReponses(float pourcentage) {
		mPourcentageNonReponses.addElement(new Float(pourcentage));
	}
	
	/**
	 * Counts only the success mean-score Vector, so the rows are assumed complete. For example,
	 * three calls to ajouterScoreMoyenReussites and two to ajouterNombreItemErreurs give 3, and
	 * reading the third row's error count then throws.
	 */
	public int getNombreLignes() {
		return mScoreMoyenReussites.size();
	}
}
