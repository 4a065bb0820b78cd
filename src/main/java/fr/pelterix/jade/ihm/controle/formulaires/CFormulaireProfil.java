package fr.pelterix.jade.ihm.controle.formulaires;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.jade.ihm.abstraction.formulaires.AbsFormulaire;
import fr.pelterix.jade.ihm.exceptions.FormulaireException;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaireProfil;
import fr.pelterix.outils.utilitaires.Util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Cette classe représente le controleur du formulaire d'un profil.
 */
public class CFormulaireProfil extends CFormulaire {

	/**
	 * Cette méthode crée un nouveau formulaire de profil à partir de la présentation pour profil.
	 * @param	objet	objet modèle à faire transiter entre IHM et base.
	 */
	public CFormulaireProfil(ControleurDialogue_A controleur, Object objet) {
		// création de l'abstraction
		mAbstraction = new AbsFormulaire(objet);

		// création et enregistrement de la présentation
		mPresentation = new PresentationFormulaireProfil(getAbstraction().getDescriptionTotale());
		setParent(controleur);
		enregistrer(mPresentation);
 	}
 	
 	/**
 	 * Cette méthode redéfinit getValeursFormulaire : la longueur du mot de passe
 	 * est contrôlée (5 à 15 caractères) puis le mot de passe est caché.
 	 */
	public java.util.Hashtable getValeursFormulaire() throws FormulaireException {
		// The values must contain the password key. Length is checked before hiding: "abcd" is
		// refused, while "abcde" and anything up to 15 characters is accepted.
		Hashtable valeurs = ((PresentationFormulaireProfil)getPresentation()).getValeursFormulaire();
		// The class name and attribute must match Profil exactly, or the password is not found.
		Cle cle = new Cle("fr.pelterix.jade.metier.administration.Profil", "mMotDePasse");
		// test du format du mot de passe
		String motDePasse = (String)valeurs.get(cle);
		if ((motDePasse.length() >= 5) && (motDePasse.length() <= 15))
			valeurs.put(cle, Util.setCache(motDePasse));
		else {
			FormulaireException e = new FormulaireException();
			e.setMessageIhm("Votre mot de passe doit contenir entre 5 et 15 caractères !");
			throw e;
		}
		return valeurs;
	}
	/*
	 * Cette méthode redéfinit presentationMAJ : le mot de passe non vide est
	 * remis en clair pour l'affichage.
	 */
	public void presentationMAJ(Hashtable valeurs) {
		AbsFormulaire absformulaire = getAbstraction();
		Hashtable descripteurAttributs = 
			(Hashtable)absformulaire.getDescriptionTotale().elementAt(1);
		// récupération de toutes les valeurs (des attributs de la table + toutes les
		// informations pour les FK sur l'objet) à afficher.
		Hashtable attributsModele = absformulaire.getAttributsModele(descripteurAttributs);
		// parcours des modifications pour mise à jour de l'objet représenté
		Object clef;
		// Given values override the model values, key by key.
		for (Enumeration e = valeurs.keys(); e.hasMoreElements();) {
			clef =e.nextElement();
			attributsModele.put(clef, valeurs.get(clef));
		}
		Cle cle = new Cle("fr.pelterix.jade.metier.administration.Profil", "mMotDePasse");
		String motDePasse = (String)attributsModele.get(cle);
		// An empty password is shown as it is. Only a non-empty one is put back in clear.
		if (motDePasse.length() != 0)
			attributsModele.put(cle, Util.setClair(motDePasse));
		((PresentationFormulaireProfil) getPresentation()).setValeursFormulaire(attributsModele);
	}
}
