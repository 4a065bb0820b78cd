package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande d'affichage de l'aide en ligne.
 */
public class EvenementAider extends Evenement_A {
}
