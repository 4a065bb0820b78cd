package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande d'application du paramétrage d'un indicateur.
 */
public class EvenementAppliquer extends Evenement_A {
}
