package fr.pelterix.jade.ihm.presentation.principal;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Cette classe permet la cr√©ation d'un groupe d'√©l√®ves rempli des √©l√®ves de l'√©valuation √† laquelle ils appartiennent qui sont et ayant besoins.
 */

public class PresentationCreationGroupeBesoins extends Presentation_A implements ActionListener 
{
    private static final String TITRE_DIALOGUE = "Cr\u00e9ation d'un groupe d'\u00e9l\u00e8ves";
    private static final String TITRE_BORDURE = "Liste des \u00e9l\u00e8ves";
    private static final String LABEL_NOM_GROUPE = "Nom du groupe d'\u00e9l\u00e8ves :";
    private static final String LABEL_VALIDER = "Valider";
    private static final String LABEL_ANNULER = "Annuler";
    private static final String AVERTISSEMENT = "Avertissement";
    private static final String GROUPE_EXISTANT = "Ce nom existe d\u00e9j\u00e0, veuillez choisir un autre nom.";
    private static final String MSG_SAISIE_OBLIGATOIRE = "Saisie du nom du groupe obligatoire";
    private static final String INFORMATION = "Information";
    private static final String MESSAGE_CONFIRMATION = "Le groupe d'\u00e9l\u00e8ves a \u00e9t\u00e9 cr\u00e9\u00e9";

    private JList mListeEleves;
    private JComboBox mListeEtablissements;
    private JTextField mNomGroupe;
    private JButton mValider;
    private JButton mAnnuler;
    private JDialog mDialogue;

    private Vector mEleves;
    private Vector mUAIs;
    private String mNomEvaluation;
    /**
    * la r√©f√©rence sur la classe PresentationGroupesBesoin.
    */
    private PresentationGroupesBesoin mPresentation;
    /**
    * le d√©but de la chaine de la condition de s√©lection d'un besoin.
    */
    final private static String DEBUT_CONDITION = "mNom=";
    /**
    * le s√©parateur servant pour fabriquer le nom de l'√©l√®ve.
    */
    final private static String SEPARATEUR = " - ";

/**
*Constructeur concret.
 * @param eleves les élèves composant le groupe de besoin.
 * @param presentation la présentation des groupes de besoins, qui fournit le nom de l'évaluation sélectionnée.
 */

public PresentationCreationGroupeBesoins(Vector eleves,PresentationGroupesBesoin presentation)
{
    mEleves = eleves;
    mPresentation = presentation;
    // The evaluation name is read once, here, so a later change of selection in the groups
    // presentation does not affect this dialog.
    mNomEvaluation = mPresentation.getNomEvaluationSelectionnee();
}

/**
 * GËre lâ€™affichage de la boite de dialogue de crÈation.
 */
public void afficherDialogue()
{
    // These components are recreated on each call, so every display rebuilds the list and re-reads
    // the establishments.
    mListeEleves = new JList(construireListeEleves());
    mListeEtablissements = new JComboBox(recupererUAIs());

    mNomGroupe = new JTextField();

    mValider = new JButton(LABEL_VALIDER);
    mAnnuler = new JButton(LABEL_ANNULER);

    JScrollPane panneauEleves = new JScrollPane(mListeEleves);
    ajouterBordAvecTitre(panneauEleves,TITRE_BORDURE);

    JPanel panneauWest = new JPanel(new GridLayout(1,2));

    panneauWest.add(new JLabel(LABEL_NOM_GROUPE));
    panneauWest.add(mNomGroupe);


    JPanel panneauSouth = new JPanel();
    panneauSouth.add(mValider);
    panneauSouth.add(mAnnuler);

    JPanel panneauPrincipal = new JPanel(new BorderLayout());
    panneauPrincipal.add(panneauWest,BorderLayout.CENTER);
    panneauPrincipal.add(panneauSouth,BorderLayout.SOUTH);

    // The dialog is modal, so show() below blocks until the dialog is disposed.
    mDialogue = new JDialog(Contexte.getFenetreApplication(),TITRE_DIALOGUE,true);
    mDialogue.getContentPane().setLayout(new BorderLayout());
    mDialogue.getContentPane().add(panneauPrincipal,BorderLayout.SOUTH);
    mDialogue.getContentPane().add(panneauEleves,BorderLayout.CENTER);

    mValider.addActionListener(this);
    mAnnuler.addActionListener(this);

    mDialogue.pack();

    BoiteAOutils.centrerFils(mDialogue);
    mDialogue.show();
}

/**
 * CrÈe un groupe d'Èlèves en fonction de la liste des Èlèves de l'Èvaluation.
 * Inscrit ce groupe dans les bases.
 * On a donc une relation entre le groupe d'Èlèves et l'Èvalutaion (texte)
 * dont le nom est sotcker dans la prÈsentation des groupes de besoins.
 */
public void actionPerformed(ActionEvent ae)
{
    Object source = ae.getSource();

    if (source == mValider)
    {
        if (creerGroupeEleves())
        {
            // The dialog is closed only after a successful creation; on a warning it stays open
            // for a new name.
            mDialogue.dispose();

            JOptionPane.showMessageDialog(mDialogue,MESSAGE_CONFIRMATION,INFORMATION,JOptionPane.INFORMATION_MESSAGE);
        }
    }
    else if (source == mAnnuler)
    {
        mDialogue.dispose();
    }
}

/**
 * retourn une liste des Èlèves de l'Èvaluation concernÈe.
 * @return une liste des Èlèves de l'Èvaluation concernÈe.
 */
private Vector construireListeEleves()
{
    Vector chainesEleves = new Vector();
    Eleve eleveCourant;

    for (int i=0;i<mEleves.size();i++)
    {
        eleveCourant = (Eleve)mEleves.elementAt(i);

        // Each entry reads "nom - prénom"; a null name shows as "null". The display order follows
        // mEleves.
        chainesEleves.addElement(new StringBuffer(String.valueOf(eleveCourant.getNom())).append(SEPARATEUR).append(eleveCourant.getPrenom()).toString());
    }

    return chainesEleves;
}

/**
 * CrÈation effective d'un groupe d'Èlèves.
 * validation du nom.
 */
private boolean creerGroupeEleves()
{
    boolean groupeCree = false;
    String nomGroupe = mNomGroupe.getText();

    // The existence lookup runs before the empty-name check, on the untrimmed text, so names
    // differing only by surrounding spaces count as distinct here.
    if ( groupeExiste(Utilitaire.quote(nomGroupe)) )
    {
        JOptionPane.showMessageDialog(mDialogue,GROUPE_EXISTANT,AVERTISSEMENT,JOptionPane.WARNING_MESSAGE);
    }
    else
    {
        if (mNomGroupe.getText().equals(""))
        {
            JOptionPane.showMessageDialog(mDialogue,MSG_SAISIE_OBLIGATOIRE,AVERTISSEMENT,JOptionPane.WARNING_MESSAGE);
        }
        else
        {
            // insererGroupeEleves reports persistence failures only through the Traceur, so this
            // branch still renames the active group and returns true when the insertion failed.
            insererGroupeEleves(nomGroupe, Contexte.getUAI());
            // renommer le groupe actif de la présentation des groupes de besoins.
            mPresentation.renommerGroupeSelectionActif(nomGroupe);
            // le groupe est crÈÈ.
            groupeCree = true;
        }
    }

    return groupeCree;
}

/**
 * verification de lâ€™insertion de la crÈation dâ€™un groupe  dâ€™Èlèves.
 * inserer les liens pour avoir directement le groupe d'√©l√®ve.
 * retrouver l'√©valuation, puis inserer les liens afin de pouvoir naviguer directement du groupe d'√©l√®ve vers l'√©valuation.
 */
private void insererGroupeEleves(String nomGroupe,UAI uai)
{
    try {
        GroupeEleves nouveauGroupeEleves;

        // creer le nouveau groupe.
        nouveauGroupeEleves = new GroupeEleves(nomGroupe,uai,mEleves);

        // inserer les donnÈes.
        Vector descriptionGroupeEleves = Introspection.construireDescriptionTotale(nouveauGroupeEleves,false);
        // The group row is written before its links, using the same description.
        Persistance.inserer(nouveauGroupeEleves,descriptionGroupeEleves);
        Persistance.insererLiens(nouveauGroupeEleves,descriptionGroupeEleves);

        // inserer les donnÈes dans la table de liens entre
        // l'Èvaluation et le groupe d'Èlèves.
        Evaluation evaluationOeuvre = new Evaluation();
        // The description is built before the name is set and is reused below for the evaluation
        // read back from the database.
        Vector descriptionEvaluation = Introspection.construireDescriptionTotale(evaluationOeuvre,false);
        evaluationOeuvre.setNom(mNomEvaluation);

        // Only the first matching evaluation is linked; when none matches, the group is stored
        // without any link to an evaluation.
        Vector resultat = Persistance.select(evaluationOeuvre,new Evaluation());

        // si on a trouvé l'évaluation.
        if (resultat.size() > 0)
        {
            // inserer les donnÈes pour le lien.
            evaluationOeuvre = (Evaluation)resultat.elementAt(0);

            evaluationOeuvre.ajouterGroupeEleves(nouveauGroupeEleves);

            Persistance.insererLiens(evaluationOeuvre,descriptionEvaluation);
        }
        Session.validerActions();

    }
    catch (PersistanceException eve)
    {
        // un probË–me s'est produit lors de la crÈation du groupe.
        Traceur.getInstance().enregistrerErreur(new StringBuffer("Impossible de cr\u00e9er le groupe ").append(nomGroupe).toString(),this);
    }
}

/**
 * verification dâ€™existance dâ€™un groupe d'Èlèves de mÍme nom.
 * on recherche dans les bases si un groupe d'Èleves existe ou pas .
 */
private boolean groupeExiste(String nomAChercher)
{
    StringBuffer conditionBuffer = new StringBuffer(DEBUT_CONDITION);
    conditionBuffer.append(nomAChercher);
    boolean groupeExiste = false;

    // Every existence check writes the built condition to standard output.
    System.out.println(new StringBuffer("Condition : ").append(conditionBuffer.toString()).toString());

    // Any stored group with this name counts, whatever its establishment; the condition is
    // DEBUT_CONDITION followed by the already quoted name.
    if (Persistance.compterObjets(new GroupeEleves(),conditionBuffer.toString())>0)
    {
        groupeExiste = true;
    }

    return groupeExiste;
}

/**
 * RÈcupÈration des Etablissements.
 * rÈcupere tous les ÈlÈments d'un Uai.
 */
private Vector recupererUAIs()
{
    UAI modeleUAI = new UAI();
    modeleUAI.setEtablissement("nePasUtiliser");

    // The second entry of DESCRIPTION_UAI must be a Hashtable, or this cast fails.
    mUAIs = Persistance.donnerListeObjets(modeleUAI,(Hashtable)Canonisation.DESCRIPTION_UAI.elementAt(1));
    // The last element returned by the query is dropped before building the combo box. The query
    // must return at least one element, since removeElementAt(-1) throws
    // ArrayIndexOutOfBoundsException.
    mUAIs.removeElementAt(mUAIs.size()-1);

    Vector listeChaines = new Vector(mUAIs.size());
    for (int i=0;i<mUAIs.size();i++)
    {
        listeChaines.addElement(((UAI)mUAIs.elementAt(i)).getEtablissement());
    }

    return listeChaines;
}
}
