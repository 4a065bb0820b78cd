/*
 * Integer text field where afficher writes an Integer's text and getValeur parses it back.
 */
package fr.pelterix.ihm.composants;

import fr.pelterix.ihm.principe.Constantes;

import java.awt.Dimension;

import javax.swing.JTextField;

public class BGIntTF extends JTextField 
                      implements BriqueGraphique_I, Constantes {

   public BGIntTF() {
      super();
      setPreferredSize(new Dimension(50,20));
      setMinimumSize(new Dimension(50,20));
   }
   
   public void afficher(Object pValeur) {
      setText(((Integer)pValeur).toString());
   }

   public Object getValeur() {
      Integer retour = null;
      String  chaine = getText();
      try {
         // Blank or non-integer text, such as "12a" or "3.5", is swallowed and yields null, so
         // blank and invalid input cannot be told apart.
         retour = new Integer(chaine);
      }
      catch (NumberFormatException e) {
      }
      return retour;
   }

   public void reinitialiserAffichage() {
      setText("");
   }

}
