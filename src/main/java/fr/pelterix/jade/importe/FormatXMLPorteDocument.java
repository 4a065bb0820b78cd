/*
 * Reads and writes the XML form of a PorteDocuments with its evaluations, protocols, student
 * group, classes, students and answers. On import, startElement and endElement pass through a
 * phase machine that hands PROTOCOLE subtrees to a FormatXMLProtocole and other tags to
 * debutElement and finElement here, while characters gathers text in one shared buffer. Object
 * tags create the current object and set mObjetCourant. Field tags set mElementCourant, so text
 * lands in the right field on close, and closing object tags attach the object and, in
 * create/replace mode, insert it. The version must match before anything else is read; export
 * writes the same tree.
 */
package fr.pelterix.jade.importe;

import com.zallarel.outils.Cryptage;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.importation.PresentationPorteDocumentsImport;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.LangueVivante;
import fr.pelterix.jade.metier.administration.PCS;
import fr.pelterix.jade.metier.administration.PorteDocuments;
import fr.pelterix.jade.metier.administration.Sexe;
import fr.pelterix.jade.metier.administration.TypeClasse;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.utilisateur.Absents;
import fr.pelterix.jade.metier.utilisateur.References;
import fr.pelterix.jade.metier.utilisateur.Reponse;
import fr.pelterix.jade.metier.utilisateur.Reponses;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.Util;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.xml.sax.AttributeList;

/**
 * Classe qui repr?sente le contenu d'un fichier XML port document pour pouvoir
 * en extraire les diff?rents objets.
 */

public class FormatXMLPorteDocument extends BasicDocumentHandler {
	/**
	 * Index of the evaluation name inside a couple vector [evaluation name, protocol name]. It has
	 * the same value as INDEX_EVALUATION; index 1 (INDEX_PROTOCOLE) holds the protocol name.
	 */
	private static final int OBJET = 0;
	/**
	 * Initial capacity of mContenu only; the StringBuffer grows past it when an element's text is
	 * longer.
	 */
	private static int LONGUEUR_BUFFER = 128;

	/**
	 * DTD file names go after the installation directory and the CHEMIN_DTD directory of the
	 * ImportExport section when the XML header is written. DTD_ANONYME is used only by
	 * ecrireXMLAnonyme.
	 */
	protected final static String DTD = "porteDocument.dtd";
	protected final static String DTD_ANONYME = "evaluationAnonymee.dtd";
	protected final static String CLE_IMPORT_EXPORT = "ImportExport";
	protected final static String CHEMIN_DTD = "CHEMIN_DTD";

	/**
	 * Shown by endElementPorteDoc when the version text is not equal, ignoring case, to
	 * Contexte.getVersionIE().
	 */
	private final static String EX_VERSION_INVALIDE = "Importation impossible : les num\u00e9ros de version sont incompatibles.";
	private final static String TITRE_CONFIRMER_SUPPRESSION = "Le porte document existe d\u00e9j\u00e0";
	/**
	 * Asked through BoiteAOutils.confirmer when create/replace mode meets a porte-document name
	 * already in the database; a refusal stops the import with cause 0.
	 */
	private final static String CONFIRMER_SUPPRESSION = "Le porte document que vous voulez importer existe d\u00e9j\u00e0.\n"
			+ "Il est pr\u00e9f\u00e9rable d'utiliser le mode \"Mettre \u00e0 jour les r\u00e9ponses\".\n"
			+ "Souhaitez-vous continuer malgr\u00e9 tout ?";
	/**
	 * Warning for update mode when the named porte-document is not found in the database; the
	 * import then stops with cause 0.
	 */
	private final static String PORTE_DOCUMENT_ABSENT = "Le porte document n\'existe pas !\n"
			+ "Veuillez-utiliser le mode Creer/remplacer.";

	// NOMS DES TAGS XML
	private final static String START_TAG = "SOURCE";
	/**
	 * Element names shared by the writer methods and the mTags lookup, so renaming one here
	 * changes export and import together. An element whose name is not in mTags is ignored on
	 * import.
	 */
	private final static String VERSION_TAG = "version";
	private final static String NOM_TAG = "nom";
	private final static String CODE_TAG = "code";
	private final static String ETAT_TAG = "etat";
	private final static String CONSIGNE_TAG = "consigne";
	private final static String VALEUR_TAG = "valeur";
	private final static String LISTE_PROTOCOLES_TAG = "LISTE_PROTOCOLES";
	private final static String PROTOCOLES_EVALUATION_TAG = "PROTOCOLES_EVALUATION";
	private final static String NOM_EVALUATION_TAG = "nomEvaluation";
	private final static String NOM_PROTOCOLE_TAG = "nomProtocole";
	private final static String PORTE_DOCUMENT_TAG = "PORTE_DOCUMENT";
	private final static String EVALUATION_TAG = "EVALUATION";
	private final static String UAI_TAG = "UAI";
	private final static String GROUPE_TAG = "GROUPE_ELEVE";
	private final static String ELEVE_TAG = "ELEVE";
	private final static String CLASSE_TAG = "CLASSE";
	private final static String SEXE_TAG = "SEXE";
	private final static String LV1_TAG = "LV1";
	private final static String LV2_TAG = "LV2";
	private final static String UAI_PRECEDENT_TAG = "UAI_PRECEDENT";
	private final static String PCS_TAG = "PCS";
	private final static String REPONSE_TAG = "REPONSE";
	private final static String PROTOCOLE_TAG = "PROTOCOLE";
	private final static String NATIONAL_TAG = "national";
	private final static String ETABLISSEMENT_TAG = "etablissement";
	private final static String ACADEMIE_TAG = "academie";
	private final static String DEPARTEMENT_TAG = "departement";
	private final static String EFFECTIF_TAG = "effectif";
	private final static String TYPE_TAG = "type";
	private final static String PRENOM_TAG = "prenom";
	private final static String NUMERO_TAG = "numero";
	private final static String NO_ETUDIANT_TAG = "noEtudiant";
	private final static String NO_NATIONAL_TAG = "noNational";
	private final static String REDOUBLANT_TAG = "redoublant";
	private final static String DATE_NAISSANCE_TAG = "dateNaissance";
	private final static String CODE_MNEMONIQUE_MEF_TAG = "codeMnemoniqueMef";
	private final static String CODE_MNEMONIQUE_MEF_PRECEDENT_TAG = "codeMnemoniqueMefPrecedent";
	private final static String CODE_SPECIALITE_MEF_TAG = "codeSpecialiteMef";
	private final static String CODE_SPECIALITE_MEF_PRECEDENT_TAG = "codeSpecialiteMefPrecedent";
	private final static String MODALITE_LV1_TAG = "modaliteLV1";
	private final static String MODALITE_LV2_TAG = "modaliteLV2";
	private final static String CODE_PROVENANCE_TAG = "codeProvenance";
	private final static String NO_RESPONSABLE_TAG = "noResponsable";
	private final static String BRE_TAG = "bre";
	private final static String REGION_EUROPEENNE_TAG = "regionEurope";
	private final static String VILLE_TAG = "ville";
	private final static String PERE_TAG = "pere";
	private final static String EVAL_TAG = "eval";
	private final static String DISCIPLINE_PRINCIPALE_TAG = "discipline_principale";
	private final static String DISCIPLINE_SECONDAIRE_TAG = "discipline_secondaire";
	private final static String DISCIPLINE_TERTIAIRE_TAG = "discipline_tertiaire";
	private final static String REPONSES_TAG = "REPONSES";

	// CATEGORIES DE TAGS
	private final static int START_CAT = 0;
	/**
	 * Object categories. An opening tag with one of these ids creates the current object or
	 * changes mObjetCourant. They stay below 100 so they never collide with field positions in the
	 * same switch. START_CAT has no case in startElementPorteDoc or endElementPorteDoc, so SOURCE
	 * triggers no action.
	 */
	private final static int PROTOCOLE_CAT = 1;
	private final static int PORTE_DOCUMENT_CAT = 2;
	private final static int EVALUATION_CAT = 3;
	private final static int UAI_CAT = 4;
	private final static int GROUPE_CAT = 5;
	private final static int ELEVE_CAT = 6;
	private final static int CLASSE_CAT = 7;
	private final static int REPONSE_CAT = 8;
	private final static int SEXE_CAT = 9;
	private final static int LV1_CAT = 10;
	private final static int LV2_CAT = 11;
	private final static int UAI_PRECEDENT_CAT = 12;
	private final static int PCS_CAT = 13;
	private final static int VERSION_CAT = 15;
	private final static int LISTE_PROTOCOLES_CAT = 16;
	private final static int PROTOCOLES_EVALUATION_CAT = 17;

	// POSITION DU CONTENU DUN TAG POUR SA CATEGORIE
	private final static int NOM_POS = 100;
	/**
	 * Field positions, 100 and up. A leaf element's id is stored in mElementCourant when it opens,
	 * and the affecter methods use it to pick the field that gets the text. One position serves
	 * several categories: NOM_POS names a porte-document, evaluation, group, class, student or
	 * item, depending on mObjetCourant.
	 */
	private final static int CODE_POS = 101;
	private final static int ETAT_POS = 102;
	private final static int CONSIGNE_POS = 103;
	private final static int VALEUR_POS = 104;
	private final static int NOM_PROTOCOLE_POS = 105;
	private final static int NATIONAL_POS = 106;
	private final static int ETABLISSEMENT_POS = 107;
	private final static int ACADEMIE_POS = 108;
	private final static int DEPARTEMENT_POS = 109;
	private final static int EFFECTIF_POS = 110;
	private final static int TYPE_POS = 111;
	private final static int PRENOM_POS = 112;
	private final static int NUMERO_POS = 113;
	private final static int NO_ETUDIANT_POS = 114;
	private final static int NO_NATIONAL_POS = 115;
	private final static int REDOUBLANT_POS = 116;
	private final static int DATE_NAISSANCE_POS = 117;
	private final static int CODE_MNEMONIQUE_MEF_POS = 118;
	private final static int CODE_MNEMONIQUE_MEF_PRECEDENT_POS = 119;
	private final static int CODE_SPECIALITE_MEF_POS = 120;
	private final static int CODE_SPECIALITE_MEF_PRECEDENT_POS = 121;
	private final static int MODALITE_LV1_POS = 122;
	private final static int MODALITE_LV2_POS = 123;
	private final static int CODE_PROVENANCE_POS = 124;
	private final static int NO_RESPONSABLE_POS = 125;
	private final static int BRE_POS = 126;
	private final static int REGION_EUROPEENNE_POS = 127;
	private final static int VILLE_POS = 128;
	private final static int PERE_POS = 129;
	private final static int EVAL_POS = 130;
	private final static int DISCIPLINE_PRINCIPALE_POS = 131;
	private final static int DISCIPLINE_SECONDAIRE_POS = 132;
	private final static int DISCIPLINE_TERTIAIRE_POS = 133;
	private final static int NOM_EVALUATION_POS = 134;
	/**
	 * Returned by getIDTag for names missing from mTags. It lies outside both id ranges, and
	 * debutElement and finElement return at once for it.
	 */
	private final static int TAG_INCONNU = -999;

	/** Indices de vecteurs. */
	public static final int INDEX_EVALUATION = 0;
	/**
	 * Public indices into the couple vectors held by mListeProtocoles; supprimerReponsesEleve
	 * reads the protocol name through INDEX_PROTOCOLE.
	 */
	public static final int INDEX_PROTOCOLE = 1;
	/** UAI vide. */
	private static final UAIOrigine UAI_ORIGINE_VIDE = new UAIOrigine();

	// PHASES DE LANALYSE EVENEMENTIELLE
	private final static int PHASE_INITIALE = 0;
	/**
	 * States of the phase machine in gererChangementPhase. The usual path is INITIALE, VERSION,
	 * LISTE_PROTOCOLES, PORTE_DOCUMENT, then EVALUATION and PROTOCOLE back and forth. An anonymous
	 * import goes from VERSION straight to EVALUATION. Only PHASE_PROTOCOLE changes which handler
	 * receives tags.
	 */
	private final static int PHASE_VERSION = 1;
	private final static int PHASE_LISTE_PROTOCOLES = 2;
	private final static int PHASE_PORTE_DOCUMENT = 3;
	private final static int PHASE_EVALUATION = 4;
	private final static int PHASE_PROTOCOLE = 5;

	/** Cl? de cryptage. */
	private static final String CLE = "CHANGEME";

	// CONTEXTE
	private int mElementCourant;
	/**
	 * mElementCourant (above) holds the id of the last opened tag and is set to -1 once its text
	 * has been used. mObjetCourant is the category whose fields are being read. Object tags set
	 * it, and the close of an UAI puts it back to mPereUaiCourante.
	 */
	private int mObjetCourant;
	/**
	 * Maps each element name to its Integer id, either a category or a field position. The
	 * constructor fills it once and getIDTag reads it.
	 */
	private Hashtable mTags;

	/**
	 * Set only by setCauseArretImportation and never cleared. Once true, characters, debutElement
	 * and finElement return at once, so the rest of the document is parsed but ignored by this
	 * class.
	 */
	private boolean mArreterImportation;
	private int mCauseArretImportation;
	/**
	 * Objects under construction. Each is created when its tag opens and mostly set to null after
	 * being attached on close. A null value tells later tags where they sit: for example,
	 * mClasseCourante being null at ELEVE means the student belongs directly to the group.
	 */
	private PorteDocuments mPorteDocumentCourant;
	private Evaluation mEvaluationCourante;
	private UAI mUaiCourante;
	/**
	 * Category that owns the next UAI element: GROUPE, CLASSE or ELEVE. On close,
	 * endElementPorteDoc uses it to attach the UAI and to restore mObjetCourant, so fields after
	 * </UAI>, such as a group's nom, go back to the owner.
	 */
	private int mPereUaiCourante;
	private GroupeEleves mGroupeCourant;
	private Classe mClasseCourante;
	private Eleve mEleveCourant;
	private Sexe mSexeCourant;
	private LangueVivante mLangueCourante;
	private UAIOrigine mUAIPrecedenteCourante;
	private PCS mPCSCourant;
	private Reponse mReponseCourante;
	/**
	 * Answers of the current student kept at REPONSE close; they are grouped and inserted as
	 * Reponses rows when the student closes.
	 */
	private Vector mReponsesCourante;
	/**
	 * Last nomEvaluation read inside PROTOCOLES_EVALUATION; every following nomProtocole is paired
	 * with it.
	 */
	private String mNomEvaluation;

	// Description des objets en base de donn?es.
	private Vector mDescriptionPorteDocument;
	/**
	 * Persistence descriptions built once by Introspection in the constructor. Element 1 of each
	 * vector is the Hashtable passed to key lookups and inserts.
	 */
	private Vector mDescriptionUAI;
	private Vector mDescriptionUAIOrigine;
	private Vector mDescriptionGroupeEleve;
	private Vector mDescriptionEleve;
	private Vector mDescriptionReponse;
	private Vector mDescriptionClasse;
	private Vector mDescriptionEvaluation;
	private Vector mDescriptionProtocole;

	/**
	 * characters fills this buffer. debutElement empties it, and so does affecterContenu after
	 * use. Character events are not routed through getDelegue, so text inside delegated PROTOCOLE
	 * elements also collects here.
	 */
	private StringBuffer mContenu; // chaine associ?e ? la balise courante
	/** Vrai si des caract?res ont ?t? lus depuis la derni?re balise. */
	private boolean mPassageDansCharacters;

	/** Export anonyme. */
	private boolean mExportAnonyme;

	/**
	 * Donne les couples nom ?valuation - nom protocole d'un porte document.
	 */
	private java.util.Vector[] mListeProtocoles;

	/**
	 * Every [evaluation name, protocol name] couple read from LISTE_PROTOCOLES, in document order.
	 * It is created on first use by affecterProtocolesEvaluation, shown by selectionnerProtocoles,
	 * and used whole when the user selects nothing.
	 */
	private Vector mListeProtocolesAAfficher;

	/** Indice de l'?l?ve courant. */
	private int mIndiceEleve;

	/** Vrai si la version du fichier import? est valide. */
	private boolean mVersionValide;
	/**
	 * Holds the version element's text until the element closes, when it is compared ignoring case
	 * with Contexte.getVersionIE().
	 */
	private String mVersion; // num?ro s?rie du fichier ? importer
	/**
	 * Set by the constructor, then replaced by selectionnerProtocoles when PORTE_DOCUMENT opens.
	 * When false, objects are not inserted and answers are kept only for the couples the user
	 * picked.
	 */
	private boolean mCreerRemplacer; // true : mode creer/remplacer
	/**
	 * Handler for PROTOCOLE subtrees, built with this instance. getDelegue routes tags to it, and
	 * the version result, stop cause and mode are copied to it.
	 */
	private FormatXMLProtocole mFormatXMLProtocole;

	// Donne les noms et versions des protocoles import?s
	protected Vector mNomsProtocolesImportes;

	// phase de lanalyseur evenementiel
	protected int mPhaseCourante = PHASE_INITIALE;

	/**
	 * Registers every tag name with its id and builds the persistence descriptions. No mode is
	 * chosen here; the boolean constructor or the selection dialog sets it.
	 */
	public FormatXMLPorteDocument() {
		super();
		mVersionValide = false;
		mPassageDansCharacters = false;
		mContenu = new StringBuffer(LONGUEUR_BUFFER);
		mFormatXMLProtocole = new FormatXMLProtocole((this));
		mArreterImportation = false;
		// 1 is the success code; getResultatImportation returns it as long as no stop has been
		// requested.
		mCauseArretImportation = 1;
		mExportAnonyme = false;
		mIndiceEleve = 0;
		mTags = new Hashtable();
		mTags.put(START_TAG, new Integer(START_CAT)); // remarque : l'entier
														// est positif
		mTags.put(VERSION_TAG, new Integer(VERSION_CAT));
		mTags.put(NOM_TAG, new Integer(NOM_POS));
		mTags.put(CODE_TAG, new Integer(CODE_POS));
		mTags.put(ETAT_TAG, new Integer(ETAT_POS));
		mTags.put(CONSIGNE_TAG, new Integer(CONSIGNE_POS));
		mTags.put(VALEUR_TAG, new Integer(VALEUR_POS));
		mTags.put(LISTE_PROTOCOLES_TAG, new Integer(LISTE_PROTOCOLES_CAT));
		mTags.put(PROTOCOLES_EVALUATION_TAG,
				new Integer(PROTOCOLES_EVALUATION_CAT));
		mTags.put(NOM_EVALUATION_TAG, new Integer(NOM_EVALUATION_POS));
		mTags.put(NOM_PROTOCOLE_TAG, new Integer(NOM_PROTOCOLE_POS));
		mTags.put(PORTE_DOCUMENT_TAG, new Integer(PORTE_DOCUMENT_CAT));
		mTags.put(EVALUATION_TAG, new Integer(EVALUATION_CAT));
		mTags.put(UAI_TAG, new Integer(UAI_CAT));
		mTags.put(GROUPE_TAG, new Integer(GROUPE_CAT));
		mTags.put(ELEVE_TAG, new Integer(ELEVE_CAT));
		mTags.put(CLASSE_TAG, new Integer(CLASSE_CAT));
		mTags.put(SEXE_TAG, new Integer(SEXE_CAT));
		mTags.put(LV1_TAG, new Integer(LV1_CAT));
		mTags.put(LV2_TAG, new Integer(LV2_CAT));
		mTags.put(UAI_PRECEDENT_TAG, new Integer(UAI_PRECEDENT_CAT));
		mTags.put(PCS_TAG, new Integer(PCS_CAT));
		mTags.put(REPONSE_TAG, new Integer(REPONSE_CAT));
		mTags.put(PROTOCOLE_TAG, new Integer(PROTOCOLE_CAT));
		mTags.put(NATIONAL_TAG, new Integer(NATIONAL_POS));
		mTags.put(ETABLISSEMENT_TAG, new Integer(ETABLISSEMENT_POS));
		mTags.put(ACADEMIE_TAG, new Integer(ACADEMIE_POS));
		mTags.put(DEPARTEMENT_TAG, new Integer(DEPARTEMENT_POS));
		mTags.put(EFFECTIF_TAG, new Integer(EFFECTIF_POS));
		mTags.put(TYPE_TAG, new Integer(TYPE_POS));
		mTags.put(PRENOM_TAG, new Integer(PRENOM_POS));
		mTags.put(NUMERO_TAG, new Integer(NUMERO_POS));
		mTags.put(NO_ETUDIANT_TAG, new Integer(NO_ETUDIANT_POS));
		mTags.put(NO_NATIONAL_TAG, new Integer(NO_NATIONAL_POS));
		mTags.put(REDOUBLANT_TAG, new Integer(REDOUBLANT_POS));
		mTags.put(DATE_NAISSANCE_TAG, new Integer(DATE_NAISSANCE_POS));
		mTags.put(CODE_MNEMONIQUE_MEF_TAG, new Integer(CODE_MNEMONIQUE_MEF_POS));
		mTags.put(CODE_MNEMONIQUE_MEF_PRECEDENT_TAG, new Integer(
				CODE_MNEMONIQUE_MEF_PRECEDENT_POS));
		mTags.put(CODE_SPECIALITE_MEF_TAG, new Integer(CODE_SPECIALITE_MEF_POS));
		mTags.put(CODE_SPECIALITE_MEF_PRECEDENT_TAG, new Integer(
				CODE_SPECIALITE_MEF_PRECEDENT_POS));
		mTags.put(MODALITE_LV1_TAG, new Integer(MODALITE_LV1_POS));
		mTags.put(MODALITE_LV2_TAG, new Integer(MODALITE_LV2_POS));
		mTags.put(CODE_PROVENANCE_TAG, new Integer(CODE_PROVENANCE_POS));
		mTags.put(NO_RESPONSABLE_TAG, new Integer(NO_RESPONSABLE_POS));
		mTags.put(BRE_TAG, new Integer(BRE_POS));
		mTags.put(REGION_EUROPEENNE_TAG, new Integer(REGION_EUROPEENNE_POS));
		mTags.put(VILLE_TAG, new Integer(VILLE_POS));
		mTags.put(PERE_TAG, new Integer(PERE_POS));
		mTags.put(EVAL_TAG, new Integer(EVAL_POS));
		mTags.put(DISCIPLINE_PRINCIPALE_TAG, new Integer(
				DISCIPLINE_PRINCIPALE_POS));
		mTags.put(DISCIPLINE_SECONDAIRE_TAG, new Integer(
				DISCIPLINE_SECONDAIRE_POS));
		mTags.put(DISCIPLINE_TERTIAIRE_TAG, new Integer(
				DISCIPLINE_TERTIAIRE_POS));
		// description des objets en base de donn?es
		mDescriptionPorteDocument = Introspection.construireDescriptionTotale(
				new PorteDocuments(), false);
		mDescriptionUAI = Introspection.construireDescriptionTotale(new UAI(),
				false);
		mDescriptionUAIOrigine = Introspection.construireDescriptionTotale(
				new UAIOrigine(), false);
		mDescriptionGroupeEleve = Introspection.construireDescriptionTotale(
				new GroupeEleves(), false);
		mDescriptionEleve = Introspection.construireDescriptionTotale(
				new Eleve(), false);
		mDescriptionReponse = Introspection.construireDescriptionTotale(
				new Reponse(), false);
		mDescriptionClasse = Introspection.construireDescriptionTotale(
				new Classe(), false);
		mDescriptionEvaluation = Introspection.construireDescriptionTotale(
				new Evaluation(), false);
		mDescriptionProtocole = Introspection.construireDescriptionTotale(
				new Protocole(), false);
	}

	/**
	 * Import constructor. true selects create/replace mode and false update mode, until
	 * selectionnerProtocoles decides again from the user's selection.
	 */
	public FormatXMLPorteDocument(boolean creerRemplacer) {
		this();
		mCreerRemplacer = creerRemplacer;
	}

	/**
	 * The SAX parser calls this directly, never through getDelegue, so it gathers text for both
	 * this class and the protocol handler. A parser may split one text node over several calls,
	 * and append joins them. The flag tells finElement and getDelegue that text was read since it
	 * was last cleared.
	 */
	public void characters(char[] caracteres, int debut, int longueur) {
		// interruption import
		if (mArreterImportation) {
			return;
		}
		mContenu.append(caracteres, debut, longueur);
		mPassageDansCharacters = true;
	}

	/**
	 * D?but du document XML.
	 */

	public void startDocument() {
		// Creates the list of protocol names that affecterReponse fills. It must exist before any
		// REPONSE field, which uses it without a null check; endDocument skips its work while the
		// list is empty.
		mNomsProtocolesImportes = new Vector();
	}

	/**
	 * Affecte le contenu de la balise courante puis vide le buffer.
	 */
	protected void affecterContenu(String contenu) {
		// Resetting to -1 after assignment means text arriving between closing tags, such as
		// indentation, matches no field case when the enclosing object closes.
		affecterContenuPorteDoc(contenu);
		mElementCourant = -1;
		mContenu.setLength(0);
	}

	/**
	 * The phase machine chooses the handler for the opening tag; see getDelegue.
	 */
	public void startElement(String nomBalise, AttributeList attributs) {
		getDelegue(nomBalise, true).debutElement(nomBalise, attributs);
	}

	public void debutElement(String nomBalise, AttributeList attributs) {
		// Ignored here: anything after a stop, names missing from mTags, and every tag but the
		// version element until the version has been accepted. idTag is assigned inside the
		// condition only when no stop is pending.
		int idTag;
		// interruption import ou tag non d?clar?
		if (mArreterImportation
				|| (idTag = getIDTag(nomBalise)) == TAG_INCONNU
				|| (!mVersionValide && idTag != VERSION_CAT)) {
			return;
		}
		// Clearing drops whitespace read before this tag, so only the element's own text is
		// assigned on close. startElementPorteDoc sets mElementCourant again right after.
		mContenu.setLength(0);
		mElementCourant = -1;
		startElementPorteDoc(nomBalise, attributs, idTag);
	}

	/**
	 * Routing uses the phase before the update, so a closing </PROTOCOLE> still goes to the
	 * protocol handler.
	 */
	public void endElement(String nomBalise) {
		getDelegue(nomBalise, false).finElement(nomBalise);
	}

	public void finElement(String nomBalise) {
		int idTag;
		// interruption import ou tag non d?clar?
		if (mArreterImportation
				|| (idTag = getIDTag(nomBalise)) == TAG_INCONNU
				|| (!mVersionValide && idTag != VERSION_CAT)) {
			return;
		}
		// The field is assigned only if characters ran since the flag was last cleared. For
		// example, <nom/> right after another closing tag, with nothing in between, runs no
		// affecter method and leaves the field at its default.
		if (mPassageDansCharacters) {
			affecterContenu(mContenu.toString());
			mPassageDansCharacters = false;
		}
		// Closing work, attaching and inserting the object, runs after its last field has been
		// assigned.
		endElementPorteDoc(nomBalise, idTag);
	}

	/**
	 * Fin du document XML.
	 */
	public void endDocument() {
		// mise ? jour de l'?tat des protocoles import?s
		if (mNomsProtocolesImportes == null
				|| mNomsProtocolesImportes.size() == 0) {
			// No answer named a protocol, so there is no protocol state to update and the database
			// is not queried.
			return;
		}
		Protocole protocole = new Protocole();
		Hashtable description = (Hashtable) Canonisation.DESCRIPTION_PROTOCOLE
				.elementAt(1);
		Vector protocolesImportes = null;
		StringBuffer clauseWhere = new StringBuffer(64);
		// construction de la clause WHERE
		for (int i = mNomsProtocolesImportes.size() - 1; i >= 0; i--) {
			// Builds one equality per name, joined by OR. The loop walks backwards, so the
			// separator follows every term but the one for i = 0. Names P1 and O'K give: mNom =
			// 'O''K' OR mNom = 'P1'.
			clauseWhere.append("mNom = '");
			clauseWhere.append(echapperApostrophes((String) mNomsProtocolesImportes.elementAt(i)));
			clauseWhere.append("'");
			if (i >= 1) {
				clauseWhere.append(" OR ");
			}
		}
		// Loads the matching protocols using the protocol description held by Canonisation.
		protocolesImportes = Persistance.donnerListeObjets(protocole,
				description, clauseWhere.toString());
		// Only the Reponses type matters here: gererEtatProtocole counts rows of that kind whose
		// protocol name matches.
		Reponses reponses = new Reponses();
		// Loaded protocols are processed backwards. A persistence failure on one is logged as a
		// warning and the loop moves on.
		for (int i = (protocolesImportes.size() - 1) - 1; i >= 0; i--) {
			Protocole protocoleCourant = (Protocole) protocolesImportes
					.elementAt(i);
			try {
				gererEtatProtocole(protocoleCourant, reponses);
			} catch (PersistanceException e) {
				Traceur.getInstance().enregistrerAvertissement(
						"Impossible de modifier l'\u00e9tat du protocole "
								+ protocoleCourant.getNom(), this);
			}
		}
		// In anonymous mode the evaluation is kept across groups (see endElementPorteDoc), so it
		// is released only here.
		if (getExportAnonyme()) {
			mEvaluationCourante = null;
		}
	}// fin endDocument

	/**
	 * Ecritur d'un porte-document au format XML, ? partir du composant
	 * m?moire.
	 * 
	 * @param porteDocument
	 *            : porteDocument ? exporter
	 * @param sortie
	 *            Ecrivain de sortie.
	 * @exception : IOException
	 */
	public void ecrireXML(PorteDocuments porteDocument, Writer sortie)
			throws IOException {
		// Writes SOURCE > version, then LISTE_PROTOCOLES with one PROTOCOLES_EVALUATION per
		// evaluation, then PORTE_DOCUMENT with nom, the EVALUATION elements and one GROUPE_ELEVE.
		// The reader needs this order. The version comes first, and the protocol list must be
		// complete before PORTE_DOCUMENT opens the selection dialog.
		Configuration conf = Configuration.getInstance();
		// The header names the DTD by path: installation directory, configured CHEMIN_DTD
		// directory, then the file name, joined with Contexte.SEPARATEUR_FICHIER.
		BasicDocumentHandler.ecrireEnteteXML(conf.getRepertoireInstallation()
				+ Contexte.SEPARATEUR_FICHIER
				+ conf.getChaine(CHEMIN_DTD, CLE_IMPORT_EXPORT)
				+ Contexte.SEPARATEUR_FICHIER + DTD, sortie);
		// ? ce niveau, on ?crit la racine
		int compteur = 0;
		// compteur is the indentation depth. It rises after each opening tag and drops before the
		// matching close, so SOURCE sits at 0, version and LISTE_PROTOCOLES at 1,
		// PROTOCOLES_EVALUATION at 2 and its names at 3.
		BasicDocumentHandler.ecrireTagDebut(sortie, compteur, START_TAG);
		compteur++;
		// This is the value the reader compares with Contexte.getVersionIE(); a different value
		// makes the whole file be ignored on import.
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, VERSION_TAG,
				Contexte.getVersionIE());// num?ro s?rie Importe/Export

		int nbEvaluations = porteDocument.recupererEvaluations().size();
		// Liste des protocoles de chaque evaluation
		BasicDocumentHandler.ecrireTagDebut(sortie, compteur,
				LISTE_PROTOCOLES_TAG);
		compteur++;
		// Each PROTOCOLES_EVALUATION holds one nomEvaluation followed by all its nomProtocole. The
		// reader pairs every protocol name with the evaluation name read just before it.
		for (int i = 0; i < nbEvaluations; i++) {
			Evaluation evaluation = (Evaluation) porteDocument
					.recupererEvaluations().elementAt(i);
			int nbProtocoles = evaluation.listerProtocoles().size();
			// Protocoles de l?evaluation
			BasicDocumentHandler.ecrireTagDebut(sortie, compteur,
					PROTOCOLES_EVALUATION_TAG);
			compteur++;
			// nom de l?evaluation
			BasicDocumentHandler.ecrireElementXML(sortie, compteur,
					NOM_EVALUATION_TAG, evaluation.getNom());
			// noms des protocoles
			for (int j = 0; j < nbProtocoles; j++) {
				BasicDocumentHandler.ecrireElementXML(sortie, compteur,
						NOM_PROTOCOLE_TAG, ((Protocole) evaluation
								.listerProtocoles().elementAt(j)).getNom());
			}
			// Brings compteur back to the depth of the opening tag so the closing tag lines up
			// with it.
			compteur--;
			BasicDocumentHandler.ecrireTagFin(sortie, compteur,
					PROTOCOLES_EVALUATION_TAG);
		}
		compteur--;
		BasicDocumentHandler.ecrireTagFin(sortie, compteur, LISTE_PROTOCOLES_TAG);
		// porte-document
		BasicDocumentHandler.ecrireTagDebut(sortie, compteur,
				PORTE_DOCUMENT_TAG);
		compteur++;
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, NOM_TAG,
				porteDocument.getNom());
		// les ?valuations
		Vector vectEvaluations = porteDocument.recupererEvaluations();
		// Evaluations are written before the group. On import, every EVALUATION has therefore
		// closed, and mEvaluationCourante is null again, by the time students are read.
		for (int i = 0; i < vectEvaluations.size(); i++) {
			ecrireXMLEvaluation((Evaluation) vectEvaluations.elementAt(i),
					compteur, sortie);
		}
		// les eleves
		ecrireXMLGroupeEleves(porteDocument.getGroupeEleves(), compteur, sortie);
		compteur--;
		BasicDocumentHandler.ecrireTagFin(sortie, compteur, PORTE_DOCUMENT_TAG);

		compteur--;
		BasicDocumentHandler.ecrireTagFin(sortie, compteur, START_TAG);
		// Flushes without closing; closing sortie is left to the caller.
		sortie.flush();
	}// fin ecrireXML

	/**
	 * Ecriture du porte-document anonyme.
	 * 
	 * @param parametres
	 *            Param?tres d'anonymat du porte-document.
	 * @param sortie
	 *            Ecrivain de sortie.
	 * 
	 * @exception : IOException
	 */
	public void ecrireXMLAnonyme(Vector parametres, Writer sortie)
			throws IOException {
		// PrepareXML builds one evaluation from parametres. Element 1 of parametres must be the
		// Vector of GroupeEleves to export.
		PrepareXML prepareXML = new PrepareXML();
		Evaluation evaluation = prepareXML
				.construirePorteDocumentAnonyme(parametres);
		Configuration conf = Configuration.getInstance();
		BasicDocumentHandler.ecrireEnteteXML(conf.getRepertoireInstallation()
				+ Contexte.SEPARATEUR_FICHIER
				+ conf.getChaine(CHEMIN_DTD, CLE_IMPORT_EXPORT)
				+ Contexte.SEPARATEUR_FICHIER + DTD_ANONYME, sortie);
		// ? ce niveau, on ?crit la racine
		Vector groupes = (Vector) parametres.elementAt(1);
		int valeurNiveau = 0;
		int niveau = valeurNiveau;
		// The anonymous layout has no LISTE_PROTOCOLES and no PORTE_DOCUMENT: SOURCE holds
		// version, one EVALUATION and a GROUPE_ELEVE per group. This is why the reader, in
		// anonymous mode, jumps from the version phase straight to the evaluation phase.
		BasicDocumentHandler.ecrireTagDebut(sortie, niveau, START_TAG);
		niveau++;
		BasicDocumentHandler.ecrireElementXML(sortie, niveau, VERSION_TAG,
				Contexte.getVersionIE());// num?ro s?rie Importe/Export

		// les ?valuations
		ecrireXMLEvaluation(evaluation, niveau, sortie);
		// les eleves
		Enumeration enumeration = groupes.elements();
		while (enumeration.hasMoreElements()) {
			// Each group is rebuilt for anonymous export against the evaluation and then written.
			// Its class and student lists are emptied and Util.nettoyer is called before the next
			// group is built.
			GroupeEleves groupeEleves = prepareXML.construireGroupeAnonyme(
					(GroupeEleves) enumeration.nextElement(), evaluation);
			ecrireXMLGroupeEleves(groupeEleves, niveau, sortie);
			groupeEleves.recupererClasse().removeAllElements();
			groupeEleves.recupererEleve().removeAllElements();
			Util.nettoyer();
		}
		niveau--;
		BasicDocumentHandler.ecrireTagFin(sortie, niveau, START_TAG);

		sortie.flush();
	}// fin ecrireXMLAnonyme

	/**
	 * Retourne le porteDocument
	 */

	public PorteDocuments getPorteDocuments() {
		// Null until PORTE_DOCUMENT opens and the selection is accepted. It stays null for
		// anonymous files, which have no such tag.
		return mPorteDocumentCourant;
	}// fin getPorteDocument

	/**
	 * Interruption de l'importation en cours.
	 * 
	 * @param codeRetour
	 *            Cause : 0 pour une annulation, -1 pour un ?chec.
	 */
	public void setCauseArretImportation(int codeRetour) {
		// Also stops the protocol handler, so tags routed to it are ignored too. There is no way
		// to resume on this instance afterwards.
		mArreterImportation = true;
		mCauseArretImportation = codeRetour;
		mFormatXMLProtocole.setCauseArretImportation(codeRetour);
	}

	/**
	 * Renvoie le code de retour : la cause d'arr?t si l'importation a ?t?
	 * interrompue, 1 sinon.
	 * 
	 * @return Code retour.
	 */
	public int getResultatImportation() {
		// 1 means completed. selectionnerProtocoles passes 0 for a cancellation and -1 for a
		// failure, but any value given to setCauseArretImportation is returned unchanged.
		if (mArreterImportation) {
			return mCauseArretImportation;
		} else {
			return 1;
		}
	}// fin getResultatImportation

	/**
	 * S?lection du ou des protocoles ? importer.
	 * 
	 * @return True si les porte document ont ?t? s?lectionn?s.
	 */
	protected boolean selectionnerProtocoles() {
		// The dialog lists every couple read from LISTE_PROTOCOLES, so that element must be fully
		// read before PORTE_DOCUMENT opens; otherwise the list is unset or partial.
		PresentationPorteDocumentsImport presentation = new PresentationPorteDocumentsImport(
				mListeProtocolesAAfficher);

		int retour = presentation.selectionner();

		// 0 is a cancellation and -1 an error. Both stop the import, and no porte-document object
		// is created.
		if (retour == 0) {
			setCauseArretImportation(0);
			return false;
		} else if (retour == -1) {
			JOptionPane.showMessageDialog(Contexte.getFenetreApplication(),
					"Importation impossible !", "Erreur",
					JOptionPane.ERROR_MESSAGE);
			setCauseArretImportation(-1);
			return false;
		}
		Vector protocoles = presentation.getSelection();
		// An empty selection means create/replace, and every couple becomes selected. A non-empty
		// selection means only the chosen couples are updated. The mode is copied to the protocol
		// handler either way.
		mCreerRemplacer = (protocoles.size() == 0);
		mFormatXMLProtocole.setCreerRemplacer(mCreerRemplacer);
		if (mCreerRemplacer) {
			protocoles = mListeProtocolesAAfficher;
		}
		// affectation des protocoles
		mListeProtocoles = new Vector[protocoles.size()];
		for (int i = 0; i < protocoles.size(); i++) {
			mListeProtocoles[i] = (Vector) protocoles.elementAt(i);
		}
		return true;
	}// fin selectionnerProtocole

	/**
	 * La r?ponse appartient-elle ? un protocole s?lectionn? par l'utilisateur ?
	 * 
	 * @param reponse
	 *            R?ponse en cours d'analyse.
	 * @return True si l'?l?ve doit ?tre import?.
	 */
	protected boolean appartenirProtocoles(Reponse reponse) {
		// A null answer is never kept. Otherwise the check uses the evaluation and the item's
		// protocol filled in from the REPONSE fields.
		if (reponse != null) {
			return appartenirProtocoles(reponse.getEvaluation(), reponse
					.getItem().getProtocole());
		} else {
			return false;
		}
	}// fin appartenirProtocoles

	/**
	 * L'?l?ve appartient-il aux protocoles s?lectionn?s pour l'importation ?
	 * 
	 * @param evaluation
	 *            ?valuation en cours d'analyse.
	 * @param protocole
	 *            Protocole en cours d'analyse.
	 * @return True si l'?l?ve doit ?tre import?.
	 */
	protected boolean appartenirProtocoles(Evaluation evaluation,
			Protocole protocole) {

		// Returns false when no selection was made, as in a file with no PORTE_DOCUMENT, or when
		// there is no protocol. Then only create/replace mode keeps answers or deletes old ones.
		if (protocole == null || mListeProtocoles == null) {
			return false;
		}
		String nomProtocole = protocole.getNom();
		Vector couple;
		String nomEvaluation = evaluation.getNom();
		// Linear search for a couple whose two names both match. Evaluation E with protocol P2
		// matches [E, P2] but not [E, P1] or [F, P2]. evaluation must not be null, since getNom is
		// called on it.
		for (int i = mListeProtocoles.length - 1; i >= 0; i--) {
			couple = mListeProtocoles[i];
			if (nomEvaluation.equals(couple.elementAt(OBJET))
					&& nomProtocole.equals(couple.elementAt(1))) {
				return true;
			}
		}
		return false;
	}// fin appartenirProtocoles

	/**
	 * Ecriture d'une ?valuation au format XML.
	 * 
	 * @param evaluation
	 *            L'?valuation ? exporter.
	 * @param compteur
	 *            Index pour a tabulation
	 * @exception : IOException
	 */
	private void ecrireXMLEvaluation(Evaluation evaluation, int compteur,
			Writer sortie) throws IOException {
		// Writes national and nom, then one block per protocol through
		// FormatXMLProtocole.ecrireProtocoleXML; the reader hands those PROTOCOLE elements to the
		// protocol handler. compteur is a copy, so the caller's depth is unchanged.
		BasicDocumentHandler.ecrireTagDebut(sortie, compteur, EVALUATION_TAG);
		compteur++;
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, NATIONAL_TAG,
				evaluation.getNational());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, NOM_TAG,
				evaluation.getNom());
		// les protocoles
		Vector vectProtocole = evaluation.listerProtocoles();
		for (int i = 0; i < vectProtocole.size(); i++) {
			Protocole protocole = (Protocole) vectProtocole.elementAt(i);
			FormatXMLProtocole.ecrireProtocoleXML(protocole, compteur, sortie);
		}
		compteur--;
		BasicDocumentHandler.ecrireTagFin(sortie, compteur, EVALUATION_TAG);
	}// fin ecrireXMLEvaluation

	/**
	 * Ecriture d'un groupe d?l?ves au format XML, ? partir du composant
	 * m?moire.
	 * 
	 * @param groupeEleves
	 *            GroupeEleves ? exporter
	 * 
	 * @exception : IOException
	 */
	private void ecrireXMLGroupeEleves(GroupeEleves groupeEleves,
			int compteur, Writer sortie) throws IOException {

		// The order matters to the reader: effectif, then UAI, then nom. The closing UAI tag puts
		// mObjetCourant back to the group, so nom goes to the group and not to the UAI.
		BasicDocumentHandler
				.ecrireTagDebut(sortie, compteur, GROUPE_TAG);
		compteur++;
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				EFFECTIF_TAG, groupeEleves.getEffectif());
		// UAI
		ecrireXMLUAI(groupeEleves.getUAI(), compteur, sortie);
		// In anonymous mode the group name is prefixed with its UAI code; code ABC and name G1
		// give ABCG1.
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, NOM_TAG,
				(getExportAnonyme() ? groupeEleves.getUAI()
						.getCodeUAI()
						+ groupeEleves.getNom()
						: groupeEleves.getNom()));

		// les ?l?ves
		Vector vectListeEleve = groupeEleves.recupererEleve();
		// Students held directly by the group are written with complet = true, so each carries its
		// own UAI and CLASSE; the reader inserts such a student when that nested CLASSE closes.
		for (int i = 0; i < vectListeEleve.size(); i++) {
			Eleve eleve = (Eleve) vectListeEleve.elementAt(i);
			ecrireXMLEleve(eleve, compteur, sortie, true);
		}
		// les classes
		Vector vectClasses = groupeEleves.recupererClasse();
		// Classes come after the group's students. Each has type, UAI and nom, then its students
		// written with complet = false, which leave out UAI and CLASSE because the enclosing class
		// supplies both on import.
		for (int i = 0; i < vectClasses.size(); i++) {
			BasicDocumentHandler.ecrireTagDebut(sortie, compteur,
					CLASSE_TAG);
			compteur++;
			Classe classe = (Classe) vectClasses.elementAt(i);
			// type is written before nom because, in create/replace mode, the reader inserts the
			// class as soon as its nom arrives, so the type must already be set.
			BasicDocumentHandler.ecrireElementXML(sortie, compteur,
					TYPE_TAG, classe.getTypeClasse().toString());
			// UAI
			ecrireXMLUAI(classe.getUAI(), compteur, sortie);
			// NOM
			String sNom;
			sNom = (getExportAnonyme() ? classe.getUAI()
					.getCodeUAI()
					+ classe.getNom()
					: classe.getNom());
			BasicDocumentHandler
					.ecrireElementXML(sortie, compteur, NOM_TAG, sNom);

			// les ?l?ves
			Vector vectEleves = classe.recupererEleve();
			for (int j = 0; j < vectEleves.size(); j++) {
				Eleve eleve = (Eleve) vectEleves.elementAt(j);
				ecrireXMLEleve(eleve, compteur, sortie, false);
			}
			compteur--;
			// fin classe
			BasicDocumentHandler.ecrireTagFin(sortie, compteur,
					CLASSE_TAG);
		}// fin classe
		compteur--;
		BasicDocumentHandler.ecrireTagFin(sortie, compteur, GROUPE_TAG);
	}// fin groupeEleves

	/**
	 * ?criture d'une UAI au format XML.
	 * 
	 * @param uai
	 *            L'UAI ? exporter.
	 * @param compteur
	 *            Le compteur de tabulation.
	 * @exception IOException
	 */
	private void ecrireXMLUAI(UAI uai, int compteur, Writer sortie)
			throws IOException {

		// The reader dispatches on field names, so field order inside UAI does not matter to it.
		// Academie, departement, type and region are written through their name or code, so those
		// objects must be present.
		BasicDocumentHandler.ecrireTagDebut(sortie, compteur, UAI_TAG);
		compteur++;
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				ETABLISSEMENT_TAG, uai.getEtablissement());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				ACADEMIE_TAG, uai.getAcademie().getNom());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				DEPARTEMENT_TAG, uai.getDepartement().getNom());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				EFFECTIF_TAG, uai.getEffectif());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, TYPE_TAG,
				uai.getType().getCode());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, BRE_TAG,
				uai.getBRE());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				REGION_EUROPEENNE_TAG, uai.getRegionEurope().getNom());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, VILLE_TAG,
				uai.getVille());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, PERE_TAG,
				uai.getPere());
		// code UAI
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, CODE_TAG,
				uai.getCodeUAI());
		compteur--;
		BasicDocumentHandler.ecrireTagFin(sortie, compteur, UAI_TAG);
	}// fin UAI

	/**
	 * @return Le flag d'anonymat.
	 */
	public boolean getExportAnonyme() {
		return mExportAnonyme;
	}

	/**
	 * Met ? jour le flag d'anonymat.
	 * 
	 * @param exportAnonyme
	 *            Le flag d'anonymat.
	 */
	public void setExportAnonyme(boolean exportAnonyme) {
		// Must be set before import starts. The phase machine, the attachment of evaluations and
		// groups, and the naming rules of export all read this flag.
		this.mExportAnonyme = exportAnonyme;
	}

	/**
	 * ?criture des ?l?ves.
	 * 
	 * @param eleve
	 *            L'?l?ve ? ?crire.
	 * @param compteur
	 *            Le compteur niveau tabulations.
	 * @param complet
	 *            Groupe d'?l?ves regroup? ou group? par classe.
	 * @exception IOException
	 */
	private void ecrireXMLEleve(Eleve eleve, int compteur, Writer sortie,
			boolean complet) throws IOException {
		// Writes identity fields, then SEXE, LV1, LV2 and UAI_PRECEDENT, then UAI, PCS and CLASSE
		// (UAI and CLASSE only when complet), then the answers. The reader relies on this order:
		// prenom follows noEtudiant, noNational and nom, and PCS comes before CLASSE.
		BasicDocumentHandler.ecrireTagDebut(sortie, compteur, ELEVE_TAG);
		compteur++;
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, NO_ETUDIANT_TAG,
				eleve.getNoEtudiant());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, NO_NATIONAL_TAG,
				eleve.getNoNational());
		// A Cryptage is built from the class key for each student, but it is used only in
		// anonymous mode.
		Cryptage cryptage = new Cryptage(CLE);
		// In anonymous mode nom becomes the hex form of the encrypted bytes of UAI code, class
		// name, surname and first name joined together; getBytes uses the platform default
		// charset. prenom is replaced by a single space.
		BasicDocumentHandler
				.ecrireElementXML(
						sortie,
						compteur,
						NOM_TAG,
						(getExportAnonyme() ? cryptage.asHex(cryptage.encrypt((""
								+ eleve.getUAIActuel().getCodeUAI()
								+ eleve.getClasse().getNom()
								+ eleve.getNom() + eleve.getPrenom())
								.getBytes())) : eleve.getNom()));
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, PRENOM_TAG,
				(getExportAnonyme() ? " " : eleve.getPrenom()));

		mIndiceEleve++;
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				REDOUBLANT_TAG, eleve.getRedoublant());
		// A missing birth date is written as an empty element.
		if (eleve.getDateNaissance() == null) {
			BasicDocumentHandler.ecrireElementXML(sortie, compteur,
					DATE_NAISSANCE_TAG, "");
		} else {
			// Calendar.MONTH counts from 0, hence the +1. The parts are joined with '/' in
			// year/month/day order and are not zero-padded, so the third month is written as 3.
			Calendar calendrier = Calendar.getInstance();
			calendrier.setTime(eleve.getDateNaissance());
			BasicDocumentHandler.ecrireElementXML(sortie, compteur,
					DATE_NAISSANCE_TAG,
					new StringBuffer("")
							.append(Integer.toString(calendrier
									.get(Calendar.YEAR))).append("/")
							.append(
									Integer.toString(calendrier
											.get(Calendar.MONTH) + 1)).append(
									"/").append(
									Integer.toString(calendrier
											.get(Calendar.DAY_OF_MONTH)))
							.toString());
		}

		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				CODE_MNEMONIQUE_MEF_TAG, eleve.getMEF().getNom());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				CODE_MNEMONIQUE_MEF_PRECEDENT_TAG, eleve
						.getMEFPrecedantNom());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				CODE_SPECIALITE_MEF_TAG, eleve.getMEF().getCodeSpecialite());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				CODE_SPECIALITE_MEF_PRECEDENT_TAG, eleve
						.getMEFPrecedantSpecialite());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				MODALITE_LV1_TAG, eleve.getModaliteLV1());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				MODALITE_LV2_TAG, eleve.getModaliteLV2());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				CODE_PROVENANCE_TAG, eleve.getCodeProvenance());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				NO_RESPONSABLE_TAG, eleve.getNoResponsable());
		// SEXE
		BasicDocumentHandler.ecrireNomElementXML(sortie, compteur,
				SEXE_TAG, NOM_TAG, eleve.getSexe().getSymbole());
		// LV1
		BasicDocumentHandler.ecrireNomElementXML(sortie, compteur,
				LV1_TAG, NOM_TAG, eleve.getPremiereLV1().getLangue());
		// LV2
		BasicDocumentHandler.ecrireNomElementXML(sortie, compteur,
				LV2_TAG, NOM_TAG, eleve.getPremiereLV2().getLangue());
		// UAI PRECEDENT - UAI D'ORIGINE
		BasicDocumentHandler.ecrireTagDebut(sortie, compteur,
				UAI_PRECEDENT_TAG);
		// UAI_PRECEDENT repeats the UAI fields inline because its tag name differs from UAI. The
		// reader fills a UAIOrigine from the same field names.
		compteur++;
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				ETABLISSEMENT_TAG, eleve.getUAIPrecedant().getEtablissement());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				ACADEMIE_TAG, eleve.getUAIPrecedant().getAcademie()
						.getNom());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				DEPARTEMENT_TAG, eleve.getUAIPrecedant().getDepartement()
						.getNom());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				EFFECTIF_TAG, eleve.getUAIPrecedant().getEffectif());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, TYPE_TAG,
				eleve.getUAIPrecedant().getType().getCode());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, BRE_TAG,
				eleve.getUAIPrecedant().getBRE());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur,
				REGION_EUROPEENNE_TAG, eleve.getUAIPrecedant()
						.getRegionEurope().getNom());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, VILLE_TAG,
				eleve.getUAIPrecedant().getVille());
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, PERE_TAG,
				eleve.getUAIPrecedant().getPere());
		// code UAI
		BasicDocumentHandler.ecrireElementXML(sortie, compteur, CODE_TAG,
				eleve.getUAIPrecedant().getCodeUAI());
		compteur--;
		// fin UAI
		BasicDocumentHandler.ecrireTagFin(sortie, compteur,
				UAI_PRECEDENT_TAG);
		// Students listed under a class skip their own UAI and CLASSE. On import they take the
		// enclosing class, and through mUaiCourante the last UAI read, which is that class's.
		if (complet) {// si on n'exporte pas que la classe
			// UAI ACTUEL
			ecrireXMLUAI(eleve.getUAIActuel(), compteur, sortie);
		}
		// PCS
		BasicDocumentHandler.ecrireNomElementXML(sortie, compteur,
				PCS_TAG, "code", eleve.getPCS().getCode());
		// The nested CLASSE carries only type and nom. On import it receives the student's current
		// UAI, and its close triggers the insertion of the student.
		if (complet) {// si on n'exporte pas que la classe
			// CLASSE
			BasicDocumentHandler.ecrireTagDebut(sortie, compteur,
					CLASSE_TAG);
			compteur++;
			BasicDocumentHandler.ecrireElementXML(sortie, compteur,
					TYPE_TAG, eleve.getClasse().getTypeClasse().toString());
			BasicDocumentHandler.ecrireElementXML(sortie, compteur,
					NOM_TAG, getExportAnonyme() ? eleve.getClasse()
							.getUAI().getCodeUAI()
							+ eleve.getClasse().getNom() : eleve
							.getClasse().getNom());
			compteur--;
			BasicDocumentHandler.ecrireTagFin(sortie, compteur,
					CLASSE_TAG);
		}// fin classe
		// reponses
		Vector vectorRep = eleve.recupererReponses();

		// Element 0 of recupererReponses is a table whose values are tables from Item to Reponse.
		// Every Reponse in it is visited, and only the answered ones (estRenseignee) are written.
		Hashtable table = (Hashtable) vectorRep
				.elementAt(0);
		Enumeration enumeration = table.keys();
		Reponse reponse;
		Item item;
		while (enumeration.hasMoreElements()) {
			Hashtable table2 = (Hashtable) table.get(enumeration.nextElement());
			Enumeration enum2 = table2.keys();
			while (enum2.hasMoreElements()) {
				item = (Item) enum2.nextElement();
				reponse = (Reponse) table2.get(item);

				if (reponse.estRenseignee()) {
					BasicDocumentHandler.ecrireTagDebut(sortie, compteur,
							REPONSE_TAG);
					compteur++;
					// Item name, protocol name, code and evaluation name are all the reader needs
					// to rebuild the Reponse and group it by protocol and evaluation.
					BasicDocumentHandler.ecrireElementXML(sortie, compteur,
							NOM_TAG, item.getNom());
					BasicDocumentHandler.ecrireElementXML(sortie, compteur,
							NOM_PROTOCOLE_TAG, item.getProtocole().getNom());
					BasicDocumentHandler.ecrireElementXML(sortie, compteur,
							VALEUR_TAG, reponse.getCode());
					BasicDocumentHandler.ecrireElementXML(sortie, compteur,
							EVAL_TAG, reponse.getEvaluation().getNom());
					compteur--;
					BasicDocumentHandler.ecrireTagFin(sortie, compteur,
							REPONSE_TAG);
				}// fin reponse

			}
		}

		vectorRep = null;
		table = null;
		// The student's answers are cleared once written.
		eleve.effacerReponses();
		compteur--;
		BasicDocumentHandler.ecrireTagFin(sortie, compteur, ELEVE_TAG);
	}// fin Eleve

	/**
	 * Affectation des valeurs directement dans les champs de l'objet.
	 * 
	 * @param contenu
	 *            Contenu de balise.
	 */
	public void affecterContenuPorteDoc(String contenu) {
		// Dispatches the element text on the enclosing category, then on mElementCourant inside
		// the helpers. Text for a field with no matching case is dropped.
		switch (mObjetCourant) {
		// 1. PORTE DOCUMENT
		case PORTE_DOCUMENT_CAT:
			if (mElementCourant == NOM_POS) {
				// The name is set before the lookup because Persistance.selectionner searches with
				// the object itself. A match counts only when the first row found has exactly this
				// name.
				mPorteDocumentCourant.setNom(contenu);
				// on v?rifie si le porte-document existe
				boolean ppExiste = false;
				Vector vPorteDocuments = Persistance
						.selectionner(mPorteDocumentCourant);
				if (vPorteDocuments.size() != 0) {
					ppExiste = ((PorteDocuments) vPorteDocuments
							.elementAt(0)).getNom()
							.equals(contenu);
				}
				// ?crasement
				if (mCreerRemplacer
						&& ppExiste
						&& !BoiteAOutils.confirmer(TITRE_CONFIRMER_SUPPRESSION,
								CONFIRMER_SUPPRESSION)) {
					// arr?ter l'importation
					setCauseArretImportation(0);
					// A refused overwrite stops the import with cause 0. The return skips the
					// reset at the end of this method, but affecterContenu performs the same reset
					// anyway.
					return;
				}// essai de mise ? jour
				// Update mode needs an existing porte-document.
				if (!mCreerRemplacer && !ppExiste) {
					BasicDocumentHandler
							.afficherAvertissement(PORTE_DOCUMENT_ABSENT);
					// arr?ter l'importation
					setCauseArretImportation(0);
					return;
				}
			}
			break;

		// 2/ EVALUATION :
		case EVALUATION_CAT:
			affecterEvaluation(contenu);
			break;

		// 3. UAI :
		case UAI_CAT:
			affecterUAI(contenu);
			break;

		// 4/ Groupe d'?l?ves :
		case GROUPE_CAT:
			affecterGroupe(contenu);
			break;

		// 5/ Eleve :
		case ELEVE_CAT:
			affecterEleve(contenu);
			break;

		// 5/ Sexe :
		case SEXE_CAT:
			// Sex, the two languages and PCS each hold one text field: a symbol, a language name
			// or a code.
			if (mElementCourant == NOM_POS) {
				mSexeCourant.setSymbole(contenu);
			}
			break;

		// 6/ LV1/LV2 :
		case LV1_CAT:
		// LV1 and LV2 share mLangueCourante; the closing tag decides whether it becomes the first
		// or second language.
		case LV2_CAT:
			if (mElementCourant == NOM_POS) {
				mLangueCourante.setLangue(contenu);
			}
			break;

		// 7/ UAI d'origine :
		case UAI_PRECEDENT_CAT:
			affecterUAIPrecedente(contenu);
			break;

		// 8/ Classe :
		case CLASSE_CAT:
			affecterClasse(contenu);
			break;

		// 9/ PCS :
		case PCS_CAT:
			if (mElementCourant == CODE_POS) {
				mPCSCourant.setCode(contenu);
			}
			break;

		// 10/ R?ponse :
		case REPONSE_CAT:
			affecterReponse(contenu);
			break;

		// 11/ Num?ro de s?rie :
		case VERSION_CAT:
			// Only the text is stored here; the version is checked when the element closes.
			mVersion = contenu;
			break;
		case PROTOCOLES_EVALUATION_CAT:
			affecterProtocolesEvaluation(contenu);
			break;

		default:

		}// fin switch
		// Reset after every assignment, so a later text run with no field tag of its own is not
		// taken for this field.
		mElementCourant = -1;
		mContenu.setLength(0);
	}// fin affecterContenu

	/**
	 * Fin de la balise, en g?n?ral les objets fils ont d? ?tre cr??s.
	 * 
	 * @param nomBalise
	 *            Nom de la balise
	 * @param idTag
	 *            Identifiant de la balise
	 */
	public void endElementPorteDoc(String nomBalise, int idTag) {
		// Runs for every accepted closing tag, fields included. Only object categories and
		// VERSION_CAT have cases; field positions fall to default.
		switch (idTag) {
		// 1/ Porte-document :
		case PORTE_DOCUMENT_CAT:
			// Create/replace mode inserts the porte-document, modifies it, then inserts its links,
			// in that order; update mode only calls modifierObjet.
			if (mCreerRemplacer) {
				insererObjet(mPorteDocumentCourant, mDescriptionPorteDocument,
						"PORTE_DOCUMENT", true);
			}
			modifierObjet(mPorteDocumentCourant, "PORTE_DOCUMENT");
			if (mCreerRemplacer) {
				insererLiensObjet(mPorteDocumentCourant,
						mDescriptionPorteDocument, "PORTE_DOCUMENT");
			}
			break;

		// 2/ Evaluation :
		case EVALUATION_CAT:
			// In anonymous mode the evaluation is not attached to a porte-document and
			// mEvaluationCourante stays set. The groups that follow link to it, and students use
			// it to limit answer deletion to this evaluation.
			if (mCreerRemplacer) {
				insererObjet(mEvaluationCourante, mDescriptionEvaluation,
						"EVALUATION");
			}
			if (!getExportAnonyme()) {
				mPorteDocumentCourant.ajouterEvaluations(mEvaluationCourante);
				mEvaluationCourante = null;
			}
			break;

		// 3/ UAI :
		case UAI_CAT:
			if (mCreerRemplacer) {
				insererObjet(mUaiCourante, mDescriptionUAI, "UAI");
			}
			// Restores the owner so fields after </UAI> go to it. The inner returns end the method
			// once the UAI is attached; the outer break runs only for some other owner.
			mObjetCourant = mPereUaiCourante;
			switch (mPereUaiCourante) {
			case GROUPE_CAT:
				mGroupeCourant.setUAI(mUaiCourante);
				return;
			case CLASSE_CAT:
				mClasseCourante.setUAI(mUaiCourante);
				return;
			case ELEVE_CAT:
				mEleveCourant.setUAIActuel(mUaiCourante);
				return;
			default:
				break;
			}
			;
			break;

		// 4/ Groupe d'?l?ves :
		case GROUPE_CAT:
			// In create/replace mode the group is inserted first, then its links once it is
			// attached to the porte-document (normal mode only).
			if (mCreerRemplacer) {
				insererObjet(mGroupeCourant, mDescriptionGroupeEleve,
						"GROUPE_ELEVE");

			}
			if (!getExportAnonyme()) {
				mPorteDocumentCourant.setGroupeEleves(mGroupeCourant);
			}
			if (mCreerRemplacer) {
				insererLiensObjet(mGroupeCourant, mDescriptionGroupeEleve,
						"GROUPE_ELEVE");
				// Mise ? jour de l'UAI
				try {
					// Recomputes group sizes for the last UAI read; a failure is only traced.
					GroupeEleves.calculerEffectifGroupes(mUaiCourante);
				} catch (PersistanceException e) {
					Traceur.getInstance().debugger(
							"calculerEffectifGroupes() : PersistanceException:"
									+ e.getDescriptionErreur(), this,
							"Persistance");

				}
			}
			// Normal mode links the group to every evaluation of the porte-document; anonymous
			// mode links it only to the current evaluation. In create/replace mode each
			// evaluation's links are inserted again after the group is added.
			Vector vectevaluations;
			if (!getExportAnonyme()) {
				vectevaluations = mPorteDocumentCourant.recupererEvaluations();
			} else {// export anonyme
				vectevaluations = new Vector();
				vectevaluations.addElement(mEvaluationCourante);
			}
			for (int i = 0; i < vectevaluations.size(); i++) {
				Evaluation evaluation = (Evaluation) vectevaluations
						.elementAt(i);
				evaluation.ajouterGroupeEleves(mGroupeCourant);
				if (mCreerRemplacer) {
					insererLiensObjet(evaluation, mDescriptionEvaluation,
							"EVALUATION");
				}
			}
			mGroupeCourant = null;
			break;

		// 5/ Eleve :
		case ELEVE_CAT:
			// A student opened inside a class goes to that class, otherwise to the group. Its
			// answers are inserted here. In create/replace mode the student's row was inserted
			// earlier, at the close of its PCS or its nested CLASSE.
			if (mClasseCourante == null) {
				mGroupeCourant.ajouterEleve(mEleveCourant);
			} else {
				mClasseCourante.ajouterEleve(mEleveCourant);
			}
			insererReponses(mReponsesCourante, mEleveCourant);
			mReponsesCourante.removeAllElements();
			mReponsesCourante = null;
			mEleveCourant = null;
			break;

		// 5/ Classe
		case CLASSE_CAT:
			// mEleveCourant tells the two CLASSE places apart: null means a class listed under the
			// group, otherwise a class nested in a student. In the nested case the student is
			// inserted now that its class is known; students listed under a class are inserted at
			// PCS close instead.
			if (mEleveCourant == null) {
				mGroupeCourant.ajouterClasse(mClasseCourante);
				if (mCreerRemplacer) {// mode creer/remplacer
					insererLiensObjet(mClasseCourante, mDescriptionClasse,
							"CLASSE");
				}
			} else {
				mEleveCourant.setClasse(mClasseCourante);
				if (mCreerRemplacer) {// mode creer/remplacer
					insererObjet(mEleveCourant, mDescriptionEleve, "ELEVE");
				}
			}
			mClasseCourante = null;
			break;

		// 6/ Reponse
		case REPONSE_CAT:
			// An answer is kept when create/replace mode is on or its couple was selected, and
			// only if estRenseignee is true.
			if (mCreerRemplacer || appartenirProtocoles(mReponseCourante)) {
				if (mReponseCourante.estRenseignee()) {
					mReponsesCourante.addElement(mReponseCourante);
				}
			}
			mReponseCourante = null;
			break;

		// 7/ Sexe :
		case SEXE_CAT:
			mEleveCourant.setSexe(mSexeCourant);
			mSexeCourant = null;
			break;

		// 8/ LV1 :
		case LV1_CAT:
			mEleveCourant.setPremiereLV1(mLangueCourante);
			mLangueCourante = null;
			break;

		// 9/ LV2 :
		case LV2_CAT:
			mEleveCourant.setPremiereLV2(mLangueCourante);
			mLangueCourante = null;
			break;

		// 10/ UAI Precedante d'origine :
		case UAI_PRECEDENT_CAT:
			mEleveCourant.setUAIPrecedant(mUAIPrecedenteCourante);
			// An origin UAI equal to a newly constructed UAIOrigine is attached to the student but
			// not inserted.
			if (mCreerRemplacer && !mUAIPrecedenteCourante.equals(UAI_ORIGINE_VIDE)) {
				insererObjet(mUAIPrecedenteCourante, mDescriptionUAIOrigine,
						"UAI_PRECEDENT");
			}
			mUAIPrecedenteCourante = null;
			break;

		// 11/ PCS :
		case PCS_CAT:
			mEleveCourant.setPCS(mPCSCourant);
			if (mCreerRemplacer) {
				// Only students under a class are inserted here. Students listed under the group
				// still have a nested CLASSE to come and are inserted when it closes.
				if (mClasseCourante != null) {
					insererObjet(mEleveCourant, mDescriptionEleve, "ELEVE");
				}
			}
			mPCSCourant = null;
			break;

		// 12/ Num?ro de s?rie
		case VERSION_CAT:
			// On a mismatch mVersionValide stays false, so debutElement and finElement ignore the
			// rest of the document. The result is copied to the protocol handler.
			if (mVersion.equalsIgnoreCase(Contexte.getVersionIE())) {
				mVersionValide = true;
			} else {
				mVersionValide = false;
				BasicDocumentHandler
						.afficherAvertissement(EX_VERSION_INVALIDE);

			}
			mFormatXMLProtocole.setVersionValide(mVersionValide);

			break;
		default:
			break;
		}// fin switch
	}// fin endElementPorteDoc

	/**
	 * Debut de la balise, en g?n?ral les objets fils doivent ?tre cr??s.
	 * 
	 * @param nomBalise
	 * @param attributs
	 *            Attributs de la balise
	 */
	public void startElementPorteDoc(String nomBalise, AttributeList attributs,
			int idTag) {
		// Object categories create a new object and make it current. Field positions only record
		// which field the next text belongs to.
		this.mElementCourant = idTag;
		switch (idTag) {
		// 1/ Porte-document :
		case PORTE_DOCUMENT_CAT:
			// The selection dialog opens here, after LISTE_PROTOCOLES has been read. If it is
			// cancelled, the import stops and mPorteDocumentCourant stays null.
			boolean importerPD = selectionnerProtocoles();
			if (importerPD) {
				mPorteDocumentCourant = new PorteDocuments();
				mObjetCourant = PORTE_DOCUMENT_CAT;
			}
			break;

		// 2/ Evaluation :
		case EVALUATION_CAT:
			// No evaluation is created while mObjetCourant is still LISTE_PROTOCOLES_CAT.
			if (mObjetCourant != LISTE_PROTOCOLES_CAT) {
				mEvaluationCourante = new Evaluation();
				mObjetCourant = EVALUATION_CAT;
			}
			break;

		// 3/ UAI :
		case UAI_CAT:
			mUaiCourante = new UAI();
			mObjetCourant = UAI_CAT;
			break;

		// 4/ Groupe d'?l?ves :
		case GROUPE_CAT:
			// A group owns the UAI that follows it.
			mGroupeCourant = new GroupeEleves();
			mObjetCourant = GROUPE_CAT;
			// pour la fermeture de l'UAI
			mPereUaiCourante = mObjetCourant;
			break;

		// 5/ Eleve :
		case ELEVE_CAT:
			mObjetCourant = ELEVE_CAT;// enrichissement classe en cours
			mEleveCourant = new Eleve();
			mReponsesCourante = new Vector();
			// A student inside a class takes that class at once. A student under the group becomes
			// the owner of its own UAI element. mReponsesCourante starts empty for each student.
			if (mClasseCourante != null) { // r?-affectationde la classe
				mEleveCourant.setClasse(mClasseCourante);
				// rattachement ? un objet >= CLASSE
			} else {
				// rattachement ? un objet <= ELEVE
				mPereUaiCourante = mObjetCourant;
			}
			break;

		// 6/ Classe :
		case CLASSE_CAT:
			mClasseCourante = new Classe();
			mObjetCourant = CLASSE_CAT;

			// A class nested in a student shares the student's current UAI and leaves the UAI
			// owner unchanged. A class under the group owns the UAI that follows it.
			if (mEleveCourant != null) { // r?-affectationde laUAI
				mClasseCourante.setUAI(mEleveCourant.getUAIActuel());
			} else {
				mPereUaiCourante = mObjetCourant;// closeUAI < CLASSE
			}
			break;

		// 7/ Reponse :
		case REPONSE_CAT:
			mReponseCourante = new Reponse();
			mObjetCourant = REPONSE_CAT;
			// The answer is tied to the current student before its fields are read.
			mReponseCourante.setEleve(mEleveCourant);
			break;

		// 8/ Sexe :
		case SEXE_CAT:
			mObjetCourant = SEXE_CAT;
			mSexeCourant = new Sexe();
			break;

		// 9/ LV1 :
		case LV1_CAT:
			mObjetCourant = LV1_CAT;
			mLangueCourante = new LangueVivante();
			break;

		// 10/ LV2 :
		case LV2_CAT:
			mObjetCourant = LV2_CAT;
			mLangueCourante = new LangueVivante();
			break;

		// 11/ UAI Precedante d'origine :
		case UAI_PRECEDENT_CAT:
			mObjetCourant = UAI_PRECEDENT_CAT;
			mUAIPrecedenteCourante = new UAIOrigine();
			break;

		// 12/ PCS :
		case PCS_CAT:
			mObjetCourant = PCS_CAT;
			mPCSCourant = new PCS();
			break;

		// 13/ Num?ro de s?rie :
		case VERSION_CAT:
			mVersion = new String();
			mObjetCourant = VERSION_CAT;
			break;

		case LISTE_PROTOCOLES_CAT:
			mObjetCourant = LISTE_PROTOCOLES_CAT;
			break;

		case PROTOCOLES_EVALUATION_CAT:
			// Falls through to the break of NOM_EVALUATION_POS. The couples themselves are built
			// in affecterProtocolesEvaluation.
			mObjetCourant = PROTOCOLES_EVALUATION_CAT;

		case NOM_EVALUATION_POS:
			break;
		case NOM_PROTOCOLE_POS:// couple = nom evaluation - nom protocole
		case NOM_POS:
		case CODE_POS:
		case ETAT_POS:
		case CONSIGNE_POS:
		case VALEUR_POS:
		case NATIONAL_POS:
		case ETABLISSEMENT_POS:
		case ACADEMIE_POS:
		case DEPARTEMENT_POS:
		case EFFECTIF_POS:
		case TYPE_POS:
		case PRENOM_POS:
		case NUMERO_POS:
		case REDOUBLANT_POS:
		case DATE_NAISSANCE_POS:
		case CODE_MNEMONIQUE_MEF_POS:
		case CODE_MNEMONIQUE_MEF_PRECEDENT_POS:
		case CODE_SPECIALITE_MEF_POS:
		case CODE_SPECIALITE_MEF_PRECEDENT_POS:
		case MODALITE_LV1_POS:
		case MODALITE_LV2_POS:
		case CODE_PROVENANCE_POS:
		case NO_RESPONSABLE_POS:
		case NO_ETUDIANT_POS:
		case NO_NATIONAL_POS:
		case BRE_POS:
		case REGION_EUROPEENNE_POS:
		case VILLE_POS:
		case PERE_POS:
		case EVAL_POS:
		case DISCIPLINE_PRINCIPALE_POS:
		case DISCIPLINE_SECONDAIRE_POS:
		case DISCIPLINE_TERTIAIRE_POS:
			// Leaf fields: mElementCourant already equals idTag from the top of the method.
			this.mElementCourant = idTag;
			break;

		default:
			break;
		}// fin switch
	}// fin startElementPorteDoc

	/**
	 * Enregistre le nom d'?valuation courant ou ajoute un couple nom
	 * ?valuation - nom protocole ? la liste ? afficher.
	 * 
	 * @param nomProtocole
	 *            Contenu de la balise.
	 */
	private void affecterProtocolesEvaluation(String nomProtocole) {
		// Reading nomEvaluation E, then nomProtocole P1 and P2, adds the couples [E, P1] and [E,
		// P2]. A nomProtocole with no earlier nomEvaluation is paired with null.
		if (mListeProtocolesAAfficher == null) {
			mListeProtocolesAAfficher = new Vector();
		}
		Vector couple;
		switch (mElementCourant) {
		case NOM_EVALUATION_POS:
			mNomEvaluation = nomProtocole;
			break;

		case NOM_PROTOCOLE_POS:
			couple = new Vector();
			couple.addElement(mNomEvaluation);
			couple.addElement(nomProtocole);
			mListeProtocolesAAfficher.addElement(couple);
			break;

		default:
			break;
		}

	}

	private void affecterEvaluation(String contenu) {
		switch (mElementCourant) {
		case NOM_POS:
			mEvaluationCourante.setNom(contenu);
			break;
		case NATIONAL_POS:
			// Boolean(String) is true only for "true" in any letter case; any other text, such as
			// "1", gives false.
			Boolean national = new Boolean(contenu);
			mEvaluationCourante.setNational(national);
			break;

		default:
			break;
		}
	}

	private void affecterUAI(String contenu) {
		switch (mElementCourant) {
		case CODE_POS:
			mUaiCourante.setCodeUAI(contenu);
			break;
		case ETABLISSEMENT_POS:
			mUaiCourante.setEtablissement(contenu);
			break;
		case ACADEMIE_POS:
			mUaiCourante.getAcademie().setNom(contenu);
			break;
		case DEPARTEMENT_POS:
			mUaiCourante.getDepartement().setNom(contenu);
			break;
		case EFFECTIF_POS:
			// Integer.parseInt throws NumberFormatException on non-numeric text. It is not caught
			// here and reaches the parser.
			mUaiCourante.setEffectif(Integer.parseInt(contenu));
			break;
		case TYPE_POS:
			mUaiCourante.getType().setCode(Integer.parseInt(contenu));
			break;
		case BRE_POS:
			mUaiCourante.setBRE(Integer.parseInt(contenu));
			break;
		case REGION_EUROPEENNE_POS:
			mUaiCourante.getRegionEurope().setNom(contenu);
			break;
		case VILLE_POS:
			mUaiCourante.setVille(contenu);
			break;
		case PERE_POS:
			mUaiCourante.setPere(contenu);
			break;

		default:
			break;
		}// fin switch
	}

	private void affecterGroupe(String contenu) {
		switch (mElementCourant) {
		case NOM_POS:
			mGroupeCourant.setNom(contenu);
			break;
		case EFFECTIF_POS:
			mGroupeCourant.setEffectif(Integer.parseInt(contenu));
			break;
		default:
			break;

		}
	}

	private void affecterEleve(String contenu) {
		// Every text run inside a student first sets its current UAI to mUaiCourante, the last UAI
		// read. A later nested UAI element replaces it when it closes.
		mEleveCourant.setUAIActuel(mUaiCourante);
		switch (mElementCourant) {
		case NOM_POS:
			mEleveCourant.setNom(contenu);
			break;
		case PRENOM_POS:
			mEleveCourant.setPrenom(contenu);
			// effacer les r?ponses repr?sent?es par les formats XML non
			// souhait?s et par les donn?es d?j? existantes dans la base
			if (mEvaluationCourante == null) {
				supprimerReponsesEleve(mEleveCourant);
			} else {
				supprimerReponsesEleve(mEvaluationCourante, mEleveCourant);
			}
			break;
		case NO_ETUDIANT_POS:
			mEleveCourant.setNoEtudiant(contenu);
			break;
		case NO_NATIONAL_POS:
			mEleveCourant.setNoNational(contenu);
			break;
		case REDOUBLANT_POS:
			Boolean redoublant = new Boolean(contenu);
			mEleveCourant.setRedoublant(redoublant);
			break;
		case DATE_NAISSANCE_POS:
			// The deprecated Date(String) constructor throws IllegalArgumentException for text it
			// cannot read; the exception is not caught here.
			Date dateNaissance = new Date(contenu);
			mEleveCourant.setDateNaissance(dateNaissance);
			break;
		case CODE_MNEMONIQUE_MEF_POS:
			mEleveCourant.getMEF().setNom(contenu);
			break;
		case CODE_MNEMONIQUE_MEF_PRECEDENT_POS:
			mEleveCourant.setMEFPrecedantNom(contenu);
			break;
		case CODE_SPECIALITE_MEF_POS:
			mEleveCourant.getMEF().setCodeSpecialite(contenu);
			break;
		case CODE_SPECIALITE_MEF_PRECEDENT_POS:
			mEleveCourant.setMEFPrecedantSpecialite(contenu);
			break;
		case MODALITE_LV1_POS:
			mEleveCourant.setModaliteLV1(contenu);
			break;
		case MODALITE_LV2_POS:
			mEleveCourant.setModaliteLV2(contenu);
			break;
		case CODE_PROVENANCE_POS:
			mEleveCourant.setCodeProvenance(contenu);
			break;
		case NO_RESPONSABLE_POS:
			mEleveCourant.setNoResponsable(contenu);
			break;

		default:
			break;
		}
	}

	/**
	 * Same fields as affecterUAI, filling the student's origin UAI instead.
	 */
	private void affecterUAIPrecedente(String contenu) {
		switch (mElementCourant) {
		case CODE_POS:
			mUAIPrecedenteCourante.setCodeUAI(contenu);
			break;
		case ETABLISSEMENT_POS:
			mUAIPrecedenteCourante.setEtablissement(contenu);
			break;
		case ACADEMIE_POS:
			mUAIPrecedenteCourante.getAcademie().setNom(contenu);
			break;
		case DEPARTEMENT_POS:
			mUAIPrecedenteCourante.getDepartement().setNom(contenu);
			break;
		case EFFECTIF_POS:
			mUAIPrecedenteCourante.setEffectif(Integer.parseInt(contenu));
			break;
		case TYPE_POS:
			mUAIPrecedenteCourante.getType().setCode(Integer.parseInt(contenu));
			break;
		case BRE_POS:
			mUAIPrecedenteCourante.setBRE(Integer.parseInt(contenu));
			break;
		case REGION_EUROPEENNE_POS:
			mUAIPrecedenteCourante.getRegionEurope().setNom(contenu);
			break;
		case VILLE_POS:
			mUAIPrecedenteCourante.setVille(contenu);
			break;
		case PERE_POS:
			mUAIPrecedenteCourante.setPere(contenu);
			break;

		default:
			break;
		}
	}

	private void affecterClasse(String contenu) {
		switch (mElementCourant) {
		// In create/replace mode the class is inserted as soon as its name is read, so its type
		// must already be set; the writers emit type before nom.
		case NOM_POS:
			mClasseCourante.setNom(contenu);
			if (mCreerRemplacer) {
				insererObjet(mClasseCourante, mDescriptionClasse, "CLASSE");
			}
			;
			break;
		case TYPE_POS:
			// Export writes getTypeClasse().toString(), and import stores that text as the label
			// of a new TypeClasse.
			TypeClasse typeClasse = new TypeClasse();
			typeClasse.setLibelle(contenu);
			mClasseCourante.setTypeClasse(typeClasse);
			break;

		default:
			break;
		}
	}

	private void affecterReponse(String contenu) {
		switch (mElementCourant) {
		case NOM_POS:
			mReponseCourante.getItem().setNom(contenu);
			break;
		case VALEUR_POS:
			mReponseCourante.setCode(contenu);
			break;
		case EVAL_POS:
			mReponseCourante.getEvaluation().setNom(contenu);
			break;
		case NOM_PROTOCOLE_POS:
			// Besides naming the item's protocol, records the name once for endDocument.
			mReponseCourante.getItem().getProtocole().setNom(contenu);
			// mise ? jour des protocoles du porte document d?s que la
			// cr?ation du protocole est finie
			if (!mNomsProtocolesImportes.contains(contenu)) {
				mNomsProtocolesImportes.addElement(contenu);
			}
			break;

		}
	}

	/**
	 * Ins?re les r?ponses.
	 * 
	 * @param vecteurRep
	 *            Les r?ponses.
	 * @param eleve
	 *            L'?l?ve.
	 */
	protected void insererReponses(Vector vecteurRep, Eleve eleve) {
		// Groups answers by protocol and evaluation into Reponses rows, one code character per
		// item of the protocol, then inserts each row. Item lists are fetched once per protocol
		// name and cached in tableListeItemsProto.
		int index;
		Hashtable tableListeItemsProto = new Hashtable();
		Hashtable tableListeReponsesProto = new Hashtable();
		// it?ration sur les r?ponses
		for (int i = vecteurRep.size() - 1; i >= 0; i--) {
			Reponse reponse = (Reponse) vecteurRep.elementAt(i);
			Protocole protocole = reponse.getItem().getProtocole();
			String nomProtocole = protocole.getNom();
			Vector vecteurItems = (Vector) tableListeItemsProto
					.get(nomProtocole);
			// premi?re r?ponse du protocole => listes des items du protocole
			if (vecteurItems == null) {
				vecteurItems = recupererProtocoles(protocole);
				tableListeItemsProto.put(nomProtocole, vecteurItems);
			}
			// The item's place in the sorted item list is its character position in the code
			// string, so the order of recupererProtocoles decides the layout.
			index = vecteurItems.indexOf(reponse.getItem());
			// les r?ponses du protocole ont-elles d?j? ?t? initialis?es ?
			Reponses reponses = (Reponses) tableListeReponsesProto
					.get(nomProtocole + reponse.getEvaluation().getNom());
			// premi?re r?ponse du protocole => cr?ation de Reponses
			if (reponses == null) {
				// A new row starts as the string ManipulationChaine.copier builds from the item
				// count and "*". Rows are keyed by protocol name followed by evaluation name.
				reponses = new Reponses(protocole, eleve,
						ManipulationChaine.copier(vecteurItems.size(), "*"),
						reponse.getEvaluation());
				tableListeReponsesProto.put(reponses.getProtocole().getNom()
						+ reponses.getEvaluation().getNom(), reponses);
			}
			// The first character of the answer code goes at the item's index: code B for the
			// third item of the sorted list lands at index 2.
			reponses.setCodes(ManipulationChaine.remplacer(reponses.getCodes(),
					index, reponse.getCode().charAt(0)));
		}// fin for reponses
		/* ins?rer les r?ponses */
		Enumeration enumeration = tableListeReponsesProto.keys();
		while (enumeration.hasMoreElements()) {// FOR PROTOCOLES
			Object reponses = tableListeReponsesProto.get(enumeration.nextElement());
			// Inserts each protocol-and-evaluation row with the Reponses description from
			// Canonisation.
			insererObjet(reponses, Canonisation.DESCRIPTION_REPONSES,
					"REPONSES");
		}// fin FOR PROTOCOLES
	}

	/**
	 * R?cup?re les items rattach?s au protocole dont le nom lui a ?t?
	 * attribu?.
	 * 
	 * @param protocole
	 *            Protocole dont les questions doivent ?tre r?cup?r?es
	 * @return Vecteur des items li?s au protocole, tri?s par ordre croissant
	 */
	private static Vector recupererProtocoles(Protocole protocole) {
		Item item = new Item();
		// Selects the items linked to the protocol and sorts them; this order sets character
		// positions in the Reponses codes.
		Vector objets = Persistance.select(protocole, item);
		objets = ManipulationChaine.trier(objets);
		return objets;
	}

	/**
	 * 
	 * @param nomBalise
	 *            Nom de la balise
	 * @param balise
	 *            ouvrante ou fermante
	 * @return le handler charg? d'analyser la balise
	 */
	private BasicDocumentHandler getDelegue(String nomBalise, boolean balise) {
		// The phase machine advances on every tag, even ignored ones. An opening tag is judged by
		// the new phase and a closing tag by the old one, so <PROTOCOLE> and </PROTOCOLE> both go
		// to the protocol handler, while <EVALUATION> and </EVALUATION> stay here.
		int idTag = getIDTag(nomBalise);
		int phaseFinale = gererChangementPhase(idTag, balise);
		if ((balise ? mPhaseCourante : phaseFinale) == PHASE_PROTOCOLE) {
			// d?l?gation de l'analyse
			// d?part d'une s?quence d'?l?ments de protocole dans le cas d'un
			// simple tag ou d?but d'?l?ment
			if (balise || !mPassageDansCharacters) {
				return (mFormatXMLProtocole);
			} else {// caract?res ins?r?s dans la s?quence d?di?e ? PROTOCOLE
				// premi?re entr?e dans FormatXMLProtocole car les
				// caract?res font partie intgrante d'un protocole
				mFormatXMLProtocole.setPassageDansCharacters();
				return mFormatXMLProtocole;
			}
		}
		return this;
	}

	/**
	 * Changement de phase de l'analyseur ?v?nementiel
	 * 
	 * @param idTag
	 * @param balise
	 *            ouvrante ou fermante
	 * @return Phase de l'analyseur avant mise ? jour de la FSM
	 */
	private int gererChangementPhase(int idTag, boolean balise) {
		// Returns the phase before the update. Only opening tags move forward, and only closing
		// EVALUATION and PROTOCOLE tags move back. A tag that matches no transition leaves the
		// phase unchanged.
		int phasePrecedante = mPhaseCourante;

		switch (mPhaseCourante) {
		// 1/ version attendue ? l'ouverture
		case PHASE_INITIALE:
			if (balise && idTag == VERSION_CAT) {
				mPhaseCourante = PHASE_VERSION;
			}
			break;
		// 2/ protocole, porteDocument attendu ? l'ouverture
		case PHASE_VERSION:
			if (balise && idTag == LISTE_PROTOCOLES_CAT) {
				mPhaseCourante = PHASE_LISTE_PROTOCOLES;
			}
			// Anonymous files go straight from the version to an EVALUATION, with no protocol
			// list.
			if (balise && getExportAnonyme() && idTag == EVALUATION_CAT) {
				mPhaseCourante = PHASE_EVALUATION;
			}
			break;
		case PHASE_LISTE_PROTOCOLES:
			if (balise && idTag == PORTE_DOCUMENT_CAT) {
				mPhaseCourante = PHASE_PORTE_DOCUMENT;
			}
			break;
		case PHASE_PORTE_DOCUMENT:
			if (balise && idTag == EVALUATION_CAT) {
				mPhaseCourante = PHASE_EVALUATION;
			}
			break;
		case PHASE_EVALUATION:
			if (balise && idTag == PROTOCOLE_CAT) {
				mPhaseCourante = PHASE_PROTOCOLE;
			} else if ((!balise) && (idTag == EVALUATION_CAT)) {
				mPhaseCourante = PHASE_PORTE_DOCUMENT;
			}
			break;
		case PHASE_PROTOCOLE:
			if ((!balise) && (idTag == PROTOCOLE_CAT)) {
				mPhaseCourante = PHASE_EVALUATION;
			}
			break;
		default:
			break;

		}// fin switch
		return phasePrecedante;
	}// fin gererChangementPhase

	/**
	 * Indique le contenu du buffer de caract?res.
	 * 
	 * @return Le contenu du buffer.
	 */
	public StringBuffer getContenu() {
		// Returns the live buffer, not a copy; text read while PROTOCOLE elements are delegated
		// also collects here.
		return mContenu;
	}

	/**
	 * Protocole analys? et concat?n? ? son ?valuation.
	 * 
	 * @param protocole
	 */
	public void traiterFinProtocole(Protocole protocole) {
		// Requires an open evaluation. The protocol is added to it, then the protocol handler is
		// reset for the next PROTOCOLE.
		mEvaluationCourante.ajouterProtocoles(protocole);
		mFormatXMLProtocole.initialiser();// fin du protocole courant
	}

	/**
	 * Donne l'identifiant d'une balise.
	 * 
	 * @param nomBalise
	 *            Nom de la balise.
	 * @return L'identifiant, ou TAG_INCONNU si la balise n'est pas d?clar?e.
	 */
	private int getIDTag(String nomBalise) {
		Integer id = (Integer) mTags.get(nomBalise);
		if (id == null) {
			return TAG_INCONNU;
		} else {
			return id.intValue();
		}
	}

	/**
	 * Double les apostrophes d'une valeur ins?r?e dans une clause WHERE.
	 */
	private static String echapperApostrophes(String valeur) {
		// String.valueOf turns null into the text null. Each apostrophe is doubled, so O'K becomes
		// O''K inside a quoted WHERE literal.
		return String.valueOf(valeur).replace("'", "''");
	}

	/**
	 * Met ? jour l'?tat du protocole selon l'existence de r?ponses.
	 * 
	 * @param protocole
	 *            Protocole.
	 * @param reponses
	 *            R?ponses ? un protocole.
	 * @throws PersistanceException
	 */
	public static void gererEtatProtocole(Protocole protocole,
			Reponses reponses) throws PersistanceException {
		// constitution de la clause where
		StringBuffer clauseWhere = new StringBuffer("mProtocole_mNom = \'");
		// Counts Reponses rows whose protocol column equals the name: any row marks the protocol
		// as started, none marks it as not started. The reponses argument only selects the kind of
		// object counted.
		clauseWhere.append(echapperApostrophes(protocole.getNom())).append("\'");
		if (Persistance.compterObjets(reponses, clauseWhere.toString()) == 0) {

			// pas de r?ponses
			definirEtatProtocole(protocole, false);
		} else {
			// importation de r?ponses => protocole initialis?
			definirEtatProtocole(protocole, true);
		}
	}// fin gererEtatProtocole

	/**
	 * Supprime toutes les r?ponses de l'?l?ve pr?sentes dans porte document.
	 * 
	 * @param eleve
	 *            Eleve.
	 */
	private void supprimerReponsesEleve(Eleve eleve) {
		// The same two objects are renamed for each selected couple and passed to the
		// three-argument form. Nothing is deleted when no selection was made.
		Protocole protocole = new Protocole();
		Evaluation evaluation = new Evaluation();
		Vector couple;
		if (mListeProtocoles == null) {
			return;
		}
		for (int i = mListeProtocoles.length - 1; i >= 0; i--) {
			couple = mListeProtocoles[i];
			protocole.setNom((String) couple.elementAt(1));
			evaluation.setNom((String) couple.elementAt(OBJET));
			supprimerReponsesEleve(evaluation, protocole, eleve);
		} // fin for i

	}// fin supprimerReponsesEleve

	/**
	 * Supprime les r?ponses de l?eleve, li?es ? l'evaluation.
	 * 
	 * @param evaluation
	 */
	private void supprimerReponsesEleve(Evaluation evaluation, Eleve eleve) {
		// With a selection, there is one deletion per selected protocol name under the given
		// evaluation; the couples' evaluation names are not compared here. Without one, the
		// protocol is null and the whole evaluation is targeted.
		Protocole protocole = new Protocole();
		if (mListeProtocoles != null) {
			for (int i = mListeProtocoles.length - 1; i >= 0; i--) {
				protocole.setNom((String) mListeProtocoles[i]
						.elementAt(FormatXMLPorteDocument.INDEX_PROTOCOLE));
				supprimerReponsesEleve(evaluation, protocole, eleve);
			} // fin for i
		} else {
			supprimerReponsesEleve(evaluation, null, eleve);
		}
	}// fin supprimerReponsesEleve

	/**
	 * Supprimer les r?ponses de l'?l?ve au format anonyme, si celui-ci n'est pas
	 * li?e ? l'?valuation en cours de lecture.
	 * 
	 * @param evaluation
	 *            Evaluation.
	 * @param protocole
	 *            Protocole.
	 * @param eleve
	 *            Eleve.
	 */
	private void supprimerReponsesEleve(Evaluation evaluation,
			Protocole protocole, Eleve eleve) {
		// Runs only in create/replace mode or for a selected couple. A null protocol passes only
		// in create/replace mode, since appartenirProtocoles returns false for it.
		if (mCreerRemplacer || appartenirProtocoles(evaluation, protocole)) {
			try {
				// Collects key attributes and their values through Introspection, for the
				// evaluation, the protocol when given, and the student.
				Vector vecteurCles = ManipulationHashtable
						.donnerEnumerationEnVecteur(Introspection
								.getAttributsCles(
										evaluation,
										(Hashtable) mDescriptionEvaluation
												.elementAt(1))
								.keys());
				Hashtable descriptionCles = Introspection.getValeursCles(
						vecteurCles, evaluation);
				Vector vecteurCles2 = new Vector();
				Hashtable descriptionCles2 = new Hashtable();
				if (protocole != null) {

					vecteurCles2 = ManipulationHashtable
							.donnerEnumerationEnVecteur(Introspection
									.getAttributsCles(
											protocole,
											(Hashtable) mDescriptionProtocole
													.elementAt(1))
									.keys());
					descriptionCles2 = Introspection.getValeursCles(
							vecteurCles2, protocole);
				}
				Vector vecteurCles3 = ManipulationHashtable
						.donnerEnumerationEnVecteur(Introspection
								.getAttributsCles(
										eleve,
										(Hashtable) mDescriptionEleve
												.elementAt(1))
								.keys());
				Hashtable descriptionCles3 = Introspection.getValeursCles(
						vecteurCles3, eleve);
				int longueurEvaluation = vecteurCles.size();
				int longueurProtocole = vecteurCles2.size();
				int longueurEleve = vecteurCles3.size();
				// Three blocks share one pair of arrays: evaluation keys, then protocol keys, then
				// student keys. j carries the offset, so the blocks do not overlap.
				int longueurTotale = longueurEvaluation + longueurProtocole
						+ longueurEleve;
				String[] tableauNoms = new String[longueurTotale];
				Object[] tableauValeurs = new Object[longueurTotale];
				Cle cle;
				StringBuffer chaineTampon = new StringBuffer(32);
				for (int i = 0; i < longueurEvaluation; i++) {
					cle = (Cle) vecteurCles.elementAt(i);
					chaineTampon.setLength(0);
					// Column names take the form m, short class name, underscore, attribute; this
					// is the same shape as the mProtocole_mNom column used by gererEtatProtocole.
					chaineTampon.append('m');
					chaineTampon.append(ManipulationChaine.getNomCourt(cle
							.getNomClasse(), "."));
					chaineTampon.append('_');
					chaineTampon.append(cle.getNomAttribut());
					tableauNoms[i] = chaineTampon.toString();
					tableauValeurs[i] = descriptionCles.get(cle);
				}// fin for i
				if (protocole != null) {
					int j = longueurEvaluation;
					for (int i = 0; i < longueurProtocole; i++) {
						cle = (Cle) vecteurCles2.elementAt(i);
						chaineTampon.setLength(0);
						chaineTampon.append('m');
						chaineTampon.append(ManipulationChaine.getNomCourt(cle
								.getNomClasse(), "."));
						chaineTampon.append('_');
						chaineTampon.append(cle.getNomAttribut());
						tableauNoms[j] = chaineTampon.toString();
						tableauValeurs[j] = descriptionCles2.get(cle);
						j++;
					}// fin for i
				}
				int j = longueurEvaluation + longueurProtocole;
				for (int i = 0; i < longueurEleve; i++) {
					cle = (Cle) vecteurCles3.elementAt(i);
					chaineTampon.setLength(0);
					chaineTampon.append('m');
					chaineTampon.append(ManipulationChaine.getNomCourt(cle
							.getNomClasse(), "."));
					chaineTampon.append('_');
					chaineTampon.append(cle.getNomAttribut());
					tableauNoms[j] = chaineTampon.toString();
					tableauValeurs[j] = descriptionCles3.get(cle);
					j++;
				}// fin for i
				// Without a protocol, references and absents are cleared for the whole evaluation;
				// with one, only for that protocol.
				if (protocole == null) {// suppression propri?t?s utilis?es pas
										// JADE
					References.supprimer(evaluation);
					Absents.supprimer(evaluation);
				} else {
					References.supprimer(evaluation, protocole);
					Absents.supprimer(evaluation, protocole);
				}
				// Deletes rows of the Reponses table that match the name/value pairs, then commits
				// the session.
				Persistance.supprimerAncienElements(Persistance
						.getNomTable(new Reponses()), tableauNoms,
						tableauValeurs);

				try {
					Session.validerActions();
				} catch (PersistanceException ex) {
					// The failure is traced only, and the import goes on.
					Traceur.getInstance().debugger(
							"supprimerReponses() : impossible de valider les actions",
							this, "Persistance");
					new InvalidFormatException(
							"Validation session impossible du ");
				}
			} catch (PersistanceException ex) {
				Traceur.getInstance().debugger(
						"supprimerReponses() : PersistanceException:"
								+ ex.getDescriptionErreur(), this,
						"Persistance");
			}
		}

	}// fin supprimerReponsesEleveProtocole

	/**
	 * d?finit l'?tat du protocole.
	 * 
	 * @param etat
	 *            Vrai si la saisie du protocole est commenc?e.
	 */
	public static void definirEtatProtocole(Protocole protocole, boolean etat)
			throws PersistanceException {
		// Writes only when the state differs, so a protocol already in the right state causes no
		// database update.
		if (protocole.isSaisieCommencee() != etat) {
			protocole.definirSaisieCommencee(etat);
			Hashtable description = (Hashtable) Canonisation.DESCRIPTION_PROTOCOLE
					.elementAt(1);
			// The protocol is saved with the values read from it through the Canonisation protocol
			// description.
			Persistance.modifier(protocole, Introspection.lireObjet(description,
					protocole), description);
			Traceur.getInstance().debugger(
					"Le protocole " + protocole.getNom()
							+ " passe dans l'\u00e9tat " + protocole.getEtat(), null,
					"FDy");
		}
	}// fin definirEtatProtocole

}// fin FormatXMLPorteDocument
