package fr.pelterix.jade.ihm.presentation.commande;

import fr.pelterix.ihm.composants.BGBouton;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.evenement.EvenementBouton;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.traceur.Traceur;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;

/**
 * Presentation de commandes sous forme de boutons.
 * 
 */
public class PresentationCommande extends Presentation_A implements ActionListener
{
   private static final String CLE_LARGEUR_BOUTON = "LARGEUR_BOUTON";
   private static final String CLE_HAUTEUR_BOUTON = "HAUTEUR_BOUTON";
   private static final String CLE_INTERVALE_VERTICAL = "INTERVALE_V";
   private static final String CLE_INTERVALE_HORIZONTAL = "INTERVALE_H";

   // Le separeur de fichier en fonction de la plate-forme d'execution.
   private static final String SEPARATEUR = Contexte.SEPARATEUR_FICHIER;
   /**
    * Computed once when the class loads, so Configuration must already be usable then; later
    * changes to the installation directory or image setting do not affect icon lookup.
    */
   private static String mRepertoireIcones = Configuration.getInstance().getRepertoireInstallation() + SEPARATEUR + Configuration.getInstance().getChaine("IMAGES", "Jade");

   // Le tableau de boutons.
   private BGBouton[][] mBoutons;

   // Le cadre decoratif.
   private Border mCadre;

   // Le gestionnaire de mise en forme des boutons.
   private GridLayout mMiseEnForme;

   // Le nombre de colonnes et de lignes
   private int mNombreColonnes, mNombreLignes;

   // La largeur et la hauteur des boutons.
   private int mLargeurBoutons, mHauteurBoutons;

   // La largeur et la hauteur de l'intervale entre les boutons.
   private int mIntervalleVertical, mIntervalleHorizontal;

   // La barre d'outils dans le cas des boutons icones.
   private JToolBar mBarreOutils;

   /**
    * Le constructeur.
    */
   public PresentationCommande()
   {
      // On recupere l'objet contenant les methodes d'acces aux donnees de
      // configuration.
      Configuration configuration = Configuration.getInstance();

      // On definit la taille du composant en fonction des donnees de
      // configuration.
      setHauteurBoutons(configuration.getEntier(PresentationCommande.CLE_HAUTEUR_BOUTON, this));
      setLargeurBoutons(configuration.getEntier(PresentationCommande.CLE_LARGEUR_BOUTON, this));
      setEspacementH(configuration.getEntier(PresentationCommande.CLE_INTERVALE_HORIZONTAL, this));
      setEspacementV(configuration.getEntier(PresentationCommande.CLE_INTERVALE_VERTICAL, this));

      Traceur.getInstance().debugger("Hauteur des boutons = " + mHauteurBoutons, this, "swing");
      Traceur.getInstance().debugger("Largeur des boutons = " + mLargeurBoutons, this, "swing");
   }

   /**
    * Le constructeur.
    * 
    * @param p_libelles
    *            une matrice contenant les libelles des boutons.
    */
   public PresentationCommande(final String[][] p_libelles)
   {
      // Loads sizes and gaps first, because construire reads the gaps when it builds the
      // GridLayout.
      this();

      construire(p_libelles);
   }

   /**
    * Cette methode construit l'objet graphique a partir d'une matrice de donnees contenant les libelles des boutons.
    * 
    * @param p_libelles
    *            une matrice contenant les libelles des boutons.
    */
   public void construire(final String[][] p_libelles)
   {
      // On determine le nombre de lignes et de colonnes en fonction de
      // l'argument.
      mNombreColonnes = p_libelles[0].length;
      // The column count comes from the first row, so an empty matrix fails before this line. A
      // shorter later row fails in creer, and extra labels in a longer row are ignored.
      mNombreLignes = p_libelles.length;

      // On cree les composants graphiques.
      mBoutons = new BGBouton[mNombreLignes][mNombreColonnes];

      // On cree le gestionaire graphique et on le positionne.
      mMiseEnForme = new GridLayout(mNombreLignes, mNombreColonnes);
      mMiseEnForme.setHgap(mIntervalleHorizontal);
      mMiseEnForme.setVgap(mIntervalleVertical);

      // On applique le gestionnaire au panel.
      mPanel.setLayout(mMiseEnForme);

      // On ajoute un cadre a l'objet.
      ajouterBordCompose(getVue());

      // On definit le cadre decoratif.
      mCadre = BorderFactory.createRaisedBevelBorder();

      // This must come after mCadre is created, because ajouter applies it as each button's
      // border.
      creer(p_libelles);
   }

   /**
    * Cette methode construit l'objet graphique a partir d'un tableau contenant les libelles des boutons.
    * 
    * @param p_libelles
    *            une liste contenant les libelles des boutons.
    * @param p_orientation
    *            l'orientation de la barre d'outils.
    */
   public void construire(final String[] p_libelles, final int p_orientation)
   {
      // Construction du composant de base.
      super.construire();

      // On determine le nombre de colonnes en fonction de l'argument.
      mNombreColonnes = p_libelles.length;

      // On cree les composants graphiques.
      mBoutons = new BGBouton[1][mNombreColonnes];

      // On cree la barre d'outils et on initialise la reference a la
      // vue Swing.
      mBarreOutils = new JToolBar(p_orientation);
      // From here getVue returns the toolbar, so ajouter places the buttons in it rather than in
      // mPanel.
      mVue = mBarreOutils;

      ajouterBoutons(p_libelles);
   }

   /**
    * Cette methode definit l'espacement horizontal.
    * 
    * @param p_interValle
    *            l'espacement horizontal.
    */
   public void setEspacementH(final int p_interValle)
   {
      mIntervalleHorizontal = p_interValle;
   }

   /**
    * Cette methode definit l'espacement vertical.
    * 
    * @param p_interValle
    *            l'espacement vertical.
    */
   public void setEspacementV(final int p_interValle)
   {
      mIntervalleVertical = p_interValle;
   }

   /**
    * Cette methode definit la hauteur des boutons.
    * 
    * @param p_hauteurBouton
    *            la hauteur des boutons.
    */
   public void setHauteurBoutons(final int p_hauteurBouton)
   {
      mHauteurBoutons = p_hauteurBouton;
   }

   /**
    * Cette methode definit la largeur des boutons.
    * 
    * @param p_largeurBoutons
    *            la largeur des boutons.
    */
   public void setLargeurBoutons(final int p_largeurBoutons)
   {
      mLargeurBoutons = p_largeurBoutons;
   }

   /**
    * The icon path is mRepertoireIcones plus the button text plus .gif, so a label must match an
    * image file name exactly.
    */
   public void ajouter(final JButton p_bouton)
   {
      // On positionne le cadre.
      p_bouton.setBorder(mCadre);

      // L'icone est cherchee d'apres le libelle du bouton.
      ImageIcon l_icone = new ImageIcon(PresentationCommande.mRepertoireIcones + PresentationCommande.SEPARATEUR + p_bouton.getText() + ".gif");

      // On associe l'icone au bouton.
      if (l_icone != null)
      {
         p_bouton.setIcon(l_icone);
      }

      // Each call registers this listener again, so adding the same button twice makes one click
      // send two events.
      this.getVue().add(p_bouton);

      // On declare cette classe comme un auditeur.
      p_bouton.addActionListener(this);

   }

   /**
    * Cette methode cree les boutons a partir d'une matrice de libelles qu'elle recoit en parametre.
    * 
    * @param p_libelles
    *            le tableau contenant les libelles des boutons.
    */
   private void creer(final String[][] p_libelles)
   {
      // Le numero du bouton que l'on selectionne.
      int l_numeroBouton;

      // Le parcours du tableau contenant les donnees de configuration.
      for (int i = 0; i < mNombreLignes; i++)
      {
         // Action commands number the buttons row by row starting at 1. In a 2x3 matrix, button
         // [1][2] gets 1*3+2+1 = 6.
         for (int j = 0; j < mNombreColonnes; j++)
         {
            // On cree le bouton.
            mBoutons[i][j] = new BGBouton(p_libelles[i][j]);

            // On determine le numero global du bouton.
            l_numeroBouton = i * mNombreColonnes + j + 1;

            // On definit la chaine d'action
            mBoutons[i][j].setActionCommand(Integer.toString(l_numeroBouton));

            // Buttons are added in row-major order, which is how GridLayout fills its cells, so
            // button [i][j] appears at row i, column j.
            ajouter(mBoutons[i][j]);
         }
      }
   }

   /**
    * Cette methode cree les boutons a partir d'un tableau de libelles qu'elle recoit en parametre.
    * 
    * @param p_libelles
    *            le tableau contenant les libelles des boutons.
    */
   public void ajouterBoutons(final String[] p_libelles)
   {
      // Le parcours du tableau contenant les donnees de configuration.
      for (int i = 0; i < mNombreColonnes; i++)
      {
         // On cree le bouton.
         mBoutons[0][i] = new BGBouton(p_libelles[i]);

         // On definit la chaine d'action
         mBoutons[0][i].setActionCommand(Integer.toString(i + 1));

         // Commands run from 1 to n, the same numbers the first row of the matrix variant gets.
         ajouter(mBoutons[0][i]);
      }
   }

   /**
    * Cette methode active ou desactive un bouton.
    * 
    * @param p_ligne
    *            la ligne du bouton.
    * @param p_colonne
    *            la colonne du bouton.
    * @param p_active
    *            si vrai, le bouton est active et desactive si faux.
    */
   public void activerBouton(final int p_ligne, final int p_colonne, final boolean p_active)
   {
      // Indices are zero-based, unlike the action commands. After the toolbar variant only row 0
      // exists, and out-of-range indices throw ArrayIndexOutOfBoundsException.
      mBoutons[p_ligne][p_colonne].setEnabled(p_active);
   }

   /**
    * Cette methode est appellee lorsqu'un bouton est actionne.
    * 
    * @param p_evenement
    *            l'evenement associe a l'action de l'usager.
    */
   public void actionPerformed(final ActionEvent p_evenement)
   {
      EvenementBouton l_eventBouton = new EvenementBouton();

      // The key is the action command, which is the button number as text. A button passed to
      // ajouter without a command gives its label instead, which is the Swing default.
      l_eventBouton.setCle(p_evenement.getActionCommand());

      // On envoie l'evenement.
      envoyer(l_eventBouton);
   }

   @Override
   protected void definirEvenements()
   {
      // The class name is stored as text, so renaming or moving EvenementBouton does not update
      // it.
      mEvenements = new String[] { "fr.pelterix.jade.ihm.evenement.EvenementBouton" };
   }
}
