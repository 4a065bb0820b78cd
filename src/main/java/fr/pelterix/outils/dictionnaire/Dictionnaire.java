/*
 * Holds a singleton dictionary that turns an attribute name into a word for the user, per
 * criterion. It stores one array per "domain.tag" key, with one slot per criterion. initialiser
 * must run before any lookup; getInstance does this, reads the criterion count from Configuration,
 * sizes the tables and loads the default criterion. Each criterion is loaded from persistence as
 * Mot objects, and its name goes to the next slot of cCriteres. traduire finds the key's array and
 * then the criterion's slot, falling back first to slot 0 and then to the attribute name.
 */
package fr.pelterix.outils.dictionnaire;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Hashtable;
import java.util.Vector;

public class Dictionnaire {

   private static final String NOM_CLASSE = "fr.pelterix.outils.dictionnaire.Dictionnaire";
   private static final String CLE_NOMBRE_CRITERE = "NOMBRE_CRITERE";
   private static final String CLE_CRITERE_PAR_DEFAUT = "CRITERE_PAR_DEFAUT";
   private static final String CLAUSE_CRITERE = "mCritere = \'";
   private static final String CLAUSE_FIN_CHAINE = "'";
   private static final String CRITERE_DEFAUT = "defaut";
   private static final String DOMAINE_DEFAUT = "defaut";
   private static final int DESCRIPTEUR_OBJET = 1;
   private static final String SEPARATEUR_CLASSE = ".";
   private static Dictionnaire cInstance;
   private static boolean cInitialise;
   private static String cCritereUsuel;
   /**
    * Names of the loaded criteria in load order; the index of a name here is its slot in every
    * word array of cMots.
    */
   private static String[] cCriteres;
   private static Hashtable cMots;
   private static int cNombreCriteres;
   /**
    * Number of criteria loaded so far, which is also the next free slot in cCriteres and in the
    * word arrays.
    */
   private static int cNombreCriteresChages;
   private static String cDomaineParDefaut;

   private Dictionnaire() {

   }

   /**
    * Calls initialiser every time; the cInitialise flag makes only the first call do any work.
    */
   public static Dictionnaire getInstance() {
      initialiser();
      return cInstance;

   }

   public static String getCritereParDefaut() {
      String nomCritere = Configuration.getInstance().getChaine(CLE_CRITERE_PAR_DEFAUT, NOM_CLASSE);
      // A missing key gives null, the same value getValeurChaineParDefaut returns, so the
      // criterion falls back to "defaut".
      if (nomCritere == Configuration.getInstance().getValeurChaineParDefaut()) {
         nomCritere = CRITERE_DEFAUT;
      }
      return nomCritere;
   }

   public static void initialiser() {
      Configuration configu;
      if (! cInitialise) {
         cInitialise = true;
         cInstance = new Dictionnaire();
         cCritereUsuel = null;
         cDomaineParDefaut = DOMAINE_DEFAUT;
         cNombreCriteresChages = 0;
         configu = Configuration.getInstance();
         // Looked up through the instance, i.e. under
         // "fr.pelterix.outils.dictionnaire.Dictionnaire.NOMBRE_CRITERE".
         cNombreCriteres = configu.getEntier(CLE_NOMBRE_CRITERE, cInstance);
         if (cNombreCriteres < 1) {
            Traceur.getInstance().enregistrerErreur("Erreur le nombre de " +
            		"critere definit dans la configuration n'est pas correct"
            		, cInstance);
         }
         cCriteres = new String[cNombreCriteres];
         cMots = new Hashtable();
         // cCritereUsuel was just reset to null, so the default criterion becomes the usual one
         // and takes slot 0, the slot traduire falls back to.
         ajouterCritere(getCritereParDefaut());
      }

   }

   /**
    * Sets the usual criterion only if none is set yet, and loads only a criterion not loaded
    * before, so a repeated name uses no new slot.
    */
   public static void ajouterCritere(String pCritereUsuel) {
      if (cCritereUsuel == null) {
         cCritereUsuel = pCritereUsuel;
      }
      if (!critereCharge(pCritereUsuel)) {
         Dictionnaire.charger(pCritereUsuel);
      }

   }

   /**
    * Unlike ajouterCritere, always replaces the usual criterion, even when one is already set.
    */
   public void ajouterCritereUsuel(String pCritereUsuel) {
      cCritereUsuel = pCritereUsuel;
      if (!critereCharge(pCritereUsuel)) {
         Dictionnaire.charger(pCritereUsuel);
      }
   }

   public String traduire(Cle pCle) {
      return traduire(pCle.getNomAttribut(), ManipulationChaine.
            getNomCourt(pCle.getNomClasse(), SEPARATEUR_CLASSE));

   }

   public String traduire(String pNomAttribut, String pNomClasse) {
      return traduire(pNomAttribut, pNomClasse, cCritereUsuel);

   }

   /**
    * Traduction d'un attribut ; à défaut de valeur pour le critère, on prend
    * celle du premier critère, puis le nom de l'attribut lui-même.
    */
   public String traduire(String pNomAttribut, String pNomClasse, String pCritere) {
      // Example: with criteria ["defaut","en"], suppose key "Eleve.mNom" holds ["Nom", null].
      // Criterion "en" gives index 1, which holds null, so slot 0 gives "Nom". An unknown
      // criterion gives -1, and the result is "mNom".
      String mot = null;
      String[] tabValeur;
      Traceur.getInstance().debugger("Tag = " + pNomAttribut + ", Domaine = "
            + pNomClasse, this, "Dico");
      tabValeur = (String[]) cMots.get(pNomClasse + SEPARATEUR_CLASSE +
                     pNomAttribut);
      if (tabValeur != null) {
         int noCriter = chercherCritere(pCritere);
         if (noCriter != -1) {
            mot = tabValeur[noCriter];
            if (mot == null) {
               mot = tabValeur[0];
            }
         }
      }
      if (mot == null) {
         mot = pNomAttribut;
      }


      Traceur.getInstance().debugger("Traduction: " + mot, this, "Dico");
      return mot;
   }

   public String traduire(String pNomAttribut) {
      return traduire(pNomAttribut, cDomaineParDefaut, cCritereUsuel);

   }

   /**
    * @return the cDomaineParDefaut
    */
   public String getDomaineParDefaut() {
      return cDomaineParDefaut;

   }

   /**
    * @param pDomaineParDefaut
    *           the cDomaineParDefaut to set
    */
   public void setDomaineParDefaut(String pDomaineParDefaut) {
      cDomaineParDefaut = pDomaineParDefaut;

   }

   /**
    * Chargement des mots du critère donné depuis la persistance.
    */
   private static void charger(String pCritereUsuel) {
      Vector vecMots = new Vector();
      Mot mot = new Mot();
      // Each load writes the next slot, so at most cNombreCriteres distinct criteria fit into
      // cCriteres and the word arrays.
      cCriteres[cNombreCriteresChages] = pCritereUsuel;
      Hashtable descrMot = (Hashtable) Introspection.
            construireDescriptionTotale(mot, false).elementAt(
            DESCRIPTEUR_OBJET);
      // The filter text is built from the criterion name, for example mCritere = 'defaut', so only
      // that criterion's words are read.
      vecMots = Persistance.donnerListeObjets(mot, descrMot,
            CLAUSE_CRITERE + pCritereUsuel + CLAUSE_FIN_CHAINE);
      for (int i = 0; i < vecMots.size() - 1; i++) {
         Mot instanceMot = (Mot) vecMots.elementAt(i);
         String cle = instanceMot.getDomaine() + SEPARATEUR_CLASSE +
                        instanceMot.getTag();
         // The first criterion loaded creates one array per key, sized for every criterion. Later
         // criteria fill their slot, creating the array for a key the first criterion lacks.
         if (cNombreCriteresChages == 0) {
            String[] derVal = new String[cNombreCriteres];
            derVal[cNombreCriteresChages] = instanceMot.getValeur();
            cMots.put(cle, derVal);
         } else {
            String[] valeurs = (String[]) cMots.get(cle);
            if (valeurs == null) {
               valeurs = new String[cNombreCriteres];
               cMots.put(cle, valeurs);
            }
            valeurs[cNombreCriteresChages] = instanceMot.getValeur();
         }

      }
      cNombreCriteresChages++;

   }

   /**
    * Scans only the loaded slots, so the index it returns is also the criterion's position in each
    * word array, or -1 if the criterion is not loaded.
    */
   private int chercherCritere(String pCritereUsuel) {
      for (int i = 0; i < cNombreCriteresChages; i++) {
         if (cCriteres[i].equals(pCritereUsuel)) {
            return i;
         }
      }
      return -1;
   }

   private static boolean critereCharge(String pCritereUsuel) {

      for (int i = 0; i < cNombreCriteresChages; i++) {
         if (cCriteres[i].equals(pCritereUsuel)) {
            return true;
         }
      }
      return false;
   }
}
