package fr.pelterix.jade;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.metier.administration.Profil;
import fr.pelterix.jade.metier.administration.TypeDeProfil;
import fr.pelterix.jade.metier.utilisateur.Absents;
import fr.pelterix.jade.metier.utilisateur.References;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.gestionnaireFichier.FiltreFichier;
import fr.pelterix.outils.gestionnaireFichier.GestionnaireFichier;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Saves the HSQLDB database into a single-entry zip with the .sav extension, and restores it by
 * replacing the script files of the local base.
 */
public class SauvegardeBaseDonnees
{
	//######################################### Paramétrage de la sauvegarde ####################################
	/** cle associee au nom du repertoire choisi comme repertoire de sauvegarde par defaut dans le fichier de parametres */
  private static final String CLE_REPERTOIRE_SAUVEGARDE = "SAUVEGARDE";

	/** extension du fichier de sauvegarde */
	private static final String EXTENSION_JAD = ".sav";

	/** description du type de fichier de sauvegarde, affichee dans le filtre du choix de fichier */
	private static final String FICHIER_JAD = "Fichier SAV";

	/** extension du fichier contenant le script de recreation de la base de donnees */
  private static final String EXTENSION_SCRIPT = ".script";

  /** extension du fichier contenant les donnees de la base de donnees */
  private static final String EXTENSION_DATA = ".data";

  /** extension des fichiers sauve lors d'une restauration de base de donnees pour etre capables de recuperer l'ancienne base de donnees
   *   au cas ou la restauration a echoue */
  private static final String EXTENSION_SAVE = ".save";

  /** extension du fichier contenant les proprietes de la base de donnees */
  private static final String EXTENSION_PROPERTIES = ".properties";

	/** titre de la sauvegarde */
	private static final String SAUVER = "Sauvegarder";

	/** titre de la restauration */
	private static final String RESTAURER = "Restaurer";

	/** prefixe du nom des fichiers de sauvegarde */
    private static final String JADE_BD_SAVE = "jade_bd";

	/** repertoire sauvegarde de l'application quand HsqlBd serveur */
    private static final String REPERTOIRE_SAUVEGARDE_SERVEUR = "./Ressources/Sauvegardes/";
	//######################################### Paramétrage de HSQLDB ####################################

	// nom de la base de donnees dans le fichier de parametres
	private static final String CLE_NOM_BASE = "NOM";

	/**
	 * Section under which the NOM key holds the database name.
	 */
	private static final String CLE_BD = "BD";

	/** Separateur de nom de fichier */
	private static final String SEPARATEUR = Contexte.SEPARATEUR_FICHIER;

	/** chaine d'identification de la base en local */
	private static final String BASE_LOCALE = "local:";

	/** message d'erreur standard */
	private static final String ERR_MODE_CLIENT_SERVEUR = "La restauration en mode client/serveur\n n'est pas gérée !";

	/** message d'erreur quand il n'est pas possible de recreer le profil de l'ancienne base */
	private static final String ERR_CREER_ANCIEN_PROFIL = "Impossible de recréer l'ancien profil\n dans la base importée !";	

	/** message d'erreur si le nom de fichier existe */
	private static final String ERR_FICHIER_EXISTANT = "Attention, vous ne pouvez pas écraser un fichier existant.\nChoisissez un nouveau nom de fichier.";

	/**
	 * Computed once per call to sauver(), format yyMMddHHmmss (12 digits), so every file name
	 * built during one save shares the same timestamp, e.g. jade_bd + 12 digits + .sav.
	 */
	private static String date;   

	/** Message d'erreur */
	private static String mMessageErreur = new String();

	/** booleen pour savoir si le fichier choisi par l'utilisateur existe */
	private static boolean mFileExist = false;

	/** Ou va se placer le filechooser si le fichier choisi existe déjà */
	private static String mRepertoireChoisi = "";


	/**
	 * Filled lazily by the methods below; its name is the section under which the SAUVEGARDE key
	 * is read.
	 */
	static Class classeSauvegarde;




	/**
	 * Affiche un filechooser pour choisir le fichier de sauvegarde
	 *
	 * @return le fichier de sauvegarde
	 */
	private final static File choisirFichier(int aProposForRestauration, String aTexteBouton)
	{
		Configuration configuration = Configuration.getInstance();

		// Récupération du répertoire par défaut
		Class classe = classeSauvegarde;
		if (classe == null)
		{
			try
			{
				// ClassNotFoundException is rethrown as an Error so callers need not declare it.
				classe = Class.forName("fr.pelterix.jade.SauvegardeBaseDonnees");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			classeSauvegarde = classe;
		}
		String repertoire = configuration.getChaine(CLE_REPERTOIRE_SAUVEGARDE, classe.getName());

		// Préparation à l'ouverture de la boite de choix de fichier
		FiltreFichier filtreFichier = new FiltreFichier(EXTENSION_JAD, FICHIER_JAD);
		JFrame fenetre = Contexte.getFenetreApplication();
		JFileChooser choixFichier = new JFileChooser();
		GestionnaireFichier.definirChemin(choixFichier, repertoire);
		// Set only when a save targeted an existing file; used for one dialog, then cleared, so
		// only the next chooser reopens in that directory.
		if (!"".equals(mRepertoireChoisi))
		{	
			choixFichier.setCurrentDirectory(new File(mRepertoireChoisi)); 
		    mRepertoireChoisi = "";
		}
		choixFichier.addChoosableFileFilter(filtreFichier);
		choixFichier.setDialogTitle(aTexteBouton + " - Choix du fichier");

		// Ouverture de la boite de dialogue
		int choix = choixFichier.showDialog(fenetre, aTexteBouton);
		// Si l'utilisateur n'a pas cliqué sur Ouvrir,

		if (choix != JFileChooser.APPROVE_OPTION)
			// On renvoie null et l'utilisateur quitte la méthode
			return null;
		else
		{
			// récupération du fichier sélectionné
			File fichierSelectionne = choixFichier.getSelectedFile();

			// Si l'extension du nom de fichier n'est pas acceptee,
			String nomFichier = fichierSelectionne.getAbsolutePath();
			// The extension check ignores case: "base.SAV" is kept and "base" becomes "base.sav".
			if (!nomFichier.toUpperCase().endsWith(EXTENSION_JAD.toUpperCase()))
			{
				// ajout d'EXTENSION_JAD au nom du fichier
				nomFichier += EXTENSION_JAD;
				fichierSelectionne = new File(nomFichier);
			}

			// le fichier est renvoye pour sauvegarder la base de donnees
			return fichierSelectionne;
		}
	}


	/**
	 * The first BASE_LOCALE.length() characters of NOM are dropped without checking that they are
	 * "local:"; a shorter name throws StringIndexOutOfBoundsException. With install dir "/app",
	 * NOM "local:db/jade" and "/" as separator, this gives "/app/db/jade", or "/app/db/" when
	 * aAvecSeparateur is true.
	 */
	private static String getRepertoireBase(boolean aAvecSeparateur)
	{
		// nom de la base de donnees courante
		String nomBase = Configuration.getInstance().getChaine(CLE_NOM_BASE, CLE_BD);
		// Epuration du nom de la base (suppression de BASE_LOCALE) pour en faire le nom du repertoire

		/** repertoire d'installation de l'application */
		String repertoireInstallation = Configuration.getInstance().getRepertoireInstallation();

		/** chemin des fichiers de la base du profil de l'utilisateur, sans extension */
		String repertoire = repertoireInstallation + SEPARATEUR + nomBase.substring( BASE_LOCALE.length() );

		// si le répertoire contenant la base est attendu, avec le séparateur en fin de nom,
		if (aAvecSeparateur)
		{
			// calcul de la position du dernier separateur
			int lastIndexSeparateur = repertoire.lastIndexOf(SEPARATEUR);

			// suppression du nom de la base en fin de chemin
			if (lastIndexSeparateur >= 0)
				repertoire = repertoire.substring( 0, lastIndexSeparateur );

			// ajout du séparateur en fin de nom de répertoire
			repertoire += SEPARATEUR;
		}

		return repertoire;
	}


	/**
	 * Any existing file is removed first so the SCRIPT command writes a new file.
	 */
	private final static File copierBase(String aNomFichier)
	throws SQLException
		{
		File fichier = new File(aNomFichier);
		if (fichier.exists())
			fichier.delete();

		Statement statement = Session.getConnexion().createStatement();
		try
		{
			statement.execute("SCRIPT '" + aNomFichier + "'");
		}
		finally
		{
			statement.close();
		}
		return fichier;
	}


	/**
	 * Ajouter le fichier a l'archive courante
	 */
	private static void ajouterFichier(ZipOutputStream zipStream, File fEntree)
	throws IOException
	{
		// lecture du fichier, qui est charge entierement
		byte[] buffer = new byte[(int) fEntree.length()];
		FileInputStream fileStream = new FileInputStream(fEntree);
		try
		{
			fileStream.read(buffer);
		}
		finally
		{
			fileStream.close();
		}
		// The entry is named by the simple file name, with no directory, which is the form
		// extraireBase accepts.
		zipStream.putNextEntry(new ZipEntry(fEntree.getName()));
		zipStream.write(buffer);
		zipStream.closeEntry();
	}


	private static void creerArchive(File aFichierDestination, File aFichierSource)
	throws IOException
		{
		File fichierTemporaire=null;
		try
		{
			// creation du fichier zip
			ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(aFichierDestination));
			try
			{
				ajouterFichier(zipStream, aFichierSource);
			}
			finally
			{
				zipStream.close();
			}
		}
		finally
		{
			if (fichierTemporaire != null)
			{
				Traceur.getInstance().fermerCanalAffichage();
				fichierTemporaire.delete();
				Traceur.getInstance().ouvrirCanalAffichage();
			}
		}
	}


	/**
	 * Copies at most aTaille bytes: each read asks only for the bytes still missing, and the loop
	 * stops when a read returns no bytes or the total reaches aTaille.
	 */
	private static final File extraireFichier(InputStream aInputStream, String aDestinationNomFichier, int aTaille)
	throws IOException
		{
		File fichier = new File(aDestinationNomFichier);
		FileOutputStream streamDestination = new FileOutputStream(fichier);
		try
		{
		byte[] buffer = new byte[aTaille];
		int nombreOctetsLus = 0;
		int nombreOctetsEcrits;
		// on se rappelle que le nombre d'octets ecrits sera inferieur ou egal a la taille du fichier du stream
		do
		{
			// on remplit le buffer avec aTaille-nombreOctetsLus octets, qui seront de preference tous lus du stream
			nombreOctetsEcrits = aInputStream.read(buffer, 0, aTaille - nombreOctetsLus);
			// on ecrit dans le stream destination les octets lus
			streamDestination.write(buffer, 0, nombreOctetsEcrits);
			nombreOctetsLus = nombreOctetsLus + nombreOctetsEcrits;
		}
		while ((nombreOctetsEcrits > 0) && (nombreOctetsLus < aTaille));
		}
		finally
		{
			streamDestination.close();
		}
		return fichier;
	}


	private static final File extraireBase(File aFichierSource, String aDestinationNomFichier)
	throws IOException
		{
		ZipFile zipFile = new ZipFile(aFichierSource);

		File fichier = null;
		try
		{
			for(Enumeration entries = zipFile.entries(); entries.hasMoreElements();)
			{
				// parcours des entrees du fichier zip (a priori elle n'en contient qu'une)
				ZipEntry entree = (ZipEntry) entries.nextElement();

				// analyse de la validite de l'entree (nom simple, sans chemin de repertoire)
				if (entree.getName().startsWith(JADE_BD_SAVE) && entree.getName().endsWith(EXTENSION_SAVE)
						&& entree.getName().equals(new File(entree.getName()).getName()))
				{
					fichier = extraireFichier(zipFile.getInputStream(entree),
							aDestinationNomFichier + SEPARATEUR + entree.getName(), (int) entree.getSize());
					break;
				}
			}
		}
		finally
		{
			// fermeture de lecture du fichier
			zipFile.close();
		}
		return fichier;
	}


	/**
	 * The target is removed first when asked, since File.renameTo may fail if it exists; the
	 * result of renameTo is not checked, so a missing source leaves everything unchanged.
	 */
	private static void renommerFichier(String ancienNomFichier, String nouveauNomFichier, boolean detruireSiExiste)
	{
		File fichier = new File(ancienNomFichier);
		File nouveauFichier = new File(nouveauNomFichier);
		if (detruireSiExiste)
		{
			if (nouveauFichier.exists() == true)
				nouveauFichier.delete();
		}
		fichier.renameTo(nouveauFichier);
	}


	/**
	 * Returns the first selected profile whose identifier equals nomProfil exactly, compared
	 * case-sensitively, or null.
	 */
	private static Profil trouverProfil(String nomProfil)
	{
		Profil profilCherche=new Profil();
		profilCherche.setIdentifiant(nomProfil);
		profilCherche.setMotDePasse("nePasUtiliser");
		TypeDeProfil typeDeProfilCherche=new TypeDeProfil();
		typeDeProfilCherche.setNom("nePasUtiliser");
		profilCherche.setTypeDeProfil(typeDeProfilCherche);
		
		Profil profil;
		Profil profilTrouve=null;
		for (Enumeration enumer=Persistance.selectionner(profilCherche).elements(); enumer.hasMoreElements();)
		{
			profil=(Profil)enumer.nextElement();
			if (profil.getIdentifiant().equals(nomProfil))
			{
				profilTrouve=profil;
				break;
			}
		}
	
		return profilTrouve;
	}


	/**
	 * sauver dans un fichier la base de donnees de l'utilisateur
	 * par defaut, dans le repertoire de sauvegarde
	 * 
	 * @throws IOException si le fichier de sauvegarde n'a pu etre cree
	 * @throws SQLException si la sauvegarde du script de la base a échoué
	 * @return true si la sauvegarde a été effectuée, false sinon
	 */
	public final static boolean sauver()
	throws IOException, SQLException
		{
		// The error message is reset so that getMessageErreur reflects only this save.
		mMessageErreur = "";
		mFileExist = false;
		date = new SimpleDateFormat("yyMMddHHmmss", Locale.FRANCE).format(new Date(System.currentTimeMillis()));
		if (Session.isConnexionUnique())
			return sauverPourConnectionUnique(true);
		else
			return sauverPourClientServeur();
	}



	/**
	 * restaurer la base de donnees de l'utilisateur a partir d'un fichier
	 * 
	 * @throws IOException si le fichier de sauvegarde n'a pu etre modifie
	 	 */
	public final static boolean restaurer()
	throws IOException
	{
		mMessageErreur = "";
		boolean etatRestauration=true;

		// Restoring is handled only with a single connection; otherwise false is returned with
		// ERR_MODE_CLIENT_SERVEUR.
		if ( !Session.isConnexionUnique() )
		{
			// en mode serveur
			mMessageErreur = ERR_MODE_CLIENT_SERVEUR;
			return false;
		}
		else
		{
			// en mode standard on commence par choisir le fichier a lire
			File fichierSelectionne = choisirFichier(0, RESTAURER);

			// si l'utilisateur a annulé,
			if ( fichierSelectionne == null )
				return false;
			else if (fichierSelectionne.exists()==false)
				return false;
			else
			{
				if ( !confirmerRestauration() )
					// /!\ ATTENTION : l'utilisateur a decide d'arreter la restauration
					return false;
				else
				{
					/** fichier temporaire venant du fichier zip qui n'est autre que la nouvelle base de donnees a charger */
					File fichierBase = extraireBase( fichierSelectionne, Configuration.getInstance().getRepertoireInstallation());

					// Thrown before Session.fermer(), so the current base and its files are still
					// untouched.
					if (fichierBase == null)
					{
						// si le fichier temporaire n'est pas cree
						// impossible d'importer la base de donnees -> arret de la restauration :

						// on genere une exception
						throw new IOException("Restauration de base de données annulée : "
								+ "aucune entrée valide n'a été trouvée dans le "
								+ "fichier de sauvegarde " + fichierSelectionne);
					}
					else
					{
						// on ferme la base de donnee donc on peut deplacer les fichiers associes
						Session.fermer();

						// chemin des fichiers de la base de donnees
						String repertoireEcritureBase = getRepertoireBase(false);

						// sauvegarde de l'ancienne base avant import, dans des fichiers .save
						String ancienNomFichier=repertoireEcritureBase+EXTENSION_SCRIPT;
						// This runs only after Session.fermer(), so the files are no longer open;
						// the old .script and .data are kept as .save copies for the rollback
						// below.
						String nouveauNomFichier=repertoireEcritureBase+EXTENSION_SCRIPT+EXTENSION_SAVE;
						renommerFichier(ancienNomFichier, nouveauNomFichier, true);

						ancienNomFichier=repertoireEcritureBase+EXTENSION_DATA;
						nouveauNomFichier=repertoireEcritureBase+EXTENSION_DATA+EXTENSION_SAVE;
						renommerFichier(ancienNomFichier, nouveauNomFichier, true);

						// suppression du fichier de proprietes de l'ancienne base
						File fichier = new File(repertoireEcritureBase + EXTENSION_PROPERTIES);
						// The archive holds only a script and the old .data has been renamed away,
						// so on reopening, the base is rebuilt from the restored script alone.
						fichier.delete();

						// restauration du contenu de la base de donnees avec le fichier temporaire
						fichierBase.renameTo(new File(repertoireEcritureBase + EXTENSION_SCRIPT));
	
						// ouverture de la session au retour, recherche du nom du profil de l'utilisateur courant
						Jade.ouvrirSession();
						// The current profile and its identifier are captured before
						// Contexte.lire(), so they can be matched, or reinserted, in the base now
						// in use.
						Profil profil = Contexte.getProfil();
						String nomProfil=profil.getIdentifiant();

						// on charge les preferences de l'utilisateur dans le contexte
						Contexte.lire();		

						// on vérifie si la version de la nouvelle base est valide par rapport à celle de JADE
						if ( !Contexte.versionBaseValide() )
						{
							// si non, on remet l'ancienne base de donnees de l'utilisateur
							Session.fermer();
							// Rollback: the .save copies overwrite the files produced by the
							// failed reopen, which is why detruireSiExiste is true;
							// etatRestauration stays true here, so the failure is visible only
							// through getMessageErreur.
							ancienNomFichier=repertoireEcritureBase + EXTENSION_SCRIPT + EXTENSION_SAVE;
							nouveauNomFichier=repertoireEcritureBase + EXTENSION_SCRIPT;
							renommerFichier(ancienNomFichier, nouveauNomFichier, true);
							ancienNomFichier=repertoireEcritureBase + EXTENSION_DATA + EXTENSION_SAVE;
							nouveauNomFichier=repertoireEcritureBase + EXTENSION_DATA;
							renommerFichier(ancienNomFichier, nouveauNomFichier, true);
							Jade.ouvrirSession();
							Contexte.lire();
							
							mMessageErreur=new StringBuffer(": Restauration de la base depuis ").append(fichierSelectionne.getAbsolutePath()).append(" impossible. Utilisation de l'ancienne base.").toString();
						}
						else
						{
							// effacement de la copie de secours de l'ancienne base
							new File(repertoireEcritureBase + EXTENSION_SCRIPT + EXTENSION_SAVE).delete();
							// The .save copies are deleted only once the version check has passed,
							// so the old base can be recovered until then.
							new File(repertoireEcritureBase + EXTENSION_DATA + EXTENSION_SAVE).delete();
							Traceur.getInstance().enregistrerInfo(
								new StringBuffer("Restauration de la base depuis ").append(
										fichierSelectionne.getAbsolutePath()).toString());
							
						}						
						
						// This runs in both branches, including after a rollback; if no profile
						// with that identifier exists, the in-memory profile is inserted, and it
						// is set in the context even when that insert fails.
						Profil profilTrouve=trouverProfil(nomProfil);
						if (profilTrouve==null)
						{
							// on recree l'ancien profil dans la base importee
							try
							{
								Persistance.inserer(profil);
							}
							catch (PersistanceException PE)
							{
								Traceur.getInstance().afficherPile(PE);
								etatRestauration=false;
								mMessageErreur = ERR_CREER_ANCIEN_PROFIL;
							}
							Contexte.setProfil(profil);						
						}
						else
							// on remet en service l'ancien profil dans la base importee
							Contexte.setProfil(profilTrouve);						
						// Run after the profile is restored, in both branches.
						purgerReferences();
					}
				}
			}
		}
		
		return etatRestauration;
	} // restaurer


	/**
	 * Destruction des references utilisees utiles pour l'hsql
	 */
	public static void purgerReferences()
	{		
		// A failure is only logged as a warning and never reaches the caller.
		try
		{
			References.supprimer();
			Absents.supprimer();
		}
		catch (PersistanceException pe)
		{
			Traceur.getInstance().enregistrerAvertissement("Erreur lors de la destruction des references", new Object());
		}
	}


	/**
	 * Accesseur du message d'erreur
	 * 
	 * @return le message d'erreur
	 */
	public static String getMessageErreur()
	{
		return mMessageErreur;
	}


	/**
	 * Accesseur de mFileExist
	 * 
	 * @return boolean, true si le fichier de sauvegarde existe déjà
	 */
	public static boolean getFileExist()
	{
		return mFileExist;
	}

	/**
	 * fonction permettant d'afficher un dialogue de confirmation de la restauration
	 * 
	 * @return true si l'utilisateur a cliqué sur Valider, false sinon
	 */
	public static boolean confirmerRestauration()
	{
		// Les boutons utilisés dans la fenêtre de choix
		String [] options = {"Valider", "Annuler"};

		// Choix utilisateur
		int choix = 0;

		// Traitement non effectué par défaut
		boolean traiter = false;

		// On affiche le dialogue et on récupère le choix de l'utilisateur
		choix = JOptionPane.showOptionDialog(
				null,
				"Attention, vous allez remplacer des données existantes dans J'ADE, Voulez vous continuer ?",
				"En êtes-vous sûr ?",
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[1]
		);
		// Selon la réponse de l'utilisateur
		switch(choix)
		{
			// Si l'utilisateur a cliqué sur Valider :
			case(JOptionPane.YES_OPTION):
			{
				// On indique que la restauration a été validée
				traiter = true;
			} break;

			// Si l'utilisateur a cliqué sur Annuler :
			case(JOptionPane.NO_OPTION):
			{
				// L'opération ne doit pas être exécutée
				traiter = false;
			} break;

		}
		// With custom options, showOptionDialog returns the option index: Valider is 0
		// (YES_OPTION), Annuler is 1 (NO_OPTION); closing the dialog returns CLOSED_OPTION, which
		// leaves false.
		return traiter;
	}


	/**
	 * Sauver dans un fichier la base de donnees de l'utilisateur.
	 * 
	 * @param aProposerDialogue ce parametre indique si un dialogue de choix de fichier doit etre propose.
	 * 		Si ce parametre vaut "true", un dialogue de choix de fichier est propose. Si ce parametre vaut "false",
	 * 		l'utilisateur n'a pas le choix du fichier de sauvegarde et l'application ecrit dans un fichier dont le nom
	 * 		commence par le prefixe JADE_BD_SAVE.
	 * 
	 * @return true si la sauvegarde a été effectuée, false sinon
	 * 
	 * @throws IOException si le fichier de sauvegarde n'a pu etre modifie
	 * @throws SQLException si la sauvegarde du script de la base a échoué
	 */
	private final static boolean sauverPourConnectionUnique(boolean aProposerDialogue)
	throws IOException,SQLException
		{
		// fichier de sauvegarde ou localisation du fichier JADE_BD_SAVE
		File fichierSauvegarde=null;

		if ( aProposerDialogue )
		{
			// proposition du dialogue de choix de fichier
			fichierSauvegarde = choisirFichier(1, SAUVER);
			// si l'utilisateur a annulé,
			if ( fichierSauvegarde == null )
				return false;
		}
		else
		{
			// recherche du repertoire de sauvegarde dans le fichier de parametre
			Configuration configuration = Configuration.getInstance();
			Class classe = classeSauvegarde;
			if (classe == null)
			{
				try
				{
					classe = Class.forName("fr.pelterix.jade.SauvegardeBaseDonnees");
				}
				catch (ClassNotFoundException e)
				{
					throw new NoClassDefFoundError(e.getMessage());
				}
				classeSauvegarde = classe;
			}
			// Backslashes become "/" and a trailing "/" is ensured, e.g. "C:\Sauv" gives
			// "C:/Sauv/jade_bd<date>.sav".
			String repertoire = GestionnaireFichier.resoudreChemin(configuration.getChaine(CLE_REPERTOIRE_SAUVEGARDE, classe.getName()), configuration.getRepertoireInstallation()).getPath().replace('\\', '/');
			if (!repertoire.endsWith("/"))
				repertoire += "/";
			fichierSauvegarde=new File(repertoire+JADE_BD_SAVE  + date + EXTENSION_JAD);
		}

		// An existing save file is never overwritten: the method returns false with
		// ERR_FICHIER_EXISTANT and mFileExist set.
		boolean fichierExistant = false;

		// si le nom de fichier existe,
		if (fichierSauvegarde.exists() == true )
		{
			// message pour informer l'utilisateur
			mMessageErreur = ERR_FICHIER_EXISTANT;
			mFileExist = true;

			// The directory is the path cut at the file name, e.g. "/home/u/b.sav" gives
			// "/home/u/"; choisirFichier reopens there on the next attempt.
			String sauvegardeAbsolutePath =  fichierSauvegarde.getAbsolutePath();
			//Stockage du nom du repertoire du fichier choisi
			mRepertoireChoisi = sauvegardeAbsolutePath.substring(0, sauvegardeAbsolutePath.indexOf(fichierSauvegarde.getName()));

			System.out.println("mRepertoireChoisi = "+mRepertoireChoisi);
			
			fichierExistant = true;
		}


		if ( fichierExistant==true)
			return false;
		else
		{			
			BufferedWriter fichierBufferEcriture = null;
			Statement statement = null;
			ResultSet resultatDeLaCommande = null;
			/** fichier temporaire utilise lors de la sauvegarde */
			File fichierCopieBase=null;		
			try
			{
				// creation du fichier de copie de base
				String fichierTemporaire = Configuration.getInstance().getRepertoireInstallation();
				fichierTemporaire = fichierTemporaire.replace('\\', '/');
		    	// The temporary file is named jade_bd<date>.save, the same prefix and suffix that
		    	// extraireBase requires, so the single archive entry passes its check on restore.
		    	fichierCopieBase = new File(fichierTemporaire + "/temp/" + JADE_BD_SAVE + date + EXTENSION_SAVE);

				FileWriter fichierEcriture = new FileWriter(fichierCopieBase);		
				fichierBufferEcriture = new BufferedWriter (fichierEcriture);
				// Remplissage du fichierCopieBase par le resultat de la commande SCRIPT
				String commandeScript="SCRIPT";
				String chaine = "";
				statement = Session.getConnexion().createStatement();
				resultatDeLaCommande = statement.executeQuery(commandeScript);
				// SCRIPT with no file name returns the script as rows, one statement in column 1
				// of each; DROP and SET statements are not kept, and each kept one is written on
				// its own line.
				while ( resultatDeLaCommande.next() )
				{
					//get the string based on column number
					chaine= resultatDeLaCommande.getString(1);
					// les instructions DROP et SET ne sont pas conservees
					if(!chaine.startsWith("DROP") && !chaine.startsWith("SET"))
					{
						fichierBufferEcriture.write(Utilitaire.stringToUnicode(chaine));				
						fichierBufferEcriture.newLine();
					}
				}
				resultatDeLaCommande.close();
				fichierBufferEcriture.flush();
				fichierBufferEcriture.close();
				statement.close();

				// The archive is built only after the writer is closed, so the full script is
				// read; the finally block deletes the temporary file whether or not this succeeds.
				creerArchive(fichierSauvegarde, fichierCopieBase);
			}
			finally
			{
				// fermeture des ressources avant destruction du fichier temporaire
				if (resultatDeLaCommande!=null)
					try { resultatDeLaCommande.close(); } catch (SQLException e) { }
				if (statement!=null)
					try { statement.close(); } catch (SQLException e) { }
				if (fichierBufferEcriture!=null)
					try { fichierBufferEcriture.close(); } catch (IOException e) { }
				// destruction du fichier temporaire utilise pour la sauvegarde
				if (fichierCopieBase!=null)
					fichierCopieBase.delete();
			}
		}

		Traceur.getInstance().enregistrerInfo("Sauvegarde de la base dans " + fichierSauvegarde.getAbsolutePath());
		return true;
	}


	/**
	 * Sauver dans un fichier la base de donnees de l'utilisateur.
	 * 
	 * @throws IOException si le fichier de sauvegarde n'a pu etre modifie
	 * @throws SQLException si la sauvegarde du script de la base a échoué
	 */
	private final static boolean sauverPourClientServeur()
	throws IOException, SQLException
		{
		// repertoire de sauvegarde sur le serveur
		String repertoire = REPERTOIRE_SAUVEGARDE_SERVEUR;
		String nomDuFichier = JADE_BD_SAVE + date + EXTENSION_SAVE;
		String chemin = repertoire + nomDuFichier;
		File fichierEcritureBase = new File(chemin);
		if (fichierEcritureBase.exists()==true)
			fichierEcritureBase.delete();

		Statement statement = Session.getConnexion().createStatement();
		// Stays "NOK" if the procedure returns no row; otherwise its first column starts with
		// "NOK" followed by the exception message on failure.
		String resultatDeLaCommande="NOK";
		try
		{
			// Remplissage du fichierEcritureBase
			String commandeScript="SCRIPT '" + chemin + "'";
			statement.execute(commandeScript);

			String commandeZip="CALL \"com.zallarel.StoredProc.ZipFile\"('" + nomDuFichier + "')";
			// compression du fichier de sauvegarde par une procedure stockee
			ResultSet resultat = statement.executeQuery(commandeZip);
			if (resultat.next()) 
				resultatDeLaCommande = resultat.getString( 1 ); 
			resultat.close();
		}
		finally
		{
			// la fermeture du statement ferme aussi un eventuel result set ouvert
			statement.close();
		}

		// A failed compression is only logged; the save carries on and may still return true.
		if (resultatDeLaCommande.startsWith("NOK"))
			//Erreur : en mode "service" le fichier de base de donnee n'a pas ete zip en fichier .sav sur le serveur
			//resultatDeLaCommande contient "NOK Message de l'exception."
			Traceur.getInstance().enregistrerInfo("Le fichier " + nomDuFichier + " n'a pas été zip en fichier .sav : " + resultatDeLaCommande.substring(3));


		// rappatriement de la base serveur une fois passee en local : sauvegarde en mode "connection unique" dans le repertoire
		//  de sauvegarde indique dans le fichier de parametre client
		Configuration configuration = Configuration.getInstance();
		Class classe = classeSauvegarde;
		if (classe == null)
		{
			try
			{
				classe = Class.forName("fr.pelterix.jade.SauvegardeBaseDonnees");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			classeSauvegarde = classe;
		}
		
		// A local copy is made only when the SAUVEGARDE key is non-empty; it is written there
		// without a dialog, under the same date.
		boolean rapatriement = (configuration.getChaine(CLE_REPERTOIRE_SAUVEGARDE, classe.getName()).length()>0);
		
		// si le rapatriement est necessaire,
		if (rapatriement==true)
			return sauverPourConnectionUnique(false);
		else
		{
			// pas de repertoire de sauvegarde
			//  donc on ne rapatrie pas la base et son fichier de sauvegarde en local
			Traceur.getInstance().enregistrerInfo("La sauvegarde de la base dans le répertoire défini dans le fichier de config client n'a pas été réalisée car le fichier de config n'est pas correctement renseigné.");
			
			// Returns true even though no local copy was made.
			return true;
		}
	}
}
