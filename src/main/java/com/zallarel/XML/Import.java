/*
 * Imports an exported XML document, optionally packed in a zip, into the application database as
 * one Session transaction. Importer first extracts the .xml entry to a buffer file, then parses
 * that file several times with the same validating SAX reader. An ImportControle pass fills the
 * protocol lists, an ImportChecker pass gathers the UAI list for PORTEDOCUMENT and EVALUATION
 * files, and the final pass uses this class as handler. In that last pass startElement, characters
 * and endElement share the zone and cle fields to collect one record's child texts. endElement
 * then turns each finished record into an INSERT, or into an UPDATE when a unique index is
 * violated. setType and setVersion must be called before Importer, and any failure cancels the
 * transaction.
 */
package com.zallarel.XML;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

// Class Import
public class Import extends DefaultHandler
{
	// Attributs
	private static final String FICHIER_TAMPON_NOM_DEZIP = "Import-Export";

	/**
	 * Path of the file chosen for import; it is opened as a zip archive or parsed directly,
	 * depending on fichierZip.
	 */
	private String fichierNom = null;
	/**
	 * When true, Importer extracts the .xml entry before parsing; when false, the file itself is
	 * parsed.
	 */
	private boolean fichierZip = false;
	/**
	 * Path handed to every parse. It equals FICHIER_TAMPON_NOM_DEZIP after an extraction, and that
	 * equality is how the finally block of Importer recognises the extracted copy and deletes it.
	 */
	private String fichierTampon;
	/**
	 * Map from column name to text for the record being read. It is non-null only between the
	 * start of a captured element and its end, and each ajouter method builds its SQL from these
	 * keys and values.
	 */
	private Hashtable zone;
	/**
	 * Name of the most recently started element. characters stores text under it, so the names of
	 * child elements become the column names.
	 */
	private String cle = "";
	/**
	 * Expected document type, set through setType. It is compared with the TYPE element and
	 * decides which pre-passes Importer runs.
	 */
	private String type = "";
	/**
	 * Expected version, set through setVersion. It is passed to ImportControle and compared with
	 * the VERSION element text.
	 */
	private String version = "";
	
	/**
	 * MNOM values supplied by the ImportControle pass. A PROTOCOLE-family element is captured only
	 * when its MNOM attribute is in this list. For the UAI type the list stays empty, so none of
	 * those elements is captured.
	 */
	private Vector protocolesInexistants = new Vector();
	/**
	 * MNOM values from the ImportControle pass. In startElement they gate GROUPEITEMS,
	 * GROUPEITEMS_ITEM and REPONSES elements.
	 */
	private Vector protocoles = new Vector();
	/**
	 * PROTOCOLE records waiting for a TABLEAUCOMPETENCES with a matching name to close. Entries
	 * are only added, never removed, so a later table can still find an earlier protocol.
	 */
	private Vector temp = new Vector();

	// Constantes
	public static final String TYPE_UAI = "UAI";
	public static final String TYPE_PROTOCOLE = "PROTOCOLE";
	/**
	 * For this type Importer runs an ImportChecker pass, and it validates the UAIs only when the
	 * checker reports nominative data.
	 */
	public static final String TYPE_EVALUATION = "EVALUATION";
	/**
	 * For this type the UAI validation always runs after the checker pass.
	 */
	public static final String TYPE_PORTEDOCUMENT = "PORTEDOCUMENT";

	/**
	 * Read from Contexte once, when the class is initialised.
	 */
	public static final String VERSION_1_2_3 = Contexte.getVersionIE();


	// Constructeurs
	public Import(String fichier, boolean fichierZip)
	{
		// Only stores the arguments. type and version still start empty and must be set before
		// Importer runs.
		this.fichierNom = fichier;
		this.fichierZip = fichierZip;
	}

	// Méthodes Publiques
	public void Importer()
	{
		// Runs the whole import and reports the outcome in a dialog instead of throwing. Every
		// exception is caught, the transaction is cancelled through terminerTransaction(false),
		// and the message shown depends on the exception class. The order matters: extraction must
		// finish before any parse, and the control and checker passes must fill the protocol lists
		// and the UAI list before the final pass reads them. Only the final pass writes to the
		// database.
		try
		{
			// Pending session actions are validated just after this log line, before anything is
			// written, so a later annulerActions undoes only what this import adds.
			Traceur.getInstance().enregistrerInfo("Import XML : Démarrage de l'import.");

			// Validation
			Session.validerActions();

			// Paramètre le parseur
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness makes SAX pass the local name as the Name argument of
			// startElement and endElement, and that is the value the element checks compare.
			spf.setNamespaceAware(true);
			// Validation uses the DTD declared in the file. Together with MyErrorHandler, any
			// validity problem aborts the parse.
			spf.setValidating(true);
			// Pas d'entités générales externes
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// Together with the previous feature, external parameter entities are not loaded
			// either.
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			SAXParser sp = spf.newSAXParser();

			// The same reader is reused for every pass below; only its content handler is swapped
			// between passes.
			XMLReader reader = sp.getXMLReader();
			// Set once, so warnings, errors and fatal errors in every pass turn into a
			// SAXException with a fixed message.
			reader.setErrorHandler(new MyErrorHandler());
			// Pas de DTD externe : les fichiers exportés portent leur DTD en interne
			reader.setEntityResolver(new EntityResolver()
			{
				// Any external entity or DTD reference resolves to empty content, so nothing is
				// read from systemId and parsing continues.
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});

			// Dezip ?
			if(fichierZip)
			{
				// Opened from the path given to the constructor, and closed in the finally below
				// whether or not the extraction succeeds.
				ZipFile zf = new ZipFile(fichierNom);

				try
				{
					// Every entry whose name ends with .xml is copied to the same buffer file. If
					// the archive holds several, the last one copied is the one parsed; all other
					// entries are ignored.
					for(Enumeration e = zf.entries(); e.hasMoreElements();)
					{
						ZipEntry ze = (ZipEntry)e.nextElement();

						if(ze.getName().endsWith(".xml"))
						{
							InputStream in = zf.getInputStream(ze);

							try
							{
								// The buffer is created in the working directory under a fixed
								// name and is overwritten on each copy.
								OutputStream out = new FileOutputStream(new File(FICHIER_TAMPON_NOM_DEZIP));

								try
								{
									byte[] buf = new byte[1024];
									int len;

									// read returns -1 at end of stream, which ends the copy. Each
									// write sends only the len bytes actually read.
									while((len = in.read(buf)) > 0)
									{
										out.write(buf, 0, len);
									}
								}
								finally
								{
									// Nested finally blocks release both streams even if a read or
									// a write fails.
									out.close();
								}
							}
							finally
							{
								in.close();
							}

							// Recorded only after a complete copy. This value is what makes the
							// finally of Importer delete the file.
							fichierTampon = FICHIER_TAMPON_NOM_DEZIP;
						}
					}
				}
				finally
				{
					zf.close();
				}
			}
			else
			{
				// Input that is not zipped is parsed in place. Unless its path is exactly the
				// buffer name, the cleanup leaves it alone.
				fichierTampon = fichierNom;
			}

			// Contrôle la validité de la version
			if(!type.equals(TYPE_UAI))
			{
				// Le contrôle determine le nombre de protocole pouvant être ajoutés
				ImportControle controle = new ImportControle(type, version);
				// First pass: ImportControle, built from type and version, handles the parse.
				// Afterwards its two lists drive the filtering in startElement. This pass is
				// skipped for the UAI type, which leaves both lists empty.
				reader.setContentHandler(controle);
				reader.parse(fichierTampon);

				// Replaces the empty Vectors created when the fields were initialised.
				protocolesInexistants = controle.getProtocolesInexistants();
				protocoles = controle.getProtocoles();
			}

			// Il regroupement est present dans le fichier?
			boolean isRegroupement = false;
			// Stays null unless a checker pass runs. It is read only when isRegroupement is true,
			// and that requires a checker pass.
			Hashtable listeUnique = null;
			if(type.equals(TYPE_PORTEDOCUMENT))
			{
				// A PORTEDOCUMENT file always goes through the UAI validation.
				isRegroupement = true;
				ImportChecker checker = new ImportChecker();
				reader.setContentHandler(checker);
				// Second pass on the same file. Its only results are the UAI list and, for
				// evaluations, the nominative flag.
				reader.parse(fichierTampon);
				
				listeUnique = checker.getUaiListe();
			}
			else if(type.equals(TYPE_EVALUATION))
			{
				ImportChecker checker = new ImportChecker();
				reader.setContentHandler(checker);
				reader.parse(fichierTampon);
				// For EVALUATION files, UAI validation runs only when the checker found nominative
				// data.
				isRegroupement = checker.hasNominativeData();
				
				listeUnique = checker.getUaiListe();
			}
			
			// Si un regroupement est present, on verifie la validité du UAI
			if(isRegroupement)
			{
				// Throws CheckRegroupementException when either configuration file is missing, so
				// the UAI comparison below is never attempted without them.
				checkConfigFiles();
				RegroupementChecker.checkIntersectionWithJadeUais(listeUnique);
			}
			
			// Import final
			reader.setContentHandler(this);
			reader.parse(fichierTampon);

			// Tout a fonctionné
			AfficherMessage("Importation terminée", false);
			Traceur.getInstance().enregistrerInfo("Import XML : Import terminé avec succès.");
		}
		catch(SAXException e)
		{
			// A SAXException here can mean a validation error, a TYPE or VERSION mismatch, failed
			// SQL, or a failed validation in endDocument. In every case the pending actions are
			// cancelled first.
			try
			{
				//Annulation
				terminerTransaction(false);
			}
			catch(Exception ex)
			{
				// A failure while cancelling is only logged, so the user still gets a message.
				Traceur.getInstance().enregistrerInfo(ex.getMessage());
			}

			// A message equal to STOP, in any case, is treated as a cancellation raised during a
			// pass and is shown as information rather than as an error.
			if(e.getMessage().equalsIgnoreCase("STOP"))
			{
				AfficherMessage("Importation annulée", false);
				Traceur.getInstance().enregistrerInfo("Import XML : Import interrompu par l'utilisateur.");
			}
			else
			{
				// Shows the exception's own text, for example the table-specific failure message
				// thrown by an ajouter method.
				AfficherErreur(e);
				Traceur.getInstance().enregistrerInfo("Import XML : Import interrompu.");
			}
		}
		catch(CheckRegroupementException e)
		{
			// CheckRegroupementException is raised during the UAI checks. After cancelling, its
			// message is shown as a warning.
			try
			{
				//Annulation
				terminerTransaction(false);
			}
			catch (Exception ex)
			{
				Traceur.getInstance().enregistrerInfo(ex.getMessage());
			}

			AfficherMessage(e.getMessage(), true);
			Traceur.getInstance().enregistrerInfo("Import XML : Import interrompu.");
		}
		catch(Exception e)
		{
			try
			{
				//Annulation
				terminerTransaction(false);
			}
			catch(Exception ex)
			{
				Traceur.getInstance().enregistrerInfo(ex.getMessage());
			}

			// Any other exception, including I/O errors from the zip extraction, prints a stack
			// trace on standard error and shows a generic message.
			e.printStackTrace();
			AfficherMessage("Un problème non défini est survenu pendant l'import.", true);
			Traceur.getInstance().enregistrerInfo("Import XML : Import interrompu.");
		}
		finally
		{
			// Deletes only the extracted copy. The name test keeps an input file that was parsed
			// in place, and the exists test skips deletion when the buffer is already gone.
			if(fichierTampon != null && fichierTampon.equals(FICHIER_TAMPON_NOM_DEZIP) && (new File(fichierTampon)).exists())
			{
				(new File(fichierTampon)).delete();
			}
		}
	}

	// Méthodes privées
	private void AfficherErreur(SAXException e)
	{
		// Shows the SAXException message as a warning dialog over the application window.
		JOptionPane.showMessageDialog(Contexte.getFenetreApplication(), e.getMessage(), "Avertissement", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * erreur chooses the title and the icon: true gives a warning dialog, false an information
	 * dialog.
	 */
	private void AfficherMessage(String message, boolean erreur)
	{
		JOptionPane.showMessageDialog(Contexte.getFenetreApplication(), message, erreur ? "Avertissement" : "Information", erreur ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
	}

	// Outils SAX
	public void startDocument()
		throws SAXException
	{
		// Démarre la transaction
		Traceur.getInstance().enregistrerInfo("Import XML : Ouverture de la transaction SQL.");
	}

	/**
	 * Decides whether a new record starts. Elements in the first group always open an empty zone.
	 * The protocol group opens one only when its MNOM attribute is in protocolesInexistants, and
	 * GROUPEITEMS, GROUPEITEMS_ITEM and REPONSES only when it is in protocoles. Attributes serve
	 * only this filter; column values come from the text of child elements.
	 */
	public void startElement(String namespaceURI, String Name, String qName, Attributes atts)
	{
		if(Name.equals("TYPE") || Name.equals("VERSION") || Name.equals("UAI") || Name.equals("UAIORIGINE") || Name.equals("CLASSE") || Name.equals("GROUPEELEVES") || Name.equals("CLASSE_GROUPEELEVES") || Name.equals("ELEVE") || Name.equals("ELEVE_GROUPEELEVES") || Name.equals("EVALUATION") || Name.equals("EVALUATION_PROTOCOLE") || Name.equals("EVALUATION_GROUPEELEVES") || Name.equals("PORTEDOCUMENTS")|| Name.equals("EVALUATION_PORTEDOCUMENTS"))
		{
			// A fresh map discards whatever a previous record left behind.
			zone = new Hashtable();
		}
		else if(Name.equals("PROTOCOLE") || Name.equals("TABLEAUCOMPETENCES") || Name.equals("CHAMP") || Name.equals("COMPETENCE") || Name.equals("COMPOSANTE") || Name.equals("TRIPLET") || Name.equals("ITEM") || Name.equals("CODE_ITEM") || Name.equals("CODEPOSSIBLE") || Name.equals("DISCIPLINE") || Name.equals("EXERCICE") || Name.equals("EXERCICE_ITEM") || Name.equals("SEQUENCE") || Name.equals("EXERCICE_SEQUENCE"))
		{
			// Protocol content is captured only for protocols the control pass placed in
			// protocolesInexistants. For any other protocol, zone is left unchanged, so its
			// children are not recorded.
			if(protocolesInexistants.contains(atts.getValue("MNOM")))
			{
				zone = new Hashtable();
			}
		}
		else if(Name.equals("GROUPEITEMS") || Name.equals("GROUPEITEMS_ITEM"))
		{
			// Item groups use the other list, protocoles, which is filled by the same control
			// pass.
			if(protocoles.contains(atts.getValue("MNOM")))
			{
				zone = new Hashtable();
			}
		}
		else if(Name.equals("REPONSES"))
		{
			if(protocoles.contains(atts.getValue("MNOM")))
			{
				zone = new Hashtable();
			}
		}

		// Set for every element, captured or not, so the following text is stored under this
		// element's name. Example: inside an ELEVE record, a child MID holding 7 stores MID mapped
		// to 7.
		cle = Name;
	}

	/**
	 * SAX may deliver one text in several chunks, so text for a key already in zone is appended
	 * instead of replacing it. Example: a value split as AB then C is stored as AB, then as ABC. A
	 * chunk equal to null, ignoring case, is dropped. If the joined text equals null, the key is
	 * removed and that column is left out of the SQL.
	 */
	public void characters(char ch[], int start, int length)
	{
		// Text outside a captured record is ignored because zone is null.
		if(zone != null && !(new String(ch, start, length)).equalsIgnoreCase("null"))
		{
			boolean existe = false;

			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				// existe notes that the key was already present, so the put below does not
				// overwrite the joined text.
				if(((String)e.nextElement()).equalsIgnoreCase(cle))
				{
					String donnees = (String)zone.get(cle) + new String(ch, start, length);

					// Removed first, so a joined value equal to null leaves no key at all.
					zone.remove(cle);

					if(!donnees.equalsIgnoreCase("null"))
					{
						zone.put(cle, donnees);
					}

					existe = true;
				}
			}

			if(existe == false)
			{
				// First chunk for this element, stored as it is.
				zone.put(cle, new String(ch, start, length));
			}
		}
	}

	/**
	 * For every closing tag while a record is open, verifierZone rechecks all keys and the values
	 * of the unquoted columns. Then, when the tag closes a record holding at least one value, the
	 * matching ajouter method writes it and zone is cleared. Closing tags of child elements fall
	 * through every branch, which is how several child values build up in one zone.
	 */
	public void endElement(String namespaceURI, String Name, String qName)
		throws SAXException
	{
		if(zone != null)
		{
			// Also runs just before each write, because the record's own closing tag passes here
			// first.
			verifierZone();
		}

		// The check applies only when TYPE had text; an empty TYPE element leaves zone empty and
		// skips this branch.
		if(Name.equals("TYPE") && zone != null && !zone.isEmpty())
		{
			// The document's TYPE must equal the value given to setType. A mismatch stops the
			// final pass, and Importer then cancels the transaction.
			if(!((String)zone.get("TYPE")).equals(type))
			{
				throw new SAXException("Le type du document XML est incorrect.");
			}
			else
			{
				// Nothing is written for TYPE or VERSION; the zone is simply dropped.
				zone = null;
			}
		}
		else if(Name.equals("VERSION") && zone != null && !zone.isEmpty())
		{
			// Same rule for VERSION, compared with the value given to setVersion.
			if(!((String)zone.get("VERSION")).equals(version))
			{
				throw new SAXException("La version du document XML est incorrecte.");
			}
			else
			{
				zone = null;
			}
		}
		else if(Name.equals("UAI") && zone != null && !zone.isEmpty())
		{
			// Records are written in document order, each one as soon as its element closes.
			ajouterUAI();
			zone = null;
		}
		else if(Name.equals("UAIORIGINE") && zone != null && !zone.isEmpty())
		{
			ajouterUAIOrigine();
			zone = null;
		}
		else if(Name.equals("CLASSE") && zone != null && !zone.isEmpty())
		{
			ajouterClasse();
			zone = null;
		}
		else if(Name.equals("GROUPEELEVES") && zone != null && !zone.isEmpty())
		{
			ajouterGroupeEleves();
			zone = null;
		}
		else if(Name.equals("CLASSE_GROUPEELEVES") && zone != null && !zone.isEmpty())
		{
			ajouterClasseGroupeEleves();
			zone = null;
		}
		else if(Name.equals("ELEVE") && zone != null && !zone.isEmpty())
		{
			ajouterEleve();
			zone = null;
		}
		else if(Name.equals("ELEVE_GROUPEELEVES") && zone != null && !zone.isEmpty())
		{
			ajouterEleveGroupeEleves();
			zone = null;
		}
		else if(Name.equals("PROTOCOLE") && zone != null && !zone.isEmpty())
		{
			// Le protocole est ajouté lors de la fermeture de la balise TABLEAUCOMPETENCES
			// Ici, on le conserve en attendant
			temp.add(zone);

			zone = null;
		}
		else if(Name.equals("TABLEAUCOMPETENCES") && zone != null && !zone.isEmpty())
		{
			// The table row goes in first. Then comes the protocol whose MTABLEAUCOMPETENCES_MNOM
			// matches the table's MNOM, ignoring case.
			ajouterTableauCompetences();

			// Retrouve le protocole rattaché au tableau et l'ajoute
			boolean existe = false;

			// Stops at the first match, so at most one waiting protocol is written per table, even
			// if several refer to it.
			for(int i=0; existe == false && i < temp.size(); i++)
			{
				Hashtable h = (Hashtable)temp.get(i);

				if(((String)h.get("MTABLEAUCOMPETENCES_MNOM")).equalsIgnoreCase((String)zone.get("MNOM")))
				{
					// zone is switched to the stored protocol because ajouterProtocole reads the
					// shared field, not a parameter.
					zone = h;

					ajouterProtocole();
					existe = true;
				}
			}

			// Cleared whether or not a matching protocol was found.
			zone = null;
		}
		else if(Name.equals("CHAMP") && zone != null && !zone.isEmpty())
		{
			ajouterChamp();
			zone = null;
		}
		else if(Name.equals("COMPETENCE") && zone != null && !zone.isEmpty())
		{
			ajouterCompetence();
			zone = null;
		}
		else if(Name.equals("COMPOSANTE") && zone != null && !zone.isEmpty())
		{
			ajouterComposante();
			zone = null;
		}
		else if(Name.equals("TRIPLET") && zone != null && !zone.isEmpty())
		{
			ajouterTriplet();
			zone = null;
		}
		else if(Name.equals("ITEM") && zone != null && !zone.isEmpty())
		{
			ajouterItem();
			zone = null;
		}
		else if(Name.equals("CODE_ITEM") && zone != null && !zone.isEmpty())
		{
			ajouterCodesItem();
			zone = null;
		}
		else if(Name.equals("CODEPOSSIBLE") && zone != null && !zone.isEmpty())
		{
			ajouterCodesPossiblesItem();
			zone = null;
		}
		else if(Name.equals("DISCIPLINE") && zone != null && !zone.isEmpty())
		{
			ajouterDiscipline();
			zone = null;
		}
		else if(Name.equals("EXERCICE") && zone != null && !zone.isEmpty())
		{
			ajouterExercice();
			zone = null;
		}
		else if(Name.equals("EXERCICE_ITEM") && zone != null && !zone.isEmpty())
		{
			ajouterItemsExercice();
			zone = null;
		}
		else if(Name.equals("SEQUENCE") && zone != null && !zone.isEmpty())
		{
			ajouterSequence();
			zone = null;
		}
		else if(Name.equals("EXERCICE_SEQUENCE") && zone != null && !zone.isEmpty())
		{
			ajouterSequenceExercices();
			zone = null;
		}
		else if(Name.equals("GROUPEITEMS") && zone != null && !zone.isEmpty())
		{
			ajouterGroupeItems();
			zone = null;
		}
		else if(Name.equals("GROUPEITEMS_ITEM") && zone != null && !zone.isEmpty())
		{
			ajouterItemsGroupeItems();
			zone = null;
		}
		else if(Name.equals("EVALUATION") && zone != null && !zone.isEmpty())
		{
			ajouterEvaluation();
			zone = null;
		}
		else if(Name.equals("EVALUATION_PROTOCOLE") && zone != null && !zone.isEmpty())
		{
			ajouterProtocoleEvaluation();
			zone = null;
		}
		else if(Name.equals("EVALUATION_GROUPEELEVES") && zone != null && !zone.isEmpty())
		{
			ajouterGroupeElevesEvaluation();
			zone = null;
		}
		else if(Name.equals("REPONSES") && zone != null && !zone.isEmpty())
		{
			ajouterReponse();
			zone = null;
		}
		else if(Name.equals("PORTEDOCUMENTS") && zone != null && !zone.isEmpty())
		{
			ajouterPorteDocuments();
			zone = null;
		}
		else if(Name.equals("EVALUATION_PORTEDOCUMENTS") && zone != null && !zone.isEmpty())
		{
			ajouterEvaluationPorteDocuments();
			zone = null;
		}
	}

	/**
	 * Runs only at the end of the final pass, because the earlier passes use other handlers. A
	 * failure here becomes a SAXException that Importer catches.
	 */
	public void endDocument()
		throws SAXException
	{
		// Termine la transaction
		terminerTransaction(true);
	}

	/**
	 * Maps valider to Session.validerActions or Session.annulerActions. Any failure becomes one
	 * SAXException with a fixed message, and the original exception is not kept.
	 */
	private void terminerTransaction(boolean valider)
		throws SAXException
	{
		try
		{
			if(valider)
			{
				Session.validerActions();
				Traceur.getInstance().enregistrerInfo("Import XML : Validation de la transaction SQL.");
			}
			else
			{
				Session.annulerActions();
				Traceur.getInstance().enregistrerInfo("Import XML : Annulation de la transaction SQL.");
			}
		}
		catch(Exception e)
		{
			throw new SAXException("La fermeture de la transaction SQL a échoué.");
		}
	}

	// Méthodes INSERT et UPDATE
	// UAI
	private void ajouterUAI()
		throws SAXException
	{
		// Writes one UAI row from zone. Keys become the column list and values the VALUES list;
		// both are built in the same loop, so their order matches even though Hashtable order is
		// unspecified. MTYPE_OCDE, MBRE and MEFFECTIF go in unquoted, since verifierZone has
		// checked them as literals; other values pass through unicodeToString and then quote. If
		// the INSERT hits a unique index, the same zone is written as an UPDATE keyed on MCLEUAI.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				// Reuses the shared cle field. startElement sets it again before any further text
				// is stored.
				cle = (String)e.nextElement();

				// Each part starts with a comma, and substring(1) below drops the first one.
				// Example: keys MCLEUAI and MBRE give ,MCLEUAI,MBRE, which becomes MCLEUAI,MBRE.
				colonnes += "," + cle;
				valeurs += "," + (!cle.equals("MTYPE_OCDE") && !cle.equals("MBRE") && !cle.equals("MEFFECTIF") ? Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle))) : (String)zone.get(cle));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO UAI (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			// executer closes the statement itself. Exactly one inserted row counts as success.
			// Any other count throws, and this method's own catch receives that throw:
			// isViolationCle logs it, and the method then throws its failure message.
			if(executer(requete) != 1)
			{
				// Closing again after executer is allowed, since JDBC treats close on a closed
				// statement as having no effect.
				requete.close();
				throw new SAXException("L'import des établissements a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de l'UAI existant : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				// Built from MCLEUAI only. If zone lacks that key, the WHERE clause is empty, the
				// UPDATE fails, and the same failure message results.
				String requeteWhere = "";

				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						// The SET list repeats every column, MCLEUAI included, with the same
						// quoting rule as the INSERT.
						colonnes += "," + cle + " = " + (!cle.equals("MTYPE_OCDE") && !cle.equals("MBRE") && !cle.equals("MEFFECTIF") ? Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle))) : (String)zone.get(cle));

						if(cle.equals("MCLEUAI"))
						{
							requeteWhere = cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE UAI SET " + colonnes.substring(1) + " WHERE " + requeteWhere);

					// Exactly one updated row is required; zero or several make the import fail.
					if(executer(requete) != 1)
					{
						requete.close();
						throw new SAXException("L'import des établissements a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					// The underlying message is logged before the generic one replaces it.
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des établissements a échoué.");
				}

			}
			else
			{
				// Any other database error aborts the import.
				throw new SAXException("L'import des établissements a échoué.");
			}
		}
	}

	// UAIORIGINE
	private void ajouterUAIOrigine()
		throws SAXException
	{
		// Same INSERT-then-UPDATE scheme as ajouterUAI, with the same unquoted numeric columns,
		// applied to UAIORIGINE and keyed on MCLEUAI.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + (!cle.equals("MTYPE_OCDE") && !cle.equals("MBRE") && !cle.equals("MEFFECTIF") ? Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle))) : (String)zone.get(cle));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO UAIORIGINE (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des établissements d'origine a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de l'UAI existant : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";

				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + (!cle.equals("MTYPE_OCDE") && !cle.equals("MBRE") && !cle.equals("MEFFECTIF") ? Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle))) : (String)zone.get(cle));

						if(cle.equals("MCLEUAI"))
						{
							requeteWhere = cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE UAIORIGINE SET " + colonnes.substring(1) + " WHERE " + requeteWhere);

					if(executer(requete) != 1)
					{
						throw new SAXException("L'import des établissements d'origine a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des établissements d'origine a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import des établissements d'origine a échoué.");
			}
		}
	}

	// CLASSE
	private void ajouterClasse()
		throws SAXException
	{
		// Writes a CLASSE row with every value quoted. On a unique index violation the row is
		// updated, with a WHERE that combines MNOM and MUAI_MCLEUAI.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO CLASSE (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des classes a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de la classe existante : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";
				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));

						if(cle.equals("MNOM") || cle.equals("MUAI_MCLEUAI"))
						{
							// Each key condition starts with AND, and substring(5) below removes
							// the first five characters, the leading space-AND-space. Example: "
							// AND MNOM = x AND MUAI_MCLEUAI = y" becomes "MNOM = x AND
							// MUAI_MCLEUAI = y".
							requeteWhere += " AND " + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					// If neither key column is in zone, substring(5) on the empty string throws,
					// and the catch reports the class import as failed.
					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE CLASSE SET " + colonnes.substring(1) + " WHERE " + requeteWhere.substring(5));

					if(executer(requete) != 1)
					{
						requete.close();
						throw new SAXException("L'import des classes a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des classes a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import des classes a échoué.");
			}
		}
	}

	// Groupe d'élèves
	private void ajouterGroupeEleves()
		throws SAXException
	{
		// Same scheme as ajouterClasse, for GROUPEELEVES and keyed on MNOM and MUAI_MCLEUAI. Here
		// every value is quoted, MEFFECTIF included.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO GROUPEELEVES (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des groupes d'élèves a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas du groupe d'élèves existant : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";
				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));

						if(cle.equals("MNOM") || cle.equals("MUAI_MCLEUAI"))
						{
							requeteWhere += " AND " + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE GROUPEELEVES SET " + colonnes.substring(1) + " WHERE " + requeteWhere.substring(5));

					if(executer(requete) != 1)
					{
						requete.close();
						throw new SAXException("L'import des groupes d'élèves a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des groupes d'élèves a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import des groupes d'élèves a échoué.");
			}
		}
	}

	// Liaison classe <-> groupe d'élèves
	private void ajouterClasseGroupeEleves()
		throws SAXException
	{
		// Link row only: a duplicate is accepted silently and nothing is updated, while any other
		// error fails the import.
		String colonnes = "";
		String valeurs = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO CLASSE_GROUPEELEVES (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des groupes d'élèves (classe) a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de la liaison existante : Pas de modification
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des groupes d'élèves (classe) a échoué.");
			}
		}
	}

	// ELEVE
	private void ajouterEleve()
		throws SAXException
	{
		// ELEVE rows: MREDOUBLANT goes in unquoted and every other value is quoted. A duplicate
		// becomes an UPDATE keyed on MID alone.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				// MREDOUBLANT passed verifierZone only as true, false or a number such as 0, so it
				// is written as a bare literal.
				valeurs += "," + (cle.equals("MREDOUBLANT") ? (String)zone.get(cle) : Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle))));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO ELEVE (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des élèves a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de l'élève existant : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";
				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + (cle.equals("MREDOUBLANT") ? (String)zone.get(cle) : Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle))));

						if(cle.equals("MID"))
						{
							requeteWhere += " AND " + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE ELEVE SET " + colonnes.substring(1) + " WHERE " + requeteWhere.substring(5));

					if(executer(requete) != 1)
					{
						throw new SAXException("L'import des élèves a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des élèves a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import des élèves a échoué.");
			}
		}
	}

	// Liaison élèves <-> groupe d'élèves
	private void ajouterEleveGroupeEleves()
		throws SAXException
	{
		// Inserts the pupil-to-group link, then counts the group's links and stores the count in
		// MEFFECTIF of GROUPEELEVES. The count runs after the insert, so adding a third pupil to a
		// group gives MEFFECTIF = 3. A duplicate link is ignored, and the recount is skipped as
		// well, because the exception jumps past it.
		String colonnes = "";
		String valeurs = "";
		String localisation = "";
		String groupe = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();

				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));

				// The group key values are kept already quoted, so they can go straight into the
				// count and update statements.
				if(cle.equals("GROUPEELEVES_MUAI_MCLEUAI"))
				{
					localisation = Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
				}
				else if(cle.equals("GROUPEELEVES_MNOM"))
				{
					groupe = Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
				}
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO ELEVE_GROUPEELEVES (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des groupes d'élèves (élèves) a échoué.");
			}

			requete.close();

			// Mise à jour de l'effectif
			String req = "SELECT COUNT(*) FROM ELEVE_GROUPEELEVES WHERE GROUPEELEVES_MUAI_MCLEUAI = " + localisation + " AND GROUPEELEVES_MNOM = " + groupe;
			// The count uses localisation and groupe. If zone lacks either key, that value stays
			// an empty string, the SQL fails, and the import fails.
			PreparedStatement compte = Session.getConnexion().prepareStatement(req);
			ResultSet rs = compte.executeQuery();

			int effectif = 0;

			// COUNT(*) returns one row; if none comes back, effectif stays 0.
			if(rs.next())
			{
				effectif = rs.getInt(1);
			}

			rs.close();
			compte.close();

			// Example: localisation x and groupe y give WHERE MUAI_MCLEUAI = x AND MNOM = y, the
			// same pair the count filtered on.
			req = "UPDATE GROUPEELEVES SET MEFFECTIF = " + String.valueOf(effectif) + " WHERE MUAI_MCLEUAI = " + localisation + " AND MNOM = " + groupe;
			// executer closes this statement after running it.
			executer(Session.getConnexion().prepareStatement(req));
		}
		catch(Exception e)
		{
			// Cas de la liaison existante : Pas de modification
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des groupes d'élèves (élèves) a échoué.");
			}
		}
	}

	// Le tableau de compétences
	private void ajouterTableauCompetences()
		throws SAXException
	{
		// Inserts the tableau row. An existing row is left unchanged and does not stop endElement
		// from writing the waiting protocol.
		String colonnes = "";
		String valeurs = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO TABLEAUCOMPETENCES (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des tableaux de compétences a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas du tableau de compétences existant : rien ne change
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des tableaux de compétences a échoué.");
			}
		}
	}

	// PROTOCOLE
	private void ajouterProtocole()
		throws SAXException
	{
		// Called from endElement after zone has been switched to the stored protocol record.
		// Duplicates are updated by MNOM.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO PROTOCOLE (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des protocoles a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas du protocole existant : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";
				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));

						// requeteWhere is replaced, not appended, so a single key forms the
						// clause.
						if(cle.equals("MNOM"))
						{
							requeteWhere = cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE PROTOCOLE SET " + colonnes.substring(1) + " WHERE " + requeteWhere);

					if(executer(requete) != 1)
					{
						requete.close();
						throw new SAXException("L'import des protocoles a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des protocoles a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import des protocoles a échoué.");
			}
		}
	}

	// Les Champs
	private void ajouterChamp()
		throws SAXException
	{
		// Insert-only: a CHAMP that already exists is kept as it is, and any other error fails the
		// import.
		String colonnes = "";
		String valeurs = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO CHAMP (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des Champs a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas du champ existant : rien ne change
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des Champs a échoué.");
			}
		}
	}

	// Les Compétences
	private void ajouterCompetence()
		throws SAXException
	{
		// Same insert-only rule, for COMPETENCE rows.
		String colonnes = "";
		String valeurs = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO COMPETENCE (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des compétences a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de la compétence existante : rien ne change
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des compétences a échoué.");
			}
		}
	}

	// Les Composantes
	private void ajouterComposante()
		throws SAXException
	{
		// Same insert-only rule, for COMPOSANTE rows.
		String colonnes = "";
		String valeurs = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO COMPOSANTE (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des composantes a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de la composante existante : rien ne change
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des composantes a échoué.");
			}
		}
	}

	// Les triplets
	private void ajouterTriplet()
		throws SAXException
	{
		// TRIPLET rows are updated on duplicates. The key is the three columns MCHAMP_MNOM,
		// MCOMPETENCE_MNOM and MCOMPOSANTE_MNOM, joined with AND.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO TRIPLET (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des triplets a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas du triplet existant : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";
				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));

						if(cle.equals("MCHAMP_MNOM") || cle.equals("MCOMPETENCE_MNOM") || cle.equals("MCOMPOSANTE_MNOM"))
						{
							requeteWhere += " AND " + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					// substring(5) strips the leading AND added for the first key column found.
					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE TRIPLET SET " + colonnes.substring(1) + " WHERE " + requeteWhere.substring(5));

					if(executer(requete) != 1)
					{
						requete.close();
						throw new SAXException("L'import des triplets a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des triplets a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import des triplets a échoué.");
			}
		}
	}

	// Les items
	private void ajouterItem()
		throws SAXException
	{
		// ITEM rows: MITEMPROCEDURE goes in unquoted as a literal. Duplicates are updated by MNOM
		// and MPROTOCOLE_MNOM together.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + (cle.equals("MITEMPROCEDURE") ? (String)zone.get(cle) : Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle))));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO ITEM (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des items a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de l'item existant : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";
				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + (cle.equals("MITEMPROCEDURE") ? (String)zone.get(cle) : Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle))));

						if(cle.equals("MNOM") || cle.equals("MPROTOCOLE_MNOM"))
						{
							requeteWhere += " AND " + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE ITEM SET " + colonnes.substring(1) + " WHERE " + requeteWhere.substring(5));

					if(executer(requete) != 1)
					{
						requete.close();
						throw new SAXException("L'import des items a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des items a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import des items a échoué.");
			}
		}
	}

	// Les disciplines
	private void ajouterDiscipline()
		throws SAXException
	{
		// Insert-only for DISCIPLINE: an existing row is kept.
		String colonnes = "";
		String valeurs = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO DISCIPLINE (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des discplines a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de la discipline existante : rien ne change
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des disciplines a échoué.");
			}
		}
	}

	// Les exercices
	private void ajouterExercice()
		throws SAXException
	{
		// EXERCICE rows are updated on duplicates, by MNOM alone.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO EXERCICE (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des exercices a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de l'exercice existant : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";
				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));

						if(cle.equals("MNOM"))
						{
							requeteWhere = cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE EXERCICE SET " + colonnes.substring(1) + " WHERE " + requeteWhere);

					if(executer(requete) != 1)
					{
						requete.close();
						throw new SAXException("L'import des exercices a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des exercices a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import des exercices a échoué.");
			}
		}
	}

	// L'item de l'exercice
	private void ajouterItemsExercice()
		throws SAXException
	{
		// Link between an exercise and an item; a duplicate is ignored.
		String colonnes = "";
		String valeurs = "";
		
		try
		{
			// Ajout
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO EXERCICE_ITEM (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des exercices a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des exercices a échoué.");
			}
		}
	}

	// Les Séquences
	private void ajouterSequence()
		throws SAXException
	{
		// SEQUENCE rows are updated on duplicates, by MNOM.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO SEQUENCE (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des séquences a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de la séquence existante : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";
				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));

						if(cle.equals("MNOM"))
						{
							requeteWhere = cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE SEQUENCE SET " + colonnes.substring(1) + " WHERE " + requeteWhere);

					if(executer(requete) != 1)
					{
						requete.close();
						throw new SAXException("L'import des séquences a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des séquences a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import des séquences a échoué.");
			}
		}
	}

	// Les Exercices de la séquence
	private void ajouterSequenceExercices()
		throws SAXException
	{
		// Link between an exercise and a sequence; duplicates are ignored.
		String colonnes = "";
		String valeurs = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO EXERCICE_SEQUENCE (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des séquences a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de la liaison existante : Ne fait rien !!
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des séquences a échoué.");
			}
		}
	}

	// Le groupe d'items
	private void ajouterGroupeItems()
		throws SAXException
	{
		// GROUPEITEMS rows are reached only for protocols in protocoles and are updated on
		// duplicates by MNOM. Failures in the update step use the protocol failure message.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO GROUPEITEMS (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des groupes d'items a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas du groupe d'items existant : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";
				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));

						if(cle.equals("MNOM"))
						{
							requeteWhere = cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE GROUPEITEMS SET " + colonnes.substring(1) + " WHERE " + requeteWhere);

					if(executer(requete) != 1)
					{
						requete.close();
						throw new SAXException("L'import des protocoles a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des protocoles a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import des protocoles a échoué.");
			}
		}
	}

	// L'item du groupe d'items
	private void ajouterItemsGroupeItems()
		throws SAXException
	{
		// Link between an item group and an item; duplicates are ignored.
		String colonnes = "";
		String valeurs = "";
		
		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO GROUPEITEMS_ITEM (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des groupes d'items a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des groupes d'items a échoué.");
			}
		}
	}

	// Les évaluations
	private void ajouterEvaluation()
		throws SAXException
	{
		// EVALUATION rows: MNATIONAL passes through unicodeToString but is not quoted, so it
		// reaches SQL as the literal verifierZone accepted. Duplicates are updated by MNOM.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				// Example: MNATIONAL holding true is added to VALUES as ,true, while a value such
				// as MNOM is quoted.
				valeurs += "," + (cle.equals("MNATIONAL") ? Utilitaire.unicodeToString((String)zone.get(cle)) : Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle))));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO EVALUATION (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des évaluations a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de l'évaluation existante : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";
				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + (cle.equals("MNATIONAL") ? Utilitaire.unicodeToString((String)zone.get(cle)) : Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle))));

						if(cle.equals("MNOM"))
						{
							requeteWhere = cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE EVALUATION SET " + colonnes.substring(1) + " WHERE " + requeteWhere);

					if(executer(requete) != 1)
					{
						throw new SAXException("L'import des évaluations a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des évaluations a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import des évaluations a échoué.");
			}
		}
	}

	// Liaison évaluation <-> protocoles
	private void ajouterProtocoleEvaluation()
		throws SAXException
	{
		// Link between an evaluation and a protocol; duplicates are ignored.
		String colonnes = "";
		String valeurs = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO EVALUATION_PROTOCOLE (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des évaluations a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de la liaison existante : Ne fait rien !!
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des évaluations a échoué.");
			}
		}
	}

	// Liaison évaluation <-> groupe d'élèves
	private void ajouterGroupeElevesEvaluation()
		throws SAXException
	{
		// Link between an evaluation and a pupil group; duplicates are ignored.
		String colonnes = "";
		String valeurs = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO EVALUATION_GROUPEELEVES (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des évaluations a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de la liaison existante : Ne fait rien !!
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des évaluations a échoué.");
			}
		}
	}

	// Réponse
	private void ajouterReponse()
		throws SAXException
	{
		// REPONSES rows are captured only for protocols in protocoles. Duplicates are updated with
		// a WHERE on MEVALUATION_MNOM, MPROTOCOLE_MNOM and MELEVE_MID.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO REPONSES (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des réponses a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de la réponse existante : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";
				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));

						if(cle.equals("MEVALUATION_MNOM") || cle.equals("MPROTOCOLE_MNOM") || cle.equals("MELEVE_MID"))
						{
							requeteWhere += " AND " + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					// Exactly one matching row is required. A WHERE built from only some of the
					// three columns can match several rows and then fails.
					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE REPONSES SET " + colonnes.substring(1) + " WHERE " + requeteWhere.substring(5));

					if(executer(requete) != 1)
					{
						throw new SAXException("L'import des réponses a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import des réponses a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import des réponses a échoué.");
			}
		}
	}

	// Les Porte documents
	private void ajouterPorteDocuments()
		throws SAXException
	{
		// PORTEDOCUMENTS rows are updated on duplicates, by MNOM.
		String colonnes = "";
		String valeurs = "";
		String requeteTexte = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO PORTEDOCUMENTS (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import du porte documents a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas du porte documents existant : Effectue un UPDATE
			if(isViolationCle(e))
			{
				requeteTexte = "";
				colonnes = "";
				valeurs = "";

				String requeteWhere = "";
				try
				{
					for(Enumeration en = zone.keys(); en.hasMoreElements();)
					{
						cle = (String)en.nextElement();
						colonnes += "," + cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));

						if(cle.equals("MNOM"))
						{
							requeteWhere = cle + " = " + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
						}
					}

					PreparedStatement requete = Session.getConnexion().prepareStatement("UPDATE PORTEDOCUMENTS SET " + colonnes.substring(1) + " WHERE " + requeteWhere);

					if(executer(requete) != 1)
					{
						throw new SAXException("L'import du porte documents a échoué.");
					}

					requete.close();
				}
				catch(Exception ex)
				{
					Traceur.getInstance().enregistrerInfo("Import XML : " + ex.getMessage());
					throw new SAXException("L'import du porte documents a échoué.");
				}
			}
			else
			{
				throw new SAXException("L'import du porte documents a échoué.");
			}
		}
	}

	// Liaison évaluation <> porte documents
	private void ajouterEvaluationPorteDocuments()
		throws SAXException
	{
		// Link between an evaluation and a porte documents; duplicates are ignored.
		String colonnes = "";
		String valeurs = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO EVALUATION_PORTEDOCUMENTS (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import du porte documents a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas de la liaison existante : Ne fait rien !!
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import du porte documents a échoué.");
			}
		}
	}

	// Les Codes rattachés aux items
	private void ajouterCodesItem()
		throws SAXException
	{
		// Insert-only for CODE_ITEM: an existing code is kept.
		String colonnes = "";
		String valeurs = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO CODE_ITEM (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des codes rattachés aux items a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas du code rattaché à un item existant : rien ne change
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des codes rattachés aux items a échoué.");
			}
		}
	}

	// Les Codes possibles rattachés aux items
	private void ajouterCodesPossiblesItem()
		throws SAXException
	{
		// Insert-only for CODEPOSSIBLE: an existing row is kept.
		String colonnes = "";
		String valeurs = "";

		try
		{
			for(Enumeration e = zone.keys(); e.hasMoreElements();)
			{
				cle = (String)e.nextElement();
				colonnes += "," + cle;
				valeurs += "," + Utilitaire.quote(Utilitaire.unicodeToString((String)zone.get(cle)));
			}

			PreparedStatement requete = Session.getConnexion().prepareStatement("INSERT INTO CODEPOSSIBLE (" + colonnes.substring(1) + ") VALUES (" + valeurs.substring(1) + ")");

			if(executer(requete) != 1)
			{
				requete.close();
				throw new SAXException("L'import des codes possibles rattachés aux items a échoué.");
			}

			requete.close();
		}
		catch(Exception e)
		{
			// Cas du code possible rattaché à un item existant : rien ne change
			if(!isViolationCle(e))
			{
				throw new SAXException("L'import des codes possibles rattachés aux items a échoué.");
			}
		}
	}

	// Accesseur Setteur
	public void setType(String valeur)
	{
		// Must be called before Importer. It selects the pre-passes and is compared with the
		// document's TYPE text.
		type = valeur;
	}

	public void setVersion(String valeur)
	{
		// Must be called before Importer. It is passed to ImportControle and compared with the
		// VERSION text.
		version = valeur;
	}
	
	// Outils
	private void verifierZone()
		throws SAXException
	{
		// Every key must look like an identifier, because keys are placed into the SQL text as
		// column names. The six columns written unquoted must hold a literal both as read and
		// after unicodeToString. Any breach throws a SAXException that aborts the import.
		for(Enumeration e = zone.keys(); e.hasMoreElements();)
		{
			String nom = (String)e.nextElement();

			// This also rejects child element names that are not identifiers. XML names may
			// contain - or ., and such a name aborts the import.
			if(!isIdentifiant(nom))
			{
				throw new SAXException("La structure du fichier XML est incorrecte.");
			}

			// These are the columns the ajouter methods write without quotes.
			if(nom.equals("MTYPE_OCDE") || nom.equals("MBRE") || nom.equals("MEFFECTIF") || nom.equals("MREDOUBLANT") || nom.equals("MITEMPROCEDURE") || nom.equals("MNATIONAL"))
			{
				String valeur = (String)zone.get(nom);

				// Both forms are tested because the writers use the raw text for most unquoted
				// columns but the converted text for MNATIONAL. trim lets surrounding spaces pass
				// the test.
				if(!isLitteral(valeur.trim()) || !isLitteral(Utilitaire.unicodeToString(valeur).trim()))
				{
					throw new SAXException("La structure du fichier XML est incorrecte.");
				}
			}
		}
	}

	/**
	 * Accepts a letter or underscore first, then letters, digits or underscores. MUAI_MCLEUAI
	 * passes; 1MNOM and M-NOM fail. Character.isLetter also accepts non-ASCII letters. Null and
	 * the empty string return false.
	 */
	private static boolean isIdentifiant(String nom)
	{
		if(nom == null || nom.length() == 0 || !(Character.isLetter(nom.charAt(0)) || nom.charAt(0) == '_'))
		{
			return false;
		}

		for(int i = 1; i < nom.length(); i++)
		{
			char c = nom.charAt(i);

			if(!Character.isLetterOrDigit(c) && c != '_')
			{
				return false;
			}
		}

		return true;
	}

	private static boolean isLitteral(String valeur)
	{
		// Accepts true or false in any case, or a decimal number with an optional sign, fraction
		// and exponent. 12, -3.5, .5, 4. and 1e3 match; 1,5, abc and the empty string do not.
		return valeur.equalsIgnoreCase("true") || valeur.equalsIgnoreCase("false") || valeur.matches("[-+]?([0-9]+\\.?[0-9]*|\\.[0-9]+)([eE][-+]?[0-9]+)?");
	}

	/**
	 * An exception counts as a duplicate only when its message starts with Violation of unique
	 * index. Any other message is logged here, so callers only need to throw their own failure
	 * text.
	 */
	private boolean isViolationCle(Exception e)
	{
		if(!e.getMessage().startsWith("Violation of unique index"))
		{
			Traceur.getInstance().enregistrerInfo("Import XML : " + e.getMessage());
		}

		return(e.getMessage().startsWith("Violation of unique index"));
	}

	/**
	 * Runs an INSERT or UPDATE and returns its row count, closing the statement in every case.
	 * Callers compare the count with 1.
	 */
	private static int executer(PreparedStatement requete)
		throws SQLException
	{
		try
		{
			return requete.executeUpdate();
		}
		finally
		{
			requete.close();
		}
	}
	
	/**
	 * Both files must exist in the installation directory. Their names come from the FICHIER_UAI
	 * and FICHIER_UAIS_LIEES settings, read with ImportExport as second argument, plus .txt. Only
	 * existence is checked, and the first missing file ends the check with its name in the
	 * message.
	 */
	private void checkConfigFiles()
		throws CheckRegroupementException
	{
		// Fichier UAI
		String repertoire = Configuration.getInstance().getRepertoireInstallation();
		String configFileName = Configuration.getInstance().getChaine("FICHIER_UAI", "ImportExport") +".txt";
		// Example: directory D and setting value U give D/U.txt where the separator is /.
		String configFile = repertoire + File.separatorChar + configFileName;
		if(!new File(configFile).exists())
		{
			throw new CheckRegroupementException("Import impossible. Le fichier de configuration "+ configFileName +" n'est pas disponible");
		}
	
		// Fichier UAI liaison
		repertoire = Configuration.getInstance().getRepertoireInstallation(); 
		configFileName = Configuration.getInstance().getChaine("FICHIER_UAIS_LIEES", "ImportExport") +".txt";
		configFile = repertoire + File.separatorChar + configFileName;
		if(!new File(configFile).exists())
		{
			throw new CheckRegroupementException("Import impossible. Le fichier de configuration "+ configFileName +" n'est pas disponible");
		}
	}
	
	//Classe private MyErrorHandler
	private static class MyErrorHandler implements ErrorHandler
	{
		/**
		 * Formats the file, the line and the parser message for the log; a missing systemId prints
		 * as null.
		 */
		private String getParseExceptionInfo(SAXParseException spe)
		{
			String systemId = spe.getSystemId();

			if(systemId == null)
			{
				systemId = "null";
			}

			String info = "Fichier : " + systemId + " Ligne : " + spe.getLineNumber() + " : " + spe.getMessage();

			return(info);
		}

		// Overrides de ErrorHandler
		public void warning(SAXParseException spe)
			throws SAXException
		{
			// Even warnings abort the parse: the details go to the log, and the user sees only a
			// fixed message.
			Traceur.getInstance().enregistrerInfo("Import XML : (Avertissement) " + getParseExceptionInfo(spe));
			throw new SAXException("La structure du fichier XML est incorrecte.");
		}

		public void error(SAXParseException spe)
			throws SAXException
		{
			Traceur.getInstance().enregistrerInfo("Import XML : (Erreur) " + getParseExceptionInfo(spe));
			throw new SAXException("La structure du fichier XML est incorrecte.");
		}

		public void fatalError(SAXParseException spe)
			throws SAXException
		{
			Traceur.getInstance().enregistrerInfo("Import XML : (Erreur Fatal) " + getParseExceptionInfo(spe));
			throw new SAXException("La structure du fichier XML est incorrecte.");
		}
	}
}
