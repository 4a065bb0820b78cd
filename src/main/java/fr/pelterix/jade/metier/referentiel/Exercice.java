package fr.pelterix.jade.metier.referentiel;

import fr.pelterix.ihm.principe.Agregat_I;
import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.metier.administration.Discipline;

import java.util.Vector;

/**
 * Classe gérant les exercices associés aux protocoles. 
 * Un exercice comprend soit un lien vers un fichier joint ou une liste d'items, ou les deux. 
 */
public class Exercice
	implements PresentationCourte_I, Agregat_I
{

	/**
	 * @attribute nom de l'exercice
	 */
	private String mNom = new String();
	
	/**
	 * @attribute Association d'un exercice avec une discipline
	 */
	private Discipline mDiscipline = new Discipline();
	/**
	 * @attribute Association de l'item avec l'exercice
	 */
	private Item mLienPourPersistanceItem;
		/**
	 * @attribute nom du fichier Acrobat de l'exercice
	 */
	private String mFichierAcrobat;
	/**
	  * @attribute liste des items de l'exercice
	  */
	private Vector mItems = new Vector();
	
	private static final Vector chpsVisibles = new Vector();
	static {
		chpsVisibles.addElement("mNom");
	}

	public Exercice () {
		// An empty name means no attached file. Per the class rule, the exercise then relies on
		// its items.
		mFichierAcrobat = new String();
	}
		
   public Vector getPresentationCourte()
   {
      return chpsVisibles;
   }
   
	/**
	 * Renvoi le nom de l'exercice
	 * @return Nom() : String
	 */
	public String getNom () {
		return mNom ;
	}
    /**
     * Définit le nom de l'exercice
     * @param nom nom de l'exercice
     */
    public void setNom (String nom) {
        mNom = nom;
    }
	/**
	 * Renvoi la discipline à laquelle appartient l'exercice
	 * @return Discipline() : Discipline
	 */
	public Discipline getDiscipline () {
		return mDiscipline;
	}
    /**
     * Définit la discipline de l'exercice
     * @param discipline discipline de l'exercice
     */
    public void setDiscipline (Discipline discipline) {
        mDiscipline = discipline;
    }
	/**
	 * Renvoi le fichier Acrobat associé à un exercice
	 * @return FichierAcrobat() : String
	 */
	public String getFichierAcrobat () {
		return mFichierAcrobat;
	}
    /**
     * Définit le fichier Acrobat de l'exercice
     * @param nomFichier nom du fichier Acrobat de l'exercice
     */
    public void setFichierAcrobat (String nomFichier) {
        mFichierAcrobat = nomFichier;
    }

	/**
	 * Renvoi la liste des items d'un exercice
	 * @return Items() : Vector
	 */
	public Vector recupererItems () {
		return mItems;
	}
	
	/**
	 * Replaces the list by reference, so later changes to v are seen by this exercise.
	 */
	public void definirItems (Vector v) {
		mItems = v;
	}
	/**
	 * Accepts any object; nothing here checks that it is an Item.
	 */
	public void ajouterItems (Object o) {
		mItems.addElement(o);
	}
	/**
	 * Sélectionne les liens NN pour exercice
	* @return Vector des associations NN
	*/
	 
    public Vector definirLiensNN (Object o) {
		// Only items are a many-to-many link. For an Item the live list is returned; any other
		// type gets a fresh empty Vector, so additions to it are lost.
		if (o instanceof Item) {
			return recupererItems();
		} else {
			return new Vector();			
		}
    }	    
	
	
	public boolean equals (Object obj) {
		// Equality is by name only; discipline, file and items are ignored. any other object, or
		// null, gives false.
		if (obj instanceof Exercice && getNom() != null && getNom().equals(((Exercice) obj).getNom())) {
			return true;
		} else {
			return false;
		}
	}

	public String toString() {
		// For example, name "E1" gives "Exercice(E1)".
		return new StringBuffer("Exercice(").append(mNom).append(')').toString();
	}		

	public int hashCode(){
		// A null name hashes to 0, consistent with equals, which treats a null name as unequal.
		int result = 0;
		if (mNom != null) {
			result = mNom.hashCode();
		}
		return result;
	}
}
