package fr.pelterix.jade.metier.administration;

/**
 *
 * Interface à utiliser dans le cas ou l'on souhaite afficher utiliser un
 * autre champ que le champ libelle
 */
public interface ObjetLibelle_I {

  /**
   * Text to show in place of the libelle field.
   */
  public String getAffichage();

}
