/*
 * User and profile pair kept in taxtb_perfil and matched on both fields.
 */
package cat.gencat.justicia.tax.model;

public class Taxtbperfil
{
   public String usuari, perfil;
}
