package com.zallarel.edition;

import fr.pelterix.outils.gestionnaireFichier.FiltreFichier;

/**
 * <b>Filtres sur les types de fichiers pour les éditions</b><br>
 * <p>Pour ajouter un filtre, il faut le définir ici puis l'ajouter à la liste FILTRES[].</p>
 *
 * @see fr.pelterix.outils.gestionnaireFichier.FiltreFichier */
public final class Filtres
{
    /**
     * These fields are public and not final. FILTRES holds the FILTRE_RTF object present at class
     * load, so reassigning FILTRE_RTF later does not change the array.
     */
    public static FiltreFichier FILTRE_RTF = new FiltreFichier("*.rtf", "Fichiers RTF");

    public static FiltreFichier [] FILTRES = {
        FILTRE_RTF
    };
}
