package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande de restauration de la base de données.
 */
public class EvenementRestaurer extends Evenement_A {
}
