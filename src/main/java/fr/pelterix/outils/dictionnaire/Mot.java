package fr.pelterix.outils.dictionnaire;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * Mot du dictionnaire qui permet de transformer un attribut d'une classe en une
 * chaine de caractre interprétable par l'utilisateur.
 * 
 */
public class Mot implements PresentationCourte_I {

   private String mTag = new String();
   private String mDomaine = new String();
   /**
    * Dictionnaire builds its query on the field name "mCritere", so renaming this field breaks
    * dictionary loading.
    */
   private String mCritere = new String();
   /**
    * Fields start as empty strings, not null.
    */
   private String mValeur = new String();

   /**
    * Creeation de la chaine de présentation
    */
   public Vector getPresentationCourte() {
      // A new Vector on each call; callers may change it without affecting other words.
      Vector chps = new Vector();
      chps.addElement("mTag");
      chps.addElement("mDomaine");
      return chps;
   }

   /**
    * @param pTag
    *           the mTag to set
    */
   public void setTag(String pTag) {
      mTag = pTag;

   }

   /**
    * @param pDomaine
    *           the mDomaine to set
    */
   public void setDomaine(String pDomaine) {
      mDomaine = pDomaine;

   }

   /**
    * @param pCritere
    *           the mCritere to set
    */
   public void setCritere(String pCritere) {
      mCritere = pCritere;

   }

   /**
    * @param pValeur
    *           the mValeur to set
    */
   public void setValeur(String pValeur) {
      mValeur = pValeur;

   }

   /**
    * @return the mTag
    */
   public String getTag() {
      return mTag;

   }

   /**
    * @return the mDomaine
    */
   public String getDomaine() {
      return mDomaine;

   }

   /**
    * @return the mCritere
    */
   public String getCritere() {
      return mCritere;

   }

   /**
    * @return the mValeur
    */
   public String getValeur() {
      return mValeur;

   }

}
