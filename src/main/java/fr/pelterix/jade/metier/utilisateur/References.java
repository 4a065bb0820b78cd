/*
 * Describes a reference record for one evaluation and protocol, keyed by a name and a UAI, with a
 * filter, a cumulative string and a headcount. The static methods build a fresh References
 * template, fill some fields from their arguments, and pass it to Persistance.select or
 * Persistance.supprimer. In deletions the filter always holds the NE_PAS_UTILISER marker, and each
 * supprimer overload drops one more argument, from one class down to none, putting the marker
 * where the argument was.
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

 public class References implements PresentationCourte_I
{
  private String
    mNom,
    mFiltre;
  private UAI mUAI;
  private Evaluation mEvaluation;
  private Protocole mProtocole;
  private String mCumul;
  private int mEffectif;
  
  /**
   * Field names for the short presentation; mCumul and mEffectif are not listed. The same static
   * Vector is returned to every caller.
   */
  private static final Vector chpsVisibles = new Vector();
  /**
   * Index of the element of Canonisation.DESCRIPTION_REFERENCES that is cast to the Hashtable
   * passed to Persistance.select.
   */
  private static final int DESCRIPTEUR_OBJET = 1;
  /**
   * Marker written into template fields that are not filled from a method argument.
   */
  private static final String NE_PAS_UTILISER = "nePasUtiliser";  
  
  static   {
    chpsVisibles.addElement("mNom");
    chpsVisibles.addElement("mUAI");
    chpsVisibles.addElement("mEvaluation");
    chpsVisibles.addElement("mProtocole");
    chpsVisibles.addElement("mFiltre");
  }
  
  /**
   * Strings start empty, objects start as new defaults and the headcount starts at 0, so a
   * template has no null field until a setter passes one.
   */
  public References()  {
    mNom = new String( );
    mUAI = new UAI( );
    mEvaluation = new Evaluation( );
    mProtocole = new Protocole( );
    mFiltre = new String( );
    mCumul = new String( );
    mEffectif = 0;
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
  
  public String getFiltre()
  {
    return mFiltre;
  }
  
  public void setFiltre(String mFiltre)
  {
    this.mFiltre = mFiltre;
  }
  
  public String getCumul()
  {
    return mCumul;
  }
  
  public void setCumul(String mCumul)
  {
    this.mCumul = mCumul;
  }
  
  public int getEffectif()
  {
    return mEffectif;
  }
  
  public void setEffectif(int mEffectif)
  {
    this.mEffectif = mEffectif;
  }
  
  /**
   * Unlike the Absents lookup, every argument goes into the template unchanged and nothing is
   * swapped for the marker, so a null nom or filtre is stored as null.
   */
  public static Vector recupererReferences( String nom, UAI uai, Evaluation evaluation, Protocole protocole, String filtre )
  {
    Vector
      listeElements;
    References
      preparationSelect = new References( );
    // elementAt throws when the vector has fewer than two elements, and the cast fails when that
    // element is not a Hashtable.
    Hashtable
      description = (Hashtable) Canonisation.DESCRIPTION_REFERENCES.elementAt( DESCRIPTEUR_OBJET );

    preparationSelect.setNom( nom );
    preparationSelect.setUAI( uai );
    preparationSelect.setEvaluation( evaluation );
    preparationSelect.setProtocole( protocole );
    preparationSelect.setFiltre( filtre );

    listeElements = Persistance.select( preparationSelect, new References(), description, description );

    return listeElements;
  }
  

  /**
   * Deletes for one class: the name and UAI come from the class, and only the filter carries the
   * marker.
   */
  public static void supprimer(Evaluation evaluation, Protocole protocole, Classe classe) throws PersistanceException
  {
    References
      preparationSuppression = new References( );
    
    preparationSuppression.setNom( classe.getNom( ) );
    preparationSuppression.setUAI( classe.getUAI( ) );
    preparationSuppression.setEvaluation( evaluation );
    preparationSuppression.setProtocole( protocole );
    preparationSuppression.setFiltre( NE_PAS_UTILISER );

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
    References
      preparationSuppression;
    Vector
      classes = groupe.recupererClasse( );
    Enumeration
      enumeration;
      
    enumeration = classes.elements( );
    while( enumeration.hasMoreElements( ) )
    {
      classe = (Classe) enumeration.nextElement( );
      References.supprimer( evaluation, protocole, classe );
    }
    
    preparationSuppression = new References( );
    preparationSuppression.setNom( evaluation.getNom( ) );
    preparationSuppression.setUAI( new UAI( ) );
    preparationSuppression.setEvaluation( evaluation );
    preparationSuppression.setProtocole( protocole );
    preparationSuppression.setFiltre( NE_PAS_UTILISER );

    Persistance.supprimer(preparationSuppression);
  }

  /**
   * Drops the class: the name and the UAI key become the marker, so only the evaluation and
   * protocol come from the arguments.
   */
  public static void supprimer(Evaluation evaluation, Protocole protocole) throws PersistanceException
  {
    References
      preparationSuppression = new References( );
    UAI
      uaiVirtuel = new UAI( );
    
    uaiVirtuel.setCleUAI( NE_PAS_UTILISER );
    preparationSuppression.setNom( NE_PAS_UTILISER );
    preparationSuppression.setUAI( uaiVirtuel );
    preparationSuppression.setEvaluation( evaluation );
    preparationSuppression.setProtocole( protocole );
    preparationSuppression.setFiltre( NE_PAS_UTILISER );

    Persistance.supprimer(preparationSuppression);
    
  }
  
  /**
   * Also drops the protocol, which is replaced by a new Protocole whose name is the marker.
   */
  public static void supprimer(Evaluation evaluation) throws PersistanceException
  {
    References
      preparationSuppression = new References( );
    UAI
      uaiVirtuel = new UAI( );
    Protocole
      protocoleVirtuel = new Protocole( );
    
    uaiVirtuel.setCleUAI( NE_PAS_UTILISER );
    protocoleVirtuel.setNom( NE_PAS_UTILISER );
    preparationSuppression.setNom( NE_PAS_UTILISER );
    preparationSuppression.setUAI( uaiVirtuel );
    preparationSuppression.setEvaluation( evaluation );
    preparationSuppression.setProtocole( protocoleVirtuel );
    preparationSuppression.setFiltre( NE_PAS_UTILISER );

    Persistance.supprimer(preparationSuppression);
  }
  
  /**
   * Drops every argument: the UAI key, the protocol name and the evaluation name all carry the
   * marker, as do the record's own name and filter.
   */
  public static void supprimer() throws PersistanceException
  {
    References
      preparationSuppression = new References( );
    UAI
      uaiVirtuel = new UAI( );
    Protocole
      protocoleVirtuel = new Protocole( );
    Evaluation
      evaluationVirtuel = new Evaluation( );
    
    uaiVirtuel.setCleUAI( NE_PAS_UTILISER );
    protocoleVirtuel.setNom( NE_PAS_UTILISER );
    evaluationVirtuel.setNom( NE_PAS_UTILISER );
    preparationSuppression.setNom( NE_PAS_UTILISER );
    preparationSuppression.setUAI( uaiVirtuel );
    preparationSuppression.setEvaluation( evaluationVirtuel );
    preparationSuppression.setProtocole( protocoleVirtuel );
    preparationSuppression.setFiltre( NE_PAS_UTILISER );

    Persistance.supprimer(preparationSuppression);
  }
  
}
