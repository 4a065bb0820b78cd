/*
 * Checks backup and restore when the client reaches the database through a server. The test
 * rewrites the installation settings to use the local server, starts ServeurJade in its own JVM,
 * and waits for its listening line before opening the session and reading the context. Restore
 * must fail with its message, while a backup must leave one .sav file on the server side and one
 * locally. The server process is destroyed in finally, even when an assertion fails.
 */
package fr.pelterix.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.persistance.principe.Session;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class SauvegardeServeurTest
{
	/**
	 * La base servie par ServeurJade, le client en mode serveur (BD.NOM=hsql://127.0.0.1).
	 */
	@Test
	public void enModeServeurLaRestaurationEstRefuseeEtLaSauvegardeADeuxCopies() throws Exception
	{
		File dossier = Installation.creer();
		Path reglages = new File(dossier, "config/jade_config.props").toPath();
		// The settings file is read and written as ISO-8859-1, so its other bytes come back
		// unchanged.
		Files.write(reglages, new String(Files.readAllBytes(reglages), "ISO-8859-1")
		        .replace("BD.NOM=local:db/jade", "BD.NOM=hsql://127.0.0.1").getBytes("ISO-8859-1"));
		Process serveur = Installation.demarrer(dossier, ServeurJade.class.getName(), dossier.getPath(), "demarrer");
		try
		{
			System.setProperty("JADE_HOME", dossier.getPath());
			Installation.attendre(dossier, "Listening for connections");
			Jade.ouvrirSession();
			Contexte.lire();
			assertFalse(Session.isConnexionUnique());
			assertFalse(SauvegardeBaseDonnees.restaurer());
			assertEquals("La restauration en mode client/serveur\n n'est pas gérée !", SauvegardeBaseDonnees.getMessageErreur());

			// la copie du serveur dans son dossier Ressources/Sauvegardes, la copie locale dans sauvegardes/
			assertTrue(SauvegardeBaseDonnees.sauver());
			assertTrue(new File(dossier, "Ressources/Sauvegardes").list((d, nom) -> nom.endsWith(".sav")).length == 1);
			assertTrue(new File(dossier, "sauvegardes").list((d, nom) -> nom.endsWith(".sav")).length == 1);
		}
		finally
		{
			serveur.destroy();
		}
	}
}
