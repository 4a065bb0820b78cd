package fr.pelterix.outils.utilitaires;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Cette classe possède des fonctions utilitaires pour 
 * manipuler des hashtables et des vecteurs.
 * 
 *
 */
public class ManipulationHashtable
{
	/**
	 * Joins elements in transformerVecteurEnChaine. Sorting by these joined strings only follows
	 * element order if no element contains it.
	 */
	private static final String SEPARATEUR = "--";

	/**
	 * Associe le contenu de deux hashtables dans une nouvelle.
	 * Pour une clef commune, la valeur de la seconde hashtable l'emporte.
	 * @param pHashtableDebut : la première hashtable.
	 * @param pHashtableFin : la seconde hashtable.
	 * @return la hashtable composite des deux.
	 */
	public static Hashtable associer(Hashtable pHashtableDebut, Hashtable pHashtableFin)
	{
		Hashtable composite = new Hashtable();
		// Order matters here. The second table is copied last, so its values overwrite the first's
		// for shared keys. Neither argument is modified.
		ajouter(composite, pHashtableDebut);
		ajouter(composite, pHashtableFin);
		return composite;
	}

	/**
	 * Ajoute les éléments de la hashtable de source dans la hashtable cible.
	 * @param pHashtableCible : la hashtable cible.
	 * @param pHashtableSource : la hashtable source.
	 */
	public static void ajouter(Hashtable pHashtableCible, Hashtable pHashtableSource)
	{
		// A Hashtable holds no null key or value, so each value read here can be put into the
		// target.
		Enumeration enumeration = pHashtableSource.keys();
		while (enumeration.hasMoreElements())
		{
			Object clef = enumeration.nextElement();
			pHashtableCible.put(clef,pHashtableSource.get(clef));
		}
	}

	/**
	 * @return une hashtable ayant comme clefs les éléments du vecteur de clefs et
	 * comme valeurs les éléments du vecteur de valeurs.
	 */
	public static Hashtable construireHashtable(Vector pVectDeClef, Vector pVectDeValeur)
	{
		Hashtable resultat = new Hashtable();
		int i = 0;
		// The loop is driven by the key count. The value vector must be at least as long, and
		// extra values are ignored. A repeated key keeps its last value, and a null key or value
		// makes put throw.
		while ((i < pVectDeClef.size()))
		{
			resultat.put(pVectDeClef.elementAt(i), pVectDeValeur.elementAt(i));
			i++;
		}
		return resultat;
	}

	/**
	 * Transforme une hashtable en un vecteur ayant en premier élément le nom
	 * de la clef et en deuxième élément l'élément associé.
	 * @param pHashtable : l'hashtable à transformer en vecteur.	 
	 * @return un vecteur de vecteur.
	 */
	public static Vector transformerHashtable(Hashtable pHashtable)
	{
		Vector resultat = new Vector();
		// Pairs come out in Hashtable enumeration order, which is not sorted.
		Enumeration enumHashtable = pHashtable.keys();
		while (enumHashtable.hasMoreElements())
		{
			Object clef = enumHashtable.nextElement();
			Vector tableauCourant = new Vector();
			tableauCourant.addElement(clef);
			tableauCourant.addElement(pHashtable.get(clef));
			resultat.addElement(tableauCourant);
		}
		return resultat;
	}
	
	/**
	 * Ajoute les éléments du second vecteur à la fin du premier, quelque soit
	 * le type d'objet mis dans le vecteur.
	 * @return le premier vecteur complété.
	 */
	public static Vector associer(Vector pDebutVector, Vector pFinVector)
	{
		// Recopie de la fin.
		for (int i = 0; i < pFinVector.size(); i++)
		{
			// The first vector is mutated and returned. Elements are shared, not copied.
			pDebutVector.addElement(pFinVector.elementAt(i));
		}
		return pDebutVector; 
	}
	
	/**
	 * Ajoute au vecteur ses nouveaux éléments fournis par le second vecteur.
	 * @param pForetInitiale : le vecteur initial.
	 * @param pNouveauxElements : le second vecteur.
	 * @return le vecteur initial avec les nouveaux éléments ajoutés.
	 */
	public static Vector ajouterNouveauElements(Vector pForetInitiale, Vector pNouveauxElements)
	{
		// Membership uses equals, and elements already added by this loop are checked too.
		// Duplicates inside the new vector are therefore added only once.
		for (int i = 0; i < pNouveauxElements.size(); i++)
		{
			// Je ne rajoute l'objet que s'il ne l'est pas aparavant.
			if (!pForetInitiale.contains(pNouveauxElements.elementAt(i)))
			{
				pForetInitiale.addElement(pNouveauxElements.elementAt(i));
			}
		}
		return pForetInitiale;
	}

	/**
	 * Statique métode à utiliser pour ajouter les éléments d'un tableau au vecteur
	 * s'ils n'y sont pas déjà.
	 * @param pForetInitiale : la foret initiale.
	 * @param pNouveauxElements : le tableau des nouveaux éléments.
	 * @return la foret composée de la foret initiale et des nouveaux éléments.
	 */
	public static Vector ajouterNouveauElements(
		Vector pForetInitiale,
		Object[] pNouveauxElements)
	{
		for (int i = 0; i < pNouveauxElements.length; i++)
		{
			// Je ne rajoute l'objet que s'il ne l'est pas aparavant.
			if (!pForetInitiale.contains(pNouveauxElements[i]))
			{
				pForetInitiale.addElement(pNouveauxElements[i]);
			}
		}
		return pForetInitiale;
	}

	/**
	 * @return le booleen indiquand si l'entier et contenu dans le vecteur d'entier.
	 * @param pIds : le vecteur d'entier.
	 * @param pId : l'entier recherché.
	 */
	public static boolean trouverEntier(Vector pIds, int pId)
	{
		for (int i = 0; i < pIds.size(); i++)
		{
			// Every element must be an Integer, or the cast throws ClassCastException.
			if(((Integer)pIds.elementAt(i)).intValue() == pId)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Prend un tableau et le transforme en vecteur.
	 * @param pTabAObjet : le tableau d'objets.
	 * @return un vecteur représentant le tableau d'objets.
	 */
	public static Vector donnerTableauEnVecteur(Object[] pTabAObjet)
	{
		Vector resultat = null;
		// A null array gives null, not an empty vector as copierVecteur does.
		if (pTabAObjet != null)
		{
			resultat = new Vector(pTabAObjet.length);
			for (int i = 0; i < pTabAObjet.length; i++)
			{
				resultat.addElement(pTabAObjet[i]);
			}
		}
		return resultat;
	}

	/**
	 * Prend un vecteur et le transforme en tableau.
	 * @param pVecteurAObjet : le vecteur d'objets.
	 * @return un tableau représentant le vecteur d'objet.
	 */
	public static Object[] donnerVecteurEnTableau(Vector pVecteurAObjet)
	{
		Object[] resultat = null;
		if (pVecteurAObjet != null)
		{
			resultat = new Object[pVecteurAObjet.size()];
			for (int i = 0; i < pVecteurAObjet.size(); i++)
			{
				resultat[i] = pVecteurAObjet.elementAt(i);
			}
		}
		return resultat;
	}

	/**
	 * Traduit une énumeration en vecteur. Cette fonction sert à trier les énumérations.
	 * @param pEnumeration : une énumeration d'objet.
	 * @return un vecteur de ces mêmes objets.
	 */
	public static Vector donnerEnumerationEnVecteur(Enumeration pEnumeration)
	{
		Vector resultat = new Vector();
		while (pEnumeration.hasMoreElements())
		{
			resultat.addElement(pEnumeration.nextElement());
		}
		return resultat;
	}

	/**
	 * Trie suivant les clefs triées d'une hashtable.
	 * @param pHashtable : la hashtable contenant les correspondance clef/valeur.
	 * @return un vecteur des valeurs triées suivant l'ordre des clefs.
	 */
	public static Vector trierSuivantCles(Hashtable pHashtable)
	{
		Vector resultat = new Vector();
		// Keys are sorted by toString, so numeric keys sort as text: "10" comes before "9".
		Vector vectClefAModifier = donnerEnumerationEnVecteur(pHashtable.keys());
		Vector vectClefTriees = ManipulationChaine.trier(vectClefAModifier);
		for (int i = 0; i < vectClefTriees.size(); i++)
		{
			resultat.addElement(pHashtable.get(vectClefTriees.elementAt(i)));
		}
		return resultat;
	}
	
	/**
	 * Fabrique une copie d'un vecteur.
	 * @param pVecteurACopier
	 * @return une copie du vecteur à copier (et non pas une clone), vide si le vecteur est null.
	 */
	public static Vector copierVecteur(Vector pVecteurACopier)
	{
		// Shallow copy: the vector is new, but its elements are the same objects.
		Vector resultat = new Vector();
		if (pVecteurACopier != null)
		{
			for (int i = 0; i < pVecteurACopier.size(); i++)
			{
				resultat.addElement(pVecteurACopier.elementAt(i));
			}
		}
		return resultat;
	}

	/**
	 * Trie un vecteur de vecteurs suivant la chaine obtenue en concatenant
	 * les éléments de chaque vecteur.
	 * @param pVecteurDeVecteur : le vecteur de vecteurs à trier.
	 * @return le vecteur trié.
	 */
	public static Vector trier(Vector pVecteurDeVecteur)
	{
		// Each inner vector becomes a key such as "a--b". Ties keep input order because
		// trierParIndex swaps only on strictly greater. The argument vector itself is not
		// reordered.
		String[] vecteurStringParVecteur = new String[pVecteurDeVecteur.size()];
		for (int i = 0; i < pVecteurDeVecteur.size(); i++)
		{
			vecteurStringParVecteur[i] = transformerVecteurEnChaine(
					(Vector) pVecteurDeVecteur.elementAt(i));
		}
		int[] indexTrie = ManipulationTableau.trierParIndex(vecteurStringParVecteur);
		Vector resultat = new Vector();
		for (int i = 0; i < pVecteurDeVecteur.size(); i++)
		{
			resultat.addElement(pVecteurDeVecteur.elementAt(indexTrie[i]));	
		}
		return resultat;
	}

	/**
	 * Transforme un vecteur en une chaine concatenant chaque ligne du tableau.
	 * La transformation s'effectue selon <i>SEPARATEUR</i>.
	 * @pre : les chaines du vecteur ne doivent pas contenir de séparateurs.
	 * @param pVecteur : un vecteur de chaine.
	 * @return une chaine formée de chaque élément du vecteur. Où chaque chaine est
	 * séparée par <i>SEPARATEUR</i> par rapport à la chaine précédente.
	 */
	public static String transformerVecteurEnChaine(Vector pVecteur)
	{
		StringBuffer buffer = new StringBuffer();
		String resultat = "";
		if (pVecteur != null)
		{
			for (int i = 0; i < pVecteur.size(); i++)
			{
				buffer.append(pVecteur.elementAt(i));
				buffer.append(SEPARATEUR);
			}
			// The trailing separator is removed whenever the buffer is at least as long as it. An
			// empty or null vector gives "".
			if (buffer.length() >= SEPARATEUR.length())
			{
				resultat = buffer.toString().substring(0,buffer.length()-SEPARATEUR.length());
			}
			else
			{
				resultat = buffer.toString();
			}
		}
		return resultat;
	}
	
	 /**
	  * Décompose un vecteur en un vecteur de vecteurs unitaires de longueur donnée.
	  * Le dernier vecteur unitaire contient les éléments restants et peut être vide.
	  * @param pVecteurAChopper : le Vecteur de composant.
	  * @param pLongueurDuVecteurUnitaire le nombre d'éléments de chaque vecteur unitaire.
	  * @return le sous-vecteur suivant la décomposition.
	  */
	 public static Vector decouper(Vector pVecteurAChopper, int pLongueurDuVecteurUnitaire)
	 {
		 // A non-positive length returns the argument itself, not a vector of vectors.
		 if (pLongueurDuVecteurUnitaire <= 0)
		 {
			// On garde le vecteur non fragmenté.
			return pVecteurAChopper;
		 }
		 else
		 {
			 // Ceiling of size / length: 5 elements by 2 gives 3.
			 int capacite = pVecteurAChopper.size() / pLongueurDuVecteurUnitaire;
			 if ((pVecteurAChopper.size() % pLongueurDuVecteurUnitaire) != 0)
			 {
				 capacite++;
			 }
			 Vector sousVecteur = new Vector(capacite);
			 Vector vecteurUnitaire = new Vector();
			 for (int i = 0; i < pVecteurAChopper.size(); i++)
			 {
				vecteurUnitaire.addElement(pVecteurAChopper.elementAt(i));
				if (vecteurUnitaire.size() == pLongueurDuVecteurUnitaire)
				{
					sousVecteur.addElement(vecteurUnitaire);
					// Je dois créer un nouveau vecteur car je l'ai passé en référence
					// et je vais ajouter un certain nombre d'éléments à ce même vecteur.
					vecteurUnitaire = new Vector();
				}
			 }
			 // The last chunk is always added, even when empty. 4 elements by 2 give
			 // [a,b],[c,d],[], and an empty input gives [[]]. It is shorter than a full chunk, so
			 // contains never matches an earlier one.
			 if (!sousVecteur.contains(vecteurUnitaire))
			 {
			 	sousVecteur.addElement(vecteurUnitaire);
			 }
			 return sousVecteur;
		 }
	 }

	 /**
	  * Renvoi un vecteur dont les pLignes premières lignes (l'entête) sont répétées
	  * toutes les pPeriodeLignes lignes suivantes.
	  * @param pVecteurInitial : le vecteur initale.
	  * @param pLignes : le nombre de premières lignes formant l'entête.
	  * @param pPeriodeLignes : la période de répétition de l'entête.
	  * @return le vecteur avec répétition.
	  */
	public static Vector repeterLignes(
		 Vector pVecteurInitial,
		 int pLignes, int pPeriodeLignes)
	 {
		 // In each of these cases the same instance is returned, not a copy.
		 if ((pPeriodeLignes >= pVecteurInitial.size()) || (pLignes >= pVecteurInitial.size()) || 
			 (pLignes > pPeriodeLignes) || (pLignes == 0) || (pPeriodeLignes == 0))
		 {
			 return pVecteurInitial;
		 }
		 Vector vecteurRepete = new Vector();
		 // Les premières lignes qui sont les lignes d'entete.
		 Vector vecteurStockage = new Vector();

		 // Les premières lignes sont que des entetes.
		int i = 0;
		for(i = 0; i < pLignes; i++)
		{
			vecteurStockage.addElement(pVecteurInitial.get(i));
			vecteurRepete.addElement(pVecteurInitial.get(i));			
		}
		// Le reste on les ajoute avec la possible répétition des entetes.
		for(i = pLignes; i < pVecteurInitial.size(); i++)
		{
			// Headers are appended again after every pPeriodeLignes body lines. With 2 header
			// lines and period 3, H1 H2 a b c d e f g gives H1 H2 a b c H1 H2 d e f H1 H2 g. The
			// repeated headers are the same objects.
			vecteurRepete.addElement(pVecteurInitial.get(i));
			// Le +1, pour tout décaler à une boucle de plus.
			if(((i - pLignes + 1) % pPeriodeLignes) == 0)
			{
				associer(vecteurRepete, vecteurStockage);
			}
		}
		 return vecteurRepete;
	 }

}
