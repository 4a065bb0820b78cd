/*
 * Checks an XML document against the database before it is imported, as a SAX handler that reads
 * the document once. startElement opens a Hashtable "zone" for the watched elements, characters
 * stores each child's text under the child's tag name, and endElement acts on the finished zone.
 * On closing tags, endElement checks TYPE and VERSION, keeps PARAMETRE, sorts each PROTOCOLE into
 * protocols found identical in base or not, and counts the structural elements of the found ones.
 * For the PORTEDOCUMENT type, the first TABLEAUCOMPETENCES opens a selection dialog that relies on
 * PARAMETRE and the PROTOCOLE elements having been read before it. endDocument may delete
 * responses, then compares each protocol's counts with the database; a cancel or failure ends
 * parsing with a SAXException.
 */
package com.zallarel.XML;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.importation.PresentationPorteDocumentsImport;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Session;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>Titre : Controle du document Xml avant l'import </p>
 * <p>Description :classe de controle d'un document Xml avant import pour les portes documents</p>
 */
public class ImportControle extends DefaultHandler {
    /**
     * Null outside a watched element; characters records text only while it is non-null, and
     * endElement sets it back to null once used, so text between watched elements is dropped.
     */
    private Hashtable zone          = null;  // contient la valeur profonde d'une balise courante
    /**
     * Set at the end of every startElement, so text is filed under the innermost open tag;
     * controlerDocumentBase also overwrites it while walking a zone, and the next startElement
     * sets it again.
     */
    private String baliseCourante   = "";    // Nom de la balise d'ouverture
    /**
     * MNOM attribute of the last TABLEAUCOMPETENCES or structural element whose protocol is in
     * protocolesExistants; it is the prefix of the keys that ajouterAuResultat writes into
     * resultat.
     */
    private String protocoleCourant = "";    // Nom du protocole en cours de traitement
    /**
     * Compared with exact String.equals against the TYPE text; the value "PORTEDOCUMENT" also
     * turns on the protocol selection step in startElement.
     */
    private String type             = "";    // Type du XML a importer
    /**
     * Compared with exact String.equals against the VERSION text in endElement.
     */
    private String version          = "";    // Version du XML a importer

    /**
     * Stays empty until a non-empty PARAMETRE element ends; selectionnerProtocoles looks this
     * value up as a PORTEDOCUMENTS name.
     */
    private String parametre                = ""; // Valeur de la baslise parametre si elle existe
    /**
     * MNOM of every PROTOCOLE element, in document order; replaced by the user's selection when it
     * is not empty. endDocument deletes responses for each entry when suppressionReponses is set.
     */
    private Vector protocoles               = new Vector();
    /**
     * Protocols with no identical row in base, plus those moved here once a mismatch was accepted
     * by the user and their data deleted.
     */
    private Vector protocolesInexistants    = new Vector();
    /**
     * Protocols whose PROTOCOLE row matched exactly; only these get zones for their structural
     * elements, so only these are counted and checked in endDocument.
     */
    private Vector protocolesExistants      = new Vector();
    /**
     * One zone Hashtable per EVALUATION_PORTEDOCUMENTS element; supprimerReponses reads its
     * EVALUATION_MNOM entry.
     */
    private Vector evaluations              = new Vector();
    /**
     * One zone Hashtable per ELEVE element; supprimerReponses reads its MID entry.
     */
    private Vector eleves                   = new Vector();
    /**
     * Count of matching elements per key "protocole:TAG", kept as a decimal string; filled by
     * ajouterAuResultat and read by controlerBaseDocument.
     */
    private Hashtable resultat              = new Hashtable();
    /**
     * Cleared the first time the dialog is shown, so it opens at most once per handler.
     */
    private boolean selectionnerProtocoles  = true;
    /**
     * Set only by selectionnerProtocoles, and set on every path where it returns true; read in
     * endDocument.
     */
    private boolean suppressionReponses     = false;


    /**
     * Takes the type and version the document must declare; both are checked when the TYPE and
     * VERSION elements end, and a mismatch aborts parsing.
     */
    public ImportControle(String type,String version) {
        this.type=type;
        this.version=version;
    }

    /** "Receive notification of the beginning of a document." */
    public void startDocument() throws SAXException {
    	// Only logs the start of the check; no state is reset, so each handler serves one parse.
    	Traceur.getInstance().enregistrerInfo("Import XML : Lancement du contrôle - étape 1.");
    }
   
    /** "Receive notification of the start of an element." */
    public void startElement(String uri, String baliseCourante,
                               String qName, Attributes attributes)
                               throws SAXException {

        // The second parameter is the local name and hides the field of the same name until the
        // last line copies it. These elements start a fresh zone whatever protocol they belong to.
        if ( baliseCourante.equals("TYPE") ||
             baliseCourante.equals("VERSION") ||
             baliseCourante.equals("PARAMETRE") ||
             baliseCourante.equals("PROTOCOLE") ||
             baliseCourante.equals("ELEVE") ||
             baliseCourante.equals("EVALUATION_PORTEDOCUMENTS") ) {
          // Replacing the zone drops anything an unfinished one held.
          zone = new Hashtable();
        }
        else if ( baliseCourante.equals("TABLEAUCOMPETENCES") ) {

          /* Pour un porte documents, l'utilisateur sélectionne d'abord les protocoles à importer */
            if (type.equals("PORTEDOCUMENT") && selectionnerProtocoles) {
                // Cleared before the dialog, so a later TABLEAUCOMPETENCES never reopens it.
                selectionnerProtocoles = false;
                // A false result, meaning cancel or refusal, ends the parse with the message
                // "STOP".
                if (!selectionnerProtocoles())
                    throw new SAXException("STOP");
            }

          // Only protocols already matched in base get a zone; for the others the zone stays as
          // the last endElement left it, usually null, so their contents are neither collected nor
          // counted.
          if ( protocolesExistants.contains(attributes.getValue("MNOM")) ) {
            protocoleCourant = attributes.getValue("MNOM");
            zone = new Hashtable();
          }
        }
        else if ( ( baliseCourante.equals("CHAMP") ||
                    baliseCourante.equals("COMPETENCE") ||
                    baliseCourante.equals("COMPOSANTE") ||
                    baliseCourante.equals("TRIPLET") ||
                    baliseCourante.equals("ITEM") ||
                    baliseCourante.equals("CODE_ITEM") ||
                    baliseCourante.equals("CODEPOSSIBLE") ||
                    baliseCourante.equals("DISCIPLINE") ||
                    baliseCourante.equals("EXERCICE") ||
                    baliseCourante.equals("EXERCICE_ITEM") ||
                    baliseCourante.equals("SEQUENCE") ||
                    baliseCourante.equals("EXERCICE_SEQUENCE") ) &&
                    protocolesExistants.contains(attributes.getValue("MNOM")) ) {

          // Same filter as for TABLEAUCOMPETENCES; the child fields of this element, such as its
          // MNOM, then land in this zone under their own tag names.
          protocoleCourant = attributes.getValue("MNOM");
          zone = new Hashtable();
        }
          
        // Done last, so text directly inside this element is filed under its own name.
        this.baliseCourante = baliseCourante;

    }

    /** "Receive notification of character data inside an element." */
    public void characters(char[] chars, int start, int length) {

      /* On renseigne la zone courante à lire */
      if ( ( zone == null ) || ( new String(chars, start, length).equalsIgnoreCase("null") ) )
        return;

      /* On recherche si la zone courante à déjà été recontrer dans la balise */
      boolean trouve = false;
      // The key search ignores case; a text run that SAX delivers in several calls is joined back,
      // for example "Ab" then "c" gives "Abc".
      for( Enumeration N = zone.keys(); N.hasMoreElements(); ) {
        if ( ((String)N.nextElement()).equalsIgnoreCase(baliseCourante) ) {
          // The stored value and the new chunk are joined before unicodeToString is applied again
          // to the whole text.
          String texteCourant = (String)zone.get(baliseCourante) + new String(chars, start, length);
          // Removed first, so the key is either put back with the joined text or left out.
          zone.remove(baliseCourante);

          /* Valeur à remettre dans la Hashtable, si la valeur est null on ne la remet pas. */
          if ( !texteCourant.equalsIgnoreCase("null") ) {
            // A joined text equal to "null", in any case, leaves the key out of the zone.
            zone.put(baliseCourante, Utilitaire.unicodeToString(texteCourant));
          }

          trouve = true;
        }
      }

      /* Si cette zone n'a pas été rencontrée on la rajoute à la liste */
      if ( !trouve ) {
        // First chunk seen for this tag in the current zone; a chunk that is exactly "null" has
        // already been skipped above.
        zone.put(baliseCourante, Utilitaire.unicodeToString(new String(chars, start, length)));
      }

    }

    /** "Receive notification of the end of an element." */
    public void endElement(String uri, String localName, String qName)
                             throws SAXException {

      //---------------------------------------------------------------------------------------------------------------------
      //                                       TYPE (VERIFIER SI IL CORRESPOND AU TYPE A IMPORTER)
      //---------------------------------------------------------------------------------------------------------------------
      if ( localName.equals("TYPE") && (zone != null) && (!zone.isEmpty()) ) {
        // An empty TYPE element skips the check because of the isEmpty guard. Example: a handler
        // built with "PORTEDOCUMENT" and a document whose TYPE reads "X" stops here.
        if ( !((String)zone.get("TYPE")).equals(type) )
          throw new SAXException("Le type du document XML est incorrect.");

        // Reset so the following text is not collected until the next watched element starts.
        zone = null;
      }
      //---------------------------------------------------------------------------------------------------------------------
      //                                       VERSION (VERIFIER SI IL S'AGIT DE LA BONNE VERSION)
      //---------------------------------------------------------------------------------------------------------------------
      else if ( localName.equals("VERSION") && (zone != null) && (!zone.isEmpty()) ) {
          // Same rule as TYPE: exact comparison, and an empty element is not checked.
          if ( !((String)zone.get("VERSION")).equals(version) )
            throw new SAXException("La version du document XML est incorrecte.");

          zone = null;
      }
      //---------------------------------------------------------------------------------------------------------------------
      //                                       PARAMETRE
      //---------------------------------------------------------------------------------------------------------------------
      else if ( localName.equals("PARAMETRE") && (zone != null) && (!zone.isEmpty()) ) {
        // Kept for selectionnerProtocoles, which must run after this element has ended to see the
        // name.
        parametre = (String)zone.get("PARAMETRE");
        zone = null;
      }
      //---------------------------------------------------------------------------------------------------------------------
      //                                       PROTOCOLE
      //---------------------------------------------------------------------------------------------------------------------
      else if ( localName.equals("PROTOCOLE") && (zone != null) && (!zone.isEmpty()) ) {

        //-----------------------------------------------------------------------------------------------------------------
        //    Lancement du contrôle de la base pour la balise courante
        //-----------------------------------------------------------------------------------------------------------------
        if ( controlerDocumentBase(localName) ) {
          // An exact row means every collected child field except METAT matches the PROTOCOLE
          // table; both branches add the name to protocoles.
          protocolesExistants.add(zone.get("MNOM"));
          protocoles.add(zone.get("MNOM"));
        }
        else {
          // No identical row, so this protocol's structural elements will get no zone in
          // startElement.
          protocolesInexistants.add(zone.get("MNOM"));
          protocoles.add(zone.get("MNOM"));
        }
        zone = null;
      }
      //---------------------------------------------------------------------------------------------------------------------
      else if ( localName.equals("TABLEAUCOMPETENCES") ||
                localName.equals("CHAMP") ||
                localName.equals("COMPETENCE") ||
                localName.equals("COMPOSANTE") ||
                localName.equals("TRIPLET") ||
                localName.equals("ITEM") ||
                localName.equals("CODE_ITEM") ||
                localName.equals("CODEPOSSIBLE") ||
                localName.equals("DISCIPLINE") ||
                localName.equals("EXERCICE") ||
                localName.equals("EXERCICE_ITEM") ||
                localName.equals("SEQUENCE") ||
                localName.equals("EXERCICE_SEQUENCE") ) {
       //---------------------------------------------------------------------------------------------------------------------
      //    Lancement du contrôle de la base pour la balise courante
      //---------------------------------------------------------------------------------------------------------------------

        if ( (zone != null) && (!zone.isEmpty()) ) {
          // A structural element whose fields match a row of the table named by the tag is counted
          // under "protocole:TAG", and endDocument compares those counts with the database.
          if ( controlerDocumentBase(localName) )
            ajouterAuResultat(localName,protocoleCourant);
          else {
            // A differing element goes to controlerEtatProtocole, which either deletes the
            // protocol's data with the user's consent or refuses; a refusal ends the parse with
            // "STOP".
            if ( !controlerEtatProtocole(protocoleCourant) )
              throw new SAXException("STOP");

            // Once moved, the protocol's remaining elements no longer open a zone in startElement,
            // so they are skipped.
            protocolesExistants.removeElement(protocoleCourant);
            protocolesInexistants.add(protocoleCourant);
          }

          zone = null;
        }
      }
      //---------------------------------------------------------------------------------------------------------------------
      else if ( localName.equals("ELEVE") ) {
          // The zone was opened in startElement and holds the student's child fields;
          // supprimerReponses later reads its MID entry.
          eleves.add(zone);
          zone = null;
      }
      //---------------------------------------------------------------------------------------------------------------------
      else if ( localName.equals("EVALUATION_PORTEDOCUMENTS") ) {
        // The zone holds the evaluation's child fields; supprimerReponses later reads its
        // EVALUATION_MNOM entry.
        evaluations.add(zone);
        zone = null;
      }
    }

    /** "Receive notification of the end of document." */
    public void endDocument() throws SAXException {
      // Responses are deleted before the count check, for every entry of protocoles, which is the
      // user's selection when one was made.
      if (suppressionReponses)
          for (int p=0; p<protocoles.size(); p++)
              supprimerReponses((String) protocoles.get(p));
          
      // Only logs that the second stage, the per-protocol count check, begins.
      Traceur.getInstance().enregistrerInfo("Import XML : Lancement du contrôle - étape 2.");

      /* On contrôle tous les protocoles pour vérifier qu'ils ne soient pas en erreur */
      Vector nouvelleListe = (Vector)protocolesExistants.clone();
      // Iterates over a clone because the loop removes entries from protocolesExistants.
      for ( int i = 0; i < nouvelleListe.size(); i++ ) {
        // A count mismatch follows the same path as a differing element in endElement: consent and
        // deletion, or "STOP".
        if ( !controlerBaseDocument((String)nouvelleListe.get(i)) ) {
          if ( !controlerEtatProtocole((String)nouvelleListe.get(i)) )
            throw new SAXException("STOP");

          // The protocol leaves the found list and joins the not-found list, which
          // getProtocolesInexistants exposes.
          protocolesExistants.removeElement(nouvelleListe.get(i));
          protocolesInexistants.add(nouvelleListe.get(i));
        }
      }

      /* On vire la liste devenue résiduelle */
      nouvelleListe = null;

      // Reached only when no check threw.
      Traceur.getInstance().enregistrerInfo("Import XML : Contrôle terminé avec succès.");
    }

    //-----------------------------------------------------------------------------------------------
    //  ajouterAuResultat
    //      Ajoute un élément dans la lsite des résultats pour le contrôle de son nombre par rapport
    //      à la base documentaire.
    //-----------------------------------------------------------------------------------------------
    public void ajouterAuResultat(String balise, String protocole) {
      // Keys are "protocole:TAG"; the search ignores case.
      boolean trouve = false;

      // The loop visits every key, so a match found early does not stop the walk.
      for( Enumeration N = resultat.keys(); N.hasMoreElements(); ) {
        if ( ((String)N.nextElement()).equalsIgnoreCase(protocole+":"+balise) ) {
          // Counts are stored as strings, so each hit parses, adds one and writes back; for
          // example a third ITEM of protocol P1 turns "P1:ITEM" from "2" into "3".
          String nombre = String.valueOf(Integer.parseInt((String)resultat.get(protocole+":"+balise)) + 1);
          resultat.remove(protocole+":"+balise);
          resultat.put(protocole+":"+balise,nombre);
          trouve = true;
        }
      }

      if ( !trouve ) {
        // First element of this tag for this protocol.
        resultat.put(protocole+":"+balise,"1");
      }
    }

    //-----------------------------------------------------------------------------------------------
    //  controlerDocumentBase
    //      Retourne la validité des informatons d'un protocole au document Xml
    //-----------------------------------------------------------------------------------------------
    private boolean controlerDocumentBase(String table) throws SAXException {

      // Any exception, including the SAXExceptions for bad names thrown inside, is logged and
      // replaced by one generic SAXException, so the specific message only reaches the log.
      try {
        boolean retour = false;
        String conditions = "";

        Vector valeurs = new Vector();

        // Placeholders and values are added in the same pass over the zone, so the i-th "?" always
        // gets the i-th value whatever order the Hashtable yields.
        for( Enumeration e = zone.keys(); e.hasMoreElements(); ) {
          // Reuses the field as the loop variable; startElement sets it again before any more text
          // is read.
          baliseCourante = (String) e.nextElement();

          // METAT is left out of the match, so a protocol whose state differs still counts as
          // identical.
          if ( !baliseCourante.equalsIgnoreCase("METAT") ) {
            if ( !estIdentifiant(baliseCourante) )
              throw new SAXException("Nom de colonne invalide : " + baliseCourante);
            // Tag names from the XML go into the SQL text, so only names passing estIdentifiant
            // get there; the values are bound as parameters.
            conditions = conditions + " AND " + baliseCourante + " = ?";
            valeurs.add(zone.get(baliseCourante));
          }
        }

        // The table name is the closing tag name and gets the same check.
        if ( !estIdentifiant(table) )
          throw new SAXException("Nom de table invalide : " + table);

        // substring(5) drops the leading " AND "; a zone {MNOM, MLIBELLE} on PROTOCOLE gives
        // "SELECT * FROM PROTOCOLE WHERE MNOM = ? AND MLIBELLE = ?". A zone holding only METAT
        // leaves the string empty, substring throws, and the generic failure is raised.
        PreparedStatement ps = Session.getConnexion().prepareStatement("SELECT * FROM "+table+" WHERE "+conditions.substring(5));
        try {
          for ( int i = 0; i < valeurs.size(); i++ )
            ps.setString(i + 1, (String) valeurs.get(i));
          ps.executeQuery();
          ResultSet rs = ps.getResultSet();
          // The loop drains the result; one row is enough for true.
          while ( rs.next() )
            retour = true;

          rs.close();
          rs = null;
        } finally {
          ps.close();
        }
        // False means no row in the table equals the element's fields.
        return retour;
      } catch(Exception e) {
    	  Traceur.getInstance().enregistrerInfo(e.getMessage());
        // Also used for the name-check failures above, which are rewrapped here.
        throw new SAXException("La vérification des protocoles a échoué.");

      }

    }

    //-----------------------------------------------------------------------------------------------
    //  controlerBaseDocument
    //      Controle aussi bien la structurelle d'un protocole à son document Xml
    //-----------------------------------------------------------------------------------------------
    private boolean controlerBaseDocument(String protocole) throws SAXException {
      // Same error handling as controlerDocumentBase: logged, then one generic SAXException.
      try {
        String nom      = "";
        String balise   = "";
        String requete  = "";
        int nombre      = 0;

        // Walks every counted "protocole:TAG" key and keeps those whose part before ":" equals the
        // protocol, ignoring case; a protocol with no counted keys passes.
        for( Enumeration e = resultat.keys(); e.hasMoreElements(); ) {
          nom = (String) e.nextElement();

          // Keys written by ajouterAuResultat always contain ":"; a key without one makes
          // substring throw and the check fail.
          if ( nom.substring(0,nom.indexOf(":")).equalsIgnoreCase(protocole) ) {
            balise = nom.substring(nom.indexOf(":")+1);
            // Number of matching elements for this tag in the document.
            nombre = Integer.parseInt((String)resultat.get(nom));

            /* On construit la requéte à partir de la balise courante */
            if ( balise.equalsIgnoreCase("TABLEAUCOMPETENCES") )
              requete = "SELECT PROTOCOLE.MNOM, TABLEAUCOMPETENCES.MNOM FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("CHAMP") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, CHAMP.MNOM FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "INNER JOIN TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM " +
                        "INNER JOIN CHAMP ON TRIPLET.MCHAMP_MNOM = CHAMP.MNOM " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("COMPETENCE") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, COMPETENCE.MNOM FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "INNER JOIN TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM " +
                        "INNER JOIN COMPETENCE ON TRIPLET.MCOMPETENCE_MNOM = COMPETENCE.MNOM " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("COMPOSANTE") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, COMPOSANTE.MNOM FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "INNER JOIN TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM " +
                        "INNER JOIN COMPOSANTE ON TRIPLET.MCOMPOSANTE_MNOM = COMPOSANTE.MNOM " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("TRIPLET") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, TRIPLET.MTABLEAUCOMPETENCES_MNOM, TRIPLET.MCHAMP_MNOM, " +
                        "TRIPLET.MCOMPETENCE_MNOM, TRIPLET.MCOMPOSANTE_MNOM " +
                        "FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "INNER JOIN TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("ITEM") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, ITEM.MNOM, ITEM.MITEMPROCEDURE, ITEM.MPROTOCOLE_MNOM, " +
                        "ITEM.MTRIPLET_MCHAMP_MNOM, ITEM.MTRIPLET_MCOMPETENCE_MNOM, " +
                        "ITEM.MTRIPLET_MCOMPOSANTE_MNOM, ITEM.MVALEURSCODES " +
                        "FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "INNER JOIN TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM " +
                        "INNER JOIN ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND " +
                        "TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND " +
                        "TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("CODE_ITEM") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, CODE_ITEM.ITEM_MNOM, CODE_ITEM.ITEM_MPROTOCOLE_MNOM, " +
                        "CODE_ITEM.CODE_MVALEUR " +
                        "FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "INNER JOIN TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM " +
                        "INNER JOIN ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND " +
                        "TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND " +
                        "TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM " +
                        "INNER JOIN CODE_ITEM ON ITEM.MNOM = CODE_ITEM.ITEM_MNOM AND " +
                        "ITEM.MPROTOCOLE_MNOM = CODE_ITEM.ITEM_MPROTOCOLE_MNOM " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("CODEPOSSIBLE") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, CODEPOSSIBLE.MITEM_MNOM, CODEPOSSIBLE.MITEM_MPROTOCOLE_MNOM, " +
                        "CODEPOSSIBLE.MCODE_MVALEUR, " +
                        "CODEPOSSIBLE.MCONSIGNEEVALUATION " +
                        "FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "INNER JOIN TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM " +
                        "INNER JOIN ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND " +
                        "TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND " +
                        "TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM " +
                        "INNER JOIN CODEPOSSIBLE ON ITEM.MNOM = CODEPOSSIBLE.MITEM_MNOM AND " +
                        "ITEM.MPROTOCOLE_MNOM = CODEPOSSIBLE.MITEM_MPROTOCOLE_MNOM " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("DISCIPLINE") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, DISCIPLINE.MCODE, DISCIPLINE.MNOM " +
                        "FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "INNER JOIN TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM " +
                        "INNER JOIN ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND " +
                        "TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND " +
                        "TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM " +
                        "INNER JOIN EXERCICE_ITEM ON ITEM.MNOM = EXERCICE_ITEM.ITEM_MNOM AND ITEM.MPROTOCOLE_MNOM = EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM " +
                        "INNER JOIN EXERCICE ON EXERCICE_ITEM.EXERCICE_MNOM = EXERCICE.MNOM " +
                        "INNER JOIN DISCIPLINE ON EXERCICE.MDISCIPLINE_MCODE = DISCIPLINE.MCODE " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("EXERCICE") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, EXERCICE.MNOM, EXERCICE.MDISCIPLINE_MCODE, EXERCICE.MDISCIPLINE_MNOM, " +
                        "EXERCICE.MFICHIERACROBAT " +
                        "FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "INNER JOIN TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM " +
                        "INNER JOIN ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND " +
                        "TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND " +
                        "TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM " +
                        "INNER JOIN EXERCICE_ITEM ON ITEM.MNOM = EXERCICE_ITEM.ITEM_MNOM AND ITEM.MPROTOCOLE_MNOM = EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM " +
                        "INNER JOIN EXERCICE ON EXERCICE_ITEM.EXERCICE_MNOM = EXERCICE.MNOM " +
                        "INNER JOIN DISCIPLINE ON EXERCICE.MDISCIPLINE_MCODE = DISCIPLINE.MCODE " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("EXERCICE_ITEM") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, EXERCICE_ITEM.ITEM_MNOM, EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM, " +
                        "EXERCICE_ITEM.EXERCICE_MNOM " +
                        "FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "INNER JOIN TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM " +
                        "INNER JOIN ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND " +
                        "TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND " +
                        "TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM " +
                        "INNER JOIN EXERCICE_ITEM ON ITEM.MNOM = EXERCICE_ITEM.ITEM_MNOM AND ITEM.MPROTOCOLE_MNOM = EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM " +
                        "INNER JOIN EXERCICE ON EXERCICE_ITEM.EXERCICE_MNOM = EXERCICE.MNOM " +
                        "INNER JOIN DISCIPLINE ON EXERCICE.MDISCIPLINE_MCODE = DISCIPLINE.MCODE " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("SEQUENCE") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, SEQUENCE.MNOM, SEQUENCE.MPROTOCOLE_MNOM " +
                        "FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "INNER JOIN TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM " +
                        "INNER JOIN ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND " +
                        "TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND " +
                        "TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM " +
                        "INNER JOIN EXERCICE_ITEM ON ITEM.MNOM = EXERCICE_ITEM.ITEM_MNOM AND ITEM.MPROTOCOLE_MNOM = EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM " +
                        "INNER JOIN EXERCICE ON EXERCICE_ITEM.EXERCICE_MNOM = EXERCICE.MNOM " +
                        "INNER JOIN EXERCICE_SEQUENCE ON EXERCICE.MNOM = EXERCICE_SEQUENCE.EXERCICE_MNOM " +
                        "INNER JOIN SEQUENCE ON EXERCICE_SEQUENCE.SEQUENCE_MNOM = SEQUENCE.MNOM " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("EXERCICE_SEQUENCE") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, EXERCICE_SEQUENCE.EXERCICE_MNOM, EXERCICE_SEQUENCE.SEQUENCE_MNOM " +
                        "FROM PROTOCOLE " +
                        "INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM " +
                        "INNER JOIN TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM " +
                        "INNER JOIN ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND " +
                        "TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND " +
                        "TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM " +
                        "INNER JOIN EXERCICE_ITEM ON ITEM.MNOM = EXERCICE_ITEM.ITEM_MNOM AND ITEM.MPROTOCOLE_MNOM = EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM " +
                        "INNER JOIN EXERCICE ON EXERCICE_ITEM.EXERCICE_MNOM = EXERCICE.MNOM " +
                        "INNER JOIN EXERCICE_SEQUENCE ON EXERCICE.MNOM = EXERCICE_SEQUENCE.EXERCICE_MNOM " +
                        "INNER JOIN SEQUENCE ON EXERCICE_SEQUENCE.SEQUENCE_MNOM = SEQUENCE.MNOM " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("GROUPEITEMS") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, GROUPEITEMS.MNOM, GROUPEITEMS.MPROTOCOLE_MNOM " +
                        "FROM GROUPEITEMS " +
                        "INNER JOIN GROUPEITEMS_ITEM ON GROUPEITEMS.MNOM = GROUPEITEMS_ITEM.GROUPEITEMS_MNOM " +
                        "INNER JOIN PROTOCOLE ON GROUPEITEMS.MPROTOCOLE_MNOM = PROTOCOLE.MNOM " +
                        "WHERE PROTOCOLE.MNOM = ?";

            else if ( balise.equalsIgnoreCase("GROUPEITEMS_ITEM") )
              requete = "SELECT DISTINCT PROTOCOLE.MNOM, GROUPEITEMS_ITEM.GROUPEITEMS_MNOM, GROUPEITEMS_ITEM.ITEM_MNOM, " +
                        "GROUPEITEMS_ITEM.ITEM_MPROTOCOLE_MNOM " +
                        "FROM GROUPEITEMS " +
                        "INNER JOIN GROUPEITEMS_ITEM ON GROUPEITEMS.MNOM = GROUPEITEMS_ITEM.GROUPEITEMS_MNOM " +
                        "INNER JOIN PROTOCOLE ON GROUPEITEMS.MPROTOCOLE_MNOM = PROTOCOLE.MNOM " +
                        "WHERE PROTOCOLE.MNOM = ?";

            /* Requete ok, on compare le nombre de lignes en base avec le nombre de balises du document */
            if ( !requete.equals("") ) {
              // Each query joins from PROTOCOLE through TABLEAUCOMPETENCES and, for deeper tags,
              // TRIPLET, ITEM, EXERCICE_ITEM and further links, down to the tag's table, with
              // DISTINCT so rows reached through several joins are counted once.
              PreparedStatement ps = Session.getConnexion().prepareStatement(requete);
              int nb = 0;
              try {
                ps.setString(1, protocole);
                ps.executeQuery();
                ResultSet rs = ps.getResultSet();
                // Counts the rows in base for this protocol and tag.
                while ( rs.next() )
                  nb++;

                rs.close();
                rs = null;
              } finally {
                ps.close();
              }
              // First mismatch ends the check; for example 3 ITEM elements in the document against
              // 4 distinct ITEM rows in base gives false.
              if ( nb != nombre )
                return false;
            }
          }
        }

        /* Si l'on a tout traité c'est que le protocole est bon */
        return true;
      } catch(Exception e) {
    	Traceur.getInstance().enregistrerInfo(e.getMessage());
        throw new SAXException("La vérification des protocoles a échoué.");
      }
    }

    //-----------------------------------------------------------------------------------------------
    //  supprimerProtocole
    //      Supprime toutes les informations d'un protocole en base de données
    //-----------------------------------------------------------------------------------------------
    private void supprimerProtocole(String protocole) throws SAXException {
      // Runs twelve DELETEs in a fixed order, removing link tables before the rows they point to;
      // any failure stops the sequence and raises one SAXException.
      try {
        String requete = "";
        // Steps 0 and 1 remove sequence links and sequences of this protocol or with no protocol,
        // 2 exercise-item links, 3 exercises no longer linked to any item in any protocol, 4 to 9
        // group, code and item data, 10 and 11 references, absences and responses.
        for ( int i = 0; i < 12; i++ ) {
          if ( i == 0 )
            requete = "DELETE FROM EXERCICE_SEQUENCE " +
                      "WHERE EXISTS ( " +
                      "SELECT * FROM SEQUENCE " +
                      "WHERE EXERCICE_SEQUENCE.SEQUENCE_MNOM = SEQUENCE.MNOM " +
                      "AND (SEQUENCE.MPROTOCOLE_MNOM = ? OR SEQUENCE.MPROTOCOLE_MNOM IS NULL))";

          else if ( i == 1 )
            requete = "DELETE FROM SEQUENCE " +
                      "WHERE SEQUENCE.MPROTOCOLE_MNOM = ? OR SEQUENCE.MPROTOCOLE_MNOM IS NULL";

          else if ( i == 2 )
            requete = "DELETE FROM EXERCICE_ITEM WHERE EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM = ?";

          else if ( i == 3 )
            requete = "DELETE FROM EXERCICE " +
                      "WHERE NOT EXISTS ( " +
                      "SELECT * FROM EXERCICE_ITEM WHERE EXERCICE.MNOM = EXERCICE_ITEM.EXERCICE_MNOM)";

          else if ( i == 4 )
            requete = "DELETE FROM GROUPEITEMS_ITEM WHERE GROUPEITEMS_ITEM.ITEM_MPROTOCOLE_MNOM = ?" +
                      " OR GROUPEITEMS_ITEM.ITEM_MPROTOCOLE_MNOM IS NULL ";

          else if ( i == 5 )
            requete = "DELETE FROM GROUPEITEMS WHERE GROUPEITEMS.MPROTOCOLE_MNOM = ?" +
                      " OR GROUPEITEMS.MPROTOCOLE_MNOM IS NULL";

          else if ( i == 6 )
            requete = "DELETE FROM CODE_ITEM WHERE CODE_ITEM.ITEM_MPROTOCOLE_MNOM = ?";

          else if ( i == 7 )
            requete = "DELETE FROM CODEPOSSIBLE WHERE CODEPOSSIBLE.MITEM_MPROTOCOLE_MNOM = ?";

          else if ( i == 8 )
            requete = "DELETE FROM ITEM WHERE ITEM.MPROTOCOLE_MNOM = ?";

          else if ( i == 9 )
            requete = "DELETE FROM REFERENCES WHERE REFERENCES.MPROTOCOLE_MNOM = ?";

          else if ( i == 10 )
            requete = "DELETE FROM ABSENTS WHERE ABSENTS.MPROTOCOLE_MNOM = ?";

          else if ( i == 11 )
            requete = "DELETE FROM REPONSES WHERE REPONSES.MPROTOCOLE_MNOM = ?";
            
          if ( !requete.equals("") ) {
            PreparedStatement ps = Session.getConnexion().prepareStatement(requete);
            try {
              // Step 3 has no placeholder, so nothing is bound for it.
              if ( requete.indexOf('?') >= 0 )
                ps.setString(1, protocole);
              ps.executeUpdate();
            } finally {
              ps.close();
            }
            // Cleared so each step sets its own statement.
            requete = "";
          }
        }
      } catch(Exception e) {
    	Traceur.getInstance().enregistrerInfo(e.getMessage());
        throw new SAXException("La suppression du protocole a échoué.");

      }
    }

    //-----------------------------------------------------------------------------------------------
    //  supprimerReponses
    //      Supprime toutes les réponses d'un protocole en base de données
    //-----------------------------------------------------------------------------------------------
    private void supprimerReponses(String protocole) throws SAXException {
      // Builds one DELETE on REPONSES restricted to the document's evaluations and students, after
      // removing the protocol's REFERENCES and ABSENTS rows.
      try {

        String nom      = "";
        String requete  = "";
        String conditionElevesReponses = "";
        String conditionEvaluationsReponses = "";
        Vector valeursEvaluations = new Vector();
        Vector valeursEleves = new Vector();
        String valeurEvaluation = null;

        // Rappel : un porte documents peut comprendre un ou plusieurs élève(s) et / ou une ou plusieurs évaluation(s).
        // La liste des évaluations correspond à la récupération de toutes les balises <EVALUATION_PORTEDOCUMENTS>.
        // La liste des élèves correspond à celle des balises <ELEVE>.

        // Construction de la chaîne des conditions à satisfaire pour la supression des réponses
        // correspondant aux évaluations concernées par le porte documents.
        for (int i = 0; i < evaluations.size(); i++) {
          // Stays empty for an evaluation zone without an EVALUATION_MNOM entry.
          String condition = "";
		  Hashtable table = (Hashtable) evaluations.get(i);

          // table contient pour une balise <EVALUATION_PORTEDOCUMENTS> tous les couples nom de la table en base/valeur
          for( Enumeration N = table.keys(); N.hasMoreElements(); ) {
            nom = (String) N.nextElement();
            
            // Seul le nom de l'évaluation (balise <EVALUATION_PORTEDOCUMENTS>) nous intéresse
            if (nom.equalsIgnoreCase("EVALUATION_MNOM")) {
			  // If several keys equal EVALUATION_MNOM ignoring case, the last one visited wins.
			  condition = "REPONSES.MEVALUATION_MNOM = ?";
			  valeurEvaluation = (String)table.get(nom);
            }
          }
          
          // Builds " OR c1 OR c2 ..."; the leading " OR " is stripped when the query is assembled.
          conditionEvaluationsReponses = conditionEvaluationsReponses + " OR " + condition;
          // Only a found name is bound, which keeps values aligned with the placeholders written
          // above.
          if (valeurEvaluation != null)
            valeursEvaluations.add(valeurEvaluation);
          valeurEvaluation = null;
        }

        // Construction de la chaîne des conditions à satisfaire pour la supression des réponses pour les élèves
        // concernés par le porte documents.
        for (int i = 0; i < eleves.size(); i++) {
          String condition = "";
          Hashtable table = (Hashtable) eleves.get(i);

          // table contient pour une balise <ELEVE> tous les couples nom de la table en base/valeur                    
          for( Enumeration N = table.keys(); N.hasMoreElements(); ) {
            nom = (String) N.nextElement();
            
            // Seul le MID de l'élève (balise <MID>) nous intéresse
            if (nom.equalsIgnoreCase("MID")) {
              // One " AND REPONSES.MELEVE_MID = ?" per MID key in the student's zone, with its
              // value queued in the same order.
              condition = condition + " AND REPONSES.MELEVE_MID = ?";
              valeursEleves.add(table.get(nom));
            }
          }
          
          // substring(5) drops the leading " AND "; a student zone without MID leaves the
          // condition empty, substring throws, and the generic failure is raised.
          conditionElevesReponses = conditionElevesReponses + " OR (" + condition.substring(5) + ")";
        }
      
        // Step 0 deletes references and step 1 absences for the whole protocol; step 2 deletes
        // only the responses of the listed evaluations and students.
        for ( int i = 0; i < 3; i++ ) {

          if (i == 0 ) {
            requete = "DELETE FROM REFERENCES WHERE REFERENCES.MPROTOCOLE_MNOM = ?";
          }
          else if (i == 1) {
            requete = "DELETE FROM ABSENTS WHERE ABSENTS.MPROTOCOLE_MNOM = ?";
          }
          else if (i == 2) {
            // With evaluations E1, E2 and one student, this reads "... MPROTOCOLE_MNOM = ? AND
            // (REPONSES.MEVALUATION_MNOM = ? OR REPONSES.MEVALUATION_MNOM = ?) AND
            // ((REPONSES.MELEVE_MID = ?))". With no evaluation or no student, substring(4) of an
            // empty string throws and the generic failure is raised.
            requete = "DELETE FROM REPONSES" +
                               " WHERE REPONSES.MPROTOCOLE_MNOM = ?" +
                               " AND (" + conditionEvaluationsReponses.substring(4) + ")" +
                               " AND (" + conditionElevesReponses.substring(4) + ")";            
          }

          if ( !requete.equals("") ) { // il doit toujours y avoir une requête à effectuer
            PreparedStatement ps = Session.getConnexion().prepareStatement(requete);
            int indice = 1;
            // The protocol is always the first parameter, then evaluations, then students,
            // matching the order of placeholders in the step 2 text.
            ps.setString(indice++, protocole);
            // Only step 2 has the extra placeholders.
            if (i == 2) {
              for (int j = 0; j < valeursEvaluations.size(); j++)
                ps.setString(indice++, (String) valeursEvaluations.get(j));
              for (int j = 0; j < valeursEleves.size(); j++)
                ps.setString(indice++, (String) valeursEleves.get(j));
            }
            try {
              ps.executeUpdate();
            } finally {
              ps.close();
            }
          }
        }
      } catch(Exception e) {
    	Traceur.getInstance().enregistrerInfo(e.getMessage());
        throw new SAXException("La suppression des réponses a échoué.");

      }
    }

    //-----------------------------------------------------------------------------------------------
    //  controlerEtatProtocole
    //      Controle l'état d'un protocole pour décider si il peut être supprimer de la base
    //-----------------------------------------------------------------------------------------------
    private boolean controlerEtatProtocole(String protocole) throws SAXException {
      // Declared outside the try so finally can close it on every path.
      PreparedStatement ps = null;
      try {
        boolean retour = true;
        ps = Session.getConnexion().prepareStatement("SELECT PROTOCOLE.METAT FROM PROTOCOLE WHERE PROTOCOLE.MNOM = ?");
        ps.setString(1, protocole);
        ps.executeQuery();
        ResultSet rs = ps.getResultSet();
        // A protocol with no row makes the following getString throw, which ends as the generic
        // failure below.
        rs.next(); // Une seule ligne attendue

        // On vire le protocole si sa saisie n'est pas commencée ni nationale et s'il est confirmé par l'utilisateur
        if ( !rs.getString(1).equalsIgnoreCase("Saisie commencée") &&
             !rs.getString(1).equalsIgnoreCase("National - Saisie commencée") &&
             !rs.getString(1).equalsIgnoreCase("National - Saisie non commencée") ) {
          // Any state other than the three started ones allows replacement: on OK the protocol's
          // data is deleted and true is returned, on Cancel false is returned and nothing is
          // deleted.
          if ( afficherConfirmation("En êtes-vous sûr ?","Attention, vous allez remplacer un protocole, voulez vous continuer ?") )
            supprimerProtocole(protocole);
          else
            retour = false;
        }
        else {
        	// A started protocol is never replaced; the user is warned and the caller aborts with
        	// "STOP".
        	afficherMessage("Les protocoles sont différents, vous ne pouvez importer.", true);
            retour = false;
        }

        rs.close();
        rs = null;
        return retour;
      } catch(Exception e) {
    	Traceur.getInstance().enregistrerInfo(e.getMessage());
        throw new SAXException("La vérification des protocoles a échoué.");
      } finally {
        if (ps != null)
          try { ps.close(); } catch (Exception e) { }
      }
    }

    //-----------------------------------------------------------------------------------------------
    //  selectionnerProtocoles
    //      Permet à l'utilisateur de sélectionner les protocoles qu'il souhaite importer parmis
    //      tous ceux présent dans le fichier Xml. Il peut aussi les sélectionner tous, et on le 
    //      prévient si le nom du porte document est déjà utilisé por un autre.
    //
    //       - Warning : Cette méthode est appelée pour les porte documents la première
    //                   fois que l'on rencontre la balise <TABLEAUCOMPETENCES>
    //-----------------------------------------------------------------------------------------------
    protected boolean selectionnerProtocoles() throws SAXException {
        // Set when a PORTEDOCUMENTS row already carries the name read from PARAMETRE.
        boolean nomPorteDocumentExiste = false;
        
        // The dialog only lists PROTOCOLE elements already read, since it runs at the first
        // TABLEAUCOMPETENCES.
        PresentationPorteDocumentsImport p = new PresentationPorteDocumentsImport(protocoles);
        
        // Zero from selectionner means cancel; false leads startElement to throw "STOP".
        if (p.selectionner() == 0) // l'utilisateur a annulé l'opération d'import
            return false;
        
        // Vérification si le nom du porte document est déjà utilisé
        PreparedStatement ps = null;
        try {
            // The name was read from PARAMETRE; it is still empty if no PARAMETRE element ended
            // before this call.
            ps = Session.getConnexion().prepareStatement(
                                                                "SELECT MNOM FROM PORTEDOCUMENTS" +
                                                                " WHERE PORTEDOCUMENTS.MNOM = ?");
            // Any failure of this lookup is logged and raised as a SAXException, with the
            // statement closed in finally.
            ps.setString(1, parametre);
            ps.executeQuery();
            ResultSet rs = ps.getResultSet();
            
            // The loop drains the result; one row is enough.
            while ( rs.next() ) // NB : il est normal de ne pas passer dans la boucle si ce nom n'existe pas
                nomPorteDocumentExiste = true;
          
              rs.close();
              rs = null;
        } catch(Exception e) {
              Traceur.getInstance().enregistrerInfo(e.getMessage());
              throw new SAXException("La vérification du nom du porte documents a échoué.");
        } finally {
              if (ps != null)
                try { ps.close(); } catch (Exception e) { }
        }
        
        // On met à jour :
        // - les vecteurs protocolesExistants et protocolesInexistants
        // - le vecteur protocoles (qui correspond à la liste des TOUS les protocoles du document XML)
        Vector selection = p.getSelection();
        
        // A non-empty selection filters both protocol lists while keeping their order, and
        // replaces protocoles.
        if (!selection.isEmpty()) { // l'utilisateur a sélectionné tous les protocoles ou une partie
            Vector temp = new Vector();
            
            for (int i=0; i<protocolesExistants.size(); i++)
                if (selection.contains(protocolesExistants.get(i)))
                    temp.add(protocolesExistants.get(i));
            
            // Only selected protocols found in base remain, so elements of unselected ones get no
            // zone and are not counted.
            protocolesExistants = temp;
            temp = null;
            
            temp = new Vector();
            
            for (int i=0; i<protocolesInexistants.size(); i++)
                if (selection.contains(protocolesInexistants.get(i)))
                    temp.add(protocolesInexistants.get(i));
            
            protocolesInexistants = temp;
            temp = null;
            
            // endDocument now deletes responses only for the selected protocols.
            protocoles = selection;
            
            // With a selection, the PORTEDOCUMENTS name must already exist; otherwise the user is
            // warned and the parse stops.
            if (!nomPorteDocumentExiste) { // le nom du porte document n'est pas (encere) utilisé
                afficherMessage("Le porte document n'existe pas !\nVeuillez-utiliser le mode Creer/remplacer.", true);
                return false;
            }
            else { // le nom du porte document est déjà utilisé (mise à jour des réponses)
                // Existing name: responses of the selected protocols are deleted in endDocument.
                suppressionReponses = true;
                return true;
            }
        }
        else { // liste vide = aucun protocole sélectionné par l'utilisateur
            // With no selection, an existing name asks for confirmation before going on.
            if (nomPorteDocumentExiste) { // le nom du porte document est déjà utilisé
                if (!afficherConfirmation("Le porte document existe déjà",
                    "Le porte document que vous voulez importer existe déjà.\n" +
                    "Il est préférable d'utiliser le mode \"Mettre à jour les réponses\".\n" +
                    "Souhaitez-vous continuer malgré tout ?"))
                    return false;
                else {
                    // The user chose to continue with an existing name; all protocols keep their
                    // responses deleted in endDocument.
                    suppressionReponses = true;
                    return true;
                }
            }
            else
                suppressionReponses = true;
              
            // Both lists and protocoles stay as read from the document when nothing was selected.
            return true;
        }
    }

  /**
   * Returns the field itself, so the caller sees the same Vector, filled with all changes made
   * during the parse.
   */
  public Vector getProtocolesInexistants() {
    return protocolesInexistants;
  }
  /**
   * Returns the field itself: every protocol of the document, or the user's selection when one was
   * made.
   */
  public Vector getProtocoles() {
    return protocoles;
  }
  
  /**
   * Shows an OK/Cancel dialog on the main application window.
   */
  private boolean afficherConfirmation(String titre, String message) {
      int choix = JOptionPane.showConfirmDialog(
                          Contexte.getFenetreApplication(), message, titre, JOptionPane.OK_CANCEL_OPTION);

      // Anything other than OK, such as Cancel or closing the dialog, counts as refusal.
      if (choix == JOptionPane.OK_OPTION)
          return true;
      else
          return false;
  }
  
  /**
   * Accepts ASCII letters, underscores and digits, with no digit first; "MNOM_2" passes, "2A" and
   * "A B" fail, and null or empty fail.
   */
  private static boolean estIdentifiant(String nom) {
      if (nom == null || nom.length() == 0)
          return false;
      for (int i = 0; i < nom.length(); i++) {
          char c = nom.charAt(i);
          // Only ASCII letters count; accented letters fail the check.
          boolean lettre = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_';
          // A digit is only allowed after the first character.
          boolean chiffre = (c >= '0' && c <= '9') && i > 0;
          if (!lettre && !chiffre)
              return false;
      }
      return true;
  }

  /**
   * The flag picks both the title and the icon: a warning when true, information otherwise.
   */
  private void afficherMessage(String message, boolean avertissement) {
    JOptionPane.showMessageDialog(Contexte.getFenetreApplication(),
        message, avertissement ? "Avertissement" : "Information",
                 avertissement ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
  }

}
