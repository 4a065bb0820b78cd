/*
 * Describes one text cell for printed layouts: text, alignment, font, colours, border and
 * GridBagLayout constraints. The style values may be null, and each is... method reports whether
 * one is set so the printing code can fall back to report-wide defaults. clone hands the same
 * style and constraint objects to the new cell.
 */
package com.zallarel.impression;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.border.Border;

public class ChampTexte
{
  /**
   * @associates Border 
   * @supplierCardinality 0..1 
   * @link aggregation
   */
  private Border bordure;
  
  /**
   * DROITE, CENTRE and GAUCHE reuse Swing's JLabel alignment constants, so texteAlignement goes
   * straight into JLabel.setHorizontalAlignment.
   */
  public static int DROITE = JLabel.RIGHT;
  
  public static int CENTRE = JLabel.CENTER;
  
  public static int GAUCHE = JLabel.LEFT;
  
  /**
   * @associates GridBagConstraints 
   * @supplierCardinality 0..1 
   * @link aggregation
   */
  private GridBagConstraints contraintes;
  
  /**
   * @supplierCardinality 0..1 
   */
  private Color couleurFond;
  
  private String texte;
  
  /**
   * Meant to hold DROITE, CENTRE or GAUCHE; the full constructor and the setter accept any int
   * without checking.
   */
  private int texteAlignement;
  
  private Font textePolice;
  
  private Color texteCouleur;
  
  /**
   * Crée un nouvel objet. 
   */
  public ChampTexte()
  {
    // Only the alignment gets a default; text, font, colours, border and constraints stay null
    // until set.
    texteAlignement = GAUCHE;
  }
  
  /** Crée un nouvel objet.
   */
  public ChampTexte(final String _texte, final int _texteAlignement, final Font _textePolice, final Color _texteCouleur, final Color _couleurFond, final Border _bordure, final GridBagConstraints _contraintes)
  {
    texte = _texte;
    texteAlignement = _texteAlignement;
    textePolice = _textePolice;
    texteCouleur = _texteCouleur;
    couleurFond = _couleurFond;
    bordure = _bordure;
    contraintes = _contraintes;
  }
  
  public Object clone()
  {
    return new ChampTexte(texte, texteAlignement, textePolice, texteCouleur, couleurFond, bordure, contraintes);
  }
  
  /**
   * When a border is set, a cell whose text is null or empty gets a single space as its label text
   * when the label is built.
   */
  public boolean isBordure()
  {
    if (bordure == null)
    {
      return false;
    }
    else
    {
      return true;
    }
  }
  
  public Border getBordure()
  {
    return bordure;
  }
  
  public GridBagConstraints getContraintes()
  {
    return contraintes;
  }
  
  /**
   * When a background colour is set, the label built from this cell is also made opaque, because
   * Swing paints the background only then.
   */
  public boolean isCouleurFond()
  {
    if (couleurFond == null)
    {
      return false;
    }
    else
    {
      return true;
    }
  }
  
  public Color getCouleurFond()
  {
    return couleurFond;
  }
  
  public String getTexte()
  {
    return texte;
  }
  
  public int getTexteAlignement()
  {
    return texteAlignement;
  }
  
  /**
   * When false, the report's own font is used; isTexteCouleur plays the same role for the text
   * colour.
   */
  public boolean isTextePolice()
  {
    if (textePolice == null)
    {
      return false;
    }
    else
    {
      return true;
    }
  }
  
  public Font getTextePolice()
  {
    return textePolice;
  }
  
  public void setBordure(final Border _bordure)
  {
    bordure = _bordure;
  }
  
  public void setContraintes(final GridBagConstraints _contraintes)
  {
    contraintes = _contraintes;
  }
  
  public void setCouleurFond(final Color _couleurFond)
  {
    couleurFond = _couleurFond;
  }
  
  public void setTexte(final String _texte)
  {
    texte = _texte;
  }
  
  public void setTexteAlignement(final int _texteAlignement)
  {
    texteAlignement = _texteAlignement;
  }
  
  public void setTextePolice(final Font _textePolice)
  {
    textePolice = _textePolice;
  }
  
  
  public boolean isTexteCouleur()
  {
    if (texteCouleur == null)
    {
      return false;
    }
    else
    {
      return true;
    }
  }
  
  public Color getTexteCouleur()
  {
    return texteCouleur;
  }
  
  
  public void setTexteCouleur(final Color _texteCouleur)
  {
    texteCouleur = _texteCouleur;
  }
}
