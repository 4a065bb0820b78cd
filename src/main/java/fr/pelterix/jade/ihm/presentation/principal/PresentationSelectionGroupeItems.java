/*
 * Shows a modal dialog listing the names of a vector of GroupeItems and records which ones the
 * user validates. afficherBoiteDialogue builds the list, the buttons and the dialog, or shows a
 * warning when there are no groups. actionPerformed handles Valider and Annuler and closes the
 * dialog. Because the dialog is modal, show blocks until it is disposed, so the caller can read
 * getGroupesItemsSelectionnes and isGroupeItemsSelectionner right after afficherBoiteDialogue
 * returns.
 */
package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.metier.referentiel.GroupeItems;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class PresentationSelectionGroupeItems extends Presentation_A implements
        ActionListener
{

    private static final String TITRE_BOITE_DIALOGUE = "Sélection de groupe(s) d'items";

    private static final String LIBELLE_LISTE_ITEMS = "Liste des groupes d'items";

    private static final String LIBELLE_BOUTON_ANNULER = "Annuler";

    private static final String LIBELLE_BOUTON_VALIDER = "Valider";

    private static final String MSG_INFORMATION = "Information";

    private static final String MSG_AUCUN_GROUPE = "Aucun groupe d'items n'est défini pour cette évaluation";

    private JDialog mDialogue;

    private JList mListeGroupesItems;

    private JTextField mChampNomGroupe;

    private JButton mBoutonValider;

    private JButton mBoutonAnnuler;

    private Vector mGroupesItems;

    /**
     * Groups chosen with Valider, appended in list order and never cleared, so repeated
     * validations on the same instance accumulate.
     */
    private Vector mGroupesItemsSelectionnes;

    /**
     * Set only by Valider; stays false after Annuler or after closing the dialog from its frame.
     */
    private boolean mGroupeItemsSelectionner = false;

    public PresentationSelectionGroupeItems()
    {
        mGroupesItems = new Vector();
        mGroupesItemsSelectionnes = new Vector();
    }

    public PresentationSelectionGroupeItems(Vector pGroupesItems)
    {
        mGroupesItems = new Vector();
        mGroupesItemsSelectionnes = new Vector();

        // The given vector is kept by reference only when non-empty; an empty one leaves the
        // internal empty vector, which makes afficherBoiteDialogue show the warning, and a null
        // argument throws on size().
        if ( pGroupesItems.size() > 0 )
        {
            mGroupesItems = pGroupesItems;
        }
    }

    public void afficherBoiteDialogue()
    {
        JScrollPane renseignementsPanel;
        JPanel boutonsPanel;
        JPanel pourValiderAnnuler;

        if ( mGroupesItems.size() > 0 )
        {
            mChampNomGroupe = new JTextField();
            mBoutonValider = new JButton(LIBELLE_BOUTON_VALIDER);
            mBoutonAnnuler = new JButton(LIBELLE_BOUTON_ANNULER);

            // List rows are the group names in the same order as mGroupesItems, so a row index is
            // also an index into mGroupesItems.
            mListeGroupesItems = new JList(construireGroupesItems());

            renseignementsPanel = new JScrollPane(mListeGroupesItems);
            ajouterBordAvecTitre(renseignementsPanel, LIBELLE_LISTE_ITEMS);

            boutonsPanel = new JPanel();
            boutonsPanel.add(mBoutonValider);
            boutonsPanel.add(mBoutonAnnuler);

            pourValiderAnnuler = new JPanel(new BorderLayout());
            pourValiderAnnuler.add(boutonsPanel, "South");

            // Modal dialog owned by the application window taken from Contexte.
            mDialogue = new JDialog(Contexte.getFenetreApplication(),
                    TITRE_BOITE_DIALOGUE, true);
            mDialogue.getContentPane().setLayout(new BorderLayout());
            mDialogue.getContentPane().add(pourValiderAnnuler, "South");
            mDialogue.getContentPane().add(renseignementsPanel, "Center");

            // Listeners are attached before show, because a modal show does not return until the
            // dialog is closed.
            mBoutonValider.addActionListener(this);
            mBoutonAnnuler.addActionListener(this);

            mBoutonValider.setEnabled((mGroupesItems.size() != 0));

            mDialogue.pack();
            BoiteAOutils.centrerFils(mDialogue);
            // setSize after pack fixes the final size at 290 by 235 pixels.
            mDialogue.setSize(290, 235);
            mDialogue.show();
        }
        else
        {
            JOptionPane.showMessageDialog(mDialogue, MSG_AUCUN_GROUPE, MSG_INFORMATION,
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    public void actionPerformed(ActionEvent pEvt)
    {
        int groupesNumeros[] = null;

        Object source = pEvt.getSource();
        if ( source == mBoutonValider )
        {
            // Selected indices map straight to mGroupesItems, so selecting rows 0 and 2 appends
            // the first and third groups; with nothing selected no group is added, but the flag is
            // still set.
            groupesNumeros = mListeGroupesItems.getSelectedIndices();

            for ( int i = 0; i < groupesNumeros.length; i++ )
            {
                mGroupesItemsSelectionnes.addElement(mGroupesItems
                        .elementAt(groupesNumeros[i]));
            }
            mGroupeItemsSelectionner = true;
            mDialogue.dispose();
        }
        else if ( source == mBoutonAnnuler )
        {
            mDialogue.dispose();
        }
    }

    private Vector construireGroupesItems()
    {
        Vector groupesItems = new Vector();

        for ( int index = 0; index < mGroupesItems.size(); index++ )
        {
            // Each element must be a GroupeItems; any other type makes the cast throw
            // ClassCastException.
            groupesItems.addElement(((GroupeItems)mGroupesItems.elementAt(index)).getNom());
        }

        return groupesItems;
    }

    public Vector getGroupesItemsSelectionnes()
    {
        return mGroupesItemsSelectionnes;
    }

    public boolean isGroupeItemsSelectionner()
    {
        return mGroupeItemsSelectionner;
    }
}
