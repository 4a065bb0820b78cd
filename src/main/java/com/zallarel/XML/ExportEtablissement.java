/*
 * Writes one establishment's data, or only the part tied to one student group, into an export file
 * as a series of SQL result sets. Exporter opens the file and writes the DTD reference, header,
 * body and footer, then reports the outcome through AfficherMessage. The body comes from
 * EcrireEtablissement, which builds one query per section and hands each to Ecrire or EcrireCrypte
 * from Export. codeUAI and nomGroupeEleves must be set before Exporter runs: an empty group name
 * selects the whole establishment, and any other name restricts every section to that group. The
 * static typeRequete records which of two query kinds was issued last and is shared by all
 * instances.
 */
package com.zallarel.XML;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.persistance.principe.Session;

import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Exportation en XML des donnees d un etablissement
 * @see Export
 */
public class ExportEtablissement extends Export {

  /**
   * Code of the establishment to export, compared with UAI.MCODEUAI in every query and written
   * into the header. It defaults to the empty string and is set directly or through setCodeUAI.
   */
  public String codeUAI="";
  /**
   * Name of the student group the export is restricted to; the empty default means the whole
   * establishment. It must not be null, since every section tests it with equals.
   */
  private String nomGroupeEleves="";
  /**
   * Configuration section read together with CHEMIN_DTD to locate the DTD directory.
   */
  protected static final String CLE_IMPORT_EXPORT="ImportExport";
  /**
   * Key of the DTD directory, relative to the installation directory, inside the ImportExport
   * section.
   */
  protected static final String CHEMIN_DTD="CHEMIN_DTD";
  /**
   * File name appended to that directory to form the DTD path passed to EcrireDTD.
   */
  protected static final String FICHIER_DTD="Etablissement.dtd";

    /** Constante identifiant une requete sur les eleves d un groupe d eleves */
  public final static int GROUPEELEVES_ELEVES = 7;
  /** Constante identifiant une requete sur les groupes d eleves d un eleve */
  public final static int ELEVES_GROUPEELEVES = 8;
  /** Constante identifiant une requete non indentifiee */
  public final static int AUTRES = -1;
  /** Type de la derniere requete executee */
  private static int typeRequete = AUTRES;

  /**
   * Constructeur
   */
  public ExportEtablissement()
  {
    // Creates no file here, unlike the two-argument constructor, so the object has only what
    // Export's own constructor prepares.
    super();
  }

  /**
   * Constructeur
   *
   * @param nomFichier le chemin du fichier ou vont etre stockees les donnees
   * @param crypte : true si les donnees doivent etre cryptees, false sinon
   */
  public ExportEtablissement(String nomFichier, boolean crypte)
  {
    // A failure to create the file is shown to the user as ExportException code 0 and then
    // swallowed. The constructor therefore never throws, and the caller cannot tell from it that
    // creation failed.
    try
    {
      CreerFichier(nomFichier, crypte);
    }
    catch (Exception e)
    {
      AfficherMessage(new ExportException(0));
    }

  }

  /**
   * Exporte les donnees relatives a un etablissement dans un fichier
   */
  public void Exporter()
  {
    // Declared outside the try so the finally block can still close the stream when any step after
    // opening fails.
    OutputStream out = null;
    try
    {
      out = OuvrirFichier();
      // The DTD path joins the installation directory, the ImportExport/CHEMIN_DTD setting and
      // Etablissement.dtd with the platform separator, giving for example
      // <install>/<CHEMIN_DTD>/Etablissement.dtd on a slash-separated system.
      EcrireDTD(out, Configuration.getInstance().getRepertoireInstallation()+
                     Contexte.SEPARATEUR_FICHIER +
                     Configuration.getInstance().getChaine(CHEMIN_DTD, CLE_IMPORT_EXPORT)+
                     Contexte.SEPARATEUR_FICHIER+FICHIER_DTD);
      // The header carries the fixed tag UAI, the format version constant from Export and the
      // establishment code, so codeUAI must already be set at this point.
      EcrireEntete(out, "UAI", Export.VERSION_1_2_3, codeUAI);
      // Body sections go between header and footer. Any ExportException raised inside stops the
      // export before the footer is written.
      EcrireEtablissement(out);
      EcrirePied(out);
      // Closed here so the file is complete before the success message appears. The finally block
      // closes it a second time and ignores any error from that call.
      out.close();
      AfficherMessage("Exportation termin\u00e9e.\n" +
                      "Votre fichier a \u00e9t\u00e9 cr\u00e9\u00e9 sur " + getNomFichier(), false);
    }
    catch(ExportException e)
        {
        // Export errors keep their own code in the message shown to the user; every other
        // exception is reported as the generic code 0.
        AfficherMessage(e);
    }
    catch (Exception e)
    {
      AfficherMessage(new ExportException(0));
    }
    finally
    {
      // Reached on success and on failure. On failure this is the only close, and its exception is
      // discarded so it cannot hide the message already shown.
      if (out != null)
      {
        try { out.close(); } catch (Exception e) { }
      }
    }
  }

  /**
   * Ecrit les donnees relatives a un etablissement ainsi que les donnees
   * comme le nom de l etablissement et la classe
   * dans le flux du fichier dans lequel exporter les donnees
   *
   * @param out flux du fichier dans lequel seront stockes les donnees
   */
  public void EcrireEtablissement(OutputStream out)
  throws ExportException
  {
    // Plain export: no name column is merged with its key, and EcrireCrypte is never used.
    EcrireEtablissement(out, false);
  }

  /**
   * Ecrit les donnees relatives a un etablissement ainsi que les donnees
   * comme le nom de l etablissement et la classe
   * dans le flux du fichier dans lequel exporter les donnees
   *
   * @param out flux du fichier dans lequel seront stockes les donnees
   * @param crypte : true si on crypte les donnees, false sinon
   */
  public void EcrireEtablissement (OutputStream out, boolean crypte)
  throws ExportException
  {
    // Reused for several sections. Only sections that must choose between Ecrire and EcrireCrypte
    // according to crypte keep their text here until that choice is made.
    String requete="";
    // Shadows the field. It holds the comma-separated, quoted list of establishment codes placed
    // inside the IN clause of the UAI section, while this.codeUAI stays the single code of the
    // exporting establishment.
    String codeUAI="";

    // Without a group, the list is just the exporting establishment's own code, quoted.
    if (nomGroupeEleves.equals(""))
      codeUAI=Utilitaire.quote(this.codeUAI);
    else
    {
      
      // With a group, the list covers every establishment that is either the current one of a
      // student member of the group or the owner of a class linked to the group. The group itself
      // is looked up by name under the establishment whose code is this.codeUAI.
      requete="SELECT DISTINCT UAI.MCODEUAI FROM UAI WHERE UAI.MCLEUAI IN (SELECT ELEVE.MUAIACTUEL_MCLEUAI FROM ELEVE "+
              "INNER JOIN ELEVE_GROUPEELEVES ON ELEVE.MID=ELEVE_GROUPEELEVES.ELEVE_MID WHERE ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI "+
              "= (SELECT ETAB.MCLEUAI FROM UAI ETAB WHERE ETAB.MCODEUAI= "+Utilitaire.quote(this.codeUAI)+") "+
              "AND ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM = "+Utilitaire.quote(nomGroupeEleves)+") "+
              "OR UAI.MCLEUAI IN (SELECT CLASSE.MUAI_MCLEUAI FROM CLASSE "+
              "INNER JOIN CLASSE_GROUPEELEVES ON CLASSE.MNOM=CLASSE_GROUPEELEVES.CLASSE_MNOM "+
              "AND CLASSE.MUAI_MCLEUAI=CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI "+
              "WHERE CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI = "+
              "(SELECT ETAB.MCLEUAI FROM UAI ETAB WHERE ETAB.MCODEUAI= "+Utilitaire.quote(this.codeUAI)+") "+
              "AND CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM = "+Utilitaire.quote(nomGroupeEleves)+")";
      PreparedStatement ps = null;
      try
      {
        // The text is complete before preparation, so there is no parameter to bind. The result
        // set is read from the statement after executeQuery rather than from its return value.
        ps= Session.getConnexion().prepareStatement(requete);
        ps.executeQuery();
        ResultSet resultats= ps.getResultSet();
        // Rows are joined with a comma and a space, so codes A and B give quote(A), quote(B). When
        // no row comes back, the list stays the empty string.
        if(resultats.next())
        {
          codeUAI=Utilitaire.quote(resultats.getString(1));
          while(resultats.next())
            codeUAI=codeUAI+", "+Utilitaire.quote(resultats.getString(1));
        }
      }
      catch (Exception e)
      {
          // Any failure of the lookup, including getting the connection, becomes ExportException
          // code 5 and ends the body before any section is written.
          throw new ExportException(5);
      }
      finally
      {
        // Closes the statement on both paths. An error on close is ignored so it cannot replace
        // code 5.
        if (ps != null)
          try { ps.close(); } catch (SQLException ex) { }
      }
    }
    
    // Ecriture de l UAI
    requete="SELECT UAI.MCLEUAI, UAI.MCODEUAI, UAI.METABLISSEMENT, UAI.MTYPE_MCODE, UAI.MREGIONEUROPE_MNOM, UAI.MACADEMIE_MNOM, UAI.MDEPARTEMENT_MNOM, UAI.MVILLE, UAI.MBRE, UAI.MPERE, UAI.MEFFECTIF "+
              "FROM UAI WHERE UAI.MCODEUAI IN (" + codeUAI + ") AND "+
              "UAI.MCODEUAI IS NOT NULL ORDER BY UAI.METABLISSEMENT";
    // The UAI section uses the list built above, so in group mode it can hold several
    // establishments, sorted by establishment name. Rows with a null code are left out.
    Ecrire(out, requete);
    
    // Ecriture des UAI d origine
    if (nomGroupeEleves.equals(""))
    {
      // Lists the origin establishments of students currently in this establishment. The left
      // outer join keeps students with no previous establishment, which yields a row whose origin
      // columns are all null. DISTINCT then reduces each origin, that null row included, to a
      // single row.
      requete="SELECT DISTINCT UAIORIGINE.MCLEUAI, UAIORIGINE.MCODEUAI, UAIORIGINE.METABLISSEMENT, UAIORIGINE.MTYPE_MCODE, UAIORIGINE.MREGIONEUROPE_MNOM, UAIORIGINE.MACADEMIE_MNOM, "+
              "UAIORIGINE.MDEPARTEMENT_MNOM, UAIORIGINE.MVILLE, UAIORIGINE.MBRE, UAIORIGINE.MPERE, UAIORIGINE.MEFFECTIF "+
              "FROM UAI INNER JOIN ELEVE ON UAI.MCLEUAI = ELEVE.MUAIACTUEL_MCLEUAI "+
              "LEFT OUTER JOIN UAIORIGINE ON ELEVE.MUAIPRECEDANT_MCLEUAI = UAIORIGINE.MCLEUAI "+
              "WHERE UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+
              " ORDER BY UAIORIGINE.METABLISSEMENT";
    }
    else
      requete="SELECT DISTINCT UAIORIGINE.MCLEUAI, UAIORIGINE.MCODEUAI, UAIORIGINE.METABLISSEMENT, UAIORIGINE.MTYPE_MCODE, UAIORIGINE.MREGIONEUROPE_MNOM, UAIORIGINE.MACADEMIE_MNOM, "+
              "UAIORIGINE.MDEPARTEMENT_MNOM, UAIORIGINE.MVILLE, UAIORIGINE.MBRE, UAIORIGINE.MPERE, UAIORIGINE.MEFFECTIF FROM "+
              "UAIORIGINE WHERE EXISTS "+
              "(SELECT * FROM UAI INNER JOIN GROUPEELEVES ON "+
              "UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI "+
              "INNER JOIN CLASSE_GROUPEELEVES ON "+
              "GROUPEELEVES.MUAI_MCLEUAI = CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
              "GROUPEELEVES.MNOM = CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM "+
              "INNER JOIN CLASSE ON "+
              "CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI = CLASSE.MUAI_MCLEUAI AND "+
              "CLASSE_GROUPEELEVES.CLASSE_MNOM = CLASSE.MNOM "+              
              "INNER JOIN ELEVE ON "+
              "CLASSE.MUAI_MCLEUAI = ELEVE.MUAIACTUEL_MCLEUAI AND "+              
              "CLASSE.MNOM = ELEVE.MCLASSE_MNOM "+
              "WHERE ELEVE.MUAIPRECEDANT_MCLEUAI = UAIORIGINE.MCLEUAI AND "+
              "ELEVE.MUAIPRECEDANT_MCLEUAI IS NOT NULL AND "+
              "UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
              "GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)+")"+
              "OR EXISTS (SELECT * FROM UAI INNER JOIN GROUPEELEVES ON "+
              "UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI INNER JOIN ELEVE_GROUPEELEVES ON "+
              "GROUPEELEVES.MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
              "GROUPEELEVES.MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM "+
              "INNER JOIN ELEVE ON "+
              "ELEVE_GROUPEELEVES.ELEVE_MID = ELEVE.MID "+              
              "WHERE ELEVE.MUAIPRECEDANT_MCLEUAI = UAIORIGINE.MCLEUAI AND "+
              "ELEVE.MUAIPRECEDANT_MCLEUAI IS NOT NULL AND "+
              "UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
              "GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)+")"+
              " ORDER BY UAIORIGINE.METABLISSEMENT";   
    // In group mode the origin list is built instead from students reached either through a class
    // linked to the group or through direct membership. Students without a previous establishment
    // are excluded there, so no all-null row appears.
    Ecrire(out, requete);

    // Ecriture des classes
    if (nomGroupeEleves.equals(""))
    {
      // Class names depend on crypte. When it is set, each name is replaced by the UAI key joined
      // to the name with the SQL + operator and keeps the alias MNOM, so the column list is the
      // same in both modes.
      requete="SELECT DISTINCT CLASSE.MUAI_MCLEUAI,"+(crypte?" CLASSE.MUAI_MCLEUAI+CLASSE.MNOM AS MNOM,":" CLASSE.MNOM,")+" CLASSE.MTYPECLASSE_MLIBELLE "+
              "FROM UAI INNER JOIN CLASSE ON UAI.MCLEUAI = CLASSE.MUAI_MCLEUAI WHERE UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" ORDER BY CLASSE.MNOM";
    }
    else
      requete="SELECT DISTINCT CLASSE.MUAI_MCLEUAI,"+(crypte?" CLASSE.MUAI_MCLEUAI+CLASSE.MNOM AS MNOM,":" CLASSE.MNOM,")+" CLASSE.MTYPECLASSE_MLIBELLE "+
              "FROM CLASSE WHERE EXISTS "+
              "(SELECT DISTINCT * FROM UAI INNER JOIN "+
              "GROUPEELEVES ON "+
              "UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI "+
              "INNER JOIN ELEVE_GROUPEELEVES ON "+
              "GROUPEELEVES.MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
              "GROUPEELEVES.MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM "+
              "INNER JOIN ELEVE ON "+
              "ELEVE_GROUPEELEVES.ELEVE_MID = ELEVE.MID "+              
              "WHERE CLASSE.MUAI_MCLEUAI = ELEVE.MUAIACTUEL_MCLEUAI AND "+
              "CLASSE.MNOM = ELEVE.MCLASSE_MNOM AND "+
              "UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
              "GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)+")"+
              " OR EXISTS (SELECT DISTINCT * FROM UAI INNER JOIN "+
              "GROUPEELEVES ON "+
              "UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI "+
              "INNER JOIN CLASSE_GROUPEELEVES ON "+
              "GROUPEELEVES.MUAI_MCLEUAI = CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
              "GROUPEELEVES.MNOM = CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM "+
              "WHERE CLASSE.MUAI_MCLEUAI = CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI AND "+
              "CLASSE.MNOM = CLASSE_GROUPEELEVES.CLASSE_MNOM AND "+
              "UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
              "GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)+")"+
              " ORDER BY CLASSE.MNOM";
    // In group mode the classes written are those holding a current student who is a member of the
    // group, or those linked to the group through CLASSE_GROUPEELEVES. Either condition is enough.
    Ecrire(out, requete);

    // Ecriture des groupes d eleves
    if (nomGroupeEleves.equals(""))
    {
      // Whole establishment: groups linked to at least one class of the establishment, sorted by
      // name. The section further down lists groups that have direct student members.
      Ecrire(out, "SELECT DISTINCT GROUPEELEVES.MUAI_MCLEUAI,"+(crypte?" GROUPEELEVES.MUAI_MCLEUAI+GROUPEELEVES.MNOM AS MNOM,":" GROUPEELEVES.MNOM,")+" GROUPEELEVES.MEFFECTIF "+
                  "FROM UAI INNER JOIN CLASSE ON UAI.MCLEUAI = CLASSE.MUAI_MCLEUAI "+
                  "INNER JOIN CLASSE_GROUPEELEVES ON CLASSE.MUAI_MCLEUAI = CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI AND "+
                  "CLASSE.MNOM = CLASSE_GROUPEELEVES.CLASSE_MNOM "+
                  "INNER JOIN GROUPEELEVES ON CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI AND "+
                  "CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM = GROUPEELEVES.MNOM "+
                  "WHERE UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" ORDER BY GROUPEELEVES.MNOM");
    }
    else
    {
      // Group mode, first call: groups whose name and UAI key equal those of a class reached from
      // the named group, either as the class of a member student or as a class linked to the
      // group.
      Ecrire(out, "SELECT DISTINCT GROUPEELEVES.MUAI_MCLEUAI,"+(crypte?" GROUPEELEVES.MUAI_MCLEUAI+GROUPEELEVES.MNOM AS MNOM,":" GROUPEELEVES.MNOM,")+" GROUPEELEVES.MEFFECTIF "+
                  "FROM GROUPEELEVES WHERE EXISTS "+
                  "(SELECT DISTINCT * FROM UAI "+
                  "INNER JOIN GROUPEELEVES AS GROUPE ON "+
                  "UAI.MCLEUAI = GROUPE.MUAI_MCLEUAI "+
                  "INNER JOIN ELEVE_GROUPEELEVES ON "+                    
                  "GROUPE.MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
                  "GROUPE.MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM "+
                  "INNER JOIN ELEVE ON ELEVE_GROUPEELEVES.ELEVE_MID = ELEVE.MID "+
                  "INNER JOIN CLASSE ON "+
                  "ELEVE.MCLASSE_MUAI_MCLEUAI = CLASSE.MUAI_MCLEUAI AND "+
                  "ELEVE.MCLASSE_MNOM = CLASSE.MNOM "+
                  "WHERE GROUPEELEVES.MNOM  = CLASSE.MNOM AND GROUPEELEVES.MUAI_MCLEUAI = CLASSE.MUAI_MCLEUAI AND "+
                  "UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
                  "GROUPE.MNOM = "+Utilitaire.quote(nomGroupeEleves)+")"+
                  " OR EXISTS "+
                  "(SELECT DISTINCT * FROM UAI "+
                  "INNER JOIN GROUPEELEVES AS GROUPE ON "+
                  "UAI.MCLEUAI = GROUPE.MUAI_MCLEUAI "+
                  "INNER JOIN CLASSE_GROUPEELEVES ON "+
                  "GROUPE.MUAI_MCLEUAI = CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
                  "GROUPE.MNOM = CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM "+
                  "INNER JOIN CLASSE ON "+
                  "CLASSE_GROUPEELEVES.CLASSE_MNOM = CLASSE.MNOM AND "+
                  "CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI = CLASSE.MUAI_MCLEUAI "+
                  "INNER JOIN CLASSE_GROUPEELEVES AS CLASSE_GROUPE ON "+
                  "CLASSE.MUAI_MCLEUAI = CLASSE_GROUPE.CLASSE_MUAI_MCLEUAI AND "+
                  "CLASSE.MNOM = CLASSE_GROUPE.CLASSE_MNOM "+
                  "WHERE GROUPEELEVES.MNOM = CLASSE_GROUPE.CLASSE_MNOM AND "+
                  "GROUPEELEVES.MUAI_MCLEUAI = CLASSE_GROUPE.CLASSE_MUAI_MCLEUAI AND "+                    
                  "UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
                  "GROUPE.MNOM = "+Utilitaire.quote(nomGroupeEleves)+")"+
                  " ORDER BY GROUPEELEVES.MNOM"
                 );
        // The second call in group mode adds the named group itself when it is linked to at least
        // one class, so this section can produce two result sets for one group.
        Ecrire(out, "SELECT DISTINCT GROUPEELEVES.MUAI_MCLEUAI,"+(crypte?" GROUPEELEVES.MUAI_MCLEUAI+GROUPEELEVES.MNOM AS MNOM,":" GROUPEELEVES.MNOM,")+" GROUPEELEVES.MEFFECTIF "+
                    "FROM UAI INNER JOIN GROUPEELEVES ON "+
                    "UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI "+
                    "INNER JOIN CLASSE_GROUPEELEVES ON "+
                    "GROUPEELEVES.MUAI_MCLEUAI = CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
                    "GROUPEELEVES.MNOM = CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM "+
                    "WHERE UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
                    "GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)+" ORDER BY GROUPEELEVES.MNOM"
                   );
    }

    // Ecriture des CLASSE_GROUPEELEVES
    if (nomGroupeEleves.equals(""))
    {
      // Class-to-group links of every class of the establishment, sorted by class name. With
      // crypte, both name columns are merged with their keys, as in the class section.
      Ecrire(out, "SELECT DISTINCT CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI,"+(crypte?" CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI+CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM AS GROUPEELEVES_MNOM,":" CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM,")+
                  " CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI,"+(crypte?" CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI+CLASSE_GROUPEELEVES.CLASSE_MNOM AS CLASSE_MNOM":" CLASSE_GROUPEELEVES.CLASSE_MNOM")+
                  " FROM UAI INNER JOIN CLASSE ON UAI.MCLEUAI = CLASSE.MUAI_MCLEUAI "+
                  "INNER JOIN CLASSE_GROUPEELEVES ON CLASSE.MNOM = CLASSE_GROUPEELEVES.CLASSE_MNOM AND "+
                  "CLASSE.MUAI_MCLEUAI = CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI "+
                  "WHERE UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" ORDER BY CLASSE_GROUPEELEVES.CLASSE_MNOM");
    }
    else
    {
      // Group mode, first call: links whose group name and key match a class reached from the
      // named group, through member students or through its own class links. It mirrors the first
      // group query.
      Ecrire(out, "SELECT DISTINCT CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI,"+(crypte?" CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI+CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM AS GROUPEELEVES_MNOM,":" CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM,")+
                  " CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI,"+(crypte?" CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI+CLASSE_GROUPEELEVES.CLASSE_MNOM AS CLASSE_MNOM":" CLASSE_GROUPEELEVES.CLASSE_MNOM")+
                  " FROM CLASSE_GROUPEELEVES WHERE EXISTS "+
                  "(SELECT DISTINCT * FROM UAI "+
                  "INNER JOIN GROUPEELEVES AS GROUPE ON "+
                  "UAI.MCLEUAI = GROUPE.MUAI_MCLEUAI "+
                  "INNER JOIN ELEVE_GROUPEELEVES ON "+
                  "GROUPE.MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
                  "GROUPE.MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM "+
                  "INNER JOIN ELEVE ON ELEVE_GROUPEELEVES.ELEVE_MID = ELEVE.MID "+
                  "INNER JOIN CLASSE ON "+
                  "ELEVE.MCLASSE_MUAI_MCLEUAI = CLASSE.MUAI_MCLEUAI AND "+
                  "ELEVE.MCLASSE_MNOM = CLASSE.MNOM "+
                  "WHERE CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM  = CLASSE.MNOM AND "+
                  "CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI = CLASSE.MUAI_MCLEUAI AND "+
                  "UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
                  "GROUPE.MNOM = "+Utilitaire.quote(nomGroupeEleves)+")"+
                  " OR EXISTS "+
                  "(SELECT DISTINCT * FROM UAI "+
                  "INNER JOIN GROUPEELEVES AS GROUPE ON "+
                  "UAI.MCLEUAI = GROUPE.MUAI_MCLEUAI "+
                  "INNER JOIN CLASSE_GROUPEELEVES AS CLASSE_GROUPE ON "+
                  "GROUPE.MUAI_MCLEUAI = CLASSE_GROUPE.GROUPEELEVES_MUAI_MCLEUAI AND "+
                  "GROUPE.MNOM = CLASSE_GROUPE.GROUPEELEVES_MNOM "+
                  "INNER JOIN CLASSE ON "+
                  "CLASSE_GROUPE.CLASSE_MNOM = CLASSE.MNOM AND "+
                  "CLASSE_GROUPE.CLASSE_MUAI_MCLEUAI = CLASSE.MUAI_MCLEUAI "+
                  "WHERE CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM = CLASSE.MNOM AND "+
                  "CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI = CLASSE.MUAI_MCLEUAI AND "+
                  "UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
                  "GROUPE.MNOM = "+Utilitaire.quote(nomGroupeEleves)+")"+
                  " ORDER BY CLASSE_GROUPEELEVES.CLASSE_MNOM");
      // Then the named group's own class links, sorted by group name.
      Ecrire(out, "SELECT DISTINCT CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI,"+(crypte?" CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI+CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM AS GROUPEELEVES_MNOM,":" CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM,")+
                  " CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI,"+(crypte?" CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI+CLASSE_GROUPEELEVES.CLASSE_MNOM AS CLASSE_MNOM":" CLASSE_GROUPEELEVES.CLASSE_MNOM")+
                  " FROM UAI "+
                  "INNER JOIN GROUPEELEVES ON "+
                  "UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI "+
                  "INNER JOIN CLASSE_GROUPEELEVES ON "+
                  "GROUPEELEVES.MUAI_MCLEUAI = CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
                  "GROUPEELEVES.MNOM = CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM "+
                  "WHERE UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
                  "GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)+" ORDER BY GROUPEELEVES.MNOM");
    }

    // Ecriture des eleves
    if (nomGroupeEleves.equals(""))
    {
      // Whole establishment: students whose current establishment is this one, sorted by last name
      // and then first name. With crypte, MNOM becomes the UAI key, class name, last name and
      // first name joined together, MPRENOM becomes a single space, and the class name is merged
      // with its key.
      requete="SELECT DISTINCT ELEVE.MID,"+
              "ELEVE.MNOETUDIANT, "+
              "ELEVE.MNONATIONAL,"+(crypte?" ELEVE.MUAIACTUEL_MCLEUAI+ELEVE.MCLASSE_MNOM+ELEVE.MNOM+ELEVE.MPRENOM AS MNOM,":" ELEVE.MNOM,")+(crypte?" ' ' AS MPRENOM,":" ELEVE.MPRENOM,")+
              " ELEVE.MUAIACTUEL_MCLEUAI, "+
              "ELEVE.MUAIPRECEDANT_MCLEUAI,"+(crypte?" ELEVE.MCLASSE_MUAI_MCLEUAI+ELEVE.MCLASSE_MNOM AS MCLASSE_MNOM,":" ELEVE.MCLASSE_MNOM,")
              +" ELEVE.MCLASSE_MUAI_MCLEUAI, "+
              "ELEVE.MDATENAISSANCE, "+
              "ELEVE.MREDOUBLANT, "+
              "ELEVE.MMEF_MNOM, "+
              "ELEVE.MMEFPRECEDANTNOM, "+
              "ELEVE.MSECONDELV1_MLANGUE, "+
              "ELEVE.MMEFPRECEDANTSPECIALITE, "+
              "ELEVE.MMODALITELV1, "+
              "ELEVE.MMODALITELV2, "+
              "ELEVE.MCODEPROVENANCE, "+
              "ELEVE.MNORESPONSABLE, "+
              "ELEVE.MSEXE_MSYMBOLE, "+
              "ELEVE.MPREMIERELV1_MLANGUE, "+
              "ELEVE.MPREMIERELV2_MLANGUE, "+
              "ELEVE.MPCS_MCODE FROM UAI " +
              "INNER JOIN ELEVE ON UAI.MCLEUAI = ELEVE.MUAIACTUEL_MCLEUAI WHERE "+
              "UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" ORDER BY ELEVE.MNOM, ELEVE.MPRENOM";
    }
    else
      requete="SELECT DISTINCT ELEVE.MID,"+
              "ELEVE.MNOETUDIANT, "+
              "ELEVE.MNONATIONAL,"+(crypte?" ELEVE.MUAIACTUEL_MCLEUAI+ELEVE.MCLASSE_MNOM+ELEVE.MNOM+ELEVE.MPRENOM AS MNOM,":" ELEVE.MNOM,")+(crypte?" ' ' AS MPRENOM,":" ELEVE.MPRENOM,")+
              " ELEVE.MUAIACTUEL_MCLEUAI, "+
              "ELEVE.MUAIPRECEDANT_MCLEUAI,"+(crypte?" ELEVE.MCLASSE_MUAI_MCLEUAI+ELEVE.MCLASSE_MNOM AS MCLASSE_MNOM,":" ELEVE.MCLASSE_MNOM,")
              +" ELEVE.MCLASSE_MUAI_MCLEUAI, "+
              "ELEVE.MDATENAISSANCE, "+
              "ELEVE.MREDOUBLANT, "+
              "ELEVE.MMEF_MNOM, "+
              "ELEVE.MMEFPRECEDANTNOM, "+
              "ELEVE.MSECONDELV1_MLANGUE, "+
              "ELEVE.MMEFPRECEDANTSPECIALITE, "+
              "ELEVE.MMODALITELV1, "+
              "ELEVE.MMODALITELV2, "+
              "ELEVE.MCODEPROVENANCE, "+
              "ELEVE.MNORESPONSABLE, "+
              "ELEVE.MSEXE_MSYMBOLE, "+
              "ELEVE.MPREMIERELV1_MLANGUE, "+
              "ELEVE.MPREMIERELV2_MLANGUE, "+
              "ELEVE.MPCS_MCODE FROM ELEVE "+
              "WHERE EXISTS "+
              "(SELECT DISTINCT * FROM UAI INNER JOIN "+
              "GROUPEELEVES ON "+
              "UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI "+
              "INNER JOIN ELEVE_GROUPEELEVES ON "+
              "GROUPEELEVES.MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
              "GROUPEELEVES.MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM "+
              "WHERE ELEVE.MID = ELEVE_GROUPEELEVES.ELEVE_MID AND "+
              "UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
              "GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)+")"+
              " OR EXISTS "+
              "(SELECT DISTINCT * FROM UAI INNER JOIN "+
              "GROUPEELEVES ON "+
              "UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI "+
              "INNER JOIN CLASSE_GROUPEELEVES ON "+
              "GROUPEELEVES.MUAI_MCLEUAI = CLASSE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
              "GROUPEELEVES.MNOM = CLASSE_GROUPEELEVES.GROUPEELEVES_MNOM "+
              "INNER JOIN CLASSE ON "+
              "CLASSE_GROUPEELEVES.CLASSE_MUAI_MCLEUAI = CLASSE.MUAI_MCLEUAI AND "+
              "CLASSE_GROUPEELEVES.CLASSE_MNOM = CLASSE.MNOM "+
              "WHERE ELEVE.MUAIACTUEL_MCLEUAI = CLASSE. MUAI_MCLEUAI AND "+
              "ELEVE.MCLASSE_MNOM = CLASSE.MNOM AND "+
              "UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
              "GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)+")"+
              " ORDER BY ELEVE.MNOM, ELEVE.MPRENOM";
    
    // Group mode selects students who are members of the group or whose current class is linked to
    // it. With crypte, EcrireCrypte receives MID and MNOM as the columns to handle; otherwise the
    // rows go to Ecrire as selected.
    if (crypte)
      EcrireCrypte(out, requete, new String[]{"MID", "MNOM"});
    else
      Ecrire(out, requete);

    // Ecriture des groupes d eleves
    if (nomGroupeEleves.equals(""))
    {
      // Set just before the query, so typeRequete holds GROUPEELEVES_ELEVES while Ecrire runs it.
      // Group mode does not set it, so the value left by any earlier call remains.
      typeRequete = GROUPEELEVES_ELEVES;
      // Groups with at least one direct student member. The join repeats a group once for each
      // member, and DISTINCT removes those repeats.
      Ecrire(out, "SELECT DISTINCT GROUPEELEVES.MUAI_MCLEUAI, GROUPEELEVES.MNOM,"+
                  (crypte?" GROUPEELEVES.MUAI_MCLEUAI+GROUPEELEVES.MNOM AS MNOM,":" GROUPEELEVES.MNOM,")+" GROUPEELEVES.MEFFECTIF "+
                  "FROM UAI INNER JOIN GROUPEELEVES ON "+
                  "UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI "+
                  "INNER JOIN ELEVE_GROUPEELEVES ON "+
                  "GROUPEELEVES.MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
                  "GROUPEELEVES.MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM "+
                  "WHERE UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" ORDER BY GROUPEELEVES.MNOM");
    }
    else
    {
      // Group mode: the named group only, and only when it has at least one direct member.
      Ecrire(out, "SELECT DISTINCT GROUPEELEVES.MUAI_MCLEUAI,"+
                  (crypte?" GROUPEELEVES.MUAI_MCLEUAI+GROUPEELEVES.MNOM AS MNOM,":" GROUPEELEVES.MNOM,")+" GROUPEELEVES.MEFFECTIF "+
                  "FROM UAI INNER JOIN GROUPEELEVES ON "+
                  "UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI "+
                  "INNER JOIN ELEVE_GROUPEELEVES ON "+
                  "GROUPEELEVES.MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
                  "GROUPEELEVES.MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM "+
                  "WHERE UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
                  "GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)+" ORDER BY GROUPEELEVES.MNOM"
                 );
    }

    // Ecriture des ELEVE_GROUPEELEVES
    if (nomGroupeEleves.equals(""))
    {
      // Switched to ELEVES_GROUPEELEVES for the membership query. The value stays after the method
      // returns, since nothing here resets it to AUTRES.
      typeRequete = ELEVES_GROUPEELEVES;
      // Membership rows of every group in the establishment, one per student and group with no
      // DISTINCT, carrying the student's current UAI key as an extra column. Under crypte the
      // group name is merged with its key.
      requete="SELECT ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI,"+" ELEVE.MUAIACTUEL_MCLEUAI,"+(crypte?" ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI+ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM AS GROUPEELEVES_MNOM, ELEVE_MID ":" ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM, ELEVE_MID ")+
                  " FROM UAI INNER JOIN GROUPEELEVES ON "+
                  "UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI "+
                  "INNER JOIN ELEVE_GROUPEELEVES ON "+
                  "GROUPEELEVES.MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
                  "GROUPEELEVES.MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM "+
                  "INNER JOIN ELEVE ON "+
                  "ELEVE_GROUPEELEVES.ELEVE_MID = ELEVE.MID "+                  
                  "WHERE UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" ORDER BY ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM";
    }
    else
    {
      // Group mode: members of the named group only, without the current UAI column, so the two
      // modes produce different column sets.
      requete="SELECT ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI,"+(crypte?" ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI+ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM AS GROUPEELEVES_MNOM, ELEVE_MID":" ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM,ELEVE_MID")+
                  " FROM UAI INNER JOIN GROUPEELEVES ON "+
                  "UAI.MCLEUAI = GROUPEELEVES.MUAI_MCLEUAI "+
                  "INNER JOIN ELEVE_GROUPEELEVES ON "+
                  "GROUPEELEVES.MUAI_MCLEUAI = ELEVE_GROUPEELEVES.GROUPEELEVES_MUAI_MCLEUAI AND "+
                  "GROUPEELEVES.MNOM = ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM "+
                  "INNER JOIN ELEVE ON "+
                  "ELEVE_GROUPEELEVES.ELEVE_MID = ELEVE.MID "+
                  "WHERE UAI.MCODEUAI = "+Utilitaire.quote(this.codeUAI)+" AND "+
                  "GROUPEELEVES.MNOM = "+Utilitaire.quote(nomGroupeEleves)+" ORDER BY ELEVE_GROUPEELEVES.GROUPEELEVES_MNOM";
    }

    // Under crypte, the student id column ELEVE_MID is named to EcrireCrypte, matching the MID
    // column named for the student section.
    if (crypte)
      EcrireCrypte(out, requete, new String[]{"ELEVE_MID"});
    else
      Ecrire(out, requete);
  }

  /**
   * Must be called before Exporter, because both the header and every query read this value.
   */
  public void setCodeUAI(String codeUAI)
  {
    this.codeUAI=codeUAI;
  }

  /**
   * An empty name restores whole-establishment mode. A null name would make the first equals test
   * in EcrireEtablissement throw NullPointerException.
   */
  public void setNomGroupeEleves(String nomGroupeEleves)
  {
    this.nomGroupeEleves=nomGroupeEleves;
  }  

  /**
   * @return Retourne le type de la derniere requete executee.
   */
  public static int getTypeRequete() {
    // Static, so it returns the last value set by any instance or by setTypeRequete.
    return typeRequete;
  }

/**
 * Initialise le type de la requete executee.
 * @param laTypeRequete : le type de la requete executee.
 */
public static void setTypeRequete(int laTypeRequete) {
  // Accepts any int; only GROUPEELEVES_ELEVES, ELEVES_GROUPEELEVES and AUTRES are defined in this
  // class.
  typeRequete = laTypeRequete;
}


}
