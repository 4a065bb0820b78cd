/*
 * Computes, for each chosen group of pupils, how widely the pupils' success rates spread: the
 * minimum, maximum, mean, median and first and third quartiles. calculer runs the inherited
 * loaders in a fixed order and then calculerResultats. calculerResultats reads the tables those
 * loaders fill (mGroupesChoisis, mReponsesEleves, mItems, mFiltre, mItemEvaluation) and appends
 * one LigneDispersion per group to mDonnees. A pupil's rate is the share of all selected items
 * whose code is in the filter, as a percentage.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationTableau;
import fr.pelterix.persistance.principe.Introspection;

import java.util.Enumeration;
import java.util.Vector;

public class AbstractionIndicateurDispersion
extends AbstractionIndicateur_A
{
	private static final String NOM_INDICATEUR = "Dispersion des élèves";

/**
 * Constructeur de AbstractionIndicateurDispersion
 */
	public AbstractionIndicateurDispersion(DonneesParametrage donneesParametrage)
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
		// Each loader fills a table that a later step or calculerResultats reads, so this order
		// has to be kept.
		getItemsParChamp (true);
		getItemParGroupeItems (true, false, false);
		getGroupesEtEleves();
		getFiltre();
		getEleves();
		getResultatEleves (false);
		calculerResultats();
	}

/**
 * Effectue les calculs sur les résultats
 */
	protected void calculerResultats()
	{
		// The flag stays true only until the first pupil with answers is processed, across all
		// groups. So the field and discipline names are gathered once and shared by every group's
		// line.
		boolean preparer = true;
		Vector champs = new Vector();
		Vector disciplines = new Vector();
		Object objet;
		Discipline discipline;
		Item item;
		String[] resultats;
		float[] resultatsEleve;
		float[] resultatsEleveTrie;
		Enumeration e1 = mGroupesChoisis.keys();
		GroupeEleves groupeEleves;
		Vector eleves;
		Eleve eleve;
		Champ champ;
		Enumeration e2;
		Vector items;
		int nombre;
		int nombrePourcentage;
		String nom;
		GroupeItems groupeItems;
		new Discipline();
		while (e1.hasMoreElements())
		{
			LigneDispersion ligneDispersion = new LigneDispersion();
			groupeEleves = (GroupeEleves)e1.nextElement();
			ligneDispersion.setGroupe (groupeEleves.getNom());
			eleves = (Vector)mGroupesChoisis.get (groupeEleves);
			// resultatsEleve is sized for every pupil in the group, but only its first
			// nombrePourcentage cells are filled, one per pupil who has answers.
			nombre = eleves.size();
			resultatsEleve = new float[nombre];
			nombrePourcentage = 0;
			for (int i = 0; i < nombre; i++)
			{
				eleve = (Eleve)eleves.elementAt (i);
				resultats = (String[])mReponsesEleves.get (eleve);
				// A pupil with no stored answers is skipped and adds no percentage.
				if (resultats != null)
				{
					int r = 0;
					int t = 0;
					e2 = mItems.keys();
					while (e2.hasMoreElements())
					{
						objet = e2.nextElement();
						if (preparer)
						{
							// A key of mItems counts as a Champ when its class name equals element
							// 0 of a Champ's description; any other key is treated as a
							// GroupeItems.
							Vector v = Introspection.construireDescriptionTotale (new Champ(), false);
							if (objet.getClass ().getName().equals ((String)v.elementAt (0)))
							{
								champ = (Champ)objet;
								champs.addElement (champ.getNom());
								discipline = (Discipline)mLienChampDiscipline.get (champ);
							}
							else
							{
								groupeItems = (GroupeItems)objet;
								champs.addElement (groupeItems.getNom());
								discipline = (Discipline)mLienGroupeItemsDiscipline.get (groupeItems);
							}
							nom = discipline.getNom();
							// Discipline names are kept once each, in the order they are first
							// met.
							if (! disciplines.contains (nom)) disciplines.addElement (nom);
						}

						items = (Vector)mItems.get (objet);
						t += items.size();
						for (int j = 0; j < items.size(); j++)
						{
							item = (Item)items.elementAt (j);
							// mItemEvaluation.indexOf(item) gives the item's position in the
							// pupil's answer array; the item scores when its code is one of the
							// filter codes.
							if (mFiltre.contains (resultats[mItemEvaluation.indexOf (item)])) r++;
						}
					}
					preparer = false;
					// r counts the items that match the filter and t counts all items. For
					// example, r = 6 and t = 8 give 75.0. When t is 0, the float division gives
					// NaN.
					resultatsEleve[nombrePourcentage++] = (float)r / (float)t * 100;
				}
			}
			// A group in which no pupil has answers still gets a line, but the line holds only the
			// group name.
			if (nombrePourcentage > 0)
			{
				// Only the filled cells are copied and then sorted. The minimum and maximum are
				// then the first and last cells, and the quartile methods depend on that order.
				resultatsEleveTrie = new float[nombrePourcentage];
				System.arraycopy (resultatsEleve, 0, resultatsEleveTrie, 0, nombrePourcentage);
				ManipulationTableau.trier (resultatsEleveTrie);
				// The discipline and field lists are built once, so every group's line shows the
				// same joined names.
				ligneDispersion.setDiscipline (ManipulationChaine.concatener (disciplines));
				ligneDispersion.setChamp (ManipulationChaine.concatener (champs));
				ligneDispersion.setMinimum (resultatsEleveTrie[0]);
				ligneDispersion.setMaximum (resultatsEleveTrie[resultatsEleveTrie.length - 1]);
				ligneDispersion.setMoyenne (ManipulationTableau.calculerMoyenne (resultatsEleveTrie));
				ligneDispersion.setMediane (calculerMediane (resultatsEleveTrie));
				ligneDispersion.setPremierQuartile (calculerPremierQuartile (resultatsEleveTrie));
				ligneDispersion.setTroisiemeQuartile (calculerDernierQuartile (resultatsEleveTrie));
			}

			// The line is added whether or not it received statistics.
			mDonnees.addElement (ligneDispersion);
		}
	}

/**
 * Retourne la valeur correspondant au premier quartile
 */
	private float calculerPremierQuartile (float[] resultats)
	{
		// Reads index (t - 1) / 4 + 1 of a sorted array; for t = 8 that is index 2. t = 1 and
		// t = 2 need their own case because the formula would give index 1. A null array gives 0.
		float r = 0;
		if (resultats != null)
		{
			int t = resultats.length;
			if (t <= 2)
				r = resultats[0];
			else
				r = resultats[(t - 1) / 4 + 1];
		}
		return (r);
	}

/**
 * Retourne la valeur correspondant au troisième quartile
 */
	private float calculerDernierQuartile (float[] resultats)
	{
		// Reads index 3 * t / 4 - 1 of a sorted array; for t = 8 that is index 5. t = 1 and t = 2
		// need their own case because the formula would give -1 or 0; they read the last value.
		float r = 0;
		if (resultats != null)
		{
			int t = resultats.length;
			if (t <= 2)
				r = resultats[t - 1];
			else
				r = resultats[3 * t / 4 - 1];
		}
		return (r);
	}
}
