package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande de rafraîchissement de l'arbre de navigation.
 */
public class EvenementRafraichissement extends Evenement_A {
}
