/*
 * Checks, through the client screens of a fresh installation, that restoring a backup brings the
 * database back to its saved state. Rows are written with plain SQL on the session connection,
 * each followed by Session.validerActions. The backup falls between the rows written before and
 * after it, so after restore ZZ must be back, YY must be gone and the text in ZX, which has a
 * character outside the basic plane, must be intact. The open profile must still be jade after the
 * restore.
 */
package fr.pelterix.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.persistance.principe.Session;

import java.io.File;
import java.sql.Connection;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.junit.Test;

public class SauvegardeTest
{
	private static void executer(String pRequete) throws Exception
	{
		Session.getConnexion().createStatement().execute(pRequete);
		Session.validerActions();
	}

	@Test
	public void laRestaurationRendLaBaseSauvegardee() throws Exception
	{
		File dossier = Installation.creer();
		Ecran.ouvrir(dossier);
		Ecran.cliquer("Configuration");
		ConfigurationTest.ouvrir("Profil");
		executer("INSERT INTO Academie (mNom, mLibelleLong) VALUES ('ZZ', 'AVANT')");
		// un caractère hors du plan de base passe par deux demi-codets dans le fichier de sauvegarde
		executer("INSERT INTO Academie (mNom, mLibelleLong) VALUES ('ZX', 'Étoile \uD83D\uDE00')");

		Ecran.cliquer("Sauvegarder");
		Ecran.choisirFichier(new File(dossier, "sauvegardes/essai"));
		// The name is chosen without an extension; the file checked next has .sav appended.
		assertEquals("Sauvegarde terminée", Ecran.repondre("OK"));
		assertTrue(new File(dossier, "sauvegardes/essai.sav").length() > 0);

		executer("INSERT INTO Academie (mNom, mLibelleLong) VALUES ('YY', 'APRES')");
		executer("DELETE FROM Academie WHERE mNom = 'ZZ'");
		Ecran.cliquer("Restaurer");
		// le filtre proposé par la boîte de choix montre les sauvegardes, et elles seules
		FileFilter filtre = Ecran.chercher(JFileChooser.class, null).getChoosableFileFilters()[1];
		assertTrue(filtre.accept(new File(dossier, "sauvegardes/essai.sav")));
		assertFalse(filtre.accept(new File(dossier, "sauvegardes/essai.v")));
		Ecran.choisirFichier(new File(dossier, "sauvegardes/essai.sav"));
		// Validating the chosen file first shows a replacement warning; the OK dialog after it
		// reports the end of the restore.
		assertTrue(Ecran.repondre("Valider").startsWith("Attention, vous allez remplacer des données existantes"));
		assertEquals("Restauration terminée", Ecran.repondre("OK"));

		Connection connexion = Session.getConnexion();
		assertEquals("AVANT", Installation.lire(connexion, "SELECT mLibelleLong FROM Academie WHERE mNom = 'ZZ'"));
		assertEquals("Étoile \uD83D\uDE00", Installation.lire(connexion, "SELECT mLibelleLong FROM Academie WHERE mNom = 'ZX'"));
		assertEquals("0", Installation.lire(connexion, "SELECT COUNT(*) FROM Academie WHERE mNom = 'YY'"));
		assertEquals("jade", Contexte.getProfil().getIdentifiant());
	}
}
