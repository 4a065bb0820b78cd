package fr.pelterix.jade.ihm.controle.formulaires;

import com.zallarel.dataAccess.UpdateDataAccess;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.SauvegardeBaseDonnees;
import fr.pelterix.jade.ihm.abstraction.formulaires.AbsFormulaire;
import fr.pelterix.jade.ihm.controle.listes.CListe;
import fr.pelterix.jade.ihm.controle.listes.CListeGroupeEleves;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.controle.principal.ControleurPrincipalJade;
import fr.pelterix.jade.ihm.evenement.EvenementAjouter;
import fr.pelterix.jade.ihm.evenement.EvenementAjouterLigne;
import fr.pelterix.jade.ihm.evenement.EvenementModifier;
import fr.pelterix.jade.ihm.evenement.EvenementModifierLigne;
import fr.pelterix.jade.ihm.evenement.EvenementSupprimer;
import fr.pelterix.jade.ihm.evenement.Evenements_I;
import fr.pelterix.jade.ihm.exceptions.FormulaireException;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaire;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.EleveVariableNumerique;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.dictionnaire.Dictionnaire;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Une instance de Formulaire est associée à un formulaire référençant un objet
*/ 

public class CFormulaire extends ControleurDialogue_A implements Evenements_I
{
	/**
	 * The total description is indexed by position: 0 holds the class name, 1 the attribute
	 * descriptor and 3 the linked tables. Index 2 is not read here.
	 */
	private static final int OBJET = 0;
	protected static final int DESCRIPTEUR_OBJET = 1;
	private static final int TABLES_LIEES = 3;
	/**
	 * Form keys whose attribute name equals this value carry the selected links rather than
	 * attributes of the object.
	 */
	protected static final String SELECTION = "selection";
	private static final String CLE_CONTRAINTES = "CONTRAINTES";
	private static final String INFERIEUR = "<";
	private static final String MESSAGE_INFERIEUR = " doit \u00eatre inf\u00e9rieur au champ ";
	private static final String MESSAGE_ETABLISSEMENT_NON_SUPPRIME = "L'\u00e9tablissement n'a pas \u00e9t\u00e9 supprim\u00e9 car des classes\n"
			+ "ou groupe(s) d'\u00e9l\u00e8ves y sont enregistr\u00e9s.";
	private static final String MESSAGE_CLASSE_NON_SUPPRIMEE = "La classe n'a pas \u00e9t\u00e9 supprim\u00e9e\n"
			+ "car des \u00e9l\u00e8ves y sont enregistr\u00e9s.";

	protected Hashtable mValeursFormulaire;
	protected boolean mSelectionUnique;
/**
 * Constructeur par défaut.
 */
	public CFormulaire()
	{}
/**
 * Constructeur.
 * @param parent le contrôleur appelant
 * @param objet l'objet métier à gérer
 */
	public CFormulaire (ControleurDialogue_A parent, Object objet)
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
		mPresentation = new PresentationFormulaire ( getAbstraction ().getDescriptionTotale ());
		
		/*
		 * Inscription comme abonné auprès de la source d'évènements :
		 * le contrôleur est abonné à la présentation
		 */
		setParent (parent);
		// The subscription has to come after the presentation is built, because it is the event
		// source.
		enregistrer (mPresentation);
	}
	
	/**
	 * Gère les évènements de modification, d'ajout et de suppression.
	 */
	public void gerer (Evenement_A evenement)
	{
		if (evenement instanceof EvenementModifier)
		{
			modifier ();
			ControleurPrincipalJade controleurPrincipalJade =
				ControleurPrincipalJade.getInstance ();
			// A full tree refresh is the fallback for any failure below, including an empty
			// subscriber list (elementAt throws on an empty Vector).
			try
			{
				// Edits made from a group list refresh the whole tree. Otherwise only a modified
				// Eleve gets its identifier updated.
				if (mAbonnes[0].elementAt (0) instanceof CListeGroupeEleves )
					controleurPrincipalJade.mettreAJour ();
				else if (mAbstraction.getObjet () instanceof Eleve)
					UpdateDataAccess.updateEleveId ((Eleve) mAbstraction.getObjet ());
			}
			catch (Exception e)
			{
				controleurPrincipalJade.mettreAJour ();
			}
		}
		else if (evenement instanceof EvenementAjouter)
		{
			/*
			 * Si la création d'une variable numérique a réussi,
			 * on rafraîchit l'arbre des données pour rendre visible l'ajout
			 */
			boolean creationReussie = gererEvenementAjouter ();
			ControleurPrincipalJade controleurPrincipalJade =
				ControleurPrincipalJade.getInstance ();
			// The tree is refreshed only for a numeric variable that was actually created; other
			// additions leave the tree untouched.
			if (creationReussie && mAbstraction.getObjet () instanceof EleveVariableNumerique)
				controleurPrincipalJade.mettreAJour ();
		}
		else if (evenement instanceof EvenementSupprimer)
		{
			/*
			 * L'établissement ne peut être supprimé s'il a des classes ou des groupes d'élèves
			 */
			if (getAbstraction ().getObjet () instanceof UAI)
			{
				UAI etablissement = (UAI) getAbstraction ().getObjet ();
				// The establishment cannot be deleted while classes or groups still reference it.
				// Either check stops the deletion and marks it as not done.
				if ( Persistance.compterObjets
							( new Classe (),
							  "mUAI_mCleUAI = '" + echapperSql (etablissement.getCleUAI ()) + "'") > 0)
				{
					// The warning is shown only when a single object is selected. The failure flag
					// is set in every case.
					if (mSelectionUnique)
						BoiteAOutils.signalerAvertissement
							( MESSAGE_ETABLISSEMENT_NON_SUPPRIME);
					Contexte.setSuppressionEffectuee (false);
					return;
				}
				else
				{
					if ( Persistance.compterObjets
								( new GroupeEleves(),
								  "mUAI_mCleUAI = '" + echapperSql (etablissement.getCleUAI ()) + "'") > 0)
					{
						if (mSelectionUnique)
							BoiteAOutils.signalerAvertissement
								( MESSAGE_ETABLISSEMENT_NON_SUPPRIME);
						Contexte.setSuppressionEffectuee (false);
						return;
					}
				}
			}
			/*
			 * La classe ne peut être supprimée s'il y a des élèves
			 */
			if (getAbstraction ().getObjet () instanceof Classe)
			{
				Classe classe = (Classe) getAbstraction ().getObjet ();
				// Classes are matched by name only, so any student whose class has this name
				// blocks the deletion.
				if ( Persistance.compterObjets
							( new Eleve (),
							  "mClasse_mNom = '" + echapperSql (classe.getNom ()) + "'") > 0)
				{
					if (mSelectionUnique)
						BoiteAOutils.signalerAvertissement (MESSAGE_CLASSE_NON_SUPPRIMEE);
					Contexte.setSuppressionEffectuee (false);
					return;
				}
			}
			// Si l'on supprime un élève purger les liens 
			if (getAbstraction ().getObjet () instanceof Eleve)
				SauvegardeBaseDonnees.purgerReferences ();
			supprimer ();
		}
	}
	
	/**
	 * Double les apostrophes d'une valeur insérée dans une clause SQL.
	 */
	private static String echapperSql (Object valeur)
	{
		// Apostrophes are doubled so the value stays inside the quoted literal, e.g. L'Ecole
		// becomes L''Ecole. A null value becomes the text "null".
		return String.valueOf (valeur).replace ("'", "''");
	}
	
	/**
	 * Crée l'objet à partir des valeurs du formulaire.
	 * @return true si la création a réussi
	 */
	protected final boolean gererEvenementAjouter ()
	{
		try
		{
			/*
			 * La présentation remplit les attributs de l'objet. Seul les liens
			 * référencés et sélectionnés, avec un bouton placé à gauche, sont
			 * récupérés par l'intermédiaire du modèle de la liste des liens
			 */
			mValeursFormulaire = getValeursFormulaire ();
			if (!validerContraintes (mValeursFormulaire))
				return false;
			
			// Each link vector is copied into a fresh table before the parent list moves its
			// selection. The insert and the event then work on these copies, not on the form's own
			// vectors.
			Hashtable valeursLiens = getValeursLiens (mValeursFormulaire);
			Hashtable nouveauxValeursLiens = null;
			if (valeursLiens != null)
			{
				Enumeration e = valeursLiens.keys ();
				nouveauxValeursLiens = new Hashtable ();
				
				while (e.hasMoreElements ())
				{
					Object cle = e.nextElement ();
					Vector vecteur =
						(Vector) valeursLiens.get (cle);
					nouveauxValeursLiens.put (cle, ManipulationHashtable.copierVecteur (vecteur));
				}
			}
			( (CListe) getParent ()).selectionnerDerniereLigne ();
			
			// The model must be filled before inserer, because insererDonnee reads the attributes
			// back from the abstraction.
			setAttributsModele (mValeursFormulaire);
			if (nouveauxValeursLiens != null)
			{
				inserer (nouveauxValeursLiens);
				envoyer (new EvenementAjouterLigne (nouveauxValeursLiens));
			}
		}
		catch (FormulaireException e)
		{
			signalerProblemeFormulaire (e);
			return false;
		}
		catch (NullPointerException e)
		{
			signalerAvertissement ("Formulaire incorrect !");
			e.printStackTrace ();
			return false;
		}
		return true;
	}
	
	/**
	 * Vérifie les contraintes configurées pour la classe de l'objet.
	 * @param valeurs les valeurs du formulaire
	 * @return false si une contrainte n'est pas respectée
	 */
	private boolean validerContraintes (Hashtable valeurs)
	{
		// An empty form has nothing to check and passes.
		if (valeurs.size () == 0)
			return true;
		/*
		 * Identification de l'objet dont il faut vérifier
		 * les attributs
		 */
		String nomObjet = (((Cle) valeurs.keys ().nextElement ())).getNomClasse ();
		String[] contraintes = getContraintes (nomObjet);
		if (contraintes == null)
			return true;
		
		boolean valide = true;
		// The single Cle is reused: getNombre sets its attribute, so each translation must
		// directly follow the getNombre call for its own field.
		Cle cle = new Cle (nomObjet, "");

		// Constraints come as triples (field, operator, other field). Only "<" is checked; any
		// other operator is ignored.
		for (int i = 0; i < contraintes.length; i += 3)
		{
			String champ = contraintes[i];
			String operateur = contraintes[i + 1];
			String champOperateur = contraintes[i + 2];

			if (operateur.equals (INFERIEUR))
			{
				Number nUn = getNombre (valeurs, cle, champ);
				String messageChampSuperieur =
					Dictionnaire.getInstance ().traduire (cle);
				Number nDeux =
					getNombre (valeurs, cle, champOperateur);
				String messageChampInferieur =
						Dictionnaire.getInstance ().traduire (cle);

				// The check is skipped if either value is missing or not numeric. Equality fails:
				// "min" < "max" with 5 and 5 gives 5 >= 5, so the form is rejected.
				if (nUn != null && nDeux != null && nUn.doubleValue () >= nDeux.doubleValue ())
				{
					signalerAvertissement
						( "Le champ " + messageChampSuperieur + MESSAGE_INFERIEUR + messageChampInferieur);
					return false;
				}
			}
		}

		return valide;
	}

	/**
	 * Lit la valeur numérique d'un champ du formulaire.
	 * @param valeurs les valeurs du formulaire
	 * @param cle clé de la classe, dont l'attribut est fixé au champ
	 * @param champ le nom de l'attribut
	 * @return la valeur, ou null si elle n'est pas numérique
	 */
	private Number getNombre (Hashtable valeurs, Cle cle, String champ)
	{
		Number nombre = null;
		cle.setNomAttribut (champ);
		Object objet = valeurs.get (cle);
		if (objet instanceof Number )
			nombre = (Number) objet;

		return nombre;
	}

	/**
	 * @param nomObjet le nom de la classe de l'objet
	 * @return les contraintes par triplets, ou null si elles sont absentes ou mal formées
	 */
	private static String[] getContraintes (String nomObjet)
	{
		String[] contraintes =
			Configuration.getInstance ().getListeChaines (CLE_CONTRAINTES, nomObjet);

		// A list that is empty or whose length is not a multiple of 3 (e.g. 4 entries) turns off
		// all constraints for the class.
		if (contraintes != null)
			if (contraintes.length % 3 != 0 || contraintes.length == 0)
				contraintes = null;
		
		return contraintes;
	}

	public void modifier ()
	{
		modifierDonnee ();
		validerActions ();
	}

	protected void modifierDonnee ()
	{
		AbsFormulaire abstraction = getAbstraction ();
		Object objet = abstraction.getObjet ();
		Vector descriptionTotale = abstraction.getDescriptionTotale ();
		Hashtable descripteurObjet =
			(Hashtable) descriptionTotale.elementAt (DESCRIPTEUR_OBJET);
		Hashtable valeursFormulaire;
		/* 
		 * La présentation remplit les attributs de l'objet. Seul les liens
		 * référencés et sélectionnés, avec un bouton placé à gauche, sont
		 * récupérés par l'intermédiaire du modèle de la liste des liens
		 */
		try
		{
			valeursFormulaire = getValeursFormulaire ();
			// If a constraint fails, nothing is written and the list row is sent
			// EvenementModifierLigne.
			if (!validerContraintes (valeursFormulaire))
			{
				envoyer (new EvenementModifierLigne ());
				return;
			}
		}
		catch (FormulaireException e)
		{
			signalerProblemeFormulaire (e);
			return;
		}
		try
		{
			/*
			 * Supprimer d'abord les liens existants, mettre à jour l'objet
			 * dans la base puis recréer les liens
			 */ 
			
			supprimerLienNN ();
			
			Hashtable lienValeurs = new Hashtable ();
			Enumeration e = valeursFormulaire.keys ();
			while (e.hasMoreElements ())
			{
				Cle cle = (Cle) e.nextElement ();
				if (cle.getNomAttribut ().equals (SELECTION))
				{
					lienValeurs.put (cle, valeursFormulaire.get (cle));						
				}
			}
			// The database is updated before the model. If it fails, the object in memory keeps
			// its previous values.
			Persistance.modifier (objet, valeursFormulaire, descripteurObjet);
			abstraction.setAttributsModele (descripteurObjet, valeursFormulaire);
			Persistance.insererLiens (objet, descriptionTotale, lienValeurs);
			envoyer (new EvenementAjouterLigne (lienValeurs));			
		}
		catch (PersistanceException e)
		{
			// A persistence failure rolls back the session and skips the commit.
			annulerActions (e);
			return;
		}
		catch (NullPointerException e)
		{
			// After a null failure the work done so far is rolled back and not committed.
			signalerAvertissement ("Formulaire incorrect !");
			e.printStackTrace ();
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
		validerActions ();
	}

	public void inserer (Hashtable lienValeurs) throws FormulaireException
	{
		try
		{
			insererDonnee (lienValeurs);
		}
		catch (PersistanceException e)
		{
			// annulerActionsAvecException always throws, so validerActions is reached only when
			// the insert succeeded.
			annulerActionsAvecException (e);
		}
		validerActions ();
	}
	
	protected void insererDonnee (Hashtable lienValeurs) throws PersistanceException
	{
		AbsFormulaire abstraction = getAbstraction ();
		Object objet = abstraction.getObjet ();
		// Values from the current context are copied onto the object before its attributes are
		// read for the insert.
		Object objetContexte = Contexte.getContexte (objet);
		if (objetContexte != null)
			Introspection.modifier (objet, objetContexte);
		Vector descriptionTotale = abstraction.getDescriptionTotale ();
		Hashtable descripteurObjet =
			(Hashtable) descriptionTotale.elementAt (DESCRIPTEUR_OBJET);
		Hashtable attributsModele = abstraction.getAttributsModele (descripteurObjet);
		// The object row is inserted before its links.
		Persistance.inserer (objet, attributsModele, descripteurObjet);
		Persistance.insererLiens (objet, descriptionTotale, lienValeurs);
	}

	public void supprimer ()
	{
		try
		{
			supprimerDonnee ();
		}
		catch (PersistanceException e)
		{
			annulerActions (e);
			return;
		}
		validerActions ();
	}
	
	protected void supprimerDonnee () throws PersistanceException
	{
		AbsFormulaire abstraction = getAbstraction ();
		Hashtable descripteurObjet =
			(Hashtable) abstraction.getDescriptionTotale ().elementAt (DESCRIPTEUR_OBJET);

		// Links are removed before the object itself.
		supprimerLienNN ();
		// For a numeric variable, the student's name and first name keys are taken out of the
		// shared descriptor so they play no part in the deletion. They stay removed for the rest
		// of this form's life.
		if (abstraction.getObjet () instanceof EleveVariableNumerique)
		{
			Cle cle = new Cle ("fr.pelterix.jade.metier.administration.Eleve", "mEleve_mNom");
			if (descripteurObjet.get (cle) != null)
				descripteurObjet.remove (cle);
			cle = new Cle ("fr.pelterix.jade.metier.administration.Eleve", "mEleve_mPrenom");
			if (descripteurObjet.get (cle) != null)
				descripteurObjet.remove (cle);
		}
		Persistance.supprimer (abstraction.getObjet (), descripteurObjet);
	}

	protected void supprimerLienNN () throws PersistanceException
	{
		// Mise à jour des liens NN
		AbsFormulaire abstraction = getAbstraction ();
		Vector descriptionTotale = abstraction.getDescriptionTotale ();
		Hashtable descripteurObjet =
			(Hashtable) descriptionTotale.elementAt (DESCRIPTEUR_OBJET);
		String nomClasseObjet =
			(String) descriptionTotale.elementAt (OBJET);
		Vector tablesLiees =
			(Vector) descriptionTotale.elementAt (TABLES_LIEES);
		for (int i = 0; i < tablesLiees.size (); i ++)
		{
			Vector tableLiee = (Vector) tablesLiees.elementAt (i);
			String nomClasseObjetLie = (String) tableLiee.elementAt (0);
			// The name of each link table is derived from the pair of class names. Entry 0 of each
			// linked-table vector is the linked class name.
			String nomTableLiaison =
				Persistance.getNomTable (nomClasseObjet, nomClasseObjetLie);
			Persistance.supprimer
				(nomTableLiaison, abstraction.getObjet (), descripteurObjet, true);
		}	
	}

	/**
	 * Copies the form into the object without checking constraints and without writing to the
	 * database.
	 */
	public Object renseignerObjetCourant () throws FormulaireException
	{
		/*
		 * La présentation remplit les attributs de l'objet. Seul les liens
		 * référencés et sélectionnés, avec un bouton placé à gauche, sont
		 * récupérés par l'intermédiaire du modèle de la liste des liens
		 */
		AbsFormulaire abstraction = getAbstraction ();
		Hashtable valeursFormulaire =
			((PresentationFormulaire) getPresentation ()).getValeursFormulaire ();
		Hashtable descripteurObjet =
			(Hashtable) abstraction.getDescriptionTotale ().elementAt (DESCRIPTEUR_OBJET);
		abstraction.setAttributsModele (descripteurObjet, valeursFormulaire);
		return abstraction.getObjet ();
	}
	
	/**
	 * New values override the current model values key by key. Keys absent from nouvellesValeurs
	 * keep their current value.
	 */
	public void presentationMAJ (Hashtable nouvellesValeurs)
	{
		Hashtable valeursObsoletes = getAbstraction ().getAttributsModele
			( (Hashtable)
			  getAbstraction ().getDescriptionTotale ().elementAt (DESCRIPTEUR_OBJET));
		
		Enumeration e = nouvellesValeurs.keys ();
		while (e.hasMoreElements ())
		{
			Object cle = e.nextElement ();
			valeursObsoletes.put (cle, nouvellesValeurs.get (cle));
		}
		
		((PresentationFormulaire) getPresentation ()).setValeursFormulaire (valeursObsoletes);
	}
	
	public AbsFormulaire getAbstraction ()
	{
		return (AbsFormulaire) mAbstraction;
	}
	
	protected void definirEvenements ()
	{
		mEvenements = new String[]
		{ "fr.pelterix.jade.ihm.evenement.EvenementModifierLigne",
		  "fr.pelterix.jade.ihm.evenement.EvenementAjouterLigne",
		  "fr.pelterix.jade.ihm.evenement.EvenementSauverFormulaire"};
	}
	
	public Hashtable getValeursFormulaire () throws FormulaireException
	{
		return ((PresentationFormulaire) getPresentation ()).getValeursFormulaire ();
	}
	
	public void setAttributsModele (Hashtable attributs)
	{
		AbsFormulaire abstraction = getAbstraction ();
		abstraction.setAttributsModele
			((Hashtable) abstraction.getDescriptionTotale ().elementAt (DESCRIPTEUR_OBJET),
			attributs);
	}
	
	public Hashtable getValeursLiens (Hashtable valeursFormulaire)
	{
		Hashtable valeursLiens = new Hashtable ();
		Enumeration e = valeursFormulaire.keys ();

		while (e.hasMoreElements ())
		{
			Cle cle = (Cle) e.nextElement ();
			if (cle.getNomAttribut ().equals (SELECTION))
			{
				valeursLiens.put (cle, valeursFormulaire.get (cle));						
			}
		}
		
		return valeursLiens;
	}

	protected void validerActions ()
	{
		try
		{
			Session.validerActions ();
		}
		catch (PersistanceException pe)
		{
			signalerAvertissement (pe.getMessage ());
		}
	}
	
	protected void annulerActionsAvecException (PersistanceException pe)
		throws FormulaireException
	{
		// The message comes from the original failure, unless the rollback also fails; then the
		// rollback's message replaces it. The method always ends by throwing.
		FormulaireException fe = new FormulaireException ();
		Traceur.getInstance ().enregistrerAvertissement (pe.getSQLState (), this);

		fe.setMessageIhm (pe.getMessage ());
		try
		{
			Session.annulerActions ();
		}
		catch (PersistanceException ce)
		{
			signalerAvertissement (pe.getMessage ());
			fe.setMessageIhm (ce.getMessage ());
		}
		
		throw fe;
	}
	
	protected void annulerActions (PersistanceException pe)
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
	}
	
	protected void signalerProblemeFormulaire (FormulaireException formulaireException)
	{
		// An empty message means a required input is missing, so the field for the exception's key
		// is shown instead. The message must not be null.
		if (! formulaireException.getMessageIhm ().equals (""))
			signalerAvertissement (formulaireException.getMessageIhm ());
		else	
			// Remplir formulaire
			( (PresentationFormulaire)
			  getPresentation ()).afficherMessageSaisieIncomplete (formulaireException.getCle ());
	}

	public void setSelectionUnique (boolean selectionUnique)
	{
		mSelectionUnique = selectionUnique;
	}

	public boolean isSelectionUnique ()
	{
		return mSelectionUnique;
	}
	
}
