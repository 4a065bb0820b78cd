/*
 * Writes a business object to a file in the format chosen by a type code. The caller sets the
 * object, target file and type, then calls exporter() directly or run() from a thread.
 * exporterFichier opens the file through GestionnaireFichier, sends XML types to FormatFichierXML
 * through a buffered Writer and IPES types to FormatFichierIPES through an OutputStreamWriter,
 * closing the writer in every case. exporter shows a wait cursor, turns the outcome into an
 * EXPORTATION_ code, reports failures in a warning, and deletes the file when the data turn out to
 * be incomplete.
 */
package fr.pelterix.jade.importe;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.outils.gestionnaireFichier.GestionnaireFichier;
import fr.pelterix.outils.traceur.Traceur;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;


public class GestionnaireExport extends GestionnaireImportExport implements Runnable {

	public static final int EXPORTATION_ERREUR = -1;
	public static final int EXPORTATION_ANNULEE = 0;
	public static final int EXPORTATION_TERMINEE = 1;
	/**
	 * 80 * 1024 = 81920, the buffer size handed to transformerEnWriter for XML output.
	 */
	private static final int TAILLE_BUFFER_EXPORT = 80 * 1024;
	private static final String TEXTE_ERREUR_DONNEES = "Exportation non effectuée car les données sont incomplètes.\n"
	        + "Vérifiez l'état de la saisie ainsi que les données des élèves\n";

	private Object mObjetAExporter;
	private File mFichierExport;
	private int mTypeExport;


	/**
	 * Returns true on every path that does not throw, including an unknown type, which is only
	 * logged.
	 */
	public boolean exporterFichier(Object pElement, File pNomFichier, int pTypeExport) throws IOException, Exception {
		GestionnaireFichier lGestionnaireFichier = new GestionnaireFichier();
		lGestionnaireFichier.ouvrir(pNomFichier);
		switch (pTypeExport) {
			case PORTE_DOCUMENT_XML:
			case PORTE_DOCUMENT_ANONYME:
			case BASE_ETABLISSEMENT_XML:
			case PROTOCOLE_XML: {
				FormatFichierXML lFormatFichier = new FormatFichierXML();
				Writer lDocOut = lGestionnaireFichier.transformerEnWriter(TAILLE_BUFFER_EXPORT);
				try {
					lFormatFichier.encoder(pElement, lDocOut, pTypeExport);
				} finally {
					// Closing in finally releases the file even when encoding throws.
					lDocOut.close();
				}
				break;
			}
			case EVALUATION_ANONYMEE:
			case GROUPES_BESOIN:
			case CLISTE: {
				FormatFichierIPES lFormatFichier = new FormatFichierIPES();
				OutputStreamWriter lDocOut = lGestionnaireFichier.transformerEnOuputStreamWriter();
				try {
					lFormatFichier.encoder(pElement, lDocOut, pTypeExport);
				} catch (DataException eDE) {
					// The stream is closed by the finally block before the exception reaches
					// exporter, so that exporter can delete the incomplete file.
					throw new DataException(eDE.getMessage());
				} finally {
					lDocOut.close();
				}
				break;
			}

			default: {
				Traceur.getInstance().enregistrerAvertissement("Le type d'export demande n'existe pas", this);
				return true;
			}
		}
		return true;
	}

	public final Object getObjetAExporter() {
		return mObjetAExporter;
	}

	public final void setObjetAExporter(Object pObjetAImporter) {
		mObjetAExporter = pObjetAImporter;
	}

	public final File getFichierExport() {
		return mFichierExport;
	}

	public final void setFichierExport(File pNomFichier) {
		mFichierExport = pNomFichier;
	}

	public final int getTypeExport() {
		return mTypeExport;
	}

	public final void setTypeExport(int pNomFichier) {
		mTypeExport = pNomFichier;
	}

	public int exporter() {

		// Every catch below falls through to the final restore of the normal cursor, so the cursor
		// is reset on both success and failure.
		BoiteAOutils.setPointeurAttente(Contexte.getFenetreApplication());
		try {
			boolean lRetour = exporterFichier(getObjetAExporter(), getFichierExport(), getTypeExport());
			BoiteAOutils.setPointeurNormal(Contexte.getFenetreApplication());
			if (lRetour) {
				return EXPORTATION_TERMINEE;
			} else {
				return EXPORTATION_ANNULEE;
			}
		} catch (InvalidFormatException e) {
			BoiteAOutils.signalerAvertissement("Format de fichier incorrect :\n" + e.getMessage());
		} catch (DataException eDE) {
			// The DataException reaches here after the writer was closed, so the partially written
			// file can be removed.
			getFichierExport().delete();
			BoiteAOutils.signalerAvertissement(TEXTE_ERREUR_DONNEES + "(" + eDE.getMessage() + ").");
			Traceur.getInstance().afficherPile(eDE);
		} catch (Throwable t) {
			BoiteAOutils.signalerAvertissement("Export impossible :\n");
			Traceur.getInstance().afficherPile(t);
		}

		BoiteAOutils.setPointeurNormal(Contexte.getFenetreApplication());
		return EXPORTATION_ERREUR;
	}

	/**
	 * The return code is discarded; a thread caller only sees the warning dialogs.
	 */
	public void run() {
		exporter();
	}
}
