/*
 * Holds a name and a speciality code and shows only the name in the short presentation; equality
 * and hashing use the name alone.
 */
package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : MEF.
 */

public class MEF implements PresentationCourte_I {

   private static final Vector chpsVisibles;
    static {
        chpsVisibles  = new Vector();
        chpsVisibles.addElement("mNom");

    }

    private String mNom;
    private String mCodeSpecialite;

    public Vector getPresentationCourte() {
        return chpsVisibles;
    }



    public MEF() {
        mNom=new String() ;
        mCodeSpecialite=new String();
    }
    public String getNom() {
        return mNom;
    }

    /**
     * Returns the value it stores, so a call can be used inside an expression; setCodeSpecialite
     * works the same way.
     */
    public String setNom(String value) {
        mNom = value;
        return value;
    }

    public String getCodeSpecialite() {
        return mCodeSpecialite;
    }

    public String setCodeSpecialite(String value) {
        mCodeSpecialite = value;
        return value;
    }


    /**
     * A null name hashes to 0. equals is never true while this name is null, so two MEF objects
     * with the same name but different speciality codes count as equal.
     */
    public int hashCode() {

        return (mNom != null) ? mNom.hashCode() : 0;
    }

    public boolean equals(Object objet) {
        if ((objet instanceof MEF)
                && ((this.getNom()) != null)
                && ((this.getNom()).equals(((MEF) objet).getNom())))
            return true;

        return false;
    }

}
