/*
 * Trace row holding a taxa id, the state code it reached, and when and by whom.
 */
package cat.gencat.justicia.tax.model;

import java.util.Date;

public class TaxtbTracabilitatTaxa
{
   public Long idTaxa;
   public String estat, usuari;
   public Date data;
}
