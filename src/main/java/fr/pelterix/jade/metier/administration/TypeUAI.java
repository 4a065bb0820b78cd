package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * Représente le Type d'une UAI, identifié par un code et un libellé.
 */
public class TypeUAI
	implements PresentationCourte_I, ObjetLibelle_I
{
	
	/**
	 * Names the field shown in the short presentation. The Vector is shared by every instance, so
	 * a change to the returned list affects all of them.
	 */
	private static final Vector chpsVisibles = new Vector();
	static {
		chpsVisibles.addElement("mCode");
	}
	
	/**
	 * @attribute Code du Type
	 */
	private int mCode;
	private String mLibelle = new String();
	
	public Vector getPresentationCourte() {
		return chpsVisibles;
	}
	
	/**
	 *  @return Libellé correspondant au Code du Type
	 */
	public String getLibelle () {
		return mLibelle;
	}
	
	/**
	 * Définit le libellé correspondant à un code.
	 * @param libelle le libellé à définir
	 */
	public void setLibelle(String libelle) {
		mLibelle = libelle;
	}
	
	/**
	 * Renvoi le Code du Type de l'UAI
	 * @return Code du Type de l'UAI
	 */
	public int getCode () {
		return mCode;
	}
    /**
     * Définit le code du Type de l'UAI
     * @param code le code
     */
    public void setCode (int code) {
        mCode = code;
    }
    
	public String getAffichage() {
		// Code followed by the label, e.g. code 3 and label "X" give "3 - X".
		return new StringBuffer(String.valueOf(getCode())).append(" - ").append(getLibelle()).toString();
	}
	
	public int hashCode() {
		Integer c = new Integer(mCode);
		return c.hashCode();
	}
	
	/**
	 * Compares codes only and ignores the label, matching hashCode. obj must be null or a TypeUAI.
	 */
	public boolean equals (Object obj) {
			if (!(obj instanceof TypeUAI) || getCode() != ((TypeUAI) obj).getCode()) return false;
				else return true;
	}
  
}
