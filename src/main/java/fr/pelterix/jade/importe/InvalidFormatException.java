/*
 * Checked exception carrying a failure message, raised when imported records cannot be saved.
 */
package fr.pelterix.jade.importe;

/*******************************************************************************
 * The Class InvalidFormatException.
 */
public class InvalidFormatException extends Exception {

	/**
	 * Package-private, so only code in this package can create it.
	 */
	InvalidFormatException(String message) {
		super(message);
	}

}
