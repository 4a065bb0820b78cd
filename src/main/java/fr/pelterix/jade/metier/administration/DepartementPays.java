package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * Le départementPays est défini par un nom à la fois court et long.
 *
 */


public class DepartementPays implements PresentationCourte_I,ObjetLibelle_I
{
	/**
	 * La liste des éléments affichés par défaut dans un tableau.
	 */
	private static final Vector chpsVisibles=new Vector();
	/**
	 * Only the name is shown by default in a table. The Vector is shared by all instances and
	 * returned as is.
	 */
	static
	{
		chpsVisibles.addElement("mNom");
	}
	private String mNom=new String();
	private String mLibelleCourt=new String();
	private String mLibelleLong=new String();

/**
 * Nothing to set up here, because the name and both labels start as empty strings at declaration.
 */
public DepartementPays()
	{
	}

	public Vector getPresentationCourte()
	{
		return chpsVisibles;
	}

	/**
	 * Obtenir le nom de la DepartementPays.
	 *
	 * @return  Nom de la DepartementPays.
	 */
	public String getNom()
	{
		return mNom;
	}

	public void setNom(String p_Departement)
	{
		mNom=p_Departement;
	}
	/**
	 * La méthode getLibelleCourt permet d'obtenir le libellé Court du nom.
	 * @return le libellé Court
	 */
	public String getLibelleCourt(){
		return mLibelleCourt;
	}
	/**
	 * La méthode setLibelleCourt permet d'affecter le libellé Court du nom.
	 * @param p_libelleCourt le nouveau libellé Court
	 */
	public void setLibelleCourt(String p_libelleCourt){
		mLibelleCourt=p_libelleCourt;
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
	 * La méthode getAffichage permet d'obtenir l'affichage du couple nom/libellé long.
	 * @return l'affichage
	 */
	public String getAffichage()
	{
		// Gives "nom - libellé long", e.g. "A - B". The short label is not shown, and a null part
		// prints as "null".
		return new StringBuffer(String.valueOf(getNom())).append(" - ").append(getLibelleLong()).toString();
	}
}
