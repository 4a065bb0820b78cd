/*
 * Lays out a grid of check boxes from a two-dimensional array of labels and reports the checked
 * labels as a Vector. The constructor fills mCasesACocher row by row and places each box in
 * GridBagLayout at column j, row i. Every other method walks that same array, so rows may differ
 * in length. getValeur and setValeur match boxes by their label text, so two boxes with the same
 * label are set together by setValeur.
 */
package fr.pelterix.ihm.composants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class BGCasesACocher extends JPanel
                            implements BriqueGraphique_I {

   /**
    * One inner array per input row, built once in the constructor and never resized.
    */
   private JCheckBox[][] mCasesACocher;

   public BGCasesACocher(String[][] tab) {
      GridBagLayout      gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();

      setLayout(gbl);
      
      mCasesACocher = new JCheckBox[tab.length][];
      if (tab == null) {
         return;
      }

      for (int i=0; i<tab.length; i++) {
         mCasesACocher[i] = new JCheckBox[tab[i].length];
         for (int j=0; j<tab[i].length; j++) {
            mCasesACocher[i][j] = new JCheckBox(tab[i][j]);
            gbc.gridx = j;
            gbc.gridy = i;
            // Weights of 1 on both axes share extra space evenly among all cells.
            gbc.weightx = 1;
            gbc.weighty = 1;
            add(mCasesACocher[i][j], gbc);
         }
      }
   }
   
   public void afficher(Object object) {
   }

   public Object getValeur() {
      // Labels are collected in row-major order: rows {A,B},{C} with A and C checked give [A, C].
      // When nothing is checked the result is an empty Vector, not null.
      Vector retour = new Vector();

      for (int i=0; i<mCasesACocher.length; i++) {
         for (int j=0; j<mCasesACocher[i].length; j++) {
            if (mCasesACocher[i][j].isSelected()) {
               retour.addElement(mCasesACocher[i][j].getText());
            }
         }
      }

      return retour;
   }

   public void setValeur(Vector vValeur) {
      for (int i=0; i<mCasesACocher.length; i++) {
         for (int j=0; j<mCasesACocher[i].length; j++) {
            // Only adds checks, so boxes already checked stay checked even if their label is
            // absent from vValeur; call reinitialiserAffichage first to replace the selection.
            if (vValeur.contains(mCasesACocher[i][j].getText())) {
               mCasesACocher[i][j].setSelected(true);
            }
         }
      }
   }

   public void reinitialiserAffichage() {
      for (int i=0; i<mCasesACocher.length; i++) {
         for (int j=0; j<mCasesACocher[i].length; j++) {
            mCasesACocher[i][j].setSelected(false);
         }
      }
   }
   
   public void selectionnerTout() {
      for (int i=0; i<mCasesACocher.length; i++) {
         for (int j=0; j<mCasesACocher[i].length; j++) {
            mCasesACocher[i][j].setSelected(true);
         }
      }
   }

   public void geler() {
      for (int i=0; i<mCasesACocher.length; i++) {
         for (int j=0; j<mCasesACocher[i].length; j++) {
            mCasesACocher[i][j].setEnabled(false);
         }
      }
   }

   public void degeler() {
      for (int i=0; i<mCasesACocher.length; i++) {
         for (int j=0; j<mCasesACocher[i].length; j++) {
            mCasesACocher[i][j].setEnabled(true);
         }
      }
   }
   
}
