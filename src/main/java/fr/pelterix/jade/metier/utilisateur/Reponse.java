/*
 * Records one pupil's answer code for one item within an evaluation; estRenseignee tells whether
 * the code differs from the not-filled marker.
 */
package fr.pelterix.jade.metier.utilisateur;

import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.referentiel.Item;

import java.util.Vector;

 public class Reponse
  implements
   PresentationCourte_I
  {

  private Item mItem;
  private String mCode;
  private Eleve mEleve;
  private Evaluation mEvaluation;

  public static final String
    REPONSE_NON_RENSEIGNEE = "*";

  /**
   * The short presentation lists the evaluation, item and pupil, but not the code.
   */
  private static final Vector chpsVisibles = new Vector();

  static
  {
    chpsVisibles.addElement("mEvaluation");
    chpsVisibles.addElement("mItem");
    chpsVisibles.addElement("mEleve");
  }

  /**
   * Each field starts non-null, the code as an empty string.
   */
  public Reponse()
  {
    mItem = new Item();
    mCode = new String();
    mEleve = new Eleve();
    mEvaluation = new Evaluation();
  }

  public Vector getPresentationCourte()
  {
    return chpsVisibles;
  }

  public Item getItem()
  {
    return mItem;
  }

  public void setItem(Item mItem)
  {
    this.mItem = mItem;
  }

  public Eleve getEleve()
  {
    return mEleve;
  }

  public void setEleve(Eleve mEleve)
  {
    this.mEleve = mEleve;
  }

  public String getCode()
  {
    return mCode;
  }

  public void setCode(String mCode)
  {
    this.mCode = mCode;
  }

  public Evaluation getEvaluation()
  {
    return mEvaluation;
  }

  public void setEvaluation(Evaluation mEvaluation)
  {
    this.mEvaluation = mEvaluation;
  }

  /**
   * True for any code other than "*": a new Reponse has an empty code and so counts as filled,
   * while a null code throws NullPointerException.
   */
  public boolean estRenseignee( )
  {
    boolean
      renseignee = ! getCode( ).equals( REPONSE_NON_RENSEIGNEE );

    return renseignee;
  }

  }
