package fr.pelterix.jade;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Outils des tests : une copie du dossier d'installation livré, un programme lancé
 * dans sa propre JVM comme depuis le README, et la lecture directe de la base.
 */
public class Installation
{
	/**
	 * @return une copie neuve de src/main/jade_home, sans base
	 */
	public static File copier() throws IOException
	{
		Path source = new File("src/main/jade_home").toPath();
		Path cible = Files.createTempDirectory("jade_home");
		try (Stream<Path> chemins = Files.walk(source))
		{
			for (Path chemin : (Iterable<Path>)chemins::iterator)
			{
				Path copie = cible.resolve(source.relativize(chemin).toString());
				if (Files.isDirectory(chemin))
				{
					Files.createDirectories(copie);
				}
				else if (!chemin.getParent().endsWith("db"))
				{
					Files.copy(chemin, copie, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return cible.toFile();
	}

	/**
	 * Lance la classe principale donnée dans une JVM à part, depuis le dossier donné, et attend sa fin.
	 * @return le code de sortie ; la sortie du programme va dans sortie.txt du dossier
	 */
	public static int lancer(File pDossier, String pClasse, String... pArguments) throws Exception
	{
		Process processus = demarrer(pDossier, pClasse, pArguments);
		if (!processus.waitFor(180, TimeUnit.SECONDS))
		{
			processus.destroyForcibly();
			throw new IllegalStateException(pClasse + " ne s'est pas terminé");
		}
		return processus.exitValue();
	}

	/**
	 * Démarre la classe principale donnée dans une JVM à part, depuis le dossier donné.
	 */
	public static Process demarrer(File pDossier, String pClasse, String... pArguments) throws Exception
	{
		List<String> commande = new ArrayList<String>();
		commande.add(System.getProperty("java.home") + "/bin/java");
		commande.add("-cp");
		commande.add(System.getProperty("java.class.path"));
		commande.add(pClasse);
		for (String argument : pArguments)
		{
			commande.add(argument);
		}
		return new ProcessBuilder(commande).directory(pDossier).redirectErrorStream(true)
		        .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(pDossier, "sortie.txt"))).start();
	}

	/**
	 * Attend que la sortie des programmes lancés dans ce dossier contienne le texte donné.
	 */
	public static void attendre(File pDossier, String pTexte) throws Exception
	{
		for (int essai = 0; essai < 300; essai++)
		{
			File sortie = new File(pDossier, "sortie.txt");
			if (sortie.exists() && new String(Files.readAllBytes(sortie.toPath()), "UTF-8").contains(pTexte))
			{
				return;
			}
			Thread.sleep(100);
		}
		throw new IllegalStateException("Attendu : " + pTexte);
	}

	/**
	 * @return une copie du dossier d'installation avec sa base créée par CreationBaseDonnees
	 */
	public static File creer() throws Exception
	{
		File dossier = copier();
		lancer(dossier, CreationBaseDonnees.class.getName(), dossier.getPath());
		return dossier;
	}

	public static Connection connecter(File pDossier) throws Exception
	{
		Class.forName("org.hsqldb.jdbcDriver");
		return DriverManager.getConnection("jdbc:hsqldb:" + pDossier.getPath() + "/db/jade", "sa", "");
	}

	/**
	 * @return la première colonne de la première ligne de la requête, ou null sans ligne
	 */
	public static String lire(Connection pConnexion, String pRequete) throws SQLException
	{
		try (Statement requete = pConnexion.createStatement(); ResultSet resultat = requete.executeQuery(pRequete))
		{
			return resultat.next() ? resultat.getString(1) : null;
		}
	}

	public static String lire(File pDossier, String pRequete) throws Exception
	{
		try (Connection connexion = connecter(pDossier))
		{
			return lire(connexion, pRequete);
		}
	}
}
