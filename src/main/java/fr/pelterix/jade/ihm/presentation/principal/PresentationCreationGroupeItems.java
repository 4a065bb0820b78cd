/*
 * Shows a modal dialog listing preselected items, then names and stores them as one new item
 * group. afficherBoiteDialogue first requires every item to share a protocol (testerListeItems),
 * then builds the dialog and registers this object on both buttons. actionPerformed checks the
 * trimmed name, rejects a name already counted in storage, inserts the group and its item links
 * (getDonneesLiens), then commits with Session.validerActions. The caller reads mGroupeItemsCreer
 * through isGroupeItemsCreer to learn whether a group was stored. afficherBoiteDialogue must run
 * before any button event, since the dialog, field and buttons are created there.
 */
package fr.pelterix.jade.ihm.presentation.principal;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.Session;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * gÈre le pasage par IHM de lâ€™ouverture de la boite de dialogue.
 * implÈmente ActionListener car boutons cliquables.
 */
public class PresentationCreationGroupeItems extends Presentation_A implements ActionListener
{
    private static final String TITRE_BOITE_DIALOGUE = "Cr\u00e9ation d'un groupe d'items";
    private static final String LIBELLE_LISTE_ITEMS = "Liste des items s\u00e9lectionn\u00e9s";

    private static final String LIBELLE_SAISIE_GROUPE = "Nom du groupe d'items : ";

    private static final String LIBELLE_BOUTON_ANNULER = "Annuler";
    private static final String LIBELLE_BOUTON_VALIDER = "Valider";

    private static final String MSG_AVERTISSEMENT = "Avertissement";
    private static final String MSG_INFORMATION = "Information";

    private static final String MSG_PROTOCOLE_DIFFERENT = "Tous les items d'un m\u00eame groupe doivent appartenir \u00e0 un seul protocole";
    private static final String MSG_GROUPE_EXISTANT = "Ce nom existe d\u00e9j\u00e0, veuillez choisir un autre nom";
    private static final String MSG_SAISIE_OBLIGATOIRE = "Saisie du nom du groupe obligatoire";
    private static final String MSG_ECHEC_CREATION_GROUPE = "Echec de cr\u00e9ation du groupe d'items";
    private static final String MSG_CREATION_GROUPE = "Le groupe d'items a \u00e9t\u00e9 cr\u00e9\u00e9";

    private JDialog mDialogue;
    private JList mListeItems;
    private JTextField mChampNomGroupe;
    private JButton mBoutonValider;
    private JButton mBoutonAnnuler;

    /**
     * Never null after construction: holds the caller's items, or an empty Vector.
     */
    private Vector mItems;
    /**
    * true si le groupe a ÈlÈ crÈÈ.
    */
    private boolean mGroupeItemsCreer = false;

/**
 * Constructeur concret, sans items.
 */
public PresentationCreationGroupeItems()
{
    // init
    mItems = new Vector();
}

/**
 * Constructeur concret.
 * @param items les items sélectionnés pour le groupe.
 */
public PresentationCreationGroupeItems(Vector items)
{
    // init
    mItems = new Vector();

    // An empty argument is dropped in favour of the fresh empty Vector, so mItems is the caller's
    // vector only when it has at least one item; a null argument throws here.
    if (items.size()>0)
    {
        mItems = items;
    }
}

/**
 * rÈcupere tous les items d'un groupe.
 */
public Vector getItemsSelectionnes()
{
    return mItems;
}

/**
 * retourn true si le groupe a ÈtÈ crÈÈ.
 */
public boolean isGroupeItemsCreer()
{
    return mGroupeItemsCreer;
}

/**
 * gÈre lâ€™affichage de lâ€™interface.
 */
public void afficherBoiteDialogue()
{
    if (testerListeItems())
    {
        mChampNomGroupe = new JTextField();
        mBoutonValider = new JButton(LIBELLE_BOUTON_VALIDER);
        mBoutonAnnuler = new JButton(LIBELLE_BOUTON_ANNULER);
        mListeItems = new JList(construireListeItems());

        JScrollPane panneauListeItems = new JScrollPane(mListeItems);
        ajouterBordAvecTitre(panneauListeItems,LIBELLE_LISTE_ITEMS);
        JPanel panneauWest = new JPanel(new GridLayout(1,2));
        panneauWest.add(new JLabel(LIBELLE_SAISIE_GROUPE));
        panneauWest.add(mChampNomGroupe);


        JPanel panneauSouth = new JPanel();
        panneauSouth.add(mBoutonValider);
        panneauSouth.add(mBoutonAnnuler);

        JPanel panneauPrincipal = new JPanel(new BorderLayout());
        panneauPrincipal.add(panneauWest,BorderLayout.CENTER);
        panneauPrincipal.add(panneauSouth,BorderLayout.SOUTH);

        mDialogue = new JDialog(Contexte.getFenetreApplication(),TITRE_BOITE_DIALOGUE,true);
        mDialogue.getContentPane().setLayout(new BorderLayout());
        mDialogue.getContentPane().add(panneauPrincipal,BorderLayout.SOUTH);
        mDialogue.getContentPane().add(panneauListeItems,BorderLayout.CENTER);

        mBoutonValider.addActionListener(this);
        mBoutonAnnuler.addActionListener(this);

        // With no items the list check still passes and the dialog opens, but Valider stays
        // disabled, so the elementAt(0) read in actionPerformed is never reached on an empty list.
        mBoutonValider.setEnabled((mItems.size()!=0));

        mDialogue.pack();
        BoiteAOutils.centrerFils(mDialogue);
        // The fixed 290 by 235 size replaces the size computed by pack just above.
        mDialogue.setSize(290,235);
        mDialogue.show();
    }
    else
    {
        // On a first call mDialogue is still null, so this warning is shown with no owning dialog.
        JOptionPane.showMessageDialog(mDialogue,MSG_PROTOCOLE_DIFFERENT,MSG_AVERTISSEMENT,JOptionPane.WARNING_MESSAGE);
    }
}

/**
 * crÈe un groupe :
 *          vÈrifier le nom du groupe.
 *          VÈrifier que le bouton valider Ètait cliquer.
 */
public void actionPerformed(ActionEvent ae)
{
    Object source = ae.getSource();

    if (source == mBoutonValider)
    {
        // Whitespace-only input counts as empty: "   " trims to length 0 and triggers the
        // mandatory-name warning.
        if ((mChampNomGroupe.getText().trim().length()==0))
        {
            JOptionPane.showMessageDialog(mDialogue,MSG_SAISIE_OBLIGATOIRE,MSG_AVERTISSEMENT,JOptionPane.WARNING_MESSAGE);
        }
        else
        {
            // The uniqueness check uses the trimmed name, the same value stored by setNom below,
            // so " A " and "A" are treated as one name.
            String condition = new StringBuffer("mNom=").append(Utilitaire.quote(mChampNomGroupe.getText().trim())).toString();

            if (Persistance.compterObjets(new GroupeItems(),condition)>0)
            {
                JOptionPane.showMessageDialog(mDialogue,MSG_GROUPE_EXISTANT,MSG_AVERTISSEMENT,JOptionPane.WARNING_MESSAGE);
            }
            else
            {
                GroupeItems groupeItems = new GroupeItems();
                groupeItems.setNom(mChampNomGroupe.getText().trim());
                // The group's protocol comes from the first item only; this is enough because
                // testerListeItems already required all items to share that protocol name.
                groupeItems.setProtocole(((Item)mItems.elementAt(0)).getProtocole());

                try
                {
                    // on cherche les liens par : nom item + nom protocole.
                    Vector vecteurClasse = Introspection.construireDescriptionTotale(groupeItems,false);

                    // inserer le groupe d'items.
                    Persistance.inserer(groupeItems,vecteurClasse);

                    // Links are inserted after the group row itself, and the commit follows only
                    // when both calls return without throwing.
                    Persistance.insererLiens(groupeItems,vecteurClasse,getDonneesLiens(mItems,vecteurClasse));
                    // If any step throws, the catch shows the failure warning, mGroupeItemsCreer
                    // stays false and the dialog stays open for another attempt.
                    Session.validerActions();

                    // The flag is set before the dialog is disposed, so it is already true when
                    // the modal show() call in afficherBoiteDialogue returns to the caller.
                    mGroupeItemsCreer = true;
                    mDialogue.dispose();
                    JOptionPane.showMessageDialog(mDialogue,MSG_CREATION_GROUPE,MSG_INFORMATION,JOptionPane.INFORMATION_MESSAGE);
                }
                catch (Exception e)
                {
                    JOptionPane.showMessageDialog(mDialogue,MSG_ECHEC_CREATION_GROUPE,MSG_AVERTISSEMENT,JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }
    else if (source == mBoutonAnnuler)
    {
        mDialogue.dispose();
    }
}

/**
 * RÈcupere les donnÈes relative aux liens.
 */
private Hashtable getDonneesLiens(Vector items,Vector descriptionGroupeItems)
{
    Hashtable donneesLiens = new Hashtable();

    // associer a clÈlien le vecteur dÈsignant les items.
    Vector descriptionClasseItem = Introspection.construireDescriptionTotale(new Item(),false);
    // The link key pairs the first element of the Item class description with the fixed role
    // "selection".
    Cle cleLien = new Cle((String)descriptionClasseItem.elementAt(0),"selection");

    // les liens sont entre le nom de l'item et le nom du protocole.
    Vector elementsLiens = new Vector();

    // Each item gives one two-element vector [item name, protocol name]; for example two items
    // give a Vector holding two such pairs.
    for (int i=0;i<mItems.size();i++)
    {
        Vector listeVecteurs = new Vector();
        listeVecteurs.addElement(((Item)mItems.elementAt(i)).getNom());
        listeVecteurs.addElement(((Item)mItems.elementAt(i)).getProtocole().getNom());

        elementsLiens.addElement(listeVecteurs);
    }

    // The table holds a single entry: the link key mapped to the value returned by copierVecteur
    // for the pairs.
    donneesLiens.put(cleLien,ManipulationHashtable.copierVecteur(elementsLiens));

    return donneesLiens;
}

/**
 * vÈrifier que tous les items du groupe appartiennent au mÍme protocole.
 */
private boolean testerListeItems()
{
    boolean valide = true;

    // An empty list is reported as valid; only a list with at least two items can fail.
    if (mItems.size() > 0)
    {
        String nomProtocole = ((Item)mItems.elementAt(0)).getProtocole().getNom();

        for (int i=1;i<mItems.size();i++)
        {
            // Names are compared ignoring case, so "CE1" and "ce1" count as the same protocol; the
            // loop stops at the first mismatch.
            if ( ! nomProtocole.equalsIgnoreCase( ((Item)mItems.elementAt(i)).getProtocole().getNom() ) )
            {
                valide = false;
                break;
            }
        }
    }

    return valide;
}

/**
 * rÈcupere la liste des items du groupe.
 */
private Vector construireListeItems()
{
    Vector items = new Vector();

    for (int i=0;i<mItems.size();i++)
    {
        // Only names are shown, in the same order as mItems, so list positions match positions in
        // mItems.
        items.addElement(((Item)mItems.elementAt(i)).getNom());
    }

    return items;
}
}
