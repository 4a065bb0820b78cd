/*
 * Reads text files separated by semicolons, hashes or pipes and turns each line into an Eleve or
 * UAI object for import. decoderFichier picks one of five readers from the typeSource code and
 * closes the FileReader afterwards, whether the reader returns or throws. Each reader tokenizes a
 * line with the separators kept as tokens, counts separators to know which field a value belongs
 * to, and fills either a new object or one it has looked up. The pupil readers take the
 * establishment from Contexte.getUAI(), and the CE2_6E reader first asks the user for a target
 * class through dialogs backed by Persistance queries. Bad input raises InvalidFormatException
 * with one of the EX_ messages; the other FormatFichier methods return empty arrays, hand back the
 * stream unchanged or do nothing.
 */
package fr.pelterix.jade.importe;

import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.LangueVivante;
import fr.pelterix.jade.metier.administration.PCS;
import fr.pelterix.jade.metier.administration.Sexe;
import fr.pelterix.jade.metier.administration.TypeClasse;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.Util;
import fr.pelterix.persistance.principe.DescripteurObjet;
import fr.pelterix.persistance.principe.Persistance;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.xml.sax.InputSource;

public class FormatFichierASCII implements FormatFichier
{

	
	/**
	 * Separators are given to StringTokenizer with returnDelims true, so each separator arrives as
	 * its own token and moves the field index on by one. Two adjacent separators therefore skip a
	 * field without producing an empty value token.
	 */
	private static final String UN_POINT_VIRGULE = ";";
	private static final String UN_DIESE = "#";
	private static final String UN_PIPE = "|";
	
	/**
	 * Field positions in a LYCEE line, counted by the number of '#' or ';' tokens seen so far on
	 * the line; either separator moves the position on by one.
	 */
	private static final int LYCEE_NOM_DIVISION = 0;     
	private static final int LYCEE_TYPE_SECONDE = 1;     
	private static final int LYCEE_NOM = 2;              
	private static final int LYCEE_PRENOM = 3;           
	private static final int LYCEE_DATE_NAISSANCE = 4;   
	private static final int LYCEE_SEXE = 5;             
	private static final int LYCEE_REDOUBLANT = 6;       
	private static final int LYCEE_LV1 = 7;              
	private static final int LYCEE_CODE_UAI_ACTUEL = 8;
	private static final int LYCEE_CODE_UAI_PRECEDENT = 9;
	private static final int LYCEE_NATIONALITE = 10;
	private static final int LYCEE_CODE_PCS  = 11;       
        
	/**
	 * Number of ';' separators a CE2_6E line must contain. The field index starts at CE2_6E_NOM
	 * (0), so five separators end on index 5 and a valid line has exactly six fields, the last
	 * being CE2_6E_CODE_UAI_ACTUEL.
	 */
	private static final int NB_CHAMPS_ELEVES = 5;

    /**
     * Field positions of the CE2_6E format; they are declared out of order but cover 0 to 5 with
     * no gap: name, first name, birth date, sex, PCS code and UAI code.
     */
    private static final int CE2_6E_NOM = 0;
    private static final int CE2_6E_PRENOM = 1;
    private static final int CE2_6E_CODE_UAI_ACTUEL = 5;
    private static final int CE2_6E_CODE_PCS = 4;
    private static final int CE2_6E_SEXE = 3;
    private static final int CE2_6E_DATE_NAISSANCE = 2;
    
	/**
	 * Field positions in a pipe-separated UAI line, shared by recupererRNEFils and recupererRNE;
	 * positions beyond UAI_REGION_EUROPEENNE fall to the default case and are ignored.
	 */
	private static final int UAI_DEPARTEMENT = 0;
	private static final int UAI_TYPE = 1;
	private static final int UAI_CODE = 2;
	private static final int UAI_ETABLISSEMENT = 3;
	private static final int UAI_VILLE = 4;
	private static final int UAI_BRE = 5;
	private static final int UAI_ACADEMIE = 6;
	private static final int UAI_REGION_EUROPEENNE = 7;

	/**
	 * Public messages carried by the InvalidFormatException that the readers and the class-choice
	 * step throw.
	 */
	public static final String EX_CLASSE_NON_SELECTIONNEE = "Classe non sélectionnée. Import impossible.";

	public static final String EX_CLASSE_INVALIDE = "Classe récupérée non valide. Import impossible."; 

	public static final String EX_FORMAT_FICHIER_INVALIDE = "Format fichier non valide. Import impossible."; 

	public static final String EX_AUCUNE_CLASSE_POUR_CET_UAI = "Aucune classe trouvée pour l'établissement sélectionné.";

	private static final String FORMAT_DATE = "dd/MM/yyyy";

	/**
	 * A single static formatter shared by every call of recupererEleveLycee, used only for dates
	 * of length DD_MM_YYYY_AVEC_SLASH.
	 */
	private static final SimpleDateFormat FORMATEUR_DATE = new SimpleDateFormat(FORMAT_DATE,Locale.getDefault());

	/**
	 * String lengths that pick the date branch in recupererEleveLycee: "dd/MM/yy" has 8 characters
	 * and "dd/MM/yyyy" has 10.
	 */
	private static final int DD_MM_YY_AVEC_SLASH = 8;

	private static final int DD_MM_YYYY_AVEC_SLASH = 10;

	/**
	 * Type code stored on each UAIOrigine built for a pupil's previous establishment, and the only
	 * type kept by recupererRNEFils; recupererLiensRNE writes the same value as a literal 0.
	 */
	private static final int TYPE_UAI_FILS = 0;

	/**
	 * Value placed in the template class name, and in the UAI code when there is no context UAI,
	 * before the template is handed to Persistance.construireWhere.
	 */
	protected static final String NE_PAS_UTILISER = "nePasUtiliser";
	/**
	 * Persisted attribute names used to build the text criterion in possederEleves.
	 */
	protected static final String ATTRIBUT_NOM_CLASSE = "mClasse_mNom";
	protected static final String ATTRIBUT_CLE_UAI = "mClasse_mUAI_mCleUAI";
	/**
	 * Messages for the pupil readers. SEXE_NON_VALIDE is shown at most once per file, after every
	 * line has been read, and does not stop the import.
	 */
	private static final String DATE_INVALIDE = "Les dates doivent être au format jj/mm/aaaa";
	private static final String NOMBRE_DE_CHAMPS_INCORRECT = "Le nombre de champs n'est pas valide";
	private static final String CHAMP_OBLIGATOIRE = "Le nom, le prénom et la date de naissance doivent être renseignés";
	private static final String SEXE_NON_VALIDE = "Le libellé du champ \"sexe\" est incorrect pour au moins un élève (valeurs autorisées : F ou M).\n" +
                                                     "Vérifiez le contenu du fichier.";
    private static final String SEXE_NON_VALIDE_TITRE = "Avertissement";
	
	/**
	 * Routes typeSource 9 to the LYCEE pupil reader and 8 to the CE2_6E reader. It routes 14 to
	 * recupererRNEFils with uai cast to a Vector of UAI, and 10 and 11 to recupererRNE and
	 * recupererLiensRNE with uai cast to a UAI. Any other code reads nothing and returns null. The
	 * finally block closes the FileReader once the reader returns or throws, so the caller cannot
	 * read from it again.
	 */
	public Object[] decoderFichier(Object uai, FileReader fichier, int typeSource)
		throws
			IOException,
			Exception,
			InvalidFormatException
	{
		try
		{
		switch (typeSource)
		{
			case 9 :
			{
				BufferedReader lectureFichier =new BufferedReader(fichier);
				return this.recupererEleveLycee(lectureFichier);
			}
			case 8 :
			{
				BufferedReader lectureFichier =new BufferedReader(fichier);
				return this.recupererEleveCE2_6E(lectureFichier);
			}
			case 14 :
			{
				BufferedReader lectureFichier =new BufferedReader(fichier);
				// If uai is not a Vector, the ClassCastException leaves decoderFichier unchanged,
				// because this try has no catch, only the closing finally.
				Vector uais = (Vector)uai;
				return this.recupererRNEFils(lectureFichier,uais);
			}
			case 10 :
			{
				BufferedReader lectureFichier =new BufferedReader(fichier);
				return this.recupererRNE(lectureFichier,(UAI)uai);
			}
			case 11 :
			{
				BufferedReader lectureFichier =new BufferedReader(fichier);
				return this.recupererLiensRNE(lectureFichier,(UAI)uai);
			}
				
		}
		}
		finally
		{
			fichier.close();
		}
		// Reached only when typeSource matches no case, since every case returns from inside the
		// try.
		return null;
	}
	
    /**
     * Asks for the target class first, then reads lines while the reader reports ready and builds
     * one Eleve per non-empty line, returned in file order. Each pupil gets the chosen class name,
     * with the context UAI as both class UAI and current UAI. Returns null when the user cancels
     * the class choice, and a single bad line aborts the whole file with InvalidFormatException.
     */
    public Object[] recupererEleveCE2_6E(BufferedReader donnees)
			throws
				InvalidFormatException
    {
    	Vector liste = new Vector();
        Eleve eleve;
        // Set when any line has a sex other than the two Sexe symbols; it is checked once, after
        // the loop.
        boolean sexeNonValide = false;

        UAI uai = Contexte.getUAI();
        try
        {
        	// May throw EX_AUCUNE_CLASSE_POUR_CET_UAI, which the first catch below passes on as it
        	// is.
        	String nomClasse = this.definirNomClasse();
        	if (nomClasse == null)
        	{
        		return null;
        	}
            StringTokenizer token;
            while(donnees.ready())
            {
                // debutChamp stays true while the current field has received no value, so a ';'
                // arriving while it is still true means the field was empty.
                boolean debutChamp = true;
                boolean depassementChamps = false;
                token = new StringTokenizer(donnees.readLine(),UN_POINT_VIRGULE,true);
                // An empty line gives no tokens and is skipped without creating a pupil.
                if ( token.countTokens() < 1 )
                {
                	continue;
                }
                eleve = new Eleve();

                // The class object comes from the new Eleve itself and is filled in place rather
                // than replaced.
                Classe classe = eleve.getClasse();
            	classe.setNom(nomClasse);
                classe.setUAI(uai);
            	eleve.setUAIActuel(uai);
                
                int champ = 0;
                while (token.hasMoreTokens())
                {
                	String element = token.nextToken();
                	Traceur.getInstance().debugger("token: "+element, this, "FDy");

                	if (element.equals(UN_POINT_VIRGULE))
                	{
                		// Empty-field check: only the name, first name and birth date fields are
                		// mandatory, and an empty sex, PCS or UAI field just moves the index on.
                		// Example: "N;;05/03/2009;M;0;X" meets a ';' at index 1 with debutChamp
                		// still true and throws CHAMP_OBLIGATOIRE. An empty last field is never
                		// caught here, because no ';' follows it.
                		if (debutChamp)
                		{
                			switch (champ)
                			{
								case CE2_6E_NOM :
								case CE2_6E_PRENOM :
								case CE2_6E_DATE_NAISSANCE :
			                		throw new InvalidFormatException(CHAMP_OBLIGATOIRE);
                			}
                		}
                		// Only ';' tokens move the field index on, and each one resets debutChamp
                		// for the next field.
                		champ++;
                		debutChamp = true;
                	}
                	else
                	{
	                    switch (champ)
	                    {
	                    	case CE2_6E_NOM :
	                           	// A value made only of spaces counts as empty; any other value is
	                           	// stored without trimming.
	                           	if (element.trim().equals(""))
	                    		{
	            					throw new InvalidFormatException(CHAMP_OBLIGATOIRE);
	                    		}
	                        	eleve.setNom(element);
	                        	Traceur.getInstance().debugger("nom eleve: "+eleve.getNom(), this, "IE");
	                        	debutChamp = false;
	                        	break;
	                    	case CE2_6E_PRENOM :
	                           	if (element.trim().equals(""))
	                    		{
	            					throw new InvalidFormatException(CHAMP_OBLIGATOIRE);
	                    		}
	                        	eleve.setPrenom(element);
	                        	Traceur.getInstance().debugger("prenom eleve: "+eleve.getPrenom(), this, "IE");
	                        	debutChamp = false;
	                        	break;
	                    	case CE2_6E_DATE_NAISSANCE :
	                         	if (element.trim().equals(""))
	                    		{
	            					throw new InvalidFormatException(CHAMP_OBLIGATOIRE);
	                    		}
	                         	// Util.convertirEnDate returns null for a date it could not read,
	                         	// and that stops the whole file with DATE_INVALIDE.
	                         	Date date = Util.convertirEnDate(element);
	                    		if (date == null)
	                    		{
	                    			throw new InvalidFormatException(DATE_INVALIDE);
	                    		}
	                         	eleve.setDateNaissance(date);
	                        	debutChamp = false;
	                        	break;
	                    	case CE2_6E_SEXE :
	                         	Sexe sexe = new Sexe();
	                        	sexe.setSymbole(element);
	                        	eleve.setSexe(sexe);
	                        	debutChamp = false;
		                        // An unknown sex is still stored on the pupil; it only raises the
		                        // warning shown after the loop.
		                        if (!(sexe.getSymbole().equals(Sexe.SEXE_MASCULIN) ||
		                        	  sexe.getSymbole().equals(Sexe.SEXE_FEMININ)))
		                        {
		                        	sexeNonValide = true;
		                        }
	                        	break;
	                    	case CE2_6E_CODE_PCS :
	                           	// A PCS code of "0" leaves the pupil without a PCS, so only other
	                           	// codes create one. The comparison uses the trimmed value, but the
	                           	// stored code keeps its spaces.
	                           	if (! element.trim().equals("0"))
	                        	{
	                            	PCS pcs = new PCS();
	                            	pcs.setCode(element);
	  	                          	eleve.setPCS(pcs);
	                        	}
	                        	debutChamp = false;
	                        	break;
	                    	case CE2_6E_CODE_UAI_ACTUEL :
	                          	// The sixth field is stored as the pupil's previous establishment,
	                          	// a UAIOrigine of type TYPE_UAI_FILS, while the current UAI stays
	                          	// the context UAI set above.
	                          	UAIOrigine uaiOrigine = new UAIOrigine();
	                          	uaiOrigine.setCodeUAI(element);
	                          	uaiOrigine.getType().setCode(TYPE_UAI_FILS);
    		                  	eleve.setUAIPrecedant(uaiOrigine);
	                        	Traceur.getInstance().debugger("codeUai eleve: "+eleve.getUAIActuel().getCodeUAI(), this, "IE");
	                        	Traceur.getInstance().debugger("typeUai eleve: "+eleve.getUAIActuel().getType().getCode(), this, "IE");
	                        	debutChamp = false;
	                        	break;
	                        // Text after a sixth ';' lands here and marks the line as too long.
	                        default :
	                        	depassementChamps = true;
	                        	break;
	                    	}
                    	}
                	}
                // Line length check: five ';' tokens bring champ to NB_CHAMPS_ELEVES. Four ';'
                // leave champ at 4 and six leave it at 6, and both throw
                // NOMBRE_DE_CHAMPS_INCORRECT.
                if ((depassementChamps) || (champ != NB_CHAMPS_ELEVES))
                {
                	throw new InvalidFormatException(NOMBRE_DE_CHAMPS_INCORRECT);
                }
                liste.addElement(eleve);
	
                Traceur.getInstance().debugger("nom eleve: "+eleve.getNom(), this, "LLY");
                Traceur.getInstance().debugger("prenom eleve: "+eleve.getPrenom(), this, "LLY");
                Traceur.getInstance().debugger("codeUai eleve: "+eleve.getUAIActuel().getCodeUAI(), this, "LLY");
                Traceur.getInstance().debugger("typeUai eleve: "+eleve.getUAIActuel().getType().getCode(), this, "LLY");
                Traceur.getInstance().debugger("codePcs eleve: "+eleve.getPCS().getCode(), this, "LLY");
                Traceur.getInstance().debugger("sexe eleve: "+eleve.getSexe().getSymbole(), this, "LLY");
                Traceur.getInstance().debugger("nais eleve: "+eleve.getDateNaissance(), this, "LLY");
            }
        	// The warning is shown once for the whole file, and pupils with an unknown sex are
        	// still returned.
        	if (sexeNonValide)
        	{
        		JOptionPane.showMessageDialog(null,
											  SEXE_NON_VALIDE,
											  SEXE_NON_VALIDE_TITRE,
											  JOptionPane.WARNING_MESSAGE);
        	}
        }
        catch(InvalidFormatException e)
        {
        	// Format errors found above are passed on unchanged, so the caller sees the specific
        	// message.
        	throw e;
        }
		catch (NullPointerException e)
		{ }
        catch(IOException ex)
        {
            // Read errors and any other unexpected exception become the generic
            // EX_FORMAT_FICHIER_INVALIDE.
            throw new InvalidFormatException(EX_FORMAT_FICHIER_INVALIDE);
        }
        catch(Exception ex)
        {
        	throw new InvalidFormatException(EX_FORMAT_FICHIER_INVALIDE);
        }
        // After a NullPointerException, which is caught without any message, control reaches here
        // and the pupils collected before it are returned.
        Object[] result = new Object[liste.size()];
        liste.copyInto(result);
        return result;        
    }

    /**
     * Reads one pupil per non-empty line, with '#' and ';' both acting as field separators, and
     * returns the pupils in file order. No field is mandatory and the number of fields is not
     * checked. A missing field leaves the matching Eleve property as the Eleve constructor set it,
     * and fields past LYCEE_CODE_PCS are ignored. Each line gets its own new Classe, named from
     * the division field.
     */
    public Object[] recupererEleveLycee(BufferedReader donnees)
			throws
				InvalidFormatException
    {
    	Vector liste = new Vector();
        Eleve eleve;
        Classe classe;
        boolean sexeNonValide = false;
        
        UAI uai = Contexte.getUAI();
        try
        {
            StringTokenizer token;
            while(donnees.ready())
            {
	                
                // Both separators are in one delimiter string, so "2A#GT;..." moves the position
                // on after the division exactly as a ';' would.
                token = new StringTokenizer(donnees.readLine(),UN_DIESE + UN_POINT_VIRGULE,true);
                if ( token.countTokens() < 1 )
                {
                	continue;
                }
                eleve = new Eleve();
                classe = new Classe();
                
                int attributPosition = LYCEE_NOM_DIVISION;
                while (token.hasMoreTokens())
                {
                	String element = token.nextToken();
                	Traceur.getInstance().debugger("token: "+element, this, "LLY");
                	Traceur.getInstance().debugger("attributPosition: "+attributPosition, this, "LLY");

                	if (element.equals(UN_POINT_VIRGULE))
                	{
                		attributPosition++;
                    	Traceur.getInstance().debugger("attributPosition: "+attributPosition, this, "LLY");
                	}
                	else
                	if (element.equals(UN_DIESE))
                	{
                		attributPosition++;
                    	Traceur.getInstance().debugger("attributPosition: "+attributPosition, this, "LLY");
                	}
                	else
                	{
	                    switch (attributPosition)
	                    {
	                        case LYCEE_NOM_DIVISION :               
	                        	if (element == null)
	                        	{
	                        		throw new InvalidFormatException(EX_CLASSE_INVALIDE);
	                        	}
	                        	classe.setNom(element);
	                        	// The division's class belongs to the context UAI. If the division
	                        	// field is empty, the class gets neither a name nor a UAI from
	                        	// this line.
	                        	classe.setUAI(uai);
	                        	break;
	                        case LYCEE_TYPE_SECONDE :             
	                        	TypeClasse typeClasse = new TypeClasse();
	                        	typeClasse.setLibelle(element); 
	                        	classe.setTypeClasse(typeClasse); 
	                        	break;
	                        case LYCEE_NOM :  
	                        	eleve.setNom(element);
	                        	Traceur.getInstance().debugger("nom eleve: "+eleve.getNom(), this, "IE");
	                        	break;
	                        case LYCEE_PRENOM :               
	                        	eleve.setPrenom(element);
	                        	Traceur.getInstance().debugger("prenom eleve: "+eleve.getPrenom(), this, "IE");
	                        	break;
	                        // Only 8 and 10 character dates are read, and any other length leaves
	                        // the date unset. An 8 character date is rearranged before being given
	                        // to Date(String). For example, "05/03/09" becomes "03/" + "05/" +
	                        // "09" = "03/05/09". A 10 character date is parsed as dd/MM/yyyy, and
	                        // a parse failure ends as EX_FORMAT_FICHIER_INVALIDE.
	                        case LYCEE_DATE_NAISSANCE : 
								String dateNaiss = new String();
		                        switch (element.length())
								{
									case DD_MM_YY_AVEC_SLASH :
										dateNaiss = dateNaiss + element.substring(3,6);
										dateNaiss = dateNaiss + element.substring(0,3);
										dateNaiss = dateNaiss + element.substring(6);
	  	                            	eleve.setDateNaissance(new Date(dateNaiss));
	  	                            	Traceur.getInstance().debugger("nais eleve: "+eleve.getDateNaissance(), this, "IE");
										break;
									case DD_MM_YYYY_AVEC_SLASH :
	  	                            	eleve.setDateNaissance(FORMATEUR_DATE.parse(element));
	  	                            	Traceur.getInstance().debugger("nais eleve: "+eleve.getDateNaissance(), this, "IE");
										break;
								}
	                        	break;
	                        case LYCEE_SEXE :
	                        	Sexe sexe = new Sexe();
	                        	sexe.setSymbole(element);
	                        	eleve.setSexe(sexe);
		                        if (!(sexe.getSymbole().equals(Sexe.SEXE_MASCULIN) ||
			                        	  sexe.getSymbole().equals(Sexe.SEXE_FEMININ)))
			                    {
			                        sexeNonValide = true;
			                    }
	                        	Traceur.getInstance().debugger("sexe eleve: "+eleve.getSexe().getSymbole(), this, "IE");
	                        	break;
	                        case LYCEE_REDOUBLANT :                
								boolean val = false;
								// Only the exact value "O" marks a repeater; any other text, lower
								// case "o" included, gives false. An empty field sets nothing and
								// leaves the Eleve default.
								if (element.equals("O"))
								{
									val = true;
								}
	                        	eleve.setRedoublant(val);
	                        	Traceur.getInstance().debugger("redoublant eleve: "+eleve.getRedoublant(), this, "IE");
	                        	break;
	                        case LYCEE_LV1 :
	                        	LangueVivante lv1 = new LangueVivante();
	                        	lv1.setLangue(element);
	  	                        eleve.setPremiereLV1(lv1);
	                        	Traceur.getInstance().debugger("LV1 eleve: "+eleve.getPremiereLV1().getLangue(), this, "IE");
	                        	break;
	                        // The field's text is not used: a non-empty field sets the context UAI
	                        // as the pupil's current UAI, and an empty one sets nothing.
	                        case LYCEE_CODE_UAI_ACTUEL :
	                        	eleve.setUAIActuel(uai);
	                        	Traceur.getInstance().debugger("codeUai eleve: "+eleve.getUAIActuel().getCodeUAI(), this, "IE");
	                        	Traceur.getInstance().debugger("typeUai eleve: "+eleve.getUAIActuel().getType().getCode(), this, "IE");
	                        	break;
	                        case LYCEE_CODE_UAI_PRECEDENT :
	                          	UAIOrigine uaiOrigine = new UAIOrigine();
	                          	uaiOrigine.setCodeUAI(element);
	                          	uaiOrigine.getType().setCode(TYPE_UAI_FILS);
    		                  	eleve.setUAIPrecedant(uaiOrigine);
	                        	Traceur.getInstance().debugger("codeUaiPrecedent eleve: "+eleve.getUAIPrecedant().getCodeUAI(), this, "IE");
	                        	Traceur.getInstance().debugger("typeUai eleve: "+eleve.getUAIPrecedant().getType().getCode(), this, "IE");
	                        	break;
	                    	// The nationality field is read past but not stored.
	                    	case LYCEE_NATIONALITE :
	                        	Traceur.getInstance().debugger("nat eleve: "+"", this, "LLY");
	                        	break;
	                    	// Unlike in the CE2_6E reader, a PCS code of "0" is stored here as it
	                    	// stands.
	                    	case LYCEE_CODE_PCS :
	                            	PCS pcs = new PCS();
	                            	pcs.setCode(element);
	  	                          	eleve.setPCS(pcs);
	                        	Traceur.getInstance().debugger("codePcs eleve: "+eleve.getPCS().getCode(), this, "IE");
	                        	break;
	                        
	                    }
                	}
                }
                // The Classe filled during the line is attached to the pupil only here, once per
                // line.
                eleve.setClasse(classe);
                liste.addElement(eleve);
 
                Traceur.getInstance().debugger("nom eleve: "+eleve.getNom(), this, "IE");
                Traceur.getInstance().debugger("prenom eleve: "+eleve.getPrenom(), this, "IE");
                Traceur.getInstance().debugger("codeUai eleve: "+eleve.getUAIActuel().getCodeUAI(), this, "IE");
                Traceur.getInstance().debugger("typeUai eleve: "+eleve.getUAIActuel().getType().getCode(), this, "IE");
                Traceur.getInstance().debugger("codePcs eleve: "+eleve.getPCS().getCode(), this, "IE");
                Traceur.getInstance().debugger("sexe eleve: "+eleve.getSexe().getSymbole(), this, "IE");
                Traceur.getInstance().debugger("nais eleve: "+eleve.getDateNaissance(), this, "IE");
                Traceur.getInstance().debugger("classe eleve: "+eleve.getClasse().getNom(), this, "IE");
                Traceur.getInstance().debugger("Type classe eleve: "+eleve.getClasse().getTypeClasse(), this, "IE");
                Traceur.getInstance().debugger("redoublant eleve: "+eleve.getRedoublant(), this, "IE");
                Traceur.getInstance().debugger("seconde LV1 eleve: "+eleve.getSecondeLV1().getLangue(), this, "IE");
                Traceur.getInstance().debugger("uai precedent eleve: "+eleve.getUAIPrecedant().getCodeUAI(), this, "IE");
                Traceur.getInstance().debugger("typeUai eleve: "+eleve.getUAIPrecedant().getType().getCode(), this, "IE");
                Traceur.getInstance().debugger("nationalite eleve: " , this, "LLY");
  
            }
            if (sexeNonValide)
            {
            	JOptionPane.showMessageDialog(null,
            								  SEXE_NON_VALIDE,
            								  SEXE_NON_VALIDE_TITRE,
            								  JOptionPane.WARNING_MESSAGE);
            }
        }
        catch(InvalidFormatException e)
        {
            // Any InvalidFormatException raised in the line loop is replaced by
            // EX_CLASSE_INVALIDE, whatever its original message.
            throw new InvalidFormatException(EX_CLASSE_INVALIDE);
        }
		catch (NullPointerException e)
		{
		}
        catch(IOException ex)
        {
            // Read errors, date parse failures and other exceptions become
            // EX_FORMAT_FICHIER_INVALIDE.
            throw new InvalidFormatException(EX_FORMAT_FICHIER_INVALIDE);
        }
        catch(Exception ex)
        {
        	throw new InvalidFormatException(EX_FORMAT_FICHIER_INVALIDE);
        }
        // After a NullPointerException, caught silently above, the pupils read before it are
        // returned.
        Object[] result = new Object[liste.size()];
        liste.copyInto(result);
        return result;        
    }
    
    /**
     * Keeps only the lines whose type is TYPE_UAI_FILS and whose code is one of the searched UAIs.
     * It copies each such line's fields into the caller-supplied UAI objects and returns them in
     * file order. The first line is skipped as a header, and searched UAIs absent from the file
     * are not returned.
     */
    public Object[] recupererRNEFils(BufferedReader donnees, Vector listeUaiRecherche)
			throws
				InvalidFormatException
    {
    	Vector liste = new Vector();
    	Hashtable uaisRecherches = new Hashtable();
        UAI uai;
        int nbUai = 0;
        int typeUai = -1;
        String departementUai = new String();

		// Indexes the searched UAIs by code so that each line is matched with one lookup.
		// Hashtable rejects a null code with NullPointerException, which is traced, and that UAI
		// is left out. When two UAIs share a code, the later one replaces the earlier.
		for (int i=0; i< listeUaiRecherche.size(); i++)
		{
			uai = (UAI)listeUaiRecherche.elementAt(i);
			try
			{
				uaisRecherches.put(uai.getCodeUAI(), uai);
			}
			catch (NullPointerException e)
			{
				Traceur.getInstance().debugger("NullPointerException dans la creation" +
												" de la Hashtable des uais recherches.", uaisRecherches, "LLY");
			}
		}
        boolean ignoreUai = false;
        
        try
        {
            StringTokenizer token;
            // The first line is read and discarded; an empty stream skips the loop below and
            // yields an empty array.
            if (donnees.ready())
            {
            	donnees.readLine();
            }
            while(donnees.ready())
            {
	                
                token = new StringTokenizer(donnees.readLine(),UN_PIPE,true);

                uai = new UAI();
                
                int attributPosition = UAI_DEPARTEMENT;
                ignoreUai = false;
                boolean uaiTrouvee = false;
                // Once a line is known to be skipped, its remaining tokens are not read.
                while (token.hasMoreTokens() && !ignoreUai)
                {
                	String element = token.nextToken();
                	Traceur.getInstance().debugger("token: "+element, this, "LLY");
                	Traceur.getInstance().debugger("attributPosition: "+attributPosition, this, "LLY");

                	if (element.equals(UN_PIPE))
                	{
                		attributPosition++;
                    	Traceur.getInstance().debugger("attributPosition: "+attributPosition, this, "LLY");
                	}
                	else
                	{
	                    switch (attributPosition)
	                    {
	                        // The department comes before the code, but the UAI to fill is known
	                        // only once the code is looked up. The name is therefore held in
	                        // departementUai until then and cleared after use.
	                        case UAI_DEPARTEMENT :
	                        	departementUai = element;
	                        	break;
	                        case UAI_TYPE :   
	                        	// A type that is not an integer throws NumberFormatException,
	                        	// which ends the whole file with EX_FORMAT_FICHIER_INVALIDE.
	                        	// typeUai lives outside the line loop and is reset to -1 only when
	                        	// a line is skipped, so a line with an empty type field reuses the
	                        	// value left by an earlier line.
	                        	typeUai = (new Integer(element)).intValue();    
	                        	if (typeUai != TYPE_UAI_FILS)
	                        	{
	                        		typeUai = -1;
	                        		ignoreUai = true;
	                        	}            
	                        	break;
			                case UAI_CODE :
			                   	// Matching is exact and case-sensitive. The found UAI replaces the
			                   	// blank one created for the line, and the later fields are written
			                   	// into it. Example: for "D|0|C1|E|V|12|A|R" with C1 searched, that
			                   	// object gets type 0, department D, name E, town V, BRE 12,
			                   	// academy A and region R. If C1 appears on two kept lines, the
			                   	// same object is filled twice and added twice.
			                   	if (uaisRecherches.containsKey(element))
			                   	{
			                   		uai = (UAI)uaisRecherches.get(element);
			                   		uaiTrouvee = true;
			                   		uai.setCodeUAI(element);
			                   		uai.getType().setCode(typeUai);
			                   		uai.getDepartement().setNom(departementUai);
									departementUai = new String();
		                        	Traceur.getInstance().debugger("code uai: "+uai.getCodeUAI(), this, "LLY");
		                        	Traceur.getInstance().debugger("type uai: "+uai.getType().getCode(), this, "LLY");
		                        	Traceur.getInstance().debugger("pere uai: "+uai.getPere(), this, "LLY");
		                        	Traceur.getInstance().debugger("departement uai: "+uai.getDepartement().getNom(), this, "LLY");
			                   	}
			                   	else
			                   	{
			                   		ignoreUai = true;
			                   	}
			                   	break;
			                // Positions past UAI_REGION_EUROPEENNE fall here. The default label
			                // sits before the later cases, but a switch picks cases by value, so
			                // its place does not matter.
			                default :
			                	break;

			                case UAI_ETABLISSEMENT :
	                        	uai.setEtablissement(element);
	                        	Traceur.getInstance().debugger("etablissement uai: "+uai.getEtablissement(), this, "LLY");
		                       	break;
			                case UAI_VILLE :
	                        	uai.setVille(element);
	                        	Traceur.getInstance().debugger("ville uai: "+uai.getVille(), this, "LLY");
		                       	break;
		                   	case UAI_BRE :
		                   		// BRE must be an integer; any other text ends the whole file with
		                   		// EX_FORMAT_FICHIER_INVALIDE.
		                   		uai.setBRE((new Integer(element)).intValue());
	                        	Traceur.getInstance().debugger("bre uai: "+uai.getBRE(), this, "LLY");
		                       	break;
		                   	case UAI_ACADEMIE :
		                   		uai.getAcademie().setNom(element);
	                        	Traceur.getInstance().debugger("academie uai: "+uai.getAcademie().getNom(), this, "LLY");
		                   		break;
		                   	case UAI_REGION_EUROPEENNE :
		                   		uai.getRegionEurope().setNom(element);
	                        	Traceur.getInstance().debugger("region europeenne uai: "+uai.getRegionEurope().getNom(), this, "LLY");
		                   		break;
	                    }
                	}
                }
                // A line without a code field never sets uaiTrouvee and is dropped like a
                // non-matching one.
                if (ignoreUai || !uaiTrouvee)
				{
                	continue;
				}
                nbUai++;
                liste.addElement(uai);

                Traceur.getInstance().debugger("code uai: "+uai.getCodeUAI(), this, "IE");
                Traceur.getInstance().debugger("type uai: "+uai.getType().getCode(), this, "LLY");
                Traceur.getInstance().debugger("academie uai: "+uai.getAcademie().getNom(), this, "LLY");
                Traceur.getInstance().debugger("departement uai: "+uai.getDepartement().getNom(), this, "IE");
                Traceur.getInstance().debugger("nom uai: "+uai.getEtablissement(), this, "LLY");
                Traceur.getInstance().debugger("region europeenne uai: "+uai.getRegionEurope().getNom(), this, "LLY");
                Traceur.getInstance().debugger("bre uai: "+uai.getBRE(), this, "LLY");
                Traceur.getInstance().debugger("ville uai: "+uai.getVille(), this, "LLY");
  
            }
        }
		catch (NullPointerException e)
		{
		}
        catch(IOException ex)
        {
            throw new InvalidFormatException(EX_FORMAT_FICHIER_INVALIDE);
        }
        catch(Exception ex)
        {
        	throw new InvalidFormatException(EX_FORMAT_FICHIER_INVALIDE);
        }
        // A NullPointerException during reading is caught silently, and the UAIs matched so far
        // are returned.
        Object[] result = new Object[liste.size()];
        liste.copyInto(result);
        return result;        
    }
    
    /**
     * After the header line, returns a new UAI for each line whose type equals the given UAI's
     * type and whose code equals its code, ignoring case. Each one takes the given UAI's father
     * value and the line's remaining fields. The given UAI is only read, never changed, and
     * several matching lines give several UAIs.
     */
    public Object[] recupererRNE(BufferedReader donnees, UAI uaiPere)
			throws
				InvalidFormatException
    {
    	Vector liste = new Vector();
        UAI uai;
        int nbUai = 0;
        
        // If uaiPere is null these calls throw NullPointerException outside the try, so it reaches
        // the caller instead of being swallowed below.
        String uaiCodePere = uaiPere.getCodeUAI();
        int typeUaiPere = uaiPere.getType().getCode();
        String uaiPerePere = uaiPere.getPere();

        boolean ignoreUai = false;
        
        try
        {
            StringTokenizer token;
            if (donnees.ready())
            {
            	donnees.readLine();
            }
            while(donnees.ready())
            {
                
                token = new StringTokenizer(donnees.readLine(),UN_PIPE,true);

                uai = new UAI();
                
                int attributPosition = UAI_DEPARTEMENT;
                ignoreUai = false;
                boolean uaiTrouvee = false;
                while (token.hasMoreTokens() && !ignoreUai)
                {
                	String element = token.nextToken();
                	Traceur.getInstance().debugger("token: "+element, this, "LLY");
                	Traceur.getInstance().debugger("attributPosition: "+attributPosition, this, "LLY");

                	if (element.equals(UN_PIPE))
                	{
                		attributPosition++;
                    	Traceur.getInstance().debugger("attributPosition: "+attributPosition, this, "LLY");
                	}
                	else
                	{
	                    switch (attributPosition)
	                    {
	                        // The line's UAI is created up front and never swapped, so the
	                        // department is written straight into it, unlike in recupererRNEFils.
	                        case UAI_DEPARTEMENT :              
	                        	uai.getDepartement().setNom(element);
	                        	Traceur.getInstance().debugger("departement uai: "+uai.getDepartement().getNom(), this, "LLY");
	                        	break;
	                        case UAI_TYPE :    
		                        {         
		                            // A non-integer type ends the whole file with
		                            // EX_FORMAT_FICHIER_INVALIDE, while a different integer type
		                            // skips only this line.
		                            Integer typeUai = new Integer(element);  
		                            if (typeUai.intValue() == typeUaiPere)
		                            {
		                                uai.getType().setCode(typeUai); 
			                        	Traceur.getInstance().debugger("type uai: "+uai.getType().getCode(), this, "LLY");
		                            }
		                            else
		                            {
		                            	ignoreUai = true;
		                            }
		                        }
	                        	break;
			                case UAI_CODE :
			                   	// Case-insensitive match: a file code "c1" matches a given code
			                   	// "C1", and the file's spelling is the one stored.
			                   	if (uaiCodePere.toUpperCase().equals(element.toUpperCase()))
			                   	{
			                   		uai.setPere(uaiPerePere);
			                   		uai.setCodeUAI(element);
			                   		uaiTrouvee = true;
			                   		Traceur.getInstance().debugger("code uai: "+uai.getCodeUAI(), this, "LLY");
			                   	}
			                   	else
			                   	{
			                   		ignoreUai = true;
			                   	}
			                   	break;
			                default :
			                	break;

			                case UAI_ETABLISSEMENT :
	                        	uai.setEtablissement(element);
	                        	Traceur.getInstance().debugger("etablissement uai: "+uai.getEtablissement(), this, "LLY");
		                       	break;
			                case UAI_VILLE :
	                        	uai.setVille(element);
	                        	Traceur.getInstance().debugger("ville uai: "+uai.getVille(), this, "LLY");
		                       	break;
		                   	case UAI_BRE :
		                   		// The same integer rule as in recupererRNEFils applies:
		                   		// non-numeric BRE text ends the whole file.
		                   		uai.setBRE((new Integer(element)).intValue());
	                        	Traceur.getInstance().debugger("bre uai: "+uai.getBRE(), this, "LLY");
		                       	break;
		                   	case UAI_ACADEMIE :
		                   		uai.getAcademie().setNom(element);
	                        	Traceur.getInstance().debugger("academie uai: "+uai.getAcademie().getNom(), this, "LLY");
		                   		break;
		                   	case UAI_REGION_EUROPEENNE :
		                   		uai.getRegionEurope().setNom(element);
	                        	Traceur.getInstance().debugger("region europeenne uai: "+uai.getRegionEurope().getNom(), this, "LLY");
		                   		break;
	                    }
                	}
                }
                // Lines with no code field are dropped as well, because only a match sets
                // uaiTrouvee.
                if (ignoreUai || !uaiTrouvee)
				{
                	continue;
				}
                nbUai++;
                liste.addElement(uai);

                Traceur.getInstance().debugger("code uai: "+uai.getCodeUAI(), this, "LLY");
                Traceur.getInstance().debugger("type uai: "+uai.getType().getCode(), this, "LLY");
                Traceur.getInstance().debugger("academie uai: "+uai.getAcademie().getNom(), this, "LLY");
                Traceur.getInstance().debugger("departement uai: "+uai.getDepartement().getNom(), this, "LLY");
                Traceur.getInstance().debugger("nom uai: "+uai.getEtablissement(), this, "LLY");
                Traceur.getInstance().debugger("region europeenne uai: "+uai.getRegionEurope().getNom(), this, "LLY");
                Traceur.getInstance().debugger("bre uai: "+uai.getBRE(), this, "LLY");
                Traceur.getInstance().debugger("ville uai: "+uai.getVille(), this, "LLY");
  
            }
        }
		catch (NullPointerException e)
		{
		}
        catch(IOException ex)
        {
            throw new InvalidFormatException(EX_FORMAT_FICHIER_INVALIDE);
        }
        catch(Exception ex)
        {
        	throw new InvalidFormatException(EX_FORMAT_FICHIER_INVALIDE);
        }
        // As in the other readers, a silently caught NullPointerException returns the UAIs matched
        // so far.
        Object[] result = new Object[liste.size()];
        liste.copyInto(result);
        return result;        
    }
    
    /**
     * After a header line, reads lines whose first three pipe-separated fields are the line's own
     * code, a type and a code compared with the given UAI's code. It returns one UAI per kept
     * line. A line is dropped when its type differs from the given UAI's type, or when its third
     * field differs case-sensitively from the given code. A line missing the type or the third
     * field is kept.
     */
    public Object[] recupererLiensRNE(BufferedReader donnees, UAI uaiPere)
			throws
				InvalidFormatException
    {
    	Vector liste = new Vector();
        UAI uai;
        int nbUai = 0;
        
        String uaiCodePere = uaiPere.getCodeUAI();
        int typeUaiPere = uaiPere.getType().getCode();

        boolean ignoreUai = false;
        
        try
        {
            StringTokenizer token;
            if (donnees.ready())
            {
            	donnees.readLine();
            }
            while(donnees.ready())
            {
                
                token = new StringTokenizer(donnees.readLine(),UN_PIPE,true);

                uai = new UAI();
                
                // Positions are literal indexes here: 0 is the line's own code, 1 the type and 2
                // the code checked against uaiCodePere.
                int attributPosition = 0;
                ignoreUai = false;
				while (token.hasMoreTokens())
				{
					if (ignoreUai)
					{
						break;
					}
					String element = token.nextToken();
					Traceur.getInstance().debugger("token: "+element, this, "LLY");
					Traceur.getInstance().debugger("attributPosition: "+attributPosition, this, "LLY");

					if (element.equals(UN_PIPE))
					{
						attributPosition++;
						Traceur.getInstance().debugger("attributPosition: "+attributPosition, this, "LLY");
					}
					else
					{
                    	// The first value after the third separator ends the line, so later fields
                    	// are never read.
                    	if (attributPosition > 2)
                    	{
                    		break;
                    	}
						switch (attributPosition)
						{
							case 0 :
								// Each kept UAI gets type 0, the same value as TYPE_UAI_FILS, and
								// the given UAI's code as father, whatever the line's type field
								// says.
								uai.setCodeUAI(element);
								uai.getType().setCode(0);
								uai.setPere(uaiCodePere);
								Traceur.getInstance().debugger("code uai: "+uai.getCodeUAI(), this, "LLY");
								Traceur.getInstance().debugger("type uai: "+uai.getType().getCode(), this, "LLY");
								Traceur.getInstance().debugger("pere uai: "+uai.getPere(), this, "LLY");
								break;
							case 1 :
								{
									// Non-integer type text ends the whole file with
									// EX_FORMAT_FICHIER_INVALIDE.
									Integer typeUai = new Integer(element);  
									if (typeUai.intValue() != typeUaiPere)
									{
										ignoreUai = true;
									}
								}
								break;
							case 2 :
								{
									if (!uaiCodePere.equals(element))
									{
										ignoreUai = true;
									}
								}
								break;
							default :
								break;

						}
					}
				}
				// Only a failed check drops a line, so a blank line, which gives no tokens, still
				// adds a UAI with no code.
				if (!ignoreUai)
				{
					nbUai++;
					liste.addElement(uai);

				}
            }
        }
		catch (NullPointerException e)
		{
		}
        catch(IOException ex)
        {
            throw new InvalidFormatException(EX_FORMAT_FICHIER_INVALIDE);
        }
        catch(Exception ex)
        {
        	throw new InvalidFormatException(EX_FORMAT_FICHIER_INVALIDE);
        }
        // After a silently caught NullPointerException, this count and the returned array hold
        // only the lines read before it.
        Traceur.getInstance().debugger("nb UAI fils: "+liste.size(), this, "IE");
        Object[] result = new Object[liste.size()];
        liste.copyInto(result);
        return result;        
    }
    
	/**
	 * Returns an empty array whatever its arguments, and the stream is neither read nor closed.
	 */
	public Object[] decoder(Object source, String entete, String code, DataInputStream fichierStream)
		throws IOException, Exception, InvalidFormatException
	{
		return new Object[0];
	}

	/**
	 * Returns an empty array for any array source; nothing is read from the stream.
	 */
	public Object[] decoder(Object[] source, String entete, String code, DataInputStream fichierStream)
		throws IOException, Exception, InvalidFormatException
	{
		return new Object[0];
	}

	/**
	 * Returns an empty array for any header, object or code; nothing is read from the stream.
	 */
	public Object[] decoder(String entete, Object objet, String code, DataInputStream fichierStream)
		throws IOException, Exception, InvalidFormatException
	{
		return new Object[0];
	}

	/**
	 * Returns an empty array; in this class only the FileReader overload of decoderFichier reads
	 * anything.
	 */
	public Object[] decoderFichier(Object source, DataInputStream fichierStream)
		throws IOException, Exception, InvalidFormatException
	{
		return new Object[0];
	}

	/**
	 * Writes nothing and returns the same stream it was given.
	 */
	public OutputStream encoder(Object source, OutputStream fichierStream)
	{
		return fichierStream;
	}

	/**
	 * Does nothing, and the stream is left untouched.
	 */
	public void recupererEnregistrement(
		String type,
		String enregistrement,
		DataInputStream fichierStream)
		throws IOException, InvalidFormatException
	{
	}

	/**
	 * Does nothing with the object or the stream.
	 */
	public void sauvegarderEnregistrement(Object objet, OutputStream fichierStream)
	{
	}

	/**
	 * Does nothing; no record is searched for.
	 */
	public void findEnregistrement(
		String type,
		String enregistrement,
		DataInputStream fichierStream)
		throws IOException, InvalidFormatException
	{
	}

	/**
	 * Returns an empty array whatever the typeSource; the InputSource is not read.
	 */
	public Object[] decoderFichier(Object source, InputSource fichier, int typeSource)
		throws IOException, Exception, InvalidFormatException
	{
		return new Object[0];
	}
	
	/**
	 * Writes nothing to the Writer, whatever typeCible is.
	 */
	public void encoder(Object objet, Writer fichierStream, int typeCible)
		throws IOException
	{
	}
 
	/**
	 * Lets the user pick the class that receives the imported pupils, among the classes of the
	 * context UAI, and returns its name. Returns null when the user cancels at either dialog.
	 * Throws EX_AUCUNE_CLASSE_POUR_CET_UAI when no class is found, which also happens when the
	 * class query failed and returned an empty Vector.
	 */
	private String definirNomClasse() throws InvalidFormatException
	{
		Vector classes = new Vector();

		classes = selectionnerClassesUaiContexte();	

		if (classes.size() == 0)
		{
			throw new InvalidFormatException(EX_AUCUNE_CLASSE_POUR_CET_UAI);
		}
		
		String[] nomsClasses = new String[classes.size()];
		for (int i=0; i < classes.size(); i++)
		{
			Classe classe = (Classe)classes.elementAt(i);
			nomsClasses[i] = classe.getNom();
		}
		

		// The first class is preselected, and closing or cancelling the dialog returns null.
		String nomClasse = (String)JOptionPane.showInputDialog(
                    Contexte.getFenetreApplication(),
                    "Quelle est la classe des élèves ?",
                    "Classe des élèves",
                    JOptionPane.PLAIN_MESSAGE,
                    null,
                    (Object[]) nomsClasses,
                    nomsClasses[0]);
		if (nomClasse == null)
		{
			return null;
		}

		// A class that already holds pupils needs confirmation before more pupils are imported
		// into it.
		int nbEleves = possederEleves(nomClasse);

		if (nbEleves > 0)
		{
	        Object[] options = {"Continuer", "Annuler"};
	        int voeu = JOptionPane.showOptionDialog(Contexte.getFenetreApplication(),
										"La classe sélectionnée contient"
										+" des élèves. Voulez-vous continuer ?",
										"Avertissement",
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.WARNING_MESSAGE,
										null,
										options,
										options[0]);
	        // Button indexes start at 0, so "Continuer" returns 0, which equals YES_OPTION.
	        // "Annuler" returns 1 and closing the dialog returns CLOSED_OPTION (-1), and both give
	        // null.
	        if (voeu == JOptionPane.YES_OPTION)
	        {
		        return nomClasse;
	        }
	        return null;
		}
		return nomClasse;
	}

	/**
	 * Counts stored Eleve objects whose class has the given name and belongs to the context UAI,
	 * through a text criterion passed to Persistance.compterObjets. Example: class 2A and UAI key
	 * K give mClasse_mNom = '2A' AND mClasse_mUAI_mCleUAI = 'K'.
	 */
	private int possederEleves(String nomClasse)
	{
		Eleve eleve = new Eleve();
        
        StringBuffer critereSelection = new StringBuffer(ATTRIBUT_NOM_CLASSE);
        critereSelection.append(" = '");              
        // quotes doubled so the class name stays a single SQL literal
        critereSelection.append(nomClasse.replace("'", "''"));              
        critereSelection.append("' AND ");
        critereSelection.append(ATTRIBUT_CLE_UAI);              
        critereSelection.append(" = '");              
        critereSelection.append(Contexte.getUAI().getCleUAI());              
        critereSelection.append("'");
        
        return Persistance.compterObjets(eleve, critereSelection.toString());
	}

	/**
	 * Queries the stored classes of the context UAI and returns them in result-set order, each
	 * named from the mNom column. The template Classe carries the name NE_PAS_UTILISER and the
	 * context UAI, or a new UAI with code NE_PAS_UTILISER when there is none.
	 * Persistance.construireWhere turns the template and the class descriptor's SELECT into a
	 * prepared statement. An SQLException is logged as a warning, and the classes read before it
	 * are returned, possibly none.
	 */
	private Vector selectionnerClassesUaiContexte()
	{
		Classe classe = new Classe();
		classe.setNom(NE_PAS_UTILISER);
        UAI uai = Contexte.getUAI();
        if (uai == null)
        {
        	uai = new UAI();
        	uai.setCodeUAI(NE_PAS_UTILISER);
	        classe.setUAI(uai);
        }
        else
        {
    		classe.setUAI(uai);
        }
		
        Vector resultat = new Vector();

		DescripteurObjet descripteur = Canonisation.DESCRIPTEUR_CLASSE;
		
		PreparedStatement requeteEx =
	    	Persistance.construireWhere(
				descripteur.getSELECT(),
				classe,
				descripteur.getAncienDescripteurObjet(),
				"");
		
	    try
	    {
	    	ResultSet	resultatRequeteEx = requeteEx.executeQuery();
            // The column index is looked up once, and for each row the name set by recupererObjet
            // is then overwritten from that column.
            int indexClasse_mNom = resultatRequeteEx.findColumn("mNom");
	   		while(resultatRequeteEx.next())
	    	{
	    		Classe nouvelleClasse = (Classe)descripteur.recupererObjet(resultatRequeteEx);
                    nouvelleClasse.setNom(resultatRequeteEx.getString(indexClasse_mNom));
                    resultat.addElement(nouvelleClasse);
	    	}
            return resultat;
	    }
	    catch (SQLException sqle)
	    {
	        Traceur.getInstance().enregistrerAvertissement(
	            new StringBuffer(" Message SQL: ")
	            .append(sqle.getMessage())
	            .append(" Erreur: ")
	            .append(sqle.getErrorCode())
	            .toString(),
	            classe);
	    }
	    finally
	    {
	        try
	        {
	            // closing the statement also closes its result set
	            requeteEx.close();
	        }
	        catch (SQLException e)
	        {
	        }
	    }
        // Reached only after an SQLException, since the try returns on success.
        return resultat;
	}

}
