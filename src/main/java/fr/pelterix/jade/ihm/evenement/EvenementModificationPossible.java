/*
 * Event telling whether the selected element may be modified. The no-argument constructor leaves
 * the flag false, the same as an explicit "not modifiable".
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Indique si l'élément sélectionné peut être modifié.
 */
public class EvenementModificationPossible extends Evenement_A {
    private boolean mModificationPossible;

    public EvenementModificationPossible() {
    }

    public EvenementModificationPossible(boolean pModificationPossible) {
        mModificationPossible = pModificationPossible;
    }

    public boolean isModificationPossible() {
        return mModificationPossible;
    }
}
