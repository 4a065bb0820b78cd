package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.outils.utilitaires.ManipulationChaine;

/**
 * Cette classe permet de regrouper une cellule et son format pour pouvoir
 * gérer l'impression ou l'exportation des tales.
 */
public class Cellule
{
    private String mContenu;
    private String[] mContenuExport;
    private FormatCellule mFormatCellule;
    
    /**
     * Si une cellule est marqué comme indivisible via ce champ
     * le contenu de cette cellule ne pourra pas être découpé en
     * hauteur au moment de la présentation d'impression
     */
    private boolean mIndivisible;
    private boolean mExtensibleEnHauteur;
    private boolean mExtensibleEnLargeur;
    
    /**
     * Defaults to a divisible cell.
     */
    public Cellule(String contenu, String[] contenuExport, FormatCellule format)
    {
        this(contenu, contenuExport, format, false);
    }

    public Cellule(String contenu, String[] contenuExport, FormatCellule format, boolean indivisible)
    {
        // Defaults to a cell that extends neither in height nor in width.
        this(contenu, contenuExport, format, indivisible, false, false);
    }

    public Cellule(String contenu, String[] contenuExport, FormatCellule format, boolean indivisible, boolean extensibleEnHauteur, boolean extensibleEnLargeur)
    {
        mContenu = contenu;
        mFormatCellule = format;
        mIndivisible = indivisible;
        mContenuExport = contenuExport;
        mExtensibleEnHauteur = extensibleEnHauteur;
        mExtensibleEnLargeur = extensibleEnLargeur;
    }
    
    /**
     * The export content is a one-element array holding the same text as the screen content.
     */
    public Cellule(String contenu, FormatCellule format)
    {
        this(contenu, new String[]{contenu}, format);
    }

    public Cellule(String contenu, FormatCellule format, boolean indivisible)
    {
        this(contenu, new String[]{contenu}, format, indivisible);
    }
    
    /**
     * @return Returns the contenuExport.
     */
    public String[] getContenuExport() {
        // Returns the stored array itself, so changing its elements changes this cell's export
        // content.
        return mContenuExport;
    }
    
    /**
     * Permet de formate le contenu pour l'écran en fonction
     * de la largeur de la ligne.
     * @return le contenu formater
     */
    public String formater()
    {
        // The format is set to null by initialiser, so this must not be called afterwards.
        return this.mFormatCellule.formater(this.mContenu);
    }
    
    /**
     * @return Returns the format.
     */
    public FormatCellule getFormat() {
        return mFormatCellule;
    }
    /**
     * @param format The format to set.
     */
    public void setFormat(FormatCellule format) {
        this.mFormatCellule = format;
    }

    /**
     * @return Returns the indivisible.
     */
    public boolean isIndivisible() {
        return mIndivisible;
    }

    /**
     * Permet d'indiquer que cette cellule est extensible en hauteur
     */
    public void setExtensibleEnHauteur()
    {
        // There is no way to reset this flag to false except through the constructor.
        this.mExtensibleEnHauteur = true;
    }

    /**
     * Permet de savoir si cette cellule est extensible en hauteur
     * dans ce cas sur une page libre
     */
    public boolean isExtensibleEnHauteur()
    {
        return this.mExtensibleEnHauteur;
    }
    
    /**
     * Permet d'indiquer que cette cellule est extensible en largeur
     */
    public void setExtensibleEnLargeur()
    {
        // Like the height flag, this can only be switched on after construction.
        this.mExtensibleEnLargeur = true;
    }
    
    /**
     * Permet de savoir si cette cellule est extensible en largeur
     * dans ce cas sur une page libre
     */
    public boolean isExtensibleEnLargeur()
    {
        return this.mExtensibleEnLargeur;
    }
    
    /**
     * Permet de caluler la hauteur de la cellule en fonction de sont contenu.
     * @return La hauteur de la cellule.
     */
    public int calculerHauteur()
    {
        int hauteur;
        // In a vertical cell each character takes its own line, so "ABC" has a height of 3.
        if(getFormat().isOrientationVertical())
        {
            hauteur = this.mContenu.length();
        }
        else
        {
            // Horizontal height is the line count of the formatted text: "a\nb" gives 1 newline
            // plus 1, so 2. An empty multi-line content is formatted to " ", so it counts as 1.
            hauteur = ManipulationChaine.nombreCaractere('\n', this.mFormatCellule.formater(this.mContenu)) + 1;
        }
        return hauteur;
    }
    
    /**
     * Permet d'initialiser les champs afin permmetre au GarbageCollector de détruire ces champs.
     */
    public void initialiser()
    {
        // After this the cell can no longer be formatted or measured.
        this.mContenu = null;
        this.mContenuExport = null; 
        // If the same FormatCellule is shared by other cells, they lose its insets too.
        if(this.mFormatCellule != null) this.mFormatCellule.initialiser();
        this.mFormatCellule = null;
    }   
    
    /**
     * Permet de donner une représentation de la cellule
     * afin de faciliter le debug notemment.
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        // Shows only the screen content, which reads "null" after initialiser.
        buffer.append("Cellule(").append(this.mContenu).append(')');
        return buffer.toString();
    }
    
    
}
