/*
 * Lets the user pick a .txt file in a small Swing window and imports its rows into the database
 * through the shared Session. Selecting a file runs FichierASCII.controlerFormat, then
 * testerPresenceDonnees, which refuses the import if any protocol, exercise, sequence or triplet
 * from the file already exists. If both pass, a background thread runs recupererProtocole. That
 * method reads each line as an array of fields addressed by the public index constants and calls
 * the traiter methods in a fixed order. Each traiter method inserts only when a SELECT count(*)
 * finds the row absent. An empty field, an SQL failure or an unreadable line calls annulerActions;
 * only a complete pass reaches validerActions. The progress bar also serves as the count of lines
 * already inserted.
 */
package obriTor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * The frame listens to its own two buttons, and actionPerformed tells them apart by event source.
 */
public class ObriTor extends JFrame implements ActionListener {

  // Constantes
  private static final String TITRE = "Importation de protocoles";

  private static final String SELECTIONNER = "Sélectionner le fichier";
  private static final String QUITTER = "Quitter";

  private static final String TITRE_CHOIX = "Choix du fichier à importer";
  /**
   * Passed to FiltreFichier so the chooser offers only files with this extension.
   */
  private static final String EXTENSIONS_TXT = ".txt";
  private static final String DESCRIPTION_FICHIERS_TXT = "Fichiers TXT";

  private static final String FICHIER = "Fichier sélectionné :";
  private static final String IMPORT_REUSSI = "Importation terminée";
  private static final String VALEUR_MANQUANTE = "Importation annulée car une valeur est manquante";
  private static final String DONNEES_EXISTANTES = "Importation impossible, données déjà existantes dans J'ADE";
  private static final String ERREUR_SQL = "Importation annulée, échec lors des insertions en base";
  private static final String LIGNE_ILLISIBLE = "Importation annulée car une ligne est illisible (Codes : chiffres de 0 à 9)";

  /**
   * Written into metat of every protocol that this import creates.
   */
  private static final String ETAT_PROTOCOLE = "Saisie non commencée";

  /**
   * Inserted without quote() so the SQL receives the NULL literal, not a four-letter string.
   */
  private static final String NULL = "NULL";
  /**
   * Appended to each new item's codes, so every item gets one more code_item and codepossible row
   * for it.
   */
  private static final String ABSENT = "A";

  /**
   * Initial frame size in pixels; centrer positions the window from it.
   */
  private static final int LARGEUR = 400;
  private static final int HAUTEUR = 200;

  // Indices des champs qui seront récupérés dans la ligne découpée en tableau de chaînes
  public static final int DISCIPLINE        = 0;
  /**
   * Indexes into the array returned by getChampsLigne; a line needs at least CODES + 1 = 12
   * fields, otherwise the traiter methods throw ArrayIndexOutOfBoundsException.
   */
  public static final int CODE_DISCIPLINE   = 1;
  public static final int TABLEAU           = 2;
  public static final int PROTOCOLE         = 3;
  public static final int ITEM              = 4;
  public static final int ITEM_PROC         = 5;
  public static final int SEQUENCE          = 6;
  public static final int EXERCICE          = 7;
  public static final int CHAMP             = 8;
  public static final int COMPETENCE        = 9;
  public static final int COMPOSANTE        = 10;
  /**
   * Holds a string of single-character codes; traiterItem stores each character separately.
   */
  public static final int CODES             = 11;

  // Session
  private Session mSession = Session.getInstance();

  // Boutons
  private JButton mBoutonSelectionner;
  private JButton mBoutonQuitter;

  // Configuration
  private Configuration mConfiguration;

  // Fichier importé
  protected FichierASCII mFichierImporte;

  //Composants Swing
  private JLabel mLabelFichier;
  private JProgressBar mProgressBar;

  /**
   * Opens the session before building the window, so the existe and execute calls made later
   * already have a session.
   */
  public ObriTor() {
    super();
    mSession.ouvrirSession(false);
    mConfiguration = Configuration.getInstance();
    construire();
  }

  /**
   * Builds three GridBagLayout rows: the file label, the progress bar spanning three columns, and
   * the button panel. It then centres the frame and shows it.
   */
  private void construire() {

    // Configuration de la Frame
    setTitle(TITRE);
    setSize(LARGEUR, HAUTEUR);
    setResizable(true);

    // Gestion de l'événement close : la fermeture quitte l'application
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        quitter();
      }
    });

    JPanel panel = new JPanel();
    GridBagLayout layout = new GridBagLayout();
    panel.setLayout(layout);
    GridBagConstraints c = new GridBagConstraints();

    // Label
    JLabel labelTitre = new JLabel();
    labelTitre.setText(FICHIER);
    c.weightx = 0;
    c.weighty = 100;
    c.fill = GridBagConstraints.BOTH;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(5, 10, 5, 10);
    panel.add(labelTitre, c);

    mLabelFichier = new JLabel();
    Font fnt = mLabelFichier.getFont();
    Font police = new Font(fnt.getName(), Font.BOLD, fnt.getSize());
    mLabelFichier.setFont(police);
    // Places the file name in the next column with weightx 2, so this label takes the extra width
    // when the frame is resized.
    c.gridx++;
    c.weightx = 2;
    c.anchor = GridBagConstraints.WEST;
    panel.add(mLabelFichier, c);

    mProgressBar = new JProgressBar();
    mProgressBar.setMinimum(0);
    mProgressBar.setForeground(new Color(90, 156, 115));
    c.gridx = 0;
    c.gridy = 1;
    c.gridwidth = 3;
    panel.add(mProgressBar, c);

    // Panel des boutons
    mBoutonSelectionner = new JButton(SELECTIONNER);
    mBoutonSelectionner.addActionListener(this);
    mBoutonQuitter = new JButton(QUITTER);
    mBoutonQuitter.addActionListener(this);
    JPanel panelBouton = new JPanel();
    GridLayout gl = new GridLayout(1, 2);
    gl.setHgap(10);
    panelBouton.setLayout(gl);
    panelBouton.add(mBoutonSelectionner);
    panelBouton.add(mBoutonQuitter);
    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 3;
    c.insets = new Insets(10, 10, 10, 10);
    panel.add(panelBouton, c);

    // Rajout du panel à la Frame
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(panel, BorderLayout.CENTER);
    centrer();
    // Called after centrer so the window first appears already in position.
    show();
  }

  // Centrage de la Frame
  private void centrer() {
    Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogSize = getSize();
    // Clamping keeps the computed origin non-negative when the frame is larger than the screen.
    // For example, a 400x200 frame on a 1024x768 screen is placed at (312, 284).
    if (dialogSize.height > ecran.height) {
      dialogSize.height = ecran.height;
    }
    if (dialogSize.width > ecran.width) {
      dialogSize.width = ecran.width;
    }
    setLocation((ecran.width - dialogSize.width) / 2, (ecran.height - dialogSize.height) / 2);
  }

  // Gestion des événements
  public void actionPerformed(ActionEvent evenement) {
    if (evenement.getSource() == mBoutonSelectionner) {
      // Clears the progress bar and the previous file on every click, so an earlier import leaves
      // no stale state.
      mProgressBar.setValue(0);
      mFichierImporte = null;
      File chemin = selectionnerFichier();
      if (chemin != null) {
        mLabelFichier.setText(chemin.getName());
        // Only the file name is shown, not its directory.
        mFichierImporte = new FichierASCII(chemin);
        // Vérification du format du fichier sélectionné
        if (!mFichierImporte.controlerFormat()) {
          JOptionPane.showMessageDialog(this, mFichierImporte.getMessageErreur(), "Avertissement",
                  JOptionPane.WARNING_MESSAGE);
          return;
        }
        // Test de l'absence des éléments dans J'ADE
        try {
          // A true result means at least one name is already in the database, and the import stops
          // before any insert.
          if (testerPresenceDonnees(mFichierImporte)) {
            JOptionPane.showMessageDialog(this, DONNEES_EXISTANTES, "Avertissement", JOptionPane.WARNING_MESSAGE);
            return;
          }
        } catch (SQLException e1) {
          // Vérification impossible : l'importation continue
        }
        System.out.println("nbre lignes = " + mFichierImporte.getNombreLignes());
        // The import runs off the event thread so the window keeps repainting while the progress
        // bar advances.
        Thread t = new Thread() {
          public void run() {
            recupererProtocole(mFichierImporte);
          }
        };
        t.start();
      } else {
        mLabelFichier.setText("");
      }
    } else {
      // Any source other than Selectionner is the Quitter button, the only other registered
      // source.
      quitter();
    }
  }

  /**
   * Closes the session first, then releases the window, then ends the JVM.
   */
  protected void quitter() {
    mSession.fermerSession();
    dispose();
    System.exit(0);
  }

  private File selectionnerFichier() {
    // Shows a wait cursor while the chooser is built. The default cursor is restored whether the
    // user approves or cancels.
    this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    File fichier = null;
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle(TITRE_CHOIX);
    // The chooser opens in the configured installation directory.
    chooser.setCurrentDirectory(new File(mConfiguration.getRepertoireInstallation()));
    chooser.setFileFilter(new FiltreFichier(EXTENSIONS_TXT, DESCRIPTION_FICHIERS_TXT));
    // Cancel or error returns null.
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      fichier = chooser.getSelectedFile();
    }
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    return fichier;
  }

  /**
   * Names from the file pass through unicodeToString and quote exactly as in the inserts, so they
   * are compared in their stored form. The checks run in the order protocols, exercises,
   * sequences, triplets. The method returns true at the first match and false only if nothing
   * matches.
   */
  private boolean testerPresenceDonnees(FichierASCII fichier) throws SQLException {

    // Recupère les protocoles
    String requete;
    final Vector protocolesFichier = fichier.getProtocole();
    System.out.println("nbre protocoles = " + protocolesFichier.size());
    for (int i = 0; i < protocolesFichier.size(); i++) {
      requete = "SELECT count(*) FROM protocole WHERE mnom = " + quote(unicodeToString((String) protocolesFichier.get(
              i)));
      if (mSession.existe(requete) == true) {
        return true;
      }
    }

    // Recupère les exercices
    final Vector exercicesFichier = fichier.getExercices();
    System.out.println("nbre exercices = " + exercicesFichier.size());
    for (int i = 0; i < exercicesFichier.size(); i++) {
      requete = "SELECT count(*) FROM exercice WHERE mnom = " + quote(unicodeToString((String) exercicesFichier.get(i)));
      if (mSession.existe(requete) == true) {
        return true;
      }
    }

    // Recupère les séquences
    final Vector sequencesFichier = fichier.getSequences();
    System.out.println("nbre séquences = " + sequencesFichier.size());
    for (int i = 0; i < sequencesFichier.size(); i++) {
      requete = "SELECT count(*) FROM sequence WHERE mnom = " + quote(unicodeToString((String) sequencesFichier.get(i)));
      if (mSession.existe(requete) == true) {
        return true;
      }
    }

    // Recupère les triplets
    final Vector tripletsFichier = fichier.getTriplets();
    System.out.println("nbre triplets = " + tripletsFichier.size());
    Triplet triplet;
    for (int i = 0; i < tripletsFichier.size(); i++) {
      triplet = (Triplet) tripletsFichier.get(i);
      // A triplet matches only when all three names match. A row sharing only its champ counts as
      // new.
      requete = "SELECT count(*) FROM triplet WHERE mchamp_mnom = " + quote(unicodeToString(triplet.getChamp())) +
              " AND mcompetence_mnom = " + quote(unicodeToString(triplet.getCompetence())) +
              " AND mcomposante_mnom = " + quote(unicodeToString(triplet.getComposante()));
      if (mSession.existe(requete) == true) {
        return true;
      }
    }

    return false;
  }

  /**
   * The progress maximum is the file's line count, and the progress value counts lines fully
   * inserted. So value + 1 is the 1-based number of the failing line in messages: a failure on the
   * third line shows "ligne = 3".
   */
  protected void recupererProtocole(final FichierASCII fichier) {

    // Parse le fichier et fait les insertions en base
    mProgressBar.setMaximum(fichier.getNombreLignes());
    String[] champs;
    fichier.ouvrirFichier();

    // The loop stops when getChampsLigne returns null, either at end of file or on a line it
    // cannot read.
    while ((champs = fichier.getChampsLigne()) != null) {
      // Vérification de la présence de valeurs dans tous les champs
      for (int i = 0; i < champs.length; i++) {
        // trim makes a whitespace-only field count as missing. i + 1 reports the 1-based field
        // position.
        if ("".equals(champs[i].trim())) {
          fichier.fermerFichier();
          mSession.annulerActions();
          JOptionPane.showMessageDialog(this,
                  VALEUR_MANQUANTE + "\nligne = " + (mProgressBar.getValue() + 1) + "\nchamps = " + (i + 1));
          return;
        }
      }
      // Insertions en base
      try {
        // Order matters. Discipline and tableau come before the protocol that records them; champ,
        // competence and composante before their triplet; sequence before exercise; exercise
        // before item, whose insert links to them.
        traiterDiscipline(champs);
        traiterTableauCompetences(champs);
        traiterProtocole(champs);
        traiterChamp(champs);
        traiterCompetence(champs);
        traiterComposante(champs);
        traiterTriplet(champs);
        traiterSequence(champs);
        traiterExercice(champs);
        traiterItem(champs);
        // Incremented only after every insert for the line has run, so a failed line is never
        // counted.
        mProgressBar.setValue(mProgressBar.getValue() + 1);
      } catch (SQLException e) {
        e.printStackTrace();
        mSession.annulerActions();
        JOptionPane.showMessageDialog(this, ERREUR_SQL, "Echec", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    // getChampsLigne also returns null on an unreadable line (e.g. a non-digit in Codes)
    if (mProgressBar.getValue() < fichier.getNombreLignes()) {
      // Fewer processed lines than counted means reading stopped early. The line after the last
      // counted one is the unreadable line.
      fichier.fermerFichier();
      mSession.annulerActions();
      JOptionPane.showMessageDialog(this, LIGNE_ILLISIBLE + "\nligne = " + (mProgressBar.getValue() + 1));
      return;
    }

    // Importation réussie
    fichier.fermerFichier();
    // The only path that calls validerActions; every failure path above calls annulerActions and
    // returns first.
    mSession.validerActions();
    JOptionPane.showMessageDialog(this, IMPORT_REUSSI);
  }

  /**
   * Builds a single-quoted SQL string literal, doubling each embedded quote: L'eau becomes
   * 'L''eau'. A null argument throws at s.length(), but callers pass unicodeToString output, which
   * is never null.
   */
  private String quote(String s) {
    String res = "";
    for (int i = 0; i < s.length(); i++) {
      switch (s.charAt(i)) {
        case '\'':
          res += "''";
          break;
        default:
          res += s.charAt(i);
          break;
      }
    }
    return ("'" + res + "'");
  }

  public static String unicodeToString(String str) {

    String res = "";
    if ((str == null) || (str.equals("")))
      return "";

    char[] tmpStr;
    String unicodeVal;

    tmpStr = str.toCharArray();
    for (int i = 0; i < tmpStr.length; i++) {
      // Séquence \\uXXXX complète uniquement
      if ((i + 5 < tmpStr.length) && (tmpStr[i] == '\\') && (tmpStr[i + 1] == 'u')) {
        unicodeVal = new String(new char[] {
            tmpStr[i + 2],
            tmpStr[i + 3],
            tmpStr[i + 4],
            tmpStr[i + 5] });
        res += String.valueOf((char) Integer.parseInt(unicodeVal, 16));
        // Skips the rest of the six-character escape; the loop's i++ then moves past it.
        i += 5;
      } else
        res += tmpStr[i];
    }
    return res;
  }

  // Insertions en base
  private void traiterDiscipline(String[] ch) throws SQLException {
    // Discipline
    String requete = "SELECT count(*) FROM discipline WHERE mcode = " + quote(unicodeToString(ch[CODE_DISCIPLINE])) +
            " AND mnom = " + quote(unicodeToString(ch[DISCIPLINE]));
    // A discipline is identified by its code and name together. The same code with another name
    // inserts a second row.
    if (mSession.existe(requete) == false) {
      requete = "INSERT INTO discipline VALUES(" + quote(unicodeToString(ch[CODE_DISCIPLINE])) + ", " +
              quote(unicodeToString(ch[DISCIPLINE])) + ")";
      mSession.execute(requete);
    }

  }

  private void traiterTableauCompetences(String[] ch) throws SQLException {
    // Tableau de compétences
    String requete = "SELECT count(*) FROM tableaucompetences WHERE mnom = " + quote(unicodeToString(ch[TABLEAU]));
    // Tableaux are keyed by name alone.
    if (mSession.existe(requete) == false) {
      requete = "INSERT INTO tableaucompetences VALUES(" + quote(unicodeToString(ch[TABLEAU])) + ")";
      mSession.execute(requete);
    }
  }

  private void traiterChamp(String[] ch) throws SQLException {
    // Champ
    String requete = "SELECT count(*) FROM champ WHERE mnom = " + quote(unicodeToString(ch[CHAMP]));
    if (mSession.existe(requete) == false) {
      requete = "INSERT INTO champ VALUES(" + quote(unicodeToString(ch[CHAMP])) + ")";
      mSession.execute(requete);
    }

  }

  private void traiterCompetence(String[] ch) throws SQLException {
    // Compétence
    String requete = "SELECT count(*) FROM competence WHERE mnom = " + quote(unicodeToString(ch[COMPETENCE]));
    if (mSession.existe(requete) == false) {
      requete = "INSERT INTO competence VALUES(" + quote(unicodeToString(ch[COMPETENCE])) + ")";
      mSession.execute(requete);
    }

  }

  private void traiterComposante(String[] ch) throws SQLException {
    // Composante
    String requete = "SELECT count(*) FROM composante WHERE mnom = " + quote(unicodeToString(ch[COMPOSANTE]));
    if (mSession.existe(requete) == false) {
      requete = "INSERT INTO composante VALUES(" + quote(unicodeToString(ch[COMPOSANTE])) + ")";
      mSession.execute(requete);
    }

  }

  private void traiterTriplet(String[] ch) throws SQLException {
    // Triplet
    String requete = "SELECT count(*) FROM triplet WHERE mchamp_mnom = " + quote(unicodeToString(ch[CHAMP])) +
            " AND mcompetence_mnom = " + quote(unicodeToString(ch[COMPETENCE])) + " AND mcomposante_mnom = " +
            quote(unicodeToString(ch[COMPOSANTE]));
    // The tableau is stored but is not part of the existence check. A later line with the same
    // three names under another tableau reuses the first row.
    if (mSession.existe(requete) == false) {
      // Value order here differs from the SELECT: composante, competence, tableau, champ, as
      // named in the column list.
      requete = "INSERT INTO triplet(mcomposante_mnom, mcompetence_mnom, mtableaucompetences_mnom, mchamp_mnom) VALUES(" + quote(unicodeToString(ch[COMPOSANTE])) + ", " +
              quote(unicodeToString(ch[COMPETENCE])) + ", " + quote(unicodeToString(ch[TABLEAU])) + ", " +
              quote(unicodeToString(ch[CHAMP])) + ")";
      mSession.execute(requete);
    }

  }

  private void traiterProtocole(String[] ch) throws SQLException {
    // Protocoles
    String requete = "SELECT count(*) FROM protocole WHERE mnom = " + quote(unicodeToString(ch[PROTOCOLE]));
    // An existing protocol is left untouched, even if a later line gives it a different tableau or
    // discipline.
    if (mSession.existe(requete) == false) {
      requete = "INSERT INTO protocole(mnom,mtableaucompetences_mnom,metat, mDiscipline_mCode, mDiscipline_mNom) VALUES(" +
              quote(unicodeToString(ch[PROTOCOLE])) + ", " + quote(unicodeToString(ch[TABLEAU])) + ", " +
              quote(unicodeToString(ETAT_PROTOCOLE)) + ", " + quote(unicodeToString(ch[CODE_DISCIPLINE])) + ", " +
              quote(unicodeToString(ch[DISCIPLINE])) + ")";
      mSession.execute(requete);
    }

  }

  private void traiterItem(String[] ch) throws SQLException {
    // Items

    String requete = "SELECT count(*) FROM item WHERE mprotocole_mnom = " + quote(unicodeToString(ch[PROTOCOLE])) +
            " AND mnom = " + quote(unicodeToString(ch[ITEM]));
    if (mSession.existe(requete) == false) {
      // ITEM_PROC equal to "oui" in any letter case gives true, anything else false. The value is
      // written as an unquoted boolean literal.
      String valA = "oui".equals(ch[ITEM_PROC].toLowerCase()) ? "true" : "false";
      // Le code "absent" est ajouté aux codes de l'item
      ch[CODES] = ch[CODES] + ABSENT;
      requete = "INSERT INTO item(mtriplet_mcomposante_mnom, mnom, mtriplet_mchamp_mnom, mitemprocedure, mprotocole_mnom, mtriplet_mcompetence_mnom, mvaleurscodes) VALUES(" + quote(unicodeToString(ch[COMPOSANTE])) + ", " +
              quote(unicodeToString(ch[ITEM])) + ", " + quote(unicodeToString(ch[CHAMP])) + ", " + valA + ", " +
              quote(unicodeToString(ch[PROTOCOLE])) + ", " + quote(unicodeToString(ch[COMPETENCE])) + ", " +
              quote(unicodeToString(ch[CODES])) + ")";
      mSession.execute(requete);

      // Codes et codes possibles
      final char[] codesChar = ch[CODES].toCharArray();
      for (int i = 0; i < codesChar.length; i++) {
        requete = "INSERT INTO code_item VALUES(" + quote(unicodeToString(ch[ITEM])) + ", " +
                quote(unicodeToString(ch[PROTOCOLE])) + ", " + quote(unicodeToString(String.valueOf(codesChar[i]))) +
                ")";
        mSession.execute(requete);

        // The first column is always NULL. The protocol and item columns come in the opposite
        // order from code_item.
        requete = "INSERT INTO codepossible VALUES(" + NULL + ", " + quote(unicodeToString(ch[PROTOCOLE])) + ", " +
                quote(unicodeToString(ch[ITEM])) + ", " + quote(unicodeToString(String.valueOf(codesChar[i]))) + ")";
        mSession.execute(requete);
      }

      // Exercices
      requete = "INSERT INTO exercice_item VALUES(" + quote(unicodeToString(ch[EXERCICE])) + ", " +
              quote(unicodeToString(ch[ITEM])) + ", " + quote(unicodeToString(ch[PROTOCOLE])) + ")";
      mSession.execute(requete);

    }
  }

  private void traiterExercice(String[] ch) throws SQLException {
    // Exercices
    String requete = "SELECT count(*) FROM exercice WHERE mnom = " + quote(unicodeToString(ch[EXERCICE]));
    // The exercise-to-sequence link is written only by the first line naming the exercise. Later
    // lines naming it under another sequence add nothing.
    if (mSession.existe(requete) == false) {
      requete = "INSERT INTO exercice(mfichieracrobat, mnom, mdiscipline_mcode, mdiscipline_mnom) VALUES(" + NULL + ", " + quote(unicodeToString(ch[EXERCICE])) + ", " +
              quote(unicodeToString(ch[CODE_DISCIPLINE])) + ", " + quote(unicodeToString(ch[DISCIPLINE])) + ")";
      mSession.execute(requete);

      requete = "INSERT INTO exercice_sequence VALUES(" + quote(unicodeToString(ch[SEQUENCE])) + ", " +
              quote(unicodeToString(ch[EXERCICE])) + ")";
      mSession.execute(requete);
    }

  }

  private void traiterSequence(String[] ch) throws SQLException {
    // Séquence
    String requete = "SELECT count(*) FROM sequence WHERE mnom = " + quote(unicodeToString(ch[SEQUENCE]));
    // A sequence is tied to the protocol of the first line that names it.
    if (mSession.existe(requete) == false) {
      requete = "INSERT INTO sequence VALUES(" + quote(unicodeToString(ch[SEQUENCE])) + ", " +
              quote(unicodeToString(ch[PROTOCOLE])) + ")";
      mSession.execute(requete);
    }

  }

  public static void main(String[] args) {
    try {
      // Relabels the open button of every JFileChooser created afterwards. A failure is printed
      // and startup continues.
      UIManager.put("FileChooser.openButtonText", "Valider");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The constructor builds and shows the window. main then returns, and the Swing thread keeps
    // the application alive until quitter calls System.exit.
    new ObriTor();
  }
}
