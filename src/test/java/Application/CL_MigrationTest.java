/*
 * Builds an XML/ and XMLNEW/ pair in a fresh install, starts the application and waits for its
 * licence dialog, then reads the merged files. The new files carry one extra parameter and the
 * shipped fax list. The user files carry a changed parameter value and their own fax record, and
 * all of these must be in the result.
 */
package Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Tests.CL_TestTools;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Démarrage avec XMLNEW/ (mise à jour) : les nouveaux PARAMETERS.XML et FAXS.XML reprennent les valeurs et les fax de l'utilisateur.
 */
public class CL_MigrationTest
{
	/**
	 * Install folder returned by freshInstall, used by the setup and by read.
	 */
	private static String m_sInstall = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		m_sInstall = CL_TestTools.freshInstall();
		CL_TestTools.freshPreferences();
	}

	private static String read(String _sFile) throws Exception
	{
		// Whitespace is stripped, so the assertions do not depend on how the rewritten XML is
		// indented.
		return new String(Files.readAllBytes(Paths.get(m_sInstall, _sFile)), "UTF-8").replaceAll("\\s+", "");
	}

	@Test
	public void newFilesKeepUserValuesAndFaxes() throws Exception
	{
		Path xml = Paths.get(m_sInstall, "XML"), xmlNew = Files.createDirectories(Paths.get(m_sInstall, "XMLNEW"));
		String s = new String(Files.readAllBytes(xml.resolve("PARAMETERS.XML")), "UTF-8");
		// The new PARAMETERS.XML is the shipped file plus a NEWKEY record, which the merged file
		// must gain.
		Files.write(xmlNew.resolve("PARAMETERS.XML"), s.replace("</PARAMETERS>", "<RECORD><PAR_NAME>NEWKEY</PAR_NAME><PAR_VALUE>new</PAR_VALUE></RECORD></PARAMETERS>").getBytes("UTF-8"));
		// The user file keeps the shipped keys, with a value given to FROMFAX and FIRSTSTART set
		// to false; the FROMFAX value must survive.
		Files.write(xml.resolve("PARAMETERS.XML"), s.replace("<PAR_NAME>FROMFAX</PAR_NAME><PAR_VALUE>", "<PAR_NAME>FROMFAX</PAR_NAME><PAR_VALUE>Dupont")
				.replace("<PAR_NAME>FIRSTSTART</PAR_NAME><PAR_VALUE>true", "<PAR_NAME>FIRSTSTART</PAR_NAME><PAR_VALUE>false").getBytes("UTF-8"));
		// The shipped fax list becomes the new file, and the user file is replaced by one custom
		// fax record that must be kept.
		Files.copy(xml.resolve("FAXS.XML"), xmlNew.resolve("FAXS.XML"));
		Files.write(xml.resolve("FAXS.XML"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<FAXS><RECORD><FAX_INDEX>1</FAX_INDEX><FAX_SUBJECT>Promo</FAX_SUBJECT>"
				+ "<FAX_CONTENT>Bonjour</FAX_CONTENT><FAX_TYPE>0</FAX_TYPE></RECORD></FAXS>\n").getBytes("UTF-8"));

		// initialize runs on its own thread, so the test thread is free to wait for its dialog.
		new Thread(new Runnable() {
			public void run()
			{
				new CL_Application().initialize();
			}
		}).start();
		CL_TestTools.waitButton("30 days of trial left"); // la migration est faite avant le dialogue de licence

		String p = read("XML/PARAMETERS.XML");
		assertTrue(p.contains("<PAR_NAME>NEWKEY</PAR_NAME><PAR_VALUE>new</PAR_VALUE>"));
		assertTrue(p.contains("<PAR_NAME>FROMFAX</PAR_NAME><PAR_VALUE>Dupont</PAR_VALUE>"));
		assertTrue(read("XML/FAXS.XML").contains("<FAX_INDEX>1</FAX_INDEX><FAX_SUBJECT>Promo</FAX_SUBJECT><FAX_CONTENT>Bonjour</FAX_CONTENT><FAX_TYPE>0</FAX_TYPE>"));
		// After migration XMLNEW must be gone, and no PARAMETERS3 or FAXS3 file may be left in
		// XML.
		assertFalse(new File(m_sInstall, "XMLNEW").exists());
		assertFalse(new File(m_sInstall, "XML/PARAMETERS3.XML").exists() || new File(m_sInstall, "XML/FAXS3.XML").exists());
	}
}
