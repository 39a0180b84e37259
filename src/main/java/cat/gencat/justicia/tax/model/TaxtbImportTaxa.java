/*
 * Empty class that declares no fields, constructors or methods.
 */
package cat.gencat.justicia.tax.model;

public class TaxtbImportTaxa
{
}
