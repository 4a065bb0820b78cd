package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurDispersion;

import java.util.Vector;

/**
 * <B>Description : </B> Classe de présentation des taux de dispersion au travers de graphiques<BR>
 */
public class PresentationGraphiqueDispersion extends PresentationIndicateur_A {

	/**
	 * The graph is built here, right after super(), so mIndicateur already holds the dispersion
	 * indicator.
	 */
	public PresentationGraphiqueDispersion(AbstractionIndicateurDispersion indicateur) {
		super(indicateur);
		// Création du graphique en fonction des données
		creerDescription();
	}

	protected void initialiserBandeau() {
		int cpt=0;
		mBandeau[cpt++] = getNomFiltre();
		mBandeau[cpt++] = getNomEvaluation();
		mBandeau[cpt++] = getNomDiscipline();
	}

	// Création du graphique à partir des données
	protected void creerDescription() {
		// Récupération du graphique
		Vector vDonnees = mIndicateur.getDonnees();
		// Impression is switched off before the graph is registered and handed to the superclass.
		GraphDispersion graph = new GraphDispersion(vDonnees, this);
		graph.setImpression(false);
		setGraphique(graph);
		super.creerDescription(graph);
	}

}
