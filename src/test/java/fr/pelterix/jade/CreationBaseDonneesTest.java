/*
 * Checks the database that a fresh installation creates and the guard against overwriting it. The
 * first test reads the table count and the initial reference rows; the second adds a marker row,
 * runs the creation program on the same folder and checks that the marker survives.
 */
package fr.pelterix.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import fr.pelterix.outils.utilitaires.Util;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

import org.junit.Test;

public class CreationBaseDonneesTest
{
	@Test
	public void creeToutesLesTablesEtLesDonneesInitiales() throws Exception
	{
		File dossier = Installation.creer();
		try (Connection connexion = Installation.connecter(dossier))
		{
			// 55 user tables and 347 country-department rows are the expected initial content;
			// Eleve starts empty.
			assertEquals("55", Installation.lire(connexion,
			        "SELECT COUNT(*) FROM SYSTEM_TABLES WHERE TABLE_TYPE = 'TABLE'"));
			assertEquals("0", Installation.lire(connexion, "SELECT COUNT(*) FROM Eleve"));
			// The default password is stored masked, so the column differs from "jade", while
			// Util.setClair gives "jade" back.
			String motDePasse = Installation.lire(connexion, "SELECT mMotDePasse FROM Profil WHERE mIdentifiant = 'jade'");
			assertNotEquals("jade", motDePasse);
			assertEquals("jade", Util.setClair(motDePasse));
			assertEquals("1.2.6", Installation.lire(connexion, "SELECT mVersionBase FROM Contexte WHERE mNom = 'courant'"));
			assertEquals("PARIS", Installation.lire(connexion, "SELECT mLibelleLong FROM Academie WHERE mNom = '01'"));
			assertEquals("347", Installation.lire(connexion, "SELECT COUNT(*) FROM DepartementPays"));
		}
	}

	@Test
	public void refuseUneBaseExistante() throws Exception
	{
		File dossier = Installation.creer();
		try (Connection connexion = Installation.connecter(dossier))
		{
			// The marker row, 'ZZ' / 'TEMOIN', is what proves afterwards that the existing base
			// was neither replaced nor emptied.
			connexion.createStatement().execute("INSERT INTO Academie (mNom, mLibelleLong) VALUES ('ZZ', 'TEMOIN')");
		}
		Installation.lancer(dossier, CreationBaseDonnees.class.getName(), dossier.getPath());
		// The refusal is checked through jade_trace.log in the folder.
		assertTrue(new String(Files.readAllBytes(new File(dossier, "jade_trace.log").toPath()), "UTF-8")
		        .contains("La base db/jade existe !"));
		assertEquals("TEMOIN", Installation.lire(dossier, "SELECT mLibelleLong FROM Academie WHERE mNom = 'ZZ'"));
	}
}
