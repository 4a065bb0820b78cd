/*
 * Cross-tabulates the codes that two chosen items received. Each output row is a code of item 2,
 * with one count per code of item 1, and the totals of each code of item 1 are kept in mTotal.
 * calculer stops early if either item is not set. Otherwise it loads the pupils and their answers
 * and then runs calculerResultats. calculerResultats reads each pupil's answer from
 * mReponsesEleves as a two-cell array [code of item 1, code of item 2], the form getResultatEleve
 * builds. It fills an int matrix indexed by the positions of the sorted codes, and
 * enregistrerDonnees turns that matrix into ItemsCroises rows and totals.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.utilisateur.Reponses;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationTableau;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AbstractionIndicateurItemsCroises
extends AbstractionIndicateur_A
{
	private static final String NOM_INDICATEUR = "Résultat croisé de deux items";

	private Item mItem1, mItem2;
	private String mNomItem1;
	private String mNomItem2;
	/**
	 * The sorted possible codes of item 1. They give the column order of every row, and getCodes
	 * and donnerNombreCode expose them.
	 */
	private Vector mCodeItem1;
	/**
	 * Totals for each code of item 1, stored as strings in the order of mCodeItem1.
	 */
	private Vector mTotal;

/**
 * Constructeur de AbstractionIndicateurItemsCroises
 */
	public AbstractionIndicateurItemsCroises (DonneesParametrage donneesParametrage)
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
		mItem1 = (Item)mDonneesParametrage.getItem1();
		mItem2 = (Item)mDonneesParametrage.getItem2();
		// When an item is missing, mDonnees stays empty and the names and codes stay null.
		if ((mItem1 == null) || (mItem2 == null)) return;
		getEleves();
		getResultatEleves (true);
		calculerResultats();
		mNombreElevesAbsents = 0;
	}

	private void calculerResultats()
	{
		mNomItem1 = mItem1.getNom();
		mNomItem2 = mItem2.getNom();
		mCodeItem1 = trouverCodesPossibles (mItem1);
		Vector codesItem2 = trouverCodesPossibles (mItem2);
		mCodeItem1 = ManipulationChaine.trier (mCodeItem1);
		codesItem2 = ManipulationChaine.trier (codesItem2);
		// Rows of the matrix are the codes of item 1 and columns are the codes of item 2; the
		// positions come from the sorted code lists.
		int resultats[][] = new int[mCodeItem1.size()][codesItem2.size()];
		for (int i = 0; i < mCodeItem1.size(); i++) ManipulationTableau.initialiserTableau (resultats[i]);
		// Presence is recounted here: only pupils with a usable code on both items are counted.
		mPresents = 0;
		Eleve eleve;
		String[] tab;
		String code1, code2;
		Enumeration e = mReponsesEleves.keys();
		while (e.hasMoreElements())
		{
			eleve = (Eleve)e.nextElement();
			tab = (String[])mReponsesEleves.get (eleve);
			code1 = tab[0];
			code2 = tab[1];
			// A pupil counts only when both codes are non-null, non-empty and not "*". For
			// example, ("1","A") is counted, while ("1",null) and ("*","2") are not.
			if ((code1 != null) && (code2 != null) && (code1.length() >= 1) && (code2.length() >= 1) &&
				(! code1.equals("*")) && (! code2.equals("*")))
			{
				mPresents++;
				resultats[mCodeItem1.indexOf (code1)][codesItem2.indexOf (code2)]++;
			}
		}
		// Pupils of the group who were not counted as present make up the number left out.
		mNombreElevesNonPrisEnCompte = mEffectif - mPresents;
		enregistrerDonnees (codesItem2, resultats);
	}

	private void enregistrerDonnees (Vector codesItem2, int[][] resultats)
	{
		ItemsCroises itemsCroises;
		int nombre, total;
		// The loop runs over the columns, one per code of item 2, and each row collects the counts
		// for every code of item 1. resultats[0] requires item 1 to have at least one code.
		for (int i = 0; i < resultats[0].length; i++)
		{
			itemsCroises = new ItemsCroises();
			itemsCroises.setCode ((String)codesItem2.elementAt (i));
			total = 0;
			for (int j = 0; j < resultats.length; j++)
			{
				nombre = resultats[j][i];
				total += nombre;
				itemsCroises.ajouterResultatCroise (nombre);
			}
			itemsCroises.setTotal (total);
			mDonnees.addElement (itemsCroises);
		}
		// mTotal is recreated here, so ajouterTotal must not be called before this line runs.
		mTotal = new Vector();
		for (int i = 0; i < resultats.length; i++)
		{
			total = 0;
			for (int j = 0; j < resultats[0].length; j++) total += resultats[i][j];
			ajouterTotal (total);
		}
	}

	/**
	 * Walks the pupil's answer records from last to first. The first record found for each item
	 * supplies its code, read as the character at the item's position in that protocol's sorted
	 * item list. For example, with items [I1, I2, I3] and the code string "1A9", item I2 gets "A".
	 * "*" makes the result null. "A" marks the answer as incomplete, and an incomplete answer
	 * makes the result null unless exiger is true. If an item is never found, its cell stays null.
	 */
	protected String[] getResultatEleve (Eleve eleve, boolean exiger)
	{
		String[] r = null;
		Evaluation evaluation = (Evaluation)mDonneesParametrage.getEvaluation();
		Hashtable protocolesItems = recupererProtocoles (evaluation);
		Vector reponses = Reponses.recupererReponses (evaluation, eleve);
		boolean trouve = false;
		boolean incomplet = false;
		String[] resultats = new String[2];
		int i = reponses.size();
		Reponses reponseEleve;
		// The walk stops once both codes are found or all the records have been read.
		while ((i > 0) && (! trouve))
		{
			reponseEleve = (Reponses)reponses.elementAt (i - 1);
			Protocole protocole = reponseEleve.getProtocole();
			String code = reponseEleve.getCodes();
			Vector items = (Vector)protocolesItems.get (protocole);
			if ((resultats[0] == null) && items.contains (mItem1))
			{
				resultats[0] = new Character (code.charAt (items.indexOf (mItem1))).toString();
				if (new Character (code.charAt (items.indexOf (mItem1))).toString().equals ("*")) return (null);
				else
					if (new Character (code.charAt (items.indexOf (mItem1))).toString().equals ("A")) incomplet = true;
			}
			if ((resultats[1] == null) && items.contains (mItem2))
			{
				resultats[1] = new Character (code.charAt (items.indexOf (mItem2))).toString();
				if (new Character (code.charAt (items.indexOf (mItem2))).toString().equals ("*")) return (null);
				else
					if (new Character (code.charAt (items.indexOf (mItem2))).toString().equals ("A")) incomplet = true;
			}
			if ((resultats[0] != null) && (resultats[1] != null)) trouve = true;
			// When exiger is false, the first incomplete code drops the pupil at once.
			if ((incomplet) && (! exiger)) return (null);
			i--;
		}
		// An incomplete pupil is counted once, even if both codes are "A".
		if (incomplet) mNombreElevesReponseIncomplete++;
		return (resultats);
	}

	/**
	 * Maps each protocol of the evaluation to its items sorted by ManipulationChaine.trier.
	 * getResultatEleve uses an item's position in this list as its character index in the code
	 * string.
	 */
	private static Hashtable recupererProtocoles (Evaluation evaluation)
	{
		Vector protocoles = Persistance.donnerListeObjetsNN (evaluation, new Protocole());
		Hashtable r = new Hashtable();
		Vector items;
		Protocole protocole;
		for (int i = 0; i < protocoles.size(); i++)
		{
			protocole = (Protocole)protocoles.elementAt (i);
			items = Persistance.select (protocole, new Item());
			r.put (protocole, ManipulationChaine.trier (items));
		}
		return (r);
	}

	//:::::::::::::::::::::::::::::::::::::::::::::::::: get ::

	public String getNomItem1()
	{
		return (mNomItem1);
	}

	public String getNomItem2()
	{
		return (mNomItem2);
	}

	/**
	 * The number of codes of item 1, which is the number of count columns in each row.
	 */
	public int donnerNombreCode()
	{
		return (mCodeItem1.size());
	}

	public java.util.Vector getCodes()
	{
		return (mCodeItem1);
	}

	public Vector getTotal()
	{
		return (mTotal);
	}

	//:::::::::::::::::::::::::::::::::::::::::::::::::: add ::

	public void ajouterTotal (int total)
	{
		// Totals are stored as text, unlike the int counts held in the rows.
		mTotal.addElement (Integer.toString (total));
	}

	//:::::::::::::::::::::::::::::::::::::::::::::::::: reinitialiser ::

	public void reinitialiser()
	{
		// Clears the item selection, names, codes and totals before the parent reset, so the next
		// calculer starts with no leftover values.
		mItem1 = null;
		mItem2 = null;
		mNomItem1 = null;
		mNomItem2 = null;
		if (mCodeItem1 != null)
		{
			mCodeItem1.removeAllElements();
			mCodeItem1 = null;
		}
		if (mTotal != null)
		{
			mTotal.removeAllElements();
			mTotal = null;
		}
		super.reinitialiser();
	}
}
