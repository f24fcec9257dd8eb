package RXTX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Parameters;

import Tests.CL_TestTools;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Installateur RxTx (menu ?) : les fichiers mis dans le jar au build (/LIB/...) copiés pour Linux i686.
 */
public class CL_RXTXDialogTest
{
	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
		// The dialog is built without starting the program, so the language is loaded here.
		CL_Application.m_sLang = CL_Parameters.get("LANG");
	}

	// un dossier absent : son erreur ; deux dossiers vides : les fichiers copiés et le message de succès
	@Test
	public void copyLinuxFilesIntoGivenFolders() throws Exception
	{
		// Created and shown on the event thread and handed back to the test.
		final CL_RXTXDialog dlg = CL_TestTools.onEDT(new Callable<CL_RXTXDialog>() {
			public CL_RXTXDialog call()
			{
				CL_RXTXDialog d = new CL_RXTXDialog();
				d.setVisible(true);
				return d;
			}
		});
		// Linux i686 is chosen first, so its files are the ones copied.
		CL_TestTools.click(CL_TestTools.button(dlg, "LINUX i686"));
		final File bin = CL_TestTools.newFolder("bin"), ext = CL_TestTools.newFolder("ext");
		final ArrayList<JTextField> al = new ArrayList<JTextField>();
		CL_TestTools.collect(dlg, JTextField.class, al);
		// The first field is the bin folder and the second the ext folder. The second path does
		// not exist.
		setFields(al, bin.getPath(), ext.getPath() + "/nowhere");
		CL_TestTools.click(CL_TestTools.button(dlg, "COPY"));
		assertEquals("ERROR IN PATH : " + ext.getPath() + "/nowhere !", CL_TestTools.answer(JOptionPane.OK_OPTION));
		// The field holding the wrong path is turned red.
		assertEquals(Color.RED, al.get(1).getBackground());

		setFields(al, bin.getPath(), ext.getPath());
		CL_TestTools.click(CL_TestTools.button(dlg, "COPY"));
		// le succès ferme le programme quand on le valide : le message est lu sans y répondre
		JOptionPane op = CL_TestTools.waitFor(JOptionPane.class, 20000);
		// The text is read from the option pane's label, because answering it is not allowed here.
		assertEquals("FILES COPIED WITH SUCCESS !", ((javax.swing.JLabel) op.getMessage()).getText());
		// A length over 10000 bytes rules out empty or truncated copies.
		for (File f : new File[] {new File(bin, "librxtxParallel.so"), new File(bin, "librxtxSerial.so"), new File(ext, "RXTXcomm.jar")})
			assertTrue(f.getName(), f.length() > 10000);
	}

	private static void setFields(final ArrayList<JTextField> _al, final String _sBin, final String _sExt) throws Exception
	{
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				_al.get(0).setText(_sBin);
				_al.get(1).setText(_sExt);
				return null;
			}
		});
	}
}
