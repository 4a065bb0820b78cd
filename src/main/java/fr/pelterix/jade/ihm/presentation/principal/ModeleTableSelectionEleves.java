package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.jade.metier.administration.Eleve;

import javax.swing.table.AbstractTableModel;

/**
 * Modèle de table pour la sélection des élèves.
 * 
 */
public class ModeleTableSelectionEleves extends AbstractTableModel
{

    /* Colonnes */
    private static final java.lang.String[] NOMS_COLONNE_ELEVES = { "Classe", "Elève",
                "Items conf. au filtre" };

    /* Numéro de colonne */
    private static final int CLASSE = 0;

    /**
     * Column indices must match NOMS_COLONNE_ELEVES. The constructors and ajouterEleves write
     * columns 0, 1 and 2 by literal, not through these constants.
     */
    private static final int ELEVE = 1;

    private static final int TAUX_REUSSITE = 2;

    /* Séparateurs */
    private static final java.lang.String ESPACE = " ";

    /* Propriétés */
    // Les élèves du modèle
    java.util.Vector mEleves;

    // Les données de l'élève : les informations dynamiques et les statistiques associées
    java.lang.Object[][] mDonnees;

    // Les statistiques calculées pour les élèves du modèle
    java.util.Vector mStatistiques;

    /**
     * Constructeur par défaut.
     * 
     */
    public ModeleTableSelectionEleves()
    {
        mEleves = new java.util.Vector();
        // With no students there is still one blank row, so getRowCount returns 1.
        mDonnees = new java.lang.Object[mEleves.size() + 1][NOMS_COLONNE_ELEVES.length];
        mStatistiques = new java.util.Vector();
    }

    /**
     * Constructeur.
     * 
	 * @param pEleves
	 *            les élèves à afficher
     */
    public ModeleTableSelectionEleves(final java.util.Vector pEleves)
    {
        mStatistiques = new java.util.Vector();
        // The caller's vector is kept, not copied. ajouterEleves, enleverEleves, initialiser and
        // reinitialiser therefore change it for the caller too.
        mEleves = pEleves;
        // Une ligne vide lorsque la liste d'élèves est vide
        if (mEleves.size() > 0) {
            mDonnees = new java.lang.Object[mEleves.size()][NOMS_COLONNE_ELEVES.length];
        }
        else {
            mDonnees = new java.lang.Object[mEleves.size() + 1][NOMS_COLONNE_ELEVES.length];
        }
        for (int i = 0; i < mEleves.size(); i++) {
            Eleve lEleveCourant = (Eleve) mEleves.elementAt(i);
            mDonnees[i][0] = lEleveCourant.getClasse().getNom();
            // The cell holds the name, a space, then the first name: "N" and "P" give "N P". A
            // null value shows as "null".
            mDonnees[i][1] = new java.lang.StringBuffer(String.valueOf(lEleveCourant.getNom())).append(
                        ESPACE).append(lEleveCourant.getPrenom()).toString();
        }
    }

    /**
     * Constructeur.
     * 
	 * @param pEleves
	 *            les élèves à afficher
	 * @param pStatistiques
	 *            les statistiques des élèves à afficher
     */
    public ModeleTableSelectionEleves(final java.util.Vector pEleves, final java.util.Vector pStatistiques)
    {
        // Statistics are kept only when there is exactly one per student. Otherwise the list is
        // empty and column 2 stays null. When kept, the caller's vector is shared, not copied.
        if (pStatistiques.size() == pEleves.size()) {
            mStatistiques = pStatistiques;
        }
        else {
            mStatistiques = new java.util.Vector();
        }
        mEleves = pEleves;
        // Une ligne vide lorsque la liste d'élèves est vide
        if (mEleves.size() > 0) {
            mDonnees = new java.lang.Object[mEleves.size()][NOMS_COLONNE_ELEVES.length];
        }
        else {
            mDonnees = new java.lang.Object[mEleves.size() + 1][NOMS_COLONNE_ELEVES.length];
        }
        for (int i = 0; i < mEleves.size(); i++) {
            Eleve lEleveCourant = (Eleve) mEleves.elementAt(i);
            mDonnees[i][0] = lEleveCourant.getClasse().getNom();
            mDonnees[i][1] = new java.lang.StringBuffer(String.valueOf(lEleveCourant.getNom())).append(
                        ESPACE).append(lEleveCourant.getPrenom()).toString();
            if (pStatistiques.size() == pEleves.size()) {
                mDonnees[i][2] = java.lang.String.valueOf(mStatistiques.elementAt(i));
            }
        }
    }

    /**
     * Réinitialise le modèle.
     * 
     */
    public void reinitialiser()
    {
        // Afterwards getRowCount is 0. Methods that touch the students or statistics need
        // initialiser first, which recreates both vectors.
        if (mDonnees != null) {
            for (int i = mDonnees.length - 1; i >= 0; i--) {
                for (int j = mDonnees[i].length - 1; j >= 0; j--) {
                    mDonnees[i][j] = null;
                }
            }
            mDonnees = null;
        }
        if (mEleves != null) {
            mEleves.removeAllElements();
            mEleves = null;
        }
        if (mStatistiques != null) {
            mStatistiques.removeAllElements();
            mStatistiques = null;
        }
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount()
    {
        return NOMS_COLONNE_ELEVES.length;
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
        return NOMS_COLONNE_ELEVES[pColumnIndex];
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public java.lang.Class getColumnClass(final int pColumnIndex)
    {
        java.lang.Class rc = null;

        // With an empty list, row 0 is the blank row, so String is reported.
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
     * Permet de récupérer les élèves de la liste.
     * 
     * @return les élèves de la liste
     */
    public java.util.Vector getEleves()
    {
        return mEleves;
    }

    /**
     * Permet de définir les élèves de la liste.
     * 
     * @param pEleves
     *            les nouveaux élèves de la liste
     */
    public void setEleves(final java.util.Vector pEleves)
    {
        // mDonnees is not rebuilt, so the displayed rows keep their old count and content until
        // another rebuild.
        mEleves = pEleves;
    }

    /**
     * Permet d'ajouter les élèves de la liste.
     * 
	 * @param pEleves
	 *            les élèves à ajouter
     */
    public void ajouterEleves(final java.util.Vector pEleves)
    {
        // Duplicates are not checked. mStatistiques is not touched and column 2 stays null. If the
        // list is still empty afterwards, the table gets zero rows, not the blank row.
        for (int i = 0; i < pEleves.size(); i++) {
            Eleve lEleveCourant = (Eleve) pEleves.elementAt(i);
            mEleves.addElement(lEleveCourant);
        }
        mDonnees = new java.lang.Object[mEleves.size()][NOMS_COLONNE_ELEVES.length];
        for (int i = 0; i < mEleves.size(); i++) {
            Eleve lEleveCourant = (Eleve) mEleves.elementAt(i);
            mDonnees[i][0] = lEleveCourant.getClasse().getNom();
            mDonnees[i][1] = new java.lang.StringBuffer(String.valueOf(lEleveCourant.getNom())).append(
                        ESPACE).append(lEleveCourant.getPrenom()).toString();
        }
    }

    /**
     * Permet d'ajouter les élèves de la liste et de modifier les statistiques en conséquence.
     * 
	 * @param pEleves
	 *            les élèves à ajouter
	 * @param pStatistiques
	 *            les nouvelles statistiques
     */
    public void ajouterEleves(final java.util.Vector pEleves, final java.util.Vector pStatistiques)
    {
        for (int i = 0; i < pEleves.size(); i++) {
            Eleve lEleveCourant = (Eleve) pEleves.elementAt(i);
            mEleves.addElement(lEleveCourant);
            // New statistics are appended only when there is exactly one per added student.
            if (pStatistiques.size() == pEleves.size()) {
                mStatistiques.addElement(pStatistiques.elementAt(i));
            }
        }
        mDonnees = new java.lang.Object[mEleves.size()][NOMS_COLONNE_ELEVES.length];
        for (int i = 0; i < mEleves.size(); i++) {
            Eleve lEleveCourant = (Eleve) mEleves.elementAt(i);
            mDonnees[i][0] = lEleveCourant.getClasse().getNom();
            mDonnees[i][1] = new java.lang.StringBuffer(String.valueOf(lEleveCourant.getNom())).append(
                        ESPACE).append(lEleveCourant.getPrenom()).toString();
            // Column 2 is filled only while statistics and students are one-to-one, older ones
            // included.
            if (mStatistiques.size() == mEleves.size()) {
                mDonnees[i][2] = java.lang.String.valueOf(mStatistiques.elementAt(i));
            }
        }
    }

    /**
     * Permet d'enlever les élèves de la liste.
     * 
	 * @param pEleves
	 *            les élèves à enlever
     */
    public void enleverEleves(final java.util.Vector pEleves)
    {
        for (int i = 0; i < pEleves.size(); i++) {
            Eleve lEleveASupprimer = (Eleve) pEleves.elementAt(i);
            for (int j = 0; j < mEleves.size(); j++) {
                Eleve lEleveCourant = (Eleve) mEleves.elementAt(j);
                if (lEleveASupprimer.equals(lEleveCourant)) {
                    // The statistic is removed at index j before the student, while both sizes
                    // still match.
                    if (mStatistiques.size() == mEleves.size()) {
                        mStatistiques.remove(j);
                    }
                    mEleves.removeElement(lEleveCourant);
                    j--;
                }
            }
        }
        // Une ligne vide lorsque la liste d'élèves est vide
        if (mEleves.size() > 0) {
            mDonnees = new java.lang.Object[mEleves.size()][NOMS_COLONNE_ELEVES.length];
        }
        else {
            mDonnees = new java.lang.Object[mEleves.size() + 1][NOMS_COLONNE_ELEVES.length];
        }
        for (int i = 0; i < mEleves.size(); i++) {
            Eleve lEleveCourant = (Eleve) mEleves.elementAt(i);
            mDonnees[i][0] = lEleveCourant.getClasse().getNom();
            mDonnees[i][1] = new java.lang.StringBuffer(String.valueOf(lEleveCourant.getNom())).append(
                        ESPACE).append(lEleveCourant.getPrenom()).toString();
            // Column 2 is filled only if statistics and students are still one-to-one after the
            // removals.
            if (mStatistiques.size() == mEleves.size()) {
                mDonnees[i][2] = java.lang.String.valueOf(mStatistiques.elementAt(i));
            }
        }
    }

    /**
     * Permet d'initialiser les élèves de la liste.
     * 
     */
    public void initialiser()
    {
        // The existing vector objects are cleared rather than replaced, which also empties any
        // vector shared with a caller.
        if (mEleves != null) {
            mEleves.removeAllElements();
        }
        else {
            mEleves = new java.util.Vector();
        }

        if (mStatistiques != null) {
            mStatistiques.removeAllElements();
        }
        else {
            mStatistiques = new java.util.Vector();
        }
        // Une ligne vide lorsque la liste d'élèves est vide
        mDonnees = new java.lang.Object[mEleves.size() + 1][NOMS_COLONNE_ELEVES.length];

    }

    /**
     * Récupère les informations dynamiques d'un élève.
     * 
     * @param pIndiceEleve
     * 			  l'indice de l'élève dans la table
     * 
     * @return les informations dynamiques d'un élève
     */
    public java.lang.String[] getValueAt(final int pIndiceEleve)
    {
        // The result is name, first name, class and statistic, in that order. This needs a
        // statistic at this index, and toString fails if it is null.
        java.lang.String[] rc = new String[4];
        rc[0] = ((Eleve) mEleves.elementAt(pIndiceEleve)).getNom();
        rc[1] = ((Eleve) mEleves.elementAt(pIndiceEleve)).getPrenom();
        rc[2] = ((Eleve) mEleves.elementAt(pIndiceEleve)).getClasse().getNom();
        rc[3] = mStatistiques.elementAt(pIndiceEleve).toString();
        return rc;
    }

    /**
     * Permet de récupérer les statistiques des élèves.
     * 
     * @return les statistiques des élèves
     */
    public java.util.Vector getStatistiques()
    {
        return mStatistiques;
    }

}
