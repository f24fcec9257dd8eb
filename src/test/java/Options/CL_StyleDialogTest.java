/*
 * Saves French and the Motif look through the Language and style dialog and checks the stored LANG
 * and STYLE values. It then runs a second initialize on its own thread, clicks the French trial
 * notice that start shows, and waits for a new controller window. Finally it checks the menu
 * language and the look and feel.
 */
package Options;

import static org.junit.Assert.assertEquals;

import Application.CL_Application;
import Application.Model.CL_Parameters;

import Tests.CL_TestTools;

import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Langue et style (45) : français et Motif enregistrés, puis le démarrage suivant les applique.
 */
public class CL_StyleDialogTest
{
	/**
	 * The first main window, kept to tell it apart from the controller created by the second
	 * start.
	 */
	private static JFrame m_controller = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
		CL_TestTools.freshPreferences();
		m_controller = CL_TestTools.startProgram();
	}

	@Test
	public void languageAndLookKeptForNextStart() throws Exception
	{
		CL_TestTools.click(CL_TestTools.menu(m_controller, "Language and style"));
		final CL_StyleDialog dlg = CL_TestTools.waitFor(CL_StyleDialog.class, 20000);
		// Index 1 of the language combo must be the entry stored as FRA.
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call() throws Exception
			{
				((JComboBox) CL_TestTools.field(dlg, "m_cboEmailLang")).setSelectedIndex(1);
				((JComboBox) CL_TestTools.field(dlg, "m_cboEmailStyle")).setSelectedItem("Motif");
				return null;
			}
		});
		CL_TestTools.click(CL_TestTools.button(dlg, "Save"));
		assertEquals("Changes will take effect at the next start.", CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals("FRA Motif", CL_Parameters.get("LANG") + " " + CL_Parameters.get("STYLE"));

		// démarrage suivant
		new Thread(new Runnable() {
			public void run()
			{
				// Run off the test thread so the test can click the trial notice that this start
				// shows.
				new CL_Application().initialize();
			}
		}).start();
		CL_TestTools.click(CL_TestTools.waitButton("30 jours d'essai restants"));
		CL_TestTools.answer(JOptionPane.OK_OPTION);
		// Waits up to 200 × 100 ms = 20 s until the controller is replaced and showing.
		for (int i = 0; i < 200 && (CL_Application.m_controller == m_controller || !CL_Application.m_controller.isShowing()); i++)
			Thread.sleep(100);
		assertEquals("Fichier", CL_Application.m_controller.getJMenuBar().getMenu(0).getText());
		assertEquals("Motif", UIManager.getLookAndFeel().getID());
	}
}
