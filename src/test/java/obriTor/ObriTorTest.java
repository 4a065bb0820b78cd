package obriTor;

import static org.junit.Assert.assertEquals;

import fr.pelterix.jade.Ecran;
import fr.pelterix.jade.Installation;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ObriTorTest
{
	private final static String ENTETE = "Discipline;code discipline;Tableau de compétence;Protocole;Nom item;"
	        + "item de procédure;Séq;Exe;Champs;Compétences;Composantes;Codes\n";
	private final static String LIGNE1 = "Fran\\u00e7ais;FR;Tableau CE2;Protocole CE2;Item 1;non;Séquence 1;Exercice 1;Lire;Comprendre;Rep\\u00e9rer l\\u0027information;1290\n";
	private final static String LIGNE2 = "Français;FR;Tableau CE2;Protocole CE2;Item 2;oui;Séquence 1;Exercice 2;Lire;Comprendre;Repérer l'information;91\n";

	private static File sDossier;

	@BeforeClass
	public static void ouvrir() throws Exception
	{
		sDossier = Installation.creer();
		System.setProperty("JADE_HOME", sDossier.getPath());
		ObriTor.main(new String[0]);
	}

	/**
	 * Choisit le fichier de ce contenu dans la fenêtre.
	 * @return le message de fin
	 */
	private static String importer(String pContenu) throws Exception
	{
		File fichier = File.createTempFile("protocole", ".txt");
		Files.write(fichier.toPath(), pContenu.getBytes("UTF-8"));
		Ecran.cliquer("Sélectionner le fichier");
		Ecran.choisirFichier(fichier);
		return Ecran.repondre("OK");
	}

	private static String compter(String pTable) throws Exception
	{
		return Installation.lire(sDossier, "SELECT COUNT(*) FROM " + pTable);
	}

	@Test
	public void a_importeLeProtocole() throws Exception
	{
		assertEquals("Importation terminée", importer(ENTETE + LIGNE1 + LIGNE2));
		assertEquals("Saisie non commencée", Installation.lire(sDossier, "SELECT mEtat FROM Protocole WHERE mNom = 'Protocole CE2'"));
		assertEquals("0129A", Installation.lire(sDossier, "SELECT mValeursCodes FROM Item WHERE mNom = 'Item 1'"));
		assertEquals("Repérer l'information", Installation.lire(sDossier, "SELECT mTriplet_mComposante_mNom FROM Item WHERE mNom = 'Item 2'"));
		assertEquals("8", compter("Code_Item"));
		assertEquals("2", compter("Exercice"));
		assertEquals("Séquence 1", Installation.lire(sDossier, "SELECT mNom FROM Sequence WHERE mProtocole_mNom = 'Protocole CE2'"));
	}

	@Test
	public void b_refuseUnSecondImport() throws Exception
	{
		assertEquals("Importation impossible, données déjà existantes dans J'ADE", importer(ENTETE + LIGNE1));
		assertEquals("2", compter("Item"));
	}

	@Test
	public void c_refuseUnFichierMalForme() throws Exception
	{
		assertEquals("Importation impossible, format de fichier incorrect", importer("Discipline;Protocole\n" + LIGNE1));
		String autre = LIGNE2.replace("CE2", "CM1").replace("Séquence 1", "Séquence 9").replace("Exercice 2", "Exercice 9")
		        .replace("Comprendre", "Déchiffrer");
		assertEquals(0, importer(ENTETE + autre.replace("Item 2;oui;", "oui;")).indexOf("Importation impossible, format de fichier incorrect"));
		// une lettre dans les codes : rien de la ligne valide qui la précède n'est gardé
		String message = importer(ENTETE + autre + autre.replace("Item 2", "Item 3").replace(";91", ";9B"));
		assertEquals("Importation annulée car une ligne est illisible (Codes : chiffres de 0 à 9)\nligne = 2", message);
		assertEquals("2", compter("Item"));
		assertEquals("1", compter("Protocole"));
	}
}
