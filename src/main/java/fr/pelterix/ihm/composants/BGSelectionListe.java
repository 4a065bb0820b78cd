package fr.pelterix.ihm.composants;

import fr.pelterix.jade.ihm.presentation.formulaires.RenduVecteur;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * Composant permettant de gérer une sélection multiple dans une liste. <p>
 * 
 * La liste est passée sous forme d'un Vector. La méthode afficher permet d'initaliser la séléction alors que la méthode getValeur retourne un Vector de la liste des éléments séléctionnées. <p>
 */
public class BGSelectionListe extends JPanel implements BriqueGraphique_I {

/**
 * Constantes. <p>
 */
	private static final int LARGEUR = 100;
	private static final int HAUTEUR = 180;

/**
 * Attributs. <p>
 */
	private GridBagLayout mLayout = new GridBagLayout();
	private JList mListeSelectionnable;
	private JScrollPane mScrollSelectionnable;
	private GridBagConstraints mContraintes;

/**
 * Constructeurs. <p>
 * Cree une boite de selection avec la liste des elements selectionnables.
 * @param pSelectionnable La liste des element que l'ont peut selectionner
 */
	public BGSelectionListe(Vector pSelectionnable) {
		super();
		setLayout(mLayout);
		// The JList reads pSelectionnable directly, and the row selection is the only state this
		// component keeps.
		mListeSelectionnable = new JList(pSelectionnable);
		mListeSelectionnable.setCellRenderer(new RenduVecteur());
		mListeSelectionnable.setSelectionModel(new ModeleSelectionAjoutPourListe());
		mScrollSelectionnable = new JScrollPane(mListeSelectionnable);
		donnerContraintes(mLayout, mScrollSelectionnable, 0, 0, 1, 1);

		// Minimum and preferred sizes are both set so the GridBagLayout does not shrink the scroll
		// pane below 100 by 180.
		mScrollSelectionnable.setMinimumSize(new Dimension(LARGEUR, HAUTEUR));
		mScrollSelectionnable.setPreferredSize(new Dimension(LARGEUR, HAUTEUR));
		
		add(mScrollSelectionnable);
	}

/**
 * Permet de verifier si deux vecteurs sont egaux a des case de valeure null prest. <p>
 * @param pObject1 Un vecteur ou un objet
 * @param pObject2 une autre vecteur ou un autre objet
 * @return si les deux Objets sont egaux.
 * Si ce n'est pas des vecteurs la fonction appelle les meme methode.
 * Si les 2 Objets sont des vecteurs la methode les parcourt et compare les cases de memes index
 */
	public boolean vectorEquals(Object pObject1 , Object pObject2) {
		// The same reference, including two nulls, counts as equal. Vectors are compared position
		// by position with equals, and a null matches only a null: [a, null] equals [a, null] but
		// not [a].
		if(pObject1 == pObject2) {
			return true;
		}
		else if(pObject1 instanceof Vector && pObject2 instanceof Vector) {
			Vector lVecteur1 = (Vector)pObject1;
			Vector lVecteur2 = (Vector)pObject2;
			if(lVecteur1.size() != lVecteur2.size())
				return false;
			for(int i = 0 ; i < lVecteur1.size() ; i++) {
				Object lObj1 = lVecteur1.elementAt(i);
				Object lObj2 = lVecteur2.elementAt(i);
				
				if(lObj1 == null ? lObj2 != null : !lObj1.equals(lObj2)) {
					return false;
				}
			}
			return true;
		}
		else {
			return pObject1.equals(pObject2);
		}	
	}
	
/**
 * Permet de Faire une selection dans une jList. <p>
 * @param pList La jList
 * @param pObject L'Objet a selectionner
 * @param pShouldScroll si le scroll se fait
 * Si les valeurs ne sont pas des vecteur la methode appelle les memes methodes d'origine
 * Sinon on cherche dans quelle index l'objet est presant pour ensuite le sélectioner ou s'il n'est pas presant la methode efface la selection
 */
	public void jListSetSelectedValue(JList pList, Object pObject , boolean pShouldScroll) {
		// Non-Vector values, null included, go straight to JList.setSelectedValue.
		if(!(pObject instanceof Vector)) {
			pList.setSelectedValue(pObject, pShouldScroll);
			return;
		}
		Vector lVecteur = (Vector)pObject;
		if(pObject == null)
			pList.setSelectedIndex(-1);
		else if(!vectorEquals(lVecteur , pList.getSelectedValue())) {
			ListModel lDataModel = pList.getModel();
			int lSize = lDataModel.getSize();
			int i;
			// Linear search: the first matching row is selected and optionally scrolled into view.
			// With no match, the selection is cleared.
			for(i= 0; i<lSize;i++){
				if(vectorEquals(lVecteur , lDataModel.getElementAt(i))){
					pList.setSelectedIndex(i);
					if(pShouldScroll)
						pList.ensureIndexIsVisible(i);
					pList.repaint();
					return;
				}
			}
			pList.setSelectedIndex(-1);
		}
		pList.repaint();
	}
	
/**
 * Permet d'afficher une valeur dans le composant. <p>
 * Cette valeur doit être du type : Vector. <p>
 * @param pValeur La valeur à afficher.
 */
	public void afficher(Object pValeur) {
		Vector lVecteur = (Vector) pValeur;
		reinitialiserAffichage();

		// Each element is passed in turn to jListSetSelectedValue. Whether earlier rows stay
		// selected depends on the selection model set in the constructor.
		if (lVecteur != null) {
			for (int lCpt = 0; lCpt < lVecteur.size(); lCpt++) {
				Object lObjet = lVecteur.elementAt(lCpt);
				jListSetSelectedValue(mListeSelectionnable, lObjet, true);
			}
		}
	}

/**
 * Permet d'obtenir la valeur sous forme d'un Vector. <p>
 * @return La valeur dans le composant du type ci-dessous.
 */
	public Object getValeur() {
		// getSelectedValues returns values in increasing row order, not in the order they were
		// displayed.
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
