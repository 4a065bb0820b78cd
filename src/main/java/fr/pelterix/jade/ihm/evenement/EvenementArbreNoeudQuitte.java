/*
 * Event carrying the Noeud just left in the navigation tree. The no-argument constructor leaves it
 * null, so getNoeudQuitte may return null.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.presentation.arbre.Noeud;

/**
 * Signale le noeud quitté dans l'arbre de navigation.
 */
public class EvenementArbreNoeudQuitte extends Evenement_A {
    private Noeud mNoeudQuitte;

    public EvenementArbreNoeudQuitte() {
    }

    public EvenementArbreNoeudQuitte(Noeud pNoeudQuitte) {
        mNoeudQuitte = pNoeudQuitte;
    }

    public Noeud getNoeudQuitte() {
        return mNoeudQuitte;
    }
}
