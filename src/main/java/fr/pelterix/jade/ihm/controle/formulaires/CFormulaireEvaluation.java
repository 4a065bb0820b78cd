/*
 * Controls the evaluation form, inserting, modifying and deleting an Evaluation through the
 * inherited data methods and then keeping related records in step. It maintains the evaluation's
 * own student group, named ELEVES_EVALUATION plus the evaluation name, which gathers the students
 * of its other groups and their classes. It also keeps one PorteDocuments per linked group holding
 * one class and no individual students. Each public operation ends with Session.validerActions, or
 * calls Session.annulerActions after a PersistanceException. On insert and modify, group and
 * porte-documents upkeep runs only when Contexte.getUAI() is non-null.
 */
package fr.pelterix.jade.ihm.controle.formulaires;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.jade.ihm.abstraction.formulaires.AbsFormulaire;
import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.exceptions.FormulaireException;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaire;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.PorteDocuments;
import fr.pelterix.jade.metier.utilisateur.Absents;
import fr.pelterix.jade.metier.utilisateur.References;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CFormulaireEvaluation extends CFormulaire
{

	/**
	 * Separator between the class name and the UAI code in a porte-documents name.
	 */
	private static final String TIRET = " - ";

	/**
	 * Indexes into the vector from Introspection.construireDescriptionTotale: 0 holds the String
	 * passed to Persistance.getNomTable, 1 the descriptor table, 3 the list of linked tables;
	 * index 2 is not read here.
	 */
	private static final int OBJET = 0;
	private static final int DESCRIPTEUR_OBJET = 1;
	private static final int TABLES_LIEES = 3;

	/**
	 * Prefix of the evaluation's own student group name, starting with a no-break space; an
	 * evaluation named Bac blanc gets a group named this prefix followed by Bac blanc.
	 */
	public static final String ELEVES_EVALUATION = "\u00A0El\u00E8ves de l'\u00E9valuation ";

	/**
	 * Opening of the duplicate-group message; the new evaluation name and one of the two endings
	 * are appended to it.
	 */
	private static final String TEXTE_GROUPE_EVAL_EXISTE_DEBUT = "Le groupe d'\u00E9l\u00E8ves "
			+ "\"\u00A0El\u00E8ves de l'\u00E9valuation  ";
	private static final String TEXTE_GROUPE_EVAL_EXISTE_FIN_CREATION = "\" existe d\u00E9j\u00E0.\nRenommez ou "
			+ "supprimez ce groupe avant de cr\u00E9er l'\u00E9valuation.";

	/**
	 * Attribute name used both as the column in the duplicate-group query and to find the name
	 * among the form values.
	 */
	private static final String NOM = "mNom";

	private static final String TEXTE_GROUPE_EVAL_EXISTE_FIN_MODIF = "\" existe d\u00E9j\u00E0.\nRenommez ou "
			+ "supprimez ce groupe avant de modifier l'\u00E9valuation.";

	/**
	 * New name read from the form by existeGroupeElevesEvaluation and reused when building the
	 * duplicate-group message.
	 */
	private String mNouveauNomEvaluation;

	public CFormulaireEvaluation(ControleurDialogue_A parent, Object objet)
	{
		mAbstraction = new AbsFormulaire(objet);
		// The presentation is built from the abstraction's full description, so the abstraction
		// must be assigned first.
		mPresentation = new PresentationFormulaire(getAbstraction().getDescriptionTotale());
		setParent(parent);
		enregistrer(mPresentation);
	}

	/**
	 * Applies the form's changes to the evaluation. The own group and the linked groups are
	 * captured before super.modifierDonnee so the old state can be compared with the new one
	 * afterwards.
	 */
	public void modifier()
	{
		try
		{
			Evaluation obj = (Evaluation) getAbstraction().getObjet();
			// Kept so modifierGroupeElevesEvaluation can tell a rename from an in-place edit.
			String nomEvaluationAvantModification = obj.getNom();
			// Must be filled before getNouveauNomEvaluation, which reads these values.
			mValeursFormulaire = getValeursFormulaire();
			// Only a change of name can clash with an existing group; on a clash the problem is
			// reported and nothing is written.
			if (!obj.getNom().equals(getNouveauNomEvaluation()))
			{
				if (existeGroupeElevesEvaluation())
				{
					StringBuffer message = new StringBuffer();
					message.append(TEXTE_GROUPE_EVAL_EXISTE_DEBUT);
					message.append(mNouveauNomEvaluation);
					message.append(TEXTE_GROUPE_EVAL_EXISTE_FIN_MODIF);
					FormulaireException myFormulaireException = new FormulaireException();
					myFormulaireException.setMessageIhm(message.toString());
					signalerProblemeFormulaire(myFormulaireException);
					return;
				}
			}
			// Looked up under the old name, since after a rename a lookup by the new name no
			// longer finds this group.
			GroupeEleves elevesEvaluationActuelle = rechercherGroupeElevesEvaluation(obj);
			Vector groupesElevesEvaluationAvantModif = rechercherGroupesEleves(obj);
			super.modifierDonnee();
			supprimerReferences(obj);
			if (Contexte.getUAI() != null)
			{
				// Porte-documents are updated from the groups linked before the change, then the
				// own group is rebuilt.
				modifierPorteDocuments(groupesElevesEvaluationAvantModif);
				modifierGroupeElevesEvaluation(nomEvaluationAvantModification,
						elevesEvaluationActuelle);
			}
		}
		catch (FormulaireException e)
		{
			// Form problems are only reported; the method returns without reaching
			// Session.validerActions.
			signalerProblemeFormulaire(e);
			return;
		}
		catch (PersistanceException e)
		{
			// Persistence failures are logged with their SQL state and reported, then the pending
			// session actions are cancelled; a failing cancel is reported too.
			Traceur.getInstance().enregistrerAvertissement(e.getSQLState(), this);
			signalerAvertissement(e.getMessage());
			try
			{
				Session.annulerActions();
			}
			catch (PersistanceException ex)
			{
				signalerAvertissement(ex.getMessage());
			}
			return;
		}
		try
		{
			// Reached only when no exception occurred; a failure here is reported but nothing is
			// cancelled.
			Session.validerActions();
		}
		catch (PersistanceException e)
		{
			signalerAvertissement(e.getMessage());
		}
	}

	/**
	 * Deletes the evaluation with its own student group, its references and absences, and each
	 * porte-documents linked to no other evaluation.
	 */
	public void supprimer()
	{
		try
		{
			Evaluation obj = (Evaluation) getAbstraction().getObjet();
			// Computed before anything is deleted, while each porte-documents still counts its
			// link to this evaluation; those counting exactly 1 are deleted last.
			Vector documentsAEffacer = rechercherPorteDocumentsASupprimer(obj);
			supprimerGroupeElevesEvaluation(obj);
			super.supprimerDonnee();
			supprimerReferences(obj);
			supprimerPorteDocumentsLiesEvaluation(documentsAEffacer);
		}
		catch (PersistanceException e)
		{
			Traceur.getInstance().enregistrerAvertissement(e.getSQLState(), this);
			signalerAvertissement(e.getMessage());
			try
			{
				Session.annulerActions();
			}
			catch (PersistanceException ex)
			{
				signalerAvertissement(ex.getMessage());
			}
			return;
		}
		try
		{
			Session.validerActions();
		}
		catch (PersistanceException e)
		{
			signalerAvertissement(e.getMessage());
		}
	}

	/**
	 * Removes the References and Absents entries of the evaluation; used by both modifier and
	 * supprimer.
	 */
	public void supprimerReferences(Evaluation obj) throws PersistanceException
	{
		References.supprimer(obj);
		Absents.supprimer(obj);
	}

	/**
	 * Inserts the evaluation from the form. It reads mValeursFormulaire without filling it, so the
	 * form values must already be set. A persistence failure becomes a FormulaireException after
	 * the session is cancelled; if the cancel also fails, its message replaces the first one.
	 */
	public void inserer(Hashtable optionsFormulaire) throws FormulaireException
	{
		try
		{
			// Checked before any insert, so a name clash leaves nothing written.
			if (existeGroupeElevesEvaluation())
			{
				StringBuffer message = new StringBuffer();
				message.append(TEXTE_GROUPE_EVAL_EXISTE_DEBUT);
				message.append(mNouveauNomEvaluation);
				message.append(TEXTE_GROUPE_EVAL_EXISTE_FIN_CREATION);
				FormulaireException myFormulaireException = new FormulaireException();
				myFormulaireException.setMessageIhm(message.toString());
				throw myFormulaireException;
			}
			super.insererDonnee(optionsFormulaire);
			if (Contexte.getUAI() != null)
			{
				creerPorteDocumentsPourGroupesElevesTypeClasse();
				// The own student group is created only when the linked groups and classes yield
				// at least one student.
				if (recupererElevesEvaluation((Evaluation) getAbstraction().getObjet()).size() > 0)
				{
					creerGroupeElevesEvaluation();
				}
			}
		}
		catch (PersistanceException e)
		{
			FormulaireException myException = new FormulaireException();
			Traceur.getInstance().enregistrerAvertissement(e.getSQLState(), this);
			myException.setMessageIhm(e.getMessage());
			try
			{
				Session.annulerActions();
			}
			catch (PersistanceException ex)
			{
				signalerAvertissement(e.getMessage());
				myException.setMessageIhm(ex.getMessage());
			}
			throw myException;
		}
		try
		{
			Session.validerActions();
		}
		catch (PersistanceException e)
		{
			signalerAvertissement(e.getMessage());
		}
	}

	/**
	 * Creates or updates a porte-documents for each linked group that passes isTypeClasse.
	 */
	private void creerPorteDocumentsPourGroupesElevesTypeClasse() throws PersistanceException
	{
		Evaluation eval = (Evaluation) getAbstraction().getObjet();
		Vector vGroupesEleves = rechercherGroupesEleves(eval);
		for (int i = 0; i < vGroupesEleves.size(); i++)
		{
			GroupeEleves groupe = (GroupeEleves) vGroupesEleves.get(i);
			if (isTypeClasse(groupe))
			{
				creerPorteDocuments(eval, groupe);
			}
		}
	}

	/**
	 * Names the porte-documents after the group's single class and the current UAI code, so class
	 * 3A with code 0123 gives 3A - 0123. recupererClasse().get(0) relies on isTypeClasse having
	 * called definirClasse on the group. An existing entry is modified instead of inserted, and
	 * the evaluation link is inserted in both cases.
	 */
	private void creerPorteDocuments(Evaluation eval, GroupeEleves groupe)
			throws PersistanceException
	{
		PorteDocuments porteDocuments = new PorteDocuments();
		porteDocuments.setNom(new StringBuffer(String.valueOf(((Classe) groupe.recupererClasse().get(0)).getNom()))
				.append(TIRET).append(Contexte.getUAI().getCodeUAI()).toString());
		porteDocuments.setGroupeEleves(groupe);
		porteDocuments.ajouterEvaluations(eval);
		if (!existePorteDocuments(porteDocuments))
		{
			insererPorteDocuments(porteDocuments);
		}
		else
		{
			Persistance.modifier(porteDocuments);
		}
		insererLiensEvaluationPorteDocuments(porteDocuments);
	}

	// Un groupe est de type classe s'il contient une seule classe et aucun eleve isole.
	private boolean isTypeClasse(GroupeEleves groupe)
	{
		// Besides answering, stores the found classes on the group through definirClasse, which
		// creerPorteDocuments later reads.
		boolean isTypeClasse = false;
		Vector vClasses = rechercherClasses(groupe);
		Vector vEleves = rechercherEleves(groupe);
		if (vClasses.size() == 1 && vEleves.size() == 0)
		{
			isTypeClasse = true;
			groupe.definirClasse(vClasses);
		}
		return isTypeClasse;
	}

	/**
	 * Each of these helpers returns the objects of the second argument's type linked to the first
	 * argument, via Persistance.donnerListeObjetsNN.
	 */
	private Vector rechercherGroupesEleves(Evaluation eval)
	{
		return Persistance.donnerListeObjetsNN(eval, new GroupeEleves());
	}

	private Vector rechercherClasses(GroupeEleves grp)
	{
		return Persistance.donnerListeObjetsNN(grp, new Classe());
	}

	private Vector rechercherEleves(GroupeEleves grp)
	{
		return Persistance.donnerListeObjetsNN(grp, new Eleve());
	}

	/**
	 * True when Persistance.selectionner returns at least one match for the porte-documents.
	 */
	private boolean existePorteDocuments(PorteDocuments porteDocuments)
	{
		boolean existe = false;
		Vector port = Persistance.selectionner(porteDocuments);
		if (port.size() > 0)
		{
			existe = true;
		}
		return existe;
	}

	private void insererPorteDocuments(PorteDocuments porteDocuments) throws PersistanceException
	{
		Persistance.inserer(porteDocuments,
				Introspection.construireDescriptionTotale(porteDocuments, false));
	}

	private void insererLiensEvaluationPorteDocuments(PorteDocuments obj) throws PersistanceException
	{
		Persistance.insererLiens(obj, Introspection.construireDescriptionTotale(obj, false));
	}

	/**
	 * Runs three passes: creates or updates porte-documents for the current class-type groups,
	 * detaches the evaluation from porte-documents of class-type groups no longer linked, then
	 * does the same for linked porte-documents whose group name is empty.
	 */
	private void modifierPorteDocuments(Vector groupesElevesEvaluationAvantModif)
			throws PersistanceException
	{
		Evaluation eval = (Evaluation) getAbstraction().getObjet();
		Vector groupesElevesEvaluationApresModif = rechercherGroupesEleves(eval);
		for (int i = 0; i < groupesElevesEvaluationApresModif.size(); i++)
		{
			GroupeEleves groupe = (GroupeEleves) groupesElevesEvaluationApresModif.get(i);
			if (isTypeClasse(groupe))
			{
				creerPorteDocuments(eval, groupe);
			}
		}
		for (int i = 0; i < groupesElevesEvaluationAvantModif.size(); i++)
		{
			GroupeEleves groupeAvantModif = (GroupeEleves) groupesElevesEvaluationAvantModif.get(i);
			// A group dropped from the evaluation is handled only if it is still class-type.
			if (!groupesElevesEvaluationApresModif.contains(groupeAvantModif)
					&& isTypeClasse(groupeAvantModif))
			{
				Vector pds = rechercherPorteDocumentsLiés(eval);
				for (int j = 0; j < pds.size(); j++)
				{
					PorteDocuments pd = (PorteDocuments) pds.get(j);
					// Read before supprimerLiensNN, which clears every linked table of the
					// porte-documents and would leave this list empty.
					Vector evals = rechercherEvaluationsLiées(pd);

					// A porte-documents belongs to the dropped group when both group name and UAI
					// match.
					if (pd.getGroupeEleves().getNom().equals(groupeAvantModif.getNom()) && pd
							.getGroupeEleves().getUAI().equals(groupeAvantModif.getUAI()))
					{
						supprimerLiensNN(pd);
						// Linked only to this evaluation, the porte-documents is deleted;
						// otherwise the other evaluations, compared by name, are added back and
						// relinked, so with A, B and C linked and B edited, only A and C are
						// relinked.
						if (evals.size() == 1)
						{
							Persistance.supprimer(pd);
						}
						else
						{
							for (int k = 0; k < evals.size(); k++)
							{
								Evaluation ev = (Evaluation) evals.get(k);
								if (!ev.getNom().equals(eval.getNom()))
								{
									pd.ajouterEvaluations(ev);
								}
							}
							insererLiensEvaluationPorteDocuments(pd);
						}
					}
				}
			}
		}
		// Third pass: porte-documents whose group has an empty name are detached or deleted the
		// same way.
		Vector pds = rechercherPorteDocumentsLiés(eval);
		for (int i = 0; i < pds.size(); i++)
		{
			PorteDocuments pd = (PorteDocuments) pds.get(i);
			if ("".equals(pd.getGroupeEleves().getNom()))
			{
				Vector evals = rechercherEvaluationsLiées(pd);
				supprimerLiensNN(pd);
				if (evals.size() == 1)
				{
					Persistance.supprimer(pd);
				}
				else
				{
					for (int k = 0; k < evals.size(); k++)
					{
						Evaluation ev = (Evaluation) evals.get(k);
						if (!ev.getNom().equals(eval.getNom()))
						{
							pd.ajouterEvaluations(ev);
						}
					}
					insererLiensEvaluationPorteDocuments(pd);
				}
			}
		}
	}

	/**
	 * Deletes this object's rows from every linked table named in its description, using its
	 * descriptor table.
	 */
	private void supprimerLiensNN(Object obj) throws PersistanceException
	{
		Vector descriptionTotale = Introspection.construireDescriptionTotale(obj, false);
		Hashtable descripteurObjet = (Hashtable) descriptionTotale.elementAt(DESCRIPTEUR_OBJET);
		Vector tablesLiees = (Vector) descriptionTotale.elementAt(TABLES_LIEES);
		for (int i = 0; i < tablesLiees.size(); i++)
		{
			// The first element of each entry is the linked class name, turned into a table name
			// together with the object's own entry.
			Vector nomEffectif = (Vector) tablesLiees.elementAt(i);
			String nom = (String) nomEffectif.elementAt(0);
			String nomTable = Persistance.getNomTable((String) descriptionTotale.elementAt(OBJET),
					nom);
			Persistance.supprimer(nomTable, obj, descripteurObjet, true);
		}
	}

	private Vector rechercherEvaluationsLiées(PorteDocuments pd)
	{
		return Persistance.donnerListeObjetsNN(pd, new Evaluation());
	}

	private void supprimerPorteDocumentsLiesEvaluation(Vector documentsAEffacer)
			throws PersistanceException
	{
		// Runs after the evaluation and its links are removed, deleting the porte-documents chosen
		// up front.
		for (int i = 0; i < documentsAEffacer.size(); i++)
		{
			Persistance.supprimer(documentsAEffacer.get(i));
		}
	}

	private Vector rechercherPorteDocumentsASupprimer(Evaluation eval)
	{
		Vector vPortedocumentsAEffacer = new Vector();
		Vector pds = rechercherPorteDocumentsLiés(eval);
		for (int i = 0; i < pds.size(); i++)
		{
			PorteDocuments pd = (PorteDocuments) pds.get(i);
			int nbEvals = compterNbreEvaluationsLiees(pd);
			if (nbEvals == 1)
			{
				vPortedocumentsAEffacer.addElement(pd);
			}
		}
		return vPortedocumentsAEffacer;
	}

	private Vector rechercherPorteDocumentsLiés(Evaluation eval)
	{
		return Persistance.donnerListeObjetsNN(eval, new PorteDocuments());
	}

	private int compterNbreEvaluationsLiees(PorteDocuments pd)
	{
		int nbEvals = 0;
		Evaluation eval = new Evaluation();
		// Counts the evaluations linked to the porte-documents, matching on the key descriptors
		// Introspection builds for both types.
		nbEvals = Persistance.compterObjetsLies(pd, eval, Introspection.construireClesDescripteurObjet(pd),
				Introspection.construireClesDescripteurObjet(eval));
		return nbEvals;
	}

	/**
	 * Looks for a GroupeEleves whose mNom equals the prefix plus the form's new name, quoted with
	 * Utilitaire.quote. An empty name returns false without querying. The name is also stored in
	 * mNouveauNomEvaluation for the caller's message.
	 */
	private boolean existeGroupeElevesEvaluation()
	{
		boolean existe = false;
		mNouveauNomEvaluation = getNouveauNomEvaluation();
		if (!"".equals(mNouveauNomEvaluation))
		{
			StringBuffer clauseWhere = new StringBuffer();
			clauseWhere.append(NOM);
			clauseWhere.append(" = ");
			clauseWhere.append(
					Utilitaire.quote(new StringBuffer(ELEVES_EVALUATION).append(mNouveauNomEvaluation).toString()));

			if (Persistance.compterObjets(new GroupeEleves(), clauseWhere.toString()) > 0)
			{
				existe = true;
			}
		}
		return existe;
	}

	/**
	 * Returns the value of the first form key whose class is Evaluation and whose attribute is
	 * mNom, or an empty string when no such key exists.
	 */
	private String getNouveauNomEvaluation()
	{
		String nouveauNom = "";
		Enumeration cles = mValeursFormulaire.keys();
		while (cles.hasMoreElements())
		{
			Cle cle = (Cle) cles.nextElement();
			if (cle.getNomClasse().equals(new Evaluation().getClass().getName())
					&& cle.getNomAttribut().equals(NOM))
			{
				nouveauNom = (String) mValeursFormulaire.get(cle);
				break;
			}
		}
		return nouveauNom;
	}

	/**
	 * Builds the own group with its name, the current UAI, the student count as effectif and the
	 * students; the group is inserted, then its student links, then it is added to the evaluation
	 * and the evaluation's links are inserted.
	 */
	private void creerGroupeElevesEvaluation() throws PersistanceException
	{
		Evaluation eval = (Evaluation) getAbstraction().getObjet();
		Vector elevesEvaluation = recupererElevesEvaluation(eval);
		GroupeEleves groupeElevesEvaluation = new GroupeEleves();
		groupeElevesEvaluation.setNom(new StringBuffer(ELEVES_EVALUATION).append(eval.getNom()).toString());
		groupeElevesEvaluation.setUAI(Contexte.getUAI());
		groupeElevesEvaluation.setEffectif(elevesEvaluation.size());
		groupeElevesEvaluation.definireleve(elevesEvaluation);
		insererGroupeEleves(groupeElevesEvaluation);
		insererLiensElevesGroupeEleves(groupeElevesEvaluation);
		eval.ajouterGroupeEleves(groupeElevesEvaluation);
		insererLiensGroupeElevesEvaluation(eval);
	}

	/**
	 * Skips the evaluation's own group so its students are not gathered again; for each other
	 * group, appends its directly linked students, then the students of each of its classes.
	 */
	private Vector recupererElevesEvaluation(Evaluation eval)
	{
		Vector elevesEvaluation = new Vector();
		Vector groupesEleves = rechercherGroupesEleves(eval);
		for (int i = 0; i < groupesEleves.size(); i++)
		{
			GroupeEleves groupeEleves = (GroupeEleves) groupesEleves.get(i);
			String nomGrpEvaluation = new StringBuffer(ELEVES_EVALUATION).append(eval.getNom()).toString();
			if (!nomGrpEvaluation.equals(groupeEleves.getNom()))
			{
				Vector eleves = rechercherEleves(groupeEleves);
				Utilitaire.concatenerVectors(elevesEvaluation, eleves);
				Vector classes = rechercherClasses(groupeEleves);
				for (int j = 0; j < classes.size(); j++)
				{
					recupererElevesClasse(elevesEvaluation, (Classe) classes.get(j));
				}
			}
		}
		return elevesEvaluation;
	}

	private void recupererElevesClasse(Vector eleves, Classe classe)
	{
		Utilitaire.concatenerVectors(eleves, rechercherEleves(classe));
	}

	/**
	 * Selects students whose class name and class UAI key both match this class, each quoted with
	 * Utilitaire.quote.
	 */
	private Vector rechercherEleves(Classe classe)
	{
		Vector eleves = Persistance.donnerListeObjets(new Eleve(),
				(Hashtable) Canonisation.DESCRIPTION_ELEVE.elementAt(DESCRIPTEUR_OBJET),
				new StringBuffer("mClasse_mNom")
						.append(" = ")
						.append(Utilitaire.quote(classe.getNom()))
						.append(" AND ")
						.append("mClasse_mUAI_mCleUAI")
						.append(" = ")
						.append(Utilitaire.quote(classe.getUAI().getCleUAI())).toString());
		eleves.remove(eleves.size() - 1);
		return eleves;
	}

	private void insererGroupeEleves(GroupeEleves groupeEleves) throws PersistanceException
	{
		Persistance.inserer(groupeEleves, Introspection.construireDescriptionTotale(groupeEleves, false));
	}

	private void insererLiensElevesGroupeEleves(GroupeEleves obj) throws PersistanceException
	{
		Persistance.insererLiens(obj, Introspection.construireDescriptionTotale(obj, false));
	}

	private void insererLiensGroupeElevesEvaluation(Evaluation obj) throws PersistanceException
	{
		Persistance.insererLiens(obj, Introspection.construireDescriptionTotale(obj, false));
	}

	/**
	 * Does nothing when the evaluation has no own group; otherwise clears the group's links before
	 * deleting it.
	 */
	private void supprimerGroupeElevesEvaluation(Evaluation obj) throws PersistanceException
	{
		GroupeEleves groupeElevesEvaluationAsupprimer = rechercherGroupeElevesEvaluation(obj);
		if (groupeElevesEvaluationAsupprimer != null)
		{
			supprimerLiensNN(groupeElevesEvaluationAsupprimer);
			Persistance.supprimer(groupeElevesEvaluationAsupprimer);
		}
	}

	/**
	 * Returns the first linked group named the prefix plus the evaluation's current name, or null.
	 */
	private GroupeEleves rechercherGroupeElevesEvaluation(Evaluation obj)
	{
		GroupeEleves groupeElevesEvaluationAsupprimer = null;
		Vector vGroupesElevesEvaluation = rechercherGroupesEleves(obj);
		for (int i = 0; i < vGroupesElevesEvaluation.size(); i++)
		{
			GroupeEleves groupeElevesEvaluation = (GroupeEleves) vGroupesElevesEvaluation.get(i);
			if (groupeElevesEvaluation.getNom()
					.equals(new StringBuffer(ELEVES_EVALUATION).append(obj.getNom()).toString()))
			{
				groupeElevesEvaluationAsupprimer = groupeElevesEvaluation;
				break;
			}
		}
		return groupeElevesEvaluationAsupprimer;
	}

	/**
	 * With an unchanged name and an existing group, only the group's students are replaced. After
	 * a rename, the group captured before the change is deleted and a new one created, so renaming
	 * A to B deletes the group for A and creates one for B. Unlike inserer, this creates the group
	 * even with no students.
	 */
	private void modifierGroupeElevesEvaluation(String nomEvaluationAvantModification,
			GroupeEleves elevesEvaluationActuelle) throws PersistanceException
	{
		Evaluation obj = (Evaluation) getAbstraction().getObjet();
		if (obj.getNom().equals(nomEvaluationAvantModification))
		{
			GroupeEleves groupeElevesAModifier = rechercherGroupeElevesEvaluation(obj);
			if (groupeElevesAModifier != null)
			{
				Vector vEleves = recupererElevesEvaluation(obj);
				// Only the student link table is cleared, so the group's other links stay in
				// place.
				supprimerLiensNN(groupeElevesAModifier, new Eleve());
				groupeElevesAModifier.setEffectif(vEleves.size());
				Persistance.modifier(groupeElevesAModifier);
				groupeElevesAModifier.definireleve(vEleves);
				insererLiensElevesGroupeEleves(groupeElevesAModifier);
			}
			else
			{
				// The name is unchanged but no own group exists now; any group captured before the
				// change is removed before a new one is created.
				if (elevesEvaluationActuelle != null)
				{
					supprimerLiensNN(elevesEvaluationActuelle);
					Persistance.supprimer(elevesEvaluationActuelle);
				}
				creerGroupeElevesEvaluation();
			}
		}
		else
		{

			if (elevesEvaluationActuelle != null)
			{
				supprimerLiensNN(elevesEvaluationActuelle);
				Persistance.supprimer(elevesEvaluationActuelle);
			}
			creerGroupeElevesEvaluation();
		}
	}

	/**
	 * Like the one-argument version, but clears only the linked table whose class name equals that
	 * of source, stopping at that match.
	 */
	private void supprimerLiensNN(Object objet, Object source) throws PersistanceException
	{
		Vector description = Introspection.construireDescriptionTotale(objet, false);
		Hashtable hashObjet = (Hashtable) description.elementAt(DESCRIPTEUR_OBJET);
		Vector tableLiees = (Vector) description.elementAt(TABLES_LIEES);
		for (int i = 0; i < tableLiees.size(); i++)
		{
			Vector vecteur = (Vector) tableLiees.elementAt(i);
			String nom = (String) vecteur.elementAt(0);
			if (nom.equals(source.getClass().getName()))
			{
				String table = Persistance.getNomTable((String) description.elementAt(OBJET), nom);
				Persistance.supprimer(table, objet, hashObjet, true);
				break;
			}
		}
	}
}
