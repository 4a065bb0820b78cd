package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * La classe EleveVariableNumerique permet d'associer une variable numérique à un élève.
 *
 */
public class EleveVariableNumerique implements PresentationCourte_I
{
	/**
	 * La liste des éléments affichés par défaut dans un tableau.
	 */
	private static final Vector chpsVisibles=new Vector();

	static
	{
		// The student and the variable are shown by default in a table, but the value is not. The
		// Vector is shared by all instances.
		chpsVisibles.addElement("mEleve");
		chpsVisibles.addElement("mVariableNumerique");
	}

	public Vector getPresentationCourte()
	{
		return chpsVisibles;
	}

	/**
	 * The student and the variable start as fresh objects and are never null until set. The value
	 * starts at 0.0.
	 */
	private Eleve mEleve=new Eleve();
	private VariableNumerique mVariableNumerique=new VariableNumerique();
	private double mValeur;

	/**
	 * La méthode retourne l'élève associé à la variable.
	 * @return l'élève associé
	 */
	public Eleve getEleve()
	{
		return mEleve;
	}
	public VariableNumerique getVariableNumerique()
	{
		return mVariableNumerique;
	}

	public double getValeur()
	{
		return mValeur;
	}

	public void setEleve(Eleve p_eleve)
	{
		mEleve=p_eleve;
	}

	public void setVariableNumerique(VariableNumerique p_variableNumerique)
	{
		mVariableNumerique=p_variableNumerique;
	}

	public void setValeur(double p_valeur)
	{
		mValeur=p_valeur;
	}
}
