/*
 * Lists, for each student whose answers to the evaluation are only partly entered or not entered
 * at all, one row of response codes per evaluation item. calculer gathers items and students, and
 * the per-student hook getResultatEleve files each student into one of two maps (incomplete or not
 * entered) instead of returning results. The constructor then picks one map by type, and
 * calculerResultats turns each listed student into a DistributionCodeEleve row, writing "*" where
 * no code exists. getItems also keeps, per protocol, the sorted item list whose positions match
 * the characters of that protocol's stored code string.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.Sequence;
import fr.pelterix.jade.metier.utilisateur.Reponses;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Hashtable;
import java.util.Vector;

public class AbstractionIndicateurSaisie extends AbstractionIndicateur_A
{
    //----------------------
    // DEFINITIONS
    //----------------------
    private final static String ETOILE = "*";
    private final static String SAISIE_INCOMPLETE = "Saisie incomplète";
    private final static String NON_SAISIE = "Non saisie";
    /**
     * Values of the constructor's type argument; they select both the display name and which map
     * of students is shown.
     */
    private static final int INCOMPLETE = 0;
    private static final int NON = 1;
    

    //----------------------
    // INITIALISATIONS
    //----------------------
	// Composant récupéré sur la BASE
    private Vector mItem;
	/**
	 * Student to partial answer array (null slots where no code was entered), filled by
	 * getResultatEleve.
	 */
	private Hashtable mReponsesIncomplet;
	/**
	 * Student to an empty array, for students with no entered code on any evaluation item.
	 */
	private Hashtable mReponsesNonRepondu;

    public AbstractionIndicateurSaisie(DonneesParametrage paramDonat, int type)
    {
        super(paramDonat);

        // Any other type sets no name, and trouverElevesRepresentes then yields an empty map, so
        // no rows are produced.
        switch(type)
        {
            case INCOMPLETE : setNom(SAISIE_INCOMPLETE);break;
            case NON : setNom(NON_SAISIE);break;
        }

        

        // The chosen map must already have been filled through calculer and getResultatEleve
        // before this call.
        Hashtable elevesRepresentes = trouverElevesRepresentes(type);
        calculerResultats(elevesRepresentes);
    }


    //-----------------------------------------------------------------
    // Méthodes de calcul communes au Tableau et au Graphique - HERITAGE
    //-----------------------------------------------------------------

    //----------		Calcul		----------
    protected void calculer()
    {
		// Réinitialisation des données
		mReponsesIncomplet = new Hashtable();
		// Fresh maps each run, so students from an earlier calculation are not listed again.
		mReponsesNonRepondu = new Hashtable();
		
		// Etape 1 : Récupération de la liste des items utilisés
		getItems();

		// Etape 2 : Récupération des élèves de la classe/groupe
		getEleves();

		// Etape 3 : Calcul de la synthèse de réponses pour chaque élève 
		// - SAUF pour les élèves non pris en compte (absents à toute l'épreuve)
		getResultatEleves(true);
    }

	/**
	 * Builds one row per listed student, with exactly one code per evaluation item, in
	 * mItemEvaluation order.
	 */
	private void calculerResultats(Hashtable elevesRepresentes)
	{
		// Création de la liste des items
		mItem = new Vector();
		for (int item=0;item<mItemEvaluation.size();item++)
		{
			mItem.addElement(((Item)(mItemEvaluation.elementAt(item))).getNom());
		}
		
		// Récupération des réponses données par les élèves
		for (int numEleve=mEleves.size()-1;numEleve>=0;numEleve--)
		{
			// Students are walked from last to first, so rows are appended in reverse roster
			// order.
			Eleve eleve = (Eleve)mEleves.elementAt(numEleve);
			if (elevesRepresentes.containsKey(eleve))
			{
				String[] reponses = (String[])elevesRepresentes.get(eleve);

				// Construction de la distribution des réponses pour chaque élève
				DistributionCodeEleve distributionReponse = new DistributionCodeEleve();
				distributionReponse.setNomEleve(eleve.getNom());
				distributionReponse.setPrenomEleve(eleve.getPrenom());
				for (int item=0;item<mItemEvaluation.size();item++)
				{
					// A null or short array, such as the empty array stored for non-entered
					// students, gives "*" for every item.
					if ((reponses==null) || (reponses.length < mItemEvaluation.size()))
					{
						distributionReponse.ajouterCode(ETOILE);
					}
					else
					{
						String reponse = reponses[item];
						// Example with 3 items and stored array {"1", null, "0"}: the codes become
						// "1", "*", "0".
						if ((reponse==null) || (reponse.length()<1))
						{
							distributionReponse.ajouterCode(ETOILE);
						}
						else
						{
							distributionReponse.ajouterCode(reponse);
						}
						
					}
				}
				mDonnees.addElement(distributionReponse);
			}
		}
	}


    //----------		METHODES POUR LES RESULTATS		----------


    public int donnerNombreItem()
    {
        return mItem.size();
    }

    /**
     * Returns the live vector of item names, not a copy.
     */
    public Vector getNomsItems()
    {
        return mItem;
    }


	// Liste des Items : idem Structure Evaluation, séparée des exercices
	protected Hashtable getItems()
    {
        mItems = new Hashtable();
		mDisciplines = new Vector();
		mLienItemProtocole = new Hashtable();
		
        // Only exercises whose discipline is among the selected ones feed mItems and mDisciplines.
        Vector vDisciplines = ManipulationHashtable.donnerTableauEnVecteur(mDonneesParametrage.getDisciplines());

		Vector vProtocoles = Persistance.donnerListeObjetsNN((Evaluation)mDonneesParametrage.getEvaluation(),new Protocole());
		Vector vSequences;
		Vector vExercices;
		Vector vItem;
		Vector vItemsExercice;
		Vector vItemsTries = null;
		Item item;
		Exercice exercice;
		Discipline discipline;

		Protocole protocole=null;

		for (int numProtocole=0;numProtocole<vProtocoles.size();numProtocole++)
		{
			protocole = (Protocole)vProtocoles.elementAt(numProtocole);
			vSequences = Persistance.select(protocole,new Sequence());
			vExercices = new Vector();
			vItem = new Vector();
			for (int numSequence=0;numSequence<vSequences.size();numSequence++)
			{
				// All exercises of every sequence of the protocol are gathered into one vector.
				ManipulationHashtable.associer(vExercices,Persistance.donnerListeObjetsNN(vSequences.elementAt(numSequence), new Exercice()));
			}

			// Ajout des sections des exercices NON ajoutées implicitement par les relations !!
			for (int numExercice=0;numExercice<vExercices.size();numExercice++)
			{
				exercice = (Exercice)vExercices.elementAt(numExercice);
				discipline = exercice.getDiscipline();

				vItemsExercice = Persistance.donnerListeObjetsNN(exercice, new Item());
				// vItem takes items of every exercise, whatever the discipline, because code
				// string positions cover all items of the protocol.
				ManipulationHashtable.associer(vItem, vItemsExercice);

				if(vDisciplines.contains(discipline))
				{
					if (!mDisciplines.contains(discipline.getNom())) mDisciplines.addElement(discipline.getNom());
					
					for(int indexItem=0;indexItem<vItemsExercice.size();indexItem++)
					{
						item = ((Item)vItemsExercice.elementAt(indexItem));
						// Keyed by name, so an item met twice is kept once, the last one seen.
						mItems.put(item.getNom(), item);
					}
				}

			}

            // Tri des items AVANT ajout
			vItem = ManipulationChaine.trier(vItem);
			// This sorted order is the position map used by getResultatEleve: the item at index i
			// matches character i of the protocol's code string.
			mLienItemProtocole.put(protocole,vItem);
		}

        vItemsTries = trier(mItems);
		mItems.clear();
        Discipline disciplineSynthese = new Discipline();
		// The result holds a single key, a new Discipline, mapping to all sorted items.
		mItems.put(disciplineSynthese,vItemsTries);

        return mItems;
    }


    //----------		Méthodes de calcul pour la subclasse spécifiée	----------
    // Ici - le calcul des réponses des élèves est différent
	protected String[] getResultatEleve(Eleve eleveAnalyse,boolean presents)
    {
		// Counts evaluation items that received a code other than "*".
		int compteur=0;
		Vector vReponses = Reponses.recupererReponses((Evaluation)mDonneesParametrage.getEvaluation(),eleveAnalyse);
		String tReponsesEvaluation[] = new String[mItemEvaluation.size()];

        //-------- TRAITEMENT DES RESULTATS ------------
        for(int numProtocole=vReponses.size()-1;numProtocole>=0;numProtocole--)
        {
            Reponses reponses = (Reponses)vReponses.elementAt(numProtocole);
			Protocole protocole = reponses.getProtocole();
			String codes = reponses.getCodes();

            // Il faut associer les items avec les réponses contenues dans le code... et inverse !
            Vector vItemProtocole = ((Vector)(mLienItemProtocole.get(protocole)));

            // Items of the protocol that are not in the evaluation are skipped, but their
            // positions still advance through the code string.
            for(int numItem=0;numItem<vItemProtocole.size();numItem++)
            {
                Item item = (Item)vItemProtocole.elementAt(numItem);                
                if (mItemEvaluation.contains(item))
                {
                    Character valeurChar = new Character(codes.charAt(numItem));
                    // With presents false, the first code other than "A" ends the call with null
                    // and nothing is recorded.
                    if(!valeurChar.toString().equals("A") && !presents) return null;

                    // "*" leaves the slot null and uncounted; any other character, "A" included,
                    // fills the slot.
                    if (!valeurChar.toString().equals("*"))
                    {
                        tReponsesEvaluation[mItemEvaluation.indexOf(item)]=valeurChar.toString();
                        compteur++;
                    }
                }
            }
        }

        // Controle des réponses
        if (compteur == mNbItemsEvaluation) return tReponsesEvaluation;
        else
        {
            // Certains items ne contiennent pas de réponses.
            if (compteur == 0)
			{
				// No entered code at all: recorded with an empty array, which calculerResultats
				// later turns into all "*".
				mReponsesNonRepondu.put(eleveAnalyse,new String[0]);
				return null;
			}
			else
			{
				mReponsesIncomplet.put(eleveAnalyse,tReponsesEvaluation);
				return null;
			}
        }
    }
	

	private Hashtable trouverElevesRepresentes(int type)
	{
		Hashtable elevesRepresentes=null;

		switch(type)
		{
			case INCOMPLETE : elevesRepresentes = mReponsesIncomplet;break;
			case NON : elevesRepresentes = mReponsesNonRepondu;break;
			// The returned map is the field itself, not a copy.
			default : elevesRepresentes = new Hashtable();break;
		}
		return elevesRepresentes;
	}


    //----------	Méthodes de fin		----------
    /**
     * Pour permettre le recyclage des ressources allouées de manière explicite
     */
    public void reinitialiser()
    {
        // Each field is cleared, then nulled, before the parent releases its own data.
        if (mItem!=null)
        {
            mItem.removeAllElements();
            mItem = null;
        }
		if (mReponsesIncomplet!=null)
		{
			mReponsesIncomplet.clear();
			mReponsesIncomplet = null;
		}
		if (mReponsesNonRepondu!=null)
		{
			mReponsesNonRepondu.clear();
			mReponsesNonRepondu = null;
		}

		super.reinitialiser();
    }
}
