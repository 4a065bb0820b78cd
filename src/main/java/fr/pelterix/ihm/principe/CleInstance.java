package fr.pelterix.ihm.principe;

/**
 * <p>Cl d'accs aux donnes d'un objet identifi</p>
 *
 * <p>Dcrit un attribut donn d'une instance donne. Sert entre autres de cl d'accs aux mthodes pour des besoins d'introspection via reflexion.</p>
 *
 */
public class CleInstance extends Cle
{  
    /**
     * Rfrence de l'objet contenant l'attribut.
     */   
	private Object mInstance;

/**
 * Instancie un descripteur d'attribut.
 */
public CleInstance() {
	// The instance stays null, so hashCode fails until setInstance is called, and equals returns
	// false meanwhile.
	super();
}

/**
 * Instancie un descripteur d'attribut avec des valuers connues.
 * @param pNomClasse nom de la classe contenant l'attribut
 * @param pNomAttribut nom de l'attribut
 * @param pInstance rfrence  l'objet contenant l'attribut
 */
public CleInstance(String pNomClasse, String pNomAttribut, Object pInstance) {
	super(pNomClasse, pNomAttribut);
	mInstance = pInstance;
}
/**
 * Instancie un descripteur d'attribut avec des valuers connues.
 * @param pAttribut cl incomplte identifiant le champ
 * @param pInstance rfrence  l'objet contenant l'attribut
 */
public CleInstance(Cle pAttribut, Object pInstance) {
	// Copies the names only; later changes to pAttribut do not reach this key.
	super(pAttribut.getNomClasse(), pAttribut.getNomAttribut());
	mInstance = pInstance;
}

/**
 * Retourne la rfrence contenant l'attribut.
 * @return rfrence de l'objet contenant l'attribut
 */
public Object getInstance() {
	return mInstance;
}

/**
 * Fait rfrence  la cl fournie.
 * Afin d'viter les confusions de rfrences, la deuxime cl contiendra les mmes valeurs que la premire, mais ne la rfrencera pas.
 * Note : les rfrences ne peuvent pas tre copies.
 * @param pCle cl  copier
 */
public void setCle(Cle pCle) {
	// Replaces the names but keeps the current instance.
	setNomClasse(pCle.getNomClasse());
	setNomAttribut(pCle.getNomAttribut());
}
/**
 * Modifie la rfrence de l'objet contenant l'attribut.
 * @param pInstance nouvelle rfrence de l'objet contenant l'attribut
 * @association introspection
 */
public void setInstance(Object pInstance) {
	mInstance = pInstance;
}

/**
 * Algorithme de gnration de code permettant de comparer deux descripteurs d'attribut.
 * Par soucis d'optimisation, le contenu de la chaine est haché en une valeur numérique
 * <p>pFullClassName le hashcode du nom complet de la classe
		+ le hachCode du nom de l'attribut + le hashcode de l'instance</p>
 * @return code de la cl unique.
 */
public int hashCode() 
{
  // Names and instance must all be non-null. Adding the instance's hash makes the same attribute
  // on two different objects give different codes. It also usually keeps a CleInstance apart from
  // a plain Cle with the same names.
  return getNomClasse().hashCode() + getNomAttribut().hashCode() + getInstance().hashCode();
}

/**
 * Algorithme de comparaison entre objets de type cha?ne de caracteres
 * @param pEvent l'objet   comparer  celui ci
 * @return true si les nom de classe et les nom d'attribut et l'attribut lui meme de la cl sont gaux, false sinon
 */
public boolean equals(Object pEvent) 
{
	// Keys match only when class name, attribute name and instance are all equal, the instance by
	// its own equals. If any of this key's fields is null, the result is false.
	if (
		(getNomClasse() != null)
		&&
		(getNomAttribut() != null)
		&&
		(getInstance() != null)
		&&
		(pEvent instanceof CleInstance)
		&&
		(
			(
				getNomClasse().equals(((CleInstance) pEvent).getNomClasse())
			) 
			&&
			(
				getInstance().equals(((CleInstance) pEvent).getInstance())
			)
			&&
			(
				getNomAttribut().equals(((CleInstance) pEvent).getNomAttribut())
			)
		)
	)
		return true;
	else 
		return false;
}
	/**
	 * Retourne la description en format texte.
	 * @return la chane de description de l'objet
	 */
    public String toString()
    {
	    StringBuffer sb = new StringBuffer("Attribut = ");
	    sb.append(getNomAttribut());
	    sb.append(", Classe = ");
	    sb.append(getNomClasse());
	    sb.append(", Reference = ");
	    sb.append(getInstance());
	    
	    return sb.toString();
    }
}
