/*
 * Holds a name and a label for a European region, and shows only the name in the short
 * presentation.
 */
package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : REGION EUROPE.
 */

public class RegionEurope implements PresentationCourte_I {

    private static final Vector chpsVisibles;
    static  {
        chpsVisibles = new Vector();
        chpsVisibles.addElement("mNom");

    }

    public Vector getPresentationCourte() {
        return chpsVisibles;
    }


    private String mNom;
    private String mLibelle;

    /**
     * Both fields start as empty strings rather than null.
     */
    public RegionEurope() {
         mNom=new String() ;
         mLibelle=new String();
    }

    public String getNom() {
        return mNom;
    }

     public void setNom(String nom) {
         mNom = nom;
    }

    public String getLibelle() {
        return mLibelle;
    }

     public void setLibelle(String libelle) {
         mLibelle = libelle;
    }

}
