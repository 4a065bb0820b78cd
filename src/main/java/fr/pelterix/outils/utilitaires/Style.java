/*
 * Hands out fonts and colours for screens, charts and printing, and puts French labels into the
 * UIManager for standard dialogs. Screen fonts are derived from the current Metal theme's user
 * text font, and colours come from its primary palette, so both follow the theme in force at each
 * call. Printing fonts are fixed Serif faces. The two initialiser methods only write UIManager
 * defaults, so they must run before the dialogs that read them are built.
 */
package fr.pelterix.outils.utilitaires;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Polices et couleurs des écrans, graphiques et impressions, tirées du thème Metal courant,
 * et libellés français des boîtes de dialogue standard.
 */
public class Style
{
	// la police des impressions
	private final static String POLICE_IMPRESSION = "Serif";
	// la taille des textes imprimés
	private final static int TAILLE_IMPRESSION = 10;
	// la taille des titres imprimés
	private final static int TAILLE_IMPRESSION_TITRE = 14;

	/**
	 * deriveFont(int) changes only the style, keeping the theme's family and size.
	 */
	private static Font deriver(int pStyle)
	{
		return MetalLookAndFeel.getUserTextFont().deriveFont(pStyle);
	}

	public static Font getPoliceTexte()
	{
		return deriver(Font.PLAIN);
	}

	public static Font getPoliceTexteGrasse()
	{
		return deriver(Font.BOLD);
	}

	/**
	 * Returns the same font as getPoliceTexte.
	 */
	public static Font getPoliceTexteNormal()
	{
		return deriver(Font.PLAIN);
	}

	public static Font getPoliceTexteItalique()
	{
		return deriver(Font.ITALIC);
	}

	public static Font getPoliceSousTitre()
	{
		Font police = deriver(Font.BOLD);
		// deriveFont(float) sets a point size: a 12-point theme font gives a 14-point bold
		// subtitle.
		return police.deriveFont(police.getSize2D() + 2);
	}

	public static Font getPoliceImpressionTitre()
	{
		// Printing fonts ignore the theme, so printed sizes stay the same whatever the screen
		// theme; a new Font is built on each call.
		return new Font(POLICE_IMPRESSION, Font.BOLD, TAILLE_IMPRESSION_TITRE);
	}

	public static Font getPoliceImpressionGrasse()
	{
		return new Font(POLICE_IMPRESSION, Font.BOLD, TAILLE_IMPRESSION);
	}

	public static Font getPoliceImpressionNormal()
	{
		return new Font(POLICE_IMPRESSION, Font.PLAIN, TAILLE_IMPRESSION);
	}

	public static Font getPoliceImpressionGrasseItalique()
	{
		return new Font(POLICE_IMPRESSION, Font.BOLD | Font.ITALIC, TAILLE_IMPRESSION);
	}

	public static Color getCouleurTexte()
	{
		// Colours are read from the theme on every call, so a theme change shows up only in later
		// calls.
		return MetalLookAndFeel.getPrimaryControlDarkShadow();
	}

	/**
	 * @return la couleur de fond des lignes sélectionnées et des éléments importants
	 */
	public static Color getCouleurTexteImportant()
	{
		return MetalLookAndFeel.getPrimaryControl();
	}

	/**
	 * @return la couleur de remplissage des graphiques
	 */
	public static Color getCouleurDeFont()
	{
		return MetalLookAndFeel.getPrimaryControlShadow();
	}

	/**
	 * Donne les libellés français de la boîte de choix de fichier.
	 */
	public static void initialiserStyleBoiteChoixFichier()
	{
		// Only dialogs built afterwards read these keys; an existing JFileChooser picks them up
		// through updateUI, as JFileChooserUpdater does.
		UIManager.put("FileChooser.lookInLabelText", "Rechercher dans :");
		UIManager.put("FileChooser.saveInLabelText", "Enregistrer dans :");
		UIManager.put("FileChooser.fileNameLabelText", "Nom du fichier :");
		UIManager.put("FileChooser.folderNameLabelText", "Nom du dossier :");
		UIManager.put("FileChooser.filesOfTypeLabelText", "Type de fichiers :");
		UIManager.put("FileChooser.acceptAllFileFilterText", "Tous les fichiers");
		UIManager.put("FileChooser.openButtonText", "Ouvrir");
		UIManager.put("FileChooser.saveButtonText", "Enregistrer");
		UIManager.put("FileChooser.cancelButtonText", "Annuler");
		UIManager.put("FileChooser.updateButtonText", "Actualiser");
		UIManager.put("FileChooser.helpButtonText", "Aide");
		UIManager.put("FileChooser.directoryOpenButtonText", "Ouvrir");
		UIManager.put("FileChooser.openDialogTitleText", "Ouvrir");
		UIManager.put("FileChooser.saveDialogTitleText", "Enregistrer");
		UIManager.put("FileChooser.upFolderToolTipText", "Dossier parent");
		UIManager.put("FileChooser.homeFolderToolTipText", "Dossier personnel");
		UIManager.put("FileChooser.newFolderToolTipText", "Nouveau dossier");
		UIManager.put("FileChooser.listViewButtonToolTipText", "Liste");
		UIManager.put("FileChooser.detailsViewButtonToolTipText", "Détails");
		UIManager.put("FileChooser.fileNameHeaderText", "Nom");
		UIManager.put("FileChooser.fileSizeHeaderText", "Taille");
		UIManager.put("FileChooser.fileDateHeaderText", "Modifié le");
	}

	/**
	 * Donne les libellés français et la police des fenêtres d'avertissement.
	 */
	public static void initialiserStyleFenetreAvertissement()
	{
		UIManager.put("OptionPane.yesButtonText", "Oui");
		UIManager.put("OptionPane.noButtonText", "Non");
		UIManager.put("OptionPane.okButtonText", "OK");
		UIManager.put("OptionPane.cancelButtonText", "Annuler");
		UIManager.put("OptionPane.titleText", "Choisir une option");
		UIManager.put("OptionPane.messageDialogTitle", "Message");
		UIManager.put("OptionPane.inputDialogTitle", "Saisie");
		// The fonts are stored as values at this call, so a later theme change does not reach them
		// until this method runs again.
		UIManager.put("OptionPane.messageFont", getPoliceTexte());
		UIManager.put("OptionPane.buttonFont", getPoliceTexteGrasse());
	}
}
