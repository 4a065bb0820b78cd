package fr.pelterix.ihm.principe;

/**
 * <p>Dfini la base d'un agent syntaxique (Observateur)</p>
 * <p>Cet agent doit grer les liens avec son "pre". Il doit tre capable de donner et de retourner ce lien</p>
 * <p>L'interface ainsi que la hirarchie des vnements sont d'ailleurs issues du Pattern "Observateur" dfini dans la publication "Design patterns" (Elements of reusable object-oriented software) chez le diteur Addison-Wesley, New-York, 1995</p> 
 * 
 */
public interface Observateur_I
{
/**
 * Cette mthode gre la ligne vnementielle en paramtre.
 * @param pEvenement la ligne d'vnement à traiter
 */
	public void gerer(Evenement_A pEvenement);
}
