package fr.pelterix.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pelterix.jade.metier.administration.Academie;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.Session;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.Test;

public class QuitterTest
{
	/**
	 * Le client, dans sa propre JVM : connexion, un enregistrement, puis "Quitter" confirmé.
	 */
	public static void main(String[] pArguments) throws Exception
	{
		Ecran.demarrer(new File(pArguments[0]));
		ConnexionTest.connecter("jade", "jade");
		Ecran.repondre("OK");
		Ecran.chercher(javax.swing.JButton.class, "Configuration");
		Academie academie = new Academie();
		academie.setNom("ZZ");
		academie.setLibelleLong("TEMOIN");
		Persistance.inserer(academie);
		Session.validerActions();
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
		assertEquals("TEMOIN", Installation.lire(dossier, "SELECT mLibelleLong FROM Academie WHERE mNom = 'ZZ'"));
		assertEquals("1.2.6", Installation.lire(dossier, "SELECT mVersionBase FROM Contexte WHERE mNom = 'courant'"));
	}
}
