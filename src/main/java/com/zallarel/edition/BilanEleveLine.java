/*
 * Holds one labelled line of a report, together with the competences attached to it in insertion
 * order.
 */
package com.zallarel.edition;

import java.util.Vector;

public class BilanEleveLine
{
    private String libelle;

    /**
     * Null until the first addCompetence call, so getCompetences returns null for a line without
     * competences.
     */
    private Vector competences;

    public void addCompetence(final Competence _competence)
    {
        if (competences == null)
        {
            competences = new Vector(5);
        }
        competences.addElement(_competence);
    }

    public Vector getCompetences()
    {
        return competences;
    }

    public String getLibelle()
    {
        return libelle;
    }

    public void setLibelle(final String _libelle)
    {
        libelle = _libelle;
    }
}
