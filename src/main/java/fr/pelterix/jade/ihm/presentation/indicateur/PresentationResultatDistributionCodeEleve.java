/*
 * Lays out a grid of pupils against codes in a GridBagLayout panel, splitting the code columns
 * into successive blocks that each get their own header row. The constructor runs
 * creerDescription, which loops over the blocks. For each block, creerTitreTableau writes the
 * header from the item names. Both methods walk the same window, from mDonneesVariblesAffiches up
 * to mMaxDonneesVariblesAffichables.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurDistributionCodeEleve;
import fr.pelterix.jade.ihm.abstraction.indicateur.DistributionCodeEleve;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Presentation de l'indicateur DistributionCodeEleve
 *
 */

public class PresentationResultatDistributionCodeEleve extends
		PresentationIndicateur_A {
	private static final String NOM = "Nom";

	private static final String PRENOM = "Prénom";

	private final static int TAILLE_TITRE_TABLEAU_FIXE = 2;

	private final static int ESPACEMENT = 0;

	/**
	 * Copied into mNombreMaxColonnesVariables as the cap on code columns per block.
	 */
	private final static int NOMBRE_MAX_COLONNES_VARIABLE = 25;

	public PresentationResultatDistributionCodeEleve(AbstractionIndicateurDistributionCodeEleve indicateur) {
		super(indicateur);
		creerDescription();
	}

	/**
	 * Fills the first four banner slots in order: filter, evaluation, discipline, field.
	 */
	protected void initialiserBandeau() {
		int i = 0;
		mBandeau[i++] = getNomFiltre();
		mBandeau[i++] = getNomEvaluation();
		mBandeau[i++] = getNomDiscipline();
		mBandeau[i++] = getNomChamp();
	}

	protected void creerDescription() {
		Vector donnees = mIndicateur.getDonnees();
		mNombreLignes = 0;
		mNombreMaxColonnesVariables = NOMBRE_MAX_COLONNES_VARIABLE;
		mNombreDonneesVaribles = ((AbstractionIndicateurDistributionCodeEleve) mIndicateur)
				.donnerNombreItem();
		JPanel tableau = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		tableau.setLayout(gbl);

		donnerContraine(4);
		super.creerDescription(tableau);
		getContraintes().gridy = 0;
		mAjouterSousTitreExport = true;
		// Each pass renders one block, and the window start jumps to the block end at the bottom,
		// so the loop stops once every item has been shown.
		while (mDonneesVariblesAffiches < mNombreDonneesVaribles) {
			System.out.println("valeur de la variable mDonneesVariblesAffiches :"+mDonneesVariblesAffiches);
			System.out.println("valeur de la variable mNombreDonneesVaribles :"+mNombreDonneesVaribles);
			creerTitreTableau();
			// Données
			for (int i = 0; i < donnees.size(); i++) {
				mNombreLignes++;
				DistributionCodeEleve eleve = (DistributionCodeEleve) donnees.elementAt(i);
				getContraintes().gridx = 0;
				String nomPrenomEleve = eleve.getNomEleve();
				// Sans prenom, le nom est affiche tronque
				if (eleve.getPrenomEleve().equals(" "))
					nomPrenomEleve = Utilitaire.tronque(nomPrenomEleve, 10)
							+ "...";
				ajouterSousTitre(nomPrenomEleve, true, false);
				getContraintes().gridx++;
				ajouterSousTitre(eleve.getPrenomEleve(), true, false);
				// Moves the pupil's code cursor to the block start so the codes line up with the
				// header columns written by creerTitreTableau.
				eleve.positionner(mDonneesVariblesAffiches);
				for (int j = mDonneesVariblesAffiches; j < mMaxDonneesVariblesAffichables; j++) {
					getContraintes().gridx++;
					ajouterDescription(eleve.getCode());
					eleve.positionnerSuivant();
				}
				getContraintes().gridy++;
			}
			mDonneesVariblesAffiches = mMaxDonneesVariblesAffichables;
			// Only the first block's subtitles are flagged for export.
			mAjouterSousTitreExport = false;
		}
		// Préparer impression
		if (mListeImpressions.size() < mNombreImpression)
			mListeImpressions.addElement(donneObjetAImprimer());
	}

	protected void creerTitreTableau() {
		// Titre premier niveau
		if(mSautDePage){
			return;
		}
		super.creerTitreTableau();
		Vector colonnes = ((AbstractionIndicateurDistributionCodeEleve) mIndicateur)
				.getNomsItems();
		
		assurerEspaceEnHauteurPourLigne(colonnes);
		// Two fixed columns (name, first name) plus the block width, so a window from 0 to 25
		// gives 27 columns.
		setNombreColonnes((mMaxDonneesVariblesAffichables - mDonneesVariblesAffiches)
				+ TAILLE_TITRE_TABLEAU_FIXE);
		if(!isImpression()){
			fixerDebutTableau();
		}
		
		// A 16-pixel top inset separates the header row from the block above, and it is reset to
		// zero once the headers are placed.
		getContraintes().insets = new Insets(16, 0, 0, 0);
		getContraintes().gridx = 0;
		ajouterSousTitre(NOM, true, false);
		getContraintes().gridx++;
		ajouterSousTitre(PRENOM, true, false);
		getContraintes().gridx++;
		// Colonnes variables
		for (int i = mDonneesVariblesAffiches; i < mMaxDonneesVariblesAffichables; i++) {
			ajouterDescription((String) colonnes.elementAt(i), true, true, true);
			getContraintes().gridx++;
		}
		getContraintes().insets = new Insets(0, 0, 0, 0);
		// The header counts as six lines in the line tally.
		mNombreLignes = mNombreLignes + 6;
		getContraintes().gridy++;
		mSautDePage = false;
	}
}
