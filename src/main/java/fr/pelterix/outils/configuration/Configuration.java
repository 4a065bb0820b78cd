package fr.pelterix.outils.configuration;

import fr.pelterix.jade.ihm.controle.principal.Contexte;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 *          Encapsulation de la gestion de propriétés contenues dans des fichiers.
 *          Chargement et accès aux propriétés, lecture de plusieurs sources de
 *          propriétés.
 * 
 *          Cette classe permet de facilement intégrer la gestion des paramètres
 *          d'initialisation de l'application (nominatifs de fichiers,
 *          param&ecirc;tres de configuration, tailles d'éléments graphique,
 *          paramètres liés au monde extérieur...).
 *          <p>
 *          Utilisation : chaque entrée du fichier de configuration (Properties :
 *          fichier ASCII...key=xx...) sera stockée dans une Properties associé à
 *          un package ou un groupe de packages (clef de la propriété
 *          (Nomclasse.nompropriété).
 *          <p>
 *          Le programme utilisera dans son initialisation les méthodes getChaine,
 *          getEntier (...) pour interroger les propriétés qui lui sont
 *          nécessaires. On se base sur la propriété système JADE_HOME
 *          (permettant de déterminer le chemin du répertoire principal) afin
 *          de charger le fichier de propriétés. Si elle n'est pas trouvée, on
 *          recherche dans le répertoire courant à partir de celui où a été
 *          lancé l'application.
 *          <p>
 *          Exemple : Fichier propriété standard : nom : jade_config.props,
 *          répertoire : config
 * 
 */
public class Configuration
{

   private static final String VRAI = "true";
   private static final String RACINE_INSTALLATION = "JADE_HOME";
   private static final String REP_INSTALL_DEFAUT = ".";
   private static final String FICHIER_PROPRIETES = "config/jade_config.props";
   private static final String VALEUR_CHAINE_PAR_DEFAUT = null;
   private static final String SEPARATEUR = Contexte.SEPARATEUR_FICHIER;
   private static final String CLE_FICHIER_CONFIGURATION = "FICHIER_CONFIGURATION";
   private static final String CLE_JADE = "Jade";
   private static final String DELIMITEURS = " ;,";
   private static Configuration mInstance;
   private static String mRepertoireInstallation;
   private static String mNomFichierProprietes;
   private static Properties mProprietes;
   private static boolean mFichierOK;

   public String getChaine(String pCle, String pNomClasse)
   {
      // Keys are "<class>.<key>"; a null class name gives "null.<key>".
      String cleComplete = new StringBuffer(String.valueOf(pNomClasse)).append(".").append(
            pCle).toString();
      return mProprietes.getProperty(cleComplete);
   }

   public String[] getListeChaines(String pCle, String pNomClasse)
   {
      StringTokenizer st = null;
      String[] tabValeur = (String[]) null;
      String valeur = getChaine(pCle, pNomClasse);
      if (valeur != null)
      {
         // Splits on space, ';' and ','; runs of delimiters give no empty tokens, e.g. "a, b;c"
         // gives {"a","b","c"}. Returns null when the key is absent.
         st = new StringTokenizer(valeur, DELIMITEURS);
         tabValeur = new String[st.countTokens()];
         for (int i = 0; i < tabValeur.length; i++)
         {
            tabValeur[i] = st.nextToken();
         }
         return tabValeur;
      } else
      {
         return tabValeur;
      }
   }

   public int getEntier(String pCle, String pNomClasse)
   {
      String chaine = getChaine(pCle, pNomClasse);
      // Throws NumberFormatException when the key is absent or the value is not an integer.
      return Integer.parseInt(chaine);
   }

   public boolean getBooleen(String pCle, String pNomClasse)
   {
      String valeur = getChaine(pCle, pNomClasse);
      // Only the exact, case-sensitive string "true" counts as true.
      if ((valeur != null) && valeur.equals(VRAI))
         return true;
      else
         return false;
   }

   /**
    * Recherche de la propriété en remontant la hiérarchie des classes de
    * l'instance.
    */
   public String getChaine(String pCle, Object pInstance)
   {
      Class classe;
      String valeur = null;
      // Walks from the concrete class up to Object using full class names, so an entry for a
      // subclass wins over one for its superclass.
      for (classe = pInstance.getClass(); classe != null; classe = classe
            .getSuperclass())
      {
         valeur = getChaine(pCle, classe.getName());
         if (valeur != null)
            break;
      }
      return valeur;
   }

   public int getEntier(String pCle, Object pInstance)
   {
      String valeur = getChaine(pCle, pInstance);
      return Integer.parseInt(valeur);
   }

   public boolean getBooleen(String pCle, Object pInstance)
   {
      String valeur = getChaine(pCle, pInstance);
      if ((valeur != null) && valeur.equals(VRAI))
         return true;
      else
         return false;
   }

   public String getRepertoireInstallation()
   {
      return mRepertoireInstallation;
   }

   public String getNomFichierPropriete()
   {
      return mNomFichierProprietes;
   }

   public void setNomFichierPropriete(String pNom)
   {
      mNomFichierProprietes = pNom;
   }

   public String getValeurChaineParDefaut()
   {
      return VALEUR_CHAINE_PAR_DEFAUT;
   }

   /**
    * Creation du singleton de l'objet
    * 
    * @return
    */
   public static Configuration getInstance()
   {
      // Lazy creation; initialiser reads the files once, on the first call only.
      if (mInstance == null)
      {
         mInstance = new Configuration();
         initialiser();
      }
      return mInstance;
   }

   /**
    * Construction du singleton (chemin par défaut du fichier de propriétés si
    * celui ci n'est pas spécifié par les arguments de la ligne de commande.
    */
   private Configuration()
   {
      mProprietes = new Properties();
      mRepertoireInstallation = System.getProperty(RACINE_INSTALLATION);
      if (mRepertoireInstallation == null)
      {
         mRepertoireInstallation = REP_INSTALL_DEFAUT;
      }
      // With JADE_HOME unset, the path is "." + separator + "config/jade_config.props".
      mNomFichierProprietes = new StringBuffer(mRepertoireInstallation)
            .append(SEPARATEUR).append(FICHIER_PROPRIETES).toString();
   }

   public boolean isConfigurationOK()
   {
      return mFichierOK;
   }

   /**
    * Lecture du fichier de propriétés et chargement des entrées.
    */
   private static void initialiser()
   {
      // Chargement du fichier de configuration
      BufferedInputStream pid;
      Properties prFichier;
      Enumeration cles;
      String cle;
      String nomFichierProprietesJade;
      mFichierOK = false;
      mProprietes = new Properties();
      prFichier = new Properties();
      try
      {
         System.out.println(new StringBuffer("Import de : ").append(
               mNomFichierProprietes).toString());
         // Chargement des paramètres propres à jade
         pid = new BufferedInputStream(new FileInputStream(
               mNomFichierProprietes));
         try
         {
            prFichier.load(pid);
         } finally
         {
            pid.close();
         }
         // Set as soon as the main file is read, before the optional secondary file is tried.
         mFichierOK = true;
         // chargement du fichier spécifique jade
         nomFichierProprietesJade = prFichier
               .getProperty(CLE_JADE + '.' + CLE_FICHIER_CONFIGURATION);
         if (nomFichierProprietesJade != null)
         {
            // The secondary file name is resolved against the installation directory, like the
            // main file.
            nomFichierProprietesJade = new StringBuffer(mRepertoireInstallation)
                  .append(SEPARATEUR).append(nomFichierProprietesJade)
                  .toString();
            System.out.println(new StringBuffer("Import de : ").append(
                  nomFichierProprietesJade).toString());
            try
            {
               pid = new BufferedInputStream(new FileInputStream(
                     nomFichierProprietesJade));
               try
               {
                  mProprietes.load(pid);
               } finally
               {
                  pid.close();
               }
            } catch (FileNotFoundException e)
            {
               System.err.println(new StringBuffer("*** Fichier de configuration ")
                     .append(nomFichierProprietesJade).append(" non trouvé.")
                     .toString());
            }
         }
         // chargement du fichier principal de configuration
         for (cles = prFichier.keys(); cles.hasMoreElements();)
         {
            cle = (String) cles.nextElement();
            // Main-file entries are copied last, so on a duplicate key they override the secondary
            // file. If the secondary file is missing, it is reported and the main-file entries
            // are still copied.
            mProprietes.put(cle, prFichier.get(cle));
         }

      } catch (FileNotFoundException e)
      {
         System.err.println(new StringBuffer("*** Fichier de configuration ")
               .append(mNomFichierProprietes).append(" non trouvé.")
               .toString());
      } catch (SecurityException e)
      {
         System.err.println(new StringBuffer("*** Fichier de configuration ")
               .append(mNomFichierProprietes).append(
                     " ou propriété système protégé en lecture.").toString());
         // A security error ends the process with status 0, a read error with status 1. A missing
         // main file is only reported, and leaves an empty property set.
         System.exit(0);
      } catch (IOException e)
      {
         System.err.println(new StringBuffer(
               "*** Erreur lors de la lecture du fichier de configuration ")
               .append(mNomFichierProprietes).toString());
         System.exit(1);
      }
   }
}
