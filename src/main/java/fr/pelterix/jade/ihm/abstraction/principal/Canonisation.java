/*
 * Builds, once when the class is first used, one DescripteurObjet per persistent business class
 * from a freshly constructed instance, then a description Vector for each through
 * getDescriptionTotale. Callers share these static values instead of describing objects again:
 * AbstractionSaisie takes element 1 (DESCRIPTEUR_OBJET) of DESCRIPTION_REPONSES and
 * DESCRIPTION_EVALUATION as Hashtables for its Persistance calls. Static fields initialize in
 * textual order, so each DESCRIPTEUR_* field is declared above the DESCRIPTION_* field that reads
 * it. An exception thrown by any constructor called here surfaces as an initialization error of
 * Canonisation itself.
 */
package fr.pelterix.jade.ihm.abstraction.principal;

import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Code;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.PorteDocuments;
import fr.pelterix.jade.metier.administration.UAI;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.jade.metier.administration.VariableNumerique;
import fr.pelterix.jade.metier.administration.VariableSelecteur;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.CodePossible;
import fr.pelterix.jade.metier.referentiel.Competence;
import fr.pelterix.jade.metier.referentiel.Composante;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.GroupeItems;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.Sequence;
import fr.pelterix.jade.metier.referentiel.TableauCompetences;
import fr.pelterix.jade.metier.referentiel.Triplet;
import fr.pelterix.jade.metier.utilisateur.Absents;
import fr.pelterix.jade.metier.utilisateur.References;
import fr.pelterix.jade.metier.utilisateur.Reponses;
import fr.pelterix.persistance.principe.DescripteurObjet;

import java.util.Vector;

/**
 * <code>Classe de stockage des descriptions d'objets persistants.</code>
 */
public class Canonisation{
	/**Indice du descripteur d'objet dans les vecteurs de description*/
	public final static int DESCRIPTEUR_OBJET=1;
	/**Descripteur de classes d'objets*/
	public final static DescripteurObjet DESCRIPTEUR_EVALUATION=new DescripteurObjet(new Evaluation()); 
	/**
	 * Each descriptor receives a new instance built with the no-argument constructor, so every
	 * class listed here needs such a constructor reachable from this package.
	 */
	public final static DescripteurObjet DESCRIPTEUR_PROTOCOLE=new DescripteurObjet(new Protocole());
	public final static DescripteurObjet DESCRIPTEUR_TABLEAU_COMPETENCES=new DescripteurObjet(new TableauCompetences());
	public final static DescripteurObjet DESCRIPTEUR_CODE_POSSIBLE=new DescripteurObjet(new CodePossible());
	public final static DescripteurObjet DESCRIPTEUR_SEQUENCE=new DescripteurObjet(new Sequence());
	public final static DescripteurObjet DESCRIPTEUR_EXERCICE=new DescripteurObjet(new Exercice());
	public final static DescripteurObjet DESCRIPTEUR_CODE=new DescripteurObjet(new Code());
	public final static DescripteurObjet DESCRIPTEUR_DISCIPLINE=new DescripteurObjet(new Discipline());
	public final static DescripteurObjet DESCRIPTEUR_TRIPLET=new DescripteurObjet(new Triplet());
	public final static DescripteurObjet DESCRIPTEUR_CHAMP=new DescripteurObjet(new Champ());
	public final static DescripteurObjet DESCRIPTEUR_COMPETENCE=new DescripteurObjet(new Competence());
	public final static DescripteurObjet DESCRIPTEUR_COMPOSANTE=new DescripteurObjet(new Composante());
	public final static DescripteurObjet DESCRIPTEUR_CLASSE=new DescripteurObjet(new Classe());
	public final static DescripteurObjet DESCRIPTEUR_ELEVE=new DescripteurObjet(new Eleve());
	public final static DescripteurObjet DESCRIPTEUR_GROUPE=new DescripteurObjet(new GroupeEleves());
	public final static DescripteurObjet DESCRIPTEUR_ITEM=new DescripteurObjet(new Item());
	/**
	 * DESCRIPTION_REPONSES is derived from this descriptor. AbstractionSaisie takes the Hashtable
	 * at its index DESCRIPTEUR_OBJET and passes it to Persistance.inserer and Persistance.modifier
	 * when it saves answer codes.
	 */
	public final static DescripteurObjet DESCRIPTEUR_REPONSES=new DescripteurObjet(new Reponses());
	public final static DescripteurObjet DESCRIPTEUR_ABSENTS=new DescripteurObjet(new Absents());
	public final static DescripteurObjet DESCRIPTEUR_REFERENCES=new DescripteurObjet(new References());
	public final static DescripteurObjet DESCRIPTEUR_UAI=new DescripteurObjet(new UAI());
	public final static DescripteurObjet DESCRIPTEUR_UAI_ORIGINE=new DescripteurObjet(new UAIOrigine());
	public final static DescripteurObjet DESCRIPTEUR_PORTE_DOCUMENTS=new DescripteurObjet(new PorteDocuments());
	public final static DescripteurObjet DESCRIPTEUR_VARIABLE_SELECTEUR=new DescripteurObjet(new VariableSelecteur());
	public final static DescripteurObjet DESCRIPTEUR_VARIABLE_NUMERIQUE=new DescripteurObjet(new VariableNumerique());
    /**
     * Adding a persistent class takes a descriptor line in this block and a matching DESCRIPTION_
     * line in the block below.
     */
    public final static DescripteurObjet DESCRIPTEUR_GROUPE_ITEMS=new DescripteurObjet(new GroupeItems());
	
	/**Vecteurs de description de classes*/
	public static final Vector DESCRIPTION_EVALUATION = DESCRIPTEUR_EVALUATION.getDescriptionTotale();
	/**
	 * Each getDescriptionTotale call runs only once, at class load. Because the field is final,
	 * the reference can't be reassigned, but the Vector itself stays mutable and is shared by
	 * every caller.
	 */
	public static final Vector DESCRIPTION_PROTOCOLE = DESCRIPTEUR_PROTOCOLE.getDescriptionTotale();
	public static final Vector DESCRIPTION_TABLEAU_COMPETENCES = DESCRIPTEUR_TABLEAU_COMPETENCES.getDescriptionTotale();
	public static final Vector DESCRIPTION_CODE_POSSIBLE = DESCRIPTEUR_CODE_POSSIBLE.getDescriptionTotale();
	public static final Vector DESCRIPTION_SEQUENCE = DESCRIPTEUR_SEQUENCE.getDescriptionTotale();
	public static final Vector DESCRIPTION_EXERCICE = DESCRIPTEUR_EXERCICE.getDescriptionTotale();
	public static final Vector DESCRIPTION_CODE = DESCRIPTEUR_CODE.getDescriptionTotale();
	public static final Vector DESCRIPTION_DISCIPLINE = DESCRIPTEUR_DISCIPLINE.getDescriptionTotale();
	public static final Vector DESCRIPTION_TRIPLET = DESCRIPTEUR_TRIPLET.getDescriptionTotale();
	public static final Vector DESCRIPTION_CHAMP = DESCRIPTEUR_CHAMP.getDescriptionTotale();
	public static final Vector DESCRIPTION_COMPETENCE = DESCRIPTEUR_COMPETENCE.getDescriptionTotale();
	public static final Vector DESCRIPTION_COMPOSANTE = DESCRIPTEUR_COMPOSANTE.getDescriptionTotale();
	public static final Vector DESCRIPTION_CLASSE = DESCRIPTEUR_CLASSE.getDescriptionTotale();
	public static final Vector DESCRIPTION_ELEVE = DESCRIPTEUR_ELEVE.getDescriptionTotale();
	public static final Vector DESCRIPTION_GROUPE = DESCRIPTEUR_GROUPE.getDescriptionTotale();
	public static final Vector DESCRIPTION_ITEM=DESCRIPTEUR_ITEM.getDescriptionTotale();
	/**
	 * AbstractionSaisie's instance initializer casts element DESCRIPTEUR_OBJET of this Vector to a
	 * Hashtable. That Hashtable's keys are then read as Cle values to collect field values through
	 * Introspection before an insert.
	 */
	public static final Vector DESCRIPTION_REPONSES=DESCRIPTEUR_REPONSES.getDescriptionTotale();
	public static final Vector DESCRIPTION_ABSENTS=DESCRIPTEUR_ABSENTS.getDescriptionTotale();
	public static final Vector DESCRIPTION_REFERENCES=DESCRIPTEUR_REFERENCES.getDescriptionTotale();
	public static final Vector DESCRIPTION_UAI=DESCRIPTEUR_UAI.getDescriptionTotale();
	public static final Vector DESCRIPTION_UAI_ORIGINE=DESCRIPTEUR_UAI_ORIGINE.getDescriptionTotale();
	public static final Vector DESCRIPTION_PORTE_DOCUMENTS=DESCRIPTEUR_PORTE_DOCUMENTS.getDescriptionTotale();
	public static final Vector DESCRIPTION_VARIABLE_SELECTEUR=DESCRIPTEUR_VARIABLE_SELECTEUR.getDescriptionTotale();
	public static final Vector DESCRIPTION_VARIABLE_NUMERIQUE=DESCRIPTEUR_VARIABLE_NUMERIQUE.getDescriptionTotale();
    /**
     * Every DESCRIPTION_ line must follow its descriptor. Java rejects a simple-name forward
     * reference in a static initializer, and a qualified reference placed earlier would read null.
     */
    public static final Vector DESCRIPTION_GROUPE_ITEMS=DESCRIPTEUR_GROUPE_ITEMS.getDescriptionTotale();

}
