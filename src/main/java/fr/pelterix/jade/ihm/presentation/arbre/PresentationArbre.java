/*
 * Reads a navigation tree from the XML file named by the ARBORESCENCE configuration key in the
 * installation directory. It turns that file into Noeud and Feuille objects and shows them in a
 * JTree, with a Retour button below. build walks the XML recursively: TYPE, TITLE and CLASSE
 * children set fields on the current node, while NOEUD and FEUILLE children become new child
 * nodes. Selecting a node sends EvenementArbreNoeudActive only when the node is visible, its
 * required context exists and its Cle differs from the last one sent; otherwise the previous
 * selection is restored. Retour sends EvenementRetour.
 */
package fr.pelterix.jade.ihm.presentation.arbre;

import fr.pelterix.ihm.principe.Cle;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.evenement.EvenementArbreNoeudActive;
import fr.pelterix.jade.ihm.evenement.EvenementRetour;
import fr.pelterix.outils.configuration.Configuration;
import fr.pelterix.outils.dictionnaire.Dictionnaire;
import fr.pelterix.outils.traceur.Traceur;
import fr.pelterix.outils.utilitaires.ManipulationChaine;
import fr.pelterix.outils.utilitaires.ManipulationObjet;
import fr.pelterix.outils.utilitaires.Style;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.crimson.parser.Resolver;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * cet ecran de presentation sert à lister des noeuds arborescents
 * 
 */
public class PresentationArbre extends Presentation_A implements TreeSelectionListener,
        ActionListener {

  private static final String SEPARATEUR_CLASSE = ".";
  /**
   * Separator passed to getNomCourt when shortening class names for translation.
   */
  private static final String POINT_FINAL = ".";
  private static final String CLE_FICHIER_ARBORESCENCE = "ARBORESCENCE";
  private static final String SEPARATEUR = Contexte.SEPARATEUR_FICHIER;
  /**
   * Prefix of the warning shown when a required context is missing; the translated short name of
   * the context class is appended to it.
   */
  private static final String PAS_DE_CONTEXTE = "Pour accéder à cet écran, vous devez effectuer\nune sélection dans la liste des ";

  /* Variables liées au composant (le JTree) */
  private JTree mComposant;
  private JButton mRetour;


  /**
   * Cle of the node whose event was sent last, so that selecting the same node again sends
   * nothing; null until the first send.
   */
  private Cle mDerniereCleSelectionnee;
  /**
   * Invisible root filled by creerArbre; its children are the top-level entries.
   */
  private Noeud root;

  /**
   * 
   * @see fr.pelterix.ihm.principe.Presentation_A
   */
  public void construire() {
    super.construire();
    try {
      // creerArbre returns the root even when reading fails, so the tree may simply be empty.
      mComposant = new JTree(creerArbre());
      mComposant.putClientProperty("JTree.lineStyle", "Angled");
      // Single selection matters because valueChanged reads only the lead selection path.
      mComposant.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      mComposant.setRootVisible(false);
      JScrollPane barreDefilement = new JScrollPane(mComposant);
      
      mRetour = new JButton("Retour");
      mRetour.addActionListener(this);
     
      
      
      ajouter(barreDefilement);
      
      // These constraints change after the scroll pane has been added, so the zero vertical weight
      // applies to the button only.
      getContraintes().gridx = 0;
      getContraintes().weighty = 0.0;
      
      mRetour.setForeground(Style.getCouleurTexte());
      mRetour.setFont(Style.getPoliceTexteGrasse());
      
      ajouter(mRetour);

    mComposant.addTreeSelectionListener(this);
    
    } catch (Throwable e) {
      // Any failure, including runtime errors thrown inside build, is logged with its stack trace.
      // Depending on where it happens, the tree or button may be left out of the screen.
      Traceur.getInstance().enregistrerInfo(" *** Création de l'arbre de navigation impossible",
              this);
      Traceur.getInstance().afficherPile(e);

    }
  
  }

  /**
   * Construit recursivement les noeuds fils a partir d'un element XML
   * 
   * @param parent le noeud a completer
   * @param elementXML l'element XML lu
   */
  private void build(Noeud parent, Node elementXML) {
    /* Lecture des sous-elements */
    for (int i = 0; i < elementXML.getChildNodes().getLength(); i++) {
      // Every child of the element is checked by name; children with other names, such as text
      // nodes, are skipped.
      Node xml = elementXML.getChildNodes().item(i);
      if (xml.getNodeName() == "TYPE") {
        // TYPE text must parse as an int; anything else sets type 0, which hides the node.
        String info = xml.getFirstChild().getNodeValue();
        try {
          parent.setType(Integer.parseInt(info));
        } catch (Exception e) {
          parent.setType(0);
        }
      } else if (xml.getNodeName() == "TITLE") {
        // The order of TITLE and CLASSE among siblings decides the final title. With CLASSE first,
        // TITLE replaces the translated title and renames the Cle attribute. With TITLE first,
        // CLASSE then overwrites the title with its translation and creates a new Cle.
        String titreNoeud = xml.getFirstChild().getNodeValue();
        parent.setTitre(titreNoeud);
        if (parent.getCle()!=null){
        	parent.getCle().setNomAttribut(titreNoeud);
        }
      } else if (xml.getNodeName() == "NOEUD") {
        // Each NOEUD or FEUILLE child is appended before the recursion, so its subtree is built in
        // place under this parent.
        Noeud n = new Noeud();
        parent.appendChild(n);
        build(n, xml);
      } else if (xml.getNodeName() == "FEUILLE") {
        Feuille f = new Feuille();
        parent.appendChild(f);
        build(f, xml);
      } else if (xml.getNodeName() == "CLASSE") {
        String nomClasse = xml.getFirstChild().getNodeValue();
        // The short name from getNomCourt is looked up in the Dictionnaire, with itself as the
        // fallback. The result becomes the title, and the Cle is built from the full class text
        // and that title.
        String nom = ManipulationChaine.getNomCourt(nomClasse, POINT_FINAL);
        String traduction = Dictionnaire.getInstance().traduire(nom, nom);
        parent.setTitre(traduction);
        parent.setCle(new Cle(nomClasse, parent.getTitre()));
      }
    }
  }

  /**
   * @return l'arbre, vide en cas d'erreur
   */
  private Noeud creerArbre() {
    String repInstall = Configuration.getInstance().getRepertoireInstallation();
    /*
     * Construction de la partie navigation (subtilité de l'arbre, le noeud principal est invisible
     * pour conserver une interface epurée: un ou des noeuds à la racine)
     */
    root = new Noeud();
    try {
      /* Conversion fichier / DOM */
      StringBuffer nom = new StringBuffer();
      nom.append(repInstall);
      nom.append(SEPARATEUR);
      nom.append(Configuration.getInstance().getChaine(CLE_FICHIER_ARBORESCENCE, this));
      InputSource source = org.apache.crimson.parser.Resolver.createInputSource(new File(nom
              .toString()));
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // Comments are dropped from the DOM so that build does not meet them among the children.
      dbf.setIgnoringComments(true);
      dbf.setIgnoringElementContentWhitespace(true);
      DocumentBuilder db = dbf.newDocumentBuilder();
      /* -- Ajout du resolver */
      db.setEntityResolver(new org.apache.crimson.parser.Resolver());
      Document fichier = db.parse(source);
      // build starts from the document element, so that element's children are added under the
      // invisible root.
      Element racineXML = fichier.getDocumentElement();
      /* Construction récursive de l'arbre à partir du document XML */
      this.build(root, racineXML);

    } catch (FileNotFoundException e) {
      // FileNotFoundException must be caught before IOException, since it is a subclass; both log
      // the configured file name and the directory.
      Traceur.getInstance().enregistrerErreur(
              new StringBuffer().append("Fichier ").append(
                      Configuration.getInstance().getChaine(CLE_FICHIER_ARBORESCENCE, this))
                      .append(" du repertoire ").append(repInstall).append(" introuvable.")
                      .toString(), this);
    } catch (IOException e) {
      Traceur.getInstance().enregistrerErreur(
              new StringBuffer().append("Erreur lors de la lecture du fichier ").append(
                      Configuration.getInstance().getChaine(CLE_FICHIER_ARBORESCENCE, this))
                      .append(" du repertoire ").append(repInstall).toString(), this);
    } catch (FactoryConfigurationError e) {
      // FactoryConfigurationError is an Error rather than an Exception, so it needs its own catch.
      Traceur
              .getInstance()
              .enregistrerErreur(
                      "Le parseur XML pour la creation de l'arbre de navigation ne peux etre cree",
                      this);
    } catch (ParserConfigurationException e) {
      Traceur
              .getInstance()
              .enregistrerErreur(
                      "Le parseur XML pour la creation de l'arbre de navigation ne peux etre cree",
                      this);
    } catch (SAXException e) {
      // Runtime exceptions thrown by build are not caught here; they reach the Throwable catch in
      // construire.
      Traceur.getInstance().enregistrerErreur(
              "Erreur du parseur XML lors de la creation de l'arbre de navigation", this);
    }

    return root;
  }

  public void actionPerformed(ActionEvent event) {
	  
	  // Only the Retour button registers this listener, so any action sends EvenementRetour.
	  EvenementRetour e = new EvenementRetour();
	  
	  envoyer(e);
  }

  /**
   * Evenement émis lorsque l'utilisateur a cliqué sur un noeud de l'arbre
   * 
   * @param evt
   */
  public void valueChanged(TreeSelectionEvent evt) {
    // A null new lead path, as when the selection is cleared, is ignored.
    if (evt.getNewLeadSelectionPath() != null) {
      Noeud n = ((Noeud) evt.getNewLeadSelectionPath().getLastPathComponent());
      if ((n.afficher()) && (testerNavigationPossible(n))) {
        Cle cle = n.getCle();
        // Selecting the node whose event was sent last does nothing; the Cle is recorded only
        // after sending.
        if (!cle.equals(mDerniereCleSelectionnee)) {
          EvenementArbreNoeudActive ev = new EvenementArbreNoeudActive(n);
          envoyer(ev);
          mDerniereCleSelectionnee = cle;
        }
      } else {
        // Restoring the old path fires valueChanged again. Its node's Cle matches the last one
        // sent, so nothing is resent; if there was no old path, the selection is cleared and that
        // event is ignored.
        mComposant.setSelectionPath(evt.getOldLeadSelectionPath());
      }
    }

  }

  /**
   * @see fr.pelterix.ihm.principe.Presentation_A#definirEvenements()
   */
  protected void definirEvenements() {
    // Declares both event types that this screen sends through envoyer.
    mEvenements = new String[] { EvenementArbreNoeudActive.class.getName(), EvenementRetour.class.getName() };
  }

  /**
   * La sous classe arbre peut spécifier des dépendances qui vont rendre son allumage impossible
   * 
   * @param n
   *          le noeud sur lequel on clique
   * @return vrai si la navigation est permise faux sinon
   */
  private boolean testerNavigationPossible(Noeud n) {

    boolean retour = true;
    Class<?> contexte;
    // Resolves the class named in the node's Cle, then asks Contexte which context class, if any,
    // it depends on.
    Class<?> ob = ManipulationObjet.getClasseNommee(n.getCle().getNomClasse());

    /* Recherche du contexte potentiel */
    contexte = Contexte.trouverDependanceContexte(ob);

    /* Comparaison entre le contexte courant et celui exigé */
    if (contexte != null) {

      Object context = Contexte.getContexte(ob);

      // Navigation is refused only when a dependency exists and Contexte holds no object for it.
      // In that case the user gets a warning naming the translated context class.
      if (context == null) {
        String nom = ManipulationChaine.getNomCourt(contexte.getName(), POINT_FINAL);
        String traduction = Dictionnaire.getInstance().traduire(nom, nom);
        String message = new StringBuffer().append(PAS_DE_CONTEXTE).append(traduction).toString();
        retour = false;
        Contexte.signalerAvertissement(message);
      }
    }
    return retour;
  }

}
