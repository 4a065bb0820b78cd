/*
 * Links one Champ, one Competence and one Composante to the competence table they belong to, as a
 * plain holder with getters and setters.
 */
package fr.pelterix.jade.metier.referentiel;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

public class Triplet implements PresentationCourte_I
{

  private Champ mChamp;
  private Competence mCompetence;
  private Composante mComposante;
  private TableauCompetences mTableauCompetences;  

  /**
   * The short presentation lists the three linked elements but not the owning table.
   */
  private static final Vector chpsVisibles = new Vector();
  
  static
  {
    chpsVisibles.addElement("mChamp");
    chpsVisibles.addElement("mCompetence");
    chpsVisibles.addElement("mComposante");    
  }
  
  /**
   * Each field gets a fresh default object, so no getter returns null unless a setter was given
   * null.
   */
  public Triplet()
  { 
    mComposante = new Composante();
    mChamp = new Champ();
    mCompetence = new Competence();
    mTableauCompetences = new TableauCompetences();
  }
   
  public Vector getPresentationCourte()
  {
    return chpsVisibles;
  }
  
  public Champ getChamp()
  {
    return mChamp;
  }
  
  public void setChamp(Champ mChamp)
  {
    this.mChamp = mChamp;
  }
  
  public Competence getCompetence()
  {
    return mCompetence;
  }
  
  public void setCompetence(Competence mCompetence)
  {
    this.mCompetence = mCompetence;
  }
  
  public Composante getComposante()
  {
    return mComposante;
  }
  
  public void setComposante(Composante mComposante)
  {
    this.mComposante = mComposante;
  }
  
  public TableauCompetences getTableauCompetences()
  {
    return mTableauCompetences;
  }
  
  public void setTableauCompetences( TableauCompetences mTableauCompetences )
  {
    this.mTableauCompetences = mTableauCompetences;
  }
  
}
