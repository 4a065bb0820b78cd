package fr.pelterix.jade.ihm.presentation.importation;

import fr.pelterix.ihm.composants.BGSelectionObjet;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <b>Présentation pour la gestion des séléctions des classes à importer.</b>
 * 
 */

public class PresentationClasseImport extends Presentation_A implements ActionListener {
	//
	//
	// Constantes

	private static final int LARGEUR_FENETRE = 300;

	private static final int HAUTEUR_FENETRE = 200;

    private static final String ANNULER = "Annuler";

    private static final String VALIDER = "Valider";

    private static final String QUESTION = "Selectionner les classes à importer.";

    private static final String TITRE = "Choix";

	//
	//
	// Attributs

	/** Bouton d'annulation de la séléction. */
	private JButton mBoutonAnnuler;

	/** Bouton de validation de la séléction. */
	private JButton mBoutonValider;

	/** Panneau pour la création de la fenêtre de séléction. */
	private JPanel mPanneau;

	/** Dialogue de navigation. */
	private JDialog mDialogue;

	/** Texte précisant la question dans le dialogue. */
	private JLabel mLabelQuestion;

	private Vector mObjetsSelectionnes;

	private BGSelectionObjet mSelection;

	//
	//
	// Constructeurs

	/** Affiche les classes proposées afin de les sélectionner. */
	public PresentationClasseImport(Vector pObjets) {
		// The selector receives the result of copierVecteur, not pObjets itself.
		Vector valeurs = ManipulationHashtable.copierVecteur(pObjets);
		// Presentation pour la séléction d'un objet.
		mSelection = new BGSelectionObjet(valeurs);
		//Déclaration des boutons
		mBoutonAnnuler = new JButton(ANNULER);
        mBoutonValider = new JButton(VALIDER);
        // Déclaration des composantes de la boite de dialogue.
        mLabelQuestion = new JLabel(QUESTION);
        mLabelQuestion.setFont(Style.getPoliceTexteGrasse());
        mBoutonAnnuler.addActionListener(this);
        mBoutonValider.addActionListener(this);
        // Création du panneau des composantes.
        mPanneau = new JPanel();
        // Ajout des composantes dans le panneau
        GridBagLayout grille = new GridBagLayout();
        // getContraintes() is one shared object: each add below reuses it with the fields changed
        // so far.
        mPanneau.setLayout(grille);
        // Ajout de la question.
        getContraintes().gridx = 0;
        getContraintes().gridy = 0;
        getContraintes().gridwidth = 2;
        mPanneau.add(mLabelQuestion, getContraintes());
        // Ajout des sélecteurs des objets.
        getContraintes().gridy++;
        getContraintes().gridwidth = 2;
        mPanneau.add(mSelection, getContraintes());
        // Création d'un panneau pour les boutons.
        JPanel panneauBoutons = new JPanel();
        panneauBoutons.add(mBoutonValider);
        panneauBoutons.add(mBoutonAnnuler);
        getContraintes().gridy++;
        getContraintes().gridwidth = 2;
        getContraintes().weightx = 0;
        getContraintes().weighty = 0;
        getContraintes().fill = GridBagConstraints.NONE;
        getContraintes().anchor = GridBagConstraints.CENTER;
        mPanneau.add(panneauBoutons, getContraintes());
        // Création de la fenêtre
        mDialogue = new JDialog(Contexte.getFenetreApplication(), TITRE, true);
        mDialogue.getContentPane().add(mPanneau);
        mDialogue.setSize(new Dimension(LARGEUR_FENETRE, HAUTEUR_FENETRE));
        // pack resizes the dialog to its preferred size, replacing the size set just before.
        mDialogue.pack();
        // Affichage au milieu de la fenêtre fille.
        BoiteAOutils.centrerFils(mDialogue);
        // The dialog is modal, so show blocks and the constructor only returns once the dialog is
        // disposed or hidden.
        mDialogue.show();
	}

	//
	//
	// Méthodes

	/** Gestion des évènements produits par les boutons de la présentation. */
	public void actionPerformed(ActionEvent pEvenement) {
		Object source = pEvenement.getSource();
		if (source == mBoutonValider) {
			// Only Valider records a selection. Annuler or closing the window leaves
			// mObjetsSelectionnes null.
			mObjetsSelectionnes = (Vector) mSelection.getValeur();
			mDialogue.dispose();
		} else if (source == mBoutonAnnuler) {
			mDialogue.dispose();
		}
	}

	/** Donne les objets sélectionnés. */
	public Vector getSelection() {
		// Null unless the user validated; callers must check before use.
		return mObjetsSelectionnes;
	}

}
