package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurDistributionCode;
import fr.pelterix.jade.ihm.abstraction.indicateur.DistributionCode;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * <B>Description : </B> Classe de présentation des distributions des codes au travers de tableaux<BR>
 */
public class PresentationResultatDistributionCode extends PresentationIndicateur_A {

  private final static String TITRE_TABLEAU = "Nombre\nd'élèves\nayant\nle\ncode";
  private final static String TITRE_TABLEAU_EXPORTE = "Nombre d'élèves ayant le code";
  private final static String PRESENT = "Total (nombre de présents)";
  private final static String TOTAL = "Nombre total d'élèves";
  private final static String CODE = "Code ";
  private final static String CODE_IMPOSSIBLE = "-1";
  private final static int TAILLE_TITRE_TABLEAU_FIXE = 3;
  protected final static String CHAINE_VIDE = "";
  private final static int NOMBRE_MAX_COLONNES_VARIABLE= 19;

  // L'espacement souhaité avant chaque champ
  private static final int ESPACEMENT = 0;

  // Le champs du tableau
  private String mChamp;

  /**
   * Constructeur
   * @param code distribution du code de l'indicateur à présenter
   */
  public PresentationResultatDistributionCode(AbstractionIndicateurDistributionCode code){
    super(code);
    creerDescription();
  }

  protected void initialiserBandeau() {
    int cpt=0;
    mBandeau[cpt++] = null;
    mBandeau[cpt++] = getNomEvaluation();
    mBandeau[cpt++] = getNomDiscipline();
  }

  protected void creerDescription() {
    // Création du tableau à 2 dimensions inverse (nombre de codes variables par colonne)
    // Récupération des résultats à afficher
    Vector vDonnees = mIndicateur.getDonnees();
    DistributionCode score;
    // Champs en cours
    String champs=new String();
    // Ligne de placement du tableau en cours
    int ligneTableau = 0;
    // Set when a field goes on past the column limit; it is passed to the next title only and
    // cleared right after it.
    boolean areté=false;
    // Nombre de colonnes du champ en cours
    int compteurEleve=0;
    JPanel panelDistributionCode = new JPanel();
    panelDistributionCode.setLayout(new GridBagLayout());
    // Orientation du tableau
    donnerContraine(4);
    // Appel à la classe mère
    super.creerDescription(panelDistributionCode);
    // Commencement des données placées en haut du tableau
    getContraintes().gridy=0;
    // Insertion des résultats en cases de la table
    for (int i=0; i < vDonnees.size(); i++){
      score = (DistributionCode)vDonnees.elementAt(i);
      /** Si le nombre de colonnes ainsi créées pour un même champ atteint
       * NOMBRE_MAX_COLONNES_VARIABLE, il faut passer sur un autre tableau.**/
      if(champs.equals(score.getChamp())&&compteurEleve>=NOMBRE_MAX_COLONNES_VARIABLE){
        areté=true;
      }
      // A new block starts on a new field or once NOMBRE_MAX_COLONNES_VARIABLE item columns are
      // filled. Example: 45 items of one field give blocks of 19, 19 and 7, the last two flagged
      // by areté.
      if(!champs.equals(score.getChamp())||compteurEleve>=NOMBRE_MAX_COLONNES_VARIABLE){
        // Remise à zéro du compteur de colonnes
        compteurEleve=0;
        champs = score.getChamp();
        // Création des cellules pour chaque nouveau champ
        if(i!=0){
          // Espacement entre les champs
          ligneTableau=ligneTableau+((AbstractionIndicateurDistributionCode)mIndicateur).donnerNombreCode()+ESPACEMENT+3;
          getContraintes().gridy=ligneTableau;
          // Prise en compte de l'espacement dans le compte des lignes du tableau
          mNombreLignes = mNombreLignes+18;
        }
        mChamp=champs;
        mNombreLignes++;
        // Forcer une page
        if(i>0){
          // Every block except the first starts on a new page.
          forcerSautDePage();
        }
        setDecoupageEnColonne(areté);
        creerTitreTableauVertical();
        // Suppression de l'arreté
        areté=false;
        setDecoupageEnColonne(areté);
      }
      // L'item est indiqué en tête de colonne
      getContraintes().insets=new Insets(2*8, 0, 0, 0);
      getContraintes().gridy=ligneTableau ;
      // The title leaves gridx at 1, so the first item lands in column 2 and each later item one
      // column to the right.
      getContraintes().gridx++;
      ajouterDescription(score.getItem(), true, true, true);
      compteurEleve++;
      getContraintes().insets=new Insets(0, 0, 0, 0);
      getContraintes().gridy++;
      // Rewinds the code cursor; it is read once per code, in code order.
      score.positionnerDebut();
      for(int j=0; j < ((AbstractionIndicateurDistributionCode)mIndicateur).donnerNombreCode(); j++){
        // "-1" means the distribution could not be computed: an empty cell is shown, and an empty
        // string is exported by hand so the export columns stay aligned.
        if(score.getDistributionCode().equals(CODE_IMPOSSIBLE)){
          ajouterDescriptionSansPrepaExport(new String(),true,true);
          // Exportation en cas d'impossibilité de calcul de distribution
          ajouterChainePourExport(CHAINE_VIDE);
        }
        else{
          ajouterDescription(score.getDistributionCode());
        }
        getContraintes().gridy++;
        score.positionnerSuivant();
      }
      // Present and total take the two rows after the codes, level with PRESENT and TOTAL in the
      // title.
      ajouterDescription(score.getNombrePresent());
      getContraintes().gridy++;
      ajouterDescription(score.getNombreEleve());
    }
    // Stockage des impressions
    if(mListeImpressions.size() < mNombreImpression){
      mListeImpressions.addElement(donneObjetAImprimer());
    }
  }

  protected void creerTitreTableau(){
    super.creerTitreTableau();
    // One column per code plus three. Example: 4 codes give 7 columns.
    setNombreColonnes(((AbstractionIndicateurDistributionCode)mIndicateur).getCodes().size()+3);
  }

  protected void creerTitreTableauVertical(){
    Vector vDonnees = ((AbstractionIndicateurDistributionCode)mIndicateur).getCodes();
    // Exportation du titre de colonne
    creerTitreTableau();
    ajouterChainePourExport(CHAINE_VIDE);
    ajouterChainePourExport(TITRE_TABLEAU_EXPORTE);
    // Exportation des cellules restant à vide
    for(int i=2; i < mNombreColonnes; i++){
      ajouterChainePourExport(CHAINE_VIDE);
    }
    // Tableau à la verticale
    getContraintes().insets=new Insets(8*2, 0, 0, 0);
    getContraintes().gridx=0;
    // The field name spans both the title column and the code column.
    getContraintes().gridwidth=2;
    ajouterDescription(mChamp,true, false);
    // Retour à l'alignement par défaut
    getContraintes().insets=new Insets(0, 0, 0, 0);
    getContraintes().gridwidth=1;
    getContraintes().gridy++;
    // Création du titre sur la première colonne des résultats
    getContraintes().gridheight=((AbstractionIndicateurDistributionCode)mIndicateur).donnerNombreCode();
    ajouterDescriptionSansPrepaExport(TITRE_TABLEAU,true, true);
    getContraintes().gridheight=1;
    getContraintes().gridx=1;
    for(int j=0; j < vDonnees.size(); j++){
      ajouterDescription(CODE+vDonnees.elementAt(j),true, true);
      getContraintes().gridy++;
    }
    // Pour le nombre de présent en 2ème partie du tableau
    getContraintes().gridwidth=2;
    getContraintes().gridx=0;
    ajouterDescription(PRESENT,true, true);
    // Nombre total d'eleves
    getContraintes().gridy++;
    ajouterDescription(TOTAL,true, true);
    getContraintes().gridwidth=1;
    // Leaves gridx at 1, so the item loop's gridx++ starts at column 2.
    getContraintes().gridx=1;
  }
}
