package Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import Tests.CL_TestTools;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_CryptoTest
{
	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
	}

	// cr/decr : aller-retour sur du texte imprimable, chiffré en imprimable ; "" et null donnent ""
	@Test
	public void crDecrRoundTrip()
	{
		String s = "Jean Dupont*host-01 ~20240131";
		// Keys 21 to 29; every enciphered character must lie in printable ASCII, from 32 to 126.
		for (int k = 21; k <= 29; k++) {
			String c = CL_Crypto.cr(s, k);
			assertNotEquals(s, c);
			for (char ch : c.toCharArray())
				assertTrue(ch >= ' ' && ch <= '~');
			assertEquals(s, CL_Crypto.decr(c, k));
		}
		assertEquals("", CL_Crypto.decr("", 21));
		assertEquals("", CL_Crypto.decr(null, 21));
	}

	// cr2/decr2 : la clé chiffrée par 23 sur 2 caractères, puis la valeur chiffrée par la clé (comme CL_Registry)
	@Test
	public void cr2KeepsTheKeyPrefixLayout()
	{
		for (int key = 21; key <= 28; key++)
			for (int limit : new int[] {0, 7, 49, 50}) {
				// For keys 21 to 28, the key enciphered with 23 must take exactly two characters.
				// Limits 0, 7, 49 and 50 cover both one and two digits.
				String s = CL_Crypto.cr2("" + key, 23) + CL_Crypto.cr2("" + limit, key);
				assertEquals(key, Integer.parseInt(CL_Crypto.decr2(s.substring(0, 2), 23)));
				String d = CL_Crypto.decr2(s, key);
				assertEquals(limit, Integer.parseInt(d.substring(2)));
			}
	}
}
