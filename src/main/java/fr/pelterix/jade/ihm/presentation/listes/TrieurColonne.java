package fr.pelterix.jade.ihm.presentation.listes;

import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.outils.traceur.Traceur;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Ce modèle de table encapsule un autre modèle de table,
 * de manière à réaliser un tri en O(n*log(n)) sur les colonnes
 * d'une table avec un tri fusion.
 */
public class TrieurColonne extends AbstractTableModel implements MouseListener
{

    /** indique où sont les vraies données **/
    private int[] mIndexs;

    /** indique quelles colonnes sont triées **/
    private Vector mColonnesTriees = new Vector();

    /** sens du tri */
    private boolean mAscendant = true;

    /**
     * Reset to zero by trier and incremented once per comparer call, so after a sort it holds that
     * sort's comparison count only.
     */
    private int mCompares; // pour étudier l'efficacité.

    /**
     * Wrapped model. mIndexs maps a displayed row to a row of this model and must stay a
     * permutation of 0..getRowCount()-1, so every change to its rows has to be followed by
     * reallouerIndexs.
     */
    private ModeleTable mModele;

    /**
     * Table whose header triggers sorts. It is null while no header listener is installed, and
     * clicks are then ignored.
     */
    private JTable mTable;

    /**
     * sert a se demander si la classe de donnée est un nombre.
     * <br>Optimisation "statique".
     */
    static Class classeNombre;

    /**
     * sert a se demander si la classe de donnée est une date.
     * <br>Optimisation "statique".
     */
    static Class classeDate;

    /**
     * sert a se demander si la classe de donnée est une chaine.
     * <br>Optimisation "statique".
     */
    static Class classeChaine;

    /**
     * sert a se demander si la classe de donnée est un booléen.
     * <br>Optimisation "statique".
     */
    static Class classeBooleen;

    /**
     * Constructeur de la classe
     */
    public TrieurColonne()
    {
        // No model yet. getRowCount answers 0, but the other accessors need setModeleTable first.
        this.mIndexs = new int[0];
    }

    /**
     * Constructeur de la classe
     * @param modele
     */
    public TrieurColonne(ModeleTable modele)
    {
        this.setModeleTable(modele);
    }

    /**
     * Définit le modèle encapsulé et recalcule l'index.
     */
    public void setModeleTable(ModeleTable modele)
    {
        this.mModele = modele;
        // The index is reset to identity, so any previous sort order is lost.
        this.reallouerIndexs();
    }

    /**
     * Compare une ligne de la table a une autre de la table
     * suivant une colonne... permet de trier.
     * @param ligne1 int
     * @param ligne2 int
     * @param colonne int
     * @return int
     */
    public int comparerLignesParColonne(int ligne1, int ligne2, int colonne)
    {
        // The declared column class, not the runtime class of each value, chooses the comparison
        // below.
        Class classeColonne = this.mModele.getColumnClass(colonne);
        TableModel modele = this.mModele;

        Object o1 = modele.getValueAt(ligne1, colonne);
        Object o2 = modele.getValueAt(ligne2, colonne);

        // Traiter les nulls:
        if (o1 == null && o2 == null)
        {
            // Null is smaller than any value, so nulls come first when ascending and last once
            // comparer negates for descending.
            return 0;
        }
        else if (o1 == null)
        {
            return -1;
        }
        else if (o2 == null)
        {
            return 1;
        }
        // Each Class object is looked up once and kept in a static field shared by all instances.
        if (classeNombre == null)
        {
            try
            {
                classeNombre = Class.forName("java.lang.Number");
            }
            catch (ClassNotFoundException ex){throw new NoClassDefFoundError(ex.getMessage());}
        }
        // Only classes whose direct superclass is Number (Integer, Double, Long...) take this
        // branch. Number itself falls through to the text comparison.
        if (classeColonne.getSuperclass() == classeNombre)
        {
            double v1 = ((Number) modele.getValueAt(ligne1, colonne)).doubleValue();
            double v2 = ((Number) modele.getValueAt(ligne2, colonne)).doubleValue();
            if (v1 < v2)
            {
                return -1;
            }
            else if (v1 > v2)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
        if (classeDate == null)
        {
            try
            {
                classeDate = Class.forName("java.util.Date");
            }
            catch (ClassNotFoundException ex){throw new NoClassDefFoundError(ex.getMessage());}
        }
        // This is an exact class match, so a Date subclass declared as the column class uses the
        // text comparison.
        if (classeColonne == classeDate)
        {
            long v1 = ((Date) modele.getValueAt(ligne1, colonne)).getTime();
            long v2 = ((Date) modele.getValueAt(ligne2, colonne)).getTime();
            if (v1 < v2)
            {
                return -1;
            }
            else if (v1 > v2)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
        if (classeChaine == null)
        {
            try
            {
                classeChaine = Class.forName("java.lang.String");
            }
            catch (ClassNotFoundException ex){throw new NoClassDefFoundError(ex.getMessage());}
        }
        // Case-sensitive UTF-16 order, so "Z" sorts before "a".
        if (classeColonne == classeChaine)
        {
            int v = ((String) modele.getValueAt(ligne1, colonne)).compareTo((String) modele.getValueAt(ligne2, colonne));
            if (v < 0)
            {
                return -1;
            }
            else if (v > 0)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
        if (classeBooleen == null)
        {
            try
            {
                classeBooleen = Class.forName("java.lang.Boolean");
            }
            catch (ClassNotFoundException ex){throw new NoClassDefFoundError(ex.getMessage());}
        }
        // false sorts before true.
        if (classeColonne == classeBooleen)
        {
            boolean v1 = ((Boolean) modele.getValueAt(ligne1, colonne)).booleanValue();
            boolean v2 = ((Boolean) modele.getValueAt(ligne2, colonne)).booleanValue();
            if (v1 == v2)
            {
                return 0;
            }
            else if (v1)
            {
                return 1;
            }
            else
            {
                return -1;
            }
        }
        // Any other class is compared by its toString text, so numbers held under another declared
        // class sort as text, e.g. "10" before "9".
        Object v1 = modele.getValueAt(ligne1, colonne);
        Object v2 = modele.getValueAt(ligne2, colonne);
        int v = v1.toString().compareTo( v2.toString());
        if (v < 0)
        {
            return -1;
        }
        else if (v > 0)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Compare deux lignes suivant les colonnes triées, dans le sens courant.
     */
    public int comparer(int ligne1, int ligne2)
    {
        this.mCompares++;
        // Columns are tried in list order, and a later column only breaks a tie on the earlier
        // ones.
        for (int i = 0; i < mColonnesTriees.size(); i++)
        {
            int colonne = (Integer) mColonnesTriees.elementAt(i);
            int resultat = comparerLignesParColonne(ligne1, ligne2, colonne);
            if (resultat != 0)
            {
                // Descending only negates non-zero results, so equal rows are still reported as
                // equal.
                return this.mAscendant ? resultat : -resultat;
            }
        }
        return 0;
    }

    /**
     * Recalcule l'index du modèle du tri.
     * mIndexs doit être réinitilalisé à chaque fois que le modèle est changé.
     * Idem quand la table est modifiée.
     */
    public void reallouerIndexs()
    {
        // Identity permutation: displayed row i is model row i.
        int compte = this.mModele.getRowCount();
        this.mIndexs = new int[compte];
        for (int i = 0; i < compte; i++)
        {
            this.mIndexs[i] = i;
        }
    }

    /**
     * Trace un message si l'index n'est plus à jour du modèle.
     */
    public void verifierModele()
    {
        // This only traces. It does not resynchronise, so a stale index keeps being used.
        if (this.mIndexs.length != this.mModele.getRowCount())
        {
            Traceur.getInstance().debugger("modele pas a jour dans TrieurColonne",this,"LGT");
        }
    }

    /**
     * Wrapper pour trierAvecAlgorithme.
     */
    public void trier()
    {
        this.verifierModele();
        this.mCompares = 0;
        // src is a copy of the current index and dest is the index itself. Starting from the
        // current order, with a stable merge, keeps rows that are equal on the new column in their
        // previous order.
        this.trierAvecAlgorithme((int[]) this.mIndexs.clone(),this.mIndexs,0,this.mIndexs.length);
        return;
    }

    /**
     * Tri fusion entre deux tableaux d'index, fin exclue.<br>complexité nLog(n)<br>
     * @param src int[]
     * @param dest int[]
     * @param debut int
     * @param fin int
     */
    public void trierAvecAlgorithme(int[] src,int[] dest, int debut, int fin)
    {
        /* trivial cas? */
        if (fin - debut < 2)
        {
            return;
        }
        /* tri de chaque moitié */
        int milieu = (debut + fin) / 2;
        // The children sort into this call's src by swapping the roles. This holds because both
        // arrays start identical, so a range of fewer than two elements is already right in either
        // one. For example, debut 0 and fin 5 give milieu 2, with halves [0,2) and [2,5).
        this.trierAvecAlgorithme(dest,src,debut,milieu);
        this.trierAvecAlgorithme(dest,src,milieu,fin);
        int p = debut;
        int q = milieu;
        /* moitiés déjà dans l'ordre : simple copie O(n) */
        if(fin - debut >= 4 && comparer(src[milieu - 1],src[milieu]) <= 0)
        {
            // The halves are already in order (the last of the left is not greater than the first
            // of the right), so they are copied without merging. This is only tried on ranges of
            // four or more.
            for (int i = debut; i < fin; i++)
            {
                dest[i] = src[i];
            }
            return;
        }
        /* fusion  O(n)*/
        for (int i = debut; i < fin; i++)
        {
            if (q < fin)
            {
                // Take from the right only when strictly greater, so ties take the left element
                // first and the merge stays stable.
                if (p >= milieu ||this.comparer(src[p],src[q]) > 0)
                {
                    dest[i] = src[q++];
                }
                else
                {
                    dest[i] = src[p++];
                }
            }
            else
            {
                // The right half is exhausted, so the remaining left elements are copied in order.
                dest[i] = src[p++];
            }
        }
    }

    /**
     * Valeur de la ligne triée, lue dans le modèle encapsulé.
     */
    public Object getValueAt(int ligne, int colonne)
    {
        this.verifierModele();
        // ligne is a displayed row, translated to the model row through mIndexs.
        return this.mModele.getValueAt(this.mIndexs[ligne], colonne);
    }
    /**
     * Modifie la valeur de la ligne triée dans le modèle encapsulé.
     */
    public void setValueAt(Object valeur, int ligne, int colonne)
    {
        this.verifierModele();
        this.mModele.setValueAt(valeur, this.mIndexs[ligne], colonne);
    }
    public int getColumnCount()
    {
        return this.mModele.getColumnCount();
    }
    public int getRowCount()
    {
        if (this.mModele == null)
        {
            return 0;
        }
        return this.mModele.getRowCount();
    }

    public String getColumnName(int i)
    {
        return this.mModele.getColumnName(i);
    }

    public Class getColumnClass(int col)
    {
        return this.mModele.getColumnClass(col);
    }
    public void supprimerLigne(int i)
    {
        // i is a displayed row and is converted to a model row before deleting. The index is then
        // rebuilt to identity, which drops the current sort.
        this.mModele.supprimerLigne(this.mIndexs[i]);
        this.reallouerIndexs();
        this.fireTableDataChanged();
    }

    public void ajouter(Hashtable valeurs,int i)
    {
        // The insertion position is a displayed row converted to a model row, and the sort order
        // is reset afterwards as for a deletion.
        this.mModele.ajouter(valeurs,this.trouverIndex(i));
        this.reallouerIndexs();
        this.fireTableDataChanged();
    }

    public Hashtable getValeursLiensNN()
    {
        return this.mModele.getValeursLiensNN();
    }


          // TrieurColonne methodes.

    public ModeleTable getModele()
    {
        return this.mModele;
    }

    public void trierParColonne(int colonne)
    {
        this.trierParColonne(colonne,true);
        return;
    }

    public void trierParColonne(int colonne,boolean ascendant)
    {
        this.mAscendant = ascendant;
        this.mColonnesTriees.removeAllElements();
        // Replaces any earlier sort column, so the sort is on this single column.
        this.mColonnesTriees.addElement(new Integer(colonne));
        // trier starts from the current order, so rows equal on this column keep the order of the
        // previous sort.
        this.trier();
        this.fireTableDataChanged();
        return;
    }


    public  int trouverIndex(int i)
    {
        // Maps a displayed row to a model row. Throws ArrayIndexOutOfBoundsException outside
        // 0..length-1.
        return this.mIndexs[i];
    }

    public void supprimerListenerEnTeteTable( JTable table)
    {
        this.mTable = null;
        table.getTableHeader().removeMouseListener(this);
        return;
    }

    public void ajouterListenerEnTeteTable( JTable table)
    {
        this.mTable = table;
        // Column selection is turned off so that a header click only sorts.
        this.mTable.setColumnSelectionAllowed(false);
        this.mTable.getTableHeader().addMouseListener(this);
        return;
    }

    public void mouseClicked(MouseEvent event)
    {
        if(this.mTable != null)
        {
            BoiteAOutils.setPointeurAttente();// java.awt.Cursor.WAIT_CURSOR
            TableColumnModel colonnes = this.mTable.getColumnModel();
            // Gives -1 when the click is beyond the last column. convertColumnIndexToModel maps a
            // moved column back to its model index.
            int colonneVisuelle = colonnes.getColumnIndexAtX(event.getX());
            int colonne = this.mTable.convertColumnIndexToModel(colonneVisuelle);

            // Only single clicks sort.
            if (event.getClickCount() == 1 && colonne != -1)
            {
                // Holding Shift gives a descending sort.
                int decalage = event.getModifiers() & InputEvent.SHIFT_MASK;
                boolean ascendant = true;
                if(decalage == 0)
                { // la touche Maj inverse le sens du tri
                    ascendant = true;
                }
                else
                {
                    ascendant =  false;
                }
                this.trierParColonne(colonne, ascendant);
                if (this.mTable.getRowCount() > 0)
                {
                    // After sorting, the selection is reset to the first displayed row.
                    this.mTable.setRowSelectionInterval(0,0); // seule la première ligne est sélectionnée
                }
            }
            BoiteAOutils.setPointeurNormal();
        }
        return;
    }
    public void mouseEntered(MouseEvent event)
    {
        return;
    }
    public void mouseExited(MouseEvent event)
    {
        return;
    }
    public void mousePressed(MouseEvent event)
    {
        return;
    }

    public void mouseReleased(MouseEvent event)
    {
        return;
    }

    public void reinitialiser()
    {
        // Releases all references. Afterwards every method except getRowCount dereferences a null
        // field, so the instance must not be reused.
        this.mIndexs = null;
        this.mModele = null;
        this.mTable = null;
        if(this.mColonnesTriees != null)
        {
            this.mColonnesTriees.removeAllElements();
            this.mColonnesTriees = null;
        }
        return;
    }
}
