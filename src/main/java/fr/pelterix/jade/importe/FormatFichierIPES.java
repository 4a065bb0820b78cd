package fr.pelterix.jade.importe;

import com.zallarel.dataAccess.EvaluationDataAccess;

import fr.pelterix.jade.ihm.presentation.listes.TrieurColonne;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.utilisateur.Reponses;
import fr.pelterix.outils.dictionnaire.Dictionnaire;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Persistance;

import java.io.DataInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.xml.sax.InputSource;

/**
 * Export-only implementation of FormatFichier. It writes semicolon-separated text for anonymised
 * evaluations, need groups and on-screen lists, and every decoding method returns an empty result.
 */
public class FormatFichierIPES implements FormatFichier{

	/**
	 * Index of the Evaluation in the Vector passed to encoder for type 12; index 1 holds the
	 * Vector of disciplines.
	 */
	private static final int OBJET = 0;

	private static final  int DEBUT_CHAINE = 0;

	private static final String VIRGULE = ";";

	private static final String ESPACE = " ";

	private static final String POINT = ".";

	/**
	 * An answer code still holding this character has not been entered, and ajouterReponses
	 * refuses to export the line.
	 */
	private static final char NON_REPONSE = '*';

	private static final String M = "m";

	private static final String SAUT_DE_LIGNE = "\n";

	private static final String ZERO = "0";

	private static final String TRUE = "T";

	private static final String FALSE = "F";

	/**
	 * The SimpleDateFormat fields below are static and shared by every instance; SimpleDateFormat
	 * keeps internal state, so they must not be used from several threads at once.
	 */
	private static final String FORMAT_DATE = "ddMMyyyy";

	//format de date pour les dates de naissance des élèves
	private static final SimpleDateFormat FORMATEUR_DATE = new SimpleDateFormat(FORMAT_DATE, Locale.getDefault());

	/**
	 * Always yields 10 characters, the same as SEC_TAILLE_DATE_NAISSANCE, so formaterString
	 * neither pads nor cuts a formatted birth date.
	 */
	private static final String FORMAT_DATE_SLASH = "dd/MM/yyyy";

	//format de date avec des barres obliques
	private static final SimpleDateFormat FORMATEUR_DATE_SLASH = new SimpleDateFormat(FORMAT_DATE_SLASH, Locale.getDefault());

//	format de date pour les années de naissance des élèves
	private static final String FORMAT_DATE_ANNEE = "yyyy";

	private static final SimpleDateFormat FORMATEUR_DATE_ANNEE = new SimpleDateFormat(FORMAT_DATE_ANNEE, Locale.getDefault());

	//nom des colonnes pour l'extraction de sixième
	private static final String NUMERO_ELEVE = "Numero Eleve";
	private static final String SIX_CODE_UAI = "Numero RNE";
	private static final String SIX_CLASSE = "Numero Classe";
	private static final String SIX_CODE_UAI_ORIGINE = "Numero RNE d'origine";
	private static final String SIX_PCS = "PCS";
	private static final String SIX_SEXE = "Sexe";
	private static final String SIX_DATE_NAISSANCE = "Date de naissance";

  //nom des colonnes pour l'extraction de seconde
	private static final String SEC_DATE_NAISSANCE = "ELEDATNAIS";
	private static final String SEC_SEXE = "ELESEXE";
	private static final String SEC_REDOUBLANT = "ELEDOUBL";
	private static final String SEC_LV1 = "ELEOPT1";
	private static final String SEC_MODALITE_LV1 = "ELEME1";
	private static final String SEC_LV2 = "ELEOPT2";
	private static final String SEC_MODALITE_LV2 = "ELEME2";
	private static final String SEC_CODE_PROVENANCE = "ELECPRV";
	private static final String SEC_SPECIALITE_MEF = "MEFLCF";
	private static final String SEC_MNEMONIQUE_MEF = "MEFLCM";
	private static final String SEC_SPECIALITE_MEF_AD = "MEFLCF_AD";
	private static final String SEC_MNEMONIQUE_MEF_AD = "MEFLCM_AD";
	private static final String SEC_CODE_UAI ="ETOCOD";
	private static final String SEC_CODE_UAI_ORIGINE ="ETOCOD_AD";
	private static final String SEC_PCS ="EREPCS";

	//taille des colonnes et champs pour l'extraction de seconde
	private static final int SEC_TAILLE_DATE_NAISSANCE = 10;
	private static final int SEC_TAILLE_SEXE = 1;
	private static final int SEC_TAILLE_LV1 = 5;
	private static final int SEC_TAILLE_MODALITE_LV1 = 1;
	private static final int SEC_TAILLE_LV2 = 5;
	private static final int SEC_TAILLE_MODALITE_LV2 = 1;
	private static final int SEC_TAILLE_CODE_PROVENANCE = 1;
	private static final int SEC_TAILLE_SPECIALITE_MEF = 6;
	private static final int SEC_TAILLE_MNEMONIQUE_MEF = 5;
	private static final int SEC_TAILLE_SPECIALITE_MEF_AD = 6;
	private static final int SEC_TAILLE_MNEMONIQUE_MEF_AD = 5;
	private static final int SEC_TAILLE_CODE_UAI = 8;
	private static final int SEC_TAILLE_CODE_UAI_ORIGINE = 8;

	private static final int SEC_TAILLE_PCS = 2;

	//nom des colonnes du fichier exporté d'une évaluation
	private static final String EVA_RNE_ACTUEL = "RNE actuel";
	private static final String EVA_NUM_CLASSE = "Classe";
	private static final String EVA_NUM_ELEVE = "Numéro élève";
	private static final String EVA_RNE_ORIGINE = "RNE origine";
	private static final String EVA_PCS = "PCS";
	private static final String EVA_SEXE = "Sexe";
	private static final String EVA_DATE_NAISSANCE = "Année naissance";
	private static final String EVA_OPTION1 = "Option 1";
	private static final String EVA_OPTION2 = "Option 2";

	//nombre au hasard pour l'identification (anonymisée) des eleves
    private int mNombreAuHasard;


	/**
	 * mNombreAuHasard is the base added to the offset to build the pupil number in
	 * construireEleveSixiemeAnonymee.
	 */
	public FormatFichierIPES(){
		donnerNombreAleatoire();
	}

	/**
	 * Dispatches on the encoding type: 12 exports an anonymised evaluation, 15 exports need groups
	 * and 16 exports a list. Any other type writes nothing and does not close the writer.
	 */
	public void encoder(Object pObjetAEncoder, Writer pWriter, int pTypeEncodage) throws IOException, DataException{
		switch( pTypeEncodage ){

			// pObjetAEncoder must be a Vector with the Evaluation at index 0 and the Vector of
			// disciplines at index 1; any other shape fails on the casts.
			case 12 :
				Vector vData = (Vector)pObjetAEncoder;
				Evaluation eEvaluation = (Evaluation)vData.elementAt(OBJET);
				Vector vDisciplines = (Vector)vData.elementAt(1);
				try{
					exporterEvaluationAnonymee(eEvaluation,vDisciplines, pWriter);
				}
				catch (DataException lException){
					throw lException;
				}
				break;

			// A null or wrongly typed object is ignored silently, the same as in case 16, and the
			// writer is left open.
			case 15 :
				if (pObjetAEncoder != null && pObjetAEncoder instanceof Hashtable)
					exporterGroupesBesoin( (Hashtable)pObjetAEncoder, pWriter );
				break;

			case 16 :
				if (pObjetAEncoder != null && pObjetAEncoder instanceof TrieurColonne)
					exporterListe( (TrieurColonne)pObjetAEncoder, pWriter );
				break;

			default :
				break;

		} //switch

	}

	/**
	* Extrait (à partir d'une évaluation et de groupes en besoin donnés) la liste
	* des élèves présents dans une des classes possibles au niveau de ce
	* groupe besoin
	*
	* @param	pEvaluation
	* @param	pGroupesBesoin
	*
	* @return	la liste des élevés choisis
	*/
	Vector getListeEleves( Evaluation pEvaluation, Vector pGroupesBesoin ){
		// Collects both the pupils attached directly to each group and the pupils of every class
		// linked to that group.
		Vector vListeEleves = new Vector();
		Classe classe = new Classe();
		Eleve eleve = new Eleve();
		GroupeEleves groupeEleves;

		for(int i=pGroupesBesoin.size()-1; i >= 0 ; i--){
			groupeEleves = (GroupeEleves)pGroupesBesoin.elementAt(i);

			// mise a jour de la liste d'eleves
			ManipulationHashtable.ajouterNouveauElements(vListeEleves, Persistance.donnerListeObjetsNN(groupeEleves, eleve));
			Vector vClasses = Persistance.donnerListeObjetsNN(groupeEleves, classe);
			for (int j=vClasses.size()-1 ; j >= 0 ; j--)
				ManipulationHashtable.ajouterNouveauElements(vListeEleves, Persistance.select(vClasses.elementAt(j),eleve));
		}

		return vListeEleves;
	}

	/**
	 * Ajoute la valeur dans buffer et ajoute un ";" à la fin de la chaîne.
	 * Utilisé pour l'export au format IPES
	 * @param	pBuffer			le buffer qu'il faut modifier
	 * @param	pValeur				la valeur à ajouter
	 */
	protected void ajouterDansLigne(StringBuffer pBuffer, String pValeur){
		pBuffer.append(pValeur);
		pBuffer.append(VIRGULE);
	}

	/**
	 * Ajoute les réponses dans le buffer et ajoute un ";" à la fin de la chaîne pour chaque réponse. Les réponses doivent être
	 * dans le même ordres que les protocoles
	 * @param	pBuffer				le buffer qui contient la ligne
	 * @param	pReponses		les réponses des élèves
	 * @throws	DataException			si les protocoles ne correspondent pas aux réponses de l'élève
	 */
	protected void ajouterReponses(StringBuffer pBuffer, Vector pReponses, Vector pProtocoles, int[] pNombreItems) throws DataException{
		// Answers are written in the order of pProtocoles, not pReponses. Each protocol must have
		// a code string, and no character of that string may be the non-answer mark, otherwise the
		// whole line is refused.
		Hashtable hReponses = new Hashtable();

		//rempli une hashTable de nom de protocole vers chaine correspondante
		for (int i = 0 ; i < pReponses.size() ; i++) {
			Reponses repEleve = (Reponses)pReponses.elementAt(i);
			String sIDosse = repEleve.getCodes();

			// If two Reponses share a protocol name, the later one replaces the earlier one.
			hReponses.put(repEleve.getProtocole().getNom(), sIDosse);

		} //for
		for (int i = 0 ; i < pProtocoles.size() ; i++) {
			Protocole protocole = (Protocole)pProtocoles.elementAt(i);

			//cherche s'il y au moins une réponse dans le protocole
			if ( !hReponses.containsKey(protocole.getNom()) )
				throw new DataException("aucune note saisie dans le protocole " + protocole.getNom());

			//enregistre les réponses en mettant un ";" entre chaque réponse
			String sDosse = (String)hReponses.get(protocole.getNom());
			// Each character is one answer and becomes its own column; for example, codes "109"
			// append "1;0;9;".
			for (int j = 0 ; j < sDosse.length() ; j++) {
				char cReponse = sDosse.charAt(j);

				//vérifie si la réponse a été saisie
				if (cReponse == NON_REPONSE)
					throw new DataException("note non saisie dans le protocole " + protocole.getNom());

				pBuffer.append(cReponse);
				pBuffer.append(VIRGULE);

			} //for

		} //for i

		//enleve le dernier ";"
		ManipulationChaine.enleverDernierCaractere(pBuffer);

		return;
	} //ajouterReponses(StringBuffer, Vector, Vector, int[])

	/**
	 * Génére un fichier correspondant à l'évaluation et les disciplines <b>pDisciplines<b>.
	 * @param	pEvaluation				l'évaluation contenant les notes
	 * @param	pDisciplines	les disciplines que l'on souhaite exporter
	 * @param	pWriter						la destination où de la génération du fichier
	 * @throws	IOException						s'il y a un problème de sortie
	 */
	public void exporterEvaluationAnonymee(Evaluation pEvaluation, Vector pDisciplines, Writer pWriter) throws IOException, DataException{
		// Writes a header line, then one line per anonymised pupil, and closes pWriter at the end;
		// the caller must not reuse the writer afterwards. The first pupil without a name, first
		// name or birth date stops the export with a DataException.
		Eleve eleve = null;
		Protocole protocole;
		Vector vListeElevesAnonymes;

		try{
			vListeElevesAnonymes = EvaluationDataAccess.getListeElevesAnonymes(pEvaluation, pDisciplines);
		}
		catch (DataException lException){
			throw lException;
		}
		//recherche les protocoles de l'évaluation
		Vector vProtocoles = Persistance.donnerListeObjetsNN(pEvaluation, new Protocole());

		//enregistre le nombre d'items dans chaque protocole
		int[] nombreItems = new int[vProtocoles.size()];

		StringBuffer sBuffer = new StringBuffer();
		Item item = new Item();

		//construit l'entête
		ajouterDansLigne(sBuffer, EVA_RNE_ACTUEL);
		ajouterDansLigne(sBuffer, EVA_NUM_CLASSE);
		ajouterDansLigne(sBuffer, EVA_NUM_ELEVE);
		ajouterDansLigne(sBuffer, EVA_RNE_ORIGINE);
		ajouterDansLigne(sBuffer, EVA_PCS);
		ajouterDansLigne(sBuffer, EVA_SEXE);
		ajouterDansLigne(sBuffer, EVA_DATE_NAISSANCE);
		ajouterDansLigne(sBuffer, EVA_OPTION1);
		ajouterDansLigne(sBuffer, EVA_OPTION2);
		// Item columns follow the protocol order and, within each protocol, the order returned by
		// trier. The answer columns of each pupil line are written in the same protocol order.
		for (int i = 0 ; i < vProtocoles.size() ; i++) {
			protocole = (Protocole)vProtocoles.elementAt(i);

			//ordonne la liste d'items dans le protocole
			Vector vListeItems = ManipulationChaine.trier(Persistance.select(protocole,item));
			for (int j = 0 ; j < vListeItems.size() ; j++) {
				ajouterDansLigne(sBuffer, ((Item)vListeItems.elementAt(j)).getNom());
			} //for j

			//enregistre le nombre d'items dans chaque protocole
			nombreItems[i] = vListeItems.size();
		} //for i
		//enlève le dernier ";"
		ManipulationChaine.enleverDernierCaractere(sBuffer);
		// The header ends with the name of the last item column, because its trailing ";" has just
		// been removed.
		pWriter.write(sBuffer.toString());
		sBuffer.setLength(0);

		pWriter.write(SAUT_DE_LIGNE);

		//crée toutes les lignes d'élèves
		for (int i=0; i < vListeElevesAnonymes.size(); i++) {
			eleve = (Eleve)vListeElevesAnonymes.elementAt(i);

			// An empty name or first name, or a null birth date, aborts the whole export, not just
			// this pupil.
			if(  ("".equals(eleve.getNom())) || ("".equals(eleve.getPrenom())) || (eleve.getDateNaissance()==null)) throw new DataException("nom, prénom et date de naissance obligatoires");
			//ajoute les données qui sont communes à tous les protocoles
			ajouterDansLigne(sBuffer, eleve.getUAIActuel().getCodeUAI());
			ajouterDansLigne(sBuffer, eleve.getClasse().getTypeClasse().toString());
			// The pupil number is the position in the list for this export, so it identifies no
			// one outside this file.
			ajouterDansLigne(sBuffer, Integer.toString(i));
			ajouterDansLigne(sBuffer, eleve.getUAIPrecedant().getCodeUAI());
			ajouterDansLigne(sBuffer, eleve.getPCS().getCode());
			ajouterDansLigne(sBuffer, eleve.getSexe().getSymbole());
			// Only the birth year is written, keeping the pupil line anonymous.
			ajouterDansLigne(sBuffer, FORMATEUR_DATE_ANNEE.format(eleve.getDateNaissance()).toString());
			ajouterDansLigne(sBuffer, eleve.getPremiereLV1().getLangue());
			ajouterDansLigne(sBuffer, eleve.getSecondeLV1().getLangue());

			//ajouter les réponses
			ajouterReponses(sBuffer,Reponses.recupererReponses(pEvaluation, eleve), vProtocoles, nombreItems);

			pWriter.write(sBuffer.toString());
			sBuffer.setLength(0);
			pWriter.write(SAUT_DE_LIGNE);
		}
		// Closes the caller's writer.
		pWriter.close();
	}// exporterEvaluationAnonymee(Evaluation, Vector, Writer)

	/**
	 * Writes one line per pupil and need group. The groups come out in the Hashtable key order,
	 * which is unspecified, and pWriter is closed at the end.
	 */
	public void exporterGroupesBesoin(Hashtable pGroupesBesoin, Writer pWriter) throws IOException{
		String key = null;

		//parcours la hashtable suivant ses clés
		for (Enumeration eCles = pGroupesBesoin.keys(); eCles.hasMoreElements(); ) {

			key = (String)eCles.nextElement();
			//récupére l'ensemble des élèves dans le groupe besoin courant
			Vector vGroupeEleve = (Vector)pGroupesBesoin.get(key);
			for (int i = 0 ; i < vGroupeEleve.size() ; i++) {
				//on enregistre l'élève avec son groupe besoins
				pWriter.write(construireEleveGroupeBesoin((Eleve)vGroupeEleve.elementAt(i),key));
				pWriter.write(SAUT_DE_LIGNE);
			} //for i

		} //for eCles

		pWriter.close();
	} //exporterGroupesBesoin(Hashtable, Writer)

	/**
	 * Line format is group;name;first name;date. The date is the Date's toString text, and when it
	 * is null the line ends with ";".
	 */
	public String construireEleveGroupeBesoin(Eleve pEleve, String pNomGroupeBesoin){
		String sEleve = new String();

		//ajoute le groupe besoin de l'élève
		sEleve = sEleve + pNomGroupeBesoin + VIRGULE;

		//ajoute son nom
		sEleve = sEleve + pEleve.getNom() + VIRGULE;

		//ajoute son prénom
		sEleve = sEleve + pEleve.getPrenom() + VIRGULE;

		//construit la date
		if (pEleve.getDateNaissance() != null)
			sEleve = sEleve + pEleve.getDateNaissance();

		return sEleve;
	} //construireEleveGroupeBesoin(Eleve, String)

	/**
	 * Takes the number at the end of a class name, always as at least two digits. Examples: "6A12"
	 * gives "12", "6B3" gives "03" because "B3" fails to parse, and "6A" gives "00". nomClasse
	 * must be non-null and at least two characters long, or substring throws.
	 */
	public String donnerNumeroClasse(String nomClasse ){
		String sNombre = new String();

		//recherche le nombre du nom de la classe
		try {
			sNombre += Integer.parseInt(nomClasse.substring(nomClasse.length()-2, nomClasse.length()));
		} catch (NumberFormatException pException) {
			try {
				sNombre += Integer.parseInt(nomClasse.substring(nomClasse.length()-1, nomClasse.length()));
			} catch (NumberFormatException plException){
				sNombre += "00";
			}
		}

		// A single digit is padded with a leading zero; for example, "6C05" parses to 5 and
		// becomes "05".
		if (sNombre.length() == 1)
			sNombre = ZERO + sNombre;

		return sNombre;
	} //donnerNumeroClasse(String)

	/**
	 * The first line is the translated label for the list followed by today's date as dd/MM/yyyy.
	 * Then come the column header and the data rows, and pWriter is closed.
	 */
	public void exporterListe(TrieurColonne pListe, Writer pWriter) throws IOException{
		String sVersion = null;
		String[] sCorps = (String[])null;

		//construit la version et le type du format
		String sNomCourt = ManipulationChaine.getNomCourt(
			(String)pListe.getModele().getDescriptionTotale()
					.elementAt(0), POINT);

		sVersion = Dictionnaire.getInstance().traduire(
			M + sNomCourt, sNomCourt) +VIRGULE;


		//construit la date du jour
		Date dateDuJour = new Date(System.currentTimeMillis());
		// The translation key is "m" followed by the short name taken from the first description
		// entry.
		String sDate = sVersion + FORMATEUR_DATE_SLASH.format(dateDuJour);

		pWriter.write( sDate + SAUT_DE_LIGNE );

		//construit les en-têtes
		String sEntete = construireEnteteListe(pListe);

		//construit les données
		sCorps = construireCorpsListe(pListe);

		//ajoute les chaînes dans le fichier
		if (sEntete != null) {
			pWriter.write(sEntete);
			pWriter.write(SAUT_DE_LIGNE);
		} //if
		if (sCorps != null)
			for (int i = 0 ; i < sCorps.length ; i++)
				if (sCorps[i] != null) {
					pWriter.write(sCorps[i]);
					pWriter.write(SAUT_DE_LIGNE);
				} //if

		pWriter.close();
	} //exporterListe(TrieurColonne, Writer);

	public String construireEnteteListe(TrieurColonne pListe){
		String sEntete = new String();

		//construit les colonnes
		int iNombreColonnes = pListe.getColumnCount();

		//ajoute la première colonne
		sEntete = String.valueOf(pListe.getColumnName(0));

		//construit le reste des noms
		for (int i = 1 ; i < iNombreColonnes ; i++)
			sEntete += VIRGULE + pListe.getColumnName(i);

		return sEntete;
	} //construireEnteteListe(TrieurColonne)

	public String[] construireCorpsListe(TrieurColonne pListe){
		// Only rows 0 to getRowCount()-2 are written; the last row of the model is not exported.
		int iNombreLignes = pListe.getRowCount() - 1;
		int iNombreColonnes = pListe.getColumnCount();
		String[] sCorps = new String[iNombreLignes];

		//construit les données
		for (int i = 0 ; i < iNombreLignes ; i++) {
			String sDonnees = new String();

			//ajoute la premiere donnée
			sDonnees = String.valueOf(pListe.getValueAt(i,0));

			//ajoute le reste des données
			for (int j = 1 ; j < iNombreColonnes ; j++)
				sDonnees += VIRGULE + pListe.getValueAt(i,j);

			//enregistre la ligne
			sCorps[i] = sDonnees;
		} //for i

		return sCorps;
	} //construireCorpsListe(TrieurColonne)

	/**
	 * Item columns follow the key enumeration order of pItemsOrdonnes. pUAI is prefixed directly
	 * to the first column name, with no separator.
	 */
	public String construireEnteteSixiemeAnonymee(String pUAI,Hashtable pItemsOrdonnes){
		String sEntete = pUAI + SIX_CODE_UAI + VIRGULE;
		sEntete += SIX_CLASSE + VIRGULE;
		sEntete += NUMERO_ELEVE + VIRGULE;
		sEntete += SIX_CODE_UAI_ORIGINE + VIRGULE;
		sEntete += SIX_PCS + VIRGULE;
		sEntete += SIX_SEXE + VIRGULE;
		sEntete += SIX_DATE_NAISSANCE + VIRGULE;

		for (Enumeration eItems = pItemsOrdonnes.keys() ; eItems.hasMoreElements() ; ) {
			Item itemCourant = (Item)eItems.nextElement();
			sEntete += itemCourant.getNom() + VIRGULE;
			Traceur.getInstance().debugger("item nom: " + itemCourant.getNom(), this, "IE");
		}

		sEntete = ManipulationChaine.enleverDernierCaractere(sEntete);

		return sEntete;
	} //construireEnteteSixiemeAnonymee(String, Hashtable)

	public String construireEnteteEvaluationAnonymee(String pUAI,Vector pVCorrespondances[]){
		String sEntete = pUAI;

		return sEntete;
	} //construireEnteteEvaluationAnonymee(String, Vector[])

	public String construireEnteteSecondeAnonymee(String pUAI,Vector pVCorrespondances[]){
		String sEntete = pUAI + NUMERO_ELEVE + VIRGULE;
		sEntete += SEC_DATE_NAISSANCE + VIRGULE;
		sEntete += SEC_SEXE + VIRGULE;
		sEntete += SEC_REDOUBLANT + VIRGULE;
		sEntete += SEC_LV1 + VIRGULE;
		sEntete += SEC_MODALITE_LV1 + VIRGULE;
		sEntete += SEC_LV2 + VIRGULE;
		sEntete += SEC_MODALITE_LV2 + VIRGULE;
		sEntete += SEC_CODE_PROVENANCE + VIRGULE;
		sEntete += SEC_SPECIALITE_MEF + VIRGULE;
		sEntete += SEC_MNEMONIQUE_MEF + VIRGULE;
		sEntete += SEC_SPECIALITE_MEF_AD + VIRGULE;
		sEntete += SEC_MNEMONIQUE_MEF_AD + VIRGULE;
		sEntete += SEC_CODE_UAI + VIRGULE;
		sEntete += SEC_CODE_UAI_ORIGINE + VIRGULE;
		sEntete += SEC_PCS + VIRGULE;

		//chaque correspondance commence par sa discipline
		for (int i = 0 ; i < pVCorrespondances.length ; i++) {
			Discipline disciplineCourant = (Discipline)pVCorrespondances[i].elementAt(0);
			sEntete += disciplineCourant.getNom() + VIRGULE;
		}

		sEntete = ManipulationChaine.enleverDernierCaractere(sEntete);

		return sEntete;
	} //construireEnteteSecondeAnonymee(String,Vector[])

	/**
	 * Each value in pItemsOrdonnes is the Integer position of its item. The positions must be
	 * distinct and between 0 and size-1; otherwise the index is out of range or a slot stays null.
	 */
	public String[] reconstruireListeOrdonneeDesItems(Hashtable pItemsOrdonnes){
		String[] sListeOrdonnees = new String[pItemsOrdonnes.size()];

		//ajoute les items dans la place correspondate
		for (Enumeration eItems = pItemsOrdonnes.keys() ; eItems.hasMoreElements() ; ) {
			Item itemCourant = (Item)eItems.nextElement();

			sListeOrdonnees[((Integer)pItemsOrdonnes.get(itemCourant)).intValue()] = itemCourant.getNom();
		}
		return sListeOrdonnees;
	}

	/**
	 * Construit la ligne d'un élève.
	 * @param	pEleve l'élève à mettre dans le fichier
	 */
	public String construireEleveSixiemeAnonymee(Eleve pEleve, Hashtable pItemsOrdonnes,String pUAI,int pOffset){
		// Here pItemsOrdonnes maps each pupil to a String[] of answers, not items to positions as
		// in reconstruireListeOrdonneeDesItems.
		String sEleve = pUAI;

		//ajoute les informations de l'eleve
		sEleve += pEleve.getUAIActuel().getCodeUAI() + VIRGULE;
		sEleve += donnerNumeroClasse(pEleve.getClasse().getNom()) + VIRGULE;
		// The two ints are added before ";" is appended; for example, 1000 and offset 5 give
		// "1005;".
		sEleve += getNombreAuHasard() + pOffset + VIRGULE;
		sEleve += pEleve.getUAIPrecedant().getCodeUAI() + VIRGULE;

		// Null values still get an empty field, so every line keeps the same number of columns as
		// the header.
		if (pEleve.getPCS().getCode() != null)
			sEleve += pEleve.getPCS().getCode() + VIRGULE;
		else
			sEleve += VIRGULE;

		if (pEleve.getSexe().getSymbole() != null)
			sEleve += pEleve.getSexe().getSymbole() + VIRGULE;
		else
			sEleve += VIRGULE;

		if (pEleve.getDateNaissance() != null)
			sEleve += FORMATEUR_DATE.format(pEleve.getDateNaissance()) + VIRGULE;
		else
			sEleve += VIRGULE;

		Traceur.getInstance().debugger("uai pEleve: " + pEleve.getUAIActuel().getCodeUAI(), this, "IE");
		Traceur.getInstance().debugger("classe pEleve: " + pEleve.getClasse().getNom(), this, "IE");
		Traceur.getInstance().debugger("numero pEleve: " + (getNombreAuHasard() + pOffset), this, "IE");
		Traceur.getInstance().debugger("uai precedant pEleve: " + pEleve.getUAIPrecedant().getCodeUAI(), this, "IE");
		Traceur.getInstance().debugger("pcs pEleve: " + pEleve.getPCS().getCode(), this, "IE");
		Traceur.getInstance().debugger("date naissance pEleve: " + (pEleve.getDateNaissance() != null ? FORMATEUR_DATE.format(pEleve.getDateNaissance()) : ""), this, "IE");
		Traceur.getInstance().debugger("sexe pEleve: " + pEleve.getSexe().getSymbole(), this, "IE");

		//ajoute les réponses de l'élève
		String[] sReponses = (String[])pItemsOrdonnes.get(pEleve);

		// The answer array must hold at least one entry, because index 0 is read without a check.
		sEleve += sReponses[0];

		for (int i = 1 ; i < sReponses.length ; i++)
			sEleve += VIRGULE + sReponses[i];

		return sEleve;
	}

	/**
	 * Builds the fixed fields, then one field per correspondence, in the same order as the
	 * discipline columns of construireEnteteSecondeAnonymee.
	 */
	public String construireEleveSecondeAnonymee(Eleve pEleve, Hashtable pResultats, String pUAI, int pNumero, Vector pVCorresp[]){
		String sEleve = construirePartieFixeSecondeAnonymee(pUAI, pEleve, pNumero);
		int iVecteur = 0;
		int iTaille = ((String[])pResultats.get(pEleve)).length;
		boolean bPremier = true;

		//parcours les réponses d'élèves une par une
		for (int i = 0, iFinProchainVecteurBidon = 0 ; i < iTaille + 1; i++) {
			// Correspondence k covers (its Integer at index 1) + 1 consecutive result entries,
			// which are concatenated with no separator; ";" is added only between groups. Example:
			// counts 2 and 1 over 5 results r0..r4 give "r0r1r2;r3r4", then ";" at i = 5.
			if (i == iFinProchainVecteurBidon) {
				if (iVecteur < pVCorresp.length) {
					//récupére le prochain protocole que l'on rencontre
					iFinProchainVecteurBidon = ((Integer)pVCorresp[iVecteur].elementAt(1)).intValue() + i + 1;
					iVecteur++;
					//pas de ";" avant le premier protocole
					if (bPremier) {
						bPremier = false;
					} //if
					else
						sEleve += VIRGULE;
				} //if
				else
					//si on est a la fin et que l'on rencontre un élément vide
					sEleve += VIRGULE;
			} //if
			if (i < iFinProchainVecteurBidon)
				sEleve += ((String[])pResultats.get(pEleve))[i];
		} //for

		sEleve = ManipulationChaine.enleverDernierCaractere(sEleve);

		return sEleve;
	} //construireEleveSecondeAnonymee(Eleve, Hashtable, String, int, Vector[])

	/**
	 * Each field is padded with spaces or cut to its SEC_TAILLE_* width, so every line has
	 * fixed-width columns. Missing values become blanks of that width; for example, a null PCS
	 * gives two spaces. The repeater flag is "T" or "F", and the origin UAI column is always 8
	 * spaces.
	 */
	public String construirePartieFixeSecondeAnonymee(String pUAI,Eleve pEleve,int pNumero){
		String sEleve = pUAI + pNumero + VIRGULE;

		//ajoute les parties communes entre les différents protocoles dans l'ordre numérique
		//ajoute la date de naissance
		if (pEleve.getDateNaissance() != null)
			sEleve += formaterString(FORMATEUR_DATE_SLASH.format(pEleve.getDateNaissance()), SEC_TAILLE_DATE_NAISSANCE) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_DATE_NAISSANCE) + VIRGULE;
		//ajoute le sexe
		if (pEleve.getSexe().getSymbole() != null)
			sEleve += formaterString(pEleve.getSexe().getSymbole(), SEC_TAILLE_SEXE) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_SEXE) + VIRGULE;
		//ajoute le redoublement
		if (pEleve.getRedoublant())
			sEleve += TRUE + VIRGULE;
		else
			sEleve += FALSE + VIRGULE;
		//ajoute la 1ère LV1
		if (pEleve.getPremiereLV1().getLangue() != null)
			sEleve += formaterString(pEleve.getPremiereLV1().getLangue(), SEC_TAILLE_LV1) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_LV1) + VIRGULE;
		//ajoute la modalité de la 1ère LV1
		if (pEleve.getModaliteLV1() != null)
			sEleve += formaterString(pEleve.getModaliteLV1(), SEC_TAILLE_MODALITE_LV1) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_MODALITE_LV1) + VIRGULE;
		//ajoute la 1ère LV2
		if (pEleve.getPremiereLV2().getLangue() != null)
			sEleve += formaterString(pEleve.getPremiereLV2().getLangue(), SEC_TAILLE_LV2) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_LV2) + VIRGULE;
		//ajoute la modalité de la 1ère LV2
		if (pEleve.getModaliteLV2() != null)
			sEleve += formaterString(pEleve.getModaliteLV2(), SEC_TAILLE_MODALITE_LV2) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_MODALITE_LV2) + VIRGULE;
		//ajoute le code de la provenance
		if (pEleve.getCodeProvenance() != null)
		 sEleve += formaterString(pEleve.getCodeProvenance(), SEC_TAILLE_CODE_PROVENANCE) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_CODE_PROVENANCE) + VIRGULE;
		//ajoute le mef actuel
		if (pEleve.getMEF().getCodeSpecialite() != null)
			sEleve += formaterString(pEleve.getMEF().getCodeSpecialite(), SEC_TAILLE_SPECIALITE_MEF) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_SPECIALITE_MEF) + VIRGULE;

		if (pEleve.getMEF().getNom() != null)
		  sEleve += formaterString(pEleve.getMEF().getNom(), SEC_TAILLE_MNEMONIQUE_MEF) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_MNEMONIQUE_MEF) + VIRGULE;

		//ajoute le mef précédent
		if (pEleve.getMEFPrecedantSpecialite() != null)
			sEleve += formaterString(pEleve.getMEFPrecedantSpecialite(), SEC_TAILLE_SPECIALITE_MEF_AD) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_SPECIALITE_MEF_AD) + VIRGULE;

		if (pEleve.getMEFPrecedantNom() != null)
			sEleve += formaterString(pEleve.getMEFPrecedantNom(), SEC_TAILLE_MNEMONIQUE_MEF_AD) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_MNEMONIQUE_MEF_AD) + VIRGULE;
		//ajoute le code UAI de l'établissement fréquenté
		if (pEleve.getUAIActuel().getCodeUAI() != null)
			sEleve += formaterString(pEleve.getUAIActuel().getCodeUAI(), SEC_TAILLE_CODE_UAI) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_CODE_UAI) + VIRGULE;
		//le code UAI de l'établissement précédent est laissé vide
		sEleve += formaterString(new String(), SEC_TAILLE_CODE_UAI_ORIGINE) + VIRGULE;
		//ajoute le PCS
		if (pEleve.getPCS().getCode() != null)
			sEleve += formaterString(pEleve.getPCS().getCode(), SEC_TAILLE_PCS) + VIRGULE;
		else
			sEleve += formaterString(new String(), SEC_TAILLE_PCS) + VIRGULE;

		return sEleve;
	} //construirePartieFixeSecondeAnonymee(String, Eleve, int)

	/**
	 * Formate chaque chaine <b>pSource</b> à <b>pLongueur</b> caractère. S'il y a moins de caractère, on rajoute des espaces.
	 * @param	pSource		la ligne que l' on veut formater
	 * @param	pLongueur	le nombre de caractère que l'on veut placer dans la chaîne
	 * @return	la chaîne formatée
	 */
	public String formaterString(String pSource, int pLongueur){
		// Pads with spaces or cuts to exactly pLongueur characters; for example, ("AB", 5) gives
		// "AB   " and ("ABCDEFG", 5) gives "ABCDE". pSource must not be null.
		int iTailleCouranteString = pSource.length();

		//ajoute des espaces si la taille de la chaîne est insuffisante
		if (iTailleCouranteString <= pLongueur) {
			for (int i = 0 ; i < pLongueur - iTailleCouranteString ; i++)
				pSource += ESPACE;
		} //if
		else {
			//enlève les caractères en surplus
			pSource = pSource.substring(0, pLongueur);
		} //else

		return pSource;
	} //formaterString(String, int)

	public void donnerNombreAleatoire(){
	}

	/**
	 * Priphérique d’affectation de la propriété nombreAuHasard.
	 * @param pNombreAuHasard la nouvelle valeur de la propriété nombreAuHasard
	 */
	public void setNombreAuHasard(int pNombreAuHasard){
		mNombreAuHasard = pNombreAuHasard;
	}

	/**
	 * Priphérique de récupération de la propriété nombreAuHasard.
	 * @return la valeur de la propriété nombreAuHasard
	 */
	public int getNombreAuHasard(){
		return mNombreAuHasard;
	}

/**
 * Ne pas utiliser
 */
public Object[] decoder(Object pObjet, String name, String password, DataInputStream pFichier) throws IOException, Exception, InvalidFormatException{
// Decoding is not supported by this format; every decoder returns an empty array without reading
// the stream.
return new Object[0];}


public Object[] decoderFichier(Object pObjet,InputSource input,int pTypeDecoupage) throws IOException, Exception, InvalidFormatException{
return new Object[0];}


public Object[] decoder(Object pObjet[], String name, String password, DataInputStream pFichier) throws IOException, Exception, InvalidFormatException{
return new Object[0];}


public Object[] decoder(String transID, Object pObjet, String password, DataInputStream pFichier) throws IOException, Exception, InvalidFormatException{
return new Object[0];}



public Object[] decoderFichier(Object pFichier, DataInputStream is) throws IOException, Exception, InvalidFormatException{
return new Object[0];}

/**
 * Writes nothing and returns the stream unchanged.
 */
public OutputStream encoder(Object pObjet, OutputStream pObjetAEncoder){
return pObjetAEncoder;}


public void recupererEnregistrement(String name, String password, DataInputStream pFichier) throws IOException, InvalidFormatException{


return;}


public void sauvegarderEnregistrement(Object pObjet, OutputStream pFichier){}

public void findEnregistrement(String name, String password, DataInputStream pFichier) throws IOException, InvalidFormatException{}


/**
 * Ne pas utiliser
 */
public Object[] decoderFichier(Object pObjet,FileReader input,int pTypeDecoupage) throws IOException, Exception, InvalidFormatException{
return new Object[0];}

}
