/*
 * Holds the name of a profile type and shows only that name in the short presentation.
 */
package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : TYPE DE PROFIL.
 */

public class TypeDeProfil implements PresentationCourte_I {

    private String mNom;

    private static final Vector chpsVisibles;
    static {
        chpsVisibles = new Vector();
        chpsVisibles.addElement( "mNom");

    }

    public Vector getPresentationCourte() {
        return chpsVisibles;
    }

    /**
     * The name starts as an empty string rather than null.
     */
    public TypeDeProfil() {
        mNom =new String() ;
    }

    public String getNom() {
        return mNom;
    }

    public void setNom(String nom) {
        mNom = nom;
    }

}
