/*
 * Feeds Swing's Metal look-and-feel with colours and fonts read from the Configuration singleton
 * instead of fixed values. Each colour getter reads three integer keys (red, green, blue) and
 * wraps them in a ColorUIResource. Each font getter reads the shared POLICE and TAILLE keys and
 * changes only the style, or the size for sub-text. Nothing is cached, so each colour or font
 * request queries the configuration again, passing the theme itself as the second argument of
 * getEntier and getChaine.
 */
package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.outils.configuration.Configuration;

import java.awt.Font;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Extends the abstract MetalTheme rather than DefaultMetalTheme, so it must itself supply the
 * name, the six primary and secondary colours, and the six text fonts that Metal requires.
 */
public class JadeMetalTheme extends MetalTheme

{
    /**
     * Configuration keys for the red, green and blue components of each colour, in groups of
     * three. Each group feeds exactly one colour getter below, so renaming a key here means
     * renaming the matching configuration entry too.
     */
    private static final String CLE_DEGRE_ROUGE_DANS_BLANC 
    = "DEGRE_ROUGE_DANS_BLANC";
    private static final String CLE_DEGRE_VERT_DANS_BLANC 
    = "DEGRE_VERT_DANS_BLANC";
    private static final String CLE_DEGRE_BLEU_DANS_BLANC 
    = "DEGRE_BLEU_DANS_BLANC";
    private static final String CLE_DEGRE_ROUGE_DANS_PRIMAIRE_FONCE
    = "DEGRE_ROUGE_DANS_PRIMAIRE_FONCE";
    private static final String CLE_DEGRE_VERT_DANS_PRIMAIRE_FONCE 
    = "DEGRE_VERT_DANS_PRIMAIRE_FONCE";
    private static final String CLE_DEGRE_BLEU_DANS_PRIMAIRE_FONCE
    = "DEGRE_BLEU_DANS_PRIMAIRE_FONCE";
    private static final String CLE_DEGRE_ROUGE_DANS_PRIMAIRE_NEUTRE
    = "DEGRE_ROUGE_DANS_PRIMAIRE_NEUTRE";
    private static final String CLE_DEGRE_VERT_DANS_PRIMAIRE_NEUTRE
    = "DEGRE_VERT_DANS_PRIMAIRE_NEUTRE";
    private static final String CLE_DEGRE_BLEU_DANS_PRIMAIRE_NEUTRE
    = "DEGRE_BLEU_DANS_PRIMAIRE_NEUTRE";
    private static final String CLE_DEGRE_ROUGE_DANS_PRIMAIRE_CLAIRE
    = "DEGRE_ROUGE_DANS_PRIMAIRE_CLAIRE";
    private static final String CLE_DEGRE_VERT_DANS_PRIMAIRE_CLAIRE
    = "DEGRE_VERT_DANS_PRIMAIRE_CLAIRE";
    private static final String CLE_DEGRE_BLEU_DANS_PRIMAIRE_CLAIRE 
    = "DEGRE_BLEU_DANS_PRIMAIRE_CLAIRE";
    private static final String CLE_DEGRE_ROUGE_DANS_SECONDAIRE_FONCE 
    = "DEGRE_ROUGE_DANS_SECONDAIRE_FONCE";
    private static final String CLE_DEGRE_VERT_DANS_SECONDAIRE_FONCE
    = "DEGRE_VERT_DANS_SECONDAIRE_FONCE";
    private static final String CLE_DEGRE_BLEU_DANS_SECONDAIRE_FONCE 
    = "DEGRE_BLEU_DANS_SECONDAIRE_FONCE";
    private static final String CLE_DEGRE_ROUGE_DANS_SECONDAIRE_NEUTRE 
    = "DEGRE_ROUGE_DANS_SECONDAIRE_NEUTRE";
    private static final String CLE_DEGRE_VERT_DANS_SECONDAIRE_NEUTRE
    = "DEGRE_VERT_DANS_SECONDAIRE_NEUTRE";
    private static final String CLE_DEGRE_BLEU_DANS_SECONDAIRE_NEUTRE 
    = "DEGRE_BLEU_DANS_SECONDAIRE_NEUTRE";
    private static final String CLE_DEGRE_ROUGE_DANS_SECONDAIRE_CLAIRE
    = "DEGRE_ROUGE_DANS_SECONDAIRE_CLAIRE";
    private static final String CLE_DEGRE_VERT_DANS_SECONDAIRE_CLAIRE
    = "DEGRE_VERT_DANS_SECONDAIRE_CLAIRE";
    private static final String CLE_DEGRE_BLEU_DANS_SECONDAIRE_CLAIRE
    = "DEGRE_BLEU_DANS_SECONDAIRE_CLAIRE";
    /**
     * Font keys shared by all six font getters. POLICE gives the family name, TAILLE the point
     * size and STYLE the style word read only by getControlTextFont.
     */
    private static final String CLE_POLICE 
    = "POLICE";
    private static final String CLE_TAILLE 
    = "TAILLE";
    private static final String CLE_STYLE 
    = "STYLE";
    /**
     * Accepted STYLE values, compared without regard to case. For example "gras" gives bold and
     * "Italic" gives italic, while any other word gives plain.
     */
    private static final String GRAS = "GRAS";
    private static final String ITALIC = "ITALIC";
    private DefaultMetalTheme mTheme = new DefaultMetalTheme();

    public JadeMetalTheme()
    {
    }

    public String getName()
    { 
        // Identifier reported for this theme through getName.
        return "JadeMetalTheme";
    }
    protected ColorUIResource getWhite()
    {
        // Each component must lie between 0 and 255, because Color's integer constructor throws
        // IllegalArgumentException otherwise. For example, 255, 255, 255 yields pure white.
        int rouge = Configuration.getInstance().getEntier(CLE_DEGRE_ROUGE_DANS_BLANC,this);
        int vert = Configuration.getInstance().getEntier(CLE_DEGRE_VERT_DANS_BLANC,this);
        int bleu = Configuration.getInstance().getEntier(CLE_DEGRE_BLEU_DANS_BLANC,this);
        return new ColorUIResource(rouge,vert,bleu);
    }
    protected ColorUIResource getPrimary1()
    {
        // Same three-key pattern as getWhite, used here for the dark primary shade.
        int rouge = Configuration.getInstance().getEntier(CLE_DEGRE_ROUGE_DANS_PRIMAIRE_FONCE,this);
        int vert = Configuration.getInstance().getEntier(CLE_DEGRE_VERT_DANS_PRIMAIRE_FONCE,this);
        int bleu = Configuration.getInstance().getEntier(CLE_DEGRE_BLEU_DANS_PRIMAIRE_FONCE,this);
        return new ColorUIResource(rouge,vert,bleu);
    }
    protected  ColorUIResource getPrimary2()
    {
        // Neutral primary shade, read from its own three keys.
        int rouge = Configuration.getInstance().getEntier(CLE_DEGRE_ROUGE_DANS_PRIMAIRE_NEUTRE,this);
        int vert = Configuration.getInstance().getEntier(CLE_DEGRE_VERT_DANS_PRIMAIRE_NEUTRE,this);
        int bleu = Configuration.getInstance().getEntier(CLE_DEGRE_BLEU_DANS_PRIMAIRE_NEUTRE,this);
        return new ColorUIResource(rouge,vert,bleu);
    }
    protected ColorUIResource getPrimary3()
    {
        // Light primary shade, read from its own three keys.
        int rouge = Configuration.getInstance().getEntier(CLE_DEGRE_ROUGE_DANS_PRIMAIRE_CLAIRE,this);
        int vert = Configuration.getInstance().getEntier(CLE_DEGRE_VERT_DANS_PRIMAIRE_CLAIRE,this);
        int bleu = Configuration.getInstance().getEntier(CLE_DEGRE_BLEU_DANS_PRIMAIRE_CLAIRE,this);
        return new ColorUIResource(rouge,vert,bleu);
    }
    protected ColorUIResource getSecondary1()
    {
        // Dark secondary shade; the secondary colours follow the same pattern with their own keys.
        int rouge = Configuration.getInstance().getEntier(CLE_DEGRE_ROUGE_DANS_SECONDAIRE_FONCE,this);
        int vert = Configuration.getInstance().getEntier(CLE_DEGRE_VERT_DANS_SECONDAIRE_FONCE,this);
        int bleu = Configuration.getInstance().getEntier(CLE_DEGRE_BLEU_DANS_SECONDAIRE_FONCE,this);
        return new ColorUIResource(rouge,vert,bleu);
    }
    protected ColorUIResource getSecondary2()
    {
        // Neutral secondary shade.
        int rouge = Configuration.getInstance().getEntier(CLE_DEGRE_ROUGE_DANS_SECONDAIRE_NEUTRE,this);
        int vert = Configuration.getInstance().getEntier(CLE_DEGRE_VERT_DANS_SECONDAIRE_NEUTRE,this);
        int bleu = Configuration.getInstance().getEntier(CLE_DEGRE_BLEU_DANS_SECONDAIRE_NEUTRE,this);
        return new ColorUIResource(rouge,vert,bleu);
    }
    protected ColorUIResource getSecondary3()
    {
        // Light secondary shade.
        int rouge = Configuration.getInstance().getEntier(CLE_DEGRE_ROUGE_DANS_SECONDAIRE_CLAIRE,this);
        int vert = Configuration.getInstance().getEntier(CLE_DEGRE_VERT_DANS_SECONDAIRE_CLAIRE,this);
        int bleu = Configuration.getInstance().getEntier(CLE_DEGRE_BLEU_DANS_SECONDAIRE_CLAIRE,this);
        return new ColorUIResource(rouge,vert,bleu);
    }
    
    public FontUIResource  getControlTextFont()
    {
        int style;
        // The style string must not come back null, because equalsIgnoreCase is called on it
        // directly. Only this getter lets the configuration choose between bold, italic and plain.
        String chaine_style = Configuration.getInstance().getChaine(CLE_STYLE,this);
        if (chaine_style.equalsIgnoreCase(GRAS))
        {
            style = Font.BOLD ;
        }
        else if(chaine_style.equalsIgnoreCase(ITALIC))
        {
            style = Font.ITALIC;
        }
        else
        {
            style = java.awt.Font.PLAIN;
        }
        // If the family named by POLICE is not installed, AWT's Font falls back to its default
        // logical font. The size is the configured integer, used unchanged.
        int taille = Configuration.getInstance().getEntier(CLE_TAILLE,this);
        String police = Configuration.getInstance().getChaine(CLE_POLICE,this);
        return new FontUIResource( new Font(police,style,taille) );
    }

    public FontUIResource  getSystemTextFont()
    {
        // Plain style is fixed here, whatever STYLE says.
        int taille = Configuration.getInstance().getEntier(CLE_TAILLE,this);
        String police = Configuration.getInstance().getChaine(CLE_POLICE,this);
        return  new FontUIResource( new Font(police,java.awt.Font.PLAIN,taille ) );
    }

    public FontUIResource  getUserTextFont()
    {
        // Same plain font as getSystemTextFont, built separately on each call.
        int taille = Configuration.getInstance().getEntier(CLE_TAILLE,this);
        String police = Configuration.getInstance().getChaine(CLE_POLICE,this);
        return  new FontUIResource( new Font(police,java.awt.Font.PLAIN,taille ) );
    }

    public FontUIResource  getMenuTextFont()
    {
        // Menu text is fixed to bold, whatever STYLE says.
        int taille = Configuration.getInstance().getEntier(CLE_TAILLE,this);
        String police = Configuration.getInstance().getChaine(CLE_POLICE,this);
        return  new FontUIResource( new Font(police,java.awt.Font.BOLD,taille ) );
    }

    public FontUIResource  getWindowTitleFont()
    {
        // Window titles are also fixed to bold at the configured size.
        int taille = Configuration.getInstance().getEntier(CLE_TAILLE,this);
        String police = Configuration.getInstance().getChaine(CLE_POLICE,this);
        return  new FontUIResource( new Font(police,java.awt.Font.BOLD,taille ) );
    }

    public  FontUIResource  getSubTextFont()
    {
        int taille = Configuration.getInstance().getEntier(CLE_TAILLE,this);
        String police = Configuration.getInstance().getChaine(CLE_POLICE,this);
        // Sub-text is two points smaller than the configured size. For example, a TAILLE of 12
        // gives 10-point plain text.
        return  new FontUIResource( new Font(police,java.awt.Font.PLAIN,taille -2 ) );
    }

}
