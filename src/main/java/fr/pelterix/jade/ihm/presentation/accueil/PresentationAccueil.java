/*
 * Builds a welcome screen in one column: an image, a title label and a read-only editor pane
 * showing a text document. The image path, the title and the text path come from configuration
 * keys, and both paths are resolved against the installation directory. All the work happens in
 * the constructor. If the text URL cannot be built or loaded, a warning is logged and construction
 * still goes on.
 */
package fr.pelterix.jade.ihm.presentation.accueil;

import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;

public class PresentationAccueil extends Presentation_A {

  private static final String CLE_IMAGE_ACCUEIL = "IMAGE";
  private static final String CLE_TITRE_ACCUEIL = "TITRE";
  private static final String CLE_TEXTE_ACCUEIL = "TEXTE";

  private static final String SEPARATEUR = Contexte.SEPARATEUR_FICHIER;

  public PresentationAccueil() {
    super();
    // With gridx fixed at 0 and both weights at zero, every added component sits in the first
    // column, anchored north, and gets no extra space.
    getContraintes().weightx = 0.0;
    getContraintes().weighty = 0.0;
    getContraintes().gridx = 0;
    getContraintes().anchor = GridBagConstraints.NORTH;

    getVue().setBackground(Color.white);
    Configuration config = Configuration.getInstance();
    // The image path is the installation directory, then the file separator, then the IMAGE value;
    // ImageIcon later loads it as a plain file path.
    StringBuffer nom = new StringBuffer();
    nom.append(Configuration.getInstance().getRepertoireInstallation());
    nom.append(SEPARATEUR);
    nom.append(config.getChaine(CLE_IMAGE_ACCUEIL, this));
    String titre = config.getChaine(CLE_TITRE_ACCUEIL, this);
    String chemin = config.getChaine(CLE_TEXTE_ACCUEIL, this);
    String url = null;
    URL source = null;
     try {
    url = new StringBuffer().append(Configuration.getInstance().getRepertoireInstallation())
            .append(SEPARATEUR).append(chemin).toString();
    File fichier = new File(url);
    // The absolute path is prefixed with file: so that JEditorPane.setPage can load the text as a
    // URL.
    url = new StringBuffer().append("file:").append(fichier.getAbsolutePath()).toString();
    source = new URL(url);
    } catch (Exception e) {
     // On any failure while building the URL, source stays null and the warning shows the path as
     // far as it was built.
     Traceur.getInstance().enregistrerAvertissement(new StringBuffer().append("Impossible d'ouvrir ").append(url).toString(), this);
    }

    JEditorPane zoneTexte = new JEditorPane();
    zoneTexte.setEditable(false);
    try {
      zoneTexte.setPage(source);
    } catch (IOException e) {
      Traceur.getInstance().enregistrerAvertissement(new StringBuffer().append("Impossible d'ouvrir ").append(source).toString(), this);
    }

    // The order of these calls sets the top-to-bottom order: image, then title, then text.
    ajouter(new JLabel(new ImageIcon(nom.toString())));
    ajouter(new JLabel(titre));
    ajouter(zoneTexte);
  }
  
  

}
