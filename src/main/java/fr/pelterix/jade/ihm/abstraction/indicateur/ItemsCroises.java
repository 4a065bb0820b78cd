/*
 * Holds one code, a list of cross counts stored as strings and a total, with the counts read at a
 * cursor set by positionnerDebut and advanced by positionnerSuivant.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import java.util.Vector;

public class ItemsCroises {
	
	
	/**************************************************************************
	 * VARIABLES D'INSTANCES 
	 **************************************************************************/
	private String mCode;
	private Vector mResultatCroise; //L'item croise
	private int    mTotal;
	
	/**
	 * Not bounds-checked: reading past the last count throws ArrayIndexOutOfBoundsException.
	 */
	private int mIndice;
	
	/**************************************************************************
	 * CONSTRUCTEUR(S)
	 **************************************************************************/
	public ItemsCroises(){
		mResultatCroise = new Vector();	
	}

	
	/**************************************************************************
	 * METHODE(S) PUBLIC
	 **************************************************************************/
	public String getCode() {
		return mCode;
	}

	public void setCode(String pCode) {
		mCode = pCode;
	}
	
	public void positionnerDebut(){
		mIndice = 0;
	}
	
	public void positionnerSuivant(){
		mIndice++;
	}	
	
	
	public String getResultatCroise(){
		return (String)mResultatCroise.elementAt(mIndice);
	}


	public void ajouterResultatCroise(int pValeur) {
		// Counts are converted to text when added, e.g. 7 is stored as "7".
		mResultatCroise.addElement(Integer.toString(pValeur));
	}
	
	public int getTotal() {
		return mTotal;
	}

	/**
	 * Set separately and never derived from the added counts.
	 */
	public void setTotal(int pTotal) {
		mTotal = pTotal;
	}
}
