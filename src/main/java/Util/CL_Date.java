package Util;

import java.text.DateFormat;
import java.text.ParsePosition;

/**
 * 
 * Controle des dates
 *
 */

public class CL_Date
{
	// Vrai si tout le texte est une date du format (stricte : pas de 31/02)
	public static boolean isValid(String _s, boolean _bStrict, DateFormat _df)
	{
		ParsePosition pos = new ParsePosition(0);
		
		// This changes the leniency of the caller's DateFormat, and it stays changed after the
		// call.
		_df.setLenient(!_bStrict);
		
		// The index check rejects trailing text, e.g. "01/02/2020x".
		return _df.parse(_s, pos) != null && pos.getIndex() == _s.length();
	}
}
