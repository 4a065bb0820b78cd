/*
 * Builds a home-page controller whose only presentation is a PresentationAccueil, registered by
 * the constructor; every event it receives is reported as unhandled.
 */
package fr.pelterix.jade.ihm.controle.accueil;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.presentation.accueil.PresentationAccueil;

/**
 * Contrôleur de la page d'accueil.
 */
public class ControleurAccueil extends ControleurDialogue_A {

	public ControleurAccueil() {
		construirePAC();
	}

	public void construirePAC() {
		enregistrer(new PresentationAccueil());
	}

	/**
	 * @param pEvenement Evenement à traiter
	 */
	public void gerer(Evenement_A pEvenement) {
		// No event type is handled here, so each one goes back up through the unhandled-event
		// path.
		signalerEvenementNonGere(pEvenement);
	}
}
