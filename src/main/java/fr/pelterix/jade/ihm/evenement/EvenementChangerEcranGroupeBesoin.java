package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande le passage à un autre écran de l'assistant des groupes de besoin.
 */
public class EvenementChangerEcranGroupeBesoin extends Evenement_A {
    private int mEcran;
    private Object mNavigation;

    public EvenementChangerEcranGroupeBesoin() {
    }

    public EvenementChangerEcranGroupeBesoin(int pEcran, Object pNavigation) {
        mEcran = pEcran;
        mNavigation = pNavigation;
    }

    public int getEcran() {
        return mEcran;
    }

    public Object getNavigation() {
        return mNavigation;
    }
}
