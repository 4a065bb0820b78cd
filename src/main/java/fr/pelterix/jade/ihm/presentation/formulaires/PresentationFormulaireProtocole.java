package fr.pelterix.jade.ihm.presentation.formulaires;

import fr.pelterix.jade.ihm.evenement.EvenementBasculerEtatNational;

import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * <b>Description des présentations pour la gestion des questions/protocoles
 * afin d'ouvrir un lien pour la réponse pour les items nationaux.</b>
 * <p>
 * La présentation est un objet qui s'occupe d'automatiser l'aspect graphique de
 * l'application : connexions graphiques au niveau métier et à un glisser
 * déposer. Sa construction doit se faire conformément aux informations indiquées
 * avec l'objet métier de base (Eleve, Eval1, StructureEtablissement ...).
 */

public class PresentationFormulaireProtocole extends PresentationFormulaire {
	//
	//
	// Constructeurs

	/** Constructeur à partir de la description fournie par le métier. */
	public PresentationFormulaireProtocole(Vector pDescripteur) {
		/** Appel au constructeur pour la création de la présentation. */
		super(pDescripteur);
	}

	//
	//
	// Accès aux événements

	/** Définit les événements levés par la classe. */
	protected void definirEvenements() {
		// Définition des événements
		mEvenements = new String[]{
			"fr.pelterix.jade.ihm.evenement.EvenementSauverFormulaire",
			"fr.pelterix.jade.ihm.evenement.EvenementBasculerEtatNational"
		};
	}

	//
	//
	// Gestion des événements clavier

	/** Ctrl+Alt+N bascule l'état national. */
	public void keyPressed(KeyEvent pEvenement) {
		//Vérification
		if ((pEvenement.getKeyCode() == KeyEvent.VK_N) && (pEvenement.isControlDown()) && (pEvenement.isAltDown())) {
			// This event is declared in definirEvenements. It is sent before the parent's
			// handling, which still runs for this key.
			envoyer(new EvenementBasculerEtatNational());
		}
		// Appel de la méthode de la classe mère.
		super.keyPressed(pEvenement);
	}
}
