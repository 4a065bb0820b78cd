package obriTor;

/* Classe des triplets Champ/Composante/Competence
 * 
 */

public class Triplet {
	
	/* nom du champ */
	private String mChamp;
	
	/* nom de la composante */
	private String mComposante;
	
	/* nom de la competence */
	private String mCompetence;
	
	/* Accesseurs */
	
	public String getChamp() {
		
		return mChamp;
	}
	/**
	 * Plain holder with no checks: each field stays null until its setter is called, and setters
	 * accept null.
	 */
	public void setChamp(String aChamp) {
		
		mChamp = aChamp;
	}
	public String getCompetence() {
		
		return mCompetence;
	}
	public void setCompetence(String aCompetence) {
		
		mCompetence = aCompetence;
	}
	public String getComposante() {
		
		return mComposante;
	}
	public void setComposante(String aComposante) {
		
		mComposante = aComposante;
	}
	
}
