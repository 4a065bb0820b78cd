package fr.pelterix.ihm.principe;

import fr.pelterix.persistance.principe.Introspection;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * @description
 * <p>Couche abstraction de la vision MVC</p>
 *
 * @objet
 * <p>Fournir des abstractions de donnes global et offrir un mcanisme gnrique d'acces aux donnes.</p>
 *
 */
public class Abstraction_A implements Constantes
{
    /**
     * Caractre sparateur utilis dans certaines mthodes.
     */   
    final static String SEPARATEUR = "_";
    /**
     * Indiquateur de non possession de sparateur.
     */
	final static int PAS_DE_SEPARATEUR = -1;

    /**
     * Rfrence du modle.
     */
    protected Object mObjet;

	public Abstraction_A() {
	}

/**
 * Modifie les attributs du modle identifis par la collection des attributs dans le modle.
 * @param pAttributsModele les attributs et les informations qui les dcrivent
 * @param pAttributsVue les attributs et les donnes qui les remplissent
 * @association modifier
 */
public void setAttributsModele(Hashtable pAttributsModele, Hashtable pAttributsVue)
{
	Hashtable descripteurs = pAttributsModele;
	Hashtable valeurs = pAttributsVue;

	// Keys must be Cle and values DescripteurAttribut, or the casts fail. Only keys of
	// pAttributsModele are visited, so view entries without a descriptor are ignored.
	for (Enumeration e = descripteurs.keys(); e.hasMoreElements();) {
		Cle cle = (Cle) e.nextElement();
		DescripteurAttribut descripteur = (DescripteurAttribut) descripteurs.get(cle);
		// The mutator is looked up with exactly one parameter, of the type the descriptor gives.
		Class objet[] = {descripteur.getArgs()};

		Object valeur = valeurs.get(cle);
		 // A key missing from pAttributsVue leaves that model attribute unchanged.
		 if (valeur != null) {
			modifier(cle, valeur, objet);
		}
	}
}

/**
 * Recherche les valeurs des attributs du modle prsents dans la collection des attributs.
 * @param pAttributsModele liste des attributs rechercher
 * @return la collection des attributs remplie
 */
public Hashtable getAttributsModele(Hashtable pAttributsModele)
{
	Hashtable descripteurs = pAttributsModele;
	Hashtable retour = new Hashtable();;

	// Only the keys of the argument are used; its values are ignored.
	for (Enumeration e = descripteurs.keys(); e.hasMoreElements();) {
		Cle cle = (Cle) e.nextElement();
		Object valeur = lire(cle);
		
		// Hashtable rejects null values, so attributes that read as null are left out and the
		// result may hold fewer keys than the argument.
		if (valeur != null) {
			retour.put(cle, valeur);
		}
	}
	return retour;
}

/**
 * Modifie une donne du modle via introspection.
 * @param pCle cl d'identification
 * @param pArgs la nouvelle valeur
 * @param pValeur les types des arguments de la mthode de mutation
 * @association introspection
 */
public void modifier(Cle pCle, Object pArgs, Class pValeur[])
{
	// The key is bound to the current model. pArgs carries the value and pValeur the parameter
	// types, as setAttributsModele passes them. After reinitialiser the model reference is null.
	Introspection.modifier(new CleInstance(pCle, mObjet), pArgs, pValeur);
}

/**
 * Demande une donne du modle via introspection.
 * @param pCle cl d'identification
 * @retour la valeur rcupre
 * @association introspection
 */
public Object lire(Cle pCle)
{
	return Introspection.lire(new CleInstance(pCle, mObjet));
}

/**
 * Retourne la rfrence au modle.
 * @return la rfrence au modle
 */
public Object getObjet()
{
	return mObjet;
}

/**
 * Rajoute une rfrence au modle.
 * @param pObjet objet cens tre un modle
 */
public void setObjet(Object pObjet)
{
	mObjet = pObjet; 
}

/**
 * Annule la rfrence au modle et ses attributs.
 */
public void reinitialiser()
{
	mObjet = null;
}
}
