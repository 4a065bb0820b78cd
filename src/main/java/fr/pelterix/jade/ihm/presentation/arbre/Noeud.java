/*
 * Adapts a DOM element node to Swing's TreeNode, so that a tree of these nodes can back a JTree
 * directly. Children and parent are read from the DOM structure. The node adds a title, a Cle and
 * an integer type. toString returns the title, which the JTree displays as the label. The type
 * decides visibility (any value but 0) and admin status (exactly 2).
 */
package fr.pelterix.jade.ihm.presentation.arbre;

import fr.pelterix.ihm.principe.Cle;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

import org.apache.crimson.tree.ElementNode;
import org.w3c.dom.Node;

public class Noeud extends ElementNode implements TreeNode {

  private static final int TYPE_INVISIBLE = 0;
  private static final int TYPE_ADMINISTRATION = 2;

  private String mTitre = null;
  private int mType = TYPE_INVISIBLE;

  private Cle mCle = null;

  /**
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return mTitre;
  }

  /**
   * @see javax.swing.tree.TreeNode#getChildAt(int)
   */
  public TreeNode getChildAt(int index) {
    // Children that are not TreeNode instances, such as DOM text nodes, are reported as null.
    Node n = item(index);
    if (n instanceof TreeNode) {
      return (TreeNode) n;
    } else {
      return null;
    }
  }

  /**
   * @see javax.swing.tree.TreeNode#getChildCount()
   */
  public int getChildCount() {
    return this.getLength();
  }

  /**
   * @see javax.swing.tree.TreeNode#getParent()
   */
  public TreeNode getParent() {
    // The DOM parent must itself implement TreeNode for this cast to succeed.
    return (TreeNode) getParentNode();
  }

  /**
   * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
   */
  public int getIndex(TreeNode node) {
    return -1;
  }

  /**
   * @see javax.swing.tree.TreeNode#getAllowsChildren()
   */
  public boolean getAllowsChildren() {
    return true;
  }

  /**
   * @see javax.swing.tree.TreeNode#isLeaf()
   */
  public boolean isLeaf() {
    // A node counts as a leaf only while it has no DOM children; Feuille overrides this to always
    // return true.
    return !hasChildNodes();
  }

  /**
   * @see javax.swing.tree.TreeNode#children()
   */
  public Enumeration children() {
    throw new RuntimeException("pas implemente");
  }

  /**
   * Retourne la valeur de mTitre
   * 
   * @return String
   */
  public String getTitre() {
    return mTitre;
  }

  public void setTitre(String titre) {
    mTitre = titre;
  }

  /**
   * Retourne la valeur de mCle
   * 
   * @return Cle
   */
  public Cle getCle() {
    return mCle;
  }

  /**
   * Type 0, the default, hides the node; any other value, 2 included, shows it.
   */
  public boolean afficher() {
    if (mType != TYPE_INVISIBLE) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isAdmin() {
    if (mType == TYPE_ADMINISTRATION) {
      return true;
    } else {
      return false;
    }
  }

  public void setCle(Cle cle) {
    mCle = cle;
  }

  public void setType(int type) {
    mType = type;
  }

}
