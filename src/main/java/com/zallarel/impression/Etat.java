package com.zallarel.impression;

import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.outils.utilitaires.Page;
import fr.pelterix.outils.utilitaires.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RepaintManager;

/**
 * A report split into printable pages. Header cells are repeated on each page, detail cells are
 * spread over pages by measured height, and the first footer cell carries the page number. Cells
 * are added as Object but must be ChampTexte with non-null constraints, otherwise createEtat
 * fails.
 */
public class Etat
{
  /**
   * The value is handed to PageFormat.setOrientation, so setOrientation expects a PageFormat
   * orientation constant.
   */
  private static int PORTRAIT = PageFormat.PORTRAIT;

  private int orientation;

  /**
   * Null until setPolice; used only for cells that have no font of their own.
   */
  private Font police;

  /**
   * @supplierCardinality 1 
   */
  private Color couleurPolice = Color.black;

  private Color couleurFond;

  /**
   * @supplierCardinality 1 
   * @directed 
   * @label en-tête de la page
   */
  private Vector enTetePage;

  /**
   * @supplierCardinality 1 
   * @directed 
   * @label détail
   */
  private Vector detailEtat;

  /**
   * @supplierCardinality 1 
   * @directed 
   * @label Pied de page
   */
  private Vector piedPage;

  /** Crée un nouvel objet. */
  public Etat()
  {
    orientation = PORTRAIT;
    couleurFond = Color.white;
    enTetePage = new Vector();
    detailEtat = new Vector();
    piedPage = new Vector();
  }


  public int getOrientation()
  {
    return orientation;
  }


  public void setOrientation(final int _orientation)
  {
    orientation = _orientation;
  }


  public Font getPolice()
  {
    return police;
  }


  public void setPolice(final Font _police)
  {
    police = _police;
  }


  public Color getCouleurFond()
  {
    return couleurFond;
  }


  public void setCouleurFond(final Color _couleurFond)
  {
    couleurFond = _couleurFond;
  }


  public void addCelluleEnTetePage(final Object _celluleEnTetePage)
  {
    enTetePage.addElement(_celluleEnTetePage);
  }


  public void addCelluleDetailEtat(final Object _celluleDetailEtat)
  {
    detailEtat.addElement(_celluleDetailEtat);
  }


  public void addCellulePiedPage(final Object _cellulePiedPage)
  {
    piedPage.addElement(_cellulePiedPage);
  }


  private JLabel createCellule(final ChampTexte _champTexte)
  {
    // création de la cellule
    final JLabel jLabelTemp = new JLabel(_champTexte.getTexte());
    jLabelTemp.setHorizontalAlignment(_champTexte.getTexteAlignement());
    if (_champTexte.isTextePolice())
    {
      jLabelTemp.setFont(_champTexte.getTextePolice());
    }
    else
    {
      jLabelTemp.setFont(police);
    }
    if (_champTexte.isTexteCouleur())
    {
      jLabelTemp.setForeground(_champTexte.getTexteCouleur());
    }
    else
    {
      jLabelTemp.setForeground(couleurPolice);
    }
    if (_champTexte.isCouleurFond())
    {
      // A JLabel is not opaque by default, and its background would not be painted otherwise.
      jLabelTemp.setOpaque(true);
      jLabelTemp.setBackground(_champTexte.getCouleurFond());
    }
    if (_champTexte.isBordure())
    {
      jLabelTemp.setBorder(_champTexte.getBordure());
      // An empty bordered label gets a space so it keeps the height of a line of text inside its
      // border.
      if (jLabelTemp.getText() == null || jLabelTemp.getText().equals(""))
      {
        jLabelTemp.setText(" ");
      }
    }

    return jLabelTemp;
  }


  private Vector createEtat(final PageFormat _pageFormat)
  {
    final Vector pages = new Vector();

    final JFrame jFrameTemp = new JFrame();
    JPanel jPanelTemp = new JPanel();
    JLabel jLabelTemp = new JLabel();
    GridBagLayout gridBagLayoutPage = new GridBagLayout();
    GridBagConstraints gridBagConstraintsTemp;
    ChampTexte champTexteTemp;

    // on assigne le layout au panel temporaire utilisé pour les tests
    jPanelTemp.setLayout(gridBagLayoutPage);

    // on ajoute le pied de page tout en bas de la page (pour calculer les tailles)
    for (int i = 0; i < piedPage.size(); i++)
    {
      // on prend la cellule à la position i
      champTexteTemp = (ChampTexte)piedPage.elementAt(i);

      jLabelTemp = createCellule(champTexteTemp);

      // on assigne la contrainte d'affichage à notre cellule
      gridBagLayoutPage.setConstraints(jLabelTemp, champTexteTemp.getContraintes());

      // et on l'ajoute au panel que l'on va imprimer
      jPanelTemp.add(jLabelTemp);
    }

    // A frame holding only the footer is packed to measure the footer's height. The space left for
    // header and detail is the imageable height minus that, e.g. 700 minus 40 gives 660.
    jFrameTemp.setContentPane(jPanelTemp);
    jFrameTemp.pack();
    // on récupère la hauteur disponible pour une page de rapport, hors pied de page
    final double finalPiedPageHeight = (double)jFrameTemp.getContentPane().getHeight();
    final double finalEnTetePageHeight = getDimensionPage(_pageFormat).getHeight() - finalPiedPageHeight;

    // on crée les pages
    int positionInDetailEtat = 0;
    int offsetPositionY = 0;
    int derniereLigneEnTete = 0;
    int derniereLigneDetailEtat = 0;
    int derniereLigneMaxDetailEtat = 0;
    boolean trouve = true;
    // Every page panel shares gridBagLayoutPage, and each label's constraints are registered in
    // that one layout.
    while (positionInDetailEtat < detailEtat.size())
    {
      final int premierePositionPage = positionInDetailEtat;
      // on crée un panel qui va recevoir les cellules d'une page
      jPanelTemp = new JPanel();
      // on lui assigne le layout voulu
      jPanelTemp.setLayout(gridBagLayoutPage);
      // on assigne ses couleurs de fond
      jPanelTemp.setBackground(couleurFond);

      // on ajoute les en-têtes de la page à cette page
      for (int i = 0; i < enTetePage.size(); i++)
      {
        // on prend la cellule à la position i
        champTexteTemp = (ChampTexte)enTetePage.elementAt(i);

        jLabelTemp = createCellule(champTexteTemp);
        // on assigne la contrainte d'affichage à notre cellule
        gridBagLayoutPage.setConstraints(jLabelTemp, champTexteTemp.getContraintes());

        // et on l'ajoute au panel que l'on va imprimer
        jPanelTemp.add(jLabelTemp);

        // on note la position de la dernière ligne des en-têtes de la page à afficher
        derniereLigneEnTete = champTexteTemp.getContraintes().gridy;
      }
      // on fait le point sur la taille de la page avec les données des en-têtes
      jFrameTemp.setContentPane(jPanelTemp);
      // pack lays the frame out, so the content pane height reflects the cells added so far. The
      // loop condition reads that height.
      jFrameTemp.pack();

      trouve = true;
      // puis on ajoute une cellule à chaque tour
      // tant que l'on n'a pas dépassé la hauteur maximum de la page et que l'on n'a pas dépassé le nombre de cellules du détail
      while ((jFrameTemp.getContentPane().getHeight() < finalEnTetePageHeight || positionInDetailEtat == premierePositionPage) && positionInDetailEtat < detailEtat.size())
      {
        // on prend la cellule à la position courante
        champTexteTemp = (ChampTexte)detailEtat.elementAt(positionInDetailEtat);

        jLabelTemp = createCellule(champTexteTemp);

        // The shift puts this page's first detail cell just below the last header row. With header
        // gridy 2 and first detail gridy 30, the offset is 2 - 30 + 1 = -27, so the cell lands on
        // row 3.
        if (trouve)
        {
          // on calcule la valeur dont il va falloir décaler les cellules du détail pour le placer après les
          // en-têtes en haut de la page
          offsetPositionY = derniereLigneEnTete - champTexteTemp.getContraintes().gridy + 1;
          // on fait en sorte de n'effectuer cette affectation qu'une seule fois par page
          trouve = false;
        }

        // The constraints are cloned so that shifting gridy leaves the cell's stored constraints
        // unchanged for later reprints.
        gridBagConstraintsTemp = (GridBagConstraints)(champTexteTemp.getContraintes()).clone();
        gridBagConstraintsTemp.gridy += offsetPositionY;
        // on assigne la contrainte d'affichage à notre cellule
        gridBagLayoutPage.setConstraints(jLabelTemp, gridBagConstraintsTemp);
        // et on l'ajoute au panel que l'on va imprimer
        jPanelTemp.add(jLabelTemp);

        // on note la dernière ligne du détail que l'on a ajoutée à la page
        derniereLigneDetailEtat = champTexteTemp.getContraintes().gridy;

        // on indique qu'il faut enregistrer la position suivante
        positionInDetailEtat++;

        // puis on vérifie la hauteur de la page avec ajout de la dernière cellule du détail
        jFrameTemp.setContentPane(jPanelTemp);
        jFrameTemp.pack();
      }

      // si le dernier test a échoué et a arrêté la boucle en ajoutant une ligne de trop
      if (jFrameTemp.getContentPane().getHeight() >= finalEnTetePageHeight && positionInDetailEtat - premierePositionPage > 1)
      {
        // on retire la dernière ligne ajoutée
        jPanelTemp.remove(jLabelTemp);
        // The overflowing cell is taken off this page, and the position steps back so the cell
        // starts the next page.
        positionInDetailEtat--;
      }

      // This is the highest original detail row over all pages, used below to place the footer.
      if (derniereLigneDetailEtat > derniereLigneMaxDetailEtat)
      {
        derniereLigneMaxDetailEtat = derniereLigneDetailEtat;
      }

      // on ajoute le panel créé précédemment à un vecteur de page
      pages.addElement(jPanelTemp);
    }

    // on ajoute le pied de page à chaque page, s'il y en a un
    if (!piedPage.isEmpty() || (piedPage.size() == 1))
    {
      for (int i = 0; i < pages.size(); i++)
      {
        // on récupère la page de position i
        jPanelTemp = (JPanel)pages.elementAt(i);

        // on copie la première cellule du pied de page en y ajoutant le numéro de page
        champTexteTemp = (ChampTexte)((ChampTexte)piedPage.elementAt(0)).clone();
        // Only the first footer cell is used. The page number and total are appended, e.g. "Page"
        // becomes "Page 2 / 5". The total is known only once every page is built, which is why
        // this is a second pass.
        champTexteTemp.setTexte(champTexteTemp.getTexte() + " " + (i + 1) + " / " + pages.size());

        jLabelTemp = createCellule(champTexteTemp);
        // on assigne la contrainte d'affichage à notre cellule
        gridBagConstraintsTemp = (GridBagConstraints)(champTexteTemp.getContraintes()).clone();
        // The footer row sits below any header or detail row. With header 2, detail maximum 40 and
        // footer gridy 0, it goes on row 44.
        gridBagConstraintsTemp.gridy += derniereLigneEnTete + derniereLigneMaxDetailEtat + 2;
        gridBagLayoutPage.setConstraints(jLabelTemp, gridBagConstraintsTemp);

        // et on l'ajoute au panel que l'on va imprimer
        jPanelTemp.add(jLabelTemp);

        // puis on requalifie l'élément dans le vecteur
        pages.setElementAt(jPanelTemp, i);
      }
    }

    jFrameTemp.dispose();

    // on renvoie le vecteur des panel correspondant aux pages du rapport
    return pages;
  }


  /**
   * The imageable size is truncated to whole units, e.g. 451.7 becomes 451.
   */
  private Dimension getDimensionPage(final PageFormat _pageFormat)
  {
    // dimension de la zone imprimable de la page
    return new Dimension((int)_pageFormat.getImageableWidth(), (int)_pageFormat.getImageableHeight());
  }


  /**
   * The default page format in the chosen orientation is used, and printing happens only if the
   * dialog is confirmed. Always returns true, even when cancelled; a print failure only writes a
   * line to the console.
   */
  public boolean imprimer()
  {
    Util.nettoyer();
    BoiteAOutils.setPointeurAttente();

    JFrame jFrameTemp;
    JPanel jPanelTemp;

    // on crée un travail d'impression
    final PrinterJob aPrinterJob = PrinterJob.getPrinterJob();
    final PageFormat aPageFormat = aPrinterJob.defaultPage();
    aPageFormat.setOrientation(orientation);

    // on récupère les panels correspondant aux pages
    final Vector pages = createEtat(aPageFormat);

    // le livre de l'appli
    final Vector livres = new Vector();
    final Book aBook = new Book();
    for (int i = 0; i < pages.size(); i++)
    {
      // on crée une frame d'impression
      jFrameTemp = new JFrame();

      // on prend le panel de la page i
      jPanelTemp = (JPanel)pages.elementAt(i);
      // Each page panel is laid out at the imageable size before being handed to the Book.
      jPanelTemp.setPreferredSize(getDimensionPage(aPageFormat));
      // on désactive le double buffering pour l'impression
      RepaintManager.currentManager(jPanelTemp).setDoubleBufferingEnabled(false);
      jFrameTemp.setContentPane(new JScrollPane(jPanelTemp));
      jFrameTemp.addWindowListener(new WindowAdapter() {
        public void windowClosing(final WindowEvent _e)
        {
        }
      });

      jFrameTemp.pack();
      // The frames are kept so each one is disposed after printing, whether or not it succeeded.
      livres.addElement(jFrameTemp);

      aBook.append(new Page(jPanelTemp, 0d), aPageFormat);
    }

    aPrinterJob.setPageable(aBook);

    // c'est parti
    try
    {
      if (aPrinterJob.printDialog())
      {
        aPrinterJob.print();
      }
    }
    catch (final Exception _e)
    {
      System.out.println("com.zallarel.impression : impression interrompue");
    }

    // on referme toutes les pages que l'on avait ouvertes
    for (int i = 0; i < livres.size(); i++)
    {
      ((JFrame)livres.elementAt(i)).dispose();
    }
    // on réactive le double buffering désactivé précédemment
    RepaintManager.currentManager(null).setDoubleBufferingEnabled(true);

    Util.nettoyer();
    BoiteAOutils.setPointeurNormal();

    return true;
  }
}
