/*
 * Builds and drives a separate parameter window for computing one of fourteen indicators.
 * construire creates everything once: the evaluation combo, two item combos, four radio-button
 * zones, the code checkboxes and eight selection lists inside a JFrame. Each time the window is
 * opened, mettreAJourFenetre(choix) hides, removes, re-adds and reconfigures those widgets for the
 * chosen indicator, and the public setters and discipline- or group-keyed Hashtables then supply
 * the data. Selection listeners cascade disciplines into fields or item groups, and class groups
 * into pupils. On Appliquer, trouverDonnees copies the selections into a fresh DonneesParametrage,
 * an EvenementCalculerIndicateur is sent, and the Contexte error flag decides whether the window
 * comes back or is disposed.
 */
package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.ihm.composants.BGCasesACocher;
import fr.pelterix.ihm.composants.BGComboBox;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.evenement.EvenementCalculerIndicateur;
import fr.pelterix.jade.ihm.evenement.EvenementSelectionEvaluation;
import fr.pelterix.jade.ihm.presentation.listes.ModeleListe;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Persistance;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PresentationParametrageIndicateur
    extends Presentation_A
    implements ActionListener, ListSelectionListener
{
    /**
     * Window titles indexed by the choice constants below: mettreAJourFenetre appends CHOIX[choix]
     * to TITRE, so the order here must match those constants, e.g. BILAN_ITEM = 5 gives
     * "Paramétrage: Bilan par item pour un groupe d'élèves".
     */
    static final String[] CHOIX =
        new String[]
        {
            "Synthèse des résultats",
            "Distribution des codes",
            "Répartition des élèves",
            "Codes obtenus par élève et par item",
            "Résultats par champs standard",
            "Bilan par item pour un groupe d'élèves",
            "Profil d'un élève sur une ou des disciplines",
            "Bilan complet d'un élève",
            "Résultats croisés de deux ensembles d'items",
            "Résultats pour les champs sélectionnés",
            "Dispersion des élèves",
            "Résultats individuels des élèves arrivant d'une même école ou collège",
            "Synthèse des codes obtenus par élève",
            "Résultats croisés de deux items"};
    /**
     * Sentinel inserted at index 0 of a list to mean "every entry"; the checks in
     * mettreAJourChamp, trouverChamps and similar compare with == against this constant, so only
     * this String instance is recognised, not an equal string built elsewhere.
     */
    private static final String TOUS = "TOUT SELECTIONNER";
    private static final String TITRE = "Paramétrage: ";

    /**
     * Indicator identifiers, equal to the positions of their titles in CHOIX; they are the switch
     * labels of mettreAJourFenetre and trouverDonnees and the value kept in mChoixCourant.
     */
    private static final int SYNTHESE = 0;
    private static final int DISTRIBUTION = 1;
    private static final int REPARTITION = 2;
    private static final int CODES_ELEVE_ITEM = 3;
    private static final int RESULTATS_CHPS_CAPA = 4;
    private static final int BILAN_ITEM = 5;
    private static final int PROFIL_ELEVE = 6;
    private static final int BILAN_COMPLET = 7;
    private static final int RESULTATS_CROISES_ENS_ITEMS = 8;
    private static final int RESULTATS_CHPS_CAPA_CHOISIS = 9;
    private static final int DISPERSION = 10;
    private static final int RESULTATS_ELEVES_ORIGINE = 11;
    private static final int SYNTHESE_ELEVE = 12;
    private static final int RESULTATS_CROISES_ITEMS = 13;

    /**
     * Column counts handed to creerGroupe for each radio zone; the filter zone alone gets two
     * columns for its four buttons.
     */
    private static final int NB_COLONNE_GROUPE_REFERENCE = 1;
    private static final int NB_COLONNE_GROUPE_FILTRE = 2;
    private static final int NB_COLONNE_GROUPE_DETAIL = 1;
    private static final int NB_COLONNE_GROUPE_TRI = 1;

    /**
     * Values accepted by setListeDansCombo to pick the combo to refill; any other value leaves
     * every combo unchanged.
     */
    private static final int COMBO_EVALUATION = 0;
    private static final int COMBO_ITEM1 = 1;
    private static final int COMBO_ITEM2 = 2;

    /**
     * Slots in the parallel arrays mModelesListe, mListes and mScrollListes; NB_LISTES (8) must
     * stay one above the highest slot or creerListes will not create the last list.
     */
    private static final int LISTE_GROUPES = 0;
    private static final int LISTE_DISCIPLINES = 1;
    private static final int LISTE_CHAMPS = 2;
    private static final int LISTE_ELEVES = 3;
    private static final int LISTE_GROUPE_ITEMS = 4;
    private static final int LISTE_DISCIPLINES2 = 5;
    private static final int LISTE_CHAMPS2 = 6;
    private static final int LISTE_GROUPE_ITEMS2 = 7;

    private static final String LABEL_LISTE_GROUPES = "Groupe(s)";
    private static final String LABEL_LISTE_DISCIPLINES = "Discipline(s)";
    private static final String LABEL_LISTE_CHAMPS = "Champ(s)";
    private static final String LABEL_LISTE_DISCIPLINES2 = "Discipline2(s)";
    private static final String LABEL_LISTE_CHAMPS2 = "Champ2(s)";
    private static final String LABEL_LISTE_ELEVES = "Elève(s)";
    private static final String LABEL_LISTE_GROUPE_ITEMS = "Groupe d'items";
    private static final String LABEL_REFERENCES = "Référence";
    private static final String LABEL_FILTRES = "Filtre";
    private static final String LABEL_NIVEAU_DETAIL = "Niveau de détail";
    private static final String LABEL_ORDRE_BILAN_ITEM = "Trier suivant...";
    private static final String LABEL_ITEM1 = "Item1";
    private static final String LABEL_ITEM2 = "Item2";
    private static final String LABEL_CODE = "Codes";
    private static final String LABEL_LISTE_GROUPE_ITEMS2 = "Groupe d'items2";

    private static final String ANNULER = "Annuler";
    private static final String APPLIQUER = "Appliquer";

    /**
     * Reference choices; the index of the selected button is passed unchanged to setReference by
     * trouverReference, and AUCUNE (0) is the default chosen in the pupil-profile mode.
     */
    private static final String[] LABELS_REFERENCES =
        new String[]
        {
            "Aucune",
            "Moyenne de la classe",
            "Moyenne de l'établissement",
            "Moyenne de la classe et de l'établissement" };
    private static final int AUCUNE = 0;
    /**
     * Detail levels; the selected index (CHAMP = 0, COMPETENCE = 1) is what trouverDetail stores.
     */
    private static final String[] LABELS_NIVEAU_DETAIL =
        new String[] { "Champ", "Compétence" };
    private static final int CHAMP = 0;
    private static final int COMPETENCE = 1;
    /**
     * Filter button labels; their order must match UN_OU_DEUX..AUTRES and the rows of FILTRES,
     * because trouverFiltre uses the button index to pick the code row.
     */
    private static final String[] LABELS_FILTRES =
        new String[] { "1 ou 2", "0 ou 9", "Tous sauf 1 et 2", "Autres" };
    private static final String[] LABELS_ORDRE_BILAN_ITEM =
        new String[] { "Croissant sur le n° de l'item.", "Décroissant sur le n° de l'item.", "Croissant sur le % de réussite.", "Décroissant sur le % de réussite.", "Selon l'arborescence du tableau de compétences." };
    private static final int CROISSANT_NUMERO_ITEM = 0;
    /**
     * Code sets sent with the first three filter buttons, e.g. button 1 ("0 ou 9") yields {"0",
     * "9"}; for AUTRES trouverFiltre takes the ticked checkboxes instead of a row from here.
     */
    private static final String[][] FILTRES =
        new String[][] { { "1", "2" }, { "0", "9" }, { "3", "4", "5", "6", "7", "8", "9", "0" }, {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"} };
    /**
     * Two rows of code labels used to build the checkbox grid mAutresFiltres, which is only
     * unfrozen while the AUTRES filter is chosen.
     */
    private static final String[][] FILTRE_AUTRE =
        new String[][]{
            { "1", "2", "3", "4", "5" },
            { "6", "7", "8", "9", "0" }};
    private static final int UN_OU_DEUX = 0;
    private static final int ZERO_OU_NEUF = 1;
    private static final int SAUF_1_ET_2 = 2;
    private static final int AUTRES = 3;
    private static final int NB_LISTES = 8;

    private BGComboBox mComboEvaluation;
    private BGComboBox mComboItem1;
    private BGComboBox mComboItem2;
    /**
     * The three arrays below are parallel and indexed by the LISTE_* constants: each JList shows
     * the ModeleListe of the same slot and sits in the JScrollPane of the same slot.
     */
    private JScrollPane[] mScrollListes;
    private JList[] mListes;
    private BGCasesACocher mAutresFiltres;
    private ModeleListe[] mModelesListe;
    private ButtonGroup mReferences;
    private ButtonGroup mNiveauDetails;
    private ButtonGroup mGroupeFiltre;
    private ButtonGroup mGroupeTriBilanItem;
    private JRadioButton[] mBoutonsReference;
    private JRadioButton[] mBoutonsNiveauDetails;
    private JRadioButton[] mBoutonsFiltre;
    private JRadioButton[] mBoutonsTriBilanItem;
    private JButton mBoutonAnnuler;
    private JButton mBoutonAppliquer;
    private JPanel mZoneReference;
    private JPanel mZoneNiveauDetails;
    private JPanel mZoneFiltre;
    private JPanel mZoneTriBilanItem;
    private JPanel mZoneBouton;
    private JPanel mPanelComboItem1;
    private JPanel mPanelComboItem2;
    private JFrame mFenetreParametrage;
    /**
     * Indicator chosen by the last mettreAJourFenetre call; actionPerformed uses it to build the
     * data and the events, and valueChanged uses it for the profile and chosen-fields special
     * cases.
     */
    private int mChoixCourant;
    /**
     * Scratch arrays shared by the listeners and the trouver* methods; for instance mDisciplines
     * is written by mettreAJourChamp, trouverDisciplines and trouverDisciplines2 alike, so its
     * value is only meaningful right after the call that set it.
     */
    private Object[] mGroupeEleves;
    private Object[] mDisciplines;
    private Object[] mEleves;
    private Object[] mChamps;
    private Object[] mGroupeItems;
    private int mDetail;
    private int mReference;
    private Vector mFiltre;
    /**
     * Replaced by a new instance at the start of every trouverDonnees* method, so each Appliquer
     * sends a freshly built set of parameters.
     */
    private DonneesParametrage mDonneesParametrage;
    /**
     * Maps a discipline object to the Vector of its fields; read by mettreAJourChamp and
     * mettreAJourChamp2 for each selected discipline.
     */
    private Hashtable mChampsDisciplines;
    /**
     * Field list shown when the TOUS entry of a discipline list is chosen; built by setChamps.
     */
    private Vector mChampsProposees;
    private boolean mSelectionToutesChampsDiscipline;
    /**
     * Maps a pupil group to the Vector of its pupils; groups without an entry contribute nobody in
     * mettreAJourEleve.
     */
    private Hashtable mElevesGroupesEleves;
    /**
     * Discipline to item groups map, with the proposed list and the TOUS flag below playing the
     * same roles as their field counterparts.
     */
    private Hashtable mGroupeItemsDisciplines;
    private Vector mGroupeItemsProposees;
    private boolean mSelectionTousGroupeItemsDiscipline;

    /**
     * Must run before any other method, since it creates every widget the rest of the class uses.
     * Only the permanent widgets are placed here: evaluation combo at column 0 row 0, detail zone
     * at 1,0, filter zone at 0,2, code checkboxes at 1,2, groups at 0,3 spanning three rows,
     * disciplines at 1,3, fields at 2,3 and the buttons on row 6 across the whole width; the rest
     * is added per indicator by the mettreAJour* methods.
     */
    public void construire()
    {
        super.construire();
        mFenetreParametrage = new JFrame();
        // Icon path is the installation directory, the file separator and the configured images
        // entry, followed by exploitation.gif.
        String cheminImages = new StringBuffer(String.valueOf(Configuration.getInstance().getRepertoireInstallation())).append(Contexte.SEPARATEUR_FICHIER).append(Configuration.getInstance().getChaine("IMAGES", "Jade")).toString();
        ImageIcon icon = new ImageIcon(new StringBuffer(String.valueOf(cheminImages)).append(Contexte.SEPARATEUR_FICHIER).append("exploitation.gif").toString());
        if (icon != null)
        {
            mFenetreParametrage.setIconImage(icon.getImage());
        } else
        {
            mFenetreParametrage.setIconImage(Contexte.getFenetreApplication().getIconImage());
        }
        // Lists, radio zones and combo panels have to exist before ajouterBords, which puts a
        // titled border on each of them.
        creerListes();
        creerGroupesBouton();
        mComboEvaluation = creerComboBox();
        mComboItem1 = creerComboBox();
        mPanelComboItem1 = new JPanel();
        mPanelComboItem1.setLayout(new GridBagLayout());
        // getContraintes returns one shared constraints object, so each combo is placed with
        // whatever values it currently holds; that is why every later placement sets gridx, gridy,
        // gridwidth and gridheight explicitly.
        mPanelComboItem1.add(mComboItem1, getContraintes());
        mComboItem2 = creerComboBox();
        mPanelComboItem2 = new JPanel();
        mPanelComboItem2.setLayout(new GridBagLayout());
        mPanelComboItem2.add(mComboItem2, getContraintes());
        creerPanelBoutons();
        ajouterBords();
        getContraintes().gridx = 0;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mComboEvaluation);
        getContraintes().gridx = 0;
        getContraintes().gridy = 2;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mZoneFiltre);
        getContraintes().gridx = 1;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mZoneNiveauDetails);
        getContraintes().gridx = 1;
        getContraintes().gridy = 2;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mAutresFiltres);
        getContraintes().gridx = 0;
        getContraintes().gridy = 3;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPES]);
        getContraintes().gridx = 1;
        getContraintes().gridy = 3;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mScrollListes[LISTE_DISCIPLINES]);
        getContraintes().gridx = 2;
        getContraintes().gridy = 3;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mScrollListes[LISTE_CHAMPS]);
        getContraintes().gridx = 0;
        getContraintes().gridy = 6;
        // The button row gets no vertical weight so it does not stretch; weighty is put back to
        // 1.0 afterwards because later ajouter calls in the mettreAJour* methods reuse the same
        // constraints, while anchor stays CENTER.
        getContraintes().weighty = 0.0D;
        getContraintes().gridwidth = GridBagConstraints.REMAINDER;
        getContraintes().anchor = GridBagConstraints.CENTER;
        ajouter(mZoneBouton);
        getContraintes().weighty = 1.0D;
        // The view built by the superclass becomes the window content; pack sizes the frame to the
        // permanent widgets and it is centred on the application window.
        mFenetreParametrage.getContentPane().add(getVue());
        mFenetreParametrage.pack();
        BoiteAOutils.centrerFils(Contexte.getFenetreApplication(), mFenetreParametrage);
    }

    /**
     * Both buttons report to actionPerformed, which tells them apart by identity; Appliquer is
     * added first so it comes before Annuler in the panel.
     */
    private void creerPanelBoutons() {
        mZoneBouton = new JPanel();
        mBoutonAnnuler = new JButton(ANNULER);
        mBoutonAppliquer = new JButton(APPLIQUER);
        mBoutonAnnuler.addActionListener(this);
        mBoutonAppliquer.addActionListener(this);
        mZoneBouton.add(mBoutonAppliquer);
        mZoneBouton.add(mBoutonAnnuler);
        ajouterBordCompose(mZoneBouton);
    }

    /**
     * Each call to creerGroupe fills a zone and returns its buttons in label order, so a button's
     * index equals its label's index; trouverDetail, trouverReference, trouverFiltre and
     * trouverTriBilanItem rely on that.
     */
    public void creerGroupesBouton() {
        mNiveauDetails = new ButtonGroup();
        mGroupeFiltre = new ButtonGroup();
        mZoneReference = new JPanel();
        mBoutonsReference =
            creerGroupe(
                mZoneReference,
                mReferences,
                LABELS_REFERENCES,
                NB_COLONNE_GROUPE_REFERENCE);
        mZoneNiveauDetails = new JPanel();
        mBoutonsNiveauDetails =
            creerGroupe(
                mZoneNiveauDetails,
                mNiveauDetails,
                LABELS_NIVEAU_DETAIL,
                NB_COLONNE_GROUPE_DETAIL);
        mZoneFiltre = new JPanel();
        mBoutonsFiltre =
            creerGroupe(
                mZoneFiltre,
                mGroupeFiltre,
                LABELS_FILTRES,
                NB_COLONNE_GROUPE_FILTRE);
        mZoneTriBilanItem = new JPanel();
        mBoutonsTriBilanItem =
            creerGroupe(
                mZoneTriBilanItem,
                mGroupeTriBilanItem,
                LABELS_ORDRE_BILAN_ITEM,
                NB_COLONNE_GROUPE_TRI);
    }

    /**
     * Builds the eight list models, the lists showing them with the RenduObjet renderer and the
     * scroll panes around them, all in the same slots; the code checkboxes start disabled.
     */
    private void creerListes() {
        mModelesListe = new ModeleListe[NB_LISTES];
        for (int i = 0; i < NB_LISTES; i++) {
            mModelesListe[i] = new ModeleListe();
        }
        mListes = new JList[NB_LISTES];
        for (int i = 0; i < NB_LISTES; i++) {
            mListes[i] = new JList(mModelesListe[i]);
        }
        for (int i = 0; i < NB_LISTES; i++) {
            mListes[i].setCellRenderer(new RenduObjet());
            mListes[i].setSelectionModel(new DefaultListSelectionModel());
        }
        mScrollListes = new JScrollPane[NB_LISTES];
        for (int i = 0; i < NB_LISTES; i++) {
            mScrollListes[i] = new JScrollPane(mListes[i]);
        }
        mAutresFiltres = new BGCasesACocher(FILTRE_AUTRE);
        mAutresFiltres.setEnabled(false);
    }

    /**
     * Every combo starts with an empty model and reports to actionPerformed; only the evaluation
     * combo has a branch there, so selections in the item combos produce no action.
     */
    private BGComboBox creerComboBox() {
        BGComboBox resultat = new BGComboBox(new Vector());
        resultat.setRenderer(new RenduObjet());
        resultat.addActionListener(this);
        return resultat;
    }

    /**
     * Borders are put on every pane, including those only placed by some indicators, so each
     * already carries its title whenever a mode adds it to the view.
     */
    private void ajouterBords() {
        ajouterBordAvecTitre(mScrollListes[LISTE_GROUPES], LABEL_LISTE_GROUPES);
        ajouterBordAvecTitre(
            mScrollListes[LISTE_DISCIPLINES],
            LABEL_LISTE_DISCIPLINES);
        ajouterBordAvecTitre(mScrollListes[LISTE_CHAMPS], LABEL_LISTE_CHAMPS);
        ajouterBordAvecTitre(mScrollListes[LISTE_DISCIPLINES2], LABEL_LISTE_DISCIPLINES2);
        ajouterBordAvecTitre(mScrollListes[LISTE_CHAMPS2], LABEL_LISTE_CHAMPS2);
        ajouterBordAvecTitre(mScrollListes[LISTE_ELEVES], LABEL_LISTE_ELEVES);
        ajouterBordAvecTitre(
            mScrollListes[LISTE_GROUPE_ITEMS],
            LABEL_LISTE_GROUPE_ITEMS);
        ajouterBordAvecTitre(
            mScrollListes[LISTE_GROUPE_ITEMS2],
            LABEL_LISTE_GROUPE_ITEMS2);
        ajouterBordAvecTitre(mZoneReference, LABEL_REFERENCES);
        ajouterBordAvecTitre(mZoneNiveauDetails, LABEL_NIVEAU_DETAIL);
        ajouterBordAvecTitre(mZoneFiltre, LABEL_FILTRES);
        ajouterBordAvecTitre(mZoneTriBilanItem, LABEL_ORDRE_BILAN_ITEM);
        ajouterBordAvecTitre(mAutresFiltres, LABEL_CODE);
        ajouterBordAvecTitre(mPanelComboItem1, LABEL_ITEM1);
        ajouterBordAvecTitre(mPanelComboItem2, LABEL_ITEM2);
    }

    /**
     * Dispatches on the identity of the event source; a source matching none of the branches is
     * ignored.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == mBoutonAppliquer) {
            // The chosen evaluation is remembered in Contexte so that setListeDansCombo can
            // reselect it the next time the evaluation list is loaded.
            Evaluation eval = (Evaluation) mComboEvaluation.getSelectedItem();
            if (eval != null) {
                Contexte.setDerniereEvaluationTraitee(eval);
            }
            // The window is hidden and the wait cursor set before the computation; repaint makes
            // the application window redraw without the parameter window.
            mFenetreParametrage.setVisible(false);
            BoiteAOutils.setPointeurAttente(Contexte.getFenetreApplication());
            Contexte.getFenetreApplication().repaint();
            // The parameters for the current choice are gathered before the event is sent, so
            // getDonneesParametrage already holds the values matching this event when it goes out.
            trouverDonnees(mChoixCourant);
            this.envoyer(new EvenementCalculerIndicateur(mChoixCourant));
            // Once envoyer returns, a set error flag is cleared and the window is shown again with
            // the user's selections intact; otherwise the window is disposed.
            if (Contexte.hasErreurDonneesParametrage()) {
                Contexte.setErreurDonneesParametrage(false);
                mFenetreParametrage.setVisible(true);
            } else {
                mFenetreParametrage.dispose();
            }
        } else if (source == mComboEvaluation) {
            // A new evaluation sends EvenementSelectionEvaluation together with the current
            // indicator; nothing is sent when the combo has no selection.
            Evaluation eval = (Evaluation) mComboEvaluation.getSelectedItem();
            if (eval != null) {
                this.envoyer(new EvenementSelectionEvaluation(eval, mChoixCourant));
            }
        } else if (source == mBoutonAnnuler) {
            mFenetreParametrage.dispose();
        } else if (source == mBoutonsFiltre[UN_OU_DEUX]) {
            mAutresFiltres.geler();
        } else if (source == mBoutonsFiltre[ZERO_OU_NEUF]) {
            mAutresFiltres.geler();
        } else if (source == mBoutonsFiltre[SAUF_1_ET_2]) {
            mAutresFiltres.geler();
        } else if (source == mBoutonsFiltre[AUTRES]) {
            mAutresFiltres.degeler();
        }
    }

    /**
     * Acts only on the final event of a selection gesture. Only the lists a mode registers with
     * addListSelectionListener reach here, so each cascade below only runs in modes that listen to
     * its source list.
     */
    public void valueChanged(ListSelectionEvent event) {
        if (!event.getValueIsAdjusting()) {
            JList source = (JList) event.getSource();
            // A discipline change refreshes the dependent field or item-group list only when that
            // list is visible, i.e. in modes that show it.
            if (mListes[LISTE_DISCIPLINES] == source && mListes[LISTE_CHAMPS].isVisible()) {
                mettreAJourChamp();
            }
            if (mListes[LISTE_DISCIPLINES] == source && mListes[LISTE_GROUPE_ITEMS].isVisible()) {
                mettreAJourGroupeItems();
            }
            if (mListes[LISTE_DISCIPLINES2] == source && mListes[LISTE_CHAMPS2].isVisible()) {
                mettreAJourChamp2();
            }
            if (mListes[LISTE_DISCIPLINES2] == source && mListes[LISTE_GROUPE_ITEMS2].isVisible()) {
                mettreAJourGroupeItems2();
            }
            // In single-selection mode, picking a field clears the item-group choice and vice
            // versa; the clearSelection call fires valueChanged on the other list with an empty
            // selection, which the isSelectionEmpty tests ignore, so the two lists do not keep
            // clearing each other.
            if (mListes[LISTE_CHAMPS] == source && !mListes[LISTE_CHAMPS].isSelectionEmpty()) {
                if (mListes[LISTE_CHAMPS].getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
                    mListes[LISTE_GROUPE_ITEMS].clearSelection();
                }
            }
            if (mListes[LISTE_GROUPE_ITEMS] == source && !mListes[LISTE_GROUPE_ITEMS].isSelectionEmpty()) {
                if (mListes[LISTE_GROUPE_ITEMS].getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
                    mListes[LISTE_CHAMPS].clearSelection();
                }
            }
            // Any change in the groups list rebuilds the pupil list from the selected groups.
            if (mListes[LISTE_GROUPES] == source) {
                mettreAJourEleve();
            }
            // For the pupil profile and chosen-fields indicators the same exclusion holds even
            // though their field and item-group lists keep multiple selection.
            if (mChoixCourant == PROFIL_ELEVE || mChoixCourant == RESULTATS_CHPS_CAPA_CHOISIS) {
                if (mListes[LISTE_GROUPE_ITEMS] == source && !mListes[LISTE_GROUPE_ITEMS].isSelectionEmpty()) {
                    mListes[LISTE_CHAMPS].clearSelection();
                }
                if (mListes[LISTE_CHAMPS] == source && !mListes[LISTE_CHAMPS].isSelectionEmpty()) {
                    mListes[LISTE_GROUPE_ITEMS].clearSelection();
                }
            }
        }
    }

    public JFrame getFenetre() {
        return mFenetreParametrage;
    }

    public int getDetail() {
        return mDetail;
    }

    /**
     * Returns the vector from the last trouverFiltre call, or null if no filter has been read yet.
     */
    public Vector getFiltre() {
        return mFiltre;
    }

    public DonneesParametrage getDonneesParametrage() {
        return mDonneesParametrage;
    }

    /**
     * Selection is cleared before the data changes so old indices cannot point into the new
     * contents; updateUI then redraws the list.
     */
    public void setGroupeEleves(Vector donnees) {
        mListes[LISTE_GROUPES].clearSelection();
        mModelesListe[LISTE_GROUPES].setListe(donnees);
        mListes[LISTE_GROUPES].updateUI();
    }

    /**
     * Must be set before a group is selected in a mode that listens to the groups list, because
     * mettreAJourEleve looks pupils up in this map.
     */
    public void setElevesGroupesEleves(Hashtable elevesGroupesEleves) {
        mElevesGroupesEleves = elevesGroupesEleves;
    }

    /**
     * toutSelectionner decides whether mettreAJourChamp and mettreAJourChamp2 put TOUS at the head
     * of the field list they build.
     */
    public void setChampsDisciplines(
        Hashtable champsDisciplines,
        boolean toutSelectionner) {
        mChampsDisciplines = champsDisciplines;
        mSelectionToutesChampsDiscipline = toutSelectionner;
    }

    public void setGroupeItemsDisciplines(
        Hashtable groupeItemsDisciplines,
        boolean toutSelectionner) {
        mGroupeItemsDisciplines = groupeItemsDisciplines;
        mSelectionTousGroupeItemsDiscipline = toutSelectionner;
    }

    /**
     * Generic refill of the list in slot numero; with ajouterTout, TOUS is inserted at index 0,
     * e.g. disciplines [Maths, Français] become [TOUS, Maths, Français], which the trouver*
     * methods treat as "every entry" when index 0 is selected.
     */
    public void setListe(int numero, Vector donnees, boolean ajouterTout) {
        mListes[numero].clearSelection();
        mModelesListe[numero].setListe(donnees);
        if (ajouterTout) {
            mModelesListe[numero].ajouter(TOUS, 0);
        }
        mListes[numero].updateUI();
    }

    /**
     * Does not fill the visible field list: it starts mChampsProposees with TOUS when ajouterTout
     * is set and hands it with donnees to ManipulationHashtable.associer; mettreAJourChamp or
     * mettreAJourChamp2 later copies mChampsProposees into the list when TOUS is chosen among the
     * disciplines.
     */
    public void setChamps(Vector donnees, boolean ajouterTout) {
        mListes[LISTE_CHAMPS].clearSelection();
        mChampsProposees = new Vector();
        if (ajouterTout) {
            mChampsProposees.addElement(TOUS);
        }
        ManipulationHashtable.associer(mChampsProposees, donnees);
    }

    /**
     * Counterpart of setChamps for item groups: it only prepares mGroupeItemsProposees for the
     * discipline listeners.
     */
    public void setGroupeItems(Vector donnees, boolean ajouterTout) {
        mListes[LISTE_GROUPE_ITEMS].clearSelection();
        mGroupeItemsProposees = new Vector();
        if (ajouterTout) {
            mGroupeItemsProposees.addElement(TOUS);
        }
        ManipulationHashtable.associer(mGroupeItemsProposees, donnees);
    }

    /**
     * Unlike the two-argument form, this replaces the visible item-group list directly.
     */
    public void setGroupeItems(Vector donnees) {
        mListes[LISTE_GROUPE_ITEMS].clearSelection();
        mModelesListe[LISTE_GROUPE_ITEMS].setListe(donnees);
        mListes[LISTE_GROUPE_ITEMS].updateUI();
    }

    /**
     * Builds a new model from donnees and installs it in the combo chosen by indice. When the
     * model is not empty, the last processed evaluation is reselected in the evaluation combo if
     * it exists and shares the context's UAI; otherwise the first entry of the refilled combo is
     * selected.
     */
    public void setListeDansCombo(int indice, Vector donnees) {
        DefaultComboBoxModel modele = new DefaultComboBoxModel(donnees);
        BGComboBox combo = null;
        switch (indice) {
            case COMBO_EVALUATION :
                combo = mComboEvaluation;
                break;
            case COMBO_ITEM1 :
                combo = mComboItem1;
                break;
            case COMBO_ITEM2 :
                combo = mComboItem2;
                break;
        }
        if (combo != null) {
            combo.setModel(modele);
            combo.updateUI();
            if (modele.getSize() != 0) {
                if (Contexte.getDerniereEvaluationTraitee() != null && testerPresenceUAIContexte()) {
                    mComboEvaluation.setSelectedItem(Contexte.getDerniereEvaluationTraitee());
                } else {
                    combo.setSelectedIndex(0);
                }
            }
        }
    }

    /**
     * Loads the pupil groups of the last processed evaluation through Persistance and returns true
     * as soon as one has the same UAI code as the context; no evaluation or no matching group,
     * including an empty list, gives false.
     */
    private boolean testerPresenceUAIContexte() {
        if (Contexte.getDerniereEvaluationTraitee() != null) {
            Vector groupes = Persistance.donnerListeObjetsNN(Contexte.getDerniereEvaluationTraitee(), new GroupeEleves());
            for (int i=0; i<groupes.size(); i++) {
                if (((GroupeEleves)groupes.get(i)).getUAI().getCodeUAI().equals(Contexte.getUAI().getCodeUAI())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Replaces the first item combo's model without selecting an entry or calling updateUI.
     */
    public void setItem1(Vector donnees) {
        DefaultComboBoxModel modele = new DefaultComboBoxModel(donnees);
        mComboItem1.setModel(modele);
    }

    /**
     * Empties the field list, then rebuilds it from the discipline list. If disciplines are
     * selected and index 0 is not the TOUS sentinel, each selected discipline's fields from
     * mChampsDisciplines are added, with TOUS prepended when the flag is set. If index 0 is
     * selected and holds TOUS, e.g. selection {0, 2} in [TOUS, Maths, Français], the prepared
     * mChampsProposees is shown instead. With no selection the list stays empty.
     */
    private void mettreAJourChamp() {
        Vector disciplines = new Vector();
        mListes[LISTE_CHAMPS].clearSelection();
        mModelesListe[LISTE_CHAMPS].supprimerTout();
        if (!mListes[LISTE_DISCIPLINES].isSelectionEmpty()
            && !(
                mListes[LISTE_DISCIPLINES].isSelectedIndex(0)
                    && mModelesListe[LISTE_DISCIPLINES].getElementAt(0)
                        == TOUS)) {
            mDisciplines = mListes[LISTE_DISCIPLINES].getSelectedValues();
            for (int i = 0; i < mDisciplines.length; i++) {
                Vector discipline =
                    (Vector) mChampsDisciplines.get(mDisciplines[i]);
                mModelesListe[LISTE_CHAMPS].ajouterListeSansDoublons(
                    discipline);
            }
            if (mSelectionToutesChampsDiscipline) {
                mModelesListe[LISTE_CHAMPS].ajouter(TOUS, 0);
            }
        } else if (mListes[LISTE_DISCIPLINES].isSelectedIndex(0)) {
            mModelesListe[LISTE_CHAMPS].ajouterListe(mChampsProposees);
        }
    }

    /**
     * Same three cases as mettreAJourChamp, applied to item groups through mGroupeItemsDisciplines
     * and mGroupeItemsProposees.
     */
    private void mettreAJourGroupeItems() {
        Vector disciplines = new Vector();
        mListes[LISTE_GROUPE_ITEMS].clearSelection();
        mModelesListe[LISTE_GROUPE_ITEMS].supprimerTout();
        if (!mListes[LISTE_DISCIPLINES].isSelectionEmpty()
            && !(
                mListes[LISTE_DISCIPLINES].isSelectedIndex(0)
                    && mModelesListe[LISTE_DISCIPLINES].getElementAt(0)
                        == TOUS)) {
            mDisciplines = mListes[LISTE_DISCIPLINES].getSelectedValues();
            for (int i = 0; i < mDisciplines.length; i++) {
                Vector discipline =
                    (Vector) mGroupeItemsDisciplines.get(mDisciplines[i]);
                mModelesListe[LISTE_GROUPE_ITEMS].ajouterListeSansDoublons(
                    discipline);
                if (mSelectionTousGroupeItemsDiscipline) {
                    mModelesListe[LISTE_GROUPE_ITEMS].ajouter(TOUS, 0);
                }
            }
        } else if (mListes[LISTE_DISCIPLINES].isSelectedIndex(0)) {
            mModelesListe[LISTE_GROUPE_ITEMS].ajouterListe(
                mGroupeItemsProposees);
        }
    }

    /**
     * Second discipline list feeding the second item-group list; it reads the same map and
     * prepared list as the first one.
     */
    private void mettreAJourGroupeItems2() {
        Vector disciplines = new Vector();
        mListes[LISTE_GROUPE_ITEMS2].clearSelection();
        mModelesListe[LISTE_GROUPE_ITEMS2].supprimerTout();
        if (!mListes[LISTE_DISCIPLINES2].isSelectionEmpty()
            && !(
                mListes[LISTE_DISCIPLINES2].isSelectedIndex(0)
                    && mModelesListe[LISTE_DISCIPLINES2].getElementAt(0)
                        == TOUS)) {
            mDisciplines = mListes[LISTE_DISCIPLINES2].getSelectedValues();
            for (int i = 0; i < mDisciplines.length; i++) {
                Vector discipline =
                    (Vector) mGroupeItemsDisciplines.get(mDisciplines[i]);
                mModelesListe[LISTE_GROUPE_ITEMS2].ajouterListeSansDoublons(
                    discipline);
                if (mSelectionTousGroupeItemsDiscipline) {
                    mModelesListe[LISTE_GROUPE_ITEMS2].ajouter(TOUS, 0);
                }
            }
        } else if (mListes[LISTE_DISCIPLINES2].isSelectedIndex(0)) {
            mModelesListe[LISTE_GROUPE_ITEMS2].ajouterListe(
                mGroupeItemsProposees);
        }
    }

    /**
     * Second discipline list feeding the second field list, from the same map and prepared list as
     * mettreAJourChamp.
     */
    private void mettreAJourChamp2() {
        Vector disciplines = new Vector();
        mListes[LISTE_CHAMPS2].clearSelection();
        mModelesListe[LISTE_CHAMPS2].supprimerTout();
        if (!mListes[LISTE_DISCIPLINES2].isSelectionEmpty()
            && !(
                mListes[LISTE_DISCIPLINES2].isSelectedIndex(0)
                    && mModelesListe[LISTE_DISCIPLINES2].getElementAt(0)
                        == TOUS)) {
            mDisciplines = mListes[LISTE_DISCIPLINES2].getSelectedValues();
            for (int i = 0; i < mDisciplines.length; i++) {
                Vector discipline =
                    (Vector) mChampsDisciplines.get(mDisciplines[i]);
                mModelesListe[LISTE_CHAMPS2].ajouterListeSansDoublons(
                    discipline);
                if (mSelectionToutesChampsDiscipline) {
                    mModelesListe[LISTE_CHAMPS2].ajouter(TOUS, 0);
                }
            }
        } else if (mListes[LISTE_DISCIPLINES2].isSelectedIndex(0)) {
            mModelesListe[LISTE_CHAMPS2].ajouterListe(mChampsProposees);
        }
    }

    /**
     * Gathers the pupils of every selected group, skipping groups missing from
     * mElevesGroupesEleves, adds them sorted with the getNom key and selects them all so every
     * pupil is included by default. In single-selection mode the selection model keeps only the
     * interval's last index, so with 25 pupils only index 24 ends up selected.
     */
    private void mettreAJourEleve() {
        Vector groupes = new Vector();
        Vector eleves = new Vector();
        mListes[LISTE_ELEVES].clearSelection();
        mModelesListe[LISTE_ELEVES].supprimerTout();
        if (!mListes[LISTE_GROUPES].isSelectionEmpty()) {
            mGroupeEleves = mListes[LISTE_GROUPES].getSelectedValues();
            for (int i = 0; i < mGroupeEleves.length; i++) {
                Vector elevesGroupe =
                    (Vector) mElevesGroupesEleves.get(mGroupeEleves[i]);
                if (elevesGroupe != null) {
                    for (int j = 0; j < elevesGroupe.size(); j++) {
                        eleves.addElement(elevesGroupe.elementAt(j));
                    }
                }
            }
            mModelesListe[LISTE_ELEVES].ajouterListeTrierSansDoublons(
                eleves,
                "getNom",
                true);
            // The guard avoids asking for the interval 0 to -1 when the selected groups have no
            // pupils.
            if (mModelesListe[LISTE_ELEVES].getSize() > 0) {
                mListes[LISTE_ELEVES].setSelectionInterval(
                    0,
                    mModelesListe[LISTE_ELEVES].getSize() - 1);
            }
        }
    }

    /**
     * Order matters: the title and choice are stored, interdireChoix strips the layout to its
     * permanent part, reinitialiserListes empties every list and detaches listeners, then the mode
     * method rebuilds only what its indicator needs and the window is shown. Any list data must
     * therefore be supplied after this call; a choice outside 0..13 already fails on CHOIX[choix].
     */
    public void mettreAJourFenetre(int choix) {
        mFenetreParametrage.setTitle(
            new StringBuffer(TITRE).append(CHOIX[choix]).toString());
        mChoixCourant = choix;
        interdireChoix();
        reinitialiserListes();
        switch (choix) {
            case SYNTHESE :
                mettreAJourSynthese();
                break;
            case DISTRIBUTION :
                mettreAJourDistributionCode();
                break;
            case REPARTITION :
                mettreAJourRepartitionEleve();
                break;
            case CODES_ELEVE_ITEM :
                mettreAJourCodeEleveItem();
                break;
            case RESULTATS_CHPS_CAPA :
                mettreAJourResultatsChamps();
                break;
            case BILAN_ITEM :
                mettreAJourBilanItem();
                break;
            case PROFIL_ELEVE :
                mettreAJourProfilEleve();
                break;
            case BILAN_COMPLET :
                mettreAJourBilanComplet();
                break;
            case RESULTATS_CROISES_ENS_ITEMS :
                mettreAJourResultatsCroisesEnsembleItems();
                break;
            case RESULTATS_CHPS_CAPA_CHOISIS :
                mettreAJourResultatsChampsChoisies();
                break;
            case DISPERSION :
                mettreAJourDispersion();
                break;
            case RESULTATS_ELEVES_ORIGINE :
                mettreAJourResultatsOrigineEleves();
                break;
            case SYNTHESE_ELEVE :
                mettreAJourSyntheseEleve();
                break;
            case RESULTATS_CROISES_ITEMS :
                mettreAJourResultatsCroisesItems();
                break;
        }
        mFenetreParametrage.setVisible(true);
    }

    /**
     * Hides all eight lists (their scroll panes stay placed and show empty), disables every radio
     * button and removes the optional panes from the view so each mode can add them back at its
     * own grid position; removing a pane that is not in the view does nothing.
     */
    private void interdireChoix() {
        for (int i = 0; i < NB_LISTES; i++) {
            mListes[i].setVisible(false);
        }
        for (int i = 0; i < LABELS_REFERENCES.length; i++) {
            mBoutonsReference[i].setEnabled(false);
        }
        for (int i = 0; i < LABELS_NIVEAU_DETAIL.length; i++) {
            mBoutonsNiveauDetails[i].setEnabled(false);
        }
        for (int i = 0; i < LABELS_FILTRES.length; i++) {
            mBoutonsFiltre[i].setEnabled(false);
        }
        for (int i = 0; i < LABELS_ORDRE_BILAN_ITEM.length; i++) {
            mBoutonsTriBilanItem[i].setEnabled(false);
        }
        getVue().remove(mZoneTriBilanItem);
        getVue().remove(mZoneReference);
        getVue().remove(mScrollListes[LISTE_ELEVES]);
        getVue().remove(mScrollListes[LISTE_DISCIPLINES2]);
        getVue().remove(mScrollListes[LISTE_CHAMPS2]);
        getVue().remove(mScrollListes[LISTE_GROUPE_ITEMS2]);
        getVue().remove(mScrollListes[LISTE_GROUPE_ITEMS]);
        getVue().remove(mPanelComboItem1);
        getVue().remove(mPanelComboItem2);
        mAutresFiltres.reinitialiserAffichage();
        mAutresFiltres.geler();
    }

    /**
     * Listeners are removed here because JList keeps them across a new selection model; without
     * this, every reopening would add another registration of this class and each selection would
     * be handled several times.
     */
    private void reinitialiserListes() {
        for (int i = 0; i < NB_LISTES; i++) {
            mModelesListe[i].supprimerTout();
            mListes[i].removeListSelectionListener(this);
            mListes[i].setSelectionModel(new DefaultListSelectionModel());
            mListes[i].setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
    }

    /**
     * Shows only the groups list; the item-group pane is placed at 2,0 but its list stays hidden,
     * keeping the column occupied. Filters are enabled with "1 ou 2" preselected and the codes
     * frozen, and detail is enabled with Champ preselected, matching what trouverDonneesSynthese
     * reads.
     */
    private void mettreAJourSynthese() {
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(false);
        mListes[LISTE_GROUPES].setVisible(true);
        for (int i = 0; i < LABELS_FILTRES.length; i++) {
            mBoutonsFiltre[i].setEnabled(true);
        }
        mBoutonsFiltre[0].setSelected(true);
        mAutresFiltres.reinitialiserAffichage();
        mAutresFiltres.geler();
        for (int i = 0; i < LABELS_NIVEAU_DETAIL.length; i++) {
            mBoutonsNiveauDetails[i].setEnabled(true);
        }
        mBoutonsNiveauDetails[CHAMP].setSelected(true);
    }

    /**
     * Disciplines, fields and item groups all take one selection and report to valueChanged, so a
     * discipline choice refills its fields and item groups, and choosing a field or an item group
     * clears the other. No radio button is enabled in this mode.
     */
    private void mettreAJourDistributionCode() {
        mListes[LISTE_GROUPES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_DISCIPLINES].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_DISCIPLINES].addListSelectionListener(this);
        mListes[LISTE_CHAMPS].setVisible(true);
        mListes[LISTE_CHAMPS].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_CHAMPS].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_CHAMPS].addListSelectionListener(this);
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(true);
        mListes[LISTE_GROUPE_ITEMS].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_GROUPE_ITEMS].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_GROUPE_ITEMS].addListSelectionListener(this);
    }

    /**
     * The discipline list takes one selection but has no listener here, so the field list is never
     * filled for this indicator.
     */
    private void mettreAJourRepartitionEleve() {
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(false);
        mListes[LISTE_GROUPES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setSelectionModel(
            new DefaultListSelectionModel());
        mListes[LISTE_DISCIPLINES].setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        for (int i = 0; i < LABELS_FILTRES.length; i++) {
            mBoutonsFiltre[i].setEnabled(true);
        }
        mBoutonsFiltre[0].setSelected(true);
        mAutresFiltres.reinitialiserAffichage();
        mAutresFiltres.geler();
    }

    /**
     * Same lists as the code distribution, with AUTRES preselected and every code ticked;
     * setSelected fires no action event, so the checkboxes are unfrozen explicitly rather than
     * through actionPerformed.
     */
    private void mettreAJourCodeEleveItem() {
        mListes[LISTE_GROUPES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_DISCIPLINES].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_DISCIPLINES].addListSelectionListener(this);
        mListes[LISTE_CHAMPS].setVisible(true);
        mListes[LISTE_CHAMPS].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_CHAMPS].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_CHAMPS].addListSelectionListener(this);
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(true);
        mListes[LISTE_GROUPE_ITEMS].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_GROUPE_ITEMS].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_GROUPE_ITEMS].addListSelectionListener(this);
        mBoutonsFiltre[AUTRES].setSelected(true);
        for (int i = 0; i < LABELS_FILTRES.length; i++) {
            mBoutonsFiltre[i].setEnabled(true);
        }
        mAutresFiltres.reinitialiserAffichage();
        mAutresFiltres.degeler();
        mAutresFiltres.selectionnerTout();
    }

    /**
     * Groups and a single discipline only; the codes stay frozen from interdireChoix while the
     * filter buttons are enabled with "1 ou 2" preselected.
     */
    private void mettreAJourResultatsChamps() {
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(false);
        mListes[LISTE_GROUPES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_DISCIPLINES].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        for (int i = 0; i < LABELS_FILTRES.length; i++) {
            mBoutonsFiltre[i].setEnabled(true);
        }
        mBoutonsFiltre[0].setSelected(true);
    }

    /**
     * Adds the sort zone at 1,5 across the remaining width with ascending item number preselected;
     * gridwidth goes back to 1 before the item-group pane is placed. Only one group can be chosen,
     * while disciplines, fields and item groups keep multiple selection, and only disciplines
     * report changes.
     */
    private void mettreAJourBilanItem() {
        getContraintes().gridx = 1;
        getContraintes().gridy = 5;
        getContraintes().gridwidth = GridBagConstraints.REMAINDER;
        getContraintes().gridheight = 1;
        ajouter(mZoneTriBilanItem);
        for (int i = 0; i < LABELS_ORDRE_BILAN_ITEM.length; i++) {
            mBoutonsTriBilanItem[i].setEnabled(true);
        }
        mBoutonsTriBilanItem[CROISSANT_NUMERO_ITEM].setSelected(true);
        mListes[LISTE_GROUPES].setVisible(true);
        mListes[LISTE_GROUPES].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_GROUPES].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_DISCIPLINES].setVisible(true);
        mListes[LISTE_DISCIPLINES].addListSelectionListener(this);
        mListes[LISTE_CHAMPS].setVisible(true);
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(true);
        mListes[LISTE_GROUPE_ITEMS].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_GROUPE_ITEMS].setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        for (int i = 0; i < LABELS_FILTRES.length; i++) {
            mBoutonsFiltre[i].setEnabled(true);
        }
        mBoutonsFiltre[0].setSelected(true);
    }

    /**
     * The item-group pane is placed and hidden first, then made visible again at the end. The
     * pupil list at 1,5 allows several pupils and is refilled whenever the single chosen group
     * changes; detail defaults to Champ and reference to Aucune, whose zone sits at 2,5. Fields
     * and item groups report to valueChanged, which keeps only one of them selected.
     */
    private void mettreAJourProfilEleve() {
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(false);
        getContraintes().gridx = 1;
        getContraintes().gridy = 5;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mScrollListes[LISTE_ELEVES]);
        mListes[LISTE_ELEVES].setVisible(true);
        mListes[LISTE_ELEVES].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_ELEVES].setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        mListes[LISTE_GROUPES].setVisible(true);
        mListes[LISTE_GROUPES].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_GROUPES].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_GROUPES].addListSelectionListener(this);
        mListes[LISTE_DISCIPLINES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_DISCIPLINES].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_DISCIPLINES].addListSelectionListener(this);
        for (int i = 0; i < LABELS_NIVEAU_DETAIL.length; i++) {
            mBoutonsNiveauDetails[i].setEnabled(true);
        }
        mBoutonsNiveauDetails[CHAMP].setSelected(true);
        for (int i = 0; i < LABELS_REFERENCES.length; i++) {
            mBoutonsReference[i].setEnabled(true);
        }
        mBoutonsReference[AUCUNE].setSelected(true);
        getContraintes().gridx = 2;
        getContraintes().gridy = 5;
        getContraintes().gridwidth = GridBagConstraints.REMAINDER;
        getContraintes().gridheight = 1;
        ajouter(mZoneReference);
        mListes[LISTE_CHAMPS].setVisible(true);
        mListes[LISTE_CHAMPS].addListSelectionListener(this);
        mListes[LISTE_GROUPE_ITEMS].setVisible(true);
        mListes[LISTE_GROUPE_ITEMS].addListSelectionListener(this);
    }

    /**
     * Several groups may be chosen, but the pupil list takes one selection, so mettreAJourEleve
     * leaves only the last pupil selected. Only the Compétence detail button is enabled and
     * selected; "1 ou 2" is selected while every filter button stays disabled, so trouverFiltre
     * reads that choice.
     */
    private void mettreAJourBilanComplet() {
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(false);
        mListes[LISTE_GROUPES].setVisible(true);
        mListes[LISTE_GROUPES].addListSelectionListener(this);
        getContraintes().gridx = 1;
        getContraintes().gridy = 5;
        getContraintes().gridwidth = GridBagConstraints.REMAINDER;
        getContraintes().gridheight = 1;
        ajouter(mScrollListes[LISTE_ELEVES]);
        mListes[LISTE_ELEVES].setVisible(true);
        mListes[LISTE_ELEVES].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_ELEVES].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_DISCIPLINES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_DISCIPLINES].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mBoutonsNiveauDetails[COMPETENCE].setEnabled(true);
        mBoutonsNiveauDetails[COMPETENCE].setSelected(true);
        mBoutonsFiltre[0].setSelected(true);
    }

    /**
     * Two parallel sets of criteria: row 3 holds disciplines, fields and item groups (moved to
     * 3,3), and row 5 holds their second versions at columns 1 to 3. Each discipline list has a
     * listener feeding its own fields and item groups; all lists keep multiple selection.
     */
    private void mettreAJourResultatsCroisesEnsembleItems() {
        mListes[LISTE_GROUPES].setVisible(true);
        for (int i = 0; i < LABELS_FILTRES.length; i++) {
            mBoutonsFiltre[i].setEnabled(true);
        }
        mBoutonsFiltre[0].setSelected(true);
        mAutresFiltres.reinitialiserAffichage();
        mAutresFiltres.geler();
        mListes[LISTE_DISCIPLINES].setVisible(true);
        mListes[LISTE_DISCIPLINES].addListSelectionListener(this);
        mListes[LISTE_CHAMPS].setVisible(true);
        getContraintes().gridx = 3;
        getContraintes().gridy = 3;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(true);
        getContraintes().gridx = 1;
        getContraintes().gridy = 5;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mScrollListes[LISTE_DISCIPLINES2]);
        mListes[LISTE_DISCIPLINES2].setVisible(true);
        mListes[LISTE_DISCIPLINES2].addListSelectionListener(this);
        getContraintes().gridx = 2;
        getContraintes().gridy = 5;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mScrollListes[LISTE_CHAMPS2]);
        mListes[LISTE_CHAMPS2].setVisible(true);
        getContraintes().gridx = 3;
        getContraintes().gridy = 5;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS2]);
        mListes[LISTE_GROUPE_ITEMS2].setVisible(true);
    }

    /**
     * The item-group list is placed hidden, then made visible alongside the fields; both report
     * changes so valueChanged can keep only one of them selected for this indicator.
     */
    private void mettreAJourResultatsChampsChoisies() {
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(false);
        mListes[LISTE_GROUPES].setVisible(true);
        for (int i = 0; i < LABELS_FILTRES.length; i++) {
            mBoutonsFiltre[i].setEnabled(true);
        }
        mBoutonsFiltre[0].setSelected(true);
        mAutresFiltres.reinitialiserAffichage();
        mAutresFiltres.geler();
        mListes[LISTE_DISCIPLINES].setVisible(true);
        mListes[LISTE_DISCIPLINES].addListSelectionListener(this);
        mListes[LISTE_CHAMPS].setVisible(true);
        mListes[LISTE_GROUPE_ITEMS].setVisible(true);
        mListes[LISTE_CHAMPS].addListSelectionListener(this);
        mListes[LISTE_GROUPE_ITEMS].addListSelectionListener(this);
    }

    /**
     * Like the code distribution, with filters enabled, "1 ou 2" preselected and codes frozen.
     */
    private void mettreAJourDispersion() {
        mListes[LISTE_GROUPES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_DISCIPLINES].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_DISCIPLINES].addListSelectionListener(this);
        mListes[LISTE_CHAMPS].setVisible(true);
        mListes[LISTE_CHAMPS].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_CHAMPS].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_CHAMPS].addListSelectionListener(this);
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(true);
        mListes[LISTE_GROUPE_ITEMS].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_GROUPE_ITEMS].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_GROUPE_ITEMS].addListSelectionListener(this);
        for (int i = 0; i < LABELS_FILTRES.length; i++) {
            mBoutonsFiltre[i].setEnabled(true);
        }
        mBoutonsFiltre[0].setSelected(true);
        mAutresFiltres.reinitialiserAffichage();
        mAutresFiltres.geler();
    }

    /**
     * Groups plus one discipline without a listener, and the fixed filters with codes frozen.
     */
    private void mettreAJourResultatsOrigineEleves() {
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(false);
        mListes[LISTE_GROUPES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_DISCIPLINES].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        for (int i = 0; i < LABELS_FILTRES.length; i++) {
            mBoutonsFiltre[i].setEnabled(true);
        }
        mBoutonsFiltre[0].setSelected(true);
        mAutresFiltres.reinitialiserAffichage();
        mAutresFiltres.geler();
    }

    /**
     * Same lists and listeners as the code distribution, without any radio choice.
     */
    private void mettreAJourSyntheseEleve() {
        mListes[LISTE_GROUPES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setVisible(true);
        mListes[LISTE_DISCIPLINES].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_DISCIPLINES].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_DISCIPLINES].addListSelectionListener(this);
        mListes[LISTE_CHAMPS].setVisible(true);
        mListes[LISTE_CHAMPS].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_CHAMPS].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_CHAMPS].addListSelectionListener(this);
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(true);
        mListes[LISTE_GROUPE_ITEMS].setSelectionModel(new DefaultListSelectionModel());
        mListes[LISTE_GROUPE_ITEMS].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        mListes[LISTE_GROUPE_ITEMS].addListSelectionListener(this);
    }

    /**
     * Places the two item combos on row 1 at columns 0 and 1; only groups are shown among the
     * lists, and the combos receive their entries through setListeDansCombo or setItem1.
     */
    private void mettreAJourResultatsCroisesItems() {
        getContraintes().gridx = 2;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 3;
        ajouter(mScrollListes[LISTE_GROUPE_ITEMS]);
        mListes[LISTE_GROUPE_ITEMS].setVisible(false);
        mListes[LISTE_GROUPES].setVisible(true);
        getContraintes().gridx = 0;
        getContraintes().gridy = 1;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mPanelComboItem1);
        getContraintes().gridx = 1;
        getContraintes().gridy = 1;
        getContraintes().gridwidth = 1;
        getContraintes().gridheight = 1;
        ajouter(mPanelComboItem2);
    }

    /**
     * Each branch builds a new DonneesParametrage holding only the criteria its indicator uses and
     * returns it; a choice outside the known values leaves the previous object, or null,
     * unchanged.
     */
    public DonneesParametrage trouverDonnees(int choix) {
        switch (choix) {
            case SYNTHESE :
                trouverDonneesSynthese();
                break;
            case DISTRIBUTION :
                trouverDonneesDistributionCode();
                break;
            case REPARTITION :
                trouverDonneesRepartitionEleve();
                break;
            case CODES_ELEVE_ITEM :
                trouverDonneesCodeEleveItem();
                break;
            case RESULTATS_CHPS_CAPA :
                trouverDonneesResultatsChamps();
                break;
            case BILAN_ITEM :
                trouverDonneesBilanItem();
                break;
            case PROFIL_ELEVE :
                trouverDonneesProfilEleve();
                break;
            case BILAN_COMPLET :
                trouverDonneesBilanComplet();
                break;
            case RESULTATS_CROISES_ENS_ITEMS :
                trouverDonneesResultatsCroisesEnsembleItems();
                break;
            case RESULTATS_CHPS_CAPA_CHOISIS :
                trouverDonneesResultatsChampsChoisies();
                break;
            case DISPERSION :
                trouverDonneesDispersion();
                break;
            case RESULTATS_ELEVES_ORIGINE :
                trouverDonneesResultatsElevesOrigines();
                break;
            case SYNTHESE_ELEVE :
                trouverDonneesSyntheseEleve();
                break;
            case RESULTATS_CROISES_ITEMS :
                trouverDonneesResultatsCroisesItems();
                break;
        }
        return mDonneesParametrage;
    }

    /**
     * Creating the DonneesParametrage must come first in every trouverDonnees* method, since each
     * trouver* step writes into it.
     */
    private void trouverDonneesSynthese() {
        mDonneesParametrage = new DonneesParametrage();
        trouverGroupes();
        trouverDetail();
        trouverEvaluation();
        trouverFiltre();
    }

    /**
     * Disciplines are read with avecTous true, so a selected TOUS at index 0 stands for every
     * listed discipline.
     */
    private void trouverDonneesDistributionCode() {
        mDonneesParametrage = new DonneesParametrage();
        trouverGroupes();
        trouverDisciplines(true);
        trouverChamps();
        trouverEvaluation();
        trouverGroupeItems();
    }

    private void trouverDonneesRepartitionEleve() {
        mDonneesParametrage = new DonneesParametrage();
        trouverGroupes();
        trouverDisciplines(true);
        trouverFiltre();
        trouverEvaluation();
    }

    /**
     * Here disciplines are read with avecTous false, so index 0 counts as an ordinary selected
     * entry.
     */
    private void trouverDonneesCodeEleveItem() {
        mDonneesParametrage = new DonneesParametrage();
        trouverGroupes();
        trouverDisciplines(false);
        trouverChamps();
        trouverFiltre();
        trouverEvaluation();
        trouverGroupeItems();
    }

    private void trouverDonneesResultatsChamps() {
        mDonneesParametrage = new DonneesParametrage();
        trouverGroupes();
        trouverDisciplines(false);
        trouverFiltre();
        trouverEvaluation();
        trouverGroupeItems();
    }

    private void trouverDonneesBilanItem() {
        mDonneesParametrage = new DonneesParametrage();
        trouverGroupes();
        trouverDisciplines(false);
        trouverChamps();
        trouverFiltre();
        trouverEvaluation();
        trouverTriBilanItem();
        trouverGroupeItems();
    }

    /**
     * Pupils are read after the groups; their list was filled by mettreAJourEleve when the group
     * was chosen.
     */
    private void trouverDonneesProfilEleve() {
        mDonneesParametrage = new DonneesParametrage();
        trouverEvaluation();
        trouverGroupes();
        trouverEleves();
        trouverDisciplines(true);
        trouverDetail();
        trouverReference();
        trouverGroupeItems();
        trouverChamps();
    }

    private void trouverDonneesBilanComplet() {
        mDonneesParametrage = new DonneesParametrage();
        trouverEvaluation();
        trouverGroupes();
        trouverEleves();
        trouverDisciplines(true);
        trouverDetail();
        trouverFiltre();
    }

    /**
     * trouverDisciplines2 overwrites mDisciplines, but trouverDisciplines has already stored its
     * own array in the data, as trouverChamps has before trouverChamps2 reuses mChamps.
     */
    private void trouverDonneesResultatsCroisesEnsembleItems() {
        mDonneesParametrage = new DonneesParametrage();
        trouverEvaluation();
        trouverGroupes();
        trouverDisciplines(false);
        trouverDisciplines2(false);
        trouverChamps();
        trouverChamps2();
        trouverFiltre();
        trouverGroupeItems();
        trouverGroupeItems2();
    }

    private void trouverDonneesResultatsChampsChoisies() {
        mDonneesParametrage = new DonneesParametrage();
        trouverEvaluation();
        trouverGroupes();
        trouverDisciplines(false);
        trouverChamps();
        trouverFiltre();
        trouverGroupeItems();
    }

    private void trouverDonneesDispersion() {
        mDonneesParametrage = new DonneesParametrage();
        trouverEvaluation();
        trouverGroupes();
        trouverDisciplines(false);
        trouverChamps();
        trouverFiltre();
        trouverGroupeItems();
    }

    private void trouverDonneesResultatsElevesOrigines() {
        mDonneesParametrage = new DonneesParametrage();
        trouverEvaluation();
        trouverGroupes();
        trouverDisciplines(true);
        trouverFiltre();
        trouverGroupeItems();
    }

    private void trouverDonneesSyntheseEleve() {
        mDonneesParametrage = new DonneesParametrage();
        trouverEvaluation();
        trouverGroupes();
        trouverDisciplines(true);
        trouverChamps();
        trouverGroupeItems();
    }

    private void trouverDonneesResultatsCroisesItems() {
        mDonneesParametrage = new DonneesParametrage();
        trouverEvaluation();
        trouverGroupes();
        trouverItem1();
        trouverItem2();
    }

    /**
     * Keeps the index of the first selected detail button; with none selected, the previous
     * mDetail (0 at first) is sent again.
     */
    private void trouverDetail() {
        for (int i = 0; i < LABELS_NIVEAU_DETAIL.length; i++) {
            if (mBoutonsNiveauDetails[i].isSelected()) {
                mDetail = i;
                break;
            }
        }
        mDonneesParametrage.setDetail(mDetail);
    }

    /**
     * Same rule as trouverDetail for the reference: the previous mReference is kept when no button
     * is selected.
     */
    private void trouverReference() {
        for (int i = 0; i < LABELS_REFERENCES.length; i++) {
            if (mBoutonsReference[i].isSelected()) {
                mReference = i;
                break;
            }
        }
        mDonneesParametrage.setReference(mReference);
    }

    /**
     * Selected groups in list order; an empty array when nothing is selected.
     */
    private void trouverGroupes() {
        mGroupeEleves = mListes[LISTE_GROUPES].getSelectedValues();
        mDonneesParametrage.setGroupeEleves(mGroupeEleves);
    }

    /**
     * Null when the combo has no selection, e.g. an empty model.
     */
    private void trouverItem1() {
        Item item = (Item) mComboItem1.getSelectedItem();
        mDonneesParametrage.setItem1(item);
    }

    private void trouverItem2() {
        Item item = (Item) mComboItem2.getSelectedItem();
        mDonneesParametrage.setItem2(item);
    }

    private void trouverEvaluation() {
        Evaluation eval = (Evaluation) mComboEvaluation.getSelectedItem();
        mDonneesParametrage.setEvaluation(eval);
    }

    /**
     * With avecTous and index 0 selected, the whole list minus its first entry is sent, whatever
     * else is selected: [TOUS, Maths, Français] gives [Maths, Français]. Otherwise the selected
     * values are sent as they are.
     */
    private void trouverDisciplines(boolean avecTous) {
        if (avecTous
            && mListes[LISTE_DISCIPLINES].isSelectedIndex(0)) {
            Vector nouveau =
                ManipulationHashtable.copierVecteur(
                    mModelesListe[LISTE_DISCIPLINES].getDonnees());
            nouveau.removeElementAt(0);
            mDisciplines =
                ManipulationHashtable.donnerVecteurEnTableau(nouveau);
        } else {
            mDisciplines = mListes[LISTE_DISCIPLINES].getSelectedValues();
        }
        mDonneesParametrage.setDisciplines(mDisciplines);
    }

    /**
     * Both conditions are needed: index 0 is treated as "every field" only if it holds the TOUS
     * sentinel, since the field list may have been built without it.
     */
    private void trouverChamps() {
        if (mListes[LISTE_CHAMPS].isSelectedIndex(0) && mModelesListe[LISTE_CHAMPS].getElementAt(0) == TOUS) {
            Vector nouveau = ManipulationHashtable.copierVecteur(mModelesListe[LISTE_CHAMPS].getDonnees());
            nouveau.removeElementAt(0);
            mChamps = ManipulationHashtable.donnerVecteurEnTableau(nouveau);
        } else {
            mChamps = mListes[LISTE_CHAMPS].getSelectedValues();
        }
        mDonneesParametrage.setChamps(mChamps);
    }

    /**
     * Same rule as trouverDisciplines, applied to the second discipline list and stored with
     * setDisciplines2.
     */
    private void trouverDisciplines2(boolean avecTous) {
        if (avecTous
            && mListes[LISTE_DISCIPLINES2].isSelectedIndex(0)) {
            Vector nouveau =
                ManipulationHashtable.copierVecteur(
                    mModelesListe[LISTE_DISCIPLINES2].getDonnees());
            nouveau.removeElementAt(0);
            mDisciplines =
                ManipulationHashtable.donnerVecteurEnTableau(nouveau);
        } else {
            mDisciplines = mListes[LISTE_DISCIPLINES2].getSelectedValues();
        }
        mDonneesParametrage.setDisciplines2(mDisciplines);
    }

    /**
     * Same rule as trouverChamps for the second field list, stored with setChamps2.
     */
    private void trouverChamps2() {
        if (mListes[LISTE_CHAMPS2].isSelectedIndex(0) && mModelesListe[LISTE_CHAMPS2].getElementAt(0) == TOUS) {
            Vector nouveau = ManipulationHashtable.copierVecteur(mModelesListe[LISTE_CHAMPS2].getDonnees());
            nouveau.removeElementAt(0);
            mChamps = ManipulationHashtable.donnerVecteurEnTableau(nouveau);
        } else {
            mChamps = mListes[LISTE_CHAMPS2].getSelectedValues();
        }
        mDonneesParametrage.setChamps2(mChamps);
    }

    private void trouverEleves() {
        mEleves = mListes[LISTE_ELEVES].getSelectedValues();
        mDonneesParametrage.setEleves(mEleves);
    }

    /**
     * Produces pairs of an Integer button index followed by a String[] of codes, e.g. "0 ou 9"
     * gives [1, {"0", "9"}]; for AUTRES the ticked checkbox values are converted into the array.
     * With no button selected the vector stays empty.
     */
    private void trouverFiltre() {
        mFiltre = new Vector();
        for (int i = 0; i < LABELS_FILTRES.length; i++) {
            if (mBoutonsFiltre[i].isSelected()) {
                mFiltre.addElement(new Integer(i));
                switch (i) {
                    case UN_OU_DEUX :
                        mFiltre.addElement(FILTRES[UN_OU_DEUX]);
                        break;
                    case ZERO_OU_NEUF :
                        mFiltre.addElement(FILTRES[ZERO_OU_NEUF]);
                        break;
                    case SAUF_1_ET_2 :
                        mFiltre.addElement(FILTRES[SAUF_1_ET_2]);
                        break;
                    case AUTRES :
                        Vector valeur = (Vector) mAutresFiltres.getValeur();
                        String[] valeurs = new String[valeur.size()];
                        for (int j = 0; j < valeur.size(); j++) {
                            valeurs[j] = (String) valeur.elementAt(j);
                        }
                        mFiltre.addElement(valeurs);
                        break;
                }
            }
        }
        mDonneesParametrage.setFiltre(mFiltre);
    }

    /**
     * Stores the index of every selected sort button; when none is selected setTriBilanItem is not
     * called at all.
     */
    private void trouverTriBilanItem() {
        for (int i = 0; i < LABELS_ORDRE_BILAN_ITEM.length; i++) {
            if (mBoutonsTriBilanItem[i].isSelected()) {
                mDonneesParametrage.setTriBilanItem(i);
            }
        }
    }

    /**
     * Same TOUS rule as trouverChamps, applied to the item-group list.
     */
    private void trouverGroupeItems() {
        if (mListes[LISTE_GROUPE_ITEMS].isSelectedIndex(0) && mModelesListe[LISTE_GROUPE_ITEMS].getElementAt(0) == TOUS) {
            Vector nouveau = ManipulationHashtable.copierVecteur(mModelesListe[LISTE_GROUPE_ITEMS].getDonnees());
            nouveau.removeElementAt(0);
            mGroupeItems = ManipulationHashtable.donnerVecteurEnTableau(nouveau);
        } else {
            mGroupeItems = mListes[LISTE_GROUPE_ITEMS].getSelectedValues();
        }
        mDonneesParametrage.setGroupeItems(mGroupeItems);
    }

    /**
     * Second item-group list, same TOUS rule, stored with setGroupeItems2; it reuses mGroupeItems
     * after trouverGroupeItems has stored its value.
     */
    private void trouverGroupeItems2() {
        if (mListes[LISTE_GROUPE_ITEMS2].isSelectedIndex(0) && mModelesListe[LISTE_GROUPE_ITEMS2].getElementAt(0) == TOUS) {
            Vector nouveau = ManipulationHashtable.copierVecteur(mModelesListe[LISTE_GROUPE_ITEMS2].getDonnees());
            nouveau.removeElementAt(0);
            mGroupeItems = ManipulationHashtable.donnerVecteurEnTableau(nouveau);
        } else {
            mGroupeItems = mListes[LISTE_GROUPE_ITEMS2].getSelectedValues();
        }
        mDonneesParametrage.setGroupeItems2(mGroupeItems);
    }

    /**
     * Repacks so panes added by the current mode are sized, then centres and shows the window.
     */
    public void afficherFenetre() {
        mFenetreParametrage.pack();
        BoiteAOutils.centrerFils(mFenetreParametrage);
        mFenetreParametrage.show();
    }

    /**
     * Fills the inherited mEvenements with the fully qualified names of the two event classes that
     * actionPerformed passes to envoyer.
     */
    protected void definirEvenements()
    {
        mEvenements =
            new String[]
            {
                "fr.pelterix.jade.ihm.evenement.EvenementSelectionEvaluation",
                "fr.pelterix.jade.ihm.evenement.EvenementCalculerIndicateur" };
    }
}
