package obriTor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * FichierASCII représente un fichier ASCII issu par exemple de Protocole <BR>
 * 
 */

public class FichierASCII {

  /**
   * Constante associé au nom de du séparateur utilisé dans le fichier ASCII
   */
  private static final String SEPARATEUR = ";";

  /**
   * Nombre de champs présents dans une ligne
   */
  private static final int NBRE_CHAMPS = 12;

  /**
   * Message d'erreur si le format du fichier est incorrect
   */
  private static final String FORMAT_INCORRECT = "Importation impossible, format de fichier incorrect";

  /**
   * Message d'erreur si le fichier n'ai pas lisible
   */
  private static final String ERREUR_FICHIER = "Lecture du fichier impossible";

  /**
   * Message d'erreur si le fichier est vide
   */
  private static final String AUCUNE_DONNEE = "Aucune donnée à importer";

  /**
   * Constante associés au nom des champs à retrouver dans le fichier ASCII
   */
  private static final String[] nomsChamps = {"Discipline", "code discipline",
      "Tableau de compétence", "Protocole", "Nom item", "item de procédure",
      "Séq", "Exe", "Champs", "Compétences", "Composantes", "Codes"};

  private File mFichier;

  private int mNombreLignes = 0;

  private String mMessageErreur = "";

  private BufferedReader mFlux;

  private Vector mTriplets;

  private Vector mProtocole;

  private Vector mExercices;

  private Vector mSequences;

  public FichierASCII(File pFichier) {
    mFichier = pFichier;
    mProtocole = new Vector();
    mExercices = new Vector();
    mSequences = new Vector();
    mTriplets = new Vector();
  }

  public boolean controlerFormat() {
    StringTokenizer unTokenizer;
    int numeroLigne = 0;
    int compteur;

    try {
      BufferedReader flux = new BufferedReader(new FileReader(mFichier));
      String contenu;
      Triplet unTriplet;

      // ready() serves as the end-of-file test.
      while (flux.ready()) {
        // Le format du fichier est-il correct ?
        unTokenizer = new StringTokenizer(flux.readLine(), SEPARATEUR);
        numeroLigne++;

        // Every line, including the header, must have exactly NBRE_CHAMPS tokens.
        if (unTokenizer.countTokens() != NBRE_CHAMPS) {
          if (numeroLigne == 1) {
            setMessageErreur(FORMAT_INCORRECT);

          } else {
            setMessageErreur(FORMAT_INCORRECT
                + "\nligne = "
                + numeroLigne
                + "\nnombre de champs = "
                + unTokenizer.countTokens());
          }

          flux.close();
          return false;
        }

        // Les 12 champs ont les bons noms ?
        if (numeroLigne == 1) {
          compteur = 0;

          while (unTokenizer.hasMoreTokens()) {

            // The header must match nomsChamps exactly, in order, with the same case and accents.
            if (!unTokenizer.nextToken().equals(nomsChamps[compteur])) {
              setMessageErreur(FORMAT_INCORRECT);
              flux.close();
              return false;
            }
            compteur++;

          }

        }

        else {
          // récupérer les protocoles, exercices, triplets, et séquences
          compteur = 0;
          // Tokens 0–2, 4, 5 and 11 are ignored here, and token 11 is read later by
          // getChampsLigne.
          unTriplet = new Triplet();
          while (unTokenizer.hasMoreTokens()) {
            contenu = unTokenizer.nextToken(); // le contenu du token
            switch (compteur) {
              case 3:
                // le quatrième champ
                if (!mProtocole.contains(contenu)) {
                  mProtocole.addElement(contenu);
                }
                break;
              case 6:
                // le septiéme champ
                if (!mSequences.contains(contenu)) {
                  mSequences.addElement(contenu);
                }
                break;
              case 7:
                // le huitiéme champ
                if (!mExercices.contains(contenu)) {
                  mExercices.addElement(contenu);
                }
                break;
              case 8:
                // le neuvième champ
                unTriplet.setChamp(contenu);
                break;
              case 9:
                // le dixiéme champ
                unTriplet.setCompetence(contenu);
                break;
              case 10:
                // le onziéme champ
                unTriplet.setComposante(contenu);
                break;

            }
            compteur++;
          }

          // Triplets are compared field by field, so an identical triplet from another line is
          // stored once. All three fields are set because the line passed the 12-token check.
          if (!vectorContains(mTriplets, unTriplet)) {
            // on ajoute le triplet
            mTriplets.addElement(unTriplet);
          }
        }

      }

      flux.close();

    }

    catch (IOException e) {
      // The lists may keep whatever was collected before the read error.
      setMessageErreur(ERREUR_FICHIER);
      return false;
    }

    // The header line is not counted. A file with only a header gives 0, and an empty file gives
    // -1; both are refused.
    mNombreLignes = numeroLigne - 1;

    if (mNombreLignes < 1) {
      setMessageErreur(AUCUNE_DONNEE);
      return false;
    }

    return true;
  }

  /*
   * Fonction qui teste si le triplet est déjà contenu dans le vecteur
   */
  private boolean vectorContains(Vector pTriplets, Triplet pTriplet) {
    Triplet unTripletDeVector;
    for (int i = 0; i < pTriplets.size(); i++) {
      unTripletDeVector = (Triplet) pTriplets.get(i);

      if (pTriplet.getChamp().equals(unTripletDeVector.getChamp())
          && pTriplet.getCompetence().equals(unTripletDeVector.getCompetence())
          && pTriplet.getComposante().equals(unTripletDeVector.getComposante())) {
        return true;
      }
    }

    return false;
  }

  /**
   * Accesseur
   * 
   * return le nombre de lignes du fichier en ne comptant pas la première
   */
  public int getNombreLignes() {
    return mNombreLignes;
  }

  /**
   * Accesseur
   * 
   * return le message d'erreur suite au traitement du fichier
   */

  public String getMessageErreur() {
    return mMessageErreur;
  }

  /**
   * Mutateur du message d'erreur suite au traitement du fichier
   */

  private void setMessageErreur(String pMessage) {
    mMessageErreur = pMessage;
  }

  /**
   * Accesseur
   * 
   * @return la liste des protocoles présents dans le fichier
   */
  public Vector getProtocole() {
    return mProtocole;
  }

  /**
   * Accesseur
   * 
   * @return la liste des exercices présents dans le fichier
   */
  public Vector getExercices() {
    return mExercices;
  }

  /**
   * Accesseur
   * 
   * @return la liste des séquences présentes dans le fichier
   */
  public Vector getSequences() {

    return mSequences;
  }

  /**
   * Accesseur
   * 
   * @return la liste des triplets présents dans le fichier
   */
  public Vector getTriplets() {
    return mTriplets;
  }

  /**
   * Ouvre le fichier en lecture et saute la ligne des noms de colonnes
   * 
   * @return false si le fichier n'a pas pu être lu
   */
  public boolean ouvrirFichier() {
    try {
      // Opens a new reader independent of controlerFormat and skips the header line.
      mFlux = new BufferedReader(new FileReader(mFichier));
      mFlux.readLine(); // pas de lecture du nom des colones
      return true;
    }

    catch (IOException e) {
      return false;
    }

  }

  /**
   * Ferme le fichier ouvert par ouvrirFichier
   * 
   * @return false si la fermeture a échoué
   */
  public boolean fermerFichier() {
    try {
      // Needs ouvrirFichier to have been called first.
      mFlux.close();
      return true;
    }

    catch (IOException e) {
      return false;
    }

  }

  /**
   * Lit la ligne suivante du fichier et renvoie ses champs, le dernier champ
   * étant ordonné
   * 
   * @return les champs de la ligne, null s'il n'y a plus de ligne ou en cas
   *         d'erreur
   */

  public String[] getChampsLigne() {
    StringTokenizer unTokenizer;
    int compteur;
    String contenu;

    // A line with fewer than 12 tokens leaves trailing nulls. A line with more overflows the array
    // and returns null through the catch below.
    String[] contenuLigne = new String[NBRE_CHAMPS];

    try {
      if (mFlux.ready()) {
        unTokenizer = new StringTokenizer(mFlux.readLine(), SEPARATEUR);
        compteur = 0;

        while (unTokenizer.hasMoreTokens()) {
          // on récupère les différents éléments du tokenizer
          contenu = unTokenizer.nextToken();
          // Only the twelfth field, Codes, is sorted.
          if (compteur != 11) {
            contenuLigne[compteur] = contenu;
          }

          else {

            contenuLigne[compteur] = ordonner(contenu);
          }

          compteur++;
        }
        return contenuLigne;
      }
      else {
        return null;
      }
    }

    catch (Exception e) {

      // Any error, including a non-digit in Codes, returns null, just as at end of file; the
      // caller tells them apart by the number of lines read.
      return null;
    }

  }

  /*
   * Fonction qui ordonne les composantes dans l'ordre croissant 
   */
  private String ordonner(String pChaine) {

    // on stock les valeurs de la chaîne dans un tableau d'entiers
    int[] contenu = new int[pChaine.length()];
    for (int i = 0; i < pChaine.length(); i++) {
      // Every character must be a digit from 0 to 9, or parseInt throws.
      contenu[i] = Integer.parseInt(pChaine.substring(i, i + 1));
    }

    // puis on ordonne les valeurs
    int index;
    int indice;
    // Selection sort in ascending order. For example, "312" becomes "123", and "201" becomes
    // "012", keeping the leading zero.
    for (index = 0; index < pChaine.length(); index++) {
      int min = index;

      for (indice = index; indice < pChaine.length(); indice++) {
        if (contenu[min] > contenu[indice])
          min = indice;
      }

      int te = contenu[min];
      contenu[min] = contenu[index];
      contenu[index] = te;
    }

    // on replace les valeurs:

    String chaineOrdonnee;

    StringBuffer buf = new StringBuffer();

    for (int i = 0; i < pChaine.length(); i++) {
      buf.append(contenu[i]);
    }

    chaineOrdonnee = buf.toString();

    return chaineOrdonnee;

  }
}
