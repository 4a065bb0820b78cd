/*
 * Event asking to show the state of data entry. It carries the DonneesParametrage to show and an
 * int visualisation type; with no argument, the data is null and the type is 0.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;

/**
 * Demande la visualisation de l'état de la saisie.
 */
public class EvenementVisualisationSaisie extends Evenement_A {
    private DonneesParametrage mDonnees;
    private int mTypeVisualisation;

    public EvenementVisualisationSaisie() {
    }

    public EvenementVisualisationSaisie(DonneesParametrage pDonnees, int pTypeVisualisation) {
        mDonnees = pDonnees;
        mTypeVisualisation = pTypeVisualisation;
    }

    public DonneesParametrage getDonnees() {
        return mDonnees;
    }

    public int getTypeVisualisation() {
        return mTypeVisualisation;
    }
}
