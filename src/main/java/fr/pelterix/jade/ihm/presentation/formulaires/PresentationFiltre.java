package fr.pelterix.jade.ihm.presentation.formulaires;

import fr.pelterix.ihm.composants.BGIntervalleChoix;
import fr.pelterix.ihm.composants.BGSelectionListeObjet;
import fr.pelterix.ihm.composants.BriqueGraphique_I;
import fr.pelterix.ihm.principe.Presentation_A;
import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.metier.administration.VariableNumerique;
import fr.pelterix.jade.metier.administration.VariableSelecteur;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Cette classe cree un dialogue qui permet de choisir les filtres a appliquer aux donnees, grace a un panneau
 * regroupant les briques graphiques permettant la selection des donnees.
 * 
 */
public class PresentationFiltre extends Presentation_A
{
   // Abstraction pour le groupe.
   private static final String GROUPE = "Sélectionner les groupes pour le filtrage.";

   // Abstraction pour la valeur d'erreur d'une brique graphique.
   private static final String ERREUR = "Erreur";

   // Abstraction pour le libelle du bouton Annuler.
   private static final String ANNULER = "Annuler";

   // Abstraction pour le libelle du bouton Valider.
   private static final String VALIDER = "Valider";

   // Abstraction pour le libelle du message d'alerte.
   private static final String MESSAGE = "Les valeurs saisies pour les variables numériques sont erronées";

   // Abstraction pour le libelle du titre du dialogue.
   private static final String CHOIX = "Choisissez les filtres à appliquer";

   // Les dimmensions du dialogue.
   private static final int LARGEUR_FENETRE = 400;
   private static final int HAUTEUR_FENETRE = 500;

   // La boite de dialogue.
   private JDialog mDialogue;

   // Les boutons de commande.
   private JButton mBoutonAnnuler, mBoutonValider;

   // Le tableau des briques graphiques repertoriees par leur variable associee.
   private Hashtable mDonneesBG;

   // La table des valeurs associees aux filtres a appliquer.
   private Hashtable mValeurs;

   // Liste de selection de groupes.
   private BGSelectionListeObjet mGroupesListe;

   // Le vecteur de groupes de donnees.
   private Vector mGroupes;

   /**
    * Le constructeur.
    * 
    * @param p_selecteurs
    *           la table associant les variables selecteurs a leurs valeurs possibles.
    * @param p_numeriques
    *           le vecteur des variables numeriques.
    * @param p_groupes
    *           la liste des groupes a proposer.
    */
   public PresentationFiltre(final Hashtable p_selecteurs, final Vector p_numeriques, final Vector p_groupes)
   {
      // Traitement particulier pour les groupes.
      mGroupesListe = new BGSelectionListeObjet(p_groupes);

      // On definit les contraintes graphiques.
      getContraintes().gridx = 0;
      // Row 0 holds only the group list, spanning both columns.
      getContraintes().gridy = 0;
      getContraintes().gridwidth = 2;
      getContraintes().anchor = GridBagConstraints.CENTER;

      // On place et on associe un cadre a la liste.
      ajouterBordAvecTitre(mGroupesListe, GROUPE);

      // On ajoute la brique graphique au panneau.
      getVue().add(mGroupesListe, getContraintes());

      // On cree le tableau des briques graphiques.
      mDonneesBG = new Hashtable();

      // On parcourt la table des selecteurs et on cree les briques graphiques correspondantes.
      Enumeration l_selecteurs = p_selecteurs.keys();
      // The count starts at 2 so that selectors fill two columns from row 1: the first goes to
      // (0,1), the second to (1,1), the third to (0,2).
      int l_occurences = 2;
      getContraintes().anchor = GridBagConstraints.NORTHWEST;
      getContraintes().gridwidth = 1;
      // The loop overwrites this value; it is kept for the case with no selectors, so that the
      // numeric rows are placed after row 1.
      getContraintes().gridy = 1;
      // Hashtable key order is unspecified, so selectors are not laid out in any guaranteed order.
      while (l_selecteurs.hasMoreElements())
      {
         // On recupere le selecteur a associer.
         VariableSelecteur l_selecteur = (VariableSelecteur)l_selecteurs.nextElement();

         // On cree la brique graphique correspondante.
         BGSelectionListeObjet l_BG = new BGSelectionListeObjet((Vector)p_selecteurs.get(l_selecteur));

         // On ajoute le couple variable/brique graphique au tableau.
         mDonneesBG.put(l_selecteur, l_BG);

         // On place le cadre.
         ajouterBordAvecTitre(l_BG, l_selecteur.getNom());

         // On definit les positions au sein du panneau.
         getContraintes().gridx = l_occurences % 2;
         // The post-increment uses the old count for both gridx and gridy, then advances it.
         getContraintes().gridy = l_occurences++ / 2;

         // On ajoute la brique graphique au panneau.
         getVue().add(l_BG, getContraintes());
      }

      // On reinitialise l'abscisse.
      getContraintes().gridx = 0;

      // On initialise le rattrapage et la ligne de depart a l'affichage.
      int l_reste = 2;
      // This is the row just below the last selector. With three selectors the last one sits on
      // row 2 and l_ligne becomes 3; with none, l_ligne becomes 2.
      int l_ligne = ++getContraintes().gridy;

      // On parcourt les variables numeriques.
      for (int i = 0; i < p_numeriques.size(); i++)
      {
         // On recupere la variable bornee et la brique graphique correspondante.
         VariableNumerique l_variable = (VariableNumerique)p_numeriques.elementAt(i);
         // Selectors and numeric variables share mDonneesBG, keyed by the variable objects. A key
         // equal to an earlier one replaces that entry's brique in the table, although both
         // briques stay on screen.
         BGIntervalleChoix l_BG = new BGIntervalleChoix(l_variable.getNom());

         // On ajoute le couple variable/brique graphique a la table.
         mDonneesBG.put(l_variable, l_BG);

         // On place les briques graphiques sur deux colonnes.
         getContraintes().gridx = l_reste % 2;
         // l_reste starts at 2, so numeric variables begin one row under l_ligne. With l_ligne 3,
         // they go to (0,4), (1,4), (0,5).
         getContraintes().gridy = l_ligne + l_reste++ / 2;

         // On complete le panneau.
         getVue().add(l_BG, getContraintes());
      }

      // On reserve le bandeau inferieur pour les deux boutons.
      mBoutonAnnuler = new JButton(ANNULER);
      mBoutonValider = new JButton(VALIDER);

      // On associe les auditeurs.
      mBoutonAnnuler.addActionListener(this);
      // Both buttons share this listener; actionPerformed tells them apart by the event source.
      mBoutonValider.addActionListener(this);

      // On cree un nouveau panneau pour y placer les deux boutons.
      JPanel l_panneau = new JPanel();

      // On ajoute les deux boutons au panneau.
      l_panneau.add(mBoutonValider);
      // The panel lays buttons out in insertion order, so Valider appears left of Annuler.
      l_panneau.add(mBoutonAnnuler);

      // On positionne le bandeau inferieur sur toute la largeur.
      // On ajoute le panneau au panneau principal.
      getContraintes().gridx = 0;
      // The button bar goes one row under the last numeric brique, or under l_ligne when there are
      // no numeric variables.
      getContraintes().gridy++;
      getContraintes().gridwidth = 2;
      getContraintes().anchor = GridBagConstraints.CENTER;
      getVue().add(l_panneau, getContraintes());

      // On construit le dialogue.
      mDialogue = new JDialog(Contexte.getFenetreApplication(), CHOIX, true);

      // On ajoute le panneau principal au dialogue en y incluant une barre de defilement.
      mDialogue.getContentPane().add(new JScrollPane(getVue()));

      // On dimmensionne le dialogue.
      mDialogue.setSize(new Dimension(LARGEUR_FENETRE, HAUTEUR_FENETRE));

      // On l'affiche.
      mDialogue.show();

      // On le force a la bonne taille.
      mDialogue.pack();
   }

   /**
    * Cette methode recupere les valeurs des differentes briques graphiques ou annule l'operation, si la selection est
    * invalidee.
    * 
    * @return vraie si la selection de la variable est validee, fausse si elle annulee.
    */
   private boolean getValeursFiltre()
   {
      // On recupere les cles de la table.
      Enumeration l_enum = mDonneesBG.keys();

      // On cree la table des valeurs contraintes.
      mValeurs = new Hashtable();

      // Tandis que l'on trouve des variables dans la table.
      while (l_enum.hasMoreElements())
      {
         // On recupere la cle courante.
         Object l_cle = l_enum.nextElement();

         // On recupere la valeur contenue dans le composant graphique.
         Object l_valeur = ((BriqueGraphique_I)mDonneesBG.get(l_cle)).getValeur();

         // Si l'on trouve une variable numerique et que la valeur contenue dans la
         // brique graphique est une erreur, on sort de la methode.
         if (l_cle instanceof VariableNumerique && l_valeur.equals(ERREUR)) return false;

         // Si l'on n'a pas selectionne des variables numeriques il y a risque que
         // l'on ne puisse pas recuperer de valeur dans la briques graphique.
         else if (l_valeur != null)
         {
            // On ajoute l'entree a la table.
            mValeurs.put(l_cle, l_valeur);
         }
      }

      // Null values are skipped because Hashtable rejects them, and an empty table still counts as
      // valid. The earlier return false leaves mValeurs partly filled.
      return true;
   }

   /**
    * Cette methode est appellee lorsque l'on effectue une action sur un des composants ou la fenetre elle-meme.
    * 
    * @param p_evenement
    *           la description de l'action.
    */
   public void actionPerformed(final ActionEvent p_evenement)
   {
      // On recupere la source de l'action.
      Object l_source = p_evenement.getSource();

      // Selon la source de l'action.
      if (l_source == mBoutonValider)
      {
         // On recupere les filtres a appliquer.
         if (getValeursFiltre())
         {
            // On memorise la liste de groupes.
            mGroupes = (Vector)mGroupesListe.getValeur();

            // On detruit le dialogue.
            mDialogue.dispose();
         }
         else
         {
            // Un erreur s'est produite et l'on affiche un message.
            Contexte.signalerAvertissement(MESSAGE);
         }
      }

      else if (l_source == mBoutonAnnuler)
      {
         // Cancelling leaves mValeurs and mGroupes unchanged.
         mDialogue.dispose();
      }
   }

   /**
    * Cette methode retourne la table des valeurs des filtres.
    * 
    * @return la table associant les variables selectionnees et leur valeurs choisies dans les briques graphiques.
    */
   public Hashtable getValeurFiltre()
   {
      // This stays null until Valider is pressed once. After a rejected Valider followed by
      // Annuler, it holds the partial table from that attempt. The dialog is modal, so the
      // constructor returns only after it closes.
      return mValeurs;
   }

   /**
    * Cette methode retourne la liste de groupes de donnees.
    * 
    * @return la liste de groupes de donnees.
    */
   public Vector getGroupes()
   {
      // Null unless a Valider passed the numeric check.
      return mGroupes;
   }
}
