package fr.pelterix.jade.ihm.abstraction.listes;

import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.Triplet;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Donne les données nécessaires à l'affichage d'une liste.
 */
public class AbsListeChamp extends AbsListe {

	public AbsListeChamp(Vector colonnes, Object objet)
			throws PersistanceException {
		super(colonnes, objet);
	}

	/**
	 * Permet de savoir si l'objet n'est pas en cours d'utilisation  et peut être modifié. L'objet ne doit pas être utilisé par un éleve.
	 * @param ligne la ligne sélectionnée
	 * @return true la ligne est éditable, false sinon
	 */
	public boolean estModifiable(int ligne) {
		// Throws if ligne is outside the list. A row is modifiable only when no protocol of any
		// competence table, reached through this field's triplets, forbids modification. A null
		// row counts as modifiable.
		Champ unChamp =(Champ) ((Vector) getObjet()).elementAt(ligne);
		Protocole unProtocole = new Protocole();
		Vector vProtocole = new Vector();
		Vector vNomTC = new Vector() ;
		Triplet unTriplet = new Triplet();
		Vector vTriplet = new Vector();	
		if(unChamp!=null)
		{	
			vTriplet = Persistance.select(unChamp, unTriplet,
                    (Hashtable)Canonisation.DESCRIPTION_CHAMP.elementAt(1),
                    (Hashtable)Canonisation.DESCRIPTION_TRIPLET.elementAt(1));		
	
			// Competence tables are remembered by name, so a table reached by several triplets has
			// its protocols read only once.
			for(int i = vTriplet.size()-1; i>=0; i--) {
				Triplet triplet = (Triplet) vTriplet.elementAt(i);
				if(!vNomTC.contains(triplet.getTableauCompetences().getNom())) {
					vProtocole = Persistance.select(triplet.getTableauCompetences(), unProtocole,
							(Hashtable)Canonisation.DESCRIPTION_TABLEAU_COMPETENCES.elementAt(1),
							(Hashtable)Canonisation.DESCRIPTION_PROTOCOLE.elementAt(1));
		
				for(int j=vProtocole.size()-1; j>=0; j--)
				{
					unProtocole = (Protocole) vProtocole.elementAt(j);
					// Stops at the first protocol that forbids changes. A field with no triplets
					// is modifiable.
					if(unProtocole.isModificationPossible()==false)
					{
						return false;
					}			
				}
				// Enregistre le nom du Tableau par lequel nous sommes passés.
				vNomTC.addElement(triplet.getTableauCompetences().getNom());
			}
			vProtocole.removeAllElements();
		}
		vTriplet.removeAllElements();
		vNomTC.removeAllElements();
		return true;
	}
	return true;
}

}
