/*
 * Holds one File chosen by ouvrir and hands out byte streams, character readers, writers or a SAX
 * InputSource over it. Every transformerEn method reads mFichier, so ouvrir must run first or they
 * throw NullPointerException. The instance keeps no stream itself, so each returned stream belongs
 * to the caller, who must close it. Static helpers resolve a configured path against the
 * installation directory and point a JFileChooser at the result.
 */
package fr.pelterix.outils.gestionnaireFichier;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JFileChooser;

import org.xml.sax.InputSource;

/**
 *  Permet de ouvrir / gerer / manipuler un fichier du systeme.
 *  L'objectif etant de fournir la reference au fichier correspondant
 *  dans la JVM.
 *  Une instance n'est jamal utilise seule,  il faut la traiter comme
 *  un plug-in.  Sans ouverture de fichier, le service rendu est nul !
 */
public class GestionnaireFichier
{

  /*========================= CONSTANTES =========================*/

  //taille du buffer lors de la creation de l'inputStream
  private static final int    TAILLE_TAMPON  = 8192;
  private static final String SEPARATEUR     = Contexte.SEPARATEUR_FICHIER;
  private static String       DEBUT_URL_FICHIER
    = new StringBuffer("file:")
    .append(SEPARATEUR).append(SEPARATEUR).append(SEPARATEUR).toString();

  /*========================= VARIABLES =========================*/

  private File mFichier;

  /*========================= METHODES PUBLIQUES =========================*/

  public void ouvrir(File fichier)
    throws NullPointerException
  {
    // ok only feeds the trace below; a missing or unreadable file does not stop the opening.
    boolean ok = false;

    try
    {
      // exister throws NullPointerException on a null file; it is caught and its stack written to
      // the trace, leaving ok false.
      ok = exister(fichier);
    }
    catch(NullPointerException npe)
    {
      Traceur.getInstance().afficherPile(npe);
    } /* try-catch */

    // Stored whatever exister returned, so the writers can still create a file that does not exist
    // yet.
    mFichier = fichier;

    //!trace
    Traceur.getInstance().debugger("*****************************************",
                                     this, "IE");
    // Traceur writes these lines only when TRACE_DEBUG is on and SOURCE_TRACE is null or equals
    // "IE" ignoring case, but their arguments, and so the File queries, are evaluated every time.
    Traceur.getInstance().debugger("Debut debugger ouverture fichier",
                                     this, "IE");
    Traceur.getInstance().debugger("*****************************************",
                                     this, "IE");
    Traceur.getInstance().debugger(new StringBuffer("Fichier ouvert: ")
                                     .append(ok).toString(), this, "IE");
    Traceur.getInstance().debugger(new StringBuffer("Absolute path: ")
                                     .append(mFichier.getAbsolutePath()).toString(),
                                     this, "IE");
    Traceur.getInstance().debugger(new StringBuffer("Can read: ")
                                     .append(mFichier.canRead()).toString(),
                                     this, "IE");
    Traceur.getInstance().debugger(new StringBuffer("Can write: ")
                                     .append(mFichier.canWrite()).toString(),
                                     this, "IE");
    Traceur.getInstance().debugger(new StringBuffer("getName: ")
                                     .append(mFichier.getName()).toString(),
                                     this, "IE");
    Traceur.getInstance().debugger(new StringBuffer("getParent: ").
                                     append(mFichier.getParent()).toString(),
                                     this, "IE");
    Traceur.getInstance().debugger(new StringBuffer("getPath: ")
                                     .append(mFichier.getPath()).toString(),
                                     this, "IE");
    Traceur.getInstance().debugger(new StringBuffer("length: ")
                                     .append(mFichier.length()).toString(),
                                     this, "IE");
    Traceur.getInstance().debugger(new StringBuffer("lastModified: ")
                                     .append(mFichier.lastModified()).toString(),
                                     this, "IE");
    Traceur.getInstance().debugger(new StringBuffer("Existe: ")
                                     .append(mFichier.exists()).toString(),
                                     this, "IE");
    Traceur.getInstance().debugger(new StringBuffer("isFile: ")
                                     .append(mFichier.isFile()).toString(),
                                     this, "IE");

    Traceur.getInstance().debugger("*****************************************",
                                     this, "IE");
    Traceur.getInstance().debugger("Fin debugger ouverture fichier",this, "IE");
    Traceur.getInstance().debugger("*****************************************",
                                     this, "IE");
  } /* ouvrir() */

  /**
   * Does nothing; closing what the transformerEn methods return is left to the caller.
   */
  public void fermer()
  {
  } /* fermer() */


  /**
   * True only for an existing, readable, regular file; a directory gives false.
   */
  public boolean exister(File fichier)
    throws NullPointerException
  {
    if (!fichier.exists() || !fichier.isFile()) return false;
    if (!fichier.canRead()) return false;
    return true;
  } /* exister() */


  public void creerFichier()
    throws NullPointerException
  {
    mFichier.exists();
  } /* creerFichier() */


  public DataInputStream transformerEnDataInputStream()
    throws IOException, NullPointerException
  {
    // Reads go through an 8192-byte buffer instead of one system call per read.
    return new DataInputStream(new BufferedInputStream(new
                               FileInputStream(mFichier), TAILLE_TAMPON));

  } /* transformerEnDataInputStream() */


  public InputSource transformerEnInputSource()
    throws NullPointerException
  {
    // Only a system id is given, so the SAX parser opens the file itself from the URL.
    return new InputSource(new StringBuffer(DEBUT_URL_FICHIER)
                           .append(mFichier.getAbsolutePath()).toString());

  } /* transformerEnInputSource() */


  /**
   * The reader decodes bytes with the platform default charset.
   */
  public FileReader transformerEnFileReader()
    throws IOException, NullPointerException
  {
    return new FileReader(mFichier);
  } /* transformerEnFileReader() */


  /**
   * FileWriter opened without append truncates an existing file.
   */
  public OutputStreamWriter transformerEnOuputStreamWriter()
    throws IOException, NullPointerException
  {
    return new FileWriter(mFichier);
  } /* transformerEnOuputStreamWriter() */


  /**
   * tailleBuffer must be above zero, or BufferedWriter throws IllegalArgumentException.
   */
  public Writer transformerEnWriter(int tailleBuffer)
    throws IOException, NullPointerException
  {
    return new BufferedWriter(new FileWriter(mFichier), tailleBuffer);

  } /* transformerEnWriter() */


  public Writer transformerEnWriter()
    throws IOException, NullPointerException
  {
    return new BufferedWriter(new FileWriter(mFichier));
  } /* transformerEnWriter() */

  /**
   * Works apart from mFichier: with installation directory "/opt/app" and adresse "out.txt" it
   * opens "/opt/app" + separator + "out.txt", truncating any existing file.
   */
  public FileWriter creerEnEcriture(String adresse)
    throws IOException, NullPointerException
  {
    File f = new File(new StringBuffer(Configuration.getInstance().
      getRepertoireInstallation()).append(SEPARATEUR).append(adresse).toString());
    return new FileWriter(f);

  } /* creerEnEcriture() */

  public void creerEnEcriture(String message,FileWriter creer)
    throws IOException, NullPointerException
  {
    // Neither flushes nor closes the writer, so the text may stay buffered until the caller closes
    // it.
    creer.write(message);

  } /* creerEnEcriture() */

  /**
   * Definit le chemin du file chooser passe en parametre.
   * Le chemin code en dur dans la configuration est resolu ainsi:
   *   o Tel quel s'il est lisible
   *   o Sinon, relativement au repertoire d'installation
   *   o Sinon, le repertoire d'installation lui-meme.
   */
  public static void definirChemin(JFileChooser fc, String cheminCodeEnDur)
  {
    // A null path leaves the chooser at its current directory.
    if (cheminCodeEnDur != null)
    {
      File fichier = resoudreChemin(cheminCodeEnDur, Configuration.getInstance().
        getRepertoireInstallation() );
      // resoudreChemin gives null when no candidate is readable; the chooser is then left
      // untouched.
      if (fichier != null) fc.setCurrentDirectory(fichier);
    } /* if */
  } /* definirChemin() */



  /**
   * Tries three candidates and keeps the first readable one: with cheminRelatif "modeles" and
   * cheminPardefaut "/opt/app", first "modeles" under the working directory, then "/opt/app" +
   * separator + "modeles", then "/opt/app" itself.
   */
  public static File resoudreChemin(String cheminRelatif, String cheminPardefaut)
  {
    File fichier = null;
    if (cheminRelatif != null)
    {
      // getAbsolutePath resolves a relative path against the process working directory.
      fichier = new File( new File(cheminRelatif).getAbsolutePath() );
      if (!fichier.canRead() )
        fichier= new File( new File(cheminPardefaut + SEPARATEUR + cheminRelatif).
            getAbsolutePath() );
      if (!fichier.canRead() )
        fichier= new File( new File(cheminPardefaut).
            getAbsolutePath() );
      // Null also when the default directory itself cannot be read.
      if (!fichier.canRead() ) fichier = null;
    }
    return fichier;
  } /* resoudreChemin() */


} /* GestionnaireFichier */
