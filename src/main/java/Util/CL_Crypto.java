package Util;

/**
 * 
 * Chiffrement reversible, caractere par caractere
 *
 */

public class CL_Crypto
{
	// Caracteres imprimables ASCII : de ' ' a '~'
	private static final int FIRST = 32;
	/**
	 * ASCII codes 32 to 126 inclusive.
	 */
	private static final int COUNT = 95;
	
	// Decalage des imprimables selon la cle et la position ; les autres caracteres restent tels quels
	public static String cr(String _s, int _iKey)
	{
		return shift(_s, _iKey, 1);
	}
	
	public static String decr(String _s, int _iKey)
	{
		if (_s == null) return "";
		
		return shift(_s, _iKey, -1);
	}
	
	private static String shift(String _s, int _iKey, int _iSign)
	{
		StringBuilder sb = new StringBuilder(_s.length());
		
		for (int i = 0; i < _s.length(); i++)
		{
			char c = _s.charAt(i);
			if (c >= FIRST && c < FIRST + COUNT)
				c = (char)(FIRST + Math.floorMod(c - FIRST + _iSign * (_iKey + i), COUNT));
			sb.append(c);
		}
		return sb.toString();
	}
	
	// Substitution des chiffres selon la cle seule (meme longueur, independante de la position) : d -> 3d+cle mod 10
	public static String cr2(String _s, int _iKey)
	{
		StringBuilder sb = new StringBuilder(_s.length());
		
		for (int i = 0; i < _s.length(); i++)
		{
			char c = _s.charAt(i);
			if (c >= '0' && c <= '9')
				c = (char)('0' + Math.floorMod(3 * (c - '0') + _iKey, 10));
			sb.append(c);
		}
		return sb.toString();
	}
	
	// Inverse : d = 7(c-cle) mod 10, car 3*7 = 21 = 1 mod 10
	public static String decr2(String _s, int _iKey)
	{
		StringBuilder sb = new StringBuilder(_s.length());
		
		for (int i = 0; i < _s.length(); i++)
		{
			char c = _s.charAt(i);
			if (c >= '0' && c <= '9')
				c = (char)('0' + Math.floorMod(7 * ((c - '0') - _iKey % 10), 10));
			sb.append(c);
		}
		return sb.toString();
	}
}
