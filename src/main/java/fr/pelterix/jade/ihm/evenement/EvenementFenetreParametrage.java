/*
 * Event asking for the settings window of one indicator, carrying its int choice and a reset flag.
 * The no-argument constructor gives choice 0 and false.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande l'affichage de la fenêtre de paramétrage d'un indicateur.
 */
public class EvenementFenetreParametrage extends Evenement_A {
    private int mChoix;
    private boolean mReinitialiser;

    public EvenementFenetreParametrage() {
    }

    public EvenementFenetreParametrage(int pChoix, boolean pReinitialiser) {
        mChoix = pChoix;
        mReinitialiser = pReinitialiser;
    }

    public int getChoix() {
        return mChoix;
    }

    public boolean getReinitialiser() {
        return mReinitialiser;
    }
}
