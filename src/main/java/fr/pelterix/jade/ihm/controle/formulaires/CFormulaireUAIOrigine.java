package fr.pelterix.jade.ihm.controle.formulaires;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.jade.ihm.abstraction.formulaires.AbsFormulaire;
import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.ihm.exceptions.FormulaireException;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaire;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.persistance.principe.Introspection;

import java.util.Hashtable;

/** 
 * Contrôle les actions de l'utilisateur dans le formulaire des UAI origines
 */
public class CFormulaireUAIOrigine extends CFormulaire 
{
	/**
	 * Same order as the establishment form: the abstraction comes first because the presentation
	 * is built from its description.
	 */
	public CFormulaireUAIOrigine(ControleurDialogue_A parent, Object objet)
	{
		mAbstraction = new AbsFormulaire(objet);
		mPresentation = new PresentationFormulaire(getAbstraction().getDescriptionTotale());
		setParent(parent);	
		enregistrer(mPresentation);
	}
	        
	/**
	 * Fills a throwaway UAIOrigine only to check it and returns the superclass values untouched;
	 * an empty code raises a FormulaireException keyed on mCodeUAI.
	 */
	public Hashtable getValeursFormulaire() throws FormulaireException
	{
		Hashtable valeurs = super.getValeursFormulaire();

		// On reconstitue un objet à partir de la présentation et on génère les attributs 
		// pour qu’ils soient conformes à ceux du modèle
		UAIOrigine donnee = new UAIOrigine();		
		// Element 1 holds the attribute description of the UAIOrigine object.
		Hashtable descriptionCourante = (Hashtable) Canonisation.DESCRIPTION_UAI_ORIGINE.elementAt(1);
		
		// Contrôle d’erreur
		// Création d'un objet métier par introspection
		Introspection.renseignerObjet(donnee, descriptionCourante, valeurs);
				
		// Erreur si le code UAIOrigine est vide
		if (donnee.getCodeUAI().length() < 1)
			throw new FormulaireException(new Cle(donnee.getClass().getName(), "mCodeUAI"));
			
		return valeurs;
	}
}
