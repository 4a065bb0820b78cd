package fr.pelterix.jade.ihm.abstraction.formulaires;

import fr.pelterix.ihm.principe.Abstraction_A;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Formule;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.VariableNumerique;
import fr.pelterix.jade.metier.administration.VariableSelecteur;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Abstraction du formulaire gérant le filtrage des élèves. Ce formulaire lui
 * aussi particulier permet d'effectuer un filtrage des élèves selon toutes les
 * variables (numérique et sélecteur) associées à tous les élèves dépendants
 * d'une UAI et appartenant à certains groupes de travail.
 */
public class AbsFiltre extends Abstraction_A {
  // ****************************************************************************************************************************
  // l'ensemble des constantes
  // ****************************************************************************************************************************

  /**
   * M
   */
  private static final String SEXE_MASCULIN = "M";

  /**
   * F
   */
  private static final String SEXE_FEMININ = "F";

  /**
   * -
   */
  private static final String TIRET = "-";

  /**
   * /
   */
  private static final String SLACH = "/";

  /**
   * caractère de séparation
   */
  private static final String DELIMITEURS = " ><=";

  /**
   * Elément placé à la position 1 de la description totale et contenant la modélisation
   * de la description des attributs possédés par un objet.
   */
  private static final int DESCRIPTEUR_OBJET = 1;

  /**
   * Valeur désignant l'absence de condition sur une variable numérique.
   */
  private static final int SANS_CONDITION = -1;

  /**
   * Clause table à utiliser pour la translation d'une formule du filtrage en
   * une requête.
   */
  private static final String CLAUSE_TABLE = " ELEVE,ELEVEVARIABLENUMERIQUE ";

  /**
   * Clause table à utiliser pour la translation d'une formule du filtrage en
   * une requête (cas avec contraintes sur des variables numériques)
   */
  private static final String CLAUSE_TABLE_ELEVE = " ELEVE ";

  /**
   * Fragment de requête à utiliser pour la translation d'une formule du filtrage
   * en une requête (cas sans contraintes sur des variables numériques).
   */
  private static final String REQUETE = " ELEVE.mId = ELEVEVARIABLENUMERIQUE.mEleve_mId";

  /**
   * Fragment de requête relatif à l'unité administrative actuelle
   */
  private static final String UAI_ELEVE = " ELEVE.mUAIActuel_mCleUAI";

  /**
   * Fragment de requête relatif au nom des élèves
   */
  private static final String NOM_ELEVE = " ELEVE.mNom ";

  /**
   * Fragment de requête relatif au prénom des élèves
   */
  private static final String PRENOM_ELEVE = " ELEVE.mPrenom ";

  /**
   * Fragment de requête relatif au nom des élèves associés à une variable numérique
   */
  private static final String NOM_NUMERIQUE = ".mEleve_mNom";

  /**
   * Fragment de requête relatif au prénom des élèves associés à une variable numérique
   */
  private static final String PRENOM_NUMERIQUE = ".mEleve_mPrenom";

  /**
   * Fragment de requête relatif au nom des variables
   */
  private static final String NOM_VARIABLE_NUMERIQUE = ".mVariableNumerique_mNom";

  /**
   * Fragment de requête relatif à la valeur des variables
   */
  private static final String VALEUR = ".mValeur";

  /**
   * Fragment de requête relatif aux liens entre les tables supplémentaires que génèrent
   * l'apport d'une variable numérique dans le filtrage.
   */
  private static final String LIEN_VARIABLE = " AND EXISTS (SELECT * FROM ELEVEVARIABLENUMERIQUE AS ";

  /**
   * Préfixe des alias donnés aux copies de la table ELEVEVARIABLENUMERIQUE
   */
  private static final String ALIAS = "VAR";

  /**
   * Caractères utilisé pour la traduction d'une formule de filtrage (date de naissance)
   */
  private static final String DN = "DN";

  /**
   * Fragment de requête relatif aux dates de naissance
   */
  private static final String DATE_NAISSANCE = "ELEVE.mDateNaissance";

  /**
   * Caractères utilisé pour la traduction d'une formule de filtrage (jour du mois de
   * la date de naissance)
   */
  private static final String JJ = "JJ";

  /**
   * Fragment de requête et fonction ODBC permettant d'extraire le jour du mois associé
   * à la date de naissance
   */
  private static final String JOUR = "DAYOFMONTH(ELEVE.mDateNaissance)";

  /**
   * Caractères utilisé pour la traduction d'une formule de filtrage (mois de
   * la date de naissance)
   */
  private static final String MM = "MM";

  /**
   * Fragment de requête et fonction ODBC permettant d'extraire le mois (de 1 à 12)
   * associé à la date de naissance
   */
  private static final String MOIS = "MONTH(ELEVE.mDateNaissance)";

  /**
   * Caractères utilisé pour la traduction d'une formule de filtrage (années de naissance)
   */
  private static final String AA = "AA";

  /**
   * Fragment de requête et fonction ODBC permettant d'extraire les années de naissance
   */
  private static final String ANNEE = "YEAR(ELEVE.mDateNaissance)";

  /**
   * Caractères utilisé pour la traduction d'une formule de filtrage (sexe des élèves)
   */
  private static final String SX = "SX";

  /**
   * Fragment de requête relatif au sexe des élèves
   */
  private static final String SEXE = "ELEVE.mSexe_mSymbole";

  /**
   * Caractères utilisé pour la traduction d'une formule de filtrage (connecteurs logiques ET)
   */
  private static final String ET = "ET";

  /**
   * Fragment de requête relatif au ET logique
   */
  private static final String AND = " AND ";

  /**
   * Caractères utilisé pour la traduction d'une formule de filtrage (connecteurs logiques OU)
   */
  private static final String OU = "OU";

  /**
   * Fragment de requête relatif au OU logique
   */
  private static final String OR = " OR ";

  /**
   * Fragment de requête relatif à l'identifiant des élèves
   */
  private static final String ID_ELEVE = " ELEVE.mId ";

  /**
   * Fragment de requête relatif à l'identifiant des élèves associés à une variable numérique
   */
  private static final String ID_NUMERIQUE = ".mEleve_mId";

  // ****************************************************************************************************************************
  // les attributs de l'objet
  // ****************************************************************************************************************************

  /**
   * vecteur des variables selecteurs particulier à l'UAI dont dépendent tous les élèves
   */
  private Hashtable mVariableSelecteur = new Hashtable();
  /**
   * vecteur des variables numériques particulier à l'UAI dont dépendent tous les élèves
   */
  private Vector mVariableNumerique;
  /**
   * vecteur des groupes d'élèves particulier à l'UAI
   */
  private Vector mGroupes;

  private int nbJointures;

  // ****************************************************************************************************************************
  // le constructeur de l'objet
  // ****************************************************************************************************************************
  /**
   * permet de récupérer tous les liens entre les variables sélecteurs et les formules
   * associées cette fois-ci, contrairement aux autres interfaces, le booléen d'introspection
   * est à false pour avoir uniquement tous les attributs simples sans avoir à considérer les vecteurs.
   */
  public AbsFiltre() {

    Vector temp = Introspection.construireDescriptionTotale(new VariableSelecteur(), false);
    // on récupère uniquement la description des attributs qui est toujours à la position 1
    Vector variableSelecteur =
      Persistance.donnerListeObjets(
        new VariableSelecteur(),
        (Hashtable) temp.elementAt(DESCRIPTEUR_OBJET));
    Vector formules;
    Object objet;

    // construction de la table de hashage des variable sélecteur et des ormules associées
    for (int index = 0; index < (variableSelecteur.size() - 1); index++) {
      objet = variableSelecteur.elementAt(index);
      // permet d'associer la selecteur VariableSelecteur aux Formules lui correspondant.
      formules = Persistance.donnerListeObjetsNN(objet, new Formule());
      mVariableSelecteur.put(objet, formules);
    }

    // on construit la descrition permettant de manipuler les objets de type VariableNumerique.
    // on ne prendra que la modélisation des attributs sur lesquels on va apporter des contraintes
    // pour filtrer les élèves.
    temp = Introspection.construireDescriptionTotale(new VariableNumerique(), false);

    // on récupère simplement les attributs de la description d'un ojet de type VariableNumerique en
    // se plaçant à la deuxième position du vecteur (la position 1 est réservée à une table de hashage
    // contenant tous les attributs simples)
    mVariableNumerique =
      Persistance.donnerListeObjets(
        new VariableNumerique(),
        (Hashtable) temp.elementAt(DESCRIPTEUR_OBJET));

    // on ôte le dernier élément du vecteur des variables numéruques. En effet, la dernière
    // VariableCritere ne correspond à aucune variable numérique, il s'agit de celle par défaut.
    if (mVariableNumerique.size() > 0) {
      mVariableNumerique.removeElementAt(mVariableNumerique.size() - 1);
    }

    // on récupère tous les groupes de travail existants pour l'UAI actuelle
    mGroupes =
      Persistance.select(
        fr.pelterix.jade.ihm.controle.principal.Contexte.getUAI(),
        new GroupeEleves());

  }

  // ****************************************************************************************************************************
  // les méthodes spécifiques de l'objet
  // ****************************************************************************************************************************
  /**
   * Procédure donnant accès aux différentes variables selecteurs existants pour une UAI donnée.
   */
  public Hashtable getVariablesSelecteurs() {
    return mVariableSelecteur;
  }

  /**
   * Procédure donnant accès aux différentes variables numériques existants pour une UAI donnée.
   */
  public Vector getVariablesNumeriques() {
    return mVariableNumerique;
  }

  /**
   * Procédure donnant accès aux différents groupes de travail existants pour une UAI donnée.
   */
  public Vector getGroupes() {
    return mGroupes;
  }

  /**
   * Procédure permattant de filtrer les élèves en fonction de l'ensemble
   * des critères sélectionnés par l'utilisateur. De plus, les élèves sont également
   * filtrés en fonction des groupes de travail auxquels ils appartiennent. Ils doivent
   * successivement vérifier tous les critères et appartenir au moins à l'un des groupes
   * sélectionnés. Grâce à au format choisi pour la requête de filtrage, ce filtrage s'effectue
   * directement au moment de la récupération des élèves dans la base de données.
   *
   * @param criteres données littérales décrivant les contraintes à apporter sur les élèves
   * @param aGroupes groupes de travail en regard desquels filtrés les élèves
   */
  public Vector trouverEleves(Hashtable criteres, Vector aGroupes) {
    Enumeration en = criteres.keys();
    Object objet;
    double[] temp;
    VariableNumerique variableNumerique;
    nbJointures = 0;
    StringBuffer requeteNumerique = new StringBuffer();
    StringBuffer requeteVariables = new StringBuffer();
    StringBuffer requete = new StringBuffer(REQUETE);
    Vector resultats;
    Eleve eleve;
    Vector groupes;

    // le résultat est une hashtable avec pour clé la VariableNumerique pour laquelle on a effectué
    // le filtrage; ainsi que la formule originale afin de réaliser un remplissage ultérieur
    // du filtrage pour les contraintes portant sur les variables numériques. On procèdera
    // ensuite à une intersection des deux ensembles obtenus.
    eleve = new Eleve();

    // pour chaque variable numérique sélectionnée
    while (en.hasMoreElements()) {

      objet = en.nextElement();
      if (objet instanceof VariableNumerique) {

        temp = (double[]) criteres.get(objet);

        // si l'une des deux conditions n'est pas -1, on peut ajouter une contrainte
        if (!((temp[0] == -1.0) && (temp[1] == -1.0))) {
          variableNumerique = (VariableNumerique) objet;
          ajouterClauseNumerique(requeteNumerique, nbJointures++, variableNumerique, temp);
        }
      }
      else {
        // il s'agit de contraintes portant sur des variables selecteurs
        ajouterClauseSelecteur(requeteVariables,(Vector) criteres.get(objet));
      }
    }
    // on ferme autant de parenthèses qu'il y a de critères numériques pour la requête
    for (int index = 0; index < nbJointures; index++) {
      requeteNumerique.append(")");
    }

    String clauseTable = CLAUSE_TABLE;
    // on construit la requête correspondante et on la confie à la couche de persistance,
    // cas 1: si l'utilisateur n'a pas entré de critères concernant des variables numériques
    if (requeteNumerique.toString().equals("")) {

      // cas 1.1: l'utilisateur a entré des critères concernant des variables selecteurs
      if (!requeteVariables.toString().equals("")) {
        requete = new StringBuffer(UAI_ELEVE);
        requete.append(" = '").append(
          fr
            .pelterix
            .jade
            .ihm
            .controle
            .principal
            .Contexte
            .getUAI()
            .getCleUAI());
        requete.append("' AND ");
        requete.append(
          requeteVariables.toString().substring(AND.length() - 1));
        clauseTable = CLAUSE_TABLE_ELEVE;

      }
      else { //cas 1.2: aucun critère n'a été demandé
        clauseTable = CLAUSE_TABLE_ELEVE;
        requete = new StringBuffer(UAI_ELEVE);
        requete.append(" = '").append(
          fr
            .pelterix
            .jade
            .ihm
            .controle
            .principal
            .Contexte
            .getUAI()
            .getCleUAI());
        requete.append("' ");
      }
    }
    else { // cas 2: l'utilisateur a simplement entré des critères concernant des variables numériques
      requete = new StringBuffer(UAI_ELEVE);
      requete.append(" = '").append(
        fr
          .pelterix
          .jade
          .ihm
          .controle
          .principal
          .Contexte
          .getUAI()
          .getCleUAI());
      requete.append("' ");
      requete.append(requeteVariables.toString());
      requete.append(requeteNumerique.toString());
      clauseTable = CLAUSE_TABLE_ELEVE;
    }

    fr
      .pelterix
      .outils
      .traceur
      .Traceur
      .getInstance()
      .debugger("requete filtrage: " + requete.toString(), this, "LGt");
    // on interroge la base de données
    resultats =
      Persistance.donnerListeObjets(
        eleve,
        (Hashtable) Introspection
          .construireDescriptionTotale(eleve, false)
          .elementAt(DESCRIPTEUR_OBJET),
        requete.toString(),
        clauseTable);
    // on retire le dernier élément du ssvecteur correspondant à la clé
    if (resultats.size() > 0) {
      resultats.removeElementAt(resultats.size() - 1);
    }

    // après le filtrage sur les variables (numériques et selecteurs), on effectue un filtrage suivant
    // les différents groupes de travail associés aux élèves.

    // on construit l'ensemble des élèves faisant partie d'un ou plusieurs groupes de travail
    groupes = getEleves(aGroupes);

    // on effectue une intersection entre les deux ensembles obtenus (filtrage et appartenance à
    // des groupes)
    Vector finale = new Vector();
    for (int index = 0; index < resultats.size(); index++) {

      if (groupes.contains(resultats.elementAt(index))) {
        finale.addElement(resultats.elementAt(index));
      }
    }

    return finale;
  }

  /**
   * Permet de construire le fragment de la requête de filtrage portant sur les variables numériques.
   * En effet, si l'utilisateur a choisi de limiter les élèves sur la base d'une ou plusieurs variables
   * numériques, alors il faut dans la requête effectuer un produit des tables ELEVE et
   * ELEVEVARIABLENUMERIQUE. Lorsque plusieurs variables numériques sont sollicitées, il faut répertorier
   * chaque occurrence des deux tables. Pour ce faire, on suit un schéma simple (appelé ALIAS) consistant
   * à dénommer les copies en numérotant et en concaênant ensuite au mot-clé ALIAS.
   *
   *
   * @param requete contenu en cours de la requête de filtrage
   * @param num index de la variable numérique courante
   * @param variableNumerique variable numérique courante (pour laquelle on va générer un fragment de requête)
   * @param temp bornes inférieure et supérieure de la valeur (-1 pour aucune condition)
   */
  private void ajouterClauseNumerique(
    StringBuffer requete,
    int num,
    VariableNumerique variableNumerique,
    double[] temp) {
    String alias = ALIAS + num;
    requete.append(LIEN_VARIABLE);
    requete.append(alias);
    requete.append(" WHERE ");

    if (num > 0) { // cas où l'on conjoint avec une table déjà existante
      String ancienAlias = ALIAS + (num - 1);

      requete.append(alias);
      requete.append(ID_NUMERIQUE);
      requete.append(" = ");
      requete.append(ancienAlias);
      requete.append(ID_NUMERIQUE);
      requete.append(AND);
      requete.append(alias);
      requete.append(NOM_VARIABLE_NUMERIQUE);
      requete.append(" = '");
      requete.append(echapper(variableNumerique.getNom()));
      requete.append("'");

    }
    else {
      requete.append(alias);
      requete.append(ID_NUMERIQUE);
      requete.append(" = ");
      requete.append(ID_ELEVE);
      requete.append(AND);
      requete.append(alias);
      requete.append(NOM_VARIABLE_NUMERIQUE);
      requete.append(" = '");
      requete.append(echapper(variableNumerique.getNom()));
      requete.append("'");
    }
    if (temp[0] != SANS_CONDITION) {
      // ajout de la contrainte sur la condition numérique
      requete.append(" AND ").append(alias).append(VALEUR).append(" > ").append(
        temp[0]);
    }
    if (temp[1] != SANS_CONDITION) {
      // ajout de la contrainte sur la condition numérique
      requete.append(" AND ").append(alias).append(VALEUR).append(" < ").append(
        temp[1]);
    }
  }

  /**
   * Double les apostrophes d'une valeur littérale insérée dans la requête.
   */
  private static String echapper(String valeur) {
    return (valeur == null) ? null : valeur.replace("'", "''");
  }

  /**
   * Permet de construire le fragment de la requête de filtrage portant sur les variables selecteurs.
   * En effet, si l'utilisateur a choisi de limiter les élèves sur la base d'une ou plusieurs formules
   * relatives aux valeurs prise par les variables selecteurs, alors il faut dans la requête effectuer
   * une contrainte supplémentaire sur la table ELEVE.
   *
   * @param requete contenu en cours de la requête de filtrage
   * @param formules formules associées aux variables selecteurs (les valeurs sous forme de caractères
   * ainsi que les opérateurs n'ont pas été convertis)
   */
  private void ajouterClauseSelecteur(
    StringBuffer requete,
    Vector formules) {
    if (formules.size() > 0) {
      requete.append(" AND ((");
    }
    for (int index = 0; index < formules.size(); index++) {

      requete.append(traduireFormule((
        (Formule) formules
          .elementAt(
        index)).getEquation()));

      requete.append(")");
      if (
        index != (formules.size() - 1)) {
        requete.append(OR);
        requete.append("(");
      }
    }
    if (formules.size() > 0) {
      requete.append(")");
    }
  }

  /**
   * Traduction d'une formule dans un format compréhensible par le SGBDR. Il s'agit
   * de changer d'une part les conventions (pour relier les fonctions au SGBDR) et
   *
   * d'autre part, de remplacer certains valeurs littérales pouvant figurer dans la
   * chaîne de la formule par des caractères utiles à la requête (par exemple F/M pour
   * le sexe des élèves), et enfin d'ajouter les bonnes contraintes sur les opérateurs
   * pouvant figurer dans la chaîne f (les apostrophes).
   *
   * @param aFormule équation utilisée de filtrage
   */
  private String traduireFormule(String aFormule) {

    String formule =
      ManipulationChaine.remplacer(ajouterApostrophes(aFormule.toUpperCase()), DN, DATE_NAISSANCE);
    formule =
      ManipulationChaine.remplacer(formule, JJ, JOUR);
    formule =
      ManipulationChaine.remplacer(formule, MM, MOIS);
    formule =
      ManipulationChaine.remplacer(formule, AA, ANNEE);
    formule =
      ManipulationChaine.remplacer(formule, SX, SEXE);
    formule =
      ManipulationChaine.remplacer(formule, ET, AND);
    formule =
      ManipulationChaine.remplacer(formule, OU, OR);

    fr
      .pelterix
      .outils
      .traceur
      .Traceur
      .getInstance()
      .debugger("formule traduite " + formule, this, "LGt");

    return formule;
  }

  /**
   * Procédure de conversion de la formule correspondant au filtrage effectué
   * pour une variable donnée. En particulier, on entoure certaines valeurs de la
   * formule par des apostrophes afin que le SGBDR identifie correctement par voie
   * syntaxique la requête SQL qui va lui être envoyé. Il s'agit simplement de prendre
   * tous les éléments dans chaîne décorée des délimiteurs " ><=" et de transformer
   * chacun des éléments de la manière suivante:
   *
   * substitution des caractères de séparation permettant de distinguer le critère M/F du Masculin
   *
   */
  private String ajouterApostrophes(String formule) {

    StringTokenizer analyseur = new StringTokenizer(formule, DELIMITEURS, true);
    StringBuffer temp = new StringBuffer();
    String mot;
    // on va traiter tous les mots de la formule
    while (analyseur.hasMoreTokens()) {

      // on récupère le mot en cours de traitement
      mot = analyseur.nextToken();

      // cas 1: il peut s'agir d'une chaîne littérale (en faisant référence
      // au sexe des élèves)
      if (mot.indexOf(SEXE_FEMININ) >= 0) {
        mot = ManipulationChaine.remplacer(mot, SEXE_FEMININ, "'F'");
        temp.append(mot);
      }
      else if (
        (mot.indexOf(SEXE_MASCULIN) >= 0) && (mot.indexOf(MM) < 0)) {
        mot = ManipulationChaine.remplacer(mot, SEXE_MASCULIN, "'M'");
        temp.append(mot);

      }
      // cas 2: il peut s'agir d'une chaîne littérale (en faisant référence
      // a la date de naissance des élèves)
      else if (mot.indexOf(TIRET) >= 0) {

        mot = ManipulationChaine.pivoter(mot, TIRET);
        // on concatène la chaine au mot en cours de traitement
        temp.append("'");
        temp.append(mot);
        temp.append("'");
      }
      else if (mot.indexOf(SLACH) >= 0) {
        mot = ManipulationChaine.pivoter(mot, SLACH);
        mot = ManipulationChaine.remplacer(mot, SLACH, TIRET);
        temp.append("'");
        temp.append(mot);
        temp.append("'");
      }
      else {
        //cas 3: on ajoute celui-ci
        temp.append(mot);
      }
    }
    return temp.toString();

  }

  /**
   * Retourne l'ensemble des élèves des groupes donnés. Il s'agit de prendre
   * tous les élèves de chaque groupe et tous les élèves des classes du
   * groupe.
   *
   * @param aGroupes groupes de travail dont on veut les élèves
   * @return tous les élèves des groupes
   */
  protected Vector getEleves(Vector aGroupes) {
    // création du vecteur des élèves
    Vector total = new Vector();

    GroupeEleves groupe;

    // variable permettant de parcourir toutes les classes avec tous leurs élèves.
    Vector classes;
    if (aGroupes != null) {
      for (int index = 0; index
        < aGroupes.size();
        index++) {

        // récupération du groupe en cours de traitement
        groupe = (GroupeEleves) aGroupes.elementAt(index);

        ManipulationHashtable.associer(
          total,
          Persistance.donnerListeObjetsNN(groupe, new Eleve()));

        classes = Persistance.donnerListeObjetsNN(groupe, new Classe());

        // on parcourt toutes les classes du groupe
        for (int indexe = 0; indexe
          < classes.size();
          indexe++) {

          ManipulationHashtable.associer(
            total,
            Persistance.select(classes.elementAt(indexe), new Eleve()));

        }
      }

    }
    return total;

  }

} // fin de la classe AbsFiltre
