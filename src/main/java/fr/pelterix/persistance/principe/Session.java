package fr.pelterix.persistance.principe;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

/**
 * Session est une classe qui a l'initiative des échanges avec la base de
 * données, tout passe par ce biais.
 * 
 */
public class Session {

  /**
   * Constante associé au nom de la section dans le fichier de configuration
   */
  private static final String CLE_DB = "BD";

  /**
   * Constante associé au nom de du driver dans le fichier de configuration
   */
  private static final String CLE_DRIVER = "DRIVER";

  /**
   * message d'erreur lors de l'échec de la connection
   */
  private static final String EX_SESSION = "Impossible d'établir la connexion à la base";

  /**
   * titre de la fenêtre d'erreur lors de l'échec de la connection
   */
  private static final String TITRE_FENETRE_ERREUR = "Impossible de démarrer l'application";

  /**
   * la connexion avec la base de données
   */
  private static Connection mConnexion;

  /**
   * Static, so one flag is shared by all callers.
   */
  private static boolean mConnexionUnique;

  public Session() {
    // Constructing a Session resets the shared flag to true for everyone.
    mConnexionUnique = true;
  }

  /**
   * Alloue une connexion à la base de données spécifiée par les paramètres.
   * Connexion multiple autorisée
   * 
   * @param pURL
   *          String URL de base de données (définie par le pilote JDBC).
   * @param pLogin
   *          String nom d'utilisateur pour la connexion.
   * @param pPwd
   *          String password pour la connexion.
   */
  public static void ouvrirSession(String pURL, String pLogin, String pPwd) {
    // Opens with the unique flag set to false.
    ouvrirSession(pURL, pLogin, pPwd, false);

  }

  /**
   * Alloue une connexion à la base de données spécifiée par les paramètres.
   * 
   * @param pURL
   *          String URL de base de données (définie par le pilote JDBC).
   * @param pLogin
   *          String nom d'utilisateur pour la connexion.
   * @param pPwd
   *          String password pour la connexion.
   * @param pUnique
   *          boolean la connexion est-elle unique ?
   */
  public static void ouvrirSession(String pURL, String pLogin, String pPwd,
      boolean pUnique) {
    // on récupère le nom du driver
    String lNomDriver = Configuration.getInstance().getChaine(CLE_DRIVER, CLE_DB);

    // on spécifie si l'on pourra avoir plusieur connexions à bases de données
    // simultanées
    mConnexionUnique = pUnique;

    // on commence par charger le pilote
    try {
      // Loading the class lets the driver register with DriverManager. A failure is only logged,
      // and the connection is still attempted.
      Class.forName(lNomDriver);

    } catch (Exception e) {
      Traceur.getInstance().afficherPile(e);
      Traceur.getInstance().enregistrerErreur("Driver " + lNomDriver + " non trouve",
          new Object());

    }

    // on ouvre la connexion
    try {
      Traceur.getInstance().enregistrerAvertissement(
          "Tentative de connexion à : " + pURL, null);

      // Every call replaces the single static connection. The connection already held is not
      // closed here, and the unique flag is only recorded.
      mConnexion = DriverManager.getConnection(pURL, pLogin, pPwd);
      // With auto-commit off, nothing is stored until validerActions commits, and annulerActions
      // can undo it.
      mConnexion.setAutoCommit(false);

    } catch (SQLException e) {
      // A failure shows a dialog and is logged, but no exception reaches the caller. mConnexion
      // keeps its previous value, possibly null.
      Traceur.getInstance().afficherPile(e);
      JOptionPane.showMessageDialog(null, EX_SESSION, TITRE_FENETRE_ERREUR,
          JOptionPane.ERROR_MESSAGE);
      Traceur.getInstance().enregistrerErreur(EX_SESSION, new Object());

    }

    // Logged even after a failed connection.
    Traceur.getInstance().enregistrerInfo("Connexion établie ", mConnexion);

  }

  /**
   * Ferme une connexion à la base de données.
   */
  public static void fermer() {
    // The field is not reset after close, so getConnexion can then return a closed connection.
    if (mConnexion != null) {
      try {
        mConnexion.close();
      } catch (SQLException e) {
        Traceur.getInstance().enregistrerInfo(
            "Impossible de fermer la connexion à la base de données !!!", null);
        Traceur.getInstance().afficherPile(e);

      }
    }
  }

  /**
   * Execute une requête de mise à jour de la base de données
   */
  public static void executer(String pRequete) throws SQLException {

    // Needs an open session. Because auto-commit is off, the update still needs validerActions.
    Statement exec = mConnexion.createStatement();
    try {
      exec.executeUpdate(pRequete);
    } finally {
      exec.close();
    }
  }

  /**
   * renvoie si la session est unique ou non
   * 
   * @return boolean
   */
  public static boolean isConnexionUnique() {
    return mConnexionUnique;
  }

  public static Connection getConnexion() {
    return mConnexion;
  }

  /**
   * Valide les actions sur la base
   * 
   * @throws PersistanceException
   */
  public static void validerActions() throws PersistanceException {
    try {
      mConnexion.commit();
      // The base is marked modified only after a successful commit, and only when ending without
      // saving is not requested.
      if (!Contexte.isFinSansSauvegarde())
        Contexte.setBaseModifiee(true);

    } catch (SQLException e) {
      // The driver message is kept in getDescriptionErreur.
      throw new PersistanceException(EX_SESSION, e);
    }
  }

  /**
   * Annule les actions sur la base
   * 
   * @throws PersistanceException
   */
  public static void annulerActions() throws PersistanceException {
    try {
      mConnexion.rollback();

    } catch (SQLException e) {
      throw new PersistanceException(EX_SESSION, e);
    }
  }
}
