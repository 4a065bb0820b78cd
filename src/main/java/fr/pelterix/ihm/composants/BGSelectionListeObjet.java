package fr.pelterix.ihm.composants;

import fr.pelterix.jade.ihm.presentation.listes.ModeleListe;
import fr.pelterix.jade.ihm.presentation.principal.RenduObjet;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Composant permettant de gérer une sélection multiple dans une liste d'objet. <p>
 * 
 *  La liste est passée sous forme d'un Vector. La méthode afficher permet d'initaliser la séléction alors que la méthode getValeur retourne un Vector de la liste des éléments séléctionnées. <p>
 */
public class BGSelectionListeObjet extends JPanel implements BriqueGraphique_I {

/**
 * Constantes. <p>
 */
	private static final int LARGEUR = 80;
	private static final int HAUTEUR = 75;

/**
 * Attributs. <p>
 */
	private GridBagLayout mLayout = new GridBagLayout();
	private JList mListeSelectionnable;
	private ModeleListe mModeleSelectionnable;
	private JScrollPane mScrollSelectionnable;
	private Vector mSelectionnable;
	private Vector mSelectionnableOrigine;
	private Vector mSelectionne;
	private GridBagConstraints mContraintes;

/**
 * Constructeurs. <BR>
 * Cree une boite de selection avec la liste des elements selectionnables.
 * @param pSelectionnable La liste des element que ont peut selectionner
 */
	public BGSelectionListeObjet(Vector pSelectionnable) {
		super();
		setLayout(mLayout);
		// The JList reads pSelectionnable directly, and RenduObjet draws each row.
		mListeSelectionnable = new JList(pSelectionnable);
		mListeSelectionnable.setCellRenderer(new RenduObjet());
		// DefaultListSelectionModel lets the user select multiple intervals.
		mListeSelectionnable.setSelectionModel(new DefaultListSelectionModel());
		mScrollSelectionnable = new JScrollPane(mListeSelectionnable);
		donnerContraintes(mLayout, mScrollSelectionnable, 0, 0, 1, 1);

		// Minimum and preferred sizes are both set so the layout does not shrink the scroll pane
		// below 80 by 75.
		mScrollSelectionnable.setMinimumSize(new Dimension(LARGEUR, HAUTEUR));
		mScrollSelectionnable.setPreferredSize(new Dimension(LARGEUR, HAUTEUR));
		
		add(mScrollSelectionnable);
	}

/**
 * Permet d'afficher une valeur dans le composant. <p>
 * Cette valeur doit être du type : Vector. <p>
 * @param pValeur La valeur à afficher.
 */
	public void afficher(Object pValeur) {
		// A non-Vector value fails this cast. A null value leaves nothing selected after the
		// reset.
		Vector lVecteur = (Vector) pValeur;
		reinitialiserAffichage();

		if (lVecteur != null) {
			for (int lCpt = 0; lCpt < lVecteur.size(); lCpt++) {
				Object lObjet = lVecteur.elementAt(lCpt);
				// The first row matching with equals is added to the selection and scrolled to.
				for (int lIndice = 0; lIndice < mListeSelectionnable.getModel().getSize(); lIndice++) {
					if (lObjet != null && lObjet.equals(mListeSelectionnable.getModel().getElementAt(lIndice))) {
						mListeSelectionnable.addSelectionInterval(lIndice, lIndice);
						mListeSelectionnable.ensureIndexIsVisible(lIndice);
						break;
					}
				}
			}
		}
	}

/**
 * Permet d'obtenir la valeur sous forme d'un Vector. <p>
 * @return La valeur dans le composant du type ci-dessous.
 */
	public Object getValeur() {
		// Selected values come back in increasing row order.
		return ManipulationHashtable.donnerTableauEnVecteur(
			mListeSelectionnable.getSelectedValues());
	}

/**
 * Permet de réinitialiser le composant. <p>
 */
	public void reinitialiserAffichage() {
		mListeSelectionnable.clearSelection();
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
}
