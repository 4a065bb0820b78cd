/*
 * Checked exception that can carry a Cle and a separate mMessageIhm string; with the no-argument
 * constructor the Cle stays null, and the message starts empty until setMessageIhm is called.
 */
package fr.pelterix.jade.ihm.exceptions;

import fr.pelterix.ihm.principe.Cle;

public class FormulaireException extends Exception {

  private Cle mCle;
  private String mMessageIhm = "";

  public FormulaireException() {
    super();
  }

  public FormulaireException(Cle cle) {
    this();
    mCle = cle;
  }

  public void setMessageIhm(String message) {
    mMessageIhm = message;
  }

  public String getMessageIhm() {
    return mMessageIhm;
  }
  
  
  public Cle getCle(){
    return mCle;
  }

}
