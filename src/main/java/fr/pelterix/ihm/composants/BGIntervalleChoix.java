/*
 * Panel with two number fields around a label, read together as an interval min < title < max.
 * getValeur reads each field through the public getValeur(JTextField), which maps blank text to a
 * marker string and a valid number to a Double. valoriser then turns each result into one slot of
 * a two-element double array. An empty side becomes -1, meaning no bound. Any unparsable side
 * turns the whole result into the string Erreur, so callers receive either a double[] or a String.
 */
package fr.pelterix.ihm.composants;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Brique permettant de sélectionner un intervalle de nombre
 */
public class BGIntervalleChoix extends JPanel
                               implements BriqueGraphique_I {

   /**
    * Size of the array returned by getValeur: the lower bound, then the upper bound.
    */
   private static final int INTERVALLE             = 2;
   
   private static final String INFERIEUR           = "<";
   private static final String CHAINE_VIDE         = " ";
   private static final String SANS_SAISIE         = "SansSaisie";
   private static final String ERREUR              = "Erreur";
   
   private static final int LARGEUR_TEXTFIELD      = 40;
   private static final int HAUTEUR_CHPS           = 20;
   
   /**
    * Stored for an empty field, so a typed -1 and an empty field give the same array entry.
    */
   private static final int SANS_CONDITION         = -1; 
      
   private JTextField         mValeurInferieure;
   private JTextField         mValeurSuperieure;
   
   private JLabel             mLabel;
      
   
   public BGIntervalleChoix(String pTitre) {      
      // For the title Prix, the label reads " < Prix < ".
      String titreIntervalle = new StringBuffer(CHAINE_VIDE + INFERIEUR + CHAINE_VIDE).append(pTitre)
                                                            .append(CHAINE_VIDE) 
                                                            .append(INFERIEUR)
                                                            .append(CHAINE_VIDE).toString();

      mLabel     = new JLabel(titreIntervalle);
      
      mValeurInferieure = new JTextField();
      mValeurInferieure.setPreferredSize(new Dimension(LARGEUR_TEXTFIELD, HAUTEUR_CHPS));
      mValeurInferieure.setMinimumSize(new Dimension(LARGEUR_TEXTFIELD, HAUTEUR_CHPS));
      
      mValeurSuperieure = new JTextField();
      mValeurSuperieure.setPreferredSize(new Dimension(LARGEUR_TEXTFIELD, HAUTEUR_CHPS));
      mValeurSuperieure.setMinimumSize(new Dimension(LARGEUR_TEXTFIELD, HAUTEUR_CHPS));
            
      construirePanneau();  
           
   }  
   
   private void construirePanneau () {
      this.setLayout(new GridBagLayout());
      GridBagConstraints gdc = new GridBagConstraints();
      
      gdc.gridx = 0;
      gdc.gridy = 0;
      gdc.fill = GridBagConstraints.NONE;
      
      // La valeur inférieure
      this.add(mValeurInferieure, gdc);
      
      // Le label
      gdc.gridx++;
      // Only the label takes extra horizontal space, which keeps both fields at their fixed size
      // at the edges.
      gdc.weightx = 1;
      this.add(mLabel, gdc);
      
      // La valeur supérieure
      gdc.weightx = 0;
      gdc.gridx++;
      this.add(mValeurSuperieure, gdc);    
   } 
   
   public void afficher (Object valeur) {
      // Ne fait rien      
   }  
   
   public Object getValeur () {
      
      double[] tabValeurs = new double[INTERVALLE];
      
      // Si les deux valeurs sont corrects 
      Object valInferieure = getValeur(mValeurInferieure);
      Object valSuperieure = getValeur(mValeurSuperieure);
      
      // An unparsable side returns Erreur before the array is filled. For example, "a" and "5"
      // give Erreur, while "" and "5" give [-1.0, 5.0].
      if ((valInferieure == null)||(valSuperieure == null)) {
         return ERREUR;
      }
      
      valoriser(valInferieure, tabValeurs, 0);      
      valoriser(valSuperieure, tabValeurs, 1);
      
      return tabValeurs;
   } 
   
   private void valoriser(Object pOBjet, double[] pTableau, int position) {
	   // Only the marker string from getValeur(JTextField) maps to SANS_CONDITION; any other
	   // object must be a Double.
	   if (pOBjet.equals(SANS_SAISIE)) {
         pTableau[position] = SANS_CONDITION;         
      }
      else {
         pTableau[position] = ((Double)pOBjet).doubleValue();
      }
   }
   
   public Object getValeur (JTextField pChamp) {
      Object retour = null;
      String chaine = pChamp.getText();
      
      // Only exactly empty text counts as no entry; text made of spaces fails parsing and yields
      // null.
      if (chaine.equals("")) {
      	 retour = SANS_SAISIE;   
      }    
      else {
	     try {
            retour =  new Double(chaine);
         }
         catch (NumberFormatException e) {
         }
      }      
      return retour;
   }   
   
   public void reinitialiserAffichage () {
      // Ne fait rien     
   } 
   
   /**
    * The fields are exposed so callers can read or set them, since afficher and
    * reinitialiserAffichage change nothing.
    */
   public JTextField getValeurInferieure() {
   	  return mValeurInferieure;
   }
   
   public JTextField getValeurSuperieure() {
   	 return mValeurSuperieure;
   }
	

}
