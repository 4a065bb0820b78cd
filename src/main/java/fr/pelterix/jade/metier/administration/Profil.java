package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : PROFIL.
 */

public class Profil implements PresentationCourte_I {

    private String mMotDePasse ;
    private String mIdentifiant ;

    /**    * Attributs pour les associations non navigables */

    /**    * Attribut (Lien pour persistance de  ENTITES Type : AE)       * cette liste d'attribut indique que la classe PROFIL refere l'objet      * en ayant le lien composé (c'est la même chose mais dans le sens inverse)  */
    private TypeDeProfil mTypeDeProfil;

    private static final Vector chpsVisibles;
    static {
        chpsVisibles = new Vector();
        // Only mIdentifiant is listed, so the short presentation never shows mMotDePasse.
        chpsVisibles.addElement("mIdentifiant");

    }

    public Vector getPresentationCourte() {
        return chpsVisibles;
    }



    /**
     * Every field starts non-null: both strings are empty and the profile type is blank.
     */
    public Profil() {
        mIdentifiant=new String() ;
        mMotDePasse = new String();
        mTypeDeProfil = new TypeDeProfil();
    }

    public String getIdentifiant() {
        return mIdentifiant;
    }

    public void setIdentifiant(String identifiant) {
        mIdentifiant = identifiant;
    }


    public String getMotDePasse() {
        return mMotDePasse ;
    }

    /**
     * The value is stored exactly as given.
     */
    public void setMotDePasse(String motDePasse) {
        mMotDePasse = motDePasse;
    }


    public TypeDeProfil getTypeDeProfil() {
       return mTypeDeProfil;
    }

    public void setTypeDeProfil(TypeDeProfil typeDeProfil) {
        this.mTypeDeProfil = typeDeProfil;
    }

}
