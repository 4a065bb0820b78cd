/*
 * Prints one Swing component as a page: print moves the graphics origin to the page's printable
 * area, then paints the component there.
 */
package fr.pelterix.outils.utilitaires;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

/**
 * Page imprimable affichant un composant, via l'interface <code>Printable</code>.
 * 
 **/
public class Page implements Printable
{

	private JComponent mComponent;
	private double mRatio;

	public Page(JComponent pComponent, double pRatio)
	{
		mComponent = pComponent;
		mRatio = pRatio;
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		Graphics2D g2 = (Graphics2D)g;
		// Without this shift, the component's (0,0) would sit at the paper edge instead of inside
		// the printable margins.
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		g2.setPaintMode();
		mComponent.paint(g2);
		return PAGE_EXISTS;
	}

}
