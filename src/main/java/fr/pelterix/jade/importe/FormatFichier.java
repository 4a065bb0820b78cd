/*
 * Declares the contract shared by import and export formats: decoders turn a source object plus a
 * stream, reader or SAX input source into an Object[] of results, and encoders write data to an
 * OutputStream or Writer. Several variants take an int type code that tells the implementation
 * which record layout to read or write.
 */
package fr.pelterix.jade.importe;

import java.io.DataInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.xml.sax.InputSource;


interface FormatFichier {
	public Object[] decoderFichier(Object pSrc, DataInputStream pBufferEntree) throws IOException, Exception,
	        InvalidFormatException;

	public Object[] decoder(Object pSrc, String pNomClasseAImporter, String pChemin, DataInputStream pBufferEntree)
	        throws IOException, Exception, InvalidFormatException;

	public Object[] decoder(Object[] pSrc, String pNomClasseAImporter, String pChemin, DataInputStream pBufferEntree)
	        throws IOException, Exception, InvalidFormatException;

	public Object[] decoder(String pAdresse, Object pSrc, String pChemin, DataInputStream pBufferEntree)
	        throws IOException, Exception, InvalidFormatException;

	/**
	 * The returned stream is the one to continue writing to; the XML implementation hands back the
	 * same stream untouched.
	 */
	public OutputStream encoder(Object pSrc, OutputStream pFichier);

	public void findEnregistrement(String pChemin, String pCh1, DataInputStream pFichier) throws IOException,
	        InvalidFormatException;
	
    void recupererEnregistrement(String pString, String pString2, DataInputStream pDataInputStream) throws IOException, InvalidFormatException;

    void sauvegarderEnregistrement(Object pObject, OutputStream pOutputStream);

	abstract void encoder(Object pDonnees, Writer pWriter, int pTypeExport) throws IOException, DataException;

	/**
	 * pType selects the document layout; FormatFichierXML reacts to 7, 13, 14 and 17 and returns
	 * an empty array for any other value.
	 */
	Object[] decoderFichier(Object pSrc, InputSource pInputSource, int pType) throws IOException, Exception,
	        InvalidFormatException;

	Object[] decoderFichier(Object pSrc, FileReader pFileReader, int pTypeFichier) throws IOException, Exception,
	        InvalidFormatException;
}
