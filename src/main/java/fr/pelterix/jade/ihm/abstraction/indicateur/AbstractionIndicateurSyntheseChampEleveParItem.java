/*
 * Builds, for each student who has a response array, one SyntheseChampEleve row holding a count,
 * an item count and a percentage for every key of mItems, followed by a total entry, and stores
 * class-wide figures in three fields. calculer runs the inherited steps first, then
 * ajouterGroupeItems adds item groups to mItems, and then calculerResultats walks every student
 * over every key, reading mItems, mEleves, mReponsesEleves, mItemEvaluation and mFiltre. mChamp
 * collects the column names in the same order as the entries appended to each row, ending with
 * "Total". reinitialiser drops mChamp, so its getters need a new calculation afterwards.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Enumeration;
import java.util.Vector;

public class AbstractionIndicateurSyntheseChampEleveParItem extends AbstractionIndicateur_A{

	
	/**************************************************************************
	 * VARIABLE DE CLASSE 
	 **************************************************************************/
	private static final String NOM_INDICATEUR = "Résultats par Champs sélectionnés";
	/**
	 * Suffix added to an item group's name when a key with that bare name already gives an entry
	 * in mItems, e.g. group "Lecture" is stored as "Lecture(GI)".
	 */
	private static final String GROUPE         = "(GI)";
	
	
	/**************************************************************************
	 * VARIABLES D'INSTANCE 
	 **************************************************************************/
	private Vector mChamp;
	/**
	 * Class-wide mean of the row totals, set once at the end of calculerResultats after
	 * formaterPourcentage.
	 */
	private float  mMoyenChamp;
	private int    mNombreItemChamp;
	/**
	 * Class-wide mean divided by the first answering student's item total, times 100.
	 */
	private float  mPourcentageChamp;
	
	
	/**************************************************************************
	 * CONSTRUCTEUR(S)
	 **************************************************************************/
	public AbstractionIndicateurSyntheseChampEleveParItem(DonneesParametrage pDonneesParametrage){
		super(pDonneesParametrage);
		
		setNom(NOM_INDICATEUR);
	}
	
	
	/**************************************************************************
	 * METHODE(S) PROTECTED
	 **************************************************************************/
	protected void calculer(){
		getItemsParChamp(false,false);
		// Runs after getItemsParChamp because it checks for name clashes against the keys already
		// in mItems.
		ajouterGroupeItems();
		getEleves();
		getResultatEleves(true);
		getFiltre();
		trierEleves();
		calculerResultats();
		// Reset after the results are built; calculerResultats never reads this field.
		mNombreElevesAbsents = 0;
	}
	
	
	
	/**
	 * Ajout des groupes d'items
	 */
	private void ajouterGroupeItems(){
		Object[] lGroupeItems = mDonneesParametrage.getGroupeItems();
		
		for (int i=0; i < lGroupeItems.length; i++) {
			Vector lItems = Persistance.donnerListeObjetsNN(lGroupeItems[i],new Item());
			Champ lCle    = new Champ();
			
			lCle.setNom(((GroupeItems)lGroupeItems[i]).getNom());
			
			// A group is stored under its own name when the lookup finds no entry for a key with
			// this name. Otherwise it is stored under its name followed by the group marker.
			if(mItems.get(lCle) == null)
				mItems.put(lCle, lItems);
			else{
				// If a key built from the suffixed name is also present, this put replaces the
				// list stored there.
				Champ lCleGroupe = new Champ();
				lCleGroupe.setNom(lCle.getNom() + GROUPE);
				mItems.put(lCleGroupe, lItems);
			}
		}
	}
	
	
	private void calculerResultats(){
		// Started fresh on each run, so column names from an earlier calculation are not kept.
		mChamp = new Vector();
		
		int lTotalElevesTotalChampsReussites  = 0;
		int lTotalElevesTotalChampsItems      = 0;
		
		// True until the first student with responses has been processed; only that pass adds item
		// counts to the class-wide item total.
		boolean lPremierEleve = true;
		
		for (int i = 0; i < mEleves.size(); i++) {
			Eleve lEleve = (Eleve)mEleves.elementAt(i);
			
			String[] lReponses = (String[])mReponsesEleves.get(lEleve);
			
			// Students with no response array get no row and leave the first-student flag
			// unchanged.
			if(lReponses != null){
				SyntheseChampEleve lDonneesEleve =  new SyntheseChampEleve(); 
				lDonneesEleve.setNomEleve(lEleve.getNom());
				lDonneesEleve.setPrenomEleve(lEleve.getPrenom());
				
				
				int lTotalChampReussites = 0;
				int lTotalChampItems      = 0;
				
				Object lCle;
				Vector lItems;
				
				Enumeration lEnum = mItems.keys();
				
				while(lEnum.hasMoreElements()){
					lCle = lEnum.nextElement();
					
					String lChamp = ((Champ)lCle).getNom();
					
					// Names are added without duplicates, so later students reuse the order set by
					// the first one.
					if(!mChamp.contains(lChamp)) mChamp.addElement(lChamp);
					
					lItems = (Vector)mItems.get(lCle);
					
					int lNombreReponseAttendue = 0;
					int lNombreReponseAttendueIncomplete = 0;
					int lNombreTotalReponses     = lItems.size();
					
					
					if(lPremierEleve){
						// Class item total is the sum of list sizes over all keys, counted once;
						// e.g. lists of 4, 6 and 2 items give 12.
						lTotalElevesTotalChampsItems += lNombreTotalReponses;
					}
					
					for (int k = 0; k < lItems.size(); k++) {
						Item lItem = (Item)lItems.elementAt(k);
						
						// The response sits at the item's position in mItemEvaluation, and an item
						// missing from it gives index -1 and an ArrayIndexOutOfBoundsException.
						// "A" is counted apart, and any other code found in mFiltre counts as a
						// success.
						if(lReponses[mItemEvaluation.indexOf(lItem)].equals("A")){
							lNombreReponseAttendue++;
						}		
						else if(mFiltre.contains(lReponses[mItemEvaluation.indexOf(lItem)])){
							lNombreReponseAttendueIncomplete++;
						}
					}
					
					// Items not coded "A": e.g. 5 items with one "A" give 4.
					int lNombreItemODiff = lNombreTotalReponses - lNombreReponseAttendue;
					
					lTotalChampItems += lNombreItemODiff;
					lTotalChampReussites += lNombreReponseAttendueIncomplete;
					
					// Stays -1 when the key has at least one "A" response.
					float lPourcentage = -1.0F;
					
					// Le pourcentage n'est calcule que si aucune reponse "A" n'a ete trouvee
					if(lNombreReponseAttendue == 0){
						// E.g. 4 items, no "A" and 3 codes in mFiltre give 3/4*100 = 75. An empty
						// list gives 0/0 in float, which is NaN.
						lPourcentage = (float)lNombreReponseAttendueIncomplete/lNombreItemODiff*100;
						
					}
					
					// Three parallel entries are appended per key in enumeration order, matching
					// that key's position in mChamp.
					lDonneesEleve.ajouterMoyenChamp(lNombreReponseAttendueIncomplete);
					lDonneesEleve.ajouterNombreItemChamp(lNombreItemODiff);
					lDonneesEleve.ajouterPourcentageChamp(lPourcentage);
				}
								
				float lPourcentage = -1.0F;
				
				// Equal only when the student has no "A" at all. E.g. 12 items with 2 "A" give 10,
				// so this row's total is -1 and the class sum skips the student.
				if(lTotalElevesTotalChampsItems == lTotalChampItems){
					lTotalElevesTotalChampsReussites += lTotalChampReussites;
					lPourcentage = (float)lTotalChampReussites/lTotalChampItems*100;
				}
				
				lDonneesEleve.ajouterMoyenChamp(lTotalChampReussites);
				lDonneesEleve.ajouterNombreItemChamp(lTotalChampItems);
				lDonneesEleve.ajouterPourcentageChamp(lPourcentage);
				
				mDonnees.addElement(lDonneesEleve);	
				lPremierEleve = false;
			}
		}
		
		mChamp.addElement("Total");
		
		// Mean over mPresents minus mNombreElevesReponseIncomplete, e.g. a sum of 45 over 5 gives
		// 9. A zero divisor yields Infinity or NaN, since this is float division.
		float lMoyenChamp = (float)lTotalElevesTotalChampsReussites/(mPresents -  mNombreElevesReponseIncomplete);
		setMoyenChamp(formaterPourcentage(lMoyenChamp));
		setNombreItemChamp(lTotalElevesTotalChampsItems);
		// Uses the unformatted mean: 9 over 12 items gives 75.
		setPourcentageChamp(formaterPourcentage(lMoyenChamp/lTotalElevesTotalChampsItems*100));
	}
	
	
	/**************************************************************************
	 * METHODE(S) PUBLIC
	 **************************************************************************/	
	

	public int donnerNombreChamp(){
		// Throws NullPointerException before the first calculation or after reinitialiser.
		return mChamp.size();
	}
	
	public Vector getChamps(){
		// Returns the live vector, not a copy. It is null before a calculation or after
		// reinitialiser.
		return mChamp;
	}
	
	public float getMoyenChamp() {
		return mMoyenChamp;
	}

	private void setMoyenChamp(float pMoyenChamp) {
		mMoyenChamp = pMoyenChamp;
	}

	public int getNombreItemChamp() {
		return mNombreItemChamp;
	}

	private void setNombreItemChamp(int pNombreItemChamp) {
		mNombreItemChamp = pNombreItemChamp;
	}

	public float getPourcentageChamp() {
		return mPourcentageChamp;
	}

	private void setPourcentageChamp(float pPourcentageChamp) {
		mPourcentageChamp = pPourcentageChamp;
	}
	
	
	/**
	 * Methode de reinitialisation des references
	 */
	public void reinitialiser(){
		// Emptied before being dropped, so a caller still holding the vector from getChamps sees
		// it empty.
		if(mChamp != null){
			mChamp.removeAllElements();
			mChamp = null;
		}

		super.reinitialiser();
	}
}
