/*
 * Builds, for each student with a response array, one SyntheseCode row that counts how many items
 * received each code, in the order of mCode, and records the names of the disciplines met along
 * the way. calculer first finds the codes and replaces mCode with the result of
 * ManipulationChaine.trier, then runs the inherited steps, and calculerResultats walks every key
 * of mItems for every student. getCodes and donnerNombreCode expose the code list whose positions
 * match each row's counts.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.persistance.principe.Introspection;

import java.util.Enumeration;
import java.util.Vector;

public class AbstractionIndicateurSyntheseCode extends AbstractionIndicateur_A{

	
	/**************************************************************************
	 * VARIABLE DE CLASSE 
	 **************************************************************************/
	private static final String NOM_INDICATEUR = "Synthèse des codes obtenus par élève";
	
	
	/**************************************************************************
	 * CONSTRUCTEUR(S)
	 **************************************************************************/
	public AbstractionIndicateurSyntheseCode(DonneesParametrage pDonneesParametrage){
		super(pDonneesParametrage);
		
		setNom(NOM_INDICATEUR);
	}
	
	
	/**************************************************************************
	 * METHODE(S) PROTECTED
	 **************************************************************************/
	protected void calculer(){
		trouverCodes();
		mCode = ManipulationChaine.trier(mCode); 
		getItemsParChamp(true);
		getItemParGroupeItems(true,false,false);
		getEleves();
		trierEleves();
		getResultatEleves(true);
		calculerResultats();
		mNombreElevesAbsents = 0;
	}
	
	
	
	private void calculerResultats(){
		for (int i = 0; i < mEleves.size(); i++) {
			Eleve lEleve = (Eleve)mEleves.elementAt(i);
			
			String[] lReponses = (String[])mReponsesEleves.get(lEleve);
			
			if(lReponses != null){
				SyntheseCode lDonneesEleve =  new SyntheseCode(); 
				lDonneesEleve.setNomEleve(lEleve.getNom());
				lDonneesEleve.setPrenomEleve(lEleve.getPrenom());
				
				// One counter per code, indexed like mCode.
				int[] lReponseAttendue = new int[mCode.size()];
				
				for (int j = 0; j < lReponseAttendue.length; j++) {
					lReponseAttendue[j]=0;
				}		
				
				Object lCle;
				Vector lItems;
				
				Enumeration lEnum = mItems.keys();
				
				while(lEnum.hasMoreElements()){
					lCle   = lEnum.nextElement();
					lItems = (Vector)mItems.get(lCle);
					
					for (int k = 0; k < lItems.size(); k++) {
						Item   lItem  = (Item)lItems.elementAt(k);
						String lValeur = lReponses[mItemEvaluation.indexOf(lItem)];
						
						// Every response value must appear in mCode; otherwise indexOf gives -1
						// and this access throws ArrayIndexOutOfBoundsException. An item listed
						// under two keys is counted twice.
						lReponseAttendue[mCode.indexOf(lValeur)]++;
					}
					
					Discipline lDiscipline = new Discipline();
					
					Vector lDescriptionTotale = Introspection.construireDescriptionTotale(new Champ(), false);
					
					// A key whose class name equals the first element of the Champ description is
					// looked up as a Champ. Any other key is cast to GroupeItems, so a key of a
					// third type throws ClassCastException.
					if(lCle.getClass().getName().equals(lDescriptionTotale.elementAt(0).toString())){
						Champ lReference = (Champ)lCle;
						lDiscipline = (Discipline)mLienChampDiscipline.get(lReference);
					}
					else{
						GroupeItems lGroupeItems = (GroupeItems)lCle;					
						lDiscipline = (Discipline)mLienGroupeItemsDiscipline.get(lGroupeItems);
					}
					
					// A key with no discipline in its map gives null, and getNom then throws
					// NullPointerException. Each name is kept once.
					if(!mDisciplines.contains(lDiscipline.getNom()))
						mDisciplines.addElement(lDiscipline.getNom());
				}
				
				for (int l = 0; l < mCode.size(); l++) {
					// Counts are appended in mCode order, so the row's nth count belongs to
					// getCodes().elementAt(n).
					lDonneesEleve.ajouterNombreItem(lReponseAttendue[l]);
				}
				
				mDonnees.addElement(lDonneesEleve);		
			}
		}
	}
	
	
	/**************************************************************************
	 * METHODE(S) PUBLIC
	 **************************************************************************/	
	/**
	 * Retourne le nombre de code retenus pour cet indicateur
	 * @return Le nombre de code
	 */
	public int donnerNombreCode(){
		return mCode.size();
	}
	
	/**
	 * Retourne la liste des codes trouves pendant le calcul des resultats
	 * @return La liste des codes
	 */
	public Vector getCodes(){
		return mCode;
	}
}
