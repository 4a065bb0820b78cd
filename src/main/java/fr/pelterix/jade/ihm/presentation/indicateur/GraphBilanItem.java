/*
 * Draws BilanItem percentages as a bar chart, one bar per item label. When the items do not fit
 * one row, they are split over several graphs stacked vertically. The constructor sizes the
 * columns from the widest label, then derives how many items go in each graph and how many graphs
 * are needed; these fix the preferred size. paintComponent cuts the items into slices and draws
 * each one through dessinerGraph and drawRectangles. While mImpression is false, it also builds
 * one print-mode GraphBilanItem per slice. The mOrdonnee cursor carries the vertical position from
 * one graph to the next during a paint.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.BilanItem;
import fr.pelterix.outils.utilitaires.ObjetAImprimer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

public class GraphBilanItem
extends AbstractionGraph_A {
private static final int X_BORD = 10;
private static final int Y_BORD = 10;
private static final int HAUTEUR = 422;
private static final int LARGEUR = 600;
private static final String LEGENDE_VERTICALE = "Résultats conformes au filtre";
private static final int ESPACE = 15;
private static final int ESPACE_ENTRE_GRAPHIQUE = 25;
private int mOrdonnee;
private int mNbGraphs;
private int mNbItemsParGraph;

public GraphBilanItem(Vector donnees, PresentationIndicateur_A presentation) {
    super(donnees);
    this.setPresentation(presentation);
    // Column count is the 600 px width divided by the widest label, floored at 2 before the
    // decrement below; 75 px labels give 8. With no items the label width 0 is replaced by 1 to
    // avoid dividing by zero.
    this.mNbItemsParGraph = Math.max(2, LARGEUR / Math.max(1, this.trouveMaxPixel()));
    // One column less than fits is kept: 8 becomes 7, and the scale is 7 × 70 = 490 px wide. A
    // widest label over 300 px still keeps one column.
    this.setLargeurEchelle(this.trouveMaxPixel() * --this.mNbItemsParGraph);
    // Integer division plus a round-up on any remainder gives the ceiling: 17 items at 7 per graph
    // give 2, then 3 graphs.
    this.mNbGraphs = Math.round(this.mDonnees.size() / this.mNbItemsParGraph);
    if (this.mDonnees.size() % this.mNbItemsParGraph != 0) {
        ++this.mNbGraphs;
    }
    this.setAbscisseEchelle(Math.round(this.getTaillePixel("Résultats conformes au filtre") / 2));
    this.setHauteurEchelle(Math.round(186.0f));
    int[] taille = this.trouverTailleGraphique();
    this.setPreferredSize(new Dimension(taille[0], taille[1]));
}

public void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    int debut = 0;
    // The cursor is reset on every paint; dessinerGraph then moves it down 25 + 15 + 186 + 25 =
    // 251 px per graph.
    this.mOrdonnee = 10;
    Vector listeItem = this.getListeItem();
    Vector listePourcentage = this.getListePourcentage();
    int size = listeItem.size();
    if(size > this.mNbItemsParGraph)
    {
        int reste = size % this.mNbItemsParGraph;
        for (int indexGraph = 0; indexGraph < this.mNbGraphs; ++indexGraph) {
            // Every graph but the last holds a full slice, and the last holds the remainder when
            // there is one, so 17 items give slices of 7, 7 and 3.
            int nbItems = indexGraph < this.mNbGraphs - 1 || reste == 0 ? this.mNbItemsParGraph : reste;
            int fin = debut + nbItems;
            // Column width stays the widest label over all items, so columns line up across
            // graphs; only the column count changes per slice.
            this.setLargeurEchelle(this.trouveMaxPixel() * nbItems);
            Vector items = this.copierVecteurEntre(listeItem, debut, fin);
            Vector pourcentages = this.copierVecteurEntre(listePourcentage, debut, fin);
            Vector donneesGraph = this.copierVecteurEntre(this.mDonnees, debut, fin);
            debut += this.mNbItemsParGraph;
            this.dessinerGraph(graphics, items, pourcentages, this.getComposantPourImprimer());
            // Print copies are built only while mImpression is false; the flag is set at the end
            // of the paint, so repaints do not add them again.
            if (this.mImpression) continue;
            GraphBilanItem item = new GraphBilanItem(donneesGraph, this.mPresentation);
            item.setImpression(true);
            item.setComposantPourImprimer(true);
            this.ajouterComposant(this.creerImpression(item));
        }
        
    }
    else
    {
        this.setLargeurEchelle(this.trouveMaxPixel() * size);

            this.dessinerGraph(graphics, listeItem, listePourcentage, this.getComposantPourImprimer());
            
            if (!this.mImpression)
            {
                GraphBilanItem item2 = new GraphBilanItem(mDonnees,this.mPresentation);
                item2.setImpression(true);
                item2.setComposantPourImprimer(true);
                this.ajouterComposant(this.creerImpression(item2));
            }
    }
    this.mImpression = true;
}

private void dessinerGraph(Graphics graphics, Vector items, Vector pourcentages, boolean hachure) {
    int size = items.size();
    this.mOrdonnee += 25;
    this.setLegendeVerticale(graphics, "Résultats conformes au filtre", this.mOrdonnee);
    this.mOrdonnee += 15;
    this.setQuadrillageHorizontal();
    this.dessinerEchelleVerticale(graphics, this.mOrdonnee, 10, 100, "%");
    this.dessinerEchelleHorizontale(graphics, this.mOrdonnee, size, 0, items, "%");
    this.drawRectangles(graphics, this.mOrdonnee, pourcentages, size, hachure);
    this.mOrdonnee += this.getHauteurEchelle() + 25;
}

private void drawRectangles(Graphics graphics, int ordonnee, Vector pourcentages, int nombre, boolean hachure) {
    if (nombre == 0) {
        return;
    }
    int hauteurEchelle = this.getHauteurEchelle();
    int abscisseEchelle = this.getAbscisseEchelle();
    // Each column gets an equal share of the scale, the bar half of it, and a quarter-column
    // offset to centre it: 490 px over 7 items gives 70 px columns with 35 px bars starting 17 px
    // in. The bar top is ordonnee + hauteurEchelle minus its pixel height, so bars rise from the
    // scale's base.
    int largeurColonne = Math.round(this.getLargeurEchelle() / nombre);
    int largeurBarre = Math.round(largeurColonne / 2);
    int decalage = Math.round(largeurColonne / 4);
    for (int index = 0; index < pourcentages.size(); ++index) {
        int pixelPourPourcentage = this.getPixelPourPourcentage(((Float)pourcentages.elementAt(index)).floatValue(), hauteurEchelle);
        AbstractionGraph_A.dessineRectangleHachureVerticale(graphics, abscisseEchelle + decalage, ordonnee + hauteurEchelle - pixelPourPourcentage, largeurBarre, pixelPourPourcentage, hachure);
        abscisseEchelle += largeurColonne;
    }
}

/**
 * Labels and percentages are built as two vectors in mDonnees order, so one index refers to the
 * same BilanItem in both.
 */
private Vector getListeItem() {
    Vector liste = new Vector();
    for (int index = 0; index < this.mDonnees.size(); ++index) {
        liste.addElement(((BilanItem)this.mDonnees.elementAt(index)).getItem());
    }
    return liste;
}

private Vector getListePourcentage() {
    Vector liste = new Vector();
    for (int index = 0; index < this.mDonnees.size(); ++index) {
        BilanItem item = (BilanItem)this.mDonnees.elementAt(index);
        // Percentages are boxed as Float because drawRectangles casts the elements back to Float.
        liste.addElement(new Float(item.getPourcentage()));
    }
    return liste;
}

private int[] trouverTailleGraphique() {
    int bord = 10;
    int zero = 0;
    int[] taille = new int[2];
    int decalage = Math.round(this.getTaillePixel("Résultats conformes au filtre") / 2);
    // Each graph is allotted 90 px beyond the scale height, 276 px with the 186 px scale, so three
    // graphs ask for 828 px.
    int hauteurGraphique = 90 + this.getHauteurEchelle();
    int hauteurTotale = this.mNbGraphs * hauteurGraphique;
    taille[0] = this.getLargeurEchelle() + decalage + 20;
    taille[1] = hauteurTotale;
    return taille;
}

private int trouveMaxPixel() {
    int max = 0;
    for (int index = 0; index < this.mDonnees.size(); ++index) {
        int taillePixel = this.getTaillePixel(((BilanItem)this.mDonnees.elementAt(index)).getItem());
        if (taillePixel <= max) continue;
        max = taillePixel;
    }
    return max;
}

public String trouveLegende(Object o) {
    return ((BilanItem)o).getLegende();
}

protected ObjetAImprimer creerImpression(JComponent component) {
    int[] tailleInitiale = new int[2];
    // The component must be a GraphBilanItem; its own graph count and scale width set the printed
    // size.
    int[] tailleGraphique = ((GraphBilanItem)component).trouverTailleGraphique();
    ObjetAImprimer objet = this.creerComposantAImprimer(component);
    objet.setTaillePresentation(tailleGraphique);
    return objet;
}

protected AbstractionGraph_A creerGraphique(Vector donnees, String legende) {
    return null;
}

protected String getTitreHistogramme(int i) {
    return null;
}

/**
 * Affects only later paints; mNbGraphs and the preferred size keep the values computed in the
 * constructor.
 */
public void setMNbItemsParGraph(int i) {
    mNbItemsParGraph = i;
}
}
