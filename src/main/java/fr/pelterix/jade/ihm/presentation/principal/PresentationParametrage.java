package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.ihm.principe.Constantes;
import fr.pelterix.ihm.principe.Presentation_A;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Présentation générale des paramètres : le panneau gauche reçoit la présentation
 * des paramètres du plateau, le panneau droit les autres paramètres en 3 zones :
 * une centrale pour les paramètres communs, une au nord pour les paramètres de la
 * répartition et l'autre au sud pour les paramètres du peuplement.
 */

public class PresentationParametrage extends Presentation_A implements Constantes {
  /**
   *  Intervalle verticale entre les zones
   */
  private final static int INTERVALLE_VERTICAL = 15;

  /**
   *  Intervalle horizontale entre les zones
   */
  private final static int INTERVALLE_HORIZONTAL = 15;
  /**
   *  Constructeur de la classe
   *
   * @param parParametragePeuplement la présentation des paramètres pour le peuplement
   * @param parParametragePlateau la présentation des paramètres du plateau
   * @param parParametrageGroupeBesoin la présentation des paramètres pour la répartition
   * @param parParametragesCommuns la présentation des paramètres communs
   */
  public PresentationParametrage( Presentation_A parParametragePeuplement,
      Presentation_A parParametragePlateau,
      Presentation_A parParametrageGroupeBesoin,
      Presentation_A parParametragesCommuns ) {
    // création de mLayoutZone
    JPanel laVueCentrale;
    // 15-pixel gaps between the three stacked zones of the right panel.
    BorderLayout mLayoutZone = new BorderLayout();
    mLayoutZone.setVgap( INTERVALLE_VERTICAL );
    mLayoutZone.setHgap( INTERVALLE_HORIZONTAL );
    laVueCentrale = new JPanel();
    laVueCentrale.setLayout( mLayoutZone );
    // Top to bottom: distribution parameters, common parameters, then population parameters.
    laVueCentrale.add( parParametrageGroupeBesoin.getVue(), BorderLayout.NORTH );
    laVueCentrale.add( parParametragesCommuns.getVue(), BorderLayout.CENTER );
    laVueCentrale.add( parParametragePeuplement.getVue(), BorderLayout.SOUTH );
    // création de mDivision
    JSplitPane mDivision = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT );
    // liaison de mDivision
    mDivision.setLeftComponent( parParametragePlateau.getVue() );
    // The board parameters sit alone on the left; the split bar lets the user share the width
    // between both sides.
    mDivision.setRightComponent( laVueCentrale );
    getVue().add( mDivision );
  }

  /**
   *  Définit les évenements émis par cette présentation
   */
  protected void definirEvenements() {
    mEvenements = new String[]{
          ""};
  }
}
