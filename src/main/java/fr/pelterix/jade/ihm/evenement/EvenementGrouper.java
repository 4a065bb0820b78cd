package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande d'affichage de l'écran des groupes de besoin.
 */
public class EvenementGrouper extends Evenement_A {
}
