/*
 * Loads pupils (Eleve objects) for an evaluation through JDBC queries on the connection from
 * Session. Public methods build SQL text and an ordered list of string values, then pass them to
 * one of two private mappers. The mappers bind the values by position, walk the ResultSet and turn
 * each row into an Eleve with its UAI, class, MEF, PCS, sex and languages, replacing most null
 * strings with empty ones. getListeElevesAnonymes gathers pupils from the chosen groups, while the
 * two saisie methods pick pupils of the evaluation's groups by whether they have responses for a
 * discipline. The mappers close the ResultSet and statement through fermer in a finally block.
 */
package com.zallarel.dataAccess;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.importe.DataException;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.EleveSaisieEvaluation;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.LangueVivante;
import fr.pelterix.jade.metier.administration.MEF;
import fr.pelterix.jade.metier.administration.PCS;
import fr.pelterix.jade.metier.administration.Sexe;
import fr.pelterix.jade.metier.administration.TypeClasse;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Session;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;

/**
 * Static-only helper with no fields, so each call prepares its own statement and reads its own
 * result set.
 */
public class EvaluationDataAccess
{
	/**
	 * Private so the class is used only through its static methods.
	 */
	private EvaluationDataAccess()
	{
		super();		
	}
	
	/**
	 * Closes the result set and then the statement, skipping nulls and swallowing SQLException so
	 * a close failure never replaces the error already being thrown; calling it on objects already
	 * closed is harmless, since closing a closed JDBC object is a no-op.
	 */
	private static void fermer(ResultSet table, PreparedStatement statement)
	{
		try { if(table != null) table.close(); } catch(java.sql.SQLException e) { }
		try { if(statement != null) statement.close(); } catch(java.sql.SQLException e) { }
	}
	
	/**
	 * Returns pupils of the evaluation who belong to any of the given GroupeEleves, ordered by
	 * birth day of month, first name, then birth month. The query is a UNION of two selects: the
	 * first reaches pupils through classes attached to the groups, the second through direct pupil
	 * membership of the groups, and UNION drops rows identical in both. Each element of groupes
	 * must be a GroupeEleves, and a DataException from the mapper propagates to the caller.
	 */
	public static Vector getListeElevesAnonymes(Evaluation evaluation, Vector groupes) throws DataException
	{
		Vector eleves = null;
		
		// Holds the bound values in placeholder order: the evaluation name, then each group name
		// for the first select, then the same values again for the second select.
		Vector parametres = new Vector();
		String
		requete1 =	"SELECT UAI.MCLEUAI, UAI.MCODEUAI, CLASSE.MNOM AS NOMCLASSE, CLASSE.MTYPECLASSE_MLIBELLE, ELEVE.*," +
					" DAYOFMONTH(ELEVE.MDATENAISSANCE) JOURNAISSANCE, ELEVE.MNOM NOM, ELEVE.MPRENOM PRENOM, MONTH(ELEVE.MDATENAISSANCE) MOISNAISSANCE" +
					" FROM EVALUATION_GROUPEELEVES" +
					" INNER JOIN EVALUATION" +
					" ON EVALUATION_GROUPEELEVES.EVALUATION_MNOM = EVALUATION.MNOM" +
					" INNER JOIN GROUPEELEVES" +
					" ON EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM = GROUPEELEVES.MNOM" +
					" AND EVALUATION_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI" +
					" INNER JOIN UAI" +
					" ON GROUPEELEVES.MUAI_MCLEUAI = UAI.MCLEUAI" +
					" INNER JOIN CLASSE_GROUPEELEVES" +
					" ON GROUPEELEVES.MNOM = CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM" +
					" INNER JOIN CLASSE" +
					" ON CLASSE_GROUPEELEVES.CLASSE_MNOM = CLASSE.MNOM" +
					" INNER JOIN ELEVE" +
					" ON CLASSE_MNOM = ELEVE.MCLASSE_MNOM" +
					" WHERE EVALUATION.MNOM = ?" +
					" AND GROUPEELEVES.MNOM IN (";
			parametres.addElement(evaluation.getNom());
			// One placeholder per group; for example, groups A and B give 'IN (?,?,' with the
			// values name, A, B so far.
			for(int i = 0; i < groupes.size(); i++)
			{
				requete1+= "?,";
				parametres.addElement(((GroupeEleves)groupes.elementAt(i)).getNom());
			}
			// Drops the trailing comma, so 'IN (?,?,' becomes 'IN (?,?'; the closing parenthesis
			// comes from the start of requete2.
			requete1 = requete1.substring(0, requete1.length()-1);
		
		String 
			requete2 =	" ) UNION" +
						" SELECT UAI.MCLEUAI, UAI.MCODEUAI, CLASSE.MNOM AS NOMCLASSE, CLASSE.MTYPECLASSE_MLIBELLE, ELEVE.*," +
						" DAYOFMONTH(ELEVE.MDATENAISSANCE) JOURNAISSANCE, ELEVE.MNOM NOM, ELEVE.MPRENOM PRENOM, MONTH(ELEVE.MDATENAISSANCE) MOISNAISSANCE" +
						" FROM EVALUATION_GROUPEELEVES" +
						" INNER JOIN EVALUATION" +
						" ON EVALUATION_GROUPEELEVES.EVALUATION_MNOM = EVALUATION.MNOM" +
						" INNER JOIN GROUPEELEVES" +
						" ON EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM = GROUPEELEVES.MNOM" +
						" AND EVALUATION_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI" +
						" INNER JOIN ELEVE_GROUPEELEVES" +
						" ON GROUPEELEVES.MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM" +
						" INNER JOIN ELEVE" +
						" ON ELEVE.MID = ELEVE_GROUPEELEVES.ELEVE_MID" +
						" INNER JOIN CLASSE" +
						" ON CLASSE.MNOM = ELEVE.MCLASSE_MNOM" +
						" INNER JOIN UAI" +
						" ON GROUPEELEVES.MUAI_MCLEUAI = UAI.MCLEUAI" +
						" WHERE EVALUATION.MNOM = ?" +
						" AND GROUPEELEVES.MNOM IN ("; 
			// The second select needs its own evaluation name and group list, so with two groups
			// the final list holds six values: name, A, B, name, A, B.
			parametres.addElement(evaluation.getNom());
			for(int i = 0; i < groupes.size(); i++)
			{
				requete2+= "?,";
				parametres.addElement(((GroupeEleves)groupes.elementAt(i)).getNom());
			}
			requete2 = requete2.substring(0, requete2.length()-1);
	
		// The ORDER BY applies to the whole UNION and uses aliases that both selects define.
		String requete = requete1 + requete2 + ") ORDER BY JOURNAISSANCE, PRENOM, MOISNAISSANCE";
				
		try
		{
			// Vector stores Objects, so toArray with a typed String array is needed to pass the
			// values as String varargs.
			eleves = prepareListeElevesAnonyme(requete, (String[]) parametres.toArray(new String[parametres.size()]));
		}
		catch (DataException de)
		{
			throw de;
		}

		return eleves;
	}
	
	/**
	 * Runs a query that has no placeholders.
	 */
	private static Vector prepareListeElevesAnonyme(String requete) throws DataException
	{
		return prepareListeElevesAnonyme(requete, new String[0]);
	}
	
	/**
	 * Executes requete with parametres bound to placeholders 1..n and maps each row to an Eleve.
	 * Besides the ELEVE columns, the query must expose the aliases NOM, PRENOM and NOMCLASSE and
	 * the columns MCODEUAI, MCLEUAI and MTYPECLASSE_MLIBELLE. Any exception, including a missing
	 * column, is logged and replaced by a DataException, so callers never see the underlying
	 * SQLException.
	 */
	private static Vector prepareListeElevesAnonyme(String requete, String... parametres) throws DataException
	{
		Vector eleves = new Vector();
		Eleve eleve = null;
		
		
		Traceur.getInstance().enregistrerInfo("Export TXT: Récupèration des élèves.");
		PreparedStatement statement = null;
		ResultSet table = null;
		try
		{
			statement = Session.getConnexion().prepareStatement(requete);
			// JDBC parameter indexes start at 1, hence i + 1.
			for(int i = 0; i < parametres.length; i++)
				statement.setString(i + 1, parametres[i]);
			statement.executeQuery();
			table = statement.getResultSet();
			UAI uai = null;
			Classe classe = null;
			TypeClasse typeClasse = null;
			UAIOrigine uaiPrecedant = null;
			PCS pcs = null;
			Sexe sexe = null;
			Date dateBidon = null;
			LangueVivante langueVivante = null;
			MEF mef = null;
			
			while(table.next())
			{
				eleve = new Eleve();				
				// Missing names become empty strings so later code can use them without null
				// checks.
				eleve.setNom(table.getString("NOM"));
				if(eleve.getNom() == null)
					eleve.setNom("");
				
				eleve.setPrenom(table.getString("PRENOM"));
				if(eleve.getPrenom() == null)
					eleve.setPrenom("");
				
				eleve.setRedoublant(table.getBoolean("MREDOUBLANT"));
							
				uai = new UAI();
				uai.setCodeUAI(table.getString("MCODEUAI"));
				uai.setCleUAI(table.getString("MCLEUAI"));
				// When the code is missing, the key is blanked as well, so both end up empty
				// together.
				if(uai.getCodeUAI() == null)
				{
					uai.setCodeUAI("");
					uai.setCleUAI("");					
				}
					
				eleve.setUAIActuel(uai);
				
				eleve.setId(table.getString("MID"));
				eleve.setNoEtudiant(table.getString("MNOETUDIANT"));
				eleve.setNoResponsable(table.getString("MNORESPONSABLE"));
				eleve.setNoNational(table.getString("MNONATIONAL"));
				eleve.setCodeProvenance(table.getString("MCODEPROVENANCE"));
				
				mef = new MEF();
				mef.setNom(table.getString("MMEF_MNOM"));
				eleve.setMEF(mef);
				
				eleve.setMEFPrecedantNom(table.getString("MMEFPRECEDANTNOM"));
				eleve.setMEFPrecedantSpecialite(table.getString("MMEFPRECEDANTSPECIALITE"));
				
				eleve.setModaliteLV1(table.getString("MMODALITELV1"));
				eleve.setModaliteLV2(table.getString("MMODALITELV2"));
				
				classe = new Classe();
				classe.setNom(table.getString("NOMCLASSE"));
				// The class shares the same UAI instance as the pupil.
				classe.setUAI(uai);
				
				typeClasse = new TypeClasse();
				typeClasse.setLibelle(table.getString("MTYPECLASSE_MLIBELLE"));
				classe.setTypeClasse(typeClasse);
				
				// When the class name is null, the name becomes empty and the type read above is
				// replaced by a fresh TypeClasse.
				if(classe.getNom() == null)
				{
					classe.setNom("");
					classe.setTypeClasse(new TypeClasse());
				}
				
					
				eleve.setClasse(classe);	
				
				uaiPrecedant = new UAIOrigine();
				String cleUAI = table.getString("MUAIPRECEDANT_MCLEUAI");
				if(cleUAI == null)
					cleUAI = "";
				// The code is the text after the first hyphen of the key: 'X-Y' gives 'Y'. A key
				// without a hyphen gives indexOf -1, so substring(0) keeps the whole key, and an
				// empty key stays empty.
				uaiPrecedant.setCodeUAI(cleUAI.substring(cleUAI.indexOf("-")+1));
				uaiPrecedant.setCleUAI(cleUAI);
				eleve.setUAIPrecedant(uaiPrecedant);
				
				pcs = new PCS();
				pcs.setCode(table.getString("MPCS_MCODE"));
				if(pcs.getCode() == null)
					pcs.setCode("");
				eleve.setPCS(pcs);	
				
				sexe = new Sexe();
				sexe.setSymbole(table.getString("MSEXE_MSYMBOLE"));
				if(sexe.getSymbole() == null)
					sexe.setSymbole("");
				eleve.setSexe(sexe);
				
				dateBidon = new Date();
				// Unlike the saisie mapper, a null birth date is stored as null here.
				eleve.setDateNaissance(table.getDate("MDATENAISSANCE"));
				
				langueVivante = new LangueVivante();
				langueVivante.setLangue(table.getString("MPREMIERELV1_MLANGUE"));
				if(langueVivante.getLangue() == null)
					langueVivante.setLangue("");
				eleve.setPremiereLV1(langueVivante);

				langueVivante = new LangueVivante();
				langueVivante.setLangue(table.getString("MSECONDELV1_MLANGUE"));
				if(langueVivante.getLangue() == null)
					langueVivante.setLangue("");
				eleve.setSecondeLV1(langueVivante);
				
				langueVivante = new LangueVivante();
				langueVivante.setLangue(table.getString("MPREMIERELV2_MLANGUE"));
				if(langueVivante.getLangue() == null)
					langueVivante.setLangue("");
				eleve.setPremiereLV2(langueVivante);
					
				eleves.addElement(eleve);
			}
			// Closed here on success; the finally block calls fermer again, which does nothing on
			// closed objects.
			table.close();
			statement.close();
		}
		catch(java.lang.Exception e)
		{
			// The log receives the real message together with the pupils mapped so far, while the
			// thrown DataException carries a fixed message whatever the cause.
			Traceur.getInstance().enregistrerInfo(e.getMessage(), eleves);
			throw new DataException("nom, prénom et date de naissance obligatoires");
		}
		finally
		{
			fermer(table, statement);
		}
		return eleves;
	}
	
	/**
	 * Récupération des éléves n'ayant pas de saisies complètes pour une évaluation donnée.
	 * @param evaluation
	 * @param groupes
	 * @param discipline
	 */
	public static Vector getListeElevesSaisieIncomplete(Evaluation evaluation, Vector groupes, Discipline discipline)
	{
		// Only the case where the helper itself fails leaves this empty Vector as the result, so a
		// query error looks to callers like an empty list.
		Vector eleves = new Vector();
		String requeteEleves  = "";		
		String[] parametres = new String[0];
		// A null evaluation leaves the query empty, which the mapper answers with an empty Vector
		// without using the connection; when evaluation is set, discipline must be non-null.
		if(evaluation != null)
		{
			// A pupil qualifies when they have a response for this evaluation, tied to an exercise
			// of the discipline through its sequence, whose MCODES contains a literal asterisk.
			// They must also belong to a group of the evaluation, either directly or through a
			// class linked to such a group. Results are ordered by UAI key, class, name and first
			// name.
			requeteEleves  = 	"SELECT DISTINCT ELEVE.MUAIACTUEL_MCLEUAI, ELEVE.MCLASSE_MNOM, ELEVE.* FROM ELEVE WHERE ELEVE.MID IN ( "+ 
								" 	SELECT MELEVE_MID "+
								" 	FROM REPONSES, SEQUENCE, EXERCICE_SEQUENCE, EXERCICE "+
								" 	WHERE REPONSES.MELEVE_MID = ELEVE.MID"+
								"	AND REPONSES.MPROTOCOLE_MNOM  = SEQUENCE.MPROTOCOLE_MNOM"+
								"	AND SEQUENCE.MNOM = EXERCICE_SEQUENCE.SEQUENCE_MNOM"+
								"	AND EXERCICE.MNOM = EXERCICE_SEQUENCE.EXERCICE_MNOM"+
								"	AND EXERCICE.MDISCIPLINE_MCODE = ?"+
								" 	AND REPONSES.MEVALUATION_MNOM = ?"+
								"	AND REPONSES.MCODES LIKE '%*%')"+
								" AND (" +
								"	ELEVE.MID IN ("+
								" 		SELECT ELEVE_MID"+
								" 		FROM ELEVE_GROUPEELEVES" +
								" 		INNER JOIN EVALUATION_GROUPEELEVES"+
								" 		ON EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM" +
								" 		AND EVALUATION_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI"+
								"		AND EVALUATION_GROUPEELEVES.EVALUATION_MNOM = ?"+
								" 		WHERE ELEVE_GROUPEELEVES.ELEVE_MID = ELEVE.MID)"+
								"	 OR ELEVE.MCLASSE_MNOM IN ("+
								" 		SELECT CLASSE_MNOM"+
								" 		FROM CLASSE_GROUPEELEVES"+ 
								"	 	INNER JOIN EVALUATION_GROUPEELEVES"+
								"	 	ON EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM = CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM"+
								"	 	AND EVALUATION_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI = CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI"+
								"		AND EVALUATION_GROUPEELEVES.EVALUATION_MNOM = ?"+
								"	 	WHERE CLASSE_GROUPEELEVES.CLASSE_MNOM = ELEVE.MCLASSE_MNOM)"+
								"	)" +
								" ORDER BY ELEVE.MUAIACTUEL_MCLEUAI, ELEVE.MCLASSE_MNOM, ELEVE.MNOM, ELEVE.MPRENOM";
			// The order matches the placeholders: the discipline code, the evaluation in the
			// response subquery, then the evaluation in each of the two membership subqueries.
			parametres = new String[] {discipline.getCode(), evaluation.getNom(), evaluation.getNom(), evaluation.getNom()};
		}
				
		try
		{
			eleves = prepareListeElevesSaisie(requeteEleves, parametres);			
		}
		catch (DataException de)
		{
			// The failure is only logged as a warning and is not rethrown.
			Traceur.getInstance().enregistrerAvertissement("Impossible de récupèrer la liste des élèves pour l'évaluation "+evaluation.getNom(), evaluation);
		}
		return eleves;
	}
	
	/**
	 * Récupération des éléves n'ayant pas été saisis pour une évaluation donnée.
	 * @param evaluation
	 * @param groupes
	 * @param discipline
	 */
	public static Vector getListeElevesNonSaisie(Evaluation evaluation, Vector groupes, Discipline discipline)
	{
		// Starts as null, unlike the incomplete variant, so a failing query returns null, while a
		// null evaluation still yields an empty Vector from the mapper.
		Vector eleves = null;
		String requeteEleves  = "";		
		String[] parametres = new String[0];
		if(evaluation != null)
		{
			// NOT IN keeps pupils with no response at all for this evaluation and discipline,
			// among those linked to the evaluation's groups directly or through their class.
			requeteEleves  = 	"SELECT DISTINCT ELEVE.MUAIACTUEL_MCLEUAI, ELEVE.MCLASSE_MNOM, ELEVE.* FROM ELEVE WHERE ELEVE.MID NOT IN ( "+ 
								" 	SELECT MELEVE_MID "+
								" 	FROM REPONSES, SEQUENCE, EXERCICE_SEQUENCE, EXERCICE "+
								" 	WHERE REPONSES.MELEVE_MID = ELEVE.MID"+
								"	AND REPONSES.MPROTOCOLE_MNOM  = SEQUENCE.MPROTOCOLE_MNOM"+
								"	AND SEQUENCE.MNOM = EXERCICE_SEQUENCE.SEQUENCE_MNOM"+
								"	AND EXERCICE.MNOM = EXERCICE_SEQUENCE.EXERCICE_MNOM"+
								"	AND EXERCICE.MDISCIPLINE_MCODE = ?"+
								" 	AND REPONSES.MEVALUATION_MNOM = ?)"+
								" AND (" +
								"	ELEVE.MID IN ("+
								" 		SELECT ELEVE_MID"+
								" 		FROM ELEVE_GROUPEELEVES" +
								" 		INNER JOIN EVALUATION_GROUPEELEVES"+
								" 		ON EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM" +
								" 		AND EVALUATION_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI"+
								"		AND EVALUATION_GROUPEELEVES.EVALUATION_MNOM = ?"+
								" 		WHERE ELEVE_GROUPEELEVES.ELEVE_MID = ELEVE.MID)"+
								"	 OR ELEVE.MCLASSE_MNOM IN ("+
								" 		SELECT CLASSE_MNOM"+
								" 		FROM CLASSE_GROUPEELEVES"+ 
								"	 	INNER JOIN EVALUATION_GROUPEELEVES"+
								"	 	ON EVALUATION_GROUPEELEVES.GROUPEELEVES_MNOM = CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM"+
								"	 	AND EVALUATION_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI = CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI"+
								"		AND EVALUATION_GROUPEELEVES.EVALUATION_MNOM = ?"+
								"	 	WHERE CLASSE_GROUPEELEVES.CLASSE_MNOM = ELEVE.MCLASSE_MNOM)"+
								"	)" +
								" ORDER BY ELEVE.MUAIACTUEL_MCLEUAI, ELEVE.MCLASSE_MNOM, ELEVE.MNOM, ELEVE.MPRENOM";
			// Same placeholder order as the incomplete query: the discipline code, then the
			// evaluation name three times.
			parametres = new String[] {discipline.getCode(), evaluation.getNom(), evaluation.getNom(), evaluation.getNom()};
		}
				
		try
		{
			eleves = prepareListeElevesSaisie(requeteEleves, parametres);			
		}
		catch (DataException de)
		{
			// Prints the stack trace and logs a warning; eleves stays null and is returned as is.
			de.printStackTrace();
			Traceur.getInstance().enregistrerAvertissement("Impossible de récupèrer la liste des élèves pour l'évaluation "+evaluation.getNom(), evaluation);
		}

		return eleves;
	}
	
	/**
	 * Préparation des élèves de saisie évalution.
	 * @param requete
	 * @param parametres valeurs liées, dans l'ordre, aux paramètres de la requête
	 */
	private static Vector prepareListeElevesSaisie(String requete, String... parametres) throws DataException
	{
		// Shared mapper for both saisie lists: rows become EleveSaisieEvaluation objects read from
		// plain ELEVE columns, so the class type is always a fresh TypeClasse and only the UAI key
		// column is read. An empty query returns an empty Vector without touching the connection.
		// Errors are printed, logged and rethrown as a DataException with a fixed message.
		Vector eleves = new Vector();
		Eleve eleve = null;
		if(!requete.equals(""))
		{
			PreparedStatement statement = null;
			ResultSet table = null;
			try
			{
				statement = Session.getConnexion().prepareStatement(requete);
				// Binds each value to its 1-based placeholder in array order.
				for(int i = 0; i < parametres.length; i++)
					statement.setString(i + 1, parametres[i]);
				statement.executeQuery();
				table = statement.getResultSet();
				UAI uai = null;
				Classe classe = null;
				UAIOrigine uaiPrecedant = null;
				PCS pcs = null;
				Sexe sexe = null;
				Date dateBidon = null;
				LangueVivante langueVivante = null;
				MEF mef = null;
				while(table.next())
				{
					eleve = new EleveSaisieEvaluation();
					eleve.setNom(table.getString("MNOM"));
					if(eleve.getNom() == null)
						eleve.setNom("");
					
					eleve.setPrenom(table.getString("MPRENOM"));
					if(eleve.getPrenom() == null)
						eleve.setPrenom("");
					
					eleve.setRedoublant(table.getBoolean("MREDOUBLANT"));
									
					uai = new UAI();
					uai.setCleUAI(table.getString("MUAIACTUEL_MCLEUAI"));
					if(uai.getCodeUAI() == null)
					{
						uai.setCodeUAI("");
						uai.setCleUAI("");					
					}				
					eleve.setUAIActuel(uai);
					
					eleve.setId(table.getString("MID"));
					eleve.setNoEtudiant(table.getString("MNOETUDIANT"));
					eleve.setNoResponsable(table.getString("MNORESPONSABLE"));
					eleve.setNoNational(table.getString("MNONATIONAL"));
					eleve.setCodeProvenance(table.getString("MCODEPROVENANCE"));
					
					mef = new MEF();
					mef.setNom(table.getString("MMEF_MNOM"));
					eleve.setMEF(mef);
					
					eleve.setMEFPrecedantNom(table.getString("MMEFPRECEDANTNOM"));
					eleve.setMEFPrecedantSpecialite(table.getString("MMEFPRECEDANTSPECIALITE"));
					
					eleve.setModaliteLV1(table.getString("MMODALITELV1"));
					eleve.setModaliteLV2(table.getString("MMODALITELV2"));
					
					classe = new Classe();
					// The class name comes straight from the pupil's own class column, since this
					// query joins no CLASSE table.
					classe.setNom(table.getString("MCLASSE_MNOM"));
					classe.setUAI(uai);
					classe.setTypeClasse(new TypeClasse());				
					if(classe.getNom() == null)
						classe.setNom("");

					eleve.setClasse(classe);	
					
					uaiPrecedant = new UAIOrigine();
					String cleUAI = table.getString("MUAIPRECEDANT_MCLEUAI");
					if(cleUAI == null)
						cleUAI = "";
					// Same rule as the anonymous mapper: the text after the first hyphen, or the
					// whole key when there is no hyphen.
					uaiPrecedant.setCodeUAI(cleUAI.substring(cleUAI.indexOf("-")+1));
					uaiPrecedant.setCleUAI(cleUAI);
					eleve.setUAIPrecedant(uaiPrecedant);
					
					pcs = new PCS();
					pcs.setCode(table.getString("MPCS_MCODE"));
					if(pcs.getCode() == null)
						pcs.setCode("");
					eleve.setPCS(pcs);	
					
					sexe = new Sexe();
					sexe.setSymbole(table.getString("MSEXE_MSYMBOLE"));
					if(sexe.getSymbole() == null)
						sexe.setSymbole("");
					eleve.setSexe(sexe);
					
					dateBidon = new Date();
					// The birth date is set only when the column is non-null; otherwise the date
					// already held by the new object is left unchanged.
					java.sql.Date dateNaissance = table.getDate("MDATENAISSANCE");
					if(dateNaissance != null)					
						eleve.setDateNaissance(dateNaissance);
					
					langueVivante = new LangueVivante();
					langueVivante.setLangue(table.getString("MPREMIERELV1_MLANGUE"));
					if(langueVivante.getLangue() == null)
						langueVivante.setLangue("");
					eleve.setPremiereLV1(langueVivante);
	
					langueVivante = new LangueVivante();
					langueVivante.setLangue(table.getString("MSECONDELV1_MLANGUE"));
					if(langueVivante.getLangue() == null)
						langueVivante.setLangue("");
					eleve.setSecondeLV1(langueVivante);
					
					langueVivante = new LangueVivante();
					langueVivante.setLangue(table.getString("MPREMIERELV2_MLANGUE"));
					if(langueVivante.getLangue() == null)
						langueVivante.setLangue("");
					eleve.setPremiereLV2(langueVivante);
						
					eleves.addElement(eleve);
				}
				// Closed here on success; fermer in the finally block repeats the close
				// harmlessly.
				table.close();
				statement.close();
			}
			catch(java.lang.Exception e)
			{
				e.printStackTrace();
				Traceur.getInstance().enregistrerInfo(e.getMessage(), eleves);
				throw new DataException("nom, prénom et date de naissance obligatoires");
			}
			finally
			{
				fermer(table, statement);
			}
		}
		return eleves;
	}
}
