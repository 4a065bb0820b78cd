/*
 * Builds a per-student profile of item answers for each discipline and each displayed champ or
 * compétence, counted as successes, errors and non-answers, and can add class and school reference
 * profiles beside it. calculer runs the inherited loading and sorting steps, then
 * calculerResultats picks the displayed champs, computes the reference profiles and appends one
 * ProfilGroupItem per answering student to mDonnees. Answer codes become one-hot rows through
 * mFiltres. The repartir methods sum those rows into int[4] tallies, and the enregistrer methods
 * turn the tallies into scores, counts and percentages. Labels in mLibelle and mTypeDiscipline are
 * appended in the same order as the values stored in each profile, and callers walk them with
 * positionnerDebut, positionnerSuivant, getLibelle and estDiscipline. Many intermediate results
 * pass between methods through fields such as mReponsesLieesGroupesItems, so the order of calls
 * inside calculerResultats matters.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.Competence;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.ManipulationTableau;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AbstractionIndicateurProfilEleve extends AbstractionIndicateur_A {
	/**
	 * Reference codes compared with mDonneesParametrage.getReference(): 1 is class only, 2 is
	 * school only and 3 is both; any other value computes no reference profile.
	 */
	private static final int MOY_CLASSE = 1;
	private static final int MOY_ETABLISSEMENT = 2;
	private static final int MOY_CLASSE_ETABLISSEMENT = 3;
	private static final String NOM_INDICATEUR = "Profil d'un élève sur une ou des disciplines";
	/**
	 * REUSSITE, ERREUR and NON_REPONSE index both mFiltres and the first three cells of every
	 * int[TAILLE_REPONSE] tally; NB_ITEMS is the fourth cell, holding the number of items the
	 * tally covers.
	 */
	private static final int REUSSITE = 0;
	private static final int ERREUR = 1;
	private static final int NON_REPONSE = 2;
	private static final int NB_ITEMS = 3;
	private static final int TAILLE_REPONSE = 4;
	/**
	 * Copy of the reference taken at the start of calculer; estReferenceClasse and
	 * estReferenceEtablissement read it, while getReference asks the parameters again.
	 */
	private int mReference;
	/**
	 * One label per value row stored in each profile; mTypeDiscipline holds a parallel Boolean
	 * that is true for discipline rows.
	 */
	private Vector mLibelle;
	private Vector mTypeDiscipline;
	/**
	 * Maps each student's ProfilGroupItem to its group's profile; filled only when the reference
	 * includes the class.
	 */
	private Hashtable mLienEleveClasse;
	/**
	 * School reference profile; its cursor moves together with mIndice.
	 */
	private ProfilGroupItem mEtablissement;
	/**
	 * Current position in mLibelle and mTypeDiscipline.
	 */
	private int mIndice;
	/**
	 * Answer codes per category, indexed by REUSSITE, ERREUR and NON_REPONSE.
	 */
	private Vector[] mFiltres;
	/**
	 * One profile per entry of mGroupes, at the same index.
	 */
	private ProfilGroupItem[] mProfilsGroupes;
	private Vector mElevesEvaluation;
	private Hashtable mReponsesEvaluation;
	/**
	 * For each discipline, in the key order of the sorted item table, the Integer positions of its
	 * displayed champs within that discipline's champ enumeration.
	 */
	private Vector mIndicesChampsAfficheesParDiscipline;
	/**
	 * Filled only for compétence detail with groupes d'items: per discipline, a Hashtable from
	 * champ position to the positions of its displayed compétences.
	 */
	private Vector mIndicesCompetencesAfficheesParChampParDiscipline;
	private Vector mChampsAffichees;
	/**
	 * Champ to the compétences reached by the selected groupes d'items; filled only for compétence
	 * detail.
	 */
	private Hashtable mCompetencesAffichees;
	/**
	 * Items of the selected groupes d'items, tested with contains when computing linked tallies.
	 */
	private Vector mItemsLiesGroupesItems;
	/**
	 * True when the parameters name no champ and the displayed champs come from groupes d'items;
	 * then a linked tally is kept beside each ordinary one.
	 */
	private boolean mGroupesItemsSelected;
	/**
	 * Linked tallies for the profile being stored; rewritten for each student by
	 * calculerResultatsParChamp/Competence and for each group by the group transposers, then read
	 * by the enregistrer methods.
	 */
	private Vector mReponsesLieesGroupesItems;
	/**
	 * Linked tallies of the class and school references, nested by discipline and champ (and
	 * compétence), with one entry per group at the bottom for the class.
	 */
	private Vector mReponsesLieesGroupeItemsParDiscipline;
	private Vector mReponsesLieesGroupe;
	private Vector mReponsesLieesEtablissement;
	private Vector champsLibelle;

	/**
	 * Constructeur
	 */
	public AbstractionIndicateurProfilEleve(DonneesParametrage src) {
		super(src);
		setNom(NOM_INDICATEUR);
	}

	/**
	 * Codes are compared as strings: "1" and "2" count as success, "3" to "9" as error and "0" as
	 * non-answer; any other code falls in no category, and "A" is handled apart by the repartir
	 * methods.
	 */
	private Vector[] getFiltres() {

		Vector[] filtres = new Vector[3];
		filtres[REUSSITE] = ManipulationHashtable
				.donnerTableauEnVecteur(new String[]{"1", "2"});
		filtres[ERREUR] = ManipulationHashtable
				.donnerTableauEnVecteur(new String[]{"3", "4", "5", "6", "7", "8", "9"});
		filtres[NON_REPONSE] = new Vector(1);
		filtres[NON_REPONSE].addElement(new String("0"));
		return filtres;
	}

	/**
	 * Items are sorted and students and answers loaded before the detail switch. Detail 0 computes
	 * by champ; detail 1 first sorts items by compétence. Any other detail, or no present student,
	 * stores nothing, so the labels and profiles keep their earlier state.
	 */
	protected void calculer() {
		int reference = mDonneesParametrage.getReference();
		setReference(reference);

		mFiltres = getFiltres();
		getItems(true);
		trierParChamp();

		getEleves();
		grouperElevesParGroupe();
		getResultatEleves(true);
		trierEleves();

		int detail = mDonneesParametrage.getDetail();
		switch (detail) {
		case 0 : // détail par champ
			if (mPresents > 0)
				calculerResultats(reference, detail);
			break;
		case 1 : // détail par compétence
			if (mPresents > 0) {
				trierParCompetence();
				calculerResultats(reference, detail);
			}
			break;
		default :
			break;
		}
		// The absent count is reset to 0 after every run, whatever detail was chosen.
		mNombreElevesAbsents = 0;
	}

	/**
	 * groupeSelonFiltre is fetched for every reference code, but group profiles are created only
	 * when the class is part of the reference. The school matrix is fetched only when the school
	 * is part of it.
	 */
	private void calculerResultatsReferences(int reference, int detail) {
		Vector groupeSelonFiltre = null;
		int[][] etablissementSelonFiltre = null;

		if (reference == MOY_CLASSE) {
			groupeSelonFiltre = getResultatGroupeSelonFiltre(mFiltres);
			definirProfilGroupes();
		}
		if (reference == MOY_CLASSE_ETABLISSEMENT) {
			groupeSelonFiltre = getResultatGroupeSelonFiltre(mFiltres);
			definirProfilGroupes();
			etablissementSelonFiltre = getResultatEtablissementSelonFiltre(mFiltres);
		}

		if (reference == MOY_ETABLISSEMENT) {
			groupeSelonFiltre = getResultatGroupeSelonFiltre(mFiltres);
			etablissementSelonFiltre = getResultatEtablissementSelonFiltre(mFiltres);
		}

		// reponsesGroupes ends up nested by discipline and champ (and compétence for detail 1),
		// with a Vector holding one int[4] per group at the bottom; reponsesEtablissement has the
		// same nesting with a single int[4] at the bottom.
		Vector reponsesGroupes = new Vector();
		Vector reponsesEtablissement = new Vector();

		if (detail == 0) {
			calculerResultatsReferencesParChamp(reference, reponsesGroupes,
					groupeSelonFiltre, reponsesEtablissement,
					etablissementSelonFiltre);
			if (reference == MOY_CLASSE_ETABLISSEMENT
					|| reference == MOY_CLASSE) {
				// The group transposer reads the class linked tallies through
				// mReponsesLieesGroupeItemsParDiscipline and overwrites mReponsesLieesGroupesItems
				// for each group, so the school branch below must reassign
				// mReponsesLieesGroupesItems after this call.
				mReponsesLieesGroupeItemsParDiscipline = mReponsesLieesGroupe;
				enregistrerDonneesDetailChamp(reponsesGroupes,
						mProfilsGroupes);
			}
			if (reference == MOY_CLASSE_ETABLISSEMENT
					|| reference == MOY_ETABLISSEMENT) {
				// The school profile is stored with premier true, so its tallies are averaged per
				// answer, and -1 selects champ-detail mode.
				mReponsesLieesGroupesItems = mReponsesLieesEtablissement;
				enregistrerDonneesDetailChamp(reponsesEtablissement,
						mEtablissement, true, -1);
			}
		}
		if (detail == 1) {
			calculerResultatsReferencesParCompetence(reference,
					reponsesGroupes, groupeSelonFiltre,
					reponsesEtablissement, etablissementSelonFiltre);
			if (reference == MOY_CLASSE_ETABLISSEMENT
					|| reference == MOY_CLASSE) {
				mReponsesLieesGroupeItemsParDiscipline = mReponsesLieesGroupe;
				enregistrerDonneesDetailCompetence(reponsesGroupes,
						mProfilsGroupes);
			}
			if (reference == MOY_CLASSE_ETABLISSEMENT
					|| reference == MOY_ETABLISSEMENT) {
				mReponsesLieesGroupesItems = mReponsesLieesEtablissement;
				enregistrerDonneesDetailCompetence(reponsesEtablissement,
						mEtablissement, true);
			}

		}
	}

	/**
	 * For each discipline and champ of mItemsTriesParChamp, spreads the school matrix and each
	 * group matrix over that champ's items. One vector per discipline is appended to each output
	 * even when it is empty, so positions stay aligned with the discipline key order used for
	 * labels and indices.
	 */
	private void calculerResultatsReferencesParChamp(int reference,
			Vector reponsesGroupes, Vector groupeSelonFiltre,
			Vector reponsesEtablissement, int[][] etablissementSelonFiltre) {
		Vector reponsesLieesGroupeDiscipline = new Vector(1);
		mReponsesLieesGroupe = new Vector();
		mReponsesLieesEtablissement = new Vector();

		Enumeration disciplines = mItemsTriesParChamp.keys();
		while (disciplines.hasMoreElements()) {
			Vector reponsesLieesGroupeChamp = new Vector();
			Vector reponsesLieesEtablissementChamp = new Vector();
			Vector reponsesGroupeChamp = new Vector();
			Vector reponsesEtablissementChamp = new Vector();

			Discipline discipline = (Discipline) disciplines.nextElement();
			Hashtable itemsParChamp = (Hashtable) mItemsTriesParChamp
					.get(discipline);

			Enumeration champs = itemsParChamp.keys();
			while (champs.hasMoreElements()) {
				Vector items = (Vector) itemsParChamp
						.get((Champ) champs.nextElement());

				if ((reference == MOY_CLASSE_ETABLISSEMENT)
						|| (reference == MOY_ETABLISSEMENT)) {
					// etablissementSelonFiltre is the same array for every champ, so whatever
					// additionneTableau adds to it here is also seen when later champs are
					// distributed.
					Enumeration resultatsEtablissement = getResultatEtablissementAbsentSelonFiltre(
							mFiltres, items).elements();

					while (resultatsEtablissement.hasMoreElements()) {
						ManipulationTableau
								.additionneTableau(
										etablissementSelonFiltre,
										(int[][]) resultatsEtablissement
												.nextElement());
					}
					reponsesEtablissementChamp.addElement(repartirReponses(
							etablissementSelonFiltre, items));
					if (mGroupesItemsSelected)
						reponsesLieesEtablissementChamp
								.addElement(repartirReponsesGroupesItems(
										etablissementSelonFiltre, items));
				}
				// With the school-only reference no group tallies are kept, so the rest of the
				// loop is skipped.
				if ((reference != MOY_CLASSE_ETABLISSEMENT)
						&& (reference != MOY_CLASSE))
					continue;

				reponsesGroupeChamp.addElement(repartirReponses(
						groupeSelonFiltre, items));
				if (mGroupesItemsSelected)
					reponsesLieesGroupeChamp
							.addElement(repartirReponsesGroupesItems(
									groupeSelonFiltre, items));
			}
			reponsesGroupes.addElement(reponsesGroupeChamp);
			reponsesEtablissement.addElement(reponsesEtablissementChamp);
			if (mGroupesItemsSelected)
				mReponsesLieesGroupe.addElement(reponsesLieesGroupeChamp);
			mReponsesLieesEtablissement
					.addElement(reponsesLieesEtablissementChamp);
		}
	}

	/**
	 * Same walk as the champ version with one more level (discipline, champ, compétence), each
	 * level adding a nested Vector. Here both class and school linked tallies are appended only
	 * when groupes d'items are selected.
	 */
	private void calculerResultatsReferencesParCompetence(int reference,
			Vector reponsesGroupes, Vector groupeSelonFiltre,
			Vector reponsesEtablissement, int[][] etablissementSelonFiltre) {
		Vector reponsesLieesGroupeDiscipline = new Vector(1);
		mReponsesLieesGroupe = new Vector();
		mReponsesLieesEtablissement = new Vector();

		Enumeration disciplines = mItemsTriesParCompetence.keys();
		while (disciplines.hasMoreElements()) {
			Vector reponsesLieesGroupeChamp = new Vector();
			Vector reponsesLieesEtablissementChamp = new Vector();
			Vector reponsesGroupeChamp = new Vector();
			Vector reponsesEtablissementChamp = new Vector();

			Discipline discipline = (Discipline) disciplines.nextElement();
			Hashtable competencesParChamp = (Hashtable) mItemsTriesParCompetence
					.get(discipline);

			Enumeration champs = competencesParChamp.keys();
			while (champs.hasMoreElements()) {
				Vector reponsesLieesGroupeCompetence = new Vector();
				Vector reponsesLieesEtablissementCompetence = new Vector();
				Vector reponsesGroupeCompetence = new Vector();
				Vector reponsesEtablissementCompetence = new Vector();

				Hashtable itemsParCompetence = (Hashtable) competencesParChamp
						.get((Champ) champs.nextElement());

				Enumeration competences = itemsParCompetence.keys();
				while (competences.hasMoreElements()) {
					Vector items = (Vector) itemsParCompetence
							.get((Competence) competences.nextElement());

					if ((reference == MOY_CLASSE_ETABLISSEMENT)
							|| (reference == MOY_ETABLISSEMENT)) {
						Enumeration resultatsEtablissement = getResultatEtablissementAbsentSelonFiltre(
								mFiltres, items).elements();
						while (resultatsEtablissement.hasMoreElements()) {
							ManipulationTableau
									.additionneTableau(
											etablissementSelonFiltre,
											(int[][]) resultatsEtablissement
													.nextElement());
						}
						reponsesEtablissementCompetence
								.addElement(repartirReponses(
										etablissementSelonFiltre, items));
						if (mGroupesItemsSelected)
							reponsesLieesEtablissementCompetence
									.addElement(repartirReponsesGroupesItems(
											etablissementSelonFiltre,
											items));
					}
					if ((reference != MOY_CLASSE_ETABLISSEMENT)
							&& (reference != MOY_CLASSE))
						continue;

					reponsesGroupeCompetence
							.addElement(repartirReponses(
									groupeSelonFiltre, items));
					if (mGroupesItemsSelected)
						reponsesLieesGroupeCompetence
								.addElement(repartirReponsesGroupesItems(
										groupeSelonFiltre, items));
				}
				reponsesGroupeChamp.addElement(reponsesGroupeCompetence);
				reponsesEtablissementChamp
						.addElement(reponsesEtablissementCompetence);
				if (mGroupesItemsSelected) {
					reponsesLieesGroupeChamp
							.addElement(reponsesLieesGroupeCompetence);
					reponsesLieesEtablissementChamp
							.addElement(reponsesLieesEtablissementCompetence);
				}
			}
			reponsesGroupes.addElement(reponsesGroupeChamp);
			reponsesEtablissement.addElement(reponsesEtablissementChamp);
			if (mGroupesItemsSelected) {
				mReponsesLieesGroupe.addElement(reponsesLieesGroupeChamp);
				mReponsesLieesEtablissement
						.addElement(reponsesLieesEtablissementChamp);
			}
		}
	}

	/**
	 * The index order of mGroupes is kept, so the index from trouverIndiceGroupeAppartenanceEleve
	 * and the loops of the transposers address the matching profile directly.
	 */
	private void definirProfilGroupes() {
		mProfilsGroupes = new ProfilGroupItem[mGroupes.length];
		for (int indexGroup = mGroupes.length - 1; indexGroup >= 0; indexGroup--) {
			ProfilGroupItem donneesGroupeItem = new ProfilGroupItem();
			donneesGroupeItem.setNom(((GroupeEleves) mGroupes[indexGroup])
					.getNom());
			mProfilsGroupes[indexGroup] = donneesGroupeItem;
		}
	}

	/**
	 * getChampsAffichees must run before the references, because it sets mGroupesItemsSelected,
	 * mItemsLiesGroupesItems and the displayed indices that they use.
	 */
	private void calculerResultats(int reference, int detail) {
		// premier stays true until the first student with answers, so champ and compétence labels
		// are appended only once; discipline labels are also guarded by mDisciplines.
		boolean premier = true;
		mDisciplines = new Vector();
		mLienEleveClasse = new Hashtable();
		mLibelle = new Vector();
		mTypeDiscipline = new Vector();
		mEtablissement = new ProfilGroupItem();

		getChampsAffichees(detail);

		if ((reference == MOY_CLASSE_ETABLISSEMENT)
				|| (reference == MOY_CLASSE) || (reference == MOY_ETABLISSEMENT))
			calculerResultatsReferences(reference, detail);

		for (int indexEleve = 0; indexEleve < mEleves.size(); indexEleve++) {
			Eleve eleve = (Eleve) mEleves.elementAt(indexEleve);
			String[] reponse = (String[]) mReponsesEleves.get(eleve);

			// A student without an answer array gets no profile and adds no labels; if the first
			// student has no answers, the next one adds the labels.
			if (reponse != null) {
				ProfilGroupItem eleveItem = new ProfilGroupItem();
				eleveItem.setNom(eleve.getNom() + " " + eleve.getPrenom());
				eleveItem.setPrenom(eleve.getPrenom());
				// The returned index is used directly in mProfilsGroupes, which follows the index
				// order of mGroupes.
				int indexGroupEleve = trouverIndiceGroupeAppartenanceEleve(indexEleve);

				if ((reference == MOY_CLASSE_ETABLISSEMENT)
						|| (reference == MOY_CLASSE))
					mLienEleveClasse.put(eleveItem,
							mProfilsGroupes[indexGroupEleve]);
				// Students are stored with premier false, so their divisor is 1 and their rows
				// hold raw counts, unlike the averaged references.
				if (detail == 0) {
					enregistrerDonneesDetailChamp(calculerResultatsParChamp(
							reponse, premier), eleveItem, false, -1);
				}
				if (detail == 1) {
					enregistrerDonneesDetailCompetence(
							calculerResultatsParCompetence(reponse, premier),
							eleveItem, false);
				}
				mDonnees.addElement(eleveItem);
				premier = false;
			}
		}
	}

	/**
	 * Uses the champs named in the parameters, or, when none are named, the champs reached by the
	 * selected groupes d'items. It then records each displayed champ's position per discipline.
	 * Detail must be 0 or 1, since any other value leaves itemsTries null. Resetting champsLibelle
	 * makes estChamp rebuild it.
	 */
	private void getChampsAffichees(int detail) {
		mIndicesChampsAfficheesParDiscipline = new Vector();
		// ne sert que pour le detail par compétence
		mIndicesCompetencesAfficheesParChampParDiscipline = new Vector();
		mItemsLiesGroupesItems = new Vector();

		mChampsAffichees = new Vector();
		mGroupesItemsSelected = false;

		mChampsAffichees = ManipulationHashtable
				.donnerTableauEnVecteur(mDonneesParametrage.getChamps());
		champsLibelle = null;
		if (mChampsAffichees.size() == 0) {
			mChampsAffichees = getChampsGroupeItems(detail);
			mGroupesItemsSelected = true;
		}

		Hashtable itemsTries = null;
		switch (detail) {
		case 0 :
			itemsTries = mItemsTriesParChamp;
			break;
		case 1 :
			itemsTries = mItemsTriesParCompetence;
			break;
		default :
			break;
		}

		Enumeration disciplines = itemsTries.keys();
		while (disciplines.hasMoreElements()) {
			Enumeration champs = ((Hashtable) itemsTries
					.get((Discipline) disciplines.nextElement())).keys();
			Vector indices = new Vector();
			// i counts every champ, displayed or not, so it matches the champ's position in the
			// vectors built later from the same enumeration. Example: champs enumerated A, B, C
			// with only C displayed give the indices [2].
			int i = 0;
			while (champs.hasMoreElements()) {
				Champ champ = (Champ) champs.nextElement();
				if (mChampsAffichees.contains(champ))
					indices.addElement(new Integer(i));
				i++;
			}
			mIndicesChampsAfficheesParDiscipline.addElement(indices);
		}
		if (mGroupesItemsSelected && detail == 1)
			recupererIndicesCompetencesAfficheesParChamp();
	}

	/**
	 * For each discipline, maps each champ position (Integer) to the positions of its displayed
	 * compétences in the compétence key enumeration. It relies on getChampsGroupeItems having put
	 * a vector in mCompetencesAffichees for every champ of the compétence table.
	 */
	private void recupererIndicesCompetencesAfficheesParChamp() {
		Enumeration disciplines = mItemsTriesParCompetence.keys();
		while (disciplines.hasMoreElements()) {
			Discipline discipline = (Discipline) disciplines.nextElement();
			Hashtable indicesParChamp = new Hashtable();
			Hashtable competencesParChamp = (Hashtable) mItemsTriesParCompetence
					.get(discipline);
			Enumeration champs = competencesParChamp.keys();
			int indexChamp = 0;
			while (champs.hasMoreElements()) {
				Champ champ = (Champ) champs.nextElement();
				Enumeration competences = ((Hashtable) competencesParChamp
						.get(champ)).keys();
				int indexCompetence = 0;
				Vector indexCompetencesAffichees = new Vector();

				Vector competencesAffichees = (Vector) mCompetencesAffichees
						.get(champ);
				while (competences.hasMoreElements()) {
					if (competencesAffichees.contains((Competence) competences
							.nextElement()))
						indexCompetencesAffichees.addElement(new Integer(
								indexCompetence));

					indexCompetence++;
				}
				indicesParChamp.put(new Integer(indexChamp),
						indexCompetencesAffichees);
				indexChamp++;
			}
			mIndicesCompetencesAfficheesParChampParDiscipline
					.addElement(indicesParChamp);
		}
	}

	/**
	 * Loads the items of each selected groupe d'items through Persistance.donnerListeObjetsNN and
	 * registers them in mItemsLiesGroupesItems through associer. It returns the distinct champs of
	 * those items. For detail 1 it also records the distinct compétences of those items per champ.
	 */
	private Vector getChampsGroupeItems(int detail) {
		Vector champs = new Vector();
		mCompetencesAffichees = new Hashtable();

		Vector groupeItems = ManipulationHashtable
				.donnerTableauEnVecteur(mDonneesParametrage
						.getGroupeItems());

		// Every champ of the compétence table gets an empty list first, so the get below finds a
		// vector for those champs.
		if (detail == 1) {
			Enumeration disciplines = mItemsTriesParCompetence.keys();
			while (disciplines.hasMoreElements()) {
				Discipline discipline = (Discipline) disciplines
						.nextElement();
				Enumeration champsDiscipline = ((Hashtable) mItemsTriesParCompetence
						.get(discipline)).keys();
				while (champsDiscipline.hasMoreElements()) {
					Champ champ = (Champ) champsDiscipline.nextElement();
					mCompetencesAffichees.put(champ, new Vector());
				}
			}
		}

		for (int indexGroupe = 0; indexGroupe < groupeItems.size(); indexGroupe++) {
			Vector items = Persistance.donnerListeObjetsNN(
					(GroupeItems) groupeItems.get(indexGroupe),
					new Item());
			ManipulationHashtable.associer(mItemsLiesGroupesItems,
					items);
			for (int indexItem = 0; indexItem < items.size(); indexItem++) {
				Item item = (Item) items.get(indexItem);
				Champ champ = item.getTriplet().getChamp();
				if (!champs.contains(champ)) {
					champs.addElement(champ);
				}
				if (detail == 1) {
					Vector competencesChamp = (Vector) mCompetencesAffichees
							.get(champ);
					if (!competencesChamp.contains(item.getTriplet()
							.getCompetence()))
						competencesChamp.addElement(item.getTriplet()
								.getCompetence());
				}
			}
		}
		return champs;
	}

	/**
	 * Same one-hot conversion as repartirReponses(String[], Vector), followed by a tally limited
	 * to items linked to the selected groupes d'items.
	 */
	private int[] repartirReponsesGroupesItems(String[] reponses, Vector items) {
		int[][] reponsesFiltres = new int[reponses.length][mFiltres.length];
		for (int indexReponse = reponses.length - 1; indexReponse >= 0; indexReponse--) {
			String reponse = reponses[indexReponse];
			if (!reponse.equals("A")) {
				for (int indexFiltre = mFiltres.length - 1; indexFiltre >= 0; indexFiltre--) {
					if (mFiltres[indexFiltre].contains(reponse))
						reponsesFiltres[indexReponse][indexFiltre] = 1;
					else
						reponsesFiltres[indexReponse][indexFiltre] = 0;
				}
			} else
				reponsesFiltres[indexReponse] = null;
		}
		return repartirReponsesGroupesItems(reponsesFiltres, items);
	}

	/**
	 * Only items found in mItemsLiesGroupesItems are counted, and NB_ITEMS holds their number,
	 * including items whose row is null. Example: items X, Y and Z with only X and Z linked, X a
	 * success and Z a null row give [1,0,0,2].
	 */
	private int[] repartirReponsesGroupesItems(int[][] reponses, Vector items) {
		int[] resultat = new int[TAILLE_REPONSE];
		ManipulationTableau.initialiserTableau(resultat);
		int nombre = 0;
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			int indexItem = mItemEvaluation.indexOf(item);
			if (mItemsLiesGroupesItems.contains(item)) {
				nombre++;
				if (reponses[indexItem] == null)
					continue;
				resultat[REUSSITE] += reponses[indexItem][REUSSITE];
				resultat[ERREUR] += reponses[indexItem][ERREUR];
				resultat[NON_REPONSE] += reponses[indexItem][NON_REPONSE];
			}
		}
		resultat[NB_ITEMS] = nombre;
		return resultat;
	}

	/**
	 * Returns one linked tally per group, in the order of reponses.
	 */
	private Vector repartirReponsesGroupesItems(Vector reponses, Vector items) {
		Vector retour = new Vector(reponses.size());
		// The absent contributions for these items were already added to each group's matrix by
		// repartirReponses, which runs first on the same matrices.
		for (int indexGroupe = 0; indexGroupe < reponses.size(); indexGroupe++) {
			retour.addElement(repartirReponsesGroupesItems(
					(int[][]) reponses.elementAt(indexGroupe), items));
		}
		return retour;
	}

	/**
	 * Tallies one student's answers for every discipline and champ, nested by discipline then
	 * champ. It also rebuilds mReponsesLieesGroupesItems with the same student's linked tallies,
	 * which enregistrerDonneesDetailChamp reads next.
	 */
	private Vector calculerResultatsParChamp(String[] reponses, boolean first) {
		Enumeration disciplines = mItemsTriesParChamp.keys();
		Vector retour = new Vector();
		mReponsesLieesGroupesItems = new Vector();
		while (disciplines.hasMoreElements()) {
			Vector reponsesLieesChamps = new Vector();
			Vector reponsesChamps = new Vector();
			Discipline discipline = (Discipline) disciplines.nextElement();
			if (!mDisciplines.contains(discipline.getNom())) {
				ajouterLibelle(discipline.getNom());
				ajouterTypeDiscipline(true);
				mDisciplines.addElement(discipline.getNom());
			}

			Hashtable itemsParChamp = (Hashtable) mItemsTriesParChamp
					.get(discipline);

			Enumeration champs = itemsParChamp.keys();
			while (champs.hasMoreElements()) {
				Champ champ = (Champ) champs.nextElement();
				Vector items = (Vector) itemsParChamp.get(champ);
				// Champ labels are added only for the first student and only for displayed champs,
				// matching the champ rows that enregistrerDonneesDetailChamp stores for displayed
				// champs.
				if (first) {
					if (mChampsAffichees.contains(champ)) {
						ajouterLibelle(champ.getNom());
						ajouterTypeDiscipline(false);
					}
				}
				reponsesChamps.addElement(repartirReponses(reponses,
						items));
				if (mGroupesItemsSelected)
					reponsesLieesChamps
							.addElement(repartirReponsesGroupesItems(
									reponses, items));
			}
			retour.addElement(reponsesChamps);
			if (mGroupesItemsSelected)
				mReponsesLieesGroupesItems.addElement(reponsesLieesChamps);
		}
		return retour;
	}

	/**
	 * Compétence counterpart of calculerResultatsParChamp: tallies are nested by discipline, champ
	 * and compétence, and the linked tallies go to mReponsesLieesGroupesItems with the same
	 * nesting.
	 */
	private Vector calculerResultatsParCompetence(String[] reponses,
			boolean first) {
		Enumeration disciplines = mItemsTriesParCompetence.keys();
		Vector retour = new Vector();
		mReponsesLieesGroupesItems = new Vector();
		while (disciplines.hasMoreElements()) {
			Vector reponsesLieesChamps = new Vector();
			Vector reponsesChamps = new Vector();
			Discipline discipline = (Discipline) disciplines.nextElement();
			if (!mDisciplines.contains(discipline.getNom())) {
				ajouterLibelle(discipline.getNom());
				ajouterTypeDiscipline(true);
				mDisciplines.addElement(discipline.getNom());
			}
			Hashtable competencesParChamp = (Hashtable) mItemsTriesParCompetence
					.get(discipline);

			Enumeration champs = competencesParChamp.keys();
			while (champs.hasMoreElements()) {
				Champ champ = (Champ) champs.nextElement();
				Hashtable itemsParCompetence = (Hashtable) competencesParChamp
						.get(champ);
				Enumeration competences = itemsParCompetence.keys();
				if (first) {
					if (mChampsAffichees.contains(champ)) {
						ajouterLibelle(champ.getNom());
						ajouterTypeDiscipline(false);
					}
				}
				Vector reponsesLieesCompetences = new Vector();
				Vector competencesAffichees = null;
				if (mGroupesItemsSelected)
					competencesAffichees = (Vector) mCompetencesAffichees
							.get(champ);
				Vector reponsesCompetences = new Vector();
				while (competences.hasMoreElements()) {
					Competence competence = (Competence) competences
							.nextElement();
					// Compétence labels follow the same filter as the stored rows: all compétences
					// of a displayed champ normally, or only those reached by the selected groupes
					// d'items.
					if (first) {
						if (!mGroupesItemsSelected
								&& mChampsAffichees.contains(champ)) {
							ajouterLibelle(competence.getNom());
							ajouterTypeDiscipline(false);
						} else if (mGroupesItemsSelected
								&& competencesAffichees
										.contains(competence)) {
							ajouterLibelle(competence.getNom());
							ajouterTypeDiscipline(false);
						}
					}
					Vector items = (Vector) itemsParCompetence
							.get(competence);
					reponsesCompetences.addElement(repartirReponses(
							reponses, items));
					if (mGroupesItemsSelected)
						reponsesLieesCompetences
								.addElement(repartirReponsesGroupesItems(
										reponses, items));
				}
				reponsesChamps.addElement(reponsesCompetences);
				if (mGroupesItemsSelected)
					reponsesLieesChamps
							.addElement(reponsesLieesCompetences);
			}

			retour.addElement(reponsesChamps);
			if (mGroupesItemsSelected)
				mReponsesLieesGroupesItems.addElement(reponsesLieesChamps);
		}

		return retour;
	}

	/**
	 * For each group, picks that group's entry from every per-champ vector to build a
	 * discipline-then-champ structure, and builds the group's linked tallies into
	 * mReponsesLieesGroupesItems the same way. It then stores them in that group's profile with
	 * premier true. Example: the G1 tally of champ 2 in discipline 0 is
	 * reponsesParGroupe[0][2][1].
	 */
	private void enregistrerDonneesDetailChamp(Vector reponsesParGroupe,
			ProfilGroupItem[] profils) {
		for (int indexGroupe = 0; indexGroupe < mGroupes.length; indexGroupe++) {
			Vector reponsesGroupesDisciplines = new Vector();
			mReponsesLieesGroupesItems = new Vector();
			for (int indexDiscipline = 0; indexDiscipline < reponsesParGroupe
					.size(); indexDiscipline++) {

				Vector reponsesDisciplineParGroupe = (Vector) reponsesParGroupe
						.elementAt(indexDiscipline);
				Vector reponsesLieesGroupeDiscipline = null;
				Vector reponsesLieesGroupeChamp = null;
				if (mGroupesItemsSelected) {
					reponsesLieesGroupeDiscipline = (Vector) mReponsesLieesGroupeItemsParDiscipline
							.elementAt(indexDiscipline);
					reponsesLieesGroupeChamp = new Vector();
				}
				Vector reponsesParGroupeChamp = new Vector();
				for (int indexChamp = 0; indexChamp < reponsesDisciplineParGroupe
						.size(); indexChamp++) {
					reponsesParGroupeChamp
							.addElement(((Vector) reponsesDisciplineParGroupe
									.elementAt(indexChamp))
									.elementAt(indexGroupe));
					if (mGroupesItemsSelected)
						reponsesLieesGroupeChamp
								.addElement(((Vector) reponsesLieesGroupeDiscipline
										.elementAt(indexChamp))
										.elementAt(indexGroupe));
				}
				reponsesGroupesDisciplines
						.addElement(reponsesParGroupeChamp);
				if (mGroupesItemsSelected)
					mReponsesLieesGroupesItems
							.addElement(reponsesLieesGroupeChamp);
			}
			enregistrerDonneesDetailChamp(reponsesGroupesDisciplines,
					profils[indexGroupe], true, -1);
		}
	}

	/**
	 * Stores one row per discipline followed by rows for its displayed champs. Called from the
	 * compétence method with indexMultiplicateur set to a discipline index, it instead stores one
	 * row per displayed champ followed by its compétences. Each row gets a mean score, an item
	 * count and a percentage for success, error and non-answer. With premier true, tallies are
	 * divided by the answers per item, giving per-answer averages; otherwise the divisor is 1.
	 */
	private void enregistrerDonneesDetailChamp(Vector reponsesParEleve,
			ProfilGroupItem item, boolean premier, int indexMultiplicateur) {
		float valeurNonCalculee = -1f;
		int diviseur = 1;
		boolean base = premier;
		Vector indicesChampsAffichees = new Vector();
		for (int i = 0; i < reponsesParEleve.size(); i++) {
			// In compétence mode i is a champ position, and champs not displayed for that
			// discipline are skipped.
			if ((indexMultiplicateur > -1)
					&& !(indicesChampsAffichees = (Vector) mIndicesChampsAfficheesParDiscipline
							.get(indexMultiplicateur))
							.contains(new Integer(i)))
				continue;
			Vector reponses = (Vector) reponsesParEleve.elementAt(i);
			int reussites = 0;
			int erreurs = 0;
			int nonReponses = 0;
			int itemNonVides = 0;
			int nombre = 0;
			int nombreVrai = 0;
			float reussitesFloat = 0f;
			float erreursFloat = 0f;
			float nonReponsesFloat = 0f;
			// The first pass adds the sub-rows into the row totals. In base mode each sub-row is
			// divided by its own divisor, its answers over its item count. Example: a 4-item champ
			// whose tally holds 100 answers gives divisor 25, and its 60 successes add 2.4 to the
			// mean score.
			for (int j = 0; j < reponses.size(); j++) {
				int[] reponse = (int[]) reponses.elementAt(j);
				reussites = reponse[REUSSITE];
				erreurs = reponse[ERREUR];
				nonReponses = reponse[NON_REPONSE];
				itemNonVides = reponse[NB_ITEMS];

				if (base) {
					nombre = itemNonVides;
					// A sub-row with no counted item, which linked tallies can produce, is skipped
					// instead of being divided by zero.
					if (nombre == 0)
						continue;
					diviseur = (reussites + erreurs + nonReponses) / nombre;
					// A divisor of 0, meaning fewer answers than items, turns off base mode for
					// the rest of this call, so the remaining rows use divisor 1 and raw counts.
					if (diviseur == 0) {
						diviseur = 1;
						base = false;
					}
				}
				reussitesFloat += reussites / (float) diviseur;
				erreursFloat += (float) erreurs / diviseur;
				nonReponsesFloat += (float) nonReponses / diviseur;
				nombreVrai += itemNonVides;
			}
			// nombre is the truncated number of categorized answers. Outside base mode a
			// percentage is computed only when it equals nombreVrai; otherwise -1 is stored.
			// Example: 5 items with 3 successes, 1 error and one "A" give nombre 4, nombreVrai 5
			// and -1 percentages.
			nombre =
					(int) (reussitesFloat + erreursFloat + nonReponsesFloat);

			item
					.ajouterScoreMoyenReussites(formaterPourcentage(reussitesFloat));
			item.ajouterNombreItemReussites(base ? nombreVrai : nombre);

			float valeur = valeurNonCalculee;
			// In base mode the percentage is the mean score over the item count: 2.4 / 4 * 100 =
			// 60.
			if (base || nombreVrai == nombre)
				valeur = reussitesFloat / nombreVrai * 100;
			item.ajouterPourcentageReussites(formaterPourcentage(valeur));

			item
					.ajouterScoreMoyenErreurs(formaterPourcentage(erreursFloat));
			item.ajouterNombreItemErreurs(base ? nombreVrai : nombre);
			valeur = valeurNonCalculee;
			if (base || nombreVrai == nombre)
				valeur = erreursFloat / nombreVrai * 100;
			item.ajouterPourcentageErreurs(formaterPourcentage(valeur));

			item
					.ajouterScoreMoyenNonReponses(formaterPourcentage(nonReponsesFloat));
			item.ajouterNombreItemNonReponses(base ? nombreVrai : nombre);
			valeur = valeurNonCalculee;
			if (base || nombreVrai == nombre)
				valeur = nonReponsesFloat / nombreVrai * 100;
			item.ajouterPourcentageNonReponses(formaterPourcentage(valeur));

			// In champ mode i is a discipline index, so its displayed champ positions are read
			// here. With groupes d'items, the champ rows use that discipline's linked tallies
			// instead of the ordinary ones.
			if (indexMultiplicateur == -1) {
				indicesChampsAffichees = (Vector) mIndicesChampsAfficheesParDiscipline
						.get((i));
				if (mGroupesItemsSelected)
					reponses = (Vector) mReponsesLieesGroupesItems.get(i);
			}
			for (int j = 0; j < reponses.size(); j++) {
				if ((indexMultiplicateur == -1)
						&& !indicesChampsAffichees
								.contains(new Integer((j))))
					continue;
				// In compétence mode with groupes d'items, only the compétence positions recorded
				// for this champ of this discipline are stored.
				if (mGroupesItemsSelected && indexMultiplicateur > -1
						&& !((Vector) ((Hashtable) mIndicesCompetencesAfficheesParChampParDiscipline
								.get(indexMultiplicateur)).get(new Integer(i)))
								.contains(new Integer(j)))
					continue;

				int[] reponseItem = (int[]) reponses.elementAt(j);
				reussites = reponseItem[REUSSITE];
				erreurs = reponseItem[ERREUR];
				nonReponses = reponseItem[NON_REPONSE];
				itemNonVides = reponseItem[NB_ITEMS];
				if (base && itemNonVides > 0) {
					// The divisor is recomputed only when itemNonVides is nonzero, since this is
					// int division.
					diviseur = (reussites + erreurs + nonReponses) / itemNonVides;
					if (diviseur == 0) {
						diviseur = 1;
						base = false;
					}
					
				}
				// nombre is the number of answers per item for this row. The percentage divides by
				// diviseur times the item count, so 60 successes with divisor 25 on 4 items give
				// 60 / 100 * 100 = 60.
				nombre = (reussites + erreurs + nonReponses) / diviseur;
				item
						.ajouterScoreMoyenReussites(formaterPourcentage(reussites
								/ (float) diviseur));
				item.ajouterNombreItemReussites(base ? itemNonVides : nombre);
				valeur = valeurNonCalculee;
				if (base || itemNonVides == nombre)
					valeur = (float) reussites
							/ (diviseur * itemNonVides) * 100;
				item.ajouterPourcentageReussites(formaterPourcentage(valeur));

				item.ajouterScoreMoyenErreurs(formaterPourcentage(erreurs
						/ (float) diviseur));
				item.ajouterNombreItemErreurs(base ? itemNonVides : nombre);
				valeur = valeurNonCalculee;
				if (base || itemNonVides == nombre)
					valeur = (float) erreurs / (diviseur * itemNonVides)
							* 100;
				item.ajouterPourcentageErreurs(formaterPourcentage(valeur));

				item.ajouterScoreMoyenNonReponses(formaterPourcentage(nonReponses
						/ (float) diviseur));
				item.ajouterNombreItemNonReponses(base ? itemNonVides : nombre);
				valeur = valeurNonCalculee;
				if (base || itemNonVides == nombre)
					valeur = (float) nonReponses
							/ (diviseur * itemNonVides) * 100;
				item.ajouterPourcentageNonReponses(formaterPourcentage(valeur));
			}
		}
	}

	/**
	 * Compétence counterpart of the group transposer, with one more nesting level: a group's tally
	 * for compétence k of champ c in discipline d is reponsesParDiscipline[d][c][k][g].
	 */
	private void enregistrerDonneesDetailCompetence(
			Vector reponsesParDiscipline, ProfilGroupItem[] profils) {
		for (int indexGroupe = 0; indexGroupe < mGroupes.length; indexGroupe++) {
			Vector reponsesGroupesDisciplines = new Vector();
			mReponsesLieesGroupesItems = new Vector();
			for (int indexDiscipline = 0; indexDiscipline < reponsesParDiscipline
					.size(); indexDiscipline++) {

				Vector reponsesDisciplineParGroupe = (Vector) reponsesParDiscipline
						.elementAt(indexDiscipline);
				Vector reponsesLieesGroupeDiscipline = null;
				Vector reponsesLieesGroupeChamp = null;
				if (mGroupesItemsSelected) {
					reponsesLieesGroupeDiscipline = (Vector) mReponsesLieesGroupeItemsParDiscipline
							.elementAt(indexDiscipline);
					reponsesLieesGroupeChamp = new Vector();
				}
				Vector reponsesParGroupeChamp = new Vector();
				for (int indexChamp = 0; indexChamp < reponsesDisciplineParGroupe
						.size(); indexChamp++) {
					Vector reponsesCompetenceParGroupe = (Vector) reponsesDisciplineParGroupe
							.elementAt(indexChamp);
					Vector reponsesLieesGroupeCompetence = null;
					Vector reponsesLieesGroupeCompetenceParGroupe = null;
					if (mGroupesItemsSelected) {
						reponsesLieesGroupeCompetence = (Vector) reponsesLieesGroupeDiscipline
								.elementAt(indexChamp);
						reponsesLieesGroupeCompetenceParGroupe = new Vector();
					}
					Vector reponsesParGroupeCompetence = new Vector();
					for (int indexCompetence = 0; indexCompetence < reponsesCompetenceParGroupe
							.size(); indexCompetence++) {
						reponsesParGroupeCompetence
								.addElement(((Vector) reponsesCompetenceParGroupe
										.elementAt(indexCompetence))
										.elementAt(indexGroupe));
						if (mGroupesItemsSelected)
							reponsesLieesGroupeCompetenceParGroupe
									.addElement(((Vector) reponsesLieesGroupeCompetence
											.elementAt(indexCompetence))
											.elementAt(indexGroupe));
					}
					reponsesParGroupeChamp
							.addElement(reponsesParGroupeCompetence);
					if (mGroupesItemsSelected)
						reponsesLieesGroupeChamp
								.addElement(reponsesLieesGroupeCompetenceParGroupe);
				}
				reponsesGroupesDisciplines
						.addElement(reponsesParGroupeChamp);
				if (mGroupesItemsSelected)
					mReponsesLieesGroupesItems
							.addElement(reponsesLieesGroupeChamp);
			}
			enregistrerDonneesDetailCompetence(
					reponsesGroupesDisciplines, profils[indexGroupe], true);
		}
	}

	/**
	 * For each discipline, stores the row summed over all its champs and compétences, then passes
	 * the champ and compétence rows to the champ method with the discipline index. That call
	 * starts again from premier, so a divisor of 0 met in the discipline totals does not turn off
	 * averaging for its champ rows.
	 */
	private void enregistrerDonneesDetailCompetence(Vector reponsesParEleve,
			ProfilGroupItem item, boolean premier) {
		float valeurNonCalculee = -1f;
		int diviseur = 1;
		boolean base = premier;
		for (int i = 0; i < reponsesParEleve.size(); i++) {
			Vector reponses = (Vector) reponsesParEleve.elementAt(i);
			int reussites = 0;
			int erreurs = 0;
			int nonReponses = 0;
			int itemNonVides = 0;
			int nombre = 0;
			int nombreVrai = 0;
			float reussitesFloat = 0f;
			float erreursFloat = 0f;
			float nonReponsesFloat = 0f;

			for (int k = 0; k < reponses.size(); k++) {
				Vector reponsesParCompetence = (Vector) reponses
						.elementAt(k);
				for (int j = 0; j < reponsesParCompetence.size(); j++) {
					int[] reponse = (int[]) reponsesParCompetence
							.elementAt(j);

					reussites = reponse[REUSSITE];
					erreurs = reponse[ERREUR];
					nonReponses = reponse[NON_REPONSE];
					itemNonVides = reponse[NB_ITEMS];
					if (base) {
						diviseur = (reussites + erreurs + nonReponses)
								/ itemNonVides;
						if (diviseur == 0) {
							diviseur = 1;
							base = false;
						}
					}
					reussitesFloat += reussites / (float) diviseur;
					erreursFloat += (float) erreurs / diviseur;
					nonReponsesFloat += (float) nonReponses / diviseur;
					nombreVrai += itemNonVides;
				}
			}
			nombre =
					(int) (reussitesFloat + erreursFloat + nonReponsesFloat);

			item
					.ajouterScoreMoyenReussites(formaterPourcentage(reussitesFloat));
			item.ajouterNombreItemReussites(base ? nombreVrai : nombre);

			float valeur = valeurNonCalculee;
			if (base || nombreVrai == nombre)
				valeur = reussitesFloat / nombreVrai * 100;
			item.ajouterPourcentageReussites(formaterPourcentage(valeur));

			item
					.ajouterScoreMoyenErreurs(formaterPourcentage(erreursFloat));
			item.ajouterNombreItemErreurs(base ? nombreVrai : nombre);
			valeur = valeurNonCalculee;
			if (base || nombreVrai == nombre)
				valeur = erreursFloat / nombreVrai * 100;
			item.ajouterPourcentageErreurs(formaterPourcentage(valeur));

			item
					.ajouterScoreMoyenNonReponses(formaterPourcentage(nonReponsesFloat));
			item.ajouterNombreItemNonReponses(base ? nombreVrai : nombre);
			valeur = valeurNonCalculee;
			if (base || nombreVrai == nombre)
				valeur = nonReponsesFloat / nombreVrai * 100;
			item.ajouterPourcentageNonReponses(formaterPourcentage(valeur));
			// With groupes d'items, the champ and compétence rows use this discipline's linked
			// tallies.
			if (mGroupesItemsSelected)
				reponses = (Vector) mReponsesLieesGroupesItems.get(i);

			enregistrerDonneesDetailChamp(reponses, item, premier, i);
		}
	}

	/**
	 * For each group, adds that group's absent matrices for these items into its answer matrix,
	 * then tallies the matrix over the items; it returns one int[4] per group in group order. A
	 * null entry in present means that group has nothing to add.
	 */
	private Vector repartirReponses(Vector reponses, Vector items) {
		Vector retour = new Vector(reponses.size());
		Vector[] present = getResultatGroupeAbsentSelonFiltre(mFiltres,
				items);
		for (int indexGroupe = 0; indexGroupe < reponses.size(); indexGroupe++) {
			if (present[indexGroupe] != null) {
				Enumeration elements = present[indexGroupe].elements();
				while (elements.hasMoreElements()) {
					ManipulationTableau.additionneTableau(
							(int[][]) reponses.elementAt(indexGroupe),
							(int[][]) elements.nextElement());
				}
			}
			retour.addElement(repartirReponses(
					(int[][]) reponses.elementAt(indexGroupe), items));
		}
		return retour;
	}

	/**
	 * Turns each answer into a one-hot row over the three filters: "2" gives [1,0,0], "7" gives
	 * [0,1,0] and "0" gives [0,0,1]. A code in no filter gives [0,0,0] and counts nowhere, while
	 * "A" leaves the row null so the item is skipped in the tally.
	 */
	private int[] repartirReponses(String[] reponses, Vector items) {
		int[][] reponsesFiltres = new int[reponses.length][mFiltres.length];
		for (int indexReponse = reponses.length - 1; indexReponse >= 0; indexReponse--) {
			String reponse = reponses[indexReponse];
			if (!reponse.equals("A")) {
				for (int indexFiltre = mFiltres.length - 1; indexFiltre >= 0; indexFiltre--) {
					if (mFiltres[indexFiltre].contains(reponse))
						reponsesFiltres[indexReponse][indexFiltre] = 1;
					else
						reponsesFiltres[indexReponse][indexFiltre] = 0;
				}
			} else
				reponsesFiltres[indexReponse] = null;
		}
		return repartirReponses(reponsesFiltres, items);
	}

	/**
	 * Adds the rows of the given items, found by their position in mItemEvaluation, so the rows
	 * must be indexed like mItemEvaluation and every item must be in it. NB_ITEMS is items.size(),
	 * including items with a null row. Example: 4 items answered "1", "5", "0" and "A" give
	 * [1,1,1,4].
	 */
	private int[] repartirReponses(int[][] reponses, Vector items) {
		int[] resultat = new int[TAILLE_REPONSE];
		ManipulationTableau.initialiserTableau(resultat);
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			int indexItem = mItemEvaluation.indexOf(item);
			if (reponses[indexItem] == null)
				continue;
			resultat[REUSSITE] += reponses[indexItem][REUSSITE];
			resultat[ERREUR] += reponses[indexItem][ERREUR];
			resultat[NON_REPONSE] += reponses[indexItem][NON_REPONSE];
		}
		resultat[NB_ITEMS] = items.size();
		return resultat;
	}

	/**
	 * Number of label rows, which equals the number of values stored per category in each profile.
	 */
	public int donnerNombreElement() {
		return mLibelle.size();
	}

	/**
	 * mEtablissement is created by calculerResultats and set to null by reinitialiser, so the
	 * cursor needs a finished computation. The school profile's cursor moves together with
	 * mIndice.
	 */
	public void positionnerDebut() {
		mIndice = 0;
		mEtablissement.positionnerDebut();
	}

	public void positionnerSuivant() {
		mIndice++;
		mEtablissement.positionnerSuivant();
	}

	public String getLibelle() {
		return (String) mLibelle.elementAt(mIndice);
	}

	public void ajouterLibelle(String libelle) {
		mLibelle.addElement(libelle);
	}

	/**
	 * True for a discipline row, false for a champ or compétence row.
	 */
	public boolean estDiscipline() {
		return ((Boolean) (mTypeDiscipline.elementAt(mIndice))).booleanValue();
	}

	/**
	 * Compares against the discipline names collected in mDisciplines.
	 */
	public boolean estDiscipline(String element) {
		for (int i = 0; i < mDisciplines.size(); i++) {
			if (mDisciplines.elementAt(i).toString().equals(element))
				return true;
		}
		return false;
	}

	public void ajouterTypeDiscipline(boolean mDiscipline) {
		mTypeDiscipline.addElement(new Boolean(mDiscipline));
	}

	/**
	 * Keyed by the student profiles created in calculerResultats; the map gets entries only when
	 * the reference includes the class.
	 */
	public ProfilGroupItem getClasse(ProfilGroupItem eleve) {
		return ((ProfilGroupItem) mLienEleveClasse.get(eleve));
	}

	public ProfilGroupItem getEtablissement() {
		return mEtablissement;
	}

	/**
	 * Reads the current parameter rather than mReference, so it can differ from the value used by
	 * the last calculer.
	 */
	public int getReference() {
		return mDonneesParametrage.getReference();
	}

	public void setReference(int mReference) {
		this.mReference = mReference;
	}

	public boolean estReferenceClasse() {
		if ((mReference == MOY_CLASSE)
				|| (mReference == MOY_CLASSE_ETABLISSEMENT))
			return true;
		return false;
	}

	public boolean estReferenceEtablissement() {
		if ((mReference == MOY_ETABLISSEMENT)
				|| (mReference == MOY_CLASSE_ETABLISSEMENT))
			return true;
		return false;
	}

	/**
	 * Releases the lists built here before the inherited reset; after it, the cursor methods
	 * cannot be used until calculer runs again.
	 */
	public void reinitialiser() {
		mEtablissement = null;
		if (mElevesEvaluation != null) {
			mElevesEvaluation.removeAllElements();
			mElevesEvaluation = null;
		}
		if (mLibelle != null) {
			mLibelle.removeAllElements();
			mLibelle = null;
		}
		if (mTypeDiscipline != null) {
			mTypeDiscipline.removeAllElements();
			mTypeDiscipline = null;
		}
		if (mReponsesEvaluation != null) {
			mReponsesEvaluation.clear();
			mReponsesEvaluation = null;
		}
		if (mLienChampDiscipline != null) {
			mLienChampDiscipline.clear();
			mLienChampDiscipline = null;
		}
		if (mFiltres != null) {
			for (int i = mFiltres.length - 1; i >= 0; i--) {
				mFiltres[i].removeAllElements();
				mFiltres[i] = null;
			}
			mFiltres = null;
		}
		if (mProfilsGroupes != null) {
			for (int i = mProfilsGroupes.length - 1; i >= 0; i--)
				mProfilsGroupes[i] = null;
			mProfilsGroupes = null;
		}
		super.reinitialiser();
	}

	/**
	 * Filled only by a run whose reference includes the class; indices follow mGroupes.
	 */
	public ProfilGroupItem[] getProfilsGroupes() {
		return mProfilsGroupes;
	}

	public Vector getLibelles() {
		return mLibelle;
	}

	/**
	 * champsLibelle is built on the first call from the champs displayed then, and later calls
	 * reuse it until the displayed champs are recomputed.
	 */
	public boolean estChamp(String element) {
		// With no displayed champ, no label is treated as a champ name.
		if ((mChampsAffichees == null) || (mChampsAffichees.size() == 0))
			return false;
		if (champsLibelle == null) {
			champsLibelle = new Vector();
			for (int i = 0; i < mChampsAffichees.size(); i++)
				champsLibelle.addElement(((Champ) mChampsAffichees
						.elementAt(i)).getNom());
		}
		return champsLibelle.contains(element);
	}

}
