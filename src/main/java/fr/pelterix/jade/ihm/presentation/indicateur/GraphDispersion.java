/*
 * Draws one box-and-whisker row per LigneDispersion along a percentage scale, with the group names
 * at the left. Each row shows the minimum, the maximum, the quartile box, the mean and the median.
 * The constructor passes the rows to Utilitaire.Trier with getGroupe and sizes the component from
 * the row count. For on-screen instances it also asks the base class for print copies.
 * creerGraphique builds those copies with printing set, so they build none of their own.
 * dessinerGraph shortens long group names, then moves the mY cursor down row by row before drawing
 * the horizontal scale and the legends.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.abstraction.indicateur.LigneDispersion;
import fr.pelterix.outils.utilitaires.ObjetAImprimer;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The Class GraphDispersion.
 */
public class GraphDispersion
extends AbstractionGraph_A {
/**
 * Constantes d'offset, de facteur d'écartement et de taille du graphique.
 */
private static final int Y_BORD = 20;
private static final int X_BORD = 10;
private static final int ESPACE = 30;
/**
 * la hauteur du bloc du graphique.
 */
private static final int HAUTEUR = 422;
private static final int FACTEUR = 3;
private static final int ECHELON = 5;
private static final String VIRGULE = " , ";
private static final String DISCIPLINE = "Discipline : ";
private static final String CHAMP = "Champ(s) ou groupe d'items : ";
private static final int MAX_GROUPE_NAME_WIDTH = 140;
private static final int NB_MAX_GROUPE_PAR_PAGE = 7;
private static final float PROPORTION_ECHELLE_HORIZONTALE = 0.9f;
private int mY;
public GraphDispersion(Vector donnees, PresentationIndicateur_A presentation) {
    this(donnees, presentation, false);
}

public GraphDispersion(Vector donnees, PresentationIndicateur_A presentation, boolean impression) {
    super(donnees);
    Utilitaire.Trier(donnees, "getGroupe", true);
    this.setPresentation(presentation);
    // Each row takes 30 px, so 5 rows give a 150 px scale and a preferred height of 20 + 90 + 150
    // = 260 px.
    this.setHauteurEchelle(donnees.size() * 30);
    this.setPreferredSize(new Dimension(420, this.trouverHauteurGraphique()));
    if (!impression) {
        // Only the on-screen instance asks for print copies; creerGraphique passes true, so the
        // copies do not build further copies.
        this.creerGraphiquesPourImpression(this.mDonnees, "", NB_MAX_GROUPE_PAR_PAGE);
    }
}

public void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    this.dessinerGraph(graphics, this.mDonnees, true);
}

public void paintComponent2(Graphics graphics) {
    super.paintComponent(graphics);
    this.dessinerGraph(graphics, this.mDonnees, false);
}

public void dessinerGraph(Graphics graphics, Vector donnees, boolean legendeChamp) {
    int abscisse = 150;
    this.setAbscisseEchelle(abscisse);
    this.updateGroupesNames(donnees);
    // Names start at x = 10 and are cut to 140 px, so the scale begins at 150; it spans 90% of the
    // remaining width, 243 px in a 420 px wide component.
    this.setLargeurEchelle(Math.round((float)(this.getSize().width - abscisse) * 0.9f));
    int hauteurBarre = 10;
    int abscisseEchelle = this.getAbscisseEchelle();
    int largeurEchelle = this.getLargeurEchelle();
    this.mY = 20;
    // The first row supplies the discipline and field for the header; elementAt(0) throws on an
    // empty vector.
    LigneDispersion premiereLigne = (LigneDispersion)donnees.elementAt(0);
    if (legendeChamp) {
        String champ = premiereLigne.getChamp();
        String discipline = premiereLigne.getDiscipline();
        graphics.drawString(new StringBuffer().append(DISCIPLINE).append(discipline).append(VIRGULE).append(CHAMP).append(champ).toString(), 10, this.mY);
    } else {
        // Without the header the cursor drops to -10, so the first row still lands at y = 20 after
        // the loop's first +30; with the header it lands at 50.
        this.mY-= 30;
    }
    int yInitial = this.mY;
    for (int index = 0; index < donnees.size(); ++index) {
        this.mY+= 30;
        LigneDispersion ligne = (LigneDispersion)donnees.elementAt(index);
        int pixelQuartile1 = this.getPixelPourPourcentage(ligne.getPremierQuartile(), largeurEchelle);
        int pixelQuartile3 = this.getPixelPourPourcentage(ligne.getTroisiemeQuartile(), largeurEchelle);
        int pixelMediane = this.getPixelPourPourcentage(ligne.getMediane(), largeurEchelle);
        int pixelMoyenne = this.getPixelPourPourcentage(ligne.getMoyenne(), largeurEchelle);
        int pixelMinimum = this.getPixelPourPourcentage(ligne.getMinimum(), largeurEchelle);
        int pixelMaximum = this.getPixelPourPourcentage(ligne.getMaximum(), largeurEchelle);
        // Each statistic is converted to pixels over the scale width. The box spans the first to
        // the third quartile and is 10 px high, centred on the row line by the -5 offset. The
        // minimum and maximum ticks reach 5 px above and below that line.
        int largeurBoite = pixelQuartile3 - pixelQuartile1;
        graphics.drawString(ligne.getGroupe(), 10, this.mY);
        graphics.drawLine(abscisseEchelle, this.mY, this.getAbscisseEchelle() + largeurEchelle, this.mY);
        graphics.drawLine(abscisseEchelle + pixelMinimum, this.mY - 5, abscisseEchelle + pixelMinimum, this.mY + 5);
        graphics.drawLine(abscisseEchelle + pixelMaximum, this.mY - 5, abscisseEchelle + pixelMaximum, this.mY + 5);
        graphics.drawRoundRect(abscisseEchelle + pixelQuartile1, this.mY - 5, largeurBoite, hauteurBarre, 10, 10);
        graphics.setColor(Style.getCouleurDeFont());
        // The fill sits one pixel inside the outline drawn just before it.
        graphics.fillRoundRect(abscisseEchelle + pixelQuartile1 + 1, this.mY - 5 + 1, largeurBoite - 2, hauteurBarre - 1, 9, 9);
        AbstractionGraph_A.dessinerCroix(graphics, abscisseEchelle + pixelMoyenne, this.mY);
        AbstractionGraph_A.dessinerPlus(graphics, abscisseEchelle + pixelMediane, this.mY);
        this.getCouleur(graphics);
    }
    // The horizontal scale is drawn from the first row's y, and the legends go one scale height
    // plus 30 px below it: with a header and 5 rows, the scale is at 50 and the legends at 230.
    this.mY = yInitial + 30;
    this.dessinerEchelleHorizontale(graphics, this.mY, 10, 100, null, "%");
    this.mY+= this.getHauteurEchelle() + 30;
    this.dessinerLegendes(graphics, this.mY, "Moyenne", "Médiane");
}

public String trouveLegende(Object o) {
    return ((LigneDispersion)o).getLegende();
}

private int trouverHauteurGraphique() {
    int hauteur = 20;
    hauteur+= 90;
    return hauteur+= this.getHauteurEchelle();
}

protected ObjetAImprimer creerImpression(JComponent component) {
    // The height comes from this instance's row count, not from the component being printed.
    int[] taille = new int[]{140, this.trouverHauteurGraphique()};
    ObjetAImprimer objet = this.creerComposantAImprimer(component);
    objet.setTaillePresentation(taille);
    return objet;
}

protected AbstractionGraph_A creerGraphique(Vector donnees, String legende) {
    return new GraphDispersion(donnees, this.mPresentation, true);
}

protected String getTitreHistogramme(int i) {
    return null;
}

/**
 * Tronque les noms de groupe trop larges et leur ajoute "...".
 */
private void updateGroupesNames(Vector donnees) {
    int i = 0;
    Iterator iterator = donnees.iterator();
    while (iterator.hasNext()) {
        LigneDispersion ligneDispersion = (LigneDispersion)iterator.next();
        String groupeName = ligneDispersion.getGroupe();
        int groupeNameWidth = SwingUtilities.computeStringWidth(this.getFontMetrics(Style.getPoliceTexte()), groupeName);
        int stringWidth = SwingUtilities.computeStringWidth(this.getFontMetrics(Style.getPoliceTexte()), groupeName);
        // Names up to 140 px are kept. Longer ones lose trailing characters until they are
        // narrower than 140 px minus the width of the dots. The shortened name is written back
        // with setGroupe, so later paints measure the shortened form.
        if (stringWidth <= 140) continue;
        int pointsWidth = SwingUtilities.computeStringWidth(this.getFontMetrics(Style.getPoliceTexte()), "...");
        while (stringWidth > 140 - pointsWidth) {
            groupeName = groupeName.substring(0, groupeName.length() - 1);
            stringWidth = SwingUtilities.computeStringWidth(this.getFontMetrics(Style.getPoliceTexte()), groupeName);
        }
        ligneDispersion.setGroupe(new StringBuffer().append(groupeName).append("...").toString());
    }
}
}
