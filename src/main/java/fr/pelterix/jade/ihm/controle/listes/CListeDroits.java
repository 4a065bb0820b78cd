package fr.pelterix.jade.ihm.controle.listes;

import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.controle.formulaires.CFormulaireDroits;
import fr.pelterix.jade.ihm.evenement.EvenementModifier;
import fr.pelterix.jade.ihm.evenement.EvenementSupprimer;
import fr.pelterix.jade.ihm.presentation.listes.PresentationListe;
import fr.pelterix.jade.metier.administration.Droits;

import java.util.Vector;

/** 
 * Contrôle la liste des droits liés au profil
 */
public class CListeDroits extends CListe 
{
	/** Message avertissement */
	private static final String MESSAGE_DROITS =
		new String("Vous ne pouvez pas enlever les droits de l'administrateur !");
	
	/**
	 * The form child is created and added before construirePAC, which builds the list from it.
	 */
	public CListeDroits(Object objet)
	{
		// Construction parent-enfants
		mCFormulaire = new CFormulaireDroits(this, objet);
		ajouterFils(mCFormulaire);

		// Création de la Présentation, de l'Abstraction et du nouveau modèle de la liste
		construirePAC(objet);
	}
	
	/**
	 * Outside add mode, modifying or deleting a row whose profile type is named "admin" is refused
	 * with a warning; every other case goes to the common handling.
	 */
	public void gerer(Evenement_A evenement)
	{
		// Description du traitement spécifique (par identification des messages)
		PresentationListe liste = (PresentationListe) getPresentation(); 
		int selection = liste.getSelectionCourante();
		Vector listeDroits = (Vector) getAbstraction().getObjet();
		

		if(evenement instanceof EvenementModifier  && !liste.modeAjout())
		{
			if(isAdmin(listeDroits,selection))
				signalerAvertissement(MESSAGE_DROITS);
			else super.gerer(evenement);
		}
		else if(evenement instanceof EvenementSupprimer  && !liste.modeAjout())
		{
			// A delete with no selected row (-1) is ignored without any message.
			if(selection!= -1)
			{
				if(isAdmin(listeDroits, selection))
					signalerAvertissement(MESSAGE_DROITS);							
				else super.gerer(evenement);
			}
		}
		else super.gerer(evenement);	
		  
	    
	}
	
/**
 * Vérifie si admin
 *
 */
	private boolean isAdmin(Vector listeDroits , int selection)
	{
		// selection is mapped through the sorter to the abstraction's Vector of Droits.
		Droits droits = (Droits) listeDroits.elementAt(mModeleTable.trouverIndex(selection)); 
		boolean adminEnLigne = false;
		if(droits.getTypeDeProfil().getNom().equals("admin"))
			adminEnLigne = true;
		
		return adminEnLigne;
		
		
	}
	
}
