package fr.pelterix.persistance.principe;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * TableReference stocke la correspondance entre une table et un attribut
 * source et une table et un attribut utilisateur. <BR>
 */

public class TableReference implements PresentationCourte_I {

  // On définit les caractéristiques nécessaires
  private String mTableSource = new String();

  /**
   * The fields start as empty strings, so the getters return null only if a setter was given null.
   */
  private String mAttributSource = new String();

  private String mTableUtilisateur = new String();

  private String mAttributUtilisateur = new String();

  /**
   * Not a primary key unless setClePrimaire(true) is called.
   */
  private boolean mClePrimaire = false;

  /*
   * Renvoie les noms des attributs utilisés pour la présentation courte.
   */
  public Vector getPresentationCourte() {
    // These strings are the field names themselves, so they must follow any renaming of those two
    // fields.
    Vector aRetourner = new Vector();

    aRetourner.addElement("mTableUtilisateur");
    aRetourner.addElement("mAttributUtilisateur");

    return aRetourner;
  }

  public void setTableSource(String pTableSource) {
    mTableSource = pTableSource;
  }

  public void setAttributSource(String pAttributSource) {
    mAttributSource = pAttributSource;
  }

  public void setTableUtilisateur(String pTableUtilisateur) {
    mTableUtilisateur = pTableUtilisateur;
  }

  public void setAttributUtilisateur(String pAttributUtilisateur) {
    mAttributUtilisateur = pAttributUtilisateur;
  }

  public void setClePrimaire(boolean pClePrimaire) {
    mClePrimaire = pClePrimaire;
  }

  public String getTableSource() {
    return mTableSource;
  }

  public String getAttributSource() {
    return mAttributSource;
  }

  public String getTableUtilisateur() {
    return mTableUtilisateur;
  }

  public String getAttributUtilisateur() {
    return mAttributUtilisateur;
  }

  public boolean getClePrimaire() {
    return mClePrimaire;
  }
}
