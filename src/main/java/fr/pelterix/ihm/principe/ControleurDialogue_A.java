package fr.pelterix.ihm.principe;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.evenement.Evenements_I;
import fr.pelterix.outils.traceur.Traceur;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * <p>Contrleur abstrait d'une fentre</p>
 *
 * <p>Permet le raccordement des donnes aux assertions ainsi que de transmettre les vnements.</p>
 *
 */
public abstract class ControleurDialogue_A implements Observateur_I, Sujet_I,Evenements_I
{
	/**
	 * Composante visuelle.
	 */
	protected Presentation_A mPresentation;

	/**
	 * Abstraction de donnes.
	 */
	protected Abstraction_A mAbstraction;

	/**
	 * Referntce du controleur pere.
	 */
	protected ControleurDialogue_A  mParent;

	/**
	 * Messages detecte.
	 */
	protected String[] mEvenements;

	/**
	 * Nombre de messages dtects.
	 */
	protected int mNombreEvenements;

	/**
	 * Tableau des composantes vises par chaque message.
	 */
	protected Vector[] mAbonnes;

	/**
	 * Message d'erreur pour la fonction chercher index 
	 */
	final static String EXCEPTION_CHERCHER_INDEX = "Ev\u00e9nement non trouv\u00e9";
	
    /**
     * Texte de tilre dans les fentres de confirmation.
     */
    private static final String TITRE_FENETRE_CONFIRMER = "En \u00eates-vous s\u00fbr ?";
    /**
     * Texte de question dans les fentres de confirmation d'impression.
     */
    private static final String TEXTE_FENETRE_IMPRIMER = "Voulez vous VRAIMENT imprimer ?";
    /**
     * Valeur de la rponse positive.
     */
    private static final int OK = 0;
    /**
     * Texte de question dans les fentres de confirmation de suppression.
     */
    private static final String TEXTE_FENETRE_SUPPRIMER = "Voulez vous VRAIMENT supprimer ces donn\u00e9es ?";    


    /**
     * Dfinit les vnements grs et prpare la liste des abonns de chacun.
     */
	public ControleurDialogue_A()
	{
		// Runs before the subclass's field initialisers and constructor body, so an override must
		// set mEvenements without relying on subclass fields.
		definirEvenements();
		
		// With no events defined, mAbonnes stays null and mNombreEvenements is 0, so every
		// chercherIndex lookup throws and the callers log a warning.
		if (mEvenements != null)
		{
			mNombreEvenements = mEvenements.length;
			// mAbonnes runs parallel to mEvenements: entry i holds the subscribers of event
			// mEvenements[i].
			mAbonnes = new Vector[mNombreEvenements];
			
			for (int i = 0; i < mNombreEvenements; i++)
				mAbonnes[i] = new Vector();
		}
		else
			mNombreEvenements = 0;
	}

	public void setParent(ControleurDialogue_A pParent)
	{
		mParent = pParent;
	}

	public ControleurDialogue_A  getParent()
	{
		return mParent;
	}

	public Presentation_A getPresentation()
	{
		return mPresentation;
	}
	
	/**
	 * Dfini le contrleur  l'coute des vnements emis par l'agent en paramtre.
	 * <p>Cette mthode ne peut tre appele que par des agents associs et dj initialiss. En effet,
	 * ce sont les agents eux-mmes qui cupront les vnements qu'ils gnrent.
     * Cette mthode n'accepte pas les paramtres invalides : tableau d'vnements
     * d'un agent non dfini (ou une rfrence  un agent non initialis).
     * On considre alors que la liste de noms d'vnements est valide.
     * Un message est envoy.
     * Pour chaque vnement de la rfrence de paramtre, cette mthode fait un appel qui sous-
     * appelle d'autres mthodes.
     * @param pAgent agent "mettant" les vnements
     * @association attacher
     */
	public void attacherEvenements(Sujet_I pAgent)
	{
		// Each name must be a fully qualified Evenement_A subclass with an accessible no-argument
		// constructor. An instance is built only so the agent can find the event by its class.
		String[] evenements = pAgent.getEvenements();
		
		if (evenements != null) 
		{
			for (int i = 0; i < evenements.length; i++) 
			{ 
				try { 
					Traceur.getInstance().debugger("Attachement de l'evenement : "+evenements[i], this,"Evenements");
					// This controller subscribes to the agent's events. A failing name is logged,
					// and the loop goes on with the next one.
					pAgent.attacher(this, (Evenement_A)Class.forName(evenements[i]).newInstance());
				} 
				catch (ClassNotFoundException e){
					Traceur.getInstance().enregistrerAvertissement("L'evenement "+evenements[i]+" est inconnu", this);
				}
				catch (InstantiationException e){
					Traceur.getInstance().enregistrerAvertissement("L'evenement "+evenements[i]+" n'a pas pu etre instancie",this);
				}
				catch (IllegalAccessException e){
					Traceur.getInstance().enregistrerAvertissement("L'evenement "+evenements[i]+" ne peut etre accede",this);
				}
			}
		}
		else
			Traceur.getInstance().enregistrerAvertissement("Aucun evenement defini pour "+pAgent, this);		
	}
	
	/**
	 * Dfini le contrleur  l'coute des vnements emis par l'agent en paramtre.
     * Cette mthode n'accepte pas les paramtres invalides : tableau d'vnements
     * d'un agent non dfini (ou une rfrence  un agent non initialis).
     * Un message d'erreur est envoy.
     * Pour chaque vnement de la rfrence de paramtre, cette mthode fait un appel qui sous-
     * appelle d'autres mthodes.
     * @param pAgent agent "mettant" les vnements
     * @association detacher
	 */
	public void detacherEvenements(Sujet_I pAgent)
	{
		String[] evenements = pAgent.getEvenements();
		
		if (evenements != null) 
		{
			for (int i = 0; i < evenements.length; i++) 
			{ 
				try { 
					Traceur.getInstance().debugger("Detachement de l'evenement : "+evenements[i], this,"Evenements");
					// Mirrors attacherEvenements: a fresh instance of each event class identifies
					// which list this controller leaves.
					pAgent.detacher(this, (Evenement_A)Class.forName(evenements[i]).newInstance());
				} 
				catch (ClassNotFoundException e){
					Traceur.getInstance().enregistrerAvertissement("L'evenement "+evenements[i]+" est inconnu", this);
				}
				catch (InstantiationException e){
					Traceur.getInstance().enregistrerAvertissement("L'evenement "+evenements[i]+" n'a pas pu etre instancie",this);
				}
				catch (IllegalAccessException e){
					Traceur.getInstance().enregistrerAvertissement("L'evenement "+evenements[i]+" ne peut etre accede",this);
				}
			}
		}
		else
			Traceur.getInstance().enregistrerAvertissement("Aucun evenement defini pour "+pAgent, this);
        
	}

    /**
     * Rajoute un controleur au controleur.
     * @param fils contrleur rajouter.
     */
    public void ajouterFils(ControleurDialogue_A fils)
    {
            // The parent subscribes to the child's events before the child learns its parent.
            attacherEvenements(fils);
            fils.setParent(this);
    }

    /**
     * Retire le contrleur associ.
     * @param fils = contrleur supprimer.
     */
    public void supprimerFils(ControleurDialogue_A fils)
    {
            // Unsubscribes first, then clears the child's parent link.
            detacherEvenements(fils);
            fils.setParent(null);
    }
	
	public void enregistrer(Presentation_A pPresentation) 
	{
		mPresentation = pPresentation;
		// mPresentation is set first, so it is in place when the controller subscribes to every
		// event the presentation declares.
		attacherEvenements(mPresentation);
	}
		
	public void enregistrer(Abstraction_A pAbstraction) 
	{
		mAbstraction = pAbstraction;
	}

	public void synchroniser() {}

	public void gerer(Evenement_A pEvenement) 
	{
		// Default for events a subclass does not handle; it only logs a warning.
		Traceur.getInstance().enregistrerAvertissement("L'evenement "+pEvenement.getClass().getName()+" n'est pas gere par ce controleur", this);
	}

	/**
	 * <p>
	 * Rajoute un contrleur  la liste des automates de ce contrleur pour la manipulation de l'vnement de la rfrence de paramtre.
	 * </p>
	 * 
	 * @param pObservateur contrleur rajouter aux automates
	 * @param pEvenement vnement  contrler
	 */
    public void attacher(Observateur_I pObservateur, Evenement_A pEvenement) {
        try {
            // Duplicates are refused, so an observer receives each event once per send however
            // many times it was attached.
            int index = chercherIndex(pEvenement);
            if (!mAbonnes[index].contains(pObservateur))
            {mAbonnes[index].addElement(pObservateur);}
        } catch (NullPointerException e) {
            Traceur.getInstance().enregistrerAvertissement("Aucun evenement defini pour le controleur", this);
        } catch (ArrayIndexOutOfBoundsException e) {
            Traceur.getInstance().enregistrerAvertissement("Debordement de tableau lors de la d\u00e9finition de la gestion de l'evenement "+pEvenement.getClass().getName(), this);
        }
    }
	
	/**
	 * Supprime un contrleur de la liste des automates du contrleur pour la manipulation de l'vnement de la rfrence de paramtre.
	 * @param pObservateur contrleur supprimer
	 * @param pEvenement vnement  contrler
	 */
	public void detacher(Observateur_I pObservateur, Evenement_A pEvenement)
	{
		try
		{
			int index = chercherIndex(pEvenement);
			// Removing an observer that is not subscribed does nothing.
			mAbonnes[index].removeElement(pObservateur);
		}
        catch (NullPointerException e)
        {
            Traceur.getInstance().enregistrerAvertissement("Aucun evenement defini pour le controleur", this);
        }
		catch (ArrayIndexOutOfBoundsException e)
		{
		Traceur.getInstance().enregistrerErreur("Debordement de tableau lors de la suppression du controle d'un evenement", this);
		}
	}
	
	/**
	 * Transmet la rfrence d'vnement  la liste des automates de ce contrleur.
	 * Pour chaque vnement ayant t gnr, ce contrleur propage l'vnement aux contrleurs
	 * filles qui sont intresss ; s'ils le sont, ils traitent ladite ligne vnementielle.
     * Cette mthode appelle l'vnement pour chaque observateur enregistr.
     * L'espionnage affichera sur la console le dcompte des envois ainsi que l'ordre d'excution des traitements.
	 * @param pEvenement vnement mettre.
     * @association mettre
	 */
	public void envoyer(Evenement_A pEvenement)
	{
		try
		{
			// An event not listed in mEvenements makes chercherIndex throw, caught below, and
			// nothing is delivered.
			int index = chercherIndex(pEvenement);
			// parcours des observateurs abonns  l'vnement
			Vector servis = new Vector();
			for( int i = 0; i < mAbonnes[index].size(); i++)
			{
				// Observers are called in subscription order. size() is read on each pass, so an
				// observer that a handler attaches during delivery also gets this event.
				Observateur_I observateur = (Observateur_I) mAbonnes[index].elementAt(i);
				if (servis.contains(observateur))
					continue;
				servis.addElement(observateur);
				Traceur.getInstance().debugger("envoi de " + pEvenement + " " + servis.size() + "/" + mAbonnes[index].size() + " --> " + observateur, this, "Evenements");
				observateur.gerer(pEvenement);
				// If the list shifted during delivery, scan again from the start, skipping
				// observers already served.
				if (i >= mAbonnes[index].size() || mAbonnes[index].elementAt(i) != observateur)
					i = -1;
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// An ArrayIndexOutOfBoundsException raised by a handler also lands here and stops
			// delivery to the remaining observers.
			e.printStackTrace();
			Traceur.getInstance().enregistrerAvertissement("Debordement de tableau lors du parcours de la gestion des evenements",this);
			Traceur.getInstance().enregistrerAvertissement("envoi de " + pEvenement + " " + "IMPOSSIBLE",this);
		}
	}	

    /**
     * Transmet l'vnement au controleur pere (si ce dernier est dfini).
     * En cas de non possession d'un controleur pere, l'vnement n'est pas envoy, mais un message d'avertissement est signal.
     * @param pEvenement vnement mettre.
     */
    public void envoyerParent(Evenement_A pEvenement)
    {
    	ControleurDialogue_A  pere = getParent();
    	
    	if (pere != null)
    	{
    		Traceur.getInstance().debugger(pEvenement+" transmis au pere "+pere,this,"FDy");
    		// Calls the parent's gerer directly, not through the parent's subscriber lists.
    		pere.gerer(pEvenement);
    	}
    	else
    	Traceur.getInstance().enregistrerAvertissement("Le controleur pere n'est pas defini", this);
    }

	/**
	 * Retourne la liste des message que le contrleur met.
	 * @return la liste des messages grs par le contrleur
	 */
	public  String[] getEvenements()
	{
		return mEvenements;
	}

	/**
	 * <p>
	 * Gnre un avertissement par default pour une ligne vnementielle non gre.
	 * </p>
	 * 
	 * @param pEvenement ligne vnementielle non gre quand elle ne devrait pas l'tre
	 */
	public void signalerEvenementNonGere(Evenement_A pEvenement)
	{
		Traceur.getInstance().enregistrerAvertissement("Un evenement " + pEvenement.getClass().getName() + " a ete re\u00e7u, mais il n'a pas ete gere.", this);
	}
	
	/**
	 * <p>
	 * Gnre un avertissement par default pour une ligne vnementielle inattendue.
	 * </p>
	 * 
	 * @param pEvenement ligne vnementielle inattendue
	 */
	public void signalerEvenementInattendu(Evenement_A pEvenement)
	{
		Traceur.getInstance().enregistrerAvertissement("Un evenement " + pEvenement.getClass().getName() + " a ete re\u00e7u, mais il est inattendu dans ce contexte.", this);
	}

    /**
     * Prvient l'utilisateur par un message d'information.
     * @param pMessage contient le message  signaler.
     */
	public void signalerInformation(String pMessage)
	{
		Traceur.getInstance().enregistrerInfo(pMessage, this);
		signaler("Information", pMessage, JOptionPane.INFORMATION_MESSAGE);
	}
	
    /**
     * Prvient l'utilisateur des cas problmatiques.
     * Cette mthode est utilise pour signaler des cas particuliers lors de l'excution du programme, ce qui vite d'exposer l'utilisateur  des cas vidents.
     * @param pMessage contient le message  signaler.
     */
	public void signalerAvertissement(String pMessage)
	{
		Traceur.getInstance().enregistrerAvertissement(pMessage, this);
		signaler("Avertissement", pMessage, JOptionPane.WARNING_MESSAGE);
	}

    /**
     * Affiche un message  l'utilisateur.
     * Cette mthode est une mthode en interne servant  factoriser les messages affichs.
     * @param pTitre titre de la fentre
     * @param pMessage contient le message  signaler.
     * @param pTypeMessage type de message JOptionPane
     */
	private void signaler(String pTitre, String pMessage, int pTypeMessage)
	{
	    Presentation_A presentation = getPresentation();
		JComponent vue = null;
		// A null parent makes JOptionPane use its default frame.
		if (presentation != null)
			vue = presentation.getVue(); 

		/*
		 * Bloque la diffusion d'vnement clavier pendant l'affichage du message.
		 */
		Contexte.bloqueDiffusionEvenementClavier();
		// showMessageDialog is modal and returns only once closed, so keyboard diffusion stays
		// blocked while the dialog is shown.
		JOptionPane.showMessageDialog(vue, pMessage, pTitre, pTypeMessage);
		Contexte.autoriseDiffusionEvenementClavier();
	}	

	/**
	 * Algorithme de recherche de l'index de l'vnement pass en paramtre.
	 * Cette mthode est une mthode interne servant  effectuer une recherche sur la liste des vnements.
	 * @param pEvenement contient l'vnement rechercher.
	 * @return l'index contenant l'vnement
	 */
	private int chercherIndex(Evenement_A pEvenement)
	{
		boolean trouve = false;
		int index = 0;
		// Matches on the exact class name, so a subclass of a listed event is not found.
		String nom = pEvenement.getClass().getName();

		while ((index < mNombreEvenements) && (trouve == false))
		{
			if (mEvenements[index].equals(nom))
				trouve = true;
			index++;
		}
		
		// index has already moved past the match. Example: for {"A","B","C"} and "B", the loop
		// stops with index 2 and returns 1.
		if (trouve == true)
			return index-1;
		else
		{
			Traceur.getInstance().debugger("exception chercherindex",this,"EPl");	
			// Callers read this exception as "event not handled by this controller".
			throw new ArrayIndexOutOfBoundsException(EXCEPTION_CHERCHER_INDEX);
		}
	}

    /**
     * Demande une confirmation de l'utilisateur avec le message par dfaut.
     * @retour vrai si l'utilisateur confirme, faux sinon.
     */
    public boolean confirmer()
    {
        return confirmer(TITRE_FENETRE_CONFIRMER);
    }
	
	public boolean confirmer(String pMessage)
	{
	    // OK is 0, the value of JOptionPane.OK_OPTION. Closing the dialog returns -1 and gives
	    // false. Unlike signaler, this needs a registered presentation.
	    if (JOptionPane.showConfirmDialog(getPresentation().getVue(), pMessage, TITRE_FENETRE_CONFIRMER, JOptionPane.OK_CANCEL_OPTION) == OK)
	        return true;
	    else
	        return false;
	}

    /**
     * Demande une confirmation de l'utilisateur sur une action.
     * Cette mthode est utilise pour demander  l'utilisateur de confirmer ses actions.
     * @param pMessage contient le texte de la question  poser.
     * @retour la stuation de la non confirmation
     */
	public boolean confirmerNegatif(String pMessage)
	{
	    String[] options =
	        {
	            "Valider",
	            "Annuler" };
	    
	    // showOptionDialog returns the index of the chosen button, so 0 means "Valider". "Annuler"
	    // is the default button, and closing the dialog gives false.
	    if (JOptionPane.showOptionDialog(getPresentation().getVue(), pMessage, TITRE_FENETRE_CONFIRMER, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
	            null, options, options[1]) == OK)
	        return true;
	    else
	        return false;
	}

    /**
     * Demande une confirmation de l'utilisateur pour la suppression des donnes.
     * Cette mthode est utilise pour demander  l'utilisateur de confirmer ses actions de suppression.
     * @retour vrai si l'utilisateur confirme, le cas contraire.
     */
    public boolean confirmerSuppression()
    {
				if (JOptionPane.showConfirmDialog(getPresentation().getVue(), TEXTE_FENETRE_SUPPRIMER, TITRE_FENETRE_CONFIRMER, JOptionPane.OK_CANCEL_OPTION) == OK)
				    return true;
				else
				    return false;
    }
	
    /**
     * Demande une confirmation de l'utilisateur pour l'impression des donnes.
     * Cette mthode est utilise pour demander  l'utilisateur de confirmer ses actions d'impression.
     * @retour vrai si l'utilisateur confirme, le cas contraire.
     */
    public boolean confirmerImpression()
    {
				if (JOptionPane.showConfirmDialog(getPresentation().getVue(), TEXTE_FENETRE_IMPRIMER, TITRE_FENETRE_CONFIRMER, JOptionPane.OK_CANCEL_OPTION) == OK)
				    return true;
				else
				    return false;
    }

	/**
	 * Dfinit les messages que ce contrleur grera.
	 * La mthode n'est que virtuelle. La surcharge prendra soin de coder dedans toutes les instructions de gestion des vnements.
	 * Il ne faudra le plus souvent faire appel qu' des mthodes.
     * @association emettre
	 */
	protected void definirEvenements()
	{
	}
	
	public void reinitialiser()
	{
		// Releases the abstraction and the presentation before dropping the parent link;
		// subscriber lists are left as they are.
		if (mAbstraction != null)
        {
            mAbstraction.reinitialiser();
    		mAbstraction = null;
        }
        if (mPresentation != null)
        {
            mPresentation.reinitialiser();
        	mPresentation = null;
        }
		
		mParent = null;
	}
}
