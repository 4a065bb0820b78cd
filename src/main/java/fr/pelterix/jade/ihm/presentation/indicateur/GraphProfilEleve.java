/*
 * Builds and draws a series of per-pupil histograms for a pupil-profile indicator. The public
 * constructor runs calculerGraphique over a range of pupils. For each pupil it steps the
 * indicator, the pupil profile and optionally the class profile in lockstep to make one list of
 * histogram bars, stores it with a display name in two parallel vectors, and registers a print
 * copy. paintComponent draws all stored lists grouped, adding establishment and class reference
 * values when the indicator enables them. creerGraphique uses the private constructor to build
 * one-pupil components from an already computed list.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurProfilEleve;
import fr.pelterix.jade.ihm.abstraction.indicateur.ProfilGroupItem;
import fr.pelterix.outils.utilitaires.ObjetAImprimer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

/**
 ** Représente graphiquement l'indicateur "Profil des acquisitions des élèves"
 ** grace à une serie de diagrammes pour chaque élève.
 */
public class GraphProfilEleve extends AbstractionGraph_A {
private AbstractionIndicateurProfilEleve mIndicateur;
private Color mCouleur;

private Vector mDonneesHistogrammesPourGroupe;
private Vector mNomsHistogrammes;
/**
 ** Constructeur de GraphProfilEleve.
 */
public GraphProfilEleve(Vector donnees, AbstractionIndicateurProfilEleve indicateur, Color couleur,  PresentationIndicateur_A presentation) {
	// Passing null group data sends construction down the computing branch.
	this(donnees, indicateur, couleur, presentation, null, null);
}
/**
 ** Constructeur de GraphProfilEleve.
 */
private GraphProfilEleve(Vector donnees, AbstractionIndicateurProfilEleve indicateur, Color couleur,  PresentationIndicateur_A presentation, Vector donneesGroupe, String nom) {
	super(donnees);
	setPresentation(presentation);
	mIndicateur = indicateur;
	// couleurs
	setSecondeCouleur(couleur);
	mCouleur = couleur;
	mDonneesHistogrammesPourGroupe = new Vector();
	mNomsHistogrammes = new Vector();
	// A non-null list marks a one-pupil print copy: it stores that list and its name and skips
	// calculerGraphique, which reads mDonnees.
	if(donneesGroupe == null){
		// On est dans le premier composant : on calcule les données a afficher
		calculerGraphique();
	}
	else {
		// On est dans le deuxieme composant : on dessine directement le graphique
		mDonneesHistogrammesPourGroupe.addElement(donneesGroupe);
		mNomsHistogrammes.addElement(nom);
	}
	setPreferredSize(new Dimension(420, trouverHauteurHistogrammes(mDonneesHistogrammesPourGroupe)));
}
private void calculerGraphique() {
	// Holds a half-open pupil index range [start, end); with no indicator sequence and 12 pupils
	// it is 0 to 12.
	int[] sequence = new int[2];
	if (mIndicateur.getSequence() == null) {
		sequence[0] = 0;
		sequence[1] = mDonnees.size();
	}
	else {
		sequence[0] = mIndicateur.getSequence()[0];
		sequence[1] = mIndicateur.getSequence()[1];
	}
	for (int i = sequence[0]; i < sequence[1]; i++) {
		//pour chaque élève
		ProfilGroupItem groupe = (ProfilGroupItem) mDonnees.elementAt(i);
		// Both cursors go back to the start because creerDonneesHistogrammes advances them;
		// otherwise the next pupil would begin where the previous one stopped.
		groupe.positionnerDebut();
		mIndicateur.positionnerDebut();
		Vector donneesHistogrammes = creerDonneesHistogrammes(groupe);
		mDonneesHistogrammesPourGroupe.addElement(donneesHistogrammes);
		// When the first name is a single space, the name is cut to 10 characters plus "..."; the
		// same label goes to the print copy.
		mNomsHistogrammes.addElement((groupe.getPrenom().equals(" ")? Utilitaire.tronque(groupe.getNom(), 10) +"..." : groupe.getNom()));
		creerGraphiquesPourImpression(donneesHistogrammes, groupe.getPrenom().equals(" ")? Utilitaire.tronque(groupe.getNom(), 10) +"..." : groupe.getNom());
	}
}
public void paintComponent(Graphics g) {
	super.paintComponent(g);
	boolean referenceClasse = mIndicateur.estReferenceClasse();
	boolean referenceEtablissement = mIndicateur.estReferenceEtablissement();
	// A null label leaves that reference out of the drawing.
	dessinerHistogrammesRegroupes(g, mDonneesHistogrammesPourGroupe, (referenceEtablissement? "Etablissement" : null), (referenceClasse? "Classe" : null));
}
private Vector creerDonneesHistogrammes(ProfilGroupItem groupe) {
	//travail sur profil classe
	ProfilGroupItem profilClasse = mIndicateur.getClasse(groupe);
	boolean referenceClasse = mIndicateur.estReferenceClasse();
	boolean referenceEtablissement = mIndicateur.estReferenceEtablissement();
	Vector donneesHistogramme = new Vector();
	if(referenceClasse) {
		profilClasse.positionnerDebut();
	}
	for (int i = 0; i < mIndicateur.donnerNombreElement(); i++) {
		//pour chaque champ
		float pourcentageClasse = -1;
		if (referenceClasse) {
			//pour chaque champ de la classe
			pourcentageClasse = profilClasse.getPourcentageReussites();
		}
		float pourcentageEtablissement = -1;
		if (referenceEtablissement) {
			pourcentageEtablissement = mIndicateur.getEtablissement().getPourcentageReussites();
		}
		DonneesHistogramme histogramme = new DonneesHistogramme(mIndicateur.getLibelle(), mIndicateur.estDiscipline(), groupe.getPourcentageReussites(), pourcentageEtablissement, pourcentageClasse);
		
		if(referenceClasse) {
			profilClasse.positionnerSuivant();
		}
		donneesHistogramme.addElement(histogramme);
		// The indicator and the pupil advance together, as the class profile does above, so each
		// bar pairs the same field across all cursors.
		mIndicateur.positionnerSuivant();
		groupe.positionnerSuivant();
	}
	return donneesHistogramme;
}
protected String trouveLegende(Object o) {
	return ((DonneesHistogramme) o).getLibelle();
}
protected ObjetAImprimer creerImpression(JComponent composant) {
	return creerImpression(composant, mDonneesHistogrammesPourGroupe);
}
protected AbstractionGraph_A creerGraphique(Vector donneesHistogrammes, String nom) {
	return new GraphProfilEleve(null, mIndicateur, mCouleur, mPresentation, donneesHistogrammes, nom);
}
protected String getTitreHistogramme(int i) {
	// Index i points into mNomsHistogrammes, which runs parallel to
	// mDonneesHistogrammesPourGroupe.
	return "Elève : " + ((String)mNomsHistogrammes.elementAt(i));
}
public AbstractionIndicateurProfilEleve getIndicateur() {
	return mIndicateur;
}
}
