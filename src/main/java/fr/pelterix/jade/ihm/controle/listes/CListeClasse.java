package fr.pelterix.jade.ihm.controle.listes;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.jade.ihm.controle.formulaires.CFormulaireClasse;

/** 
 * Contrôle les actions de l'utilisateur dans l'énumération des classes
 */
public class CListeClasse extends CListe
{
	/**
	 * The form child must exist before construirePAC, which takes its description from the form's
	 * abstraction; the parent is set last.
	 */
	public CListeClasse(ControleurDialogue_A parent, Object objet)
	{
		// Construction parent-enfants
		mCFormulaire = new CFormulaireClasse(this, objet);
		ajouterFils(mCFormulaire);
		
		// Création de la Présentation, de l'Abstraction et du nouveau modèle de la liste
		construirePAC(objet);
		
		setParent(parent);
	}
}
