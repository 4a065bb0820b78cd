package fr.pelterix.ihm.principe;

import java.util.Vector;

/**
 * <p>Dfini l'interface implmente par les abstractions agrges dans des listes</p>
 *
 * <p>Les objets implmentants cette interface permettent de manipuler ces donnes dans des listes : objets composites.</p>
 *
 */

/*
 * S'en servir :
 * - implmenter cette interface dans la classe abstraction
 * -dfinir la mthode dans la classe abstraction : dont les paramtres doivent correspondre  
 *  ceux de la cl primaire pour discriminer
 * - surcharger cette mthode dans la classe mtier abstraction : retourner la cl primaire
 */
public interface Agregat_I 
{
	/**
	 * Mthode liant les lments composites de manire N~N.
	 * La mthode doit tre surcharge dans les classes mtier abstractions.
	 * @param pAbstractionPL contient la base querie
	 * @return la cha?ne d'identification de la liste
	 * @association ABSTRACTION_PL
	 */
	public Vector definirLiensNN(Object pAbstractionPL);
}
