/*
 * Exercises the import and export engines directly on files that the tests write themselves: text,
 * dBase and XML imports of pupils and establishments, text exports of a list and of anonymous
 * results, and XML round trips into fresh bases. demarrer appends the dBase column mappings to the
 * site configuration, opens the application, and saves Jeu's data set. It also writes the
 * establishment and zone lists that the import checks read. The tests run in name order and share
 * state: a_ expects Jeu's three pupils, and e_ relies on DUPONT from b_. f_ and g_ switch the
 * session to new bases, and later tests run on the last base opened.
 */
package fr.pelterix.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zallarel.XML.ExportEtablissement;
import com.zallarel.XML.ExportEvaluation;
import com.zallarel.XML.ExportPorteDocuments;
import com.zallarel.XML.ExportProtocole;
import com.zallarel.XML.Import;
import com.zallarel.outils.Cryptage;

import fr.pelterix.jade.ihm.abstraction.formulaires.AbsFormulaire;
import fr.pelterix.jade.ihm.abstraction.listes.AbsListe;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.importe.GestionnaireExport;
import fr.pelterix.jade.importe.GestionnaireImport;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.persistance.principe.Session;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Importations et exportations par les moteurs que CListe appelle, sur des fichiers écrits ici.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EchangeTest
{
	/**
	 * The shared folder holds the configuration, the written input files and the export results.
	 */
	private static File sDossier;
	/**
	 * Keeps the data set built in demarrer, so tests can reach its establishment, evaluation and
	 * group.
	 */
	private static Jeu sJeu;

	@BeforeClass
	public static void demarrer() throws Exception
	{
		sDossier = Installation.creer();
		// les fichiers dBase de l'établissement et leurs colonnes, propres à chaque site
		Files.write(new File(sDossier, "config/jade_config.props").toPath(), String.join("\n", "",
		        "ImportExport.FICHIER_DBF_ELEVE=classes.dbf",
		        "fr.pelterix.jade.importe.FormatFichierDBF.SECOND_FICHIER_CLASSE_DBF=eleves.dbf",
		        "fr.pelterix.jade.importe.FormatFichierDBF.TROISIEME_FICHIER_CLASSE_DBF=responsables.dbf",
		        "Classe.fr.pelterix.jade.metier.administration.Classe.mNom=DIVCOD",
		        "Classe.fr.pelterix.jade.metier.administration.TypeClasse.mTypeClasse_mLibelle=MEFLIB",
		        "Eleve.fr.pelterix.jade.metier.administration.Classe.mClasse_mNom=DIVCOD",
		        "Eleve.fr.pelterix.jade.metier.administration.Eleve.mNom=ELENOM",
		        "Eleve.fr.pelterix.jade.metier.administration.Eleve.mPrenom=ELEPRE",
		        "Eleve.fr.pelterix.jade.metier.administration.Eleve.mDateNaissance=ELEDATNAI",
		        "Eleve.fr.pelterix.jade.metier.administration.Sexe.mSexe_mSymbole=ELESEX",
		        "Eleve.fr.pelterix.jade.metier.administration.Eleve.mNoResponsable=ERENO",
		        "Eleve.fr.pelterix.jade.metier.administration.PCS.mPCS_mCode=CSPCOD", "").getBytes("ISO-8859-1"),
		        java.nio.file.StandardOpenOption.APPEND);
		Ecran.ouvrir(sDossier);
		// Jeu builds and saves the reference data, and its establishment becomes the current one
		// for the imports.
		sJeu = new Jeu().construire();
		sJeu.saisir();
		Contexte.setUAI(sJeu.uai);
		// les établissements connus, lus par le contrôle des regroupements (une ligne vide s'y ignore)
		ecrire(new File(sDossier, "ident_jade.txt"), "departement|type|code|etablissement|ville|BRE|academie|regionEurope", "",
		        "075|00|0750001A|ECOLE A|PARIS|1|01|FR1", "075|00|0750002B|ECOLE B|PARIS|1|01|FR1", "075|24|B01|BASSIN 1|PARIS|0|01|FR1");
		// Both schools are linked to sector 24, regroupement B01, which matches the BASSIN 1 line
		// of ident_jade.txt.
		ecrire(new File(sDossier, "Jade_Lien_Zones_UAI.txt"), "uai|secteur|regroupement", "0750001A|24|B01", "0750002B|24|B01");
	}

	static File ecrire(File pFichier, String... pLignes) throws Exception
	{
		// Each file ends with a newline and is written in ISO-8859-1; Files.write replaces any
		// existing content, which lets verifierLesRefus shrink ident_jade.txt and restore it.
		Files.write(pFichier.toPath(), String.join("\n", pLignes).concat("\n").getBytes("ISO-8859-1"));
		return pFichier;
	}

	static String compter(String pRequete) throws Exception
	{
		// Takes a whole query, unlike ConfigurationTest's helper; i_ polls until the result is no
		// longer null.
		return Installation.lire(Session.getConnexion(), pRequete);
	}

	private static List<String> importer(Object pObjet, File pFichier, int pType, String... pReponses) throws Exception
	{
		// The object, the file and the numeric type set before importer decide which engine runs;
		// pReponses are handed to faire as the button texts for the dialogs, in order.
		GestionnaireImport importation = new GestionnaireImport();
		importation.setObjetAImporter(pObjet);
		importation.setFichierImport(pFichier);
		importation.setTypeImport(pType);
		return Ecran.faire(() -> importation.importer(), pReponses);
	}

	@Test
	public void b_elevesDUnFichierTexte() throws Exception
	{
		// The two dialogs are answered OK and Continuer, so DUPONT lands in the current class 6A;
		// 01/02/1998 is read day first and stored as 1998-02-01.
		File fichier = ecrire(new File(sDossier, "eleves.txt"), "DUPONT;Jean;01/02/1998;M;10;0750999Z");
		assertEquals(Arrays.asList("Quelle est la classe des élèves ?", "La classe sélectionnée contient des élèves. Voulez-vous continuer ?"),
		        importer(new Eleve(), fichier, 8, "OK", "Continuer"));
		assertEquals("Jean6A1998-02-01", compter("SELECT mPrenom || mClasse_mNom || mDateNaissance FROM Eleve WHERE mNom = 'DUPONT'"));
		// The same line with an ISO date is refused: the third text, after the two questions,
		// reports the format, and no DURAND row is written.
		File mauvais = ecrire(new File(sDossier, "mauvais.txt"), "DURAND;Paul;1998-02-01;M;10;0750999Z");
		assertEquals("Format de fichier incorrect :\nLes dates doivent être au format jj/mm/aaaa",
		        importer(new Eleve(), mauvais, 8, "OK", "Continuer").get(2));
		assertEquals("0", compter("SELECT COUNT(*) FROM Eleve WHERE mNom = 'DURAND'"));
	}

	@Test
	public void c_etablissementsDeLaListeIdent() throws Exception
	{
		// Only the line with the UAI's code, 0750002B, is taken from ident_jade.txt, and its name,
		// academy, department and town fill the row.
		UAI ecole = new UAI();
		ecole.setCodeUAI("0750002B");
		importer(ecole, new File(sDossier, "ident_jade.txt"), 10);
		assertEquals("ECOLE B/01/075/PARIS", compter("SELECT mEtablissement || '/' || mAcademie_mNom || '/' || mDepartement_mNom || '/' || mVille FROM UAI WHERE mCodeUAI = '0750002B'"));
	}

	@Test
	public void d_uneListeEnTexte() throws Exception
	{
		UAI modele = new UAI();
		// The list is built from the full description of the UAI form; its text export starts with
		// the header, followed by one semicolon line per establishment, the one from Jeu and ECOLE
		// B from c_.
		AbsListe liste = new AbsListe(new AbsFormulaire(modele).getDescriptionTotale(), modele);
		GestionnaireExport exportation = new GestionnaireExport();
		File fichier = new File(sDossier, "uai.txt");
		exportation.setTypeExport(16);
		exportation.setFichierExport(fichier);
		exportation.setObjetAExporter(liste.getModeleTable());
		Ecran.faire(() -> exportation.exporter());
		List<String> lignes = Files.readAllLines(fichier.toPath(), java.nio.charset.Charset.defaultCharset());
		assertTrue(lignes.get(0), lignes.get(0).startsWith("UAI ;"));
		assertTrue(lignes.contains("Collège Essai;0750001A;0;Paris;01;075;3;0;;"));
		assertTrue(lignes.contains("ECOLE B;0750002B;0;PARIS;01;075;0;1;;FR1"));
	}

	@Test
	public void a_resultatsAnonymes() throws Exception
	{
		// Type 12 takes a Vector whose first element is the evaluation and whose second is a
		// Vector of groups.
		Vector evaluationEtGroupes = new Vector();
		evaluationEtGroupes.add(sJeu.evaluation);
		evaluationEtGroupes.add(new Vector(Arrays.asList(sJeu.groupe)));
		GestionnaireExport exportation = new GestionnaireExport();
		File fichier = new File(sDossier, "resultats.txt");
		exportation.setTypeExport(12);
		exportation.setFichierExport(fichier);
		exportation.setObjetAExporter(evaluationEtGroupes);
		Ecran.faire(() -> exportation.exporter());
		// un numéro à la place du nom de chaque élève, puis ses codes
		assertEquals(Arrays.asList("RNE actuel;Classe;Numéro élève;RNE origine;PCS;Sexe;Année naissance;Option 1;Option 2;Item 1;Item 2;Item 3;Item 4",
		        "0750001A;AUTRE;0;0750999Z;;F;1995;;;1;1;1;1", "0750001A;AUTRE;1;0750999Z;;M;1995;;;1;9;0;1",
		        "0750001A;AUTRE;2;0750999Z;;F;1995;;;9;0;A;A"), Files.readAllLines(fichier.toPath(), java.nio.charset.Charset.defaultCharset()));
	}

	@Test
	public void e_desResultatsIncompletsNeSontPasExportes() throws Exception
	{
		// DUPONT, importé sans réponses
		Vector evaluationEtGroupes = new Vector(Arrays.asList(sJeu.evaluation, new Vector(Arrays.asList(sJeu.groupe))));
		GestionnaireExport exportation = new GestionnaireExport();
		exportation.setTypeExport(12);
		exportation.setFichierExport(new File(sDossier, "incomplets.txt"));
		exportation.setObjetAExporter(evaluationEtGroupes);
		// The message names the protocol, and no file is written.
		assertTrue(Ecran.faire(() -> exportation.exporter()).get(0).endsWith("(aucune note saisie dans le protocole Protocole 6e)."));
		assertTrue(!new File(sDossier, "incomplets.txt").exists());
	}

	private static List<String> exporter(File pFichier, String pType) throws Exception
	{
		// A name not ending in ".xml" means a zipped file; "ANONYME" and "EVALUATION" both use
		// ExportEvaluation, and anonymity is on only for the first.
		boolean zip = !pFichier.getName().endsWith(".xml");
		return Ecran.faire(() -> {
			if (pType.equals("UAI"))
			{
				ExportEtablissement exportation = new ExportEtablissement(pFichier.getPath(), zip);
				exportation.setCodeUAI("0750001A");
				exportation.Exporter();
			}
			else if (pType.equals("PROTOCOLE"))
			{
				ExportProtocole exportation = new ExportProtocole(pFichier.getPath(), zip);
				exportation.addProtocole("Protocole 6e");
				exportation.Exporter();
			}
			else
			{
				ExportEvaluation exportation = new ExportEvaluation(pFichier.getPath(), zip);
				exportation.addEvaluation("Evaluation 6e");
				exportation.setCodeUai("0750001A");
				exportation.setNomGroupeEleves("6A");
				exportation.setAnonyme(pType.equals("ANONYME"));
				exportation.Exporter();
			}
		});
	}

	private static List<String> importerXml(File pFichier, String pType, String... pReponses) throws Exception
	{
		return Ecran.faire(() -> {
			// The zip choice follows the same extension rule as exporter, and the format version
			// is fixed.
			Import importation = new Import(pFichier.getAbsolutePath(), !pFichier.getName().endsWith(".xml"));
			importation.setType(pType);
			importation.setVersion(Import.VERSION_1_2_3);
			importation.Importer();
		}, pReponses);
	}

	@Test
	public void f_allerRetourXml() throws Exception
	{
		File etablissement = new File(sDossier, "etablissement.xml");
		File protocole = new File(sDossier, "protocole.jad");
		File evaluation = new File(sDossier, "evaluation.jad");
		File porteDocuments = new File(sDossier, "porte_documents.jad");
		Ecran.faire(() -> {
			// The porte-documents file is exported zipped, from the first base, before any session
			// switch.
			ExportPorteDocuments exportation = new ExportPorteDocuments(porteDocuments.getPath(), true);
			exportation.setNomPorteDocuments("6A - 0750001A");
			exportation.Exporter();
		});
		exporter(etablissement, "UAI");
		exporter(protocole, "PROTOCOLE");
		exporter(evaluation, "EVALUATION");
		// The refusals are checked while the first base is still open and the full ident_jade.txt
		// is in place.
		verifierLesRefus(etablissement);
		String[] requetes = {"SELECT COUNT(*) FROM Eleve", "SELECT COUNT(*) FROM Classe", "SELECT COUNT(*) FROM Item",
		        "SELECT COUNT(*) FROM Code_Item", "SELECT COUNT(*) FROM Sequence", "SELECT MAX(mCodes) FROM Reponses", "SELECT COUNT(*) FROM Reponses"};
		// The counts and the highest mCodes value of the source base are kept, to compare with
		// each base that imports the files.
		String[] avant = new String[requetes.length];
		for (int i = 0; i < requetes.length; i++)
		{
			avant[i] = compter(requetes[i]);
		}
		// une autre base, neuve
		Session.fermer();
		File autre = Installation.creer();
		Session.ouvrirSession("jdbc:hsqldb:" + autre.getPath() + "/db/jade", "sa", "", true);
		// Imports run in the order establishment, protocol, evaluation, and each must report
		// completion; the seven values must then match the source base.
		assertEquals(Arrays.asList("Importation terminée", "Importation terminée", "Importation terminée"), Arrays.asList(
		        importerXml(etablissement, "UAI").get(0), importerXml(protocole, "PROTOCOLE").get(0), importerXml(evaluation, "EVALUATION").get(0)));
		for (int i = 0; i < requetes.length; i++)
		{
			assertEquals(requetes[i], avant[i], compter(requetes[i]));
		}
		// le porte-documents, dans une troisième base
		Session.fermer();
		Session.ouvrirSession("jdbc:hsqldb:" + Installation.creer().getPath() + "/db/jade", "sa", "", true);
		// The porte-documents import is queued on the event thread because it stops on a dialog;
		// the test picks "Créer / remplacer des évaluations", then confirms the completion
		// message.
		SwingUtilities.invokeLater(() -> {
			Import importation = new Import(porteDocuments.getAbsolutePath(), true);
			importation.setType("PORTEDOCUMENT");
			importation.setVersion(Import.VERSION_1_2_3);
			importation.Importer();
		});
		Ecran.cliquer("Créer / remplacer des évaluations");
		assertEquals("Importation terminée", Ecran.repondre("OK"));
		for (int i = 0; i < requetes.length; i++)
		{
			assertEquals(requetes[i], avant[i], compter(requetes[i]));
		}
		assertEquals("6A - 0750001A", compter("SELECT mNom FROM PorteDocuments"));
	}

	/**
	 * Les refus des contrôles de l'importation : mauvais type, élément absent de la DTD,
	 * établissement inconnu de la liste ident_jade.txt.
	 */
	private static void verifierLesRefus(File pEtablissement) throws Exception
	{
		// A document of the wrong type is refused first; the next check deletes the UAI element
		// declaration from the inline DTD with a regular expression.
		assertEquals(Collections.singletonList("Le type du document XML est incorrect."), importerXml(pEtablissement, "PROTOCOLE"));
		String texte = new String(Files.readAllBytes(pEtablissement.toPath()), "ISO-8859-1");
		File sansElement = new File(sDossier, "sans_element.xml");
		Files.write(sansElement.toPath(), texte.replaceFirst("<!ELEMENT UAI [^>]*>", "").getBytes("ISO-8859-1"));
		assertEquals(Collections.singletonList("La structure du fichier XML est incorrecte."), importerXml(sansElement, "UAI"));
		File evaluation = new File(sDossier, "evaluation.jad");
		File ident = new File(sDossier, "ident_jade.txt");
		byte[] liste = Files.readAllBytes(ident.toPath());
		// Reducing ident_jade.txt to 0750002B leaves 0750001A, named in the evaluation file,
		// unknown; the original bytes are written back so later tests see the full list.
		ecrire(ident, "departement|type|code|etablissement|ville|BRE|academie|regionEurope", "075|00|0750002B|ECOLE B|PARIS|1|01|FR1");
		assertTrue(importerXml(evaluation, "EVALUATION").get(0).startsWith(
		        "Import impossible : au moins un établissement du fichier d'importation n'est pas référencé."));
		Files.write(ident.toPath(), liste);
	}

	@Test
	public void g_lAnonymatDonneLeMemeCodeAChaqueExportation() throws Exception
	{
		File premier = new File(sDossier, "anonyme1.xml");
		File second = new File(sDossier, "anonyme2.xml");
		exporter(premier, "ANONYME");
		exporter(second, "ANONYME");
		// Two anonymous exports must be byte for byte equal and must contain neither the name
		// ALPHA nor the first name Anne; the Cryptage checks show that the same input always gives
		// the same hex code and that different inputs differ.
		String texte = new String(Files.readAllBytes(premier.toPath()), "ISO-8859-1");
		assertEquals(texte, new String(Files.readAllBytes(second.toPath()), "ISO-8859-1"));
		assertTrue(!texte.contains("ALPHA") && !texte.contains("Anne"));
		String code = new Cryptage("CHANGEME").asHex(new Cryptage("CHANGEME").encrypt("ALPHA".getBytes()));
		assertEquals(code, new Cryptage("CHANGEME").asHex(new Cryptage("CHANGEME").encrypt("ALPHA".getBytes())));
		assertNotEquals(code, new Cryptage("CHANGEME").asHex(new Cryptage("CHANGEME").encrypt("BRAVO".getBytes())));
		// relue dans une base neuve avec son protocole : les réponses reviennent, sans les noms
		File protocole = new File(sDossier, "protocole_anonyme.jad");
		// The protocol is imported first into a fresh base; the evaluation then brings back 3
		// answer rows and no pupil names.
		exporter(protocole, "PROTOCOLE");
		Session.fermer();
		Session.ouvrirSession("jdbc:hsqldb:" + Installation.creer().getPath() + "/db/jade", "sa", "", true);
		importerXml(protocole, "PROTOCOLE");
		assertEquals(Collections.singletonList("Importation terminée"), importerXml(premier, "EVALUATION"));
		assertEquals("3", compter("SELECT COUNT(*) FROM Reponses"));
		assertEquals("0", compter("SELECT COUNT(*) FROM Eleve WHERE mNom IN ('ALPHA', 'BRAVO', 'CHARLIE')"));
	}

	/**
	 * Ecrit un fichier dBase III : des champs "NOM:type:longueur" (C, D ou N) et leurs lignes.
	 */
	private static File dbf(File pFichier, String[] pChamps, String[]... pLignes) throws Exception
	{
		java.io.ByteArrayOutputStream octets = new java.io.ByteArrayOutputStream();
		// The record size counts one leading byte plus every field length, and the header counts
		// 32 bytes, 32 per field and one terminator. For classes.dbf, with widths 8 and 20, that
		// is 1 + 8 + 20 = 29 and 32 + 64 + 1 = 97; each value is written low byte first.
		int tailleLigne = 1;
		for (String champ : pChamps)
		{
			tailleLigne += Integer.parseInt(champ.split(":")[2]);
		}
		int tailleEntete = 32 + 32 * pChamps.length + 1;
		octets.write(new byte[] {3, 106, 9, 1, (byte)pLignes.length, 0, 0, 0, (byte)tailleEntete, (byte)(tailleEntete >> 8),
		        (byte)tailleLigne, (byte)(tailleLigne >> 8)});
		octets.write(new byte[20]);
		for (String champ : pChamps)
		{
			String[] description = champ.split(":");
			byte[] entete = new byte[32];
			// The name is copied into the start of the 32-byte descriptor, and the type letter and
			// the length go at fixed offsets; only the length's low eight bits are kept, so widths
			// up to 255 fit.
			System.arraycopy(description[0].getBytes("US-ASCII"), 0, entete, 0, description[0].length());
			entete[11] = (byte)description[1].charAt(0);
			entete[16] = (byte)Integer.parseInt(description[2]);
			octets.write(entete);
		}
		octets.write(0x0D);
		for (String[] ligne : pLignes)
		{
			// Each record starts with a space; every value is padded with spaces on the right to
			// its width, and String.format never cuts, so a value must not be longer than its
			// width.
			octets.write(' ');
			for (int i = 0; i < pChamps.length; i++)
			{
				octets.write(String.format("%-" + pChamps[i].split(":")[2] + "s", ligne[i]).getBytes("ISO-8859-1"));
			}
		}
		octets.write(0x1A);
		Files.write(pFichier.toPath(), octets.toByteArray());
		return pFichier;
	}

	@Test
	public void h_elevesDesFichiersDBase() throws Exception
	{
		File dossier = new File(sDossier, "dbf");
		dossier.mkdirs();
		// The three files carry the names set in demarrer's properties; DIVCOD links pupils to
		// classes, and ERENO links them to their guardian's row.
		File classes = dbf(new File(dossier, "classes.dbf"), new String[] {"DIVCOD:C:8", "MEFLIB:C:20"},
		        new String[] {"6B", "SIXIEME"}, new String[] {"6C", "SIXIEME"});
		// un champ de plus de 127 octets, que l'import ne lit pas, avant les noms
		dbf(new File(dossier, "eleves.dbf"), new String[] {"DIVCOD:C:8", "ADRESSE:C:200", "ELENOM:C:20", "ELEPRE:C:20", "ELEDATNAI:D:8", "ELESEX:C:1", "ERENO:C:6"},
		        new String[] {"6B", "1 rue A", "DURAND", "Paul Marie", "19950412", "M", "R1"}, new String[] {"6C", "2 rue B", "PETIT", "Lea", "19950101", "F", "R2"});
		dbf(new File(dossier, "responsables.dbf"), new String[] {"ERENO:C:6", "CSPCOD:C:2"}, new String[] {"R1", "10"}, new String[] {"R2", "21"});
		// The import is queued on the event thread because it opens a dialog, where ">>" and
		// "Valider" are clicked.
		SwingUtilities.invokeLater(() -> {
			GestionnaireImport importation = new GestionnaireImport();
			importation.setObjetAImporter(new Eleve());
			importation.setFichierImport(classes);
			importation.setTypeImport(0);
			importation.importer();
		});
		Ecran.cliquer(">>");
		Ecran.cliquer("Valider");
		// Polls up to 50 times, 200 ms apart, about 10 seconds in all, until both pupils are
		// present.
		for (int i = 0; i < 50 && !"2".equals(compter("SELECT COUNT(*) FROM Eleve WHERE mClasse_mNom IN ('6B', '6C')")); i++)
		{
			Ecran.pause(200);
		}
		// seul le premier prénom est gardé ; la CSP du responsable devient celle de l'élève
		assertEquals("Paul/6B/1995-04-12/M/10", compter("SELECT mPrenom || '/' || mClasse_mNom || '/' || mDateNaissance || '/' || mSexe_mSymbole || '/' || mPCS_mCode FROM Eleve WHERE mNom = 'DURAND'"));
		assertEquals("6C", compter("SELECT mClasse_mNom FROM Eleve WHERE mNom = 'PETIT'"));
	}

	@Test
	public void i_elevesDeSecondeDUnFichierTexte() throws Exception
	{
		// au niveau seconde, le fichier donne aussi la division et le type de la classe
		File fichier = ecrire(new File(sDossier, "seconde.txt"), "2NDE1;;LEGRAND;Paul;03/04/1996;M;O;AGL1;0750001A;0750999Z;FR;10",
		        "2NDE1;;LEPETIT;Lea;05/03/09;F;O;AGL1;0750001A;0750999Z;FR;10");
		// Level 2 applies only to this import, and it is set back to 1 once LEGRAND appears or the
		// 10 seconds run out.
		Contexte.setNiveau(2);
		SwingUtilities.invokeLater(() -> {
			GestionnaireImport importation = new GestionnaireImport();
			importation.setObjetAImporter(new Eleve());
			importation.setFichierImport(fichier);
			importation.setTypeImport(9);
			importation.importer();
		});
		Ecran.cliquer(">>");
		Ecran.cliquer("Valider");
		for (int i = 0; i < 50 && compter("SELECT mPrenom FROM Eleve WHERE mNom = 'LEGRAND'") == null; i++)
		{
			Ecran.pause(200);
		}
		Contexte.setNiveau(1);
		// The class 2NDE1, the first language AGL1 and PCS 10 come from the line itself.
		assertEquals("Paul/2NDE1/1996-04-03/AGL1/10", compter("SELECT mPrenom || '/' || mClasse_mNom || '/' || mDateNaissance || '/' || mPremiereLV1_mLangue || '/' || mPCS_mCode FROM Eleve WHERE mNom = 'LEGRAND'"));
		// une date sur deux chiffres se lit jour/mois/année
		assertEquals("2009-03-05", compter("SELECT mDateNaissance FROM Eleve WHERE mNom = 'LEPETIT'"));
	}
}
