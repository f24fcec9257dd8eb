/*
 * Sends faxes from the Send dialog under the trial. It checks the faxes written to the outbox, the
 * sent and error flags on the recipient records, and the drop in the trial limit. Setup starts the
 * program on a fresh install, adds a template named All that uses each placeholder, and loads the
 * sample database. Tests run in name order, so the test that sets the limit to 1 runs after the
 * one that counts down from the current limit.
 */
package Mitemex;

import static Tests.CL_TestTools.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Datas;
import Application.Model.CL_Faxs;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanFax;

import Licence.CL_Registry;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Send > Send faxes : envoi immédiat par stubs/fax-device, sous l'essai (limite de fax, pied de page). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CL_MitemexDialogTest
{
	/**
	 * The main window, shared by both tests, which drive its menu.
	 */
	private static JFrame m_frame = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		freshInstall();
		freshPreferences();
		m_frame = startProgram();
		// Placeholders are separated by '|', so a sent fax shows the substituted values in order
		// with empty slots for blank fields, as asserted further down.
		CL_Faxs.addRecord(new CL_BeanFax(CL_Faxs.nextID(), "All", "!!SOCIETE!!|!!PRENOM!!|!!NOM!!|!!ADRESSE!!|!!CP!!|!!VILLE!!|!!TEL!!|!!GSM!!|!!FAX!!|!!EMAIL!!|!!AUTRE!!|!!REPLYTO_EMAIL!!", 0));
		sampleDatabase(m_frame);
	}

	private static String t(int _iID)
	{
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	/** Send > Send faxes, le fax, les destinataires donnés comme le fait l'assistant, Send : rend le message de fin. */
	private static String send(ArrayList<CL_BeanData> _al) throws Exception
	{
		click(menu(m_frame, t(19)));
		CL_MitemexDialog d = waitFor(CL_MitemexDialog.class, 20000);
		// The template and the recipients are set in one EDT call, before Send is clicked.
		onEDT(() -> { find(d, JComboBox.class).setSelectedItem("All"); d.setDatas(_al); return null; });
		click(button(d, t(19)));
		return answer(JOptionPane.OK_OPTION);
	}

	private static CL_BeanData data(String _sGroup, String _sName)
	{
		// Reads the records afresh, so the flags returned are the current ones; null when no
		// record in the group has that last name.
		for (CL_BeanData bd : CL_Datas.selectAllByGroup(_sGroup))
			if (bd.getLastName().equals(_sName)) return bd;
		return null;
	}

	@Test
	public void sendNowFaxesEachValidRecipientAndMarksTheRecords() throws Exception
	{
		int iLimit = CL_Registry.getLimit();
		ArrayList<File> before = outbox();
		// Message 106 with (3/4): three of the four valid G1 records are faxed, and Petit's record
		// gets the error flag instead.
		assertEquals(t(106) + " (3/4)", send(CL_Datas.selectAllValidRecordsByGroup("G1")));
		ArrayList<String> al = faxesSince(before);
		assertEquals(3, al.size());
		String sAll = String.join("\n", al);
		// The trailing newline keeps a number from matching as a prefix of a longer one.
		assertTrue(sAll.contains("target number: 0102030401\n") && sAll.contains("target number: 0102030402\n") && sAll.contains("target number: 0102030404\n"));
		assertTrue(sAll.contains("Soc Martin|Jean|Martin|1 rue|75001|Paris|||0102030401|j@x.test||"));
		// No remaining "!!" means every placeholder was replaced.
		assertFalse(sAll.contains("!!"));
		for (String s : al)
			assertTrue(s.contains("FastFaxer : https://www.vendor.example/"));
		for (String s : new String[] {"Martin", "Durand", "Moreau"})
			assertTrue(data("G1", s).getFaxIsSent() && !data("G1", s).getFaxHasError());
		assertTrue(!data("G1", "Petit").getFaxIsSent() && data("G1", "Petit").getFaxHasError());
		// The limit drops by one for each fax actually sent, here 3.
		assertEquals(iLimit - 3, CL_Registry.getLimit());
	}

	@Test
	public void trialLimitStopsTheSendingAtZero() throws Exception
	{
		// With a limit of 1 and two recipients, only Leroy is faxed and the limit reaches 0; the
		// next send returns message 220 with (0) and writes no fax.
		CL_Registry.setLimit(1);
		ArrayList<File> before = outbox();
		assertEquals(t(106) + " (1/2)", send(CL_Datas.selectAllValidRecordsByGroup("G2")));
		assertEquals(1, faxesSince(before).size());
		assertEquals(0, CL_Registry.getLimit());
		assertTrue(data("G2", "Leroy").getFaxIsSent() && !data("G2", "Roux").getFaxIsSent());
		assertEquals(t(220) + " (0)", send(CL_Datas.selectAllValidRecordsByGroup("G2")));
		assertEquals(1, faxesSince(before).size());
	}
}
