/*
 * Builds a pupil-by-field table of mean scores and percentages, splits it into pages and adds an
 * overall summary row. creerPages puts the headers on row 0, then one row per SyntheseChampEleve,
 * reading each field's figures by advancing the pupil's cursor once per field. After paging, the
 * same three summary cells are added under the last page and under the full table. Both are then
 * exported, and the pages are returned to creerDescription for display.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurSyntheseChampEleve;
import fr.pelterix.jade.ihm.abstraction.indicateur.SyntheseChampEleve;

import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JPanel;

public class PresentationResultatSyntheseChampEleve extends
		PresentationIndicateur_A {

	private static final String NOM = "Nom", PRENOM = "Pr\u00E9nom",
			RECAPITULATIF = "Score moyen";

	/**
	 * NB_COLONNES_PAR_PAGE is passed to mettreEnPage along with 24, and LIGNE_NOM also serves as
	 * the column of the summary label.
	 */
	private static final int LIGNE_NOM = 0, COLONNE_NOM = 0,
			COLONNE_PRENOM = 1, LARGEUR_CHAMP = 15, NB_COLONNES_PAR_PAGE = 10;

	private final FormatCellule FORMAT_TITRE_ELEVE = new FormatCellule(false,
			true, false, false, true, INSETS_DEBUT_TABLEAU), FORMAT_ELEVE = new FormatCellule(
			false, true, false, false, true), FORMAT_CHAMP = new FormatCellule(
			false, true, true, false, true, LARGEUR_CHAMP, INSETS_DEBUT_TABLEAU), FORMAT_RECAPITULATIF = new FormatCellule(
			false, true, true, false, true), FORMAT_RESULTAT = new FormatCellule(
			false, false, true, false, true);

	public PresentationResultatSyntheseChampEleve(
			AbstractionIndicateurSyntheseChampEleve pIndicateurSyntheseChampEleve) {
		super(pIndicateurSyntheseChampEleve);
		creerDescription();
	}

	protected void initialiserBandeau() {
		int i = 0;
		mBandeau[i++] = getNomFiltre();
		mBandeau[i++] = getNomEvaluation();
		mBandeau[i++] = getNomDiscipline();
	}

	protected void creerDescription() {
		AbstractionIndicateurSyntheseChampEleve indicateur = (AbstractionIndicateurSyntheseChampEleve) mIndicateur;

		JPanel panel = new JPanel();

		panel.setLayout(new GridBagLayout());
		donnerContraine(4);
		super.creerDescription(panel);

		Vector pages = creerPages(indicateur);
		afficherPages(pages);
		if (mListeImpressions.size() < mNombreImpression) {
			mListeImpressions.addElement(donneObjetAImprimer());
		}

	}

	private Vector creerPages(
			AbstractionIndicateurSyntheseChampEleve pIndicateur) {
		Tableau tableau = new Tableau();
		// Data rows start under the single header row, and field columns start at 2, after the
		// name and first-name columns.
		int ligneDebut = 1, colonne = 2, ligneRecapitulatif;
		Vector donnees = mIndicateur.getDonnees();
		Cellule celluleCourante;
		tableau.ajouterCellule(new Cellule(NOM, FORMAT_TITRE_ELEVE), LIGNE_NOM,
				COLONNE_NOM);

		tableau.ajouterCellule(new Cellule(PRENOM, FORMAT_TITRE_ELEVE),
				LIGNE_NOM, COLONNE_PRENOM);

		Vector champs = pIndicateur.getChamps();
		int nombreChamps = champs.size();
		// Each field header sits over the first of its two columns (score, then percentage), so
		// the field headers go to columns 2, 4, 6 and so on.
		for (int i = 0; i < nombreChamps; i++) {
			celluleCourante = new Cellule((String) champs.elementAt(i), FORMAT_CHAMP,
					true);
			celluleCourante.setExtensibleEnLargeur();
			tableau.ajouterCellule(celluleCourante, LIGNE_NOM, colonne);
			colonne += 2;
		}
		tableau.setNbLignesTitre(1);
		tableau.setNbColonnesTitre(2);
		SyntheseChampEleve courant;

		for (int i = 0; i < donnees.size(); i++) {
			courant = (SyntheseChampEleve) donnees.elementAt(i);

			// A first name of a single space sends the name through Utilitaire.tronque with 10 and
			// appends "..."; the first-name cell is still added.
			String chaine = (courant.getPrenomEleve().equals(" ")) ? Utilitaire
					.tronque(courant.getNomEleve(), 10)
					+ "..." : courant.getNomEleve();
			tableau.ajouterCellule(new Cellule(chaine, FORMAT_ELEVE),
					LIGNE_NOM + ligneDebut + i, COLONNE_NOM);
			tableau.ajouterCellule(new Cellule(courant.getPrenomEleve(),
					FORMAT_ELEVE), LIGNE_NOM + ligneDebut + i, COLONNE_PRENOM);

			// Example: pupil i = 2 goes on row 3, and its second field (indice = 1) fills columns
			// 4 and 5.
			colonne = COLONNE_PRENOM + 1;
			for (int indice = 0; indice < nombreChamps; indice++) {
				String chaineScore = formaterScore(courant.getMoyenChamp(),
						courant.getNombreItemChamp());
				tableau.ajouterCellule(new Cellule(chaineScore, FORMAT_RESULTAT), i
						+ ligneDebut, colonne);
				String chaine1 = (formaterPourcentage(courant
						.getPourcentageChamp()));
				tableau.ajouterCellule(
						new Cellule(chaine1, FORMAT_RESULTAT), i + ligneDebut,
						colonne + 1);
				// The pupil's cursor must move once per field so the next iteration reads the next
				// field's figures.
				courant.positionnerSuivant();
				colonne += 2;
			}
		}

		Vector vecteur = tableau.mettreEnPage(24, NB_COLONNES_PAR_PAGE);
		// rajouter cellule recapitulatif
		if (vecteur.size() != 0) {
			Tableau mDernier = (Tableau) vecteur.elementAt(vecteur.size() - 1);
			// The summary goes on the row just past the last page's current rows, with the label
			// at column 0 and the overall score and percentage in the last two columns.
			ligneRecapitulatif = mDernier.getNbLignes();
			Cellule celluleRecapitulatif = new Cellule(RECAPITULATIF,
					FORMAT_RECAPITULATIF);
			celluleRecapitulatif.setExtensibleEnLargeur();

			mDernier.ajouterCellule(celluleRecapitulatif, ligneRecapitulatif,
					LIGNE_NOM);

			Cellule scoreRecapitulatif = new Cellule(formaterScore(pIndicateur
					.getMoyenChamp(), pIndicateur.getNombreItemChamp()),
					FORMAT_RESULTAT);
			mDernier.ajouterCellule(scoreRecapitulatif, ligneRecapitulatif,
					mDernier.getNbColonnes() - 2);

			Cellule pourcentageRecapitulatif = new Cellule(formaterPourcentage(pIndicateur
						.getPourcentageChamp()), FORMAT_RESULTAT);
			mDernier.ajouterCellule(pourcentageRecapitulatif,
					ligneRecapitulatif, mDernier.getNbColonnes() - 1);

			// ajouter le recapitulatif dans le premier tableau :

			ligneRecapitulatif = tableau.getNbLignes();

			tableau.ajouterCellule(celluleRecapitulatif, ligneRecapitulatif,
					LIGNE_NOM);
			tableau.ajouterCellule(scoreRecapitulatif, ligneRecapitulatif,
					tableau.getNbColonnes() - 2);
			tableau.ajouterCellule(pourcentageRecapitulatif, ligneRecapitulatif,
					tableau.getNbColonnes() - 1);

		}

		// The full table and the pages are both exported only after the summary has been added to
		// each.
		exporterTableau(tableau);
		exporterTableaux(vecteur);
		return vecteur;
	}

}
