package fr.pelterix.jade.ihm.presentation.principal;

import com.zallarel.dataAccess.EvaluationDataAccess;

import fr.pelterix.ihm.composants.BGComboBox;
import fr.pelterix.ihm.composants.JadeTitledBorder;
import fr.pelterix.ihm.principe.Constantes;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.abstraction.principal.DonneesParametrage;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.evenement.EvenementImprimer;
import fr.pelterix.jade.ihm.evenement.EvenementReponse;
import fr.pelterix.jade.ihm.evenement.EvenementSelectionEleve;
import fr.pelterix.jade.ihm.evenement.EvenementSelectionEvaluationSaisie;
import fr.pelterix.jade.ihm.evenement.EvenementSelectionGroupe;
import fr.pelterix.jade.ihm.evenement.EvenementVisualisationSaisie;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.PCS;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Sequence;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class PresentationSaisie extends Presentation_A implements ActionListener, FocusListener, MouseListener, Constantes {

    //PROPRIETES :
    //CONSTANTES :
    private static final int DIMINUER_LARGEUR_FENETRE = 25; // Largeur du bord
    private static final int DIMINUER_HAUTEUR_FENETRE = 105; // Hauteur du bord
    private static final int NB_CELLULE_LARGEUR = 2; // Chaque ligne compte deux cellules : label et JComboBox
    private static final int LARGEUR_COMBO = 200; // Largeur d'une combo
    private static final int LARGEUR_ITEM = 40; // Largeur d'un item de combo
    private static final int HAUTEUR_HEADER = 20; // Hauteur d'un header
    private static final int NB_LIGNES_FIXE = 11; // Nombre de lignes restant constantes
    private static final int ITEM = 0; // Indice de l'item dans le vecteur item + exercice
    private static final int EXO  = 1; // Indice de l'exercice dans le vecteur item + exercice
    private static final String PAS_DE_REPONSE = "*"; // Ressaisie
    private static final String ABSENT = "A"; // Code d'un element absent
    /**
     * The order fixes the button indices INCOMPLETE, NON, IMPRIMER and FERMER, and the value
     * passed in EvenementVisualisationSaisie.
     */
    private static final String[] SAISIES = { "Saisie incomplète", "Non saisie", "Imprimer", "Fermer"}; // Type de saisie
    private static final String SAISIE_INCOMPLETE = "Saisie incomplète"; // Libelle
    private static final String NON_SAISIE        = "Non saisie"; // Libelle
    private static final String ETAT_SAISIE       = "Etat de la saisie";
    private static final int INCOMPLETE = 0; // Element du tableau
    private static final int NON        = 1; // Element du tableau
    private static final int IMPRIMER   = 2; // Element du tableau
    private static final int FERMER     = 3; // Element du tableau
    private static final String EVALUATION = "Evaluation";
    private static final String GROUPE = "Groupe";
    private static final String ELEVE = "Elève";
    private static final String LISTE_CODES = "Réponses possibles : ";
    private static final String EXERCICE = "Exercice : ";
    private static final String CHAMP = "Champ : ";
    private static final String COMPETENCE = "Compétence : ";
    private static final String COMPOSANTE = "Composante : ";
    private static final String ITEM_BANDEAU = "Item : ";
    // Textes pour les boites de dialogue
    private static final String TEXTE_FENETRE_ABSENT_DEBUT = "Un élève déclaré absent pour un item\nle sera automatiquement pour toute la séquence.\nCette opération peut provoquer la suppression\nde réponses déjà saisies !\n\nVoulez vous continuer ?";
    private static final String TEXTE_FENETRE_ABSENT = "Vous n'êtes pas au début d'une séquence !\n\nUn élève déclaré absent pour un item\nle sera automatiquement pour toute la séquence.\nCette opération peut provoquer la suppression\nde réponses déjà saisies !\n\nVoulez vous continuer ?";
    private static final String TITRE_FENETRE_CONFIRMER = "";
    // Utilitaires
    private static final Dimension tailleTexte = new Dimension(50, 20);
    private static final Dimension tailleSaisie= new Dimension(LARGEUR_ITEM, HAUTEUR_HEADER);
    private static final Evaluation     EVALUATION_VIDE = new Evaluation();
    /**
     * Shared placeholder entries. Their empty second argument is what the empty class name test in
     * gererSelectionEleveIncomplete and gererSelectionEleveNonSaisie relies on to ignore them.
     */
    private static final Eleve          LISTE_ELEVE_SAISIE = 
        new Eleve("Liste des élèves", "", new PCS());
    private static final Eleve   AUCUN_ELEVE_SAISIE_INCOMPLETE = 
    	new Eleve("Aucune saisie incomplète", "", new PCS());
    private static final Eleve   AUCUN_ELEVE_NON_SAISIE = 
    	new Eleve("Aucune non saisie", "", new PCS());
    // Interface
    private JPanel        mHaut; // Partie haute de la vue
    private JPanel              mSaisiesPanel; // Etat de la saisie
    private JPanel              mChoix; // Panels des JComboBox de choix
    private JPanel              mInfo; // Panel d'info pour l'item survolé
    private Hashtable           mSaisies; // Table de reference des panels de saisies
    private Vector              mDiscipline; // Vector associé à mSaisies indiquant les disciplines associées
    private JTabbedPane         mSaisieOnglet; // Onglet de saisie
    private int                 mIndexOnglet; // Index de l'onglet courant
    private BGComboBox  mSaisieIncompleteBox; // JComboBox de choix d'élève
    private BGComboBox  mNonSaisieBox; // JComboBox de choix d'élève
    private JButton             mBoutonSaisieIncomplete;
    private JButton             mBoutonNonSaisie;
    private JLabel              mEvaluationLabel; // Libelle du choix d'évaluation
    private JLabel              mGroupeEleveLabel; // Libelle du choix de groupe
    private JLabel              mEleveLabel; // Libelle du choix d'élève
    private BGComboBox  mEvaluationBox; // JComboBox de choix d'évaluation
    private BGComboBox  mGroupeEleveBox; // JComboBox de choix de groupe
    private BGComboBox  mEleveBox; // JComboBox de choix d'élève
    private JLabel              mListeCodes; // Liste des réponses possibles
    private JLabel              mExerciceLabel; // Libelle de l'exercice
    private JLabel              mChampLabel; // Libelle du champ
    private JLabel              mCompetenceLabel; // Libelle de la compétence
    private JLabel              mComposanteLabel; // Libelle de la composante
    private JLabel              mItemLabel; // Libelle de l'item
    JFrame           mVisualisation; // Frame de visualisation de la saisie
    private JButton[] mBoutonsSaisies; // Boutons de bas de visualisation de la saisie
    // Données
    private Vector              mEvaluations; // Vector d'évaluation
    private Vector              mGroupeEleves; // Vector de groupes d'élèves
    private Vector              mEleves; // Vector d'élèves
    private Hashtable           mItems; // Les composantes associées à la visualisation de la saisie
    private Hashtable           mItemsEvaluation; // Les items associés à une évaluation
    private Hashtable           mLienItemsSequence; // Lien entre un item et une séquence
    private Hashtable           mLienCombosSequence; // Lien entre une séquence (clef) et un vecteur de combos (valeur)
    private Hashtable           mResultatsEleveCourant; // Résultats de l'élève courant
    private boolean             mEvaluationChoisie; // Vrai si une évaluation a été choisie dans la combo
    private int                 mNbLignes; // Nombre de lignes par onglet correspondant à une discipline
    // Couleurs
    private static final Color vertClair = new Color(200,230,200);
    private static final Color gris = new Color(240,255,240);
    private static final Color mCouleurFondCombo = gris;
    private Color mCouleurEncreCombo = Color.black;
    // Pour gestion des labels
    private int mIndexLabelLibre;
    private JTextField[] mCacheInstanceLabels; // Labels associés aux combos
    private JComboBox[] mCacheInstanceCombos; // Liste des JComboBox contenues
    private JComboBox mComboBoxPrecedante = null; // Dernier element ayant focus
    
    /**
     * Constructeur
     */
    public PresentationSaisie() {
        super();
        mItems = new Hashtable();
        mEvaluationChoisie = false;
    }
    
    /**
     * Construction de la frame
     */
    public void construire() {
    	super.construire();
        // Calcul du nombre de lignes par onglet
        mNbLignes = (int)Contexte.getFenetreApplication().getSize().getHeight()/HAUTEUR_HEADER 
            - NB_LIGNES_FIXE;
        creerGroupeBoutons();
        creerChoixEleve();
        creerInfo();
        // Panel pour combos de choix
        mHaut = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        mHaut.setLayout(gridbag);
        // Ajout des composants
        donnerContraintes(gridbag, mChoix, 0, 0);
        donnerContraintes(gridbag, mSaisiesPanel, 1, 0);
        mHaut.add(mChoix);
        mHaut.add(mSaisiesPanel);
        // Affichage
        getContraintes().gridx = 0;
        getContraintes().gridy = 0;
        getContraintes().weightx = 1.0;
        getContraintes().weighty = 0.0;
        getContraintes().fill    = GridBagConstraints.BOTH;
        getVue().add(mHaut, getContraintes()); //en 0,0
        getContraintes().gridy = 1;
        getVue().add(mInfo, getContraintes()); //en 0,1
        creerOnglet(); //en 0,2
    }
    
    /**
     * Permet de définir les items associés à une évaluation
     */
    public void setItems(Hashtable items) {
        mItemsEvaluation = items;
        // Les combos de l'évaluation précédente sont oubliées
        enleverListenerCombo();
        mItems.clear();
        mIndexLabelLibre = 0;
        mCacheInstanceLabels = null;
        mCacheInstanceCombos = null;
        // Both tables are replaced before removeAll, so the change events fired while tabs are
        // removed see empty tables: donnerFocusPremierItem finds no panel, and the state lists
        // query with an empty Discipline.
        mSaisies = new Hashtable();
        mDiscipline = new Vector();
        // Remet l'onglet à zéro
        mSaisieOnglet.removeAll();
        // Création des différents onglets
        int index = 0;
        Enumeration en      = mItemsEvaluation.keys();
        JComponent component = null;
        Discipline discipline = null;
        Vector item       = null;
        JPanel panelSaisie  = null;
        //Lien composantes des combos avec les séquences pour gérer les saisies A
        mLienCombosSequence = new Hashtable();
        while (en.hasMoreElements()) {
            discipline = (Discipline)en.nextElement();
            item = (Vector)items.get(discipline);
            // Seul le premier onglet est rempli immédiatement, les autres le sont à leur sélection
            if (index == 0) {
                panelSaisie = creerSaisiesReponses(item, new JPanel());
            } else panelSaisie = new JPanel();
            // The panel is stored and the discipline appended before addTab because adding the
            // first tab selects it and fires the change listener, which reads mSaisies and
            // mDiscipline at the selected index. mSaisies keys, mDiscipline positions and tab
            // indices stay aligned only because all three grow together in this loop.
            mSaisies.put(new Integer(index++), panelSaisie);
            component = new JScrollPane(panelSaisie);
            mDiscipline.addElement(discipline);
            mSaisieOnglet.addTab(discipline.getNom(), component);
        }
    }
    
    /**
     * Permet de construire l'onglet de saisie des réponses
     */
    private void creerOnglet() {
        if (mSaisieOnglet != null) getVue().remove(mSaisieOnglet); 
        // Définition du type d'onglet
        mSaisieOnglet = new JTabbedPane(JTabbedPane.TOP);
        mSaisieOnglet.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ev) {
            	donnerFocusPremierItem();
            	//Mise à jour des combos élèves
            	setElevesSaisieIncomplete();
            	setElevesNonSaisie();
            }
        });
        // Ajout des propriétés de conteneur de Presentation_A
        ajouterBordComposeDistant (mSaisieOnglet);
        // Only gridy and weighty are set. gridx, weightx and fill keep whatever the last user of
        // the shared constraints left, for example construireVisualisation.
        getContraintes().gridy   = 2;
        getContraintes().weighty = 1.0;
        // Ajout de l'onglet à la vue
        getVue().add(mSaisieOnglet, getContraintes());
    }
    
    /**
     * Permet d'afficher les saisies des réponses
     */
    private JPanel creerSaisiesReponses(Vector items, JPanel previous) {
        //Tri des items par ordre croissant
        Hashtable itemsHashtable = new Hashtable();
        for (int i=0; i<items.size(); i++) {
            Vector item = (Vector)items.elementAt(i);
            // Items are keyed by name, so items sharing a name collapse to the last one put, and
            // only that one gets a combo.
            itemsHashtable.put(((Item)item.elementAt(ITEM)).getNom(), item);
        }
        Vector itemsTries = ManipulationHashtable.trierSuivantCles(itemsHashtable);
        
        JPanel current = previous;
        current.setLayout(new GridBagLayout());
        GridBagConstraints constraintes = new GridBagConstraints();
        constraintes.weightx = 0.0;
        constraintes.weighty = 0.0;
        constraintes.fill    = GridBagConstraints.NONE;
        constraintes.anchor  = GridBagConstraints.NORTHWEST;
        JComponent previousComponent = current;
        // Ajout des combos
        JComboBox combo   = null;
        JTextField nom = null;
        Item item = null;
        boolean dernier = false; // Pour gérer la saisie de "A" sur la dernière combo
        for (int i=0; i<itemsTries.size(); i++) {
            Vector vec = (Vector)itemsTries.elementAt(i);
            item = (Item)vec.elementAt(ITEM);
            Vector v     = item.listerValeurCodes();
            // Only the last combo of the tab gets true here.
            if (i == itemsTries.size()-1) dernier = true;
            // Rajout de l'entrée "*" pour gestion des resaisies
            v = ManipulationChaine.trier(v);
            // "*" is appended after sorting, so it is always the last code. It is also the initial
            // selection and means no answer.
            v.addElement(PAS_DE_REPONSE);
            // Items fill a column of mNbLignes rows, then wrap to the next label and combo pair.
            // With 27 rows, item 30 goes to gridx 2, gridy 3, and its combo to gridx 3.
            constraintes.gridx = (i/mNbLignes)*NB_CELLULE_LARGEUR;
            constraintes.gridy = i%mNbLignes;
            constraintes.fill  = GridBagConstraints.HORIZONTAL;
            
            nom   = creerLabel();
            nom.setText(item.getNom());
            //Mise en place de la gestion du label en vue d'afficher le bandeau d'info lors du "mouseOver"
            nom.addMouseListener(this);
            current.add(nom, constraintes);
            
            combo = creerCombo();
            combo.setModel(new DefaultComboBoxModel(v));
            combo.setSelectedItem(PAS_DE_REPONSE);
            combo.setKeySelectionManager(new GestionSelectionCombo(this, dernier));
            // Entrée, liée à une action de la liste, ne passe plus par la sélection au clavier :
            // sur la dernière liste, elle lui est rendue pour passer à l'élève suivant
            if (dernier) combo.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent ev) {
                    if (ev.getKeyCode() == KeyEvent.VK_ENTER) ((JComboBox)ev.getSource()).selectWithKeyChar(ev.getKeyChar());
                }
            });
            constraintes.gridx++;
            current.add(combo, constraintes);
            mItems.put(combo, vec);
            mettreEnCache(nom, combo);
            // Every item needs a sequence in mLienItemsSequence, and setLienItemsSequence must run
            // before any tab is filled. A null sequence makes Hashtable.put throw.
            Sequence seq = (Sequence)mLienItemsSequence.get(item);
            // Combos are appended in sorted tab order, so element 0 is the first combo of the
            // sequence. gererSaisieCodeA relies on this to choose its message.
            if (mLienCombosSequence.containsKey(seq)) {
                    ((Vector)mLienCombosSequence.get(seq)).addElement(combo);
            }
            else {
                Vector vCombos = new Vector();
                vCombos.addElement(combo);
                mLienCombosSequence.put(seq, vCombos);
            }
            // The focus chain runs panel, first combo, second combo and so on to the last combo.
            // It starts at the panel itself, which is how donnerFocusPremierItem tells a filled
            // tab from an empty one. The last combo keeps a null successor, which actionPerformed
            // reads as the end of the tab.
            previousComponent.setNextFocusableComponent(combo);
            previousComponent = combo;
        }
        return current;
    }
    
    /**
     * Changement des couleurs du composant
     */
    protected void setCouleurs(JComponent comp, Color fond, Color encre) {
        if (comp != null) {
            comp.setBackground(fond);
            comp.setForeground(encre);
        }
    }
    
    /**
     * Défini la combo ayant focus
     */
    protected void setComboFocus(JComboBox nextCombo) {
        JComboBox old = mComboBoxPrecedante;
        mComboBoxPrecedante = nextCombo;
        // The focused combo gets inverted colours, with ink as background and background as ink.
        // The previous one is restored. On focus loss the source is usually already the remembered
        // combo, so the highlight stays until another item combo gains focus.
        if (nextCombo != old) {
            setCouleurs(nextCombo, mCouleurEncreCombo, mCouleurFondCombo);
            setCouleurs(old, mCouleurFondCombo, mCouleurEncreCombo);
        }
    }
    
    /**
     * Positionne la combo ayant focus si il y en a une
     */
    protected void setFocus(Object source, boolean affichageBandeau) {
        // Only item combos, the keys of mItems, take the highlight. The selection boxes and labels
        // are ignored.
        if (mItems.containsKey(source)) {
            setComboFocus((JComboBox)source);
            if (affichageBandeau) miseAJourBandeau((JComboBox)source);
        }
    }
    
    /**
     * Permet d'éffectuer une action quand la JComboBox gagne le focus
     *
     */
    public void focusGained(FocusEvent evt) {
        setFocus(evt.getSource(), true);
    }
    
    /**
     * Permet d'éffectuer une action quand la JComboBox perd le focus
     */
    public void focusLost(FocusEvent evt) {
        setFocus(evt.getSource(), false);
    }
    
    /**
     * Permet de mettre à jour l'affichage du bandeau contenant les infos sur 
     * la cellule ayant le focus
     */
    public void miseAJourBandeau(JComboBox box) {
        // The box must be a key of mItems, with a vector holding the Item at ITEM and the Exercice
        // at EXO.
        Vector vector   = (Vector)mItems.get(box);
        Item item        = (Item)vector.elementAt(ITEM);
        Exercice exercice = (Exercice)vector.elementAt(EXO);
               
        // Création de la liste des codes
        String listeCodes = "";
        int max = box.getItemCount();
        for (int i=0; i<max; i++) {
            String temp = (String)box.getItemAt(i);
            listeCodes += temp + ",";
        }
        // Codes are joined with commas and the trailing comma is dropped. For 1, 2 and * this
        // gives "1,2,*".
        String lc = ManipulationChaine.enleverDernierCaractere(listeCodes);
        mListeCodes.setText(LISTE_CODES+lc);
        mExerciceLabel.setText(EXERCICE + exercice.getNom());
        mChampLabel.setText(CHAMP + item.getTriplet().getChamp().getNom());
        mCompetenceLabel.setText(COMPETENCE + item.getTriplet().getCompetence().getNom());
        mComposanteLabel.setText(COMPOSANTE + item.getTriplet().getComposante().getNom());
        mItemLabel.setText(ITEM_BANDEAU + item.getNom());
    }
    
    /**
     * Permet de réagir aux actions de l'utilisateur
     */
    public void actionPerformed(ActionEvent evt) {
        Object source = evt.getSource();
        int selection = -1;
        JComponent associatedComponent = (JComponent)source;
        // Focus moves to the next combo before the answer is handled, so entry advances one item
        // per selection. A null successor means the last item of a tab, or a component outside the
        // item chain.
        Component nextComponent = associatedComponent.getNextFocusableComponent();
        if (nextComponent != null) {
            nextComponent.requestFocus();
        }
        // Flag indiquant si source est un item
        boolean savedResponse = mItems.containsKey(source);
        // Saisie
        if (savedResponse) {
            selection = ((JComboBox)source).getSelectedIndex();
            if (selection != -1) gererInsertion(source);
        }
        // Choix d'évaluation
        else if (source == mEvaluationBox) {
            // Stays true once any evaluation action fires, including a choice of the empty
            // placeholder at index 0.
            mEvaluationChoisie = true;
            gererSelectionEvaluation();
        }
        // Choix de groupe, d'élève, d'élève ayant saisie incomplète
        else if (source == mGroupeEleveBox) gererSelectionGroupe();
        else if (source == mEleveBox) gererSelectionEleve();
        else if (source == mSaisieIncompleteBox) gererSelectionEleveIncomplete();
        else if (source == mNonSaisieBox) 		 gererSelectionEleveNonSaisie();
        else if (source == mBoutonSaisieIncomplete) gererVisualisation(INCOMPLETE);
        else if (source == mBoutonNonSaisie) gererVisualisation(NON);
        // Visualisation
        else if (mBoutonsSaisies != null) {
            for (int i=0; i<SAISIES.length; i++) {
                if (source == mBoutonsSaisies[i]) {
                    // Impression
                    if (i == IMPRIMER) {
                        EvenementImprimer evenement = new EvenementImprimer();
                        evenement.typerImpressionTableau();
                        envoyer(evenement);
                    }
                    // Visualisation
                    else {
                        gererVisualisation(i);
                    }
                }
            }
        }
        
        // A null successor outside the item combos clears the banner. For an item it means the
        // tab's last answer was just entered.
        if ( !savedResponse && nextComponent == null ) {
            // Réinitialisation des labels d'information
            reinitialiserLabels();
        }
        if ( savedResponse && nextComponent == null ) {
            // Dernier élève de la liste déroulante
            gererDernierEleve();
        }
    }
    
    /**
     * Indique à l'utilisateur qu'il a terminé la saisie du dernier élève
     */
    public void gererDernierEleve() {
        int indexCourant = mEleveBox.getSelectedIndex();
        // Bip
        BoiteAOutils.getAwtToolkit().beep();
        // Message
        if ( indexCourant == (mEleveBox.getItemCount()-1) ) {
            BoiteAOutils.signalerAvertissement("Dernier élève du groupe saisi !");
        }
    }
    
    /**
     * Permet d'automatiser le passage d'un élève au suivant
     */
    public void gererChangementEleve() {
        int indexCourant = mEleveBox.getSelectedIndex();
        
        if ( (indexCourant+1) < mEleveBox.getItemCount() ) {
            // Pointeur d'attente
            BoiteAOutils.setPointeurAttente();
            
            // Enlever ActionListener
            mEleveBox.removeActionListener(this);
            
            // Elève suivant
            mEleveBox.setSelectedIndex(indexCourant+1);
            // Gere sélection eleve
            gererSelectionEleve();
            
            // Ajouter ActionListener
            mEleveBox.addActionListener(this);
            
            // Pointeur normal
            BoiteAOutils.setPointeurNormal();
        }
        else {
            BoiteAOutils.signalerAvertissement("Dernier élève du groupe saisi !");
        }
    }
    
    /**
     * Permet de gérer les boutons liés à la visualisation de la saisie
     * Le choix de la discipline se fait en sélectionnant l'onglet
     *	dans le vecteur associé
     */
    private void gererVisualisation(int i) {
        if (mEvaluationChoisie) {
            // Any earlier view is closed first. FERMER only closes it.
            if (mVisualisation != null) mVisualisation.dispose();
            if (i != FERMER) {
                DonneesParametrage parametrage = new DonneesParametrage();
                parametrage.setEvaluation(getEvaluationCourante());
                GroupeEleves g = getGroupeCourant();
                parametrage.setGroupeEleves(new Object[]{g});
                // The selected tab's index picks the discipline from mDiscipline, with an empty
                // Discipline when no tab is selected.
                int onglet = mSaisieOnglet.getSelectedIndex();
                Discipline d = onglet >= 0 ? (Discipline)mDiscipline.elementAt(onglet) : new Discipline();
                parametrage.setDisciplines(new Object[]{d});
                EvenementVisualisationSaisie visualisation = 
                    new EvenementVisualisationSaisie(parametrage, i);
                envoyer(visualisation);
            }
        }
    }
    
    /**
     * Permet de gérer les insertions
     */
    private void gererInsertion(Object source) {        
        JComboBox box = (JComboBox)source;
        String nom = (String)box.getSelectedItem();
        Vector vector = (Vector)mItems.get(box);
        Item item = (Item)vector.elementAt(ITEM);
        // Récupération de la séquence associée à l'item
        Sequence seq = (Sequence)mLienItemsSequence.get(item);
        // Récupération du vecteur des combos associées à la séquence
        Vector vComboBox = (Vector)mLienCombosSequence.get(seq);
        String reponsePrecedante = null;
        boolean maj = true;
        // Insertion
        // Si le nom vaut ABSENT, alors si un élève est déclaré absent pour un item, 
        // il l'est automatiquement pour toutes les items de la séquence, il faut 
        // donc modifier les combos en conséquence
        if (nom.equals(ABSENT)) {
            maj = gererSaisieCodeA(box, vComboBox);
        }
        // Pour une saisie quelconque, efface la saisie ABSENT si nécessaire
        else {
            // Réponse précédante
            reponsePrecedante = (String)mResultatsEleveCourant.get(item);
            // Leaving A on one item clears the whole sequence to "*" first, then the new answer is
            // recorded. The current box is skipped because it no longer shows A.
            if (reponsePrecedante != null && reponsePrecedante.equals(ABSENT)) {
                gererSaisieSurCodeA(vComboBox);
            }
        }
        if (maj) modifierReponse(source, nom);
        // Saisie annulée, remet l'affichage de la combo à la réponse précédente
        else {
            // With no stored answer, this selects null, so the box has no selected entry. The
            // action event that follows carries index -1, which actionPerformed skips.
            box.setSelectedItem((String)mResultatsEleveCourant.get(item));
        }
    }
    
    /**
     * Permet d'enregistrer la modification de la réponse
     */
    private void modifierReponse(Object source, String reponse) {
            Item item = (Item)((Vector)mItems.get(source)).elementAt(ITEM);
            envoyer(new EvenementReponse(reponse, item));
            mResultatsEleveCourant.remove(item);
            mResultatsEleveCourant.put(item, reponse);
    }
    
    /**
     * Permet de gérer la saisie de "A", fait une demande de confirmation si nécessaire
     */
    private boolean gererSaisieCodeA(JComboBox sourceBox, Vector vComboBox) {
        String texte   = null;
        boolean reponse  = false;
        // Modifier la combo associée à chaque item de la séquence
        // Demander confirmation : " effacera les réponses déjà saisies !"
        // Si c'est une combo de début, informer
        if (sourceBox == (JComboBox)vComboBox.elementAt(0)) {
            texte = TEXTE_FENETRE_ABSENT_DEBUT;
        }
        // Sinon signaler que ce n'est pas le début de la séquence
        else {
            texte = TEXTE_FENETRE_ABSENT;
        }
        reponse = confirmer(texte);
        if (reponse) {
            // Suspendre listeners sur combos de la sequence
            enleverListenerCombo();
            // Parcourir les combos associées à la séquence et saisir A pour les autres combos
            int maxComboBox = vComboBox.size();
            for (int i=0; i<maxComboBox; i++) {
                JComboBox box = (JComboBox)vComboBox.elementAt(i);
                // The source box already shows A, so it is skipped here and recorded afterwards by
                // gererInsertion through modifierReponse. Boxes already at A are not sent again.
                if (!box.getSelectedItem().equals(ABSENT)) {
                    // Modifie l'état de la combo en base
                    modifierReponse(box, ABSENT);
                    // Met à jour l'interface
                    box.setSelectedItem(ABSENT);
                    box.requestFocus();
                }
            }
	          // Passe à l'item suivant de la dernière combo
            JComboBox lastBox = (JComboBox)vComboBox.lastElement();
            Component nextComponent = lastBox.getNextFocusableComponent();
            if (nextComponent != null) {nextComponent.requestFocus();}
            else {
            	lastBox.requestFocus();
            	// Si un élève est saisi ABSENT et qu'il s'agit du dernier, affiche message
            	gererDernierEleve();
            }
            // Réactiver écouteurs
            ajouterListenerCombo();
        }
        // False means the user cancelled. gererInsertion then saves nothing and puts the previous
        // answer back in the box.
        return reponse;
    }
    
    /**
     * Permet de gérer quand on saisit sur une combo alors que cette séquence était complètement saisie ABSENT
     */
    private void gererSaisieSurCodeA(Vector vector) {
        final String reponse = PAS_DE_REPONSE;
        // Suspendre ecoutes
        enleverListenerCombo();
        // Parcourir vector des items de la séquence
        int max = vector.size();
        for (int i=0; i<max; i++) {
            JComboBox box = (JComboBox)vector.elementAt(i);
            if (box.getSelectedItem().equals(ABSENT)) {
                // Modifier la réponse en base de donnees
                modifierReponse(box, reponse);
                // Mettre à jour l'interface
                box.setSelectedItem(reponse.toString());
            }            
        }
        // Reactiver ecoutes
        ajouterListenerCombo();    
    }
    
    /**
     * Permet d'envoyer un evenement liee à la selection de l'evaluation courante
     */
    private void gererSelectionEvaluation() {
        Evaluation evaluation = getEvaluationCourante();
        if (evaluation != null) {
            envoyer(new EvenementSelectionEvaluationSaisie(evaluation));
        }
    }
    
    /**
     * Permet d'envoyer un evenement liee à la selection du groupe courant
     */
    private void gererSelectionGroupe() {
        GroupeEleves groupe = getGroupeCourant();
        if (groupe != null) {
            envoyer(new EvenementSelectionGroupe(groupe));
        }
    }
    
    /**
     * Permet d'envoyer un evenement liee à la selection de l'eleve courant
     */
    private void gererSelectionEleve() {
        Eleve eleve = getEleveCourant();
        if (eleve != null) {
            envoyer(new EvenementSelectionEleve(eleve));
        }
    }
    
    /**
     * Permet d'envoyer un evenement liee à la selection de l'eleve ayant une saisie incomplete
     */
    private void gererSelectionEleveIncomplete() {
        Eleve eleve = (Eleve)mSaisieIncompleteBox.getSelectedItem();
        // Les entrées sans classe (libellés de tête de liste) sont ignorées
        if (eleve != null && mEvaluationChoisie && !eleve.getClasse().getNom().equals("")) {
            // Changing the group index fires the group box's action event, which sends
            // EvenementSelectionGroupe. The student is selected only after that.
            gererSelectionGroupe(eleve.getClasse());
            mEleveBox.setSelectedItem(eleve.toEleve());
            gererSelectionEleve();
        }
    }
    
    /**
     * Permet d'envoyer un evenement liee à la selection de l'eleve n'ayant rien saisi
     */
    private void gererSelectionEleveNonSaisie() {
        Eleve eleve = (Eleve)mNonSaisieBox.getSelectedItem();
        // Les entrées sans classe (libellés de tête de liste) sont ignorées
        if (eleve != null && mEvaluationChoisie && !eleve.getClasse().getNom().equals("")) {
        	    gererSelectionGroupe(eleve.getClasse());
            mEleveBox.setSelectedItem(eleve.toEleve());
            gererSelectionEleve();
        }
    }
    
    /**
     * Permet d'automatiser la sélection d'un groupe quand un élève est sélectionné 
     * dans une combo 
     */
    private void gererSelectionGroupe(Classe classe) {
        Object groupeEleves = null;
        boolean reponse = false;
        for (int i=0; i<mGroupeEleveBox.getItemCount(); i++) {
            groupeEleves = mGroupeEleveBox.getItemAt(i);
            // A group matches when its text equals the class name. If several match, the last one
            // stays selected. If none match, the last group is chosen, and an empty box gets index
            // -1.
            if (String.valueOf(groupeEleves).equals(classe.getNom())) {
                // On met à jour si c'est différent de l'objet courant
                if (mGroupeEleveBox.getSelectedIndex() != i) {
                    mGroupeEleveBox.setSelectedIndex(i);
                }
                reponse = true;
            }
        }
        if (!reponse) {
            mGroupeEleveBox.setSelectedIndex(mGroupeEleveBox.getItemCount()-1);
        }
    }
    
    /**
     * Permet de créer le bandeau d'information
     */
    public void creerInfo() {
        mInfo = new JPanel();
        // Zero rows means as many as needed in two columns. The add order below gives the pairs
        // champ and exercice, compétence and codes, composante and item.
        mInfo.setLayout(new GridLayout(0, 2));
        // Label Liste de codes
        mListeCodes   = ajouterLabel(LISTE_CODES);
        mExerciceLabel = ajouterLabel(EXERCICE);
        mChampLabel   = ajouterLabel(CHAMP);
        mCompetenceLabel   = ajouterLabel(COMPETENCE);
        mComposanteLabel   = ajouterLabel(COMPOSANTE);
        mItemLabel   = ajouterLabel(ITEM_BANDEAU);
        
        // Ajout des composants
        mInfo.add(mChampLabel);
        mInfo.add(mExerciceLabel);
        mInfo.add(mCompetenceLabel);
        mInfo.add(mListeCodes);
        mInfo.add(mComposanteLabel);
        mInfo.add(mItemLabel);
        // Propriétés de conteneur
        ajouterBordComposeDistant(mInfo);
    }
    
    /**
     * Permet de créer l'interface de choix de l'eleve
     */
    public void creerChoixEleve() {
        // Création des composants
        mEvaluationBox = ajouterCombo();
        mGroupeEleveBox = ajouterCombo();
        mGroupeEleveBox.addActionListener(this);
        mEleveBox      = ajouterCombo();
        mEleveBox.addActionListener(this);  	    
        mEvaluationLabel = ajouterLabel(EVALUATION);
        mGroupeEleveLabel = ajouterLabel(GROUPE);
        mEleveLabel = ajouterLabel(ELEVE);
        // Panel pour combos de choix
        GridBagLayout gridbag = new GridBagLayout();
        mChoix = new JPanel();
        mChoix.setLayout(gridbag);
        // Ajout des composants
        donnerContraintes(gridbag, mEvaluationLabel, 0,0);
        mChoix.add(mEvaluationLabel);
        donnerContraintes(gridbag, mEvaluationBox, 1,0);
        mChoix.add(mEvaluationBox);
        donnerContraintes(gridbag, mGroupeEleveLabel, 0,1);
        mChoix.add(mGroupeEleveLabel);
        donnerContraintes(gridbag, mGroupeEleveBox, 1,1);
        mChoix.add(mGroupeEleveBox);
        donnerContraintes(gridbag, mEleveLabel, 0,2);
        mChoix.add(mEleveLabel);
        donnerContraintes(gridbag, mEleveBox, 1,2);
        mChoix.add(mEleveBox);
        // Propriétés de conteneur
        ajouterBordComposeDistant(mChoix);
    }
    
    /**
     * Permet de créer le groupe de boutons
     */
    private void creerGroupeBoutons() {
        mBoutonSaisieIncomplete = new JButton(SAISIE_INCOMPLETE);
        mBoutonSaisieIncomplete.addActionListener(this);
        mSaisieIncompleteBox = ajouterCombo();
        mSaisieIncompleteBox.addActionListener(this);
        mSaisieIncompleteBox.addPopupMenuListener(creerPopupListener());
        mBoutonNonSaisie = new JButton(NON_SAISIE);
        mBoutonNonSaisie.addActionListener(this);
        mNonSaisieBox = ajouterCombo();
        mNonSaisieBox.addActionListener(this);
        mNonSaisieBox.addPopupMenuListener(creerPopupListener());
        mSaisiesPanel = new JPanel();
        ajouterBordComposeDistant(mSaisiesPanel);
        
        JadeTitledBorder bordure = new JadeTitledBorder(mSaisiesPanel, ETAT_SAISIE);
        mSaisiesPanel.setBorder(bordure); 
        // Positionnement
        GridBagLayout gridbag = new GridBagLayout();
        mSaisiesPanel.setLayout(gridbag);
        donnerContraintes(gridbag, mBoutonSaisieIncomplete,1,0);
        mSaisiesPanel.add(mBoutonSaisieIncomplete);
        donnerContraintes(gridbag, mSaisieIncompleteBox,2,0);
        mSaisiesPanel.add(mSaisieIncompleteBox);
        donnerContraintes(gridbag, mBoutonNonSaisie, 1,1);
        mSaisiesPanel.add(mBoutonNonSaisie);
        donnerContraintes(gridbag, mNonSaisieBox, 2,1);
        mSaisiesPanel.add(mNonSaisieBox);
    }
    
    /**
     * Permet de gerer le popup des combos des eleves ayant saisi incompletement et de ceux 
     * n'ayant rien saisi
     */
    private PopupMenuListener creerPopupListener() {
        PopupMenuListener popup = new PopupMenuListener() {
            public void popupMenuCanceled(PopupMenuEvent evt) {
                // Reselecting the same index still fires mEleveBox's action event, so cancelling a
                // state list reloads the current student through actionPerformed.
                mEleveBox.setSelectedIndex(mEleveBox.getSelectedIndex());
            }
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {}
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
            	// Mise à jour de la liste des eleves
            	if (mSaisieIncompleteBox.getSelectedItem() != null) setElevesSaisieIncomplete();
            	if (mNonSaisieBox.getSelectedItem() != null) setElevesNonSaisie();
            }
        };
        return popup;
    }
    
    /**
     * Permet de créer une JComboBox
     */
    private BGComboBox ajouterCombo() {
        BGComboBox box = new BGComboBox();
        box.setRenderer(new RenduObjet());
        box.setPreferredSize(new Dimension(LARGEUR_COMBO, HAUTEUR_HEADER));
        box.setMinimumSize(new Dimension(LARGEUR_COMBO, HAUTEUR_HEADER));
        return box;
    }
    
    /**
     * Permet d'ajouter un label
     */
    private JLabel ajouterLabel(String text) {
        JLabel label = new JLabel(text);
        return label;
    }
    
    /**
     * Réinitialise les labels d'information
     */
    private void reinitialiserLabels() {
        mExerciceLabel.setText(EXERCICE);
        mChampLabel.setText(CHAMP);
        mCompetenceLabel.setText(COMPETENCE);
        mComposanteLabel.setText(COMPOSANTE);
        mItemLabel.setText(ITEM_BANDEAU);
        mListeCodes.setText(LISTE_CODES);
    }
    
    /**
     * Permet de donner des contraintes à un composant
     */
    private void donnerContraintes(GridBagLayout layout, JComponent component, int gridX, int gridY) {
        GridBagConstraints contraintes = new GridBagConstraints();
        contraintes.gridx   = gridX;
        contraintes.gridy   = gridY;
        contraintes.fill    = GridBagConstraints.BOTH;
        contraintes.anchor  = GridBagConstraints.WEST;
        contraintes.weightx = 1.0; // Permet d'augmenter la largeur
        layout.setConstraints(component, contraintes);
    }
    
    /**
     * Permet d'ajouter un composant à un groupe
     */
    private void ajouterAuGroupe(ButtonGroup groupe, AbstractButton bouton) {
        groupe.add(bouton);
    }
    
    /**
     * Permet de récupérer l'évaluation courante
     */
    public Evaluation getEvaluationCourante() {
        // Never returns null: with no selection a new empty Evaluation is returned.
        if (mEvaluationBox.getSelectedItem() != null)
            return (Evaluation)mEvaluationBox.getSelectedItem();
        return new Evaluation();
    }
    
    /**
     * Permet de définir les évaluations disponibles
     */
    public void setEvaluations(Vector evaluations) {
        mEvaluations = evaluations;
        // Affectation de la nouvelle évaluation
        mEvaluationBox.removeActionListener(this);
        mEvaluationBox.removeAllItems();
        // Index 0 is always the empty placeholder, selected by default.
        mEvaluationBox.addItem(EVALUATION_VIDE);
        
        int max = mEvaluations.size();
        for (int i=0; i<max; i++) {
            mEvaluationBox.addItem(mEvaluations.elementAt(i));
        }
        mEvaluationBox.setSelectedIndex(0);
        mEvaluationBox.addActionListener(this);
        
        mGroupeEleveBox.removeAllItems();
        mGroupeEleveBox.setEnabled(false);
        mEleveBox.removeAllItems();
        mEleveBox.setEnabled(false);
        mSaisieIncompleteBox.removeAllItems();
        mSaisieIncompleteBox.addItem(AUCUN_ELEVE_SAISIE_INCOMPLETE);
        mSaisieIncompleteBox.setSelectedItem(AUCUN_ELEVE_SAISIE_INCOMPLETE);
        mSaisieIncompleteBox.setEnabled(false);
        mNonSaisieBox.removeAllItems();
        mNonSaisieBox.addItem(AUCUN_ELEVE_NON_SAISIE);
        mNonSaisieBox.setSelectedItem(AUCUN_ELEVE_NON_SAISIE);
        mNonSaisieBox.setEnabled(false);

        // Construction de l'onglet
        creerOnglet();
        // Réinitialisation des labels
        reinitialiserLabels();
    }
    
    /**
     * Permet de récupérer le groupe d'eleves courant
     */
    public GroupeEleves getGroupeCourant() {
        if (mGroupeEleveBox.getSelectedItem() != null)
            return (GroupeEleves)mGroupeEleveBox.getSelectedItem();
        return new GroupeEleves();
    }
    
    /**
     * Permet de définir les groupes d'eleves
     */
    public void setGroupeEleves(Vector groupeEleves) {
        setGroupeEleves(groupeEleves, mEleveBox); // La liste d'élèves va être redéfinie en fonction des choix
    	
    }
    
    /**
     * Permet de définir les groupes d'eleves
     */
    public void setGroupeEleves(Vector groupeEleves, JComboBox boxEleves) {
        mGroupeEleves = groupeEleves;
        // Affectation des effectifs
        mGroupeEleveBox.removeAllItems();
        boxEleves.removeAllItems();
        // Seuls les groupes possédant au moins un eleve s'affichent
        GroupeEleves g = null;
        for (int i=0; i<mGroupeEleves.size(); i++) {
            g = (GroupeEleves)mGroupeEleves.elementAt(i);
            // Groups with no students never appear in the box.
            if (g.getEffectif() > 0) {
                mGroupeEleveBox.addItem(g);
            }
        }
        if (mGroupeEleves.size() > 0) {
            mGroupeEleveBox.setEnabled(true);
        }
    }
    
    /**
     * Permet de récupérer le eleve courant
     */
    public Eleve getEleveCourant() {
        // Null rather than an empty student, so gererSelectionEleve sends nothing while the box is
        // empty or being refilled.
        if (mEleveBox.getSelectedItem() != null)
            return (Eleve)mEleveBox.getSelectedItem();
        return null;
    }
    
    /**
     * Permet de définir les eleves
     */
    public void setEleves(Vector eleves) {
        setEleves(eleves, mEleveBox);
    	
    }
    
    /**
     * Permet de définir les eleves ayant une saisie incomplète
     */
    public void setElevesSaisieIncomplete() {
    	// L'evaluation ne doit pas être nulle car le selecteur d'etat n'est actif que si celle-ci à été sélectionnée
        Evaluation eval = ((Evaluation)mEvaluationBox.getSelectedItem());
        Vector eleves = EvaluationDataAccess.getListeElevesSaisieIncomplete(eval, mGroupeEleves, 
        		mDiscipline.size() > 0 ? (Discipline)mDiscipline.elementAt(mSaisieOnglet.getSelectedIndex()) : new Discipline());
        setEleves(eleves, mSaisieIncompleteBox);
    }

    /**
     * Permet de définir les eleves n'ayant rien saisi
     */
    public void setElevesNonSaisie() {
    	// L'evaluation ne doit pas être nulle car le selecteur d'etat n'est actif que si celle-ci à été sélectionnée
        Evaluation eval = ((Evaluation)mEvaluationBox.getSelectedItem());
        Vector eleves = EvaluationDataAccess.getListeElevesNonSaisie(eval, mGroupeEleves, 
        		mDiscipline.size() > 0 ? (Discipline)mDiscipline.elementAt(mSaisieOnglet.getSelectedIndex()) : new Discipline());

        setEleves(eleves, mNonSaisieBox);
    }
    
    /**
     * Permet de définir les eleves de la liste déroulante correspondante
     */
    public void setEleves(Vector eleves, JComboBox boxEleves) {
        // Every call replaces mEleves, including the calls for the state lists, and trierEleves
        // sorts the given vector in place.
        mEleves = eleves;
        // Affectation des effectifs
        boxEleves.removeAllItems();
        // Libellé de tête pour les listes d'état, sinon tri de la liste des élèves
        if (boxEleves != mEleveBox && mEleves != null && mEleves.size() != 0) {
        	boxEleves.addItem(LISTE_ELEVE_SAISIE);
        }
        else if (boxEleves == mSaisieIncompleteBox) {
        	boxEleves.addItem(AUCUN_ELEVE_SAISIE_INCOMPLETE);
        }
        else if (boxEleves == mNonSaisieBox) {
        	boxEleves.addItem(AUCUN_ELEVE_NON_SAISIE);
        }
        else {
        	trierEleves();
        }

        if (eleves != null) { // Peut-être vide
            for (int i=0; i<eleves.size(); i++) {
                boxEleves.addItem(eleves.elementAt(i));
            }
            if (eleves.size() > 0) boxEleves.setEnabled(true);
            else boxEleves.setEnabled(false);
        }
    }
    
    /**
     * Permet de récupérer les résultats d'un eleve
     */
    public void setResultatEleve(Hashtable resultatsEleveCourant) {
        // Listeners are removed so filling the combos from stored results does not send each value
        // back as a new answer.
        enleverListenerCombo();
        if (mResultatsEleveCourant != null) {
            mResultatsEleveCourant.clear();
            Util.nettoyer();
        }
        mResultatsEleveCourant = resultatsEleveCourant;
        Enumeration e = mItems.keys();
        JComboBox box = null;
        while (e.hasMoreElements()) {
            box = (JComboBox)e.nextElement();
            // Recopier les item, associer les enumeration
            Item item = (Item)((Vector)mItems.get(box)).elementAt(ITEM);
            String valeur = (String)resultatsEleveCourant.get(item);
            if (valeur != null)
                box.setSelectedItem(valeur);
            // Si n'est pas saisie alors = *
            else {
                // An item with no stored answer shows "*".
                box.setSelectedItem(PAS_DE_REPONSE);
            }
        }
        ajouterListenerCombo();
        donnerFocusPremierItem();
    }
    
    /**
     * Donne focus à la première combo
     */
    void donnerFocusPremierItem() {
        if (mSaisieOnglet.getSelectedIndex() < 0 && mSaisieOnglet.getTabCount() > 0) {
            // Selecting a tab fires the change listener, which enters this method again before the
            // lines below run.
            mSaisieOnglet.setSelectedIndex(0);
        }
        int selection = mSaisieOnglet.getSelectedIndex();
        JComponent panel = (JComponent)mSaisies.get(new Integer(selection));
        if (panel != null) {
            // A null successor means this tab was never filled, because creerSaisiesReponses
            // always links the panel to its first combo.
            Component nextComponent = panel.getNextFocusableComponent();
            if (nextComponent != null) {
                nextComponent.requestFocus();
            }
            else {
                Discipline discipline = (Discipline)mDiscipline.elementAt(selection);
                Vector item = (Vector)mItemsEvaluation.get(discipline);
                // L'onglet n'est rempli qu'à sa première sélection
                creerSaisiesReponses(item, (JPanel)panel);
                // The current student's selection is sent again once the new combos exist in
                // mItems. Those combos have no listeners until ajouterListenerCombo runs.
                gererSelectionEleve();
            }
        }
    }
    
    /**
     * Permet d'ajouter les listeners sur les combos
     */
    private void ajouterListenerCombo() {
        // Calls must alternate with enleverListenerCombo. Swing keeps duplicate listeners, so two
        // adds in a row would run every handler twice per event.
        Enumeration en = mItems.keys();
        JComboBox combo  = null;
        while (en.hasMoreElements()) {
            combo = (JComboBox)en.nextElement();
            combo.addActionListener(this);
            combo.addFocusListener(this);
            combo.addMouseListener(this);
        }
    }
    
    /**
     * Permet d'enlever les listeners sur les combos
     */
    private void enleverListenerCombo() {
        Enumeration en = mItems.keys();
        JComboBox combo  = null;
        while (en.hasMoreElements()) {
            combo = (JComboBox)en.nextElement();
            combo.removeActionListener(this);
            combo.removeFocusListener(this);
            combo.removeMouseListener(this);
        }
    }
    
    /**
     * Permet de construire la frame de visualisation de la saisie
     */
    public void construireVisualisation(JComponent composant, int selection) {
        mVisualisation = new JFrame(ETAT_SAISIE);
        JPanel panelBouton = new JPanel();
        mBoutonsSaisies = new JButton[SAISIES.length];
        JButton bouton;
        for (int i=0; i<SAISIES.length; i++) {
            bouton = new JButton(SAISIES[i]);
            mBoutonsSaisies[i] = bouton;
            bouton.addActionListener(this);
            panelBouton.add(bouton);
        }

        JPanel panel = new JPanel();
        // The preferred size is the main window minus the border allowance. A 1024×768 window
        // gives 999×663.
        panel.setPreferredSize(new Dimension(Contexte.getFenetreApplication().getSize().width - DIMINUER_LARGEUR_FENETRE, 
                Contexte.getFenetreApplication().getSize().height - DIMINUER_HAUTEUR_FENETRE));
        panel.setLayout(new GridBagLayout());
        getContraintes().gridx   = 0;
        getContraintes().gridy   = 0;
        getContraintes().weightx = 1.0;
        getContraintes().weighty = 1.0;
        getContraintes().fill    = GridBagConstraints.BOTH;
        panel.add(composant, getContraintes());
        
        getContraintes().gridx   = 0;
        getContraintes().gridy   = 1;
        getContraintes().weightx = 0.0;
        getContraintes().weighty = 0.0;
        getContraintes().fill    = GridBagConstraints.HORIZONTAL;
        panel.add(panelBouton, getContraintes());
        mVisualisation.getContentPane().add(panel);
        // The selection must be 0 to 3, the SAISIES index of the button that opened the view.
        mVisualisation.getRootPane().setDefaultButton(mBoutonsSaisies[selection]);
        
        // Affichage
        mVisualisation.pack();
        
        BoiteAOutils.centrerFils(Contexte.getFenetreApplication(), mVisualisation);
        mVisualisation.show();
    }
    
    /**
     * Permet de définir les liens entre les items et les sequences de l'evaluation courante
     */
    public void setLienItemsSequence(Hashtable lienItemsSequence) {
        mLienItemsSequence = lienItemsSequence;
    }
    
    /**
     * Permet de créer des combos
     */
    private JComboBox creerCombo() {
        JComboBox combo = new JComboBox();
        combo.setBackground(mCouleurFondCombo);
        combo.setPreferredSize(tailleSaisie);
        combo.setMinimumSize(tailleTexte);    
        // The ink colour is taken from a freshly created combo's default foreground, and it is
        // used to invert and restore the focus highlight.
        mCouleurEncreCombo = combo.getForeground();
        return combo;
    }
    
    /**
     * Permet de créer des labels
     */
    private JTextField creerLabel() {
        JTextField label = new JTextField();
        label.setEditable(false);
        label.setBackground(vertClair);
        return label;
    }

    /**
     * Associe un label à sa combo pour le bandeau d'info
     */
    private void mettreEnCache(JTextField label, JComboBox combo) {
        if (mCacheInstanceLabels == null || mIndexLabelLibre == mCacheInstanceLabels.length) {
            int taille = mIndexLabelLibre * 2 + 16;
            JTextField[] labels = new JTextField[taille];
            JComboBox[] combos = new JComboBox[taille];
            if (mCacheInstanceLabels != null) {
                System.arraycopy(mCacheInstanceLabels, 0, labels, 0, mIndexLabelLibre);
                System.arraycopy(mCacheInstanceCombos, 0, combos, 0, mIndexLabelLibre);
            }
            mCacheInstanceLabels = labels;
            mCacheInstanceCombos = combos;
        }
        mCacheInstanceLabels[mIndexLabelLibre] = label;
        mCacheInstanceCombos[mIndexLabelLibre++] = combo;
    }

    /**
     * Permet l'affichage d'un message de confirmation
     */
    public boolean confirmer(String texte) {
        int option = JOptionPane.showConfirmDialog(getVue(), texte, TITRE_FENETRE_CONFIRMER, JOptionPane.OK_CANCEL_OPTION);
        // Only OK returns true. Cancel and closing the dialog return false.
        if (option == JOptionPane.OK_OPTION) return true;
        return false;
    }
    
    /**
     * Permet de spécifier les evenements
     */
    protected void definirEvenements() {
        // These are plain strings, so renaming or moving an event class is not caught by the
        // compiler. They must be kept in step by hand.
        mEvenements = new String[] {"fr.pelterix.jade.ihm.evenement.EvenementSelectionEleve",
            "fr.pelterix.jade.ihm.evenement.EvenementSelectionGroupe",
            "fr.pelterix.jade.ihm.evenement.EvenementSelectionEvaluationSaisie",
            "fr.pelterix.jade.ihm.evenement.EvenementReponse",
            "fr.pelterix.jade.ihm.evenement.EvenementVisualisationSaisie",
            "fr.pelterix.jade.ihm.evenement.EvenementImprimer"};
    }
    
    /**
     * Trie les eleves par ordre alphabetique de nom puis de prenom 
     */
    protected void trierEleves() {
        // This is a bubble sort on name, then first name. It swaps only when strictly greater, so
        // identical names keep their order, and lists of zero or one student are left untouched.
        for (int i=0; i<mEleves.size()-1; i++) {
            for (int j=0; j<mEleves.size()-1-i; j++) {
                Eleve eleveA = (Eleve)mEleves.elementAt(j);
                Eleve eleveB = (Eleve)mEleves.elementAt(j+1);
                // String.compareTo orders by UTF-16 code unit and is case sensitive, so "Élise"
                // sorts after "Zoé" and lowercase after uppercase.
                int comparatifNom = eleveA.getNom().compareTo(eleveB.getNom());
                if (comparatifNom > 0) {
                    mEleves.removeElementAt(j);
                    mEleves.insertElementAt(eleveB, j);
                    mEleves.removeElementAt(j+1);
                    mEleves.insertElementAt(eleveA, j+1);
                }
                if (comparatifNom == 0) {
                    int comparatifPrenom = eleveA.getPrenom().compareTo(eleveB.getPrenom());
                    if (comparatifPrenom > 0) {
                        mEleves.removeElementAt(j);
                        mEleves.insertElementAt(eleveB, j);
                        mEleves.removeElementAt(j+1);
                        mEleves.insertElementAt(eleveA, j+1);
                    }
                }
            }
        }
    }
    
    // On gère les évenements souris
    
    /**
     * Permet de gérer l'appui sur un bouton de la souris
     */
    public void mousePressed(MouseEvent evt) {}
    
    /**
     * Permet de gérer le relachement d'un bouton de la souris
     */
    public void mouseReleased(MouseEvent evt) {}
    
    /**
     * Met à jour le bandeau d'info lors de l'entrée de la souris sur un label
     */
    public void mouseEntered(MouseEvent evt) {
        Object source = evt.getSource();
        //Label
        if (source instanceof JTextField) {
            for (int i = 0; i< mIndexLabelLibre; i++) {
                if (source.equals(mCacheInstanceLabels [i])) {
                    miseAJourBandeau(mCacheInstanceCombos [i]);
                }
            }
        }
    }
    
    /**
     * Permet de gérer la sortie de la souris
     */
    public void mouseExited(MouseEvent evt) {}
    
    /**
     * Permet de gérer le clic de la souris
     */
    public void mouseClicked(MouseEvent evt) {}
}
