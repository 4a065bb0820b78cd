package fr.pelterix.jade.ihm.presentation.indicateur;

/**
 * Cette classe va gérer toutes les données nécessaires à un histogramme sauf le libellé de l'abscisse
 * Un histogramme comprend 3 données par opposition à un diagramme à valeur unique. Ces 3 données seront 
 * affiché sur un même histogramme. On utilise cette classe comme objet encapsuler dans un vecteur afin
 * d'avoir le total des données que l'on souhaite visualiser sur un graphique.
 */
public class DonneesHistogramme {
	
	/**
	 * The three percentages are drawn on the same histogram; -1 marks a series that is not used.
	 */
	private float mPourcentage1;
	private float mPourcentage2;
	private float mPourcentage3;

	private String mLibelle;

	private boolean mImportant;
	
	/**
	 * The label and the important flag are stored as given; no range check is made on the
	 * percentages.
	 */
	public DonneesHistogramme(String libelle,	boolean important, 
					float pourcentage1, float pourcentage2, float pourcentage3){
		mPourcentage1 = pourcentage1;
		mPourcentage2 = pourcentage2;
		mPourcentage3 = pourcentage3;
		mLibelle = libelle;
		mImportant = important;
	}
	
	/**
	 * Permet de simplifier la rédaction dans le cas ou deux histogrammes sont désirés.
	 */
	public DonneesHistogramme(String libelle,	boolean important, 
			float pourcentage1, float pourcentage2){
		// The third series is set to -1, so only two are present.
		this(libelle, important, pourcentage1, pourcentage2 ,-1);
	}

	/**
	 * Permet de simplifier la rédaction dans le cas ou un seul histogramme est désiré.
	 */
	public DonneesHistogramme(String libelle,	boolean important, float pourcentage1){
		// The second and third series are set to -1, so only the first is present.
		this(libelle, important, pourcentage1, -1 ,-1);
	}
	/**
	 * @return Returns the pourcentage1.
	 */
	public float getPourcentage1() {
		return mPourcentage1;
	}
	/**
	 * @return Returns the pourcentage2.
	 */
	public float getPourcentage2() {
		return mPourcentage2;
	}
	/**
	 * @return Returns the pourcentage3.
	 */
	public float getPourcentage3() {
		return mPourcentage3;
	}
	/**
	 * @return Returns the libelle.
	 */
	public String getLibelle() {
		return mLibelle;
	}
	/**
	 * @return Returns the important.
	 */
	public boolean isImportant() {
		return mImportant;
	}
	/**
	 * @param pourcentage1 The pourcentage1 to set.
	 */
	public void setPourcentage1(float pourcentage1) {
		this.mPourcentage1 = pourcentage1;
	}
	/**
	 * @param pourcentage2 The pourcentage2 to set.
	 */
	public void setPourcentage2(float pourcentage2) {
		this.mPourcentage2 = pourcentage2;
	}
	/**
	 * @param pourcentage3 The pourcentage3 to set.
	 */
	public void setPourcentage3(float pourcentage3) {
		this.mPourcentage3 = pourcentage3;
	}
	/**
	 * @param libelle The libelle to set.
	 */
	public void setLibelle(String libelle) {
		this.mLibelle = libelle;
	}
	/**
	 * @param important The important to set.
	 */
	public void setImportant(boolean important) {
		this.mImportant = important;
	}
}
