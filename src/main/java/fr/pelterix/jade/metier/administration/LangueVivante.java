/*
 * Holds the name of a modern language and shows only that name in the short presentation.
 */
package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : LANGUE vivante.
 */

public class LangueVivante implements PresentationCourte_I {

    private String mLangue;

    private static final Vector chpsVisibles ;
    static  {
      chpsVisibles = new Vector();
      chpsVisibles.addElement("mLangue");

    }

    public Vector getPresentationCourte() {
        return chpsVisibles;
    }

    /**
     * Starts with an empty name rather than null.
     */
    public LangueVivante() {
        mLangue=new String() ;

    }

    public String getLangue() {
        return mLangue;
    }

    public void setLangue(String Langue) {
        mLangue = Langue;
    }

}
