package fr.pelterix.jade.ihm.presentation.formulaires;

import fr.pelterix.outils.utilitaires.Style;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * One label instance is reused for every cell: each call reconfigures it and returns this.
 */
public class RenduVecteur extends JLabel implements ListCellRenderer {
	//
	//
	// Constantes

	/** Chaine utilisée pour le séparateur entre les descriptions. */
	private static final String SEPARATEUR = "--";

	//
	//
	// Constructeurs

	public RenduVecteur() {
		// A JLabel is not opaque by default, so without this the background colour set below would
		// not be painted.
		setOpaque(true);
		setForeground(Color.black);
	}

	//
	//
	// Méthodes

	/** Cette méthode va se charger de renvoyer l'objet dessinable par swing. On
			utilise StringBuffer afin de proposer un essemble de chaines et non
			en style cellule. */
	public Component getListCellRendererComponent(JList pListe, Object pObjetALister, int pIndice, boolean pEstSelectionne, boolean pCelluleAFocus) {
		StringBuffer tamponStrings = new StringBuffer();
		String texteAAfficher = "";

		if (pObjetALister != null) {
			// Every list value must be a Vector; any other type makes this cast fail.
			Vector listeTexte = (Vector) pObjetALister;

			for (int i = 0; i < listeTexte.size(); i++) {
				tamponStrings.append(listeTexte.elementAt(i));
				tamponStrings.append(SEPARATEUR);
			}

			// Removes the trailing separator: ["a", "b"] gives "a--b--" (length 6), cut by 2 to
			// "a--b". An empty Vector or a null value gives "".
			if (tamponStrings.length() > SEPARATEUR.length()) {
				texteAAfficher = tamponStrings.toString().substring(0, tamponStrings.length() - SEPARATEUR.length());
			} else {
				texteAAfficher = tamponStrings.toString();
			}
		}

		setText(texteAAfficher);
		// Mise à jour du toolTipText pour avoir les informations entieres.
		if (pEstSelectionne) {
			// The tooltip belongs to the whole list, so it shows the full text of the last
			// selected row drawn.
			pListe.setToolTipText(texteAAfficher);
		}
		setBackground(pEstSelectionne ? Style.getCouleurTexteImportant() : Color.white);
		return this;
	}
}
