/*
 * Text field for dates in jj/mm/aaaa form that converts between its text and a Date through Util.
 * getValeur records an error message as a side effect, so getMessageErreur only means something
 * after a getValeur call.
 */
package fr.pelterix.ihm.composants;

import fr.pelterix.outils.utilitaires.Util;

import java.util.Date;

import javax.swing.JTextField;

public class BGDateTF extends JTextField 
                      implements BriqueGraphique_I {

   private static final String FORMAT_INCORRECT = "Format de date incorrecte. Le Format attendu est jj/mm/aaaa";
   private String mMessageErreur = null;

   public String getMessageErreur() {
   	  return mMessageErreur;
   }
      
   public void afficher(Object pValeur) {
      try {
         if (pValeur instanceof Date)
            setText( Util.formaterDate((Date)pValeur));
         else
            setText((String)pValeur);
      }
      catch (Exception e) {
         // Any failure, such as a value that is neither a Date nor a String, leaves the field
         // empty and prints the trace.
         setText("");
         e.printStackTrace();
      }
   }

   public Object getValeur() {
      Object retour = null;
      String chaine = getText();
      // Cleared on each read so an earlier error does not linger; empty text yields null with no
      // message.
      mMessageErreur = null;
      if ((chaine!=null)&&(!chaine.equals(""))) {
      	
		// on demande a Util de convertir la date
      	retour = Util.convertirEnDate(chaine);
        if (retour == null) {
           mMessageErreur = FORMAT_INCORRECT;
           // on la laisse dans son format
           retour = chaine;
        }
     }
     return retour;    	
   }
         
   public void reinitialiserAffichage() {
      setText("");
   }
}
