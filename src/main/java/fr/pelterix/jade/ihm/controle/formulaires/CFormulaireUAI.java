package fr.pelterix.jade.ihm.controle.formulaires;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.jade.ihm.abstraction.formulaires.AbsFormulaire;
import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.ihm.evenement.EvenementModifierLigne;
import fr.pelterix.jade.ihm.exceptions.FormulaireException;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaire;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.util.Hashtable;

/** 
 * Contrôle les actions de l'utilisateur dans le formulaire des établissements
 */
public class CFormulaireUAI extends CFormulaire 
{
	/**
	 * Index of the element of Canonisation.DESCRIPTION_UAI holding the attribute description used
	 * both to fill and to read back the UAI object.
	 */
	private static final int DESCRIPTEUR_OBJET = 1;
	
	/**
	 * The abstraction is built first because the presentation is created from its total
	 * description; the presentation is then registered with this controller.
	 */
	public CFormulaireUAI(ControleurDialogue_A parent, Object objet)
	{
		mAbstraction = new AbsFormulaire(objet);
		mPresentation = new PresentationFormulaire(getAbstraction().getDescriptionTotale());
		setParent(parent);
		enregistrer(mPresentation);
	}
		
	/**
	 * Rebuilds a UAI from the form values, writes it onto the stored object, then refreshes the
	 * abstraction and asks the establishment list to update its row.
	 */
	protected void modifierDonnee()
	{
		UAI donnee = new UAI(); 
		AbsFormulaire abstraction = getAbstraction();
		Object objet = abstraction.getObjet();
		
		// On reconstitue un objet à partir de la présentation et on génère les attributs 
		// pour qu’ils soient conformes à ceux du modèle
		Hashtable descriptionCourante = (Hashtable) Canonisation.DESCRIPTION_UAI.elementAt(DESCRIPTEUR_OBJET);
		
		try
		{
			// Création d'un objet métier par introspection (méthode pour optenir des informations
			// sur les classes et leurs attributs en vue de les manipuler)
			Introspection.renseignerObjet(donnee, descriptionCourante, getValeursFormulaire());
			
			// Génération des attributs non issus de la présentation
			donnee.setCodeUAI(donnee.getCodeUAI());
			// Read back after the setter so that the description sent to persistence carries the
			// generated attributes as well as the typed ones.
			Hashtable descriptionActualisee = Introspection.lireObjet(descriptionCourante, donnee);
			
			// Modification de l'objet persistant
			Persistance.modifier(objet, descriptionActualisee, descriptionCourante);
			
			// Mise à jour de l'abstraction
			abstraction.setAttributsModele(descriptionCourante, descriptionActualisee);
			
			// Lancement de la mise à jour de la liste des établissements
			envoyer(new EvenementModifierLigne());
		}
		catch (FormulaireException e)
		{
			// A form error stops here, so the pending actions are neither validated nor cancelled.
			signalerProblemeFormulaire(e);
			return;
		}	
		catch (PersistanceException e)
		{
			// Lance une exception à la fenêtre dialogue
			annulerActions(e);
		    // A persistence failure cancels the pending actions instead of validating them.
		    return;
		}
		catch (NullPointerException e)
		{
			signalerAvertissement("Formulaire incorrect !");
			e.printStackTrace();
			try
			{
				Session.annulerActions();
			}
			catch (PersistanceException ce)
			{
				signalerAvertissement(ce.getMessage());
			}
			return;
		}
		
		validerActions();
	}
	   
	/**
	 * Returns the superclass values unchanged; the UAI built here only serves the check, which
	 * throws on an empty code keyed on mCodeUAI so the field can be pointed at.
	 */
	public Hashtable getValeursFormulaire() throws FormulaireException
	{
		Hashtable valeurs = super.getValeursFormulaire();
		
		// On reconstitue un objet à partir de la présentation et on génère les attributs 
		// pour qu’ils soient conformes à ceux du modèle
		UAI donnee = new UAI();		
		Hashtable descriptionCourante = (Hashtable) Canonisation.DESCRIPTION_UAI.elementAt(DESCRIPTEUR_OBJET);
		
		// Contrôle d’erreur
		// Création d'un objet métier par introspection
		Introspection.renseignerObjet(donnee, descriptionCourante, valeurs);
				
		// Erreur si le code UAI est vide
		if (donnee.getCodeUAI().length() < 1)
			throw new FormulaireException(new Cle(donnee.getClass().getName(), "mCodeUAI"));	
		
		return valeurs;
	}
}
