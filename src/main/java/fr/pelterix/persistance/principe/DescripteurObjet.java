package fr.pelterix.persistance.principe;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.DescripteurAttribut;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.ManipulationChaine;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * DescripteurObjet est une classe qui va décrire l'objet pour faciliter la
 * persistance. <BR>
 * 
 * Elle va contenir une description de l'objet métier associé au but de
 * recupérer les bonnes informations qui permettront la persistance. <BR>
 * 
 */
public class DescripteurObjet {

  // une liste de constantes
  private static final int DESCRIPTEUR_OBJET = 1;

  /**
   * Initial capacity of the vector built by recupererObjets; the vector still grows past 30 rows.
   */
  private static final int TAILLE_VECTEUR = 30;

  // un vecteur de descriptions
  private Vector mDescriptionTotale;

  /**
   * Element DESCRIPTEUR_OBJET of the total description, with Cle keys and DescripteurAttribut
   * values. It stays null when the description is null.
   */
  private Hashtable mDescriptionObjet;

  // L'ensemble des clés de l'objet. Chaque clé référence un attribut
  private Cle[] mClesAttributsPersistants;

  // L'ensemble des clés primaire de l'objet
  private Cle[] mClesAttributsPrimaires;

  // un tableau de descripteursAttributs
  private DescripteurAttribut[] mDescripteursAttributsPersistants;

  // un tableau des mutateurs d'attributs persistants
  private Method[] mMutateursAttributsPersistants;

  // une instance particulière (celle qui servira à récupérer
  // les valeurs des attributs persistants)

  private Object mUneInstance;

  // la classe de cette instance
  private Class mClasse;

  // le nom de la classe de cette instance
  private String mNomClasse;

  // le nom de la table associée à cette instance
  private String mNomTable;

  // le nombre d'attributs persistants
  private int mNombreAttributsPersistants;

  // l'ordre SELECT associée à cette instance
  private String mSELECT;

  /**
   * Leaves every field unset until initialiser is called.
   */
  public DescripteurObjet() {
  }

  /**
   * Constructeur de DescripteurObjet.<BR>
   */
  public DescripteurObjet(Object uneInstance) {
    initialiser(uneInstance);
  }

  /**
   * Permet de créer une instance de la classe définie par le membre de classe.<BR>
   */
  public Object instancier() {
    // Needs a public no-arg constructor. On failure a warning is logged and null is returned.
    Object objetCree = null;

    try {
      objetCree = mClasse.newInstance();

    } catch (Exception e) {
      Traceur.getInstance().enregistrerAvertissement(
          "Impossible d'instancier " + mClasse, null);
    }
    return objetCree;
  }

  /**
   * Permet d'instancier tous les objets de la classe courante dont les
   * informations ont été contenu dans résultSet. <BR>
   */
  public Vector recupererObjets(ResultSet ensembleInfos) throws SQLException {
    // Reads the result set to its end and returns one object per row, in row order.
    Vector aRetourner = new Vector(TAILLE_VECTEUR);

    while (ensembleInfos.next()) {
      aRetourner.addElement(recupererObjet(ensembleInfos));
    }

    return aRetourner;
  }

  /**
   * Permet d'instancier un objet de la classe courante dont les informations
   * ont été contenu dans résultSet. <BR>
   */
  public Object recupererObjet(ResultSet ensembleInfos) {
    // If instantiation fails this is null, and each invoke below then fails and is traced.
    Object objetARetourner = instancier();
    DescripteurAttribut unDescripteurAttribut;

    // Column i + 1 holds attribute i because JDBC columns start at 1 and construireSELECT lists
    // the columns in the same array order. For example, attribute 0 is read from column 1.
    for (int i = this.getNombreAttributsPersistants() - 1; i >= 0; i--) {
      // Attributes for which no setter was found are skipped, and their column is never read.
      if (mMutateursAttributsPersistants[i] != null) {
        unDescripteurAttribut = mDescripteursAttributsPersistants[i];
        // A new argument array is built for each attribute just before the setter call.
        Object[] arguments = new Object[] { unDescripteurAttribut.valoriserObjet(ensembleInfos,
            i + 1) };
        try {
          mMutateursAttributsPersistants[i].invoke(objetARetourner, arguments);
        }
        catch (Exception e) {
          // A failing setter is only traced, so the object is returned with that attribute left
          // unset.
          Traceur.getInstance().afficherPile(e);
        }
      }
    }

    return objetARetourner;
  }

  /*
   * Permet de décrire l'objet, la description sera stockée dans le Vector.
   */
  public void initialiser(Object objetTotal) {
    mDescriptionTotale = Introspection.construireDescriptionTotale(objetTotal,
        true);

    if (mDescriptionTotale != null) {
      mDescriptionObjet = (Hashtable) mDescriptionTotale
          .elementAt(DESCRIPTEUR_OBJET);
    }

    // The runtime class of the argument is used, so a subclass instance describes the subclass.
    mClasse = objetTotal.getClass();
    try {
      // This second instance, built with the no-arg constructor, is the one used to look up
      // setters. It stays null if that constructor cannot be used.
      mUneInstance = mClasse.newInstance();

    } catch (Exception e) {
      Traceur.getInstance().afficherPile(e);
      Traceur.getInstance().enregistrerAvertissement(
          "instanciation de " + objetTotal + " impossible", null);
    }
    // Order matters: the table name needs mNomClasse, and the SELECT needs the keys built by
    // construireAttributsPersistants.
    mNomClasse = mClasse.getName();
    mNomTable = construireNomTable();
    construireAttributsPersistants();
    mSELECT = construireSELECT();
  }

  // cette méthode n'est appelée que par initialiser
  private String construireSELECT() {
    StringBuffer buf = new StringBuffer();

    buf.append("SELECT ");
    for (int i = 0; i < mClesAttributsPersistants.length; i++) {
      buf.append(mClesAttributsPersistants[i].getNomAttribut());
      buf.append(",");
    }
    // Removes the trailing comma after the last column.
    buf.setLength(buf.length() - 1);
    buf.append(" FROM ");
    buf.append(mNomTable);
    buf.append(" ");
    // The text ends with "WHERE " so callers append the condition. For example, keys nom and age
    // with class a.b.Personne give a text starting "SELECT nom,age FROM".
    buf.append("WHERE ");

    return buf.toString();
  }

  /*
   * Permet de décrire l'objet en détails, ce détail est dans
   * mMutateursAttributsPersistants, le tableau des mutateurs d'attributs
   * persistants
   */
  private void construireAttributsPersistants() {
    Cle uneCle;
    Enumeration enumDescription;
    int i = 0;
    Class[] classes;

    // With an empty or missing description the arrays stay null and the attribute count stays 0.
    if (mDescriptionObjet == null || mDescriptionObjet.isEmpty()) {
      return;
    }

    this.mNombreAttributsPersistants = mDescriptionObjet.size();
    mClesAttributsPersistants = new Cle[getNombreAttributsPersistants()];

    mDescripteursAttributsPersistants = new DescripteurAttribut[getNombreAttributsPersistants()];
    mMutateursAttributsPersistants = new Method[getNombreAttributsPersistants()];

    // Hashtable key order is unspecified. Index i fixes one order that both the SELECT columns and
    // the result-set reads follow.
    enumDescription = mDescriptionObjet.keys();

    classes = new Class[1];
    while (enumDescription.hasMoreElements()) {

      uneCle = (Cle) enumDescription.nextElement();
      mClesAttributsPersistants[i] = uneCle;
      mDescripteursAttributsPersistants[i] = (DescripteurAttribut) mDescriptionObjet
          .get(uneCle);

      // Each setter is looked up with the single parameter type given by getArgs.
      classes[0] = mDescripteursAttributsPersistants[i].getArgs();
      // A null setter is allowed here because recupererObjet skips it.
      mMutateursAttributsPersistants[i] = Introspection.trouverMutateur(
          getUneInstance(), mClesAttributsPersistants[i].getNomAttribut(),
          classes);
      i++;

    }

  }

  private String construireNomTable() {
    // The table name is derived from the fully qualified class name with "." as separator.
    return ManipulationChaine.getNomCourt(mNomClasse, ".");
  }

  public String getNomClasse() {
    return mNomClasse;
  }

  public Class getClasse() {
    return mClasse;
  }

  public String getNomTable() {
    return mNomTable;
  }

  public int getNombreAttributsPersistants() {
    return mNombreAttributsPersistants;
  }

  public String getSELECT() {
    return mSELECT;
  }

  public Object getUneInstance() {
    return mUneInstance;
  }

  public Vector getDescriptionTotale() {
    return mDescriptionTotale;
  }

  // ancien descripteurObjet
  public Hashtable getAncienDescripteurObjet() {
    // Returns the map itself, so changes made by the caller affect this descriptor.
    return mDescriptionObjet;
  }
}
