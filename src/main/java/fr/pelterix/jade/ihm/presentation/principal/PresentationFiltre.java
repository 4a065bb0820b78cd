/*
 * Shows a window for choosing which codes (the digits 0 to 9 and "A") to filter on. The user picks
 * one of four radio buttons: three preset code sets, or "Autres", which unlocks a grid of
 * checkboxes. Appliquer turns the choice into a Vector of code strings in mFiltre and sends it in
 * an EvenementFiltreChoisi, while Annuler sends an EvenementBouton. initialiserSelection works the
 * other way, mapping a Vector given through setFiltre back onto the matching button. construire
 * must run before any other method, and reinitialiser drops every component it built.
 */
package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.ihm.composants.BGCasesACocher;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.evenement.EvenementBouton;
import fr.pelterix.jade.ihm.evenement.EvenementFiltreChoisi;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class PresentationFiltre
    extends Presentation_A
    implements ActionListener
{
    /***************************************/
    /*          Variables statiques        */
    /***************************************/
    private final static String[] LABELS_FILTRES =
    {
        "1 ou 2",
        "0 ou 9",
        "Tous sauf 1 et 2",
        "Autres",
    };

    /**
     * Labels for the checkbox grid used by the "Autres" choice, as two rows of five that cover the
     * ten digits.
     */
    private final static String[][] FILTRE_AUTRE =
    {
        { "1", "2", "3", "4", "5" },
        { "6", "7", "8", "9", "0" }
    };
		
	private final static String LABEL_CODE         = "Codes";
	private final static String LABEL_FILTRES      = "Filtre";
	private final static String TITRE = "Fen\u00eatre de filtrage";	
	private final static int NB_COLONNE_GROUPE_FILTRE = 2;
	/**
	 * These four constants are indices into mBoutonsFiltre and follow the order of LABELS_FILTRES.
	 * Inserting a label means renumbering them and the literal 3 used in actionPerformed.
	 */
	private final static int UN_OU_DEUX           =  0;
	private final static int ZERO_OU_NEUF         =  1;
	private final static int SAUF_1_ET_2          =  2;
	private final static int AUTRES               =  3;
	private final static String ANNULER           = "Annuler";
	private final static String APPLIQUER         = "Appliquer";

    /***************************************/
    /*          Variables de classe        */
    /***************************************/
	private   BGCasesACocher mAutresFiltres;
	private   ButtonGroup    mGroupeFiltre;
	private   JRadioButton[] mBoutonsFiltre;
	private   JButton        mBoutonAnnuler;
	private   JButton        mBoutonAppliquer;
	private   JScrollPane    mScrollFiltre;
	private   JScrollPane    mScrollAutresFiltres;
	private   JPanel         mZoneFiltre;
	private   JPanel         mZoneBouton;
	private   JFrame         mFenetreFiltre;
    /**
     * Holds the selected codes as strings. It is set from outside through setFiltre, or rebuilt by
     * recupererFiltre when Appliquer is pressed.
     */
    private   Vector         mFiltre;

    /***************************************/
    /*          Frame                      */
    /***************************************/

    public PresentationFiltre()
    {
        super();
    }
    
    /**
     * Empties the containers, then nulls every field so the window can be rebuilt by a later
     * construire. After this call, any method that touches a component will fail until construire
     * runs again.
     */
    public void reinitialiser()
    {
    	mGroupeFiltre         = null;
    	mScrollFiltre         = null;
    	mScrollAutresFiltres  = null;
    	BoiteAOutils.removeAllComponentsRecursively(mAutresFiltres);
    	mAutresFiltres        = null;
    	BoiteAOutils.removeAllComponentsRecursively(mBoutonAnnuler);
    	mBoutonAnnuler        = null;
    	BoiteAOutils.removeAllComponentsRecursively(mBoutonAppliquer);
    	mBoutonAppliquer      = null;
    	BoiteAOutils.removeAllComponentsRecursively(mZoneFiltre);
    	mZoneFiltre           = null;
    	BoiteAOutils.removeAllComponentsRecursively(mZoneBouton);
    	mZoneBouton           = null;
    	BoiteAOutils.removeAllComponentsRecursively(mFenetreFiltre);
    	mFenetreFiltre        = null;
    	
        // removeAllElements clears the very Vector stored by setFiltre or returned by getValeur.
        // Any other holder of that reference therefore sees it emptied too.
        if (mFiltre != null)
        {
        	mFiltre.removeAllElements();
        	mFiltre           = null;
        }
        
        if (mBoutonsFiltre != null)
        {
        	for (int i = 0; i < mBoutonsFiltre.length; i++)
        	{
        		BoiteAOutils.removeAllComponentsRecursively(mBoutonsFiltre[i]);
        		mBoutonsFiltre[i] = null;
        	}
        	mBoutonsFiltre    = null;
        }
    }
    
    /**
     * Builds the window and both scroll panes, lays them out in the grid with the button row at
     * the bottom, then packs the frame to its preferred size.
     */
    public void construire()
    {
        super.construire();

        // Création de la fenêtre
        mFenetreFiltre = new JFrame();
        mFenetreFiltre.setTitle(TITRE);

        // Création des composants
        creerListes();
        creerGroupesBouton();
        creerPanelBoutons();

        // Must follow creerListes and creerGroupesBouton, because the titled borders go on the
        // scroll panes those calls create and the panes are null before that.
        ajouterBords();

        // Construction de la grille
        getContraintes().gridx      = 0;
    	getContraintes().gridy      = 2;
    	ajouter(mScrollFiltre);

    	getContraintes().gridx      = 1;
    	getContraintes().gridy      = 2;
    	getContraintes().gridheight = 1;
		ajouter(mScrollAutresFiltres);
		
		// The button row spans the remaining columns, centred, with weighty 0 so it does not grow
		// vertically when the window is resized.
		getContraintes().gridx      = 0;
		getContraintes().gridy      = 6;
		getContraintes().weighty    = 0;
		getContraintes().gridwidth  = GridBagConstraints.REMAINDER;
		getContraintes().anchor     = GridBagConstraints.CENTER;
		
		ajouter(mZoneBouton);

		// Puts weighty back to 1.0 so the value of 0 used for the button row is not left in the
		// constraints.
		getContraintes().weighty    = 1.0;

      	mFenetreFiltre.getContentPane().add(getVue());
      	mFenetreFiltre.pack();
    }
    
	private void creerListes ()
    {
        mAutresFiltres = new BGCasesACocher(FILTRE_AUTRE);
        mScrollAutresFiltres = new JScrollPane(mAutresFiltres);
    }

    public void creerGroupesBouton()
    {
        mGroupeFiltre = new ButtonGroup();
		
        mZoneFiltre = new JPanel();
        mBoutonsFiltre = creerGroupe(mZoneFiltre,
                                     mGroupeFiltre, 
                                     LABELS_FILTRES, 
									 NB_COLONNE_GROUPE_FILTRE);
		mScrollFiltre = new JScrollPane(mZoneFiltre);
    }

    private void creerPanelBoutons()
    {
        mZoneBouton = new JPanel();
    	mBoutonAnnuler = new JButton(ANNULER);
    	mBoutonAppliquer = new JButton(APPLIQUER);
    	
    	// Both buttons share this listener, and actionPerformed tells them apart by comparing the
    	// event source by identity.
    	mBoutonAnnuler.addActionListener(this);
    	mBoutonAppliquer.addActionListener(this);
    	
    	mZoneBouton.add(mBoutonAppliquer);
    	mZoneBouton.add(mBoutonAnnuler);
    	ajouterBordCompose (mZoneBouton);
    }
    
    private void ajouterBords ()
    {
        ajouterBordAvecTitre(mScrollFiltre, LABEL_FILTRES);
        ajouterBordAvecTitre(mScrollAutresFiltres, LABEL_CODE);
    }
    /***************************************/
    /*          Getteurs/Setteurs          */
    /***************************************/
    
	public JButton getBoutonAnnuler()
	{
		return mBoutonAnnuler;
	}
	
	public Vector getFiltre()
	{
		return mFiltre;
	}
	
	public BGCasesACocher getAutresFiltres() {
		return mAutresFiltres;
	}

	public void setFiltre(Vector filtre)
	{
		mFiltre=filtre;
	}
	
    public JFrame getFenetreFiltre ()
    {
        return mFenetreFiltre;
    }

    /**
     * Resets the checkbox grid and locks it, as is done whenever a preset filter is chosen.
     */
    public void interdireChoix()
    {
        mAutresFiltres.reinitialiserAffichage();
        mAutresFiltres.geler();
    }

    /**
     * Dispatches on the event source. Annuler and Appliquer send events, "Autres" (index 3)
     * unlocks the grid, and any other preset radio button resets and locks it.
     */
    public void actionPerformed(ActionEvent event)  
    {
    	int i;
    	Object source = event.getSource();

	    if (source == mBoutonAnnuler)
	    {
    		for (i = 0; i < mBoutonsFiltre.length; i++)
    			mBoutonsFiltre[i].setSelected(false);
	    	envoyer(new EvenementBouton(mBoutonAnnuler.getText()));
	    }
	    else if (source == mBoutonAppliquer)
	    {
	    	// recupererFiltre has to run before the buttons are cleared, because it reads which
	    	// radio button is selected.
	    	recupererFiltre();
    		for (i = 0; i < mBoutonsFiltre.length; i++)
    			mBoutonsFiltre[i].setSelected(false);
    		// If no radio button was selected, recupererFiltre leaves mFiltre unchanged, so the
    		// event carries the previous value, which may be null.
    		envoyer(new EvenementFiltreChoisi(mFiltre));
	    }
	    else if (source == mBoutonsFiltre[3])
	    	mAutresFiltres.degeler();
	    else // n'importe quel autre bouton de filtre
	    {
			// The loop only acts when the source is one of the filter buttons, so a source found
			// nowhere in the array does nothing.
			for (i = 0; i < mBoutonsFiltre.length; i++)
			{
				if (source == mBoutonsFiltre[i])
				{
					mAutresFiltres.reinitialiserAffichage();
					mAutresFiltres.geler();
				}
			}
	    }
    }
    
    /**
     * Builds mFiltre from the first selected button, checked in this order: Autres, then 1 or 2,
     * then 0 or 9, then all except 1 and 2. The selected button is cleared before the new Vector
     * is built. For example, choosing "0 ou 9" gives ["0","9"], and choosing "Tous sauf 1 et 2"
     * gives nine codes, 3 to 9, then 0, then A.
     */
    private void recupererFiltre()
    {
       	if (mBoutonsFiltre[AUTRES].isSelected())
		{
    		mBoutonsFiltre[AUTRES].setSelected(false);
    		this.mFiltre = new Vector();
            this.mFiltre = (Vector) mAutresFiltres.getValeur(); 
		}
    	else if (mBoutonsFiltre[UN_OU_DEUX].isSelected())
		{
    		mBoutonsFiltre[UN_OU_DEUX].setSelected(false);
    		this.mFiltre = new Vector();
    		this.mFiltre.addElement ("1");
    		this.mFiltre.addElement ("2");
		}
		else if (mBoutonsFiltre[ZERO_OU_NEUF].isSelected())
		{
			mBoutonsFiltre[ZERO_OU_NEUF].setSelected(false);
    		this.mFiltre = new Vector();
    		this.mFiltre.addElement ("0");
    		this.mFiltre.addElement ("9");
		}
		else if (mBoutonsFiltre[SAUF_1_ET_2].isSelected())
		{
    		mBoutonsFiltre[SAUF_1_ET_2].setSelected(false);
    		this.mFiltre = new Vector();
    		this.mFiltre.addElement ("3");
    		this.mFiltre.addElement ("4");
    		this.mFiltre.addElement ("5");
    		this.mFiltre.addElement ("6");
    		this.mFiltre.addElement ("7");
    		this.mFiltre.addElement ("8");
    		this.mFiltre.addElement ("9");
    		this.mFiltre.addElement ("0");
    		this.mFiltre.addElement ("A");
		}    	
    }
    
    /**
     * Reads mFiltre into an 11-slot flag array, with slots 0 to 9 for the digits and slot 10 for
     * "A". It then selects the radio button whose exact set matches, falling back to "Autres".
     */
    public void initialiserSelection()
    {
    	// Ordre : 0123456789A
    	int[] selection = new int[11];
    	for (int i = 0; i <= 10; i++)
    	{
    		selection[i] = 0;
    	}
    	// mFiltre must be non-null here. Strings other than the eleven codes are ignored, and a
    	// repeated code only sets its flag again.
    	for (int i = 0; i < mFiltre.size(); i++)
    	{
    		if ("0".equals(mFiltre.elementAt(i)))
    		{
    			selection[0] = 1;
    		}
    		else if ("1".equals(mFiltre.elementAt(i)))
    		{
    			selection[1] = 1;
    		}
    		else if ("2".equals(mFiltre.elementAt(i)))
    		{
    			selection[2] = 1;
    		}
    		else if ("3".equals(mFiltre.elementAt(i)))
    		{
    			selection[3] = 1;
    		}
    		else if ("4".equals(mFiltre.elementAt(i)))
    		{
    			selection[4] = 1;
    		}
    		else if ("5".equals(mFiltre.elementAt(i)))
    		{
    			selection[5] = 1;
    		}
    		else if ("6".equals(mFiltre.elementAt(i)))
    		{
    			selection[6] = 1;
    		}
    		else if ("7".equals(mFiltre.elementAt(i)))
    		{
    			selection[7] = 1;
    		}
    		else if ("8".equals(mFiltre.elementAt(i)))
    		{
    			selection[8] = 1;
    		}
    		else if ("9".equals(mFiltre.elementAt(i)))
    		{
    			selection[9] = 1;
    		}
    		else if ("A".equals(mFiltre.elementAt(i)))
    		{
    			selection[10] = 1;
    		}
    	}
    	// Only slots 1 and 2 may be set, so ["2","1"] or ["1","2","1"] selects "1 ou 2", while
    	// ["1"] alone does not.
    	if (selection[0] == 0 && selection[1] == 1 && selection[2] == 1 && selection[3] == 0
    		&& selection[4] == 0 && selection[5] == 0 && selection[6] == 0 && selection[7] == 0
    		&& selection[8] == 0 && selection[9] == 0 && selection[10] == 0)
    	{
	    	mBoutonsFiltre[UN_OU_DEUX].setSelected(true);
	    	mAutresFiltres.reinitialiserAffichage();
	    	mAutresFiltres.geler();
    	}
    	else if (selection[0] == 1 && selection[1] == 0 && selection[2] == 0 && selection[3] == 0
    			&& selection[4] == 0 && selection[5] == 0 && selection[6] == 0 && selection[7] == 0
    			&& selection[8] == 0 && selection[9] == 1 && selection[10] == 0)
    	{
	    	mBoutonsFiltre[ZERO_OU_NEUF].setSelected(true);
	    	mAutresFiltres.reinitialiserAffichage();
	    	mAutresFiltres.geler();
    	}
    	else if (selection[0] == 1 && selection[1] == 0 && selection[2] == 0 && selection[3] == 1
    			&& selection[4] == 1 && selection[5] == 1 && selection[6] == 1 && selection[7] == 1
    			&& selection[8] == 1 && selection[9] == 1 && selection[10] == 1)
    	{
	    	mBoutonsFiltre[SAUF_1_ET_2].setSelected(true);
	    	mAutresFiltres.reinitialiserAffichage();
	    	mAutresFiltres.geler();
    	}
    	else
    	{
    		// Reached for every other set, including an empty Vector. For example, ["3","5"]
    		// selects Autres, unlocks the grid and passes the same Vector to setValeur.
    		mBoutonsFiltre[AUTRES].setSelected(true);
	    	mAutresFiltres.reinitialiserAffichage();
	    	mAutresFiltres.degeler();
	    	mAutresFiltres.setValeur(mFiltre);
    	}
    }
	/**
	 * Names the class of each event type this presentation sends through envoyer: EvenementBouton
	 * for Annuler and EvenementFiltreChoisi for Appliquer.
	 */
	protected void definirEvenements()
	{
		mEvenements = new String[] {
		        "fr.pelterix.jade.ihm.evenement.EvenementBouton",
			    "fr.pelterix.jade.ihm.evenement.EvenementFiltreChoisi"};
	}
}
