package Reception;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_MailServers;
import Application.Model.CL_Parameters;
import Application.Model.CL_Sondages;

import Bean.CL_BeanData;
import Bean.CL_BeanMailServer;
import Bean.CL_BeanSondage;

import Tests.CL_TestTools;

import Util.CL_Crypto;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.activation.DataHandler;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CL_ReceptionDialogTest
{
	private static final byte[] PDF = "%PDF-1.4 order 42\n\u0000\u0001\u00ff".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);

	private static GreenMail m_mail = null;
	private static JFrame m_frame = null;
	private static CL_Controller m_controller = null;
	private static CL_ReceptionDialog m_dlg = null;

	// serveur de courrier en cours de test ; paramètres et serveur SMTP enregistrés comme par le dialogue des paramètres ; une base de cinq fiches
	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
		CL_TestTools.freshPreferences();
		m_mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3_IMAP));
		m_mail.start();
		m_mail.setUser("fax@fastfaxer.test", "fax", "secret");
		m_mail.setUser("backup@fastfaxer.test", "backup", "secret");
		CL_Parameters.set("SERVEURPOP", "127.0.0.1");
		CL_Parameters.set("COMPTEPOP", "fax");
		CL_Parameters.set("MOTPASSEPOP", CL_Crypto.cr("secret", 21));
		CL_BeanMailServer bms = CL_MailServers.getRecordByID(1);
		bms.setEmail("fax@fastfaxer.test");
		bms.setServer("127.0.0.1");
		bms.setPort(m_mail.getSmtp().getPort());
		bms.setUsername("fax");
		bms.setPassword("secret");
		CL_MailServers.updateRecordByID(bms);
		m_frame = CL_TestTools.startProgram();
		m_controller = CL_Application.m_controller;
		m_dlg = m_controller.getReceptionDlg();
		CL_TestTools.click(CL_TestTools.menu(m_frame, "New database"));
		CL_TestTools.choose(CL_TestTools.newFolder("db"));
		for (String s : new String[] {"0102030405", "0607080910", "0111111111", "0122222222", "0133333333", "0144444444"})
			CL_Datas.addRecord(new CL_BeanData("G", "Soc", "Jean", "Dupont", "1 rue", "75001", "Paris", "", "", s, "", ""));
		CL_TestTools.click(CL_TestTools.menu(m_frame, "Received replies"));
	}

	@AfterClass
	public static void tearDownClass()
	{
		m_mail.stop();
	}

	private static Object field(Object _o, String _sName) throws Exception
	{
		Field f = _o.getClass().getDeclaredField(_sName);
		f.setAccessible(true);
		return f.get(_o);
	}

	private static void send(String _sSubject, String _sText, String _sAttachment) throws Exception
	{
		Properties props = new Properties();
		props.put("mail.smtp.host", "127.0.0.1");
		props.put("mail.smtp.port", "" + m_mail.getSmtp().getPort());
		MimeMessage m = new MimeMessage(Session.getInstance(props));
		m.setFrom(new InternetAddress("client@client.test"));
		m.setRecipients(Message.RecipientType.TO, "fax@fastfaxer.test");
		m.setSubject(_sSubject);
		m.setSentDate(new java.util.Date());
		if (_sAttachment == null)
			m.setText(_sText);
		else {
			MimeMultipart mp = new MimeMultipart();
			MimeBodyPart t = new MimeBodyPart();
			t.setText(_sText);
			mp.addBodyPart(t);
			MimeBodyPart a = new MimeBodyPart();
			a.setDataHandler(new DataHandler(new ByteArrayDataSource(PDF, "application/pdf")));
			a.setFileName(_sAttachment);
			mp.addBodyPart(a);
			m.setContent(mp);
		}
		Transport.send(m);
	}

	// protocole choisi dans les paramètres (0 POP3, 2 IMAP), puis le bouton Réception ; attend la fin du fil de la relève
	private static void receive(int _iProtocol, int _iPort) throws Exception
	{
		CL_Parameters.set("IMAPPOP", "" + _iProtocol);
		CL_Parameters.set("PORTPOP", "" + _iPort);
		CL_TestTools.click(CL_TestTools.menu(m_frame, "Parameters"));
		CL_TestTools.click(CL_TestTools.button(m_controller.getParametersDlg(), "Cancel"));
		m_mail.waitForIncomingEmail(5000, m_mail.getReceivedMessages().length);
		press((AbstractButton) field(m_dlg, "m_btnManualReception"));
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof CL_ReceptionDialog.receptionThread) t.join(20000);
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() { return null; } });
	}

	private static int inbox() throws Exception
	{
		GreenMailUser fax = m_mail.getUserManager().getUser("fax");
		return m_mail.getManagers().getImapHostManager().getInbox(fax).getMessageCount();
	}

	private static CL_BeanData record(String _sFax)
	{
		for (CL_BeanData d : CL_Datas.selectAll())
			if (d.getFax().equals(_sFax)) return d;
		return null;
	}

	private static int row(String _sSubject) throws Exception
	{
		JTable t = (JTable) field(m_dlg, "m_table");
		for (int i = 0; i < t.getRowCount(); i++)
			if (_sSubject.equals(t.getValueAt(i, 1))) return i;
		return -1;
	}

	private static Window dialog(Class<?> _class) throws Exception
	{
		for (int i = 0; i < 200; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (_class.isInstance(w) && w.isShowing()) return w;
		throw new AssertionError("No " + _class.getSimpleName());
	}

	private static void press(final AbstractButton _b) throws Exception
	{
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() { _b.doClick(); return null; } });
	}

	// la ligne choisie dans la liste, comme d'un clic (deux clics : le courrier s'ouvre ; bouton droit : le menu de la ligne)
	private static void clickRow(final int _iRow, final int _iClicks, final boolean _bPopup) throws Exception
	{
		final JTable t = (JTable) field(m_dlg, "m_table");
		CL_TestTools.later(new Runnable() {
			public void run()
			{
				t.setRowSelectionInterval(_iRow, _iRow);
				Rectangle r = t.getCellRect(_iRow, 1, true);
				for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
					t.dispatchEvent(new MouseEvent(t, id, 0, 0, r.x + 2, r.y + 2, _iClicks, _bPopup && id == MouseEvent.MOUSE_RELEASED));
			}
		});
	}

	// par POP3 puis IMAP : un STOP avec le numéro dans le sujet arrête la fiche ; un courrier avec pièce jointe est gardé et listé ;
	// ouvert : expéditeur, sujet, texte ; la pièce jointe enregistrée à l'identique ; transféré à backup@, il y arrive
	@Test
	public void receptionByPop3AndImapThenOpenAMail() throws Exception
	{
		send("STOP 01 02 03 04 05", "remove me", null);
		send("Order POP3", "see the order", "order.pdf");
		receive(0, m_mail.getPop3().getPort());
		send("STOP 06.07.08.09.10", "remove me", null);
		send("Order IMAP", "see the order", "order.pdf");
		receive(2, m_mail.getImap().getPort());
		assertTrue(record("0102030405").getFaxStop());
		assertTrue(record("0607080910").getFaxStop());
		assertTrue(row("Order POP3") >= 0);

		clickRow(row("Order IMAP"), 2, false);
		CL_EmailDisplayDialog mail = (CL_EmailDisplayDialog) dialog(CL_EmailDisplayDialog.class);
		ArrayList<JLabel> al = new ArrayList<JLabel>();
		CL_TestTools.collect(mail, JLabel.class, al);
		boolean bFrom = false;
		for (JLabel l : al)
			bFrom |= "client@client.test".equals(l.getText());
		assertTrue(bFrom);
		assertEquals("Order IMAP", CL_TestTools.find(mail, JTextField.class).getText());
		assertEquals("see the order", ((JEditorPane) field(mail, "m_taaMessage")).getText());
		assertEquals("order.pdf", ((JComboBox) field(mail, "m_cboAttachments")).getSelectedItem());
		File f = new File(CL_TestTools.newFolder("att"), "order.pdf");
		CL_TestTools.click((AbstractButton) field(mail, "m_btnSaveAttachment"));
		CL_TestTools.choose(f);
		assertArrayEquals(PDF, Files.readAllBytes(f.toPath()));
		final JTextComponent backup = (JTextComponent) field(mail, "m_txtBackup");
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() { backup.setText("backup@fastfaxer.test"); return null; } });
		CL_TestTools.click((AbstractButton) field(mail, "m_btnBackup"));
		assertEquals("Operation completed.", CL_TestTools.answer(JOptionPane.OK_OPTION));
		Store store = Session.getInstance(new Properties()).getStore("pop3");
		store.connect("127.0.0.1", m_mail.getPop3().getPort(), "backup", "secret");
		Folder inbox = store.getFolder("INBOX");
		inbox.open(Folder.READ_ONLY);
		assertEquals("Order IMAP", inbox.getMessage(1).getSubject());
		store.close();
		CL_TestTools.click(CL_TestTools.button(mail, "Close"));
	}

	// Sondages : un mot ajouté par le dialogue ; une réponse qui le porte dans le sujet avec le numéro le compte, sur la fiche aussi ; supprimé, il disparaît
	@Test
	public void pollKeywordAddedCountedDeleted() throws Exception
	{
		CL_TestTools.click(CL_TestTools.menu(m_frame, "Surveys"));
		CL_SondagesDialog sd = m_controller.getEmailSondagesDlg();
		CL_TestTools.click(CL_TestTools.button(sd, "New"));
		Window add = dialog(CL_AddSondageDialog.class);
		final JTextField word = CL_TestTools.find(add, JTextField.class);
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() { word.setText("YES"); return null; } });
		CL_TestTools.click(CL_TestTools.button(add, "Save"));
		send("Re: offer YES 0111111111", "yes for me", null);
		receive(2, m_mail.getImap().getPort());
		final JTable t = (JTable) field(sd, "m_tableSondages");
		int iRow = -1;
		for (int i = 0; i < t.getRowCount(); i++)
			if ("YES".equals(t.getValueAt(i, 0))) iRow = i;
		assertEquals("1", t.getValueAt(iRow, 1));
		assertTrue(record("0111111111").getFaxSondagesString().contains("YES"));
		final int r = iRow;
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() { t.setRowSelectionInterval(r, r); return null; } });
		press(CL_TestTools.button(sd, "Delete"));
		for (CL_BeanSondage bs : CL_Sondages.selectAll())
			assertFalse("YES".equals(bs.getWord()));
		for (int i = 0; i < t.getRowCount(); i++)
			assertFalse("YES".equals(t.getValueAt(i, 0)));
	}

	// STOP ou mot de sondage hors du sujet (numéro dans le texte) : le courrier est gardé, la fiche intacte ;
	// la marque de l'utilisateur sur la ligne (menu STOP, ou le mot du menu Sondages) puis Actualiser arrête ou compte la fiche trouvée dans le texte
	@Test
	public void stopOrPollOutsideTheSubjectWaitsForTheUsersMark() throws Exception
	{
		CL_Sondages.addRecord("MAYBE");
		send("STOP", "my fax is 0122222222", null);
		send("Re: offer", "MAYBE, fax 0133333333", null);
		receive(0, m_mail.getPop3().getPort());
		assertFalse(record("0122222222").getFaxStop());
		assertEquals("", record("0133333333").getFaxSondagesString());

		clickRow(row("STOP"), 1, false);
		press((AbstractButton) field(m_dlg, "m_mnuSetStop"));
		press((AbstractButton) field(m_dlg, "m_mnuRefresh"));
		assertTrue(record("0122222222").getFaxStop());
		assertEquals(-1, row("STOP"));

		clickRow(row("Re: offer"), 1, true);
		JMenu polls = (JMenu) field(m_dlg, "m_mnuSondages");
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() { return null; } });
		for (int i = 0; i < polls.getItemCount(); i++)
			if ("MAYBE".equals(polls.getItem(i).getText())) press(polls.getItem(i));
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() throws Exception { ((JPopupMenu) field(m_dlg, "m_PopupMenu")).setVisible(false); return null; } });
		press((AbstractButton) field(m_dlg, "m_mnuRefresh"));
		assertTrue(record("0133333333").getFaxSondagesString().contains("MAYBE"));
		assertEquals(-1, row("Re: offer"));
	}

	// sans Date ni From : gardé et listé (expéditeur vide) ; la relève se termine, le bouton Réception revient
	@Test
	public void mailWithoutDateOrSenderIsListed() throws Exception
	{
		m_mail.getUserManager().getUser("fax").deliver(new MimeMessage(null, new ByteArrayInputStream("Subject: No headers\r\n\r\nhello\r\n".getBytes("US-ASCII"))));
		receive(2, m_mail.getImap().getPort());
		assertTrue(row("No headers") >= 0);
		assertFalse(m_dlg.isRunning());
		assertTrue(((AbstractButton) field(m_dlg, "m_btnManualReception")).isEnabled());
	}

	// dossier Emails/ absent : rien n'est listé, les courriers (avec et sans pièce jointe) restent sur le serveur ; le dossier revenu, la relève suivante les liste
	@Test
	public void mailStaysOnTheServerWhenItsFileCannotBeWritten() throws Exception
	{
		File emails = new File(CL_Application.DEFAULT_JAR, "Emails"), off = new File(CL_Application.DEFAULT_JAR, "Emails.off");
		assertTrue(emails.renameTo(off));
		send("Kept plain", "see me", null);
		send("Kept order", "see the order", "order.pdf");
		receive(2, m_mail.getImap().getPort());
		assertEquals(-1, row("Kept plain"));
		assertEquals(-1, row("Kept order"));
		assertEquals(2, inbox());
		assertTrue(off.renameTo(emails));
		receive(2, m_mail.getImap().getPort());
		assertTrue(row("Kept plain") >= 0 && row("Kept order") >= 0);
		assertEquals(0, inbox());
	}
}
