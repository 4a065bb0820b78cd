/*
 * Combo box whose selection can be driven by a value that matches an item by content rather than
 * by identity. afficher passes non-null values to setSelectedItem2, which scans the model and
 * selects matching entries with vectorEquals. A Vector passed in therefore finds an equal Vector
 * item even when it is another instance. Index -1 means no choice; it is set at construction and
 * by reinitialiserAffichage.
 */
package fr.pelterix.ihm.composants;

import fr.pelterix.ihm.principe.Constantes;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class BGComboBox extends JComboBox 
                        implements BriqueGraphique_I, Constantes  {

   public BGComboBox(Vector v) {
      super(v);
      // The catch absorbs any IllegalArgumentException from setSelectedIndex so construction goes
      // on regardless of the model's content.
      try {
         setSelectedIndex(-1);
      }
      catch (IllegalArgumentException e) {
      }
      setPreferredSize(new Dimension(50,20));
      setMinimumSize(new Dimension(50,20));
   }

   public BGComboBox() {
      super();
      try {
         setSelectedIndex(-1);
      }
      catch (IllegalArgumentException e) {
      } 
      setPreferredSize(new Dimension(50,20));
      setMinimumSize(new Dimension(50,20));
   }
   /**
    * Vectors are compared element by element: [1,null] equals [1,null], while [1,2] and [1,2,3]
    * differ by size. Other objects fall back to equals.
    */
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
   
   public void setSelectedItem2(Object objet) {
      if (objet == null) {
         setSelectedIndex(-1);
      }
      ComboBoxModel cbm = getModel();
      // The loop does not stop at the first match, so with duplicate items the last matching index
      // ends up selected.
      for (int i=0; i<cbm.getSize(); i++) {
         if (vectorEquals(cbm.getElementAt(i),objet)) {
            setSelectedIndex(i);
         }
      }
   }

   public void afficher(Object pValeur) {
      if (pValeur != null)
         setSelectedItem2(pValeur);
      else
         setSelectedIndex(-1);
   }
      
   public Object getValeur() {
      Object retour = null;
      if (getSelectedItem() != null)
         retour = getSelectedItem();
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
