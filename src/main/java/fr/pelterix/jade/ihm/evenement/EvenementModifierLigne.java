package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Signale la modification de la ligne courante d'une liste.
 */
public class EvenementModifierLigne extends Evenement_A {
}
