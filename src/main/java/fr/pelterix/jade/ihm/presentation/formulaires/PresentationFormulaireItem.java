package fr.pelterix.jade.ihm.presentation.formulaires;

import fr.pelterix.ihm.composants.BriqueGraphique_I;
import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.jade.metier.administration.Code;
import fr.pelterix.outils.utilitaires.ManipulationObjet;

import java.util.Vector;

/**
 * <b>Présentation d'un Item d'évaluation dans une fenêtre d'activation des
 * Items.</b>.
 * 
 */

public class PresentationFormulaireItem extends PresentationFormulaire {

	//
	//
	// Constantes

	/** Indice de l'objet dans la table de description. */
	private static final int OBJET = 0;

	/** Indice des descripeurs pour les listes. */
	private static final int LISTES = 2;

	/** Indice du premier descripteur dans la description d'une liste. */
	private static final int LISTE_VALEURS = 1;

	/** Clé dans le dictionnaire pour le sélecteur. */
	private static final String SELECTION = "selection";

	/** Les valeurs possibles du code. */
	private static final String[] VALEURS_CODE = { "0", "1", "9", "A" };

	//
	//
	// Attributs

	/** Clé originale pour les codes. */
	private Cle mCleCode;

	//
	//
	// Constructeurs

	/** Construit une présentation avec un descripteur classe et un descripteur
		attribut. */
	public PresentationFormulaireItem(Vector pDescripteur) {
		/** Appel du constructeur de la classe mère. */
		super(pDescripteur);
	}

	//
	//
	// Méthodes de la classe

	/** Présente les informations sur les classes liées pour le glisser
			déposer. */
	public void presentationTablesLiees(Vector pTablesLiees) {
		// Each linked table gives its class name at index 0 and its descriptors at index 1 of the
		// LISTES entry.
		for (int i = 0; i < pTablesLiees.size(); i++) {
			Vector tableLiee = (Vector) pTablesLiees.elementAt(i);
			String nomClasseFille = (String) tableLiee.elementAt(0);
			Vector descripteurs = (Vector) ((Vector) tableLiee.elementAt(LISTES)).elementAt(1);
			// The instance is created only to test its type.
			Object objetFils = ManipulationObjet.creerObjet(nomClasseFille);
			Cle unSelectionClef = new Cle(nomClasseFille, SELECTION);
			// Only a Code child gets a list selector. If several linked tables are Code, mCleCode
			// keeps the last one.
			if (objetFils instanceof Code) {
				ajouterSelectionListe(descripteurs, unSelectionClef);
				mCleCode = unSelectionClef;
			} else {
				ajouterSelection(descripteurs, unSelectionClef);
			}
		}
	}

	/** Réinitialise la présentation et remplit la liste des codes. */
	public void reinitialiserAffichage() {
		/** Appel de la méthode de la classe mère */
		super.reinitialiserAffichage();
		// Remplissage de la liste avec les valeurs du code.
		Vector correspondances = new Vector();
		// Each code becomes a one-element Vector row, e.g. "9" gives ["9"].
		for (int i = 0; i < VALEURS_CODE.length; i++) {
			Vector code = new Vector();
			code.addElement(VALEURS_CODE[i]);
			correspondances.addElement(code);
		}
		// mCleCode is only set by presentationTablesLiees when a Code child exists, so that method
		// must run before this one.
		BriqueGraphique_I briqueCode = (BriqueGraphique_I) mJComponents.get(mCleCode);
		briqueCode.afficher(correspondances);

	}
}
