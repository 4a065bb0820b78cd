package fr.pelterix.jade.ihm.controle.listes;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.ihm.abstraction.listes.AbsListeTriplet;
import fr.pelterix.jade.ihm.controle.formulaires.CFormulaireTriplet;
import fr.pelterix.jade.ihm.evenement.EvenementListeSelection;
import fr.pelterix.jade.ihm.evenement.EvenementModificationPossible;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaire;
import fr.pelterix.jade.ihm.presentation.listes.PresentationListe;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Vector;

/**
 * Contrôleur du triplet.
 */
public class CListeTriplet extends CListe {
    /**
     * Crée la liste des tout les triplets.
     * @param parent le controleur parent
     * @param objet L'objet sur lequel travaille l'abstraction.
     */
    public CListeTriplet(ControleurDialogue_A parent, Object objet) {
        //Créer le contrôleur associé au formulaire.
        mCFormulaire = new CFormulaireTriplet(this, objet);
        // The form controller must be a built child before construirePAC, which reads the domain
        // descriptions from its abstraction.
        ajouterFils(mCFormulaire);
        //Construire le triptyque Présentation-Contrôleur_A-Abstraction.
        construirePAC(objet);
        //Activer le premier composant
        ((PresentationFormulaire) mCFormulaire.getPresentation()).activerPremierComposant();
        // The parent is attached last, once the list and the form are built.
        setParent(parent);
    }

    /**
     * Construit le triptyque Présentation-Contrôleur_A-Abstraction.
     * @param objet Objet exploité par l'abstraction.
     */
    protected void construirePAC(Object objet) {
        //Récupérer les descriptions des domaines.
        Vector descriptions = mCFormulaire.getAbstraction().getDescriptionTotale();
        // Only a PersistanceException raised from here on is caught. The description lookup above
        // is outside the try.
        try {
            //Construire l'abstraction.
            mAbstraction = new AbsListeTriplet(descriptions, objet);
            //construire le modèle de la table.
            mModeleTable = getAbstraction().getModeleTable();
            //construire la présentation.
            enregistrer(new PresentationListe(mModeleTable));
            //Sélectionner la dernière ligne sélectionnée dans la liste.
            selectionnerLigneCourante();
        } catch (PersistanceException e1) {
            // Reported and traced without rethrow, so the constructor goes on to activate the form
            // and attach the parent with a partially built list.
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
        // This runs after super.gerer. The row is mapped through trouverIndex, and the parent
        // receives the modify right on each selection.
        if (evenement instanceof EvenementListeSelection) {
            //récupérer la ligne sélectionnée dans la liste.
            int ligne = ((EvenementListeSelection) evenement).getLigneSelectionnee();
            //demander à l'abstraction si le triplet est modifiable
            boolean bModif = ((AbsListeTriplet) getAbstraction()).estModifiable(mModeleTable.trouverIndex(ligne));
            //On envoie au parent
            envoyerParent(new EvenementModificationPossible(bModif));
        }
    }
}
