package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * La classe Classe représente une classe, caractérisée par un nom et un type.
 *
 */

public class Classe extends EnsembleEleves_A implements PresentationCourte_I
{
	/**
	 * Le nom de la classe.
	 */
	private String mNom;
	
	/**
	 * L'UAI rattaché à la classe.
	 */
	private UAI mUAI;

	/**
	 * Le type de la classe.
	 */
	private TypeClasse mTypeClasse;

	/**
	 * L'ensemble des élèves de la classe.
	 */
	private Vector mEleves;      //Ensemble d'éléments de Type <Eleve>

	/**
	 * La liste des éléments affichés par défaut dans un tableau.
	 */
	private static final Vector chpsVisibles=new Vector();

	/**
	 * Fields shown by default in a table: the name, then the UAI. The Vector is shared by all
	 * instances.
	 */
	static
	{
		chpsVisibles.addElement("mNom");
		chpsVisibles.addElement("mUAI");
	}

	/**
	 * Le constructeur initialise les champs représentant la classe, à savoir son nom,
	 * son UAI et son type.
	 */
	public Classe()
	{
		mUAI=new UAI();
		mNom=new String();
		mTypeClasse=new TypeClasse();
		mEleves=new Vector()   ;
	}

	/**
	 * Takes over the UAI and type references from p_classe rather than copies of them. The student
	 * list is not taken from p_classe.
	 */
	public Classe(Classe p_classe)
	{
		setUAI(p_classe.getUAI());
		setNom(p_classe.getNom());
		setTypeClasse(p_classe.getTypeClasse());
		mEleves=new Vector();
	}

	public Vector getPresentationCourte()
	{
		return chpsVisibles;
	}

	public String getNom()
	{
		return mNom;
	}

	public void setNom(String mNom)
	{
		this.mNom=mNom;
	}

	public TypeClasse getTypeClasse()
	{
		return mTypeClasse;
	}

	public void setTypeClasse(TypeClasse mTypeClasse)
	{
		this.mTypeClasse=mTypeClasse;
	}

    /**
     * Identificateur de l'UAI associé à la classe.
     * @return L'UAI associée.
     */
    public UAI getUAI()
    {
        return this.mUAI;
    }

     /**
     * Définie l'UAI associée à la classe.
     * @param p_UAI L'UAI associée à la classe.
     */
    public void setUAI(UAI p_UAI)
    {
        this.mUAI = p_UAI;
    }

	/**
	 * Ajoute un élève à l'ensemble<Eleve>.
	 * @param p_eleve l'élève à ajouter
	 */
	public void ajouterEleve(Eleve p_eleve)
	{
		mEleves.addElement(p_eleve);
	}

	/**
	 * Définit la liste des élèves.
	 * @param p_eleves l'ensemble d'élèves
	 */
	public void definirEleve(Vector p_eleves)
	{
		mEleves=p_eleves;
	}

	/**
	 * Renvoie la liste des élèves associés à la classe.
	 * @return l'ensemble des élèves
	 */
	public Vector recupererEleve ()
	{
		return mEleves;
	}
   /**
    * La méthode equals permet de comparer si une Classe est identique à l'objet
    * passé en paramètre. L'objet doit être une instance de <code>Classe</code>;
    * le nom et l'UAI sont comparés.
    * @param p_classe l'objet à comparer
    * @return <code>true</code> si la classe est identique, <code>false</code> sinon
    */

	public boolean equals(Object p_classe)
	{
		// Two classes are equal when their names match and their UAIs are equal by UAI.equals. A
		// null name on this side always gives false.
		if (p_classe instanceof Classe && getNom()!=null && getNom().equals(((Classe)p_classe).getNom()) &&
			((getUAI() == null) ? (((Classe)p_classe).getUAI() == null) : getUAI().equals(((Classe)p_classe).getUAI())))
		{
			return true;
		}
		else
			return false;
	}
    /**
    * La m&eacute;thode hashCode permet d'obtenir le code de hachage de l'objet
    * Classe.
    * @return un entier identifiant l'objet
    */
   	public int hashCode()
	{
		int valeur;
		// A null name or UAI counts as 0, so the result is the sum of the hashes of whichever
		// parts are set.
		if (mNom!=null && mUAI!=null)
		{
			valeur=mNom.hashCode()+mUAI.hashCode();
		}
		else
		{
			if (mNom==null)
			{
			   if (mUAI==null)
			   {
				   valeur=0;
			   }
			   else
			   {
				   valeur=mUAI.hashCode();
			   }
			}
			else
			{
		       valeur=mNom.hashCode();
			}
		}
		return valeur;
	}
   /**
    * La méthode toString permet de transformer
    * l'objet Classe en une chaîne de caractères. Le résultat est du type
    * NOM + "-" + UAI.
    * @return la chaîne représentant la classe
    */
	public String toString()
	{
		// Gives the name, a dash and the UAI key, e.g. "6A-K" for name "6A" and key "K".
		return new StringBuffer(String.valueOf(mNom)).append("-").append(mUAI.getCleUAI()).toString();
	}
}
