package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande d'exportation.
 */
public class EvenementExporter extends Evenement_A {
}
