package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande de suppression d'un élément.
 */
public class EvenementSupprimer extends Evenement_A {
}
