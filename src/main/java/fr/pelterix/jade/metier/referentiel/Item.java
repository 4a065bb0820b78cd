package fr.pelterix.jade.metier.referentiel;

import fr.pelterix.ihm.principe.Agregat_I;
import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.metier.administration.Code;

import java.util.Vector;

/** 
  * Action réalisée par un élève dans le cadre d'un protocole.
  */
public class Item
	implements PresentationCourte_I, Agregat_I
{
	/**
	 * @attribute nom de l'item
	 */
	private String mNom;
	/**
	 * Defaults to false and is copied by the copy constructor.
	 */
	private boolean mItemProcedure;
	/**
	 * @attribute triplet associé à l'item 
	 */
	private Triplet mTriplet;
	
	/**
	 * @attribute protocole auquel est associé l'item
	 */
	private Protocole mProtocole;
	
	/** 
	  * @attribute liste des codes possibles pour l'item
		* @associates <{CodePossible}>
		* @supplierCardinality 0..*
	*/
	private Vector mCodesPossibles;
	
	/** 
	 * Codes de l'item
	 */
	private Vector mCodes;
	/**
	 * @attribute Association de l'item avec le code
	 */
	private Code mLienPourPersistanceCode;
	/**
	 * liste des valeurs possibles 
	 */ 
	private String mValeursCodes;
	
	
	private static final Vector chpsVisibles = new Vector();
	static {
		chpsVisibles.addElement("mNom");
		// The protocol is shown with the name, because equals identifies an item by both.
		chpsVisibles.addElement("mProtocole");
	}

	public Item() {
		mNom = new String();
		mTriplet = new Triplet();
		mProtocole =  new Protocole();
		mCodesPossibles =  new Vector();
		mCodes = new Vector();
		mValeursCodes = new String();
	}
	
	/**
	 * Constructeur opérant une recopie.
	 * Cette méthode n'étend pas la recopie aux codes possibles ni aux codes
	 * associés à l'item. Le cas échéant il est nécessaire de les recopier spécifiquement.
	 *
	 */
	public Item (Item item) {		
		// Triplet and protocol are shared with the source. mCodesPossibles and mCodes stay null,
		// so definirCodesPossibles and definirCodes must be called before ajouterCodePossible,
		// ajouterCodes, or any use of their getters or definirLiensNN.
		mNom = item.getNom();
		mItemProcedure = item.getItemProcedure();
		mTriplet = item.getTriplet();
		mProtocole =  item.getProtocole();
		mValeursCodes = item.getValeursCodes();
	}
	
	public Vector getPresentationCourte()
	{
		return chpsVisibles;
	}
	/**
	 * Renvoi le nom de l'item
	 * @return Nom() : String
	 */
	public String getNom () {
		return mNom ;
	}
	/**
	    * Définit le nom de l'item
	    * @param nom nom de l'item
	    */
	    public void setNom (String nom) {
			mNom = nom;
		}
	public boolean getItemProcedure (){
		return mItemProcedure;
	}
	public void setItemProcedure (boolean itemProcedure){
		mItemProcedure = itemProcedure;
	}
	/**
	 * Renvoi le triplet associé à l'item
	 * @return Triplet() : Triplet
	 */
	public Triplet getTriplet () {
		return mTriplet;
	}
    /**
     * Définit le triplet associé à un item
     * @param triplet triplet associé à un item
     */
    public void setTriplet (Triplet triplet) {
        mTriplet = triplet;
    }

	
	/**
	 * Renvoi le protocole associé à l'item
	 * @return Protocole() : Protocole
	 */
	public Protocole getProtocole () {
		return mProtocole;
	}
    /**
     * Définit le protocole associé à l'item
     * @param protocole protocole associé à l'item
     */
    public void setProtocole (Protocole protocole) {
        mProtocole = protocole;
    }


	/**
	 * Renvoi la liste des codes possibles pour l'item
	 * @return Vector : liste des codes possibles
	 */
	public Vector listerCodesPossibles () {
	 return mCodesPossibles ;
	}

    /**
     * Renvoi la liste des valeurs possibles pour les codes de l'item
     * Si plusieurs fois la même valeur existe on ne la met qu'une fois dans la liste
     * @return Vector : liste des valeurs de codes
     */
    public Vector listerValeurCodes () {
		// One entry per character, in order of first appearance, with duplicates dropped. For
		// example, "ABAC" gives "A", "B", "C". An empty string gives an empty Vector.
		Vector liste = new Vector();
		for (int i=0; i<mValeursCodes.length();i++) {
			// Each character becomes a one-character String so that contains compares by String
			// equality.
			String valeurCode = new Character(mValeursCodes.charAt(i)).toString();
			if (!liste.contains(valeurCode)) liste.addElement(valeurCode);			
		}
		return liste ;
    }

    /**
     * Ajoute un code possible à l'item
     * @param code code possible pour l'item
     */
    public void ajouterCodePossible (CodePossible code) {
        mCodesPossibles.addElement(code) ;
    }
    /**
     * Remplace la liste des codes possibles par celle passée en paramètre
     * @param liste la nouvelle liste de codes possibles
     */
    public void definirCodesPossibles (Vector liste) {
        mCodesPossibles = liste ;
    }
    /**
	  * Renvoi la chaine des valeurs possibles pour les codes de l'item
	  * @return String : valeurs des codes
	  */
	public String getValeursCodes () {
		return mValeursCodes ;
	}
    /**
     * Définit la chaine de possibilités pour les codes possibles de l'item
     * @param valeurs chaine des valeurs possibles
     */ 
    public void setValeursCodes (String valeurs) {
        mValeursCodes = valeurs ;
    }
    	
	public void ajouterCodes (Code code) {
		mCodes.addElement(code) ;
	}
	/**
	 * Affecte à l'item un nouveau Vector de codes.
	 * @param codes_v Vector de codes
	 */
	public void definirCodes (Vector codes_v) {
		mCodes = codes_v ;
	}
	public Vector recupererCodes () {
		return mCodes;
	}    	    
    
	/**
	 * Two items are equal when both the protocol name and the item name match. A null argument, a
	 * null protocol, null names or a non-Item all end in false through the caught exceptions.
	 */
	public boolean equals (Object obj) {
		try {
			Item i = (Item) obj;	
			if (getProtocole().getNom().equals(i.getProtocole().getNom()) && getNom().equals(i.getNom())) {
				return true;
			} else {
				return false;
			}
		} catch (NullPointerException e){
			return false;
		} catch (ClassCastException e){
			return false;
		}
	}
		
	/**
	 * A missing name or protocol contributes 0. equals compares protocol names, so equal items
	 * hash alike only if Protocole.hashCode depends on the name alone.
	 */
	public int hashCode() { 
		int ret = 0;
		if (mNom != null && mProtocole != null) {
			ret = mNom.hashCode() + mProtocole.hashCode();
		} else if (mNom == null) {
			if (mProtocole == null) {
				ret = 0;
			} else {
				ret = mProtocole.hashCode();
			}
		} else {
			ret = mNom.hashCode();
		}
		return ret;
	}
	
    
    /**
     * Only codes are a many-to-many link. For a Code the live list is returned; any other type
     * gets a fresh empty Vector.
     */
    public Vector definirLiensNN (Object o) {
	    if (o instanceof Code) {
	       return recupererCodes();
	    } else {
	        return new Vector();
	    }
    }    

	/**
	 * For example, protocol "P1" and item "I2" give "Item(P1:I2)". Without a protocol, the result
	 * is "Item(<pas de protocole>:I2)".
	 */
	public String toString() {
		if (mProtocole != null) {
			return new StringBuffer("Item(").append(mProtocole.getNom()).append(':').append(mNom).append(')').toString();
		} else {
			return new StringBuffer("Item(").append("<pas de protocole>").append(':').append(mNom).append(')').toString();
		}
	}
	    
}
