package Util;

/**
 * 
 * Tableaux
 *
 */

public class CL_Array
{
	// Copie avec une ligne vide de plus (4 colonnes si le tableau est vide)
	public static Object[][] arrayExpand(Object[][] _a)
	{
		// The copy is shallow: the existing rows are shared with _a.
		Object[][] a = new Object[_a.length + 1][];
		
		System.arraycopy(_a, 0, a, 0, _a.length);
		// The new row has as many cells as the first row, all null; for example a 3 x 5 table
		// gives 4 rows, the last one new Object[5].
		a[_a.length] = new Object[_a.length > 0 ? _a[0].length : 4];
		
		return a;
	}
}
