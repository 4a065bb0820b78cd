package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.Competence;
import fr.pelterix.jade.metier.referentiel.Item;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds one BilanGroupeItem for each student with answers. For each champ or competence, the
 * bilan holds the student's successes next to the success rate of the student's group. mLibelle
 * and mCompetence hold one label per column, in the same order as the values added to each bilan.
 */
public class AbstractionIndicateurBilanEleve extends AbstractionIndicateur_A
{
    private static final String NOM_INDICATEUR ="Bilan complet d'un élève";

    private Vector mLibelle;
    private Vector mCompetence;
    private Vector mPourcentageReussitesClasse;

    private int mIndice;
    private Vector[] mFiltres;

    /**
     * Constructeur de la classe.
     */
    public AbstractionIndicateurBilanEleve(DonneesParametrage donneesParametrage)
    {
	super(donneesParametrage);
	setNom(NOM_INDICATEUR);
    }

    /**
     * Permet de calculer les indices.
     */
    protected void calculer()
    {
	// Items and students must be sorted and grouped before results are fetched. The filter must be
	// loaded before mFiltres wraps it.
	getItems(true);//true pour trier
	trierParChamp();

	getEleves();
	grouperElevesParGroupe();

	getResultatEleves(true);
	trierEleves();

	getFiltre();
	mFiltres = new Vector[1];
	mFiltres[0] = mFiltre;

	// Detail 0 gives one column per champ and detail 1 one column per competence. Any other value,
	// or no present student, adds no bilan and leaves the label vectors as they were.
	switch (mDonneesParametrage.getDetail())
	{
	    case 0 :
		if (mPresents>0)
		    calculerResultatsParChamp();
		break;
	    case 1 :
		if (mPresents>0)
		{
		    trierParCompetence();
		    calculerResultatsParCompetence();
		}
		break;
	}
	mNombreElevesAbsents=0;
    }

    protected void calculerResultatsParChamp()
    {
	// Labels are stored only while the first student with answers is processed. Later students
	// enumerate the same unmodified tables in the same order, so their values line up with those
	// labels.
	boolean premier = true;
	mLibelle = new Vector();
	mCompetence = new Vector();
	mDisciplines = new Vector();

	/** Résultat groupe sur les items de evaluation */
	Vector resultatGroupeSelonFiltre = getResultatGroupeSelonFiltre(mFiltres);
	/** Hashtable[indice groupe] sur les items en fonction des champs ou des groupes d'items */
	Hashtable[] tablesParGroupe = new Hashtable[mGroupes.length];

	// tablesParGroupe caches the group rate per discipline and champ. It is computed for the first
	// student of each group and reused for the other students of that group.
	for (int indiceEleve = 0; indiceEleve < mEleves.size(); indiceEleve++)
	{
	    Eleve eleve = (Eleve)mEleves.elementAt(indiceEleve);
	    String[] reponses = (String[]) mReponsesEleves.get(eleve);
	    if (reponses != null)
	    {
		BilanGroupeItem bilanEleve = new BilanGroupeItem();
		bilanEleve.setNom(eleve.getNom() + " " + eleve.getPrenom());

		// indiceGroupe must be a valid index for both resultatGroupeSelonFiltre and
		// mNombreEleveGroupes.
		int indiceGroupe = trouverIndiceGroupeAppartenanceEleve(indiceEleve);

		/** Résultat groupe pour tous les items de evaluation du groupe auquel appartient l'élève courant */
		int[][] resultatsGroupe = (int[][]) resultatGroupeSelonFiltre.elementAt(indiceGroupe);

		if (tablesParGroupe[indiceGroupe] == null)
		    tablesParGroupe[indiceGroupe] = new Hashtable();

		// On aura accès aux résultats du groupe en fonction des disciplines et des champs
		/** Hashtable[discipline, Hashtable[champ, % de réussites groupe]] en fonction du groupe
		     * auquel appartient l'élève courant
		     */
		Hashtable tableGroupe = tablesParGroupe[indiceGroupe];

		// On parcourt chaque discipline
		for (Enumeration disciplines = mItemsTriesParChamp.keys(); disciplines.hasMoreElements(); )
		{
		    Discipline discipline = (Discipline) disciplines.nextElement();

		    if (!mDisciplines.contains(discipline.getNom()))
			// Vecteur des noms de disciplines pour la table globale
			mDisciplines.addElement(discipline.getNom());

		    if (!tableGroupe.containsKey(discipline))
		    // Si le groupe ne possède pas de table en fonction
		    // des champs spécifique à la discipline courante,
		    // on la créé
			tableGroupe.put(discipline, new Hashtable());

		    // On récupère la table spécifique en fonction des champs
		    Hashtable tableDiscipline = (Hashtable) tableGroupe.get(discipline);

		    // On sait maintenant que l'on ne travaillera que sur une
		    // table des items en fonction des champs (pour le groupe,
		    // la discipline courante, en fonction du champ du groupe
		    // d'appartenance de l'élève courant)
		    Hashtable itemsDiscipline = (Hashtable) mItemsTriesParChamp.get(discipline);

		    // On parcourt les champs de la discipline
		    for (Enumeration champs = itemsDiscipline.keys(); champs.hasMoreElements(); )
		    {
			Champ champ = (Champ) champs.nextElement();

			Vector itemsChamp = (Vector) itemsDiscipline.get(champ);

			Vector[] resultatGroupeAbsentSelonFiltre = getResultatGroupeAbsentSelonFiltre(mFiltres, itemsChamp);
			int effectifAbsents = 0;
			Float pourcentageGroupe;

			int nbItems = itemsChamp.size();
			int sommeScores = 0;
			if (premier)//on stocke une fois les noms des composantes et les noms des CPS
			{
			    ajouterLibelle(champ.getNom());
			    ajouterCompetence(" ");//pas de tableau de compétence
			}

			// On vérifie si le groupe possède déjà un pourcentage
			// de réussite spécifique au champ courant de la classe
			// courante
			if (!tableDiscipline.containsKey(champ))
			{
			    // Si le pourcentage n'a pas encore été calculé,
			    // on va le faire !

			    if (resultatGroupeAbsentSelonFiltre[indiceGroupe] !=null)
				effectifAbsents = resultatGroupeAbsentSelonFiltre[indiceGroupe].size();

			    // On commence à compter la somme des scores
			    // de l'ensemble des items du champ
			    for (int indiceItem = 0; indiceItem < nbItems; indiceItem++)
			    {
				Item itemEval = (Item)itemsChamp.elementAt(indiceItem);
				// Every item of the champ must be in mItemEvaluation, otherwise indexOf returns -1
				// and the array access throws.
				int indexItem = mItemEvaluation.indexOf(itemEval);
				// Somme des scores du groupe
				sommeScores+=resultatsGroupe[indexItem][0];
				// Somme des scores de l'ensembles des absents du groupe
				if (resultatGroupeAbsentSelonFiltre[indiceGroupe] !=null)
				{
				    // The scores of each absent entry of the group are added for the same item,
				    // and effectifAbsents adds those entries to the divisor.
				    for (Enumeration groupesAbsents = resultatGroupeAbsentSelonFiltre[indiceGroupe].elements(); groupesAbsents.hasMoreElements(); )
				    {
					int[][] resultatGroupeAbsent = (int[][]) groupesAbsents.nextElement();
					sommeScores+= resultatGroupeAbsent[indexItem][0];
				    }
				}
			    }

			    // On calcule la pourcentage de réussite du groupe
			    // pour le champ courant de la discipline courante
			    if ((mNombreEleveGroupes[indiceGroupe]+effectifAbsents)>0)
				pourcentageGroupe = new Float(((float) sommeScores / (float) nbItems) / (float) (mNombreEleveGroupes[indiceGroupe]+effectifAbsents) * 100);
			    else
				// Si le groupe est vide !!!!
				pourcentageGroupe = new Float(-1);

			    // On stocke le pourcentage de réussite de ce champ
			    // pour tous les élèves du groupe
			    tableDiscipline.put(champ, pourcentageGroupe);
			}
			else
			    pourcentageGroupe = (Float) tableDiscipline.get(champ);

			// On place ce pourcentage de réussite du groupe dans le BilanGroupe
			// de l'élève
			bilanEleve.ajouterPourcentageGroupe(pourcentageGroupe);

			//On calcul la moyenne de l'élève sur tous les items du champ
			int nbReussites  = 0;//nombre d'items réussit

			Vector reussis = new Vector();//les items réussis
			Vector nonReussis = new Vector();//les items ratés

			for (int indiceReponse = 0; indiceReponse < nbItems; indiceReponse++)
			{
			    Item itemEval = (Item)itemsChamp.elementAt(indiceReponse);
			    // Any answer not in the filter, "A" included, counts as a failure here.
			    if (mFiltre.contains(reponses[mItemEvaluation.indexOf(itemEval)]))
			    {
				nbReussites++;
				reussis.addElement(itemEval.getNom());
			    }
			    else
				nonReussis.addElement(itemEval.getNom());
			}

			// This is kept as a fraction and scaled to a percentage when formatted. An empty champ
			// gives 0/0, which is NaN in float division.
			float pourcentageReussite = ( (float)nbReussites / (float) nbItems);

			// Each list of the bilan grows by one entry per champ, in label order.
			bilanEleve.ajouterItemReussits(reussis);
			bilanEleve.ajouterItemNonReussits(nonReussis);
			bilanEleve.ajouterScoreMoyenReussites(nbReussites);
			bilanEleve.ajouterNombreItemReussites(nbItems);
			bilanEleve.ajouterPourcentageReussites( formaterPourcentage(pourcentageReussite * 100));

		    }

		}
		// Only students with answers get a bilan, and premier turns false only after one has been
		// built.
		mDonnees.addElement(bilanEleve);
		premier = false;// fin premier tour sur les composantes et les CPS

	    }
	}
    }

    /**
     * Same scheme as calculerResultatsParChamp, one level deeper: one column per competence within
     * each champ, labelled by the champ name and the competence name.
     */
    protected void calculerResultatsParCompetence()
    {
	boolean premier = true;
	mLibelle = new Vector();
	mCompetence = new Vector();
	mDisciplines = new Vector();

	/** Résultat groupe sur les items de evaluation */
	Vector resultatGroupeSelonFiltre = getResultatGroupeSelonFiltre(mFiltres);
	/** Hashtable[discipline, Hashtable[champ, Hashtable[competence, % de réussite groupe]]] par groupe */
	Hashtable[] tablesParGroupe = new Hashtable[mGroupes.length];

	for (int indiceEleve = 0; indiceEleve < mEleves.size(); indiceEleve++)
	{
	    Eleve eleve = (Eleve) mEleves.elementAt(indiceEleve);
	    String[] reponses = (String[]) mReponsesEleves.get(eleve);
	    if (reponses != null)
	    {
		BilanGroupeItem bilanEleve = new BilanGroupeItem();
		bilanEleve.setNom(eleve.getNom() + " " + eleve.getPrenom());
		bilanEleve.setPrenom(eleve.getPrenom());

		int indiceGroupe = trouverIndiceGroupeAppartenanceEleve(indiceEleve);

		int[][] resultatsGroupe = (int[][]) resultatGroupeSelonFiltre.elementAt(indiceGroupe);

		if (tablesParGroupe[indiceGroupe] == null)
		    tablesParGroupe[indiceGroupe] = new Hashtable();

		Hashtable tableGroupe = tablesParGroupe[indiceGroupe];

		for (Enumeration disciplines = mItemsTriesParCompetence.keys(); disciplines.hasMoreElements(); )
		{
		    Discipline discipline = (Discipline) disciplines.nextElement();

		    if (!mDisciplines.contains(discipline.getNom()))
			mDisciplines.addElement(discipline.getNom());

		    if (!tableGroupe.containsKey(discipline))
			tableGroupe.put(discipline, new Hashtable());

		    Hashtable tableDiscipline = (Hashtable) tableGroupe.get(discipline);

		    Hashtable itemsDiscipline = (Hashtable) mItemsTriesParCompetence.get(discipline);

		    for (Enumeration champs = itemsDiscipline.keys(); champs.hasMoreElements(); )
		    {
			Champ champ = (Champ) champs.nextElement();

			if (!tableDiscipline.containsKey(champ))
			    tableDiscipline.put(champ, new Hashtable());

			Hashtable tableChamp = (Hashtable) tableDiscipline.get(champ);

			Hashtable itemsChamp = (Hashtable) itemsDiscipline.get(champ);

			for (Enumeration competences = itemsChamp.keys(); competences.hasMoreElements(); )
			{
			    Competence competence = (Competence) competences.nextElement();
			    Vector itemsCompetence = (Vector) itemsChamp.get(competence);

			    Vector[] resultatGroupeAbsentSelonFiltre = getResultatGroupeAbsentSelonFiltre(mFiltres, itemsCompetence);
			    int effectifAbsents = 0;
			    Float pourcentageGroupe;

			    int nbItems = itemsCompetence.size();//nb d'items pour le libellé
			    int sommeScores = 0;
			    if (premier)//on stocke une fois les noms des composantes et les noms des CPS
			    {
				ajouterLibelle(champ.getNom());
				ajouterCompetence(competence.getNom());
			    }

			    if (!tableChamp.containsKey(competence))
			    {
				if (resultatGroupeAbsentSelonFiltre[indiceGroupe] !=null)
				    effectifAbsents = resultatGroupeAbsentSelonFiltre[indiceGroupe].size();

				for (int indiceItem = 0; indiceItem < nbItems; indiceItem++)
				{
				    Item itemEval = (Item)itemsCompetence.elementAt(indiceItem);
				    int indexItem = mItemEvaluation.indexOf(itemEval);
				    sommeScores+=resultatsGroupe[indexItem][0];
				    if (resultatGroupeAbsentSelonFiltre[indiceGroupe] !=null)
				    {
					for (Enumeration groupesAbsents = resultatGroupeAbsentSelonFiltre[indiceGroupe].elements(); groupesAbsents.hasMoreElements(); )
					{
					    int[][] resultatGroupeAbsent = (int[][]) groupesAbsents.nextElement();
					    sommeScores+= resultatGroupeAbsent[indexItem][0];
					}
				    }
				}

				if ((mNombreEleveGroupes[indiceGroupe]+effectifAbsents)>0)
				    pourcentageGroupe = new Float(((float) sommeScores / (float) nbItems) / (float) (mNombreEleveGroupes[indiceGroupe]+effectifAbsents) * 100);
				else
				    pourcentageGroupe = new Float(-1);


				tableChamp.put(competence, pourcentageGroupe);
			    }
			    else
				pourcentageGroupe = (Float) tableChamp.get(competence);

			    bilanEleve.ajouterPourcentageGroupe(pourcentageGroupe);

			    //On calcul la moyenne de l'élève sur tous les items d'un CPS
			    int nbReussites  = 0;//nombre d'items réussis
			    Vector reussis = new Vector();//les items réussis
			    Vector nonReussis = new Vector();//les items ratés

			    for (int indiceReponse = 0; indiceReponse < nbItems; indiceReponse++)
			    {
				Item itemEval = (Item)itemsCompetence.elementAt(indiceReponse);
				// Items answered "A" go in neither list, so nbTotal counts only the answered
				// items.
				if (!reponses[mItemEvaluation.indexOf(itemEval)].equals("A"))
				{
				    if (mFiltre.contains(reponses[mItemEvaluation.indexOf(itemEval)]))
				    {
					nbReussites++;
					reussis.addElement(itemEval.getNom());
				    }
				    else
					nonReussis.addElement(itemEval.getNom());
				}
			    }

			    // The student rate stays -1 as soon as one item of the competence is "A". For
			    // example, 4 items with one "A" and 2 successes give nbTotal 3 and a rate of -1.
			    float pourcentageReussite = -1;

			    if (reussis.size() + nonReussis.size() == nbItems)
				pourcentageReussite = ((float)nbReussites / (float) nbItems) * 100 ;

			    int nbTotal = reussis.size() + nonReussis.size();

			    bilanEleve.ajouterItemReussits(reussis);
			    bilanEleve.ajouterItemNonReussits(nonReussis);
			    bilanEleve.ajouterScoreMoyenReussites(nbReussites);
			    bilanEleve.ajouterNombreItemReussites(nbTotal);
			    bilanEleve.ajouterPourcentageReussites( formaterPourcentage(pourcentageReussite));


			}
		    }
		}
		mDonnees.addElement(bilanEleve);
		premier = false;// fin premier tour sur les composantes et les CPS
	    }
	}

    }

    /**
     * Number of columns. mCompetence and mLibelle always grow together, and both are null until a
     * calculation has filled them.
     */
    public int donnerNombreElement()
    {
	return mCompetence.size();
    }

    /**
     * mIndice is a cursor over the columns, and the positioning methods do no bound check.
     */
    public void positionnerDebut()
    {
	mIndice=0;
    }

    public void positionnerSuivant()
    {
	mIndice++;
    }

    public void positionnerPrecedant()
    {
	mIndice--;
    }

    public String getLibelle()
    {
	return (String)mLibelle.elementAt(mIndice);
    }

    public String getLibelleSuivant()
    {
	// Peeks at the next label without moving the cursor, and returns "" on the last column.
	String s = "";
	if (mIndice<donnerNombreElement()-1)
	{
	positionnerSuivant();
	s = getLibelle();
	positionnerPrecedant();
	}
	return s;
    }

    public String getLibellePrecedant()
    {
	// Peeks at the previous label the same way, and returns "" on the first column.
	String s = "";
	if (mIndice>0)
	{
	positionnerPrecedant();
	s= getLibelle();
	positionnerSuivant();
	}
	return s;
    }

    public void ajouterLibelle(String nouveau)
    {
	mLibelle.addElement(nouveau);
    }

    public String getCompetence()
    {
	return (String)mCompetence.elementAt(mIndice);
    }

    public void ajouterCompetence(String nouveau)
    {
	mCompetence.addElement(nouveau);
    }

    public void reinitialiser()
    {
	// The vectors are emptied before being dropped, then the parent state is reset.
	if (mCompetence != null)
	{
	    mCompetence.removeAllElements();
	    mCompetence = null;
	}
	if (mLibelle != null)
	{
	    mLibelle.removeAllElements();
	    mLibelle = null;
	}
	if (mPourcentageReussitesClasse != null)
	{
	    mPourcentageReussitesClasse.removeAllElements();
	    mPourcentageReussitesClasse=null;
	}
	super.reinitialiser();
    }
}
