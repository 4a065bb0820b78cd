package fr.pelterix.jade.ihm.abstraction.indicateur;

import java.util.Vector;

/**
 * Pairs two result values with the pupils that share them.
 */
public class ElevesParResultat {

	private float mResultat1;
	private float mResultat2;
	/**
	 * Stays null until setEleves is called.
	 */
	private Vector mEleves;
	
	/**
	 * @param p_Resultat1 The mResultat1 to set.
	 */
	public void setResultat1(float p_Resultat1) {
		mResultat1 = p_Resultat1;
	}
	/**
	 * @param p_Resultat2 The mResultat2 to set.
	 */
	public void setResultat2(float p_Resultat2) {
		mResultat2 = p_Resultat2;
	}
	/**
	 * @return Returns the mResultat1.
	 */
	public float getResultat1() {
		return mResultat1;
	}
	/**
	 * @return Returns the mResultat2.
	 */
	public float getResultat2() {
		return mResultat2;
	}
	/**
	 * @return Returns the mEleves.
	 */
	public Vector getEleves() {
		return mEleves;
	}
	/**
	 * @param p_Eleves The mEleves to set.
	 */
	public void setEleves(Vector p_Eleves) {
		mEleves = p_Eleves;
	}
}
