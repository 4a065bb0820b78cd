package obriTor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FiltreFichier filtre les fichiers selon leur extension.
 * 
 */

public class FiltreFichier extends FileFilter {

  // un point
  private static final String POINT = ".";

  private String mExtension;

  private String mDescription;

  /**
   * pExtension must not be null. It is lower-cased once here, and the file's extension is
   * lower-cased in accept.
   */
  public FiltreFichier(String pExtension, String pDescription) {
    // on définit l'extension à partir du constructeur, en minuscules
    mExtension = pExtension.toLowerCase();

    // on définit la description à partir du constructeur
    mDescription = pDescription;
  }

  // les dossiers sont toujours acceptés
  public boolean accept(File fichier) {
    if (fichier.isDirectory()) {
      return true;
    }

    // on récupère l'extension du nom du fichier
    String extension = getExtension(fichier.getName());

    // on teste si extension est égale à l'extension attendue
    // (avec ou sans point initial)
    // si c'est oui on renvoie vrai
    String lExtension = extension.toLowerCase();
    if (mExtension.equals(lExtension) || mExtension.equals(POINT + lExtension)) {
      return true;
    }

    // si non on renvoie faux
    return false;
  }

  /**
   * Procédure qui permet de récupérer l'extension du fichier
   * 
   * PRE nom : le nom du fichier
   **/
  private String getExtension(String pNom) {
    String aRetourner = null;
    // l'extension est ce qui suit le dernier point du nom
    int lIndice = pNom.lastIndexOf(POINT);

    // Without a dot, the whole name is treated as the extension.
    if (lIndice > -1) {
      // si on le trouve on le retourne
      aRetourner = pNom.substring(lIndice + 1);
    } else {
      // si non on retourne le nom
      aRetourner = pNom;
    }
    return aRetourner;

  }

  // accesseur sur description 
  public String getDescription() {
    return mDescription;
  }
}
