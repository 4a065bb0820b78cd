package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurProfilEleve;
import fr.pelterix.jade.metier.referentiel.GroupeItems;

import java.util.Vector;

/**
 * <B>Description : </B> Classe de présentation des profils élèves au travers de graphiques<BR>
 */
public class PresentationGraphiqueProfilEleve extends PresentationIndicateur_A {

  public PresentationGraphiqueProfilEleve(AbstractionIndicateurProfilEleve indicateur) {
    super(indicateur);
    // Création du graphique en fonction des données
    creerDescription();
  }

  protected void initialiserBandeau() {
    int cpt=0;
    // The first banner slot is left null instead of holding the filter name.
    mBandeau[cpt++] = null;
    mBandeau[cpt++] = getNomEvaluation();
    mBandeau[cpt++] = getNomDiscipline();
    mBandeau[cpt++] = getNiveauDetail();
    // Group names go at the fixed index 6, not at the next cpt slot, and only when at least one
    // group is selected.
    if ((mIndicateur.getMDonneesParametrage().getGroupeItems()).length > 0) {
      mBandeau[6] = getGroupesItems();
    }
  }

  // Création du graphique à partir des données
  public void creerDescription() {
    // Récupération du graphique
    Vector vDonnees = mIndicateur.getDonnees();
    // This graph takes the indicator itself and the second colour, on top of the data.
    GraphProfilEleve graph = new GraphProfilEleve(
            vDonnees,
            (AbstractionIndicateurProfilEleve)mIndicateur,
            mSecondeCouleur, this);
    graph.setImpression(false);
    setGraphique(graph);
    super.creerDescription(graph);
  }

  // Récupération des groupes d'items concernés par l'indicateur
  private String getGroupesItems() {
    String chaine="";
    int nombre = (mIndicateur.getMDonneesParametrage().getGroupeItems()).length;
    // Example: groups A and B give "Groupes d'items : A,B"; a single group gets the singular
    // label.
    chaine+=((nombre>1)?"Groupes d'items":"Groupe d'items")+" : ";
    for (int i=0; i<nombre; i++){
      GroupeItems groupe = (GroupeItems)mIndicateur.getMDonneesParametrage().getGroupeItems()[i];
      chaine+=groupe.getNom()+",";
    }
    // Drops the trailing comma; the only caller ensures at least one group, so there is always a
    // comma here.
    chaine = chaine.substring(0,chaine.length()-1);
    return chaine;
  }
}
