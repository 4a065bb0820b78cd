/*
 * Abstract panel that builds one radio button per label inside a shared ButtonGroup, so at most
 * one button can be selected. Each button's action command is its label, so the group's selected
 * model carries that label.
 */
package fr.pelterix.ihm.composants;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public abstract class BGRadioBouton extends JPanel
                                    implements BriqueGraphique_I {

   protected ButtonGroup mBoutonGroupe;
   protected FlowLayout  mDisposition = new FlowLayout();

   public BGRadioBouton(Vector vLibelles) {
      super();
      mBoutonGroupe = new ButtonGroup();
      setLayout(mDisposition);
      for (int i=0; i<vLibelles.size(); i++) {
         // Each element must be a String, or the cast fails.
         String      lLibelle      = (String)vLibelles.elementAt(i);
         JRadioButton lBoutonRadio = new JRadioButton(lLibelle);
         lBoutonRadio.setActionCommand((String)vLibelles.elementAt(i));
         mBoutonGroupe.add(lBoutonRadio);
         add(lBoutonRadio);
      }
   }

}
