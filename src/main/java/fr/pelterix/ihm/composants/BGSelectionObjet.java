package fr.pelterix.ihm.composants;

import fr.pelterix.jade.ihm.presentation.listes.ModeleListe;
import fr.pelterix.jade.ihm.presentation.principal.RenduObjet;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Composant permettant de gérer une sélection d'objets. <p>
 * 
 *  Les objets sont passés sous la forme d'un Vector. La méthode affichée permet d'initaliser la liste des élements sélectionnées alors que la méthode getValeur retourne un Vector de la liste des éléments séléctionées. <p>
 */
public class BGSelectionObjet extends JPanel implements BriqueGraphique_I, ActionListener {

/**
 * Constantes. <p>
 */
	private static String SELECTION = ">";
	private static String SELECTION_TOTALE = ">>";
	private static String DESELECTION = "<";
	private static String DESELECTION_TOTALE = "<<";
	private static final int LARGEUR = 300;
	private static final int HAUTEUR = 150;

/**
 * Attributs. <p>
 */
	private GridBagLayout mLayout;
	private JButton mSelection;
	private JButton mSelectionTotale;
	private JButton mDeselection;
	private JButton mDeselectionTotale;
	private JList mListeSelectionnable;
	private ModeleListe mModeleSelectionnable;
	private ModeleListe mModeleSelectionne;
	private JList mListeSelectionne;
	private JScrollPane mScrollSelectionnable;
	private JScrollPane mScrollSelectionne;
	private Vector mSelectionnable; // sera mis a jour
	private Vector mSelectionnableOrigine; // reinitialisation
	private Vector mSelectionne;
	private GridBagConstraints mContraintes;

/**
 * Constructeurs. <BR>
 * Crée une boite de selection avec la liste des elemnts selectionnables.
 */
	public BGSelectionObjet(Vector pSelectionnable) {
		super();
		mSelectionnable = pSelectionnable;
		// The clone is shallow: it keeps the starting membership and order for
		// reinitialiserAffichage, while the elements themselves stay shared with the caller.
		mSelectionnableOrigine = (Vector) pSelectionnable.clone();
		mSelectionne = new Vector();

		mLayout = new GridBagLayout();
		setLayout(mLayout);
		mModeleSelectionnable = new ModeleListe(mSelectionnable);
		mListeSelectionnable = new JList(mModeleSelectionnable);
		// Both lists draw rows with RenduObjet. No sort key is computed in this class, so elements
		// need not be Vectors.
		mListeSelectionnable.setCellRenderer(new RenduObjet());
		mListeSelectionnable.setSelectionModel(new DefaultListSelectionModel());
		mModeleSelectionne = new ModeleListe(mSelectionne);
		mListeSelectionne = new JList(mModeleSelectionne);
		mListeSelectionne.setCellRenderer(new RenduObjet());
		mListeSelectionne.setSelectionModel(new DefaultListSelectionModel());
		mScrollSelectionnable = new JScrollPane(mListeSelectionnable);
		// Grid: the selectable list is in column 0 and the selected list in column 2, each
		// spanning rows 1 to 4, with one button per row in column 1.
		donnerContraintes(mLayout, mScrollSelectionnable, 0, 1, 4);
		mScrollSelectionne = new JScrollPane(mListeSelectionne);
		donnerContraintes(mLayout, mScrollSelectionne, 2, 1, 4);
		mSelectionTotale = new JButton(SELECTION_TOTALE);
		mSelectionTotale.addActionListener(this);
		mSelectionTotale.setFont(Style.getPoliceTexteGrasse());
		mSelectionTotale.setForeground(Style.getCouleurTexte());
		// Here donnerContraintes applies pRemplissage to both weights, so the buttons take no
		// extra space in either direction and the lists absorb it all.
		donnerContraintes(mLayout, mSelectionTotale, 1, 1, 1, 0);
		mSelection = new JButton(SELECTION);
		mSelection.addActionListener(this);
		mSelection.setFont(Style.getPoliceTexteGrasse());
		mSelection.setForeground(Style.getCouleurTexte());
		donnerContraintes(mLayout, mSelection, 1, 2, 1, 0);
		mDeselection = new JButton(DESELECTION);
		mDeselection.addActionListener(this);
		mDeselection.setFont(Style.getPoliceTexteGrasse());
		mDeselection.setForeground(Style.getCouleurTexte());
		donnerContraintes(mLayout, mDeselection, 1, 3, 1, 0);
		mDeselectionTotale = new JButton(DESELECTION_TOTALE);
		mDeselectionTotale.addActionListener(this);
		mDeselectionTotale.setFont(Style.getPoliceTexteGrasse());
		mDeselectionTotale.setForeground(Style.getCouleurTexte());
		donnerContraintes(mLayout, mDeselectionTotale, 1, 4, 1, 0);

		add(mScrollSelectionnable);
		add(mScrollSelectionne);
		add(mSelectionTotale);
		add(mSelection);
		add(mDeselection);
		add(mDeselectionTotale);
		setPreferredSize(new Dimension(LARGEUR, HAUTEUR));
	}

/**
 * A chaque appui sur un bouton de sélection. <P>
 * Permet de gérer les interactions avec les listes d'éléments selectionnables et des éléments selectionnées. <P>
 * @param pActionEvent L'evenemnt ActionEvent auquel répondre.
 */
	public void actionPerformed(ActionEvent pActionEvent) {
		Object lSource = pActionEvent.getSource();
		if (lSource == mSelection) {
			Object[] lSelectionne = mListeSelectionnable.getSelectedValues();
			for (int lCpt = 0; lCpt < lSelectionne.length; lCpt++) {
				Object lObjet = lSelectionne[lCpt];
				// Elements are added without an insertion position, and nothing here re-sorts
				// them.
				mModeleSelectionne.ajouter(lObjet);
				mModeleSelectionnable.supprimer(lObjet);
			}
		}
		else if (lSource == mSelectionTotale) {
			Vector lVecteurSelection = mModeleSelectionnable.getDonnees();
			for (int lCpt = 0; lCpt < lVecteurSelection.size(); lCpt++) {
				Object lObjet = lVecteurSelection.elementAt(lCpt);
				mModeleSelectionne.ajouter(lObjet);
			}
			// Removal is a separate pass from the last index down. If getDonnees returns the very
			// vector the model removes from, a forward pass would shift indices and skip elements.
			for (int lCpt = lVecteurSelection.size() - 1; lCpt >= 0; lCpt--) {
				Object lObjet = lVecteurSelection.elementAt(lCpt);
				mModeleSelectionnable.supprimer(lObjet);
			}
		}
		else if (lSource == mDeselection) {
			Object[] lSelectionne = mListeSelectionne.getSelectedValues();
			for (int lCpt = 0; lCpt < lSelectionne.length; lCpt++) {
				Object lObjet = lSelectionne[lCpt];
				mModeleSelectionnable.ajouter(lObjet);
				mModeleSelectionne.supprimer(lObjet);
			}
		}
		else if (lSource == mDeselectionTotale) {
			Vector lVecteurSelection = mModeleSelectionne.getDonnees();
			for (int lCpt = 0; lCpt < lVecteurSelection.size(); lCpt++) {
				Object lObjet = lVecteurSelection.elementAt(lCpt);
				mModeleSelectionnable.ajouter(lObjet);
			}
			for (int lCpt = lVecteurSelection.size() - 1; lCpt >= 0; lCpt--) {
				Object lObjet = lVecteurSelection.elementAt(lCpt);
				mModeleSelectionne.supprimer(lObjet);
			}
		}
		// Both selections are cleared because the rows have moved and the old indices now refer to
		// other elements.
		mListeSelectionnable.clearSelection();
		mListeSelectionne.clearSelection();
	}

/**
 * Permet de donner les contraintes. <p>
 * @param pLayout Le GridBagLayout.
 * @param pComposant Le JComponent.
 * @param pX xPos.
 * @param pY yPos.
 * @param pHauteur Hauteur du composant.
 * @param pRemplissage Remplissage.
 */
	private void donnerContraintes(
			GridBagLayout pLayout,
			JComponent pComposant,
			int pX,
			int pY,
			int pHauteur,
			int pRemplissage) {
		mContraintes = new GridBagConstraints();
		mContraintes.gridx = pX;
		mContraintes.gridy = pY;
		mContraintes.weightx = pRemplissage;
		mContraintes.weighty = pRemplissage;
		mContraintes.gridheight = pHauteur;
		mContraintes.fill = GridBagConstraints.BOTH;
		mContraintes.anchor = GridBagConstraints.NORTH;
		pLayout.setConstraints(pComposant, mContraintes);
	}

/**
 * Permet de donner les contraintes. <p>
 * @param pLayout Le GridBagLayout.
 * @param pComposant Le JComponent.
 * @param pX xPos.
 * @param pY yPos.
 * @param pHauteur Hauteur du composant.
 */
	private void donnerContraintes(
			GridBagLayout pLayout,
			JComponent pComposant,
			int pX,
			int pY,
			int pHauteur) {
		donnerContraintes(pLayout, pComposant,pX,pY,pHauteur,1);
	}

/**
 * Permet d'afficher une valeur dans le composant. <p>
 * Cette valeur doit être du type : Vector. <p>
 * @param pValeur La valeur à afficher.
 */
	public void afficher(Object pValeur) {
		// A non-Vector value fails this cast. A null value leaves every element selectable after
		// the reset.
		Vector lVecteur = (Vector) pValeur;
		// Resetting first makes the displayed value replace the previous selection instead of
		// adding to it.
		reinitialiserAffichage();

		if (lVecteur != null) {
			for (int lCpt = 0; lCpt < lVecteur.size(); lCpt++) {
				Object lObjet = lVecteur.elementAt(lCpt);
				mModeleSelectionne.ajouter(lObjet);
				mModeleSelectionnable.supprimer(lObjet);
			}
		}
	}

/**
 * Permet d'obtenir la valeur sous forme d'un Vector. <p>
 * @return La valeur dans le composant du type ci-dessous.
 */
	public Object getValeur() {
		return mModeleSelectionne.getDonnees();
	}

/**
 * Permet de réinitialiser le composant. <p>
 */
	public void reinitialiserAffichage() {
		// Both lists are rebuilt from the saved copy, restoring the original membership and order.
		mModeleSelectionnable.supprimerTout();
		mModeleSelectionne.supprimerTout();
		for(int lCpt = 0; lCpt < mSelectionnableOrigine.size(); lCpt++) {
			mModeleSelectionnable.ajouter(mSelectionnableOrigine.elementAt(lCpt));
		}
	}
}
