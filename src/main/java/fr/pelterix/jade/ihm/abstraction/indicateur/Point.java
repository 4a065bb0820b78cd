/*
 * Mutable pair of integer coordinates, both 0 until set; the setters change the point in place.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

public class Point {
	
	private int mAbscisse;
	private int mOrdonnee;
	
	//*************************************************************************
	// METHODES PUBLIQUES
	public int getAbscisse() {
		return mAbscisse;
	}
	
	public void setAbscisse(int abscisse) {
		mAbscisse=abscisse;
	}
	
	public int getOrdonnee() {
		return mOrdonnee;
	}
	
	public void setOrdonnee(int ordonnee) {
		mOrdonnee=ordonnee;
	}

}
