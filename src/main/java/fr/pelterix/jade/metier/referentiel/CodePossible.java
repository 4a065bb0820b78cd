package fr.pelterix.jade.metier.referentiel;

import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.metier.administration.Code;

import java.util.Vector;

/**
 * Code possible associé à un item. 
 */
public class CodePossible
	implements PresentationCourte_I
{

	/**
	 * The defaults keep toString and the short presentation free of null fields until a setter
	 * passes null.
	 */
	private String mConsigneEvaluation = new String(); 
	private Code mCode = new Code();
	private Item mItem =  new Item();

	/**
	 * The short presentation shows both the code and the item, because a code alone does not
	 * identify a possible code.
	 */
	private static final Vector chpsVisibles = new Vector();
	static {
		chpsVisibles.addElement("mCode");
		chpsVisibles.addElement("mItem");
	}

	public CodePossible () {}

   public Vector getPresentationCourte()
   {
      return chpsVisibles;
   }
   
   /**
    * Renvoi l'item correspondant au code possible
    * @return item() : Item
    */
	public Item getItem () {
		return mItem;
	}
    /**
     * Définit l'item du code possible
     * @param item l'item correspondant
     */
    public void setItem (Item item) {
        mItem = item;
    }
   
	/**
	  * Renvoi le code associé
	  * @return Code() : Code
	  */
		public Code getCode () {
			return mCode;
		}
	/**
	 * Définit le code possible pour l'item correspondant
	 * @param code le code possible
	 */
		public void setCode (Code code) {
			mCode = code;
		}
	/**
	 * Renvoi la consigne d'évaluation rattachée au code possible
	 * @return ConsigneEvaluation() : String
	 */
	public String getConsigneEvaluation () {
		return mConsigneEvaluation;
	}
    /**
     * Définit la consigne d'évaluation
     * @param consigne la consigne d'évaluation
     */
    public void setConsigneEvaluation (String consigne) {
        mConsigneEvaluation = consigne;
    }

	/**
	 * Shows only the code; the item and the evaluation instruction are left out.
	 */
	public String toString(){
		return mCode.toString();
	}
}
