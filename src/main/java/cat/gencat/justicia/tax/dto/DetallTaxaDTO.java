/*
 * Taxa row extended with two caller-supplied texts and a list of PersonaDTO.
 */
package cat.gencat.justicia.tax.dto;

import cat.gencat.justicia.tax.model.TaxtbTaxa;
import java.util.List;

public class DetallTaxaDTO extends TaxtbTaxa
{
   public String descTextTaxa, sistema;
   public List persones;
}
