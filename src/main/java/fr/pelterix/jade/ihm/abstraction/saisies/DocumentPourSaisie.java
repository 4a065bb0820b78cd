package fr.pelterix.jade.ihm.abstraction.saisies;

import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document de saisie limitant la longueur et les caractères autorisés à chaque position.
 */
public class DocumentPourSaisie extends PlainDocument {
	/** Vecteur de vecteurs. */
	private Vector mValeursAutorisees;
	/** Nombre maximal de caractères. */
	private int mMaxCaracteres;
	
	public DocumentPourSaisie(int pMaxCaracteres,Vector pValeursAutorisees) {
		mMaxCaracteres = pMaxCaracteres;
		mValeursAutorisees = pValeursAutorisees;
	}
	
	/**
	 * Insère le plus long préfixe autorisé de la chaîne, en remplaçant les caractères existants.
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		String stringTmp;
		int ind = 0;
    	
		if(offs + str.length() <= mMaxCaracteres) {
			
			for(int i = 0 ;i < str.length();i++) { 
			
				stringTmp = str.substring(i, i + 1);
				if(!((Vector)mValeursAutorisees.elementAt(offs+i)).contains(stringTmp))
				{
					i = str.length();
				} else {
					ind++;
				}
			}
			
			if(ind>0) {
				if(offs < getLength())
					super.remove(offs, Math.min(ind, getLength() - offs));
					
				super.insertString(offs, str.substring(0, ind), a);
			}
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}
	
	/**
	 * Annule la méthode de la classe Document.
	 * 
	 */
	public void remove(int arg0, int arg1) {
	}
	
	/**
	 * Accesseur.
	 * @param pValeursAutorisees Les valeurs autorisées pour chaque caractère.
	 */
	public void setValeursAutorisees(Vector pValeursAutorisees) {
		mValeursAutorisees = pValeursAutorisees;
	}
}
