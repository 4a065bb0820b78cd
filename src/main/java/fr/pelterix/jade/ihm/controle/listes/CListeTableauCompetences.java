package fr.pelterix.jade.ihm.controle.listes;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.abstraction.listes.AbsListeTableauCompetences;
import fr.pelterix.jade.ihm.evenement.EvenementListeSelection;
import fr.pelterix.jade.ihm.evenement.EvenementModificationPossible;
import fr.pelterix.jade.ihm.presentation.listes.PresentationListe;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Vector;

/**
 * Contrôleur de la table des compétences.
 */
public class CListeTableauCompetences extends CListe {
    /**
     * Crée la liste des tableaux des compétences.
     */
    public CListeTableauCompetences(ControleurDialogue_A parent, Object objet) {
        // All construction is left to the CListe constructor with the same parent and object.
        super(parent, objet);
    }

    /**
     * Construit le triptyque Présentation-Contrôleur_A-Abstraction.
     * @param objet Objet exploité par l'abstraction.
     */
    protected void construirePAC(Object objet) {
        //Récupérer les descriptions des domaines.
        Vector descriptions = mCFormulaire.getAbstraction().getDescriptionTotale();
        // The domain descriptions come from the form abstraction, so the form controller must
        // exist before this runs. Only a PersistanceException raised inside the try is caught.
        try {
            //Construire l'abstraction.
            mAbstraction = new AbsListeTableauCompetences(descriptions, objet);
            //construire le modèle de la table.
            mModeleTable = getAbstraction().getModeleTable();
            //construire la présentation.
            enregistrer(new PresentationListe(mModeleTable));
            //Sélectionner la dernière ligne sélectionnée dans la liste.
            selectionnerLigneCourante();
        } catch (PersistanceException e1) {
            // The failure is reported and traced but not rethrown. The controller keeps whatever
            // fields were set before the error.
            signalerAvertissement("Problème de connexion à la base de données.");
            Traceur.getInstance().afficherPile(e1);
        }
    }

    /**
     * Appelée lorsqu'un événement est récupéré par le contrôleur depuis l'interface utilisateur ou l'abstraction.
     * Appel à la méthode gérer(Evenement_A)
     * de la super classe avant d'effectuer un traitement supplémentaire.
     * @param evenement
     */
    public void gerer(Evenement_A evenement) {
        super.gerer(evenement);
        // The selected row is mapped with trouverIndex before the abstraction is asked. The parent
        // is told the result on every selection.
        if (evenement instanceof EvenementListeSelection) {
            //récupérer la ligne sélectionnée dans la liste.
            int ligne = ((EvenementListeSelection) evenement).getLigneSelectionnee();
            //demander à l'abstraction si le tableau est modifiable
            boolean bModif = ((AbsListeTableauCompetences) getAbstraction()).estModifiable(mModeleTable.trouverIndex(ligne));
            //On envoie au parent
            envoyerParent(new EvenementModificationPossible(bModif));
        }
    }
	
}
