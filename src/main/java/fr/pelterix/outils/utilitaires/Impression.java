package fr.pelterix.outils.utilitaires;

import fr.pelterix.outils.traceur.Traceur;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * Permet d'imprimer une page de presentation JADE.
 * L'objet attendu en parametre est un vecteur de ObjetAImprimer
 * ObjetAImprimer permet de fournir les differents panels qui composent
 * une page de presentation JADE.
 */
public class Impression
{
 /*======================== CONSTANTES ===================================*/
	private final static String SLACH = "/";

 /*========================= VARIABLES =======================*/

  private PageFormat   mMiseEnPage;           // Parametres de la page

  private JComponent   mComponent;            // Composant reproduisant la page
	private JComponent   mNumeroPage;           // Composant indiquant le numero de page
  private Vector       mListeImpressions;    // Vecteur contenant les listes de pages a imprimer
  private int          mHauteurMaxPresentation;
  private int          mLargeur;              // Zone de l'item de presentation
  private int          mLongueur;             // Zone de l'item de presentation
  private double       mRatio;                // ratio appliquee pour 'ratiquer' la page en assistant a l'impression
	private GridBagConstraints mContrainte;     // Contrainte

  /*======================== CONSTRUCTEURS ===================================*/

  public Impression(Vector listeImpression)
  {
    mListeImpressions = listeImpression;
		mContrainte       = new GridBagConstraints();
  }

  /*======================== METHODES ===================================*/

	private void initContraintes()
	{
		mContrainte.fill        = GridBagConstraints.BOTH;
		mContrainte.anchor      = GridBagConstraints.CENTER;
		mContrainte.insets      = new Insets(0,1,0,1);
		mContrainte.weighty     = 0.0;
		mContrainte.weightx     = 0.0;
		mContrainte.gridy       = 0;
		mContrainte.gridx       = 0;
	}

	// Getters
	private GridBagConstraints getContraintes()
	{
		return mContrainte;
	}

  /**
  * Prepare le panneau special pour les impressions de page:
  * cela consiste a ajouter le numero de la page en bas...
  */
  private JComponent donneComposantPretImpression(ObjetAImprimer imp, int numero)
  {
	  // A new page-number panel is made on each call, so mNumeroPage only refers to the last page
	  // built.
	  mNumeroPage = new JPanel();
    JPanel tmp  = new JPanel();
    JPanel bas  = new JPanel();

	  JComponent fenetre = imp.getTitre();
		// Needs mMiseEnPage, which only print sets. The imageable size is in points (1/72 inch)
		// and is truncated, e.g. 451.28 gives 451.
		tmp.setPreferredSize(dimensionnerFrame());

		// Demarrage de la fenetre
  	initContraintes();
	  mNumeroPage.setBackground(Color.white);
	  fenetre.setBackground(Color.white);
	  tmp.setBackground(Color.white);
	  bas.setBackground(Color.white);

		// The label is one-based over the whole list: the third of five pages reads "3/5".
		String laPage = new StringBuffer(String.valueOf(numero+1)).append(SLACH)
                              .append(mListeImpressions.size()).toString();
		tmp.setLayout(new GridBagLayout());

		// mContrainte is shared and changed row by row; initContraintes above resets gridx, gridy
		// and weights for each page. Rows are: 0 title, 1 presentation, 2 filler, 3 page number.
		getContraintes().weightx = 1.0;
    tmp.add(fenetre,getContraintes());
		getContraintes().weightx = 0.0;
		getContraintes().weighty = 0.0;

		getContraintes().gridy = getContraintes().gridy + 1;
    tmp.add(imp.getPresentation(), getContraintes());

		getContraintes().gridx   = 0;
		getContraintes().weightx = 1.0;
		// Only the filler row gets vertical weight 1.0, so it takes the spare height and pushes
		// the page number to the bottom.
		getContraintes().weighty = 1.0;

		getContraintes().gridy  = getContraintes().gridy + 1;
    bas.add(new JLabel());
    tmp.add(bas ,getContraintes());

		getContraintes().weightx = 1.0;
		getContraintes().weighty = 0.0;
		getContraintes().gridy   = getContraintes().gridy + 1;
   	JLabel numeroPage = new JLabel(laPage);
	  numeroPage.setForeground(Color.black);
  	mNumeroPage.add(numeroPage);

		tmp.add(mNumeroPage, getContraintes());

    return tmp;
  }

	private Dimension dimensionnerFrame()
	{
		double largeur=0, hauteur=0;

    largeur  = mMiseEnPage.getImageableWidth();   // Largeur imprimable
   	hauteur  = mMiseEnPage.getImageableHeight();  // Hauteur imprimable

    return new Dimension( (int)largeur, (int)hauteur);
	}

	/**
   * Affiche la boite de dialogue pour selection de l'imprimante et action d'impression.
   * On y gere la mise en page, la preparation, l'execution de l'impression.
   */
  public void print()
  {
		// Creation
    Vector frames = new Vector();
    PrinterJob printJob = PrinterJob.getPrinterJob();
    mMiseEnPage = printJob.defaultPage();               // Predefinition de la mise en page
    // This is only the starting value; each page overwrites the orientation of this shared
    // PageFormat before it is sized.
    mMiseEnPage.setOrientation(PageFormat.PORTRAIT);    // Page est en Portrait

		// Preparation des pages
    Book book = new Book();
		// Each element must be an ObjetAImprimer, or the cast throws ClassCastException.
		for (int k=0; k<mListeImpressions.size(); k++)
		{
      ObjetAImprimer imp = (ObjetAImprimer)mListeImpressions.elementAt(k);
			// Set before building the page, since dimensionnerFrame reads the imageable width and
			// height, which depend on orientation.
			mMiseEnPage.setOrientation( imp.getOrientation() );
  		JComponent fenetre = donneComposantPretImpression( imp , k);

			// Gere le buffer
	  	RepaintManager.currentManager(fenetre).setDoubleBufferingEnabled(false);

			// Cree et active un niveau fenetre
	    JFrame frmContenu = new JFrame();
			frmContenu.getContentPane().add(fenetre);
			fenetre.setPreferredSize(dimensionnerFrame());           // Dimensionne la page
			frmContenu.addWindowListener( new WindowAdapter()
		  {
		    public void windowClosing(WindowEvent evt)
        {
    	  }
      } );

			frmContenu.setLocation(50, 50);
		  // pack lays the frame out so the keyword label has a real width for the wrapping below.
		  frmContenu.pack();

      // S'il s'agit de l'item de présentation, il faut redimensionner sa hauteur si le label (mots-clé) prend plus d'une ligne
			if ((imp.getTitre().getComponentCount() == 10) && (imp.getTitre().getComponent(9).getName() != null) && (imp.getTitre().getComponent(9).getName().equals("HGROUPEITEM"))){
			  // The label is recognised only when the title holds exactly ten components and the
			  // tenth is named HGROUPEITEM.
			  JLabel motsCles = (JLabel)imp.getTitre().getComponent(9);

        String listeMots = motsCles.getText();
        String[] array = listeMots.split(",");
        final int hauteurMax = 30; // Correspond à 1 ligne de compréhension des mots-clé
        int longueur = 0;
        String nouveauTexte = "";
        for (int i=0; i<array.length; i++){
          // Widths add up keyword by keyword, each with its leading space and comma. At the first
          // overflow all remaining keywords go on a second line at once. With a label 200 wide and
          // keywords 120 and 100 wide, the second keyword starts the new line. The text always
          // ends with a comma.
          if ((longueur += SwingUtilities.computeStringWidth(motsCles.getFontMetrics(motsCles.getFont()),(((i>0)?" ":"")+array[i]+","))) > motsCles.getWidth()){
            nouveauTexte = "<html>" + nouveauTexte + "<br>";
            nouveauTexte += array[i].trim()+",";
            for (int j=i+1; j<array.length; j++){
              nouveauTexte += " "+array[j].trim()+",";
            }
            nouveauTexte += "</html>";
            Dimension vDimension = motsCles.getPreferredSize();
            vDimension.height = hauteurMax;
            motsCles.setPreferredSize(vDimension);
						break;
          }
          else {
            nouveauTexte += ((i>0)?" ":"")+array[i].trim()+",";
          }
        }
        motsCles.setText(nouveauTexte);
        // Re-lays out the frame after the text change, before the page is added to the book.
        frmContenu.validate();
			}


			// Cree et active la fenetre a imprimer
		  frames.add(frmContenu);

			// TEST
			System.out.println( mRatio );
			book.append(new Page(fenetre, mRatio), (PageFormat)mMiseEnPage.clone());        // Pre-imprime la page
	  }

		// Preparation de la mise en page
  	printJob.setPageable (book);                                        // Connecte la mise en page a l'impression

    try                                                                 // Impression
    {
      // Cancelled dialog: the frames are released and nothing is logged.
      if (!printJob.printDialog())
      {
        fermerFenetres(frames);
        return;
      }
      printJob.print ();
    }
    catch (Exception PrintException)
    {
      // Print failures are only printed to the console; the frames are released either way.
      System.out.println( new StringBuffer().append(PrintException).toString());
    } /* try-catch */
	  fermerFenetres(frames);
	  Traceur.getInstance().enregistrerInfo("Impression");
  } /* print() */


  /**
   * Referme les fenetres preparant a l'impression
   */
  private void fermerFenetres(Vector frames)
  {
    for (int i = 0; i < frames.size (); i++)
    {
      JFrame fram = (JFrame)frames.elementAt(i);
  		fram.dispose();
    }

    frames.removeAllElements();
		frames = null;
   	// Turns double buffering back on after it was disabled per page for printing.
   	RepaintManager.currentManager(null).setDoubleBufferingEnabled(true);
	} /* fermerFenetres() */

} /* Impression */
