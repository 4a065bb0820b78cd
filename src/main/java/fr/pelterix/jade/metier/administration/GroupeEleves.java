package fr.pelterix.jade.metier.administration;

import fr.pelterix.ihm.principe.Agregat_I;
import fr.pelterix.ihm.principe.PresentationCourte_I;
import fr.pelterix.jade.ihm.abstraction.principal.Canonisation;
import fr.pelterix.persistance.principe.Introspection;
import fr.pelterix.persistance.principe.Persistance;
import fr.pelterix.persistance.principe.PersistanceException;

import java.util.Hashtable;
import java.util.Vector;

/**
 *    * Nom : GROUPE ELEVES.
 */

public class GroupeEleves extends EnsembleEleves_A implements PresentationCourte_I, Agregat_I {

    /**********************************************************************
     *                       Manuel                                       *
     ***********************************************************************/

    private static final int DESCRIPTEUR_OBJET = 1;

    /**    * Attribut Nom : mClasse_mUAI_mCleUAI  Type : string  Définition :     * Attribut de la classe mClasse ;                                             * condition de jointure de la méthode calculerEffectifGroupes()  */
    private static final String ATTRIBUT_CLASSE_UAI = "mClasse_mUAI_mCleUAI = '";

    /**    * Attribut Nom : mClasse_mNom  Type : string  Définition :     * Attribut de la classe mClasse ;                                             * condition de jointure de la méthode calculerEffectifGroupes()  */
    private static final String ATTRIBUT_CLASSE_NOM = "' AND mClasse_mNom = '";

    /**    * Attribut Nom : '  Type : string  Définition :     * Les 2 champs sont des strings ; la comparaison se fait donc entre guillemets simples.  */
    private static final String FIN_CONDITION = "'";

    /**********************************************************************
     *                       Fin Manuel                                   *
     ***********************************************************************/
   /**    * Attribut (Lien pour persistance de  ELEVE Type : N)       * cette liste d'attribut indique que la classe GROUPE_ELEVES                    * refere aura la liste des obj pointes par ce lien  */
    private Eleve mLienPourPersistanceEleve;
   /**    * Attribut (Lien pour persistance de  CLASSE Type : N)       * cette liste d'attribut indique que la classe GROUPE_ELEVES                    * refere aura la liste des obj pointes par ce lien  */
    private Classe mLienPourPersistanceClasse;

    private Vector mEleve;
    private Vector mClasse;
    private String mNom;
    private int mEffectif;

   public VariableSelecteur mSelecteur;


    /**    * Attribut Nom : (Rens ens d' ELEVE (groupe de))  Type : UAI  Définition :     * Association de  cette relation N-M la classe n-m-1 ORIGINE va                    * contenir un vecteur de liens vers la classe target de l'association                    * classe passive (ici GROUPE ELEVES)                    * marquer composé du lien et ainsi on etable le chemin de navigation                    * vers l'objet passif                    * Ce vecteur sera pour persistance donc en interne !                    * les obj GROUPE ELEVES marques compose donneront directement ou indirectement leur compose                    * si on veut remonter jusque ORIGINE                    * noter que tous les obj marques compose sont en compose et enfant de UAI                    *                    * persistant pour les objets de actifs de type univalent                    * composition entre GROUPES_ELEVES et UAI  */
    private UAI mUAI;

    /**
     * The short presentation shows both the name and the UAI, because the name alone is only
     * unique within one UAI.
     */
    private static final Vector chpsVisibles;
    static {
        chpsVisibles = new Vector();
        chpsVisibles.addElement("mNom");
        chpsVisibles.addElement("mUAI");

    }




    public GroupeEleves() {
        mNom=new String();
        mEleve = new Vector();
        mClasse = new Vector();
        mUAI=new UAI();
    }

    /**
     * Shares the same UAI object as the source and keeps its effectif. The eleve and classe lists
     * start empty.
     */
    public GroupeEleves( GroupeEleves groupeEleves) {
        mNom = groupeEleves.getNom();
        mEffectif = groupeEleves.getEffectif();
        mEleve = new Vector();
        mClasse = new Vector();
        mUAI = groupeEleves.getUAI();
    }

    /**
     * Keeps the given Vector without copying it. mEffectif is its size at construction and does
     * not follow later ajouterEleve calls. A null les_eleves throws.
     */
    public GroupeEleves(String nomGroupeEleve, UAI unUAI, Vector les_eleves)
    {
        mNom = nomGroupeEleve;
        mUAI = unUAI;
        mEleve = les_eleves;
        mEffectif = les_eleves.size();
        mClasse = new Vector();
    }

    public Vector getPresentationCourte() {
        return chpsVisibles;
    }



    public UAI getUAI() {
        return mUAI;
    }

    public void setUAI(UAI uAI) {
        mUAI = uAI;
    }

    public String getNom() {
        return mNom;
    }

    public void setNom(String nom) {
        mNom = nom;
    }

    public int getEffectif() {
        return mEffectif;
    }

    public void setEffectif(int effectif) {
        this.mEffectif = effectif;
    }

    public void ajouterClasse(Classe classe) {
        this.mClasse.addElement(classe);
    }

    public Vector recupererClasse() {
        return mClasse;
    }

    public void definirClasse(Vector classes) {
        this.mClasse = classes ;
    }

    public void ajouterEleve(Eleve eleve) {
        this.mEleve.addElement(eleve);
    }


    public Vector recupererEleve() {
        return mEleve;
    }

    public void definireleve(Vector eleves) {
        this.mEleve = eleves;
    }


    /**
     * Two groups are equal when both the name and the UAI match. A null name is never equal.
     */
    public boolean equals(Object objet) {

        if ((objet instanceof GroupeEleves) && (this.getNom() != null)
            && (this.getNom().equals(((GroupeEleves) objet).getNom()))
            && ((this.getUAI() == null) ? (((GroupeEleves) objet).getUAI() == null)
                : this.getUAI().equals(((GroupeEleves) objet).getUAI()))) {
            return true;
         }

        return false;
    }


    /**
     * Sum of the name and UAI hashes, with a missing part counting 0. This matches equals, which
     * compares both.
     */
    public int hashCode() {

        int hashValue;
        if ((mNom != null) && (mUAI != null)) {
            hashValue = mNom.hashCode() + mUAI.hashCode();
        } else if (mNom == null) {
            if (mUAI == null) {
                hashValue = 0;
            } else {
                hashValue = mUAI.hashCode();
            }
        } else {
            hashValue = mNom.hashCode();
        }
        return hashValue;

    }

// TODO : gerer le compose enfant rattachement a UAI quand on cree un groupe

    public Vector definirLiensNN(Object lienPourPersistance) {
        if (lienPourPersistance instanceof Eleve) {
            return recupererEleve();
        }
        else if (lienPourPersistance instanceof Classe) {
            return recupererClasse();
        }
        else {
            return new Vector();
        }

    }


    /**
     * Met a jour le champ effectif de tous les groupes de cette UAI
     *
     * @param uai
     * @throws PersistanceException
     */
    public static void calculerEffectifGroupes(UAI uai)
        throws PersistanceException {
        // With no UAI there is nothing to count, and nothing is written.
        if (uai == null) {
            return;
        }


        Hashtable effectifParClasse;
        int effectifGroupe;
        int effectifClasse;

        // cree un objet ( modèle ) pour chaque classe
        GroupeEleves groupe = new GroupeEleves();
        Eleve eleve = new Eleve();
        Classe classe = new Classe();

        // construit la table de descripteur de chaque objet
        Hashtable groupeDescripteur = (Hashtable) Canonisation.DESCRIPTION_UAI.elementAt(DESCRIPTEUR_OBJET);
        Hashtable descripteur = (Hashtable) Canonisation.DESCRIPTION_GROUPE.elementAt(DESCRIPTEUR_OBJET);
        // construit les attributs des associations non navigables
        Vector clesGroupe = Introspection.construireClesDescripteurObjet(groupe);
        Vector clesClasse = Introspection.construireClesDescripteurObjet(classe);
        Vector clesEleve = Introspection.construireClesDescripteurObjet(eleve);

        // prepare la hashtable resultat contenant l'effectif de chaque classe de cette UAI
        effectifParClasse = new Hashtable();
        // prepare la condition de jointure entre le modèle et l'objet
        // Seules les classes de cette UAI sont interessantes
        String whereClasse = new StringBuffer(ATTRIBUT_CLASSE_UAI).append(uai.getCleUAI()).toString();
        String and = new StringBuffer(whereClasse).append(ATTRIBUT_CLASSE_NOM).toString();

        String critereEleve;
        int effectifLocalUAI;

        // récupère les groupes des eleves de cette UAI et pour chacun d'eux
        Vector groupes = Persistance.select(uai,
                                            groupe,
                                            (Hashtable) Canonisation.DESCRIPTION_UAI.elementAt(DESCRIPTEUR_OBJET),
                                            descripteur);
        int nombreGroupes;
        // Walks the groups from last to first. Each group is saved as soon as its total is known.
        for (int index = groupes.size() - 1;
                index >= 0;
                index--) {
            // réinitialise varibale temporaire  pour cumul des eleves
            effectifGroupe = 0;
            // récupère les classes de ce groupe
            nombreGroupes = index;
            groupe = (GroupeEleves) groupes.elementAt(nombreGroupes);
            Vector classes = Persistance.donnerListeObjetsNN(groupe, classe, clesGroupe, clesClasse);
            // pour chacune de ces classe
            for (int indexClasse = classes.size() - 1;
                    indexClasse >= 0;
                    indexClasse--) {
                // recuperer le nom
                String nomClasse = ((Classe) classes.elementAt(indexClasse)).getNom();
                // si l'effectif de cette classe est déjà dans la hashtable
                if (effectifParClasse.containsKey(nomClasse)) {
                    // on ne calcule pas
                    effectifClasse = ((Integer) effectifParClasse.get(nomClasse)).intValue();
                }
                // sinon on le calcule
                else {
                    // construit la condition de jointure définitive (apostrophes doublees dans le nom)
                    critereEleve = new StringBuffer(and).append(nomClasse.replace("'", "''")).append(FIN_CONDITION).toString();
                    // recherche tous les eleves ayant comme classe nomClasse
                    effectifClasse = Persistance.compterObjets(eleve, critereEleve);
                    // puis l'ajoute à la hashtable des effectifs ( pour éviter de calculer 2 fois l'effectif de la même classe)
                    effectifParClasse.put(nomClasse, new Integer(effectifClasse));
                }
                // ajout de l'effectif de cette classe à celui du groupe
                effectifGroupe += effectifClasse;
            }
            // calcule les eleves directs (n'étant pas dans une classe)
            effectifGroupe = effectifGroupe
                    + Persistance.compterObjetsLies(groupe, eleve, clesGroupe, clesEleve);
            // met à jour  l'effectif de ce groupe
            groupe.setEffectif(effectifGroupe);
            Persistance.modifier(groupe, Introspection.lireObjet(descripteur, groupe), descripteur);  // met à jour la BD
        }

        // calcule les eleves directs de cette UAI
        effectifLocalUAI = Persistance.compterObjets(eleve,
                                                     new StringBuffer(whereClasse).append(FIN_CONDITION).toString());
        // met à jour l'effectif de cette UAI
        uai.setEffectif(effectifLocalUAI);
        Persistance.modifier(uai, Introspection.lireObjet(groupeDescripteur, uai), groupeDescripteur);  // met à jour la BD

    }


    public String toString() {
        return mNom;
    }


}
