/*
 * Runs the results-entry screen: an AbstractionSaisie supplies and stores data, a
 * PresentationSaisie displays it, and gerer routes each event to a handler. Choosing an evaluation
 * loads its student groups and items, choosing a group lists its students, and choosing a student
 * shows that student's results. Each answer is stored and committed through Session, or rolled
 * back if storing fails. A visualisation event builds a new indicator abstraction and presentation
 * pair whose printable tables are kept for a later print event.
 */
package fr.pelterix.jade.ihm.controle.principal;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurSaisie;
import fr.pelterix.jade.ihm.abstraction.principal.AbstractionSaisie;
import fr.pelterix.jade.ihm.evenement.EvenementImprimer;
import fr.pelterix.jade.ihm.evenement.EvenementReponse;
import fr.pelterix.jade.ihm.evenement.EvenementSelectionEleve;
import fr.pelterix.jade.ihm.evenement.EvenementSelectionEvaluationSaisie;
import fr.pelterix.jade.ihm.evenement.EvenementSelectionGroupe;
import fr.pelterix.jade.ihm.evenement.EvenementVisualisationSaisie;
import fr.pelterix.jade.ihm.presentation.indicateur.PresentationResultatSaisie;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.ihm.presentation.principal.PresentationSaisie;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.EnsembleEleves_A;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.Impression;
import fr.pelterix.outils.utilitaires.Util;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.util.Vector;



public class ControleurSaisie extends ControleurDialogue_A
{
	
  /**
   * Warning shown when storing an answer fails, just before the session's pending actions are
   * cancelled.
   */
  private static final String TEXTE_SAISIE_IMPOSSIBLE = "Anomalie J'ADE\nCette saisie ne sera pas enregistrée.\nVeuillez contacter votre correspondant J'ADE\npour corriger et poursuivre la saisie.";

  private Eleve mEleveCourant;
  private EnsembleEleves_A mEnsembleEleveCourant;
  private Evaluation mEvaluationCourante;
  /**
   * Tables to print, taken from the latest visualisation and read by gererEvenementImpression.
   */
  private Vector mListeImpressionsTableaux;

  /**
   * Indicator objects of the current visualisation; reinitialiser resets them before they are
   * replaced.
   */
  private AbstractionIndicateurSaisie mAbstractionIndicateur;
  private PresentationResultatSaisie mPresentationResultat;




	public ControleurSaisie() 
	{
		construirePAC();
	}




	/**
	 * Registration order matters: initialiser reads from the abstraction and writes to the
	 * presentation, so both must be registered first.
	 */
	public void construirePAC()
	{
		enregistrer(new AbstractionSaisie());
		enregistrer(new PresentationSaisie());
		initialiser();
	}


	public void initialiser()
	{
		PresentationSaisie presentation = (PresentationSaisie)getPresentation();
		presentation.setEvaluations(getAbstraction().getEvaluations());
	}


	public void gerer(Evenement_A evenement)
	{
		Traceur.getInstance().debugger("Evenement recu : " + evenement ,this,"EPl");
		if(evenement instanceof EvenementSelectionEvaluationSaisie)
			gererEvenementEvaluation(evenement);
		else if(evenement instanceof EvenementSelectionGroupe)
			gererEvenementGroupe(evenement);
		else if(evenement instanceof EvenementSelectionEleve)
		{
      // Times the student selection handler and logs the elapsed time.
      Traceur.getInstance().demarrerChrono();
			gererEvenementEleve(evenement);
      Traceur.getInstance().getChrono("Temps de selection d'un eleve : ");
		}
		else if(evenement instanceof EvenementReponse)
			gererEvenementReponse(evenement);
		else if(evenement instanceof EvenementVisualisationSaisie)
			gererEvenementVisualisation(evenement);
		else if (evenement instanceof EvenementImprimer)
			gererEvenementImpression(evenement);
		else
			signalerEvenementNonGere(evenement);
	}


	private void gererEvenementImpression(Evenement_A evenement)
	{
		EvenementImprimer evenementImpression = (EvenementImprimer)evenement;
		if (evenementImpression.estImpressionTableau())
		{
			// Prints the tables kept by the last visualisation; other print requests get no action
			// here.
			Impression impression = new Impression(mListeImpressionsTableaux);
			impression.print();
		}
	}


	private void gererEvenementVisualisation(Evenement_A evenement)
	{
		EvenementVisualisationSaisie ev = (EvenementVisualisationSaisie)evenement;


		// The previous visualisation is reset before the establishment check, so it is cleared
		// even when no new one can be built.
		reinitialiser();
    Util.nettoyer();

    if(Contexte.getUAI()==null){
      signalerAvertissement("Un établissement doit être sélectionné !");
      return;
    }

    mAbstractionIndicateur = new AbstractionIndicateurSaisie(ev.getDonnees(),ev.getTypeVisualisation());
    mPresentationResultat = new PresentationResultatSaisie(mAbstractionIndicateur);
    // Kept so that a later print event prints the tables of this visualisation.
    mListeImpressionsTableaux = mPresentationResultat.getListeImpressionsTableaux();

		PresentationSaisie presentation = (PresentationSaisie)getPresentation();
		presentation.construireVisualisation(mPresentationResultat.getVue(),ev.getTypeVisualisation());
	}


	private void gererEvenementReponse(Evenement_A evenement)
	{
		EvenementReponse ev = (EvenementReponse)evenement;

		try
		{
			// Insert and refresh form one step: if either fails, pending actions are cancelled and
			// nothing is committed.
			getAbstraction().insererReponse(ev.getReponse(),ev.getItem());
			getAbstraction().rafraichirReferences();
		}
		catch(PersistanceException e)
		{
			Traceur.getInstance().afficherPile(e);
			signalerAvertissement(TEXTE_SAISIE_IMPOSSIBLE);
			try
			{
				// A failure of the cancellation itself is only logged.
				Session.annulerActions();
			}
			catch(PersistanceException e1)
			{
				Traceur.getInstance().afficherPile(e1);
			}
			return;
		}

		try
		{
		  // Commit runs only after a successful insert; a commit failure is shown to the user with
		  // its message.
		  Session.validerActions();
		}
		catch(PersistanceException e)
    {
      signalerAvertissement(e.getMessage());
    }
	}

	
	private void gererEvenementEvaluation(Evenement_A evenement)
	{
		BoiteAOutils.setPointeurAttente();
		PresentationSaisie presentation = (PresentationSaisie)getPresentation();
		mEvaluationCourante = ((EvenementSelectionEvaluationSaisie)evenement).getEvaluation();
		// Groups are read for the newly stored evaluation before the items are looked up.
		Vector groupeEleves = getAbstraction().getGroupeEleves(mEvaluationCourante);
    Traceur.getInstance().demarrerChrono();
    getAbstraction().trouverItems();
    Traceur.getInstance().getChrono("Construire l'ecran de saisie: ");
    Traceur.getInstance().demarrerChrono();
		// Item sequence links and items are pushed after trouverItems and before the groups, with
		// both blocks timed in the log.
		presentation.setLienItemsSequence(getAbstraction().getLienItemsSequence());
    presentation.setItems(getAbstraction().getItems());
    Traceur.getInstance().getChrono("Construire l'ecran de saisie: ");
		presentation.setGroupeEleves(groupeEleves);
		BoiteAOutils.setPointeurNormal();
	}

	
	private void gererEvenementGroupe(Evenement_A evenement)
	{
		BoiteAOutils.setPointeurAttente();
		PresentationSaisie presentation = (PresentationSaisie)getPresentation();
		GroupeEleves groupe = ((EvenementSelectionGroupe)evenement).getGroupeEleves();
		// Only the student list changes; the current evaluation and current student stay as they
		// were.
		presentation.setEleves(getAbstraction().getEleves(groupe));
		BoiteAOutils.setPointeurNormal();
	}


	/**
	 * Any exception is printed and reported to the user. The finally block restores the normal cursor in
	 * every case.
	 */
	private void gererEvenementEleve(Evenement_A evenement)
	{
		try
		{
			BoiteAOutils.setPointeurAttente();

			PresentationSaisie presentation = (PresentationSaisie)getPresentation();
			// The catch block clears this field again, so no student is kept after a failed load.
			mEleveCourant = ((EvenementSelectionEleve)evenement).getEleve();
			presentation.setResultatEleve(getAbstraction().getResultatEleve(mEleveCourant));

			// Refreshes the incomplete-entry and no-entry student markers once the results are
			// shown.
			presentation.setElevesSaisieIncomplete();
			presentation.setElevesNonSaisie();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			mEleveCourant = null;
			signalerAvertissement("Les résultats de l'élève n'ont pas pu être chargés.\nLes résultats affichés peuvent être incomplets.");
		}
		finally
		{
			BoiteAOutils.setPointeurNormal();
		}
	}




	/**
	 * The cast holds because construirePAC registers an AbstractionSaisie.
	 */
	private AbstractionSaisie getAbstraction()
	{
		return (AbstractionSaisie)mAbstraction;
	}



	
	protected void definirEvenements()
	{
	}


  /**
   * Resets the indicator objects of the last visualisation; before the first visualisation both
   * are null and nothing happens.
   */
  public void reinitialiser()
  {
    if(mAbstractionIndicateur!=null)
      mAbstractionIndicateur.reinitialiser();
    
    if(mPresentationResultat!=null)
      mPresentationResultat.reinitialiser();
  }

}
