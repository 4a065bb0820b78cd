package fr.pelterix.jade.ihm.controle.formulaires;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.jade.ihm.abstraction.formulaires.AbsFiltre;
import fr.pelterix.jade.ihm.evenement.Evenements_I;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFiltre;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Contrôleur du dialogue associé au formulaire de filtrage de la liste des
 * élèves.
 * Une fois les valeurs récupérées par la présentation, l'abstraction s'y réfère
 * pour constituer la requête qui renverra les élèves correspondant aux
 * critères sélectionnés.
 */

public class CFiltre extends ControleurDialogue_A implements Evenements_I
{
	/**
	 * Stays null when the dialog returns no filter values or no groups, so getEleves can return
	 * null as well as an empty vector.
	 */
	private Vector mEleves;
	
	public CFiltre (ControleurDialogue_A parent)
	{
		setParent (parent);
		
		mAbstraction = new AbsFiltre ();
		
		mPresentation = new PresentationFiltre
			( ((AbsFiltre) mAbstraction).getVariablesSelecteurs (),
			  ((AbsFiltre) mAbstraction).getVariablesNumeriques (),
			  ((AbsFiltre) mAbstraction).getGroupes ());
		
		// Récupération des valeurs modifiées par l'utilisateur
		PresentationFiltre presentationFiltre = (PresentationFiltre) mPresentation;
		Hashtable valeursFiltre = presentationFiltre.getValeurFiltre ();
		Vector groupes = presentationFiltre.getGroupes ();
		
		// Both must be present to build the query. Otherwise no search is run and the previous
		// list is kept.
		if (valeursFiltre != null && groupes != null)
		{
			/*
			 * Mise à jour de la liste des élèves à gérer, rendue accessible
			 * par la méthode getEleves.
			 */
			mEleves = ((AbsFiltre) mAbstraction).trouverEleves
				(valeursFiltre, groupes);
			
			// An empty result is still stored and returned; the user is only warned.
			if (mEleves.size () == 0)
				signalerAvertissement ("Aucun \u00e9l\u00e8ve s\u00e9lectionn\u00e9 !");
		}
	}
	
	public Vector getEleves ()
	{
		return mEleves;
	}
}
