/*
 * Shows students against codes, placing each cell through the inherited grid-bag constraints
 * rather than through a Tableau. creerDescription prepares the panel and lets creerTitreTableau
 * write the header row at gridy 0. It then writes one row per student: the name, the first name
 * and one item count per code. Finally it queues a print object while the print list is below
 * mNombreImpression.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurSyntheseCode;
import fr.pelterix.jade.ihm.abstraction.indicateur.SyntheseCode;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * PresentationResultatSynthese
 */
public class PresentationResultatSyntheseCode extends PresentationIndicateur_A
{
    /*-----------------------------------------------------------------------
     Donnees membres
    -----------------------------------------------------------------------*/

    private static final String NOM = "Nom";
    private static final String PRENOM = "Pr\u00e9nom";

    /**
     * Nom and Prénom are added to the number of codes, so 5 codes give 7 columns.
     */
    private static final int TAILLE_TITRE_TABLEAU_FIXE = 2;

    private static final int ESPACEMENT = 0;

    /*-----------------------------------------------------------------------
     Constructeur
    -----------------------------------------------------------------------*/

    public PresentationResultatSyntheseCode(AbstractionIndicateurSyntheseCode AI)
    {
        super(AI);
        creerDescription();
    }

    /*-----------------------------------------------------------------------
     Methodes
    -----------------------------------------------------------------------*/

    protected void initialiserBandeau()
    {
        int indice = 0;
        // The first banner slot is set to null; the other three hold the evaluation, discipline
        // and field names.
        mBandeau[indice] = null;
        indice++;
        mBandeau[indice] = getNomEvaluation();
        indice++;
        mBandeau[indice] = getNomDiscipline();
        indice++;
        mBandeau[indice] = getNomChamp();
    }

    protected void creerDescription()
    {
        Vector donnees = mIndicateur.getDonnees();
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        donnerContraine(4);
        super.creerDescription(panel);
        // creerTitreTableau resets gridx and gridy to 0, so it must run before the rows, which
        // continue from the gridy it leaves advanced.
        creerTitreTableau();
        for (int indice = 0; indice < donnees.size(); indice++)
        {
            // mNombreLignes grows by one per student, on top of the one added for the header row.
            mNombreLignes++;
            SyntheseCode SC = (SyntheseCode) donnees.elementAt(indice);
            getContraintes().gridx = 0;
            String nomEleve;
            // A first name of exactly one space cuts the name with Utilitaire.tronque at 10 and
            // appends "...".
            if (SC.getPrenomEleve().equals(" "))
            {
                nomEleve =
                    new StringBuffer(
                        String.valueOf(
                            Utilitaire.tronque(SC.getNomEleve(), 10))).append(
                        "...").toString();
            }
            else
            {
                nomEleve = SC.getNomEleve();
            }
            ajouterDescription(nomEleve, true, false);
            getContraintes().gridx++;
            ajouterDescription(SC.getPrenomEleve(), true, false);
            // The student's code cursor is rewound first. Then one getNombreItem per code is read,
            // each followed by positionnerSuivant, donnerNombreCode times.
            SC.positionnerDebut();
            for (int indexCode = 0;
                indexCode
                    < ((AbstractionIndicateurSyntheseCode) mIndicateur).donnerNombreCode();
                indexCode++)
            {
                getContraintes().gridx++;
                ajouterDescription(SC.getNombreItem());
                SC.positionnerSuivant();
            }
            getContraintes().gridy++;
        }

        if (mListeImpressions.size() < mNombreImpression)
        {
            mListeImpressions.addElement(donneObjetAImprimer());
        }
    }

    protected void creerTitreTableau()
    {
        super.creerTitreTableau();
        Vector donneesEntete =
            ((AbstractionIndicateurSyntheseCode) mIndicateur).getCodes();
        setNombreColonnes(donneesEntete.size() + TAILLE_TITRE_TABLEAU_FIXE);
        // Only the header row gets a top inset of 16; the inset returns to ESPACEMENT before the
        // student rows.
        getContraintes().insets = new Insets(16, 0, 0, 0);
        getContraintes().gridx = 0;
        getContraintes().gridy = 0;
        ajouterDescription(NOM, true, false);
        getContraintes().gridx++;
        ajouterDescription(PRENOM, true, false);
        getContraintes().gridx++;
        for (int indice = 0; indice < donneesEntete.size(); indice++)
        {
            ajouterDescription((String) donneesEntete.elementAt(indice), true, true);
            getContraintes().gridx++;
        }
        mNombreLignes++;
        getContraintes().insets = new Insets(ESPACEMENT, 0, 0, 0);
        getContraintes().gridy++;
    }
}
