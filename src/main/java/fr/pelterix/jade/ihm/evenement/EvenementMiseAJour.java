package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande de mise à jour de l'écran courant.
 */
public class EvenementMiseAJour extends Evenement_A {
}
