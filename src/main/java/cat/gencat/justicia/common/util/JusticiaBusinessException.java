/*
 * Checked exception with no fields; desarPerfil throws it when the profile already exists.
 */
package cat.gencat.justicia.common.util;

public class JusticiaBusinessException extends Exception
{
}
