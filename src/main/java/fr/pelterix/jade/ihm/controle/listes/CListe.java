/*
 * Controls a list view paired with a detail form. The constructor builds the form controller
 * first, then builds the list's abstraction, sorted table model and presentation from the form's
 * field description. Events arrive through gerer, which forwards edits, additions and deletions to
 * the form, keeps the table selection in step, and routes print, import and export requests to the
 * private helpers. Import and export choose a type code from the object currently held by the
 * form, ask the user for a file or directory, and then pass the work either to the XML
 * Import/Export classes or to GestionnaireImport/GestionnaireExport. Shared state lives in
 * Contexte (selected establishment, deletion flag, application window) and in the form and sorter
 * held as fields, which reinitialiser releases.
 */
package fr.pelterix.jade.ihm.controle.listes;

import com.zallarel.XML.ExportEtablissement;
import com.zallarel.XML.ExportEvaluation;
import com.zallarel.XML.ExportPorteDocuments;
import com.zallarel.XML.ExportProtocole;
import com.zallarel.XML.Import;
import com.zallarel.impression.ChampTexte;
import com.zallarel.impression.Etat;
import com.zallarel.outils.ElementTriable;
import com.zallarel.outils.JFileChooserUpdater;
import com.zallarel.outils.Utilitaire;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.Constantes;
import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.abstraction.listes.AbsListe;
import fr.pelterix.jade.ihm.controle.formulaires.CFormulaire;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.controle.principal.ControleurPrincipalJade;
import fr.pelterix.jade.ihm.evenement.EvenementAjouter;
import fr.pelterix.jade.ihm.evenement.EvenementAjouterLigne;
import fr.pelterix.jade.ihm.evenement.EvenementExporter;
import fr.pelterix.jade.ihm.evenement.EvenementImporter;
import fr.pelterix.jade.ihm.evenement.EvenementImprimer;
import fr.pelterix.jade.ihm.evenement.EvenementListeSelection;
import fr.pelterix.jade.ihm.evenement.EvenementModifier;
import fr.pelterix.jade.ihm.evenement.EvenementModifierLigne;
import fr.pelterix.jade.ihm.evenement.EvenementSauverFormulaire;
import fr.pelterix.jade.ihm.evenement.EvenementSelectionUnique;
import fr.pelterix.jade.ihm.evenement.EvenementSupprimer;
import fr.pelterix.jade.ihm.evenement.Evenements_I;
import fr.pelterix.jade.ihm.exceptions.FormulaireException;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaire;
import fr.pelterix.jade.ihm.presentation.listes.PresentationListe;
import fr.pelterix.jade.ihm.presentation.listes.TrieurColonne;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.importe.FenetreChoix;
import fr.pelterix.jade.importe.GestionnaireExport;
import fr.pelterix.jade.importe.GestionnaireImport;
import fr.pelterix.jade.metier.administration.Academie;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.DepartementPays;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Droits;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.EleveVariableNumerique;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.Formule;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.MEF;
import fr.pelterix.jade.metier.administration.PorteDocuments;
import fr.pelterix.jade.metier.administration.TypeUAI;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.jade.metier.administration.VariableNumerique;
import fr.pelterix.jade.metier.administration.VariableSelecteur;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.Competence;
import fr.pelterix.jade.metier.referentiel.Composante;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.Sequence;
import fr.pelterix.jade.metier.referentiel.TableauCompetences;
import fr.pelterix.jade.metier.referentiel.Triplet;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.gestionnaireFichier.FiltreFichier;
import fr.pelterix.outils.gestionnaireFichier.GestionnaireFichier;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.Style;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Controleur Presentation Abstraction pour les listes.
 * <p>
 */

public class CListe extends ControleurDialogue_A implements Constantes, Evenements_I
{
	protected static final String STRING_ADMIN = "admin";

	// messages
	private static final String UAI_A_RENSEIGNEE = "S\u00e9lectionner un \u00e9tablissement.";
	private static final String IMPORT_TERMINE = "Importation Termin\u00e9e";
	/**
	 * When GestionnaireExport reports success, the absolute path of the exported file is appended
	 * to this text.
	 */
	private static final String EXPORT_TERMINE = "Exportation Termin\u00e9e.\nVotre fichier a \u00e9t\u00e9 cr\u00e9\u00e9 sur ";
	/**
	 * Second part of every Cle key built by getValeursLiens, paired with the link name.
	 */
	private static final String SELECTION = "selection";

	// cl\u00E9s de fichiers
	private static final String CLE_CHEMIN_IMPORT_EXPORT = "CHEMIN_IMPORT_EXPORT";
	/**
	 * Unlike most file keys, which are read under the CLE_IMPORT_EXPORT section, this key and
	 * CLE_CODE_REGION are read with this controller as the second argument of
	 * Configuration.getChaine.
	 */
	private static final String CLE_CHEMIN_IMPORT_DBF = "CHEMIN_IMPORT_DBF";
	private static final String CLE_FICHIER_DBF_ELEVE = "FICHIER_DBF_ELEVE";
	private static final String CLE_FICHIER_UAI = "FICHIER_UAI";
	private static final String CLE_CODE_REGION = "CODE_REGION";
	/**
	 * Section name passed with most configuration keys to Configuration.getChaine.
	 */
	private static final String CLE_IMPORT_EXPORT = "ImportExport";

	// param\u00E8tres TXT
	private static final String EXTENSIONS_TXT = ".txt";
	private static final String DESCRIPTION_FICHIERS_TXT = "Fichiers TXT";
	/**
	 * Extension of the file built in exporter when a type 12 export targets a whole establishment
	 * instead of a single group.
	 */
	private static final String EXTENSION_RES = ".res";

	// param\u00E8tres XML
	private static final String EXTENSIONS_XML = ".xml";
	private static final String DESCRIPTION_FICHIERS_XML = "Fichiers XML";

	private static final String EXTENSIONS_DBF = ".dbf";
	/**
	 * Filter description used when the student DBF file is not at its configured place and the
	 * user must pick its directory.
	 */
	private static final String DESCRIPTION_FICHIERS_DBF = "R\u00e9pertoires DBF";

	private static final String IMPORTER = "Importer";
	private static final String EXPORTER = "Exporter";
	private static final String TITRE_IMPORTER = "Importer - Choix du ";
	private static final String TITRE_EXPORTER = "Exporter - Choix du ";

	private static final String FICHIER = "fichier";
	private static final String REPERTOIRE = "r\u00e9pertoire";
	/**
	 * Prefix of the school-year folder name in the DBF path built by choisirFichierDBF.
	 */
	private static final String AS = "as";

	/**
	 * Joins a group's name to its establishment key in the labels offered by
	 * selectionnerGroupeEleves. A label containing this separator stands for one single group.
	 */
	private static final String SEPARATEUR_NOM_CLEUAI = " -- ";

	private static final String SELECTIONNER_EVALUATION = "Une \u00e9valuation doit \u00eatre s\u00e9lectionn\u00e9e";

	private static final String EXTENSIONS_ZIP = ".zip";
	private static final String DESCRIPTION_FICHIERS_ZIP = "Fichiers ZIP";

	private static final String EXTENSIONS_JAD = ".jad";
	private static final String DESCRIPTION_FICHIERS_JAD = "Fichiers JAD";

	private static final String SELECTIONNER_PORTE_DOCUMENT = "S\u00e9lectionnez un porte-documents \u00e0 exporter.";
	private static final String SELECTIONNER_PROTOCOLE = "S\u00e9lectionnez un protocole \u00e0 exporter.";

	private static final String MESSAGE_ETABLISSEMENT_NON_SUPPRIME =
		"Tous les \u00e9tablissements s\u00e9lectionn\u00e9s n'ont pas \u00e9t\u00e9 supprim\u00e9s\n" +
		"car des classes ou groupe(s) d'\u00e9l\u00e8ves y sont enregistr\u00e9s.\n";
	private static final String MESSAGE_CLASSE_NON_SUPPRIMEE =
		"Toutes les classes s\u00e9lectionn\u00e9es n'ont pas \u00e9t\u00e9 supprim\u00e9es\n" +
		"car des \u00e9l\u00e8ves y sont enregistr\u00e9s.\n";

	// constantes de fenêtres de choix
	private static final int PAS_EXPORT = -1;
	/**
	 * Both constants are -1. FenetreChoix returns this default when the user makes no choice, and
	 * it is also the import and export managers' result that ends the operation without a message.
	 */
	private static final int PAS_IMPORT = -1;
	/**
	 * The label lists given to FenetreChoix are paired by position with numeric type codes in the
	 * calling methods, so a label's index must match its code's index.
	 */
	private static final String IMPORTER_BASE_UAI = "Des donn\u00e9es administratives export\u00e9es par J'ADE (.xml)";
	private static final String IMPORTER_UAIS = "La liste des \u00e9tablissements d'une unit\u00e9 administrative (IDENT_JADE*.txt)";
	private static final String TITRE_IMPORTATION = "Importation des donn\u00e9es";
	private static final String TITRE_EXPORTATION = "Exportation des donn\u00e9es";
	private static final String MESSAGE_IMPORTATION = "Voulez-vous importer :";
	private static final String MESSAGE_EXPORTATION = "Voulez-vous exporter :";
	private static final String EXPORTER_BASE_UAI = "Des donn\u00e9es administratives issues de J'ADE (.xml)";
	private static final String EXPORTER_LISTE_UAIS = "La liste des \u00e9tablissements de J'ADE (.txt)";
	private static final String EXPORTER_PORTE_DOCUMENTS = "Un porte documents issu de J'ADE (.jad)";
	private static final String EXPORTER_PROTOCOLE = "Un protocole issu de J'ADE (.jad)";
	/**
	 * Offered with code 13 in exporter, next to its named counterpart below with code 18.
	 */
	private static final String EXPORTER_EVALUATION_ANONYMEE = "Exportation anonym\u00e9e de l'\u00e9valuation s\u00e9lectionn\u00e9e (.jad)";
	private static final String EXPORTER_EVALUATION_NON_ANONYMEE = "Exportation de l'\u00e9valuation s\u00e9lectionn\u00e9e (.jad)";
	private static final String EXPORTER_LISTE_PORTE_DOCUMENTS = "La liste des porte documents de J'ADE (.txt)";
	private static final String EXPORTER_LISTE_PROTOCOLES = "La liste des protocoles affich\u00e9s (.txt)";
	private static final String EXPORTER_EVALUATION = "Exportation anonym\u00e9e de l'\u00e9valuation s\u00e9lectionn\u00e9e (.txt)";
	private static final String EXPORTER_LISTE_EVALUATION = "La liste des \u00e9valuations de J'ADE (.txt)";

	private static final String IMPORTATION_ANNULEE = "Importation annul\u00e9e";
	private static final String EXPORTATION_ANNULEE = "Exportation annul\u00e9e";

	protected static final String ERR_BASE_DE_DONNEES = "Probl\u00e8me de connexion \u00e0 la base de donn\u00e9es.";
	/**
	 * Child controller of the detail form. Its abstraction object decides which print, import and
	 * export path runs. reinitialiser sets it to null.
	 */
	protected CFormulaire mCFormulaire;
	/**
	 * Sorted view captured once in construirePAC. It maps view rows to the abstraction vector,
	 * supplies the link tables and is the object exported for list exports.
	 */
	protected TrieurColonne mModeleTable;

	/** Constructeur vide */
	public CListe()
	{
		// Leaves mCFormulaire and mModeleTable null, since neither construirePAC nor the form is
		// built here.
		super();
	}

	/**
	 * Constructeur.
	 *
	 * @param pControleurPere le controleur parent.
	 */
	public CListe(ControleurDialogue_A pControleurPere, Object pObjet)
	{
		// The form controller must exist before construirePAC, because the list's columns come
		// from the form abstraction's full description. The parent is attached only at the end,
		// once form and list are built.
		super();

		// CFormulaire.
		mCFormulaire = new CFormulaire(this, pObjet);
		ajouterFils(mCFormulaire);

		// Abstraction, Presentation et Controle.
		construirePAC(pObjet);
		// Activer le premier composant du formulaire.
		((PresentationFormulaire) mCFormulaire.getPresentation()).activerPremierComposant();

		// Attacher les controleurs p\u00E8res.
		setParent(pControleurPere);
	}

	/**
	 * M\u00E9thode permettant de renseigner les objets de plus haut niveau.
	 * Initialisation du conteneur de donn\u00E9es de la liste.
	 *
	 * @param pObjet objet d\u00E9finissant la collection d'objet contenue dans la liste.
	 */
	protected void construirePAC(Object pObjet)
	{
		// signature du formulaire.
		Vector vec = mCFormulaire.getAbstraction().getDescriptionTotale();

		// AbsListe may throw PersistanceException while loading. The handler only warns and logs
		// the stack, so in that case no presentation is registered and no row is selected.
		try
		{
			// Abstraction.
			mAbstraction = new AbsListe(vec, pObjet);

			// vision tri\u00E9e
			mModeleTable = getAbstraction().getModeleTable();

			// Presentation.
			PresentationListe vPresentation = new PresentationListe(mModeleTable);

			// on autorise la s\u00E9lection multiple lorsqu'on s\u00E9lectionne un UAI, une classe ou des \u00E9l\u00E8ves.
			if (pObjet instanceof UAI || pObjet instanceof Classe || pObjet instanceof Eleve)
			{
				// Multiple-interval selection is enabled only for these three kinds of objects.
				// Other lists keep whatever mode PresentationListe gives their table.
				vPresentation.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			}

			// The presentation must be registered before selecting a row, since
			// selectionnerDerniereLigne reaches it through mPresentation.
			this.enregistrer(vPresentation);
			// s\u00E9lection de la derni\u00E8re ligne.
			this.selectionnerLigneCourante();
		}
		catch (PersistanceException e)
		{
			signalerAvertissement(ERR_BASE_DE_DONNEES);
			Traceur
				.getInstance()
				.afficherPile(e);
		}

	}

	/**
	 * Recupere les evenements.
	 * @param pEvenement Evenement a gerer.
	 */
	public void gerer(Evenement_A pEvenement)
	{
		//instanciation fait \u00E0 chaque fois du controleur donnant l'acc\u00E8s au tri d'affichage.
		TrieurColonne vModeleTable = getAbstraction().getModeleTable();
		// ligne is the current view row. The branches below read -1 as no row, -2 as a multi-row
		// selection and any other value as one row.
		PresentationListe ce = (PresentationListe) getPresentation();
		int ligne = ce.getSelectionCourante();

		// Edits are ignored in add mode. Otherwise the form saves, and the same row is selected
		// again so the list reflects the saved values.
		if (pEvenement instanceof EvenementModifier && !ce.modeAjout())
		{
			mCFormulaire.gerer(pEvenement);
			ce.setLigneSelectionnee(ligne);
		}

		else if (pEvenement instanceof EvenementAjouter)
		{
			//appel au contr\u00F4leur de niveau inf\u00E9rieur
			int taille = ((Vector) getAbstraction().getObjet()).size() - 1;
			// Adding goes wholly through the form. Afterwards focus returns to the form's first
			// field, ready for the next entry.
			mCFormulaire.gerer(pEvenement);
			if (mCFormulaire != null)
			{ // activation du premier composant du formulaire
				((PresentationFormulaire) mCFormulaire.getPresentation()).activerPremierComposant();
			}
		}

		else if (pEvenement instanceof EvenementSupprimer && !ce.modeAjout())
		{
			// s\u00E9lection multiple
			if (ligne == -2)
			{
				// on d\u00E9clare que la mutli-s\u00E9lection est autoris\u00E9e dans le formulaire.
				mCFormulaire.setSelectionUnique(false);
				// Each selected row is made current in turn, so the form's abstraction object is
				// that row when obj is read and when the form handles the deletion.
				int[] lignesSelectionnees = ce.getLignesSelectionnees();
				// Vector de travail en s\u00E9lection multiple
				Vector vect = (Vector) getAbstraction().getObjet();
				// Vecteur contenant les objets qui n'ont pas \u00E9t\u00E9 supprim\u00E9s.
				Vector selectionNonSupprimee = new Vector();
				for (int i = 0; i < lignesSelectionnees.length; i++)
				{
					ligne = lignesSelectionnees[i];
					ce.setLigneSelectionnee(ligne);
					Object obj = mCFormulaire.getAbstraction().getObjet();
					// The last element of the abstraction vector is the blank row that only clears
					// the form, so it is never sent for deletion. For example, with 4 elements
					// only rows 0 to 2 qualify.
					if (ligne + 1 < vect.size())
					{
						mCFormulaire.gerer(pEvenement);
						// The form clears the Contexte deletion flag when it refuses a deletion.
						// The list sets it back to true at once, so the next row starts clean, and
						// keeps the refused object for the summary.
						if (!Contexte.isSuppressionEffectuee())
						{
							Contexte.setSuppressionEffectuee(true);
							selectionNonSupprimee.addElement(obj);
						}
						// else : la suppression a \u00E9t\u00E9 effectu\u00E9e et il y a d\u00E9j\u00E0
						// eu affichage d'un message d'avertissement.
					}
				} // fin de la boucle de suppression des objets...
				// Si tous les objets n'ont pas \u00E9t\u00E9 supprim\u00E9s
				// ils sont signal\u00E9s.
				if (selectionNonSupprimee.size() > 0)
				{
					StringBuffer msg = new StringBuffer();
					// The heading is chosen from the first refused object only. Only Classe and
					// UAI refusals get a heading and one line per name. For example, two refused
					// classes give the class heading followed by two lines starting with two
					// spaces and a dash.
					if (selectionNonSupprimee.get(0) instanceof Classe)
					{
						msg.append(MESSAGE_CLASSE_NON_SUPPRIMEE);
						for (int i = 0; i < selectionNonSupprimee.size(); i++)
						{
							msg.append(
								"  - " + ((Classe) selectionNonSupprimee.get(i)).getNom() + "\n");
						}
					}
					else if (selectionNonSupprimee.get(0) instanceof UAI)
					{
						msg.append(MESSAGE_ETABLISSEMENT_NON_SUPPRIME);
						for (int i = 0; i < selectionNonSupprimee.size(); i++)
						{
							msg.append(
								"  - "
									+ ((UAI) selectionNonSupprimee.get(i)).getEtablissement()
									+ "\n");
						}
					}
					BoiteAOutils.signalerAvertissement(msg.toString());
				}
				// Refused objects are passed to the main controller before mettreAJour refreshes
				// the screens. The early return keeps the single-row path below from running.
				ControleurPrincipalJade vPCPrincipal = ControleurPrincipalJade.getInstance();
				if (selectionNonSupprimee.size() > 0)
				{
					vPCPrincipal.setObjetsNonSupprimes(selectionNonSupprimee);
				}
				//la suppression ne peut se faire que si la liste fils est vide...
				vPCPrincipal.mettreAJour();
				return;
			}

			// une ligne est s\u00E9lectionn\u00E9e
			if (ligne != -1)
			{
				// on d\u00E9clare que la mutli-s\u00E9lection n'est pas autoris\u00E9e dans le formulaire.
				mCFormulaire.setSelectionUnique(true);
				// Single-row deletion uses the vector index ligne directly. The same last-row rule
				// as above keeps the blank row from being deleted.
				Vector vect = (Vector) getAbstraction().getObjet();
				// TODO V\u00E9rifier que l'appel \u00E0 .gerer() provoque une disparition de l'objet suppresseur...
				//suppression en cascade
				if (ligne + 1 < vect.size())
				{
					// Single deletion goes through the form, which handles any linked data. The
					// row is removed from the sorter only when the deletion flag stays set.
					mCFormulaire.gerer(pEvenement);
					// Si la suppression n'a pas \u00E9t\u00E9 effectu\u00E9e, la ligne est conserv\u00E9e ;
					// sinon on r\u00E9cup\u00E8re le nouvel objet suppresseur.
					if (!Contexte.isSuppressionEffectuee())
					{
						// A refused deletion restores the flag and returns, leaving the row and
						// the form untouched.
						Contexte.setSuppressionEffectuee(true);
						return;
					}
					else // on pr\u00E9voit le cas o\u00F9 l'utilisateur clique sur un autre objet.
					{
						// After a deletion, the form is pointed at the element following the
						// deleted row in the abstraction vector and shows that element's links, so
						// the form no longer holds the removed object.
						Object obj = vect.elementAt(ligne + 1);
						mCFormulaire.getAbstraction().setObjet(obj);
						Hashtable valeursLiens = this.getValeursLiens(obj);
						mCFormulaire.presentationMAJ(valeursLiens);
					}
				}
				// The sorter removes the view row. Selecting the same index then lands on the row
				// that moved up into that position.
				vModeleTable.supprimerLigne(ligne); // deleteObject
				ce.setLigneSelectionnee(ligne);
			}
		}

		else if (pEvenement instanceof EvenementImprimer)
		{
			imprimer();
		}

		else if (pEvenement instanceof EvenementImporter)
		{
			this.importer();
		}

		else if (pEvenement instanceof EvenementExporter)
		{
			exporter();
		}

		else if (pEvenement instanceof EvenementModifierLigne)
		{
			// A row's values changed elsewhere, so the whole table model is told to redraw.
			vModeleTable.fireTableDataChanged();
		}

		else if (pEvenement instanceof EvenementAjouterLigne)
		{
			// The new row's link table travels in the event and is inserted at the current view
			// row.
			vModeleTable.ajouter(((EvenementAjouterLigne) pEvenement).getLiensNN(), ligne);
		}

		else if (pEvenement instanceof EvenementListeSelection)
		{
			// Traitement de l'\u00E9v\u00E9nement pour remplir le formulaire dans les
			// classes d\u00E9riv\u00E9es.
			gererEvenementListe(pEvenement);
		}

		else if (pEvenement instanceof EvenementSauverFormulaire)
		{
			// Saving becomes an add, or a modify once the user confirms, and is handed back to
			// gerer so the branches above do the work. Declining the confirmation saves nothing.
			if (ce.modeAjout())
			{
				gerer(new EvenementAjouter());
			}
			else
			{
				if (confirmer())
				{
					gerer(new EvenementModifier());
				}
			}
		}

	}

	/**
	 * Traitement de l'\u00E9v\u00E9nement pour remplir le formulaire dans les
	 * classes d\u00E9riv\u00E9es.
	 */
	protected void gererEvenementListe(Evenement_A pEvenement)
	{
		// The chosen view row is mapped through the sorter to the abstraction vector. The form's
		// object is replaced, and the form is then either cleared (last row) or filled with that
		// object's link selections.
		int ligne = ((EvenementListeSelection) pEvenement).getLigneSelectionnee();
		// r\u00E9initialisation de l'affichage dans la cas de la s\u00E9lection multiple
		if (ligne == -2)
		{
			((PresentationFormulaire) mCFormulaire.getPresentation()).reinitialiserAffichage();
		}
		// The parent is told whether a single row is selected. The flag is false only for the -2
		// multi-selection marker.
		envoyerParent(new EvenementSelectionUnique(ligne != -2));
		// Traitement de l'\u00E9v\u00E9nement pour remplir le formulaire dans les
		// classes d\u00E9riv\u00E9es
		Vector vect = (Vector) getAbstraction().getObjet();
		Object obj = vect.elementAt(mModeleTable.trouverIndex(ligne));
		mCFormulaire.getAbstraction().setObjet(obj);
		// The last row of the vector stands for a new blank entry, so the form is cleared instead
		// of filled. For example, with 5 elements, selecting row 4 clears the form.
		if (ligne == vect.size() - 1)
		{
			((PresentationFormulaire) mCFormulaire.getPresentation()).reinitialiserAffichage();
		}
		else
		{
			Hashtable valeursLiens = getValeursLiens(obj);
			mCFormulaire.presentationMAJ(valeursLiens);
		}
	}

	/**
	 * M\u00E9thode retournant les liens de l'objet pass\u00E9 en param\u00E8tre.
	 *
	 * @param pObjet correspondant \u00E0 l'une des lignes de la liste.
	 * @return la liste des liens.
	 */
	protected Hashtable getValeursLiens(Object pObjet)
	{
		// getValeursLiensNN maps each link name to a Hashtable from row object to the Vector of
		// objects linked to it.
		Hashtable nn = mModeleTable.getValeursLiensNN();
		Enumeration enumNom = nn.keys();
		Hashtable aMettreAJour = new Hashtable();
		while (enumNom.hasMoreElements())
		{
			String nom = (String) enumNom.nextElement();
			// Names with no entry for this object are skipped, so the result holds only the names
			// that have links. An object with no links at all yields an empty Hashtable, which
			// presentationMAJ then receives.
			Vector listeLiens = (Vector) ((Hashtable) nn.get(nom)).get(pObjet);
			if (listeLiens != null)
				aMettreAJour.put(new Cle(nom, SELECTION), listeLiens);
		}
		return aMettreAJour;
	}

	/**
	 * Imprime la liste.
	 */
	private void imprimer()
	{
		// The kind of report is chosen from the form's object. For any type other than UAI or
		// Eleve, or for an empty list, the Etat gets no cells, yet it is still printed below.
		Object obj = mCFormulaire.getAbstraction().getObjet();
		Date d = new Date();
		// One dd/MM/yyyy formatter serves both the header's print date and the students' birth
		// dates.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// Cell border for headings and detail cells: a black line with 5 pixels of padding on the
		// left and right.
		CompoundBorder separateur =
			new CompoundBorder(BorderFactory.createLineBorder(Color.black), new EmptyBorder(0, 5, 0, 5));
		Etat etat = new Etat();
		etat.setOrientation(PageFormat.LANDSCAPE);
		etat.setPolice(Style.getPoliceImpressionNormal());
		if (obj instanceof UAI) // Etablissement
		{
			Vector vec = new Vector();
			// The report is built from a new Vector filled by ManipulationHashtable.associer from
			// the list's vector. Its emptiness decides whether any cell is added.
			ManipulationHashtable.associer(vec, (Vector) getAbstraction().getObjet());
			if (!vec.isEmpty())
			{
				// En - tete du tableau
				GridBagConstraints gbc = new GridBagConstraints();
				// Header row 0 splits the five report columns: the title covers columns 0 to 2 and
				// the date covers columns 3 and 4.
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.gridwidth = 3;
				gbc.insets = new Insets(10, 5, 10, 5);
				etat.addCelluleEnTetePage(
					new ChampTexte("J\'ADE", ChampTexte.GAUCHE, Style.getPoliceImpressionTitre(), null, null, null, gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 3;
				gbc.gridy = 0;
				gbc.gridwidth = 2;
				gbc.insets = new Insets(10, 5, 10, 5);
				etat.addCelluleEnTetePage(
					new ChampTexte(
						formatter.format(d),
						ChampTexte.DROITE,
						Style.getPoliceImpressionTitre(),
						null,
						null,
						null,
						gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 0;
				gbc.gridy = 1;
				// The report title spans all five columns on row 1. Row 2 carries the five column
				// headings, each with the cell border.
				gbc.gridwidth = 5;
				gbc.insets = new Insets(5, 0, 5, 0);
				etat.addCelluleEnTetePage(
					new ChampTexte(
						"Liste des Etablissements",
						ChampTexte.CENTRE,
						Style.getPoliceImpressionTitre(),
						null,
						null,
						null,
						gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 0;
				gbc.gridy = 2;
				etat.addCelluleEnTetePage(
					new ChampTexte(
						"Etablissement",
						ChampTexte.CENTRE,
						Style.getPoliceImpressionGrasse(),
						null,
						null,
						separateur,
						gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 1;
				gbc.gridy = 2;
				etat.addCelluleEnTetePage(
					new ChampTexte("Code", ChampTexte.CENTRE, Style.getPoliceImpressionGrasse(), null, null, separateur, gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 2;
				gbc.gridy = 2;
				etat.addCelluleEnTetePage(
					new ChampTexte("Type", ChampTexte.CENTRE, Style.getPoliceImpressionGrasse(), null, null, separateur, gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 3;
				gbc.gridy = 2;
				etat.addCelluleEnTetePage(
					new ChampTexte(
						"Acad\u00e9mie",
						ChampTexte.CENTRE,
						Style.getPoliceImpressionGrasse(),
						null,
						null,
						separateur,
						gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 4;
				gbc.gridy = 2;
				etat.addCelluleEnTetePage(
					new ChampTexte(
						"D\u00e9partement",
						ChampTexte.CENTRE,
						Style.getPoliceImpressionGrasse(),
						null,
						null,
						separateur,
						gbc));
				// Establishments are sorted through getCodeUAI before their rows are added.
				Utilitaire.Trier(vec, "getCodeUAI", true);
				for (int i = 0; i < vec.size(); i++)
				{
					// Establishments with a blank code are left out. Each printed row keeps its
					// sorted index i as gridy, so the printed order follows the sort.
					if (!((UAI) vec.elementAt(i)).getCodeUAI().trim().equals(""))
					{
						// Nom etablissement
						gbc = new GridBagConstraints();
						gbc.fill = GridBagConstraints.HORIZONTAL;
						gbc.weightx = 1.0;
						gbc.gridx = 0;
						gbc.gridy = i;
						etat.addCelluleDetailEtat(
							new ChampTexte(
								((UAI) vec.elementAt(i)).getEtablissement(),
								ChampTexte.GAUCHE,
								null,
								null,
								null,
								separateur,
								gbc));
						//code etablissement
						gbc = new GridBagConstraints();
						gbc.fill = GridBagConstraints.HORIZONTAL;
						gbc.weightx = 1.0;
						gbc.gridx = 1;
						gbc.gridy = i;
						etat.addCelluleDetailEtat(
							new ChampTexte(
								((UAI) vec.elementAt(i)).getCodeUAI(),
								ChampTexte.GAUCHE,
								null,
								null,
								null,
								separateur,
								gbc));
						// Type
						Vector temp = Persistance.select(((UAI) vec.elementAt(i)).getType(), new TypeUAI());
						gbc = new GridBagConstraints();
						gbc.fill = GridBagConstraints.HORIZONTAL;
						gbc.weightx = 1.0;
						gbc.gridx = 2;
						gbc.gridy = i;
						etat.addCelluleDetailEtat(
							new ChampTexte(
								temp.isEmpty() ? "" : ((TypeUAI) temp.elementAt(0)).getLibelle(),
								ChampTexte.GAUCHE,
								null,
								null,
								null,
								separateur,
								gbc));
						// Acad\u00E9mie
						temp = Persistance.select(((UAI) vec.elementAt(i)).getAcademie(), new Academie());
						gbc = new GridBagConstraints();
						gbc.fill = GridBagConstraints.HORIZONTAL;
						gbc.weightx = 1.0;
						gbc.gridx = 3;
						gbc.gridy = i;
						etat.addCelluleDetailEtat(
							new ChampTexte(
								temp.isEmpty() ? "" : ((Academie) temp.elementAt(0)).getNom() + " - " + ((Academie) temp.elementAt(0)).getLibelleLong(),
								ChampTexte.GAUCHE,
								null,
								null,
								null,
								separateur,
								gbc));
						// D\u00E9partement
						temp = Persistance.select(((UAI) vec.elementAt(i)).getDepartement(), new DepartementPays());
						gbc = new GridBagConstraints();
						gbc.fill = GridBagConstraints.HORIZONTAL;
						gbc.weightx = 1.0;
						gbc.gridx = 4;
						gbc.gridy = i;
						etat.addCelluleDetailEtat(
							new ChampTexte(
								temp.isEmpty() ? "" : ((DepartementPays) temp.elementAt(0)).getNom() + " - " + ((DepartementPays) temp.elementAt(0)).getLibelleLong(),
								ChampTexte.GAUCHE,
								null,
								null,
								null,
								separateur,
								gbc));
					}
				}
				//Num\u00E9ro de page
				gbc = new GridBagConstraints();
				// The page footer spans the five columns, is anchored to the bottom and takes the
				// remaining vertical weight.
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.ipady = 0;
				gbc.weightx = 1.0;
				gbc.weighty = 1.0;
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.gridwidth = 5;
				gbc.insets = new Insets(5, 0, 5, 0);
				gbc.anchor = GridBagConstraints.SOUTH;
				etat.addCellulePiedPage(
					new ChampTexte("Page", ChampTexte.CENTRE, null, null, null, null, gbc));
			}
		}
		else if (obj instanceof Eleve)
		{
			Vector vEleves = (Vector) getAbstraction().getObjet();
			if (!vEleves.isEmpty())
			{
				// En - tete du tableau
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 0;
				gbc.gridy = 0;
				// Student header layout: the title covers columns 0 to 4 and the date columns 5 to
				// 9 on row 0, the establishment is on row 1, the title on row 2, and ten column
				// headings on row 3.
				gbc.gridwidth = 5;
				gbc.insets = new Insets(10, 5, 10, 5);
				etat.addCelluleEnTetePage(
					new ChampTexte("J\'ADE", ChampTexte.GAUCHE, Style.getPoliceImpressionTitre(), null, null, null, gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 5;
				gbc.gridy = 0;
				gbc.gridwidth = 5;
				gbc.insets = new Insets(10, 5, 10, 5);
				etat.addCelluleEnTetePage(
					new ChampTexte(
						formatter.format(d),
						ChampTexte.DROITE,
						Style.getPoliceImpressionTitre(),
						null,
						null,
						null,
						gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 0;
				gbc.gridy = 1;
				gbc.gridwidth = 10;
				gbc.insets = new Insets(0, 5, 0, 5);
				// Precondition: an establishment must be selected in Contexte, since its name is
				// read for this header line.
				etat.addCelluleEnTetePage(
					new ChampTexte(
						"Etablissement : " + Contexte.getUAI().getEtablissement(),
						ChampTexte.GAUCHE,
						Style.getPoliceImpressionTitre(),
						null,
						null,
						null,
						gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 0;
				gbc.gridy = 2;
				gbc.gridwidth = 10;
				gbc.insets = new Insets(5, 0, 5, 0);
				etat.addCelluleEnTetePage(
					new ChampTexte(
						"Liste des El\u00e8ves",
						ChampTexte.CENTRE,
						Style.getPoliceImpressionTitre(),
						null,
						null,
						null,
						gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 0;
				gbc.gridy = 3;
				etat.addCelluleEnTetePage(
					new ChampTexte("Nom", ChampTexte.CENTRE, Style.getPoliceImpressionGrasse(), null, null, separateur, gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 1;
				gbc.gridy = 3;
				etat.addCelluleEnTetePage(
					new ChampTexte(
						"Pr\u00e9nom",
						ChampTexte.CENTRE,
						Style.getPoliceImpressionGrasse(),
						null,
						null,
						separateur,
						gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 2;
				gbc.gridy = 3;
				etat.addCelluleEnTetePage(
					new ChampTexte("Classe", ChampTexte.CENTRE, Style.getPoliceImpressionGrasse(), null, null, separateur, gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 3;
				gbc.gridy = 3;
				etat.addCelluleEnTetePage(
					new ChampTexte(
						"Date de naissance",
						ChampTexte.CENTRE,
						Style.getPoliceImpressionGrasse(),
						null,
						null,
						separateur,
						gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 4;
				gbc.gridy = 3;
				etat.addCelluleEnTetePage(
					new ChampTexte("Sexe", ChampTexte.CENTRE, Style.getPoliceImpressionGrasse(), null, null, separateur, gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 5;
				gbc.gridy = 3;
				etat.addCelluleEnTetePage(
					new ChampTexte("Code PCS", ChampTexte.CENTRE, Style.getPoliceImpressionGrasse(), null, null, separateur, gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 6;
				gbc.gridy = 3;
				etat.addCelluleEnTetePage(
					new ChampTexte(
						"UAI d\'origine",
						ChampTexte.CENTRE,
						Style.getPoliceImpressionGrasse(),
						null,
						null,
						separateur,
						gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 7;
				gbc.gridy = 3;
				etat.addCelluleEnTetePage(
					new ChampTexte("Redoublant", ChampTexte.CENTRE, Style.getPoliceImpressionGrasse(), null, null, separateur, gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 8;
				gbc.gridy = 3;
				etat.addCelluleEnTetePage(
					new ChampTexte(
						"Premi\u00e8re LV1",
						ChampTexte.CENTRE,
						Style.getPoliceImpressionGrasse(),
						null,
						null,
						separateur,
						gbc));
				gbc = new GridBagConstraints();
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.weightx = 1.0;
				gbc.gridx = 9;
				gbc.gridy = 3;
				etat.addCelluleEnTetePage(
					new ChampTexte(
						"Seconde LV1",
						ChampTexte.CENTRE,
						Style.getPoliceImpressionGrasse(),
						null,
						null,
						separateur,
						gbc));
				// Optimisation
				int[] largeurs = new int[3]; // nom classe, nom \u00E9l\u00E8ve et pr\u00E9nom \u00E9l\u00E8ve
				// Finds the longest class name, last name and first name among all students, in
				// that order. These lengths serve as field widths for the sort key.
				for (int j = 0; j < vEleves.size(); j++)
				{
					Eleve vEleve = (Eleve) vEleves.elementAt(j);
					if (vEleve.getClasse().getNom().length() > largeurs[0])
					{
						largeurs[0] = vEleve.getClasse().getNom().length();
					}
					if (vEleve.getNom().length() > largeurs[1])
					{
						largeurs[1] = vEleve.getNom().length();
					}
					if (vEleve.getPrenom().length() > largeurs[2])
					{
						largeurs[2] = vEleve.getPrenom().length();
					}
				}
				Vector eleves = new Vector();
				for (int j = 0; j < vEleves.size(); j++)
				{
					Eleve eleve = (Eleve) vEleves.elementAt(j);
					// Each key joins class name, last name and first name, each passed to
					// Utilitaire.complete with its column width, plus one for the first two parts.
					// For example, widths 3, 6 and 4 give part lengths 4, 7 and 4, so with padded
					// parts the keys order by class, then last name, then first name.
					String cle = Utilitaire.complete(eleve.getClasse().getNom(), largeurs[0] + 1);
					cle += Utilitaire.complete(eleve.getNom(), largeurs[1] + 1);
					cle += Utilitaire.complete(eleve.getPrenom(), largeurs[2]);
					eleves.addElement(new ElementTriable(cle, eleve));
				}
				// ElementTriable keeps each student beside its key. The sort goes through
				// getChaine, and getObjet1 returns the student for every cell below.
				Utilitaire.Trier(eleves, "getChaine", true);
				//remplissage des donnees
				for (int j = 1; j < eleves.size(); j++)
				{
					//nom
					gbc = new GridBagConstraints();
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.weightx = 1.0;
					gbc.gridx = 0;
					gbc.gridy = j;
					etat.addCelluleDetailEtat(
						new ChampTexte(
							((Eleve) ((ElementTriable) eleves.elementAt(j)).getObjet1()).getNom(),
							ChampTexte.GAUCHE,
							null,
							null,
							null,
							separateur,
							gbc));
					//prenom
					gbc = new GridBagConstraints();
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.weightx = 1.0;
					gbc.gridx = 1;
					gbc.gridy = j;
					etat.addCelluleDetailEtat(
						new ChampTexte(
							((Eleve) ((ElementTriable) eleves.elementAt(j)).getObjet1()).getPrenom(),
							ChampTexte.GAUCHE,
							null,
							null,
							null,
							separateur,
							gbc));
					//classe
					gbc = new GridBagConstraints();
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.weightx = 1.0;
					gbc.gridx = 2;
					gbc.gridy = j;
					etat.addCelluleDetailEtat(
						new ChampTexte(
							((Eleve) ((ElementTriable) eleves.elementAt(j)).getObjet1()).getClasse().getNom(),
							ChampTexte.GAUCHE,
							null,
							null,
							null,
							separateur,
							gbc));
					// date de naissance
					gbc = new GridBagConstraints();
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.weightx = 1.0;
					gbc.gridx = 3;
					gbc.gridy = j;
					etat.addCelluleDetailEtat(
						new ChampTexte(
							formatter.format(((Eleve) ((ElementTriable) eleves.elementAt(j)).getObjet1()).getDateNaissance()),
							ChampTexte.GAUCHE,
							null,
							null,
							null,
							separateur,
							gbc));
					// sexe
					gbc = new GridBagConstraints();
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.weightx = 1.0;
					gbc.gridx = 4;
					gbc.gridy = j;
					etat.addCelluleDetailEtat(
						new ChampTexte(
							((Eleve) ((ElementTriable) eleves.elementAt(j)).getObjet1()).getSexe().getSymbole(),
							ChampTexte.CENTRE,
							null,
							null,
							null,
							separateur,
							gbc));
					// code PCS
					gbc = new GridBagConstraints();
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.weightx = 1.0;
					gbc.gridx = 5;
					gbc.gridy = j;
					etat.addCelluleDetailEtat(
						new ChampTexte(
							((Eleve) ((ElementTriable) eleves.elementAt(j)).getObjet1()).getPCS().getCode(),
							ChampTexte.CENTRE,
							null,
							null,
							null,
							separateur,
							gbc));
					// UAI d'origine
					gbc = new GridBagConstraints();
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.weightx = 1.0;
					gbc.gridx = 6;
					gbc.gridy = j;
					etat.addCelluleDetailEtat(
						new ChampTexte(
							((Eleve) ((ElementTriable) eleves.elementAt(j)).getObjet1()).getUAIPrecedant().getCleUAI(),
							ChampTexte.CENTRE,
							null,
							null,
							null,
							separateur,
							gbc));
					// Redoublant
					gbc = new GridBagConstraints();
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.weightx = 1.0;
					gbc.gridx = 7;
					gbc.gridy = j;
					etat.addCelluleDetailEtat(
						new ChampTexte(
							((Eleve) ((ElementTriable) eleves.elementAt(j)).getObjet1()).getRedoublant() ? "Oui" : "",
							ChampTexte.CENTRE,
							null,
							null,
							null,
							separateur,
							gbc));
					// Premi\u00E8re LV1
					gbc = new GridBagConstraints();
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.weightx = 1.0;
					gbc.gridx = 8;
					gbc.gridy = j;
					etat.addCelluleDetailEtat(
						new ChampTexte(
							((Eleve) ((ElementTriable) eleves.elementAt(j)).getObjet1()).getPremiereLV1().getLangue(),
							ChampTexte.GAUCHE,
							null,
							null,
							null,
							separateur,
							gbc));
					// Seconde LV1
					gbc = new GridBagConstraints();
					gbc.fill = GridBagConstraints.HORIZONTAL;
					gbc.weightx = 1.0;
					gbc.gridx = 9;
					gbc.gridy = j;
					etat.addCelluleDetailEtat(
						new ChampTexte(
							((Eleve) ((ElementTriable) eleves.elementAt(j)).getObjet1()).getSecondeLV1().getLangue(),
							ChampTexte.GAUCHE,
							null,
							null,
							null,
							separateur,
							gbc));
				}
				//Num\u00E9ro de page
				gbc = new GridBagConstraints();
				// The student footer spans all ten columns and is anchored to the bottom of the
				// page.
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.ipady = 0;
				gbc.weightx = 1.0;
				gbc.weighty = 1.0;
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.gridwidth = 10;
				gbc.insets = new Insets(5, 0, 5, 0);
				gbc.anchor = GridBagConstraints.SOUTH;
				etat.addCellulePiedPage(
					new ChampTexte("Page", ChampTexte.CENTRE, null, null, null, null, gbc));
			}
		}
		// Etat.imprimer runs on every call, whichever report was built. A false return is reported
		// to the user and logged.
		if (!etat.imprimer())
		{
			signalerAvertissement("Erreur d\'impression");
			Traceur
				.getInstance()
				.enregistrerInfo("Erreur lors de l\'impression des groupes de besoins");
		}
	}

	/**
	 * Choisir le fichier pour l'importation des donn\u00E9es
	 */
	private void importer()
	{
		// Chooses an import type code and a file from the form's current object. It then runs the
		// XML Import class (UAI with type 14, Protocole, Evaluation, PorteDocuments) or
		// GestionnaireImport (all other accepted cases).
		File fichier = null;
		int type = PAS_IMPORT;
		Object objet = mCFormulaire.getAbstraction().getObjet();
		// annule and traiter both start true, and the closing cancellation message appears only if
		// both stay set. That happens when no existing file was obtained, or when the manager
		// returned a value other than 1 or -1. An unsupported object clears annule, so only the
		// trace warning remains.
		boolean annule = true;
		boolean traiter = true;
		if (objet instanceof Classe)
		{
			// Without an establishment, UAIDansContexte warns and fichier stays null, which then
			// also produces the cancellation message.
			if (UAIDansContexte())
			{
				// A class list imports students: the object handed to the manager becomes a new
				// Eleve with type 0, read from a DBF file whose name comes from the configuration.
				objet = new Eleve();
				type = 0;
				fichier =
					choisirFichierDBF(Configuration.getInstance().getChaine(CLE_FICHIER_DBF_ELEVE, CLE_IMPORT_EXPORT));
			}
		}
		else if (objet instanceof Eleve)
		{
			if (UAIDansContexte())
			{
				// Student lists use type 9 at the SECONDE level and type 8 otherwise, both read
				// from a text file.
				if (Contexte.getNiveau() == Contexte.SECONDE)
				{
					type = 9;
				}
				else
				{
					type = 8;
				}
				fichier = choisirFichier(EXTENSIONS_TXT, DESCRIPTION_FICHIERS_TXT, TITRE_IMPORTER, IMPORTER);
			}
		}
		else if (objet instanceof UAI)
		{
			try
			{
				// The form must describe a valid establishment. A FormulaireException stops the
				// import with a warning and no cancellation message.
				objet = mCFormulaire.renseignerObjetCourant();
			}
			catch (FormulaireException ef)
			{
				signalerAvertissement(UAI_A_RENSEIGNEE);
				return;
			}

			// 14 is the code paired with the administrative XML choice and 10 the one paired with
			// the establishment list. With no choice, the default -1 leaves fichier null.
			type = choisirTypeImportationUAI(PAS_IMPORT);
			if (type == 10)
			{
				fichier = choisirFichierUAI();
			}
			else if (type == 14)
			{
				// Administrative data may come either as an XML file or as a ZIP archive.
				fichier =
					choisirFichier(
						EXTENSIONS_XML + ";" + EXTENSIONS_ZIP,
						DESCRIPTION_FICHIERS_XML + ";" + DESCRIPTION_FICHIERS_ZIP,
						TITRE_IMPORTER,
						IMPORTER);
			}
		}
		else if (objet instanceof Evaluation)
		{
			// Evaluation, PorteDocuments and Protocole imports all accept .jad or .xml, with the
			// .jad filter selected by default.
			type = 13;
			fichier =
				choisirFichier(
					EXTENSIONS_JAD + ";" + EXTENSIONS_XML,
					DESCRIPTION_FICHIERS_JAD + ";" + DESCRIPTION_FICHIERS_XML,
					TITRE_IMPORTER,
					IMPORTER);
		}
		else if (objet instanceof PorteDocuments)
		{
			type = 7;
			fichier =
				choisirFichier(
					EXTENSIONS_JAD + ";" + EXTENSIONS_XML,
					DESCRIPTION_FICHIERS_JAD + ";" + DESCRIPTION_FICHIERS_XML,
					TITRE_IMPORTER,
					IMPORTER);
		}
		else if (objet instanceof Protocole)
		{
			type = 17;
			fichier =
				choisirFichier(
					EXTENSIONS_JAD + ";" + EXTENSIONS_XML,
					DESCRIPTION_FICHIERS_JAD + ";" + DESCRIPTION_FICHIERS_XML,
					TITRE_IMPORTER,
					IMPORTER);
		}
		else
		{
			Traceur.getInstance().enregistrerAvertissement(
						objet.getClass().getName() + ": Les objets de ce type ne sont pas import\u00E9s",
						this);
			annule = false;
		}

		// A file that does not exist on disk is treated like a cancelled dialog.
		if(fichier != null && fichier.exists())
		{
			// These cases go to the XML Import class. traiter is cleared at once, so no closing
			// message follows, whatever Import does.
			if((objet instanceof UAI && type == 14) || (objet instanceof Protocole) || (objet instanceof Evaluation) || (objet instanceof PorteDocuments))
			{
				BoiteAOutils.setPointeurAttente(Contexte.getFenetreApplication());
				traiter = false;
				boolean pasXML = true;

				System.out.println(fichier.getName());
				// pasXML stays true unless the name ends in .xml, compared without case. For
				// example, base.XML gives false, while base.zip or a name with no dot gives true.
				if (fichier.getName().lastIndexOf(".") != -1 && fichier.getName().substring(fichier.getName().lastIndexOf(".")).equalsIgnoreCase(".xml"))
					pasXML = false;

				// Import gets a type tag matching the object, and the version constant is set
				// before Importer runs. The wait cursor shown before it is restored afterwards.
				Import vImport = new Import(fichier.getAbsolutePath(), pasXML);
				if(objet instanceof UAI)
					vImport.setType("UAI");
				else if(objet instanceof Protocole)
					vImport.setType("PROTOCOLE");
				else if(objet instanceof Evaluation)
					vImport.setType("EVALUATION");
				else if(objet instanceof PorteDocuments)
					vImport.setType("PORTEDOCUMENT");
				vImport.setVersion(Import.VERSION_1_2_3);
				vImport.Importer();
				vImport = null;
				BoiteAOutils.setPointeurNormal(Contexte.getFenetreApplication());
			}
			else
			{
				// The chrono is started before the manager runs, so getChrono reports the import
				// time.
				Traceur.getInstance().demarrerChrono();
				GestionnaireImport gestionnaire = new GestionnaireImport();
				gestionnaire.setObjetAImporter(objet);
				gestionnaire.setFichierImport(fichier);
				gestionnaire.setTypeImport(type);
				// Result 1 means finished and leads to timing, the completion message and a trace
				// entry. -1 ends silently. Any other value leaves traiter set and produces the
				// cancellation message.
				int resultat = gestionnaire.importer();
				if (resultat == 1) // importation termin\u00E9e
				{
					traiter = false;
					Traceur.getInstance().getChrono("Importation = ");
					signalerAvertissement(IMPORT_TERMINE);
					Traceur
						.getInstance()
						.enregistrerInfo("Importation",
							objet);
				}
				else if (resultat == PAS_EXPORT)
				{
					traiter = false;
				}
			}
		}

		if (annule && traiter)
		{
			signalerInformation(IMPORTATION_ANNULEE);
		}
	}

	/**
	 * Boite d'option choix du type d'import (UAI ou XML)
	 * @return type d'import  ; d\u00E9faut s'il n'y a pas de choix
	 */
	private int choisirTypeImportationUAI(int pDefaut)
	{
		// Each label is paired by position with its code: administrative XML gives 14 and the
		// establishment list gives 10. pDefaut is returned when no choice is made.
		return(
			FenetreChoix
				.afficher(
					new String[] { IMPORTER_BASE_UAI, IMPORTER_UAIS },
					new int[] { 14, 10 },
					TITRE_IMPORTATION,
					MESSAGE_IMPORTATION,
					pDefaut));
	}

	/**
	 * Demande \u00E0 l'utilisateur de choisir un groupe d'\u00E9l\u00E8ves ou un \u00E9tablissement de l'\u00E9valuation.
	 * @param pEvaluation l'\u00E9valuation concern\u00E9e
	 * @return le code UAI (ou null pour un groupe seul) suivi des groupes d'\u00E9l\u00E8ves choisis, null si annul\u00E9
	 */
	private Vector selectionnerGroupeEleves(Evaluation pEvaluation)
	{
			// Reads the evaluation's groups and builds two choice tables. The first maps "group
			// name -- establishment key" to [null, group]. The second maps each establishment key
			// to [establishment code, then its groups].
			Vector vGroupesEleves = Persistance.donnerListeObjetsNN(pEvaluation, new GroupeEleves());
			Hashtable groupesPresselection = new Hashtable();
			Hashtable groupesOrdreUAI = new Hashtable();
			for(int i=0; i<vGroupesEleves.size(); i++)
			{
				GroupeEleves vGroupeEleves = ((GroupeEleves)vGroupesEleves.elementAt(i));
				UAI vUAI = vGroupeEleves.getUAI();
				String nomGroupe = vGroupeEleves.getNom() + SEPARATEUR_NOM_CLEUAI + vUAI.getCleUAI();
				Vector couple = new Vector();
				// The leading null marks a single-group choice. exporter reads and removes this
				// first element.
				couple.addElement(null);
				couple.addElement(vGroupeEleves);
				// Two groups with the same name and establishment key share one label, so the
				// later group replaces the earlier one here, while both stay in the establishment
				// entry.
				groupesPresselection.put(nomGroupe, couple);
				Vector resultat;
				// The first group seen for an establishment creates its entry, starting with the
				// establishment code, and later groups of the same establishment are appended. For
				// example, groups A and B of one establishment give [code, A, B].
				if(!groupesOrdreUAI.containsKey(vUAI.getCleUAI()))
				{
					resultat = new Vector();
					resultat.addElement(vUAI.getCodeUAI());
					groupesOrdreUAI.put(vUAI.getCleUAI(), resultat);
				}
				else
				{
					resultat = (Vector)groupesOrdreUAI.get(vUAI.getCleUAI());
				}
				resultat.addElement(vGroupeEleves);
			}
			// The dialog offers every single-group label, then every establishment key. The order
			// within each part follows Hashtable enumeration.
			String[] values = new String[groupesPresselection.size() + groupesOrdreUAI.size()];
			int cpt=0;
			for(Enumeration enume = groupesPresselection.keys();enume.hasMoreElements();cpt++)
			{
				values[cpt]=(String)enume.nextElement();
			}
			for(Enumeration enume = groupesOrdreUAI.keys();enume.hasMoreElements();cpt++)
			{
				values[cpt]=(String)enume.nextElement();
			}
			// The first label is preselected when there is one. An empty list offers no default.
			Object choix =  JOptionPane
						.showInputDialog(
							Contexte.getFenetreApplication(),
							"Quel est le groupe d\'\u00e9l\u00e8ve ?",
							"Groupe d\'\u00e9l\u00e8ves",
							JOptionPane.PLAIN_MESSAGE,
							null,
							values,
							values.length > 0 ? values[0] : null);
			// Cancelling the dialog returns null, which exporter treats as a cancelled export.
			if(choix == null)
			{
				return null;
			}
			if(groupesPresselection.containsKey(choix))
			{
				return (Vector)groupesPresselection.get(choix);
			}
			else if(groupesOrdreUAI.containsKey(choix))
			{
				return (Vector)groupesOrdreUAI.get(choix);
			}
			return null;
	 }

	/**
	 * Choisir le fichier pour l'exportation des donn\u00E9es
	 */
	private void exporter()
	{
		// Initialisation des options de v\u00E9rification des pr\u00E9requis
		File fichier = null;
		// annule and traiter drive the closing message. It appears when traiter is still set and
		// either annule is set or no file was obtained. Dedicated XML exports that received a file
		// show no message.
		boolean annule = false;
		boolean traiter = true;
		int type = PAS_EXPORT;
		Object objet = mCFormulaire.getAbstraction().getObjet();
		boolean requiertUAI = false;
		// UAIDansContexte runs only for these three types, and it warns when no establishment is
		// selected. In that case requiertUAI stays false and these types fall to the last branch,
		// which logs them as not exportable.
		if ((objet instanceof Eleve || objet instanceof Classe || objet instanceof GroupeEleves) && UAIDansContexte()) {
			requiertUAI = true;
		}
		if (requiertUAI
						|| objet instanceof UAIOrigine
						|| objet instanceof MEF
						|| objet instanceof Champ
						|| objet instanceof Competence
						|| objet instanceof Composante
						|| objet instanceof Discipline
						|| objet instanceof TableauCompetences
						|| objet instanceof Triplet
						|| objet instanceof VariableNumerique
						|| objet instanceof Item
						|| objet instanceof GroupeItems
						|| objet instanceof Exercice
						|| objet instanceof Sequence
						|| objet instanceof Droits
						|| objet instanceof Formule
						|| objet instanceof VariableSelecteur
						|| objet instanceof EleveVariableNumerique)
		{
			// exportation de la liste affich\u00E9e
			objet = getModeleTable();
			// These types export only the displayed list: the sorted table model becomes the
			// exported object, with type 16 and a text file.
			type = 16;
			fichier = choisirFichier(EXTENSIONS_TXT, DESCRIPTION_FICHIERS_TXT, TITRE_EXPORTER, EXPORTER);
		}else if(objet instanceof Evaluation) 
		{
			// Evaluation choices map by position to 12 (anonymised text), 13 (anonymised .jad), 18
			// (named .jad) and 16 (the list). No choice gives -1, which leaves traiter set and
			// fichier null, so the cancellation message follows.
			type = FenetreChoix.afficher(
					new String[]{EXPORTER_EVALUATION, EXPORTER_EVALUATION_ANONYMEE, EXPORTER_EVALUATION_NON_ANONYMEE, EXPORTER_LISTE_EVALUATION},
					new int[]{12, 13, 18, 16},
					TITRE_EXPORTATION,
					MESSAGE_EXPORTATION,
					PAS_EXPORT);
			PresentationListe presentation = (PresentationListe) getPresentation();
			if (type == 16)
			{
				objet = getModeleTable();
				fichier = choisirFichier(EXTENSIONS_TXT, DESCRIPTION_FICHIERS_TXT, TITRE_EXPORTER, EXPORTER);
			} else {
				// For codes 12, 13 and 18, traiter stays cleared until a group is picked, so a
				// missing selection or an evaluation with an empty name shows only the warning
				// below.
				if (type != PAS_EXPORT) {
					traiter = false;
				}
				if (type == 12 || type == 18 || type == 13)
				{
					int ligne = presentation.getSelectionCourante();
					if(ligne != -1)
					{
						// The selection index is mapped through the sorter to the abstraction vector. An
						// evaluation with an empty name (the blank row) counts as no selection.
						Evaluation vEvaluation = (Evaluation)((Vector)getAbstraction().getObjet()).elementAt(mModeleTable.trouverIndex(ligne));
						if(vEvaluation.getNom().length() == 0)
						{
							ligne = -1;
						}
						else
						{
							Vector couple = selectionnerGroupeEleves(vEvaluation);
							if (couple != null)
							{
								// The first element is the establishment code when a whole
								// establishment was chosen, or null for a single group. Removing
								// it leaves couple holding only groups.
								String groupeEleve = (String)couple.firstElement();
								couple.removeElementAt(0);
								if(type == 12)
								{
									// Type 12 with a single group asks for one text file. With an
									// establishment it asks for a directory and names the file
									// after the establishment code plus .res inside that
									// directory.
									if(groupeEleve == null)
									{
										fichier =
										choisirFichier(EXTENSIONS_TXT, DESCRIPTION_FICHIERS_TXT, TITRE_EXPORTER, EXPORTER);
									}
									else
									{
										File repertoire = choisirRepertoire(TITRE_EXPORTER, EXPORTER);
										if (repertoire != null)
										{
											fichier = new File(repertoire.getAbsolutePath() + Contexte.SEPARATEUR_FICHIER + groupeEleve + EXTENSION_RES);
										}
									}
								}
								else
								{
									fichier = choisirFichier(EXTENSIONS_JAD + ";" + EXTENSIONS_XML, DESCRIPTION_FICHIERS_JAD + ";" + DESCRIPTION_FICHIERS_XML, TITRE_EXPORTER, EXPORTER);
								}
								// The export object becomes [evaluation, groups], and both the
								// type 13/18 exporter and the manager read it by position.
								Vector resultats = new Vector();
								resultats.addElement(vEvaluation);
								resultats.addElement(couple);
								objet = resultats;
								traiter = true;
							}
							else
							{
								// A cancelled group choice sets annule, which produces the
								// cancellation message.
								fichier = null;
								traiter = true;
								annule = true;
							}
						}

					}
					if(ligne == -1)
					{
						signalerAvertissement(SELECTIONNER_EVALUATION);
						traiter = false;
					}
				}
			}
		}
		else
		{
			String objets[] =  null;
			int types[] = null;
			boolean flagUAI = false;

			// These objects offer their own file export or the displayed list. flagUAI makes the
			// establishment export require a selected establishment in Contexte.
			if(objet instanceof PorteDocuments)
			{
				objets = new String[]{EXPORTER_PORTE_DOCUMENTS, EXPORTER_LISTE_PORTE_DOCUMENTS};
				types = new int[]{7, 16};
				flagUAI = false;
			}
			else if(objet instanceof UAI)
			{
				objets = new String[]{EXPORTER_BASE_UAI, EXPORTER_LISTE_UAIS};
				types = new int[]{14, 16};
				flagUAI = true;
			}
			else if(objet instanceof Protocole)
			{
				objets = new String[]{EXPORTER_PROTOCOLE, EXPORTER_LISTE_PROTOCOLES};
				types = new int[]{17, 16};
				flagUAI = false;
			}

			if(objets != null)
			{
				type = FenetreChoix.afficher(objets, types, TITRE_EXPORTATION, MESSAGE_EXPORTATION, PAS_EXPORT);
				if(type == 16)
				{
					objet = getModeleTable();
					fichier = choisirFichier(EXTENSIONS_TXT, DESCRIPTION_FICHIERS_TXT, TITRE_EXPORTER, EXPORTER);
				}
				else if(type != PAS_EXPORT && (!flagUAI || (flagUAI && UAIDansContexte())))
				{
					// An empty name marks the blank row, so nothing is exported and the user is
					// asked to select an entry first.
					if(objet instanceof PorteDocuments && "".equals(((PorteDocuments)objet).getNom()))
					{
						signalerInformation(SELECTIONNER_PORTE_DOCUMENT);
						return;
					}

					if(objet instanceof Protocole && "".equals(((Protocole)objet).getNom()))
					{
						signalerInformation(SELECTIONNER_PROTOCOLE);
						return;
					}

					// Filter order matters because choisirFichier selects the first one.
					// Establishments add ZIP after XML, while protocols and document folders put
					// .jad first.
					String extensions = EXTENSIONS_XML;
					String descriptions = DESCRIPTION_FICHIERS_XML;
					if(objet instanceof UAI)
					{
						extensions += ";" + EXTENSIONS_ZIP;
						descriptions += ";" + DESCRIPTION_FICHIERS_ZIP;
					}
					else if(objet instanceof Protocole || objet instanceof PorteDocuments)
					{
						extensions = EXTENSIONS_JAD + ";" + extensions;
						descriptions = DESCRIPTION_FICHIERS_JAD + ";" + descriptions;
					}

					fichier = choisirFichier(extensions, descriptions, TITRE_EXPORTER, EXPORTER);
				}
			}
			else
			{
				// Any other type is only logged, and traiter is cleared so no message is shown.
				Traceur.getInstance().enregistrerAvertissement(
					objet.getClass().getName() + " n\'est pas exportable", this);
				traiter = false;
			}
		}

		// Nothing is written unless traiter is set, a type was chosen and a file was obtained.
		if(traiter && type != PAS_EXPORT && fichier != null)
		{
			// Types 14, 17, 13/18 and document folders use the dedicated XML exporters. Each
			// writes plain XML when the name ends in .xml and the other format otherwise, with the
			// wait cursor shown around the export.
			if(type == 14)
			{
				BoiteAOutils.setPointeurAttente(Contexte.getFenetreApplication());
				boolean pasXML = true;
				if (fichier.getName().lastIndexOf(".") != -1 && fichier.getName().substring(fichier.getName().lastIndexOf(".")).equalsIgnoreCase(".xml"))
					pasXML = false;
				ExportEtablissement vExportEtablissement = new ExportEtablissement(fichier.getAbsolutePath(), pasXML);
				// The establishment exported is the form's UAI, identified by its code.
				vExportEtablissement.setCodeUAI(((UAI)objet).getCodeUAI());
				vExportEtablissement.Exporter();
				vExportEtablissement = null;
				BoiteAOutils.setPointeurNormal(Contexte.getFenetreApplication());
			}
			else if(type == 17)
			{
				BoiteAOutils.setPointeurAttente(Contexte.getFenetreApplication());
				boolean pasXML = true;
				if (fichier.getName().lastIndexOf(".") != -1 && fichier.getName().substring(fichier.getName().lastIndexOf(".")).equalsIgnoreCase(".xml"))
					pasXML = false;
				ExportProtocole vExportProtocole = new ExportProtocole(fichier.getAbsolutePath(), pasXML);
				vExportProtocole.addProtocole(((Protocole)objet).getNom());
				vExportProtocole.Exporter();
				vExportProtocole = null;
				BoiteAOutils.setPointeurNormal(Contexte.getFenetreApplication());
			}
			else if(type == 18 || type == 13)
			{
				BoiteAOutils.setPointeurAttente(Contexte.getFenetreApplication());
				boolean pasXML = true;
				if (fichier.getName().lastIndexOf(".") != -1 && fichier.getName().substring(fichier.getName().lastIndexOf(".")).equalsIgnoreCase(".xml"))
					pasXML = false;
				ExportEvaluation vExportEvaluation = new ExportEvaluation(fichier.getAbsolutePath(), pasXML);
				vExportEvaluation.addEvaluation(((Evaluation)((Vector)objet).elementAt(0)).getNom());
				// The evaluation is exported by name for the establishment of the first chosen
				// group. A group name is set only when exactly one group was chosen.
				vExportEvaluation.setCodeUai(((GroupeEleves)((Vector)((Vector)objet).elementAt(1)).elementAt(0)).getUAI().getCodeUAI());
				if((((Vector)((Vector)objet).elementAt(1)).size() == 1))
				{
					vExportEvaluation.setNomGroupeEleves(((GroupeEleves)((Vector)((Vector)objet).elementAt(1)).elementAt(0)).getNom());
				}
				// Type 18 is the named export and type 13 the anonymised one.
				if(type == 18)
					vExportEvaluation.setAnonyme(false);
				else
					vExportEvaluation.setAnonyme(true);
				vExportEvaluation.Exporter();
				vExportEvaluation = null;
				BoiteAOutils.setPointeurNormal(Contexte.getFenetreApplication());
			}
			else if(objet instanceof PorteDocuments)
			{
				BoiteAOutils.setPointeurAttente(Contexte.getFenetreApplication());
				boolean pasXML = true;
				if (fichier.getName().lastIndexOf(".") != -1 && fichier.getName().substring(fichier.getName().lastIndexOf(".")).equalsIgnoreCase(".xml"))
					pasXML = false;
				ExportPorteDocuments vExportPorteDocuments = new ExportPorteDocuments(fichier.getAbsolutePath(), pasXML);
				vExportPorteDocuments.setNomPorteDocuments(((PorteDocuments)objet).getNom());
				vExportPorteDocuments.Exporter();
				vExportPorteDocuments = null;
				BoiteAOutils.setPointeurNormal(Contexte.getFenetreApplication());
			}
			else
			{
				// The remaining cases are the list export (16) and the evaluation text export
				// (12), both handled by GestionnaireExport.
				GestionnaireExport gestionnaire = new GestionnaireExport();
				Traceur.getInstance().demarrerChrono();
				gestionnaire.setTypeExport(type);
				gestionnaire.setFichierExport(fichier);
				gestionnaire.setObjetAExporter(objet);
				int resultat = gestionnaire.exporter();
				// Result 1 reports the file path and logs a TXT entry for type 16 and an XML entry
				// otherwise. -1 ends silently.
				if(resultat == 1) // exportation termin\u00E9e
				{
					annule = false;
					Traceur.getInstance().getChrono("Exportation = ");
					signalerInformation(EXPORT_TERMINE + fichier.getAbsolutePath());
					if(type == 16)
					{
						Traceur.getInstance().enregistrerInfo("Exportation TXT",
								objet);
					}
					else
					{
						Traceur.getInstance().enregistrerInfo("Exportation XML",
								objet);
					}
				}
				else if(resultat == PAS_EXPORT)
				{
					annule = false;
				}
			}
		}

		// Si une erreur existe.
		if (traiter && annule == false && fichier == null)
		{
			signalerInformation(EXPORTATION_ANNULEE);
		}
		else if(traiter && annule)
		{
			signalerInformation(EXPORTATION_ANNULEE);
		}
	}

	/**
	 * Directory chooser with a filter built from pTitre and pDescription (an extension and its
	 * description when called from choisirFichierDBF), opened at the configured import/export
	 * path. It returns the approved directory, or null when the user cancels.
	 */
	private File choisirRepertoire(String pTitre, String pDescription, String pPrefixe, String pBoutonValider)
	{
		JFileChooser vFileChooser = new JFileChooser();
		vFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		vFileChooser.addChoosableFileFilter(new FiltreFichier(pTitre, pDescription));
		GestionnaireFichier.definirChemin(vFileChooser, Configuration.getInstance().getChaine(CLE_CHEMIN_IMPORT_EXPORT,CLE_IMPORT_EXPORT));
		vFileChooser.setDialogTitle(pPrefixe + REPERTOIRE);
		JFileChooserUpdater.updateJFileChooser(vFileChooser);
		int resultat = vFileChooser.showDialog(mPresentation.getVue(), pBoutonValider);
		if (resultat == JFileChooser.APPROVE_OPTION)
		{
			File vFichierCourant = vFileChooser.getSelectedFile();
			Traceur
				.getInstance()
				.enregistrerInfo("Chemin du r\u00E9pertoire s\u00E9lectionn\u00E9 : " + vFichierCourant.getPath());
			Traceur
				.getInstance()
				.enregistrerInfo("Chemin absolu du r\u00E9pertoire s\u00E9lectionn\u00E9 : " + vFichierCourant.getAbsolutePath());
				return vFichierCourant;
		}
		return null;
	}

	/**
	 * Unlike the overload above, this one has no filter and opens in the configured path. If the
	 * approved selection does not exist on disk, it falls back to the chooser's current directory.
	 */
	private File choisirRepertoire(String pPrefixe, String pBoutonValider)
	{
		JFileChooser vFileChooser = new JFileChooser();
		vFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String nomChemin = Configuration.getInstance().getChaine(CLE_CHEMIN_IMPORT_EXPORT,CLE_IMPORT_EXPORT);
		vFileChooser.setCurrentDirectory(new File(nomChemin));
		vFileChooser.setDialogTitle(pPrefixe + REPERTOIRE);
		JFileChooserUpdater.updateJFileChooser(vFileChooser);
		int resultat = vFileChooser.showDialog(mPresentation.getVue(), pBoutonValider);
		if (resultat == JFileChooser.APPROVE_OPTION)
		{
			File vFichierCourant = vFileChooser.getSelectedFile();
			if (!vFichierCourant.exists())
			{
				vFichierCourant = vFileChooser.getCurrentDirectory();
			}
			Traceur
				.getInstance()
				.enregistrerInfo("Chemin du r\u00E9pertoire s\u00E9lectionn\u00E9 : " + vFichierCourant.getPath());
			Traceur
				.getInstance()
				.enregistrerInfo("Chemin absolu du r\u00E9pertoire s\u00E9lectionn\u00E9 : " + vFichierCourant.getAbsolutePath());
				return vFichierCourant;
		}
		return null;
	}

	private File choisirFichier(String pExtensions, String pDescription, String pPrefixe, String pBoutonValider)
	{
		// Same as the overload below, opened at the configured import/export path.
		return choisirFichier(pExtensions,
									 pDescription,
									 pPrefixe,
									 pBoutonValider,
									 Configuration.getInstance().getChaine(CLE_CHEMIN_IMPORT_EXPORT,CLE_IMPORT_EXPORT));
	}

	/**
	 * pExtensions and pDescriptions are ';'-separated lists paired by position, such as
	 * ".jad;.xml" with "Fichiers JAD;Fichiers XML". There must be at least one extension and at
	 * least as many descriptions as extensions, and the first filter is selected by default.
	 */
	private File choisirFichier(String pExtensions, String pDescriptions, String pPrefixe, String pBoutonValider, String cheminDefaut)
	{
		JFileChooser vFileChooser = new JFileChooser();
		Vector vct = new Vector();
		StringTokenizer extensions = new StringTokenizer(pExtensions, ";");
		StringTokenizer descriptions = new StringTokenizer(pDescriptions, ";");
		while(extensions.hasMoreTokens())
		{
			vct.add(new FiltreFichier(
					extensions.nextToken(), descriptions.nextToken()));
			vFileChooser.addChoosableFileFilter((FiltreFichier)vct.elementAt(vct.size()-1));
		}
		vFileChooser.setFileFilter((FiltreFichier)vct.elementAt(0));

		GestionnaireFichier.definirChemin(vFileChooser, cheminDefaut);
		vFileChooser.setDialogTitle(pPrefixe + FICHIER);
		int resultat = vFileChooser.showDialog(mPresentation.getVue(), pBoutonValider);
		if (resultat == JFileChooser.APPROVE_OPTION)
		{
			File vFichierCourant;
			// On approval, the extension of the active filter is enforced through
			// affecterExtension, so "export" under the XML filter becomes "export.xml". Any other
			// filter keeps the name exactly as chosen.
			if(vFileChooser.getFileFilter().getDescription().compareTo(DESCRIPTION_FICHIERS_XML) == 0)
				vFichierCourant = affecterExtension(vFileChooser.getSelectedFile(), EXTENSIONS_XML);
			else if(vFileChooser.getFileFilter().getDescription().compareTo(DESCRIPTION_FICHIERS_ZIP) == 0)
				vFichierCourant = affecterExtension(vFileChooser.getSelectedFile(), EXTENSIONS_ZIP);
			else if(vFileChooser.getFileFilter().getDescription().compareTo(DESCRIPTION_FICHIERS_TXT) == 0)
				vFichierCourant = affecterExtension(vFileChooser.getSelectedFile(), EXTENSIONS_TXT);
			else if(vFileChooser.getFileFilter().getDescription().compareTo(DESCRIPTION_FICHIERS_JAD) == 0)
				vFichierCourant = affecterExtension(vFileChooser.getSelectedFile(), EXTENSIONS_JAD);
			else
				vFichierCourant = vFileChooser.getSelectedFile();
			Traceur
				.getInstance()
				.enregistrerInfo("Chemin du fichier s\u00E9lectionn\u00E9 : " + vFichierCourant.getPath());
			Traceur
				.getInstance()
				.enregistrerInfo("Chemin absolu du fichier s\u00E9lectionn\u00E9 : " + vFichierCourant.getAbsolutePath());
				return vFichierCourant;
		}
		return null;
	}

	/**
	 * Adds pExtension unless the name already ends with it, ignoring case. With ".xml", notes.XML
	 * stays, notes.txt becomes notes.txt.xml and notes becomes notes.xml. null is returned
	 * unchanged.
	 */
	private File affecterExtension(File pFichier, String pExtension)
	{
		if(pFichier == null)
			return pFichier;
		if (pFichier.getName().lastIndexOf(".") != -1)
		{
			if (!pFichier.getName().substring(pFichier.getName().lastIndexOf("."))
					.equalsIgnoreCase(pExtension))
			{
				return new File(pFichier.getParent(), pFichier.getName() + pExtension);
			}
			else
				return pFichier;
		}
		else
		{
			return new File(pFichier.getParent(), pFichier.getName() + pExtension);
		}
	}

	private File choisirFichierDBF(String pNomFichier)
	{
		// ann\u00E9e scolaire courante
		String chemin = Configuration.getInstance().getChaine(CLE_CHEMIN_IMPORT_DBF, this);
		// The path is the configured root, then the establishment code, then "as" followed by the
		// characters from index 6 of the year-start string, and the file pNomFichier is looked for
		// inside it.
		chemin = chemin + File.separatorChar + Contexte.getCodeUAI();
		chemin += File.separatorChar + AS + Contexte.getDateDebutAnnee().substring(6);
		File fichierELEVE_DBF = new File(chemin, pNomFichier);
		// When that file is absent, the user picks a directory and pNomFichier is looked for
		// inside it. A cancelled choice returns null, and importer still checks that the file
		// exists.
		if (!fichierELEVE_DBF.exists())
		{
			fichierELEVE_DBF = choisirRepertoire(EXTENSIONS_DBF, DESCRIPTION_FICHIERS_DBF, TITRE_IMPORTER, IMPORTER);
			if(fichierELEVE_DBF != null)
			{
				fichierELEVE_DBF = new File(fichierELEVE_DBF.getAbsolutePath(), pNomFichier);
			}
		}
		return fichierELEVE_DBF;
	}

	/**
	 * Choisir le fichier contenant les UAI \u00E0 importer
	 */
	private File choisirFichierUAI()
	{
		// r\u00E9pertoire d'installation courant
		String chemin = Configuration.getInstance().getRepertoireInstallation();
		// nom du fichier des \u00E9tablissements
		chemin += File.separatorChar + Configuration.getInstance().getChaine(CLE_FICHIER_UAI, CLE_IMPORT_EXPORT);
		// suivi du code de la r\u00E9gion
		chemin += Configuration.getInstance().getChaine(CLE_CODE_REGION, this);
		// The path is the installation directory, a separator, the configured file name, the
		// region code and .txt.
		chemin += EXTENSIONS_TXT;
		File temp = new File(chemin);
		// When that file is missing, the chooser opens at that path so the user can locate it. A
		// cancelled choice returns null.
		if (!temp.exists())
		{
			// si le fichier ne peut \u00EAtre trouv\u00E9, il est demand\u00E9 \u00E0 l'utilisateur
			temp = choisirFichier(EXTENSIONS_TXT, DESCRIPTION_FICHIERS_TXT, TITRE_IMPORTER, IMPORTER, chemin);
		}
		return temp;
	}

	/**
	 * V\u00E9rifie qu'un \u00E9tablissement est effectivement s\u00E9lectionn\u00E9.
	 * Affiche un message d'avertissement si n\u00E9cessaire.
	 * @return true si un \u00E9tabissement est s\u00E9lectionn\u00E9, false sinon
	 */
	private boolean UAIDansContexte()
	{
		// Only Contexte is checked. The warning is a side effect, so every caller that tests this
		// also shows the message when no establishment is selected.
		if (Contexte.getUAI() == null)
		{
			signalerAvertissement("Aucun \u00e9tablissement n'est s\u00e9lectionn\u00e9 !");
			return false;
		}
		return true;
	}

	/**
	 * M\u00E9thode selectionnant la derniere ligne de la liste
	 */
	public void selectionnerLigneCourante()
	{
		// Delegates to selectionnerDerniereLigne, so the current row is taken to be the last row.
		selectionnerDerniereLigne();
	}

	/**
	 * m\u00E9thode selectionnant la derniere ligne de la liste
	 */
	public void selectionnerDerniereLigne()
	{
		((PresentationListe)mPresentation).selectionnerDerniereLigne();
		((PresentationFormulaire)mCFormulaire.getPresentation()).activerPremierComposant();
	}

	/**
	 * m\u00E9thode permettant de r\u00E9cup\u00E9rer l'objet associ\u00E9 \u00E0 la liste.
	 * @return l'objet associ\u00E9 \u00E0 la liste.
	 */
	public AbsListe getAbstraction() {
		return((AbsListe)mAbstraction);
	}

	/**
	 * M\u00E9thode retournant le controleur de la presentation d\u00E9taill\u00E9
	 * @return le controleur de la presentation d\u00E9taill\u00E9
	 */
	public PresentationFormulaire getPresentationDetail() {
		return((PresentationFormulaire)mCFormulaire.getPresentation());
	}

	/**
	 * M\u00E9thode retournant le mod\u00E8le de la table.
	 * @return le mod\u00E8le de la table.
	 */
	public TrieurColonne getModeleTable() {
		// Returns the sorter captured in construirePAC, which exporter passes to the list exports.
		return mModeleTable;
	}

	/**
	 * Releases the form and the sorter and sets both to null before the parent class finishes. The
	 * null checks make a second call skip them.
	 */
	public void reinitialiser() {
		if(mCFormulaire != null)
		{
			mCFormulaire.reinitialiser();
			mCFormulaire = null;
		}
		if(mModeleTable != null)
		{
			mModeleTable.reinitialiser();
			mModeleTable = null;
		}
		super.reinitialiser();
	}
}
