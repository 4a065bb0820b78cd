package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurResultatsCroises;

/**
 * <B>Description : </B> Classe de présentation des résultats croisés au travers de graphiques<BR>
 */
public class PresentationGraphiqueResultatsCroises extends PresentationIndicateur_A {

	/**
	 * The graph is built here, once super() has stored the indicator in mIndicateur.
	 */
	public PresentationGraphiqueResultatsCroises(AbstractionIndicateurResultatsCroises indicateur) {
		super(indicateur);
		// Création du graphique en fonction des données
		creerDescription();
	}

	protected void initialiserBandeau() {
		int cpt=0;
		mBandeau[cpt++] = getNomFiltre();
		mBandeau[cpt++] = getNomEvaluation();
	}

	// Création du graphique à partir des données
	protected void creerDescription() {
		// Récupération du graphique
		GraphResultatsCroises graph = new GraphResultatsCroises((AbstractionIndicateurResultatsCroises)mIndicateur, this);
		// This graph was built from the indicator itself, not from getDonnees(); impression is off
		// before it is registered.
		graph.setImpression(false);
		setGraphique(graph);
		super.creerDescription(graph);
	}

}
