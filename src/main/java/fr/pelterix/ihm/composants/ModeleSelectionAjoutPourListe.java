package fr.pelterix.ihm.composants;

import javax.swing.DefaultListSelectionModel;

public class ModeleSelectionAjoutPourListe extends DefaultListSelectionModel {
    // Each index of the interval toggles its selection state instead of replacing the selection
    public void setSelectionInterval( int pIndex0 , int pIndex1 ) {
        int deb , fin;
        // Indices may arrive in either order; normalised so deb <= fin.
        if (pIndex0 >= pIndex1) {
            deb = pIndex1;
            fin = pIndex0;
        } else {
            deb = pIndex0;
            fin = pIndex1;
        }
        for (int i = deb; i <= fin; i++) {
            if (!isSelectedIndex( i )) {
                addSelectionInterval( i , i );
            } else {
                super.removeSelectionInterval( i , i );
            }
        }
    }
}
