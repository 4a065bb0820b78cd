/*
 * Event carrying the chosen Evaluation and, from the two-argument constructor only, the current
 * indicator as an int.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.metier.administration.Evaluation;

/**
 * Signale l'évaluation choisie, avec l'indicateur courant.
 */
public class EvenementSelectionEvaluation extends Evenement_A {
    private Evaluation mEvaluation;
    /**
     * Stays 0 when the event is built with the one-argument or no-argument constructor, so
     * receivers cannot tell that case from an explicit choice of 0.
     */
    private int mChoix;

    public EvenementSelectionEvaluation() {
    }

    public EvenementSelectionEvaluation(Evaluation pEvaluation) {
        mEvaluation = pEvaluation;
    }

    public EvenementSelectionEvaluation(Evaluation pEvaluation, int pChoix) {
        mEvaluation = pEvaluation;
        mChoix = pChoix;
    }

    public Evaluation getEvaluation() {
        return mEvaluation;
    }

    public int getChoix() {
        return mChoix;
    }
}
