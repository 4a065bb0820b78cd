package fr.pelterix.jade.ihm.controle.formulaires;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.ihm.exceptions.FormulaireException;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.TableauCompetences;
import fr.pelterix.jade.metier.referentiel.Triplet;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Controller of the triplet form. Insertion is refused when the chosen table belongs to a protocol
 * that cannot be modified.
 */
public class CFormulaireTriplet extends CFormulaire {

	/**
	 * Cette méthode crée un nouveau formulaire de triplet à partir de la présentation
	 * pour le formulaire de triplet.
	 * @param	objet	objet modèle à faire transiter entre IHM et base.
	 */
	public CFormulaireTriplet(ControleurDialogue_A controleur, Object objet) {
		// Construction is left entirely to the inherited constructor.
		super(controleur, objet);
	}

	/**
	 * Cette méthode insère un triplet dans le tableau des compétences choisi
	 * <ul>
	 * <li>s'il est associé à un tableau, aucun des protocoles de ce tableau
	 * ne doit être non modifiable</li>
	 * <li>valider (ou annuler) l'ajout du triplet
	 * </ul>
	 * @param	valeurs	contenant pour chaque clef instance de Clef, la
	 * 		sélection associée soit un vecteur contenant les colonnes de l'enregistrement.
	 * @exception FormulaireException si le tableau choisi appartient à un protocole
	 *		 non modifiable.
	 */
	public void inserer(Hashtable valeurs) throws FormulaireException {
		// This empty Protocole only names the type to select.
		Protocole protocole = new Protocole();
		Vector protocoles = new Vector();
		Triplet triplet = (Triplet)getAbstraction().getObjet();
		TableauCompetences tableauCompetences = triplet.getTableauCompetences();
		// A triplet without a table skips the check.
		if (tableauCompetences != null) {
			Hashtable descTableauCompetence = (Hashtable)Canonisation.DESCRIPTION_TABLEAU_COMPETENCES.elementAt(1);
			Hashtable descProtocole =  (Hashtable)Canonisation.DESCRIPTION_PROTOCOLE.elementAt(1);
			// Protocols linked to the chosen table. One non-modifiable protocol is enough to
			// refuse, and this happens before anything is written.
			protocoles = Persistance.select(tableauCompetences, protocole, descTableauCompetence, descProtocole);
			
			for(int i = protocoles.size()-1; i >= 0; i--)
				if (!((Protocole) protocoles.elementAt(i)).isModificationPossible()) {
					FormulaireException fe = new FormulaireException(new Cle());
					fe.setMessageIhm("Il est impossible d'ajouter un triplet au tableau de compétences choisi\n car c'est un élement d'un protocole non modifiable");
					throw fe;
				}
			protocoles.removeAllElements();
		}
		// insertion du triplet dans la table à partir de la présentation
		try {
			insererDonnee(valeurs);
		} catch (PersistanceException e) {
			annulerActionsAvecException(e);
		}
		// Validation follows insertion. On failure, the pending actions were cancelled first.
		validerActions();
	}
}
