/*
 * Drives the login page. A login event opens the database session the first time, loads the
 * context, runs the version and validity checks and builds the navigation tree. It then looks for
 * a stored profile whose identifier matches and compares its password. On a match, the profile is
 * stored in Contexte and the event is forwarded. A form-save event asks the presentation to
 * connect, any other event is reported as unhandled, and the presentation is refreshed after each
 * login attempt.
 */
package fr.pelterix.jade.ihm.controle.accueil;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.jade.Jade;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.controle.principal.ControleurPrincipalJade;
import fr.pelterix.jade.ihm.evenement.EvenementLogin;
import fr.pelterix.jade.ihm.evenement.EvenementSauverFormulaire;
import fr.pelterix.jade.ihm.presentation.accueil.PresentationLogin;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.metier.administration.Profil;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.Util;
import fr.pelterix.persistance.principe.DescripteurObjet;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.Session;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Contrôleur de la page de connexion.
 */
public class ControleurLogin extends ControleurDialogue_A {
    /**
     * Navigation-tree size, kept from the constructor and only used once the first session is
     * opened.
     */
    int mLargeurZoneNavigation;
    int mHauteur;
    
	public ControleurLogin(int pLargeurZoneNavigation, int pHauteur) {
	    mLargeurZoneNavigation = pLargeurZoneNavigation;
	    mHauteur = pHauteur;
		construirePAC();
	}

	public void construirePAC() {
		enregistrer(new PresentationLogin());
	}

	/**
	 * @param pEvenement Evenement à traiter
	 */
	public void gerer(Evenement_A pEvenement) {
		Traceur.getInstance().debugger("Evenement recu : " + pEvenement,  this, "EPl");

		// Dispatch is by runtime event class; definirEvenements lists only EvenementLogin.
		if (pEvenement instanceof EvenementLogin) {
			gererEvenementLogin(pEvenement);
			
		} else if (pEvenement instanceof EvenementSauverFormulaire) {
		    ((PresentationLogin)getPresentation()).connecter();

		} else {
			signalerEvenementNonGere(pEvenement);
		}
	}

	/**
	 * @param pEvenement Evenement à traiter 
	 */
	private void gererEvenementLogin(Evenement_A pEvenement) {
		EvenementLogin eLogin = (EvenementLogin)pEvenement;
	
		Vector vProfils;
		Profil profilSelectionne = null;
        Profil profil;
        boolean validationReussie = false;
        boolean erreurLecture = false;
		
		// A null connection means this is the first login attempt, so the one-time startup steps
		// run only once per process.
		if (Session.getConnexion() == null) {
			// Une seule instance : si le port local répond déjà, l'application est déjà ouverte.
    		try {
                // If a connection to the fixed local port succeeds, another instance is already
                // listening, so the user is warned and the process exits.
                new Socket("localhost", 49999);
                JOptionPane.showMessageDialog(null, "Attention, J'ADE est déjà ouvert !");
                System.exit(0);
            } catch (IOException e) {
                // On failure, no instance holds the port yet, so a background thread claims it and
                // accepts and closes connections forever to signal the running instance.
                Thread t = new Thread() {
                    public void run() {
                        try {
                            ServerSocket ss = new ServerSocket(49999);
                            System.err.println("Serveur lancé");
                            while (true) {
                                ss.accept().close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                };
                t.start();
            }
			// The session must be opened before Contexte.lire and the controller checks, which
			// rely on it.
			Jade.ouvrirSession();
        	
        	// Chargement du contexte.
    		Contexte.lire();

			ControleurPrincipalJade cpj = ControleurPrincipalJade.getInstance();
			
			// Vérification de la version.
			cpj.testerVersion();
			
			// Vérification de la fin de validité.
			cpj.testerFinValidite();

			cpj.ajouterArbre(mLargeurZoneNavigation, mHauteur);
			
		}		
		
		// Si aucun mot de passe est tapé par l'utilisateur, on ne cherche pas à le vérifier. 
		if (!eLogin.getMotDePasse().equals("")){
			// An empty password skips this block, so validation stays false and the warning below
			// is shown.
			try{
				profil = new Profil();
		        vProfils = Persistance.selectionner(new DescripteurObjet(profil));
				if (vProfils.size() > 1){
					// The scan runs backwards from index size-2, so the last element is never
					// compared. With three profiles, indices 1 then 0 are checked. A vector of one
					// profile skips the block entirely.
					for (int i = vProfils.size()-2; i>=0; i--){
						profilSelectionne = (Profil) vProfils.elementAt(i);
						if (profilSelectionne.getIdentifiant().equals(eLogin.getIdentifiant())){
							break;
						} else {
							// Resetting to null means profilSelectionne is non-null after the loop
							// only when an identifier matched.
							profilSelectionne = null;
						}
					}
				    // The stored password goes through Util.setClair before being compared with
				    // the typed text.
				    if (profilSelectionne != null && 
				    	Util.setClair(profilSelectionne.getMotDePasse()).equals(eLogin.getMotDePasse())){
						// On enregistre le profil de l'utilisateur pour la session.
				        validationReussie = true;
						Contexte.setProfil(profilSelectionne);
						envoyer(pEvenement);
					}
				}
			}catch(Throwable e){
				Traceur.getInstance().enregistrerInfo("Impossible de lire les profils dans la base de données !", this);
				Traceur.getInstance().afficherPile(e);
				// This flag stops the generic invalid-user warning from being shown on top of the
				// read-failure warning.
				erreurLecture = true;
				BoiteAOutils.signalerAvertissement("Impossible de lire les profils dans la base de données !");
			}
		}
	    
	    PresentationLogin l = (PresentationLogin)getPresentation();
	    
	    // Si l'utilisateur n'a pas fourni un mot de passe correspondant à un profil de logiciel, 
	    // alors on produit un message d'erreur.
	    if (!validationReussie && !erreurLecture) {
			BoiteAOutils.signalerAvertissement("Utilisateur non valide ou mot de passe incorrect"); 
	    }
	    
	    // Runs on every attempt, successful or not.
	    l.actualiser();
	}
	
	protected void definirEvenements() {
		// The only event name this controller declares.
		String[] evt = { "fr.pelterix.jade.ihm.evenement.EvenementLogin" };
		
		mEvenements = evt;
	}
}
