package Util;

/**
 * 
 * Fonctions diverses
 *
 */

public class CL_Fcts
{
	// Les guillemets echappes redeviennent des guillemets, comme dans le texte d'un noeud lu par le DOM
	public static String replaceQuote(String _s)
	{
		// Only these two entities are handled; others such as &amp; stay as they are.
		return _s.replace("&quot;", "\"").replace("&apos;", "'");
	}
}
