package fr.pelterix.jade.ihm.abstraction.principal;

import fr.pelterix.ihm.principe.Abstraction_A;
import fr.pelterix.jade.metier.administration.Code;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Hashtable;
import java.util.Vector;

// Gère la liste des codes et le filtre associé.

public class AbsFiltre extends Abstraction_A {
	// Déclaration des constantes de l'application.

	// Constantes pour la Table des Codes.
	private static final int DESCRIPTEUR_OBJET = 1;
	/**
	 * Code values as stored strings: the digits "0" to "9", then "A".
	 */
	public static final String CODE_ZERO = "0";
	public static final String CODE_UN = "1";
	public static final String CODE_DEUX = "2";
	public static final String CODE_TROIS = "3";
	public static final String CODE_QUATRE = "4";
	public static final String CODE_CINQ = "5";
	public static final String CODE_SIX = "6";
	public static final String CODE_SEPT = "7";
	public static final String CODE_HUIT = "8";
	public static final String CODE_NEUF = "9";
	public static final String CODE_A = "A";
	// Déclaration des vecteurs relatifs aux codes.
	public Vector mCodes;
	public Vector mFiltre;


	public void selectionnerCodes() {
		// Aiguillage vers le traitement de persistance.
		// On envoie un objet et la description correspondante.
		Vector wCodes;
		wCodes = new Vector();
		Code wCode;
		// On récupère la description de l'objet.
		Hashtable wDescription;
		// Index 1 of DESCRIPTION_CODE holds the Hashtable describing a Code.
		wDescription = (Hashtable)Canonisation.DESCRIPTION_CODE.elementAt(DESCRIPTEUR_OBJET);
		// The loaded list must end with the decoy entry removed below. An empty list would make
		// removeElementAt(-1) throw ArrayIndexOutOfBoundsException.
		wCode = new Code();
		// On charge la liste des codes.
		wCodes = Persistance.donnerListeObjets(wCode, wDescription);
		// On enlève le leurre de la liste (dernier élément).
		wCodes.removeElementAt(wCodes.size()-1);
		// On définit l'attribut.
		mCodes = wCodes;
	} // Fin de la méthode selectionnerCodes.


	/**
	 * Returns null until selectionnerCodes has run.
	 */
	public Vector getCodes() {
		// Renvoi du vecteur.
		return mCodes;
	} // Fin de la méthode getCodes.


	public Vector getFiltre() {
		// Renvoi du vecteur.
		return mFiltre;
	} // Fin de la méthode getFiltre.


	/**
	 * Keeps the caller's vector itself, so later changes to it show through getFiltre.
	 */
	public void setFiltre(Vector pFiltre) {
		// On définit l'attribut.
		mFiltre = pFiltre;
	} // Fin de la méthode setFiltre.
}
