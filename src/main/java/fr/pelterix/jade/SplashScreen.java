/*
 * Builds and immediately shows a borderless loading window: a white panel with the title image at
 * its centre and a bold loading caption beneath it. The constructor does all the work, so creating
 * an instance is enough to display it and bring it to the front.
 */
package fr.pelterix.jade;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * Ecran de présentation.
 * 
 */
class SplashScreen extends JWindow {

  /** Séparateur. */
  private  static final String SEPARATEUR = Contexte.SEPARATEUR_FICHIER;

  /**
   * Construit l'écran de présentation.
   */
  public SplashScreen() {
    final JPanel lPanel = new JPanel();
    final Configuration config = Configuration.getInstance();

    // The image path is the installation directory, then the "IMAGES" entry of the "Jade" section,
    // then the file name, joined with the file separator; String.valueOf turns a null directory
    // into the text "null" instead of throwing.
    final String lCheminImage = new StringBuffer(String.valueOf(config
        .getRepertoireInstallation())).append(SEPARATEUR).append(
            config.getChaine("IMAGES", "Jade")).append(SEPARATEUR).append(
                "jade_titre.gif").toString();

    final JLabel lLabelLibelle = new JLabel(
    "Chargement de l'application...");
    lLabelLibelle.setHorizontalAlignment(SwingConstants.CENTER);
    lLabelLibelle.setFont(Style.getPoliceTexteGrasse());
    lPanel.setLayout(new BorderLayout());
    BoiteAOutils.ajouterBordCompose(lPanel);
    lPanel.setBackground(Color.white);
    lPanel.add(lLabelLibelle, BorderLayout.SOUTH);
    // If the file cannot be read, ImageIcon does not throw, so the label shows no picture.
    lPanel.add(new JLabel(new ImageIcon(lCheminImage)), BorderLayout.CENTER);
    getContentPane().add(lPanel);
    BoiteAOutils.setPointeurAttente(this);
    pack();
    BoiteAOutils.centrer(this);
    show();
    toFront();
  }

}
