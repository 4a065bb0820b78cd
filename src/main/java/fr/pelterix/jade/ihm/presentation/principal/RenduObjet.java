/*
 * Renders list cells with one reused opaque black-text label, showing each value's toString on a
 * Style highlight background when selected and white otherwise.
 */
package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.outils.utilitaires.Style;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class RenduObjet extends JLabel implements ListCellRenderer
{
	public RenduObjet()
	{
		setOpaque(true);
		setForeground(Color.black);
	}

	public Component getListCellRendererComponent(JList pList, Object pValeur,
			int pNumero, boolean pEstSelectionne, boolean pADuFocus)
	{
		// A null value keeps the text of the previously rendered cell.
		if (pValeur != null)
		{
			setText(pValeur.toString());
		}

		setBackground(pEstSelectionne ? Style.getCouleurTexteImportant() : Color.white);
		return this;
	}
}
