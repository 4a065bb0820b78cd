package fr.pelterix.jade.ihm.controle.principal;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.controle.arbre.CArbre;
import fr.pelterix.jade.ihm.controle.commande.CBarreOutils;
import fr.pelterix.jade.ihm.controle.listes.CListe;
import fr.pelterix.jade.ihm.evenement.EvenementAjouter;
import fr.pelterix.jade.ihm.evenement.EvenementArbreNoeudActive;
import fr.pelterix.jade.ihm.evenement.EvenementArbreNoeudQuitte;
import fr.pelterix.jade.ihm.evenement.EvenementModifier;
import fr.pelterix.jade.ihm.evenement.EvenementSupprimer;
import fr.pelterix.jade.ihm.presentation.principal.PresentationParametrage;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.outils.traceur.Traceur;

/**
 * Contrôleur du paramétrage.
 */
public class CParametrage extends ControleurDialogue_A {

    /**
     * Contrôleur de la barre d'outils.
     */
    private CBarreOutils mCBarreOutils;
    /**
     * Contrôleur de l'arbre de navigation.
     */
    private CArbre mCArbre;
    /**
     * Contrôleur de la liste.
     */
    private CListe mCListe;


    /**
     * Crée le paramétrage
     */
    public CParametrage() {
    	//CODE : ((CONTROLEUR)) Construire un nouveau CBarreOutil
        mCBarreOutils = new CBarreOutils();

        //CODE : ((CONTROLEUR)) Construire un nouveau CArbre
        mCArbre = new CArbre();

        //Créer un contrôleur de liste avec un nouvel élève.
        mCListe = new CListe(this, new Eleve());

        //CODE : ((PRESENTATION DIALOGUE_COMPOSITE) (Rappel)) Ajouter les différentes présentations aux contrôleurs de dialogue.
        mPresentation = new PresentationParametrage(mCBarreOutils.getPresentation(),
                mCArbre.getPresentation(),
                mCListe.getPresentation(),
                mCListe.getPresentationDetail());

        //++ Appel à la méthode attacherEvenement().
        attacherEvenement();
    }

    /**
     * Attache les événements aux contrôleurs des composants de l'interface utilisateur.
     */
    private void attacherEvenement() {
    	//CODE : ((CONTROLEUR DIALOGUE_COMPOSITE)) Attacher les événements à la barre d'outils.
        // CODE : ((CONTROLEUR DIALOGUE_COMPOSITE)) Attacher le EvenementModifier à la barre d'outils.
		mCBarreOutils.attacher(this, new EvenementModifier());
		// CODE : ((CONTROLEUR DIALOGUE_COMPOSITE)) Attacher le EvenementAjouter à la barre d'outils.
		mCBarreOutils.attacher(this, new EvenementAjouter());
        //CODE : ((CONTROLEUR DIALOGUE_COMPOSITE)) Attacher le EvenementSupprimer à la barre d'outils.
		mCBarreOutils.attacher(this, new EvenementSupprimer());
        //CODE : ((CONTROLEUR DIALOGUE_COMPOSITE)) Attacher les événements à l'arbre.
		// CODE : ((CONTROLEUR DIALOGUE_COMPOSITE)) Attacher le EvenementArbreNoeudActive.
		mCArbre.attacher(this, new EvenementArbreNoeudActive());
        //CODE : ((CONTROLEUR DIALOGUE_COMPOSITE)) Attacher le EvenementArbreNoeudQuitte.
		mCArbre.attacher(this, new EvenementArbreNoeudQuitte());
    }

    /**
     * Appelée lorsqu'un événement est récupéré par le contrôleur depuis l'interface utilisateur ou l'abstraction.
     * @param evenement
     */
    public void gerer(Evenement_A evenement) {
        //CODE: ((EVENEMENT)) Traiter le EvenementAjouter.
        if (evenement instanceof EvenementAjouter) {
            //(Rappel) Propager tous les evenements reçus vers le haut du dialogue composite, afin que la fenêtre principale et le controler principal les gèrent.
            envoyer(evenement);

        //CODE: ((EVENEMENT)) Traiter le EvenementModifier.
        } else if (evenement instanceof EvenementModifier) {
            // Adding, modifying and deleting are not handled here; each is forwarded unchanged to
            // the level above. Only the five event classes named in definirEvenements have a
            // branch. Any other type is logged as a warning through the Traceur, not thrown.
            envoyer(evenement);

        //CODE: ((EVENEMENT)) Traiter le EvenementSupprimer.
        } else if (evenement instanceof EvenementSupprimer) {
            // Forwarded unchanged, like the other toolbar events, so the main window and the main
            // controller handle the deletion.
            envoyer(evenement);

        //CODE: ((EVENEMENT)) Traiter le EvenementArbreNoeudActive.
        } else if (evenement instanceof EvenementArbreNoeudActive) {
            //(Rappel) Propager tous les evenements reçus vers le haut du dialogue composite, afin que la fenêtre principale et le controler principal les gèrent.
            envoyer(evenement);
            // The console trace runs only after envoyer returns, so it follows whatever the upper
            // levels did with the activated node.
            System.out.println("le noeud active est: " + ((EvenementArbreNoeudActive) evenement).getNoeudActive());

        //CODE: ((EVENEMENT)) Traiter le EvenementArbreNoeudQuitte.
        } else if (evenement instanceof EvenementArbreNoeudQuitte) {
            //(Rappel) Propager tous les evenements reçus vers le haut du dialogue composite, afin que la fenêtre principale et le controler principal les gèrent.
            envoyer(evenement);
            // Same for the node being left: it is sent upward first, then printed to standard
            // output rather than through the Traceur used for unhandled events.
            System.out.println("le noeud quitte est: " + ((EvenementArbreNoeudQuitte) evenement).getNoeudQuitte());

        } else {
        //(FAQ) Lorsque vous êtes confronté à n'importe quel problème dans le dialogue composite, pensez à utiliser le traceur, ceci vous aide à trouver les erreurs.
            //(FAQ) Essayez d'être très précis dans le message d'erreur de manière à vous permettre, ainsi qu'à ceux qui lisent le log, d'y voir une indication grossière du problème.
            Traceur.getInstance().enregistrerAvertissement("Un evenement " + evenement.getClass()
                    .getName() + " a ete reçu, mais il n'a pas ete gere.", this);
        }
    }

    /**
     * Définit le tableau d'Evenement_A pour le contrôleur de paramétrage.
     */
    public void definirEvenements() {
        //CODE: ((CONTROLEUR)) Définir le tableau implicite des aspects des interfaces.
        mEvenements = new String[] {
        // CODE : ((CONTROLEUR)) Declarer l'EvenementModifier comme aspect de l'interface.
    		"fr.pelterix.jade.ihm.evenement.EvenementModifier",
        // CODE : ((CONTROLEUR)) Declarer l'EvenementAjouter comme aspect de l'interface.
    		"fr.pelterix.jade.ihm.evenement.EvenementAjouter",       
        // CODE : ((CONTROLEUR)) Declarer l'EvenementSupprimer comme aspect de l'interface.
    		"fr.pelterix.jade.ihm.evenement.EvenementSupprimer",
        // CODE : ((CONTROLEUR)) Declarer l'EvenementArbreNoeudActive comme aspect de l'interface.
    		"fr.pelterix.jade.ihm.evenement.EvenementArbreNoeudActive",
        // CODE : ((CONTROLEUR)) Declarer l'EvenementArbreNoeudQuitte comme aspect de l'interface.
    		"fr.pelterix.jade.ihm.evenement.EvenementArbreNoeudQuitte"};        
    	
    }
}
