package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande d'impression ; une impression de tableau est marquée par typerImpressionTableau().
 */
public class EvenementImprimer extends Evenement_A {
    private boolean mImpressionTableau;

    public EvenementImprimer() {
    }

    public boolean estImpressionTableau() {
        return mImpressionTableau;
    }

    public void typerImpressionTableau() {
        mImpressionTableau = true;
    }
}
