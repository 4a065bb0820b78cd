package fr.pelterix.jade.metier.referentiel;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * Classe représentant une Composante.
 *
 */
public class Composante
	implements PresentationCourte_I
{

	/**
	 * @attribute nom de la composante
	 */
	private String mNom = new String();

	private static final Vector chpsVisibles = new Vector();
	static {
		chpsVisibles.addElement("mNom");
	}

   public Vector getPresentationCourte()
   {
      return chpsVisibles;
   }
   
	/**
	 * Renvoi le nom de la composante
	 * @return Nom() : String
	 */
	public String getNom () {
		return mNom ;
	}
    /**
     * Définit le nom de la composante
     * @param nom nom de la composante
     */
    public void setNom (String nom) {
        mNom = nom;
    }
    
	
	public boolean equals (Object obj) {
		// Equality is by name only. Any other object, or a null name, makes the
		// comparison false.
		if (obj instanceof Composante && getNom()!=null && getNom().equals(((Composante)obj).getNom())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * mNom must not be null, or hashCode throws.
	 */
	public int hashCode(){
		return mNom.hashCode();
	}	

	public String toString() {
		return mNom;
	}    
}
