/*
 * Event carrying the chosen indicator as an int. The no-argument constructor leaves the choice at
 * 0.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande le calcul de l'indicateur choisi.
 */
public class EvenementCalculerIndicateur extends Evenement_A {
    private int mChoix;

    public EvenementCalculerIndicateur() {
    }

    public EvenementCalculerIndicateur(int pChoix) {
        mChoix = pChoix;
    }

    public int getChoix() {
        return mChoix;
    }
}
