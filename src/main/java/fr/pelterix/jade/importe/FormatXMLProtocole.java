package fr.pelterix.jade.importe;

import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.metier.administration.Code;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.CodePossible;
import fr.pelterix.jade.metier.referentiel.Competence;
import fr.pelterix.jade.metier.referentiel.Composante;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.Sequence;
import fr.pelterix.jade.metier.referentiel.TableauCompetences;
import fr.pelterix.jade.metier.referentiel.Triplet;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.xml.sax.AttributeList;

/**
 * Imports protocols.
 *
 */
public class FormatXMLProtocole extends BasicDocumentHandler 
{
	/** Taille de l'accumulateur de caractères. */
	private static int LONGUEUR_BUFFER = 128;
	/** Nom du fichier de description DTD. */
	protected static final String DTD = "Protocole.dtd";
	/** Section du fichier de configuration donnant le chemin de la DTD. */
	protected static final String CLE_IMPORT_EXPORT = "ImportExport";
	/** Clé du fichier de configuration donnant le chemin de la DTD. */
	protected static final String CHEMIN_DTD = "CHEMIN_DTD";
	/** Version non valide. On ne peut pas importer. */
	private static final String EX_VERSION_INVALIDE ="Importation impossible : les numéros de version sont incompatibles.";
	/** Message d'erreur quand les protocoles diffèrent. */
	public static final String ERR_PROTOCOLE_SAISIE_COMMENCEE = "Les protocoles sont différents, vous ne pouvez importer.";
	/** Le tag du début du parcours du fichier XML. **/
	private static final String START_TAG = "SOURCE";
	/** Le tag de la version du document XML. **/
	private static final String VERSION_TAG = "version";
	/** Le tag du protocole du document XML. **/
	private static final String PROTOCOLE_TAG = "PROTOCOLE";
	/** Le tag du tableau de compétences du document XML. **/
	private static final String TABLEAU_COMPETENCE_TAG = "TABLEAU_COMPETENCE";
	/** Le tag de la séquence du document XML. **/
	private static final String SEQUENCE_TAG = "SEQUENCE";
	/** Le tag de l'exercice du document XML. **/
	private static final String EXERCICE_TAG = "EXERCICE";
	/** Le tag de la discipline du document XML. **/
	private static final String DISCIPLINE_TAG = "DISCIPLINE";
	/** Le tag de l'item du document XML. **/
	private static final String ITEM_TAG = "ITEM";
	/** Le tag du triplet du document XML. **/
	private static final String TRIPLET_TAG = "TRIPLET";
	/** Le tag des codes possibles du document XML. **/
	private static final String CODES_POSSIBLES_TAG = "CODES_POSSIBLES";
	/** Le tag du champ du document XML. **/
	private static final String CHAMP_TAG = "CHAMP";
	/** Le tag de la compétence du document XML. **/
	private static final String COMPETENCE_TAG = "COMPETENCE";
	/** Le tag de la composante du document XML. **/
	private static final String COMPOSANTE_TAG = "COMPOSANTE";
	/** Le tag du code du document XML. **/
	private static final String CODES_TAG = "CODES";
	/** Le tag du nom des objets du document XML. **/
	private static final String NOM_TAG = "nom";
	/** Le tag du code des objets du document XML. **/
	private static final String CODE_TAG = "code";
	/** Le tag de l'état du protocole du document XML. **/
	private static final String ETAT_TAG = "etat";
	/** Le tag de la procédure de l'item du document XML. **/
	private static final String ITEM_PROCEDURE_TAG = "itemProcedure";
	/** Le tag du consigne d'évaluation des codes possibles du document XML. **/
	private static final String CONSIGNE_TAG = "consigne";
	/** Le tag de la valeur du code du document XML. **/
	private static final String VALEUR_TAG = "valeur";
	/** Le tag du nom du protocole du document XML. **/
	private static final String NOM_PROTOCOLE_TAG = "nomProtocole";
	/** Le tag du fichier Acrobat du document XML. **/
	private static final String FICHIER_ACROBAT_TAG = "fichierAcrobat";
	
	private static final int AUCUN_OBJET_COURANT = -999;
	private static final int AUCUN_ELEMENT_COURANT = -999;
	
	/**
	 * Category codes (0 to 13) and field codes (100 to 199) share one map and one switch, so the
	 * two ranges must never overlap.
	 */
	public static final int TAG_INCONNU = -999;
	private static final int START_CAT = 0;
	private static final int PROTOCOLE_CAT = 1;
	private static final int TABLEAU_COMPETENCE_CAT = 2;
	private static final int SEQUENCE_CAT = 3;
	private static final int EXERCICE_CAT = 4;
	private static final int DISCIPLINE_CAT = 5;
	private static final int ITEM_CAT = 6;
	private static final int TRIPLET_CAT = 7;
	private static final int CODES_POSSIBLES_CAT = 8;
	private static final int CHAMP_CAT = 9;
	private static final int COMPETENCE_CAT = 10;
	private static final int COMPOSANTE_CAT = 11;
	private static final int CODES_CAT = 12;
	private static final int VERSION_CAT = 13;	
	// Les champs spécifiques à chaque catégorie : entre 100 et 199 !
	private static final int NOM_POS = 100;
	private static final int CODE_POS = 101;
	private static final int ETAT_POS = 102;
	private static final int ITEM_PROCEDURE_POS = 103;
	private static final int CONSIGNE_POS = 104;
	private static final int VALEUR_POS = 105;
	private static final int NOM_PROTOCOLE_POS = 106;
	private static final int FICHIER_ACROBAT_POS = 107;
	/**
	 * Shared empty instances, used only as the last argument of ajouterLiensObjet.
	 */
	private static final Exercice EXERCICE_VIDE = new Exercice();
	private static final Item ITEM_VIDE = new Item();
	private static final Code CODE_VIDE = new Code();
	
	private FormatXMLPorteDocument mFormatXMLMaitre;	
	private boolean mImportePorteDocument;
	private int mElementCourant;
	private int mObjetCourant;
	private Hashtable mTags;

	private Discipline mDisciplineCourante;
	private Protocole mProtocoleCourant;
	private TableauCompetences mTableauCompetencesCourant;
	private Sequence mSequenceCourante;
	private Champ mChampCourant;
	private Competence mCompetenceCourante;
	private Composante mComposanteCourante;
	private Exercice mExerciceCourant;
	private Item mItemCourant;
	private Triplet mTripletCourant;
	private CodePossible mCodePossibleCourant;
	private Code mCodeCourant;
	
	private Vector mDescriptionProtocole;
	private Vector mDescriptionTableauCompetence;
	private Vector mDescriptionCompetence;
	private Vector mDescriptionComposante;
	private Vector mDescriptionChamp;
	private Vector mDescriptionTriplet;
	private Vector mDescriptionSequence;
	private Vector mDescriptionExercice;
	private Vector mDescriptionItem;
	private Vector mDescriptionCodesPossibles;
	private Vector mDescriptionDiscipline;
	
	/** Nous signale si l'importation a été arrêtée. */
	private boolean mArreterImportation = false;
	/** Nous dit pourquoi l'importation a été arrêtée. */
	private int mCauseArretImportation;
	
	private StringBuffer mContenu;
	private boolean mPassageDansCharacters;
	
	private boolean mCreerRemplacer = true;
	/** Indique si l'on doit faire des vérification et le traitement spécifique 
	 * de remplacement quand l'item existe ou si l'on doit faire une simple insertion.
	 * Par défaut nous devons faire ces vérifications et remplacer les protocoles. */
	private boolean mVerifier = true; 
	/** Est vrai si le protocole existe déjà avec une saisie commencée
	 *  ou un état national. */
	private boolean mProtocoleModifiable;
	private boolean mVersionValide = false;
	private String mVersion;
	
	public FormatXMLProtocole() {
		this(null);
	}
	
	/**
	 * Initialise l'interpréteur de fichier XML d'importation de protocole pédagogique.
	 */
	
	public FormatXMLProtocole(FormatXMLPorteDocument porteDocument) {
		// When nested in a porte-document import, the character buffer is the master's own, so
		// text the master collects is what this importer assigns.
		mFormatXMLMaitre = porteDocument;
		if (mFormatXMLMaitre != null) {
			mContenu = mFormatXMLMaitre.getContenu();
			mImportePorteDocument = true;
		}
		else {
			mContenu = new StringBuffer(LONGUEUR_BUFFER);
			mImportePorteDocument = false;
		}
		
		// initialiser clears mContenu, so the buffer must be set first.
		initialiser();
		mTags = new Hashtable();
		
		// pour le document
		mTags.put(START_TAG, new Integer(START_CAT));
		mTags.put(VERSION_TAG, new Integer(VERSION_CAT));
		mTags.put(PROTOCOLE_TAG, new Integer(PROTOCOLE_CAT));
		mTags.put(TABLEAU_COMPETENCE_TAG, new Integer(TABLEAU_COMPETENCE_CAT));
		mTags.put(SEQUENCE_TAG, new Integer(SEQUENCE_CAT));
		mTags.put(EXERCICE_TAG, new Integer(EXERCICE_CAT));
		mTags.put(DISCIPLINE_TAG, new Integer(DISCIPLINE_CAT));
		mTags.put(ITEM_TAG, new Integer(ITEM_CAT));
		mTags.put(TRIPLET_TAG, new Integer(TRIPLET_CAT));
		mTags.put(CODES_POSSIBLES_TAG, new Integer(CODES_POSSIBLES_CAT));
		mTags.put(CHAMP_TAG, new Integer(CHAMP_CAT));
		mTags.put(COMPETENCE_TAG, new Integer(COMPETENCE_CAT));
		mTags.put(COMPOSANTE_TAG, new Integer(COMPOSANTE_CAT));
		mTags.put(CODES_TAG, new Integer(CODES_CAT));
		mTags.put(NOM_TAG, new Integer(NOM_POS));
		mTags.put(CODE_TAG, new Integer(CODE_POS));
		mTags.put(ETAT_TAG, new Integer(ETAT_POS));
		mTags.put(ITEM_PROCEDURE_TAG, new Integer(ITEM_PROCEDURE_POS));
		mTags.put(CONSIGNE_TAG, new Integer(CONSIGNE_POS));
		mTags.put(VALEUR_TAG, new Integer(VALEUR_POS));
		mTags.put(NOM_PROTOCOLE_TAG, new Integer(NOM_PROTOCOLE_POS));
		mTags.put(FICHIER_ACROBAT_TAG, new Integer(FICHIER_ACROBAT_POS));
		
		// Persistence descriptions are built once per importer and reused for every stored object.
		mDescriptionProtocole = Introspection.construireDescriptionTotale(new Protocole(), false);
		mDescriptionTableauCompetence = Introspection.construireDescriptionTotale(new TableauCompetences(), false);
		mDescriptionCompetence= Introspection.construireDescriptionTotale(new Competence(), false);
		mDescriptionComposante= Introspection.construireDescriptionTotale(new Composante(), false);
		mDescriptionChamp= Introspection.construireDescriptionTotale(new Champ(), false);
		mDescriptionTriplet= Introspection.construireDescriptionTotale(new Triplet(), false);
		mDescriptionSequence= Introspection.construireDescriptionTotale(new Sequence(), false);
		mDescriptionExercice= Introspection.construireDescriptionTotale(new Exercice(), false);
		mDescriptionItem= Introspection.construireDescriptionTotale(new Item(), false);
		mDescriptionCodesPossibles= Introspection.construireDescriptionTotale(new CodePossible(), false);
		mDescriptionDiscipline = Introspection.construireDescriptionTotale(new Discipline(), false);
		
	}

	/**
	 * Réceptionne les caractères qui constituent les données XML.
	 * ATTENTION : plusieurs appels peuvent être consécutifs à un même élément
	 * (les caractères peuvent être chargés par blocs).
	 */
	
	public void characters(char[] caracteres, int debut, int longueur) {
		if (mArreterImportation) {
			return;
		}
		// One element's text may arrive in several chunks; they are joined until a known tag ends.
		mContenu.append(caracteres, debut, longueur);
		mPassageDansCharacters = true;
	}

	public void startDocument() {
	}
	
	protected void affecterContenu(String contenu) {
		switch (mObjetCourant) {
			case PROTOCOLE_CAT: 
				affecterProtocole(contenu);
				break;
			case TABLEAU_COMPETENCE_CAT: 
				if (mElementCourant == NOM_POS) {
					mTableauCompetencesCourant.setNom(contenu);					
					// The table is stored as soon as its name is known, before its triplets,
					// because each triplet started inside it points to this table.
					if (!ajouterObjet(mTableauCompetencesCourant, mDescriptionTableauCompetence, TABLEAU_COMPETENCE_TAG, mVerifier)) {
						return;
					}
				}
				break;
			case SEQUENCE_CAT: 
				if (mElementCourant == NOM_POS) {
					mSequenceCourante.setNom(contenu);
				}
				break;
			case EXERCICE_CAT: 
				affecterExercice(contenu);
				break;
			case DISCIPLINE_CAT: 
				affecterDiscipline(contenu);
				break;
			case ITEM_CAT: 
				affecterItem(contenu);
				break;
			case CODES_POSSIBLES_CAT: 
				if (mElementCourant == CONSIGNE_POS) {
					mCodePossibleCourant.setConsigneEvaluation(contenu);
				}
				break;
			case CHAMP_CAT: 
				if (mElementCourant == NOM_POS) {
					mChampCourant.setNom(contenu);
				}
				break;
			case COMPETENCE_CAT: 
				if (mElementCourant == NOM_POS) {
					mCompetenceCourante.setNom(contenu);
				}
				break;
			case COMPOSANTE_CAT: 
				if (mElementCourant == NOM_POS) {
					mComposanteCourante.setNom(contenu);
				}
				break;
			case CODES_CAT: 
				affecterCodes(contenu);
				break;
			case VERSION_CAT: 
				mVersion = contenu;
				break;
		}
		// Clearing both means any text between a field's end tag and the next tag is assigned with
		// no current element, so it changes no field.
		mElementCourant = -1;
		mContenu.setLength(0);
	}	
	
	/**
	 * Réceptionne le début d'un élément XML.
	 */
	public void startElement(String nomElement, AttributeList listeAttributs) {
		debutElement(nomElement, listeAttributs);
	}
	
	public void debutElement(String nomElement, AttributeList listeAttributs) {
		if (mArreterImportation) {
			return;
		}
		int idElement = getIDTag(nomElement);
		// Until a version element has matched, every tag except version is ignored. After a
		// mismatch, the rest of the file is skipped the same way.
		if (idElement == TAG_INCONNU || !mVersionValide && idElement != VERSION_CAT) {
			return;
		}
		// Text between tags is dropped when a known element starts, so a field's content holds
		// only its own text.
		mContenu.setLength(0);
		mElementCourant = -1;
		
		switch (idElement) {
			case PROTOCOLE_CAT: 
				mProtocoleCourant = new Protocole();
				mObjetCourant = PROTOCOLE_CAT;
				break;
			case TABLEAU_COMPETENCE_CAT:
				mTableauCompetencesCourant = new TableauCompetences();
				mObjetCourant = TABLEAU_COMPETENCE_CAT;
				break;							
			case SEQUENCE_CAT:
				mSequenceCourante = new Sequence();
				mObjetCourant = SEQUENCE_CAT;			// l'objet courant change
				// SEQUENCE must follow PROTOCOLE, since the sequence is tied to the current
				// protocol at its start.
				mSequenceCourante.setProtocole(mProtocoleCourant);
				break;
			case EXERCICE_CAT: 
				mExerciceCourant = new Exercice();
				mObjetCourant = EXERCICE_CAT;
				break;
			case DISCIPLINE_CAT: 
				mDisciplineCourante = new Discipline();
				mObjetCourant = DISCIPLINE_CAT;
				break;
			case ITEM_CAT: 
				mItemCourant = new Item();
				mObjetCourant = ITEM_CAT;
				break;
			case TRIPLET_CAT:
				mTripletCourant = new Triplet();
				mObjetCourant = TRIPLET_CAT;
				// A triplet started inside the competence table is tied to that table; one inside
				// an item is tied to the last table read.
				mTripletCourant.setTableauCompetences(mTableauCompetencesCourant);
				break;
			case CODES_POSSIBLES_CAT:
				mCodePossibleCourant = new CodePossible();
				// A possible code belongs to the item that encloses it.
				mCodePossibleCourant.setItem(mItemCourant);
				mObjetCourant = CODES_POSSIBLES_CAT;
				break;
			case CHAMP_CAT: 
				mChampCourant = new Champ();
				mObjetCourant = CHAMP_CAT;
				break;
			case COMPETENCE_CAT:
				mCompetenceCourante = new Competence();
				mObjetCourant = COMPETENCE_CAT;
				break;
			case COMPOSANTE_CAT: 
				mComposanteCourante = new Composante();
				mObjetCourant = COMPOSANTE_CAT;
				break;
			case CODES_CAT:
				mCodeCourant = new Code();
				mObjetCourant = CODES_CAT;
				break;
			case VERSION_CAT:
				mVersion = new String();
				mObjetCourant = VERSION_CAT;
				break;
			// Les champs des objets : on retient l'élément courant
			case NOM_POS:
			case CODE_POS:
			case ETAT_POS:
			case ITEM_PROCEDURE_POS:
			case CONSIGNE_POS:
			case VALEUR_POS:
			case NOM_PROTOCOLE_POS:
			case FICHIER_ACROBAT_POS:
				mElementCourant = idElement;
				break;
		}
	}
	
	/**
	 * Réceptionne la fin d'un élément XML.
	 * On doit alors ajouter l'objet à la base et surtout changer de catégorie pour les nouveaux objets.
	 */
	public void endElement(String nomElement) {
		finElement(nomElement);
	}
	
	public void finElement(String nomElement) {
		if (mArreterImportation) {
			return;
		}
		int idElement = getIDTag(nomElement);
		if (idElement == TAG_INCONNU || !mVersionValide && idElement != VERSION_CAT) {
			return;
		}
		// Content is assigned before the end-of-object work below, so each object's last field is
		// set before the object is stored. Only an element that received text is assigned; an
		// empty element leaves its field untouched.
		if (mPassageDansCharacters) {
			affecterContenu(mContenu.toString());
			mPassageDansCharacters = false; 
			if (mArreterImportation) {
				return;
			}
		}
		switch (idElement) {
			case PROTOCOLE_CAT: 
				if (mImportePorteDocument)
					mFormatXMLMaitre.traiterFinProtocole(mProtocoleCourant);
				break;
			case TABLEAU_COMPETENCE_CAT:
				mProtocoleCourant.setTableauCompetences(mTableauCompetencesCourant);
				// The protocol is stored only when its competence table closes, so etat,
				// fichierAcrobat and nom, which are written before the table, are already set and
				// the table is attached.
				if (ajouterObjet(mProtocoleCourant, mDescriptionProtocole, PROTOCOLE_TAG, mVerifier)) {
				} else return;
				break;
			case SEQUENCE_CAT:
			     // A sequence is stored on its closing tag, after its exercises, and then its
			     // exercise links are saved.
			     if (ajouterObjet(mSequenceCourante, mDescriptionSequence, SEQUENCE_TAG, mVerifier)) {
			     if (!ajouterLiensObjet(mSequenceCourante, mDescriptionSequence, SEQUENCE_TAG, EXERCICE_VIDE, mVerifier)) {
					 return;
				 }
				 mSequenceCourante = null; 			// signifie qu'il va falloir creer une autre sequence
				 } else {
					 return;
				 }
				break;
			case EXERCICE_CAT: 
				// The exercise was already stored at its discipline's end. Here it joins the
				// sequence, and its item links are saved.
				mSequenceCourante.ajouterExercices(mExerciceCourant);
				if (ajouterLiensObjet(mExerciceCourant, mDescriptionExercice, EXERCICE_TAG, ITEM_VIDE, mVerifier)) {
				} else {return;}
				mExerciceCourant = null; 		// signifie qu'il va falloir creer un autre exercice
				break;
			case DISCIPLINE_CAT:
				if (ajouterObjet(mDisciplineCourante, mDescriptionDiscipline, DISCIPLINE_TAG, mVerifier)) {
					// The exercise is stored when its discipline closes, with the discipline
					// attached, so DISCIPLINE must sit inside EXERCICE.
					mExerciceCourant.setDiscipline(mDisciplineCourante);
					if (ajouterObjet(mExerciceCourant, mDescriptionExercice, EXERCICE_TAG, mVerifier)) {
					} else return;
				} else return;
				mDisciplineCourante = null;
				break;
			case ITEM_CAT: 
				// The item's own protocol carries the name read from nomProtocole. When it is not
				// equal to the current protocol, the current protocol is stored again before the
				// item.
				if (!mItemCourant.getProtocole().equals(mProtocoleCourant)) {
					if (ajouterObjet(mProtocoleCourant, mDescriptionProtocole, PROTOCOLE_TAG, mVerifier)) {
					} else {return;}
				}
				mExerciceCourant.ajouterItems(mItemCourant);
			    StringBuffer chaine = new StringBuffer();
				Vector codes = mItemCourant.recupererCodes();
				for (int i = 0; i < codes.size(); i ++) 
				    chaine.append(((Code) codes.elementAt(i)).getValeur().charAt(0));		
				mItemCourant.setValeursCodes(chaine.toString());
				if (ajouterObjet(mItemCourant, mDescriptionItem, ITEM_TAG, mVerifier)) {
					Vector codesPossibles = mItemCourant.listerCodesPossibles();
						// Boucle pour enregistrer tous les codes possibles associés à l'item
						int i = 0;
						while (i < codesPossibles.size()) {
							// Possible codes are stored only here, after the item itself. The
							// first failure stops the import and leaves the remaining ones
							// unsaved.
							if (ajouterObjet(codesPossibles.elementAt(i), mDescriptionCodesPossibles, CODES_POSSIBLES_TAG, mVerifier)) {
								i++;
							} else return;
						}
				} else return;
				if (ajouterLiensObjet(mItemCourant, mDescriptionItem, ITEM_TAG, CODE_VIDE, mVerifier)) {
				} else return;
				mItemCourant = null; 			// signifie qu'il va falloir creer un autre item
				break;
			case TRIPLET_CAT:
				// A triplet is stored on its closing tag, after its champ, competence and
				// composante were each set as they closed.
				if (ajouterObjet(mTripletCourant, mDescriptionTriplet, TRIPLET_TAG, mVerifier)) {
				} else return;
				// Table triplets come before any item, and mItemCourant is null between items, so
				// only a triplet inside ITEM is attached to an item.
				if (mItemCourant != null)
					mItemCourant.setTriplet(mTripletCourant);
				mTripletCourant = null;
				break;
			case CODES_POSSIBLES_CAT:
				// Nothing is stored here; possible codes are stored with their item when ITEM
				// closes.
				mCodePossibleCourant = null; 			// signifie qu'il va falloir creer un autre code possible
				break;
			case CHAMP_CAT:
				// CHAMP, COMPETENCE and COMPOSANTE must sit inside a TRIPLET, because the current
				// triplet is used here without a null check.
				mTripletCourant.setChamp(mChampCourant);
				if (ajouterObjet(mChampCourant, mDescriptionChamp, CHAMP_TAG, mVerifier)) {
				} else return;
				mChampCourant = null; 			// signifie qu'il va falloir creer un autre champ
				break;
			case COMPETENCE_CAT:
				mTripletCourant.setCompetence(mCompetenceCourante);
				if (ajouterObjet(mCompetenceCourante, mDescriptionCompetence, COMPETENCE_TAG, mVerifier)) {
				} else return;
				mCompetenceCourante = null; 			// signifie qu'il va falloir creer une autre competence
				break;
			case COMPOSANTE_CAT:
				mTripletCourant.setComposante(mComposanteCourante);
				if (ajouterObjet(mComposanteCourante, mDescriptionComposante, COMPOSANTE_TAG, mVerifier)) {
				} else return;
				mComposanteCourante = null; 			// signifie qu'il va falloir creer une autre composante
				break;
			case CODES_CAT:
				// CODES must sit inside CODES_POSSIBLES within an ITEM: the code joins both the
				// item's codes and its possible codes.
				mCodePossibleCourant.setCode(mCodeCourant);
				mItemCourant.ajouterCodes(mCodeCourant);
				mItemCourant.ajouterCodePossible(mCodePossibleCourant);
				mCodeCourant = null;
				break;
		case VERSION_CAT:
			// Letter case is ignored when comparing the file's version with the application's.
			if (mVersion.equalsIgnoreCase(Contexte.getVersionIE())) {
				mVersionValide = true;
			} else {
				mVersionValide = false;
				afficherAvertissement(EX_VERSION_INVALIDE);
			}
			break;
		}
	}

	
	/**
	 * Ecrit tout un protocole pédagogique sous forme XML.
	 */
	
	public void ecrireXML(Protocole protocole, Writer writer) throws IOException {
		// Les infos de configuration.
		Configuration configuration = Configuration.getInstance();

		// The header names the DTD under the installation directory, in the folder given by
		// CHEMIN_DTD in section ImportExport.
		ecrireEnteteXML(configuration.getRepertoireInstallation() + Contexte.SEPARATEUR_FICHIER
						+ configuration.getChaine(CHEMIN_DTD, CLE_IMPORT_EXPORT)
						+ Contexte.SEPARATEUR_FICHIER + DTD, writer);
		
		// Balise de démarrage.
		int numTab = 0;
		ecrireTagDebut(writer, numTab, START_TAG);
		numTab++;

		// Version.
		ecrireElementXML(writer, numTab, VERSION_TAG, Contexte.getVersionIE());

		// Le protocole lui-même.
		ecrireProtocoleXML(protocole, numTab, writer);

		// Balise de fin.
		numTab--;
		ecrireTagFin(writer, numTab, START_TAG);
		writer.flush();
	}
	
	public static void ecrireTripletXML(Triplet triplet, int numTab, Writer writer) throws IOException {
		ecrireTagDebut(writer, numTab, TRIPLET_TAG);
		numTab++;
		
		ecrireTagDebut(writer, numTab, CHAMP_TAG);
		numTab++;
		ecrireElementXML(writer, numTab, NOM_TAG, triplet.getChamp().getNom());
		numTab--;
		ecrireTagFin(writer, numTab, CHAMP_TAG);
		
		ecrireTagDebut(writer, numTab, COMPETENCE_TAG);
		numTab++;
		ecrireElementXML(writer, numTab, NOM_TAG, triplet.getCompetence().getNom());
		numTab--;
		ecrireTagFin(writer, numTab, COMPETENCE_TAG);
		
		ecrireTagDebut(writer, numTab, COMPOSANTE_TAG);
		numTab++;
		ecrireElementXML(writer, numTab, NOM_TAG, triplet.getComposante().getNom());
		numTab--;
		ecrireTagFin(writer, numTab, COMPOSANTE_TAG);
		
		numTab--;
		ecrireTagFin(writer, numTab, TRIPLET_TAG);
	}
	
	public static void ecrireProtocoleXML(Protocole protocole, int numTab, Writer writer) throws IOException {
		//_____ Protocole _________________________________
		
		ecrireTagDebut(writer, numTab, PROTOCOLE_TAG);
		numTab++;
			
			// The etat element is written before nom on purpose: on import, the protocol's name
			// handler reads getEtat() to merge states, so etat must already be parsed when nom
			// arrives.
			ecrireElementXML(writer, numTab, ETAT_TAG, protocole.getEtat());
			ecrireElementXML(writer, numTab, FICHIER_ACROBAT_TAG, protocole.getFichierAcrobat());
			ecrireElementXML(writer, numTab, NOM_TAG, protocole.getNom());			
			
			//_____ Tableau de compétences _________________
			
			TableauCompetences tableauCompetences = protocole.getTableauCompetences();
			
			ecrireTagDebut(writer, numTab, TABLEAU_COMPETENCE_TAG);
			numTab++;
				
				ecrireElementXML(writer, numTab, NOM_TAG, tableauCompetences.getNom());
					
				// Les triplets.
				Vector triplets = tableauCompetences.recupererTriplets();
				for (int numTriplet = 0; numTriplet < triplets.size(); numTriplet++) {
					ecrireTripletXML((Triplet)triplets.elementAt(numTriplet), numTab, writer);
				}
			
			numTab--;
			ecrireTagFin(writer, numTab, TABLEAU_COMPETENCE_TAG);
			
			// _________ Séquences ______________________________
			Vector sequences = protocole.recupererSequences();
			for (int numSequence = 0; numSequence < sequences.size(); numSequence++) {
				ecrireTagDebut(writer, numTab, SEQUENCE_TAG);
				numTab ++;
				
					Sequence sequence = (Sequence) sequences.elementAt(numSequence);
					
					ecrireElementXML(writer, numTab, NOM_TAG, sequence.getNom());					
					
					// _________ Les exercices ______________________________
					Vector exercices = sequence.recupererExercices();
					for (int numExercice = 0; numExercice < exercices.size(); numExercice++) {
						ecrireTagDebut(writer, numTab, EXERCICE_TAG);
						numTab++;
						
							Exercice exercice = (Exercice) exercices.elementAt(numExercice);
							ecrireElementXML(writer, numTab, NOM_TAG, exercice.getNom());
							ecrireElementXML(writer, numTab, FICHIER_ACROBAT_TAG, exercice.getFichierAcrobat());
							
							// _________ La discipline de l'exercice _____________________
							Discipline discipline = exercice.getDiscipline();
							// The discipline is written after the exercise's nom and
							// fichierAcrobat and before its items, because the importer stores the
							// exercise when DISCIPLINE closes; a field written after it would
							// arrive once the exercise is already stored.
							ecrireTagDebut(writer, numTab, DISCIPLINE_TAG);
							numTab++;
							
								ecrireElementXML(writer, numTab, NOM_TAG, discipline.getNom());
								ecrireElementXML(writer, numTab, CODE_TAG, discipline.getCode());
								
							numTab--;
							ecrireTagFin(writer, numTab, DISCIPLINE_TAG);
							
							// _________ Les items __________________________________
							Vector items = exercice.recupererItems();
							for (int numItem = 0; numItem < items.size(); numItem++) {
								ecrireTagDebut(writer, numTab, ITEM_TAG);
								numTab++;
								
									Item item = (Item) items.elementAt(numItem);
									ecrireElementXML(writer, numTab, ITEM_PROCEDURE_TAG, item.getItemProcedure());
									ecrireElementXML(writer, numTab, NOM_TAG, item.getNom());
									// Only the protocol's name is written for an item; on import
									// it fills the item's own protocol object.
									ecrireElementXML(writer, numTab, NOM_PROTOCOLE_TAG, item.getProtocole().getNom());

									// __________ Le triplet ___________________________
									ecrireTripletXML(item.getTriplet(), numTab, writer);

									// _____ Le code ____________________________________
									Vector codesPossibles = item.listerCodesPossibles();
									for (int indexCode = 0; indexCode < codesPossibles.size(); indexCode ++) {
										
										ecrireTagDebut(writer, numTab, CODES_POSSIBLES_TAG);
										numTab++;
											CodePossible codePossible = (CodePossible) codesPossibles.elementAt(indexCode);
											ecrireElementXML(writer, numTab, CONSIGNE_TAG, codePossible.getConsigneEvaluation());
											ecrireTagDebut(writer, numTab, CODES_TAG);
											numTab++;
											
												ecrireElementXML(writer, numTab, NOM_TAG, codePossible.getCode().getNom());
												ecrireElementXML(writer, numTab, VALEUR_TAG, codePossible.getCode().getValeur());
											numTab--;
											ecrireTagFin(writer, numTab, CODES_TAG);
										numTab--;
										ecrireTagFin(writer, numTab, CODES_POSSIBLES_TAG);
									}								
								numTab--;
								ecrireTagFin(writer, numTab, ITEM_TAG);
							}
						
						numTab --;
						ecrireTagFin(writer, numTab, EXERCICE_TAG);
					}
					
				numTab --;
				ecrireTagFin(writer, numTab, SEQUENCE_TAG);
			}

		// Fin balise protocole
		numTab--;
		ecrireTagFin(writer, numTab, PROTOCOLE_TAG);
	}
	
	/**
	 * False keeps mVerifier true for every protocol read afterwards, so stored objects always go
	 * through the checks.
	 */
	public void setCreerRemplacer(boolean b) {
		mCreerRemplacer = b;
	}
	
	/**
	 * Setting true makes every known tag processed even when the file has no version element.
	 */
	public void setVersionValide (boolean b) {
		mVersionValide = b;
	}
	
	/**
	 * Makes the next recognised end tag assign the buffered text even when characters was not
	 * called on this importer.
	 */
	public void setPassageDansCharacters() {
		mPassageDansCharacters = true;
	}
	
	/**
	 * Remet l'importeur dans son état initial.
	 */

	public void initialiser() {
		// -999 marks that no object or field is open yet.
		mElementCourant = AUCUN_ELEMENT_COURANT;
		mObjetCourant = AUCUN_OBJET_COURANT;
		mDisciplineCourante = null;
		mProtocoleCourant = null;
		mTableauCompetencesCourant = null;
		mSequenceCourante = null;
		mChampCourant = null;
		mCompetenceCourante = null;
		mComposanteCourante = null;
		mExerciceCourant = null;
		mItemCourant = null;
		mTripletCourant = null;
		mCodePossibleCourant = null;
		mCodeCourant = null;

		mContenu.setLength(0);
		mPassageDansCharacters = false;
	}

	/** Récupère l'index correspond au tag. */
	
	private int getIDTag(String nomB) {
		// Names missing from the map give TAG_INCONNU. Such elements are skipped, but their text
		// stays in the buffer and joins the enclosing element's content.
		Integer index = (Integer) mTags.get(nomB);
		if (index == null)
			return TAG_INCONNU;
		return index.intValue();
	}	
	
	/**
	 * Place les données de la discipline dans le bon champ.
	 */
	 	
	private void affecterDiscipline(String contenu) {
		switch (mElementCourant) {
			case NOM_POS: 
				mDisciplineCourante.setNom(contenu);
				break;
			case CODE_POS: 
				mDisciplineCourante.setCode(contenu);
				break;
		}
	}

	/**
	 * Place les données du protocole dans le bon champ.
	 */
	 	
	private void affecterProtocole(String contenu) {
		switch (mElementCourant) {
			case NOM_POS: 
				{mProtocoleCourant.setNom(contenu);
				 String etatSaisie = saisieCommencee(contenu);
				// Null means no protocol of that name is stored yet.
				if (etatSaisie == null) {
					mProtocoleModifiable = false;
				}
				if ("Saisie non commencée".equals(etatSaisie)) {
					mProtocoleModifiable = false;
					int choix = JOptionPane.showConfirmDialog(Contexte.getFenetreApplication(), "Attention, vous allez remplacer un protocole, voulez vous continuer ?", "En êtes-vous sûr ?", JOptionPane.OK_CANCEL_OPTION);
					if (choix != JOptionPane.OK_OPTION) {
				      // Cancelling, or closing the dialog, stops the whole import with cause -1, and
				      // the existing protocol is kept.
				      informerArretImportation(-1);
					  return;
					}
					// The existing protocol is deleted before the new one is stored. A failed
					// deletion is only logged, and the import goes on.
					try {Persistance.supprimer(mProtocoleCourant);}
					catch (PersistanceException ex) {
						Traceur.getInstance().enregistrerAvertissement("Impossible de supprimer le protocole existant", mProtocoleCourant);
					}
				}
				// The stored protocol's entry has begun: the imported one keeps a started state,
				// national if its own state was national.
				if ("Saisie commencée".equals(etatSaisie)) {
					mProtocoleModifiable = true;
					if (!"National - Saisie commencée".equals(mProtocoleCourant.getEtat())
						&& !"National - Saisie non commencée".equals(mProtocoleCourant.getEtat())) {
						mProtocoleCourant.setEtat("Saisie commencée");
					} else {
						mProtocoleCourant.setEtat("National - Saisie commencée");
					}
				}
				// Stored national protocol: the imported one stays national, and started if its
				// own state was started, national or not.
				if ("National - Saisie non commencée".equals(etatSaisie)
					|| "National - Saisie commencée".equals(etatSaisie)) {
					mProtocoleModifiable = true;
					if (!"National - Saisie commencée".equals(mProtocoleCourant.getEtat())
						&& !"Saisie commencée".equals(mProtocoleCourant.getEtat())) {
						mProtocoleCourant.setEtat("National - Saisie non commencée");
					} else {
						mProtocoleCourant.setEtat("National - Saisie commencée");
					}
				}
				// Outside a porte-document import, a protocol whose entry has begun or that is
				// national cannot be replaced, so the import stops here.
				if (mProtocoleModifiable && !mImportePorteDocument) {
					JOptionPane.showMessageDialog(Contexte.getFenetreApplication(), ERR_PROTOCOLE_SAISIE_COMMENCEE, "Erreur", JOptionPane.ERROR_MESSAGE);
					informerArretImportation(-1);
					return;
				}
			// Example: with mCreerRemplacer true and no protocol of that name, or one not started
			// that was just deleted, mVerifier is false, so later objects are simply inserted.
			// With mCreerRemplacer false, the checks always stay on.
			mVerifier = !mCreerRemplacer || mProtocoleModifiable;
			tracer(new StringBuffer("Protocole '").append(contenu).append("' mProtocoleModifiable=").append(mProtocoleModifiable).append(" mCreerRemplacer=").append(mCreerRemplacer).append(" mVerifier=").append(mVerifier).toString());
				break;
				}
			case ETAT_POS: 
				// Outside a porte-document import, started states are imported as not started, and
				// any other value is copied. Inside one, the state is copied unchanged.
				if (!mImportePorteDocument) {
					mProtocoleCourant.setEtat(contenu);
					if ("Saisie commencée".equals(contenu))
						mProtocoleCourant.setEtat("Saisie non commencée");
					if ("National - Saisie commencée".equals(contenu))
						mProtocoleCourant.setEtat("National - Saisie non commencée");
				}
				else
					mProtocoleCourant.setEtat(contenu);
				break;
			case FICHIER_ACROBAT_POS: 
				mProtocoleCourant.setFichierAcrobat(contenu);
				break;
		}
	}
	

	/**
	 * Place les données de l'item dans le bon champ.
	 */
	private void affecterItem(String contenu) {
		switch (mElementCourant) {
			case NOM_POS: 
				mItemCourant.setNom(contenu);
				break;
			case ITEM_PROCEDURE_POS: 
			    Boolean procedure;
				// new Boolean(String) is true only for "true" in any letter case; anything else
				// gives false.
				procedure = new Boolean(contenu);
			 	mItemCourant.setItemProcedure(procedure);
				break;
			case NOM_PROTOCOLE_POS: 
			  // Sets the name on the item's own protocol object, which is compared with the
			  // current protocol when the item closes.
			  mItemCourant.getProtocole().setNom(contenu);
				break;
		}
	}

	/**
	 * Place les données de code .
	 */
	 	
	private void affecterCodes(String contenu) {
		switch (mElementCourant) {
			case NOM_POS: 
			  mCodeCourant.setNom(contenu);
			break;
			case VALEUR_POS: 
			  mCodeCourant.setValeur(contenu);
			break;
		}
	}


	/**
	 * Selon une catégorie donnée, ajoute dans la table des exercices la valeur contenue. C'est à dire que si la catégorie spécifie que c'est
	 * le nom qui est pointé, on l'ajoute dans la bonne colonne, etc.
	 */
	
	void affecterExercice(String contenu) {
		switch (mElementCourant) {
			case NOM_POS: 
				mExerciceCourant.setNom(contenu);
				break;
			case FICHIER_ACROBAT_POS: 
				mExerciceCourant.setFichierAcrobat(contenu);
		 		break;
		 }
	}

	/**
	 * Returns the state of the first stored protocol with this name, or null when none exists.
	 */
	private static String saisieCommencee(String protoc) {
		Protocole protocole = new Protocole();
		protocole.setNom(protoc);
		Hashtable description = (Hashtable) Canonisation.DESCRIPTION_PROTOCOLE.elementAt(1);
		Vector protocoles = Persistance.select(protocole, protocole, description, description);
		if (protocoles.size() == 0) {
			return null;
		} else {
			return ((Protocole) protocoles.elementAt(0)).getEtat();
		}
	}

	/**
	 * When nested, the stop and its cause are recorded on the master, so the master's result
	 * reports them; otherwise they are recorded on this importer.
	 */
	public void informerArretImportation(int cause) {
		if (mFormatXMLMaitre != null) {
			mFormatXMLMaitre.setCauseArretImportation(cause);
		}
		else {
			setCauseArretImportation(cause);
		}
	}
	
	public Protocole getProtocole() {
		return mProtocoleCourant;
	}

	public void setCauseArretImportation(int cause) {
		mArreterImportation = true;
		mCauseArretImportation = cause;
	}
	/**
	 * Ajoute l'objet via la classe mère et, en cas d'échec,
	 * affiche une erreur et arrête l'importation.
	 */
	protected boolean ajouterObjet(Object objet, Vector description, String nomMethode, boolean verifier) {
		// Callers return at once on false, so nothing after a failed store is processed.
		boolean objetAjoute = super.ajouterObjet(objet, description, nomMethode, verifier);
		if (!objetAjoute) {
			JOptionPane.showMessageDialog(Contexte.getFenetreApplication(), "Importation impossible !", "Erreur", JOptionPane.ERROR_MESSAGE);
			informerArretImportation(-1);
		}
		return objetAjoute;
	}

	protected boolean ajouterLiensObjet(Object objet, Vector description, String nomMethode, Object valeur, boolean verifier) {
		boolean liensObjetAjoute = super.ajouterLiensObjet(objet, description, nomMethode, valeur, verifier);
		if (!liensObjetAjoute) {
			if (objet instanceof Exercice) {
				// Prints the exercise name and its discipline name to standard output before the
				// error dialog.
				System.out.println(((Exercice)objet).getNom() + ((Exercice)objet).getDiscipline().getNom());
			}
			JOptionPane.showMessageDialog(Contexte.getFenetreApplication(), "Importation impossible !", "Erreur", JOptionPane.ERROR_MESSAGE);
			informerArretImportation(-1);
		}
		return liensObjetAjoute;
	}
	
	/**
	 * 1 means the import ran to the end. A stopped import returns its cause, which is -1 for every
	 * stop raised in this class.
	 */
	public int getResultatImportation() {
		if (mArreterImportation)
			return mCauseArretImportation;
		return 1;
	}
	
}
