package fr.pelterix.jade.metier.administration;

/**
 * La classe désigne l'ensemble des élèves d'un regroupement (classe, division ou groupe).
 *
 */
public class EnsembleEleves_A
{
   	/**
   	 * Common supertype of Classe and Eleve. It holds no state.
   	 */
   	public EnsembleEleves_A()
	{
	}
}
