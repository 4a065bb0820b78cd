/*
 * Base SAX handler for the importers, with helpers for writing XML back out. The SAX2 startElement
 * and endElement callbacks are turned into single-name hooks (startElement(String, AttributeList)
 * and endElement(String)) that subclasses override. The persistence helpers write or compare
 * objects through Persistance, then commit with Session.validerActions or roll back with
 * Session.annulerActions after each attempt, and report the result as a boolean instead of
 * throwing. The static writers emit a header with the DTD inlined, then tags and elements onto a
 * caller-supplied Writer, in the order the caller calls them.
 */
package fr.pelterix.jade.importe;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.Sequence;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.xml.sax.AttributeList;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributeListImpl;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BasicDocumentHandler extends DefaultHandler {

	private Locator localisateur;
	/**
	 * Protocole class, resolved on the first comparerObjets call and kept for every later call and
	 * instance.
	 */
	private static Class classeProtocole;

	public static final String EOF = "\n";
	public static final String ENTETE_XML =
		"<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";

	private static final String EX_INSERTION_IMPOSSIBLE =
		"Insertion impossible du ";
	protected static final String EX_VALIDER_SESSION_IMPOSSIBLE =
		"Validation session impossible du ";
	private static final String EX_ANNULER_SESSION_IMPOSSIBLE =
		"Annulation session impossible du ";

	/**
	 * XML declaration followed by an internal DOCTYPE opening; ecrireEnteteXML pastes the DTD file
	 * between this and FIN_ENTETE.
	 */
	private static final String DEBUT_ENTETE = ENTETE_XML + "<!DOCTYPE SOURCE " + EOF + "[";
	private static final String FIN_ENTETE  = "]>"+EOF;
	private static final char TAG_OUVRANT_DEBUT_SECTION = '<';
	private static final String TAG_OUVRANT_FIN_SECTION = "</";
	private static final char TAG_FERMANT = '>' ;
	private static final String ESPACE = "  ";

	protected Locator getDocumentLocator() {
		return localisateur;
	}

	public static final String getEnteteXml() {
		return ENTETE_XML;
	}

	 private static final void construireTagDebut(Writer aEcrivain, String aTag) throws IOException{		
		aEcrivain.write(TAG_OUVRANT_DEBUT_SECTION);
		aEcrivain.write(aTag);
		aEcrivain.write(TAG_FERMANT);
	}

	/**
	 * Writes a full opening line, for example "<seq>\n", unlike construireTagDebut, which writes
	 * no newline.
	 */
	protected static final void ecrireTagDebut(Writer aEcrivain, int entier, String aTag) throws IOException{		
		indent( aEcrivain, entier);
		aEcrivain.write(TAG_OUVRANT_DEBUT_SECTION);
		aEcrivain.write(aTag);
		aEcrivain.write(TAG_FERMANT);
		aEcrivain.write(EOF);
	}
	

	private static final void construireTagFin(Writer aEcrivain, String aTag)
		throws IOException {
		aEcrivain.write(TAG_OUVRANT_FIN_SECTION);
		aEcrivain.write(aTag);
		aEcrivain.write(TAG_FERMANT);
	}

	protected static final void ecrireTagFin(
		Writer aEcrivain,
		int surindentation,
		String aTag)
		throws IOException {
		indent(aEcrivain, surindentation);
		aEcrivain.write(TAG_OUVRANT_FIN_SECTION);
		aEcrivain.write(aTag);
		aEcrivain.write(TAG_FERMANT);
		aEcrivain.write(EOF);
	}

	// L'indentation est désactivée : le niveau demandé est ignoré.
	private static final void indent(Writer aEcrivain, int aNiveau)
		throws IOException {
		int cpt, decalage;
		if (aNiveau < 0)
			decalage = 0;
		else
			decalage = 0;
		for (cpt = 0; cpt < decalage; cpt++)
			aEcrivain.write(ESPACE);
	}

	/**
	 * Opens a modal warning box with no parent frame, so the calling thread waits until the user
	 * dismisses it.
	 */
	protected static final void afficherAvertissement(String aException) {
		JOptionPane.showMessageDialog(null,
		aException, "Avertissement", JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Same as the four-argument form with modifier true, so a unique-index clash falls back to an
	 * update.
	 */
	protected boolean insererObjet(Object objet, Vector descripteur, String nom) {
		return this.insererObjet(objet, descripteur, nom, true);
	}
	
	/**
	 * Returns true only when the insert and the commit that follows both succeed. When the failure
	 * text starts with "Violation of unique index" and modifier is true, the object is taken to
	 * exist already and is updated through modifierObjet. Any other failure rolls the session
	 * back.
	 */
	protected boolean insererObjet(Object objet, Vector descripteur, String nom, boolean modifier) {
			boolean succes = false;	
			try {
				Persistance.inserer(objet,descripteur,false);
				succes = validerActions(nom);
			} catch (PersistanceException ex) {
				if (modifier && (ex.getDescriptionErreur()
					.startsWith("Violation of unique index"))
						) {
					succes= modifierObjet(objet, nom);
				} else
					annulerActions(nom);
			}
			return succes;
	}

	/**
	 * Element 1 of descripteur must be a Hashtable; it is used as both the selection and the
	 * column table, and only the first row found is compared. With verifier set, nothing is
	 * written: the result is false if no row exists or the row differs. Without it, an absent or
	 * differing object is inserted. In both modes a matching row gives true.
	 */
	protected boolean ajouterObjet(Object objet, Vector descripteur, String nom, boolean verifier){
		Hashtable table;
		Vector v;
			table= (Hashtable)descripteur.elementAt(1); 

			v=Persistance.select(objet,objet,table,table);

			if (v.size() == 0) {
			        if(verifier){
			        	tracer("ajouterObjet("+objet+"): objet ABSENT => echec de la v\u00e9rification");
					return false;
			        }
			        else
				        return insererObjet(objet, descripteur, nom);
			}
			else if(!comparerObjets(v.elementAt(0), objet, table)){
			        if(verifier){
			        	tracer("ajouterObjet("+objet+"): objets diff\u00e9rents => echec de la v\u00e9rification");
					return false;
			        }
			        else
				      	return insererObjet( objet, descripteur, nom);
			}

	        return true;
	}


	/**
	 * Reads both objects into attribute maps through the given table and needs equal sizes, then
	 * checks each key of the first for an equal value in the second. When premier is a Protocole,
	 * its "mEtat" key is exempt, so two protocols that differ only in state still match. Two empty
	 * maps give true.
	 */
	protected boolean comparerObjets(Object premier, Object second, Hashtable table) {
	        boolean result= false;
	        boolean proto= false;
		Hashtable hPremier= Introspection.lireObjet(table, premier);
		Hashtable hSecond= Introspection.lireObjet(table, second);
		
		proto = ( premier instanceof Protocole );
		if (classeProtocole==null) {
			Class aCle;
			try {
				aCle = Class.forName("fr.pelterix.jade.metier.referentiel.Protocole");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			classeProtocole=aCle;		
		}
		// Key built to the same shape Introspection gives the mEtat attribute, so it can be
		// matched with equals against the map keys.
		Cle cle = new Cle(classeProtocole.getName(),"mEtat");
		
		if ( hPremier.size() == hSecond.size())
				{	
				result = true;
				Enumeration e = hPremier.keys();
				Object cleCourante;
				while ( e.hasMoreElements() && result)
					{	cleCourante= e.nextElement();
						if (
							(proto) && (cleCourante.equals(cle)) 
							|| hSecond.containsKey(cleCourante) && hSecond.get(cleCourante).equals(hPremier.get(cleCourante)) 
							|| ( (String)(hPremier.get(cleCourante)) ).length()<0 ) 
							{
							result= true;
							}	
						else
							{result= false;}	 
					}
				} 
		return (result);
	}
	/**
	 * Only Sequence, Exercice and Item can build their link lists; any other type is traced and
	 * gives false. The links built from the object must match the stored links in count, and each
	 * must be found among the stored ones.
	 */
	protected boolean comparerLiensObjet(Object objet, Object objet2){
		boolean res = true;
		Vector liensObjet = null;
		if (objet instanceof Sequence) {
			liensObjet = ((Sequence)objet).definirLiensNN(objet2);
		} else if (objet instanceof Exercice) {
			liensObjet = ((Exercice)objet).definirLiensNN(objet2);
		} else if (objet instanceof Item) {
			liensObjet = ((Item)objet).definirLiensNN(objet2);
		} else {
			tracer("comparerLiensObjet("+objet+"): objet inconnu !");
			return false;
		}
		Vector liensBD = Persistance.donnerListeObjetsNN(objet,objet2);

		if (liensBD.size()!=liensObjet.size()){
			tracer("comparerLiensObjet("+objet+"): nombre de liens diff\u00e9rent !");
			return false;
		}
		for (int i=liensObjet.size()-1; i>=0;i--){
			if (!liensBD.contains(liensObjet.elementAt(i))){
				tracer("comparerLiensObjet("+objet+"): liens diff\u00e9rents !");
				return false;
			}
		}
		return res;
	}

	/**
	 * In verify mode the links are only compared and nothing is written; otherwise they are
	 * inserted and committed.
	 */
	protected boolean ajouterLiensObjet(Object objet, Vector descripteur, String nom, Object objet2, boolean verifier){

		if (verifier){
			return comparerLiensObjet(objet,objet2);
		}
		else{
			return insererLiensObjet(objet,descripteur,nom);
		}
	}



	protected boolean insererLiensObjet(Object objet, Vector descripteur, String nom) {
			boolean succes = false;	
			try {
				Persistance.insererLiens(objet,descripteur);
				succes = validerActions(nom);
			} catch (PersistanceException ex) {
				annulerActions(nom);
			}
			return succes;
	}

	protected boolean modifierObjet(Object objet, String nom) {
		boolean succes = false;	
			try {
				Persistance.modifier(objet);
				succes = validerActions(nom);
			} catch (PersistanceException ex) {
				annulerActions(nom);
			}
			
		return succes;
	}

	/**
	 * The path must name a regular file, otherwise an IOException is raised after DEBUT_ENTETE has
	 * already been written. Each DTD line is copied followed by "\n", and the reader is closed in
	 * finally, even when a write fails.
	 */
	protected static final void ecrireEnteteXML(String fichierDTD, Writer ecrivain) throws IOException {
		BufferedReader fdInput = null;
		String chaineLue ="";
			ecrivain.write(DEBUT_ENTETE);
			File fichierDtd = new File(fichierDTD);
			if (!fichierDtd.isFile())
				throw new IOException();

			fdInput = new BufferedReader(new FileReader(fichierDtd));
			try {
			do {
				chaineLue=fdInput.readLine();
				if (chaineLue != null) {
					ecrivain.write(chaineLue);
					ecrivain.write(EOF);
				}
			} while(chaineLue!=null);
			} finally {
				fdInput.close();
			}
			fdInput = null;

			 ecrivain.write(FIN_ENTETE);
	}
	
	/**
	 * Boolean and int values become text by string concatenation, for example true becomes "true"
	 * and 42 becomes "42".
	 */
	protected static final void ecrireElementXML(Writer ecrivain, int surindentation, String nomBalise, boolean valeur) throws IOException {
		String valeurChaine = "";
		valeurChaine += valeur;
		ecrireElementXML(ecrivain, surindentation, nomBalise, valeurChaine);
	}

	protected static final void ecrireElementXML(Writer ecrivain, int surindentation, String nomBalise, int valeur) throws IOException {
		String valeurChaine = "";
		valeurChaine += valeur;
		ecrireElementXML(ecrivain, surindentation, nomBalise, valeurChaine);
	}

	/**
	 * Writes one line such as "<nom>x</nom>\n"; the value is written as is, with no escaping.
	 */
	protected static final void ecrireElementXML(Writer ecrivain, int surindentation, String nomBalise, String valeurChaine) throws IOException {
		indent(ecrivain, surindentation);
		construireTagDebut(ecrivain, nomBalise);
		ecrivain.write(valeurChaine);
		construireTagFin(ecrivain, nomBalise);
		ecrivain.write(EOF);
	}

	/**
	 * Wraps one child element in a parent, producing three lines: "<balise>",
	 * "<element>valeur</element>", "</balise>".
	 */
	protected static final void ecrireNomElementXML(Writer ecrivain, int surindentation, String nomBalise, String nomElement, String valeurElement) throws IOException {
		ecrireTagDebut(ecrivain, surindentation, nomBalise);
		surindentation++;
		ecrireElementXML (ecrivain, surindentation, nomElement, valeurElement);
		surindentation--;
		ecrireTagFin(ecrivain, surindentation, nomBalise);
	}

	public void debutElement(String aTag, AttributeList maListeAttributs) {
	}

	public void finElement(String aTag) {
	}

	/**
	 * Commits the session; on failure it traces the problem and returns false instead of throwing.
	 */
	protected boolean validerActions(String nom) {
		boolean succes=false;
		try {
			Session.validerActions();
			succes=true;
		} catch (PersistanceException ex) {
			Traceur.getInstance().debugger(
				nom + " : impossible de valider les actions",
				this,
				"Persistance");
			new InvalidFormatException(
				EX_VALIDER_SESSION_IMPOSSIBLE + nom
					);
		}
		return succes;
	}
	/**
	 * Rolls the session back; a failed rollback is only traced, so the caller cannot tell the two
	 * outcomes apart.
	 */
	protected void annulerActions(String nom) {
			try {
				Session.annulerActions();
			} catch (PersistanceException ex) {
			Traceur.getInstance().debugger(
				nom + " : impossible d'annuler les actions",
				this,
				"Persistance");
			new InvalidFormatException(
				EX_ANNULER_SESSION_IMPOSSIBLE+ nom);
		}
		new InvalidFormatException(
			EX_INSERTION_IMPOSSIBLE + nom);
	}

	protected void tracer(String message) {
		Traceur.getInstance().debugger(message, this, "FDy");
	}

	public void startElement(String nomElement, AttributeList listeAttributs) {
	}

	public void endElement(String nomElement) {
	}

	/**
	 * Copies each attribute under its qualified name into an AttributeList, then calls the
	 * single-name hook with localName. SAX parsers may leave localName empty when namespace
	 * processing is off.
	 */
	public void startElement(
		String namespaceURI,
		String localName,
		String rawName,
		Attributes atts)
		throws SAXException {
	
		AttributeListImpl list = new AttributeListImpl();
		for (int i = 0; i < atts.getLength(); i++) {
			list.addAttribute(
				atts.getQName(i),
				atts.getType(i),
				atts.getValue(i));
		}
		startElement(localName, list);
	}

	public void endElement(String namespaceURI, String localName, String rawName)
		throws SAXException {
		endElement(localName);
	}

}
