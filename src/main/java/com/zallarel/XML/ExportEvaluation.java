/*
 * Builds an evaluation export from the database into one output stream. Exporter opens the stream
 * and writes, in order, a DTD reference, a header, the evaluation data and a footer, then reports
 * success or failure through AfficherMessage. EcrireEvaluation produces the data section: it
 * writes the establishment block, collects the distinct protocols of the selected evaluations,
 * then hands a series of SQL queries to the inherited Ecrire helpers. Every query is limited to
 * the evaluation names gathered by addEvaluation, and the UAI code, optional group name and
 * anonymity flag must be set before export because the later queries read them.
 */
package com.zallarel.XML;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.persistance.principe.Session;

import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

public class ExportEvaluation extends Export {

  /**
   * Evaluation names in insertion order; the first one goes into the header and all of them form
   * the IN list of every query, so at least one must be added before exporting.
   */
  private Vector evaluations;

	private String codeUAI;
	/**
	 * An empty string means no group filter; EcrireEvaluation tests it with equals, so it must not
	 * be null.
	 */
	private String nomGroupeEleves;
	/**
	 * When true, the establishment block is written in its anonymous form, group names are
	 * replaced by an expression built from the UAI key and the name, and student ids go through
	 * the encrypting writer.
	 */
	private boolean anonyme;
	
	/**
	 * Configuration key and section from which the DTD directory is read; FICHIER_DTD is appended
	 * to build the full DTD path.
	 */
	protected final static String CLE_IMPORT_EXPORT = "ImportExport";
  protected final static String CHEMIN_DTD = "CHEMIN_DTD";
  protected final static String FICHIER_DTD = "Evaluation.dtd";

	public ExportEvaluation() {
		
		evaluations = new Vector();
		codeUAI = "";
		nomGroupeEleves = "";
		anonyme = false;
	}

  /**
   * Creates the target file through CreerFichier; any failure is printed and shown as a
   * NON_DEFINIE error instead of being thrown, so the object is still built.
   */
  public ExportEvaluation(String fichier, boolean effacer) {
		
  	evaluations = new Vector();
  	codeUAI = "";
		nomGroupeEleves = "";
		anonyme = false;
	  
	  try
	  {
	    CreerFichier(fichier, effacer);
	  }
	  catch(Exception e)
	  {
	    e.printStackTrace();
	  	AfficherMessage(new ExportException(ExportException.NON_DEFINIE));
	  } 

  }


	/**
	 * The steps share one stream and must stay in this order. The DTD path is the installation
	 * directory, the configured sub-directory and Evaluation.dtd, joined by the file separator. An
	 * ExportException is shown with its own code; any other exception, including get(0) on an
	 * empty list, is shown as NON_DEFINIE.
	 */
	public void Exporter() {

		OutputStream sortie = null;
		try
		{
			sortie = OuvrirFichier();
			
			EcrireDTD(sortie, Configuration.getInstance().getRepertoireInstallation()
												+Contexte.SEPARATEUR_FICHIER
                        +Configuration.getInstance().getChaine(CHEMIN_DTD, CLE_IMPORT_EXPORT)
                        +Contexte.SEPARATEUR_FICHIER
                        +FICHIER_DTD);
            EcrireEntete(sortie, "EVALUATION", Export.VERSION_1_2_3, (String) evaluations.get(0));
			EcrireEvaluation(sortie);
			EcrirePied(sortie);
			
			sortie.close();
			
  		AfficherMessage("Exportation terminée.\n"
	  								+"Votre fichier a été créé sur "+getNomFichier(), false);
		}
		catch(ExportException e)
		{
			AfficherMessage(e);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			AfficherMessage(new ExportException(ExportException.NON_DEFINIE));
		}
		finally
		{
			if (sortie != null)
			{
				try { sortie.close(); } catch (Exception e) {}
			}
		}
	}

	/**
	 * Writes onto a stream the caller opened and still owns, so the porte-documents export can
	 * reuse it. A failure in the protocol query is rethrown as NON_DEFINIE.
	 */
	public void EcrireEvaluation(OutputStream sortie)
  	throws ExportException {


		String requete = "";
		
		ExportEtablissement etablissement = new ExportEtablissement();
		etablissement.setCodeUAI(codeUAI);
		etablissement.setNomGroupeEleves(nomGroupeEleves);
		if (anonyme)
		{
			etablissement.setAnonymat(true);
			etablissement.EcrireEtablissement(sortie, true);
		}
		else
		{
			etablissement.EcrireEtablissement(sortie);
		}
		
		PreparedStatement stmt = null;
		ResultSet resultat = null;

		// Protocol names used by any selected evaluation, each listed once and sorted; with
		// evaluations A and B both using P1, P1 is added once.
		requete = "SELECT DISTINCT PROTOCOLE.MNOM"
						+" FROM EVALUATION INNER JOIN EVALUATION_PROTOCOLE"
						+" ON EVALUATION.MNOM = EVALUATION_PROTOCOLE.EVALUATION_MNOM"
            +" INNER JOIN PROTOCOLE"
            +" ON EVALUATION_PROTOCOLE.PROTOCOLE_MNOM = PROTOCOLE.MNOM"
            +" WHERE EVALUATION.MNOM IN ("+getEvaluationToString()+")"
            +" ORDER BY PROTOCOLE.MNOM";

	  try
	  {
	  	stmt = Session.getConnexion().prepareStatement(requete);
			stmt.executeQuery();
	    resultat = stmt.getResultSet();

			ExportProtocole protocole = new ExportProtocole();
		  
		  while( resultat.next() )
		  {
				protocole.addProtocole(resultat.getString(1));
		  }
		  
		  protocole.EcrireProtocole(sortie);
		  
		  // Closing here and nulling the variables keeps the finally block from closing them a
		  // second time.
		  stmt.close();
		  stmt = null;
			resultat.close();
			resultat = null;			
	  }
	  catch (Exception e)
	  {
	  	e.printStackTrace();
	    throw new ExportException(ExportException.NON_DEFINIE);
	  }
	  finally
	  {
	  	try { if (resultat != null) resultat.close(); } catch (Exception e) {}
	  	try { if (stmt != null) stmt.close(); } catch (Exception e) {}
	  }


		requete = "SELECT EVALUATION.MNOM, EVALUATION.MNATIONAL"
						+" FROM EVALUATION"
						+" WHERE EVALUATION.MNOM IN ("+getEvaluationToString()+")"
						+" ORDER BY EVALUATION.MNOM";

		Ecrire(sortie, requete);
			
		// The inner joins keep only links whose evaluation and protocol rows both exist.
		requete = "SELECT EVALUATION_PROTOCOLE.EVALUATION_MNOM,"
						+" EVALUATION_PROTOCOLE.PROTOCOLE_MNOM"
						+" FROM EVALUATION_PROTOCOLE"
						+" INNER JOIN EVALUATION"
						+" ON EVALUATION_PROTOCOLE.EVALUATION_MNOM = EVALUATION.MNOM"
            +" INNER JOIN PROTOCOLE"
            +" ON EVALUATION_PROTOCOLE.PROTOCOLE_MNOM = PROTOCOLE.MNOM"
            +" WHERE EVALUATION.MNOM IN ("+getEvaluationToString()+")"
						+" ORDER BY EVALUATION_PROTOCOLE.PROTOCOLE_MNOM";

		Ecrire(sortie, requete);

		// Without a group name the links of every group of the given UAI are written; otherwise
		// the same query gets an extra filter on GROUPEELEVES.MNOM. In anonymous mode the replaced
		// group column keeps the alias GROUPEELEVES_MNOM, so the result column name is unchanged.
		if (nomGroupeEleves.equals(""))
		{
			requete = "SELECT EVALUATION_GROUPEELEVES.EVALUATION_MNOM,"
							+(anonyme ? "EVALUATION_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI+EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM AS GROUPEELEVES_MNOM,"
												:" EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM,")
							+" EVALUATION_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI"
							+" FROM EVALUATION_GROUPEELEVES"
							+" INNER JOIN EVALUATION ON"
							+" EVALUATION_GROUPEELEVES.EVALUATION_MNOM = EVALUATION.MNOM"
              +" INNER JOIN GROUPEELEVES ON"
              +" EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM = GROUPEELEVES.MNOM"
              +" AND EVALUATION_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI"
              +" INNER JOIN UAI ON"
              +" GROUPEELEVES.MUAI_MCLEUAI = UAI.MCLEUAI"
              +" WHERE EVALUATION.MNOM IN ("+getEvaluationToString()+") AND"
							+" UAI.MCODEUAI = "+Utilitaire.quote(codeUAI)
							+" ORDER BY EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM";			
		}
		else
		{
			requete = "SELECT EVALUATION_GROUPEELEVES.EVALUATION_MNOM,"
							+(anonyme ? "EVALUATION_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI+EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM AS GROUPEELEVES_MNOM,"
												:" EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM,")
							+" EVALUATION_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI"
							+" FROM EVALUATION_GROUPEELEVES"
							+" INNER JOIN EVALUATION ON"
							+" EVALUATION_GROUPEELEVES.EVALUATION_MNOM = EVALUATION.MNOM"
              +" INNER JOIN GROUPEELEVES ON"
              +" EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM = GROUPEELEVES.MNOM"
              +" AND EVALUATION_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI"
              +" INNER JOIN UAI ON"
              +" GROUPEELEVES.MUAI_MCLEUAI = UAI.MCLEUAI"
              +" WHERE EVALUATION.MNOM IN ("+getEvaluationToString()+") AND"
							+" UAI.MCODEUAI = "+Utilitaire.quote(codeUAI)
              +" AND GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)
							+" ORDER BY EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM";			
		}
		Ecrire(sortie, requete);

		// Responses of students whose current UAI has the given code, ordered by student id and
		// then protocol.
		if (nomGroupeEleves.equals(""))
		{
			requete = "SELECT PROTOCOLE.MNOM,"
							+" REPONSES.MEVALUATION_MNOM,"
							+"MELEVE_MID,"
							+" REPONSES.MPROTOCOLE_MNOM,"
              +" REPONSES.MCODES"
							+" FROM REPONSES"
              +" INNER JOIN ELEVE"
              +" ON REPONSES.MELEVE_MID = ELEVE.MID"
              +" INNER JOIN UAI"
              +" ON ELEVE.MUAIACTUEL_MCLEUAI = UAI.MCLEUAI"
              +" INNER JOIN PROTOCOLE"
              +" ON REPONSES.MPROTOCOLE_MNOM = PROTOCOLE.MNOM"
              +" WHERE UAI.MCODEUAI = "+Utilitaire.quote(codeUAI)
              +" AND REPONSES.MEVALUATION_MNOM IN ("+getEvaluationToString()+")"
							+" ORDER BY ELEVE.MID, REPONSES.MPROTOCOLE_MNOM"; 			
		}
		else
		{
			// With a group, a student qualifies if either subquery matches. The first is direct
			// membership through ELEVE_GROUPEELEVES. The second is a class, matched on the
			// student's UAI key and class name, that CLASSE_GROUPEELEVES links to the group. Both
			// are limited to the given UAI code.
			requete = "SELECT DISTINCT PROTOCOLE.MNOM,"
							+" REPONSES.MEVALUATION_MNOM,"
							+"MELEVE_MID,"
							+" REPONSES.MPROTOCOLE_MNOM,"
              +" REPONSES.MCODES"
							+" FROM REPONSES"
              +" INNER JOIN ELEVE"
              +" ON REPONSES.MELEVE_MID = ELEVE.MID"
              +" INNER JOIN PROTOCOLE"
              +" ON REPONSES.MPROTOCOLE_MNOM = PROTOCOLE.MNOM"
              +" WHERE (EXISTS (SELECT DISTINCT * FROM"
              +" UAI INNER JOIN GROUPEELEVES ON"
              +" UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI"
              +" INNER JOIN ELEVE_GROUPEELEVES ON"
              +" GROUPEELEVES.MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI"
              +" AND GROUPEELEVES.MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM"
              +" WHERE ELEVE.MID = ELEVE_GROUPEELEVES.ELEVE_MID"
              +" AND UAI.MCODEUAI = "+Utilitaire.quote(codeUAI)
              +" AND GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)
              +")"
              +" OR EXISTS (SELECT DISTINCT * FROM"
              +" UAI INNER JOIN GROUPEELEVES ON"
              +" UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI"
              +" INNER JOIN CLASSE_GROUPEELEVES ON"
              +" GROUPEELEVES.MUAI_MCLEUAI = CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI"
              +" AND GROUPEELEVES.MNOM = CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM"
              +" INNER JOIN CLASSE ON"
              +" CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI = CLASSE.MUAI_MCLEUAI"
              +" AND CLASSE_GROUPEELEVES.CLASSE_MNOM = CLASSE.MNOM"
              +" WHERE ELEVE.MUAIACTUEL_MCLEUAI = CLASSE. MUAI_MCLEUAI"
              +" AND ELEVE.MCLASSE_MNOM = CLASSE.MNOM"
              +" AND UAI.MCODEUAI = "+Utilitaire.quote(codeUAI)
              +" AND GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)
              +"))"
              +" AND REPONSES.MEVALUATION_MNOM IN ("+getEvaluationToString()+")"
							+" ORDER BY ELEVE.MID, REPONSES.MPROTOCOLE_MNOM";
		}

		// en mode anonyme, l'identifiant de l'élève est chiffré
		if (anonyme) EcrireCrypteAvecUnAttribut(sortie, requete, new String[]{"MELEVE_MID"});
		else EcrireAvecUnAttribut(sortie, requete);

	}


  /**
   * Duplicates are kept and appear twice in the IN list.
   */
  public void addEvaluation(String evaluation)
  {
  	evaluations.add(evaluation);
  }

	public void setCodeUai(String code)
	{
		codeUAI = code;
	}

	public void setNomGroupeEleves(String nom)
	{
		nomGroupeEleves = nom;
	}

  /**
   * Sets both this class's flag, which the queries read, and the inherited anonymity setting.
   */
  public void setAnonyme(boolean _anonyme)
  {
  	anonyme = _anonyme;
		setAnonymat(_anonyme);
  }

  /**
   * Joins the quoted names with commas: the loop builds ",q1,q2" and substring(1) drops the
   * leading comma to give "q1,q2". With no evaluations, substring(1) throws
   * StringIndexOutOfBoundsException.
   */
  private String getEvaluationToString()
  {
  	String sortie = "";
  	for (int i = 0; i < evaluations.size(); i++)
		{
  		sortie = sortie+","+Utilitaire.quote((String)evaluations.get(i));
  	}
  	return sortie.substring(1);
  }


}
