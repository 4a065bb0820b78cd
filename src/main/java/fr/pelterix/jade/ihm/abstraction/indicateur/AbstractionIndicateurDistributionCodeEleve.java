/*
 * Builds a table of the code each pupil got on each selected item, with one DistributionCodeEleve
 * row per pupil who has answers. getItems walks the evaluation's protocols, sequences and
 * exercises. It keeps the items whose discipline and field are selected, adds the items of
 * matching item groups, and then reduces mItems to a single entry holding the sorted items.
 * calculerResultats uses that list as the column order, puts the column headers in mItem, and
 * fills one cell per item for each pupil. When the filter holds exactly one code, it also adds a
 * "Total" column. reinitialiser empties mItem before the parent reset.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.Sequence;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Classe effectuant les calculs pour la distribution des codes par élève
 */
public class AbstractionIndicateurDistributionCodeEleve
extends AbstractionIndicateur_A
{
	private static final String NOM_INDICATEUR = "Codes obtenus par élève et par item";
	private static final String CHAINE_ESPACE = " ";

	/**
	 * Holds the column headers: the item names, followed by "Total" when that column is present.
	 * It is null before calculerResultats and after reinitialiser, so donnerNombreItem and
	 * getNomsItems need calculer to have run.
	 */
	private Vector mItem;

	//:::::::::::::::::::::::::::::::::::::::::::::::::: constructeur ::

/**
 * Constructeur de AbstractionIndicateurDistributioncodeEleve
 */
	public AbstractionIndicateurDistributionCodeEleve (DonneesParametrage donneesParametrage)
	{
		super (donneesParametrage);
		setNom (NOM_INDICATEUR);
	}

	//:::::::::::::::::::::::::::::::::::::::::::::::::: calculer ::

/**
 * Lance les calculs pour l'indicateur
 */
	protected void calculer()
	{
		// getItems here is this class's own version, which leaves mItems with the single key that
		// calculerResultats reads. trierEleves runs before the rows are built, and the rows follow
		// the order of mEleves.
		getItems();
		getFiltre();
		getEleves();
		getResultatEleves (true);
		trierEleves();
		calculerResultats();
		mNombreElevesAbsents = 0;
	}

/**
 * Effectue tous les calculs
 */
	private void calculerResultats()
	{
		mItem = new Vector();
		Discipline discipline;
		Vector items;
		String[] reponses;
		DistributionCodeEleve distributionCodeEleve;
		Enumeration e = mItems.keys();
		items = new Vector();
		// After getItems there is one key, so this loop just gathers the one sorted item list.
		while (e.hasMoreElements())
		{
			discipline = (Discipline)e.nextElement();
			ManipulationHashtable.associer (items, (Vector)mItems.get (discipline));
		}
		for (int i = 0; i < items.size(); i++) mItem.addElement (((Item)items.elementAt (i)).getNom());
		boolean avecTotal = false;
		// A Total column is added only when the filter holds exactly one code. It counts how many
		// of the pupil's items got that code.
		if (mFiltre.size() == 1)
		{
			avecTotal = true;
			mItem.addElement ("Total");
		}
		Eleve eleve;
		String code;
		int effectif;
		for (int i = 0; i < mEleves.size(); i++)
		{
			eleve = (Eleve)mEleves.elementAt (i);
			reponses = (String[])mReponsesEleves.get (eleve);
			if (reponses != null)
			{
				distributionCodeEleve = new DistributionCodeEleve();
				distributionCodeEleve.setNomEleve (eleve.getNom());
				distributionCodeEleve.setPrenomEleve (eleve.getPrenom());
				effectif = 0;
				for (int j = 0; j < items.size(); j++)
				{
					code = reponses[mItemEvaluation.indexOf ((Item)items.elementAt (j))];
					// Cell rules: a filter code is shown as it is; "A" is shown only when there is
					// no Total column; anything else becomes a blank. For example, with filter
					// {"1"} and codes 1, A, 9, the cells are "1", " ", " " and the total is "1".
					if (mFiltre.contains (code))
					{
						distributionCodeEleve.ajouterCode (code);
						effectif++;
					}
					else if ("A".equals (code) && ! avecTotal)
						distributionCodeEleve.ajouterCode ("A");
					else
						distributionCodeEleve.ajouterCode (CHAINE_ESPACE);
				}
				// The total is added last so that it lines up with the "Total" header, which was
				// also added last to mItem.
				if (avecTotal) distributionCodeEleve.ajouterCode (new Integer (effectif).toString());
				mDonnees.addElement (distributionCodeEleve);
			}
		}
	}

/**
 * Retourne le nombre de colonnes d'items
 */
	public int donnerNombreItem()
	{
		return (mItem.size());
	}

/**
 * Retourne la liste des noms des items
 */
	public java.util.Vector getNomsItems()
	{
		return (mItem);
	}

/**
 * Retourne la liste des items à prendre en compte
 */
	protected Hashtable getItems()
	{
		// The selected disciplines and fields are converted to Vectors so that contains can be
		// used to test them.
		Vector disciplineAffichees = ManipulationHashtable.donnerTableauEnVecteur (mDonneesParametrage.getDisciplines());
		Vector champAffiches = ManipulationHashtable.donnerTableauEnVecteur (mDonneesParametrage.getChamps());
		Vector protocoles = Persistance.donnerListeObjetsNN ((Evaluation)mDonneesParametrage.getEvaluation(), new Protocole());
		Vector sequences;
		Vector exercices, items;
		Vector groupes;
		Vector groupeItemsItems;
		Protocole protocole;
		Exercice exercice;
		Item item;
		Discipline discipline;
		Object[] tabGroupeItems;
		for (int i = 0; i < protocoles.size(); i++)
		{
			protocole = (Protocole)protocoles.elementAt (i);
			items = new Vector();
			sequences = Persistance.select (protocole, new Sequence());
			exercices = new Vector();
			for (int j = 0; j < sequences.size(); j++)
				ManipulationHashtable.associer (exercices, Persistance.donnerListeObjetsNN (sequences.elementAt (j), new Exercice()));
			for (int j = 0; j < exercices.size(); j++)
			{
				exercice = (Exercice)exercices.elementAt (j);
				discipline = exercice.getDiscipline();
				groupes = Persistance.donnerListeObjetsNN (exercice, new Item());
				// items collects every item of the protocol, whether or not it is selected; its
				// sorted form is stored in mLienItemProtocole.
				ManipulationHashtable.associer (items, groupes);
				// An item is kept only when its exercise's discipline is selected and the field of
				// its triplet is selected. mItems is keyed by item name, so items that share a
				// name collapse to the last one.
				if (disciplineAffichees.contains (discipline))
					for (int k = 0; k < groupes.size(); k++)
					{
						item = (Item)groupes.elementAt (k);
						if (champAffiches.contains (item.getTriplet().getChamp()))
						{
							if (! mDisciplines.contains (discipline.getNom())) mDisciplines.addElement (discipline.getNom());
							mItems.put (item.getNom(), item);
						}
					}
			}
			// An item group is used when its protocol's name matches this protocol's name,
			// ignoring case. All of its items are added, and the discipline of the first exercise
			// of the first sequence is recorded.
			tabGroupeItems = mDonneesParametrage.getGroupeItems();
			groupeItemsItems = new Vector();
			for (int k = 0; k < tabGroupeItems.length; k++)
				if (((GroupeItems)tabGroupeItems[k]).getProtocole().getNom().equalsIgnoreCase (protocole.getNom()))
				{
					// The sequence list is checked for being non-empty before
					// sequences.elementAt(0) is read.
					if (Persistance.select (protocole, new Sequence()).size() > 0)
					{
						groupes = Persistance.donnerListeObjetsNN (sequences.elementAt (0), new Exercice());
						if ((groupes.size() > 0) && (! mDisciplines.contains (((Exercice)groupes.elementAt (0)).getDiscipline().getNom())))
							mDisciplines.addElement (((Exercice)groupes.elementAt (0)).getDiscipline().getNom());
					}
					groupes = Persistance.donnerListeObjetsNN (tabGroupeItems[k], new Item());
					for (int m = 0; m < groupes.size(); m++) mItems.put (((Item)groupes.elementAt (m)).getNom(), groupes.elementAt (m));
				}
			mLienItemProtocole.put (protocole, ManipulationChaine.trier (items));
		}
		// The name-keyed table is replaced by one entry under a fresh Discipline, which holds the
		// sorted items.
		items = trier (mItems);
		mItems.clear();
		mItems.put (new Discipline(), items);
		return (mItems);
	}

/**
 * Réinitialise les membres de l'objet
 */
	public void reinitialiser()
	{
		if (mItem != null)
		{
			mItem.removeAllElements();
			mItem = null;
		}
		super.reinitialiser();
	}
}
