package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Indique si une seule ligne de la liste est sélectionnée.
 */
public class EvenementSelectionUnique extends Evenement_A {
    private boolean mSelectionUnique;

    public EvenementSelectionUnique() {
    }

    public EvenementSelectionUnique(boolean pSelectionUnique) {
        mSelectionUnique = pSelectionUnique;
    }

    public boolean isSelectionUnique() {
        return mSelectionUnique;
    }
}
