package fr.pelterix.ihm.composants;

/**
 * Interface de composant d'héritage. <p>
 */
public interface BriqueGraphique_I {
	/**
	 * This is a distinct instance. Object.equals is identity, so only this very reference matches
	 * it.
	 */
	public static final Object VALEUR_NON_VALIDE = new Object();

/**
 * Permet d'afficher une valeur dans le composant. <p>
 * La valeur contenue doit être de même nature que la valeur de retour. <p>
 * @param pValeur La valeur a afficher.
 */
	public abstract void afficher(Object pValeur);

/**
 * Permet d'obtenir la valeur dans le composant. <p>
 * @return la valeur presante dans le compsant (toujours de même nature que la valeur d'affichage). <p>
 */
	public abstract Object getValeur();

/**
 * Permet de réinitialiser un composant. <p>
 */
	public abstract void reinitialiserAffichage();
}
