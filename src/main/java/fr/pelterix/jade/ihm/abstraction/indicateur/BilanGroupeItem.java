/*
 * Holds one student's name and nine result lists, read back one position at a time through the
 * shared cursor mIndice. Values are appended with the ajouter methods, the cursor is reset with
 * positionnerDebut and moved with positionnerSuivant or positionnerPrecedant, and every getter
 * then reads its own list at that same position. The lists therefore need equal lengths for one
 * position to line up across getters. Item lists are stored as vectors of strings and joined into
 * one comma-separated string when read.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import java.util.Vector;

public class BilanGroupeItem {

	/*****************************************************************************************
	 * CONSTANTES DE CLASSE
	 *****************************************************************************************/
	private static final String VIRGULE = ", ";
		
	
	/*****************************************************************************************
	 * VARIABLES D'INSTANCE
	 *****************************************************************************************/
	private String   		mNom;
	private String   		mPrenom;
	private Vector   		mScoreMoyenReussites;
	private Vector   		mNombreItemReussites;
	private Vector   		mPourcentageReussites;
	private Vector   		mScoreMoyenErreurs;
	private Vector   		mNombreItemErreurs;
	private Vector   		mPourcentageErreurs;
	private Vector   		mItemReussits;
	private Vector   		mItemNonReussits;
	private Vector   		mPourcentageGroupe = new Vector();

	/**
	 * Cursor shared by every indexed getter. It starts at 0 and is never bounds-checked, so moving
	 * past either end makes the next getter throw ArrayIndexOutOfBoundsException.
	 */
	private int mIndice;
	
	
	/*****************************************************************************************
	 * CONSTRUCTEURS
	 *****************************************************************************************/
	public BilanGroupeItem(){
		mScoreMoyenReussites= new Vector();
		mNombreItemReussites= new Vector();
		mPourcentageReussites= new Vector();
		mScoreMoyenErreurs =  new Vector();
		mNombreItemErreurs =  new Vector();
		mPourcentageErreurs =  new Vector();
		mItemReussits = new Vector();
		mItemNonReussits = new Vector();
	}
	
	
	/*****************************************************************************************
	 * METHODES PUBLIC 
	 *****************************************************************************************/
	
	public String getNom() {
		return mNom;
	}

	/**
	 * Returns the value it was given, so the call can be used inline.
	 */
	public String setNom(String nom) {
		this.mNom = nom;
		return nom;
	}

	public String getPrenom() {
		return mPrenom;
	}

	public String setPrenom(String prenom) {
		this.mPrenom = prenom;
		return prenom;
	}
	
	
	public void positionnerDebut(){
		mIndice = 0;
	}
	
	public void positionnerSuivant(){
		mIndice++;
	}
	
	
	public void positionnerPrecedant(){
		// From 0 the cursor goes to -1, and the next getter throws.
		mIndice--;
	}

	public int getScoreMoyenReussites() {
		// Success scores are stored as Integer and error scores as Float, so each getter casts to
		// its own wrapper type.
		Integer lInteger = (Integer)mScoreMoyenReussites.elementAt(mIndice);
		return lInteger.intValue();
	}
	
	public void ajouterScoreMoyenReussites(int pScoreMoyenReussites) {
		this.mScoreMoyenReussites.addElement(new Integer(pScoreMoyenReussites));
	}

	public int getNombreItemReussites() {
		Integer lInteger = (Integer)mNombreItemReussites.elementAt(mIndice);
		return lInteger.intValue();
	}
	
	public void ajouterNombreItemReussites(int pNombreItemReussites) {
		this.mNombreItemReussites.addElement(new Integer(pNombreItemReussites));
	}

	public float getPourcentageReussites() {
		Float lFloat = (Float)mPourcentageReussites.elementAt(mIndice);
		return lFloat.floatValue();
	}
	
	public void ajouterPourcentageReussites(float pPourcentageReussites) {
		this.mPourcentageReussites.addElement(new Float(pPourcentageReussites));
	}

	public float getScoreMoyenErreurs() {
		Float lFloat = (Float)mScoreMoyenErreurs.elementAt(mIndice);
		return lFloat.floatValue();	
	}
	
	public void ajouterScoreMoyenErreurs(float pScoreMoyenErreurs) {
		this.mScoreMoyenErreurs.addElement(new Float(pScoreMoyenErreurs));
	}

	public int getNombreItemErreurs() {
		Integer lInteger = (Integer)mNombreItemErreurs.elementAt(mIndice);
		return lInteger.intValue();	
	}
	
	public void ajouterNombreItemErreurs(int pNombreItemErreurs) {
		this.mNombreItemErreurs.addElement(new Integer(pNombreItemErreurs));
	}

	public float getPourcentageErreurs() {
		Float lFloat = (Float)mPourcentageErreurs.elementAt(mIndice);
		return lFloat.floatValue();	
	}
	
	public void ajouterPourcentageErreurs(float pPourcentageErreurs) {
		this.mPourcentageErreurs.addElement(new Float(pPourcentageErreurs));
	}

	public String getItemReussits() {
		Vector lTemp = (Vector)mItemReussits.elementAt(mIndice);
		// Joins the string list at the cursor with ", ": ["I1","I2","I3"] gives "I1, I2, I3", and
		// an empty list gives an empty string. A non-string element throws ClassCastException.
		String lResultat = new String();
		String lVirgule = VIRGULE;
		
		for (int i = 0; i < lTemp.size(); i++) {
			
			if(i == 0)
				lResultat = (String)lTemp.elementAt(i);
			else
				lResultat = lResultat + lVirgule + (String)lTemp.elementAt(i);
			
		}
		
		return lResultat;	
	}
	
	public void ajouterItemReussits(Vector pItemReussits) {
		// Stores the caller's vector itself, so later changes to it appear in getItemReussits.
		this.mItemReussits.addElement(pItemReussits);
	}

	public String getItemNonReussits() {
		// Same joining as getItemReussits, applied to mItemNonReussits.
		Vector lTemp = (Vector)mItemNonReussits.elementAt(mIndice);
		String lResultat = new String();
		String lVirgule = VIRGULE;
		
		for (int i = 0; i < lTemp.size(); i++) {
			
			if(i == 0)
				lResultat = (String)lTemp.elementAt(i);
			else
				lResultat = lResultat + lVirgule + (String)lTemp.elementAt(i);
			
		}
		
		return lResultat;	
	}
	
	public void ajouterItemNonReussits(Vector pItemNonReussits) {
		this.mItemNonReussits.addElement(pItemNonReussits);
	}
	
	/**
	 * Retourne le pourcentage en fonction de l'indice.
	 */
	public float getPourcentageGroupe(){
		// A null stored through ajouterPourcentageGroupe throws NullPointerException here.
		return ((Float)mPourcentageGroupe.elementAt(mIndice)).floatValue();
	}
	
	/**
	 * Ajoute un pourcentage de reussite pour le groupe d'item
	 */
	public void ajouterPourcentageGroupe(Float pPourcentage){
		mPourcentageGroupe.addElement(pPourcentage);
	}
}
