package fr.pelterix.jade;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Droits;
import fr.pelterix.jade.metier.administration.EleveVariableNumerique;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.Filtre;
import fr.pelterix.jade.metier.administration.Fonctionnalite;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.PorteDocuments;
import fr.pelterix.jade.metier.administration.Profil;
import fr.pelterix.jade.metier.administration.TypeDeProfil;
import fr.pelterix.jade.metier.administration.VariableSelecteur;
import fr.pelterix.jade.metier.referentiel.CodePossible;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Sequence;
import fr.pelterix.jade.metier.utilisateur.Absents;
import fr.pelterix.jade.metier.utilisateur.References;
import fr.pelterix.jade.metier.utilisateur.Reponses;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.dictionnaire.Dictionnaire;
import fr.pelterix.outils.dictionnaire.Mot;
import fr.pelterix.outils.gestionnaireFichier.GestionnaireFichier;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.Util;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;
import fr.pelterix.persistance.principe.TableReference;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

/**
 * <p>Génération de la base de données</p>
 *
 */
public class CreationBaseDonnees {

    /**
     * Chemin principal de base de Jade
     */
    private static final String JADE_HOME = "JADE_HOME"; //$NON-NLS-1$

    /**
     * Nom de la propriete pour lire le nom de la base de donnees
     */
    private static final String CLE_NOM_BASE = "NOM"; //$NON-NLS-1$

    /**
     * Nom de la propriété pour lire le pilote JDBC utiliser
     */
    private static final String CLE_PILOTE_JDBC = "JDBC";  //$NON-NLS-1$
    
    /**
     * racine dans le fichier de paramétrage pour la base de données
     */
    private static final String CLE_BD = "BD"; //$NON-NLS-1$

    /**
     * Chaine de création d'un utilisateur pour la base
     */
    private static final String INITIALISATION = "CREATE USER SA PASSWORD '' ADMIN"; //$NON-NLS-1$
    
    /**
     * The same separator joins the installation directory and the base name in both
     * reinitialiserBase and connecterBase, so the checked file and the connected base point to the
     * same place.
     */
    private static final String SEPARATEUR = Contexte.SEPARATEUR_FICHIER;

    /**
     * Préfixe du nom d'une base locale
     */
    private static final String BASE_LOCALE = "local:"; //$NON-NLS-1$

    /**
     * <p>Déclenchement de la création de la base</p>
     */
    public void creer() {
        // The script is rewritten before any connection opens. connecterBase then logs in as sa,
        // the user that script creates.
        reinitialiserBase();
        connecterBase();
        // Every creerTables call comes before the first insert, because the insert helpers below
        // write straight into tables and columns named by hand.
        creerTables(new Mot());
        creerTables(new TableReference());
        creerTables(new GroupeEleves());
        creerTables(new PorteDocuments());
        creerTables(new CodePossible());
        creerTables(new Evaluation());
        creerTables(new VariableSelecteur());
        creerTables(new EleveVariableNumerique());
        creerTables(new Discipline());
        creerTables(new GroupeItems());
        creerTables(new Sequence());
        creerTables(new Reponses());
        creerTables(new Filtre());
        creerTables(new Contexte());
        creerTables(new Profil());
        creerTables(new TypeDeProfil());
        creerTables(new Fonctionnalite());
        creerTables(new Droits());
        creerTables(new References());
        creerTables(new Absents());
        // Reference data and rights data are two batches, each ending with its own commit. The
        // rights rows only refer to names inserted in the second batch.
        creerDonneesInitiales();
        creerDonneesGestionDroits();
        // The session is closed once, after both commits.
        Session.fermer();
    }

    /**
     * <p>Réécrit le script de la base avec la seule création de l'utilisateur</p>
     * 
     */
    public void reinitialiserBase() {
        Configuration configuration = Configuration.getInstance();
        final String REPERTOIRE = ""; //$NON-NLS-1$
        StringBuffer nom = new StringBuffer(REPERTOIRE);
        String url = configuration.getChaine(CLE_NOM_BASE, CLE_BD);
        // NOM may carry the "local:" prefix, which is stripped to build the file name. For
        // example, "local:jade" gives "jade" and the file "jade.script". A name without the prefix
        // is used as it stands.
        if (url.startsWith(BASE_LOCALE)) {
            nom.append(url.substring(BASE_LOCALE.length()));
        } else {
            nom.append(url);
        }
        Traceur.getInstance().enregistrerInfo("Initialisation de la base de données : " + nom, this); //$NON-NLS-1$
        String nomFichierBase = nom + ".script"; //$NON-NLS-1$
        // This path is built only for the existence check below.
        File base = new File(configuration.getRepertoireInstallation() + SEPARATEUR + nomFichierBase);
        // An existing base is only logged as an error. The method does not stop and goes on to
        // write a new script.
        if (base.exists()) {
            Traceur.getInstance().enregistrerErreur("La base " + nom + " existe !", null); //$NON-NLS-1$ //$NON-NLS-2$
        }
        OutputStreamWriter fichier;
        try {
            fichier = new GestionnaireFichier().creerEnEcriture(nomFichierBase);
            fichier.write(INITIALISATION);
            fichier.close();
        } catch (IOException e) {
            Traceur.getInstance().enregistrerErreur("Impossible de reinitialiser la base !!!", null); //$NON-NLS-1$

        }
    }

    /**
     * <p>Connection à la base</p>
     */
    public void connecterBase() {
        Configuration configuration = Configuration.getInstance();
        // The URL is "jdbc:" + driver + ":" + base. With JDBC=hsqldb and NOM=local:jade the result
        // is jdbc:hsqldb:<installation directory><separator>jade. Without the prefix, NOM is
        // appended unchanged, so it can hold a full driver-specific location.
        StringBuffer url = new StringBuffer("jdbc:"); //$NON-NLS-1$
        url.append(configuration.getChaine(CLE_PILOTE_JDBC, CLE_BD));
        url.append(":"); //$NON-NLS-1$
        String nomBase = configuration.getChaine(CLE_NOM_BASE, CLE_BD);
        // This is the same prefix test as in reinitialiserBase. Only here is the installation
        // directory put in front of the name.
        if (nomBase.startsWith(BASE_LOCALE)) {
            url.append(configuration.getRepertoireInstallation()).append(SEPARATEUR).append(nomBase.substring(BASE_LOCALE.length()));
        } else {
            url.append(nomBase);
        }
        Traceur.getInstance().enregistrerInfo("Création de la base de données : " + url, this); //$NON-NLS-1$
        // Logs in as sa, the user written by INITIALISATION in reinitialiserBase.
        Session.ouvrirSession(url.toString(), "sa", "");  //$NON-NLS-1$//$NON-NLS-2$
    }

    /**
     * <p>Crée les tables relatif à un objet métier</p>
     * @param classe : objet métier pour lequel les tables doivent être créées
     */
    public void creerTables(Object classe) {
        // Each class is traced before its table is built, so a failure inside Persistance can be
        // matched to the class in the trace.
        Traceur.getInstance().debugger("Creation de la table pour " + classe, this, "EPl"); //$NON-NLS-1$ //$NON-NLS-2$
        Persistance.creerTable(classe);
    }

    /**
     * <p>Création des paires de valeur du dictionnaire</p>
     */
    public void creerDonneesInitiales() {

        // les mots caches
        String critere = Dictionnaire.getCritereParDefaut();
        // Every word shares the default criterion taken from Dictionnaire. Rows in domain "Eleve"
        // are the hidden words, and each stored value keeps its trailing space.
        creerMot("mUAIActuel", "Eleve", critere, "Code UAI Actuel "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerMot("mSecondeLV1", "Eleve", critere, "Langue Seconde LV1 "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerMot("mPremiereLV2", "Eleve", critere, "Langue Première LV2 "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerMot("mJourNaissance", "Eleve", critere, "Numéro Jour Naissance "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerMot("mPremiereLV1", "Eleve", critere, "Langue Première LV1 "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerMot("mMoisNaissance", "Eleve", critere, "Numéro Mois Naissance "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerMot("mUAIPrecedant", "Eleve", critere, "UAI précédent "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // les autres mots
        creerMot("Etablissements", "defaut", critere, "Etablissement "); //$NON-NLS-1$ //$NON-NLS-2$
        // The tag has a space and no accent, while the value has the accent. Lookups by tag must
        // use this exact spelling.
        creerMot("Variables Supplementaires", "defaut", critere, "Variables Supplémentaires "); //$NON-NLS-1$ //$NON-NLS-2$
        creerMot("Protocoles", "defaut", critere, "Protocoles ");  //$NON-NLS-1$//$NON-NLS-2$
        creerMot("Parametrage", "defaut", critere, "Paramétrage ");  //$NON-NLS-1$//$NON-NLS-2$

        //Sexes
        creerSexe("M"); //$NON-NLS-1$
        // M and F are the only rows inserted into Sexe.
        creerSexe("F"); //$NON-NLS-1$

        // type des classes importées dont le type n'est pas connu (FormatFichierDBF)
        creerTypeClasse("AUTRE"); //$NON-NLS-1$

        // les codes possibles de réponses
        creerCode("0", "non réponse"); //$NON-NLS-1$ //$NON-NLS-2$
        // Codes are one-character strings. "A" sits beside the digits, so every value is kept as
        // text.
        creerCode("1", "réussite"); //$NON-NLS-1$ //$NON-NLS-2$
        creerCode("2", "réussite partiellement exacte ou formulation moins attendue"); //$NON-NLS-1$ //$NON-NLS-2$
        creerCode("3", ""); //$NON-NLS-1$ //$NON-NLS-2$
        creerCode("4", ""); //$NON-NLS-1$ //$NON-NLS-2$
        creerCode("5", ""); //$NON-NLS-1$ //$NON-NLS-2$
        creerCode("6", ""); //$NON-NLS-1$ //$NON-NLS-2$
        creerCode("7", ""); //$NON-NLS-1$ //$NON-NLS-2$
        creerCode("8", ""); //$NON-NLS-1$ //$NON-NLS-2$
        creerCode("9", "réponse fausse"); //$NON-NLS-1$ //$NON-NLS-2$
        creerCode("A", "Absence"); //$NON-NLS-1$ //$NON-NLS-2$

        // types UAI
        creerTypeUAI("UAI", 0); //$NON-NLS-1$
        // Label first, code second. The codes are not contiguous and are inserted in the order
        // given.
        creerTypeUAI("Bassin de formation", 24); //$NON-NLS-1$
        creerTypeUAI("ZAP", 25); //$NON-NLS-1$
        creerTypeUAI("Circonscription IEN", 30); //$NON-NLS-1$
        creerTypeUAI("ZEP", 40); //$NON-NLS-1$
        creerTypeUAI("REP", 48); //$NON-NLS-1$

        // academies
        creerAcademie("00", "ETRANGER"); //$NON-NLS-1$ //$NON-NLS-2$
        // Academy codes are two-character strings, so the leading zero stays, e.g. "01" rather
        // than 1. Some numbers are skipped, and the list ends with "99".
        creerAcademie("01", "PARIS"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("02", "AIX-MARSEILLE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("03", "BESANCON"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("04", "BORDEAUX"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("05", "CAEN"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("06", "CLERMONT-FERRAND"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("07", "DIJON"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("08", "GRENOBLE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("09", "LILLE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("10", "LYON"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("11", "MONTPELLIER"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("12", "NANCY-METZ"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("13", "POITIERS"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("14", "RENNES"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("15", "STRASBOURG"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("16", "TOULOUSE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("17", "NANTES"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("18", "ORLEANS-TOURS"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("19", "REIMS"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("20", "AMIENS"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("21", "ROUEN"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("22", "LIMOGES"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("23", "NICE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("24", "CRETEIL"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("25", "VERSAILLES"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("27", "CORSE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("28", "REUNION"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("31", "MARTINIQUE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("32", "GUADELOUPE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("33", "GUYANE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("40", "NOUVELLE CALEDONIE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("41", "POLYNESIE FRANCAISE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("42", "WALLIS ET FUTUNA"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("43", "MAYOTTE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("44", "ST PIERRE ET MIQUELON"); //$NON-NLS-1$ //$NON-NLS-2$
        creerAcademie("99", "NON DEFINI OU SANS OBJET"); //$NON-NLS-1$ //$NON-NLS-2$

        // departements
        creerDepartement("001", "AIN", "AIN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Codes are three-character strings, so "001" keeps its zeros and letter codes fit beside
        // the digits. Foreign entries start at "100".
        creerDepartement("002", "AISNE", "AISNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("003", "ALLIER", "ALLIER"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("004", "AL.HTE.PR.", "ALPES-DE-HTE-PROVENCE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("005", "HTES-ALPES", "HAUTES-ALPES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("006", "ALPES-MAR.", "ALPES-MARITIMES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("007", "ARDECHE", "ARDECHE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("008", "ARDENNES", "ARDENNES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("009", "ARIEGE", "ARIEGE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("010", "AUBE", "AUBE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("011", "AUDE", "AUDE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("012", "AVEYRON", "AVEYRON"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("013", "BCHES-RHO.", "BOUCHES-DU-RHONE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("014", "CALVADOS", "CALVADOS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("015", "CANTAL", "CANTAL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("016", "CHARENTE", "CHARENTE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("017", "CHAR.-MAR.", "CHARENTE-MARITIME"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("018", "CHER", "CHER"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("019", "CORREZE", "CORREZE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // "02A" and "02B" are letter codes. The same labels appear again under "620" and "720"
        // further down, so one label can map to more than one code.
        creerDepartement("02A", "CORSE-SUD", "CORSE-DU-SUD"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("02B", "HTE-CORSE", "HAUTE-CORSE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // A doubled apostrophe is the SQL escape inside a quoted literal, so 'COTE D''OR' is
        // stored as COTE D'OR. Any label added here with an apostrophe must be written doubled, or
        // the statement fails and is only logged as a warning.
        creerDepartement("021", "COTE D''OR", "COTE D''OR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("022", "COTES ARM.", "COTES D''ARMOR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("023", "CREUSE", "CREUSE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("024", "DORDOGNE", "DORDOGNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("025", "DOUBS", "DOUBS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("026", "DROME", "DROME"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("027", "EURE", "EURE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("028", "EURE-LOIR", "EURE-ET-LOIR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("029", "FINISTERE", "FINISTERE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("030", "GARD", "GARD"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("031", "HTE-GARON.", "HAUTE-GARONNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("032", "GERS", "GERS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("033", "GIRONDE", "GIRONDE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("034", "HERAULT", "HERAULT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("035", "ILLE-VIL.", "ILLE-ET-VILAINE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("036", "INDRE", "INDRE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("037", "INDRE-LOI.", "INDRE-ET-LOIRE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("038", "ISERE", "ISERE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("039", "JURA", "JURA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("040", "LANDES", "LANDES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("041", "LOIR-CHER", "LOIR-ET-CHER"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("042", "LOIRE", "LOIRE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("043", "HTE-LOIRE", "HAUTE-LOIRE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("044", "LOIRE-ATL.", "LOIRE-ATLANTIQUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("045", "LOIRET", "LOIRET"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("046", "LOT", "LOT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("047", "LOT-ET-GA.", "LOT-ET-GARONNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("048", "LOZERE", "LOZERE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("049", "MAINE-LOI.", "MAINE-ET-LOIRE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("050", "MANCHE", "MANCHE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("051", "MARNE", "MARNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("052", "HTE-MARNE", "HAUTE-MARNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("053", "MAYENNE", "MAYENNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("054", "MEUR.MOSE.", "MEURTHE-ET-MOSELLE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("055", "MEUSE", "MEUSE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("056", "MORBIHAN", "MORBIHAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("057", "MOSELLE", "MOSELLE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("058", "NIEVRE", "NIEVRE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("059", "NORD", "NORD"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("060", "OISE", "OISE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("061", "ORNE", "ORNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("062", "PAS-CALAIS", "PAS-DE-CALAIS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("063", "PUY-DOME", "PUY-DE-DOME"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("064", "PY._ATL.", "PYRENEES-ATLANTIQUES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("065", "HTES-PYR.", "HAUTES-PYRENEES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("066", "PYR.ORIEN.", "PYRENEES-ORIENTALES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("067", "BAS-RHIN", "BAS-RHIN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("068", "HAUT-RHIN", "HAUT-RHIN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("069", "RHONE", "RHONE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("070", "HTE-SAONE", "HAUTE-SAONE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("071", "SAONE-LRE.", "SAONE-ET-LOIRE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("072", "SARTHE", "SARTHE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("073", "SAVOIE", "SAVOIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("074", "HTE SAVOIE", "HAUTE SAVOIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("075", "PARIS", "PARIS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("076", "SEINE MAR.", "SEINE MARITIME"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("077", "SEINE-MAR.", "SEINE-ET-MARNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("078", "YVELINES", "YVELINES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("079", "DEUX-SEV.", "DEUX-SEVRES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("080", "SOMME", "SOMME"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("081", "TARN", "TARN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("082", "TARN-GARO.", "TARN-ET-GARONNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("083", "VAR", "VAR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("084", "VAUCLUSE", "VAUCLUSE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("085", "VENDEE", "VENDEE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("086", "VIENNE", "VIENNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("087", "HTE-VIENNE", "HAUTE-VIENNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("088", "VOSGES", "VOSGES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("089", "YONNE", "YONNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("090", "TERR. BEL.", "TERRITOIRE DE BELFORT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("091", "ESSONNE", "ESSONNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("092", "HTS-SEINE", "HAUTS-DE-SEINE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("093", "SNE-ST-DE.", "SEINE-SAINT-DENIS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("094", "VAL-MARNE", "VAL-DE-MARNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("095", "VAL-D''OISE", "VAL-D''OISE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("100", "FRANCE SAI", "FRANCE SANS AUTRE INDICATION"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("101", "DANEMARK", "DANEMARK"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("102", "ISLANDE", "ISLANDE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("103", "NORVEGE", "NORVEGE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("104", "SUEDE", "SUEDE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("105", "FINLANDE", "FINLANDE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("106", "ESTONIE", "ESTONIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("107", "LETTONIE", "LETTONIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("108", "LITUANIE", "LITUANIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("109", "ALLEMAGNE", "ALLEMAGNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("110", "AUTRICHE", "AUTRICHE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("111", "BULGARIE", "BULGARIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("112", "HONGRIE", "HONGRIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("113", "LIECHTENST", "LIECHTENSTEIN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("114", "ROUMANIE", "ROUMANIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("115", "TCHECOSLOV", "TCHECOSLOVAQUIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("116", "TCHEQUIE", "TCHEQUE (REPUBLIQUE)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("117", "SLOVAQUIE", "SLOVAQUIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("118", "BOSNIE-HER", "BOSNIE-HERZEGOVINE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("119", "CROATIE", "CROATIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("120", "MONTENEGRO", "MONTENEGRO"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("121", "YOUGOSLAVI", "YOUGOSLAVIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("122", "POLOGNE", "POLOGNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("123", "RUSSIE", "RUSSIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("124", "TURQUIE", "TURQUIE D''EUROPE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("125", "ALBANIE", "ALBANIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("126", "GRECE", "GRECE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("127", "ITALIE", "ITALIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("128", "ST-MARIN", "SAINT-MARIN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("129", "VATICAN", "VATICAN, ou SAINT-SIEGE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("130", "ANDORRE", "ANDORRE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("131", "BELGIQUE", "BELGIQUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("132", "ROYAUME-UN", "ROYAUME-UNI"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("133", "GIBRALTAR", "GIBRALTAR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("134", "ESPAGNE", "ESPAGNE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("135", "PAYS-BAS", "PAYS-BAS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("136", "IRLANDE", "IRLANDE, ou EIRE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("137", "LUXEMBOURG", "LUXEMBOURG"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("138", "MONACO", "MONACO"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("139", "PORTUGAL", "PORTUGAL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("140", "SUISSE", "SUISSE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("141", "RDA", "REPUBLIQUE DEMOCRATIQUE ALLEMANDE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("142", "DEFA", "DEFA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("143", "CHYPRE", "CHYPRE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("144", "MALTE", "MALTE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("145", "SLOVENIE", "SLOVENIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("146", "ARMENIE", "ARMENIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("147", "AZERBAIDJA", "AZERBAIDJAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("148", "BIELORUSSI", "BIELORUSSIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("149", "KAZAKHSTAN", "KAZAKHSTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("150", "KIRGHIZIST", "KIRGHIZISTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("151", "MOLDAVIE", "MOLDAVIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("152", "OUZBEKISTA", "OUZBEKISTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("153", "TADJIKISTA", "TADJIKISTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("154", "TURKMENIST", "TURKMENISTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("155", "UKRAINE", "UKRAINE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("156", "MACEDOINE", "EX-REPUBLIQUE YOUGOSLAVE DE MACEDOINE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("201", "ARABIE SAO", "ARABIE SAOUDITE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("202", "YEMEN REP", "YEMEN (REPUBLIQUE ARABE DU)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("203", "IRAQ", "IRAQ"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("204", "IRAN", "IRAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("205", "LIBAN", "LIBAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("206", "SYRIE", "SYRIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("207", "ISRAEL", "ISRAEL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("208", "TURQUIE", "TURQUIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("209", "SIBERIE", "SIBERIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("210", "TURKESTAN", "TURKESTAN RUSSE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("211", "KAMTCHATKA", "KAMTCHATKA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("212", "AFGHANISTA", "AFGHANISTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("213", "PAKISTAN", "PAKISTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("214", "BHOUTAN", "BHOUTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("215", "NEPAL", "NEPAL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("216", "CHINE", "CHINE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("217", "JAPON", "JAPON"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("218", "MANDCHOURI", "MANDCHOURIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("219", "THAILANDE", "THAILANDE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("220", "PHILIPPINE", "PHILIPPINES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("221", "P-OR BRIT", "POSSESSIONS BRITANNIQUES AU PROCHE-ORIEN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("222", "JORDANIE", "JORDANIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("223", "INDE", "INDE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("224", "BIRMANIE", "BIRMANIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("225", "BRUNEI", "BRUNEI"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("226", "SINGAPOUR", "SINGAPOUR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("227", "MALAISIE", "MALAISIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("228", "ET. MALAIS", "ETATS MALAIS NON FEDERES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("229", "MALDIVES", "MALDIVES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("230", "HONG-KONG", "HONG-KONG"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("231", "INDONESIE", "INDONESIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("232", "MACAO", "MACAO"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("233", "YEMEN DEMO", "YEMEN DEMOCRATIQUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("234", "CAMBODGE", "CAMBODGE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("235", "SRI LANKA", "SRI LANKA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("236", "TAIWAN", "TAIWAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("237", "COREE", "COREE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("238", "COREE NORD", "COREE (REPUBLIQUE POPULAIRE DEMOCRATIQUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("239", "COREE SUD", "COREE (REPUBLIQUE DE)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("240", "KOWEIT", "KOWEIT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("241", "LAOS", "LAOS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("242", "MONGOLIE", "MONGOLIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("243", "VIET NAM", "VIET NAM"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("244", "VIET NAM N", "VIET NAM DU NORD"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("245", "VIET NAM S", "VIET NAM DU SUD"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("246", "BANGLADESH", "BANGLADESH"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("247", "EMIRATS AU", "EMIRATS ARABES UNIS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("248", "QATAR", "QATAR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("249", "BAHREIN", "BAHREIN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("250", "OMAN", "OMAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("251", "YEMEN", "YEMEN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Labels from here to "260" repeat entries "146" to "154" under other codes, so a lookup
        // by label can return two rows.
        creerDepartement("252", "ARMENIE", "ARMENIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("253", "AZERBAIDJA", "AZERBAIDJAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("254", "CHYPRE", "CHYPRE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("255", "GEORGIE", "GEORGIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("256", "KAZAKHSTAN", "KAZAKHSTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("257", "KIRGHIZIST", "KIRGHIZISTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("258", "OUZBEKISTA", "OUZBEKISTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("259", "TADJIKISTA", "TADJIKISTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("260", "TURKMENIST", "TURKMENISTAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("261", "PALESTINE", "PALESTINE (TERRITOIRES GAZA ET JERICHO)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("301", "EGYPTE", "EGYPTE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("302", "LIBERIA", "LIBERIA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("303", "AFRIQUE SD", "AFRIQUE DU SUD"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("304", "GAMBIE", "GAMBIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("305", "CAMEROUN E", "CAMEROUN ET TOGO"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("306", "STE-HELENE", "SAINTE-HELENE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("307", "SOUDAN ANG", "SOUDAN ANGLO-EGYPTIEN, KENYA, OUGANDA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("308", "ZANZIBAR", "ZANZIBAR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("309", "TANZANIE", "TANZANIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("310", "ZIMBABWE", "ZIMBABWE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("311", "NAMIBIE", "NAMIBIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("312", "RD CONGO", "REPUBLIQUE DEMOCRATIQUE DU CONGO "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("313", "ESPAG AFRI", "PROVINCES ESPAGNOLES D''AFRIQUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("314", "GUINEE EQU", "GUINEE EQUATORIALE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("315", "ETHIOPIE", "ETHIOPIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("316", "LIBYE", "LIBYE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("317", "ERYTHREE", "ERYTHREE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("318", "SOMALIE", "SOMALIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("319", "ACORES,MAD", "ACORES,MADERE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("320", "I.PORTUG I", "ILES PORTUGAISES DE L''OCEAN INDIEN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("321", "BURUNDI", "BURUNDI"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("322", "CAMEROUN", "CAMEROUN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("323", "CENTRAFRIC", "CENTRAFRICAINE (REPUBLIQUE)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("324", "CONGO", "CONGO"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("325", "TANGER", "TANGER"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("326", "COTE D''IVO", "COTE D''IVOIRE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("327", "BENIN", "BENIN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("328", "GABON", "GABON"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("329", "GHANA", "GHANA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("330", "GUINEE", "GUINEE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("331", "BURKINA", "BURKINA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("332", "KENYA", "KENYA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("333", "MADAGASCAR", "MADAGASCAR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("334", "MALAWI", "MALAWI"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("335", "MALI", "MALI"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("336", "MAURITANIE", "MAURITANIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("337", "NIGER", "NIGER"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("338", "NIGERIA", "NIGERIA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("339", "OUGANDA", "OUGANDA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("340", "RWANDA", "RWANDA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("341", "SENEGAL", "SENEGAL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("342", "SIERRA LEO", "SIERRA LEONE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("343", "SOUDAN", "SOUDAN"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("344", "TCHAD", "TCHAD"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("345", "TOGO", "TOGO"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("346", "ZAMBIE", "ZAMBIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("347", "BOTSWANA", "BOTSWANA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("348", "LESOTHO", "LESOTHO"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("350", "MAROC", "MAROC"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("351", "TUNISIE", "TUNISIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("352", "ALGERIE", "ALGERIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("353", "SAHARA OCC", "SAHARA OCCIDENTAL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Same labels as "353", under a second code.
        creerDepartement("389", "SAHARA OCC", "SAHARA OCCIDENTAL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("390", "MAURICE", "MAURICE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("391", "SWAZILAND", "SWAZILAND"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("392", "GUINEE-BIS", "GUINEE-BISSAU"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("393", "MOZAMBIQUE", "MOZAMBIQUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("394", "SAO TOME", "SAO TOME-ET-PRINCIPE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("395", "ANGOLA", "ANGOLA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("396", "CAP-VERT", "CAP-VERT"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("397", "COMORES", "COMORES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("398", "SEYCHELLES", "SEYCHELLES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("399", "DJIBOUTI", "DJIBOUTI"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("401", "CANADA", "CANADA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("402", "TERRE-NEUV", "TERRE-NEUVE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("403", "LABRADOR", "LABRADOR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("404", "ETATS-UNIS", "ETATS-UNIS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("405", "MEXIQUE", "MEXIQUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("406", "COSTA RICA", "COSTA RICA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("407", "CUBA", "CUBA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("408", "R.DOMINICA", "REPUBLIQUE DOMINICAINE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("409", "GUATEMALA", "GUATEMALA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("410", "HAITI", "HAITI"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("411", "HONDURAS", "HONDURAS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("412", "NICARAGUA", "NICARAGUA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("413", "PANAMA", "PANAMA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("414", "EL SALVADO", "EL SALVADOR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("415", "ARGENTINE", "ARGENTINE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("416", "BRESIL", "BRESIL"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("417", "CHILI", "CHILI"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("418", "BOLIVIE", "BOLIVIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("419", "COLOMBIE", "COLOMBIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("420", "EQUATEUR", "EQUATEUR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("421", "PARAGUAY", "PARAGUAY"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("422", "PEROU", "PEROU"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("423", "URUGUAY", "URUGUAY"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("424", "VENEZUELA", "VENEZUELA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("425", "TRU ANTIL", "TERRITOIRES DU ROYAUME-UNI AUX ANTILLES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("426", "JAMAIQUE", "JAMAIQUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("427", "TRU ATLANT", "TERR. DU ROYAUME-UNI DANS L''ATLANTIQUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("428", "GUYANA", "GUYANA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("429", "BELIZE", "BELIZE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("430", "GROENLAND", "GROENLAND"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("431", "TPAYS BAS", "TERRITOIRE DES PAYS-BAS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("432", "TUSA AMERI", "TERR. D''USA EN AMERIQUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("433", "TRINITE-ET", "TRINITE-ET-TOBAGO"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("434", "BARBADE", "BARBADE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("435", "GRENADE", "GRENADE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("436", "BAHAMAS", "BAHAMAS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("437", "SURINAME", "SURINAME"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("438", "DOMINIQUE", "DOMINIQUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("439", "STE-LUCIE", "SAINTE-LUCIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("440", "ST-VINCENT", "SAINT-VINCENT-ET-LES GRENADINES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("441", "ANTIGUA-ET", "ANTIGUA-ET-BARBUDA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("442", "ST-CHRISTO", "SAINT-CHRISTOPHE-ET-NIEVES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("501", "AUSTRALIE", "AUSTRALIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("502", "N.ZELANDE", "NOUVELLE-ZELANDE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("503", "PITCAIRN I", "PITCAIRN (ILE)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Short labels hold at most ten characters, and some keep a trailing space as here. Long
        // labels reach forty characters, e.g. code "221".
        creerDepartement("504", "HAWAII ", "HAWAII (ILES)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("505", "TUSA OCEAN", "TERR. DES USA EN OCEANIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("506", "SAMOA OCC.", "SAMOA OCCIDENTALES"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("507", "NAURU", "NAURU"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("508", "FIDJI", "FIDJI"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("509", "TONGA", "TONGA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("510", "PAPOUASIE-", "PAPOUASIE-NOUVELLE-GUINEE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("511", "TUVALU", "TUVALU"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("512", "SALOMON I.", "SALOMON (ILES)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("513", "KIRIBATI", "KIRIBATI"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("514", "VANUATU", "VANUATU"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("515", "MARSHALL ", "MARSHALL (ILES)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("516", "MICRONESIE", "MICRONESIE (ETATS FEDERES DE)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("517", "I PALAOS", "REPUBLIQUE DES ILES PALAOS"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("620", "CORSE-SUD", "CORSE-DU-SUD"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("720", "HTE-CORSE", "HAUTE-CORSE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("971", "GUADELOUPE", "GUADELOUPE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("972", "MARTINIQUE", "MARTINIQUE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("973", "GUYANE", "GUYANE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("974", "REUNION", "REUNION"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("975", "ST-PI-MIQ.", "ST-PIERRE-ET-MIQUELON"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("976", "MAYOTTE", "MAYOTTE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("983", "NELLE CAL.", "NOUVELLE CALEDONIE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("984", "POLYNESIE", "POLYNESIE FRANCAISE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        creerDepartement("987", "WALLIS FU.", "WALLIS ET FUTUNA"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        // Régions Europe
        creerRegionEurope("-", "ETRANGER"); //$NON-NLS-1$ //$NON-NLS-2$
        // "-" is the code stored for the foreign entry beside the FR codes and "TOM".
        creerRegionEurope("FR1", "ILE DE FRANCE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerRegionEurope("FR2", "BASSIN PARISIEN"); //$NON-NLS-1$ //$NON-NLS-2$
        creerRegionEurope("FR3", "NORD-PAS-DE-CALAIS"); //$NON-NLS-1$ //$NON-NLS-2$
        creerRegionEurope("FR4", "EST"); //$NON-NLS-1$ //$NON-NLS-2$
        creerRegionEurope("FR5", "OUEST"); //$NON-NLS-1$ //$NON-NLS-2$
        creerRegionEurope("FR6", "SUD-OUEST"); //$NON-NLS-1$ //$NON-NLS-2$
        creerRegionEurope("FR7", "CENTRE-EST"); //$NON-NLS-1$ //$NON-NLS-2$
        creerRegionEurope("FR8", "MEDITERRANEE"); //$NON-NLS-1$ //$NON-NLS-2$
        creerRegionEurope("FR9", "DEPARTEMENTS D''OUTRE-MER"); //$NON-NLS-1$ //$NON-NLS-2$
        creerRegionEurope("TOM", "FR TOM"); //$NON-NLS-1$ //$NON-NLS-2$

        // langues vivantes
        creerLangueVivante("AGL1"); //$NON-NLS-1$
        // Codes are stored as given, up to five characters, e.g. "AUDVI" and "MT-IF".
        creerLangueVivante("ALL1"); //$NON-NLS-1$
        creerLangueVivante("ESP1"); //$NON-NLS-1$
        creerLangueVivante("ITA1"); //$NON-NLS-1$
        creerLangueVivante("RUS1"); //$NON-NLS-1$
        creerLangueVivante("AGL2"); //$NON-NLS-1$
        creerLangueVivante("ALL2"); //$NON-NLS-1$
        creerLangueVivante("AUDVI"); //$NON-NLS-1$
        creerLangueVivante("ESP2"); //$NON-NLS-1$
        creerLangueVivante("GREC"); //$NON-NLS-1$
        creerLangueVivante("ITA2"); //$NON-NLS-1$
        creerLangueVivante("LATIN"); //$NON-NLS-1$
        creerLangueVivante("MT-IF"); //$NON-NLS-1$
        creerLangueVivante("TECHN"); //$NON-NLS-1$
        creerLangueVivante("THEAD"); //$NON-NLS-1$
       
        //PCS
        creerPCS("10", "Agriculteur exploitant"); //$NON-NLS-1$ //$NON-NLS-2$
        // PCS codes are two-digit strings. Apostrophes in labels are doubled, as for the
        // departments.
        creerPCS("21", "Artisan"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("22", "Commerçant et assimilé"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("23", "Chef d''entreprise de dix salariés ou plus"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("31", "Profession libérale"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("33", "Cadre de la fonction publique"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("34", "Professeur et assimilé"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("35", "Profession information, arts, spectacles"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("37", "Cadre administratif et commercial d''entreprise"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("38", "Ingénieur - Cadre technique d''entreprise"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("42", "Professeur des écoles, instituteur et assimilé"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("43", "Profession intermédiaire santé - travail social"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("44", "Clergé, religieux"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("45", "Profession intermédiaire adm. fonction publique"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("46", "Profession intermédiaire adm. Com. Entrepr."); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("47", "Technicien"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("48", "Contremaître, agent de maîtrise"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("52", "Employé civil - Agent de service fonction publique"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("53", "Policier et militaire"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("54", "Employé administratif d''entreprise"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("55", "Employé de commerce"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("56", "Personnel de service direct aux particuliers"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("61", "Ouvrier qualifié"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("66", "Ouvrier non qualifié"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("69", "Ouvrier agricole"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("71", "Retraité agriculteur, exploitant"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("72", "Retraité artisan, commerçant, chef d''entreprise"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("73", "Retraité cadre et profession intermédiaire"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("76", "Retraité employé et ouvrier"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("81", "Chômeur n''ayant jamais travaillé"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("82", "Personne sans activité professionnelle"); //$NON-NLS-1$ //$NON-NLS-2$
        creerPCS("99", "Non renseignée"); //$NON-NLS-1$ //$NON-NLS-2$

        // on confirme tout
        try {
            // One commit covers every insert in this method. Rows whose insert failed were already
            // skipped with a warning and do not block it.
            Session.validerActions();
        } catch (PersistanceException e) {
            Traceur.getInstance().enregistrerAvertissement("Echec du commit ! " + e.getMessage(), null); //$NON-NLS-1$
        }

    }

    /**
     * <p>Création des types de profil, fonctionnalités, droits, du profil de base et du contexte courant</p>
     */
    public static void creerDonneesGestionDroits() {
        // Creation des profils de base
        creerTypeDeProfil("admin"); //$NON-NLS-1$ 
        // Types and functions are inserted before the Droits and Profil rows that name them.
        // Reversing the order would make those rows point at names that do not exist yet.
        creerTypeDeProfil("enseignant"); //$NON-NLS-1$
        // The doubled apostrophe is the SQL escape, so the stored name is chef d'établissement.
        // Both creerDroits calls for this type use the same doubled spelling, so their type name
        // matches this row.
        creerTypeDeProfil("chef d''établissement"); //$NON-NLS-1$
        
        // Creation des fonctionnalites de base
        creerFonctionnalite("Profil");  //$NON-NLS-1$
        creerFonctionnalite("Droits"); //$NON-NLS-1$
        
        // Association des droits aux profils
        // Admin
        creerDroits("admin", "Profil", true, true);  //$NON-NLS-1$//$NON-NLS-2$
        // The two flags are read then write. admin gets both on Droits, as on Profil.
        creerDroits("admin","Droits", true, true); //$NON-NLS-1$//$NON-NLS-2$
        // Chef d'etablissement
        creerDroits("chef d''établissement", "Profil", true, false); //$NON-NLS-1$//$NON-NLS-2$
        // chef d'établissement can read Profil but can neither read nor write Droits.
        creerDroits("chef d''établissement","Droits", false, false); //$NON-NLS-1$//$NON-NLS-2$
        // Enseignant :
        creerDroits("enseignant", "Profil", true, false); //$NON-NLS-1$//$NON-NLS-2$
        // enseignant gets the same pairs as chef d'établissement: read on Profil only, nothing on
        // Droits.
        creerDroits("enseignant", "Droits" , false, false); //$NON-NLS-1$//$NON-NLS-2$
        
        // creation d'un profil de bases:
        creerProfil("jade",  "jade",  "admin");   //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$

        // The context row is written last in this batch, after the profile that uses the admin
        // type.
        creerContexte("courant"); //$NON-NLS-1$
        // on confirme tout
        try {
            // This second commit is separate from the reference data, so the rights rows are
            // confirmed even when some reference inserts were rejected.
            Session.validerActions();
        } catch (PersistanceException e) {
            Traceur.getInstance().enregistrerAvertissement("Echec du commit ! " + e.getMessage(), null); //$NON-NLS-1$
        }
    }

    /**
     * <p>Création d'un mot du dictionnaire</p>
     * @param tag : code 
     * @param domaine : domaine du mot
     * @param critere : criteres associé au mot
     * @param valeur : valeur du mot
     */
    private void creerMot(String tag, String domaine, String critere, String valeur) {
        // Columns are filled in the order criterion, value, tag, domain, which differs from the
        // parameter order (tag, domain, criterion, value). So creerMot("Protocoles", "defaut",
        // critere, "Protocoles ") stores MTAG Protocoles and MVALEUR "Protocoles " with its
        // trailing space.
        StringBuffer requeteInsertion = new StringBuffer("INSERT INTO MOT (MCRITERE,MVALEUR,MTAG,MDOMAINE) VALUES('");//$NON-NLS-1$
        requeteInsertion.append(critere);
        requeteInsertion.append("','"); //$NON-NLS-1$
        requeteInsertion.append(valeur);
        requeteInsertion.append("','");  //$NON-NLS-1$
        requeteInsertion.append(tag);
        requeteInsertion.append("','");  //$NON-NLS-1$
        requeteInsertion.append(domaine);
        requeteInsertion.append("')"); //$NON-NLS-1$
        try {
            Session.executer(requeteInsertion.toString());
            // Traced only when the statement ran without an SQLException.
            Traceur.getInstance().debugger("requete insertion :" + requeteInsertion, requeteInsertion, "dictionnaire");  //$NON-NLS-1$//$NON-NLS-2$
        } catch (SQLException ex) {
            // A rejected insert is only logged as a warning. The caller moves on to the next row,
            // and the commit at the end of the batch still runs.
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), requeteInsertion); //$NON-NLS-1$ //$NON-NLS-2$
        }

    }
    
    /**
     * <p>Crée un sexe</p>
     * @param sexe
     */
    private void creerSexe(String sexe) {
        // Single value with no column list: it goes into the first column of Sexe, so this
        // statement depends on the column layout creerTables produced for that table.
        String requetteCreationEnregistrementSexe= "INSERT INTO Sexe VALUES ( '" + sexe + "')"; //$NON-NLS-1$ //$NON-NLS-2$
        
        try {
            Session.executer(requetteCreationEnregistrementSexe);
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), requetteCreationEnregistrementSexe); //$NON-NLS-1$ //$NON-NLS-2$
        }    
    }

    /**
     * <p>Crée un type de classe</p>
     * @param libelle
     */
    private void creerTypeClasse(String libelle) {
        String requete = "INSERT INTO TypeClasse (mLibelle) VALUES (?)"; //$NON-NLS-1$
        try {
            PreparedStatement insertion = Session.getConnexion().prepareStatement(requete);
            try {
                insertion.setString(1, libelle);
                insertion.executeUpdate();
            } finally {
                insertion.close();
            }
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), requete); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * <p>Crée le contexte initial portant la version de la base</p>
     * @param nom : nom du contexte
     */
    private static void creerContexte(String nom){
        final String versionJade="1.2.6"; //$NON-NLS-1$
        // The new context starts at level 0, with both indexes at -1 and no UAI or protocol. The
        // name and versionJade are the only quoted values, and the version goes into mVersionBase.
        String requetteCreationEnregistrementContexte= "INSERT INTO Contexte (mNiveau, mIndexProtocole, mIndexUAI, mUAI_mCleUAI, mProtocole_mNom, mNom, mVersionBase) VALUES ( 0,-1,-1,NULL,NULL,'" + nom + "','"+versionJade+"')"; //$NON-NLS-1$ //$NON-NLS-2$
        
        try {
            Session.executer(requetteCreationEnregistrementContexte);
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), requetteCreationEnregistrementContexte); //$NON-NLS-1$ //$NON-NLS-2$
        }   
    }

    /**
     * @param codeLV
     */
    private void creerLangueVivante(String codeLV) {
        // As for Sexe, the code goes in by position with no column list, so the statement depends
        // on the layout of LangueVivante.
        final String instructionEnregistrementLangueVivante = "INSERT INTO LangueVivante VALUES ( '" + codeLV + "')"; //$NON-NLS-1$ //$NON-NLS-2$
        try {
            Session.executer(instructionEnregistrementLangueVivante);
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), instructionEnregistrementLangueVivante); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
    }
    
    /**
     * @param code
     * @param libelle
     */
    private void creerPCS(String code, String libelle) {
        StringBuffer instructionEnregistrementPCS = new StringBuffer("INSERT INTO PCS (MCODE, MLIBELLE) VALUES ( '"); //$NON-NLS-1$
        instructionEnregistrementPCS.append(code);
        instructionEnregistrementPCS.append("','"); //$NON-NLS-1$
        instructionEnregistrementPCS.append(libelle);
        instructionEnregistrementPCS.append("')"); //$NON-NLS-1$
        try {
            Session.executer(instructionEnregistrementPCS.toString());
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), instructionEnregistrementPCS.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }    
    }

    
    /**
     * <p>Création d'un profil</p>
     * @param identifiant
     * @param motDePasse
     * @param typeDeProfil
     */
    private static void creerProfil(String identifiant, String motDePasse, String typeDeProfil) {
        // The type name must match a TypeDeProfil row inserted earlier in the same batch, spelled
        // exactly the same way.
        StringBuffer instructionEnregistrementProfil = new StringBuffer("INSERT INTO Profil (MIDENTIFIANT, MMOTDEPASSE, MTYPEDEPROFIL_MNOM) VALUES ( '"); //$NON-NLS-1$
        instructionEnregistrementProfil.append(identifiant);
        instructionEnregistrementProfil.append("','"); //$NON-NLS-1$
        // The password is stored as returned by Util.setCache, not as passed in.
        instructionEnregistrementProfil.append(Util.setCache(motDePasse));
        instructionEnregistrementProfil.append("','"); //$NON-NLS-1$
        instructionEnregistrementProfil.append(typeDeProfil);
        instructionEnregistrementProfil.append("')"); //$NON-NLS-1$
        
        try {
            Session.executer(instructionEnregistrementProfil.toString());
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), instructionEnregistrementProfil.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
    } 

    /**
     * <p>Crée un type de profil</p>
     * @param profil
     */
    private static void creerTypeDeProfil(String profil) {
        String instructionEnregistrementProfil = "INSERT INTO TypeDeProfil (MNOM) VALUES ( '" + profil + "')";  //$NON-NLS-1$//$NON-NLS-2$
        
        try {
            Session.executer(instructionEnregistrementProfil);
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), instructionEnregistrementProfil); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
    
    /**
     * <p>Crée une fonctionnalite</p>
     * @param fonction
     */
    private static void creerFonctionnalite(String fonction) {
        String instructionEnregistrementFonctionnalite = "INSERT INTO Fonctionnalite (MFONCTION) VALUES ( '" + fonction + "')";  //$NON-NLS-1$//$NON-NLS-2$
        
        try {
            Session.executer(instructionEnregistrementFonctionnalite);
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), instructionEnregistrementFonctionnalite); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
    
    /**
     * <p>Crée la relation entre les droit, le type de profil et la fonctionalite</p>
     * @param typeDeProfil
     * @param fonctionnalite
     * @param lecture
     * @param ecriture
     */
    private static void creerDroits(String typeDeProfil, String fonctionnalite, boolean lecture, boolean ecriture) {
        StringBuffer instructionAssociationDroits = new StringBuffer("INSERT INTO Droits (MTYPEDEPROFIL_MNOM, MFONCTIONNALITE_MFONCTION, MLECTURE, MECRITURE) VALUES ( '");     //$NON-NLS-1$
        instructionAssociationDroits.append(typeDeProfil);
        instructionAssociationDroits.append("','"); //$NON-NLS-1$
        instructionAssociationDroits.append(fonctionnalite);
        instructionAssociationDroits.append("',"); //$NON-NLS-1$
        // Appending a boolean to a StringBuffer writes true or false. It is left unquoted, so the
        // statement reads e.g. ( 'admin','Profil',true,true).
        instructionAssociationDroits.append(lecture);
        instructionAssociationDroits.append(","); //$NON-NLS-1$
        instructionAssociationDroits.append(ecriture);
        instructionAssociationDroits.append(")"); //$NON-NLS-1$
        
        try {
            Session.executer(instructionAssociationDroits.toString());
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), instructionAssociationDroits.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * <p>Création d'un code</p>
     * @param valeur : valeur du code possible
     * @param nom : nom
     */
    private void creerCode(String valeur, String nom) {
        StringBuffer requete = new StringBuffer("INSERT INTO code (mValeur, mNom) VALUES ( '");  //$NON-NLS-1$
        requete.append(valeur);
        requete.append("','"); //$NON-NLS-1$
        requete.append(nom);
        requete.append("')");  //$NON-NLS-1$
        try {
            Session.executer(requete.toString());
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), requete.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
    
    /**
     * <p>Création d'un type d'UAI</p>
     * @param nom : nom du type d'UAI
     * @param code : code du type d'uai
     */
    private void creerTypeUAI(String nom, int code) {
        StringBuffer requete = new StringBuffer("INSERT INTO TypeUAI (mLibelle, mCode) VALUES ( '");  //$NON-NLS-1$
        requete.append(nom);
        requete.append("','"); //$NON-NLS-1$
        // The int is placed between quotes, so "ZAP" with 25 gives VALUES ( 'ZAP','25').
        requete.append(code);
        requete.append("')");  //$NON-NLS-1$
        try {
            Session.executer(requete.toString());
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), requete.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * <p>Création d'une académie (le libellé est inséré avant la valeur)</p>
     * @param valeur
     * @param libelle 
     */
    private void creerAcademie(String valeur, String libelle) {
        // The column list puts the label first and the code second, e.g. ( 'PARIS','01'): the code
        // is the key mNom, the label goes to mLibelleLong, whatever the column order of the table.
        StringBuffer requete = new StringBuffer("INSERT INTO Academie (mLibelleLong, mNom) VALUES ( '");    //$NON-NLS-1$
        requete.append(libelle);
        requete.append("','"); //$NON-NLS-1$
        requete.append(valeur);
        requete.append("')");  //$NON-NLS-1$
        try {
            Session.executer(requete.toString());
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), requete.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    } 


    /**
     * <p>
     * Création d'un département. Les valeurs sont insérées dans l'ordre <code>valeurDepartement</code>, <code>libelleLong</code>, <code>libelleDepartement</code>
     * </p>
     * @param valeurDepartement : identifiant du département
     * @param libelleDepartement : libellé du département
     * @param libelleLong : libellé long du département
     */
    private void creerDepartement(String valeurDepartement, String libelleDepartement, String libelleLong) {
        // Values go in the order code, long label, short label, e.g.
        // ( '004','ALPES-DE-HTE-PROVENCE','AL.HTE.PR.'), even though callers pass the short label
        // second; the column list keeps this append order in step with the columns.
        StringBuffer requete = new StringBuffer("INSERT INTO DepartementPays (mNom, mLibelleLong, mLibelleCourt) VALUES ( '");        //$NON-NLS-1$
        requete.append(valeurDepartement);
        requete.append("','"); //$NON-NLS-1$
        requete.append(libelleLong);
        requete.append("','"); //$NON-NLS-1$
        requete.append(libelleDepartement);
        requete.append("')");  //$NON-NLS-1$
        try {
            Session.executer(requete.toString());
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), requete.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * <p>
     * Crée une région en europe.
     * </p>
     * @param nom : identifiant de la région
     * @param libelle : libellé de la région
     */
    private void creerRegionEurope(String nom, String libelle) {
        StringBuffer requete = new StringBuffer("INSERT INTO RegionEurope (MNOM, MLIBELLE) VALUES ( '");   //$NON-NLS-1$
        requete.append(nom);
        requete.append("','"); //$NON-NLS-1$
        requete.append(libelle);
        requete.append("')");  //$NON-NLS-1$
        try {
            Session.executer(requete.toString());
        } catch (SQLException ex) {
            Traceur.getInstance().enregistrerAvertissement("Impossible d'executer la requete: " + ex.getMessage() + " Erreur: " + ex.getErrorCode(), requete.toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }


    /**
     * <p>Methode de demarrage de la creation de base de donnees</p>
     * @param args
     */
    public static void main(String[] args) {
        System.out.println("Lancement de la creation de la base de donnée pour JADE..."); //$NON-NLS-1$
        System.out.println("(si vous voulez generer les champs a ordonner: utiliser le traceur avec la source ordonnancer"); //$NON-NLS-1$
        // JADE_HOME comes from the command line only when the system property is absent. In that
        // case args[0] is required, and a run with no argument throws
        // ArrayIndexOutOfBoundsException before anything is created.
        if (System.getProperty(JADE_HOME) == null) {
            Properties proprietesSysteme = System.getProperties();
            proprietesSysteme.remove(JADE_HOME);
            proprietesSysteme.put(JADE_HOME, args[0]);
            System.setProperties(proprietesSysteme);
        }
        System.out.println("Repertoire de base = " + System.getProperty(JADE_HOME));  //$NON-NLS-1$
        new CreationBaseDonnees().creer();
        // The exit code is 0 whenever creer() returns. Failures inside it were logged, not thrown.
        System.exit(0);
    }

}
