package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : FORMULE (utilisee dans une operation de calcul).
 */

public class Formule implements PresentationCourte_I {

    private String mNom;
    private String mEquation;

    private static final Vector chpsVisibles ;
    static {
        chpsVisibles = new Vector();
        chpsVisibles.addElement("mNom");

    }
    public Vector getPresentationCourte() {
        return chpsVisibles ;
    }

    public Formule() {
       mNom= new String();
       mEquation= new String();
    }

    // début de méthode manuelle
   /**
    * Test si la formule ne contient aucune operation ou si cette operation est valide
    * @return boolean vrai si estSansFormule() est vrai, sinon le resultat de verifieFormule()
    */
   public boolean estValide()
   {
      if (estSansFormule())
         return true;
      return verifieFormule();
   }

	//TODO : méthode a verifier
   /**
    * Verification des operateurs de la formule, non implementee.
    * @return boolean toujours faux
    */
   private boolean verifieFormule()
   {
      return false;
   }


   /**
    * Test sur l'equation de la formule
    * @return boolean vrai des que l'equation est renseignee (non nulle)
    */
   public boolean estSansFormule()
   {
      if(mEquation != null || mEquation.length() > 0)
      {
         return true;
      }
      return false;
   }

// fin de méthode manuelle

  public String getNom() {
     return mNom;
  }

  public void setNom(String mNom) {
     this.mNom = mNom;
  }

   /**
    * Le champ equation : pourrait etre un autre objet analogue à chaîne mais avec une analyse logique des valeurs saisies.
    * @return une chaine
    */
   public String getEquation() {
     return mEquation;
  }

  public void setEquation(String mEquation) {
     this.mEquation = mEquation;
  }

  // contrôle d'intégrité :

   public int hashCode() {

      int hashValue ;
      if(mNom!=null)hashValue=mNom.hashCode() ;
      else hashValue=0 ;
      return hashValue ;
   }


   /**
    * Two formulas with the same name are equal even if their equations differ.
    */
   public boolean equals(Object objet) {

      if ((objet instanceof Formule)
           && ((this.getNom())!=null)
           && ((this.getNom()).equals(((Formule) objet).getNom())) )  return true ;

      return false;
    }


   public String toString()
   {
      // May return null when the name has been set to null.
      return mNom ;
   }

}
