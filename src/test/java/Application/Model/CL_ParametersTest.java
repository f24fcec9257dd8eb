package Application.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Tests.CL_TestTools;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_ParametersTest
{
	private static String m_sInstall;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		// The install path is kept to read PARAMETERS.XML directly from its XML folder.
		m_sInstall = CL_TestTools.freshInstall();
	}

	// la valeur est écrite dans PARAMETERS.XML et relue ; un nom absent n'est ni lu ni ajouté
	@Test
	public void setWritesTheFileAndGetReadsItBack() throws Exception
	{
		CL_Parameters.set("FROMFAX", "Dupont & Fils");
		String s = new String(Files.readAllBytes(new File(m_sInstall + "XML/PARAMETERS.XML").toPath()), "UTF-8");
		// The ampersand is escaped in the file and unescaped again when read.
		assertTrue(s.contains("Dupont &amp; Fils"));
		assertEquals("Dupont & Fils", CL_Parameters.get("FROMFAX"));
		// An unknown name is neither added by set nor found by get.
		CL_Parameters.set("NOSUCHKEY", "x");
		assertNull(CL_Parameters.get("NOSUCHKEY"));
	}

	// une écriture n'ajoute rien au fichier relu : même taille après la seconde qu'après la première
	@Test
	public void aSecondWriteKeepsTheFileSize() throws Exception
	{
		File f = new File(m_sInstall + "XML/PARAMETERS.XML");
		CL_Parameters.set("FROMFAX", "A");
		long l = f.length();
		// "A" and "B" have the same length, so the file size stays equal only if the value is
		// replaced rather than appended.
		CL_Parameters.set("FROMFAX", "B");
		assertEquals(l, f.length());
	}
}
