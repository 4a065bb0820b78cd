/*
 * Plain holder for one competence: a name plus four text values for items passed, items failed,
 * pupil success and group success, each starting null and set and read only through its matching
 * accessor pair.
 */
package com.zallarel.edition;

public class Competence
{
    private String name;

    /**
     * Kept as a String, so any number formatting happens before the setter is called.
     */
    private String itemReussis;

    private String itemEchoues;

    private String reussiteEleve;

    private String reussiteGroupe;

    public String getItemEchoues()
    {
        return itemEchoues;
    }

    public void setItemEchoues(final String _itemEchoues)
    {
        itemEchoues = _itemEchoues;
    }

    public String getItemReussis()
    {
        return itemReussis;
    }

    public void setItemReussis(final String _itemReussis)
    {
        itemReussis = _itemReussis;
    }

    public String getName()
    {
        return name;
    }

    public void setName(final String _name)
    {
        name = _name;
    }

    public String getReussiteEleve()
    {
        return reussiteEleve;
    }

    public void setReussiteEleve(final String _reussiteEleve)
    {
        reussiteEleve = _reussiteEleve;
    }

    public String getReussiteGroupe()
    {
        return reussiteGroupe;
    }

    public void setReussiteGroupe(final String _reussiteGroupe)
    {
        reussiteGroupe = _reussiteGroupe;
    }
}
