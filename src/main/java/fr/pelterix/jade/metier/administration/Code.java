/*
 * Holds a code as a value plus a name; equality and hashing rest on the value alone, and the name
 * only appears in the text form.
 */
package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * Classe d'entit&eacute;s des codes.
 */

public class Code implements PresentationCourte_I
{
	private String mValeur;
	private String mNom;
	private static final Vector chpsVisibles=new Vector();

	static
	{
		chpsVisibles.addElement("mValeur");
	}

	public Vector getPresentationCourte()
	{
		return chpsVisibles;
	}

	public Code()
	{
		mValeur=new String();
		mNom=new String();
	}

	public String getValeur()
	{
		return mValeur;
	}

	public void setValeur(String mValeur)
	{
		this.mValeur=mValeur;
	}

	public String getNom()
	{
		return mNom;
	}

	public void setNom(String mNom)
	{
		this.mNom=mNom;
	}

	public boolean equals(Object p_code)
	{
		// The name is ignored, so two Codes with the same value but different names are equal; a
		// null value on this side always gives false.
		if (p_code instanceof Code && getValeur()!=null && getValeur().equals(((Code)p_code).getValeur()))
		{
			return true;
		}
		else
			return false;
	}

 	public int hashCode()
	{
	   	// Uses the value only, matching equals; a null value throws NullPointerException here.
	   	return mValeur.hashCode();
	}
  
	public String toString()
	{
	   // Value and name are joined with no separator, so value "A1" with name "Maths" gives
	   // "A1Maths".
	   return new StringBuffer(String.valueOf(mValeur)).append(mNom).toString();
	}
}
