package com.zallarel.outils;

import javax.swing.JFileChooser;

/**
 * Remet une boîte de choix de fichier aux libellés courants de l'UIManager.
 */
public class JFileChooserUpdater
{
	public static void updateJFileChooser(JFileChooser pChooser)
	{
		pChooser.updateUI();
	}
}
