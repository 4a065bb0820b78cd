/*
 * Holds a code and a label, shows only the code in the short presentation, and builds a combined
 * "code - label" text for display.
 */
package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : PCS.
 */

public class PCS implements PresentationCourte_I, ObjetLibelle_I {

    private String mCode;
    private String mLibelle;

    private static final Vector chpsVisibles;
    static {
        chpsVisibles = new Vector();
        chpsVisibles.addElement("mCode");

    }

    public Vector getPresentationCourte() {
        return chpsVisibles;
    }



    public PCS() {
        mCode = new String();
        mLibelle = new String() ;

    }

    public String getCode() {
        return mCode;
    }


    public void setCode(String code) {
        this.mCode = code;
    }

    public String getLibelle() {
        return mLibelle;
    }


    public void setLibelle(String libelle) {
        mLibelle = libelle;
    }

  /**
   * Joins code, " - " and label; for example, code "12" with label "Cadres" gives "12 - Cadres",
   * and a null code or label shows up as the text "null".
   */
  public String getAffichage() {
     return new StringBuffer(String.valueOf(getCode())).append(" - ").append(getLibelle()).toString() ;
  }

}
