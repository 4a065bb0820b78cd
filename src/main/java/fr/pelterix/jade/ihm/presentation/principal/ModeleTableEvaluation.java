package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.jade.metier.administration.Evaluation;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * One-column table of evaluation names. Row i shows element i of mEvaluations.
 */
public class ModeleTableEvaluation
	extends AbstractTableModel
{
	
	//	Noms des colonnes
	private static final String[] NOMS_COLONNE_CHOIX_EVALUATION ={ "Evaluation(s)" };
	//	Donnees propres au modele de tableau
	Vector mEvaluations;
	Object[][] mDonnees;
	
	public ModeleTableEvaluation()
	{
		super();
		mEvaluations = new Vector();
		mDonnees = new Object[mEvaluations.size()][ModeleTableEvaluation.NOMS_COLONNE_CHOIX_EVALUATION.length];
	}
	
	public ModeleTableEvaluation(Vector evaluations)
	{
		super();
		// The caller's vector itself is kept, so reinitialiser later empties that same vector for
		// its owner.
		mEvaluations = evaluations;
		mDonnees = new Object[mEvaluations.size()][ModeleTableEvaluation.NOMS_COLONNE_CHOIX_EVALUATION.length];
		Evaluation evaluationCourante;
		for (int i = 0; i < mEvaluations.size(); i++)
		{
			evaluationCourante = (Evaluation)mEvaluations.elementAt(i);
			mDonnees[i][0] = evaluationCourante.getNom();
		}
	}
	
	/**
	 * Nettoie la liste des donnees affichees ainsi que le vecteur des evaluations
	 */
	public void reinitialiser()
	{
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
		if (mEvaluations != null)
		{
			mEvaluations.removeAllElements();
			mEvaluations = null;
		}
	}
	
	/**
	 * Retourne le nombre de colonnes de la table
	 */
	public int getColumnCount()
	{
		return ModeleTableEvaluation.NOMS_COLONNE_CHOIX_EVALUATION.length;
	}
	
	/**
	 * Retourne le nombre de lignes de la table
	 */
	public int getRowCount()
	{
		// There is no null check here: after reinitialiser, affecterEvaluations must run before
		// the table asks for its rows.
		return mDonnees.length;
	}
	
	/**
	 * Retourne a la ligne et a la colonne indiquees la valeur correspondante
	 */
	public Object getValueAt(int ligne, int colonne)
	{
		Object valeur;
		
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
		String nomColonne = ModeleTableEvaluation.NOMS_COLONNE_CHOIX_EVALUATION[colonne];
		
		return nomColonne;
	}
	
	
	/**
	 * Retourne la classe correspondant a la colonne donnee
	 */
	public Class getColumnClass(int colonne)
	{
		// Column type comes from row 0, and an empty table reports String.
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
	 * Donne la liste des evaluations utilisee par ce modele
	 */	
	public Vector getEvaluations()
	{
		return mEvaluations;
	}
	
	/**
	 * Met a jour la liste des evaluations et l'affichage en remplissant le modele avec les evaluations de la liste mEvaluations
	 */
	public void affecterEvaluations(Vector evaluations)
	{
		// A null list returns early, keeping the current evaluations and rows.
		if (evaluations != null)
		{
			mEvaluations = evaluations;
			mDonnees = new Object[mEvaluations.size()][ModeleTableEvaluation.NOMS_COLONNE_CHOIX_EVALUATION.length];
			Evaluation evaluationCourante;
			for (int i = 0; i < mEvaluations.size(); i++)
			{
				evaluationCourante = (Evaluation)mEvaluations.elementAt(i);
				mDonnees[i][0] = evaluationCourante.getNom();
			}
		}
		else
		{
			return;
		}
	}	
}
