/*
 * Empty type with no fields or methods; its instances carry no data.
 */
package cat.gencat.justicia.tax.dto;

public class UsuariTAX
{
}
