package com.zallarel.XML;

import com.zallarel.outils.Cryptage;
import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Session;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;

/**
 * Classe g?rant l'?criture d'un fichier au format XML, ainsi que celle de
 * sa DTD.
 */

public abstract class Export
{
	/**
	 * Nom du fichier ? ?crire, le cas ?ch?ant avec son chemin absolu.
	 */
	private String nomFichier = null;
	
	/**
	 * Indique si le fichier doit faire l'objet d'un zippage. 
	 * Cet indicateur est ? vrai si le zippage a ?t? valid?.
	 */
	private boolean zip = false;
	
	/**
	 * Classe de (d?)cryptage. Cette classe est utilis?e seulement si l'anonymat a ?t? demand?.
	 */
	private Cryptage cryptage = null;

	/**
	 * Cha?ne de caract?re identifiant le type XML de retour de l'export.
	 */
  	public static final String TYPE_UAI 			= "UAI";
  	public static final String TYPE_PROTOCOLE 		= "PROTOCOLE";
  	public static final String TYPE_EVALUATION		= "EVALUATION";
  	public static final String TYPE_PORTEDOCUMENT	= "PORTEDOCUMENT";
  	
	// Version de la structure des fichiers XML en fonction de la version du logiciel.
  	public static	final String 	VERSION_1_2_3	= Contexte.getVersionIE();
  	
  	/**
  	 * Clé de cryptage utilisée pour l'anonymat.
  	 */
  	private static	final String	CLE = "CHANGEME";
  	
	/**
	 * Mémorise le nom du fichier de sortie et l'option de zippage.
	 * 
	 * @param nomFichier Nom du fichier de sortie.
	 * @param zip Indique si le fichier doit faire l'objet d'un zippage.
	 */
	public void CreerFichier(String nomFichier, boolean zip)
	{
		this.nomFichier = nomFichier;
		this.zip = zip;
	}
	
  	
  	/**
	 * Ouvre un flux en ?criture sur un fichier afin de stocker le r?sultat de l'export.
	 * 
	 * @return Le flux ouvert.
	 * @throws ExportException Erreur g?n?r?e lorsque l'ouverture du ou des fichiers ?choue.
	 */
	public OutputStream OuvrirFichier() throws ExportException
	{
	  	Traceur.getInstance().enregistrerInfo("Export XML : Lancement de l'export.");
	  	OutputStream flux = null;
	  	
		try
		{
			// In zip mode the returned stream is already inside a single XML entry. Everything
			// written later lands in that entry, and closing the stream completes the archive.
			if (this.zip)
			{
				File fichier = new File(this.nomFichier);
				ZipOutputStream fluxZip = new ZipOutputStream(new FileOutputStream(fichier));
			  	
				ZipEntry ze = null;
			  	// The entry is named after the archive. A .zip or .jad extension, in any case, is
			  	// replaced by .xml, and any other name gets .xml appended: export.ZIP gives
			  	// export.xml, export.dat gives export.dat.xml, export gives export.xml.
			  	if(fichier.getName().lastIndexOf(".") != -1)
			  	{
			  		String extensionArchive = fichier.getName().substring(fichier.getName().lastIndexOf("."));
			  		// Cutting four characters is correct only because both accepted extensions are
			  		// four characters long, dot included.
			  		if(extensionArchive.equalsIgnoreCase(".zip") || extensionArchive.equalsIgnoreCase(".jad"))
						ze = new ZipEntry(fichier.getName().substring(0, fichier.getName().length()-4) +".xml");
					else
						ze = new ZipEntry(fichier.getName()+".xml");
			  	}
			  	else
					ze = new ZipEntry(fichier.getName()+".xml");
				fluxZip.putNextEntry(ze);
				flux = fluxZip;
			}
			else
				flux = new FileOutputStream(new File(this.nomFichier));
		}
		catch (Exception e)
		{
			Traceur.getInstance().enregistrerInfo("Export XML : " + e);
			// Each step has its own code: 1 open, 2 DTD, 3 header, 4 footer, 5 data. Here the
			// cause goes to the trace and the exception carries only the code.
			throw new ExportException(1);
		}
	  	return flux;
	}
	  	
	/**
	 * Ecrit la DTD dans un flux.
	 * 
	 * @param ps Flux destination du r?sultat de l'?criture de la DTD.
	 * @param flDTD Fichier contenant la d?finition de la DTD.
	 * @throws ExportException Erreur g?n?r?e ? la suite de l'?criture de la DTD dans un fichier.
	 */
	public void EcrireDTD(OutputStream ps, String flDTD) throws ExportException
	{
	  	Traceur.getInstance().enregistrerInfo("Export XML : Ecriture de la DTD.");
	  	String ligne = null;
	  	
	  	// With a null stream every writer returns without output and without an exception.
	  	if (ps == null)
	  		return;
	  	
	  	try
	  	{
	  		// The order is fixed: declaration, opening of the internal subset, DTD body, then
	  		// "]>". The SOURCE root written by EcrireEntete has to come after it.
	  		ps.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>".getBytes());
	  		ps.write("<!DOCTYPE SOURCE [".getBytes());
	  		
	  		// A missing DTD file ends with code 2, and the XML declaration stays already written
	  		// in the stream.
	  		if (new File(flDTD).isFile())
	  		{
	  			BufferedReader br = new BufferedReader(new FileReader(flDTD));
	  			// Lines are copied without their line breaks, so a declaration split across lines
	  			// needs its separating space inside a line.
	  			do
	  			{
	  	  			ligne = br.readLine();
	  	  			if(ligne != null)
	  	  				ps.write(ligne.getBytes());
	  			}
	  			while(ligne != null);
	  			br.close();
	  		}
	  		else
	  			throw new IOException();
	  		
	  		ps.write("]>".getBytes());
	  	} 
	  	catch (Exception e)
		{
			Traceur.getInstance().enregistrerInfo("Export XML : " + e);
			throw new ExportException(2);
	  	}
	}
	
	/**
	 * Ecrit l'en-t?te dans un fichier.
	 * 
	 * @param ps Flux destination du r?sultat de l'?criture de l'en-t?te.
	 * @param typeXML Type XML de l'export.
	 * @param version Version de l'application au format "1.2.3".
	 * @param param Param?tre de l'export.
	 * @throws ExportException Erreur g?n?r?e lors de l'?criture de l'en-t?te.
	 */
	public void EcrireEntete(OutputStream ps, String typeXML, String version, String param)
		throws ExportException
	{
	  	Traceur.getInstance().enregistrerInfo("Export XML : Ecriture de l'entête.");
	  	
	  	if (ps == null)
	  		return;
	  	
	  	try
	  	{
	  		// Opens the SOURCE root that EcrirePied closes. The TYPE, VERSION and PARAMETRE values
	  		// go through Balise and are converted by Utilitaire.stringToUnicode.
	  		ps.write(BaliseD("SOURCE").getBytes());
	  		ps.write(Balise("TYPE", typeXML).getBytes());
	  		ps.write(Balise("VERSION", version).getBytes());
	  		ps.write(Balise("PARAMETRE", param).getBytes());
	  	}
	  	catch (Exception e)
		{
			Traceur.getInstance().enregistrerInfo("Export XML : " + e);
			throw new ExportException(3);
	  	}
	}
	
	/**
	 * Ecrit le pied du fichier.
	 * 
	 * @throws ExportException Erreur g?n?r?e lors de l'?criture du pied.
	 */
	public void EcrirePied(OutputStream ps) throws ExportException
	{
		if (ps != null)
		{
			try
			{
				ps.write(BaliseF("SOURCE").getBytes());
			}
			catch (Exception e)
			{
				Traceur.getInstance().enregistrerInfo("Export XML : " + e);
				throw new ExportException(4);
			}
		}
	  	// Logged even when the stream is null and nothing was written.
	  	Traceur.getInstance().enregistrerInfo("Export XML : L'export est terminé.");
	}
	
	/**
	 * Ecrit les donn?es dans le flux dont le chemin d'acc?s a ?t? d?crit lo? l'appel de cette fonction.
	 * 
	 * @param ps Flux ou est ?crit le r?sultat de la requ?te.
	 * @param requete Requ?te dont les arguments sont ?crits dans le ou les flux.
	 * @throws ExportException Erreur survenue lors de la recherche des donn?es dans la base, ou lors de 
	 * l'?criture desdites donn?es dans le(s) flux.
	 */
	public void EcrireAvecUnAttribut(OutputStream ps, String requete) throws ExportException
	{
		PreparedStatement ps3 = null;
		if (ps == null)
			return;
		
	  	try
	  	{  		
	  		ps3 = Session.getConnexion().prepareStatement(requete);
	  		ps3.executeQuery();
	  		ResultSet rs = ps3.getResultSet();
	  		ResultSetMetaData rsm = rs.getMetaData();
	  		// Each row becomes one element named after the table of column 2, with column 1 as its
	  		// attribute. Columns MID and MNOM of table ELEVE with a row (7, A) give <ELEVE
	  		// MID="7"> followed by an MNOM element and </ELEVE>. The attribute value skips the
	  		// stringToUnicode conversion applied to element contents.
	  		while(rs.next()) {
		  		/* R?cup?ration des attributs d'une entit?. */

	  			ps.write(BaliseD(rsm.getTableName(2), rsm.getColumnName(1), rs.getString(1)).getBytes("ISO-8859-1"));
	  			for (int j = 2; j <= rsm.getColumnCount(); j++)
			  	{
	  				// Whatever the stored state, METAT is exported as not started. The two
	  				// national values become "National - Saisie non commencée" and every other
	  				// value becomes "Saisie non commencée".
	  				if(rsm.getColumnName(j).equalsIgnoreCase("METAT"))
	  				{
	  					if("National - Saisie commencée".equalsIgnoreCase(rs.getString(j)) || "National - Saisie non commencée".equalsIgnoreCase(rs.getString(j)))
	  						ps.write(Balise(rsm.getColumnName(j), "National - Saisie non commencée").getBytes());
	  					else
	  						ps.write(Balise(rsm.getColumnName(j), "Saisie non commencée").getBytes());
	  				}
	  				else
	  					ps.write(Balise(rsm.getColumnName(j), rs.getString(j)).getBytes());
			  	}
	  	  		ps.write(BaliseF(rsm.getTableName(2)).getBytes());
	  		}	
	  	}
	  	catch (Exception e)
		{
			Traceur.getInstance().enregistrerInfo("Export XML : " + e);
			throw (new ExportException(5));
	  	}
	  	finally {
	  		if (ps3 != null)
	  			try { ps3.close(); } catch (SQLException ex) { }
	  	}
	}
	
	/**
	 * Indique si une colonne doit ?tre crypt? ou non.
	 * 
	 * @param columnName Nom de la colonne analys?.
	 * @param aCrypterArr Tableau contenant la liste des colonnes ? crypt?.
	 * @return Un bool?en ? vrai si la colonne doit ?tre crypt?e.
	 */
	private boolean isToCrypte(String columnName, String[] aCrypterArr) {
		// Names compare case-insensitively, and an empty list never matches.
		for(int i=0; i<aCrypterArr.length; i++) {
			if(columnName.equalsIgnoreCase(aCrypterArr[i])) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Ecrit les donn?es dans le flux dont le chemin d'acc?s a ?t? d?crit lo? l'appel de cette fonction.
	 * 
	 * @param ps Flux ou est ?crit le r?sultat de la requ?te.
	 * @param requete Requ?te dont les arguments sont ?crits dans le ou les flux.
	 * @param aCrypterArr Tableau contenant la liste des colonnes ? crypter.
	 * @throws ExportException Erreur survenue lors de la recherche des donn?es dans la base, ou lors de 
	 * l'?criture desdites donn?es dans le(s) flux.
	 */
	public void EcrireCrypte(OutputStream ps, String requete, String[] aCrypterArr) throws ExportException
	{
		PreparedStatement ps3 = null;
		if (ps == null)
			return;
		
	  	try {
	  		ps3 = Session.getConnexion().prepareStatement(requete);
	  		ps3.executeQuery();
	  		ResultSet rs = ps3.getResultSet();
	  		ResultSetMetaData rsm = rs.getMetaData();
	  		
	  		// With request type 8, only rows whose columns 1 and 2 hold equal values are exported.
	  		while(rs.next()) {
		  		/* R?cup?ration des attributs d'une entit?. */
		  		if (ExportEtablissement.getTypeRequete() == 8
		  				&& !rs.getString(2).equals(rs.getString(1)))
	  				continue;
		  		
	  			ps.write(BaliseD(rsm.getTableName(1)).getBytes());
	  			for (int j = 1; j <= rsm.getColumnCount(); j++)
			  	{
	  				// Encryption needs a listed column, anonymity switched on through
	  				// setAnonymat(true), and a non-null value. The result is written as hex. This
	  				// test runs before the type 8 skip, so a listed, non-null column 2 is still
	  				// written encrypted.
	  				if (isToCrypte(rsm.getColumnName(j), aCrypterArr) && cryptage != null && rs.getString(j) != null) {
	  					ps.write(Balise(rsm.getColumnName(j), cryptage.asHex(cryptage.encrypt(rs.getString(j).getBytes()))).getBytes());
	  				}
	  				else if (ExportEtablissement.getTypeRequete() == 8 && j == 2) {
	  					// On ne l'ajoute pas dans les attributs.
	  				}
	  				else {
	  					ps.write(Balise(rsm.getColumnName(j), rs.getString(j)).getBytes());
	  				}
			  	}
	  	  		ps.write(BaliseF(rsm.getTableName(1)).getBytes());
	  		}	
	  	}
	  	catch (Exception e)
		{
			throw (new ExportException(5));
	  	}
	  	finally {
	  		// The request type is reset even after a failure, so it applies to one call only. A
	  		// later call sees -1 unless the type is set again.
	  		ExportEtablissement.setTypeRequete(-1);
	  		if (ps3 != null)
	  			try { ps3.close(); } catch (SQLException ex) { }
	  	}
	}
	
	/**
	 * Ecrit les donn?es de la requ?te dans un fichier, en s'assurant que le premier attribut
	 * soit bien pr?sent comme attribut. 
	 * 
	 * @param ps Flux ou est ?crit le r?sultat de la requ?te.
	 * @param requete Requ?te dont les arguments sont ?crits dans le ou les flux.
	 * @param aCrypterArr Tableau contenant la liste des attributs ? (d?)crypter. Si vide, aucun attribut
	 * n'est crypt? et decrypt?.
	 * 
	 * @throws ExportException Erreur survenue lors de la recherche des donn?es dans la base, ou lors de 
	 * l'?criture desdites donn?es dans le(s) flux.
	 * @see Export.Ecrire(OutputStream, String)
	 */
	public void EcrireCrypteAvecUnAttribut(OutputStream ps, String requete, String[] aCrypterArr) throws ExportException {
		PreparedStatement ps3 = null;
		if (ps == null)
			return;
		
	  	try {  		
	  		ps3 = Session.getConnexion().prepareStatement(requete);
	  		ps3.executeQuery();
	  		ResultSet rs = ps3.getResultSet();
	  		ResultSetMetaData rsm = rs.getMetaData();
	  		// Same layout as EcrireAvecUnAttribut. Column 1 is the attribute and is never
	  		// encrypted, and the element is named after column 2's table. This method does no
	  		// request-type filtering and no reset.
	  		while(rs.next()) {
		  		/* R?cup?ration des attributs d'une entit?. */

	  			ps.write(BaliseD(rsm.getTableName(2), rsm.getColumnName(1), rs.getString(1)).getBytes("ISO-8859-1"));
	  			for (int j = 2; j <= rsm.getColumnCount(); j++)
			  	{
	  				if (isToCrypte(rsm.getColumnName(j), aCrypterArr) && cryptage != null && rs.getString(j) != null) {
	  					ps.write(Balise(rsm.getColumnName(j), cryptage.asHex(cryptage.encrypt(rs.getString(j).getBytes()))).getBytes());
	  				}
	  				else {
	  					ps.write(Balise(rsm.getColumnName(j), rs.getString(j)).getBytes());
	  				}
			  	}
	  	  		ps.write(BaliseF(rsm.getTableName(2)).getBytes());
	  		}	
	  	}
	  	catch (Exception e)
		{
			throw (new ExportException(5));
	  	}
	  	finally {
	  		if (ps3 != null)
	  			try { ps3.close(); } catch (SQLException ex) { }
	  	}
	}
	
	/**
	 * Affiche l'exception se produisant lors de l'?criture d'un fichier.
	 * 
	 * @param e Exception cod?e devant ?tre transform?e en message.
	 */
	public void AfficherMessage(ExportException e)
	{
	   	// The dialog is modal and blocks until the user closes it.
	   	JOptionPane.showMessageDialog(Contexte.getFenetreApplication(), e.getDescription(),
	   		"Avertissement", JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Affiche un simple message, d'avertissement ou d'information.
	 * 
	 * @param message Message ? afficher.
	 * @param avertissement Indique si le message est un avertissement (true) ou une information.
	 */
	public void AfficherMessage(String message, boolean avertissement)
	{
		JOptionPane.showMessageDialog(Contexte.getFenetreApplication(), message, 
			(avertissement) ? "Avertissement" : "Information",
			(avertissement) ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Formate la balise di?re en balise destin?e ? une table de la BDD.
	 * 
	 * @param tag Nom de la balise.
	 * @return La balise.
	 */
	public String BaliseD(String tag)
	{
		return "<"+tag+">";
	}
	
	/**
	 * Formate la balise di?re en balise destin?e ? une table de la BDD.
	 * 
	 * @param tag Nom de la balise.
	 * @return La balise.
	 */
	public String BaliseD(String tag, String attribut, String valeur)
	{
		// The value is inserted between quotes exactly as given: BaliseD("ELEVE", "MID", "7")
		// gives <ELEVE MID="7">.
		return "<"+tag+" "+attribut+"=\""+valeur+"\">";
	}
	
	/**
	 * Formate la balise fermante.
	 * 
	 * @param tag Nom de la balise.
	 * @return La balise.
	 */
	public String BaliseF(String tag)
	{
		return "</"+tag+">";
	}
	
	/**
	 * Formate la balise ? l'aide de ses composantes, i.e. le nom et la valeur de
	 * de la balise sous le format suivant :
	 * <LI>&lt;TAG&gt;VALEUR&lt;/TAG&gt;
	 * 
	 * @param tag Nom de la balise.
	 * @param value Valeur de la balise.
	 * @return La balise.
	 * @throws UnsupportedEncodingException 
	 */
	public String Balise(String tag, String value) throws UnsupportedEncodingException {
		// Only the value is converted. The tag name is used as given.
		return BaliseD(tag)+ Utilitaire.stringToUnicode(value)+BaliseF(tag);
	}
	
	/**
	 * Passing false does not remove a Cryptage created by an earlier call with true.
	 */
	public void setAnonymat(boolean b) {
		if(b)
			cryptage = new Cryptage(CLE);
	}
		
	public String getNomFichier()
	{
		return this.nomFichier;
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Permet de rechercher l'effectif de la classe en question pour l'?tablissement
	 * @param uai L'UAI de l'?tablissement.
	 * @param classe Le code classe. 
	 * @return L'effectif.
	 * @throws SQLException En cas probl?me sur la base de donn?es.
	 */
	private int rechercherEffectif(String uai, String classe) throws SQLException {
		// Counts the group's members whose current school (column 2) equals the group's school
		// (column 1). The result is 0 when no member matches.
		int effectif = 0;
		
		String requete = "SELECT ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI, ELEVE.MUAIACTUEL_MCLEUAI, " +
        	"ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM, ELEVE.MNOM, ELEVE.MPRENOM " +
        	"FROM UAI INNER JOIN GROUPEELEVES ON UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI " +
        	"INNER JOIN ELEVE_GROUPEELEVES ON GROUPEELEVES.MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND GROUPEELEVES.MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM " +
        	"INNER JOIN ELEVE ON  ELEVE_GROUPEELEVES.ELEVE_MID = ELEVE.MID " +
        	"WHERE UAI.MCLEUAI = "+ Utilitaire.quote(uai) +" AND GROUPEELEVES.MNOM = "+ Utilitaire.quote(classe) +" " +
        	"ORDER BY ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM";
		
		PreparedStatement ps = Session.getConnexion().prepareStatement(requete);
		try {
  		ps.executeQuery();
  		ResultSet rs = ps.getResultSet();
			
		while(rs.next()) {
			if(rs.getString(2).equals(rs.getString(1)))
				effectif++;
		}
		} finally {
			ps.close();
		}
		
		return effectif;
	}
	
	
	/**
	 * Ecrit les donn?es dans le flux dont le chemin d'acc?s a ?t? d?crit lo? l'appel de cette fonction.
	 * 
	 * @param ps Flux ou est ?crit le r?sultat de la requ?te.
	 * @param requete Requ?te dont les arguments sont ?crits dans le ou les flux.
	 * @throws ExportException Erreur survenue lors de la recherche des donn?es dans la base, ou lors de 
	 * l'?criture desdites donn?es dans le(s) flux.
	 */
	public void Ecrire(OutputStream ps, String requete) throws ExportException
	{
		PreparedStatement ps3 = null;
		if (ps == null)
			return;
		
	  	try
	  	{
	  		
	  		ps3 = Session.getConnexion().prepareStatement(requete);
	  		ps3.executeQuery();
	  		ResultSet rs = ps3.getResultSet();
	  		ResultSetMetaData rsm = rs.getMetaData();
	  		
	  		while(rs.next())
	  		{
		  		// Si export GCI, on ne r?cup?re que les ?l?ves o? ils sont affect?s.
		  		if (ExportEtablissement.getTypeRequete() == 8
		  				&& !rs.getString(2).equals(rs.getString(1)))
	  				continue;
		  		
	  			ps.write(BaliseD(rsm.getTableName(1)).getBytes());
	  			// Types 7 and 8 drop column 2 from the output. For type 7, column 2 is still read
	  			// below as the class code.
	  			for (int j = 1; j <= rsm.getColumnCount(); j++)
			  	{
	  				// Pour les types de requ?te 8 et 7, on ne r?cup?re pas la colonne en position 2.
	  				if ((ExportEtablissement.getTypeRequete() == 8
	  						|| ExportEtablissement.getTypeRequete() == 7)
	  						&& j == 2)
	  					continue;
	  				
	  				// For type 7, column 4 is replaced by the count from rechercherEffectif, using
	  				// column 1 as the UAI and column 2 as the class. This costs one extra query
	  				// per row.
	  				if(ExportEtablissement.getTypeRequete() == 7 && j == 4) {
	  		  			int effectif = rechercherEffectif(rs.getString(1), rs.getString(2));
	  	  	  			ps.write(Balise(rsm.getColumnName(j), String.valueOf(effectif)).getBytes());		  				
	  				}
	  				else
	  					ps.write(Balise(rsm.getColumnName(j), rs.getString(j)).getBytes());
			  	}
	  	  		ps.write(BaliseF(rsm.getTableName(1)).getBytes());
	  		}
	  	
	  	}
	  	catch (Exception e)
		{
			Traceur.getInstance().enregistrerInfo("Export XML : " + e);
			throw (new ExportException(5));
	  	}
	  	finally {
	  		// As in EcrireCrypte, the type is cleared after both success and failure.
	  		ExportEtablissement.setTypeRequete(-1);
	  		if (ps3 != null)
	  			try { ps3.close(); } catch (SQLException ex) { }
	  	}
	}


}
