/*
 * Exports one PORTEDOCUMENTS record into a single stream. Exporter writes a DTD reference, a
 * header tagged PORTEDOCUMENT, the data and a footer. EcrirePorteDocuments looks up the record's
 * evaluations, UAI code and group, and gives them to a fileless ExportEvaluation, which writes its
 * whole evaluation section into the same stream. It then appends the record row and its evaluation
 * links. setNomPorteDocuments must be called before Exporter, since every query filters on that
 * name.
 */
package com.zallarel.XML;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.persistance.principe.Session;

import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ExportPorteDocuments extends Export {

	private String nomPorteDocuments;
	
	protected final static String CLE_IMPORT_EXPORT = "ImportExport";
	protected final static String CHEMIN_DTD = "CHEMIN_DTD";
	protected final static String FICHIER_DTD = "PorteDocuments.dtd";

		
  /**
   * File creation errors are shown as NON_DEFINIE and not rethrown, so the object is still built.
   */
  public ExportPorteDocuments(String nomFichier, boolean ecraser) {
  
  	nomPorteDocuments = "";
  	try
  	{
  		CreerFichier(nomFichier, ecraser);
	  }
  	catch(Exception e)
  	{
  		AfficherMessage(new ExportException(ExportException.NON_DEFINIE));
  	} 
	}
	
	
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
            EcrireEntete(sortie, "PORTEDOCUMENT", Export.VERSION_1_2_3, nomPorteDocuments);
                        EcrirePorteDocuments(sortie);
	        					EcrirePied(sortie);
			
		        				
		// Nulling after the close keeps the finally block from closing the stream again; that
		// block only acts when a step threw.
		sortie.close();
		sortie = null;
		
		AfficherMessage("Exportation terminée.\n"
										+"Votre fichier a été créé sur "+getNomFichier(), false);
		}
		catch(ExportException e)
		{
			AfficherMessage(e);
		}
		catch(Exception e)
		{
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
	
  private void EcrirePorteDocuments(OutputStream sortie)
    throws ExportException {

		String requete = "";
			
		PreparedStatement stmt = null;
		ResultSet resultat = null;

		// One row per evaluation of the record, each carrying the UAI code and name of the
		// record's group.
		requete = "SELECT EVALUATION.MNOM, UAI.MCODEUAI, GROUPEELEVES.MNOM"
              +" FROM PORTEDOCUMENTS INNER JOIN EVALUATION_PORTEDOCUMENTS"
              +" ON PORTEDOCUMENTS.MNOM = EVALUATION_PORTEDOCUMENTS.PORTEDOCUMENTS_MNOM"
              +" INNER JOIN EVALUATION"
              +" ON EVALUATION_PORTEDOCUMENTS.EVALUATION_MNOM = EVALUATION.MNOM"
              +" INNER JOIN GROUPEELEVES"
              +" ON PORTEDOCUMENTS.MGROUPEELEVES_MUAI_MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI"
              +" AND PORTEDOCUMENTS.MGROUPEELEVES_MNOM = GROUPEELEVES.MNOM"
              +" INNER JOIN UAI"
              +" ON GROUPEELEVES.MUAI_MCLEUAI = UAI.MCLEUAI"
              +" WHERE PORTEDOCUMENTS.MNOM = "+Utilitaire.quote(nomPorteDocuments)
              +" ORDER BY EVALUATION.MNOM";			

	  try
	  {
	  	stmt = Session.getConnexion().prepareStatement(requete);
			stmt.executeQuery();
	    resultat = stmt.getResultSet();

			ExportEvaluation evaluation = new ExportEvaluation();
		  
		  // Each row adds its evaluation and overwrites the UAI code and group name, so the values
		  // of the last row are the ones used.
		  while( resultat.next() )
		  {
			  evaluation.addEvaluation(resultat.getString(1));
			  evaluation.setCodeUai(resultat.getString(2));
			  evaluation.setNomGroupeEleves(resultat.getString(3));
		  }
		  
		  // With no rows the evaluation list is empty and EcrireEvaluation fails while building
		  // its IN list; that error, like any other in this block, becomes NON_DEFINIE.
		  evaluation.EcrireEvaluation(sortie);

			resultat.close();
			resultat = null;			
		  stmt.close();
		  stmt = null;
		}
	  catch (Exception e)
		{
	    throw new ExportException(ExportException.NON_DEFINIE);
		}
	  finally
	  {
	    try { if (resultat != null) resultat.close(); } catch (Exception e) {}
	    try { if (stmt != null) stmt.close(); } catch (Exception e) {}
	  }
		
		// The record row and then its evaluation links are written after the evaluation section,
		// each through Ecrire.
		requete = "SELECT PORTEDOCUMENTS.MNOM,"
              +" PORTEDOCUMENTS.MGROUPEELEVES_MUAI_MCLEUAI,"
		          +" PORTEDOCUMENTS.MGROUPEELEVES_MNOM"
		          +" FROM PORTEDOCUMENTS"
              +" WHERE PORTEDOCUMENTS.MNOM = "+Utilitaire.quote(nomPorteDocuments);
  		
	  Ecrire(sortie, requete);

		requete = "SELECT EVALUATION_PORTEDOCUMENTS.PORTEDOCUMENTS_MNOM,"
          				+" EVALUATION_PORTEDOCUMENTS.EVALUATION_MNOM"
          				+" FROM PORTEDOCUMENTS INNER JOIN EVALUATION_PORTEDOCUMENTS"
          				+" ON PORTEDOCUMENTS.MNOM = EVALUATION_PORTEDOCUMENTS.PORTEDOCUMENTS_MNOM"
          				+" WHERE PORTEDOCUMENTS.MNOM = "+Utilitaire.quote(nomPorteDocuments);

		Ecrire(sortie, requete);

	}

  public void setNomPorteDocuments(String nom)
  {
  	nomPorteDocuments = nom;
  }

}
