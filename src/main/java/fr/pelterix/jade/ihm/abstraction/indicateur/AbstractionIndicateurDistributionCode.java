/*
 * Counts, for every item of each field or item group, how many pupils got each code. calculer
 * collects the codes into mCode and sorts them, loads the items and the pupils' answers, and then
 * runs calculerResultats. For each item, calculerResultats fills an int array whose columns follow
 * mCode. In that array, -1 marks a code that the item cannot take, and a count of absences is kept
 * alongside. The rows of each field or group are sorted by trier before they are passed to
 * mDonnees, and mNombreElevesAbsents is reset to 0 at the end.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.CodePossible;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AbstractionIndicateurDistributionCode
extends AbstractionIndicateur_A
{
	private static final String NOM_INDICATEUR = "Distribution des codes";
	private static final int CODE_IMPOSSIBLE = -1;

/**
 * Constructeur de AbstractionIndicateurDistributionCode
 */
	public AbstractionIndicateurDistributionCode (DonneesParametrage donneesParametrage)
	{
		super (donneesParametrage);
		setNom (NOM_INDICATEUR);
	}

	//:::::::::::::::::::::::::::::::::::::::::::::::::: calculer ::

/**
 * Lance les calculs
 */
	protected void calculer()
	{
		trouverCodes();
		// Sorting mCode fixes the column order that both resultatCode and getCodes use.
		mCode = ManipulationChaine.trier (mCode);
		getItemsParChamp (false, false, false);
		getItemParGroupeItems (false, false, false);
		getEleves();
		getResultatEleves (true);
		calculerResultats();
		mNombreElevesAbsents = 0;
	}

//:::::::::::::::::::::::::::::::::::::::::::::::::: calculerResultats ::

/**
 * Effectue les calculs sur les résultats
 */
	protected void calculerResultats()
	{
		Vector descriptionItem = Canonisation.DESCRIPTION_ITEM;
		Vector descriptionCodePossible = Canonisation.DESCRIPTION_CODE_POSSIBLE;
		// Element 1 of each canonical description is used as the selection order for
		// Persistance.select.
		Hashtable ordreSelectionItem = (Hashtable)descriptionItem.elementAt (1);
		Hashtable ordreSelectionCodePossible = (Hashtable)descriptionCodePossible.elementAt (1);
		Eleve eleve;
		Enumeration e1 = mItems.keys();
		Enumeration e2;
		Vector items, codePossibles;
		Vector description;
		Vector resultats;
		int[] resultatCode;
		String[] reponses;
		Item item;
		String code;
		Object objet;
		int absent;
		DistributionCode distributionCode;
		Hashtable r;
		while (e1.hasMoreElements())
		{
			r = new Hashtable();
			objet = e1.nextElement();
			items = (Vector)mItems.get (objet);
			for (int i = 0; i < items.size(); i++)
			{
				item = (Item)items.elementAt (i);
				resultatCode = new int[mCode.size()];
				for (int j = 0; j < resultatCode.length; j++) resultatCode[j] = 0;
				codePossibles = Persistance.select (item, new CodePossible(), ordreSelectionItem, ordreSelectionCodePossible);
				Vector codesPossiblesItem = new Vector();
				for (int j = 0; j < codePossibles.size(); j++)
					codesPossiblesItem.addElement (((CodePossible)codePossibles.elementAt (j)).getCode().getValeur());
				// A code that the item does not list among its possible codes is marked with
				// CODE_IMPOSSIBLE (-1) rather than a count.
				for (int k = 0; k < mCode.size(); k++)
					if (codesPossiblesItem.indexOf (mCode.elementAt (k)) < 0) resultatCode[k] = CODE_IMPOSSIBLE;
				e2 = mReponsesEleves.keys();
				absent = 0;
				while (e2.hasMoreElements())
				{
					eleve = (Eleve)e2.nextElement();
					reponses = (String[])mReponsesEleves.get (eleve);
					// A null code counts as absent. Any other code increments its own column, so
					// the code has to appear in mCode.
					code = reponses[mItemEvaluation.indexOf (item)];
					if (code == null)
						absent++;
					else
						resultatCode[mCode.indexOf (code)]++;
				}
				distributionCode = new DistributionCode();
				description = Introspection.construireDescriptionTotale (new Champ(), false);
				// The row is labelled with the field name if the key is a Champ, otherwise with
				// the item group name.
				if (objet.getClass ().getName().equals ((String)description.elementAt (0)))
					distributionCode.setChamp (((Champ)objet).getNom());
				else
					distributionCode.setChamp (((GroupeItems)objet).getNom());
				distributionCode.setItem (item.getNom());
				for (int j = 0; j < mCode.size(); j++) distributionCode.ajouterDistribution (resultatCode[j]);
				// Present = mPresents minus the pupils coded "A" minus those with no code. For
				// example, 25 − 3 − 2 gives 20. This relies on "A" being one of the codes in
				// mCode.
				distributionCode.setPresent (mPresents - resultatCode[mCode.indexOf ("A")] - absent);
				distributionCode.setAbsent (resultatCode[mCode.indexOf ("A")]);
				// Rows are keyed by item name, so a later item with the same name within one key
				// replaces the earlier one.
				r.put (item.getNom(), distributionCode);
			}
			resultats = trier (r);
			ManipulationHashtable.associer (mDonnees, resultats);
		}
	}

	/**
	 * Gives the number of code columns, which equals the size of getCodes().
	 */
	public int donnerNombreCode()
	{
		return (mCode.size());
	}

	public java.util.Vector getCodes()
	{
		return (mCode);
	}
}
