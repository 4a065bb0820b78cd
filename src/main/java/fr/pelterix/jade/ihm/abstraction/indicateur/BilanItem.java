/*
 * Holds one item's result row: its field, item, label and competence text, an int count, a student
 * count and a percentage, all set and read through plain accessors with no checks and no derived
 * values.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

public class BilanItem {
	
	/**************************************************************************
	 * VARIABLES D'INSTANCE 
	 **************************************************************************/
	private String   mChamp;
	private String   mItem;
	private String   mLibelle;
	private String   mCompetence;
	private int      mMoyen;
	private int      mNombreEleve;
	private float    mPourcentage;
	
	
	/**************************************************************************
	 * METHODE(S) PUBLIC
	 **************************************************************************/

	public String getChamp() {
		return mChamp;
	}

	public void setChamp(String pChamp) {
		mChamp = pChamp;
	}

	public String getCompetence() {
		return mCompetence;
	}

	public void setCompetence(String pCompetence) {
		mCompetence = pCompetence;
	}

	public String getItem() {
		return mItem;
	}

	public void setItem(String pItem) {
		mItem = pItem;
	}
	
	public String getLibelle() {
		return mLibelle;
	}

	public void setLibelle(String pLibelle) {
		mLibelle = pLibelle;
	}

	public int getMoyen() {
		return mMoyen;
	}

	public void setMoyen(int pMoyen) {
		mMoyen = pMoyen;
	}

	public int getNombreEleve() {
		return mNombreEleve;
	}

	public void setNombreEleve(int pNombreEleve) {
		mNombreEleve = pNombreEleve;
	}

	public float getPourcentage() {
		return mPourcentage;
	}

	public void setPourcentage(float pPourcentage) {
		mPourcentage = pPourcentage;
	}
	

	/**
	 * Uses the item code as the legend, so it follows setItem and is null until setItem is called.
	 */
	public String getLegende(){return getItem();}
	
}
