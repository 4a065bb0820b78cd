package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande de sortie de l'application.
 */
public class EvenementQuitter extends Evenement_A {
}
