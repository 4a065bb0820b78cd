/*
 * Shows a small borderless "please wait" window over the application frame while a Runnable runs
 * on its own thread. demarrer drives the sequence: afficher builds and shows the window, the task
 * starts on a new thread, the calling thread blocks in join until the task ends, and detruire
 * disposes the window. Nothing happens if no task is set.
 */
package fr.pelterix.ihm.composants;

import fr.pelterix.jade.ihm.controle.principal.Contexte;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class FenetreAttente implements ActionListener {

    private Runnable mTache;

    private String mTitre;

    private JWindow mDialogue;

    public FenetreAttente() {
        mTitre = "Attente";
    }

    public FenetreAttente( Runnable pTache ) {
        setTache( pTache );
    }

    public void setTache( Runnable pTache ) {
        mTache = pTache;
    }

    public Runnable getTache() {
        return mTache;
    }

    public void afficher() {

        final JButton bAnnuler = new JButton( "Annuler" );
        bAnnuler.addActionListener( this );

        JLabel label = new JLabel( "Veuillez patientez..." );
        label.setFont( new Font( "Arial" , Font.BOLD , 14 ) );
        JPanel panel = new JPanel();
        GridLayout layout = new GridLayout();
        layout.setColumns( 1 );
        layout.setRows( 2 );
        panel.setLayout( layout );
        panel.add( label );

        // The window is owned by the application frame from Contexte; pack after setSize makes the
        // final size follow the panel's preferred size.
        mDialogue = new JWindow( Contexte.getFenetreApplication() );
        mDialogue.setSize( 200 , 100 );
        mDialogue.getContentPane().add( panel );
        mDialogue.pack();
        mDialogue.show();
        panel.validate();

        // Holds the caller for one second after showing the window; an interrupt only ends the
        // pause early.
        try {
            Thread.sleep( 1000 );
        } catch (InterruptedException ex) {

        }

    }

    /**
     * Requires afficher to have run first, since mDialogue is assigned only there.
     */
    public void detruire() {
        mDialogue.dispose();
    }

    public void demarrer() {
        if (mTache != null) {
            afficher();
            Thread th = new Thread( mTache );
            th.start();
            try {
                System.out.println( "Attente..." );
                th.join();
            } catch (InterruptedException e) {
                System.out.println( "Interrompu !!!" );
            }
            detruire();
        }
    }

    /**
     * A cancel click only logs a message; the running task keeps going.
     */
    public void actionPerformed( ActionEvent e ) {
        System.out.println( "Bouton annuler !!!" );
    }
}
