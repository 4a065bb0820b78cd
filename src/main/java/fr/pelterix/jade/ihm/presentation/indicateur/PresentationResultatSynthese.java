/*
 * Builds a score summary as a grid of rows grouped by discipline. The data is a list of
 * LigneSynthese read in order. The first line of each discipline run becomes mLigneDiscipline and
 * opens a new header block through creerTitreTableau, which also draws that line as the discipline
 * total through creerLigneDiscipline. The following lines of the run become detail rows of four
 * columns: label, mean score with item count, group percentage and establishment percentage. Lines
 * of one discipline must be consecutive, because a discipline that reappears later opens another
 * block.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurSynthese;
import fr.pelterix.jade.ihm.abstraction.indicateur.LigneSynthese;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;

public class PresentationResultatSynthese extends PresentationIndicateur_A {
	private static final String TITRE_TABLEAU = "Score moyen",
		ETABLISSEMENT = "Etablissement", GROUPE = "Groupe",
		PROPORTION_GROUPE = "Proportion groupe",
		POURCENTAGE_GROUPE = "Pourcentage groupe";
	private static final int TAILLE_TITRE_TABLEAU_FIXE = 4;
	protected static final String CHAINE_VIDE = "";
	private static final int ESPACEMENT = 0;

	/**
	 * Discipline of the current block; a line with a different discipline triggers a new header.
	 */
	private String mDiscipline;
	private LigneSynthese mLigneDiscipline;

	public PresentationResultatSynthese(AbstractionIndicateurSynthese pIndicateur) {
		super(pIndicateur);
		creerDescription();
	}

	protected void initialiserBandeau() {
		int i = 0;
		mBandeau[i++] = getNomFiltre();
		mBandeau[i++] = getNomEvaluation();
		mBandeau[i++] = getNiveauDetail();
	}
	protected void creerDescription() {
	
		LigneSynthese ligneCourante = null;
		Vector donnees = mIndicateur.getDonnees();

		mDiscipline = new String();
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		donnerContraine(4);
		super.creerDescription(panel);
		for (int i = 0; i < donnees.size(); i++) {
			mNombreLignes++;
			ligneCourante = (LigneSynthese) donnees.elementAt(i);
			// A line that opens a discipline is not drawn as a detail row, and its figures appear
			// only in the discipline total row.
			if (!mDiscipline.equals(ligneCourante.getDiscipline())) {
				mDiscipline = ligneCourante.getDiscipline();
				mLigneDiscipline = ligneCourante;
				creerTitreTableau();
				getContraintes().gridy++;
			} else {
				getContraintes().gridx = 0;
				boolean estChamp = ligneCourante.estChamp();
				ajouterDescription(ligneCourante.getLibelle(),estChamp,false);

				getContraintes().gridx++;
				// moyenne | NombreItem
				ajouterDescription(Float.toString(ligneCourante.getMoyen()) + " | "+ ligneCourante.getNombreItem(),estChamp,true);

				getContraintes().gridx++;
				ajouterDescription(Float.toString(ligneCourante
						.getPourcentageGroupe())
					+ "%",estChamp,true);

				getContraintes().gridx++;
				// Only field rows show an establishment percentage, and other rows get an empty
				// cell so the row still covers four columns.
				if(estChamp){
					ajouterDescription(Float.toString(ligneCourante.getPourcentageEtablissement()) + "%",true,true);			
				}else{
					ajouterDescription(new String());				
				}

				getContraintes().gridy++;
			}
		}
		if (mListeImpressions.size() < mNombreImpression) {
			mListeImpressions.addElement(donneObjetAImprimer());
		}
	}

	/**
	 * The title spans the four columns starting at column 1, and the export row is padded with
	 * empty strings up to mNombreColonnes.
	 */
	protected void creerTitreTableau() {
		super.creerTitreTableau();
		setNombreColonnes(TAILLE_TITRE_TABLEAU_FIXE);
		getContraintes().insets = new Insets(16,
			ESPACEMENT, ESPACEMENT, ESPACEMENT);
		getContraintes().gridx = 1;
		getContraintes().gridwidth = TAILLE_TITRE_TABLEAU_FIXE;
		ajouterDescription(TITRE_TABLEAU, true, true);
		mNombreLignes += 2;
		for (int i = 1; i < mNombreColonnes; i++) {
			ajouterChainePourExport(CHAINE_VIDE);
		}
		getContraintes().insets = new Insets(ESPACEMENT, ESPACEMENT,
			ESPACEMENT, ESPACEMENT);
		getContraintes().gridwidth = 1;
		getContraintes().gridy++;
		getContraintes().gridx = 0;
		// Column 0 of the subheader carries the discipline name in the export only. On screen,
		// "Groupe" spans columns 1 and 2 while the export gets two separate headings, and the two
		// increments then move to column 3 for the establishment heading.
		ajouterChainePourExport(mDiscipline);
		getContraintes().gridx++;
		getContraintes().gridwidth = 2;
		ajouterDescriptionSansPrepaExport(GROUPE, true, true);
		ajouterChainePourExport(PROPORTION_GROUPE);
		ajouterChainePourExport(POURCENTAGE_GROUPE);
		getContraintes().gridwidth = 1;
		getContraintes().gridx++;
		getContraintes().gridx++;
		ajouterDescription(ETABLISSEMENT, true, true);
		getContraintes().gridy++;
		creerLigneDiscipline();
	}

	/**
	 * Draws the discipline's own totals with both flags set, in the same four columns as the
	 * detail rows, and always includes the establishment percentage, which detail rows show only
	 * for fields.
	 */
	private void creerLigneDiscipline() {
		getContraintes().gridx = 0;
		ajouterDescription(mLigneDiscipline.getLibelle(),true,true);

		getContraintes().gridx++;
		// moyenne score | nombre item du bareme
		ajouterDescription(Float.toString(mLigneDiscipline.getMoyen()) + " | "
			+ mLigneDiscipline.getNombreItem(),true,true);

		getContraintes().gridx++;
		ajouterDescription(Float.toString(mLigneDiscipline.getPourcentageGroupe())
			+ "%",true,true);

		getContraintes().gridx++;
		ajouterDescription(Float.toString(mLigneDiscipline
				.getPourcentageEtablissement())
			+ "%",true,true);

	}
}
