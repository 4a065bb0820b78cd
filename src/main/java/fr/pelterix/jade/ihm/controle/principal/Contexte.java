/*
 * Holds the application's session-wide state in static fields: the selected UAI and protocole, the
 * current profil and its droits, the level and school-year dates read from configuration, the
 * database version and some UI flags. Instances serve mainly as the object handed to persistence.
 * lire selects the stored context, then re-resolves the UAI and protocole against the base through
 * the static getters. ecrire puts in placeholders for a missing UAI or protocole, deletes and
 * re-inserts the record, then commits. The public constructor resets the statics, while the
 * private one with false leaves them untouched. Reflection helpers tell whether a persisted class
 * depends on the UAI or the protocole.
 */
package fr.pelterix.jade.ihm.controle.principal;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.ihm.composants.BGLabel;
import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.metier.administration.Academie;
import fr.pelterix.jade.metier.administration.Droits;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.Profil;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.Style;
import fr.pelterix.persistance.principe.DescripteurObjet;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Contexte implements PresentationCourte_I {
	public static int CE2 = 0;
	public static int SIXIEME = 1;
	public static int SECONDE = 2;
	public static String SEPARATEUR_FICHIER = "/";
	
	public static final String UAI_NON_SELECTIONNEE = "Aucun établissement sélectionné";
		
	/**
	 * Fields whose name begins with this prefix are ignored by getContexte and
	 * trouverDependanceContexte, even when their type could hold a UAI or Protocole.
	 */
	private static final String POUR_PERSISTANCE = "mLienPourPersistance";
	
	/**
	 * Every Configuration lookup in this class passes CLE_APPLI as its second argument, alongside
	 * one of the keys below.
	 */
	private static final String CLE_APPLI = "Jade";
	private static final String CLE_NIVEAU = "NIVEAU";
	private static final String CLE_DATE_DEBUT_ANNEE = "DATE_DEBUT_ANNEE";
	private static final String CLE_DATE_FIN_ANNEE = "DATE_FIN_ANNEE";
	private static final String CLE_FIN_VALIDITE = "FIN_VALIDITE";
	
	private static final String VERSION_CODE = "1.6.2";
	/**
	 * Written as the base version by ecrire and compared by versionBaseValide against the version
	 * read back from the base.
	 */
	public static final String VERSION_BD = "1.2.6"; 
	private static final String VERSION_IE = "2.0.1";
	private static final String DATE_GENERATION = "14/06/2006";

	/**
	 * Built once when the class loads, so the JVM vendor and version shown are those of the JVM
	 * running at startup.
	 */
	private static final String APROPOS_JADE = new StringBuffer()
		.append("\nVersion : \n")
		.append("   - Application : ").append(VERSION_CODE).append("\n")
		.append("   - Base de données : ").append(VERSION_BD).append("\n")
		.append("   - Imports / Exports : ").append(VERSION_IE).append("\n")
		.append("\nEnvironnement : \n")
		.append("   - JVM ").append(System.getProperty("java.vendor")).append(" ").append(System.getProperty("java.version")).append("\n")
		.append("   - Hypersonic SQL : 1.6 \n")
		.append("\n")
		.append("Date de génération : \n")
		.append("   - ").append(DATE_GENERATION).append("\n")
		.append("\n")
		.append("Editeur Exemple \n")
		.append("\n")
		.toString();
	
	private static String mNom;
	private static UAI mUAI;
	private static Protocole mProtocole;
	private static Profil mProfilCourant;
	/**
	 * Droits of the current profil as filtered by setDroits; null when no profil is set, and left
	 * at its earlier value if reading them throws.
	 */
	private static Vector mDroitsProfilCourant;
	private static int mIndexUAI;
	private static int mIndexProtocole;
	private static int mNiveau;
	private static String mVersionBase;
	/**
	 * Cleared while signalerAvertissement shows its modal dialog and set again afterwards; false
	 * until autoriseDiffusionEvenementClavier is first called.
	 */
	private static boolean mDiffusionEvenementClavierAutorise;
	private static boolean mBaseModifiee = false;
	private static boolean mFinSansSauvegarde=false;
	
	private static String mDateDebutAnneeCourante;
	private static String mDateFinAnneeCourante;
	private static String mDateFinValidite;
	
	private static boolean suppressionEffectuee=true;
	private static Evaluation derniereEvaluationTraitee=null;
	private static boolean mErreurDonneesParametrage=false;

	private static JFrame mFenetre;
	
	private static BGLabel mDescriptionUAI;
	private static BGLabel mDescriptionProtocole;

	/**
	 * Every full construction overwrites the shared name, UAI, protocole, profil, droits and
	 * version, and re-reads level and dates; this includes the throwaway instance created in lire.
	 */
	public Contexte() {
		this(true);
	}
	
	/**
	 * With complet false nothing is touched, so ecrire can hand the current static values to
	 * persistence without resetting them.
	 */
	private Contexte(boolean complet) {
		if (complet) {
			mNom = "courant";
			mProtocole = new Protocole();
			mUAI = new UAI();
			mProfilCourant = null;
			mDroitsProfilCourant = null;
			// An empty version makes versionBaseValide return false until a version is set.
			mVersionBase = new String();

			Configuration conf = Configuration.getInstance();
			mNiveau = conf.getEntier(CLE_NIVEAU, CLE_APPLI);
			mDateDebutAnneeCourante = conf.getChaine(CLE_DATE_DEBUT_ANNEE, CLE_APPLI);
			mDateFinAnneeCourante = conf.getChaine(CLE_DATE_FIN_ANNEE, CLE_APPLI);
			
			construire();
		}
	}
	
	public static Profil getProfil() {
		return mProfilCourant;
	}
	
	public static void setProfil(Profil pProfil) {
		mProfilCourant = pProfil;
		setDroits(mProfilCourant);
	}
	public static Vector getDroits() { 
		return mDroitsProfilCourant;
	}
	/**
	 * Récupère les Droits associés au profil courant (dans son type).
	 */
	private static void setDroits(Profil pProfil) {
		// Loads every Droits row, then keeps only those whose type of profil has the same name as
		// the given profil's type.
		if (pProfil == null) {
			mDroitsProfilCourant = null;
		} else {
			Droits exemple = new Droits();

			try {
				// An empty Droits is used as the example, so all rows are selected and filtering
				// happens in memory.
				mDroitsProfilCourant = Persistance.selectionner(new DescripteurObjet(exemple));

				// Walks from the end so that removing an element does not shift those not yet
				// visited; with three droits where only index 1 differs, i goes 2, 1, 0 and only
				// that one is removed.
				for (int i = (mDroitsProfilCourant.size() - 1) ; i >= 0 ; i--) {
					Droits d = (Droits)mDroitsProfilCourant.elementAt(i);
					if (!d.getTypeDeProfil().getNom().equals(pProfil.getTypeDeProfil().getNom())) {
						mDroitsProfilCourant.removeElement(d);
					}
				}
			} catch (Throwable th) {
				// On any failure the error is only logged; the droits vector may then be partly
				// filtered or hold its previous content.
				Traceur.getInstance().enregistrerInfo("Impossible de lire les droits dans la base de données !", null);
				Traceur.getInstance().afficherPile(th);
			}
		}
	}
	
	public static String getCodeUAI() {
		return mUAI.getCodeUAI();
	}
	
	public static void setCodeUAI(String pCodeUAI) {
		mUAI.setCodeUAI(pCodeUAI);
	}
	
	public static UAI getUAI() {
		return mUAI;
	}
	
	/**
	 * Besides storing the UAI, replaces its academie with the one read from the base, using the
	 * academie as its own example; a null UAI skips the lookup.
	 */
	public static void setUAI(UAI pUAI) {
		mUAI = pUAI;
		if (mUAI != null) {
			Academie academie = mUAI.getAcademie();
			Vector resultat = Persistance.select(academie, academie);
			if (!resultat.isEmpty()) {
				mUAI.setAcademie((Academie)resultat.elementAt(0));
			}
		}
	}
	
	public static Protocole getProtocole() {
		return mProtocole;
	}
	
	public static void setProtocole(Protocole pProtocole) {
		mProtocole = pProtocole;
	}
	
	public static int getIndexUAI() {
		return mIndexUAI;
	}
	
	public static void setIndexUAI(int pIndexUAI) {
		mIndexUAI = pIndexUAI;
	}

	public static int getIndexProtocole() {
		return mIndexProtocole;
	}
	
	public static void setIndexProtocole(int pIndexProtocole) {
		mIndexProtocole = pIndexProtocole;
	}

	public static int getNiveau() {
		return mNiveau;
	}
	
	public static void setNiveau(int niveau) {
		mNiveau=niveau;
	}

	public static String getNom() {
		return mNom;
	}
	public static void setNom(String pNom) {
		mNom = pNom;
	}
	public static String getDateDebutAnnee() {
		return mDateDebutAnneeCourante;
	}
	
	public static String getDateFinAnnee() {
		return mDateFinAnneeCourante;
	}
	public static JFrame getFenetreApplication() {
		return mFenetre;
	}
	
	public static void setFenetreApplication(JFrame pFenetre) {
		mFenetre = pFenetre;
	}
	
	public static String getVersionCode() {
		return VERSION_CODE;
	}

	public static String getVersionBase() {
		return mVersionBase;
	}
	public static void setVersionBase(String mVersionBase) {
		Contexte.mVersionBase = mVersionBase;
	}
	
	public static String getVersionIE() {
		return VERSION_IE;
	}
	
	public static String getAPropos() {
		return APROPOS_JADE;
	}

	public static boolean isBaseModifiee() {
		return mBaseModifiee;
	}
	public static void setBaseModifiee(boolean modifiee) {
		mBaseModifiee = modifiee;
	}
	
	public static boolean isFinSansSauvegarde() {
		return mFinSansSauvegarde;
	}
	public static void setFinSansSauvegarde(boolean mFinSansSauvegarde) {
		Contexte.mFinSansSauvegarde = mFinSansSauvegarde;
	}
	
	public static boolean isSuppressionEffectuee() {
		return suppressionEffectuee;
	}
	public static void setSuppressionEffectuee(boolean isSuppressionEffectuee) {
		suppressionEffectuee = isSuppressionEffectuee;
	}
	
	public static Evaluation getDerniereEvaluationTraitee() {
		return derniereEvaluationTraitee;
	}
	public static void setDerniereEvaluationTraitee(Evaluation pDerniere) {
		derniereEvaluationTraitee = pDerniere;
	}


	/**
	 * Retourne le contexte (UAI ou protocole) auquel est liée la classe de l'instance.
	 */
	public static Object getContexte(Object instance) {
		return getContexte(instance.getClass());
	}

	/**
	 * Scans the attributes in order and stops at the first one whose type can hold a UAI or a
	 * Protocole, then returns the current UAI or protocole object, or null when none matches.
	 * Because isAssignableFrom is used, a field typed Object also matches, and since the UAI test
	 * comes first such a field yields the UAI.
	 */
	public static Object getContexte(Class classe) {
		Object contexte = null;
		Field[] attributs = Introspection.getAttributs(classe);
		
		// Instances are created only to obtain their runtime classes.
		Class classeUai = (new UAI()).getClass();
		Class classeProtocole = (new Protocole()).getClass();
		for (int i=0 ; i < attributs.length ; i++) {
			Field attribut = attributs[i];
			Class type = attribut.getType();
			String nom = attribut.getName();
			
			if (type.isAssignableFrom(classeUai) && !nom.startsWith(POUR_PERSISTANCE)) {
				contexte = Contexte.getUAI();
				break;
			} else if (type.isAssignableFrom(classeProtocole) && !nom.startsWith(POUR_PERSISTANCE)) {
				contexte = Contexte.getProtocole();
				break;
			}
		}
		
		return contexte;
	}

	/**
	 * Recherche si la classe est liée au contexte (par UAI ou par protocole).
	 */
	public static Class trouverDependanceContexte(Class classe) {
		Class retour = null;
		Field[] attributs = Introspection.getAttributs(classe);
		
		Class classeUai = (new UAI()).getClass();
		Class classeProtocole = (new Protocole()).getClass();
		for (int i=0 ; (retour == null) && (i < attributs.length) ; i++) {
			Field attribut = attributs[i];
			Class type = attribut.getType();
			String nom = attribut.getName();
			
			if (type.isAssignableFrom(classeUai) && !nom.startsWith(POUR_PERSISTANCE)) {
				retour = classeUai;
			} else if (type.isAssignableFrom(classeProtocole) && !nom.startsWith(POUR_PERSISTANCE)) {
				retour = classeProtocole;
			}
		}
		
		return retour;
	}
	
	public static void setTitreUAI(BGLabel pLabel) {
		mDescriptionUAI = pLabel;
	}
	
	public static void setTitreProtocole(BGLabel pLabel) {
		mDescriptionProtocole = pLabel;
	}
	
	public static BGLabel getTitreUAI() {
		return mDescriptionUAI;
	}
	
	public static BGLabel getTitreProtocole() {
		return mDescriptionProtocole;
	}
	
	/**
	 * Creates two black labels in the subtitle font and registers them as the UAI and protocole
	 * titles; each full construction replaces the labels registered before.
	 */
	private void construire() {
		BGLabel label = new BGLabel();
		label.setForeground(Color.black);
		label.setFont(Style.getPoliceSousTitre());
		setTitreUAI(label);
		
		label = new BGLabel();
		label.setForeground(Color.black);
		label.setFont(Style.getPoliceSousTitre());
		setTitreProtocole(label);
	}
	
	/**
	 * The short presentation lists only the field name mNom.
	 */
	public Vector getPresentationCourte() {
		Vector retour = new Vector();
		retour.addElement("mNom");
		return retour;
	}
	/**
	 * True only when the version read from the base equals VERSION_BD exactly; an empty or null
	 * version gives false.
	 */
	public static boolean versionBaseValide() {
		boolean retour = true;
		if (!VERSION_BD.equals(mVersionBase)) {
			retour = false;
		}
		return retour;
	}
	
	public static void lire() {
		try {
			Traceur.getInstance().enregistrerInfo("Lecture du contexte courant");
			// Constructing resets the statics before the select, so if no stored context exists
			// the state stays at these reset values.
			Contexte contexte = new Contexte();
			Vector contextes = Persistance.select(contexte, contexte);
			if (!contextes.isEmpty()) {
				contexte = (Contexte)contextes.elementAt(0);
				Traceur.getInstance().enregistrerInfo("Version de la base de données : " + getVersionBase());
				UAI uai = getUAI();
				Vector tmp = Persistance.select(uai, uai);
				if (!tmp.isEmpty()) {
					// setUAI also reloads the academie of the UAI found in the base.
					setUAI((UAI)tmp.elementAt(0));
				} else {
					// l'UAI lue n'existe plus
					setUAI(null);
				}
				
				Protocole protocole = getProtocole();
				tmp = Persistance.select(protocole, protocole);
				if (!tmp.isEmpty()) {
					setProtocole((Protocole)tmp.elementAt(0));
				} else {
					// Le protocole pointé n'existe plus
					setProtocole(null);
				}
				
				// Le niveau a pu être modifié dans le fichier properties
				int tmpNiveau = Configuration.getInstance().getEntier(CLE_NIVEAU, CLE_APPLI);
				// If NIVEAU in the configuration no longer matches the stored level, the new level
				// is adopted and written straight back with ecrire.
				if (getNiveau() != tmpNiveau) {
					setNiveau(tmpNiveau);
					ecrire();
				}
				Traceur.getInstance().enregistrerInfo("Niveau : " + getNiveau());
			}
		} catch (Throwable th) {
			// Any error is only logged; the application continues with whatever state had been
			// loaded up to that point.
			Traceur.getInstance().enregistrerInfo("Impossible de lire le contexte dans la base de données !");
			Traceur.getInstance().afficherPile(th);
		}		
	}
		
	/**
	 * Stores the current state as the single context record. Placeholders stand in for a missing
	 * UAI or protocole only while the insert runs and are set back to null in finally. The commit
	 * runs even after a failure that was rolled back.
	 */
	public static void ecrire() {
		boolean uaiCree = false;
		boolean protocoleCree = false;
		try {
			
			// A UAI counts as missing when it is null or when no row has its key in MCLEUAI, for
			// instance after it was deleted from the base.
			if ((getUAI() == null) 
				|| (Persistance.compterObjets(new UAI(), "MCLEUAI=" + Utilitaire.quote(getUAI().getCleUAI())) == 0)) {
				// Créer une UAI bidon le temps de l'enregistrement
				setUAI(new UAI());
				uaiCree = true;
			}
			
			if (getProtocole() == null) {
				// Créer un protocole bidon le temps de l'enregistrement
				setProtocole(new Protocole());
				protocoleCree = true;
			}

			// The version stored is always VERSION_BD, so once this write succeeds
			// versionBaseValide returns true.
			setVersionBase(Contexte.VERSION_BD);
			Contexte contexte = new Contexte(false);
			// Deleting before inserting keeps a single stored context.
			Persistance.supprimer(contexte);
			Persistance.inserer(contexte);
		} catch (PersistanceException ex) {
			signalerAvertissement("Impossible de sauver le contexte");
			try {
				Session.annulerActions();
			} catch (PersistanceException e) {
				signalerAvertissement(e.getMessage());
			}
		} finally {
			// Remettre l'UAI à null s'il a fallu en créer une
			if (uaiCree) {
				// Restores null rather than the earlier UAI, so a UAI whose key was no longer in
				// the base is also cleared from the context.
				setUAI(null);
			}
			if (protocoleCree) {
				setProtocole(null);
			}
		}
		
		try {
			// The commit is attempted even after the rollback above; its failures are only
			// reported to the user.
			Session.validerActions();
		} catch (PersistanceException e) {
			signalerAvertissement(e.getMessage());
		}
	}
	
	/**
	 * Logs the message, then shows a modal warning over the application window with keyboard event
	 * diffusion blocked; once it closes the flag is set to true whatever its value was before.
	 */
	public static void signalerAvertissement(String message) {
		Traceur.getInstance().enregistrerAvertissement(Contexte.class.getName() + ":" + message, null);
		bloqueDiffusionEvenementClavier();
		JOptionPane.showMessageDialog(getFenetreApplication(), message, "Avertissement", JOptionPane.WARNING_MESSAGE);
		autoriseDiffusionEvenementClavier();
	}

	public String toString() {
		return new StringBuffer()
			.append("UAI = ").append(getUAI())
			.append(", ")
			.append("Protocole = ").append(getProtocole())
			.toString();
	}
	
	public static boolean diffusionEvenementClavierAuthorise() {
		return mDiffusionEvenementClavierAutorise;
	}
	
	public static void autoriseDiffusionEvenementClavier() {
		mDiffusionEvenementClavierAutorise = true;
	}

	public static void bloqueDiffusionEvenementClavier() {
		mDiffusionEvenementClavierAutorise = false;
	}

	public static String getFinValidite() {
		// Read from configuration on first use and cached; a null result is read again on each
		// later call.
		if (mDateFinValidite == null) {
			mDateFinValidite = Configuration.getInstance().getChaine(CLE_FIN_VALIDITE,  CLE_APPLI);
		}
		return mDateFinValidite;
	}
	
	public static boolean hasErreurDonneesParametrage() {
		return mErreurDonneesParametrage;
	}
	public static void setErreurDonneesParametrage(boolean erreur) {
		mErreurDonneesParametrage = erreur;
	}
}
