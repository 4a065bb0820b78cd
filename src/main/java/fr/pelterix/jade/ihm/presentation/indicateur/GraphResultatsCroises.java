package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurResultatsCroises;
import fr.pelterix.jade.ihm.abstraction.indicateur.ElevesParPoint;
import fr.pelterix.jade.ihm.abstraction.indicateur.ElevesParResultat;
import fr.pelterix.outils.utilitaires.ObjetAImprimer;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComponent;

/**
 ** Nuage de points croisant les résultats des élèves sur deux champs.
 ** Un clic près d'un point affiche la liste des élèves correspondants.
 */
public class GraphResultatsCroises extends AbstractionGraph_A implements MouseListener {
/**
 ** Espace pour afficher le nom des élèves
 */
private static final int X_BORD						= 10;
/**
 ** espace vertical entre les éléments du graphique
 */
private static final int ESPACE						= 15;
/**
 ** abscisse de l'echelle
 */
private static final int X_ECHELLE					= 60;
/**
 ** facteur qui réduit la taille totale pour permettre d'admettre une
 ** marge
 */
private static final double FACTEUR					=  0.6666;
/**
 ** espace vertical avant dessin graphique
 */
private static final int Y_BORD						= 10;
/**
 ** taille maximale des libellés de champ
 */
private static final int STRING_TAILLE_MAX			= 40;
/**
 ** taille d'un point
 */
private static final int DISTANCE					= 5;
/**
 ** distance entre un point et son libellé
 */
private static final int POINT_LIBELLE				= 10;
/**
 ** hauteur du graphique en  couleur
 */
private static final int HAUTEUR					= 422;
/**
 **  largeur du graphique en  couleur
 */
private static final int LARGEUR					= 600;
/**
 ** nombre de pixel entre deux lignes d'élèves
 */
private static final int INTERLIGNE = 3;
/**
 **  Chaîne de caractères des légendes
 */
private static final String CHAMP 				= "Champ(s) ou groupe d'items de ";
/**
 **  Chaîne de caractères des légendes
 */
private static final String ITEM 				= " items";
/**
 **  Chaîne de caractères des légendes
 */
private static final String TIRET 				= " - ";
/**
 **  Chaîne de caractères des graduations
 */
private static final String POURCENT 			= "%";
/**
 ** Indicateur fournissant les données
 */
private AbstractionIndicateurResultatsCroises mIndicateur;
private Vector mPoints;
/**
 ** point sélectionné par le dernier clic
 */
private ElevesParPoint mElevesParPoint;
private int mY;
private int mNbMaxElevesParPoint;
private int mHauteurMaxListeEleves;

/**
 **
 ** Constructeur de la classe GraphResultatsCroises pour l'affichage à l'écran.
 */
public GraphResultatsCroises (AbstractionIndicateurResultatsCroises indicateur, PresentationIndicateur_A presentation) {
	this(indicateur, presentation, false);
}
/**
 **
 ** Constructeur de la classe GraphResultatsCroises.
 */
public GraphResultatsCroises (AbstractionIndicateurResultatsCroises indicateur, PresentationIndicateur_A presentation, boolean impression) {
	super(indicateur.getDonnees());
	setImpression(impression);
	setPresentation(presentation);
	mIndicateur = indicateur;
	mElevesParPoint = null;
	addMouseListener(this);
	//convertion des donnees
	mPoints = convertirResultatPoint();
	//Comptons le nombre maximal d'élève dans un point
	mNbMaxElevesParPoint = 0;
	for(int i = 0; i < mPoints.size(); i++) {
		ElevesParPoint pElevesParPoint = (ElevesParPoint) mPoints.elementAt(i);
		if(pElevesParPoint.getNombreEleves() > mNbMaxElevesParPoint) {
			mNbMaxElevesParPoint = pElevesParPoint.getNombreEleves();
		}
	}
	//hauteur de la zone où l'utilisateur va defiler la liste
	mHauteurMaxListeEleves = mNbMaxElevesParPoint * (Style.getPoliceTexteNormal().getSize() + INTERLIGNE);
	// The print copy never shows a list, so no space is reserved for it.
	if(impression) {
		mHauteurMaxListeEleves = 0;
	}
	//definition de la taille du graphique
	setPreferredSize(new Dimension(Math.round(LARGEUR * 3 / 4), Math.round(HAUTEUR * 3 / 4) + mHauteurMaxListeEleves));
	setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
}
/**
 **
 ** Déclenche le tracé du graphique.
 */
public void paintComponent(Graphics g){
	super.paintComponent(g);
	mY = Y_BORD;
	// Two thirds of the height left after the list zone. Example: 376 - 60 = 316, and 316 * 0.6666
	// gives 211.
	setHauteurEchelle((int) Math.round((getSize().height - mHauteurMaxListeEleves) * FACTEUR));
	// On retire la marge de debut a l'écran, et la même en fin
	setLargeurEchelle((int)Math.round(getSize().width * FACTEUR));
	setAbscisseEchelle(X_ECHELLE);
	dessinerGraph(g);
	// A print copy is built only on the first screen paint. mImpression then blocks further copies
	// on repaint.
	if(!mImpression){
		ajouterComposant(creerImpression(new GraphResultatsCroises(mIndicateur, mPresentation, true)));
	}
	mImpression = true;
}
private void dessinerGraph( Graphics g) {
	
	mY += ESPACE;
	setLegendes(g);
	
	mY += ESPACE;
	dessinerEchelleVerticale(g, mY, POINT_LIBELLE, 100, "%");
	dessinerEchelleHorizontale(g, mY, POINT_LIBELLE, 100, null, "%");
	
	// mY must reach the scale baseline before points are converted, because y = mY - pixel.
	// Converting again on each paint also picks up size changes.
	mY += getHauteurEchelle();
	mPoints = convertirResultatPoint();
	tracerPoints(g);
	mY += ESPACE * 4;
	if(mElevesParPoint != null) { // Si un point a été sélectionné par un clic, on affiche la liste des élèves
		afficherTousLesEleves(g, mElevesParPoint);
	}
	
}
/**
 * The print size leaves out the student list zone.
 */
public ObjetAImprimer creerImpression(JComponent composant) {
	ObjetAImprimer composantAImprimer = creerComposantAImprimer(composant);
	int longueur = Math.round(LARGEUR * 3 / 4);
	int largeur = Math.round(HAUTEUR * 3 / 4);
	int[] tailleGraphique = {longueur, largeur};
	composantAImprimer.setTaillePresentation(tailleGraphique);
	return composantAImprimer;
}
/**
 **
 ** cherche et dessine les légendes des deux axes.
 */
private void setLegendes(Graphics g) {
	// on recherche les disciplines 1,2 de l' indicateur
	String legende1 = mIndicateur.getDiscipline1();
	String legende2 = mIndicateur.getDiscipline2();
	// on tronque si besoin les champs
	String champ1 = testTronqueLibelle(mIndicateur.getChamp1(), STRING_TAILLE_MAX, "...");
	String champ2 = testTronqueLibelle(mIndicateur.getChamp2(), STRING_TAILLE_MAX, "...");
	//nombre des items
	int nombre1 = mIndicateur.getNombreItem1();
	int nombre2 = mIndicateur.getNombreItem2();
	// Result 2 is plotted on the vertical axis, so its legend goes at the top left. The result 1
	// legend is right-aligned below the horizontal scale.
	String l2Intel = CHAMP + legende2 +TIRET+ champ2 + TIRET +  nombre2 + ITEM;
	String l1Intel = CHAMP + legende1 +TIRET+ champ1 + TIRET +  nombre1 + ITEM;
	//on affiche les légendes
	g.drawString (l2Intel, X_BORD, mY );
	int taille = getTaillePixel(l1Intel);
	g.drawString (l1Intel, (getAbscisseEchelle() + getLargeurEchelle()) - taille, (mY +  getHauteurEchelle() + 45));
}
/**
 **
 ** convertit les ElevesParResultat en points.
 */
private Vector convertirResultatPoint() {

	Vector points = new Vector();

	for(int i = 0; i < mDonnees.size(); i++) {
		ElevesParResultat pElevesParResultat = (ElevesParResultat) mDonnees.elementAt(i);
		//Nombre de réussites obtenus par le ou les élèves
		float pf_nombre1 = pElevesParResultat.getResultat1();
		float pf_nombre2 = pElevesParResultat.getResultat2();
		//conversion de ces nombres en pixels
		int x = getPixelPourPourcentage(pf_nombre1, getLargeurEchelle());
		x += getAbscisseEchelle();
		// Screen y grows downward, so the value is subtracted from the baseline.
		int y = getPixelPourPourcentage(pf_nombre2, getHauteurEchelle());
		y = mY - y;
		ElevesParPoint pElevesParPoint = new ElevesParPoint(x, y);
		pElevesParPoint.setEleves(pElevesParResultat.getEleves());
		points.addElement(pElevesParPoint);
	}
	return points;
}
private void tracerPoints(Graphics g){
	
	for(int i = 0; i < mPoints.size(); i++) {
		ElevesParPoint pElevesParPoint = (ElevesParPoint) mPoints.elementAt(i);
		int pX = pElevesParPoint.getAbscisse();
		int pY = pElevesParPoint.getOrdonnee();
		// Tracé d'un cercle de définition 5 pixels.
		g.fillOval(pX, pY - DISTANCE, DISTANCE, DISTANCE);
		//on affiche le libelle
		g.drawString (pElevesParPoint.getNombreEleves()+"", pX + POINT_LIBELLE, pY);
	}
	
}
/**
 **
 ** renvoie le point le plus proche du clic courant, à moins de 10 pixels.
 ** Cette methode n'est utilisee que lors d'un clic, on peut se permettre un
 ** parcours du tableau
 ** @param p Point représentant les coordonnées du clic de l'utilisateur
 */
private ElevesParPoint trouverPointsProcheClic(Point p) {
	ElevesParPoint pElevesParPoint = null;
	
	// A point is kept only if it is strictly closer than 10 pixels. If none qualifies, the result
	// is null.
	double pf_distanceMinimale = POINT_LIBELLE;
	
	for (int i = 0; i < mPoints.size() ; i++) {
		ElevesParPoint pEP = (ElevesParPoint) mPoints.elementAt(i);
		double pf_distance = pEP.distance(p);
		if (pf_distance < pf_distanceMinimale){
			pf_distanceMinimale = pf_distance;
			pElevesParPoint = pEP;
		}
	}
	
	return pElevesParPoint;
	
}
/**
 **
 ** Affiche le nom de tous les élèves se trouvant au point sélectionné.
 */
private void afficherTousLesEleves(Graphics g, ElevesParPoint pElevesParPoint) {
	mY = afficherElevesPoint(g, pElevesParPoint, mY);
}
/**
 **
 ** Affiche le nom du ou des élèves lies au point courant.
 */
private int afficherElevesPoint(Graphics g, ElevesParPoint pElevesParPoint, int y) {
	// Affichage des libellés
	for (int j = 0; j < pElevesParPoint.getNombreEleves(); j++) {
		g.drawString (pElevesParPoint.getEleve(j), X_BORD, y);
		// Same line step as the height reserved in the constructor, so the longest list fits.
		y += Style.getPoliceTexteNormal().getSize()  + INTERLIGNE;
	}
	
	return y;
	
}
public String trouveLegende(Object o) {
	return (String)o;
}
/**
 **
 ** Clic sur le graphique pour afficher la liste d'élèves du point le plus proche.
 */
public void mouseClicked(MouseEvent e) {
	// A click far from every point sets null, which hides the list on the next repaint.
	mElevesParPoint = trouverPointsProcheClic (e.getPoint ());
	repaint();
}
/**
 **
 ** methode de l'interface MouseListener
 */
public void mouseEntered(MouseEvent e) {
	
}
/**
 **
 ** methode de l'interface MouseListener
 */
public void mouseExited(MouseEvent e) {}
/**
 **
 ** methode de l'interface MouseListener
 */
public void mouseReleased(MouseEvent e) {}
/**
 **
 ** methode de l'interface MouseListener
 */
public void mousePressed(MouseEvent e) {}
protected String getTitreHistogramme(int i) {
	return null;
}
protected AbstractionGraph_A creerGraphique(Vector x, String y) {
	return null;
}
}
