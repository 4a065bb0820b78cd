package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.metier.utilisateur.Reponse;
import fr.pelterix.outils.utilitaires.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * La classe Eléve caractérise une personne identifiée par son nom, son prénom et son sexe.
 * 
 *
 */

public class Eleve extends EnsembleEleves_A implements PresentationCourte_I 
{
    /**
     * getId builds mId on first use from the name, first name, birth date and class, then keeps
     * it. setId overrides it.
     */
    private String mId;
	private String mNoEtudiant;
	private String mNoNational;
	private String mNom;
	private String mPrenom;
	private Sexe mSexe;
	private boolean mRedoublant;
	private Date mDateNaissance;
	private MEF mMEF;
	private String mMEFPrecedantSpecialite;
	private String mMEFPrecedantNom;
	private Classe mClasse;
	private LangueVivante mPremiereLV1;
	private String mModaliteLV1;
	private LangueVivante mPremiereLV2;
	private String mModaliteLV2;
	private String mCodeProvenance;
	private UAIOrigine mUAIPrecedant;
	private String mNoResponsable;
	private PCS mPCS;
	private UAI mUAIActuel;
	private LangueVivante mSecondeLV1;

	/**
	 * Each element is a Hashtable whose values are Hashtables of Reponse objects. effacerReponses
	 * casts to exactly these types.
	 */
	private Vector mReponses;      // Ensemble de tables (Hashtable) de réponses

	/**
	 * La liste des éléments affichés par défaut dans un tableau.
	 */
	private static final Vector chpsVisibles=new Vector();

	/**
	 * Only the identifier is shown by default in a table. The Vector is shared by all instances
	 * and returned as is.
	 */
	static
	{
		chpsVisibles.addElement("mId");
	}

	/**
	 * Le constructeur initialise et alloue les champs relatifs aux caractéristiques de l'élève.
	 */
	public Eleve()
	{
		// Every reference field except mId and mDateNaissance starts non-null, so the getters
		// return usable empty values on a fresh Eleve.
		mNoEtudiant=new String();
		mNoNational=new String();
		mMEF=new MEF();
		mMEFPrecedantNom=new String();
		mMEFPrecedantSpecialite=new String();
		mModaliteLV1=new String();
		mModaliteLV2= new String();
		mCodeProvenance=new String();
		mNoResponsable=new String();
		mUAIActuel=new UAI();
		mNom=new String();
		mPrenom=new String();
		mSexe=new Sexe();
		mPCS=new PCS();
		mPremiereLV1=new LangueVivante();
		mPremiereLV2=new LangueVivante();
		mSecondeLV1=new LangueVivante();
		mClasse=new Classe();
		mReponses=new Vector();
		mUAIPrecedant=new UAIOrigine();
	}

	/**
	 * Le constructeur copie les caractéristiques de l'élève passé en paramètre,
	 * avec un ensemble de réponses vide.
	 * @param p_eleve l'élève à copier
	 */
	public Eleve(Eleve p_eleve)
	{
		// References are shared with p_eleve, not copied, so changing the Classe or MEF of one
		// changes it for both. The identifier is copied too, so the copy equals the original.
		mClasse=p_eleve.getClasse();
		mCodeProvenance=p_eleve.getCodeProvenance();
		mDateNaissance=p_eleve.getDateNaissance();
		mId=p_eleve.getId();
		mMEF=p_eleve.getMEF();
		mMEFPrecedantNom=p_eleve.getMEFPrecedantNom();
		mMEFPrecedantSpecialite=p_eleve.getMEFPrecedantSpecialite();
		mModaliteLV1=p_eleve.getModaliteLV1();
		mModaliteLV2=p_eleve.getModaliteLV2();
		mNoEtudiant=p_eleve.getNoEtudiant();
		mNom=p_eleve.getNom();
		mNoNational=p_eleve.getNoNational();
		mNoResponsable=p_eleve.getNoResponsable();
		mPCS=p_eleve.getPCS();
		mPremiereLV1=p_eleve.getPremiereLV1();
		mPremiereLV2=p_eleve.getPremiereLV2();
		mPrenom=p_eleve.getPrenom();
		mRedoublant=p_eleve.getRedoublant();
		// The copy starts with no responses, whatever p_eleve holds.
		mReponses=new Vector();
		mSecondeLV1=p_eleve.getSecondeLV1();
		mSexe=p_eleve.getSexe();
		mUAIActuel=p_eleve.getUAIActuel();
		mUAIPrecedant=p_eleve.getUAIPrecedant();
	}

	/**
	 * Le constructeur est en charge d'initialiser les champs liés à la classe Eleve ainsi que
	 * les attributs tels que le nom, le prénom et son PCS.
	 * @param p_nom le nom de l'élève
	 * @param p_prenom le prénom de l'élève
	 * @param p_pcs sa catégorie socio-professionnelle
	 */
	public Eleve(String p_nom, String p_prenom, PCS p_pcs)
	{
		// Runs the default constructor first, so every field other than the three given ones is
		// non-null.
		this();
		mNom=p_nom;
		mPrenom=p_prenom;
		mPCS=p_pcs;
	}

	public Vector getPresentationCourte()
	{
		return chpsVisibles;
	}
	/**
	 * La méthode getNoResponsable permet d'obtenir le numéro du responsable de l'élève.
	 * @return le responsable de l'élève
	 */
	public String getNoResponsable(){
		return mNoResponsable;
	}
	/**
	 * La méthode setNoResponsable définit le responsable de l'élève.
	 * @param p_noResponsable nouveau responsable de l'élève
	 */
	public void setNoResponsable(String p_noResponsable){
		mNoResponsable=p_noResponsable;
	}
	/**
	 * La méthode getMEFPrecedantSpecialite permet d'obtenir la spécialité de l'élève.
	 * @return la spécialité
	 */
	public String getMEFPrecedantSpecialite(){
		return mMEFPrecedantSpecialite;
	}
	/**
	 * La méthode setMEFPrecedantSpecialite définit la nouvelle spécialité de l'élève.
	 * @param p_MEFPrecedantSpecialite la nouvelle spécialité de l'élève
	 */
	public void setMEFPrecedantSpecialite(String p_MEFPrecedantSpecialite){
		mMEFPrecedantSpecialite=p_MEFPrecedantSpecialite;
	}
	/**
	 * La méthode getMEFPrecedantNom permet d'obtenir le nom du MEF précédant.
	 * @return le nom du MEF précédant
	 */
	public String getMEFPrecedantNom(){
		return mMEFPrecedantNom;
	}
	/**
	 * La méthode setMEFPrecedantNom précise le nouveau nom de du MEF précédant.
	 * @param p_MEFPrecedantNom nouveau Nom du MEF précédant
	 */
	public void setMEFPrecedantNom(String p_MEFPrecedantNom){
		mMEFPrecedantNom=p_MEFPrecedantNom;
	}
	/**
	 * La méthode setUAIActuel définit la nouvelle UAI actuelle.
	 * @param p_UAIActuel l'UAI actuelle
	 */
	public void setUAIActuel(UAI p_UAIActuel){
		mUAIActuel=p_UAIActuel;
	}
	/**
	 * La méthode getUAIActuel récupère l'UAI actuelle.
	 * @return l'UAI actuelle
	 */
	public UAI getUAIActuel(){
		return mUAIActuel;
	}
	/**
	 * La méthode setCodeProvenance définit le nouveau code de provenance.
	 * @param p_codeProvenance nouveau code de provenance
	 */
	public void setCodeProvenance(String p_codeProvenance){
		mCodeProvenance=p_codeProvenance;
	}
	/**
	 * La méthode getCodeProvenance récupère le code de provenance.
	 * @return le code de provenance
	 */
	public String getCodeProvenance(){
		return mCodeProvenance;
	}
	/**
	 * La méthode setModaliteLV2 défini la modalité de la langue vivante 2.
	 * @param p_modaliteLV2 modalité de la langue vivante 2
	 */
	public void setModaliteLV2(String p_modaliteLV2){
		mModaliteLV2=p_modaliteLV2;
	}
	/**
	 * La méthode getModaliteLV2 récupère la modalité de la langue vivante 2.
	 * @return modalité de la langue vivante 2
	 */
	public String getModaliteLV2(){
		return mModaliteLV2;
	}
	/**
	 * La méthode setModaliteLV1 défini la modalité de la langue vivante 1.
	 * @param p_modaliteLV1 modalité de la langue vivante 1
	 */
	public void setModaliteLV1(String p_modaliteLV1){
		mModaliteLV1=p_modaliteLV1;
	}
	/**
	 * La méthode getModaliteLV1 récupère la modalité de la langue vivante 1.
	 * @return modalité de la langue vivante 1
	 */
	public String getModaliteLV1(){
		return mModaliteLV1;
	}
	/**
	 * La méthode setMEF défini le MEF de l'élève.
	 * @param p_MEF le MEF de l'élève
	 */
	public void setMEF(MEF p_MEF){
		mMEF=p_MEF;
	}
	/**
	 * La méthode getMEF récupère le MEF de l'élève.
	 * @return le MEF de l'élève
	 */
	public MEF getMEF(){
		return mMEF;
	}
	/**
	 * La méthode setNoNational défini le nouveau numéro national.
	 * @param p_noNational nouveau numéro national de l'élève
	 */
	public void setNoNational(String p_noNational){
		mNoNational=p_noNational;
	}
	/**
	 * La méthode getNoNational récupère le numéro national.
	 * @return le numéro national de l'élève
	 */
	public String getNoNational(){
		return mNoNational;
	}
	/**
	 * La méthode setNoEtudiant défini le nouveau numéro étudiant.
	 * @param p_noEtudiant le nouveau numéro étudiant
	 */
	public void setNoEtudiant(String p_noEtudiant){
		mNoEtudiant=p_noEtudiant;
	}
	/**
	 * La méthode getNoEtudiant récupère le numéro étudiant.
	 * @return le numéro étudiant
	 */
	public String getNoEtudiant(){
		return mNoEtudiant;
	}
	/**
	 * La méthode getNom permet d'obtenir le nom de la Eléve.
	 * @return nom de l'élève
	 */
	public String getNom()
	{
		return mNom;
	}

	/**
	 * La méthode setNom permet de préciser le nom de l'élève.
	 * @param p_nom Nom de l'élève
	 */
	public void setNom(String p_nom)
	{
		mNom=p_nom;
	}
	/**
	 * La méthode getPrenom parmet d'obtenir le prénom de l'élève.
	 * @return le prénom de l'élève
	 */
	public String getPrenom()
	{
		return mPrenom;
	}

	/**
	 * La méthode setPrenom permet de définir le prénom de l'élève.
	 * @param p_prenom prénom de l'élève
	 */
	public void setPrenom(String p_prenom)
	{
		mPrenom=p_prenom;
	}
	/**
	 * La méthode getSexe permet d'obtenir le sexe de l'élève.
	 * @return le sexe de l'élève
	 */
	public Sexe getSexe()
	{
		return mSexe;
	}
	/**
	 * La méthode setSexe permet de définir le sexe la la personne : HOMME ? FEMME?
	 * @param p_sexe le nouveau sexe de la personne
	 */
	public void setSexe(Sexe p_sexe)
	{
		mSexe=p_sexe;
	}
	/**
	 * La méthode getDateNaissance permet d'obtenir la date de naissance de l'élève.
	 * @return la date de naissance, ou <code>null</code> si elle n'est pas connue
	 */
	public Date getDateNaissance()
	{
		return mDateNaissance;
	}
	/**
	 * La méthode setDateNaissance permet d'affecter la date de naissance de l'élève.
	 * Une date égale à l'instant courant est considérée comme absente.
	 * @param p_dateNaissance la date de naissance
	 */
	public void setDateNaissance(java.util.Date p_dateNaissance)
	{
		// Only a date equal to the current instant, to the millisecond, is treated as absent. A
		// null argument throws NullPointerException.
		if(p_dateNaissance.equals(new java.util.Date()))
		{
			mDateNaissance=null;
			}
			else {
				mDateNaissance=p_dateNaissance;
			}
	}
	/**
	 * La méthode getRedoublant permet d'obtenir le booléen qui spécifie si l'élève a redoublé.
	 * @return <code>true</code> si l'élève a redoublé, <code>false</code> sinon
	 */
	public boolean getRedoublant()
	{
		return mRedoublant;
	}
	/**
	 * La méthode setRedoublant définit si un élève a déjà redoublé ou non.
	 * @param p_redoublant nouveau controle sur le redoublement
	 */
	public void setRedoublant(boolean p_redoublant)
	{
		mRedoublant=p_redoublant;
	}
	/**
	 * La méthode getPremiereLV1 récupère la première langue vivante de la l'élève.
	 * @return la 1ère LV de l'élève
	 */
	public LangueVivante getPremiereLV1()
	{
		return mPremiereLV1;
	}
	/**
	 * La méthode setPremierLV1 ajoute une nouvelle première langue à l'élève.
	 * @param p_premiereLV1 première langue vivante
	 */
	public void setPremiereLV1(LangueVivante p_premiereLV1)
	{
		mPremiereLV1=p_premiereLV1;
	}
	/**
	 * La méthode getPremiereLV2 récupère la deuxième première vivante.
	 * @return la 2ème 1ère LV de l'élève
	 */
	public LangueVivante getPremiereLV2()
	{
		return mPremiereLV2;
	}
	/**
	 * La méthode setPremierLV2 ajoute la deuxième première langue à l'élève.
	 * @param p_premiereLV2 deuxième première langue vivante
	 */
	public void setPremiereLV2(LangueVivante p_premiereLV2)
	{
		mPremiereLV2=p_premiereLV2;
	}
	/**
	 * La méthode getSecondeLV1 récupère la 1ère langue vivante de seconde de l'élève.
	 * @return la 1ère langue vivante de seconde de l'élève
	 */
	public LangueVivante getSecondeLV1()
	{
		return mSecondeLV1;
	}
	/**
	 * La méthode setSecondeLV1 ajoute la 1ère langue de seconde de l'élève.
	 * @param p_secondeLV1 la 1ère langue vivante de seconde
	 */
	public void setSecondeLV1(LangueVivante p_secondeLV1)
	{
		mSecondeLV1=p_secondeLV1;
	}
	/**
	 * La méthode qui renvoie la catégorie socio-professionnelle.
	 * @return la catégorie socio-professionnelle
	 */
	public PCS getPCS()
	{
		return mPCS;
	}
	/**
	 * La méthode setPCS permet d'ajouter une catégorie socio-professionnelle à la personne
	 * grâce à l'intermédiaire de la classe PCS.
	 * @param p_pcs la catégorie socio-professionnelle
	 */
	public void setPCS(PCS p_pcs)
	{
		mPCS=p_pcs;
	}
	/**
	 * La méthode getUAIPrécdant permet d'obtenir l'UAI de l'élève lorsqu'il était dans une autre structure.
	 * @return UAI de l'élève
	 */
	public UAIOrigine getUAIPrecedant()
	{
		return mUAIPrecedant;
	}
	/**
	 * La méhode setUAIPrecdant permet de définir l'UAI de l'élève précédant.
	 * @param p_uai UAI de l'élève précédant
	 */
	public void setUAIPrecedant(UAIOrigine p_uai)
	{
		mUAIPrecedant=p_uai;
	}
	/**
	 * La méthode getClasse permet d'obtenir la classe de l'élève.
	 * @return la classe de l'élve
	 */
	public Classe getClasse()
	{
		return mClasse;
	}

	/**
	 * La méthode définit la classe de l'élève.
	 * @param p_classe la classe de l'élève
	 */
	public void setClasse(Classe p_classe)
	{
		mClasse=p_classe;
	}
	/**
	 * La méthode récupérèle vecteur des réponses données aux QCM.
	 * @return l'ensemble des objets de réponses
	 */
	public Vector recupererReponses()
	{
		// Returns the live list, not a copy, so changes made by the caller affect this student.
		return mReponses;
	}
	/**
	 * La méthode définit le vecteur de réponses aux QCM.
	 * @param p_reponses ensemble des réponses
	 */
	public void definirReponses(Vector p_reponses)
	{
		mReponses=p_reponses;
	}
    /**
     * Ajoute une réponse à un exercice.
     * @param p_reponse La réponse à ajouter.
     */
	public void ajouterReponses(Object p_reponse)
    {
         // Adds to the current list, which definirReponses may have replaced. The element type is
         // not checked here, but effacerReponses expects Hashtables.
         mReponses.addElement(p_reponse);
    }   
	/**
	 * La méthode effecer met à jour l'objet en attribuant la valeur null aux réponses.
	**/
	public void effacerReponses(){
		int i;
		Hashtable unProtocole;
		Enumeration itProtocole; // parcours des composantes
		Enumeration itItem;
		Hashtable unItem;
		Reponse laReponse;

		// Clears from the inside out: each Reponse is unlinked, then its item table is cleared,
		// then its protocol table, then the list. Each table is cleared only after its enumeration
		// ends, not during it.
		for (i=0;i<mReponses.size();i++){
			unProtocole=(Hashtable) mReponses.elementAt(i);
			for(itProtocole=unProtocole.elements();itProtocole.hasMoreElements() ;){
			// parcours de tous les items de l'évaluation
				unItem=(Hashtable) itProtocole.nextElement();
				for(itItem=unItem.elements();itItem.hasMoreElements() ;){
					laReponse=(Reponse) itItem.nextElement();
					// Breaks the links of each Reponse to its code, student, evaluation and item,
					// so a Reponse still held elsewhere no longer refers to them.
					laReponse.setCode(null);
					laReponse.setEleve(null);
					laReponse.setEvaluation(null);
					laReponse.setItem(null);
				}
				unItem.clear();
			}
			unProtocole.clear();
		}
		mReponses.removeAllElements();
		// Called once, after every table has been emptied.
		Util.nettoyer();
	}
	/**
    * La méthode hashCode permet d'obtenir le code de hashage de l'objet
    * Eleve.
    * @return un entier identifiant l'objet
    */
	public int hashCode()
	{
		int hash;
		// A null name or first name counts as 0 in this sum. The returned code is that of the
		// identifier, on which equals rests.
		if (mNom!=null && mPrenom!=null)
		{
			hash=mNom.hashCode()+mPrenom.hashCode();
		}
		else
		{
			if (mNom==null)
			{
			   if (mPrenom==null)
			   {
			   	   hash=0;
			   }
			   else
			   {
			   		hash=mPrenom.hashCode();
			   }
			}
			else
			{
		       hash=mNom.hashCode();
			}
		}
		return getId().hashCode();
	}
    /**
	* La méthode equals permet de comparer deux éléve. L'objet doit être une instance de
	* <code>Eleve</code> ou un objet dont la représentation <code>String</code> est l'identifiant.
    * @param p_objet l'objet à comparer
    * @return <code>true</code> si les éléves sont identiques, <code>false</code> sinon
	 */
	public boolean equals(Object p_objet){
	  // Equality rests on the identifier alone, built on this side if needed. A null argument
	  // gives false, and any exception during the comparison gives false.
	  if (getId()==null || p_objet==null){
			  return false;
	  }else{
		  try{
			if (p_objet instanceof Eleve){
				// Calling getId on the other Eleve may build and cache its identifier.
				return mId.equals(((Eleve)p_objet).getId());
			}else{
				// An Eleve is therefore equal to a String holding its identifier.
				return mId.equals(p_objet.toString());
			}
		  } catch(Exception e){
			  return false;
		  }
		}
	}
	/**
	 *La méhode getId permet d'obtenir l'identifiant de l'élève.
	 * Il est donné sous la forme Nom--Prénom (date AAAA-MM-JJ, nom de la classe et clé UAI de la classe),
	 * chaque partie absente étant laissée vide.
	 * @return l'identifiant de l'élève
	 */
	 public  String getId(){
		 // Built once and cached. Later changes to the name, date or class do not change it unless
		 // setId is called. A null or empty name or first name leaves its place empty.
		 if (mId==null){
			SimpleDateFormat simpleDate= new SimpleDateFormat("yyyy-MM-dd");
			// Example: name "NOM", first name "P", birth 2001-03-05 and class "6A" with key "K"
			// give "NOM--P (2001-03-056AK)". The class name and key follow the date with no
			// separator.
			mId= new StringBuffer((mNom != null && !mNom.equals("")) ? mNom:"").append("--").append((mPrenom != null && !mPrenom.equals(""))? mPrenom:"").append(" (").append((mDateNaissance != null) ? simpleDate.format(mDateNaissance) : "").append(((mClasse != null)? mClasse.getNom():"")).append(((mClasse != null)? mClasse.getUAI().getCleUAI():"")).append(")").toString();
		 }
		 return mId;
	}
	 /**
	  *Permet de définir fixer l'identifiant de l'élève.
	  * @param p_id nouvelle identifiant de l'élève
	  */
	 public void setId(String p_id)
	 {
		mId=p_id;
	 }
     /**
      * Rétourne l'élève sous forme d'une chaine de caractères (NOM -- Prénom ou Nom ou Prénom).
      * @return l'affichage de l'élève
      */
	 public String toString()
	 {
		 // Example: "NOM" and "P" give "NOM--P". An empty first name gives just "NOM".
		 return new StringBuffer(String.valueOf(mNom.equals("") ? mPrenom : mNom)).append((!mNom.equals("") && !mPrenom.equals("")) ? new StringBuffer("--").append(mPrenom).toString() : "").toString();
     }
	 /**
	  * La méthode toEleve retourne une instance de la classe Eleve
	  * @return l'appel du constructeur de la classe Eleve
	  */
	 public Eleve toEleve()
     {
		 // Same result as the copy constructor: shared references, the same identifier and an
		 // empty response list.
		 return new Eleve(this);
	 }
}
