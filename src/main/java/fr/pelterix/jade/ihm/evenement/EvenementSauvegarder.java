package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande de sauvegarde de la base de données.
 */
public class EvenementSauvegarder extends Evenement_A {
}
