package fr.pelterix.jade.ihm.controle.listes;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.abstraction.listes.AbsListeExercice;
import fr.pelterix.jade.ihm.evenement.EvenementListeSelection;
import fr.pelterix.jade.ihm.evenement.EvenementModificationPossible;
import fr.pelterix.jade.ihm.presentation.listes.PresentationListe;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Vector;

/** 
 * Contrôle les actions de l'utilisateur dans l'inspecteur des exercices
 */
public class CListeExercice extends CListe 
{
	public CListeExercice(ControleurDialogue_A parent, Object objet)
	{
		super(parent, objet);
	}
	
	/**
	 * mCFormulaire must already exist when this runs, since its abstraction supplies the
	 * description the list is built from.
	 */
	protected void construirePAC(Object objet)
	{
		// La description courante est celle de l'objet à inspecter (ce qui demande d'avoir arrêter
		// l'édition) 
		Vector descriptionCourante = 
			mCFormulaire.getAbstraction().getDescriptionTotale();
		
		try
		{		
			// Création de la Présentation, de l'Abstraction et du nouveau modèle de la liste en fonction 
			// de la classe à éditer par réflexion
			mAbstraction = new AbsListeExercice(descriptionCourante, objet);
			mModeleTable = getAbstraction().getModeleTable();
			enregistrer(new PresentationListe(mModeleTable));
			
			selectionnerLigneCourante();
		}
		catch (PersistanceException e)
		{
			// The build stops at the failing step; the user only gets a warning and the stack goes
			// to the tracer.
			signalerAvertissement("Problème de connexion à la base de données.");
			Traceur.getInstance().afficherPile(e);
		}
	}
	
	/**
	 * The common handling runs first; on a selection the parent is then told whether the selected
	 * row may be modified.
	 */
	public void gerer(Evenement_A evenement)
	{
		// Description du traitement spécifique (par identification des messages)
		super.gerer(evenement);
		
		if (evenement instanceof EvenementListeSelection)
		{
			// Contrôle la modification possible de la ligne sélectionnée
			int select = ((EvenementListeSelection) evenement).getLigneSelectionnee();
			// The selected row number is converted by trouverIndex before the abstraction is asked
			// about it.
			boolean modifierPossible = ((AbsListeExercice)getAbstraction()).estModifiable( 
					mModeleTable.trouverIndex(select));
			
			envoyerParent(new EvenementModificationPossible(modifierPossible));			
		}

	}
}
