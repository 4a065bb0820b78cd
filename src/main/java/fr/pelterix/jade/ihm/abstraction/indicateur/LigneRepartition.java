package fr.pelterix.jade.ihm.abstraction.indicateur;

/**
 * One distribution row for a discipline: histogram bar values, item count, mean and median.
 */
public class LigneRepartition {
	
	/**************************************************************************
	 * CONSTANTES DE CLASSE 
	 **************************************************************************/
	private final static int NB_BARRES_HISTOGRAMME = 10;
	
	
	/**************************************************************************
	 * VARIABLES D'INSTANCE 
	 **************************************************************************/
	private String mDiscipline ;
	/**
	 * Starts as 10 zeros, one per histogram bar.
	 */
	private float[] mPoints = new float[NB_BARRES_HISTOGRAMME];
	private int mNombreItem ;
	private float mMoyenne ;
	private float mMediane ;
	
	/**
	 * @return Returns the mDiscipline.
	 */
	public String getDiscipline() {
		return mDiscipline;
	}
	/**
	 * @param p_Discipline The mDiscipline to set.
	 */
	public void setDiscipline(String p_Discipline) {
		mDiscipline = p_Discipline;
	}
	/**
	 * @return Returns the mPoints.
	 */
	public float[] getPoints() {
		// Returns the array itself, so writes through it change this row.
		return mPoints;
	}
	/**
	 * @param p_Points The mPoints to set.
	 */
	public void setPoints(float[] p_Points) {
	    // Replaces the array by reference. Its length is not checked against
	    // NB_BARRES_HISTOGRAMME.
	    mPoints = p_Points;
	}
	/**
	 * @return Returns the mNombreItem.
	 */
	public int getNombreItem() {
		return mNombreItem;
	}
	/**
	 * @param p_NombreItem The mNombreItem to set.
	 */
	public void setNombreItem(int p_NombreItem) {
		mNombreItem = p_NombreItem;
	}
	/**
	 * @return Returns the mMoyenne.
	 */
	public float getMoyenne() {
		return mMoyenne;
	}
	/**
	 * @param p_Moyenne The mMoyenne to set.
	 */
	public void setMoyenne(float p_Moyenne) {
		mMoyenne = p_Moyenne;
	}
	/**
	 * @return Returns the mMediane.
	 */
	public float getMediane() {
		return mMediane;
	}
	/**
	 * @param p_Mediane The mMediane to set.
	 */
	public void setMediane(float p_Mediane) {
		mMediane = p_Mediane;
	}
}
