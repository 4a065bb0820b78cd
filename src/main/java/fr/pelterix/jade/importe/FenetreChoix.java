/*
 * Shows a modal dialog with an optional bold message above one button per label, stacked in a
 * single column, and returns the integer paired with the clicked button. afficher builds the
 * dialog over the application window, centres it, stores the default as the choice, and blocks in
 * show() until actionPerformed records the value at the clicked button's index and hides the
 * dialog. Labels, values, title, message and choice live in static fields, so each new dialog
 * overwrites what the previous one stored.
 */
package fr.pelterix.jade.importe;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;


public class FenetreChoix extends JDialog implements ActionListener {
	private static final int NB_COLONNES = 1;

	protected static int[] mValeurs;
	protected static String[] mNomBoutons;
	protected static String mTitre;
	protected static String mMessage;
	protected static int mChoix;

	private JButton[] mBoutons;

	/**
	 * Only stores the arguments in the static fields; construire must run afterwards to create the
	 * components.
	 */
	private FenetreChoix(Frame pParent, String[] pNomBoutons, int[] pValeurs, String pTitre, String pMessage) {
		super(pParent, true);
		mValeurs = pValeurs;
		mNomBoutons = pNomBoutons;
		mTitre = pTitre;
		mMessage = pMessage;
	}

	private void construire() {
		setTitle(mTitre);
		GridLayout lLayout = new GridLayout();
		lLayout.setColumns(NB_COLONNES);
		if (mNomBoutons != null) {
			// One row for the message plus one per button; with no message the last row stays
			// empty, e.g. three labels give four rows for three buttons.
			lLayout.setRows(mNomBoutons.length + 1);
		} else {
			// Zero rows lets GridLayout place components by the single column instead.
			lLayout.setRows(0);
		}
		getContentPane().setLayout(lLayout);

		if (mMessage != null) {
			JLabel message = new JLabel(mMessage);
			message.setFont(Style.getPoliceTexteGrasse());
			getContentPane().add(message);
		}
		if (mNomBoutons != null) {

			mBoutons = new JButton[mNomBoutons.length];
			for (int i = 0; i < mBoutons.length; i++) {
				mBoutons[i] = new JButton(mNomBoutons[i]);
				mBoutons[i].addActionListener(this);
				getContentPane().add(mBoutons[i]);
			}
		}
	}

	public static int afficher(String[] pNomBoutons, int[] pValeurs, String pTitre, String pMessage,
	        int pValeurDefaut) {

		FenetreChoix lFenetre = new FenetreChoix(Contexte.getFenetreApplication(), pNomBoutons, pValeurs, pTitre,
		        pMessage);
		lFenetre.construire();
		lFenetre.pack();
		BoiteAOutils.centrerFils(Contexte.getFenetreApplication(), lFenetre);
		// Set before show() so that closing the window without pressing a button returns
		// pValeurDefaut.
		mChoix = pValeurDefaut;
		// Fenêtre modale : show() bloque jusqu'au choix de l'utilisateur
		lFenetre.show();
		lFenetre.dispose();
		lFenetre = null;

		return mChoix;
	}

	public void actionPerformed(ActionEvent e) {
		JButton lBouton = (JButton) e.getSource();
		// The clicked button's index selects the value at the same index, so pValeurs needs at
		// least as many entries as pNomBoutons.
		for (int i = 0; i < mBoutons.length; i++) {
			if (lBouton.equals(mBoutons[i])) {
				setChoix(mValeurs[i]);
			}
		}
		// Hiding the modal dialog makes show() in afficher return, which then disposes the dialog
		// and reads mChoix.
		hide();
	}

	private static void setChoix(int pChoix) {
		mChoix = pChoix;
	}

}
