package com.zallarel.dataAccess;

import fr.pelterix.jade.ihm.presentation.principal.BoiteAOutils;
import fr.pelterix.jade.metier.administration.Eleve;
import fr.pelterix.persistance.principe.Session;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * <b>Accès aux données pour les mises à jour</b><br>
 * <p>Permet de changer l'identifiant d'un élève dans la base de données</p>
 *
 */
public class UpdateDataAccess
{
	/**
	 * Only static methods are offered, so the class is never instantiated.
	 */
	private UpdateDataAccess()
	{}

	/**
	 * Met à jour l'identifiant d'un élève
	 *
	 * @param eleve l'élève à mettre à jour
	 */
	public static void updateEleveId(final Eleve eleve)
	{
		// The old identifier selects the row to copy and the dependent rows to move, and it is put
		// back on any failure.
		final String ancienId = eleve.getId();
		eleve.setId(null);

		// Nothing is written when the identifier is unchanged.
		if (!eleve.getId().equals(ancienId))
		{
			try
			{

				PreparedStatement s = null;
				boolean get = true;
				String sqlStr = "";
				// on copie l'élève sous son nouvel identifiant ; en cas de doublon on ajoute un espace et on réessaie
				while (get)
				{
					try
					{
						// les apostrophes sont doublées pour que l'identifiant reste un littéral SQL
						sqlStr = new StringBuffer("INSERT INTO ELEVE(MID ,MPRENOM ,MNOM ,MMEFPRECEDANTSPECIALITE ,MMEF_MNOM ,MCLASSE_MNOM ,MMODALITELV2 ,MMODALITELV1 ,MNONATIONAL ,MDATENAISSANCE ,MPREMIERELV1_MLANGUE ,MMEFPRECEDANTNOM ,MPCS_MCODE ,MUAIACTUEL_MCLEUAI ,MNORESPONSABLE ,MCODEPROVENANCE ,MCLASSE_MUAI_MCLEUAI ,MREDOUBLANT ,MNOETUDIANT ,MSEXE_MSYMBOLE ,MPREMIERELV2_MLANGUE ,MUAIPRECEDANT_MCLEUAI ,MSECONDELV1_MLANGUE ) SELECT '").append(eleve.getId().replace("'", "''")).append("' ,MPRENOM ,MNOM ,MMEFPRECEDANTSPECIALITE ,MMEF_MNOM ,MCLASSE_MNOM ,MMODALITELV2 ,MMODALITELV1 ,MNONATIONAL ,MDATENAISSANCE ,MPREMIERELV1_MLANGUE ,MMEFPRECEDANTNOM ,MPCS_MCODE ,MUAIACTUEL_MCLEUAI ,MNORESPONSABLE ,MCODEPROVENANCE ,MCLASSE_MUAI_MCLEUAI ,MREDOUBLANT ,MNOETUDIANT ,MSEXE_MSYMBOLE ,MPREMIERELV2_MLANGUE ,MUAIPRECEDANT_MCLEUAI ,MSECONDELV1_MLANGUE").append(" FROM ELEVE").append(" WHERE MID = ?").toString();


						s = Session.getConnexion().prepareStatement(sqlStr);
						s.setString(1, ancienId);
						s.executeUpdate();
						s.close();
						get = false;
					}
					catch (final SQLException _e)
					{
						if (s != null)
						{
							s.close();
						}
						// A unique-index violation means the new identifier is already taken. One
						// trailing space is appended and the copy is retried, e.g. "12", then "12
						// ", then "12  ". Any other SQL error leaves the loop and reaches the
						// outer handler.
						if (_e.getMessage().startsWith("Violation of unique index"))
						{
							eleve.setId(eleve.getId() + " ");
						}
						else
						{
							throw _e;
						}
					}
				}

				// Order matters: the new ELEVE row exists before the three tables below are
				// pointed at it, and the old row is deleted only after they have been moved.
				sqlStr = "UPDATE REPONSES SET MELEVE_MID = ? WHERE MELEVE_MID = ?";
				s = Session.getConnexion().prepareStatement(sqlStr);
				s.setString(1, eleve.getId());
				s.setString(2, ancienId);
				s.executeUpdate();
				s.close();

				sqlStr = "UPDATE ELEVE_GROUPEELEVES SET ELEVE_MID = ? WHERE ELEVE_MID = ?";
				s = Session.getConnexion().prepareStatement(sqlStr);
				s.setString(1, eleve.getId());
				s.setString(2, ancienId);
				s.executeUpdate();
				s.close();

				sqlStr = "UPDATE ELEVEVARIABLENUMERIQUE SET MELEVE_MID = ? WHERE MELEVE_MID = ?";
				s = Session.getConnexion().prepareStatement(sqlStr);
				s.setString(1, eleve.getId());
				s.setString(2, ancienId);
				s.executeUpdate();
				s.close();

				sqlStr = "DELETE FROM ELEVE WHERE MID = ?";
				s = Session.getConnexion().prepareStatement(sqlStr);
				s.setString(1, ancienId);
				s.executeUpdate();
				s.close();
				Session.getConnexion().commit();
			}
			catch (final Exception _e)
			{
				// On any failure the in-memory identifier goes back to the old value. Statements
				// already executed are rolled back.
				try
				{
					Session.getConnexion().rollback();
				}
				catch (final SQLException _r)
				{
					_r.printStackTrace();
				}
				BoiteAOutils.signalerAvertissement("Erreur lors de la modification de l'élève.");
				eleve.setId(ancienId);
				_e.printStackTrace();
			}
		}
	}
}
