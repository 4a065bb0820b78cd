package fr.pelterix.jade.ihm.presentation.formulaires;

import fr.pelterix.ihm.composants.BriqueGraphique_I;
import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.CleInstance;
import fr.pelterix.jade.ihm.evenement.EvenementCreerGroupesEtablissementOrigine;
import fr.pelterix.jade.ihm.evenement.EvenementFiltrer;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.persistance.principe.Introspection;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

/**
 * <b>Présentation d'un tableau pour la gestion des groupes d'èlèves par
 * établissement de scolarisation d'origine.</b>
 * 
 */

public class PresentationFormulaireGroupeEleves extends PresentationFormulaire {

	//
	//
	// Constantes

	public static final String FILTRER = "Filtrer...";

	public static final String GROUPES_ETABLISSEMENT_ORIGINE = "Groupes par établissement d'origine";
 
	/** Descripeur total des attributs présentés. */
	private static final int DESCRIPTEUR_DERIVE = 0;

	/** Descripeur de la clé dans la table. */
	private static final int CLE = 0;

	/** Indice de l'objet dans la table de description. */
	private static final int OBJET = 0;

	/** Indice des descripeurs pour les listes. */
	private static final int LISTES = 2;

	/** Indice des descripeurs pour les tables liées. */
	private static final int TABLES_LIEES = 3;

	//
	//
	// Attributs

	/** Bouton de filtrage des données. */
	private JButton mBoutonFiltrer;

	/** Bouton de gestion des établissements d'origine. */
	private JButton mBoutonGroupesEtablissementOrigine;

	//
	//
	// Constructeurs

	/** Construit une présentation avec un descripteur classe et un descripteur
			attribut. */
	public PresentationFormulaireGroupeEleves(Vector pDescripteur) {
		/** Appel du constructeur de la classe mère. */
		super(pDescripteur);

		// Création d'un bouton de filtre.
		mBoutonFiltrer = new JButton(FILTRER);

		// Ajout du comportement du bouton
		mBoutonFiltrer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent pEvenement) {
				envoyer(new EvenementFiltrer());
			}
		});

		// The filter button goes on the row after the components already in the view and spans
		// two columns.
		getContraintes().gridx = 0;
		getContraintes().gridy = GridBagConstraints.RELATIVE;
		getContraintes().gridwidth = 2;
		getContraintes().fill = GridBagConstraints.HORIZONTAL;
		getVue().add(mBoutonFiltrer, getContraintes());

		// Création d'un bouton de gestion d'établissements d'origine.
		mBoutonGroupesEtablissementOrigine = new JButton(GROUPES_ETABLISSEMENT_ORIGINE);

		// Ajout du comportement du bouton
		 mBoutonGroupesEtablissementOrigine.addActionListener(new ActionListener() {
		 public void actionPerformed(ActionEvent pEvenement) {
		 envoyer(new EvenementCreerGroupesEtablissementOrigine());
		 }
		 });

		// Only gridx changes: the shared constraints keep the relative row, the width of 2 and the
		// horizontal fill set for the filter button.
		getContraintes().gridx = 2;
		getVue().add(mBoutonGroupesEtablissementOrigine, getContraintes());
	}

	//
	//
	// Méthodes

	/** Définit les événements levés par la classe. */
	protected void definirEvenements() {
		// Définition des événements
		mEvenements = new String[] { "fr.pelterix.jade.ihm.evenement.EvenementSauverFormulaire",
				"fr.pelterix.jade.ihm.evenement.EvenementFiltrer", "fr.pelterix.jade.ihm.evenement.EvenementCreerGroupesEtablissementOrigine" };
	}

	/** Affiche le filtre fournit par la métier. */
	public void afficherFiltre(Vector pFiltre) {
		// This name must equal the first element of a related-table description for that
		// relation's fields to be found.
		String nomClasseFille = new Eleve().getClass().getName();
		// Recherche du nom de la relation.
		Vector tablesLiees = (Vector) mDescriptionTotale.elementAt(TABLES_LIEES);
		// Correspondances des objets eleves et des chaînes.
		Vector correspondances = new Vector();
		// A null filter leaves the selection brick as it was.
		if (pFiltre == null) {
			return;
		}
		// On essaie de trouver le premier élément dans le vecteur de
		// description des champs à afficher.
		Vector descriptionChampsAAfficher = new Vector();
		// The first matching relation wins. If none matches, the field list stays empty and every
		// row built below is an empty Vector.
		for (int i = 0; i < tablesLiees.size(); i++) {
			Vector relation = (Vector) tablesLiees.elementAt(i);
			if (relation.elementAt(0).equals(nomClasseFille)) {
				// Element 2 of a relation holds the list descriptors; its first entry is the field
				// list, each field's element 0 being its Cle.
				descriptionChampsAAfficher = (Vector) ((Vector) relation.elementAt(2)).elementAt(0);
				break;
			}
		}
		Vector listeSelection = new Vector();
		for (int i = 0; i < pFiltre.size(); i++) {
			Eleve eleve = (Eleve) pFiltre.elementAt(i);
			Vector valeursAttributs = new Vector();
			// Lecture des valeurs des attributs à afficher.
			for (int j = 0; j < descriptionChampsAAfficher.size(); j++) {
				Cle cle = (Cle) ((Vector) descriptionChampsAAfficher.elementAt(j)).elementAt(0);
				valeursAttributs.addElement(Introspection.lire(new CleInstance(cle, eleve)));
			}
			if (!listeSelection.contains(eleve)) {
				listeSelection.addElement(eleve);
				correspondances.addElement(valeursAttributs);
			}
		}
		// The selection brick must have been registered under the class name and "selection",
		// otherwise the call below fails.
		Cle cle = new Cle(nomClasseFille, "selection");
		BriqueGraphique_I briqueSelection = (BriqueGraphique_I) mJComponents.get(cle);
		briqueSelection.afficher(listeSelection);
	}
}
