/*
 * Draws labels and tooltips whose text holds '\n' one line per row, and can draw a label rotated
 * to read bottom to top. initialize registers both UI classes in the UIManager. Each size and
 * paint method hands ordinary text back to the Metal parent, and only otherwise measures with
 * taille and draws with ecrire.
 */
package fr.pelterix.ihm.composants;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.plaf.metal.MetalToolTipUI;

/**
 * Rendu des étiquettes et des bulles d'aide sur plusieurs lignes (texte coupé sur '\n').
 * Une étiquette dont la propriété MODE_ORIENTATION vaut VERTICAL est écrite de bas en haut.
 */
public class MultiLigneLabelUI extends MetalLabelUI
{
	// la clé de la propriété d'orientation d'une étiquette
	public final static String MODE_ORIENTATION = "MultiLigneLabelUI.MODE_ORIENTATION";
	// la valeur de la propriété d'orientation pour une écriture verticale
	public final static String VERTICAL = "VERTICAL";

	/**
	 * One shared instance is enough because it keeps no per-label state; every value is read from
	 * the component at each call.
	 */
	private final static MultiLigneLabelUI RENDU = new MultiLigneLabelUI();

	public static ComponentUI createUI(JComponent pComposant)
	{
		return RENDU;
	}

	/**
	 * Installe ce rendu pour toutes les étiquettes et bulles d'aide.
	 */
	public static void initialize()
	{
		// Swing then calls the static createUI of the named class for each new label or tooltip,
		// so this must run before they are created.
		UIManager.put("LabelUI", MultiLigneLabelUI.class.getName());
		UIManager.put("ToolTipUI", BulleMultiLigneUI.class.getName());
	}

	private static boolean estVertical(JComponent pComposant)
	{
		// Comparing from the constant's side treats a missing (null) property as horizontal.
		return VERTICAL.equals(pComposant.getClientProperty(MODE_ORIENTATION));
	}

	private static boolean estParticulier(String pTexte, boolean pVertical)
	{
		// Null text always takes the Metal path; a vertical label takes the custom path even with
		// a single line.
		return pTexte != null && (pVertical || pTexte.indexOf('\n') >= 0);
	}

	/**
	 * @return la largeur et la hauteur du texte écrit ligne à ligne
	 */
	private static Dimension taille(FontMetrics pMetrique, String[] pLignes)
	{
		int largeur = 0;
		for (int i = 0; i < pLignes.length; i++)
		{
			largeur = Math.max(largeur, pMetrique.stringWidth(pLignes[i]));
		}
		// Example: lines measuring 40 and 25 pixels with a 15-pixel line height give 40 by 30.
		return new Dimension(largeur, pLignes.length * pMetrique.getHeight());
	}

	/**
	 * Ecrit les lignes dans la largeur donnée, alignées à gauche ou centrées.
	 */
	private static void ecrire(Graphics pGraphique, FontMetrics pMetrique, String[] pLignes, int pLargeur, boolean pCentre)
	{
		for (int i = 0; i < pLignes.length; i++)
		{
			// Example: a 100-pixel area and a 40-pixel line give x = 30.
			int x = pCentre ? (pLargeur - pMetrique.stringWidth(pLignes[i])) / 2 : 0;
			pGraphique.drawString(pLignes[i], x, pMetrique.getAscent() + i * pMetrique.getHeight());
		}
	}

	public Dimension getPreferredSize(JComponent pComposant)
	{
		JLabel etiquette = (JLabel)pComposant;
		boolean vertical = estVertical(etiquette);
		if (!estParticulier(etiquette.getText(), vertical))
		{
			return super.getPreferredSize(pComposant);
		}
		// split drops trailing empty strings, so "a\n" measures as a single line.
		Dimension texte = taille(etiquette.getFontMetrics(etiquette.getFont()), etiquette.getText().split("\n"));
		Insets marges = etiquette.getInsets();
		if (vertical)
		{
			texte = new Dimension(texte.height, texte.width);
		}
		return new Dimension(texte.width + marges.left + marges.right, texte.height + marges.top + marges.bottom);
	}

	public void paint(Graphics pGraphique, JComponent pComposant)
	{
		JLabel etiquette = (JLabel)pComposant;
		boolean vertical = estVertical(etiquette);
		if (!estParticulier(etiquette.getText(), vertical))
		{
			super.paint(pGraphique, pComposant);
			return;
		}
		// This is a copy, so the translate, rotate, font and colour do not leak into the caller's
		// Graphics; it is disposed at the end.
		Graphics2D graphique = (Graphics2D)pGraphique.create();
		Insets marges = etiquette.getInsets();
		int largeur = etiquette.getWidth() - marges.left - marges.right;
		if (vertical)
		{
			// The origin moves to the bottom-left inside the insets. After the -90 degree rotation
			// x runs upwards, so lines read bottom to top and the usable length is the inner
			// height.
			graphique.translate(marges.left, etiquette.getHeight() - marges.bottom);
			graphique.rotate(-Math.PI / 2);
			largeur = etiquette.getHeight() - marges.top - marges.bottom;
		}
		else
		{
			graphique.translate(marges.left, marges.top);
		}
		graphique.setFont(etiquette.getFont());
		graphique.setColor(etiquette.isEnabled() ? etiquette.getForeground() : UIManager.getColor("Label.disabledForeground"));
		ecrire(graphique, graphique.getFontMetrics(), etiquette.getText().split("\n"), largeur,
		        etiquette.getHorizontalAlignment() == SwingConstants.CENTER);
		graphique.dispose();
	}

	/**
	 * Rendu des bulles d'aide sur plusieurs lignes.
	 */
	public static class BulleMultiLigneUI extends MetalToolTipUI
	{
		// la marge autour du texte de la bulle
		private final static int MARGE = 3;

		public static ComponentUI createUI(JComponent pComposant)
		{
			return new BulleMultiLigneUI();
		}

		public Dimension getPreferredSize(JComponent pComposant)
		{
			String texte = ((JToolTip)pComposant).getTipText();
			if (!estParticulier(texte, false))
			{
				return super.getPreferredSize(pComposant);
			}
			Dimension taille = taille(pComposant.getFontMetrics(pComposant.getFont()), texte.split("\n"));
			return new Dimension(taille.width + 2 * MARGE, taille.height + 2 * MARGE);
		}

		public void paint(Graphics pGraphique, JComponent pComposant)
		{
			String texte = ((JToolTip)pComposant).getTipText();
			if (!estParticulier(texte, false))
			{
				super.paint(pGraphique, pComposant);
				return;
			}
			Graphics graphique = pGraphique.create();
			graphique.translate(MARGE, MARGE);
			graphique.setFont(pComposant.getFont());
			graphique.setColor(pComposant.getForeground());
			// A width of 0 is harmless here because centring is off, so every line starts at the
			// left margin.
			ecrire(graphique, graphique.getFontMetrics(), texte.split("\n"), 0, false);
			graphique.dispose();
		}
	}
}
