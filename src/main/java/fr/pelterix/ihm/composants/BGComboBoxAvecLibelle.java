/*
 * Combo box that shows one list of labels while its values come from a parallel list. Item i of
 * vAffichage is displayed, and item i of mListeRetour is the value behind it, so both Vectors must
 * share order and length. afficher finds a value's position in the return list with vectorIndexOf
 * and selects that label; getValeur goes the other way.
 */
package fr.pelterix.ihm.composants;

import fr.pelterix.ihm.principe.Constantes;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;

public class BGComboBoxAvecLibelle extends JComboBox 
                                   implements BriqueGraphique_I, Constantes  {

   /**
    * Return values aligned by index with the displayed items; they stay null with the no-argument
    * constructor.
    */
   private Vector mListeRetour;

   public BGComboBoxAvecLibelle(Vector vAffichage, Vector vRetour) {
      super(vAffichage);
      mListeRetour = vRetour;
      try {
         setSelectedIndex(-1);
      }
      catch (IllegalArgumentException e) {
      }
      setPreferredSize(new Dimension(50,20));
      setMinimumSize(new Dimension(50,20));
   }

   public BGComboBoxAvecLibelle() {
      super();
      try {
         setSelectedIndex(-1);
      }
      catch (IllegalArgumentException e) {
      } 
      setPreferredSize(new Dimension(50,20));
      setMinimumSize(new Dimension(50,20));
   }
   public boolean vectorEquals(Object o1, Object o2) {
      if (o1 == o2) return true;
      if ((o1 instanceof Vector) && (o2 instanceof Vector)) {
         Vector v1 = (Vector)o1;
         Vector v2 = (Vector)o2;
         if (v1.size() != v2.size()) return false;
         for (int i=0; i<v1.size(); i++) {
            Object iO1 = v1.elementAt(i);
            Object iO2 = v2.elementAt(i);
            if (iO1==null && iO2!=null) return false;
            if (iO1!=null && !iO1.equals(iO2)) return false;
         }
         return true;
      }
      return o1.equals(o2);
   }
   
   /**
    * Returns the first matching position, or -1 when the value is absent, which afficher passes on
    * to clear the selection. For example, mListeRetour [10, 20] with value 20 selects index 1.
    */
   public int vectorIndexOf(Vector v, Object o) {
      for (int i=0; i<v.size(); i++) {
         if (vectorEquals(v.elementAt(i),o)) {
            return i;
         }
      }
      return -1;
   }

   public void afficher(Object pValeur) {
      if (pValeur != null)
         setSelectedIndex(vectorIndexOf(mListeRetour, pValeur));
      else
         setSelectedIndex(-1);
   }

   public Object getValeur() {
      Object retour = null;
      // With no selection, null is returned instead of reading the list.
      if (getSelectedIndex() != -1) {
         retour = mListeRetour.elementAt(getSelectedIndex());
      }
      return retour;
   }

   public void reinitialiserAffichage() {
      try {
         setSelectedIndex(-1);
      }
      catch (IllegalArgumentException e) {
      }
   }

}
