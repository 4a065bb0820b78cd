package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;
import java.util.Hashtable;

/**
 * Demande d'ajout d'une ligne dans une liste, avec ses liens N-N.
 */
public class EvenementAjouterLigne extends Evenement_A {
    private Hashtable mLiensNN;

    public EvenementAjouterLigne() {
    }

    public EvenementAjouterLigne(Hashtable pLiensNN) {
        mLiensNN = pLiensNN;
    }

    public Hashtable getLiensNN() {
        return mLiensNN;
    }
}
