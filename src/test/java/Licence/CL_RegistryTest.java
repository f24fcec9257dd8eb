/*
 * Checks the trial counters on fresh preferences: 30 days and 50 faxes after insertKEYS. It also
 * checks that a set limit is stored encrypted both in the FXLIMIT user preference and in the
 * LIMITKEY parameter. The helpers decrypt the first two characters with key 23 to get the key for
 * the whole string, then drop two leading characters to read the limit.
 */
package Licence;

import static org.junit.Assert.assertEquals;

import Application.Model.CL_Parameters;

import Tests.CL_TestTools;

import Util.CL_Crypto;

import java.util.prefs.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_RegistryTest
{
	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
	}

	private static int key(String _s)
	{
		return Integer.parseInt(CL_Crypto.decr2(_s.substring(0, 2), 23));
	}

	private static int limit(String _s)
	{
		return Integer.parseInt(CL_Crypto.decr2(_s, key(_s)).substring(2));
	}

	// essai sur une machine neuve : 30 jours, 50 fax ; la limite écrite dans FXLIMIT et LIMITKEY ; LIMITKEY trafiquée donne 0
	@Test
	public void trialOnFreshPreferences() throws Exception
	{
		CL_TestTools.freshPreferences();
		CL_Registry.insertKEYS();
		assertEquals(30, CL_Registry.verifyKEYS());
		assertEquals(50, CL_Registry.getLimit());

		CL_Registry.setLimit(49);
		assertEquals(49, CL_Registry.getLimit());
		assertEquals(49, limit(Preferences.userRoot().get("FXLIMIT", "")));
		String s = CL_Parameters.get("LIMITKEY");
		assertEquals(49, limit(s));

		// LIMITKEY is re-encrypted as 50 under its own key while FXLIMIT still holds 49; getLimit
		// then reports 0.
		CL_Parameters.set("LIMITKEY", s.substring(0, 2) + CL_Crypto.cr2("50", key(s)));
		assertEquals(0, CL_Registry.getLimit());
	}
}
