package fr.pelterix.jade.ihm.abstraction.indicateur;

/**
 * One row of spread figures for a group, discipline and champ: minimum, quartiles, median, maximum
 * and mean.
 */
public class LigneDispersion {

	private String mGroupe ;
	private String mDiscipline ;
	private String mChamp ;
	/**
	 * Values are stored as given. Nothing checks that minimum ≤ quartiles ≤ maximum.
	 */
	private float  mPremierQuartile ;
	private float  mTroisiemeQuartile ;
	private float  mMinimum ;
	private float  mMaximum ;
	private float  mMediane ;
	private float  mMoyenne ;
		
	public void setGroupe(String p_Groupe) {
        mGroupe = p_Groupe;
    }

	public String getGroupe() {
		return mGroupe;
	}

	/**
	 * @param p_Discipline The mDiscipline to set.
	 */
	public void setDiscipline(String p_Discipline) {
		mDiscipline = p_Discipline;
	}
	/**
	 * @return Returns the mDiscipline.
	 */
	public String getDiscipline() {
		return mDiscipline;
	}
	/**
	 * @param p_Champ The mChamp to set.
	 */
	public void setChamp(String p_Champ) {
		mChamp = p_Champ;
	}
	/**
	 * @return Returns the mChamp.
	 */
	public String getChamp() {
		return mChamp;
	}
	/**
	 * @param p_PremierQuartile The mPremierQuartile to set.
	 */
	public void setPremierQuartile(float p_PremierQuartile) {
		mPremierQuartile = p_PremierQuartile;
	}
	/**
	 * @return Returns the mPremierQuartile.
	 */
	public float getPremierQuartile() {
		return mPremierQuartile;
	}
	/**
	 * @param p_TroisiemeQuartile The mTroisiemeQuartile to set.
	 */
	public void setTroisiemeQuartile(float p_TroisiemeQuartile) {
		mTroisiemeQuartile = p_TroisiemeQuartile;
	}
	/**
	 * @return Returns the mTroisiemeQuartile.
	 */
	public float getTroisiemeQuartile() {
		return mTroisiemeQuartile;
	}
	/**
	 * @param p_Mediane The mMediane to set.
	 */
	public void setMediane(float p_Mediane) {
		mMediane = p_Mediane;
	}
	/**
	 * @return Returns the mMediane.
	 */
	public float getMediane() {
		return mMediane;
	}
	/**
	 * @param p_Moyenne The mMoyenne to set.
	 */
	public void setMoyenne(float p_Moyenne) {
		mMoyenne = p_Moyenne;
	}
	/**
	 * @return Returns the mMoyenne.
	 */
	public float getMoyenne() {
		return mMoyenne;
	}
	/**
	 * @param p_Minimum The mMinimum to set.
	 */
	public void setMinimum(float p_Minimum) {
		mMinimum = p_Minimum;
	}
	/**
	 * @return Returns the mMinimum.
	 */
	public float getMinimum() {
		return mMinimum;
	}
	/**
	 * @param p_Maximum The mMaximum to set.
	 */
	public void setMaximum(float p_Maximum) {
		mMaximum = p_Maximum;
	}
	/**
	 * @return Returns the mMaximum.
	 */
	public float getMaximum() {
		return mMaximum;
	}
	


	/**
	 * The legend shown for this row is the group name.
	 */
	public String getLegende(){return getGroupe();}
	

}
