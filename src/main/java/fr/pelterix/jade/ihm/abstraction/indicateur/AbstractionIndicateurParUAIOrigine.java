/*
 * Builds, for each school of origin, per-student and per-discipline percentages of answers
 * matching the filter on items with no "A" answer, grouped by champ. calculer runs the base-class
 * loading steps, groups students by their previous school in grouperParUAI, then calculerResultats
 * walks every school, every discipline and every student, filling mResultatsParUAI and, on the
 * first productive pass, mChampsParDiscipline with the column names. The per-student percentage
 * lists are appended in the same champ key order as those names, with the discipline total last,
 * so the two tables must be read together through getResultats and getChamps.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.Item;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AbstractionIndicateurParUAIOrigine extends AbstractionIndicateur_A
{
    private static final String NOM_INDICATEUR = "R\u00E9sultats individuels des \u00e9l\u00E8ves arrivant d'un m\u00EAme \u00E9tablissement";

    /**
     * Students keyed by their previous school, each value a Vector in the order of mEleves;
     * rebuilt by grouperParUAI on every calculer.
     */
    private Hashtable mElevesParUAI;
    /**
     * For each school, a Vector with one ResultatsDisciplineChamp per discipline, in the key order
     * of mItemsTriesParChamp.
     */
    private Hashtable mResultatsParUAI;
    /**
     * Column names per discipline: the champ names followed by "Total", filled only while the
     * first school is processed.
     */
    private Hashtable mChampsParDiscipline;

    public AbstractionIndicateurParUAIOrigine(DonneesParametrage inConfiguration)
    {
        super(inConfiguration);

        setNom(NOM_INDICATEUR);
    }

    /**
     * Steps run in this order because grouperParUAI reads mEleves and calculerResultats reads the
     * sorted items, answers, filter and item index built by the earlier calls; the absent-student
     * counter is forced to zero afterwards, so this indicator always reports no absentees whatever
     * the earlier steps counted.
     */
    protected void calculer()
    {
        // On récupère les items
        getItems(true);

        // On trie les items par champ
        trierParChamp();

        // On récupère les réponses des élèves
        getEleves();
        getResultatEleves(true);

        // On trie les réponses des élèves par rapport aux items triés
        trierEleves();

        // On trie les élèves par UAI
        grouperParUAI();

        // On reconstruit le filtre
        getFiltre();

        // On calcule les résultats
        calculerResultats();

        // On annule le compteur d'élèves absents
        mNombreElevesAbsents = 0;
    }

    /**
     * Per-champ value is the share of filtered answers among the champ's items, or -1 when the
     * student has any "A" in it; the student total and discipline average only count students with
     * no "A" anywhere in the discipline.
     */
    private void calculerResultats()
    {
        // Result tables are recreated on each call, so a second calculer replaces rather than adds
        // to earlier results.
        mDisciplines = new Vector();
        mChampsParDiscipline = new Hashtable();
        mResultatsParUAI = new Hashtable();

        Champ vChampItem = null;
        Item vItem = null;
        UAIOrigine vUAI = null;
        Eleve vEleve = null;
        Enumeration vDisciplines = null;
        Vector vEleves = null;
        String[] vReponses = null;
        int vNombreItemsComplet = 0;
        int vNombreItemFiltre = 0;
        int vTotalItems = 0;
        int vNombreItemChamp = 0;
        int vNombreItemEleve = 0;
        int vNombreItemFiltreEleve = 0;
        Discipline vDiscipline = null;
        Hashtable vItemsChamp = null;
        Vector vItemChamp = null;
        int vBonusTotal = 0;
        float vMoyenne = 0.0F;
        float vMoyenneEleve = 0.0F;
        ResultatsDisciplineChamp vResultat = null;
        SyntheseChampEleve vChampEleve = null;

        Vector vChamps = null;

        // vPremierEleve marks the first student with answers, whose pass sums the discipline's
        // item count; vPremierPassage limits collection of discipline and champ names to the first
        // school.
        boolean vPremierEleve = true;
        boolean vPremierPassage = true;
        for (Enumeration vUAIEnum = mElevesParUAI.keys(); vUAIEnum.hasMoreElements();)
        {
            vUAI = (UAIOrigine) vUAIEnum.nextElement();

            vEleves = (Vector) mElevesParUAI.get(vUAI);

            for (vDisciplines = mItemsTriesParChamp.keys(); vDisciplines.hasMoreElements();)
            {
                // Pour chaque discipline
                vResultat = new ResultatsDisciplineChamp();

                // Counters restart for every discipline of every school, so the discipline average
                // below covers one school only.
                vPremierEleve = true;
                vNombreItemsComplet = 0;
                vNombreItemFiltre = 0;
                vTotalItems = 0;
                vBonusTotal = 0;

                // On en garde le nom pour l'afficher ultérieurement
                vDiscipline = (Discipline) vDisciplines.nextElement();
                if (vPremierPassage && !mDisciplines.contains(vDiscipline.getNom()))
                {
                    mDisciplines.addElement(vDiscipline.getNom());
                }

                // On récupère la liste des items classés par champs
                vItemsChamp = (Hashtable) mItemsTriesParChamp.get(vDiscipline);

                // Pour chaque élève
                for (int i = 0; i < vEleves.size(); i++)
                {
                    // On accède à ses réponses
                    vChampEleve = new SyntheseChampEleve();

                    vEleve = (Eleve) vEleves.elementAt(i);
                    vChampEleve.setNomEleve(vEleve.getNom());
                    vChampEleve.setPrenomEleve(vEleve.getPrenom());

                    // Students with no answer array are skipped entirely: no line in the result
                    // and no effect on the totals.
                    vReponses = (String[]) mReponsesEleves.get(vEleve);

                    if (vReponses != null)
                    {
                        // On parcourt la liste des noms de champs
                        vNombreItemFiltreEleve = 0;
                        vNombreItemEleve = 0;

                        // Champs are enumerated in the table's key order, the same order used when
                        // their names are stored, so each percentage lines up with its column.
                        for (Enumeration vChamp = vItemsChamp.keys(); vChamp.hasMoreElements();)
                        {

                            vChampItem = (Champ) vChamp.nextElement();
                            String vNomDuChamp = vChampItem.getNom();
                            if (vPremierPassage)
                            {
                                if (!mChampsParDiscipline.containsKey(vDiscipline))
                                {
                                    vChamps = new Vector();
                                    vChamps.addElement(vNomDuChamp);

                                    mChampsParDiscipline.put(vDiscipline, vChamps);
                                }
                                else
                                {
                                    if (!((Vector) mChampsParDiscipline.get(vDiscipline)).contains(vNomDuChamp))
                                    {
                                        ((Vector) mChampsParDiscipline.get(vDiscipline)).addElement(vNomDuChamp);
                                    }
                                }

                            }

                            // On collecte la liste d'items liée au nom de champ
                            vItemChamp = (Vector) vItemsChamp.get(vChampItem);

                            // Reset per champ, while vNombreItemFiltreEleve carries the running
                            // sum over the discipline.
                            vNombreItemFiltre = 0;

                            // Example: a champ of 4 items answered "A", "X", "X", "B" with filter
                            // {"X"} gives vAcquis 1 and vNombreItemFiltre 2.
                            int vTailleItem = vItemChamp.size();
                            if (vPremierEleve)
                            {
                                vTotalItems += vTailleItem;
                            }

                            int vAcquis = 0;

                            // Pour chaque item compris dans la liste
                            for (int j = 0; j < vTailleItem; j++)
                            {
                                // The answer array is indexed by the item's position in
                                // mItemEvaluation, so both must come from the same
                                // getResultatEleves call.
                                vItem = (Item) vItemChamp.elementAt(j);

                                // On récupère le code retour
                                if (vReponses[mItemEvaluation.indexOf(vItem)].equals("A"))
                                {
                                    vAcquis++;
                                }
                                else if (mFiltre.contains(vReponses[mItemEvaluation.indexOf(vItem)]))
                                {
                                    vNombreItemFiltre++;
                                }
                            }

                            // Items not answered "A"; summed into vNombreItemEleve, which equals
                            // vTotalItems only when the student has no "A" in the whole
                            // discipline.
                            vNombreItemChamp = vTailleItem - vAcquis;
                            if (vNombreItemChamp == 0)
                            {
                                vNombreItemChamp = 0;
                            }

                            vNombreItemEleve += vNombreItemChamp;

                            vNombreItemFiltreEleve += vNombreItemFiltre;

                            // With the example above vAcquis is 1, so the champ shows -1; with no
                            // "A" and 2 filtered out of 4 it shows 50.
                            if (vAcquis == 0)
                            {
                                vMoyenne = (float) vNombreItemFiltre / (float) vNombreItemChamp * 100;
                            }
                            else
                            {
                                vMoyenne = -1.0F;
                            }

                            vChampEleve.ajouterPourcentageChamp(formaterPourcentage(vMoyenne));
                        }

                        if (vPremierPassage)
                        {
                            if (!((Vector) mChampsParDiscipline.get(vDiscipline)).contains("Total"))
                            {
                                ((Vector) mChampsParDiscipline.get(vDiscipline)).addElement("Total");
                            }
                        }

                        // Only students with no "A" in any champ count toward the discipline
                        // average and get a total; e.g. 3 filtered out of 10 items gives 30.
                        if (vTotalItems == vNombreItemEleve)
                        {
                            vNombreItemsComplet++;

                            vBonusTotal += vNombreItemFiltreEleve;
                            vMoyenneEleve = (float) vNombreItemFiltreEleve / (float) vNombreItemEleve * 100;

                        }
                        else
                        {
                            // -1 marks a total that is not computed for this student.
                            vMoyenneEleve = -1.0F;
                        }
                        vChampEleve.ajouterPourcentageChamp(formaterPourcentage(vMoyenneEleve));

                        vResultat.ajouterResultatEleve(vChampEleve);

                        // Set only after a student with answers, so vTotalItems is summed once,
                        // from the first such student.
                        vPremierEleve = false;
                    }
                }
                // On calcule les moyennes de la discipline
                if (vTotalItems * vNombreItemsComplet == 0)
                {
                    // Avoids dividing by zero when no student qualified or the discipline has no
                    // items.
                    vMoyenne = -1.0F;
                }
                else
                {
                    // Example: 10 items, two qualifying students with 3 and 5 filtered answers
                    // give 8 / 20 * 100 = 40.
                    vMoyenne = (float) vBonusTotal / (vTotalItems * vNombreItemsComplet) * 100;
                }
                vResultat.setDiscipline(vDiscipline);
                vResultat.setMoyenneDiscipline(formaterPourcentage(vMoyenne));
                // On stocke le résultats
                if (!mResultatsParUAI.containsKey(vUAI))
                {
                    // First discipline for this school creates its Vector; later ones are appended
                    // in discipline order.
                    Vector vSynthese = new Vector();
                    vSynthese.addElement(vResultat);
                    mResultatsParUAI.put(vUAI, vSynthese);
                }
                else
                {
                    ((Vector) mResultatsParUAI.get(vUAI)).addElement(vResultat);
                }
            }

            if (vPremierPassage)
            {
                // Name collection stops only once some names were stored, so a first school whose
                // students all lack answers does not leave the tables empty.
                if (mChampsParDiscipline.size() > 0)
                {
                    vPremierPassage = false;
                }
            }
        }
    }

    /**
     * Students whose previous school is null are left out of every group and so of all results.
     */
    private void grouperParUAI()
    {
        mElevesParUAI = new Hashtable();

        Eleve vEleveTraite = null;
        for (int i = 0; i < mEleves.size(); i++)
        {
            vEleveTraite = (Eleve) mEleves.elementAt(i);
            UAIOrigine vUAI = vEleveTraite.getUAIPrecedant();

            if (vUAI != null)
            {
                if (mElevesParUAI.containsKey(vUAI))
                {
                    ((Vector) mElevesParUAI.get(vUAI)).addElement(vEleveTraite);
                }
                else
                {
                    Vector vEleves = new Vector();
                    vEleves.addElement(vEleveTraite);

                    mElevesParUAI.put(vUAI, vEleves);
                }
            }
        }
    }

    /**
     * Returns the live table; reinitialiser clears it, which also empties it for any caller still
     * holding it.
     */
    public Hashtable getResultats()
    {
        return mResultatsParUAI;
    }

    public Hashtable getChamps()
    {
        return mChampsParDiscipline;
    }

    /**
     * Clears then drops each table, so tables previously returned by getResultats or getChamps
     * become empty too; the base class is reset last.
     */
    public void reinitialiser()
    {
        if (mChampsParDiscipline != null)
        {
            mChampsParDiscipline.clear();
            mChampsParDiscipline = null;
        }

        if (mElevesParUAI != null)
        {
            mElevesParUAI.clear();
            mElevesParUAI = null;
        }

        if (mResultatsParUAI != null)
        {
            mResultatsParUAI.clear();
            mResultatsParUAI = null;
        }

        super.reinitialiser();
    }
}
