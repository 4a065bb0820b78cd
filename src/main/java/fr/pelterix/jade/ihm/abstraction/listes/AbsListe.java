/*
 * Loads every object matching the given sample in its context, then adds one object created from
 * the sample's class. It then gathers side values for the columns: for groups these are each
 * group's students and classes, and for student numeric-variable rows the student names are filled
 * in. The list and the side values feed a ModeleTable, which is wrapped in a TrieurColonne for
 * sorting.
 */
package fr.pelterix.jade.ihm.abstraction.listes;

import fr.pelterix.ihm.principe.Abstraction_A;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.listes.ModeleTable;
import fr.pelterix.jade.ihm.presentation.listes.TrieurColonne;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.EleveVariableNumerique;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.outils.utilitaires.ManipulationObjet;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Donne les données nécessaires à l'affichage d'une liste.
 */
public class AbsListe extends Abstraction_A {

    ModeleTable mModeleTable;
    TrieurColonne mTrieurColonne;
    /**
     * The sample passed to the constructor, kept as given, while mObjet holds the loaded list.
     */
    Object mObjetDuContexte;
    
    public AbsListe(Vector colonnes, Object objet)
        throws PersistanceException {
        
        mObjetDuContexte = objet;
        // The loaded list is then lengthened by one to give the table a trailing row, and every
        // loop below visits that row too.
        mObjet = Persistance.select(Contexte.getContexte(objet), objet);
        ((Vector)mObjet).addElement(ManipulationObjet.creerObjet(objet.getClass()));
        //Ici : source des futurs pb de perfs.
        Vector v;
        Hashtable h = null;
        if(objet instanceof GroupeEleves) {
            v = (Vector)mObjet;
            // Side values are keyed by fully qualified class name; each maps a group to its
            // students or to its classes.
            h = new Hashtable();
            Hashtable he = new Hashtable();
            Hashtable hc = new Hashtable();
            h.put("fr.pelterix.jade.metier.administration.Eleve", he);
            h.put("fr.pelterix.jade.metier.administration.Classe", hc);
            for(int i=0; i<v.size(); i++) {
                Vector eleves = Persistance.donnerListeObjetsNN(v.elementAt(i), new Eleve());
                Vector classes = Persistance.donnerListeObjetsNN(v.elementAt(i), new Classe());
                for(int j=0; j<classes.size(); j++) {
                    Classe classe = (Classe)classes.elementAt(j);
                    Vector vClasse = new Vector(1);
                    vClasse.addElement(classe.getNom());
                    vClasse.addElement(classe.getUAI().getCleUAI());
                    // Each class is replaced in place by a two-item Vector: its name, then the key
                    // of its UAI.
                    classes.set(j, vClasse);
                }
                he.put(v.elementAt(i), eleves);
                hc.put(v.elementAt(i), classes);
            }
            
        } else {
            h = Persistance.donnerListeValeursNN((Vector)mObjet, colonnes);
        }
        if(objet instanceof EleveVariableNumerique) {
            v = (Vector)mObjet;
            for(int i=0; i<v.size(); i++) {
                EleveVariableNumerique evn = (EleveVariableNumerique)v.elementAt(i);
                // Only students with an id are looked up, and the first match supplies the name
                // and first name; with no match the names stay unchanged.
                if(evn.getEleve().getId()!=null) {
                    Vector vEleve = Persistance.select(evn.getEleve(), evn.getEleve());
                    if(vEleve.size()>0) {
                        Eleve eleve = (Eleve)vEleve.elementAt(0);
                        evn.getEleve().setNom(eleve.getNom());
                        evn.getEleve().setPrenom(eleve.getPrenom());
                    }
                }
            }
        }
        mModeleTable = new ModeleTable(colonnes, (Vector)mObjet, h, this);
        mTrieurColonne = new TrieurColonne(mModeleTable);
    }
    
    //*************************************************************************
    // METHODES PUBLIQUES
    public TrieurColonne getModeleTable() {
        // Returns the sorting wrapper rather than the bare ModeleTable.
        return mTrieurColonne;
    }
    
    public Object getObjetDuContexte() {
        return mObjetDuContexte;
    }
}
