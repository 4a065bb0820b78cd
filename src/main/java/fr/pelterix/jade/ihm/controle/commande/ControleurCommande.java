package fr.pelterix.jade.ihm.controle.commande;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.evenement.EvenementBouton;
import fr.pelterix.jade.ihm.presentation.commande.PresentationCommande;
import fr.pelterix.outils.traceur.Traceur;

/**
 * Le controlleur associé à la présentation d'un jeu de boutons.
 */
public class ControleurCommande extends ControleurDialogue_A {
	/** Le grid des titres de boutons. */
	protected String[][] mTitreBoutons;
	/**
	 * Le grid des évenements à déclencher si l'un des boutons est déclenché. Il faut que le grid comprenne au minimum autant d'éléments que le tableau des titres des boutons.
	 */
	protected Evenement_A[][] mEvenementsEmis;
	
	/**
	 * Creates a new <code>ControleurCommande</code> instance.
	 */
	public ControleurCommande() {
		super();
		construirePAC();
	}
	
	/**
	 * Construire la partie PAC du controleur.
	 */
	public void construirePAC() {
		// Default grid of one button and one event; subclasses replace it in their own
		// construirePAC.
		mTitreBoutons = new String[][] { { "DEFAUT" } };
		mEvenementsEmis = new Evenement_A[][] { { new Evenement_A("rigoler") } };
		
		enregistrer(new PresentationCommande(mTitreBoutons));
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
		if (evenement instanceof EvenementBouton) {					
			// The key is a 1-based decimal string counted row by row with the width of row 0, so
			// every row is taken to be that wide. A non-numeric key throws NumberFormatException;
			// key 0 gives a negative index.
			int colonne = (Integer.parseInt(((EvenementBouton) evenement).getCle()) - 1) % mEvenementsEmis[0].length;
			// Example: width 6 and key 10 give column 9 % 6 = 3 and row (9 - 3) / 6 = 1; width 1
			// and key 3 give column 0, row 2.
			int ligne = (Integer.parseInt(((EvenementBouton) evenement).getCle()) - 1 - colonne) / mEvenementsEmis[0].length;
			// Déclencher l'evenement défini dans le grid
			envoyer(mEvenementsEmis[ligne][colonne]);
		} else {
			Traceur.getInstance().enregistrerAvertissement(new StringBuffer("Un evenement ").append(evenement.getClass().getName()).append(" a ete reçu, mais il n'a pas ete gere.").toString(), this);
		}
	}

	/**
	 * Définir les evenements.
	 */
	@Override
	protected void definirEvenements() {
		// Subscribes to the base event class name.
		mEvenements = new String[] { "fr.pelterix.ihm.principe.Evenement_A" };
	}
}
