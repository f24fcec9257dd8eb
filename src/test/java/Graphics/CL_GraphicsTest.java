/*
 * Builds a data set of twelve records by writing the program's DATAS.XML directly. It then opens
 * three pie chart frames from the statistics menu, exports each chart's canvas as an image through
 * its context menu, and measures each slice by counting the pixels of one colour. Expected shares
 * come straight from the record mix: in G1, four of ten records are sent, so the sent colour
 * should cover 0.4 of a disc. Each test also checks that the image matches the canvas size, and
 * that closing the overwrite confirmation without an answer leaves an existing file unchanged.
 */
package Graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Groups;

import Bean.CL_BeanGroup;

import Tests.CL_TestTools;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Statistiques (173) : les trois camemberts d'un groupe, exportés en image depuis leur menu contextuel.
 * G1 : 10 fiches, fax envoyé 1-4, stop 5-6, erreur 7 ; fax renseigné 1-8, e-mail 1-5, GSM 1-2. G2 : 2 fiches envoyées.
 */
public class CL_GraphicsTest
{
	/**
	 * Shared by all tests; the started window is cast to the controller so that its menus and
	 * fields can be reached.
	 */
	private static CL_Controller m_controller = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
		CL_TestTools.freshPreferences();
		m_controller = (CL_Controller) CL_TestTools.startProgram();
		File db = CL_TestTools.newDatabase(m_controller);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DATAS>\n");
		// Record i goes to G1 for 1 to 10 and to G2 for 11 and 12, and booleans print as true or
		// false. For i = 11: group G2, fax "0102030411", no e-mail or GSM, sent true, stop and
		// error false.
		for (int i = 1; i <= 12; i++)
			sb.append("<RECORD><DAT_ID>" + i + "</DAT_ID><DAT_GROUP>" + (i <= 10 ? "G1" : "G2") + "</DAT_GROUP><DAT_FAX>" + (i <= 8 || i > 10 ? "01020304" + i : "")
					+ "</DAT_FAX><DAT_EMAIL>" + (i <= 5 ? "p" + i + "@g1.test" : "") + "</DAT_EMAIL><DAT_GSM>" + (i <= 2 ? "060000000" + i : "")
					+ "</DAT_GSM><DAT_FAXISSENT>" + (i <= 4 || i > 10) + "</DAT_FAXISSENT><DAT_FAXISSTOP>" + (i == 5 || i == 6)
					+ "</DAT_FAXISSTOP><DAT_FAXHASERROR>" + (i == 7) + "</DAT_FAXHASERROR></RECORD>\n");
		// The bytes are UTF-8, to agree with the XML declaration.
		Files.write(new File(db, "DATAS.XML").toPath(), (sb + "</DATAS>\n").getBytes("UTF-8"));
		CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), "G1", false));
		CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), "G2", false));
		// refreshAll runs on the event thread only after the file and both groups are in place.
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				m_controller.refreshAll();
				return null;
			}
		});
	}

	// ouvre le graphique depuis le menu Statistiques sur le groupe donné ; rend sa toile
	private static JPanel open(String _sMenu, Class<? extends JInternalFrame> _class, final String _sGroup) throws Exception
	{
		// Menus are found by literal English labels. The frame is awaited for up to 20 s, and its
		// private canvas field is read by name.
		CL_TestTools.click(CL_TestTools.menu(m_controller, _sMenu));
		final JInternalFrame f = CL_TestTools.waitFor(_class, 20000);
		select(f, _sGroup);
		return (JPanel) CL_TestTools.field(f, "m_graphCanvas");
	}

	private static void select(final JInternalFrame _f, final String _sGroup) throws Exception
	{
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call() throws Exception
			{
				((JComboBox) CL_TestTools.field(_f, "m_cboGroups")).setSelectedItem(_sGroup);
				return null;
			}
		});
	}

	// Export du menu contextuel vers un fichier neuf : l'image a la taille de la toile
	private static BufferedImage export(JPanel _canvas) throws Exception
	{
		// Each call uses a new folder, so the target does not exist and no overwrite confirmation
		// is expected.
		File f = new File(CL_TestTools.newFolder("graph"), "pie.gif");
		CL_TestTools.click((AbstractButton) CL_TestTools.field(_canvas, "m_mnuExport"));
		CL_TestTools.choose(f);
		// Polls at most 100 times at 100 ms until the file has bytes; the empty onEDT task then
		// syncs with the event thread before the image is read.
		for (int i = 0; i < 100 && f.length() == 0; i++)
			Thread.sleep(100);
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				return null;
			}
		});
		BufferedImage im = ImageIO.read(f);
		// Equal sizes make pixel positions in share line up with the canvas layout.
		assertEquals(_canvas.getWidth(), im.getWidth());
		assertEquals(_canvas.getHeight(), im.getHeight());
		return im;
	}

	// Export vers un fichier existant, la confirmation fermée sans réponse : le fichier reste tel quel
	private static void closedConfirmationKeepsTheFile(JPanel _canvas) throws Exception
	{
		File f = new File(CL_TestTools.newFolder("graph"), "old.gif");
		// A file that already exists makes the export ask for confirmation. The window is then
		// closed with a WINDOW_CLOSING event rather than a button, and the file must still read
		// "old".
		Files.write(f.toPath(), "old".getBytes());
		CL_TestTools.click((AbstractButton) CL_TestTools.field(_canvas, "m_mnuExport"));
		CL_TestTools.choose(f);
		final JOptionPane op = CL_TestTools.waitFor(JOptionPane.class, 20000);
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				Window w = SwingUtilities.getWindowAncestor(op);
				w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
				return null;
			}
		});
		// Waits for the pane to hide, then syncs with the event thread again, so any write started
		// by the close has run before the content is checked.
		while (op.isShowing())
			Thread.sleep(100);
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				return null;
			}
		});
		assertTrue("file overwritten", new String(Files.readAllBytes(f.toPath())).equals("old"));
	}

	// part d'une couleur dans un disque de diamètre _iDiameter (à gauche de la légende, dessinée dans le dernier tiers)
	private static double share(BufferedImage _im, int _iRGB, int _iDiameter)
	{
		int n = 0;
		// Only the left two thirds are scanned, and alpha is masked off so that only RGB is
		// compared. The share is the pixel count over the area of one disc, pi d²/4: with d = 200,
		// 12566 pixels of the colour give 0.4.
		for (int x = 0; x < _im.getWidth() - _im.getWidth() / 3; x++)
			for (int y = 0; y < _im.getHeight(); y++)
				if ((_im.getRGB(x, y) & 0xffffff) == _iRGB) n++;
		return n / (Math.PI * _iDiameter * _iDiameter / 4);
	}

	// 174 : envoyés 40 %, non envoyés 60 % ; Stop et Erreur cochés : 20 % et 10 % ; G2 après Actualiser : tout envoyé ;
	// le menu contextuel s'ouvre au clic droit (appui, sous Linux)
	@Test
	public void faxResultsPie() throws Exception
	{
		final JPanel canvas = open("[Fax] Sending statistics", CL_GraphCircleDialog.class, "G1");
		BufferedImage im = export(canvas);
		// The disc diameter is taken as half the canvas height, for example 200 for a 400-pixel
		// canvas.
		int d = canvas.getHeight() / 2;
		// Runs after the first image is captured, so its closed confirmation does not affect the
		// shares checked next.
		closedConfirmationKeepsTheFile(canvas);
		// In G1, records 1 to 4 are sent, giving 4/10; the other six give 6/10.
		assertEquals(0.4, share(im, 0x19c819, d), 0.02);
		assertEquals(0.6, share(im, 0xff9999, d), 0.02);

		// Enabling stop and error adds slices for records 5 and 6 (2/10) and record 7 (1/10). The
		// same items are clicked again afterwards to return to the first display.
		CL_TestTools.click((AbstractButton) CL_TestTools.field(canvas, "m_mnuSetStop"));
		CL_TestTools.click((AbstractButton) CL_TestTools.field(canvas, "m_mnuSetHasError"));
		im = export(canvas);
		assertEquals(0.2, share(im, 0x0000ff, d), 0.02);
		assertEquals(0.1, share(im, 0xff0000, d), 0.02);
		CL_TestTools.click((AbstractButton) CL_TestTools.field(canvas, "m_mnuSetStop"));
		CL_TestTools.click((AbstractButton) CL_TestTools.field(canvas, "m_mnuSetHasError"));

		// The frame is already open, so a 1 s wait is enough. Once G2 is chosen and refreshed,
		// both of its records are sent, filling the whole disc.
		select(CL_TestTools.waitFor(CL_GraphCircleDialog.class, 1000), "G2");
		CL_TestTools.click((AbstractButton) CL_TestTools.field(canvas, "m_mnuRefresh"));
		assertEquals(1.0, share(export(canvas), 0x19c819, d), 0.02);

		final JPopupMenu pm = (JPopupMenu) CL_TestTools.field(canvas, "m_GraphicMenu");
		boolean shown = CL_TestTools.onEDT(new Callable<Boolean>() {
			public Boolean call()
			{
				// A right-button press marked as a popup trigger at (100, 100) must show the menu
				// at once; it is hidden again in the same task so that no popup stays open.
				canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 100, 100, 1, true, MouseEvent.BUTTON3));
				boolean b = pm.isVisible();
				pm.setVisible(false);
				return b;
			}
		});
		assertTrue("context menu on right press", shown);
	}

	// 230 : e-mail 50 %, fax 80 %, GSM 20 %, l'un des trois 80 % (quatre disques de diamètre hauteur/4)
	@Test
	public void filledChannelsPie() throws Exception
	{
		JPanel canvas = open("[E-mail/Fax/SMS] Contact details filled in", CL_GraphCircleDialog2.class, "G1");
		BufferedImage im = export(canvas);
		closedConfirmationKeepsTheFile(canvas);
		// Four discs share the height, so each diameter is a quarter of it. In G1, e-mail is on 5
		// of 10 records, fax on 8 and GSM on 2. At least one of the three is on 8, because every
		// record with e-mail or GSM also has a fax.
		int d = canvas.getHeight() / 4;
		assertEquals(0.5, share(im, 0x0000ff, d), 0.03);
		assertEquals(0.8, share(im, 0xff0000, d), 0.03);
		assertEquals(0.2, share(im, 0x993599, d), 0.03);
		assertEquals(0.8, share(im, 0xc8c800, d), 0.03);
	}

	// 231 : fax envoyés 40 %, tous canaux 40 % (FastFaxer n'envoie que des fax)
	@Test
	public void sentByChannelPie() throws Exception
	{
		JPanel canvas = open("[E-mail/Fax/SMS] Sending results by channel", CL_GraphCircleDialog3.class, "G1");
		BufferedImage im = export(canvas);
		closedConfirmationKeepsTheFile(canvas);
		// Four sent records out of ten give 0.4 for fax, and the same for all channels together.
		int d = canvas.getHeight() / 4;
		assertEquals(0.4, share(im, 0xff0000, d), 0.03);
		assertEquals(0.4, share(im, 0xc8c800, d), 0.03);
	}
}
