package fr.pelterix.jade.ihm.abstraction.listes;

import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Hashtable;
import java.util.Vector;

public class AbsListeDiscipline extends AbsListe {

	public AbsListeDiscipline(Vector colonnes, Object objet)
			throws PersistanceException {
		super(colonnes, objet);
	}

	/**
	 * Permet de savoir si l'objet n'est pas en cours d'utilisation  et peut être modifié. L'objet ne doit pas être utilisé par un éleve.
	 * @param ligne la ligne sélectionnée
	 * @return true la ligne est éditable, false sinon
	 */
	public boolean estModifiable(int ligne) {
		// Throws if ligne is outside the list. A discipline is modifiable only if the protocol of
		// every item in every one of its exercises allows changes. A discipline with no exercises,
		// or whose exercises have no items, is modifiable.
		Discipline uneDiscipline =(Discipline) ((Vector) getObjet()).elementAt(ligne);
		Protocole unProtocole = new Protocole();
		Vector vProtocole = new Vector();
		Exercice unExercice = new Exercice();
		Vector vExercice = new Vector() ;
		Item unItem = new Item();
		Vector vItem = new Vector();	
		if(uneDiscipline!=null)
		{	
            vExercice = Persistance.select(uneDiscipline, unExercice,
                    (Hashtable)Canonisation.DESCRIPTION_DISCIPLINE.elementAt(1),
                    (Hashtable)Canonisation.DESCRIPTION_EXERCICE.elementAt(1));	
			for(int i = vExercice.size()-1; i>=0; i--) {
				//Pour chaque exercice, nous regardons les items maitrisant le protocole et ses capacités associées.
				Exercice exercice = (Exercice) vExercice.elementAt(i);
				vItem = Persistance.donnerListeObjetsNN(exercice, unItem);
				for(int k=vItem.size()-1; k>=0; k--)
				{
					String juste = ((Item)vItem.elementAt(k)).getProtocole().getNom();
					// Double les apostrophes pour ne pas rompre la clause de recherche.
					if(juste!=null)
						juste = juste.replace("'", "''");
					// The protocol is searched by name in a text clause. For example, a name l'exo
					// becomes mNom = 'l''exo'. Only the first protocol returned for that name is
					// checked.
					vProtocole = Persistance.donnerListeObjets(unProtocole,
							(Hashtable)Canonisation.DESCRIPTION_PROTOCOLE.elementAt(1),
							new StringBuffer("mNom = '").append(juste).append("'").toString());
					// Returns at the first item whose protocol forbids changes, so later exercises
					// are not read.
					if(((Protocole)vProtocole.elementAt(0)).isModificationPossible()==false)
					{
						return false;
					}					
				}
			}
			vProtocole.removeAllElements();
			vItem.removeAllElements();
			vExercice.removeAllElements();
			return true;
		}
		return true;
	}

}
