/*
 * Holds a class-type label, shows only that label in the short presentation, and gives the same
 * label from toString and getAffichage.
 */
package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : TypeClasse.
 */

public class TypeClasse implements PresentationCourte_I {
    private String mLibelle;

    private static final Vector chpsVisibles;

    static {
        chpsVisibles = new Vector();
        chpsVisibles.addElement("mLibelle");

    }

    public Vector getPresentationCourte() {
        return chpsVisibles;
    }



    public TypeClasse() {
       mLibelle=new String() ;
    }

    /**
     * Stores the label as given, so a null label makes toString and getAffichage return null.
     */
    public TypeClasse(String libelle) {
       mLibelle = libelle;
    }



    public String getLibelle() { return mLibelle;}

    public void setLibelle(String Libelle) { mLibelle = Libelle;}

    public String toString()
    {
      return mLibelle ;
    }

   // début de méthode manuelle

    public String getAffichage() {
      // Gives the same text as toString.
      return getLibelle() ;
    }
   // fin de méthode manuelle

}
