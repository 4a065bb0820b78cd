package fr.pelterix.jade.ihm.abstraction.listes;

import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.TableauCompetences;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Hashtable;
import java.util.Vector;

// Liste des tableaux de compétences, indiquant pour chacun s'il 
// peut être modifié selon ses protocoles.

public class AbsListeTableauCompetences extends AbsListe {


	public AbsListeTableauCompetences(Vector pMetiers, Object pCollaborateur) throws PersistanceException {
		// Appel du constructeur de la superclasse.
		super(pMetiers, pCollaborateur);
	} // Fin du constructeur AbsListeTableauCompetences.


	/**
	 * A competence table is modifiable only if no protocol using it forbids modification. A null
	 * entry, or a table used by no protocol, gives true.
	 */
	public boolean estModifiable(int pRang) {
		// On récupère le tableau de compétences.
		TableauCompetences wTableauCompetences;
		// pRang must be within the list, or elementAt throws ArrayIndexOutOfBoundsException.
		wTableauCompetences = (TableauCompetences)((Vector)getObjet()).elementAt(pRang);
		// On prépare le protocole servant à la recherche.
		Protocole wProtocole;
		wProtocole = new Protocole();
		// On récupère une liste de protocole modifiable.
		Vector wProtocoles;
		// Index 1 of each description vector holds the Hashtable that steers the protocol lookup.
		if (wTableauCompetences != null) {
			// On récupère les protocoles utilisant ce tableau de compétences.
			wProtocoles = Persistance.select(wTableauCompetences, wProtocole, 
					(Hashtable)Canonisation.DESCRIPTION_TABLEAU_COMPETENCES.elementAt(1), (Hashtable)Canonisation.DESCRIPTION_PROTOCOLE.elementAt(1));
			// On teste la possibilité de modifier les protocoles.
			int i;
			for (i = wProtocoles.size() -1; i >= 0; i--) {
				wProtocole = (Protocole)wProtocoles.elementAt(i);
				// One forbidding protocol is enough to return false, so the order of checks does
				// not change the result.
				if (!wProtocole.isModificationPossible()) {
					// La modification n'est pas autorisée (si une cellule l'interdit).
					return false;											
				} // Fin du si une cellule ne permet pas la modification.
			} // Fin de la boucle des protocoles associés.											
			wProtocoles.removeAllElements();
			// La modification est autorisée (si aucune cellule ne l'interdit).
			return true;											
		} // Fin du cas où le tableau de compétences est défini.
		else {
			// La modification est autorisée (si aucune cellule ne l'interdit).
			return true;											
		}
	}
}
