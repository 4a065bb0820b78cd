/*
 * Event carrying the Noeud just activated in the navigation tree. The no-argument constructor
 * leaves it null, so getNoeudActive may return null.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.presentation.arbre.Noeud;

/**
 * Signale le noeud activé dans l'arbre de navigation.
 */
public class EvenementArbreNoeudActive extends Evenement_A {
    private Noeud mNoeudActive;

    public EvenementArbreNoeudActive() {
    }

    public EvenementArbreNoeudActive(Noeud pNoeudActive) {
        mNoeudActive = pNoeudActive;
    }

    public Noeud getNoeudActive() {
        return mNoeudActive;
    }
}
