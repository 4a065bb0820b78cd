/*
 * Event carrying the Evaluation chosen for data entry, with no indicator choice. getEvaluation
 * returns null if the event was built with no argument.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.metier.administration.Evaluation;

/**
 * Signale l'évaluation choisie pour la saisie.
 */
public class EvenementSelectionEvaluationSaisie extends Evenement_A {
    private Evaluation mEvaluation;

    public EvenementSelectionEvaluationSaisie() {
    }

    public EvenementSelectionEvaluationSaisie(Evaluation pEvaluation) {
        mEvaluation = pEvaluation;
    }

    public Evaluation getEvaluation() {
        return mEvaluation;
    }
}
