/*
 * Builds a cross-table of two items in a GridBagLayout panel: creerTitreTableau writes a two-row
 * header, then creerDescription adds one row per data entry and a closing total row. Each row
 * holds the entry's code, one crossed result per code and the entry's total. The last row holds
 * the per-code totals and the count of present pupils.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurItemsCroises;
import fr.pelterix.jade.ihm.abstraction.indicateur.ItemsCroises;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Presentation de l'indicateur ItemsCroises
 *
 */

public class PresentationResultatItemsCroises extends PresentationIndicateur_A {
	private static final String TOTAL = "Total";

	private static final int TAILLE_TITRE_TABLEAU_FIXE = 2;

	protected static final String CHAINE_VIDE = "";

	private final static int ESPACEMENT = 0;

	public PresentationResultatItemsCroises(
			AbstractionIndicateurItemsCroises indicateur) {
		super(indicateur);
		creerDescription();
	}

	protected void initialiserBandeau() {
		int i = 0;
		// The first banner slot is left null, and only the evaluation name is set.
		mBandeau[i++] = null;
		mBandeau[i++] = getNomEvaluation();
	}

	protected void creerDescription() {
		Vector donnees = mIndicateur.getDonnees();
		Vector totalParCode = ((AbstractionIndicateurItemsCroises) mIndicateur)
				.getTotal();
		// Without totals nothing is built and no print object is queued.
		if (totalParCode == null)
			return;
		// Données du nouveau tableau
		JPanel tableau = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		tableau.setLayout(gbl);
		donnerContraine(4);
		super.creerDescription(tableau);
		creerTitreTableau();

			for (int i = 0; i < donnees.size(); i++) {
				ItemsCroises items = (ItemsCroises) donnees.elementAt(i);
				getContraintes().gridx = 0;
				ajouterDescription(items.getCode(), true, true);
				// The cursor is reset before each row so the donnerNombreCode results start at the
				// first code.
				items.positionnerDebut();
				for (int j = 0; j < ((AbstractionIndicateurItemsCroises) mIndicateur)
						.donnerNombreCode(); j++) {
					getContraintes().gridx++;
					ajouterDescription(items.getResultatCroise());
					items.positionnerSuivant();
				}
				getContraintes().gridx++;
				ajouterDescription(Integer.toString(items.getTotal()));
				getContraintes().gridy++;
			}
	
		// Total
		getContraintes().gridx = 0;
		ajouterDescription(TOTAL, true, true);
		getContraintes().gridx++;
		for (int i = 0; i < totalParCode.size(); i++) {
			ajouterDescription((String) totalParCode.elementAt(i));
			getContraintes().gridx++;
		}
		// The grand-total cell shows the present count, not a sum of the per-code totals.
		ajouterDescription(Integer.toString(mIndicateur.getPresents()));
		// Préparer impression
		if (mListeImpressions.size() < mNombreImpression)
			mListeImpressions.addElement(donneObjetAImprimer());
	}

	protected void creerTitreTableau() {
		// Titre premier niveau
		super.creerTitreTableau();
		// Données
		Vector colonnes = ((AbstractionIndicateurItemsCroises) mIndicateur).getCodes();
		getContraintes().insets = new Insets(16, 0, 0, 0);
		
		getContraintes().gridx = 1;
		getContraintes().gridy = 0;
		// Returning here leaves the 16-pixel top inset in place for the rows that follow.
		if (colonnes == null) {
			return;
		}
		//Nombre de lignes du tableau 
		mNombreLignes = colonnes.size() + 3;		
		setNombreColonnes(colonnes.size() + TAILLE_TITRE_TABLEAU_FIXE);
		// The first item's name starts at column 1 and spans the code columns plus the Total
		// column.
		getContraintes().gridwidth = colonnes.size() + 1;
		// Empty strings pad the export line around the spanning title, one before it and one for
		// each remaining column.
		ajouterChainePourExport(CHAINE_VIDE);
		ajouterDescription(((AbstractionIndicateurItemsCroises) mIndicateur).getNomItem1(), true,
				true);
		getContraintes().insets = new Insets(0, 0, 0, 0);
		for (int i = 2; i < mNombreColonnes; i++) {
			ajouterChainePourExport(CHAINE_VIDE);
		}

		getContraintes().gridwidth = 1;
		getContraintes().gridy++;
		getContraintes().gridx = 0;
		// The second header row puts the second item's name in column 0, then the codes and a
		// Total heading.
		ajouterDescription(((AbstractionIndicateurItemsCroises) mIndicateur).getNomItem2(), true,
				true);
		getContraintes().gridx++;
		for (int i = 0; i < colonnes.size(); i++) {
			ajouterDescription((String) colonnes.elementAt(i), true, true);
			getContraintes().gridx++;
		}
		ajouterDescription(TOTAL, true, true);
		getContraintes().gridy++;
	}
}
