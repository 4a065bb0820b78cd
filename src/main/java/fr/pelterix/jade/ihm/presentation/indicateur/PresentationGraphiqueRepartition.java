package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurRepartition;

import java.util.Vector;

/**
 * <B>Description : </B> Classe de présentation des répartition au travers de graphiques<BR>
 */
public class PresentationGraphiqueRepartition extends PresentationIndicateur_A {

	/**
	 * The graph is built here, once super() has stored the indicator in mIndicateur.
	 */
	public PresentationGraphiqueRepartition(AbstractionIndicateurRepartition indicateur) {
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
		// Unlike the other graphs, this one also takes the second and third colours from the
		// superclass.
		GraphRepartition graph = new GraphRepartition(vDonnees, mSecondeCouleur, mTroisiemeCouleur, this);
		graph.setImpression(false);
		setGraphique(graph);
		super.creerDescription(graph);
	}

}
