package fr.pelterix.jade.metier.administration;

import java.util.Vector;

/**
 * Représente la liste déroulante contenant les formules.
 *
 */
public class VariableSelecteur
	extends VariableSupplementaire
{

	/**
	 * @attribute Association de la variable avec la formule
	 */
	private Formule mLienPourPersistance;
	/**
	 * Holds the selected formula. It starts as a new Formule and selectionneFormule replaces it by
	 * reference.
	 */
	private Formule mFormule = new Formule();
	public Vector mFormules;
		
	public VariableSelecteur()
	{
		super();
		mFormules = new Vector();
	}
	
	/**
	 * Sélectionne une formule.
	 * @param formule la formule
	 */
	public void selectionneFormule (Formule formule) {
		mFormule = formule;
	}
}
