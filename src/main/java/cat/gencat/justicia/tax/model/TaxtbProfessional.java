/*
 * Professional row whose public fields llista fills from the columns of the same name.
 */
package cat.gencat.justicia.tax.model;

public class TaxtbProfessional
{
   public Long idProfessional;
   public String numColegiat, numDocument, tipusDocument, nom;
}
