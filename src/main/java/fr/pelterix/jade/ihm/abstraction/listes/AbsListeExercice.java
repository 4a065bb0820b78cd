package fr.pelterix.jade.ihm.abstraction.listes;

import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Vector;

// Liste des exercices, indiquant pour chacun s'il peut 
// être modifié selon ses protocoles.

public class AbsListeExercice extends AbsListe {


	public AbsListeExercice(Vector pMetiers, Object pCollaborateur) throws PersistanceException {
		// Appel du constructeur de la superclasse.
		super(pMetiers, pCollaborateur);
	} // Fin du constructeur AbsListeExercice.


	/**
	 * An exercise is modifiable only if every protocol reached through its items allows
	 * modification. A null entry, or an exercise with no items, gives true.
	 */
	public boolean estModifiable(int pRang) {
		// On récupère l'exercice.
		Exercice wExercice;
		// pRang must be within the list, or Vector.elementAt throws
		// ArrayIndexOutOfBoundsException.
		wExercice = (Exercice)((Vector)getObjet()).elementAt(pRang);
		// On récupère le protocole contenant cet exercice.
		Protocole wProtocole;
		wProtocole = new Protocole();
		// On récupère une liste de protocole modifiable.
		Vector wProtocoles;
		wProtocoles = new Vector();
		// On crée un tableau contenant les noms de protocoles déjà testés.
		Vector wListeNomProtocoles;
		wListeNomProtocoles = new Vector();
		Item wItem;
		wItem = new Item();
		if (wExercice != null) {
			// On récupère les items composant cet exercice.
			Vector wItems;
			wItems = Persistance.donnerListeObjetsNN(wExercice, wItem, Canonisation.DESCRIPTION_EXERCICE, Canonisation.DESCRIPTION_ITEM);
			// On teste la possibilité de modifier les protocoles.
			int i;
			for (i = wItems.size() -1; i >= 0; i--) {
				wItem = (Item)wItems.elementAt(i);
				// On vérifie que le protocole à tester n'a pas encore été étudié.
				if(!wListeNomProtocoles.contains(wItem.getProtocole().getNom())) {
					// On récupère le protocole associé.
					wProtocoles = Persistance.selectionner(Canonisation.DESCRIPTEUR_PROTOCOLE, wItem.getProtocole());
					// On teste la possibilité de modifier le protocole.

					int j;
					for (j = wProtocoles.size() -1; j >= 0; j--) {
						wProtocole = (Protocole)wProtocoles.elementAt(j);
						// The first protocol that forbids modification ends the search with false,
						// whatever the remaining items hold.
						if (!wProtocole.isModificationPossible()) {
							// La modification n'est pas autorisée (si une cellule l'interdit).
							return false;											
						} // Fin du si une cellule ne permet pas la modification.
						else {
							// On enregistre le nom du protocole étudié afin d'éviter de faire 
							// des tests inutiles.
							wListeNomProtocoles.addElement(wItem.getProtocole().getNom());
						}
					} // Fin de la boucle des protocoles associés.											
					wProtocoles.removeAllElements();
				} // Fin du protocole non encore testé.
			} // Fin de la boucle sur les items.
			wItems.removeAllElements();
			wListeNomProtocoles.removeAllElements();
			// La modification est autorisée (si aucune cellule ne l'interdit).
			return true;											
		} // Fin du cas où l'exercice est défini.
		else {
			// La modification est autorisée (si aucune cellule ne l'interdit).
			return true;											
		}
	}
}
