/*
 * Reads a file of a given type and stores its contents through the persistence layer. The caller
 * sets the target object, file and type, then calls importer() or run(). importerFichier opens the
 * file through GestionnaireFichier and dispatches on the type: student classes from DBF mapped by
 * MEF introspection, XML documents through FormatFichierXML, and student, class and UAI text files
 * through FormatFichierASCII, saving the results with the inherited save methods. Decoder results
 * are reduced to int codes by comparing them with the two sentinel arrays by identity, and
 * importer turns the internal CONTINUER_IMPORTATION code into IMPORTATION_TERMINEE and converts
 * exceptions into warnings.
 */
package fr.pelterix.jade.importe;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.MEF;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.gestionnaireFichier.GestionnaireFichier;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXParseException;

public class GestionnaireImport extends GestionnaireImportExport implements Runnable {


	public static final int IMPORTATION_ERREUR = -1;
	public static final int IMPORTATION_ANNULEE = 0;
	public static final int IMPORTATION_TERMINEE = 1;
	/**
	 * Internal success code; importer never returns it and reports IMPORTATION_TERMINEE instead.
	 */
	private static final int CONTINUER_IMPORTATION = 2;

	/**
	 * Two distinct empty arrays told apart only by identity; a decoder returns one of them to
	 * signal cancel or error, while any other array, empty or not, counts as success.
	 */
	public static final Object[] TO_IMPORTATION_ANNULEE = new Object[0];
	public static final Object[] TO_IMPORTATION_ERREUR = new Object[0];

	public static final String ERR_IMPORTATION_IMPOSSIBLE = "Importation impossible !";
	public static final String TITRE_ERREUR = "Erreur";

	private Object mObjetAImporter;
	private File mFichierImport;
	private int mTypeImport;


	private int importerFichier(Object pElement, File pNomFichier, int pTypeImport) throws IOException, Exception,
	        InvalidFormatException {

		GestionnaireFichier lGestionnaireFichier = new GestionnaireFichier();
		lGestionnaireFichier.ouvrir(pNomFichier);
		Configuration lGestionnaireConfig = Configuration.getInstance();

		Traceur.getInstance().debugger("pType: " + pTypeImport, this, "IE");

		switch (pTypeImport) {
			case ELEVE_DBF: {
				MEF lProfil = new MEF();
				Hashtable lTable = new Hashtable();
				// Element 1 of the MEF description is the table used for the mapping; the
				// Hashtable created on the line above is replaced.
				lTable = (Hashtable) Introspection.construireDescriptionTotale(lProfil, true).elementAt(1);
				Vector lMapping = Persistance.donnerListeObjets(lProfil, lTable);

				FormatFichierDBF lFichierDBF = new FormatFichierDBF(lGestionnaireFichier
				        .transformerEnDataInputStream());
				Object[] lClassesImportees;
				try {
					// Receives the folder of the chosen file, ending with SEPARATEUR, along with
					// the already opened stream.
					lClassesImportees = lFichierDBF.construireClassesDBF(lMapping, pNomFichier.getParent()
					        + SEPARATEUR, lFichierDBF.getFlux());
				} finally {
					// The DBF stream is closed even when building the classes throws.
					lFichierDBF.getFlux().close();
				}
				// A null result skips saving, and getValeurRetour(null) still gives
				// CONTINUER_IMPORTATION because null matches neither sentinel.
				if (lClassesImportees != null) {
					sauvegarderClassesRenseignees(lClassesImportees);
				}
				return getValeurRetour(lClassesImportees);
			}
			case BASE_ETABLISSEMENT_XML:
			case PORTE_DOCUMENT_XML:
			case PORTE_DOCUMENT_ANONYME:
			case PROTOCOLE_XML: {
				FormatFichierXML lFichierXML = new FormatFichierXML();
				return getValeurRetour(lFichierXML.decoderFichier(pElement,
				        lGestionnaireFichier.transformerEnInputSource(), pTypeImport));
			}
			case ELEVE_CE2_6E_ASCII: {
				FormatFichierASCII lFichierASCII = new FormatFichierASCII();
				Object[] lEleves = lFichierASCII.decoderFichier(pElement, lGestionnaireFichier
				        .transformerEnFileReader(), pTypeImport);

				if (lEleves != null) {
					for (int i = 0; i < lEleves.length; i++) {
						sauvegarderEleve((Eleve) lEleves[i]);
						try {
							// Each student is committed right after it is saved, so students saved
							// earlier stay stored if a later insert fails; that failure is
							// reported as a format error.
							Session.validerActions();
						} catch (PersistanceException eP) {
							throw new InvalidFormatException("Insertion impossible");
						}
					}
				}
				return getValeurRetour(lEleves);
			}
			case ELEVE_LYCEE_ASCII: {
				FormatFichierASCII lFichierASCII = new FormatFichierASCII();
				Object[] lClassesImportees = lFichierASCII.decoderFichier(pElement, lGestionnaireFichier
				        .transformerEnFileReader(), pTypeImport);
				if (lClassesImportees != null) {
					// A refusal to save turns the result into the cancel sentinel, so the import
					// ends as IMPORTATION_ANNULEE.
					if (!sauvegarderClasses(lClassesImportees)) {
						lClassesImportees = TO_IMPORTATION_ANNULEE;
					}
				}
				return getValeurRetour(lClassesImportees);
			}
			case UAI_ASCII: {
				FormatFichierASCII lFichierASCII = new FormatFichierASCII();
				Object[] lUAI = lFichierASCII.decoderFichier(pElement, lGestionnaireFichier.transformerEnFileReader(),
				        pTypeImport);
				// A null result means the user cancelled, whereas an empty array means the file
				// held no UAI.
				if (lUAI == null) {
					return IMPORTATION_ANNULEE;
				}
				if (lUAI.length == 0) {
					throw new InvalidFormatException("UAI non trouvée");
				}
				// Type code 0 saves the UAI alone and does not look for a linked-establishments
				// file.
				if (((UAI) lUAI[0]).getType().getCode() == 0) {
					sauvegarderUAI((UAI) lUAI[0]);
					return CONTINUER_IMPORTATION;
				}
				// Le fichier des établissements liés porte le même suffixe que le fichier UAI
				String lNomFichierReference = lGestionnaireConfig.getChaine("FICHIER_UAI", "ImportExport");
				String lNomFichierComplementaire = lGestionnaireConfig.getChaine("FICHIER_UAIS_LIEES", "ImportExport");
				// The linked file's name is the FICHIER_UAIS_LIEES value plus whatever follows the
				// FICHIER_UAI prefix, e.g. with prefixes "UAI" and "LIEES", "UAI_A.txt" leads to
				// "LIEES_A.txt"; the file name must be at least as long as the reference prefix.
				File lFichierEtabs = new File(pNomFichier.getParent() + SEPARATEUR + lNomFichierComplementaire
				        + pNomFichier.getName().substring(lNomFichierReference.length()));
				if (lFichierEtabs.exists() && lFichierEtabs.canRead()) {
					lGestionnaireFichier.ouvrir(lFichierEtabs);
					Object[] lEtablisements = lFichierASCII.decoderFichier(lUAI[0], lGestionnaireFichier
					        .transformerEnFileReader(), UAI_LIES_ASCII);
					if (lEtablisements == null) {
						return CONTINUER_IMPORTATION;
					} else if (lEtablisements.length == 0) {
						sauvegarderUAI((UAI) lUAI[0]);
						return CONTINUER_IMPORTATION;
					}
					// The main UAI file is reopened because a second pass over it, given the list
					// of linked establishments, yields the child establishments.
					lGestionnaireFichier.ouvrir(pNomFichier);
					UAI lUaiTemp;
					Vector lListeETabs = new Vector();
					for (int i = 0; i < lEtablisements.length; i++) {
						lListeETabs.addElement(lEtablisements[i]);
					}
					lEtablisements = lFichierASCII.decoderFichier(lListeETabs, lGestionnaireFichier
					        .transformerEnFileReader(), UAI_FILS_ASCII);
					UAI lUaiRecherche = (UAI) lUAI[0];
					// This loop relies on the second decode returning an array; each child UAI is
					// attached to the main UAI before the single save.
					for (int i = 0; i < lEtablisements.length; i++) {
						lUaiTemp = (UAI) lEtablisements[i];
						lUaiRecherche.ajouterListeEtablissementsFils(lUaiTemp);
					}
					sauvegarderUAI(lUaiRecherche);
					// lUAI is not a sentinel, so this reports CONTINUER_IMPORTATION.
					return getValeurRetour(lUAI);
				} else {
					throw new InvalidFormatException("Le fichier n'existe pas ou n'est pas accessible.");
				}
			}
			default: {
				throw new InvalidFormatException("Importation non définie pour ce type de fichier");
			}
		}

	}

	public final Object getObjetAImporter() {
		return mObjetAImporter;
	}

	public final void setObjetAImporter(Object pObjetAImporter) {
		mObjetAImporter = pObjetAImporter;
	}

	public final File getFichierImport() {
		return mFichierImport;
	}

	public final void setFichierImport(File pNomFichier) {
		mFichierImport = pNomFichier;
	}

	public final int getTypeImport() {
		return mTypeImport;
	}

	public final void setTypeImport(int pNomFichier) {
		mTypeImport = pNomFichier;
	}

	public int importer() {

		BoiteAOutils.setPointeurAttente(Contexte.getFenetreApplication());
		try {
			int lRetour = importerFichier(getObjetAImporter(), getFichierImport(), getTypeImport());

			BoiteAOutils.setPointeurNormal(Contexte.getFenetreApplication());
			// Cancel and error codes pass through unchanged; only the internal continue code is
			// mapped to IMPORTATION_TERMINEE.
			if (lRetour == CONTINUER_IMPORTATION) {
				return IMPORTATION_TERMINEE;
			} else {
				return lRetour;
			}
		} catch (SAXParseException spe) {
			BoiteAOutils.signalerAvertissement("Import impossible !");
			Traceur.getInstance().afficherPile(spe.getException());
			Traceur.getInstance().afficherPile(spe);
		} catch (InvalidFormatException e) {
			BoiteAOutils.signalerAvertissement("Format de fichier incorrect :\n" + e.getMessage());
		} catch (IOException e) {
			BoiteAOutils.signalerAvertissement("Fichier Inaccessible :\n" + e.getMessage());
		} catch (Exception e) {
			BoiteAOutils.signalerAvertissement("Import impossible !");
			Traceur.getInstance().afficherPile(e);
			System.out.println(e.getMessage());
		}

		// Each catch ends here, restoring the cursor and reporting IMPORTATION_ERREUR.
		BoiteAOutils.setPointeurNormal(Contexte.getFenetreApplication());
		return IMPORTATION_ERREUR;
	}

	/**
	 * Compares by reference with ==, so only the exact sentinel arrays map to cancel or error;
	 * null or any other array maps to CONTINUER_IMPORTATION.
	 */
	private int getValeurRetour(Object[] pTableauObjets) {
		if (pTableauObjets == TO_IMPORTATION_ANNULEE) {
			return IMPORTATION_ANNULEE;
		} else if (pTableauObjets == TO_IMPORTATION_ERREUR) {
			return IMPORTATION_ERREUR;
		} else {
			return CONTINUER_IMPORTATION;
		}
	}

	/**
	 * The return code is discarded; a thread caller only sees the warning dialogs.
	 */
	public void run() {
		importer();
	}

}
