/*
 * Shows, for every pupil, the code entered for each item, with name and first name in the first
 * two columns and the items split into successive chunks of columns. creerDescription repeats
 * creerTitreTableau followed by a pass over all pupils until every item has been shown. Each pass
 * covers the items from mDonneesVariblesAffiches up to mMaxDonneesVariblesAffichables. The gridx
 * and gridy of the layout constraints, shared with the superclass, place each cell.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurSaisie;
import fr.pelterix.jade.ihm.abstraction.indicateur.DistributionCodeEleve;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;

public class PresentationResultatSaisie extends PresentationIndicateur_A {
	private static final String NOM = "Nom", PRENOM = "Pr\u00E9nom";
	private static final int TAILLE_TITRE_TABLEAU_FIXE = 2, ESPACEMENT = 0,
		NOMBRE_MAX_COLONNES_VARIABLE = 23;

	public PresentationResultatSaisie(
		AbstractionIndicateurSaisie abstractionIndicateurSaisie) {
		super(abstractionIndicateurSaisie);
		creerDescription();

	}

	protected void initialiserBandeau() {
		int i = 1;
		mBandeau[i++] = getNomEvaluation();
		mBandeau[i++] = getNomDiscipline();
	}

	protected void creerDescription() {
		Vector donnees = mIndicateur.getDonnees();
		mNombreLignes = 0;
		// Caps how many item columns a single chunk may show.
		mNombreMaxColonnesVariables = NOMBRE_MAX_COLONNES_VARIABLE;

		mNombreDonneesVaribles = ((AbstractionIndicateurSaisie) mIndicateur)
			.donnerNombreItem();
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		donnerContraine(4);

		super.creerDescription(panel);
		getContraintes().gridy = 0;
		// The loop ends only if mMaxDonneesVariblesAffichables is above the current start after
		// each header, because the start is only moved up to that value at the end of the pass.
		while (mDonneesVariblesAffiches < mNombreDonneesVaribles) {
			creerTitreTableau();
			for (int i = 0; i < donnees.size(); i++) {
				mNombreLignes++;
				DistributionCodeEleve eleve = (DistributionCodeEleve) donnees
					.elementAt(i);
				getContraintes().gridx = 0;
				ajouterDescriptionSansPrepaExport(eleve.getNomEleve(), true,
					false);
				getContraintes().gridx++;
				ajouterDescriptionSansPrepaExport(eleve.getPrenomEleve(), true,
					false);
				// The pupil's code cursor is moved to the chunk's first item, then advanced once
				// per column, so column k of the chunk reads item start + k.
				eleve.positionner(mDonneesVariblesAffiches);
				for (int indice = mDonneesVariblesAffiches; indice < mMaxDonneesVariblesAffichables; indice++) {
					getContraintes().gridx++;
					ajouterDescriptionSansPrepaExport(eleve.getCode(), false,
						true);
					eleve.positionnerSuivant();
				}

				getContraintes().gridy++;
			}
			mDonneesVariblesAffiches = mMaxDonneesVariblesAffichables;
		}
		// The title component is removed from the view once every chunk has been laid out.
		getVue().remove(mTitre);
		if (mListeImpressions.size() < mNombreImpression) {
			mListeImpressions.addElement(donneObjetAImprimer());
		}
	}

	protected void creerTitreTableau() {
		super.creerTitreTableau();		
		((AbstractionIndicateurSaisie) mIndicateur).getNomsItems();
		// The column count for this chunk is its item count plus the two fixed name columns; for
		// example, items 0 to 22 give 25 columns.
		setNombreColonnes(mMaxDonneesVariblesAffichables
			- mDonneesVariblesAffiches + TAILLE_TITRE_TABLEAU_FIXE);
		// The 16-pixel top inset applies only to the header row and is reset once the item names
		// are placed.
		getContraintes().insets = new Insets(16, ESPACEMENT,
			ESPACEMENT, ESPACEMENT);
		getContraintes().gridx = 0;
		ajouterDescriptionSansPrepaExport(NOM, true, true);
		getContraintes().gridx++;
		ajouterDescriptionSansPrepaExport(PRENOM, true, true);
		getContraintes().gridx++;
		// Affichage des noms des items :
		
		Vector nomsItems = ((AbstractionIndicateurSaisie) mIndicateur)
			.getNomsItems();
	
		for (int indice = mDonneesVariblesAffiches; indice < mMaxDonneesVariblesAffichables; indice++) {
			ajouterDescriptionSansPrepaExport((String)nomsItems.elementAt(indice),true,true,true,true);			
			getContraintes().gridx++;
		}
		getContraintes().insets = new Insets(ESPACEMENT, ESPACEMENT, ESPACEMENT, ESPACEMENT);		
		mNombreLignes += 6;
		getContraintes().gridy++;
	}
}
