package fr.pelterix.jade.ihm.controle.formulaires;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.jade.ihm.abstraction.formulaires.AbsFormulaire;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.evenement.EvenementAjouterLigne;
import fr.pelterix.jade.ihm.exceptions.FormulaireException;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaire;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaireItem;
import fr.pelterix.jade.metier.administration.Code;
import fr.pelterix.jade.metier.referentiel.CodePossible;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Cette classe représente le controleur du formulaire d'un item.
 * @see Item
 */
public class CFormulaireItem extends CFormulaire {
	/**
	 * Index of the attribute descriptor within a total description.
	 */
	private static final int DESCRIPTEUR_OBJET = 1;
	
	private static final String NE_PAS_UTILISER = "nePasUtiliser";
	private static final String SELECTION = "selection";
	
	public CFormulaireItem(ControleurDialogue_A controleur, Object objet) {
		// création de l'abstraction
		mAbstraction = new AbsFormulaire(objet);

		// création et enregistrement de la présentation
		mPresentation = new PresentationFormulaireItem(getAbstraction().getDescriptionTotale());
		setParent(controleur);
		enregistrer(mPresentation);
 	}

	/**
	 * Cette méthode gère l'insertion d'un objet métier : une donnée du modèle
	 * @see #insererDonnee(Hashtable)
	 * @see #insererCodesPossibles()
	 * Cette méthode redéfinit {@link CFormulaire#inserer(Hashtable)}
	 * @param valeurs
	 * @throws FormulaireException
	 */
	public void inserer(Hashtable valeurs) throws FormulaireException {
		// The item and its links are inserted before the code possibles, because those are read
		// back from the links. Any failure cancels all pending actions and is rethrown with a
		// message for the form.
		try {
			// on insère dans la table item + table liée
			insererDonnee(valeurs);
			// on insère dans la table liée nn CodePossible
			insererCodesPossibles();
		} catch (PersistanceException e) {
			
			FormulaireException fe = new FormulaireException();
			// - log
			((Traceur)Traceur.getInstance()).enregistrerAvertissement(e.getSQLState(), this);
			fe.setMessageIhm(e.getMessage());
			// - annulation
			try {
				Session.annulerActions();
			} catch (PersistanceException e1) {
				// If the cancel fails, the warning shows the insertion error, while the thrown
				// exception carries the cancel error.
				signalerAvertissement(e.getMessage());
				fe.setMessageIhm(e1.getMessage());
			}
			// - remontée d'exception
			throw fe;
		}
		// A validation failure is only shown. The caller is not told.
		try {
			Session.validerActions();
		} catch (PersistanceException e) {
				signalerAvertissement(e.getMessage());
		}
	}
	
	/**
	 * Cette méthode insère les données d'un item.
	 * @param valeurs
	 * @throws PersistanceException
	 */
	protected void insererDonnee(Hashtable valeurs) throws PersistanceException {
		AbsFormulaire absFormulaire = getAbstraction();
		Item item = (Item)absFormulaire.getObjet();
		StringBuffer valeursCodes = new StringBuffer();
		
		// calcul du code pour la grille des compétences
		Cle cle = new Cle();
		cle.setNomAttribut(SELECTION);
		cle.setNomClasse(new Code().getClass().getName());
		// The values must contain the Code selection. Each row is a vector whose first column is a
		// non-empty string. The first letter of each row is kept in order: rows starting with "A"
		// then "N" give "AN".
		Vector vCodes = (Vector)valeurs.get(cle);
		for (int i = 0; i < vCodes.size(); i++)
			valeursCodes.append(((String)((Vector)vCodes.elementAt(i)).elementAt(0)).charAt(0));
		
		item.setValeursCodes(valeursCodes.toString());

		// When a context exists for the item, the item is completed from it before being written.
		Object contexte = Contexte.getContexte(item);
		if (contexte != null)
			Introspection.modifier(item, contexte);
		
		Vector vDescTotale = absFormulaire.getDescriptionTotale();
		Hashtable dAttributs = (Hashtable)vDescTotale.elementAt(DESCRIPTEUR_OBJET);
		Hashtable modeleObjet = absFormulaire.getAttributsModele(dAttributs);
		Persistance.inserer(item, modeleObjet, dAttributs);
		Persistance.insererLiens(item, vDescTotale, valeurs);
	}
	
	/**
	 * Cette méthode insère les relations entre l'item et chacun des codes qui lui sont liés.
	 * @throws PersistanceException
	 */
	private void insererCodesPossibles() throws PersistanceException {
		CodePossible codePossible;
		Vector descriptionCodePossible = Introspection.construireDescriptionTotale(new CodePossible(), false);
		// One CodePossible row is written per code linked to the item, so the item's links with
		// Code must already be inserted.
		Vector vCodes = Persistance.donnerListeObjetsNN(getAbstraction().getObjet(), new Code());
		for (int i = 0; i < vCodes.size(); i++) {
			codePossible = new CodePossible();
			codePossible.setCode((Code)vCodes.elementAt(i));
			codePossible.setItem((Item)getAbstraction().getObjet()); 
			Persistance.inserer(codePossible, descriptionCodePossible);
		}
	}	


	/**
	 * Cette méthode gère la suppression d'une donnée du formulaire.
	 * Elle redéfinit {@link CFormulaire#supprimer()}
	 * @see #supprimerCodesPossibles()
	 * @see CFormulaire#supprimer()
	 */
	public void supprimer() {
		try {
			// The code possibles are deleted before the item, so none still refers to it. A
			// failure cancels both deletions.
			supprimerCodesPossibles();
			super.supprimerDonnee();
		} catch (PersistanceException e) {
			signalerAvertissement(e.getMessage());
			try {
				Session.annulerActions();
			} catch (PersistanceException e1) {
				signalerAvertissement(e1.getMessage());
			}
			return;
		}
		try {
			Session.validerActions();
		} catch (PersistanceException e) {
			signalerAvertissement(e.getMessage());
		}
	}
	
	/**
	 * Cette méthode supprime les relations entre un item et tous les codes possibles.
	 * @throws PersistanceException
	 */
	private void supprimerCodesPossibles() throws PersistanceException {
		CodePossible codePossible;
		Object objet = getAbstraction().getObjet();
		Vector descriptionCodePossible = Introspection.construireDescriptionTotale(new CodePossible(), false);
		/*
		 * L'instanciation doit comporter deux attributs : item et un code possible dont la valeur est NePasUtiliser
		 */
		codePossible = new CodePossible();
		codePossible.setItem((Item)objet);
		codePossible.getCode().setValeur(NE_PAS_UTILISER);
		Persistance.supprimer(Persistance.getNomTable(new CodePossible()), codePossible, (Hashtable)descriptionCodePossible.elementAt(DESCRIPTEUR_OBJET), false);
	}

	/**
	* Cette méthode modifie un item et les données de la table liée.
	* Elle supprime les liaisons de cet item avec des tables nn et les codes possibles
	* et insère les nouvelles liaisons de cet item avec ces tables et les codes possibles.
	*/
	protected void modifierDonnee() {
		// Links and code possibles are deleted, the item is updated, then links and code possibles
		// are inserted again from the new selection. All of this is one session, validated at the
		// end.
		Hashtable valeurs;
		Hashtable valeursSelection = new Hashtable();
		AbsFormulaire absFormulaire = getAbstraction();
		Object objet = absFormulaire.getObjet();
		Vector vDescTotale = absFormulaire.getDescriptionTotale();
		Hashtable descripteurAttributs = (Hashtable)vDescTotale.elementAt(DESCRIPTEUR_OBJET);
		try {
			valeurs = getValeursFormulaire();
		} catch (FormulaireException e) {
			// An empty form message means incomplete input, so the missing field is pointed out
			// instead.
			if (!e.getMessageIhm().equals(""))
				signalerAvertissement(e.getMessageIhm());
			else
				// saisie incomplète : on signale le champ concerné
				((PresentationFormulaire)getPresentation()).afficherMessageSaisieIncomplete(e.getCle());	
			return;
		}
		
		try {
			supprimerLienNN();
			supprimerCodesPossibles();

			// récupération des valeurs pour les liaisons plusieurs à plusieurs et les codes possibles
			Cle cle;
			// The key added inside this loop is not a selection key, so it is ignored if the
			// enumeration reaches it.
			for (Enumeration e = valeurs.keys(); e.hasMoreElements();	) {
				cle = (Cle)e.nextElement();
				if ((cle.getNomAttribut()).equals(SELECTION)) {
					valeursSelection.put(cle, valeurs.get(cle));
					// calcul du code pour la grille des compétences
					if (cle.getNomClasse().equals(new Code().getClass().getName())) {
						// This is the same first-letter code as on insertion. It is stored under
						// the item's "mValeursCodes" key so the update writes it.
						StringBuffer valeursCodes = new StringBuffer();
						Vector vCodes = (Vector)valeurs.get(cle);
						for (int i = 0; i < vCodes.size(); i++)
							valeursCodes.append(((String)((Vector)vCodes.elementAt(i)).elementAt(0)).charAt(0));
						cle = new Cle();
						cle.setNomAttribut("mValeursCodes");
						cle.setNomClasse(objet.getClass().getName());
						valeurs.put(cle, valeursCodes.toString());
					}
				}
			}

			// modification dans la table Item
			Persistance.modifier(objet, valeurs, descripteurAttributs);
			// MAJ de l'abstraction
			absFormulaire.setAttributsModele(descripteurAttributs, valeurs);

			// insertion des liaisons avec les objets des tables nn puis les codes possibles
			Persistance.insererLiens(objet, vDescTotale, valeursSelection);
			// This must follow insererLiens, since it reads the links just inserted.
			insererCodesPossibles();
		
			// envoi de l'évenement
			envoyer(new EvenementAjouterLigne(valeursSelection));
			
		} catch (PersistanceException e) {
			// - log
			((Traceur)Traceur.getInstance()).enregistrerAvertissement(e.getSQLState(), this);
			signalerAvertissement(e.getMessage());
			// - annulation
			try {
				Session.annulerActions();
			} catch (PersistanceException e1) {
				signalerAvertissement(e1.getMessage());
			}
			return;
		} catch(NullPointerException e) {
			signalerAvertissement("Formulaire incorrect !");
			e.printStackTrace();
			try {
				Session.annulerActions();
			} catch (PersistanceException e1) {
				signalerAvertissement(e1.getMessage());
			}
			return;
		}
		try {
			Session.validerActions();
		} catch (PersistanceException e) {
			signalerAvertissement(e.getMessage());
		}
	}
}
