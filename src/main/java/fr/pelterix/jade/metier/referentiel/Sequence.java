/*
 * Models a named sequence that belongs to a protocol and holds a vector of exercises, which
 * callers read, replace or add to; equals and hashCode depend on the name alone.
 */
package fr.pelterix.jade.metier.referentiel;

import fr.pelterix.ihm.principe.Agregat_I;
import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

public class Sequence implements PresentationCourte_I, Agregat_I
{
  private String mNom;
  private Protocole mProtocole;
  private Vector mExercices;
  private Exercice mLienPourPersistanceExercice;

  private static final Vector chpsVisibles = new Vector();
  
  static
  {
    chpsVisibles.addElement("mNom");   
  }

  /**
   * A new sequence gets its own default Protocole instance rather than null.
   */
  public Sequence()
  {
    mNom = new String();
    mProtocole = new Protocole();
    mExercices = new Vector();
  }

  public Vector getPresentationCourte()
  {
    return chpsVisibles;
  }
  
  public String getNom()
  {
    return mNom;
  }
  
  public void setNom(String mNom)
  {
    this.mNom = mNom;
  }
  
  public Protocole getProtocole()
  {
    return mProtocole;
  }
  
  public void setProtocole(Protocole protocole)
  {
    mProtocole = protocole;
  }
  
  public Vector listeItem()
  {
    return new Vector();
  }

  public Vector recupererExercices()
  {
    return mExercices;
  }

  public void definirExercices(Vector exercices)
  {
    mExercices = exercices;
  }

  public void ajouterExercices(Object nouvelElement)
  {
    mExercices.addElement(nouvelElement);
  }
  
  /**
   * Returns the live exercise vector when objet is an Exercice, so additions to it show in this
   * sequence; any other argument, null included, gets a new empty Vector.
   */
  public Vector definirLiensNN( Object objet )
  {
    Vector
      listeElements = new Vector();
      
    if( objet instanceof Exercice )
      listeElements = recupererExercices();
      
    return listeElements;  
  }

  /**
   * Equal when the names match; a null own name gives false.
   */
  public boolean equals( Object objet )
  {
    if( !(objet instanceof Sequence) || getNom()==null || ! getNom().equals(((Sequence) objet).getNom()) )
      return false;
    else
      return true;
  }

  public int hashCode()
  {
    return mNom.hashCode();
  }
  
  public String toString()
  {
    return mNom;
  }
  
}
