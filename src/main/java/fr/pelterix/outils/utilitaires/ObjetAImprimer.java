package fr.pelterix.outils.utilitaires;

import javax.swing.JComponent;

/**
 *
 * Classe pour stocker les différentes composantes d'un composant composite. Principalement utilisé lors
 * de l'impression d'une page composite.
 * 
 **/

public class ObjetAImprimer
{

	/**
	 * Impression en orientation portrait.
	 */
	private static final int PORTRAIT = 1;

	/**
	 * Impression en orientation payage.
	 */
	private static final int PAYSAGE = 0;


	/** Titre qui doit apparaitre en premier dans l'impression. */
	private JComponent mTitre;

	/** Elément composite à aligner à la suite du titre. */
	private JComponent mPresentation;

	/**
	 * Taille de position de placement du titre.
	 * <ul><li>L'origine x du placement sur la page.
	 * <li>l'origine y du placement sur la page.
	 * <li>La largeur souhaitée sur la page.
	 * <li>La hauteur souhaitée sur la page.
	 * </ul>
	 */
	private int[] mTailleTitre;

	/**
	 * Taille de position de placement du présentation.
	 * <ul><li>L'origine x du placement sur la page.
	 * <li>l'origine y du placement sur la page.
	 * <li>La largeur souhaitée sur la page.
	 * <li>La hauteur souhaitée sur la page.
	 * </ul>
	 */
	private int[] mTaillePresentation;

	/** L'orientation de la feuille, (PAYSAGE ou PORTRAIT). */
	private int mOrientation = PAYSAGE;

	/**
	 * Défini le composant de titre à imprimer.
	 * @param pJColTitre : le composant de titre.
	 */
	public void setTitre(JComponent pJColTitre)
	{
		// Null is stored without any check.
		mTitre = pJColTitre;
	}

	/**
	 * @return le titre imprimer sur le document à imprimer.
	 */
	public JComponent getTitre()
	{
		return mTitre;
	}

	/**
	 * Défini le composant spécifique de préséntation.
	 * @param pPresentation
	 */
	public void setPresentation (JComponent pPresentation)
	{
		mPresentation = pPresentation;
	}

	/**
	 * Retourne le composant spécifique de préséntation.
	 * @return le composant spécifique de préséntation.
	 */
	public JComponent getPresentation()
	{
		return mPresentation;
	}

	/**
	 * Défini la taille du titre à imprimer.
	 * @param pTaille : les différentes dimension du composant spécifique de titre.
	 */
	public void setTailleTitre(int[] pTaille)
	{
		// The array is kept by reference, so later changes to the caller's array show through
		// getTailleTitre.
		mTailleTitre = pTaille;
	}

	/**
	 * Retourne la taille du titre à imprimer.
	 * @return les différentes dimension de la taille du composant spécifique de titre.
	 */
	public int [] getTailleTitre()
	{
		return mTailleTitre;
	}

	/**
	 * Défini la taille du composant spécifique de préséntation.
	 * @param pTaillePresentation : les différentes dimension du composant spécifique de préséntation.
	 */
	public void setTaillePresentation(int[] pTaillePresentation)
	{
		// Kept by reference too. Changes to the caller's array after this call are seen by
		// getTaillePresentation.
		mTaillePresentation = pTaillePresentation;
	}

	/**
	 * Retourne la taille du composant spécifique de préséntation.
	 * @return les différentes dimension de la taille du composant spécifique de préséntation.
	 */
	public int[] getTaillePresentation()
	{
		return mTaillePresentation;
	}

	/**
	 * Défini l'orientation de page de l'impression en format PORTRAIT.
	 */
	public void setPortrait()
	{
		mOrientation = PORTRAIT;
	}

	/**
	 * Retourne l'orientation de page de l'impression.
	 * @return l'orientation de page de l'impression, PAYSAGE ou PORTRAIT.
	 */
	public int getOrientation()
	{
		// Returns the raw value: 1 for portrait, or 0 for landscape, which is the default. The
		// constants are private, so callers must compare against these numbers.
		return mOrientation;
	}
	
	/**
	 * Défini l'orientation de page de l'impression en format PAYSAGE.
	 */
	public void setPaysage()
	{
		mOrientation = PAYSAGE;
	}


}
