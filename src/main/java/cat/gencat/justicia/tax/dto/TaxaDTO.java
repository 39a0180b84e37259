/*
 * Holds only the taxa id, which efectuarPagament reads.
 */
package cat.gencat.justicia.tax.dto;

public class TaxaDTO
{
   public Long idTaxa;
}
