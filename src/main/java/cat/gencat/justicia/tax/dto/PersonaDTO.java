/*
 * Person linked to a taxa; llista fills each field from the taxtb_persona column of the same name.
 */
package cat.gencat.justicia.tax.dto;

public class PersonaDTO
{
   public String rol, numDocument, tipusDocument, nom;
}
