package fr.pelterix.jade.ihm.controle.commande;

import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.evenement.EvenementAjouter;
import fr.pelterix.jade.ihm.evenement.EvenementExporter;
import fr.pelterix.jade.ihm.evenement.EvenementImporter;
import fr.pelterix.jade.ihm.evenement.EvenementImprimer;
import fr.pelterix.jade.ihm.evenement.EvenementModifier;
import fr.pelterix.jade.ihm.evenement.EvenementSupprimer;
import fr.pelterix.jade.ihm.presentation.commande.PresentationCommande;

/**
 * Le controleur associé à la présentation des boutons d'une barre d'outils préparée pour une utilisation générique.
 */
public class CBarreOutils extends ControleurCommande {
	/** Le titre du bouton d'ajout. */
	private static final String BOUTON_AJOUTER = "Ajouter";
	/** Le titre du bouton de modification. */
	private static final String BOUTON_MODIFIER = "Modifier";
	/** Le titre du bouton de suppression. */
	private static final String BOUTON_SUPPRIMER = "Supprimer";
	/** Le titre du bouton d'impression. */
	private static final String BOUTON_IMPRIMER = "Imprimer";
	/** Le titre du bouton d'importation. */
	private static final String BOUTON_IMPORTER = "Importer";
	/** Le titre du bouton d'exportation. */
	private static final String BOUTON_EXPORTER = "Exporter";

	/**
	 * Creates a new <code>CBarreOutils</code> instance.
	 */
	public CBarreOutils() {
		super();
		construirePAC();
	}

	/**
	 * Construire la partie PAC du controleur.
	 */
	public void construirePAC() {
		// One row of six buttons; each title must sit at the same position as its event in
		// mEvenementsEmis, because ControleurCommande.gerer picks the event by index.
		mTitreBoutons = new String[][] { { BOUTON_AJOUTER, BOUTON_MODIFIER, BOUTON_SUPPRIMER, BOUTON_IMPRIMER, BOUTON_IMPORTER, BOUTON_EXPORTER } };
		// The same event instances are sent on every click. Example: a key of 4 gives column
		// (4-1)%6 = 3 and row 0, so EvenementImprimer is sent.
		mEvenementsEmis = new Evenement_A[][] { { new EvenementAjouter(), new EvenementModifier(), new EvenementSupprimer(), new EvenementImprimer(), new EvenementImporter(), new EvenementExporter() } };

		PresentationCommande cmd = new PresentationCommande(mTitreBoutons);
		enregistrer(cmd);
	}

	/**
	 * Définir les evenements.
	 */
	protected void definirEvenements() {
		// Class names of the six events this bar emits.
		mEvenements = new String[] { "fr.pelterix.jade.ihm.evenement.EvenementAjouter", "fr.pelterix.jade.ihm.evenement.EvenementModifier", "fr.pelterix.jade.ihm.evenement.EvenementSupprimer", "fr.pelterix.jade.ihm.evenement.EvenementImprimer", "fr.pelterix.jade.ihm.evenement.EvenementImporter", "fr.pelterix.jade.ihm.evenement.EvenementExporter" };
	}

}
