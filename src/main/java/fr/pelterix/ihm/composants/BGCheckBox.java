package fr.pelterix.ihm.composants;

import javax.swing.JCheckBox;

public class BGCheckBox extends JCheckBox implements BriqueGraphique_I  {
   
   /**
    * pValeur must be a Boolean; any other type or null makes the cast or unboxing throw.
    */
   public void afficher(Object pValeur) {
      setSelected(((Boolean)pValeur).booleanValue());
   }

   public Object getValeur() {
      return new Boolean(isSelected());
   }
   
   /**
    * Applique à la brique la valeur par défaut: cad deselectionnée
    */
   public void reinitialiserAffichage() {
      afficher(new Boolean(false));
   }
}
