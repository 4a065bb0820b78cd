/*
 * Controls the filter dialog. The constructor registers a filter abstraction and a presentation,
 * and initialiser loads the codes and preselects "1" and "2". In gerer, a chosen filter or a
 * button event disables further choice and is forwarded. A chosen filter is first stored in the
 * abstraction, and any other event is reported as not handled.
 */
package fr.pelterix.jade.ihm.controle.principal;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.abstraction.principal.AbsFiltre;
import fr.pelterix.jade.ihm.evenement.EvenementBouton;
import fr.pelterix.jade.ihm.evenement.EvenementFiltreChoisi;
import fr.pelterix.jade.ihm.presentation.principal.PresentationFiltre;
import fr.pelterix.outils.traceur.Traceur;

import java.util.Vector;

public class ControleurFiltre extends ControleurDialogue_A {

	public ControleurFiltre() {
		super();
		construirePAC();
	}

	public void construirePAC() {
		enregistrer(new AbsFiltre());
		enregistrer(new PresentationFiltre());
	}
	
	public void initialiser() {
		getAbstraction().selectionnerCodes();

		((PresentationFiltre)getPresentation()).setFiltre(getValeurCodesInitial());
	}
	
	private Vector getValeurCodesInitial() {
		Vector retour = new Vector();
		retour.addElement("1");
		retour.addElement("2");
		return retour;
	}

	private AbsFiltre getAbstraction() {
		return (AbsFiltre)mAbstraction;
	}
	
	public void gerer(Evenement_A evenement) {
		Traceur.getInstance().debugger("Evenement recu : " + evenement, this, "EPl");
		PresentationFiltre presentation = (PresentationFiltre) getPresentation();
		if (evenement instanceof EvenementFiltreChoisi) {
			presentation.interdireChoix();
			getAbstraction().setFiltre(((EvenementFiltreChoisi)evenement).getFiltre());
			envoyer(evenement);
		} else if (evenement instanceof EvenementBouton) {
			presentation.interdireChoix();
			envoyer(evenement);
		} else signalerEvenementNonGere(evenement);
		
	}

	/**
	 * These class names must match the event types tested in gerer, or those events are not
	 * delivered here.
	 */
	protected void definirEvenements() {
		mEvenements = new String[] { "fr.pelterix.jade.ihm.evenement.EvenementBouton",
									 "fr.pelterix.jade.ihm.evenement.EvenementFiltreChoisi" };
	}
}
