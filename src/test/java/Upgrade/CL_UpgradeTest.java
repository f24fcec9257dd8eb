package Upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Tests.CL_TestTools;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Nouvelle version (23) : le fichier de version servi en local (127.0.0.1, port libre), sa comparaison, le téléchargement.
 */
public class CL_UpgradeTest
{
	/**
	 * One server for the whole class; each request is answered with the value m_sVersion holds at
	 * that moment, so tests set it before fetching.
	 */
	private static HttpServer m_server = null;
	private static String m_sVersion = null;
	private static String m_sUrl = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
		// Port 0 lets the system pick a free port, and the URL is built from the actual port once
		// the server has started.
		m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_server.createContext("/UPGRADE/fastfaxer.txt", new HttpHandler() {
			public void handle(HttpExchange _e) throws java.io.IOException
			{
				byte[] b = m_sVersion.getBytes("UTF-8");
				_e.sendResponseHeaders(200, b.length);
				try (OutputStream out = _e.getResponseBody()) {
					out.write(b);
				}
			}
		});
		m_server.start();
		m_sUrl = "http://127.0.0.1:" + m_server.getAddress().getPort() + "/UPGRADE/";
	}

	@AfterClass
	public static void tearDownClass()
	{
		m_server.stop(0);
	}

	private static boolean check(String _sServed) throws Exception
	{
		// The served text ends with a newline, yet VERSIONUPGRADE is expected without it.
		m_sVersion = _sServed + "\n";
		// A new folder for each call, so an earlier download cannot be read by mistake.
		File f = new File(CL_TestTools.newFolder("upgrade"), "fastfaxer.txt");
		assertTrue(CL_HTTPGetFile.getFile(m_sUrl + "fastfaxer.txt", f.getPath()));
		return CL_UpgradeSoftwares.versionIsHigher(f.getPath(), "2024.0.0");
	}

	// une version supérieure est trouvée et annoncée (titre du dialogue 181) ; égale ou inférieure, non
	@Test
	public void higherVersionOnlyIsFound() throws Exception
	{
		// Compared with 2024.0.0: 2024.0.10 is higher, while 2023.12.31 is lower despite 12 > 0,
		// because the year differs.
		assertTrue(check("2024.0.10"));
		assertEquals("2024.0.10", CL_UpgradeSoftwares.VERSIONUPGRADE);
		assertFalse(check("2024.0.0"));
		assertFalse(check("2023.12.31"));
	}

	// fichier absent du serveur ou serveur injoignable : faux, aucun fichier écrit
	@Test
	public void missingFileIsFalse() throws Exception
	{
		File f = new File(CL_TestTools.newFolder("upgrade"), "fastfaxer.txt");
		// Only /UPGRADE/fastfaxer.txt has a handler, so absent.txt gets a 404 from the server.
		assertFalse(CL_HTTPGetFile.getFile(m_sUrl + "absent.txt", f.getPath()));
		assertFalse(CL_HTTPGetFileWithProgress.getFile(m_sUrl + "absent.txt", f.getPath()));
		assertFalse(f.exists());
		assertFalse(CL_UpgradeSoftwares.versionIsHigher(f.getPath(), "2024.0.0"));
	}

	// le téléchargement de l'installateur, avec sa fenêtre de progression, écrit le fichier servi
	@Test
	public void downloadWithProgressWritesTheFile() throws Exception
	{
		m_sVersion = "2025.1.0";
		// The Upgrade subfolder does not exist yet, so the download has to create it.
		File f = new File(CL_TestTools.newFolder("upgrade"), "Upgrade/java_fastfaxer_install.jar");
		assertTrue(CL_HTTPGetFileWithProgress.getFile(m_sUrl + "fastfaxer.txt", f.getPath()));
		assertEquals("2025.1.0", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
	}

	// depuis le menu, sans réseau, la recherche se termine sans message
	@Test
	public void menuCheckWithoutNetworkEndsQuietly() throws Exception
	{
		CL_AutomaticUpgradeThread t = new CL_AutomaticUpgradeThread(false);
		t.join(30000);
		assertFalse(t.isAlive());
		// Any showing window that holds an option pane fails the test, whatever opened it.
		for (Window w : Window.getWindows())
			assertFalse(w.isShowing() && CL_TestTools.find(w, JOptionPane.class) != null);
	}
}
