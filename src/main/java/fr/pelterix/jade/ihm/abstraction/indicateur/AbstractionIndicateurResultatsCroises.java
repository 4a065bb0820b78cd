/*
 * Compares, student by student, the filtered-answer rates on two item sets, each made of champs
 * and item groups, and counts students in a 21 by 21 grid of 5 percent steps. calculer loads set
 * one, saves the item index and student counters, loads set two, keeps the larger of each counter,
 * then calculerResultats builds the grid and stores each non-empty cell as an ElevesParResultat in
 * mDonnees. A student enters the grid only if they have answers for both sets and no "A" on any
 * item of either set. The discipline, champ and item-count fields filled along the way describe
 * the two axes for the display.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Introspection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AbstractionIndicateurResultatsCroises extends AbstractionIndicateur_A
{
    private static final String NOM_INDICATEUR = "R\u00E9sultats croisés de deux ensembles d'items";
    /**
     * Number of steps per axis; 100 / PRECISION = 5 gives the width of a step in percent, and
     * indices run from 0 to 20.
     */
    private static final int PRECISION = 20;

    /**
     * Discipline names of set one and set two, each joined by ManipulationChaine.concatener.
     */
    private String mDiscipline1;
    private String mDiscipline2;
    private String mChamp1;
    private String mChamp2;

    /**
     * The base class overwrites mItemEvaluation on each getResultatEleves call, so each set keeps
     * its own item index here for decoding its answer arrays.
     */
    private Vector mItemEvaluation1;
    private Vector mItemEvaluation2;

    /**
     * Item counts of the last student placed in the grid.
     */
    private int mNombreItem1;
    private int mNombreItem2;

    private Vector mChamps;

    public AbstractionIndicateurResultatsCroises(DonneesParametrage inConfiguration)
    {
        super(inConfiguration);
        setNom(NOM_INDICATEUR);
    }

    /**
     * getEleves and getFiltre run once and serve both sets; mItems is reset before each set is
     * loaded.
     */
    protected void calculer()
    {
        getEleves();
        getFiltre();

        // On récupère les items
        mItems = new Hashtable();
        // Set one merges its champ table with its item-group table; the second argument true below
        // selects set two.
        Hashtable vChamps1 = getItemsParChamp(false, false);
        ManipulationHashtable.associer(vChamps1, getItemParGroupeItems(false, false, false));

        setDiscipline1(ManipulationChaine.concatener(mDisciplines));

        // On récupère les réponses des élèves
        Hashtable vResultat1 = getResultatEleves(true);
        // Captured before the second load replaces mItemEvaluation.
        mItemEvaluation1 = mItemEvaluation;

        // Counters from the first load are saved because the second getResultatEleves call
        // overwrites them.
        int iNombreElevesNonPrisEnCompte = mNombreElevesNonPrisEnCompte;
        int iNombreElevesNonSaisie = mNombreElevesNonSaisie;
        int iNombreElevesAbsents = mNombreElevesAbsents;

        mItems = new Hashtable();
        Hashtable vChamps2 = getItemsParChamp(false, true);
        ManipulationHashtable.associer(vChamps2, getItemParGroupeItems(false, true, false));

        setDiscipline2(ManipulationChaine.concatener(mDisciplines));

        Hashtable vResultat2 = getResultatEleves(true);
        mItemEvaluation2 = mItemEvaluation;

        // Keeps the larger count of each kind from the two loads.
        if (mNombreElevesNonPrisEnCompte < iNombreElevesNonPrisEnCompte)
        {
            mNombreElevesNonPrisEnCompte = iNombreElevesNonPrisEnCompte;
        }
        if (mNombreElevesNonSaisie < iNombreElevesNonSaisie)
        {
            mNombreElevesNonSaisie = iNombreElevesNonSaisie;
        }
        if (mNombreElevesAbsents < iNombreElevesAbsents)
        {
            mNombreElevesAbsents = iNombreElevesAbsents;
        }

        // On calcule les résultats
        calculerResultats(vResultat1, vResultat2, vChamps1, vChamps2);

    }

    protected void calculerResultats(Hashtable inResultats1, Hashtable inResultats2, Hashtable inItems1, Hashtable inItems2)
    {
        // Cell [i][j] holds the names of students whose rates fall in step i for set one and step
        // j for set two.
        Vector[][] vResultats = new Vector[PRECISION + 1][PRECISION + 1];

        int[][] vOcurrence = new int[PRECISION + 1][PRECISION + 1];

        for (int i = 0; i <= PRECISION; i++)
        {
            for (int j = 0; j <= PRECISION; j++)
            {
                vOcurrence[i][j] = 0;
            }
        }

        Item vItem = null;

        Vector vListeItems1 = null;
        Vector vListeItems2 = null;

        int vNombreFiltre1 = 0;
        int vNombreFiltre2 = 0;
        int vNombreItems1 = 0;
        int vNombreItems2 = 0;

        Eleve vEleve = null;
        String[] vReponse1 = null;
        String[] vReponse2 = null;

        // Only students present in set one's results are examined.
        Enumeration enumEleves = inResultats1.keys();

        boolean vAcquis;
        // Element 0 of this description is compared with runtime class names to tell a Champ key
        // from an item group.
        Vector vDescriptionTotale = Introspection.construireDescriptionTotale(new Champ(), false);
        Vector vChamp1 = new Vector();
        Vector vChamp2 = new Vector();
        Vector vChamps1 = triChampGroupeItems(inItems1);
        Vector vChamps2 = triChampGroupeItems(inItems2);

        int iResultat1;
        int iResultat2;

        while (enumEleves.hasMoreElements())
        {
            vNombreFiltre1 = 0;
            vNombreItems1 = 0;
            vNombreFiltre2 = 0;
            vNombreItems2 = 0;

            // Shared by both sets: an "A" in either one excludes the student.
            vAcquis = false;

            vEleve = (Eleve) enumEleves.nextElement();

            vReponse1 = (String[]) inResultats1.get(vEleve);
            for (int i = 0; i < vChamps1.size(); i++)
            {
                Object vChampOuGroupe = vChamps1.elementAt(i);

                vListeItems1 = (Vector) inItems1.get(vChampOuGroupe);
                vNombreItems1 += vListeItems1.size();

                for (int j = 0; j < vListeItems1.size(); j++)
                {
                    vItem = (Item) vListeItems1.elementAt(j);

                    // Answer lookup uses set one's own item index, matching vReponse1.
                    String vReponse = vReponse1[mItemEvaluation1.indexOf(vItem)];
                    if (vReponse.equals("A"))
                    {
                        vAcquis = true;
                        // Leaves only the current item list; later lists are still read and their
                        // names still collected.
                        break;
                    }
                    else if (mFiltre.contains(vReponse))
                    {
                        vNombreFiltre1++;
                    }
                }

                // Names are collected for every student examined, including excluded ones, without
                // duplicates.
                if (vChampOuGroupe.getClass().getName().equals(vDescriptionTotale.elementAt(0)))
                {
                    if (!vChamp1.contains(((Champ) vChampOuGroupe).getNom()))
                    {
                        vChamp1.addElement(((Champ) vChampOuGroupe).getNom());
                    }
                }
                else if (!vChamp1.contains(((GroupeItems) vChampOuGroupe).getNom()))
                {
                    vChamp1.addElement(((GroupeItems) vChampOuGroupe).getNom());
                }
            }

            vReponse2 = (String[]) inResultats2.get(vEleve);
            // Students with no answers for set two are left out of the grid.
            if (vReponse2 != null)
            {
                for (int i = 0; i < vChamps2.size(); i++)
                {
                    Object vChampOuGroupe = vChamps2.elementAt(i);

                    vListeItems2 = (Vector) inItems2.get(vChampOuGroupe);
                    vNombreItems2 += vListeItems2.size();

                    for (int j = 0; j < vListeItems2.size(); j++)
                    {
                        vItem = (Item) vListeItems2.elementAt(j);

                        String vReponse = vReponse2[mItemEvaluation2.indexOf(vItem)];
                        if (vReponse.equals("A"))
                        {
                            vAcquis = true;
                            break;
                        }
                        else if (mFiltre.contains(vReponse))
                        {
                            vNombreFiltre2++;
                        }
                    }

                    if (vChampOuGroupe.getClass().getName().equals(vDescriptionTotale.elementAt(0)))
                    {
                        if (!vChamp2.contains(((Champ) vChampOuGroupe).getNom()))
                        {
                            vChamp2.addElement(((Champ) vChampOuGroupe).getNom());
                        }
                    }
                    else if (!vChamp2.contains(((GroupeItems) vChampOuGroupe).getNom()))
                    {
                        vChamp2.addElement(((GroupeItems) vChampOuGroupe).getNom());
                    }
                }

                if (!vAcquis)
                {
                    // Example: 7 filtered answers out of 9 items gives 77 percent, step 15; 9 out
                    // of 9 gives step 20.
                    iResultat1 = calculerPourcentage(vNombreFiltre1, vNombreItems1);
                    iResultat2 = calculerPourcentage(vNombreFiltre2, vNombreItems2);

                    vOcurrence[iResultat1][iResultat2]++;

                    if (vResultats[iResultat1][iResultat2] == null)
                    {
                        vResultats[iResultat1][iResultat2] = new Vector();
                    }

                    vResultats[iResultat1][iResultat2]
                               .addElement(new StringBuffer(String.valueOf(vEleve.getNom())).append(" ").append(vEleve.getPrenom())
                               .toString());
                }
            }

            // Item counts are only taken from students placed in the grid.
            if (!vAcquis && vReponse2 != null)
            {
                setNombreItem1(vNombreItems1);
                setNombreItem2(vNombreItems2);
            }
        }

        setChamp1(ManipulationChaine.concatener(vChamp1));
        setChamp2(ManipulationChaine.concatener(vChamp2));

        enregistrerDonnees(vOcurrence, vResultats);
    }

    /**
     * Splits the keys into Champ instances and others and passes both lists to
     * ManipulationHashtable.associer; the returned Vector sets the order in which
     * calculerResultats walks the keys.
     */
    private Vector triChampGroupeItems(Hashtable inListe)
    {
        Object vChampOuGroupe = null;
        Vector vGroupeItems = new Vector();
        Vector vChamps = new Vector();
        Vector vDescriptionChamp = Introspection.construireDescriptionTotale(new Champ(), false);

        for (Enumeration vEnum = inListe.keys(); vEnum.hasMoreElements();)
        {
            vChampOuGroupe = vEnum.nextElement();

            if (vChampOuGroupe.getClass().getName().equals(vDescriptionChamp.elementAt(0)))
            {
                vChamps.addElement(vChampOuGroupe);
            }
            else
            {
                vGroupeItems.addElement(vChampOuGroupe);
            }
        }

        return ManipulationHashtable.associer(vChamps, vGroupeItems);
    }

    /**
     * Maps a rate to a grid index from 0 to PRECISION by truncating to a multiple of 5 percent.
     */
    private int calculerPourcentage(int inNombreFiltre, int inNombreItems)
    {
        int vAffichage = 0;

        // Float division then truncation: 7 / 9 gives 77.
        vAffichage = (int) (((float) inNombreFiltre / inNombreItems) * 100);

        // Splitting into tens and units, 77 gives 70 and 7; the units round down to 5, giving 75,
        // then dividing by 5 gives 15.
        int vDizaine = (vAffichage / 10) * 10;

        vAffichage -= vDizaine;

        vAffichage = ((vAffichage / (100 / PRECISION)) * (100 / PRECISION)) + vDizaine;

        vAffichage /= (100 / PRECISION);

        return vAffichage;
    }

    /**
     * Enregistrement des données dans une classe de données.
     * 
     * @param inOcurrence
     *            le nombre d'élèves pour chaque couple de résultats
     * @param inEleves
     *            les noms des élèves pour chaque couple de résultats
     */
    private void enregistrerDonnees(int[][] inOcurrence, Vector[][] inEleves)
    {
        // On parcourt les couples de résultats
        for (int i = 0; i <= PRECISION; i++)
        {
            for (int j = 0; j <= PRECISION; j++)
            {
                if (inOcurrence[i][j] != 0)
                {
                    // Création de la classe objet
                    ElevesParResultat nouvellesDonnees = new ElevesParResultat();

                    // Turns the index back into a percentage, so step 15 is stored as 75.
                    nouvellesDonnees.setResultat1(i * (100 / PRECISION));
                    nouvellesDonnees.setResultat2(j * (100 / PRECISION));
                    nouvellesDonnees.setEleves(inEleves[i][j]);

                    // On stocke le résultat
                    mDonnees.addElement(nouvellesDonnees);
                }
            }
        }
    }

    public void setDiscipline1(String inDiscipline)
    {
        mDiscipline1 = inDiscipline;
    }

    public void setDiscipline2(String inDiscipline)
    {
        mDiscipline2 = inDiscipline;
    }

    public String getDiscipline1()
    {
        return mDiscipline1;
    }

    public String getDiscipline2()
    {
        return mDiscipline2;
    }

    public void setChamp1(String inChamp)
    {
        mChamp1 = inChamp;
    }

    public void setChamp2(String inChamp)
    {
        mChamp2 = inChamp;
    }

    public String getChamp1()
    {
        return mChamp1;
    }

    public String getChamp2()
    {
        return mChamp2;
    }

    public void setNombreItem1(int inNombreItem)
    {
        mNombreItem1 = inNombreItem;
    }

    public void setNombreItem2(int inNombreItem)
    {
        mNombreItem2 = inNombreItem;
    }

    public int getNombreItem1()
    {
        return mNombreItem1;
    }

    public int getNombreItem2()
    {
        return mNombreItem2;
    }

    /**
     * mItemEvaluation2 is the same Vector as the base class's last mItemEvaluation, so removing
     * its elements here also empties that one before the base reset runs.
     */
    public void reinitialiser()
    {
        mDiscipline1 = null;
        mDiscipline2 = null;
        mChamp1 = null;
        mChamp2 = null;

        if (mChamps != null)
        {
            mChamps.removeAllElements();
            mChamps = null;
        }

        if (mItemEvaluation1 != null)
        {
            mItemEvaluation1.removeAllElements();
            mItemEvaluation1 = null;
        }

        if (mItemEvaluation2 != null)
        {
            mItemEvaluation2.removeAllElements();
            mItemEvaluation2 = null;
        }

        super.reinitialiser();
    }
}
