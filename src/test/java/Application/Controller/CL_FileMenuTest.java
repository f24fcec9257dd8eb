/*
 * Starts the program once in a fresh install, and all three tests share its controller, driving
 * the File menu by its English labels. Each test clicks an item, picks a folder and then reads the
 * message dialog or the window title and the stored parameters. The Quit test blocks the exit, so
 * the JVM stays up long enough to check the saved bounds.
 */
package Application.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.Model.CL_Parameters;

import Tests.CL_TestTools;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Menu File : nouvelle base dans un dossier qui en a déjà une (197), ouvrir une base (56, 172), Quit (position et taille gardées).
 */
public class CL_FileMenuTest
{
	/**
	 * Main window from startProgram; the database left open by one test is still open for the
	 * next.
	 */
	private static CL_Controller m_controller = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
		CL_TestTools.freshPreferences();
		m_controller = (CL_Controller) CL_TestTools.startProgram();
	}

	/**
	 * Runs an empty callable through onEDT so that Swing work already queued is done before any
	 * state is read.
	 */
	private static void waitEDT() throws Exception
	{
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				return null;
			}
		});
	}

	// une base existante ne se recrée pas (197) ; on la rouvre ; un dossier sans base est refusé (56)
	@Test
	public void newThenSelectDatabase() throws Exception
	{
		File db = CL_TestTools.newDatabase(m_controller);
		CL_TestTools.click(CL_TestTools.menu(m_controller, "New database"));
		CL_TestTools.choose(db);
		assertEquals("This folder already contains a FastFaxer database.", CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals("FastFaxer : No DataBase", m_controller.getTitle());

		CL_TestTools.click(CL_TestTools.menu(m_controller, "Open a database"));
		CL_TestTools.choose(db);
		// The open is handled on the Swing thread, so the test waits before comparing the title
		// and the stored CURRENTDATABASE path.
		waitEDT();
		assertEquals("FastFaxer : " + db.getPath(), m_controller.getTitle());
		assertEquals(db.getPath(), CL_Parameters.get("CURRENTDATABASE"));

		CL_TestTools.click(CL_TestTools.menu(m_controller, "Open a database"));
		// A fresh empty folder has none of the database files, so the open is refused.
		CL_TestTools.choose(CL_TestTools.newFolder("notdb"));
		assertEquals("This folder does not contain a FastFaxer database.", CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals("FastFaxer : No DataBase", m_controller.getTitle());
	}

	// une base à l'ancien format (sans champs fax) : l'offre 172 la convertit, fiches gardées
	@Test
	public void oldFormatDatabaseIsConverted() throws Exception
	{
		File db = CL_TestTools.newDatabase(m_controller);
		// The records hold only group, company and e-mail fields, with no fax status fields; the
		// test expects the open to offer a conversion.
		Files.write(new File(db, "DATAS.XML").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DATAS>\n"
				+ "<RECORD><DAT_ID>1</DAT_ID><DAT_GROUP>OLD</DAT_GROUP><DAT_SOCIETY>Ancienne SA</DAT_SOCIETY><DAT_EMAIL>jean@old.test</DAT_EMAIL></RECORD>\n"
				+ "<RECORD><DAT_ID>2</DAT_ID><DAT_GROUP>OLD</DAT_GROUP><DAT_SOCIETY>Vieille SARL</DAT_SOCIETY><DAT_EMAIL>anne@old.test</DAT_EMAIL></RECORD>\n"
				+ "</DATAS>\n").getBytes("UTF-8"));
		CL_TestTools.click(CL_TestTools.menu(m_controller, "Open a database"));
		CL_TestTools.choose(db);
		// Two OK answers: the first accepts the conversion, the second dismisses the completion
		// message.
		assertEquals("This database uses an older format. Convert it now?", CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals("Operation completed.", CL_TestTools.answer(JOptionPane.OK_OPTION));
		String s = new String(Files.readAllBytes(new File(db, "DATAS.XML").toPath()), "UTF-8");
		assertTrue(s, s.contains("<DAT_SOCIETY>Vieille SARL</DAT_SOCIETY>") && s.contains("<DAT_EMAIL>jean@old.test</DAT_EMAIL>"));
		// Splitting on the marker gives the count plus one parts, so 2 means each of the two
		// records gained a false sent flag.
		assertEquals(2, s.split("<DAT_FAXISSENT>false</DAT_FAXISSENT>").length - 1);
	}

	// Quit garde la position et la taille de la fenêtre (la sortie du programme est retenue le temps du test)
	@Test
	public void quitSavesPlaceAndSize() throws Exception
	{
		// This manager allows everything except exit, so System.exit throws a SecurityException
		// instead of stopping the JVM. Where the JVM refuses to install one, the test is skipped
		// rather than failed.
		try {
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission _p)
				{
				}

				public void checkExit(int _iStatus)
				{
					throw new SecurityException("exit " + _iStatus);
				}
			});
		} catch (UnsupportedOperationException e) {
			Assume.assumeNoException(e);
		}
		try {
			CL_TestTools.onEDT(new Callable<Object>() {
				public Object call()
				{
					// Bounds are set on the Swing thread, so that Quit saves these known values.
					m_controller.setBounds(60, 40, 900, 650);
					return null;
				}
			});
			CL_TestTools.click(CL_TestTools.menu(m_controller, "Quit"));
			waitEDT();
			assertEquals("60 40 900 650", CL_Parameters.get("APPX") + " " + CL_Parameters.get("APPY") + " " + CL_Parameters.get("APPWIDTH") + " " + CL_Parameters.get("APPHEIGHT"));
		} finally {
			// Done in finally, so normal exit comes back even when an assertion fails.
			System.setSecurityManager(null);
		}
	}
}
