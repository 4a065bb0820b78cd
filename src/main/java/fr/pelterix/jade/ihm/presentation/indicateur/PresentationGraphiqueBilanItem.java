package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurBilanItem;

import java.util.Vector;

/**
 * <B>Description : </B> Classe de présentation des bilans item au travers de graphiques<BR>
 */
public class PresentationGraphiqueBilanItem extends PresentationIndicateur_A {

	/**
	 * The graph is built here, right after super(), so mIndicateur already holds the indicator
	 * passed in.
	 */
	public PresentationGraphiqueBilanItem(AbstractionIndicateurBilanItem indicateur){
		super(indicateur);
		// Création du graphique en fonction des données
		creerDescription();
	}
	protected void initialiserBandeau() {
		int cpt=0;
		mBandeau[cpt++] = getNomFiltre();
		mBandeau[cpt++] = getNomEvaluation();
		mBandeau[cpt++] = getNomDiscipline();
		mBandeau[cpt++] = ((AbstractionIndicateurBilanItem)mIndicateur).getNomChamps();
		mBandeau[cpt++] = getOrdre();
	}

	// Création du graphique à partir des données
	protected void creerDescription() {
		// Récupération du graphique
		Vector vDonnees = mIndicateur.getDonnees();
		GraphBilanItem graph = new GraphBilanItem(vDonnees, this);
		graph.setImpression(false);
		setGraphique(graph);
		super.creerDescription(graph);
	}
	protected void creerTitreTableau() {
		// Set after the superclass call, so whatever it puts in mNouveauTableau is always replaced
		// by false.
		super.creerTitreTableau();
		// Le tableau est toujours impose
		mNouveauTableau = false;
	}
}
