/*
 * Builds the screen, print and export views of an indicator. The views are a header panel, a
 * scrollable grid of labels, printable pages collected in mListeImpressions, and
 * semicolon-separated export rows. Each cell added through the ajouterDescription or
 * ajouterSousTitre variants, or laid out from Tableau pages, goes to both a screen component and
 * the current print panel. Unless a page is being closed, its text is also appended to the export
 * row buffers. mNombreLignes and mNombreLignesTraiteEnImpression drive pagination. When
 * NOMBRE_MAX_LIGNES rows fill, or a break is forced, the next cell first closes the print panel
 * with a fresh header copy. Nearly every method mutates the shared GridBagConstraints returned by
 * getContraintes, so call order decides where each label lands.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.ihm.composants.MultiLigneLabelUI;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurProfilEleve;
import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateur_A;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ObjetAImprimer;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public abstract class PresentationIndicateur_A extends Presentation_A {
	/**
	 * The pattern keeps one decimal digit, so 12.345 formats as 12.3; the English locale set in
	 * the constructor makes the separator a point.
	 */
	private static final String FORMAT = "0.0";
	/**
	 * Key and second argument passed to Configuration.getChaine to get the application label that
	 * opens the dated header line.
	 */
	private static final String CLE_SIGLE_APPLICATION = "SIGLE_APPLICATION";
	private static final String CLE_APPLI = "Jade";
	private static final String EFFECTIF = "Effectif";
	private static final String ORDRE = "Ordre ";
	private static final String DETAIL = "D\u00e9tail";
	private static final String FILTRE = "Filtre";
	/**
	 * Position codes read by donnerContraine; DESCRIPTION below continues the same sequence and is
	 * visible to subclasses.
	 */
	private static final int TITRE_GAUCHE = 0, TITRE_DROITE = 1, ENTETE = 2,
			BANDEAU = 3;
	protected static final int DESCRIPTION = 4;
	protected static final String ESPACE = " ";
	protected static final String VIRGULE = ",";
	protected static final String SEPARATEUR = ESPACE + "-" + ESPACE;
	protected static final String SLACH = " | ";
	private static final String SEPARATEUR_DATE = "/";
	protected static final String DEUX_POINTS = ":";
	protected static final String POURCENT = "%";
	protected static final String POINT_VIRGULE = ";";
	/**
	 * Height in pixels of the top inset that insererEspaceDebutPage gives the first row of every
	 * page after the first.
	 */
	protected static final int ESPACE_DEBUT_TABLEAU = 16;
	/**
	 * Rows per printed page, used in modulo arithmetic on mNombreLignes by the pagination methods.
	 */
	protected static final int NOMBRE_MAX_LIGNES = 28;
	/**
	 * When a page closes with gridy above this value, creerNouvelleImpression starts a new screen
	 * sub-panel and the layout restarts at gridy 0 inside it.
	 */
	private static final int MAX_SWING_MOINS_NOMBRE_MAX_LIGNES = 450;
	private static final int INCREMENT_UNITAIRE = 20;
	protected static final Insets INSETS_VIDE = new Insets(0, 0, 0, 0);
	protected static final Insets INSETS_DEBUT_TABLEAU = new Insets(
			ESPACE_DEBUT_TABLEAU, 0, 0, 0);
	protected static final Insets INSETS_FIN_TABLEAU = new Insets(0, 0,
			ESPACE_DEBUT_TABLEAU, 0);
	protected static final int NB_LIGNES_PIED_PAGE = 6;
	protected AbstractionIndicateur_A mIndicateur;
	protected JPanel mTitre;
	protected JComponent mDescriptionComplete;
	protected JComponent mDescription;
	protected JComponent mDescriptionImpression;
	/**
	 * Slot 0 holds the filter text, and slots from 1 are banner cells shown in the header's right
	 * column. Slot 6 exists only in the seven-slot case and is shown through ajouterTitre2. Slots
	 * stay null unless initialiserBandeau fills them.
	 */
	protected String[] mBandeau;
	protected AbstractionGraph_A mGraphique;
	/**
	 * Row being built for mLignesExport; it only receives a value while mSousTitreExport is true.
	 */
	protected String mChaine;
	/**
	 * Parallel row for mLignesExportAvecRetour; ajouterChainePourExportAvecRetour fills it even
	 * when subtitles are not exported.
	 */
	protected String mChaineAvecRetour;
	protected String mChaineBandeau;
	/**
	 * One string per export row, the header line first. While a later column chunk is displayed
	 * (mDonneesVariblesAffiches > 0), rows are concatenated in place at mIndexLigne instead of
	 * appended.
	 */
	protected Vector mLignesExport;
	protected Vector mLignesExportAvecRetour;
	/**
	 * Number of fields in an export row; while it is 0 no value is buffered.
	 */
	protected int mNombreColonnes;
	protected int mIndexLigne;
	/**
	 * Export row where the current table began; fixerDebutTableau rewinds mIndexLigne here for
	 * each later column chunk.
	 */
	protected int mIndexLigneDebutTableau;
	protected int mIndexColonne;
	protected Vector mListeImpressions;
	/**
	 * Layout rows counted so far for pagination, including rows skipped by forcerSautDePage.
	 */
	protected int mNombreLignes;
	/**
	 * Value of mNombreLignes when the last print page was closed; a new page is due once 28 rows
	 * have accumulated past it.
	 */
	protected int mNombreLignesTraiteEnImpression;
	/**
	 * Largest surplus of wrapped lines seen for a multi-line cell; only ever raised here.
	 */
	protected int mNombreLignesAAjouter;
	protected int mNombreImpression;
	/**
	 * Set once a cell is added off a page boundary; together with the row threshold it lets
	 * creerNouvelleImpression close a page.
	 */
	protected boolean mNouveauTableau;
	/**
	 * While false, the current subtitle is kept out of mChaine and its column is counted by the
	 * caller instead.
	 */
	protected boolean mSousTitreExport;
	/**
	 * When false, subtitles are left out of the main export rows but still take a column position.
	 */
	protected boolean mAjouterSousTitreExport;
	/**
	 * Records whether the latest height check forced a page break.
	 */
	protected boolean mSautDePage = false;
	/**
	 * Forces the next added cell to close the current print page regardless of the row count.
	 */
	protected boolean mCreerNouvellePage = false;
	/**
	 * True only while creerNouvelleImpression snapshots a page. While it is true, cells go only to
	 * the print panel, nothing is exported, and creerTitreTableau keeps the export column index.
	 */
	private boolean mImpression;
	/**
	 * True only while donneObjetAImprimer rebuilds the header, so title labels take the print
	 * title font.
	 */
	private boolean mImpressionTitre;
	/**
	 * When set, non-important cells are drawn red italic on screen and gray in print; afficherPage
	 * sets and clears it per cell.
	 */
	private boolean mEchec;
	private DecimalFormat mFormat;
    /**
     * Counters for splitting variable columns into chunks. They hold the total, the number already
     * displayed, the exclusive end index of the current chunk and the maximum per chunk.
     */
    protected int mNombreDonneesVaribles; 
    protected int mDonneesVariblesAffiches; 
    protected int mMaxDonneesVariblesAffichables; 
    protected int mNombreMaxColonnesVariables; 
    protected int mNombreDescription;
    
    /**
     * When true, both export append methods return at once, so added cells never reach the row
     * buffers.
     */
    private boolean mDecoupageEnColonne = false;
    
	/**
	 * The header is built first because creerTitre fills mChaineBandeau, which becomes the first
	 * row of both export vectors. mDonneesVariblesAffiches is still 0 there, so ajouterLignes
	 * appends rather than concatenates.
	 */
	public PresentationIndicateur_A(AbstractionIndicateur_A pIndicateur) {
		mIndicateur = pIndicateur;
		mChaine = new String();
		mChaineAvecRetour = new String();
		mChaineBandeau = new String();
		mLignesExport = new Vector();
        mLignesExportAvecRetour = new Vector();
		mNombreColonnes = 0;
		mIndexColonne = 0;
		mIndexLigne = 0;
		mIndexLigneDebutTableau = 0;
		mDescriptionImpression = new JPanel();
		mListeImpressions = new Vector();
		mImpression = false;
		mSousTitreExport = true;
		mAjouterSousTitreExport = true;
		mNouveauTableau = false;
		mNombreImpression = 0;
		mNombreLignes = 0;
		mNombreLignesTraiteEnImpression = 0;
		mNombreLignesAAjouter = 0;
        mMaxDonneesVariblesAffichables = 0;
        mDonneesVariblesAffiches = 0;
        mNombreDonneesVaribles = 0;
        mNombreMaxColonnesVariables = 0;
        mNombreDescription = 0;
		// Seven banner slots only when the indicator is a student profile whose parameter data has
		// at least one item group; otherwise six.
		if (mIndicateur instanceof AbstractionIndicateurProfilEleve
				&& (((AbstractionIndicateurProfilEleve) mIndicateur).getMDonneesParametrage().getGroupeItems().length > 0)) {
			mBandeau = new String[7];
		} else {
			mBandeau = new String[6];
		}
		creerTitre();
		ajouterLignes(new String(mChaineBandeau));
		ajouterLignesAvecRetour(new String(mChaineBandeau));
		// Export rows after the header start at index 1; clearing the banner buffer makes later
		// header rebuilds start from empty.
		mIndexLigne++;
		mChaineBandeau = new String();
		// The title goes at row 0 with no vertical weight, so it keeps its height while the scroll
		// pane added by creerDescription (weighty 1) takes the rest.
		getContraintes().weightx = 1;
		getContraintes().weighty = 0;
		getContraintes().gridy = 0;
		ajouter(mTitre);
		// The English locale makes the decimal separator a point whatever the platform default is.
		mFormat = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
		mFormat.applyPattern(FORMAT);
	}

	/**
	 * Hook for subclasses to fill mBandeau; it runs on every header rebuild, including each
	 * printed page's copy.
	 */
	protected void initialiserBandeau() {
	}
	
	/**
	 * Replaces mTitre with a new two-column panel. Left cells (gridx 0) are text rows that ENTETE
	 * moves down one row each. Right cells (gridx 1) are banner slots that BANDEAU places on the
	 * same row as the preceding text. Each label is also appended to mChaineBandeau followed by
	 * ';'.
	 */
	protected void creerTitre() {

		Configuration vConfig = Configuration.getInstance();
		Date vDate;
		vDate = new Date();

		mTitre = new JPanel();
		mTitre.setLayout(new GridBagLayout());

		initialiserBandeau();
		// Banner display starts at slot 1 because slot 0 holds the filter text.
		int vIndiceBandeau = 1;

		Calendar vCal = Calendar.getInstance();
		vCal.setTime(vDate);

		// Calendar.MONTH is zero-based, hence the +1. Day and month are not zero-padded, so day 5
		// of the third month gives 5/3/ followed by the year.
		String vLaDate = new StringBuffer(String.valueOf(vConfig.getChaine(CLE_SIGLE_APPLICATION, CLE_APPLI)))
		    .append(SEPARATEUR).append(vCal.get(Calendar.DAY_OF_MONTH)).append(SEPARATEUR_DATE)
		    .append(Integer.toString((vCal.get(Calendar.MONTH) + 1))).append(SEPARATEUR_DATE)
		    .append(Integer.toString(vCal.get(Calendar.YEAR))).toString();

		// TITRE_GAUCHE resets gridy to 0, so every rebuild starts at the top row.
		donnerContraine(TITRE_GAUCHE);
		ajouterTitre(vLaDate);


		donnerContraine(TITRE_DROITE);
		ajouterTitre(mBandeau[vIndiceBandeau]);
		vIndiceBandeau++;

		donnerContraine(ENTETE);
		String vAcademie = mIndicateur.getAcademie();
		String vDepartemen = mIndicateur.getDepartement();
		// A null academy or department is rendered as the text "null" by String.valueOf and
		// StringBuffer.append.
		String vLocauliteString = new StringBuffer(String.valueOf(vAcademie)).append(SEPARATEUR).append(vDepartemen)
		    .toString();
		ajouterTitre(vLocauliteString);

		donnerContraine(BANDEAU);
		ajouterTitre(mIndicateur.getNom());

		donnerContraine(ENTETE);
		String vLibelleETS = mIndicateur.getNomUAI();
		String vNumero = mIndicateur.getRNEUAI();

		int vEffectifEtablissement = mIndicateur.getEffectifEtablissement();

		String vEntete = new StringBuffer(String.valueOf(vLibelleETS)).append(SEPARATEUR).append(ESPACE).append(
		    vNumero).append(SEPARATEUR).append(EFFECTIF).append(ESPACE).append(DEUX_POINTS).append(
		    ESPACE).append(vEffectifEtablissement).toString();
		ajouterTitre(vEntete);

		donnerContraine(BANDEAU);
		ajouterTitre(mBandeau[vIndiceBandeau]);
		vIndiceBandeau++;

		donnerContraine(ENTETE);
		// Group names are joined with ", " and no prefix.
		String vNoms = donnerListe("", mIndicateur.getNomGroupeEleve());
		int vEffectif = mIndicateur.getEffectifGroupeEleve();
		String vGroupeEleve = new StringBuffer(vNoms).append(SEPARATEUR).append(EFFECTIF).append(
		    ESPACE).append(DEUX_POINTS).append(ESPACE).append(vEffectif).toString();
		ajouterTitre(vGroupeEleve);

		donnerContraine(BANDEAU);
		ajouterTitre(mBandeau[vIndiceBandeau]);
		vIndiceBandeau++;

		donnerContraine(ENTETE);
		// With no filter text, null is passed; ajouterTitre then shows an empty label and exports
		// only ';', so the header field count does not change.
		String vFiltres = null;
		if (mBandeau[0] != null) {
			vFiltres = new StringBuffer(FILTRE).append(ESPACE).append(DEUX_POINTS).append(ESPACE)
			    .append(mBandeau[0]).toString();
		}
		ajouterTitre(vFiltres);

		// The optional next slot sits beside the filter row. ENTETE then resets gridx and insets,
		// and the decrement cancels its row advance, leaving gridy on the filter row.
		if (mBandeau[vIndiceBandeau] != null) {
			donnerContraine(BANDEAU);
			ajouterTitre(mBandeau[vIndiceBandeau]);
			vIndiceBandeau++;

			donnerContraine(ENTETE);
			getContraintes().gridy--;
		}

		// The seventh slot is reached by jumping straight to index 6 and is placed on the current
		// row of the right column.
		if (mBandeau.length == 7) {
			vIndiceBandeau = 6;

			donnerContraine(BANDEAU);
			ajouterTitre2(mBandeau[vIndiceBandeau]);
			donnerContraine(ENTETE);

			getContraintes().gridy--;
		}
	}

	/**
	 * Hook run when a print page is closed, before the snapshot is taken.
	 */
	protected void finirTableau() {
	}

	/**
	 * Counts one layout row and, outside a page snapshot, restarts the export column. It then sets
	 * the end of the current variable-column chunk. With 10 columns, 8 already shown and at most 4
	 * per chunk, only 2 remain, so the bound becomes 10. With 3 shown, 7 remain, 4 are taken and
	 * the bound is 7.
	 */
	protected void creerTitreTableau() {

		mNombreColonnes = 0;

		mNombreLignes++;

		if (!mImpression) {
			mIndexColonne = 0;
		}

        final int colonnesVariablesAAfficher;
		if (mNombreMaxColonnesVariables > mNombreDonneesVaribles - mDonneesVariblesAffiches) {
			colonnesVariablesAAfficher = mNombreDonneesVaribles - mDonneesVariblesAffiches;
		} else {
			colonnesVariablesAAfficher = mNombreMaxColonnesVariables;
		}
		
        mMaxDonneesVariblesAffichables = mDonneesVariblesAffiches
				+ colonnesVariablesAAfficher;
	}
	
	
	/**
	 * The first chunk records where the table's export rows begin. Later chunks rewind to that row
	 * so ajouterLignes appends their fields onto the same rows.
	 */
	protected void fixerDebutTableau(){
		if (mDonneesVariblesAffiches == 0){
			mIndexLigneDebutTableau = mIndexLigne;
		}else{
            mIndexLigne = mIndexLigneDebutTableau;
		}
	}

	/**
	 * Counts a new print page and puts the given component at row 0 of mDescriptionComplete, which
	 * the scroll pane wraps. mNombreDescription counts the sub-panels; creerNouvelleImpression
	 * stacks later ones below at that index. Setting weighty 1 and gridy 1 places the scroll pane
	 * under the title and lets it absorb the extra height.
	 */
	protected void creerDescription(JComponent pDescription) {

		mDescriptionImpression.setLayout(new GridBagLayout());
		mDescriptionImpression.setBackground(Color.white);
		mNombreImpression++;
		mDescription = pDescription;
		mDescriptionComplete = new JPanel();
		mDescriptionComplete.setLayout(new GridBagLayout());
		getContraintes().gridx = 0;
		getContraintes().gridy = 0;
		mDescriptionComplete.add(mDescription, getContraintes());
		mNombreDescription++;
		getContraintes().weighty = 1;
		getContraintes().gridy = 1;
		JScrollPane vJSP = new JScrollPane(mDescriptionComplete);
		vJSP.getVerticalScrollBar().setUnitIncrement(INCREMENT_UNITAIRE);
		vJSP.getHorizontalScrollBar().setUnitIncrement(INCREMENT_UNITAIRE);
		ajouter(vJSP);

	}

	/**
	 * Prefix "Champ" with elements a and b gives "Champ : a, b". An empty prefix gives "a, b", and
	 * an empty vector gives "". A non-String element causes a ClassCastException.
	 */
	protected String donnerListe(String pPrefixe, Vector pVector) {
		String vListe = new String();
		for (int i = 0; i < pVector.size(); i++) {
			if (i == 0) {
				if (!pPrefixe.equals("")) {
					String vDebut = new StringBuffer(pPrefixe).append(ESPACE)
					    .append(DEUX_POINTS).toString();
					vListe = new StringBuffer(vDebut).append(ESPACE).append(
					    (String) pVector.elementAt(i)).toString();
				} else {
					vListe = new StringBuffer(vListe).append(
					    (String) pVector.elementAt(i)).toString();
				}
			} else {
				vListe = new StringBuffer(vListe).append(VIRGULE).append(ESPACE).append(
				    (String) pVector.elementAt(i)).toString();
			}
		}
		return vListe;
	}

	/**
	 * Always resets spans to 1x1. TITRE_DROITE keeps the row and insets of the left title, ENTETE
	 * moves to the next row, BANDEAU stays on the row in the right column, and DESCRIPTION goes to
	 * the top-left corner with 1-pixel insets. An unknown code only resets the spans.
	 */
	protected void donnerContraine(int pPos) {
		getContraintes().gridheight = 1;
		getContraintes().gridwidth = 1;
		switch (pPos) {
			case TITRE_GAUCHE:
			getContraintes().insets = new Insets(8, 1, 8, 0);
			getContraintes().weightx = 1;
			getContraintes().gridy = 0;
			getContraintes().gridx = 0;
			break;
		case TITRE_DROITE:
			getContraintes().weightx = 1;
			getContraintes().gridx = 1;
			break;
		case ENTETE:
			getContraintes().insets = new Insets(0, 1, 0, 0);
			getContraintes().weightx = 1;
			getContraintes().gridx = 0;
			getContraintes().gridy++;
			break;
		case BANDEAU:
			getContraintes().insets = INSETS_VIDE;
			getContraintes().weightx = 1;
			getContraintes().gridx = 1;
			break;
		case DESCRIPTION:
			getContraintes().weightx = 1;
			getContraintes().weighty = 0;
			getContraintes().gridy = 0;
			getContraintes().gridx = 0;
			getContraintes().insets = new Insets(1, 1, 1, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The width is forced to 100 pixels while the computed preferred height is kept. A null value
	 * shows an empty label and exports an empty field.
	 */
	public void ajouterTitre(String pValeur) {
		JLabel vLabel = new JLabel(pValeur);
		vLabel.setForeground(Color.black);
		Dimension vDimension = vLabel.getPreferredSize();
		vDimension.width = 100;
		vLabel.setMaximumSize(vDimension);
		vLabel.setPreferredSize(vDimension);
		if (mImpressionTitre) {
			vLabel.setFont(Style.getPoliceImpressionTitre());
		}
		mTitre.add(vLabel, getContraintes());

		if (pValeur == null) {
			mChaineBandeau = new StringBuffer(String.valueOf(mChaineBandeau)).append(POINT_VIRGULE).toString();
		} else {
			mChaineBandeau = new StringBuffer(String.valueOf(mChaineBandeau)).append(pValeur).append(POINT_VIRGULE).toString();
		}
	}
	
	/**
	 * Same as ajouterTitre, but the label carries the component name "HGROUPEITEM" so it can be
	 * looked up by name.
	 */
	public void ajouterTitre2(String pValeur) {
		JLabel vLabel = new JLabel(pValeur);
		vLabel.setName("HGROUPEITEM");
		vLabel.setForeground(Color.black);
		Dimension vDimension = vLabel.getPreferredSize();
		vDimension.width = 100;
		vLabel.setMaximumSize(vDimension);
		vLabel.setPreferredSize(vDimension);
		if (mImpressionTitre) {
			vLabel.setFont(Style.getPoliceImpressionTitre());
		}
		mTitre.add(vLabel, getContraintes());

		if (pValeur == null) {
			mChaineBandeau = new StringBuffer(String.valueOf(mChaineBandeau)).append(POINT_VIRGULE).toString();
		} else {
			mChaineBandeau = new StringBuffer(String.valueOf(mChaineBandeau)).append(pValeur).append(POINT_VIRGULE).toString();
		}
	}
	
	/**
	 * Defaults to not important, centred, horizontal and bordered.
	 */
	public void ajouterSousTitre(String pValeur) {
		ajouterSousTitre(pValeur, false, true, false);
	}
	
	public void ajouterSousTitre(String pValeur, boolean pImportant, boolean pCentre) {
		ajouterSousTitre(pValeur, pImportant, pCentre, false);
	}
	
	public void ajouterSousTitre(String pValeur, boolean pImportant, boolean pCentre,
	        boolean pOrientationVerticale) {
		ajouterSousTitre(pValeur, pImportant, pCentre, pOrientationVerticale, true);
	}
	

	public void ajouterSousTitre(String pValeur, boolean pImportant, boolean pCentre,
			boolean pOrientationVerticale, boolean pAvecBordure) {

		// ajouterChainePourExport skips its own column increment while mSousTitreExport is false,
		// so the column is counted here. The AvecRetour row still receives the value.
		if (!mAjouterSousTitreExport && !isImpression()) {
			mSousTitreExport = false;
			mIndexColonne++;
		}

		ajouterDescription(pValeur, pImportant, pCentre, pOrientationVerticale, pAvecBordure);

		// The flag is restored after the call so the next ordinary cell is exported.
		if (!isImpression()) {
			mSousTitreExport = true;
		}
	}

	protected void ajouterSousTitreSurPlusieursLigne(String pValeur, int pLargeur) {
		ajouterSousTitreSurPlusieursLigne(pValeur, false, true, pLargeur);
	}

	protected void ajouterSousTitreSurPlusieursLigne(String pValeur, boolean pImportant,
	        boolean pCentre, int pLargeur) {
		ajouterSousTitreSurPlusieursLigne(pValeur, pImportant, pCentre, pLargeur, true);
	}

	protected void ajouterSousTitreSurPlusieursLigne(String pValeur, boolean pImportant,
	        boolean pCentre, int pLargeur, boolean pExporter) {

		// Same suppression as in ajouterSousTitre, applied to the wrapped variant.
		if (!mAjouterSousTitreExport && !isImpression()) {
			mSousTitreExport = false;
			mIndexColonne++;
		}

		ajouterDescriptionSurPlusieursLigne(pValeur, pImportant, pCentre, pLargeur, pExporter);

		if (!isImpression()) {
			mSousTitreExport = true;
		}
	}

	protected void setDecoupageEnColonne(boolean pDecoupageEnColonne) {
		this.mDecoupageEnColonne = pDecoupageEnColonne;
	}

	/**
	 * Adds one field to the export rows and flushes them once a row is complete. With three
	 * columns, the values "a", "50%" and "" build "a;50.0%;;". After the third value the index is
	 * 3, 3 % 3 is 0, and the row is flushed. The value is also appended to the AvecRetour row
	 * before the column checks.
	 */
	public void ajouterChainePourExport(String pValeur) {

        if (mDecoupageEnColonne) {
            return;
        }
		
		// The value is formatted before either buffer is touched, so both rows hold the same text;
		// null becomes "" here.
		pValeur = formaterPourcentage(pValeur);
        
        ajouterChainePourExportAvecRetour(pValeur);
        
		if (mNombreColonnes != 0 && !mImpression && mSousTitreExport) {
			if (pValeur == null) {
				mChaine = new StringBuffer(String.valueOf(mChaine)).append(POINT_VIRGULE).toString();
			} else {
				mChaine = new StringBuffer(String.valueOf(mChaine)).append(pValeur).append(POINT_VIRGULE).toString();
			}
			mIndexColonne++;

			// Une ligne d'export est complete lorsque toutes ses colonnes sont remplies
			if((mIndexColonne) %mNombreColonnes ==0 ){

				// Copies are stored so the buffers can be reset. ajouterLignes appends or
				// concatenates depending on the current column chunk.
				ajouterLignes(new String(mChaine));
				ajouterLignesAvecRetour(new String(mChaineAvecRetour));
				Traceur.getInstance().debugger(new StringBuffer("ligne: \n").append(mChaine).toString(), this, "NLy");
				Traceur.getInstance().debugger(new StringBuffer("ligne: \n").append(mChaineAvecRetour).toString(), this, "NLy");
				// Moves to the next export row with empty buffers and the column index back at 0.
				mIndexLigne++;
				mIndexColonne = 0;
				mChaine = new String();
				mChaineAvecRetour = new String();
			}
		}
	}
	
	/**
	 * Only appends to mChaineAvecRetour; the row is flushed by ajouterChainePourExport. A direct
	 * call neither formats percentages nor flushes.
	 */
	public void ajouterChainePourExportAvecRetour(String pValeur) {

        if (mDecoupageEnColonne) {
            return;
        }

		if (mNombreColonnes != 0 && !mImpression) {
            if (pValeur == null) {
                mChaineAvecRetour = new StringBuffer(String.valueOf(mChaineAvecRetour)).append(POINT_VIRGULE).toString();
            } else {
                mChaineAvecRetour = new StringBuffer(String.valueOf(mChaineAvecRetour)).append(pValeur).append(POINT_VIRGULE)
                        .toString();
            }

		}
	}

	public void ajouterDescription(String pValeur) {
		ajouterDescription(pValeur, false, true, false);
	}

	public void ajouterDescription(String pValeur, boolean pImportant, boolean pCentre) {
		ajouterDescription(pValeur, pImportant, pCentre, false);
	}

	protected void ajouterDescriptionSurPlusieursLigne(String pValeur, boolean pImportant,
	        boolean pCentre, int pLargeur) {
		ajouterDescriptionSurPlusieursLigne(pValeur, pImportant, pCentre, pLargeur, true);
	}

	/**
	 * The value is wrapped at the given width, and the line count is the number of '\n' plus one.
	 * The surplus is that count minus gridheight minus 1, so 4 lines with gridheight 1 give 2, and
	 * only the largest surplus is kept. An empty value shows a single space and counts one line. A
	 * null value throws NullPointerException at length().
	 */
	protected void ajouterDescriptionSurPlusieursLigne(String pValeur, boolean pImportant,
	        boolean pCentre, int largeur, boolean pExporter) {

		String vValeurAffichee = ESPACE;
		int vNombreLigneAAjouter = 1;

		if (pValeur.length() > 0) {
			vValeurAffichee = ManipulationChaine.allerALigne(largeur, pValeur);
			vNombreLigneAAjouter += ManipulationChaine.nombreCaractere('\n', vValeurAffichee);
		}

		int vNombreLigneEnTrop = vNombreLigneAAjouter - getContraintes().gridheight - 1;

		if (vNombreLigneEnTrop > mNombreLignesAAjouter) {
			mNombreLignesAAjouter = vNombreLigneEnTrop;
		}

		// The wrapped text is displayed with horizontal orientation and a border.
		ajouterDescriptionSansPrepaExport(vValeurAffichee, pImportant, pCentre);

		// The unwrapped value is exported, so export fields contain no inserted line breaks.
		if (pExporter && !mImpression) {

			ajouterChainePourExport(pValeur);
		}
	}

	protected boolean isImpression() {
		return mImpression;
	}
	
	protected void assurerEspaceEnHauteurPourLigne(Vector pVector){
		assurerEspaceEnHauteurPourLigne(pVector, 1, 0, false);
	}

	protected void assurerEspaceEnHauteurPourLigne(Vector pVector, int largeurCellule){
		assurerEspaceEnHauteurPourLigne(pVector, 1, largeurCellule, false);
	}
	
	protected void assurerEspaceEnHauteurPourLigne(Vector pVector, int debutLigneAnalysee ,int largeurCellule){
		assurerEspaceEnHauteurPourLigne(pVector, debutLigneAnalysee, largeurCellule, false);
	}
	
	/**
	 * Measures the tallest cell among the current chunk's columns, from mDonneesVariblesAffiches
	 * to mMaxDonneesVariblesAffichables-1. debutLigneAnalysee is used as the wrap width, and
	 * largeurCellule is added to the line count. Shorter overloads pass 1 and 0.
	 */
	protected void assurerEspaceEnHauteurPourLigne(Vector pVector, int debutLigneAnalysee, 
			int largeurCellule, boolean important){
		
		assurerEspaceEnHauteurPourLigne(
				calculerHauteurLigne(pVector, 
						mDonneesVariblesAffiches, 
						mMaxDonneesVariblesAffichables-1, 
						debutLigneAnalysee, 
						important) 
				+
				largeurCellule);
	}

	/**
	 * Treats the rest of the page as used and moves the row count onto the next page's first row.
	 * From 30 rows, 26 remain, so the count becomes 57. mCreerNouvellePage then makes the next
	 * added cell close the print page.
	 */
	protected void forcerSautDePage(){
		int nb = calculerNbLignesRestantesDansPage();
		mNombreLignes += (nb + 1);
		mSautDePage = true;
		mCreerNouvellePage = true;
	}
	
	/**
	 * The else branch clears mSautDePage, so callers can tell whether this particular check forced
	 * a break.
	 */
	protected void assurerEspaceEnHauteurPourLigne(int nbLignes){
		if (! espaceEnHauteurSuffisantPourLigne(nbLignes)){
			forcerSautDePage();
		}else{
			mSautDePage = false;
		}
	}

	// Nombre de lignes encore disponibles sur la page imprimee courante
	protected int calculerNbLignesRestantesDansPage(){
		 // With 1 row used, 27 remain; with 28, 0 remain; with 29, 27 remain. With 0 rows, Java's
		 // -1 % 28 is -1, which gives a full 28.
		 return NOMBRE_MAX_LIGNES - (1 + ((mNombreLignes - 1) % NOMBRE_MAX_LIGNES));
	}
	
	protected boolean espaceEnHauteurSuffisantPourLigne(int nb){
		// One row beyond the requested count must be free: with 5 remaining, 4 fits and 5 does
		// not.
		if (nb + 1 <= calculerNbLignesRestantesDansPage()){
			return true;
		}else{
			return false;		
		}
	}
	
	/**
	 * A single-line cell is always 1 row. A multi-line cell is wrapped at the width, and its '\n'
	 * count plus one is returned, so two breaks give 3.
	 */
	protected int calculerHauteurCellule(String pValeur, boolean pImportant, boolean pMuliligne,
	        int pLargeur){

		 int nbLignes = 1;
		 if (pMuliligne){
		     String vResultat = ManipulationChaine.allerALigne(pLargeur, pValeur);
		     nbLignes = ManipulationChaine.nombreCaractere('\n', vResultat) + 1;
		 }
		 return nbLignes;
	}

	/**
	 * Returns the largest height over columns pIndexCollone to pMaxIndex inclusive. Empty strings
	 * are skipped, so a range of empty cells gives 0. Elements must be Strings, and the range must
	 * lie inside the vector.
	 */
	private int calculerHauteurLigne(Vector pVector, int pIndexCollone, int pMaxIndex, int pLargeur, boolean pImportant) {
		int vNombreLignesTotales = 0;
		int _vNombreLignesTotales = 0;
		for (int i = pIndexCollone; i <= pMaxIndex; i++) {
			String vValeur = (String) pVector.elementAt(i);
			if (vValeur.length() > 0) {
				_vNombreLignesTotales = calculerHauteurCellule(vValeur, pImportant, true, pLargeur);
				if (_vNombreLignesTotales > vNombreLignesTotales) {
					vNombreLignesTotales = _vNombreLignesTotales;
				}
			}
		}
		return vNombreLignesTotales;
	}
	
	protected void ajouterDescriptionSurPlusieursLigne(String pValeur, int pLargeur) {
		ajouterDescriptionSurPlusieursLigne(pValeur, false, true, pLargeur);
	}

	// Cloture la page imprimable courante et en commence une nouvelle lorsque la page est pleine
	private void creerNouvelleImpression() {
		// A page closes when at least 28 rows have passed since the last close and a cell has been
		// added since, or when a break was forced.
		if (((mNombreLignes - mNombreLignesTraiteEnImpression - NOMBRE_MAX_LIGNES) >= 0
								&& mNouveauTableau )
							|| mCreerNouvellePage){


			mCreerNouvellePage = false;

			// finirTableau, donnerContraine and creerTitreTableau all change the shared
			// constraints. This copy is restored at the end so the triggering cell is placed where
			// the caller set it.
			GridBagConstraints vContraintes = (GridBagConstraints) getContraintes()
					.clone();



			finirTableau();
			// Past the row threshold, a fresh screen sub-panel is stacked in mDescriptionComplete
			// at row mNombreDescription. The restored constraints then restart at gridy 0 inside
			// it.
			if (getContraintes().gridy > MAX_SWING_MOINS_NOMBRE_MAX_LIGNES){
				mDescription = new JPanel();
				mDescription.setLayout(new GridBagLayout());
				donnerContraine(DESCRIPTION);
				getContraintes().gridy = mNombreDescription;
				mDescriptionComplete.add(mDescription, getContraintes());
				mNombreDescription++;
				vContraintes.gridy = 0;
			}

			// The next page's 28-row threshold is measured from here.
			mNombreLignesTraiteEnImpression = mNombreLignes;

			// While this flag is true, cells added by creerTitreTableau overrides go only to the
			// print panel and nothing is exported.
			mImpression = true;
			// copierTitre rebuilds mTitre, so afterwards the field refers to the latest header
			// copy, not the panel added to the screen in the constructor.
			mListeImpressions.addElement(donneObjetAImprimer());

			getContraintes().anchor = GridBagConstraints.NORTH;
			// The finished panel now belongs to the stored ObjetAImprimer; later cells go to this
			// new white panel.
			mDescriptionImpression = new JPanel();
			mDescriptionImpression.setBackground(Color.white);
			mDescriptionImpression.setLayout(new GridBagLayout());
			mNombreImpression++;
			mNouveauTableau = false;

			creerTitreTableau();
			setContraintes(vContraintes);
			mImpression = false;
		}
	}

	public void ajouterDescription(String pValeur, boolean pImportant, boolean pCentre,
	        boolean pOrientationVerticale) {
		ajouterDescription(pValeur, pImportant, pCentre, pOrientationVerticale, true);
	}

	/**
	 * Displays the cell and, outside a page snapshot, adds its text to the export rows.
	 */
	public void ajouterDescription(String pValeur, boolean pImportant, boolean pCentre,
	        boolean pOrientationVerticale, boolean pAvecBordure) {

		ajouterDescriptionSansPrepaExport(pValeur, pImportant, pCentre, pOrientationVerticale, pAvecBordure);

        if (!mImpression) {
			ajouterChainePourExport(pValeur);
		}
		
	}
	
	/**
	 * Coordinates are written as "gridx.gridy", for example "2.5". A label of at most 6 characters
	 * is replaced by them alone. A longer label loses its last 7 characters, so "ABCDEFGHIJ" gives
	 * "ABC 2.5".
	 */
	protected String ajouterCoordonnees(String pLabel) {
		String vCoordonnees = new StringBuffer().append(getContraintes().gridx).append(".")
		    .append(getContraintes().gridy).toString();
		if (pLabel.length() <= 6) {
			return vCoordonnees;
		} else {
			return new StringBuffer(pLabel.substring(0, pLabel.length() - 7)).append(ESPACE)
			    .append(vCoordonnees).toString();
		}
	}

	/**
	 * The page-break check runs after the labels are prepared but before they are added, so a cell
	 * that triggers a break lands on the new print panel. The print panel always receives its
	 * label; the screen label is added only outside a snapshot.
	 */
	public void ajouterDescriptionSansPrepaExport(String pValeur, boolean pImportant,
	        boolean pCentre, boolean pOrientationVerticale, boolean pAvecBordure) {

		pValeur = formaterPourcentage(pValeur);
		JLabel vDescription = new JLabel(pValeur);
		JLabel vDescriptionImp = new JLabel(pValeur);

		if (pOrientationVerticale) {
			vDescription.putClientProperty(MultiLigneLabelUI.MODE_ORIENTATION, MultiLigneLabelUI.VERTICAL);
			vDescriptionImp.putClientProperty(MultiLigneLabelUI.MODE_ORIENTATION,
			        MultiLigneLabelUI.VERTICAL);
		}

        preparePresentation(vDescription, vDescriptionImp, pImportant, pCentre);

		creerNouvelleImpression();

		ajouterDansComposant(vDescriptionImp, mDescriptionImpression, pAvecBordure);

		if (!mImpression) {
			ajouterDansComposant(vDescription, mDescription, pAvecBordure);
		}

		// At 28 rows, 28 % 28 is 0 and the flag is not set; at 29 it is set.
		if ((mNombreLignes % NOMBRE_MAX_LIGNES) > 0) {
			mNouveauTableau = true;
		}
	}
	
	/**
	 * Same flow as the five-argument version, with left and right text spacing passed to the
	 * border.
	 */
	public void ajouterDescriptionSansPrepaExport(String pValeur, boolean pImportant,
	        boolean pCentre, boolean pOrientationVerticale, boolean pAvecBordure,
	        int pEspaceGauche, int pEspaceDroite) {

		pValeur = formaterPourcentage(pValeur);
		JLabel vDescription = new JLabel(pValeur);
		JLabel vDescriptionImp = new JLabel(pValeur);

		if (pOrientationVerticale) {
			vDescription.putClientProperty(MultiLigneLabelUI.MODE_ORIENTATION, MultiLigneLabelUI.VERTICAL);
			vDescriptionImp.putClientProperty(MultiLigneLabelUI.MODE_ORIENTATION,
			        MultiLigneLabelUI.VERTICAL);
		}

		preparePresentation(vDescription, vDescriptionImp, pImportant, pCentre);

		creerNouvelleImpression();

		ajouterDansComposant(vDescriptionImp, mDescriptionImpression, pAvecBordure,
		        pEspaceGauche, pEspaceDroite);

		if (!mImpression) {
			ajouterDansComposant(vDescription, mDescription, pAvecBordure, pEspaceGauche,
			        pEspaceDroite);
		}

		if ((mNombreLignes % NOMBRE_MAX_LIGNES) > 0) {
			mNouveauTableau = true;
		}
	}

	/**
	 * Landscape page whose header is rebuilt with the print title font. The flag is cleared right
	 * after so later screen titles use the normal font.
	 */
	protected ObjetAImprimer donneObjetAImprimer() {
		ObjetAImprimer vObjetImprimable = new ObjetAImprimer();
		vObjetImprimable.setPaysage();
		mImpressionTitre = true;
		vObjetImprimable.setTitre(copierTitre());
		mImpressionTitre = false;
		vObjetImprimable.setPresentation(mDescriptionImpression);
		return vObjetImprimable;
	}
	
	/**
	 * The print label is always styled; the screen label's alignment and background change only
	 * outside a snapshot. Important cells get the important colour on screen and bold italic on
	 * white in print. The failure styling applies only to non-important cells. Both labels are
	 * made opaque so their backgrounds paint.
	 */
	private void preparePresentation(JLabel pDescription, JLabel pDescriptionImp, boolean pImportant,
			boolean pCentre) {
		pDescriptionImp.setForeground(Color.black);
		pDescription.setForeground(Color.black);

		if (pCentre) {
            if (!mImpression) {
				pDescription.setHorizontalAlignment(SwingConstants.CENTER);
			}
			pDescriptionImp.setHorizontalAlignment(SwingConstants.CENTER);
		}
		if (pImportant) {
            if (!mImpression) {
				pDescription.setBackground(Style.getCouleurTexteImportant());
				pDescription.setForeground(Color.black);
			}
			pDescriptionImp.setBackground(Color.white);
			pDescriptionImp.setFont(Style.getPoliceImpressionGrasseItalique());
		} else {
			pDescriptionImp.setBackground(Color.white);
			pDescriptionImp.setFont(Style.getPoliceImpressionNormal());
            if (!mImpression) {
				pDescription.setBackground(Color.white);
			}
            if (mEchec) {
				pDescription.setForeground(Color.red);
				pDescription.setFont(Style.getPoliceTexteItalique());
				pDescriptionImp.setForeground(Color.gray);
				pDescriptionImp.setFont(Style.getPoliceImpressionNormal());
			}
		}

		pDescription.setOpaque(true);
		pDescriptionImp.setOpaque(true);
	}
	
	/**
	 * weighty 0 keeps cells from stretching vertically; the border is optional.
	 */
	private void ajouterDansComposant(JLabel pLabel, JComponent pComposant, boolean pDessinerLigne) {
		getContraintes().weighty = 0;
		pComposant.add(pLabel, getContraintes());
        if (pDessinerLigne) {
            ajouterBordLigne(pLabel);
        }
	}
	
	private void ajouterDansComposant(JLabel pLabel, JComponent pComposant, boolean pDessinerLigne,
	        int pEspaceGauche, int pEspaceDroite) {
		getContraintes().weighty = 0;
		pComposant.add(pLabel, getContraintes());
        if (pDessinerLigne) {
            ajouterBordLigne(pLabel, pEspaceGauche, pEspaceDroite);
        }
	}
	
	public void ajouterDescriptionSansPrepaExport(String pValeur, boolean pImportant,
	        boolean pCentre) {
		ajouterDescriptionSansPrepaExport(pValeur, pImportant, pCentre, false, true);
	}

	protected String getNomEvaluation() {
		return mIndicateur.getNomEvaluation();
	}

	protected String getNomChamp() {
		return donnerListe("", mIndicateur.getNomChamp());
	}

	protected String getNomGroupe() {
		return donnerListe("", mIndicateur.getNomGroupeEleve());
	}

	protected String getNomDiscipline() {
		return donnerListe("", mIndicateur.getNomDiscipline());
	}

	protected String getNomFiltre() {
		return mIndicateur.getNomFiltre();
	}

	protected String getNiveauDetail() {
		return new StringBuffer(DETAIL).append(DEUX_POINTS).append(ESPACE).append(
		    mIndicateur.getNiveauDetail()).toString();
	}

	protected String getOrdre() {
		return new StringBuffer(ORDRE).append(mIndicateur.getOrdre()).toString();
	}


	/**
	 * Rebuilds the header, running initialiserBandeau again and appending to mChaineBandeau, then
	 * returns the new panel.
	 */
	protected JComponent copierTitre() {
		creerTitre();
		return mTitre;
	}

	protected void setGraphique(AbstractionGraph_A pGraph) {
		mGraphique = pGraph;
	}

	/**
	 * setGraphique must be called first; otherwise this throws NullPointerException.
	 */
	public Vector getListeImpressionsGraphique() {
		return mGraphique.getListeImpressions();
	}

	public Vector getListeImpressionsTableaux() {
		return mListeImpressions;
	}
	
	public void setChaine(String pChaine) {
		mChaine = pChaine;
	}
	public String getChaine() {
		return mChaine;
	}
	
	public void setChaineBandeau(String pChaineBandeau) {
		mChaineBandeau = pChaineBandeau;
	}
	public String getChaineBandeau() {
		return mChaineBandeau;
	}
	public void setNombreColonnes(int pNombreColonnes) {
		mNombreColonnes = pNombreColonnes;
	}
	public int getNombreColonnes() {
		return mNombreColonnes;
	}
	public void setIndexColonne(int pIndexColonne) {
		mIndexColonne = pIndexColonne;
	}
	public int getIndexColonne() {
		return mIndexColonne;
	}
	public void setIndexLigne(int pIndexLigne) {
		mIndexLigne = pIndexLigne;
	}
	public int getIndexLigne() {
		return mIndexLigne;
	}
    public void ajouterLignesAvecRetour(Object pLigne) {
        mLignesExportAvecRetour.addElement(pLigne);
    }
	/**
	 * The first chunk appends a new row. Later chunks append to the existing row at mIndexLigne,
	 * so "A;B;" followed by "C;D;" becomes "A;B;C;D;". That row must already exist, or elementAt
	 * throws.
	 */
	public void ajouterLignes(Object pLigne) {
		if (mDonneesVariblesAffiches == 0) {
			mLignesExport.addElement(pLigne);
		} else {
			String vLigne = (String) mLignesExport.elementAt(mIndexLigne);
			mLignesExport.setElementAt(new StringBuffer(String.valueOf(vLigne)).append(pLigne.toString()).toString(), mIndexLigne);
		}
	}
	
	public Vector recupererLignes() {
		return mLignesExport;
	}
    public Vector recupererLignesAvecRetour() {
        return mLignesExportAvecRetour;
    }
	
	/**
	 * Only the main export vector is replaced; the AvecRetour vector is unchanged.
	 */
	public void definirLignes(Vector pLignes) {
		mLignesExport = pLignes;
	}
	
	/**
	 * Only values ending in '%' are reformatted: "12.345%" becomes "12.3%", and "-1%" becomes a
	 * space. "abc%" gives "0" with no percent sign. Other values are returned unchanged, and null
	 * gives "".
	 */
	protected String formaterPourcentage(String pVal) {

		String vValeur;
		if (pVal == null) {
		    return "";
		}
		
        if (pVal.endsWith(POURCENT)) {
			vValeur = ManipulationChaine.enleverDernierCaractere(pVal);
			try {
                vValeur = formaterPourcentage(Float.valueOf(vValeur).floatValue());
			} catch (NumberFormatException nfe) {
                return "0";
			}
		} else {
            vValeur = pVal;
        }
		return vValeur;
	}
	
	protected String formaterPourcentage(float pPourcentage) {
		// -1 is the marker for "no value" and produces a single space.
		if (pPourcentage == -1) {
			return ESPACE;
		}
		return new StringBuffer(mFormat.format(pPourcentage).toString()).append(POURCENT)
		    .toString();
	}
	
	protected String formaterScore(int pScore, int pEffectif) {

		String vValeur;
		// A zero headcount gives a single space; otherwise 7 and 20 give "7 | 20".
		if (pEffectif == 0) {
			vValeur = ESPACE;
		} else {
			vValeur = new StringBuffer(Integer.toString(pScore)).append(SLACH)
			    .append(pEffectif).toString();
		}
		return vValeur;
	}
	
	/**
	 * No zero-headcount check here; Float.toString renders 7f as "7.0", so the result is "7.0 |
	 * 20".
	 */
	protected String formaterScore(float pScore, int pEffectif) {
		return new StringBuffer(Float.toString(pScore)).append(SLACH).append(pEffectif)
		    .toString();
	}

	protected void setEchec(boolean pEchec) {
		mEchec = pEchec;
	}

	/**
	 * Empties the Swing trees and banner, clears the main export and print vectors and drops
	 * references before delegating to the parent. Afterwards the indicator, header, format and
	 * buffers are null.
	 */
	public void reinitialiser() {
		mIndicateur = null;
		mGraphique = null;
		mChaine = null;
		mChaineBandeau = null;
		mFormat = null;
		BoiteAOutils.removeAllComponentsRecursively(mTitre);
		mTitre = null;
		BoiteAOutils.removeAllComponentsRecursively(mDescription);
		mDescription = null;
		BoiteAOutils.removeAllComponentsRecursively(mDescriptionImpression);
		mDescriptionImpression = null;
		BoiteAOutils.removeAllComponentsRecursively(mDescriptionComplete);
		mDescriptionComplete = null;

		if (mBandeau != null) {
			for (int i = mBandeau.length - 1; i >= 0; i--) {
				mBandeau[i] = null;
			}
			mBandeau = null;
		}

		if (mLignesExport != null) {
			mLignesExport.removeAllElements();
			mLignesExport = null;
		}

		if (mListeImpressions != null) {
			mListeImpressions.removeAllElements();
			mListeImpressions = null;
		}
		super.reinitialiser();
	}

	/**
	 * Each page is laid out, then a break is forced so the next page begins on a new print page.
	 */
	protected void afficherPages(Vector pPages) {
		for (int i=0; i<pPages.size(); i++) {
			Tableau tableau = (Tableau) pPages.elementAt(i);
			afficherPage(tableau);
			forcerSautDePage();
		}
	}
	
	/**
	 * Each non-null cell is placed at column j with its spans and insets; missing insets default
	 * to none. gridy advances once per table row, even when every cell in that row is null. The
	 * failure style is enabled for that one cell and then cleared.
	 */
	protected void afficherPage(Tableau pTableau) {
		String vValeur;
        FormatCellule vFormat;
        Insets vInsets;

		for (int i=0; i<pTableau.getNbLignes(); i++) {
			for (int j=0; j<pTableau.getNbColonnes(); j++) {
				Cellule vCellule = pTableau.getCellule(i, j);
                if (vCellule != null) {
                	vFormat = vCellule.getFormat();
	                getContraintes().gridx = j;
	                getContraintes().gridheight = pTableau.getNbLignesCellule(i, j);
					getContraintes().gridwidth  = pTableau.getNbColonnesCellule(i, j);
					vInsets = vFormat.getInsets();
                    if (vInsets == null) {
                    	vInsets = INSETS_VIDE;
                    }
					getContraintes().insets = vInsets;
					
                    if (vFormat.isEchec()) {
                    	setEchec(true);
                    }

                    vValeur = vCellule.formater();
	                ajouterDescriptionSansPrepaExport(vValeur,
	        	            vFormat.isImportant(),
	        	            vFormat.isCentre(),
	        	            vFormat.isOrientationVertical(),
	        	            vFormat.isAvecBordure(),
                            vFormat.getEspaceTextLeftBord(),
                            vFormat.getEspaceTextRigthBord());
	                
                    setEchec(false);
                }
			}
			getContraintes().gridy += 1;			
		}
	}
	
	/**
	 * Starts at index 1, so the first page keeps its insets. Each first-row cell gets a new
	 * FormatCellule built from its current format, with the 16-pixel top inset.
	 */
	protected void insererEspaceDebutPage(Vector pPages){

		for (int index = 1; index < pPages.size(); index++) {
			Tableau tableau = (Tableau) pPages.elementAt(index);

			for (int j = 0; j < tableau.getNbColonnes(); j++) {
				Cellule vCellule = tableau.getCellule(0, j);
				if (vCellule != null) {
					FormatCellule vFormat = new FormatCellule(vCellule
							.getFormat());
					vFormat.setInsets(INSETS_DEBUT_TABLEAU);
					vCellule.setFormat(vFormat);
				}
			}
		}
	}
	
	/**
	 * A missing cell exports as "". Multiple values are joined by ';' with no trailing separator.
	 * exporterCellule passes true for pInclureFusion, and exporterTableau passes false.
	 */
	protected String getChainePourExportCellule(Tableau pTableau, int pRow, int pCol, boolean pInclureFusion) {
		Cellule vCellule = pTableau.getCellule(pRow, pCol, pInclureFusion);
		if (vCellule == null) {
			return "";
		}
		String[] vDonneesExport = vCellule.getContenuExport();
		StringBuffer vChaine = new StringBuffer();
		for (int i=0; i<vDonneesExport.length; i++) {
			vChaine.append(vDonneesExport[i]);
			if (i < vDonneesExport.length-1) {
                vChaine.append(POINT_VIRGULE);
            }
		}
		return vChaine.toString();
	}

	protected void exporterCellule(Tableau pTableau, int pRow, int pCol) {
		ajouterChainePourExport(getChainePourExportCellule(pTableau, pRow, pCol, true));
	}
	
	protected void exporterTableau(Tableau pTableau) {
		exporterTableau(pTableau, mLignesExport);
	}
	
	/**
	 * Every page goes to mLignesExportAvecRetour, whereas the one-argument exporterTableau writes
	 * to mLignesExport.
	 */
	protected void exporterTableaux(Vector pPages) {
		
		Vector vLignes;
		for (int i=0; i<pPages.size(); i++) {
			vLignes = mLignesExportAvecRetour;
			exporterTableau((Tableau) pPages.elementAt(i), vLignes);
		}
        
	}

	
	/**
	 * Writes one string per table row, with fields separated by ';' and no trailing separator. A
	 * three-column row whose middle cell is missing gives "a;;c". The buffer is cleared with
	 * setLength(0) after each row.
	 */
	protected void exporterTableau(Tableau pTableau, Vector pLignes) {
		String val;
		
		int nbLignes = pTableau.getNbLignes();
		int nbColonnes = pTableau.getNbColonnes();
		
		StringBuffer ligne = new StringBuffer();
		for (int i=0; i<nbLignes; i++) {
			for (int j=0; j<nbColonnes; j++) {
				val = getChainePourExportCellule(pTableau, i, j, false);
				ligne.append(val);
				if (j<nbColonnes-1) {
                    ligne.append(POINT_VIRGULE);
                }
			}
			pLignes.addElement(ligne.toString());
			ligne.setLength(0);
		}
        
	}

	protected void tracer(String pChaine) {
        Traceur.getInstance().debugger(pChaine, this, "FDy");
	}

	public AbstractionGraph_A getMGraphique() {
		return mGraphique;
	}
}
