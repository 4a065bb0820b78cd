/*
 * Modal dialog that asks which kind of administrative data to import, with a label and two buttons
 * in a three-row grid. afficher builds it, centres it on the application window and blocks in show
 * until a button hides it, then disposes it and returns the code that button stored. The code sits
 * in a static field, so closing the dialog without a button returns the code from the previous
 * call, or 0 on the first one.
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

public class ChoixImportUAI extends JDialog implements ActionListener {

	private static final int NB_COLONNES = 1;
	private static final int NB_LIGNES = 3;

	private static final String IMPORTER_BASE_UAI="Des données administratives exportées par J'ADE (.xml)";
	private static final String IMPORTER_UAIS="La liste des établissements d'une unité administrative (IDENT_JADE*.txt)";
	
	private static final String TITRE = "Importation des données administratives";
	private static final String MESSAGE = "Voulez-vous importer :";
	
	private static int mTypeImport;

	private ChoixImportUAI(Frame aFenetre) {
		super(aFenetre, true);
	}
	
    private void construire() {
    		setTitle(TITRE);
	   	GridLayout g = new GridLayout();
	   	g.setColumns(NB_COLONNES);
	   	g.setRows(NB_LIGNES);
	   	getContentPane().setLayout(g);
	   	JLabel label = new JLabel(MESSAGE);
	   	label.setFont( Style.getPoliceTexteGrasse() );
	   	JButton buttonUAI =  new JButton(IMPORTER_BASE_UAI);
	   	buttonUAI.addActionListener(this);
		JButton buttonBaseUAI =  new JButton(IMPORTER_UAIS);
		buttonBaseUAI.addActionListener(this);

		getContentPane().add(label);
		getContentPane().add(buttonUAI);
		getContentPane().add(buttonBaseUAI);
	}

	static public int afficher() {
	    ChoixImportUAI fenetre = new ChoixImportUAI(Contexte.getFenetreApplication());
		fenetre.construire();
		fenetre.pack();
		BoiteAOutils.centrerFils(Contexte.getFenetreApplication(), fenetre );
		fenetre.show();
		fenetre.dispose();
		fenetre = null;
		
		return mTypeImport;
	}

	/**
	 * The button is identified by its text, which is compared against the same constants used to
	 * label it.
	 */
	public void actionPerformed(ActionEvent aEvt) {
	  	JButton bouton = (JButton)aEvt.getSource();
		if (IMPORTER_BASE_UAI.equals(bouton.getText())){
			setTypeImport(14);
		}
		else if (IMPORTER_UAIS.equals(bouton.getText())){
			mTypeImport = 10;
			setTypeImport(10);
		}
		hide();
	}
	private static void setTypeImport(int type) {
		ChoixImportUAI.mTypeImport = type;
	}
	
	/**
	 * Shows the dialog on its own, prints the chosen code and exits.
	 */
	static public void main(String [] arg){
	    int i;
	    i = afficher();
	    System.out.println(i);
	    System.exit(0);
	}
}
