package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * Un droit est caractérisé par un type de profil, une fonctionnalité et par un booléen de lecture et écriture.
 *
 */
public class Droits implements PresentationCourte_I
{
	/**
	 * Profile and fonctionnalité start as fresh objects and are never null until a setter replaces
	 * them.
	 */
	private TypeDeProfil mTypeDeProfil=new TypeDeProfil();
	private Fonctionnalite mFonctionnalite=new Fonctionnalite();
	/**
	 * Both rights start false. A new Droits grants neither reading nor writing until setLecture or
	 * setEcriture is called.
	 */
	private boolean mLecture=false;
	private boolean mEcriture=false;
	private static final Vector chpsVisibles=new Vector();
	static
	{
		// Only the profile and the fonctionnalité are shown by default in a table. The read and
		// write flags are not.
		chpsVisibles.addElement("mTypeDeProfil");
		chpsVisibles.addElement("mFonctionnalite");
	}

	public Droits()
	{
	}

	public Vector getPresentationCourte()
	{
		return chpsVisibles;
	}

	public TypeDeProfil getTypeDeProfil()
	{
	   return mTypeDeProfil;
	}

	public void setTypeDeProfil(TypeDeProfil p_typeDeProfil)
	{
		mTypeDeProfil=p_typeDeProfil;
	}

	public Fonctionnalite getFonctionnalite()
	{
	   return mFonctionnalite;
	}

	public void setFonctionnalite(Fonctionnalite p_Fonctionnalite)
	{
		mFonctionnalite=p_Fonctionnalite;
	}
	/**
	 * La méthode getLecture permet d'obtenir la valeur du booléen de lecture.
	 * @return <code>true</code> si l'objet peut être lu, <code>false</code>sinon.
	 */
	public boolean getLecture()
	{
	   return mLecture;
	}
	/**
	 * La méthode setLecture définit le droit de lecture.
	 * @param p_lecture nouvelle valeur du droit de lecture
	 */
	public void setLecture(boolean p_lecture){
		mLecture=p_lecture;
	}
	/**
	 * La méthode getEcriture permet d'obtenir la valeur du booléen d'écriture.
	 * @return <code>true</code> si l'objet peut être écrit, <code>false</code>sinon.
	 */
	public boolean getEcriture(){
	   return mEcriture;
	}
	/**
	 * La méthode setEcriture définit le droit d'écriture.
	 * @param p_ecriture nouvelle valeur du droit d'écriture
	 */
	public void setEcriture(boolean p_ecriture){
		mEcriture=p_ecriture;
	}
}
