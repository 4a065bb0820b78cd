/*
 * Opens a fresh installation with the shared data set, goes to the configuration screen once, then
 * prints two lists in name order: first the establishments after selecting the first row, then the
 * pupils. Each test checks the text returned by Ecran.imprimer, in which the words of adjacent
 * cells appear without spaces.
 */
package fr.pelterix.jade;

import static org.junit.Assert.assertTrue;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ImpressionTest
{
	@BeforeClass
	public static void demarrer() throws Exception
	{
		Ecran.ouvrir(Installation.creer());
		new Jeu().construire();
		Ecran.faire(() -> Ecran.chercher(JButton.class, "Configuration").doClick());
	}

	@Test
	public void a_laListeDesEtablissements() throws Exception
	{
		ConfigurationTest.ouvrir("UAI");
		Ecran.faire(() -> Ecran.selectionner(0));
		Ecran.cliquer("Imprimer");
		String pages = Ecran.imprimer();
		// The establishment is stored as "Collège Essai", so the expected text "CollègeEssai" has
		// no space.
		assertTrue(pages, pages.contains("CollègeEssai") && pages.contains("0750001A"));
	}

	@Test
	public void b_laListeDesEleves() throws Exception
	{
		ConfigurationTest.ouvrir("Eleve");
		Ecran.cliquer("Imprimer");
		String pages = Ecran.imprimer();
		// la colonne des noms est étroite : "CHARLIE" y est coupé
		assertTrue(pages, pages.contains("NomALPHABRAVO") && pages.contains("AnneBrunoChloé") && pages.contains("03/03/1995"));
	}
}
