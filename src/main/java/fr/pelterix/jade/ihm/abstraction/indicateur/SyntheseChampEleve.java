/*
 * Keeps one student's name and, for each field column, an integer mean, an item count and a
 * percentage, each in its own Vector appended by the ajouter methods. One shared cursor, set by
 * positionner, positionnerDebut or positionnerSuivant, picks the column that every getter reads.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import java.util.Vector;

public class SyntheseChampEleve {
    private String mNomEleve;

    private String mPrenomEleve;

    private Vector mMoyenChamp;

    private Vector mNombreItemChamp;

    private Vector mPourcentageChamp;

    /**
     * Column index used by all three getters. An index at or past the number of added values makes
     * elementAt throw.
     */
    private int mIndice;

    public SyntheseChampEleve() {
        mMoyenChamp = new Vector();
        mNombreItemChamp = new Vector();
        mPourcentageChamp = new Vector();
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

    public void positionner(int aIndice) {
        mIndice = aIndice;
    }

    public void positionnerDebut() {
        mIndice = 0;
    }

    public void positionnerSuivant() {
        mIndice++;
    }

    public int getMoyenChamp() {
        return ((Integer) mMoyenChamp.elementAt(mIndice)).intValue();
    }

    public void ajouterMoyenChamp(int aMoyen) {
        mMoyenChamp.addElement(new Integer(aMoyen));
    }

    public int getNombreItemChamp() {
        return ((Integer) mNombreItemChamp.elementAt(mIndice)).intValue();
    }

    public void ajouterNombreItemChamp(int aNombre) {
        mNombreItemChamp.addElement(new Integer(aNombre));
    }

    public float getPourcentageChamp() {
        return ((Float) mPourcentageChamp.elementAt(mIndice)).floatValue();
    }

    public void ajouterPourcentageChamp(float aPourcentage) {
        mPourcentageChamp.addElement(new Float(aPourcentage));
    }

    /**
     * The column count comes from the percentage Vector alone, so the other two Vectors must have
     * the same length.
     */
    public int getNombreColones() {
        return mPourcentageChamp.size();
    }

	/**
	 * Hands out the live percentage Vector, so additions made through it change getNombreColones.
	 */
	public Vector getMPourcentageChamp() {
		return mPourcentageChamp;
	}
    
    
}
