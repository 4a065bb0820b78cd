/*
 * Builds a list controller for UAI origines that pairs the list with a CFormulaireUAIOrigine form,
 * registered as its child, and focuses the form's first component once the list is built.
 */
package fr.pelterix.jade.ihm.controle.listes;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.jade.ihm.controle.formulaires.CFormulaireUAIOrigine;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaire;

/**
 * Crée la liste des UAIs Origines
 */
public class CListeUAIOrigine extends CListe {
    /**
     * Constructeur de la liste des UAI Origines
     */
    public CListeUAIOrigine(ControleurDialogue_A parent, Object objet) {
        // The form is given this list as its owner and is created before construirePAC runs.
        mCFormulaire = new CFormulaireUAIOrigine(this, objet);
        ajouterFils(mCFormulaire);
        construirePAC(objet);

        ((PresentationFormulaire) mCFormulaire.getPresentation()).activerPremierComposant();
        setParent(parent);
    }
}
