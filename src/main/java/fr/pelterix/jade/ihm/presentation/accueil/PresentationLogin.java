/*
 * Login form with an identifier field, a password field and a validate button, laid out in one
 * column. Clicking the button calls connecter, which copies both fields into an EvenementLogin and
 * passes it to envoyer. That event class is declared in definirEvenements. construire ends with
 * actualiser, so the form opens with the password cleared and the identifier focused.
 */
package fr.pelterix.jade.ihm.presentation.accueil;

import fr.pelterix.ihm.composants.BGBouton;
import fr.pelterix.ihm.composants.BGLabel;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.evenement.EvenementLogin;
import fr.pelterix.outils.traceur.Traceur;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Cet ecran de presentation permet à l'utilisateur s'identifier
 */
public class PresentationLogin extends Presentation_A implements ActionListener {

  private static final int ESPACE_COTE = 20;
  private static final int ESPACE_LABEL_SAISIE = 5;
  private static final int ESPACE_BOUTON = 30;

  private JTextField mIdentifiant;
  private JPasswordField mMotdePasse;

  private JButton mBoutonValider;

  /**
   * Declares the single event class this screen sends.
   */
  protected void definirEvenements() {
    mEvenements = new String[] { fr.pelterix.jade.ihm.evenement.EvenementLogin.class.getName() };
  }

  public void construire() {
    super.construire();
    getContraintes().gridx = 0;
    getContraintes().weighty = 0;
    getContraintes().fill = GridBagConstraints.HORIZONTAL;

    // These insets are set on the shared constraints, so they also apply to every later ajouter
    // call, the button included.
    getContraintes().insets.right = ESPACE_COTE;
    getContraintes().insets.left = ESPACE_COTE;

    getContraintes().insets.bottom = ESPACE_LABEL_SAISIE;

    ajouter(new BGLabel("Identifiant"));
    mIdentifiant = new JTextField();
    ajouter(mIdentifiant);
    ajouter(new BGLabel("Mot de passe"));
    mMotdePasse = new JPasswordField();
    ajouter(mMotdePasse);

    // Only the button gets the larger top gap, because it is the only component added after this
    // change.
    getContraintes().insets.top = ESPACE_BOUTON;

    mBoutonValider = new BGBouton("Valider");
    ajouter(mBoutonValider);
    actualiser();
  }

  /**
   * Because mBoutonValider is declared as a JButton, this overload is the one chosen. It registers
   * the screen as the listener, so a click runs connecter.
   */
  public void ajouter(JButton bouton) {
    bouton.addActionListener(this);
    super.ajouter(bouton);

  }

  public void connecter() {
    EvenementLogin e = new EvenementLogin();
    e.setIdentifiant(mIdentifiant.getText());
    // An empty or null password array leaves the empty string; otherwise the characters are copied
    // into a String.
    String motdepasse = "";
    if ((mMotdePasse.getPassword() != null)
            && (mMotdePasse.getPassword().length > 0)) {
      motdepasse = new String(mMotdePasse.getPassword());
    }
    e.setMotDePasse(motdepasse);
    // The trace shows the identifier but replaces the password with a fixed ****.
    Traceur.getInstance().debugger(
            new StringBuffer().append("[").append(e.getIdentifiant()).append(
                    ", ").append("****").append("]").toString(),
            this, "EPl");
    envoyer(e);

  }

  /* Evenements */
  /**
   * Cette methode lance la connexion avec l'identifiant et le mot de passe saisis
   * 
   * @param evenement ActionEvent
   */

  public void actionPerformed(ActionEvent evenement) {
    connecter();
  }

  /**
   * Clears the password and selects the identifier text so the user can retype it straight away.
   */
  public void actualiser() {
    mMotdePasse.setText("");
    mIdentifiant.requestFocus();
    mIdentifiant.selectAll();

  }
 
}
