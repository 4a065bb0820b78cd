package fr.pelterix.jade.ihm.controle.commande;

import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.evenement.EvenementAider;
import fr.pelterix.jade.ihm.evenement.EvenementExploiter;
import fr.pelterix.jade.ihm.evenement.EvenementGrouper;
import fr.pelterix.jade.ihm.evenement.EvenementLogin;
import fr.pelterix.jade.ihm.evenement.EvenementParametrer;
import fr.pelterix.jade.ihm.evenement.EvenementQuitter;
import fr.pelterix.jade.ihm.evenement.EvenementSaisir;
import fr.pelterix.jade.ihm.presentation.commande.PresentationCommande;

/**
 * Le controleur associé à la présentation des boutons de navigation.
 */
public class ControleurNavigationBoutons extends ControleurCommande {
	/** Le titre du bouton de paramètrage. */
	private static final String BOUTON_PARAMETRES = "Configuration";
	/** Le titre du bouton de saisie. */
	private static final String BOUTON_SAISIE = "Saisie";
	/** Le titre du bouton d'exploitation. */
	private static final String BOUTON_EXPLOITATION = "Exploitation";
	/** Le titre du bouton de gestion des groupes d'élèves. */
	private static final String BOUTON_GROUPES = "Groupes";
	/** Le titre du bouton d'aide. */
	private static final String BOUTON_AIDE = "Aide";
	/** Le titre du bouton de logout pour revenir au login. */
	private static final String BOUTON_LOGOUT = "Accueil";
	/** Le titre du bouton pour quitter le programme. */
	private static final String BOUTON_QUITTER = "Quitter";

	/**
	 * Creates a new <code>ControleurNavigationBoutons</code> instance.
	 * 
	 */
	public ControleurNavigationBoutons() {
		super();
		construirePAC();
	}

	/**
	 * Construire la partie PAC du controleur.
	 */
	public void construirePAC() {
		// Seven rows of one button each, so the grid is one column wide and key n selects row n-1;
		// the order must match mEvenementsEmis row for row.
		mTitreBoutons = new String[][] { { BOUTON_PARAMETRES }, { BOUTON_SAISIE }, { BOUTON_EXPLOITATION }, { BOUTON_GROUPES }, { BOUTON_AIDE }, { BOUTON_LOGOUT }, { BOUTON_QUITTER } };
		// Example: key 6 gives column 5 % 1 = 0 and row 5, the "Accueil" button, which sends
		// EvenementLogin.
		mEvenementsEmis = new Evenement_A[][] { { new EvenementParametrer() }, { new EvenementSaisir() }, { new EvenementExploiter() }, { new EvenementGrouper() }, { new EvenementAider() }, { new EvenementLogin() }, { new EvenementQuitter() } };

		// Here the titles go to construire rather than to the constructor; the presentation is
		// built before enregistrer attaches it.
		PresentationCommande commande = new PresentationCommande();
		commande.construire(mTitreBoutons);
		enregistrer(commande);
	}

	/**
	 * Définir les evenements.
	 */
	protected void definirEvenements() {
		// Class names of the seven navigation events, in grid order.
		mEvenements = new String[] { "fr.pelterix.jade.ihm.evenement.EvenementParametrer", "fr.pelterix.jade.ihm.evenement.EvenementSaisir", "fr.pelterix.jade.ihm.evenement.EvenementExploiter", "fr.pelterix.jade.ihm.evenement.EvenementGrouper", "fr.pelterix.jade.ihm.evenement.EvenementAider", "fr.pelterix.jade.ihm.evenement.EvenementLogin", "fr.pelterix.jade.ihm.evenement.EvenementQuitter" };
	}

}
