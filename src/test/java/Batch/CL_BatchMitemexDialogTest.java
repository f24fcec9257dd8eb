/*
 * Drives the scheduled-sending dialogs of the running program through Swing clicks, then checks
 * the schedule, schedule-group, report and data stores behind them. The helpers plan a schedule
 * through the dialog and its group assistant, then look it up by its formatted date, which also
 * links a schedule to its report. A run is started from the menu and waited on, through a
 * table-model event on the delete dialog or by joining every batch thread, before any store file
 * is read. All tests share one program window, one install and one sample database, set up once.
 */
package Batch;

import static Tests.CL_TestTools.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Datas;
import Application.Model.CL_Faxs;
import Application.Model.CL_Groups;
import Application.Model.CL_Parameters;
import Application.Model.CL_Reports;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanFax;
import Bean.CL_BeanGroup;
import Bean.CL_BeanReport;
import Bean.CL_BeanScheduler;

import Util.CL_Dateformat;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/** Scheduled sendings : planifier, lancer, arrêter, supprimer, rapports ; par stubs/fax-device. */
public class CL_BatchMitemexDialogTest
{
	/**
	 * Main window returned by startProgram, used for menu lookups in every test.
	 */
	private static JFrame m_frame = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		freshInstall();
		freshPreferences();
		m_frame = startProgram();
		// The first two fax templates hold text with a placeholder; the third, of type 2, points
		// at a folder, which the error-threshold test uses to make each send fail.
		CL_Faxs.addRecord(new CL_BeanFax(CL_Faxs.nextID(), "A", "Fax A !!NOM!!", 0));
		CL_Faxs.addRecord(new CL_BeanFax(CL_Faxs.nextID(), "B", "Fax B !!NOM!!", 0));
		CL_Faxs.addRecord(new CL_BeanFax(CL_Faxs.nextID(), "Dir", newFolder("dir").getPath(), 2));
		sampleDatabase(m_frame);
	}

	/**
	 * Looks up a UI label by translation ID in the program's current language, so menus and
	 * buttons are found whatever the language.
	 */
	private static String t(int _iID)
	{
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	/**
	 * Formats now plus the given minutes at minute precision; the long factor keeps the product in
	 * long arithmetic. For example date(-1) is one minute past and already due, while date(1440)
	 * is a day ahead.
	 */
	private static String date(int _iMinutes)
	{
		return CL_Dateformat.getddMMyyyyHHmm().format(new Date(System.currentTimeMillis() + _iMinutes * 60000L));
	}

	/** Scheduled sendings > Schedule : le fax, les groupes par l'assistant, la date, Save ; rend la planification. */
	private static CL_BeanScheduler schedule(String _sFax, String _sDate, String... _sGroups) throws Exception
	{
		click(menu(m_frame, t(116)));
		CL_BatchMitemexDialog d = waitFor(CL_BatchMitemexDialog.class, 20000);
		// The fax and date are set on the event thread before the assistant is opened.
		onEDT(() -> { find(d, JComboBox.class).setSelectedItem(_sFax); find(d, JFormattedTextField.class).setText(_sDate); return null; });
		click(button(d, t(57)));
		CL_BatchAssistantDialog a = waitFor(CL_BatchAssistantDialog.class, 20000);
		// Groups are moved one at a time: each is selected in the assistant list, then sent across
		// with the ">" button.
		for (String s : _sGroups) {
			onEDT(() -> { find(a, JList.class).setSelectedValue(s, false); return null; });
			click(button(a, ">"));
		}
		click(button(a, t(79)));
		click(button(d, t(54)));
		// Polls without a limit until Save has closed the dialog, so the schedule is in the store
		// before the lookup.
		while (d.isShowing())
			Thread.sleep(100);
		// Returns the first schedule with that date, so schedules in one test need distinct
		// minutes, as date(-30) and date(-29) give.
		for (CL_BeanScheduler bs : CL_Scheduler.selectAll())
			if (bs.getDate().equals(_sDate)) return bs;
		throw new AssertionError("No schedule " + _sDate);
	}

	/**
	 * Report matched by schedule date, or null when the schedule has none.
	 */
	private static CL_BeanReport report(String _sDate)
	{
		for (CL_BeanReport br : CL_Reports.selectAll())
			if (br.getDate().equals(_sDate)) return br;
		return null;
	}

	/**
	 * Polls up to 600 times at 100 ms, about 60 seconds, then asserts once more, so a timeout
	 * fails on the condition itself.
	 */
	private static void waitUntil(java.util.concurrent.Callable<Boolean> _c) throws Exception
	{
		for (int i = 0; i < 600 && !_c.call(); i++)
			Thread.sleep(100);
		assertTrue(_c.call());
	}

	/** Start scheduled sendings jusqu'à ce que le fil du batch ait supprimé une planification envoyée (il rafraîchit alors Delete schedules),
	 *  puis Stop et la fin du fil : aucun fichier XML n'est lu pendant qu'il l'écrit (une lecture à moitié écrite ouvrirait une boîte d'erreur). */
	private static void sendUntilAScheduleIsDeletedThenStop() throws Exception
	{
		// Released by the first change event on the delete dialog's scheduler table model.
		CountDownLatch cdl = new CountDownLatch(1);
		TableModel tm = (TableModel) field(CL_Application.m_controller.getBatchDeleteDlg(), "m_modelScheduler");
		// sur le fil Swing : après le rafraîchissement fait par le Save de la planification
		onEDT(() -> { tm.addTableModelListener(e -> cdl.countDown()); return null; });
		click(menu(m_frame, t(237)));
		assertTrue(cdl.await(60, TimeUnit.SECONDS));
		// After the latch the second menu item stops the run, and each batch thread is joined for
		// up to 60 seconds.
		click(menu(m_frame, t(238)));
		for (Thread th : Thread.getAllStackTraces().keySet())
			if (th instanceof CL_BatchMitemexDialog.batchThread) th.join(60000);
	}

	@Test
	public void batchSendsEveryGroupWithTheScheduledFax() throws Exception
	{
		CL_BeanScheduler bs = schedule("B", date(-1), "G1", "G2");
		// Right after Save the report already exists, with status 0.
		assertEquals(0, report(bs.getDate()).getStatus());
		// le combo du dialogue passe à un autre fax : la planification garde le sien
		click(menu(m_frame, t(116)));
		click(button(waitFor(CL_BatchMitemexDialog.class, 20000), t(29)));
		// Outbox snapshot taken before the run, so only the faxes it produces are counted.
		ArrayList<File> before = outbox();
		sendUntilAScheduleIsDeletedThenStop();
		assertTrue(!CL_Scheduler.existsDate(bs.getDate()));
		waitUntil(() -> menu(m_frame, t(237)).isEnabled());
		ArrayList<String> al = faxesSince(before);
		// The two groups give five faxes sent out of six counted, all built from template B, and
		// the report ends with status 2.
		assertEquals(5, al.size());
		for (String s : al)
			assertTrue(s.contains("Fax B "));
		assertTrue(String.join("", al).contains("target number: 0402030406"));
		CL_BeanReport br = report(bs.getDate());
		assertEquals(5, br.getEEnv());
		assertEquals(6, br.getETot());
		assertEquals(2, br.getStatus());
	}

	@Test
	public void errorThresholdStopsTheRun() throws Exception
	{
		// An error threshold of 2 is written to the parameters file, then reloaded into the
		// parameters dialog on the event thread.
		CL_Parameters.set("ERREUR", "2");
		onEDT(() -> { CL_Application.m_controller.getParametersDlg().restoreParameters(); return null; });
		CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), "G3", false));
		for (String s : new String[] {"W1", "W2", "W3", "W4"})
			CL_Datas.addRecord(new CL_BeanData("G3", "", "", s, "", "", "", "", "", "0102030411", "", ""));
		// le fichier du fax est un dossier : le fax-device échoue à chaque envoi
		CL_BeanScheduler bs = schedule("Dir", date(-3), "G3");
		click(menu(m_frame, t(237)));
		// attend la fin du fil du batch (lire RAPPORTS.XML pendant qu'il l'écrit ouvrirait une boîte d'erreur)
		onEDT(() -> null);
		for (Thread th : Thread.getAllStackTraces().keySet())
			if (th instanceof CL_BatchMitemexDialog.batchThread) th.join(60000);
		assertEquals(2, report(bs.getDate()).getStatus());
		waitUntil(() -> menu(m_frame, t(237)).isEnabled());
		int iErrors = 0;
		for (CL_BeanData bd : CL_Datas.selectAllByGroup("G3"))
			if (bd.getFaxHasError()) iErrors++;
		// Only two of the four records are marked in error, so the run stopped at the threshold
		// with none sent and four counted.
		assertEquals(2, iErrors);
		assertEquals("0 / 4", report(bs.getDate()).getEEnv() + " / " + report(bs.getDate()).getETot());
		// The schedule survives a stopped run, so it and its group links are removed by hand to
		// keep them out of the store shared with later tests.
		assertTrue(CL_Scheduler.existsDate(bs.getDate()));
		CL_SchedulerGroup.deleteRecordsBySchedulerIndex(bs.getID());
		CL_Scheduler.deleteRecordByID(bs.getID());
	}

	// plus d'une heure de retard, réponse No : la planification part avec ses groupes et son rapport
	@Test
	public void lateScheduleAnsweredNoLeavesNoGroupsBehind() throws Exception
	{
		// date(-120) puts the schedule two hours in the past, so starting the run raises a
		// question whose text starts with label 117.
		CL_BeanScheduler bs = schedule("A", date(-120), "G1");
		click(menu(m_frame, t(237)));
		assertTrue(answer(JOptionPane.NO_OPTION).startsWith(t(117)));
		waitUntil(() -> menu(m_frame, t(237)).isEnabled());
		assertTrue(!CL_Scheduler.existsDate(bs.getDate()) && CL_SchedulerGroup.selectBySchedulerIndex(bs.getID()).isEmpty());
		assertNull(report(bs.getDate()));
	}

	// le fax d'une planification a été supprimé : elle part comme une planification refusée, la suivante est envoyée
	@Test
	public void scheduleWithADeletedFaxDoesNotStopTheNextOne() throws Exception
	{
		CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), "G5", false));
		CL_Datas.addRecord(new CL_BeanData("G5", "", "", "X1", "", "", "", "", "", "0102030451", "", ""));
		CL_Faxs.addRecord(new CL_BeanFax(CL_Faxs.nextID(), "Gone", "Fax gone", 0));
		CL_BeanScheduler s1 = schedule("Gone", date(-30), "G5");
		CL_BeanScheduler s2 = schedule("A", date(-29), "G5");
		// The first schedule's fax is deleted only after both schedules are saved, so the run
		// meets a schedule whose fax no longer exists.
		CL_Faxs.deleteRecordByID(s1.getSchedulerMailIndex());
		ArrayList<File> before = outbox();
		sendUntilAScheduleIsDeletedThenStop();
		assertTrue(!CL_Scheduler.existsDate(s2.getDate()));
		waitUntil(() -> menu(m_frame, t(237)).isEnabled());
		assertTrue(!CL_Scheduler.existsDate(s1.getDate()) && CL_SchedulerGroup.selectBySchedulerIndex(s1.getID()).isEmpty());
		assertNull(report(s1.getDate()));
		ArrayList<String> al = faxesSince(before);
		// Only the second schedule sends: one fax to the single G5 record, built from template A
		// with the X1 name.
		assertEquals(1, al.size());
		assertTrue(al.get(0).contains("target number: 0102030451") && al.get(0).contains("Fax A X1"));
	}

	@Test
	public void deleteBatchRemovesOnlyTheChosenSchedule() throws Exception
	{
		// Both dates are a day or more in the future, so both schedules wait in the store.
		CL_BeanScheduler s1 = schedule("A", date(1440), "G2");
		CL_BeanScheduler s2 = schedule("B", date(1500), "G1", "G2");
		click(menu(m_frame, t(118)));
		CL_BatchDeleteDialog d = waitFor(CL_BatchDeleteDialog.class, 20000);
		JTable tb = find(d, JTable.class);
		// Selects the row whose first column holds the first schedule's date.
		onEDT(() -> {
			for (int r = 0; r < tb.getRowCount(); r++)
				if (tb.getValueAt(r, 0).equals(s1.getDate())) tb.setRowSelectionInterval(r, r);
			return null;
		});
		click(button(d, t(62)));
		// The confirmation text is label 86, answered OK.
		assertEquals(t(86), answer(JOptionPane.OK_OPTION));
		assertTrue(!CL_Scheduler.existsDate(s1.getDate()) && report(s1.getDate()) == null);
		assertTrue(CL_Scheduler.existsDate(s2.getDate()) && report(s2.getDate()) != null);
	}

	@Test
	public void reportsListRunsAndClearTheFinishedOnes() throws Exception
	{
		// A report with a past date, 3 of 4 sent and status 2 is added straight to the store.
		CL_BeanReport br = new CL_BeanReport();
		br.setDate("01/01/2020 10:00");
		br.setStartDate("01/01/2020 10:00:05");
		br.setEndDate("01/01/2020 10:01:00");
		br.setEEnv(3);
		br.setETot(4);
		br.setStatus(2);
		CL_Reports.addRecord(br);
		click(menu(m_frame, t(8)));
		CL_BatchReportDialog d = waitFor(CL_BatchReportDialog.class, 20000);
		onEDT(() -> { d.displayAll(); return null; });
		TableModel tm = find(d, JTable.class).getModel();
		assertEquals(CL_Reports.selectAll().size(), tm.getRowCount());
		boolean ok = false;
		for (int r = 0; r < tm.getRowCount(); r++)
			ok |= tm.getValueAt(r, 0).equals("01/01/2020 10:00") && tm.getValueAt(r, 3).equals("3 / 4");
		assertTrue(ok);
		click(button(d, t(77)));
		// Fixed wait for the clear action; afterwards every stored report has status 0 and the
		// table still has one row per stored report.
		Thread.sleep(500);
		for (CL_BeanReport b : CL_Reports.selectAll())
			assertEquals(0, b.getStatus());
		assertEquals(CL_Reports.selectAll().size(), tm.getRowCount());
	}
}
