/*
 * Controller with a PresentationSaisie2 presentation and no abstraction; gerer logs each received
 * event and does nothing else.
 */
package fr.pelterix.jade.ihm.controle.principal;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.presentation.principal.PresentationSaisie2;
import fr.pelterix.outils.traceur.Traceur;



public class ControleurSaisie2 extends ControleurDialogue_A
{




	public ControleurSaisie2() 
	{
		construirePAC();
	}




	public void construirePAC()
	{
		enregistrer(new PresentationSaisie2());
	}


	public void gerer(Evenement_A evenement)
	{
    Traceur.getInstance().debugger("Evenement recu : " + evenement,this,"EPl");
	}

	

	
	protected void definirEvenements()
	{
	}
	
}
