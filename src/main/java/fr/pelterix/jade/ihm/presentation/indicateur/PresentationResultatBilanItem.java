package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurBilanItem;
import fr.pelterix.jade.ihm.abstraction.indicateur.BilanItem;

import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * <B>Description : </B> Classe de présentation des bilans item au travers de tableaux<BR>
 */
public class PresentationResultatBilanItem extends PresentationIndicateur_A {

  // Les formats utilisables dans le tableau
  private final FormatCellule FORMAT_TITRE = new FormatCellule(false,true,true,false,true, INSETS_DEBUT_TABLEAU);
  private final FormatCellule FORMAT_ITEM_IMPORTANT = new FormatCellule(false,true,true,false,true);
  private final FormatCellule FORMAT_ITEM = new FormatCellule(false,false, true, false,true);
  /**
   * Maximum width 95, the same value as LARGEUR_LIBELLE.
   */
  private final FormatCellule FORMAT_LIBELLE = new FormatCellule(false,false,false,false,true, 95 /*largeurMax*/);
  private final FormatCellule FORMAT_SCORE = FORMAT_ITEM;
  private final FormatCellule FORMAT_POURCENTAGE = FORMAT_ITEM;

  private final static String DESCRIPTION_ITEM = "Description de l'item";
  private final static String RESULTAT = "Résultat";
  private final static String POURCENTAGE = "Pourcentage";
  private final static String NUMERO = "No. de l'item";
  private final static int LARGEUR_LIBELLE = 95;

  // Coordonnées des cellules de titre
  private final static int LIGNE_TITRE = 0;
  private final static int COLONNE_NUMERO = 0;
  private final static int COLONNE_LIBELLE = 1;
  private final static int COLONNE_SCORE = 2;
  private final static int COLONNE_POURCENTAGE = 3;

  private final static int NB_COLONNES_PAR_PAGE = 4;

  /**
   * Constructeur
   * @param indicateur : indicateur à afficher
   */
  public PresentationResultatBilanItem(AbstractionIndicateurBilanItem indicateur){
    // creerDescription must stay after super(): the FORMAT_ instance fields are only assigned once
    // the superclass constructor returns, so a call from there would find them null.
    super(indicateur);
    creerDescription();
  }
  protected void initialiserBandeau() {
    int cpt=0;
    mBandeau[cpt++] = getNomFiltre();
    mBandeau[cpt++] = getNomEvaluation();
    mBandeau[cpt++] = getNomDiscipline();
    mBandeau[cpt++] = ((AbstractionIndicateurBilanItem)mIndicateur).getNomChamps();
    mBandeau[cpt++] = getOrdre();
  }
  // Création des cellules du tableau récapitulatif
  protected void creerDescription() {
    // Création de la table des compétences
    JPanel panelBilanItem = new JPanel();
    panelBilanItem.setLayout(new GridBagLayout());
    // Orientation du tableau
    donnerContraine(4);
    // Appel à la classe mère
    super.creerDescription(panelBilanItem);
    // Création des pages de résultat
    afficherPages(creerPages());
    // Stockage des impressions
    if(mListeImpressions.size() < mNombreImpression){
      // Print objects are only kept while fewer than mNombreImpression are stored.
      mListeImpressions.addElement(donneObjetAImprimer());
    }
  }

  private Vector creerPages(){
    Tableau tableau = new Tableau();
    // Empty, so when sorting is on the first item always counts as a new field.
    String champPrecedent = new String();
    FormatCellule formatCellule=null;
    boolean champDifferent=true;
    int index = 0;
    Vector vDonnees = mIndicateur.getDonnees();
    // Cellule titre No. d'item
    tableau.ajouterCellule(new Cellule(NUMERO,FORMAT_TITRE), LIGNE_TITRE, COLONNE_NUMERO);
    // Cellule titre description de l'item
    tableau.ajouterCellule(new Cellule(DESCRIPTION_ITEM,FORMAT_TITRE), LIGNE_TITRE, COLONNE_LIBELLE);
    // Cellule titre résultat de l'item
    tableau.ajouterCellule(new Cellule(RESULTAT,FORMAT_TITRE), LIGNE_TITRE, COLONNE_SCORE);
    // Cellule titre pourcentage de l'item
    tableau.ajouterCellule(new Cellule(POURCENTAGE,FORMAT_TITRE), LIGNE_TITRE, COLONNE_POURCENTAGE);
    // Définition du nombre de ligne de titre du tableau
    tableau.setNbLignesTitre(1);
    // Insertion des items
    boolean trieTableauCompetence=((AbstractionIndicateurBilanItem)mIndicateur).getTrieTableauCompetence();
    for(int i=0; i<vDonnees.size();i++){
      BilanItem bilan = (BilanItem)vDonnees.elementAt(i);
      if(trieTableauCompetence){
      if(!bilan.getChamp().equals(champPrecedent)){
          // Toggles on each field change, so fields alternate formats. Example: fields A, A, B, C
          // give plain A rows (the first change flips true to false), bold B rows, plain C rows.
          champDifferent = (champDifferent)?false:true;
          champPrecedent=bilan.getChamp();
        }
      }
      // Without sorting champDifferent stays true, and every item number uses
      // FORMAT_ITEM_IMPORTANT.
      if(champDifferent){
        formatCellule=FORMAT_ITEM_IMPORTANT;
      }
      else{
        formatCellule=FORMAT_ITEM;
      }
      // Row i+1, because row 0 holds the titles.
      tableau.ajouterCellule(new Cellule(bilan.getItem(),formatCellule), i+1, COLONNE_NUMERO);
      tableau.ajouterCellule(new Cellule(bilan.getLibelle(),FORMAT_LIBELLE), i+1, COLONNE_LIBELLE);
      tableau.ajouterCellule(new Cellule(formaterScore(bilan.getMoyen(),bilan.getNombreEleve()),FORMAT_SCORE), i+1, COLONNE_SCORE);
      tableau.ajouterCellule(new Cellule(formaterPourcentage(bilan.getPourcentage()),FORMAT_POURCENTAGE), i+1, COLONNE_POURCENTAGE);
    }
    // Mise en page du tableau
    Vector vTableau = tableau.mettreEnPage(25, NB_COLONNES_PAR_PAGE);
    // Exportation du tableau
    exporterTableau(tableau);
    // Exportation des pages du tableau
    exporterTableaux(vTableau);
    return vTableau;
  }
}
