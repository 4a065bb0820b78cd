package fr.pelterix.jade.ihm.evenement;

/**
 * Interface de marquage des classes qui émettent ou reçoivent les événements de J'ADE.
 */
public interface Evenements_I {
}
