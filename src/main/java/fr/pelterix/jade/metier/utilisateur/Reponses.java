package fr.pelterix.jade.metier.utilisateur;

import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Classe traduisant l'association des classes Eleve, Evaluation, Protocole.
 * Le fichier qu'elle représente contient tous les codes de réponses à un test
 * donné, pour un élève et un protocole donnés.
 */
public class Reponses implements PresentationCourte_I
{

   private static final int DESCRIPTEUR_OBJET = 1;
   private static final String NE_PAS_UTILISER = "nePasUtiliser";
   /**
    * Shared by all instances and returned as is by getPresentationCourte, so a caller that edits
    * the returned Vector changes it for every Reponses. The entries must match the field names
    * exactly.
    */
   private static final Vector chpsVisibles = new Vector();

   static
   {
      chpsVisibles.addElement("mEvaluation");
      chpsVisibles.addElement("mProtocole");
      chpsVisibles.addElement("mEleve");
   }
   private Protocole mProtocole;
   private Eleve mEleve;
   private String mCodes;
   private Evaluation mEvaluation;

   /**
    * Constructeur par défaut
    */
   public Reponses()
   {
      // Fields start as non-null empty objects. The other constructor stores its arguments as
      // given, nulls included.
      mProtocole = new Protocole();
      mEleve = new Eleve();
      mCodes = new String();
      mEvaluation = new Evaluation();
   }

   /**
    * Constructeur initialisant les valeurs des attributs.
    * 
    * @param pProtocole
    * @param pEleve
    * @param pCodes
    * @param pEvaluation
    */
   public Reponses(Protocole pProtocole, Eleve pEleve, String pCodes,
         Evaluation pEvaluation)
   {
      mProtocole = pProtocole;
      mEleve = pEleve;
      mCodes = pCodes;
      mEvaluation = pEvaluation;
   }

   /**
    * Implementation de l'interface PresentationCourte_I
    */
   public Vector getPresentationCourte()
   {
      return chpsVisibles;
   }

   /**
    * @return the mProtocole
    */
   public Protocole getProtocole()
   {
      return mProtocole;
   }

   /**
    * @param pProtocole
    *           the mProtocole to set
    */
   public void setProtocole(Protocole pProtocole)
   {
      mProtocole = pProtocole;
   }

   /**
    * @return the mEleve
    */
   public Eleve getEleve()
   {
      return mEleve;
   }

   /**
    * @param pEleve
    *           the mEleve to set
    */
   public void setEleve(Eleve pEleve)
   {
      mEleve = pEleve;
   }

   /**
    * @return the mCodes
    */
   public String getCodes()
   {
      return mCodes;
   }

   /**
    * @param pCodes
    *           the mCodes to set
    */
   public void setCodes(String pCodes)
   {
      mCodes = pCodes;
   }

   /**
    * @return the mEvaluation
    */
   public Evaluation getEvaluation()
   {
      return mEvaluation;
   }

   /**
    * @param pEvaluation
    *           the mEvaluation to set
    */
   public void setEvaluation(Evaluation pEvaluation)
   {
      mEvaluation = pEvaluation;
   }

   /**
    * Fonction de rapatriement des réponses d'un élève correspondants à une
    * évaluation (un test). A partir de l'évaluation présélectionnée (un test),
    * et de l'elève courant, on recupère les réponses qui leur correspondent.
    * 
    * @param pEvaluation
    * @param pEleve
    * @return
    */
   public static Vector recupererReponses(Evaluation pEvaluation, Eleve pEleve)
   {
      Hashtable descriptionReponses;
      Reponses reponseRemplie;
      Protocole protocole;
      // Index 1 selects the object description held in Canonisation.DESCRIPTION_REPONSES; the same
      // table is passed below both as the template's description and as the result's description.
      descriptionReponses = (Hashtable) Canonisation.DESCRIPTION_REPONSES
            .elementAt(DESCRIPTEUR_OBJET);
      reponseRemplie = new Reponses();
      protocole = new Protocole();
      // Only the student and the evaluation carry real values in this template. The protocol name
      // and the codes are filled with the NE_PAS_UTILISER marker instead.
      protocole.setNom(NE_PAS_UTILISER);
      reponseRemplie.setEleve(pEleve);
      reponseRemplie.setEvaluation(pEvaluation);
      reponseRemplie.setProtocole(protocole);
      reponseRemplie.setCodes(NE_PAS_UTILISER);
      // recherche des objets réponses correspondants
      return Persistance.select(reponseRemplie, new Reponses(),
            descriptionReponses, descriptionReponses);
   }

}
