/*
 * Drives a first start from end to end. The application initializes on a background thread while
 * the test clicks through the language and licence dialogs by their translated labels, answers the
 * resulting message and polls until the main window is showing. It then checks the menu bar and
 * toolbar sizes and creates a database through its menu item. Last it checks the title, the marker
 * file and the enabled state of every menu item.
 */
package Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.Model.CL_Translations;

import Licence.CL_LicenceDialog;

import Options.CL_StartLangDialog;

import Tests.CL_TestTools;

import java.awt.Component;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_StartTest
{
	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
		CL_TestTools.freshPreferences();
	}

	/**
	 * Text for an ID in the language the application has chosen, so the button and item lookups
	 * follow the language picked in the first dialog.
	 */
	private static String tr(int _iID)
	{
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	// machine neuve : langue, licence (Demo, 50 fax), fenêtre principale ; une base neuve ouvre toutes les actions
	@Test
	public void startOnTrialThenNewDatabase() throws Exception
	{
		new Thread(new Runnable() {
			public void run()
			{
				new CL_Application().initialize();
			}
		}).start();

		CL_StartLangDialog lang = CL_TestTools.waitFor(CL_StartLangDialog.class, 30000);
		CL_TestTools.click(CL_TestTools.button(lang, tr(54)));
		CL_LicenceDialog licence = CL_TestTools.waitFor(CL_LicenceDialog.class, 30000);
		CL_TestTools.click(CL_TestTools.button(licence, "30 " + tr(28)));
		assertEquals(tr(220) + " (50)", CL_TestTools.answer(JOptionPane.OK_OPTION));

		// Polls every 100 ms for up to 30 seconds, because the controller is created and shown on
		// the other thread.
		long end = System.currentTimeMillis() + 30000;
		while ((CL_Application.m_controller == null || !CL_Application.m_controller.isShowing()) && System.currentTimeMillis() < end)
			Thread.sleep(100);
		assertTrue("main window shown", CL_Application.m_controller != null && CL_Application.m_controller.isShowing());
		JMenuBar mb = CL_Application.m_controller.getJMenuBar();
		assertEquals(10, mb.getMenuCount());
		assertTrue(CL_TestTools.find(CL_Application.m_controller, JToolBar.class).getComponentCount() > 30);

		File db = CL_TestTools.newFolder("db");
		CL_TestTools.click(item(mb, tr(195)));
		CL_TestTools.choose(db);
		end = System.currentTimeMillis() + 20000;
		// Waits up to 20 seconds for GROUPSBYGROUPS.XML to appear in the chosen folder.
		while (!new File(db, "GROUPSBYGROUPS.XML").exists() && System.currentTimeMillis() < end)
			Thread.sleep(100);
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				return null; // la fin de l'action "Nouvelle base" sur le fil Swing
			}
		});
		assertEquals("FastFaxer : " + db.getPath(), CL_Application.m_controller.getTitle());
		assertTrue(new File(db, "FAST_DB.HERE").exists());
		// The item text is used as the assertion message, so a failure names the item.
		for (int i = 0; i < mb.getMenuCount(); i++)
			for (Component k : mb.getMenu(i).getMenuComponents())
				if (k instanceof JMenuItem) {
					JMenuItem it = (JMenuItem) k;
					// Arrêter les envois programmés : seulement pendant un envoi
					assertEquals(it.getText(), !it.getText().equals(tr(238)), it.isEnabled());
				}
	}

	/**
	 * Searches only the direct components of each top-level menu, so items nested inside a submenu
	 * are not reached; a missing text fails the test.
	 */
	private static JMenuItem item(JMenuBar _mb, String _sText)
	{
		for (int i = 0; i < _mb.getMenuCount(); i++)
			for (Component k : _mb.getMenu(i).getMenuComponents())
				if (k instanceof JMenuItem && _sText.equals(((JMenuItem) k).getText()))
					return (JMenuItem) k;
		throw new AssertionError("No menu item " + _sText);
	}
}
