/*
 * Holds the items of a Swing list in a Vector and notifies list listeners after each change. The
 * bulk methods (replace, append, sorted append, append without duplicates) all go through ajouter,
 * so each appended element fires its own event.
 */
package fr.pelterix.jade.ihm.presentation.listes;

import com.zallarel.outils.Utilitaire;

import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * Classe modele des listes
 */
public class ModeleListe extends AbstractListModel {
    private Vector mListe;

    public ModeleListe() {
        mListe = new Vector();
    }
    /**
     * Keeps the caller's vector itself as the backing store, so later changes through this model
     * show in that vector and the reverse.
     */
    public ModeleListe(Vector liste) {
        mListe = liste;
    }
    /**
     * Clears first, which fires one removal event for the old rows, then appends the new elements
     * one at a time.
     */
    public void setListe(Vector liste) {
        supprimerTout();
        for (int i = 0; i < liste.size(); i++)
            ajouter(liste.elementAt(i));
    }
    public void ajouterListe(Vector liste) {
        for (int i = 0; i < liste.size(); i++)
            ajouter(liste.elementAt(i));
    }
    public void ajouterListeTrier(Vector liste, String methodeAccesseur,
            boolean ordreCroissant) {
        Utilitaire.Trier(liste, methodeAccesseur, ordreCroissant);
        for (int i = 0; i < liste.size(); i++)
            ajouter(liste.elementAt(i));
    }
    public void ajouterListeSansDoublons(Vector liste) {
        for (int i = 0; i < liste.size(); i++) {
            // The check runs against the growing model, so duplicates inside the incoming list are
            // skipped too: with [a] held and [a, b, b] given, only one b is added.
            if (!mListe.contains(liste.elementAt(i)))
                ajouter(liste.elementAt(i));
        }
    }
    public void ajouterListeTrierSansDoublons(Vector liste,
            String methodeAccesseur, boolean ordreCroissant) {
        Utilitaire.Trier(liste, methodeAccesseur, ordreCroissant);
        for (int i = 0; i < liste.size(); i++) {
            if (!mListe.contains(liste.elementAt(i)))
                ajouter(liste.elementAt(i));
        }
    }

    /**
     * Implementation de AbstractListModel
     */

    public int getSize() {
        int taille;
        if (mListe!=null)
                        taille =  mListe.size();
                else
                        taille = 0;
                return taille;
    }
    public Object getElementAt(int index) {
        return mListe.elementAt(index);
    }

    public Vector getDonnees() {
        return mListe;
    }

    public void ajouter(Object objet) {
        // Taken before the insertion, so the change event covers only the rows that existed
        // before; on an empty list it is -1.
        int indexFin = mListe.size()-1;
        mListe.addElement(objet);
        fireContentsChanged(this, 0, indexFin);
    }
    public void ajouter(Object objet, int indice) {
           int indexFin = mListe.size()-1;
           mListe.insertElementAt(objet, indice);
        fireContentsChanged(this, 0, indexFin);
    }
    public void supprimer(Object objet) {
        int indexFin = mListe.size()-1;
        mListe.removeElement(objet);
        fireContentsChanged(this, 0, indexFin);
    }
    public void supprimerTout() {
        int indexDebut, indexFin;
        // Captured before clearing, so with three elements the removal event spans 0 to 2; an
        // empty list fires nothing.
        indexFin 	= mListe.size()-1;
        indexDebut = 0;
        mListe.removeAllElements();
        if (indexFin >= 0)
            fireIntervalRemoved(this, indexDebut, indexFin);
    }
}
