package fr.pelterix.jade.ihm.controle.principal;

import com.zallarel.outils.Utilitaire;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.SauvegardeBaseDonnees;
import fr.pelterix.jade.ihm.controle.accueil.ControleurAccueil;
import fr.pelterix.jade.ihm.controle.accueil.ControleurLogin;
import fr.pelterix.jade.ihm.controle.arbre.CArbre;
import fr.pelterix.jade.ihm.controle.commande.CBarreOutils;
import fr.pelterix.jade.ihm.controle.commande.CBarreOutilsAdmin;
import fr.pelterix.jade.ihm.controle.commande.ControleurCommande;
import fr.pelterix.jade.ihm.controle.commande.ControleurNavigationBoutons;
import fr.pelterix.jade.ihm.controle.echange.ControleurEchange;
import fr.pelterix.jade.ihm.controle.listes.CListe;
import fr.pelterix.jade.ihm.evenement.EvenementAider;
import fr.pelterix.jade.ihm.evenement.EvenementAjouter;
import fr.pelterix.jade.ihm.evenement.EvenementArbreNoeudActive;
import fr.pelterix.jade.ihm.evenement.EvenementExploiter;
import fr.pelterix.jade.ihm.evenement.EvenementExporter;
import fr.pelterix.jade.ihm.evenement.EvenementGrouper;
import fr.pelterix.jade.ihm.evenement.EvenementImporter;
import fr.pelterix.jade.ihm.evenement.EvenementImprimer;
import fr.pelterix.jade.ihm.evenement.EvenementLogin;
import fr.pelterix.jade.ihm.evenement.EvenementMiseAJour;
import fr.pelterix.jade.ihm.evenement.EvenementModificationPossible;
import fr.pelterix.jade.ihm.evenement.EvenementModifier;
import fr.pelterix.jade.ihm.evenement.EvenementParametrer;
import fr.pelterix.jade.ihm.evenement.EvenementQuitter;
import fr.pelterix.jade.ihm.evenement.EvenementRafraichissement;
import fr.pelterix.jade.ihm.evenement.EvenementRestaurer;
import fr.pelterix.jade.ihm.evenement.EvenementRetour;
import fr.pelterix.jade.ihm.evenement.EvenementSaisir;
import fr.pelterix.jade.ihm.evenement.EvenementSauvegarder;
import fr.pelterix.jade.ihm.evenement.EvenementSauverFormulaire;
import fr.pelterix.jade.ihm.evenement.EvenementSelectionUnique;
import fr.pelterix.jade.ihm.evenement.EvenementSupprimer;
import fr.pelterix.jade.ihm.presentation.accueil.PresentationLogin;
import fr.pelterix.jade.ihm.presentation.arbre.Noeud;
import fr.pelterix.jade.ihm.presentation.commande.PresentationCommande;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaire;
import fr.pelterix.jade.ihm.presentation.listes.PresentationListe;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.ihm.presentation.principal.PresentationPrincipaleJade;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Droits;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationObjet;
import fr.pelterix.outils.utilitaires.Util;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;
import fr.pelterix.persistance.principe.Session;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.sql.SQLException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;

/**
 * Controleur encapsulant un controleur PAC d'echanges destines a l'affichage
 */
public class ControleurPrincipalJade extends ControleurDialogue_A implements KeyListener {
	private static final int        DELTA_AIDE 												= 20;

	/** Cles des chaines de caracteres de la configuration : */
	private static final String SEPARATEUR 										= Contexte.SEPARATEUR_FICHIER;
	private static final boolean    LECTURE 												    = false;
	private static final boolean    ECRITURE 												    = true;

	private static final String     SAUVEGARDE_TERMINEE 							    = "Sauvegarde terminée";
	private static final String     RESTAURATION_TERMINEE 						    = "Restauration terminée";
	private static final String     SAUVEGARDE_ANNULEE 									= "Sauvegarde annulée";
	private static final String     RESTAURATION_ANNULEE 									= "Restauration annulée";
	private static final String     SAUVEGARDE_IMPOSSIBLE 								= "Une erreur s'est produite durant la sauvegarde";
	private static final String     SAUVEGARDE_IMPOSSIBLE2 							    = "Une erreur est survenue vérifiez l'accès par le serveur "
																											          + "et par votre poste au répertoire de sauvegarde ainsi que l'espace disque du serveur";
	private static final String     RESTAURATION_IMPOSSIBLE 							    = "Une erreur s'est produite durant la restauration";

	private static final String     CLE_APPLI 												= "Jade";
	private static final String     CLE_AIDE 												    = "AIDE";
	private static final String     CLE_NAV_ARBRE 										= "NAV_ARBRE";
	private static final String     CLE_NAV_BOUTONS 										= "NAV_BOUTONS";
	private static final String     CLE_ACC_LOGIN 										= "ACCUEIL_LOGIN";

	private static final String     CLE_ACCUEIL 											= "ACCUEIL";
	private static final String     CLE_SAISIE 											    = "SAISIE";
	private static final String     CLE_BESOIN 											    = "GROUPES_BESOIN";
	private static final String     CLE_EXPLOITATION 										= "EXPLOITATION";

	/** Classes des objets reagissant aux differents evenements */
	private static final String     PROFIL 												    = "fr.pelterix.jade.metier.administration.Profil";
	private static final String     CLASSE 												    = "fr.pelterix.jade.metier.administration.Classe";
	private static final String     ELEVE 												    = "fr.pelterix.jade.metier.administration.Eleve";
	private static final String     UAI 													= "fr.pelterix.jade.metier.administration.UAI";
	private static final String     PORTE_DOCUMENT 										= "fr.pelterix.jade.metier.administration.PorteDocuments";
	private static final String     EVALUATION 											= "fr.pelterix.jade.metier.administration.Evaluation";
	private static final String     PROTOCOLE 											    = "fr.pelterix.jade.metier.referentiel.Protocole";
	private static final String     GROUPE_ITEMS 											= "fr.pelterix.jade.metier.referentiel.GroupeItems";

	/** Constantes associees aux etats */
	private static final int    ETAT_INITIAL 												= 0;
	private static final int    ETAT_ACCUEIL 												= 1;
	private static final int    ETAT_NAVIGATION 										    = 2;
	private static final int    ETAT_PARAMETRAGE 										= 3;

	private static final String TITRE_FENETRE_APROPOS 								= "A propos de J'ADE";
	private static final String TITRE_FENETRE_CONFIRMER 							    = "En êtes-vous sûr ?";

	private static final String TEXTE_FENETRE_QUITTER 							        = "Voulez vous vraiment quitter J'ADE ?";
	private static final String TEXTE_FENETRE_SAUVEGARDER_AVANT_QUITTER = "Attention, vous allez quitter l'application,\n"
																											                  + "pensez à sauvegarder vos données\n"
																											                  + "(Bouton Configuration, écran administration, bouton sauvegarder).";

	private static final String TITRE_FENETRE_ERREUR 								= "Impossible de démarrer l'application J'ADE";
	private static final String TEXTE_FENETRE_ERREUR_VERSION_BD 	    = "Impossible de démarrer l'application car la version de la base de donnée n'est pas valide.";

	private static final String TITRE_FENETRE_INFORMATION_VALIDITE  = "Information concernant la version de J'ADE";
	private static final String TEXTE_FENETRE_INFORMATION_VALIDITE   = "Attention, vous utilisez une ancienne version de J'ADE.\n"
																														       + "Vérifiez les mises à jour disponibles auprès de votre correspondant\n"
																														       + "technique ou par internet à l'adresse http://mises-a-jour.example/logiciel";

	private static final String TITRE_FENETRE_BASE_INDISPONIBLE 		= "Serveur indisponible";
	private static final String TEXTE_FENETRE_BASE_INDISPONIBLE			= "Le serveur est arrêté !\nContacter l'administrateur.";

	/** Index des boutons de commande */
	private static final int    BOUTON_AJOUTER 											= 0;
	private static final int    BOUTON_MODIFIER 										    = 1;
	private static final int    BOUTON_SUPPRIMER 										= 2;
	private static final int    BOUTON_IMPRIMER 										    = 3;
	private static final int    BOUTON_IMPORTER 										    = 4;
	private static final int    BOUTON_EXPORTER 										    = 5;
	/**
	 * Restore and save reuse slots 4 and 5. Switching BOUTON_IMPORTER or BOUTON_EXPORTER on or off
	 * addresses the same slots.
	 */
	private static final int    BOUTON_RESTAURER 										= 4;
	private static final int    BOUTON_SAUVEGARDER 									= 5;

	/**
	 * Instance de ce controleur permettant d'acceder aux controleurs filles par
	 * exemple
	 */
	private static ControleurPrincipalJade    instance 					= null;

	/** Ecran de droite */
	private ControleurEchange                 mControleurEcranDroit;

	/** Ecran de gauche */
	private ControleurEchange                 mControleurEcranGauche;

	/** Barre d'outils associée à l'écran */
	private ControleurCommande                mControleurCommande;
	private CBarreOutils                      mControleurCommandeNormal;
	private CBarreOutilsAdmin                 mControleurCommandeAdmin;

	/**
	 * Cle du controleur dans l'ecran gauche (arbre ou boutons d'accueil)
	 */
	private String                            mCleControleurGaucheCourant;

	/**
	 * Cle du controleur dans l'ecran droit (liste ou detail)
	 */
	private String                            mCleControleurDroitCourant;

	/**
	 * Derniere noeud selectionnee
	 */
	private Noeud                 	          mDernierNoeudActive;

	/**
	 * Etat de navigation dans l'application (acceuil, parametrage etc.)
	 */
	private int                   	          mEtatNavigation 				= ETAT_INITIAL;

	/**
	 * Une touche ou un bouton a ete enfonce pour declencher un evenement
	 */
	private boolean               					  mTouchePressee;

	/**
	 * Bibliotheque d'aide en ligne
	 */
	private HelpSet               						mAide;

	/**
	 * Createur d'aide en ligne (caddie d'aide)
	 */
	private HelpBroker            						mCreateurAide;

	/**
	 * Cle de l'ecran courant (saisie, exploitation, besoin)
	 */
	private String                						mEcranCourant 			= CLE_EXPLOITATION;

	private Vector												      mObjetsNonSupprimes;

	/**
	 * Constructeur par défaut
	 */
	public ControleurPrincipalJade() {
		// Any new instance replaces the one returned by getInstance; the last constructed
		// controller wins.
		instance = this;
	}

	/**
	 * Constructeur construisant l'aide en ligne et l'IHM
	 * 
	 * @param largeur Largeur
	 * @param hauteur Hauteur
	 * @param mode Mode reseau ou local
	 */
	public ControleurPrincipalJade(int largeur, int hauteur, int mode) {
		this();
		// Help is built before the screens. Its failure is only logged and does not stop the
		// construction.
		construireAide(largeur, hauteur);
		construire(largeur, hauteur, mode);
	}

	/**
	 * Construction de la pac et des filles
	 * 
	 * @param largeur Largeur de l'arbre
	 * @param hauteur Hauteur de l'arbre
	 * @param mode Mode reseau ou local
	 */
	public void construire(int largeur, int hauteur, int mode) {
		try {
			// Creation des fils

			Traceur.getInstance().enregistrerInfo("Construction de l'IHM");
			mControleurEcranDroit = new ControleurEchange();
			mControleurEcranGauche = new ControleurEchange();

			mControleurCommandeNormal = new CBarreOutils();
			mControleurCommandeAdmin = new CBarreOutilsAdmin();

			/** On choisit la barre d'outils à afficher */
			mControleurCommande = mControleurCommandeNormal;

			ajouterFils(mControleurEcranDroit);
			ajouterFils(mControleurEcranGauche);
			ajouterFils(mControleurCommandeNormal);
			ajouterFils(mControleurCommandeAdmin);

			// controleur droit

			mControleurEcranDroit.ajouterFils(new ControleurExploitation(),
					CLE_EXPLOITATION);
			mControleurEcranDroit.ajouterFils(new ControleurAccueil(),
					CLE_ACCUEIL);

			// controleur gauche
			// Menu des fonctions de l'ecran principal

			mControleurEcranGauche.ajouterFils(new ControleurNavigationBoutons(),
					CLE_NAV_BOUTONS);
			mControleurEcranGauche.ajouterFils(new ControleurLogin(mode, hauteur),
					CLE_ACC_LOGIN);

			// cree la PAC
			construirePAC(largeur, hauteur, mode);

			// l'ecran gauche ou l'arbre doit etre visible
			PresentationPrincipaleJade presentation = (PresentationPrincipaleJade) getPresentation();
			presentation.setEcranGauche(mControleurEcranGauche.getPresentation()
					.getVue());
			presentation.ajouterEcranDroit(mControleurEcranDroit.getPresentation()
					.getVue());

			// The constraints object is shared and mutated in place. Values set here carry over to
			// later additions until overwritten.
			GridBagConstraints contraintes = getPresentation().getContraintes();
			contraintes.weighty = 0;
			contraintes.anchor = GridBagConstraints.SOUTH;
			contraintes.fill = GridBagConstraints.HORIZONTAL;

			// etat
			// branche sur l'accueil
			mEtatNavigation = ETAT_ACCUEIL;
			activerLogin();
		}
		catch (Throwable ex) {
			Traceur.getInstance().afficherPile(ex);
			Traceur.getInstance().enregistrerErreur(
					"Erreur à la construction de l'IHM", this);
		}
	}

	/**
	 * Construction de l'arbre principal de l'application
	 * 
	 * @param largeur Largeur
	 * @param hauteur Hauteur
	 */
	public void ajouterArbre(int largeur, int hauteur) {
		mControleurEcranGauche.ajouterFils(new CArbre(largeur, hauteur), CLE_NAV_ARBRE);
	}

	/**
	 * Construction de la PAC (presentation distincte du controle)
	 * 
	 * @param largeur Largeur de l'arbre
	 * @param hauteur Hauteur de l'arbre
	 * @param mode Mode reseau ou local
	 */
	public void construirePAC(int largeur, int hauteur, int mode) {
		// enregistre la presentation principale
		enregistrer(new PresentationPrincipaleJade(largeur, hauteur, mode));
	}

	/**
	 * Construction de l'aide en ligne
	 * 
	 * @param largeur Largeur de reference de la fenetre d'aide
	 * @param hauteur Hauteur de reference de la fenetre d'aide
	 */
	public void construireAide(int largeur, int hauteur) {
		Traceur.getInstance().enregistrerInfo("Création de l'aide en ligne");
		// Built at most once. If building fails, mCreateurAide stays null and activerAide falls
		// back to a warning.
		if (mAide == null) {
			URL url = null;
			try {
				String chemin = Configuration.getInstance().getRepertoireInstallation()
						+ SEPARATEUR
						+ Configuration.getInstance().getChaine(CLE_AIDE, CLE_APPLI);

				Traceur.getInstance().enregistrerInfo("Aide : " + chemin);
				File file = new File(chemin);
				String urlTexte = "file:" + file.getAbsolutePath();
				url = new URL(urlTexte);
				Traceur.getInstance().enregistrerInfo("Aide : " + url);
				mAide = new HelpSet(getClass().getClassLoader(), url);
				Traceur.getInstance().enregistrerInfo("Aide : " + mAide);
				mCreateurAide = mAide.createHelpBroker();
				// Help window is DELTA_AIDE pixels smaller per side than the reference size, e.g.
				// 1024x768 gives 1004x748. It is centred on the application window, which must
				// exist by now.
				mCreateurAide.setSize(new Dimension(largeur - DELTA_AIDE, hauteur
						- DELTA_AIDE));
				mCreateurAide.setLocale(Locale.FRANCE);
				mCreateurAide.setLocation(BoiteAOutils.getCentrage(Contexte
						.getFenetreApplication().getBounds(), mCreateurAide.getSize()));
			}
			catch (Throwable ex) {
				Traceur.getInstance().enregistrerInfo(
						"Probleme a la creation de l'aide en ligne " + url);
				Traceur.getInstance().afficherPile(ex);
			}
		}
	}

	/**
	 * Traitement des evenements issus de tous les ecrans
	 * 
	 * @param evenement evenement
	 */
	public void gerer(Evenement_A evenement) {
		try {
			// ETAT_INITIAL and unknown states ignore the event. Any throwable from a handler is
			// logged rather than propagated to the caller.
			switch (mEtatNavigation) {
				case ETAT_ACCUEIL : {
					gererAccueil(evenement);
				}
					break;

				case ETAT_NAVIGATION : {
					gererNavigation(evenement);
				}
					break;

				case ETAT_PARAMETRAGE : {
					gererParametrage(evenement);
				}
					break;

				default :
					break;
			}
		}
		catch (Throwable t) {
			Traceur.getInstance()
					.enregistrerInfo(" *** Exception non gérée !!!");
			Traceur.getInstance().afficherPile(t);
		}
	}

	/**
	 * Détermination des actions a réaliser en fonction des évenements de la souris
	 * à l'accueil
	 * 
	 * @param evenement evenement de la souris
	 */
	public void gererAccueil(Evenement_A evenement) {
		if (evenement instanceof EvenementLogin) {
			BoiteAOutils.setPointeurAttente();
			// The state must change before afficher(), which builds the screen according to
			// mEtatNavigation.
			mEtatNavigation = ETAT_NAVIGATION;
			afficher();
			BoiteAOutils.setPointeurNormal();
		}
		else {
			signalerEvenementInattendu(evenement);
		}
		getPresentation().afficher();
	}

	/**
	 * Détermination des actions a réaliser en fonction des évenements de la souris
	 * lors de la navigation
	 * 
	 * @param evenement evenement de la souris
	 */
	public void gererNavigation(Evenement_A evenement) {

		if (evenement instanceof EvenementSaisir) {
			// Reference comparison works because mEcranCourant is only ever assigned one of the
			// CLE_ screen constants.
			if (mEcranCourant != CLE_SAISIE) {
				activerEcran(CLE_SAISIE);
				Traceur.getInstance().enregistrerInfo("Presentation de l'écran Saisie");
			}
		}
		else if (evenement instanceof EvenementExploiter) {
			if (mEcranCourant != CLE_EXPLOITATION) {
				activerEcran(CLE_EXPLOITATION);
				Traceur.getInstance().enregistrerInfo(
						"Presentation de l'écran Exploitation");
			}
		}
		else if (evenement instanceof EvenementGrouper) {
			if (mEcranCourant != CLE_BESOIN) {
				activerEcran(CLE_BESOIN);
				Traceur.getInstance().enregistrerInfo(
						"Presentation de l'écran Groupe de besoin");
			}
		}
		else if (evenement instanceof EvenementRafraichissement) {
			// Always targets the needs screen, even when it is already current. nettoyerEcran is
			// then skipped, and a new ControleurGroupesBesoin is registered under CLE_BESOIN.
			activerEcran(CLE_BESOIN);
		}
		else if (evenement instanceof EvenementAider) {
			activerAide();
		}
		else if (evenement instanceof EvenementParametrer) {
			activerParametrage();
		}
		else if (evenement instanceof EvenementLogin) {
			// Logging out clears the profile, so rights checks must not run until the next login.
			mEtatNavigation = ETAT_ACCUEIL;
			Contexte.setProfil(null);
			nettoyerEcran();
			activerLogin();
		}
		else if (evenement instanceof EvenementQuitter) {
			quitter();
		}
		else {
			signalerEvenementInattendu(evenement);
		}
		getPresentation().afficher();
	}

	/**
	 * Détermination des actions a réaliser en fonction des évenements de la souris
	 * lors du parametrage
	 * 
	 * @param evenement evenement de la souris
	 */
	public void gererParametrage(Evenement_A evenement) {
		// Set while the event is handled, so an Enter key press arriving meanwhile is ignored by
		// keyPressed. It is cleared at the end.
		mTouchePressee = true;
		try {
		if (evenement instanceof EvenementAjouter) {
			mControleurEcranDroit.gerer(evenement);
		}
		else if (evenement instanceof EvenementModifier) {
			if (confirmer()) {
				mControleurEcranDroit.gerer(evenement);
			}
		}
		else if (evenement instanceof EvenementSupprimer) {

			if (confirmerSuppression()) {
				mControleurEcranDroit.gerer(evenement);
			}
		}
		else if (evenement instanceof EvenementImprimer) {
			mControleurEcranDroit.gerer(evenement);
		}
		else if (evenement instanceof EvenementImporter) {
			// The list is reloaded after import, since its content may have changed. The same
			// applies after a restore.
			mControleurEcranDroit.gerer(evenement);
			activerListe(mDernierNoeudActive);
		}
		else if (evenement instanceof EvenementExporter) {
			mControleurEcranDroit.gerer(evenement);
		}
		else if (evenement instanceof EvenementRestaurer) {
			restaurerBase();
			activerListe(mDernierNoeudActive);
		}
		else if (evenement instanceof EvenementSauvegarder) {
			sauvegarderBase();
		}
		else if (evenement instanceof EvenementArbreNoeudActive) {
			BoiteAOutils.setPointeurAttente();
			activerListe(((EvenementArbreNoeudActive) evenement).getNoeudActive());
		}
		else if (evenement instanceof EvenementRafraichissement) {
			BoiteAOutils.setPointeurAttente();
			activerListe(mDernierNoeudActive);
		}
		else if (evenement instanceof EvenementRetour) {
			try {
				BoiteAOutils.setPointeurAttente();
				// recalculer les effectifs reels des groupes d'eleves
				GroupeEleves.calculerEffectifGroupes(Contexte.getUAI());
				// The flag is raised only around the commit of the recomputed group sizes. The
				// finally block lowers it again even if the computation fails.
				Contexte.setFinSansSauvegarde(true);
				Session.validerActions();
			}
			catch (PersistanceException pe1) {
				signalerAvertissement("Impossible de calculer les effectifs des groupes d'élèves");
			}
			finally {
				Contexte.setFinSansSauvegarde(false);
			}
			mEtatNavigation = ETAT_NAVIGATION;
			afficher();
		}
		else if (evenement instanceof EvenementModificationPossible) {
			activerBoutonsModification(((EvenementModificationPossible) evenement)
					.isModificationPossible());
		}
		else if (evenement instanceof EvenementSelectionUnique) {
			activerBoutonsSelectionUnique(((EvenementSelectionUnique) evenement)
					.isSelectionUnique(), mDernierNoeudActive);
		}
		else {
			signalerEvenementInattendu(evenement);
		}
		getPresentation().afficher();
		BoiteAOutils.setPointeurNormal();
		}
		finally {
			mTouchePressee = false;
		}
	}

	/**
	 * Definition des evenements que cette classe ecoute
	 */
	protected void definirEvenements() {

	}

	/**
	 * Activation des boutons de navigation
	 */
	private void activerNavigationBoutons() {
		// necessaire pour les nouveaux evenements
		mControleurEcranGauche.activerFils(CLE_NAV_BOUTONS);
		((PresentationPrincipaleJade) getPresentation()).setEcranGauche(mControleurEcranGauche
				.getPresentation().getVue());
	}

	/**
	 * Activation du parametrage et initialisation
	 */
	private void activerParametrage() {
		BoiteAOutils.setPointeurAttente();

		nettoyerEcran();

		PresentationPrincipaleJade presentation = (PresentationPrincipaleJade) getPresentation();
		mControleurEcranGauche.activerFils(CLE_NAV_ARBRE);
		presentation.viderEcranDroit();

		// necessaire pour les nouveaux evenements
		presentation.setEcranGauche(mControleurEcranGauche.getPresentation()
				.getVue());

		activerListe(mDernierNoeudActive);
		BoiteAOutils.setPointeurNormal();
		// The state is set last, after the list is shown. On the first entry mDernierNoeudActive
		// is null, so activerListe returns at once and only the tree is shown.
		mEtatNavigation = ETAT_PARAMETRAGE;
	}

	/**
	 * Activation de l'ecran de login
	 */
	private void activerLogin() {
		PresentationPrincipaleJade presentation = (PresentationPrincipaleJade) getPresentation();

		mControleurEcranGauche.activerFils(CLE_ACC_LOGIN);
		mControleurEcranDroit.activerFils(CLE_ACCUEIL);

		presentation.setEcranGauche(mControleurEcranGauche.getPresentation()
				.getVue());
		presentation.viderEcranDroit();

		// The right screen is added only if the accueil child has a presentation; the left side is
		// always the login view.
		if (mControleurEcranDroit.getPresentation() != null) {
			presentation.ajouterEcranDroit(mControleurEcranDroit.getPresentation()
					.getVue());
		}

		((PresentationLogin) mControleurEcranGauche.getPresentation())
				.actualiser();
	}

	/**
	 * Destruction de la liste et nettoyage
	 */
	private void nettoyerListe() {
		((PresentationPrincipaleJade) getPresentation()).viderEcranDroit();
		mControleurEcranDroit.supprimerFilsCourant();
		Util.nettoyer();
	}

	/**
	 * Instance unique de ce controleur
	 * 
	 * @return l'unique controleur pour l'acces depuis
	 *         les autres controleurs
	 */
	public static ControleurPrincipalJade getInstance() {
		return instance;
	}

	/**
	 * Activation de la liste
	 * 
	 * @param noeudCourant Noeud selectionnee
	 */
	private void activerListe(Noeud noeudCourant) {

		if (noeudCourant == null) {
			return;
		}

		// Toolbar switch is needed on the first list (no previous node) or when the admin flag
		// differs between the previous and the new node. Example: admin node then non-admin node
		// gives true XOR false, so the normal bar is chosen.
		boolean changementType = mDernierNoeudActive == null ? true : mDernierNoeudActive
				.isAdmin()
				^ noeudCourant.isAdmin();
		mDernierNoeudActive = noeudCourant;

		PresentationPrincipaleJade presentation = (PresentationPrincipaleJade) getPresentation();

		if (verifierDroit(noeudCourant, LECTURE)) {
			// noeud superieur
			String nomClasse = noeudCourant.getCle().getNomClasse();

			// The old list is torn down only when already in parametrage. On entry from
			// activerParametrage the state is still ETAT_NAVIGATION, so this is skipped;
			// nettoyerEcran has already emptied the right side there.
			if (mEtatNavigation == ETAT_PARAMETRAGE) {
				nettoyerListe();
			}

			mControleurEcranDroit.activerFils(noeudCourant.getCle());
			// texte
			Traceur.getInstance().enregistrerInfo(
					"Presentation de l'ecran " + nomClasse);

			// When the node asks for no display, only the log line and the right child activation
			// above take effect.
			if (noeudCourant.afficher()) {
				presentation.ajouterTitre(nomClasse);

				// partie superieure liste
				presentation.getContraintes().anchor = GridBagConstraints.NORTH;
				presentation.getContraintes().fill = GridBagConstraints.BOTH;
				presentation.getContraintes().gridx = 0;
				presentation.getContraintes().weightx = 1.0;
				presentation.getContraintes().weighty = 1.0;
				presentation.ajouterEcranDroit(mControleurEcranDroit.getPresentation()
						.getVue());

				// partie inferieure detail
				presentation.getContraintes().weighty = 0;

				PresentationFormulaire presentationDetail = ((CListe) mControleurEcranDroit
						.getFilsActif()).getPresentationDetail();
				presentation.ajouterEcranDroit(presentationDetail
						.getVue());
				presentationDetail.activerPremierComposant();

				boolean modificationPossible = isModificationPossible(nomClasse);
				boolean droitEcriture = verifierDroit(noeudCourant, ECRITURE);

				if (changementType) {
					if (noeudCourant.isAdmin()) {
						mControleurCommande = mControleurCommandeAdmin;
					}
					else {
						mControleurCommande = mControleurCommandeNormal;
					}
				}

				// Every button is switched off first, so activerBoutonsDisponibles only has to
				// switch on what applies. The import button, for instance, is never disabled
				// there.
				activerBoutons(false);

				// Activation adequate des boutons
				activerBoutonsDisponibles(noeudCourant, droitEcriture,
						modificationPossible);

				// Supprimer tous les groupes qui possedent comme libelle la classe
				if (nomClasse.equals("fr.pelterix.jade.metier.administration.GroupeEleves")) {
					CListe controleur = (CListe) mControleurEcranDroit.getFilsActif();
					PresentationListe pl = (PresentationListe) controleur
							.getPresentation();
					Vector objets = (Vector) controleur.getAbstraction().getObjet();
					Vector classes;
					int i = 0;
					// The index is not advanced after a removal, because the next element has
					// shifted into slot i. Only groups linked to exactly one Classe with the same
					// name are dropped; a group with zero or several classes stays.
					while (i < objets.size()) {
						classes = Persistance.donnerListeObjetsNN(
								(GroupeEleves) objets.elementAt(i), new Classe());
						if (classes.size() == 1
								&& ((Classe) classes.elementAt(0)).getNom().equals(
										((GroupeEleves) objets.elementAt(i)).getNom())) {
							// l'element suivant prend l'indice courant
							objets.remove(i);
						}
						else {
							i++;
						}
					}
					controleur.getAbstraction().setObjet(objets);
				}

				// reselectionner les objets non supprimes
				if (mObjetsNonSupprimes != null) {
					CListe controleur = (CListe) mControleurEcranDroit.getFilsActif();
					PresentationListe pl = (PresentationListe) controleur
							.getPresentation();
					pl.getTable().clearSelection();
					Vector objets = (Vector) controleur.getAbstraction().getObjet();
					for (int i = 0; i < objets.size(); i++) {
						if (objets.get(0) instanceof Classe) {
							Classe classe = (Classe) objets.get(i);
							if (mObjetsNonSupprimes.contains(classe)) {
								pl.getTable().addRowSelectionInterval(i, i);
							}
						}
						else if (objets.get(0) instanceof UAI) {
							UAI uai = (UAI) objets.get(i);
							if (mObjetsNonSupprimes.contains(uai)) {
								pl.getTable().addRowSelectionInterval(i, i);
							}
						}
					}
					mObjetsNonSupprimes = null;
				}

				// ajoute les commandes
				presentation.ajouterEcranDroit(mControleurCommande.getPresentation()
						.getVue());
			}
		}
		else {
			signalerAvertissement("Vous n'avez pas les droits d'utiliser cette fonction !");
		}
	}

	/**
	 * Verifie les droit d'un noeud en lecture ou en ecriture
	 * 
	 * @param noeudCourant Noeud a verifier
	 * @param droits ECRITURE pour le droit d'ecriture, LECTURE pour le droit de lecture
	 * @return vrai si le droit est accorde ou si aucun droit n'est defini pour le profil
	 */
	private boolean verifierDroit(Noeud noeudCourant, boolean droits) {

		String nomClasse = ManipulationChaine.getNomCourt(noeudCourant.getCle()
				.getNomClasse(), ".");

		// The first Droits entry matching both the short class name and the current profile type
		// decides. If none matches, access is granted. A profile must be set, which holds outside
		// the login state.
		Enumeration enumeration = Contexte.getDroits().elements();
		while (enumeration.hasMoreElements()) {
			Droits uDroits = (Droits) enumeration.nextElement();
			if (uDroits != null) {
				if (uDroits.getFonctionnalite().getFonction().equals(nomClasse)
						&& uDroits.getTypeDeProfil().getNom().equals(
								Contexte.getProfil().getTypeDeProfil().getNom())) {
					if (droits == ECRITURE) {
						return uDroits.getEcriture();
					}
					else {
						return uDroits.getLecture();
					}
				}
			}
		}
		return true;
	}

	/**
	 * Activation adequate des boutons en fonction de ce qui est possible au niveau
	 * du noeud de l'arbre
	 * 
	 * @param noeudCourant Noeud selectionne
	 * @param droitEcriture Droit d'ecriture sur le noeud
	 * @param modificationPossible Modification possible selon le protocole
	 */
	private void activerBoutonsDisponibles(Noeud noeudCourant,
			boolean droitEcriture, boolean modificationPossible) {

		PresentationCommande presentationCommande = (PresentationCommande) mControleurCommande
				.getPresentation();

		String nomClasse = noeudCourant.getCle().getNomClasse();

		// Imprimer
		if (nomClasse.equals(UAI) || nomClasse.equals(ELEVE)) {
			presentationCommande.activerBouton(0,
					BOUTON_IMPRIMER, true);
		}
		else {
			presentationCommande.activerBouton(0,
					BOUTON_IMPRIMER, false);
		}

		// importer
		if (nomClasse.equals(UAI) || nomClasse.equals(CLASSE)
				|| nomClasse.equals(ELEVE) || nomClasse.equals(PORTE_DOCUMENT)
				|| nomClasse.equals(EVALUATION) || nomClasse.equals(PROTOCOLE)) {
			presentationCommande.activerBouton(0,
					BOUTON_IMPORTER, true);
		}

		// Droit d'ecriture
		if (droitEcriture) {
			// Nouveau et modification sont possibles
			if (modificationPossible
					|| nomClasse.equals(GROUPE_ITEMS)) {
				presentationCommande.activerBouton(
						0, BOUTON_AJOUTER, true);
				presentationCommande.activerBouton(
						0, BOUTON_MODIFIER, true);
				presentationCommande.activerBouton(
						0, BOUTON_SUPPRIMER, true);
			}
			else if (nomClasse.equals(PROTOCOLE)) {
				// Seul l'ajout est possible
				presentationCommande.activerBouton(
						0, BOUTON_AJOUTER, true);
			}
		}

		// Exporter (0 : connexion unique)
		int modeConnexion = Session.isConnexionUnique() ? 0 : 1;

		if (nomClasse.equals(PROFIL)) {
			if (droitEcriture && modeConnexion == 0) {
				// Import des profils
				presentationCommande.activerBouton(0,
						BOUTON_IMPORTER, true);
			}
			presentationCommande.activerBouton(0,
					BOUTON_EXPORTER, true);
		}
		else {
			presentationCommande.activerBouton(0,
					BOUTON_EXPORTER, true);
		}
	}

	/**
	 * Activation ou désactivation des boutons en fonction de la possibilite de
	 * modification
	 * 
	 * @param modificationPossible Possibilite de modifier
	 */
	private void activerBoutonsModification(boolean modificationPossible) {
		PresentationCommande presentationCommande = (PresentationCommande) mControleurCommande
				.getPresentation();

		presentationCommande.activerBouton(0,
				BOUTON_MODIFIER, modificationPossible);
		presentationCommande.activerBouton(0,
				BOUTON_SUPPRIMER, modificationPossible);
	}

	/**
	 * Activation ou désactivation des boutons en fonction de la possibilite de
	 * selection unique
	 * 
	 * @param selectionUnique Une seule ligne est selectionnee
	 * @param noeudCourant Noeud selectionne
	 */
	private void activerBoutonsSelectionUnique(boolean selectionUnique,
			Noeud noeudCourant) {
		PresentationCommande presentationCommande = (PresentationCommande) mControleurCommande
				.getPresentation();

		String nomClasse = noeudCourant.getCle().getNomClasse();
		boolean ecriture = verifierDroit(noeudCourant, ECRITURE) && (isModificationPossible(nomClasse)
				|| nomClasse.equals(GROUPE_ITEMS) || nomClasse.equals(PROTOCOLE));

		// Profiles keep their buttons as set when the list was shown. For UAI, export also needs a
		// single selected row.
		if (!noeudCourant.getCle().getNomClasse().equals(PROFIL)) {
			presentationCommande.activerBouton(0,
					BOUTON_AJOUTER, selectionUnique && ecriture);
			presentationCommande.activerBouton(0,
					BOUTON_MODIFIER, selectionUnique && ecriture);
			if (noeudCourant.getCle().getNomClasse().equals(UAI)) {
				presentationCommande.activerBouton(0,
						BOUTON_EXPORTER, selectionUnique);
			}
		}
	}

	/**
	 * Activation / Desactivation des boutons de la liste (en attente de mise a jour
	 * des droits en fonction du profil)
	 * 
	 * @param actif Etat des boutons
	 */
	private void activerBoutons(boolean actif) {
		PresentationCommande presentationCommande = (PresentationCommande) mControleurCommande
				.getPresentation();
		presentationCommande.activerBouton(0,
				BOUTON_AJOUTER, actif);
		presentationCommande.activerBouton(0,
				BOUTON_MODIFIER, actif);
		presentationCommande.activerBouton(0,
				BOUTON_SUPPRIMER, actif);
		presentationCommande.activerBouton(0,
				BOUTON_IMPORTER, actif);
		presentationCommande.activerBouton(0,
				BOUTON_EXPORTER, actif);
	}

	/**
	 * Nettoye la classe en cours de l'ecran (exploiter, besoin ou saisir)
	 */
	private void nettoyerEcran() {
		ControleurDialogue_A controleur = mControleurEcranDroit.getFilsActif();
		// The casts assume the active right child matches mEcranCourant. The needs and input
		// controllers are removed because activerEcran recreates them each time; the exploitation
		// one, created once in construire, is kept and only has its results cleared.
		if (mEcranCourant.equals(CLE_EXPLOITATION)) {
			((ControleurExploitation) controleur).supprimerResultats();
		}
		else if (mEcranCourant.equals(CLE_BESOIN)) {
			((ControleurGroupesBesoin) controleur).reinitialiser();
			mControleurEcranDroit.supprimerFils(controleur);
		}
		else if (mEcranCourant.equals(CLE_SAISIE)) {
			((ControleurSaisie) controleur).reinitialiser();
			mControleurEcranDroit.supprimerFils(controleur);
		}
		Util.nettoyer();
	}

	/**
	 * Activation de l'ecran d'exploitation / besoin / saisie
	 * 
	 * @param ecran Ecran à activer
	 */
	private void activerEcran(String ecran) {
		BoiteAOutils.setPointeurAttente();
		if (!ecran.equals(mEcranCourant)) {
			nettoyerEcran();
		}
		if (ecran.equals(CLE_BESOIN)) {
			mControleurEcranDroit.ajouterFils(new ControleurGroupesBesoin(),
					CLE_BESOIN);
		}
		else if (ecran.equals(CLE_SAISIE)) {
			mControleurEcranDroit.ajouterFils(new ControleurSaisie(), CLE_SAISIE);
		}
		mControleurEcranDroit.activerFils(ecran);
		mEcranCourant = ecran;

		PresentationPrincipaleJade presentation = (PresentationPrincipaleJade) getPresentation();
		presentation.viderEcranDroit();

		// partie superieure, ecran
		presentation.getContraintes().anchor = GridBagConstraints.NORTH;
		presentation.getContraintes().fill = GridBagConstraints.BOTH;
		presentation.getContraintes().weightx = 1.0;
		presentation.getContraintes().weighty = 1.0;
		presentation.ajouterEcranDroit(mControleurEcranDroit.getPresentation()
				.getVue());
		BoiteAOutils.setPointeurNormal();
	}

	/**
	 * Affichage de l'aide en ligne
	 */
	private void activerAide() {
		if (mCreateurAide != null) {
			try {
				mCreateurAide.setDisplayed(true);
			}
			catch (Exception ex) {
				signalerAvertissement("Aide en ligne indisponible");
			}
		}
		else {
			signalerAvertissement("Aide en ligne indisponible");
		}
	}

	/**
	 * Une touche du clavier a ete enfoncee
	 */
	public void keyPressed(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.VK_ENTER : {
				EvenementSauverFormulaire e = new EvenementSauverFormulaire();
				// Re-entrance guard: Enter is ignored while an event is already being handled or a
				// quit dialog is open. In the navigation state Enter is not forwarded at all.
				if (!mTouchePressee) {
					mTouchePressee = true;

					try {
					// propage vers ecran correspondant
					switch (mEtatNavigation) {
						case ETAT_ACCUEIL : {
							mControleurEcranGauche.gerer(e);
						}
							break;

						case ETAT_PARAMETRAGE : {
							if (Contexte.diffusionEvenementClavierAuthorise()) {
								mControleurEcranDroit.gerer(e);
							}
						}
							break;
					}
					}
					finally {
						mTouchePressee = false;
					}
				}
			}
				break;
			case KeyEvent.VK_L : {
				event.isControlDown();
			}
				break;
			case KeyEvent.VK_R : {
				// Ctrl+Alt+R and Ctrl+Alt+V are the only combinations with an effect. A plain R or
				// V does nothing.
				if (event.isAltDown() && event.isControlDown()) {
					SauvegardeBaseDonnees.purgerReferences();
				}
			}
				break;
			case KeyEvent.VK_V : {
				if (event.isAltDown() && event.isControlDown()) {
					afficherVersion();
				}
			}
				break;
		}
	}

	/**
	 * Methodes non utilises
	 */
	public void keyReleased(KeyEvent event) {

	}

	/**
	 * Methodes non utilises
	 */
	public void keyTyped(KeyEvent event) {

	}

	/**
	 * (Re)Afficher l'ecran
	 */
	public void afficher() {
		switch (mEtatNavigation) {
			case ETAT_NAVIGATION : {
				// retour de la liste
				mControleurEcranDroit.supprimerFilsCourant();
				Util.nettoyer();
				activerNavigationBoutons();
				activerEcran(mEcranCourant);
			}
				break;

			case ETAT_PARAMETRAGE : {
				// mise a jour liste
				activerListe(mDernierNoeudActive);
			}
				break;

			default :
				break;
		}
		// presentation
		getPresentation().afficher();
	}

	/**
	 * Met à jour l'écran courant
	 */
	public void mettreAJour() {
		// Right screen is updated first, then the whole screen is redrawn from the current state.
		EvenementMiseAJour evenementMiseAJour = new EvenementMiseAJour();
		mControleurEcranDroit.gerer(evenementMiseAJour);
		afficher();
	}

	public void setObjetsNonSupprimes(Vector objetsNonSupprimes) {
		mObjetsNonSupprimes = objetsNonSupprimes;
	}

	/**
	 * Afficher la version
	 */
	public void afficherVersion() {
		JOptionPane.showMessageDialog(getPresentation().getVue(), Contexte
				.getAPropos(), TITRE_FENETRE_APROPOS,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Quitter l'application
	 */
	public void quitter() {
		// Blocks Enter handling while the confirmation dialog is open. It is reset only when the
		// user cancels, since accepting ends the process.
		mTouchePressee = true;

		String message = null;
		if (Contexte.isBaseModifiee()) {
			message = TEXTE_FENETRE_SAUVEGARDER_AVANT_QUITTER;
		}
		else {
			message = TEXTE_FENETRE_QUITTER;
		}

		Object[] choix = { "Quitter", "Annuler" };
		int boutonSelectionne = JOptionPane.showOptionDialog(
				getPresentation().getVue(), message, TITRE_FENETRE_CONFIRMER,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				choix, choix[1]);

		// Index 0 is "Quitter". Closing the dialog returns CLOSED_OPTION (-1), which is handled
		// like "Annuler".
		if (boutonSelectionne == 0) {
			// The window is hidden before the configuration is written and the session closed, so
			// the user sees no half-closed screen.
			Contexte.getFenetreApplication().setVisible(false);
			// ecrire le fichier de configuration des le passage a l'acceuil
			if (mEtatNavigation > ETAT_ACCUEIL) {
				Contexte.ecrire();
			}

			Session.fermer();
			Contexte.getFenetreApplication().dispose();
			Traceur.getInstance().enregistrerInfo("Fin de l'application J'ADE");
			System.exit(0);
		}

		mTouchePressee = false;
	}

	/**
	 * Quitter l'application si le serveur est arrêté
	 */
	public void quit() {
		// No confirmation here: the message is shown and the process always exits.
		mTouchePressee = true;

		JOptionPane.showMessageDialog(getPresentation().getVue(),
				TEXTE_FENETRE_BASE_INDISPONIBLE, TITRE_FENETRE_BASE_INDISPONIBLE,
				JOptionPane.ERROR_MESSAGE);

		Contexte.getFenetreApplication().setVisible(false);
		Contexte.getFenetreApplication().dispose();
		Traceur.getInstance().enregistrerInfo("Fin de l'application J'ADE");

		System.exit(0);
	}

	/**
	 * Test de version de la base de donnee
	 */
	public void testerVersion() {
		// Validite
		if (!Contexte.versionBaseValide()) {
			// An invalid database version always ends the process before any screen is used.
			JOptionPane.showMessageDialog(null, TEXTE_FENETRE_ERREUR_VERSION_BD,
					TITRE_FENETRE_ERREUR, JOptionPane.ERROR_MESSAGE);
			Traceur.getInstance().enregistrerInfo("Fin de l'application J'ADE");
			System.exit(0);
		}
	}

	/**
	 * Test de date de fin de validite
	 */
	public void testerFinValidite() {
		// Verification de la validite de version a chaque fois
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
		// Both dates are re-parsed with day precision, so the time of day is dropped. after() is
		// strict: on the end-of-validity day itself no message is shown. parse with a
		// ParsePosition returns null when a string does not match dd/MM/yyyy.
		Date dateCourante = sdf.parse(Utilitaire.getDateCourante("dd/MM/yyyy"),
				new ParsePosition(0));
		Date dateFinValidite = sdf.parse(Utilitaire
				.formatterDate(Contexte.getFinValidite()), new ParsePosition(0));

		// La date de jour est postérieure à la date de fin de validité
		if (dateCourante.after(dateFinValidite)) {
			JOptionPane.showMessageDialog(null, TEXTE_FENETRE_INFORMATION_VALIDITE,
					TITRE_FENETRE_INFORMATION_VALIDITE,
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Retourne vrai si le protocole est en modification ou si la classe
	 * selectionnee n'est pas dependante d'un protocole et faux sinon
	 * 
	 * @param nomClasse Nom de la classe selectionnee
	 * @return modification possible
	 */
	private boolean isModificationPossible(String nomClasse) {

		Class classe = ManipulationObjet.getClasseNommee(nomClasse);

		Protocole protocole = Contexte.getProtocole();
		Class dependance = Contexte.trouverDependanceContexte(classe);

		boolean modification = false;
		boolean authorise = nomClasse.equals(PROTOCOLE);

		if (protocole != null) {
			modification = protocole.isModificationPossible();
			if (!authorise && dependance != null) {
				authorise = dependance.equals(protocole.getClass());
			}
		}

		// Example: a class that does not depend on the protocol gives authorise false, so editing
		// is allowed. PROTOCOLE itself, or a class whose context dependency is the protocol class,
		// is editable only when the protocol allows modification. With no protocol, PROTOCOLE is
		// never editable and other classes always are.
		return !authorise || (authorise && modification);
	}

	/**
	 * Restaurer la base de donnee.
	 */
	private void restaurerBase() {
		try {
			BoiteAOutils.setPointeurAttente();
			if (SauvegardeBaseDonnees.restaurer()) {
				signalerInformation(RESTAURATION_TERMINEE);
			}
			else {
				String message = SauvegardeBaseDonnees.getMessageErreur();
				// An empty error message is read as a user cancel rather than a failure.
				if (message.length() == 0) {
					signalerInformation(RESTAURATION_ANNULEE);
				}
				else {
					signalerAvertissement(message);
				}
			}
		}
		catch (Exception e) {
			Traceur.getInstance().afficherPile(e);
			signalerAvertissement(RESTAURATION_IMPOSSIBLE);
		}
		finally {
			BoiteAOutils.setPointeurNormal();
		}
	}

	/**
	 * Sauvegarder la base de donnee.
	 */
	private void sauvegarderBase() {
		boolean continuer = false;
		try {
			BoiteAOutils.setPointeurAttente();
			// Loops until one of three things happens: save success, an empty error message (taken
			// as a cancel), or getFileExist() returning false. While the file exists and an error
			// message is set, the warning is shown and the save is tried again.
			while (!continuer) {
				if (SauvegardeBaseDonnees.sauver()) {
					continuer = true;
					signalerInformation(SAUVEGARDE_TERMINEE);
				}
				else {
					String message = SauvegardeBaseDonnees.getMessageErreur();
					if (message.length() == 0) {
						continuer = true;
						signalerInformation(SAUVEGARDE_ANNULEE);
					}
					else {
						if (!SauvegardeBaseDonnees.getFileExist()) {
							continuer = true;
						}
						signalerAvertissement(message);
					}
				}
			}
		}
		catch (SQLException e1) {
			Traceur.getInstance().afficherPile(e1);
			signalerAvertissement(SAUVEGARDE_IMPOSSIBLE);
		}
		catch (FileNotFoundException e2) {
			Traceur.getInstance().afficherPile(e2);
			if (!Session.isConnexionUnique()) {
				signalerAvertissement(SAUVEGARDE_IMPOSSIBLE2);
			}
			else {
				signalerAvertissement(SAUVEGARDE_IMPOSSIBLE);
			}
		}
		catch (Exception e3) {
			Traceur.getInstance().afficherPile(e3);
			signalerAvertissement(SAUVEGARDE_IMPOSSIBLE);
		}
		finally {
			BoiteAOutils.setPointeurNormal();
		}
	}
}
