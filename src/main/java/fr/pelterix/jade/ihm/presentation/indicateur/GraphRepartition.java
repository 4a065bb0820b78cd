package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.LigneRepartition;
import fr.pelterix.outils.utilitaires.ObjetAImprimer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

/**
 ** Cette classe représente la répartition des réponses des élèves
 ** par champ sous la forme de diagramme en barres.
 */
public class GraphRepartition extends AbstractionGraph_A {
/**
 **  nombre d'echelons pour la graduation d'une echelle
 */
private static final int ECHELON = 5;    
/**
 **  espace entre les graphiques
 */
private static final int ESPACE_ENTRE_GRAPHIQUE = 25;
/**
 **  espace vertical avant dessin graphique
 */
private static final int Y_BORD = 10;   
/**
 **  espace entre l'echelle et la legende de l'echelle
 */
private static final int ESPACE_ECHELLE_LEGENDE = 40;
/**
 **  espace entre l'echelle et la graduation de l'echelle
 */
private static final int ESPACE_ECHELLE_GRADUATION = 5;  
/**
 **  largeur du panneau initial et du graphique à imprimer
 */
private static final int LARGEUR = 422;
/**
 **  espace horizontal avant dessin graphique
 */
private static final int X_BORD = 10;
/**
 ** espace vertical entre les graphiques
 */
private static final int ESPACE = 15;
/**
 ** numérateur du rapport 3/4 appliqué à la largeur disponible pour
 ** admettre une marge
 */
private static final int FACTEUR = 3;
/**
 ** Chaîne de caractères de la légende verticale
 */
private static final String LEGENDE_VERTICALE = "Pourcentage d'élèves";
/**
 **  chaîne de caractères de la légende horizontale.
 */
private static final String LEGENDE_HORIZONTALE ="Pourcentage de réponses conformes au filtre";
/**
 ** chaîne de caractères de la légende horizontale : le nombre d'items
 */
private static final String PARENTHESE_OUVRANTE = "( ";    
/**
 **  chaîne de caractères de la légende horizontale : le nombre d'items
 */
private static final String PARENTHESE_FERMANTE = " )";
/**
 **  Chaîne de caractères de la légende horizontale
 */
private static final String ITEM = " items";
/**
 **  position courante sur l'axe Vertical
 */
private int mY;    
/**
 ** Couleur du tracé des moyennes
 */
private Color mCouleur1;                    
/**
 ** Couleur du tracé des médianes
 */
private Color mCouleur2;

/**
 ** Constructeur de la classe GraphRepartition
 */
public GraphRepartition(Vector donnees, Color couleur1, Color couleur2, PresentationIndicateur_A presentation) {
	super(donnees);
	mCouleur1 = couleur1;
	mCouleur2 = couleur2;
	setPresentation(presentation);
	setSecondeCouleur(couleur1);
	setTroisiemeCouleur(couleur2);
	// Fixed scale height of 140 pixels. trouverHauteurGraphique also depends on it when the
	// preferred size is set.
	setHauteurEchelle(140);
	setPreferredSize(new Dimension(LARGEUR, trouverHauteurTousGraphique()));
}
public  void paintComponent(Graphics g) {
	super.paintComponent(g);
	Vector barres = new Vector();
	getCouleur(g);
	// Assignation de la place pour la graduation verticale.
	setAbscisseEchelle(Math.round(getTaillePixel(LEGENDE_VERTICALE) / 2));
	// On retire la marge de debut a l'écran, et la même en fin
	setLargeurEchelle(Math.round((getSize().width - getAbscisseEchelle()) * FACTEUR / 4)); 
	// mY is reset on every paint because dessinerGraph moves it down. Without the reset, each
	// repaint would draw lower.
	mY = Y_BORD;
	//si l'indicateur possede plusieurs disciplines
	for (int i = 0; i < mDonnees.size(); i++) {
		LigneRepartition repartition = (LigneRepartition) mDonnees.elementAt(i);
		dessinerGraph(g, repartition, getComposantPourImprimer());
		// Print copies, one per line, are built only on the first screen paint. mImpression is
		// then set so repaints do not add them again. Each copy is flagged as print, so it never
		// builds copies of its own.
		if(!mImpression){
			Vector donneesHistogrammes = new Vector();
			donneesHistogrammes.addElement(repartition);
			GraphRepartition graph = new GraphRepartition(donneesHistogrammes, mCouleur1, mCouleur2, mPresentation);
			graph.setImpression(true);
			graph.setComposantPourImprimer(true);
			ajouterComposant(creerImpression(graph));
		}
	}
	mImpression = true;
}
/**
 ** Dessine le graphique d'une discipline à la position courante.
 */
private void dessinerGraph( Graphics g, LigneRepartition repartition, boolean composantPourImprimer) {
	//on affiche le nom discipline
	mY += ESPACE;
	g.drawString(repartition.getDiscipline(), X_BORD, mY);
	mY += ESPACE;
	//dessin des  sous legendes
	setLegendes(g);
	//dessin du nombre d items
	String nombreItems = PARENTHESE_OUVRANTE + repartition.getNombreItem() + ITEM + PARENTHESE_FERMANTE;
	int taille = getTaillePixel(nombreItems);
	// The item count is right-aligned on the end of the scale, below the scale and its legend.
	g.drawString (nombreItems, (getAbscisseEchelle() + getLargeurEchelle()) - taille, (mY + getHauteurEchelle() + ESPACE_ECHELLE_LEGENDE + Y_BORD));
	mY += ESPACE;
	dessinerEchelleVerticale(g, mY, 4, 100, "%");
	dessinerEchelleHorizontale(g, mY, 10, 100, null, "%");
	traceValeurs(g, repartition.getPoints(), composantPourImprimer);
	traceDroite(g, repartition.getMoyenne(), getSecondeCouleur(), 0, 0);
	// The median label is moved down by ESPACE and uses symbol 2, so it does not overlap the mean
	// label.
	traceDroite(g, repartition.getMediane(), getTroisiemeCouleur(), ESPACE, 2);
	mY += getHauteurEchelle() + 30;
	mY += dessinerLegendes(g, mY, "Moyenne", "Médiane");
	mY += ESPACE + 10;
}
/**
 ** Trace une barre hachurée pour chaque tranche de la répartition.
 */ 
private void traceValeurs(Graphics g, float[] points, boolean composantPourImprimer) {
	//récupération des paramètres classiques
	int abscisse = getAbscisseEchelle();
	int hauteur = getHauteurEchelle();
	int largeur = getLargeurEchelle();
	// On dessine une barre pour chaque point de 10 représentant entre 1 et 10 nombres réussis
	for (int i = 0; i < points.length; i++) { //boucle sur le nombre de points 10
		float pourcentage = points[i];//recuperation du pourcentage
		// A zero slice gets no bar and no label.
		if ( pourcentage != 0 ) {
			// Each bar is a tenth of the scale width, by integer division. Example: 330 gives 33.
			// More than 10 points would run past the scale.
			int l 			= Math.round(largeur/10);
			// Example: 25% of a 140-pixel scale gives a 35-pixel bar.
			int h 			= Math.round((pourcentage * hauteur) / 100);
			int x 			= abscisse + (i * l);
			
			// The top is placed at baseline minus height, so the bar rises from the baseline at mY
			// + hauteur.
			AbstractionGraph_A.dessineRectangleHachureVerticale(g, x, ((Math.round(mY) + hauteur) - h), l, h, composantPourImprimer);
			String texte    = pourcentage +"%";
			g.drawString(texte, x, (mY + hauteur - h -ESPACE_ECHELLE_GRADUATION));
		}
	}
	//remodification de la couleur
	g.setColor(getSecondeCouleur());
}
/**
 ** positionnement des textes légendes et autre paramètres pour un affichage correct
 ** des échelles horizontale et verticale.
 */
private void setLegendes(Graphics g) {
	setLegendeVerticale(g, LEGENDE_VERTICALE, mY);
	setLegendeHorizontale(g, LEGENDE_HORIZONTALE, mY);
}
/**
 ** Trace une droite verticale à l'abscisse de la valeur.
 ** (pour la moyenne et la médiane)
 */
private void traceDroite(Graphics g, float valeur, Color couleur, int delta, int forme) {
	g.setColor(couleur);
	int absc = getAbscisseEchelle();
	int ho = getHauteurEchelle();
	int la = getLargeurEchelle();
	// Baseline of the scale. The line is drawn from there up to the top of the scale.
	int or = mY + ho;
	int x = absc + getPixelPourPourcentage(valeur, la);
	g.drawLine(x, or, x, or - ho);
	String st = valeur + "%";
	//symbole
	dessinerSymbole(g, x, or - ho, forme);
	//texte
	int taille = getHauteurPixel();
	g.drawString (st, x + ESPACE_ECHELLE_GRADUATION, mY + taille + delta);
	getCouleur(g); 
}
/**
 ** Renvoie la hauteur totale des graphiques.
 */
private int trouverHauteurTousGraphique() {
	// Example: with a 140-pixel scale, each graph takes 3*15 + 5 + 40 + 25 + 140 = 255, so two
	// lines need 10 + 510 = 520 pixels.
	return ((Y_BORD) + mDonnees.size() * trouverHauteurGraphique());
}
/**
 ** Renvoie la hauteur d'un graphique.
 */
private int trouverHauteurGraphique() {
	return (3 * ESPACE + ESPACE_ECHELLE_GRADUATION + ESPACE_ECHELLE_LEGENDE + ESPACE_ENTRE_GRAPHIQUE + getHauteurEchelle());
}
protected String trouveLegende(Object o) {
	return (String)o;
}
protected ObjetAImprimer creerImpression(JComponent composant) {
	// Print copies hold a single line, so the print size is the fixed 422 width by the height of
	// one graph.
	int largeur = LARGEUR;
	int hauteur =  trouverHauteurGraphique(); 
	ObjetAImprimer composantAImprimer = creerComposantAImprimer(composant);
	int[] tailleGraphique = {largeur, hauteur};
	composantAImprimer.setTaillePresentation(tailleGraphique);
	return composantAImprimer;
}
protected String getTitreHistogramme(int i) {
	return null;
}
protected AbstractionGraph_A creerGraphique(Vector x, String y) {
	return null;
}
}
