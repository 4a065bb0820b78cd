package fr.pelterix.jade.metier.referentiel;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * Groupe d'items.
 * Indique un ensemble d'items d'un protocole.
 *
 */
public class GroupeItems
	implements PresentationCourte_I
{

	/**
	 * @attribute nom du groupe d'items
	 */
	private String mNom = new String();
	
	/**
	 * @attribute Association de l'item avec le groupe d'items
	 */	 
	private Item mLienPourPersistanceItem;

	/**
	 * @attribute protocole auquel le groupe d'items est associé.
	 */
	private Protocole mProtocole =  new Protocole();

	/**
	 * Items in a group are shown by name only.
	 */
	private static final Vector chpsVisibles = new Vector();
	static {
		chpsVisibles.addElement("mNom");
	}
	
	public GroupeItems () {}
	
   public Vector getPresentationCourte()
   {
      return chpsVisibles;
   }
   
	/**
	 * Renvoi le nom d'un groupe d'items
	 * @return Nom() : String
	 */
	public String getNom () {
		return mNom ;
	}
    /**
     * Définit le nom du groupe d'items
     * @param nom le nom du groupe d'items
     */
    public void setNom (String nom) {
        mNom = nom;
    }
    
	/**
	  * Renvoi le protocole associé au groupe d'items
	  * @return Protocole() : Protocole
	  */
		public Protocole getProtocole () {
			return mProtocole;
		}
	/**
	    * Définit le protocole auquel le groupe d'items est associé.
	    * @param protocole le protocole auquel le groupe d'items est associé.
	    */
	public void setProtocole (Protocole protocole) {
	    	mProtocole = protocole;
		}
	
	/**
	 * Returns the name as is, so it shows null if setNom(null) was called.
	 */
	public String toString() {
		return mNom;
	}    	
    
    
}
