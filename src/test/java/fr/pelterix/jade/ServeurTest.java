/*
 * Runs one ServeurJade in its own JVM for the whole class, on an installation switched to network
 * discovery with a shorter broadcast interval and expiry. The tests check discovery, the refusal
 * of a second server, data shared between two connections, and a client's reaction when the server
 * stops. They run in name order because d_ destroys the shared server that a_ to c_ need. The
 * client side of d_ is main, run in a separate JVM: it prints CONNECTE once the screen is open and
 * FIN with the dialog text once the server is gone.
 */
package fr.pelterix.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zallarel.multicast.Client;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Le serveur et ses clients sur la boucle locale : .ci/run lance les tests dans un espace
 * réseau à eux, avec une route multicast sur lo.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServeurTest
{
	private final static String GROUPE = "230.0.0.1";
	private final static int PORT_GROUPE = 4446;

	private static Process sServeur;

	/**
	 * @return un dossier d'installation avec sa base, en découverte multicast (BD.NOM=reseau)
	 */
	static File installer() throws Exception
	{
		File dossier = Installation.creer();
		Path reglages = new File(dossier, "config/jade_config.props").toPath();
		// Drops the local database line, uncomments the network and broadcast lines, then lowers
		// the interval from 1000 to 300 and the expiry from 5000 to 1500.
		String texte = new String(Files.readAllBytes(reglages), "ISO-8859-1").replace("BD.NOM=local:db/jade", "")
		        .replace("#BD.NOM=reseau", "BD.NOM=reseau").replace("#Jade.BC_", "Jade.BC_")
		        .replace("BC_INTERVALLE=1000", "BC_INTERVALLE=300").replace("BC_DELAI_EXPIRATION=5000", "BC_DELAI_EXPIRATION=1500");
		Files.write(reglages, texte.getBytes("ISO-8859-1"));
		return dossier;
	}

	@BeforeClass
	public static void demarrerLeServeur() throws Exception
	{
		File dossier = installer();
		sServeur = Installation.demarrer(dossier, ServeurJade.class.getName(), dossier.getPath(), "demarrer");
		// No test connects before the server has written its listening line to sortie.txt.
		Installation.attendre(dossier, "Listening for connections");
	}

	@AfterClass
	public static void arreterLeServeur()
	{
		sServeur.destroy();
	}

	@Test
	public void a_laDecouverteTrouveLeServeurDuMemeNiveau()
	{
		// The same name at level 1 finds the server, while level 2 gets an empty address, so the
		// level is part of the match.
		assertEquals("127.0.0.1", Client.getJADEServerAddress(GROUPE, PORT_GROUPE, "JADE", 1, 1500));
		assertEquals("", Client.getJADEServerAddress(GROUPE, PORT_GROUPE, "JADE", 2, 1500));
	}

	@Test
	public void b_unSecondServeurEstRefuse() throws Exception
	{
		File dossier = installer();
		// The second server prints its refusal and exits with code 0 instead of running until it
		// is killed.
		assertEquals(0, Installation.lancer(dossier, ServeurJade.class.getName(), dossier.getPath(), "demarrer"));
		assertTrue(new String(Files.readAllBytes(new File(dossier, "sortie.txt").toPath()), "UTF-8").contains("Un serveur est déjà actif !"));
	}

	@Test
	public void c_ceQuUnClientEnregistreUnAutreLeLit() throws Exception
	{
		Class.forName("org.hsqldb.jdbcDriver");
		try (Connection premier = DriverManager.getConnection("jdbc:hsqldb:hsql://127.0.0.1", "sa", "");
		     Connection second = DriverManager.getConnection("jdbc:hsqldb:hsql://127.0.0.1", "sa", ""))
		{
			PreparedStatement insertion = premier.prepareStatement("INSERT INTO Academie (mNom, mLibelleLong) VALUES (?, ?)");
			insertion.setString(1, "ZZ");
			insertion.setString(2, "TEMOIN");
			insertion.executeUpdate();
			// The second connection reads the row without an explicit commit, because JDBC
			// connections start in auto-commit mode.
			assertEquals("TEMOIN", Installation.lire(second, "SELECT mLibelleLong FROM Academie WHERE mNom = 'ZZ'"));
		}
	}

	/**
	 * Le client, dans sa propre JVM : il trouve le serveur, se connecte, puis affiche le message
	 * de fin quand le serveur ne s'annonce plus.
	 */
	public static void main(String[] pArguments) throws Exception
	{
		Ecran.ouvrir(new File(pArguments[0]));
		System.out.println("CONNECTE");
		// The dialog found here is expected to carry the end message that d_ looks for in
		// sortie.txt.
		Object message = Ecran.chercher(JOptionPane.class, null).getMessage();
		System.out.println("FIN " + message);
		Ecran.repondre("OK");
	}

	@Test
	public void d_leSuiviArreteLeClientQuandLeServeurSArrete() throws Exception
	{
		File dossier = installer();
		Process client = Installation.demarrer(dossier, ServeurTest.class.getName(), dossier.getPath());
		Installation.attendre(dossier, "CONNECTE");
		// Destroying the shared server is what the client must detect; it then has 60 seconds to
		// close with exit code 0.
		sServeur.destroy();
		assertTrue(client.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, client.exitValue());
		assertTrue(new String(Files.readAllBytes(new File(dossier, "sortie.txt").toPath()), "UTF-8")
		        .contains("FIN Le serveur est arrêté !"));
	}
}
