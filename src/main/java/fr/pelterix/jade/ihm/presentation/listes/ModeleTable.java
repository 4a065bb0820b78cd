/*
 * Adapts a vector of domain objects to a Swing table whose columns are fixed once in the
 * constructor from a description vector: element 0 is the class name and element 1 is a Hashtable
 * keyed by Cle. Attribute columns are read through Introspection. N-n link columns take their
 * value from mValeursLiensNN, which maps a class name to a table from row object to a Vector. The
 * last row of mDonnees is treated as a blank entry row: getValueAt shows it empty, supprimerLigne
 * ignores it, and ajouter turns it into a real row by appending a fresh instance.
 */
package fr.pelterix.jade.ihm.presentation.listes;

import fr.pelterix.ihm.principe.Abstraction_A;
import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.CleInstance;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.outils.dictionnaire.Dictionnaire;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.persistance.principe.Introspection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Modele pour la table de presentation Defini :
 *         - la facon dont les donnees sont affichees 
 *         - comment les mettre a jour
 */
public class ModeleTable extends AbstractTableModel {
	private static final String POINT = ".";
	private static final char PREFIXE_ATTRIBUT = 'm';
	private static final int PREMIER_OBJET = 0;
	private static final int OBJET = 0;
	private static final int DESCRIPTEUR_OBJET = 1;

	private Vector mDonnees; 				        // Tableau des donnees
	private Vector mNomAttributs; 		    // Noms des attributs utilises
	/**
	 * Parallel to mNomAttributs only for attribute columns. Link columns are appended to
	 * mNomAttributs alone, so this vector can be shorter, and it is indexed only when
	 * mValeursLiensNN has no entry for the column name.
	 */
	private Vector mClasseAppartenance; // Classe d'appartenance des attributs
	private Vector mDescriptionTotale;
	private Hashtable mValeursLiensNN;
	private Hashtable mDescripteurObjet;
	
	Abstraction_A mAbstractionListe;

	/**
	 * Constructeur
	 */
	public ModeleTable(Vector descriptionTotale, Vector lesObjets,
			Hashtable valeursLiensNN, Abstraction_A abstraction) {
		
		this.mDescriptionTotale = descriptionTotale;
		this.mDonnees = lesObjets;
		this.mValeursLiensNN = valeursLiensNN;
		this.mAbstractionListe = abstraction;

		mDescripteurObjet = (Hashtable)mDescriptionTotale.elementAt(DESCRIPTEUR_OBJET);
		
		mNomAttributs = new Vector();
                mClasseAppartenance = new Vector();
                
                String classeObjet = (String)mDescriptionTotale.elementAt(OBJET);
                // Quels sont les champs a presenter ?
                String [] champs = Presentation_A.getChampsPresentes(classeObjet);
                // With no field list, every Cle in the descriptor becomes a column in Hashtable
                // key order. Otherwise the field list fixes both the columns and their order,
                // through a lookup from name to Cle.
                if (champs == null) {
                        // Tous les champs sont pris en compte
                        Enumeration e = mDescripteurObjet.keys();
                        while (e.hasMoreElements()) {
                            Cle cle = (Cle)e.nextElement();
                            mNomAttributs.addElement(cle.getNomAttribut());
                            mClasseAppartenance.addElement(cle.getNomClasse());
                        }
                } else {
                    // Il y a une contrainte forte sur les champs
                    Enumeration e = mDescripteurObjet.keys();
                    Hashtable temp = new Hashtable(mDescripteurObjet.size());
                    while (e.hasMoreElements()) {
                        Cle cle = (Cle)e.nextElement();
                        temp.put(cle.getNomAttribut(), cle);
                    }
                    for (int i=0; i < champs.length; i++) {
                        Cle cle = (Cle)temp.get(champs[i]);
                        mNomAttributs.addElement(champs[i]);
                        mClasseAppartenance.addElement(cle.getNomClasse());
                    }
                }
                // Rajoute les attributs des classes en n-n
                Enumeration e = mValeursLiensNN.keys();
                while (e.hasMoreElements()) {
                	String classe = (String)e.nextElement();
                	// Sauf l'enseignant
                	if (!classe.equals("fr.pelterix.jade.metier.administration.Enseignant"))
                		mNomAttributs.addElement(classe);
                }
	}	
	public int getColumnCount() {
		if (mDonnees.isEmpty())
			return 0;
		return mNomAttributs.size();
	}
	public int getRowCount() {
		if (mDonnees.isEmpty())
			return 0;
		
		return mDonnees.size();
	}
	public Object getValueAt(int ligne, int colonne) {
		Object objetCourant, objetValeur;
		
	
		// Cas particulier de la derniere ligne
		if (ligne != getRowCount() - 1) {
			// Cherche l'objet
			objetCourant = mDonnees.elementAt(ligne);
			// Cherche la valeur de l'attribut
			String nomAttribut = (String)mNomAttributs.elementAt(colonne);
			// The link lookup is tried first; it gives the Vector stored for this row object, or
			// null when none was recorded.
			Hashtable table = (Hashtable)mValeursLiensNN.get(nomAttribut);
			if (table != null) {
				objetValeur = (Vector)table.get(objetCourant);
			} else {
				String classe = (String)mClasseAppartenance.elementAt(colonne);
				objetValeur = Introspection.lire(new CleInstance(classe, nomAttribut, objetCourant));
			}
		} else 
			objetValeur = null;
		
		return objetValeur;
	}

	public void setValueAt(Object value, int row, int col) {
	}
	
	public String getColumnName(int col) {
		String nomPropriete = (String)mNomAttributs.elementAt(col);
		String classe = (String)mDescriptionTotale.elementAt(OBJET);
                String nomCourt = ManipulationChaine.getNomCourt(nomPropriete, POINT);
                String valeur;
                String nomContexte;
                // Link columns carry class names whose short form has no 'm' prefix. For them the
                // dictionary key gets the prefix and the short name becomes the context, except
                // for the two listed classes, which use the owning class's short name. For
                // example, a link column with short name Groupe is translated as mGroupe in
                // context Groupe.
                if (nomCourt.charAt(0) != PREFIXE_ATTRIBUT) {
                        // Cas des relations, utilises le nom complet
                        if (classe.equals("fr.pelterix.jade.metier.administration.PorteDocuments") || 
                                classe.equals("fr.pelterix.jade.metier.administration.Evaluation")) {
                            nomContexte = ManipulationChaine.getNomCourt(classe, POINT);
                        } else {
                            nomContexte = nomCourt;
                            nomCourt = PREFIXE_ATTRIBUT+nomCourt;
                        }
                } else
                        nomContexte = ManipulationChaine.getNomCourt(classe, POINT);
                
		valeur = Dictionnaire.getInstance().traduire(nomCourt, nomContexte);
		return valeur;
	}
	public Class getColumnClass(int col) {
		// Row 0 decides the type. When row 0 is the blank last row, as with a single-element
		// mDonnees, the value is null and the column is typed as String.
		Object obj = getValueAt(0, col);
		Class classe;
		if (obj != null) {
			classe = obj.getClass();
		} else {
			if (classeChaine == null) {
				try {
					classeChaine = Class.forName("java.lang.String");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			}
			classe = classeChaine;
		}
		return classe;
	}
	public void supprimerLigne(int ligne) {
		if (ligne != mDonnees.size() - 1) {
			// The object is fetched before its removal so that its entries can first be dropped
			// from every link table.
			Object objetCourant = mDonnees.elementAt(ligne);
			Enumeration e = mValeursLiensNN.keys();
			while (e.hasMoreElements()) {
				String nomAttribut = (String)e.nextElement();
				Hashtable table = (Hashtable)mValeursLiensNN.get(nomAttribut);
				table.remove(objetCourant);
			}
			mDonnees.removeElementAt(ligne);
		}
	}
        /**
         * @param hash
         * @param ligne
         */
        public void ajouter(Hashtable hash, int ligne) {
                // Si on ajoute un element, il faut agir, et creer l'objet
                if (ligne == mDonnees.size() - 1) {
                    // Cree un nouvel objet et l'ajoute a la liste
                    Object objetAncien = mDonnees.elementAt(0);
                    // Appending a new instance of element 0's class, made with its no-argument
                    // constructor, keeps a blank last row, while the object at ligne is filled
                    // below. If construction fails, the exception is ignored and no row is added.
                    try {
                        Object objetNouveau = objetAncien.getClass().getDeclaredConstructor().newInstance();
                        mDonnees.addElement(objetNouveau);
                    } catch (Exception e) {
                    }
                }
                
                Object objetCourant = mDonnees.elementAt(ligne);
                Enumeration e = hash.keys();
                
                while (e.hasMoreElements()) {
                	Cle cle = (Cle)e.nextElement();
                	Vector donnee = (Vector)hash.get(cle);
                    Hashtable table = (Hashtable) mValeursLiensNN.get(cle.getNomClasse());
                    // An existing Vector is cleared and refilled in place, so anything holding
                    // that instance sees the new content; otherwise a new Vector is stored under
                    // the row object.
                    Vector vecteur = (Vector)table.get(objetCourant);
                    if (vecteur != null)
                    	vecteur.removeAllElements();
                    else 
                    	vecteur = new Vector();
                    
                    for (int k = 0; k < donnee.size(); k++)
                            vecteur.addElement(donnee.elementAt(k));
                    
                    table.put(objetCourant, vecteur);
                }
                
        }
	public Hashtable getValeursLiensNN() {
		return mValeursLiensNN;
	}
	public Vector getDescriptionTotale() {
		return mDescriptionTotale;
	}

	/**
	 * Shared by all instances and filled on the first null column value.
	 */
	static Class classeChaine;
}
