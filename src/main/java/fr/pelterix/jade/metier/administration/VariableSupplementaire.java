package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * Gère les résultats supplémentaires (variables utilisées dans les formules).
 */
public class VariableSupplementaire
	implements PresentationCourte_I
{
	
	private static final Vector chpsVisibles = new Vector();
	static {
		chpsVisibles.addElement("mNom");	
	}	

	/**
	 * @attribute nom de la variable supplémentaire
	 */
	protected String mNom = new String();
	
	public Vector getPresentationCourte() {
		return chpsVisibles;
	}
	
	/**
	 * Renvoi le nom de la variable
	 * @return Nom() : String
	 */
	public String getNom () {
		return mNom;
	}
    /**
     * Définit le nom de la variable
     * @param nom nom de la variable supplémentaire
     */
    public void setNom (String nom) {
        mNom = nom;
    }
    
    /**
     * mNom must not be null, or hashCode throws.
     */
    public int hashCode() {
    	return mNom.hashCode();
    }
    
	/**
	 * Identity is the name alone, so subclass fields are ignored. A VariableNumerique and a
	 * VariableSelecteur with the same name are equal. obj must be null or a
	 * VariableSupplementaire.
	 */
	public boolean equals (Object obj) {
			if (!(obj instanceof VariableSupplementaire)  || getNom() == null || !getNom().equals(((VariableSupplementaire) obj).getNom())) return false;
				else return true;
	}
}
