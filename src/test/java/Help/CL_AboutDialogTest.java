/*
 * Opens the About dialog twice and reads its labels, checking that a trial limit changed between
 * the two openings appears in the second.
 */
package Help;

import static org.junit.Assert.assertEquals;

import Licence.CL_Registry;

import Tests.CL_TestTools;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * À propos (21) : produit, version et état de l'essai, relus à chaque ouverture.
 */
public class CL_AboutDialogTest
{
	private static JFrame m_controller = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
		CL_TestTools.freshPreferences();
		m_controller = CL_TestTools.startProgram();
	}

	private static String about() throws Exception
	{
		// Label texts are joined in the order collect visits them, each followed by "|"; the
		// dialog is closed and awaited before the method returns.
		CL_TestTools.click(CL_TestTools.menu(m_controller, "About"));
		CL_AboutDialog dlg = CL_TestTools.waitFor(CL_AboutDialog.class, 20000);
		ArrayList<JLabel> al = new ArrayList<JLabel>();
		CL_TestTools.collect(dlg, JLabel.class, al);
		String s = "";
		for (JLabel l : al)
			s += l.getText() + "|";
		CL_TestTools.click(CL_TestTools.button(dlg, "Close"));
		while (dlg.isShowing())
			Thread.sleep(100);
		return s;
	}

	// un fax envoyé en essai (limite 50 -> 49) se voit à l'ouverture suivante
	@Test
	public void showsVersionAndTrialStateFresh() throws Exception
	{
		assertEquals("FastFaxer 2024.0.0|30 days of trial left|Trial version: faxes per sending limited to (50)|", about());
		// Only the limit in the third label changes; the rest of the text stays the same.
		CL_Registry.setLimit(49);
		assertEquals("FastFaxer 2024.0.0|30 days of trial left|Trial version: faxes per sending limited to (49)|", about());
	}
}
