/*
 * Empty label used as a spacer sized through setTaille. Because setText ignores every call,
 * getValeur returns "".
 */
package fr.pelterix.ihm.composants;

import java.awt.Dimension;

import javax.swing.JLabel;

public class BGInvisible extends JLabel implements BriqueGraphique_I  {

   public BGInvisible() {
      super();
      // Calls JLabel's setText directly, since the override discards text.
      super.setText("");
   }
   
   public void setText(String pText) {

   }
   
   public void setTaille(int largeur, int hauteur) {
      setPreferredSize(new Dimension(largeur,hauteur));
   }
   
   public void afficher(Object pValeur) {
   }

   public Object getValeur() {
      return getText();
   }
   
   public void reinitialiserAffichage() {
   }
}
