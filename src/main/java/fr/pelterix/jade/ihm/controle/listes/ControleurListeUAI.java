package fr.pelterix.jade.ihm.controle.listes;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.controle.formulaires.CFormulaireUAI;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.evenement.EvenementListeSelection;
import fr.pelterix.jade.ihm.evenement.EvenementSupprimer;
import fr.pelterix.jade.ihm.presentation.listes.PresentationListe;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.util.Vector;

/**
 * Contrôleur de l'établissement.
 */
public class ControleurListeUAI extends CListe {
    /**
     * Constructeur de la liste des UAI.
     * @param objet l'objet de l'abstraction
     * @param parent le controleur parent.
     */
    public ControleurListeUAI(ControleurDialogue_A parent, Object objet) {
        // The form controller is created and added as a child before construirePAC. The parent is
        // attached once the list is built.
        this.mCFormulaire = new CFormulaireUAI(this, objet);
        ajouterFils(mCFormulaire);
        //construire le triptyque Présentation-Abstraction-Contrôleur_A.
        this.construirePAC(objet);
        this.setParent(parent);
    }

    /**
     * Appelée lorsqu'un événement est récupéré par le contrôleur depuis l'interface
     * utilisateur ou l'abstraction.
     * Appel à la méthode gérer(Evenement_A)
     * de la super classe avant d'effectuer un traitement supplémentaire.
     * @param evenement
     */
    public void gerer(Evenement_A evenement) {
    	
    	// Read before super.gerer and before setUAICourant, so the group counts are computed for
    	// the establishment that was current before this selection.
    	UAI uai = Contexte.getUAI();
    	
        //Appel à la méthode gérer(Evenement_A) de la super classe.
        super.gerer(evenement);

        if (evenement instanceof EvenementListeSelection) {
        	// The end-without-save flag is true only while the counts are saved. finally resets it
        	// even when saving fails.
        	try {
            	GroupeEleves.calculerEffectifGroupes(uai);
            	Contexte.setFinSansSauvegarde(true);
            	Session.validerActions();
        	}
        	catch (PersistanceException e) {
        		// A failure only shows a warning; the new selection is still applied below.
        		signalerAvertissement("Impossible de calculer les effectifs des groupes d'élèves");
        	}
        	finally {
        		Contexte.setFinSansSauvegarde(false);
        	}
            // Runs after the finally, whatever the outcome of the save.
            this.setUAICourant(evenement);

        } else if (evenement instanceof EvenementSupprimer) {
            // enregistrer le contexte
            Contexte.ecrire();
        }
    }

    /**
     * Change l'UAI  courant lorsqu'un UAI est sélectionné
     * dans l'interface utilisateur.
     * @param evenement Evénement signalant la modification de l'UAI courant.
     */
    private void setUAICourant(Evenement_A evenement) {
        //récupérer la ligne sélectionnée dans l'abstraction.
        int index = ((EvenementListeSelection) evenement).getLigneSelectionnee();
        Vector vUAI = (Vector) getAbstraction().getObjet();
        UAI etablissement = (UAI) vUAI.elementAt(mModeleTable.trouverIndex(index));
        // The last row means "no establishment". The raw row is compared, not the mapped index.
        // The element is read first, so that row must still exist in the vector.
        if (index != vUAI.size() - 1) {
            // définir le nouveau UAI  courant.
            Contexte.setUAI(etablissement);
            Contexte.setIndexUAI(index);
            // Modifier le titre de l'établissement courant
            StringBuffer message = new StringBuffer();
            // The title is built as "Etablissement : <établissement> (<code du type> - <code
            // UAI>)".
            message.append("Etablissement : ");
            message.append(Contexte.getUAI().getEtablissement());
            message.append(" (");
            message.append(Contexte.getUAI().getType().getCode());
            message.append(" - ");
            message.append(Contexte.getUAI().getCodeUAI());
            message.append(")");
            if (Contexte.getTitreUAI() != null) {
                Contexte.getTitreUAI().setText(message.toString());
            }
        } else {
            //dernière ligne : aucun établissement sélectionné.
            Contexte.setUAI(null);
            // -1 marks that no establishment is current. The title label may be null and is then
            // left alone.
            Contexte.setIndexUAI(-1);
            if (Contexte.getTitreUAI() != null) {
                Contexte.getTitreUAI().setText("Aucun établissement sélectionné");
            }
        }
    }

    /**
     * Sélectionne la dernière ligne sélectionnée dans la liste.
     */
    public void selectionnerLigneCourante() {
        ((PresentationListe) getPresentation()).selectionnerLigne(Contexte.getIndexUAI());
        // The stored row is selected before the list is shown again.
        getPresentation().afficher();
    }
}
