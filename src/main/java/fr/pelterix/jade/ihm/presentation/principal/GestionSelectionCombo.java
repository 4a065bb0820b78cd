package fr.pelterix.jade.ihm.presentation.principal;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Sélection d'un élément de la liste déroulante au clavier.
 *
 */
public class GestionSelectionCombo  implements javax.swing.JComboBox.KeySelectionManager
{
    /**
     * Présentation orgine
     */
    private PresentationSaisie presentation = null; 
    /**
     * Liste déroulante
     */
    private JComboBox combo = null;
    /**
     * Pour distinguer le dernier élément
     */
    private boolean dernierElement;

    /**
     * Costructeur de la classe
     * @param presentation le composant origine, nécéssaire pour déclencher l'actvation du changement
     * @param dernierElement boolean Pour distinguer le dernier élément
     */
    public GestionSelectionCombo(PresentationSaisie presentation,boolean dernierElement)
    {
        this.presentation = presentation;
        this.dernierElement = dernierElement;
    }

    public int selectionForKey(char touche, ComboBoxModel modele)
    {
        // Returns the index to select, or -1 to leave the selection unchanged.
        int siz  = modele.getSize();
        char[] c = new char[1];
        c[0] = touche;
        // The typed key is upper-cased, and startsWith is case-sensitive. So 'b' matches "B12" but
        // not "b12".
        String s = new String(c).toUpperCase(); // un caractère !
        // caractère non défini : aucune sélection
        if (touche == java.awt.event.KeyEvent.CHAR_UNDEFINED)
        {
            return -1;
        }
        // On cherche la première occurence
        for(int i = 0; i < siz; ++i)
        {
            // Every element must be a String, otherwise this cast throws.
            String original = (String)modele.getElementAt(i);
            if(original.startsWith(s))
            {
                return i;
            }
        }
        // Entrée sur le dernier élément : changement d'élève, sinon on signale l'erreur
        if(touche == '\n' && this.dernierElement)
        {
            // Enter with no match, on the combo marked as last, hands over to the presentation
            // instead of signalling an error.
            this.presentation.gererChangementEleve();
        }
        else
        {
            // Any other unmatched key beeps and shows a modal message.
            BoiteAOutils.getAwtToolkit().beep();
            JOptionPane.showMessageDialog( null,"Le code n'est pas disponible pour cet item.");
        }
        return -1;
    }
}
