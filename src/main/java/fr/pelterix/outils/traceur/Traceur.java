package fr.pelterix.outils.traceur;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.outils.configuration.Configuration;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

/**
 * Le traceur a pour mission de tracer les evenements qui surviennent au
 * cours de l'execution de l'applet.  L'activation de la trace de chaque
 * type d'evenement est realisee par la configuration.
 */
public class Traceur {

  /*========================= CONSTANTES =========================*/

  private static final String CLE_NOM_LOG              = "NOM_LOG";
  private static final String CLE_SOURCE_TRACE         = "SOURCE_TRACE";

  private static final String CLE_TRACE_ERREUR         = "TRACE_ERREUR";
  private static final String CLE_TRACE_AVERTISSEMENT  = "TRACE_AVERTISSEMENT";
  private static final String CLE_TRACE_DEBUG          = "TRACE_DEBUG";

  private static final String TYPE_ERREUR         = "ERR";
  private static final String TYPE_AVERTISSEMENT  = "AVT";
  private static final String TYPE_DEBUG          = "DBG";
  private static final String TYPE_INFO           = "NFO";

  private static final String SEPARATEUR = Contexte.SEPARATEUR_FICHIER;

  /*========================= VARIABLES =========================*/

  private static Traceur mInstance;

  private static String mSourceTrace;
  private static boolean mTraceErreur;
  private static boolean mTraceAvertissement;
  private static boolean mTraceDebug;
  private static boolean mTraceInfo;

  private static PrintStream mCanalAffichage;
  private static String mFichierTraces;

  private static long mTopChrono;

  /*========================= CONSTRUCTEURS =========================*/

  private Traceur()
  {
    super();
  } /* Traceur() */


  /**
   * Defaults hold when the configuration is not OK: errors and info on, warnings and debug off.
   * mTraceInfo is never read from the configuration, so info messages are always written.
   */
  private static void initialiser()
  {
    mSourceTrace        = new String("");
    mTraceErreur        = true;
    mTraceAvertissement = false;
    mTraceDebug         = false;
    mTraceInfo          = true;

    if ( Configuration.getInstance().isConfigurationOK() )
    {
      // mInstance is already set by getInstance when this runs. A null from the configuration here
      // turns off the source filter in debugger.
      mSourceTrace        = Configuration.getInstance().getChaine(CLE_SOURCE_TRACE, mInstance);
      mTraceErreur        = Configuration.getInstance().getBooleen(CLE_TRACE_ERREUR, mInstance);
      mTraceAvertissement = Configuration.getInstance().getBooleen(CLE_TRACE_AVERTISSEMENT, mInstance);
      mTraceDebug         = Configuration.getInstance().getBooleen(CLE_TRACE_DEBUG, mInstance);
    } /* if */

    // Relies on mInstance being non-null, hence the assignment order in getInstance.
    mInstance.ouvrirCanalAffichage();

  } /* initialiser() */


  /*========================= METHODES PUBLIQUES =========================*/

  /**
   * Renvoie l'unique et seul traceur de la famille des composants.
   *
   * @return  Traceur unique et seul ;-)
   */
  public static Traceur getInstance()
  {
    if (mInstance == null)
    {
      // Must be assigned before initialiser, which dereferences mInstance to open the log channel.
      mInstance = new Traceur();
      initialiser();
    } /* if */

    return mInstance;
  } /* getInstance() */


  public String getFichierTraces()  {  return mFichierTraces;  }

  public void ouvrirCanalAffichage()
  {
    try
    {
      // The log path is the installation directory, a separator, then the NOM_LOG value. It is
      // opened in append mode, so traces from earlier runs are kept.
      mFichierTraces = new StringBuffer(Configuration.getInstance().
        getRepertoireInstallation()).append(SEPARATEUR).append(Configuration.getInstance().
        getChaine(CLE_NOM_LOG, mInstance)).toString();

      //creation du canal d'ecriture
      mCanalAffichage = new PrintStream(new FileOutputStream(mFichierTraces, true));
    }
    catch (IOException e)
    {
      // If the file cannot be opened, traces go to the console and getFichierTraces returns an
      // empty string.
      mFichierTraces  = "";
      mCanalAffichage = System.out;
    }
  } /* ouvrirCanalAffichage() */



  /**
   * Ferme le canal d'affichage courant du traceur.
   */
  public void fermerCanalAffichage()
  {
    // System.out is never closed; after closing, traces continue on the console.
    if (mCanalAffichage != System.out)
    {
      mCanalAffichage.close();
      mCanalAffichage = System.out;
    } /* if */
  } /* fermerCanalAffichage() */


  /**
   * Ecrit la pile de l'exception passee en parametre sur le canal d'affichage.
   *
   * @param ex  Exception detectees.
   */
  public void afficherPile(Throwable ex)
  {
    mCanalAffichage.println("----------------------------------------");
    ex.printStackTrace(mCanalAffichage);
    mCanalAffichage.println("----------------------------------------");

  } /* afficherPile() */


  /**
   * Enregistre le message d'erreur associe a un objet.
   *
   * @param message   Message a ecrire
   * @param objet   Objet correspondant au message.
   */
  public void enregistrerErreur(String message, Object objet)
  {
    // Always ends the JVM with status 0, even when error tracing is off, so callers never get
    // control back.
    if (mTraceErreur) ecrireMessage( construireMessage(TYPE_ERREUR, message, objet) );
    System.exit(0);

  } /* enregistrerErreur() */


  /**
   * Enregistre le message associe a un avertissement.
   *
   * @param message   Message a ecrire
   * @param objet   Objet correspondant au message.
   */
  public void enregistrerAvertissement(String message, Object objet)
  {
    if (mTraceAvertissement) ecrireMessage( construireMessage(TYPE_AVERTISSEMENT, message, objet) );

  } /* enregistrerAvertissement() */


  /**
   * Enregistre le message d'information associe a un objet.
   *
   * @param message   Message a ecrire
   * @param objet   Objet correspondant au message.
   */
  public void enregistrerInfo(String message, Object objet)
  {
    if (mTraceInfo) ecrireMessage( construireMessage(TYPE_INFO, message, objet) );

  } /* enregistrerInfo() */


  /**
   * Enregistre le message d'information sans objet associe.
   *
   * @param message   Message a ecrire
   */
  public void enregistrerInfo(String message)  {  enregistrerInfo(message, null);  }


  /**
   * Enregistre le message associe a un debuggage.
   *
   * @param message   Message a ecrire
   * @param objet   Objet correspondant au message.
   * @param source  Nom de la source du debuggage.
   */
  public void debugger(String message, Object objet, String source)
  {
    if (mTraceDebug)
    {
      // There is no source filter when mSourceTrace is null. Otherwise only sources equal to it
      // ignoring case pass, so "ie" lets "IE" through. A null source then throws
      // NullPointerException.
      if (mSourceTrace == null) ecrireMessage( construireMessage(TYPE_DEBUG, message, objet) );
      else
        if ( source.equalsIgnoreCase(mSourceTrace) )
          ecrireMessage( construireMessage(TYPE_DEBUG, message, objet) );
    } /* if */
  } /* debugger() */



  /**
   * Insere un attribut dans le fichier traces.
   *
   * @param valeur  valeur de l'attribut
   * @param type    type de l'objet auquel appartient l'attribut
   * @param source  source de la trace
   * @param label   nom de l'attribut
   */
  public void genererDefinition(String valeur, String type, String source, String label)
  {
    if (mTraceDebug)
    {
      if (mSourceTrace == null) ecrireMessage( construireDefinition(label, valeur, type) );
      else
        if ( source.equalsIgnoreCase(mSourceTrace) )
          ecrireMessage( construireDefinition(label, valeur, type) );
    } /* if */
  } /* genererDefinition() */


  /*========================= METHODES PRIVEES =========================*/

  private static String construireDefinition(String attribut, String valeur, String type)
  {
    String message;

    // Gives type.attribut = valeur, for example "Page.largeur = 12". genererDefinition passes its
    // label as attribut.
    message = new StringBuffer(type).append(".").append(attribut).toString();
    message = new StringBuffer(message).append(" = ").append(valeur).toString();
    return message;

  } /* construireDefinition() */


  private static String construireMessage(String type, String message, Object objet)
  {
    // Line format: date, type, class of objet, then the message. The class part is left out for a
    // null objet, e.g. "<date>, NFO: Impression".
    String libelle = new Date().toString();
    libelle = new StringBuffer(libelle).append(", ").append(type).toString();
    if (objet != null)
      libelle = new StringBuffer(libelle).append(", ").append(objet.getClass()).toString();
    libelle = new StringBuffer(libelle).append(": ").append(message).toString();

    return libelle;
  } /* construireMessage() */


  private static void ecrireMessage(String message)
  {
    mCanalAffichage.println(message);
  } /* ecrireMessage() */


  /**
   * Returns the time since the previous start and restarts the clock. mTopChrono starts at 0, so
   * the first call returns milliseconds since the epoch.
   */
  public long demarrerChrono()
  {
    final long maintenant = System.currentTimeMillis();
    final long duree = maintenant - mTopChrono;
    mTopChrono = System.currentTimeMillis();
    return duree;
  } /* demarrerChrono() */


  /**
   * Reads the elapsed time without restarting the clock.
   */
  public long getChrono()
  {
    return System.currentTimeMillis() - mTopChrono;
  } /* getChrono() */


  public long getChrono(String message)
  {
    final long maintenant = System.currentTimeMillis();
    final long duree = maintenant - mTopChrono;
    // The duration is appended straight after message, so "Chargement: " gives "Chargement: 250
    // ms". It is logged as info, which is always on.
    enregistrerInfo( new StringBuffer(message).append(duree).append(" ms").toString() );
    return duree;
  } /* getChrono() */


} /* Traceur() */
