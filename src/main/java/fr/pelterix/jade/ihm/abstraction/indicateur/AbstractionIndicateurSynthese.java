package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.Competence;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds the summary rows per discipline, per champ and, when detail is 1, per compétence. Each
 * row gives the average points per student and the percentages for the groups and for the
 * establishment.
 */
public class AbstractionIndicateurSynthese extends AbstractionIndicateur_A
{
    //----------------------
    // DEFINITIONS
    //----------------------
    private final static String NOM_INDICATEUR="Synthèse";
	

    //----------------------
    // INITIALISATIONS
    //----------------------
    private Vector[] mFiltres;

    
    public AbstractionIndicateurSynthese(DonneesParametrage paramDonat)
    {
        super(paramDonat);
        setNom(NOM_INDICATEUR);
    }

	
    //-----------------------------------------------------------------
    // Méthodes de calcul communes au Tableau et au Graphique - HERITAGE
    //-----------------------------------------------------------------

    //----------		Calcul		----------
    protected void calculer()
    {
		// Etape 1 : Récupération de la liste des items utilisés
		getItems(false);
		// Etape 2 : Récupération de la liste des items de l'évaluation
		getItemEvaluation();

		// Récupération du groupe informatique 
		getGroupe();
		// Récupération du filtre
		getFiltre();
		// Mise à jour Filtre en Tableau
		mFiltres = new Vector[1];
		// mFiltres[0] is the same Vector object as mFiltre, not a copy. The *SelonFiltre methods
		// take an array of filters.
		mFiltres[0] = mFiltre;

		// Etape 3 : Récupération des élèves de la classe/groupe
		getEleves();

		// Etape 4 : Calcul de la synthèse de réponses pour chaque élève 
		// - SAUF pour les élèves non pris en compte (absents à toute l'épreuve)
		getResultatEleves(true);
		mReponsesEleves = null;


		// Selon le détail choisi : 0 = par champ, 1 = par compétence
		switch(mDonneesParametrage.getDetail())
		{
			case 0 : 
				trierParChamp();
				calculerResultatsParChamp();
				break;
			case 1 : 
				trierParChamp();
				trierParCompetence();
				calculerResultatsParCompetence();
				break;
		}
		mNombreElevesNonPrisEnCompte=0;
    }




    //-------------------------------------
    // METHODES POUR LES RESULTATS
    // Selon le détail choisi - Par Compétences
    //-------------------------------------
    protected void calculerResultatsParCompetence()
    {
        // Initialisation des variables globales 
		mDisciplines = new Vector();

		Enumeration eItem;

		Champ champ;
		Vector vRes = new Vector(1);
		int[][] tResEte = new int[1][1];

		// Réinitialisation des variables globales
		mPresents=0;
		mEffectif=0;

        // Récupération des groupes représentés (utilisation des filtres)
		vRes=getResultatGroupeSelonFiltre(mFiltres);
		tResEte = getResultatEtablissementSelonFiltre(mFiltres);

		// Calcul de l'effectif et du nombre des présents = somme des effectifs des groupes sélectionnés
		for (int numGroupe=mGroupes.length-1;numGroupe>=0;numGroupe--)
		{
			mPresents += mNombreEleveGroupes[numGroupe];
			mEffectif += ((GroupeEleves)mGroupes[numGroupe]).getEffectif();
		}

		// Récupération des items groupés par disciplines
		eItem=mItemsTriesParCompetence.keys();
		while(eItem.hasMoreElements())
		{
			Discipline disciplineEnOeuvre = (Discipline)eItem.nextElement();
			mDisciplines.addElement(disciplineEnOeuvre.getNom());
			int pourCalculNbItemcharactéristique=0;
			float pourCalcul1 =0;
			float pourCalcul2=0;
			Vector vChamps = new Vector();

			// Récupération des items groupés par champs
			Hashtable tChampsCompetences = (Hashtable)mItemsTriesParCompetence.get(disciplineEnOeuvre);
			Enumeration eChamp = tChampsCompetences.keys();
			while (eChamp.hasMoreElements())
			{
				champ = (Champ)eChamp.nextElement();
				// récupération des compétences
				Hashtable tCompetences = (Hashtable)tChampsCompetences.get(champ);

				Vector vComp = new Vector();
				Enumeration eComp = tCompetences.keys();
				int nombreItemchampCarac=0;
				float calcul1Champ=0;
				int calcul2Champ=0;
				// The establishment average of the champ is the sum of its compétence averages,
				// each divided by that compétence's own number of absent students.
				int nombreAbsentEtablissement=0;
				float pourCalculChamp3=0;

				while (eComp.hasMoreElements())
				{
					Competence competence = (Competence)eComp.nextElement();
					Vector vItems = (Vector)tCompetences.get(competence);

					// Calcul du nombre d'élèves pour chaque champ/groupe
					// Somme des effectifs pour tous les groupes -> Vector
					Vector[] vAbsentGroupe = getResultatGroupeAbsentSelonFiltre(mFiltres,vItems);
					Vector vAbsentEtablissement = getResultatEtablissementAbsentSelonFiltre(mFiltres,vItems);
					int totalAbsent = 0;

					// Prise en compte des élèves actuellement absents
					nombreAbsentEtablissement = vAbsentEtablissement.size();
					for (int numGroupe=mGroupes.length-1;numGroupe>=0;numGroupe--)        
					{
						if (vAbsentGroupe[numGroupe]!=null)totalAbsent+=vAbsentGroupe[numGroupe].size(); 
					}

					int calcul2Competence = 0;
					calcul2Champ = 0;
					int size = vItems.size();
					nombreItemchampCarac = nombreItemchampCarac + size;

					for (int numItem=0;numItem<size;numItem++)
					{
						Item item = (Item)vItems.elementAt(numItem);
						int indexItem = mItemEvaluation.indexOf(item);

						for (int numGroupe=mGroupes.length-1;numGroupe>=0;numGroupe--)        
						{
							calcul2Competence += ((int[][])vRes.elementAt(numGroupe))[indexItem][0];
							// Ajout des points des élèves actuellement absents
							if (vAbsentGroupe[numGroupe]!=null)
							{
								Enumeration eAbsent = vAbsentGroupe[numGroupe].elements();
								while (eAbsent.hasMoreElements())
								{
									calcul2Competence+= ((int[][])eAbsent.nextElement())[indexItem][0];
								}
							}
						}
						// Ajout des points pour les élèves actuellement absents
						Enumeration eAbsent = vAbsentEtablissement.elements();
						while (eAbsent.hasMoreElements())
						{
							// Establishment points are summed at the champ level only, which is
							// why compétence rows carry -1 as the establishment percentage.
							calcul2Champ+= ((int[][])eAbsent.nextElement())[indexItem][0];
						}
						calcul2Champ+=tResEte[indexItem][0];	// Ajout des tableaux de report de moyenne
					}

					// Establishment points per student, with the establishment's absent students added
					// to the divisor.
					pourCalculChamp3 += (float)calcul2Champ/(mNombreEleveEtablissement+nombreAbsentEtablissement);

					// Résultats pour le groupe actuellement représenté
					float pourCalculCompetence=(float)calcul2Competence/(mPresents+totalAbsent);
					// The champ average is the sum of its compétence averages, so the champ
					// percentage divides that sum by the champ's total item count.
					calcul1Champ+=pourCalculCompetence;

					LigneSynthese ligneSynthese = new LigneSynthese();
					ligneSynthese.setDiscipline(disciplineEnOeuvre.getNom());
					ligneSynthese.donnerTypeCompetence();
					ligneSynthese.setLibelle(competence.getNom());
					ligneSynthese.setMoyen(formaterPourcentage(pourCalculCompetence));
					ligneSynthese.setNombreItem(size);
					ligneSynthese.setPourcentageGroupe(formaterPourcentage(pourCalculCompetence/size*100));
					ligneSynthese.setPourcentageEtablissement(-1.0F);
					vComp.addElement(ligneSynthese);
				}

				LigneSynthese ligneSynthese = new LigneSynthese();
				ligneSynthese.setDiscipline(disciplineEnOeuvre.getNom());
				ligneSynthese.donnerTypeChamp();
				ligneSynthese.setLibelle(champ.getNom());
				ligneSynthese.setMoyen(formaterPourcentage(calcul1Champ));
				ligneSynthese.setNombreItem(nombreItemchampCarac);
				ligneSynthese.setPourcentageGroupe(formaterPourcentage(calcul1Champ/nombreItemchampCarac*100));
				ligneSynthese.setPourcentageEtablissement(formaterPourcentage(pourCalculChamp3/nombreItemchampCarac*100));
				vChamps.addElement(ligneSynthese);

				// Ajout des compétences du champ
				ManipulationHashtable.associer(vChamps, vComp);

				pourCalculNbItemcharactéristique+=nombreItemchampCarac;
				pourCalcul1+=calcul1Champ;
				pourCalcul2+=pourCalculChamp3;
			}

			LigneSynthese ligneSynthese = new LigneSynthese();
			ligneSynthese.setDiscipline(disciplineEnOeuvre.getNom());
			ligneSynthese.donnerTypeDiscipline();
			ligneSynthese.setLibelle(disciplineEnOeuvre.getNom());
			ligneSynthese.setMoyen(formaterPourcentage(pourCalcul1));
			ligneSynthese.setNombreItem(pourCalculNbItemcharactéristique);
			ligneSynthese.setPourcentageGroupe(formaterPourcentage(pourCalcul1/pourCalculNbItemcharactéristique*100));
			ligneSynthese.setPourcentageEtablissement(formaterPourcentage(pourCalcul2/pourCalculNbItemcharactéristique*100));
			mDonnees.addElement(ligneSynthese);

			// Ajout des champs calculés précédemment
			ManipulationHashtable.associer(mDonnees, vChamps);
		}
    }


    /**
     * Same computation as calculerResultatsParCompetence, but at the champ level only. Each
     * discipline row is followed by its champ rows.
     */
    protected void calculerResultatsParChamp()
    {
        // Initialisation des variables globales 
		mDisciplines = new Vector();

		Vector vChamps;
		Enumeration eItem;

		Champ champ;
		Vector vRes = new Vector(1);
		int[][] tResEte = new int[1][1];

		// Réinitialisation des variables globales
		mPresents=0;
		mEffectif=0;

        // Récupération des groupes représentés (utilisation des filtres)
		vRes=getResultatGroupeSelonFiltre(mFiltres);
		tResEte = getResultatEtablissementSelonFiltre(mFiltres);

		// Calcul de l'effectif et du nombre des présents = somme des effectifs des groupes sélectionnés
		for (int numGroupe=mGroupes.length-1;numGroupe>=0;numGroupe--)
		{
			mEffectif += ((GroupeEleves)mGroupes[numGroupe]).getEffectif();
			mPresents += mNombreEleveGroupes[numGroupe];
		}

		// Récupération des items groupés par disciplines
		eItem=mItemsTriesParChamp.keys();
		while(eItem.hasMoreElements())
		{
			Discipline disciplineEnOeuvre = (Discipline)eItem.nextElement();
			mDisciplines.addElement(disciplineEnOeuvre.getNom());
			int pourCalculNbItemcharactéristique=0;
			float pourCalcul1 =0;
			float pourCalcul2=0;

			vChamps = new Vector();

			// Récupération des items groupés par champs
			Hashtable tChamps = (Hashtable)mItemsTriesParChamp.get(disciplineEnOeuvre);
			Enumeration eChamp = tChamps.keys();
			while (eChamp.hasMoreElements())
			{
				champ = (Champ)eChamp.nextElement();
				Vector vItems = (Vector)tChamps.get(champ);

				// Calcul du nombre d'élèves pour chaque champ/groupe
				// Somme des effectifs pour tous les groupes -> Vector
				Vector[] vAbsentGroupe = getResultatGroupeAbsentSelonFiltre(mFiltres,vItems);
				Vector vAbsentEtablissement = getResultatEtablissementAbsentSelonFiltre(mFiltres,vItems);
				int totalAbsent = 0;

				// Prise en compte des élèves actuellement absents
				int nombreAbsentEtablissement = vAbsentEtablissement.size();
				for (int numGroupe=mGroupes.length-1;numGroupe>=0;numGroupe--)        
				{
					if (vAbsentGroupe[numGroupe]!=null)totalAbsent+=vAbsentGroupe[numGroupe].size(); 
				}

				int calcul3Champ=0;

				int calcul2Competence = 0;
				int size = vItems.size();

				for (int numItem=0;numItem<size;numItem++)
				{
					Item item = (Item)vItems.elementAt(numItem);
					// PAS DE GESTION DES ITEMINUTILISE
					int indexItem = mItemEvaluation.indexOf(item);

					for (int numGroupe=mGroupes.length-1;numGroupe>=0;numGroupe--)        
					{
						calcul2Competence += ((int[][])vRes.elementAt(numGroupe))[indexItem][0];

						// Ajout des points des élèves actuellement absents
						if (vAbsentGroupe[numGroupe]!=null)
						{
							Enumeration eAbsent = vAbsentGroupe[numGroupe].elements();
							while (eAbsent.hasMoreElements())
							{
								calcul2Competence+= ((int[][])eAbsent.nextElement())[indexItem][0];
							}
						}
					}
					// Ajout des points pour les élèves actuellement absents
					Enumeration eAbsent = vAbsentEtablissement.elements();
					while (eAbsent.hasMoreElements())
					{
						calcul3Champ+= ((int[][])eAbsent.nextElement())[indexItem][0];
					}
					calcul3Champ+=tResEte[indexItem][0];	// Ajout des tableaux de report de moyenne
				}

				// Résultats pour le groupe actuellement représenté
				float pourCalculChamp1=(float)calcul2Competence/(mPresents+totalAbsent);

				// Résultats pour l'établissement
				float pourCalculChamp3 = (float)calcul3Champ/(mNombreEleveEtablissement+nombreAbsentEtablissement);

				LigneSynthese ligneSynthese = new LigneSynthese();
				ligneSynthese.setDiscipline(disciplineEnOeuvre.getNom());
				ligneSynthese.donnerTypeChamp();
				ligneSynthese.setLibelle(champ.getNom());
				ligneSynthese.setMoyen(formaterPourcentage(pourCalculChamp1));
				ligneSynthese.setNombreItem(size);
				ligneSynthese.setPourcentageGroupe(formaterPourcentage(pourCalculChamp1/size*100));
				ligneSynthese.setPourcentageEtablissement(formaterPourcentage(pourCalculChamp3/size*100));
				vChamps.addElement(ligneSynthese);

				pourCalculNbItemcharactéristique+=size;
				pourCalcul1+=pourCalculChamp1;
				// The discipline totals add the champ averages, so the discipline percentage is
				// the sum of the averages divided by all of its items.
				pourCalcul2+=pourCalculChamp3;
			}

			LigneSynthese ligneSynthese = new LigneSynthese();
			ligneSynthese.setDiscipline(disciplineEnOeuvre.getNom());
			ligneSynthese.donnerTypeDiscipline();
			ligneSynthese.setLibelle(disciplineEnOeuvre.getNom());
			ligneSynthese.setMoyen(formaterPourcentage(pourCalcul1));
			ligneSynthese.setNombreItem(pourCalculNbItemcharactéristique);
			ligneSynthese.setPourcentageGroupe(formaterPourcentage(pourCalcul1/pourCalculNbItemcharactéristique*100));
			ligneSynthese.setPourcentageEtablissement(formaterPourcentage(pourCalcul2/pourCalculNbItemcharactéristique*100));
			mDonnees.addElement(ligneSynthese);

			// Ajout des champs calculés précédemment
			ManipulationHashtable.associer(mDonnees, vChamps);
		}
    }


    /**
     * mFiltres[0] is mFiltre itself, so emptying it here also empties mFiltre.
     */
    public void reinitialiser()
    {
		if (mFiltres!=null)
		{
			for (int numFiltre=mFiltres.length-1;numFiltre>=0;numFiltre--)
			{
				mFiltres[numFiltre].removeAllElements();
				mFiltres[numFiltre] = null;
			}
			mFiltres=null;
		}

		super.reinitialiser();
    }
}
