package fr.pelterix.persistance.principe;

import java.sql.SQLException;

/**
 * Une exception de type SQLException dans le package fr.pelterix.persistance est
 * reliée à une opération qui agit sur la persistance des données et pourrait
 * concerner l'état de la connexion à la base de données.
 */
public class PersistanceException extends java.sql.SQLException {

  // --------------------------------------------------------------------------------------------
  // ******************************** ATTRIBUTS **********************************************
  // ---------------------------------------------------------------------------------------------

  /**
   * Une description détaillée de l'erreur
   */
  private String mDescriptionErreur;

  /**
   * False unless a caller sets it. The constructors are package-private, so only this package
   * creates these exceptions.
   */
  private boolean mBaseDeconnectee;

  // --------------------------------------------------------------------------------------------
  // ******************************** METHODES ***********************************************
  // ---------------------------------------------------------------------------------------------

  /**
   * Construit une nouvelle instance avec une description détaillée
   * 
   * @param message
   *          Une description détaillée de l'erreur
   */
  PersistanceException(String message) {
    // The no-arg SQLException constructor leaves getMessage(), the SQL state and the error code
    // empty, so the text is only available through getDescriptionErreur.
    super();
    mDescriptionErreur = message;
  }

  /**
   * Construit une nouvelle instance à partir d'une SQLException existante et
   * d'un message applicatif
   * 
   * @param message
   *          Un message applicatif relatif à l'erreur survenue
   * @param e
   *          une exception SQLException
   */
  PersistanceException(String message, SQLException e) {
    // Copies the state, code and message of the driver exception. getMessage() returns the
    // application message, and getDescriptionErreur returns the driver message.
    super(message, e.getSQLState(), e.getErrorCode());
    mDescriptionErreur = e.getMessage();
  }

  /**
   * Accesseur de la description détaillée de l'erreur.
   * 
   * @return Une description détaillée de l'erreur.
   */
  public String getDescriptionErreur() {
    return mDescriptionErreur;
  }

  /**
   * Mutateur spécifiant si ce problème implique une déconnexion
   * 
   * @param b
   *          true si la base de données est déconnectée, false dans le cas ordinaire
   */
  public void setBaseDeconnectee(boolean b) {
    mBaseDeconnectee = b;
  }

  /**
   * Accesseur spécifiant si ce problème implique une déconnexion
   * 
   * @return true si cette exception a déconnecté la base de données
   */
  public boolean isBaseDeconnectee() {
    return mBaseDeconnectee;
  }

}
