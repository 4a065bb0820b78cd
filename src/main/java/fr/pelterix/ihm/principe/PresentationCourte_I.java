package fr.pelterix.ihm.principe;

import java.util.Vector;

/**
 * Interface d'un objet capable de produire une présentation courte de son état.
 */
public interface PresentationCourte_I {

	/**
	 * Renvoie la présentation courte de l'état de l'objet sous forme de liste
	 * de paires libellé/valeur.
	 * @return	la présentation courte sous forme de Vector de paires. La
	 * clé de chaque paire est le libellé et sa valeur la valeur présentée.
	 */
	public Vector getPresentationCourte();
}
