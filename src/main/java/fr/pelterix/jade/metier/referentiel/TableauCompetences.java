/*
 * Models a named competence table that holds a vector of triplets; equals and hashCode use only
 * the name, and a null name gives hash 0 and makes equals false.
 */
package fr.pelterix.jade.metier.referentiel;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

public class TableauCompetences implements PresentationCourte_I
{

  private String mNom;
  private Vector mTriplets;
  
  private static final Vector chpsVisibles = new Vector();
  
  static
  {
    chpsVisibles.addElement("mNom");
  }
  
  public TableauCompetences()
  {
    mNom = new String();
    mTriplets = new Vector();
  }
  
  /**
   * Copies only the name; the triplets of basse are not carried over and the new vector starts
   * empty.
   */
  public TableauCompetences(TableauCompetences basse)
  {
    mNom = basse.getNom();
    mTriplets = new Vector();
  }

  public Vector getPresentationCourte()
  {
    return chpsVisibles;
  }
  
  public String getNom()
  {
    return mNom;
  }

  public void setNom(String a_string)
  {
    mNom = a_string;
  }

  public Vector recupererTriplets()
  {
    return mTriplets;
  }

  public void definirTriplets(Vector v)
  {
    mTriplets = v;
  }

  public void ajouterTriplets(Object nouvelElement)
  {
    mTriplets.addElement(nouvelElement);
  }
  
  public boolean equals( Object objet )
  {
    if( !(objet instanceof TableauCompetences) || getNom()==null || ! getNom().equals( ((TableauCompetences) objet).getNom() ) )
      return false;
    else
      return true;
  }

  public int hashCode()
  {
    return getNom()==null ? 0 : getNom().hashCode();
  }

  /**
   * A table named Maths prints as TableauCompetences(Maths); a null name prints as
   * TableauCompetences(null).
   */
  public String toString()
  {
    return new StringBuffer("TableauCompetences(")
            .append(mNom)
            .append(")")
            .toString();
  }
  
}
