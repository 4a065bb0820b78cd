package fr.pelterix.jade.ihm.abstraction.principal;

import fr.pelterix.ihm.principe.Abstraction_A;

// Gère le paramétrage des groupes de besoin.

public class AbstractionParametrageGroupesBesoin extends Abstraction_A {
	// Déclaration des attributs de paramétrage.

	// Nombre de groupes et d'élèves.
	private int mNombreGroupes;
	private int mNombreEleves;
	private int mMaxEleves;
	
	/**
	 * Defaults are 2 groups and 4 students, with at most 20 students.
	 */
	public AbstractionParametrageGroupesBesoin() {
		mNombreGroupes = 2;
		mNombreEleves = 4;
		mMaxEleves = 20;
	} // Fin du constructeur AbstractionParametrageGroupesBesoin.

	public int getNombreGroupes() {
		// Renvoi de la valeur.
		return mNombreGroupes;
	} // Fin de la méthode getNombreGroupes.


	public int getNombreEleves() {
		// Renvoi de la valeur.
		return mNombreEleves;
	} // Fin de la méthode getNombreEleves.


	/**
	 * Both setters store the value as given, with no check against getMaxEleves.
	 */
	public void setNombreGroupes(int pNombreGroupes) {
		// On définit l'attribut.
		mNombreGroupes = pNombreGroupes;
	} // Fin de la méthode setNombreGroupes.


	public void setNombreEleves(int pNombreEleves) {
		// On définit l'attribut.
		mNombreEleves = pNombreEleves;
	} // Fin de la méthode setNombreEleves.

	
	/**
	 * No setter exists, so the limit stays at 20.
	 */
	public int getMaxEleves() {
		return mMaxEleves;
	}
}
