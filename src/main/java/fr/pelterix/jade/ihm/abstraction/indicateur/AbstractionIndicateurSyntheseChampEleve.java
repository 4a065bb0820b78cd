package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.Item;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *	Cet indicateur ne se fait qu'au niveau champs, pour chaque élève.
 */
public class AbstractionIndicateurSyntheseChampEleve extends AbstractionIndicateur_A
{
    //----------------------
    // DEFINITIONS
    //----------------------
    private final static String NOM_INDICATEUR="Résultats par Champs";
	

    //----------------------
    // INITIALISATIONS
    //----------------------

	// Composants récupérés sur la BASE
    private Vector mChamp;
	private float mMoyenChamp;
    private int mNombreItemChamp;
	private float mPourcentageChamp;

    
    public AbstractionIndicateurSyntheseChampEleve(DonneesParametrage paramDonat)
    {
        super(paramDonat);
        setNom(NOM_INDICATEUR);
    }
	
    
    //----------		Calcul		----------
    protected void calculer()
    {
		// Etape 1 : Récupération de la liste des items utilisés
		getItems(true);
		// Tri des items par champs
		trierParChamp();

		// Etape 2 : Récupération des élèves de la classe/groupe
		getEleves();

		// Etape 3 : Calcul de la synthèse de réponses pour chaque élève 
		// - SAUF pour les élèves non pris en compte (absents à toute l'épreuve)
		getResultatEleves(true);

		// Etape 4 : Récupération du filtre
		getFiltre();

		// Etape 5 : Calcul des résultats mais suivant les élèves de la classe
		trierEleves();
		// Rows are added in mEleves order as left by trierEleves.
		calculerResultats();

		mNombreElevesAbsents=0;
    }

	/**
	 * One SyntheseChampEleve per student who has answers. It holds per champ the points, the items
	 * counted and a percentage, then a final total entry.
	 */
	private void calculerResultats()
	{
		mDisciplines = new Vector();
		mChamp = new Vector();
		boolean premier = true;
		
		Eleve eleve;
		String[] reponses;
		int totalPoint = 0;
		int totalPointClasse = 0;
		int absents=0;

		for (int numEleve=0;numEleve<mEleves.size();numEleve++)
		{	
			// Récupération des réponses données par les élèves
			eleve = (Eleve)mEleves.elementAt(numEleve);
			reponses = (String[])mReponsesEleves.get(eleve);
			if (reponses!=null)
			{
				SyntheseChampEleve synthese = new SyntheseChampEleve();
				synthese.setNomEleve(eleve.getNom());
				synthese.setPrenomEleve(eleve.getPrenom());
				int nbPoints=0;
				int nbItems=0;
				Discipline discipline;
				String nomChamp="";

				// Détail de la synthèse pour chaque élève
				Enumeration eDiscipline = mItemsTriesParChamp.keys();
				while(eDiscipline.hasMoreElements())
				{
					discipline=(Discipline)eDiscipline.nextElement();
					if (!mDisciplines.contains(discipline.getNom())) mDisciplines.addElement(discipline.getNom());

					Hashtable tChamps = (Hashtable)mItemsTriesParChamp.get(discipline);
					Enumeration eChamp = tChamps.keys();
					while (eChamp.hasMoreElements())
					{
						Champ champ = (Champ)eChamp.nextElement();
						nomChamp=champ.getNom();
						// Champ names and the class item total are gathered from the first student
						// with answers only. Later students walk the same unchanged tables, so the
						// order of the champs matches.
						if (premier) mChamp.addElement(nomChamp);

						Vector vItems = (Vector)tChamps.get(champ);
						
						int item;
						int point=0;
						int nbitem = vItems.size();
						if (premier) totalPointClasse = totalPointClasse + nbitem;
						absents=0;
						Item itemAct;

						for (item=0;item<nbitem;item++)
						{
							itemAct=(Item)vItems.elementAt(item);
							// "A" marks an absent item, which is left out of the count. Any other
							// code scores a point only when it is in mFiltre.
							if (reponses[mItemEvaluation.indexOf(itemAct)].equals("A")) absents++;
							else if(mFiltre.contains(reponses[mItemEvaluation.indexOf(itemAct)]))point++;
						}
						// Le nombre d'items pouvant servir aux résultats
						int nbAprendreEnCompte=0;
						nbAprendreEnCompte = nbitem - absents;
						nbItems+=nbAprendreEnCompte;
						nbPoints+=point;

						float pourcentage = -1.0F;
						// The percentage is given only when no item of the champ is absent, e.g. 3
						// points over 4 items gives 75. Otherwise it stays -1.
						if (absents==0)
						{
							pourcentage = ((float)point/(float)nbAprendreEnCompte)*100;
						}

						synthese.ajouterMoyenChamp(point);
						synthese.ajouterNombreItemChamp(nbAprendreEnCompte);
						synthese.ajouterPourcentageChamp(pourcentage);
					}
				}

				float pourcentageTotal=-1.0F;
				// A student enters the class total only if no item anywhere is absent, i.e. the
				// items counted equal the full item count.
				if (totalPointClasse == nbItems)
				{	
					totalPoint+=nbPoints;
					pourcentageTotal=((float)nbPoints/(float)nbItems)*100;
				}

				synthese.ajouterMoyenChamp(nbPoints);
				synthese.ajouterNombreItemChamp(nbItems);
				synthese.ajouterPourcentageChamp(pourcentageTotal);
				mDonnees.addElement(synthese);
				premier=false;
			} // Fin de synthèse si pas d'absence totale
		} // Fin de la boucle élèves
		// This column matches the extra total entry added to each student.
		mChamp.addElement("Total");
		// For example, 120 points with 12 present students, 2 of them incomplete, gives 12.0 per
		// student. Equal counts give NaN or Infinity.
		float calcul1Total = (float)totalPoint/(mPresents-mNombreElevesReponseIncomplete);
		setMoyenChamp(formaterPourcentage(calcul1Total));
		setNombreItemChamp(totalPointClasse);
		setPourcentageChamp(formaterPourcentage(calcul1Total/totalPointClasse*100));
	}


    //--------------------------------------
    // GETT/SETTE
    //--------------------------------------
    public int donnerNombreChamp()
    {
        return mChamp.size();
    }

    public Vector getChamps()
    {
        return mChamp;
    }

	public float getMoyenChamp()
	{
		return mMoyenChamp;
	}

	private void setMoyenChamp(float moyen)
	{
		mMoyenChamp = moyen;
	}

    public int getNombreItemChamp()
    {
        return mNombreItemChamp;
    }

	private void setNombreItemChamp(int nbreItem)
	{
		mNombreItemChamp = nbreItem;
	}

    public float getPourcentageChamp()
    {
        return mPourcentageChamp;
    }

	private void setPourcentageChamp(float pourcentage)
	{
		mPourcentageChamp = pourcentage;
	}


    public void reinitialiser()
    {
        if (mChamp!=null)
        {
            mChamp.removeAllElements();
            mChamp = null;
        }
		super.reinitialiser();
    }
}
