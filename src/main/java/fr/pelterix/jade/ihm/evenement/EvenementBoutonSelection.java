/*
 * Event naming the clicked button and the JTable that receives the move. The button is kept as a
 * plain Object, and both fields stay null when the event is built with the no-argument
 * constructor.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;
import javax.swing.JTable;

/**
 * Signale un clic sur un bouton de déplacement vers une table.
 */
public class EvenementBoutonSelection extends Evenement_A {
    private Object mBouton;
    private JTable mTableDestination;

    public EvenementBoutonSelection() {
    }

    public EvenementBoutonSelection(Object pBouton, JTable pTableDestination) {
        mBouton = pBouton;
        mTableDestination = pTableDestination;
    }

    public Object getBouton() {
        return mBouton;
    }

    public JTable getTableDestination() {
        return mTableDestination;
    }
}
