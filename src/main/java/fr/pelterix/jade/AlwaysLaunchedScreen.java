/*
 * Builds and shows a modal warning dialog saying the application is already open. The dialog shows
 * a title image from the installation's configured images folder above red bold text and a Valider
 * button that disposes the dialog.
 */
package fr.pelterix.jade;

import fr.pelterix.jade.ihm.controle.principal.Contexte;
import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.outils.configuration.Configuration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class AlwaysLaunchedScreen extends JDialog {
    private static final String SEPARATEUR = Contexte.SEPARATEUR_FICHIER;
    public AlwaysLaunchedScreen() {
        JPanel content = new JPanel();
        JPanel message = new JPanel();
        
        Configuration parametres = Configuration.getInstance();
        // The path is the installation directory, then the "IMAGES" value of the "Jade" section,
        // then "jade_titre.gif", joined with the file separator; "/opt/jade" and "img" give
        // "/opt/jade/img/jade_titre.gif".
        String emplacementImage = parametres.getRepertoireInstallation()
            + SEPARATEUR + parametres.getChaine("IMAGES", "Jade")
            + SEPARATEUR + "jade_titre.gif";
        
        JLabel texte = new JLabel("Attention, J'ADE est déjà ouvert !");
        texte.setForeground(Color.red);
        texte.setFont(new Font("MS Sans Serif", Font.BOLD, 20));
        texte.setHorizontalAlignment(SwingConstants.CENTER);
        JButton valider = new JButton("Valider");
        valider.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        message.setLayout(new BorderLayout());
        message.setBackground(Color.white);
        message.add(texte, BorderLayout.NORTH);
        message.add(valider, BorderLayout.SOUTH);
        content.setLayout(new BorderLayout());
        BoiteAOutils.ajouterBordCompose(content);
        content.setBackground(Color.white);
        content.add(message, BorderLayout.SOUTH);
        content.add(new JLabel(new ImageIcon(emplacementImage)), BorderLayout.CENTER);
        
        getContentPane().add(content);
        // pack must come first so that centering uses the computed size.
        pack();
        BoiteAOutils.centrer(this);
        // Because the dialog is modal, show blocks the constructor until Valider disposes it.
        setModal(true);
        show();
        toFront();
    }
}
