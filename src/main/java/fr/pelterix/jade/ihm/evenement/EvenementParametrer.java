package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande d'affichage de l'écran de configuration.
 */
public class EvenementParametrer extends Evenement_A {
}
