/*
 * Numeric text field that parses its text as a Double and reports bad input through
 * getMessageErreur, which each getValeur call resets.
 */
package fr.pelterix.ihm.composants;

import fr.pelterix.ihm.principe.Constantes;

import java.awt.Dimension;

import javax.swing.JTextField;

public class BGDoubleTF extends JTextField 
                      implements BriqueGraphique_I, Constantes {

   private static final String FORMAT_INCORRECT = "La valeur attendue est un nombre"; 
   private String mMessageErreur = null;

   public String getMessageErreur() {
   	  return mMessageErreur;
   }
      
   public BGDoubleTF() {
      super();
      setPreferredSize(new Dimension(50,20));
      setMinimumSize(new Dimension(50,20));
   }
   
   public void afficher(Object pValeur) {
      // Expects a Double; any other type raises ClassCastException.
      setText(((Double)pValeur).toString());
   }

   public Object getValeur() {
      Object retour = null;
      mMessageErreur = null;
      String chaine = getText();
      try {
      	retour = new Double(chaine);
      }
      catch (NumberFormatException e) {
          // Empty text also fails parsing but returns null with no message. Non-empty bad text
          // such as "1,5" returns the raw String with the error set, so callers must check the
          // result's type.
          if (chaine.length()>0) {
          	// ce n'est pas un nombre
          	mMessageErreur = FORMAT_INCORRECT;
          	   
          	// on laisse la chaine format quelconque
          	retour = chaine;
          }
      }
      return retour;
   }

   public void reinitialiserAffichage() {
      setText("");
   }

}
