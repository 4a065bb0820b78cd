/*
 * Holds a day number and shows only that number in the short presentation.
 */
package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : JOUR.
 */

public class Jour implements PresentationCourte_I {

    private int mNumero;

    private static final Vector chpsVisibles ;
    static
    {
       chpsVisibles = new Vector();
       chpsVisibles.addElement("mNumero");
    }


    public Vector getPresentationCourte() {
        return chpsVisibles;
    }



    /**
     * Sets no fields, so mNumero starts at 0 until setNumero is called.
     */
    public Jour() {
    }
    public int getNumero() {
        return mNumero;
    }

    public void setNumero(int numero) {
        this.mNumero = numero;
    }

}
