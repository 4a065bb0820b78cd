/*
 * Holds a sex symbol, shows only that symbol in the short presentation, and offers the two
 * expected symbols as constants.
 */
package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : SEXE.
 */

public class Sexe implements PresentationCourte_I {

   /**********************************************************************
    *                        DEBUT MANUEL                                *
    ***********************************************************************/

   /** Symbole du sexe masculin */
   public static String SEXE_MASCULIN = "M";
   /** Symbole du sexe féminin */
   public static String SEXE_FEMININ = "F";

   /**********************************************************************
    *                        FIN MANUEL                                  *
    ***********************************************************************/

   private String mSymbole;


   private static final Vector chpsVisibles;

   static {
      chpsVisibles = new Vector();
      chpsVisibles.addElement("mSymbole");

   }


   public Sexe()
   {
      mSymbole = new String();
   }

   public Vector getPresentationCourte()
   {
      return chpsVisibles;
   }

   public String getSymbole()
   {
      return mSymbole;
   }

   /**
    * Ignores null, so the symbol keeps its old value. Anything else is stored in upper case, so
    * "f" becomes "F" and matches SEXE_FEMININ. toUpperCase with no argument follows the default
    * locale.
    */
   public void setSymbole(String symbole)
   {
      if(symbole != null)
      {
         mSymbole = symbole.toUpperCase();
      }
   }


}
