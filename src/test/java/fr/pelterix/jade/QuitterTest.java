/*
 * Checks that quitting keeps the data. The test runs main in a separate JVM on a fresh
 * installation; there the client adds an establishment, selects it, goes back and confirms
 * Quitter, printing the dialog message after QUESTION. Once the process exits with 0, the test
 * reads sortie.txt and the database directly to check the message, the stored establishment and
 * the Contexte row named courant.
 */
package fr.pelterix.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.Test;

public class QuitterTest
{
	/**
	 * Le client, dans sa propre JVM : connexion, un établissement choisi, puis "Quitter" confirmé.
	 */
	public static void main(String[] pArguments) throws Exception
	{
		Ecran.ouvrir(new File(pArguments[0]));
		Ecran.cliquer("Configuration");
		ConfigurationTest.ouvrir("UAI");
		ConfigurationTest.ajouter("mEtablissement", "College Alpha", "mCodeUAI", "0750001A", "mType", "0 - UAI",
		        "mAcademie", "PARIS", "mDepartement", "075 -");
		Ecran.faire(() -> Ecran.selectionner(0));
		Ecran.faire(() -> ConfigurationTest.bouton("Retour").doClick());
		Ecran.cliquer("Quitter");
		System.out.println("QUESTION " + Ecran.chercher(JOptionPane.class, null).getMessage());
		Ecran.repondre("Quitter");
	}

	@Test
	public void quitterLaisseLesDonneesAuProchainDemarrage() throws Exception
	{
		File dossier = Installation.creer();
		assertEquals(0, Installation.lancer(dossier, QuitterTest.class.getName(), dossier.getPath()));
		String sortie = new String(Files.readAllBytes(new File(dossier, "sortie.txt").toPath()), "UTF-8");
		assertTrue(sortie, sortie.contains("QUESTION Attention, vous allez quitter l'application,\npensez"));
		assertEquals("College Alpha", Installation.lire(dossier, "SELECT mEtablissement FROM UAI"));
		// l'établissement choisi est le contexte du prochain démarrage
		assertEquals("0 - 0750001A", Installation.lire(dossier, "SELECT mUAI_mCleUAI FROM Contexte WHERE mNom = 'courant'"));
		assertEquals("1.2.6", Installation.lire(dossier, "SELECT mVersionBase FROM Contexte WHERE mNom = 'courant'"));
	}
}
