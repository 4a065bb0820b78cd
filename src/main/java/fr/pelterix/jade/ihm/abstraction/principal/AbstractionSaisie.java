package fr.pelterix.jade.ihm.abstraction.principal;

import fr.pelterix.ihm.principe.Abstraction_A;
import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.CleInstance;
import fr.pelterix.jade.importe.FormatXMLPorteDocument;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.Sequence;
import fr.pelterix.jade.metier.utilisateur.Absents;
import fr.pelterix.jade.metier.utilisateur.References;
import fr.pelterix.jade.metier.utilisateur.Reponses;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.outils.utilitaires.Util;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * 
 * La classe <code>AbstractionSaisie</code> est l'interface d'accès aux données utilisée par les panneaux de saisie manuelle des réponses 
 * aux exercices.
 * Les méthodes de cette classe permettent de récupérer et de mettre à jour les données nécessaires à cette opération.
 *  
 */
public class AbstractionSaisie extends Abstraction_A {
    //Champs permettant de récupérer les réponses
    private static final char PAS_DE_REPONSE='*';
    /**
     * Index of the object descriptor in the description vectors of Canonisation. It holds the same
     * value as Canonisation.DESCRIPTEUR_OBJET.
     */
    private static final int DESCRIPTEUR_OBJET=1;
    /**Protocoles modifiés, associés aux groupes dont les références sont à rafraîchir*/
    private Hashtable mProtocoleModifie;
    /**Description de l'évaluation courante*/
    private Evaluation mEvaluationCourante;
    /**Liste des groupes de l'évaluation courante*/
    private Vector mGroupeEleve;
    /**Associations de la description des items*/
    private Hashtable mItems;
    /**Associations de la description des réponses*/
    private Hashtable mDescripteurObjetReponses;
    /**Associations des items avec leur séquence*/
    private Hashtable mLienItemSequence;
    /**
     * Maps each protocol to its items in the order given by ManipulationChaine.trier. An item's
     * position in this vector is the index of its character in the codes string of a Reponses row.
     */
    private Hashtable mLienItemProtocole;
    /**
     * Maps each protocol to the current student's Reponses row. getResultatEleve rebuilds it and
     * insererReponse keeps it in step.
     */
    private Hashtable mReponsesEleveCourant;
    private GroupeEleves mGroupeCourant;
    private Eleve mEleveCourant;

    {
	    // Descriptor of Reponses, used both to read an existing row back through Introspection and
	    // to write it.
	    mDescripteurObjetReponses = (Hashtable)Canonisation.DESCRIPTION_REPONSES.elementAt(DESCRIPTEUR_OBJET);
    }
    /** 
     * Retourne la liste des évaluations disponibles.
     * @return Vector Liste des évaluations
     *
     */
    // Renvoie la liste des évaluations 
    private Vector selectionnerEvaluations() {
        Vector vecteurObjets = new Vector();
        Evaluation evaluation = new Evaluation();
        
        Hashtable descripteur = (Hashtable)(Canonisation.DESCRIPTION_EVALUATION.elementAt(1));
        // The returned list must hold at least one evaluation. On an empty list the removal below
        // is called with index -1 and throws ArrayIndexOutOfBoundsException.
        vecteurObjets = Persistance.donnerListeObjets(evaluation,descripteur);
        //La dernière évaluation de la liste est écartée
        vecteurObjets.removeElementAt(vecteurObjets.size()-1);
        return vecteurObjets;
    }

    // Retourne l'ensemble des évaluations disponibles
    public Vector getEvaluations(){
        return selectionnerEvaluations();
    }
    /** 
     * Retourne le groupe d'élèves contenus dans l'évaluation courante passée en paramètre.
     * Cette méthode permet d'initialiser l'évaluation courante et d'obtenir une liste des groupes dans laquelle choisir.
     * @param mEvaluationCourante Evaluation courante
     * @return Vector Liste des groupes
     *
     */
    // Renvoie l'ensemble des groupes d'élèves pour l'évaluation courante
    public Vector getGroupeEleves(Evaluation mEvaluationCourante){
        // The parameter hides the field, so the assignment must go through this. trouverItems,
        // getResultatEleve, insererReponse and rafraichirReferences all work on the evaluation set
        // here.
        this.mEvaluationCourante=mEvaluationCourante;
        mGroupeEleve = Persistance.donnerListeObjetsNN(mEvaluationCourante,new GroupeEleves());
        // Changing evaluation discards the modified-protocol table, so groups not yet refreshed
        // through rafraichirReferences are dropped. rafraichirReferences reads this table, so
        // getGroupeEleves must run before it.
        construireCondition();
        return mGroupeEleve;
    }

    // Réinitialise la table des protocoles modifiés
    private void construireCondition(){
        // On a second or later call the current group is cleared as well. On the first call it is
        // left as it is.
        if(mProtocoleModifie!=null){
            mProtocoleModifie=null;
            mGroupeCourant=null;
        }
        mProtocoleModifie= new Hashtable();
    }
    /** 
     * Retourne les élèves du groupe courant.
     * @param mGroupeCourant Groupe recherché
     * @return Vector Liste des élèves
     *
     */
    // Renvoie l'ensemble des élèves du groupe courant
    public Vector getEleves(GroupeEleves mGroupeCourant){
        this.mGroupeCourant=mGroupeCourant;
        Vector eleves = Persistance.donnerListeObjetsNN(mGroupeCourant,new Eleve());
        // Les autres élèves peuvent être stockés dans la classe
        Vector classes = Persistance.donnerListeObjetsNN(mGroupeCourant,new Classe());
	    int i;
        for(i=0;i<classes.size();i++){
            ManipulationHashtable.associer(eleves,Persistance.select(classes.elementAt(i),new Eleve()));
        }
        return eleves;
    }

    /** 
     * Initialise les tables d'associations concernant les éléments de la base de donnée.
     * Cette méthode est indispensable au bon fonctionnement de la classe.
     * Elle met à jour les Hashtable:
     * <ul>
     *	<li>mItems : Items des disciplines</li>
     *	<li>mLienItemSequence : Associations des items avec leur séquence respective</li>
     *	<li>mLienItemProtocole : Liste triée des items de chaque protocole</li>
     * </ul>
     *
     */
    public void trouverItems(){
        // Must run after getGroupeEleves, since it reads mEvaluationCourante. It must also run
        // before getResultatEleve or insererReponse, which look up mLienItemProtocole. The three
        // tables are rebuilt from scratch on every call.
        Protocole protocole;
        Sequence sequence;
        Exercice exercice;
        Discipline discipline;
        Item item;
        Vector protocoles;
        Vector sequences;
        Vector exercices;
        Vector items;
        Vector lienItemsSequence;
	    int i;
        mItems = new Hashtable();
        mLienItemSequence = new Hashtable();
        mLienItemProtocole = new Hashtable();
        protocoles = Persistance.donnerListeObjetsNN(mEvaluationCourante,new Protocole());
        for(i=0;i<protocoles.size();i++){
            protocole = (Protocole)protocoles.elementAt(i);
            sequences = Persistance.select(protocole,new Sequence());
            Vector itemsProtocole = new Vector();
            for(int iSequence=0;iSequence<sequences.size();iSequence++){
                sequence = (Sequence)sequences.elementAt(iSequence);
                exercices = Persistance.donnerListeObjetsNN(sequence,new Exercice());
                for(int iExercice=0;iExercice<exercices.size();iExercice++){
                    exercice = (Exercice)exercices.elementAt(iExercice);
                    discipline = exercice.getDiscipline();
                    // Builds one vector of [item, exercise] pairs per exercise. When the
                    // discipline is already in mItems, the pairs are merged into its existing
                    // vector.
                    lienItemsSequence = new Vector();
                    items = Persistance.donnerListeObjetsNN(exercice,new Item());
                    for(int iItem=0;iItem<items.size();iItem++){
                        item = (Item)items.elementAt(iItem);
                        Vector lien = new Vector();
                        lien.addElement(item);
                        lien.addElement(exercice);
                        lienItemsSequence.addElement(lien);
                        // An item reached from several sequences keeps the last sequence visited.
                        mLienItemSequence.put(item,sequence);
                        itemsProtocole.addElement(item);
                    }
                    if(mItems.containsKey(discipline)){
                        ManipulationHashtable.associer((Vector)mItems.get(discipline),lienItemsSequence);
                    } else mItems.put(discipline,lienItemsSequence);
                }
            }
            mLienItemProtocole.put(protocole,ManipulationChaine.trier(itemsProtocole));
        }
    }
    /** 
     * Retourne les réponses de l'élève demandé.
     * Cette méthode permet d'actualiser les associations de réponses pour que celles ci soient synchronisées avec la base de données.
     * La Hashtable chargée ainsi contient comme clés les items et comme données les réponses possibles.
     * @param mEleveCourant Elève pour lequel on cherche les réponses 
     * @return Hashtable Réponses de l'élève par item
     *
     */
    // Renvoie la hashtable des résultats de l'élève en paramètre
    public Hashtable getResultatEleve(Eleve mEleveCourant){
        // Every protocol found in the student's responses must be a key of mLienItemProtocole,
        // otherwise itemsProtocole is null and the inner loop throws NullPointerException.
        // Example: items [A, B, C] and codes "1*0" give {A: "1", C: "0"}. A codes string shorter
        // than the item list leaves the trailing items out, and extra characters are ignored.
        Hashtable resultat;
        Reponses reponses;
        Vector reponsesEleve;
        Vector itemsProtocole;
        String codes;
        resultat = new Hashtable();
        mReponsesEleveCourant = new Hashtable();
        Protocole protocole;
        this.mEleveCourant=mEleveCourant;
        //Selection des réponses de l'élève en cours
	    char lettre;
	    int i;
        reponsesEleve = Reponses.recupererReponses(mEvaluationCourante,mEleveCourant);
        //On parcourt à l'envers les réponses de l'élève : pour un item présent dans plusieurs
        //protocoles, la réponse placée en tête de liste écrase les suivantes dans la Hashtable resultat
        for(i=reponsesEleve.size()-1;i>=0;i--){
            // When two rows share a protocol, the one nearer the head of the list also ends up in
            // mReponsesEleveCourant.
            reponses = (Reponses)reponsesEleve.elementAt(i);
            protocole = reponses.getProtocole();
            codes = reponses.getCodes();
            itemsProtocole = (Vector)mLienItemProtocole.get(protocole);
            mReponsesEleveCourant.put(protocole,reponses);
            for(int iCode=0;iCode<itemsProtocole.size();iCode++){
                if(iCode<codes.length()){
                    lettre = codes.charAt(iCode);
                    if(lettre!=PAS_DE_REPONSE){
                        Character caractere = new Character(lettre);
                        resultat.put(itemsProtocole.elementAt(iCode),caractere.toString());
                    }
                }
            }

        }


        Util.nettoyer();

        return resultat;
    }

    /** 
     * Cette méthode permet de rafraichir les données situées dans les tables References et Absents initialement.
     * Pour cela elle supprime les enregistrements stockés de ces deux tables correspondant aux évaluations déjà saisies
     * concernées par le protocole et le groupe d'élèves.
     * @throws PersistanceException <code>PersistanceException</code> levée lorsqu'un problème survient lors d'une action sur la base de données
     *
     */
    public void rafraichirReferences() throws PersistanceException{
	    // Only groups flagged true are processed. Their References and Absents rows for the
	    // current evaluation are deleted and the flag is set back to false, so a second call skips
	    // them until modifieProtocole records them again.
	    Enumeration itProtocole = mProtocoleModifie.keys();
        Enumeration itGroupes;
        Hashtable groupes;
        Protocole protocole;
        GroupeEleves groupe;
	    while(itProtocole.hasMoreElements()){
            protocole = (Protocole)itProtocole.nextElement();
            groupes = (Hashtable)mProtocoleModifie.get(protocole);
            itGroupes = groupes.keys();
	        while(itGroupes.hasMoreElements()){
                groupe = (GroupeEleves)itGroupes.nextElement();
                //Rafraichissement des données
                if(((Boolean)groupes.get(groupe)).booleanValue()){
                    References.supprimer(mEvaluationCourante,protocole,groupe);
                    Absents.supprimer(mEvaluationCourante,protocole,groupe);
                    groupes.remove(groupe);
                    groupes.put(groupe,new Boolean(false));
                }
            }
        }
    }

    /**
     * Records that the protocol changed for the current group. The stored key is a copy of the
     * current group whose class list holds only the class given here. When groupes already
     * contains mGroupeCourant as a key, nothing is changed.
     */
    private void modifieProtocole(Protocole protocole,Classe classe){
        Hashtable groupes;
        Vector classes;
        GroupeEleves groupe;
	    if(!mProtocoleModifie.containsKey(protocole)){
            groupes = new Hashtable();
            classes = new Vector();
            classes.addElement(classe);
            groupe = new GroupeEleves(mGroupeCourant);
            groupe.definirClasse(classes);
            groupes.put(groupe,new Boolean(true));
            mProtocoleModifie.put(protocole,groupes);
        }else {
            groupes = (Hashtable)mProtocoleModifie.get(protocole);
            if(!groupes.containsKey(mGroupeCourant)){
                classes = new Vector();
                classes.addElement(classe);
                groupe = new GroupeEleves(mGroupeCourant);
                groupe.definirClasse(classes);
                groupes.put(groupe,new Boolean(true));
                
                mProtocoleModifie.remove(protocole);
                mProtocoleModifie.put(protocole,groupes);
            }
        }
    }

    /** 
     * Insère la réponse dans la base de données.
     * Cette méthode écrit dans la table Reponses la nouvelle réponse saisie par l'enseignant.
     * Deux cas sont à traiter:
     * <ul>
     *	<li>Une réponse est déjà saisie pour cet exercice</li>
     *	<li>C'est la première réponse saisie pour cet exercice</li>
     * </ul>
     * @param reponse Réponse saisie 
     * @param item Item concerné par la réponse
     * @throws PersistanceException Exception levée lors d'un problème au niveau de la base de données
     *
     */
    // Insère une réponse dans la base de données
    public void insererReponse(String reponse, Item item) throws PersistanceException{
        // Only the first character of reponse is used, so it must not be empty, and PAS_DE_REPONSE
        // means the answer is erased. The item must belong to a protocol in mLienItemProtocole.
        // The first protocol found containing it is used, and Hashtable key order is unspecified.
        Hashtable valeurs = new Hashtable();
        Enumeration itProtocole = mLienItemProtocole.keys();
        Vector itemsProtocole=null;
        Cle cle;
        Protocole protocole=null;
        Reponses reponses;
        Object objet=null;
        Enumeration cles;
        CleInstance cleInstance;
        StringBuffer tampon;
        int indexItem = -1;
        //On récupère l'indice de l'item dans le protocole
        while(itProtocole.hasMoreElements()){
            protocole=(Protocole)itProtocole.nextElement();
            itemsProtocole = (Vector)mLienItemProtocole.get(protocole);
            indexItem = itemsProtocole.indexOf(item);
            if(indexItem!=-1){
                break;
            }
        }
        //On regarde si une réponse est déjà saisie pour cet élève à cet exercice
        if(mReponsesEleveCourant.containsKey(protocole)){
            reponses = (Reponses)mReponsesEleveCourant.get(protocole);
            String codes = reponses.getCodes();
            //On regarde si ce n'est pas la dernière réponse de l'élève à cet exercice, auquel cas
            //on supprime les réponses pour ce protocole (la réponse est supprimée dans la ihm)
            //et on notifie
            boolean ecrire = true;
            // Erasing the last answer of the protocol deletes the whole row instead of storing a
            // string of PAS_DE_REPONSE characters. Example: with indexItem 1, codes "*1*" removes
            // the row, while "01*" becomes "0**".
            if(reponse.charAt(0)==PAS_DE_REPONSE){
                boolean autre = false;
                for(int i=codes.length()-1;i>=0;i--){
                    if(i!=indexItem&&codes.charAt(i)!=PAS_DE_REPONSE){
                        autre = true;
                        break;
                    }
                }
                //La réponse effacée était la dernière réponse à cet exercice
                if(!autre){
                    // The cache entry is removed too, so the next input for this protocol creates
                    // a new row.
                    ecrire = false;
                    Persistance.supprimer(reponses);
                    mReponsesEleveCourant.remove(protocole);
                    FormatXMLPorteDocument.gererEtatProtocole(protocole,reponses);
                }
            }
            if(ecrire){
                // The row is flagged for refreshing only when it is kept, not when it is deleted
                // above.
                reponses.setCodes(ManipulationChaine.remplacer(codes,indexItem,reponse.charAt(0)));
                Persistance.modifier(reponses,Introspection.lireObjet(mDescripteurObjetReponses,reponses),mDescripteurObjetReponses);
                //On note le protocole comme modifié pour le groupe courant
                modifieProtocole(protocole,mEleveCourant.getClasse());
            }
        //Premier code saisi, la ligne doit être créée
        }else if(reponse.charAt(0)!=PAS_DE_REPONSE){
            // Erasing when no row exists writes nothing. The new codes string has one character
            // per item of the protocol: 4 items, indexItem 2 and answer "A" give "**A*".
            reponses = new Reponses();
            reponses.setEleve(mEleveCourant);
            reponses.setEvaluation(mEvaluationCourante);
            reponses.setProtocole(protocole);
            tampon = new StringBuffer(itemsProtocole.size());
            for(int iAvant=0;iAvant<indexItem;iAvant++){
                tampon.append(PAS_DE_REPONSE);
            }
            tampon.append(reponse.charAt(0));
            //Ajout des codes après l'indice de la nouvelle saisie
            for(int iApres=indexItem+1;iApres<itemsProtocole.size();iApres++){
                 tampon.append(PAS_DE_REPONSE);
            }
            reponses.setCodes(tampon.toString());
            //Récupération des valeurs des variables
            cles = mDescripteurObjetReponses.keys();
            // Every field listed in the descriptor is read from the new instance to build the
            // inserted values.
            cleInstance = new CleInstance();
            cleInstance.setInstance(reponses);
            while(cles.hasMoreElements()){
                cle = (Cle)cles.nextElement();
                cleInstance.setCle(cle);
                valeurs.put(cle,Introspection.lire(cleInstance));
            }
            Persistance.inserer(reponses,valeurs,mDescripteurObjetReponses);
            // Caching the new row sends the next input for this protocol through the update branch
            // above.
            mReponsesEleveCourant.put(protocole,reponses);
            modifieProtocole(protocole,mEleveCourant.getClasse());
            FormatXMLPorteDocument.definirEtatProtocole(protocole,true);
        }
    }

    /** 
     * Retourne les associations réalisées entre les items et les séquences.
     * @return Hashtable Associations contenues dans l'abstraction
     *
     */
    public Hashtable getLienItemsSequence(){
        // Returns the live table, which is null until trouverItems has run.
        return mLienItemSequence;
    }

    /** 
     * Retourne les items disponibles, regroupés par discipline.
     * @return Hashtable Table d'associations des items
     *
     */
    public Hashtable getItems(){
        // Returns the live table of discipline to [item, exercise] pairs, which is null until
        // trouverItems has run.
        return mItems;
    }

}
