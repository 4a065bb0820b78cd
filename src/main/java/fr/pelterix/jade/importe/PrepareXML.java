/*
 * Loads records from the persistence layer and assembles complete object graphs for export: an
 * establishment with its pupils grouped by class name, a single protocol with its full tree, or a
 * document folder whose evaluations carry their protocols and whose pupil group carries each
 * pupil's answers. The two evaluation paths share one piece of state:
 * construireProtocolesEvaluation records, under each evaluation's name, the items of that
 * evaluation grouped by discipline. recupererResultatsEleve reads that record to decide which
 * items get an answer. So an evaluation must pass through construireProtocolesEvaluation before
 * pupil results are computed for it. construirePorteDocument keeps that order itself;
 * construireGroupeAnonyme relies on construirePorteDocumentAnonyme having already run for the same
 * evaluation. Results are read back through the three getters.
 */
package fr.pelterix.jade.importe;

import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Code;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.PorteDocuments;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.jade.metier.referentiel.CodePossible;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.Sequence;
import fr.pelterix.jade.metier.referentiel.TableauCompetences;
import fr.pelterix.jade.metier.referentiel.Triplet;
import fr.pelterix.jade.metier.utilisateur.Reponse;
import fr.pelterix.jade.metier.utilisateur.Reponses;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PrepareXML
{

	/**
	 * Code written into a Reponse when the pupil has no stored code string for the item's
	 * protocol, or the item is absent from that protocol's sorted item list.
	 */
	private static String PAS_DE_REPONSE = "*";

	/**
	 * Valeur possible de ELEVE_CLE_UAI.
	 */
	protected static final String ELEVE_CLE_UAIACTUEL = "mUAIActuel_mCleUAI";

	/**
	 * Indice possible de l'objet associé et son descripteur dans CANONISATION.ELEVE
	 */
	private static final int OBJET = 0;

	/**
	 * Indice possible du descripteur d'un objet associé dans CANONISATION.ELEVE
	 */
	private static final int DESCRIPTEUR_OBJET = 1;

	/**
	 * Indice possible de l'item et son descripteur dans ITEM
	 */
	private static final int ITEM = 0;

	/**
	 * valeur spécifique de UAI afin de vérifier sa comparaison
	 */
	private static final UAI UAI_VIDE = new UAI();

	/**
	 * valeur de Discipline afin de vérifier sa comparaison
	 */
	private static final Discipline DISCIPLINE_VIDE = new Discipline();

	/**
	 * valeur de TableauCompetences afin de vérifier sa comparaison
	 */
	private static final TableauCompetences TABLEAU_COMPETENCES_VIDE = new TableauCompetences();

	/**
	 * valeur de Classe afin de vérifier sa comparaison
	 */
	private static final Classe CLASSE_VIDE = new Classe();

	/**
	 * Index of the first match in every renseigner lookup, and the size that means nothing was
	 * found.
	 */
	private static final int ZERO = 0;

	/**
	 * Liste des items du protocole final, pour chaque Evaluation
	 */
	private Hashtable mItemsParExerciceParDisciplineParEvaluation;
	// <nom de l'Evaluation, Hashtable<Discipline, Vector<Vector<Item, Exercice>>>>

	/**
	 * Porte documents final
	 */
	private PorteDocuments mPorteDocument;

	/**
	 * Protocole final
	 */
	private Protocole mProtocole;

	/**
	 * UAI final
	 */
	private UAI mUai;

	public PrepareXML()
	{
		super();
		// Created once per instance and never reset, so entries accumulate across calls. Each
		// entry maps an evaluation name to Discipline -> Vector of [Item, Exercice] pairs.
		mItemsParExerciceParDisciplineParEvaluation = new Hashtable();
	}

	/**
	 * Reloads the given establishment and fetches the pupils whose current-establishment key
	 * equals its key. It groups them by class name and stores the result in mUai, which getUAI
	 * returns. Example: pupils A and B in class "6A" and C in "5B" give {"6A": [A, B], "5B": [C]}.
	 */
	public void construireBaseEtablissement(UAI pUAI)
	{
		UAI lUai = renseignerUAI(pUAI);
		Vector lListeElevesNonTries = recupererEleves(lUai);

		Vector lVGroupeEleves = new Vector();

		Hashtable lHListeEleves = new Hashtable();
		String lSChaineVide = new String();
		for(int i = 0; i < lListeElevesNonTries.size(); i++)
		{
			Eleve lEleve = (Eleve) lListeElevesNonTries.elementAt(i);

			// Pupils with an empty last name or first name are left out of every class list.
			if(lEleve.getNom().equals(lSChaineVide) || lEleve.getPrenom().equals(lSChaineVide))
				continue;

			// The key is the class name alone, so two classes with the same name share one list.
			if(lHListeEleves.containsKey(lEleve.getClasse().getNom()))
				((Vector) lHListeEleves.get(lEleve.getClasse().getNom())).addElement(lEleve);
			else
			{
				Vector lListeEleves = new Vector();
				lListeEleves.addElement(lEleve);
				lHListeEleves.put(lEleve.getClasse().getNom(), lListeEleves);
			}
		}
		// The Vector passed to definirGroupeEleve holds exactly one element, the map built above.
		lVGroupeEleves.addElement(lHListeEleves);
		lUai.definirGroupeEleve(lVGroupeEleves);

		mUai = lUai;
	}

	/**
	 * Only element 0 is used, so an empty vector throws ArrayIndexOutOfBoundsException. Building
	 * this evaluation also records its items, which construireGroupeAnonyme needs afterwards.
	 */
	public Evaluation construirePorteDocumentAnonyme(Vector pListeEvaluations)
	{
		return construireProtocolesEvaluation((Evaluation) pListeEvaluations.elementAt(0));
	}

	/**
	 * Same steps as construireGroupesPorteDocument, but for one evaluation and without collecting
	 * into fresh vectors. If pEvaluation's name was never passed through
	 * construireProtocolesEvaluation, no item is registered for it and each pupil's answer table
	 * for it stays empty.
	 */
	public GroupeEleves construireGroupeAnonyme(GroupeEleves pGroupe, Evaluation pEvaluation)
	{
		Vector lListeEvaluations = new Vector();
		lListeEvaluations.addElement(pEvaluation);

		// recuperation des donnees du nouveau groupe d'eleves sauvegarde.
		GroupeEleves lGroupe = renseignerGroupe(pGroupe);
		// Only references that differ from a default-constructed UAI are looked up again. A lookup
		// with no match yields a new empty UAI.
		if(!lGroupe.getUAI().equals(UAI_VIDE))
			lGroupe.setUAI(renseignerUAI(lGroupe.getUAI()));

		// ajout des resultats des eleves et classes au groupe d'eleves.
		Vector lListeEleves = recupererEleves(lGroupe);
		for(int i = 0; i < lListeEleves.size(); i++)
		{
			Eleve lEleve = (Eleve) lListeEleves.elementAt(i);

			if(!lEleve.getClasse().equals(CLASSE_VIDE))
				lEleve.setClasse(renseignerClasse(lEleve.getClasse()));
			if(!lEleve.getUAIActuel().equals(UAI_VIDE))
				lEleve.setUAIActuel(renseignerUAI(lEleve.getUAIActuel()));
			if(!lEleve.getUAIPrecedant().equals(UAI_VIDE))
				lEleve.setUAIPrecedant(renseignerUAIOrigine(lEleve.getUAIPrecedant()));

			Vector lListeReponsesEvaluation = new Vector();

			// Each pupil receives a one-element Vector whose element maps Evaluation -> (Item ->
			// Reponse).
			lListeReponsesEvaluation.addElement(recupererResultatsEleve(lListeEvaluations, lEleve));
			lEleve.definirReponses(lListeReponsesEvaluation);
		}
		lGroupe.definireleve(lListeEleves);

		// ajout des resultats des eleves au groupe d'eleves de chaque classe.
		Vector lListeClasses = recupererClasses(lGroupe);
		for(int i = 0; i < lListeClasses.size(); i++)
		{
			Classe lClasse = (Classe) lListeClasses.elementAt(i);

			if(!lClasse.getUAI().equals(UAI_VIDE))
				lClasse.setUAI(renseignerUAI(lClasse.getUAI()));

			// The class's pupils are fetched again and their results computed again. Only their
			// establishment references are resolved here; their class reference is not.
			Vector lListEleves = recupererEleves(lClasse);

			for(int j = 0; j < lListEleves.size(); j++)
			{
				Eleve lEleve = (Eleve) lListEleves.elementAt(j);

				if(!lEleve.getUAIActuel().equals(UAI_VIDE))
					lEleve.setUAIActuel(renseignerUAI(lEleve.getUAIActuel()));
				if(!lEleve.getUAIPrecedant().equals(UAI_VIDE))
					lEleve.setUAIPrecedant(renseignerUAIOrigine(lEleve.getUAIPrecedant()));

				Vector lListeReponsesEvaluation = new Vector();

				lListeReponsesEvaluation.addElement(recupererResultatsEleve(lListeEvaluations, lEleve));
				lEleve.definirReponses(lListeReponsesEvaluation);
			}

			lClasse.definirEleve(lListEleves);
		}
		lGroupe.definirClasse(lListeClasses);

		return lGroupe;
	}

	/**
	 * Order matters. Evaluations are loaded and each is rebuilt through
	 * construireProtocolesEvaluation, which records its items, before
	 * construireGroupesPorteDocument computes answers from those records. Reversing the two steps
	 * would leave every answer table empty. The result is kept in mPorteDocument.
	 */
	public void construirePorteDocument(PorteDocuments pPorteDocument)
	{
		PorteDocuments lPorteDocument = renseignerPorteDocument(pPorteDocument);

		/* recuperation des donnees le nouveau porte document. */
		lPorteDocument.definirEvaluations(recupererEvaluation(lPorteDocument));

		Vector lListeEvaluations = lPorteDocument.recupererEvaluations();

		/* ajout des protocols et des codes des items aux evaluation. */
		Vector lListeAuxEvaluations = new Vector();

		for(int i = 0; i < lListeEvaluations.size(); i++)
		{
			Evaluation lEvaluation = (Evaluation) lListeEvaluations.elementAt(i);
			lListeAuxEvaluations.addElement(construireProtocolesEvaluation(lEvaluation));
		}
		lPorteDocument.definirEvaluations(lListeAuxEvaluations);

		/* ajout des resultats des eleves et classes au groupe d'eleves. */
		mPorteDocument = construireGroupesPorteDocument(lPorteDocument);
	}

	/**
	 * Reloads the folder's pupil group, resolves its references, and gives each pupil and each
	 * class pupil its answers for all the folder's evaluations. Pupils and classes are gathered
	 * into new vectors. The group is set back on pPorteDocument, and that same instance is
	 * returned.
	 */
	private PorteDocuments construireGroupesPorteDocument(PorteDocuments pPorteDocument)
	{
		Vector lListeEvaluations = pPorteDocument.recupererEvaluations();

		/* recuperation des donnees du nouveau groupe d'eleves sauvegarde. */
		GroupeEleves lGroupe = renseignerGroupe(pPorteDocument.getGroupeEleves());

		if(!lGroupe.getUAI().equals(UAI_VIDE))
			lGroupe.setUAI(renseignerUAI(lGroupe.getUAI()));

		/* ajout des resultats des eleves et classes au groupe d'eleves. */
		Vector lListeEleves = recupererEleves(lGroupe);
		Vector lAuxEleves = new Vector();
		for(int i = 0; i < lListeEleves.size(); i++)
		{
			Eleve lEleve = (Eleve) lListeEleves.elementAt(i);

			if(!lEleve.getClasse().equals(CLASSE_VIDE))
				lEleve.setClasse(renseignerClasse(lEleve.getClasse()));
			if(!lEleve.getUAIActuel().equals(UAI_VIDE))
				lEleve.setUAIActuel(renseignerUAI(lEleve.getUAIActuel()));
			if(!lEleve.getUAIPrecedant().equals(UAI_VIDE))
				lEleve.setUAIPrecedant(renseignerUAIOrigine(lEleve.getUAIPrecedant()));

			Vector lListeReponsesEvaluation = new Vector();

			// With several evaluations the single Hashtable holds one Item -> Reponse table per
			// evaluation, keyed by the Evaluation.
			lListeReponsesEvaluation.addElement(recupererResultatsEleve(lListeEvaluations, lEleve));
			lEleve.definirReponses(lListeReponsesEvaluation);
			lAuxEleves.addElement(lEleve);
		}
		lGroupe.definireleve(lAuxEleves);

		/* ajout des resultats des eleves au groupe d'eleves de chaque classe. */
		Vector lListeClasses = recupererClasses(lGroupe);
		Vector lAuxClasses = new Vector();
		for(int i = 0; i < lListeClasses.size(); i++)
		{
			Classe lClasse = (Classe) lListeClasses.elementAt(i);

			if(!lClasse.getUAI().equals(UAI_VIDE))
				lClasse.setUAI(renseignerUAI(lClasse.getUAI()));

			Vector lListEleves = recupererEleves(lClasse);
			Vector lAuxEleves2 = new Vector();

			for(int j = 0; j < lListEleves.size(); j++)
			{
				Eleve lEleve = (Eleve) lListEleves.elementAt(j);

				if(!lEleve.getUAIActuel().equals(UAI_VIDE))
					lEleve.setUAIActuel(renseignerUAI(lEleve.getUAIActuel()));
				if(!lEleve.getUAIPrecedant().equals(UAI_VIDE))
					lEleve.setUAIPrecedant(renseignerUAIOrigine(lEleve.getUAIPrecedant()));

				Vector lListeReponsesEvaluation = new Vector();

				lListeReponsesEvaluation.addElement(recupererResultatsEleve(lListeEvaluations, lEleve));
				lEleve.definirReponses(lListeReponsesEvaluation);
				lAuxEleves2.addElement(lEleve);
			}
			lClasse.definirEleve(lAuxEleves2);
			lAuxClasses.addElement(lClasse);
		}
		lGroupe.definirClasse(lAuxClasses);

		pPorteDocument.setGroupeEleves(lGroupe);
		return pPorteDocument;
	}


	/**
	 * Reloads the protocol and, if found, fills its competence triplets and its sequence,
	 * exercise, item and possible-code tree. Unlike the evaluation path, it records no items for
	 * answer lookup.
	 */
	public void construireProtocole(Protocole pProtocole)
	{
		mProtocole = renseignerProtocole(pProtocole);

		/*
		 * recuperation des donnees du nouveau protocole sauvegarde : si le nom du protocole identifie
		 * de maniere unique le protocole on enregistre le protocole dans mProtocole sinon mProtocole
		 * est null.
		 */
		if(!mProtocole.getNom().equals(pProtocole.getNom()))
		{
			mProtocole = null;
			return;
		}

		/* ajout des triplets au tableau de competences du protocole. */
		if(!mProtocole.getTableauCompetences().equals(TABLEAU_COMPETENCES_VIDE))
		{
			Vector lListeTriplets = recupererTriplets(mProtocole.getTableauCompetences());
			mProtocole.getTableauCompetences().definirTriplets(lListeTriplets);
		}

		Vector lListeSequences = recupererSequences(mProtocole);

		/* ajout des exercices a chaque sequence. */
		Vector lAuxSequences = new Vector();
		for(int i = 0; i < lListeSequences.size(); i++)
		{
			Sequence lSequence = (Sequence) lListeSequences.elementAt(i);

			Vector lListeExercices = recupererExercices(lSequence);

			/* ajout des items a chaque exercice. */
			Vector lAuxExercices = new Vector();
			for(int j = 0; j < lListeExercices.size(); j++)
			{
				Exercice lExercice = (Exercice) lListeExercices.elementAt(j);

				Vector lListeItems = recupererItems(lExercice);

				/* ajout des codes possibles a chaque item. */
				Vector lAuxItems = new Vector();

				// The exercise's discipline is resolved in place before its items are processed.
				if(!lExercice.getDiscipline().equals(DISCIPLINE_VIDE))
				{
					Discipline lDiscipline = renseignerDiscipline(lExercice.getDiscipline());
					lExercice.setDiscipline(lDiscipline);
				}

				for(int k = 0; k < lListeItems.size(); k++)
				{
					Item lItem = (Item) lListeItems.elementAt(k);

					Vector lListeCodePossible = recupererCodesPossibles(lItem);
					Vector lAuxCodesPossibles = new Vector();

					for(int n = 0; n < lListeCodePossible.size(); n++)
					{
						CodePossible lCodePossible = (CodePossible) lListeCodePossible.elementAt(n);

						// Each possible code's Code is replaced by the first persistent match, or
						// by a new empty Code when nothing matches.
						Code lCode = renseignerCode(lCodePossible.getCode());

						lCodePossible.setCode(lCode);
						lAuxCodesPossibles.addElement(lCodePossible);
					}
					lItem.definirCodesPossibles(lAuxCodesPossibles);
					lAuxItems.addElement(lItem);
				}

				lExercice.definirItems(lAuxItems);
				lAuxExercices.addElement(lExercice);
			}

			lSequence.definirExercices(lAuxExercices);
			lAuxSequences.addElement(lSequence);
		}

		mProtocole.definirSequences(lAuxSequences);
	}

	/**
	 * Reloads the evaluation, then walks protocols, sequences, exercises, items and possible
	 * codes, resolving disciplines and codes. It also builds lItemsParDiscipline, mapping
	 * Discipline -> [Item, Exercice] pairs, and stores it under the evaluation's name for
	 * recupererResultatsEleve.
	 */
	private Evaluation construireProtocolesEvaluation(Evaluation pEvaluation)
	{
		Hashtable lItemsParDiscipline = new Hashtable();

		/*
		 * recuperation des donnees de la nouvelle evaluation sauvegardee.
		 */
		Evaluation lEvaluation = renseignerEvaluation(pEvaluation);

		/*
		 * recuperation des donnees de chaque protocole selectionne.
		 */
		Vector lListeProtocoles = new Vector();
		lListeProtocoles = recupererProtocoles(lEvaluation);

		Vector lAuxProtocoles = new Vector();
		for(int i = 0; i < lListeProtocoles.size(); i++)
		{
			Protocole lProtocole = (Protocole) lListeProtocoles.elementAt(i);

			/*
			 * ajout des triplets au tableau de competences du protocole.
			 */
			if(!lProtocole.getTableauCompetences().equals(TABLEAU_COMPETENCES_VIDE))
			{
				Vector lListeTriplets = recupererTriplets(lProtocole.getTableauCompetences());
				lProtocole.getTableauCompetences().definirTriplets(lListeTriplets);
			}

			Vector lListeSequences = recupererSequences(lProtocole);

			/*
			 * ajout des exercices a chaque sequence.
			 */
			Vector lAuxSequences = new Vector();
			for(int j = 0; j < lListeSequences.size(); j++)
			{
				Sequence lSequence = (Sequence) lListeSequences.elementAt(j);

				/*
				 * ajout des items a chaque exercice.
				 */
				Vector lListeExercices = recupererExercices(lSequence);
				Vector lAuxExercices = new Vector();
				for(int k = 0; k < lListeExercices.size(); k++)
				{
					Exercice lExercice = (Exercice) lListeExercices.elementAt(k);

					if(!lExercice.getDiscipline().equals(DISCIPLINE_VIDE))
						lExercice.setDiscipline(renseignerDiscipline(lExercice.getDiscipline()));

					// Read after resolution, so the map key is the resolved Discipline. An
					// exercise with an empty discipline keys under its own unresolved object, and
					// grouping depends on Discipline's equals and hashCode.
					Discipline lDiscipline = lExercice.getDiscipline();

					Vector lItemsExerciceSelectionnes = new Vector();

					Vector lListeItems = recupererItems(lExercice);

					/*
					 * ajout des codes possibles a chaque item.
					 */
					Vector lAuxItems = new Vector();
					for(int n = 0; n < lListeItems.size(); n++)
					{
						Item lItem = (Item) lListeItems.elementAt(n);

						Vector lListeCodePossible = recupererCodesPossibles(lItem);
						Vector lAuxCodesPossibles = new Vector();

						for(int p = 0; p < lListeCodePossible.size(); p++)
						{
							CodePossible lCodePossible = (CodePossible) lListeCodePossible.elementAt(p);

							Code lCode = renseignerCode(lCodePossible.getCode());

							lCodePossible.setCode(lCode);
							lAuxCodesPossibles.addElement(lCodePossible);
						}
						lItem.definirCodesPossibles(lAuxCodesPossibles);

						// Pair layout: index 0 (ITEM) is the item, index 1 is its exercise.
						// recupererResultatsEleve reads only index ITEM.
						Vector lItemsAvecExercice = new Vector();
						lItemsAvecExercice.addElement(lItem);
						lItemsAvecExercice.addElement(lExercice);
						lItemsExerciceSelectionnes.addElement(lItemsAvecExercice);

						lAuxItems.addElement(lItem);
					}

					// When the discipline already has an entry, the existing vector and the new
					// pairs are handed to ManipulationHashtable.associer; otherwise the new vector
					// becomes the entry.
					if(lItemsParDiscipline.containsKey(lDiscipline))
						ManipulationHashtable.associer((Vector) lItemsParDiscipline.get(lDiscipline),
								lItemsExerciceSelectionnes);
					else
						lItemsParDiscipline.put(lDiscipline, lItemsExerciceSelectionnes);

					lExercice.definirItems(lAuxItems);
					lAuxExercices.addElement(lExercice);
				}

				lSequence.definirExercices(lAuxExercices);
				lAuxSequences.addElement(lSequence);
			}

			lProtocole.definirSequences(lAuxSequences);
			lAuxProtocoles.addElement(lProtocole);
		}

		/* definition des protocoles a l'evaluation */
		lEvaluation.definirProtocoles(lAuxProtocoles);

		// Keyed by name, so a later evaluation with the same name replaces the items recorded for
		// an earlier one.
		mItemsParExerciceParDisciplineParEvaluation.put(lEvaluation.getNom(), lItemsParDiscipline);

		return lEvaluation;
	}

	/**
	 * Builds, for each evaluation, an Item -> Reponse table. An item's code is the character at
	 * the item's position in its protocol's sorted item list, taken from the pupil's stored code
	 * string for that protocol. Example: sorted items [i1, i2, i3] and code string "102" give i2
	 * the code "0". The string must be at least as long as that position, or charAt throws
	 * StringIndexOutOfBoundsException.
	 */
	private Hashtable recupererResultatsEleve(Vector pListeEvaluations, Eleve pEleve)
	{
		Hashtable lResultats = new Hashtable();

		/*
		 * fait correspondre une evaluation a ses reponses. Cette correspondance sera reutilisee pour
		 * ajouter les reponses aux classes.
		 */
		for(int ilEvaluations = 0; ilEvaluations < pListeEvaluations.size(); ilEvaluations++)
		{
			Evaluation lEvaluation = (Evaluation) pListeEvaluations.elementAt(ilEvaluations);

			/*
			 * recuperation des items, et items associes au protocole utilise par l'evaluation. le code x[i] d'un eleve
			 * correspond a l'item i du protocole X.
			 */
			Hashtable lItemsProtocole = recupererItemsProtocole(lEvaluation);

			// lResultats starts empty on each call, so a table is reused only when the same
			// evaluation appears more than once in pListeEvaluations.
			Hashtable lReponses = (Hashtable) lResultats.get(lEvaluation);

			if(lReponses == null)
			{
				lReponses = new Hashtable();
				lResultats.put(lEvaluation, lReponses);
			}

			Hashtable lItemsParExercice;
			// An evaluation never rebuilt by construireProtocolesEvaluation has no recorded items,
			// so its table stays empty.
			if(mItemsParExerciceParDisciplineParEvaluation.containsKey(lEvaluation.getNom()))
				lItemsParExercice = (Hashtable) mItemsParExerciceParDisciplineParEvaluation.get(lEvaluation.getNom());
			else
				lItemsParExercice = new Hashtable();

			Item lItem;
			Vector lListeItems = new Vector();
			// The order of Hashtable keys is unspecified, so lListeItems has no fixed order. The
			// answers are keyed by item, so this has no effect on the result.
			Enumeration lEnumDisciplines = lItemsParExercice.keys();
			while(lEnumDisciplines.hasMoreElements())
			{
				Discipline lDiscipline = (Discipline) lEnumDisciplines.nextElement();
				ManipulationHashtable.associer(lListeItems, (Vector) lItemsParExercice.get(lDiscipline));
			}

			/*
			 * ajout des reponses de l'eleve.
			 */
			Vector lListeCorrespondancesReponses = Reponses.recupererReponses(lEvaluation, pEleve);
			String lCode;
			Reponse lReponseEleve;
			Vector lItems;

			Hashtable lChaineProtocole = new Hashtable();

			/*
			 * Filtre les bons resultats et les ecrases s'il y a deux resultats pour le meme
			 * protocole.
			 */
			for(int i = lListeCorrespondancesReponses.size() - 1; i >= 0; i--)
			{
				Reponses lReponsesProtocole = (Reponses) lListeCorrespondancesReponses.elementAt(i);
				lChaineProtocole.put(lReponsesProtocole.getProtocole().getNom(), lReponsesProtocole.getCodes());
			}

			/*
			 * remplissage de la table Item, Reponse.
			 */
			for(int ilItems = 0; ilItems < lListeItems.size(); ilItems++)
			{
				lItem = (Item) ((Vector) lListeItems.elementAt(ilItems)).elementAt(ITEM);
				// The lookup is by protocol name, but lItemsProtocole below is keyed by Protocole
				// object and relies on Protocole's equals and hashCode.
				lCode = (String) lChaineProtocole.get(lItem.getProtocole().getNom());

				lItems = (Vector) lItemsProtocole.get(lItem.getProtocole());
				lReponseEleve = new Reponse();
				lReponseEleve.setEleve(pEleve);
				lReponseEleve.setEvaluation(lEvaluation);
				lReponseEleve.setItem(lItem);

				// All three conditions are needed. Without a code string or a position for the
				// item, the pupil gets PAS_DE_REPONSE.
				if(lCode != null && lItems != null && lItems.contains(lItem))
					lReponseEleve.setCode((new Character(lCode.charAt(lItems.indexOf(lItem)))).toString());
				else
				{
					lReponseEleve.setCode(PAS_DE_REPONSE);
				}

				lReponses.put(lItem, lReponseEleve);
			}

			// The working collections of this evaluation are emptied once its answers are stored,
			// including the item vectors returned inside lItemsProtocole and the vector from
			// Reponses.recupererReponses.
			lListeItems.removeAllElements();
			Enumeration enume = lItemsProtocole.elements();
			while(enume.hasMoreElements())
				((Vector) enume.nextElement()).removeAllElements();
			lItemsProtocole.clear();
			lListeCorrespondancesReponses.removeAllElements();
			lChaineProtocole.clear();
		}

		return lResultats;
	}

	/**
	 * Chooses the query by runtime type: select for a Classe, donnerListeObjetsNN for a
	 * GroupeEleves, and a text condition on the current-establishment key for a UAI. Any other
	 * type gives an empty Vector.
	 */
	private Vector recupererEleves(Object pObject)
	{
		if(pObject instanceof Classe)
		{
			Vector lListeClasseSelectionnee = Persistance.select(pObject, new Eleve());

			return lListeClasseSelectionnee;
		}
		if(pObject instanceof GroupeEleves)
		{
			Vector lListeGroupeSelectionnee = Persistance.donnerListeObjetsNN(pObject, new Eleve());
			return lListeGroupeSelectionnee;
		}
		if(pObject instanceof UAI)
		{
			Eleve lEleve = new Eleve();
			// Element DESCRIPTEUR_OBJET (1) of Canonisation.DESCRIPTION_ELEVE is expected to be a
			// Hashtable; a different type throws ClassCastException.
			Hashtable lHDescripteur = (Hashtable) Canonisation.DESCRIPTION_ELEVE.elementAt(DESCRIPTEUR_OBJET);
			lEleve.setUAIActuel((UAI) pObject);
			String lSRequete = new String();
			// For a key K the condition reads mUAIActuel_mCleUAI = 'K'.
			lSRequete += ELEVE_CLE_UAIACTUEL + " = '" + lEleve.getUAIActuel().getCleUAI() + "'";

			Vector lVUAI = Persistance.donnerListeObjets(lEleve, lHDescripteur, lSRequete);
			return lVUAI;
		}
		Vector lVide = new Vector();
		return lVide;
	}

	/**
	 * An establishment uses select and a pupil group uses donnerListeObjetsNN; any other type
	 * gives an empty Vector.
	 */
	private Vector recupererClasses(Object pObject)
	{
		if(pObject instanceof UAI)
		{
			Classe lClasse = new Classe();
			return Persistance.select(pObject, lClasse);
		}
		if(pObject instanceof GroupeEleves)
		{
			Classe lClasse = new Classe();
			return Persistance.donnerListeObjetsNN(pObject, lClasse);
		}

		Vector lVide = new Vector();
		return lVide;
	}

	/**
	 * Each recuperer helper passes a fresh instance of the wanted type as a pattern. Evaluations,
	 * protocols, exercises and items go through donnerListeObjetsNN; sequences, possible codes and
	 * triplets go through select.
	 */
	private Vector recupererEvaluation(Object pObject)
	{
		Evaluation lEvaluation = new Evaluation();

		Vector lListeEvaluationsSelectionnees = Persistance.donnerListeObjetsNN(pObject, lEvaluation);
		return lListeEvaluationsSelectionnees;
	}

	private Vector recupererProtocoles(Object pObject)
	{
		Protocole lProtocole = new Protocole();

		Vector lListeProtocolesSelectionnees = Persistance.donnerListeObjetsNN(pObject, lProtocole);
		return lListeProtocolesSelectionnees;
	}

	private Vector recupererSequences(Object pObject)
	{
		Sequence lSequence = new Sequence();

		Vector lListeSequencesSelectionnees = Persistance.select(pObject, lSequence);
		return lListeSequencesSelectionnees;
	}

	private Vector recupererExercices(Object pObject)
	{
		Exercice lExercice = new Exercice();

		Vector lListeExercicesSelectionnes = Persistance.donnerListeObjetsNN(pObject, lExercice);
		return lListeExercicesSelectionnes;
	}

	private Vector recupererItems(Object pObject)
	{
		Item lItem = new Item();

		Vector lListeItemsSelectionnes = Persistance.donnerListeObjetsNN(pObject, lItem);
		return lListeItemsSelectionnes;
	}

	private Vector recupererCodesPossibles(Object pObject)
	{
		CodePossible lCodePossible = new CodePossible();

		Vector lListeCodesPossibles = Persistance.select(pObject, lCodePossible);
		return lListeCodesPossibles;
	}

	private Vector recupererTriplets(Object pObject)
	{
		Triplet lTriplet = new Triplet();

		Vector lListeTripletsSelectionnees = Persistance.select(pObject, lTriplet);
		return lListeTripletsSelectionnees;
	}

	/**
	 * Every renseigner helper follows one pattern: select with the given object, then return the
	 * first match or a new empty instance when nothing matches. Callers compare against the empty
	 * constants to tell the cases apart.
	 */
	private Code renseignerCode(Code pCode)
	{
		Vector lListeCodesSelectionnees = Persistance.select(pCode, new Code());

		if(lListeCodesSelectionnees.size() == ZERO)
			return new Code();
		else
			return (Code) lListeCodesSelectionnees.elementAt(ZERO);
	}

	private Protocole renseignerProtocole(Protocole pProtocole)
	{
		Vector lListeProtocolesSelectionnes = Persistance.select(pProtocole, new Protocole());

		if(lListeProtocolesSelectionnes.size() == ZERO)
			return new Protocole();
		else
			return (Protocole) lListeProtocolesSelectionnes.elementAt(ZERO);
	}

	private PorteDocuments renseignerPorteDocument(PorteDocuments pDocument)
	{
		Vector lListePorteDocumentsSelectionnes = Persistance.select(pDocument, new PorteDocuments());

		if(lListePorteDocumentsSelectionnes.size() == ZERO)
			return new PorteDocuments();
		else
			return (PorteDocuments) lListePorteDocumentsSelectionnes.elementAt(ZERO);
	}

	private Discipline renseignerDiscipline(Discipline pDicipline)
	{
		Vector lListeDisciplinesSelectionnees = Persistance.select(pDicipline, new Discipline());

		if(lListeDisciplinesSelectionnees.size() == ZERO)
			return new Discipline();
		else
			return (Discipline) lListeDisciplinesSelectionnees.elementAt(ZERO);
	}

	private Evaluation renseignerEvaluation(Evaluation pEvaluation)
	{
		Vector lListeEvaluationsChoisies = Persistance.select(pEvaluation, new Evaluation());

		if(lListeEvaluationsChoisies.size() == ZERO)
			return new Evaluation();
		else
			return (Evaluation) lListeEvaluationsChoisies.elementAt(ZERO);
	}

	/**
	 * Called on establishment references of groups, classes and pupils, and by
	 * construireBaseEtablissement, whose pupil query then uses the returned instance's key.
	 */
	private UAI renseignerUAI(UAI pUAI)
	{
		Vector lListeUAISelectionnee = Persistance.select(pUAI, new UAI());

		if(lListeUAISelectionnee.size() == ZERO)
			return new UAI();
		else
			return (UAI) lListeUAISelectionnee.elementAt(ZERO);
	}

	private UAIOrigine renseignerUAIOrigine(UAIOrigine pUAIOrigine)
	{
		Vector lListeUAIOrigineSelectionnee = Persistance.select(pUAIOrigine, new UAIOrigine());

		if(lListeUAIOrigineSelectionnee.size() == ZERO)
			return new UAIOrigine();
		else
			return (UAIOrigine) lListeUAIOrigineSelectionnee.elementAt(ZERO);
	}

	private GroupeEleves renseignerGroupe(GroupeEleves pGroupeEleves)
	{
		Vector lListeGroupeEleves = Persistance.select(pGroupeEleves, new GroupeEleves());

		if(lListeGroupeEleves.size() == ZERO)
			return new GroupeEleves();
		else
			return (GroupeEleves) lListeGroupeEleves.elementAt(ZERO);
	}

	private Classe renseignerClasse(Classe pClasse)
	{
		Vector lListeClassesXML = Persistance.select(pClasse, new Classe());

		if(lListeClassesXML.size() == ZERO)
			return new Classe();
		else
			return (Classe) lListeClassesXML.elementAt(ZERO);
	}

	/**
	 * Null before any construireProtocole call, and after a call whose lookup returned a protocol
	 * with another name.
	 */
	public Protocole getProtocole()
	{
		return mProtocole;
	}

	/**
	 * Null until construirePorteDocument has run.
	 */
	public PorteDocuments getPorteDocument()
	{
		return mPorteDocument;
	}

	/**
	 * Null until construireBaseEtablissement has run.
	 */
	public UAI getUAI()
	{
		return mUai;
	}

	/**
	 * Maps each protocol of the evaluation to its items sorted by ManipulationChaine.trier. The
	 * positions in that sorted list are what recupererResultatsEleve uses to index a pupil's code
	 * string, so the sort order decides which character belongs to which item.
	 */
	private static Hashtable recupererItemsProtocole(Evaluation pEvaluation)
	{
		Vector lListeProtocoles = Persistance.donnerListeObjetsNN(pEvaluation, new Protocole());

		Protocole lProtocole;
		Hashtable lListeItems = new Hashtable();
		for(int i = 0; i < lListeProtocoles.size(); i++)
		{
			lProtocole = (Protocole) lListeProtocoles.elementAt(i);
			lListeItems.put(lProtocole, ManipulationChaine.trier(Persistance.select(lProtocole, new Item())));
		}

		return lListeItems;
	}
}
