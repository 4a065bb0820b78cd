package fr.pelterix.jade.ihm.presentation.formulaires;

import fr.pelterix.ihm.composants.BGPasswordF;
import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.DescripteurAttribut;
import fr.pelterix.outils.dictionnaire.Dictionnaire;
import fr.pelterix.outils.utilitaires.ManipulationChaine;

import java.util.Vector;

/**
 * <b>Description des Présentations dans la gestion des utilisateurs.</b>
 * <p>
 * La présentation est un objet qui s'occupe d'automatiser l'aspect graphique de
 * l'application : connexions graphiques au niveau métier et à un glisser
 * déposer. Sa construction doit se faire conformément aux informations indiquées
 * avec l'objet métier de base (Eleve, Eval1, StructureEtablissement ...).
 */

public class PresentationFormulaireProfil extends PresentationFormulaire {
	//
	//
	// Constructeurs

	/** Constructeur à partir de la description fournie par le métier. */
	public PresentationFormulaireProfil(Vector pDescripteur) {
		/** Appel au constructeur pour la création de la présentation. */
		super(pDescripteur);
	}

	//
	//
	// Méthodes

	/**
	 * Ajout d'un attribut lié au formulaire. Pour la classe présentée,
	 * l'identifiant est affiché dans une zone de texte et le mot de passe dans
	 * une zone de mot de passe ; pour une autre classe, la liste associée est
	 * présentée une seule fois.
	 * 
	 * @param pDescripteurAttribut descripteur d'attribut associé au mot clé
	 * @param pCle clé dans le Dictionnaire qui peut être associée au champ lié.
	 */
	protected void presenterChamp(DescripteurAttribut pDescripteurAttribut, Cle pCle) {
		// Création du nouveau champ à placer.
		String nomObjetLie = pDescripteurAttribut.getClasseObjetLie();
		// Test de l'objet lie
		if (mNomClasseObjet.equals(nomObjetLie)) {
			// Ajout au niveau de cette classe.
			int ligne = trouverColonneAjout();
			// Test sur le nom du champ.
			if (pCle.getNomAttribut().equals("mIdentifiant")) {
				// For the presented class, only mIdentifiant and mMotDePasse get a field; any
				// other attribute of this class is not shown.
				ajouterJTFString(Dictionnaire.getInstance().traduire(pCle), ligne, pCle);
			}
			// Test sur le nom du champ.
			else if (pCle.getNomAttribut().equals("mMotDePasse")) {
				// The password is shown in a password field, not in a plain text field.
				ajouterJPasswordF(Dictionnaire.getInstance().traduire(pCle), ligne, pCle);
			}
		} else {
			// Récupération du nom descriptif de la liste et association de la
			// clé.
			String nomAttribut = ManipulationChaine.getDebutNom(pCle.getNomAttribut(), "_");
			// Attributes of one related class that share the same part before "_" map to the same
			// list key.
			Cle cleListe = new Cle(nomObjetLie, nomAttribut);
			// mListeDejaPresentees guarantees each list is presented once, however many attributes
			// refer to it.
			if (!mListeDejaPresentees.contains(cleListe)) {
				presenterListe(cleListe);
				mListeDejaPresentees.addElement(cleListe);
			}
		}
	}

	/** Ajoute une zone de mot de passe dans la vue. */
	private void ajouterJPasswordF(String pLabel, int pLigne, Object pDonnee) {
		// Ajout d'un label pour le nom du champ.
		ajouterLabel(pLabel, pLigne);
		// Built like the text fields (label, line constraints, key listener, registration), so
		// typing in it reaches the presentation's keyPressed.
		BGPasswordF champ = new BGPasswordF();
		donnerContraintesLigne(champ, pLigne, false);
		// Ajout de la réaction de la présentation à la frappe au clavier.
		champ.addKeyListener(this);
		// Ajout du champ à la liste des champs et à la vue.
		ajouter(champ, pDonnee);
	}

}
