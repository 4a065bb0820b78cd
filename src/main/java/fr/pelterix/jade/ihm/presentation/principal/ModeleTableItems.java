package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.jade.metier.administration.Code;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;

import javax.swing.table.AbstractTableModel;

/**
 * Modèle de table pour la gestion des items.
 * 
 */
public class ModeleTableItems extends AbstractTableModel
{

    /* Colonnes */
    private static final java.lang.String[] NOMS_COLONNE_CHOIX_ITEMS = { "Items", "Groupes d'items",
                "Champs", "Compétences", "Réponses" };

    /* Numéro de colonne */
    private static final int ITEM = 0;

    /**
     * Column indices must match the positions of the names in NOMS_COLONNE_CHOIX_ITEMS.
     */
    private static final int GROUPES_ITEMS = 1;

    private static final int CHAMP = 2;

    private static final int COMPETENCE = 3;

    private static final int TAUX_REUSSITE = 4;

    /* Séparateurs */
    private static final java.lang.String SLASH = "/";

    /* Valeurs par défaut */
    private static final java.lang.String VALEUR_PAR_DEFAUT = "0";

    /* Propriétés */
    // Les items du modèle
    java.util.Vector mItems = new java.util.Vector();

    // Les statistiques calculées pour les items du modèle
    java.util.Vector mStatistiques;

    // Les données de la table : les items, les champs, compétences et stats associées
    java.lang.Object[][] mDonnees = new java.lang.Object[mItems.size()][NOMS_COLONNE_CHOIX_ITEMS.length];

    // Des indices sur l'ordre d'apparition des items dans la table (utilisé lors des calculs des
    // statistiques) : les clés sont les concaténations noms+protocole de l'item ; les valeurs sont
    // les ordres d'apparition dans la table
    java.util.Hashtable mOrdreItems;

    // Utilisé pour le cache de la persistance
    private static GroupeItems mCacheGroupeItems = new GroupeItems();

    // Utilisé pour le cache de la persistance
    private static java.util.Vector mCacheDescriptionCleGroupeItems = fr.pelterix.persistance.principe.Introspection.construireClesDescripteurObjet(ModeleTableItems.mCacheGroupeItems);

    // Utilisé pour le cache de la persistance
    private static java.util.Vector mCacheDescriptionCleItems = fr.pelterix.persistance.principe.Introspection.construireClesDescripteurObjet(new Item());

    /**
     * Réinitialise le modèle.
     * 
     */
    public void reinitialiser()
    {
        // Once this has run, getRowCount returns 0 and the items, statistics and order map are all
        // null. affecterItems copes with the null items, but calculerStatistiques, miseAJourModele
        // and miseAJourModeleSansStatistiques need affecterItems (or setItems plus rebuilt data)
        // to run first.
        if (mDonnees != null) {
            for (int i = mDonnees.length - 1; i >= 0; i--) {
                for (int j = mDonnees[i].length - 1; j >= 0; j--) {
                    mDonnees[i][j] = null;
                }
            }
            mDonnees = null;
        }
        if (mStatistiques != null) {
            mStatistiques.removeAllElements();
            mStatistiques = null;
        }
        if (mItems != null) {
            mItems.removeAllElements();
            mItems = null;
        }
        if (mOrdreItems != null) {
            mOrdreItems.clear();
            mOrdreItems = null;
        }
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return NOMS_COLONNE_CHOIX_ITEMS.length;
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount()
    {
        if (mDonnees != null) {
            return mDonnees.length;
        }
        else {
            return 0;
        }
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public java.lang.Object getValueAt(final int pRowIndex, final int pColumnIndex)
    {
        java.lang.Object rc = null;

        // A row past the end returns null instead of throwing. Negative rows and the column index
        // are not checked.
        if (pRowIndex < getRowCount()) {
            rc = mDonnees[pRowIndex][pColumnIndex];
        }

        return rc;
    }

    /**
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(final java.lang.Object pValue, final int pRowIndex, final int pColumnIndex)
    {
    }

    /**
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public java.lang.String getColumnName(final int pColumnIndex)
    {
        return NOMS_COLONNE_CHOIX_ITEMS[pColumnIndex];
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public java.lang.Class getColumnClass(final int pColumnIndex)
    {
        java.lang.Class rc = null;

        // The class comes from row 0. With no rows, or a null cell in row 0 (for example an item
        // with no group), String is reported.
        java.lang.Object valueAt = getValueAt(0, pColumnIndex);

        if (valueAt != null) {
            rc = valueAt.getClass();
        }
        else {
            try {
                rc = java.lang.Class.forName("java.lang.String");
            }
            catch (java.lang.Exception lException) {
                rc = null;
            }
        }

        return rc;
    }

    /**
     * Récupère les items de l'évaluation donné.
     * 
     * @param pNomEvaluation
     *            le nom de l'évaluation
     * 
     * @return les items de l'évaluation donnée
     */
    private static java.util.Vector recupererItems(final java.lang.String pNomEvaluation)
    {
        java.util.Vector rc = new java.util.Vector();

        // Items from every protocol of the evaluation are gathered into rc before any codes are
        // loaded.
        java.util.Vector lProtocoles = recupererProtocoles(pNomEvaluation);
        for (int i = 0; i < lProtocoles.size(); i++) {
            fr.pelterix.outils.utilitaires.ManipulationHashtable.associer(rc,
                        fr.pelterix.persistance.principe.Persistance.select((Protocole) lProtocoles.elementAt(i), new Item()));
        }
        // This runs one codes lookup per item, after all protocols have been read.
        for (int i = 0; i < rc.size(); i++) {
            Item lItem = (Item) rc.elementAt(i);
            lItem.definirCodes(recupererCodes(lItem));
        }

        return rc;
    }

    /**
     * Remplit le cache des ordres d'apparitions des items dans la table.
     * 
     * @param pItems
     *            les items à insérer dans le cache
     */
    private void remplirOrdreItems(final java.util.Vector pItems)
    {
        // A null or empty list leaves the previous order map, if any, unchanged.
        if (pItems != null && pItems.size() > 0) {
            if (mOrdreItems != null) {
                mOrdreItems.clear();
            }
            else {
                mOrdreItems = new java.util.Hashtable();
            }

            int lNbreItems = pItems.size();
            Item lItemCourant = null;
            // Cache les ordres d'apparition des items
            for (int i = 0; i < lNbreItems; i++) {
                lItemCourant = (Item) pItems.elementAt(i);
                // The key is the item name followed directly by its protocol name, with no
                // separator. For example, "A1" with protocol "P2" gives "A1P2", and a null name
                // gives "null" plus the protocol name. If two items give the same key, the later
                // index replaces the earlier one.
                mOrdreItems.put(new java.lang.StringBuffer(
                            String.valueOf(lItemCourant.getNom())).append(
                            lItemCourant.getProtocole().getNom()).toString(), new java.lang.Integer(i));
            }
        }
    }

    /**
     * Récupère les protocoles associés à une évaluation.
     * 
     * @param pNomEvaluation
     *            le nom de l'évaluation
     * 
     * @return les protocoles associés
     */
    public static java.util.Vector recupererProtocoles(final java.lang.String pNomEvaluation)
    {
        java.util.Vector rc = null;
        Evaluation lEvaluation = new Evaluation();
        lEvaluation.setNom(pNomEvaluation);
        // Only the name is set on the probe Evaluation before the many-to-many lookup.
        rc = fr.pelterix.persistance.principe.Persistance.donnerListeObjetsNN(lEvaluation, new Protocole());

        return rc;
    }

    /**
     * Récupère les codes associés à un item.
     * 
     * @param pItem
     *            l'item concerné
     * 
     * @return les codes associés à un item
     */
    public static java.util.Vector recupererCodes(final Item pItem)
    {
        java.util.Vector rc = null;
        rc = fr.pelterix.persistance.principe.Persistance.donnerListeObjetsNN(pItem, new Code());

        return rc;
    }

    /**
     * Calcule les statistiques des items du modèle, sans filtrage des élèves.
     * 
	 * @param pReponses
	 *            les réponses sous la forme d'un tableau de chaîne de caractères [item][réponses des
	 *            élèves]
	 * @param pNbreEleves
	 *            le nombre d'élèves
	 * @param pValeursComptees
	 *            les valeurs à compter
     */
    public void calculerStatistiques(final java.lang.String[][] pReponses, final int pNbreEleves, final java.util.Vector pValeursComptees)
    {
        // Rows of pReponses are chosen through mOrdreItems, not by i. They must therefore follow
        // the order of the list last passed to remplirOrdreItems. An item whose key is absent
        // makes intValue fail. Each row needs at least pNbreEleves entries.
        mStatistiques = new java.util.Vector();
        int lNbreItems = mItems.size();
        // Nombre de réponses comptées pour chaque item
        int[] lReussites = new int[lNbreItems];
        for (int i = 0; i < lNbreItems; i++) {
            Item lItemCourant = (Item) mItems.elementAt(i);
            java.lang.String lNomKey = new java.lang.StringBuffer(String.valueOf(lItemCourant.getNom())).append(
                        lItemCourant.getProtocole().getNom()).toString();
            java.lang.String lReponseCourante = null;
            for (int j = 0; j < pNbreEleves; j++) {
                lReponseCourante = pReponses[((java.lang.Integer) mOrdreItems.get(lNomKey)).intValue()][j];
                boolean lReponseImportanteTrouvee = false;
                if (lReponseCourante != null) {
                    // Traitement des réponses
                    for (int k = 0; k < pValeursComptees.size(); k++) {
                        java.lang.String lValeurCourante = (java.lang.String) pValeursComptees.elementAt(k);
                        // Matching ignores case. A response counts at most once even if it matches
                        // several values, and null responses never count.
                        if (!lReponseImportanteTrouvee && lReponseCourante.equalsIgnoreCase(lValeurCourante)) {
                            lReussites[i] += 1;
                            lReponseImportanteTrouvee = true;
                            break;
                        }
                    }
                }
            }
        }
        // Insertion des statistiques
        for (int i = 0; i < lReussites.length; i++) {
            // The statistic reads successes/students, for example 7 matches among 25 students
            // gives "7/25". mDonnees must have at least one row per item.
            java.lang.String lStatistique = new java.lang.StringBuffer(String.valueOf(
                        lReussites[i])).append(SLASH).append(pNbreEleves).toString();
            mStatistiques.addElement(lStatistique);

            // Modification du modèle
            mDonnees[i][TAUX_REUSSITE] = lStatistique;
        }
    }

    /**
     * Calcule les statistiques du modèle en fonction de la sélection d'élèves indiquée.
     * 
	 * @param pModeleTableEleves
	 *            le modèle de sélection d'élèves
	 * @param pValeursComptees
	 *            les valeurs à compter
     */
    public void calculerStatistiques(final ModeleTableEleves pModeleTableEleves,
                final java.util.Vector pValeursComptees)
    {
        java.lang.String[][] lReponses = pModeleTableEleves.getTableauReponses();
        java.util.Vector lEleves = pModeleTableEleves.getEleves();
        java.util.Vector lElevesAbsents = pModeleTableEleves.getElevesAbsents();
        java.util.Vector lElevesManquantDeNote = pModeleTableEleves.getElevesManqueNotes();

        // Columns of lReponses are indexed by the student's position in getEleves().
        int lNbreEleves = lEleves.size();

        mStatistiques = new java.util.Vector();
        int lNbreItems = mItems.size();

        // Nombre de réponses comptées pour chaque item
        int[] lReussites = new int[lNbreItems];
        for (int i = 0; i < lNbreItems; i++) {
            Item lItemCourant = (Item) mItems.elementAt(i);
            java.lang.String lNomKey = new java.lang.StringBuffer(String.valueOf(lItemCourant.getNom())).append(
                        lItemCourant.getProtocole().getNom()).toString();
            java.lang.String lReponseCourante = null;
            for (int j = 0; j < lNbreEleves; j++) {
                Eleve lEleveCourant = (Eleve) lEleves.elementAt(j);
                // Absent students and students missing marks are left out of the count. Membership
                // uses the equals method of Eleve.
                if (!lElevesAbsents.contains(lEleveCourant) &&
                            !lElevesManquantDeNote.contains(lEleveCourant)) {
                    lReponseCourante = lReponses[((java.lang.Integer) mOrdreItems.get(lNomKey)).intValue()][j];
                    boolean lReponseImportanteTrouvee = false;
                    if (lReponseCourante != null) {
                        // Traitement des réponses
                        for (int k = 0; k < pValeursComptees.size(); k++) {
                            java.lang.String lValeurCourante = (java.lang.String) pValeursComptees.elementAt(k);
                            if (!lReponseImportanteTrouvee && lReponseCourante.equalsIgnoreCase(lValeurCourante)) {
                                lReussites[i] += 1;
                                lReponseImportanteTrouvee = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Insertion des statistiques
        for (int i = 0; i < lReussites.length; i++) {
            // The denominator is getNbreElevesPrisEnCompte(), not lNbreEleves. With 25 students, 3
            // of them absent, and 15 matches, the string is "15/" followed by that method's value.
            java.lang.String lStatistique = new java.lang.StringBuffer(String.valueOf(
                        lReussites[i])).append(SLASH).append(
                        pModeleTableEleves.getNbreElevesPrisEnCompte()).toString();
            mStatistiques.addElement(lStatistique);

            // Modification du modèle
            mDonnees[i][TAUX_REUSSITE] = lStatistique;
        }
    }

    /**
     * Permet de récupérer les items du modèle.
     * 
     * @return les items du modèle
     */
    public java.util.Vector getItems()
    {
        return mItems;
    }

    /**
     * Permet de mettre à jour les items du modèle.
     * 
     * @param pItems
     *            les nouveaux items du modèle
     */
    public void setItems(final java.util.Vector pItems)
    {
        // Neither mDonnees nor the order map is rebuilt here, so their sizes and order must still
        // match the new items.
        mItems = pItems;
    }

    /**
     * Permet de récupérer les items formatés.
     * 
     * @return les items formatés
     */
    public java.lang.Object[][] getDonnees()
    {
        return mDonnees;
    }

    /**
     * Met à jour les données du modèle.
     * 
     */
    public void miseAJourModele()
    {

        // This needs one statistic per item already in mStatistiques, and at least mItems.size()
        // rows in mDonnees.
        for (int i = 0; i < mItems.size(); i++) {
            Item lItemCourant = (Item) mItems.elementAt(i);
            mDonnees[i][ITEM] = lItemCourant.getNom();
            mDonnees[i][CHAMP] = lItemCourant.getTriplet().getChamp().getNom();
            mDonnees[i][COMPETENCE] = lItemCourant.getTriplet().getCompetence().getNom();
            mDonnees[i][TAUX_REUSSITE] = mStatistiques.elementAt(i);
            mDonnees[i][GROUPES_ITEMS] = getGroupeItems(lItemCourant);
        }
    }

    /**
     * Met à jour les données du modèle en initialisant toutes les statistiques à 0.
     * 
     */
    public void miseAJourModeleSansStatistiques()
    {
        // mStatistiques is rebuilt with one default statistic per item.
        mStatistiques = new java.util.Vector();
        for (int i = 0; i < mItems.size(); i++) {
            Item lItemCourant = (Item) mItems.elementAt(i);
            mDonnees[i][ITEM] = lItemCourant.getNom();
            mDonnees[i][CHAMP] = lItemCourant.getTriplet().getChamp().getNom();
            mDonnees[i][COMPETENCE] = lItemCourant.getTriplet().getCompetence().getNom();
            mDonnees[i][TAUX_REUSSITE] = VALEUR_PAR_DEFAUT;
            mDonnees[i][GROUPES_ITEMS] = getGroupeItems(lItemCourant);
            mStatistiques.addElement(VALEUR_PAR_DEFAUT);
        }
    }

    /**
     * Permet d'affecter les items d'une évaluation donnée au modèle.
     * 
     * @param pNomEvaluation
     *            le nom de l'évaluation concernée
     */
    public void affecterItems(final java.lang.String pNomEvaluation)
    {
        // Réinitialise les items du modèle
        if (mItems != null) {
            // This empties the vector object itself, including any reference previously returned
            // by getItems or given to setItems.
            mItems.removeAllElements();
        }
        mItems = recupererItems(pNomEvaluation);
        // Remplit les ordres des items dans le cache
        remplirOrdreItems(mItems);
        // Rows are rebuilt to the new item count, with every statistic cell set to "0".
        // mStatistiques is left as it was.
        mDonnees = new java.lang.Object[mItems.size()][NOMS_COLONNE_CHOIX_ITEMS.length];
        for (int i = 0; i < mItems.size(); i++) {
            Item lItemCourant = (Item) mItems.elementAt(i);
            mDonnees[i][ITEM] = lItemCourant.getNom();
            mDonnees[i][CHAMP] = lItemCourant.getTriplet().getChamp().getNom();
            mDonnees[i][COMPETENCE] = lItemCourant.getTriplet().getCompetence().getNom();
            mDonnees[i][TAUX_REUSSITE] = VALEUR_PAR_DEFAUT;
            mDonnees[i][GROUPES_ITEMS] = getGroupeItems(lItemCourant);
        }
    }

    /**
     * Permet de récupérer le cache des ordres d'apparition des items dans le modèle.
     * 
     * @return le cache des ordres d'apparition des items dans le modèle
     */
    public java.util.Hashtable getOrdreItems()
    {
        return mOrdreItems;
    }

    /**
     * Récupère les groupes concernant un item.
     * 
     * @param pItem
     *            l'item concerné
     * 
     * @return les groupes concernant un item
     */
    public java.lang.String getGroupeItems(final Item pItem)
    {
        // The probe GroupeItems and both key descriptors are static, so they are shared by every
        // instance of this model.
        java.util.Vector lGroupes = fr.pelterix.persistance.principe.Persistance.donnerListeObjetsNN(pItem, mCacheGroupeItems, mCacheDescriptionCleItems, mCacheDescriptionCleGroupeItems);
        if (lGroupes.size() > 0) {
            java.util.Vector lGroupeNoms = new java.util.Vector(lGroupes.size());
            // Names are taken from the last group to the first, so the string lists them in
            // reverse lookup order, for example "[G2, G1]".
            for (int i = lGroupes.size() - 1; i >= 0; i--) {
                lGroupeNoms.addElement(((GroupeItems) lGroupes.elementAt(i)).getNom());
            }
            lGroupes.removeAllElements();
            return lGroupeNoms.toString();     
        }
        else {
            // Null means no group, and the cell then shows empty.
            return null;
        }
    }

}
