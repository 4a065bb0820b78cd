package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 * Classe gérant les informations liées à une UAI.
 */
public class UAI
	implements PresentationCourte_I
{

	/**
	 * Used both to build the key in calculerCleUAI and to split it in setCleUAI. Changing it
	 * changes the key format on both sides.
	 */
	private static final String SEPARATEUR = " - ";

	/**
	 * @attribute Etablissement
	 */
	private String mEtablissement;

	/**
	 * @attribute Code de l'UAI
	 * @serial
	 */
	private String mCodeUAI;

	/**
	 * @attribute Clé unique de l'UAI
	 */
	private String mCleUAI;

	/**
	 * @attribute Académie
	 */
	private Academie mAcademie;

	/**
	 * @attribute Département/Pays
	 */
	private DepartementPays mDepartement;

	/**
	 * @attribute Effectif de l'établissement
	 */
	private int mEffectif;

	/**
	 * @attribute Type d'établissement
	 */
	private TypeUAI mType;

	/**
	 * @attribute BRE
	 */
	private int mBRE;

	/**
	 * @attribute Région européenne
	 */
	private RegionEurope mRegionEurope;

	/**
	 * @attribute Etablissement père
	 * un établissement peut ne pas être relié à un autre établissement
	 */
	private String mPere; 
	
	/**
	 * @attribute Ville
	 */
	private String mVille;

	private Vector mClasse;

	/**
	 * @attribute Groupes d'élèves
	 */
	private Vector mGroupeEleve;

	/**
	 * @attribute Liste des établissements fils 
	 */
	private Vector mListeEtablissementsFils;

	private static final Vector chpsVisibles = new Vector();
	static {
		chpsVisibles.addElement("mCleUAI");
	}

	/**
	 * Every field starts non-null. mCleUAI stays "" until a setter recomputes it.
	 */
	public UAI () {
		mEtablissement = new String();
		mCleUAI = new String();
		mCodeUAI = new String();
		mAcademie = new Academie();
		mDepartement = new DepartementPays();
		mVille = new String();
		mRegionEurope = new RegionEurope();
		mListeEtablissementsFils = new Vector();
		mClasse = new Vector();
		mGroupeEleve = new Vector();
		mPere = new String();
		// Par defaut le type de l'UAI est un type vide (code 0)
		mType = new TypeUAI();
	}

	/**
	 * Academie, departement, region, type and the list of child establishments are shared with the
	 * source, not duplicated. The key is rebuilt from type and code, so a "nePasUtiliser" key in
	 * the source is not carried over.
	 */
	public UAI (UAI uai) {
		mEtablissement = uai.getEtablissement();
		mCodeUAI = uai.getCodeUAI();
		mAcademie = uai.getAcademie();
		mDepartement = uai.getDepartement();
		mBRE = uai.getBRE();
		mVille = uai.getVille();
		mRegionEurope = uai.getRegionEurope();
		mEffectif = uai.getEffectif();
		mListeEtablissementsFils = uai.recupererListeEtablissementsFils();
		mPere = uai.getPere();
		mType = uai.getType();
		// les classes et groupes d'élèves ne sont pas recopiés
		mClasse = new Vector();
		mGroupeEleve = new Vector();
		// Must run after mType and mCodeUAI are assigned, because the key is built from both.
		calculerCleUAI();
	}
	
	public Vector getPresentationCourte() {
		return chpsVisibles;
	}

	/**
	 * The key is the type code, SEPARATEUR, then the UAI code. For example, type 2 and code "ABC"
	 * give "2 - ABC". An empty UAI gives "0 - ", which getCleUAI hides.
	 */
	public void calculerCleUAI() {
		StringBuffer clef = new StringBuffer(String.valueOf(getType().getCode()));
		clef.append(SEPARATEUR).append(getCodeUAI());
		mCleUAI = clef.toString();
	}

	/**
	 * Renvoi la clé unique de l'UAI.
	 * La valeur "nePasUtiliser" est renvoyée telle quelle ; une UAI sans
	 * type ni code renvoie une chaine vide.
	 * @return la clé unique de l'UAI.
	 */
	public String getCleUAI() {
		// C'est notre mécanisme pour indiquer de ne pas utiliser la valeur 
		// de la clef mais la formule de rafraichissement.
		if (mCleUAI.equals("nePasUtiliser")) {
			return mCleUAI;
		}
		
		// Sans UAI (type 0 et code vide), on renvoie une chaine vide
		// plutot que la clé calculée.
		if (mType.getCode() == 0 && mCodeUAI.length() == 0) {
			return "";
		}
		return mCleUAI;
	}
	/**
	 * Définit la clé unique de l'UAI.
	 * @param cleUAI clé unique de l'UAI
	 */
	public void setCleUAI(String cleUAI) {
		// si la chaine est vide, c'est que l'on veut defaire le pointage sur 
		// une UAI
		if (cleUAI.length() == 0) {
			// The fields are reset directly rather than through the setters, so the stored key
			// stays "" instead of becoming "0 - ".
			mCodeUAI = "";
			mCleUAI = "";
			mType = new TypeUAI();
			return;
		}

		// C'est notre mécanisme pour indiquer de ne pas utiliser la valeur 
		// de la clef mais la formule de rafraichissement.
		if (cleUAI.equals("nePasUtiliser")) {
			// Only the key is replaced; type and code are kept. Any later setCodeUAI or setType
			// recomputes the key and overwrites the marker.
			mCleUAI = cleUAI;
			return;
		}

		int position = cleUAI.indexOf(SEPARATEUR);
		// si on n'a pas de SEPARATEUR, on considere qu'on a uniquement le code
		// de l'UAI
		if (position <= 0) {
			setCodeUAI(cleUAI.trim());
		} else {
			// Only the code of the new type is filled in; its label stays empty. A non-numeric
			// prefix gives type 0.
			TypeUAI type = new TypeUAI();
			String code = cleUAI.substring(0, position);
			try {
				int i = Integer.parseInt(code.trim());
				type.setCode(i);
			} catch (NumberFormatException e) {
				type.setCode(0);
			}
			// The type is set before the code, so the final calculerCleUAI call sees both. For
			// example, "3 -  ABC " gives type 3, code "ABC" and key "3 - ABC".
			setType(type);
			position += SEPARATEUR.length();
			if (position > cleUAI.length()) {
				setCodeUAI("");
			} else {
				setCodeUAI(cleUAI.substring(position).trim());
			}
		}
	}

	/**
	 * Renvoi l'établissement correspondant à l'UAI
	 * @return etablissement() : String
	 */
	public String getEtablissement () {
		return mEtablissement;
	}
    /**
     * Définit l'établissement correspondant à l'UAI
     * @param etablissement l'établissement
     */
    public void setEtablissement (String etablissement) {
        mEtablissement = etablissement;
    }
	/**
	 * Renvoi l'établissement père de l'UAI
	 * @return pere() : String
	 */
	public String getPere () {
		return mPere;
	}
	/**
	 * Définit l'établissement PERE
	 * @param pere l'établissement PERE
	 */
	public void setPere (String pere) {
		mPere= pere;
	}


	/**
	 * Renvoi le BRE du l'UAI
	 * @return BRE() : int
	 */
	public int getBRE () {
		return mBRE;
	}
    /**
     * Définit le BRE pour l'UAI
     * @param bre BRE
     */
    public void setBRE (int bre) {
        mBRE = bre;
    }
	/**
	 * Renvoi la region europeenne dont fait partie l'UAI
	 * @return RegionEurope()
	 */
	public RegionEurope getRegionEurope () {
		return mRegionEurope;
	}
    /**
     * Définit la region de l'UAI
     * @param region la region de l'UAI
     */
    public void setRegionEurope (RegionEurope region) {
        mRegionEurope = region;
    }
	/**
	 * Renvoi la ville correspondant à l'UAI
	 * @return ville() : String
	 */
	public String getVille () {
		return mVille;
	}
	/**
	 * Définit la ville de l'UAI
	 * @param ville la ville de l'UAI
	 */
	public void setVille (String ville) {
		mVille = ville;
	}


	/**
	 * Renvoi le code de l'UAI
	 * @return codeUAI() : String
	 */
	public String getCodeUAI () {
		return mCodeUAI;
	}
	/**
	 * Définit le code de l'UAI
	 * @param uai le code de l'UAI
	 */
	public void setCodeUAI (String uai) {
		mCodeUAI = uai;
		// The key follows the code only through this setter. mCodeUAI must not be left null, or
		// getCleUAI fails.
		calculerCleUAI();
	}
	/**
	 * Renvoi l'académie de l'UAI.
	 * @return academie() : Academie
	 */
	public Academie getAcademie () {
		return mAcademie;
	}
	/**
	 * Définit l'Académie de l'UAI.
	 * @param academie l'Académie de l'UAI
	 */
	public void setAcademie (Academie academie) {
		mAcademie = academie;
	}
	/**
	 * Renvoi le département/pays de l'UAI.
	 * @return departement() : departement
	 */
	public DepartementPays getDepartement () {
		return mDepartement;
	}
	/**
	 * Définit le département/pays de l'UAI.
	 * @param departement le département/pays de l'UAI
	 */
	public void setDepartement (DepartementPays departement) {
		mDepartement = departement;
	}
	/**
	 * Renvoi l'effectif de l'UAI
	 * @return effectif() : int
	 */
	public int getEffectif () {
		return mEffectif;
	}
	/**
	 * Définit l'effectif de l'UAI.
	 * @param effectif l'effectif de l'UAI.
	 */
	public void setEffectif (int effectif) {
		mEffectif = effectif;
	}
	/**
	 * Renvoi le type de l'UAI
	 * @return type() : TypeUAI
	 */
	public TypeUAI getType () {
		return mType;
	}
	/**
	 * Définit le type de l'UAI.
	 * @param type le type de l'UAI.
	 */
	public void setType (TypeUAI type) {
		mType = type;
		// type must not be null, because the key is recomputed from its code immediately.
		calculerCleUAI();
	}

	/**
	 * Ajoute une classe à l'UAI.
	 * @param classe Classe
	 */
	public void ajouterClasse (Classe classe) {
		mClasse.addElement(classe);
	}
	/**
	 * Returns the live Vector, so changes made by the caller alter this UAI.
	 */
	public Vector recupererClasse () {
		return mClasse;
	}
	/**
	 * Remplace la liste des classes pour l'UAI par la classe_v.
	 * @param classe_v la nouvelle liste de classes
	 */
	public void definirClasse(Vector classe_v) {
		mClasse = classe_v;
	}

	/**
	 * Renvoi la liste des groupes d'élèves de l'UAI
	 * @return GroupeEleve() : Vector
	 */
	public Vector recupererGroupeEleve () {
		return mGroupeEleve;
	}
	/**
	 * Ajoute un groupe d'élèves à l'UAI.
	 * @param eleve groupe d'élèves
	 */
	public void ajouterGroupeEleve(GroupeEleves eleve) {
		mGroupeEleve.addElement(eleve);
	}
	/**
	 * Remplace la liste des groupes d'élèves de l'UAI par la liste liste_v
	 * @param liste_v nouvelle liste de groupes d'élèves de l'UAI
	 */
	public void definirGroupeEleve (Vector liste_v) {
		mGroupeEleve = liste_v;
	}
	
	
	/**
	 * Renvoi les établissements fils de l'établissement
	 * @return ListeEtablissementsFils() : Vector
	 */
	public Vector recupererListeEtablissementsFils () {
		return mListeEtablissementsFils;
	}
	/**
	 * Ajoute un établissement fils à l'UAI.
	 * @param etablissement établissement fils
	 */
	public void ajouterListeEtablissementsFils(UAI etablissement) {
		mListeEtablissementsFils.addElement(etablissement);
	}
	/**
	 * Remplace la liste des établissements fils de l'UAI par la liste liste_v
	 * @param liste_v nouvelle liste d'établissements fils de l'UAI
	 */
	public void definirListeEtablissementsFils(Vector liste_v) {
		mListeEtablissementsFils = liste_v;
	}

	public int hashCode() {
		return getCleUAI().hashCode();
	}
	
	/**
	 * Equality rests on the key alone, meaning type code and UAI code; all other fields are
	 * ignored. obj must be null or a UAI.
	 */
	public boolean equals (Object obj) {
			if (!(obj instanceof UAI)  || getCleUAI() == null || !getCleUAI().equals(((UAI) obj).getCleUAI())) return false;
				else return true;
	}

}
