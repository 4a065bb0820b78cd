package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande de réinitialisation de l'assistant.
 */
public class EvenementInitialiser extends Evenement_A {
}
