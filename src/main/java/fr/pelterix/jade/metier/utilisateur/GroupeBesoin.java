/*
 * Holds public vectors of pupils, groups, items and evaluations; both list methods return a new
 * empty Vector.
 */
package fr.pelterix.jade.metier.utilisateur;

import java.util.Vector;

public class GroupeBesoin
{

    public Vector mEleves;
    public Vector mGroupesEleves;
    public Vector mItems;
    public Vector mEvaluations;

	public Vector listeGroupesEleves(  ) { return new Vector( );  }
	public Vector listeProtocoles(  ) { return new Vector( );  }
    }
