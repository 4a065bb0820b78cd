/*
 * Event pairing the code typed as a String with the Item it answers. Both fields stay null when
 * the no-argument constructor is used.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.metier.referentiel.Item;

/**
 * Transmet le code saisi pour un item.
 */
public class EvenementReponse extends Evenement_A {
    private String mReponse;
    private Item mItem;

    public EvenementReponse() {
    }

    public EvenementReponse(String pReponse, Item pItem) {
        mReponse = pReponse;
        mItem = pItem;
    }

    public String getReponse() {
        return mReponse;
    }

    public Item getItem() {
        return mItem;
    }
}
