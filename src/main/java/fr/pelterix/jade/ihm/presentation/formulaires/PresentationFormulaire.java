package fr.pelterix.jade.ihm.presentation.formulaires;

import fr.pelterix.ihm.composants.BGCheckBox;
import fr.pelterix.ihm.composants.BGComboBox;
import fr.pelterix.ihm.composants.BGComboBoxAvecLibelle;
import fr.pelterix.ihm.composants.BGDateTF;
import fr.pelterix.ihm.composants.BGDoubleTF;
import fr.pelterix.ihm.composants.BGIntTF;
import fr.pelterix.ihm.composants.BGSelection;
import fr.pelterix.ihm.composants.BGSelectionListe;
import fr.pelterix.ihm.composants.BGSelectionObjet;
import fr.pelterix.ihm.composants.BGStringTF;
import fr.pelterix.ihm.composants.BriqueGraphique_I;
import fr.pelterix.ihm.composants.JadeTitledBorder;
import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.Constantes;
import fr.pelterix.ihm.principe.DescripteurAttribut;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.exceptions.FormulaireException;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.ObjetLibelle_I;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.dictionnaire.Dictionnaire;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.ManipulationObjet;
import fr.pelterix.persistance.principe.DescripteurObjet;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * classe gérant un formulaire général où les champs sont ajoutés automati
 * quement.<br>
 * Le formulaire est alimenté par des informaitons provenant de la
 * description obtenue à partir de la classe de l'objet Jade correspondant
 * aux informations demandées.<br>
 * Le nombre de colonnes du formulaire est initialisé par la méthode
 * setNbColonnes.<br>
 */

public class PresentationFormulaire
        extends Presentation_A
        implements Constantes, KeyListener {

  /** Position de l'objet */
  private static final int OBJET = 0;
  /** Position du descripteur d'objet */
  private static final int DESCRIPTEUR_OBJET = 1;
  /** Position de la liste d'objets liés */
  private static final int LISTES = 2;
  /** Position de la liste de tables liées */
  private static final int TABLES_LIEES = 3;
  /**
   * Indice de la liste des clés dans la liste Hashtable des objets liés
   */
  private static final int CLES_CLASSE = 0;
  /** Indice de la liste des valeurs possible des objets liés */
  private static final int LISTE_VALEURS = 1;
  /** Caractère point */
  private static final String POINT = ".";
  /**
   * Nom d'attribut utilisé dans les clés des champs de sélection
   */
  protected static final String SELECTION = "selection";
  /**
   * Nombre par défaut de colonnes Libellé/Champ du formulaire
   */
  private static final int NB_COLONNES = 2;

  /**
   * Prefixed to the translated label in the message shown for a required field left empty.
   */
  private static final String MSG_VALEUR_NULLE = "Renseignez correctement le champ ";
  /**
   * Configuration category listing, per class, the attribute names that may not stay empty.
   */
  private static final String CAT_NON_NUL = "NON_NUL";
  /** Définition de tous les champs du formulaire */
  protected Vector mDescriptionTotale;
  /** Nom de la classe de l'objet à traiter */
  protected String mNomClasseObjet;
  /** Nombre de colonnes du formulaire */
  private int mColonnes;
  /**
   * Tableau des hauteurs des colonnes du formulaire en nombre de
   * composants
   */
  private int[] mHauteurs;
  /** Variable interne d'ajout de la sélection multiple de champs */
  private int mColonneAjoutSelection;
  /**
   * Variable permettant de paramétrer le nombre de colonnes
   * sur lesquelles les champs sont affichés.
   */
  private int mNbColonnes = NB_COLONNES;
  /** Variable regroupant les informations de l'objet */
  private Hashtable mDescripteurObjet;
  /**
   * Variable regroupant les informations nécessaires aux objets
   * obtenus par des listes.
   */
  private Hashtable mListes;
  /** Liste des libellés comportés par le formulaire */
  private String[] mLibelles;
  /**
   * Premier composant du formulaire, destiné à recevoir le focus
   */
  private JComponent mPremierComposant;
  /**
   * Vector contenant la liste des champs de sélections déjà présentés,
   * afin de ne pas présenter deux fois le même champ.
   */
  protected Vector mListeDejaPresentees;

  /**
   * Constructeur de la classe. <br>
   */
  public PresentationFormulaire() {
    // Poids horizontal des composants.
    getContraintes().weightx = 1;
  }

  /**
   * Constructeur de la classe. <br>
   * Lancement de la construction du formulaire. <br>
   * @parm description(Vector)
   *    Les informations de description de l'objet comportant les
   *    informations primitives et les informations composées
   */
  public PresentationFormulaire(Vector description) {
    // this() sets weightx to 1 before any constraints are used.
    this();
    // The panel gets the clipboard shortcuts before the fields are built.
    mPanel.addKeyListener(this);
    construire(description);
  }

  /**
   * Construction du formulaire. <br>
   * Appel successif aux méthodes de présentation des différents champs.
   * @parm description(Vector)
   *    Les informations de description de l'objet comportant les
   *    informations primitives et les informations composées
   */
  public void construire(Vector description) {
    // Reset on each build, so a rebuilt form presents every link combo again.
    mListeDejaPresentees = new Vector();
    // On mémorise la description d'origine
    mDescriptionTotale = description;
    // La présentation commence par savoir de quelle classe provient
    // l'objet.
    mNomClasseObjet = (String) description.elementAt(0);

    // *********************************************************
    // On lance la présentation de l'affichage.
    // On construit un composé bordé pour y ajouter le titre correspondant à la création du composant
    ajouterBordCompose(getVue());

    // On démarre le nombre de colonnes et on initialise les hauteurs des colonnes à 0
    // C'est une façon de dire que les colonnes démarrent à 0 composants.
    mColonnes = mNbColonnes;
    // The array is sized from mNbColonnes at this point. A later setNbColonnes or setColonnes with
    // a larger count makes the column methods index past its end. At least one column is needed,
    // because the placement and height methods read mHauteurs[0].
    mHauteurs = new int[mColonnes];
    for (int i = 0; i < mColonnes; i++) {
      mHauteurs[i] = 0;
    }
    // On va rechercher les libellés.
    mLibelles = getLibelles();
    // On récupère le descripteur de l'objet, c'est à dire la liste des champs (mDescripteurObjet).
    mDescripteurObjet = (Hashtable) description.elementAt(DESCRIPTEUR_OBJET);
    // On récupère la liste des liens avec les autres objets.
    mListes = (Hashtable) description.elementAt(LISTES);
    // *********************************************************

    /*
     * On tente de récupérer les champs à présenter
     * Si aucune définition n'existe pour la classe, cela retournera null
     * et le comportement par défaut a lieu.
     * Sinon la présentation aura lieu dans l'ordre défini.
     */
    String[] champsPresentes = getChampsPresentes(mNomClasseObjet);
    //Si l'on ne trouve pas la définition des champs à présenter ... affichage normal des champs.
    // les champs de l'objet.
    if (champsPresentes == null) {
      // Hashtable enumeration order is unspecified, so without a configured field list the fields
      // do not appear in declaration order.
      Enumeration enumeration = mDescripteurObjet.keys();
      // Pour chaque champ ...
      while (enumeration.hasMoreElements()) {
        // On récupère un descripteur de champ : sa clé
        Cle clef = (Cle) enumeration.nextElement();
        // On lance la présentation du champ en appelant la méthode presenterChampSimple.
        presenterChampSimple( (DescripteurAttribut) mDescripteurObjet.get(clef), clef);
      }
      // Puis on présente les tables liées ... les listes 0.n.
      presenterListes();

    }
    // Sinon on présente les champs dans l'ordre défini.
    else {
      Enumeration enumeration = mDescripteurObjet.keys();
      // On constitue une collection contenant les mêmes éléments que la collection mDescripteurObjet
      // le seul changement c'est que les clés sont cette fois le nom de l'attribut et non la
      // clé d'accès dans Jade.
      Hashtable hashtableDescripteurObjet = new Hashtable(this.mDescripteurObjet.size());

      Cle clef;
      while (enumeration.hasMoreElements()) {
        clef = (Cle) enumeration.nextElement();
        // Two keys with the same attribute name collapse to one entry here, and the one enumerated
        // last wins.
        hashtableDescripteurObjet.put(clef.getNomAttribut(), mDescripteurObjet.get(clef));
      }
      // On effectue un parcours des champs définis ...
      for (int i = 0; i < champsPresentes.length; i++) {
        // On utilise la Hashtable hashtableDescripteurObjet.
        clef = new Cle(mNomClasseObjet, champsPresentes[i]);
        // Every name in champsPresentes must exist among the attribute names of the descriptor.
        // Otherwise get returns null and presenterChamp throws NullPointerException.
        presenterChamp( (DescripteurAttribut) hashtableDescripteurObjet.get(champsPresentes[i]), clef);
        if (i == 0) {
          // Only the first listed field is looked up, under the key built from the form's class.
          // When nothing was stored under that key, mPremierComposant stays null and
          // activerPremierComposant does nothing. The default branch above never sets it.
          mPremierComposant = (JComponent) mJComponents.get(clef);
        }
      }
    }
    // Maintenant qu'on a placé les champs normaux,
    // toutes les colonnes sont alignées sur la plus haute
    for (int i = 0; i < mNbColonnes; i++) {
      // Every column is raised to the tallest one, so the selection panels added next all start on
      // rows below every simple field and combo.
      mHauteurs[i] = trouverMaxHauteurColonne();
    }
    // On ajoute les listes 1..n et 0..n : les champs de sélection.
    presentationTablesLiees( (Vector) description.elementAt(TABLES_LIEES));
  }

  /**
   * Présentation de chaque champs. <br>
   * La méthode fait appel à une méthode spécialisée suivant le type du
   * champ. <br>
   * Une Cle est également ajoutée qui servira ensuite de référence
   * pour toute action à faire sur le champ.
   * @param	descriptionChamp
   * 					le ligne de description du champ de l'objet
   * 					contenant son type
   * @param	cle
   * 					la cle d'accès au champ dans la collection du
   * 					formulaire
   */
  private void presenterChampSimple(DescripteurAttribut descriptionChamp,
          Cle cle) {
    // On doit déterminer le type et le nom du champ.
    String classeObjetLie = descriptionChamp.getClasseObjetLie();
    int type = descriptionChamp.getType();

    // On teste la classe de cet attribut
    // on ne veut créer que des composants dits ... "Simples".
    // le traitement différencié des liens étant réalisé par une
    // autre méthode
    if (mNomClasseObjet.equals(classeObjetLie)) {
      // Puis on demande l'ajout par forme.
      ajouterChampSimple(type, cle);
    }

  }

  protected void presenterChamp(DescripteurAttribut descriptionChamp, Cle cle) {

    // On doit déterminer le type et le nom du champ.
    String classeObjetLie = descriptionChamp.getClasseObjetLie();
    int type = descriptionChamp.getType();

    // On teste la classe de cet attribut
    // les champs simples sont ajoutés directement, les liens
    // sont présentés sous forme de liste
    if (mNomClasseObjet.equals(classeObjetLie)) {
      // Puis on demande l'ajout par forme.
      ajouterChampSimple(type, cle);
    }
    else {
      // cleCreee must be a key of mListes, because presenterListe reads its data from there.
      Cle cleCreee = new Cle(classeObjetLie,
              ManipulationChaine.getDebutNom(cle.getNomAttribut(), "_"));
      // Several attributes of one link can produce the same cleCreee. The first one adds the combo
      // and the others are skipped, with matching done by Cle.equals through contains.
      if (!mListeDejaPresentees.contains(cleCreee)) {
        this.presenterListe(cleCreee);
        mListeDejaPresentees.addElement(cleCreee);
      }
    }
  }

  /**
   * Ajout par forme du champ suivant son type, on va ainsi
   * déterminer la position du champ dans sa colonne. <br>
   * Les listes de sélection ne sont pas concernées car elle n'ont
   * pas à leur disposition un emplacement donné. Elles seront placées
   * successivement dans les autres colonnes.
   * @param	type
   * 					type du champ à ajouter
   * @param	clef
   * 					clé d'accès au champ pour indiquer le lien
   */
  private void ajouterChampSimple(int type, Cle clef) {
    int colonne;
    // The column with the fewest rows is picked before the label is added, and the label then
    // raises that column's height.
    colonne = this.trouverColonneAjout();
    // Type codes: 0 to 3 and 7 to 10 give integer fields; 4, 5, 11 and 12 give decimal fields; 6
    // and 13 give check boxes; 14 gives text; 16 gives a date.
    switch (type) {
      // Ajout d'un entier
      case DescripteurAttribut.cByteP:
      case DescripteurAttribut.cShortP:
      case DescripteurAttribut.cIntP:
      case DescripteurAttribut.cLongP:
      case DescripteurAttribut.cByte:
      case DescripteurAttribut.cShort:
      case DescripteurAttribut.cInteger:
      case DescripteurAttribut.cLong:
        ajouterJTFInt(Dictionnaire.getInstance().traduire(clef), colonne, clef);
        break;

        // Ajout d'un réel
      case DescripteurAttribut.cFloatP:
      case DescripteurAttribut.cDoubleP:
      case DescripteurAttribut.cFloat:
      case DescripteurAttribut.cDouble:
        ajouterJTFDouble(Dictionnaire.getInstance().traduire(clef), colonne,
                clef);
        break;

        // Ajout d'une case à cocher
      case DescripteurAttribut.cBooleanP:
      case DescripteurAttribut.cBoolean:
        ajouterCheckBox(Dictionnaire.getInstance().traduire(clef), colonne,
                clef);
        break;

        // Ajout d'un texte
      case DescripteurAttribut.cString:
        ajouterJTFString(Dictionnaire.getInstance().traduire(clef), colonne,
                clef);
        break;

        // Ajout d'une date
      case DescripteurAttribut.cDate:
        ajouterJTFDate(Dictionnaire.getInstance().traduire(clef), colonne,
                clef);
        break;

      // Any other code, 15 included, adds nothing. trouverColonneAjout changes no height, so no
      // row is spent, and the attribute never appears in getValeursFormulaire.
      default:

    }

  }

  /**
   * Présentation des jeux de listes de liens. <br>
   * Parcours dans la liste Hashtable de chaque enseble de liens. <br>
   */
  public void presenterListes() {
    // ********************************************************
    // On scrute les listes propriétaires des 0.*
    // ********************************************************
    //On parcourt la liste des listes
    Enumeration listes = mListes.keys();
    while (listes.hasMoreElements()) {
      this.presenterListe( (Cle) listes.nextElement());
    }
  }

  /**
   * Présentation de la liste de liens demandée. <br>
   * @param clef(Cle)
   *    le lien à faire figurer
   */
  public void presenterListe(Cle clef) {
    // On ajoute soit un combo par forme
    // on va déterminer la position sur la colonne.
    // Et la mettre à jour en incrémentant le numéro de la ligne de la colonne.
    int colonne = this.trouverColonneAjout();
    // On récupère un à un le libellé et les informations de jeu de valeurs
    Vector donneesListe = (Vector) mListes.get(clef);
    // Le jeu de valeurs contient la liste des clés concernées.
    // La liste des valeurs possibles

    // Ici on scrute si le nom de la classe est celui d'un libellé
    boolean jadeLibelle = false;
    for (int i = 0; i < mLibelles.length; i++) {
      if (mLibelles[i].equals(clef.getNomClasse())) {
        jadeLibelle = true;
      }
    }
    // Both branches read donneesListe, so clef must be a key of mListes, or elementAt throws
    // NullPointerException.
    if (jadeLibelle) {
      Object o = ManipulationObjet.creerObjet(clef.getNomClasse());
      DescripteurObjet po = new DescripteurObjet(o);
      // On utilise un descripteur différent.
      Vector vObjets = Persistance.donnerListeObjets(o,
              po.getAncienDescripteurObjet());
      // Pour chaque objet, on récupère les informations relatives
      Vector valeurs = new Vector();

      // Le dernier objet de la liste n'est pas repris
      for (int i = 0; i < vObjets.size() - 1; i++) {
        // Each display string is wrapped in a one-element Vector. When vObjets is empty, size() -
        // 1 is -1 and the loop adds nothing.
        ObjetLibelle_I je = (ObjetLibelle_I) vObjets.elementAt(i);
        Vector vAffichage = new Vector();
        vAffichage.addElement(je.getAffichage());
        valeurs.addElement(vAffichage);
      }
      // The combo shows the display strings, and element LISTE_VALEURS of the list data is passed
      // as the labels.
      this.ajouterComboAvecLibelle(clef, valeurs,
              (Vector) donneesListe.elementAt(LISTE_VALEURS), colonne);
    }
    else {
      // L'info de la liste est l'élément 1 du vecteur
      // On place le combo par une forme
      this.ajouterCombo(clef, (Vector) donneesListe.elementAt(LISTE_VALEURS),
              colonne);
    }
  }

  /**
   * Présentation des jeux de tables liées
   * @param	descriptionTables
   * 					la liste des tables liées
   */
  public void presentationTablesLiees(Vector descriptionTables) {
    // ********************************************************
    // On scrute les tables propriétaires des 0.0
    // ********************************************************
    int nbTables = descriptionTables.size();
    // In each table entry, element 0 is the linked class name and element 2 is a vector whose
    // element 1 holds the selectable values. The panel key uses the attribute name SELECTION,
    // which getValeursFormulaire looks up for Eleve.
    for (int i = 0; i < nbTables; i++) {
      // Pour chaque table ...
      Vector tableCourante = (Vector) descriptionTables.elementAt(i);
      String nomTableLiee = (String) tableCourante.elementAt(CLES_CLASSE);
      // On demande de créer la liste de sélection.
      // Les paramètres sont le vecteurs des données.
      ajouterSelection( (Vector) ((Vector) tableCourante.elementAt(2)).
              elementAt(1), new Cle(nomTableLiee, SELECTION));
    }
  }

  /**
   * Présentation du champ d'une sélection de liens. <br>
   * On utilise des paramètres permettant de mettre en place le combo
   * par ligne et aussi d'afficher le composant correspondant à la classe liée.
   * Il est placé successivement dans chaque colonne, et la gestion des
   * hauteurs de colonnes est assurée. La sélection prend une colonne.
   * @param	valeurs
   * 					la liste des sélections à mettre en place.
   * @param	cle
   * 					la clé du champ
   */
  public void ajouterSelectionListe(Vector valeurs, Cle cle) {

    int ligne;

    // On crée le composant de sélection multiple de valeurs.
    BGSelectionListe panelBrique = new BGSelectionListe(valeurs);
    // On construit un composé bordé pour y ajouter le titre correspondant à la création du composant
    ajouterBordCompose(panelBrique);

    String nomCourt = ManipulationChaine.getNomCourt(cle.getNomClasse(), POINT);
    // On définit le bord comme un Bord décoré pour y ajouter un joli effet 3D.
    panelBrique.setBorder(new JadeTitledBorder(panelBrique, nomCourt));

    // On indique les contraintes de composants
    GridBagConstraints contraintes = getContraintes();

    // Selection panels do not use trouverColonneAjout; they go round-robin. mColonneAjoutSelection
    // is not reset by construire, so a second build continues the cycle where the previous one
    // stopped. Example with two columns and heights [5, 5]: the first panel gets gridx 0, gridy 6,
    // the second gridx 2, gridy 6, and the third gridx 0, gridy 7. An mNbColonnes of 0 makes the
    // modulo throw ArithmeticException.
    mColonneAjoutSelection = mColonneAjoutSelection % mNbColonnes;
    contraintes.gridx = mColonneAjoutSelection * 2;
    ligne = mHauteurs[mColonneAjoutSelection] + 1;
    contraintes.gridy = ligne;
    // la hauteur de la colonne est incrémentée d'autant
    mHauteurs[mColonneAjoutSelection]++;
    mColonneAjoutSelection++;

    // On considère que le composant est placé sur une position, s'il
    // faut l'étendre il y aura la ligne contraintes.gridheight.
    contraintes.gridwidth = 1; // Le composant s'étend sur une colonne
    contraintes.gridheight = 1;
    // On met un rembourrage à chaque composant pour l'espacement
    contraintes.insets = new Insets(2, 2, 2, 2);

    //On impose les contraintes au layout
    mLayout.setConstraints(panelBrique, contraintes);
    panelBrique.addKeyListener(this);
    // On ajoute le composant au conteneur de la vue globale
    // On effectue l'ajout dans une liste.
    ajouter(panelBrique, cle);

  }

  /**
   * Présentation du champ d'une sélection de liens. <br>
   * On utilise des paramètres permettant de mettre en place le combo
   * par ligne et aussi d'afficher le composant correspondant à la classe liée.
   * Il est placé successivement dans chaque colonne, et la gestion des
   * hauteurs de colonnes est assurée. La sélection prend deux colonnes.
   * @param	valeurs
   * 					la liste des sélections à mettre en place.
   * @param	cle
   * 					la clé du champ
   */
  public void ajouterSelection(Vector valeurs, Cle cle) {
    BGSelection brique = null;
    BGSelectionObjet briqueObjet = null;
    int ligne;

    // On crée le composant de sélection multiple de valeurs.
    if (cle.getNomClasse().equals("fr.pelterix.jade.metier.administration.Eleve")) {
      briqueObjet = new BGSelectionObjet(valeurs);
      // On construit un composé bordé pour y ajouter le titre correspondant à la création du composant
      ajouterBordCompose(briqueObjet);
    }
    else {
      Vector valeursTriees = ManipulationHashtable.trier(valeurs);
      brique = new BGSelection(valeursTriees);
      // On construit un composé bordé pour y ajouter le titre correspondant à la création du composant
      ajouterBordCompose(brique);
    }

    String nomCourt = ManipulationChaine.getNomCourt(cle.getNomClasse(), POINT);
    String nom = Dictionnaire.getInstance().traduire(nomCourt, nomCourt);
    // On définit le bord comme un Bord décoré pour y ajouter un joli effet 3D.

    JPanel panel = null;
    if (cle.getNomClasse().equals("fr.pelterix.jade.metier.administration.Eleve")) {
      panel = briqueObjet;
    }
    else {
      panel = brique;
    }
    panel.setBorder(new JadeTitledBorder(panel, nom));

    // On indique les contraintes de composants
    GridBagConstraints contraintes = getContraintes();

    // This is the same round-robin placement as ajouterSelectionListe, and the counter is shared,
    // so both kinds of panel alternate columns together.
    mColonneAjoutSelection = mColonneAjoutSelection % mNbColonnes;
    contraintes.gridx = mColonneAjoutSelection * 2;
    ligne = mHauteurs[mColonneAjoutSelection] + 1;
    contraintes.gridy = ligne;
    // la hauteur de la colonne est incrémentée d'autant
    mHauteurs[mColonneAjoutSelection]++;
    mColonneAjoutSelection++;

    // A form column is two grid columns wide, one for the label and one for the field. Spanning 2
    // puts the panel across both, so column 1 covers gridx 2 and 3.
    contraintes.gridwidth = 2; // Le composant occupe deux colonnes et une seule ligne
    contraintes.gridheight = 1;
    // On met un rembourrage à chaque composant pour l'espacement
    contraintes.insets = new Insets(2, 2, 2, 2);
    if (cle.getNomClasse().equals("fr.pelterix.jade.metier.administration.Eleve")) {
      mLayout.setConstraints(briqueObjet, contraintes);
      briqueObjet.addKeyListener(this);
      // On ajoute le composant au conteneur de la vue globale
      // On effectue l'ajout dans une liste.
      ajouter(briqueObjet, cle);
    }
    else {
      mLayout.setConstraints(brique, contraintes);
      brique.addKeyListener(this);
      // On ajoute le composant au conteneur de la vue globale
      // On effectue l'ajout dans une liste.
      ajouter(brique, cle);
    }
  }

  /**
   * Ajout d'une case check box. <br>
   * @param texte
   *          le libellé de la case
   * @param colonne (int)
   *          un numéro de colonne 0 ou 1
   * @param clef	(Object)
   *          une de classe Cle ou Coupe
   */
  public void ajouterCheckBox(String texte, int colonne, Object clef) {
    // On crée le label, on suppose que ce type de ligne ne contient pas de liens.
    ajouterLabel(texte, colonne);
    // On crée une case à cocher
    BGCheckBox brique = new BGCheckBox();
    donnerContraintesLigne(brique, colonne, false);
    brique.addKeyListener(this);
    //On effectue l'ajout dans une liste.
    ajouter(brique, clef);
  }

  /**
   * Ajout d'un combo, on tient compte de la correspondance
   * entre la clé d'accès au lien et le vecteur de combo. <br>
   * @param clef
   *          la clef d'accès dans la liste des composants
   * @param	valeurs
   *          la liste des éléments de sélection possible
   * @param	colonne
   *          un numéro de colonne
   */
  public void ajouterCombo(Cle clef, Vector valeurs, int colonne) {
    BGComboBox brique = null;
    Vector valeursTriees;

    // Eleve lists keep their order and the default renderer. Any other list, including an empty or
    // null one, goes through ManipulationHashtable.trier.
    if (valeurs != null && valeurs.size() > 0 && (valeurs.elementAt(0) instanceof Eleve )) {
      valeursTriees = valeurs;
    }
    else {
      valeursTriees = ManipulationHashtable.trier(valeurs);
    }

    brique = new BGComboBox(valeursTriees);

    String libelle = Dictionnaire.getInstance().traduire(clef);
    // When the translation comes back equal to the bare attribute name, a second lookup is made
    // with the attribute name and the short name of the form's class.
    if (libelle.equals(clef.getNomAttribut())) {
      libelle = Dictionnaire.getInstance().traduire(clef.getNomAttribut(),
              ManipulationChaine.getNomCourt(mNomClasseObjet, POINT));
    }

    // The label must come before the combo; see donnerContraintesLigne.
    ajouterLabel(libelle, colonne);

    // This is a reference comparison: RenduVecteur is set only when trier returned a different
    // Vector object.
    if (valeursTriees != valeurs) {
      brique.setRenderer(new RenduVecteur());
    }

    // Ten visible rows here, against fifteen for the combo with labels.
    brique.setMaximumRowCount(10);
    donnerContraintesLigne(brique, colonne, false);
    brique.addKeyListener(this);

    ajouter(brique, clef);
  }

  /**
   * Ajout d'un combo, on tient compte de la correspondance
   * entre la clé d'accès au lien et le vecteur de combo. <br>
   * @param clef
   *          la clef d'accès dans la liste des composants
   * @param	valeurs
   *          la liste des éléments de sélection possible
   * @param	libelles
   *          la liste des libellés associés
   * @param	colonne
   *          un numéro de colonne
   */
  public void ajouterComboAvecLibelle(Cle clef, Vector valeurs, Vector libelles, int colonne) {
    BGComboBoxAvecLibelle brique = null;
    Vector valeursTriees = ManipulationHashtable.trier(valeurs);
    Vector libellesTries = ManipulationHashtable.trier(libelles);

    brique = new BGComboBoxAvecLibelle(valeursTriees, libellesTries);
    String libelle = Dictionnaire.getInstance().traduire(clef);
    if (libelle.equals(clef.getNomAttribut())) {
      libelle = Dictionnaire.getInstance().traduire(clef.getNomAttribut(),
              ManipulationChaine.getNomCourt(mNomClasseObjet, POINT));
    }

    ajouterLabel(libelle, colonne);

    brique.setRenderer(new RenduVecteur());
    brique.setMaximumRowCount(15);
    donnerContraintesLigne(brique, colonne, false);
    brique.addKeyListener(this);

    ajouter(brique, clef);
  }

  /**
   * Ajout d'une Jtextfield. <br>
   * @param	texte (String)
   *          le texte du libelle
   * @param	colonne (int)
   *          un numéro de colonne 0, 1
   * @param	clef
   *          de classe Cle ou Coupe
   */
  private void ajouterJTFInt(String texte, int colonne, Object clef) {
    ajouterLabel(texte, colonne);
    //on met une hauteur et on place le dernier composant
    BGIntTF brique = new BGIntTF();
    donnerContraintesLigne(brique, colonne, false);
    brique.addKeyListener(this);
    //On effectue l'ajout dans une liste.
    ajouter(brique, clef);
  }

  /**
   * Ajout d'une Jtextfield. <br>
   * @param	texte (String)
   *          le texte du libelle
   * @param	colonne (int)
   *          un numéro de colonne 0, 1
   * @param	clef
   *          de classe Cle ou Coupe
   */
  private void ajouterJTFDouble(String texte, int colonne, Object clef) {
    ajouterLabel(texte, colonne);
    //on met une hauteur et on place le dernier composant
    BGDoubleTF brique = new BGDoubleTF();
    donnerContraintesLigne(brique, colonne, false);
    brique.addKeyListener(this);
    //On effectue l'ajout dans une liste.
    ajouter(brique, clef);
  }

  /**
   * Ajout d'une Jtextfield. <br>
   * @param	texte (String)
   *          le texte du libelle
   * @param	colonne (int)
   *          un numéro de colonne 0, 1
   * @param	clef
   *          de classe Cle ou Coupe
   */
  protected void ajouterJTFString(String texte, int colonne, Object clef) {
    ajouterLabel(texte, colonne);
    //on met une hauteur et on place le dernier composant
    BGStringTF brique = new BGStringTF();
    // clef is cast to Cle although it is declared as Object, so any other key type throws
    // ClassCastException. Only an attribute named exactly mCodeUAI gets the verifier.
    if ( ( (Cle) clef).getNomAttribut().equals("mCodeUAI")) {
      CodeUAIInputVerifier inputVerifier = new CodeUAIInputVerifier(this);
      brique.setInputVerifier(inputVerifier);
    }
    donnerContraintesLigne(brique, colonne, false);
    brique.addKeyListener(this);
    //On effectue l'ajout dans une liste.
    ajouter(brique, clef);
  }

  /**
   * Ajout d'une Jtextfield. <br>
   * @param	texte (String)
   *          le texte du libelle
   * @param	colonne (int)
   *          un numéro de colonne 0, 1
   * @param	clef
   *          de classe Cle ou Coupe
   */
  private void ajouterJTFDate(String texte, int colonne, Object clef) {
    ajouterLabel(texte, colonne);
    //on met une hauteur et on place le dernier composant
    BGDateTF brique = new BGDateTF();
    donnerContraintesLigne(brique, colonne, false);
    brique.addKeyListener(this);
    //On effectue l'ajout dans une liste.
    ajouter(brique, clef);
  }

  /**
   * Ajout d'un libelle. <br>
   * @param	texte (String)
   *          le texte du libelle, le séparateur ' :' est ajouté par la
   *          classe.
   * @param	colonne (int)
   *          un numéro de colonne 0, 1
   */
  protected void ajouterLabel(String texte, int colonne) {
    // On crée le libellé.
    JLabel label = new JLabel(texte + " :");
    // The label has a fixed preferred and minimum size.
    label.setPreferredSize(new Dimension(LARGEUR_LABEL, HAUTEUR_CHPS));
    label.setMinimumSize(new Dimension(LARGEUR_LABEL, HAUTEUR_CHPS));
    donnerContraintesLigne(label, colonne, true);
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    // The label goes straight into the view and is never registered through ajouter. It has no key
    // in mJComponents, so reading and setting values skip it.
    getVue().add(label);
  }

  /**
   * Détermination de la position du composant à gérer dans la liste.
   * @param element
   *            le composant à rajouter
   * @param	colonne
   *            la position dans la nuance colonne
   * @param	estLibelle
   *            si on est en train de traiter un libellé alors on doit
   *            incrémenter la hauteur de la colonne
   */
  protected void donnerContraintesLigne(Component element, int colonne,
          boolean estLibelle) {
    int ligne;

    // On indique les contraintes de composants
    GridBagConstraints contraintes = getContraintes();

    // Labels and fields share one row. The label moves the column down by one and takes the new
    // row, and the field then reuses that row without moving it, so a label must always be added
    // before its field. Example: column 1 with height 3 puts the label at gridx 2, gridy 4, raises
    // the height to 4, and the field lands at gridx 3, gridy 4.
    if (estLibelle) {
      contraintes.gridx = colonne * 2;
      ligne = mHauteurs[colonne] + 1;
      contraintes.gridy = ligne;
      // la hauteur de la colonne est incrémentée d'autant
      mHauteurs[colonne]++;
    }
    else {
      contraintes.gridx = colonne * 2 + 1;
      ligne = mHauteurs[colonne];
      contraintes.gridy = ligne;
    }

    // On considère que le composant est placé sur une position, s'il
    // faut l'étendre il y aura la ligne contraintes.gridheight.
    contraintes.gridwidth = 1; // Le composant s'étend sur une colonne.
    // The same constraints object is reused for every component. GridBagLayout.setConstraints
    // stores a copy, so later changes do not move components already placed.
    contraintes.gridheight = 1;
    contraintes.anchor = GridBagConstraints.NORTHWEST;
    // On met un remplissage à chaque composant pour l'espacement
    contraintes.insets = new Insets(2, 2, 2, 2);
    //On impose les contraintes au layout
    mLayout.setConstraints(element, contraintes);

  }

  //**************************************************************
  //**************************************************************
  //Déclarations des méthodes de gestion des colonnes
  //**************************************************************
  //**************************************************************

  /**
   *	Détermination de la colonne contenant le moins de composants
   *	pour l'ajout d'un nouveau composant. <br>
   *	En cas d'égalité, la première de ces colonnes est retenue.
   */
  public int trouverColonneAjout() {
    int indiceTete = 0;

    // The strict comparison keeps the lowest index on ties; for example, heights [3, 2, 2] give
    // column 1. mColonnes must not exceed mHauteurs.length.
    for (int i = 1; i < mColonnes; i++) {
      if (mHauteurs[i] < mHauteurs[indiceTete]) {
        indiceTete = i;
      }
    }
    return (indiceTete);
  }

  /**
   * Détermination de la plus grande hauteur. <br>
   */
  public int trouverMaxHauteurColonne() {
    // This reads mHauteurs[0], so an empty array throws here.
    int maxHauteur = mHauteurs[0];
    for (int i = 1; i < mColonnes; i++) {
      if (mHauteurs[i] > maxHauteur) {
        maxHauteur = mHauteurs[i];
      }
    }
    return (maxHauteur);
  }

  //**************************************************************
  //**************************************************************
  //Fonctionnalités associées à la gestion des entrées / sorties
  //de formulaires.
  //**************************************************************
  //**************************************************************

  /**
   *	Transfert des valeurs du formulaire vers la Hashtable de données.<br>
   *	On gère les différences entre les liens et les attributs primitifs. <br>
   * @return la hashtable de valeurs à associer à un objet
   */
  public Hashtable getValeursFormulaire() throws FormulaireException {
    Hashtable hashtableDonnesFormulaire = new Hashtable();
    Enumeration componentClefs = mJComponents.keys();
    Vector vInfosLiaison;
    Vector vValeursLiaison;
    BriqueGraphique_I brique;
    Object valeur;
    // On fait figurer l'objet
    Object o = ManipulationObjet.creerObjet(mNomClasseObjet);
    // On récupère les attributs clés du descripteur.
    Hashtable hClesObjet = Introspection.getAttributsCles(o, mDescripteurObjet);

    //Détermination des champs qui ne peuvent pas être vides
    String[] valeursInvalides = Configuration.getInstance().getListeChaines(
            CAT_NON_NUL, mNomClasseObjet);
    Cle clef;

    while (componentClefs.hasMoreElements()) {
      clef = (Cle) componentClefs.nextElement();

      //Si c'est une liaison
      vInfosLiaison = (Vector) ( (Hashtable) mDescriptionTotale.elementAt(
              LISTES)).
              get(clef);
      // Only components implementing BriqueGraphique_I are read, and others are skipped.
      if (mJComponents.get(clef) instanceof BriqueGraphique_I) {
        // A component counts as a link when its key appears in the LISTES table of the
        // description.
        if (vInfosLiaison != null) {
          // On rappelle que le premier élément est contenu dans un vecteur.
          Vector vNomsAttributs = (Vector) vInfosLiaison.elementAt(CLES_CLASSE);
          // On scrute donc ensuite ... si un objet à été sélectionné
          vValeursLiaison = (Vector) ( (BriqueGraphique_I) mJComponents.get(
                  clef)).getValeur();
          // An unselected link fails only if one of its attribute names is a key attribute of the
          // object. Otherwise those attributes are simply left out of the result.
          if (vValeursLiaison == null) {
            // On teste si tout est nécessairement rempli
            for (int i = 0; i < vNomsAttributs.size(); i++) {
              if (hClesObjet.containsKey(vNomsAttributs.elementAt(i))) {
                throw new FormulaireException(clef);
              }
            }
          }
          else {
            // The i-th selected value goes to the i-th attribute name, so the value vector must be
            // at least as long as the name list.
            for (int i = 0; i < vNomsAttributs.size(); i++) {
              hashtableDonnesFormulaire.put(vNomsAttributs.elementAt(i),
                                            vValeursLiaison.elementAt(i));
            }
          }
        }
        //Sinon
        else {
          brique = (BriqueGraphique_I) mJComponents.get(clef);
          //On interroge la brique de son contenu
          valeur = brique.getValeur();
          // On avertit le contrôleur si une chaine n'a pas été saisie selon un format donné.

          if (!(valeur instanceof Double)) {
            if (brique instanceof BGDoubleTF) {
              final BGDoubleTF briqueD = (BGDoubleTF) brique;
              String messageErreur = briqueD.getMessageErreur();
              if (messageErreur != null) {
                FormulaireException fe = new FormulaireException();
                fe.setMessageIhm(messageErreur);
                throw fe;
              }
            }
          }

          if (!(valeur instanceof Date)) {
            if (brique instanceof BGDateTF) {
              final BGDateTF briqueD = (BGDateTF) brique;
              String messageErreur = briqueD.getMessageErreur();
              if (messageErreur != null) {
                FormulaireException fe = new FormulaireException();
                fe.setMessageIhm(messageErreur);
                throw fe;
              }
            }
          }

          // Hashtable rejects null values, so an empty field is not stored but checked instead. A
          // key attribute throws with the key only, and a name listed under CAT_NON_NUL throws
          // with the translated label. The first failing field ends the call, in the order the
          // Hashtable yields.
          if (valeur != null) {
            hashtableDonnesFormulaire.put(clef, valeur);
          }
          // On teste si l'attribut en cours est une clé du descripteur.
          else {
            if (hClesObjet.containsKey(clef)) {
              throw new FormulaireException(clef);
            }
            else {
              if (!valeurNulleAutorisee(clef, valeursInvalides)){
                FormulaireException fe = new FormulaireException(clef);
                String libelle = Dictionnaire.getInstance().traduire(clef);
                fe.setMessageIhm(MSG_VALEUR_NULLE + libelle);
                throw fe;
              }
            }
          }
        }
      }
    }

    // Traitement des tables de listes
    Cle cleSelection = new Cle(
            "fr.pelterix.jade.metier.administration.Eleve", SELECTION);
    // For PresentationFormulaireGroupeEleves the Eleve selection must be present, or v1 is null
    // and size() throws. Each selected Eleve becomes a one-element Vector holding its id.
    if (this instanceof PresentationFormulaireGroupeEleves) {
      Vector v1 = (Vector) hashtableDonnesFormulaire.get(cleSelection);
      Vector v2 = new Vector(v1.size());
      for (int i = 0; i < v1.size(); i++) {
        Vector vTemp = new Vector(1);
        vTemp.addElement( ( (Eleve) v1.elementAt(i)).getId());
        v2.addElement(vTemp);
      }
      hashtableDonnesFormulaire.remove(cleSelection);
      hashtableDonnesFormulaire.put(cleSelection, v2);
    }

    // Un élève sélectionné est remplacé par son identifiant
    Cle clefEleveIdentifiant = new Cle(
            "fr.pelterix.jade.metier.administration.Eleve", "mEleve_mId");

    // A single Eleve chosen for mEleve_mId is replaced by its id string.
    Object element = hashtableDonnesFormulaire.get(clefEleveIdentifiant);
    if (element instanceof Eleve) {
      String chaineId = ( (Eleve) hashtableDonnesFormulaire.get(
              clefEleveIdentifiant)).getId();
      hashtableDonnesFormulaire.remove(clefEleveIdentifiant);
      hashtableDonnesFormulaire.put(clefEleveIdentifiant, chaineId);

      // On supprime le nom et le prénom pour la recherche de l'élément
      Cle clefEleveNom = new Cle(
            "fr.pelterix.jade.metier.administration.Eleve", "mEleve_mNom");
      if (mDescripteurObjet.get(clefEleveNom) != null) {
        // This removes the name and first-name entries from the form's own descriptor, not from a
        // copy. They stay absent for every later call and for anything else reading
        // mDescripteurObjet.
        mDescripteurObjet.remove(clefEleveNom);
      }

      Cle clefElevePrenom = new Cle(
            "fr.pelterix.jade.metier.administration.Eleve",
            "mEleve_mPrenom");
        if (mDescripteurObjet.get(clefElevePrenom) !=
          null) {
        mDescripteurObjet.remove(clefElevePrenom);
      }
    }

    return (hashtableDonnesFormulaire);
  }

  /**
   * Détermine si le champ correspondant à la clef peut rester vide.
   * Le champ ne peut pas rester vide si son nom figure dans la liste donnée.
   * @param clef Cle
   * @param valeursInvalides String[]
   * @return boolean
   */
  private boolean valeurNulleAutorisee(Cle clef, String[] valeursInvalides) {
    String nomChamp = clef.getNomAttribut();
    boolean valeurValide = true;
    // A null list means every field may stay empty. Names are compared exactly, case included.
    if (valeursInvalides == null) {
      return valeurValide;
    }

    for (int i = 0; i < valeursInvalides.length; i++) {
      if (nomChamp.equals(valeursInvalides[i]))
        return false;
    }
    return valeurValide;
  }

  /**
   * Positionnement des valeurs du formulaire. <br>
   * On gère différemment les champs de liaison et les attributs simples.
   * Si une des valeurs d'une liaison est absente ou vide, la liaison est
   * affichée sans valeur. <br>
   * @param hashtableDonnesFormulaire
   * 					la hashtable de valeurs saisies dans le formulaire
   */
  public void setValeursFormulaire(Hashtable hashtableDonnesFormulaire) {
    Enumeration componentClefs = mJComponents.keys();
    Vector infosLigneCourante;
    Vector vValeursLiaison;
    Cle cle;
    while (componentClefs.hasMoreElements()) {
      cle = (Cle) componentClefs.nextElement();
      // On tente de récupérer la liaison si elle est requise.
      infosLigneCourante = (Vector) ( (Hashtable) mDescriptionTotale.elementAt(
              LISTES)).
              get(cle);
      // Every component is cast to BriqueGraphique_I here, so another type throws
      // ClassCastException. A link is shown only when every attribute value is present and
      // non-empty as a string; one missing or empty value shows the whole link as empty. With no
      // attribute names, an empty Vector is shown rather than null. A missing plain value is
      // passed as null.
      if (infosLigneCourante != null) {
        Vector vNomsAttributs = (Vector) infosLigneCourante.elementAt(CLES_CLASSE);
        // On scrute donc ensuite ... si un objet à été sélectionné
        vValeursLiaison = new Vector();
        for (int i = 0; i < vNomsAttributs.size(); i++) {
          Object valeur = hashtableDonnesFormulaire.get(vNomsAttributs.elementAt(i));
          if (valeur == null) {
            vValeursLiaison = null;
            break;
          }
          else {
            if (valeur.toString().length() == 0) {
              vValeursLiaison = null;
              break;
            }
            else {
              vValeursLiaison.addElement(valeur);
            }
          }
        }
        ( (BriqueGraphique_I) mJComponents.get(cle)).afficher(vValeursLiaison);
      }
      else {
        //Sinon si c'est un attribut normal on l'affiche
        ( (BriqueGraphique_I) mJComponents.get(cle)).afficher(hashtableDonnesFormulaire.
                get(cle));
      }
    }
  }

  /**
   * Réinitialise l'affichage des composants du formulaire. <br>
   */
  public void reinitialiserAffichage() {
    Enumeration componentClefs = mJComponents.keys();
    Cle cle;
    while (componentClefs.hasMoreElements()) {
      cle = (Cle) componentClefs.nextElement();
      ( (BriqueGraphique_I) mJComponents.get(cle)).reinitialiserAffichage();
    }
  }

  //**************************************************************
  //**************************************************************
  //Déclaration des définitions de mise en place de variables
  //**************************************************************
  //**************************************************************

  public void setColonnes(int colonnes) {
    // This changes only the count used by the column searches, not the array size, and construire
    // overwrites it with mNbColonnes.
    mColonnes = colonnes;
  }

  public int getColonnes() {
    return (mColonnes);
  }
  public void setGb(GridBagLayout layout) {
    // Constraints already set stay registered in the previous layout.
    mLayout = layout;
  }

  public GridBagLayout getGb() {
    return (mLayout);
  }

  /**
   * Set this before construire, which sizes the height array from it. It is also the modulo used
   * to place selection panels.
   */
  public void setNbColonnes(int nbColonnes) {
    mNbColonnes = nbColonnes;
  }

  public int getNbColonnes() {
    return (mNbColonnes);
  }

  /**
   * Active le premier composant pour recevoir le focus. <br>
   * Si c'est un champ texte, tout son texte est sélectionné.
   */
  public void activerPremierComposant() {
    if (mPremierComposant != null) {
      // selectAll makes typing replace the current content.
      mPremierComposant.requestFocus();
      if (mPremierComposant instanceof JTextField) {
        ( (JTextField) mPremierComposant).selectAll();
      }
    }

  }

  /**
   * Gestion du clavier : copier (Ctrl+Inser), coller (Maj+Inser)
   * et couper (Maj+Suppr) dans les champs texte.
   */
  public void keyReleased(KeyEvent event) {

  }

  public void keyPressed(KeyEvent event) {
    // Events from components that are not JTextField are ignored.
    if (!(event.getComponent() instanceof JTextField)) {
      return;
    }
    // The checks are independent, so Ctrl+Shift+Insert copies and then pastes.
    if (event.getKeyCode() == KeyEvent.VK_INSERT) {
      if (event.isControlDown()) {
        ( (JTextField) event.getComponent()).copy();
      }
    }
    if (event.getKeyCode() == KeyEvent.VK_INSERT) {
      if (event.isShiftDown()) {
        ( (JTextField) event.getComponent()).paste();
      }
    }
    if (event.getKeyCode() == KeyEvent.VK_DELETE) {
      if (event.isShiftDown()) {
        ( (JTextField) event.getComponent()).cut();
      }
    }
  }

  public void keyTyped(KeyEvent event) {

  }

  protected void definirEvenements() {
    // A single event class, given by name as a string.
    mEvenements = new String[] {
        "fr.pelterix.jade.ihm.evenement.EvenementSauverFormulaire"};
  }

  public void afficherMessageSaisieIncomplete(Cle cle) {
    String libelle = Dictionnaire.getInstance().traduire(cle);
    // With a null parent the dialog is not tied to any window.
    JOptionPane.showMessageDialog(null,
                                  "Renseigner le champ " +
                                  libelle);
  }

// Classes privées.

  private static class CodeUAIInputVerifier
      extends InputVerifier {

    final PresentationFormulaire formulaire;

    CodeUAIInputVerifier(PresentationFormulaire formulaire) {
      this.formulaire = formulaire;
    }

    /**
     * Le focus n'est cédé que si la vérification réussit.
     */
    public boolean shouldYieldFocus(JComponent comp) {
      // Normalisation runs each time focus tries to leave. For a BGStringTF the answer is always
      // true, so the focus is never held there.
      return verify(comp);
    }

    /**
     * Normalise le code saisi (sans espaces, en majuscules).
     * Seuls les champs BGStringTF sont acceptés.
     */
    public boolean verify(JComponent comp) {
      if (comp instanceof BGStringTF) {
        final BGStringTF tf = (BGStringTF) comp;

        // Example: " ab 12 c " becomes "AB12C". Only space characters are removed from inside the
        // text, and toUpperCase uses the default locale.
        tf.setText(tf.getText().trim().replaceAll(" ", "").toUpperCase());

        return true;
      }
      else {
        // Any other component keeps the focus.
        return false;

      }

    }
  }

}
