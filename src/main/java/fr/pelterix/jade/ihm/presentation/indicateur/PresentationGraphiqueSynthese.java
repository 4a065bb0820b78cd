package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurSynthese;

import java.util.Vector;

/**
 * <B>Description : </B> Classe de présentation des synthèse des réussites au travers de graphiques<BR>
 */
public class PresentationGraphiqueSynthese extends PresentationIndicateur_A {

	/**
	 * The graph is built here, once super() has stored the indicator in mIndicateur.
	 */
	public PresentationGraphiqueSynthese(AbstractionIndicateurSynthese indicateur) {
		super(indicateur);
		// Création du graphique en fonction des données
		creerDescription();
	}

	protected void initialiserBandeau() {
		int cpt=0;
		mBandeau[cpt++] = getNomFiltre();
		mBandeau[cpt++] = getNomEvaluation();
		// The third slot holds the detail level, where most other graphs put the discipline.
		mBandeau[cpt++] = getNiveauDetail();
	}

	// Création du graphique à partir des données
	protected void creerDescription() {
		// Récupération du graphique
		Vector vDonnees = mIndicateur.getDonnees();
		GraphSynthese graph = new GraphSynthese(vDonnees, this);
		graph.setImpression(false);
		setGraphique(graph);
		super.creerDescription(graph);
	}

}
