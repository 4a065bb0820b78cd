/*
 * Checked exception whose only state is the Cle given at construction, which getCle returns
 * unchanged.
 */
package fr.pelterix.jade.ihm.exceptions;

import fr.pelterix.ihm.principe.Cle;

public class FormulaireNonRenseigneException extends Exception {

  private Cle mCle;
  
  public FormulaireNonRenseigneException(Cle cle){
    super();
    mCle = cle;
  }
  
  public Cle getCle(){
    return mCle;
  }


}
