/*
 * Draws a titled border by delegating the frame to another border shrunk to leave room for the
 * title, then painting the title over a box filled with the background colour near the top-left
 * corner. The constructors chain down to the full one, which gives the superclass a null border
 * and then adopts the superclass's default border. paintBorder measures the title with the
 * component's font and adjusts the frame rectangle according to titlePosition. It then paints the
 * delegate, erases the title box and draws the text, and finally restores the Graphics font and
 * colour.
 */
package fr.pelterix.ihm.composants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.TitledBorder;


public class JadeTitledBorder extends TitledBorder {

    protected JComponent mComponent;

    public JadeTitledBorder( JComponent pComponent ) {
        this( pComponent , null , LEFT , TOP );
    }

    public JadeTitledBorder( JComponent pComponent , String pTitle ) {
        this( pComponent , pTitle , LEFT , TOP );
    }

    public JadeTitledBorder( JComponent pComponent , String pTitle , int pJustification ,
                             int pPosition ) {
        this( pComponent , pTitle , pJustification , pPosition , null );
    }

    public JadeTitledBorder( JComponent pComponent , String pTitle , int pJustification ,
                             int pPosition , Font pFont ) {
        this( pComponent , pTitle , pJustification , pPosition , pFont , null );
    }

    public JadeTitledBorder( JComponent pComponent , String pTitle , int pJustification ,
                             int pPosition , Font pFont , Color pColor ) {
        super( null , pTitle , pJustification , pPosition , pFont , pColor );
        mComponent = pComponent;
        // With no border given, getBorder falls back to the look-and-feel default, which is stored
        // here so paintBorder has a delegate to draw.
        if (border == null) {
            border = super.getBorder();
        }
    }

    public void paintBorder( Component pComponent , Graphics pGraph , int pX , int pY ,
                             int pWidth , int pHeight ) {
        Font oriFont = pGraph.getFont();
        Color oriColor = pGraph.getColor();

        pGraph.setFont( getFont( pComponent ) );

        // The frame starts 2 pixels inside the given bounds on each side, e.g. 100x60 at (0,0)
        // becomes 96x56 at (2,2).
        Rectangle sizeBorder = new Rectangle( pX + 2 , pY + 2 , pWidth - 4 , pHeight - 4 );
        Rectangle sizeText;
        FontMetrics fontMetrics = pGraph.getFontMetrics();
        // Despite its name this holds the descent; the title box height is ascent plus descent.
        int fontHeight = fontMetrics.getDescent();
        int fontAscent = fontMetrics.getAscent();
        String title = getTitle();
        int textWidth = (title != null) ? fontMetrics.stringWidth( title ) : 0;

        Insets borderInsets;

        if (border != null) {
            borderInsets = border.getBorderInsets( pComponent );
        } else {
            borderInsets = new Insets( 0 , 0 , 0 , 0 );

        }

        sizeText = new Rectangle( 0 , 0 , textWidth + 4 , fontAscent + fontHeight );

        Insets margeLabel = getBorderInsets( pComponent );

        // The title box sits 7 pixels plus the delegate's left inset from the left and 2 pixels
        // plus its top inset from the top, whatever titlePosition is.
        Rectangle sizeLabel = new Rectangle( 5 + borderInsets.left + sizeText.x + 2 ,
                borderInsets.top + sizeText.y + 2 , sizeText.width , sizeText.height );

        // Values follow the TitledBorder constants: 0 default, 1 above top, 2 top, 5 bottom, 6
        // below bottom; the other positions leave the frame unchanged.
        switch (titlePosition) {
            case 0:
            case 2:
                // Lowers the top edge so it runs through the title text, e.g. ascent 11 and
                // descent 3 give 11 - 1 - 2 = 8, clamped to never go negative.
                int bd = Math.max( 0 , fontAscent - (fontHeight / 2) - 2 );
                sizeBorder.y += bd;
                sizeBorder.height -= bd;
                break;
            case 1:
                sizeBorder.y += (sizeLabel.height + 2);
                sizeBorder.height -= (sizeLabel.height + 2);
                break;
            case 5:
                int t = (margeLabel.bottom / 2) - borderInsets.bottom - 2;
                sizeBorder.height -= t;
                break;
            case 6:
                int d = (sizeLabel.height + 2);
                sizeBorder.height -= d;
                break;
            default:
                break;
        }
        border.paintBorder( pComponent , pGraph , sizeBorder.x , sizeBorder.y ,
                sizeBorder.width , sizeBorder.height );

        if (title != null) {
            // Filling with the component background hides the frame line behind the text.
            pGraph.setColor( pComponent.getBackground() );
            pGraph.fillRect( sizeLabel.x , sizeLabel.y , sizeLabel.width , sizeLabel.height );

            pGraph.setFont( getTitleFont() );
            pGraph.setColor( getTitleColor() );
            int textX = sizeLabel.x + (sizeLabel.width - textWidth) / 2;
            // Since the box height is ascent plus descent, the baseline lands at y + ascent: with
            // 11 and 3, (14 + 11 - 3) / 2 = 11.
            int textY = sizeLabel.y + (sizeLabel.height + fontAscent - fontHeight) / 2;
            pGraph.drawString( title , textX , textY );
        }
        // Restores the state saved at the start so later painting on this Graphics is unaffected.
        pGraph.setColor( oriColor );
        pGraph.setFont( oriFont );

    }

}
