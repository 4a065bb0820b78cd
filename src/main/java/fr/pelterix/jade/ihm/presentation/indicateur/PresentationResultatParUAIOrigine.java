package fr.pelterix.jade.ihm.presentation.indicateur;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurParUAIOrigine;
import fr.pelterix.jade.ihm.abstraction.indicateur.ResultatsDisciplineChamp;
import fr.pelterix.jade.ihm.abstraction.indicateur.SyntheseChampEleve;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.UAIOrigine;

import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * 
 * Indicateur Liste Eleve par UAI d'origine
 *
 */

public class PresentationResultatParUAIOrigine extends
		PresentationIndicateur_A {
	private static final String ETABLISSEMENT = "Etablissement d'origine: ";

	private static final String RECAPITULATIF = "Score des réussites moyen: ";

	private static final int LARGEUR_LIBELLE = 15;

	private static final FormatCellule formatNomPrenom = new FormatCellule(
			false, true, false, false, true);

	private static final FormatCellule formatPourcentage = new FormatCellule(
			false, false, true, false, true);

	private static final FormatCellule formatRecapitulatif = new FormatCellule(
			false, true, true, false, true, INSETS_FIN_TABLEAU);

	private static final FormatCellule formatDiscipline = new FormatCellule(
			false, true, false, false, true);

	private static final FormatCellule formatUAI = new FormatCellule(false,
			false, false, false, false, INSETS_DEBUT_TABLEAU);

	private static final FormatCellule formatChamp = new FormatCellule(false,
			true, true, false, true, LARGEUR_LIBELLE);

	private static final FormatCellule formatMoyenneDiscipline = new FormatCellule(
			false, false, true, false, true, INSETS_FIN_TABLEAU);

	private static final int COL_NOM = 0;

	private static final int COL_PRENOM = 1;

	private static final int COL_MOYENNE_DISCIPLINE = 0;

	private static final int NB_COLONNES_PAR_PAGE = 6;

	private String mUAI;

	private boolean mNouvelUAI;

	public PresentationResultatParUAIOrigine(
			AbstractionIndicateurParUAIOrigine indicateur) {
		super(indicateur);
		creerDescription();
	}

	protected void initialiserBandeau() {
		int i = 0;
		mBandeau[i++] = getNomFiltre();
		mBandeau[i++] = getNomEvaluation();
		mBandeau[i++] = getNomDiscipline();
	}

	protected void creerDescription() {
		Hashtable resultatsParUAIOrigine = ((AbstractionIndicateurParUAIOrigine) mIndicateur)
				.getResultats();
		Hashtable liste = ((AbstractionIndicateurParUAIOrigine) mIndicateur)
				.getChamps();
		JPanel tableau = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		tableau.setLayout(gbl);

		donnerContraine(4);
		super.creerDescription(tableau);
		Enumeration enumUAI = resultatsParUAIOrigine.keys();
		getContraintes().gridy = 0;
		mNombreLignes = 0;
		// Compteur de ligne, au total
		int ct = 0;
		while (enumUAI.hasMoreElements()) {
			UAIOrigine uai = (UAIOrigine) enumUAI.nextElement();
			mUAI = uai.getCleUAI();
			mNouvelUAI = true;
			Vector resultatsDisciplineChamp = (Vector) resultatsParUAIOrigine
					.get(uai);
			// Bornes par defaut de la sequence d'eleves a afficher
			if (mIndicateur.getSequence() == null) {
				int[] tableauDeBornes = new int[2];
				tableauDeBornes[0] = 0;
				tableauDeBornes[1] = mIndicateur.getNombreElevesNonPrisEnCompte();
				mIndicateur.setSequence(tableauDeBornes);
			}
			ResultatsDisciplineChamp resultatDiscChamp = (ResultatsDisciplineChamp) resultatsDisciplineChamp
					.elementAt(0);
			// Skips a UAI whose pupils, counted from its first discipline, end before the sequence
			// start or begin at or after its exclusive end. ct still advances so later indices stay aligned. For
			// example, ct=10 with 5 pupils and start 20 is skipped.
			if (ct + resultatDiscChamp.getResultats().size() <= mIndicateur.getSequence()[0]
					|| ct >= mIndicateur.getSequence()[1]) {
				ct += resultatDiscChamp.getResultats().size();
				continue;
			}
			for (int i = 0; i < resultatsDisciplineChamp.size(); i++) {
				// Détermination des pages. Tableau de tableaux, un élément par
				// page
				resultatDiscChamp = (ResultatsDisciplineChamp) resultatsDisciplineChamp
						.elementAt(i);
				// A discipline with no pupils produces no page.
				if (resultatDiscChamp.getResultats().size() > 0) {
					Vector tableauxPageDisciplineChamp = creerPages(
							resultatDiscChamp, liste, ct);
					afficherPages(tableauxPageDisciplineChamp);
				}
			}
			// ct advances by the pupil count of the last discipline walked for this UAI.
			ct += resultatDiscChamp.getResultats().size();
		}
		// Préparer impression
		if (mListeImpressions.size() < mNombreImpression)
			mListeImpressions.addElement(donneObjetAImprimer());
	}

	private Vector creerPages(ResultatsDisciplineChamp resultatDisciplineChamp,
			Hashtable liste,
    int indiceCourant) {
		// Liste des tableaux, pagination.
		Tableau table = new Tableau();
		// Titre
		Discipline discipline = resultatDisciplineChamp.getDiscipline();
		// Titre premier niveau sur deux
		table.setNbColonnesTitre(2);
		table.setNbLignesTitre(1);
		Cellule libelleDiscipline = new Cellule(discipline.getNom(),
				formatDiscipline);
		libelleDiscipline.setExtensibleEnLargeur();
		table.ajouterCellule(libelleDiscipline, 0, 0);
		// Colonnes variables
		Vector nomChamps = (Vector) liste.get(discipline);
		int nombreChamps = nomChamps.size();
		for (int i = 0; i < nombreChamps; i++) {
			// Field columns start at 2, because columns 0 and 1 hold the name and first name.
			table.ajouterCellule(new Cellule((String) nomChamps.elementAt(i),
					formatChamp), 0, i + 1 + 1);
		}
		Vector resultatParEleve = resultatDisciplineChamp.getResultats();
		for (int i = 0; i < resultatParEleve.size(); i++) {
			// on remplit a partir d'une sequence une page
			if (!(i + indiceCourant >= mIndicateur.getSequence()[0] && i + indiceCourant < mIndicateur
					.getSequence()[1]))
				continue;
			SyntheseChampEleve resultatChamp = (SyntheseChampEleve) resultatParEleve
					.elementAt(i);
			// The row is relative to the sequence start, shifted by one for the title row, e.g.
			// start 20, ct 15, i 7 gives row 3.
			int row = i + indiceCourant + 1 - mIndicateur.getSequence()[0];
			String nomPrenomEleve = resultatChamp.getNomEleve();
			// Sans prenom, le nom est affiche tronque
			if (resultatChamp.getPrenomEleve().equals(" "))
				nomPrenomEleve = Utilitaire.tronque(nomPrenomEleve, 10) + "...";
			table.ajouterCellule(new Cellule(nomPrenomEleve, formatNomPrenom),
					row, COL_NOM);
			table.ajouterCellule(new Cellule(resultatChamp.getPrenomEleve(),
					formatNomPrenom), row, COL_PRENOM);
			// On ajoute les cellules de pourcentage de réussite, une par
			// champ.
			resultatChamp.positionnerDebut();
			for (int j = 0; j < nombreChamps; j++) {
				String pourcentage = formaterPourcentage(resultatChamp
						.getPourcentageChamp());
				table.ajouterCellule(new Cellule(pourcentage, formatPourcentage),
						row, j + 1 + 1);
				resultatChamp.positionnerSuivant();
			}
		}
		// Pagination en pages de 22 lignes
		Vector vPage = table.mettreEnPage(22, NB_COLONNES_PAR_PAGE);
		// Si un nouvel uai, ajouter une ligne en haut d'une des pages avec
		// description de l'UAI
		if (mNouvelUAI && vPage.size() > 0) {
			// Ajouter une ligne au debut de la premiere page
			Tableau tableauPagePremiere = (Tableau) vPage
					.elementAt(0);
			tableauPagePremiere.insererLigne(0);
			Cellule uai = new Cellule(ETABLISSEMENT + mUAI, formatUAI);
			tableauPagePremiere.ajouterCellule(uai, 0, 0);
			mNouvelUAI = false;
			// Meme chose dans le tableau continu
			table.insererLigne(0);
			// The same cell is inserted in the continuous table so that the export carries the UAI
			// line too.
			table.ajouterCellule(uai, 0, 0);
		}
		// Ajouter une ligne en bas de la dernière page avec moyenne des
		// pourcentages de réussite, par champ.
		// s'il n'y a pas de pages, il n'y a pas d'élève, donc ne pas ajouter de
		// cellule vide
		int indiceDernierePage = 0;
		if (vPage.size() > 0) {
			indiceDernierePage = vPage.size() - 1;
		}
		if (vPage.size() > 0) {
			Tableau tableauPageDerniere = (Tableau) vPage
					.elementAt(indiceDernierePage);
			Cellule libelleRecapitulatif = new Cellule(RECAPITULATIF,
					formatRecapitulatif);
			libelleRecapitulatif.setExtensibleEnLargeur();
			// The recap goes on a new row after the last one, with the label in column 0 and the
			// average in the last column.
			int noLigne = tableauPageDerniere.getNbLignes();
			tableauPageDerniere.ajouterCellule(libelleRecapitulatif, noLigne,
					0);
			String moyenne = formaterPourcentage(resultatDisciplineChamp
					.getMoyenneDiscipline());
			Cellule valeurRecapitulatif = new Cellule(moyenne,
					formatMoyenneDiscipline);
			tableauPageDerniere.ajouterCellule(valeurRecapitulatif, noLigne,
					tableauPageDerniere.getNbColonnes() - 1);
			// Même chose dans le tableau continu.
			// Stocker les Cellules créées précédemment.
			noLigne = table.getNbLignes();
			// The cells are reused from the last page, so both tables show the same content.
			table.ajouterCellule(libelleRecapitulatif, noLigne, 0);
			table.ajouterCellule(valeurRecapitulatif, noLigne, table
					.getNbColonnes() - 1);
			insererEspaceDebutPage(vPage);
			// Exporting happens after the UAI and recap rows are added, so both appear in the
			// exported data.
			exporterTableau(table);
			exporterTableaux(vPage);
		}
		return vPage;
	}

	/**
	 * Builds one ';'-separated line per row. A row whose first cell exports as empty starts with
	 * ';' and is dropped.
	 */
	protected void exporterTableau(Tableau table, Vector vData) {
		int nbLignes = table.getNbLignes();
		int nbColonnes = table.getNbColonnes();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < nbLignes; i++) {
			for (int j = 0; j < nbColonnes; j++) {
				buffer.append(getChainePourExportCellule(table, i, j, false));
				if (j < nbColonnes - 1)
					buffer.append(";");
			}
			// Les lignes commencant par un separateur ne sont pas exportees
			if (!buffer.toString().startsWith(";"))
				vData.addElement(buffer.toString());
			buffer.setLength(0);
		}
	}
}
