package fr.pelterix.jade.ihm.presentation.importation;

import fr.pelterix.ihm.composants.BGSelectionObjet;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.importe.FenetreChoix;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <b>Présente la gestion de l'importation du porte documents.</b>
 */
public class PresentationPorteDocumentsImport extends Presentation_A implements ActionListener, WindowListener {
	// Constantes
    /** Largeur de la fenêtre de choix. */
	private static final int LARGEUR_FENETRE = 300;
    /** Hauteur de la fenêtre de choix. */
	private static final int HAUTEUR_FENETRE = 200;
    /** Libellé du bouton d'annulation de choix. */
	private static final String ANNULER = "Annuler";
    /** Libellé du bouton de saisie du choix. */
	private static final String VALIDER = "Valider";
    /** Question posée lors du choix des protocoles à importer. */
	private static final String QUESTION = "Selectionner les protocoles dont les réponses sont à importer.";
    /** Titre de la fenêtre de choix. */
	private static final String TITRE = "Choix";
    /** Titre de la fenêtre de choix du type d'importation. */
	private static final String TITRE_TYPE_CHOIX = "Importation de données du porte documents";
    /** Message de la fenêtre de choix du type d'importation. */
    private static final String MESSAGE_TYPE_CHOIX = "Vous voulez :";
    /** Possibilité : en anglais : create ou replace. */
    private static final String CREATE = "Créer / remplacer des évaluations";
	/** Possibilité : en anglais : update. */
	private static final String UPDATE = "Mettre à jour les réponses de certains protocoles d'une évaluation existante";
    /** Valeur de la possibilité cancel. */
    private static final int VALEUR_CANCEL = 0;
	/** Valeur de la possibilité create. */
	private static final int VALEUR_CREATE = 1;
    /** Valeur de la possibilité update. */
	private static final int VALEUR_UPDATE = 2;
    /** Retourné si l'importation n'a pas été possible. */
	public static final int IMPORTATION_IMPOSSIBLE = -1;
    /** Retourné si l'utilisateur a cliqué sur sur Annuler. */
    public static final int SELECTION_ANNULEE = 0;
    /** Retourné si l'utilisateur a effectué une sélection. */
    public static final int SELECTION_EFFECTUEE = 1;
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
    /** Vecteur des Protocoles sélectionnés. */
	private Vector mObjetsSelectionnes;
    /** Vecteur des Protocoles à sélectionner. */
	private Vector mObjetsASelectionner;
    /** Composant graphique de choix des protocoles. */
	private BGSelectionObjet mSelection;
    //Constructeurs
	/** Donne la possibilité de créer ou de gerer les protocoles manuellement. */
	public PresentationPorteDocumentsImport(Vector pObjetsASelectionner) {
		// Only the reference is kept; nothing is shown until selectionner.
		mObjetsASelectionner = pObjetsASelectionner;
	}

	/**
	 * Choix de l'un ou des deux options fondamentales d'importation de données.
	 * @return Représente le code de retour de l'importation.
	 */
	public int selectionner() {
		// VALEUR_CANCEL is passed as the cancel value; any result other than create or update
		// falls to the default branch.
		int choix = FenetreChoix.afficher(
				new String[] { CREATE, UPDATE },
                new int[] { VALEUR_CREATE, VALEUR_UPDATE }, 
				TITRE_TYPE_CHOIX,
                MESSAGE_TYPE_CHOIX, 
				VALEUR_CANCEL
		);
		// Analyse du résultat.
		switch (choix) {

		case VALEUR_CREATE:
			// Create returns an empty Vector rather than null, so getSelection tells a create
			// choice (empty) from a cancel (null).
			mObjetsSelectionnes = new Vector();
			return SELECTION_EFFECTUEE;

		case VALEUR_UPDATE:
			// afficherChoix blocks on a modal dialog and leaves null after Annuler, closing the
			// window, or validating an empty selection.
			afficherChoix(mObjetsASelectionner);
			// An empty validation is therefore reported as a cancellation.
			if (mObjetsSelectionnes == null) {
				return SELECTION_ANNULEE;
			} else {
				return SELECTION_EFFECTUEE;
			}

		case VALEUR_CANCEL:
		default:
			// Cleared so that a selection from an earlier call is not returned after a cancel.
			mObjetsSelectionnes = null;
			return SELECTION_ANNULEE;

		}

	}

	/** Affiche les protocoles proposés afin de les sélectionner. */
	public void afficherChoix(Vector pObjets) {
		Vector valeurs = ManipulationHashtable.copierVecteur(pObjets);
		// Presentation pour la séléction d'un objet.
		mSelection = new BGSelectionObjet(valeurs);
		// Mémorisation de la séléction.
		mObjetsSelectionnes = pObjets;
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
        mDialogue.pack();
        // Affichage au milieu de la fenêtre fille.
        BoiteAOutils.centrerFils(mDialogue);
        // Before the dialog opens, the selection holds every proposed object. This listener resets
        // it to null when the window is closed from its frame, so closing cannot count as
        // selecting everything.
        mDialogue.addWindowListener(this);
        // Modal: returns only after the dialog is disposed or hidden.
        mDialogue.show();
	}

	//Méthodes

	/** Gestion des évènements produits par les boutons de la présentation. */
	public void actionPerformed(ActionEvent pEvenement) {
		Object source = pEvenement.getSource();
		if (source == mBoutonValider) {
			mObjetsSelectionnes = (Vector) mSelection.getValeur();
			// An empty selection becomes null so that selectionner returns SELECTION_ANNULEE.
			if (mObjetsSelectionnes.size() == 0) {
				mObjetsSelectionnes = null;
			}
			mDialogue.dispose();
		} else if (source == mBoutonAnnuler) {
			// Cancelling must clear the preset selection, which still holds every proposed object.
			mObjetsSelectionnes = null;
			mDialogue.dispose();
		}
	}

	/** Donne les objets sélectionnés. */
	public Vector getSelection() {
		// Null after a cancel, a window close or an empty validation. An empty Vector after the
		// create choice.
		return mObjetsSelectionnes;
	}

	/**
	 * Required by WindowListener; only windowClosing acts.
	 */
	public void windowOpened(WindowEvent pEvenement) {
	}

	public void windowClosing(WindowEvent pEvenement) {
		// Closing from the window frame behaves like Annuler.
		mObjetsSelectionnes = null;
		pEvenement.getWindow().dispose();
	}

	public void windowClosed(WindowEvent pEvenement) {
	}

	public void windowIconified(WindowEvent pEvenement) {
	}

	public void windowDeiconified(WindowEvent pEvenement) {
	}

	public void windowActivated(WindowEvent pEvenement) {
	}

	public void windowDeactivated(WindowEvent pEvenement) {
	}

}
