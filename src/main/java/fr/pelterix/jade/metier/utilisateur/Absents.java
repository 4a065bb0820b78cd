/*
 * Describes a record of absent pupils for one evaluation and protocol, keyed by a name and a UAI,
 * with a pupil answer field. The static methods build a fresh Absents template, fill some fields
 * from their arguments, write the NE_PAS_UTILISER marker into the rest, and pass it to
 * Persistance.select or Persistance.supprimer. The supprimer overloads go from narrowest to
 * widest: one class, a group, a protocol, an evaluation, then no argument, with the marker taking
 * the place of each dropped argument.
 */
package fr.pelterix.jade.metier.utilisateur;

import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

 public class Absents implements PresentationCourte_I
{
  private String
    mNom,
    mReponseEleve;
  private UAI mUAI;
  private Evaluation mEvaluation;
  private Protocole mProtocole;

  /**
   * Field names for the short presentation; the same static Vector is returned to every caller.
   */
  private static final Vector chpsVisibles = new Vector();
  /**
   * Index of the element of Canonisation.DESCRIPTION_ABSENTS that is cast to the Hashtable passed
   * to Persistance.select.
   */
  private static final int DESCRIPTEUR_OBJET = 1;
  /**
   * Marker written into template fields that are not filled from a method argument.
   */
  private static final String NE_PAS_UTILISER = "nePasUtiliser";

  
  static
  {
    chpsVisibles.addElement("mNom");
    chpsVisibles.addElement("mUAI");
    chpsVisibles.addElement("mReponseEleve");
    chpsVisibles.addElement("mEvaluation");
    chpsVisibles.addElement("mProtocole");
  }

  /**
   * Each field starts as an empty string or a new default object, so templates built from it have
   * no null fields.
   */
  public Absents()
  {
    mNom = new String();
    mUAI = new UAI();
    mReponseEleve = new String();
    mEvaluation = new Evaluation();
    mProtocole = new Protocole();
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
  
  public UAI getUAI()
  {
    return mUAI;
  }
  
  public void setUAI(UAI mUAI)
  {
    this.mUAI = mUAI;
  }
  
  public String getReponseEleve()
  {
    return mReponseEleve;
  }
  
  public void setReponseEleve(String mReponseEleve)
  {
    this.mReponseEleve = mReponseEleve;
  }
  
  public Evaluation getEvaluation()
  {
    return mEvaluation;
  }
  
  public void setEvaluation(Evaluation mEvaluation)
  {
    this.mEvaluation = mEvaluation;
  }
  
  public Protocole getProtocole()
  {
    return mProtocole;
  }
  
  public void setProtocole(Protocole mProtocole)
  {
    this.mProtocole = mProtocole;
  }

  /**
   * The answer field always holds the marker. The name and UAI come from the arguments only when
   * nom is non-null and differs from the evaluation's name. For example, nom 6A with evaluation E1
   * keeps 6A and uai, while nom null or E1 puts the marker in the name and the UAI key and ignores
   * uai. evaluation must be non-null, because its name is read.
   */
  public static Vector recupererAbsents( String nom, UAI uai, Evaluation evaluation, Protocole protocole )
  {
    Vector
      listeElements;
    // elementAt throws when the vector has fewer than two elements, and the cast fails when that
    // element is not a Hashtable.
    Hashtable
      description = (Hashtable) Canonisation.DESCRIPTION_ABSENTS.elementAt( DESCRIPTEUR_OBJET );
    Absents
      preparationSelect = new Absents();
      
    preparationSelect.setReponseEleve( NE_PAS_UTILISER );
    
    if( nom != null && ! nom.equals( evaluation.getNom() ) )
    {
      preparationSelect.setUAI( uai );
      preparationSelect.setNom( nom );
    }
    else
    {
      preparationSelect.setNom( NE_PAS_UTILISER );
      UAI
        uaiVirtuel = new UAI();
      uaiVirtuel.setCleUAI( NE_PAS_UTILISER );
      preparationSelect.setUAI( uaiVirtuel );
    }
      
    preparationSelect.setEvaluation( evaluation );
    preparationSelect.setProtocole( protocole );
    
    listeElements = Persistance.select( preparationSelect, new Absents(), description, description );
    
    return listeElements;
  }

  /**
   * Deletes for one class: the name and UAI come from the class, and only the answer field carries
   * the marker.
   */
  public static void supprimer(Evaluation evaluation, Protocole protocole, Classe classe) throws PersistanceException
  {
    Absents
      preparationSuppression = new Absents();
    
    preparationSuppression.setNom( classe.getNom() );
    preparationSuppression.setUAI( classe.getUAI() );
    preparationSuppression.setEvaluation( evaluation );
    preparationSuppression.setProtocole( protocole );
    preparationSuppression.setReponseEleve( NE_PAS_UTILISER );

    Persistance.supprimer(preparationSuppression);
  }

  /**
   * Runs the class overload for each class of the group in turn, then deletes one more template
   * whose name is the evaluation's name and whose UAI is a fresh default one without the marker
   * key. A PersistanceException from any class stops the loop, and the final deletion does not
   * run.
   */
  public static void supprimer(Evaluation evaluation, Protocole protocole, GroupeEleves groupe) throws PersistanceException
  {
    Classe
      classe;
    Absents
      preparationSuppression;
    Vector
      classes = groupe.recupererClasse();
    Enumeration
      enumeration;
      
    enumeration = classes.elements();
    while( enumeration.hasMoreElements() )
    {
      classe = (Classe) enumeration.nextElement();
      Absents.supprimer( evaluation, protocole, classe );
    }
    
    preparationSuppression = new Absents();
    preparationSuppression.setNom( evaluation.getNom() );
    preparationSuppression.setUAI( new UAI() );
    preparationSuppression.setEvaluation( evaluation );
    preparationSuppression.setProtocole( protocole );
    preparationSuppression.setReponseEleve( NE_PAS_UTILISER );

    Persistance.supprimer(preparationSuppression);
  }

  /**
   * Drops the class: the name and the UAI key become the marker, so only the evaluation and
   * protocol come from the arguments.
   */
  public static void supprimer(Evaluation evaluation, Protocole protocole) throws PersistanceException
  {
    Absents
      preparationSuppression = new Absents();
    UAI
      uaiVirtuel = new UAI();
    
    uaiVirtuel.setCleUAI( NE_PAS_UTILISER );
    preparationSuppression.setNom( NE_PAS_UTILISER );
    preparationSuppression.setUAI( uaiVirtuel );
    preparationSuppression.setEvaluation( evaluation );
    preparationSuppression.setProtocole( protocole );
    preparationSuppression.setReponseEleve( NE_PAS_UTILISER );

    Persistance.supprimer(preparationSuppression);
    
  }
  
  /**
   * Also drops the protocol, which is replaced by a new Protocole whose name is the marker.
   */
  public static void supprimer(Evaluation evaluation) throws PersistanceException
  {
    Absents
      preparationSuppression = new Absents();
    UAI
      uaiVirtuel = new UAI();
    Protocole
      protocoleVirtuel = new Protocole();
    
    uaiVirtuel.setCleUAI( NE_PAS_UTILISER );
    protocoleVirtuel.setNom( NE_PAS_UTILISER );
    preparationSuppression.setNom( NE_PAS_UTILISER );
    preparationSuppression.setUAI( uaiVirtuel );
    preparationSuppression.setEvaluation( evaluation );
    preparationSuppression.setProtocole( protocoleVirtuel );
    preparationSuppression.setReponseEleve( NE_PAS_UTILISER );

    Persistance.supprimer(preparationSuppression);
    
  }

  /**
   * Drops every argument: the UAI key, the protocol name and the evaluation name all carry the
   * marker, as do the record's own name and answer.
   */
  public static void supprimer() throws PersistanceException
  {
    Absents
      preparationSuppression = new Absents();
    UAI
      uaiVirtuel = new UAI();
    Protocole
      protocoleVirtuel = new Protocole();
    Evaluation
      evaluationVirtuel = new Evaluation();
    
    uaiVirtuel.setCleUAI( NE_PAS_UTILISER );
    protocoleVirtuel.setNom( NE_PAS_UTILISER );
    evaluationVirtuel.setNom( NE_PAS_UTILISER );
    preparationSuppression.setNom( NE_PAS_UTILISER );
    preparationSuppression.setUAI( uaiVirtuel );
    preparationSuppression.setEvaluation( evaluationVirtuel );
    preparationSuppression.setProtocole( protocoleVirtuel );
    preparationSuppression.setReponseEleve( NE_PAS_UTILISER );

    Persistance.supprimer(preparationSuppression);
  }
    
}
