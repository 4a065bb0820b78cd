/*
 * Holds one item's code distribution with its discipline, field and item names and its present and
 * absent counts. Counts are turned into strings when added and read back one at a time at the
 * cursor set by positionnerDebut and positionnerSuivant.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import java.util.Vector;

public class DistributionCode {
	
	
	/**************************************************************************
	 * VARIABLES D'INSTANCE 
	 **************************************************************************/
	private String mDiscipline;
	private String mChamp;
	private String mItem;
	private Vector mDistribution; //La valeur
	private int    mPresent;
	private int    mAbsent;
	
	/**
	 * Cursor for getDistributionCode. It is not bounds-checked, so reading past the last count
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private int mIndice;
	
	
	/**************************************************************************
	 * CONSTRUCTEUR(S)
	 **************************************************************************/
	public DistributionCode(){
		mDistribution = new Vector();
	}

	
	/**************************************************************************
	 * METHODE(S) PUBLIC
	 **************************************************************************/
	


	public String getDiscipline() {
		return mDiscipline;
	}

	public void setDiscipline(String pDiscipline) {
		mDiscipline = pDiscipline;
	}

	public String getChamp() {
		return mChamp;
	}

	public void setChamp(String pChamp) {
		mChamp = pChamp;
	}
	
	public String getItem() {
		return mItem;
	}

	public void setItem(String pItem) {
		mItem = pItem;
	}
	
	public void positionnerDebut(){
		mIndice = 0;
	}
	
	public void positionnerSuivant(){
		mIndice++;
	}	
	
	
	public String getDistributionCode(){
		return (String)mDistribution.elementAt(mIndice);
	}


	public void ajouterDistribution(int pValeur) {
		mDistribution.addElement(Integer.toString(pValeur));
	}
	
	public String getNombrePresent() {
		return Integer.toString(mPresent);
	}

	public void setPresent(int pNombreEleve) {
		mPresent = pNombreEleve;
	}
	
	public String getNombreAbsent() {
		return Integer.toString(mAbsent);
	}

	public void setAbsent(int pNombreEleve) {
		mAbsent = pNombreEleve;
	}
	
	public String getNombreEleve(){
		// Total students as a string: 20 present and 3 absent give "23".
		return Integer.toString(mAbsent + mPresent);
	}


	public Vector getMDistribution() {
		// Returns the live vector of strings, not a copy.
		return mDistribution;
	}

}
