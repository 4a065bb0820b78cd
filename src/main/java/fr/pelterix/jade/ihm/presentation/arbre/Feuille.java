/*
 * Tree node that always reports itself as a leaf and refuses children.
 */
package fr.pelterix.jade.ihm.presentation.arbre;

public class Feuille extends Noeud {

    public Feuille() {
	super();
    }

    @Override
    public boolean getAllowsChildren() {
	return false;
    }

    @Override
    public boolean isLeaf() {
	return true;
    }

}
