/*
 * Drives the indicator-settings dialog: it owns an AbstractionParametrageIndicateur for data and a
 * PresentationParametrageIndicateur for display, and routes incoming events between them. A window
 * event shows the dialog, first rebuilding it for the chosen indicator code when asked. An
 * evaluation selection makes the abstraction load data for that code and evaluation, and then one
 * filler method pushes the matching lists into the presentation. A calculation event is passed on
 * unchanged through envoyer. The same integer code is handed both to the abstraction and to the
 * dispatching switch, and getDonneesParametrage reads the user's current settings back from the
 * presentation.
 */
package fr.pelterix.jade.ihm.controle.principal;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.abstraction.principal.AbstractionParametrageIndicateur;
import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.ihm.evenement.EvenementCalculerIndicateur;
import fr.pelterix.jade.ihm.evenement.EvenementFenetreParametrage;
import fr.pelterix.jade.ihm.evenement.EvenementSelectionEvaluation;
import fr.pelterix.jade.ihm.presentation.principal.PresentationParametrageIndicateur;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.outils.traceur.Traceur;



public class ControleurParametrageIndicateur extends ControleurDialogue_A
{

  /**
   * Choice value meaning that no indicator is selected; afficherFenetreParametrage shows nothing
   * when it receives it, whatever the reinitialiser flag says.
   */
  private static final int PAS_DE_SELECTION = -1;

  /**
   * Combo indexes passed to setListeDansCombo: index 0 gets the evaluation list when the dialog is
   * rebuilt, and indexes 1 and 2 both get the item list in the crossed item results filler.
   */
  private static final int COMBO_EVALUATION = 0;
  private static final int COMBO_ITEM1 = 1;
  private static final int COMBO_ITEM2 = 2;

  /**
   * List indexes passed to setListe; only the crossed set-of-items filler uses index 5, filling it
   * with the same discipline list it puts at index 1.
   */
  private static final int LISTE_DISCIPLINES = 1;
  private static final int LISTE_DISCIPLINES2 = 5;

  /**
   * Indicator codes carried by the events; remplirFenetreParametrage picks one filler per code,
   * and a code outside 0 to 13 matches no case and leaves the dialog unchanged.
   */
  private final static int SYNTHESE = 0;
  private final static int DISTRIBUTION = 1;
  private final static int REPARTITION = 2;
  private final static int CODES_ELEVE_ITEM = 3;
  private final static int RESULTATS_CHPS_CAPA = 4;
  private final static int BILAN_ITEM = 5;
  private static final int PROFIL_ELEVE = 6;
  private final static int BILAN_COMPLET = 7;
  private static final int RESULTATS_CROISES_ENS_ITEMS = 8;
  private static final int RESULTATS_CHPS_CAPA_CHOISIS = 9;
  private static final int DISPERSION = 10;
  private static final int RESULTATS_ELEVES_ORIGINE = 11;
  private static final int SYNTHESE_ELEVE = 12;
  private static final int RESULTATS_CROISES_ITEMS = 13;


  /**
   * Builds the abstraction and registers the presentation at creation, so every handler can use
   * both.
   */
  public ControleurParametrageIndicateur()
  {
    construirePAC();
  }


  public void construirePAC()
  {
    // Stored straight into mAbstraction rather than registered; getAbstraction casts this field
    // back to its concrete type.
    mAbstraction = new AbstractionParametrageIndicateur();
    enregistrer(new PresentationParametrageIndicateur());
  }


  public void gerer(Evenement_A evenement)
  {
    // Every event is traced before dispatch; the types are then tested in order, and anything
    // unmatched is reported through signalerEvenementNonGere.
    Traceur.getInstance().debugger("Evenement recu : " + evenement,this,"EPl");

    if(evenement instanceof EvenementFenetreParametrage)
    {
      EvenementFenetreParametrage ev = (EvenementFenetreParametrage) evenement;
      afficherFenetreParametrage(ev.getChoix(),ev.getReinitialiser());
    }
    else if(evenement instanceof EvenementSelectionEvaluation)
    {
      int type = ((EvenementSelectionEvaluation) evenement).getChoix();
      Evaluation evaluation = ((EvenementSelectionEvaluation) evenement).getEvaluation();
      // Data is loaded before the filler runs because the fillers read it back through the
      // abstraction's getters; for example, choice 10 loads data for code 10, after which the
      // switch calls remplirFenetreDispersion.
      this.getAbstraction().trouverDonnees(type,evaluation);
      this.remplirFenetreParametrage(type);
    }
    else if(evenement instanceof EvenementCalculerIndicateur)
      envoyer(evenement);
    else
      signalerEvenementNonGere(evenement);
  }


  /**
   * With reinitialiser true and a real choice, the window is rebuilt for that choice and combo 0
   * is refilled with the evaluations before showing; with false it reappears with its previous
   * content. For example, (3, false) only redisplays, while (-1, true) does nothing.
   */
  private void afficherFenetreParametrage(int choix,boolean reinitialiser)
  {

    // Without a selected establishment, a warning is shown and the dialog stays closed.
    if(Contexte.getUAI()==null){
    	signalerAvertissement("Un établissement doit être sélectionné !");
    	return;
    }

    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    if(choix != ControleurParametrageIndicateur.PAS_DE_SELECTION && reinitialiser)
    {
      presentation.mettreAJourFenetre(choix);
      presentation.setListeDansCombo(ControleurParametrageIndicateur.COMBO_EVALUATION,abstraction.getEvaluations());
      presentation.afficherFenetre();
    }
    else if(choix != ControleurParametrageIndicateur.PAS_DE_SELECTION)
      presentation.afficherFenetre();
  }


  /**
   * Dispatches on the indicator code to the filler that loads the lists needed for that indicator;
   * the true or false flags each filler passes are forwarded as given to the presentation.
   */
  private void remplirFenetreParametrage(int choix)
  {
    switch(choix)
    {
      case(ControleurParametrageIndicateur.DISTRIBUTION) :
        remplirFenetreDistributionCode();
        break;

      case(ControleurParametrageIndicateur.REPARTITION) :
        remplirFenetreRepartitionEleve();
        break;

      case(ControleurParametrageIndicateur.BILAN_ITEM) :
        remplirFenetreBilanItem();
        break;

      case(ControleurParametrageIndicateur.SYNTHESE) :
        remplirFenetreSynthese();
        break;

      case(ControleurParametrageIndicateur.CODES_ELEVE_ITEM) :
        remplirFenetreCodeEleveItem();
        break;

      case(ControleurParametrageIndicateur.RESULTATS_CHPS_CAPA) :
        remplirFenetreResultatsChamps();
        break;

      case(ControleurParametrageIndicateur.PROFIL_ELEVE) :
        remplirFenetreProfilEleve();
        break;

      case(ControleurParametrageIndicateur.BILAN_COMPLET) :
        remplirFenetreBilanComplet();
        break;

      case(ControleurParametrageIndicateur.RESULTATS_CROISES_ENS_ITEMS) :
        remplirFenetreResultatsCroisesEnsembleItems();
        break;

      case(ControleurParametrageIndicateur.RESULTATS_CHPS_CAPA_CHOISIS) :
        remplirFenetreResultatsChampChoisies();
        break;

      case(ControleurParametrageIndicateur.DISPERSION) :
        remplirFenetreDispersion();
        break;

      case(ControleurParametrageIndicateur.RESULTATS_ELEVES_ORIGINE) :
        remplirFenetreResultatsElevesOrigine();
        break;

      case(ControleurParametrageIndicateur.SYNTHESE_ELEVE) :
        remplirFenetreSyntheseEleve();
        break;

      case(ControleurParametrageIndicateur.RESULTATS_CROISES_ITEMS) :
        remplirFenetreResultatsCroisesItems();
        break;
    }
  }


  /**
   * Synthesis needs only the student groups; every filler starts with this same setGroupeEleves
   * call.
   */
  private void remplirFenetreSynthese()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
  }


  /**
   * Groups, then disciplines, fields and field-discipline links with flag true, then item groups
   * and their discipline links with flag false; remplirFenetreSyntheseEleve makes exactly these
   * calls.
   */
  private void remplirFenetreDistributionCode()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES,abstraction.getDisciplines(),true);
    presentation.setChamps(abstraction.getChamps(),true);
    presentation.setChampsDisciplines(abstraction.getChampsDisciplines(),true);
    presentation.setGroupeItems(abstraction.getGroupeItems(),false);
    presentation.setGroupeItemsDisciplines(abstraction.getGroupeItemsDisciplines(),false);
  }


  /**
   * Groups plus disciplines with flag true; remplirFenetreResultatsElevesOrigine makes the same
   * two calls.
   */
  private void remplirFenetreRepartitionEleve()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES,abstraction.getDisciplines(),true);
  }


  /**
   * Groups plus disciplines, fields, field-discipline links, item groups and item-group-discipline
   * links, all with flag false; the bilan item and chosen-fields fillers make the same calls.
   */
  private void remplirFenetreCodeEleveItem()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES,abstraction.getDisciplines(),false);
    presentation.setChamps(abstraction.getChamps(),false);
    presentation.setChampsDisciplines(abstraction.getChampsDisciplines(),false);
    presentation.setGroupeItems(abstraction.getGroupeItems(),false);
    presentation.setGroupeItemsDisciplines(abstraction.getGroupeItemsDisciplines(),false);
  }


  /**
   * Groups plus disciplines with flag false, whereas the repartition filler passes true.
   */
  private void remplirFenetreResultatsChamps()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES,abstraction.getDisciplines(),false);
  }


  /**
   * Same six calls, with the same flags, as remplirFenetreCodeEleveItem.
   */
  private void remplirFenetreBilanItem()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES,abstraction.getDisciplines(),false);
    presentation.setChamps(abstraction.getChamps(),false);
    presentation.setChampsDisciplines(abstraction.getChampsDisciplines(),false);
    presentation.setGroupeItems(abstraction.getGroupeItems(),false);
    presentation.setGroupeItemsDisciplines(abstraction.getGroupeItemsDisciplines(),false);
  }


  /**
   * Also loads the students of each group through setElevesGroupesEleves; disciplines get flag
   * true and every other list gets false.
   */
  private void remplirFenetreProfilEleve()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES,abstraction.getDisciplines(),true);
    presentation.setElevesGroupesEleves(abstraction.getElevesGroupesEleves());
    presentation.setGroupeItems(abstraction.getGroupeItems(),false);
    presentation.setGroupeItemsDisciplines(abstraction.getGroupeItemsDisciplines(),false);
    presentation.setChamps(abstraction.getChamps(),false);
    presentation.setChampsDisciplines(abstraction.getChampsDisciplines(),false);
  }


  /**
   * Groups, students per group and disciplines with flag true; no fields or items are loaded.
   */
  private void remplirFenetreBilanComplet()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setElevesGroupesEleves(abstraction.getElevesGroupesEleves());
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES,abstraction.getDisciplines(),true);
  }


  /**
   * Same as the bilan item filler, plus a second discipline list at index 5 holding the same data.
   */
  private void remplirFenetreResultatsCroisesEnsembleItems()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES,abstraction.getDisciplines(),false);
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES2,abstraction.getDisciplines(),false);
    presentation.setChamps(abstraction.getChamps(),false);
    presentation.setChampsDisciplines(abstraction.getChampsDisciplines(),false);
    presentation.setGroupeItems(abstraction.getGroupeItems(),false);
    presentation.setGroupeItemsDisciplines(abstraction.getGroupeItemsDisciplines(),false);
  }


  /**
   * Same calls, with the same flags, as remplirFenetreBilanItem.
   */
  private void remplirFenetreResultatsChampChoisies()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES,abstraction.getDisciplines(),false);
    presentation.setChamps(abstraction.getChamps(),false);
    presentation.setChampsDisciplines(abstraction.getChampsDisciplines(),false);
    presentation.setGroupeItems(abstraction.getGroupeItems(),false);
    presentation.setGroupeItemsDisciplines(abstraction.getGroupeItemsDisciplines(),false);
  }


  /**
   * Disciplines get flag false while fields and field-discipline links get true; item groups stay
   * false.
   */
  private void remplirFenetreDispersion()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES,abstraction.getDisciplines(),false);
    presentation.setChamps(abstraction.getChamps(),true);
    presentation.setChampsDisciplines(abstraction.getChampsDisciplines(),true);
    presentation.setGroupeItems(abstraction.getGroupeItems(),false);
    presentation.setGroupeItemsDisciplines(abstraction.getGroupeItemsDisciplines(),false);
  }


  /**
   * Same calls, with the same flags, as remplirFenetreRepartitionEleve.
   */
  private void remplirFenetreResultatsElevesOrigine()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES,abstraction.getDisciplines(),true);
  }


  /**
   * Same calls, with the same flags, as remplirFenetreDistributionCode.
   */
  private void remplirFenetreSyntheseEleve()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setListe(ControleurParametrageIndicateur.LISTE_DISCIPLINES,abstraction.getDisciplines(),true);
    presentation.setChamps(abstraction.getChamps(),true);
    presentation.setChampsDisciplines(abstraction.getChampsDisciplines(),true);
    presentation.setGroupeItems(abstraction.getGroupeItems(),false);
    presentation.setGroupeItemsDisciplines(abstraction.getGroupeItemsDisciplines(),false);
  }


  /**
   * Fills the two item combos from the same item list, so both start with identical contents.
   */
  private void remplirFenetreResultatsCroisesItems()
  {
    PresentationParametrageIndicateur presentation = (PresentationParametrageIndicateur) this.getPresentation();
    AbstractionParametrageIndicateur abstraction = this.getAbstraction();

    presentation.setGroupeEleves(abstraction.getGroupeEleves());
    presentation.setListeDansCombo(ControleurParametrageIndicateur.COMBO_ITEM1,abstraction.getItems());
    presentation.setListeDansCombo(ControleurParametrageIndicateur.COMBO_ITEM2,abstraction.getItems());
  }


  /**
   * The cast holds because construirePAC stores an AbstractionParametrageIndicateur in
   * mAbstraction.
   */
  public AbstractionParametrageIndicateur getAbstraction()
  {
    return (AbstractionParametrageIndicateur) mAbstraction;
  }


  /**
   * Reads the settings currently entered in the dialog straight from the presentation.
   */
  public DonneesParametrage getDonneesParametrage()
  {
    return ((PresentationParametrageIndicateur) getPresentation()).getDonneesParametrage();
  }


  /**
   * Declares the handled events as class-name strings, which the compiler does not check against
   * the imported event classes.
   */
  protected void definirEvenements()
  {
    String[] evenements =
    {
      "fr.pelterix.jade.ihm.evenement.EvenementAppliquer",
      "fr.pelterix.jade.ihm.evenement.EvenementCalculerIndicateur"
    };
    mEvenements = evenements;
  }

}
