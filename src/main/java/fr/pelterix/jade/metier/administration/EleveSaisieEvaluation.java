package fr.pelterix.jade.metier.administration;

/**
 * L'élèveSaisieEvaluation est une classe spécifique à l'évaluation.
 *
 */
public class EleveSaisieEvaluation extends Eleve
{
    /**
     * Constructeur. Appelle le constructeur de la classe Eleve par défaut.
     */
    public EleveSaisieEvaluation()
    {
        super();
    }
    /**
     * Constructeur utilisé pour produire un EleveSaisieEvaluation à partir d'un Eleve.
     * @param p_eleve L'élève à convertir.
     */
    public EleveSaisieEvaluation(Eleve p_eleve)
    {
        // Follows the copy rules of Eleve: shared references, the same identifier and an empty
        // response list.
        super(p_eleve);
    }
    /**
     * Constructeur. Appelle le constructeur de la classe Eleve Saisie Evaluation à partir du nom l'élève,
     * de son prénom et de sa CSP.
     * @param p_nom le nom l'élève
     * @param p_prenom le prénom l'élève
     * @param p_pcs sa csp
     */
    public EleveSaisieEvaluation(String p_nom, String p_prenom, PCS p_pcs)
    {
        super(p_nom,p_prenom,p_pcs);
    }
    /**
     * Retourne une chaîne correspondant à la l'elève.
     * @return le code UAI, le nom de la classe, puis le nom et le prénom de l'élève
     */
    public String toString()
    {  
        // Example: UAI code "C", class "6A", name "NOM" and first name "P" give "C 6A    NOM-P",
        // with four spaces before the name and a single dash.
        return new StringBuffer(String.valueOf(getUAIActuel().getCodeUAI())).append(" ").append(getClasse().getNom()).append("    ").append(getNom()).append("-").append(getPrenom()).toString(); 
    }
}
