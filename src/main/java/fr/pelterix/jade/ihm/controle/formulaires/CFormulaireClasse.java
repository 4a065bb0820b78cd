package fr.pelterix.jade.ihm.controle.formulaires;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.jade.ihm.abstraction.formulaires.AbsFormulaire;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.exceptions.FormulaireException;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaire;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Formulaire d'une classe, qui gère aussi le groupe d'élèves associé.
 */
public class CFormulaireClasse extends CFormulaire
{
	/**
	 * Same positions in the total description as in CFormulaire.
	 */
	private static final int OBJET = 0;
	private static final int DESCRIPTEUR_OBJET = 1;
	private static final int TABLES_LIEES = 3;

	/**
	 * Une instance de CFormulaireClasse est associée à un objet de type classe
	 * @param parent le conteneur situé dans la hiérarchie des contrôleurs
	 * @param objet les données à manipuler par l'utilisateur
	 */
	public CFormulaireClasse (ControleurDialogue_A parent, Object objet)
	{
		/*
		 * L'abstraction lit la structure de l'objet et sa traduction
		 * conventionnelle
		 */
		mAbstraction = new AbsFormulaire (objet);
	
		/*
		 * La présentation fournit l'interface graphique proprement dite, à
		 * partir des informations de l'abstraction.
		 */
		mPresentation =
			new PresentationFormulaire ( ((AbsFormulaire) mAbstraction).getDescriptionTotale ());
	
		/*
		 * Inscription comme abonné auprès de la source d'évènements :
		 * le contrôleur est abonné à la présentation
		 */
		setParent (parent);
		enregistrer (mPresentation);
	}
	
	public void modifier ()
	{
		try
		{
			// Garder le nom de l'ancien groupe d'élèves
			String nomGroupe = ((Classe) getAbstraction ().getObjet ()).getNom ();
			// modifierDonnee handles and commits its own persistence work, so the catch below only
			// receives failures from modifierGroupe.
			super.modifierDonnee ();
			modifierGroupe (nomGroupe);
		}
		catch (PersistanceException pe)
		{
			Traceur.getInstance ().enregistrerAvertissement (pe.getSQLState (), this);
			signalerAvertissement (pe.getMessage ());
			try
			{
				Session.annulerActions ();
			}
			catch (PersistanceException ce)
			{
				signalerAvertissement (ce.getMessage ());
			}
			return;
		}
		try
		{
			Session.validerActions ();
		}
		catch (PersistanceException pe)
		{
			signalerAvertissement (pe.getMessage ());
		}
	}
	
	/**
	 * Met à jour le groupe d'élèves associé à la classe
	 * @param nomGroupe l'ancien nom du groupe
	 * @throws PersistanceException
	 */
	private void modifierGroupe (String nomGroupe) throws PersistanceException
	{
		Classe classe = (Classe) getAbstraction ().getObjet ();
		// The old group is identified by the previous class name and the current UAI. Without a
		// UAI in context, neither group gets one.
		GroupeEleves ancienGroupe = new GroupeEleves ();
		ancienGroupe.setNom (nomGroupe);
		if (Contexte.getUAI () != null)
			ancienGroupe.setUAI (Contexte.getUAI ());
		
		GroupeEleves nouveauGroupe = new GroupeEleves ();
		nouveauGroupe.setNom (classe.getNom ());
		if (Contexte.getUAI () != null)
			nouveauGroupe.setUAI (Contexte.getUAI ());
		
		Vector descripteur = Introspection.construireClesDescripteurObjet (ancienGroupe);
		Hashtable descripteurObjet =
			(Hashtable) descripteur.elementAt (DESCRIPTEUR_OBJET);
		
		// The new values are read from nouveauGroupe using the old group's descriptor, so only the
		// attributes present in that descriptor change.
		Persistance.modifier
			( ancienGroupe,
			  Introspection.lireObjet (descripteurObjet, nouveauGroupe),
			  descripteurObjet);
	}

	public void inserer (Hashtable lienValeurs) throws FormulaireException
	{
		try
		{
			// The class is inserted before its group. A failure in either rolls back both and is
			// rethrown as a FormulaireException.
			super.insererDonnee (lienValeurs);
			insererGroupe ();
		}
		catch (PersistanceException e)
		{
			FormulaireException fe = new FormulaireException ();
			Traceur.getInstance ().enregistrerAvertissement (e.getSQLState (), this);
			fe.setMessageIhm (e.getMessage ());
			
			try
			{
				Session.annulerActions ();
			}
			catch (PersistanceException pe)
			{
				signalerAvertissement (e.getMessage ());
				fe.setMessageIhm (pe.getMessage ());
			}
			
			throw fe;
		}
		try
		{
			Session.validerActions ();
		}
		catch (PersistanceException pe)
		{
			signalerAvertissement (pe.getMessage ());
		}
	}
	
	/**
	 * Crée le groupe d'élèves associé à la classe
	 * @throws PersistanceException
	 */
	private void insererGroupe () throws PersistanceException
	{
		Classe classe = (Classe) getAbstraction ().getObjet ();
		GroupeEleves groupeEleves = new GroupeEleves ();
		groupeEleves.setNom (classe.getNom ());
		if (Contexte.getUAI () != null)
			groupeEleves.setUAI (Contexte.getUAI ());
		
		// The group row is inserted first. Only after that is the class attached through
		// definirClasse and the link to it inserted.
		Persistance.inserer (groupeEleves, Introspection.construireDescriptionTotale (groupeEleves, false));
		
		Vector classes = new Vector ();
		classes.addElement (classe);
		groupeEleves.definirClasse (classes);
		
		Persistance.insererLiens (groupeEleves, Introspection.construireDescriptionTotale (groupeEleves, false));
	}

	public void supprimer ()
	{
		try
		{
			// Supprimer d'abord le groupe d'élèves associé, puis la classe
			supprimerGroupe ();
			super.supprimerDonnee ();
		}
		catch (PersistanceException e)
		{
			Traceur.getInstance ().enregistrerAvertissement (e.getSQLState (), this);
			signalerAvertissement (e.getMessage ());
			try
			{
				Session.annulerActions ();
			}
			catch (PersistanceException pe)
			{
				signalerAvertissement (pe.getMessage ());
			}
			return;
		}
		try
		{
			Session.validerActions ();
		}
		catch (PersistanceException pe)
		{
			signalerAvertissement (pe.getMessage ());
		}
	}

	/**
	 * Supprime le groupe d'élèves associé à la classe
	 * @throws PersistanceException
	 */
	private void supprimerGroupe () throws PersistanceException
	{
		Classe classe = (Classe) getAbstraction ().getObjet ();
		// The group shares the class's name and the current UAI, which is how it is found.
		GroupeEleves groupeEleves = new GroupeEleves ();
		groupeEleves.setNom (classe.getNom ());
		if (Contexte.getUAI () != null)
			groupeEleves.setUAI (Contexte.getUAI ());
		
		Vector descriptionTotale = Introspection.construireDescriptionTotale (groupeEleves, false);
		Hashtable descripteurObjet =
			(Hashtable) descriptionTotale.elementAt (DESCRIPTEUR_OBJET);
		
		// Pour chaque table liée : supprimer les liens et le groupe d'élèves ; la classe est
		// supprimée ensuite par supprimer ()
		Vector tablesLiees =
			(Vector) descriptionTotale.elementAt (TABLES_LIEES);
		for (int i = 0; i < tablesLiees.size (); i ++)
		{
			Vector tableLiee = (Vector) tablesLiees.elementAt (i);
			String nomClasseObjetLie = (String) tableLiee.elementAt (0);
			String nomTableLiaison =
				Persistance.getNomTable
					( (String) descriptionTotale.elementAt (OBJET), nomClasseObjetLie);
			// For each linked table: the link rows, then the group are deleted.
			Persistance.supprimer (nomTableLiaison, groupeEleves, descripteurObjet, true);
			Persistance.supprimer (groupeEleves, descripteurObjet);
		}
	}
	
}
