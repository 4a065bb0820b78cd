/*
 * Builds an item-by-item success report for a set of students and orders it for display. calculer
 * loads the filter, items, students and their answers through inherited helpers, then
 * calculerResultats turns each item into a BilanItem, counting answers found in mFiltre as
 * successes and "A" answers as absences. enregistrerDonnees then rebuilds mDonnees from those
 * bilans in the order chosen by getTriBilanItem. getChamp decides which keys of mItems are visited
 * and in what order, and getOrdre and getNomChamps give labels for the same settings.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.ManipulationTableau;
import fr.pelterix.persistance.principe.Introspection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AbstractionIndicateurBilanItem extends AbstractionIndicateur_A
{
    private static final String NOM_INDICATEUR = "Bilan par item pour un groupe d'élèves";

    /**
     * Sort codes read from getTriBilanItem; each value also indexes LABELS_ORDRE_BILAN_ITEM, so
     * the constants and the labels must stay aligned.
     */
    public static final int CROISSANT_NUMERO_ITEM = 0;
    public static final int DECROISSANT_NUMERO_ITEM = 1;
    public static final int CROISSANT_POURCENTAGE_REUSSITE = 2;
    public static final int DECROISSANT_POURCENTAGE_REUSSITE = 3;
    public static final int TABLEAU_DE_COMPETENCE = 4;

    private static final String[] LABELS_ORDRE_BILAN_ITEM = { "Croissant sur le n° de l'item.",
							      "Décroissant sur le n° de l'item.",
							      "Croissant sur le % de réussite.",
							      "Décroissant sur le % de réussite.",
							      "Selon l'arborescence du tableau de compétences." };

    /**
     * Constructeur de la classe.
     */
    public AbstractionIndicateurBilanItem(DonneesParametrage donneesParametrage)
    {
	super(donneesParametrage);
	setNom(NOM_INDICATEUR);
    }

    /**
     * Permet de calculer les indices.
     */
    protected void calculer()
    {
	// All of these must run before calculerResultats, which reads mFiltre, mItems, mReponsesEleves
	// and mItemEvaluation.
	getFiltre();

	getItemsParChamp(false);
	getItemParGroupeItems(false,false,false);

	getEleves();
	getResultatEleves(true);

	calculerResultats();
	mNombreElevesAbsents=0;
    }

    private void calculerResultats()
    {
	Hashtable bilans = new Hashtable();

	Vector champs = getChamp();

	// Every student with an answer set counts toward the group size, even one absent on a given
	// item; absences are subtracted per item below.
	int size = mReponsesEleves.size();

	for (int indiceChamp = 0; indiceChamp < champs.size(); indiceChamp++)
	{
	    // Each key from getChamp, whether a Champ or a GroupeItems, maps in mItems to a Vector of
	    // its items.
	    Vector items = (Vector) mItems.get(champs.elementAt(indiceChamp));

	    int nbItems = items.size();

	    for (int indiceItem = 0; indiceItem < nbItems; indiceItem++)
	    {
		Item item = (Item) items.elementAt(indiceItem);

		Enumeration enumeration = mReponsesEleves.keys();
		int nbReussites=0;
		int nbAbsents = 0;

		while (enumeration.hasMoreElements())
		{
		    Eleve eleve = (Eleve) enumeration.nextElement();
		    String[] reponses =(String[]) mReponsesEleves.get(eleve);

		    // Each answer is looked up by the item's position in mItemEvaluation, so every
		    // student's array follows that same order.
		    if (reponses[mItemEvaluation.indexOf(item)].equals("A"))
			nbAbsents++;

		    if (mFiltre.contains(reponses[mItemEvaluation.indexOf(item)]))
			nbReussites++;
		}


		BilanItem bilanItem = new BilanItem();
		bilanItem.setItem(item.getNom().trim());

		// An element counts as a Champ when its class name equals the first entry Introspection
		// gives for a new Champ; anything else is cast to GroupeItems.
		Vector descriptionChamp = Introspection.construireDescriptionTotale(new Champ(),false);
		if (champs.elementAt(indiceChamp).getClass().getName().equals(descriptionChamp.elementAt(0).toString()))
		    bilanItem.setChamp(((Champ)champs.elementAt(indiceChamp)).getNom().trim());
		else
		    bilanItem.setChamp(((GroupeItems)champs.elementAt(indiceChamp)).getNom().trim());

		bilanItem.setLibelle(item.getTriplet().getComposante().getNom().trim());
		bilanItem.setCompetence(item.getTriplet().getCompetence().getNom().trim());
		bilanItem.setMoyen(nbReussites);
		bilanItem.setNombreEleve(size-nbAbsents);
		// Absent students are left out of the divisor, e.g. 20 answer sets with 2 "A" and 9
		// answers in the filter give 9/18*100 = 50.
		bilanItem.setPourcentage((float)nbReussites/(size-nbAbsents)*100);

		// Keyed by item name, so an item whose name repeats an earlier one replaces it here, and
		// only the bilans in this table reach the final order.
		bilans.put(item.getNom(),bilanItem);

		mDonnees.addElement(bilanItem);
	    }
	}

	enregistrerDonnees(bilans);
    }

    private void enregistrerDonnees(Hashtable bilans)
    {
	// Every listed case empties mDonnees and refills it from bilans; an unknown code leaves the
	// list in the order calculerResultats built it.
	switch (mDonneesParametrage.getTriBilanItem())
	{
	    case CROISSANT_NUMERO_ITEM :
	    {
		Vector resultats = trier(bilans);
		mDonnees.removeAllElements();
		for (int i = 0; i < resultats.size(); i++)
		    mDonnees.addElement(resultats.elementAt(i));
	    } break;
	    case DECROISSANT_NUMERO_ITEM :
	    {
		Vector resultats = trier(bilans);
		mDonnees.removeAllElements();
		// Descending item order is the list returned by trier read backwards.
		for (int i = resultats.size()-1; i >=0 ; i--)
		    mDonnees.addElement(resultats.elementAt(i));
	    } break;
	    case CROISSANT_POURCENTAGE_REUSSITE :
	    {
		mDonnees.removeAllElements();
		trierParPourcentage(bilans,true);
	    } break;
	    case DECROISSANT_POURCENTAGE_REUSSITE :
	    {
		mDonnees.removeAllElements();
		trierParPourcentage(bilans,false);
	    } break;
	    case TABLEAU_DE_COMPETENCE :
	    {
		mDonnees.removeAllElements();
		trierParTriplet(bilans,true);
	    } break;
	}
    }

    private void trierParPourcentage(Hashtable bilans,boolean croissant)
    {
	// Hashtable order is arbitrary, so the values are copied into a vector and ordered by their
	// percentages instead.
	Vector bilansVecteur = ManipulationHashtable.donnerEnumerationEnVecteur(bilans.elements());
	float[] pourcentages = new float[bilansVecteur.size()];

	for (int i = 0; i < bilansVecteur.size(); i++)
	    pourcentages[i] = ((BilanItem) bilansVecteur.elementAt(i)).getPourcentage();

	// trierParIndex gives positions in bilansVecteur in sort order; for descending they are
	// written from the end, e.g. index {2,0,1} fills slots 2, 1, 0 with bilans 2, 0, 1.
	int[] index = ManipulationTableau.trierParIndex(pourcentages);
	Object[] resultats = new Object[bilansVecteur.size()];
	if (croissant)
	    for (int i = 0; i < bilansVecteur.size(); i++)
		resultats[i] = bilansVecteur.elementAt(index[i]);
	else
	    for (int i = 0; i < bilansVecteur.size(); i++)
		resultats[bilansVecteur.size()-i-1] = bilansVecteur.elementAt(index[i]);

	for (int i = 0; i < bilansVecteur.size(); i++)
	    mDonnees.addElement(resultats[i]);

    }

    private void trierParTriplet(Hashtable bilans,boolean croissant)
    {
	Vector bilansVecteur = ManipulationHashtable.donnerEnumerationEnVecteur(bilans.elements());
	String[] libelles = new String[bilansVecteur.size()];

	for (int i = 0; i < bilansVecteur.size(); i++)
	{
	    BilanItem bilan = (BilanItem) bilansVecteur.elementAt(i);
	    // Champ comes first in the key, then competence, composante name (held in libelle) and
	    // item name, so sorting the keys keeps items of one champ and competence together.
	    libelles[i] = bilan.getChamp()+" "+bilan.getCompetence()+" "+bilan.getLibelle()+" "+bilan.getItem();
	}

	int[] index = ManipulationTableau.trierParIndex(libelles);
	Object[] resultats = new Object[bilansVecteur.size()];
	if (croissant)
	    for (int i = 0; i < bilansVecteur.size(); i++)
		resultats[i] = bilansVecteur.elementAt(index[i]);
	else
	    for (int i = 0; i < bilansVecteur.size(); i++)
		resultats[bilansVecteur.size()-i-1] = bilansVecteur.elementAt(index[i]);


	for (int i = 0; i < bilansVecteur.size(); i++)
	    mDonnees.addElement(resultats[i]);

    }

    public String getOrdre()
    {
	// A code outside 0..4 raises ArrayIndexOutOfBoundsException.
	return LABELS_ORDRE_BILAN_ITEM[mDonneesParametrage.getTriBilanItem()];
    }

    public boolean getTrieTableauCompetence()
    {
	if (mDonneesParametrage.getTriBilanItem()==TABLEAU_DE_COMPETENCE)
	    return true;
	else
	    return false;
    }

    public Vector getChamp()
    {
	Vector resultat = new Vector();
	Vector autres = new Vector();

	Champ champCourant = null;
	Object objet = null;
	boolean parCompetence = false;
	boolean premierChamp = true;

	// Only the competence-table order uses the running comparison below; otherwise champs keep the
	// Hashtable's enumeration order.
	if (mDonneesParametrage.getTriBilanItem() == TABLEAU_DE_COMPETENCE)
	    parCompetence = true;

	Vector descriptionChamp = Introspection.construireDescriptionTotale(new Champ(),false);

	for (Enumeration enumeration = mItems.keys();enumeration.hasMoreElements();)
	{
	    Object element = enumeration.nextElement();

	    if (parCompetence)//parcours par compétence
	    {
		if (premierChamp)
		{
		    if (element.getClass().getName().equals(descriptionChamp.elementAt(0).toString()))
		    {
			champCourant = (Champ) element;//le champ courant
			premierChamp = false;
		    }
		    else
			autres.addElement(element);//le groupe d'items
		}
		else
		{//maintenant on va comparer les noms entre eux
		    if (element.getClass().getName().equals(descriptionChamp.elementAt(0).toString()))
		    { //c'est un champ
			Champ champ = (Champ) element;
			// champCourant always holds the greatest name seen so far and each smaller name is
			// emitted at once, so the greatest name ends up last; e.g. keys met as B, A, C yield
			// A, B, C.
			if (champCourant.getNom().compareTo(champ.getNom()) > 0)
			    resultat.addElement(champ);
			else
			{
			    resultat.addElement(champCourant);
			    champCourant = champ;
			}
		    }
		    else
			autres.addElement(element);
		}
	    }
	    else
	    {
		if (element.getClass().getName().equals(descriptionChamp.elementAt(0).toString()))//c'est un champ
		    resultat.addElement(element);
		else //c'est un groupe d'items
		    autres.addElement(element);
	    }
	}
	if (parCompetence)//ajouter le champ manquant
	    if (champCourant != null)
		resultat.addElement(champCourant);

	// Groups of items collected in autres are combined with the champs here through
	// ManipulationHashtable.associer.
	ManipulationHashtable.associer(resultat,autres);

	return resultat;
    }

    public String getNomChamps()
    {
	Vector champs = getChamp();
	// Names are joined with ", " and no leading separator; with no keys the result is an empty
	// string.
	String s = new String();

	for (int i = 0; i < champs.size(); i++)
	{
	    Vector descriptionChamp = Introspection.construireDescriptionTotale(new Champ(),false);
	    if (i == 0)
	    {
		if (champs.elementAt(i).getClass().getName().equals(descriptionChamp.elementAt(0).toString()))
		    s+=((Champ)champs.elementAt(i)).getNom();
		else
		    s+=((GroupeItems)champs.elementAt(i)).getNom();
	    }
	    else
	    {
		if (champs.elementAt(i).getClass().getName().equals(descriptionChamp.elementAt(0).toString()))
		    s+=", "+((Champ)champs.elementAt(i)).getNom();
		else
		    s+=", "+((GroupeItems)champs.elementAt(i)).getNom();
	    }
	}
	return s;
    }
}
