/*
 * Builds the rights form controller by wrapping the given object in an AbsFormulaire, building a
 * PresentationFormulaire from its full description, attaching the parent dialogue controller and
 * registering the presentation.
 */
package fr.pelterix.jade.ihm.controle.formulaires;

import fr.pelterix.ihm.principe.ControleurDialogue_A;
import fr.pelterix.jade.ihm.abstraction.formulaires.AbsFormulaire;
import fr.pelterix.jade.ihm.presentation.formulaires.PresentationFormulaire;

public class CFormulaireDroits extends CFormulaire
{

	public CFormulaireDroits (final ControleurDialogue_A parent, final Object objet)
	{
		mAbstraction = new AbsFormulaire(objet);
		mPresentation = new PresentationFormulaire(getAbstraction().getDescriptionTotale());
		setParent(parent);
		enregistrer(mPresentation);
	}
}
