package fr.pelterix.ihm.principe;

/**
 * <p>Cl d'accs aux donnes d'un objet</p>
 *
 * <p>Dcrit un attribut d'une instance. Sert entre autres de cl d'accs aux mthodes pour des besoins d'introspection via reflexion.</p>
 *
 */
public class Cle
{
    
    /**
     * Nom de la classe contenant l'attribut.
     */   
    private String mNomClasse;
    
    /**
     * Nom de l'attribut.
     */  
    private String mNomAttribut;

/**
 * Instancie un descripteur d'attribut vide.
 */
public Cle() {
	// Empty strings rather than null, so hashCode and equals work on a key built this way.
	mNomClasse = "";
	mNomAttribut = "";
}

/**
 * Instancie un descripteur d'attribut avec des valeurs connues.
 * @param pNomClasse nom de la classe contenant l'attribut
 * @param pNomAttribut nom de l'attribut
 */
public Cle(String pNomClasse, String pNomAttribut) {
	mNomClasse = pNomClasse;
	mNomAttribut = pNomAttribut;
}
/**
 * Instancie une deuxime cl contenant les mmes valeurs.
 * Afin d'viter les confusions de rfrences, la deuxime cl contiendra les mmes valeurs que la premire, mais ne la rfrencera pas.
 * Note : les rfrences ne peuvent pas tre copies.
 * @param pAttributs cl  copier
 */
public Cle(Cle pAttributs) {
	// Copies the two names, so a later setter call on either key does not affect the other.
	mNomClasse = pAttributs.getNomClasse();
	mNomAttribut = pAttributs.getNomAttribut();
}

/**
 * Retourne le nom de la classe contenant l'attribut dcrit.
 * @return nom de la classe contenant l'attribut dcrit
 */
public String getNomClasse() {
	return mNomClasse;
}

/**
 * Modifie le nom de la classe contenant l'attribut dcrit.
 * @param pNomClasse nom de la classe contenant l'attribut dcrit
 */
public void setNomClasse(String pNomClasse) {
	mNomClasse = pNomClasse;
}

/**
 * Retourne le nom de l'attribut dcrit.
 * @return le nom de l'attribut dcrit
 */
public String getNomAttribut() {
	return mNomAttribut;
}

/**
 * Modifie le nom de l'attribut dcrit.
 * @param pNomAttribut nom de l'attribut dcrit
 */
public void setNomAttribut(String pNomAttribut) {
	mNomAttribut = pNomAttribut;
}

/**
 * Algorithme de gnration de code permettant de comparer deux descripteurs d'attribut.
 * Par soucis d'optimisation, le contenu de la chaine est haché en une valeur numérique
 * <p>pFullClassName le hashcode du nom complet de la classe
		+ le hachCode du nom de l'attribut</p>
 * @return code de la cl unique.
 */
public int hashCode() 
{
  // Both names must be non-null. Equal keys have equal names, hence equal sums. Example: class "a"
  // and attribute "b" give 97 + 98 = 195; swapping the names gives the same code, and equals tells
  // them apart. The sum wraps on int overflow.
  return mNomClasse.hashCode() + mNomAttribut.hashCode();
}

/**
 * Algorithme de comparaison entre objets de type cha?ne de caracteres
 * @param pEvent l'objet comparer  celui ci
 * @return true si les nom de classe et les nom d'attribut de la cl sont gaux, false sinon
 */
public boolean equals(Object pEvent) 
{
	// Only the two names are compared. If either of this key's names is null, the result is false.
	if (
		(pEvent instanceof Cle)
		&&
		(getNomClasse() != null)
		&&
		(getNomAttribut() != null)
		&&
		(
			(
				getNomClasse().equals(((Cle) pEvent).getNomClasse())
			) 
			&&
			(
				getNomAttribut().equals(((Cle) pEvent).getNomAttribut())
			)
		)
	)
		return true;
	else 
		return false;
}

/**
 * Retourne la texte descriptif.
 * @return texte contenant la description de la cl
 */

	public String toString()
	{
		StringBuffer sb = new StringBuffer("Attribut = ");
		sb.append(getNomAttribut());
		sb.append(", Classe = ");
		sb.append(getNomClasse());

		return sb.toString();
	}
}
