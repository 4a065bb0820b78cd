package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * La discipline est classiquement une discipline  correspondant &agrave; l'item
 * (par exemple, m&eacute;thodologie) mais peut aussi &ecirc;tre
 * un mot-cl&eacute; sp&eacute;cifique (par exemple, grammaire).
 *
 */

public  class Discipline implements PresentationCourte_I
{
	/**
	 * La liste des éléments affichés par défaut dans un tableau.
	 */
	private static final Vector chpsVisibles=new Vector();
	/**
	 * The name, then the code, are shown by default in a table. The Vector is shared by all
	 * instances.
	 */
	static
	{
		chpsVisibles.addElement("mNom");
		chpsVisibles.addElement("mCode");
	}
	/**
	 * Le nom de la discipline.
	 */
	private String mNom;
	/**
	 * Le code de la discipline.
	 */
	private String mCode;
	
	/**
	 * Le constructeur initialise les champs représentant la discipline, à savoir son nom, et son code.
	 */
	public Discipline()
	{
		mNom=new String();
		mCode=new String();
	}
	public Vector getPresentationCourte()
	{
		return chpsVisibles;
	}

	/**
	 * Obtenir le nom de la discipline.
	 *
	 * @return  Nom de la discipline.
	 */
	public String getNom()
	{
		return mNom;
	}

	/**
	 * La méthode setNom définit le nom de la discipline.
	 * @param p_nom nom de la discipline
	 */
	public void setNom(String p_nom){
		mNom=p_nom;
	}
	/**
	 * La méthode getCode permet d'obtenir le code de la discipline.
	 * @return code de la discipline
	 */
	public String getCode(){
	   return mCode;
	}
	/**
	 * La méthode setCode définit le code de la discipline.
	 * @param p_code le code de la discipline
	 */
	public void setCode(String p_code){
		mCode=p_code;
	}
	/**
	 * La méthode equals retourne un booléen indiquant si une Discipline est identique
	 * à l'objet passée en paramètre. L'objet doit être une instance de <code>Discipline</code>.
	 * Le booléen retourné est <code>true</code> si les deux nom et code de la discipline respectent l'égalité string.
	 * @param p_discipline l'objet &agrave; comparer
	 * @return <code>true</code>  si la discipline est identique,
	 * 		   <code>false</code> sinon
	 */
	public boolean equals(Object p_discipline)
	{
		// Equal only when both name and code match. A null name or code on this side always gives
		// false.
		if (p_discipline instanceof Discipline && getNom()!=null && getCode()!=null && getNom().equals(((Discipline)p_discipline).getNom()) && getCode().equals(((Discipline)p_discipline).getCode()))
		{
			return true;
		}
		else{
			return false;
		}
	}
	/**
	 * La m&eacute;thode hashCode permet d'obtenir le code de hachage de la discipline.
	 * @return un entier identifiant l'objet.
	 */

   	public int hashCode()
	{
		// Sum of the name and code hashes, the same two fields equals compares, so equal
		// disciplines hash alike.
		return mNom.hashCode()+mCode.hashCode();
	
	}
	/**
	 * La méthode toString permet de transformer l'objet Discipline en une chaîne de caractères.
	 * Elle retourne le nom de la discipline.
	 * @return le nom de la discipline
	 */
	public String toString()
	{
		// Only the name is returned, so two disciplines with the same name and different codes
		// display the same.
		return mNom;
	}
}
