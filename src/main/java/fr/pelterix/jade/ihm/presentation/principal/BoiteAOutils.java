package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.jade.ihm.controle.principal.Contexte;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class BoiteAOutils
{
    private BoiteAOutils()
    {
        super();
    }

    /**
     * Si le conteneur est nul, on sort<br>
     * <i>(le conteneur peut être un JDesktopPane)</i>
     * @param conteneur Container
     */
    public static void removeAllComponentsRecursively(Container conteneur)
    {
        if(conteneur == null)
        {
            return;
        }
        // Children are emptied depth-first before this container's own removeAll.
        for(int i = 0; i <conteneur.getComponentCount(); i++)
        {
            Component enfant = conteneur.getComponent(i);
            if(enfant instanceof Container)
            {
                BoiteAOutils.removeAllComponentsRecursively((Container)enfant);
            }
        }
        conteneur.removeAll();
    }

    /**
     * Retourner une définition de la table-à-outils
     * @return Toolkit
     */
    public static Toolkit getAwtToolkit()
    {
        return Toolkit.getDefaultToolkit();
    }

    /**
     * Retourner les dimensions de l'écran
     * @return Dimension
     */
    public static Dimension getDimensionEcran()
    {
        return getAwtToolkit().getScreenSize();
    }

/**
 * @param wrapper Rectangle
 * @param enfant Dimension
 * @return Point
 */
    public static Point getCentrage(Rectangle wrapper, Dimension enfant)
    {
        // Offsets are clamped at 0, so a child larger than the wrapper lines up on its top-left
        // corner. Example: wrapper x 100 and width 800 with a child of width 200 gives x 100 + 300
        // = 400, while a child of width 1000 gives x 100.
        return new Point(wrapper.x+Math.max(0,wrapper.width-enfant.width)/2,wrapper.y+Math.max(0,wrapper.height-enfant.height)/2);
    }

/**
 * Este méthode centre un composant sur l'écran.
 * @param component Component
 * @throws NullPointerException si component est nul
 */
    public static void centrer(Component component)
    {
        // Centres on the screen using the component's current size, so it must be sized before the
        // call. A component larger than the screen is placed at 0,0.
        component.setLocation(new Point(Math.max(0,getDimensionEcran().width-component.getSize().width)/2,Math.max(0,getDimensionEcran().height-component.getSize().height)/2));
        return;
    }

/**
 *
 * Este méthode centre la fenêtre principale de l'appilcation sur l'écran
 * @throws  NullPointerException si la fenêtre n'a pas été définie
 * @see Contexte#getFenetreApplication
 */
    public static void centrer()
    {
        BoiteAOutils.centrer(Contexte.getFenetreApplication());
        return;
    }
/**
 * Este méthode centre un composant enfant sur un composant parent.
 * @param component Component
 * @param componentfrere Component
 */
    public static void centrerFils(Component component, Component componentfrere)
    {
        // The first argument is the reference and only the second moves. The reference bounds are
        // used as-is for the new location, which suits two components in the same coordinate
        // space, such as two windows.
        Rectangle limites = component.getBounds();
        Rectangle limites2 = componentfrere.getBounds();
        componentfrere.setLocation(new Point(limites.x+Math.max(0,limites.width-limites2.width)/2, limites.y+Math.max(0,limites.height-limites2.height)/2));
        return;
    } 

/**
 * Este méthode centre un composant <b>sur la fenetre de l'application</b>.
 * @param component Component
 */
    public static void centrerFils(Component component)
    {
        // The application window is the reference, and the argument is the component that moves.
        BoiteAOutils.centrerFils(Contexte.getFenetreApplication(),component);
        return;
    }

    /**
     * Définr le pointeur de souris comme "sablier"
     * @param component Component
     */
    public static void setPointeurAttente(Component component)
    {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        return;
    }
    
    /**
     * Définr le pointeur de souris comme "pointeur normal"
     * @param component Component
     */
    public static void setPointeurNormal(Component component)
    {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return;
    }
    
    /**
     * Définr le pointeur de souris comme "sablier" sur la feteneêtre principale
     * @see Contexte#getFenetreApplication
     */
    public static void setPointeurAttente()
    {
        // Applies to the application window only, and should be paired with setPointeurNormal.
        BoiteAOutils.setPointeurAttente(Contexte.getFenetreApplication());
        return;
    }
    
    /**
     * Définr le pointeur de souris comme "pointeur normal" sur la fenêtre principale
     * @see Contexte#getFenetreApplication
     */
    public static void setPointeurNormal()
    {
        BoiteAOutils.setPointeurNormal(Contexte.getFenetreApplication());
        return;
    }
    /**
     * Este méthode produit une boite de dialogue avec un message d'avertissement.
     * @param message Chaîne contenant le message d'avertissement
     */
    public static void signalerAvertissement(String message)
    {
        // Modal: returns once the user closes the dialog.
        JOptionPane.showMessageDialog(Contexte.getFenetreApplication(),message,"Avertissement",JOptionPane.WARNING_MESSAGE);
    }

    /** Este méthode produit une boite de dialogue avec un message d'information.
     * @param message Chaîne contenant le message d'information
     */
    public static void signalerInformation(String message)
    {
        JOptionPane.showMessageDialog(Contexte.getFenetreApplication(),message,"Information",JOptionPane.INFORMATION_MESSAGE);
    }
/**
 * Este méthode produit une boite de dialogue de confirmation. <br>
 * Avec comme retour un true si l'utilisateur confirme en cliquant sur "OK"
 * @param titre String
 * @param message String
 * @return boolean
 */
    public static boolean confirmer(String titre, String message)
    {
        int val = JOptionPane.showConfirmDialog(Contexte.getFenetreApplication(), message,titre, JOptionPane.OK_CANCEL_OPTION);
        // Cancel, or closing the dialog, gives false.
        if(val==JOptionPane.OK_OPTION)
        {
            return true;
        }
        return false;
    }

    /**
     * Pour présenter un cadre en relief.
     * @param composant JComponent
     */
    public static void ajouterBordCompose(JComponent composant)
    {
        javax.swing.border.Border border1 = BorderFactory.createRaisedBevelBorder();
        javax.swing.border.Border border2 = BorderFactory.createLoweredBevelBorder();
        javax.swing.border.Border border3 = BorderFactory.createCompoundBorder(border1,border2);
        composant.setBorder(border3);
        return;
    }

    /**
     * Pour attendre pendant un certain intervalle de temps.
     * @param milisecondes long
     */
    public static void attendre(long milisecondes)
    {
        try
        {
            // An interruption ends the wait early and is swallowed. The thread's interrupted
            // status is cleared by the exception.
            Thread.sleep(milisecondes);
        }
        catch(InterruptedException ex){}
    }
}
