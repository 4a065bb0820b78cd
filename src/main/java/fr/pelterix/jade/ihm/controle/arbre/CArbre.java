package fr.pelterix.jade.ihm.controle.arbre;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.evenement.EvenementArbreNoeudActive;
import fr.pelterix.jade.ihm.evenement.EvenementRetour;
import fr.pelterix.jade.ihm.presentation.arbre.PresentationArbre;
import fr.pelterix.outils.traceur.Traceur;

/**
 * Controleur de la présentation d'un arbre.
 */
public class CArbre extends ControleurDialogue_A {
	/**
	 * Constructeur avec la taille de l'arbre.
	 * 
	 * @param largeur
	 *            la largeur de l'arbre.
	 * @param hauteur
	 *            la hauteur de l'arbre.
	 */
	public CArbre(final int largeur, final int hauteur) {
		// The size is applied before construire builds the presentation; the default constructor
		// below builds without calling setTaille.
		PresentationArbre arbre = new PresentationArbre();
		arbre.setTaille(largeur, hauteur);
		arbre.construire();
		enregistrer(arbre);
	}

	/**
	 * Constructeur par defaut.
	 */
	public CArbre() {
		PresentationArbre arbre = new PresentationArbre();
		arbre.construire();
		enregistrer(arbre);
	}

	/**
	 * Gerer.
	 * 
	 * @param evenement
	 *            L'évènement à gérer par le controleur courant
	 * 
	 * <M>Permet de permettre au controleur de réagir aux évènements.</M>
	 */
	public void gerer(final Evenement_A evenement) {
		// Both subscribed event types are passed on unchanged with envoyer; any other type is only
		// logged as a warning.
		if (evenement instanceof EvenementArbreNoeudActive) {
			envoyer(evenement);
		} else if (evenement instanceof EvenementRetour) {
			// Cet évènement est relancé à l'identique
			envoyer(evenement);
		} else {
			// A null event fails both instanceof tests and throws NullPointerException here on
			// getClass.
			Traceur.getInstance().enregistrerAvertissement(new StringBuffer("Un evenement ").append(evenement.getClass().getName()).append(" a ete reçu, mais il n'a pas ete gere.").toString(), this);
		}
	}

	/**
	 * Définir les évènements.
	 */
	public void definirEvenements() {
		// These names must stay in step with the instanceof tests in gerer.
		mEvenements = new String[] { "fr.pelterix.jade.ihm.evenement.EvenementArbreNoeudActive", "fr.pelterix.jade.ihm.evenement.EvenementRetour" };
	}
}
