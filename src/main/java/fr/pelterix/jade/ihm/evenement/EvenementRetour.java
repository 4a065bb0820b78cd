package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande de retour au noeud parent de l'arbre.
 */
public class EvenementRetour extends Evenement_A {
}
