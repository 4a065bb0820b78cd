package fr.pelterix.jade.ihm.controle.formulaires;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.abstraction.formulaires.AbsFormulaire;
import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.ihm.evenement.EvenementBasculerEtatNational;
import fr.pelterix.jade.ihm.evenement.EvenementModificationPossible;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaireProtocole;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Hashtable;

/**
 * Cette classe représente le contrôleur de la présentation d'un Protocole.
 * @see PresentationFormulaireProtocole
 * @see Protocole
 */
public class CFormulaireProtocole extends CFormulaire {

	/**
	 * Cette méthode crée un nouveau formulaire pour Protocole à partir de la présentation pour protocole.
	 * @param	objet	objet modèle à faire transiter entre IHM et base.
	 */
	public CFormulaireProtocole(ControleurDialogue_A controleur, Object objet) {
		// création de l'abstraction
		mAbstraction = new AbsFormulaire(objet);
		
		// création et enregistrement de la présentation
		mPresentation = new PresentationFormulaireProtocole(getAbstraction().getDescriptionTotale());
		setParent(controleur);
		enregistrer(mPresentation);
	}

	/** Cette méthode redéfinit la méthode de {@link CFormulaire} : elle
	*	gère les messages aux changements de l'état national du Protocole.
	*  Les autres événements sont traités par la méthode héritée.
	*/
	public void gerer(Evenement_A evenement) {
		// Only the toggle event is handled here, and it does not reach the inherited handling. All
		// other events go to it.
		if (evenement instanceof EvenementBasculerEtatNational) {
				Protocole protocole = (Protocole)getAbstraction().getObjet();
				Traceur.getInstance().debugger("EvenementBasculerEtatNational recu : ancien état protocole=" + protocole.getEtat(), this, "ABc");
				// bascule
				protocole.basculerEtatNational();
				Traceur.getInstance().debugger("nouvel état protocole=" + protocole.getEtat(), this, "ABc");
				sauverProtocole(protocole);

				// recherche de la possibilité de modification pour un protocole dont l'état est national
				boolean modificationPossible = true;
				// Modification stays possible unless the protocol is national and refuses it. The
				// result goes to the parent so it can update its toggle.
				if (protocole != null && protocole.isNational())
					modificationPossible = protocole.isModificationPossible();
								
				// publication du résultat du basculement pour la mise à jour du toggle dans
				// la présentation du protocole (plus générale).
				envoyerParent(new EvenementModificationPossible(modificationPossible));
		} else
			super.gerer(evenement); // traitement par défaut
	}
	
	/**
	 * Cette méthode sauve le protocole dont le champ "état" vient d'être modifié.
	 * Le protocole existe déjà, ce n'est donc ici qu'une mise à jour.
	 * @param protocole à sauver
	 */
	private void sauverProtocole(Protocole protocole) {
		// Every attribute in the protocol description is read from the object and written back, so
		// the update covers the whole row, not just the state.
		Hashtable descripteur = (Hashtable)Canonisation.DESCRIPTION_PROTOCOLE.elementAt(1);
		Hashtable valeurs = Introspection.lireObjet(descripteur, protocole);
		try {
			Persistance.modifier(protocole, valeurs, descripteur);
			Traceur.getInstance().debugger("Sauvegarde du protocole " + protocole.getNom() + " dont l'état est " + protocole.getEtat(), null, "ABc");
		} catch (PersistanceException e) {
			// A failure is only shown as a warning. The parent is still notified.
			signalerAvertissement("Impossible de modifier le protocole");
		}
	}

}
