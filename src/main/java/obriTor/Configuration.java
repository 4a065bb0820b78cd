package obriTor;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Cette Classe définit et rend accessible la configuration interne de jade Elle
 * permet la lecture du fichier des propriétés de base.
 * 
 * Cette classe Singleton fonctionne grâce à la connaissance de la variable
 * système "JADE_HOME" qui indique son propre répertoire d'installation.
 * 
 */
public class Configuration {

  /**
   * Nom symbolique de JADE_HOME
   */
  private static final String RACINE_INSTALLATION = "JADE_HOME";

  /**
   * Le chemin d'accès au fichier de configuration à partir du répertoire
   * d'installation est fixé
   */
  private static final String FICHIER_PROPRIETES = "config/jade_config.props";

  /**
   * Le repertoire par défaut si aucun n'a été déclaré comme variable système
   */
  private static final String REP_INSTALL_DEFAUT = ".";

  /**
   * Constante associé au séparateur de répertoire
   */
  private static final String SEPARATEUR = "/";

  /**
   * Constante associé au nom de la section dans le fichier de configuration
   */
  private static final String CLE_JADE = "Jade";

  /**
   * Constante associé au nom de du fichier de configuration secondaire
   */
  private static final String CLE_FICHIER_CONFIGURATION = "FICHIER_CONFIGURATION";

  /** unique instance de configuration */
  private static Configuration mInstance = null;

  /** La liste courante des propriétés de configuration */
  private Properties mProprietes;

  /**
   * Le chemin d'accès au repertoire d'installation Jade
   */
  private String mRepertoireInstallation;

  /**
   * Private so that getInstance is the only way to get an instance.
   */
  private Configuration() {
  }

  public static Configuration getInstance() {

    // Created on first call. getProprietes returns null until recupererConfiguration has run.
    if (mInstance == null) {
      mInstance = new Configuration();
    }
    return mInstance;
  }

  /**
   * Recherche les fichiers de configuration / Lit la description des fichiers
   * de configuration et met en place les paramètres de Jade
   * 
   * @throws FileNotFoundException
   *           si un fichier de configuration n'a pas été trouvé
   * @throws IOException
   *           si un fichier de configuration est invalide
   */
  public void recupererConfiguration() throws FileNotFoundException,
      IOException {
    // Each call starts again from empty properties, dropping values loaded earlier.
    mProprietes = new Properties();

    // pour retrouver le fichier de configuration de Jade
    mRepertoireInstallation = System.getProperty(RACINE_INSTALLATION);

    // Si le répertoire d'installation n'a pas été défini on prend le
    // répertoire courant par défaut
    if (mRepertoireInstallation == null) {
      mRepertoireInstallation = REP_INSTALL_DEFAUT;
    }

    // on compose le nom complet du fichier de configuration
    String fichier = mRepertoireInstallation + SEPARATEUR + FICHIER_PROPRIETES;

    // on recherche un éventuel fichier de configuration
    String cheminFichierSupp = null;

    // A missing main file throws FileNotFoundException to the caller.
    BufferedInputStream is = new BufferedInputStream(new FileInputStream(fichier));
    // On charge les propriétés de base
    try {
      mProprietes.load(is);
    } finally {
      is.close();
    }

    // On charge le fichier de propriété supplémentaire
    cheminFichierSupp = mProprietes.getProperty(CLE_JADE + "."
        + CLE_FICHIER_CONFIGURATION);

    // The key is "Jade.FICHIER_CONFIGURATION", and its value is a path relative to the
    // installation directory.
    if (cheminFichierSupp != null) {
      cheminFichierSupp = mRepertoireInstallation + SEPARATEUR
          + cheminFichierSupp;

      // On charge le fichier de propriété supplémentaire de l'utilisateur
      // (éventuellement)
      Properties proprietesSupp = new Properties();
      // If this file is missing, the exception propagates after the main properties have already
      // been loaded.
      BufferedInputStream isSupp = new BufferedInputStream(new FileInputStream(
          cheminFichierSupp));
      try {
        proprietesSupp.load(isSupp);
      } finally {
        isSupp.close();
      }

      // On place les nouvelles propriétés trouvées dans le premier fichier
      Enumeration enumeration = proprietesSupp.keys();
      String uneCle;
      while (enumeration.hasMoreElements()) {
        uneCle = (String) enumeration.nextElement();
        // A key in the secondary file replaces the same key from the main file.
        mProprietes.put(uneCle, proprietesSupp.get(uneCle));
      }
    }

  }

  /**
   * Accesseur
   * 
   * @return les propriétés de configuration
   */
  public Properties getProprietes() {
    return mProprietes;
  }

  /**
   * Accesseur pour le répertoire d'installation de Jade déclaré en variable
   * système
   * 
   * @return Le chemin d'accès au répertoire d'installation
   */
  public String getRepertoireInstallation() {
    return mRepertoireInstallation;
  }

  /**
   * Accesseur pour le séparateur de répertoire
   * 
   * @return le séparateur de répertoire
   */
  public String getSeparateur() {
    // Always "/", whatever the platform.
    return SEPARATEUR;
  }

}
