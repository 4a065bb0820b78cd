package fr.pelterix.jade.ihm.abstraction.formulaires;

import fr.pelterix.ihm.principe.Abstraction_A;
import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.DescripteurAttribut;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.EleveVariableNumerique;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Abstraction du formulaire 'EleveVariableNumerique'.
 */
public class AbsFormulaire extends Abstraction_A {

  // ****************************************************************************************************************************
  // les attributs de la classe
  // ****************************************************************************************************************************
  /**
   * Le vecteur contenant les descriptions des objets.
   */
  private Vector mDescriptionTotale;

  // ****************************************************************************************************************************
  // le constructeur de l'objet
  // ****************************************************************************************************************************
  /**
   * Constructeur du formulaire 'EleveVariableNumerique'.
   * On tient compte dans la description de l'exception de cet objet
   * neutre vis-à-vis de la persistance.
   *
   * @param aObjet objet métier reflétant le comportement du formulaire
   */
  public AbsFormulaire(Object aObjet) {
    mObjet = aObjet;
    mDescriptionTotale = Introspection.construireDescriptionTotale(mObjet, false);

    // cas où l'objet métier central est un objet EleveVariableNumerique
    // on va donc rajouter des attributs supplémentaires (nom et prénom de l'élève)
    // ainsi que modifier la combo box des élèves
    if (!(mObjet instanceof EleveVariableNumerique)) {
      return;
    }

    Hashtable table = (Hashtable) mDescriptionTotale.elementAt(1);
    table.put(
      new Cle(
        "fr.pelterix.jade.metier.administration.Eleve",
        "mEleve_mNom"),
      new DescripteurAttribut(
        14,
        String.class,
        "fr.pelterix.jade.metier.administration.Eleve"));
    table.put(
      new Cle("fr.pelterix.jade.metier.administration.Eleve", "mEleve_mPrenom"),
      new DescripteurAttribut(
        14,
        String.class,
        "fr.pelterix.jade.metier.administration.Eleve"));

    // construction du vecteur contenant les élèves qui seront affichés
    // dans la combo box (prise en compte du nom et du prénom ==> équivalent au
    // parcours d'une disposition en affichage Grille).
    Hashtable tab = (Hashtable) mDescriptionTotale.elementAt(2);
    Eleve eleve = new Eleve();
    Vector donnees =
      Persistance.donnerListeObjets(
        eleve,
        (Hashtable) Introspection.construireDescriptionTotale(eleve, false).elementAt(1));

    for (int index = 0; index < donnees.size(); index++) {
      Vector temp = new Vector(1);
      temp.addElement(donnees.elementAt(index));
      donnees.setElementAt(temp, index);
    }
    Cle clef = new Cle("fr.pelterix.jade.metier.administration.Eleve", "mEleve");
    ((Vector) tab.get(clef)).remove(1);
    ((Vector) tab.get(clef)).addElement(donnees);
  }

  // ****************************************************************************************************************************
  // les méthodes spécifiques de l'objet
  // ****************************************************************************************************************************
  /**
   * Retourne la description totale de l'objet dont l'interface et l'abstraction sont
   * décrites.
   */
  public Vector getDescriptionTotale() {
    return mDescriptionTotale;
  }

  /**
   * Retourne l'objet dont l'interface et l'abstraction sont décrites.
   */
  public Object getObjet() {
    return mObjet;
  }

} // fin de la classe AbsFormulaire
