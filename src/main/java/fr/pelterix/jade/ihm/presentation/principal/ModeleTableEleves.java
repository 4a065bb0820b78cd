package fr.pelterix.jade.ihm.presentation.principal;

import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.utilisateur.Reponses;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationHashtable;
import fr.pelterix.persistance.principe.Persistance;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table of selected students with three columns: class name, "name first name", and the
 * conforming-item ratio as "n/total". Row i shows element i of mEleves. miseAJourModele also reads
 * mStatistiques at index i, so the two vectors must stay aligned.
 */
public class ModeleTableEleves
	extends AbstractTableModel
{
	
	//	Noms des colonnes
	private static final String[] NOMS_COLONNE_ELEVES ={ "Classes", "Elèves", "Items conformes au filtre" };
	// Numeros interne de reperage des vecteurs de donnees et noms de colonne
	private static final int CLASSE = 0;
	/**
	 * CLASSE, ELEVE and TAUX_REUSSITE match the literal column numbers 0, 1 and 2 written into
	 * mDonnees.
	 */
	private static final int ELEVE = 1;
	private static final int TAUX_REUSSITE = 2;
	// Taux de reussite affiche par defaut pour chaque eleve
	private static final String TAUX_REUSSITE_PAR_DEFAUT = "0/0";
	//	Symboles utilises
	private static final String SLASH = "/";
	private static final String ESPACE = " ";
	/**
	 * Response codes: ETOILE marks an item with no score and ABSENT an absence. One occurrence
	 * anywhere in a student's code string flags the whole student.
	 */
	private static final String ETOILE = "*";
	private static final String ABSENT = "A";
	
	protected static final String NE_PAS_UTILISER = "nePasUtiliser";
	
	//	Donnees propres au modele de tableau
	Vector mEleves = new Vector();
	Vector mStatistiques = new Vector();
	/**
	 * Built while mEleves is still empty, so the table starts with zero rows.
	 */
	Object[][] mDonnees = new Object[mEleves.size()][ModeleTableEleves.NOMS_COLONNE_ELEVES.length];
	//Hashtable des eleves associant un numero d'ordre aux noms et prenoms utilises pour recuperer l'ensemble des codes de leurs reponses
	//aux intems proposes
	Hashtable mOrdreEleves;
	//Tableau a 2 entrees associant des numeros d'ordres aux items et aux eleves aux codes de leurs reponses
	String[][] mTableauReponses;
	
	//Vecteurs des eleves ayant laisse des items non conformes au filtre selectionne
	Vector mElevesManqueNotes = new Vector();
	Vector mElevesAbsents = new Vector();
	
	//Elevees sans note ou absents avec les items selectionnes dans la liste des items
	Vector mElevesManqueNotesItemsSelectionnes = new Vector();
	Vector mElevesAbsentsItemsSelectionnes = new Vector();
	
	/**
	 *  Nettoie le tableau des donnees affichees
	 */
	public void reinitialiserDonnees()
	{
		if (mDonnees != null)
		{
			for (int i = mDonnees.length - 1; i >= 0; i--)
			{
				for (int j = mDonnees[i].length - 1; j >= 0; j--)
				{
					mDonnees[i][j] = null;
				}
			}
			mDonnees = null;
		}
	}
	
	/**
	 * Nettoie le vecteur des eleves et les statistiques ainsi que la table d'ordre associee
	 */
	public void reinitialiser()
	{
		// This leaves mEleves and mStatistiques null. affecterEleves must run before setEleves,
		// ajouterEleves, setStatistiques or any statistics call, since they use those vectors
		// directly.
		reinitialiserDonnees();
		if (mEleves != null)
		{
			mEleves.removeAllElements();
			mEleves = null;
		}
		if (mStatistiques != null)
		{
			mStatistiques.removeAllElements();
			mStatistiques = null;
		}
		if (mTableauReponses != null)
		{
			for (int i = mTableauReponses.length - 1; i >= 0; i--)
			{
				for (int j = mTableauReponses[i].length - 1; j >= 0; j--)
				{
					mTableauReponses[i][j] = null;
				}
			}
			mTableauReponses = null;
		}
		if (mOrdreEleves != null)
		{
			mOrdreEleves.clear();
			mOrdreEleves = null;
		}
	}
	
	/**
	 * Retourne le nombre de colonnes de la table
	 */
	public int getColumnCount()
	{
		return ModeleTableEleves.NOMS_COLONNE_ELEVES.length;
	}
	
	/**
	 * Retourne le nombre de lignes de la table
	 */
	public int getRowCount()
	{
		if (mDonnees != null)
		{
			return mDonnees.length;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Retourne a la ligne et a la colonne indiquees la valeur correspondante
	 */
	public Object getValueAt(int ligne, int colonne)
	{
		Object valeur;
		
		if (ligne < getRowCount())
		{
			valeur = mDonnees[ligne][colonne];
		}
		else
		{
			valeur = null;
		}
		return valeur;
	}
	
	/**
	 * Ne s'applique pas car les cellules ne sont pas editables
	 */
	public void setValueAt(Object valeur, int ligne, int colonne)
	{
	}
	
	/**
	 *  Retourne le nom de la colonne correspondant a l'indice donne
	 */
	public String getColumnName(int colonne)
	{
		String nomColonne = ModeleTableEleves.NOMS_COLONNE_ELEVES[colonne];
		
		return nomColonne;
	}
	
	/**
	 * Retourne la classe correspondant a la colonne donnee
	 */
	public Class getColumnClass(int colonne)
	{
		// Row 0 decides the column type. With no rows getValueAt yields null and the column falls
		// back to String, or to null only if that class cannot be loaded.
		Object valeur = getValueAt(0, colonne);
		String className = new String("java.lang.String");
		Class columnClass;
		
		if (valeur != null)
		{
			columnClass = valeur.getClass();
		}
		else
		{
			try
			{
				columnClass = Class.forName(className);
			}
			catch (Exception exception)
			{
				columnClass = null;
			}
		}
		return columnClass;
	}
	
	/**
	 * Recupere les eleves des groupes non vides. Ces groupes proviennent eux mêmes soit d'une classe complete, somit d'un groupe d'eleves.
	 */
	private static Vector recupererEleves(Vector groupes)
	{
		Vector eleves = new Vector();
		Vector elevesCourants, enfantsGroupe;
		Classe enfantCourant;
		GroupeEleves groupeCourant;
		
		for (int i = 0; i < groupes.size(); i++)
		{
			groupeCourant = (GroupeEleves)groupes.elementAt(i);
			elevesCourants = (Persistance.donnerListeObjetsNN(groupeCourant, new Eleve()));
			ManipulationHashtable.ajouterNouveauElements(eleves, elevesCourants);
			enfantsGroupe = Persistance.donnerListeObjetsNN(groupeCourant, new Classe());
			//Ajoute les eleves de chaque classe du groupe
			for (int j = 0; j < enfantsGroupe.size(); j++)
			{
				enfantCourant = (Classe)enfantsGroupe.elementAt(j);
				elevesCourants = Persistance.select(enfantCourant, new Eleve());
				ManipulationHashtable.ajouterNouveauElements(eleves, elevesCourants);
			}
		}
		return eleves;
	}
	
	/**
	 * Remplit la table d'ordre des eleves nouvellement arrives associant un numero croissant a la cle forme par 'nom' + 'prenoms
	 */
	private void remplirOrdreEleves(Vector eleves)
	{
		// A null or empty list returns early and leaves any previous order table in place.
		if (eleves != null && eleves.size() > 0)
		{
			if (mOrdreEleves != null)
			{
				mOrdreEleves.clear();
			}
			else
			{
				mOrdreEleves = new Hashtable();
			}
			Eleve eleveCourant;
			int nbEleves = eleves.size();
			
			for (int i = 0; i < nbEleves; i++)
			{
				eleveCourant = (Eleve)eleves.elementAt(i);
				// The key is name and first name joined without a separator. Students giving the
				// same joined text share one key, and the later position overwrites the earlier
				// one: 5 students with one clash leave 4 entries.
				mOrdreEleves.put(eleveCourant.getNom() + eleveCourant.getPrenom(), new Integer(i));
			}
		}
		else
		{
			return;
		}
	}
	
	/**
	 * 
	 * Rempli un tableau de dimension 2 contenant les reponses ramenees a la longueur de la liste des items evalues
	 * Toutes les reponses sont conservees mais les statistiques sont calculees seulement si le bon filtre est choisi
	 * <p>
	 * Les absents et les non notes ne peuvent pas etre traites de la meme facon.
	 * S'il peut y avoir au maximum n notes pour n items evalues, il y a 0 absences ou une absence pour l'ensemble Protocole + notes associees.
	 * Ainsi, elevesMaquesNotes et elevesAbsents sont rates a additionner en affichage.
	 * Ils restent separes pour etre affiches seuls si un filtre particulier est choisi 
	 */
	public void recupererReponses(Evaluation evaluation, Hashtable ordreItems)
	{
		String reponses;
		Eleve eleveCourant;
		Protocole protocoleCourant;
		Vector reponsesCourantes, itemsCourants;
		Item itemCourant;
		Hashtable mapProtocolesItems;
		boolean contientAbsence, nonNote;
		// The matrix is indexed [item number][student order]. This requires remplirOrdreEleves to
		// have run and every value of ordreItems to lie in 0..size-1. Each call replaces the whole
		// matrix, and cells that no response reaches stay null.
		mTableauReponses = new String[ordreItems.size()][Math.max(mOrdreEleves.size(), mEleves.size())];
		int nbEleves = mEleves.size();
		int numeroEleve;
		int numeroItem;
		String cle;
		
		mapProtocolesItems = recupererProtocoles(evaluation);
		mElevesManqueNotes.clear(); //Liste des eleves ayant laisse effectivement des items
		mElevesAbsents.clear();
		for (int i = 0; i < nbEleves; i++)
		{
			eleveCourant = (Eleve)mEleves.elementAt(i);
			cle = (eleveCourant.getNom() + eleveCourant.getPrenom());
			// Students missing from the order table are skipped and land in neither list, so
			// getNbreElevesPrisEnCompte still counts them.
			if (mOrdreEleves.containsKey(cle))
			{
				numeroEleve = ((Integer)mOrdreEleves.get(cle)).intValue();
				contientAbsence = false;
				nonNote = false;// Reste inchange si toutes les reponses ne comportent pas le caractere reserve '*'
				reponsesCourantes = Reponses.recupererReponses(evaluation, eleveCourant);
				if (reponsesCourantes.size() == 0)
				{
					// Aucune reponse enregistree : l'eleve est compte comme non note
					nonNote = true;
				}
				// Responses are walked from last to first. When two responses fill the same item,
				// the one earlier in the vector is written last and kept.
				for (int j = reponsesCourantes.size() - 1; j >= 0; j--)
				{
					//Liste de protocole represente un demande d'evaluation (EvaluationSur) pour un Eleve
					// Extraction des reponses tirees de la base de donnees et recuperation des items correspondants au
					// protocole ayant aboutit a ces reponses
					Reponses reponsesNonPretes = ((Reponses)reponsesCourantes.elementAt(j));
					protocoleCourant = reponsesNonPretes.getProtocole();
					reponses = reponsesNonPretes.getCodes();
					if (reponses.indexOf(ABSENT) > -1)
					{
						contientAbsence = true;
					}
					if (reponses.indexOf(ETOILE) > -1)
					{
						nonNote = true;
					}
					// Every response's protocol must be a key of the map built from the
					// evaluation, matched through Protocole equality.
					itemsCourants = (Vector)mapProtocolesItems.get(protocoleCourant);
					/**
					 * Dans certains cas particuliers, les reponses ne sont pas renseignees.
					 * C'est par la meme methode que les absences et que les non reponses sont traitees
					 */
					for (int k = 0; k < itemsCourants.size(); k++) // Parcours des items du protocole
					{
						//Construire une cle sur mesure pour recuperer le numero de l'item et mettre le code
						//correspondnat a la reponse si elle existe
						itemCourant = (Item)itemsCourants.elementAt(k);
						// This item name + protocol name key is also used in calculerStatistiques,
						// and ordreItems must be built with it.
						cle = (itemCourant.getNom() + protocoleCourant.getNom());
						if (ordreItems.containsKey(cle))
						{
							
							// Character k of the code string belongs to item k of the protocol's
							// list. Codes "1A" for three items give '1', 'A' and then '*' for the
							// third, and the student is flagged as not scored.
							if (k < reponses.length())
							{
								numeroItem = ((Integer)ordreItems.get(cle)).intValue();
								mTableauReponses[numeroItem][numeroEleve] = new Character(reponses.charAt(k)).toString();
							}
							else //La note n'a pas ete fournie dans la chaine de notes
							{
								nonNote = true;
								numeroItem = ((Integer)ordreItems.get(cle)).intValue();
								mTableauReponses[numeroItem][numeroEleve] = ETOILE;
							}
						}
					}
				}
				// Not scored takes precedence over absent, so a student sits in at most one list
				// and getNbreElevesPrisEnCompte counts no one twice.
				if (nonNote)
				{
					mElevesManqueNotes.addElement(eleveCourant);
				}
				else if (contientAbsence)
				{
					mElevesAbsents.addElement(eleveCourant);
				}
			}
		}
	}
	
	/**
	 * Construit une hashtable associant les protocoles a leurs items
	 */
	private static Hashtable recupererProtocoles(Evaluation evaluationCourante)
	{
		Vector protocoles = (Persistance.donnerListeObjetsNN(evaluationCourante, new Protocole()));
		Hashtable itemsProtocoles = new Hashtable();
		Protocole protocoleCourant;
		for (int i = 0; i < protocoles.size(); i++)
		{
			protocoleCourant = (Protocole)protocoles.elementAt(i);
			// The order of this item list fixes which code character goes to which item.
			itemsProtocoles.put(protocoleCourant, ManipulationChaine.trier(Persistance.select(protocoleCourant, new Item())));
		}
		
		return itemsProtocoles;
	}
	
	/**
	 * Donne la liste des eleves utilisee par ce modeles de tableau
	 */	
	public Vector getEleves()
	{
		return mEleves;
	}
	
	/**
	 * Met la liste des eleves utilisee pour remplir ce tableau a la valeur donnee
	 */
	public void setEleves(Vector eleves)
	{
		// The previous vector is emptied before being replaced, so a holder of it from getEleves
		// sees it empty. Passing that same vector leaves the model with no students.
		mEleves.removeAllElements();
		mEleves = eleves;
	}
	
	/**
	 * Donne la table d'ordre des eleves, dont les cles sont composees des noms et prenoms
	 */
	
	public Hashtable getOrdreEleves()
	{
		return mOrdreEleves;
	}
	
	/**
	 * Donne les donnes brutes utilisees et affichees sur l'IHM
	 */
	public Object[][] getDonnees()
	{
		return mDonnees;
	}
	
	
	/**
	 * Donne le nombre d'eleves ni absents ni avec des notes manquantes dans les reponses recuperees
	 */
	public int getNbreElevesPrisEnCompte()
	{
		
		int nbAbsents = mElevesAbsents.size();
		int nbManqueNotes = mElevesManqueNotes.size();
		
		
		// 30 students with 2 absent and 3 not scored gives 25.
		return (mEleves.size() - nbAbsents - nbManqueNotes);
	}
	
	
	
	/**
	 * Donne la liste des eleves absents dans les reponses recuperees
	 */
	public Vector getElevesAbsents()
	{
		return mElevesAbsents;
	}
	
	/**
	 * Donne la liste des eleves ayant laisse un ou des items sans note dans les reponses recuperees
	 */	
	public Vector getElevesManqueNotes()
	{
		return mElevesManqueNotes;
	}
	
	/**
	 * Donne la liste des eleves absents dans les resultats ne concernant que les items selectionnes dans la liste des items
	 */	
	public Vector getElevesAbsentsItemsSelectionnes()
	{
		return mElevesAbsentsItemsSelectionnes;
	}
	
	/**
	 * Donne la liste des eleves ayant laisse un ou des items sans note dans les resultats ne concernant que les items selectionnes dans la liste des items
	 */
	public Vector getElevesManqueNotesItemsSelectionnes()
	{
		return mElevesManqueNotesItemsSelectionnes;
	}
	
	/**
	 * Calcule toutes de statistiques concernant les nouveaux eleves et les memorise dans un vecteur.
	 * <p>
	 * Les statistiques sont calculees a partir de la liste des items
	 * 
	 */
	public void calculerStatistiques(Vector itemsCourants, Vector filtre, Hashtable numeroItems)
	{
		Item itemCourant;
		Eleve eleveCourant;
		String filtreCourant, reponseCourante;
		String cleItem, cleEleve;
		int[] nombreItemsConformes;
		// This clears the vector in place. When setStatistiques has made it shared with another
		// table, that table's statistics are cleared too.
		mStatistiques.removeAllElements();
		int nbEleves = mEleves.size();
		int nbItems = itemsCourants.size();
		int numeroEleve;
		int numeroItem;
		
		String chaineCourante = null;
		
		boolean absent = false;
		
		boolean nonNote = false;
		
		
		//Vecteur replit a 0 sur le nombre d'eleves pris en compte
		nombreItemsConformes = new int[nbEleves];
		// Reperage direct de l'indice de l'item et de l'eleve et passage de la reponse a la chaine
		mElevesAbsentsItemsSelectionnes.clear();
		mElevesManqueNotesItemsSelectionnes.clear();
		
		
		for (int i = 0; i < nbEleves; i++)
		{
			eleveCourant = (Eleve)mEleves.elementAt(i);
			absent = false; //Chaque nouvel eleve doit permettre de remettre a jour les indicateurs d'absence et de notes manquantes
			nonNote = false;
			cleEleve = (eleveCourant.getNom() + eleveCourant.getPrenom());
			//Controle du niveau de reussite de l'eleve courant par rapport a tous les items disponibles
			for (int j = 0; j < nbItems; j++)
			{
				itemCourant = (Item)itemsCourants.elementAt(j);
				cleItem = new StringBuffer().append(itemCourant.getNom()).append(itemCourant.getProtocole().getNom()).toString();
				boolean itemEvalue = false;
				
				//Controle de la reponse avec chaque code du filtre
				for (int k = 0; k < filtre.size(); k++)
				{
					// itemEvalue stops an item being counted twice when several filter codes match
					// it, e.g. "a" and "A" under the case-insensitive comparison.
					if (!itemEvalue)
					{
						filtreCourant = (String)filtre.elementAt(k);
						
						// numeroItems must be the numbering passed to recupererReponses, and
						// mTableauReponses must come from that same call.
						if (mOrdreEleves.containsKey(cleEleve) && numeroItems.containsKey(cleItem))
						{
							//Le numero de l'item courant permet de recuperer le numero de la reponse dans la table d'ordre
							numeroItem = ((Integer)numeroItems.get(cleItem)).intValue();
							//Recuperation de l'ordre de l'eleve
							numeroEleve = ((Integer)mOrdreEleves.get(cleEleve)).intValue();
							reponseCourante = mTableauReponses[numeroItem][numeroEleve];
							//Si la reponse est absente, l'eleve est compte comme non note
							if (reponseCourante == null)
							{
								nonNote = true;
							}
							else if (reponseCourante.equals(ETOILE))
							{
								nonNote = true;
							}
							else if (reponseCourante.equals(ABSENT))
							{
								absent = true;
							}
							//Cas des reponses fourniese
							if (reponseCourante != null)
							{
								// With filter {"1","2"}, four items answered 1, 2, 9 and * give
								// "2/4", and the student goes into the not-scored list.
								if (reponseCourante.equalsIgnoreCase(filtreCourant))
								{
									nombreItemsConformes[i]++;
									itemEvalue = true;//	Comme l'item a deja ete compte, le code de reponse ne doit pas l'etre de nouveau avec un autre code
								}
							}
						}
					}
				}
			}
			if (nonNote)
			{
				mElevesManqueNotesItemsSelectionnes.addElement(eleveCourant);
			}
			else if (absent) //Ajout a la liste des eleves absents
			{
				mElevesAbsentsItemsSelectionnes.addElement(eleveCourant);
			}
		}
		// Mise a jour des vecteurs de statistiques
		// Creation de la chaine de format  <Nombre d'items conformes>/<Nombre total d'items du(des) protocole(s)>
		for (int l = 0; l < nombreItemsConformes.length; l++)
		{
			// The denominator counts every item passed in, including items with no response or no
			// number.
			chaineCourante = new StringBuffer().append(nombreItemsConformes[l]).append(SLASH).append(nbItems).toString();
			mStatistiques.addElement(chaineCourante);
			//Affectation des donnees
			mDonnees[l][2] = chaineCourante;
		}
	}
	
	/**
	 * Met a jour le vecteur des eleves ajoutes dans le panneau de selection des eleves en y ajoutant les eleves fournis
	 */
	public void ajouterEleves(Vector nouveauxEleves)
	{
		Eleve eleveCourant;
		for (int j = 0; j < nouveauxEleves.size(); j++)
		{
			eleveCourant = ((Eleve)nouveauxEleves.elementAt(j));
			mEleves.addElement(eleveCourant);
		}
		// Rows are rebuilt with "0/0", so ratios computed earlier are no longer shown until
		// calculerStatistiques runs again.
		reinitialiserDonnees();
		mStatistiques.removeAllElements();
		renseignerDonnees();
	}
	
	/**
	 * Met a jour le vecteur des eleves supprimes dans le panneau de selection des eleves en leur retranchant les eleves fournis
	 */
	public void enleverEleves(Vector elevesAEnlever)
	{
		Eleve eleveCourant, eleveActuel;
		for (int j = 0; j < elevesAEnlever.size(); j++)
		{
			eleveCourant = ((Eleve)elevesAEnlever.elementAt(j));
			for (int i = 0; i < mEleves.size(); i++)
			{
				eleveActuel = (Eleve)mEleves.elementAt(i);
				// Only the first equal student is removed per entry, together with its statistic
				// at the same index, which keeps both vectors aligned.
				if (eleveCourant.equals(eleveActuel))
				{
					//Supprime les eleves de la liste des eleves et des statistiques associees
					mEleves.removeElementAt(i);
					mStatistiques.removeElementAt(i);
					break;
				}
			}
		}
		// Rows are rebuilt keeping the ratios already stored in mStatistiques.
		miseAJourModele();
	}
	
	/**
	 * Les donnees utilisees par l'API Swing ne sont pas mises a jour automatiquement en cas de changement
	 * Cette methode permet donc de mettre a jour ce modele pour l'IHM
	 */
	public void miseAJourModele()
	{
		reinitialiserDonnees();
		mDonnees = new Object[mEleves.size()][ModeleTableEleves.NOMS_COLONNE_ELEVES.length];
		Eleve eleveCourant;
		String chaine;
		// mStatistiques needs at least as many entries as mEleves, otherwise Vector.elementAt
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < mEleves.size(); i++)
		{
			eleveCourant = (Eleve)mEleves.elementAt(i);
			chaine = eleveCourant.getClasse().getNom();
			mDonnees[i][0] = chaine;
			chaine = eleveCourant.getNom() + ESPACE + eleveCourant.getPrenom();
			mDonnees[i][1] = chaine;
			//Recuperation des statistiques a la position correspondante de cet eleve
			mDonnees[i][2] = mStatistiques.elementAt(i);
		}
	}
	
	/**
	 * Donne la matrice des reponses correspondant a ce modele
	 */
	public String[][] getTableauReponses()
	{
		return mTableauReponses;
	}
	
	/**
	 * Donne le vecteur des statistiques associe a ce modele et qui est partage avec les statistiques du tableau de gestion des eleves
	 */
	public Vector getStatistiques()
	{
		return mStatistiques;
	}
	
	/**
	 * Met a jour les statistiques de ce modele en prenant celles du tableau des eleves selectionnes
	 */
	public void setStatistiques(Vector statistiques)
	{
		// Like setEleves, this empties the previous vector first, and the model then shares the
		// given one.
		mStatistiques.removeAllElements();
		mStatistiques = statistiques;
	}
	
	/**
	 * Reinitialise les donnees des eleves avec une nouvelle liste de groupes
	 */
	public void affecterEleves(Vector groupes)
	{
		// The order table is built from the new students, and a fresh statistics vector lets
		// renseignerDonnees add exactly one "0/0" per student. This also works after
		// reinitialiser.
		mEleves = recupererEleves(groupes);
		remplirOrdreEleves(mEleves);
		mStatistiques = new Vector();
		renseignerDonnees();
	}
	
	/**
	 * Renseigne les donnes associees a l'interface a partir des donnees
	 */
	private void renseignerDonnees()
	{
		mDonnees = new Object[mEleves.size()][ModeleTableEleves.NOMS_COLONNE_ELEVES.length];
		Eleve eleveCourant;
		String chaine;
		for (int i = 0; i < mEleves.size(); i++)
		{
			eleveCourant = (Eleve)mEleves.elementAt(i);
			chaine = eleveCourant.getClasse().getNom();
			mDonnees[i][0] = chaine;
			chaine = eleveCourant.getNom() + ESPACE + eleveCourant.getPrenom();
			mDonnees[i][1] = chaine;
			// The same default string is appended to mStatistiques, which is not cleared here.
			mDonnees[i][2] = TAUX_REUSSITE_PAR_DEFAUT;
			//La chaine de caracteres de mStatistiques est deja au format pour l'affichage dans la table des eleves
			mStatistiques.addElement(mDonnees[i][2]);
		}
	}
}
