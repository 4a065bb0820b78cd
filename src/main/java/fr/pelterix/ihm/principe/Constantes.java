package fr.pelterix.ihm.principe;

/**
 * @description
 * <p>
 * Cette classe contient l'ensemble des constantes communes  l'application.
 * 
 */
public interface Constantes
{
    /**
     * Longueur par defaut d'un label.
     */
    static final int LARGEUR_LABEL = 50;

    /**
     * Longueur par defaut d'un champ de saisie.
     */
    static final int LARGEUR_TEXTFIELD = 50;

    /**
     * Marge par defaut gauche et droite.
     */
    static final int LARGEUR_INSETS = 2;

    /**
     * Hauteur par defaut d'un champ de saisie.
     */
    static final int HAUTEUR_CHPS = 20;

    /**
     * Taille d'une case dans celonne d'une grille.
     */
    final static int CELLULES_LARGEUR = 1;

    /**
     * Taille d'une case dans ligne d'une grille.
     */
    final static int CELLULES_HAUTEUR = 1;

    /**
     * Indicateur de donnee cachee.
     */
    final static int DES_ATTRIBUT = 0;

    /**
     * Indicateur de donnee de type Objet.
     */
    final static int OBJECT = 1;

    /**
     * Classe interface.
     */
    final static String PRESENTATIONCOURTE_I =
        "fr.pelterix.ihm.principe.PresentationCourte_I";

    /**
     * Idicateur de non determine.
     */
    final static int NON_DETERMINE = -1;

    /**
     * Valeur du decallage de colonne lorsque les donnees proviennent de sources
     * diferentes.
     */
    final static int SAUT_COLONNE = 2;

    /**
     * Indiquateur de pas de selection pour une liste.
     */
    static final int PAS_DE_SELECTION = -1;

    /**
     * Indiquateur de selection multiple prise en compte.
     */
    static final int SELECTION_MULTIPLE = -2;

    /**
     * Objet indicateur de valeur non definie.
     */
    static final Object VALEUR_NON_DEFINIE = new Object();

}
