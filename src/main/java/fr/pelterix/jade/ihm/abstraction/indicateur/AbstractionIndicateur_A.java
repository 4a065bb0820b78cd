/*
 * Computes the data behind school assessment indicators: from the parameters in DonneesParametrage
 * it gathers the students of the selected groups, the items of the chosen disciplines, champs or
 * item groups, and each student's coded answers, then counts how many answers fall into each
 * filter of code values per item. An item loader fills mItems, which getItemEvaluation flattens
 * into mItemEvaluation; an item's position there indexes every answer array and count matrix,
 * while mLienItemProtocole maps each protocol to the item list that lines up with the characters
 * of its stored answer codes. Counts per class, per group and for the whole establishment are
 * first looked up as stored References and Absents records and, when missing or inconsistent,
 * recomputed from students and written back. calculer, empty here and called by the constructor,
 * is the hook subclasses override; item loaders must run before the answer and count methods.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Code;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.CodePossible;
import fr.pelterix.jade.metier.referentiel.Competence;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.Sequence;
import fr.pelterix.jade.metier.utilisateur.Absents;
import fr.pelterix.jade.metier.utilisateur.References;
import fr.pelterix.jade.metier.utilisateur.Reponses;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.ManipulationTableau;
import fr.pelterix.outils.utilitaires.Util;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * Nom : AbstractionIndicateur
 *
 * Type : Entité
 *
 * Rôle : Classe mère de tous les indicateurs pouvant être affichés
 */
public abstract class AbstractionIndicateur_A {

    /**
     * Index into Canonisation.DESCRIPTION_CODE of the descriptor table that trouverCodes passes to
     * Persistance.donnerListeObjets.
     */
    protected static final int DESCRIPTEUR_OBJET = 1;

    protected static final String TOTAL = "Total";
    protected static final String NE_PAS_UTILISER = "nePasUtiliser";

    /**
     * Answer code that getResultatEleve treats as making a student's answers incomplete; such
     * students are counted by mNombreElevesReponseIncomplete and, when kept, go to the absent
     * lists instead of the filter counts.
     */
    protected static final String REPONSE_A = "A";
    /**
     * Answer code that makes getResultatEleve return null for the student in both modes, without
     * touching the incomplete counter.
     */
    protected static final String NON_RENSEIGNEE = "*";

    protected static final int ITEM = 0;
    protected static final int REPONSE = 1;
    public static final float POURCENTAGE_NULL = -1;
    public static final int SCORE_NULL = 0;

    /**
     * Positions in the filter Vector returned by DonneesParametrage.getFiltre: element TYPE_FILTRE
     * holds an Integer filter type and element VALEURS_FILTRE a String[] of code values.
     */
    private static final int TYPE_FILTRE = 0;
    private static final int VALEURS_FILTRE = 1;
    /**
     * Filter type whose label is built from the chosen values instead of read from LABELS_FILTRES;
     * the three lower types index LABELS_FILTRES and line up with the rows of FILTRES.
     */
    private static final int AUTRES = 3;
    /**
     * Labels indexed by the detail level from DonneesParametrage.getDetail, in the order of CHAMP,
     * COMPETENCE and COMPOSANTE.
     */
    private static final String[] LABELS_NIVEAU_DETAIL = {"Champ", "Compétence", "Composante"};
    protected static final int CHAMP = 0;
    protected static final int COMPETENCE = 1;
    protected static final int COMPOSANTE = 2;

    private static final String[] LABELS_FILTRES = {"1 ou 2", "0 ou 9", "Tous sauf 1 et 2", "Autres"};
    /**
     * Predefined sets of code values, one row per filter type below AUTRES; every value is a
     * single digit so encoderFiltre can map it to a position.
     */
    protected static final String[][] FILTRES = {
            {"1", "2"},
            {"0", "9"},
            {"3", "4", "5", "6", "7", "8", "9", "0"}};
    /**
     * Length of an encoded filter string: one position per digit from 0 to 9.
     */
    private static final int NB_VALEUR_FILTRE = 10;
    /**
     * Separator between per-item counts in a stored cumul string, e.g. "5;0;12".
     */
    private static final String SEPARATEUR_VALEUR = ";";
    /**
     * Filter vector holding only REPONSE_A, filled once in the static block.
     */
    protected static final Vector FILTRE_A;
    /**
     * Shared UAI instance used with the evaluation name as the key of establishment-wide
     * References records.
     */
    public static final UAI UAI_FACTICE = new UAI();
    /**
     * Pattern with exactly one decimal digit, applied to mFormat in the constructor.
     */
    private static final String FORMAT = "0.0";

    static {
        FILTRE_A = new Vector(1);
        FILTRE_A.addElement(REPONSE_A);
    }

    public String mNomIndicateur;

    /**
     * Display data for the indicator, handed out by reference through getDonnees and emptied by
     * reinitialiser.
     */
    protected Vector mDonnees;

    protected DonneesParametrage mDonneesParametrage;

    /**
     * Counters set by getResultatEleves: mEffectif counts every student examined and mPresents
     * those whose answer array was returned.
     */
    protected int mEffectif;
    protected int mPresents;
    /**
     * Names of the disciplines that contributed items, rebuilt by the item loaders without
     * duplicates.
     */
    protected Vector mDisciplines;

    /**
     * Students under study, set by getEleves; mIndiceGroupeEleve runs parallel to it.
     */
    protected Vector mEleves;
    /**
     * Selected student groups from the parameters; a group index equal to its length means no
     * selected group.
     */
    protected Object[] mGroupes;
    /**
     * Distinct classes of the selected groups, built by getClassesDesGroupes; its indices address
     * mNombreEleveClasse and mResultatEleveAbsentClasse.
     */
    private Vector mClasses;
    private int[] mNombreEleveClasse;
    protected int[] mNombreEleveGroupes;
    protected int mNombreEleveEtablissement;
    /**
     * Student to answer array (String[] indexed like mItemEvaluation), holding only students whose
     * array was returned.
     */
    protected Hashtable mReponsesEleves;
    protected int mNombreElevesReponseIncomplete;
    protected int mNombreElevesNonPrisEnCompte;
    protected Vector mFiltre;
    /**
     * Answer arrays containing REPONSE_A, kept per group, for the establishment and per class;
     * they feed the Absents records and the ...AbsentSelonFiltre methods.
     */
    protected Vector[] mResultatEleveAbsentGroupe;
    protected Vector mResultatEleveAbsentEtablissement;
    protected Vector[] mResultatEleveAbsentClasse;
    /**
     * Item lists keyed by Discipline, Champ or GroupeItems depending on which loader filled it;
     * getItemEvaluation flattens its values.
     */
    protected Hashtable mItems;
    /**
     * Protocol to the item list returned by ManipulationChaine.trier; the j-th character of a
     * protocol's answer codes belongs to the j-th item of this list.
     */
    protected Hashtable mLienItemProtocole;
    /**
     * Flattened evaluation items; an item's position here is its slot in every answer array and
     * its row in every count matrix.
     */
    protected Vector mItemEvaluation;
    protected int mNbItemsEvaluation;
    /**
     * Discipline to a table of champ to items, built by trierParChamp; mItemsTriesParCompetence
     * adds a competence level under each champ.
     */
    protected Hashtable mItemsTriesParChamp;
    protected Hashtable mItemsTriesParCompetence;
    /**
     * Group index of each student in mEleves, set by grouperElevesParGroupe.
     */
    protected int[] mIndiceGroupeEleve;
    /**
     * Each selected group mapped to its students, direct and through classes, filled by
     * getGroupesEtEleves.
     */
    protected Hashtable mGroupesChoisis;
    /**
     * Champ to the discipline of the exercise that first supplied an item for it, filled only when
     * getItemsParChamp is asked for the link.
     */
    protected Hashtable mLienChampDiscipline;
    protected Vector mCode;
    /**
     * GroupeItems to the discipline of the first exercise of the first sequence of its protocol.
     */
    protected Hashtable mLienGroupeItemsDiscipline;
    /**
     * Derived in getResultatEleves from the incomplete-answer counter and the gap between
     * mEffectif and mPresents.
     */
    protected int mNombreElevesAbsents;
    protected int mNombreElevesNonSaisie;

    // paramètres de séquence
    protected int[] mSequence;
    protected int mNumeroSequence;

    /**
     * The English locale keeps the decimal separator a dot, so formatted text parses back through
     * Float.valueOf in formaterPourcentage.
     */
    private DecimalFormat mFormat = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);

    /**
     * Sets up empty containers, then calls calculer last; an override of calculer runs before the
     * subclass's own field initializers and constructor body, so it must not rely on them.
     */
    public AbstractionIndicateur_A(DonneesParametrage pDonneesParametrage) {

        mFormat.applyPattern(FORMAT);

        mDonneesParametrage = pDonneesParametrage;
        mDonnees = new Vector();
        mDisciplines = new Vector();
        mFiltre = new Vector(1);
        mItems = new Hashtable();
        mLienItemProtocole = new Hashtable();
        mLienGroupeItemsDiscipline = new Hashtable();
        mItemEvaluation = new Vector();

        calculer();
    }

    /**
     * Hook called from the constructor; does nothing here.
     */
    protected void calculer() {

    }

    /**
     * Donne le nom de l'indicateur.
     *
     * @param pNom Nom de l'indicateur.
     */
    public void setNom(String pNom) {

        mNomIndicateur = pNom;
    }

    /**
     * Retourne le nom de l'indicateur.
     */
    public String getNom() {

        return mNomIndicateur;
    }

    /**
     * Retourne le nom de l'académie.
     */
    public String getAcademie() {

        // Reads the global Contexte UAI, not the parameters, as the next three getters and
        // getEffectifEtablissement also do.
        return Contexte.getUAI().getAcademie().getLibelleLong();
    }

    /**
     * Retourne le nom du département.
     */
    public String getDepartement() {

        return Contexte.getUAI().getDepartement().getNom();
    }

    /**
     * Retourne le nom de l'UAI.
     */
    public String getNomUAI() {

        return Contexte.getUAI().getEtablissement();
    }

    /**
     * Retourne le code RNE de l'UAI.
     */
    public String getRNEUAI() {

        return Contexte.getUAI().getCodeUAI();
    }

    /**
     * Retourne le nom de l'évaluation.
     */
    public String getNomEvaluation() {

        return ((Evaluation) mDonneesParametrage.getEvaluation()).getNom();
    }

    /**
     * Retourne les noms des champs sélectionnés.
     */
    public Vector getNomChamp() {

        // Champ names come first, then item group names, each in parameter order.
        Vector nom = new Vector();
        Object[] obj = mDonneesParametrage.getChamps();

        for (int i = 0; i < obj.length; i++) {
            nom.addElement(((Champ) obj[i]).getNom());
        }

        obj = mDonneesParametrage.getGroupeItems();

        for (int i = 0; i < obj.length; i++) {
            nom.addElement(((GroupeItems) obj[i]).getNom());
        }

        return nom;
    }

    /**
     * Retourne libellé du filtre utilisé.
     */
    public String getNomFiltre() {

        // For the AUTRES type the loop builds the chosen values joined with commas, e.g. {"4","7"}
        // gives "4,7," before enleverDernierCaractere; the other types return the LABELS_FILTRES
        // entry at that index.
        Vector vFiltre = mDonneesParametrage.getFiltre();
        int filtre = ((Integer) vFiltre.elementAt(TYPE_FILTRE)).intValue();
        String label = new String();

        if (filtre == AUTRES) {

            String[] f = (String[]) vFiltre.elementAt(VALEURS_FILTRE);

            for (int i = 0; i < f.length; i++) {

                label = label + f[i] + ",";
            }

            return ManipulationChaine.enleverDernierCaractere(label);
        }

        return LABELS_FILTRES[filtre];
    }

    /**
     * Retourne le niveau de détail de l'affichage des résultats.
     */
    public String getNiveauDetail() {

        // getDetail must return CHAMP, COMPETENCE or COMPOSANTE; any other value throws
        // ArrayIndexOutOfBoundsException.
        return LABELS_NIVEAU_DETAIL[mDonneesParametrage.getDetail()];
    }

    /**
     * Retourne les noms des groupes d'élèves sélectionnés.
     */
    public Vector getNomGroupeEleve() {

        Vector nom = new Vector();
        Object[] obj = mDonneesParametrage.getGroupeEleves();

        for (int i = 0; i < obj.length; i++) {
            nom.addElement(((GroupeEleves) obj[i]).getNom());
        }

        return nom;
    }

    /**
     * Retourne l'effectif de l'établissement.
     */
    public int getEffectifEtablissement() {

        return Contexte.getUAI().getEffectif();
    }

    /**
     * Retourne l'effectif du groupe d'élèves.
     */
    public int getEffectifGroupeEleve() {

        // Value of mEffectif as last set by getResultatEleves or setEffectif.
        return mEffectif;
    }

    /**
     * Reset by both getResultatEleves and getResultatElevesSelonFiltres, so it reflects whichever
     * of them ran last.
     */
    public int getNombreElevesReponseIncomplete() {
        return mNombreElevesReponseIncomplete;
    }

    public int getNombreElevesNonPrisEnCompte() {
        return mNombreElevesNonPrisEnCompte;
    }

    /**
     * Donne l'effectif.
     *
     * @param pEffectif Effectif.
     */
    public void setEffectif(int pEffectif) {

        mEffectif = pEffectif;
    }

    /**
     * Retourne l'effectif des présents.
     */
    public int getPresents() {

        return mPresents;
    }

    /**
     * Donne le nombre d'élèves présents.
     */
    public void setPresents(int pPresents) {

        mPresents = pPresents;
    }

    /**
     * Retourne les noms des disciplines sélectionnées.
     */
    public Vector getNomDiscipline() {

        return mDisciplines;
    }

    /**
     * Retourne l'ordre utilisé (toujours une chaîne vide).
     */
    public String getOrdre() {

        return new String();
    }

    /**
     * Retourne les données permettant d'afficher les indicateurs.
     */
    public Vector getDonnees() {

        return mDonnees;
    }

    /**
     * Donne les données qui permettent d'afficher les indicateurs
     */
    public void setDonnees(Vector pDonnees) {

        mDonnees = pDonnees;
    }

    /**
     * Détermine la liste des élèves concernés.
     */
    protected void getEleves() {

        // Fills mGroupes first so it is set whichever branch runs. An explicit student list in the
        // parameters wins over group membership; it is walked from the end and duplicates are
        // dropped, so mEleves holds each student once in reverse parameter order.
        Object[] obj = mDonneesParametrage.getEleves();

        getGroupe();

        if (obj != null) {

            mEleves = new Vector(obj.length);

            for (int i = obj.length - 1; i >= 0; i--) {

                if (!mEleves.contains(obj[i])) {
                    mEleves.addElement(obj[i]);
                }
            }
        }
        else {

            // No explicit list: every student reachable from the selected groups.
            mEleves = getEleves(mGroupes);
        }
    }

    /**
     * For each group, gathers the students linked to it directly and the students of each class
     * linked to it, merged through ajouterNouveauElements; a null array gives an empty vector.
     */
    private Vector getEleves(Object[] objs) {

        /* ELEVES */
        Eleve eleve = new Eleve();
        Vector listeEleves;
        Vector eleves = new Vector();
        Classe classe = new Classe();
        Vector listeClasses;

        if (objs != null) {

            for (int i = objs.length - 1; i >= 0; i--) {

                GroupeEleves groupeEleves = (GroupeEleves) objs[i];

                listeEleves = Persistance.donnerListeObjetsNN(groupeEleves, eleve);

                ManipulationHashtable.ajouterNouveauElements(eleves, listeEleves);

                // Classes of the group; their students are added too, since membership can come
                // through a class.
                listeClasses = Persistance.donnerListeObjetsNN(groupeEleves, classe);

                for (int j = listeClasses.size() - 1; j >= 0; j--) {

                    ManipulationHashtable.ajouterNouveauElements(eleves, Persistance.select(listeClasses.elementAt(j), eleve));
                }
            }
        }
        eleve = null;
        listeEleves = null;
        classe = null;
        listeClasses = null;
        return eleves;
    }

    /**
     * Retourne pour chaque élève les réponses aux items.
     *
     * @return Une hashtable indexée à l'aide des élèves contenant la liste des réponses de chaque élève.
     */
    protected Hashtable getResultatEleves() {

        return getResultatEleves(false);
    }

    /**
     * Resets the counters, rebuilds mItemEvaluation from mItems, then asks getResultatEleve for
     * each student. Example with 10 students of whom 3 get null, 2 of them because of REPONSE_A,
     * without pToutLesItems: mNombreElevesNonPrisEnCompte is 3, mNombreElevesAbsents 2 and
     * mNombreElevesNonSaisie 1.
     */
    protected Hashtable getResultatEleves(boolean pToutLesItems) {

        mReponsesEleves = new Hashtable();
        mEffectif = 0;
        mPresents = 0;
        mNombreElevesReponseIncomplete = 0;
        mNombreElevesAbsents = 0;

        // Must run before the loop: getResultatEleve sizes and indexes its array with
        // mItemEvaluation.
        getItemEvaluation();

        for (int i = mEleves.size() - 1; i >= 0; i--) {

            Eleve eleve = (Eleve) mEleves.elementAt(i);
            String[] r = getResultatEleve(eleve, pToutLesItems);

            // Every student is first counted as present, then taken back when no array is
            // returned.
            mEffectif++;
            mPresents++;

            if (r == null) {

                mPresents--;
            }
            else {
                mReponsesEleves.put(eleve, r);
            }

        }

        // With pToutLesItems, students with REPONSE_A still get an array and count as present, so
        // the absent count is the incomplete counter and the non-entered count is just mEffectif
        // minus mPresents.
        if (pToutLesItems) {
            mNombreElevesNonSaisie = mEffectif - mPresents;
            mNombreElevesAbsents = mNombreElevesReponseIncomplete;
            mNombreElevesNonPrisEnCompte = mNombreElevesNonSaisie;
        } else {
            mNombreElevesNonPrisEnCompte = mEffectif - mPresents;
            mNombreElevesAbsents = mNombreElevesReponseIncomplete;
            mNombreElevesNonSaisie = mNombreElevesNonPrisEnCompte - mNombreElevesAbsents;
        }

        return mReponsesEleves;
    }

    /**
     * Retourne le résultat d'un élève.
     */
    protected String[] getResultatEleve(Eleve eleve) {

        return getResultatEleve(eleve, false);
    }

    /**
     * Retourne le résultat d'un élève, ou null si ses réponses ne sont pas complètes.
     *
     * @param eleve      L'élève
     * @param pToutItems Si vrai, les réponses 'A' sont acceptées et l'élève est compté comme ayant une réponse incomplète.
     */
    protected String[] getResultatEleve(Eleve eleve, boolean pToutItems) {

        /* RÉPONSES */
        Character charCourant;
        /* PROTOCOLES */
        String codes = new String();
        Vector items;
        /* EVALUATION */
        boolean presence_A = false;
        int scoreSuperieur_A = 0;

        // Each Reponses record carries one protocol and its codes string; the matching items come
        // from mLienItemProtocole, so an item loader must have run for this evaluation's
        // protocols.
        Vector reponse = Reponses.recupererReponses((Evaluation) mDonneesParametrage.getEvaluation(), eleve);
        // Slots follow mItemEvaluation; protocol items that are not evaluation items are skipped
        // but still consume their character position j.
        String[] scores = new String[mItemEvaluation.size()];

        for (int i = reponse.size() - 1; i >= 0; i--) {

            Reponses r = (Reponses) reponse.elementAt(i);
            Protocole p = r.getProtocole();

            codes = (String) r.getCodes();
            items = (Vector) mLienItemProtocole.get(p);

            for (int j = 0; j < items.size(); j++) {

                Item it = (Item) items.elementAt(j);

                if (mItemEvaluation.contains(it)) {

                    // Character j of codes belongs to item j of the protocol's item list.
                    charCourant = new Character(codes.charAt(j));

                    // Without pToutItems, the first REPONSE_A stops the student: counted as
                    // incomplete and excluded.
                    if (charCourant.toString().equals(REPONSE_A) && !pToutItems) {
                        mNombreElevesReponseIncomplete++;
                        return null;
                    }

                    // NON_RENSEIGNEE excludes the student whatever the mode, without touching the
                    // counter.
                    if (charCourant.toString().equals(NON_RENSEIGNEE)) {
                        return null;
                    }

                    // With pToutItems, REPONSE_A is stored in the array like any other code and
                    // only flagged.
                    if (charCourant.toString().equals(REPONSE_A)) {

                        presence_A = true;

                    }

                    scores[mItemEvaluation.indexOf(it)] = charCourant.toString();
                    // Counts filled slots; it must reach mItemEvaluation.size() for the array to
                    // be returned.
                    scoreSuperieur_A++;
                }
            }
        }

        // Example with pToutItems and three evaluation items coded "1", "A", "2": the array
        // {"1","A","2"} is returned and the counter rises by one, which is how
        // getResultatElevesSelonFiltres tells such students apart.
        if (presence_A) {
            mNombreElevesReponseIncomplete++;
        }

        // Null when some evaluation item got no code from any of the student's protocols.
        if (scoreSuperieur_A != mItemEvaluation.size()) {

            return null;
        }

        return scores;
    }

    /**
     * Copies the value array of the filter parameters into mFiltre; the filter type is not
     * consulted.
     */
    protected void getFiltre() {

        String[] f = null;
        Vector vFiltre = mDonneesParametrage.getFiltre();

        f = (String[]) vFiltre.elementAt(VALEURS_FILTRE);
        mFiltre = new Vector(f.length);

        for (int i = 0; i < f.length; i++) {
            mFiltre.addElement(f[i]);
        }
    }

    /**
     * Retourne une table des items indexée par discipline.
     */
    protected Hashtable getItems(boolean pFlagDiscipline) {

        /* PROTOCOLES */
        Protocole protocole = new Protocole();
        /* SEQUENCES */
        Sequence sequence = new Sequence();
        Vector sequences;
        /* EXERCICES */
        Exercice exercice = new Exercice();
        Vector exercices;
        Discipline discipline;
        /* ITEMS */
        Item item = new Item();
        Vector items = new Vector();
        Vector mDisciplinesChoisies;

        // Rebuilds mItems keyed by Discipline, mLienItemProtocole and mDisciplines by walking
        // protocols, their sequences, exercises and items. With pFlagDiscipline only the
        // disciplines chosen in the parameters are kept; without it every discipline of the
        // evaluation is.
        mLienItemProtocole = new Hashtable();
        mItems = new Hashtable();
        mDisciplines = new Vector();

        mDisciplinesChoisies = ManipulationHashtable.donnerTableauEnVecteur(mDonneesParametrage.getDisciplines());

        Vector protocoles = Persistance.donnerListeObjetsNN((Evaluation) mDonneesParametrage.getEvaluation(), protocole);

        Object dr = null;

        /* Boucle qui récupère les items des disciplines choisies */
        for (int i = protocoles.size() - 1; i >= 0; i--) {

            Protocole p = (Protocole) protocoles.elementAt(i);

            sequences = Persistance.select(p, sequence);

            // Collects every item of the protocol, procedure items included, so the list lines up
            // with the protocol's answer codes even though those items are kept out of mItems.
            Vector itemsDuProtocole = new Vector();
            exercices = new Vector();

            for (int j = sequences.size() - 1; j >= 0; j--) {

                ManipulationHashtable.associer(exercices, Persistance.donnerListeObjetsNN(sequences.elementAt(j), exercice));
            }

            for (int j = exercices.size() - 1; j >= 0; j--) {

                Exercice exerciceCourant = (Exercice) exercices.elementAt(j);
                discipline = exerciceCourant.getDiscipline();

                items = Persistance.donnerListeObjetsNN(exerciceCourant, item);

                ManipulationHashtable.associer(itemsDuProtocole, items);

                // On retire les items 'Procédures'.
                items = enleverItemProcedure(items);

                if (pFlagDiscipline) {
                    if (mDisciplinesChoisies.contains(discipline)) {
                        // A discipline met in several exercises or protocols gets the later items
                        // merged into its existing list through associer.
                        if (mItems.containsKey(discipline)) {
                            ManipulationHashtable.associer((Vector) mItems.get(discipline), items);
                        } else {
                            mItems.put(discipline, items);
                        }
                        if (!mDisciplines.contains(discipline.getNom())) {
                            mDisciplines.addElement(discipline.getNom());
                        }
                    }
                } else {

                    if (!mDisciplines.contains(discipline.getNom())) {
                        mDisciplines.addElement(discipline.getNom());
                    }

                    if (mItems.containsKey(discipline)) {
                        ManipulationHashtable.associer((Vector) mItems.get(discipline), items);
                    } else {
                        mItems.put(discipline, items);
                    }
                }
            }
            mLienItemProtocole.put(p, ManipulationChaine.trier(itemsDuProtocole));
        }

        protocole = null;
        sequence = null;
        sequences = null;
        exercice = null;
        exercices = null;
        discipline = null;
        item = null;
        items = null;
        mDisciplinesChoisies = null;
        dr = null;

        return mItems;
    }

    /**
     * Retourne une table des items indexée par champ.
     */
    protected Hashtable getItemsParChamp(boolean pLiaisonDiscipline) {

        return getItemsParChamp(pLiaisonDiscipline, false);
    }

    protected Hashtable getItemsParChamp(boolean pLiaisonDiscipline, boolean pUtiliserSecondaire) {

        return getItemsParChamp(pLiaisonDiscipline, pUtiliserSecondaire, true);
    }

    protected Hashtable getItemsParChamp(boolean pLiaisonDiscipline, boolean pUtiliserSecondaire, boolean pRetirerItemProcedure) {

        /* PROTOCOLES */
        Protocole protocole;
        /* SEQUENCES */
        Vector sequences;
        /* EXERCICES */
        Exercice exercice;
        Vector exercices;
        Discipline discipline;
        /* ITEMS */
        Item item;
        Vector items;
        /* CHAMPS */
        Champ champ;

        Vector mDisciplinesChoisies;
        Vector mChampsChoisis;
        Vector protocoles;

        // Only mDisciplines, mLienChampDiscipline and mLienItemProtocole are rebuilt; mItems is
        // not reset here, so champ entries add to whatever it already holds.
        mDisciplines = new Vector();
        mLienChampDiscipline = new Hashtable();

        // pUtiliserSecondaire switches to the second set of disciplines and champs from the
        // parameters.
        if (pUtiliserSecondaire) {
            mDisciplinesChoisies = ManipulationHashtable.donnerTableauEnVecteur(mDonneesParametrage.getDisciplines2());
            mChampsChoisis = ManipulationHashtable.donnerTableauEnVecteur(mDonneesParametrage.getChamps2());
        } else {
            mDisciplinesChoisies = ManipulationHashtable.donnerTableauEnVecteur(mDonneesParametrage.getDisciplines());
            mChampsChoisis = ManipulationHashtable.donnerTableauEnVecteur(mDonneesParametrage.getChamps());
        }

        mLienItemProtocole = new Hashtable();
        protocoles = Persistance.donnerListeObjetsNN((Evaluation) mDonneesParametrage.getEvaluation(), new Protocole());
        items = new Vector();

        /* Boucle qui récupère les items des disciplines choisies */
        for (int i = 0; i < protocoles.size(); i++) {

            protocole = (Protocole) protocoles.elementAt(i);

            sequences = Persistance.select(protocole, new Sequence());

            Vector itemsDuProtocole = new Vector();
            exercices = new Vector();

            for (int j = 0; j < sequences.size(); j++) {
                ManipulationHashtable.associer(exercices, Persistance.donnerListeObjetsNN(sequences.elementAt(j), new Exercice()));
            }

            for (int j = 0; j < exercices.size(); j++) {

                exercice = (Exercice) exercices.elementAt(j);

                discipline = exercice.getDiscipline();

                items = Persistance.donnerListeObjetsNN(exercice, new Item());
                // The protocol list receives every item before any filtering, keeping it aligned
                // with the answer codes.
                ManipulationHashtable.associer(itemsDuProtocole, items);

                // An item is kept only when its exercise's discipline and its own champ were both
                // chosen.
                if (mDisciplinesChoisies.contains(discipline)) {

                    // On retire les items 'Procédures'.
                    if (pRetirerItemProcedure) {
                        // With pRetirerItemProcedure false, procedure items go into mItems too.
                        items = enleverItemProcedure(items);
                    }

                    for (int h = 0; h < items.size(); h++) {

                        item = (Item) items.elementAt(h);

                        champ = item.getTriplet().getChamp();

                        if (mChampsChoisis.contains(champ)) {

                            if (!mDisciplines.contains(discipline.getNom())) {

                                mDisciplines.addElement(discipline.getNom());
                            }

                            // Champ lists grow item by item; mLienChampDiscipline records the
                            // discipline only when the champ entry is created, so a champ fed by
                            // two disciplines keeps the first one met.
                            if (mItems.containsKey(champ)) {
                                ((Vector) mItems.get(champ)).addElement(item);
                            } else {
                                Vector it = new Vector();
                                it.addElement(item);
                                mItems.put(champ, it);
                                if (pLiaisonDiscipline) {
                                    mLienChampDiscipline.put(champ, discipline);
                                }
                            }
                        }
                    }
                }
            }
            mLienItemProtocole.put(protocole, ManipulationChaine.trier(itemsDuProtocole));
        }

        protocole = null;
        sequences = null;
        exercice = null;
        exercices = null;
        discipline = null;
        item = null;
        items = null;
        champ = null;
        mDisciplinesChoisies = null;
        mChampsChoisis = null;
        protocoles = null;

        return mItems;
    }

    /**
     * Retourne une table des items indexée par groupe d'items.
     */
    protected Hashtable getItemParGroupeItems(boolean pLiaisonDiscipline, boolean pUtiliserSecondaire, boolean pRetirerItemProcedure) {

        /*ITEMS*/
        Vector items;
        /*GROUPES ITEMS*/
        Object[] gi;
        /*PROTOCOLES*/
        Protocole protocole;
        /*SEQUENCES*/
        Sequence sequence = new Sequence();
        Vector sequences;
        /*EXERCICES*/
        Exercice exercice = new Exercice();
        Vector exercices = new Vector();

        // Items come straight from each chosen GroupeItems; mItems and mDisciplines are added to,
        // not reset, and mLienItemProtocole is left as it is.
        if (pUtiliserSecondaire) {
            gi = mDonneesParametrage.getGroupeItems2();
        } else {
            gi = mDonneesParametrage.getGroupeItems();
        }

        items = new Vector();

        /*GROUPES ITEMS*/
        for (int i = 0; i < gi.length; i++) {

            items = Persistance.donnerListeObjetsNN(gi[i], new Item());

            // On retire les items 'Procédures'.
            if (pRetirerItemProcedure) {
                items = enleverItemProcedure(items);
            }

            mItems.put(gi[i], items);

            /*PROTOCOLES*/
            protocole = ((GroupeItems) gi[i]).getProtocole();
            // A group without protocol, or whose protocol has no sequence or no exercise in its
            // first sequence, adds items but no discipline.
            if (protocole != null) {

                sequences = Persistance.select(protocole, sequence);

                /*SEQUENCES*/
                if (sequences.size() > 0) {
                    // Only the first exercise of the first sequence decides the group's
                    // discipline.
                    exercices = Persistance.donnerListeObjetsNN(sequences.elementAt(0), exercice);

                    /*EXERCICES*/
                    if (exercices.size() > 0) {
                        if (pLiaisonDiscipline) {
                            mLienGroupeItemsDiscipline.put(gi[i], ((Exercice) exercices.elementAt(0)).getDiscipline());
                        }

                        if (!mDisciplines.contains(((Exercice) exercices.elementAt(0)).getDiscipline().getNom())) {
                            mDisciplines.addElement(((Exercice) exercices.elementAt(0)).getDiscipline().getNom());
                        }
                    }
                }
            }
        }

        gi = null;
        protocole = null;
        sequence = null;
        sequences = null;
        exercice = null;
        exercices = null;
        items = null;
        return mItems;
    }

    /**
     * Permet de trier le contenu d'une table de hachage en générant un vecteur.
     *
     * @param hTable Table de hachage contenant les informations à trier.
     */
    protected Vector trier(Hashtable hTable) {

        return ManipulationHashtable.trierSuivantCles(hTable);
    }

    /**
     * Permet de trier le contenu du tableau mEleve en triant dans l'ordre alphabétique suivant le
     * critère mEleve.mNom et en cas d'égalité suivant mEleve.mPrenom.
     */
    protected void trierEleves() {

        Eleve eleve1;
        Eleve eleve2;
        int resultat;

        // Bubble sort in place: after pass i the last i+1 positions hold their final students.
        // Ties on nom fall back to prenom, and students equal on both keep their relative order.
        for (int i = 0; i < mEleves.size() - 1; i++) {

            for (int j = 0; j < mEleves.size() - 1 - i; j++) {

                eleve1 = (Eleve) mEleves.elementAt(j);
                eleve2 = (Eleve) mEleves.elementAt(j + 1);

                resultat = (eleve1.getNom()).compareTo(eleve2.getNom());

                if (resultat > 0) {

                    // Swaps neighbours j and j+1 by removing and reinserting each one at its new
                    // index.
                    mEleves.removeElementAt(j);
                    mEleves.insertElementAt(eleve2, j);
                    mEleves.removeElementAt(j + 1);
                    mEleves.insertElementAt(eleve1, j + 1);
                }

                if (resultat == 0) {

                    if ((eleve1.getPrenom()).compareTo(eleve2.getPrenom()) > 0) {

                        mEleves.removeElementAt(j);
                        mEleves.insertElementAt(eleve2, j);
                        mEleves.removeElementAt(j + 1);
                        mEleves.insertElementAt(eleve1, j + 1);
                    }
                }
            }
        }
    }

    /**
     * Permet de trier le contenu de la table mItems par Champs.
     */
    protected void trierParChamp() {

        // Needs mItems keyed by Discipline, as getItems builds it; any other key type fails the
        // cast. Each discipline gets a table from champ to its items, in the order they appear in
        // the discipline's list.
        mItemsTriesParChamp = new Hashtable();
        Vector items;
        Item item;
        Enumeration e;
        Champ champ;
        Discipline discipline;
        Hashtable temp;
        Vector temp1;

        for (e = mItems.keys(); e.hasMoreElements();) {  // Tri par discipline

            discipline = (Discipline) e.nextElement();

            items = (Vector) mItems.get(discipline);
            temp = new Hashtable();

            for (int j = 0; j < items.size(); j++) {  // Tri par champ

                item = (Item) items.elementAt(j);
                champ = item.getTriplet().getChamp();

                if (temp.containsKey(champ)) {
                    ((Vector) temp.get(champ)).addElement(item);
                } else {
                    temp1 = new Vector();
                    temp1.addElement(item);
                    temp.put(champ, temp1);
                }
            }
            mItemsTriesParChamp.put(discipline, temp);
        }

        items = null;
        item = null;
        e = null;
        champ = null;
        discipline = null;
        temp = null;
        temp1 = null;
    }

    /**
     * Permet de trier le contenu de la table mItems par Compétences.
     */
    protected void trierParCompetence() {

        // Reads mItemsTriesParChamp, so trierParChamp must run first; each champ's items are split
        // further by competence, giving discipline to champ to competence to items.
        mItemsTriesParCompetence = new Hashtable();
        Vector items;
        Item item;
        Enumeration e2;
        Enumeration e;
        Competence competence;
        Champ champ;
        Discipline discipline;
        Hashtable temp;
        Hashtable temp2;
        Hashtable temp3;
        Vector temp1;

        for (e = mItemsTriesParChamp.keys(); e.hasMoreElements();) {  // Tri par discipline

            discipline = (Discipline) e.nextElement();

            temp = (Hashtable) mItemsTriesParChamp.get(discipline);
            temp3 = new Hashtable();

            for (e2 = temp.keys(); e2.hasMoreElements();) {  // Tri par champ

                champ = (Champ) e2.nextElement();

                items = (Vector) temp.get(champ);
                temp2 = new Hashtable();

                for (int j = 0; j < items.size(); j++) {  // Tri par competence

                    item = (Item) items.elementAt(j);
                    competence = item.getTriplet().getCompetence();

                    if (temp2.containsKey(competence)) {
                        ((Vector) temp2.get(competence)).addElement(item);
                    } else {
                        temp1 = new Vector();
                        temp1.addElement(item);
                        temp2.put(competence, temp1);
                    }
                }
                temp3.put(champ, temp2);
            }
            mItemsTriesParCompetence.put(discipline, temp3);
        }

        champ = null;
        items = null;
        item = null;
        e2 = null;
        e = null;
        competence = null;
        discipline = null;
        temp = null;
        temp2 = null;
        temp3 = null;
        temp1 = null;
    }

    /**
     * Génère le tableau mIndiceGroupeEleve qui associe à chaque élève son groupe d'appartenance.
     * Le résultat stocké dans ce tableau est l'indice mGroupe du groupe d'élève.
     */
    protected void grouperElevesParGroupe() {

        Eleve eleveCourant;
        Classe classeEleveCourant;
        int indiceGroupe;
        Vector listeGroupesEleveCourant;
        Vector listeGroupesClasseEleveCourant;
        GroupeEleves modeleGroupe = new GroupeEleves();
        Classe modeleClasse = new Classe();
        Eleve modeleEleve = new Eleve();

        // The key vectors built by Introspection are passed to donnerListeObjetsNN together with
        // the source object and the model of the objects to read.
        Vector cleGroupesClasse = Introspection.construireClesDescripteurObjet(modeleGroupe);
        Vector cleClasseEleve = Introspection.construireClesDescripteurObjet(modeleClasse);
        Vector cleElevesGroupe = Introspection.construireClesDescripteurObjet(modeleEleve);

        // classeOrigine caches class to group index once a class has matched a selected group;
        // classeTraite remembers classes that matched none, so their group lists are not read
        // again and each of their students is looked up individually.
        Hashtable classeOrigine = new Hashtable();
        Vector classeTraite = new Vector();

        mIndiceGroupeEleve = new int[mEleves.size()];

        for (int i = 0; i < mEleves.size(); i++) {

            eleveCourant = (Eleve) mEleves.elementAt(i);
            // Starts at mGroupes.length, the value kept when no selected group is found.
            indiceGroupe = mGroupes.length;
            classeEleveCourant = eleveCourant.getClasse();

            if (classeOrigine.containsKey(classeEleveCourant)) {

                indiceGroupe = ((Integer) classeOrigine.get(classeEleveCourant)).intValue();
            } else {

                if (!classeTraite.contains(classeEleveCourant)) {

                    listeGroupesClasseEleveCourant = Persistance.donnerListeObjetsNN(classeEleveCourant, modeleGroupe, cleClasseEleve, cleGroupesClasse);
                    boolean groupeTrouve = false;

                    // The first group of the class that appears in mGroupes wins; k is its index
                    // there.
                    for (int j = 0; j < listeGroupesClasseEleveCourant.size(); j++) {

                        for (int k = 0; k < mGroupes.length; k++) {

                            if (listeGroupesClasseEleveCourant.elementAt(j).equals(mGroupes[k])) {
                                indiceGroupe = k;
                                classeOrigine.put(classeEleveCourant, new Integer(indiceGroupe));
                                groupeTrouve = true;
                                break;
                            }
                        }
                        if (groupeTrouve) {
                            break;
                        }
                    }
                }

            }
            // Example: with three selected groups, a student whose class belongs to none of them
            // but who is personally in mGroupes[1] gets index 1; a student matching in neither way
            // keeps 3.
            if (indiceGroupe == mGroupes.length) {  // La classe n'appartient à aucun groupe choisi : recherche par élève.

                classeTraite.addElement(classeEleveCourant);
                listeGroupesEleveCourant = Persistance.donnerListeObjetsNN(mEleves.elementAt(i), modeleGroupe, cleElevesGroupe, cleGroupesClasse);

                boolean groupeTrouve = false;

                for (int j = 0; j < listeGroupesEleveCourant.size(); j++) {

                    for (int k = 0; k < mGroupes.length; k++) {

                        if (listeGroupesEleveCourant.elementAt(j).equals(mGroupes[k])) {
                            indiceGroupe = k;
                            groupeTrouve = true;
                            break;
                        }
                    }
                    if (groupeTrouve) {
                        break;
                    }
                }

            }
            mIndiceGroupeEleve[i] = indiceGroupe;
        }

        classeOrigine.clear();
        classeOrigine = null;
        classeTraite.removeAllElements();
        classeTraite = null;
        cleGroupesClasse.removeAllElements();
        cleClasseEleve.removeAllElements();
        cleElevesGroupe.removeAllElements();
        cleGroupesClasse = null;
        cleClasseEleve = null;
        cleElevesGroupe = null;
        eleveCourant = null;
        classeEleveCourant = null;
        listeGroupesEleveCourant = null;
        listeGroupesClasseEleveCourant = null;
    }

    /**
     * Retourne l'indice du groupe d'appartenance d'un élève dans le tableau mGroupe en connaissant son indice dans le tableau mEleve.
     *
     * @param indiceEleve L'indice de l'élève dans le tableau d'élèves.
     * @return L'indice du groupe de l'élève demandé.
     */
    protected int trouverIndiceGroupeAppartenanceEleve(int indiceEleve) {

        // Stored entries equal to mGroupes.length mean the student belongs to no selected group.
        int indice = mIndiceGroupeEleve[indiceEleve];

        return ((indice < 0 && indice > mGroupes.length) ? -1 : indice);
    }

    /**
     * Stocke dans une table de hachage appelée mGroupesChoisis chaque groupe d'élèves ainsi que la
     * liste des élèves le constituant.
     */
    protected void getGroupesEtEleves() {

        /*GROUPES*/
        Object[] obj;
        GroupeEleves groupeEleves;

        // Rebuilt on each call; students of classes linked to a group are merged into the group's
        // direct members.
        mGroupesChoisis = new Hashtable();

        obj = mDonneesParametrage.getGroupeEleves();

        for (int i = 0; i < obj.length; i++) {

            groupeEleves = (GroupeEleves) obj[i];

            Vector listeElevesCourants = Persistance.donnerListeObjetsNN(groupeEleves, new Eleve());
            Vector listeElevesClasse = Persistance.donnerListeObjetsNN(groupeEleves, new Classe());

            for (int j = 0; j < listeElevesClasse.size(); j++) {

                ManipulationHashtable.associer(listeElevesCourants, Persistance.select(listeElevesClasse.elementAt(j), new Eleve()));
            }

            mGroupesChoisis.put(groupeEleves, listeElevesCourants);
        }

        obj = null;
        groupeEleves = null;
    }

    /**
     * Retourne la médiane d'un tableau.
     */
    protected float calculerMediane(float[] tab) {

        // Reads the middle position or positions as given, without sorting, so the array must
        // already be ordered for a median. Examples: {1,3,5} gives 3, {1,2,4,7} gives (2+4)/2 = 3,
        // and an empty array gives 0.
        float mediane;
        int pair = 0;
        int taille = tab.length;

        if (taille == 0) {
            return (0);
        }

        if (taille % 2 == 0) {
            pair = 1;
        }

        if (pair != 0) {
            mediane = (tab[taille / 2 - 1] + tab[taille / 2]) / 2f;
        } else {
            mediane = tab[taille / 2];
        }

        return mediane;
    }

    /**
     * Stocke dans un vecteur mCode tous les codes possibles.
     */
    protected void trouverCodes() {

        Code code = new Code();
        Code c;

        Vector codes;
        Hashtable h = (Hashtable) Canonisation.DESCRIPTION_CODE.elementAt(DESCRIPTEUR_OBJET);

        // All Code records are read with the descriptor table at DESCRIPTEUR_OBJET and the last
        // one is dropped before the values are kept; an empty result makes removeElementAt throw
        // ArrayIndexOutOfBoundsException.
        codes = Persistance.donnerListeObjets(code, h);
        codes.removeElementAt(codes.size() - 1);
        mCode = new Vector();

        for (int i = 0; i < codes.size(); i++) {
            c = (Code) codes.elementAt(i);
            mCode.addElement(c.getValeur());
        }

        code = null;
        codes = null;
        c = null;
    }

    /**
     * Retourne les codes possibles d'un item.
     */
    public Vector trouverCodesPossibles(Item item) {

        // Values of the codes allowed for this item, in the order of its CodePossible records.
        Vector v = Persistance.select(item, new CodePossible());
        Vector c = new Vector();

        for (int i = 0; i < v.size(); i++) {
            c.addElement(((CodePossible) v.elementAt(i)).getCode().getValeur());
        }

        return c;
    }

    /**
     * Retirer les items 'Procédures'.
     */
    protected Vector enleverItemProcedure(Vector pItems) {

        // Builds a new vector; pItems itself is left unchanged.
        Vector r = new Vector();

        for (int i = 0; i < pItems.size(); i++) {

            Item item = ((Item) pItems.elementAt(i));

            if (!item.getItemProcedure()) {
                r.addElement(item);
            }
        }

        return r;
    }

    private GroupeEleves[] getGroupesNonSelectionnes() {

        int j = 0;
        GroupeEleves[] groupeNonSelectionne;
        // All groups of the evaluation minus the selected ones. The array is sized as the
        // difference, so every selected group must be among the evaluation's groups; e.g. 5 groups
        // with 2 selected gives 3 slots, filled from the end of the list.
        Vector groupeTotal = Persistance.donnerListeObjetsNN((Evaluation) mDonneesParametrage.getEvaluation(), new GroupeEleves());

        groupeNonSelectionne = new GroupeEleves[groupeTotal.size() - mGroupes.length];

        for (int i = groupeTotal.size() - 1; i >= 0; i--) {

            int k = mGroupes.length - 1;
            boolean trouve = false;

            while (k >= 0) {

                if (mGroupes[k].equals(groupeTotal.elementAt(i))) {

                    trouve = true;
                    break;
                }

                --k;
            }

            if (!trouve) {

                groupeNonSelectionne[j] = (GroupeEleves) groupeTotal.elementAt(i);
                j++;
            }
        }

        return groupeNonSelectionne;
    }

    /**
     * Distinct classes linked to one object, such as a group.
     */
    private Vector getClasses(Object objet) {

        Vector classes = new Vector();
        Vector classeBis;
        Classe mClasseCourante;

        classeBis = Persistance.donnerListeObjetsNN(objet, new Classe());

        for (int i = classeBis.size() - 1; i >= 0; i--) {

            mClasseCourante = (Classe) classeBis.elementAt(i);

            if (!classes.contains(mClasseCourante)) {
                classes.addElement(mClasseCourante);
            }
        }

        return classes;
    }

    /**
     * Distinct classes linked to any of the objects, skipping those already in pClassesADeduire;
     * null there means nothing to skip.
     */
    private Vector getClasses(Object[] objet, Vector pClassesADeduire) {

        Vector classes = new Vector();
        Vector classeBis;
        Classe mClasseCourante;
        Classe mClasse = new Classe();

        for (int i = objet.length - 1; i >= 0; i--) {

            classeBis = Persistance.donnerListeObjetsNN(objet[i], mClasse);

            for (int j = classeBis.size() - 1; j >= 0; j--) {

                mClasseCourante = (Classe) classeBis.elementAt(j);

                if (!classes.contains(mClasseCourante) && (pClassesADeduire == null || !pClassesADeduire.contains(mClasseCourante))) {
                    classes.addElement(mClasseCourante);
                }

            }
        }

        return classes;
    }

    /**
     * Students linked directly to the objects whose class is not in pClassesADeduire, which must
     * not be null here; students of those classes are counted through their class by the callers,
     * so leaving them out avoids counting them twice.
     */
    private Vector getEleves(Object[] objet, Vector pClassesADeduire) {

        Vector eleves = new Vector();
        Vector eleveBis;
        Eleve mEleveCourant;
        Eleve mEleve = new Eleve();
        Classe mClasse;

        for (int i = objet.length - 1; i >= 0; i--) {

            eleveBis = Persistance.donnerListeObjetsNN(objet[i], mEleve);

            for (int j = eleveBis.size() - 1; j >= 0; j--) {

                mEleveCourant = (Eleve) eleveBis.elementAt(j);

                mClasse = mEleveCourant.getClasse();

                if (!eleves.contains(mEleveCourant) && !pClassesADeduire.contains(mClasse)) {
                    eleves.addElement(mEleveCourant);
                }
            }
        }

        return eleves;
    }

    /**
     * Single-object form of the method above, used for one group.
     */
    private Vector getEleves(Object objet, Vector pClassesADeduire) {

        Vector eleves = new Vector();
        Vector eleveBis;
        Eleve mEleveCourant;
        Eleve mEleve = new Eleve();
        Classe mClasse;

        eleveBis = Persistance.donnerListeObjetsNN(objet, mEleve);

        for (int j = eleveBis.size() - 1; j >= 0; j--) {

            mEleveCourant = (Eleve) eleveBis.elementAt(j);

            mClasse = mEleveCourant.getClasse();

            if (!eleves.contains(mEleveCourant) && !pClassesADeduire.contains(mClasse)) {
                eleves.addElement(mEleveCourant);
            }
        }

        return eleves;
    }

    /**
     * Sums per-class counts over pClasses. For each class, stored References are tried first; when
     * missing or inconsistent, the class's students are counted and the result written back. Each
     * class's student count goes into mNombreEleveEtablissement and its absent answer arrays into
     * mResultatEleveAbsentEtablissement.
     */
    private int[][] getResultatSelonFiltres(Vector pClasses, Vector[] pFiltres) {

        Vector elevesClasse;
        int[] temp = new int[1];
        Eleve eleve = new Eleve();
        Vector absents;
        int[][] res = initialiserResultatSelonFiltres(pFiltres.length);
        int[] compteur = new int[pClasses.size()];

        for (int i = pClasses.size() - 1; i >= 0; i--) {

            absents = new Vector();
            temp = new int[1];
            // temp is a one-cell out parameter that receives the stored effectif.
            int[][] references = getReferencesSelonFiltre(pFiltres, ((Classe) pClasses.elementAt(i)).getNom(), ((Classe) pClasses.elementAt(i)).getUAI(), temp, absents);

            compteur[i] = temp[0];
            ManipulationHashtable.ajouterNouveauElements(mResultatEleveAbsentEtablissement, absents);

            // Null means no usable stored record: recount from the class's students and persist
            // the result under the class name and UAI.
            if (references == null) {

                Vector vAbsentsBis = new Vector();
                references = initialiserResultatSelonFiltres(pFiltres.length);
                elevesClasse = Persistance.select(pClasses.elementAt(i), eleve);
                compteur[i] = getResultatElevesSelonFiltres(elevesClasse, pFiltres, references, vAbsentsBis);
                ManipulationHashtable.ajouterNouveauElements(mResultatEleveAbsentEtablissement, vAbsentsBis);
                elevesClasse.removeAllElements();
                elevesClasse = null;
                Util.nettoyer();
                setReferencesSelonFiltre(pFiltres, references, ((Classe) pClasses.elementAt(i)).getNom(), ((Classe) pClasses.elementAt(i)).getUAI(), compteur[i], vAbsentsBis);
            }

            // Both paths arrive here with references filled, so the sum covers reused and
            // recounted classes alike.
            mNombreEleveEtablissement += compteur[i];
            ManipulationTableau.additionneTableau(res, references);
            temp = null;
            references = null;
        }

        compteur = null;
        pClasses = null;
        absents = null;
        eleve = null;

        return res;
    }

    /**
     * Same as the list form for the class at index pClasse in mClasses, but the count and absents
     * are kept per class in mNombreEleveClasse and mResultatEleveAbsentClasse, which
     * getClassesDesGroupes must have sized.
     */
    private int[][] getResultatSelonFiltres(int pClasse, Vector[] pFiltres) {

        int[][] references;
        Vector elevesClasse;
        int[] temp = new int[1];
        Eleve eleve = new Eleve();
        Vector absents;
        absents = new Vector();
        references = getReferencesSelonFiltre(pFiltres, ((Classe) mClasses.elementAt(pClasse)).getNom(), ((Classe) mClasses.elementAt(pClasse)).getUAI(), temp, absents);

        mNombreEleveClasse[pClasse] = temp[0];
        mResultatEleveAbsentClasse[pClasse] = absents;

        if (references == null) {

            Vector vAbsentsBis = new Vector();
            references = initialiserResultatSelonFiltres(pFiltres.length);
            elevesClasse = Persistance.select(mClasses.elementAt(pClasse), eleve);
            mNombreEleveClasse[pClasse] = getResultatElevesSelonFiltres(elevesClasse, pFiltres, references, vAbsentsBis);
            mResultatEleveAbsentClasse[pClasse] = vAbsentsBis;
            setReferencesSelonFiltre(pFiltres, references, ((Classe) mClasses.elementAt(pClasse)).getNom(), ((Classe) mClasses.elementAt(pClasse)).getUAI(), mNombreEleveClasse[pClasse], mResultatEleveAbsentClasse[pClasse]);
        }

        return references;
    }

    private int[][] initialiserResultatSelonFiltres(int pLongueur) {

        // Rows follow mItemEvaluation and columns the filters; Java already zeroes a new int
        // array, and the loops write the same zeros.
        int[][] m = new int[mItemEvaluation.size()][pLongueur];

        for (int i = pLongueur - 1; i >= 0; i--) {

            for (int j = mItemEvaluation.size() - 1; j >= 0; j--) {
                m[j][i] = 0;
            }
        }

        return m;
    }

    /**
     * Adds into pReferences without resetting it, so callers can accumulate several student sets
     * into one matrix. It also resets mNombreElevesReponseIncomplete to 0, discarding any count
     * left by getResultatEleves.
     */
    protected int getResultatElevesSelonFiltres(Vector pEleves, Vector[] pVector, int[][] pReferences, Vector pAbsents) {

        mNombreElevesReponseIncomplete = 0;

        Eleve eleveTemp = new Eleve();
        int nombreEleves = 0;

        for (int j = pEleves.size() - 1; j >= 0; j--) {

            // Comparing the counter before and after the call tells a student with REPONSE_A from
            // a complete one, since both get a non-null array in this mode.
            int reponseIncompleteSansFiltre = mNombreElevesReponseIncomplete;
            String[] s = getResultatEleve((Eleve) pEleves.elementAt(j), true);
            int reponseIncompleteAvecFiltre = mNombreElevesReponseIncomplete;

            if (s != null && reponseIncompleteSansFiltre == reponseIncompleteAvecFiltre) {  // Calcul des filtres

                nombreEleves++;

                // Example with filters {"1","2"} and {"0","9"}: an answer "2" on evaluation item k
                // adds one to pReferences[k][0], "9" adds one to pReferences[k][1], and "5" to
                // neither. Filters may overlap, so one answer can count in several columns.
                for (int k = s.length - 1; k >= 0; k--) {

                    String reponse = s[k];
                    for (int l = pVector.length - 1; l >= 0; l--) {

                        if (pVector[l].contains(reponse)) {
                            pReferences[k][l]++;
                        }
                    }
                }
            } else {  // au moins un A parmi les réponses

                // Students with a null array are neither counted nor kept.
                if (s != null) {
                    pAbsents.addElement(s);
                }
            }
        }

        return nombreEleves;
    }

    /**
     * Example: {"1","2"} gives "0110000000" and {"3","4","5","6","7","8","9","0"} gives
     * "1001111111". Each value must parse as a digit from 0 to 9; a number outside that range
     * makes setCharAt throw IndexOutOfBoundsException and non-numeric text throws
     * NumberFormatException.
     */
    private String encoderFiltre(Vector pFiltre) {

        StringBuffer resultat = new StringBuffer(NB_VALEUR_FILTRE);
        Integer nombre;

        for (int i = 0; i < NB_VALEUR_FILTRE; i++) {
            resultat.append('0');
        }

        for (int j = 0; j < pFiltre.size(); j++) {

            nombre = Integer.valueOf((String) pFiltre.elementAt(j));
            resultat.setCharAt(nombre.intValue(), '1');
        }

        return resultat.toString();
    }

    /**
     * Concatenates one student's answers for the evaluation items of one protocol, in the
     * protocol's item order, so the text lines up with that protocol's codes minus its
     * non-evaluation items; e.g. answers "1" and "A" give "1A".
     */
    private String encoderReponse(String[] pReponse, Protocole pProtocole) {

        Vector items2;
        StringBuffer resultat = new StringBuffer();

        items2 = (Vector) mLienItemProtocole.get(pProtocole);

        for (int i = 0; i < items2.size(); i++) {

            Item item = (Item) items2.elementAt(i);

            if (mItemEvaluation.contains(item)) {
                resultat.append((String) pReponse[mItemEvaluation.indexOf(item)]);
            }
        }

        return resultat.toString();
    }

    /**
     * Joins column pFiltre of pCumul for the protocol's evaluation items, in protocol item order,
     * with SEPARATEUR_VALEUR; counts 5, 0 and 12 give "5;0;12;" before enleverDernierCaractere.
     * decoderCumul and getReferencesSelonFiltre read the values back in the same order.
     */
    private String encoderCumul(int[][] pCumul, int pFiltre, Protocole pProtocole) {

        Vector items2;
        StringBuffer resultat = new StringBuffer();

        items2 = (Vector) mLienItemProtocole.get(pProtocole);

        for (int i = 0; i < items2.size(); i++) {

            Item item = (Item) items2.elementAt(i);

            if (mItemEvaluation.contains(item)) {

                resultat.append(pCumul[mItemEvaluation.indexOf(item)][pFiltre]);
                resultat.append(SEPARATEUR_VALEUR);
            }
        }

        ManipulationChaine.enleverDernierCaractere(resultat);

        return resultat.toString();
    }

    /**
     * Splits on SEPARATEUR_VALEUR and parses each part: "5;0;12" gives {5,0,12}. StringTokenizer
     * skips empty parts, and a non-numeric part throws NumberFormatException.
     */
    private int[] decoderCumul(String pChaine) {

        int[] resultat = (int[]) null;

        int compteur = 0;

        StringTokenizer st = new StringTokenizer(pChaine, SEPARATEUR_VALEUR);
        int longueur = st.countTokens();
        resultat = new int[longueur];

        while (st.hasMoreTokens()) {
            resultat[compteur++] = Integer.parseInt(st.nextToken());
        }

        return resultat;
    }

    /**
     * Writes one References record per protocol and filter, keyed by pNom, pUAI, evaluation,
     * protocol and encoded filter and carrying the cumul text and pEffectif, then replaces the
     * protocol's Absents records with the arrays in pAbsents.
     */
    protected void setReferencesSelonFiltre(Vector[] pVector, int[][] pReferences, String pNom, UAI pUAI, int pEffectif, Vector pAbsents) {

        String reponse;

        Vector nomDescripteur = Canonisation.DESCRIPTION_REFERENCES;
        Vector absentsDescripteur = Canonisation.DESCRIPTION_ABSENTS;
        Evaluation evaluation = (Evaluation) mDonneesParametrage.getEvaluation();
        Enumeration protocoles = mLienItemProtocole.keys();

        // Once a short cumul sets valide to false it stays false, so no Absents are written for
        // that protocol or for any protocol enumerated after it.
        boolean valide = true;

        while (protocoles.hasMoreElements()) {

            Protocole protocole = (Protocole) protocoles.nextElement();

            for (int k = 0; k < pVector.length; k++) {

                String s = encoderCumul(pReferences, k, protocole);

                // A cumul of at most one character is not stored: it is empty when the protocol
                // has no evaluation item, and a single digit when it has one item with a count
                // under 10.
                if (s.length() <= 1) {
                    valide = false;
                } else {

                    References r = new References();
                    r.setNom(pNom);
                    r.setUAI(pUAI);
                    r.setEvaluation(evaluation);
                    r.setProtocole(protocole);
                    r.setFiltre(encoderFiltre(pVector[k]));
                    r.setCumul(s);
                    r.setEffectif(pEffectif);

                    // A failed insert is retried as an update of the existing record; a failed
                    // update is ignored.
                    try {
                        Persistance.inserer(r, nomDescripteur);
                    } catch (PersistanceException ex1) {
                        try {
                            Persistance.modifier(r);
                        } catch (PersistanceException ex2) {
                        }
                    }
                    r = null;
                }
            }

            if (valide) {

                Absents absent = new Absents();
                absent.setNom(pNom);
                absent.setUAI(pUAI);
                absent.setEvaluation(evaluation);
                absent.setProtocole(protocole);

                // The answer field holds NE_PAS_UTILISER for the delete call, then is overwritten
                // with each encoded answer text for the inserts.
                absent.setReponseEleve(NE_PAS_UTILISER);

                // Suppression des absents déjà enregistrés dans la BDD.
                try {
                    Persistance.supprimer(absent);
                } catch (PersistanceException ex) {
                }

                for (int l = 0; l < pAbsents.size(); l++) {

                    reponse = encoderReponse((String[]) pAbsents.elementAt(l), protocole);
                    absent.setReponseEleve(reponse);

                    try {
                        // Empty texts, from protocols without evaluation items, are not inserted;
                        // insert failures are ignored.
                        if (absent.getReponseEleve().toString().length() > 0) {
                            Persistance.inserer(absent, absentsDescripteur);
                        }
                    } catch (PersistanceException ex3) {
                    }
                }

                absent = null;
            }

            reponse = null;
            protocole = null;

        }

        nomDescripteur = null;
        absentsDescripteur = null;
        evaluation = null;
        protocoles = null;
    }

    /**
     * Reads back what setReferencesSelonFiltre wrote. It returns null, telling the caller to
     * recount, when some protocol and filter lacks exactly one References record, when effectifs
     * differ between records, or when an Absents lookup returns null. Otherwise it sets
     * pEffectif[0] and appends one answer array per stored absent to pReponse.
     */
    protected int[][] getReferencesSelonFiltre(Vector[] pVector, String pNom, UAI pUAI, int[] pEffectif, Vector pReponse) {

        String egalite = new String();
        String[][] reponseEleve = (String[][]) null;
        int effectif = -1;
        int[] cumul;
        Evaluation evaluation = (Evaluation) mDonneesParametrage.getEvaluation();
        Enumeration protocoles = mLienItemProtocole.keys();
        Vector vTemp;
        int[][] resultat = new int[mItemEvaluation.size()][pVector.length];
        int index;

        while (protocoles.hasMoreElements()) {

            Protocole protocole = (Protocole) protocoles.nextElement();
            Vector items2 = (Vector) mLienItemProtocole.get(protocole);

            for (int k = 0; k < pVector.length; k++) {

                vTemp = References.recupererReferences(pNom, pUAI, evaluation, protocole, encoderFiltre(pVector[k]));

                if (vTemp == null || vTemp.size() != 1) {
                    return (null);
                }

                References r = (References) vTemp.firstElement();

                // The first record fixes the effectif; every later record must match it.
                if (effectif == -1) {
                    effectif = r.getEffectif();
                } else {
                    if (effectif != r.getEffectif()) {
                        return (null);
                    }
                }
                cumul = decoderCumul(r.getCumul());

                index = 0;

                // Counts are placed in the same protocol item order used by encoderCumul, skipping
                // non-evaluation items.
                for (int l = 0; l < items2.size(); l++) {

                    Item i = (Item) items2.elementAt(l);

                    if (mItemEvaluation.contains(i)) {
                        resultat[mItemEvaluation.indexOf(i)][k] = cumul[index++];
                    }
                }
            }

            vTemp = Absents.recupererAbsents(pNom, pUAI, evaluation, protocole);

            if (vTemp == null) {
                return (null);
            }

            if (vTemp.size() == 0) {
                continue;
            }

            // Rows are sized by the first protocol that has absents, and row k of every protocol
            // fills the same row k, each protocol writing only its own item slots.
            if (reponseEleve == null) {
                reponseEleve = new String[vTemp.size()][mItemEvaluation.size()];
            }

            for (int k = 0; k < vTemp.size(); k++) {

                egalite = ((Absents) vTemp.elementAt(k)).getReponseEleve();
                index = 0;

                for (int l = 0; l < items2.size(); l++) {

                    Item i = (Item) items2.elementAt(l);

                    if (mItemEvaluation.contains(i)) {
                        reponseEleve[k][mItemEvaluation.indexOf(i)] = String.valueOf(egalite.charAt(index++));
                    }
                }
            }
        }

        // With no protocol in mLienItemProtocole the effectif stays -1.
        pEffectif[0] = effectif;

        if (reponseEleve != null) {
            for (int m = 0; m < reponseEleve.length; m++) {
                pReponse.addElement(reponseEleve[m]);
            }

        }

        return resultat;
    }

    /**
     * Persists a group's counts under its name and UAI, with the count and absents gathered by
     * getResultatGroupeSelonFiltre.
     */
    protected void setReferencesGroupeSelonFiltre(int pGroupe, Vector[] pVector, int[][] pReferences) {

        setReferencesSelonFiltre(pVector, pReferences, ((GroupeEleves) mGroupes[pGroupe]).getNom(), ((GroupeEleves) mGroupes[pGroupe]).getUAI(), mNombreEleveGroupes[pGroupe], mResultatEleveAbsentGroupe[pGroupe]);
    }

    /**
     * Stores the stored effectif and absents in the per-group arrays even when returning null, in
     * which case they are 0 and empty; those arrays must already be allocated.
     */
    protected int[][] getReferencesGroupeSelonFiltre(int pGroupe, Vector[] pVector) {

        int[] temp = new int[1];
        Vector absents = new Vector();
        int[][] references = getReferencesSelonFiltre(pVector, ((GroupeEleves) mGroupes[pGroupe]).getNom(), ((GroupeEleves) mGroupes[pGroupe]).getUAI(), temp, absents);

        mNombreEleveGroupes[pGroupe] = temp[0];
        mResultatEleveAbsentGroupe[pGroupe] = absents;

        return references;
    }

    /**
     * For each selected group, sums the per-class counts of its classes, then adds the students
     * linked directly to the group whose class is not among them. Returns one count matrix per
     * group in mGroupes order; the direct students' part is not written to References here.
     */
    protected Vector getResultatGroupeSelonFiltre(Vector[] pVector) {

        int[][] m;
        Vector[] classesDuGroupe;
        int[][] mGroupe;

        Vector absentsEleves;
        // Allocated before getClassesDesGroupes, which zeroes mNombreEleveGroupes and needs the
        // array in place.
        mResultatEleveAbsentGroupe = new Vector[mGroupes.length];
        mNombreEleveGroupes = new int[mGroupes.length];

        Vector res = new Vector(mGroupes.length);
        classesDuGroupe = getClassesDesGroupes();

        for (int i = 0; i < mGroupes.length; i++) {

            m = initialiserResultatSelonFiltres(pVector.length);
            absentsEleves = new Vector();
            mResultatEleveAbsentGroupe[i] = new Vector();

            for (int k = 0; k < classesDuGroupe[i].size(); k++) {

                // A class shared by several groups is looked up or recounted once per group.
                int indexClasse = mClasses.indexOf(classesDuGroupe[i].elementAt(k));
                mGroupe = getResultatSelonFiltres(indexClasse, pVector);
                ManipulationTableau.additionneTableau(m, mGroupe);
                mNombreEleveGroupes[i] += mNombreEleveClasse[indexClasse];
                ManipulationHashtable.ajouterNouveauElements(mResultatEleveAbsentGroupe[i], mResultatEleveAbsentClasse[indexClasse]);
                mGroupe = null;
            }

            mNombreEleveGroupes[i] += getResultatElevesSelonFiltres(getEleves(mGroupes[i], classesDuGroupe[i]), pVector, m, absentsEleves);
            ManipulationHashtable.ajouterNouveauElements(mResultatEleveAbsentGroupe[i], absentsEleves);

            absentsEleves = null;

            res.addElement(m);
        }

        classesDuGroupe = null;
        m = null;

        return res;
    }

    /**
     * Returns the classes of each group, rebuilds mClasses as their union, then sizes and clears
     * the per-class count and absent arrays to match mClasses.
     */
    protected Vector[] getClassesDesGroupes() {

        Vector[] r = new Vector[mGroupes.length];

        mClasses = new Vector();

        for (int i = mGroupes.length - 1; i >= 0; i--) {

            r[i] = getClasses(mGroupes[i]);
            ManipulationHashtable.ajouterNouveauElements(mClasses, r[i]);
            mNombreEleveGroupes[i] = 0;
        }

        mNombreEleveClasse = new int[mClasses.size()];
        mResultatEleveAbsentClasse = new Vector[mClasses.size()];

        for (int i = 0; i < mClasses.size(); i++) {

            mNombreEleveClasse[i] = 0;
            mResultatEleveAbsentClasse[i] = new Vector();
        }

        return r;
    }

    protected void setReferencesEtablissementSelonFiltre(Vector[] pVector, int[][] pReferences) {

        // The establishment record is keyed by the evaluation name and UAI_FACTICE and written
        // with an empty absent list.
        setReferencesSelonFiltre(pVector, pReferences, ((Evaluation) mDonneesParametrage.getEvaluation()).getNom(), UAI_FACTICE, mNombreEleveEtablissement, new Vector());
    }

    protected int[][] getReferencesEtablissementSelonFiltre(Vector[] pVector) {

        int[] temp = new int[1];
        Vector absents = new Vector();
        int[][] references = getReferencesSelonFiltre(pVector, ((Evaluation) mDonneesParametrage.getEvaluation()).getNom(), UAI_FACTICE, temp, absents);

        mNombreEleveEtablissement = temp[0];
        mResultatEleveAbsentEtablissement = absents;

        return references;
    }

    /**
     * Tries the stored establishment record first. Otherwise it counts every class of the selected
     * groups (mClasses, so getClassesDesGroupes must have run) and of the unselected groups, then
     * the students attached directly to any group whose class is outside those classes, and
     * persists the total.
     */
    protected int[][] getResultatEtablissementSelonFiltre(Vector[] pVector) {

        int[][] r;

        Vector eleves;
        Vector absentsEleves;
        Vector classesGroupe;
        Vector classesTotale;

        GroupeEleves[] g;

        mResultatEleveAbsentEtablissement = new Vector();

        r = getReferencesEtablissementSelonFiltre(pVector);

        if (r == null) {

            classesTotale = new Vector();
            mNombreEleveEtablissement = 0;

            g = getGroupesNonSelectionnes();
            // Classes already in mClasses are skipped so each class enters classesTotale once.
            classesGroupe = getClasses(g, mClasses);
            ManipulationHashtable.associer(classesTotale, mClasses);
            ManipulationHashtable.associer(classesTotale, classesGroupe);

            r = getResultatSelonFiltres(classesTotale, pVector);

            absentsEleves = new Vector();
            // Directly attached students whose class was already counted are excluded, so no
            // student is counted twice.
            eleves = ManipulationHashtable.ajouterNouveauElements(getEleves(mGroupes, classesTotale), getEleves(g, classesTotale));
            mNombreEleveEtablissement += getResultatElevesSelonFiltres(eleves, pVector, r, absentsEleves);
            ManipulationHashtable.ajouterNouveauElements(mResultatEleveAbsentEtablissement, absentsEleves);

            setReferencesEtablissementSelonFiltre(pVector, r);

            classesGroupe = null;
            classesTotale = null;
            eleves = null;
            absentsEleves = null;
        }
        g = null;

        return r;
    }

    /**
     * For each group and each kept absent answer array, builds a separate count matrix limited to
     * the items in pItem. A student with a missing or REPONSE_A answer on any of those items is
     * left out, and res[i] stays null when no student of group i qualifies. Every pItem entry must
     * be in mItemEvaluation, as an indexOf of -1 would fail as an array index.
     */
    protected Vector[] getResultatGroupeAbsentSelonFiltre(Vector[] pVector, Vector pItem) {

        Item item;
        String[] egalite;
        Vector[] res = new Vector[mGroupes.length];
        int[][] m;
        Vector absents;

        for (int i = mGroupes.length - 1; i >= 0; i--) {

            absents = mResultatEleveAbsentGroupe[i];

            for (int j = 0; j < absents.size(); j++) {

                boolean valide = true;
                egalite = (String[]) absents.elementAt(j);
                m = initialiserResultatSelonFiltres(pVector.length);

                for (int k = 0; k < pItem.size(); k++) {

                    item = (Item) pItem.elementAt(k);
                    int indexEvaluation = mItemEvaluation.indexOf(item);
                    String s = egalite[indexEvaluation];

                    if (s == null || s.equals(REPONSE_A)) {

                        valide = false;
                        m = (int[][]) null;
                        break;
                    }

                    // Example with filters {"1","2"} and {"0","9"}: answers "1" and "9" on two
                    // pItem items give 1 in column 0 of the first item's row and 1 in column 1 of
                    // the second item's row.
                    for (int l = pVector.length - 1; l >= 0; l--) {
                        if (pVector[l].contains(s)) {
                            m[indexEvaluation][l]++;
                        }
                    }
                }

                if (valide) {

                    if (res[i] == null) {
                        res[i] = new Vector();
                    }
                    res[i].addElement(m);
                }

                item = null;
                egalite = null;
                m = null;
            }
        }

        absents = null;
        item = null;
        egalite = null;
        m = null;

        return res;
    }

    /**
     * Same computation over mResultatEleveAbsentEtablissement, returning one matrix per qualifying
     * student and an empty vector when none qualifies.
     */
    protected Vector getResultatEtablissementAbsentSelonFiltre(Vector[] pVector, Vector pItem) {

        Item item;
        String[] egalite;
        Vector res = new Vector();
        int[][] m;

        for (int j = 0; j < mResultatEleveAbsentEtablissement.size(); j++) {

            boolean valide = true;
            egalite = (String[]) mResultatEleveAbsentEtablissement.elementAt(j);
            m = initialiserResultatSelonFiltres(pVector.length);

            for (int k = 0; k < pItem.size(); k++) {

                item = (Item) pItem.elementAt(k);
                int indexEvaluation = mItemEvaluation.indexOf(item);
                String s = egalite[indexEvaluation];

                if (s == null || s.equals(REPONSE_A)) {

                    valide = false;
                    m = (int[][]) null;
                    break;
                }

                for (int l = pVector.length - 1; l >= 0; l--) {
                    if (pVector[l].contains(s)) {
                        m[indexEvaluation][l]++;
                    }
                }
            }

            if (valide) {
                res.addElement(m);
            }

            item = null;
            egalite = null;
            m = null;
        }

        item = null;
        egalite = null;
        m = null;

        return res;
    }

    /**
     * Takes the selected groups exactly as the parameters hold them.
     */
    protected void getGroupe() {
        mGroupes = mDonneesParametrage.getGroupeEleves();
    }

    protected void getItemEvaluation() {

        // Flattens every list in mItems in Hashtable enumeration order, so positions depend on
        // mItems at the time of the call; rebuilding between computing answer arrays or matrices
        // and reading them can misalign slots.
        Enumeration e = mItems.keys();

        mItemEvaluation = new Vector();

        while (e.hasMoreElements()) {
            Vector v = (Vector) mItems.get(e.nextElement());
            ManipulationHashtable.ajouterNouveauElements(mItemEvaluation, v);
        }

        mNbItemsEvaluation = mItemEvaluation.size();
    }

    /**
     * Rounds to one decimal through the pattern and parses the text back, e.g. 66.666 becomes
     * 66.7. Any exception, including the NullPointerException once reinitialiser has cleared
     * mFormat, returns p unchanged.
     */
    protected float formaterPourcentage(float p) {

        try {
            p = Float.valueOf(mFormat.format(p).toString()).floatValue();
        } catch (Exception e) {
        }

        return p;
    }

    /**
     * Fonction censée vider l'ensemble des données.
     */
    public void reinitialiser() {

        // Clears and drops every container, so vectors obtained earlier through getDonnees or
        // getNomDiscipline are emptied too. Afterwards mDonneesParametrage is null, and methods
        // reading the parameters throw NullPointerException.
        mNomIndicateur = null;
        mDonneesParametrage = null;
        mFormat = null;
        mIndiceGroupeEleve = null;

        if (mDonnees != null) {
            mDonnees.removeAllElements();
            mDonnees = null;
        }

        if (mDisciplines != null) {
            mDisciplines.removeAllElements();
            mDisciplines = null;
        }

        if (mEleves != null) {
            mEleves.removeAllElements();
            mEleves = null;
        }

        if (mGroupes != null) {

            for (int i = mGroupes.length - 1; i >= 0; i--) {
                mGroupes[i] = null;
            }
            mGroupes = null;
        }

        if (mClasses != null) {
            mClasses.removeAllElements();
            mClasses = null;
        }

        if (mResultatEleveAbsentEtablissement != null) {
            mResultatEleveAbsentEtablissement.removeAllElements();
            mResultatEleveAbsentEtablissement = null;
        }

        if (mResultatEleveAbsentClasse != null) {

            for (int i = mResultatEleveAbsentClasse.length - 1; i >= 0; i--) {

                if (mResultatEleveAbsentClasse[i] != null) {
                    mResultatEleveAbsentClasse[i].removeAllElements();
                    mResultatEleveAbsentClasse[i] = null;
                }
            }
            mResultatEleveAbsentClasse = null;
        }

        if (mResultatEleveAbsentGroupe != null) {

            for (int i = mResultatEleveAbsentGroupe.length - 1; i >= 0; i--) {

                if (mResultatEleveAbsentGroupe[i] != null) {
                    mResultatEleveAbsentGroupe[i].removeAllElements();
                    mResultatEleveAbsentGroupe[i] = null;
                }
            }
            mResultatEleveAbsentGroupe = null;
        }

        if (mNombreEleveClasse != null) {
            mNombreEleveClasse = null;
        }

        if (mNombreEleveGroupes != null) {
            mNombreEleveGroupes = null;
        }

        if (mReponsesEleves != null) {
            mReponsesEleves.clear();
            mReponsesEleves = null;
        }

        if (mFiltre != null) {
            mFiltre.removeAllElements();
            mFiltre = null;
        }

        if (mItems != null) {
            mItems.clear();
            mItems = null;
        }

        if (mItemEvaluation != null) {
            mItemEvaluation.removeAllElements();
            mItemEvaluation = null;
        }

        if (mItemsTriesParChamp != null) {
            mItemsTriesParChamp.clear();
            mItemsTriesParChamp = null;
        }

        if (mItemsTriesParCompetence != null) {
            mItemsTriesParCompetence.clear();
            mItemsTriesParCompetence = null;
        }

        if (mGroupesChoisis != null) {
            mGroupesChoisis.clear();
            mGroupesChoisis = null;
        }

        if (mLienChampDiscipline != null) {
            mLienChampDiscipline.clear();
            mLienChampDiscipline = null;
        }

        if (mLienGroupeItemsDiscipline != null) {
            mLienGroupeItemsDiscipline.clear();
            mLienGroupeItemsDiscipline = null;
        }

        if (mLienItemProtocole != null) {
            mLienItemProtocole.clear();
            mLienItemProtocole = null;
        }

        if (mCode != null) {
            mCode.removeAllElements();
            mCode = null;
        }
    }

    public int getNombreElevesAbsents() {
        return mNombreElevesAbsents;
    }

    public int getNombreElevesNonSaisie() {
        return mNombreElevesNonSaisie;
    }

    public int[] getSequence() {
        return mSequence;
    }

    public void setSequence(int[] pSequence) {
        this.mSequence = pSequence;
    }

    public int getNumeroSequence() {
        return mNumeroSequence;
    }

    public void setNumeroSequence(int pNumeroSequence) {
        this.mNumeroSequence = pNumeroSequence;
    }

    public DonneesParametrage getMDonneesParametrage() {
        return mDonneesParametrage;
    }
}
