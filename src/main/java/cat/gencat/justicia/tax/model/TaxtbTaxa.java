/*
 * Taxa row filled by column name; vinculacions matches no column and is set by
 * obtenirVinculacionsNIG to the other taxes sharing the nig.
 */
package cat.gencat.justicia.tax.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.*;

public class TaxtbTaxa implements Serializable
{
   public Long idTaxa, idEstat, idProfessional;
   public String nig, numCodiOrgan, anyProcediment, codiTipusTaxa, motiu;
   public Integer numProcediment;
   public BigDecimal importTotal;
   public Date dataAlta;
   public List vinculacions;
}
