package fr.pelterix.jade.importe;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.CleInstance;
import fr.pelterix.ihm.principe.DescripteurAttribut;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.importation.PresentationClasseImport;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.MEF;
import fr.pelterix.jade.metier.administration.TypeClasse;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.gestionnaireFichier.GestionnaireFichier;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.ManipulationTableau;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.InputSource;

/**
 * Entité en charge de traiter des fichiers
 * au format DBF.
 *
 */
public class FormatFichierDBF implements FormatFichier {
	public static final String VALEUR_CHAINE_PAR_DEFAUT = "0";
	/* Exceptions */
	public static final String EX_UAI_INVALIDE = "L'UAI indiqué n'est pas trouvé";
	public static final String EX_TYPE_DONNE_INVALIDE = "Le fichier contient un type de colonne invalide";
	public static final String EX_ENREGISTREMENT_INVALIDE = "Le fichier contient un enregistrement est invalide.";
	/* Constantes Enseignant */
	// Constantes liées directement aux colonnes du fichier DBF.
	public static final String ENS_UAARNE = "UAARNE";
	public static final String ENS_UIMNUM = "UIMNUM";
	public static final String ENS_UIMDD = "UIMDD";
	public static final String ENS_UIMDF = "UIMDF";
	public static final String ENS_SAFNUM = "SAFNUM";
	public static final String ENS_NUMAGT = "NUMAGT";
	public static final String ENS_OCCDD = "OCCDD";
	public static final String ENS_OCCDF = "OCCDF";
	public static final String ENS_NUMIND = "NUMIND";
	public static final String ENS_DISCC0 = "DISCCO";
	public static final String ENS_DISCC1 = "DISCC1";
	public static final String ENS_DISCC2 = "DISCC2";
	public static final String ENS_AINOMU = "AINOMU";
	public static final String ENS_AIPREN = "AIPREN";
	public static final String ENS_DISCLC = "DISCLC";

	// Constantes représentant les attributs de ENSEIGNANT
	public static final String ENS_NOM = "mNom";
	public static final String ENS_PRENOM = "mPrenom";
	public static final String ENS_CODE_UAI = "mUAI_mCodeUAI";
	public static final String ENS_NUMERO_INDIVIDU = "mNumeroIndividu";
	public static final String ENS_CODE_DISCIPLINE_PRINCIPALE = "mDisciplinePrincipale_mCode";
	public static final String ENS_NOM_DISCIPLINE_PRINCIPALE = "mDisciplinePrincipale_mNom";
	public static final String ENS_CODE_DISCIPLINE_SECONDAIRE = "mDisciplineSecondaire_mCode";
	public static final String ENS_NOM_DISCIPLINE_SECONDAIRE = "mDisciplineSecondaire_mNom";
	public static final String ENS_CODE_DISCIPLINE_TERTIAIRE = "mDisciplineTertiaire_mCode";
	public static final String ENS_NOM_DISCIPLINE_TERTIAIRE = "mDisciplineTertiaire_mNom";

	/* Constantes Classe */
	public static final String CLA_DIVCOD = "DIVCOD";
	public static final String CLA_ERENO = "ERENO";

	/* Désignations des tables éléments utilisées liées au jeu de données. */
	public static final String CLA_SECOND_FICHIER = "SECOND_FICHIER_CLASSE_DBF";
	public static final String CLA_TROISIEME_FICHIER = "TROISIEME_FICHIER_CLASSE_DBF";

	public static final TypeClasse OTHER_CLASS_TYPE = new TypeClasse("AUTRE");

	/* Taille */
	public static final int TAILLE_DATE = 8;
	public static final int TAILLE_BOOLEEN = 1;
	public static final int TAILLE_JOUR = 2;
	public static final int TAILLE_MOIS = 2;
	public static final int TAILLE_ANNEE_YYYY = 4;

	public static final int PREMIER_ELEMENT = 0;
	public static final int POSITION_DESCRIPTEUR_OBJET = 1;

	/* Valeurs */
	public static final byte VALEUR_ENREGISTREMENT_EFFACE = 0x2a;
	public static final byte VALEUR_ENREGISTREMENT_NON_EFFACE = 0x20;

	/* Types */
	public static final char CHAMPS_DATE = 'D';
	public static final char CHAMPS_NUMERIQUE = 'N';
	public static final char CHAMPS_BOOLEEN = 'L';
	public static final char CHAMPS_CHAINE_CARACTERE = 'C';

	/* Caractères spéciaux */
	// Minuscules accentuées
	public static final char A_ACCENT_CIRCONFLEXE = '\u00e2'; // Lettre 'a' composée d'un accent circonflexe.
	public static final char A_DEUX_POINTS = '\u00e4'; // Lettre 'a' surmontée de deux points.
	public static final char A_ACCENT_GRAVE = '\u00e0'; // Lettre 'a' suivie d'un accent grave.
	public static final char C_CEDILLE = '\u00e7'; // Lettre 'c' avec une cédille.
	public static final char E_ACCENT_AIGUE = '\u00e9'; // Lettre 'e' suivie d'un accent aigu.
	public static final char E_ACCENT_CIRCONFLEXE = '\u00ea'; // Lettre 'e' composée d'un accent circonflexe.
	public static final char E_DEUX_POINTS = '\u00eb'; // Lettre 'e' surmontée de deux points.
	public static final char E_ACCENT_GRAVE = '\u00e8'; // Lettre 'e' suivie d'un accent grave.
	public static final char I_DEUX_POINTS = '\u00ef'; // Lettre 'i' surmontée de deux points.
	public static final char I_ACCENT_CIRCONFLEXE = '\u00ee'; // Lettre 'i' composée d'un accent circonflexe.
	public static final char O_ACCENT_CIRCONFLEXE = '\u00f4'; // Lettre 'o' composée d'un accent circonflexe.
	public static final char O_DEUX_POINTS = '\u00f6'; // Lettre 'o' surmontée de deux points.
	public static final char U_ACCENT_CIRCONFLEXE = '\u00fb'; // Lettre 'u' composée d'un accent circonflexe.
	public static final char U_ACCENT_GRAVE = '\u00f9'; // Lettre 'u' surmontée d'un accent grave.
	public static final char U_DEUX_POINTS = '\u00fc'; // Lettre 'u' surmontée de deux points.
	public static final char Y_DEUX_POINTS = '\u00ff'; // Lettre 'y' surmontée de deux points.

	// Caractères; chiffres et lettres
	public static final char ESPACE = 0x20; // Espace
	public static final char MOINS = 0x2D; // Signe moins
	public static final char ZERO = 0x30; // Chiffre 0
	public static final char UN = 0x31; // Chiffre 1
	public static final char DEUX = 0x32; // Chiffre 2
	public static final char TROIS = 0x33; // Chiffre 3
	public static final char QUATRE = 0x34; // Chiffre 4
	public static final char CINQ = 0x35; // Chiffre 5
	public static final char SIX = 0x36; // Chiffre 6
	public static final char SEPT = 0x37; // Chiffre 7
	public static final char HUIT = 0x38; // Chiffre 8
	public static final char NEUF = 0x39; // Chiffre 9
	public static final char POINT = 0x2e; // Point

	public static final char Y_MAJUSCULE = 'Y'; // Lettre majuscule Y.
	public static final char Y_MINUSCULE = 'y'; // Lettre minuscule y.
	public static final char T_MAJUSCULE = 'T'; // Lettre majuscule T.
	public static final char T_MINUSCULE = 't'; // Lettre minuscule t.
	public static final char O_MAJUSCULE = 'O'; // Lettre majuscule O.
	public static final char O_MINUSCULE = 'o'; // Lettre minuscule o.
	public static final char V_MAJUSCULE = 'V'; // Lettre majuscule V.
	public static final char V_MINUSCULE = 'v'; // Lettre minuscule v.
	public static final char C_MAJUSCULE = 'C'; // Lettre majuscule C.
	public static final char CHAR_UN = '1'; // caractère Un.

	public static final String POINT_STRING = ".";

	public static final String TRUE_MINUSCULE = "true";
	public static final String FALSE_MINUSCULE = "false";

	EnteteDBF mEntete;
	Vector mEnregistrements;
	DataInputStream mFlux;

	/**
	 * Constructeur particulier permettant de spécifier dès la création
	 * les flux de données à traiter
	 *
	 * @param pFlux   Flux de données.
	 */
	public FormatFichierDBF(DataInputStream pFlux) {
		mEnregistrements = new Vector();
		mFlux = pFlux;
	}

	public FormatFichierDBF() {
		mEnregistrements = new Vector();
	}

	/**
	 * The records vector and header are shared with pFichierDBF, not copied. The new
	 * DataInputStream wraps the same underlying stream, so reading through either one advances
	 * both.
	 */
	public FormatFichierDBF(FormatFichierDBF pFichierDBF) {
		mEnregistrements = pFichierDBF.getEnregistrements();
		mFlux = new DataInputStream(pFichierDBF.getFlux());
		mEntete = pFichierDBF.getEntete();
	}

	public EnteteDBF getEntete() {
		return(mEntete);
	}

	public Vector getEnregistrements() {
		return(mEnregistrements);
	}

	public DataInputStream getFlux() {
		return(mFlux);
	}

	/**
	 * Lit l'entête du fichier DBF.
	 *
	 * @exception IOException Problème d'IO.
	 * @exception EOFException Fin de flux.
	 * @exception NullPointerException Les données obligatoires sont nulles.
	 * @exception IndexOutOfBoundsException La position est incorrecte.
	 */
	public void construireEntete()
		throws IOException,
				   EOFException,
				   NullPointerException,
				   IndexOutOfBoundsException {
		// The header is read from the stream's current position. It must come before any record is
		// read, because lireEnregistrement depends on mEntete.
		mEntete = new EnteteDBF(this.getFlux());
	}

	/**
	 * Lit un enregistrement où pointe actuellement le flux.
	 * L'enregistrement contient toutes les données d'une entrée.
	 *
	 * @param  pFlux   Flux de données.
	 * @return Les données de chaque colonne de l'enregistrement sont contenues
	 * dans une table de hachage. La clé étant le nom de chaque colonne, la valeur
	 * associée est traitée en fonction de son type.
	 *
	 * @retval table vide Si l'enregistrement est marqué comme effacé.
	 */
	public Hashtable lireEnregistrement(DataInputStream pFlux) throws IOException, EOFException, NullPointerException, IndexOutOfBoundsException, InvalidFormatException {
		boolean enregistrementEfface = false;
		Hashtable tableEnregistrement = new Hashtable();
		ChampsDBF[] tableauChamps = mEntete.getTableauChamps();
		// The deletion flag byte is read before the fields, and the fields are still read for a
		// deleted record. This keeps the stream aligned on the start of the next record.
		enregistrementEfface = lireEnregistrementEfface(pFlux);
		for (int indiceChamps = 0; indiceChamps < tableauChamps.length; indiceChamps++) {
			ChampsDBF champsActuel = tableauChamps[indiceChamps];
			tableEnregistrement.put(
					champsActuel.getNom(),
					lireChamps(champsActuel, pFlux));
		}
		// A deleted record is returned as an empty table. recupererEnregistrements skips empty
		// tables. decoderFichier does not skip them, so it still builds an object whose attributes
		// are left untouched.
		if (enregistrementEfface) {
			tableEnregistrement = new Hashtable();
		}
		return(tableEnregistrement);
	}

	/**
	 * Lit et traite un champs de données selon son type.
	 *
	 * @param  pChampsDBF   Définition du champs.
	 * @param  pFlux   Flux de données.
	 *
	 * @return Valeur du champs (chaîne de caractères)
	 */
	public String lireChamps(ChampsDBF pChampsDBF, DataInputStream pFlux) throws IOException, EOFException, NullPointerException, IndexOutOfBoundsException, InvalidFormatException {
		String resultatChamps = new String();
		switch (pChampsDBF.getType()) {
			case CHAMPS_CHAINE_CARACTERE:
				resultatChamps = traiterChampsChaine(pChampsDBF.getTailleOctet(), pFlux);
				break;
			case CHAMPS_BOOLEEN:
				resultatChamps = traiterChampsBooleen(pFlux);
				break;
			case CHAMPS_DATE:
				resultatChamps = traiterChampsDate(pChampsDBF.getTailleOctet(), pFlux);
				break;
			case CHAMPS_NUMERIQUE:
				resultatChamps = traiterChampsNumerique(pChampsDBF.getTailleOctet(), pFlux);
				break;
			default:
				throw new InvalidFormatException(EX_TYPE_DONNE_INVALIDE);
		}

		// trim applies to every type, so padding in character fields is lost. A value of only
		// spaces becomes "".
		return(resultatChamps.trim());
	}

	/**
	 * Traite un champs de type numérique
	 *
	 * @param  pTaille   Taille du champs.
	 * @param  pFlux   Flux de données.
	 *
	 * @return Valeur est transformée en chaîne de caractères ;
	 * le séparateur décimal étant représenté par POINT sinon vide
	 */
	public String traiterChampsNumerique(int pTaille, DataInputStream pFlux) throws IOException, EOFException, NullPointerException, IndexOutOfBoundsException {
		String resultatNumerique = new String();
		// Exactly pTaille bytes are consumed even when some yield nothing, so the next field
		// starts at the right offset. For example, a width-7 field holding two spaces then "12.50"
		// gives "12.50".
		for (int indiceChiffreNumerique = 0; indiceChiffreNumerique < pTaille; indiceChiffreNumerique++) {
			resultatNumerique = resultatNumerique + lireChiffreNumerique(pFlux);
		}
		return(resultatNumerique);
	}

	/**
	 * Traite un caractère d'un champs de type booléen.
	 *
	 * @param pFlux Flux de données.
	 *
	 * @return Valeur est transformée en "true" ou "false" ;
	 * car caractère est entre T, t, Y, y, vrai :"true" sinon faux :"false"
	 */
	public String traiterChampsBooleen(DataInputStream pFlux) throws IOException, EOFException, NullPointerException,
																	IndexOutOfBoundsException {
		String resultatChampsBooleen = new String();
		// One byte is consumed. Anything other than T, t, Y or y, including a space or '?', gives
		// "false".
		switch (pFlux.readByte()) {
			case T_MINUSCULE :
			case T_MAJUSCULE :
			case Y_MAJUSCULE :
			case Y_MINUSCULE :
			resultatChampsBooleen = TRUE_MINUSCULE;
			break;
			default:
			resultatChampsBooleen = FALSE_MINUSCULE;
		}
		return(resultatChampsBooleen);
	}

	/**
	 * Traite un champs de type date.
	 *
	 * @param pTaille  Taille attendue du champs.
	 * @param pFlux  Flux de données.
	 *
	 * @retval chaine vide si valeur est invalide.
	 * @retval Une chaîne représentant une date : JJMMYYYY.
	 */
	public String traiterChampsDate(int pTaille, DataInputStream pFlux) throws IOException, EOFException, NullPointerException,
																		IndexOutOfBoundsException {
		String chaineDate = new String();
		// The bytes arrive year first, then month, then day (YYYYMMDD), and are reassembled as
		// JJMMYYYY. Exactly 8 bytes are always consumed, whatever pTaille says.
		String annee = lireAnneeYYYY(pFlux);
		String mois = lireMois(pFlux);
		String jour = lireJour(pFlux);
		chaineDate += jour + mois + annee;
		// Non-digit bytes are dropped by lireChiffreDate, so a blank date of 8 spaces yields "",
		// whose length is 0, not 8, and the result is an empty string. A partially blank date is
		// rejected the same way.
		if (chaineDate.length() == pTaille) {
			return(chaineDate);
		} else {
			return(new String());
		}
	}

	/**
	 * Traite un champs de type chaîne de caractères.
	 *
	 * @param  pTaille   Taille du champs.
	 * @param  pFlux   Flux de données.
	 * @return String Retourne le résultat de la lecture du flux de données.
	 */
	public String traiterChampsChaine(int pTaille, DataInputStream pFlux) throws IOException, EOFException, NullPointerException,
																				IndexOutOfBoundsException {
		// Les octets de l'ASCII étendu sont convertis en lettres accentuées.
		String resultatChainePourChampsChaineCaractere = new String();
		int caractereIntermediaire = 0;
		for (int indiceCaractere = 0; indiceCaractere < pTaille; indiceCaractere++) {
			// readUnsignedByte returns 0 to 255, which is what lets the cases from 129 upward
			// match. readByte would return negative values for those bytes.
			caractereIntermediaire = pFlux.readUnsignedByte();
			switch (caractereIntermediaire) {
				case 129 :
				resultatChainePourChampsChaineCaractere += U_DEUX_POINTS;
				break;
				case 130 :
				resultatChainePourChampsChaineCaractere += E_ACCENT_AIGUE;
				break;
				case 131 :
				resultatChainePourChampsChaineCaractere += A_ACCENT_CIRCONFLEXE;
				break;
				case 132 :
				resultatChainePourChampsChaineCaractere += A_DEUX_POINTS;
				break;
				case 133 :
				resultatChainePourChampsChaineCaractere += A_ACCENT_GRAVE;
				break;
				case 135 :
				resultatChainePourChampsChaineCaractere += C_CEDILLE;
				break;
				case 136 :
				resultatChainePourChampsChaineCaractere += E_ACCENT_CIRCONFLEXE;
				break;
				case 137 :
				resultatChainePourChampsChaineCaractere += E_DEUX_POINTS;
				break;
				case 138 :
				resultatChainePourChampsChaineCaractere += E_ACCENT_GRAVE;
				break;
				case 139 :
				resultatChainePourChampsChaineCaractere += I_DEUX_POINTS;
				break;
				case 140 :
				resultatChainePourChampsChaineCaractere += I_ACCENT_CIRCONFLEXE;
				break;
				case 147 :
				resultatChainePourChampsChaineCaractere += O_ACCENT_CIRCONFLEXE;
				break;
				case 148 :
				resultatChainePourChampsChaineCaractere += O_DEUX_POINTS;
				break;
				case 150 :
				resultatChainePourChampsChaineCaractere += U_ACCENT_CIRCONFLEXE;
				break;
				case 151 :
				resultatChainePourChampsChaineCaractere += U_ACCENT_GRAVE;
				break;
				case 152 :
				resultatChainePourChampsChaineCaractere += Y_DEUX_POINTS;
				break;
				default :
				// Any byte not listed becomes the char with the same numeric value.
				resultatChainePourChampsChaineCaractere += (char)caractereIntermediaire;
			}
		}
		return(resultatChainePourChampsChaineCaractere);
	}

	/**
	 * Lit le caractère numérique où pointe actuellement le flux.
	 *
	 * @param pFlux  Flux de données.
	 *
	 * @retval chaîne vide si valeur est invalide.
	 * @retval caractère numérique.
	 * @retval POINT représente un nombre décimal.
	 */
	public String lireChiffreNumerique(DataInputStream pFlux) throws IOException,
																	 EOFException,
																	 NullPointerException,
																	 IndexOutOfBoundsException {
		char caractereNumerique = (char)pFlux.readByte();
		String resultatPourLireChiffreDate = new String();
		if (Character.isDigit(caractereNumerique)) {
			// getNumericValue gives 0 to 9, and appending that int adds one digit character.
			resultatPourLireChiffreDate += Character.getNumericValue(caractereNumerique);
		} else {
			switch (caractereNumerique) {
				case MOINS:
				case POINT:
				resultatPourLireChiffreDate += caractereNumerique;
				break;
				default:
				// Padding spaces and any other byte, including '+', contribute nothing to the
				// number.
				return(resultatPourLireChiffreDate);
			}
		}
		return(resultatPourLireChiffreDate);
	}

	/**
	 * Lit l'année où pointe actuellement le flux.
	 *
	 * @param pFlux Flux de données.
	 *
	 * @return Une chaîne de caractères contenant des valeurs numériques.
	 */
	public String lireAnneeYYYY(DataInputStream pFlux) throws IOException, EOFException, NullPointerException, IndexOutOfBoundsException {
		int indice = 0;
		String annee = new String();
		while (indice < TAILLE_ANNEE_YYYY) {
			annee += lireChiffreDate(pFlux);
			indice = indice + 1;
		}
		return(annee);
	}

	/**
	 * Lit le mois où pointe actuellement le flux.
	 *
	 * @param pFlux Flux de données.
	 *
	 * @retval chaîne vide si valeur est invalide.
	 * @retval Une chaîne représentant une date : MM.
	 */
	public String lireMois(DataInputStream pFlux) throws IOException, EOFException, NullPointerException, IndexOutOfBoundsException {
		int caractereCour = 0;
		String chaineMois = new String();
		while (caractereCour < TAILLE_MOIS) {
			chaineMois += lireChiffreDate(pFlux);
			caractereCour = caractereCour + 1;
		}
		return(chaineMois);
	}

	/**
	 * Lit le jour où pointe actuellement le flux.
	 *
	 * @param pFlux Flux de données.
	 *
	 * @retval chaîne vide si valeur est invalide.
	 * @retval Une chaîne représentant une date : JJ.
	 */
	public String lireJour(DataInputStream pFlux) throws IOException, EOFException, NullPointerException, IndexOutOfBoundsException {
		int caractereCour = 0;
		String chaineJour = new String();
		while (caractereCour < TAILLE_JOUR) {
			chaineJour += lireChiffreDate(pFlux);
			caractereCour = caractereCour + 1;
		}
		return(chaineJour);
	}

	/**
	 * Lit un caractère numérique (0 - 9) où pointe actuellement le flux.
	 *
	 * @param pFlux  Flux de données.
	 *
	 * @retval chaîne vide si valeur est invalide.
	 * @retval caractère numérique.
	 */
	public String lireChiffreDate(DataInputStream pFlux) throws IOException, EOFException, NullPointerException, IndexOutOfBoundsException {
		char caractereNumerique = (char)pFlux.readByte();
		String resultatPourLireChiffreDate = new String();
		if (Character.isDigit(caractereNumerique)) {
			resultatPourLireChiffreDate += Character.getNumericValue(caractereNumerique);
			return(resultatPourLireChiffreDate);
		} else {
			return(resultatPourLireChiffreDate);
		}
	}

	/**
	 * Lit l'octet indiquant si un enregistrement est effacé.
	 *
	 * @param DataPFlux Flux de données.
	 *
	 * @retval vrai si l'enregistrement est effacé.
	 * @retval faux dans le cas contraire.
	 */
	public boolean lireEnregistrementEfface(DataInputStream DataPFlux) throws IOException, EOFException, NullPointerException, IndexOutOfBoundsException {
		return(definirEnregistrementEfface(DataPFlux.readByte()));
	}

	/**
	 * Détermine si l'octet passé en paramètre correspond à un enregistrement
	 * qui doit être supprimé ou non.
	 *
	 * @param octet Octet (Valeur) passé en paramètre.
	 *
	 * @retval vrai si l'octet signifie que l'enregistrement doit être supprimé.
	 * @retval faux si l'octet ne signifie pas que l'enregistrement doit être supprimé.
	 */
	public boolean definirEnregistrementEfface(byte octet) {
		boolean resultat = false;

		// Only 0x2a marks a deleted record. Every other byte, not only 0x20, counts as not
		// deleted.
		switch (octet) {
			case VALEUR_ENREGISTREMENT_EFFACE :
			resultat = true;
			break;
			case VALEUR_ENREGISTREMENT_NON_EFFACE :
			resultat = false;
			default :
			break;
		}
		return(resultat);
	}

	/**
	 * Construit les classes à partir des données contenues dans le fichier.
	 * Les classes construites ont un UAI actuel n'étant pas lié aux données
	 * du fichier DBF contrairement aux UAI s'y associant.
	 * Les classes sont rattachées à l'UAI actuel.
	 *
	 * @param  pMEFs   MEFs (Modules Elémentaires de Formations) sélectionnés
	 * à partir de l'interface de l'espace administration de Jade.
	 * @param  pRepertoireFichierDBF Répertoire où sont enregistrés les fichiers DBF.
	 * @param pFlux Flux de données.
	 *
	 * @return Retourne un tableau de classes.
	 *
	 * @retval null Si la construction des classes n'a pas abouti.
	 */
	public Object[] construireClassesDBF(Vector pMEFs, String pRepertoireFichierDBF, DataInputStream pFlux) throws IOException, EOFException, NullPointerException, IndexOutOfBoundsException, InvalidFormatException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		Vector descriptionObjet = null;
		Object[] classesEnFichier = null;
		Hashtable classesTemp = new Hashtable();
		Object[] listeClassesUnique = null;
		Hashtable descriptionClassesParType = null;
		Vector typesClasses = null;
		// The header must be read before decoding, since decoderFichier sizes its array from it.
		construireEntete();
		classesEnFichier = decoderFichier(new Classe(), this.getFlux());
		UAI uai = Contexte.getUAI();

		/* Détermination des classes UNIQUES avec TYPE correspondant au MEF ensuite. */
		descriptionObjet = Introspection.construireDescriptionTotale(new TypeClasse(), true);
		descriptionClassesParType = (Hashtable)descriptionObjet.elementAt(POSITION_DESCRIPTEUR_OBJET);
		typesClasses = Persistance.donnerListeObjets(new TypeClasse(), descriptionClassesParType);
		for (int indiceClasse = 0; indiceClasse < classesEnFichier.length; indiceClasse++) {
			Classe classeActuelle = (Classe) classesEnFichier[indiceClasse];
			boolean trouve = false;
			// Duplicate classes are detected through Classe's equals and hashCode. Only the first
			// occurrence gets the UAI and the type check.
			if (!classesTemp.containsKey(classeActuelle)) {
				classeActuelle.setUAI(uai);
				for (int indiceType = 0; indiceType < typesClasses.size(); indiceType++) {
					// Types are matched on libelle against every persisted TypeClasse.
					if (((TypeClasse) typesClasses.elementAt(indiceType)).getLibelle().equals(classeActuelle.getTypeClasse().getLibelle())) {
						trouve = true;
					}
				}
				if (!trouve) {
					// All unmatched classes share the single static OTHER_CLASS_TYPE instance.
					classeActuelle.setTypeClasse(OTHER_CLASS_TYPE);
				}
				// The table is used as a set, so the stored value does not matter.
				classesTemp.put(classeActuelle, "");
			}
		}

		listeClassesUnique = new Object[classesTemp.size()];

		int indiceClassesUniques = 0;
		Enumeration cleClasses = classesTemp.keys();
		while (cleClasses.hasMoreElements()) {
			listeClassesUnique[indiceClassesUniques++] = cleClasses.nextElement();
		}

		// A single MEF with an empty name, or no MEF at all, means the classes are not filtered.
		if (pMEFs.size() == 1) {
			if (new String().compareTo(((MEF)pMEFs.elementAt(0)).getNom()) != 0) {
				listeClassesUnique = garderClassesParMEF(pMEFs, listeClassesUnique);
			}
		} else if (pMEFs.size() > 0) {
			listeClassesUnique = garderClassesParMEF(pMEFs, listeClassesUnique);
		}
		if (listeClassesUnique.length > 0) {
			Vector classesChoisies;

			// Hashtable key order is unspecified, so the list is sorted before display. The bounds
			// 0 and length - 1 are both included.
			ManipulationTableau.triRapideObjets(listeClassesUnique, PREMIER_ELEMENT, listeClassesUnique.length - 1);
			classesChoisies = (new PresentationClasseImport(ManipulationHashtable.donnerTableauEnVecteur(listeClassesUnique))).getSelection();
			// A null selection and an empty selection both end the import with null.
			if (classesChoisies != null) {
				if (classesChoisies.size() > 0) {
					Hashtable criteres = new Hashtable();
					Hashtable divisionsCodesTemp = new Hashtable();

					Object[] constructionClassesSelectionnees = new Object[classesChoisies.size()];
					for (int indiceClassesChoisies = 0; indiceClassesChoisies < classesChoisies.size(); indiceClassesChoisies++) {
						Classe classeTempo = (Classe) classesChoisies.elementAt(indiceClassesChoisies);
						divisionsCodesTemp.put(classeTempo.getNom(), "");
						constructionClassesSelectionnees[indiceClassesChoisies] = classeTempo;
					}
					// Students are kept when their DIVCOD is the name of one of the chosen
					// classes.
					criteres.put(CLA_DIVCOD, divisionsCodesTemp);

					FormatFichierDBF eleve = ouvrirFormatDBF(pRepertoireFichierDBF, CLA_SECOND_FICHIER);
					Hashtable tableEnregistrement;
					try {
						tableEnregistrement = eleve.recupererEnregistrements(criteres, eleve.getFlux());
					} finally {
						eleve.getFlux().close();
					}
					Vector normeEnregistrementEleve = new Vector();
					// The per-class groups are flattened into one vector. Their order follows the
					// table's key order.
					for (Enumeration cleEnum = tableEnregistrement.keys(); cleEnum.hasMoreElements(); ) {
						Object uneCle = cleEnum.nextElement();
						ManipulationHashtable.associer(normeEnregistrementEleve, (Vector) tableEnregistrement.get((String) uneCle));
					}
					Object[] eleves = eleve.creerEnregistrements(new Eleve(), normeEnregistrementEleve);
					for (int indiceEleves = eleves.length - 1; indiceEleves >= 0; indiceEleves--) {
						Eleve eleveClasse = (Eleve) eleves[indiceEleves];
						eleveClasse.setPrenom(ManipulationChaine.getDebutNom(eleveClasse.getPrenom(), " "));
					}

					Hashtable criteresResponsable = new Hashtable();
					Hashtable responsableTemp = new Hashtable();
					for (int indiceEleves = 0; indiceEleves < eleves.length; indiceEleves++) {
						// Responsible numbers are collected as set keys. A null number would make
						// Hashtable.put throw NullPointerException.
						responsableTemp.put(((Eleve) eleves[indiceEleves]).getNoResponsable(), new String(""));
					}
					criteresResponsable.put(CLA_ERENO, responsableTemp);
					FormatFichierDBF responsable = ouvrirFormatDBF(pRepertoireFichierDBF, CLA_TROISIEME_FICHIER);
					Hashtable tableauResponsables;
					try {
						tableauResponsables = responsable.recupererEnregistrements(criteresResponsable, responsable.getFlux());
					} finally {
						responsable.getFlux().close();
					}
					for (int indiceEleves = 0; indiceEleves < eleves.length; indiceEleves++) {
						Eleve eleveTemp = (Eleve) eleves[indiceEleves];
						// Students without a matching responsible record keep what the second file
						// gave them. Several matching records are applied in turn, so later ones
						// overwrite earlier ones.
						if (tableauResponsables.containsKey(eleveTemp.getNoResponsable())) {
							modifierObjet(eleveTemp, (Vector) tableauResponsables.get(eleveTemp.getNoResponsable()));
						}

					}

					return(classerElevesParClasse(eleves, constructionClassesSelectionnees));
				} else {
					return(null);
				}
			} else {
				return(null);
			}
		} else {
			// No class is left after MEF filtering, so the user is warned and null is returned.
			BoiteAOutils.signalerAvertissement("Aucune classe ne correspond\naux codes MEF saisis");
			return(null);
		}

	}

	/**
	 * Associe les élèves à la classe dont ils dépendent.
	 *
	 * @param  pEleves   Elèves à associer à une classe.
	 * @param pClassesTemp Classes choisies lors de l'import.
	 *
	 * @return tableau de classes avec les élèves associés.
	 */
	public Classe[] classerElevesParClasse(Object[] pEleves, Object[] pClassesTemp) {
		Hashtable classeTemp = new Hashtable();
		UAI uai = new UAI();
		uai = Contexte.getUAI();

		for (int indiceClassesTemp = 0; indiceClassesTemp < pClassesTemp.length; indiceClassesTemp++) {
			Classe classeActuelle = (Classe)pClassesTemp[indiceClassesTemp];
			// Classes are keyed by name, so a later class with the same name replaces an earlier
			// one.
			classeTemp.put(classeActuelle.getNom(), classeActuelle);
		}
		for (int indiceEleve = 0; indiceEleve < pEleves.length; indiceEleve++) {
			Eleve eleveTemp = (Eleve)pEleves[indiceEleve];
			// Every student's class name must be a key of classeTemp, otherwise ajouterEleve is
			// called on null.
			Classe classeActuelle = (Classe)classeTemp.get(eleveTemp.getClasse().getNom());
			eleveTemp.setUAIActuel(uai);
			eleveTemp.getClasse().setUAI(uai);
			classeActuelle.ajouterEleve(eleveTemp);
		}
		Classe[] classes = new Classe[classeTemp.size()];
		Enumeration cleEnum = classeTemp.keys();
		// indiceClasses is reset to premier after each increment, so it takes the values 0, 1, 2
		// and so on. The array has exactly classeTemp.size() slots, so every slot is filled once.
		for (int indiceClasses = 0, premier = PREMIER_ELEMENT; cleEnum.hasMoreElements(); premier++, indiceClasses = premier) {
			Classe classeActuelle = (Classe)classeTemp.get((String)cleEnum.nextElement());
			classeActuelle.setUAI(uai);
			classes[indiceClasses] = classeActuelle;
		}
		return(classes);
	}

	/**
	 * Retourne le tableau de classes avec les MEFs spécifiés.
	 *
	 * @param  pMEFs   MEFs (Modules Elémentaires de Formations) sélectionnés
	 * à partir de l'interface de l'espace administration de Jade.
	 * @param  pClassesCandidates   Classes candidates appartenant au tableau des MEFS.
	 *
	 * @return Retourne un tableau de classes.
	 */
	public Classe[] garderClassesParMEF(Vector pMEFs, Object[] pClassesCandidates) {
		Vector classesCandidatesTemp = new Vector();
		Hashtable MEFs = new Hashtable();
		String chaineVide = new String();
		for (int indiceMEF = 0; indiceMEF < pMEFs.size(); indiceMEF++) {
			MEF unMEF = (MEF)pMEFs.elementAt(indiceMEF);
			// MEFs with an empty name are left out of the filter.
			if (unMEF.getNom().compareTo(chaineVide) != 0) {
				MEFs.put(unMEF.getNom(), chaineVide);
			}
		}
		for (int indiceClasse = 0; indiceClasse < pClassesCandidates.length; indiceClasse++) {
			Classe classe = (Classe)pClassesCandidates[indiceClasse];
			if (MEFs.containsKey(classe.getTypeClasse().getLibelle())) {
				classesCandidatesTemp.addElement(classe);
			}
		}
		Classe[] classesCandidatesFinal = new Classe[classesCandidatesTemp.size()];
		for (int indiceClasse = 0; indiceClasse < classesCandidatesTemp.size(); indiceClasse++) {
			classesCandidatesFinal[indiceClasse] = (Classe)classesCandidatesTemp.elementAt(indiceClasse);
		}
		return(classesCandidatesFinal);
	}

	/**
	 * Crée les objets en fonction de la nature des enregistrements lus dans le fichier.
	 *
	 * @param  pObjet Objet à instancier
	 * @param pEnregistrements Les enregistrements du fichier.
	 *
	 * @return Un tableau contenant les objets nouvellement crées après décodage.

	 * @exception NullPointerException Les données obligatoires sont nulles.
	 * @exception IndexOutOfBoundsException La position est incorrecte.
	 * @exception ClassNotFoundException La classe renseignée ne peut être trouvée.
	 * @exception InstantiationException Problème dû à l'instantiation de la classe.
	 * @exception IllegalAccessException Problème dû à l'accessibilité de la classe.
	 */
	public Object[] creerEnregistrements(Object pObjet, Vector pEnregistrements) throws NullPointerException, IndexOutOfBoundsException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		Object[] tableauObjets = new Object[pEnregistrements.size()];
		Object objet = new Object();
		String nomClasse = pObjet.getClass().getName();
		Vector descriptionObjet = null;
		Hashtable descriptionFichier = new Hashtable();
		descriptionObjet = Introspection.construireDescriptionTotale(pObjet, true);
		descriptionFichier = (Hashtable)descriptionObjet.elementAt(POSITION_DESCRIPTEUR_OBJET);
		for (int indiceEnregistrements = 0; indiceEnregistrements < pEnregistrements.size(); indiceEnregistrements++) {
			// Each object is created from pObjet's class name, which needs an accessible
			// no-argument constructor. pObjet itself only supplies the type and the attribute
			// description.
			objet = Class.forName(nomClasse).newInstance();
			Hashtable enregistrementActuel = (Hashtable)pEnregistrements.elementAt(indiceEnregistrements);
			modifierValeursObjet(tableauObjets[indiceEnregistrements] = objet, enregistrementActuel, descriptionFichier);
		}
		return(tableauObjets);
	}

	/**
	 * Modifie les attributs d'un unique objet en fonction de la nature des enregistrements
	 * lus dans le fichier. Objet ne dependant pas d'un fichier DBF uniquement.
	 *
	 * @param  pObjet Objet à modifier.
	 * @param pEnregistrements Les enregistrements du fichier.
	 *
	 * @exception NullPointerException Les données obligatoires sont nulles.
	 * @exception IndexOutOfBoundsException La position est incorrecte.
	 */
	public void modifierObjet(Object pObjet, Vector pEnregistrements) throws NullPointerException, IndexOutOfBoundsException {
		Vector descriptionObjet = null;
		Hashtable descriptionFichier = new Hashtable();
		descriptionObjet = Introspection.construireDescriptionTotale(pObjet, true);
		descriptionFichier = (Hashtable)descriptionObjet.elementAt(POSITION_DESCRIPTEUR_OBJET);
		for (int indiceEnregistrements = 0; indiceEnregistrements < pEnregistrements.size(); indiceEnregistrements++) {
			Hashtable enregistrementActuel = (Hashtable)pEnregistrements.elementAt(indiceEnregistrements);
			modifierValeursObjet(pObjet, enregistrementActuel, descriptionFichier);
		}
	}

	/**
	 * Modifie les attributs d'un unique objet en fonction de la nature des enregistrements
	 * lus dans le fichier.
	 *
	 * @param  pObjet Objet à modifier par introspection.
	 * @param pTableauEnregistrement Les enregistrements du fichier.
	 * @param pDescriptionFichier Description des attributs de l'objet.
	 *
	 * @exception NullPointerException Les données obligatoires sont nulles.
	 * @exception IndexOutOfBoundsException La position est incorrecte.
	 */
	public void modifierValeursObjet(Object pObjet, Hashtable pTableauEnregistrement, Hashtable pDescriptionFichier) throws NullPointerException, IndexOutOfBoundsException {
		String nomPaquetage = ManipulationChaine.getNomCourt(pObjet.getClass().getName(), POINT_STRING);
		for (Enumeration enumerationDescription = pDescriptionFichier.keys(); enumerationDescription.hasMoreElements(); ) {
			Cle cleActuelle = (Cle)enumerationDescription.nextElement();
			// The column name for an attribute comes from Configuration, looked up by attribute
			// name in the section built from nomPaquetage and the attribute's class name.
			// Attributes with no entry, or whose column is missing from the record, keep their
			// current value.
			String nomAidePourAttribut = Configuration.getInstance().getChaine(cleActuelle.getNomAttribut(), nomPaquetage + "." + cleActuelle.getNomClasse());
			DescripteurAttribut descripteur = (DescripteurAttribut)pDescriptionFichier.get(cleActuelle);
			if (nomAidePourAttribut != null) {
				if (pTableauEnregistrement.containsKey(nomAidePourAttribut)) {
					CleInstance cleInstance = new CleInstance(cleActuelle, pObjet);
					Class[] classe = new Class[1];
					classe[0] = descripteur.getArgs();
					// Type codes other than the three handled here are ignored without error.
					switch (descripteur.getType()) {
						case DescripteurAttribut.cDate : // Date
						// Only an 8-character JJMMYYYY value is converted. An empty date leaves
						// the attribute as it was.
						if (((String)pTableauEnregistrement.get(nomAidePourAttribut)).length() == TAILLE_DATE) {
							Date dateTemp = traiterDate((String)pTableauEnregistrement.get(nomAidePourAttribut));
							Introspection.modifier(cleInstance, dateTemp, classe);
						}
						break;
						case DescripteurAttribut.cBooleanP : // Booléen
						// The column type is taken from this instance's header, so the record must
						// come from a file with the same column names.
						char typeChamps = mEntete.trouverChamps(nomAidePourAttribut).getType();
						// Only a one-character value is converted. Any other length leaves the
						// attribute unchanged.
						if (((String)pTableauEnregistrement.get(nomAidePourAttribut)).length() == TAILLE_BOOLEEN) {
							Boolean booleenTemp = new Boolean(traiterBoolean((String)pTableauEnregistrement.get(nomAidePourAttribut), typeChamps));
							Introspection.modifier(cleInstance, booleenTemp, classe);
						}
						break;
						case DescripteurAttribut.cString : // Chaîne de caractères
						Introspection.modifier(cleInstance, pTableauEnregistrement.get(nomAidePourAttribut), classe);
					}

				}
			}
		}
	}

	/**
	 * Décode les données provenant d'un flux pour les ranger dans un tableau d'objets (Object).
	 *
	 * @param  pObjet Objet à utiliser par introspection pour modifier ses attributs.
	 * @param pFlux Flux de données.
	 * @return Un tableau contenant les objets issus du décodage.
	 *
	 * @exception IOException Problème d'IO.
	 * @exception EOFException Fin de flux.
	 * @exception NullPointerException Les données obligatoires sont nulles.
	 * @exception IndexOutOfBoundsException La position est incorrecte.
	 * @exception InvalidFormatException Une information est invalide.
	 * @exception ClassNotFoundException La classe renseignée ne peut être trouvée.
	 * @exception InstantiationException Problème dû à l'instantiation de la classe.
	 * @exception IllegalAccessException Problème dû à l'accessibilité de la classe.
	 */
	public Object[] decoderFichier(Object pObjet, DataInputStream pFlux) throws IOException,
																				EOFException,
																				NullPointerException,
																				IndexOutOfBoundsException,
																				InvalidFormatException,
																				ClassNotFoundException,
																				InstantiationException,
																				IllegalAccessException {
		// The array length comes from the record count in the header. One object is created per
		// record, deleted ones included.
		Object[] tableauObjets = new Object[mEntete.getNombreEnregistrements()];
		Object objet = new Object();
		String nomClasse = pObjet.getClass().getName();
		Vector descriptionObjet = null;
		Hashtable tableauEnregistrement = null;
		Hashtable descriptionFichier = new Hashtable();
		descriptionObjet = Introspection.construireDescriptionTotale(pObjet, true);
		descriptionFichier = (Hashtable)descriptionObjet.elementAt(POSITION_DESCRIPTEUR_OBJET);
		for (int indiceEnregistrement = 0; indiceEnregistrement < mEntete.getNombreEnregistrements(); indiceEnregistrement++) {
			tableauEnregistrement = lireEnregistrement(pFlux);
			objet = Class.forName(nomClasse).newInstance();
			modifierValeursObjet(tableauObjets[indiceEnregistrement] = objet, tableauEnregistrement, descriptionFichier);
		}
		return(tableauObjets);
	}

	/**
	 * Traite une valeur booléenne d'un enregistrement.
	 *
	 * @param pValeur Valeur contenu dans un enregistrement.
	 * @param pType Type du champs.
	 * @return Valeur de type booléen.
	 */
	public String traiterBoolean(String pValeur, char pType) {
		String boolString = new String();
		Character typeObjet = new Character(pType);
		// An empty value gives "false". For a column type other than 'C' the result stays "",
		// which new Boolean reads as false.
		if (pValeur.length() > 0) {
			switch (typeObjet.charValue()) {
				case CHAMPS_CHAINE_CARACTERE :
				// Only the first character counts: V, T, Y, O (either case) or '1' give "true",
				// anything else gives "false".
				switch (pValeur.charAt(0)) {
					case V_MAJUSCULE :
					case V_MINUSCULE :
					case T_MAJUSCULE :
					case T_MINUSCULE :
					case Y_MAJUSCULE :
					case Y_MINUSCULE :
					case O_MAJUSCULE :
					case O_MINUSCULE :
					case CHAR_UN :
					boolString = TRUE_MINUSCULE;
					break;
					default:
					boolString = FALSE_MINUSCULE;
				}
				break;
			}
		} else {
			boolString = FALSE_MINUSCULE;
		}
		return(boolString);
	}

	/**
	 * Traite une valeur de type Date d'un enregistrement.
	 *
	 * @param pTexte Date au format JJMMYYYY.
	 * @return Valeur de type Date.
	 */
	public Date traiterDate(String pTexte) {
		Integer jour = new Integer(pTexte.substring(0, 2));
		Integer mois = new Integer(pTexte.substring(2, 4));
		Integer annee = new Integer(pTexte.substring(4));
		// A year of 2099 is stored as 1999.
		if (annee.intValue() == 2099) {
			annee = new Integer(1999);
		}
		// Date takes the year minus 1900 and a zero-based month. For example, month "03" becomes
		// 2. pTexte must be at least 5 characters of digits, or Integer throws
		// NumberFormatException.
		return(new Date(annee.intValue() - 1900, mois.intValue() - 1, jour.intValue()));
	}

	/**
	 * Recherche un ou plusieurs enregistrements ayant une colonne (champs) en commun.
	 * Cette recherche traite uniquement une seule colonne.
	 *
	 * @param pCritere  Critères de sélection des enregistrements.
	 * @param pFlux Flux de données à parcourir.
	 *
	 * @return Une table associant chaque valeur trouvée aux enregistrements correspondants.
	 */
	public Hashtable recupererEnregistrements(Hashtable pCritere, DataInputStream pFlux) throws IOException, EOFException, NullPointerException, IndexOutOfBoundsException, InvalidFormatException {
		Hashtable tableResultat = new Hashtable();
		String valeurRechercheCourante = new String();
		// Only one criterion is expected. With several keys, whichever key the enumeration returns
		// last is the one used.
		for (Enumeration choixDeRecherche = pCritere.keys(); choixDeRecherche.hasMoreElements(); ) {
			valeurRechercheCourante = (String)choixDeRecherche.nextElement();
		}
		// An unknown column returns an empty table without reading the stream.
		if (existerChamps(valeurRechercheCourante)) {
			// This reads every remaining record, so the stream is exhausted afterwards. A second
			// search needs a freshly opened file.
			for (int indiceEnregistrementTotal = 0; indiceEnregistrementTotal < mEntete.getNombreEnregistrements(); indiceEnregistrementTotal++) {
				Hashtable tableEnregistrement = lireEnregistrement(pFlux);
				if (!tableEnregistrement.isEmpty()) {
					String valeurTrouvee = enregistrementRecherche(valeurRechercheCourante, pCritere, tableEnregistrement);
					if (valeurTrouvee.length() > 0) {
						Vector grappeEnregistrements = new Vector();
						grappeEnregistrements.addElement(tableEnregistrement);
						// Records sharing the same found value are merged into that value's
						// existing vector with associer.
						if (tableResultat.containsKey(valeurTrouvee)) {
							ManipulationHashtable.associer((Vector)tableResultat.get(valeurTrouvee), grappeEnregistrements);
						} else {
							tableResultat.put(valeurTrouvee, grappeEnregistrements);
						}
					}
				}
			}
			return(tableResultat);
		} else {
			return(tableResultat);
		}
	}

	/**
	 * Recherche un ou plusieurs enregistrements ayant une ou plusieurs colonne (champs) en commun.
	 * Cette recherche traite plusieurs colonnes. À utiliser avec précaution.
	 *
	 * @param pCriteres  Critères de sélection des enregistrements.
	 * @param pFlux Flux de données à parcourir.
	 *
	 * @return Un vecteur contenant tous les enregistrements validant les critères entrés.
	 */
	public Vector recupererEnregistrementsAPartirPlusieursChamps(Hashtable pCriteres, DataInputStream pFlux) throws IOException, EOFException, NullPointerException, IndexOutOfBoundsException, InvalidFormatException {
		Vector chaines = new Vector();
		Vector enregistrements = new Vector();
		for (Enumeration tableauRecherche = pCriteres.keys(); tableauRecherche.hasMoreElements(); ) {
			String nomRecherche = (String)tableauRecherche.nextElement();
			// Criteria naming columns absent from the header are dropped instead of failing the
			// search.
			if (existerChamps(nomRecherche)) {
				chaines.addElement(nomRecherche);
			}
		}
		// When no criterion names a known column, nothing is read and an empty vector is returned.
		if (chaines.size() > 0) {
			for (int indiceEnregistrementTotal = 0; indiceEnregistrementTotal < mEntete.getNombreEnregistrements(); indiceEnregistrementTotal++) {
				Hashtable tableEnregistrement = lireEnregistrement(pFlux);
				if (!tableEnregistrement.isEmpty()) {
					String valeurTrouvee = new String();
					int compteurCommunEnregistrement = 0;
					for (int indiceChaine = 0; indiceChaine < chaines.size(); indiceChaine++) {
						if (enregistrementRecherche((String)chaines.elementAt(indiceChaine), pCriteres, tableEnregistrement).length() > 0) {
							compteurCommunEnregistrement++;
						}
					}
					// A record is kept only when every remaining column matches, so the criteria
					// combine as AND.
					if (compteurCommunEnregistrement == chaines.size()) {
						enregistrements.addElement(tableEnregistrement);
					}
				}
			}
			return(enregistrements);
		} else {
			return(enregistrements);
		}
	}

	/**
	 * Vérifie si un champ existe en fonction de son nom.
	 *
	 * @param pNomChamps Nom du champ recherché.
	 * @return Valeur booléen : vrai si le champ existe et faux dans le cas contraire.
	 *
	 */
	public boolean existerChamps(String pNomChamps) {
		boolean existance = false;
		Vector tableauTotalEnregistrement = mEntete.getListeChamps();
		for (int indiceNomChamp = 0; indiceNomChamp < tableauTotalEnregistrement.size(); indiceNomChamp++) {
			// Column names are compared exactly, so the comparison is case-sensitive.
			if (pNomChamps.compareTo(((ChampsDBF)tableauTotalEnregistrement.elementAt(indiceNomChamp)).getNom()) == 0) {
				existance = true;
			}
		}
		return(existance);
	}

	/**
	 * Vérifie si un enregistrement correspond aux éléments fournis en paramètres.
	 *
	 * @param pNomChamps Chaine à comparer avec la valeur actuelle du champs
	 * présent lu depuis le flux de données.
	 * @param pCriteres Table de hachage contenant les valeurs à comparer au
	 * valeur de l'enregistrement actuel.
	 * @param pEnregistrement Un enregistrement DBF.
	 *
	 * @return Valeur correspondant au champs de l'enregistrement actuel.
	 *
	 * @retval chaîne vide si la valeur du champs ne fait pas partie des critères.
	 */
	public String enregistrementRecherche(String pNomChamps, Hashtable pCriteres, Hashtable pEnregistrement) {
		String valeurTrouvee = new String();
		// pCriteres must map pNomChamps to a Hashtable whose keys are the accepted values. The
		// Hashtable's values are ignored.
		Hashtable valeurAchercher = (Hashtable)pCriteres.get(pNomChamps);
		// The record must contain pNomChamps, otherwise this throws NullPointerException.
		if (((String)pEnregistrement.get(pNomChamps)).length() > 0) {
			valeurTrouvee = (String)pEnregistrement.get(pNomChamps);
		}
		for (Enumeration currentKeyEnum = valeurAchercher.keys(); currentKeyEnum.hasMoreElements(); ) {
			if (valeurTrouvee.compareTo((String)currentKeyEnum.nextElement()) == 0) {
				return(valeurTrouvee);
			}
		}
		// An empty field value, or one not among the criteria, returns "", which callers read as
		// no match.
		return(new String());
	}

	/**
	 * Ouvre un fichier de type DBF et l'interprète. Le fichier reste ouvert pour
	 * le reste de la manipulation.
	 *
	 * @param pRepertoireFichiersDBF   Répertoire où sont enregistrés les fichiers DBF.
	 * @param pNomTableCorrespondance   Table de correspondances indiquant quelles tables
	 * contiennent quelles informations.
	 *
	 */
	public FormatFichierDBF ouvrirFormatDBF(String pRepertoireFichiersDBF, String pNomTableCorrespondance) throws IOException {
		GestionnaireFichier bloc = new GestionnaireFichier();
		// The file name comes from Configuration under pNomTableCorrespondance and is appended
		// directly to the directory string, so the directory must end with a separator.
		bloc.ouvrir(new File(pRepertoireFichiersDBF + Configuration.getInstance().getChaine(pNomTableCorrespondance, this)));
		FormatFichierDBF tableDataFiles = new FormatFichierDBF(bloc.transformerEnDataInputStream());
		// The header is read here, so the returned stream already points at the first record. The
		// stream is left open.
		tableDataFiles.construireEntete();
		return(tableDataFiles);
	}

	/**
	 * Supprime les occurences multiples d'un vecteur.
	 *
	 * @param pVecteur Vecteur de chaînes.
	 *
	 * @return Table de hachage contenant 1 instance de chaque valeur provenant
	 * du vecteur d'origine.
	 */
	public Hashtable enleverDoublon(Vector pVecteur) {
		Hashtable tableauChaine = new Hashtable();
		String valeurVide = new String();
		for (int indiceValeur = 0; indiceValeur < pVecteur.size(); indiceValeur++) {
			String valeur = (String)pVecteur.elementAt(indiceValeur);
			if (valeur != null) {
				// null entries are skipped, and every stored value is the empty string.
				if (!tableauChaine.containsKey(valeur)) {
					tableauChaine.put(valeur, valeurVide);
				}
			}
			valeur = null;
		}
		return(tableauChaine);
	}

	/**Encoder le tableau d'ojets passé en paramètre dans un flux de sortie.
	 @param pObjet object à encoder dans le flux de sortie.
	 @param pFlux   flux de sortie.
	 @return retourne l'état du flux.
	 */

	public java.io.OutputStream encoder(Object pObjet, java.io.OutputStream pFlux) {
		return(pFlux);
	}

	public void recupererEnregistrement(String pNomCritere, String pValeurCritere, DataInputStream pFlux) throws IOException, InvalidFormatException {
	}

	public void sauvegarderEnregistrement(Object pObjet, OutputStream pFlux) {
	}

	public void findEnregistrement(String pNomCritere, String pValeurCritere, DataInputStream pFlux) throws IOException, InvalidFormatException {
	}

	public void readEnregistrement(EnteteDBF pEntete, DataInputStream pFlux) {
	}

	/**
	 * Compare deux dates au format JJMMYYYY.
	 *
	 * @param pDate1 Première date.
	 * @param pDate2 Seconde date.
	 *
	 * @retval vrai si la première date est postérieure ou égale à la seconde.
	 */
	public boolean estPlusGrandQue(String pDate1, String pDate2) {
		Integer jour1 = new Integer(pDate1.substring(0, 2));
		Integer mois1 = new Integer(pDate1.substring(2, 4));
		Integer annee1 = new Integer(pDate1.substring(4));
		Integer jour2 = new Integer(pDate2.substring(0, 2));
		Integer mois2 = new Integer(pDate2.substring(2, 4));
		Integer annee2 = new Integer(pDate2.substring(4));
		// Year, then month, then day are compared, so equal dates give true.
		if (annee1.intValue() > annee2.intValue()) {
			return(true);
		}
		if (annee1.intValue() == annee2.intValue()) {
			if (mois1.intValue() > mois2.intValue()) {
				return(true);
			}
			if (mois1.intValue() == mois2.intValue() && jour1.intValue() >= jour2.intValue()) {
				return(true);
			}
		}
		return(false);
	}

	public Object[] decoder(Object pObjet,
							String pNomTableCorrespondance,
							String pRepertoireFichierDBF,
							DataInputStream pFlux) throws IOException, Exception, InvalidFormatException {
		return(new Object[0]);
	}

	public Object[] decoder(Object[] pTableau,
							String pNomTableCorrespondance,
							String pRepertoireFichierDBF,
							DataInputStream pFlux) throws IOException, Exception, InvalidFormatException {
		return(new Object[0]);
	}

	public Object[] decoder(String pNomTableCorrespondance,
							Object pObjet,
							String pRepertoireFichierDBF,
							DataInputStream pFlux) throws IOException, Exception, InvalidFormatException {
		return(new Object[0]);
	}

	public Object[] decoderFichier(Object pObjet,
																 InputSource pSourceCible,
																 int pFormat) throws java.io.IOException,
		Exception,
		InvalidFormatException {
		return(new Object[0]);
	}

	public void encoder(Object pObjet, Writer pEcrivain, int pFormat) throws
		IOException {
	}

	public Object[] decoderFichier(Object pObjet,
																 FileReader pLecteur,
																 int pFormat) throws java.io.IOException,
		Exception, InvalidFormatException {
		return(new Object[0]);
	}


}
