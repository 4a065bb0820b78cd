package com.zallarel.outils;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.DescripteurAttribut;
import fr.pelterix.jade.ihm.abstraction.indicateur.ProfilGroupItem;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.Competence;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * Fonctions diverses : modification de chaînes, tri..
 * 
 */

public class Utilitaire {
	/**
	 * Shared by every call to unicodeToString: holds the escape being read, a backslash, 'u' and
	 * four hex digits (six chars). unicodeStringIndex counts the chars filled so far.
	 */
	private static char[] unicodeStringToComplete = new char[6];
	private static int unicodeStringIndex = 0;

	/**
	 * compléter un chaîne par des espaces (à droite ou à gauche)
	 * 
	 * @param pChaine chaîne à compléter
	 * @param pLongueur longueur finale de la chaîne
	 * @param pDroite si true, les espaces sont à droite, sinon à gauche
	 * @return retourne la chaîne complétée 
	 */
	public static String complete(String pChaine, int pLongueur,
			boolean pDroite) {
		// A string already at least pLongueur long is returned unchanged, never truncated.
		if (pDroite) {
			// complétée à droite par des espaces
			while (pChaine.length() < pLongueur) {
				pChaine = pChaine + " ";
			}
		} else {
			// complétée à gauche par des espaces
			while (pChaine.length() < pLongueur) {
				pChaine = " " + pChaine;
			}
		}
		return pChaine;
	}

	/**
	 * complèter une chaîne par une chaîne de caractères donnée (à droite ou à
	 * gauche)
	 * 
	 * @param pChaine chaîne à compléter
	 * @param pLongueur longueur finale de la chaîne
	 * @param pDroite si true, le remplissage est à droite, sinon à gauche
	 * @param pRemplissage chaîne de caractères qui complète la chaîne originale 
	 * @return retourne la chaîne complétée
	 */
	public static String complete(String pChaine, int pLongueur,
			boolean pDroite, String pRemplissage) {
		// pRemplissage must be non-empty whenever pChaine is shorter than pLongueur. The fill is
		// added whole, so the result can be longer than pLongueur: ("ab", 5, true, "xy") gives
		// "abxyxy". A string already long enough is returned unchanged and never cut.
		if (pDroite) {
			// complétée à droite par les caractères contenus dans pRemplissage
			while (pChaine.length() < pLongueur) {
				pChaine = pChaine + pRemplissage;
			}
		} else {
			// complétée à gauche par les caractères contenus dans pRemplissage
			while (pChaine.length() < pLongueur) {
				pChaine = pRemplissage + pChaine;
			}
		}
		return pChaine;
	}

	/**
	 * complèter une chaîne par des espaces
	 * 
	 * @param pChaine chaîne à compléter
	 * @param pLongueur longueur finale de la chaîne
	 * @return retourne la chaîne complétée
	 */
	public static String complete(String pChaine, int pLongueur) {
		return complete(pChaine, pLongueur, true);
	}

	/**
	 * @param pChaine chaîne à tronquer
	 * @param indiceDebut indice de début de la partie conservée
	 * @param pLongueur longueur finale de la chaîne
	 * @return retourne la chaîne tronquée
	 */
	public static String tronque(String pChaine, int indiceDebut, int pLongueur) {
		// Keeps chars indiceDebut to pLongueur - 1, so the length is pLongueur - indiceDebut:
		// ("abcdef", 2, 4) gives "cd". A string no longer than pLongueur is returned whole,
		// whatever indiceDebut is.
		if (pChaine.length()>pLongueur){
			return pChaine.substring(indiceDebut, pLongueur);
		} else {
			return pChaine;
		}
	}

	/**
	 * @param pChaine chaîne à tronquer
	 * @param pLongueur longueur finale de la chaîne
	 * @return retourne la chaîne tronquée
	 */
	public static String tronque(String pChaine, int pLongueur) {
		return tronque(pChaine,0,pLongueur);
	}
	
	/**
	 * tri d'un vecteur
	 * 
	 * @param pListe Vecteur à trier
	 * @param pNomMethode nom de la méthode à exécuter pour obtenir la clé de
	 *                    comparaison
	 * @param pCroissant true si le tri est effectué par ordre croissant, false
	 *                   si décroissant
	 */
	public static void Trier(Vector pListe, String pNomMethode, boolean pCroissant) {
		// La clé de comparaison doit être de type int ou String ;
		// triRapideVector effectue les échanges et les appels récursifs
		Object obj = null;
		// Empty and single-element vectors are already sorted.
		if (pListe.size() < 2) return;

		Method m;
		try {
			// The method is looked up on the first element's class only. An element without it
			// makes invoke throw; the catch below stops the sort and may leave the vector partly
			// reordered.
			m = pListe.elementAt(0).getClass().getMethod(pNomMethode, null);
		} catch(NoSuchMethodException e) {
			System.out.println("com.zallarel.outils.tri : méthode inconnue");
			return;
		}
		// An int key comes back from invoke as an Integer, so both allowed types can be cast to
		// Comparable. Any other return type returns with the vector unsorted.
		if (m.getReturnType() != Integer.TYPE && m.getReturnType() != String.class) return;
		try {
			triRapideVector(pListe, 0, pListe.size() - 1, m, pCroissant);
		} catch(Exception e) {
			System.out.println("com.zallarel.outils.tri : tri interrompu");
		}
	}


	// tri rapide sur un objet Vector 
	private static void triRapideVector(Vector pListe, int pIndiceGauche, int pIndiceDroite, Method pM, boolean pCroissant) throws Exception {
		// Trie sur place les éléments de pListe compris entre pIndiceGauche et
		// pIndiceDroite, selon la valeur renvoyée par pM sur chaque élément
		Object v = null;
		Object swap1 = null;
		Object swap2 = null;
		int i = pIndiceGauche, j = pIndiceDroite;
		// The pivot is tracked by index, and v keeps the pivot object. When a swap moves the pivot
		// element, x is moved to follow it, so after the loop x is the pivot's final position.
		int x = (pIndiceDroite + pIndiceGauche) / 2;	// indice du pivot
		v = pListe.elementAt(x);
		swap1 = pListe.elementAt(i);
		swap2 = pListe.elementAt(j);

		// Réafecter aux indices i et j des valeurs jusqu'a ce que i et j se croisent.
		while (i < j) {
			swap1 = pListe.elementAt(i);
			swap2 = pListe.elementAt(j);
			if (pCroissant) {
				// tri croissant
				while (((Comparable) pM.invoke(swap1, null)).compareTo(pM.invoke(v, null)) < 0 ) {
					i++;
					swap1 = pListe.elementAt(i);
				}

				while (((Comparable) pM.invoke(v, null)).compareTo(pM.invoke(swap2, null)) < 0 ) {
					j--;
					swap2 = pListe.elementAt(j);
				}
			} else {
				// tri décroissant
				while (((Comparable) pM.invoke(swap1, null)).compareTo(pM.invoke(v, null)) > 0 ) {
					i++;
					swap1 = pListe.elementAt(i);
				}

				while (((Comparable) pM.invoke(v, null)).compareTo(pM.invoke(swap2, null)) > 0 ) {
					j--;
					swap2 = pListe.elementAt(j);
				}
			}

			// on n'échange les éléments d'indices i et j que si i est inférieur à j
			if (i < j) {
				// Each remove/insert pair keeps the vector size, so the other indices do not
				// shift.
				pListe.removeElementAt(j);
				pListe.insertElementAt(swap1, j);
				pListe.removeElementAt(i);
				pListe.insertElementAt(swap2, i);

				// Réafecter la valeur du pivot si on l'avait atteint
				if (i == x) {
					x = j;
					i++;
				} else if (j == x) {
					x = i;
					j--;
				} else {
					i++;
					j--;
				}
			}
		} // fin while (i<j)

		// Appels récursifs
		if (x - 1 > pIndiceGauche) {
			triRapideVector(pListe, pIndiceGauche, x - 1, pM, pCroissant);
		}
		if (x + 1 < pIndiceDroite) {
			triRapideVector(pListe, x + 1, pIndiceDroite, pM, pCroissant);
		}
	}

	/**
	 * met une chaîne entre quotes en doublant les quotes qu'elle contient
	 * 
	 * @param pChaine chaîne à modifier 
	 * @return la chaîne entre quotes
	 */
	public static String quote(String pChaine) {
		// Exemple : quote("l'eau") renvoie 'l''eau'
		String tempo = "";

		for (int i = 0; i < pChaine.length(); i++) {
			char caractere = pChaine.charAt(i);

			switch (caractere){
				case '\'' : tempo += "''"; break;
				default : tempo += caractere;
			}
		}

		return "'" + tempo + "'";
	}

	/**
	 * @return la mémoire (en Mo) maximale à attribuer par la JVM
	 */

	public static int TailleMemoireMaximaleJVM() {
		// Bytes to megabytes, truncated to int: 268435456 bytes gives 256.
		return ((int) (Runtime.getRuntime().maxMemory() / 1048576));
	}

	/**
	 * @return la mémoire (en Ko) actuellement attribuée par la JVM
	 */

	public static int TailleMemoireJVM() {
		// Bytes to kilobytes: 268435456 bytes gives 262144.
		return ((int) (Runtime.getRuntime().totalMemory() / 1024));
	}

	/**
	 * @param format motif de formatage (SimpleDateFormat)
	 * @return la date courante au format demandé
	 */
	public static String getDateCourante(String format) {
		GregorianCalendar gc = new GregorianCalendar();
		// Locale.FRANCE keeps day and month names in French whatever the default locale is.
		SimpleDateFormat formatage_date = new SimpleDateFormat(
				format, Locale.FRANCE);
		return formatage_date.format(gc.getTime());
	}

	/**
	 * @param pDate chaîne à modifier
	 * @return la chaîne de type JJMMAAAA en JJ/MM/AAAA
	 */

	public static String formatterDate( String pDate )
	{
		// Needs at least four chars: "12345678" gives "12/34/5678".
		return pDate.substring(0, 2) + "/" + pDate.substring(2, 4) + "/" + pDate.substring(4);
	}
	
	/**
	 * concaténer les éléments de deux vectors
	 * @param pDestination vecteur qui stocke le résultat de la concaténation
	 * @param pSource vecteur à concaténer à pDestination
	 */
   public static void concatenerVectors(Vector pDestination, Vector pSource)
	{
	if((pSource == null) || (pDestination == null))
		return;

	for(int i = 0; i < pSource.size(); i++)
		{
			// Membership is tested with equals, so duplicates inside pSource are also added only
			// once.
			if(!pDestination.contains(pSource.get(i)))
				pDestination.addElement(pSource.get(i));
		}
	}

	/**
	 * affiche les élements d'un Hashtable
	 * @param pHashtable Hashtable à afficher
	 */
	public static void afficherHashtable (Hashtable pHashtable) 
	{ 
		System.out.println("afficherHashtable");
		Vector tempo; 
		DescripteurAttribut descripteur; 
		// Les clés sont des objets Cle (classe et attribut)
		Enumeration listeCles = pHashtable.keys(); 
		while (listeCles.hasMoreElements()) 
		{ 
			Cle cle = (Cle)listeCles.nextElement(); 
			System.out.println("cle = "+cle.getNomClasse()+"   "+cle.getNomAttribut());
			System.out.println("pHashtable.get(cle) = "+pHashtable.get(cle).getClass().getName());
			if (pHashtable.get(cle) instanceof Vector) 
			{ 
				tempo = (Vector)pHashtable.get(cle); 
				for (int i=0; i<tempo.size(); i++) 
				{ 
					// Each value of type Vector holds Vectors, whose elements are printed.
					Vector vtempo = (Vector)tempo.get(i);
					for (int m=0; m<vtempo.size(); m++) 
					{ 
						// obtener el objeto
						Object o = vtempo.get(m);
						System.out.println("objet "+o.getClass().getName()+" = "+o.toString());
					}
				}
			}
			else if (pHashtable.get(cle) instanceof DescripteurAttribut) 
			{ 
				descripteur = (DescripteurAttribut)pHashtable.get(cle); 
				System.out.println("descripteur = "+descripteur.getClasseObjetLie());
			}
		}
	} 

	/**
	 * affiche les champs associés à chaque discipline
	 * @param pHashtableChamps table de hachage contenant les champs dans chaque discipline
	 */
	public static void afficherChamps (Hashtable pHashtableChamps) 
	{ 
		Enumeration lesDisciplines = pHashtableChamps.keys(); 
		while (lesDisciplines.hasMoreElements())
		{
		   Discipline discipline = (Discipline)lesDisciplines.nextElement();
System.out.println( discipline.getNom() );
		   Hashtable lesChamps = (Hashtable)(pHashtableChamps.get( discipline ));
			// The index follows the Hashtable enumeration order, not an order of the Champ
			// objects.
			int indice = 0;
			Enumeration lesPreparations = lesChamps.keys(); 
			while (lesPreparations.hasMoreElements()) 
			{ 
			   Champ champ = (Champ)lesPreparations.nextElement();
System.out.println( "  "+indice+" - "+champ.getNom() );
				indice++;
			}
		}
	}

/**
* afficher un Hashtable
* @param pHashtableCompetence Hashtable à afficher, contenant pour chaque Discipline un Hashtable qui associe à chaque Champ un Hashtable de Competence
 */
		
	public static void afficherCompetence (Hashtable pHashtableCompetence) 
	{ 
		Enumeration lesDisciplines = pHashtableCompetence.keys(); 
		while (lesDisciplines.hasMoreElements())
		{
			Discipline disc = (Discipline)lesDisciplines.nextElement();
System.out.println( disc.getNom() );
			Hashtable lesChamps = (Hashtable)(pHashtableCompetence.get( disc ));
			int indice = 0;
			Enumeration lesPreparations = lesChamps.keys(); 
			while (lesPreparations.hasMoreElements()) 
			{ 
			   Champ champ = (Champ)lesPreparations.nextElement();
System.out.println( "  "+indice+" - "+champ.getNom() );
				Hashtable lesCompetences = (Hashtable)lesChamps.get( champ );
				Enumeration uneCompetence = lesCompetences.keys(); 
				while (uneCompetence.hasMoreElements()) 
				{ 
				   Competence compet = (Competence)uneCompetence.nextElement();
System.out.println( "         "+compet.getNom() );
				}
				indice++;
			}
		}
	}

	public static void afficherCompetencesChamps (Hashtable pHashtableChamps) 
	{ 
		Enumeration lesDisciplines = pHashtableChamps.keys(); 
		while (lesDisciplines.hasMoreElements())
		{
		   Champ unChamp = (Champ)lesDisciplines.nextElement();
System.out.println( "champ = "+unChamp.getNom() );
			Vector lesCompetences = (Vector)(pHashtableChamps.get( unChamp ));
			for( int i = 0; i < lesCompetences.size(); i++ )
			{
				Competence comp = (Competence)lesCompetences.get( i );
System.out.println( "      "+comp.getNom() );
			}
		}
	}


	public static void afficherProfil (ProfilGroupItem pProfil, Vector pLibelles) 
	{ 
		// Moves to the first line before reading; each line is printed, then positionnerSuivant
		// moves on.
		pProfil.positionnerDebut();
System.out.println( "profil nbreLignes = "+pProfil.getNombreLignes() );
		try 
		{ 
			for( int i = 0; i < pProfil.getNombreLignes(); i++ )
			{
				// When labels are given, pLibelles needs at least getNombreLignes() entries.
				if( pLibelles.size() > 0 )
System.out.println( i+" - "+(String)pLibelles.get(i) );
				else
System.out.println( i+" - libellé" );
System.out.println( pProfil.getPourcentageReussites()+"%  "
						 		+pProfil.getPourcentageErreurs()+"%  "
								+pProfil.getPourcentageNonReponses()+"%" ); 
System.out.println( pProfil.getScoreMoyenReussites()+"|"+pProfil.getNombreItemReussites()+"   "
								+pProfil.getScoreMoyenErreurs()+"|"+pProfil.getNombreItemErreurs()+"   "
								+pProfil.getScoreMoyenNonReponses()+"|"+pProfil.getNombreItemNonReponses() );
				
		   	pProfil.positionnerSuivant();
			}
		} catch (Exception e) { e.printStackTrace();}
	}

	public static String afficherTableau (int [] pTableau) 
	{ 
	   String info = "";
		for( int i = 0; i < pTableau.length; i++ )
		{
			// The separator follows every element, including the last: {1, 2} gives "1  |  2  |
			// ".
			info += pTableau[i]+"  |  ";
		}
		return info;
	}

	public static void afficherIndiceCompetence( Hashtable pTableIndiceCompetence )
	{
		Vector indices;
      
		Enumeration lesChamps = pTableIndiceCompetence.keys(); 
		while (lesChamps.hasMoreElements())
		{
			Integer indiceChamp = (Integer)lesChamps.nextElement();
	      indices = (Vector)pTableIndiceCompetence.get( indiceChamp );
         String compet = "";
			for( int i = 0; i < indices.size(); i++ )
			{
				int indiceCompetence = ((Integer)indices.get( i )).intValue();
				compet += indiceCompetence+", ";
			}                         
System.out.println( "indiceChamp = "+indiceChamp.toString()+
							"  - competences = "+compet );
		}         
	}
	 
	/**
	* Cette fonction met sous forme codée unicode les caractères spéciaux d'une chaine.Code les caractères sauf ceux appartenant à l'alphabet de 0 a 9 et de A à Z et de a à z et l'espace ainsi que ( ) - . .
	* @param texte : le texte à coder. 
	* @return String : la chaine de caractères contenant entre autre les entités en unicode.
	* @exception UnsupportedEncodingException Lancée si une erreur survient à la convertion
	*/			
	public static String stringToUnicode(String texte) throws UnsupportedEncodingException
	{
		String chaine = "";
		
		// Si le texte est vide on sort de la fonction.
		if (texte == null || texte.equals(""))
			return "";
		
		try
		{
			char[] tabChar = texte.toCharArray();
			
			for (int i=0; i<tabChar.length; i++)
			{					
				if ((tabChar[i] == ' ') || (tabChar[i] == '(') || (tabChar[i] == ')') || (tabChar[i] == '-') || (tabChar[i] == '.' ) || (tabChar[i]<= '9' && tabChar[i] >= '0') || (tabChar[i]<='Z' && tabChar[i]>= 'A') || (tabChar[i]<='z' && tabChar[i]>= 'a'))
				{
					chaine += tabChar[i];
				}
				else
					chaine += "\\u" + complete(Integer.toHexString((Character.isHighSurrogate(tabChar[i]) || Character.isLowSurrogate(tabChar[i])) ? tabChar[i] : new String((new String(String.valueOf(tabChar[i]))).getBytes("UTF-8"),"UTF-8").charAt(0)),4,false,"0");					
			} // fin for (int i=0; i<tabChar.length; i++)
		}
		catch (UnsupportedEncodingException ex)
		{
			// Rethrown unchanged to the caller.
			throw ex;
		}

		return chaine;
	}
	
	/**
	* Cette fonction remplace les séquences unicode de la forme \\uXXXX d'une chaine par les caractères correspondants. En cas d'exception la fonction retourne la partie déjà décodée.
	* @param texte : le texte à décoder. 
	* @return String : la chaine de caractères décodée.
	*/	
	public static synchronized String unicodeToString(String texte)
	{
		String chaine = "";
		// Si le texte est vide on sort de la fonction.
		if (texte == null || texte.equals(""))
			return "";
		
		try
		{
			char[] tabChar = texte.toCharArray();
			
			for (int i=0; i<tabChar.length; i++)
			{
				// A backslash starts an escape only when at least six chars remain from it, so a
				// backslash near the end is copied as plain text.
				if (tabChar[i] == '\\' && unicodeStringIndex == 0 && tabChar.length - i >= unicodeStringToComplete.length)
				{
					unicodeStringToComplete[unicodeStringIndex++] = tabChar[i];
				}
				else if (tabChar[i] == 'u' && unicodeStringIndex == 1)
					unicodeStringToComplete[unicodeStringIndex++] = tabChar[i];
				else
				{
					// Index 0 or 1 means no escape is under way, or only a backslash was seen. The
					// buffered chars are written out as plain text, then the current char: "\x"
					// stays "\x".
					if (unicodeStringIndex <= 1)
					{
						for (int k=0;k<unicodeStringIndex; k++)
							chaine += unicodeStringToComplete[k];

						unicodeStringToComplete = new char[unicodeStringToComplete.length];
						unicodeStringIndex = 0;
						chaine += tabChar[i];
					}
					else
					{
						// From the third char on, any char is stored. The hex digits are only
						// checked by parseInt, which throws on a non-hex char. The catch then
						// returns the text decoded so far.
						unicodeStringToComplete[unicodeStringIndex++] = tabChar[i];
					}
					
					if (unicodeStringIndex ==  unicodeStringToComplete.length)
					{
						String stringToConvert = new String(unicodeStringToComplete);
						chaine += String.valueOf((char)Integer.parseInt(stringToConvert.substring(2),16));
						unicodeStringToComplete = new char[unicodeStringToComplete.length];
						unicodeStringIndex = 0;
					}
				}
			} // fin "for (int i=0; i<tabChar.length; i++)"
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			// Clears the shared buffer so the next call does not start inside this escape.
			unicodeStringToComplete = new char[unicodeStringToComplete.length];
			unicodeStringIndex = 0;
		}

		return chaine;
	}
}
