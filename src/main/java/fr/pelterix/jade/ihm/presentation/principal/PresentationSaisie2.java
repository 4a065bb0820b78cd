/*
 * Builds a score-entry screen in three stacked rows of the view's GridBagLayout. The first row is
 * a bordered 2x2 grid choosing an evaluation and a student group, the second a bordered 2x2 grid
 * of four information labels, and the third a tabbed pane with Francais and Math tabs. Each tab
 * scrolls a grid whose rows pair a button with a text field backed by a DocumentPourSaisie, built
 * from a list of allowed values per entry. Placement goes through donnerContraintes, which
 * registers constraints on a GridBagLayout before the component is added without any. The
 * constructor has to build mChoix and mInfo before placing them, and only the tabbed pane receives
 * extra vertical space.
 */
package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.ihm.principe.Constantes;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.abstraction.saisies.DocumentPourSaisie;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PresentationSaisie2 extends Presentation_A implements ActionListener, Constantes
{
    /**
     * Preferred width in pixels of each row's button in the entry grid; HAUTEUR_HEADER below is
     * its height.
     */
    private static final int LARGEUR_ITEM = 85;

    private static final int HAUTEUR_HEADER = 20;

    /**
     * Preferred size of the tabbed pane, 600 by 300 pixels; its scroll panes handle rows that do
     * not fit.
     */
    private static final int LARGEUR_TABLE_ONGLET = 600;

    private static final int HAUTEUR_TABLE_ONGLET = 300;

    private static final int NB_CELLULE_LARGEUR = 2;

    private static final int NB_CELLULE_HAUTEUR = 2;

    private static final String EVALUATION = "Evaluation";

    private static final String GROUPE = "Groupe";

    private static final String ELEVE = "Eleve";

    private static final String EXERCICE = "Exercice";

    private static final String CHAMP = "Champ";

    private static final String COMPETENCE = "Competence";

    private static final String COMPOSANTE = "Composante";

    /**
     * Eleven choices, the digits 0 to 9 then A, loaded into both combo boxes.
     */
    private static final String[] CODES =
    {
        "0",
        "1",
        "2",
        "3",
        "4",
        "5",
        "6",
        "7",
        "8",
        "9",
        "A"
    };



    private JPanel mHaut;

    private JPanel mSaisiesReponsesMath;

    private JScrollPane mScrollMath;

    private JScrollPane mScrollFrancais;

    private JPanel mSaisiesReponsesFrancais;

    private JPanel mSaisiesPanel;

    private JPanel mChoix;

    private JPanel mInfo;

    private JTabbedPane mSaisieOnglet;

    private ButtonGroup mInfoSaisies;

    private JRadioButton mSaisieIncomplete;

    private JRadioButton mNonSaisie;


    private JLabel mEvaluationLabel;

    private JLabel mGroupeEleveLabel;

    private JLabel mEleveLabel;

    private JComboBox mEvaluationBox;

    private JComboBox mGroupeEleveBox;

    private JComboBox mEleveBox;



    private JLabel mExerciceLabel;

    private JLabel mChampLabel;

    private JLabel mCompetenceLabel;

    private JLabel mComposanteLabel;

    /**
     * Text fields of the last grid built by creerSaisiesReponses; the array is replaced on each
     * call, so after the constructor it holds the Francais tab's fields.
     */
    private JTextField mTextFields[];


    public PresentationSaisie2()
    {

        // Only the sizes of these vectors are used: majo gives 100 as the count passed to each
        // DocumentPourSaisie, and donnees gives 50 rows per tab.
        Vector majo = new Vector();
        for ( int i = 0; i < 100; i++ )
        {
            majo.addElement("de");
        }


        Vector donnees = new Vector();
        for ( int i = 0; i < 50; i++ )
        {
            donnees.addElement("de");
        }

        GridBagLayout monLayout = new GridBagLayout();
        GridBagLayout zeLayout = new GridBagLayout();

        creerChoixEleve();

        creerInfo();

        mHaut = new JPanel();
        mHaut.setLayout(zeLayout);
        // Constraints must be registered on zeLayout before mChoix is added, because the plain add
        // relies on the constraints already stored in the layout.
        donnerContraintes(zeLayout, mChoix, 0, 0);
        mHaut.add(mChoix);


        // The view switches to monLayout before its children are added, so the constraints
        // registered on monLayout below are the ones applied.
        getVue().setLayout(monLayout);



        // Math is built before Francais, and this order decides which grid mTextFields refers to
        // afterwards.
        mSaisiesReponsesMath = creerSaisiesReponses(donnees, majo);
        mScrollMath = new JScrollPane(mSaisiesReponsesMath);
        mSaisiesReponsesFrancais = creerSaisiesReponses(donnees, majo);
        mScrollFrancais = new JScrollPane(mSaisiesReponsesFrancais);

        mSaisieOnglet = new JTabbedPane(SwingConstants.TOP);
        mSaisieOnglet.addTab("Francais", mScrollFrancais);
        mSaisieOnglet.addTab("Math", mScrollMath);
        mSaisieOnglet.setPreferredSize(new Dimension(LARGEUR_TABLE_ONGLET,
                HAUTEUR_TABLE_ONGLET));

        ajouterBordComposeDistant(mSaisieOnglet);


        // Rows 0 and 1 get horizontal weight only, so they keep their preferred height while the
        // tabbed pane in row 2 takes all extra vertical space.
        donnerContraintes(monLayout, mHaut, 0, 0);
        donnerContraintes(monLayout, mInfo, 0, 1);

        getVue().add(mHaut);
        getVue().add(mInfo);


        // These edits change the inherited shared constraints in place, so anything later added
        // with getContraintes() also gets fill BOTH, weights 1 and row 2.
        getContraintes().fill = GridBagConstraints.BOTH;
        getContraintes().weightx = 1.0;
        getContraintes().weighty = 1.0;
        getContraintes().gridx = 0;
        getContraintes().gridy = 2;
        getVue().add(mSaisieOnglet, getContraintes());

    }

    private JPanel creerSaisiesReponses(Vector pDonnees, Vector pMajo)
    {
        // Each call replaces the array with one sized to the row count, 50 here.
        mTextFields = new JTextField[pDonnees.size()];
        JPanel saisiesReponses = new JPanel();
        GridBagLayout monLayout = new GridBagLayout();
        saisiesReponses.setLayout(monLayout);

        // Row i holds a button in column 0 and a text field spanning columns 1 to 3.
        for ( int i = 0; i < pDonnees.size(); i++ )
        {
            JButton b = new JButton(ELEVE);
            donnerContraintes(monLayout, b, 0, i, 1, 1);
            saisiesReponses.add(b);

            b.setPreferredSize(new Dimension(LARGEUR_ITEM, HAUTEUR_HEADER));

            // vecteurFinal ends up with 100 entries, 20 lists of the values 1 to 5 followed by 80
            // lists of the values 1 and 2, so its length equals pMajo.size() when pMajo holds 100
            // elements, as the constructor's does.
            Vector vecteurFinal = new Vector();

            for ( int j = 0; j < 20; j++ )
            {
                Vector a = new Vector();
                a.addElement("1");
                a.addElement("2");
                a.addElement("3");
                a.addElement("4");
                a.addElement("5");
                vecteurFinal.addElement(a);
            }
            for ( int j = 0; j < 80; j++ )
            {
                Vector a = new Vector();
                a.addElement("1");
                a.addElement("2");
                vecteurFinal.addElement(a);
            }

            // The field uses the DocumentPourSaisie as its model, starts empty and is 100 columns
            // wide.
            JTextField mValeur = new JTextField(new DocumentPourSaisie(
                    pMajo.size(), vecteurFinal), "", 100);
            mTextFields[i] = mValeur;
            donnerContraintes(monLayout, mValeur, 1, i, 3, 1);
            saisiesReponses.add(mValeur);
        }
        
        return saisiesReponses;
    }

    public void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();
        if ( source == mEvaluationBox )
        {
        }
        else if ( source == mGroupeEleveBox )
        {
        }
        else if ( source == mSaisieIncomplete )
        {
        }
    }
    
    public void creerInfo()
    {


        mInfo = new JPanel();
        // GridLayout fills row by row, so Exercice and Champ form the first row and Competence and
        // Composante the second.
        mInfo.setLayout(new GridLayout(2, 2));

        mExerciceLabel = ajouterLabel(EXERCICE);

        mChampLabel = ajouterLabel(CHAMP);

        mCompetenceLabel = ajouterLabel(COMPETENCE);

        mComposanteLabel = ajouterLabel(COMPOSANTE);

        mInfo.add(mExerciceLabel);

        mInfo.add(mChampLabel);

        mInfo.add(mCompetenceLabel);

        mInfo.add(mComposanteLabel);

        ajouterBordComposeDistant(mInfo);
    }

    public void creerChoixEleve()
    {
        mEvaluationBox = ajouterCombo();
        mGroupeEleveBox = ajouterCombo();

        mEvaluationLabel = ajouterLabel(EVALUATION);

        mGroupeEleveLabel = ajouterLabel(GROUPE);


        // Labels and combos are added alternately so each label sits to the left of its combo in
        // the 2x2 grid.
        GridLayout layout = new GridLayout(2, 2);

        mChoix = new JPanel();
        mChoix.setLayout(layout);

        mChoix.add(mEvaluationLabel);
        mChoix.add(mEvaluationBox);

        mChoix.add(mGroupeEleveLabel);
        mChoix.add(mGroupeEleveBox);

        ajouterBordComposeDistant(mChoix);
    }

    private JComboBox ajouterCombo()
    {
        JComboBox combo = new JComboBox(CODES);
        // Showing as many rows as there are codes, 11, lets the popup list every code without a
        // scroll bar.
        combo.setMaximumRowCount(CODES.length);
        combo.setPreferredSize(new Dimension(LARGEUR_LABEL, HAUTEUR_CHPS));
        combo.setMinimumSize(new Dimension(LARGEUR_LABEL, HAUTEUR_CHPS));
        // Events from both combos reach actionPerformed, which tells them apart by comparing the
        // event source with the stored fields.
        combo.addActionListener(this);
        return combo;
    }

    private JLabel ajouterLabel(String libelle)
    {
        // The label text is the given name followed by a space and a colon, for example Exercice
        // :, and LARGEUR_LABEL and HAUTEUR_CHPS come from the Constantes interface.
        JLabel label = new JLabel(libelle + " :");
        label.setPreferredSize(new Dimension(LARGEUR_LABEL, HAUTEUR_CHPS));
        label.setMinimumSize(new Dimension(LARGEUR_LABEL, HAUTEUR_CHPS));
        return label;
    }

    protected void definirEvenements()
    {}

    private void donnerContraintes(GridBagLayout pLayout, JComponent pComposant, int x,
            int y, int pGridWidth, int pGridheight)
    {
        // A new GridBagConstraints per call keeps components from sharing state; fill BOTH with
        // weightx 1 stretches horizontally, while weighty stays 0 so rows keep their preferred
        // height.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = pGridWidth;
        gbc.gridheight = pGridheight;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.weightx = 1.0;

        // setConstraints stores the constraints in the layout, so the caller must then add the
        // component to the container that uses pLayout.
        pLayout.setConstraints(pComposant, gbc);
    }

    private void donnerContraintes(GridBagLayout pLayout, JComponent pComposant, int x,
            int y)
    {
        // Short form for a single cell spanning 1 by 1.
        donnerContraintes(pLayout, pComposant, x, y, 1, 1);
    }
}
