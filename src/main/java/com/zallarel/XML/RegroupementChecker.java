package com.zallarel.XML;

import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.persistance.principe.Persistance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class RegroupementChecker {

	/**
	 * Above this many distinct establishments, imported and Jade ones must share a regroupement.
	 */
	private static int nbEtabDisableCheckRegroupement = 100;

	/**
	 * Refuses the import when an imported UAI is not listed in ident_jade.txt, or when the union
	 * exceeds the threshold and no regroupement is common to both sides. It rewrites the values of
	 * atUaiImport: a status first, then Vectors of regroupement codes.
	 */
	public static void checkIntersectionWithJadeUais(Hashtable atUaiImport) throws CheckRegroupementException {
		checkImportedUaiExistence(atUaiImport);
		Hashtable atUaiJade = getJadeUaiListe();
		// An empty Jade base taking a single establishment is accepted before any counting.
		if ( (atUaiJade.size() == 0) && (atUaiImport.size() == 1) )
			return;
		/* compter le nombre de UAI communs */
		int iCountCommunUai = 0;
		Enumeration enUaiJadeCles = atUaiJade.keys();
		while ( enUaiJadeCles.hasMoreElements() ) {
			String sCle = enUaiJadeCles.nextElement().toString();
			if ( atUaiImport.containsKey(sCle) )
				iCountCommunUai++;
		}
		// The union of both UAI sets is import + Jade - common: 60 imported, 50 in Jade and 10
		// shared give 100, which is not above 100, so the regroupement check runs only from 101
		// distinct establishments.
		if ( (atUaiImport.size() + atUaiJade.size() - iCountCommunUai) > nbEtabDisableCheckRegroupement ) {
			if ( !checkCommonRegroupementIntersection(atUaiImport, atUaiJade) ) {
				// annulation de l'importation
				throw new CheckRegroupementException("L'importation des données nominatives est interdite, utilisez les\n"
					+ "fonctions d'exportation et d'importation des données anonymées.");
			}
		}
	}

	/**
	 * Values must start as "NO"; a UAI is set to "YES" when some line has "00" in field 1 and the
	 * UAI in field 2. Any value still "NO" at the end throws.
	 */
	private static void checkImportedUaiExistence(Hashtable atUai) throws CheckRegroupementException {
		/* Ouvrir le fichier d'identifiants JADE et vérifier qu'il comporte
		   tous les codes UAI des établissements à récupérer */
		// Ouvrir le fichier "ident_jade.txt"
		BufferedReader bfrIdentJADE = null;
		String sRepInstallation = Configuration.getInstance().getRepertoireInstallation();
		String sCettePage="";
	    String[] asSplitRes = null;
	    try {
	        bfrIdentJADE = new BufferedReader(new FileReader(new StringBuffer().append(sRepInstallation).append(File.separatorChar).append("ident_jade.txt").toString()));
	    // lire une ligne de "ident_jade.txt"
        while((sCettePage = bfrIdentJADE.readLine()) != null) {
        	// parcours des UAI
        	Enumeration enEstab = atUai.keys();
        	// decouper la ligne
    		asSplitRes = sCettePage.split("\\|");
    		if ( asSplitRes.length < 3 ) continue;
    		while (enEstab.hasMoreElements()) {
    			String sUai = enEstab.nextElement().toString();
	    		/* rechercher dans la ligne une correspondance UAI-numero(00) with slices no2 &3 */
	    		if ( asSplitRes[1].equals("00") && asSplitRes[2].equals(sUai) ) {
    				atUai.put(sUai, "YES");
    			}
    		}
    		// si tous les établissement ont le statut YES alors sortir de la boucle
    		boolean bTrouve = true;
    		Iterator itStatuts = atUai.values().iterator();
    		while (itStatuts.hasNext()) {
    			if ( itStatuts.next().toString().equals("NO") ) {
    				bTrouve = false;
    				break;
    			}
    		} // next statut
    		// Stops reading as soon as no status is "NO".
    		if ( bTrouve ) {
    			break;
    		}
    	} // while exist readline
    } // try : open file
    catch(Exception eGeneral) {}
    finally {
    	if ( bfrIdentJADE != null ) {
    		try {
                bfrIdentJADE.close();
            } catch(IOException eClose) {}
    	} // close file
    } // finally
    // balayage des établissements pour vérifier qu'aucun n'est resté
    // non référencé
    Iterator itStatuts = atUai.values().iterator();
	// This runs even when the file could not be read, so unmatched UAIs still hold "NO" and make
	// the import fail.
	while (itStatuts.hasNext()) {
		if ( itStatuts.next().toString().equals("NO") ) {
			throw new CheckRegroupementException("Import impossible : au moins un établissement du fichier d'importation n'est pas référencé.\n\r"
					+ "Vérifier la version de vos fichiers de configuration et les codes UAI des établissements à importer.");
		}
	} // next statut    
	}

	private static Hashtable getJadeUaiListe() {
		Hashtable atUai = new Hashtable(10);
		Vector vtUAI = Persistance.donnerListeObjets(new UAI(), Canonisation.DESCRIPTEUR_UAI.getAncienDescripteurObjet(), "MTYPE_MCODE=0");
    	// balayage des établissements (le dernier élément n'est pas pris en compte)
		for (int i = 0; i < vtUAI.size()-1; i++ ) {
			UAI uai = (UAI) vtUAI.elementAt(i);
			atUai.put(uai.getCodeUAI(), "NO");
    	} // next établissement
		return atUai;
	}

	private static boolean checkCommonRegroupementIntersection(Hashtable aUaiEleveTable,
			Hashtable aUaiJadeTable) {
	    /* Mettre en mémoire les données du fichier "Jade_Lien_Zones_UAI.txt" */
		BufferedReader bfrIdentJADE = null;
		boolean bIntersect = false;
		Vector vReg = new Vector(10);
		Vector vCommonReg = new Vector(5);
		Vector vJadeReg = new Vector(10);
		Vector vJadeCommonReg = new Vector(5);
		String sCettePage = "";
		String[] asSplitRes = null;
		String sRepInstallation = Configuration.getInstance().getRepertoireInstallation();
		try {
			bfrIdentJADE = new BufferedReader(new FileReader(new StringBuffer().append(sRepInstallation).append(File.separatorChar).append("Jade_Lien_Zones_UAI.txt").toString()));
			while((sCettePage = bfrIdentJADE.readLine()) != null) {
			// 	récupérer  UAI & zones_regroupement pour chaque eleve et chaque jade
				asSplitRes = sCettePage.split("\\|");
				if ( asSplitRes.length < 3 ) continue;
				// verifier que le code UAI fait partie des UAI importés
				// verifier que le code UAI fait partie des UAI de Jade
				// si tout est ok ajouter le code regroupement dans le vecteur correspondant uniquement si code secteur # 24
				Enumeration enEleveUai = aUaiEleveTable.keys();
				while (enEleveUai.hasMoreElements()) {
					String sAuxUai = enEleveUai.nextElement().toString();
					// Line fields are UAI, sector code and regroupement code. Lines with sector
					// "24" are ignored.
					if ( (asSplitRes[0].equals(sAuxUai)) && !asSplitRes[1].equals("24") ) {
						// The first matching line replaces the status String with a Vector; later
						// lines for the same UAI append to it.
						if ( aUaiEleveTable.get(sAuxUai) instanceof String ) {
							aUaiEleveTable.put(sAuxUai, new Vector(4));
						}
						((Vector) aUaiEleveTable.get(sAuxUai)).addElement(asSplitRes[2]);
						if ( !vReg.contains(asSplitRes[2]) ) {
							vReg.addElement(asSplitRes[2]);
						}
					}
				}
				Enumeration enJadeUai = aUaiJadeTable.keys();
				while (enJadeUai.hasMoreElements()) {
					String sAuxUai = enJadeUai.nextElement().toString();
					if ( (asSplitRes[0].equals(sAuxUai)) && !asSplitRes[1].equals("24") ) {
						if ( aUaiJadeTable.get(sAuxUai) instanceof String ) {
							aUaiJadeTable.put(sAuxUai, new Vector(4));
						}
						((Vector) aUaiJadeTable.get(sAuxUai)).addElement(asSplitRes[2]);
						if ( !vJadeReg.contains(asSplitRes[2]) ) {
							vJadeReg.addElement(asSplitRes[2]);
						}
					}
				}
			}
		}
		catch(Exception allExc) {}
		finally {
		    if ( bfrIdentJADE != null ) {
		    	try {
		    		bfrIdentJADE.close();
		    	} catch(IOException eClose) {}
		    } // close file
		}
		for (int i = 0; i < vReg.size(); i++) {
			// regroupement commun si présent dans le vecteur de chaque établissement importé
			boolean bPresent = true;
			Enumeration enEleveTable = aUaiEleveTable.keys();
			while (enEleveTable.hasMoreElements()) {
				// Each imported UAI must have at least one regroupement by now. One still holding
				// its String shares no regroupement.
				Object oAux = aUaiEleveTable.get(enEleveTable.nextElement().toString());
				if ( !(oAux instanceof Vector) || !((Vector) oAux).contains(vReg.elementAt(i)) ) {
					bPresent = false;
					break;
				}
			}
			if ( bPresent ) {
				vCommonReg.addElement(vReg.elementAt(i));
			}
		}
		for (int i = 0; i < vJadeReg.size(); i++) {
			// regroupement commun si présent dans le vecteur de chaque établissement Jade
			boolean bPresent = true;
			Enumeration enJadeTable = aUaiJadeTable.keys();
			while (enJadeTable.hasMoreElements()) {
				Object oAux = aUaiJadeTable.get(enJadeTable.nextElement());
				Vector vAux = null;
				if ( !(oAux instanceof java.lang.String) ) {
					vAux = (Vector) oAux;
				}
				// les établissements Jade sans zone de regroupement sont ignorés
				if ( (vAux != null) && !vAux.contains(vJadeReg.elementAt(i)) ) {
					bPresent = false;
					break;
				}
			}
			if ( bPresent ) {
				vJadeCommonReg.addElement(vJadeReg.elementAt(i));
			}
		}
		// après avoir trouvé les regroupements communs à chaque eleve et chaque Jade
		for (int i = 0; i < vCommonReg.size(); i++) {
			// dès qu'un regroupement est aussi dans la liste des communs Jade alors arrêter la boucle
			if ( vJadeCommonReg.contains(vCommonReg.elementAt(i)) ) {
				// Any regroupement shared by every imported and every Jade establishment allows
				// the import. If none is shared, the method returns false.
				bIntersect = true;
				break;
			}
		}
		return(bIntersect);
	}

}
