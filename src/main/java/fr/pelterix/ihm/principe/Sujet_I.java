package fr.pelterix.ihm.principe;

/** Interface de l'objet sujet */
public interface Sujet_I 
	{
	/** Permet d'attacher un Observateur à un des évenements reconnus par le sujet */
	public void attacher(Observateur_I Observateur,Evenement_A evenement);

	/** Permet de detacher un Observateur d'un des évenements reconnus par le sujet */
	public void detacher(Observateur_I Observateur,Evenement_A evenement);

	/** Permet d'envoyer un évenement à tous les observateurs abonnés */
	public void envoyer(Evenement_A evenement);

	/** Permet de recuperer la liste des évenements */
	public String[] getEvenements();
	}
