/*
 * Exercises the Data menu of the running program end to end: each test clicks menu items and
 * dialog buttons, fills fields reached by their private names, answers the message boxes, then
 * checks the data, group and composition stores. A five-recipient CSV file is written once, and
 * each test starts from a new database, so groups such as Csv can be created again. importInto
 * creates a group from inside the import dialog and loads a file into it; most tests start from
 * the data it loads.
 */
package Datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_GroupsByGroups;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;
import Bean.CL_BeanGroupByGroup;

import Tests.CL_TestTools;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Les travaux du menu Data depuis la fenêtre principale : import, ajout, recherche, remise à zéro, doublons, tout effacer.
 */
public class CL_DataDialogsTest
{
	/**
	 * Controller from startProgram, also used as the main window; dialogs are reached through its
	 * getters or private fields.
	 */
	private static CL_Controller m_controller = null;
	/**
	 * CSV shared by the tests; the fax is the ninth column and the e-mail the tenth.
	 */
	private static File m_filCsv = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
		CL_TestTools.freshPreferences();
		m_controller = (CL_Controller) CL_TestTools.startProgram();
		// cinq destinataires : deux partagent un fax, un n'a pas de fax, une ligne s'arrête au fax
		m_filCsv = new File(CL_TestTools.newFolder("csv"), "clients.csv");
		// The fourth row has an empty fax and the fifth ends right after the fax, so an import of
		// this file reports 4 of 5.
		Files.write(m_filCsv.toPath(), Arrays.asList(
				"Acme;Anne;Martin;1 rue A;69001;Lyon;;;0478000001;anne@acme.fr;",
				"Beta;Bruno;Petit;2 rue B;75001;Paris;;;0145000002;;",
				"Casa;Carla;Durand;3 rue C;75002;Paris;;;0145000002;;",
				"Delta;Denis;Leroy;4 rue D;75003;Paris;;;;;",
				"Echo;Emma;Moreau;5 rue E;69002;Lyon;;;0478000005"), StandardCharsets.UTF_8);
	}

	@Before
	public void newDatabase() throws Exception
	{
		// A new database for each test through the running controller, so records and groups of
		// one test never reach another.
		CL_TestTools.newDatabase(m_controller);
	}

	private static String tr(int _iID)
	{
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	/**
	 * Clicks a button taken from a private field of the dialog, then waits 200 ms for its handler
	 * to act.
	 */
	private static void press(Object _dlg, String _sButton) throws Exception
	{
		CL_TestTools.click((AbstractButton) CL_TestTools.field(_dlg, _sButton));
		Thread.sleep(200);
	}

	/**
	 * A combo box gets the value as its selected item; any other field is cast to a text field and
	 * gets the value's string form.
	 */
	private static void set(Object _dlg, final String _sField, final Object _value) throws Exception
	{
		final Object c = CL_TestTools.field(_dlg, _sField);
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				if (c instanceof JComboBox)
					((JComboBox<?>) c).setSelectedItem(_value);
				else
					((JTextField) c).setText(_value.toString());
				return null;
			}
		});
	}

	/**
	 * Waits up to 200 times 100 ms, about 20 seconds, for the visibility to reach the wanted
	 * state, then asserts it.
	 */
	private static void waitVisible(Component _c, boolean _b) throws Exception
	{
		for (int i = 0; i < 200 && _c.isVisible() != _b; i++)
			Thread.sleep(100);
		assertEquals(_b, _c.isVisible());
	}

	/**
	 * Fax numbers in list order, so one assertion checks both which records remain and their
	 * order.
	 */
	private static List<String> faxes(List<CL_BeanData> _al)
	{
		List<String> l = new ArrayList<String>();
		for (CL_BeanData d : _al)
			l.add(d.getFax());
		return l;
	}

	// Data > Import, groupe créé par le bouton 71 de l'import ; rend le message de fin
	private static String importInto(String _sGroup, File _file, boolean _bTab) throws Exception
	{
		// The import menu item is found by label 11 followed by the accepted file types.
		CL_TestTools.click(CL_TestTools.menu(m_controller, tr(11) + " (*.TAB, *.CSV)"));
		CL_DataImportDialog imp = m_controller.getImportDlg();
		waitVisible(imp, true);
		press(imp, _bTab ? "m_optTAB" : "m_optCSV");
		// The checkbox is pressed only when its state differs, because a press toggles it; CSV
		// imports keep it unchecked so every line is read.
		if (_bTab != ((AbstractButton) CL_TestTools.field(imp, "m_chkFirstLine")).isSelected())
			press(imp, "m_chkFirstLine"); // le fichier TAB des tests a une ligne de titres
		// The group is created from inside the import dialog, and its add-group dialog must close
		// before the path is chosen.
		press(imp, "m_btnCreateGroup");
		waitVisible(m_controller.getAddGroupDialog(), true);
		set(m_controller.getAddGroupDialog(), "m_txtName", _sGroup);
		press(m_controller.getAddGroupDialog(), "m_btnSave");
		waitVisible(m_controller.getAddGroupDialog(), false);
		press(imp, "m_btnPath");
		// choose answers the file chooser opened by the path button.
		CL_TestTools.choose(_file);
		set(imp, "m_cboGroups", _sGroup);
		press(imp, "m_btnImport");
		// The closing message box is answered OK and its text returned, such as label 82 followed
		// by " 4/5".
		String s = CL_TestTools.answer(JOptionPane.OK_OPTION);
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				// Hidden on the event thread so the next import starts from a closed dialog.
				m_controller.getImportDlg().setVisible(false);
				return null;
			}
		});
		return s;
	}

	// import ';' puis TAB (ligne de titres sautée) dans des groupes créés depuis l'import : la ligne sans fax est écartée
	@Test
	public void importCsvAndTabIntoNewGroups() throws Exception
	{
		assertEquals(tr(82) + " 4/5", importInto("Csv", m_filCsv, false));
		// The four imported faxes keep the file's order, with the shared number twice.
		assertEquals(Arrays.asList("0478000001", "0145000002", "0145000002", "0478000005"), faxes(CL_Datas.selectAllByGroup("Csv")));
		assertEquals("Acme", CL_Datas.selectAllByGroup("Csv").get(0).getSociety());
		assertEquals("Lyon", CL_Datas.selectAllByGroup("Csv").get(0).getTown());
		assertEquals("", CL_Datas.selectAllByGroup("Csv").get(3).getEmail()); // colonne absente de la ligne courte

		File tab = new File(m_filCsv.getParentFile(), "clients.tab");
		// The TAB file is the CSV with ';' turned into tabs plus a title line, so the same rows
		// give the same 4/5 once the title line is skipped.
		Files.write(tab.toPath(), ("Company\tFirst\tLast\tAddress\tCP\tTown\tPhone\tMobile\tFax\tE-mail\tOther\n"
				+ new String(Files.readAllBytes(m_filCsv.toPath()), "UTF-8").replace(';', '\t')).getBytes("UTF-8"));
		assertEquals(tr(82) + " 4/5", importInto("Tab", tab, true));
		assertEquals(Arrays.asList("0478000001", "0145000002", "0145000002", "0478000005"), faxes(CL_Datas.selectAllByGroup("Tab")));
		// Anne's row keeps its e-mail column, unlike the short last row of the CSV check.
		assertEquals("anne@acme.fr", CL_Datas.selectAllByGroup("Tab").get(0).getEmail());
	}

	// Data > Add a record : fax vide ou invalide refusé, un fax valide ajouté au groupe choisi
	@Test
	public void addOneRefusesEmptyOrInvalidFax() throws Exception
	{
		CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), "A", false));
		CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), "B", false));
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				// refreshAll on the event thread loads the two new groups into the dialogs' lists
				// before the dialog is opened.
				m_controller.refreshAll();
				return null;
			}
		});
		CL_TestTools.click(CL_TestTools.menu(m_controller, tr(99)));
		Component add = (Component) CL_TestTools.field(m_controller, "m_dlgAddOne");
		waitVisible(add, true);
		set(add, "m_cboGroups", "B");
		set(add, "m_txtTown", "Nice");
		// An empty fax and a non-numeric one are each refused: the dialog stays open and the fax
		// field turns red.
		for (String sBad : new String[] {"", "fax-abc"}) {
			set(add, "m_txtFax", sBad);
			press(add, "m_btnSave");
			// An empty task on the event thread waits for the events queued by Save.
			CL_TestTools.onEDT(new Callable<Object>() { public Object call() { return null; } });
			assertTrue(add.isVisible());
			assertEquals(Color.RED, ((JTextField) CL_TestTools.field(add, "m_txtFax")).getBackground());
		}
		assertEquals(0, CL_Datas.selectAll().size());
		set(add, "m_txtFax", "04 93 00 00 99");
		press(add, "m_btnSave");
		waitVisible(add, false);
		assertEquals(Arrays.asList("04 93 00 00 99"), faxes(CL_Datas.selectAllByGroup("B")));
		assertEquals("Nice", CL_Datas.selectAllByGroup("B").get(0).getTown());
	}

	// Data > Search par ville puis par groupe : modifier, supprimer, exporter vers une autre base, envoyer
	@Test
	public void searchEditDeleteExportAndSend() throws Exception
	{
		importInto("Csv", m_filCsv, false);
		CL_TestTools.click(CL_TestTools.menu(m_controller, tr(110)));
		CL_DataSearchDialog search = m_controller.getSearchDlg();
		waitVisible(search, true);
		set(search, "m_txtTown", "Lyon");
		// Two Lyon records match, so the multi-record dialog opens at record 1 of 2.
		press(search, "m_btnSearch");
		JDialog multi = (JDialog) CL_TestTools.field(search, "m_dlgDataMulti");
		waitVisible(multi, true);
		assertEquals(tr(94) + " : 1/2", multi.getTitle());
		set(multi, "m_txtFirstName", "Annie");
		press(multi, "m_btnSave");
		assertEquals(tr(145), CL_TestTools.answer(JOptionPane.OK_OPTION));
		// Only the first Lyon record, Anne's, is changed.
		assertEquals("Annie", CL_Datas.selectAllByGroup("Csv").get(0).getFirstName());
		// Delete removes the record on display, Annie's, leaving three records.
		press(multi, "m_btnDelete");
		assertEquals(tr(146), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals(Arrays.asList("0145000002", "0145000002", "0478000005"), faxes(CL_Datas.selectAll()));
		press(multi, "m_btnCancel");
		waitVisible(multi, false);

		set(search, "m_cboGroups", "Csv");
		set(search, "m_txtTown", "Paris");
		press(search, "m_btnSearch");
		waitVisible(multi, true);
		assertEquals(tr(94) + " : 1/2", multi.getTitle());
		File db2 = new File(CL_TestTools.newFolder("export"), "db2");
		press(multi, "m_btnExport");
		CL_TestTools.choose(db2);
		assertEquals(tr(106), CL_TestTools.answer(JOptionPane.OK_OPTION));
		String sDatas = new String(Files.readAllBytes(new File(db2, "DATAS.XML").toPath()), "UTF-8");
		// Splitting on "<RECORD>" gives one piece more than the number of records, so 3 pieces
		// mean two exported records.
		assertEquals(3, sDatas.split("<RECORD>").length);
		assertTrue(sDatas.contains("Beta") && sDatas.contains("Casa"));
		assertTrue(new String(Files.readAllBytes(new File(db2, "GROUPS.XML").toPath()), "UTF-8").contains("<GRP_NAME>Csv</GRP_NAME>"));
		// The exported base also holds the group file and the FAST_DB.HERE marker file.
		assertTrue(new File(db2, "FAST_DB.HERE").exists());

		// Sending from the search hands the two found records to the sending dialog and hides the
		// search dialog.
		press(multi, "m_btnEmailing");
		assertEquals(tr(58), CL_TestTools.answer(JOptionPane.OK_OPTION));
		waitVisible(m_controller.getMitemexDlg(), true);
		assertEquals(2, ((List<?>) CL_TestTools.field(m_controller.getMitemexDlg(), "m_alDatas")).size());
		assertFalse(search.isVisible());
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				m_controller.getMitemexDlg().setVisible(false);
				return null;
			}
		});
	}

	// Data > Reset sending status : plus aucune fiche envoyée
	@Test
	public void resetSentClearsEveryFlag() throws Exception
	{
		importInto("Csv", m_filCsv, false);
		// Every imported record is marked sent before the reset.
		for (CL_BeanData d : CL_Datas.selectAll())
			CL_Datas.setSENTByID(d.getID(), true);
		CL_TestTools.click(CL_TestTools.menu(m_controller, tr(85)));
		// The first box is the confirmation, label 86, the second the done message, label 106;
		// both are answered OK.
		assertEquals(tr(86), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals(tr(106), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals(0, CL_Datas.selectAllByGroupBySent("Csv", true).size());
		assertEquals(4, CL_Datas.selectAllByGroupBySent("Csv", false).size());
	}

	// Data > Delete duplicates : une fiche par numéro dans toute la base, les uniques gardées
	@Test
	public void deleteDuplicatesKeepsOneRecordPerFax() throws Exception
	{
		importInto("Csv", m_filCsv, false);
		// This extra record repeats the Echo fax, beside the two records that already share
		// 0145000002.
		CL_Datas.addRecord(new CL_BeanData("Csv", "Zulu", "", "", "", "", "", "", "", "0478000005", "", ""));
		CL_TestTools.click(CL_TestTools.menu(m_controller, tr(109) + " (" + tr(42) + ")"));
		assertEquals(tr(86), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals(tr(106), CL_TestTools.answer(JOptionPane.OK_OPTION));
		// Three records remain, one per distinct fax, in the order their numbers first appear.
		assertEquals(Arrays.asList("0478000001", "0145000002", "0478000005"), faxes(CL_Datas.selectAll()));
	}

	// Data > Delete all records : fiches, groupes et compositions effacés
	@Test
	public void deleteAllClearsDataGroupsAndCompositions() throws Exception
	{
		importInto("Csv", m_filCsv, false);
		// A group flagged true with a composition row pointing at Csv, so the delete also has a
		// composition to clear.
		CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), "#All", true));
		CL_GroupsByGroups.addRecord(new CL_BeanGroupByGroup(CL_Groups.getIDByName("#All"), CL_Groups.getIDByName("Csv")));
		CL_TestTools.click(CL_TestTools.menu(m_controller, tr(102)));
		assertEquals(tr(86), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals(tr(106), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals(0, CL_Datas.selectAll().size());
		assertEquals(0, CL_Groups.selectAll().size());
		assertEquals(0, CL_GroupsByGroups.selectAll().size());
	}
}
