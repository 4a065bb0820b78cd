package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.PresentationCourte_I;

import java.util.Vector;

/**
 *    * Nom : MOIS.
 */

public class Mois implements PresentationCourte_I
{
    private int mNumero;

   private static final Vector chpsVisibles;

   static
   {
      chpsVisibles = new Vector();
      chpsVisibles.addElement("mNumero");

   }

    public Vector getPresentationCourte()
   {
        return chpsVisibles;
    }


    public Mois()
    {
    }

    public int getNumero()
    {
        return mNumero;
    }

    public void setNumero(int numero)
    {
        mNumero = numero;
    }

}
