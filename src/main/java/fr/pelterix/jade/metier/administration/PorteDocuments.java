package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.Agregat_I;
import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : PORTE DOCUMENTS.   */

public class PorteDocuments implements PresentationCourte_I, Agregat_I {

    private String mNom;
    /**    * Attributs pour les associations non navigables */

    /**    * Attribut (Lien pour persistance de  EVALUATION Type : N)       * cette liste d'attribut indique que la classe PORTE DOCUMENTS                    * refere aura la liste des obj pointes par ce lien  */
    public Evaluation mLienPourPersistanceEvaluation;

    /**    * Attribut (Rens l' d' ENSEMBLE D'ELEVES)  Type : GroupeEleves  Définition :         * Association de  cette relation n-m=1=/=1 la classe n-m-1 ORIGINE va                        * contenir un lien vers la classe target de l'association  classe passive                        * (ici GROUPE ELEVES)                        * marquer composé     * et ainsi on etable le chminement de navigation vers l'objet passif                        * persistant pour les objets de actifs de type univalent  */
    public GroupeEleves mGroupeEleves;
    /**    * Attribut (Rens (ens d' EVALUATION))  Type : Vector  Définition :     * Association de  cette relation N-M la classe n-m-1 ORIGINE va                    * contenir un vecteur de liens vers la classe target de l'association                    * classe passive (ici EVALUATION)                    * pas de marquage composé     * on casse le chemin de navigation vers l'objet passif contenu dans le                    * vecteur de lien puisque EVALUATION n'est pas marqué composé.                    * Ce vecteur sera pour persistance donc en interne !  */
    private Vector mEvaluation;

    private static final Vector chpsVisibles;
    static {
        chpsVisibles = new Vector();
        // The short presentation shows only the name.
        chpsVisibles.addElement("mNom");

    }

    public Vector getPresentationCourte() {
        return chpsVisibles;
    }



    /**
     * Starts with a blank GroupeEleves rather than null, and an empty evaluation list.
     */
    public PorteDocuments() {
        mNom=new String() ;
        mGroupeEleves = new GroupeEleves();
        mEvaluation = new Vector();
    }

    public String getNom() {
        return mNom;
    }

    public void setNom(String nom) {
        mNom = nom;
    }

    public GroupeEleves getGroupeEleves() {
        return mGroupeEleves;
    }

    public void setGroupeEleves(GroupeEleves groupeEleves) {
        this.mGroupeEleves = groupeEleves;
    }


    /**
     * Returns the internal Vector, so changes are seen by this object.
     */
    public Vector recupererEvaluations(){
        return mEvaluation;
    }


    /**
     * Replaces the list reference. A null here makes ajouterEvaluations fail.
     */
    public void definirEvaluations(Vector evaluations){
        mEvaluation=evaluations;
    }


    /**
     * Takes any Object. Nothing checks that it is an Evaluation.
     */
    public void ajouterEvaluations(Object evaluation){
        mEvaluation.addElement(evaluation);
    }


    /**
     * Only an Evaluation link maps to a list. Any other type gets a detached empty Vector.
     */
    public Vector  definirLiensNN(Object lienPourPersistance) {

        if (lienPourPersistance instanceof Evaluation) {
            return recupererEvaluations();
        }

        return new Vector();

    }




} // fin de la classe Porte Documents
