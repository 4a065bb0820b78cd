/*
 * Keeps a grid of Cellule references that grows on demand and can be split into page-sized tables.
 * Every row is a Vector of exactly mNbColonnes entries, with null marking an empty position. An
 * empty position right of or below a cell extensible in width or height counts in that cell's
 * span. mettreEnPage cuts the rows against a height limit, then cuts each band into column slices,
 * repeating the title rows and columns in every part. ajouterPartie and ajouterLigne copy cells by
 * reference, so parts share Cellule objects with their source.
 */
package fr.pelterix.jade.ihm.presentation.indicateur;

import fr.pelterix.outils.utilitaires.ManipulationChaine;

import java.util.Vector;

public class Tableau
{
    /*-----------------------------------------------------------------------
     Donnees membres
    -----------------------------------------------------------------------*/

    private Vector mLignes = new Vector();
    /**
     * These counts mirror the size of mLignes and of each row; only verifierLigne,
     * verifierColonne, insererLigne and initialiser change them.
     */
    private int mNbLignes = 0;
    private int mNbColonnes = 0;
    /**
     * The title counts only steer the splitting methods, which copy that many leading rows or
     * columns into every part; initialiser keeps them.
     */
    private int mNbLignesTitre = 0;
    private int mNbColonnesTitre = 0;

    /*-----------------------------------------------------------------------
     Methodes
    -----------------------------------------------------------------------*/

    public void setNbLignesTitre(int valeur)
    {
        mNbLignesTitre = valeur;
    }

    public void setNbColonnesTitre(int valeur)
    {
        mNbColonnesTitre = valeur;
    }

    public int getNbLignesTitre()
    {
        return mNbLignesTitre;
    }

    public int getNbColonnesTitre()
    {
        return mNbColonnesTitre;
    }

    /*-----------------------------------------------------------------------
     Methodes publiques
    -----------------------------------------------------------------------*/

    public void ajouterCellule(Cellule cellule, int ligne, int colonne)
    {
        // Writing past the current size first grows the grid, padding new rows to the current
        // width and widening every row. The position therefore exists after the call even when
        // cellule is null, which lets ajouterPartie copy empty positions.
        verifierLigne(ligne);
        verifierColonne(colonne);
        ((Vector) mLignes.elementAt(ligne)).setElementAt(cellule, colonne);
    }

    public void insererLigne(int ligne)
    {
        // Only inserts before an existing row, shifting it and the rows below; an index at or past
        // the end does nothing.
        if (ligne < getNbLignes())
        {
            mLignes.insertElementAt(creerNouvelleLigneVide(), ligne);
            mNbLignes += 1;
        }
    }

    public Cellule getCellule(int ligne, int colonne)
    {
        return (Cellule) ((Vector) mLignes.elementAt(ligne)).elementAt(colonne);
    }

    /**
     * With tenirCompte, an empty position yields the nearest non-null cell above in the same
     * column. For example, a cell at row 1 with rows 2 and 3 empty is returned for row 3; with
     * nothing above, the result is still null.
     */
    public Cellule getCellule(int ligne, int colonne, boolean tenirCompte)
    {
        Cellule cellule = getCellule(ligne, colonne);
        if (cellule == null && tenirCompte)
        {
            //On va prendre une case au dessus
            for (int indice = ligne - 1; indice >= 0; indice--)
            {
                cellule = getCellule(indice, colonne);
                if (cellule != null)
                {
                    return cellule;
                }
            }
        }
        return cellule;
    }

    public int getNbColonnes()
    {
        return mNbColonnes;
    }

    public int getNbLignes()
    {
        return mNbLignes;
    }

    public int getNbLignesCellule(int ligne, int colonne)
    {
        //On suppose que la cellule existe
        int nbLignes = 1;
        // Counts the cell plus the empty positions right below it, stopping at a filled one or the
        // end; row 1 extensible, rows 2 and 3 empty and row 4 filled gives 3.
        if (getCellule(ligne, colonne).isExtensibleEnHauteur())
        {
            for (int indice = ligne + 1;
                indice < mNbLignes
                    && getCellule(indice, colonne) == null;
                    indice++)
            {
                nbLignes++;
            }
            return nbLignes;
        }
        else
        {
            return nbLignes;
        }
    }

    public int getNbColonnesCellule(int ligne, int colonne)
    {
        //On suppose que la cellule existe
        int nbColonnes = 1;
        // Same rule across columns: a header at column 2 with column 3 empty and column 4 filled
        // gives 2.
        if (getCellule(ligne, colonne).isExtensibleEnLargeur())
        {
            for (int indice = colonne + 1;
                indice < mNbColonnes
                    && getCellule(ligne, indice) == null;
                    indice++)
            {
                nbColonnes++;
            }
            return nbColonnes;
        }
        else
        {
            return nbColonnes;
        }
    }

    /**
     * A row is as tall as its tallest cell as measured by calculerHauteurCellule; with
     * tenirCompte, empty positions use the cell above.
     */
    private int calculerHauteurLigne(int ligne, boolean tenirCompte)
    {
        int hauteur = 0;
        Cellule cellule;
        int hauteurCellule;
        for (int indice = 0; indice < mNbColonnes; indice++)
        {
            cellule = getCellule(ligne, indice, tenirCompte);
            if (cellule != null)
            {
                hauteurCellule = calculerHauteurCellule(cellule, ligne, indice);
                if (hauteurCellule > hauteur)
                {
                    hauteur = hauteurCellule;
                }
            }
        }
        return hauteur;
    }

    /**
     * Sums the non-null cell heights down each column and returns the largest column total; empty
     * positions add nothing.
     */
    public int calculerHauteur()
    {
        int hauteur = 0;
        for (int indice = 0; indice < mNbColonnes; indice++)
        {
            int hauteurColonne = 0;
            for (int indexe = 0; indexe < mNbLignes; indexe++)
            {
                Cellule cellule = getCellule(indexe, indice);
                if (cellule != null)
                {
                    hauteurColonne += cellule.calculerHauteur();
                }
            }
            if (hauteurColonne > hauteur)
            {
                hauteur = hauteurColonne;
            }
        }
        return hauteur;
    }

    public boolean colonneExiste(int colonne)
    {
        if (colonne >= 0 && colonne < mNbColonnes)
        {
            return true;
        }
        return false;
    }

    /**
     * Pages come band by band, each band's column slices in order: two bands of two slices give
     * band 1 slice 1, band 1 slice 2, band 2 slice 1, band 2 slice 2.
     */
    public Vector mettreEnPage(int hauteur, int largeur)
    {
        // Decouper en hauteur et en largeur
        final Vector parties = decouperEnHauteur(hauteur);
        Vector pages = new Vector();
        for (int indexe = 0; indexe < parties.size(); indexe++)
        {
            Vector sousParties =
                ((Tableau) parties.elementAt(indexe)).decouperEnLargeur(largeur);
            for (int j = 0; j < sousParties.size(); j++)
            {
                pages.addElement(sousParties.elementAt(j));
            }
        }
        return pages;
    }

    public Vector decouperEnLargeur(int largeur)
    {
        // Decouper en largeur
        final Vector parties = new Vector();
        boolean colonneSupplementaire = false;
        int colonnesParPartie;
        int reste;
        // With largeur 10 and 2 title columns, each part holds 8 data columns. 20 data columns
        // give 20/8 = 2 remainder 4, rounded up to 3 parts of 8, 8 and 4 columns. With no data
        // columns, both results are 0 and no part is returned.
        int nombreDeColonnes = largeur - getNbColonnesTitre();
        int nombreDeColonnesDonnees = getNbColonnes() - getNbColonnesTitre();
        // When largeur equals the title-column count, a single part with zero data columns is
        // produced, holding only the title columns.
        if (nombreDeColonnes != 0)
        {
            colonnesParPartie = nombreDeColonnesDonnees / nombreDeColonnes;
            reste = nombreDeColonnesDonnees % nombreDeColonnes;
        }
        else
        {
            colonnesParPartie = 1;
            reste = 0;
        }
        if (reste != 0)
        {
            colonneSupplementaire = true;
            colonnesParPartie++;
        }
        int colonneDebut = getNbColonnesTitre();
        int nombreDeColonnesAdecouper;
        for (int indice = 0; indice < colonnesParPartie; indice++)
        {
            Tableau tableauPartie = new Tableau();
            tableauPartie.setNbColonnesTitre(getNbColonnesTitre());
            tableauPartie.setNbLignesTitre(getNbLignesTitre());
            if (colonneSupplementaire && indice == colonnesParPartie - 1)
            {
                nombreDeColonnesAdecouper = reste;
            }
            else
            {
                nombreDeColonnesAdecouper = nombreDeColonnes;
            }

            // Each part gets the title columns of every row at column 0, then the data slice right
            // after them; source columns 10 to 17 land at 2 to 9.
            tableauPartie.ajouterPartie(
                this,
                0,
                0,
                getNbLignes(),
                getNbColonnesTitre(),
                0,
                0);
            tableauPartie.ajouterPartie(
                this,
                0,
                colonneDebut,
                getNbLignes(),
                nombreDeColonnesAdecouper,
                0,
                getNbColonnesTitre());
            colonneDebut += nombreDeColonnes;
            parties.addElement(tableauPartie);
        }
        return parties;
    }

    public Vector decouperEnHauteur(int hauteur)
    {
        // Decouper en hauteur
        final Vector parties = new Vector();
        Tableau tableauPartie = new Tableau();

        tableauPartie.setNbColonnesTitre(getNbColonnesTitre());
        tableauPartie.setNbLignesTitre(getNbLignesTitre());

        int hauteurDeLaLigne = 0;
        int hauteurActuelle;
        // Every part starts with the title rows across the full width.
        tableauPartie.ajouterPartie(this, 0, 0, getNbLignesTitre(), getNbColonnes(), 0, 0);
        //Ajout uniquement apres verification
        for (int indice = getNbLignesTitre(); indice < mNbLignes; indice++)
        {
            hauteurDeLaLigne = calculerHauteurLigne(indice, false);
            hauteurActuelle = tableauPartie.calculerHauteur();

            // A row that would push the part past hauteur opens a new part, unless the part holds
            // only title rows, so a row taller than the limit still gets a part of its own. With a
            // title row and data rows all measuring 2, a limit of 24 fits the title and 11 rows,
            // and the 12th would reach 26.
            if (hauteurActuelle + hauteurDeLaLigne > hauteur
                && tableauPartie.getNbLignes() > getNbLignesTitre())
            {
                //On commence une nouvelle partie
                parties.addElement(tableauPartie);
                hauteurActuelle = 0;
                tableauPartie = new Tableau();
                tableauPartie.setNbColonnesTitre(getNbColonnesTitre());
                tableauPartie.setNbLignesTitre(getNbLignesTitre());
                tableauPartie.ajouterPartie(
                    this,
                    0,
                    0,
                    getNbLignesTitre(),
                    getNbColonnes(),
                    0,
                    0);
                // The first data row of a new part is copied with tenirCompte, so a cell spanning
                // down from the previous page is shown again.
                tableauPartie.ajouterLigne(this, indice, true);
            }
            else
            {
                //On ajoute la ligne
                tableauPartie.ajouterLigne(this, indice, false);
            }
            // The last part is added at the last row; a table with no rows past the title rows
            // returns an empty vector, since the loop never runs.
            if (indice == mNbLignes - 1)
            {
                //Ajout de la derniere partie
                parties.addElement(tableauPartie);
            }
            hauteurActuelle += hauteurDeLaLigne;
        }
        return parties;
    }

    public void ajouterLigne(Tableau tableau, int ligneSource, boolean tenirCompte)
    {
        // Appends after the current last row, one position per source column, widening this table
        // to the source width if needed.
        int nouvelleLigne = getNbLignes();
        for (int indice = 0; indice < tableau.getNbColonnes(); indice++)
        {
            ajouterCellule(tableau.getCellule(ligneSource, indice, tenirCompte), nouvelleLigne, indice);
        }
    }

    /**
     * Calls initialiser on each non-null cell, which also reaches any table holding the same
     * Cellule objects, then empties every row and resets the sizes.
     */
    public void initialiser()
    {
        for (int indice = 0; indice < mNbLignes; indice++)
        {
            Vector ligne = (Vector) mLignes.elementAt(indice);
            for (int indexe = 0; indexe < mNbColonnes; indexe++)
            {
                Cellule cellule = (Cellule) ligne.elementAt(indexe);
                if (cellule != null)
                {
                    cellule.initialiser();
                    ligne.setElementAt(null, indexe);
                }
            }
            ligne.removeAllElements();
        }
        mLignes.removeAllElements();
        mNbLignes = 0;
        mNbColonnes = 0;
    }

    public String toString()
    {
        // An empty position is padded with as many spaces as the previous content's length, which
        // at a row start comes from the row above; each position ends with '#'.
        Cellule cellule;
        String contenu = "";
        StringBuffer buffer = new StringBuffer("Tableau:\n");
        for (int indice = 0; indice < mNbLignes; indice++)
        {
            for (int indexe = 0; indexe < mNbColonnes; indexe++)
            {
                cellule = getCellule(indice, indexe);
                if (cellule != null)
                {
                    contenu = cellule.formater();
                }
                else
                {
                    contenu = ManipulationChaine.copier(contenu.length(), " ");
                }
                buffer.append(contenu);
                buffer.append('#');
            }
            buffer.append('\n');
        }
        return buffer.toString();
    }

    /*-----------------------------------------------------------------------
     Methodes privees
    -----------------------------------------------------------------------*/

    private void verifierLigne(int ligne)
    {
        if (ligne >= mNbLignes)
        {
            // Adds rows up to and including the index, each with mNbColonnes nulls; 3 rows and
            // index 5 add rows 3, 4 and 5.
            for (int indice = mNbLignes; indice <= ligne; indice++)
            {
                mLignes.addElement(creerNouvelleLigneVide());
            }
            mNbLignes = ligne + 1;
        }
    }

    private Vector creerNouvelleLigneVide()
    {
        final Vector ligne = new Vector(mNbColonnes);
        for (int indice = 0; indice < mNbColonnes; indice++)
        {
            ligne.addElement(null);
        }
        return ligne;
    }

    private void verifierColonne(int colonne)
    {
        if (colonne >= mNbColonnes)
        {
            // Pads every existing row with nulls up to the column; rows added later take the new
            // width from creerNouvelleLigneVide.
            for (int indice = 0; indice < mNbLignes; indice++)
            {
                Vector ligne = (Vector) mLignes.elementAt(indice);
                for (int indexe = mNbColonnes; indexe <= colonne; indexe++)
                {
                    ligne.addElement(null);
                }
            }
            mNbColonnes = colonne + 1;
        }
    }

    private int calculerHauteurCellule(Cellule cellule, int ligne, int colonne)
    {
        // An indivisible cell adds the tallest of the empty rows below it in its column: height 2
        // over empty rows of heights 3 and 1 gives 5.
        if (cellule.isIndivisible())
        {
            int hauteurLigne = 0;
            int hauteurCases = 0;
            for (int indice = ligne + 1;
                indice < mNbLignes && getCellule(indice, colonne) == null;
                indice++)
            {
                hauteurLigne = calculerHauteurLigne(indice, false);
                if (hauteurLigne > hauteurCases)
                {
                    hauteurCases = hauteurLigne;
                }
            }
            return cellule.calculerHauteur() + hauteurCases;
        }
        else
        {
            return cellule.calculerHauteur();
        }
    }

    private void ajouterPartie(
        Tableau tableau,
        int ligneDepart,
        int colonneDepart,
        int nbLignes,
        int nbColonnes,
        int ligneDebut,
        int colonneDebut)
    {
        // Copies an nbLignes by nbColonnes block starting at (ligneDepart, colonneDepart) of
        // tableau to (ligneDebut, colonneDebut) here, nulls included, so the block keeps its size;
        // the block must lie inside tableau.
        for (int indice = 0; indice < nbLignes; indice++)
        {
            for (int indexe = 0; indexe < nbColonnes; indexe++)
            {
                ajouterCellule(
                    tableau.getCellule(ligneDepart + indice, colonneDepart + indexe),
                    ligneDebut + indice,
                    colonneDebut + indexe);
            }
        }
    }
}
