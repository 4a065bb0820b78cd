package fr.pelterix.jade.ihm.controle.listes;

import fr.pelterix.jade.ihm.controle.formulaires.CFormulaireGroupeEleves;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaire;

/** 
 * Contrôle les actions de l'utilisateur dans la liste des groupes
 */
public class CListeGroupeEleves extends CListe 
{	
	/**
	 * The form must exist before construirePAC builds the list from it; once built, focus goes to
	 * the first component of the form presentation.
	 */
	public CListeGroupeEleves(Object objet)
	{
		// Construction parent-enfants
		mCFormulaire = new CFormulaireGroupeEleves(this, objet);
		ajouterFils(mCFormulaire);
		
		// Création des Présentations, Abstraction et modèles
		construirePAC(objet);
		
		// Gestion du focus sur le premier composant de la Présentation
		((PresentationFormulaire) mCFormulaire.getPresentation()).activerPremierComposant();
	}
}
