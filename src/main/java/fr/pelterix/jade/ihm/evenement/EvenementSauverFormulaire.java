package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande d'enregistrement du formulaire courant.
 */
public class EvenementSauverFormulaire extends Evenement_A {
}
