package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.metier.referentiel.Protocole;

import java.util.Vector;

/**
 * Une épreuve est caractérisée par un nom et un protocole des évaluations.
 *
 * @see Protocole
 */
public class Epreuve implements PresentationCourte_I
{
	private String mNom=new String();

	/**
	 * Le protocole associé à l'épreuve.
	 */

	public Protocole mProtocole= new fr.pelterix.jade.metier.referentiel.Protocole();

	/**
	 * La liste des éléments affichés par défaut dans un tableau.
	 */

	private static final Vector chpsVisibles=new Vector();
	/**
	 * Only the name is shown by default in a table. The Vector is shared by all instances.
	 */
	static
	{
		chpsVisibles.addElement("mNom");
	}
	public Vector getPresentationCourte()
	{
		return chpsVisibles;
	}

	/**
	 * Obtenir le nom de l'épreuve.
	 */

	public String getNom()
	{
	   return mNom;
	}

	public void setNom(String p_nom)
	{
		mNom=p_nom;
	}

   /**
    * L'accesseur en charge de retourner le protocole associé à une épreuve.
    * @return Le protocole associé à l'épreuve.
    */

	public Protocole getProtocole()
	{
	   return mProtocole;
	}

	public void setProtocole(Protocole p_protocole)
	{
		// mProtocole is public, so it can also be replaced directly without going through this
		// setter.
		mProtocole = p_protocole;
	}
}
