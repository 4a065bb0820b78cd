package fr.pelterix.jade.ihm.presentation.indicateur;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurBilanEleve;
import fr.pelterix.jade.ihm.abstraction.indicateur.BilanGroupeItem;

import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * <B>Description : </B> Classe de présentation des résultats du bilan élève à tableau<BR>
 */
public class PresentationResultatBilanEleve extends PresentationIndicateur_A{

  private final static String ITEMS = "Items";
  /**
   * The newline splits the heading on screen; the matching *_EXPORT arrays hold the one-line
   * headings.
   */
  private final static String REUSSITE_ELEVE = "Réussite\nélève";
  private final static String REUSSITE_GROUPE = "Réussite\nGroupe";

  private final static String[] ITEMS_EXPORT = {"Items justes/faux"};
  /**
   * Two export headings, so the percentage and the score are exported as separate values.
   */
  private final static String[] REUSSITE_ELEVE_EXPORT = {"Pourcentage élève","Score élève"};
  private final static String[] REUSSITE_GROUPE_EXPORT = {"Pourcentage Groupe"};

  private final static char SAUT_LIGNE = '\n';

  private final static int LARGEUR_LISTE_ITEM = 54;
  private final static int LARGEUR_COMPETENCE = 24;
  private final static int LARGEUR_LIBELLE = 13;
  private final static int TAILLE_TITRE_TABLEAU_FIXE = 7;

  private final static int COL_ELEVE = 0;
  /**
   * Shares column 0 with COL_ELEVE: the title row puts the student name there, data rows put the
   * field label.
   */
  private final static int COL_CHAMP = 0;
  private final static int COL_COMPETENCE = 1;
  private final static int COL_ITEMS = 2;
  private final static int COL_SCORE_ELEVE = 3;
  private final static int COL_SCORE_GROUPE = 4;

  // Les formats utilisés dans la table
  private final static FormatCellule formatChamp = new FormatCellule(false, false, true, false, true, LARGEUR_LIBELLE);
  private final static FormatCellule formatCompetence = new FormatCellule(false, false, true, false, true, LARGEUR_COMPETENCE);
  private final static FormatCellule formatReussite = new FormatCellule(false, false, false, false, true, LARGEUR_LISTE_ITEM);
  private final static FormatCellule formatEchec = new FormatCellule(true, false, false, false, true, LARGEUR_LISTE_ITEM);
  private final static FormatCellule formatStatEleve = new FormatCellule(false, false, true, false, true);
  /**
   * Same object as formatStatEleve, so both statistic columns always share one format.
   */
  private final static FormatCellule formatStatGroupe = formatStatEleve;
  private final static FormatCellule formatTitre = new FormatCellule(false,true,true,false,true, INSETS_DEBUT_TABLEAU);

  /**
   * Constructeur
   * @param indicateur : l'indicateur
   */
  public PresentationResultatBilanEleve(AbstractionIndicateurBilanEleve indicateur){
   super(indicateur);
   creerDescription();
  }

  protected void initialiserBandeau() {
    int cpt=0;
    mBandeau[cpt++] = null;
    mBandeau[cpt++] = getNomEvaluation();
    mBandeau[cpt++] = getNomDiscipline();
    mBandeau[cpt++] = getNiveauDetail();
  }

  protected void creerDescription(){
    // Création de la table des compétences
    Vector vDonnees = mIndicateur.getDonnees();
    JPanel panelGeneral = new JPanel();
    panelGeneral.setLayout(new GridBagLayout());
    // Orientation du tableau
    donnerContraine(4);
    // Appel à la classe mère
    super.creerDescription(panelGeneral);
    // Conversion de l'indicateur
    AbstractionIndicateurBilanEleve bilanEleve = (AbstractionIndicateurBilanEleve)mIndicateur;
    // Créations des cellules du tableaux récapitulatif de réussite
    for(int index=0; index < vDonnees.size(); index++){
      // One line counted per student, whatever the number of rows in that student's table.
      mNombreLignes++;
      BilanGroupeItem resume = (BilanGroupeItem)vDonnees.elementAt(index);
      // Insertion des pages de résultat
      afficherPages(creerPages(bilanEleve, resume));
    }
    // Stockage des impressions
    if(mListeImpressions.size() < mNombreImpression){
      // Print objects are only kept while fewer than mNombreImpression are stored.
      mListeImpressions.addElement(donneObjetAImprimer());
    }
  }

  // Création des cellules du tableau d'un élève
  private Vector creerPages(AbstractionIndicateurBilanEleve bilan, BilanGroupeItem eleve){
    Tableau tableau = new Tableau();
    int indexLigne = 1;
    Cellule titre;
    // A first name of a single space makes the title the name cut to 10 characters, followed by
    // "...".
    if(eleve.getPrenom().equals(" ")){
      titre = new Cellule(Utilitaire.tronque(eleve.getNom(),10)+"...", formatTitre);
    }
    else{
      titre = new Cellule(eleve.getNom(), formatTitre);
    }
    // No title goes in COL_COMPETENCE; this name cell is the one made extensible in width.
    titre.setExtensibleEnLargeur();
    tableau.ajouterCellule(titre,0,COL_ELEVE);
    tableau.ajouterCellule(new Cellule(ITEMS, ITEMS_EXPORT, formatTitre), 0, COL_ITEMS);
    tableau.ajouterCellule(new Cellule(REUSSITE_ELEVE, REUSSITE_ELEVE_EXPORT, formatTitre), 0, COL_SCORE_ELEVE);
    tableau.ajouterCellule(new Cellule(REUSSITE_GROUPE, REUSSITE_GROUPE_EXPORT, formatTitre), 0, COL_SCORE_GROUPE);
    // Définition du nombre de ligne de titre du tableau
    tableau.setNbLignesTitre(1);
    // Insertion sur la liste des items
    bilan.positionnerDebut();
    // Both cursors move in step; the loop count comes from bilan, so eleve must hold at least as
    // many entries.
    eleve.positionnerDebut();
    for(int i=0; i<bilan.donnerNombreElement();i++){
      // Le libellé du champs n'est indiqué que si il est différent du précédent
      if(!bilan.getLibellePrecedant().equals(bilan.getLibelle())){
        Cellule cellLibelle = new Cellule(bilan.getLibelle(),
                                          formatChamp);
        cellLibelle.setExtensibleEnHauteur();
        tableau.ajouterCellule(cellLibelle,indexLigne, COL_CHAMP);
      }
      // L'item est indiqué ainsi que le niveau de compétence
      Cellule cellCompetence = new Cellule(bilan.getCompetence(), formatCompetence,true);
      // Each item takes two rows (right items, then wrong items); the cells written only on the
      // first row are made extensible in height.
      cellCompetence.setExtensibleEnHauteur();
      tableau.ajouterCellule(cellCompetence, indexLigne, COL_COMPETENCE);
      // Les items sont classés en 2 catégories : Items Justes / Items Faux
      // Items Justes
      tableau.ajouterCellule(new Cellule(eleve.getItemReussits(), formatReussite), indexLigne, COL_ITEMS);
      // Items Faux
      tableau.ajouterCellule(new Cellule(eleve.getItemNonReussits(), formatEchec), indexLigne+1, COL_ITEMS);
      // Réussite globale de l'élève et score de l'élève
      String pourcentage = formaterPourcentage(eleve.getPourcentageReussites());
      String score = formaterScore(eleve.getScoreMoyenReussites(), eleve.getNombreItemReussites());
      // Shown as one cell with a line break; exported as two strings, matching the two
      // REUSSITE_ELEVE_EXPORT headings.
      Cellule cellReussiteEleve = new Cellule(pourcentage+SAUT_LIGNE+score, new String[] {pourcentage,score}, formatStatEleve,true);
      cellReussiteEleve.setExtensibleEnHauteur();
      tableau.ajouterCellule(cellReussiteEleve, indexLigne, COL_SCORE_ELEVE);
      // La réussite du groupe
      pourcentage = formaterPourcentage(eleve.getPourcentageGroupe());
      Cellule cellReussiteGroupe = new Cellule(pourcentage, formatStatGroupe, true);
      cellReussiteGroupe.setExtensibleEnHauteur();
      tableau.ajouterCellule(cellReussiteGroupe, indexLigne, COL_SCORE_GROUPE);
      // incrémentation des lignes
      indexLigne = indexLigne+2;
      // With the step of two, item k (counted from 0) sits on rows 2k+1 and 2k+2, row 0 being the
      // title.
      bilan.positionnerSuivant();
      eleve.positionnerSuivant();
    }
    // Exportation du tableau
    exporterTableau(tableau);
    // Mise en page du tableau
    Vector vTableau = tableau.mettreEnPage(22, TAILLE_TITRE_TABLEAU_FIXE);
    // Exportation des pages du tableau
    exporterTableaux(vTableau);
    // Both the whole table and its pages have been exported before the pages are returned.
    return vTableau;
  }
}
