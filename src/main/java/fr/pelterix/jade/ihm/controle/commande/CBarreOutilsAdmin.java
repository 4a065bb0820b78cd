package fr.pelterix.jade.ihm.controle.commande;

import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.evenement.EvenementAjouter;
import fr.pelterix.jade.ihm.evenement.EvenementImprimer;
import fr.pelterix.jade.ihm.evenement.EvenementModifier;
import fr.pelterix.jade.ihm.evenement.EvenementRestaurer;
import fr.pelterix.jade.ihm.evenement.EvenementSauvegarder;
import fr.pelterix.jade.ihm.evenement.EvenementSupprimer;
import fr.pelterix.jade.ihm.presentation.commande.PresentationCommande;

/**
 * Le controleur associé à la centralisation des boutons d'action sur la barre d'outils.
 */
public class CBarreOutilsAdmin extends ControleurCommande {
	/** Le titre du bouton d'ajout. */
	private static final String BOUTON_AJOUTER = "Ajouter";
	/** Le titre du bouton de modification. */
	private static final String BOUTON_MODIFIER = "Modifier";
	/** Le titre du bouton de suppression. */
	private static final String BOUTON_SUPPRIMER = "Supprimer";
	/** Le titre du bouton d'impression. */
	private static final String BOUTON_IMPRIMER = "Imprimer";
	/** Le titre du bouton de restauration. */
	private static final String BOUTON_RESTAURER = "Restaurer";
	/** Le titre du bouton de sauvegarde. */
	private static final String BOUTON_SAUVEGARDER = "Sauvegarder";


	/**
	 * Creates a new <code>CBarreOutilsAdmin</code> instance.
	 */
	public CBarreOutilsAdmin() {
		super();
		construirePAC();
	}

	/**
	 * Construire la partie PAC du controleur.
	 */
	public void construirePAC() {
		// Same single-row layout as the generic bar, with Restaurer and Sauvegarder in the last
		// two slots; titles and events are paired by position.
		mTitreBoutons = new String[][] { { BOUTON_AJOUTER, BOUTON_MODIFIER, BOUTON_SUPPRIMER, BOUTON_IMPRIMER, BOUTON_RESTAURER, BOUTON_SAUVEGARDER } };
		// Example: a key of 5 gives column (5-1)%6 = 4 and row 0, so EvenementRestaurer is sent;
		// these instances are reused on every click.
		mEvenementsEmis = new Evenement_A[][] { { new EvenementAjouter(), new EvenementModifier(), new EvenementSupprimer(), new EvenementImprimer(), new EvenementRestaurer(), new EvenementSauvegarder() } };

		PresentationCommande barre = new PresentationCommande(mTitreBoutons);
		enregistrer(barre);
	}

	/**
	 * Définir les evenements.
	 */
	protected void definirEvenements() {
		// Class names of the six events this bar emits, in button order.
		mEvenements = new String[] { "fr.pelterix.jade.ihm.evenement.EvenementAjouter", "fr.pelterix.jade.ihm.evenement.EvenementModifier", "fr.pelterix.jade.ihm.evenement.EvenementSupprimer", "fr.pelterix.jade.ihm.evenement.EvenementImprimer", "fr.pelterix.jade.ihm.evenement.EvenementRestaurer", "fr.pelterix.jade.ihm.evenement.EvenementSauvegarder" };
	}
}
