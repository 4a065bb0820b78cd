package fr.pelterix.ihm.principe;

import fr.pelterix.ihm.composants.JadeTitledBorder;
import fr.pelterix.jade.ihm.evenement.Evenements_I;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/*
 * Classe abstraite des presentations, sujets d'evenements
 */
public abstract class Presentation_A implements Sujet_I , Evenements_I, Constantes, ActionListener
	{	
	// Les noms de champs
	static final String EXCEPTION_CHERCHER_INDEX = "Evenement non trouve";
	static final String INDICATEUR = "Indicateur";

	private static final String CLE_DEGRE_ROUGE_DANS_SECONDE_COULEUR = "DEGRE_ROUGE_DANS_SECONDE_COULEUR_"
		+ "INDICATEUR";

	private static final String CLE_DEGRE_VERT_DANS_SECONDE_COULEUR = "DEGRE_VERT_DANS_SECONDE_COULEUR_"
		+ "INDICATEUR";

	private static final String CLE_DEGRE_BLEU_DANS_SECONDE_COULEUR = "DEGRE_BLEU_DANS_SECONDE_COULEUR_"
		+ "INDICATEUR";

	private static final String CLE_DEGRE_ROUGE_DANS_TROISIEME_COULEUR = "DEGRE_ROUGE_DANS_TROISIEME_COULEUR_"
		+ "INDICATEUR";

	private static final String CLE_DEGRE_VERT_DANS_TROISIEME_COULEUR = "DEGRE_VERT_DANS_TROISIEME_COULEUR_"
		+ "INDICATEUR";

	private static final String CLE_DEGRE_BLEU_DANS_TROISIEME_COULEUR = "DEGRE_BLEU_DANS_TROISIEME_COULEUR_"
		+ "INDICATEUR";

	private static final String CLE_PRESENTATION = "PRESENTATION";
	private static final String CLE_CHAMPS_PRESENTES = "CHAMPS_PRESENTES";
	private static final String CLE_LIBELLES = "LIBELLES";

	// La seconde couleur
	protected Color mSecondeCouleur;
	
	// La troisieme couleur
	protected Color mTroisiemeCouleur;

	protected JPanel mPanel;
	
	/**	le composant principal de la presentation */
	protected JComponent mVue;
	
	/**	le gestionnaire du panel */
	protected GridBagLayout mLayout;
	
	/** les contraintes de placements */
	private GridBagConstraints mContraintes;

	/** la prochaine reference a donner */
	private static int mReference = 0;
	
	/** la hauteur optimale */
	protected int mHauteur;

	/** la largeur optimale */
	protected int mLargeur;

	/** liste des composants */
	protected Hashtable mJComponents;
	
	/** tableau des evenements géres par le modele */
	protected String [] mEvenements;

	/** nombre d'evenements geres par le modele */
	protected int mNombreEvenements;
	
	/** liste des observateurs s'abonnant à un evenement */
	protected Vector [] mAbonnes;
	
	/** 
	 * Espace en pixels entre le texte du controle et le bord.
	 */
	private static final int ESPACE_TEXTE_BORD = 5;	

	/**
	 * Construit une présentation par defaut
	 */
	public Presentation_A()
		{
		// The colors are read from the configuration first, then the subclass's event list, then
		// the panel is built. Both definirEvenements and construire are overridable, so an
		// override runs before the subclass's own field initializers.
		getSecondeCouleur();
		getTroisiemeCouleur();
		definirEvenements();		
		
		// With no event list, mAbonnes stays null and the count is 0. Every attacher, detacher or
		// envoyer call then only logs a warning.
		if (mEvenements != null)
			{
			mNombreEvenements = mEvenements.length; 
			// There is one subscriber list per declared event, at the same index as its name in
			// mEvenements.
			mAbonnes = new Vector[mNombreEvenements];
			for(int i=0;i<mNombreEvenements;i++)
				{
				mAbonnes[i]=new Vector();
				}
			}
		else
			{
			mNombreEvenements = 0;
			}
		construire();
		}
	
	/**	
	 * construit le panel 
	 */
	public void construire()
		{
		mPanel = new JPanel();
		
		// creation du gestionnaire
		mLayout = new GridBagLayout();

		// association du gestionnaire au panel
		mPanel.setLayout(mLayout);

		// fixation des contraintes
		mContraintes = new GridBagConstraints();
		
		// creation de la liste des composants de la presentation		
		mJComponents = new Hashtable();


		// ajustement des contraintes
		mContraintes.fill = GridBagConstraints.BOTH;
		// With fill BOTH and both weights at 1.0, every component added with these default
		// constraints stretches and shares extra space equally.
		mContraintes.anchor = GridBagConstraints.NORTH;

		// ajustement des poids 
		mContraintes.weightx = 1.0;
		mContraintes.weighty = 1.0;

		// The view defaults to the panel. ajouter and reinitialiser use mVue, so a subclass that
		// replaces it changes where components go.
		mVue = mPanel;
		}
	

	/** 
	 * Renvoie le composant de presentation principal 
	 * (par defaut un panel)
	 */
	public JComponent getVue()
		{
		return mVue;	
		}


	/**
	 * renvoie le objet de contraintes de placement
	 */
	public GridBagConstraints getContraintes()
		{
		return mContraintes;
		}
		
	/**
	 * fixe la valeur de objet contraintes 
	 */
	public void setContraintes(GridBagConstraints pContraintes)
		{
		mContraintes = pContraintes;
		}
	
	/**
	 *	renvoie le tableau des evenements geres par le modele
	 */			
	public String[] getEvenements()
		{
		return mEvenements;
		}
	
	
	/**
	 * Ajoute à la prochaine place via l'objet contraintes
	 * un composant au panel
	 * @param pComposant : le composant ajouté
	 */
	public void ajouter(JComponent pComposant)
		{
		// mReference is static, so generated keys are unique across all presentations. The counter
		// value is appended to the fixed prefix, so the third call overall gets a key ending in
		// "2".
		ajouter(pComposant,"@tbd epl"+mReference);
		mReference++;
		}

	public void ajouter(JComponent pComposant , Object pClef)
		{
		// The shared mContraintes object is passed to every add. GridBagLayout keeps its own copy
		// on add, so changing mContraintes later only affects components added afterwards.
		ajouter(pComposant, pClef,mContraintes);
		}
	
	/**
	 * Ajoute à la position gerée par le autre contraintes
	 * un composant au panel
	 * @param pComposant : le composant ajouté
	 * @param pClef : la clef associée au composant
	 * @param pContraintes : les autres contraintes
	 */
	public void ajouter(JComponent pComposant , Object pClef, Object pContraintes)
		{
		// Mémorisation du composant.
		mJComponents.put(pClef,pComposant);
		// Ajout du composant dans la vue.
		mVue.add(pComposant,pContraintes);
		}

	/**
	 * Permet de geler l'ensemble des widgets
	 */
	public void geler()
		{
		Enumeration lEnum = mJComponents.elements();
		
		while (lEnum.hasMoreElements())
			{
			JComponent lComp = (JComponent) lEnum.nextElement();
			lComp.setEnabled(false);
			}
		}
	
	
	/**
	 * Permet de geler le composant de la clef fournie	
	 */
	public void geler(Cle pClef)
		{
		// The key must equal the one given to ajouter. An unknown key yields null, and setEnabled
		// then throws NullPointerException. Keys generated by ajouter(JComponent) are Strings and
		// cannot be reached through a Cle.
		JComponent lComp = (JComponent) mJComponents.get(pClef);
		lComp.setEnabled(false);
		}
	
	/**
	 * Permet de dégéler le composant de la clef fournie	
	 */
	public void degeler(Cle pClef)
		{
		JComponent lComp = (JComponent) mJComponents.get(pClef);
		lComp.setEnabled(true);
		}
	
	
	/**
	 * Permet de dégeler l'ensemble des widgets
	 */
	public void degeler()
		{
		Enumeration lEnum = mJComponents.elements();
		
		while (lEnum.hasMoreElements())
			{
			JComponent lComp = (JComponent) lEnum.nextElement();
			lComp.setEnabled(true);
			}
		}
	

	/**
	 * Permet de faire apparaître la présentation de l'agent actuel.
	 */
	public void afficher()
		{
		(getVue()).validate();
		}
	
	/**
	 * Permet de fixer la taille des presentations
	 * @param pLargeur la largeur en pixels
	 * @param pHauteur la hauteur en pixels
	 */
	public void setTaille(int pLargeur,int pHauteur)
		{
		mLargeur = pLargeur;
		mHauteur = pHauteur;
		
		Dimension lDimension = new Dimension(mLargeur,mHauteur);

		(getVue()).setPreferredSize(lDimension);
		(getVue()).setMinimumSize(lDimension);
		}
						
	/**
	 * Permet à un observateur de s'abonner à la notification concernant
	 * un évènement particulier provenant de ce sujet.
	 * @p Observateur : l'observateur à abonner.
	 * @p evenement : l'evenement à surveiller.
	 */
	public void attacher(Observateur_I Observateur,Evenement_A evenement)
		{
		try
			{
			int index=chercherIndex(evenement);
			// Attaching the same observer twice to one event registers it only once.
			if (!mAbonnes[index].contains(Observateur)) 
				{
				mAbonnes[index].addElement(Observateur);
				}
			}
		catch(NullPointerException ne)
			{
			// This is reached when no events were declared or the event is null. Nothing is thrown
			// to the caller.
			Traceur.getInstance().enregistrerAvertissement(
				"Aucun evenement defini pour le controleur",this);
			}
		catch(ArrayIndexOutOfBoundsException ae)
			{
			// This is reached when the event's class is not among the declared names, because
			// chercherIndex signals "not found" with this exception.
			Traceur.getInstance().enregistrerAvertissement(
				"Debordement de tableau lors de l'attachement de la "
				+ "presentation d'un evenement",this);
			Traceur.getInstance().enregistrerAvertissement(
				"attachement de "+evenement+" " +
				"IMPOSSIBLE",this);
			}
		}
		
		
	/**
	 * Permet à un observateur de sedetacher de la notification concernant
	 * un évènement particulier provenant de ce sujet.
	 * @p Observateur : l'observateur à détacher.
	 * @p evenement : l'evenement ne plus surveiller.
	 */
	public void detacher(Observateur_I Observateur,Evenement_A evenement)
		{
		try
			{
			int index=chercherIndex(evenement);
			// removeElement does nothing if the observer was not attached.
			mAbonnes[index].removeElement(Observateur);
			}
		catch(NullPointerException e)
			{
			Traceur.getInstance().enregistrerAvertissement(
				"Aucun evenement defini pour le controleur",this);
			}
		catch(ArrayIndexOutOfBoundsException e)
			{
			Traceur.getInstance().enregistrerAvertissement(
				"Debordement de tableau lors de la suppression du controle "+
				"d'un evenement",this);
			Traceur.getInstance().enregistrerAvertissement(
				"attachement de "+evenement+" " +
				"IMPOSSIBLE",this);
			}		
		}
		
	
	/**
	 * Permet à une observateur d'avertir de la production d'un évènement
	 * particulier du sujet.
	 * Le sujet se charge alors d'appeler la méthode 'gerer' de tous 
	 * les observateurs.
	 * @p evenement : l'evenement produit.
	 */
	public void envoyer(Evenement_A evenement) 
		{
		try
			{
			int index=chercherIndex(evenement);

			// size() is re-read on each pass, so an observer attached during dispatch is also called.
			// If the list shifted during delivery, it is scanned again from the start, skipping
			// observers already served.
			Vector servis = new Vector();
			for (int i=0;i<mAbonnes[index].size();i++)
				{
				Observateur_I observateur = (Observateur_I) mAbonnes[index].elementAt(i);
				if (servis.contains(observateur))
					continue;
				servis.addElement(observateur);
				try
					{
					observateur.gerer(evenement);
					}
				catch(RuntimeException re)
					{
					// l'erreur d'un abonne est tracee, les abonnes suivants sont servis
					Traceur.getInstance().afficherPile(re);
					Traceur.getInstance().enregistrerAvertissement(
						"envoi de "+evenement+" " + "IMPOSSIBLE",this);
					}
				if (i >= mAbonnes[index].size() || mAbonnes[index].elementAt(i) != observateur)
					i = -1;
				}
			}
		catch(Exception e)
			{
			// Tableau non encore initialisé ou ...
			if(e instanceof ArrayIndexOutOfBoundsException)
				{
				Traceur.getInstance().enregistrerAvertissement(
					"Debordement de tableau lors du parcourt de la gestion "+
					"des evenements",this);
				}
			if(e instanceof NullPointerException)
				{
				Traceur.getInstance().enregistrerAvertissement(
					"Null Argument lors du parcourt de la gestion des "+
					"evenements",this);
				}
			Traceur.getInstance().enregistrerAvertissement(
				"envoi de "+evenement+" " + "IMPOSSIBLE",this);
			}
		}
		
	/** Recherche le rang d'un evenement*/
	private int chercherIndex(Evenement_A evenement) 
		{
		boolean trouve=false;
		int i=0;
		// Matching uses the exact fully qualified class name. A subclass of a declared event does
		// not match, and declared names must be fully qualified.
		String nom=evenement.getClass().getName();
		
		while(!trouve && i<mNombreEvenements)
		    {
			if(mEvenements[i].equals(nom)) 
				{
				trouve=true;
				}
			i++;
		    }	
		if(trouve)
			{
			// i was incremented once after the match, so the match is at i-1. For example, a match
			// at index 2 leaves i at 3.
			return (i-1);
			}
		// "Not found" is reported as an index overflow, so callers handle it like a bad index.
		throw new ArrayIndexOutOfBoundsException(
			Presentation_A.EXCEPTION_CHERCHER_INDEX);
		}
	
	
	/**
	 * Permet de definir les evenements geres par la presentation.
	 */
	protected void definirEvenements() 
		{		
		}

	/**
	 * Ajoute au composant pComposant un bord composé constitué de deux 
	 * bords biseautés, associés l'un après l'autre.
	 * @param pComposant composant auquel on ajoute le bord.
	 */
	public void ajouterBordCompose(JComponent pComposant)
		{
		Border lBord1 = BorderFactory.createRaisedBevelBorder();
		Border lBord2 = BorderFactory.createLoweredBevelBorder();
		Border lBord3 = BorderFactory.createCompoundBorder(lBord1 , lBord2);
		pComposant.setBorder(lBord3);
		}
		
	/**
	 * Ajoute au composant pComposant un bord composé d'une ligne noire et
	 * d'une espace de ESPACE_TEXTE_BORD pixels pour séparer le composant du texte.
	 * @param pComposant composant auquel on ajoute le bord.
	 */
	public void ajouterBordLigne(JComponent pComposant)
		{			
		Border lBord1 = BorderFactory.createLineBorder(Color.black);
		Border lBord2 = new EmptyBorder(0,ESPACE_TEXTE_BORD,
			0,ESPACE_TEXTE_BORD);		
		Border lBord3 = new CompoundBorder(lBord1,lBord2);
		pComposant.setBorder(lBord3);
		}

	/**
	 * Ajoute au composant pComposant un bord composé d'une ligne noire et
	 * d'une espace pour séparer le composant du texte.
	 * @param pComposant composant auquel on ajoute le bord.
	 * @param pPrefixe fixe la taille du bord avant le texte
	 * @param pSuffixe fixe la taille du bord suivant le texte
	 */
	public void ajouterBordLigne(JComponent pComposant,int pPrefixe, 
		int pSuffixe)
		{			
		Border lBord1 = BorderFactory.createLineBorder(Color.black);
		Border lBord2 = new EmptyBorder(0,pPrefixe,0,pSuffixe);		
		Border lBord3 = new CompoundBorder(lBord1,lBord2);
		pComposant.setBorder(lBord3);
		}
		
	/**
	 * Ajoute au composant pComposant un bord composé constitué d'un bord
	 * biseauté et d'un titre.
	 * @param pComposant composant auquel on ajoute le bord.
	 * @param pLibelle le libelle qui sera associé au control.
	 */
	public void ajouterBordAvecTitre(JComponent pComposant, String pLibelle)
		{		
		// The bevel border is set before JadeTitledBorder receives the component. The titled
		// border then replaces it as the component's border.
		ajouterBordCompose(pComposant);
		pComposant.setBorder(new JadeTitledBorder(pComposant, pLibelle,
			TitledBorder.DEFAULT_JUSTIFICATION,
			TitledBorder.DEFAULT_POSITION,
			Style.getPoliceTexte()));
		}

	/**
	 * Ajoute au composant pComposant un bord composé constitué d'un bord
	 * biseauté et d'un titre en gras.
	 * @param pComposant composant auquel on ajoute le bord.
	 * @param pLibelle le libelle qui sera associé au control.
	 */
	public void ajouterBordAvecTitreGras(JComponent pComposant,
		String pLibelle)
		{		
		ajouterBordCompose(pComposant);
		pComposant.setBorder(new JadeTitledBorder(pComposant,
			pLibelle,TitledBorder.DEFAULT_JUSTIFICATION,
			TitledBorder.DEFAULT_POSITION,
			Style.getPoliceTexteGrasse()));
		}

	/**
	 * Ajoute au composant pComposant un bord composé d'une ligne noire avec un 
	 * titre en son milieu.
	 * @param pComposant composant auquel on ajoute le bord.
	 * @param pLibelle le libelle qui sera associé au control.
	 * @see ajouterBordLigne
	 */
	public void ajouterBordFinAvecTitre(JComponent pComposant,String pLibelle)
		{		
		// The line border is set before JadeTitledBorder receives the component. It is then
		// replaced by the titled border.
		ajouterBordLigne(pComposant);
		pComposant.setBorder(new JadeTitledBorder(pComposant,pLibelle,
			TitledBorder.DEFAULT_JUSTIFICATION,
			TitledBorder.DEFAULT_POSITION,
			Style.getPoliceTexte()));
		}

	/**
	 * Ajoute au composant pComposant un bord composé d'une ligne noire avec un 
	 * titre en son milieu.
	 * @param pComposant composant auquel on ajoute le bord.
	 * @param pLibelle le libelle qui sera associé au control.
	 * @see ajouterBordLigne
	 */
	public void ajouterBordFinAvecTitreGras(JComponent pComposant,
		String pLibelle)
		{		
		ajouterBordLigne(pComposant);
		pComposant.setBorder(new JadeTitledBorder(pComposant,pLibelle,
			TitledBorder.DEFAULT_JUSTIFICATION,
			TitledBorder.DEFAULT_POSITION,
			Style.getPoliceTexteGrasse()));
		}

	/**
	 * Ajoute au composant pComposant un bord composé constitué d'un bord 
	 * biseauté et d'espace translucide.
	 * @param pComposant composant auquel on ajoute le bord.
	 */
	public void ajouterBordComposeDistant(JComponent pComposant)
		{
		Border lBord1 = BorderFactory.createRaisedBevelBorder();
		Border lBord2 = BorderFactory.createLoweredBevelBorder();
		// Insets are top, left, bottom, right, so the bottom gets 4 pixels and the other sides 2.
		Border lBord3 = BorderFactory.createEmptyBorder( 2 , 2 , 4 , 2);		
		Border lBord4 = BorderFactory.createCompoundBorder(lBord1 , lBord2);
		// The bevels are outermost and the empty space sits inside them, between the bevels and
		// the content.
		Border lBord5 = BorderFactory.createCompoundBorder(lBord4 , lBord3);
		pComposant.setBorder(lBord5);
		}

	/**
	 * Calcule la seconde couleur à utiliser dans les indicateurs.
	 */
	private void getSecondeCouleur()
		{
		int lR = Configuration.getInstance().getEntier(
			CLE_DEGRE_ROUGE_DANS_SECONDE_COULEUR,INDICATEUR);
		int lB = Configuration.getInstance().getEntier(
			CLE_DEGRE_BLEU_DANS_SECONDE_COULEUR,INDICATEUR);
		int lV = Configuration.getInstance().getEntier(
			CLE_DEGRE_VERT_DANS_SECONDE_COULEUR,INDICATEUR);
		
		// Each component must be in 0..255, or the Color constructor throws
		// IllegalArgumentException and construction of the presentation fails.
		mSecondeCouleur = new Color(lR,lV,lB);
		}

	/**
	 * Calcule la troisième couleur à utiliser dans les indicateurs.
	 */
	private void getTroisiemeCouleur()
		{
		int lR = Configuration.getInstance().getEntier(
			CLE_DEGRE_ROUGE_DANS_TROISIEME_COULEUR,INDICATEUR);
		int lB = Configuration.getInstance().getEntier(
			CLE_DEGRE_BLEU_DANS_TROISIEME_COULEUR,INDICATEUR);
		int lV = Configuration.getInstance().getEntier(
			CLE_DEGRE_VERT_DANS_TROISIEME_COULEUR,INDICATEUR);
		
		mTroisiemeCouleur = new Color(lR,lV,lB);
		}

	/**
	 * Renvoie la liste des noms des champs à afficher par une présentation
	 * à partir d'une présentation externe.
	 * @param pClePresentation clé utilisée dans la configuration, elle
	 * encapsule le nom de la présentation.
	 */
	public static String[] getChampsPresentes(String pClePresentation)
		{
		return Configuration.getInstance().getListeChaines(
			CLE_CHAMPS_PRESENTES,pClePresentation);
		}

	/**
	 * Renvoie la liste des libellés associés des champs à afficher quand
	 * la présentation est externe.
	 */
	public static String[] getLibelles()
		{
		return Configuration.getInstance().getListeChaines(
			CLE_LIBELLES,CLE_PRESENTATION);
		}

	/**
	 * Crée dans le panel pPanel un groupe de JRadioButton de libellés 
	 * pLibelles et associé au group pGroupe.
	 * @param pPanel panel dans lequel on crée les JRadioButton.
	 * @param pGroupe groupe associé. Si il vaut null, on crée un groupe pour
	 * l'occasion.
	 * @param pLibelles libellé associé.
	 * @param pColonnes nombre de colonnes associées au GridLayout.
	 */
	protected JRadioButton[] creerGroupe(JPanel pPanel, ButtonGroup pGroupe, 
		String[] pLibelles, int pColonnes)
		{
		// Pour tous les libellés, on construit le bouton associé.
		JRadioButton[] lRadio;

		if(pGroupe == null)
			{
			// A locally created group still makes these buttons mutually exclusive, but the caller
			// gets no handle to it.
			pGroupe = new ButtonGroup();
			}
			
		lRadio = new JRadioButton[pLibelles.length];
		
		// With 0 rows, the row count follows from the column count. For example, 5 labels in 2
		// columns give 3 rows. pColonnes must then be above 0.
		pPanel.setLayout( new GridLayout(0,pColonnes));

		for(int i=0;i<pLibelles.length;i++)
			{
			// Création du JRadioButton.
			lRadio[i] = new JRadioButton(pLibelles[i]);
			lRadio[i].setFont(Style.getPoliceTexteNormal());

			// Ajout dans le groupe.
			pGroupe.add(lRadio[i]);
			
			// Ajout dans le Panel.
			pPanel.add(lRadio[i]);
			
			// Création de l'écouteur.
			lRadio[i].addActionListener(this);		
			} // Fin for

		return lRadio;
		}

	/**
	 * Réagit aux evenements des composants ajoutés au panel durant la create.
	 * Cette méthode doit être écrite dans les classes filles.
	 * Attention : Ne pas interfacer les composants durant construire().
	 */
	public void actionPerformed(ActionEvent pEvenemental)
		{
		// This is intentionally empty; subclasses override it to react.
		return;
		}

	/**
	 * Remise à zéro des composants de la vue
	 */
	public void reinitialiser()
		{
		// After this, mJComponents, mAbonnes and mVue are null. ajouter, geler and degeler throw
		// NullPointerException, and event methods only log warnings. construire() rebuilds the
		// panel but not the subscriber lists.
		mSecondeCouleur = null;
		mTroisiemeCouleur = null;
		mLayout = null;
		mContraintes = null;
				
		if(mJComponents!=null)
			{
			mJComponents.clear();
			mJComponents = null;
			}
		
		if(mEvenements != null)
			{
			for (int i=0;i<mEvenements.length;i++)
				{
				mEvenements[i]=null;
				}
			mEvenements=null;
			}
		
		if (mAbonnes != null) 
			{
			for (int i=0;i<mAbonnes.length;i++)
				{
				if (mAbonnes[i]!=null)
					{
					mAbonnes[i].removeAllElements(); 
					mAbonnes[i]=null;
					}
				}
			mAbonnes =null;
			}

		BoiteAOutils.removeAllComponentsRecursively(mPanel);
		mPanel = null;

		// mVue is usually the same object as mPanel, but it is cleared separately in case a
		// subclass replaced it.
		BoiteAOutils.removeAllComponentsRecursively(mVue);
		mVue = null;
		}
	
	public Hashtable getMJComponents()
		{
		// This returns the live table, not a copy, so changes affect geler and degeler.
		return mJComponents;
		}
	}
