/*
 * Routes events between a parent controller and a set of child list controllers, of which one at a
 * time is active. Children are kept in a table keyed by attribute name. ajouterFils registers a
 * child directly, while activerFils finds one by the attribute of a Cle or, when none is
 * registered, builds one from the Cle's class name. Adding or activating a child makes it the
 * active controller and adopts its presentation. gerer forwards the add, modify, delete,
 * save-form, update, print, import and export events to the active child and passes every other
 * event to the parent.
 */
package fr.pelterix.jade.ihm.controle.echange;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.ihm.principe.Evenement_A;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.controle.listes.CListe;
import fr.pelterix.jade.ihm.controle.listes.CListeChamp;
import fr.pelterix.jade.ihm.controle.listes.CListeClasse;
import fr.pelterix.jade.ihm.controle.listes.CListeCompetence;
import fr.pelterix.jade.ihm.controle.listes.CListeComposante;
import fr.pelterix.jade.ihm.controle.listes.CListeDiscipline;
import fr.pelterix.jade.ihm.controle.listes.CListeDroits;
import fr.pelterix.jade.ihm.controle.listes.CListeEvaluation;
import fr.pelterix.jade.ihm.controle.listes.CListeExercice;
import fr.pelterix.jade.ihm.controle.listes.CListeGroupeEleves;
import fr.pelterix.jade.ihm.controle.listes.CListeItem;
import fr.pelterix.jade.ihm.controle.listes.CListeProfil;
import fr.pelterix.jade.ihm.controle.listes.CListeProtocole;
import fr.pelterix.jade.ihm.controle.listes.CListeTableauCompetences;
import fr.pelterix.jade.ihm.controle.listes.CListeTriplet;
import fr.pelterix.jade.ihm.controle.listes.CListeUAIOrigine;
import fr.pelterix.jade.ihm.controle.listes.ControleurListeUAI;
import fr.pelterix.jade.ihm.evenement.EvenementAjouter;
import fr.pelterix.jade.ihm.evenement.EvenementExporter;
import fr.pelterix.jade.ihm.evenement.EvenementImporter;
import fr.pelterix.jade.ihm.evenement.EvenementImprimer;
import fr.pelterix.jade.ihm.evenement.EvenementMiseAJour;
import fr.pelterix.jade.ihm.evenement.EvenementModifier;
import fr.pelterix.jade.ihm.evenement.EvenementSauverFormulaire;
import fr.pelterix.jade.ihm.evenement.EvenementSupprimer;
import fr.pelterix.jade.metier.administration.Classe;
import fr.pelterix.jade.metier.administration.Discipline;
import fr.pelterix.jade.metier.administration.Droits;
import fr.pelterix.jade.metier.administration.Evaluation;
import fr.pelterix.jade.metier.administration.GroupeEleves;
import fr.pelterix.jade.metier.administration.Profil;
import fr.pelterix.jade.metier.administration.UAIOrigine;
import fr.pelterix.jade.metier.referentiel.Champ;
import fr.pelterix.jade.metier.referentiel.Competence;
import fr.pelterix.jade.metier.referentiel.Composante;
import fr.pelterix.jade.metier.referentiel.Exercice;
import fr.pelterix.jade.metier.referentiel.Item;
import fr.pelterix.jade.metier.referentiel.Protocole;
import fr.pelterix.jade.metier.referentiel.TableauCompetences;
import fr.pelterix.jade.metier.referentiel.Triplet;
import fr.pelterix.outils.traceur.Traceur;

import java.util.Hashtable;

/**
 * Transmettre les évènements reçus au controleur fils actif ou au parent.
 */
public class ControleurEchange extends ControleurDialogue_A {
	/** La collection des fils. */
	private Hashtable mControleurFils = new Hashtable();
	/** Le controleur actif. */
	private ControleurDialogue_A mControleurActif;
	/** La clé du controleur actif. */
	private Cle mCleDuControleurActif = new Cle();
	/** La classe UAI, chargée à la première utilisation. */
	static Class cacheClasseUAI;

	

	/**
	 * Constructeur.
	 */
	public ControleurEchange() {
	}
    
	/**
	 * Constructeur.
	 * 
	 * @param parent
	 *            le parent de ce controleur
	 */
	public ControleurEchange(final ControleurDialogue_A parent) {
		this();
		// The parent is where gerer sends, through envoyerParent, every event it does not hand to
		// the active child.
		setParent(parent);
		
	}
	/**
	 * Enregistrer la presentation associé au controleur courant.
	 * 
	 * @param aPresentation
	 *            La presentation associé au controleur
	 */
	public void enregistrer(final Presentation_A aPresentation) {
		// Stores the presentation directly in mPresentation with no other setup; ajouterFils and
		// activerFils call it so this controller shows the presentation of the child just added or
		// activated.
		mPresentation = aPresentation;
	}

	/**
	 * Ajouter un controleur fils.
	 * 
	 * @param controleurFils
	 *            Le controleur fils
	 * @param nomAttribut
	 *            Le nom de l'attribut gerer par le controleur
	 * @return <code>Cle</code> La cle renvoyée
	 */
	public Cle ajouterFils(final ControleurDialogue_A controleurFils, final String nomAttribut) {
		// The returned Cle carries the child's class name and attribute, the two values
		// activerFils reads to find or rebuild a child.
		Cle cle = new Cle();
		cle.setNomClasse(controleurFils.getClass().getName());
		cle.setNomAttribut(nomAttribut);
		// Hashtable put replaces any child already registered under the same attribute.
		mControleurFils.put(nomAttribut, controleurFils);
		Traceur.getInstance().debugger(new StringBuffer("Enregistrement ").append(nomAttribut).append(" ").append(controleurFils).toString(), this, "EPl");
		// The child is also registered with the superclass; supprimerFils(String) removes it from
		// both places.
		super.ajouterFils(controleurFils);
		
		// Adding a child also makes it active, so events go to the last added child until another
		// is activated.
		mControleurActif = controleurFils;
		enregistrer(controleurFils.getPresentation());
		return cle;
	}

	/**
	 * Supprimer les controleurs fils.
	 */
	public void supprimerFils() {
		if (mControleurFils != null) {
			// Once the table is empty, a later activerFils builds a new controller for any
			// attribute whose Cle names a class.
			mControleurFils.clear();
		}
		mControleurActif = null;
	}

	/**
	 * Supprimer le controleur fils courant.
	 */
	public void supprimerFilsCourant() {
		if (mControleurActif != null) {
			// Only a CListe child is reset. The child stays in the table, so activating its
			// attribute again returns the same instance.
			if (mControleurActif instanceof CListe) {
				((CListe) mControleurActif).reinitialiser();
			}
		}
		mControleurActif = null;

	}

	/**
	 * Supprimer un controleur fils.
	 * 
	 * @param nomAttribut
	 *            le nom de l'attribut recherché
	 */
	public void supprimerFils(final String nomAttribut) {
		// remove returns null for an unknown attribute, and that null is what reaches the
		// superclass.
		super.supprimerFils((ControleurDialogue_A) mControleurFils.remove(nomAttribut));
		Traceur.getInstance().debugger(new StringBuffer("Suppression ").append(nomAttribut).toString(), this, "EPl");
	}

	/**
	 * Rendre actif un controleur fils, en le créant selon la classe de la clé s'il n'existe pas encore.
	 * 
	 * @param cle
	 *            La clé
	 * @return le controleur actif
	 */
	public ControleurDialogue_A activerFils(final Cle cle) {
		// Stays null, and null is returned, when the class name is null or "NA" or when building
		// the controller fails.
		ControleurDialogue_A controleur = null;
		String nomClasse = cle.getNomClasse();
		if (nomClasse != null) {
			Traceur.getInstance().debugger(new StringBuffer("Cle selectionnee = ").append(nomClasse).toString(), this, "EPl");
			// A class name of "NA" means no controller: nothing is looked up or activated and the
			// active controller is left as it was.
			if (!nomClasse.equals("NA")) {
				// The lookup uses the attribute only; the class name matters just when nothing is
				// registered under it.
				controleur = (ControleurDialogue_A) mControleurFils.get(cle.getNomAttribut());
				if (controleur == null) {
					try {
						// The class needs an accessible no-argument constructor; the instance only
						// selects the list controller and is passed to it.
						Object objet = Class.forName(cle.getNomClasse()).newInstance();
						// The tests run in order and the first match wins, so a type passing
						// several tests gets the controller of the earliest.
						if (objet instanceof Item) {
							controleur = new CListeItem(objet);
						} else if (objet instanceof GroupeEleves) {
							controleur = new CListeGroupeEleves(objet);
						} else if (objet instanceof Classe) {
							controleur = new CListeClasse(this, objet);
						} else {
							// The UAI class is looked up by name once and kept in the static
							// cacheClasseUAI; if it is missing, the NoClassDefFoundError thrown is
							// not one of the three exceptions caught below and leaves the method.
							Class classeObjet = objet.getClass();
							Class classeUAI = cacheClasseUAI;
							if (classeUAI == null) {
								try {
									classeUAI = Class.forName("fr.pelterix.jade.metier.administration.UAI");
								} catch (ClassNotFoundException e) {
									throw new NoClassDefFoundError(e.getMessage());
								}
								cacheClasseUAI = classeUAI;
							}
							// True when the object's class is UAI or a class or interface UAI
							// extends or implements, so such a supertype also gets a
							// ControleurListeUAI.
							if (classeObjet.isAssignableFrom(classeUAI)) {
								controleur = new ControleurListeUAI(this, objet);
							} else if (objet instanceof Protocole) {
								controleur = new CListeProtocole(this, objet);
							} else if (objet instanceof TableauCompetences) {
								controleur = new CListeTableauCompetences(this, objet);
							} else if (objet instanceof Exercice) {
								controleur = new CListeExercice(this, objet);
							} else if (objet instanceof Triplet) {
								controleur = new CListeTriplet(this, objet);
							} else if (objet instanceof Champ) {
								controleur = new CListeChamp(this, objet);
							} else if (objet instanceof Competence) {
								controleur = new CListeCompetence(this, objet);
							} else if (objet instanceof Composante) {
								controleur = new CListeComposante(this, objet);
							} else if (objet instanceof Discipline) {
								controleur = new CListeDiscipline(this, objet);
							} else if (objet instanceof Profil) {
								controleur = new CListeProfil(this, objet);
								// Of all the controllers built here, only the Profil one gets
								// attacherEvenements.
								attacherEvenements(controleur);
							} else if (objet instanceof Droits) {
								controleur = new CListeDroits(objet);
							} else if (objet instanceof Evaluation) {
								controleur = new CListeEvaluation(objet);
							} else if (objet instanceof UAIOrigine) {
								controleur = new CListeUAIOrigine(this, objet);
							} else {
								// Any class matching none of the tests gets the generic CListe.
								controleur = new CListe(this, objet);
							}
						}
						// The new controller is linked to this one as parent but not put in
						// mControleurFils, so activating the same attribute again builds another
						// controller.
						controleur.setParent(this);
						Traceur.getInstance().debugger(new StringBuffer("Creation du controleur ").append(controleur).toString(), this, "EPl");
					} catch (ClassNotFoundException e) {
						// Reflection failures are only logged; controleur stays null.
						Traceur.getInstance().enregistrerErreur(new StringBuffer("La classe ").append(cle.getNomClasse()).append(" associe a ").append(cle.getNomAttribut()).append(" n'a pas ete trouve").toString(), this);
					} catch (InstantiationException e) {
						Traceur.getInstance().enregistrerErreur(new StringBuffer("La classe ").append(cle.getNomClasse()).append(" associe a ").append(cle.getNomAttribut()).append(" n'a pas pu etre initialise").toString(), this);
					} catch (IllegalAccessException e) {
						Traceur.getInstance().enregistrerErreur(new StringBuffer("La classe ").append(cle.getNomClasse()).append(" associe a ").append(cle.getNomAttribut()).append(" n'est pas initialisable (interface, abstraite, ...)").toString(), this);
					}
				} else {
					Traceur.getInstance().debugger(new StringBuffer("Controleur selectionne ").append(controleur).toString(), this, "EPl");
				}
			
				// Assigned even when null, so a failed build leaves no active child and the
				// forwards in gerer then throw a NullPointerException that gerer catches and logs.
				mControleurActif = controleur;
				// When nothing was found or built, the previous presentation is kept.
				if (controleur != null) {
					enregistrer(controleur.getPresentation());
				}
			}
		}
		return controleur;
	}

	/**
	 * Rendre actif un controleur fils.
	 * 
	 * @param nomAttribut
	 *            Le nom de l'attribut
	 * @return le controleur actif
	 */
	public ControleurDialogue_A activerFils(final String nomAttribut) {
		// Only the attribute of the shared Cle is changed; the class name it already holds
		// decides, in the other activerFils, whether a controller can be found or created.
		mCleDuControleurActif.setNomAttribut(nomAttribut);
		return activerFils(mCleDuControleurActif);
	}

	/**
	 * Obtenir le controleur actif.
	 * 
	 * @return le controleur actif
	 */
	public ControleurDialogue_A getFilsActif() {
		// Null before any child is added, after supprimerFils or supprimerFilsCourant, and after a
		// failed activation.
		return mControleurActif;
	}

	/**
	 * Gerer.
	 * 
	 * @param evenement
	 *            L'évènement à gérer par le controleur courant
	 * 
	 * <M>Permet de permettre au controleur de réagir aux évènements.</M>
	 */
	public void gerer(final Evenement_A evenement) {
		// Any exception, such as a NullPointerException when no child is active, is caught and its
		// stack printed through Traceur, so the event is dropped rather than thrown back to the
		// sender.
		try {
			Traceur.getInstance().debugger(new StringBuffer("Evenement recu : ").append(evenement).toString(), this, "EPl");
			// These eight event types go unchanged to the active child; the child decides what to
			// do with them.
			if (evenement instanceof EvenementAjouter) {
				mControleurActif.gerer(evenement);
			} else if (evenement instanceof EvenementModifier) {
				mControleurActif.gerer(evenement);
			} else if (evenement instanceof EvenementSupprimer) {
				mControleurActif.gerer(evenement);
			} else if (evenement instanceof EvenementSauverFormulaire) {
				mControleurActif.gerer(evenement);
			} else if (evenement instanceof EvenementMiseAJour) {
				mControleurActif.gerer(evenement);
			} else if (evenement instanceof EvenementImprimer) {
				mControleurActif.gerer(evenement);
			} else if (evenement instanceof EvenementImporter) {
				mControleurActif.gerer(evenement);
			} else if (evenement instanceof EvenementExporter) {
				mControleurActif.gerer(evenement);
			} else {
				// Every other type, for example navigation or tree events, goes up to the parent
				// set by the constructor or setParent.
				envoyerParent(evenement);
			}
		} catch (Exception e) {
			Traceur.getInstance().afficherPile(e);
		}
	}
}
