/*
 * Formats non-null cell values as day/month/year dates in the default locale, then passes the text
 * to the table's String renderer so the cell looks like the other text cells; null values pass
 * through unchanged.
 */
package fr.pelterix.jade.ihm.presentation.listes;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Rendu pour les dates
 */
public class RenduDate implements TableCellRenderer {
	final String FORMAT_DATE = "dd/MM/yyyy";
    SimpleDateFormat mFormatDate = new SimpleDateFormat(FORMAT_DATE, Locale.getDefault());
    Class mClasseString = new String().getClass();
    
    public RenduDate() {
    }
    
	public Component getTableCellRendererComponent(JTable table, Object valeur, boolean selectionne, boolean focus, int ligne, int colonne) {
        
        Object valeurAffichee = valeur;
        // The value is cast to java.util.Date, which also accepts java.sql.Date, the subclass this
        // renderer is registered for.
        if (valeur != null)
        	valeurAffichee = mFormatDate.format((Date)valeur);
        return table.getDefaultRenderer(mClasseString).getTableCellRendererComponent(table, valeurAffichee, selectionne, focus, ligne, colonne);
    }
}
