package fr.pelterix.jade.ihm.abstraction.principal;

import java.util.Vector;

/**
 * Cet objet métier met à la disposition du contrôleur et des présentations un ensemble 
 * de paramètres sélectionnés par l'utilisateur.
 * <br />L'utilisateur peut sélectionner :
 * <ul>
 * <li>un code compétence</li> 
 * <li>un groupe d'élèves, plusieurs groupes d'élèves, ou un ou plusieurs élèves </li>
 * <li>une discipline, plusieurs disciplines, une discipline avec une deuxième discipline</li>
 * <li>un champ, un groupe d'items ayant des items en commun, ou un groupe d'items</li>
 * <li>un item</li> 
 * <li>le niveau de détail des évaluations</li>
 * </ul>
 * <br />On ne souhaite récupérer les paramètres que s'ils sont compatibles avec le choix 
 * de l'utilisateur (mChoix).
 *
 */
public class DonneesParametrage {
	/** Contient le choix de l'utilisateur, c'est à dire le n° du bouton sur lequel il a cliqué.*/
	private int mChoix = -1;
	/** Contient le filtre de codes. */
	private Vector mFiltre;
	/** Contient le groupe d'items servant de champ. */
	private Object[] mGroupeItems;
	/** Contient le groupe d'items servant de champ2. */
	private Object[] mGroupeItems2;
	/** Contient le champ ayant servi de base pour créer le groupe d'items. */
	private Object mEvaluation;
	/** Contient la liste des champs. */
	private Object[] mChamps;
	/** Contient la liste des champs2. */
	private Object[] mChamps2;
	/** Contient la liste des items. */
	private Object[] mItems;
	/** Contient l'item passé en paramètre. */
	private Object mItem1;
	/** Contient le deuxième item passé en paramètre. */
	private Object mItem2;
	/** Contient la liste des disciplines pour l'onglet évaluation. */
	private Object[] mDisciplines;
	/** Contient la liste des disciplines deuxième discipline pour l'onglet compétence. */
	private Object[] mDisciplines2;
	/** Contient la liste des groupes d'élèves. */
	private Object[] mGroupeEleves;
	/** Contient la liste des élèves. */
	private Object[] mEleves;
	/** Contient le degré de détail de l'affichage. */
	private int mDetail;
	/** Contient une référence sur le champ de tri sélectionné dans la page des résultats des évaluations. */
	private int mReference;
	/** Contient le champ de tri sélectionné dans la page des items. */
	private int mTriBilanItem;
	/** Message explicite. */
	public String mMessage = "";
	/** Message. */
	private static String SELECTION_CODE = "Vous devez sélectionner au moins un code.";
	/** Message. */
	private static String SELECTION_GROUPE_ELEVES = "Vous devez sélectionner un groupe d'élèves.";
	/** Message. */
	private static String SELECTION_GROUPE_ELEVES_PLUS = "Vous devez sélectionner au moins un groupe d'élèves.";
	/** Message. */
	private static String SELECTION_ELEVE = "Vous devez sélectionner au moins un élève.";
	/** Message. */
	private static String SELECTION_DISCIPLINE = "Vous devez sélectionner une discipline.";
	/** Message. */
	private static String SELECTION_DISCIPLINE_PLUS = "Vous devez sélectionner au moins une discipline.";
	/** Message. */
	private static String SELECTION_DISCIPLINE2_PLUS = "Vous devez sélectionner au moins une discipline2.";
	/** Message. */
	private static String SELECTION_CHAMP_ITEMS = "Vous devez sélectionner un champ\nou un groupe d'items";
	/** Message. */
	private static String SELECTION_CHAMP_ITEMS_PLUS = "Vous devez sélectionner au moins un champ\nou un groupe d'items";
	/** Message. */
	private static String SELECTION_CHAMP2_ITEMS2_PLUS = "Vous devez sélectionner au moins un champ\nou un groupe d'items2";
	

	/**
	 * @param pChoix Référence vers le type de l'évaluation considérée.
	 */
	public void setChoixIndicateur(int pChoix) {
		mChoix = pChoix;
	}
	
	/**
	 * Accesseur.
	 * @return Les items constituant le groupe d'items servant de champ.
	 */
	public Object[] getGroupeItems() {
		return mGroupeItems;
	}
	
	/**
	 * Accesseur.
	 * @return Les items constituant le groupe d'items servant de champ2.
	 */
	public Object[] getGroupeItems2() {
		return mGroupeItems2;
	}
	
	/**
	 * Accesseur.
	 * @param pGroupeItems Les items constituant le groupe d'items servant de champ.
	 */
	public void setGroupeItems(Object[] pGroupeItems) {
		mGroupeItems = pGroupeItems;
	}
	
	/**
	 * Accesseur.
	 * @param pGroupeItems Les items constituant le groupe d'items servant de champ2.
	 */
	public void setGroupeItems2(Object[] pGroupeItems) {
		mGroupeItems2 = pGroupeItems;
	}
	
	/**
	 * @return L'évaluation de l'élève correspondant au champ dont est issu le groupe d'items.
	 */
	public Object getEvaluation() {
		return mEvaluation;
	}
	
	/**
	 * @param pEvaluation L'évaluation de l'élève correspondant au champ dont est issu le groupe d'items.
	 */
	public void setEvaluation(Object pEvaluation) {
		mEvaluation = pEvaluation;
	}
	
	/**
	 * @return Le deuxième item.
	 */
	public Object getItem2() {
		return mItem2;
	}
	
	/**
	 * @param pItem2 Le deuxième item.
	 */
	public void setItem2(Object pItem2) {
		mItem2 = pItem2;
	}

	/**
	 * @return L'item.
	 */
	public Object getItem1() {
		return mItem1;
	}
	
	/**
	 * @param pItem1 L'item.
	 */
	public void setItem1(Object pItem1) {
		mItem1 = pItem1;
	}
	
	/**
	 * @return Les champs sélectionnés par l'utilisateur. 
	 */
	public Object[] getChamps() {
		return mChamps;
	}
	
	/**
	 * @param pChamps Les champs sélectionnés par l'utilisateur. 
	 */
	public void setChamps(Object[] pChamps) {
		mChamps = pChamps;
	}
	
	/**
	 * @return Les champs2 sélectionnés par l'utilisateur. 
	 */
	public Object[] getChamps2() {
		return mChamps2;
	}
	
	/**
	 * @param pChamps2 Les champs2 sélectionnés par l'utilisateur. 
	 */
	public void setChamps2(Object[] pChamps2) {
		mChamps2 = pChamps2;
	}
	
	/**
	 * @return Les élèves sélectionnés par l'utilisateur. 
	 */
	public Object[] getEleves() {
		return mEleves;
	}
	
	/**
	 * @param pEleves Les élèves sélectionnés par l'utilisateur. 
	 */
	public void setEleves(Object[] pEleves) {
		mEleves = pEleves;
	}
	
	/**
	 * @return Les disciplines sélectionnées par l'utilisateur. 
	 */
	public Object[] getDisciplines() {
		return mDisciplines;
	}
	
	/**
	 * @param pDisciplines Les disciplines sélectionnées par l'utilisateur. 
	 */
	public void setDisciplines(Object[] pDisciplines) {
		mDisciplines = pDisciplines;
	}

	/**
	 * @return Les disciplines2 sélectionnées par l'utilisateur pour l'onglet compétences. 
	 */
	public Object[] getDisciplines2() {
		return mDisciplines2;
	}
	
	/**
	 * @param pDisciplines2 Les disciplines sélectionnées par l'utilisateur pour l'onglet compétences. 
	 */
	public void setDisciplines2(Object[] pDisciplines2) {
		mDisciplines2 = pDisciplines2;
	}

	/**
	 * @return Les groupes d'élèves sélectionnés par l'utilisateur. 
	 */
	public Object[] getGroupeEleves() {
		return mGroupeEleves;		
	}
	
	/**
	 * @param pGroupeEleves Les groupes d'élèves sélectionnés par l'utilisateur. 
	 */
	public void setGroupeEleves(Object[] pGroupeEleves) {
		mGroupeEleves = pGroupeEleves;		
	}

	/**
	 * @return Les items de compétence sélectionnés par l'utilisateur. 
	 */
	public Object[] getItems() {
		return mItems;		
	}

	/**
	 * @param pItems Les items de compétence sélectionnés par l'utilisateur. 
	 */
	public void setItems(Object[] pItems) {
		mItems = pItems;		
	}

	/**
	 * @return Le niveau de détail de l'affichage. 
	 */
	public int getDetail() {
		return mDetail;		
	}
	
	/**
	 * @param pDetail Le niveau de détail de l'affichage. 
	 */
	public void setDetail(int pDetail) {
		mDetail = pDetail;		
	}
	
	/**
	 * @return Le rang du champ par lequel effectuer le tri dans l'arbre d'items. 
	 */
	public int getTriBilanItem() {
		return mTriBilanItem;		
	}
	
	/**
	 * @param pTri Le rang du champ par lequel effectuer le tri dans l'arbre d'items. 
	 */
	public void setTriBilanItem(int pTri) {
		mTriBilanItem = pTri;		
	}
	
	/**
	 * @return Le filtre d'accès aux codes de compétences. 
	 */
	public Vector getFiltre() {
		return mFiltre;		
	}
	
	/**
	 * @param pFiltre Le filtre d'accès aux codes de compétences. 
	 */
	public void setFiltre(Vector pFiltre) {
		mFiltre = pFiltre;		
	}
	
	/**
	 * @return Le champ de tri sélectionné par l'utilisateur. 
	 */
	public int getReference() {
		return mReference;		
	}
	
	/**
	 * @param pFiltre Le champ de tri sélectionné par l'utilisateur. 
	 */
	public void setReference(int pFiltre) {
		mReference = pFiltre;		
	}
	
	/**
	 * Accesseur :
	 * @return Le message d'erreur éventuel.
	 */
	public String getMessage() {
		return mMessage;
	}
	
	/**
	 * @return true si un paramètre obligatoire n'est pas sélectionné ; le message est alors renseigné.
	 */
	public boolean manqueSelectionParametre() {

		// On teste si le code est obligatoire ou non.
		if (getFiltre() != null) {
			if ((((String[])getFiltre().get(1)).length == 0)) {
				mMessage = SELECTION_CODE;
				return true;
			}
		}
		
		// On teste si le groupe d'élèves est obligatoire ou non.
		if (getGroupeEleves() != null) {
			if ((getGroupeEleves().length == 0)) {
				if (mChoix==6 || mChoix==5) {
					mMessage = SELECTION_GROUPE_ELEVES;
					return true;
				} else if (mChoix==11 || mChoix==3 || mChoix==4 || mChoix==9 || mChoix==7 || mChoix==12 || 
						   mChoix==8 || mChoix==13 || mChoix==0 || mChoix==1 || mChoix==2 || mChoix==10) {
					mMessage = SELECTION_GROUPE_ELEVES_PLUS;
					return true;
				}
			}
		}
		
		// On teste si l'élève est obligatoire ou non.
		if (getEleves() != null) {
			if ((getEleves().length == 0)) {
				if (mChoix==6 || mChoix==7) {
					mMessage = SELECTION_ELEVE;
					return true;
				}
			}
		}
		
		// On teste si la discipline est obligatoire ou non.
		if (getDisciplines() != null) {
			if ((getDisciplines().length == 0)) {
				if (mChoix==11 || mChoix==3 || mChoix==4 || mChoix==6  || mChoix==7 || 
				    mChoix==12 || mChoix==1 || mChoix==2 || mChoix==10) {
					mMessage = SELECTION_DISCIPLINE;
					return true;
				} else if (mChoix==9 || mChoix==8 || mChoix==5) {
					mMessage = SELECTION_DISCIPLINE_PLUS;
					return true;
				}
			}
		}
		
		// On teste si le champ ou le groupe d'items est obligatoire ou non.
		if (getChamps() != null) {
			if ((getChamps().length == 0) && (getGroupeItems() != null)) {
				if (getGroupeItems().length == 0) {
					if (mChoix==3 || mChoix==12 || mChoix==1 || mChoix==10) {
						mMessage = SELECTION_CHAMP_ITEMS;
						return true;
					} else if (mChoix==9 || mChoix==6 || mChoix==8 || mChoix==5) {
						mMessage = SELECTION_CHAMP_ITEMS_PLUS;
						return true;
					}
				}
			}
		}
		
		// On teste si la deuxième discipline est obligatoire ou non.
		if (getDisciplines2() != null) {
			if ((getDisciplines2().length == 0) && mChoix==8) {
					mMessage = SELECTION_DISCIPLINE2_PLUS;
					return true;
			}
		}
		
		// On teste si le deuxième champ ou le deuxième groupe d'items est obligatoire ou non.
		if (getChamps2() != null) {
			if ((getChamps2().length == 0) && (getGroupeItems2() != null) && mChoix==8) {
				if (getGroupeItems2().length == 0) {
					mMessage = SELECTION_CHAMP2_ITEMS2_PLUS;
					return true;
				}
			}
		}
		return false;
	}
}
