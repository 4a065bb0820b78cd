package fr.pelterix.jade.metier.administration;

/**
 * Représente une variable supplémentaire de type numérique.
 *
 */
public class VariableNumerique
	extends VariableSupplementaire
{

	/**
	 * @attribute Valeur minimum de la variable
	 */
	private double mValeurMinimum;
	/**
	 * @attribute Valeur maximum de la variable
	 */
	private double mValeurMaximum = 0;

	/**
	 * Constructeur
	 */
	public VariableNumerique () {
		// Both bounds start at 0. The setters accept any value and do not check that the minimum
		// is at most the maximum.
		mValeurMinimum = 0;
	}
	
	/**
	 * Renvoi la valeur minimum de la variable
	 * @return ValeurMinimum() : double
	 */
	public double getValeurMinimum () {
		return mValeurMinimum;
	}
    /**
     * Définit la valeur minimale.
     * @param min la valeur minimale de la variable
     */
    public void setValeurMinimum (double min) {
        mValeurMinimum = min;
    }
	/**
	 * Renvoi la valeur maximum de la variable
	 * @return ValeurMaximum() : double
	 */
	public double getValeurMaximum () {
		return mValeurMaximum;
	}
    /**
     * Définit la valeur maximale.
     * @param max la valeur maximale de la variable
     */
    public void setValeurMaximum (double max) {
        mValeurMaximum = max;
    }
}
