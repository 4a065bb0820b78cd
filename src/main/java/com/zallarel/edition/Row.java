/*
 * Collects one table row's cells in addCell order; the column count only presizes the Vector and
 * caps nothing.
 */
package com.zallarel.edition;

import java.util.Vector;

import com.lowagie.text.Cell;

public class Row
{
    private Vector cells;

    public Row(final int _colCount)
    {
        cells = new Vector(_colCount);
    }

    public void addCell(final Cell _cellule)
    {
        cells.addElement(_cellule);
    }

    public Vector getCells()
    {
        return cells;
    }
}
