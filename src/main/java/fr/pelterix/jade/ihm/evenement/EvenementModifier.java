package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande de modification d'un élément.
 */
public class EvenementModifier extends Evenement_A {
}
