/*
 * Renders one statistics indicator into an RTF document with iText's RtfWriter2, on landscape A4
 * pages. edit looks up the indicator's runtime class in a static table to get a type code, then
 * defineOutFile opens the output stream and installs the page header and footer. It then opens the
 * document and dispatches to one renderer per type. Some renderers build grids of cells; others
 * paint a Swing chart component into a PNG temp file and embed that file as an image. The document
 * and writer fields only live for the span of one edit call. The install path, temp path, fonts
 * and percent format are static and set up once by the static initialisers.
 */
package com.zallarel.edition;

import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.rtf.RtfWriter2;
import com.lowagie.text.rtf.field.RtfPageNumber;
import com.lowagie.text.rtf.headerfooter.RtfHeaderFooter;
import com.lowagie.text.rtf.headerfooter.RtfHeaderFooterGroup;
import com.lowagie.text.rtf.style.RtfFont;

import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurBilanEleve;
import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurBilanItem;
import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurDispersion;
import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurDistributionCode;
import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurParUAIOrigine;
import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurProfilEleve;
import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurRepartition;
import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateurSyntheseChampEleveParItem;
import fr.pelterix.jade.ihm.abstraction.indicateur.AbstractionIndicateur_A;
import fr.pelterix.jade.ihm.abstraction.indicateur.BilanGroupeItem;
import fr.pelterix.jade.ihm.abstraction.indicateur.BilanItem;
import fr.pelterix.jade.ihm.abstraction.indicateur.DistributionCode;
import fr.pelterix.jade.ihm.abstraction.indicateur.ProfilGroupItem;
import fr.pelterix.jade.ihm.abstraction.indicateur.ResultatsDisciplineChamp;
import fr.pelterix.jade.ihm.abstraction.indicateur.SyntheseChampEleve;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.indicateur.AbstractionGraph_A;
import fr.pelterix.jade.ihm.presentation.indicateur.GraphBilanItem;
import fr.pelterix.jade.ihm.presentation.indicateur.GraphDispersion;
import fr.pelterix.jade.ihm.presentation.indicateur.PresentationGraphiqueBilanItem;
import fr.pelterix.jade.ihm.presentation.indicateur.PresentationGraphiqueDispersion;
import fr.pelterix.jade.ihm.presentation.indicateur.PresentationGraphiqueProfilEleve;
import fr.pelterix.jade.ihm.presentation.indicateur.PresentationGraphiqueRepartition;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.outils.configuration.Configuration;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageOutputStream;

public class Editor {
  /**
   * Subfolder of the install directory that holds the chart images; defineOutFile creates it when
   * it is missing.
   */
  private static final String TEMPFILES = "temp/";
  /**
   * The temp images are written as PNG data whatever this suffix is; names are Image_ followed by
   * the chunk index, so each render overwrites the files of the previous one.
   */
  private static final String EXTENSION_FOR_TEMP_IMAGES = ".tmp";
  /**
   * Indexed by getDetail() in getCellNiveauDetail: 0 gives "Champ" and 1 gives "Compétence". Any
   * other value throws ArrayIndexOutOfBoundsException while the header is being built.
   */
  private static final String[] LABELS_NIVEAU_DETAIL = {"Champ", "Compétence" };
  /**
   * Type codes 0 to 7 are stored in supportedIndicator and switched on in both edit and
   * createEntete. A new code needs an entry in the map and a case in both switches.
   */
  private static final int INDICATEUR_PROFIL_ELEVE = 0;
  private static final int INDICATEUR_BILAN_ELEVE = 1;
  private static final int INDICATEUR_RESULTAT_CHAMP_SELECTIONNES = 2;
  private static final int INDICATEUR_DISPERSION_ELEVES = 3;
  private static final int INDICATEUR_DISTRIBUTION_DES_CODES = 4;
  private static final int INDICATEUR_BILAN_PAR_ITEM_POUR_UN_GROUPE_DELEVE = 5;
  private static final int INDICATEUR_REPARTITION_DES_ELEVES = 6;
  private static final int INDICATEUR_RES_ELEVES_MEME_ORIGINE = 7;
  /**
   * Returned by getSupported for any class that is not registered, so callers can test support
   * before calling edit.
   */
  public static final int INDICATEUR_NOT_SUPPORTED = -1;
  /**
   * Install directory with forward slashes and one trailing slash. The font file path and the temp
   * path are both built from it.
   */
  private static String jadeHome;
  private static String tempDirectory;
  static {
    jadeHome = Configuration.getInstance().getRepertoireInstallation();
    // Backslashes become slashes so that the "/"-joined paths stay uniform. For example "C:\app"
    // becomes "C:/app/" and the temp directory becomes "C:/app/temp/".
    jadeHome = jadeHome.replace('\\','/');
    jadeHome = jadeHome+"/";
    tempDirectory = jadeHome+TEMPFILES;
  }
  /**
   * Output modes. Only the student-profile and per-item-summary renderers read this; every other
   * indicator has a single form.
   */
  private static final int TABLEAU = 0;
  private static final int GRAPHIQUE = 1;
  private static final int ALL = 15;
  /**
   * Starts as TABLEAU and edit only ever sets it to GRAPHIQUE. A second edit call on the same
   * instance with another mode therefore keeps the graph mode.
   */
  private int type = TABLEAU;
  /**
   * Cell fonts are shared by every Editor and built once in the static block below.
   */
  private static Font fontCellulesData;
  private static Font fontCellulesColor;
  private static Font fontCellulesGauches;
  private static Font fontCellulesItemEchoue;
  private static BaseFont arial;

  /**
   * At least two integer digits and one decimal digit, so 7.26 is shown as "07.3" and 45 as
   * "45.0". The decimal separator follows the default locale.
   */
  private static DecimalFormat roundPourcent = new DecimalFormat("00.0");
  /**
   * Created by defineOutFile and set back to null in edit's finally block. Every renderer writes
   * into it, so renderers only work during edit.
   */
  private Document document;
  /**
   * Read both by the renderers and by the header builders (createEntete, getCellGroupeItem,
   * getCellChamps, getCellNiveauDetail, getCellFiltre).
   */
  private AbstractionIndicateur_A indicateur;
  /**
   * Keys are exact Class objects, so a subclass of a registered indicator is not found and is
   * reported as not supported.
   */
  private static Hashtable supportedIndicator;
  /**
   * Set at the start of edit, before defineOutFile, because createEntete switches on it to lay out
   * the header.
   */
  private int typeIndicateur;
  private RtfWriter2 writer;

  static {
    // Registers the eight indicator classes that have an RTF renderer, each with its type code.
    supportedIndicator = new Hashtable(5);
    supportedIndicator.put(AbstractionIndicateurProfilEleve.class, new Integer(INDICATEUR_PROFIL_ELEVE));
    supportedIndicator.put(AbstractionIndicateurBilanEleve.class, new Integer(INDICATEUR_BILAN_ELEVE));
    supportedIndicator.put(AbstractionIndicateurSyntheseChampEleveParItem.class, new Integer(INDICATEUR_RESULTAT_CHAMP_SELECTIONNES));
    supportedIndicator.put(AbstractionIndicateurDispersion.class, new Integer(INDICATEUR_DISPERSION_ELEVES));
    supportedIndicator.put(AbstractionIndicateurDistributionCode.class, new Integer(INDICATEUR_DISTRIBUTION_DES_CODES));
    supportedIndicator.put(AbstractionIndicateurBilanItem.class, new Integer(INDICATEUR_BILAN_PAR_ITEM_POUR_UN_GROUPE_DELEVE));
    supportedIndicator.put(AbstractionIndicateurRepartition.class, new Integer(INDICATEUR_REPARTITION_DES_ELEVES));
    supportedIndicator.put(AbstractionIndicateurParUAIOrigine.class, new Integer(INDICATEUR_RES_ELEVES_MEME_ORIGINE));
   
    try {
      // Loads the TrueType file from the install's config folder with Cp1252 encoding and without
      // embedding. Any failure here falls through to the catch below.
      arial = BaseFont.createFont(jadeHome+"config/arial.ttf", "Cp1252", false);
      fontCellulesColor = new Font(arial,10f);
      // Bold italic is used for column headings and discipline labels.
      fontCellulesColor.setStyle(Font.BOLDITALIC);
      fontCellulesData = new Font(arial,10f);
      fontCellulesGauches = new Font(arial,10f);
      fontCellulesItemEchoue = new Font(arial,10f);
      // Red italic marks the failed-item text in editBilanEleveTableau.
      fontCellulesItemEchoue.setStyle(Font.ITALIC);
      fontCellulesItemEchoue.setColor(Color.RED);
    }
    catch(Exception e) {
      // Fallback fonts made by family name when the TTF cannot be loaded. When these carry no
      // BaseFont, the getBaseFont() != null tests in the header builders skip the width measuring.
      // The failed-item font here gets neither italic nor red.
      fontCellulesColor = new RtfFont("Arial", 10F);
      fontCellulesColor.setStyle(Font.BOLDITALIC);
      fontCellulesData = new RtfFont("Arial", 10f);
      fontCellulesGauches = new RtfFont("Arial", 10f);
      fontCellulesItemEchoue = new RtfFont("Arial", 10f);
    }
  }

  /**
   * Binds the editor to one indicator; nothing is written until edit is called.
   */
  public Editor(AbstractionIndicateur_A indicateur) {
    super();
    this.indicateur = indicateur;
  }

  /**
   * Writes the whole report to out. Support is checked first, so an unsupported indicator throws
   * before the file is created. typeEdition must not be null, because equals is called on it.
   * Renderer exceptions pass through to the caller after the finally block closes the document.
   */
  public void edit(File out, String typeEdition) throws Exception {
    typeIndicateur = getSupported(indicateur.getClass());
    if (typeIndicateur == INDICATEUR_NOT_SUPPORTED)
      throw new Exception("L'édition RTF de l'indicateur "+indicateur.getNom()+" n'est pas encore disponible");
    // Exact, case-sensitive match: any other string keeps the mode the instance already has.
    if (typeEdition.equals("Graphique"))
      type = GRAPHIQUE;
    // The file is opened and the header and footer are set before document.open(). Because this
    // call sits outside the try, a failure here skips document.close(); defineOutFile closes its
    // own stream in that case.
    defineOutFile(out);
    try {
    document.open();
    switch(typeIndicateur) {
      case INDICATEUR_PROFIL_ELEVE : 
        editProfilEleve((AbstractionIndicateurProfilEleve)indicateur);
        break;
      case INDICATEUR_BILAN_ELEVE : 
        editBilanEleveTableau((AbstractionIndicateurBilanEleve)indicateur);
        break;
      case INDICATEUR_RESULTAT_CHAMP_SELECTIONNES :
        editResultatChampSelectionnesTableau((AbstractionIndicateurSyntheseChampEleveParItem)indicateur);
        break;
      case INDICATEUR_DISPERSION_ELEVES :
        editDispersionElevesGraphique((AbstractionIndicateurDispersion)indicateur);
        break;
      case INDICATEUR_DISTRIBUTION_DES_CODES :
        editDistributionDesCodesTableau((AbstractionIndicateurDistributionCode)indicateur);
        break;
      case INDICATEUR_BILAN_PAR_ITEM_POUR_UN_GROUPE_DELEVE :
        editBilanParItemPourUnGroupeEleve((AbstractionIndicateurBilanItem)indicateur);
        break;
      case INDICATEUR_REPARTITION_DES_ELEVES :
        editRepartitionEleveGraphique((AbstractionIndicateurRepartition)indicateur);
        break;
      case INDICATEUR_RES_ELEVES_MEME_ORIGINE :
        editResultatsParUAIOrigine((AbstractionIndicateurParUAIOrigine)indicateur);
        break;
    }    
    } finally {
    // Runs even when a renderer fails, so the file is closed with whatever had been added.
    // Clearing both fields releases the writer and its buffers from this instance.
    document.close();
    document = null;
    writer = null;
    }
    // Asks the JVM to collect the released document and image buffers; this is only a hint.
    System.gc();
  }

  
  /**
   * Exact-class lookup in supportedIndicator. Callers get INDICATEUR_NOT_SUPPORTED (-1) for
   * anything not registered, including subclasses.
   */
  public static int getSupported(Class clazz) {
    if (supportedIndicator.containsKey(clazz)) 
      return ((Integer)supportedIndicator.get(clazz)).intValue();
    else return INDICATEUR_NOT_SUPPORTED;
  }

 
  /**
   * Adds the image file at the current position in the document. Callers write and close the file
   * before calling this.
   */
  private void appendImage(String path) throws Exception {
    Image img = Image.getInstance(path);
    document.add(img);
  }


  /**
   * Opens out, which truncates any existing file, and attaches an RTF writer to a fresh Document.
   * It then sets margins and page size and builds the header. mkdir creates only the last path
   * level, so if the install directory itself is missing the second exists test throws.
   */
  private void defineOutFile(File out) throws Exception {
    File temp = new File(tempDirectory);
    if (!temp.exists())
      temp.mkdir();
    if (!temp.exists())
      throw new Exception("Impossible d'accéder au répertoire "+temp.getName());
    document = new Document();
    FileOutputStream flux = new FileOutputStream(out);
    writer = RtfWriter2.getInstance(document, flux);
    writer.setDataCacheStyle(1);
    // 71 points on each side, about 25 mm.
    document.setMargins(71,71,71,71);
    // Rotating A4 gives a landscape page of 842 by 595 points.
    document.setPageSize(PageSize.A4.rotate());
    try {
      createEntete();
    } catch (Exception e) {
      // The stream is closed by hand here because edit never reaches its finally block when
      // defineOutFile fails.
      flux.close();
      throw e;
    }
  }

  /**
   * Writes two table rows for the current line of up to three sources, in the order item, item2,
   * item3. The first row holds three percentages per source; the second holds "score | count"
   * triples. The caller has already added the label cell with rowspan 2, and the table's columns
   * must equal 1 plus 3 per non-null source. For example, item plus item3 gives 6 value cells per
   * row.
   */
  private void appendProfilGroupItem(ProfilGroupItem item, ProfilGroupItem item2, ProfilGroupItem item3, Table table) throws Exception {
    Cell cel;
    cel = new Cell(new Paragraph(item.getPourcentageReussites()+"%",fontCellulesData));
    cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
    cel.setVerticalAlignment(Cell.ALIGN_CENTER);
    table.addCell(cel);
    cel = new Cell(new Paragraph(item.getPourcentageErreurs()+"%",fontCellulesData));
    cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
    cel.setVerticalAlignment(Cell.ALIGN_CENTER);
    table.addCell(cel);
    cel = new Cell(new Paragraph(item.getPourcentageNonReponses()+"%",fontCellulesData));
    cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
    cel.setVerticalAlignment(Cell.ALIGN_CENTER);
    table.addCell(cel);

    if (item2 != null) {
      cel = new Cell(new Paragraph(item2.getPourcentageReussites()+"%",fontCellulesData));
      cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cel.setVerticalAlignment(Cell.ALIGN_CENTER);
      table.addCell(cel);
      cel = new Cell(new Paragraph(item2.getPourcentageErreurs()+"%",fontCellulesData));
      cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cel.setVerticalAlignment(Cell.ALIGN_CENTER);
      table.addCell(cel);
      cel = new Cell(new Paragraph(item2.getPourcentageNonReponses()+"%",fontCellulesData));
      cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cel.setVerticalAlignment(Cell.ALIGN_CENTER);
      table.addCell(cel);
    }
    if (item3 != null) {
      cel = new Cell(new Paragraph(item3.getPourcentageReussites()+"%",fontCellulesData));
      cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cel.setVerticalAlignment(Cell.ALIGN_CENTER);
      table.addCell(cel);
      cel = new Cell(new Paragraph(item3.getPourcentageErreurs()+"%",fontCellulesData));
      cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cel.setVerticalAlignment(Cell.ALIGN_CENTER);
      table.addCell(cel);
      cel = new Cell(new Paragraph(item3.getPourcentageNonReponses()+"%",fontCellulesData));
      cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cel.setVerticalAlignment(Cell.ALIGN_CENTER);
      table.addCell(cel);
    }
    // Second row, in the same source order as the percentage row above, so each source's values
    // stay under their own column heading.
    cel = new Cell(new Paragraph(item.getScoreMoyenReussites()+" | "+item.getNombreItemReussites(),fontCellulesData));
    cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
    cel.setVerticalAlignment(Cell.ALIGN_CENTER);
    table.addCell(cel);
    cel = new Cell(new Paragraph(item.getScoreMoyenErreurs()+" | "+item.getNombreItemErreurs(),fontCellulesData));
    cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
    cel.setVerticalAlignment(Cell.ALIGN_CENTER);
    table.addCell(cel);
    cel = new Cell(new Paragraph(item.getScoreMoyenNonReponses()+" | "+item.getNombreItemNonReponses(),fontCellulesData));
    cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
    cel.setVerticalAlignment(Cell.ALIGN_CENTER);
    table.addCell(cel);

    if (item2 != null) {
      cel = new Cell(new Paragraph(item2.getScoreMoyenReussites()+" | "+item2.getNombreItemReussites(),fontCellulesData));
      cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cel.setVerticalAlignment(Cell.ALIGN_CENTER);
      table.addCell(cel);
      cel = new Cell(new Paragraph(item2.getScoreMoyenErreurs()+" | "+item2.getNombreItemErreurs(),fontCellulesData));
      cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cel.setVerticalAlignment(Cell.ALIGN_CENTER);
      table.addCell(cel);
      cel = new Cell(new Paragraph(item2.getScoreMoyenNonReponses()+" | "+item2.getNombreItemNonReponses(),fontCellulesData));
      cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cel.setVerticalAlignment(Cell.ALIGN_CENTER);
      table.addCell(cel);
    }
    if (item3 != null) {
      cel = new Cell(new Paragraph(item3.getScoreMoyenReussites()+" | "+item3.getNombreItemReussites(),fontCellulesData));
      cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cel.setVerticalAlignment(Cell.ALIGN_CENTER);
      table.addCell(cel);
      cel = new Cell(new Paragraph(item3.getScoreMoyenErreurs()+" | "+item3.getNombreItemErreurs(),fontCellulesData));
      cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cel.setVerticalAlignment(Cell.ALIGN_CENTER);
      table.addCell(cel);
      cel = new Cell(new Paragraph(item3.getScoreMoyenNonReponses()+" | "+item3.getNombreItemNonReponses(),fontCellulesData));
      cel.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cel.setVerticalAlignment(Cell.ALIGN_CENTER);
      table.addCell(cel);
    }
    // Moves every source on one line in lockstep. Each source must therefore have at least as many
    // lines as there are labels being rendered.
    item.positionnerSuivant();
    if (item2 != null)
      item2.positionnerSuivant();
    if (item3 != null)
      item3.positionnerSuivant();
  }

  /**
   * Builds the page header as a borderless two-column table and a footer holding a page-number
   * field. Cells fill left to right, two per row, so the order of addCell calls decides which text
   * lands in which column. The rows after the group-of-students cell differ by indicator type.
   */
  private void createEntete() throws Exception {
    // Day/month/four-digit-year stamp, placed after the fixed prefix in the first header cell.
    SimpleDateFormat de = new SimpleDateFormat("dd/MM/yyyy");
    Table table = new Table(2);
    table.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    table.setWidth(100) ;
    Cell cell = new Cell(new Paragraph("J'ADE-"+de.format(new Date(System.currentTimeMillis())),fontCellulesGauches));
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    table.addCell(cell);
    cell = new Cell(new Paragraph(indicateur.getNomEvaluation(),fontCellulesGauches));
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    table.addCell(cell);
    //TODO champ complémentaire
    cell = new Cell("");
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    table.addCell(cell);
    cell = new Cell("");
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    table.addCell(cell);
    //academie et departement
    cell = new Cell(new Paragraph(Contexte.getUAI().getAcademie().getLibelleLong()+"-"+Contexte.getUAI().getDepartement().getNom(), fontCellulesGauches));
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    table.addCell(cell);
    //ligne indicateur
    cell = new Cell(new Paragraph(indicateur.getNom(),fontCellulesGauches));
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    table.addCell(cell);
    //etablissement
    cell = new Cell(new Paragraph(Contexte.getUAI().getEtablissement()+"- "+Contexte.getUAI().getCodeUAI()+" - Effectif : "+indicateur.getEffectifEtablissement(), fontCellulesGauches));
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    table.addCell(cell);
    //disciplines
    Discipline discipline;
    // Joins discipline names with commas and then strips the trailing comma. An empty list leaves
    // "" and skips the substring, which would otherwise be given an end index of -1.
    String textDisciplines = "";
    Object[] disciplines = indicateur.getMDonneesParametrage().getDisciplines();
    for (int i=0; i<disciplines.length; i++) {
      discipline = (Discipline)disciplines[i];
      textDisciplines += discipline.getNom()+",";
    }
    if (!textDisciplines.equals(""))
      textDisciplines = textDisciplines.substring(0, textDisciplines.length()-1);
    cell = new Cell(new Paragraph(textDisciplines, fontCellulesGauches));
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    table.addCell(cell);
    //groupe
    GroupeEleves groupe;
    String textGroupeEleves = "";
    Object[] groupeEleves = indicateur.getMDonneesParametrage().getGroupeEleves();
    for (int i=0; i<groupeEleves.length; i++) {
      groupe = (GroupeEleves)groupeEleves[i];
      textGroupeEleves += groupe.getNom()+",";
    }
    if (!textGroupeEleves.equals(""))
      textGroupeEleves = textGroupeEleves.substring(0, textGroupeEleves.length()-1);
    // The headcount is appended before the width check, so the truncation below can cut into it
    // too.
    textGroupeEleves += " - Effectif : "+indicateur.getEffectifGroupeEleve();
    // Measuring is only possible when the font has a BaseFont; the RtfFont fallback leaves the
    // text at full length.
    if (fontCellulesGauches.getBaseFont() != null) {
      float textGroupeEleveWidth = fontCellulesGauches.getBaseFont().getWidthPoint(textGroupeEleves, fontCellulesGauches.size());
      if (textGroupeEleveWidth > 350) {
        String nGT = textGroupeEleves;
        // Drops one character at a time and re-measures with "..." appended until the text fits in
        // 350 points. For example, a text measured at 380 points is shortened until text plus
        // "..." measures 350 or less.
        while(textGroupeEleveWidth > 350) {
          nGT = nGT.substring(0, nGT.length()-1);
          textGroupeEleveWidth = fontCellulesGauches.getBaseFont().getWidthPoint(nGT+"...", fontCellulesGauches.size());
        }
        textGroupeEleves = nGT+"...";
      }
    }
    cell = new Cell(new Paragraph(textGroupeEleves,fontCellulesGauches));
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    // A null group-items array counts as zero, so the layout below treats it like an empty
    // selection.
    int nbGroupeItems = (indicateur.getMDonneesParametrage().getGroupeItems()==null)?0:indicateur.getMDonneesParametrage().getGroupeItems().length;
    // Each case places the group-of-students cell and then the type-specific cells. Rowspan and
    // cell order must leave every row with two filled slots.
    switch(typeIndicateur) {
      case INDICATEUR_PROFIL_ELEVE : 
        // With group items, the left cell spans two rows, so the detail level and the group-items
        // text stack in the right column.
        if (nbGroupeItems>0)
          cell.setRowspan(2);
        table.addCell(cell);
        table.addCell(getCellNiveauDetail());
        if (nbGroupeItems>0)
          table.addCell(getCellGroupeItem(nbGroupeItems));
        break;
      case INDICATEUR_BILAN_ELEVE : 
        table.addCell(cell);
        table.addCell(getCellNiveauDetail());
        break;
      case INDICATEUR_RESULTAT_CHAMP_SELECTIONNES :
        table.addCell(cell);
        Cell cellGtI;
        if (nbGroupeItems>0)
          cellGtI = getCellGroupeItem(nbGroupeItems);
        else 
          cellGtI = getCellChamps();
        // The right cell spans two rows, so the filter cell added next lands in the left column of
        // the second row.
        cellGtI.setRowspan(2);
        table.addCell(cellGtI);
        table.addCell(getCellFiltre());
        break;
      case INDICATEUR_DISPERSION_ELEVES :
        table.addCell(cell);
        Cell cellGrI;
        if (nbGroupeItems>0)
          cellGrI = getCellGroupeItem(nbGroupeItems);
        else 
          cellGrI = getCellChamps();
        cellGrI.setRowspan(2);
        table.addCell(cellGrI);
        table.addCell(getCellFiltre());
        break;
      case INDICATEUR_DISTRIBUTION_DES_CODES :
        table.addCell(cell);
        break;
      case INDICATEUR_BILAN_PAR_ITEM_POUR_UN_GROUPE_DELEVE :
        table.addCell(cell);
        table.addCell(getCellChamps());
        // Fills the left column of a second row; the sort order goes opposite it on the right.
        table.addCell(getCellFiltre());
        //ordre de presentation par référentiel
        cell = new Cell(new Paragraph("Ordre "+((AbstractionIndicateurBilanItem)indicateur).getOrdre(),fontCellulesGauches));
        cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
        table.addCell(cell);
        break;
      case INDICATEUR_REPARTITION_DES_ELEVES :
        table.addCell(cell);
        // Empty cells pad the right column, so the filter lands on the left of the next row.
        table.addCell(new Cell());
        table.addCell(getCellFiltre());
        table.addCell(new Cell());
        break;
      case INDICATEUR_RES_ELEVES_MEME_ORIGINE :
        table.addCell(cell);
        table.addCell(new Cell());
        table.addCell(getCellFiltre());
        table.addCell(new Cell());
        break;
    }
    // Wraps the table as a header; the group index 1 applies it to every page, as the comment
    // below notes.
    RtfHeaderFooter entete = new RtfHeaderFooter(table);
    RtfHeaderFooterGroup header = new RtfHeaderFooterGroup();
    // 1 : toutes les pages
    header.setHeaderFooter(entete,1);
    // Footer made of the RTF page-number field, applied with the same index as the header.
    RtfHeaderFooter footer = new RtfHeaderFooter(new RtfPageNumber());
    RtfHeaderFooterGroup foot = new RtfHeaderFooterGroup();
    foot.setHeaderFooter(footer,1);
    document.setHeader(header);
    document.setFooter(foot);
  }

  /**
   * Emits one table per entry of getDonnees, each on its own page. Each table has a label column
   * plus three columns (success, error, no answer) for the student, and three more for the first
   * comparison group and for the school when present. Two heading rows name the sources and
   * sub-columns. Then each label gets a two-row block filled by appendProfilGroupItem.
   */
  private void editProfilEleveTableau(AbstractionIndicateurProfilEleve indicateur) throws Exception {
    ProfilGroupItem profilGroupeItem;
    ProfilGroupItem profilGroupeItem2;

    ProfilGroupItem etablissement = indicateur.getEtablissement();
    ProfilGroupItem[] profilGroupeItems = indicateur.getProfilsGroupes();
    int nbRows = 1;
    int nbCellules = 2;
    // Example: a school with lines and a group array gives 4+3+3=10 columns and nbRows 3. With
    // neither, it gives 4 columns and nbRows 1.
    int nombreColonnes =4+((etablissement.getNombreLignes()==0)?0:3)+((profilGroupeItems==null)?0:3);
    nbRows+= (etablissement.getNombreLignes()==0)?0:1;
    // Two cells per label, so (nbCellules-2)/2 below recovers the number of labels.
    nbCellules += (indicateur.getLibelles().size()*2);
    nbRows+=(profilGroupeItems==null)?0:1;

    // Only the first comparison group is shown. The same object is reused for every student page,
    // which is why it is rewound on each pass.
    profilGroupeItem2=(profilGroupeItems==null)?null:profilGroupeItems[0];
    // A school with no lines is dropped; otherwise its display name is replaced with
    // "Etablissement".
    etablissement = (etablissement.getNombreLignes()==0)?null:etablissement;
    if (etablissement != null) 
      etablissement.setNom("Etablissement");

    for (int j=0; j<indicateur.getDonnees().size(); j++) {
      profilGroupeItem = (ProfilGroupItem)indicateur.getDonnees().elementAt(j);
      Table table = new Table(nombreColonnes);
      table.setPadding(3f);
      table.setCellsFitPage(true);
      table.setWidth(100) ;
      //ajuster la taille des colonnes
      float[] widths = new float[nombreColonnes];
      widths[0]=25F;
      float ecart=25f;
      // The first column keeps 25 and the rest share the remaining width. With 4 columns that is
      // 25+3×25=100, with 7 it is 25+6×12.5=100, and with 10 it is 25+9×(75/9)=100.
      if (nombreColonnes==7) 
        ecart = 12.5f;
      else if (nombreColonnes==10) 
        ecart = 75f/9;
      for (int i=1; i < widths.length; i++) {
        widths[i] = ecart;
      }
      table.setWidths(widths);

      // Spans the source-name row and the sub-heading row to the right of it.
      Cell cellule = new Cell(new Paragraph(profilGroupeItem.getNom(),fontCellulesColor));
      //colonne des groupeItems
      cellule.setHorizontalAlignment(Cell.ALIGN_LEFT);
      cellule.setVerticalAlignment(Cell.ALIGN_CENTER);
      cellule.setRowspan(2);
      table.addCell(cellule);

      //ligne des élèves etc...
      for (int i=0; i<nbRows; i++) {
        cellule = new Cell();
        cellule.setHorizontalAlignment(Cell.ALIGN_CENTER);
        cellule.setColspan(3);
        // Row 0 is the student. Row 1 is the comparison group if there is one, otherwise the
        // school. Row 2 exists only when both are present and is the school.
        String nom = "";
        if (i==0)
          nom = "Elève";
        else if (i==1) {
          if (profilGroupeItem2!=null)
            nom = profilGroupeItem2.getNom();
          else nom = etablissement.getNom();
        }
        else nom = etablissement.getNom();
        Paragraph para = new Paragraph(nom, fontCellulesColor);
        cellule.add(para);
        table.addCell(cellule);
      }
      //sous-entetes des colonnes
      for (int i=0; i<nbRows; i++) {
        cellule = new Cell(new Paragraph("Réussites",fontCellulesColor));
        cellule.setHorizontalAlignment(Cell.ALIGN_CENTER);
        table.addCell(cellule);

        cellule = new Cell(new Paragraph("Erreurs",fontCellulesColor));
        cellule.setHorizontalAlignment(Cell.ALIGN_CENTER);
        table.addCell(cellule);

        cellule = new Cell(new Paragraph("Non réponses",fontCellulesColor));
        cellule.setHorizontalAlignment(Cell.ALIGN_CENTER);
        table.addCell(cellule);
      }

      //end entete
      table.endHeaders();
      // Rewinds every source before reading. The group and school objects are shared across all
      // pages, so without this the second page would start where the first ended.
      profilGroupeItem.positionnerDebut();
      if (profilGroupeItem2!=null) profilGroupeItem2.positionnerDebut();
      if (etablissement!=null) etablissement.positionnerDebut();

      String libelle;
      Paragraph paragraphe;
      for (int i=0; i<(nbCellules-2)/2; i++) {
        libelle = indicateur.getLibelles().elementAt(i).toString();
        cellule = new Cell();
        cellule.setRowspan(2);
        cellule.setHorizontalAlignment(Cell.ALIGN_LEFT);
        cellule.setVerticalAlignment(Cell.ALIGN_CENTER);
        // Labels matched by getNomDiscipline().contains are shown as bold-italic discipline
        // headings.
        if (indicateur.getNomDiscipline().contains(libelle)) { //libelle de discipline
          paragraphe = new Paragraph(libelle, fontCellulesColor);
          cellule.add(paragraphe);
        }
        else {
          paragraphe = new Paragraph(libelle, fontCellulesGauches);
          // Below champ level, labels that are not a champ are indented by 10 points so they sit
          // under their champ.
          if (!indicateur.getNiveauDetail().equals("Champ") &&
              !indicateur.estChamp(libelle)) //niveau competence et item
            paragraphe.setIndentationLeft(10f);
          cellule.add(paragraphe);
        }
        table.addCell(cellule);
        //valeur des indicateurs
        appendProfilGroupItem(profilGroupeItem, profilGroupeItem2, etablissement, table);
      }
      document.add(table);
      // A page break only between tables, so no blank page follows the last one.
      if (j<indicateur.getDonnees().size()-1)
        document.newPage();
    }
  }

  /**
   * Chooses the chart or table renderer from the mode set in edit.
   */
  private void editProfilEleve(AbstractionIndicateurProfilEleve profil) throws Exception {
    //profils globaux
    if (type == GRAPHIQUE)
      editProfilEleveGraphique(profil);
    else
      editProfilEleveTableau(profil);
  }

  /**
   * Builds one five-column table from two cursors that advance together: the indicator supplies
   * labels and competence names, and the first data element supplies results. Consecutive lines
   * with the same label are grouped into a BilanEleveLine. Each competence is then written as a
   * two-row block: items passed on the first row, items failed in red italic on the second.
   * getDonnees must hold at least one element.
   */
  private void editBilanEleveTableau(AbstractionIndicateurBilanEleve indicateur) throws Exception {
    BilanGroupeItem bilanGroupeItem;


    Table table = new Table(5);
    table.setPadding(3f);
    table.setCellsFitPage(true);
    table.setWidth(100) ;
    //ajuster la taille des colonnes
    int[] widths = new int[5];
    // Relative weights that sum to 100: label 20, competence 20, items 44, student 8, group 8.
    widths[0]=20;
    widths[1]=20;
    widths[2]=44;
    widths[3]=8;
    widths[4]=8;
    table.setWidths(widths);

    // Only the first data element is used; its cursor steps through every line alongside the
    // indicator's own cursor.
    bilanGroupeItem = (BilanGroupeItem)indicateur.getDonnees().elementAt(0);
    bilanGroupeItem.positionnerDebut();

    Cell cell;
    cell = new Cell();
    cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
    cell.setVerticalAlignment(Cell.ALIGN_CENTER);
    // The group name spans the label and competence columns, so the header row has four cells for
    // five columns.
    cell.setColspan(2);
    cell.add(new Paragraph(bilanGroupeItem.getNom(), fontCellulesData));
    table.addCell(cell);

    cell = new Cell();
    cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
    cell.setVerticalAlignment(Cell.ALIGN_CENTER);
    cell.setColspan(1);
    cell.add(new Paragraph("Items", fontCellulesData));
    table.addCell(cell);

    cell = new Cell();
    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
    cell.setVerticalAlignment(Cell.ALIGN_CENTER);
    cell.setColspan(1);
    cell.add(new Paragraph("Réussite élève", fontCellulesData));
    table.addCell(cell);

    cell = new Cell();
    cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
    cell.setVerticalAlignment(Cell.ALIGN_CENTER);
    cell.setColspan(1);
    cell.add(new Paragraph("Réussite groupe", fontCellulesData));
    table.addCell(cell);

    table.endHeaders();
    indicateur.positionnerDebut();

    //regroupe les données (BilanEleveLine)
    Vector vBilanEleveL = new Vector();
    String libelleG="";
    BilanEleveLine bilanEleveL = null;
    for (int i=0; i<indicateur.donnerNombreElement(); i++) {
      // A new group starts whenever the label differs from the previous one, so only consecutive
      // lines are merged; a label seen again later starts a second group.
      if (libelleG!=indicateur.getLibelle()) {
        libelleG = indicateur.getLibelle();
        bilanEleveL = new BilanEleveLine();
        bilanEleveL.setLibelle(libelleG);
        vBilanEleveL.addElement(bilanEleveL);
      }
      Competence competence = new Competence();
      competence.setName(indicateur.getCompetence());
      competence.setItemReussis(bilanGroupeItem.getItemReussits());
      competence.setItemEchoues(bilanGroupeItem.getItemNonReussits());
      // The group percentage goes through roundPourcent. The student cell is raw: the percentage,
      // a newline, then "score|count".
      competence.setReussiteGroupe(roundPourcent.format(bilanGroupeItem.getPourcentageGroupe())+"%");
      competence.setReussiteEleve(bilanGroupeItem.getPourcentageReussites()+"%\n"+bilanGroupeItem.getScoreMoyenReussites()+"|"+bilanGroupeItem.getNombreItemReussites());
      bilanEleveL.addCompetence(competence);
      // Both cursors advance together, so the element order of the indicator and of the data item
      // must match.
      indicateur.positionnerSuivant();
      bilanGroupeItem.positionnerSuivant();
    }
    Competence competence;
    for (Iterator it = vBilanEleveL.iterator(); it.hasNext();) {
      bilanEleveL = (BilanEleveLine)it.next();

      cell = new Cell();
      cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
      cell.setColspan(1);
      // Two rows per competence: a label with 3 competences spans 6 rows.
      cell.setRowspan(2*(bilanEleveL.getCompetences().size()));
      cell.add(new Paragraph(bilanEleveL.getLibelle(), fontCellulesGauches));
      table.addCell(cell);

      for (Iterator iter = bilanEleveL.getCompetences().iterator(); iter.hasNext();) {
        competence = (Competence)iter.next();

        // Block layout: the name, student and group cells span both rows, and the passed-items
        // cell fills one row. On the second row the only free slot is the items column, which the
        // failed-items cell added last takes.
        cell = new Cell();
        cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        cell.setColspan(1);
        cell.setRowspan(2);
        cell.add(new Paragraph(competence.getName(), fontCellulesGauches));
        table.addCell(cell);

        cell = new Cell();
        cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        cell.setColspan(1);
        cell.setRowspan(1);
        cell.add(new Paragraph(competence.getItemReussis(), fontCellulesGauches));
        table.addCell(cell);

        cell = new Cell();
        cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
        cell.setVerticalAlignment(Cell.ALIGN_CENTER);
        cell.setColspan(1);
        cell.setRowspan(2);
        cell.add(new Paragraph(competence.getReussiteEleve(), fontCellulesData));
        table.addCell(cell);

        cell = new Cell();
        cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
        cell.setVerticalAlignment(Cell.ALIGN_CENTER);
        cell.setColspan(1);
        cell.setRowspan(2);
        cell.add(new Paragraph(competence.getReussiteGroupe(), fontCellulesData));
        table.addCell(cell);

        cell = new Cell();
        cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        cell.setColspan(1);
        cell.setRowspan(1);
        cell.add(new Paragraph(competence.getItemEchoues(), fontCellulesItemEchoue));
        table.addCell(cell);
      }
    }
    document.add(table);
  }

  /**
   * For each data entry, narrows the indicator to that entry with setSequence. It builds the chart
   * component, paints it at 933 pixels wide into an RGB image and writes it as a PNG temp file.
   * The file is then embedded, with a page break between charts.
   */
  private void editProfilEleveGraphique(AbstractionIndicateurProfilEleve indicateur) throws Exception {
    try {
      AbstractionGraph_A strategie = null;
      PresentationGraphiqueProfilEleve plot;
      for (int i=0; i<indicateur.getDonnees().size(); i++) {

        indicateur.setSequence(new int[] {i,i+1});
        plot = new PresentationGraphiqueProfilEleve(indicateur);
        strategie = plot.getMGraphique();
        // Width is fixed to 933 pixels while the component's own preferred height is kept; setSize
        // is needed because the component is painted without being laid out on screen.
        strategie.setPreferredSize(new Dimension(933,strategie.getPreferredSize().height));
        strategie.setSize(strategie.getPreferredSize());

        //construit l'image
        BufferedImage bimage = new BufferedImage(strategie.getPreferredSize().width,strategie.getPreferredSize().height,BufferedImage.TYPE_INT_RGB);
        Graphics g = bimage.getGraphics();
        // A new TYPE_INT_RGB image starts black, so it is filled white before the chart paints
        // over it.
        g.setColor(Color.WHITE);
        g.fillRect(0,0,strategie.getPreferredSize().width,strategie.getPreferredSize().height);
        strategie.paintComponent(g);
        g.dispose();

        // The stream is flushed and closed before appendImage reads the same path.
        FileImageOutputStream out = new FileImageOutputStream(new File(tempDirectory+"Image_"+i+EXTENSION_FOR_TEMP_IMAGES));
        ImageIO.write(bimage,"PNG", out);
        out.flush();
        out.close();
        appendImage(tempDirectory+"Image_"+i+EXTENSION_FOR_TEMP_IMAGES);
        if (i<indicateur.getDonnees().size()-1)
          document.newPage();
      }
    }
    catch(Exception e) {
      // The trace is printed and the exception rethrown, so edit still closes the document in its
      // finally block.
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * Splits students into pages of 23 and champs into blocks of 5, and emits one table per student
   * page and champ block. Each table has name and forename columns plus two columns (score|count
   * and percentage) for each champ. For example, 12 champs and 50 students give blocks of 5, 5 and
   * 2 and student pages of 23, 23 and 4, so nine tables.
   */
  private void editResultatChampSelectionnesTableau(AbstractionIndicateurSyntheseChampEleveParItem indicateur) throws Exception {
    SyntheseChampEleve syntheseChampEleve;
    int nbChamp = indicateur.donnerNombreChamp();

    int nbColonnes;
    int blocChamp;
    // Ceiling division: 12 champs give 2+1 = 3 blocks, and 10 give exactly 2.
    int blocChampMax = nbChamp/5 + ((nbChamp%5>0)?1:0);
    int lignesEleves = 23;
    int nbTables = indicateur.getDonnees().size()/lignesEleves + ((indicateur.getDonnees().size()%lignesEleves>0)?1:0);
    for (int x=0; x<nbTables; x++) {
      for (int i=0; i<blocChampMax; i++) {
        blocChamp = i;
        // Full blocks use 2+2×5 = 12 columns. The last block uses 2 plus 2 per remaining champ:
        // with 12 champs the third block holds 2, so 6 columns.
        nbColonnes = (i==blocChampMax-1)?(2+2*(nbChamp-(blocChamp*5))):12;
        Table table = new Table(nbColonnes);
        table.setPadding(3f);
        table.setWidth(100) ;

        //ajuster la taille des colonnes
        switch(nbColonnes) {
          case 4 : table.setWidths(new int[]{35,25,15,15}); break;
          case 6 : table.setWidths(new int[]{25,15,15,15,15,15}); break;
          case 8 : table.setWidths(new int[]{20,14,11,11,11,11,11,11}); break;
          case 10: table.setWidths(new int[]{21,15,8,8,8,8,8,8,8,8}); break;
          case 12: table.setWidths(new int[]{18,12,7,7,7,7,7,7,7,7,7,7}); break;
        }

        //ligne des nom et prénom
        Cell cell;
        cell = new Cell();
        cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        cell.setVerticalAlignment(Cell.ALIGN_CENTER);
        cell.setColspan(1);
        cell.add(new Paragraph("Nom", fontCellulesData));
        table.addCell(cell);

        cell = new Cell();
        cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
        cell.setVerticalAlignment(Cell.ALIGN_CENTER);
        cell.setColspan(1);
        cell.add(new Paragraph("Prénom", fontCellulesData));
        table.addCell(cell);
        //ligne des champs
        for (int j=blocChamp*5; j<Math.min((blocChamp+1)*5,nbChamp); j++) {
          cell = new Cell();
          cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.setColspan(2);
          cell.add(new Paragraph(indicateur.getChamps().elementAt(j).toString(), fontCellulesData));
          table.addCell(cell);
        }
        table.endHeaders();
        for (int j=x*lignesEleves; j<Math.min((x+1)*lignesEleves,indicateur.getDonnees().size()); j++) {
          //lignes des résultats
          syntheseChampEleve = (SyntheseChampEleve)indicateur.getDonnees().elementAt(j);
          //nom et prénom
          cell = new Cell();
          cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.setColspan(1);
          cell.add(new Paragraph(syntheseChampEleve.getNomEleve(), fontCellulesGauches));
          table.addCell(cell);

          cell = new Cell();
          cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.setColspan(1);
          cell.add(new Paragraph(syntheseChampEleve.getPrenomEleve(), fontCellulesGauches));
          table.addCell(cell);
          //données
          for (int k=blocChamp*5; k<Math.min((blocChamp+1)*5,nbChamp); k++) {
            syntheseChampEleve.positionner(k);

            cell = new Cell();
            cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
            cell.setVerticalAlignment(Cell.ALIGN_CENTER);
            cell.setColspan(1);
            // The score cell is left blank when the champ has no items, and the percentage cell
            // below when the percentage is negative.
            cell.add(new Paragraph((syntheseChampEleve.getNombreItemChamp()<=0)?"":(syntheseChampEleve.getMoyenChamp() + "|" + syntheseChampEleve.getNombreItemChamp()), fontCellulesData));
            table.addCell(cell);

            cell = new Cell();
            cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
            cell.setVerticalAlignment(Cell.ALIGN_CENTER);
            cell.setColspan(1);
            cell.add(new Paragraph((syntheseChampEleve.getPourcentageChamp()<0)?"":(roundPourcent.format(syntheseChampEleve.getPourcentageChamp()) + "%"), fontCellulesData));
            table.addCell(cell);
          }
        }
        // The averages row goes only on the very last table (last student page, last champ block).
        // Its label spans all but two columns, and the indicator-wide score and percentage fill
        // the last two.
        if (x==nbTables-1 && i==blocChampMax-1) {
          cell = new Cell();
          cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.setColspan(nbColonnes-2);
          cell.add(new Paragraph("Score moyen", fontCellulesGauches));
          table.addCell(cell);

          cell = new Cell();
          cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.add(new Paragraph(roundPourcent.format(indicateur.getMoyenChamp())+"|"+indicateur.getNombreItemChamp(), fontCellulesData));
          table.addCell(cell);

          cell = new Cell();
          cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.add(new Paragraph(roundPourcent.format(indicateur.getPourcentageChamp())+"%", fontCellulesData));
          table.addCell(cell);
        }
        document.add(table);
      }
    }
  }

  /**
   * Cuts the students into chunks of 14 and draws one chart per chunk through paintComponent2,
   * embedding each as an image with no page breaks between them. setDonnees replaces the
   * indicator's data with each chunk, so afterwards the indicator holds only the last chunk.
   */
  private void editDispersionElevesGraphique(AbstractionIndicateurDispersion indicateur) throws Exception {
    try {
      GraphDispersion graph=null;
      PresentationGraphiqueDispersion plot;
      //groupes d'eleves de 14 élèves max par graphe
      Vector vGroupeEleves = new Vector();
      int nombreEleveGroupe = 14;
      // Example: 30 students give chunks of 14, 14 and 2. Fourteen or fewer keep the original
      // vector as a single chunk.
      if (indicateur.getDonnees().size() > nombreEleveGroupe) {
        for (int i=0; i<indicateur.getDonnees().size(); i+=nombreEleveGroupe) {
          vGroupeEleves.addElement(new Vector(indicateur.getDonnees().subList(i, Math.min(indicateur.getDonnees().size(),i+nombreEleveGroupe))));
        }
      }
      else
        vGroupeEleves.addElement(indicateur.getDonnees());
      for (int i=0; i<vGroupeEleves.size(); i++) {
        indicateur.setDonnees((Vector)vGroupeEleves.elementAt(i));
        plot = new PresentationGraphiqueDispersion(indicateur);
        graph = (GraphDispersion)plot.getMGraphique();
        graph.setPreferredSize(new Dimension(933,graph.getPreferredSize().height));
        graph.setSize(graph.getPreferredSize());
        //construit l'image
        BufferedImage bimage = new BufferedImage(graph.getPreferredSize().width,graph.getPreferredSize().height,BufferedImage.TYPE_INT_RGB);
        Graphics g = bimage.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0,0,graph.getPreferredSize().width,graph.getPreferredSize().height);
        graph.paintComponent2(g);
        g.dispose();

        FileImageOutputStream out = new FileImageOutputStream(new File(tempDirectory+"Image_"+i+EXTENSION_FOR_TEMP_IMAGES));
        ImageIO.write(bimage,"PNG", out);
        out.flush();
        out.close();
        appendImage(tempDirectory+"Image_"+i+EXTENSION_FOR_TEMP_IMAGES);
      }
    }
    catch(Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * Groups consecutive entries by champ, then lays each group out in tables of at most 22 item
   * columns, one table per page. Rows are: a heading with vertical item labels, one row per code
   * with its student count, the number present and the total number of students. A page break
   * follows every table except the last one of the last group.
   */
  private void editDistributionDesCodesTableau(AbstractionIndicateurDistributionCode indicateur) throws Exception {
    try {
      Vector groupePresentation = new Vector();
      DistributionCode distribution;
      String codeCourant = "";
      Vector groupeCourant = null;
      for (int i=0; i<indicateur.getDonnees().size(); i++) {
        distribution = (DistributionCode)indicateur.getDonnees().elementAt(i);
        // Only consecutive entries are merged, so a champ that reappears later starts a new group.
        if (!codeCourant.equals(distribution.getChamp())){
          groupeCourant = new Vector();
          groupePresentation.addElement(groupeCourant);
          codeCourant = distribution.getChamp();
        }
        groupeCourant.addElement(distribution);
      }
      int nItemsPage = 22;
      int nbPages;
      for (int i=0; i<groupePresentation.size(); i++) {
        groupeCourant = (Vector)groupePresentation.elementAt(i);
        // Ceiling division: 30 items give 2 pages, holding 22 and 8 items.
        nbPages=groupeCourant.size()/nItemsPage+((groupeCourant.size()%nItemsPage==0)?0:1);
        for (int j=0; j<nbPages; j++) {
          Table table = new Table(2+((j==nbPages-1)?groupeCourant.size()-nItemsPage*j:nItemsPage));
          table.setPadding(3f);
          table.setCellsFitPage(true);
          table.setWidth(100) ;
          //ajuster la taille des colonnes
          float ajustement = 80f/((j==nbPages-1)?groupeCourant.size()-nItemsPage*j:nItemsPage);
          float[] widths = new float[2+((j==nbPages-1)?groupeCourant.size()-nItemsPage*j:nItemsPage)];
          Arrays.fill(widths, ajustement);
          widths[0]=10.0f;
          widths[1]=10.0f;
          table.setWidths(widths);

          Cell cell = new Cell();
          cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.setColspan(2);
          cell.add(new Paragraph(((DistributionCode)groupeCourant.elementAt(0)).getChamp(), fontCellulesData));
          table.addCell(cell);
          for (int k=j*nItemsPage; k<Math.min(groupeCourant.size(),(j+1)*nItemsPage); k++) {
            distribution = (DistributionCode)groupeCourant.elementAt(k);

            cell = new Cell();
            cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
            cell.setVerticalAlignment(Cell.ALIGN_CENTER);
            cell.setColspan(1);
            String item = "";
            // Puts one character per line so the label fits a narrow column: "12a" becomes "1",
            // "2", "a" on three lines. An empty item string fails at c[0].
            char[] c = distribution.getItem().toCharArray();
            item = c[0]+"";
            for (int l=1; l<c.length; l++) {
              item+="\n";
              item+=c[l];
            }
            cell.add(new Paragraph(item, fontCellulesData));
            table.addCell(cell);
          }
          //code
          cell = new Cell();
          cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.setColspan(1);
          // This cell spans one row per code, so each following row begins with the code label
          // beside it.
          cell.setRowspan(indicateur.getCodes().size());
          cell.add(new Paragraph("Nombre d'élèves ayant le code", fontCellulesData));
          table.addCell(cell);
          for (int k=0; k<indicateur.getCodes().size(); k++) {
            cell = new Cell();
            cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
            cell.setVerticalAlignment(Cell.ALIGN_CENTER);
            cell.add(new Paragraph("Code "+indicateur.getCodes().elementAt(k).toString(), fontCellulesData));
            table.addCell(cell);

            for (int l=j*nItemsPage; l<Math.min(groupeCourant.size(),(j+1)*nItemsPage); l++) {
              distribution = (DistributionCode)groupeCourant.elementAt(l);
              cell = new Cell();
              cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
              cell.setVerticalAlignment(Cell.ALIGN_CENTER);
              // The count is parsed as an int, so a non-numeric value throws
              // NumberFormatException. Negative counts are shown blank.
              if (Integer.parseInt(distribution.getMDistribution().elementAt(k).toString())<0)
                cell.add(new Paragraph("", fontCellulesData));
              else cell.add(new Paragraph(distribution.getMDistribution().elementAt(k).toString(), fontCellulesData));
              table.addCell(cell);
            }
          }
          //total presents
          cell = new Cell();
          cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.setColspan(2);
          cell.add(new Paragraph("Total (nombre de pésents)", fontCellulesData));
          table.addCell(cell);
          for (int l=j*nItemsPage; l<Math.min(groupeCourant.size(),(j+1)*nItemsPage); l++) {
            distribution = (DistributionCode)groupeCourant.elementAt(l);
            cell = new Cell();
            cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
            cell.setVerticalAlignment(Cell.ALIGN_CENTER);
            cell.add(new Paragraph(distribution.getNombrePresent(), fontCellulesData));
            table.addCell(cell);
          }
          //Total élèves
          cell = new Cell();
          cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
          cell.setVerticalAlignment(Cell.ALIGN_CENTER);
          cell.setColspan(2);
          cell.add(new Paragraph("Nombre total d'élèves", fontCellulesData));
          table.addCell(cell);
          for (int l=j*nItemsPage; l<Math.min(groupeCourant.size(),(j+1)*nItemsPage); l++) {
            distribution = (DistributionCode)groupeCourant.elementAt(l);
            cell = new Cell();
            cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
            cell.setVerticalAlignment(Cell.ALIGN_CENTER);
            cell.add(new Paragraph(distribution.getNombreEleve(), fontCellulesData));
            table.addCell(cell);
          }
          document.add(table);
          //fin table
          if (i<groupePresentation.size()-1 || j < nbPages-1)
            document.newPage();

        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
      throw e;
    }
  }
  
  /**
   * Chooses the chart or table renderer from the mode set in edit.
   */
  private void editBilanParItemPourUnGroupeEleve(AbstractionIndicateurBilanItem indicateur) throws Exception {
    if (type == GRAPHIQUE)
      editBilanParItemPourUnGroupeEleveGraphique(indicateur);
    else
      editBilanParItemPourUnGroupeEleveTableau(indicateur);
  } 
    
  /**
   * One four-column row per item: number, description, "average|student count" and the percentage
   * through roundPourcent. The column weights 15/61/12/12 sum to 100.
   */
  private void editBilanParItemPourUnGroupeEleveTableau(AbstractionIndicateurBilanItem indicateur) throws Exception {
    Table table = new Table(4);
    table.setPadding(3f);
    table.setCellsFitPage(true);
    table.setWidth(100) ;
    //ajuster la taille des colonnes
    table.setWidths(new int[] {15,61,12,12});

    Cell cell = new Cell();
    cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
    cell.setVerticalAlignment(Cell.ALIGN_CENTER);
    cell.add(new Paragraph("No. de l'item", fontCellulesData));
    table.addCell(cell);

    cell = new Cell();
    cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
    cell.setVerticalAlignment(Cell.ALIGN_CENTER);
    cell.add(new Paragraph("Description de l'item", fontCellulesData));
    table.addCell(cell);

    cell = new Cell();
    cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
    cell.setVerticalAlignment(Cell.ALIGN_CENTER);
    cell.add(new Paragraph("Résultat", fontCellulesData));
    table.addCell(cell);

    cell = new Cell();
    cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
    cell.setVerticalAlignment(Cell.ALIGN_CENTER);
    cell.add(new Paragraph("Poucentage", fontCellulesData));
    table.addCell(cell);
    // Marks the rows above as the table's header rows.
    table.endHeaders();
    for (Iterator item = indicateur.getDonnees().iterator(); item.hasNext();) {
      BilanItem bi = (BilanItem)item.next();

      cell = new Cell();
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setVerticalAlignment(Cell.ALIGN_CENTER);
      cell.add(new Paragraph(bi.getItem(), fontCellulesData));
      table.addCell(cell);

      cell = new Cell();
      cell.setHorizontalAlignment(Cell.ALIGN_LEFT);
      cell.setVerticalAlignment(Cell.ALIGN_CENTER);
      cell.add(new Paragraph(bi.getLibelle(), fontCellulesData));
      table.addCell(cell);

      cell = new Cell();
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setVerticalAlignment(Cell.ALIGN_CENTER);
      cell.add(new Paragraph(bi.getMoyen()+"|"+bi.getNombreEleve(), fontCellulesData));
      table.addCell(cell);

      cell = new Cell();
      cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
      cell.setVerticalAlignment(Cell.ALIGN_CENTER);
      cell.add(new Paragraph(roundPourcent.format(bi.getPourcentage())+"%", fontCellulesData));
      table.addCell(cell);
    }
    document.add(table);
  }
  
  /**
   * Cuts the items into chunks of 19 and draws each chunk on a fixed 933×260 chart. Each chart is
   * written as a PNG temp file and embedded with no page breaks. After the loop the indicator's
   * data is the last chunk; an empty list produces no chart.
   */
  private void editBilanParItemPourUnGroupeEleveGraphique(AbstractionIndicateurBilanItem indicateur) throws Exception {
    try {
      
      //groupes d'item de 19 items max par graphe
      Vector vGroupeItem = new Vector();
      int nombreItemGroupe = 19;
      for (int i=0; i<indicateur.getDonnees().size(); i+=nombreItemGroupe) {
        // Example: 45 items give chunks of 19, 19 and 7. The sublist is copied into a new Vector,
        // as setDonnees takes a Vector.
        vGroupeItem.addElement(new Vector(indicateur.getDonnees().subList(i, Math.min(i+nombreItemGroupe, indicateur.getDonnees().size()))));
      }
      PresentationGraphiqueBilanItem plot;
      GraphBilanItem graph=null;
      for (int i=0; i<vGroupeItem.size();i++) {
        indicateur.setDonnees((Vector)vGroupeItem.elementAt(i));
        plot = new PresentationGraphiqueBilanItem(indicateur);
        graph = (GraphBilanItem)plot.getMGraphique();
        graph.setPreferredSize(new Dimension(933,260));
        graph.setSize(graph.getPreferredSize());

        //construit l'image
        BufferedImage bimage = new BufferedImage(graph.getPreferredSize().width,graph.getPreferredSize().height,BufferedImage.TYPE_INT_RGB);
        Graphics g = bimage.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0,0,graph.getPreferredSize().width,graph.getPreferredSize().height);
        // Set before painting, with the full chunk size of 19 even when the last chunk is shorter.
        graph.setMNbItemsParGraph(nombreItemGroupe);
        graph.paintComponent(g);
        g.dispose();

        FileImageOutputStream out = new FileImageOutputStream(new File(tempDirectory+"Image_"+i+EXTENSION_FOR_TEMP_IMAGES));
        ImageIO.write(bimage,"PNG", out);
        out.flush();
        out.close();
        appendImage(tempDirectory+"Image_"+i+EXTENSION_FOR_TEMP_IMAGES);
      }
    }
    catch(Exception e) {
      e.printStackTrace();
      throw e;
    }
  }  
  
  /**
   * Draws one chart per data element by narrowing the indicator to a one-element Vector each time.
   * Each chart is embedded as an image with no page breaks; the indicator ends up holding only the
   * last element.
   */
  private void editRepartitionEleveGraphique(AbstractionIndicateurRepartition indicateur) throws Exception {
    try {
      PresentationGraphiqueRepartition plot;
      AbstractionGraph_A strategie=null;
      Vector repartitions = new Vector();
      for (int i=0; i<indicateur.getDonnees().size(); i++) {
        repartitions.addElement(new Vector(indicateur.getDonnees().subList(i, i+1)));
      }
      for (int j=0; j<repartitions.size();j++) {
        indicateur.setDonnees(((Vector)repartitions.elementAt(j)));
        plot = new PresentationGraphiqueRepartition(indicateur);
        strategie = plot.getMGraphique();
        strategie.setPreferredSize(new Dimension(933,strategie.getPreferredSize().height));
        strategie.setSize(strategie.getPreferredSize());

        //construit l'image
        BufferedImage bimage = new BufferedImage(strategie.getPreferredSize().width,strategie.getPreferredSize().height,BufferedImage.TYPE_INT_RGB);
        Graphics g = bimage.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0,0,strategie.getPreferredSize().width,strategie.getPreferredSize().height);
        strategie.paintComponent(g);
        g.dispose();

        FileImageOutputStream out = new FileImageOutputStream(new File(tempDirectory+"Image_"+j+EXTENSION_FOR_TEMP_IMAGES));
        ImageIO.write(bimage,"PNG", out);
        out.flush();
        out.close();
        appendImage(tempDirectory+"Image_"+j+EXTENSION_FOR_TEMP_IMAGES);
      }
    }
    catch(Exception e) {
      e.printStackTrace();
      throw e;
    }
  } 

  
  /**
   * For each school of origin and each of its discipline results, tables the students' champ
   * percentages. Students are split into pages of 20 and champs into blocks of 5, with a table per
   * page and block. The first table of each origin opens with a heading row naming it. The
   * discipline's average closes its last table, and a page break separates origins.
   */
  private void editResultatsParUAIOrigine(AbstractionIndicateurParUAIOrigine indicateur) throws Exception {
    Table table;
  	
    int nbColonnes;
    int blocChamp;

    int maxChampCol = 5;
    int maxLignes = 20;
    int nbTables;
    UAIOrigine uaiO;
    Vector resultats;
    Vector champs;
    ResultatsDisciplineChamp res;
    // Hashtable enumeration order is not defined, so origins appear in no fixed order.
    Enumeration keys = indicateur.getResultats().keys();
    SyntheseChampEleve synth;
    Cell cell;
    float pourcentage;
    boolean premierTableau;
    
    while(keys.hasMoreElements()){
    	premierTableau = true;
      uaiO = (UAIOrigine)keys.nextElement();
      resultats = (Vector)indicateur.getResultats().get(uaiO);
      for (int k=0; k<resultats.size();k++) {
        res = (ResultatsDisciplineChamp)resultats.elementAt(k);
        // The champ list is looked up by the result's discipline, and its size sets the column
        // count, so each student's percentage vector must be at least that long.
        champs = (Vector)indicateur.getChamps().get(res.getDiscipline());
        int blocChampMax = champs.size()/maxChampCol + ((champs.size()%maxChampCol>0)?1:0);
        nbTables = res.getResultats().size()/maxLignes + ((res.getResultats().size()%maxLignes>0)?1:0);
        for (int x=0; x<nbTables; x++) {
          for (int i=0; i<blocChampMax; i++) {
            blocChamp = i;
            // Example: 7 champs give 2 blocks, with 2+5 = 7 and then 2+2 = 4 columns.
            nbColonnes = 2+((i==blocChampMax-1)?champs.size()-(blocChamp*maxChampCol):maxChampCol);
            table = new Table(nbColonnes);
            table.setPadding(3f);
            table.setCellsFitPage(true);
            table.setWidth(100) ;

            //ligne des établissements d'origine
            if (premierTableau) {
	            cell = new Cell();
	            cell.setColspan(nbColonnes);
	            cell.add(new Paragraph("Etablissement d'origine: "+uaiO.getCleUAI(),fontCellulesGauches));
	            table.addCell(cell);
	            premierTableau = false;
            }
 
            //ligne des disciplines
            cell = new Cell();
            // The discipline name sits above the name and forename columns.
            cell.setColspan(2);
            cell.add(new Paragraph(res.getDiscipline().getNom(), fontCellulesGauches));
            table.addCell(cell);

            //ligne des champs
            for (int j=blocChamp*maxChampCol; j<Math.min((blocChamp+1)*maxChampCol,champs.size()); j++) {
              cell = new Cell();
              cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
              cell.setVerticalAlignment(Cell.ALIGN_CENTER);
              cell.add(new Paragraph((champs.elementAt(j).toString()), fontCellulesData));
              table.addCell(cell);
            }
 
            //lignes des résultats
            for (int j=x*maxLignes; j<Math.min((x+1)*maxLignes,res.getResultats().size()); j++) {

              synth = (SyntheseChampEleve)res.getResultats().elementAt(j);

              //nom  
              cell = new Cell();
              cell.add(new Paragraph(synth.getNomEleve(), fontCellulesGauches));
              table.addCell(cell);
              
              //prénom  
              cell = new Cell();
              cell.add(new Paragraph(synth.getPrenomEleve(), fontCellulesGauches));
              table.addCell(cell);
              
              //pourcentage  
              for (int l=blocChamp*maxChampCol; l<Math.min((blocChamp+1)*maxChampCol,champs.size()); l++) {

                cell = new Cell();
                cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
                cell.setVerticalAlignment(Cell.ALIGN_CENTER);
                // The value is parsed from its string form and printed unformatted: 75.5 becomes
                // "75.5%". Negative values leave the cell blank.
                pourcentage = Float.parseFloat(synth.getMPourcentageChamp().elementAt(l).toString());
                cell.add(new Paragraph((pourcentage<0)?"":(pourcentage + "%"), fontCellulesData));
                table.addCell(cell);
              }
            }
            // The closing row goes only in the last table of the discipline. Its label spans all
            // but one column and the discipline average fills the last.
            if (x==nbTables-1 && i==blocChampMax-1) {
              cell = new Cell();
              cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
              cell.setVerticalAlignment(Cell.ALIGN_CENTER);
              cell.setColspan(nbColonnes-1);
              cell.add(new Paragraph("Scores moyen", fontCellulesData));
              table.addCell(cell);

              cell = new Cell();
              cell.setHorizontalAlignment(Cell.ALIGN_CENTER);
              cell.setVerticalAlignment(Cell.ALIGN_CENTER);
              cell.add(new Paragraph(res.getMoyenneDiscipline() +"%", fontCellulesData));
              table.addCell(cell);
            }
            document.add(table);
          }
        }
      }
      // The origin's page ends only when another origin follows, so no blank page trails the
      // document.
      if (keys.hasMoreElements())
        document.newPage();
    }
  }  
  
  /**
   * Builds "Groupe d'items :" or "Groupes d'items :" followed by comma-separated group names. When
   * a BaseFont is available, names are added while the total stays within 340 points, then within
   * 670 points (a second line in the header). At the first name that does not fit under 670 it
   * stops and appends " ...". The trailing comma is then removed.
   */
  private Cell getCellGroupeItem(int nbGroupeItem) throws Exception {
    GroupeItems groupeItem;

    String textGroupeItems = "Groupe";
    if (nbGroupeItem>1)
      textGroupeItems+="s";
    textGroupeItems += " d'items :";
    if (fontCellulesGauches.getBaseFont() != null) {
      float textGroupeItemWidth = fontCellulesGauches.getBaseFont().getWidthPoint(textGroupeItems, fontCellulesGauches.size());
      float tgiWidth=0f;
      int gItems=0;
      for (gItems=0; gItems<nbGroupeItem; gItems++) {
        groupeItem = (GroupeItems) indicateur.getMDonneesParametrage().getGroupeItems()[gItems];
        tgiWidth = fontCellulesGauches.getBaseFont().getWidthPoint(" "+groupeItem.getNom()+",", fontCellulesGauches.size());
        // The first name too wide for 340 points ends the first pass; the second pass retries that
        // same name against 670.
        if (tgiWidth+textGroupeItemWidth > 340)
          break;
        else  {
          textGroupeItems+=" "+groupeItem.getNom()+",";
          textGroupeItemWidth+=tgiWidth;
        }
      }
      boolean deuxiemeLigne = false;
      for (int x=gItems; x<nbGroupeItem; x++) {  
        groupeItem = (GroupeItems) indicateur.getMDonneesParametrage().getGroupeItems()[x];
        tgiWidth = fontCellulesGauches.getBaseFont().getWidthPoint(" "+groupeItem.getNom()+",", fontCellulesGauches.size());
        if (tgiWidth+textGroupeItemWidth > 670) {
          deuxiemeLigne = true;
          break;
        }
        else  {
          textGroupeItems+=" "+groupeItem.getNom()+",";
          textGroupeItemWidth+=tgiWidth;
        }
      }
      // Drops the last character, which is normally the final comma. If no name was added, it
      // removes the colon instead.
      textGroupeItems = textGroupeItems.substring(0, textGroupeItems.length()-1);
      textGroupeItems += deuxiemeLigne?" ...":"";
    }
    else { 
      // With no BaseFont to measure, every name is listed without a width limit.
      for (int i=0; i<nbGroupeItem; i++) {
        groupeItem = (GroupeItems) indicateur.getMDonneesParametrage().getGroupeItems()[i];
        textGroupeItems+=" "+groupeItem.getNom()+",";
      }
      textGroupeItems = textGroupeItems.substring(0, textGroupeItems.length()-1);
    }
    Cell cell = new Cell(new Paragraph(textGroupeItems,fontCellulesGauches));
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    return cell;
  }

  /**
   * Builds "Champ :" or "Champs :" followed by the indicator's champ names. It uses the same
   * two-pass width limit as getCellGroupeItem: 340 points, then 670, with " ..." when names are
   * left out.
   */
  private Cell getCellChamps() throws Exception {
    Vector champs = indicateur.getNomChamp();
    String textChamps = "Champ"+((champs.size()>1)?"s :":" :");
    if (fontCellulesGauches.getBaseFont() != null) {
      float textGroupeItemWidth = fontCellulesGauches.getBaseFont().getWidthPoint(textChamps, fontCellulesGauches.size());
      float tgiWidth=0f;
      int gItems=0;
      String champName;
      for (gItems=0; gItems<champs.size(); gItems++) {
        champName = champs.elementAt(gItems).toString();
        tgiWidth = fontCellulesGauches.getBaseFont().getWidthPoint(" "+champName+",", fontCellulesGauches.size());
        if (tgiWidth+textGroupeItemWidth > 340)
          break;
        else  {
          textChamps+=" "+champName+",";
          textGroupeItemWidth+=tgiWidth;
        }
      }
      boolean deuxiemeLigne=false;
      for (int x=gItems; x<champs.size(); x++) {
        champName = champs.elementAt(x).toString(); 
        tgiWidth = fontCellulesGauches.getBaseFont().getWidthPoint(" "+champName+",", fontCellulesGauches.size());
        if (tgiWidth+textGroupeItemWidth > 670) {
          deuxiemeLigne = true;
          break;
        }
        else  {
          textChamps+=" "+champName+",";
          textGroupeItemWidth+=tgiWidth;
        }
      }
      textChamps = textChamps.substring(0, textChamps.length()-1);
      textChamps += deuxiemeLigne?" ...":"";
    }
    else { 
      for (int i=0; i<champs.size(); i++) {
        textChamps+=" "+champs.elementAt(i).toString()+",";
      }
      // With an empty champ list this strips the colon, leaving "Champ ".
      textChamps = textChamps.substring(0, textChamps.length()-1);
    }
    Cell cell = new Cell(new Paragraph(textChamps,fontCellulesGauches));
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    return cell;
  }


  /**
   * Shows the detail level chosen in the parameters, picked from LABELS_NIVEAU_DETAIL.
   */
  private Cell getCellNiveauDetail() throws Exception {
    Cell cell = new Cell(new Paragraph("Détail : "+LABELS_NIVEAU_DETAIL[indicateur.getMDonneesParametrage().getDetail()],fontCellulesGauches));
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    return cell;
  }

  /**
   * Shows the indicator's filter description in the header.
   */
  private Cell getCellFiltre() throws Exception {
    Cell cell = new Cell(new Paragraph("Filtres : "+indicateur.getNomFiltre(),fontCellulesGauches));
    cell.disableBorderSide(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT|Rectangle.BOTTOM);
    return cell;
  }


  /**
   * Deletes every file listed in the temp directory. If the directory does not exist, listFiles
   * returns null and the loop throws NullPointerException. Subdirectories that are not empty are
   * left in place, because File.delete does not remove them.
   */
  public void clearTempDir() {
    File dir = new File(tempDirectory);
    File f[] = dir.listFiles();
    for (int i=0; i<f.length; i++) {
      f[i].delete();
    }
  }
}
