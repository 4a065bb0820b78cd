package fr.pelterix.jade;

import com.zallarel.multicast.Client;
import com.zallarel.multicast.ServerThread;

import fr.pelterix.jade.ihm.presentation.principal.JadeMetalTheme;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.hsqldb.Server;

/**
 * Application serveur BD gérant la base de données J'ADE.<BR>
 * La base par défaut est lancée avec le serveur HSQL.<BR>
 * 
 */
public class ServeurJade implements ActionListener {

  /** Libellé du titre de l'application. */
  public static final String TITRE = "Serveur J'ADE";

  /** Libellé du bouton 'Démarrer'. */
  public static final String DEMARRER = "Démarrer";

  /** Libellé du bouton 'Stopper'. */
  public static final String STOPPER = "Stopper";

  /** Titre de la fenêtre de confirmation d'arrêt du serveur. */
  private static final String TITRE_FENETRE_QUITTER = "Confirmation de l'arrêt du serveur";

  /** Texte de la fenêtre de confirmation d'arrêt du serveur. */
  private static final String TEXTE_FENETRE_QUITTER = "Etes vous sur de vouloir quitter ?";

  /** Texte de la fenêtre de confirmation d'arrêt du serveur. */
  private static final String TEXTE_FENETRE_ARRETER = "Etes vous sur de vouloir arrêter le serveur ?";

  /** Texte de la fenêtre d'arrêt du serveur. */
  private static final String TEXTE_ARRET_SERVEUR = "Cette action stoppe le serveur\n"
      + "et déconnecte toutes les applications J'ADE\nutilisant le serveur.";

  /** Paramètres de lancement du serveur HSQL. */
  private static final String[]  ARGUMENTS       = new String[]{};

  /** Espacement horizontal entre les éléments. */
  private static final int       ESPACEMENT_H    = 20;

  /** Espacement vertical entre les éléments. */
  private static final int       ESPACEMENT_V    = 20;

  /** Nom de la variable JADE_HOME. */
  private static final String JADE_HOME       = "JADE_HOME";

  /** Clé application. */
  private static final String CLE_APPLI       = "Jade";

  /** Clé base de données. */
  private static final String CLE_BD          = "BD";

  /** Largeur fenêtre principale. */
  private static final String CLE_LARGEUR_PRINCIPALE = "LARGEUR";

  /** Hauteur fenêtre principale. */
  private static final String CLE_HAUTEUR_PRINCIPALE = "HAUTEUR";

  /** Nom de la base SGBD. */
  private static final String CLE_NOM_BASE    = "SERVEUR";

  /** Séparateur utilisé pour construire des chemins. */
  private static final String SEPARATEUR      = "/";

  /** Titre de la fenêtre d'erreur. */
  private static final String TITRE_FENETRE_ERREUR = "Impossible de démarrer le serveur";

  /** Information expliquant que la base SGBD distante n'est pas joignable. */
  private static final String INFO_BASE_DISTANTE_NON_TROUVEE = "Le serveur est arrêté !\nContactez l'administrateur.";

  /** Information expliquant qu'un serveur est déjà actif. */
  private static final String INFO_SERVER_EXIST = "Un serveur est déjà actif !";

  /** Clé port Socket pour communications multicast. */
  private static final String CLE_SOCKET_PORT ="BC_PORT_SOCKET";

  /** Clé adresse du groupe pour communications multicast. */
  private static final String CLE_GROUP_ADDRESS ="BC_ADRESSE_GROUPE";

  /** Clé port du groupe pour communications multicast. */
  private static final String CLE_GROUP_PORT ="BC_PORT_GROUPE";

  /** Clé intervalle pour communications multicast. */
  private static final String CLE_TIME_SLOT ="BC_INTERVALLE";

  /** Clé délai d'expiration pour communications multicast. */
  private static final String CLE_TIMEOUT ="BC_DELAI_EXPIRATION";

  /** Clé niveau pour communications multicast. */
  private static final String CLE_LEVEL = "NIVEAU";

  /** Fenêtre contenant les boutons de controle du serveur. */
  private JFrame mFenetreControle;

  /** Bouton 'Démarrer'. */
  private JButton mBoutonDemarrer;

  /** Bouton 'Stopper'. */
  private JButton mBoutonStopper;

  /** Si le serveur est en marche ou non. */
  private boolean mEnMarche;

  /** Serveur SGBD HSQL. */
  private ServeurHSQL mServeur;

  /** Paramètres de la ligne de commande. */
  private static String[] mArguments = ARGUMENTS;

  /** Nom de la base. */
  private static String mBaseParDefaut;

  /** Localisation de la base. */
  private static String mLocalisationBaseParDefaut;

  /** Système d'exploitation. */
  private static String mOS;
  
  /** Port local servant à détecter une instance déjà lancée. */
  private static final int NO_PORT = 49990;

  /**
   * Lance le serveur.
   * 
   * @param pOS
   *            système d'exploitation.
   */
  public void lancer(final String pOS) {
    // On Linux no control window is built: the server starts at once and messages go to the
    // console. Elsewhere the window opens with the server marked as stopped.
    if (pOS.toLowerCase().startsWith("linux")) {
      demarrer(false);
    } else {
      mEnMarche = false;
      construire();
    }
  }

  /** Construit l'application. */
  public void construire() {
    final Configuration config = Configuration.getInstance();
    mFenetreControle = new JFrame();
    mFenetreControle.setTitle(TITRE);
    final int largeur = config.getEntier(CLE_LARGEUR_PRINCIPALE, CLE_APPLI);
    final int hauteur = config.getEntier(CLE_HAUTEUR_PRINCIPALE, CLE_APPLI);
    mFenetreControle.setSize(largeur, hauteur);
    Traceur.getInstance().enregistrerInfo(
        new StringBuffer("geometrie = ").append(largeur).append("x").append(
            hauteur).toString());

    mBoutonDemarrer = new JButton(DEMARRER);
    mBoutonStopper = new JButton(STOPPER);

    mBoutonDemarrer.addActionListener(this);
    mBoutonStopper.addActionListener(this);

    // Closing is routed to quitter so the user must confirm. DO_NOTHING keeps the frame open when
    // the dialog is cancelled.
    mFenetreControle.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    mFenetreControle.addWindowListener(new WindowAdapter() {
      public void windowClosing(final WindowEvent pEvent) {
        quitter();
      }
    });

    final BorderLayout lLayout = new BorderLayout();
    lLayout.setHgap(ESPACEMENT_H);
    lLayout.setVgap(ESPACEMENT_V);
    final JPanel lPanelPrincipal = new JPanel();
    lPanelPrincipal.setLayout(lLayout);
    final JPanel lPanelBoutons = new JPanel();
    lPanelBoutons.add(mBoutonDemarrer);
    lPanelBoutons.add(mBoutonStopper);
    final JLabel lLabel = new JLabel(mBaseParDefaut);
    lLabel.setFont(Style.getPoliceTexteGrasse());
    lLabel.setHorizontalAlignment(SwingConstants.CENTER);
    lPanelPrincipal.add(lLabel, BorderLayout.CENTER);
    lPanelPrincipal.add(lPanelBoutons, BorderLayout.SOUTH);
    mFenetreControle.getContentPane().add(lPanelPrincipal);
    mFenetreControle.pack();
    mFenetreControle.show();
    // Sets the initial button states; this needs both buttons to be created first.
    afficher();
  }

  /** Met à jour l'état des boutons selon l'état du serveur. */
  private void afficher() {
    mBoutonDemarrer.setEnabled(!mEnMarche);
    mBoutonStopper.setEnabled(mEnMarche);
  }

  /**
   * Lorsque que l'utilisateur agit sur l'un des boutons.
   * 
   * @param pEvenement
   *            Evénément relatif à l'action de l'utilisateur.
   */
  public void actionPerformed(final ActionEvent pEvenement) {
    if (pEvenement.getSource() == mBoutonDemarrer) {
    	Socket testSocket;
			try {
				// A connection that succeeds means another instance already holds NO_PORT, so this
				// process warns and exits before starting anything.
				testSocket = new Socket("localhost",NO_PORT);
				signaler(true, "Attention, le serveur est déjà lancé !");
				System.exit(0);
			} catch (IOException e) {
				// Occupe le port pour signaler aux autres instances que le serveur est lancé
				new Thread(){
					public void run() {
						try {
							// Holding this port is what later instances detect in their own
							// connection attempt.
							ServerSocket server = new ServerSocket(NO_PORT);
							System.err.println("Serveur lancé");
							while (true) {
								Socket s = server.accept();
								s.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
      // Reached only when no other instance answered, since the other branch exits.
      Traceur.getInstance().enregistrerInfo("ActionPerformed...", null);      
      demarrer(true);
    } else {
      // Any other source, that is the Stopper button, goes through quitter, which ends the whole
      // process on OK.
      quitter();
    }
    // Refreshes the buttons after the state change above.
    afficher();
  }

  /** Démarre le serveur. */
  public void demarrer(boolean pAvecFenetre) {
    final Configuration config = Configuration.getInstance();

    // -1 means missing or not numeric: any exception from reading or parsing leaves the default.
    // The same convention applies to every multicast setting below.
    int level = -1;
    try {
    	level = Integer.parseInt(config.getChaine(CLE_LEVEL, CLE_APPLI));
    } catch (Exception npe) {
    } 
    Traceur.getInstance().enregistrerInfo("Niveau : " + String.valueOf(level), null);
    
    int serverSocketPort = -1;
    try {
      serverSocketPort = Integer.parseInt(config.getChaine(CLE_SOCKET_PORT, CLE_APPLI));
    } catch (Exception npe) {
    } 
    Traceur.getInstance().enregistrerInfo("Port socket : " + String.valueOf(serverSocketPort), null);
    
    String groupAdress = "";
    try {
      groupAdress = config.getChaine(CLE_GROUP_ADDRESS, CLE_APPLI).toString();
    } catch (Exception npe) {
    } 
    Traceur.getInstance().enregistrerInfo("Adresse du groupe : " + groupAdress, null);

    int groupPort = -1;
    try {
      groupPort = Integer.parseInt(config.getChaine(CLE_GROUP_PORT, CLE_APPLI));
    } catch (Exception npe) {
    } 
    Traceur.getInstance().enregistrerInfo("Port du groupe : " + String.valueOf(groupPort), null);

    int timeSlot = -1;
    try {
      timeSlot = Integer.parseInt(config.getChaine(CLE_TIME_SLOT, CLE_APPLI));
    } catch (Exception npe) {
    } 
    Traceur.getInstance().enregistrerInfo("Intervalle : " + String.valueOf(timeSlot), null);

    int timeOut = -1;
    try {
      timeOut = Integer.parseInt(config.getChaine(CLE_TIMEOUT, CLE_APPLI));
    } catch (Exception npe) {
    } 
    Traceur.getInstance().enregistrerInfo("Délai d'expiration : " + String.valueOf(timeOut), null);

    // Multicast is used only when every setting is present and the timeout is non-zero. Otherwise
    // it is skipped and the HSQL database still starts below.
    if (    (level != -1)
        && (serverSocketPort != -1)
        && !groupAdress.equals("") 
        && (groupPort != -1)
        && (timeSlot != -1)
        && (timeOut != -1)
        && timeOut != 0
        ) {
      // An empty answer is taken as "no server found", so this one starts broadcasting. Any other
      // answer makes this process exit.
      if (Client.getJADEServerAddress(groupAdress, groupPort, "JADE", level, timeOut).equals(""))
      {
    	  new ServerThread(serverSocketPort, groupAdress, groupPort, level, timeSlot).start();
    	  Traceur.getInstance().enregistrerInfo("Multicast en cours...", null);
      }		
	  else {
		Traceur.getInstance().enregistrerInfo("Un serveur est déjà actif !");
		signaler(pAvecFenetre, INFO_SERVER_EXIST);	      
		System.exit(0);
  	  }
    }

      Traceur.getInstance().enregistrerInfo("Démarrer", null);
      // The database counts as present only if its ".script" file exists. For example, location
      // "inst/BASE" is checked as "inst/BASE.script".
      if (new File(new StringBuffer(String.valueOf(mLocalisationBaseParDefaut)).append(".script").toString()).exists()) {

    	  mServeur = new ServeurHSQL(this, mArguments);
          mServeur.start();
          // The flag was false before starting, so the toggle marks the server as running and
          // afficher then disables Démarrer.
          mEnMarche = !mEnMarche;
      } else {
        Traceur.getInstance()
        .enregistrerInfo(new StringBuffer("La base ").append(
            mLocalisationBaseParDefaut).append(" n'existe pas !").toString(), null);
        signaler(pAvecFenetre, new StringBuffer("La base ").append(
            mBaseParDefaut).append(" n'existe pas !").toString());
        System.exit(0);
      }
  }

  /** Stoppe le serveur. */
  public void stopper() {
    Traceur.getInstance().enregistrerInfo("Stopper", null);
    final int retour = JOptionPane.showConfirmDialog(mFenetreControle,
        TEXTE_FENETRE_ARRETER + "\n" + TEXTE_ARRET_SERVEUR,
        TITRE_FENETRE_QUITTER, JOptionPane.OK_CANCEL_OPTION);
    if (retour == JOptionPane.OK_OPTION) {
      mEnMarche = !mEnMarche;
    }
  }

  /** Ferme l'application. */
  public void quitter() {
    String sMessage = TEXTE_FENETRE_QUITTER;
    int JOptionPaneStyle = JOptionPane.OK_CANCEL_OPTION;

    // The disconnection warning is added only while the server runs.
    if (mEnMarche) {
      sMessage = sMessage + "\n" + TEXTE_ARRET_SERVEUR;
    }

    final int retour = JOptionPane.showConfirmDialog(mFenetreControle,
        sMessage, TITRE_FENETRE_QUITTER, JOptionPaneStyle);

    if (retour == JOptionPane.OK_OPTION) {
      mFenetreControle.dispose();
      Traceur.getInstance().enregistrerInfo("Arrêt du serveur J'ADE");
      // Exiting the JVM also ends the HSQL thread.
      System.exit(0);
    }
  }

  /**
   * Signalements.
   * 
   * @param pAvecFenetre si les logs sont affichés avec des fenêtres
   * @param pMessage le message à afficher
   */
  public void signaler(final boolean pAvecFenetre, final String pMessage) {
    // Dialogs are used only when a window exists; the Linux and "demarrer" launches pass false and
    // print to the console.
    if (pAvecFenetre) {
      JOptionPane
      .showMessageDialog(null, pMessage, "Avertissement",
          JOptionPane.WARNING_MESSAGE);
    } else {
      System.out.println(pMessage);
    }
  }

  /**
   * Lance le serveur Java.
   * 
   * @param pParametresLancement
   * 			Paramètres de lancement.
   */
  public static void main(String[] pParametresLancement) {

	// When JADE_HOME is not set as a system property, the first launch argument must give the
	// installation directory.
	if (System.getProperty(JADE_HOME) == null) {
		final Properties lProperties = System.getProperties();
		lProperties.remove(JADE_HOME);
		lProperties.put(JADE_HOME,
				pParametresLancement[0]);
		System.setProperties(lProperties);
	}
	    
    Traceur.getInstance().enregistrerInfo("Lancement du serveur J'ADE ...", null);
    mOS = System.getProperty("os.name");
    Traceur.getInstance().enregistrerInfo("OS : " + mOS, null);
    Traceur.getInstance().enregistrerInfo(
        "Répertoire d'installation : " + System.getProperty(JADE_HOME), null);
    try {
      final javax.swing.plaf.metal.MetalLookAndFeel lMetal = new javax.swing.plaf.metal.MetalLookAndFeel();

      javax.swing.plaf.metal.MetalLookAndFeel
          .setCurrentTheme(new JadeMetalTheme());
      javax.swing.UIManager.setLookAndFeel(lMetal);
    } catch (Exception pErreur) {
      Traceur.getInstance().afficherPile(pErreur);
    }

    final Configuration config = Configuration.getInstance();
    
    Locale.setDefault(Locale.FRANCE);

    mBaseParDefaut = config.getChaine(CLE_NOM_BASE, CLE_BD);
    // The location is the installation directory, then "/", then the base name. For example,
    // "inst" and "BASE" give "inst/BASE". The HSQL argument and the ".script" check both use it.
    mLocalisationBaseParDefaut = new StringBuffer(String.valueOf(config
        .getRepertoireInstallation())).append(SEPARATEUR).append(
        mBaseParDefaut).toString();
    Traceur.getInstance().enregistrerInfo(
        new StringBuffer("Base de données par défaut : ").append(mBaseParDefaut)
            .toString(), null);
    // Replaces the empty default and must be set before demarrer, which hands mArguments to the
    // HSQL thread.
    mArguments = new String[]{"-database",mLocalisationBaseParDefaut};
    final ServeurJade lServeurJade = new ServeurJade();

    boolean isArgumentDemarrer = false;
    // A "demarrer" argument anywhere, in any case, starts the server at once without a window.
    // Only the first match is used.
    for (int i = 0; i < pParametresLancement.length; i++) {
      if (pParametresLancement[i].equalsIgnoreCase("demarrer")) {
        isArgumentDemarrer = true;
        lServeurJade.demarrer(false);
        break;
      }
    }
    
    if (isArgumentDemarrer == false) {
      lServeurJade.lancer(mOS);
    }
  }

  /** Thread exécutant le serveur HSQL. */
  static class ServeurHSQL extends Thread {

    final ServeurJade jade;

    private String[]        args           = null;

    public ServeurHSQL(ServeurJade jade, String args[]) {
 
      this.jade = jade;
      this.args = args;
    }

    public void run() {
      // Runs the HSQL server inside this thread with the "-database" path built in main.
      Server.main(args);
    }
  }

}
