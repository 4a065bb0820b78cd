package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.outils.utilitaires.ManipulationTableau;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Indicator giving, per discipline, a histogram of students' percentage of answers in the filter,
 * in 10 bars of 10 points, plus the mean and median.
 */
public class AbstractionIndicateurRepartition extends AbstractionIndicateur_A
{
    private static final String NOM_INDICATEUR = "R\u00e9partition des \u00E9l\u00E8ves";
    private static final int NB_BARRES_HISTOGRAMME = 10;

    public AbstractionIndicateurRepartition(DonneesParametrage inConfiguration)
    {
        super(inConfiguration);

        setNom(NOM_INDICATEUR);
    }

    protected void calculer()
    {
        // On récupère les items
        getItems(true);

        // On récupère les réponses des élèves
        getEleves();
        getResultatEleves(false);

        // On reconstruit le filtre
        getFiltre();

        // On calcule les résultats
        calculerResultats();
    }

    private void calculerResultats()
    {
        // Pour chaque discipline
        for (Enumeration vDisciplines = mItems.keys(); vDisciplines.hasMoreElements();)
        {
            float[] vPoints = new float[NB_BARRES_HISTOGRAMME];

            // On initialise les barres de l'histogramme
            for (int i = 0; i < NB_BARRES_HISTOGRAMME; i++)
            {
                vPoints[i] = 0.0F;
            }

            // On en garde le nom pour l'afficher ultérieurement
            Discipline vDiscipline = (Discipline) vDisciplines.nextElement();

            // On récupère la liste des items associés
            Vector vItemsDiscipline = (Vector) mItems.get(vDiscipline);

            // Held as a float so the divisions below are not integer divisions.
            float vNombreItem = vItemsDiscipline.size();

            float vMoyenne = 0.0F;
            // One slot per student; every slot is filled because every key of mReponsesEleves is
            // visited.
            float[] vPourcentages = new float[mReponsesEleves.size()];
            int iNombreElevesTraites = 0;

            // On parcourt la liste des élèves
            for (Enumeration vEleves = mReponsesEleves.keys(); vEleves.hasMoreElements();)
            {
                // On accède à ses réponses
                Eleve vEleve = (Eleve) vEleves.nextElement();

                String[] vReponses = (String[]) mReponsesEleves.get(vEleve);

                vMoyenne = 0.0F;

                // Pour chaque item compris dans la liste
                for (int j = 0; j < vNombreItem; j++)
                {
                    Item vItem = (Item) vItemsDiscipline.elementAt(j);
                    // On récupère le code retour
                    if (mFiltre.contains(vReponses[mItemEvaluation.indexOf(vItem)]))
                    {
                        vMoyenne++;
                    }
                }

                // Bar index is the share times 10, truncated. Example: 7 of 20 items gives 0.35,
                // so bar 3.
                int iResultat = (int) (vMoyenne / vNombreItem * NB_BARRES_HISTOGRAMME);

                vPourcentages[iNombreElevesTraites++] = vMoyenne / vNombreItem * 100;

                // A full score gives index 10, which is folded into the last bar.
                if (iResultat == NB_BARRES_HISTOGRAMME)
                {
                    vPoints[NB_BARRES_HISTOGRAMME - 1]++;
                }
                else
                {
                    vPoints[iResultat]++;
                }
            }

            // Réajustement de la courbe par rapport au nombre élèves traités,
            // en pourcentage
            float vPourcents = 100.0f / mReponsesEleves.size();

            // Converts counts into percentages of all students. Example: with 25 students each
            // counts for 4.
            for (int j = 0; j < NB_BARRES_HISTOGRAMME; j++)
            {
                vPoints[j] = formaterPourcentage(vPourcents * vPoints[j]);
            }

            LigneRepartition nouvellesDonnees = new LigneRepartition();
            nouvellesDonnees.setDiscipline(vDiscipline.getNom());
            nouvellesDonnees.setNombreItem((int) vNombreItem);
            nouvellesDonnees.setPoints(vPoints);
            nouvellesDonnees.setMoyenne(formaterPourcentage(ManipulationTableau.calculerMoyenne(vPourcentages)));

            // The median needs sorted values; the mean was taken before sorting.
            ManipulationTableau.trier(vPourcentages);

            nouvellesDonnees.setMediane(formaterPourcentage(calculerMediane(vPourcentages)));

            // On stocke les donnees
            mDonnees.addElement(nouvellesDonnees);
        }
    }
}
