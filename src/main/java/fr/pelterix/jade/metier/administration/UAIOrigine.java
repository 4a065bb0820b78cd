package fr.pelterix.jade.metier.administration;

/**
 * Classe représentant une UAI Origine.
 */
public class UAIOrigine
	extends UAI
{

	/**
	 * Inherits the UAI defaults: empty strings, empty lists and a type of code 0.
	 */
	public UAIOrigine () {}
	
}
