package fr.pelterix.jade.ihm.abstraction.listes;

import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.Triplet;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Hashtable;
import java.util.Vector;

// Liste des triplets, indiquant pour chacun s'il peut être 
// modifié selon les protocoles de son tableau de compétences.

public class AbsListeTriplet extends AbsListe {


	public AbsListeTriplet(Vector pMetiers, Object pCollaborateur) throws PersistanceException {
		// Appel du constructeur de la superclasse.
		super(pMetiers, pCollaborateur);
	} // Fin du constructeur AbsListeTriplet.


	/**
	 * A triplet follows the rule of its competence table: it is modifiable only if no protocol
	 * using that table forbids it. A null entry, or no protocol, gives true.
	 */
	public boolean estModifiable(int pRang) {
		// On récupère le triplet.
		Triplet wTriplet;
		// pRang must be within the list, or elementAt throws ArrayIndexOutOfBoundsException.
		wTriplet = (Triplet)((Vector)getObjet()).elementAt(pRang);
		// On prépare le protocole servant à la recherche.
		Protocole wProtocole;
		wProtocole = new Protocole();
		// On récupère une liste de protocole modifiable.
		Vector wProtocoles;
		wProtocoles = new Vector();
		// Index 1 of each description vector holds the Hashtable that steers the protocol lookup.
		if (wTriplet != null) {
			// On récupère les protocoles utilisant le tableau de compétences du triplet.
			wProtocoles = Persistance.select(wTriplet.getTableauCompetences(), wProtocole, 
					(Hashtable)Canonisation.DESCRIPTION_TABLEAU_COMPETENCES.elementAt(1), (Hashtable)Canonisation.DESCRIPTION_PROTOCOLE.elementAt(1));
			// On teste la possibilité de modifier les protocoles.
			int i;
			for (i = wProtocoles.size() -1; i >= 0; i--) {
				wProtocole = (Protocole)wProtocoles.elementAt(i);
				// One forbidding protocol is enough to return false.
				if (!wProtocole.isModificationPossible()) {
					// La modification n'est pas autorisée (si une cellule l'interdit).
					return false;											
				} // Fin du si une cellule ne permet pas la modification.
			} // Fin de la boucle des protocoles associés.											
			wProtocoles.removeAllElements();
			// La modification est autorisée (si aucune cellule ne l'interdit).
			return true;											
		} // Fin du cas où le triplet est défini.
		else {
			// La modification est autorisée (si aucune cellule ne l'interdit).
			return true;											
		}
	}
}
