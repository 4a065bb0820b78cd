package fr.pelterix.ihm.principe;

/**
 * <p>Dfini la base des evnements</p>
 *
 * <p><b>Description :</b> Cette classe porte l'action associe  une ligne
 * vennementielle.</p>
 *
 * 
 */
public class Evenement_A 
{
	/**
	 * Action  excuter
	 */
	private String mAction;

/**
 * Instancie un nouvel vnement vide.
 */
public Evenement_A()
{
    // An empty action, never null, for events built without one.
    this("");
}

/**
 * Instancie un nouvel vnement associ  l'action donne.
 * @param pAction nom de l'action
 */
public Evenement_A(String pAction)
{
    setAction(pAction);
}

/**
 * Controllers locate events by class name; the action plays no part in that lookup.
 */
public String getAction() {
	return mAction;
}

	/**
	 * Change l'action de cet vnement.
	 * @param pAction nom de la nouvelle d'action
	 */
	public void setAction(String pAction)
	{
		mAction = pAction;
	}

}
