/*
 * Exports a chosen set of protocols and their related data as an XML file. Callers register
 * protocol names with addProtocole, then call Exporter. Exporter opens the output stream and
 * writes, in order, a DTD reference, a header, the data blocks and a footer. EcrireProtocole
 * builds a fixed sequence of SQL queries, each filtered on the registered names through
 * getProtocolesToString, and hands each one to the inherited EcrireAvecUnAttribut. Failures during
 * construction or export are shown to the user through AfficherMessage and are not passed on to
 * the caller.
 */
package com.zallarel.XML;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.outils.configuration.Configuration;

import java.io.OutputStream;
import java.util.Vector;

/**
 * Relies on the inherited Export helpers: CreerFichier, OuvrirFichier, the Ecrire methods,
 * AfficherMessage and getNomFichier.
 */
public class ExportProtocole extends Export
{
	
	/**
	 * Raw Vector of String protocol names, kept in the order they were added and not deduplicated.
	 * Exporter reads index 0 for the header, and getProtocolesToString reads every entry for the
	 * SQL filters.
	 */
	private Vector protocoles= new Vector();
	/**
	 * Configuration section that holds the DTD directory key.
	 */
	protected final static String CLE_IMPORT_EXPORT= "ImportExport";
	/**
	 * Configuration key, read from the CLE_IMPORT_EXPORT section, giving the DTD directory
	 * relative to the installation directory.
	 */
	protected final static String CHEMIN_DTD= "CHEMIN_DTD";
	
	/**
	 * File name appended last to the DTD path built in Exporter.
	 */
	protected final static String FICHIER_DTD= "Protocole.dtd";
	
	/**
	 * Creates no file itself, unlike the two-argument constructor.
	 */
	public ExportProtocole(){

	}
	
	
	/**
	 * The nomFichier and ajout values are passed unchanged to CreerFichier.
	 */
	public ExportProtocole(String nomFichier, boolean ajout){
		try{
			// Any exception is replaced by ExportException(0) and shown to the user, so the object
			// is still built even when file creation failed.
			CreerFichier(nomFichier, ajout);
		}catch(Exception e)
		{
			AfficherMessage(new ExportException(0));			
		}

	} 
	
	/**
	 * Steps run in a fixed order: open, DTD, header, data, footer, close, then the success
	 * message. Any failure skips the remaining steps and shows an error instead.
	 */
	public void Exporter(){
	OutputStream out= null;
	try{
	 		out= OuvrirFichier();
			// on inclut le schéma DTD correspondant au type d'import :
			// le répertoire du fichier DTD est lu dans la configuration
			// (clé CHEMIN_DTD de la section ImportExport)
			EcrireDTD(out,Configuration.getInstance().getRepertoireInstallation()+Contexte.SEPARATEUR_FICHIER+Configuration.getInstance().getChaine(CHEMIN_DTD,CLE_IMPORT_EXPORT)+Contexte.SEPARATEUR_FICHIER+FICHIER_DTD);
			
 			// The header carries the first registered protocol name. With no protocol registered,
 			// Vector.get(0) throws ArrayIndexOutOfBoundsException, which lands in the generic
 			// catch and shows ExportException(0).
 			EcrireEntete(out, "PROTOCOLE", Export.VERSION_1_2_3, (String)protocoles.get(0));
 			EcrireProtocole(out);
 			EcrirePied(out);
 			// The stream is closed on success before the message is shown. The finally block
 			// closes it a second time and ignores any error from that second close.
 			out.close();
  			// Reached only when every write above succeeded.
  			AfficherMessage("Exportation terminée.\nVotre fichier a été créé sur "+ getNomFichier(), false);

			
		}
		catch(ExportException ee)
		{
			// ExportException raised by the write helpers is shown as it was thrown, keeping its
			// own code.
			AfficherMessage(ee);
		}
		catch (Exception e)
		{
			// Every other exception, including runtime ones, is shown as the generic
			// ExportException(0).
			AfficherMessage(new ExportException(0));
		}
		finally
		{
			// The stream is closed on every path once it has been opened, so a failed write does
			// not leave it open. Errors from this close are ignored.
			if (out!=null)
			{
				try{
					out.close();
				}catch(Exception ex){
				}
			}
		}
	
	}
	
	
	 /**
	  * Writes 16 blocks, one per query, in this order: disciplines, protocols, competence tables,
	  * champs, competences, composantes, triplets, items, item codes, possible codes, exercises,
	  * exercise-item links, sequences, exercise-sequence links, item groups and group-item links.
	  * Every query puts PROTOCOLE.MNOM first, and any ExportException from the writes propagates
	  * to Exporter.
	  */
	 public void EcrireProtocole(OutputStream out) throws ExportException{
		 	String requete="";
			// Disciplines are reached only through items that are linked to exercises. The item
			// join uses the triplet columns alone, so the extra ITEM.MPROTOCOLE_MNOM filter is
			// what limits items to the selected protocols.
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"DISCIPLINE.MCODE, "+
			"DISCIPLINE.MNOM "+
			"FROM PROTOCOLE INNER JOIN "+
			"TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM INNER JOIN "+
			"TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM INNER JOIN "+
			"ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND "+
			"TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND "+
			"TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM INNER JOIN "+
			"EXERCICE_ITEM ON ITEM.MNOM = EXERCICE_ITEM.ITEM_MNOM AND ITEM.MPROTOCOLE_MNOM = EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM INNER JOIN "+
			"EXERCICE ON EXERCICE_ITEM.EXERCICE_MNOM = EXERCICE.MNOM INNER JOIN "+
			"DISCIPLINE ON EXERCICE.MDISCIPLINE_MCODE = DISCIPLINE.MCODE "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") AND "+
			"ITEM.MPROTOCOLE_MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY DISCIPLINE.MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			// MNOM is selected twice, so the protocol name leads the row as it does in every other
			// query, followed by the protocol's own columns.
			requete=	"SELECT PROTOCOLE.MNOM, "+
			"PROTOCOLE.MNOM, "+
			"PROTOCOLE.MTABLEAUCOMPETENCES_MNOM, "+
			"PROTOCOLE.METAT, "+
			"PROTOCOLE.MDISCIPLINE_MCODE, "+
			"PROTOCOLE.MDISCIPLINE_MNOM, "+
			"PROTOCOLE.MFICHIERACROBAT "+
			"FROM PROTOCOLE WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY PROTOCOLE.MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			
			requete="";
			// One row per selected protocol that has a matching competence table. A protocol whose
			// table name has no TABLEAUCOMPETENCES row is dropped by the inner join.
			requete=	"SELECT PROTOCOLE.MNOM, "+
			"TABLEAUCOMPETENCES.MNOM "+
			"FROM PROTOCOLE INNER JOIN TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY "+
			"TABLEAUCOMPETENCES.MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			
			requete="";
			// The champs, competences and composantes queries all follow the same path, protocol
			// to table to triplet, and each adds one join on its own triplet column. DISTINCT
			// removes the repeats that come from several triplets sharing a value.
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"CHAMP.MNOM "+
			"FROM PROTOCOLE INNER JOIN "+
			"TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM INNER JOIN "+
			"TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM INNER JOIN "+
			"CHAMP ON TRIPLET.MCHAMP_MNOM = CHAMP.MNOM "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY "+
			"CHAMP.MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"COMPETENCE.MNOM "+
			"FROM PROTOCOLE INNER JOIN "+
			"TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM INNER JOIN "+
			"TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM INNER JOIN "+
			"COMPETENCE ON TRIPLET.MCOMPETENCE_MNOM = COMPETENCE.MNOM "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY "+
			"COMPETENCE.MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"COMPOSANTE.MNOM "+
			"FROM PROTOCOLE INNER JOIN "+
			"TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM INNER JOIN "+
			"TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM INNER JOIN "+
			"COMPOSANTE ON TRIPLET.MCOMPOSANTE_MNOM = COMPOSANTE.MNOM "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY "+
			"COMPOSANTE.MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			// Sorting on all four triplet key columns gives a stable order for rows that share a
			// table or a champ.
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"TRIPLET.MTABLEAUCOMPETENCES_MNOM, "+
			"TRIPLET.MCHAMP_MNOM, "+
			"TRIPLET.MCOMPETENCE_MNOM, "+
			"TRIPLET.MCOMPOSANTE_MNOM "+
			"FROM PROTOCOLE INNER JOIN "+
			"TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM INNER JOIN "+
			"TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+  
			getProtocolesToString() +  ") "+
			"ORDER BY "+
			"TRIPLET.MTABLEAUCOMPETENCES_MNOM, "+
			"TRIPLET.MCHAMP_MNOM, "+
			"TRIPLET.MCOMPETENCE_MNOM, "+
			"TRIPLET.MCOMPOSANTE_MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			// Items are matched to triplets on the three triplet columns and restricted to the
			// selected protocols. getProtocolesToString is called twice here and rebuilds the list
			// each time.
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"ITEM.MNOM, "+
			"ITEM.MITEMPROCEDURE, "+
			"ITEM.MPROTOCOLE_MNOM, "+
			"ITEM.MTRIPLET_MCHAMP_MNOM, "+
			"ITEM.MTRIPLET_MCOMPETENCE_MNOM, "+
			"ITEM.MTRIPLET_MCOMPOSANTE_MNOM, "+
			"ITEM.MVALEURSCODES "+
			"FROM PROTOCOLE INNER JOIN "+
			"TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM INNER JOIN "+
			"TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM INNER JOIN "+
			"ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND "+
			"TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND "+
			"TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") AND "+
			"ITEM.MPROTOCOLE_MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY ITEM.MNOM";	
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			// Item codes are joined on both item key columns, name and protocol, because item
			// names alone are not used as the key.
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"CODE_ITEM.ITEM_MNOM, "+
			"CODE_ITEM.ITEM_MPROTOCOLE_MNOM, "+
			"CODE_ITEM.CODE_MVALEUR "+
			"FROM PROTOCOLE INNER JOIN "+
			"TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM INNER JOIN "+
			"TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM INNER JOIN "+
			"ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND "+
			"TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND "+
			"TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM INNER JOIN "+
			"CODE_ITEM ON ITEM.MNOM = CODE_ITEM.ITEM_MNOM AND "+
			"ITEM.MPROTOCOLE_MNOM = CODE_ITEM.ITEM_MPROTOCOLE_MNOM "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") AND "+
			"ITEM.MPROTOCOLE_MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY "+
			"CODE_ITEM.ITEM_MNOM";				
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			// Same item path as the item codes block, extended to the possible codes and their
			// evaluation instructions.
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"CODEPOSSIBLE.MITEM_MNOM, "+
			"CODEPOSSIBLE.MITEM_MPROTOCOLE_MNOM, "+
			"CODEPOSSIBLE.MCODE_MVALEUR, "+
			"CODEPOSSIBLE.MCONSIGNEEVALUATION "+
			"FROM PROTOCOLE INNER JOIN "+
			"TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM INNER JOIN "+
			"TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM INNER JOIN "+
			"ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND "+
			"TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND "+
			"TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM INNER JOIN "+
			"CODEPOSSIBLE ON ITEM.MNOM = CODEPOSSIBLE.MITEM_MNOM AND ITEM.MPROTOCOLE_MNOM = CODEPOSSIBLE.MITEM_MPROTOCOLE_MNOM "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") AND "+
			"ITEM.MPROTOCOLE_MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY "+
			"CODEPOSSIBLE.MITEM_MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			// Exercises use the same join chain as the disciplines block, so only exercises linked
			// to a selected protocol's items appear.
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"EXERCICE.MNOM, "+
			"EXERCICE.MDISCIPLINE_MCODE, "+
			"EXERCICE.MDISCIPLINE_MNOM, "+
			"EXERCICE.MFICHIERACROBAT "+
			"FROM PROTOCOLE INNER JOIN "+
			"TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM INNER JOIN "+
			"TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM INNER JOIN "+
			"ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND "+
			"TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND "+
			"TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM INNER JOIN "+
			"EXERCICE_ITEM ON ITEM.MNOM = EXERCICE_ITEM.ITEM_MNOM AND ITEM.MPROTOCOLE_MNOM = EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM INNER JOIN "+
			"EXERCICE ON EXERCICE_ITEM.EXERCICE_MNOM = EXERCICE.MNOM INNER JOIN "+
			"DISCIPLINE ON EXERCICE.MDISCIPLINE_MCODE = DISCIPLINE.MCODE "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") AND "+
			"ITEM.MPROTOCOLE_MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY EXERCICE.MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			// Exercise-item link rows for the exercises written by the previous block, sorted by
			// exercise name.
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"EXERCICE_ITEM.ITEM_MNOM, "+
			"EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM, "+
			"EXERCICE_ITEM.EXERCICE_MNOM "+
			"FROM PROTOCOLE INNER JOIN "+
			"TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM INNER JOIN "+
			"TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM INNER JOIN "+
			"ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND "+
			"TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND "+
			"TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM INNER JOIN "+
			"EXERCICE_ITEM ON ITEM.MNOM = EXERCICE_ITEM.ITEM_MNOM AND ITEM.MPROTOCOLE_MNOM = EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM INNER JOIN "+
			"EXERCICE ON EXERCICE_ITEM.EXERCICE_MNOM = EXERCICE.MNOM INNER JOIN "+
			"DISCIPLINE ON EXERCICE.MDISCIPLINE_MCODE = DISCIPLINE.MCODE "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") AND "+
			"ITEM.MPROTOCOLE_MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY "+
			"EXERCICE_ITEM.EXERCICE_MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			// Extends the exercise chain through EXERCICE_SEQUENCE. Exercises that belong to no
			// sequence add no rows here.
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"SEQUENCE.MNOM, "+
			"SEQUENCE.MPROTOCOLE_MNOM "+
			"FROM PROTOCOLE INNER JOIN "+
			"TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM INNER JOIN "+
			"TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM INNER JOIN "+
			"ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND "+
			"TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND "+
			"TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM INNER JOIN "+
			"EXERCICE_ITEM ON ITEM.MNOM = EXERCICE_ITEM.ITEM_MNOM AND ITEM.MPROTOCOLE_MNOM = EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM INNER JOIN "+
			"EXERCICE ON EXERCICE_ITEM.EXERCICE_MNOM = EXERCICE.MNOM INNER JOIN "+
			"EXERCICE_SEQUENCE ON EXERCICE.MNOM = EXERCICE_SEQUENCE.EXERCICE_MNOM INNER JOIN "+
			"SEQUENCE ON EXERCICE_SEQUENCE.SEQUENCE_MNOM = SEQUENCE.MNOM "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") AND "+
			"ITEM.MPROTOCOLE_MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY "+
			"SEQUENCE.MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			// Link rows for the sequences written just above, ordered by sequence name.
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"EXERCICE_SEQUENCE.EXERCICE_MNOM, "+
			"EXERCICE_SEQUENCE.SEQUENCE_MNOM "+
			"FROM PROTOCOLE INNER JOIN "+
			"TABLEAUCOMPETENCES ON PROTOCOLE.MTABLEAUCOMPETENCES_MNOM = TABLEAUCOMPETENCES.MNOM INNER JOIN "+
			"TRIPLET ON TABLEAUCOMPETENCES.MNOM = TRIPLET.MTABLEAUCOMPETENCES_MNOM INNER JOIN "+
			"ITEM ON TRIPLET.MCHAMP_MNOM = ITEM.MTRIPLET_MCHAMP_MNOM AND "+
			"TRIPLET.MCOMPETENCE_MNOM = ITEM.MTRIPLET_MCOMPETENCE_MNOM AND "+
			"TRIPLET.MCOMPOSANTE_MNOM = ITEM.MTRIPLET_MCOMPOSANTE_MNOM INNER JOIN "+
			"EXERCICE_ITEM ON ITEM.MNOM = EXERCICE_ITEM.ITEM_MNOM AND ITEM.MPROTOCOLE_MNOM = EXERCICE_ITEM.ITEM_MPROTOCOLE_MNOM INNER JOIN "+
			"EXERCICE ON EXERCICE_ITEM.EXERCICE_MNOM = EXERCICE.MNOM INNER JOIN "+
			"EXERCICE_SEQUENCE ON EXERCICE.MNOM = EXERCICE_SEQUENCE.EXERCICE_MNOM INNER JOIN "+
			"SEQUENCE ON EXERCICE_SEQUENCE.SEQUENCE_MNOM = SEQUENCE.MNOM "+
			"WHERE "+
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") AND "+
			"ITEM.MPROTOCOLE_MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY "+
			"EXERCICE_SEQUENCE.SEQUENCE_MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			// Groups are linked directly through GROUPEITEMS.MPROTOCOLE_MNOM rather than through
			// triplets. The inner join on GROUPEITEMS_ITEM leaves out groups that have no items.
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"GROUPEITEMS.MNOM, "+
			"GROUPEITEMS.MPROTOCOLE_MNOM "+
			"FROM GROUPEITEMS INNER JOIN "+
			"GROUPEITEMS_ITEM ON GROUPEITEMS.MNOM = GROUPEITEMS_ITEM.GROUPEITEMS_MNOM INNER JOIN "+
			"PROTOCOLE ON GROUPEITEMS.MPROTOCOLE_MNOM = PROTOCOLE.MNOM "+
			"WHERE "+ 
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY "+
			"GROUPEITEMS.MNOM";
			
			EcrireAvecUnAttribut(out, requete);
			requete="";
			// Group-item link rows use the same joins and filter as the groups block above.
			requete=	"SELECT DISTINCT PROTOCOLE.MNOM, "+
			"GROUPEITEMS_ITEM.GROUPEITEMS_MNOM, "+
			"GROUPEITEMS_ITEM.ITEM_MNOM, "+
			"GROUPEITEMS_ITEM.ITEM_MPROTOCOLE_MNOM "+
			"FROM GROUPEITEMS INNER JOIN "+
			"GROUPEITEMS_ITEM ON GROUPEITEMS.MNOM = GROUPEITEMS_ITEM.GROUPEITEMS_MNOM INNER JOIN "+
			"PROTOCOLE ON GROUPEITEMS.MPROTOCOLE_MNOM = PROTOCOLE.MNOM "+
			"WHERE "+ 
			"PROTOCOLE.MNOM IN ("+
			getProtocolesToString()+ ") "+
			"ORDER BY "+
			"GROUPEITEMS_ITEM.GROUPEITEMS_MNOM";

			EcrireAvecUnAttribut(out, requete);
		}
	
	/**
	 * Permet d'indiquer au système les protocoles à exporter.
	 * Ces données seront reprises au moment de l'exportation où une requête sera contruite 
	 * afin d'extraire les données à exporter.
	 * @param protocole: le nom du protocole qui sera exporté
	 */
	public void addProtocole(String protocole){
		// No null or duplicate check is made; each call adds one more entry to the header choice
		// and to the IN lists.
		protocoles.add(protocole);
	}
	
	/**
	 * @return les noms des protocoles, entre quotes et séparés par des virgules
	 */
	private String getProtocolesToString(){
		// Builds the SQL IN list, for example for names A and B: the loop gives
		// ",quote(A),quote(B)", and substring(1) then drops the leading comma.
		String resultat="";
		for (int i=0;i<protocoles.size();i++){

			// Each name is wrapped by Utilitaire.quote before being joined into the SQL text.
			resultat+=","+(Utilitaire.quote((String)protocoles.get(i)));
		}
		// An empty vector returns an empty string; otherwise the first character, always the
		// separator comma, is removed.
		return (resultat.length()>0)? resultat.substring(1):"";
		
	}
}
