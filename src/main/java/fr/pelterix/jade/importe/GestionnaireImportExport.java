package fr.pelterix.jade.importe;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.importation.PresentationClasseImport;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// REVOIR LES CAPACITES DE CET OBJET
public class GestionnaireImportExport {

	// CONSTANTES
	// Messages d'exception
	protected final static String EX_UAI_NON_TROUVE = "UAI non trouvée";
	protected final static String EX_TYPE_IMPORT_INVALIDE = "Importation non définie pour ce type de fichier";
	protected final static String EX_INSERTION_IMPOSSIBLE = "Insertion impossible";

	// Caractères noramalisés
	protected final static String UN_POINT = ".";
	protected final static String SEPARATEUR = Contexte.SEPARATEUR_FICHIER;

	// Extensions
	protected final static String DBF = "dbf";
	protected final static String TXT = "txt";
	protected final static String XML = "xml";

	// Titres des fichiers
	protected final static String FICHIER_INVALIDE = "Le fichier n'existe pas ou n'est pas accessible.";
	protected final static String ELE_DEUXIEME_FICHIER = "DEUXIEME_FICHIER_DBF_ELEVE";
	protected final static String ELE_NUMERO_CSP = "ERENO";
	protected final static String UAI_PREMIER_FICHIER = "FICHIER_UAI";
	protected final static String UAI_DEUXIEME_FICHIER = "FICHIER_UAIS_LIEES";
	protected final static String CLE_IMPORT_EXPORT = "ImportExport";

	// Opérations
	public final static int ELEVE_DBF = 0;
	public final static int BASE_ELEVE_XML = 3;
	public final static int RESULTAT_CLASSE_XML = 4;
	public final static int REFERENCES_MATIERE_XML = 5;
	public final static int GROUPE_XML = 6;
	public final static int PORTE_DOCUMENT_XML = 7;
	public final static int ELEVE_CE2_6E_ASCII = 8;
	public final static int ELEVE_LYCEE_ASCII = 9;
	public final static int UAI_ASCII = 10;
	public final static int UAI_LIES_ASCII = 11;
	public final static int UAI_FILS_ASCII = 14;
	public final static int EVALUATION_ANONYMEE = 12;
	public final static int PORTE_DOCUMENT_ANONYME = 13;
	public final static int BASE_ETABLISSEMENT_XML = 14;
	public final static int GROUPES_BESOIN = 15;
	public final static int CLISTE = 16;
	public final static int PROTOCOLE_XML = 17;
	public final static int PORTE_DOCUMENT_NON_ANONYME = 18;

	// Octet séparateur pour les fichiers DBF
	protected final static char UNDERSCORE = 95;

	protected static final int TYPE_UAI_FILS = 0;
	protected static final int DESCRIPTEUR_OBJET = 1;

	/***************************************************************************
	 * Exporter indicateurs.
	 * 
	 * @param liste_de_descripteurs
	 *            un paramètre de type "vecteur"
	 * @param fichier
	 *            un paramètre de type "file"
	 * @throws IOException
	 *             the IO exception
	 */
	public void exporterIndicateur(Vector liste_de_descripteurs, File fichier)
			throws IOException {
		// Overwrites any existing file. Each element must be a String and is written as one line
		// ending in "\n", using the platform's default encoding.
		FileWriter fis = new FileWriter(fichier);
		int taille = liste_de_descripteurs.size();
		for (int i = 0; i < taille; i++) {
			String chaine_vecteur = (String) liste_de_descripteurs.elementAt(i);
			// Retirer le point virgule
			if (chaine_vecteur.length() > 0
					&& chaine_vecteur.charAt(chaine_vecteur.length() - 1) == ';') {
				// Only one trailing semicolon is removed: "a;b;;" becomes "a;b;". An empty string
				// is written as an empty line.
				chaine_vecteur = chaine_vecteur.substring(0, chaine_vecteur
						.length() - 1);
			}
			fis.write(chaine_vecteur);
			fis.write("\n");
		}
		fis.close();
		liste_de_descripteurs = null;
		fis = null;
	}

	/***************************************************************************
	 * Sauvegarder information.
	 * 
	 * @param tableau
	 *            un paramètre de type "object[]"
	 * @throws InvalidFormatException
	 *             the invalid format exception
	 */
	public void sauvegarderInformation(Object[] tableau)
			throws InvalidFormatException {
		// Each object is inserted and committed on its own, so objects before a failing one stay
		// committed. On failure the pending actions are rolled back and the method throws whether
		// or not the rollback succeeds.
		for (int i = 0; i < tableau.length; i++) {
			Object objet = tableau[i];
			// Ici, on ne veut pas inserer les objets composites
			Vector descripteurs = Introspection.construireDescriptionTotale(
					objet, false);
			try {
				Persistance.inserer(objet, descripteurs);
				Session.validerActions();
			} catch (PersistanceException e) {
				try {
					Session.annulerActions();
				} catch (PersistanceException e1) {
					throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
				}
				throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
			}
		}
	}

	/***************************************************************************
	 * Sauvegarder classe renseignees.
	 * 
	 * @param tableau
	 *            un paramètre de type "object[]"
	 * @throws InvalidFormatException
	 *             the invalid format exception
	 */
	public void sauvegarderClassesRenseignees(Object tableau[])
			throws InvalidFormatException {
		Vector descripteurs = null;
		// The descriptors are built once from an empty Classe and reused for every class in the
		// array.
		descripteurs = Introspection.construireDescriptionTotale(new Classe(),
				false);

		// Parcourir le tableau des classes pour enregistrer chacune d'entre
		// elle

		for (int i = 0; i < tableau.length; i++) {
			Classe classe_courante = (Classe) tableau[i];
			try {
				// The class is inserted before its group, and both are committed together below.
				Persistance.inserer(classe_courante, descripteurs);
				insererGroupe(classe_courante);
			} catch (PersistanceException e2) {
				// A failed class or group insertion is rolled back but not rethrown. The commit
				// below still runs and the class's students are still saved. Only a failing
				// rollback or commit ends the loop.
				try {
					Session.annulerActions();
				} catch (PersistanceException e1) {
					throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
				}
			}
			try {
				Session.validerActions();
			} catch (PersistanceException e2) {
				throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
			}
			// Pour chaque classe parcourue, enregistrer ses eleves dans un
			// vector d'eleve
			Vector vector_eleve = classe_courante.recupererEleve();
			// Each student is committed separately. A student whose save fails is rolled back and
			// the loop moves on to the next one.
			for (int j = 0; j < vector_eleve.size(); j++) {
				Eleve eleve = (Eleve) vector_eleve.elementAt(j);
				try {
					sauvegarderEleve(eleve);
				} catch (InvalidFormatException e1) {
					try {
						Session.annulerActions();
					} catch (PersistanceException e) {
						throw new InvalidFormatException(
								EX_INSERTION_IMPOSSIBLE);
					}
				}
				try {
					Session.validerActions();
				} catch (PersistanceException e3) {
					throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
				}
			}
		}
	}

	/***************************************************************************
	 * Sauvegarder classes.
	 * 
	 * @param tableau
	 *            un paramètre de type "object[]"
	 * @return true, si ok
	 * @throws InvalidFormatException
	 *             the invalid format exception
	 */
	public boolean sauvegarderClasses(Object tableau[])
			throws InvalidFormatException {
		Vector vector_classes = null;
		Vector descripteurs = null;
		// Every element gets the UAI from Contexte before being grouped, so each created class
		// carries that same UAI.
		tableau = affecterUaiDuContexte(tableau);
		Classe[] classes = classerElevesParClasse(tableau);
		// Vector pour contenir les classes choisies
		vector_classes = new PresentationClasseImport(
				(ManipulationHashtable.donnerTableauEnVecteur(classes)))
				.getSelection();
		// Si la selection est vide => on ne recupere rien
		if (vector_classes == null)
			return false;
		// Only reached with a selection from the presentation. A null selection returns false
		// before anything is written.
		descripteurs = Introspection.construireDescriptionTotale(new Classe(),
				false);

		// Parcourir le tableau des classes pour enregistrer chacune d'entre
		// elle

		for (int i = 0; i < vector_classes.size(); i++) {
			Classe classe_courante = (Classe) vector_classes.elementAt(i);
			try {
				Persistance.inserer(classe_courante, descripteurs);
				insererGroupe(classe_courante);
			} catch (PersistanceException e2) {
				try {
					Session.annulerActions();
				} catch (PersistanceException e1) {
					throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
				}
			}
			try {
				Session.validerActions();
			} catch (PersistanceException e2) {
				throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
			}

			// Pour chaque classe parcourue, enregistrer ses eleves dans un
			// vector d'eleve

			Vector vector_eleve = classe_courante.recupererEleve();
			for (int j = 0; j < vector_eleve.size(); j++) {
				Eleve eleve = (Eleve) vector_eleve.elementAt(j);
				try {
					sauvegarderEleve(eleve);
				} catch (InvalidFormatException e1) {
					try {
						Session.annulerActions();
					} catch (PersistanceException e) {
						throw new InvalidFormatException(
								EX_INSERTION_IMPOSSIBLE);
					}
				}
				try {
					Session.validerActions();
				} catch (PersistanceException e3) {
					throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
				}
			}
		}
		vector_classes = null;
		descripteurs = null;
		// True means only that a selection was made. Rows that were rolled back above do not
		// change the result.
		return true;
	}

	/***************************************************************************
	 * Sauvegarder eleve.
	 * 
	 * @param eleve
	 *            un paramètre de type "Eleve"
	 * @throws InvalidFormatException
	 *             the invalid format exception
	 */
	public void sauvegarderEleve(Eleve eleve) throws InvalidFormatException {
		// These three description lists are rebuilt on every call, once per student.
		Vector descripteurs_eleve = Introspection.construireDescriptionTotale(
				new Eleve(), false);
		Vector descripteurs_uai = Introspection.construireDescriptionTotale(
				new UAI(), false);
		Vector descripteurs_UAIOrigine = Introspection
				.construireDescriptionTotale(new UAIOrigine(), false);

		// The current and the previous establishment are inserted before the student. The previous
		// one uses the UAIOrigine descriptors.
		try {
			insererUAI(eleve.getUAIActuel(), descripteurs_uai);
		} catch (InvalidFormatException e) {
			try {
				Session.annulerActions();
			} catch (PersistanceException e1) {
				throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
			}
		}

		try {
			insererUAI(eleve.getUAIPrecedant(), descripteurs_UAIOrigine);
		} catch (InvalidFormatException e) {
			try {
				Session.annulerActions();
			} catch (PersistanceException e1) {
				throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
			}
		}

		// No commit is made here. Both callers commit right after this method returns.
		try {
			Persistance.inserer(eleve, descripteurs_eleve);
		} catch (PersistanceException e2) {
			try {
				Session.annulerActions();
			} catch (PersistanceException e3) {
				throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
			}
		}
	}

	/***************************************************************************
	 * Sauvegarder uai.
	 * 
	 * @param uai
	 *            un paramètre de type "UAI"
	 * @throws InvalidFormatException
	 *             the invalid format exception
	 */
	public void sauvegarderUAI(UAI uai) throws InvalidFormatException {
		// These descriptors come from the parent UAI and are reused unchanged for each child
		// establishment.
		Vector descripteurs_uai = Introspection.construireDescriptionTotale(
				uai, false);

		try {
			insererUAI(uai, descripteurs_uai);
		} catch (InvalidFormatException e) {
			try {
				Session.annulerActions();
			} catch (PersistanceException e1) {
				throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
			}
		}
		try {
			Session.validerActions();
		} catch (PersistanceException e2) {
			throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
		}

		// Each child establishment is committed separately, after the parent has been committed.
		Vector vecteur_fils = uai.recupererListeEtablissementsFils();
		// Ajouter les établissements fils
		for (int i = 0; i < vecteur_fils.size(); i++) {
			Object objet = vecteur_fils.elementAt(i);
			try {
				insererUAI((UAI) objet, descripteurs_uai);
			} catch (InvalidFormatException e) {
				try {
					Session.annulerActions();
				} catch (PersistanceException e1) {
					throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
				}
			}
			try {
				Session.validerActions();
			} catch (PersistanceException e2) {
				throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
			}
		}
	}

	/***************************************************************************
	 * Peupler table uai.
	 * 
	 * @param uai
	 *            un paramètre de type "UAI"
	 * @param table
	 *            un paramètre de type "Object"
	 * @throws InvalidFormatException
	 *             the invalid format exception
	 */
	private void peuplerTableUAI(UAI uai, Object table)
			throws InvalidFormatException {
		// Ajouter les éléments de l'UAI en table s'ils ne sont pas encore
		// présents
		Vector vecteurTemp = Persistance.select(table, uai);
		// Inserts only when selecting with this UAI finds nothing, so importing the same
		// establishment again adds no duplicate row. The insertion is committed at once.
		if (vecteurTemp.size() == 0) {
			Vector descripteurs = Introspection.construireDescriptionTotale(
					table, false);
			try {
				Persistance.inserer(table, descripteurs);
			} catch (PersistanceException e) {
				try {
					Session.annulerActions();
				} catch (PersistanceException e1) {
					throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
				}
			}
			try {
				Session.validerActions();
			} catch (PersistanceException e) {
				throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
			}
		}
	}

	/***************************************************************************
	 * Inserer uai.
	 * 
	 * @param uai
	 *            un paramètre de type "UAI"
	 * @param descripteurs
	 *            un paramètre de type "Vector"
	 * @throws InvalidFormatException
	 *             the invalid format exception
	 */
	private void insererUAI(UAI uai, Vector descripteurs)
			throws InvalidFormatException {
		// A first insertion failure is taken to mean the referenced rows are absent. The academy,
		// European region and department are added if missing, and the insertion is tried exactly
		// once more.
		try {
			Persistance.inserer(uai, descripteurs);
		} catch (PersistanceException e2) {
			try {
				peuplerTableUAI(uai, uai.getAcademie());
				peuplerTableUAI(uai, uai.getRegionEurope());
				peuplerTableUAI(uai, uai.getDepartement());
			} catch (InvalidFormatException e3) {
				try {
					Session.annulerActions();
				} catch (PersistanceException e1) {
					throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
				}
			}
			// Nouvelle tentative d'insertion une fois les tables peuplées
			try {
				// A second failure is rolled back and not rethrown. InvalidFormatException leaves
				// this method only when a rollback fails.
				Persistance.inserer(uai, descripteurs);
			} catch (PersistanceException e1) {
				try {
					Session.annulerActions();
				} catch (PersistanceException e3) {
					throw new InvalidFormatException(EX_INSERTION_IMPOSSIBLE);
				}
			}
		}
	}

	/***************************************************************************
	 * Classer eleves par classe.
	 * 
	 * @param tableau
	 *            un paramètre de type "object[]"
	 * @return resultat
	 */
	public Classe[] classerElevesParClasse(Object[] tableau) {
		// Students are grouped by class name. Their own Classe objects are discarded and replaced
		// by new ones that carry only the name, the Contexte UAI and the grouped students. Every
		// student must have a class with a name.
		Hashtable table = new Hashtable();
		UAI uai_actuelle = new UAI();
		uai_actuelle = Contexte.getUAI();
		Classe classeCourante;
		Vector vecteurEleves;
		for (int i = 0; i < tableau.length; i++) {
			Eleve eleve = (Eleve) tableau[i];
			classeCourante = eleve.getClasse();
			// Each student is wrapped in a one-element vector, which is either stored as a new
			// entry or passed to associer with the vector already stored for that name.
			vecteurEleves = new Vector();
			vecteurEleves.addElement(eleve);
			if (table.containsKey(classeCourante.getNom())) {
				Vector temp = (Vector) table.get(classeCourante.getNom());
				ManipulationHashtable.associer(temp, vecteurEleves);
			} else {
				table.put(classeCourante.getNom(), vecteurEleves);
			}
		}
		// Créer la sortie;
		Classe[] resultat = new Classe[table.size()];
		Enumeration lesClasses = table.keys();
		int k = 0;
		while (lesClasses.hasMoreElements()) {
			String nomClasse = (String) lesClasses.nextElement();
			classeCourante = new Classe();
			classeCourante.setNom(nomClasse);
			classeCourante.setUAI(uai_actuelle);
			classeCourante.definirEleve((Vector) table.get(nomClasse));
			resultat[k] = classeCourante;
			k++;
		}
		return resultat;
	}

	/***************************************************************************
	 * Affecter uai aux eleves.
	 * 
	 * @param tableau
	 *            un paramètre de type "object[]"
	 * @param uai_actuel
	 *            un paramètre de type "UAI"
	 * @return object[]
	 */
	public Object[] affecterUaiAuxEleves(Object[] tableau, UAI uai_actuel) {
		for (int i = 0; i < tableau.length; i++) {
			Eleve eleve = (Eleve) tableau[i];
			eleve.setUAIActuel(uai_actuel);
		}
		return tableau;
	}

	/***************************************************************************
	 * Affecter uai aux classes.
	 * 
	 * @param tableau
	 *            un paramètre de type "object[]"
	 * @param uai_actuel
	 *            un paramètre de type "UAI"
	 * @return object[]
	 */
	public Object[] affecterUaiAuxClasses(Object[] tableau, UAI uai_actuel) {
		for (int i = 0; i < tableau.length; i++) {
			Classe classe_courante = (Classe) tableau[i];
			classe_courante.setUAI(uai_actuel);
		}
		return tableau;
	}

	/***************************************************************************
	 * Affecter uai.
	 * 
	 * @param tableau
	 *            un paramètre de type "Object[]"
	 * @param uai_actuel
	 *            un paramètre de type "UAI"
	 * @return Object[]
	 */
	public Object[] affecterUai(Object[] tableau, UAI uai_actuel) {
		// The element type is decided from the first element only. An empty array, or one of any
		// other type, is returned untouched. Elements are changed in place and the same array is
		// returned.
		if (tableau.length != 0) {
			if (tableau[0] instanceof Eleve) {
				tableau = affecterUaiAuxEleves(tableau, uai_actuel);
			} else if (tableau[0] instanceof Classe) {
				tableau = affecterUaiAuxClasses(tableau, uai_actuel);
			}
		}
		return tableau;
	}

	/***************************************************************************
	 * Affecter uai du contexte.
	 * 
	 * @param objet
	 *            un paramètre de type "Object[]"
	 * @return Object[]
	 */
	public Object[] affecterUaiDuContexte(Object[] objet) {
		UAI uai_actuel = Contexte.getUAI();
		return affecterUai(objet, uai_actuel);
	}

	private void insererGroupe(Classe classeCourante)
			throws PersistanceException {
		// The group takes the class's name and UAI. Exceptions propagate so the caller can roll
		// back.
		GroupeEleves groupe = new GroupeEleves();
		groupe.setNom(classeCourante.getNom());
		groupe.setUAI(classeCourante.getUAI());
		Vector descripteurs = Introspection.construireDescriptionTotale(groupe,
				false);
		Persistance.inserer(groupe, descripteurs);
		Vector vecteurClasse = new Vector();
		vecteurClasse.addElement(classeCourante);
		// The descriptors are rebuilt after the class is attached, so that insererLiens sees the
		// link between the group and the class.
		groupe.definirClasse(vecteurClasse);
		descripteurs = Introspection
				.construireDescriptionTotale(groupe, false);
		Persistance.insererLiens(groupe, descripteurs);
	}

}
