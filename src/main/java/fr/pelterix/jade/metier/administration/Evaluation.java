/*
 * Holds an evaluation's name, a national flag and two lists, one of pupil groups and one of
 * protocols, and shows only the name in the short presentation. Groups and protocols are added one
 * at a time with the ajouter methods, or the whole list is replaced with the definir methods.
 * definirLiensNN hands back the right list for a given sample link object. Equality, hashing and
 * the text form all depend on the name alone.
 */
package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.Agregat_I;
import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.metier.referentiel.Protocole;

import java.util.Vector;

/**
 *    * Nom : EVALUATION.
 */

public class Evaluation implements PresentationCourte_I, Agregat_I {

    private boolean mNational;
    private String mNom;
    /**    * Attributs pour les associations non navigables */
    /**    * Attribut (Lien pour persistance de  GROUPE ELEVES Type : N)  */
    private GroupeEleves mLienPourPersistanceGroupeEleves;
    private Protocole mLienPourPersistanceProtocole;

    private Vector mGroupesEleves;
    private Vector mProtocoles;

    /**
     * Shared by every instance and built once when the class loads; getPresentationCourte returns
     * this same Vector, so any caller that changes it changes it for all evaluations.
     */
    private static final Vector chpsVisibles;
    static {
        chpsVisibles = new Vector();
        chpsVisibles.addElement("mNom");

    }

    public Vector getPresentationCourte() {
        return chpsVisibles;
    }



    public Evaluation() {
        mNom=new String() ;
        mNational=false ;
        mProtocoles = new Vector();
        mGroupesEleves = new Vector();
    }

    /**
     * Copies only the name and the national flag; the new evaluation starts with its own empty
     * group and protocol lists.
     */
    public Evaluation(Evaluation evaluation) {
        mNom = evaluation.getNom();
        mNational = evaluation.getNational();
        mProtocoles = new Vector();
        mGroupesEleves = new Vector();
    }

    /**
     * Each call builds a new empty Vector, so results do not share state between calls.
     */
    public Vector getReponses(Eleve eleve) {
        return new Vector();
    }


    public Vector getElevesParticipants() {
        return new Vector();
    }


    public Vector getElevesParticipantsAvecReponseNonSaisie() {
        return new Vector();
    }


    public Vector getElevesParticipantsAvecToutesReponsesSaisies() {
        return new Vector();
    }


    public Vector getGroupesElevesParticipants() {
        return new Vector();
    }

   public Vector getDisciplines() {
       return new Vector() ;
   }

   public Vector getExercices() {
        return new Vector() ;
    }

    public Vector getChamps() {
        return new Vector() ;
    }

    public Vector getCompetences() {
        return new Vector() ;
    }

    public Vector getComposantes() {
        return new Vector() ;
    }

    public Vector getGroupesItems() {
        return new Vector() ;
    }


    public boolean getNational() {
        return mNational;
    }

    public void setNational(boolean mNational) {
        this.mNational = mNational;
    }

    public String getNom() {
        return mNom;
    }

    public void setNom(String mNom) {
        this.mNom = mNom;
    }


    public void ajouterGroupeEleves(GroupeEleves groupeEleves){
        mGroupesEleves.addElement(groupeEleves);
    }


    public void ajouterProtocoles(Protocole protocole){
        mProtocoles.addElement(protocole);
    }


    public Vector listerGroupesEleves(){
        return mGroupesEleves;
    }


    /**
     * Stores the caller's Vector itself as the list, so later ajouterGroupeEleves calls add into
     * that same Vector.
     */
    public void definirGroupesEleves(Vector groupesEleves){
        mGroupesEleves=groupesEleves;
    }


    public Vector listerProtocoles(){
        return mProtocoles;
    }


    public void definirProtocoles(Vector protocoles){
        mProtocoles=protocoles;
    }


    /**
     * Chooses the list by the runtime type of the argument: a GroupeEleves gives the group list, a
     * Protocole gives the protocol list, and any other object or null gives a new empty Vector.
     */
    public Vector definirLiensNN(Object lienPourPersistance) {
        if (lienPourPersistance instanceof GroupeEleves) {
            return listerGroupesEleves();
        }
        else if (lienPourPersistance instanceof Protocole) {
            return listerProtocoles();
        }
        else {
            return new Vector();
        }

    }



    /**
     * Uses only the name, the same field equals compares, so equal evaluations hash alike; a null
     * name hashes to 0.
     */
    public int hashCode() {

        int hashValue;
        if (mNom != null) {
            hashValue = mNom.hashCode();
        }
        else {
            hashValue = 0;
        }

        return hashValue;

    }


    /**
     * An evaluation whose name is null never equals anything, not even itself; otherwise only the
     * names are compared and the national flag and lists are ignored.
     */
    public boolean equals(Object objet) {

        if ((objet instanceof Evaluation) && (this.getNom() != null)
                && (this.getNom().equals(((Evaluation) objet).getNom()))) {
            return true;
        }

        return false;
    }


    public String toString() {
        return mNom;
    }


}
