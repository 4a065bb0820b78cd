package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande d'affichage de l'écran de saisie.
 */
public class EvenementSaisir extends Evenement_A {
}
