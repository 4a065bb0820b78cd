package com.zallarel.outils;

/**
 * Elément d'une liste à trier par Utilitaire.Trier : une clé de tri et les objets qu'elle porte.
 */
public class ElementTriable
{
	private String mChaine;
	private Object mObjet1;
	private Object mObjet2;

	public ElementTriable(String pChaine, Object pObjet1)
	{
		this(pChaine, pObjet1, null);
	}

	public ElementTriable(String pChaine, Object pObjet1, Object pObjet2)
	{
		mChaine = pChaine;
		mObjet1 = pObjet1;
		mObjet2 = pObjet2;
	}

	/**
	 * @return la clé de tri (appelée par réflexion)
	 */
	public String getChaine()
	{
		return mChaine;
	}

	public Object getObjet1()
	{
		return mObjet1;
	}

	public Object getObjet2()
	{
		return mObjet2;
	}
}
