/*
 * Event carrying the typed identifier and password. They are filled only through setters after the
 * no-argument constructor, so either getter returns null until its setter has run.
 */
package fr.pelterix.jade.ihm.evenement;

import fr.pelterix.ihm.principe.Evenement_A;

/**
 * Transmet l'identifiant et le mot de passe saisis.
 */
public class EvenementLogin extends Evenement_A {
    private String mIdentifiant;
    private String mMotDePasse;

    public EvenementLogin() {
    }

    public String getIdentifiant() {
        return mIdentifiant;
    }

    public String getMotDePasse() {
        return mMotDePasse;
    }

    public void setIdentifiant(String pIdentifiant) {
        mIdentifiant = pIdentifiant;
    }

    public void setMotDePasse(String pMotDePasse) {
        mMotDePasse = pMotDePasse;
    }
}
