package fr.pelterix.jade.ihm.abstraction.indicateur;

import java.awt.Point;
import java.util.Vector;

/**
 * Cette classe hérite de la classe Point. Elle implémente la manière dont chaque élève est représenté
 * dans le nuage de points.
 */
public class ElevesParPoint extends Point{
    
    
    /******************************************************************
     * CONSTANTES DE CLASSES
     ******************************************************************/
    /**
     * La constante exposant utilisée pour le calcul de distance entre 2 points.
     */
    public static double DEUX_DOUBLE  = 2;
    
    /*****************************************************************************************
   * VARIABLES D'INSTANCE
   ******************************************************************/
    private Vector mEleves;
    
    
    /*****************************************************************************************
   * CONSTRUCTEURS
   *****************************************************************************************/
    /**
     * Constructeur principal de la classe.
     * @param p_x La position en x du point.
     * @param p_y La position en y du point.
     */
    public ElevesParPoint(int p_x,int p_y){
        // The pupil list starts empty for every point.
        super(p_x,p_y);
        mEleves = new Vector();
    }
    
    public ElevesParPoint(){
        mEleves = new Vector();
    }
    
    
    /*****************************************************************************************
   * METHODES D'INSTANCE
   *****************************************************************************************/
    public void setPoint(int p_x,int p_y){
        setLocation(p_x,p_y);
    }
    
    public void setPoint(Point p_Point){
        setLocation(p_Point.x,p_Point.y);
    }
    
    public Point getPoint(){
        return getLocation();
    }
    
    public int getAbscisse(){
        // x is an int field, so the value comes back unchanged.
        return new java.lang.Double(x).intValue();
    }
    
    public int getOrdonnee(){
        return new java.lang.Double(y).intValue();
    }
    
    public double getX(){
        // Overrides Point.getX. The Double is unboxed to the returned double.
        return new java.lang.Double(x);
    }
    
    public double getY(){
        return new java.lang.Double(y);
    }
    
    public Vector getEleves() {
        return mEleves;
    }
        
    public void setEleves(Vector p_Eleves) {
        // Replaces the list by reference. A null here makes getNombreEleves throw.
        mEleves = p_Eleves;
    }

    public int getNombreEleves(){
        return mEleves.size();
    }
    
    public String getEleve(int p_Indice){
        // Elements must be Strings, otherwise the cast throws.
        return (String)mEleves.elementAt(p_Indice);
    }
    
    /**
     * Cette méthode permet de calculer la distance entre le point courant et un autre point donné
     * en paramètre
     * @param p_Point Le point à partir duquel, on calcul la distance 
     */
    public double distance(Point p_Point){
        // Euclidean distance. Example: from (0,0) to (3,4) gives sqrt(9 + 16) = 5.
        return  Math.sqrt(Math.pow(p_Point.x-getX(),DEUX_DOUBLE) + Math.pow(p_Point.y-this.getY(),DEUX_DOUBLE));
    }
}
