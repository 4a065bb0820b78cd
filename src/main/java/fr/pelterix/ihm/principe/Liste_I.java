package fr.pelterix.ihm.principe;

import java.util.Vector;

/**
 * <p>Dfini l'interface implmente par les abstractions agrgs dans des listes</p>
 *
 * <p>Les objets implmentants cette interface permettent de manipuler ces donnes dans des listes : objets composites.</p>
 *
 */

/*
 * S'en servir :
 * - implmenter cette interface dans la classe abstraction
 * -dfinir la mthode dans la classe abstraction : dont les paramtres doivent correspondre  
 *  ceux de la cl primaire pour discriminer
 * - surcharger cette mthode dans la classe mtier presentation : retourner la cl primaire
 */
public interface Liste_I 
{
	/**
	 * Mthode abstraite retournant la ligne d'identification d'une liste.
	 * La mthode doit tre surcharge dans les classes mtier abstractions.
	 * @return la cha?ne d'identification de la liste
	 */
	public Vector donnerListe();
}
