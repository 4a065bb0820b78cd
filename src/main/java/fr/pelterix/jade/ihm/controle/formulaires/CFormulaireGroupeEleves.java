/*
 * Builds the form controller for student groups, and on request rebuilds one group per origin
 * establishment for the current establishment. The constructor narrows the form's student link
 * list to students whose current establishment is the context one, before the presentation is
 * built from that description. gerer routes filter events to CFiltre, and routes creation events
 * to creerGroupesEtablissementOrigine. That method deletes the earlier generated groups with their
 * n-n links, then inserts the new groups and their student links. All of this runs in one Session
 * whose actions are committed, or cancelled on PersistanceException, back in gerer.
 */
package fr.pelterix.jade.ihm.controle.formulaires;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.CleInstance;
import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.abstraction.formulaires.AbsFormulaire;
import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.controle.principal.ControleurPrincipalJade;
import fr.pelterix.jade.ihm.evenement.EvenementCreerGroupesEtablissementOrigine;
import fr.pelterix.jade.ihm.evenement.EvenementFiltrer;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaireGroupeEleves;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.DescripteurObjet;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CFormulaireGroupeEleves extends CFormulaire {
	private static final int OBJET = 0;
	private static final int TABLES_LIEES = 3;
	
	/**
	 * Prefix and suffix of generated group names, used both to build them and to recognise them on
	 * a later run, e.g. "Groupe - " + code + " D'origine".
	 */
	private static final String GROUPE = "Groupe - ";
	private static final String ORIGINE = " D'origine";
	
	private static final String TEXTE_AUCUN_ETABLISSEMENT =
		"Aucun établissement d'origine n'est enregistré.";
	private static final String TEXTE_CREATION_GROUPE_TERMINE =
		"Création des groupes par établissement d'origine terminée.";
	private static final String TEXTE_CREATION_IMPOSSIBLE =
		"Création des groupes d'élèves par\nétablissement d'origine impossible.";
	
	public CFormulaireGroupeEleves(ControleurDialogue_A controleur, Object objet) {
		// création de l'abstraction
		mAbstraction = new AbsFormulaire(objet);
		
		// construction de la liste des élèves de l'établissement
		Vector descriptionEleve = Introspection.construireDescriptionTotale(new Eleve(), false);
		// Only students whose current establishment key equals the context establishment's key are
		// loaded.
		String cleUAI = Contexte.getUAI().getCleUAI();
		Vector eleves =
			Persistance.donnerListeObjets(
				new Eleve(),
				(Hashtable)descriptionEleve.elementAt(1),
				new StringBuffer("MUAIACTUEL_MCLEUAI='").append(cleUAI)
						.append("'")
						.toString());
		// on enlève le dernier élément de la liste
		eleves.removeElementAt(eleves.size()-1);
						
		// remplacement de la liste des élèves par ceux de l'établissement courant
		Vector liensEleves = (Vector)((Vector)((Vector)this.getAbstraction().getDescriptionTotale().elementAt(TABLES_LIEES)).elementAt(0)).elementAt(2);
		// The element at index 1 of the link entry is removed and the filtered list is appended,
		// and the presentation below is built from this altered description.
		liensEleves.remove(1);
		liensEleves.addElement(eleves);
			
		// création et enregistrement de la présentation
		mPresentation = new PresentationFormulaireGroupeEleves(getAbstraction().getDescriptionTotale());
		// The presentation is registered after the description is altered, so it shows only the
		// filtered students.
		setParent(controleur);
		enregistrer(mPresentation);
 	}
	
	/**
	 * @see ControleurDialogue_A#gerer(Evenement_A)
	 */
	public void gerer(Evenement_A evenement) {
		// Inherited events are handled first, and the two specific events are handled after.
		super.gerer(evenement);
		if (evenement instanceof EvenementFiltrer) {
			// on ouvre le formulaire de filtre
			CFiltre controleurFiltre = new CFiltre(this);
			if (controleurFiltre.getEleves() != null)
				((PresentationFormulaireGroupeEleves)mPresentation).afficherFiltre(controleurFiltre.getEleves());
		}
		else if (evenement instanceof EvenementCreerGroupesEtablissementOrigine) {
			// With no origin establishment recorded, the user is informed and nothing is deleted
			// or created.
			if (compterEtablissementOrigine() == 0) {
				BoiteAOutils.signalerInformation(TEXTE_AUCUN_ETABLISSEMENT);
				return;
			}
			try {
				// créations des groupes par établissement d'origine
				if (creerGroupesEtablissementOrigine())
					BoiteAOutils.signalerInformation(TEXTE_CREATION_GROUPE_TERMINE);
			} catch (PersistanceException e) {
				e.printStackTrace();
				((Traceur)Traceur.getInstance()).afficherPile(e);
				// creerGroupesEtablissementOrigine sets the wait pointer and resets it only on
				// success, so the pointer is reset here.
				BoiteAOutils.setPointeurNormal();
				signalerAvertissement(TEXTE_CREATION_IMPOSSIBLE);
				try {
					// Cancels every deletion and insertion made so far in this session, so the old
					// groups come back untouched.
					Session.annulerActions();
				} catch (PersistanceException e1) {
					((Traceur)Traceur.getInstance()).afficherPile(e1);
				}
				return;
			}
			try {
				// The commit runs even when no group was created, so deletions of old generated
				// groups are kept in that case.
				Session.validerActions();
			} catch (PersistanceException e) {
				signalerAvertissement(e.getMessage());
			}
			// mise à jour de la liste des groupes d'élèves
			ControleurPrincipalJade.getInstance().mettreAJour();	
		}
	}

	private int compterEtablissementOrigine() {
		return Persistance.compterObjets(new UAIOrigine(), "");
	}
	
	/**
	 * Cette méthode crée des groupes par établissement d'origine
	 * et supprime les groupes déjà existants.
	 * Tout ceci en mode transactionnel.
	 * @return true  si des groupes ont été créés,
	 * 			false sinon
	 */
	private boolean creerGroupesEtablissementOrigine() throws PersistanceException {
		BoiteAOutils.setPointeurAttente();
		
		boolean creation = false;
		
		UAI uai = Contexte.getUAI();
		
		Vector etablissements = rechercherEtablissementsOrigine();
		Vector groupes = rechercherGroupesEtablissement(uai);
		/*
		 * boucles pour suppression des groupes d'élèves par établissement d'origine
		 * déjà existants
		 */
		for (int i = 0; i < groupes.size()-1; i++) {
			GroupeEleves groupe = (GroupeEleves)groupes.get(i);
			// A group is treated as generated only if its name matches both the prefix and the
			// suffix, e.g. "Groupe - 0123 D'origine".
			if (groupe.getNom().startsWith(GROUPE) &&
					groupe.getNom().endsWith(ORIGINE)) {
				// The n-n links are removed before the group itself is deleted.
				supprimerLienNNGroupesEtablissementOrigine(groupe);
				Persistance.supprimer(groupe);
			}
		}
		// et pour leurs créations
		for (int i = 0; i < etablissements.size()-1; i++) {
			UAIOrigine etablissement = (UAIOrigine)etablissements.get(i);
			Vector eleves =	rechercherElevesEtablissementsOrigine(etablissement, uai);
			// A size above 1 means at least one student besides the skipped last element. For 4
			// entries, 3 students are linked and the headcount is 3.
			if (eleves.size() > 1) {
				// insertion du groupe d'élèves
				GroupeEleves nouveauGroupe = new GroupeEleves();
				// The name uses the same prefix and suffix tested above, so a later run finds this
				// group and replaces it.
				nouveauGroupe.setNom(new StringBuffer(GROUPE).append(etablissement.getCodeUAI()).append(ORIGINE).toString());
				nouveauGroupe.setUAI(uai);
				nouveauGroupe.setEffectif(eleves.size()-1);
				insererGroupeEleves(nouveauGroupe);
				 
				// liaisons des élèves de l'établissement avec ce nouveau groupe
				Hashtable selections = new Hashtable();
				Vector vElevesSelectionnes = new Vector();
				// insererLiens expects a Hashtable keyed by this class and "selection" key, whose
				// value is a Vector of identifier Vectors.
				Cle cle = new Cle(new Eleve().getClass().getName(),"selection");
				for (int j = 0; j < eleves.size()-1; j++) {
					Eleve eleve = (Eleve)eleves.get(j);
					Vector identifiant = new Vector();
					// Each identifier vector holds only the student id.
					identifiant.addElement(eleve.getId());
					vElevesSelectionnes.addElement(identifiant);
				}
				selections.put(cle, vElevesSelectionnes);
				insererLiensElevesGroupeEleves(nouveauGroupe, selections);
				creation = true;
			}
		}
		BoiteAOutils.setPointeurNormal();
		
		return creation;		
	}
	
	private Vector rechercherEtablissementsOrigine() {
		return  Persistance.selectionner(new DescripteurObjet(new UAIOrigine()));
	}
	
	private Vector rechercherElevesEtablissementsOrigine(UAIOrigine etablissement, UAI uai) {
		// Keeps students whose previous establishment is the given origin and whose current
		// establishment is the context one.
		return Persistance.donnerListeObjets(
			new Eleve(),
			(Hashtable) Canonisation.DESCRIPTION_ELEVE.elementAt(1),
			new StringBuffer("mUAIPrecedant_mCleUAI = '").append(etablissement.getCleUAI())
				.append("' AND mUAIActuel_mCleUAI = '").append(uai.getCleUAI())
				.append("'")
				.toString());		
	}
	
	private Vector rechercherGroupesEtablissement(UAI uai) {
		return  Persistance.donnerListeObjets(
			new GroupeEleves(),
			(Hashtable) Canonisation.DESCRIPTION_GROUPE.elementAt(1),
			new StringBuffer("mUAI_mCleUAI = '").append(uai.getCleUAI())
				.append("'")
				.toString());
	}
	
	
	/**
	 * Cette méthode insère le groupe d'élèves spécifié
	 * @param nouveauGroupe
	 * @throws PersistanceException
	 */
	private void insererGroupeEleves(GroupeEleves nouveauGroupe)
	throws PersistanceException {
		// The attribute map is filled by reading each described attribute of the new group through
		// Introspection, keyed by the same Cle.
		Hashtable description = (Hashtable)Canonisation.DESCRIPTION_GROUPE.elementAt(1);
		Hashtable attributs = new Hashtable();
		
		Enumeration cles = description.keys();
		CleInstance clesInstance = new CleInstance();
		clesInstance.setInstance(nouveauGroupe);
		while (cles.hasMoreElements()) {
			Cle cle = (Cle) cles.nextElement();
			clesInstance.setCle(cle);
			attributs.put(cle, Introspection.lire(clesInstance));
		}
		Persistance.inserer(nouveauGroupe, attributs, description);
	}
	
	
	/**
	 * Cette méthode insère les liaisons des élèves avec le groupe spécifié
	 * @param groupe
	 * @param selections
	 * @throws PersistanceException
	 */
	private void insererLiensElevesGroupeEleves(GroupeEleves groupe, Hashtable selections)
	throws PersistanceException {
		// The links are inserted using this form's full description, whose linked tables describe
		// the group–student relation.
		Persistance.insererLiens(groupe, this.getAbstraction().getDescriptionTotale(), selections);
	}
	
	/**
	 * Cette méthode supprime les liens existants entre des élèves et
	 * le groupe spécifié.
	 * @param groupe
	 * @throws PersistanceException
	 */
	private void supprimerLienNNGroupesEtablissementOrigine(GroupeEleves groupe)
	throws PersistanceException {
		Vector descriptionTotale = this.getAbstraction().getDescriptionTotale();
		Hashtable descripteurAttributs = (Hashtable)descriptionTotale.elementAt(1);
		String nomSchema = (String)descriptionTotale.elementAt(0);
		String nomTable = null;
		// Index 3 holds the linked-table entries. In each entry, element 0 is a table name that is
		// resolved against the schema name at index 0.
		Vector tablesLiees = (Vector)descriptionTotale.elementAt(TABLES_LIEES);
		
		// suppression des liens du groupe dans chaque table n-n
		for (int i = 0; i < tablesLiees.size(); i++) {
			nomTable = Persistance.getNomTable(nomSchema, (String)((Vector)tablesLiees.elementAt(i)).elementAt(0));
			Persistance.supprimer(nomTable, groupe, descripteurAttributs, true);
		}	
	}
}
