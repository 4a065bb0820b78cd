package fr.pelterix.persistance.principe;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.CleInstance;
import fr.pelterix.ihm.principe.Constantes;
import fr.pelterix.ihm.principe.DescripteurAttribut;
import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.ManipulationObjet;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <B> La classe Introspection fournit des fonctionnalites generiques
 * d'introspection ainsi que quelques services specifiques : descripteurs,
 * lecture, mise a jour.
 */
public class Introspection implements Constantes {
	/**
	 * Pour indiquer l'absence de prefixe
	 */
	private static final String SANS_PREFIXE = "";

	/**
	 * Pour la concatenation d'un prefixe, avec le nom d'un attribut
	 */
	private static final String SEPARATEUR = "_";

	/**
	 * Pour formater les resultats sous forme d'un objet recherche
	 */
	public static final int OBJET = 0;

	/**
	 * Pour formater les resultats sous forme d'un descripteur de l'objet
	 * recherche
	 */
	public static final int DESCRIPTEUR_OBJET = 1;

	/**
	 * Pour designer la valeur de liste dans le vecteur resultats.
	 */
	private static final int LISTE_VALEURS = 1;

	
	/**
	 * Pour designer la definition d'une cle dans un vecteur ou elle a plusieurs definitions
	 */
	private static final int CLE = 0;

	/*
	 * LES CLASSES DONT IL FAUT MEMORISER LES PROPRIETES DANS L'IHM PRINCIPALE
	 */
	private static final String[] CLASSES_PRECALCULEES = {
	"fr.pelterix.jade.metier.referentiel.Champ",
	"fr.pelterix.jade.metier.referentiel.CodePossible",
	"fr.pelterix.jade.metier.referentiel.Competence",
	"fr.pelterix.jade.metier.referentiel.Composante",
	"fr.pelterix.jade.metier.referentiel.Exercice",
	"fr.pelterix.jade.metier.referentiel.GroupeItems",
	"fr.pelterix.jade.metier.referentiel.Item",
	"fr.pelterix.jade.metier.referentiel.Protocole",
	"fr.pelterix.jade.metier.referentiel.Sequence",
	"fr.pelterix.jade.metier.referentiel.TableauCompetences",
	"fr.pelterix.jade.metier.referentiel.Triplet",
	"fr.pelterix.jade.metier.administration.Academie",
	"fr.pelterix.jade.metier.administration.Classe",
	"fr.pelterix.jade.metier.administration.Code",
	"fr.pelterix.jade.metier.administration.Eleve",
	"fr.pelterix.jade.metier.administration.Evaluation",
	"fr.pelterix.jade.metier.administration.GroupeEleves"
	};

	// Classe de l'interface PresentationCourte_I
	private static Class PRESENTATION_COURTE;
	
	// Si une liste doit etre triee
	private static int[] mTri = null;
	

	/*
	 * TABLES POUR MEMOISER LES INTROSPECTIONS
	 */
	// La table des attributs pour les classes metier instanciees par les controles graphiques de l'IHM de JADE
	// Cle : nom de la classe
	// Valeur : tableau des attributs de la classe
	private static Hashtable mAttributs;
	
	// La table des accesseurs pour les classes metier instanciees par les controles graphiques de l'IHM de JADE
	// Cle de type fr.pelterix.ihm.principe.Cle
	// Valeur : Accesseur
	private static Hashtable mAccesseurs;
	
	// La table des mutateurs pour les classes metier instanciees par les controles graphiques de l'IHM de JADE
	// Cle de type fr.pelterix.ihm.principe.Cle
	// Valeur : Mutateur
	private static Hashtable mMutateurs;
	
	/*
	 * CONSTRUCTION DES TABLES
	 */
	static {
		try {
			PRESENTATION_COURTE = Class
					.forName("fr.pelterix.ihm.principe.PresentationCourte_I");

		} catch (ClassNotFoundException e) {
			PRESENTATION_COURTE = null;
		}
		mTri = null;
		// mAttributs must be built before the accessor and mutator tables, because
		// construireAccesseurs and construireMutateurs read their field arrays from it.
		mAttributs = construireAttributs();
		mAccesseurs = construireAccesseurs();
		mMutateurs = construireMutateurs();
	} // bloc static

	/**
	 * Permet de construire le descripteur d'un objet, limite aux attributs de
	 * sa presentation courte.
	 * 
	 * @param objet
	 *            L'objet a decrire
	 * @return le vecteur contenant : le nom de la classe et le descripteur
	 *         (Hashtable) de l'objet :
	 * 
	 * <PRE>
	 *     cle = nom de l'attribut ou nom_attribut de l'objet lie
	 *     valeur = parametres de l'attribut ou de l'objet lie
	 * <PRE>
	 * 
	 */
	public static Vector construireClesDescripteurObjet(Object objet) {
		Vector resultat = new Vector();
		Hashtable descripteurs = construireDescripteurObjet(objet, objet,
				objet, true, SANS_PREFIXE, new Hashtable());
		resultat.addElement(objet.getClass().getName());
		resultat.addElement(descripteurs);
		return resultat;
	}

	
	/**
	 * Permet de construire une description complete d'un objet. Une description
	 * complete indique les cles de l'objet, la formation d'un tableau de
	 * resultats pour l'objet, la formation des listes.
	 * 
	 * @param objet
	 *            L'objet a decrire
	 * @param sansListes
	 *            Si les listes ne doivent pas etre calculees.
	 * @return le vecteur contenant : le nom de la classe et le descripteur
	 *         (Hashtable) de l'objet :
	 * 
	 * <PRE>
	 *     cle = nom de l'attribut ou nom_attribut de l'objet lie
	 *     valeur = parametres de l'attribut ou de l'objet lie
	 * <PRE>
	 * 
	 */
	public static Vector construireDescriptionTotale(Object objet,
			boolean sansListes) {
		Vector resultat = new Vector();
		Hashtable descripteurs = construireDescripteurObjet(objet, objet,
				objet, false, SANS_PREFIXE, new Hashtable());
		resultat.addElement(objet.getClass().getName());
		resultat.addElement(descripteurs);
		// When lists are computed, the description gains index 2 for the lists of linked
		// attributes and index 3 for the possible links.
		if (!sansListes) {
			trouverListes(resultat);
			trouverListesLiens(resultat);
		}
		return resultat;
	}

	/**
	 * Permet de construire le descripteur d'un objet, en descendant dans ses
	 * attributs objets.
	 * 
	 * @param objet
	 *            L'objet a decrire
	 * @param objetRacine
	 *            l'objet a la racine de la descente de l'objet.
	 * @param objetParent
	 *            l'objet parent de l'objet.
	 * @param presentationCourte
	 *            Si vrai, indique que la description devra se limiter aux
	 *            elements de la presentation courte.
	 * @param prefixe
	 *            prefixe a appliquer sur l'objet.
	 * @param descripteurs
	 *            le descripteur a completer
	 */
	private static Hashtable construireDescripteurObjet(Object objet,
			Object objetRacine, Object objetParent,
			boolean presentationCourte, String prefixe, Hashtable descripteurs) {

		Class classe = objet.getClass();
		Field[] attributs = getAttributs(classe);
		Vector presentation = new Vector();
		DescripteurAttribut descripteur;
		String nomClasse = classe.getName();
		Cle nouvelleCle;

		// Si on ne prend que les attributs de la presentation courte
		// on recupere la presentation courte
		if (presentationCourte) {
			// In this mode the object must implement PresentationCourte_I, otherwise the cast
			// fails.
			presentation = ((PresentationCourte_I) objet)
					.getPresentationCourte();
		}

		// descend la liste des attributs
		for (int i = attributs.length - 1; i >= 0; i--) {
			Field attribut = attributs[i];
			Class type = attribut.getType();

			// ajoute le prefixe
			// et copie la cle
			String nomComplet = new StringBuffer(prefixe).append(
					attribut.getName()).toString();
			// attribut est ajoute si :
			// - on prend tous les attributs
			// ou on ne prend que ceux de la presentation courte et si
			// l'attribut est dans la presentation courte
			// - on a bien ecrit un accesseur pour l'attribut
			if ((!presentationCourte || presentation.contains(attribut
					.getName()))
					&& trouverAccesseur(objet, attribut.getName()) != null) {
				descripteur = construireDescripteur(type, nomComplet, objet,
						objetRacine, objetParent, descripteurs);
				if (descripteur != null) {
					// The key holds the class of the object being described and the full prefixed
					// name, for example "mClasse_mNom" for attribute mNom reached through mClasse.
					nouvelleCle = new Cle(nomClasse, nomComplet);
					descripteurs.put(nouvelleCle, descripteur);
				}
			}
		}

		return descripteurs;
	}

	/**
	 * <B> Recupere les valeurs des cles d'un objet qui sont dans la
	 * description courte de l'objet. Les valeurs apparaissent dans l'ordre de
	 * la presentation courte. </B>
	 * 
	 * @param objet
	 *            l'objet qui doit implementer l'interface
	 *            PresentationCourte_I.
	 * @return un vecteur contenant ces valeurs.
	 */
	public static Vector getValeursClesTriees(Object objet) {
		Vector presentationCourte = ((PresentationCourte_I) objet)
				.getPresentationCourte();
		Vector valeurs = new Vector();
		CleInstance instance = new CleInstance();
		instance.setInstance(objet);

		Cle cle = new Cle(objet.getClass().getName(),
				"");
		Object valeur;
		Vector valeursImbriquees;
		for (int i = 0; i < presentationCourte.size(); i++) {
			// The class part of the key is the object's own class, so lire calls the accessor
			// directly without descending.
			cle.setNomAttribut((String) presentationCourte.elementAt(i));
			instance.setCle(cle);
			valeur = lire(instance);
			// Nested short presentations are flattened in place, so their values take the position
			// of the attribute that holds them.
			if (valeur instanceof PresentationCourte_I) {
				valeursImbriquees = getValeursClesTriees(valeur);
				for (int j = 0; j < valeursImbriquees.size(); j++) {
					valeurs.addElement(valeursImbriquees.elementAt(j));
				}
			} else {
				valeurs.addElement(valeur);
			}
		}
		return valeurs;
	}

	/**
	 * <B> Cherche les valeurs des cles d'un objet. </B>
	 * 
	 * @param cles
	 *            les cles.
	 * @param objet
	 *            l'objet.
	 * @return une Hashtable indexee par la cle et contenant la valeur du champ
	 *         (renvoyee par l'accesseur) de l'objet correspondant.
	 */
	public static Hashtable getValeursCles(Vector cles, Object objet) {
		Hashtable resultat = new Hashtable();
		CleInstance instance = new CleInstance();
		instance.setInstance(objet);
		for (int i = 0; i < cles.size(); i++) {
			Cle cle = (Cle) cles.elementAt(i);
			instance.setCle(cle);
			Object valeur = lire(instance);
			// Null values are skipped because Hashtable rejects null values.
			if (valeur != null)
				resultat.put(cle, valeur);
		}
		return resultat;
	}

	/**
	 * <B> Recupere les definitions des cles d'un objet qui sont dans la
	 * description courte de l'objet. </B>
	 * 
	 * @param objet
	 *            l'objet qui doit implementer l'interface
	 *            PresentationCourte_I.
	 * @param descripteurs
	 *            la table des descripteurs des cles de l'objet.
	 * @return la Hashtable des definitions des cles de la presentation courte.
	 */
	public static Hashtable getAttributsCles(Object objet,
			Hashtable descripteurs) {
		Hashtable resultat = new Hashtable();
		Enumeration enumeration = descripteurs.keys();
		Vector presentationCourte = ((PresentationCourte_I) objet)
				.getPresentationCourte();
		Cle cle;
		while (enumeration.hasMoreElements()) {
			cle = (Cle) enumeration.nextElement();
			// Keys are kept when the leading segment of their attribute name is in the short
			// presentation, so the attributes of a nested object come with it.
			if (presentationCourte.contains(ManipulationChaine
					.getDebutNom(cle.getNomAttribut(), "_"))) {
				resultat.put(cle, descripteurs.get(cle));
			}
		}
		return resultat;
	}

	/**
	 * Renseigne un objet par les valeurs d'un vecteur de valeurs de cles.
	 * 
	 * @param objet
	 *            L'objet
	 * @param descripteurs
	 *            Descripteur de l'objet. En particulier pour obtenir les types
	 *            (Class) des attributs de l'objet.
	 * @param valeurs
	 *            Les valeurs des attributs de l'objet, indexees selon les
	 *            clesObjet de la Hashtable descripteurs.
	 */
	public static void renseignerObjet(Object objet, Hashtable descripteurs,
			Hashtable valeurs) {
		Enumeration enumeration = valeurs.keys();
		Class[] types = new Class[1];

		CleInstance instance = new CleInstance();
		instance.setInstance(objet);
		
		Cle cle;
		DescripteurAttribut descripteur;
		while (enumeration.hasMoreElements()) {
			cle = (Cle) enumeration.nextElement();
			// Every key in valeurs must have a descriptor, otherwise getArgs fails.
			descripteur = ((DescripteurAttribut) descripteurs.get(cle));
			instance.setCle(cle);
			// The single-element types array is reused for each key and overwritten before each
			// call.
			types[0] = descripteur.getArgs();
			modifier(instance, valeurs.get(cle), types);
		}
	}

	/**
	 * Modifie un attribut dont le type est compatible avec la classe de la
	 * valeur
	 * 
	 * @param objet
	 *            L'objet
	 * @param valeur
	 *            La valeur (Un TimeStamp, par exemple)
	 */
	public static void modifier(Object objet, Object valeur) {
		String nomAttribut;
		Class classeValeur = valeur.getClass();
		Class[] types = { classeValeur };
		Field[] attributs = getAttributs(objet.getClass());
		Field attribut;
		Object[] args = new Object[1];
		args[0] = valeur;
		// Only the first matching field, starting from the class's own fields, is set. Nothing
		// happens when no field type accepts the value's class. valeur must not be null.
		for (int i = attributs.length - 1; i >= 0; i--) {
			attribut = attributs[i];
			if (attribut.getType().isAssignableFrom(classeValeur)) {
				nomAttribut = attribut.getName();
				types[0] = attribut.getType();
				modifier(trouverMutateur(objet, nomAttribut, types), objet,
						args);
				break;
			}
		}
	}

	/**
	 * Modifie un attribut a partir de son nom
	 * 
	 * @param objet
	 *            l'objet.
	 * @param valeur
	 *            la valeur a attribuer a nom attribut
	 * @param nomAttribut
	 *            le nom de l'attribut
	 */
	public static void modifier(Object objet, Object valeur,
			String nomAttribut) {
		Field[] attributs = getAttributs(objet.getClass());
		Field attribut;
		Class[] types = new Class[1];
		Object[] args = new Object[1];
		args[0] = valeur;
		for (int i = attributs.length - 1; i >= 0; i--) {
			attribut = attributs[i];
			// The field's declared type is used to find the setter. Nothing happens if no field
			// has exactly this name.
			if (attribut.getName().equals(nomAttribut)) {
				types[0] = attribut.getType();
				modifier(trouverMutateur(objet, nomAttribut, types), objet,
						args);
				break;
			}
		}
	}

	/**
	 * Modifie l'objet designe par la cle instance.nomClasse en accedant a son
	 * objet instance.nomAttribut, par descente recursive.
	 * 
	 * @param instance
	 *            l'instance a modifier (et pas un sous-objet de l'instance).
	 * @param valeur
	 *            la valeur a attribuer.
	 * @param types
	 *            les types des arguments de la methode.
	 */
	public static void modifier_bak(CleInstance instance, Object valeur,
			Class[] types) {
		Object instance1 = instance.getInstance();
		String nomAttribut = instance.getNomAttribut();
		String nomClasse = instance.getNomClasse();
		if (instance1.getClass().getName().equals(nomClasse)) {
			// methode et valeur
			Method methode = trouverMutateur(instance1, ManipulationChaine
					.getNomCourt(nomAttribut, SEPARATEUR), types);
			Object[] args = new Object[1];
			// valeur null => renseigne le champ avec un objet cree par defaut
			if (valeur == null) {
				args[0] = ManipulationObjet.creerObjet(types[0]);
			} else {
				args[0] = valeur;
			}
			// invoque le mutateur
			modifier(methode, instance1, args);
		} else {
			// sinon, invoque un accesseur
			String premier = ManipulationChaine.getDebutNom(nomAttribut,
					SEPARATEUR);
			try {
				// appel de l'accesseur
				Object objetLu = trouverAccesseur(instance1, premier).invoke(
						instance1);
				// modification dans l'objet suivant
				modifier(new CleInstance(nomClasse, ManipulationChaine
						.getFinNom(nomAttribut, SEPARATEUR), objetLu), valeur,
						types);
			} catch (IllegalArgumentException e) {
				Traceur.getInstance().enregistrerAvertissement(
						"Impossible d'invoquer l'accesseur de " + premier
								+ " : Erreur argument", null);
			} catch (IllegalAccessException e) {
				Traceur.getInstance().enregistrerAvertissement(
						"Impossible d'invoquer l'accesseur de " + premier
								+ " : Erreur securite", null);
			} catch (InvocationTargetException e) {
				Traceur.getInstance().enregistrerAvertissement(
						"Impossible d'invoquer l'accesseur de " + premier
								+ " : Erreur cible", null);
			} catch (NullPointerException e) {
				Traceur.getInstance().enregistrerAvertissement(
						"L'accesseur de " + premier + " n'existe pas !", null);
			}
		}
	}

	/**
	 * Modifie l'objet designe par la cle instance.nomClasse en accedant a son
	 * objet instance.nomAttribut
	 * 
	 * @param instance
	 *            l'instance a modifier (et non un sous-objet de l'instance).
	 * @param valeur
	 *            la valeur a attribuer.
	 * @param types
	 *            les types des arguments de la methode.
	 */
	public static void modifier(CleInstance instance, Object valeur,
			Class[] types) {
		Object instance1 = instance.getInstance();
		String nomAttribut = instance.getNomAttribut();
		String nomClasse = instance.getNomClasse();
		
		String classeInstance1 = instance1.getClass().getName();
		new CleInstance().setNomClasse(nomClasse);
		Object[] vide = new Object[0];
		String premier = null;
		
		try {
			// The loop walks one accessor per name segment until the reached object has the class
			// named by the key. If a step fails, the failure is logged and nothing is modified.
			while (!classeInstance1.equals(nomClasse)) {
				// lecture de l'attribut courant de la cle
				premier = ManipulationChaine.getDebutNom(nomAttribut, "_");
				// lecture de l'instance suivante
				instance1 = trouverAccesseur(instance1, premier).invoke(
						instance1, vide);
				// modification du nom de l'attribut
				nomAttribut = ManipulationChaine.getFinNom(nomAttribut, "_");
				// calcul de la classe de l'instance suivante
				classeInstance1 = instance1.getClass().getName();
			}
		} catch (Exception e) {
			Traceur.getInstance().enregistrerAvertissement(
					"Impossible d'invoquer l'accesseur de " + premier + "("
							+ e.getMessage() + ")", null);
			return;
		}

		// creation de la methode et de la valeur
		Method methode = trouverMutateur(instance1, ManipulationChaine
				.getNomCourt(nomAttribut, "_"), types);
		Object[] args = new Object[1];

		// valeur null => renseigne le champ avec un objet cree par defaut
		if (valeur == null) {
			args[0] = ManipulationObjet.creerObjet(types[0]);
		} else {
			args[0] = valeur;
		}

		// invoque le mutateur
		modifier(methode, instance1, args);
	}

	/**
	 * Modifie un objet par une methode donnee.
	 * 
	 * @param methode
	 *            La methode de modification
	 * @param objet
	 *            L'objet a modifier
	 * @param args
	 *            Les objets a renseigner
	 */
	public static void modifier(Method methode, Object objet, Object[] args) {
		try {
			methode.invoke(objet, args);

		} catch (IllegalArgumentException e) {
			Traceur.getInstance().enregistrerAvertissement(
					"Impossible d'invoquer le mutateur " + " : Erreur argument", null);
		} catch (IllegalAccessException e) {
			Traceur.getInstance().enregistrerAvertissement(
					"Impossible d'invoquer le mutateur " + " : Erreur securite", null);
		} catch (InvocationTargetException e) {
			Traceur.getInstance().enregistrerAvertissement(
					"Impossible d'invoquer le mutateur : Erreur cible", null);
		} catch (NullPointerException e) {
			Traceur.getInstance()
					.enregistrerAvertissement(
							"Le mutateur n'existe pas ! " + objet + ", "
									+ args, null);
		}

	}

	/**
	 * Lit les valeurs de cles de l'objet.
	 * 
	 * @param cles
	 *            les cles lues sous la forme d'une hashtable
	 *            clesObjet/descripteurAttributs
	 * @param objet
	 *            l'objet a lire
	 * @return une Hashtable contenant les valeurs de l'objet (les attributs
	 *         composites sont navigues pour en lire la (pseudo-)cle).
	 */
	public static Hashtable lireObjet(Hashtable cles, Object objet) {
		Enumeration enumeration = cles.keys();
		Hashtable resultat = new Hashtable();
		Cle cle;

		CleInstance instance = new CleInstance();
		instance.setInstance(objet);
		while (enumeration.hasMoreElements()) {
			cle = (Cle) enumeration.nextElement();
			instance.setCle(cle);
			Object valeur = lire(instance);
			// Null values are skipped because Hashtable rejects them. The Vector variant keeps
			// them to preserve positions.
			if (valeur != null)
				resultat.put(cle, valeur);
		}
		return resultat;
	}

	/**
	 * Lit les valeurs des clesObjet de l'objet.
	 * 
	 * @param cles
	 *            les cles lues, presentees sous la forme d'un vecteur
	 *            clesObjet/descripteurAttributs...
	 * @param objet
	 *            l'objet a lire
	 * @return un Vector contenant les valeurs de l'objet (les attributs
	 *         composites sont navigues pour en lire la (pseudo-)cle) aux
	 *         positions des cles.
	 */
	public static Vector lireObjet(Vector cles, Object objet) {
		Vector resultat = new Vector();
		CleInstance instance = new CleInstance();
		instance.setInstance(objet);

		for (int i = 0; i < cles.size(); i++) {
			// Each element of cles is a pair vector whose CLE entry is the key. Values are added
			// in key order, nulls included, so position i matches key i.
			instance.setCle((Cle) ((Vector) cles.elementAt(i))
					.elementAt(CLE));
			resultat.addElement(lire(instance));
		}
		return resultat;
	}

	/**
	 * Lit les valeurs de cles d'un vecteur d'objets.
	 * 
	 * @param cles
	 *            les cles, presentees sous la forme d'un vecteur
	 *            clesObjet/descripteurAttributs...
	 * @param objets
	 *            le vecteur des objets a lire
	 * @return un vecteur contenant les vecteurs de valeurs des objets (les
	 *         attributs composites sont navigues pour en lire la
	 *         (pseudo-)cle).
	 */
	public static Vector lireObjets(Vector cles, Vector objets) {
		Vector resultat = new Vector();
		for (int i = 0; i < objets.size(); i++) {
			resultat.addElement(lireObjet(cles, objets.elementAt(i)));
		}
		return resultat;
	}

	/**
	 * Lit la valeur de l'objet designe par la paire nomClasse et
	 * nomAttribut dans la CleInstance.
	 * 
	 * @param instance
	 *            l'instance a lire et sa cle
	 * @return l'objet calcule par l'accesseur de nomAttribut de l'objet
	 *         instance1.
	 */
	public static Object lire(CleInstance instance) {
		// On any failure the result stays this fresh Object, not null. Callers that filter out
		// null values still receive it.
		Object valeur = new Object();
		String nomClasse = instance.getNomClasse();
		Object instance1 = instance.getInstance();
		String classeInstance1 = instance1.getClass().getName();
		String nomAttribut = instance.getNomAttribut();

		if (classeInstance1.equals(nomClasse)) {
			Method accesseur = trouverAccesseur(instance1, nomAttribut);
			try {
				valeur = accesseur.invoke(instance1);
			} catch (IllegalArgumentException e) {
				Traceur.getInstance().enregistrerAvertissement(
						"Impossible d'invoquer l'accesseur de " + nomAttribut
								+ " : Erreur argument", null);
			} catch (IllegalAccessException e) {
				Traceur.getInstance().enregistrerAvertissement(
						"Impossible d'invoquer l'accesseur de " + nomAttribut
								+ " : Erreur securite", null);
			} catch (InvocationTargetException e) {
				Traceur.getInstance().enregistrerAvertissement(
						"Impossible d'invoquer l'accesseur de " + nomAttribut
								+ " : Erreur cible", null);
			} catch (NullPointerException e) {
				Traceur.getInstance().enregistrerAvertissement(
						"L'accesseur de " + nomAttribut + " n'existe pas !",
						null);
			}

		} else {
			// si les classes ne correspondent pas, la methode recoit un objet
			// et on cherche la lecture de l'attribut de nomClasse dans cet
			// objet

			String premier = ManipulationChaine
					.getDebutNom(nomAttribut, "_");
			String suite = ManipulationChaine.getFinNom(
					nomAttribut, "_");
			Method accesseur = trouverAccesseur(instance1, premier);
			try {
				Object objetLu = accesseur.invoke(instance1);
				// Each step reads the object named by the leading segment of the attribute name
				// and recurses on the remainder until the instance class equals nomClasse. If that
				// never happens, the recursion ends in an exception, which is logged here.
				valeur = lire(new CleInstance(nomClasse, suite,
						objetLu));
			} catch (Exception e) {
				Traceur.getInstance().enregistrerAvertissement(
						"Lecture recursive", null);
			}
		}

		return valeur;
	}

	/**
	 * <B> Methode privee d'introspection pour former un descripteur d'attribut
	 * </B> <BR/> <BR/> La description de l'attribut comporte :
	 * <PRE>
	 *     - le numero de la primitive afferente a l'attribut s'il y en a une
	 *     - la classe de l'objet racine auquel l'attribut est lie
	 * <PRE>
	 * 
	 * @param type
	 *            le type Java de l'attribut
	 * @param nomAttribut
	 *            le nom complet (prefixe) de l'attribut.
	 * @param objet
	 *            L'objet auquel est rattache l'attribut.
	 * @param objetRacine
	 *            L'objet a la racine de la descente de l'objet.
	 * @param objetParent
	 *            Le pere de l'objet, si l'objet n'est pas la racine.
	 * @param descripteurs
	 *            le descripteur
	 * @return l'instance de la classe DescripteurAttribut. Le descripteur est
	 *         ainsi renseigne si l'attribut correspond a une valeur primitive,
	 *         et vaut null si l'attribut correspond a un objet.
	 */
	private static DescripteurAttribut construireDescripteur(Class type,
			String nomAttribut, Object objet, Object objetRacine,
			Object objetParent, Hashtable descripteurs) {
		// code numerique du type de l'attribut
		int primitive;
		DescripteurAttribut descripteur;
		String nomType = type.getName();
		
		if (nomType.equals("byte")) {
			primitive = DescripteurAttribut.cByteP;
		} else if (nomType.equals("short")) {
			primitive = DescripteurAttribut.cShortP;
		} else if (nomType.equals("int")) {
			primitive = DescripteurAttribut.cIntP;
		} else if (nomType.equals("long")) {
			primitive = DescripteurAttribut.cLongP;
		} else if (nomType.equals("float")) {
			primitive = DescripteurAttribut.cFloatP;
		} else if (nomType.equals("double")) {
			primitive = DescripteurAttribut.cDoubleP;
		} else if (nomType.equals("boolean")) {
			primitive = DescripteurAttribut.cBooleanP;
		} else if (nomType.equals("java.lang.Byte")) {
			primitive = DescripteurAttribut.cByte;
		} else if (nomType.equals("java.lang.Short")) {
			primitive = DescripteurAttribut.cShort;
		} else if (nomType.equals("java.lang.Integer")) {
			primitive = DescripteurAttribut.cInteger;
		} else if (nomType.equals("java.lang.Long")) {
			primitive = DescripteurAttribut.cLong;
		} else if (nomType.equals("java.lang.Float")) {
			primitive = DescripteurAttribut.cFloat;
		} else if (nomType.equals("java.lang.Double")) {
			primitive = DescripteurAttribut.cDouble;
		} else if (nomType.equals("java.lang.Boolean")) {
			primitive = DescripteurAttribut.cBoolean;
		} else if (nomType.equals("java.lang.String")) {
			primitive = DescripteurAttribut.cString;
		} else if (nomType.equals("[B")) {
			primitive = DescripteurAttribut.cBytes;
		} else if (nomType.equals("java.util.Date")) {
			primitive = DescripteurAttribut.cDate;
		} else if (nomType.equals("java.sql.Time")) {
			primitive = DescripteurAttribut.cTime;
		} else if (nomType.equals("java.sql.Timestamp")) {
			primitive = DescripteurAttribut.cTimestamp;
		} else if (nomType.equals("java.sql.Blob")) {
			primitive = DescripteurAttribut.cBlob;
		} else if (nomType.equals("java.sql.Clob")) {
			primitive = DescripteurAttribut.cClob;
		} else {
			// le parcours de la hierarchie de l'objet
			descendre(objet, objetRacine, objetParent, nomAttribut, type,
					descripteurs);
			// Only leaf attributes of the listed types get a descriptor. Object attributes return
			// null here and contribute only their own prefixed leaves, added through descendre.
			return null;
		}
		
		// The class recorded here is the root class, not the class declaring the attribute.
		// trouverListes relies on this to tell top-level attributes apart from attributes of
		// linked objects.
		String classeObjetLie = objetRacine.getClass().getName();
		descripteur = new DescripteurAttribut(primitive, type, classeObjetLie);
		return descripteur;
	}

	/**
	 * descendre dans les attributs
	 */
	private static void descendre(Object objet, Object objetRacine,
			Object objetParent, String nomComplet, Class type,
			Hashtable descripteurs) {
		Object sousObjet = new Object();
		Class classePresentation;
		Method accesseur = trouverAccesseur(objet,ManipulationChaine
				.getNomCourt(nomComplet, SEPARATEUR));
		Object[] vide = new Object[0];
		// Children of this attribute are named with the attribute's full name followed by "_".
		String prefixe = new StringBuffer(nomComplet).append(SEPARATEUR)
				.toString();
		try {
			sousObjet = accesseur.invoke(objet, vide);
			classePresentation = PRESENTATION_COURTE;
		} catch (Exception e) {
			classePresentation = null;
			return;
		}

		// si l'objetParent est de la classe de l'objetRacine, le sous-objet
		// devient l'objetRacine
		if (objetParent.getClass().getName().equals(
				objetRacine.getClass().getName())) {
			// At the first level of descent, the parent and root share a class, so the sub-object
			// becomes the root. Deeper levels keep that sub-object as root because objetParent is
			// never changed on the way down. As a result, nested leaf attributes record the class
			// of the first-level sub-object, while top-level leaves record the class of the
			// described object.
			objetRacine = sousObjet;
		}
		// Sub-objects typed as PresentationCourte_I contribute only their short-presentation
		// attributes. Others contribute every attribute that has a getter.
		if (classePresentation.isAssignableFrom(type)) {
			// descente dans les attributs de la presentation
			// courte de l'objet
			construireDescripteurObjet(sousObjet, objetRacine, objetParent,
					true, prefixe, descripteurs);

		} else {
			// l'objet ne peut pas fournir sa presentation
			// courte : descente dans tous ses attributs
			construireDescripteurObjet(sousObjet, objetRacine, objetParent,
					false, prefixe, descripteurs);
		}
	}

	/**
	 * Methode privee d'introspection pour classer les attributs objets de
	 * l'objet en fonction des dependances entre eux : un objet est dans une CP
	 * s'il partage une cle avec un objet de la CP et s'il est different de
	 * l'objet racine
	 */
	private static void trouverListes(Vector description) {
		Vector clesTraitees = new Vector();
		Hashtable listes = new Hashtable();

		String classeObjetRoot = (String) description.elementAt(0);
		Hashtable descripteurs = (Hashtable) description.elementAt(1);
		Enumeration enumeration = descripteurs.keys();
		Cle cleNouvelleListe;
		Vector clesAvec;
		Vector nouvelleListe;
		String classeObjetLie;

		// On va balayer toutes les cles et eventuellement y isoler une CP
		while (enumeration.hasMoreElements()) {
			// cherche la classe de l'objet lie
			Cle uneCle = (Cle) enumeration.nextElement();
			classeObjetLie = ((DescripteurAttribut) descripteurs.get(uneCle))
					.getClasseObjetLie();

			// applique le debut du nom de l'attribut
			String debutNomAttribut = ManipulationChaine.getDebutNom(uneCle
					.getNomAttribut(), "_");

			// on a la valeur de la premiere cle de la CP
			cleNouvelleListe = new Cle(classeObjetLie, debutNomAttribut);

			// et on regarde si la liste est interessante, soit :
			// - on n'a jamais traite cette cle
			// - on n'a pas la meme classe que la racine
			if (!clesTraitees.contains(cleNouvelleListe)
					&& !classeObjetLie.equals(classeObjetRoot)) {
				// il faudra s'en souvenir
				clesTraitees.addElement(cleNouvelleListe);
				// On trouve les autres cles de cette nouvelle liste
				clesAvec = trouverClesAvec(cleNouvelleListe, descripteurs);
				Vector clesLiees;
				Cle CleLiee;
				Cle nouvelleCle;
				Vector cleEtTypeCle;
				Vector descriptionListe;

				// Trouve les valeurs possibles des cles
				// en construisant les paires cle / descripteur
				clesLiees = new Vector();
				for (int i = 0; i < clesAvec.size(); i++) {
					CleLiee = (Cle) clesAvec.elementAt(i);
					String nomClasseLiee = CleLiee.getNomClasse();
					String nomAttributCle = ManipulationChaine
							.getFinNom(CleLiee.getNomAttribut(),
									SEPARATEUR);
					nouvelleCle = new Cle(nomClasseLiee, nomAttributCle);
					// La definition des clesAvec
					cleEtTypeCle = new Vector();
					cleEtTypeCle.addElement(nouvelleCle);
					cleEtTypeCle.addElement(descripteurs.get(CleLiee));
					clesLiees.addElement(cleEtTypeCle);
				}
				descriptionListe = getValeursListeTrie(classeObjetRoot,
						classeObjetLie, clesLiees);

				clesLiees = clesAvec;
				if (mTri != null) {
					Vector tmp = new Vector();
					for (int i = 0; i < clesAvec.size(); i++) {
						// mTri is set as a side effect of the getValeursListeTrie call just above
						// and must be read before any other call resets it. mTri[i] is the
						// position in clesAvec of the i-th sorted key. For example, if clesAvec is
						// [a, b, c] and the sorted order is [c, a, b], then mTri is {2, 0, 1}.
						// This works because clesLiees was built in the same order as clesAvec.
						tmp.addElement(clesAvec.elementAt(mTri[i]));
					}
					clesLiees = tmp;
				}
				nouvelleListe = new Vector();
				nouvelleListe.addElement(clesLiees);
				nouvelleListe.addElement(descriptionListe.elementAt(1));
				listes.put(cleNouvelleListe, nouvelleListe);

			} // fin if
		} // fin while

		// Appended at index 2 of the description, after the class name at 0 and the descriptors at
		// 1. trouverListesLiens must run afterwards so that its result lands at index 3.
		description.addElement(listes);
	}

	/**
	 * Permet d'obtenir les listes de liens possibles pour l'objet de la
	 * description.
	 * 
	 * @param description
	 *            La description de l'objet. Lui ajoute en fin de tableau un
	 *            vecteur contenant, pour chaque classe liee, sa definition
	 *            (nom de classe, descripteurs) completee de sa liste triee de
	 *            valeurs.
	 */
	private static void trouverListesLiens(Vector description) {
		// OBJET ROOT (en ignorant l'objet stocke dans la description)
		String classeObjetRoot = (String) description.elementAt(0);
		// The linked classes are derived from a freshly created object of the root class, not from
		// the object that was described.
		Vector classesLiees = Persistance
				.trouverLiens(ManipulationObjet.creerObjet(classeObjetRoot));

		// les liens
		Vector descriptionLien;
		Vector cleEtTypeCle;

		Vector listesDesLiensPossibles = new Vector();
		// Pour chaque lien
		for (int i = 0; i < classesLiees.size(); i++) {
			// creation de l'objet et de sa definition
			Class classeLiee = (Class) classesLiees.elementAt(i);
			Vector definitionLie = construireClesDescripteurObjet(ManipulationObjet.creerObjet(classeLiee));
			Hashtable cleEtDescripteurs = (Hashtable) definitionLie.elementAt(1);

			// la liste des paires
			Vector cleEtDispo = new Vector();
			Enumeration enumeration = cleEtDescripteurs.keys();
			while (enumeration.hasMoreElements()) {
				Cle CleLiee = (Cle) enumeration.nextElement();
				cleEtTypeCle = new Vector();
				cleEtTypeCle.addElement(CleLiee);
				cleEtTypeCle.addElement(cleEtDescripteurs.get(CleLiee));
				cleEtDispo.addElement(cleEtTypeCle);
			}
			// calcul des valeurs
			descriptionLien = getValeursListeTrie(classeObjetRoot,
					(String) definitionLie.elementAt(0), cleEtDispo);

			// Each linked definition becomes the class name, the descriptors, and then the sorted
			// keys with their values.
			definitionLie.addElement(descriptionLien);

			listesDesLiensPossibles.addElement(definitionLie);
		}
		description.addElement(listesDesLiensPossibles);
	}

	/**
	 * Calcule la serie de valeurs d'une liste possible en triant les cles
	 * disponibles selon la presentation courte de classeLiee. Les cles non
	 * presentes dans la presentation courte sont ajoutees a la fin.
	 * 
	 * @param classeLiante
	 *            L'objet liant : a priori, c'est celui pour lequel on edite
	 * @param classeLiee
	 *            La classe de l'objet lie.
	 * @param clesDisponibles
	 *            Les paires cle / descripteur de l'objet lie.
	 * @return le vecteur contenant les cles triees et les valeurs lues.
	 */
	private static Vector getValeursListeTrie(String classeLiante,
			String classeLiee, Vector clesDisponibles) {
		Vector clesValeursPossibles = new Vector();
		Vector cles = ManipulationHashtable
				.copierVecteur(clesDisponibles);

		try {
				mTri = new int[cles.size()];
			// trouve la presentation courte de l'objet lie
			Enumeration enumeration = ((PresentationCourte_I) ManipulationObjet.creerObjet(classeLiee))
					.getPresentationCourte().elements();

			String nomAttribut;
			Cle cle;
			// Pour chaque attribut significatif
			while (enumeration.hasMoreElements()) {
				nomAttribut = (String) enumeration.nextElement();
				// pour chaque cle disponible
				for (int i = 0; i < cles.size(); i++) {
					cle = (Cle) ((Vector) cles.elementAt(i)).elementAt(CLE);
					// Si : c'est une cle ou le debut d'une cle
					// cela permet sous la meme forme de traiter les cles et les
					// pseudo-cles
					if (nomAttribut.equals(cle.getNomAttribut())
							|| nomAttribut
									.equals(ManipulationChaine
											.getDebutNom(cle.getNomAttribut(),
													"_"))) {
						clesValeursPossibles.addElement(cles.elementAt(i));
						cles.removeElementAt(i);
						// Each presentation attribute claims at most one key. Other keys with the
						// same leading segment are appended at the end, in their remaining order.
						break;
					}
				}
			}
			// Si il reste des clesDisponibles non triees, les ajoute
			if (cles.size() != 0) {
				ManipulationHashtable.ajouterNouveauElements(
						clesValeursPossibles, cles);
			}
			// The loop records where each sorted entry sat in the original clesDisponibles.
			// Vector.indexOf compares with equals, so the copied pair vectors still match. With
			// duplicates, the first position is returned.
			for (int i = 0; i < mTri.length; i++) {
				mTri[i]
						= clesDisponibles.indexOf(clesValeursPossibles
								.elementAt(i));
			}
		} catch (Exception e) {
			// If no short presentation can be obtained, the keys are kept in their current order
			// and mTri is cleared, so trouverListes keeps the unsorted order.
			clesValeursPossibles = cles;
			mTri = null;
		}
		// Liste des objets connus
		Vector objets;
		objets = donnerObjetsFonctionContexte(classeLiante, classeLiee);

		Vector returnValue = new Vector();
		returnValue.addElement(clesValeursPossibles);
		returnValue.addElement(lireObjets(clesValeursPossibles,
				objets));
		return returnValue;
	}

	/**
	 * Methode privee d'introspection pour trouver les cles qui sont dans
	 * l'objet de nomAttribut.
	 * 
	 * @param cle
	 *            la cle donnant la classe de l'objet lie et le debut du nom
	 *            d'attribut
	 * @param descripteurs
	 *            les descripteurs courants de l'objet racine
	 * @return le vecteur contenant la liste des cles appartenant a l'objet
	 *         nomAttribut.
	 */
	private static Vector trouverClesAvec(Cle cle, Hashtable descripteurs) {
		Cle cleFille;
		String classeObjetLie;
		String debutNomAttribut;
		Vector cleFillesListee = new Vector();
		Enumeration enumeration = descripteurs.keys();
		while (enumeration.hasMoreElements()) {
			cleFille = (Cle) enumeration.nextElement();
			classeObjetLie = ((DescripteurAttribut) descripteurs
					.get(cleFille)).getClasseObjetLie();
			debutNomAttribut = ManipulationChaine.getDebutNom(cleFille
					.getNomAttribut(), "_");

			// Keys belong to the list when they share both the linked class and the leading name
			// segment.
			if (classeObjetLie.equals(cle.getNomClasse())
					&& debutNomAttribut.equals(cle.getNomAttribut())) {
				cleFillesListee.addElement(cleFille);
			}
		}
		return cleFillesListee;
	}

	/**
	 * Methode privee d'introspection pour donner la liste des objets de cette
	 * classe qui remplissent la contrainte de contexte.
	 */
	private static Vector donnerObjetsFonctionContexte(String classeLiante,
			String classeLiee) {
		// cree une instance de l'objet
		Object contexteInstance = Contexte.getContexte(ManipulationObjet
				.creerObjet(classeLiante));
		Object objet = ManipulationObjet.creerObjet(classeLiee);
		Object contexteLie = Contexte.getContexte(objet);

		Vector objets;
		// The query is restricted to the linked object's context only when both contexts exist and
		// are of the same class. Otherwise all objects are selected.
		if (contexteInstance == null || contexteLie == null) {
			objets = Persistance.select(null, objet);
		} else if (contexteInstance.getClass().getName().equals(
				contexteLie.getClass().getName())) {
			objets = Persistance.select(contexteLie, objet);
		} else {
			objets = Persistance.select(null, objet);
		}
		return objets;
	}

	/**
	 * Permet de recuperer les attributs des classes "metier" appelees dans le
	 * pgm
	 * 
	 * @return Une Hashtable contenant, indexes par les noms des classes, des
	 *         tableaux d'objets de type java.lang.reflect.Field.
	 */
	private static Hashtable construireAttributs() {
		Class classe;
		Hashtable resultat = new Hashtable(CLASSES_PRECALCULEES.length);
		// Pour chaque classe precalculee
		for (int i = CLASSES_PRECALCULEES.length - 1; i >= 0; i--) {
			try {
				classe = Class.forName(CLASSES_PRECALCULEES[i]);
				resultat.put(CLASSES_PRECALCULEES[i],
						construireAttributs(classe));
			} catch (ClassNotFoundException e) {
			}
		}
		return resultat;
	}

	/**
	 * Recupere un mutateur generique
	 * 
	 * @param objet
	 *            L'objet pour le mutateur
	 * @param nomAttribut
	 *            L'attribut auquel le mutateur s'applique
	 * @param types
	 *            Les types d'arguments de la fonction
	 * @return Le mutateur recherche
	 */
	private static Method recupererMutateur(Object objet, String nomAttribut,
			Class[] types) {
		Method retour = null;

		Class classeRecherche = objet.getClass();
		// The search continues up to the root of the hierarchy. A method declared in an ancestor
		// replaces one already found lower down.
		do {
			try {
				retour = classeRecherche.getDeclaredMethod(getNomAccesseur(
						"set", nomAttribut), types);
			} catch (NoSuchMethodException e) {
			} catch (SecurityException e) {
				Traceur.getInstance()
						.enregistrerAvertissement(
								"Impossible de recuperer le mutateur de "
										+ nomAttribut + " dans " + objet
										+ " pour des raisons de securite",
								null);
			}

			classeRecherche = classeRecherche.getSuperclass();
		}
		while (
				classeRecherche != null);

		return retour;
	}

	/**
	 * Instancie un accesseur generique
	 * 
	 * @param objet
	 *            L'objet pour l'accesseur
	 * @param nomAttribut
	 *            L'attribut auquel l'accesseur s'applique
	 * @return L'accesseur recherche
	 */
	private static Method recupererAccesseur(Object objet, String nomAttribut) {
		Class classeRecherche = objet.getClass();
		Method retour = null;
		Class[] types = {};

		do {
			try {
				retour = classeRecherche.getDeclaredMethod(getNomAccesseur(
						"get", nomAttribut), types);
			} catch (NoSuchMethodException e) {
			} catch (SecurityException e) {
				Traceur.getInstance()
						.enregistrerAvertissement(
								"Impossible de recuperer l'accesseur de "
										+ nomAttribut + " dans " + objet
										+ " pour des raisons de securite",
								null);
			}

			classeRecherche = classeRecherche.getSuperclass();
		}
		while (
				classeRecherche != null);

		return retour;
	}

	/**
	 * Recupere les attributs d'une classe, accumules sur toute la hierarchie de
	 * la classe
	 */
	public static Field[] getAttributs(Class classeRecherche) {
		// Classes not in CLASSES_PRECALCULEES are computed on first request and then cached by
		// class name.
		Field[] retour = (Field[]) mAttributs.get(classeRecherche.getName());
		if (retour == null) {
			retour = construireAttributs(classeRecherche);
			mAttributs.put(classeRecherche.getName(), retour);
		}
		return retour;
	}

	/**
	 * Recupere si besoin un mutateur generique et le memorise dans la table
	 * des mutateurs.
	 * 
	 * @param objet
	 *            L'objet pour le mutateur
	 * @param nomAttribut
	 *            L'attribut auquel le mutateur s'applique
	 * @param types
	 *            Les types d'arguments de la fonction
	 * @return Le mutateur recherche
	 */
	public static Method trouverMutateur(Object objet, String nomAttribut,
			Class[] types) {
		// Une cle a chaque appel : deux chargements peuvent se croiser
		Cle lCle = new Cle(objet.getClass().getName(), nomAttribut);

		// RECHERCHE D'UN MUTATEUR EXISTANT
		Method lMutateur = (Method) mMutateurs.get(lCle);
		/*
		 * SINON RECHERCHE DANS LA CLASSE
		 */
		if (lMutateur == null) {
			lMutateur = recupererMutateur(objet, nomAttribut, types);
			if (lMutateur != null) {
				mMutateurs.put(lCle, lMutateur);
			}
		}
		return lMutateur;
	}

	/**
	 * Recupere si besoin un accesseur generique et le memorise dans la table
	 * des accesseurs.
	 * 
	 * @param objet
	 *            L'objet pour l'accesseur
	 * @param nomAttribut
	 *            L'attribut auquel l'accesseur s'applique
	 * @return L'accesseur recherche
	 */
	public static Method trouverAccesseur(Object objet, String nomAttribut) {
		// Une cle a chaque appel : deux chargements peuvent se croiser
		Cle lCle = new Cle(objet.getClass().getName(), nomAttribut);
		// RECHERCHE D'UN ACCESSEUR EXISTANT
		Method lAccesseur = (Method) mAccesseurs.get(lCle);
		/*
		 * SINON RECHERCHE DANS LA CLASSE
		 */
		if (lAccesseur == null) {
			lAccesseur = recupererAccesseur(objet, nomAttribut);
			if (lAccesseur != null) {
				mAccesseurs.put(lCle, lAccesseur);
			}
		}
		return lAccesseur;
	}

	/**
	 * Permet de recuperer les accesseurs des attributs des classes "metier"
	 * appelees dans le pgm
	 * 
	 * @return Une Hashtable contenant, indexes par les objets "Cle", les
	 *         accesseurs des attributs de la classe designee par la Cle.
	 */
	private static Hashtable construireAccesseurs() {
		Class classe;
		Hashtable resultat = new Hashtable(CLASSES_PRECALCULEES.length);
		Method accesseur;
		Field[] attributs;

		// Pour chaque classe precalculee
		for (int i = CLASSES_PRECALCULEES.length - 1; i >= 0; i--) {
			attributs = (Field[]) mAttributs.get(CLASSES_PRECALCULEES[i]);
			try {
				// calcul des clesObjet pour appels des methodes
				classe = Class.forName(CLASSES_PRECALCULEES[i]);
				// A no-argument constructor is required. Classes that cannot be instantiated are
				// left out of the table and are looked up later on demand.
				Object objet = classe.newInstance();
				for (int j = attributs.length - 1; j >= 0; j--) {
					if (attributs[j] == null) {
						continue;
					}
					// recuperation de l'accesseur
					accesseur = recupererAccesseur(objet, attributs[j].getName());
					if (accesseur != null) {
						resultat.put(new Cle(CLASSES_PRECALCULEES[i], attributs[j]
								.getName()), accesseur);
					}
				}
			}
			// ne devrait pas arriver !!!
			catch (ClassNotFoundException ee) {
			} catch (IllegalAccessException ef) {
			} catch (InstantiationException eg) {
			}
		}
		return resultat;
	}

	/**
	 * Permet de recuperer les mutateurs des attributs des classes "metier"
	 * appelees dans le pgm
	 * 
	 * @return Une Hashtable contenant, indexes par les objets "Cle", des objets
	 *         de type Method definissant les mutateurs des attributs de la
	 *         classe designee par la Cle.
	 */
	private static Hashtable construireMutateurs() {
		Class classe;
		Hashtable resultat = new Hashtable(CLASSES_PRECALCULEES.length);
		Method mutateur;
		Field[] attributs;
		Class[] types;
		// Pour chaque classe precalculee
		for (int i = CLASSES_PRECALCULEES.length - 1; i >= 0; i--) {
			attributs = (Field[]) mAttributs.get(CLASSES_PRECALCULEES[i]);
			try {
				// calcul des clesObjet pour appels des methodes
				classe = Class.forName(CLASSES_PRECALCULEES[i]);
				Object objet = classe.newInstance();
				for (int j = attributs.length - 1; j >= 0; j--) {
					if (attributs[j] != null) {
						// construit le vecteur des types
						types = new Class[1];
						types[0] = attributs[j].getType();
						// recuperation du mutateur
						mutateur = recupererMutateur(objet, attributs[j].getName(),
								types);
						if (mutateur != null) {
							resultat.put(new Cle(CLASSES_PRECALCULEES[i],
									attributs[j].getName()), mutateur);
						}
					}
				}
			} // ne devrait pas arriver !!!
			catch (ClassNotFoundException ee) {
			} catch (IllegalAccessException ef) {
			} catch (InstantiationException eg) {
			}
		}
		return resultat;
	}

	/**
	 * Construit la liste des attributs d'une classe, y compris ceux herites des
	 * classes qu'elle etend.
	 * 
	 * @param classeRecherche
	 *            La classe pour laquelle la recherche de champ s'effectue.
	 */
	private static Field[] construireAttributs(Class classeRecherche) {
		Field[] attributs = classeRecherche.getDeclaredFields();
		// Each superclass's fields are placed before those already gathered. The final array
		// therefore runs from the topmost ancestor down to the class itself. Loops that run from
		// the end meet the class's own fields first.
		while ((classeRecherche = classeRecherche.getSuperclass()) != null) {
			Field[] herites = classeRecherche.getDeclaredFields();
			Field[] tout = new Field[herites.length
					+ attributs.length];
			System.arraycopy(herites, 0, tout, 0, herites.length);
			System.arraycopy(attributs, 0, tout, herites.length,
					attributs.length);
			attributs = tout;
		}
		return attributs;
	}

	/**
	 * Obtient le nom d'un accesseur ou d'un mutateur.
	 * 
	 * @param prefixe
	 *            Get ou set
	 * @param nomAttribut
	 *            L'attribut, dont le premier caractere est ignore
	 * @return Le nom de la fonction
	 */
	private static String getNomAccesseur(String prefixe, String nomAttribut) {
		// The first character of the attribute name is dropped, so a field named "mNom" gives
		// "getNom" or "setNom". Attribute names are expected to carry a one-character prefix
		// before the capitalised part.
		return new StringBuffer(prefixe).append(nomAttribut.substring(1))
				.toString();
	}

}// end : class Introspection
