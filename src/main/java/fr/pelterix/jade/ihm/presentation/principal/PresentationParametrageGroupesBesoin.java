package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.ihm.composants.BGIntervalleChoix;
import fr.pelterix.ihm.composants.BGStringTF;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.evenement.EvenementBouton;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Classe générant une fenêtre de paramètre afin d'effectuer
 * une répartition automatique.
 *      Les choix sont : - nombre de groupes souhaités
 *		                 - nombre d'élèves par groupe
 *              Ces deux là sont des critères,
 *           complétés par un seuil inférieur et un seuil supérieur.
 */

public class PresentationParametrageGroupesBesoin extends Presentation_A implements ActionListener
{
/***************************************/
/*          Variables de Classe        */
/***************************************/
	public final static String   SEUIL             = " Seuil ";
	/**
	 * Button texts are also the payload of the EvenementBouton sent, and receivers tell the two
	 * buttons apart by this text.
	 */
	public final static String   ANNULER              = "Annuler";

	public final static String   REPARTIR          = "Répartition automatique" ;
	public final static String   TITRE             = "Fenêtre de paramétrage pour répartition";

	public final static String   CHAINE_PAR_DEFAUT = "";
	public final static String NOMBRE_ELEVES       = "20";

	/**
	 * The order must match CRITERE_ELEVE (0) and CRITERE_GROUPE (1).
	 */
	private final static String []LABELS_GROUPE_CRITERES =
	{
		"Nombre d'élèves par groupe: ",
		"Nombre de groupe: "
	};
	public final static int      CRITERE_ELEVE         = 0;          //indice du bouton "nombre d'élèves par groupe"
	public final static int      CRITERE_GROUPE        = 1;          //indice du bouton "nombre de groupes"

	private final static int     HAUTEUR_TEXTE     = 20;
	private final static int     LARGEUR_TEXTE     = 50;

	public final static String SLASH               = "/";
/***************************************/
/*          Variables d'instance        */
/***************************************/
	private   GridBagLayout mLayoutGroupes;
	private   GridBagLayout mLayoutEleves;
	private   GridBagLayout mLayoutSeuil;
	private   JPanel        mPanelSeuil;
	private   JPanel        mPanelBoutonsGeneraux;
	private   JPanel        mPanelCriteres;
	private   ButtonGroup   mGroupeCriteres;
	private   JRadioButton[]mBoutonsCriteres;
	private   JScrollPane   mScrollCriteres;
	private   JButton       mAnnuler;
	private   JButton       mRepartir;
	private   BGStringTF      mTextGroupes;
	private   BGStringTF      mTextEleves;
	private   BGIntervalleChoix mSeuil;
	private   JFrame        mFenetreParametrage;
	private   int           mNombreGroupes;
	private   int           mNombreEleves;
	private   int           mSeuilSuperieurA;
	private   int           mSeuilInferieurA;

/***************************************/
/*          Frame                      */
/***************************************/
  /**
   *  Constructeur de la classe
   */
  public PresentationParametrageGroupesBesoin() {
    super();
    // construire must run first: the lines below use the window, the buttons and the text fields
    // it creates.
    construire();
    mFenetreParametrage.setTitle(TITRE);
    // Mouse clicks on this button do not take the focus, so the student count field keeps it.
    mBoutonsCriteres[0].setRequestFocusEnabled(false);

    mTextEleves.requestFocus();
    // Selecting the default "20" lets the first keystroke replace it.
    mTextEleves.selectAll();
  }

  /**
   *  Libère les composants de la présentation
   */
  public void reinitialiser() {
    mLayoutGroupes = null;
    mLayoutEleves = null;
    mLayoutSeuil = null;
    mGroupeCriteres = null;
    mScrollCriteres = null;

    BoiteAOutils.removeAllComponentsRecursively(mPanelSeuil);
    mPanelSeuil = null;
    BoiteAOutils.removeAllComponentsRecursively(mPanelBoutonsGeneraux);
    mPanelBoutonsGeneraux = null;
    BoiteAOutils.removeAllComponentsRecursively(mPanelCriteres);
    mPanelCriteres = null;
    BoiteAOutils.removeAllComponentsRecursively(mAnnuler);
    mAnnuler = null;
    BoiteAOutils.removeAllComponentsRecursively(mRepartir);
    mRepartir = null;
    BoiteAOutils.removeAllComponentsRecursively(mTextGroupes);
    mTextGroupes = null;
    BoiteAOutils.removeAllComponentsRecursively(mTextEleves);
    mTextEleves = null;
    BoiteAOutils.removeAllComponentsRecursively(mSeuil);
    mSeuil = null;
    BoiteAOutils.removeAllComponentsRecursively(mFenetreParametrage);
    mFenetreParametrage = null;

    if (mBoutonsCriteres != null) {
      for (int i = mBoutonsCriteres.length - 1; i >= 0; i--) {
        BoiteAOutils.removeAllComponentsRecursively(mBoutonsCriteres[i]);
        mBoutonsCriteres[i] = null;
      }
      mBoutonsCriteres = null;
    }
  }

  /**
   *  Construit la fenêtre et ses composants
   */
  public void construire() {
    super.construire();

    // Création de la zone
    mFenetreParametrage = new JFrame();

    //creation des boutons
    creerBoutons();
    //creation des textes
    creerTextes();
    //création des éléments de la zone de saisie des seuils
    creerIntervalleChoix();
    //creation du panel "seuil"
    creerPanelSeuil();
    //creation du panel pour les boutons (annuler & repartir)
    creerPanelBoutons();
    //creation du panel pour choisir les critères du partage (nb stagiaire /
    //groupe ou nb groupe total)
    creerGroupeCriteres();

    // Needs every creer call above to have run. creerGroupeCriteres must follow creerTextes
    // because it places both text fields in its panel.
    getContraintes().gridx = 0;
    getContraintes().insets = new Insets(2, 2, 2, 2);
    ajouter(mPanelCriteres);
    ajouter(mPanelSeuil);
    getContraintes().gridx = 0;
    getContraintes().gridy = 6;
    // With weighty 0 the button bar keeps its height when the window grows.
    getContraintes().weighty = 0;
    getContraintes().gridwidth = GridBagConstraints.REMAINDER;
    getContraintes().anchor = GridBagConstraints.CENTER;
    ajouter(mPanelBoutonsGeneraux);
    mFenetreParametrage.getContentPane().add(getVue());
    // pack sizes the window from preferred sizes, so it comes after every component is added.
    mFenetreParametrage.pack();
  }

  /**
   *  Fabrique les boutons communs aux deux zones(ANNULER, REPARTIR).
   */
  private void creerBoutons() {
    // boutons
    Font laPoliceTexteGrasse = Style.getPoliceTexteGrasse();

    mAnnuler = new JButton(ANNULER);
    mAnnuler.setFont(laPoliceTexteGrasse);
    mAnnuler.addActionListener(this);

    mRepartir = new JButton(REPARTIR);
    mRepartir.setFont(laPoliceTexteGrasse);
    mRepartir.addActionListener(this);
  }

  /**
   *  Creation de 2 champs de texte (largeur 50, hauteur 20) :
   *  un pour la valeur associée à nombre de groupe un pour le nombre d'élèves par
   *  groupe.
   */
  private void creerTextes() {
    // création de mTextGroupes
    mTextGroupes = new BGStringTF();
    // Starts disabled because the student count criterion is the default selection.
    mTextGroupes.setEnabled(false);
    mTextGroupes.setPreferredSize((new Dimension(LARGEUR_TEXTE, HAUTEUR_TEXTE)));

    // création de mTextEleves
    mTextEleves = new BGStringTF();
    mTextEleves.setText(NOMBRE_ELEVES);
    mTextEleves.setPreferredSize((new Dimension(LARGEUR_TEXTE, HAUTEUR_TEXTE)));

  }

  /**
   *  Création de l'intervalle de choix
   */
  private void creerIntervalleChoix() {
    mSeuil = new BGIntervalleChoix(SEUIL);
  }

  /**
   *  Création du panel seuil contenant les deux champs de textes concernant les
   *  inf/sup seuils. Seuils concernant le nombre d'élèves par groupe
   */
  private void creerPanelSeuil() {
    int lIndex = 0;
    GridBagConstraints lContraintes = new GridBagConstraints();
    mPanelSeuil = new JPanel();
    mLayoutSeuil = new GridBagLayout();
    mPanelSeuil.setLayout(mLayoutSeuil);
    lContraintes.weightx = 0;
    lContraintes.anchor = GridBagConstraints.WEST;

    // A single component in column 0, row 0, held to the left by the WEST anchor.
    donnerContraintes(mLayoutSeuil, lContraintes, mSeuil, lIndex++, 0, 1, 1);
    mPanelSeuil.add(mSeuil);
  }

  /**
   *  Création du panel contenants les boutons (annuler & répartir)
   */
  private void creerPanelBoutons() {
    // creation de mPanelBoutonsGeneraux
    mPanelBoutonsGeneraux = new JPanel();
    mPanelBoutonsGeneraux.add(mAnnuler);
    mPanelBoutonsGeneraux.add(mRepartir);
  }


  /**
   *  Traite les actions sur les boutons de la fenêtre
   *
   * @param event l'évènement reçu
   */

  public void actionPerformed(ActionEvent event) {
    Object lSource = event.getSource();

    if (lSource == mAnnuler) {
      envoyer(new EvenementBouton(mAnnuler.getText()));
    } else if (lSource == mRepartir) {
      miseAJourDonnees();
      envoyer(new EvenementBouton(mRepartir.getText()));
    } else if (lSource == mBoutonsCriteres[CRITERE_ELEVE]) {
      // The field of the inactive criterion is blanked, so miseAJourDonnees reads it as 0.
      // Choosing the student count again refills "20"; the group field is left empty.
      mTextGroupes.setEnabled(false);
      mTextGroupes.setText(CHAINE_PAR_DEFAUT);
      mTextEleves.setEnabled(true);
      mTextEleves.setText(NOMBRE_ELEVES);
      mTextEleves.requestFocus();
      mTextEleves.selectAll();
    } else if (lSource == mBoutonsCriteres[CRITERE_GROUPE]) {
      mTextEleves.setEnabled(false);
      mTextEleves.setText(CHAINE_PAR_DEFAUT);
      mTextGroupes.setEnabled(true);
      mTextGroupes.requestFocus();
    }
  }

  /**
   *  Retourne la valeur entière de la chaîne passée en paramètre.
   *
   * @param lNombre la chaîne à lire
   * @return Retourne la valeur lue, ou -1 si la chaîne est vide ou invalide
   */

  public static int validerNombre(String lNombre) {

    int lValeurAentrer;

    if ((lNombre == null) || (lNombre.length() <= 0)) {
      lValeurAentrer = -1;
    } else {
      try {
        lValeurAentrer = Integer.parseInt(lNombre);
      } catch (NumberFormatException lExcep) {
        lValeurAentrer = -1;
      }
    }

    return lValeurAentrer;
  }

  /**
   *  Effectue la mise à jour des seuils d'acceptabilité et des critères
   */
  public void miseAJourDonnees() {
    mSeuilInferieurA = validerNombre(mSeuil.getValeurSuperieure().getText());
    mSeuilSuperieurA = validerNombre(mSeuil.getValeurInferieure().getText());

    int lValeurAEntrer = validerNombre(mTextGroupes.getText());

    // 0 stands for "not given": an empty, invalid, zero or negative entry all become 0, e.g. "-3"
    // gives 0.
    if (lValeurAEntrer > 0) {
      mNombreGroupes = lValeurAEntrer;
    } else {
      mNombreGroupes = 0;
    }

    int lTemp = validerNombre(mTextEleves.getText());

    if (lTemp > 0) {
      mNombreEleves = lTemp;
    } else {
      mNombreEleves = 0;
    }
  }

  /**
   *  Applique la position et la taille dans la grille au composant
   *
   * @param lLayout le layout du conteneur
   * @param lConstraints les contraintes à renseigner
   * @param lComposant le composant à placer
   * @param lX la colonne
   * @param lY la ligne
   * @param lW le nombre de colonnes occupées
   * @param lH le nombre de lignes occupées
   */
  private void donnerContraintes(GridBagLayout lLayout,
      GridBagConstraints lConstraints,
      JComponent lComposant,
      int lX, int lY, int lW, int lH) {
    lConstraints.gridx = lX;
    lConstraints.gridy = lY;
    lConstraints.gridwidth = lW;
    lConstraints.gridheight = lH;
    // GridBagLayout keeps a copy of the constraints, so the caller may reuse the same object for
    // the next component.
    lLayout.setConstraints(lComposant, lConstraints);
  }

  /**
   *  Création du groupe de bouton permettant de choisir les critères.
   */
  protected void creerGroupeCriteres() {
    mGroupeCriteres = new ButtonGroup();
    mPanelCriteres = new JPanel();
    int lLongLabelGroupe = LABELS_GROUPE_CRITERES.length;
    mBoutonsCriteres = new JRadioButton[lLongLabelGroupe];
    // GridLayout with a non-zero row count ignores the column count: 4 children in 2 rows give 2
    // columns. Each row holds a radio button followed by its field, so the add order below
    // matters.
    GridLayout lLayout = new GridLayout(2, lLongLabelGroupe);
    mPanelCriteres.setLayout(lLayout);
    //creation des boutons
    for (int i = 0; i < lLongLabelGroupe; i++) {
      mBoutonsCriteres[i] = new JRadioButton(LABELS_GROUPE_CRITERES[i]);
      mBoutonsCriteres[i].setFont(Style.getPoliceTexteNormal());
      mBoutonsCriteres[i].addActionListener(this);
    }
    //ajout des boutons
    mGroupeCriteres.add(mBoutonsCriteres[CRITERE_ELEVE]);
    mPanelCriteres.add(mBoutonsCriteres[CRITERE_ELEVE]);
    mPanelCriteres.add(mTextEleves);
    mGroupeCriteres.add(mBoutonsCriteres[CRITERE_GROUPE]);
    mPanelCriteres.add(mBoutonsCriteres[CRITERE_GROUPE]);
    mPanelCriteres.add(mTextGroupes);
    // setSelected does not fire actionPerformed; the matching field states come from creerTextes.
    mBoutonsCriteres[CRITERE_ELEVE].setSelected(true);
  }

  /**
   *  Définit les évenements émis par cette présentation
   */
  protected void definirEvenements() {
    // Both buttons send the same event class; the button text tells them apart.
    mEvenements = new String[]{"fr.pelterix.jade.ihm.evenement.EvenementBouton"};
  }

  /**
   *  Gets the nombreGroupes attribute of the PresentationParametrageGroupesBesoin
   *  object
   *
   * @return The nombreGroupes value
   */
  public int getNombreGroupes() {
    return mNombreGroupes;
  }

  /**
   *  Sets the nombreGroupes attribute of the PresentationParametrageGroupesBesoin
   *  object
   *
   * @param nombreGroupes The new nombreGroupes value
   */
  public void setNombreGroupes(int nombreGroupes) {
    this.mNombreGroupes = nombreGroupes;
  }

  /**
   *  Gets the nombreEleves attribute of the PresentationParametrageGroupesBesoin
   *  object
   *
   * @return The nombreEleves value
   */
  public int getNombreEleves() {
    return mNombreEleves;
  }

  /**
   *  Sets the nombreEleves attribute of the PresentationParametrageGroupesBesoin
   *  object
   *
   * @param nombreEleves The new nombreEleves value
   */
  public void setNombreEleves(int nombreEleves) {
    this.mNombreEleves = nombreEleves;
  }

  /**
   *  Gets the seuilInferieurA attribute of the PresentationParametrageGroupesBesoin
   *  object
   *
   * @return The seuilInferieurA value
   */
  public int getSeuilInferieurA() {
    return mSeuilInferieurA;
  }

  /**
   *  Sets the seuilInferieurA attribute of the PresentationParametrageGroupesBesoin
   *  object
   *
   * @param seuilInferieurA The new seuilInferieurA value
   */
  public void setSeuilInferieurA(int seuilInferieurA) {
    this.mSeuilInferieurA = seuilInferieurA;
  }

  /**
   *  Gets the seuilSuperieurA attribute of the PresentationParametrageGroupesBesoin
   *  object
   *
   * @return The seuilSuperieurA value
   */
  public int getSeuilSuperieurA() {
    return mSeuilSuperieurA;
  }

  /**
   *  Sets the seuilSuperieurA attribute of the PresentationParametrageGroupesBesoin
   *  object
   *
   * @param seuilSuperieurA The new seuilSuperieurA value
   */
  public void setSeuilSuperieurA(int seuilSuperieurA) {
    this.mSeuilSuperieurA = seuilSuperieurA;
  }

  /**
   *  Gets the fenetreParametrage attribute of the PresentationParametrageGroupesBesoin
   *  object
   *
   * @return The fenetreParametrage value
   */
  public JFrame getFenetreParametrage() {
    return mFenetreParametrage;
  }

  /**
   *  Gets the textGroupes attribute of the PresentationParametrageGroupesBesoin
   *  object
   *
   * @return The textGroupes value
   */
  public BGStringTF getTextGroupes() {
    return mTextGroupes;
  }

  /**
   *  Gets the annuler attribute of the PresentationParametrageGroupesBesoin
   *  object
   *
   * @return The annuler value
   */
  public JButton getAnnuler() {
    return mAnnuler;
  }

  /**
   *  Gets the repartir attribute of the PresentationParametrageGroupesBesoin
   *  object
   *
   * @return The repartir value
   */
  public JButton getRepartir() {
    return mRepartir;
  }

}
