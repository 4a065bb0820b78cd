package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Two-column table holding the group or class name and its effectif as text. Row i shows element i
 * of mGroupes.
 */
public class ModeleTableGroupes
	extends AbstractTableModel
{
	
	//Noms des colonnes
	private static final String[] NOMS_COLONNE_CHOIX_GROUPES ={ "Groupe ou classe", "Effectif" };
	//Numeros interne de reperage des vecteurs de donnees et noms de colonne
	private static final int GROUPE = 0;
	/**
	 * GROUPE and EFFECTIF match the literal columns 0 and 1 used when filling mDonnees.
	 */
	private static final int EFFECTIF = 1;
	//Donnees propres au modele de tableau
	Vector mGroupes;
	Object[][] mDonnees;
	
	public ModeleTableGroupes()
	{
		super();
		mGroupes = new Vector();
		mDonnees = new Object[mGroupes.size()][ModeleTableGroupes.NOMS_COLONNE_CHOIX_GROUPES.length];
	}
	
	public ModeleTableGroupes(String nomEvaluation)
	{
		super();
		mGroupes = recupererGroupes(nomEvaluation);
		mDonnees = new Object[mGroupes.size()][ModeleTableGroupes.NOMS_COLONNE_CHOIX_GROUPES.length];
		String chaine;
		GroupeEleves groupeCourant;
		for (int i = 0; i < mGroupes.size(); i++)
		{
			chaine = new String();
			groupeCourant = (GroupeEleves)mGroupes.elementAt(i);
			// Appending to an empty string turns the effectif into a String, so column 1 reports
			// String as its class.
			chaine = new StringBuffer().append(chaine).append(groupeCourant.getEffectif()).toString();
			mDonnees[i][0] = groupeCourant.getNom();
			mDonnees[i][1] = chaine;
		}
	}
	
	/**
	 * Nettoie la liste des donnees affichees ainsi que le vecteur des groupes
	 */
	public void reinitialiser()
	{
		// This leaves mGroupes and mDonnees null. getRowCount copes with that, and affecterGroupes
		// or initialiser restore both.
		if (mDonnees != null)
		{
			for (int i = mDonnees.length - 1; i >= 0; i--)
			{
				for (int j = mDonnees[i].length - 1; j >= 0; j--)
				{
					mDonnees[i][j] = null;
				}
			}
			mDonnees = null;
		}
		if (mGroupes != null)
		{
			mGroupes.removeAllElements();
			mGroupes = null;
		}
	}
	
	/**
	 * Retourne le nombre de colonnes de la table
	 */
	public int getColumnCount()
	{
		return ModeleTableGroupes.NOMS_COLONNE_CHOIX_GROUPES.length;
	}
	
	/**
	 * Retourne le nombre de lignes de la table
	 */
	public int getRowCount()
	{
		//Permet de gerer le cas ou l'affichage se reinitialise entre 2 evaluations en mettant a vide le vecteur des groupes
		//avant le tableau des donnees
		if (mDonnees != null)
		{
			return mDonnees.length;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Retourne a la ligne et a la colonne indiquees la valeur correspondante
	 */
	public Object getValueAt(int ligne, int colonne)
	{
		//Objet range dans le tableau
		Object valeur;
		//Dans le cas d'un tableau
		if (ligne < getRowCount())
		{
			valeur = mDonnees[ligne][colonne];
		}
		else
		{
			valeur = null;
		}
		return valeur;
	}
	
	/**
	 * Ne s'applique pas car les cellules ne sont pas editables
	 */
	public void setValueAt(Object valeur, int ligne, int colonne)
	{
	}
	
	/**
	 *  Retourne le nom de la colonne correspondant a l'indice donne
	 */
	public String getColumnName(int colonne)
	{
		String nomColonne = ModeleTableGroupes.NOMS_COLONNE_CHOIX_GROUPES[colonne];
		
		return nomColonne;
	}
	
	/**
	 * Retourne la classe correspondant a la colonne donnee
	 */
	public Class getColumnClass(int colonne)
	{
		Object valeur = getValueAt(0, colonne);
		String className = new String("java.lang.String");
		Class columnClass;
		
		
		if (valeur != null)
		{
			columnClass = valeur.getClass();
		}
		else
		{
			//	Tente de charger en memoire a partir du nom complet de la classe
			try
			{
				columnClass = Class.forName(className);
			}
			catch (Exception exception)
			{
				columnClass = null;
			}
		}
		return columnClass;
	}
	
	/**
	 * Recupere les groupes associes a l'evaluation de nom donne
	 */
	private static Vector recupererGroupes(String nomEvaluation)
	{
		// Only the name is set on this Evaluation before it is handed to the lookup.
		Evaluation evaluation = new Evaluation();
		evaluation.setNom(nomEvaluation);
		Vector groupes = Persistance.donnerListeObjetsNN(evaluation, new GroupeEleves());
		return groupes;
	}
	
	/**
	 * Donne la liste des groupes de ce modele
	 */
	 
	public Vector getGroupes()
	{
		return mGroupes;
	}
	
	/**
	 * Donne la table de donnees correspondant au modele de tableau
	 */
	public Object[][] getDonnees()
	{
		return mDonnees;
	}
	
	/**
	 * Remplit ce modele de tableau avec les groupes de l'evaluation de nom donne
	 * 
	 * Remarque : ouvre symetriquement a la reinitialisation
	 */
	public void affecterGroupes(String nomEvaluation)
	{
		// The previous vector is replaced, not emptied, so earlier holders keep its contents.
		mGroupes = recupererGroupes(nomEvaluation);
		mDonnees = new Object[mGroupes.size()][ModeleTableGroupes.NOMS_COLONNE_CHOIX_GROUPES.length];
		String chaine;
		GroupeEleves groupeCourant;
		for (int i = 0; i < mGroupes.size(); i++)
		{
			chaine = new String();
			groupeCourant = (GroupeEleves)mGroupes.elementAt(i);
			chaine = new StringBuffer().append(chaine).append(groupeCourant.getEffectif()).toString();
			mDonnees[i][0] = groupeCourant.getNom();
			mDonnees[i][1] = chaine;
		}
	}
	
	/**
	 * Vide le vecteur des groupes et les donnees affichees
	 */
	public void initialiser()
	{
		// Unlike reinitialiser, this leaves an empty vector and a zero-row array, so getGroupes
		// returns a non-null vector afterwards. The vector is emptied in place, so a caller still
		// holding it sees it empty.
		if (mGroupes != null)
		{
			mGroupes.removeAllElements();
		}
		else
		{
			mGroupes = new Vector();
		}
		mDonnees = new Object[mGroupes.size()][ModeleTableGroupes.NOMS_COLONNE_CHOIX_GROUPES.length];
	}
}
