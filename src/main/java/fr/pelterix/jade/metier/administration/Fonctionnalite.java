/*
 * Holds a single function label and shows only that label in the short presentation.
 */
package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : FONCTIONNALITE.
 */

public class Fonctionnalite implements PresentationCourte_I {

    private String mFonction;

    /**
     * Names the one field shown in the short presentation; it is built once and shared by every
     * instance.
     */
    private static final Vector chpsVisibles ;
    static {
        chpsVisibles = new Vector();
        chpsVisibles.addElement("mFonction");
    }

    public Vector getPresentationCourte() {
        return chpsVisibles;
    }

    public Fonctionnalite() {
        mFonction=new String() ;
    }

    public String getFonction() {
        return mFonction;
    }

    public void setFonction(String mFonction) {
        this.mFonction = mFonction;
    }

}
