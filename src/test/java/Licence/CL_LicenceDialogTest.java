/*
 * Drives the licence dialog that appears when the application starts, and checks that a
 * registration attempt leaves the trial state untouched. It tries two cases: a malformed code, and
 * a well-formed code that ends in message 228 and a program exit. A temporary security manager
 * turns System.exit into an exception and records the status in a shared static field, so the test
 * can observe the exit without the JVM stopping.
 */
package Licence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Tests.CL_TestTools;

import Util.CL_ABC;

import java.security.Permission;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_LicenceDialogTest
{
	/**
	 * Volatile because the security manager writes it on whichever thread calls exit, while the
	 * test thread polls it; null means no exit has been seen yet.
	 */
	private static volatile Integer m_iExit = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		// Both resets run once for the class, so the 30 days and 50 faxes asserted later hold only
		// for this fresh state.
		CL_TestTools.freshInstall();
		CL_TestTools.freshPreferences();
	}

	// un code bien formé, calculé comme CL_Licence.controlLicence le vérifie (utilisateur daté de 2015 ou après)
	private static String wellFormedCode(String _sUser)
	{
		// Each character of the user adds to four sums based on its remainders, e.g. 'A' (65) adds
		// 89, 95, 78 and 72; an empty user leaves all four at zero.
		int a = 0, b = 0, c = 0, d = 0;
		for (char ch : _sUser.toCharArray()) {
			a += (ch % 4) * 6 + 83;
			b += (ch % 6) * 4 + 75;
			c += (ch % 7) * 5 + 68;
			d += (ch % 9) * 9 + 54;
		}
		return CL_ABC.convert(a + "-" + b + "-" + c + "-" + d);
	}

	/**
	 * The first two text fields in collect order must be the user and the code; the button
	 * labelled by translation 54 is pressed, and the message text shown is returned.
	 */
	private static String save(CL_LicenceDialog _dlg, final String _sUser, final String _sCode) throws Exception
	{
		final ArrayList<JTextField> al = new ArrayList<JTextField>();
		CL_TestTools.collect(_dlg, JTextField.class, al);
		CL_TestTools.later(new Runnable() {
			public void run()
			{
				al.get(0).setText(_sUser);
				al.get(1).setText(_sCode);
			}
		});
		CL_TestTools.click(CL_TestTools.button(_dlg, CL_Translations.translateByID(54, CL_Application.m_sLang)));
		return CL_TestTools.answer(JOptionPane.OK_OPTION);
	}

	private static void assertTrialUnchanged()
	{
		assertEquals(30, CL_Registry.verifyKEYS());
		assertEquals(50, CL_Registry.getLimit());
		assertFalse(CL_RegistryUser.isLicenceOK);
		assertEquals("", CL_RegistryUser.getName());
	}

	// un code faux : 207 ; un code bien formé : le service de licence refuse (228) et le programme sort ; l'essai reste intact
	@Test
	public void registrationRefused() throws Exception
	{
		// Started through later so the test thread stays free to wait up to 30 seconds for the
		// dialog.
		CL_TestTools.later(new Runnable() {
			public void run()
			{
				new CL_Application().start();
			}
		});
		CL_LicenceDialog dlg = CL_TestTools.waitFor(CL_LicenceDialog.class, 30000);

		assertEquals(CL_Translations.translateByID(207, CL_Application.m_sLang), save(dlg, "John Smith 2024", "1234-5678-ABCD"));
		assertTrialUnchanged();

		// The generated code is checked against controlLicence first, so the 228 result cannot
		// come from a malformed code.
		String sUser = "FXJOHN-SMITH-2024", sCode = wellFormedCode(sUser);
		assertTrue(CL_Licence.controlLicence(null, sUser, sCode));
		// Every permission is granted except exit, which is recorded and then refused by throwing.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission _perm)
			{
			}

			@Override
			public void checkExit(int _iStatus)
			{
				m_iExit = _iStatus;
				throw new SecurityException("exit " + _iStatus);
			}
		});
		try {
			assertEquals(CL_Translations.translateByID(228, CL_Application.m_sLang), save(dlg, sUser, sCode));
			// Polls every 100 ms for at most 10 seconds.
			long end = System.currentTimeMillis() + 10000;
			while (m_iExit == null && System.currentTimeMillis() < end)
				Thread.sleep(100);
		} finally {
			// Cleared in finally so the manager is removed even when the assertion fails.
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(0), m_iExit);
		assertTrialUnchanged();
	}
}
