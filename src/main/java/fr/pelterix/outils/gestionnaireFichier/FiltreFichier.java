package fr.pelterix.outils.gestionnaireFichier;

import fr.pelterix.outils.utilitaires.ManipulationChaine;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Represente un filtre de fichier.
 * Pour le moment, seuls EXT, et son libelle sont utilises !
 */
public class FiltreFichier extends FileFilter
{

  /*========================= CONSTANTES =========================*/

  private final static String UN_POINT = ".";

  /*========================= VARIABLES =========================*/

  private String mExtension;
  private String mDescription;

  /*========================= CONSTRUCTEURS =========================*/

  public FiltreFichier(String extension, String description)
  {
    // Lowercased once here so accept can compare without regard to case; a null extension fails
    // here with NullPointerException.
    mExtension   = extension.toLowerCase();
    mDescription = description;
  } /* FiltreFichier() */


  /*========================= METHODES PUBLIQUES =========================*/

  public boolean accept(File fichier)
  {
    // Directories are always accepted so the chooser can still browse into them.
    if (fichier.isDirectory()) return true;
    String extension = ManipulationChaine.getNomCourt(fichier.getName(),
                                                      UN_POINT);
    // Match against each entry, read without its leading "*" or ".": with mExtension ".xml,.txt", a
    // value of "TXT" from getNomCourt is accepted as well as "xml", and "x" is not.
    String[] extensions = mExtension.split(",");
    for (int i = 0; i < extensions.length; i++)
    {
      String lExtension = extensions[i].trim();
      if (lExtension.startsWith("*")) lExtension = lExtension.substring(1);
      if (lExtension.startsWith(UN_POINT)) lExtension = lExtension.substring(1);
      if (lExtension.equals(extension.toLowerCase())) return true;
    }
    return false;
  } /* accept() */

  public String getDescription()
  {
    return mDescription;
  } /* getDescription() */

} /* FiltreFichier */
