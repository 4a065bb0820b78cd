/*
 * Holds a student's name and a list of item counts, read one at a time through a cursor that
 * positionnerDebut resets and positionnerSuivant advances.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import java.util.Vector;

public class SyntheseCode {
    private String mNomEleve;

	private String mPrenomEleve;

	private Vector mNombreItem;

	private int mIndice;

	public SyntheseCode() {
		mNombreItem = new Vector();
	}

	public String getNomEleve() {
		return mNomEleve;
	}

	public void setNomEleve(String aNom) {
		mNomEleve = aNom;
	}

	public String getPrenomEleve() {
		return mPrenomEleve;
	}

	public void setPrenomEleve(String aPrenom) {
		mPrenomEleve = aPrenom;
	}

	public void positionnerDebut() {
		mIndice = 0;
	}

	public void positionnerSuivant() {
		mIndice++;
	}

	public String getNombreItem() {
		return (String) mNombreItem.elementAt(mIndice);
	}

	/**
	 * Counts are stored as decimal strings, so getNombreItem returns "12" for 12.
	 */
	public void ajouterNombreItem(int aNombre) {
		mNombreItem.addElement(Integer.toString(aNombre));
	}
}
