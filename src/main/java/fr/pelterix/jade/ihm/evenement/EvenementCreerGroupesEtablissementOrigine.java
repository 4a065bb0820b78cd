package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Demande de création d'un groupe par établissement d'origine.
 */
public class EvenementCreerGroupesEtablissementOrigine extends Evenement_A {
}
