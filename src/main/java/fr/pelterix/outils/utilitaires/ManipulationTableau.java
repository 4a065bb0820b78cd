package fr.pelterix.outils.utilitaires;

/**
 * Cette classe possède des fonctions de manipulation de tableau.
 * (Trie, calcule de moyenne, etc...)
 * 
 *
 */
public class ManipulationTableau
{
	/**
	 * @param  pFloatTab : le tableau dont il faut calculer la moyenne.
	 * @return la moyenne du tableau
	 */
	public static float calculerMoyenne(float[] pFloatTab)
	{
		float total = 0.0f;
		for (int i = 0; i < pFloatTab.length; i++)
		{
			total += (float) pFloatTab[i];
		}
		// An empty array averages to 0.0f.
		if (pFloatTab.length != 0)
		{
			return (total) / (float) (pFloatTab.length);
		}
		else
		{
			// Eviter la divison par zero.
			return 0.0f;
		}
	}

	/**
	 * Trie interne d'une tableau de nombres réels.
	 * @param pFloatTab : tableau de nombres réels.
	 * @param pDebut : index du point de début du tri.
	 * @param pFin : index du point de fin du tri.
	 */
	public static void trierRapide(float[] pFloatTab, int pDebut, int pFin)
	{
		if (pDebut < pFin)
		{
			// Partition with the first element as pivot. pFin is inclusive, so a full sort is
			// trierRapide(tab, 0, tab.length - 1). Both scans stop on the pivot value, which keeps
			// h and b within [pDebut, pFin].
			int h = pDebut - 1, b = pFin + 1;
			float pivot = pFloatTab[pDebut];
			while (h < b)
			{
				do
				{
					h++;
				}
				while (pFloatTab[h] < pivot);
				do
				{
					b--;
				}
				while (pFloatTab[b] > pivot);
				if (h < b)
				{
					float temp = pFloatTab[h];
					pFloatTab[h] = pFloatTab[b];
					pFloatTab[b] = temp;
				}
			}
			// b ends as the last index of the left part, so [pDebut, b] and [b + 1, pFin] cover
			// the range without overlap.
			trierRapide(pFloatTab, pDebut, b);
			trierRapide(pFloatTab, b + 1, pFin);
		}
	}

	/**
	 * Trie interne d'une tableau de chaines.
	 * @param pObjTab : tableau de chaines.
	 * @param pDebut : index du point de début du tri.
	 * @param pFin : index du point de fin du tri.
	 */
	public static void trierRapide(Object[] pObjTab, int pDebut, int pFin)
	{
		if (pDebut < pFin)
		{
			int h = pDebut - 1, b = pFin + 1;
			// Same scheme, comparing toString values. Null elements make toString throw.
			Object pivot = pObjTab[pDebut];
			while (h < b)
			{
				do
				{
					h++;
				}
				while (pObjTab[h].toString().compareTo(pivot.toString()) < 0);
				do
				{
					b--;
				}
				while (pObjTab[b].toString().compareTo(pivot.toString()) > 0);
				if (h < b)
				{
					Object temp = pObjTab[h];
					pObjTab[h] = pObjTab[b];
					pObjTab[b] = temp;
				}
			}
			trierRapide(pObjTab, pDebut, b);
			trierRapide(pObjTab, b + 1, pFin);
		}
	}

	/**
	 * Trie un tableau de nombres réels dans l'ordre croissant.
	 * @param pFloatTab : le tableau de nombres réels à trier.
	 */
	public static void trier(float[] pFloatTab)
	{
		// Tri par bulle.
		for (int i = 0; i < pFloatTab.length-1; i++)
		{
			// Itération dans la plage non encore triée.
			for (int j = 0; j < pFloatTab.length-1-i; j++)
			{
				float elementDeGauche = pFloatTab[j];
				float elementDeDroite = pFloatTab[j+1];
				if (elementDeGauche > elementDeDroite)
				{
					pFloatTab[j+1] = elementDeGauche;
					pFloatTab[j] = elementDeDroite;
				}
			}
		}
	}

	/**
	 * Trie par bulle un tableau de nombres réels dans l'ordre croissant.
	 * @param  pFloatTab : le tableau de nombres réel à trier.
	 * @return les indices des nombres du tableau représentant l'ordre trié de l'entrant.
	 */
	public static int[] trierParIndex(float[] pFloatTab)
	{
		// The argument is sorted in place as well. Position k of the result holds the original
		// index of the k-th smallest value: [3, 1, 2] gives [1, 2, 0]. Equal values keep their
		// order.
		int[] indiceParValeur = new int[pFloatTab.length];
		// Etat d'origine.
		for (int i = 0; i < pFloatTab.length; i++)
		{
			// Etat d'origine.
			indiceParValeur[i] = i;
		}
		for (int i = 0; i < pFloatTab.length-1; i++)
		{
			// Itération dans la plage non encore triée.
			for (int j = 0; j < pFloatTab.length-1-i; j++)
			{
				float elementDeGauche = pFloatTab[j];
				float elementDeDroite = pFloatTab[j+1];
				if (elementDeGauche > elementDeDroite)
				{
					pFloatTab[j+1] = elementDeGauche;
					pFloatTab[j] = elementDeDroite;
					// Cet algo est raide, on fait tourner les indices comme les
					// valeurs.
					int tamponIndice = indiceParValeur[j+1];
					indiceParValeur[j+1] = indiceParValeur[j];
					indiceParValeur[j] = tamponIndice;
				}
			}
		}
		return indiceParValeur;
	}

	/**
	 * Trie une tableau de chaines dans l'ordre croissant (a->z).
	 * @param pStrTab : le tableau de chaines à trier.
	 * @return les indices des chaines du tableau représentant l'ordre trié de l'entrant.
	 */
	public static int[] trierParIndex(String[] pStrTab)
	{
		// Same contract for strings, also sorting the argument in place. Null elements make
		// compareTo throw.
		int[] indiceParValeur = new int[pStrTab.length];
		// Etat d'origine.
		for (int i = 0; i < pStrTab.length; i++)
		{
			// Etat d'origine.
			indiceParValeur[i] = i;
		}

		// Tri par bulle.
		for (int i = 0; i < pStrTab.length-1; i++)
		{
			// Itération dans la plage non encore triée.
			for (int j = 0; j < pStrTab.length-1-i; j++)
			{
				String elementDeGauche = pStrTab[j];
				String elementDeDroite = pStrTab[j+1];
				if (elementDeGauche.compareTo(elementDeDroite) > 0)
				{
					pStrTab[j+1] = elementDeGauche;
					pStrTab[j] = elementDeDroite;
					// Cet algo est raide, on fait tourner les indices comme les
					// valeurs.
					int tamponIndice = indiceParValeur[j+1];
					indiceParValeur[j+1] = indiceParValeur[j];
					indiceParValeur[j] = tamponIndice;
				}
			}
		}

		return indiceParValeur;
	}

	/**
	 * Initialise un tableau d'entier à zéro.
	 * @param pTableau : un tableau d'entiers.
 	 */
	public static void initialiserTableau(int[] pTableau)
	{
		// A null array is ignored.
		if (pTableau != null)
		{
			for (int i = 0; i < pTableau.length; i++)
			{
				pTableau[i] = 0;
			}
		}
	}

	/**
	 * Tri rapide d'un tableau d'objets, comparés suivant leur représentation
	 * en chaine (les valeurs null sont placées en tête).
	 * @param pTableau : un tableau d'objets.
	 * @param pDeb : début du tableau.
	 * @param pFin : fin du tableau.
	 */
	public static void triRapideObjets(Object[] pTableau, int pDeb, int pFin)
	{
		Object pivot; // Pivot.
		int i;
		int j;
		// pFin is inclusive, and the last element is the pivot.
		if (pFin <= pDeb)
		{
			return;
		}
		pivot = pTableau[pFin];
		i = pDeb - 1;
		j = pFin;
		for (;;)
		{
			// This scan needs no bound. It stops at the pivot at pFin at the latest, because
			// compare returns 0 there.
			do
			{
				i++;
			}
			while (compare(pTableau[i], pivot) == -1);

			// The right scan has no such stop, hence the j > pDeb check.
			do
			{
				j--;
			}
			while ((compare(pTableau[j], pivot) == 1) && j > pDeb);

			if (i < j)
			{
				echange(pTableau, i, j);
			}
			if (i >= j)
			{
				break;
			}
		}
		// Moves the pivot to i, its final place. Both sides are then sorted without it.
		echange(pTableau, i, pFin);

		triRapideObjets(pTableau, pDeb, i - 1);
		triRapideObjets(pTableau, i + 1, pFin);
	}

	/**
	 * Retourne -1 signifiant que var2 est plus grand que var1
	 * 0 signifiant qu'ils sont égaux 
	 * et 1 signifiant que var1 est plus grand que var2.
	 * @param pVar1 : objet sur laquel on fait appele à la méthode <code>compareTo()</code>.
	 * @param pVar2 : objet passé en paramètre.
	 */
	private static int compare(Object pVar1, Object pVar2)
	{
		// Null sorts before any non-null value.
		if ((pVar1 == null) && (pVar2 == null))
		{
			return 0;
		}
		if (pVar1 == null)
		{
			return -1;
		}
		if (pVar2 == null)
		{
			return 1;
		}
		// The sort loops test for exactly -1 and 1, so the compareTo result must be reduced to
		// those values.
		int i = pVar1.toString().compareTo(pVar2.toString());
		if (i < 0)
		{
			return -1;
		}
		if (i > 0)
		{
			return 1;
		}

		return 0;
	}

	// C'est la mthode de permutation des éléments.
	private static void echange(Object[] pTableau, int pi, int pj)
	{
		Object tmp = pTableau[pi];
		pTableau[pi] = pTableau[pj];
		pTableau[pj] = tmp;
	}

	/**
	 * Additionne les éléments du tableau d'incréments au premier tableau.
	 * @param pTab : un tableau d'entiers.
	 * @param pIncrement : le tableau d'entiers à ajouter.
 	 */
	public static void additionneTableau(int[][] pTab, int[][] pIncrement)
	{	
		if ((pTab != null) && (pIncrement != null))
		{
			// Iterates over pTab's shape. pIncrement needs at least as many rows, each at least as
			// long, or ArrayIndexOutOfBoundsException is thrown. Rows may differ in length.
			for (int i = pTab.length-1; i >= 0; i--)
			{
				for (int j = pTab[i].length - 1; j >= 0; j--)
				{
					pTab[i][j] += pIncrement[i][j];
				}
			}
		}
	}
}
