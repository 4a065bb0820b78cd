package fr.pelterix.jade.ihm.controle.listes;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.controle.formulaires.CFormulaireProtocole;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.evenement.EvenementListeSelection;
import fr.pelterix.jade.ihm.evenement.EvenementModificationPossible;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaireProtocole;
import fr.pelterix.jade.ihm.presentation.listes.PresentationListe;
import fr.pelterix.jade.metier.referentiel.Protocole;

import java.util.Vector;

/**
 * Contrôleur du protocole.
 */
public class CListeProtocole extends CListe {
    /**
     * Crée la liste des tout les protocoles.
     */
    public CListeProtocole(ControleurDialogue_A parent, Object objet) {
        // The form controller is created and added as a child before construirePAC runs. The
        // parent is attached only once the list and the form are built.
        mCFormulaire = new CFormulaireProtocole(this, objet);
        ajouterFils(mCFormulaire);
        construirePAC(objet);
        ((PresentationFormulaireProtocole) mCFormulaire.getPresentation()).activerPremierComposant();
        setParent(parent);
    }

    /**
     * Appelée lorsqu'un événement est récupéré par le contrôleur depuis l'interface utilisateur ou l'abstraction.
     * Appel à la méthode gérer(Evenement_A)
     * de la super classe avant d'effectuer un traitement supplémentaire.
     * @param evenement
     */
    public void gerer(Evenement_A evenement) {
        //Appel à la méthode gérer(Evenement_A) de la super classe.
        super.gerer(evenement);

        // This runs after super.gerer, so the base list has already handled the selection before
        // the current protocol and the modify right are updated.
        if (evenement instanceof EvenementListeSelection) {
            //Définir le protocole courant.
            setProtocoleCourant(evenement);

            // test sur la possibilité de modifier le protocole
            int numLigne = ((EvenementListeSelection) evenement).getLigneSelectionnee();
            // The displayed row is mapped through trouverIndex to a position in the protocol
            // vector. setProtocoleCourant fetches the same element again.
            Protocole p = (Protocole) ((Vector) getAbstraction().getObjet()).elementAt(mModeleTable.trouverIndex(numLigne));
            // Modification is allowed by default. Only a national protocol defers to
            // isModificationPossible, and a null element stays modifiable.
            boolean bModifiable = true;
            if (p != null) {
                if (p.isNational()) {
                    bModifiable = p.isModificationPossible();
                }
            }
            // This is sent on every selection, including the last row that clears the current
            // protocol.
            envoyerParent(new EvenementModificationPossible(bModifiable));


        } else if (evenement instanceof EvenementModificationPossible) {
            // Forwarded unchanged, so the parent decides what to enable.
            envoyerParent(evenement); // on propage à l'étage supérieur
        }
    }

    /**
     * Change le protocole courant lorsqu'un protocole est sélectionné
     * dans l'interface utilisateur.
     * @param evenement Evénement signalant la modification du protocole courant.
     */
    private void setProtocoleCourant(Evenement_A evenement) {
        //récupérer la ligne sélectionnée dans l'abstraction.
        int numLigne = ((EvenementListeSelection) evenement).getLigneSelectionnee();
        Vector protocoles = (Vector) getAbstraction().getObjet();
        Protocole protocole = (Protocole) protocoles.elementAt(mModeleTable.trouverIndex(numLigne));
        // The last row stands for "no protocol". The test uses the raw row number, not the mapped
        // index. The element is read before the test, so that row must still exist in the vector.
        if (numLigne != protocoles.size() - 1) {
            // définir le nouveau protocole courant.
            Contexte.setProtocole(protocole);
            // The raw row is stored so selectionnerLigneCourante can select the same row again.
            Contexte.setIndexProtocole(numLigne);
            // Modifier le titre du protocole courant
            StringBuffer message = new StringBuffer();
            message.append("Protocole : ");
            message.append(Contexte.getProtocole().getNom());
            // The title label is optional; the context is updated even when the label is null.
            if (Contexte.getTitreProtocole() != null) {
                Contexte.getTitreProtocole().setText(message.toString());
            }
        } else {
            //dernière ligne : aucun protocole sélectionné.
            Contexte.setProtocole(null);
            // -1 marks that no protocol is current.
            Contexte.setIndexProtocole(-1);
            if (Contexte.getTitreProtocole() != null) {
                Contexte.getTitreProtocole().setText("Aucun protocole sélectionné");
            }
        }
    }

    /**
     * Sélectionne la dernière ligne sélectionnée dans la liste.
     */
    public void selectionnerLigneCourante() {
        ((PresentationListe) getPresentation()).selectionnerLigne(Contexte.getIndexProtocole());
        // The stored row is selected before the list is shown again.
        getPresentation().afficher();
    }
}
