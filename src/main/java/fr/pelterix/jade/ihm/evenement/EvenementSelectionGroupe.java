/*
 * Event carrying the GroupeEleves chosen for data entry. getGroupeEleves returns null when the
 * event was built with no argument.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.metier.administration.GroupeEleves;

/**
 * Signale le groupe d'élèves choisi pour la saisie.
 */
public class EvenementSelectionGroupe extends Evenement_A {
    private GroupeEleves mGroupeEleves;

    public EvenementSelectionGroupe() {
    }

    public EvenementSelectionGroupe(GroupeEleves pGroupeEleves) {
        mGroupeEleves = pGroupeEleves;
    }

    public GroupeEleves getGroupeEleves() {
        return mGroupeEleves;
    }
}
