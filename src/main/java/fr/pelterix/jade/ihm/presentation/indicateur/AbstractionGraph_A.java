package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurProfilEleve;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.ObjetAImprimer;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Représente la base de la création des histogrammes. Les spécialisations
 * disposent de classes adaptées à leurs types de graphiques.
 */
public abstract class AbstractionGraph_A extends JComponent
{
	// Composants graphiques pour visualisation à l'écran
	private static final int X_BORD_COMPETENCE	= 30;
	private static final int X_BORD_CHAMP	= 20;
	private static final int X_BORD				= 10;
	private static final int Y_BORD			= 10;

	private static final int ESPACE			= 15;
	private static final int ESPACE_ECHELLE_LEGENDE = 40;
	private static final int ESPACE_ENTRE_LEGENDES = 15;

	protected static final int ESPACE_ENTRE_GRAPHIQUE = 25;
	private static final int ECHELON				= 5;

	private static final int TAILLE_MAX_CHAINE         	 = 60;
	private static final int TAILLE_MAX_LIBELLE_HISTOGRAMME = 40;

	protected static final String CLASSE = "Classe";
	protected static final String ETABLISSEMENT = "Etablissement";
	protected static final String POURCENTAGE = "%";
	protected static final String MOYENNE = "Moyenne";
	protected static final String MEDIANE = "M\u00e9diane";

	protected static final int X_PAS = 5;

	// Symboles possibles pour les legendes en bas des graphiques
	protected static final int SYMBOLE_AUCUN = -1;
	protected static final int SYMBOLE_CROIX = 0;
	protected static final int SYMBOLE_ETOILE= 1;
	protected static final int SYMBOLE_PLUS = 2;

	protected static final Color COULEUR_CROIX = Color.blue;
	protected static final Color COULEUR_PLUS = Color.blue;

	protected static final int DEMI_TAILLE_SYMBOLE = 3;


	// Composants graphiques pour impression
	protected static final int NB_LIGNES_HISTOGRAMMES_PAR_PAGE = 20;
	protected static final int HAUTEUR_ADDITIONNELLE_HISTOGRAMME = 7;

	protected static final int LARGEUR_IMPRESSION = 420;

	// Donnees histogramme
	protected Vector mDonnees;

	// Position du graphique
	private int mAbscisseEchelle;
	private int mLargeurEchelle;
	private int mHauteurEchelle;
	/**
	 * Off by default; setQuadrillageHorizontal is the only assignment, so once it is on, it stays
	 * on.
	 */
	private boolean mQuadrillageHorizontal = false;

	// Pour alternance des couleurs
	protected Vector mCouleursVerticaux = null;

	// Pour impression
	protected Vector mListeImpressions;

	// Couleurs complémentaires
	private Color mTroisiemeCouleur;
	/**
	 * Used for highlighted rows; the third color stays null until it is set.
	 */
	private Color mSecondeCouleur = Color.magenta;

	// Indique si l'impression est déclenché
	protected boolean mImpression;
	protected JComponent mTitre;
	protected PresentationIndicateur_A mPresentation;
	private boolean mComposantPourImprimer;

	/**
	 * Construit une histogramme à partir d'une table d'histogrammes. Dessine
	 * cette table avec cet histogramme.
	 */
	public AbstractionGraph_A(Vector pDonnees)
	{
		// The vector is kept as given, not copied.
		mDonnees = pDonnees;
		mListeImpressions = new Vector();
	}

	/**
	 * Prépare le dessin avec la police et la couleur par défaut.
	 */
	public void paintComponent(Graphics g)
	{
		// Every paint starts from the text font in black; the helpers return to black with
		// getCouleur.
		super.paintComponent(g);
		getPolice(g);
		getCouleur(g);
	}

	/**
	 * Dessine l'axe vertical avec un nombre de graduations donné.
	 */
	protected void dessinerEchelleVerticale(Graphics g, int y, int nbLignes)
	{
		// Ticks begin one step below y, so none is drawn at the top and the last one lands at y
		// plus the full height.
		float pas = (float)mHauteurEchelle/(float)nbLignes;
		float yLigne = y + pas;
		g.drawLine(mAbscisseEchelle, y, mAbscisseEchelle, y+mHauteurEchelle);
		for (int i=1 ; i<=nbLignes ; i++)
		{
			g.drawLine(mAbscisseEchelle-ECHELON, Math.round(yLigne),
				   mAbscisseEchelle, Math.round(yLigne));
			yLigne += pas;
		}
	}

	/**
	 * Dessine l'axe vertical avec un libellé par graduation.
	 */
	protected void dessinerEchelleVerticale(Graphics g, int y,
		Vector libelles)
	{
		g.drawLine(mAbscisseEchelle, y, mAbscisseEchelle, y+mHauteurEchelle);
		int nbLignes = libelles.size();

		for(int ind = 1 ; ind <= nbLignes ;ind++)
		{
			// Integer arithmetic truncates before the rounding: a 45 px axis with 4 labels puts
			// ticks at 11, 22, 33 and 45 px, each label on the lower edge of its band.
			int ecart = Math.round(mHauteurEchelle*ind/nbLignes);
			g.drawLine(mAbscisseEchelle -ECHELON, y + ecart,
				mAbscisseEchelle , y + ecart);
			String libS = (String)libelles.elementAt(ind-1);
			// Indices in mCouleursVerticaux are zero-based Integers; the color goes back to black
			// after each label.
			if ((mCouleursVerticaux != null) && (mCouleursVerticaux.contains(new Integer(ind-1))))
			{
				g.setColor(mSecondeCouleur);
			}
			g.drawString(libS, X_BORD , y + ecart);
			getCouleur(g);
		}
	}

	/**
	 * Dessine une échelle sur la partie gauche avec un nombre de paliers, une
	 * valeur de départ et un suffixe pour les valeurs.
	 */
	protected void dessinerEchelleVerticale(Graphics g, int y, int nbPaliers,
		int valeurDepart, String suffixe)
	{
		// With zero paliers the integer divisions below would throw ArithmeticException, so
		// nothing is drawn, not even the axis.
		if (nbPaliers == 0)
		{
			return;
		}
		int valeur = valeurDepart;

		g.drawLine(mAbscisseEchelle, y, mAbscisseEchelle, y+mHauteurEchelle);
		// Runs nbPaliers + 1 times, so both ends of the axis get a tick and a value.
		for (int ind=0 ; ind<=nbPaliers ; ind++)
		{
			g.drawLine(mAbscisseEchelle-ECHELON,
				   y + Math.round(mHauteurEchelle*ind/nbPaliers),
				   mAbscisseEchelle+ECHELON,
				   y + Math.round(mHauteurEchelle*ind/nbPaliers));
			// Values sit a fixed 50 px left of the axis, whatever their width.
			g.drawString(valeur + suffixe, mAbscisseEchelle-50,
				y + Math.round(mHauteurEchelle*ind/nbPaliers));

			// Quadrillage
			if (mQuadrillageHorizontal == true)
			{
				// Cas spéciaux en fonction du type du graphique
				if (this instanceof GraphBilanItem)
				{
					// Longueur en pointillés relative à la largeur
					int sauteCourant = 12;
					int sauteMax = 6;
					if (sauteCourant > mLargeurEchelle)
					{
						sauteCourant = mLargeurEchelle/2;
						sauteMax = sauteCourant;
					}
					// Tracé du quadrillage
					boolean pointille = true;
					// The update clause advances by the length of the current state before
					// toggling it, so the line starts with a dash at the axis and then alternates
					// dash and gap.
					for (int xCur = mAbscisseEchelle ;
						xCur < mAbscisseEchelle + mLargeurEchelle;
						xCur += pointille?sauteCourant:sauteMax,
						pointille = !pointille)
					{
						// The last dash is cut at the right end of the scale so the grid never
						// goes past it.
						if ((pointille)&&(xCur + sauteCourant > mAbscisseEchelle + mLargeurEchelle))
						{
							g.drawLine(xCur, y + Math.round(mHauteurEchelle*ind/nbPaliers),
								mAbscisseEchelle + mLargeurEchelle, y + Math.round(mHauteurEchelle*ind/nbPaliers));
						}
						else
						{
							if (pointille)
							{
								g.drawLine(xCur, y + Math.round(mHauteurEchelle*ind/nbPaliers),
									xCur + sauteCourant, y + Math.round(mHauteurEchelle*ind/nbPaliers));
							}
						}
					}
				}
				// Cas classique
				else
				{
					g.drawLine(mAbscisseEchelle,
						   y + Math.round(mHauteurEchelle*ind/nbPaliers),
						   mAbscisseEchelle+mLargeurEchelle,
						   y + Math.round(mHauteurEchelle*ind/nbPaliers));
				}
			}
			// The step is an integer quotient taken before rounding, so 100 over 10 paliers labels
			// 100, 90 … 0, while 100 over 3 paliers labels 100, 67, 34, 1.
			valeur -= Math.round(valeurDepart/nbPaliers);
		}

	}

	/**
	 * Dessine une échelle en bas avec un nombre de paliers et une valeur
	 * maximale, ou des libellés par colonne.
	 */
	protected void dessinerEchelleHorizontale(Graphics g, int y,
		int nbPaliers, int valeurDepart, Vector libelles, String suffixe)
	{
		if (nbPaliers == 0)
		{
			return;
		}

		// The column width stays a float and each x is rounded only when drawn, so rounding does
		// not build up across columns.
		float pas = (float)mLargeurEchelle/(float)nbPaliers;
		float ligne = mAbscisseEchelle;
		// Positions verticales des graduations et des libellés
		int op = 2 * ECHELON;
		// These are y positions: each tick runs from 5 px above to 5 px below the bottom line, and
		// labels go 15 px below it.
		int xPourcentage = y + mHauteurEchelle - ECHELON;
		int xPourcentageF = xPourcentage + op;
		int xColonne = y + mHauteurEchelle + ESPACE;

		// Ligne en bas
		g.drawLine(mAbscisseEchelle, y + mHauteurEchelle,
			mAbscisseEchelle + mLargeurEchelle, y + mHauteurEchelle);
		// Graduations
		for (int ind=0 ; ind<=nbPaliers ; ind++)
		{
			tracerLigne(g, ligne, xPourcentage,
				ligne, xPourcentageF);

			if (libelles == null)
			{
				// Numeric labels are ind*valeurDepart/nbPaliers in integers, e.g. 10 paliers up to
				// 100 give 0, 10 … 100, each shifted 5 px left of its tick.
				g.drawString(String.valueOf(Math.round((ind*valeurDepart)/nbPaliers))+suffixe,
					Math.round(ligne - ECHELON), xColonne);
			}
			else if (ind < nbPaliers)
			{
				// Text labels name columns, not ticks: the last tick gets none, and libelles needs
				// at least nbPaliers entries.
				String libelle = (String)libelles.elementAt(ind);
				if (this instanceof GraphBilanItem )
				{
					// GraphBilanItem labels use a 10-point plain font; the previous font is
					// restored right after.
					Font police = g.getFont();
					int taillePolice = 10;
					g.setFont(new Font(police.getFontName(), Font.PLAIN,taillePolice));
					// The width used for centring is measured with the text font from Style, not
					// the 10-point font set here.
					g.drawString(libelle, Math.round(ligne+(pas-getTaillePixel(libelle))/2),xColonne);
					g.setFont(police);
				}
				else
				{
					g.drawString(libelle, Math.round(ligne+(pas-getTaillePixel(libelle))/2),xColonne);
				}

			}
			ligne += pas;
		}

	}
	protected void tracerLigne (Graphics g,float xDebut,float yDebut, float xFin, float yFin)
	{
		g.drawLine(Math.round(xDebut), Math.round(yDebut),Math.round(xFin), Math.round(yFin));
	}

	/**
	 * Indique qu'il faut dessiner un quadrillage horizontal lors de la
	 * construction de l'échelle des valeurs.
	*/
	protected void setQuadrillageHorizontal()
	{
		mQuadrillageHorizontal = true;
	}

	/**
	 * Place une légende verticale.
	 */
	protected void setLegendeVerticale(Graphics g, String libelle, int y)
	{
		g.drawString(libelle, X_BORD, y);
	}

	/**
	 * Place une légende horizontale.
	 */
	protected void setLegendeHorizontale(Graphics g, String libelle, int y)
	{
		int xAffichage = getTaillePixel(libelle);
		// Right-aligned on the end of the scale, 40 px below its bottom.
		g.drawString(libelle, mAbscisseEchelle + mLargeurEchelle - xAffichage
			, y + mHauteurEchelle + ESPACE_ECHELLE_LEGENDE);
	}

	/**
	 * Retourne les pixels correspondants à un pourcentage par rapport à une
	 * échelle.
	 */
	protected int getPixelPourPourcentage(float pourcentage, int echelle)
	{
		// 37.5% of a 300 px scale gives 112.5, rounded to 113.
		return Math.round((pourcentage*echelle)/100);
	}

	/**
	 * Retourne la taille en pixels d'une chaine de caractères.
	 */
	protected int getTaillePixel(String chaine)
	{
		Font font = Style.getPoliceTexte();
		FontMetrics fm = getFontMetrics(font);
		return SwingUtilities.computeStringWidth(fm, chaine);
	}

	/**
	 * Retourne la hauteur en pixels de la police.
	 */
	protected int getHauteurPixel()
	{
		Font font = Style.getPoliceTexte();
		FontMetrics fm = getFontMetrics(font);
		return fm.getHeight();
	}

	/**
	 * Tronque ou non le libellé.
	 */
	protected String testTronqueLibelle(String libelle, int taille, String suffixe)
	{
		if (libelle.length() > taille)
		{
			return tronqueLibelle(libelle, suffixe, taille);
		}
		return libelle;
	}

	/**
	 * Tronque un libellé avec un suffixe si sa taille dépasse la taille
	 * maximale.
	 */
	protected String tronqueLibelle(String libelle, String suffixe, int taille)
	{
		int tailleSuffixe = suffixe.length();
		// The result is taille-1 characters long: 40 with "..." keeps 36 characters plus the
		// suffix. taille must exceed the suffix length plus one or substring throws.
		return libelle.substring(0, taille-1-tailleSuffixe) + suffixe;
	}

	/**
	 * Spécifie la police à utiliser pour un Graphics.
	 */
	protected void getPolice(Graphics g)
	{
		Font font = Style.getPoliceTexte();
		g.setFont(font);
	}

	/**
	 * Spécifie la couleur à utiliser pour un Graphics.
	 */
	protected void getCouleur(Graphics g)
	{
		g.setColor(Color.black);
	}

	/**
	 * Spécifie une couleur favorisée pour un Graphics.
	 */
	protected void getCouleurImportante(Graphics g)
	{
		g.setColor(Style.getCouleurTexteImportant());
	}

  /**
   * Affecte l'abscisse du graphique.
   */
	protected void setAbscisseEchelle(int pAbscisseEchelle)
	{
		// The X_BORD margin is added on every call, so passing getAbscisseEchelle back in shifts
		// the scale another 10 px.
		mAbscisseEchelle = pAbscisseEchelle + X_BORD;
	}

  /**
   * Retourne l'abscisse du graphique.
   */
	protected int getAbscisseEchelle()
	{
		return mAbscisseEchelle;
	}

 /**
   * Affecte la largeur du graphique.
   */
	protected void setLargeurEchelle(int pLargeurEchelle)
	{
		mLargeurEchelle = pLargeurEchelle;
	}

  /**
   * Retourne la largeur du graphique.
   */
	protected int getLargeurEchelle()
	{
		return mLargeurEchelle;
	}

 /**
   * Affecte la hauteur du graphique.
   */
	protected void setHauteurEchelle(int pHauteurEchelle)
	{
		mHauteurEchelle = pHauteurEchelle;
	}

  /**
   * Retourne la hauteur du graphique.
   */
	protected int getHauteurEchelle()
	{
		return mHauteurEchelle;
	}

	/**
	 * Trouve la largeur maximale nécessaire pour afficher les libellés.
	 */
  protected int trouveMaxPixel(Vector pLibelles)
  {
    return trouveMaxPixel(pLibelles, TAILLE_MAX_CHAINE);
  }

	/**
	 * Trouve la largeur maximale nécessaire pour afficher les libellés.
	 */
 	protected int trouveMaxPixel(Vector pLibelles, int pTailleMax)
	{
		// An empty vector gives 0; widths are measured after truncation to pTailleMax characters.
		int max = 0;
		for (int ind=0 ; ind<pLibelles.size() ; ind++)
		{
			String libelle = trouveLegende(pLibelles.elementAt(ind));
			libelle = testTronqueLibelle(libelle, pTailleMax, "...");

			int taille = getTaillePixel(libelle);
			if (taille > max)
			{
				max = taille;
			}
		}
		return max;
	}

	/**
	 * Retourne une chaine utilisée comme étiquette.
	 */
	abstract String trouveLegende(Object obj);

	protected void setLibellesVerticauxCouleur (Vector desLibellesCouleurs)
	{
		mCouleursVerticaux = desLibellesCouleurs;
	}

	/**
	 * Spécifie la seconde couleur à utiliser.
	 */
	protected void setSecondeCouleur(Color secondeCouleur)
	{
		mSecondeCouleur = secondeCouleur;
	}

	/**
	 * Retourne la seconde couleur à utiliser.
	 */
	protected Color getSecondeCouleur()
	{
		return mSecondeCouleur;
	}

	/**
	 * Spécifie la troisième couleur à utiliser.
	 */
	protected void setTroisiemeCouleur(Color troisiemeCouleur)
	{
		mTroisiemeCouleur = troisiemeCouleur;
	}

	/**
	 * Retourne la troisième couleur à utiliser.
	 */
	protected Color getTroisiemeCouleur()
	{
		return mTroisiemeCouleur;
	}

	/**
	 * Retourne la table des impressions à réaliser.
	 */
	protected Vector getListeImpressions()
	{
		return mListeImpressions;
	}

	/**
	 * Spécifie la table des impressions à réaliser.
	 */
	protected void setListeImpressions(Vector liste)
	{
		mListeImpressions = liste;
	}

	/**
	 * Ajout un composant à imprimer.
	 */
	protected void ajouterComposant(ObjetAImprimer composant)
	{
		mListeImpressions.addElement( composant);
	}

	/**
	 * Vide la liste des ObjetAImprimer.
	 */
	protected void effacerImpressions()
	{
		mListeImpressions.removeAllElements();
	}

	/**
	 *  Copie les éléments de la source à partir de lIndice jusqu'à rIndice
	 */
	protected Vector copierVecteurEntre(Vector source, int lIndice, int rIndice)
	{
		// Copies from lIndice inclusive to rIndice exclusive, giving an empty vector when lIndice
		// is not below rIndice. The elements are shared, not copied.
		Vector resultat = new Vector();
		/* remplissage du vecteur */
		for(int ind = lIndice ; ind < rIndice ; ind++)
		{
			resultat.addElement(source.elementAt(ind));
		}
		/* renvoie du vecteur */
		return resultat;
	}

	/**
	 * Affecte la présentation courante à l'histogramme.
	 */
	protected void setPresentation(PresentationIndicateur_A presentation)
	{
		mPresentation = presentation;
	}

	/**
	 * Précise un titre particulier pour l'histogramme.
	 */
	protected void setTitre(JComponent pTitre)
	{
		mTitre = pTitre;
	}

	/**
	 * Retourne le titre de l'histogramme.
	 */
	protected JComponent getTitre()
	{
		return mTitre;
	}

	/**
	 * Indique si le graphique est destiné à l'impression.
	 */
	protected void setImpression(boolean impression)
	{
		mImpression = impression;
	}

	/**
	 * Dit si l'indicateur est en mode impression directe.
	 */
	protected boolean getImpression()
	{
		return mImpression;
	}


	/**
	 * Crée l'objet à imprimer pour un composant.
	 */
	abstract ObjetAImprimer creerImpression(JComponent infoAImprimer);

	/**
	 * Crée un objet à imprimer contenant le composant et une copie du titre
	 * de la présentation.
	 */
	protected ObjetAImprimer creerComposantAImprimer(JComponent composant)
	{
		ObjetAImprimer objet = new ObjetAImprimer();
		objet.setPresentation(composant);
		// mPresentation must be set through setPresentation first.
		objet.setTitre(mPresentation.copierTitre());
		return objet;
	}

	/**
	 * Dessine un rectangle avec ou sans bordure.
	 */
	protected static void dessineRectangleHachureVerticale(Graphics g, int x,
		int y, int larg, int haut, boolean bord)
	{
		dessineUnRectangle(g, x, y, larg, haut, bord);
	}

	/**
	 * Dessine un histogramme.
	 */
	protected void dessinerHistogramme(Graphics g, int y, int haut,
		DonneesHistogramme histogramme, boolean bord)
	{
		float pourcentage1 = histogramme.getPourcentage1();
		int x = getAbscisseEchelle();

		// Dessin du rectangle si nécessaire
		if (pourcentage1 > 0)
		{
			dessineRectangleHachureHorizontale(g, x, y,
				getPixelPourPourcentage(pourcentage1,getLargeurEchelle()),
				haut, bord);
		}
		// -1 marks a missing value; any other value is written just past the 100% mark, not at the
		// end of the bar.
		if (pourcentage1 != -1)
		{
			int xAffichage = getPixelPourPourcentage(100,
				getLargeurEchelle());
			g.drawString(String.valueOf(pourcentage1)+"%",
				x + X_PAS + xAffichage, y + haut);
		}
		// Dessin des symboles si nécessaire
		int yCentre = y + (int)(haut/2);
			// Negative second and third percentages mean no marker; markers are centred on the bar
			// height.
			if (histogramme.getPourcentage2() >= 0)
		{
			dessinerSymbole(g,
				x + getPixelPourPourcentage(
					histogramme.getPourcentage2(),
					getLargeurEchelle()),
				yCentre, SYMBOLE_CROIX);
		}
			if (histogramme.getPourcentage3() >= 0)
		{
			dessinerSymbole(g,
				x + getPixelPourPourcentage(
					histogramme.getPourcentage3(),
					getLargeurEchelle()),
				yCentre, SYMBOLE_PLUS);
		}
	}

	/**
	 * Dessine une série d'histogrammes.
	 * @return hauteur de l'histogramme
	 */
	protected int dessinerHistogrammes(Graphics g, int y, Vector tableHistogramme, boolean bord)
	{
		int nbHistogrammes = tableHistogramme.size();
		// Bars are a quarter of the row spacing: 150 px for 10 rows gives 15 px rows and 3 px
		// bars.
		int haut = calculerHauteurRectangle(nbHistogrammes);

		// Integer division before the float conversion; with 15 px per row the step is exactly 15.
		float lzYCourant = (nbHistogrammes == 0) ? 0 : getHauteurEchelle()/nbHistogrammes;
		// The first bar starts one bar height below y, and each label's baseline sits at the
		// middle of its bar.
		float lfYCourant = y + haut;
		int decalage = haut/2;
		for (int indH=0 ; indH<nbHistogrammes ; indH++)
		{
			DonneesHistogramme histo = (DonneesHistogramme)tableHistogramme.elementAt(indH);
			// Mise en évidence des histogrammes importants
			if (histo.isImportant())
			{
				g.setColor(getSecondeCouleur());

			}

			// Rectangle
			int yInt = Math.round(lfYCourant);

			String libelle = testTronqueLibelle(histo.getLibelle(),
				TAILLE_MAX_LIBELLE_HISTOGRAMME, "...");
			// Profil élève rows are indented by kind: disciplines at 10 px, champs at 20 px,
			// anything else at 30 px in gray, and the gray also fills that bar.
			if (this instanceof GraphProfilEleve)
			{
				AbstractionIndicateurProfilEleve indicateur = ((GraphProfilEleve)this).getIndicateur();
				if(indicateur.estDiscipline(histo.getLibelle()))
				{
					g.drawString(libelle, X_BORD, yInt + decalage);
				}
				else if(indicateur.estChamp(histo.getLibelle()))
				{
					g.drawString(libelle, X_BORD_CHAMP, yInt + decalage);
				}
				else
				{
					g.setColor(Color.GRAY);
					g.drawString(libelle, X_BORD_COMPETENCE, yInt + decalage);
				}
				
			}
			else if((this instanceof GraphSynthese) && (libelle.startsWith("Discipline : ")))
			{
				getCouleur(g);
				g.drawString(libelle, X_BORD, yInt + decalage);
				g.setColor(getSecondeCouleur());
			}
			else
			{
				g.drawString(libelle, X_BORD, yInt + decalage);
			}

			dessinerHistogramme(g, yInt, haut, histo, bord);
			// style
			getCouleur(g);
			lfYCourant += lzYCourant;
		}
		// The returned height is the scale height plus a fixed 45 px, whatever the number of rows.
		return (getHauteurEchelle()+45);
	}

	/**
	 * Calcule la hauteur d'un rectangle en fonction de l'espacement.
	 */
	private int calculerHauteurRectangle(int nbHistogrammes)
	{
		if (nbHistogrammes == 0)
		{
			return 0;
		}
		else
		{
			return Math.round( Math.round(getHauteurEchelle()/nbHistogrammes)/4);
		}
	}

	/**
	 * Dessine un rectangle avec ou sans bordure.
	 */
	protected static void dessineRectangleHachureHorizontale(Graphics g, int x,
		int y, int larg, int haut, boolean bord)
	{
		dessineUnRectangle(g, x, y, larg, haut, bord);
	}

	/**
	 * Dessine un rectangle avec ou sans bordure.
	 */
	protected static void dessineUnRectangle(Graphics g, int x, int y,
		int larg, int haut, boolean bord)
	{
		// Bordered mode ignores the current color: white fill, black outline, and the Graphics is
		// left black. drawRect covers one pixel more than fillRect on the right and bottom.
		if (bord == true)
		{
			g.setColor(Color.white);
			g.fillRect(x, y, larg, haut);
			g.setColor(Color.black);
			g.drawRect(x, y, larg, haut);
		}
		else
		{
			g.fillRect(x, y, larg, haut);
		}
	}

	/**
	 * Dessine un symbole.
	 */
	protected void dessinerSymbole(Graphics g, int x, int y, int symbole)
	{
		switch (symbole)
		{
			case SYMBOLE_AUCUN: break;
			case SYMBOLE_CROIX:
				dessinerCroix(g, x, y, DEMI_TAILLE_SYMBOLE); break;
			case SYMBOLE_PLUS:
				dessinerPlus(g, x, y, DEMI_TAILLE_SYMBOLE); break;
			// A star is a cross and a plus drawn over each other.
			case SYMBOLE_ETOILE:
				dessinerCroix(g, x, y, DEMI_TAILLE_SYMBOLE);
				dessinerPlus(g, x, y, DEMI_TAILLE_SYMBOLE);break;

			default: break;
		}
	}

	/**
	 * Dessine une croix.
	 */
	protected static void dessinerCroix(Graphics g, int x, int y)
	{
		dessinerCroix(g, x, y, DEMI_TAILLE_SYMBOLE);
	}

	/**
	 * Dessine une croix d'une taille particulière.
	 */
	protected static void dessinerCroix(Graphics g, int x, int y, int t)
	{
		// The caller's color is saved and restored, so markers do not change the color of what
		// follows. With t = 3 the symbol spans 7 px.
		Color couleur = g.getColor();
		g.setColor(COULEUR_CROIX);
		g.drawLine(x-t, y-t, x+t, y+t);
		g.drawLine(x-t, y+t, x+t, y-t);
		g.setColor(couleur);
	}

	/**
	 * Dessine un plus.
	 */
	protected static void dessinerPlus(Graphics g, int x, int y)
	{
		dessinerPlus(g, x, y, DEMI_TAILLE_SYMBOLE);
	}

	/**
	 * Dessine un plus.
	 */
	protected static void dessinerPlus(Graphics g, int x, int y, int t)
	{
		Color couleur = g.getColor();
		g.setColor(COULEUR_PLUS);
		g.drawLine(x, y-t, x, y+t);
		g.drawLine(x-t, y, x+t, y);
		g.setColor(couleur);
	}

	/**
	 * Dessine les légendes du graphique.
	 */
	public int dessinerLegendes(Graphics g, int decalageY, String premiereLegende,
		String secondeLegende)
	{
		int x;

		x = getAbscisseEchelle();

		if (premiereLegende != null)
		{
			x = dessinerLegende(g, getAbscisseEchelle(), decalageY,
			SYMBOLE_CROIX, premiereLegende);
			x += ESPACE_ENTRE_LEGENDES;
		}
		if (secondeLegende != null)
		{
			dessinerLegende(g, x, decalageY, SYMBOLE_PLUS,
						secondeLegende);
		}
		// Returns the fixed gap to the next chart, not the legend width.
		return ESPACE_ENTRE_GRAPHIQUE;
	}

	/**
	 * Dessine une légende.
	 */
	private int dessinerLegende(Graphics g, int x, int y, int symbole,
		String libelle)
	{
		// dessin du symbole
		int xCourant = x;
		dessinerSymbole(g, xCourant, y, symbole);
		xCourant += X_PAS;
		// dessin de la légende
		getCouleur(g);
		int largeur = getTaillePixel(libelle);
		// Text starts 10 px after the symbol with its baseline 5 px lower. The returned x falls 5
		// px short of the text end, so after the 15 px spacing the next legend starts 10 px past
		// it.
		g.drawString(libelle, xCourant+X_PAS, y + X_PAS);
		xCourant += largeur;
		return xCourant;
	}

	/**
	 * Indique qu'il s'agit d'un composant à imprimer.
	 */
	public void setComposantPourImprimer(boolean composantPourImprimer)
	{
		mComposantPourImprimer = composantPourImprimer;
	}

	/**
	 * Retourne vrai s'il s'agit d'un composant à imprimer.
	 */
	public boolean getComposantPourImprimer()
	{
		return mComposantPourImprimer;
	}

	/**
	 * Dessine un graphique sous forme d'histogramme.  Retourne la hauteur du
	 * graphique
	 */
	protected int dessinerGraphiqueEnHistogramme(Graphics g, Vector donnees,
		int debutY, String titre, String premiereLegende, String secondeLegende)
	{
		int y = debutY;

		// Détermine l'abscisse du graphique
		setAbscisseEchelle(trouveMaxPixel(donnees, TAILLE_MAX_LIBELLE_HISTOGRAMME)+ X_BORD);
		// Integer division runs before Math.round: a 600 px component with the axis at 200 gets a
		// 300 px scale.
		setLargeurEchelle(3 * Math.round(
			(getSize().width - getAbscisseEchelle())/4));
		// Each row gets 15 px of height.
		setHauteurEchelle(donnees.size() * ESPACE);

		y += ESPACE_ENTRE_GRAPHIQUE;
		// titre du premier graphique
		if (titre != null)
		{
			g.drawString(titre, X_BORD, y);
			y += ESPACE;
		}

		// Echelles
		dessinerEchelleVerticale(g, y, donnees.size());
		// The percentage scale has 10 steps from 0 to 100%, and its bottom line is drawn 15 px
		// below the vertical axis.
		dessinerEchelleHorizontale(g, y + ESPACE, 10, 100, null, "%");

		// Histogrammes
		y += dessinerHistogrammes(g, y, donnees, getComposantPourImprimer());
		y += dessinerLegendes(g, y, premiereLegende, secondeLegende);
		return y;
	}

	/**
	 * Crée un histogramme à partir des données histogrammes et d'un titre.
	 */
	abstract protected AbstractionGraph_A creerGraphique(Vector histogrammes, String titre);

	/**
	 * Retourne le titre de l'histogramme d'indice donné.
	 */
	abstract protected String getTitreHistogramme(int ind);

	/**
	 * Calcule la hauteur utile de l'histogramme en pixels.
	 */
	protected int trouverHauteurHistogrammes(Vector donnees)
	{
		int nbLignes = 0;
		for (int ind=0 ; ind<donnees.size() ; ind++)
		{
			Vector histogrammes = (Vector)donnees.elementAt(ind);
			nbLignes += histogrammes.size();
			nbLignes += HAUTEUR_ADDITIONNELLE_HISTOGRAMME;
		}

		// Each group counts its rows plus 7 extra lines: groups of 5 and 8 with a 15 px font give
		// (5+7+8+7)*15 = 405 px.
		return nbLignes*getHauteurPixel();
	}

	/**
	 * Crée une impression d'un histogramme.
	 */
	protected ObjetAImprimer creerImpression(JComponent composant, Vector donneesAPlacer)
	{
		// The total is shared evenly across mDonnees, which must not be empty or the integer
		// division throws. The width is always 420.
		int hauteur = trouverHauteurHistogrammes(donneesAPlacer)/mDonnees.size();
		int tabDim[] = {LARGEUR_IMPRESSION, hauteur };

		ObjetAImprimer objet = creerComposantAImprimer(composant);
		objet.setTaillePresentation(tabDim);
		return objet;
	}

	/**
	 * Cette méthode remplit la table des impressions à réaliser.
	 */
	protected void creerGraphiquesPourImpression(Vector donnees, String titre)
    {
        creerGraphiquesPourImpression(donnees, titre, 13);
    }

    protected void creerGraphiquesPourImpression(Vector donnees, String titre, int maxLignesParHisto)
	{
		Vector lignesDonnees = donnees;
		if(this instanceof GraphSynthese)
		{
			lignesDonnees = ManipulationHashtable.repeterLignes(donnees,2,maxLignesParHisto - 2);
		}
		// Each chunk from decouper becomes its own chart and print object, added in order.
		Vector histogramme = ManipulationHashtable.decouper(lignesDonnees,maxLignesParHisto);
		int nbHistogrammes = histogramme.size();

		for (int ind=0 ; ind < nbHistogrammes ; ind++)
		{
			Vector histogrammes = (Vector)histogramme.elementAt(ind);
			// Enregistre les histogrammes lorsque nécessaire
			AbstractionGraph_A histogrammeACreer = creerGraphique(histogrammes,
				titre);
			// Spécifie qu'il s'agit d'une impression
			histogrammeACreer.setImpression(true);
			// Both flags are set before creerImpression, so the chart is built in print mode with
			// bordered bars.
			histogrammeACreer.setComposantPourImprimer(true);
			// Crée le composant d'impression
			ObjetAImprimer composant = creerImpression(histogrammeACreer);
			ajouterComposant( composant);
		}
	}

	/**
	 * Dessine un graphique sous la forme d'une série d'histogrammes.
	 */
	protected void dessinerHistogrammesRegroupes(Graphics g, Vector histogrammes,
		String premiereLegende, String secondeLegende)
	{
		int y = X_BORD;
		for (int ind=0 ; ind<histogrammes.size() ; ind++)
		{
			Vector histogramme = (Vector)histogrammes.elementAt(ind);
			// Each chart starts where the previous one ended, beginning 10 px from the top; every
			// element must itself be a Vector of rows.
			y = dessinerGraphiqueEnHistogramme(g, histogramme, y,
				getTitreHistogramme(ind), premiereLegende, secondeLegende);
		}
	}
}
