/*
 * Exception carrying a numeric export error code; the constructor maps the code to a title and a
 * description that the getters expose for display.
 */
package com.zallarel.XML;

//-------------------------------------------------------------------------------
//	Classe des exceptions d'export
//-------------------------------------------------------------------------------

public class ExportException extends Exception{

	private int    numero;			// numéro du message
	private String message;			// libellé du message
	private String description;	// description

	public static final int NON_DEFINIE 							= 0;
	public static final int OUVERTURE_FICHIER_IMPOSSIBLE 			= 1;
	public static final int ECRITURE_DTD_IMPOSSIBLE 	 			= 2;
	public static final int ECRITURE_ENTETE_IMPOSSIBLE 	 			= 3;
	public static final int ECRITURE_PIED_IMPOSSIBLE 	 			= 4;
	public static final int ECRITURE_DONNEES_IMPOSSIBLE 	 		= 5;

	/**
	 * Every code gets the same title, "Export impossible", and only the description differs.
	 * NON_DEFINIE and any unknown number fall to the default branch: code 7 gets the
	 * undefined-problem description while getNumero still returns 7.
	 */
	public ExportException(int numero) {
		this.numero = numero;
		switch (numero)
		{
			case OUVERTURE_FICHIER_IMPOSSIBLE   		: message = "Export impossible";
																											description = "L'ouverture du fichier a échoué.";
			break;

			case ECRITURE_DTD_IMPOSSIBLE  					: message = "Export impossible";
											  																	description = "L'écriture de la DTD du fichier a echoué.";
	
			break;
			case ECRITURE_ENTETE_IMPOSSIBLE  				: message = "Export impossible";
											  																	description = "L'écriture de l'entête du fichier a échoué.";
	
			break;
			case ECRITURE_PIED_IMPOSSIBLE   				: message = "Export impossible";
											  																	description = "L'écriture du pied de fichier a échoué.";
	
			break;
			case ECRITURE_DONNEES_IMPOSSIBLE  			: message = "Export impossible";
											  																	description = "L'écriture des données a échoué.";
	
			break;
			
			default  											: message = "Export impossible";
																											description = "Un problème non défini est survenu pendant l'export.";
			break;
						
		}
		
	}

	public int getNumero() {
		return numero;
	}
	
	/**
	 * Overrides Throwable.getMessage with the field set by the constructor, since no message is
	 * passed to the superclass.
	 */
	public String getMessage() {
		return message;
	}
	
	public String getDescription() {
		return description;
	}

}
