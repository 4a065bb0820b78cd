package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Date;
import java.util.Vector;

/**
 *  * Nom : LIEN ZONES UAI.
 */

public class LienZonesUAI implements PresentationCourte_I {

    private String mNumeroUAI;
    private Date mDateFermeture;
    /**    * Attributs pour les associations non navigables */

    /**    * Attribut (Lien pour persistance de  INSTITUTION Type : N)       * cette liste d'attribut indique que la classe LIEN ZONES UAI                    * refere aura la liste des obj pointes par ce lien  */
    private UAI mUAI;

    private static final Vector chpsVisibles;
    static {
        chpsVisibles = new Vector();
        // The short presentation shows only the UAI number.
        chpsVisibles.addElement("mNumeroUAI");

    }

    public Vector getPresentationCourte() {
        return chpsVisibles;
    }



    /**
     * The closing date defaults to the moment of construction, not to an empty value. A blank UAI
     * is attached.
     */
    public LienZonesUAI() {
        mNumeroUAI=new String() ;
        mUAI = new UAI();
        mDateFermeture = new Date();
    }

    public String getNumeroUAI() {
        return mNumeroUAI;
    }

    public void setNumeroUAI(String numeroUAI) {
        this.mNumeroUAI = numeroUAI;
    }

    public UAI getUAI() {
        return mUAI;
    }

    public void setUAI(UAI uAI) {
        this.mUAI = uAI;
    }


    /**
     * Returns the stored Date object itself, so changing it changes this link.
     */
    public Date getDateFermeture() {
        return mDateFermeture;
    }

    public void setDateFermeture(Date dateFermeture) {
        mDateFermeture = dateFermeture;
    }

}
