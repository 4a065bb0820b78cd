package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.outils.utilitaires.ManipulationChaine;

import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Cette classe regroupe tout les attributs d'une cellule de table 
 * qui dirige l'affichage du contenu de cette cellule.
 */
public class FormatCellule
{
    private boolean mEchec;
    private boolean mImportant;
    private boolean mCentre;
    private boolean mOrientationVertical;
    private boolean mAvecBordure;
    
    /**
     * L'attribut mLargeurLigne permet de gerer le text par double vision
     * en effet nous indiquons le nombre de caractere maximum par ligne
     * cela conduit non pas à faire une ligne plus grande mais à l'affichage
     * des text par plusieurs ligne.
     */
    private int mLargeurLigne;
    
    /**
     * Ces Insets vont nous serve à jouter au calcule de la taille préféré,
     * les valeurs de ces INsets seront ajouter uniquement à la hauteur et la largeur
     * et non pas à la position
     */
    private Insets mInsets;
    
    /* espace à gauche dans une cellule*/
    private int mEspaceTextLeftBord = 5;
    
    /* espace à droit dans une cellules*/
    private int mEspaceTextRigthBord = 5;
    
    /**
     * The Insets object is shared with the source, not copied. The left and right text gaps are
     * not copied either, so the copy keeps the default of 5 for each.
     */
    public FormatCellule(FormatCellule formatCellule)
    {
        mImportant = formatCellule.mImportant;
        mCentre = formatCellule.mCentre;
        mOrientationVertical = formatCellule.mOrientationVertical;
        mAvecBordure = formatCellule.mAvecBordure;
        mEchec = formatCellule.mEchec;
        mLargeurLigne = formatCellule.mLargeurLigne;
        mInsets = formatCellule.mInsets;
    }

    public FormatCellule(boolean echec, boolean important, boolean centre, boolean orientationVertical,boolean avecBordure, int largeurLigne)
    {
        // Builds a format without insets.
        this(echec, important, centre, orientationVertical, avecBordure, largeurLigne, null);
    }
    
    public FormatCellule(boolean echec, boolean important, boolean centre, boolean orientationVertical,boolean avecBordure, Insets insets)
    {
        // Integer.MAX_VALUE as line width means the text is never broken into lines.
        this(echec, important, centre, orientationVertical, avecBordure, Integer.MAX_VALUE, insets);
    }
    
    public FormatCellule(boolean echec, boolean important, boolean centre, boolean orientationVertical,boolean avecBordure)
    {
        this(echec, important, centre, orientationVertical, avecBordure, Integer.MAX_VALUE, null);
    }
    
    /**
     * Full constructor: a largeurLigne other than Integer.MAX_VALUE turns on line breaking.
     */
    public FormatCellule(boolean echec, boolean important, boolean centre, boolean orientationVertical,boolean avecBordure, int largeurLigne, Insets insets)
    {
        mImportant = important;
        mCentre = centre;
        mOrientationVertical = orientationVertical;
        mAvecBordure = avecBordure;
        mEchec = echec;
        mLargeurLigne = largeurLigne;
        mInsets = insets;
    }
    
    /**
     * Permet de formate le contenu pour l'écran en fonction
     * de la largeur de la ligne.
     * TODO ici nous devons gerer non pas le nombre de caractere par ligne mais le nombre de
     * pixel par .
     * @return le contenu formater
     */
    public String formater(String contenu)
    {
        // A single-line format returns the content unchanged, null included. A multi-line format
        // needs non-null content because its length is read.
        if(! this.isMultiLigne())return contenu;
        String contenuFormater = " ";
        // Empty content becomes a single space and is not passed to allerALigne.
        if(contenu.length() > 0)
        {
            contenuFormater = ManipulationChaine.allerALigne(this.mLargeurLigne, contenu);
        }
        return contenuFormater;
    }
    
    /**
     * Permet d'obtenir le composant d'affichage pour cette cellule
     * cela en fonction des propriétés de celle-ci.
     */
    public JLabel getComposant(String contenu)
    {
        // A new JLabel is built on every call.
        return new JLabel(this.formater(contenu));
    }
    
    public JLabel getComposantImpression(String contenu)
    {
        // Uses the same formatting as the screen component, so printed text breaks at the same
        // places.
        return new JLabel(this.formater(contenu));
    }
    
    /**
     * @return Returns the important.
     */
    public boolean isImportant() {
        return mImportant;
    }
    
    /**
     * @return Returns the centre.
     */
    public boolean isCentre() {
        return mCentre;
    }
    
    /**
     * @return Returns the orientationVertical.
     */
    public boolean isOrientationVertical() {
        return mOrientationVertical;
    }
    
    /**
     * @return Returns the avecBordure.
     */
    public boolean isAvecBordure() {
        return mAvecBordure;
    }
    
    /**
     * @return Returns the largeurLigne.
     */
    public int getLargeurLigne() {
        return mLargeurLigne;
    }
    
    /**
     * @return true si le contenu de cette cellule doit être cassé multi-ligne.
     */
    public boolean isMultiLigne()
    {
        // Integer.MAX_VALUE is the only value that means unlimited. Any other width, including 0
        // or a negative one, counts as multi-line.
        return (this.mLargeurLigne != Integer.MAX_VALUE);
    }

    /**
     * @return Returns the echec.
     */
    public boolean isEchec() {
        return mEchec;
    }
    
    /**
     * @param mInsets The mInsets to set.
     */
    public void setInsets(Insets mInsets) {
        this.mInsets = mInsets;
    }
    
    /**
     * @return Returns the mInsets.
     */
    public Insets getInsets() {
        return mInsets;
    }
    
    /**
     * Permet d'initialiser les champs afin permmetre au GarbageCollector de détruire ces champs.
     */
    public void initialiser()
    {
        // Only the insets are cleared; the flags, the line width and the text gaps keep their
        // values.
        this.mInsets = null;
    }

    /**
     * Permet d'obtenir l'écart à gauche dans une cellules
     */
    public int getEspaceTextLeftBord() {
        return mEspaceTextLeftBord;
    }

    /**
     * Permet de paramétrer l'écart à gauche dans une cellules
     */
    public void setEspaceTextLeftBord(int espaceTextLeftBord) {
        mEspaceTextLeftBord = espaceTextLeftBord;
    }

    /**
     * Permet d'obtenir l'écart à droite dans une cellules
     */
    public int getEspaceTextRigthBord() {
        return mEspaceTextRigthBord;
    }

    /**
     * Permet de paramétrer l'écart à droite dans une cellules
     */
    public void setEspaceTextRigthBord(int espaceTextRigthBord) {
        mEspaceTextRigthBord = espaceTextRigthBord;
    }
}
