package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.LigneSynthese;
import fr.pelterix.outils.utilitaires.ObjetAImprimer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

/**
 ** Représente graphiquement l'indicateur "Synthèse des réponses"
 ** grace à une serie de diagrammes en barre pour chaque discipline et critères.
 */
public class GraphSynthese extends AbstractionGraph_A {
public static final String DISCIPLINE = "Discipline : ";
private Vector mDonneesHistogrammesPourDiscipline;
private Vector mNomsHistogrammes;
/**
 ** Constructeur de GraphSynthese.
 */
public GraphSynthese(Vector donnees, PresentationIndicateur_A presentation) {
	this(donnees, presentation, null, null);
}
/**
 ** Constructeur de GraphSynthese.
 */
private GraphSynthese(Vector donnees, PresentationIndicateur_A presentation, Vector donneesDiscipline, String nom) {
	super(donnees);
	setPresentation(presentation);
	mDonneesHistogrammesPourDiscipline = new Vector();
	mNomsHistogrammes = new Vector();
	// On est dans le premier composant : on calcule les données a afficher
	if(donneesDiscipline == null){
		calculerGraphique();
	}
	else {
		mDonneesHistogrammesPourDiscipline.addElement(donneesDiscipline);
		mNomsHistogrammes.addElement(nom);
	}
	setPreferredSize(new Dimension(420, trouverHauteurHistogrammes(mDonneesHistogrammesPourDiscipline)));
}
private void calculerGraphique() {
	Vector vecteurAvecDiscipline = new Vector();
	String disciplinePrecedente = "";

	for (int i = 0; i < mDonnees.size(); i++) {
		//recuperation des données
		LigneSynthese ligneSynthese = (LigneSynthese)mDonnees.elementAt(i);
		DonneesHistogramme donnees = null;
		//cas d'une discipline
		if(ligneSynthese.estDiscipline()){
			// A discipline line gets a prefixed label and is always flagged true.
			donnees = new DonneesHistogramme(DISCIPLINE + ligneSynthese.getLibelle(), true, ligneSynthese.getPourcentageGroupe(), ligneSynthese.getPourcentageEtablissement());
		} // if
		else {
			donnees = new DonneesHistogramme(ligneSynthese.getLibelle(), ligneSynthese.estChamp(), ligneSynthese.getPourcentageGroupe(), ligneSynthese.getPourcentageEtablissement());
		}// else
		//est on sur la dernière ligne
		boolean derniereLigne = (i == mDonnees.size() -1);
		//discipline de la ligne suivante
		String disciplineSuivante = "";
		// Lines must be grouped by discipline and in a row. A group closes when the next line's
		// discipline differs, so a discipline split across the data gives two groups.
		if(!derniereLigne) {
			LigneSynthese ligneSuivante = (LigneSynthese)mDonnees.elementAt(i +1);
			disciplineSuivante = ligneSuivante.getDiscipline();
		}// if
		vecteurAvecDiscipline.addElement(donnees);
		//cas d'une discipline
		if(ligneSynthese.estDiscipline()){
			//separation visuelle
			vecteurAvecDiscipline.addElement(new DonneesHistogramme("", false, -1, -1));
		}// if
		//changement de discipline
		if(!ligneSynthese.getDiscipline().equals(disciplineSuivante)) {
			//affichage d'une discipline et histogrammes
			mDonneesHistogrammesPourDiscipline.addElement(vecteurAvecDiscipline);
			mNomsHistogrammes.addElement(ligneSynthese.getDiscipline());
			creerGraphiquesPourImpression(vecteurAvecDiscipline , ligneSynthese.getDiscipline());
			//re-initialisation
			if(!derniereLigne){
				vecteurAvecDiscipline = new Vector();
			}// if
		}//if
	}
}
public void paintComponent(Graphics g) {
	super.paintComponent(g);
	// Only the establishment reference is drawn here, with no class reference.
	dessinerHistogrammesRegroupes(g, mDonneesHistogrammesPourDiscipline, "Etablissement", null);
}
public String trouveLegende(Object o) {
	return ((DonneesHistogramme)o).getLibelle();
}
protected ObjetAImprimer creerImpression(JComponent composant) {
	return creerImpression(composant, mDonneesHistogrammesPourDiscipline);
}
protected AbstractionGraph_A creerGraphique(Vector donneesHistogrammes, String nom) {
	// A print copy built with a single discipline group and its name.
	return new GraphSynthese(null, mPresentation, donneesHistogrammes, nom);
}
protected String getTitreHistogramme(int i) {
	return null;
}
}
