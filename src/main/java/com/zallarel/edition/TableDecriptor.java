/*
 * Describes a table to be built: a column count, rows kept in insertion order, per-column widths,
 * and how many leading rows are headers, each returned exactly as stored.
 */
package com.zallarel.edition;

import java.util.Vector;

public class TableDecriptor
{
    private int colCount;

    private Vector rows;

    private Vector colSizes;

    private int headerRowCount;

    /**
     * Crée un nouvel objet.
     *
     * @param _rowCount nombre de lignes prévu
     * @param _colCount nombre de colonnes
     */
    public TableDecriptor(final int _rowCount, final int _colCount)
    {
        colCount = _colCount;
        rows = new Vector(_rowCount);
        colSizes = new Vector(_colCount);
    }

    public void addRow(final Row _row)
    {
        rows.addElement(_row);
    }

    public void addColSize(final double _size, final int _colPos)
    {
        // Vector.add(index, element) inserts and shifts later entries, so widths go in with
        // _colPos from 0 upward; a position beyond the current size throws
        // ArrayIndexOutOfBoundsException.
        colSizes.add(_colPos, new Double(_size));
    }

    public Vector getRows()
    {
        return rows;
    }

    public int getColCount()
    {
        return colCount;
    }

    public Vector getColSizes()
    {
        return colSizes;
    }

    public int getHeaderRowCount()
    {
        return headerRowCount;
    }

    public void setHeaderRowCount(final int _headerRowCount)
    {
        headerRowCount = _headerRowCount;
    }
}
