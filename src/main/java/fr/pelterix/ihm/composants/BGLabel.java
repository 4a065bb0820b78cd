package fr.pelterix.ihm.composants;

import fr.pelterix.outils.dictionnaire.Dictionnaire;
import fr.pelterix.persistance.principe.Session;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label (étiquette texte) implémentant BriqueGraphique_I
 */   
public class BGLabel extends JLabel
                     implements BriqueGraphique_I {

   public BGLabel() {
      super();
   }	
	
   /**
    * The JLabel constructors pass the text through the overridden setText, so it is translated
    * when a connection is active.
    */
   public BGLabel(String pTexte) {
      super(pTexte);
   }
   
   public BGLabel(String pTexte, Icon pIcone, int pAlignement) {
      super(pTexte, pIcone, pAlignement);      
   }
   
   public BGLabel(String pTexte, int pAlignement) {
      super(pTexte, pAlignement);      
   }
   
   /**
    * The text is translated here and passed through setText again, which translates it once more
    * when a connection is active.
    */
   public BGLabel(String pDefaut, String pClef) {
  	   super(Dictionnaire.getInstance().traduire(pClef, pDefaut));
   }

   /**
    * Surcharge de la méthode : traduction de la chaine si la connexion
    * à la base de données est active
    */
   public void setText(String pTexte) {
      
      if (Session.getConnexion() == null) {
      	 super.setText(pTexte);
      }
      else {
         super.setText(Dictionnaire.getInstance().traduire(pTexte));
      }
   }

   public void afficher(Object pValeur) {
      // Ne fait rien
   }

   /**
    * Returns the text as displayed, translated or not.
    */
   public Object getValeur() {
      return getText();
   }

   public void reinitialiserAffichage() {
      // Ne fait rien
   }

}
