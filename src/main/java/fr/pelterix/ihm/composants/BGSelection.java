package fr.pelterix.ihm.composants;

import fr.pelterix.jade.ihm.presentation.listes.ModeleListe;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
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
 *  Les objets sont passés sous la forme d'un Vector de Vector, une liste des éléments non séléctionnés ainsi que une liste des éléments sélectionnées. La méthode affichée permet d'initaliser la liste des élements sélectionnées alors que la méthode getValeur retourne un Vector de la liste des éléments séléctionées. <p>
 */
public class BGSelection extends JPanel implements BriqueGraphique_I, ActionListener {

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
	public BGSelection(Vector pSelectionnable) {
		super();
		mSelectionnable = pSelectionnable;
		// The clone is shallow: it keeps the starting membership and order of the selectable list
		// for reinitialiserAffichage, while the element objects stay shared with the caller's
		// vector.
		mSelectionnableOrigine = (Vector) pSelectionnable.clone();
		mSelectionne = new Vector();

		mLayout = new GridBagLayout();
		setLayout(mLayout);
		mModeleSelectionnable = new ModeleListe(mSelectionnable);
		mListeSelectionnable = new JList(mModeleSelectionnable);
		// DefaultListSelectionModel allows multiple interval selection, so one button press can
		// move several rows.
		mListeSelectionnable.setSelectionModel(new DefaultListSelectionModel());
		mModeleSelectionne = new ModeleListe(mSelectionne);
		mListeSelectionne = new JList(mModeleSelectionne);
		mListeSelectionne.setSelectionModel(new DefaultListSelectionModel());
		mScrollSelectionnable = new JScrollPane(mListeSelectionnable);
		// Grid: the selectable list is in column 0 and the selected list in column 2, each
		// spanning rows 1 to 4, with the four buttons one per row in column 1.
		donnerContraintes(mLayout, mScrollSelectionnable, 0, 1, 4);
		mScrollSelectionne = new JScrollPane(mListeSelectionne);
		donnerContraintes(mLayout, mScrollSelectionne, 2, 1, 4);
		mSelectionTotale = new JButton(SELECTION_TOTALE);
		mSelectionTotale.addActionListener(this);
		mSelectionTotale.setFont(Style.getPoliceTexteGrasse());
		mSelectionTotale.setForeground(Style.getCouleurTexte());
		// Buttons get weightx 0, so extra width goes only to the two lists. In this class weighty
		// is always 1, so every row shares extra height.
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
			// Each moved element is cast to Vector to compute its sorted position, so any other
			// type raises ClassCastException.
			Object[] lSelectionne = mListeSelectionnable.getSelectedValues();
			for (int lCpt = 0; lCpt < lSelectionne.length; lCpt++) {
				Object lObjet = lSelectionne[lCpt];
				int lPosition =
					donnerPositionInsertion((Vector) lObjet, mModeleSelectionne);
				mModeleSelectionne.ajouter(lObjet, lPosition);
				mModeleSelectionnable.supprimer(lObjet);
			}
		}
		else if (lSource == mSelectionTotale) {
			Vector lVecteurSelection = mModeleSelectionnable.getDonnees();
			for (int lCpt = 0; lCpt < lVecteurSelection.size(); lCpt++) {
				Object lObjet = lVecteurSelection.elementAt(lCpt);
				int lPosition =
					donnerPositionInsertion((Vector) lObjet, mModeleSelectionne);
				mModeleSelectionne.ajouter(lObjet, lPosition);
			}
			// Removal is a separate pass from the last index down. If getDonnees returns the very
			// vector the model removes from, a forward pass would shift the remaining indices and
			// skip every other element.
			for (int lCpt = lVecteurSelection.size() - 1; lCpt >= 0; lCpt--) {
				Object lObjet = lVecteurSelection.elementAt(lCpt);
				mModeleSelectionnable.supprimer(lObjet);
			}
		}
		else if (lSource == mDeselection) {
			Object[] lSelectionne = mListeSelectionne.getSelectedValues();
			for (int lCpt = 0; lCpt < lSelectionne.length; lCpt++) {
				Object lObjet = lSelectionne[lCpt];
				int lPosition = donnerPositionInsertion(
						(Vector) lObjet,
						mModeleSelectionnable);
				mModeleSelectionnable.ajouter(lObjet, lPosition);
				mModeleSelectionne.supprimer(lObjet);
			}
		}
		else if (lSource == mDeselectionTotale) {
			Vector lVecteurSelection = mModeleSelectionne.getDonnees();
			for (int lCpt = 0; lCpt < lVecteurSelection.size(); lCpt++) {
				Object lObjet = lVecteurSelection.elementAt(lCpt);
				int lPosition = donnerPositionInsertion(
						(Vector) lObjet,
						mModeleSelectionnable);
				mModeleSelectionnable.ajouter(lObjet, lPosition);
			}
			for (int lCpt = lVecteurSelection.size() - 1; lCpt >= 0; lCpt--) {
				Object lObjet = lVecteurSelection.elementAt(lCpt);
				mModeleSelectionne.supprimer(lObjet);
			}
		}
		// Both selections are cleared because the rows have moved and the old indices now point to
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
		mContraintes.weighty = 1;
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
 * Cette valeur doit être du type : Vector de Vector. <p>
 * @param pValeur La valeur à afficher.
 */
	public void afficher(Object pValeur) {
		// A non-Vector value fails this cast. A null value leaves every element in the selectable
		// list.
		Vector lVecteur = (Vector) pValeur;
		// Resetting first makes a displayed value replace the previous selection rather than add
		// to it.
		reinitialiserAffichage();

		if (lVecteur != null) {
			for (int lCpt = 0; lCpt < lVecteur.size(); lCpt++) {
				Object lObjet = lVecteur.elementAt(lCpt);
				int lPosition =
					donnerPositionInsertion((Vector) lObjet, mModeleSelectionne);
				mModeleSelectionne.ajouter(lObjet, lPosition);
				mModeleSelectionnable.supprimer(lObjet);
			}
		}
	}

/**
 * Permet d'obtenir la valeur sous forme d'un Vector de Vector. <p>
 * @return La valeur dans le composant du type ci-dessous.
 */
	public Object getValeur() {
		return mModeleSelectionne.getDonnees();
	}

/**
 * Permet de réinitialiser le composant. <p>
 */
	public void reinitialiserAffichage() {
		// Both lists are rebuilt from the saved copy, so elements come back in their original
		// order, not in sorted order.
		mModeleSelectionnable.supprimerTout();
		mModeleSelectionne.supprimerTout();
		for(int lCpt = 0; lCpt < mSelectionnableOrigine.size(); lCpt++) {
			mModeleSelectionnable.ajouter(mSelectionnableOrigine.elementAt(lCpt));
		}
	}
	
/**
 * Permet d'obtenir la valeur d'origine passée au composant. <p>
 * @return Valeur d'origine passée au composant.
 */
	public Vector getValeurOrigine() {
		return mSelectionnableOrigine;
	}
	
/**
 * Permet de réordonner (trier) lors de l'ajout total ou d'une selection d'element dans la liste 'selectionnable' ou 'selectionnée'. <P>
 * Un réordonnement sera toujours dans l'ordre alphabétique. <P>
 * @param pElementInserer Element à insérer dans la liste.
 * @param pModele Modle élément de la liste.
 * @return La position d'insertion de l'élément.
 */
	private int donnerPositionInsertion(Vector pElementInserer, ModeleListe pModele) {
		// A linear scan returns the index after every element whose string form compares less than
		// or equal to the new one. With "a" and "c" present, "b" gets 1 and "c" gets 2, so equal
		// strings go after existing ones. The result keeps the list sorted only if it already is;
		// otherwise the scan stops at the first greater string.
		Vector lModele = pModele.getDonnees();                     
		String lStringInsere = ManipulationHashtable.transformerVecteurEnChaine(pElementInserer);
		boolean lTrouve = false;
		int lPosition = 0;
		while((lPosition < lModele.size()) && !lTrouve) {
			String lString = ManipulationHashtable.transformerVecteurEnChaine((Vector)lModele.elementAt(lPosition));
			// String.compareTo orders by char code, so all uppercase letters sort before lowercase
			// ones.
			if(lStringInsere.compareTo(lString) >= 0)
				lPosition++;
			else
				lTrouve = true;
		}
		return lPosition;
	}
}
