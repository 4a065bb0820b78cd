package fr.pelterix.outils.utilitaires;

import fr.pelterix.outils.traceur.Traceur;

import java.util.Vector;

/**
 * Cette classe contient des fonctions utiles pour manipuler les chaines de
 * caractères.
 * 
 */
public class ManipulationChaine
{
	/**
	 * @param  pNomChemin : le nom du chemin complet à réduire au nom simple le plus court.
	 * @param  pSeparateur : le séparateur des éléments du chemin.
	 * @return le nom le plus court du nom de chemin.
	 */
	public static String getNomCourt(String pNomChemin, String pSeparateur)
	{
		String resultat;

		// Cuts after the last occurrence and skips exactly one character, so a one-character
		// separator is dropped: "a.b.C" with "." gives "C". Without a separator the whole path
		// comes back.
		int indexPoint = pNomChemin.lastIndexOf(pSeparateur);
		if (indexPoint > -1)
		{
			resultat = pNomChemin.substring(indexPoint + 1);
		}
		else
		{
			resultat = pNomChemin;
		}
		return resultat;
	}

	/**
	 * @param pString : la chaine initiale.
	 * @param pSeparateur : le séparateur recherché.
	 * @return la chaine initiale jusqu'au premier séparateur.
	 */
	public static String getDebutNom(String pString, String pSeparateur)
	{
		String resultat;

		int indexPoint = pString.indexOf(pSeparateur);
		// The test is > 0, not > -1. A separator at position 0 returns the whole string instead of
		// an empty prefix: ".abc" stays ".abc", while "ab.c" gives "ab".
		if (indexPoint > 0)
		{
			resultat = pString.substring(0,indexPoint);
		}
		else
		{
			resultat = pString;
		}
		return resultat;
	}

	/**
	 * @param pString : la chaine initiale.
	 * @param pSeparateur : le séparateur recherché.
	 * @return la chaine initiale après le premier séparateur.
	 */
	public static String getFinNom(String pString, String pSeparateur)
	{
		String resultat;

		int indexPoint = pString.indexOf(pSeparateur);
		if (indexPoint > -1)
		{
			// One character after the first match is skipped, so "ab.c" with "." gives "c".
			// Without a separator the input is returned unchanged.
			resultat = pString.substring(indexPoint + 1);
		}
		else
		{
			resultat = pString;
		}
		return resultat;
	}

	/**
	 * @param pString : la chaine initiale.
	 * @param pSeparateur : le séparateur recherché.
	 * @return la chaine initiale jusqu'au dernier séparateur.
	 */
	public static String getPrefixeFinNom(String pString, String pSeparateur)
	{
		String resultat;

		int indexPoint = pString.lastIndexOf(pSeparateur);
		// As in getDebutNom, a separator found only at position 0 returns the whole string.
		// "a.b.c" with "." gives "a.b".
		if (indexPoint > 0)
		{
			resultat = pString.substring(0, indexPoint);
		}
		else
		{
			resultat = pString;
		}
		return resultat;
	}

	/**
	 * Enlève le dernier caractère d'un tampon.
	 * @param pTampon : le tampon dont le dernier caractère doit être enlevé.
	 */
	public static void enleverDernierCaractere(StringBuffer pTampon)
	{
		// An empty buffer is left as is.
		if (pTampon.length() > 0)
		{
			pTampon.setLength(pTampon.length() - 1);
		}
	}

	/**
	 * Remplace le dernier caractère d'un tampon par un autre.
	 * @param pTampon : le tampon dont le dernier caractère doit être rempalcé.
	 * @param pCar : le caractère remplacant.
	 */
	public static void remplacerDernierCaractere(StringBuffer pTampon, char pCar)
	{
		// An empty buffer has no last character, so the replacement is appended and the buffer
		// holds one character.
		if (pTampon.length() > 0)
		{
			pTampon.setCharAt(pTampon.length() - 1, pCar);
		}
		else
		{
			pTampon.append(pCar);
		}
	}
	
	/**
	 * Enlève le dernier caractère d'une chaine.
	 * @param pString : la chaine dont le dernier caractère doit être enlevé.
	 * @return la chaine sans son dernier caractère.
	 */
	public static String enleverDernierCaractere(String pString)
	{
		String resultat = pString;
		if (pString.length() > 0)
		{
			resultat = pString.substring(0, pString.length()-1);
		}
		return resultat;
	}

	/**
	 * Trie de manière croissante les chaines d'un tableau.
	 * @param pVectorAAranger : le vecteur de chaine à trier.
	 * @return le vecteur trier par valeur de l'index des chaines.
	 */
	public static Vector trier(Vector pVectorAAranger)
	{
		// Bubble sort in place on each element's toString. The same Vector is returned, so the
		// caller's argument is reordered. Elements must not be null. Equal strings are never
		// swapped, so they keep their relative order.
		for (int i = 0; i < pVectorAAranger.size()-1; i++)
		{
			// Itération dans la plage non encore triée.
			for (int j = 0; j < pVectorAAranger.size()-1-i; j++)
			{
				Object elementDeGauche = pVectorAAranger.elementAt(j);
				Object elementDeDroite = pVectorAAranger.elementAt(j+1);
				if (elementDeGauche.toString().compareTo(elementDeDroite.toString()) > 0)
				{
					// These four calls swap positions j and j+1 and leave the size unchanged at
					// the end.
					pVectorAAranger.removeElementAt(j);
					pVectorAAranger.insertElementAt(elementDeDroite, j);
					pVectorAAranger.removeElementAt(j+1);
					pVectorAAranger.insertElementAt(elementDeGauche, j+1);
				}
			}
		}
		return pVectorAAranger;
	}

	/**
	 * Trie un tableau de chaines suivant leurs nombres. La methode extrait les nombre au
	 * sein de chaque chaine et les compare. La plage de nombre maximale tolérée est un float.
	 * Si les nombres sont égaux on utilise l'ordre des chaines du vecteur d'origine. Les
	 * elements d'origine doivent avoir des nombres complètement différents et on ne gère
	 * pas les élements du genre a1b2c3 et a1b4c4 où c'est le caractère qui determine l'ordre.
	 * @param pVectorAAranger : le vecteur de chaines à trier.
	 * @return le vecteur trier par valeur de l'index des chaines. 
	 */
	public static Vector trierNumerique(Vector pVectorAAranger)
	{
		// Elements must be Strings because of the cast below. A string whose number does not parse
		// logs a warning and keeps 0.0f here, so it sorts among zero values.
		float[] nombresParChaines = new float[pVectorAAranger.size()];
		for (int i = 0; i < pVectorAAranger.size(); i++)
		{
			String chaine = (String) pVectorAAranger.elementAt(i);
			// Everything from the first digit to the end is parsed. "v12" gives 12, but "v12b"
			// fails. A string with no digit is parsed whole, since the index is then 0.
			String nombre = chaine.substring(trouverPremierIndexNumerique(chaine));
			try
			{
				nombresParChaines[i] = Float.valueOf(nombre).floatValue();
			}
			catch (Exception e)
			{
				Traceur.getInstance().enregistrerAvertissement(
						new StringBuffer("*** ").
							append(nombre).
								append(" n'est pas un nombre !!!").toString(),null);
			}
		}
		// On utilise la fonction déjà codée pour trier le tableau de nombres.
		int[] liaison = ManipulationTableau.trierParIndex(nombresParChaines);
		// Après les indéces triés, on peut retrier le tableau de chaines suivant les indéces.
		Vector resultat = new Vector();
		// liaison[i] is the original position of the i-th smallest value. ["x10","y2"] gives
		// [1,0], hence ["y2","x10"]. Ties keep input order. A new Vector is returned and the
		// argument is not reordered.
		for (int i = 0; i < pVectorAAranger.size(); i++)
		{
			resultat.addElement(pVectorAAranger.elementAt(liaison[i]));			
		}
		return resultat;
	}
	
	/**
	 * Cherche le premier Index d'une série numérique.
	 * @param pString : la chaine contentant une série de caractère numérique.
	 * @return l'indéx du premier caractère d'une série numérique.
	 */
	public static int trouverPremierIndexNumerique(String pString)
	{
		// Returns 0 both when the first character is a digit and when there is no digit at all.
		// Every non-digit scanned before the first digit logs a warning.
		int i = 0;
		int indexResultat = 0;
		while (i < pString.length())
		{
			String car = pString.substring(i, i + 1);
			try
			{
				Integer.parseInt(car);
				indexResultat = i;
				break;
			}
			catch (Exception e)
			{
				Traceur.getInstance().enregistrerAvertissement(
						new StringBuffer("*** ").
							append(car).
								append(" n'est pas un entier !!!").toString(),null);
				i++;
			}
		}
		return indexResultat;
	}

	/**
	 * Concatene les chaines en separant les chaines par un caractére virgule.
	 * @param pVector : le vecteur de string à concatener.
	 * @return la chaine des éléments séparés par des virgules.
	 */
	public static String concatener(Vector pVector)
	{
		StringBuffer tampon = new StringBuffer();
		// Elements are appended through append(Object), so a null element appears as "null".
		// Commas inside elements are not escaped.
		for (int i = 0; i < pVector.size(); i++)
		{
			tampon.append(new StringBuffer().
						append(pVector.elementAt(i)).
							append(",").toString());
		}
		// Drops the trailing comma. With an empty vector there is none, and the result is "".
		enleverDernierCaractere(tampon);
		return tampon.toString();
	}

	/**
	 * Remplace toutes les sous chaines par une autre chaine dans une string.
	 * @param pStringInitial : la string contenant d'éventuelles sous chaines.
	 * @param pAncienneChaine : la sous chaine à remplacer.
	 * @param pNouvelleChaine : la nouvelle sous chaine.
	 * @return la chaine initiale avec les chaines remplacées.
	 */
	public static String remplacer(String pStringInitial, String pAncienneChaine, String pNouvelleChaine)
	{
		StringBuffer buf = new StringBuffer(pStringInitial);
		remplacer(buf, pAncienneChaine, pNouvelleChaine);
		return buf.toString();
	}

	/**
	 * Remplace toutes les sous chaines par une autre chaine dans un tampon.
	 * @param pTampon : le tampon qui doit subir une modification.
	 * @param pAncienneChaine : la sous chaine à remplacer.
	 * @param pNouvelleChaine : la nouvelle sous chaine.
	 */
	public static void remplacer(
		StringBuffer pTampon,
		String pAncienneChaine,
		String pNouvelleChaine)
	{
		// Replaces the first match, then recurses on the text after it, so inserted text is never
		// searched again. Replacing "a" by "aa" in "aba" gives "aabaa". Recursion depth equals the
		// number of matches.
		int indexAncienneChaine =
			pTampon.toString().indexOf(pAncienneChaine);
		if (indexAncienneChaine >= 0)
		{
			String avant = pTampon.toString().substring(0, indexAncienneChaine);
			String apres = pTampon.toString().substring(
					indexAncienneChaine+pAncienneChaine.length());
			pTampon.setLength(0);
			pTampon.append(avant);
			pTampon.append(pNouvelleChaine);
			pTampon.append(remplacer(apres, pAncienneChaine, pNouvelleChaine));
		}
	}

	/**
	 * Remplace un caractère par un autre à la place indiquée.
	 * Si l'index dépasse la fin de la chaine, le caractère est ajouté à la fin.
	 * N'oublier pas l'indice des caractéres initiaux (la première lettre commence à zéro).
	 * @param pStringInitial : la chaine initiale.
	 * @param pIndexCaractereARemplacer l'index du caractère à remplacer commençant à 
	 * zero par le téte de la chaine.
	 * @param pCharacter : le caractère remplacant.
	 * @return la chaine initiale avec le caractère remplacé par une autre à l'index donné.
	 */
	public static String remplacer(
		String pStringInitial,
		int pIndexCaractereARemplacer,
		char pCharacter)
	{
		if (pIndexCaractereARemplacer >= 0)
		{
			StringBuffer buf = new StringBuffer(pStringInitial);

			// An index past the end appends one character with no padding: "ab", index 5, 'c'
			// gives "abc".
			if (pIndexCaractereARemplacer >= pStringInitial.length())
			{
				buf.append(pCharacter);
			}
			else
			{
				buf.setCharAt(pIndexCaractereARemplacer, pCharacter);
			}
			return buf.toString();
		}
		else
		{
			// On ne remplace pas le caractére si l'index est négatif.
			return pStringInitial;
		}
	}

	/**
	 * Pivoter une chaine avec un motif selon le symbole indiqué, le dernier symbole
	 * du motif devient le premier de la chaine.
	 * @param pStringIni : la chaine à pivoter suivant un motif.
	 * @param pMotif : le motif donnée.
	 * @example stiin = 'm+2' stmotif = '+' ==> stres = '2+m'
	 * @return la chaine pivotée.
	 */
	public static String pivoter(String pStringIni, String pMotif)
	{
		// Splits at the last occurrence and recurses on the left part, so the segment order is
		// reversed: "a+b+c" with "+" gives "c+b+a".
		int indexSymbole = pStringIni.lastIndexOf(pMotif);
		if (indexSymbole >= 0)
		{
			String avant = pStringIni.substring(0, indexSymbole);
			String apres = pStringIni.substring(indexSymbole + pMotif.length());
			StringBuffer bufPivote = new StringBuffer(apres);
			bufPivote.append(pMotif);
			bufPivote.append(pivoter(avant, pMotif));
			return bufPivote.toString();
		}
		else
		{
			return pStringIni;
		}
	}

	/**
	 * Insére une chaine dans une autre à l'index donné de cette dernière.
	 * @param pIndexEndroitAInserer : l'index du début à partir duquel la chaine est insérée.
	 * @param pChaineAInserer : la chaine à insérer.
	 * @param pChaineCible : la chaine cible dans laquelle on insére une autre chaine.
	 * @return la chaine composite résultante.
	 */
	public static String insererA(
		int pIndexEndroitAInserer,
		String pChaineAInserer,
		String pChaineCible)
	{
		// StringBuffer.insert throws StringIndexOutOfBoundsException for an index below 0 or above
		// the target's length.
		return new StringBuffer(pChaineCible)
				.insert(pIndexEndroitAInserer, pChaineAInserer)
				.toString();
	}

	/**
	 * Prend une chaine, cherche chaque occurence d'un caractére et double
	 * ce caractére, puis renvoie la chaine modifiée.
	 * @param pCar : le caractére de la chaine à doubler.
	 * @param pString : la chaine à doubler.
	 * @return la chaine avec caractéres doublés.
	 */
	public static String doublerCaracter(char pCar, Object pString)
	{
		// Non-String arguments are not scanned. Their toString is returned, and null gives "".
		if (pString instanceof String)
		{
			String resultat = (String) pString;
			int found = resultat.indexOf(pCar);
			StringBuffer tampon = new StringBuffer();

			while (found > -1)
			{
				// Copies up to and including the found character, then adds it once more: "a'b"
				// with '\'' gives "a''b".
				tampon.append(resultat.substring(0, found + 1));
				tampon.append(pCar);
				resultat = resultat.substring(found + 1);
				found = resultat.indexOf(pCar);
			}
			tampon.append(resultat);

			return tampon.toString();
		}
		else
		{
			return (((pString != null) ? pString.toString() : ""));
		}
	}

	/**
	 * Fait une let line (aller à la ligne) si la longueur max est
	 * dépasser de la chaine. L'espace est le caractère
	 * séparateur de mot. Le caractère final "\n" est accepter, les autres
	 * sont bannis s'ils ne sont pas après un espace.
	 * @param pLongueurMax : la longeur maximum tolérée de la chaine grossière.
	 * @param pString : la chaine à insérer des sauts de ligne.
	 * @return la chaine avec sauts de ligne insérés.
	 */
	public static String allerALigne(int pLongueurMax, String pString)
	{
		StringBuffer tampon = new StringBuffer(pString);

		int older = 0;
		int i = pLongueurMax;
		// Each pass turns the last space at or before i into a line break. With 5 on "abc defgh",
		// position 5 is 'e' and the scan stops at the space at 3, giving "abc\ndefgh". If no space
		// exists after the previous break, a break is inserted at older + pLongueurMax instead.
		while (tampon.length() > i)
		{
			// Tant qu'il n'y a pas d'espace je décale la barre de coupure.
			// Si jamais l'espace est trop haut dans la pile, il faut couper
			// a la barre du nombre maximal de letre toléré.
			while (tampon.charAt(i) != ' ')
			{
				i--;

				// Je suis arrivée trop loin en arrière, la chaine ne contient
				// pas d'espace, je force un retour chariot après le nombre
				// de lettres autorisées avant.
				if (older >= i)
				{
					i = older + pLongueurMax;
					break;
				}
			}

			// After a forced cut, i may equal the buffer length, hence the bound check before
			// charAt.
			if ((i < tampon.length()) && (tampon.charAt(i) == ' '))
			{
				tampon.setCharAt(i, '\n');
			}
			else
			{
				tampon.insert(i, '\n');
			}
			// older is the start of the new line, just after the break.
			older = i + 1;
			i = older + pLongueurMax;
		}

		return tampon.toString();
	}

	/**
	 * Methode statique à utiliser pour compter le nombre de caracter
	 * dans la chaine.
	 * @param pCar : le caractère que l'on recherche.
	 * @param pString : la chaine dans laquelle on cherche.
	 * @return le nombre de caractere.
	 */
	public static int nombreCaractere(char pCar, String pString)
	{
		int nbCar = 0;
		int indexCaractere = pString.indexOf(pCar, 0);
		while (indexCaractere > -1)
		{
			nbCar++;
			// On reprend la recherche après l'occurrence trouvée.
			indexCaractere = pString.indexOf(pCar, indexCaractere + 1);
		}
		return nbCar;
	}
	
	/**
	 * Methode statique à utiliser pour copier une chaine N fois.
	 * @param pNombreDeRepetition : le nombre de données.
	 * @param pAChaineCopier : la chaine à copier.
	 * @return la chaine copier N fois.
	 */
	public static String copier(int pNombreDeRepetition, String pAChaineCopier)
	{
		// A negative count makes the StringBuffer constructor throw NegativeArraySizeException.
		// Zero gives "".
		StringBuffer tampon = new StringBuffer(pNombreDeRepetition);
		for (int i = pNombreDeRepetition-1; i >= 0; i--)
		{
			tampon.append(pAChaineCopier);
		}
		return tampon.toString();
	}
}
