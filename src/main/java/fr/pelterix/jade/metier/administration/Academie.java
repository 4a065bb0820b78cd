package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * L'académie décrit la circonscription administrative à laquelle l'UAI est rattachée.
 *
 */


public class Academie implements PresentationCourte_I,ObjetLibelle_I
{
	/**
	 * Shared by every Academie and returned as is by getPresentationCourte, so a change made by
	 * one caller shows in every table. The entries match field names of this class.
	 */
	private static final Vector chpsVisibles=new Vector();
	static
	{
		chpsVisibles.addElement("mNom");
	}

	/**
	 * Le nom de l'académie.
	 */
	private String mNom;
	private String mLibelleLong=new String();

	public Academie()
	{
		mNom=new String();
	}
	public Vector getPresentationCourte()
	{
		return chpsVisibles;
	}
	/**
	 * La méthode getLibelleLong permet d'obtenir le libellé long du nom.
	 * @return le libellé long
	 */
	public String getLibelleLong(){
		return mLibelleLong;
	}
	/**
	 * La méthode setLibelleLong permet d'affecter le libellé long du nom.
	 * @param p_libelleLong le nouveau libellé long
	 */
	public void setLibelleLong(String p_libelleLong){
		mLibelleLong=p_libelleLong;
	}
	/**
	 * La méthode getNom permet d'obtenir le nom de l'académie.
	 * @return le nom
	 */
	public String getNom(){
	  return mNom;
	}
	/**
	 * La méthode setNom permet de de préciser le nom de l'académie.
	 * @param p_nom le nouveau nom
	 */
	public void setNom(String p_nom){
		mNom=p_nom;
	}
	/**
	 * La méthode getAffichage permet d'obtenir l'affichage du couple nom/lebellé long.
	 * @return l'affichage
	 */
	public String getAffichage()
	{
		// Gives "nom - libellé long", e.g. "A - B". A null part prints as "null".
		return new StringBuffer(String.valueOf(getNom())).append(" - ").append(getLibelleLong()).toString();
	}
}
