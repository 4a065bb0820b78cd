package fr.pelterix.outils.utilitaires;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Trie les lignes d'une table sur une colonne. Le tri porte sur les données du modèle
 * (getDonnees()) et sur les vecteurs qui leur sont parallèles (élèves, items, groupes,
 * statistiques), afin que chaque ligne garde son objet.
 */
public class TrieurColonneJTable
{
	// les accesseurs des vecteurs parallèles aux lignes des modèles
	private final static String[] VECTEURS_PARALLELES = {"getEleves", "getItems", "getGroupes", "getStatistiques"};

	private JTable mTable;

	public TrieurColonneJTable(JTable pTable)
	{
		mTable = pTable;
	}

	/**
	 * Trie la table dans l'ordre alphabétique de la colonne donnée.
	 */
	public void trier(int pColonne, Class pType)
	{
		trier(pColonne, pType, false);
	}

	/**
	 * Trie la table sur la colonne donnée.
	 * @param pNumerique vrai pour trier sur la valeur numérique des statistiques ("n/total" ou "n %")
	 */
	public void trier(final int pColonne, Class pType, final boolean pNumerique)
	{
		TableModel modele = mTable.getModel();
		final Object[][] donnees = (Object[][])appeler(modele, "getDonnees");
		int nombreLignes = modele.getRowCount();
		if (donnees == null || nombreLignes > donnees.length)
		{
			return;
		}
		final Collator collator = Collator.getInstance(Locale.FRENCH);
		Integer[] ordre = new Integer[nombreLignes];
		for (int i = 0; i < nombreLignes; i++)
		{
			ordre[i] = new Integer(i);
		}
		Arrays.sort(ordre, new Comparator() {
			public int compare(Object o1, Object o2)
			{
				String s1 = String.valueOf(donnees[((Integer)o1).intValue()][pColonne]);
				String s2 = String.valueOf(donnees[((Integer)o2).intValue()][pColonne]);
				if (pNumerique)
				{
					int resultat = Double.compare(valeurNumerique(s1), valeurNumerique(s2));
					if (resultat != 0)
					{
						return resultat;
					}
				}
				return collator.compare(s1, s2);
			}
		});
		Object[][] lignes = (Object[][])donnees.clone();
		for (int i = 0; i < nombreLignes; i++)
		{
			donnees[i] = lignes[ordre[i].intValue()];
		}
		for (int v = 0; v < VECTEURS_PARALLELES.length; v++)
		{
			Object vecteur = appeler(modele, VECTEURS_PARALLELES[v]);
			if (vecteur instanceof Vector && ((Vector)vecteur).size() == nombreLignes)
			{
				Vector parallele = (Vector)vecteur;
				Object[] elements = parallele.toArray();
				for (int i = 0; i < nombreLignes; i++)
				{
					parallele.setElementAt(elements[ordre[i].intValue()], i);
				}
			}
		}
	}

	/**
	 * @return la valeur d'une statistique : le quotient de "n/total", sinon le nombre en tête
	 */
	private static double valeurNumerique(String pValeur)
	{
		int barre = pValeur.indexOf('/');
		if (barre > 0)
		{
			double total = valeurNumerique(pValeur.substring(barre + 1));
			return total == 0 ? 0 : valeurNumerique(pValeur.substring(0, barre)) / total;
		}
		int fin = 0;
		String chaine = pValeur.trim().replace(',', '.');
		while (fin < chaine.length() && (Character.isDigit(chaine.charAt(fin)) || chaine.charAt(fin) == '.'))
		{
			fin++;
		}
		try
		{
			return Double.parseDouble(chaine.substring(0, fin));
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	private static Object appeler(Object pObjet, String pMethode)
	{
		try
		{
			Method methode = pObjet.getClass().getMethod(pMethode, new Class[0]);
			return methode.invoke(pObjet, new Object[0]);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
