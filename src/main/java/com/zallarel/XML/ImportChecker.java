package com.zallarel.XML;

import com.zallarel.outils.Utilitaire;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Spécialisation de la classe <b>DefaultHandler</b>. Cette classe sert à vérifier si des
 * données à caractère personnel nominatif sont présentes dans le fichier à importer, et
 * relève les codes UAI rencontrés.
 */
public class ImportChecker extends DefaultHandler {
	/** Tag en cours de lecture */
	private String tag= "";
	/** Indique si des données nominatives sont présentes */
	private boolean nominativeData= false;
	/** Hashtable contenant la liste des codes UAI observés. */
	private Hashtable uaiListe= new Hashtable(10);
	/** Texte du code UAI en cours de lecture */
	private StringBuffer codeCourant= new StringBuffer();
	/** vrai si le dernier fragment lu dans MID finit par un tiret */
	private boolean tiretPrecedent= false;
	
	/**
	 * Stocke la valeur du tag ouvrant d'une balise
	 * @param uri facultatif
	 * @param localName facultatif
	 * @param qName Le tag ouvrant
	 * @param attributes les attributs associés à la balise
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(String, String, String, Attributes)
	 */
    public void startElement (String uri, String localName, String qName, Attributes attributes) {
    	this.tiretPrecedent= false;
    	// si le tag courant est 'UAI', seul un tag MCODEUAI qui suit
    	// fait passer à la lecture du code UAI
		if (this.tag.equals("UAI")) {
			// tag stays "UAI" through any child elements until MCODEUAI opens. Only from then on
			// is text read as a UAI code.
			if (qName.equals("MCODEUAI")) {
				this.tag= "code";
				this.codeCourant.setLength(0);
			}
		} else {
			// Outside a UAI code, tag keeps the last opened element until the next element
			// opens.
			this.tag= qName;
		}    	    		
    }

	/**
	 * Enregistre le code UAI complet à la fermeture de la balise MCODEUAI.
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(String, String, String)
	 */
    public void endElement (String uri, String localName, String qName) {
		if (this.tag.equals("code") && qName.equals("MCODEUAI")) {
			String code= this.codeCourant.toString().trim();
			if (code.length() > 0) {
				uaiListe.put(Utilitaire.unicodeToString(code), "NO");
			}
			this.codeCourant.setLength(0);
			this.tag= "";
		}
    }


	/**
	 * Cette méthode lit le contenu de la balise ouverte et recherche la chaîne '--'
	 * dans le champ <b>MID</b>. Si cette chaîne est trouvée, alors des valeurs à caractère
	 * nominatif sont citées dans le fichier à importer.
	 * Les valeurs lues pour un code UAI sont ajoutées à la hashtable.
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
    public void characters (char caracteres[], int debut, int longueur) {
        if (tag.equals("MID")) {    			
			// '--' may also be split across two fragments of the text
			String texte= new String(caracteres, debut, longueur);
			if (texte.indexOf("--") != -1 || (tiretPrecedent && texte.startsWith("-"))) {
				// Once set, the flag is never cleared for the life of this handler.
				this.nominativeData= true;
			} 
			tiretPrecedent= texte.endsWith("-");
        }
        else if (tag.equals("code")) {
			// accumulation des fragments de l'UAI, conservé
			// dans une hashtable pour vérification d'existence à la fermeture
			codeCourant.append(caracteres, debut, longueur);
        }   	         
	}

	/**
	 * Cette méthode indique si le fichier à importer contient des données à caractère nominatif.
	 * @return <b>true</b> si des données nominatives sont citées dans le fichier à importer.
	 */
	public boolean hasNominativeData() {
		return this.nominativeData;
	}


	/**
	 * Cette méthode renvoie la liste des UAI détectés.
	 * @return la liste des UAI détectés.
	 */
	public Hashtable getUaiListe() {		
		// The live table is returned. Keys are the codes and every value is "NO", so a code seen
		// twice is stored once.
		return uaiListe;
	}

}
