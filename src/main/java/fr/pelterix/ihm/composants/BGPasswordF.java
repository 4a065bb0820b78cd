/*
 * Password field whose value is the typed text as a String, or null when nothing is typed.
 */
package fr.pelterix.ihm.composants;

import fr.pelterix.ihm.principe.Constantes;

import java.awt.Dimension;

import javax.swing.JPasswordField;

public class BGPasswordF extends JPasswordField 
                         implements BriqueGraphique_I, Constantes {

   public BGPasswordF() {
      super();
      setPreferredSize(new Dimension(50,20));
      setMinimumSize(new Dimension(50,20));
   }

   public void afficher(Object pValeur) {
      setText((String)pValeur);
   }

   public Object getValeur() {
      String retour = null;
      // An empty password yields null rather than an empty String.
      if (getPassword() != null && getPassword().length > 0) {
         retour = new String(getPassword());
      }
      return retour;
   }

   public void reinitialiserAffichage() {
      setText("");
   }

}
