/*
 * Checked exception holding an optional message and no other state.
 */
package fr.pelterix.jade.importe;


public class DataException extends Exception {

	public DataException() { super(); }
	public DataException(String aMessage) { super(aMessage); }

}
