/*
 * Groups per-student field syntheses under one Discipline, with an average for that discipline.
 * Results are appended in order by ajouterResultatEleve and read back through getResultats.
 */
package fr.pelterix.jade.ihm.abstraction.indicateur;

import fr.pelterix.jade.metier.administration.Discipline;

import java.util.Vector;

public class ResultatsDisciplineChamp {
    private Discipline mDiscipline;

     private Vector mSyntheseChampEleves;
     
     private float mMoyenneDiscipline;
     
     public ResultatsDisciplineChamp() {
         mDiscipline = new Discipline();
         mSyntheseChampEleves = new Vector();
     }
     
     public float getMoyenneDiscipline() {
    	 return mMoyenneDiscipline;
     }
     
     public void setMoyenneDiscipline(float moyenne) {
    	 mMoyenneDiscipline=moyenne;
     }

     public Discipline getDiscipline() {
		return mDiscipline;
	}

	public void setDiscipline(Discipline discipline) {
		mDiscipline = discipline;
	}
	
	/**
	 * Returns the internal Vector itself, so changes made by the caller show up in this object.
	 */
	public Vector getResultats() {
		return mSyntheseChampEleves;
	}

	public void ajouterResultatEleve(SyntheseChampEleve resultat) {
		mSyntheseChampEleves.addElement(resultat);
	}
}
