/*
 * Implements the XML side of the import/export formats using SAX. For decoding, it creates a
 * reader, turns off external entities, attaches the handler matching the numeric type, parses, and
 * converts the handler's result code and object into an Object[] through getObjetResultat. For
 * encoding, PrepareXML first builds an XML-ready form of the business object, then the matching
 * handler writes it to the Writer. The caller's type code is used unchanged, so it must equal one
 * of the literal cases 7, 13, 14 or 17. The stream-based decoders and the record methods from the
 * interface do no work here.
 */
package fr.pelterix.jade.importe;

import fr.pelterix.jade.metier.administration.PorteDocuments;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.referentiel.Protocole;

import java.io.DataInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class FormatFichierXML implements FormatFichier {

	/**
	 * An unknown type, or type 14 after a successful parse, yields a fresh empty array; callers
	 * that compare against the shared sentinel arrays count that as success.
	 */
	public Object[] decoderFichier(Object pSrc, InputSource pInputSource, int pTypeFichier) throws IOException,
	        Exception, InvalidFormatException {
		Object[] lTabAutoMap = null;

		XMLReader lReader = XMLReaderFactory.createXMLReader();
		// Done before any parse so the reader does not resolve external entities referenced by the
		// imported document.
		desactiverEntitesExternes(lReader);
		switch (pTypeFichier) {
			case 7: {
				FormatXMLPorteDocument lFormatPorteDoc = new FormatXMLPorteDocument();
				setDocumentHandler(lReader, lFormatPorteDoc);
				lReader.parse(pInputSource);
				lTabAutoMap = getObjetResultat(lFormatPorteDoc.getResultatImportation(), lFormatPorteDoc
				        .getPorteDocuments());
				break;
			}
			case 13: {
				// Anonymous mode is set both through the constructor flag and through
				// setExportAnonyme.
				FormatXMLPorteDocument lFormatPorteDoc = new FormatXMLPorteDocument(true);
				lFormatPorteDoc.setExportAnonyme(true);
				setDocumentHandler(lReader, lFormatPorteDoc);
				lReader.parse(pInputSource);
				lTabAutoMap = getObjetResultat(lFormatPorteDoc.getResultatImportation(), lFormatPorteDoc
				        .getPorteDocuments());
				break;
			}
			case 14: {
				FormatXMLBaseEtablissement lFormatBaseUai = new FormatXMLBaseEtablissement();
				setDocumentHandler(lReader, lFormatBaseUai);
				lReader.parse(pInputSource);
				// The handler is not asked for a result here; the caller only learns that parsing
				// finished without an exception.
				lTabAutoMap = new Object[0];
				break;
			}
			case 17: {
				FormatXMLProtocole lFormatProtocole = new FormatXMLProtocole();
				setDocumentHandler(lReader, lFormatProtocole);
				lReader.parse(pInputSource);
				lTabAutoMap = getObjetResultat(lFormatProtocole.getResultatImportation(), lFormatProtocole
				        .getProtocole());
				break;
			}
			default: {
				lTabAutoMap = new Object[0];
				break;
			}
		}
		return lTabAutoMap;
	}

	// 0 : importation annulée, -1 : erreur d'importation
	private Object[] getObjetResultat(int pResultat, Object pObjet) {
		// Returns the sentinel arrays themselves because GestionnaireImport recognises them by
		// identity; any other code, such as 1, wraps the object in a one-element array.
		Object[] lTabAutoMap;
		if (pResultat == 0) {
			lTabAutoMap = GestionnaireImport.TO_IMPORTATION_ANNULEE;
		} else if (pResultat == -1) {
			lTabAutoMap = GestionnaireImport.TO_IMPORTATION_ERREUR;
		} else {
			lTabAutoMap = new Object[] { pObjet };
		}
		return lTabAutoMap;
	}

	/**
	 * An unrecognised type writes nothing and returns normally; closing the Writer is left to the
	 * caller.
	 */
	public void encoder(Object pDonnees, Writer pWriter, int pTypeExport) throws IOException {
		switch (pTypeExport) {
			case 7: {
				FormatXMLPorteDocument lFormatPorteDoc = new FormatXMLPorteDocument();
				PrepareXML lPreparationXML = new PrepareXML();
				lPreparationXML.construirePorteDocument((PorteDocuments) pDonnees);
				lFormatPorteDoc.ecrireXML(lPreparationXML.getPorteDocument(), pWriter);
				break;
			}
			case 13: {
				FormatXMLPorteDocument lFormatPorteDoc = new FormatXMLPorteDocument();
				lFormatPorteDoc.setExportAnonyme(true);
				// Unlike case 7, this case expects a Vector of entries rather than a
				// PorteDocuments, so the caller must pass the matching type.
				lFormatPorteDoc.ecrireXMLAnonyme((Vector) pDonnees, pWriter);
				break;
			}
			case 14: {
				FormatXMLBaseEtablissement lFormatBaseUai = new FormatXMLBaseEtablissement();
				PrepareXML lPreparationXML = new PrepareXML();
				lPreparationXML.construireBaseEtablissement((UAI) pDonnees);
				lFormatBaseUai.ecrireXML(lPreparationXML.getUAI(), pWriter);
				break;
			}
			case 17: {
				FormatXMLProtocole lFormatProtocole = new FormatXMLProtocole();
				PrepareXML lPreparationXML = new PrepareXML();
				lPreparationXML.construireProtocole((Protocole) pDonnees);
				// When PrepareXML produces no protocol, an IOException with no message aborts the
				// export before anything is written.
				if (lPreparationXML.getProtocole() == null) {
					throw new IOException();
				}
				lFormatProtocole.ecrireXML(lPreparationXML.getProtocole(), pWriter);
				break;
			}

			default: {
				break;
			}
		}
	}

	/**
	 * The DataInputStream-based decoders and encoders of the interface are not used for XML and
	 * return empty results.
	 */
	public Object[] decoder(Object pSrc, String pNomClasseAImporter, String pChemin, DataInputStream pBufferEntree)
	        throws IOException, Exception, InvalidFormatException {
		return new Object[0];
	}

	public Object[] decoder(Object[] pSrc, String pNomClasseAImporter, String pChemin, DataInputStream pBufferEntree)
	        throws IOException, Exception, InvalidFormatException {
		return new Object[0];
	}

	public Object[] decoder(String pAdresse, Object pSrc, String pChemin, DataInputStream pBufferEntree)
	        throws IOException, Exception, InvalidFormatException {
		return new Object[0];
	}

	public Object[] decoderFichier(Object pSrc, DataInputStream pBufferEntree) throws IOException, Exception,
	        InvalidFormatException {
		return new Object[0];
	}

	/**
	 * Returns the given stream without writing to it.
	 */
	public OutputStream encoder(Object pSrc, OutputStream pFichier) {
		return pFichier;
	}

	public void findEnregistrement(String pChemin, String pCh1, DataInputStream pFichier) throws IOException,
	        InvalidFormatException {
	}

    public void recupererEnregistrement(String pString, String pString2, DataInputStream pDataInputStream) throws IOException, InvalidFormatException {

	}

    public void sauvegarderEnregistrement(Object pObject, OutputStream pOutputStream) {

	}
	

	public Object[] decoderFichier(Object pSrc, FileReader pFileReader, int pTypeFichier) throws IOException, Exception,
	        InvalidFormatException {
		return new Object[0];
	}

	private void setDocumentHandler(XMLReader pReader, BasicDocumentHandler pFormatFichier) {
		pReader.setContentHandler(pFormatFichier);
	}

	private void desactiverEntitesExternes(XMLReader pReader) throws SAXException {
		// These two standard SAX features must be accepted; a SAXException here propagates out of
		// decoderFichier before parsing starts.
		pReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		pReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			pReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// option propre à certains analyseurs
		}
	}
}
