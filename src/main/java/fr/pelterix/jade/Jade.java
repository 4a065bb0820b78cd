package fr.pelterix.jade;

import com.zallarel.multicast.Client;
import com.zallarel.multicast.ClientThread;

import fr.pelterix.ihm.composants.MultiLigneLabelUI;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.controle.principal.ControleurPrincipalJade;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.ihm.presentation.principal.JadeMetalTheme;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.Style;
import fr.pelterix.outils.utilitaires.Util;
import fr.pelterix.persistance.principe.Session;

import java.awt.GraphicsEnvironment;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * <p>Classe de démarrage de l'application
 */

public class Jade extends JFrame {
    // le chemin d'accès vers les données
    private final static String JADE_HOME = "JADE_HOME";
    // la clé d'accès à la rubrique 'Jade' du fichier de propriétés
    private final static String CLE_APPLI = "Jade";
    // la clé d'accès à la rubrique 'BD' du fichier de propriétés
    private final static String CLE_BD = "BD";
    // la clé d'accès à la propriété 'NOM_FENETRE'
    private final static String CLE_NOM_FENETRE = "NOM_FENETRE";
    // la clé d'accès à la propriété 'LARGEUR_ZONE_NAVIGATION'
    private final static String CLE_ZONE_NAVIGATION = "LARGEUR_ZONE_NAVIGATION";
    // la clé d'accès à la propriété 'IMAGES'
    private final static String CLE_IMAGES = "IMAGES";
    // la clé d'accès à la clé contenant le 'NOM' de la base
    private final static String CLE_NOM_BASE = "NOM";
    // la clé d'accès à la clé contenant le 'JDBC' de la base
    private final static String CLE_PILOTE_JDBC = "JDBC";
    // la clé d'accès à la clé contenant l''UTILISATEUR' de la base
    private final static String CLE_UTILISATEUR_BASE = "UTILISATEUR";
    // la clé d'accès à la clé contenant le mot de passe de la base
    private final static String CLE_PWD_BASE = "PWD";
    // le séparateur spécifique au système d'exploitation
    private final static String SEPARATEUR = Contexte.SEPARATEUR_FICHIER;
    // le préfixe indiquant une base locale
    private final static String BASE_LOCALE = "local:";
    // le préfixe indiquant une base distante
    private final static String BASE_DISTANTE = "hsql:";
    // le titre de la fenêtre d'erreur
    private final static String TITRE_FENETRE_ERREUR = "Impossible de démarrer l'application";
    private final static String INFO_BASE_DISTANTE_NON_TROUVEE = "Le serveur est arrêté !\nContactez l'administrateur.";
    private final static String INFO_PARAMETRE_NON_TROUVEE = "Paramètres réseaux invalides !\nContactez l'administrateur.";
    private final static String CLE_GROUP_ADDRESS = "BC_ADRESSE_GROUPE";
    private final static String CLE_GROUP_PORT = "BC_PORT_GROUPE";
    private final static String CLE_TIMEOUT = "BC_DELAI_EXPIRATION";
    private final static String CLE_TIME_SLOT = "BC_INTERVALLE";
    private final static String CLE_LEVEL = "NIVEAU";
    public static final int NO_PORT = 49999;
    
    /**
     * OTHER is the default when os.name matches nothing known.
     */
    private final static int OTHER = 0, WINDOWS = 1, LINUX = 2, MAC = 3;

    // le controleur principal de l'application
    ControleurPrincipalJade mControleurPrincipalJade;
    // la largeur de la fenêtre
    int mLargeur;
    // la hauteur de la fenêtre
    int mHauteur;
    // la largeur de la zone de navigation
    int mLargeurZoneNavigation;
    // le systeme d'exploitation
    int mOs = OTHER;
    

    /**
     * Demarre l'application
     */
    public void demarrer() {
        // on charge la configuration
        Configuration parametres = Configuration.getInstance();
        // on force la locale à fr_FR
        Locale.setDefault(Locale.FRANCE);
        Traceur.getInstance().enregistrerInfo("Version d'OS : " + System.getProperty("os.name"));
        Traceur.getInstance().enregistrerInfo("Version de l'application : " + Contexte.getVersionCode());
        Traceur.getInstance().enregistrerInfo("Version attendue de la base de données : 1.2.6");
        Traceur.getInstance().enregistrerInfo("Version des Imports/Exports : " + Contexte.getVersionIE());
        // On donne le titre
        setTitle(parametres.getChaine(CLE_NOM_FENETRE, CLE_APPLI));
        // on charge l'icone de l'appication
        String emplacementIcone = parametres.getRepertoireInstallation()
            + SEPARATEUR + parametres.getChaine(CLE_IMAGES, CLE_APPLI)
            + SEPARATEUR + "jade.gif";
        setIconImage(BoiteAOutils.getAwtToolkit().getImage(emplacementIcone));
        
        // Each word of os.name is checked, and the last recognised word wins. "Windows XP" gives
        // WINDOWS and "Mac OS X" gives MAC; names with no known word keep OTHER.
        StringTokenizer st = new StringTokenizer(System.getProperty("os.name"));
        while(st.hasMoreTokens()) {
            String jeton = st.nextToken();
            if(jeton.equalsIgnoreCase("Windows")) {
                mOs = WINDOWS;
            } else if(jeton.equalsIgnoreCase("Linux")) {
                mOs = LINUX;
            } else if (jeton.equalsIgnoreCase("Mac")) {
                mOs = MAC;
            } else {
                // on garde le default.
            }
        }
        // on calcule la taille de la fenêtre
        Rectangle zoneUtile = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        Traceur.getInstance().enregistrerInfo("geometrie = " 
            + zoneUtile.width + "x" + zoneUtile.height);

        // The usable screen area is reduced by a fixed margin per system. For example, 1280x1024
        // gives 1272x997 on Windows, 1272x951 on Linux and 1280x999 on Mac. OTHER keeps the full
        // area.
        if (mOs == WINDOWS) {
            mLargeur = zoneUtile.width-8;
            mHauteur = zoneUtile.height-27;
        } else if (mOs == LINUX) {
            mLargeur = zoneUtile.width-8;
            mHauteur = zoneUtile.height-73;
        } else if (mOs == MAC) {
            mLargeur = zoneUtile.width;
            mHauteur = zoneUtile.height-25;
        } else {
            mLargeur = zoneUtile.width;
            mHauteur = zoneUtile.height;
            // on garde la même taille par défaut
        }
        // on calcule la taille de la zone de navigation
        mLargeurZoneNavigation = parametres.getEntier(CLE_ZONE_NAVIGATION, CLE_APPLI);
        Traceur.getInstance().enregistrerInfo("geometrie = " 
            + mLargeur + "x" + mHauteur + " - " + mLargeurZoneNavigation);
        
        Contexte.setFenetreApplication(this);

        // On crée et on ouvre le controleur spécifique à l'application
		mControleurPrincipalJade =
            new ControleurPrincipalJade(mLargeur, mHauteur, 
                mLargeurZoneNavigation);
        // on l'empêche de se fermer lui-même
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // on lui dit de recuperer les évènements claviers avant
        // tous les autres objets
        KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        // Every key event in the application reaches the main controller first, whichever
        // component has focus. The controller is assigned above, so it is never null here.
        manager.addKeyEventDispatcher(new KeyEventDispatcher(){
                public boolean dispatchKeyEvent(KeyEvent e) {
                    diffuseEvenementClavier(e);
                    // on laisse l'événement se propager
                    return false;
                }
            });
        
        // pour la fermeture 
        addWindowListener( new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    mControleurPrincipalJade.quitter();
                }
            });
        // on affiche la présentation
        getContentPane().add(
            mControleurPrincipalJade.getPresentation().getVue());
        // on calcule la taille de la fenêtre
        pack();
        show();
        // The maximised size is limited to the usable area, which excludes taskbars, and is then
        // applied by MAXIMIZED_BOTH.
        setMaximizedBounds(zoneUtile);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        toFront();
    }
    
    /**
     * Affichage de la fenêtre avec les paramètres par défaut
     */
    public void afficher() {
        mControleurPrincipalJade.afficher();
    }


    /**
     * Ouverture de la session sur la base de données
     */
    public static void ouvrirSession() {
        Configuration parametres = Configuration.getInstance();
        String emplacement = "jdbc:" 
            + parametres.getChaine(CLE_PILOTE_JDBC, CLE_BD) + ":";
        String nomBase = parametres.getChaine(CLE_NOM_BASE, CLE_BD);

        String utilisateur = parametres.getChaine(CLE_UTILISATEUR_BASE, CLE_BD);
        String motDePasse = parametres.getChaine(CLE_PWD_BASE, CLE_BD);
        // on ouvre une session
        boolean estLocale = false;
        // Only a "local:" name opens a local session. The prefix is dropped and the rest is
        // resolved under the install directory; with driver "hsqldb", "local:db/jade" gives
        // "jdbc:hsqldb:<install>/db/jade".
        if(nomBase.startsWith(BASE_LOCALE)) {
            estLocale = true;
            // on charge une base locale en ajoutant les séparateurs utiles
            emplacement += parametres.getRepertoireInstallation()
                + SEPARATEUR + nomBase.substring(BASE_LOCALE.length());
        } else if(nomBase.startsWith(BASE_DISTANTE)) {
            emplacement += nomBase;
        } else {
            // Any other name means the server is found by multicast. Each setting is -1, or "" for
            // the address, when it is absent or not a number.
            int niveau = -1;
            try {
                niveau = Integer.parseInt(parametres.getChaine(CLE_LEVEL, "Jade"));
            } catch(Exception e) {
            }
            Traceur.getInstance().enregistrerInfo("Niveau : " + String.valueOf(niveau), null);
            String groupAddress = "";
            try {
                groupAddress = parametres.getChaine(CLE_GROUP_ADDRESS, "Jade").toString();
            } catch(Exception e) {}
            Traceur.getInstance().enregistrerInfo("Adresse du groupe : " + groupAddress, null);
            int groupPort = -1;
            try {
                groupPort = Integer.parseInt(parametres.getChaine(CLE_GROUP_PORT, "Jade"));
            } catch(Exception e) {}
            Traceur.getInstance().enregistrerInfo("Port du groupe : " + String.valueOf(groupPort), null);
            int timeSlot = -1;
            try {
                timeSlot = Integer.parseInt(parametres.getChaine(CLE_TIME_SLOT, "Jade"));
            } catch(Exception e) {
            }
            Traceur.getInstance().enregistrerInfo("Intervalle : " + String.valueOf(timeSlot), null);
            int timeout = -1;
            try {
                timeout = Integer.parseInt(parametres.getChaine(CLE_TIMEOUT, "Jade"));
            } catch(Exception e) {
            }
            Traceur.getInstance().enregistrerInfo("Délai expiration : " + String.valueOf(timeout), null);
            // A missing setting or a zero timeout stops the application before any lookup is
            // tried.
            if(((niveau == -1) || (groupAddress.equals("")) || (groupPort == -1) || (timeSlot == -1) || (timeout == -1) || (timeout == 0))) {
                // signaler l'anomalie
                JOptionPane.showMessageDialog(null, INFO_PARAMETRE_NON_TROUVEE,
                    TITRE_FENETRE_ERREUR,
                    JOptionPane.ERROR_MESSAGE);
                Traceur.getInstance().enregistrerInfo(INFO_PARAMETRE_NON_TROUVEE);
                // The exit status is 0 even though startup failed.
                System.exit(0);
            } else {
                String adresse = Client.getJADEServerAddress(groupAddress, groupPort, "JADE", niveau, timeout);
                
                // An empty address means no server answered within the timeout.
                if(!adresse.equals("")) {
                    emplacement += BASE_DISTANTE + "//" + adresse;
                    // on lance le suivi du serveur trouvé
                    ClientThread cl = new ClientThread(adresse, groupAddress, groupPort, niveau, timeSlot, timeout);
                    cl.start();
                } else{
                    // signaler l'anomalie
                    JOptionPane.showMessageDialog(null, INFO_BASE_DISTANTE_NON_TROUVEE,
                        TITRE_FENETRE_ERREUR,
                        JOptionPane.ERROR_MESSAGE);
                    Traceur.getInstance().enregistrerInfo(INFO_BASE_DISTANTE_NON_TROUVEE);
                    System.exit(0);
                }
            }
        }
        
        Traceur.getInstance().enregistrerInfo("Connexion à la base de données : " + emplacement);
        // estLocale is true only for the "local:" case.
        Session.ouvrirSession(emplacement, utilisateur, motDePasse, estLocale);
    }
    
	/**
     * Diffuse les actions claviers
     */
    protected void diffuseEvenementClavier(KeyEvent evenement) {
        // Event types other than these three are ignored.
        switch(evenement.getID()) {
            // l'utilisateur a tapé une touche écrite
            case KeyEvent.KEY_TYPED:
                mControleurPrincipalJade.keyTyped(evenement);
                break;
                // la touche est enfoncée
            case KeyEvent.KEY_PRESSED:
                mControleurPrincipalJade.keyPressed(evenement);
                break;
                // la touche est relâchée
            case KeyEvent.KEY_RELEASED:
                mControleurPrincipalJade.keyReleased(evenement);
                break;
        }
    }
    
    //=========================================================================
    // Application
    //
    //=========================================================================
    /**
     * La méthode principale
     */
    public static void main(String[] arguments) {
        // When JADE_HOME is not given as a system property, the first program argument must be
        // present and becomes the install directory.
        if(System.getProperty(JADE_HOME) == null) {
            Properties props = System.getProperties();
            props.remove(JADE_HOME);
            props.put(JADE_HOME, arguments[0]);
            System.setProperties(props);
        }
        Traceur.getInstance().enregistrerInfo(
            "-----------------------");
        Traceur.getInstance().enregistrerInfo(
            "Lancement de J'ADE ...");
        Traceur.getInstance().enregistrerInfo(
            "Répertoire d'installation : " + System.getProperty(JADE_HOME));
        // A look-and-feel failure is only logged, and startup continues with whatever look is then
        // active.
        try {
            
            MetalLookAndFeel style = new MetalLookAndFeel();
            MetalTheme theme = new JadeMetalTheme();
            MetalLookAndFeel.setCurrentTheme(theme);
            UIManager.setLookAndFeel(style);
            // on ajoute les tooltips multilignes
            MultiLigneLabelUI.initialize();
            
            Style.initialiserStyleBoiteChoixFichier();
            Style.initialiserStyleFenetreAvertissement();
        } catch(Exception e) {
            Traceur.getInstance().afficherPile(e);
        }
        // on affiche l'écran de démarrage
        SplashScreen ecranDemarrage = new SplashScreen();

        // on crée l'application
        new Jade().demarrer();
        // puis on laisse l'écran s'afficher un temps
        BoiteAOutils.attendre(5000);
        // The splash screen stays up until demarrer has built and shown the main frame, and then
        // for a further 5000 ms.
        ecranDemarrage.setVisible(false);
        ecranDemarrage.dispose();
        ecranDemarrage = null;
        // on appelle le nettoyage
        Util.nettoyer();
    }
}
