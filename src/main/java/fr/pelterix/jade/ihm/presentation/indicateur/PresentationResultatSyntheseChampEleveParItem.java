/*
 * Builds a paged table of each student's results per field for the indicator given to the
 * constructor. The constructor calls creerDescription. creerDescription sets up the panel, builds
 * the pages with creerPages and shows them with afficherPages, then queues a print object.
 * creerPages fills a Tableau with a header row, then one row per student with a score column and a
 * percentage column for each field. It splits the table with mettreEnPage and adds a summary row
 * to both the last page and the full table before exporting them.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurSyntheseChampEleveParItem;
import fr.pelterix.jade.ihm.abstraction.indicateur.SyntheseChampEleve;

import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Presentation Resultat de la synthese par eleve d'un ensemble d'items.
 */
public class PresentationResultatSyntheseChampEleveParItem
    extends PresentationIndicateur_A
{
    /*-----------------------------------------------------------------------
     Donnees membres
    -----------------------------------------------------------------------*/

    private final static String NOM = "Nom";
    private final static String PRENOM = "Pr\u00e9nom";
    private final static String RECAPITULATIF = "Score moyen";

    private final static int LIGNE_NOM = 0;
    private final static int COLONNE_NOM = 0;
    private final static int COLONNE_PRENOM = 1;

    private final static int LARGEUR_CHAMP = 15;
    /**
     * Page width in columns, title columns included: after the two name columns, 8 data columns
     * remain, which holds four fields of two columns each.
     */
    private final static int NB_COLONNES_PAR_PAGE = 10;

    private final FormatCellule FORMAT_TITRE_ELEVE =
        new FormatCellule(
            false,
            true,
            false,
            false,
            true,
            PresentationIndicateur_A.INSETS_DEBUT_TABLEAU);

    private final FormatCellule FORMAT_ELEVE =
        new FormatCellule(false, true, false, false, true);

    private final FormatCellule FORMAT_CHAMP =
        new FormatCellule(
            false,
            true,
            true,
            false,
            true,
            LARGEUR_CHAMP,
            PresentationIndicateur_A.INSETS_DEBUT_TABLEAU);

    private final FormatCellule FORMAT_RECAPITULATIF =
        new FormatCellule(false, true, true, false, true);

    private final FormatCellule FORMAT_RESULTAT =
        new FormatCellule(false, false, true, false, true);

    /** Constructeur
    */
    public PresentationResultatSyntheseChampEleveParItem(
        AbstractionIndicateurSyntheseChampEleveParItem item)
    {
        super(item);
        creerDescription();
    }

    /*-----------------------------------------------------------------------
     Methodes
    ----------------------------------------------------------------------*/

    protected void initialiserBandeau()
    {
        int indice = 0;
        mBandeau[indice] = getNomFiltre();
        indice++;
        mBandeau[indice] = getNomEvaluation();
        indice++;
        mBandeau[indice] = getNomDiscipline();
        indice++;
        mBandeau[indice] = getNomChamp();
    }

    protected void creerDescription()
    {
        final AbstractionIndicateurSyntheseChampEleveParItem mIndicateur =
            (AbstractionIndicateurSyntheseChampEleveParItem) super.mIndicateur;
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        donnerContraine(4);
        super.creerDescription(panel);
        // The indicator is passed cast to its field-synthesis type so that creerPages can call
        // getChamps and the overall averages on it.
        afficherPages(creerPages(mIndicateur));
        // A print object is added only while the list holds fewer than mNombreImpression entries,
        // so rebuilding the description never pushes the list past that count.
        if (mListeImpressions.size() < mNombreImpression)
        {
            mListeImpressions.addElement(donneObjetAImprimer());
        }
    }

    private Vector creerPages(AbstractionIndicateurSyntheseChampEleveParItem item)
    {
        Tableau tableau = new Tableau();
        // donnees comes from the inherited mIndicateur field, while the field names and overall
        // averages come from the item argument; creerDescription passes that same indicator as
        // item.
        final Vector donnees = mIndicateur.getDonnees();

        //Entete
        tableau.ajouterCellule(
            new Cellule(NOM, FORMAT_TITRE_ELEVE),
            LIGNE_NOM,
            COLONNE_NOM);
        tableau.ajouterCellule(
            new Cellule(PRENOM, FORMAT_TITRE_ELEVE),
            LIGNE_NOM,
            COLONNE_PRENOM);

        Vector champs = item.getChamps();
        int size = champs.size();
        // Each field header takes the first of its two columns; with three fields the headers sit
        // at columns 2, 4 and 6, and the table is 8 columns wide.
        int colonne = COLONNE_PRENOM + 1;
        Cellule cellule;
        for (int indexChamp = 0; indexChamp < size; indexChamp++)
        {
            cellule =
                new Cellule((String) champs.elementAt(indexChamp), FORMAT_CHAMP, true);
            // Permet l'ajustement en largeur
            cellule.setExtensibleEnLargeur();
            // The second column of each pair stays empty in row 0, so Tableau.getNbColonnesCellule
            // counts the header as spanning both columns.
            tableau.ajouterCellule(cellule, LIGNE_NOM, colonne);
            //On reserve 2 colonnes
            colonne += 2;
        }
        // Declaring one title row and two title columns makes every page from mettreEnPage repeat
        // the headers and the two name columns.
        tableau.setNbLignesTitre(1);
        tableau.setNbColonnesTitre(COLONNE_PRENOM + 1);

        //Resultats
        SyntheseChampEleve eleve;
        String nomEleve;
        String resultat;

        for (int indexEleve = 0; indexEleve < donnees.size(); indexEleve++)
        {
            eleve = (SyntheseChampEleve) donnees.elementAt(indexEleve);
            // When the first name is exactly one space, the name is cut by Utilitaire.tronque at
            // 10 and followed by "..."; any other first name leaves the name unchanged.
            if (eleve.getPrenomEleve().equals(" "))
            {
                nomEleve =
                    new StringBuffer(
                        String.valueOf(
                            Utilitaire.tronque(eleve.getNomEleve(), 10))).append(
                        "...").toString();
            }
            else
            {
                nomEleve = eleve.getNomEleve();
            }
            tableau.ajouterCellule(
                new Cellule(nomEleve, FORMAT_ELEVE),
                indexEleve + 1,
                COLONNE_NOM);
            tableau.ajouterCellule(
                new Cellule(eleve.getPrenomEleve(), FORMAT_ELEVE),
                indexEleve + 1,
                COLONNE_PRENOM);
            int colonneChamp = COLONNE_PRENOM + 1;
            for (int indexChamp = 0; indexChamp < size; indexChamp++)
            {
                // Each pass reads the student's current field and then calls positionnerSuivant,
                // so the values follow the order of champs. The score goes in the first column of
                // the pair and the percentage in the second.
                resultat =
                    formaterScore(
                        eleve.getMoyenChamp(),
                        eleve.getNombreItemChamp());
                tableau.ajouterCellule(
                    new Cellule(resultat, FORMAT_RESULTAT),
                    indexEleve + 1,
                    colonneChamp);
                resultat = 
                	formaterPourcentage(eleve.getPourcentageChamp());
                tableau.ajouterCellule(
                    new Cellule(resultat, FORMAT_RESULTAT),
                    indexEleve + 1,
                    colonneChamp + 1);
                eleve.positionnerSuivant();
                colonneChamp += 2;
            }
        }

        //Paginer
        Vector pages =
            tableau.mettreEnPage(
                24,
                NB_COLONNES_PAR_PAGE);

        //A la fin 

        if (pages.size() != 0)
        {

            // pages is empty when no student row exists, and then no summary is added. The summary
            // is written on a new row just past the last page's rows. The overall score and
            // percentage take the last two columns, and the label, extensible in width, spans the
            // empty columns between them; on an 8-column page the label covers columns 0 to 5.
            Tableau dernierePage = (Tableau) pages.elementAt(pages.size() - 1);
            int nbLignes = dernierePage.getNbLignes();
            cellule = new Cellule(RECAPITULATIF, FORMAT_RECAPITULATIF);
            cellule.setExtensibleEnLargeur();
            dernierePage.ajouterCellule(cellule, nbLignes, COLONNE_NOM);
            resultat =
                formaterScore(
                    item.getMoyenChamp(),
                    item.getNombreItemChamp());
            Cellule cellule1 = new Cellule(resultat, FORMAT_RESULTAT);
            dernierePage.ajouterCellule(cellule1, nbLignes, dernierePage.getNbColonnes() - 2);
            resultat = 
                formaterPourcentage(item.getPourcentageChamp());
            Cellule cellule2 = new Cellule(resultat, FORMAT_RESULTAT);
            dernierePage.ajouterCellule(cellule2, nbLignes, dernierePage.getNbColonnes() - 1);

            // The same three Cellule instances also go on a new last row of the unsplit table, so
            // the exported full table carries the summary too.
            int nbLignesTableau = tableau.getNbLignes();
            tableau.ajouterCellule(
                cellule,
                nbLignesTableau,
                COLONNE_NOM);
            tableau.ajouterCellule(
                cellule1,
                nbLignesTableau,
                tableau.getNbColonnes() - 2);
            tableau.ajouterCellule(
                cellule2,
                nbLignesTableau,
                tableau.getNbColonnes() - 1);
        }

        exporterTableau(tableau);
        exporterTableaux(pages);
        return pages;
    }
}
