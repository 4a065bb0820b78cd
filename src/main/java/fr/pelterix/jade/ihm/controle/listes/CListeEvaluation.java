package fr.pelterix.jade.ihm.controle.listes;

import fr.pelterix.jade.ihm.controle.formulaires.CFormulaireEvaluation;

/** 
 * Contrôle les actions de l'utilisateur dans la liste des évaluations
 */
public class CListeEvaluation extends CListe 
{
	/**
	 * The form child is created and added before construirePAC, which builds the list from it.
	 */
	public CListeEvaluation(Object objet)
	{
		// Construction parent-enfants
		mCFormulaire = new CFormulaireEvaluation(this, objet);
		ajouterFils(mCFormulaire);

		// Création de la Présentation, de l'Abstraction et du nouveau modèle de la liste
		construirePAC(objet);
	}
}
