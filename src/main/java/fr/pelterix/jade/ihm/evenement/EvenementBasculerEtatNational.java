package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande de basculer l'état national d'un protocole.
 */
public class EvenementBasculerEtatNational extends Evenement_A {
}
