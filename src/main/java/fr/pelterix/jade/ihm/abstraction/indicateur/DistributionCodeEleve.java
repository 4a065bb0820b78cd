/*
 * Holds one student's name and a list of code strings read at a cursor, which positionnerDebut
 * resets, positionner sets to any index and positionnerSuivant advances.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import java.util.Vector;

public class DistributionCodeEleve {
	
	
	/**************************************************************************
	 * VARIABLES D'INSTANCE 
	 **************************************************************************/
	private String mNomEleve;
	private String mPrenomEleve;
	private Vector mCode; //La valeur
	
	private int mIndice;
	
	
	/**************************************************************************
	 * CONSTRUCTEUR(S)
	 **************************************************************************/
	public DistributionCodeEleve(){
		mCode = new Vector();
	}

	
	/**************************************************************************
	 * METHODE(S) PUBLIC
	 **************************************************************************/
	
	public String getNomEleve() {
		return mNomEleve;
	}

	public void setNomEleve(String pNomEleve) {
		mNomEleve = pNomEleve;
	}

	public String getPrenomEleve() {
		return mPrenomEleve;
	}

	public void setPrenomEleve(String pPrenomEleve) {
		mPrenomEleve = pPrenomEleve;
	}
	
	public void positionnerDebut(){
		mIndice = 0;
	}

	public void positionner(int pIndice){
		// No range check: an index outside the list makes the next getCode throw
		// ArrayIndexOutOfBoundsException.
		mIndice = pIndice;
	}
	public void positionnerSuivant(){
		mIndice++;
	}
	
	public String getCode(){
		return (String)mCode.elementAt(mIndice);
	}

	public void ajouterCode(String pCode) {
		mCode.addElement(pCode);
	}
}
