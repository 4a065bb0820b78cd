/*
 * Reads and writes one school's data as XML. As a SAX handler it rebuilds UAI, class, group and
 * pupil objects from an import file and stores them through insererObjet; ecrireXML writes the
 * same element layout back out. startElement picks the object being built (mObjetCourant) or the
 * field being read (mElementCourant), characters gathers text into mContenu, and endElement passes
 * that text to affecterContenu before attaching or storing finished objects. Only the version
 * element is handled until its text matches Contexte.getVersionIE(). Import depends on the element
 * order that ecrireXML produces.
 */
package fr.pelterix.jade.importe;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.LangueVivante;
import fr.pelterix.jade.metier.administration.PCS;
import fr.pelterix.jade.metier.administration.Sexe;
import fr.pelterix.jade.metier.administration.TypeClasse;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.persistance.principe.Introspection;

import java.io.IOException;
import java.io.Writer;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.AttributeList;

/**
 * Parse state lives in instance fields shared by the callbacks. startDocument resets none of it,
 * so a second parse on the same instance starts with the previous version outcome and current
 * objects.
 */
public class FormatXMLBaseEtablissement extends BasicDocumentHandler
{
    /**
     * The DTD file name appended last to the path that ecrireXML writes into the XML header.
     */
    protected static final String DTD = "baseEtablissement.dtd";
    /**
     * CHEMIN_DTD and CLE_IMPORT_EXPORT are both passed to Configuration.getChaine in ecrireXML to
     * look up the directory that holds the DTD.
     */
    protected static final String CLE_IMPORT_EXPORT = "ImportExport";
    protected static final String CHEMIN_DTD = "CHEMIN_DTD";
    /**
     * Starting and reset value of the text buffer mContenu.
     */
    protected static final String CHAINE_PAR_DEFAUT = new String() ;
    
    /**
     * Passed to afficherAvertissement when the file's version text differs from
     * Contexte.getVersionIE().
     */
    private static final String EX_VERSION_INVALIDE = "Importation impossible : les num\u00e9ros de version sont incompatibles.";
    
    /**
     * Root element. START_CAT has no branch in any switch, so the root only frames the document.
     */
    private static final String START_TAG = "SOURCE";
    private static final String VERSION_TAG = "version";
    private static final String DISCIPLINE_PRINCIPALE_TAG = "discipline_principale";
    private static final String DISCIPLINE_SECONDAIRE_TAG = "discipline_secondaire";
    private static final String DISCIPLINE_TERTIAIRE_TAG = "discipline_tertiaire";
    private static final String UAI_TAG = "UAI";
    private static final String ELEVE_TAG = "ELEVE";
    private static final String CLASSE_TAG = "CLASSE";
    private static final String SEXE_TAG = "SEXE";
    private static final String LV1_TAG = "LV1";
    private static final String LV2_TAG = "LV2";
    private static final String UAI_PRECEDENT_TAG = "UAI_PRECEDENT";
    private static final String PCS_TAG = "PCS";

    private static final String NOM_TAG = "nom";
    private static final String CODE_TAG= "code";
    private static final String ETABLISSEMENT_TAG = "etablissement";
    private static final String ACADEMIE_TAG = "academie";
    private static final String DEPARTEMENT_TAG = "departement";
    private static final String EFFECTIF_TAG= "effectif";
    private static final String TYPE_TAG= "type";
    private static final String PRENOM_TAG = "prenom";
    private static final String NUMERO_TAG = "numero";
    private static final String NO_ETUDIANT_TAG = "noEtudiant";
    private static final String NO_NATIONAL_TAG = "noNational";
    private static final String REDOUBLANT_TAG = "redoublant";
    private static final String DATE_NAISSANCE_TAG = "dateNaissance";
    private static final String CODE_MNEMONIQUE_MEF_TAG = "codeMnemoniqueMef";
    private static final String CODE_MNEMONIQUE_MEF_PRECEDENT_TAG = "codeMnemoniqueMefPrecedent";
    private static final String CODE_SPECIALITE_MEF_TAG = "codeSpecialiteMef";
    private static final String CODE_SPECIALITE_MEF_PRECEDENT_TAG = "codeSpecialiteMefPrecedent";
    private static final String MODALITE_LV1_TAG = "modaliteLV1";
    private static final String MODALITE_LV2_TAG = "modaliteLV2";
    private static final String CODE_PROVENANCE_TAG = "codeProvenance";
    private static final String NO_RESPONSABLE_TAG = "noResponsable";
    private static final String BRE_TAG = "bre";
    private static final String REGION_EUROPEENNE_TAG = "regionEurope";
    private static final String VILLE_TAG = "ville";
    private static final String PERE_TAG = "pere";
    private static final String GROUPE_TAG = "GROUPE";
    
    
    /**
     * The _CAT codes name objects and go into mObjetCourant; the _POS codes name fields and go
     * into mElementCourant. Both kinds are case labels of the same switch in startElement, so
     * every code must stay distinct.
     */
    private static final int START_CAT = 0;
    private static final int UAI_CAT = 5;
    private static final int ELEVE_CAT = 6; 
    private static final int CLASSE_CAT = 7;
    private static final int SEXE_CAT = 8;
    private static final int LV1_CAT = 9;
    private static final int LV2_CAT = 10;
    private static final int UAI_PRECEDENT_CAT = 11;
    private static final int PCS_CAT = 12;

    private static final int NOM_POS = 13;
    private static final int CODE_POS= 14;
    private static final int ETABLISSEMENT_POS = 15;
    private static final int ACADEMIE_POS = 16;
    private static final int DEPARTEMENT_POS = 17;
    private static final int EFFECTIF_POS = 18;
    private static final int TYPE_POS = 19;
    private static final int PRENOM_POS = 20;
    private static final int NUMERO_POS = 21;
    private static final int NO_ETUDIANT_POS = 22;
    private static final int NO_NATIONAL_POS = 23;
    private static final int REDOUBLANT_POS = 24;
    private static final int DATE_NAISSANCE_POS = 25;
    private static final int CODE_MNEMONIQUE_MEF_POS = 26;
    private static final int CODE_MNEMONIQUE_MEF_PRECEDENT_POS = 27;
    private static final int CODE_SPECIALITE_MEF_POS = 28;
    private static final int CODE_SPECIALITE_MEF_PRECEDENT_POS = 29;
    private static final int MODALITE_LV1_POS = 30;
    private static final int MODALITE_LV2_POS = 31;
    private static final int CODE_PROVENANCE_POS = 32;
    private static final int NO_RESPONSABLE_POS = 33;
    private static final int BRE_POS = 34;
    private static final int REGION_EUROPEENNE_POS = 35;
    private static final int VILLE_POS = 36;
    private static final int PERE_POS = 37;
    private static final int DISCIPLINE_PRINCIPALE_POS = 38;
    private static final int DISCIPLINE_SECONDAIRE_POS = 39;
    private static final int DISCIPLINE_TERTIAIRE_POS = 40;
    /**
     * Numbered after the field positions, but used as an object code: its start tag sets
     * mObjetCourant.
     */
    private static final int VERSION_CAT = 41;
    
    /**
     * A default-built UAIOrigine. endElement compares a pupil's previous school against it with
     * equals and stores only a previous school that differs.
     */
    private static final UAIOrigine UAI_ORIGINE_VIDE = new UAIOrigine();
    private InvalidFormatException mException;
    /**
     * Field whose text is awaited, or -1 when none. It is reset at every handled start tag and
     * after every affecterContenu call.
     */
    private int mElementCourant;
    /**
     * Object whose fields are being read. It is set by object start tags and never restored on end
     * tags, so after a pupil's SEXE or LV1 child it stays on that child's kind.
     */
    private int mObjetCourant;
    /**
     * Maps each element name to its code. It is filled once in the constructor; GROUPE_TAG is not
     * a key because it only labels stored groups.
     */
    private Hashtable mTags;
    /**
     * Stays false until a version element matches. While false, startElement and endElement ignore
     * every other element.
     */
    private boolean mVersionValide = false;
    /**
     * Kept for the whole parse once a UAI element starts. Pupils, classes and groups read
     * afterwards are linked to it.
     */
    private UAI mUaiCourant;
    /**
     * Replaced by each CLASSE start tag, including the CLASSE nested inside a pupil. It is set to
     * null when an outer CLASSE ends.
     */
    private Classe mClasseCourante;
    /**
     * Non-null only between an ELEVE start tag and its end tag. endElement uses this to tell a
     * pupil's nested CLASSE from an outer one.
     */
    private Eleve mEleveCourant;
    private Sexe mSexeCourant;
    private LangueVivante mLangueCourante;
    private UAIOrigine mUAIPrecedant;
    private PCS mPCSCourant;    
    /**
     * Text of the version element, compared once that element ends.
     */
    private String mVersion;
   
    
    /**
     * Introspection descriptions built once from default instances. Each is passed with matching
     * objects to insererObjet and insererLiensObjet.
     */
    private Vector mDescriptionUAI;
    private Vector mDescriptionUAIOrigine;
    private Vector mDescriptionEleve;
    private Vector mDescriptionClasse;
    private Vector mDescriptionGroupe; 
    
    /**
     * Text gathered by characters since the last affecterContenu call.
     */
    private String mContenu;
    /**
     * Set by characters and cleared in endElement after the text is handed over. affecterContenu
     * runs only if some text was reported since the previous end tag that consumed text.
     */
    private boolean mPassageDansCharacters = false;
    
    public FormatXMLBaseEtablissement()
    {
        mContenu = CHAINE_PAR_DEFAUT;
        
        mTags = new Hashtable();
        mTags.put(START_TAG, new Integer(START_CAT));
        mTags.put(VERSION_TAG, new Integer(VERSION_CAT));
        mTags.put(UAI_TAG, new Integer(UAI_CAT));
        mTags.put(ELEVE_TAG, new Integer(ELEVE_CAT));
        mTags.put(CLASSE_TAG, new Integer(CLASSE_CAT));
        mTags.put(SEXE_TAG, new Integer(SEXE_CAT));
        mTags.put(LV1_TAG, new Integer(LV1_CAT));
        mTags.put(LV2_TAG, new Integer(LV2_CAT));
        mTags.put(UAI_PRECEDENT_TAG, new Integer(UAI_PRECEDENT_CAT));
        mTags.put(PCS_TAG, new Integer(PCS_CAT));
        
        mTags.put(NOM_TAG, new Integer(NOM_POS));
        mTags.put(CODE_TAG, new Integer(CODE_POS));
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
        mTags.put(CODE_MNEMONIQUE_MEF_PRECEDENT_TAG, new Integer(CODE_MNEMONIQUE_MEF_PRECEDENT_POS));
        mTags.put(CODE_SPECIALITE_MEF_TAG, new Integer(CODE_SPECIALITE_MEF_POS));
        mTags.put(CODE_SPECIALITE_MEF_PRECEDENT_TAG, new Integer(CODE_SPECIALITE_MEF_PRECEDENT_POS));
        mTags.put(MODALITE_LV1_TAG, new Integer(MODALITE_LV1_POS));
        mTags.put(MODALITE_LV2_TAG, new Integer(MODALITE_LV2_POS));
        mTags.put(CODE_PROVENANCE_TAG, new Integer(CODE_PROVENANCE_POS));
        mTags.put(NO_RESPONSABLE_TAG, new Integer(NO_RESPONSABLE_POS));
        mTags.put(BRE_TAG, new Integer(BRE_POS));
        mTags.put(REGION_EUROPEENNE_TAG, new Integer(REGION_EUROPEENNE_POS));
        mTags.put(VILLE_TAG, new Integer(VILLE_POS));
        mTags.put(PERE_TAG, new Integer(PERE_POS));
        mTags.put(DISCIPLINE_PRINCIPALE_TAG, new Integer(DISCIPLINE_PRINCIPALE_POS));
        mTags.put(DISCIPLINE_SECONDAIRE_TAG, new Integer(DISCIPLINE_SECONDAIRE_POS));
        mTags.put(DISCIPLINE_TERTIAIRE_TAG, new Integer(DISCIPLINE_TERTIAIRE_POS));
        
        // Each description is built from a freshly constructed instance with the same false flag,
        // so the constructor does this work for every handler created.
        mDescriptionUAI = Introspection.construireDescriptionTotale(new UAI(), false);
        mDescriptionUAIOrigine = Introspection.construireDescriptionTotale(new UAIOrigine(), false);
        mDescriptionEleve = Introspection.construireDescriptionTotale(new Eleve(), false);
        mDescriptionClasse = Introspection.construireDescriptionTotale(new Classe(), false);
        mDescriptionGroupe = Introspection.construireDescriptionTotale(new GroupeEleves(), false);
    }
    
    
    /**
     * Stores the gathered text according to the pair (mObjetCourant, mElementCourant); a pair with
     * no branch drops the text. For example, inside a UAI, a ville element sets mObjetCourant to 5
     * and mElementCourant to 36, so its text goes to setVille. After any branch, the field code
     * and the buffer are cleared, so text that follows an end tag cannot reach that field.
     */
    protected void affecterContenu(String contenu)
    {
        switch (mObjetCourant)
        {
        	case UAI_CAT:
        	    
                switch (mElementCourant)
                {
	                case NOM_POS:
	                    break;
	                case CODE_POS:
	                    // The UAI is stored as soon as its code arrives, so every other UAI field
	                    // must come before code in the file to be set when it is inserted.
	                    // ecrireXML writes code last.
	                    mUaiCourant.setCodeUAI(contenu);
	                    insererObjet(mUaiCourant,mDescriptionUAI,UAI_TAG);
	                    break;
                    case ETABLISSEMENT_POS:
                        mUaiCourant.setEtablissement(contenu);
                        break;
                    case ACADEMIE_POS:
                        mUaiCourant.getAcademie().setNom(contenu);
                        break;
                    case DEPARTEMENT_POS:
                        mUaiCourant.getDepartement().setNom(contenu);
                        break;
                    case EFFECTIF_POS:
                        // new Integer throws NumberFormatException for text that is not a plain
                        // base-10 int, such as empty text, surrounding spaces or "12a". The same
                        // applies to type and bre.
                        Integer effectif = new Integer(contenu);
                        mUaiCourant.setEffectif(effectif);
                        break;
                    case TYPE_POS:
                        Integer type = new Integer(contenu);
                        mUaiCourant.getType().setCode(type);
                        break;
                    case BRE_POS:
                        Integer bre = new Integer(contenu);
                        mUaiCourant.setBRE(bre);
                        break;
                    case REGION_EUROPEENNE_POS:
                        mUaiCourant.getRegionEurope().setNom(contenu);
                        break;
                    case VILLE_POS:
                        mUaiCourant.setVille(contenu);
                        break;
                    case PERE_POS:
                        mUaiCourant.setPere(contenu);
                        break;
               }
               break;
            case ELEVE_CAT:
                switch (mElementCourant)
                {
                    case NOM_POS:
                        mEleveCourant.setNom(contenu);
                        break;
                    case PRENOM_POS:
                        mEleveCourant.setPrenom(contenu);
                        break;
                    case NO_ETUDIANT_POS:
                        mEleveCourant.setNoEtudiant(contenu);
                        break;
                    case NO_NATIONAL_POS:
                        mEleveCourant.setNoNational(contenu);
                        break;
                    case REDOUBLANT_POS:
                        // new Boolean gives true only for "true" in any letter case; any other
                        // text, such as "1", gives false.
                        Boolean redoublant = new Boolean(contenu);
                        mEleveCourant.setRedoublant(redoublant);
                        break;
                    case DATE_NAISSANCE_POS:
		                // The deprecated Date(String) constructor parses with Date.parse and
		                // throws IllegalArgumentException on text it cannot read. ecrireXML writes
		                // this field as year/month/day, or empty.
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
                }
                break;
            case CLASSE_CAT:
                switch (mElementCourant)
		        {
                	// A class's name triggers its storage. The class is inserted, a group with the
                	// same name is tied to the current UAI's code and inserted, and then the class
                	// is added to the group and the group's links are stored. This needs
                	// mUaiCourant from an earlier UAI element. The CLASSE nested in each pupil
                	// also reaches this branch and repeats these steps.
                	case NOM_POS:
	                    mClasseCourante.setNom(contenu);
	                    insererObjet(mClasseCourante, mDescriptionClasse, CLASSE_TAG);
	                    GroupeEleves groupe = new GroupeEleves();
	                    groupe.setNom(mClasseCourante.getNom());
	                    groupe.getUAI().setCodeUAI(mUaiCourant.getCodeUAI());
	                    insererObjet(groupe,mDescriptionGroupe,GROUPE_TAG);
	                    groupe.ajouterClasse(mClasseCourante);
	                    insererLiensObjet(groupe,mDescriptionGroupe,GROUPE_TAG);
	                    break;
                	// Each type element builds a new TypeClasse holding only the text as libelle.
                	// In the nested CLASSE, ecrireXML writes type before nom, so the class has its
                	// type when nom triggers insertion.
                	case TYPE_POS:
	                    TypeClasse typeClasse = new TypeClasse();
	                    typeClasse.setLibelle(contenu);
	                    mClasseCourante.setTypeClasse(typeClasse);
	                    break; 
                }
                break;
            case SEXE_CAT:
                switch (mElementCourant)
                {
                    case NOM_POS:
                    // The symbol is only attached to the pupil when SEXE ends in endElement.
                    mSexeCourant.setSymbole(contenu);
                    break;   
                }
                break;
            case LV1_CAT:
            // LV1 and LV2 share this branch because both fill mLangueCourante; endElement decides
            // which pupil slot receives it.
            case LV2_CAT:
                switch (mElementCourant)
                {
                    case NOM_POS:
                    mLangueCourante.setLangue(contenu);
                    break;   
                }
                break;
            // Same fields as a UAI, but nothing is stored when code arrives. The previous school
            // is attached, and possibly inserted, when UAI_PRECEDENT ends.
            case UAI_PRECEDENT_CAT:
                switch (mElementCourant)
                {
	                case NOM_POS:
	                    break;
	                case CODE_POS:
	                    mUAIPrecedant.setCodeUAI(contenu);
	                    break;
                    case ETABLISSEMENT_POS:
                        mUAIPrecedant.setEtablissement(contenu);
                        break;
                    case ACADEMIE_POS:
                        mUAIPrecedant.getAcademie().setNom(contenu);
                        break;
                    case DEPARTEMENT_POS:
                        mUAIPrecedant.getDepartement().setNom(contenu);
                        break;
                    case EFFECTIF_POS:
                        Integer effectif = new Integer(contenu);
                        mUAIPrecedant.setEffectif(effectif);
                        break;
                    case TYPE_POS:
                        Integer type = new Integer(contenu);
                        mUAIPrecedant.getType().setCode(type);
                        break;
                    case BRE_POS:
                        Integer bre = new Integer(contenu);
                        mUAIPrecedant.setBRE(bre);
                        break;
                    case REGION_EUROPEENNE_POS:
                        mUAIPrecedant.getRegionEurope().setNom(contenu);
                        break;
                    case VILLE_POS:
                        mUAIPrecedant.setVille(contenu);
                        break;
                    case PERE_POS:
                        mUAIPrecedant.setPere(contenu);
                        break;
               }
               break;
            case PCS_CAT:
                switch (mElementCourant)
                {
	                case NOM_POS:
	                    break;
	                // Only the code of a PCS is kept; a nom child is read and dropped.
	                case CODE_POS:
	                    mPCSCourant.setCode(contenu);
	                    break;
               }
               break;
            case VERSION_CAT:
                // The whole buffer becomes the version, whatever field code is current, so any
                // text gathered before the version start tag is included too.
                mVersion = contenu;
                break;
           
        }
        
        // Clearing both values here stops later text, such as spacing between tags, from being
        // applied to the field just read.
        mElementCourant = -1;
        mContenu = CHAINE_PAR_DEFAUT;
    }
    
    
    public void characters(char buff[], int debut, int longueur) 
    {   
        // A parser may split one text node across several calls, so pieces are appended rather
        // than assigned.
        mContenu += (new String(buff, debut, longueur));
        mPassageDansCharacters = true;
    }
    
    public void startDocument()
    {
    }
    
    public void startElement(String nom, AttributeList atts) 
    {
       	// The tag name must be a key of mTags, since the lookup result is unboxed directly.
       	Integer inter = (Integer) mTags.get(nom);
       	
       	// Before a valid version, only the version element itself gets through, so the root tag
       	// and all data are skipped.
       	if (mVersionValide || inter.intValue() == VERSION_CAT)
        {
			// Any start tag ends the previous field, so text after it is not assigned to the old
			// field.
			mElementCourant = -1;
            switch (inter)
	        {
	            case UAI_CAT:
	                mUaiCourant = new UAI();
	                mObjetCourant = UAI_CAT;
	                break;
                case ELEVE_CAT:
                    mObjetCourant = ELEVE_CAT;
                    mEleveCourant = new Eleve();
                    // A pupil is linked to the UAI read earlier in the file, so the UAI must
                    // precede the classes and pupils.
                    mEleveCourant.setUAIActuel(mUaiCourant);
                    break;
                case CLASSE_CAT:
                    mClasseCourante = new Classe();
                    // The class is linked to the same current UAI. The pupil's nested CLASSE start
                    // tag replaces the outer class object here.
                    mClasseCourante.setUAI(mUaiCourant);
                    mObjetCourant = CLASSE_CAT;
                    break;
                case SEXE_CAT:
                    mObjetCourant = SEXE_CAT;
                    mSexeCourant = new Sexe();
                    break;
                case LV1_CAT:
                    mObjetCourant = LV1_CAT;
                    mLangueCourante = new LangueVivante(); 
	                break;
                case LV2_CAT:
                    mObjetCourant = LV2_CAT;
                    mLangueCourante = new LangueVivante(); 
                    break;
                case UAI_PRECEDENT_CAT:
                    mObjetCourant = UAI_PRECEDENT_CAT;
                    mUAIPrecedant = new UAIOrigine();
                    break;
                case PCS_CAT:
                    mObjetCourant = PCS_CAT;
                    mPCSCourant = new PCS();
                    break;
                // Field tags only record which field the next text belongs to. affecterContenu
                // decides, per current object, whether that field is used.
                case NOM_POS:
	                mElementCourant = NOM_POS;
	                break;
                case CODE_POS:
	                mElementCourant = CODE_POS;
	                break;
	            case ETABLISSEMENT_POS:
	                mElementCourant = ETABLISSEMENT_POS;
	                break;
	            case ACADEMIE_POS:
	                mElementCourant = ACADEMIE_POS;
	                break;
	            case DEPARTEMENT_POS:
	                mElementCourant = DEPARTEMENT_POS;
	                break;
	            case EFFECTIF_POS:
	                mElementCourant = EFFECTIF_POS;
	                break;
	            case TYPE_POS:
	                mElementCourant = TYPE_POS;
	                break;
	            case PRENOM_POS:
	                mElementCourant = PRENOM_POS;
	                break;
	            case NUMERO_POS:
	                mElementCourant = NUMERO_POS;
	                break;
	            case NO_ETUDIANT_POS:
	                mElementCourant = NO_ETUDIANT_POS;
	                break;
	            case NO_NATIONAL_POS:
	                mElementCourant = NO_NATIONAL_POS;
	                break;
	            case REDOUBLANT_POS:
	                mElementCourant = REDOUBLANT_POS;
	                break;
	            case DATE_NAISSANCE_POS:
	                mElementCourant = DATE_NAISSANCE_POS;
	                break;
                case CODE_MNEMONIQUE_MEF_POS:
                    mElementCourant = CODE_MNEMONIQUE_MEF_POS;
                    break;
                case CODE_MNEMONIQUE_MEF_PRECEDENT_POS:
                    mElementCourant = CODE_MNEMONIQUE_MEF_PRECEDENT_POS;
                    break;
                case CODE_SPECIALITE_MEF_POS:
                    mElementCourant = CODE_SPECIALITE_MEF_POS;
                    break;
                case CODE_SPECIALITE_MEF_PRECEDENT_POS:
                    mElementCourant = CODE_SPECIALITE_MEF_PRECEDENT_POS;
                    break;
                case MODALITE_LV1_POS:
                    mElementCourant = MODALITE_LV1_POS;
                    break;
                case MODALITE_LV2_POS:
                    mElementCourant = MODALITE_LV2_POS;
                    break;
                case CODE_PROVENANCE_POS:
                    mElementCourant = CODE_PROVENANCE_POS;
                    break;
                case NO_RESPONSABLE_POS:
                    mElementCourant = NO_RESPONSABLE_POS;
                    break;
                case BRE_POS:
	                mElementCourant = BRE_POS;
	                break;
	            case REGION_EUROPEENNE_POS:
	                mElementCourant = REGION_EUROPEENNE_POS;
	                break;
	            case VILLE_POS:
	                mElementCourant = VILLE_POS;
	                break;
	            case PERE_POS:
	                mElementCourant = PERE_POS;
	                break;
	            case DISCIPLINE_PRINCIPALE_POS:
	                mElementCourant = DISCIPLINE_PRINCIPALE_POS;
	                break;
	            case DISCIPLINE_SECONDAIRE_POS:
	                mElementCourant = DISCIPLINE_SECONDAIRE_POS;
	                break;
	            case DISCIPLINE_TERTIAIRE_POS:
	                mElementCourant = DISCIPLINE_TERTIAIRE_POS;
	                break;
                case VERSION_CAT:
                    // A fresh value here ensures the comparison in endElement sees only this
                    // element's text, as assigned by affecterContenu.
                    mVersion = new String();
                    mObjetCourant = VERSION_CAT;
                    break;
                    
            }
        }
    }
    
    public void endElement(String nom) 
    {
    	Integer inter = (Integer) mTags.get(nom);
    	// Uses the same gate as startElement, so end tags of skipped elements neither consume text
    	// nor close objects.
    	if (mVersionValide || inter.intValue() == VERSION_CAT)
        {
    		// The text is flushed before the object is closed, so for example a pupil's last field
    		// is set before the pupil is stored.
    		if (mPassageDansCharacters)
            {
	        	affecterContenu(mContenu);
	        	mPassageDansCharacters = false;
            }
	        
	        switch (inter)
	        {
                case VERSION_CAT:
                    // The comparison ignores letter case. On a mismatch a warning is shown and
                    // every later element except another version is ignored, so nothing is
                    // imported.
                    if (mVersion.equalsIgnoreCase(Contexte.getVersionIE()))
                    {
                        mVersionValide = true;
                    }
                    else
                    {
                        mVersionValide =false;
                        afficherAvertissement(EX_VERSION_INVALIDE);
                    }
                    break;
                case ELEVE_CAT:
                    // A pupil is stored only at its end tag, after its nested objects are
                    // attached. It is then added to mClasseCourante, which at this point is the
                    // class built from the pupil's nested CLASSE. Setting the pupil to null marks
                    // that no pupil is open.
                    insererObjet(mEleveCourant,mDescriptionEleve,ELEVE_TAG);
                    mClasseCourante.ajouterEleve(mEleveCourant);
                    mEleveCourant = null;
                    
                    break;
                case CLASSE_CAT:
                    // Inside a pupil, the nested class becomes the pupil's class. After an outer
                    // CLASSE, mEleveCourant is null because each pupil end cleared it, so the
                    // current class is dropped.
                    if (mEleveCourant != null)
	                    mEleveCourant.setClasse(mClasseCourante);
                    else
                        mClasseCourante = null; 
                    break;
                case SEXE_CAT:
                    // SEXE, LV1, LV2, UAI_PRECEDENT and PCS must appear inside an open ELEVE,
                    // because each is attached to mEleveCourant.
                    mEleveCourant.setSexe(mSexeCourant);
                    mSexeCourant = null;
                    break;
                case LV1_CAT:
                    mEleveCourant.setPremiereLV1(mLangueCourante);
                    mLangueCourante = null;
                    break;
                case LV2_CAT:
                    // The LV2 element fills the pupil through setSecondeLV1.
                    mEleveCourant.setSecondeLV1(mLangueCourante);
                    mLangueCourante = null;
                    break;
                case UAI_PRECEDENT_CAT:
                    mEleveCourant.setUAIPrecedant(mUAIPrecedant);
                    // The previous school is attached in every case, but it is stored only when it
                    // differs, by equals, from a default UAIOrigine.
                    if (!mUAIPrecedant.equals(UAI_ORIGINE_VIDE))
                       insererObjet(mUAIPrecedant,mDescriptionUAIOrigine,UAI_PRECEDENT_TAG);
                    mUAIPrecedant = null;
                    
                    break;
                case PCS_CAT:
                    mEleveCourant.setPCS(mPCSCourant);
                    mPCSCourant = null;
                    break;
            }
        }
    }
    
    
    /**
     * Writes the root, the version, the school's own fields and then every class with its pupils,
     * in the order the import side expects. The DTD path is the installation directory, the
     * configured DTD directory and the DTD name, joined with Contexte.SEPARATEUR_FICHIER.
     */
    public void ecrireXML(UAI ecoleAExporter,Writer resultat) throws IOException
   	{
   		Configuration configuration = Configuration.getInstance();
   		ecrireEnteteXML(configuration.getRepertoireInstallation() + 
   			            Contexte.SEPARATEUR_FICHIER +
        	            configuration.getChaine(FormatXMLBaseEtablissement.CHEMIN_DTD, FormatXMLBaseEtablissement.CLE_IMPORT_EXPORT) +
                        Contexte.SEPARATEUR_FICHIER + 
                        FormatXMLBaseEtablissement.DTD,
                        resultat);
   		
   		
   		// Nesting depth passed to each write helper. It is raised after every opening tag and
   		// lowered before the matching closing tag, so it ends at 0 for the closing root tag.
   		int niveau = 0;
   		ecrireTagDebut(resultat, niveau, START_TAG);
   		
   		
   			
   		niveau++;
   		// The version must come first because import ignores everything until it has checked this
   		// value.
   		ecrireElementXML(resultat, niveau, VERSION_TAG, Contexte.getVersionIE());
   		
   		ecrireTagDebut(resultat, niveau, UAI_TAG);
  				
   		niveau++;        
		ecrireElementXML(resultat, niveau, ETABLISSEMENT_TAG, ecoleAExporter.getEtablissement());
        ecrireElementXML(resultat, niveau, ACADEMIE_TAG, ecoleAExporter.getAcademie().getNom());
        ecrireElementXML(resultat, niveau, DEPARTEMENT_TAG, ecoleAExporter.getDepartement().getNom()); 
        ecrireElementXML(resultat, niveau, EFFECTIF_TAG, ecoleAExporter.getEffectif());
        ecrireElementXML(resultat, niveau, TYPE_TAG, ecoleAExporter.getType().getCode());
        ecrireElementXML(resultat, niveau, BRE_TAG, ecoleAExporter.getBRE());
        ecrireElementXML(resultat, niveau, REGION_EUROPEENNE_TAG, ecoleAExporter.getRegionEurope().getNom());
        ecrireElementXML(resultat, niveau, VILLE_TAG, ecoleAExporter.getVille());
        ecrireElementXML(resultat, niveau, PERE_TAG, ecoleAExporter.getPere());
        // Code is written last because import stores the UAI when it reads code.
        ecrireElementXML(resultat, niveau, CODE_TAG, ecoleAExporter.getCodeUAI());
        
        niveau--;        
		ecrireTagFin(resultat, niveau, UAI_TAG);
			  		

   		// Only the first map of the result is exported. Its keys are class names and its values
   		// are Vectors of Eleve. Hashtable gives no key order, so classes come out in no set order.
   		// If the Vector is empty, only the version and UAI are written.
   		Vector groupeClasses = ecoleAExporter.recupererGroupeEleve();
        if (groupeClasses.size() > 0)
        {
            //le premier groupe par classe
	        Hashtable mapCourante = (Hashtable) groupeClasses.elementAt(0);
	        Enumeration enumerer = mapCourante.keys();
	        //pour chaque classe
	        while (enumerer.hasMoreElements())
	        {
			    String stringCourant  = (String) enumerer.nextElement();
			    ecrireTagDebut(resultat, niveau, CLASSE_TAG);
	        
		    	niveau++;        
				// The class name comes before any pupil because reading nom is what stores the
				// class and its group on import.
				ecrireElementXML(resultat, niveau, NOM_TAG, stringCourant);
        
				//pour chaque éleve
		        Vector objectCourant = (Vector) mapCourante.get(stringCourant);
				for (int j=0;j< objectCourant.size();j++)
				{
		    		//les informations éleve			  		
			  		Eleve eleveCourant = (Eleve) objectCourant.elementAt(j);
			  		ecrireTagDebut(resultat, niveau, ELEVE_TAG);
	    			niveau++;        
					// A pupil's plain fields are all written before its nested elements. Import
					// never restores mObjetCourant after a nested element ends, so a field written
					// after one would be read as belonging to that nested object.
					ecrireElementXML(resultat, niveau, NO_ETUDIANT_TAG, eleveCourant.getNoEtudiant());  
	                ecrireElementXML(resultat, niveau, NO_NATIONAL_TAG, eleveCourant.getNoNational());
					ecrireElementXML(resultat, niveau, NOM_TAG, eleveCourant.getNom());
					ecrireElementXML(resultat, niveau, PRENOM_TAG, eleveCourant.getPrenom());
					ecrireElementXML(resultat, niveau, REDOUBLANT_TAG, eleveCourant.getRedoublant());
					// A missing birth date becomes an empty element rather than being left out.
					if (eleveCourant.getDateNaissance() == null)
		    			ecrireElementXML(resultat, niveau, DATE_NAISSANCE_TAG, "");
		    		else
		    		{
		        		Calendar calendrier = Calendar.getInstance();
						calendrier.setTime(eleveCourant.getDateNaissance());
						// One is added to the month because Calendar.MONTH counts from 0; 7 March
						// 2005 is written as "2005/3/7", with no zero padding.
						ecrireElementXML(resultat, niveau, DATE_NAISSANCE_TAG, new StringBuffer().append(calendrier.get(Calendar.YEAR)).append("/").append(calendrier.get(Calendar.MONTH) + 1).append("/").append(calendrier.get(Calendar.DATE)).toString());
		    		}
					                 
		        
		    		ecrireElementXML(resultat, niveau, CODE_MNEMONIQUE_MEF_TAG, eleveCourant.getMEF().getNom());
		   	        ecrireElementXML(resultat, niveau, CODE_MNEMONIQUE_MEF_PRECEDENT_TAG, eleveCourant.getMEFPrecedantNom());
					ecrireElementXML(resultat, niveau, CODE_SPECIALITE_MEF_TAG, eleveCourant.getMEF().getCodeSpecialite());
		       		ecrireElementXML(resultat, niveau, CODE_SPECIALITE_MEF_PRECEDENT_TAG, eleveCourant.getMEFPrecedantSpecialite());
		       		ecrireElementXML(resultat, niveau, MODALITE_LV1_TAG, eleveCourant.getModaliteLV1());
		       		ecrireElementXML(resultat, niveau, MODALITE_LV2_TAG, eleveCourant.getModaliteLV2());
		       		ecrireElementXML(resultat, niveau, CODE_PROVENANCE_TAG, eleveCourant.getCodeProvenance());
		       		ecrireElementXML(resultat, niveau, NO_RESPONSABLE_TAG, eleveCourant.getNoResponsable());
		       
			  		//les informations sexes
		       		ecrireTagDebut(resultat, niveau, SEXE_TAG);
			  			
	    			niveau++;        
					ecrireElementXML(resultat, niveau, NOM_TAG, eleveCourant.getSexe().getSymbole());

	    			niveau--;        
			  		ecrireTagFin(resultat, niveau, SEXE_TAG);
			  			
			  		//les informations premiere LV1
			  		ecrireTagDebut(resultat, niveau, LV1_TAG);
			  			
	    			niveau++;        
					ecrireElementXML(resultat, niveau, NOM_TAG, eleveCourant.getPremiereLV1().getLangue());

	    			niveau--;        
			  		ecrireTagFin(resultat, niveau, LV1_TAG);
			  		
			  		//les informations seconde LV1
			  		ecrireTagDebut(resultat, niveau, LV2_TAG);
			  			
	    			niveau++;        
					ecrireElementXML(resultat, niveau, NOM_TAG, eleveCourant.getSecondeLV1().getLangue());

	    			niveau--;        
			  		ecrireTagFin(resultat, niveau, LV2_TAG);
			  		
			  		//les informations UAI precedent
		       		ecrireTagDebut(resultat, niveau, UAI_PRECEDENT_TAG);
			  			
	    			niveau++;        
				    // The previous school is written in full even when it is a default one; import
				    // decides whether to store it.
				    ecrireElementXML(resultat, niveau, ETABLISSEMENT_TAG, eleveCourant.getUAIPrecedant().getEtablissement());
			        ecrireElementXML(resultat, niveau, ACADEMIE_TAG, eleveCourant.getUAIPrecedant().getAcademie().getNom());
			        ecrireElementXML(resultat, niveau, DEPARTEMENT_TAG, eleveCourant.getUAIPrecedant().getDepartement().getNom()); 
			        ecrireElementXML(resultat, niveau, EFFECTIF_TAG, eleveCourant.getUAIPrecedant().getEffectif());
			        ecrireElementXML(resultat, niveau, TYPE_TAG, eleveCourant.getUAIPrecedant().getType().getCode());
			        ecrireElementXML(resultat, niveau, BRE_TAG, eleveCourant.getUAIPrecedant().getBRE());
			        ecrireElementXML(resultat, niveau, REGION_EUROPEENNE_TAG, eleveCourant.getUAIPrecedant().getRegionEurope().getNom());
			        ecrireElementXML(resultat, niveau, VILLE_TAG, eleveCourant.getUAIPrecedant().getVille());
			        ecrireElementXML(resultat, niveau, PERE_TAG, eleveCourant.getUAIPrecedant().getPere());
			        ecrireElementXML(resultat, niveau, CODE_TAG, eleveCourant.getUAIPrecedant().getCodeUAI());
			        
			    	niveau--;        
					ecrireTagFin(resultat, niveau, UAI_PRECEDENT_TAG);
					
					//l'information pcs
					ecrireTagDebut(resultat, niveau, PCS_TAG);
				    
			    	niveau++;        
					ecrireElementXML(resultat, niveau, CODE_TAG, eleveCourant.getPCS().getCode());
					
			        niveau--;        
					ecrireTagFin(resultat, niveau, PCS_TAG);
					
					//l'information classe
					ecrireTagDebut(resultat, niveau, CLASSE_TAG);
			    
			    	niveau++;        
					// The nested class writes type before nom so the type is set before import
					// stores the class. The type text is TypeClasse.toString(), which import
					// stores as the libelle.
					ecrireElementXML(resultat, niveau, TYPE_TAG, eleveCourant.getClasse().getTypeClasse().toString());
					ecrireElementXML(resultat, niveau, NOM_TAG, eleveCourant.getClasse().getNom());
			        niveau--;        
					ecrireTagFin(resultat, niveau, CLASSE_TAG);
					
					niveau--;        
					ecrireTagFin(resultat, niveau, ELEVE_TAG);
				}
				niveau--;        
		    	ecrireTagFin(resultat, niveau, CLASSE_TAG);
			}
		}
		
		niveau--;        
		ecrireTagFin(resultat, niveau, START_TAG);
		
		// The Writer is flushed but left open; the caller still owns and closes it.
		resultat.flush();
   	  }


	  /**
	   * Returns the handler's mException field.
	   */
	  public InvalidFormatException getException()
	  {
	    return mException;
	  }
}
