package fr.pelterix.jade.metier.referentiel;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

public class Champ
	implements PresentationCourte_I
{

	private String mNom = new String();

	private static final Vector chpsVisibles = new Vector();
	static {
		chpsVisibles.addElement("mNom");
	}

   public Vector getPresentationCourte()
   {
      return chpsVisibles;
   }
   
	public String getNom() {
		return mNom ;
	}
    /**
     * Définit un nom pour le champ
     * @param nom le nom du champ
     */
    public void setNom (String nom) {
        mNom = nom;
    }
	
	
	/**
	 * Equality is by name only. Any other object, or a null name, makes the comparison
	 * false.
	 */
	public boolean equals (Object obj) {
		if (obj instanceof Champ && getNom()!=null && getNom().equals(((Champ)obj).getNom())) {
			return true;
		} else {
			return false;
		}
	}

	public int hashCode(){
		return mNom.hashCode();
	}
	
	public String toString() {
		return mNom;
	}   
}
