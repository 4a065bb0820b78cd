/*
 * Holds one row of a synthesis table: a label, its discipline, an average, an item count and two
 * percentages. It also holds a kind flag that the donnerType methods set and the est methods read.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

public class LigneSynthese {
	
	private static final int CHAMP = 0;
	
	private static final int COMPETENCE = 1;
	
	private static final int DISCIPLINE = 2;

	private String mDiscipline;
	
	private String mLibelle;
	
	private float mMoyen;
	
	private int mNombreItem;
	
	private float mPourcentageGroupe;
	
	private float mPourcentageEtablissement;
	
	/**
	 * Holds CHAMP, COMPETENCE or DISCIPLINE. As an int field it starts at 0, so a new row reports
	 * estChamp() true until another donnerType method runs.
	 */
	private int mType;
	
	public boolean estChamp() {
		if(mType==CHAMP)
			return true;
		else
			return false;
	}
	
	public void donnerTypeChamp() {
		mType=CHAMP;
	}
	
	public boolean estDiscipline() {
		return mType==DISCIPLINE;
	}
	
	public void donnerTypeDiscipline() {
		mType =DISCIPLINE;
	}
	
	public boolean estCompetence() {
		if(mType==COMPETENCE)
			return true;
		else
			return false;
	}
	
	public void donnerTypeCompetence() {
		mType=COMPETENCE;
	}
	
	public String getDiscipline() {
		return mDiscipline;
	}
	
	public void setDiscipline(String aDiscipline) {
		mDiscipline=aDiscipline;
	}
	
	public String getLibelle() {
		return mLibelle;
	}
	
	public void setLibelle(String aLibelle) {
		mLibelle=aLibelle;
	}
	
	public float getMoyen() {
		return mMoyen;
	}
	
	public void setMoyen(float aMoyen) {
		mMoyen=aMoyen;
	}
	
	public int getNombreItem() {
		return mNombreItem;
	}
	
	public void setNombreItem(int aNombreItem) {
		mNombreItem=aNombreItem;
	}
	
	public float getPourcentageGroupe() {
		return mPourcentageGroupe;
	}
	
	public void setPourcentageGroupe(float aPourcentageGroupe) {
		mPourcentageGroupe=aPourcentageGroupe;
	}
	
	public float getPourcentageEtablissement() {
		return mPourcentageEtablissement;
	}
	
	public void setPourcentageEtablissement(float aPourcentageEtablissement) {
		mPourcentageEtablissement=aPourcentageEtablissement;
	}
	
	/**
	 * Returns the same value as getLibelle, so a row's legend follows every setLibelle call.
	 */
	public String getLegende() {
		return getLibelle();
	}
}
