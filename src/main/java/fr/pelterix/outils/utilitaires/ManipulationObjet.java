package fr.pelterix.outils.utilitaires;

import fr.pelterix.outils.traceur.Traceur;

import java.lang.reflect.Method;

import javax.swing.JLabel;

/**
 * Cette classe entretient un cache pour les instances de JLabel afin d'accélérer les 
 * affichages.
 * 
 *
 */
public class ManipulationObjet
{

	/** Capacité du cache. */
	private static final int TAILLE_CACHE_JLABEL = 100;

	/** La prochaine case libre dans le cache. */
	private static int mIndexJLabelLibre;

	/** Construction des objets JLabel. */
	private static JLabel[] mCacheInstanceLabels = construireCacheInstanceLabels();

	/**
	 * Construit le cache d'objet JLabel.
	 * @return le cache associée aux objets labels.
	 */
	private static JLabel[] construireCacheInstanceLabels()
	{
		// Runs when the class loads. The counter set below keeps its value because its own
		// declaration has no initializer to run afterwards.
		JLabel[] resultat = new JLabel[TAILLE_CACHE_JLABEL];
		for (int i = TAILLE_CACHE_JLABEL-1; i >= 0; i--)
		{
			resultat[i] = new JLabel();
		}
		mIndexJLabelLibre = 0;
		return resultat;
	}

	/**
	 * Vide le cache des étiquettes : les instances du cache seront de nouveau
	 * distribuées.
	 * <b>ATTENTION</b> : à utiliser avec parcimonie.
	 */
	public static void viderCacheJLabel()
	{
		// Later calls hand out the same JLabel instances again and overwrite their text. A label
		// still displayed elsewhere will change.
		mIndexJLabelLibre = 0;
	}

	/**
	 * Donne une instance de JLabel.
	 * @return une nouvelle instance de JLabel.
	 */
	public static JLabel creerJLabel()
	{
		return creerJLabel("");
	}

	/**
	 * Donne une instance de JLabel en contenant un éventuel texte.
	 * @param pTextAInserer : le texte à afficher.
	 * @return une nouvelle instance de JLabel ayant comme texte le label indiqué.
	 */
	public static JLabel creerJLabel(String pTextAInserer)
	{
		JLabel resultat;
		// After the first 100 calls, each label is a new instance that is never cached.
		if (mIndexJLabelLibre < TAILLE_CACHE_JLABEL)
		{
			resultat = mCacheInstanceLabels[mIndexJLabelLibre];
			mIndexJLabelLibre++;
		}
		else
		{
			resultat = new JLabel();
		}
		// Only the text is reset. A reused label keeps any other property set by its previous
		// user.
		resultat.setText(pTextAInserer);
		return resultat;
	}

	/**
	 * Méthode à utiliser pour instancier une classe passée en paramètre. Il faut juste
	 * que la classe possède un constructeur par défaut (c'est-à-dire sans paramètre)
	 * @param pClasseACreer : la classe à instancier
	 * @return l'instance de la classe fournie en argument.
	 */
	public static Object creerObjet(Class pClasseACreer)
	{
		Object o = null;
		try
		{
			// Class.newInstance needs an accessible no-argument constructor. Any failure is logged
			// and null is returned.
			o = pClasseACreer.newInstance();
		}
		catch (Exception e)
		{
			Traceur.getInstance().enregistrerAvertissement("Impossible d'instancier " + pClasseACreer, null);
			Traceur.getInstance().afficherPile(e);
		}
		return o;
	}

	/**
	 * Méthode à utiliser pour instancier une classe passée en paramètre.
	 * @param pNomClasse : le nom de la classe à instancier.
	 * @return l'instance de la classe fournie en argument.
	 */
	public static Object creerObjet(String pNomClasse)
	{
		Object o = null;
		try
		{
			o = Class.forName(pNomClasse).newInstance();
		}
		catch (Exception e)
		{
			Traceur.getInstance().enregistrerAvertissement("Impossible d'instancier " + pNomClasse, null);
			Traceur.getInstance().afficherPile(e);
		}
		return o;
	}

	/**
	 * Méthode à utiliser pour charger une classe à partir de son nom.
	 * @param pNomClasse : le nom de la classe à charger.
	 * @return la classe de nom pNomClasse, ou null si elle n'a pu être chargée.
	 */
	public static Class getClasseNommee(String pNomClasse)
	{
		Class classe = null;
		try
		{
			classe = Class.forName(pNomClasse);
		}
		catch (Exception e)
		{
			Traceur.getInstance().enregistrerAvertissement("Impossible de charger la classe " + pNomClasse, null);
			Traceur.getInstance().afficherPile(e);
		}
		return classe;
	}

	/**
	 * Méthode à utiliser pour instancier une classe dans le classpath. SANS AFFICHER
	 * DE MESSAGE D'ERREUR. C'est utile pour charger une classe en dynamic et vérifier
	 * son existance.
	 * @param pClassName : le nom complet de la classe à instancier.
	 * @return l'instance créée ou null si la classe a échoué.
	 */
	public static Object creerObjetSansMessage(String pClassName)
	{
		Object o = null;
		try
		{
			// Only ClassNotFoundException is silent. A class that is found but cannot be
			// instantiated still has its stack trace printed. Null is returned in both cases.
			o = Class.forName(pClassName).newInstance();
		}
		catch (ClassNotFoundException e1)
		{
			// Je donne null donc il n'y a pas d'erreur à traiter.
		}
		catch (Exception e)
		{
			// Il y a une erreur inconnue.
			Traceur.getInstance().afficherPile(e);
		}
		return o;
	}

	/**
	 * Méthode à utiliser pour lire la valeur de l'attribut pAttribut de l'instance
	 * donnée par son accesseur en lecture.
	 * @param pAttribut : le nom de l'attribut, si le nom de l'attribut est mAnnee le nom de son 
	 * accesseur en lecture doit être getAnnee.
	 * @param pInstance : l'instance dont on veut lire pAttribut.
	 * @return la valeur de l'attribut, ou null si la lecture a échoué.
	 */
	public static Object donnerAttribut(String pAttribut, Object pInstance)
	{
		// getFinNom cuts after the first 'm' anywhere in the name, so "mAnnee" gives getAnnee.
		// getMethod with null parameter types looks up a public no-argument method. Null is
		// returned both for a getter returning null and for a failure, and only the failure is
		// logged.
		Object resultAttributLire = null;
		try
		{
			// Je prends la fin du nom de l'attribut sans son "m".
			String nomMethode =
				new StringBuffer("get").append(ManipulationChaine.getFinNom(pAttribut, "m")).toString();
			// Je prends la méthode de lecture.
			Method accesseurLecture = pInstance.getClass().
				getMethod(nomMethode, null);
			// Je l'invoque.
			resultAttributLire = accesseurLecture.invoke(pInstance, null);
		}
		catch (Exception e)
		{
			// Je ne dois pas cacher que je n'ai pas trouvé l'accesseur.
			Traceur.getInstance().enregistrerAvertissement(
					"impossible de trouver l'accesseur de " + pAttribut + " dans " + pInstance,
					null);
			Traceur.getInstance().afficherPile(e);
		}
		return resultAttributLire;
	}
}
