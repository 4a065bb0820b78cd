package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande d'ajout d'un élément.
 */
public class EvenementAjouter extends Evenement_A {
}
