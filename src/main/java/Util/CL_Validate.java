package Util;

/**
 * 
 * Controle de saisie
 *
 */

public class CL_Validate
{
	// Numero de fax : '+' facultatif, au moins un chiffre, separateurs usuels (espace . - _ / parentheses)
	public static boolean isFaxValid(String _sFax)
	{
		// Example: "+33 (0)1 23" matches; "+", "" and "abc" do not.
		return _sFax.matches("\\+?[ ()./_-]*[0-9][0-9 ()./_-]*");
	}
}
