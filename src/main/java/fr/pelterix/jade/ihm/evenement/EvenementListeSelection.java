/*
 * Event carrying a selected row index, together with the JTable it came from when the two-argument
 * constructor is used; otherwise getSource returns null.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;
import javax.swing.JTable;

/**
 * Signale la ligne sélectionnée d'une liste (-1 aucune, -2 plusieurs), ou la colonne cliquée d'une table.
 */
public class EvenementListeSelection extends Evenement_A {
    /**
     * Holds -1 for no row and -2 for several. The no-argument constructor leaves 0, which reads as
     * row 0, and setLigneSelectionnee may change it after construction.
     */
    private int mLigneSelectionnee;
    private JTable mSource;

    public EvenementListeSelection() {
    }

    public EvenementListeSelection(int pLigneSelectionnee) {
        mLigneSelectionnee = pLigneSelectionnee;
    }

    public EvenementListeSelection(int pLigneSelectionnee, JTable pSource) {
        mLigneSelectionnee = pLigneSelectionnee;
        mSource = pSource;
    }

    public int getLigneSelectionnee() {
        return mLigneSelectionnee;
    }

    public JTable getSource() {
        return mSource;
    }

    public void setLigneSelectionnee(int pLigneSelectionnee) {
        mLigneSelectionnee = pLigneSelectionnee;
    }
}
