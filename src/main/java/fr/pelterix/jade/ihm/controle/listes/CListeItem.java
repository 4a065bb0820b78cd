package fr.pelterix.jade.ihm.controle.listes;

import fr.pelterix.jade.ihm.controle.formulaires.CFormulaireItem;

/** 
 * Contrôle les actions de l'utilisateur dans l'inspecteur des éléments de compétence
 */
public class CListeItem extends CListe 
{
	/**
	 * The form child is created and added before construirePAC, which builds the list from it.
	 */
	public CListeItem(Object objet)
	{
		// Construction parent-enfants
		mCFormulaire = new CFormulaireItem(this, objet);
		ajouterFils(mCFormulaire);

		// Création de la Présentation, de l'Abstraction et du nouveau modèle de la liste
		construirePAC(objet);
	}
}
