package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : FILTRE.
 */

public class Filtre implements PresentationCourte_I {

    private String mNom;
    /**    * Attribut (Codes pour filtre)  */
    public Vector mCodes;
    /**    * Attribut (Lien pour persistance de  CODE Type : N)       * cette liste d'attribut indique que la classe                    * refere aura la liste des obj pointes par ce lien  */
    private Code mLienPourPersistance;
    private static final Vector chpsVisibles ;
    static {
        chpsVisibles = new Vector();
        chpsVisibles.addElement("mNom");

    }
    public Vector getPresentationCourte() {
        return chpsVisibles ;
    }

    public Filtre() {
        mCodes = new Vector();
        mNom= new String();
    }

    public String getNom() {
        return mNom;
    }

    public void setNom(String mNom) {
        this.mNom = mNom;
    }

    public Vector getCodes() {
        return mCodes;
    }

    /**
     * Keeps the given Vector as is, without copying it.
     */
    public void setCodes(Vector mCodes) {
        this.mCodes = mCodes;
    }

}
