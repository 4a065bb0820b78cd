package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Signale un clic sur un bouton, identifié par sa clé.
 */
public class EvenementBouton extends Evenement_A {
    private String mCle;

    public EvenementBouton() {
    }

    public EvenementBouton(String pCle) {
        mCle = pCle;
    }

    public String getCle() {
        return mCle;
    }

    public void setCle(String pCle) {
        mCle = pCle;
    }
}
