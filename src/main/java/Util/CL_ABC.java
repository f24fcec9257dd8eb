package Util;

/**
 * 
 * Code de licence : chaque chiffre devient une lettre (0=A ... 9=J), le reste est garde
 *
 */

public class CL_ABC
{
	public static String convert(String _sCode)
	{
		StringBuilder sb = new StringBuilder(_sCode.length());
		
		for (int i = 0; i < _sCode.length(); i++)
		{
			char c = _sCode.charAt(i);
			// Example: "12-3" becomes "BC-D".
			if (c >= '0' && c <= '9')
				c = (char)('A' + (c - '0'));
			sb.append(c);
		}
		return sb.toString();
	}
}
