/*
 * Builds a four-screen Swing wizard for forming need groups: choose an evaluation, then groups or
 * classes, then items, then spread the chosen students over several student-group tables. Each
 * screen shows one of the four tables in mTables inside the assistant panel, and the step index
 * mPositionAssistant picks the table, the help text, the screen label and the button set. Buttons
 * and table clicks are turned into events sent through envoyer, while data arrives back through
 * setters such as setEvaluations, affecterGroupes and affecterEleves. The selection-group tables,
 * their models, titles and mouse listeners are held in parallel arrays and a map that are rebuilt
 * together whenever a group is added, removed or renamed. After almost every action,
 * gererActivation recomputes which buttons are enabled.
 */
package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.ihm.composants.JadeTitledBorder;
import fr.pelterix.ihm.principe.Constantes;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.evenement.EvenementBouton;
import fr.pelterix.jade.ihm.evenement.EvenementBoutonSelection;
import fr.pelterix.jade.ihm.evenement.EvenementChangerEcranGroupeBesoin;
import fr.pelterix.jade.ihm.evenement.EvenementExporter;
import fr.pelterix.jade.ihm.evenement.EvenementImprimer;
import fr.pelterix.jade.ihm.evenement.EvenementInitialiser;
import fr.pelterix.jade.ihm.evenement.EvenementListeSelection;
import fr.pelterix.jade.ihm.evenement.EvenementSelectionEvaluation;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.Style;
import fr.pelterix.outils.utilitaires.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class PresentationGroupesBesoin
    extends Presentation_A
    implements ActionListener, ListSelectionListener, Constantes {
  /**
   * Step indexes of the wizard; their values 0 to 3 are used directly as indexes into mTables,
   * TEXTES_EXPLICATIFS and TEXTES_ECRANS, so the four lists must keep this order.
   */
  public static final int EVALUATION = 0;
  public static final int GROUPES = 1;
  public static final int ITEMS = 2;
  public static final int CHOIX_ELEVES = 3;
  public static final int LARGEUR_MIN_COLONNE = 100;
  public static final int LARGEUR_SCROLL_GROUPE = 185;
  public static final int HAUTEUR_SCROLL_GROUPE = 120;
  /**
   * Number of selection groups created at start and restored when leaving the last screen
   * backwards.
   */
  public static final int NB_GROUPES_DEFAUT = 2;
  /**
   * Selection groups are laid out in a grid with this many columns, so group index 3 lands in
   * column 1, row 1.
   */
  public static final int NB_GROUPES_PAR_LIGNE = 2;
  public static final int NB_ELEVES = 10;
  public static final int MAX_ELEVES = 20;
  /**
   * Initial value of both thresholds, meaning no threshold is set; the thresholds are only stored
   * and read back through the accessors here.
   */
  public static final int AUCUN_SEUIL = -1;
  public static final int NOM_EVALUATION = 0;
  public static final int LARGEUR_PANEL_BOUTONS_GENERAUX = 100;
  public static final int HAUTEUR_PANEL_BOUTONS_GENERAUX = 50;
  public static final String RETIRER_ELEVE = "Retirer";
  public static final String AJOUTER_ELEVE = "Ajouter";
  public static final String REPARTIR = "Répartir";
  public static final String CREER_GROUPE = "Créer groupe";
  public static final String FILTRE = "Filtre";
  public static final String INITIALISER = "Tout recommencer";
  public static final String PRECEDENT = "Revenir";
  public static final String SUIVANT = "Continuer";
  public static final String SELECTIONNER_GROUPE_ITEMS =
    "Sélect. Gr. items";
  public static final String CREER_GROUPE_ITEMS =
    "Créer Gr. items";
  public static final String TITRE_GROUPE = "Groupe ";
  public static final String ENREGISTRER_GROUPE = "Enregistrer groupe";
  public static final String SUPPRIMER_GROUPE = "Supprimer groupe";
  private static final String EXPORTER_GROUPE = "Exporter groupe(s)";
  private static final String IMPRIMER_GROUPE = "Imprimer groupe(s)";
  private static final String TEXTE_EVALUATION =
    "Sélectionnez une évaluation puis cliquez sur \"Continuer\"";
  private static final String TEXTE_GROUPES =
    "Sélectionnez un ou plusieurs groupes ou classes puis cliquez sur \"Continuer\"";
  private static final String TEXTE_ITEMS =
    "Sélectionnez un ou plusieurs Items puis cliquez sur \"Continuer\"";
  private static final String TEXTE_ELEVES =
    "Pour une répartition automatique, sélectionnez des élèves puis cliquez sur \"Répartir\".\n"
      + "Pour une répartition manuelle, sélectionnez des élèves et un groupe puis cliquez sur \"Ajouter\".\n"
      + "Pour sauver un groupe dans la base, sélectionnez "
      + "le puis cliquez sur \"Enregistrer groupe\".";
  private static final String ECRAN_EVALUATION = "Ecran : 1/4";
  private static final String ECRAN_GROUPES = "Ecran : 2/4";
  private static final String ECRAN_ITEMS = "Ecran : 3/4";
  private static final String ECRAN_ELEVES = "Ecran : 4/4";
  private static final String TEXTE_TITRE = "Groupes de Besoin";
  private static final String[] TEXTES_EXPLICATIFS =
    { PresentationGroupesBesoin.TEXTE_EVALUATION,
   PresentationGroupesBesoin.TEXTE_GROUPES,
   PresentationGroupesBesoin.TEXTE_ITEMS,
   PresentationGroupesBesoin.TEXTE_ELEVES };
  private static final String[] TEXTES_ECRANS =
    { PresentationGroupesBesoin.ECRAN_EVALUATION,
   PresentationGroupesBesoin.ECRAN_GROUPES,
   PresentationGroupesBesoin.ECRAN_ITEMS,
   PresentationGroupesBesoin.ECRAN_ELEVES };
  /**
   * GridBag weights for the assistant buttons; DOUBLE_LARGEUR is twice SIMPLE_LARGEUR so a button
   * given it gets twice the share of extra width.
   */
  private static final double SIMPLE_LARGEUR = 0.1111;
  private static final double DOUBLE_LARGEUR = 0.2222;
  private static final Insets MARGE_BOUTON = new Insets(0, 0, 0, 0);
  /**
   * Right margin of 60 pixels placed after one button to split the buttons visually into two
   * blocks.
   */
  private static final Insets SEPARATEUR_BOUTONS = new Insets(0, 0, 0, 60);
  private static final Insets INSETS_GROUPE_SELECTION =
    new Insets(2, 2, 2, 2);
  private static final Dimension TAILLE_SCROLL_GROUPE =
    new Dimension(LARGEUR_SCROLL_GROUPE, HAUTEUR_SCROLL_GROUPE);

  // Pour le choix de l'évaluation
  private JTable mTableEvaluation;

  // Pour le choix du groupe/classe de l'évaluation
  JTable mTableGroupe;

  // Pour choisir les Items
  JTable mTableItem;

  // Pour choisir les élèves
  JTable mTableEleve;

  /**
   * The four wizard tables in step order, indexed by mPositionAssistant.
   */
  private JTable[] mTables;

  // Pour avoir le composant creer par le constructeur (et ainsi le supprimer
  // proprement)
  private JTable[] mTableSelection;
  /**
   * Maps each selection table to the mouse listener added to it, so that listener can later be
   * found and removed.
   */
  private Hashtable mListenerTableSelection;
  private String[] mTitresSelection;

  // Pour le numero de colonne selectionnee
  JTableHeader mEnteteEleve;
  JTableHeader mEnteteItem;
  JTableHeader mEnteteGroupe;

  // ------ Les modeles de donnees ---------------------------------
  private ModeleTableEvaluation mModeleEvaluation; // les evaluations
  private ModeleTableGroupes mModeleGroupes; // les groupes/classes pour
                                             // l'evaluation
  private ModeleTableItems mModeleItems; // l'ensemble des items
                                         // disponibles
  private ModeleTableEleves mModeleEleves; // les eleves
  /**
   * One model per selection group; its length is kept equal to mNombreGroupes.
   */
  private ModeleTableSelectionEleves[] mModelesSelection;

  // -------- Les panels et leur contenu -----------------------------------
  private GridBagLayout mLayoutGroupes;
  private JScrollPane mScrollAssistant;
  private JScrollPane mScrollSelections;
  private JScrollPane[] mScrollsSelection;
  private JPanel mPanelSelection;
  private JPanel mPanelChoixEleve;
  private JPanel mPanelBoutonsGeneraux;
  private JPanel mPanelAssistant;

  private JPanel mPanelBoutonsAssistant;
  private JButton mCreerGroupeItems;
  private JButton mSelectionnerGroupeItems;
  /**
   * Buttons shown on the items screen, in display order.
   */
  private Vector mBoutonsEtape3;

  // Les boutons généraux
  private JButton mRetirerEleve;
  private JButton mAjouterEleve;
  private JButton mRepartition;
  private JButton mCreerGroupeEleves;

  private JButton mFiltre;
  private JButton mInitialisation;
  private JButton mPrecedent;
  private JButton mSuivant;

  /**
   * Buttons shown on the evaluation and groups screens.
   */
  private Vector mBoutonsAssistant;
  /**
   * Buttons shown on the student screen; mSuivant is absent because this is the last step.
   */
  private Vector mBoutonsChoixEleves;
  private JButton mCreerGroupe;
  private JButton mSupprimerGroupe;
  private JButton mExporterGroupe;
  private JButton mImprimerGroupe;
  /**
   * Current wizard step, one of EVALUATION to CHOIX_ELEVES.
   */
  private int mPositionAssistant;
  /**
   * Index of the selection group last clicked; its selection is cleared when another group is
   * clicked.
   */
  private int mGroupeCourant;
  private int mNombreGroupes = NB_GROUPES_DEFAUT;
  private int mNombreEleves = NB_ELEVES;
  private int mMaxEleves = MAX_ELEVES;
  private int mSeuilSuperieurA = AUCUN_SEUIL;
  private int mSeuilInferieurA = AUCUN_SEUIL;
  private JLabel mTexteExplicatif;
  private JLabel mNumeroEcran;

  // TODO gerer ces champs autrement
  public String mNomEvaluationSelectionnee;
  /**
   * Shared vectors filled by recupererGroupesSelectionnes and itemsSelectionnes; reinitialiser
   * sets them to null.
   */
  public Vector mGroupesSelectionnes = new Vector();
  public Vector mItemsSelectionnes = new Vector();
  public Vector mFiltreSelectionne = new Vector();

/**
 * Seeds the filter with two default values before construire, since the components built there are
 * created once and read the filter later.
 */
public PresentationGroupesBesoin() {
  super();

  mFiltreSelectionne.addElement("1");
  mFiltreSelectionne.addElement("2");

  construire();
}
/**
 * Removes groups from the last index down to 0, so each index is still valid when removed, then
 * adds back NB_GROUPES_DEFAUT empty groups; the count goes, for example, 3, 2, 1, 0 then 2.
 */
public void reinitialiserGroupeSelection() {
  for (int cpt = getNombreGroupes() - 1; cpt >= 0; cpt--) {
    supprimerGroupeSelection(cpt);
  }

  ajouterGroupeSelection(NB_GROUPES_DEFAUT);

  // A fresh selection area is disabled, matching its state on every screen but the last.
  geler(mScrollSelections);
}

/**
 * Clears the group, item and student models and both selection vectors, but keeps the evaluation
 * list and every component in place.
 */
public void reinitialiserDonnees() {
  mModeleGroupes.reinitialiser();
  mModeleItems.reinitialiser();
  mModeleEleves.reinitialiser();
  if (mItemsSelectionnes != null) {
    mItemsSelectionnes.removeAllElements();
  }
  if (mGroupesSelectionnes != null) {
    mGroupesSelectionnes.removeAllElements();
  }
}

/**
 * Drops the scroll panes, the listener map entries and the selection tables; it must run while
 * mTableSelection still holds the old tables, because the map is keyed by those table objects.
 */
private void reinitialiserObjetsGraphiqueGroupes() {
  if (mScrollsSelection != null) {
    for (int cpt = 0; cpt < mScrollsSelection.length; cpt++) {
      mScrollsSelection[cpt] = null;
    }
  }
  if (mTableSelection != null) {
    for (int cpt = 0; cpt < mTableSelection.length; cpt++) {
      mListenerTableSelection.remove(mTableSelection[cpt]);
      BoiteAOutils.removeAllComponentsRecursively(mTableSelection[cpt]);
      mTableSelection[cpt] = null;
    }

    mTableSelection = null;
  }
}

/**
 * Tears the presentation down: each component is stripped of children and its field set to null,
 * all models are reset, and the shared vectors are emptied then set to null, so any later use of
 * these fields needs them set again.
 */
public void reinitialiser() {
  mNomEvaluationSelectionnee = null;

  mLayoutGroupes = null;
  mScrollAssistant = null;
  mScrollSelections = null;
  BoiteAOutils.removeAllComponentsRecursively(mImprimerGroupe);
  mImprimerGroupe = null;
  BoiteAOutils.removeAllComponentsRecursively(mExporterGroupe);
  mExporterGroupe = null;
  BoiteAOutils.removeAllComponentsRecursively(mSuivant);
  mSuivant = null;
  BoiteAOutils.removeAllComponentsRecursively(mPrecedent);
  mPrecedent = null;
  BoiteAOutils.removeAllComponentsRecursively(mFiltre);
  mFiltre = null;
  BoiteAOutils.removeAllComponentsRecursively(mInitialisation);
  mInitialisation = null;
  BoiteAOutils.removeAllComponentsRecursively(mAjouterEleve);
  mAjouterEleve = null;
  BoiteAOutils.removeAllComponentsRecursively(mRetirerEleve);
  mRetirerEleve = null;
  BoiteAOutils.removeAllComponentsRecursively(mRepartition);
  mRepartition = null;
  BoiteAOutils.removeAllComponentsRecursively(mCreerGroupeEleves);
  mCreerGroupeEleves = null;
  BoiteAOutils.removeAllComponentsRecursively(mCreerGroupe);
  mCreerGroupe = null;
  BoiteAOutils.removeAllComponentsRecursively(mSupprimerGroupe);
  mSupprimerGroupe = null;
  BoiteAOutils.removeAllComponentsRecursively(mPanelBoutonsGeneraux);
  mPanelBoutonsGeneraux = null;
  BoiteAOutils.removeAllComponentsRecursively(mPanelAssistant);
  mPanelAssistant = null;
  BoiteAOutils.removeAllComponentsRecursively(mPanelSelection);
  mPanelSelection = null;
  BoiteAOutils.removeAllComponentsRecursively(mPanelChoixEleve);
  mPanelChoixEleve = null;
  BoiteAOutils.removeAllComponentsRecursively(mTableEvaluation);
  mTableEvaluation = null;
  BoiteAOutils.removeAllComponentsRecursively(mTableGroupe);
  mTableGroupe = null;
  BoiteAOutils.removeAllComponentsRecursively(mTableItem);
  mTableItem = null;
  BoiteAOutils.removeAllComponentsRecursively(mTableEleve);
  mTableEleve = null;
  BoiteAOutils.removeAllComponentsRecursively(mEnteteEleve);
  mEnteteEleve = null;
  BoiteAOutils.removeAllComponentsRecursively(mEnteteItem);
  mEnteteItem = null;
  BoiteAOutils.removeAllComponentsRecursively(mEnteteGroupe);
  mEnteteGroupe = null;

  mModeleEvaluation.reinitialiser();
  mModeleGroupes.reinitialiser();
  mModeleItems.reinitialiser();
  mModeleEleves.reinitialiser();

  if (mItemsSelectionnes != null) {
    mItemsSelectionnes.removeAllElements();
    mItemsSelectionnes = null;
  }
  if (mGroupesSelectionnes != null) {
    mGroupesSelectionnes.removeAllElements();
    mGroupesSelectionnes = null;
  }

  reinitialiserObjetsGraphiqueGroupes();

  // Each selection model is reset before the array is dropped.
  if (mModelesSelection != null) {
    for (int cpt = 0; cpt < mModelesSelection.length; cpt++) {
      mModelesSelection[cpt].reinitialiser();
    }

    mModelesSelection = null;
  }
  if (mFiltreSelectionne != null) {
    mFiltreSelectionne.removeAllElements();
    mFiltreSelectionne = null;
  }

  // TODO : verifier que le garbage collector passe
}

/**
 * Order matters: creerTables must run first because the selection panel and the assistant panel
 * wrap tables it creates, and creerPanelBoutons must run before gererActivation, which enables or
 * disables the export, print and save buttons it creates.
 */
public void construire() {
  super.construire();

  creerTables();
  creerPanelSelection(true);
  creerPanelAssistant();
  creerPanelBoutons();

  gererActivation(false, false);

  // The assistant panel and the selection area span two grid columns and stack under the base
  // layout's current row.
  getContraintes().gridx = 0;
  getContraintes().gridwidth = 2;
  ajouter(mPanelAssistant);
  ajouter(mScrollSelections);

  getContraintes().gridx = 0;
  // The general buttons go to row 6 with zero vertical weight, so extra height goes to the tables
  // above rather than to this row.
  getContraintes().gridy = 6;
  getContraintes().weighty = 0.0;
  ajouter(mPanelBoutonsGeneraux);

  // The selection groups stay disabled until the wizard reaches the student screen;
  // gererNavigation turns them back on there.
  geler(mScrollSelections);
}
/**
 * Every button shares this presentation as its action listener, so actionPerformed tells them
 * apart by event source.
 */
private JButton creerBouton(String texte) {
  JButton bouton = new JButton(texte);

  bouton.addActionListener(this);
  bouton.setMargin(MARGE_BOUTON);

  return (bouton);
}
/**
 * Methode creerTables.
 * <p>
 * Les tables sont creees et on enregistre la presentation comme listener pour
 * tous les evenement possibles.
 * </p>
 */
private void creerTables() {
  // One selection model per default group; ajouterGroupeSelection and supprimerGroupeSelection
  // later resize this array.
  mModeleEvaluation = new ModeleTableEvaluation();
  mModeleGroupes = new ModeleTableGroupes();
  mModeleItems = new ModeleTableItems();
  mModeleEleves = new ModeleTableEleves();
  mModelesSelection = new ModeleTableSelectionEleves[NB_GROUPES_DEFAUT];

  for (int cpt = 0; cpt < mModelesSelection.length; cpt++) {
    mModelesSelection[cpt] = new ModeleTableSelectionEleves();
  }

  mTableEvaluation = new JTable(mModeleEvaluation);
  modifierParametreTable(mTableEvaluation);
  // Only one evaluation can be chosen, and the listener below forwards it as soon as the selection
  // settles.
  mTableEvaluation.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  mTableEvaluation.getSelectionModel().addListSelectionListener(this);

  mTableGroupe = new JTable(mModeleGroupes);
  modifierParametreTable(mTableGroupe);
  // The group, item and student tables report header clicks instead of row selections, as a column
  // index sent with the table.
  ajouterListenerHeaderTableGroupe();

  mTableItem = new JTable(mModeleItems);
  modifierParametreTable(mTableItem);
  ajouterListenerHeaderTableItem();

  mTableEleve = new JTable(mModeleEleves);
  modifierParametreTable(mTableEleve);
  ajouterListenerHeaderTableEleve();

  mTables = new JTable[]{ mTableEvaluation, mTableGroupe, mTableItem, mTableEleve };

  mTableSelection = new JTable[NB_GROUPES_DEFAUT];
  // Each selection table gets a mouse listener stored in this map so it can be removed later by
  // group number.
  mListenerTableSelection = new Hashtable(NB_GROUPES_DEFAUT);

  for (int cpt = 0; cpt < mModelesSelection.length; cpt++) {
    mTableSelection[cpt] = new JTable(mModelesSelection[cpt]);
    modifierParametreTable(mTableSelection[cpt]);
    ajouterListenerTableGroupe(mTableSelection[cpt]);
  }

  mTitresSelection = new String[NB_GROUPES_DEFAUT];

  for (int cpt = 0; cpt < NB_GROUPES_DEFAUT; cpt++) {
    // Default titles are numbered from 1, so index 0 gets "Groupe 1"; supprimerGroupeSelection
    // relies on this prefix and number format when it renumbers.
    mTitresSelection[cpt] = new StringBuffer(TITRE_GROUPE).append(cpt + 1).toString();
  }
}
/**
 * Methode creerPanelAssistant.
 *
 * <p>
 * Cree le panel de l'assistant avec ses boutons, sa table courante et ses
 * textes explicatifs.
 * </p>
 */
private void creerPanelAssistant() {
  mRetirerEleve = creerBouton(RETIRER_ELEVE);
  mAjouterEleve = creerBouton(AJOUTER_ELEVE);
  mRepartition = creerBouton(REPARTIR);
  mCreerGroupe = creerBouton(CREER_GROUPE);
  mSupprimerGroupe = creerBouton(SUPPRIMER_GROUPE);
  mFiltre = creerBouton(FILTRE);
  mSuivant = creerBouton(SUIVANT);
  mInitialisation = creerBouton(INITIALISER);
  mPrecedent = creerBouton(PRECEDENT);
  mSelectionnerGroupeItems = creerBouton(
      SELECTIONNER_GROUPE_ITEMS);
  mCreerGroupeItems = creerBouton(CREER_GROUPE_ITEMS);

  // The same button objects appear in several vectors; definirBoutonsAssistant shows only the
  // vector for the current step.
  mBoutonsEtape3 = new Vector();
  mBoutonsEtape3.addElement(mFiltre);
  mBoutonsEtape3.addElement(mSelectionnerGroupeItems);
  mBoutonsEtape3.addElement(mCreerGroupeItems);
  mBoutonsEtape3.addElement(mInitialisation);
  mBoutonsEtape3.addElement(mPrecedent);
  mBoutonsEtape3.addElement(mSuivant);

  mPanelAssistant = new JPanel(new BorderLayout());

  // The wizard starts on the evaluation table; setPositionAssistant later swaps this scroll pane
  // for the table of the new step.
  mScrollAssistant = new JScrollPane(mTableEvaluation);
  mPanelAssistant.add(mScrollAssistant, BorderLayout.CENTER);
  mPositionAssistant = PresentationGroupesBesoin.EVALUATION;

  mBoutonsAssistant = new Vector();
  mBoutonsAssistant.addElement(mFiltre);
  mBoutonsAssistant.addElement(mInitialisation);
  mBoutonsAssistant.addElement(mPrecedent);
  mBoutonsAssistant.addElement(mSuivant);

  mBoutonsChoixEleves = new Vector();
  mBoutonsChoixEleves.addElement(mRetirerEleve);
  mBoutonsChoixEleves.addElement(mAjouterEleve);
  mBoutonsChoixEleves.addElement(mRepartition);
  mBoutonsChoixEleves.addElement(mCreerGroupe);
  mBoutonsChoixEleves.addElement(mSupprimerGroupe);
  mBoutonsChoixEleves.addElement(mInitialisation);
  mBoutonsChoixEleves.addElement(mPrecedent);

  mPanelBoutonsAssistant = new JPanel();
  mPanelAssistant.add(mPanelBoutonsAssistant, BorderLayout.SOUTH);

  definirBoutonsAssistant(PresentationGroupesBesoin.EVALUATION);

  mTexteExplicatif =
      new JLabel(PresentationGroupesBesoin.TEXTE_EVALUATION);
  mNumeroEcran = new JLabel(PresentationGroupesBesoin.ECRAN_EVALUATION);

  JLabel titre = new JLabel(PresentationGroupesBesoin.TEXTE_TITRE);

  titre.setFont(Style.getPoliceTexteGrasse());
  titre.setHorizontalAlignment(JLabel.CENTER);

  // Sequence normale pour normaliser les ecrans
  JPanel surTexteExplicatif = new JPanel(new GridBagLayout());
  GridBagConstraints contraintes = new GridBagConstraints();

  contraintes.weightx = 1.0;
  contraintes.fill = GridBagConstraints.BOTH;
  contraintes.gridwidth = GridBagConstraints.REMAINDER;
  contraintes.gridx = 0;
  contraintes.gridy = 0;
  surTexteExplicatif.add(titre, contraintes);
  contraintes.anchor = GridBagConstraints.WEST;
  contraintes.gridwidth = 1;
  contraintes.gridx = 0;
  contraintes.gridy = 1;
  mTexteExplicatif.setHorizontalAlignment(JLabel.LEFT);
  surTexteExplicatif.add(mTexteExplicatif, contraintes);
  contraintes.anchor = GridBagConstraints.EAST;
  contraintes.gridwidth = 1;
  contraintes.gridx = 1;
  contraintes.gridy = 1;
  mNumeroEcran.setHorizontalAlignment(JLabel.RIGHT);
  surTexteExplicatif.add(mNumeroEcran, contraintes);
  mPanelAssistant.add(surTexteExplicatif, BorderLayout.NORTH);

  ajouterBordCompose(mPanelAssistant);
}
/**
 * Wraps each selection table in a titled scroll pane laid out two per row, then puts the new panel
 * in the outer scroll pane: with initialisation false the existing outer pane only gets a new
 * view, so its place in the presentation is kept while the groups inside are rebuilt.
 */
private void creerPanelSelection(boolean initialisation) {
  // Sized from mNombreGroupes, which callers must already have made equal to the length of
  // mTableSelection and mTitresSelection.
  mScrollsSelection = new JScrollPane[mNombreGroupes];

  for (int cpt = 0; cpt < mNombreGroupes; cpt++) {
    mScrollsSelection[cpt] = new JScrollPane(mTableSelection[cpt]);
  }

  mPanelSelection = new JPanel();
  mPanelSelection.setEnabled(false);
  mLayoutGroupes = new GridBagLayout();
  mPanelSelection.setLayout(mLayoutGroupes);

  for (int cpt = 0; cpt < mNombreGroupes; cpt++) {
    // These insets are set on the base class constraints, not on the per-group constraints built
    // by donnerContraintes.
    getContraintes().insets = INSETS_GROUPE_SELECTION;
    donnerContraintes(mLayoutGroupes, mScrollsSelection[cpt],
        cpt % NB_GROUPES_PAR_LIGNE,
        cpt / NB_GROUPES_PAR_LIGNE,
        1,
        1);
    ajouterBordCompose(mScrollsSelection[cpt]);
    mScrollsSelection[cpt].setPreferredSize(TAILLE_SCROLL_GROUPE);

    // The titled border replaces the composed border set just before it on the same scroll pane.
    JadeTitledBorder bord =
        new JadeTitledBorder(mScrollsSelection[cpt],
            mTitresSelection[cpt]);
    mScrollsSelection[cpt].setBorder(bord);

    mPanelSelection.add(mScrollsSelection[cpt]);
  }

  if (initialisation) {
    mScrollSelections = new JScrollPane(mPanelSelection);
  } else {
    mScrollSelections.getViewport().setView(mPanelSelection);
  }

  ajouterBordCompose(mScrollSelections);
}
/**
 * Methode creerPanelBoutons.
 */
private void creerPanelBoutons() {
  // Save, export and print act on the active selection group and are enabled by gererActivation
  // only when a group row is selected.
  mPanelBoutonsGeneraux = new JPanel(new GridLayout(1, 4));
  mCreerGroupeEleves = creerBouton(ENREGISTRER_GROUPE);
  mExporterGroupe = creerBouton(EXPORTER_GROUPE);
  mImprimerGroupe = creerBouton(IMPRIMER_GROUPE);
  mPanelBoutonsGeneraux.add(mCreerGroupeEleves);
  mPanelBoutonsGeneraux.add(mExporterGroupe);
  mPanelBoutonsGeneraux.add(mImprimerGroupe);
}
/**
 * Goes from the highest index down because each removal shrinks the map; ascending from a size of
 * 3, index 2 would be rejected once the size had dropped to 1.
 */
public void detruireMouseListenerGroupesSelection() {
  for (int cpt = mListenerTableSelection.size() - 1; cpt >= 0; cpt--) {
    supprimerMouseListenerGroupeSelection(cpt);
  }
}
/**
 * Indexes out of the map's current size are ignored, so only the first size entries of
 * mTableSelection can be reached.
 */
public void supprimerMouseListenerGroupeSelection(int noSelection) {
  if (noSelection >= mListenerTableSelection.size() || noSelection < 0) {
    return;
  }

  // The listener is looked up by table object and then unregistered from that table.
  MouseListener ecouteur = (MouseListener)mListenerTableSelection.get(mTableSelection[noSelection]);

  mListenerTableSelection.remove(mTableSelection[noSelection]);
  mTableSelection[noSelection].removeMouseListener(ecouteur);

  ecouteur = null;
}
/**
 * The title goes to the group that currently has a selected row, then the panel is rebuilt so the
 * new border text shows.
 */
public void renommerGroupeSelectionActif(String nouveauNom) {
  int noSelection = donnerNumeroGroupeSelectionActif();

  mTitresSelection[noSelection] = nouveauNom;

  creerPanelSelection(false);
}
/**
 * Grows the groups by nombre, and values below 1 do nothing: existing models and titles keep their
 * contents, new models start empty, and new titles are numbered by position, so going from 2 to 3
 * groups adds "Groupe 3". All tables and the listener map are then rebuilt from the models, so any
 * row selection in the groups is lost.
 */
public void ajouterGroupeSelection(int nombre) {
  if (nombre < 1) {
    return;
  }

  mNombreGroupes += nombre;

  // Les nouveaux models
  ModeleTableSelectionEleves[] models =
    new ModeleTableSelectionEleves[mNombreGroupes];

  for (int cpt = 0; cpt < mModelesSelection.length; cpt++) {
    models[cpt] = mModelesSelection[cpt];
  }

  for (int cpt = mModelesSelection.length; cpt < mNombreGroupes; cpt++) {
    models[cpt] = new ModeleTableSelectionEleves();
  }

  mModelesSelection = models;

  // TODO verifier que le Garbage Collector passe

  models = null;

  // Les nouveaux titres
  String[] titres = new String[mNombreGroupes];

  for (int cpt = 0; cpt < mNombreGroupes; cpt++) {
    // Existing titles, renamed or not, are kept as they are.
    titres[cpt] = cpt < mTitresSelection.length
      ? mTitresSelection[cpt]
      : new StringBuffer(TITRE_GROUPE).append(cpt + 1).toString();
  }

  mTitresSelection = titres;

  // Les nouvelles tables
  mTableSelection = new JTable[mNombreGroupes];
  mListenerTableSelection = new Hashtable(mNombreGroupes);

  for (int cpt = 0; cpt < mModelesSelection.length; cpt++) {
    mTableSelection[cpt] = new JTable(mModelesSelection[cpt]);
    modifierParametreTable(mTableSelection[cpt]);
    ajouterListenerTableGroupe(mTableSelection[cpt]);
  }

  creerPanelSelection(false);
}
/**
 * Removes group noSelection and shifts the later ones down by one; out-of-range indexes do
 * nothing. Default titles after the removed group are renumbered, so removing index 0 from "Groupe
 * 1", "Groupe 2", "Groupe 3" leaves "Groupe 1", "Groupe 2", while renamed groups keep their names.
 */
public void supprimerGroupeSelection(int noSelection) {
  if (noSelection < 0 || noSelection >= mNombreGroupes) {
    return;
  }

  // Les nouveaux models
  ModeleTableSelectionEleves[] models =
    new ModeleTableSelectionEleves[--mNombreGroupes];

  for (int cpt = 0; cpt < noSelection; cpt++) {
    models[cpt] = mModelesSelection[cpt];
  }

  // mModelesSelection still has the old length here, so this loop reaches every group after the
  // removed one.
  for (int cpt = noSelection + 1; cpt < mModelesSelection.length; cpt++) {
    models[cpt - 1] = mModelesSelection[cpt];
  }

  String[] titres = new String[mNombreGroupes];

  for (int cpt = 0; cpt < noSelection; cpt++) {
    titres[cpt] = mTitresSelection[cpt];
  }

  for (int cpt = noSelection + 1; cpt < mModelesSelection.length; cpt++) {
    if (mTitresSelection[cpt].startsWith(TITRE_GROUPE)) {
      // The number is read after the "Groupe " prefix and lowered by one to match the group's new
      // position.
      int indice =
        Integer.parseInt(mTitresSelection[cpt].substring(TITRE_GROUPE.length()));

      titres[cpt - 1] = new StringBuffer(TITRE_GROUPE).append(indice - 1).toString();
    } else {
      titres[cpt - 1] = mTitresSelection[cpt];
    }
  }

  mTitresSelection = titres;
  // The removed group's model is cleared, and the old tables are detached before the arrays are
  // replaced.
  mModelesSelection[noSelection].reinitialiser();
  reinitialiserObjetsGraphiqueGroupes();
  mModelesSelection = models;

  // TODO verifier que le GC passe

  models = null;

  // Les nouvelles tables
  mTableSelection = new JTable[mNombreGroupes];
  // Rebuilt from the remaining models, as in ajouterGroupeSelection.
  mListenerTableSelection = new Hashtable();

  for (int cpt = 0; cpt < mModelesSelection.length; cpt++) {
    mTableSelection[cpt] = new JTable(mModelesSelection[cpt]);
    modifierParametreTable(mTableSelection[cpt]);
    ajouterListenerTableGroupe(mTableSelection[cpt]);
  }

  creerPanelSelection(false);
}
/**
 * Leaves an existing selection alone; otherwise selects the requested row if it exists, or else
 * the first row, and for an empty table only recalculates the buttons.
 */
public void selectionnerLigne(JTable table, int ligne) {
  if (table.getSelectedRow() >= 0) {
    return;
  }

  if (ligne >= 0 && ligne < table.getRowCount()) {
    table.setRowSelectionInterval(ligne, ligne);
  } else if (table.getRowCount() > 0) {
    table.setRowSelectionInterval(0, 0);
  } else {
    gererActivation();
  }
}
/**
 * Returns the first group whose table has a selected row, or -1 if none; clicking a group clears
 * the previous group's selection, so in use at most one group is found.
 */
public int donnerNumeroGroupeSelectionActif() {
  for (int cpt = 0; cpt < mTableSelection.length; cpt++) {
    if (mTableSelection[cpt].getSelectedRowCount() > 0) {
      return (cpt);
    }
  }

  // Aucun groupe n'a de selection
  return (-1);
}
/**
 * Returns the scroll pane of the active group so the whole titled group can be printed.
 */
public JComponent getComposantAImprimer() {
  return (mScrollsSelection[donnerNumeroGroupeSelectionActif()]);
}
/**
 * Methode actionPerformed.
 *
 * <p>
 * On gere les evenements bouton seulement. Pour les autres evenements (ListeSelection, Changer Ecran) c'est le
 * Module qui s'en charge
 * </p>
 */
public void actionPerformed(ActionEvent evt) {
  // Buttons are matched by identity against the fields; buttons whose work is done elsewhere are
  // turned into events for the module.
  Object objet = evt.getSource();

  if (objet == mSuivant) {
    // Next does nothing on the last step and Back does nothing on the first, so the step stays
    // within 0 to 3.
    if (mPositionAssistant != PresentationGroupesBesoin.CHOIX_ELEVES) {
      setPositionAssistant(mPositionAssistant + 1, objet);
    }
  } else if (objet == mPrecedent) {
    if (mPositionAssistant != PresentationGroupesBesoin.EVALUATION) {
      setPositionAssistant(mPositionAssistant - 1, objet);
    }
  } else if (objet == mInitialisation) {
    // The reset event goes out first, then the wizard returns to the evaluation screen.
    envoyer(new EvenementInitialiser());
    setPositionAssistant(PresentationGroupesBesoin.EVALUATION, objet);
  } else if (objet == mAjouterEleve) {
    gererBoutonsSelection(objet);
  } else if (objet == mRetirerEleve) {
    gererBoutonsSelection(objet);
  } else if (objet == mCreerGroupe) {
    gererBoutonsSelection(objet);
  } else if (objet == mSupprimerGroupe) {
    gererBoutonsSelection(objet);
  } else if (objet == mCreerGroupeEleves) {
    gererBoutonsSelection(objet);
  } else if (objet == mTableGroupe) {
    envoyer(new EvenementListeSelection());
  } else if (objet == mTableEleve) {
    envoyer(new EvenementListeSelection());
  } else if (objet == mTableItem) {
    envoyer(new EvenementListeSelection());
  } else if (objet == mFiltre) {
    envoyer(new EvenementBouton(mFiltre.getText()));
  } else if (objet == mExporterGroupe) {
    envoyer(new EvenementExporter());
  } else if (objet == mImprimerGroupe) {
    envoyer(new EvenementImprimer());
  } else if (objet == mRepartition) {
    envoyer(new EvenementBouton(mRepartition.getText()));
  } else if (objet == getSelectionnerGroupeItems()) {
    envoyer(new EvenementBouton(mSelectionnerGroupeItems.getText()));
  } else if (objet == getCreerGroupeItems()) {
    envoyer(new EvenementBouton(mCreerGroupeItems.getText()));
  }

  // Runs after every branch so the buttons match the state left by the action, including the step
  // reached by navigation.
  gererActivation();
}
/**
 * Methode setPositionAssistant.
 *
 * <p>
 *     Les tables ne sont vues par l'assistant que quand il passe dessus.
 * </p>
 *
 * @param position
 * @param evt
 */
public void setPositionAssistant(int position, Object evt) {
  // Does nothing except show a warning when no establishment is selected in the context.
  Traceur.getInstance().debugger("setPositionAssistant(int, Object)", this, "FDy");

  if (Contexte.getUAI() == null) {
    BoiteAOutils.signalerAvertissement(
        "Un établissement doit être sélectionné !");
  } else {
    // Envoyer l'evenement
    envoyer(new EvenementChangerEcranGroupeBesoin(mPositionAssistant,
        evt));

    // Changer les boutons en fonction de la position
    gererNavigation(mPositionAssistant, position);

    mPositionAssistant = position;

    // Changer de table et de valeur de texte du label dans PanelAssistant
    mPanelAssistant.remove(mScrollAssistant);
    mScrollAssistant = new JScrollPane(mTables[mPositionAssistant]);
    mPanelAssistant.add(mScrollAssistant);

    // On the student screen every row is selected, so all students are picked by default; the
    // other screens get their first row selected if none is.
    if (mPositionAssistant == PresentationGroupesBesoin.CHOIX_ELEVES) {
      mTables[mPositionAssistant].selectAll();
    } else {
      assurerLigneSelectionnee(mTables[mPositionAssistant]);
    }

    // Refreshes the view so the swapped table and button panel are laid out again.
    getVue().updateUI();

    mTexteExplicatif.setText(TEXTES_EXPLICATIFS[mPositionAssistant]);
    mNumeroEcran.setText(TEXTES_ECRANS[mPositionAssistant]);
  }
}
/**
 * Methode valueChanged. Permet de definir le comportement des boutons en fonction de l'etat des composant ListSelection
 * (tableau).
 *
 * @param evt
 */
public void valueChanged(ListSelectionEvent evt) {
  // Registered only on the evaluation table's selection model, so a settled, non-empty selection
  // there sends the matching Evaluation; any other selection change only updates the buttons.
  Traceur.getInstance().debugger("valueChanged(ListSelectionEvent)", this, "FDy");

  // Si la selection n'est pas terminee on ne fait rien
  if (evt.getValueIsAdjusting()) {
    return;
  }

  ListSelectionModel selection = (ListSelectionModel)evt.getSource();

  if (selection.equals(mTableEvaluation.getSelectionModel())
      && !selection.isSelectionEmpty()) {
    // On envoie l'evaluation selectionnee
    int lignePremiereSelection = selection.getMinSelectionIndex();
    Vector lesEvaluations = ((ModeleTableEvaluation)mTableEvaluation.getModel()).getEvaluations();

    envoyer(new EvenementSelectionEvaluation(
        (Evaluation)lesEvaluations.elementAt(lignePremiereSelection)));
  }

  gererActivation();
}
/**
 * Selects row 0 only when nothing is selected and the model has at least one row.
 */
private void assurerLigneSelectionnee(JTable tableAtraiter) {
  Traceur.getInstance().debugger("assurerLigneSelectionnee(JTable)", this, "FDy");
  if (tableAtraiter.getSelectedRow() < 0 && tableAtraiter.getModel().getRowCount() > 0) {
    tableAtraiter.getSelectionModel().setSelectionInterval(0, 0);
  }
}
/**
 * Registers a press listener on a selection table and records it in mListenerTableSelection under
 * that table, so supprimerMouseListenerGroupeSelection can remove it.
 */
public void ajouterListenerTableGroupe(final JTable table) {
  MouseAdapter ecouteur = new MouseAdapter() {
      public void mousePressed(MouseEvent evt) {
        gererClicGroupeSelection((JTable)evt.getSource());
      } // de la methode mousePressed
    };

  table.addMouseListener(ecouteur);
  mListenerTableSelection.put(table, ecouteur);
}
/**
 * Makes the pressed group the current one: the previously current group loses its selection, so
 * one group at most holds selected rows, and the buttons are recalculated for the pressed table.
 */
public void gererClicGroupeSelection(JTable table) {
  Traceur.getInstance().debugger("mousePressed(MouseEvent)", this, "FDy");

  // Si c'est une mouseListener on gere l'evenement
  for (int cpt = 0; cpt < mTableSelection.length; cpt++) {
    if (table == mTableSelection[cpt]) {
      // The bound check covers the case where groups were removed and mGroupeCourant points past
      // the end; with 2 groups left and mGroupeCourant at 2, nothing is cleared.
      if (cpt != mGroupeCourant && mGroupeCourant < mTableSelection.length) {
        mTableSelection[mGroupeCourant].clearSelection();
      }

      mGroupeCourant = cpt;
      gererActivation(mTableSelection[cpt]);
      break;
    }
  }
}
/**
 * Adds a listener to each current selection table and records it in the map.
 */
public void ajouterListenerTablesGroupes() {
  for (int cpt = 0; cpt < mTableSelection.length; cpt++) {
    ajouterListenerTableGroupe(mTableSelection[cpt]);
  }
}
/**
 * A press on the student table header sends the column under the pointer with the table;
 * columnAtPoint gives -1 when the point is outside every column.
 */
public void ajouterListenerHeaderTableEleve() {
  mEnteteEleve = mTableEleve.getTableHeader();

  MouseAdapter ecouteur = new MouseAdapter() {
      public void mousePressed(MouseEvent evt) {
        if (evt.getSource() == mEnteteEleve) {
          int columnIndex =
            mEnteteEleve.columnAtPoint(evt.getPoint());

          envoyer(new EvenementListeSelection(
              columnIndex,
              mTableEleve));
        } // du if
      } // de la methode mousePressed
    };

  mEnteteEleve.addMouseListener(ecouteur);
}
/**
 * Same header handling as for the student table, for the item table.
 */
public void ajouterListenerHeaderTableItem() {
  mEnteteItem = mTableItem.getTableHeader();

  MouseAdapter ecouteur = new MouseAdapter() {
      public void mousePressed(MouseEvent evt) {
        if (evt.getSource() == mEnteteItem) {
          int columnIndex =
            mEnteteItem.columnAtPoint(evt.getPoint());

          envoyer(new EvenementListeSelection(
              columnIndex,
              mTableItem));
        } // du if
      } // de la methode mousePressed
    };

  mEnteteItem.addMouseListener(ecouteur);
}
/**
 * Same header handling as for the student table, for the group table.
 */
public void ajouterListenerHeaderTableGroupe() {
  mEnteteGroupe = mTableGroupe.getTableHeader();

  MouseAdapter ecouteur = new MouseAdapter() {
      public void mousePressed(MouseEvent evt) {
        if (evt.getSource() == mEnteteGroupe) {
          int columnIndex =
            mEnteteGroupe.columnAtPoint(evt.getPoint());

          envoyer(new EvenementListeSelection(
              columnIndex,
              mTableGroupe));
        } // du if
      } // de la methode mousePressed
    };

  mEnteteGroupe.addMouseListener(ecouteur);
}
/**
 * Methode modifierParametreTable.
 *
 * <p>
 *     Applique les parametres d'une table aux autres tables.
 * </p>
 *
 * @param modele
 */
private void modifierParametreTable(JTable modele) {
  modele.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
  modele.getTableHeader().setReorderingAllowed(false);
  modele.setColumnSelectionAllowed(false);

  TableColumnModel modeleColonnes = modele.getColumnModel();

  for (int cpt = 0; cpt < modeleColonnes.getColumnCount(); cpt++) {
    modeleColonnes.getColumn(cpt).setPreferredWidth(
      LARGEUR_MIN_COLONNE);
  }
}
/**
 * Builds fresh constraints for one grid cell; fill BOTH and weights of 1.0 make every group cell
 * take an equal share of the space.
 */
private void donnerContraintes(GridBagLayout layout, JComponent composant,
    int x, int y, int largeur, int hauteur) {
  GridBagConstraints contraintes = new GridBagConstraints();

  contraintes.gridx = x;
  contraintes.gridy = y;
  contraintes.gridwidth = largeur;
  contraintes.gridheight = hauteur;
  contraintes.fill = GridBagConstraints.BOTH;
  contraintes.anchor = GridBagConstraints.CENTER;

  contraintes.weightx = 1.0;
  contraintes.weighty = 1.0;

  layout.setConstraints(composant, contraintes);
}
/**
 * Methode definirEvenements.
 *
 * <p>
 * Liste des evenements geres par cette presentation.
 * </p>
 */
protected void definirEvenements() {
  // Fully qualified names of the event classes this presentation declares, stored in the inherited
  // mEvenements.
  mEvenements =
    new String[] { "fr.pelterix.jade.ihm.evenement.EvenementChangerEcranGroupeBesoin",
   "fr.pelterix.jade.ihm.evenement.EvenementSelectionEvaluation",
   "fr.pelterix.jade.ihm.evenement.EvenementInitialiser",
   "fr.pelterix.jade.ihm.evenement.EvenementBoutonSelection",
   "fr.pelterix.jade.ihm.evenement.EvenementListeSelection",
   "fr.pelterix.jade.ihm.evenement.EvenementBouton",
   "fr.pelterix.jade.ihm.evenement.EvenementExporter",
   "fr.pelterix.jade.ihm.evenement.EvenementImprimer" };
}
/**
 * Loads the evaluation list into its model, then selects the first row if none is selected.
 */
public void setEvaluations(Vector lesEvaluations) {
  ((ModeleTableEvaluation)mTableEvaluation.getModel()).affecterEvaluations(lesEvaluations);
  assurerLigneSelectionnee(mTableEvaluation);
  mTableGroupe.removeAll();
  mTableItem.removeAll();
  mTableEleve.removeAll();
}
/**
 * Refills the shared vector with the groups of the selected rows, using each row index directly as
 * an index into the model's group list, and returns that same vector, not a copy.
 */
public Vector recupererGroupesSelectionnes() {
  if (mGroupesSelectionnes != null) {
    mGroupesSelectionnes.removeAllElements();
  }

  Vector lesGroupes = ((ModeleTableGroupes)mTableGroupe.getModel()).getGroupes();
  int[] lignesSelectionnees = mTableGroupe.getSelectedRows();

  for (int cpt = 0; cpt < lignesSelectionnees.length; cpt++) {
    mGroupesSelectionnes.addElement(
      lesGroupes.elementAt(lignesSelectionnees[cpt]));
  }

  return (mGroupesSelectionnes);
}
/**
 * Refills the shared item vector from the selected rows; an empty item list leaves the vector
 * empty.
 */
public void itemsSelectionnes() {
  if (mItemsSelectionnes != null) {
    mItemsSelectionnes.removeAllElements();
  }

  Vector lesItems = ((ModeleTableItems)mTableItem.getModel()).getItems();

  // Eviter un "ArrayOutOfBoundsException"
  if (lesItems.size() > 0) {
    int[] lignesSelectionnees = mTableItem.getSelectedRows();

    for (int cpt = 0; cpt < lignesSelectionnees.length; cpt++) {
      mItemsSelectionnes.addElement(
        lesItems.elementAt(lignesSelectionnees[cpt]));
    }
  }
}
/**
 * Returns the students on the selected rows of either a selection table or the full student table;
 * any other model, or an empty list, gives an empty vector. Row indexes are used directly as list
 * indexes.
 */
public Vector elevesSelectionnes(JTable laTable) {
  Vector lesEleves = new Vector();
  Vector elevesAretourner = null;
  TableModel modelAserialiser = laTable.getModel();

  if (modelAserialiser instanceof ModeleTableSelectionEleves) {
    // C'est un des tables des selections d'eleves
    elevesAretourner = ((ModeleTableSelectionEleves)modelAserialiser).getEleves();
  } else if (modelAserialiser instanceof ModeleTableEleves) {
    // C'est la table de tous les eleves
    elevesAretourner = ((ModeleTableEleves)modelAserialiser).getEleves();
  }

  if (elevesAretourner != null && elevesAretourner.size() > 0) {
    int[] lignesSelectionnees = laTable.getSelectedRows();

    for (int cpt = 0; cpt < lignesSelectionnees.length; cpt++) {
      lesEleves.addElement(
        elevesAretourner.elementAt(lignesSelectionnees[cpt]));
    }
  }

  return (lesEleves);
}
/**
 * Same row-to-list mapping as elevesSelectionnes, applied to the statistics list of the table's
 * model.
 */
public Vector StatistiquesElevesSelectionnes(JTable laTable) {
  Vector statsSelectionnees = new Vector();
  Vector statsAretourner = null;
  TableModel modelAserialiser = laTable.getModel();

  if (modelAserialiser instanceof ModeleTableSelectionEleves) {
    // C'est un des tables des selections d'eleves
    statsAretourner =
      ((ModeleTableSelectionEleves)modelAserialiser).getStatistiques();
  } else if (modelAserialiser instanceof ModeleTableEleves) {
    // C'est la table de tous les eleves
    statsAretourner = ((ModeleTableEleves)modelAserialiser).getStatistiques();
  }

  if (statsAretourner != null && statsAretourner.size() > 0) {
    int[] lignesSelectionnees = laTable.getSelectedRows();

    for (int cpt = 0; cpt < lignesSelectionnees.length; cpt++) {
      statsSelectionnees.addElement(
        statsAretourner.elementAt(lignesSelectionnees[cpt]));
    }
  }

  return (statsSelectionnees);
}
/**
 * Sends the button with the active group's table; with no active group only the two create-group
 * buttons are sent, with the full student table, and other buttons send nothing.
 */
private void gererBoutonsSelection(Object bouton) {
  Traceur.getInstance().debugger("gererBoutonsSelection(Object)", this, "FDy");

  // On recupere le groupe courant
  int noGroupe = donnerNumeroGroupeSelectionActif();

  if (noGroupe >= 0) {
    envoyer(new EvenementBoutonSelection(bouton,
        mTableSelection[noGroupe]));
  } else {
    // Evenement propre à une table contenant tous les eleves du groupe /
    // classe
    if (bouton == mCreerGroupe || bouton == mCreerGroupeEleves) {
      envoyer(new EvenementBoutonSelection(bouton, mTableEleve));
    }
  }

  // TODO est-ce la bonne place pour la ligne qui suit ???
  gererActivation();

  // fin de la methode gererBoutonsSelection
}
public String getNomEvaluationSelectionnee() {
  return mNomEvaluationSelectionnee;
}
public void setNomEvaluationSelectionnee(String nom) {
  mNomEvaluationSelectionnee = nom;
}
public void setGroupesSelectionnes(Vector groupesSelectionnes) {
  mGroupesSelectionnes = groupesSelectionnes;
}
public Vector getGroupesSelectionnes() {
  return mGroupesSelectionnes;
}
public void setItemsSelectionnes(Vector itemsSelectionnes) {
  mItemsSelectionnes = itemsSelectionnes;
}
public Vector getItemsSelectionnes() {
  return mItemsSelectionnes;
}
public Vector getFiltreSelectionne() {
  return (mFiltreSelectionne);
}
public void setFiltreSelectionne(Vector filtre) {
  mFiltreSelectionne = filtre;
}
public JTable getTableGroupe() {
  return mTableGroupe;
}
public JTable getTableItem() {
  return mTableItem;
}
public JTable getTableEleve() {
  return mTableEleve;
}
public JTable getTableEvaluation() {
  return mTableEvaluation;
}
public JTable[] getTableSelection() {
  return (mTableSelection);
}
public String[] getTitresSelection() {
  return (mTitresSelection);
}
public JButton getSuivant() {
  return mSuivant;
}
public JButton getPrecedent() {
  return mPrecedent;
}
public JButton getCreerGroupeEleves() {
  return mCreerGroupeEleves;
}
public JButton getSelection() {
  return mAjouterEleve;
}
public JButton getDeselection() {
  return mRetirerEleve;
}
public JButton getSupprimerGroupe() {
  return mSupprimerGroupe;
}
public JButton getAjouterGroupe() {
  return mCreerGroupe;
}
public JButton getFiltre() {
  return mFiltre;
}
public JButton getRepartition() {
  return mRepartition;
}
public ModeleTableGroupes getModeleGroupes() {
  return mModeleGroupes;
}
public JButton getSelectionnerGroupeItems() {
  return mSelectionnerGroupeItems;
}
public JButton getCreerGroupeItems() {
  return mCreerGroupeItems;
}
/**
 * Fills the group model for the named evaluation and gives it to the group table.
 */
public void affecterGroupes(String nomEvaluation) {
  getModeleGroupes().affecterGroupes(nomEvaluation);
  getTableGroupe().setModel(getModeleGroupes());
}
public ModeleTableEleves getModeleEleves() {
  return mModeleEleves;
}
/**
 * Loads the students of the given groups, then tells the table the whole model changed so it
 * redraws.
 */
public void affecterEleves(Vector groupes) {
  ModeleTableEleves modele = getModeleEleves();

  modele.affecterEleves(groupes);

  getTableEleve().setModel(modele);
  getTableEleve().tableChanged(new TableModelEvent(modele));
}
/**
 * The Evaluation built here carries only the selected name; the student model uses it with the
 * item order to fetch each student's answers.
 */
public void recupererReponses() {
  Evaluation evaluation = new Evaluation();

  // L'evaluation porte le nom de l'evaluation selectionnee
  evaluation.setNom(getNomEvaluationSelectionnee());

  getModeleEleves().recupererReponses(
    evaluation,
    getModeleItems().getOrdreItems());
}
/**
 * Computes item statistics from the students' answers and the current filter, then tells the item
 * table its whole model changed.
 */
public void calculerStatistiques() {
  getModeleItems().calculerStatistiques(getModeleEleves(),
    getFiltreSelectionne());
  getTableItem().tableChanged(new TableModelEvent(getModeleItems()));
}
/**
 * Order matters: students must be loaded before their answers are read, and answers must be read
 * before item statistics are computed; with no group selected nothing is reloaded.
 */
public void traiterGroupesSelectionnes() {
  // On récupère les groupes sélectionnés
  Vector groupesRecuperes = recupererGroupesSelectionnes();

  // On les affecte à la table des eleves
  if (groupesRecuperes != null && groupesRecuperes.size() > 0) {
    affecterEleves(groupesRecuperes);
    // On recupere les réponses des eleves pour toutes les questions
    recupererReponses();
    // On calcule les statistiques des Items
    calculerStatistiques();
  }
}
/**
 * Empties the group and item models, then refills both for the selected evaluation; with no
 * evaluation name they stay empty.
 */
public void traiterEvaluationSelectionnee() {
  String nomEvaluation = getNomEvaluationSelectionnee();

  getModeleGroupes().reinitialiser();
  getModeleItems().reinitialiser();

  Util.nettoyer();

  if (nomEvaluation != null) {
    affecterGroupes(nomEvaluation);
    affecterItems(nomEvaluation);
  }
}
public ModeleTableItems getModeleItems() {
  return mModeleItems;
}
public void affecterItems(String nomEvaluation) {
  getModeleItems().affecterItems(nomEvaluation);
  getTableItem().setModel(getModeleItems());
}
public ModeleTableSelectionEleves[] getModelesSelection() {
  return (mModelesSelection);
}
public void setModeleGroupes(ModeleTableGroupes modeleGroupes) {
  mModeleGroupes = modeleGroupes;
}
public void setModeleItems(ModeleTableItems modeleItems) {
  mModeleItems = modeleItems;
}
public void setModeleEleves(ModeleTableEleves modeleEleves) {
  mModeleEleves = modeleEleves;
}
public int getNombreGroupes() {
  return mNombreGroupes;
}
public void setNombreGroupes(int i) {
  mNombreGroupes = i;
}
public int getNombreEleves() {
  return mNombreEleves;
}
public void setNombreEleves(int i) {
  mNombreEleves = i;
}
public int getMaxEleves() {
  return mMaxEleves;
}
public void setMaxEleves(int i) {
  mMaxEleves = i;
}
public int getSeuilInferieurA() {
  return mSeuilInferieurA;
}
public void setSeuilInferieurA(int i) {
  mSeuilInferieurA = i;
}
public int getSeuilSuperieurA() {
  return mSeuilSuperieurA;
}
public void setSeuilSuperieurA(int i) {
  mSeuilSuperieurA = i;
}
/**
 * Disables or enables a component and, through activer, everything inside it.
 */
public static void geler(JComponent composant) {
  activer(composant, false);
}
public static void degeler(JComponent composant) {
  activer(composant, true);
}
/**
 * Recurses into every child, and for a table also into its header, so header clicks follow the
 * table's enabled state.
 */
private static void activer(Component composant, boolean etat) {
  composant.setEnabled(etat);

  if (composant instanceof JTable) {
    activer(((JTable)composant).getTableHeader(), etat);
  }

  if (composant instanceof JComponent) {
    Component[] composants = ((JComponent)composant).getComponents();

    for (int j = composants.length - 1; j >= 0; j--) {
      activer(composants[j], etat);
    }
  }
}
/**
 * Clears the button panel and fills it with the button set of the given step: a GridBag row on the
 * item and student screens, an equal GridLayout row on the others.
 */
private void definirBoutonsAssistant(int position) {
  Traceur.getInstance().debugger("definirBoutonsAssistant(boolean)", this, "FDy");
  mPanelBoutonsAssistant.removeAll();

  Vector boutons;
  JButton unBouton;
  int nbBouton;

  if (position == PresentationGroupesBesoin.ITEMS) {
    boutons = mBoutonsEtape3;
    nbBouton = boutons.size();

    GridBagLayout layout = new GridBagLayout();

    mPanelBoutonsAssistant.setLayout(layout);

    GridBagConstraints contraintes = new GridBagConstraints();

    contraintes.gridy = 0;
    contraintes.gridwidth = 1;
    contraintes.gridheight = 1;
    contraintes.weighty = 1.0;
    // With six buttons of weight 0.1111 each, extra width is shared equally among them.
    contraintes.weightx = SIMPLE_LARGEUR;
    contraintes.fill = GridBagConstraints.BOTH;
    contraintes.anchor = GridBagConstraints.CENTER;

    GridBagConstraints c;

    for (int cpt = 0; cpt < nbBouton; cpt++) {
      unBouton = (JButton)boutons.elementAt(cpt);
      // Each button gets its own copy of the constraints with its own column.
      c = (GridBagConstraints)contraintes.clone();
      c.gridx = cpt;
      if (unBouton == mCreerGroupeItems) {
        // The wide right margin after this button separates the item-group buttons from the
        // navigation buttons.
        c.insets = SEPARATEUR_BOUTONS;
      }
      layout.setConstraints(unBouton, c);
      mPanelBoutonsAssistant.add(unBouton);
    }
  } else if (position == PresentationGroupesBesoin.CHOIX_ELEVES) {
    boutons = mBoutonsChoixEleves;
    nbBouton = boutons.size();

    GridBagLayout layout = new GridBagLayout();

    mPanelBoutonsAssistant.setLayout(layout);

    GridBagConstraints contraintes = new GridBagConstraints();

    contraintes.gridy = 0;
    contraintes.gridwidth = 1;
    contraintes.gridheight = 1;
    contraintes.weighty = 1.0;
    contraintes.fill = GridBagConstraints.BOTH;
    contraintes.anchor = GridBagConstraints.CENTER;

    GridBagConstraints c;

    for (int cpt = 0; cpt < nbBouton; cpt++) {
      unBouton = (JButton)boutons.elementAt(cpt);
      c = (GridBagConstraints)contraintes.clone();
      c.gridx = cpt;
      if (unBouton == mSupprimerGroupe) {
        c.insets = SEPARATEUR_BOUTONS;
      }
      // These two buttons get weight 0.2222 and the other five 0.1111, so each of the two receives
      // twice the extra width of the others.
      if (unBouton == mCreerGroupe || unBouton == mInitialisation) {
        c.weightx = DOUBLE_LARGEUR;
      } else {
        c.weightx = SIMPLE_LARGEUR;
      }
      layout.setConstraints(unBouton, c);
      mPanelBoutonsAssistant.add(unBouton);
    }
  } else {
    boutons = mBoutonsAssistant;
    nbBouton = boutons.size();
    mPanelBoutonsAssistant.setLayout(new GridLayout(1, nbBouton));

    for (int cpt = 0; cpt < nbBouton; cpt++) {
      unBouton = (JButton)boutons.elementAt(cpt);
      mPanelBoutonsAssistant.add(unBouton);
    }
  }
}
/**
 * Installs the buttons of the new step and enables the selection groups only on the student
 * screen.
 */
private void gererNavigation(int ancienneposition, int nouvelleposition) {
  Traceur.getInstance().debugger("gererNavigation(int, int)", this, "FDy");

  boolean visu =
    (nouvelleposition == PresentationGroupesBesoin.CHOIX_ELEVES);

  definirBoutonsAssistant(nouvelleposition);
  activer(mScrollSelections, visu);
  gererActivation();

  // Going back from the student screen to the item screen discards the groups and restores two
  // empty ones.
  if (ancienneposition == PresentationGroupesBesoin.CHOIX_ELEVES
      && nouvelleposition == PresentationGroupesBesoin.ITEMS) {
    reinitialiserGroupeSelection();
  }

  // fin de la methode gererNavigation
}
/**
 * Uses the active group's table if one has a selected row, otherwise treats it as no group
 * selected and no students.
 */
public void gererActivation() {
  Traceur.getInstance().debugger("gererActivation()", this, "FDy");
  int pointeurPanel = donnerNumeroGroupeSelectionActif();

  if (pointeurPanel >= 0) {
    gererActivation(mTableSelection[pointeurPanel]);
  } else {
    // il n'y a aucun panel sélectionné!
    gererActivation(false, false);
  }
}
/**
 * A group counts as holding students if it has two or more rows, or one row that is not empty; a
 * single row of empty strings counts as empty.
 */
public void gererActivation(JTable table) {
  Traceur.getInstance().debugger("gererActivation(JTable)", this, "FDy");

  boolean panelSelectionne =
    (table.getRowCount() >= 2)
      || ((table.getRowCount() == 1) && (!ligneVide(table, 0)));

  gererActivation((table.getSelectedRow() != -1), panelSelectionne);
}
/**
 * Remove and save need a selected group holding students; Add needs a selected group and selected
 * students in the full table; Répartir needs only selected students; the create-group button works
 * only on the student screen, Back and reset everywhere but the first screen, and the item-group
 * buttons only on the item screen.
 */
private void gererActivation(boolean panelActif, boolean panelContientEleve) {
  Traceur.getInstance().debugger("gererActivation(boolean, boolean)", this, "FDy");

  boolean elevesTableSelectionnee =
    (mTableEleve.getSelectedRow() >= 0);
  boolean activerAvecDonnees = panelActif && panelContientEleve;
  boolean elevesSelectionne =
    (mPositionAssistant == PresentationGroupesBesoin.CHOIX_ELEVES);
  boolean pasRetourArrierePossible =
    (mPositionAssistant != PresentationGroupesBesoin.EVALUATION);

  mRetirerEleve.setEnabled(activerAvecDonnees);
  mCreerGroupeEleves.setEnabled(activerAvecDonnees);
  mRepartition.setEnabled(elevesTableSelectionnee);
  mAjouterEleve.setEnabled(panelActif && elevesTableSelectionnee);
  mSupprimerGroupe.setEnabled(panelActif);
  mExporterGroupe.setEnabled(panelActif);
  mImprimerGroupe.setEnabled(panelActif);
  mCreerGroupe.setEnabled(elevesSelectionne);
  mInitialisation.setEnabled(pasRetourArrierePossible);
  mPrecedent.setEnabled(pasRetourArrierePossible);
  mFiltre.setEnabled(mPositionAssistant != PresentationGroupesBesoin.ITEMS);
  mSelectionnerGroupeItems.setEnabled(mPositionAssistant == PresentationGroupesBesoin.ITEMS);
  mCreerGroupeItems.setEnabled(mPositionAssistant == PresentationGroupesBesoin.ITEMS);
}
/**
 * A row is empty when every cell is null or an empty string; the first non-empty cell ends the
 * scan.
 */
private boolean ligneVide(JTable table, int noLigne) {
  Traceur.getInstance().debugger("ligneVide()", this, "FDy");
  boolean ligneVide = true;
  TableModel modele = table.getModel();
  int nbColonne = modele.getColumnCount();

  for (int cpt = 0; cpt < nbColonne; cpt++) {
    String unElement = (String)modele.getValueAt(noLigne, cpt);

    if (unElement != null && unElement.length() > 0) {
      ligneVide = false;
      break;
    }
  }

  return (ligneVide);
}
}
