/*
 * Models a protocol named by mNom whose mEtat holds one of four strings, which combine two flags:
 * whether entry has started and whether the protocol is national. setEtat accepts only those four
 * values. basculerEtatNational and definirSaisieCommencee read the current state and write the new
 * one through setEtat, so each changes one flag and keeps the other. equals and hashCode depend on
 * the name alone. The protocol holds a competence table and a vector of sequences that callers may
 * replace or add to.
 */
package fr.pelterix.jade.metier.referentiel;

import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.metier.administration.Discipline;

import java.util.Vector;

public class Protocole implements PresentationCourte_I
{

  private String
    mNom,
    mEtat;
  private TableauCompetences mTableauCompetences;
  private Discipline mDiscipline;
  private String mFichierAcrobat;
  private Vector mSequences;
  
  public static final String SAISIE_COMMENCEE = "Saisie commencée";
  public static final String SAISIE_NON_COMMENCEE = "Saisie non commencée";
  public static final String NATIONAL_SAISIE_COMMENCEE =
    "National - Saisie commencée";
  public static final String NATIONAL_SAISIE_NON_COMMENCEE = "National - Saisie non commencée";
  
  
  /**
   * Field names for the short presentation; the one static Vector is returned to every caller of
   * getPresentationCourte, so a change to it shows for all instances.
   */
  private static final Vector chpsVisibles = new Vector();
  
  static
  {
    chpsVisibles.addElement("mNom");   
  }
  
  /**
   * New protocols start as SAISIE_NON_COMMENCEE, the only state in which isModificationPossible
   * returns true.
   */
  public Protocole()
  {
    mNom = new String();
    mEtat = SAISIE_NON_COMMENCEE;
    mTableauCompetences = new TableauCompetences();
    mSequences = new Vector();
    mDiscipline = new Discipline();
    mFichierAcrobat = new String();
  }
  
  /**
   * Copies the name and state; the competence table is the same object as the source's, not a
   * copy, and the sequence vector starts empty.
   */
  public Protocole( Protocole protocole )
  {
    mNom = protocole.getNom();
    mEtat = protocole.getEtat();
    mTableauCompetences = protocole.getTableauCompetences();
    mSequences = new Vector();
  }

  /**
   * Each of these four list methods returns a new empty Vector on every call.
   */
  public Vector listeItem()
  {
    return new Vector();
  }

  public Vector listeChamps()
  {
    return new Vector();
  }

  public Vector listeCompetences()
  {
    return new Vector();
  }

  public Vector listeComposantes()
  {
    return new Vector();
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
  
  public String getEtat()
  {
    return mEtat;
  }
  
  /**
   * Any value other than the four state constants is ignored and the current state is kept; a null
   * argument throws NullPointerException from equals.
   */
  public void setEtat(String mEtat)
  {
    if( mEtat.equals(SAISIE_NON_COMMENCEE) ||
        mEtat.equals(SAISIE_COMMENCEE) ||
        mEtat.equals(NATIONAL_SAISIE_NON_COMMENCEE) ||
        mEtat.equals(NATIONAL_SAISIE_COMMENCEE) )
        this.mEtat = mEtat;
  }
  
  public TableauCompetences getTableauCompetences()
  {
    return mTableauCompetences;
  }
  
  public void setTableauCompetences(TableauCompetences mTableauCompetences)
  {
    this.mTableauCompetences = mTableauCompetences;
  }
  
  public Discipline getDiscipline()
  {
    return mDiscipline;
  }
  
  public void setDiscipline(Discipline mDiscipline)
  {
    this.mDiscipline = mDiscipline;
  }
  
  public String getFichierAcrobat()
  {
    return mFichierAcrobat;
  }
  
  public void setFichierAcrobat(String mFichierAcrobat)
  {
    this.mFichierAcrobat = mFichierAcrobat;
  }
  
  public Vector recupererSequences()
  {
    return mSequences;
  }

  public void definirSequences(Vector mSequences)
  {
    this.mSequences = mSequences;
  }

  /**
   * Swaps the national flag and keeps the entry flag, so SAISIE_COMMENCEE becomes
   * NATIONAL_SAISIE_COMMENCEE and the reverse; calling it twice restores the starting state.
   */
  public void basculerEtatNational()
  {
    String etat = getEtat();
    
    if( etat.equals(SAISIE_NON_COMMENCEE) )
      setEtat( NATIONAL_SAISIE_NON_COMMENCEE );
    else
      if( etat.equals(SAISIE_COMMENCEE) )
        setEtat( NATIONAL_SAISIE_COMMENCEE );
      else
        if( etat.equals(NATIONAL_SAISIE_NON_COMMENCEE) )
          setEtat( SAISIE_NON_COMMENCEE );
        else
          if( etat.equals(NATIONAL_SAISIE_COMMENCEE) )
            setEtat( SAISIE_COMMENCEE );
  }

  /**
   * Only plain SAISIE_NON_COMMENCEE allows changes; a national protocol returns false even when
   * entry has not begun.
   */
  public boolean isModificationPossible()
  {
    return getEtat().equals( SAISIE_NON_COMMENCEE );
  }

  public boolean isSaisieCommencee()
  {
    if( ! getEtat().equals(SAISIE_COMMENCEE) &&
        ! getEtat().equals(NATIONAL_SAISIE_COMMENCEE) )
      return false;
    else
      return true;
  }
  
  public boolean isNational()
  {
    if( ! getEtat().equals(NATIONAL_SAISIE_NON_COMMENCEE) &&
        ! getEtat().equals(NATIONAL_SAISIE_COMMENCEE) )
      return false;
    else
      return true;
  }

  public void definirSaisieCommencee( boolean requete )
  {
    // etat is true when the current state is national; it picks which pair of states the request
    // maps to.
    boolean 
      etat = getEtat().equals( NATIONAL_SAISIE_COMMENCEE ) || getEtat().equals( NATIONAL_SAISIE_NON_COMMENCEE );
    
    // The four branches cover every combination: national with requete true gives
    // NATIONAL_SAISIE_COMMENCEE, non-national with false gives SAISIE_NON_COMMENCEE.
    if( etat == false && requete == false )
      setEtat( SAISIE_NON_COMMENCEE );
      else
        if( etat == false && requete == true )
          setEtat( SAISIE_COMMENCEE );
          else
            if( etat == true && requete == false )
              setEtat( NATIONAL_SAISIE_NON_COMMENCEE );
              else
                if( etat == true && requete == true )
                  setEtat( NATIONAL_SAISIE_COMMENCEE );
  }

  public void ajouterSequences(Object nouvelElement)
  {
    mSequences.addElement(nouvelElement);
  }

  /**
   * Two protocols are equal when their names are equal; a null own name makes the result false,
   * even when compared with itself.
   */
  public boolean equals( Object objet )
  {
    if( !(objet instanceof Protocole) || getNom()==null || ! getNom().equals(((Protocole) objet).getNom()) )
      return false;
    else
      return true;
  }

  /**
   * Uses only the name, matching equals, and gives 0 when the name is null.
   */
  public int hashCode()
  {
    int
      identite = 0;
    
    if( mNom != null )
      identite = mNom.hashCode();
      
    return identite;
  }

}
