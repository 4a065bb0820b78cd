package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande d'importation.
 */
public class EvenementImporter extends Evenement_A {
}
