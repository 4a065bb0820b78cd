package fr.pelterix.ihm.composants;

import fr.pelterix.ihm.principe.Constantes;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * Composant simple permettant de gerer les chaines de caracteres. <p>
 */
public class BGStringTF extends JTextField implements BriqueGraphique_I, Constantes {

/**
 * Attributs. <p>
 */
	private Object mValeurPrecendente;

/**
 * Constructeur. <p>
 */
	public BGStringTF() {
		super();
		setPreferredSize(new Dimension(50, 20));
		setMinimumSize(new Dimension(50, 20));
	}

/**
 * Permet d'afficher une valeur dans le composant. <p>
 * Cette valeur doit être une chaine de caracteres. <p>
 * @param pValeur La valeur a afficher.
 */
	public void afficher(Object pValeur) {
		// The previous value is read before setText, so it holds the old text, or null if the
		// field was empty.
		mValeurPrecendente = getValeur();
		// Only String values are accepted here; any other type raises ClassCastException.
		setText((String) pValeur);
	}

/**
 * Permet d'obtenir la valeur precedente dans le composant. <p>
 * @return la valeur presente avant le dernier affichage.
 */
	public Object getValeurPrecedente() {
		return mValeurPrecendente;
	}

/**
 * Permet d'obtenir la valeur dans le composant. <p>
 * @return la valeur presante dans le compsant (représentée par une chaine de caracteres), null si le texte est vide.
 */
	public Object getValeur() {
		String lTexte = null;
		// Empty text maps to null, while whitespace-only text is returned unchanged.
		if (!getText().equals(""))
			lTexte = getText();
		return lTexte;
	}

/**
 * Permet de réinitialiser un composant. <p>
 */
	public void reinitialiserAffichage() {
		// The previous value is not updated by a reset.
		setText("");
	}
}
