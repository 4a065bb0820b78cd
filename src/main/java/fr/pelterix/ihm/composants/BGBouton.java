package fr.pelterix.ihm.composants;

import fr.pelterix.outils.dictionnaire.Dictionnaire;
import fr.pelterix.persistance.principe.Session;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Icon;
import javax.swing.JButton;

public class BGBouton extends JButton 
                      implements BriqueGraphique_I,
                                 KeyListener {

   /**
    * Delegates to the icon constructor so this button also gets the Enter key handling.
    */
   public BGBouton(String text) {
      this(text, (Icon)null);
   }

   /**
    * The JButton constructor passes the text through the overridden setText below, so it is
    * translated when a connection is active.
    */
   public BGBouton(String text, Icon icon)  {
      super(text, icon);
      addKeyListener(this);
   }

   /**
    * This constructor does not register the key listener, so Enter does not trigger these buttons.
    */
   public BGBouton(String defaut, String clef) {         
      super(Dictionnaire.getInstance().traduire(clef, defaut));      
   }

   /**
    * Surcharge de la méthode : traduction de la chaine si la connexion
    * à la base de données est active
    */
   public void setText(String pText) {
      if (Session.getConnexion() == null) {
      	 super.setText(pText);
      }
      else {
         super.setText(Dictionnaire.getInstance().traduire(pText));
      }
   }
            
   /**
    * Buttons carry no data: afficher and reinitialiserAffichage are no-ops, and getValeur returns
    * the label as currently displayed, possibly translated.
    */
   public void afficher(Object pValeur) {
      // Ne fait rien.
   }
   public Object getValeur() {
      return getText();
   }
   public void reinitialiserAffichage() {
      // Ne fait rien.
   }

   // KeyListener
   public void keyTyped(KeyEvent e) {
   }

   /**
    * Enter is handled only while this button has focus, and triggers the same action listeners as
    * a mouse click.
    */
   public void keyPressed(KeyEvent e) {
      // Si c'est un appui sur entrée
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
         // alors fait comme si click effectué
         doClick();
      }
   }

   public void keyReleased(KeyEvent e) {
   }
   
}
