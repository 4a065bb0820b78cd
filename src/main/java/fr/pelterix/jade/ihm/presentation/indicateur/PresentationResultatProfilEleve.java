/*
 * Lays out, for each pupil in a range of the indicator's data, a grid comparing the pupil's
 * success, error and non-response results with the group's and the establishment's results when
 * those are enabled as references. creerDescription walks the pupil range and hands each
 * ProfilGroupItem to creerPages. creerPages fills a Tableau through creerTitreGroupItem and
 * creerResultatGroupItem, exports it, splits it into pages and returns the pages to afficherPages.
 * The indicator, the pupil and the group profile act as cursors moved together with
 * positionnerDebut and positionnerSuivant, so each grid row reads the same item from each of them.
 * A running coefficient holds the start column of each result block.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurProfilEleve;
import fr.pelterix.jade.ihm.abstraction.indicateur.ProfilGroupItem;
import fr.pelterix.jade.metier.referentiel.GroupeItems;

import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JPanel;

public class PresentationResultatProfilEleve extends PresentationIndicateur_A {
	private static final String ELEVE = "El\u00E8ve",
		ETABLISSEMENT = "Etablissement", CLASSE = "Groupe",
		REUSSITES = "R\u00E9ussites", ERREURS = "Erreurs",
		NON_REPONSE = "Non r\u00E9ponses";
	protected static final String POURCENTAGE_SCORE = " (Pourcentages/Scores)";
	private static final String REUSSITES_EXPORT[] = {REUSSITES
		+ POURCENTAGE_SCORE};
	private static final String ERREURS_EXPORT[] = {ERREURS
		+ POURCENTAGE_SCORE};
	private static final String NON_REPONSE_EXPORT[] = {NON_REPONSE
		+ POURCENTAGE_SCORE};
	private static final int LARGEUR_LIBELLE = 30,
		LARGEUR_REFERENCE = 27;

	private static final FormatCellule formatChamp = new FormatCellule(false,
		false, false, false, true, LARGEUR_LIBELLE), formatCompetence = new FormatCellule(
		false, false, false, false, true, LARGEUR_LIBELLE), formatStat = new FormatCellule(
		false, false, true, false, true), formatTitre = new FormatCellule(
		false, true, true, false, true), formatReference = new FormatCellule(
		false, true, true, false, true, LARGEUR_REFERENCE,
		INSETS_DEBUT_TABLEAU), formatEleve = new FormatCellule(false, true,
		false, false, true, LARGEUR_LIBELLE, INSETS_DEBUT_TABLEAU), formatDiscipline = new FormatCellule(
		false, true, false, false, true, LARGEUR_LIBELLE); ;

	static {
		formatCompetence.setEspaceTextLeftBord(15);
	}

	/**
	 * Row 0 holds the pupil name and the block headers, and row 1 holds the three subtitles. Each
	 * block spans three columns, and each item takes two rows, with the percentage above the
	 * score.
	 */
	private static final int LIGNE_ELEVE = 0, COLONNE_ELEVE = 0,
		LIGNE_SOUS_TITRE = 1, NB_COLONNES_PAR_REFERENCE = 3,
		NB_LIGNES_PAR_ITEM = 2;

	public PresentationResultatProfilEleve(
		AbstractionIndicateurProfilEleve pIndicateur) {
		super(pIndicateur);
		creerDescription();
	}

	protected void creerDescription() {
		AbstractionIndicateurProfilEleve indicateur = (AbstractionIndicateurProfilEleve) mIndicateur;
		Vector donnees = mIndicateur.getDonnees();

		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		donnerContraine(4);
		super.creerDescription(panel);
		// Without a stored sequence, the range defaults to indices 0 up to
		// getNombreElevesNonPrisEnCompte() and is saved on the indicator, so later calls reuse it.
		if (mIndicateur.getSequence() == null) {
			int sequence[] = new int[2];
			sequence[0] = 0;
			sequence[1] = mIndicateur.getNombreElevesNonPrisEnCompte();
			mIndicateur.setSequence(sequence);
		}

		// The sequence is a half-open range of positions in the data vector, and each position
		// must hold a ProfilGroupItem or the cast fails.
		for (int position = mIndicateur.getSequence()[0]; position < mIndicateur
				.getSequence()[1]; position++) {
			ProfilGroupItem donneeCourante = (ProfilGroupItem) donnees
				.elementAt(position);
			AbstractionIndicateurProfilEleve courant = indicateur;
			Vector pages = creerPages(courant, donneeCourante);
			afficherPages(pages);
		}
		// Adds at most one print object per call, and only while the list holds fewer than
		// mNombreImpression entries.
		if (mListeImpressions.size() < mNombreImpression) {
			mListeImpressions.addElement(donneObjetAImprimer());
		}
	}

	/**
	 * Slot 0 is left null and slots 1 to 3 get the evaluation, discipline and detail level. Slot 6
	 * is filled only when at least one item group is configured, and slots 4 and 5 are not touched
	 * here.
	 */
	protected void initialiserBandeau() {
		int i = 0;
		mBandeau[i++] = null;
		mBandeau[i++] = getNomEvaluation();
		mBandeau[i++] = getNomDiscipline();
		mBandeau[i++] = getNiveauDetail();
		if (mIndicateur.getMDonneesParametrage().getGroupeItems().length > 0) {
			mBandeau[6] = getGroupesItems();
		}
	}

	/**
	 * Joins the configured group names with commas after a singular or plural label, then drops
	 * the trailing comma; groups A and B give "Groupes d'items : A,B". The only caller checks for
	 * at least one group first, so the character removed is the trailing comma.
	 */
	private String getGroupesItems() {
		int nombreGroupes = mIndicateur.getMDonneesParametrage()
			.getGroupeItems().length;
		String chaineGroupesItems = (nombreGroupes > 1 ? "Groupes d'items"
			: "Groupe d'items") + " : ";
		for (int i = 0; i < nombreGroupes; i++) {
			GroupeItems caractere = (GroupeItems) mIndicateur
				.getMDonneesParametrage().getGroupeItems()[i];
			chaineGroupesItems += caractere.getNom() + ",";
		}
		int taille = chaineGroupesItems.length();
		return chaineGroupesItems.substring(0, taille - 1);
	}

	private Vector creerPages(AbstractionIndicateurProfilEleve pIndicateur,
		ProfilGroupItem pEleve) {
		Tableau tableau = new Tableau();

		// Item rows start at row 2, below the two title rows. Result blocks start at column 1 for
		// the pupil and at column 4 for the first reference.
		int ligneDebut = 2;
		int coefficient = 4;

		ProfilGroupItem classe = pIndicateur.getClasse(pEleve);
		boolean classeReference = pIndicateur.estReferenceClasse(), etablissementReference = pIndicateur
			.estReferenceEtablissement();
		// tronquer le nom et afficher l'existence d'un prenom:
		tableau.setNbLignesTitre(2);
		tableau.setNbColonnesTitre(1);

		// When the first name is a single space, the name goes through Utilitaire.tronque with 10
		// and gets "..." appended instead of being shown whole.
		String chaine = (pEleve.getPrenom().equals(" ")) ? Utilitaire
			.tronque(pEleve.getNom(), 10)
			+ "..." : pEleve.getNom();
		Cellule celluleEleve = new Cellule(chaine, formatEleve);
		celluleEleve.setExtensibleEnHauteur();
		tableau.ajouterCellule(celluleEleve, LIGNE_ELEVE, COLONNE_ELEVE);
		creerTitreGroupItem(ELEVE, tableau, 1);
		// The group block takes columns 4 to 6, and the establishment block then takes 7 to 9, or
		// 4 to 6 when the group is not a reference. The group cursor is rewound only here because
		// it is only read when the group is a reference.
		if (classeReference) {
			creerTitreGroupItem("Groupe " + classe.getNom(), tableau,
				coefficient);
			coefficient += NB_COLONNES_PAR_REFERENCE;
			classe.positionnerDebut();
		}
		if (etablissementReference) {
			creerTitreGroupItem(ETABLISSEMENT, tableau, coefficient);
			coefficient += NB_COLONNES_PAR_REFERENCE;
		}
		// Rewinding both cursors before the loop keeps each item label aligned with the pupil's
		// results for that same item.
		pIndicateur.positionnerDebut();
		pEleve.positionnerDebut();
		for (int i = 0; i < pIndicateur.donnerNombreElement(); i++) {
			Cellule celluleLibelle;
			if (pIndicateur.estDiscipline()) {
				celluleLibelle = new Cellule(pIndicateur.getLibelle(),
					formatDiscipline, true);
			} else if (pIndicateur.getNiveauDetail().equals("Champ") || pIndicateur.estChamp(pIndicateur.getLibelle())) {
				celluleLibelle = new Cellule(pIndicateur.getLibelle(),
					formatChamp, true);
			} else {
				celluleLibelle = new Cellule(pIndicateur.getLibelle(),
					formatCompetence, true);
			}

			celluleLibelle.setExtensibleEnHauteur();
			tableau.ajouterCellule(celluleLibelle, ligneDebut, COLONNE_ELEVE);
			// The header pass left coefficient past the last block, so it is reset to 4 to put
			// each item's reference results under their headers.
			coefficient = 4;
			creerResultatGroupItem(pEleve, tableau, ligneDebut, 1);
			if (classeReference) {
				creerResultatGroupItem(classe, tableau, ligneDebut,
					coefficient);
				classe.positionnerSuivant();
				coefficient += NB_COLONNES_PAR_REFERENCE;
			}
			if (etablissementReference) {
				creerResultatGroupItem(pIndicateur.getEtablissement(),
					tableau, ligneDebut, coefficient);
				coefficient += NB_COLONNES_PAR_REFERENCE;
			}
			pIndicateur.positionnerSuivant();
			pEleve.positionnerSuivant();
			// Example: the third item (i = 2) fills rows 6 and 7.
			ligneDebut += NB_LIGNES_PAR_ITEM;
		}
		// The whole table is exported before paging, and the pages are exported again afterwards.
		exporterTableau(tableau);
		// Four columns for the label and the pupil block, plus three per enabled reference, which
		// gives 10 when both the group and the establishment are shown.
		int nombreColonnesParPage = 4;
		if (classeReference) {
			nombreColonnesParPage += 3;
		}
		if (etablissementReference) {
			nombreColonnesParPage += 3;
		}

		Vector pages = tableau.mettreEnPage(26, nombreColonnesParPage);
		exporterTableaux(pages);
		return pages;
	}

	/**
	 * Puts the block header on row 0 at the start column and the three subtitles on row 1, in that
	 * column and the two after it. The increments change only the local copy of coefficient.
	 */
	private void creerTitreGroupItem(String pLibelle, Tableau tableau,
		int coefficient) {
		Cellule celluleReference = new Cellule(pLibelle, formatReference);
		celluleReference.setExtensibleEnLargeur();
		tableau.ajouterCellule(celluleReference, LIGNE_ELEVE, coefficient);
		tableau.ajouterCellule(new Cellule(REUSSITES, REUSSITES_EXPORT,
			formatTitre), LIGNE_SOUS_TITRE, coefficient++);

		tableau.ajouterCellule(new Cellule(ERREURS, ERREURS_EXPORT,
			formatTitre), LIGNE_SOUS_TITRE, coefficient++);
		tableau.ajouterCellule(new Cellule(NON_REPONSE, NON_REPONSE_EXPORT,
			formatTitre), LIGNE_SOUS_TITRE, coefficient++);
	}

	/**
	 * Fills three adjacent columns from coefficient in the same order as the subtitles: successes,
	 * errors, then non-responses.
	 */
	private void creerResultatGroupItem(ProfilGroupItem pProfil,
		Tableau tableau, int ligne, int coefficient) {
		creerResultat(pProfil.getPourcentageReussites(), pProfil
			.getScoreMoyenReussites(), pProfil.getNombreItemReussites(),
			tableau, ligne, coefficient++);
		creerResultat(pProfil.getPourcentageErreurs(), pProfil
			.getScoreMoyenErreurs(), pProfil.getNombreItemErreurs(), tableau,
			ligne, coefficient++);
		creerResultat(pProfil.getPourcentageNonReponses(), pProfil
			.getScoreMoyenNonReponses(), pProfil.getNombreItemNonReponses(),
			tableau, ligne, coefficient++);
	}

	/**
	 * Places the formatted percentage on the item's first row, and the mean score formatted with
	 * the item count on the row below, in the same column.
	 */
	private void creerResultat(float pPourcentage, float pScoreMoyen,
		int pNombreItem, Tableau tableau, int ligne, int coefficient) {
		String chainePourcentage = formaterPourcentage(pPourcentage);
		tableau
			.ajouterCellule(new Cellule(chainePourcentage, formatStat), ligne,
				coefficient);
		String chaineScore = formaterScore(pScoreMoyen, pNombreItem);
		tableau.ajouterCellule(new Cellule(chaineScore, formatStat), ligne + 1,
			coefficient);
	}
}
