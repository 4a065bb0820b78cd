package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande d'ouverture de la fenêtre de filtre.
 */
public class EvenementFiltrer extends Evenement_A {
}
