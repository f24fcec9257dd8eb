/*
 * Exercises the SMTP and incoming-mail parameters dialog against an in-process GreenMail server on
 * dynamic ports, with one account fax/secret. The single test adds, edits and deletes mail server
 * entries, and runs the SMTP, POP3 and IMAP checks with the right and a wrong password. It then
 * saves, reopens the dialog and checks that the saved server comes back. Private fields are
 * reached by reflection, and text and selection changes are made through onEDT.
 */
package Options;

import static org.junit.Assert.assertEquals;

import Application.CL_Application;
import Application.Model.CL_MailServers;
import Application.Model.CL_Parameters;

import Tests.CL_TestTools;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CL_ParametersSMTPPOPDialogTest
{
	/**
	 * Started in setUpClass and stopped in tearDownClass.
	 */
	private static GreenMail m_mail = null;
	private static JFrame m_frame = null;
	private static CL_ParametersSMTPPOPDialog m_dlg = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
		CL_TestTools.freshPreferences();
		// Dynamic ports keep the test from depending on fixed free ports.
		m_mail = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTP_POP3_IMAP));
		m_mail.start();
		m_mail.setUser("fax@fastfaxer.test", "fax", "secret");
		m_frame = CL_TestTools.startProgram();
		// The test reads fields of this instance after opening the menu, so it relies on the menu
		// showing this same object.
		m_dlg = CL_Application.m_controller.getParametersDlg();
	}

	@AfterClass
	public static void tearDownClass()
	{
		m_mail.stop();
	}

	private static Object field(String _sName) throws Exception
	{
		// getDeclaredField finds only fields declared in this class, not inherited ones; a wrong
		// name throws NoSuchFieldException.
		Field f = CL_ParametersSMTPPOPDialog.class.getDeclaredField(_sName);
		f.setAccessible(true);
		return f.get(m_dlg);
	}

	private static void type(final String _sField, final String _sText) throws Exception
	{
		final JTextComponent t = (JTextComponent) field(_sField);
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() { t.setText(_sText); return null; } });
	}

	private static void press(String _sField) throws Exception
	{
		final AbstractButton b = (AbstractButton) field(_sField);
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() { b.doClick(); return null; } });
	}

	/**
	 * Clicks a test button and returns the text of the message it shows.
	 */
	private static String test(String _sButton) throws Exception
	{
		CL_TestTools.click((AbstractButton) field(_sButton));
		return CL_TestTools.answer(JOptionPane.OK_OPTION);
	}

	// serveurs SMTP ajout, modification, suppression ; tests SMTP 152/153 et POP3, IMAP 154/155 ; le serveur choisi revient à la réouverture
	@Test
	public void mailServersAndConnectionTests() throws Exception
	{
		CL_TestTools.click(CL_TestTools.menu(m_frame, "Parameters"));
		final JComboBox cbo = (JComboBox) field("m_cboMailServers");
		press("m_btnAddMailServer");
		// Adding selects the new entry, which is expected to be named 2.
		assertEquals("2", cbo.getSelectedItem());
		type("m_txtEmailSMTP", "fax@fastfaxer.test");
		type("m_txtServeurSMTP", "127.0.0.1");
		type("m_txtCompteSMTP", "fax");
		type("m_txtMotPasseSMTP", "secret");
		type("m_txtPortSMTP", "" + m_mail.getSmtp().getPort());
		type("m_txtFromFAX", "FastFaxer");
		type("m_txtFromFAXNumber", "0199999999");
		type("m_txtFromFAXEmail", "fax@fastfaxer.test");
		// Edit writes the typed values into record 2, as the lookup by ID confirms.
		press("m_btnEditMailServer");
		assertEquals("127.0.0.1", CL_MailServers.getRecordByID(2).getServer());
		// A second add shows empty fields; deleting it leaves two records.
		press("m_btnAddMailServer");
		assertEquals("", m_dlg.getServerSMTP());
		press("m_btnDeleteMailServer");
		assertEquals(2, CL_MailServers.selectAllRecords().size());
		// Reselecting 2 loads its stored values back into the fields.
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() { cbo.setSelectedItem("2"); return null; } });
		assertEquals("127.0.0.1", m_dlg.getServerSMTP());

		// The check uses the typed fields, so a wrong password changes the result without any
		// save; the right one is typed back before moving on.
		assertEquals("SMTP connection OK.", test("m_btnTestSMTP"));
		type("m_txtMotPasseSMTP", "wrong");
		assertEquals("SMTP connection failed.", test("m_btnTestSMTP"));
		type("m_txtMotPasseSMTP", "secret");

		type("m_txtServeurPOP", "127.0.0.1");
		type("m_txtComptePOP", "fax");
		final JComboBox pop = (JComboBox) field("m_cboIMAPPOP");
		// Index 0 is POP3 and 2 is IMAP, each tested on its own GreenMail port.
		for (final int i : new int[] {0, 2}) {
			CL_TestTools.onEDT(new Callable<Object>() { public Object call() { pop.setSelectedIndex(i); return null; } });
			type("m_txtPortPOP", "" + (i == 0 ? m_mail.getPop3() : m_mail.getImap()).getPort());
			type("m_txtMotPassePOP", "secret");
			assertEquals("Incoming mail connection OK.", test("m_btnTestPOP"));
			type("m_txtMotPassePOP", "wrong");
			assertEquals("Incoming mail connection failed.", test("m_btnTestPOP"));
		}

		// Saving stores the selected entry as MAILSERVER.
		press("m_btnSave");
		assertEquals("2", CL_Parameters.get("MAILSERVER"));
		// Entry 1 is selected without saving, so reopening must restore 2.
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() { cbo.setSelectedItem("1"); return null; } });
		CL_TestTools.click(CL_TestTools.menu(m_frame, "Parameters"));
		// An empty EDT call lets the events queued by opening the dialog run before the combo is
		// read.
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() { return null; } });
		assertEquals("2", cbo.getSelectedItem());
		assertEquals("127.0.0.1", m_dlg.getServerSMTP());
	}
}
