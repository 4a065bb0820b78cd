/*
 * Builds the application's main screen as a horizontal split pane, with a navigation column of
 * fixed width on the left and the inherited mPanel on the right. Screens and a title block are
 * stacked in mPanel using shared GridBag constraints. construire must run first, because every
 * other method relies on mSplitPanel and mLargeurZoneNavigation, and it stores the split pane in
 * mVue as the presentation's view. Right-hand content goes into mPanel, which is then reattached
 * as the right component, and afficher also puts the divider back at the navigation width.
 * ajouterTitre fills the shared Contexte labels with the current establishment and protocol before
 * stacking them under the title.
 */
package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.ihm.composants.BGLabel;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class PresentationPrincipaleJade extends Presentation_A
{
	/**
	 * Configuration key whose boolean value, read with this presentation as second argument,
	 * decides whether the divider shows one-touch expand arrows.
	 */
	private static final String CLE_MINIMISABLE = "MINIMISABLE";
	private static final String POINT_FINAL = ".";
    private JSplitPane mSplitPanel;
    /**
     * Width in pixels of the left navigation area, used both for the divider location and as the
     * left component's minimum and preferred width.
     */
    private int mLargeurZoneNavigation;
    
    public PresentationPrincipaleJade(int largeur, int hauteur, int largeurZoneNavigation)
    {
        construire(largeur, hauteur,largeurZoneNavigation);
    }

    public void construire(int largeur, int hauteur,int largeurZoneNavigation) 
    {
        super.construire();
        
        // Shared constraints used by ajouterEcranDroit put content in column 0, filling both
        // directions with vertical weight 1, so it stacks in one column and takes extra height;
        // ajouterTitre clones them instead of editing them.
        getContraintes().anchor = GridBagConstraints.NORTH;
        getContraintes().fill = GridBagConstraints.BOTH;
        getContraintes().gridx = 0;
        getContraintes().weighty = 1.0;
        
        mLargeurZoneNavigation = largeurZoneNavigation;
        
        JPanel monPanel = new JPanel();
        monPanel.setPreferredSize(new Dimension(mLargeurZoneNavigation,hauteur));
        monPanel.setMinimumSize(monPanel.getPreferredSize());
        
        mSplitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        
        Configuration config = Configuration.getInstance();
	    mSplitPanel.setOneTouchExpandable(config.getBooleen(CLE_MINIMISABLE,this));
        Dimension dim = new Dimension(largeur, hauteur);
        mSplitPanel.setMinimumSize(dim);
        mSplitPanel.setPreferredSize(dim);
        // The divider sits at the navigation width in pixels, so with 200 the left 200 pixels go
        // to navigation and the rest of largeur to the right pane.
        mSplitPanel.setDividerLocation(mLargeurZoneNavigation);       
        mVue = mSplitPanel;

    }

    /**
     * Removes every component from mPanel without touching the split pane or its divider.
     */
    public void viderEcranDroit()
    {
        mPanel.removeAll();
    }
    
    public void ajouterEcranDroit(JComponent monComposant)
    {
        ajouterEcranDroit(monComposant, getContraintes());
    }
    
    /**
     * Adds the component to mPanel with the given constraints, then sets mPanel as the right
     * component, so mPanel is shown even if afficher has not been called yet.
     */
    public void ajouterEcranDroit(JComponent monComposant, GridBagConstraints maContrainte)
    {
        mPanel.add(monComposant, maContrainte);
        setEcranDroit(mPanel);
    }

    private void setEcranDroit(JComponent monComposant)
    {
        mSplitPanel.setRightComponent(monComposant);
    }
    
    /**
     * The left component gets the navigation width and the split pane's preferred height as both
     * minimum and preferred size; JSplitPane respects minimum sizes when the divider is dragged,
     * so the column cannot be narrowed below mLargeurZoneNavigation.
     */
    public void setEcranGauche(JComponent monComposant)
    {
        monComposant.setMinimumSize(
            new Dimension(mLargeurZoneNavigation, mSplitPanel.getPreferredSize().height));
        monComposant.setPreferredSize(monComposant.getMinimumSize());
        
        mSplitPanel.setLeftComponent(monComposant);
        mSplitPanel.repaint();
    }

    public void afficher()
    {
        setEcranDroit(mPanel);
        // Setting the divider again after the right component changes puts it back at the
        // navigation width.
        mSplitPanel.setDividerLocation(mLargeurZoneNavigation);       
    }
    
    public void ajouterTitre(String titre)
    {
        JPanel panelTitre = new JPanel(new GridBagLayout());
        panelTitre.setBackground(Color.white);

        GridBagConstraints contraintes = new GridBagConstraints();
        // Only gridx is fixed and gridy stays RELATIVE, so each add lands in the next row: title,
        // then establishment, then protocol.
        contraintes.gridx = 0;

        String nomCourt = ManipulationChaine.getNomCourt(titre, POINT_FINAL);
        BGLabel labelTitre = new BGLabel(nomCourt, nomCourt);
        labelTitre.setForeground(Style.getCouleurTexte());
        labelTitre.setFont(Style.getPoliceTexteGrasse());

        StringBuffer nomUAI = new StringBuffer();
        // With an establishment set, the text reads Etablissement : name (type code - UAI code);
        // without one it is the fixed no-selection message.
        if (Contexte.getUAI() != null) 
        {
            nomUAI.append("Etablissement : ");
            nomUAI.append(Contexte.getUAI().getEtablissement());
            nomUAI.append(" (");
            nomUAI.append(Contexte.getUAI().getType().getCode());
            nomUAI.append(" - ");
            nomUAI.append(Contexte.getUAI().getCodeUAI());
            nomUAI.append(")");
        } 
        else 
        {
            nomUAI.append("Aucun établissement sélectionné");
        }
        // The establishment and protocol labels belong to Contexte and are shared; since a Swing
        // component has only one parent, adding them to this new panel removes them from any
        // earlier one.
        Contexte.getTitreUAI().setText(nomUAI.toString());

        StringBuffer nomProtocole = new StringBuffer();
        if (Contexte.getProtocole() != null) 
        {
            nomProtocole.append("Protocole : ");
            nomProtocole.append(Contexte.getProtocole().getNom());
        } 
        else 
        {
            nomProtocole.append("Aucun Protocole sélectionné");
        }
        Contexte.getTitreProtocole().setText(nomProtocole.toString());

        panelTitre.add(labelTitre, contraintes);
        panelTitre.add(Contexte.getTitreUAI(), contraintes);
        panelTitre.add(Contexte.getTitreProtocole(), contraintes);

        ajouterBordCompose(panelTitre);

        // A copy of the shared constraints gives the title horizontal fill and zero weights
        // without changing them for later ajouterEcranDroit calls.
        GridBagConstraints contraintesTitre = (GridBagConstraints) getContraintes().clone();
        contraintesTitre.fill = GridBagConstraints.HORIZONTAL;
        contraintesTitre.weightx = 0;
        contraintesTitre.weighty = 0;
        ajouterEcranDroit(panelTitre, contraintesTitre);
    }
}
