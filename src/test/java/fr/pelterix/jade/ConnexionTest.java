/*
 * Checks the login screen of a fresh installation: a wrong password and empty fields get the same
 * refusal, the default jade account gets in, and Accueil logs out and clears the profile before a
 * new login. The tests run in name order because b_ starts from the session that a_ opened.
 * ConfigurationTest reuses connecter to sign in as another profile.
 */
package fr.pelterix.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pelterix.jade.ihm.controle.principal.Contexte;

import java.io.File;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnexionTest
{
	/**
	 * Both refusals, for a wrong password and for empty fields, share this single text.
	 */
	private final static String REFUS = "Utilisateur non valide ou mot de passe incorrect";

	private static File sDossier;

	@BeforeClass
	public static void demarrer() throws Exception
	{
		sDossier = Installation.creer();
		Ecran.demarrer(sDossier);
	}

	/**
	 * Tape l'identifiant et le mot de passe puis valide.
	 */
	static void connecter(String pIdentifiant, String pMotDePasse) throws Exception
	{
		// The fields are filled by their type, so the login screen must hold one text field and
		// one password field.
		Ecran.saisir(JTextField.class, pIdentifiant);
		Ecran.saisir(JPasswordField.class, pMotDePasse);
		Ecran.cliquer("Valider");
	}

	@Test
	public void a_refuseUnMauvaisMotDePassePuisAccepte() throws Exception
	{
		connecter("jade", "faux");
		// la première connexion ouvre la base et avertit que la validité est dépassée
		assertTrue(Ecran.repondre("OK").contains("ancienne version"));
		// The second dialog is the refusal itself, and the main screen, with its Configuration
		// button, must not appear.
		assertEquals(REFUS, Ecran.repondre("OK"));
		assertFalse(Ecran.estAffiche("Configuration"));
		connecter("", "");
		assertEquals(REFUS, Ecran.repondre("OK"));

		// A successful login shows both the Configuration and the "Synthèse des résultats"
		// buttons.
		connecter("jade", "jade");
		Ecran.chercher(javax.swing.JButton.class, "Configuration");
		assertEquals("jade", Contexte.getProfil().getIdentifiant());
		Ecran.chercher(javax.swing.JButton.class, "Synthèse des résultats");
	}

	@Test
	public void b_seDeconnectePuisSeReconnecte() throws Exception
	{
		// Accueil returns to the login screen, and Contexte must hold no profile until the next
		// login.
		Ecran.cliquer("Accueil");
		Ecran.chercher(javax.swing.JButton.class, "Valider");
		assertFalse(Ecran.estAffiche("Configuration"));
		assertEquals(null, Contexte.getProfil());
		connecter("jade", "jade");
		Ecran.chercher(javax.swing.JButton.class, "Configuration");
		assertEquals("jade", Contexte.getProfil().getIdentifiant());
	}
}
