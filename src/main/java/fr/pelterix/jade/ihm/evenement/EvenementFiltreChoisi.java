/*
 * Event carrying the chosen code filter as a raw Vector, held by reference. It is null when the
 * event is built with the no-argument constructor.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;
import java.util.Vector;

/**
 * Transmet le filtre de codes choisi.
 */
public class EvenementFiltreChoisi extends Evenement_A {
    private Vector mFiltre;

    public EvenementFiltreChoisi() {
    }

    public EvenementFiltreChoisi(Vector pFiltre) {
        mFiltre = pFiltre;
    }

    public Vector getFiltre() {
        return mFiltre;
    }
}
