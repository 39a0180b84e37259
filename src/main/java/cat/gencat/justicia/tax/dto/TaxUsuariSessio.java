/*
 * Holds the session user name that modificarDetallsTaxa writes to the trace row.
 */
package cat.gencat.justicia.tax.dto;

public class TaxUsuariSessio
{
   public String usuari;
}
