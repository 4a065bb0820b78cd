package fr.pelterix.jade.ihm.presentation.listes;

import fr.pelterix.ihm.principe.Constantes;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.evenement.EvenementListeSelection;
import fr.pelterix.jade.ihm.evenement.Evenements_I;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;

import java.sql.Date;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Gestionnaire de presentations listes
 * 
 * Ecoute tout evenement provenant de la liste et appelle le modele associe a la
 * liste puis previent le controleur de l'abstraction correspondante
 * 
 * La colonne identifiant n'a pas besoin d'etre affichee
 */
public class PresentationListe extends Presentation_A
		implements ListSelectionListener, Constantes, Evenements_I {

	public static final int LARGEUR_MIN_COLONNE = 100;
	/**
	 * Largeur donnee par defaut au tableau
	 */
	public static final int LARGEUR_TABLEAU = 400; 
	/**
	 * Hauteur donnee par defaut au tableau
	 */
	public static final int HAUTEUR_TABLEAU = 100;
	/**
	 * This allows 20 pixels on each of the two sides.
	 */
	public static final int TAILLE_BORDURES = 2 * 20; // En pixels
	// Constantes relatives a la configuration
    private static final String CLE_APPLI = "Jade";
    private static final String CLE_ZONE_NAVIGATION = "LARGEUR_ZONE_NAVIGATION";
    private static final String CLE_LARGEUR_PRINCIPALE = "LARGEUR";
    private static final String CLE_LARGEUR_COLONNE = "LARGEUR";

    private int mSelectionCourante;
	private int mLargeurTable, mLargeurColonne;
    
	private JTable mTable;
	private TrieurColonne mTrieurColonne;
	private int[] mLignesSelectionnees;

	public PresentationListe(TrieurColonne trieurTable) {
		// Ajoute une bordure a la vue
		ajouterBordCompose(getVue());

		// Recupere les bonnes dimensions de la table
		Configuration config = Configuration.getInstance();
		
		// Calcule les dimensions en fonction de celle de l'application
		int largeurPrincipale = config.getEntier(CLE_LARGEUR_PRINCIPALE, CLE_APPLI);
		int largeurZoneNavigation = config.getEntier(CLE_ZONE_NAVIGATION, CLE_APPLI);
		// For example, a LARGEUR of 1024 and a navigation zone of 200 give 1024 - 200 - 40 = 784.
		mLargeurTable = largeurPrincipale - largeurZoneNavigation - TAILLE_BORDURES;
		// Recupere celle des colonnes
		mLargeurColonne = config.getEntier(CLE_LARGEUR_COLONNE, this);
		
		mTrieurColonne = trieurTable;
		mTable = new JTable(mTrieurColonne);
		// This renderer applies to columns whose getColumnClass is java.sql.Date.
		mTable.setDefaultRenderer(new Date(0).getClass(), new RenduDate());
		mTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Automatic resizing is off so the preferred widths set below are kept; the JScrollPane
		// scrolls horizontally.
		mTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		mTable.getTableHeader().setReorderingAllowed(false);
		mTable.getSelectionModel().addListSelectionListener(this);
		
		// Mise a jour de la largeur de la table
		Traceur.getInstance().debugger(
			"Largeur table = " + mLargeurTable, 
			this, "EPl");
		// Mise a jour de la largeur de la colonne
		Traceur.getInstance().debugger(
			"Largeur colonne initiale = " + mLargeurColonne, 
			this, "EPl");
		
		TableColumnModel modeleColonne = mTable.getColumnModel();
		TableColumn colonne;
		// Columns are widened only if together they would be narrower than the table. For example,
		// 4 columns of 100 in a 784 table become 196 each. With no columns the product is 0, the
		// division throws, and the width stays unchanged.
		if (modeleColonne.getColumnCount() * mLargeurColonne <  mLargeurTable) {
			try {
				mLargeurColonne = mLargeurTable / modeleColonne.getColumnCount();
			} catch (ArithmeticException e) {
				Traceur.getInstance().enregistrerAvertissement(
					"Le nombre de colonnes est egal a zero !!!", 
					this);
			}
		}
		Traceur.getInstance().debugger(
			"Largeur colonne = " + mLargeurColonne, 
			this, "EPl");
			
		// Change les largeurs des colonnes et rend invisible la colonne mId 
		for (int i = 0; i < modeleColonne.getColumnCount(); i++) {
			colonne = modeleColonne.getColumn(i);
			colonne.setPreferredWidth(mLargeurColonne);
			
			// Cas particulier
			if (colonne.getHeaderValue().equals("mEleve_mId")) {
				modeleColonne.removeColumn(colonne);
				i--;
			}
		}
		
		mTrieurColonne.ajouterListenerEnTeteTable(mTable);
		// Remplace la vue principale par une vue a fenetre
		ajouter(new JScrollPane(mTable));	
	}
	public void valueChanged(ListSelectionEvent e) {
		ListSelectionModel selectionModele = (ListSelectionModel) e.getSource();
		int ligne;

		if (selectionModele.isSelectionEmpty()) {
			// Aucune selection
			mSelectionCourante = -1;
		} else {
			if (mTable.getSelectedRowCount() > 1) {
				// Cas de la selection multiple
				mSelectionCourante = -2;
				// A value of -2 marks a multiple selection. The rows are kept here and the event
				// carries -2.
				mLignesSelectionnees = mTable.getSelectedRows();
				envoyer(new EvenementListeSelection(mSelectionCourante));
			} else {
				// Cas des selections simples
				ligne = selectionModele.getMinSelectionIndex();
				selectionnerLigne(ligne);
			}
		}
	}
	public void afficher() {
		// The change is fired before display so the table reflects the current data.
		mTrieurColonne.fireTableDataChanged();
		super.afficher();
	}
	/**
	 * Permet de selectionner une ligne sur la table
	 */
	public void setLigneSelectionnee(int rowIndex) {
		// Cas du changement de presentation
		if (mTrieurColonne.getModele() == null) 
			return;
		// Negative indexes are ignored. An index equal to the row count selects the last row.
		if (rowIndex >= 0) {
			if (rowIndex < mTable.getRowCount()) {
				mTable.setRowSelectionInterval(rowIndex, rowIndex);
			} else if (rowIndex == mTable.getRowCount() && rowIndex > 0) {
				mTable.setRowSelectionInterval(rowIndex - 1, rowIndex - 1);
			}
		}
	}
	/**
	 * Si une selection simple : numero de la ligne selectionnee
	 * Si une selection multiple : -2
	 * Si aucune selection : -1
	 */
	public int getSelectionCourante() {
		return mSelectionCourante;
	}
	public int[] getLignesSelectionnees() {
		return mLignesSelectionnees;
	}
	/**
	 * Derniere selection possible
	 */
	public int getSelectionFin() {
		return mTable.getRowCount() - 1;
	}
	public TrieurColonne getTrieur() {
		return mTrieurColonne;
	}
	/**
	 * Indique si le mode ajout est actif
	 */
	public boolean modeAjout() {
		// The last row is the entry row for a new object.
		if (mSelectionCourante == mTable.getRowCount() - 1)
			return true;
		else
			return false;
	}
	/**
	 * Selectionne une ligne quelconque
	 */
	public void selectionnerLigne(int ligne) {
		mSelectionCourante = ligne;
		// Indique a l'auditeur la ligne selectionnee
		EvenementListeSelection evenement = new EvenementListeSelection();
		evenement.setLigneSelectionnee(ligne);
		// Envoie l'evenement
		envoyer(evenement);
	}
	public void selectionnerDerniereLigne() {
		setLigneSelectionnee(mTable.getRowCount() - 1);
		// The explicit call sends the event even when the row was already selected and no
		// selection change fired.
		selectionnerLigne(mTable.getRowCount() - 1);
	}

	/* Redefinition des methodes abstraites de la presentation */
	protected void definirEvenements() {
            mEvenements = new String[] { "fr.pelterix.jade.ihm.evenement"
		+ ".EvenementListeSelection" };
	}
	/**
	 * Recuperation de la table
	 */
	public JTable getTable() {
		return mTable;
	}
}
