package fr.pelterix.outils.utilitaires;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fonctions utilitaires communes : nettoyage mémoire, masquage des mots de passe
 * et conversion des dates au format jj/mm/aaaa.
 */
public class Util
{
	// le format des dates saisies et affichées
	private final static String FORMAT_DATE = "dd/MM/yyyy";
	// la clé de masquage des mots de passe
	private final static String CLE_MASQUE = "EVALUATION";

	/**
	 * Demande la libération de la mémoire des structures abandonnées.
	 */
	public static void nettoyer()
	{
		System.gc();
	}

	/**
	 * Masque un mot de passe avant son enregistrement : chaque caractère, combiné à la clé,
	 * devient quatre chiffres hexadécimaux (jamais d'apostrophe).
	 * @param pClair le mot de passe en clair
	 * @return le mot de passe masqué
	 */
	public static String setCache(String pClair)
	{
		StringBuffer cache = new StringBuffer();
		for (int i = 0; i < pClair.length(); i++)
		{
			int code = pClair.charAt(i) ^ CLE_MASQUE.charAt(i % CLE_MASQUE.length());
			String hexa = Integer.toHexString(code);
			cache.append("0000".substring(hexa.length())).append(hexa);
		}
		return cache.toString();
	}

	/**
	 * Rend en clair un mot de passe masqué par setCache.
	 * @param pCache le mot de passe masqué
	 * @return le mot de passe en clair
	 */
	public static String setClair(String pCache)
	{
		StringBuffer clair = new StringBuffer();
		for (int i = 0; i + 4 <= pCache.length(); i += 4)
		{
			int code = Integer.parseInt(pCache.substring(i, i + 4), 16);
			clair.append((char)(code ^ CLE_MASQUE.charAt((i / 4) % CLE_MASQUE.length())));
		}
		return clair.toString();
	}

	/**
	 * @param pChaine une date au format jj/mm/aaaa
	 * @return la date, ou null si la chaîne n'est pas une date valide
	 */
	public static Date convertirEnDate(String pChaine)
	{
		SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE);
		format.setLenient(false);
		try
		{
			return format.parse(pChaine);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	/**
	 * @param pDate une date
	 * @return la date au format jj/mm/aaaa
	 */
	public static String formaterDate(Date pDate)
	{
		return new SimpleDateFormat(FORMAT_DATE).format(pDate);
	}
}
