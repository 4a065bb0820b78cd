package fr.pelterix.jade.ihm.controle.listes;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.controle.formulaires.CFormulaireProfil;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.evenement.EvenementModifier;
import fr.pelterix.jade.ihm.evenement.EvenementRafraichissement;
import fr.pelterix.jade.ihm.evenement.EvenementSupprimer;
import fr.pelterix.jade.ihm.exceptions.FormulaireException;
import fr.pelterix.jade.ihm.presentation.listes.PresentationListe;
import fr.pelterix.jade.ihm.presentation.listes.TrieurColonne;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.metier.administration.Profil;

import java.util.Hashtable;
import java.util.Vector;

/** 
 * Contrôle la liste des profils
 */
public class CListeProfil extends CListe 
{
	/** Titre fenêtre de confirmation */
	private final static String TITRE_FENETRE_CONFIRMER = "Attention !"; 
	/** Avertissement si l'utilisateur va perdre ses droits d'administration */
	private final static String AVERTISSEMENT_DROITS = "Voulez-vous perdre vos droits ?";
	/** Avertissement s'il ne resterait plus aucun administrateur */
	private final static String AVERTISSEMENT_ADMIN = 
		"Vous devez laisser obligatoirement au moins un administrateur !";
	/** Avertissement si l'utilisateur se supprime */
	private final static String AVERTISSEMENT_SUPPRIME =
		new String("Vous ne pouvez pas vous supprimer !");
	
	/**
	 * The form child is created and added before construirePAC, which builds the list from it.
	 */
	public CListeProfil(ControleurDialogue_A parent, Object objet)
	{
		// Construction parent-enfants
		setParent(parent);
		mCFormulaire = new CFormulaireProfil(this, objet);
		ajouterFils(mCFormulaire);

		// Création de la Présentation, de l'Abstraction et du nouveau modèle de la liste
		construirePAC(objet);
	}
	
	/**
	 * The event name list is replaced, not extended: only EvenementArbreNoeudActive is declared.
	 */
	public void definirEvenements()
	{
		mEvenements = new String[]{"fr.pelterix.jade.ihm.evenement.EvenementArbreNoeudActive", "fr.pelterix.jade.ihm.evenement.EvenementRafraichissement"};
	}
	
	/**
	 * The link values are saved before the form handles the event and put back into the
	 * presentation afterwards, and the selection is restored on the same row. When the edited
	 * profile is the current user's, the context profile is replaced and a refresh is sent.
	 */
	private void modifier(Evenement_A evenement, PresentationListe liste, 
			Vector listProfils, int selection)
	{
		Profil objet = (Profil) listProfils.elementAt(mModeleTable.trouverIndex(selection));
		Hashtable enregistrer = getValeursLiens(objet);
		// Read before the save, which puts the list back in its unsorted order.
		boolean moiMeme = isMoiMeme(listProfils,selection);
		
		mCFormulaire.gerer(evenement);
		
		liste.setLigneSelectionnee(selection);
		
		mCFormulaire.presentationMAJ(enregistrer);

		if(moiMeme)
		{
			Contexte.setProfil(objet);
			
			// déclenchement de l'événement rafraichissement
			envoyer(new EvenementRafraichissement());
		}
	}
	
	/**
	 * The new type name is always compared with the current user's type, not with the type of the
	 * selected profile.
	 */
	private void gererModification(Evenement_A evenement, PresentationListe liste, 
			Vector listProfils, int selection)
	{
		// On récupère le TypeDeProfil sous forme de chaîne de caractères
		Cle cleTypeDeProfilNom = new Cle("fr.pelterix.jade.metier.administration.TypeDeProfil", 
						"mTypeDeProfil_mNom");
				
		try
		{
			Hashtable description = mCFormulaire.getValeursFormulaire();
			String typeNom = (String) description.get(cleTypeDeProfilNom);

			// No admin among the other rows. Example: rows [A admin, B user], A being the current
			// user, selection 0: choosing "user" is refused, keeping "admin" goes through.
			if(!isAdminPresent(listProfils,selection))
			{
				if(isMonTypeChanged(typeNom))
				{
					signalerAvertissement(AVERTISSEMENT_ADMIN);
				}
				else modifier(evenement, liste, listProfils, selection);
				
			}
			// Si l'administrateur n'est pas le profil courant ou qu'il ne le modifie pas	
			else if(!isMoiMeme(listProfils,selection) ||
					(isMoiMeme(listProfils,selection) && 
					 (( isMonTypeChanged(typeNom) && isDaccord()) || !isMonTypeChanged(typeNom)) ))
			{
						// Reached only when another admin remains: another user's profile is
						// modified directly, while changing one's own type needs confirmation;
						// declining does nothing.
						modifier(evenement, liste, listProfils, selection);
			}
		}
		catch (FormulaireException e)
		{
			// The user-facing message is preferred; when it is empty the key of the faulty field
			// is shown instead.
			if (!e.getMessageIhm().equals(""))
				signalerAvertissement(e.getMessageIhm());
			else 
				signalerAvertissement(e.getCle().toString());				
		}
				
		
	}
	
	/**
	 * One's own profile can never be deleted. Otherwise the row is deleted only if another admin
	 * remains; if not, nothing happens and no warning is shown.
	 */
	private void gererSuppression(Evenement_A evenement, TrieurColonne modele, 
			PresentationListe liste, Vector listProfils, int selection)
	{
		// On ne peut se supprimer
		if(isMoiMeme(listProfils,selection))
		{
			signalerAvertissement(AVERTISSEMENT_SUPPRIME);
		}
		// Le type admin devra toujours se trouver en base
		else
		{
			if(isAdminPresent(listProfils,selection))
			{
				// With a next row, the form is moved to it before removal so it shows the profile
				// taking the selected position; with the last row selected the form is left as is.
				if (selection + 1 < listProfils.size())
				{
					mCFormulaire.gerer(evenement);
					Object objet = listProfils.elementAt(mModeleTable.trouverIndex(selection + 1));
					mCFormulaire.getAbstraction().setObjet(objet);
					Hashtable enregistrer = getValeursLiens(objet);
				
					mCFormulaire.presentationMAJ(enregistrer);
				}
				modele.supprimerLigne(selection);
				liste.setLigneSelectionnee(selection);			
			}
		}
	}

	/**
	 * Outside add mode, modify and delete are handled here; a delete with no selection (-1) is
	 * ignored. Everything else goes to the common handling.
	 */
	public void gerer(Evenement_A evenement)
	{
		// Description du traitement spécifique (par identification des messages)
		TrieurColonne modele = getAbstraction().getModeleTable(); 
		PresentationListe liste = (PresentationListe) getPresentation(); 
		int selection = liste.getSelectionCourante();
		Vector listProfils = (Vector) getAbstraction().getObjet();
		

		if(evenement instanceof EvenementModifier  && !liste.modeAjout())
		{
			gererModification(evenement, liste, listProfils, selection);			
		}
		else if(evenement instanceof EvenementSupprimer  && !liste.modeAjout())
		{
			if(selection!= -1)
			{
				gererSuppression(evenement, modele, liste, listProfils, selection);									
			}
			
		}
		else super.gerer(evenement);	
		  
	    
	}
	
/**
 * Si un administrateur est présent dans la liste
 *
 */
	private boolean isAdminPresent( Vector listeProfils , int selection)
	{
		// True when a row other than selection has type "admin"; with selection -1 every row is
		// checked.
		Profil profil = null; 
		boolean adminProfil = false;
		int ligne = (selection == -1) ? -1 : mModeleTable.trouverIndex(selection);
		for( int i = 0 ; i < listeProfils.size() ; i++)
		{
			if( i != ligne)
			{
				profil = (Profil) listeProfils.elementAt(i); 
				if(profil.getTypeDeProfil().getNom().equals("admin"))
				adminProfil = true;
			}
		}
		

		return adminProfil;
		
		
	}
	/**
	 * Si c'est moi même que je modifie
	 *
	 */
	private boolean isMoiMeme( Vector listeProfils , int selection)
	{
		boolean meme = false; 
		// Compares identifiers with the context profile, so the current user is recognised even
		// through a different Profil object.
		Profil profil = (Profil) listeProfils.elementAt(mModeleTable.trouverIndex(selection)); 
		if(Contexte.getProfil().getIdentifiant().equals(profil.getIdentifiant()))
			meme = true;
		return meme;
		
		
	}
	/**
	 * Si le nouveau type de profil est différent
	 *
	 */
	private boolean isMonTypeChanged(String typeNom)	
	{
			// A null typeNom, when the form has no value for that key, makes equals return false
			// and so counts as a change.
			Profil profil = Contexte.getProfil();
			return !profil.getTypeDeProfil().getNom().equals(typeNom) ; 
	}
	/**
	 * Si j'accepte les changements
	 *
	 */
	private boolean isDaccord()
	{
		return BoiteAOutils.confirmer(TITRE_FENETRE_CONFIRMER, AVERTISSEMENT_DROITS);
	}

	
	
	
}
