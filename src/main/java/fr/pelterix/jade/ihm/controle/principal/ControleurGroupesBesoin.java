/*
 * Controls the needs-groups screen, where the students of one evaluation are spread into groups
 * according to a per-student statistic built from the selected items and a filter. Each incoming
 * event goes through gerer to a handler, and the handler reads and updates the
 * PresentationGroupesBesoin tables and models. The flow runs like this: pick an evaluation, pick
 * item groups, compute and clean the student statistics, then move students into selection groups
 * by hand or automatically. Those groups can then be printed or exported to a text file. The
 * filter controller and the parametrage dialog are held in fields only while their windows are
 * open. The automatic split keeps one static flag, set by trouverReste and read by
 * repartitionEleves, so those two must run in that order.
 */
package fr.pelterix.jade.ihm.controle.principal;

import com.zallarel.impression.ChampTexte;
import com.zallarel.impression.Etat;
import com.zallarel.outils.ElementTriable;
import com.zallarel.outils.Utilitaire;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.abstraction.principal.AbstractionGroupesBesoin;
import fr.pelterix.jade.ihm.evenement.EvenementBouton;
import fr.pelterix.jade.ihm.evenement.EvenementBoutonSelection;
import fr.pelterix.jade.ihm.evenement.EvenementChangerEcranGroupeBesoin;
import fr.pelterix.jade.ihm.evenement.EvenementExporter;
import fr.pelterix.jade.ihm.evenement.EvenementFiltreChoisi;
import fr.pelterix.jade.ihm.evenement.EvenementImprimer;
import fr.pelterix.jade.ihm.evenement.EvenementInitialiser;
import fr.pelterix.jade.ihm.evenement.EvenementListeSelection;
import fr.pelterix.jade.ihm.evenement.EvenementSelectionEvaluation;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.ihm.presentation.principal.ModeleTableEleves;
import fr.pelterix.jade.ihm.presentation.principal.ModeleTableSelectionEleves;
import fr.pelterix.jade.ihm.presentation.principal.PresentationCreationGroupeBesoins;
import fr.pelterix.jade.ihm.presentation.principal.PresentationCreationGroupeItems;
import fr.pelterix.jade.ihm.presentation.principal.PresentationFiltre;
import fr.pelterix.jade.ihm.presentation.principal.PresentationGroupesBesoin;
import fr.pelterix.jade.ihm.presentation.principal.PresentationParametrageGroupesBesoin;
import fr.pelterix.jade.ihm.presentation.principal.PresentationSelectionGroupeItems;
import fr.pelterix.jade.importe.GestionnaireExport;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.gestionnaireFichier.FiltreFichier;
import fr.pelterix.outils.gestionnaireFichier.GestionnaireFichier;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.Style;
import fr.pelterix.outils.utilitaires.TrieurColonneJTable;
import fr.pelterix.outils.utilitaires.Util;
import fr.pelterix.persistance.principe.Persistance;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class ControleurGroupesBesoin extends ControleurDialogue_A
{
  /********** Constantes GESTION IMPORT/EXPORT ***************/
  private static final String EXTENSIONS_TXT = ".txt";
  private static final String DESCRIPTION_FICHIERS_TXT = "Fichiers TXT";
  private static final String EXPORTER = "Exporter";
  private static final String EXPORT_TERMINE = "Exportation terminée";
  private static final String EXPORT_ANNULE = "Exportation annulée";
  /**
   * Configuration key and section under which the last import/export folder is looked up when the
   * export chooser opens.
   */
  private static final String CLE_CHEMIN_IMPORT_EXPORT = "CHEMIN_IMPORT_EXPORT";
  private static final String CLE_IMPORT_EXPORT = "ImportExport";
  /**
   * Separator inside a statistic string such as "7/12"; recupererStatistique keeps the part before
   * it, and screen 2 uses it to build counts like "3/28".
   */
  private static final String SEPARATEUR_STAT = "/";
  /**
   * Column indexes used to pick which sort to apply when a header event arrives for the student or
   * item table.
   */
  private static final int PREMIERE_COLONNE = 0;
  private static final int DEUXIEME_COLONNE = 1;
  private static final int TROISIEME_COLONNE = 2;
  private static final int QUATRIEME_COLONNE = 3;
  private static final int CINQUIEME_COLONNE = 4;
  /**
   * Indexes into the three-slot array built by definirValeursHarmonisation: group count, students
   * per group, and the number of groups that still take the larger size. GROUPE and ELEVE are also
   * reused as the two column indexes of the group table.
   */
  private static final int GROUPE = 0;
  private static final int ELEVE = 1;
  private static final int RESTE = 2;
  private static final int NOMBRE_VALEURS_HARMONISATION = 3;
  /**
   * Warning shown after a count such as "3/28" when some students lack marks on the selected
   * items; those students are then dropped from the list.
   */
  private static final String TEXTE_ELEVE_MANQUE_NOTES =
      " élèves(s) non pris en compte car la saisie des notes est imcomplète,\n" +
      "vérifiez l'état de la saisie\n" +
      "(Ecran de saisie - fonction \"Saisie imcomplète\" ou \"Non saisie\").";
  private static final String TEXTE_ELEVE_ABSENT =
      " élève(s) absent(s) non pris en compte.";
  /**
   * Set only while the filter dialog is open, by creerControleurFiltre, and set back to null by
   * detruireControleurFiltre; gererEvenementBouton tests it to know whether a cancel key belongs
   * to that dialog.
   */
  ControleurFiltre mCtrlFiltre;
  /**
   * Set only while the automatic-split settings window is open; its values are read before
   * detruireParametrage clears it.
   */
  PresentationParametrageGroupesBesoin mParametrage;

  /**
   * The abstraction and presentation must be registered before initialiser runs, because
   * initialiser reads evaluations from one and pushes them into the other.
   */
  public ControleurGroupesBesoin()
  {
    construirePAC();
    initialiser();
  }
  /**
   * Releases the sub-dialog, the presentation and the abstraction, letting each one reset its own
   * data, and then lets the parent class reset. The null checks make a second call harmless.
   */
  public void reinitialiser()
  {
    mCtrlFiltre = null;
    if (mParametrage != null)
    {
      mParametrage.reinitialiser();
      mParametrage = null;
    }
    if (mPresentation != null)
    {
      ((PresentationGroupesBesoin)mPresentation).reinitialiser();
      mPresentation = null;
    }
    if (mAbstraction != null)
    {
      ((AbstractionGroupesBesoin)mAbstraction).reinitialiser();
      mAbstraction = null;
    }
    super.reinitialiser();
  }
  /**
   * Registers a fresh abstraction and presentation pair; mAbstraction and mPresentation are read
   * through casts everywhere else in this class.
   */
  public void construirePAC()
  {
    enregistrer(new AbstractionGroupesBesoin());
    enregistrer(new PresentationGroupesBesoin());
  }
  /**
   * Fills the evaluation list shown on the first screen from the abstraction's evaluations.
   */
  public void initialiser()
  {
    ((PresentationGroupesBesoin)getPresentation()).setEvaluations(getAbstraction().getEvaluations());
  }
  private AbstractionGroupesBesoin getAbstraction()
  {
    return ((AbstractionGroupesBesoin)mAbstraction);
  }
  /**
   * Dispatches through an instanceof chain. The first matching type wins, so the order of the
   * tests decides which handler runs, and any type not listed goes to signalerEvenementNonGere.
   */
  public void gerer(Evenement_A evenement)
  {
    Traceur.getInstance().debugger("Evenement recu : " + evenement, 
                                   this, 
                                   "Dev");
    if (evenement instanceof EvenementChangerEcranGroupeBesoin)
      gererEvenementChangerEcranGroupeBesoin(evenement);
    else
      if (evenement instanceof EvenementFiltreChoisi)
        gererEvenementFiltreChoisi(evenement);
      else
        if (evenement instanceof EvenementSelectionEvaluation)
          gererEvenementSelectionEvaluation(evenement);
        else
          if (evenement instanceof EvenementInitialiser)
            gererEvenementInitialiser();
          else
            if (evenement instanceof EvenementBoutonSelection)
              gererEvenementBoutonSelection(evenement);
            else
              if (evenement instanceof EvenementListeSelection)
                gererEvenementListeSelection(evenement);
              else
                if (evenement instanceof EvenementExporter)
                  gererEvenementExporter();
                else
                  if (evenement instanceof EvenementImprimer)
                    gererEvenementImprimer();
                  else
                    if (evenement instanceof EvenementBouton)
                      gererEvenementBouton(evenement);
                    else
                      signalerEvenementNonGere(evenement);
  }
  /**
   * Sorts the table whose header was clicked and then refreshes whatever depends on row order. The
   * event's "selected line" value is used here as a column index. A column with no case, such as a
   * fourth column on the student table, leaves the order unchanged, but the statistics are still
   * recomputed.
   */
  private void gererEvenementListeSelection(Evenement_A evenement)
  {
    BoiteAOutils.setPointeurAttente();
    PresentationGroupesBesoin presentation = (PresentationGroupesBesoin)getPresentation();
    JTable tableSource = (JTable)((EvenementListeSelection)evenement).getSource();
    TrieurColonneJTable trieur = new TrieurColonneJTable(tableSource);
    int colonneSelectionnee = ((EvenementListeSelection)evenement).getLigneSelectionnee();
    // On the group table, only the group-name and student columns can be sorted, both as text.
    if (tableSource == presentation.getTableGroupe())
    {
      switch (colonneSelectionnee)
      {
        case GROUPE:
        {
          trieur.trier(colonneSelectionnee, String.class);
          break;
        }
        case ELEVE:
        {
          trieur.trier(colonneSelectionnee, String.class);
          break;
        }
      }
    }
    // The student table is tested after the group table as a separate if, so a group-table event
    // falls into the else below, fails the item-table test, and only repaints.
    if (tableSource == presentation.getTableEleve())
    {
      switch (colonneSelectionnee)
      {
        case PREMIERE_COLONNE:
        {
          trieur.trier(colonneSelectionnee, String.class);
          break;
        }
        case DEUXIEME_COLONNE:
        {
          trieur.trier(colonneSelectionnee, String.class);
          break;
        }
        case TROISIEME_COLONNE:
        {
          // The statistic column is sorted as text, with an extra true flag that the other columns
          // do not pass.
          trieur.trier(colonneSelectionnee, String.class, true);
          break;
        }
      }
      // Statistics are recomputed after sorting, because they are tied to the current row order of
      // the student model.
      calculerStatistiquesEleves(presentation);
    }
    else
    {
      if (tableSource == presentation.getTableItem())
      {
        switch (colonneSelectionnee)
        {
          case PREMIERE_COLONNE:
          {
            trieur.trier(colonneSelectionnee, String.class);
            break;
          }
          case DEUXIEME_COLONNE:
          {
            trieur.trier(colonneSelectionnee, String.class);
            break;
          }
          case TROISIEME_COLONNE:
          {
            trieur.trier(colonneSelectionnee, String.class);
            break;
          }
          case QUATRIEME_COLONNE:
          {
            trieur.trier(colonneSelectionnee, String.class);
            break;
          }
          case CINQUIEME_COLONNE:
          {
            trieur.trier(colonneSelectionnee, String.class, true);
            break;
          }
        }
        // After an item sort, the item statistics are rebuilt against the student model and the
        // current filter.
        presentation.getModeleItems().calculerStatistiques(presentation.getModeleEleves(),
                                                           presentation.getFiltreSelectionne());
      }
    }
    // Repaints the table from its model so that the new order becomes visible.
    tableSource.tableChanged(new TableModelEvent(tableSource.getModel()));
    BoiteAOutils.setPointeurNormal();
  }
  /**
   * Stores the filter chosen in the filter dialog and then closes that dialog. This relies on
   * mCtrlFiltre still being set, since detruireControleurFiltre dereferences it.
   */
  private void gererEvenementFiltreChoisi(Evenement_A evenement)
  {
    ((PresentationGroupesBesoin)getPresentation()).setFiltreSelectionne(((EvenementFiltreChoisi)evenement).getFiltre());
    detruireControleurFiltre();
  }
  /**
   * Only the evaluation's name is kept; getGroupesItems later rebuilds a query object from that
   * name.
   */
  private void gererEvenementSelectionEvaluation(Evenement_A evenement)
  {
    ((PresentationGroupesBesoin)getPresentation()).setNomEvaluationSelectionnee(((EvenementSelectionEvaluation)evenement).getEvaluation().getNom());
  }
  /**
   * Clears the presentation's data and selection groups, then repaints the group, item and student
   * tables from their emptied models.
   */
  private void gererEvenementInitialiser()
  {
    PresentationGroupesBesoin presentation = (PresentationGroupesBesoin)getPresentation();
    presentation.reinitialiserDonnees();
    presentation.reinitialiserGroupeSelection();
    presentation.getTableGroupe().tableChanged(new TableModelEvent(presentation.getModeleGroupes()));
    presentation.getTableItem().tableChanged(new TableModelEvent(presentation.getModeleItems()));
    presentation.getTableEleve().tableChanged(new TableModelEvent(presentation.getModeleEleves()));
    Util.nettoyer();
  }
  /**
   * Builds a throwaway Evaluation that carries only the name and uses it as the persistence key.
   * It then collects every item group of every protocol linked to that evaluation into one flat
   * Vector, in protocol order. An unknown name yields an empty Vector as long as the persistence
   * calls return empty lists.
   */
  private Vector getGroupesItems(String nomEvaluation)
  {
    Evaluation evaluation = new Evaluation();
    evaluation.setNom(nomEvaluation);
    Vector listeProtocoles = Persistance.donnerListeObjetsNN(evaluation, new Protocole());
    Vector listeGroupes = new Vector();
    for (int i = 0; i < listeProtocoles.size(); i ++)
    {
      Vector groupes = Persistance.select(listeProtocoles.elementAt(i), new GroupeItems());
      for (int j = 0; j < groupes.size(); j ++)
        listeGroupes.addElement(groupes.elementAt(j));
    }
    return listeGroupes;
  }
  /**
   * Selects in the item table each item of nouvelleSelection that is present in the table's model.
   * Items that are not in the table are skipped, and an empty Vector leaves the current selection
   * as it is.
   */
  private void setSelectionItems(Vector nouvelleSelection)
  {
    if (nouvelleSelection.size() > 0)
    {
      PresentationGroupesBesoin presentation = (PresentationGroupesBesoin)getPresentation();
      Vector listeItems = presentation.getModeleItems().getItems();
      boolean premiereLigne = true;
      for (int i = 0; i < nouvelleSelection.size(); i ++)
      {
        if (listeItems.contains(nouvelleSelection.elementAt(i)))
        {
          // The first match replaces any existing selection through setRowSelectionInterval; every
          // later match is added to it, so the result is exactly the matched rows.
          if (premiereLigne)
          {
            presentation.getTableItem().setRowSelectionInterval(listeItems.indexOf(nouvelleSelection.elementAt(i))
                                                                ,
                                                                listeItems.indexOf(nouvelleSelection.
                                                                                   elementAt(i)));
            premiereLigne = false;
          }
          else
            presentation.getTableItem().addRowSelectionInterval(listeItems.indexOf(nouvelleSelection.elementAt(i))
                                                                ,
                                                                listeItems.indexOf(nouvelleSelection.
                                                                                   elementAt(i)));
        }
      }
    }
  }
  /**
   * Handles plain button keys in a fixed order: open filter, select item groups, create item
   * group, open split settings, then cancel on the open filter dialog, then cancel or split on the
   * open settings window. If the filter dialog is open, the settings window's keys are never
   * reached.
   */
  private void gererEvenementBouton(Evenement_A evenement)
  {
    Traceur.getInstance().debugger("gererEvenementBouton(Evenement_A)", this, "Dev");
    PresentationGroupesBesoin presentation = (PresentationGroupesBesoin)getPresentation();
    String action = ((EvenementBouton)evenement).getCle();
    // Opens a new filter controller, seeds it with the current filter so the dialog starts with
    // that selection, and shows it centred on its parent.
    if (action == presentation.getFiltre().getText())
    {
      creerControleurFiltre();
      PresentationFiltre presentFiltre = (PresentationFiltre)(mCtrlFiltre.getPresentation());
      presentFiltre.setFiltre(presentation.getFiltreSelectionne());
      presentFiltre.initialiserSelection();
      BoiteAOutils.centrerFils(presentFiltre.getFenetreFiltre());
      presentFiltre.getFenetreFiltre().show();
    }
    else
    {
			// Lets the user pick item groups of the selected evaluation and then selects in the
			// item table every item belonging to those groups. Duplicates across groups are
			// harmless, because setSelectionItems only adds a row that is already selected.
			if (action == presentation.getSelectionnerGroupeItems().getText())
			{
				PresentationSelectionGroupeItems presentSelection = new PresentationSelectionGroupeItems(getGroupesItems(presentation.
				    getNomEvaluationSelectionnee()));
				presentSelection.afficherBoiteDialogue();
				// Nothing changes if the dialog is closed without a selection.
				if (presentSelection.isGroupeItemsSelectionner())
				{
					BoiteAOutils.setPointeurAttente();
					Vector groupesSelectionnes = presentSelection.getGroupesItemsSelectionnes();
					Vector nouvelleSelection = new Vector();
					for (int i = 0; i < groupesSelectionnes.size(); i ++)
					{
						Vector listeItems = Persistance.donnerListeObjetsNN(groupesSelectionnes.
						    elementAt(i), new Item());
						for (int j = 0; j < listeItems.size(); j ++)
							nouvelleSelection.addElement(listeItems.elementAt(j));
					}
					setSelectionItems(nouvelleSelection);
					BoiteAOutils.setPointeurNormal();
				}
			}
			else if (action == presentation.getCreerGroupeItems().getText())
			{
				// Refreshes the presentation's list of selected items before handing it to the
				// creation dialog.
				presentation.itemsSelectionnes();
				PresentationCreationGroupeItems presentationCreation = new PresentationCreationGroupeItems(presentation.
				    getItemsSelectionnes());
				presentationCreation.afficherBoiteDialogue();
				// After a new item group is created, items are reassigned for the current
				// evaluation and statistics are recomputed, which can rebuild the item list. The
				// creation dialog's items are then selected again.
				if (presentationCreation.isGroupeItemsCreer())
				{
					BoiteAOutils.setPointeurAttente();
					presentation.affecterItems(presentation.getNomEvaluationSelectionnee());
					presentation.calculerStatistiques();
					setSelectionItems(presentationCreation.getItemsSelectionnes());
					BoiteAOutils.setPointeurNormal();
				}
			}
			else if (action == presentation.getRepartition().getText())
			{
				// The settings window lives in mParametrage until it is cancelled or confirmed;
				// creerParametrage also attaches it as an event source, which is how its buttons
				// come back here.
				creerParametrage();
				BoiteAOutils.centrerFils(mParametrage.getFenetreParametrage());
				mParametrage.getFenetreParametrage().show();
			}
			else if (mCtrlFiltre != null)
			{
				// A key arriving while the filter dialog is open is acted on only if it is that
				// dialog's cancel key; any other key is ignored.
				if (action == ((PresentationFiltre)(mCtrlFiltre.getPresentation())).getBoutonAnnuler()
				    .getText())
					detruireControleurFiltre();
			}
			else if (mParametrage != null)
			{
				// Cancel simply closes the settings window. Split reads its values first, because
				// detruireParametrage sets mParametrage to null.
				if (action == mParametrage.getAnnuler().getText())
					detruireParametrage();
				else
				{
					if (action == mParametrage.getRepartir().getText())
					{
						// A group count or student count of zero or less means "not given" to
						// definirValeursHarmonisation. The thresholds are stored on the
						// presentation, where the recuperer methods read them.
						int nombreGroupes = mParametrage.getNombreGroupes();
						int nombreEleves = mParametrage.getNombreEleves();
						presentation.setSeuilInferieurA(mParametrage.getSeuilInferieurA());
						presentation.setSeuilSuperieurA(mParametrage.getSeuilSuperieurA());
						detruireParametrage();
						repartirAutomatiquementEleves(presentation, nombreGroupes, nombreEleves);
						presentation.gererActivation();
					}
				}
			}
		}
  }
  /**
   * Handles the buttons that move students between the student table, the origin, and a
   * selection-group table, the destination. Each branch restores sensible row selections and
   * statistics after the move, and the wait cursor covers the whole handler.
   */
  private void gererEvenementBoutonSelection(Evenement_A evenement)
  {
    Traceur.getInstance().debugger("gererEvenementBoutonSelection(Evenement_A)", this, "Dev");
    PresentationGroupesBesoin presentation = (PresentationGroupesBesoin)getPresentation();
    JButton bouton = (JButton)((EvenementBoutonSelection)evenement).getBouton();
    JTable tableDestination = (JTable)((EvenementBoutonSelection)evenement).getTableDestination();
    JTable tableOrigine = presentation.getTableEleve();
    BoiteAOutils.setPointeurAttente();
    Traceur.getInstance().debugger("AVANT gererEvenementBoutonSelection : orig "
                                   + tableOrigine.getSelectedRow()
                                   + " , dest " + tableDestination.getSelectedRow(), 
                                   this, "Dev");
    // Moves the selected students into the destination group together with their current statistic
    // strings, so that each group keeps the value it was formed on.
    if (bouton == presentation.getSelection())
    {
      Traceur.getInstance().debugger("presentation.getSelection()", this, "Dev");
      repartirEleves(presentation.elevesSelectionnes(presentation.getTableEleve()),
                     presentation.
                     StatistiquesElevesSelectionnes(presentation.getTableEleve()),
                     tableOrigine, tableDestination);
    }
    else
    {
      // Moves the destination's selected students back to the student table, recomputes their
      // statistics, and selects them. They are assumed to be the last rows, which is why the count
      // is checked first: selectionnerDerniersEleves cannot select zero rows.
      if (bouton == presentation.getDeselection())
      {
        Traceur.getInstance().debugger("presentation.getDeselection()", this, "Dev");
        Vector listeEleves = presentation.elevesSelectionnes(tableDestination);
        repartirEleves(listeEleves, tableDestination, tableOrigine);
        calculerStatistiquesEleves(presentation);
        if (listeEleves.size() > 0)
          selectionnerDerniersEleves(listeEleves, tableOrigine);
      }
      else
      {
        // Empties the active group back into the student table and then removes the group. The
        // group number is read before selectAll and the moves, so it still names the group that
        // was active when the button was pressed.
        if (bouton == presentation.getSupprimerGroupe())
        {
          Traceur.getInstance().debugger("presentation.getSupprimerGroupe()", this, "Dev");
          int numeroGroupeSelectionActif = presentation.donnerNumeroGroupeSelectionActif();
          tableDestination.selectAll();
          Vector listeEleves = presentation.elevesSelectionnes(tableDestination);
          if ((listeEleves != null) && (listeEleves.size() > 0))
          {
            repartirEleves(listeEleves, tableDestination, tableOrigine);
            calculerStatistiquesEleves(presentation);
            selectionnerDerniersEleves(listeEleves, tableOrigine);
          }
          // The groups' mouse listeners are removed before any group is added or removed; the same
          // step comes before every change to the number of groups in this class.
          presentation.detruireMouseListenerGroupesSelection();
          presentation.supprimerGroupeSelection(numeroGroupeSelectionActif);
        }
        else
        {
          if (bouton == presentation.getAjouterGroupe())
          {
            Traceur.getInstance().debugger("presentation.getAjouterGroupe()", this, "Dev");
            presentation.detruireMouseListenerGroupesSelection();
            presentation.ajouterGroupeSelection(1);
          }
          else
          {
            // Opens the dialog that turns the active group's students into a saved group. A
            // negative or out-of-range active number silently does nothing.
            if (bouton == presentation.getCreerGroupeEleves())
            {
              Traceur.getInstance().debugger("presentation.getCreerGroupeEleves()", this, "Dev");
              int numeroGroupe = presentation.donnerNumeroGroupeSelectionActif();
              ModeleTableSelectionEleves[] modeles = presentation.getModelesSelection();
              if ((numeroGroupe >= 0) && (numeroGroupe < modeles.length))
              {
                Vector listeEleves = modeles[numeroGroupe].getEleves();
                PresentationCreationGroupeBesoins presentationCreation = new PresentationCreationGroupeBesoins(listeEleves,
                                                                                                               presentation);
                presentationCreation.afficherDialogue();
              }
            }
          }
        }
      }
    }
    Traceur.getInstance().debugger("APRES gererEvenementBoutonSelection : orig "
                                   + tableOrigine.getSelectedRow()
                                   + " , dest " + tableDestination.getSelectedRow(), 
                                   this, "Dev");
    BoiteAOutils.setPointeurNormal();
  }
  /**
   * Moves students between a plain student model and a selection-group model. The direction is
   * taken from the origin model's type, and an origin of any other type moves nothing. The
   * selected row of each table is captured before the move and reapplied afterwards, so selection
   * stays at the same row index even though row contents shift.
   */
  private void repartirEleves(Vector elevesADeplacer, JTable tableOrigine, JTable tableDestination)
  {
    Traceur.getInstance().debugger("AVANT repartirEleves : retrait "
                                   + tableOrigine.getSelectedRow()
                                   + " , ajout " + tableDestination.getSelectedRow(), 
                                   this, "Dev");
    int ligneSelectionneeDestination = tableDestination.getSelectedRow();
    int ligneSelectionneeOrigine = tableOrigine.getSelectedRow();
    if (elevesADeplacer.size() > 0)
    {
      TableModel modeleOrigine = tableOrigine.getModel();
      // From a selection group back to the student table, only the students are added; statistics
      // are expected to be recomputed by the caller.
      if (modeleOrigine instanceof ModeleTableSelectionEleves)
      {
        ((ModeleTableSelectionEleves)modeleOrigine).enleverEleves(elevesADeplacer);
        tableOrigine.tableChanged(new TableModelEvent(modeleOrigine));
        ((ModeleTableEleves)tableDestination.getModel()).ajouterEleves(elevesADeplacer);
        tableDestination.tableChanged(new TableModelEvent(tableDestination.getModel()));
      }
      else
      {
        if (modeleOrigine instanceof ModeleTableEleves)
        {
          ((ModeleTableEleves)modeleOrigine).enleverEleves(elevesADeplacer);
          tableOrigine.tableChanged(new TableModelEvent(modeleOrigine));
          ((ModeleTableSelectionEleves)tableDestination.getModel()).ajouterEleves(elevesADeplacer);
          tableDestination.tableChanged(new TableModelEvent(tableDestination.getModel()));
        }
      }
    }
    PresentationGroupesBesoin presentation = (PresentationGroupesBesoin)getPresentation();
    presentation.selectionnerLigne(tableDestination, ligneSelectionneeDestination);
    presentation.selectionnerLigne(tableOrigine, ligneSelectionneeOrigine);
    Traceur.getInstance().debugger("APRES repartirEleves : retrait "
                                   + tableOrigine.getSelectedRow()
                                   + " , ajout " + tableDestination.getSelectedRow(), 
                                   this, "Dev");
  }
  /**
   * Same move as the three-argument form, except that when students go into a selection group
   * their statistic strings go with them; statsADeplacer is expected to line up with
   * elevesADeplacer index for index.
   */
  private void repartirEleves(Vector elevesADeplacer, Vector statsADeplacer, JTable tableOrigine, JTable tableDestination)
  {
    Traceur.getInstance().debugger("AVANT repartirEleves : retrait "
                                   + tableOrigine.getSelectedRow()
                                   + " , ajout " + tableDestination.getSelectedRow(), 
                                   this, "Dev");
    int ligneSelectionneeDestination = tableDestination.getSelectedRow();
    int ligneSelectionneeOrigine = tableOrigine.getSelectedRow();
    if (elevesADeplacer.size() > 0)
    {
      TableModel modeleOrigine = tableOrigine.getModel();
      if (modeleOrigine instanceof ModeleTableSelectionEleves)
      {
        ((ModeleTableSelectionEleves)modeleOrigine).enleverEleves(elevesADeplacer);
        tableOrigine.tableChanged(new TableModelEvent(modeleOrigine));
        ((ModeleTableEleves)tableDestination.getModel()).ajouterEleves(elevesADeplacer);
        tableDestination.tableChanged(new TableModelEvent(tableDestination.getModel()));
      }
      else
      {
        if (modeleOrigine instanceof ModeleTableEleves)
        {
          ((ModeleTableEleves)modeleOrigine).enleverEleves(elevesADeplacer);
          // Both models are refreshed with a full table-changed event so that row counts are
          // re-read before the selection is reapplied below.
          tableOrigine.tableChanged(new TableModelEvent(modeleOrigine));
          ((ModeleTableSelectionEleves)tableDestination.getModel()).ajouterEleves(elevesADeplacer,
                                                                                  statsADeplacer);
          tableDestination.tableChanged(new TableModelEvent(tableDestination.getModel()));
        }
      }
    }
    PresentationGroupesBesoin presentation = (PresentationGroupesBesoin)getPresentation();
    presentation.selectionnerLigne(tableDestination, ligneSelectionneeDestination);
    presentation.selectionnerLigne(tableOrigine, ligneSelectionneeOrigine);
    Traceur.getInstance().debugger("APRES repartirEleves : retrait "
                                   + tableOrigine.getSelectedRow()
                                   + " , ajout " + tableDestination.getSelectedRow(), 
                                   this, "Dev");
  }
  /**
   * Selects the last listeEleves.size() rows, where students moved back are expected to be
   * appended. For example, 10 rows with 3 moved gives rows 7 to 9. The list must not be empty and
   * must be no longer than the row count.
   */
  private void selectionnerDerniersEleves(Vector listeEleves, JTable tableOrigine)
  {
    Traceur.getInstance().debugger("selectionnerDerniersEleves", this, "Dev");
    int nbLignes = tableOrigine.getRowCount();
    tableOrigine.setRowSelectionInterval(nbLignes - listeEleves.size(),
                                         nbLignes - 1);
  }
  /**
   * Automatic split. It takes the selected students whose statistic passes the thresholds out of
   * the student table, drops every empty selection group, adds the computed number of groups, and
   * fills them in order.
   */
  private static void repartirAutomatiquementEleves(PresentationGroupesBesoin presentation,
                                                    int nombreGroupes, int nombreEleves)
  {
    // Statistics must be read before the students, because recupererElevesARepartir replaces the
    // model's student and statistic lists; reading them afterwards would use the reduced lists and
    // a changed selection.
    Vector listeStatistiques = recupererStatistiquesElevesARepartir(presentation),
           eleves = recupererElevesARepartir(presentation);
    int nombreElevesARepartir = eleves.size();
    if (nombreElevesARepartir == 0)
      return;
    // The group count is capped at the number of students. For example, asking for 5 groups with 3
    // students gives 3 groups of 1.
    if (nombreGroupes > nombreElevesARepartir)
      nombreGroupes = nombreElevesARepartir;
    JTable tableOrigine = null;
    presentation.detruireMouseListenerGroupesSelection();
    ModeleTableSelectionEleves[] modelesSelection = presentation.getModelesSelection();
    // Empty groups are removed from the highest index down, so that removing one does not shift
    // the indexes still to be visited.
    for (int i = presentation.getNombreGroupes() - 1; i >= 0; i --)
    {
      Vector listeEleves = modelesSelection[i].getEleves();
      if ((listeEleves == null) || (listeEleves.size() == 0))
        presentation.supprimerGroupeSelection(i);
    }
    // With nombreGroupes already capped, computes how many groups to create, how many students
    // each one gets, and how many of them get the larger size.
    int[] valeursHarmonisation = definirValeursHarmonisation(nombreGroupes,
                                                             nombreEleves,
                                                             nombreElevesARepartir);
    // The new groups are added after the non-empty groups that survived, and repartitionEleves
    // fills only the last valeursHarmonisation[GROUPE] groups.
    presentation.ajouterGroupeSelection(valeursHarmonisation[GROUPE]);
    repartitionEleves(presentation,
                      valeursHarmonisation,
                      eleves,
                      listeStatistiques);
  }
  /**
   * Fills the newly added groups one after another from the front of eleves. Each group gets ELEVE
   * students while reste is positive, and ELEVE - 1 once it reaches zero, unless the division came
   * out exact. For example, 25 students in 4 groups gives ELEVE 7 and reste 1, so the sizes are 7,
   * 6, 6, 6. With 24 students the division is exact and every group gets 6.
   */
  private static void repartitionEleves(PresentationGroupesBesoin presentation,
                                        int[] valeursHarmonisation, Vector eleves,
                                        Vector listeStatistiques)
  {
    Traceur.getInstance().debugger("repartitionEleves", null, "Dev");
    ModeleTableSelectionEleves[] modelesSelection = presentation.getModelesSelection();
    JTable[] tablesSelection = presentation.getTableSelection();
    int indice = 0;
    int nombreGroupes = presentation.getNombreGroupes();
    // The first group to fill is found by counting back from the current total. This assumes the
    // last groups are exactly the ones just added.
    int premierGroupe = nombreGroupes -
                        valeursHarmonisation[GROUPE];
    int nombreEleveParGroupe = valeursHarmonisation[ELEVE];
    int reste = valeursHarmonisation[RESTE];
    int nombreAReformer = eleves.size();
    Vector listeEleves = new Vector(),
           listeStats = new Vector();
    // The two scratch Vectors are emptied and refilled for each group, which relies on
    // ajouterEleves taking the elements rather than keeping these Vectors.
    for (int i = premierGroupe; i < nombreGroupes; i ++)
    {
      listeEleves.removeAllElements();
      listeStats.removeAllElements();
      // mCalculTombeJuste was set by trouverReste during the same split; when it is true and reste
      // is 0, every group takes the full ELEVE count.
      if ((reste == 0) && (mCalculTombeJuste))
      {
        ajoutParametrableDesEleves(indice, nombreAReformer,
                                   nombreEleveParGroupe, listeEleves,
                                   eleves, listeStats,
                                   listeStatistiques);
        indice = indice + nombreEleveParGroupe;
      }
      else
      {
        if ((reste == 0) && (!mCalculTombeJuste))
        {
          ajoutParametrableDesEleves(indice, nombreAReformer,
                                     nombreEleveParGroupe - 1, listeEleves,
                                     eleves, listeStats,
                                     listeStatistiques);
          indice = indice + (nombreEleveParGroupe - 1);
        }
        else
        {
          // When reste is positive, this group takes the larger size and uses up one unit of
          // reste, so later groups drop to ELEVE - 1.
          if (reste > 0)
          {
            ajoutParametrableDesEleves(indice, nombreAReformer,
                                       nombreEleveParGroupe, listeEleves,
                                       eleves, listeStats,
                                       listeStatistiques);
            indice = indice + nombreEleveParGroupe;
            reste--;
          }
        }
      }
      // Students and statistics go in together, so the group table shows the statistic each
      // student was split on.
      modelesSelection[i].ajouterEleves(listeEleves, listeStats);
      tablesSelection[i].tableChanged(new TableModelEvent(tablesSelection[i].getModel()));
    }
    listeEleves.removeAllElements();
    // The student table is repainted because recupererElevesARepartir already removed the split
    // students from its model.
    presentation.getTableEleve().tableChanged(new TableModelEvent(presentation.getTableEleve().getModel()));
  }
  /**
   * Appends up to nombre consecutive students, with their statistics at the same index, starting
   * at indiceDepart. The bound elevesMax stops it at the end of the list, so a group near the end
   * can receive fewer. indiceDepart is a local copy, so the caller advances its own index
   * separately.
   */
  private static void ajoutParametrableDesEleves(int indiceDepart,
                                                 int elevesMax,
                                                 int nombre,
                                                 Vector elevesARemplir,
                                                 Vector elevesAReformer,
                                                 Vector listeStats,
                                                 Vector listeStatsARemplir)
  {
    for (int i = 0; i < nombre; i ++)
    {
      if (indiceDepart < elevesMax)
      {
        elevesARemplir.addElement(elevesAReformer.elementAt(indiceDepart));
        listeStats.addElement(listeStatsARemplir.elementAt(indiceDepart));
        indiceDepart++;
      }
    }
  }
  /**
   * Static flag, true when group count times group size equals the number of students exactly. It
   * is written by trouverReste and read by repartitionEleves, so it is shared by every instance
   * and only meaningful between those two calls.
   */
  private static boolean mCalculTombeJuste;
  /**
   * Fills the three-slot array. With no counts given, 20 stands in for the per-group count. Given
   * only a student count, the group count is derived from it and the size is recomputed. A
   * positive group count always wins, and the given student count is then ignored.
   */
  private static int[] definirValeursHarmonisation(int nombreGroupes,
                                                   int nombreEleves,
                                                   int nombreAReformer)
  {
    int[] retour = new int[NOMBRE_VALEURS_HARMONISATION];
    // For example, 45 students with no settings gives ceil(45/20) = 3 groups, then ceil(45/3) = 15
    // per group. 3 × 15 = 45, so it is exact and reste is 0.
    if ((nombreGroupes <= 0) && (nombreEleves <= 0))
    {
      retour[GROUPE] = harmonisation(Integer.parseInt("20"), nombreAReformer);
      retour[ELEVE] = harmonisation(retour[GROUPE], nombreAReformer);
    }
    else
    {
      // For example, 25 students with a wanted size of 8 gives ceil(25/8) = 4 groups, then
      // ceil(25/4) = 7 students per group.
      if (nombreGroupes <= 0)
      {
        retour[GROUPE] = harmonisation(nombreEleves, nombreAReformer);
        retour[ELEVE] = harmonisation(retour[GROUPE], nombreAReformer);
      }
      else
      {
        // For example, 25 students in 4 groups gives ceil(25/4) = 7 per group.
        retour[ELEVE] = harmonisation(nombreGroupes, nombreAReformer);
        retour[GROUPE] = nombreGroupes;
      }
    }
    // reste is computed last, because it needs both the group count and the size, and it also sets
    // mCalculTombeJuste.
    retour[RESTE] = trouverReste(retour, nombreAReformer);
    return retour;
  }
  /**
   * Returns nombreAReformer divided by autreValeur, rounded up, and at least 1. For example, (4,
   * 25) gives 6 remainder 1, so 7; (5, 3) has a quotient of 0, so it returns 1. A zero autreValeur
   * would throw ArithmeticException; callers pass 20, a positive count, or a value this method has
   * already made at least 1.
   */
  private static int harmonisation(int autreValeur, int nombreAReformer)
  {
    int nombreARemplir = nombreAReformer / autreValeur;
    int reste = nombreAReformer % autreValeur;
    if (nombreARemplir >= 1)
    {
      if (reste == 0)
        return nombreARemplir;
      else
        nombreARemplir++;
      return nombreARemplir;
    }
    else
      return 1;
  }
  /**
   * Sets mCalculTombeJuste when size times groups equals the total exactly. When the product
   * exceeds the total, it returns how many groups can keep the full size: total - (size - 1) ×
   * groups. For 25 students, 4 groups and size 7, that is 25 - 24 = 1. A product below the total
   * does not arise from rounded-up sizes and returns 0.
   */
  private static int trouverReste(int[] tableau, int nombreAReformer)
  {
    int valeurTest = tableau[ELEVE] * tableau[GROUPE];
    if (valeurTest == nombreAReformer)
      mCalculTombeJuste = true;
    else
      mCalculTombeJuste = false;
    if (valeurTest > nombreAReformer)
      return (nombreAReformer - ((tableau[ELEVE] - 1) * tableau[GROUPE]));
    return 0;
  }
  /**
   * Splits the student model. Unselected rows, and selected rows that fail the thresholds, are
   * written back into the model. Selected rows that pass are returned for distribution. Statistics
   * are read in the same index order as students, so the two lists must have the same length.
   */
  private static Vector recupererElevesARepartir(PresentationGroupesBesoin presentation)
  {
    int max = presentation.getSeuilSuperieurA(),
        min = presentation.getSeuilInferieurA();
    Vector listeElevesStats = presentation.getModeleEleves().getStatistiques(),
           listeEleves = presentation.getModeleEleves().getEleves();
    int taille = listeEleves.size();
    Vector nouvelleListeEleves = new Vector(),
           nouvelleListeElevesStats = new Vector(),
           valeursARepartir = new Vector();
    JTable tableEleves = presentation.getTableEleve();
    Object eleve = null,
                                       eleveStat = null;
    for (int i = 0; i < taille; i ++)
    {
      eleve = listeEleves.elementAt(i);
      eleveStat = listeElevesStats.elementAt(i);
      // Row selection is read on the view by model index, so the table must be in model order
      // here; screen 2 and the header sorts are expected to have reordered the model itself.
      if (!tableEleves.isRowSelected(i))
      {
        nouvelleListeEleves.addElement(eleve);
        nouvelleListeElevesStats.addElement(eleveStat);
      }
      else
      {
        // The first number of a statistic such as "7/12" gives 7. A malformed string gives -1,
        // which is then tested against the thresholds like any other value.
        int statistique = recupererStatistique((String)eleveStat);
        // A negative threshold means it is not set. With neither set, every selected student is
        // split.
        if ((max < 0) && (min < 0))
          valeursARepartir.addElement(eleve);
        else
        {
          // Only an upper threshold: a student is split when the statistic is strictly above it,
          // so with max 5, "7/12" is split and "5/12" stays.
          if ((max >= 0) && (min < 0))
          {
            if (max < statistique)
              valeursARepartir.addElement(eleve);
            else
            {
              nouvelleListeEleves.addElement(eleve);
              nouvelleListeElevesStats.addElement(eleveStat);
            }
          }
          else
          {
            // Only a lower threshold: a student is split when the statistic is strictly below it,
            // so with min 3, "2/12" is split.
            if ((max < 0) && (min >= 0))
            {
              if (min > statistique)
                valeursARepartir.addElement(eleve);
              else
              {
                nouvelleListeEleves.addElement(eleve);
                nouvelleListeElevesStats.addElement(eleveStat);
              }
            }
            else
            {
              // Both thresholds: a student is split only when the statistic is both above max and
              // below min. With max 2 and min 8, a 5 is split and an 8 stays.
              if ((max >= 0) && (min >= 0))
                if ((max < statistique) && (min > statistique))
                  valeursARepartir.addElement(eleve);
                else
                {
                  nouvelleListeEleves.addElement(eleve);
                  nouvelleListeElevesStats.addElement(eleveStat);
                }
            }
          }
        }
      }
    }
    // Replacing the lists and refreshing the model removes the split students from the student
    // table; repartitionEleves repaints it afterwards.
    presentation.getModeleEleves().setEleves(nouvelleListeEleves);
    presentation.getModeleEleves().setStatistiques(nouvelleListeElevesStats);
    presentation.getModeleEleves().miseAJourModele();
    return valeursARepartir;
  }
  /**
   * Mirrors the selection and threshold tests of recupererElevesARepartir but returns only the
   * matching statistic strings, in the same order, so the two returned Vectors line up index for
   * index. It must run first, while the model still holds every student.
   */
  private static Vector recupererStatistiquesElevesARepartir(PresentationGroupesBesoin presentation)
  {
    int max = presentation.getSeuilSuperieurA(),
        min = presentation.getSeuilInferieurA();
    Vector listeElevesStats = presentation.getModeleEleves().getStatistiques();
    int taille = presentation.getModeleEleves().getEleves().size();
    Vector valeursARepartir = new Vector();
    JTable tableEleves = presentation.getTableEleve();
    Object eleveStat = null;
    for (int i = 0; i < taille; i ++)
    {
      eleveStat = listeElevesStats.elementAt(i);
      // Rows that are not selected are skipped entirely here, whereas the student version copies
      // them back into the model.
      if (tableEleves.isRowSelected(i))
      {
        int statistique = recupererStatistique((String)eleveStat);
        if ((max < 0) && (min < 0))
          valeursARepartir.addElement(eleveStat);
        else
        {
          if ((max >= 0) && (min < 0))
          {
            if (max < statistique)
              valeursARepartir.addElement(eleveStat);
          }
          else
          {
            if ((max < 0) && (min >= 0))
            {
              if (min > statistique)
                valeursARepartir.addElement(eleveStat);
            }
            else
            {
              if ((max >= 0) && (min >= 0))
                if ((max < statistique) && (min > statistique))
                  valeursARepartir.addElement(eleveStat);
            }
          }
        }
      }
    }
    return valeursARepartir;
  }
  //Renvoi la valeur de la première statistique attribuée à l'élève " max / taille ". -1 sinon
  public static int recupererStatistique(String stat)
  {
    // Examples: "7/12" gives 7, "/12" gives -1 because the separator is at index 0, "x/12" gives
    // -1 through the caught NumberFormatException, and null, empty or separator-free text gives
    // -1.
    int retour = -1;
    if ((stat != null) && (stat.length() > 0))
    {
      try
      {
        int index = stat.indexOf(SEPARATEUR_STAT);
        if (index > 0)
          retour = Integer.parseInt(stat.substring(0, index));
      }
      catch (NumberFormatException e)
      {}
    }
    return retour;
  }
  /**
   * Runs the step tied to the screen number given by the navigation event. Any exception is
   * printed rather than passed on, and the finally block always restores the normal cursor.
   */
  private void gererEvenementChangerEcranGroupeBesoin(Evenement_A evenement)
  {
    try
    {
      BoiteAOutils.setPointeurAttente();
      PresentationGroupesBesoin presentation = (PresentationGroupesBesoin)getPresentation();
      int ecran = ((EvenementChangerEcranGroupeBesoin)evenement).getEcran();
      Object action = ((EvenementChangerEcranGroupeBesoin)evenement).getNavigation();
      // Screen 0 processes the chosen evaluation; screen 3 processes the selected groups again.
      // Other numbers do nothing.
      switch (ecran)
      {
        case 0 :
        {
          presentation.traiterEvaluationSelectionnee();
          break;
        }
        case 1 :
        {
          presentation.getModeleEleves().reinitialiser();
          Util.nettoyer();
          // Screen 1 first clears the student model. Going forward loads students for the selected
          // groups; going back leaves the table on a new, empty model.
          if (action == presentation.getSuivant())
            presentation.traiterGroupesSelectionnes();
          else
            presentation.getTableEleve().setModel(new ModeleTableEleves());
          Util.nettoyer();
          break;
        }
        case 2 :
        {
          // On screen 2, going back only relabels the forward button; going forward prepares the
          // student list for splitting.
          if (action == presentation.getPrecedent())
            presentation.getSuivant().setText("Continuer");
          else
          {
            if (action == presentation.getSuivant())
            {
              // Statistics are computed first so that the missing-marks and absence lists reflect
              // the current items and filter.
              calculerStatistiquesEleves(presentation);
              ModeleTableEleves modeleEleves = presentation.getModeleEleves();
              int nombreEleveManqueNote = modeleEleves.getElevesManqueNotesItemsSelectionnes().size();
              int nombreEleveAbsent = modeleEleves.getElevesAbsentsItemsSelectionnes().size();
              String suffixe = SEPARATEUR_STAT + modeleEleves.getEleves().size();
              // Only one warning is shown: missing marks takes priority over absences. The count
              // is shown over the total before removal, for example "3/28".
              if (nombreEleveManqueNote > 0)
              {
                String compte = nombreEleveManqueNote + suffixe;
                BoiteAOutils.signalerAvertissement(compte + TEXTE_ELEVE_MANQUE_NOTES);
              }
              else
              {
                if (nombreEleveAbsent > 0)
                {
                  String compte = nombreEleveAbsent + suffixe;
                  BoiteAOutils.signalerAvertissement(compte + TEXTE_ELEVE_ABSENT);
                }
              }
              // Both excluded groups are removed, then the list is sorted on the statistic column
              // and the statistics are recomputed to match the new order.
              enleverElevesNonPrisEnCompte(presentation);
              TrieurColonneJTable trieur = new TrieurColonneJTable(presentation.getTableEleve());
              trieur.trier(TROISIEME_COLONNE, String.class, true);
              calculerStatistiquesEleves(presentation);
            }
          }
          break;
        }
        case 3 :
        {
          presentation.traiterGroupesSelectionnes();
          break;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      BoiteAOutils.setPointeurNormal();
    }
  }
  /**
   * Refreshes the selected items, recomputes every student's statistic from those items, the
   * filter and the item order, then repaints the student table.
   */
  private void calculerStatistiquesEleves(PresentationGroupesBesoin presentation)
  {
    presentation.itemsSelectionnes();
    presentation.getModeleEleves().calculerStatistiques(presentation.getItemsSelectionnes(),
                                                        presentation.getFiltreSelectionne(),
                                                        presentation.getModeleItems().getOrdreItems());
    presentation.getTableEleve().tableChanged(new TableModelEvent(presentation.getModeleEleves()));
  }
  /**
   * Removes students missing marks, then absent students, using the lists computed by the last
   * calculerStatistiquesEleves; calling it before any computation depends on what those lists hold
   * then.
   */
  private void enleverElevesNonPrisEnCompte(PresentationGroupesBesoin presentation)
  {
    ModeleTableEleves modeleEleves = presentation.getModeleEleves();
    modeleEleves.enleverEleves(modeleEleves.getElevesManqueNotesItemsSelectionnes());
    modeleEleves.enleverEleves(modeleEleves.getElevesAbsentsItemsSelectionnes());
    presentation.getTableEleve().tableChanged(new TableModelEvent(modeleEleves));
  }
  /**
   * Builds a portrait printout. The page header holds the application title, today's date as
   * dd/MM/yyyy and a heading. Then, for each non-empty group, there is a title row, a column
   * header row, and one row per student sorted on a composite key. A "Page" footer closes it, and
   * a failed print is reported and logged.
   */
  private void gererEvenementImprimer()
  {
    PresentationGroupesBesoin presentation = (PresentationGroupesBesoin)getPresentation();
    ModeleTableSelectionEleves[] modelesSelection = presentation.getModelesSelection();
    String[] titresSelection = presentation.getTitresSelection();
    Date aujourdhui = new Date();
    SimpleDateFormat formateur = new SimpleDateFormat("dd/MM/yyyy");
    CompoundBorder bordureHachure = new CompoundBorder(BorderFactory.createLineBorder(Color.black),
                                                       new EmptyBorder(0, 5, 0, 5));
    Etat etat = new Etat();
    etat.setOrientation(PageFormat.PORTRAIT);
    etat.setPolice(Style.getPoliceImpressionNormal());
    GridBagConstraints contraintes1 = new GridBagConstraints();
    contraintes1.fill = GridBagConstraints.HORIZONTAL;
    contraintes1.weightx = 1;
    contraintes1.gridx = 0;
    contraintes1.gridy = 0;
    contraintes1.gridwidth = 2;
    contraintes1.insets = new Insets(10, 5, 10, 5);
    etat.addCelluleEnTetePage(new ChampTexte("J'ADE", ChampTexte.GAUCHE,
                                             Style.getPoliceImpressionTitre(),
                                             null, null, null, contraintes1));
    GridBagConstraints contraintes2 = new GridBagConstraints();
    contraintes2.fill = GridBagConstraints.HORIZONTAL;
    contraintes2.weightx = 1;
    contraintes2.gridx = 3;
    contraintes2.gridy = 0;
    contraintes2.gridwidth = 2;
    contraintes2.insets = new Insets(10, 5, 10, 5);
    etat.addCelluleEnTetePage(new ChampTexte(formateur.format(aujourdhui), ChampTexte.DROITE,
                                             Style.getPoliceImpressionTitre(),
                                             null, null, null, contraintes2));
    GridBagConstraints contraintes3 = new GridBagConstraints();
    contraintes3.fill = GridBagConstraints.HORIZONTAL;
    contraintes3.weightx = 1;
    contraintes3.gridx = 0;
    contraintes3.gridy = 1;
    contraintes3.gridwidth = 4;
    contraintes3.insets = new Insets(5, 0, 5, 0);
    etat.addCelluleEnTetePage(new ChampTexte("Groupes de besoins",
                                             ChampTexte.CENTRE,
                                             Style.getPoliceImpressionTitre(),
                                             null, null, null, contraintes3));
    // indiceLigne is the running grid row across all groups, so each group continues below the
    // previous one in the same detail grid.
    int indiceLigne = 0;
    for (int i = 0; i < modelesSelection.length; i ++)
    {
      if (!modelesSelection[i].getEleves().isEmpty())
      {
        // First pass: the longest statistic, class name, surname and first name in this group,
        // used as fixed widths when building the sort keys.
        int[] longueurs = new int[4];
        for (int j = 0; j < modelesSelection[i].getEleves().size(); j ++)
        {
          String stat = (String)modelesSelection[i].getStatistiques().elementAt(j);
          if (stat.length() > longueurs[0])
            longueurs[0] = stat.length();
          Eleve eleve = (Eleve)modelesSelection[i].getEleves().elementAt(j);
          if (eleve.getClasse().getNom().length() > longueurs[1])
            longueurs[1] = eleve.getClasse().getNom().length();
          if (eleve.getNom().length() > longueurs[2])
            longueurs[2] = eleve.getNom().length();
          if (eleve.getPrenom().length() > longueurs[3])
            longueurs[3] = eleve.getPrenom().length();
        }
        Vector preTrie = new Vector();
        for (int k = 0; k < modelesSelection[i].
             getEleves().size(); k ++)
        {
          // Each field is passed to Utilitaire.complete with its column's longest length, plus one
          // for the separator, and the fields are concatenated in the order statistic, class,
          // surname, first name. This key is what the group is sorted on.
          String testTriable = Utilitaire.complete((String)modelesSelection[i].getStatistiques().elementAt(k),
                                                   longueurs[0],
                                                   false);
          testTriable = Utilitaire.complete(testTriable, longueurs[0] + 1);
          testTriable+= Utilitaire.complete(((Eleve)modelesSelection[i].getEleves().
                                             elementAt(k)).getClasse().getNom(),
                                            longueurs[1] + 1);
          testTriable+= Utilitaire.complete(((Eleve)modelesSelection[i].getEleves().
                                             elementAt(k)).getNom(), longueurs[2] + 1);
          testTriable+= Utilitaire.complete(((Eleve)modelesSelection[i].getEleves().
                                             elementAt(k)).
                                            getPrenom(), longueurs[3]);
          preTrie.addElement(new ElementTriable(testTriable,
                                                modelesSelection[i].
                                                getEleves().
                                                elementAt(k),
                                                modelesSelection[i].
                                                getStatistiques().
                                                elementAt(k)));
        }
        // Sorts ascending on the key returned by getChaine; the student and statistic travel with
        // it as the element's two objects.
        com.zallarel.outils.Utilitaire.Trier(preTrie, "getChaine", true);
        GridBagConstraints contraintes4 = new GridBagConstraints();
        contraintes4.fill = GridBagConstraints.HORIZONTAL;
        contraintes4.weightx = 1;
        contraintes4.gridx = 0;
        // The group title takes one grid row, and the header row below it uses the next index; the
        // header's fourth cell advances indiceLigne past it.
        contraintes4.gridy = indiceLigne++;
        contraintes4.gridwidth = 4;
        contraintes4.insets = new Insets(30, 5, 10, 5);
        etat.addCelluleDetailEtat(new ChampTexte("Groupe : " + titresSelection[i],
                                                 ChampTexte.GAUCHE,
                                                 Style.getPoliceImpressionTitre(),
                                                 null, null, null, contraintes4));
        GridBagConstraints contraintes5 = new GridBagConstraints();
        contraintes5.fill = GridBagConstraints.HORIZONTAL;
        contraintes5.weightx = 1;
        contraintes5.gridx = 0;
        contraintes5.gridy = indiceLigne;
        etat.addCelluleDetailEtat(new ChampTexte("Classe",
                                                 ChampTexte.CENTRE,
                                                 Style.getPoliceImpressionGrasse(),
                                                 null, null, bordureHachure, contraintes5));
        GridBagConstraints contraintes6 = new GridBagConstraints();
        contraintes6.fill = GridBagConstraints.HORIZONTAL;
        contraintes6.weightx = 1;
        contraintes6.gridx = 1;
        contraintes6.gridy = indiceLigne;
        etat.addCelluleDetailEtat(new ChampTexte("Nom",
                                                 ChampTexte.CENTRE,
                                                 Style.getPoliceImpressionGrasse(),
                                                 null, null, bordureHachure, contraintes6));
        GridBagConstraints contraintes7 = new GridBagConstraints();
        contraintes7.fill = GridBagConstraints.HORIZONTAL;
        contraintes7.weightx = 1;
        contraintes7.gridx = 2;
        contraintes7.gridy = indiceLigne;
        etat.addCelluleDetailEtat(new ChampTexte("Prénom",
                                                 ChampTexte.CENTRE,
                                                 Style.getPoliceImpressionGrasse(),
                                                 null, null, bordureHachure, contraintes7));
        GridBagConstraints contraintes8 = new GridBagConstraints();
        contraintes8.fill = GridBagConstraints.HORIZONTAL;
        contraintes8.weightx = 1;
        contraintes8.gridx = 3;
        contraintes8.gridy = indiceLigne++;
        etat.addCelluleDetailEtat(new ChampTexte("Items conformes au filtre",
                                                 ChampTexte.CENTRE,
                                                 Style.getPoliceImpressionGrasse(),
                                                 null, null, bordureHachure, contraintes8));
        for (int j = 0; j < preTrie.size(); j ++)
        {
          GridBagConstraints contraintes9 = new GridBagConstraints();
          contraintes9.fill = GridBagConstraints.HORIZONTAL;
          contraintes9.weightx = 1;
          contraintes9.gridx = 0;
          contraintes9.gridy = indiceLigne;
          etat.addCelluleDetailEtat(new ChampTexte(((Eleve)((ElementTriable)preTrie.elementAt(j)).
              getObjet1()).getClasse().getNom(), ChampTexte.GAUCHE, null, null,
              null, bordureHachure, contraintes9));
          GridBagConstraints contraintes10 = new GridBagConstraints();
          contraintes10.fill = GridBagConstraints.HORIZONTAL;
          contraintes10.weightx = 1;
          contraintes10.gridx = 1;
          contraintes10.gridy = indiceLigne;
          etat.addCelluleDetailEtat(new ChampTexte(((Eleve)((ElementTriable)preTrie.elementAt(j)).
              getObjet1()).getNom(), ChampTexte.GAUCHE, null, null, null,
              bordureHachure, contraintes10));
          GridBagConstraints contraintes11 = new GridBagConstraints();
          contraintes11.fill = GridBagConstraints.HORIZONTAL;
          contraintes11.weightx = 1;
          contraintes11.gridx = 2;
          contraintes11.gridy = indiceLigne;
          etat.addCelluleDetailEtat(new ChampTexte(((Eleve)((ElementTriable)preTrie.elementAt(j)).
              getObjet1()).getPrenom(), ChampTexte.GAUCHE, null, null, null,
              bordureHachure, contraintes11));
          GridBagConstraints contraintes12 = new GridBagConstraints();
          contraintes12.fill = GridBagConstraints.HORIZONTAL;
          contraintes12.weightx = 1;
          contraintes12.gridx = 3;
          // Only the last cell of a student row advances indiceLigne, so the four cells share one
          // row.
          contraintes12.gridy = indiceLigne++;
          etat.addCelluleDetailEtat(new ChampTexte((String)((ElementTriable)preTrie.elementAt(j)).
              getObjet2(), ChampTexte.GAUCHE, null, null, null,
              bordureHachure, contraintes12));
        }
      }
    }
    // The footer cell sits alone in its own grid, anchored to the bottom of the page.
    GridBagConstraints contraintes13 = new GridBagConstraints();
    contraintes13.fill = GridBagConstraints.HORIZONTAL;
    contraintes13.ipady = 0;
    contraintes13.weightx = 1.0;
    contraintes13.weighty = 1.0;
    contraintes13.gridx = 0;
    contraintes13.gridy = 0;
    contraintes13.gridwidth = 4;
    contraintes13.insets = new Insets(5, 0, 5, 0);
    contraintes13.anchor = GridBagConstraints.SOUTH;
    etat.addCellulePiedPage(new ChampTexte("Page", ChampTexte.CENTRE, null, null,
                                           null, null, contraintes13));
    // Printing result is checked once; a failure shows a warning and writes an info trace.
    boolean ok = etat.imprimer();
    if (!ok)
    {
      signalerAvertissement("Erreur d'impression");
      Traceur.getInstance().enregistrerInfo("Erreur lors de l'impression des groupes de besoins");
    }
  }
  /**
   * Builds a title → students map from the current selection groups and exports it. The user sees
   * whether the export finished, was cancelled, or which message an exception carried; the trace
   * is written in every case.
   */
  private void gererEvenementExporter()
  {
    PresentationGroupesBesoin presentation = (PresentationGroupesBesoin)getPresentation();
    JTable[] tablesSelection = presentation.getTableSelection();
    String[] titresSelection = presentation.getTitresSelection();
    // Hashtable keys are the group titles, so two groups with the same title leave only the later
    // one in the map.
    Hashtable groupes = new Hashtable();
    for (int i = 0; i < presentation.getNombreGroupes(); i ++)
      groupes.put(titresSelection[i],
                  ((ModeleTableSelectionEleves)tablesSelection[i].getModel()).getEleves());
    try
    {
      if (exporterGroupesBesoin(groupes))
        signalerAvertissement(EXPORT_TERMINE);
      else
        signalerAvertissement(EXPORT_ANNULE);
    }
    catch (Exception e)
    {
      signalerAvertissement(e.getMessage());
    }
    Traceur.getInstance().enregistrerInfo("Exportation des groupes de besoin");
  }
  /**
   * Returns false when the chooser is not approved. Otherwise it returns what GestionnaireExport
   * reports for the chosen file, and exceptions from the export reach the caller.
   */
  private boolean exporterGroupesBesoin(Hashtable hashTableGroupes) throws Exception
  {
    JFileChooser chooser = new JFileChooser();
    FiltreFichier filtre = new FiltreFichier(EXTENSIONS_TXT,
                                             DESCRIPTION_FICHIERS_TXT);
    chooser.addChoosableFileFilter(filtre);
    // The chooser starts in the folder stored under the import/export configuration key.
    GestionnaireFichier.definirChemin(chooser,
                                      Configuration.getInstance().
                                      getChaine(CLE_CHEMIN_IMPORT_EXPORT,
                                                CLE_IMPORT_EXPORT));
    // The dialog is parented on the presentation's view, with the approve button labelled
    // "Exporter".
    if (chooser.showDialog(mPresentation.getVue(), EXPORTER) ==
        JFileChooser.APPROVE_OPTION)
    {
      File fichier = chooser.getSelectedFile();
      GestionnaireExport gestionnaire = new GestionnaireExport();
      return gestionnaire.exporterFichier(hashTableGroupes, fichier,
                                          15);
    }
    return false;
  }
  /**
   * Creates and initialises the filter controller, then subscribes this controller to its events;
   * it must be paired with detruireControleurFiltre.
   */
  public void creerControleurFiltre()
  {
    mCtrlFiltre = new ControleurFiltre();
    mCtrlFiltre.initialiser();
    attacherEvenements(mCtrlFiltre);
  }
  /**
   * Must be called only while mCtrlFiltre is set. It unsubscribes, disposes the filter window, and
   * clears the field so that gererEvenementBouton stops routing cancel keys to it.
   */
  public void detruireControleurFiltre()
  {
    detacherEvenements(mCtrlFiltre);
    ((PresentationFiltre)(mCtrlFiltre.getPresentation())).getFenetreFiltre().dispose();
    mCtrlFiltre = null;
  }
  /**
   * Creates the settings window and subscribes to its events; it must be paired with
   * detruireParametrage.
   */
  public void creerParametrage()
  {
    mParametrage = new PresentationParametrageGroupesBesoin();
    attacherEvenements(mParametrage);
  }
  /**
   * Must be called only while mParametrage is set. It unsubscribes, disposes the window and clears
   * the field, so callers read its values before calling it.
   */
  public void detruireParametrage()
  {
    detacherEvenements(mParametrage);
    mParametrage.getFenetreParametrage().dispose();
    mParametrage = null;
  }
  /**
   * Declares the single event class name this controller registers for, through mEvenements.
   */
  protected void definirEvenements()
  {
    mEvenements = new String[]
        {
        "fr.pelterix.jade.ihm.evenement.EvenementRafraichissement"};
  }
}
