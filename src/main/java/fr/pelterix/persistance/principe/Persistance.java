package fr.pelterix.persistance.principe;

import fr.pelterix.ihm.principe.Agregat_I;
import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.CleInstance;
import fr.pelterix.ihm.principe.Constantes;
import fr.pelterix.ihm.principe.DescripteurAttribut;
import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.outils.dictionnaire.Dictionnaire;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.ManipulationObjet;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Persistance implements Constantes {
	/**
	 * valeur de clé signalant que l'attribut ne doit pas servir de critère de sélection
	 */
	public static final String NE_PAS_UTILISER = "nePasUtiliser";

	// Types de descripteur
	public static final int DESCRIPTEUR_OBJET = 1;
	
	private static final String POUR_PERSISTANCE = "mLienPourPersistance";
	private static final String SELECTION = "selection";
	private static final String SEPARATEUR = "_";
	private static final String POINT = ".";
	private static final String VIRGULE = ",";
	private static final String CHAINE_VIDE = "";
	private static final String PREFIXE_ATTRIBUT = "m";

	// Constantes
	private static final int CLE = 0;
	private static final int DESCRIPTEUR_ATTRIBUT = 1;
	private static final int DESCRIPTEUR_LISTE = 0;
	private static final int OBJET = 0;
	private static final int LISTES = 2;
	private static final int TABLES_LIEES = 3;
	private static final String INSERTION_DANS_DICTIONNAIRE = "INSERT INTO MOT (MCRITERE,MVALEUR,MTAG,MDOMAINE) VALUES(";
	private static final String INSERTION_DANS_REFERENCE = "INSERT INTO TableReference "
			+ "( mTableSource, mAttributSource, mTableUtilisateur, mAttributUtilisateur, mClePrimaire ) VALUES ( ";

	private static final char CLAUSE_CHAINE = '\'';
	private static final String CLAUSE_FIN_EXPRESSION = ")";
	private static final String CLAUSE_SOURCE = "mTableSource = ";
	private static final String ORDONNER = "ORDER BY mTableUtilisateur, mAttributUtilisateur";
	private static final String COUNT_ETOILE = "count(*)";
	private static final int NUMERO_COLONNE_COUNT = 1;

	private static final int MODIFIER_REFERENCE = 0;
	private static final int SUPPRIMER = 1;
	private static final int SUPPRIMER_EN_CASCADE = 2;

	// Hashtable des tables du projet existantes
	private static Hashtable mTablesExistantes = new Hashtable();

	// Exceptions
	private static final String EX_DONNER_LISTE_OBJETS = "Impossible de récupérer les données";
	private static final String EX_DONNER_VALEURS_LIES = "Impossible de récupérer les valeurs liées";
	private static final String EX_DONNER_LISTE_OBJETS_LIES = "Impossible de récupérer les objets liés";
	private static final String EX_SELECT = "Impossible de récupérer les données";
	private static final String EX_MODIFIER = "Impossible de modifier les données";
	private static final String EX_MODIFIER_CLE = "Une erreur s'est produite lors de la modification les données";
	private static final String EX_SUPPRIMER = "Impossible de supprimer les données";
	private static final String EX_INSERER = "Impossible d'insérer les données";
	private static final String EX_DOUBLON = "Cet enregistrement existe déjà !!!";
	private static final String EX_SUPPRIMER_ANCIENS_ELEMENTS = "Impossible de supprimer les anciennes valeurs des données";
	private static final String EX_MODIFIER_REFERENCE = "Impossible de mettre a jour les références de l'objet";

	// Taille initiale des requêtes SQL
	private static final int TAILLE_REQUETE = 200;
	
	public Persistance() {
		super();
	}
	/**
	 * @param objet Object
	 * @param descripteur java.util.Hashtable
	 * @return Vector
	 */
	public static Vector donnerListeObjets(Object objet, Hashtable descripteur) {
		return donnerListeObjets(objet, descripteur, CHAINE_VIDE);
	}

	public static Vector donnerListeObjets(Object objet, Hashtable descripteur, String selection) {
		return donnerListeObjets(objet, descripteur, selection, CHAINE_VIDE);
	}
	/**
	 * @param objet : objet modèle dont la classe est instanciée pour chaque enregistrement
	 * @param descripteur: description de l'objet
	 * @param selection : conditions SQL
	 * @param nomTableForce : nom de la table nécessaire pour effectue la requete
	 * @return liste des objets créés à partir d'une requete de selection.
	 * Par defaut le nom de la table est le nom court de la classe contenant
	 * les données persistantes. Un objet vide est toujours ajouté en fin de liste.
	 */
	public static Vector donnerListeObjets(Object objet, Hashtable descripteur, String selection, String nomTableForce) {
		Vector resultats = new Vector();
		Class classeObjet = objet.getClass();
		Enumeration clesEnumeration = descripteur.keys();
		StringBuffer champs = new StringBuffer();
		Vector clesVector = new Vector();
		String nomTable;
		if (!nomTableForce.equals(CHAINE_VIDE))
			nomTable = nomTableForce;
		else
			nomTable = getNomTable(objet);
		while (clesEnumeration.hasMoreElements()) {
			Cle cle = (Cle) clesEnumeration.nextElement();
			champs.append(cle.getNomAttribut());
			champs.append(VIRGULE);
			clesVector.addElement(cle);
		}
		ManipulationChaine.enleverDernierCaractere(champs);
		ResultSet set = null;
		Cle cle;
		DescripteurAttribut attribut;
		Object nouvelObjet;
		Object valeur;
		try {
			// On interroge la table pour obtenir la liste
			// des enregistrements
			set = select(nomTable, champs.toString(), selection);
			if (set != null) {
				while (set.next()) {
					nouvelObjet = ManipulationObjet.creerObjet(classeObjet);
					//   On parcourt le  vecteur contenant la liste des
					//   clés du descripteur afin de lire les données
					//   dans le resultSet
					for (int i = 0; i < clesVector.size(); i++) {
						cle = (Cle) clesVector.elementAt(i);
						attribut = (DescripteurAttribut) descripteur.get(cle);
						valeur = attribut.valoriserObjet(set, i + 1);
						Class[] cs = new Class[] { attribut.getArgs()}; 
						
						Introspection.modifier(new CleInstance(cle, nouvelObjet), valeur, cs);
					}
					//   On ajoute au vecteur l'objet
					resultats.addElement(nouvelObjet);
				}
			}
		} catch (PersistanceException e) {
			Traceur.getInstance().enregistrerAvertissement(
				new StringBuffer(String.valueOf(e.getDescriptionErreur()))
					.append(" Message SQL : ")
					.append(e.getSQLState())
					.append(" : ")
					.append(e.getMessage())
					.append(" Code Erreur : ")
					.append(e.getErrorCode())
					.toString(),
				objet);
			Traceur.getInstance().afficherPile(e);
		} catch (SQLException e) {
			Traceur.getInstance().enregistrerAvertissement(
				new StringBuffer(EX_DONNER_LISTE_OBJETS).append(" Message SQL: ").append(e.getMessage()).append(
					" Erreur: ").append(e.getErrorCode()).toString(),
				objet);
			Traceur.getInstance().afficherPile(e);
		} finally {
			fermer(set);
		}
		//   Ajout d'un objet vide en fin de liste
		resultats.addElement(ManipulationObjet.creerObjet(classeObjet));
		return resultats;
	}
	/**
	 * Compte les objets  liés à partir d'une requete de selection
	 * effectuée en prenant les valeurs des clés contenu dans l'objet comme
	 * critères de selection
	 */
	public static int compterObjetsLies(Object objet, Object objetLie, Vector descriptionObjet, Vector descriptionLiee) {
		//   Variables servant à la sélection des clés
		Hashtable descripteur = (Hashtable) descriptionObjet.elementAt(DESCRIPTEUR_OBJET);

		//   Variables requises pour la table liée
		String selection = (String) descriptionLiee.elementAt(OBJET);
		String nomTable = getNomTable((String) descriptionObjet.elementAt(OBJET), selection);

		//   Contruction de la requete SQL
		StringBuffer requete = new StringBuffer("SELECT ");

		requete.append(COUNT_ETOILE);
		requete.append(" FROM ");
		requete.append(nomTable);
		requete.append(" WHERE ");

		//   On spécifie le prefixe pour la table liée, celle ci étant formée
		//   de la concaténation des deux tables l'encadrant
		PreparedStatement statement = construireWhere(requete.toString(), objet, descripteur, true);
		ResultSet set;
		try {
			set = statement.executeQuery();
			if (set != null)
				if (set.next())
					return set.getInt(NUMERO_COLONNE_COUNT);
		} catch (SQLException e) {
			Traceur.getInstance().enregistrerAvertissement(
				new StringBuffer(EX_DONNER_LISTE_OBJETS).append(" Message SQL: ").append(e.getMessage()).append(
					" Erreur: ").append(e.getErrorCode()).toString(),
				objetLie);
			Traceur.getInstance().afficherPile(e);
		} finally {
			fermer(statement);
		}

		return 0;
	}
	/**
	 * Compte les enregistrements de la table de l'objet répondant
	 * aux conditions de selection
	 */
	public static int compterObjets(Object objet, String selection) {
		String champs = COUNT_ETOILE;
		String nomTable = getNomTable(objet);
		ResultSet set = null;
		try {
			// On interroge la table pour obtenir la liste
			// des enregistrements
			set = select(nomTable, champs, selection);
			if (set != null)
				if (set.next())
					return set.getInt(NUMERO_COLONNE_COUNT);
		} catch (SQLException e) {
			Traceur.getInstance().enregistrerAvertissement(
				new StringBuffer(EX_DONNER_LISTE_OBJETS).append(" Message SQL: ").append(e.getMessage()).append(
					" Erreur: ").append(e.getErrorCode()).toString(),
				objet);
			Traceur.getInstance().afficherPile(e);
		} finally {
			fermer(set);
		}
		return 0;
	}
	/**
	 * @param String nomClasse : nom de la classe de l'objet
	 * @param Vector description : description de l'objet
	 * @return liste des valeurs possibles pour le champ considéré
	 */
	public static Vector donnerListeValeursPossibles(String nomClasse, Vector description) {
		return donnerListeValeursPossibles(nomClasse, description, CHAINE_VIDE);
	}
	/**
	 * @param String nomClasse : nom de la classe de l'objet
	 * @param Hashtable descripteur : description de l'objet
	 * @param String selection : condititionS SQL
	 * @return liste des valeurs possibles pour le champ considéré
	 */
	public static Vector donnerListeValeursPossibles(String nomClasse, Hashtable descripteur, String selection) {
		return donnerListeValeursPossibles(nomClasse, donnerDescripteurObjet(descripteur), selection);
	}
	/**
	 * @param String nomClasse : nom de la classe de l'objet
	 * @param Vector description : description de l'objet
	 * @param String selection : condititions SQL
	 * @return liste des valeurs possibles pour le champ considéré
	 */
	public static Vector donnerListeValeursPossibles(String nomClasse, Vector description, String selection) {
		String nomTable = ManipulationChaine.getNomCourt(nomClasse, POINT);
		String champs = creerListeChamps(description);
		ResultSet set = select(nomTable, champs, selection);
		try {
			return donnerResultatEnVecteur(description, set);
		} finally {
			fermer(set);
		}
	}
	/**
	 * Récuperation des valeurs associées à l'objet
	 */
	public static Hashtable donnerListeValeursNN(Vector objets, Vector descriptionObjet) throws PersistanceException {
		//   Variables locales
		Object objet;

		//   Variable de retour
		Hashtable resultat = new Hashtable();

		//   description de l'objet
		Hashtable descripteur = (Hashtable) descriptionObjet.elementAt(DESCRIPTEUR_OBJET);
		Vector liens = (Vector) descriptionObjet.elementAt(TABLES_LIEES);
		for (int i = 0; i < liens.size(); i++) {
			Vector lien = (Vector) liens.elementAt(i);
			String nomClasse = objets.elementAt(0).getClass().getName();

			//   Variables servant à la sélection des clés
			String selection = (String) lien.elementAt(OBJET);
			String nomTable = getNomTable(nomClasse, selection);
			Vector clesLiees = (Vector) ((Vector) lien.elementAt(LISTES)).elementAt(0);
			String champs = creerListeChamps(clesLiees, selection);

			//   Contruction de la requete SQL
			StringBuffer requete = new StringBuffer("SELECT ");

			requete.append(champs);
			requete.append(" FROM ");
			requete.append(nomTable);
			requete.append(" WHERE ");
			ResultSet set;
			Hashtable valeursParObjet = new Hashtable();

			for (int j = 0; j < objets.size(); j++) {
				objet = objets.elementAt(j);

				//   On spécifie le prefixe pour la table liée, celle ci étant formée
				//   de la concaténation des deux tables l'encadrant
				PreparedStatement statement = construireWhere(requete.toString(), objet, descripteur, true);
				try {
					set = statement.executeQuery();
				} catch (SQLException e) {
					set = null;
					fermer(statement);
					genererException(EX_DONNER_VALEURS_LIES, e);
				}
				valeursParObjet.put(objet, donnerResultatEnVecteur(clesLiees, set));
				fermer(statement);
			}
			resultat.put(selection, valeursParObjet);
		}
		return resultat;
	}
	/**
	 * @param Object objet :  objet servant de filtre à la recherche
	 * @param Object objetLie : objet générique servant de filtre (disjonction)
	 * pour la recherche
	 * @return liste de tous les objets liés à partir d'une requete de selection
	 * effectuée en prenant les valeurs des clés contenu dans l'objet comme
	 * critères de selection
	 */
	public static Vector donnerListeObjetsNN(Object objet, Object objetLie) {
		return donnerListeObjetsNN(
			objet,
			objetLie,
			Introspection.construireClesDescripteurObjet(objet),
			Introspection.construireClesDescripteurObjet(objetLie));

	}
	/**
	 * Récupération de la liste des objets liés à travers la table de liaison
	 * des deux classes. La sélection s'appuie sur les clés contenues dans
	 * la description de l'objet principal ; chaque objet lié lu est ensuite
	 * relu dans sa propre table.
	 * @param Object objet : objet servant de filtre à la recherche
	 * @param Object objetLie : objet modèle des objets liés
	 * @param Vector description :description de l'objet principal
	 * @param Vector descriptionLiee :description de l'objet lié
	 * @return la liste des objets liés rencontrés.
	 */
	public static Vector donnerListeObjetsNN(Object objet, Object objetLie, Vector description, Vector descriptionLiee) {
		//   Variables servant à la vérification du résultat de la requete
		Vector resultats = new Vector();

		//   Variables servant à la sélection des clés
		Hashtable descripteur = (Hashtable) description.elementAt(DESCRIPTEUR_OBJET);
		Hashtable descripteurLie = (Hashtable) descriptionLiee.elementAt(DESCRIPTEUR_OBJET);

		//   Variables requises pour la table liée
		String selection = (String) descriptionLiee.elementAt(OBJET);
		String nomTable = getNomTable((String) description.elementAt(OBJET), selection);
		Vector attributsCles = ManipulationHashtable.transformerHashtable(Introspection.getAttributsCles(objetLie, descripteurLie));
		String champs = creerListeChamps(attributsCles, selection);

		//   Contruction de la requete SQL
		StringBuffer requete = new StringBuffer("SELECT ");

		requete.append(champs);
		requete.append(" FROM ");
		requete.append(nomTable);
		requete.append(" WHERE ");

		//   On spécifie le prefixe pour la table liée, celle ci étant formée
		//   de la concaténation des deux tables l'encadrant
		PreparedStatement statement = construireWhere(requete.toString(), objet, descripteur, true);
		ResultSet set;
		Cle cle;
		DescripteurAttribut attribut;
		Vector nouvelObjets;
		Object nouvelObjet;
		Object valeur;
		try {
			try {
				set = statement.executeQuery();
			} catch (SQLException e) {
				throw new PersistanceException(EX_DONNER_LISTE_OBJETS_LIES, e);
			}
			Vector couple;
			while (set.next()) {
				nouvelObjet = ManipulationObjet.creerObjet(objetLie.getClass().getName());

				//   On parcourt le vecteur contenant la liste des
				//   clés du descripteur afin de lire les données
				//   dans le resultSet
				for (int i = 0; i < attributsCles.size(); i++) {
					couple = (Vector) attributsCles.elementAt(i);
					cle = (Cle) couple.elementAt(CLE);
					attribut = (DescripteurAttribut) couple.elementAt(DESCRIPTEUR_ATTRIBUT);
					valeur = attribut.valoriserObjet(set, i + 1);
					
					Class[] cs = new Class[] { attribut.getArgs()}; 
					
					Introspection.modifier(new CleInstance(cle, nouvelObjet), valeur, cs);
				}

				//   On sélctionne le bon objet équivalent de la table
				//   dans ceux de la liste afin de retourner uniquement
				//   les objets réellement présents de l'utilisateur
				nouvelObjets = select(nouvelObjet, nouvelObjet);
				if (nouvelObjets.size() > 0)
					resultats.addElement(nouvelObjets.elementAt(0));
			}
		} catch (SQLException e) {
			Traceur.getInstance().enregistrerAvertissement(
				new StringBuffer(EX_SELECT)
					.append(" Message SQL : ")
					.append(e.getSQLState())
					.append(" : ")
					.append(e.getMessage())
					.append(" Code Erreur : ")
					.append(e.getErrorCode())
					.toString(),
				objet);
			Traceur.getInstance().afficherPile(e);
		} finally {
			fermer(statement);
		}
		return resultats;
	}
	/**
	 * select
	 * Construction et execution d'une requets de selection
	 * @return ResultSet : valeurs trouvées dans la table, null en cas d'erreur
	 * */
	public static ResultSet select(String nomTable, String champs, String selection) {
		//   Contruction de la requete SQL
		StringBuffer requete = new StringBuffer("SELECT ");

		requete.append(champs);
		requete.append(" FROM ");
		requete.append(nomTable);
		if (selection.length() > 0) {
			requete.append(" WHERE ");
			requete.append(selection);
		}
		ResultSet set;
		try {
			set = Session.getConnexion().prepareStatement(requete.toString()).executeQuery();
		} catch (SQLException e) {
			set = null;
			Traceur.getInstance().enregistrerAvertissement(
				new StringBuffer(EX_DONNER_LISTE_OBJETS).append(" Message SQL: ").append(e.getMessage()).append(
					" Erreur: ").append(e.getErrorCode()).toString(),
				nomTable);
			Traceur.getInstance().afficherPile(e);
		}
		return set;
	}
	/**
	 * @objet Object templet de recherche
	 * @objetLie Object objet servant de filtre (disjunction)
	 * @descripteurObjet Hashtable description de l'objet
	 * @descripteurLie Hashtable description de l'objet associé
	 * @return liste des objets associés à objet à partir d'une requete de selection
	 * effectuée en prenant les valeurs des clés contenu dans l'objet comme
	 * critères de selection
	 */
	public static Vector select(Object objet, Object objetLie, Hashtable descripteurObjet, Hashtable descripteurLie) {
		//   Variables servant à la construction de l'objet
		Cle cle;
		DescripteurAttribut attribut;
		CleInstance clePrimaireInstance;
		
		Object valeur;

		//   Variables servant à la vérification du résultat de la requete
		Enumeration clesEnumeration = descripteurLie.keys();
		Vector cles = new Vector(descripteurLie.size());
		Vector resultats = new Vector(cles.size());

		//   Variables requises pour la table liée
		String nomTable = getNomTable(objetLie);

		//   Contruction de la requete SQL
		StringBuffer requete = new StringBuffer(TAILLE_REQUETE);

		requete.append("SELECT ");
		while (clesEnumeration.hasMoreElements()) {
			cle = (Cle) clesEnumeration.nextElement();
			requete.append(cle.getNomAttribut());
			requete.append(VIRGULE);
			cles.addElement(cle);
		}

		//   On remplace le dernier charactère par
		//   une instruction du SQL
		requete.setLength(requete.length() - 1);
		requete.append(" FROM ");
		requete.append(nomTable);
		requete.append(" WHERE ");

		//   On spécifie le prefixe pour la table liée, celle ci étant formée
		//   de la concaténation des deux tables l'encadrant
		String prefixe = trouverPrefixe(objet, objetLie);
		PreparedStatement statement = construireWhere(requete.toString(), objet, descripteurObjet, prefixe);
		ResultSet set;
		Object nouvelObjet;
		try {
			set = statement.executeQuery();
			Class clss[] = new Class[1];
			clePrimaireInstance = new CleInstance();
			while (set.next()) {
				// Création de l'objet à partir d'un objet
				// par défaut
				nouvelObjet = ManipulationObjet.creerObjet(objetLie.getClass());
				clePrimaireInstance.setInstance(nouvelObjet);

				//   On parcourt le vecteur contenant la liste des
				//   clés du descripteur afin de lire les données
				//   dans le resultSet
				for (int i = 0; i < cles.size(); i++) {
					cle = (Cle) cles.elementAt(i);
					attribut = (DescripteurAttribut) descripteurLie.get(cle);
					valeur = attribut.valoriserObjet(set, i + 1);
					clss[0] = attribut.getArgs();
					clePrimaireInstance.setCle(cle);
					Introspection.modifier(clePrimaireInstance, valeur, clss);
				}
				//   On ajoute au vecteur l'objet
				resultats.addElement(nouvelObjet);
			}
		} catch (SQLException e) {
			Traceur.getInstance().enregistrerAvertissement(
				new StringBuffer(EX_SELECT)
					.append(" Message SQL: ")
					.append(e.getMessage())
					.append(" Erreur: ")
					.append(e.getErrorCode())
					.toString(),
				objet);
		} finally {
			fermer(statement);
		}
		return resultats;
	}
	/**
	 * @objet Object templet de recherche
	 * @objetLie Object objet servant de filtre (disjunction)
	 * @return liste des objets associés à objet à partir d'une requete de selection
	 * effectuée en prenant les valeurs des clés contenu dans l'objet comme
	 * critères de selection
	 */
	public static Vector select(Object objet, Object objetLie) {
		Hashtable descripteurLie =
			(Hashtable) Introspection.construireDescriptionTotale(objetLie, true).elementAt(DESCRIPTEUR_OBJET);
		if (objet == null) {
			Vector resultats = donnerListeObjets(objetLie, descripteurLie);
			if (resultats.size() > 0)
				resultats.removeElementAt(resultats.size() - 1);
			return resultats;
		} else
			return select(
				objet,
				objetLie,
				(Hashtable) Introspection
					.construireDescriptionTotale(objet, true)
					.elementAt(DESCRIPTEUR_OBJET),
				descripteurLie);
	}

	/**
	 * @objet Object templet de recherche
	 * @objetLie Object objet servant de filtre (disjunction)
	 * @return préfixe de la table lié à une autre table
	 */
	private static String trouverPrefixe(Object objet, Object objetLie) {
		String prefixe = CHAINE_VIDE;
		Field[] champs = objetLie.getClass().getDeclaredFields();
		for (int i = 0; i < champs.length; i++) {
			if (champs[i].getType().isInstance(objet)) {
				prefixe = champs[i].getName();
				break;
			}
		}
		return prefixe;
	}
	/**
	 * Modifie l'objet en base à partir de ses valeurs courantes
	 * @param objet objet
	 */
	public static void modifier(Object objet) throws PersistanceException {
		Vector description = Introspection.construireDescriptionTotale(objet, true);
		Hashtable valeursCles = Introspection.lireObjet((Hashtable) description.elementAt(DESCRIPTEUR_OBJET), objet);
		modifier(objet, valeursCles, (Hashtable) description.elementAt(DESCRIPTEUR_OBJET));
	}
	/**
	 * Modifie un objet de la base de données selon la requête de modification générée.
	 * Seuls les attributs hors clés sont mis à jour par la requête ; les
	 * changements de clés sont traités ensuite par modifierCle.
	 * 
	 * @param objet de la persistance
	 * @valeurs Hashtable valeurs à enregistrer
	 * @descripteur Hashtable description de l'objet
	 * associé
	 */
	public static void modifier(Object objet, Hashtable valeurs, Hashtable descripteur) throws PersistanceException {
		// Obtention du nom de la table et des clés primaires
		String nomTable = getNomTable(objet);

		// Déclarations
		Enumeration clesEnumeration = valeurs.keys();
		StringBuffer requete = new StringBuffer("UPDATE ");

		// Construction de la requête
		requete.append(nomTable);
		requete.append(" SET ");
		int nombreChamps = 0;
		boolean aDesChamps = false;
		Hashtable attributsCles = Introspection.getAttributsCles(objet, descripteur);

		// Construction de la requête avec les noms des champs
		while (clesEnumeration.hasMoreElements()) {
			Cle cle = (Cle) clesEnumeration.nextElement();

			// On ajoute la clé que si elle est pas soit une clé 
			// primaire, soit le champs selection
			if (!attributsCles.containsKey(cle)
				&& !cle.getNomAttribut().equals(SELECTION)) {
				aDesChamps = true;
				nombreChamps++;
				requete.append(cle.getNomAttribut());
				requete.append("=");
				requete.append("?");
				requete.append(VIRGULE);
			}
		}

		//   On remplace le dernier charactère par
		//   une instruction du SQL
		ManipulationChaine.enleverDernierCaractere(requete);
		requete.append(" WHERE ");

		// On ajoute les conditions nécessaires à la construction de la requête
		PreparedStatement statement = construireWhere(requete.toString(), objet, descripteur, false, CHAINE_VIDE, nombreChamps);
		
		int rang = 1;
		clesEnumeration = valeurs.keys();
		
		// Construction de la requête avec les valeurs des champs
		while (clesEnumeration.hasMoreElements()) {
			
			// On ne traite que les attributs hors clés et hors sélection
			Cle cle = (Cle) clesEnumeration.nextElement();
			if (!attributsCles.containsKey(cle)
					&& !cle.getNomAttribut().equals(SELECTION)) {
				DescripteurAttribut descAtt = (DescripteurAttribut) descripteur.get(cle); 
				descAtt.valoriserRequete(statement, valeurs.get(cle), rang++);
			}
		}

		try {
			if (aDesChamps)
				statement.execute();
			modifierCle(objet, valeurs, descripteur);
		} catch (SQLException e) {
			throw new PersistanceException(EX_MODIFIER, e);
		} finally {
			fermer(statement);
		}
	}
	/**
	 * Supprime dans la table nomTable une ligne correspondant aux données contenues dans l'objet
	 */
	public static void supprimer(String nomTable, Object objet, Hashtable descripteur, boolean referencesSupprimees) throws PersistanceException {
		StringBuffer requete = new StringBuffer("DELETE FROM ").append(nomTable).append(" WHERE ");
		PreparedStatement statement = construireWhere(requete.toString(), objet, descripteur, referencesSupprimees);
		try {
			if (!referencesSupprimees)
				//   Modification des références à l'objet
				supprimerCle(objet, descripteur);

			//   Suppression de l'objet
			statement.execute();
		} catch (SQLException e) {
			throw new PersistanceException(EX_SUPPRIMER, e);
		} finally {
			fermer(statement);
		}
	}
	/**
	 * Supprime dans la table nomTable une ligne correspondant aux données contenues dans l'objet
	 */
	public static void supprimer(String nomTable, Object objet, Hashtable descripteur) throws PersistanceException {
		supprimer(nomTable, objet, descripteur, false);
	}
	/**
	 * Supprime dans la table nomTable une ligne correspondant aux données contenues dans l'objet
	 */
	public static void supprimer(Object objet, Hashtable descripteur) throws PersistanceException {
		supprimer(getNomTable(objet), objet, descripteur);
	}
	/**
	 * Supprime dans la table nomTable une ligne correspondant aux données contenues dans l'objet
	 */
	public static void supprimer(Object objet) throws PersistanceException {
		supprimer(getNomTable(objet), objet, (Hashtable) Introspection.construireDescriptionTotale(objet, true).elementAt(DESCRIPTEUR_OBJET));
	}
	
	/**
	 * Insert une ligne de données dans la table nomTable
	 */
	public static void inserer(String nomTable, Hashtable valeurs, Hashtable descripteur) throws PersistanceException {
		inserer(nomTable, valeurs, descripteur, true);
	}
	/**
	 * Methode inserant dans la table nomTable une ligne  de valeurs spécifiées
	 */
	public static void inserer(String nomTable, Hashtable valeurs, Hashtable descripteur, boolean doublonsAutorises) throws PersistanceException {
		//   Variables locales
		Enumeration clesEnumeration;
		StringBuffer marques = new StringBuffer();

		//   SQL
		//   Contruction de la requete SQL
		StringBuffer requete = new StringBuffer("INSERT INTO ");

		requete.append(nomTable);
		requete.append('(');
		clesEnumeration = valeurs.keys();
		while (clesEnumeration.hasMoreElements()) {
			//   On parcourt le vecteur contenant la liste des
			//   clés du descripteur afin de remplir les colonnes concernées
			requete.append(((Cle) clesEnumeration.nextElement()).getNomAttribut());
			requete.append(',');
			marques.append("?,");
		}
		ManipulationChaine.enleverDernierCaractere(requete);
		requete.append(")");
		requete.append(" VALUES ");
		requete.append('(');
		ManipulationChaine.enleverDernierCaractere(marques);
		requete.append(marques.toString());

		//   On ferme la parenthèse des valeurs
		//   pour terminer la requete
		requete.append(");");
		Traceur.getInstance().debugger(new StringBuffer().append(Persistance.class).append(": requete :").append(requete.toString()).toString(), null, "Persistance");
		//  Création et execution de la requete
		PreparedStatement statement;
		try {
			statement = Session.getConnexion().prepareStatement(requete.toString());
		} catch (SQLException e) {
			throw new PersistanceException(EX_INSERER, e);
		}
		int rang = 1;
		clesEnumeration = valeurs.keys();
		while (clesEnumeration.hasMoreElements()) {
			Cle cle = (Cle) clesEnumeration.nextElement();
			DescripteurAttribut descAtt = (DescripteurAttribut) descripteur.get(cle); 
			descAtt.valoriserRequete(statement, valeurs.get(cle), rang++);
		}

		Traceur.getInstance().debugger(
				new StringBuffer().append("Valeurs: ")
				.append(valeurs)
				.toString(), new Object(), "BD");
		
		//  Exécution de la requête
		try {
			statement.execute();
		} catch (SQLException e) {
			if (!doublonsAutorises) {
				Traceur.getInstance().enregistrerAvertissement(new StringBuffer(EX_INSERER).append(e.getMessage()).toString(), null);
				throw new PersistanceException(EX_INSERER, e);
			}
			gererDoublons(nomTable, valeurs, descripteur, e);
		}
	}
	/**
	 * Traitement des doublons
	 * Insertion dans la table nomTable une ligne de valeurs spécifiées
	 */
	private static void gererDoublons(String nomTable, Hashtable valeurs, Hashtable descripteur, SQLException e) throws PersistanceException {
		boolean insere = false;
		Cle cle;
		String message;
		message = e.getMessage();
		if (e.getMessage().startsWith("Violation of unique index")) {
			if (nomTable.toUpperCase().equals("ELEVE")) {
				cle = new Cle("fr.pelterix.jade.metier.administration.Eleve", "mId");
				String valeur = (String) valeurs.get(cle);
				String nouvelleValeur = valeur + " ";
				valeurs.remove(cle);
				valeurs.put(cle, nouvelleValeur);
				inserer(nomTable, valeurs, descripteur);
				insere = true;
			} else {
				message = EX_DOUBLON;
				Traceur.getInstance().debugger(
					new StringBuffer()
						.append(Persistance.class)
						.append(": ")
						.append(e.getSQLState())
						.append(e.getMessage())
						.toString(),
					null,
					"Persistance");
			}
		}
		if (!insere) {
			Traceur.getInstance().enregistrerAvertissement(new StringBuffer(EX_INSERER).append(message).toString(), null);
			throw new PersistanceException(EX_INSERER, e);
		}
	}

	/**
	 * Methode inserant en base de données un objet
	 * @obj : Object objet a insérer
	 * @descripteur : Hashtable description de l'objet
	 */
	public static void inserer(Object objet, Hashtable valeurs, Hashtable descripteur) throws PersistanceException {
		inserer(getNomTable(objet), valeurs, descripteur);
	}
	/**
	 * Methode inserant en base de données un objet
	 * @obj : Object objet a insérer
	 * @description : Vector description de l'objet
	 */
	public static void inserer(Object objet, Vector description) throws PersistanceException {
		inserer(objet, description, true);
	}
	/**
	 * Methode inserant en base de données un objet
	 * @obj : Object objet a insérer
	 * @description : Vector description de l'objet
	 */
	public static void inserer(Object objet, Vector description, boolean doublonsAutorises) throws PersistanceException {
		Hashtable descripteur;
		Hashtable valeurs;
		Cle clePrimaire;
		Object valeur;

		descripteur = (Hashtable) description.elementAt(DESCRIPTEUR_OBJET);
		valeurs = new Hashtable();
		//   Description de l'objet
		Enumeration clesEnumeration = descripteur.keys();
		if (objet != null)
			while (clesEnumeration.hasMoreElements()) {
				clePrimaire = (Cle) clesEnumeration.nextElement();
				valeur = Introspection.lire(new CleInstance(clePrimaire, objet));
				if (valeur != null)
					valeurs.put(clePrimaire, valeur);
			}
		inserer(getNomTable(objet), valeurs, descripteur, doublonsAutorises);
	}
	/**
	 * Methode inserant en base de données un objet
	 * @obj : Object objet a insérer
	 */
	public static void inserer(Object objet) throws PersistanceException {
		Vector description = Introspection.construireDescriptionTotale(objet, true);
		inserer(objet, description);
	}
	/**
	 * Methode inserant dans les tables de liaison les objets liés à objet
	 * (obtenus par definirLiensNN) pour chacune des tables liées de la description
	 * @obj : Object objet a insérer
	 */
	public static void insererLiens(Object objet, Vector description) throws PersistanceException {
		Vector descriptionTotale = description;
		Vector liens = (Vector) descriptionTotale.elementAt(TABLES_LIEES);
		Hashtable valeursLiens;

		//   Description de l'objet
		Vector descriptionLien;

		//   Stockage
		String nomClasse;
		Vector lien;
		Object objetLie;
		Enumeration clesEnumeration;
		Cle cle;
		Cle clePrimaire;
		Vector objetsLies;
		Vector valeursParObjet;
		Vector valeurs;

		if (objet != null) {
			valeursLiens = new Hashtable();
			for (int i = 0; i < liens.size(); i++) {
				lien = (Vector) liens.elementAt(i);
				nomClasse = (String) lien.elementAt(OBJET);
				cle = new Cle(nomClasse, " ");
				descriptionLien = (Vector) lien.elementAt(LISTES);
				objetsLies = ((Agregat_I) objet).definirLiensNN(ManipulationObjet.creerObjet(nomClasse));
				valeursParObjet = new Vector();
				for (int j = 0; j < objetsLies.size(); j++) {
					objetLie = objetsLies.elementAt(j);
					clesEnumeration = ((Vector) descriptionLien.elementAt(DESCRIPTEUR_LISTE)).elements();
					valeurs = new Vector();
					while (clesEnumeration.hasMoreElements()) {
						clePrimaire = (Cle) ((Vector) clesEnumeration.nextElement()).elementAt(CLE);
						valeurs.addElement(Introspection.lire(new CleInstance(clePrimaire, objetLie)));
					}
					valeursParObjet.addElement(valeurs);
				}
				valeursLiens.put(cle, valeursParObjet);
			}
			insererLiens(objet, description, valeursLiens);
		}
	}
	/**
	 * Crée en base la table correspondant à la classe de l'objet, ainsi que
	 * les tables des classes liées et les tables de liaison si elles
	 * n'ont pas encore été créées
	 * obj : Object objet dont la table est à créer
	 */
	public static void creerTable(Object obj) {
		//   Variables commmunes au traitement de la classe "mère"
		Vector descriptionTotale;
		Vector presentationCourte;
		Hashtable descripteur;
		Object objetPersistant;
		Enumeration clesEnumeration;
		Hashtable referencesTable = new Hashtable();
		StringBuffer refs = new StringBuffer();
		StringBuffer clePrimaire;
		DescripteurAttribut attribut;

		//   Variables communes au traitement de la classe liée
		String classeLieeCourte;

		// Obtenir le nom de la table
		String classeParente = obj.getClass().getName();
		String classeCourte = ManipulationChaine.getNomCourt(classeParente, POINT);
		// Il est nécessaire de ne pas re-créer une table déjà existante
		if (!mTablesExistantes.containsKey(classeCourte)) {
			// On obtient la description de l'objet
			descriptionTotale = Introspection.construireDescriptionTotale(obj, true);

			// Le descripteur est dans l'élément n°1 du vecteur de description totale
			descripteur = (Hashtable) descriptionTotale.elementAt(DESCRIPTEUR_OBJET);

			// On ajoute cette table à notre Hashtable
			mTablesExistantes.put(classeCourte, descripteur);

			// La présentation courte identifie les clés primaires
			presentationCourte = ((PresentationCourte_I) obj).getPresentationCourte();

			// On obtient une énumération sur la description 
			clesEnumeration = descripteur.keys();
			clePrimaire = new StringBuffer("PRIMARY KEY (");
			StringBuffer requete;
			String nomAttribut;
			String classeObjetLie;
			String finNom;

			// On construit la requête CREATE TABLE
			requete = new StringBuffer("CREATE TABLE ").append(classeCourte).append(" (");

			// On parcourt la description de la classe pour obtenir les noms et les types
			// des champs
			while (clesEnumeration.hasMoreElements()) {
				Cle cle = (Cle) clesEnumeration.nextElement();
				nomAttribut = cle.getNomAttribut();
				attribut = (DescripteurAttribut) descripteur.get(cle);

				// On traduit le type de l'attribut en chaîne SQL correspondante
				classeObjetLie = attribut.getClasseObjetLie();
				int type = attribut.getType();
				String typeSql = DescripteurAttribut.sqlChaineMapping[type];
				// Détection d'un attribut référençant un objet persistant
				objetPersistant = testerObjetPersistant(classeObjetLie);
				classeLieeCourte = ManipulationChaine.getNomCourt(classeObjetLie, POINT);
				finNom = ManipulationChaine.getFinNom(nomAttribut, SEPARATEUR);

				// Construction de la fin de la requête SQL
				requete.append(" ").append(nomAttribut).append(" ").append(typeSql).append(VIRGULE);
				refs.append(nomAttribut).append(" ");

				//  Référence vers un autre objet persistant : on crée sa table
				//  et on enregistre la clé étrangère
				if ((objetPersistant != null) && (classeParente != classeObjetLie)) {
					boolean clePrimaireReference = false;
					// S'il n'existe pas déjà, on crée la table pour la classe associée
					if (!mTablesExistantes.containsKey(classeLieeCourte))
						creerTable(objetPersistant);
					// La clé primaire est déterminée à partir de la présentation courte
					if (((PresentationCourte_I) obj).getPresentationCourte().contains(ManipulationChaine.getDebutNom(nomAttribut, SEPARATEUR)))
						clePrimaireReference = true;

					//   On détecte la présence d'un autre objet et on définit la clé primaire comme clé etrangère
					creerReferences(referencesTable, nomAttribut, finNom, classeLieeCourte);

					//   On insère les références dans la table TableReference
					insererReferences(classeCourte, finNom, classeLieeCourte, nomAttribut, clePrimaireReference);
				}

				//   la clé primaire est déterminée à partir de la présentation courte
				if (presentationCourte.contains(ManipulationChaine.getDebutNom(nomAttribut, SEPARATEUR))) {
					clePrimaire.append(" ").append(nomAttribut).append(VIRGULE);
				}
				// On enregistre chaque nom d'attribut dans la table MOT pour créer une
				// première traduction des champs.
				insererTraductionParDefaut(nomAttribut, classeCourte);
			}
			ManipulationChaine.remplacerDernierCaractere(clePrimaire, ')');

			// Ajout des références sous forme de FOREIGN KEY
			requete.append(creerReference(referencesTable));

			// Ajout de la clé primaire et fermeture de la requête
			requete.append(clePrimaire.toString());
			requete.append(')');
			Traceur.getInstance().debugger(
				new StringBuffer("requete :").append(requete.toString()).toString(),
				requete.toString(),
				"LGT");

			//  Création et execution de la requête de création de la table
			try {
				Session.executer(requete.toString());
				Session.validerActions();
			} catch (SQLException e) {
				Traceur.getInstance().enregistrerAvertissement(
					new StringBuffer("Impossible d'executer la requete: ")
						.append(e.getMessage())
						.append(" Erreur: ")
						.append(e.getErrorCode())
						.toString(),
					requete);
				Traceur.getInstance().afficherPile(e);
			}
			//   On insère une traduction par défaut du nom de la classe
			insererTraductionParDefaut(PREFIXE_ATTRIBUT + classeCourte, classeCourte);
			
			// On enregistre le préfixe pour la table pour gérer les tables liées
			insererTraductionParDefaut(classeCourte, classeCourte);

			Traceur.getInstance().genererDefinition(refs.toString(), classeParente, "ordonnancer", "CHAMPS_PRESENTES");

			// On crée la table de liaison si elle n'existe pas
			creerTableLien(obj);
		}
	}
	/**
	 * Methode insérant dans la table dictionnaire une traduction par
	 * défaut de l'attribut.
	 * @param mot : String nom de l'attribut à traduire
	 * @param tag : String nom de l'objet auquel l'attribut appartient
	 */
	public static void insererTraductionParDefaut(String mot, String tag) {
		StringBuffer requete = new StringBuffer(INSERTION_DANS_DICTIONNAIRE);
		String critere = Dictionnaire.getCritereParDefaut();
		String domaine = mot;
		String tagMot = tag;
		String valeur = definirValeurParDefaut(mot);
		if (!tag.equals("Mot")) {
			requete.append(CLAUSE_CHAINE)
				.append(critere)
				.append(CLAUSE_CHAINE)
				.append(VIRGULE)
				.append(CLAUSE_CHAINE)
				.append(valeur)
				.append(CLAUSE_CHAINE)
				.append(VIRGULE)
				.append(CLAUSE_CHAINE)
				.append(domaine)
				.append(CLAUSE_CHAINE)
				.append(VIRGULE)
				.append(CLAUSE_CHAINE)
				.append(tagMot)
				.append(CLAUSE_CHAINE)
				.append(CLAUSE_FIN_EXPRESSION);
			Traceur.getInstance().debugger("requete insertion :" + requete, requete, "dictionnaire");
			try {
				Session.executer(requete.toString());
				Session.validerActions();
			} catch (SQLException e) {
				Traceur.getInstance().enregistrerAvertissement(
					new StringBuffer("Impossible d'executer la requete: ")
						.append(e.getMessage())
						.append(" Erreur: ")
						.append(e.getErrorCode())
						.toString(),
					requete);
				Traceur.getInstance().afficherPile(e);
			}
		}
	}
	/**
	 * Methode insérant dans la table TableReference une ligne
	 * (tableReference, attributSource, table, attribut, clePrimaire) avec
	 * table : table dans laquelle le champ est défini
	 * attribut : nom du champ
	 * attributSource : nom de la clé avec laquelle la table est reliée à une autre (sans le prefixe)
	 */
	private static void insererReferences(String table, String attributSource, String tableReference, String attribut, boolean clePrimaire) {
		StringBuffer requete = new StringBuffer(INSERTION_DANS_REFERENCE);
		requete
			.append(CLAUSE_CHAINE)
			.append(tableReference)
			.append(CLAUSE_CHAINE)
			.append(VIRGULE)
			.append(CLAUSE_CHAINE)
			.append(attributSource)
			.append(CLAUSE_CHAINE)
			.append(VIRGULE)
			.append(CLAUSE_CHAINE)
			.append(table)
			.append(CLAUSE_CHAINE)
			.append(VIRGULE)
			.append(CLAUSE_CHAINE)
			.append(attribut)
			.append(CLAUSE_CHAINE)
			.append(VIRGULE)
			.append(CLAUSE_CHAINE)
			.append(clePrimaire)
			.append(CLAUSE_CHAINE)
			.append(CLAUSE_FIN_EXPRESSION);

		Traceur.getInstance().debugger(
			new StringBuffer("requete insertion :").append(requete.toString()).toString(),
			requete.toString(),
			"clesReferences");
		try {
			Session.executer(requete.toString());
			Session.validerActions();
		} catch (SQLException e) {
			Traceur.getInstance().enregistrerAvertissement(
				new StringBuffer("Impossible d'executer la requete: ")
					.append(e.getMessage())
					.append(" Erreur: ")
					.append(e.getErrorCode())
					.toString(),
				requete.toString());
			Traceur.getInstance().afficherPile(e);
		}
	}
	/**
	 * Methode retournant la valeur par défaut de l'attribut à partir
	 * de traduction du nom de l'attribut
	 * @return String valeur de traduction par défaut
	 * @param nom : String nom de l'attribut à traduire
	 */
	public static String definirValeurParDefaut(String nom) {
		//   Objets locaux
		StringBuffer buffer = new StringBuffer();
		String valeur = new String();
		String nomActuel;

		StringTokenizer tokenizer = new StringTokenizer(nom, SEPARATEUR);

		// Indice du premier caractère retenu
		int longueurMinimale;

		// On itère les tokens de la chaîne
		while (tokenizer.hasMoreTokens()) {
			nomActuel = tokenizer.nextToken();
			buffer.setLength(0);
			longueurMinimale = 0;

			// On spécifie que le m est un prefixe d'attribut, pas d'objet
			if (nomActuel.startsWith(PREFIXE_ATTRIBUT))
				longueurMinimale++;

			// On ajoute chaque caractère du token au buffer et on espce les mots.
			for (int i = longueurMinimale; i < nomActuel.length(); i++) {
				if ((i > 1)
					&& (Character.isUpperCase(nomActuel.charAt(i)))
					&& (Character.isLowerCase(nomActuel.charAt(i - 1))))
					buffer.append(" ");
				buffer.append(nomActuel.charAt(i));
			}

			// Enfin on vérifie que le mot n'est pas déjà présent dans la 
			// valeur et on ajoute le token au résultat
			if (valeur.indexOf(buffer.toString()) < 0) {
				buffer.append(" ").append(valeur);
				valeur = buffer.toString();
			}
		}
		return valeur;
	}

	/**
	 * Methode inserant dans les tables de liaison les valeurs des objets liés
	 * fournies dans valeursLiens, associées aux valeurs des clés de objet
	 * @obj : Object objet a insérer
	 */
	public static void insererLiens(Object objet, Vector description, Hashtable valeursLiens) throws PersistanceException {
		//   Description de l'objet
		Hashtable descripteurLiaison;
		Hashtable descripteurLie;
		Hashtable descripteur;
		Cle cle;
		Vector descriptionLiee;
		Vector clesLiees;
		Hashtable valeursLiaison;
		Hashtable valeursCles;
		Vector attributsClesVector;
		Hashtable attributsCles;

		//   Stockage
		Hashtable valeursObjetLie;

		//   SQL
		Vector valeursLien;
		Enumeration clesEnumeration;
		String nomClasse;
		String nomTableLiaison;
		String nomTable;
		Vector descriptionTotale = description;
		Vector liens = (Vector) descriptionTotale.elementAt(TABLES_LIEES);
		Object objetLie;
		nomTable = (String) descriptionTotale.elementAt(OBJET);
		descripteur = (Hashtable) descriptionTotale.elementAt(DESCRIPTEUR_OBJET);
		attributsCles = Introspection.getAttributsCles(objet, descripteur);
		clesEnumeration = attributsCles.keys();
		attributsClesVector = new Vector();
		while (clesEnumeration.hasMoreElements()) {
			//   On parcourt le vecteur contenant la liste des  clés de l'objet
			attributsClesVector.addElement(clesEnumeration.nextElement());
		}
		valeursCles = Introspection.getValeursCles(attributsClesVector, objet);
		clesEnumeration = valeursLiens.keys();
		while (clesEnumeration.hasMoreElements()) {
			cle = (Cle) clesEnumeration.nextElement();
			valeursLien = (Vector) valeursLiens.get(cle);
			if (valeursLien.size() > 0) {
				nomClasse = cle.getNomClasse();
				nomTableLiaison = getNomTable(nomTable, nomClasse);
				descriptionLiee = trouverDescriptionTotaleLiee(nomClasse, liens);
				descripteurLie = (Hashtable) descriptionLiee.elementAt(DESCRIPTEUR_OBJET); 
				descripteurLiaison = ManipulationHashtable.associer(
					prefixerAttributs(ManipulationChaine.getNomCourt(nomTable, POINT), attributsCles),
					prefixerAttributs(ManipulationChaine.getNomCourt(nomClasse, POINT), descripteurLie));
					clesLiees = donnerCles((Vector) ((Vector) descriptionLiee.elementAt(LISTES)).elementAt(0));
				for (int i = 0; i < valeursLien.size(); i++) {
					objetLie = null;
					valeursObjetLie = ManipulationHashtable.construireHashtable(clesLiees, (Vector) valeursLien.elementAt(i));
					valeursLiaison =
						ManipulationHashtable.associer(
							prefixerAttributs(ManipulationChaine.getNomCourt(nomTable, POINT), valeursCles),
							prefixerAttributs(ManipulationChaine.getNomCourt(nomClasse, POINT), valeursObjetLie));
					try {
						inserer(nomTableLiaison, valeursLiaison, descripteurLiaison);
					} catch (PersistanceException e) {
						//   On ne relance pas l'exception en cas de violation d'unicité d'un index
						if (!e.getDescriptionErreur().startsWith("Violation of unique index"))
							throw e;
					}
				}
			}
		}
	}
	/**
	 * trouverLiens()
	 * Trouve les liens d'un objet vers les autres et les exporte dans un vecteur
	 * */
	public static Vector trouverLiens(Object obj) {
		Field champs[];
		Vector v = new Vector();
		try {
			champs = obj.getClass().getDeclaredFields();
		} catch (SecurityException e) {
			champs = null;
			return v;
		}
		for (int i = 0; i < champs.length; i++) {
			Field tmp = champs[i];
			if (tmp.getName().startsWith(POUR_PERSISTANCE))
				v.addElement(tmp.getType());
		}
		return v;
	}
	/**
	 * Retourne le nom court de l'objet obj
	 * */
	public static String getNomTable(Object obj) {
		//   Obtenir le nom de la table
		String nomTable = obj.getClass().getName();
		// On supprime le nom du package
		nomTable = ManipulationChaine.getNomCourt(nomTable, POINT);
		return nomTable;
	}
	/**
	 * Retourne le nom de la table de liaison entre les deux classes
	 * */
	public static String getNomTable(String nomClasse, String nomClasseLiee) {
		String classeParente;
		String classeLiee;
		StringBuffer buffer;
		classeParente = ManipulationChaine.getNomCourt(nomClasse, POINT);
		classeLiee = ManipulationChaine.getNomCourt(nomClasseLiee, POINT);

		//   On crée le nom en plaçant tout d'abord
		//   le nom le plus petit selon l'ordre lexicographique
		if (classeParente.compareTo(classeLiee) < 0) {
			buffer = new StringBuffer(classeParente);
			buffer.append(SEPARATEUR);
			buffer.append(classeLiee);
		} else {
			buffer = new StringBuffer(classeLiee);
			buffer.append(SEPARATEUR);
			buffer.append(classeParente);
		}
		return buffer.toString();
	}
	/**
	 * Methode transformant le résultat d'une requete SQL en liste de vecteurs de valeurs.
	 * Elle s'appuie sur la méthode valoriserObjet de DescripteurAttribut
	 * pour la conversion des données SQL de chaque champ.
	 * description : description du format de l'objet
	 * rs : resultset en entrée
	 */
	private static Vector donnerResultatEnVecteur(Vector description, ResultSet rs) {
		Vector resultats = new Vector();
		if (rs != null) {
			try {
				// On traite les éléments jusqu'à la fin du resultSet
				while (rs.next()) {
					// vecteur des valeurs de la ligne
					Vector v = new Vector();
					// On traite tous les champs un à un et on retourne les valeurs équivalentes
					for (int i = 0; i < description.size(); i++) 
						v.addElement(((DescripteurAttribut) ((Vector) description.elementAt(i)).elementAt(DESCRIPTEUR_ATTRIBUT)).valoriserObjet(rs, i + 1));
					resultats.addElement(v);
				}
				return resultats;
			} catch (SQLException e) {
				Traceur.getInstance().enregistrerAvertissement(
					new StringBuffer("Impossible d'executer : ").append(e.getMessage()).append(" Code erreur : ").append(e.getErrorCode()).append(" dans donnerResultatEnVecteur").toString(),
					null);
				Traceur.getInstance().afficherPile(e);
			}
		}
		return resultats;
	}
	/**
	 * Methode retournant la partie de la description détaillée correspondant à la classe spécifiée
	 * @return une vector représentant chaque élément de la description détaillée de la classe
	 * @param String nomClasse : nom de la classe
	 * @param Vector liens : description de l'objet
	 */
	private static Vector trouverDescriptionTotaleLiee(String nomClasse, Vector liens) {
		Vector descriptionLiee = new Vector();
		for (int i = 0; i < liens.size(); i++) {
			descriptionLiee = (Vector) liens.elementAt(i);
			if (descriptionLiee.elementAt(0).equals(nomClasse))
				break;
		}
		return descriptionLiee;
	}
	/**
	 * Methode retournant un vecteur contenant uniquement la première composante de chaque élément
	 * d'un vecteur contenus dans couples
	 * @return un vector d'objet représentant la premiere composante de chaque élément du vecteur contenant des vecteurs
	 * @param Vector couples : déscription de l'objet à traiter
	 */
	private static Vector donnerCles(Vector couples) {
		Vector cles = new Vector();
		Vector couple;
		for (int i = 0; i < couples.size(); i++) {
			couple = (Vector) couples.elementAt(i);
			cles.addElement(couple.elementAt(0));
		}
		return cles;
	}

	/**
	 * Methode préfixant les attributs de valeurs
	 * @return une hastable contenant les attributs de valeurs préfixés par le nom de la classe
	 * @param String classe : nom de la classe
	 * @param Hashtable valeurs : valeurs à préfixer
	 */
	private static Hashtable prefixerAttributs(String classe, Hashtable valeurs) {
		Hashtable attributsPrefixes = new Hashtable();
		StringBuffer buffer = new StringBuffer();
		//   Variables locales
		String nomAttribut;
		String nomClasse;
		Enumeration clesEnumeration;
		clesEnumeration = valeurs.keys();
		while (clesEnumeration.hasMoreElements()) {
			Cle cle = (Cle) clesEnumeration.nextElement();
			nomAttribut = cle.getNomAttribut();
			nomClasse = cle.getNomClasse();
			buffer.setLength(0);
			buffer.append(classe);
			buffer.append(SEPARATEUR);
			buffer.append(nomAttribut);
			attributsPrefixes.put(new Cle(nomClasse, buffer.toString()), valeurs.get(cle));
		}
		return attributsPrefixes;
	}
	/**
	 * Création des tables de liens
	 * @param obj Object
	 */
	private static void creerTableLien(Object obj) {
		// Obtenir le nom de la table
		String classeParente = obj.getClass().getName();
		String classeCourte = ManipulationChaine.getNomCourt(classeParente, POINT);
		Vector v = trouverLiens(obj);
		String classeLieeCourte;
		Object tmp;
		String nomTable;
		String requete;

		for (int i = 0; i < v.size(); i++) {
			// On crée la table associé si elle n'existe pas
			tmp = ManipulationObjet.creerObjet((Class) v.elementAt(i));
			classeLieeCourte = ManipulationChaine.getNomCourt(tmp.getClass().getName(), POINT);
			if (!mTablesExistantes.containsKey(classeLieeCourte))
				creerTable(tmp);
			nomTable = getNomTable(classeLieeCourte, classeCourte);
			if (!mTablesExistantes.containsKey(nomTable)) {
				//   Dans ce cas on renseigne dans la table des tables uniquement
				//   la présence de la table. Mais on n'a pas besoin des clés du descripteur
				mTablesExistantes.put(nomTable, new Object());
				requete = creerDonneesRequeteCreationTableLiee(obj, tmp, classeCourte, classeLieeCourte, nomTable);
					Traceur.getInstance().debugger(new StringBuffer("requete liee:").append(requete).toString(), requete, "LGT");
				try {
					Session.executer(requete.toString());
					Session.validerActions();
				} catch (SQLException e) {
					Traceur.getInstance().enregistrerAvertissement(
						new StringBuffer("Impossible d'executer la requete: ").append(e.getMessage()).append(" Erreur: ").append(e.getErrorCode()).toString(),
						requete);
					Traceur.getInstance().afficherPile(e);
				}
			}
			
		}
	}
	/**
	 * Construction de la requête de création de la table de liens
	 * @param obj Object
	 */
	private static String creerDonneesRequeteCreationTableLiee(
		Object obj,
		Object objLie,
		String classeCourte,
		String classeLieeCourte,
		String nomTable) {
		// Création de la requête
		StringBuffer requete = new StringBuffer("CREATE TABLE ");
		requete.append(nomTable);
		requete.append("(");
		StringBuffer clePrimaire = new StringBuffer("PRIMARY KEY (");
		String references = "";
		Hashtable referencesTable = new Hashtable();
		//   On obtient la presentation courte qui valorise
		//   les clés primaires
		Vector presentationCourte = ((PresentationCourte_I) obj).getPresentationCourte();
		Vector presentationCourteLiee = ((PresentationCourte_I) objLie).getPresentationCourte();
		Hashtable descripteur = (Hashtable) mTablesExistantes.get(classeCourte);
		Hashtable descripteurLie = (Hashtable) mTablesExistantes.get(classeLieeCourte);

		// On concatene les deux chaines avec les clés primaires correspondantes
		requete.append(
			creerRequeteCreationTableLiee(
				presentationCourte,
				obj,
				classeCourte,
				descripteur,
				clePrimaire,
				referencesTable,
				nomTable));
		requete.append(
			creerRequeteCreationTableLiee(
				presentationCourteLiee,
				objLie,
				classeLieeCourte,
				descripteurLie,
				clePrimaire,
				referencesTable,
				nomTable));

		references = creerReference(referencesTable);
		ManipulationChaine.remplacerDernierCaractere(clePrimaire, ')');

		// Ajout des références
		requete.append(references);

		// Ajout de la clé primaire et fermeture de la requête
		requete.append(clePrimaire.toString());
		requete.append(')');
		return requete.toString();
	}
	/**
	 * Construction des colonnes de la table de liens pour une des classes liées
	 * @param presentation Vector
	 * @param descripteur Hashtable
	 */
	private static String creerRequeteCreationTableLiee(
		Vector presentation,
		Object obj,
		String classeCourte,
		Hashtable descripteur,
		StringBuffer clePrimaire,
		Hashtable referencesTable,
		String nomTable) {
		// On construit les noms des champs
		StringBuffer requete = new StringBuffer();
		String nomAttribut;
		String typeSql;
		int type;
		DescripteurAttribut attribut;
		Cle cle;
		Enumeration clesEnumeration;
		String nomColonne;
		Cle cle0;

		for (int i = 0; i < presentation.size(); i++) {
			//   On recherche la clé du descripteur
			//   contenant le mot clé
			nomAttribut = (String) presentation.elementAt(i);
			cle = new Cle(obj.getClass().getName(), nomAttribut);

			// On obtient une énumération sur la description
			clesEnumeration = descripteur.keys();
			while (clesEnumeration.hasMoreElements()) {
				cle0 = (Cle) clesEnumeration.nextElement();
				if (ManipulationChaine.getDebutNom(cle0.getNomAttribut(), SEPARATEUR).equals(nomAttribut)) {
					nomAttribut = cle0.getNomAttribut();
					cle = cle0;
					break;
				}
			}

			// On traduit le type de l'attribut en chaîne SQL correspondante
			attribut = (DescripteurAttribut) descripteur.get(cle);
			type = attribut.getType();
			typeSql = DescripteurAttribut.sqlChaineMapping[type];

			// Construction de la fin de la requête SQL
			nomColonne = classeCourte + SEPARATEUR + nomAttribut;
			requete.append(" ").append(nomColonne).append(" ").append(typeSql).append(VIRGULE);

			//   On détecte la présence d'un autre objet et on définit la clé primaire comme clé etrangère
			creerReferences(referencesTable, nomColonne, nomAttribut, classeCourte);

			if (nomTable != null)
				//   On insère les références dans la table TableReference
				insererReferences(nomTable, nomAttribut, classeCourte, nomColonne, false);

			clePrimaire.append(" ").append(nomColonne).append(VIRGULE);
		}
		return requete.toString();
	}
	/**
	 * Creation de la table de références dans le cas où la table est du genre lycee_eleve.
	 * @param referencesTable java.util.Hashtable
	 * @param nomColonne java.lang.String
	 * @param nomTableReferencee java.lang.String
	 */
	private static void creerReferences(
		Hashtable referencesTable,
		String nomColonne,
		String nomAttribut,
		String nomTableReferencee) {
		Vector referencesTableVector = new Vector();
		StringBuffer clePrimaire;
		StringBuffer reference;
		String prefixe;
		StringTokenizer clePrimaireStringTokenizer;
		StringTokenizer cleEtrangereStringTokenizer;
		boolean detecteColonne;
		String cle;
		String cleReference = ManipulationChaine.getDebutNom(nomColonne, SEPARATEUR);
		//   S'il existe déjà une ligne pour le même attribut référençant (préfixe) on
		//   insère le champ dans la même ligne en prenant soin d'insérer
		//   les éléments au bon endroit pour respecter correctement le format de la table
		//   de liens sachant que le nom de l'attribut contient celui de la table liée
		if (referencesTable.containsKey(cleReference)) {
			//   On complète les champs vides précédemment
			referencesTableVector = (Vector) referencesTable.get(cleReference);
			clePrimaire = new StringBuffer((String) referencesTableVector.elementAt(0));
			reference = new StringBuffer((String) referencesTableVector.elementAt(1));

			//   On rajoute le nouveau champ s'il n'existe pas déjà 
			prefixe = ManipulationChaine.getPrefixeFinNom(nomColonne, SEPARATEUR);
			if ((clePrimaire.toString().indexOf(prefixe)) != -1) {
				detecteColonne = false;
				clePrimaireStringTokenizer = new StringTokenizer(clePrimaire.toString(), VIRGULE);
				cleEtrangereStringTokenizer = new StringTokenizer(reference.toString(), VIRGULE);
				clePrimaire.setLength(0);
				reference.setLength(0);
				while (clePrimaireStringTokenizer.hasMoreTokens() && cleEtrangereStringTokenizer.hasMoreTokens()) {
					cle = clePrimaireStringTokenizer.nextToken();
					if ((cle.indexOf(prefixe)) != -1)
						detecteColonne = true;
					else {
						if (detecteColonne) {
							clePrimaire.append(nomColonne).append(VIRGULE);
							reference.append(nomAttribut).append(VIRGULE);
							detecteColonne = false;
						}
					}
					clePrimaire.append(cle).append(VIRGULE);
					reference.append(cleEtrangereStringTokenizer.nextToken()).append(VIRGULE);
				}
				if (detecteColonne) {
					clePrimaire.append(nomColonne).append(VIRGULE);
					reference.append(nomAttribut).append(VIRGULE);
				}
			} else {
				//   On ajoute le nouveau champ car il n'existe pas encore
				clePrimaire.append(nomColonne).append(VIRGULE);
				reference.append(nomAttribut).append(VIRGULE);
			}
		} else {
			//   Creation des références pour la première ligne de la table
			clePrimaire = new StringBuffer("FOREIGN KEY ");
			clePrimaire.append("(").append(nomColonne).append(VIRGULE);
			reference = new StringBuffer("REFERENCES ");
			reference.append(nomTableReferencee).append("(").append(nomAttribut).append(VIRGULE);
		}
		//   On recréé un vecteur contenant la description pour la ligne de la table
		referencesTableVector.removeAllElements();
		referencesTableVector.addElement(clePrimaire.toString());
		referencesTableVector.addElement(reference.toString());
		//   On remplace les nouvelles valeurs
		referencesTable.remove(cleReference);
		referencesTable.put(cleReference, referencesTableVector);
	}
	/**
	 * Construction des clauses FOREIGN KEY ... REFERENCES ... de la table
	 * @param referencesTable Hashtable
	 */
	private static String creerReference(Hashtable referencesTable) {
		StringBuffer reference = new StringBuffer();
		Enumeration clesEnumeration;
		Vector references;
		clesEnumeration = referencesTable.keys();
		while (clesEnumeration.hasMoreElements()) {
			references = (Vector) referencesTable.get(clesEnumeration.nextElement());
			reference.append((String) references.elementAt(0));
			ManipulationChaine.remplacerDernierCaractere(reference, ')');
			reference.append(" ");
			reference.append((String) references.elementAt(1));
			ManipulationChaine.remplacerDernierCaractere(reference, ')');
			reference.append(VIRGULE);
		}
		return reference.toString();
	}
	/**
	 * @return PreparedStatement
	 * @param requete String
	 * @param obj Object
	 * @param descripteur Hashtable
	 * @param prefixe : prefixe de la table dans la table liée
	 */
	public static PreparedStatement construireWhere(String requete, Object obj, Hashtable descripteur, String prefixe) {
		return construireWhere(requete, obj, descripteur, false, prefixe, 0);
	}
	/**
	 * @param requete String
	 * @param obj Object
	 * @param descripteur Hashtable
	 * @param besoinNomTable boolean si vrai les attributs sont préfixés par le nom de la table de l'objet
	 */
	public static PreparedStatement construireWhere(String requete, Object obj, Hashtable descripteur, boolean besoinNomTable) {
		return construireWhere(requete, obj, descripteur, besoinNomTable, CHAINE_VIDE, 0);
	}
	/**
	 * Complète la requête par les conditions sur les clés de l'objet et valorise ses paramètres
	 * @param requete String
	 * @param obj Object
	 * @param descripteur Hashtable
	 * @param besoinNomTable boolean si vrai les attributs sont préfixés par le nom de la table de l'objet
	 * @param prefixe String
	 * @param nombreChamps : nombre de paramètres déjà placés avant la clause WHERE
	 */
	public static PreparedStatement construireWhere(
		String requete,
		Object obj,
		Hashtable descripteur,
		boolean besoinNomTable,
		String prefixe,
		int nombreChamps) {
		StringBuffer prefixeBuffer;
		String nomAttribut;
		//   On détermine le nom du préfixe de la table liée si nécessaire
		if (besoinNomTable) {
			prefixeBuffer = new StringBuffer(getNomTable(obj));
			prefixeBuffer.append(SEPARATEUR);
		} else {
			if (!prefixe.equals(CHAINE_VIDE)) {
				prefixeBuffer = new StringBuffer(prefixe);
				prefixeBuffer.append(SEPARATEUR);
			} else {
				prefixeBuffer = new StringBuffer();
			}
		}
		Vector attributsRequet = ManipulationHashtable.donnerEnumerationEnVecteur(Introspection.getAttributsCles(obj, descripteur).keys());
		Hashtable attributs = Introspection.getValeursCles(attributsRequet, obj);
		Vector attributsFiltres = new Vector();
		Object valeur;
		boolean bPrefixe = false;
		for (int i = 0; i < attributsRequet.size(); i++) {
			Cle cle = (Cle) attributsRequet.elementAt(i);
			nomAttribut = cle.getNomAttribut();
			valeur = attributs.get(cle);
			if (valeur == null)
				valeur = new Object();
			if (!valeur.equals(NE_PAS_UTILISER)) {
				bPrefixe = true;
				nomAttribut = prefixeBuffer.toString() + nomAttribut;
				requete = new StringBuffer(requete).append(nomAttribut).append("= ? AND ").toString();
				attributsFiltres.addElement(cle);
			}
		}

		if (!bPrefixe)
			requete = requete.substring(0, requete.lastIndexOf("WHERE"));
		int index = requete.lastIndexOf("AND");
		if (index > 0)
			requete = requete.substring(0, index);
		PreparedStatement statement;
		try {
			Traceur.getInstance().enregistrerInfo(requete);
			statement = Session.getConnexion().prepareStatement(requete);
		} catch (SQLException e) {
			statement = null;
			Traceur.getInstance().afficherPile(e);
			throw new RuntimeException(e.getMessage(), e);
		}
		attributs = Introspection.getValeursCles(attributsFiltres, obj);
		for (int i = 0; i < attributsFiltres.size(); i++) {
			Cle cle = (Cle) attributsFiltres.elementAt(i);
			valeur = attributs.get(cle);
			DescripteurAttribut descAtt = (DescripteurAttribut) descripteur.get(cle); 
			descAtt.valoriserRequete(statement, valeur, nombreChamps + i + 1);
		}
		return statement;
	}
	/**
	 * creerListeChamps()
	 * Construit une liste de noms de champs à partie d'une description
	 * */
	private static String creerListeChamps(Vector description) {
		return creerListeChamps(description, CHAINE_VIDE);
	}
	/**
	 * creerListeChamps()
	 * Construit une liste de noms de champs à partie d'une description
	 * */
	private static String creerListeChamps(Vector description, String selection) {
		//   Variables locales
		StringBuffer prefixe;
		//   On détermine le nom du préfixe de la table liée si nécessaire
		//   Contruction de la requete SQL
		if (!selection.equals(CHAINE_VIDE)) {
			prefixe = new StringBuffer(ManipulationChaine.getNomCourt(selection, POINT));
			prefixe.append(SEPARATEUR);
		} else {
			prefixe = new StringBuffer();
			
		}
		StringBuffer champs = new StringBuffer();
		Cle cle;
		for (int i = 0; i < description.size(); i++) {
			//   On recherche la clé du descripteur
			//   contenant le mot clé
			cle = (Cle) ((Vector) description.elementAt(i)).elementAt(CLE);
			champs.append(prefixe.toString()).append(cle.getNomAttribut()).append(VIRGULE);
		}
		ManipulationChaine.enleverDernierCaractere(champs);
		return champs.toString();
	}

	/**
	 * testerObjetPersistant()
	 * Test si l'objet est un objet persistant
	 *             En effet, il aura obligatoirement une présentation courte
	 * @param classeObjetLie java.lang.String
	 * */
	private static Object testerObjetPersistant(String classeObjetLie) {
		Class obj = null;
		Class longPresentationClasse = null;
		try {
			obj = Class.forName(classeObjetLie);
			longPresentationClasse = Class.forName("fr.pelterix.ihm.principe.PresentationCourte_I");
		} catch (Exception e) {
			longPresentationClasse = null;
			obj = null;
		}
		Object objetPersistant;
		if (longPresentationClasse.isAssignableFrom(obj))
			objetPersistant = ManipulationObjet.creerObjet(obj);
		else
			objetPersistant = null;
		return objetPersistant;
	}
	/**
	 * @param descripteur: descripteur de l'objet
	 * @return description  de la description de l'objet
	 */
	private static Vector donnerDescripteurObjet(Hashtable descripteur) {
		Vector description = new Vector();
		Vector couple;
		for (Enumeration e = descripteur.keys(); e.hasMoreElements();) {
			Cle cle = (Cle) e.nextElement();
			couple = new Vector();
			couple.addElement(cle);
			couple.addElement(descripteur.get(cle));
			description.addElement(couple);
		}
		return description;
	}
	/**
	 * Modification  de la clé en cas de changement de jointure d'objet
	 * @param objet objet possédant la clé
	 * @param descripteur descriptif de l'objet
	 */
	private static void modifierCle(Object objet, Hashtable valeurs, Hashtable descripteur) throws SQLException, PersistanceException {
		String nomTable;
		int i = 0;
		Hashtable attributsCles = Introspection.getAttributsCles(objet, descripteur);
		if (testerModificationCle(objet, valeurs, attributsCles)) {
			nomTable = getNomTable(objet);
			int size = attributsCles.size();
			String[] nomsAnciensAtt = new String[size];
			Object[] anciennesValeursAtt = new Object[size];
			Object[] nouvellesValeursAtt = new Object[size];
			Enumeration clesEnumeration = attributsCles.keys();
			while (clesEnumeration.hasMoreElements()) {
				Cle cle = (Cle) clesEnumeration.nextElement();
				nomsAnciensAtt[i] = cle.getNomAttribut();
				anciennesValeursAtt[i] = valeurs.get(cle);
				nouvellesValeursAtt[i] = Introspection.lire(new CleInstance(cle, objet));
				
				// cas où la clé est à null, comme par exemple pour professeur
				if ( anciennesValeursAtt[i] == null)
					anciennesValeursAtt[i] = nouvellesValeursAtt[i];
				
				i++;
			}
			//   Modification des références à l'objet
			if (!modifierReferences(
				nomTable,
				nomsAnciensAtt,
				anciennesValeursAtt,
				nouvellesValeursAtt,
				MODIFIER_REFERENCE))
				throw new PersistanceException(EX_MODIFIER_CLE);
		}
	}
	/**
	 * Test si une clé a été modifié
	 * @param objet objet possédant la clé
	 * @param valeurs valeurs à comparer à celles de l'objet
	 * @param attributsCles attributs clés de l'objet
	 */
	private static boolean testerModificationCle(Object objet, Hashtable valeurs, Hashtable attributsCles) {
		Cle cle;
		Object nouvelleValeurAtt;
		Object ancienneValeurAtt;
		Enumeration clesEnumeration = attributsCles.keys();
		while (clesEnumeration.hasMoreElements()) {
			cle = (Cle) clesEnumeration.nextElement();
			ancienneValeurAtt = valeurs.get(cle);
			nouvelleValeurAtt = Introspection.lire(new CleInstance(cle, objet));
			if (ancienneValeurAtt != null) {
				if (!ancienneValeurAtt.equals(nouvelleValeurAtt)) {
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Suppression de  la clé en cas de changement de jointure d'objet
	 * @param objet objet possédant la clé
	 */
	private static void supprimerCle(Object objet, Hashtable descripteur) throws SQLException {
		String nomTable;
		Hashtable attributsCles;
		String[] ancienNomAtt;
		Object[] nouvelleValeurAtt;
		Object[] ancienneValeurAtt;
		int i = 0;
		nomTable = getNomTable(objet);
		attributsCles = Introspection.getAttributsCles(objet, descripteur);
		int size = attributsCles.size();
		ancienNomAtt = new String[size];
		ancienneValeurAtt = new Object[size];
		nouvelleValeurAtt = new Object[size];
		Enumeration clesEnumeration = attributsCles.keys();
		while (clesEnumeration.hasMoreElements()) {
			Cle cle = (Cle) clesEnumeration.nextElement();
			ancienNomAtt[i] = cle.getNomAttribut();
			ancienneValeurAtt[i] = null;
			nouvelleValeurAtt[i] = Introspection.lire(new CleInstance(cle, objet));
			i++;
		}
		//   Modification des références à l'objet
		modifierReferences(nomTable, ancienNomAtt, ancienneValeurAtt, nouvelleValeurAtt, SUPPRIMER);
	}
	/**
	 * Recherche des références vers la table
	 * @param nomTable nom de l'objet dont il faut modifier la clé
	 */
	private static Vector chercherReferences(String nomTable) {
		TableReference reqREF;
		Hashtable descripteurREF;
		Vector modifications;
		StringBuffer clause;

		reqREF = new TableReference();
		descripteurREF = (Hashtable) Introspection.construireDescriptionTotale(reqREF, true).elementAt(DESCRIPTEUR_OBJET);
		clause = new StringBuffer(CLAUSE_SOURCE);

		//   Valorisation de  la clause where
		//   par le nom de la table
		clause.append(CLAUSE_CHAINE).append(nomTable).append(CLAUSE_CHAINE).append(ORDONNER);
		modifications =
			donnerListeObjets(reqREF, descripteurREF, clause.toString());
		if (modifications.size() > 0)
			modifications.removeElementAt(modifications.size() - 1);
		return modifications;
	}
	/**
	 * Supprime de la table les lignes dont les attributs ont les valeurs données
	 */
	public static void supprimerAncienElements(String nomTable, String[] nomsAnciensAtt, Object[] anciennesValeursAtt)
		throws PersistanceException {
		//  Ecriture de la requete de suppression
		StringBuffer requete = new StringBuffer("DELETE FROM ").append(nomTable).append(" WHERE ");
		//   Boucle de condition
		for (int i = 0; i < nomsAnciensAtt.length; i++) {
			if (i != 0) {
				requete.append(" and ");
			}
			//   Ecriture de la condition sur la clé de la table
			requete
				.append(nomsAnciensAtt[i])
				.append(" = ")
				.append(CLAUSE_CHAINE)
				.append(ManipulationChaine.doublerCaracter(CLAUSE_CHAINE, anciennesValeursAtt[i]))
				.append(
				CLAUSE_CHAINE);
		}
		Traceur.getInstance().debugger(
			new StringBuffer().append(Persistance.class).append(": requete de suppression :").append(requete.toString()).toString(),
			null,
			"Persistance");

		//   Exécution de la requete de suppression
		try {
			Session.executer(requete.toString());
		} catch (SQLException e) {
			throw new PersistanceException(EX_SUPPRIMER_ANCIENS_ELEMENTS, e);
		}
	}
	/**
	 * modification des clés fautives en fonction de ce qui a été effectué sur un autre objet auquel il est lié
	 * @param nomTable nom de l'objet dont il faut modifier la clé
	 */
	private static boolean modifierReferences(
		String nomTable,
		String[] nomsAnciensAtt,
		Object[] anciennesValeursAtt,
		Object[] valeursAtt,
		int modification)
		throws PersistanceException {
		boolean modificationEnCours = false;
		String tableUtilisateur = new String();
		String tmpTable = new String();
		StringBuffer modifCompile = new StringBuffer();
		StringBuffer modifNull = new StringBuffer();
		StringBuffer clauseWhere = new StringBuffer();
		StringBuffer clauseSource = new StringBuffer();
		String[] nomsAttUpdated = new String[0];
		boolean besoinInsertion = true;
		Vector suppressions = new Vector();
		int choix = modification;
		// On commence par rechercher la liste des champs qui necessitent une modication
		// dans la clé fonctionnelle
		Vector modifications = chercherReferences(nomTable);
		//   Si le vecteur n'est pas vide alors il y a des références qui sont identifiées
		if (modifications.size() > 0) {
			int longueurValeursAtt = nomsAnciensAtt.length;
			TableReference reqREF;
			//   Contuction de la requete SQL à  partir de la description
			for (int i = 0; i < modifications.size(); i++) {
				reqREF = (TableReference) modifications.elementAt(i);
				int indice = chercherIndiceReference(nomsAnciensAtt, reqREF.getAttributSource());
				if (indice == longueurValeursAtt) {
					modifNull.append(", ").append(reqREF.getAttributUtilisateur()).append(" = null ");
				} else {
					if (modification == SUPPRIMER) {
						//   La suppression est propagée en cascade aux tables utilisatrices
						choix = SUPPRIMER_EN_CASCADE;
					}
					if (tableUtilisateur.length() >= 1
						&& tmpTable.equals(ManipulationChaine.getDebutNom(reqREF.getAttributUtilisateur(), SEPARATEUR))
						&& (tableUtilisateur.equals(reqREF.getTableUtilisateur()))) {
						modifCompile.append(", ").append(reqREF.getAttributUtilisateur()).append(" = ");
						if (anciennesValeursAtt[indice] == null) {
							modifCompile.append(anciennesValeursAtt[indice]);
						} else { /* anciennesValeursAtt != null  */
							modifCompile.append(CLAUSE_CHAINE).append(
								ManipulationChaine.doublerCaracter(CLAUSE_CHAINE, anciennesValeursAtt[indice])).append(
								CLAUSE_CHAINE);
						}

						clauseWhere.append(" AND ").append(reqREF.getAttributUtilisateur()).append(" = ").append(CLAUSE_CHAINE).append(
							ManipulationChaine.doublerCaracter(CLAUSE_CHAINE, valeursAtt[indice])).append(
							CLAUSE_CHAINE);
						clauseSource.append(" AND ").append(reqREF.getAttributSource()).append(" = ").append(CLAUSE_CHAINE).append(
							ManipulationChaine.doublerCaracter(CLAUSE_CHAINE, valeursAtt[indice])).append(
							CLAUSE_CHAINE);
					} else {
						/** execution de la requete de modification **/
						if (tableUtilisateur.length() > 0) {
							if (besoinInsertion && modification == MODIFIER_REFERENCE) {
								//   On insère une nouvelle ligne avec les valeurs en fonction de la clé de l'utilisateur
								insererNouvelElementParEnregistrement(
									nomTable,
									nomsAnciensAtt,
									anciennesValeursAtt,
									suppressions,
									clauseSource.toString());
								besoinInsertion = false;
							}
							modificationEnCours = true;
							if (modification == MODIFIER_REFERENCE) {
								//   Clause where
								modifCompile.append(clauseWhere.toString());
							}
							if (modification == SUPPRIMER || modification == SUPPRIMER_EN_CASCADE) {
								//   Mise à null des références absentes
								modifCompile.append(modifNull.toString());
								//   Clause where
								modifCompile.append(clauseWhere.toString());
							}
							modifierReferencesUneTable(
								anciennesValeursAtt,
								valeursAtt,
								tableUtilisateur,
								nomsAttUpdated,
								choix,
								modifCompile.toString());
							//   Réinitialisation lors d'une nouvelle iteration
							if (!tableUtilisateur.equals(reqREF.getTableUtilisateur()))
								modifNull.setLength(0);
						}
						tableUtilisateur = reqREF.getTableUtilisateur();
						tmpTable = ManipulationChaine.getDebutNom(reqREF.getAttributUtilisateur(), SEPARATEUR);
						nomsAttUpdated = new String[longueurValeursAtt];
						suppressions = new Vector();
						// on construit la nouvelle requete
						modifCompile.setLength(0);
						modifCompile.append("UPDATE ").append(tableUtilisateur).append(" SET ").append(reqREF.getAttributUtilisateur()).append(" = ");
						if (anciennesValeursAtt[indice] == null)
							modifCompile.append(anciennesValeursAtt[indice]);
						else /* anciennesValeursAtt != null  */
							modifCompile.append(CLAUSE_CHAINE).append(
								ManipulationChaine.doublerCaracter(CLAUSE_CHAINE, anciennesValeursAtt[indice])).append(
								CLAUSE_CHAINE);

						//   Clause where
						clauseWhere.setLength(0);
						clauseWhere.append(" WHERE ").append(reqREF.getAttributUtilisateur()).append(" = ").append(CLAUSE_CHAINE).append(
							ManipulationChaine.doublerCaracter(CLAUSE_CHAINE, valeursAtt[indice])).append(
							CLAUSE_CHAINE);
						//   Condition sur l'attribut source
						clauseSource.setLength(0);
						clauseSource.append(reqREF.getAttributSource()).append(" = ").append(CLAUSE_CHAINE).append(
							ManipulationChaine.doublerCaracter(CLAUSE_CHAINE, valeursAtt[indice])).append(
							CLAUSE_CHAINE);
					}
					nomsAttUpdated[indice] = reqREF.getAttributUtilisateur();
					// on enrichit le vecteur correspondant
					suppressions.addElement(new Integer(indice));
				}
			}
			/** execution de la requete de modification **/
			if (tableUtilisateur.length() > 0) {
				if (besoinInsertion && modification == MODIFIER_REFERENCE) {
					//   On insère une nouvelle ligne avec les valeurs en fonction de la clé de l'utilisateur
					insererNouvelElementParEnregistrement(
						nomTable,
						nomsAnciensAtt,
						anciennesValeursAtt,
						suppressions,
						clauseSource.toString());
				}
				modificationEnCours = true;
				if (modification == MODIFIER_REFERENCE) {
					//   Clause where
					modifCompile.append(clauseWhere.toString());
				}
				if (modification == SUPPRIMER || modification == SUPPRIMER_EN_CASCADE) {
					//   Mise à null des références absentes
					modifCompile.append(modifNull.toString());
					//   Clause where
					modifCompile.append(clauseWhere.toString());
				}
				modifierReferencesUneTable(
					anciennesValeursAtt,
					valeursAtt,
					tableUtilisateur,
					nomsAttUpdated,
					choix,
					modifCompile.toString());
				/* on supprime les anciens éléments */
				supprimerAncienElements(nomTable, nomsAnciensAtt, valeursAtt);
			}
			return modificationEnCours;
		}
		if (modification == SUPPRIMER_EN_CASCADE) {
			//   Si aucune référence n'existe on supprime les occurrences dans
			//   la table où la clé fonctionnelle était renseignée
			supprimerAncienElements(nomTable, nomsAnciensAtt, valeursAtt);
			modificationEnCours = true;
		}
		return modificationEnCours;
	}
	/**
	 * modification des références d'une table utilisatrice : on propage d'abord
	 * aux tables qui la référencent, sinon on exécute la requête de modification
	 * @param tableUtilisateur nom de la table dont il faut modifier les références
	 */
	private static void modifierReferencesUneTable(
		Object[] anciennesValeursAtt,
		Object[] nouvellesValeursAtt,
		String tableUtilisateur,
		String[] nomsAttUpdated,
		int choix,
		String modifUtilisateurCompile)
		throws PersistanceException {
		if (!modifierReferences(
			tableUtilisateur,
			nomsAttUpdated,
			anciennesValeursAtt,
			nouvellesValeursAtt,
			choix)) {
			try {
				Traceur.getInstance().debugger(
					new StringBuffer().append(Persistance.class).append(": requete de modification :").append(modifUtilisateurCompile).toString(),
					null,
					"Persistance");
				Session.executer(modifUtilisateurCompile);
			} catch (SQLException e) {
				throw new PersistanceException(EX_MODIFIER_REFERENCE, e);
			}
		}
	}
	/**
	 * Renvoie l'indice d'une clé dans une liste où elle est présente
	 *  On parcourt la liste contenant les noms d'attributs 
	 	* afin de repérer la présence ou pas de la clé
	 */
	private static int chercherIndiceReference(String[] nomsAnciensAtt, String cle) {
		int i;
		int longueurValeursAtt = nomsAnciensAtt.length;
		for (i = 0; i < longueurValeursAtt; i++) {
			if (nomsAnciensAtt[i] != null && nomsAnciensAtt[i].equals(cle)) {
				break;
			}
		}
		return i;
	}
	/**
	 * insererNouvelElementParEnregistrement
	 * On recherche les objets correspondant à la table dans laquelle les attributs ont été modifiés
	 * et on insère pour chacun un nouvel objet équivalent portant les nouvelles valeurs.
	 */
	private static void insererNouvelElementParEnregistrement(
		String nomTable,
		String[] nomsAnciensAtt,
		Object[] anciennesValeursAtt,
		Vector suppressions,
		String champFautif)
		throws PersistanceException {
		String nomCourt;
		String suite;
		String nomRetour;
		Object objetSource;
		Object objetCible = new Object();
		Vector descriptionTotale;
		Vector objetsNecessaires;

		// Cherchons la classe correspondant à la table
		// dans les paquetages métier
		objetCible =
			ManipulationObjet.creerObjetSansMessage(
				new StringBuffer("fr.pelterix.jade.metier.referentiel.").append(nomTable).toString());
		if (objetCible == null)
			objetCible =
				ManipulationObjet.creerObjetSansMessage(
					new StringBuffer("fr.pelterix.jade.metier.administration.").append(nomTable).toString());
		if (objetCible == null)
			objetCible =
				ManipulationObjet.creerObjetSansMessage(new StringBuffer("fr.pelterix.jade.metier.utilisateur.").append(nomTable).toString());
		//   Recherche des éléments contenant les valeurs que l'on juge invalide
		descriptionTotale = Introspection.construireDescriptionTotale(objetCible, true);

		//   Récupération de la liste des objets
		objetsNecessaires =
			donnerListeObjets(objetCible, (Hashtable) descriptionTotale.elementAt(DESCRIPTEUR_OBJET), champFautif);
		int indice;
		Object source;
		for (int i = 0; i < objetsNecessaires.size() - 1; i++) {
			//    On parcourt la liste des objets retrouvés pour y insérer les nouvelles instances
			objetSource = objetsNecessaires.elementAt(i);
			for (int j = 0; j < suppressions.size(); j++) {
				indice = ((Integer) suppressions.elementAt(j)).intValue();
				source = objetSource;
				nomCourt = ManipulationChaine.getNomCourt(nomsAnciensAtt[indice], SEPARATEUR);
				suite = ManipulationChaine.getDebutNom(nomsAnciensAtt[indice], SEPARATEUR);
				nomRetour = ManipulationChaine.getFinNom(nomsAnciensAtt[indice], SEPARATEUR);
				//   On effectue autant de recherches d'objets que de parties composant le nom
				while (!nomCourt.equals(suite)) {
					source = ManipulationObjet.donnerAttribut(suite, source);
					suite = ManipulationChaine.getDebutNom(nomRetour, SEPARATEUR);
					nomRetour = ManipulationChaine.getFinNom(nomRetour, SEPARATEUR);
				}
				Introspection.modifier(source, anciennesValeursAtt[indice], nomCourt);
			}
			inserer(objetSource, descriptionTotale);
		}
	}
	/**
	 * Methode lanceant une erreur à la couche présentation
	 */
	public static void genererException(String msg) throws PersistanceException {
		throw new PersistanceException(msg);
	}
	/**
	 * Methode lanceant une exception à la couche présentation
	 * détaillant le message d'erreur obtenu lors d'un  cycle (exécution, transaction...)
	 * avec la base de données
	 */
	public static void genererException(String msg, SQLException ex) throws PersistanceException {
		PersistanceException e = new PersistanceException(msg, ex);
		testerDeconnexion(e);
		throw e;
	}
	/**
	 * testerDeconnexion()
	 * teste s'il s'agit d'un problème de connexion à la base
	 * */
	private static void testerDeconnexion(PersistanceException e) {
		// test si la connexion est perdue    
		int codeSQL;
		try {
			codeSQL = Integer.parseInt(e.getSQLState());
		} catch (NumberFormatException exception) {
			codeSQL = 0;
		}
		switch (codeSQL) {
			case 8001 :
			case 8003 :
				e.setBaseDeconnectee(true);
				break;
			default :
				e.setBaseDeconnectee(false);
				break;
		}
	}
	/**
	 * selectionner()
	 * Sélection de objets sur la base de données à partir d'un objet persistant présent en mémoire vive
	 * @return Vector liste de tous les objets présents en base de données
	 */
	public static Vector selectionner(DescripteurObjet descripteurObjet) {
		return donnerListeObjets(
				descripteurObjet.getUneInstance(),
				descripteurObjet.getAncienDescripteurObjet(),
				CHAINE_VIDE);
	}

	/**
	 * selectionner()
	 * Sélection de objets sur la base de données à partir d'un objet persistant présent en mémoire vive
	 * @return Vector liste des objets présents en base de données
	 * répondant aux valeurs des clés de l'objet
	 */
	public static Vector selectionner(Object objet) {
		return selectionner(new DescripteurObjet(objet), objet);
	}

	/**
	 * selectionner()
	 * Sélection de objets sur la base de données à partir d'un objet persistant présent en mémoire vive
	 * @return Vector liste des objets présents en base de données
	 * répondant aux valeurs des clés de l'objet filtre, null en cas d'erreur
	 */
	public static Vector selectionner(DescripteurObjet descripteurObjet, Object objetFiltre) {
		Vector resultats = null;
		PreparedStatement statement = construireWhere(descripteurObjet.getSELECT(), objetFiltre, descripteurObjet.getAncienDescripteurObjet(), "");

		try {
			resultats = descripteurObjet.recupererObjets(statement.executeQuery());
		} catch (SQLException e) {
			Traceur.getInstance().enregistrerAvertissement(
				new StringBuffer(EX_DONNER_LISTE_OBJETS).append(" Message SQL: ").append(e.getMessage()).append(
					" Erreur: ").append(e.getErrorCode()).toString(),
				objetFiltre);
			Traceur.getInstance().afficherPile(e);
		} finally {
			fermer(statement);
		}
		return resultats;
	}
	/**
	 * Ferme une requête construite par construireWhere ; l'erreur éventuelle est tracée.
	 */
	private static void fermer(PreparedStatement statement) {
		try {
			statement.close();
		} catch (SQLException e) {
			Traceur.getInstance().afficherPile(e);
		}
	}
	/**
	 * Ferme la requête d'un résultat rendu par select(String, String, String) ; rien sans résultat.
	 */
	private static void fermer(ResultSet set) {
		try {
			if (set != null)
				set.getStatement().close();
		} catch (SQLException e) {
			Traceur.getInstance().afficherPile(e);
		}
	}
}
