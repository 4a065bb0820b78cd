/*
 * Event carrying the Eleve chosen for data entry. getEleve returns null if the event was built
 * with no argument.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.metier.administration.Eleve;

/**
 * Signale l'élève choisi pour la saisie.
 */
public class EvenementSelectionEleve extends Evenement_A {
    private Eleve mEleve;

    public EvenementSelectionEleve() {
    }

    public EvenementSelectionEleve(Eleve pEleve) {
        mEleve = pEleve;
    }

    public Eleve getEleve() {
        return mEleve;
    }
}
