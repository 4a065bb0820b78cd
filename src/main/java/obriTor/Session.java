package obriTor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JOptionPane;

//-----------------------------classe Session---------------------------------
public class Session {
	
	/**
	 * A NOM value starting with this prefix names a base file under the installation directory
	 * rather than a remote base, and the prefix is removed from the URL.
	 */
	private final static String BASE_LOCALE ="local:";
	
	// cles de recuperation des proprietes de la base de donnees dans le fichier config
	private static final String CLE_PILOTE_JDBC = "JDBC";
	private static final String CLE_NOM_BASE = "NOM";
	private static final String CLE_UTILISATEUR_BASE = "UTILISATEUR";
	private static final String CLE_PWD_BASE = "PWD";
	private static final String CLE_BD = "BD";
	private static final String CLE_DRIVER = "DRIVER";
	
	// instance unique creee par la methode getInstance
	private static Session mInstance = null;
	
	// parametres de connexion
	private Configuration mConfiguration;
	
	// connexion a la base de donnees
	private Connection mConnexion;
	
	// Indique le type de base utilisée
	private boolean mConnexionUnique;
	
	/* Option de validation automatique des modifications a la base.
	 * @see Session#mAutoCommit
	 */
	
	private boolean mAutoCommit;
	
	// Cree et retourne l'instance unique de la classe en instance si necessaire
	public static Session getInstance() {
		
		if (mInstance == null) {
			
			mInstance = new Session();
			
		}
		
		return mInstance;
	}
	
	/* Constructeur pas defaut
	 */
	private Session() {
		
		// Configuration is loaded once, on the first getInstance call; a missing or unreadable
		// file ends the application after a dialog.
		configurer();
	}
	
	// Charge la configuration de l'application
	private void configurer() {

		mConfiguration = Configuration.getInstance();
		
		try {
			
			mConfiguration.recupererConfiguration();
			
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
			
			JOptionPane.showMessageDialog(null, "Fichiers de configuration non trouvés.", "Erreur de configuration", JOptionPane.WARNING_MESSAGE);
			
			System.exit(0);
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
			JOptionPane.showMessageDialog(null, "Chargement de fichiers de configuration impossible.",
					"Erreur de configuration", JOptionPane.WARNING_MESSAGE);
			
			System.exit(0);
		}
	}
	
	/* Initialise la connexion a l'ouverture de la session
	 * @param aAutoCommit option de validation automatique des modifications a la base.
	 */
	public void ouvrirSession(boolean aAutoCommit) {
		
		// Recuperation de la configuration de la base
		mAutoCommit = aAutoCommit;
		Properties proprietes = mConfiguration.getProprietes();
		// Keys are read as "BD." followed by the key name, for example "BD.DRIVER".
		String pilote = proprietes.getProperty(CLE_BD+"."+CLE_DRIVER);
		
		try {
			
			// Loads the driver class by name so that DriverManager can find it; any failure,
			// including an absent DRIVER key, ends the application.
			Class.forName(pilote);
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			JOptionPane.showMessageDialog(null, "Driver non trouvé.", "Erreur de connexion",
					JOptionPane.WARNING_MESSAGE);
			
			System.exit(0);
		}
		
		// Definition de la connexion
		String dbURL = new StringBuffer("jdbc:").append(proprietes.getProperty(CLE_BD+"."+CLE_PILOTE_JDBC))
				.append(":").toString();
		String dbNom = proprietes.getProperty(CLE_BD+"."+CLE_NOM_BASE);
		String dbUtilisateur = proprietes.getProperty(CLE_BD+"."+CLE_UTILISATEUR_BASE);
		String dbPwd = proprietes.getProperty(CLE_BD+"."+CLE_PWD_BASE);
		// Reset at each opening, so only a "local:" base sets it to true.
		mConnexionUnique = false;
		
		// Cas d'une base locale
		if (dbNom.startsWith(BASE_LOCALE)) {
			
			mConnexionUnique = true;
			
			// With JDBC "sgbd", NOM "local:donnees", installation directory "/app" and separator
			// "/", the URL becomes "jdbc:sgbd:/app/donnees".
			dbURL = new StringBuffer(dbURL).append(mConfiguration.getRepertoireInstallation())
					.append(mConfiguration.getSeparateur()).append(dbNom.substring(BASE_LOCALE.length())).toString();
		}
		// Cas d'une base distante
		else {
			dbURL = new StringBuffer(dbURL).append(dbNom).toString();
		}
		
		// Connexion a la base
		try {
			
			mConnexion = DriverManager.getConnection(dbURL, dbUtilisateur, dbPwd);
			// Set right after connecting, so every statement of the session follows the caller's
			// choice.
			mConnexion.setAutoCommit(mAutoCommit);
			
		} catch (SQLException e) {
			
			e.printStackTrace();
			
			JOptionPane.showMessageDialog(null, "Connexion à la base impossible.", "Erreur de connexion",
					JOptionPane.WARNING_MESSAGE);
			
			System.exit(0);
		}
	}

	// ferme la connexion à la base.
	public void fermerSession() {
		
		// Null when ouvrirSession was never called.
		if (mConnexion != null) {
			
			try {
				
				mConnexion.close();
				
			} catch (SQLException e) {
				
				e.printStackTrace();
			}
		}
	}

	/*
	 * @return connexion a la base de donnees
	 */
	public Connection getConnexion() {
		
		return mConnexion;
	}
	
	// Validation des actions sur la bd
	public void validerActions() {
		
		try {
			
			// With auto-commit on, JDBC rejects commit and rollback with SQLException, so only the
			// dialog is shown.
			mConnexion.commit();
			
		} catch (SQLException e) {
			
			JOptionPane.showMessageDialog(null, "Validation des modifications non effectuée.", "Erreur de connexion",
					JOptionPane.WARNING_MESSAGE);
		}
		
	}
	
	// Annulation des actions sur la bd
	public void annulerActions() {
		try {
			// Normalement impossible s'il y a validation auto
			mConnexion.rollback();
			
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "Annulation des modifications non effectuée.", "Erreur de connexion",
					JOptionPane.WARNING_MESSAGE);
		}
		
	}
	
	/* Teste si l'objet existe dans la base
	 * 
	 * @param requete requete sql qui teste l'existence de l'objet
	 * @return vrai si l'objet existe dans la base, faux sinon
	 * @throws SQLException Une erreur SQL s'est produite lors de la requete
	 */
	
	public boolean existe(String requete) throws SQLException {
		
		// The query must return at least one row whose first column is a count; any positive value
		// means the object exists.
		PreparedStatement preparedSttmt = mConnexion.prepareStatement(requete);
		try {
		ResultSet resultSet = preparedSttmt.executeQuery();
		
		// The result of next() is not checked, so a query with no row makes getInt throw
		// SQLException.
		resultSet.next();
		
		// Le resultat est superieur a 0 si l'objet existe
		if (resultSet.getInt(1) > 0) {
			
			preparedSttmt.close();
			
			return true;
		}
		else {
			
			preparedSttmt.close();
			
			return false;
		}
		} finally {
			preparedSttmt.close();
		}
	}
	
	/* Evalue la requete sans retour d'information
	 * 
	 * @param requete requete a faire
	 * @throws SQLException Une erreur SQL s'est produite lors de la requete
	 */
	
	public void execute(String requete) throws SQLException {
		
		// Suits statements whose results are not needed, such as updates; the statement is closed
		// after running.
		PreparedStatement preparedSttmt = mConnexion.prepareStatement(requete);
		
		try {
			preparedSttmt.execute();
		} finally {
			preparedSttmt.close();
		}
	}
}
//----------------------------fin classe Session------------------------------
