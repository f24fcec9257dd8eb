/*
 * Runs the Groups menu jobs from the main window against a new database for each test, and checks
 * the resulting groups and records through the model classes. put writes records through the same
 * document path the import uses, and compose adds a composed group linked to existing ones. run
 * opens a menu entry, waits for its dialog, picks a group and presses a button reached through its
 * private field name. groups renders every group as its name, an asterisk when composed, and its
 * record count, so one string comparison covers a whole result, for example "A(2) B(1) S(0)".
 * Message boxes are answered in the order they appear, and each expected text is given by
 * translation ID.
 */
package Groups;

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

import Mitemex.CL_MitemexAssistantDialog;

import Tests.CL_TestTools;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Les travaux du menu Groups depuis la fenêtre principale : créer, supprimer, séparer, paquets, remise à zéro, doublons.
 */
public class CL_GroupDialogsTest
{
	/**
	 * Window returned by startProgram, cast to the controller and shared by all tests; its dialogs
	 * are reused between runs.
	 */
	private static CL_Controller m_controller = null;

	@BeforeClass
	public static void setUpClass() throws Exception
	{
		CL_TestTools.freshInstall();
		CL_TestTools.freshPreferences();
		m_controller = (CL_Controller) CL_TestTools.startProgram();
	}

	/**
	 * A new database is made before every test, so groups() lists only what that test created.
	 */
	@Before
	public void newDatabase() throws Exception
	{
		CL_TestTools.newDatabase(m_controller);
	}

	private static String tr(int _iID)
	{
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	private static void refreshAll() throws Exception
	{
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				m_controller.refreshAll();
				return null;
			}
		});
	}

	// fiches d'un groupe comme l'import : "fax/ville/code postal/autre"
	private static void put(String _sGroup, String... _sRecords) throws Exception
	{
		// The group is created only if it is missing, so several calls can add records to the same
		// group.
		if (!CL_Groups.exists(_sGroup))
			CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), _sGroup, false));
		Document doc = CL_Datas.importGetDoc();
		// Records get consecutive IDs, starting from the next free one.
		int iID = CL_Datas.nextID();
		for (int i = 0; i < _sRecords.length; i++) {
			// The padding keeps at least four fields even for a bare fax: "01" becomes "01/ / / ",
			// which splits into "01" and three blanks that trim to empty. "01/Lyon/69001/bank"
			// yields fields 01, Lyon, 69001 and bank. Field 0 is not trimmed.
			String[] f = (_sRecords[i] + "/ / / ").split("/");
			CL_Datas.importToDoc(doc, new CL_BeanData(_sGroup, "Soc", "", "", "", f[2].trim(), f[1].trim(), "", "", f[0], "", f[3].trim()), iID + i);
		}
		// The document is written out before refreshAll runs on the event thread.
		CL_Datas.transformXml(doc);
		refreshAll();
	}

	private static void compose(String _sName, String... _sMembers) throws Exception
	{
		int iID = CL_Groups.nextID();
		// true marks a composed group, which groups() shows with an asterisk. Each member is
		// linked by the ID its name resolves to, so members must exist first.
		CL_Groups.addRecord(new CL_BeanGroup(iID, _sName, true));
		for (String s : _sMembers)
			CL_GroupsByGroups.addRecord(new CL_BeanGroupByGroup(iID, CL_Groups.getIDByName(s)));
		refreshAll();
	}

	// ouvre l'entrée de menu, choisit le groupe dans la fenêtre, presse le bouton
	private static Object run(String _sMenu, Object _dlg, String _sGroup, String _sButton) throws Exception
	{
		CL_TestTools.click(CL_TestTools.menu(m_controller, _sMenu));
		// Waits up to 20 s for the dialog and fails if it never shows; the dialog passed in is
		// returned.
		waitVisible((Component) _dlg, true);
		set(_dlg, "m_cboGroups", _sGroup);
		CL_TestTools.click((AbstractButton) CL_TestTools.field(_dlg, _sButton));
		return _dlg;
	}

	private static void set(Object _dlg, final String _sField, final Object _value) throws Exception
	{
		// Components are looked up by private field name. The combo selection is asserted
		// afterwards because a non-editable JComboBox ignores an item it does not list, which
		// would otherwise go unnoticed.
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
		if (c instanceof JComboBox)
			assertEquals(_value, ((JComboBox<?>) c).getSelectedItem());
	}

	private static void waitVisible(Component _c, boolean _b) throws Exception
	{
		// Polls up to 200 times at 100 ms and then asserts, so a dialog that never changes state
		// fails the test instead of hanging it.
		for (int i = 0; i < 200 && _c.isVisible() != _b; i++)
			Thread.sleep(100);
		assertEquals(_b, _c.isVisible());
	}

	// les groupes avec leur nombre de fiches, "*" pour un groupe composé
	private static String groups()
	{
		StringBuilder sb = new StringBuilder();
		// Groups appear in the order CL_Groups.selectAll returns them; the trailing space is
		// trimmed.
		for (CL_BeanGroup g : CL_Groups.selectAll())
			sb.append(g.getName()).append(g.getGroupByGroup() ? "*" : "").append("(").append(CL_Datas.selectAllByGroup(g.getName()).size()).append(") ");
		return sb.toString().trim();
	}

	private static List<String> faxes(String _sGroup)
	{
		List<String> l = new ArrayList<String>();
		for (CL_BeanData d : CL_Datas.selectAllByGroup(_sGroup))
			l.add(d.getFax());
		return l;
	}

	private static List<Object> items(ListModel<?> _m)
	{
		List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < _m.getSize(); i++)
			l.add(_m.getElementAt(i));
		return l;
	}

	// Groups > New group : un nom vide ou déjà pris refusé ; un groupe simple ; "#C" composé de A et B, listé par Send now et les graphiques
	@Test
	public void newSimpleAndComposedGroup() throws Exception
	{
		put("A", "01", "02");
		put("B", "03");
		final CL_GroupAddDialog add = m_controller.getAddGroupDialog();
		CL_TestTools.click(CL_TestTools.menu(m_controller, tr(17)));
		waitVisible(add, true);
		// An empty name and an existing one must both be refused: the dialog stays visible and the
		// name field turns red. The empty onEDT task lets pending event-thread work finish before
		// the check.
		for (String sBad : new String[] {"", "A"}) {
			set(add, "m_txtName", sBad);
			CL_TestTools.click((AbstractButton) CL_TestTools.field(add, "m_btnSave"));
			CL_TestTools.onEDT(new Callable<Object>() { public Object call() { return null; } });
			assertTrue(add.isVisible());
			assertEquals(Color.RED, ((JTextField) CL_TestTools.field(add, "m_txtName")).getBackground());
		}
		set(add, "m_txtName", "S");
		CL_TestTools.click((AbstractButton) CL_TestTools.field(add, "m_btnSave"));
		waitVisible(add, false);
		assertEquals("A(2) B(1) S(0)", groups());

		CL_TestTools.click(CL_TestTools.menu(m_controller, tr(17)));
		waitVisible(add, true);
		final JList<?> lst = (JList<?>) CL_TestTools.field(add, "m_lstGroups");
		// The list offers the three simple groups in order, so indices 0 and 1 select A and B.
		assertEquals(Arrays.asList("A", "B", "S"), items(lst.getModel()));
		set(add, "m_txtName", "C");
		CL_TestTools.onEDT(new Callable<Object>() {
			public Object call()
			{
				lst.setSelectedIndices(new int[] {0, 1});
				return null;
			}
		});
		CL_TestTools.click((AbstractButton) CL_TestTools.field(add, "m_btnSave"));
		waitVisible(add, false);
		// Entered as "C", the group is listed as "#C", composed, with 3 records: the 2 of A plus
		// the 1 of B, through 2 links.
		assertEquals("A(2) B(1) S(0) #C*(3)", groups());
		assertEquals(2, CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName("#C")).size());

		// A new assistant dialog is built on the event thread. Its first list, and the group
		// combos of all three chart dialogs, must offer "#C".
		CL_MitemexAssistantDialog assistant = CL_TestTools.onEDT(new Callable<CL_MitemexAssistantDialog>() {
			public CL_MitemexAssistantDialog call()
			{
				return new CL_MitemexAssistantDialog(m_controller);
			}
		});
		assertTrue(items(((JList<?>) CL_TestTools.field(assistant, "m_lst1")).getModel()).contains("#C"));
		for (Object g : new Object[] {m_controller.getGraphCircleDialog(), m_controller.getGraphCircleDialog2(), m_controller.getGraphCircleDialog3()}) {
			JComboBox<?> c = (JComboBox<?>) CL_TestTools.field(g, "m_cboGroups");
			List<Object> l = new ArrayList<Object>();
			for (int i = 0; i < c.getItemCount(); i++)
				l.add(c.getItemAt(i));
			assertTrue(l.toString(), l.contains("#C"));
		}
	}

	// Groups > Delete group : un groupe composé s'en va seul ; un groupe simple s'en va avec ses fiches
	@Test
	public void deleteComposedThenSimpleGroup() throws Exception
	{
		put("A", "01", "02");
		put("B", "03");
		compose("#C", "A", "B");
		Object del = CL_TestTools.field(m_controller, "m_dlgSelectionGroup");
		// Deleting "#C" asks for confirmation (translation 86), then reports translation 106. A
		// and B keep their records, and every link row is gone.
		run(tr(18), del, "#C", "m_btnDelete");
		assertEquals(tr(86), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals(tr(106), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals("A(2) B(1)", groups());
		assertEquals(0, CL_GroupsByGroups.selectAll().size());

		// Deleting a simple group also removes its records, so only B's single record is left.
		run(tr(18), del, "A", "m_btnDelete");
		assertEquals(tr(86), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals(tr(106), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals("B(1)", groups());
		assertEquals(1, CL_Datas.selectAll().size());
	}

	// Groups > Split by first character (du fax) : les sous-groupes reçoivent les fiches, le groupe vidé disparaît
	@Test
	public void separateAlphabetically() throws Exception
	{
		put("G", "0478000001", "4412000002", "0145000003");
		// The split uses the first character of each fax. Two numbers start with 0 and one with 4,
		// giving G_0(2) and G_4(1), and G itself disappears.
		run(tr(104), m_controller.getSeparateDlg(), "G", "m_btnSeparate");
		assertEquals(tr(106), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals("G_0(2) G_4(1)", groups());
	}

	// Groups > Split by town, postal code, department, 'Other'
	@Test
	public void separateByTownPostalCodeDepartmentAndOther() throws Exception
	{
		String[] r = {"01/Lyon/69001/bank", "02/Lyon/69002/shop", "03/Paris/75001/bank"};
		put("T", r);
		put("P", r);
		put("D", r);
		put("O", r);
		// Menu IDs and source groups are paired by index.
		int[] menus = {198, 199, 200, 137};
		String[] groups = {"T", "P", "D", "O"};
		for (int i = 0; i < 4; i++) {
			run(tr(menus[i]), m_controller.getSeparateByCriteriaDlg(), groups[i], "m_btnSeparate");
			assertEquals(tr(106), CL_TestTools.answer(JOptionPane.OK_OPTION));
		}
		// The D groups take the first two digits of the postal code, so 69001 and 69002 both land
		// in D_69. Every source group is gone.
		assertEquals("T_Lyon(2) T_Paris(1) P_69001(1) P_69002(1) P_75001(1) D_69(2) D_75(1) O_bank(2) O_shop(1)", groups());
	}

	// Groups > Packets : 0 refusé ; 12 fiches en paquets de 5 → 5, 5, 2 ; pareil sur un groupe composé
	@Test
	public void packetsOfFiveOnSimpleAndComposedGroup() throws Exception
	{
		String[] twelve = new String[12];
		// Twelve faxes, "010" to "021", in that order.
		for (int i = 0; i < 12; i++)
			twelve[i] = "0" + (10 + i);
		put("G", twelve);
		Object pk = m_controller.getSeparateByRangeDlg();
		set(pk, "m_txtRange", "0");
		run(tr(107), pk, "G", "m_btnSeparate");
		CL_TestTools.onEDT(new Callable<Object>() { public Object call() { return null; } });
		assertEquals(Color.RED, ((JTextField) CL_TestTools.field(pk, "m_txtRange")).getBackground());
		assertEquals("G(12)", groups());

		set(pk, "m_txtRange", "5");
		run(tr(107), pk, "G", "m_btnSeparate");
		assertEquals(tr(106), CL_TestTools.answer(JOptionPane.OK_OPTION));
		// 12 records in packets of 5 give ceil(12/5) = 3 groups, of 5, 5 and 2; G_1 takes the
		// first five in insertion order.
		assertEquals("G_1(5) G_2(5) G_3(2)", groups());
		assertEquals(Arrays.asList("010", "011", "012", "013", "014"), faxes("G_1"));

		compose("#M", "G_1", "G_2", "G_3");
		// Splitting the composed "#M" names the packets without the "#". It removes "#M", its
		// links and the G_ groups it was made of, as the full listing shows.
		run(tr(107), pk, "#M", "m_btnSeparate");
		assertEquals(tr(106), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals("M_1(5) M_2(5) M_3(2)", groups());
		assertEquals(0, CL_GroupsByGroups.selectAll().size());
	}

	// Groups > Reset one group : rien d'envoyé → 158 ; sinon seul ce groupe est remis à zéro
	@Test
	public void resetSentOfOneGroup() throws Exception
	{
		put("A", "01", "02");
		put("B", "03");
		Object rs = m_controller.getSentDialog();
		// With nothing sent, the reset shows a single message, translation 158, and asks nothing.
		run(tr(100), rs, "A", "m_btnReset");
		assertEquals(tr(158), CL_TestTools.answer(JOptionPane.OK_OPTION));

		// Marks every record of both groups as sent, so the reset has something to clear.
		for (CL_BeanData d : CL_Datas.selectAll())
			CL_Datas.setSENTByID(d.getID(), true);
		run(tr(100), rs, "A", "m_btnReset");
		assertEquals(tr(86), CL_TestTools.answer(JOptionPane.OK_OPTION));
		assertEquals(tr(106), CL_TestTools.answer(JOptionPane.OK_OPTION));
		// Only A is cleared; B's single record stays sent.
		assertEquals(0, CL_Datas.selectAllByGroupBySent("A", true).size());
		assertEquals(1, CL_Datas.selectAllByGroupBySent("B", true).size());
	}

	// Groups > Delete duplicates in a group : un fax par numéro dans ce groupe ; un numéro aussi présent dans un autre groupe reste
	@Test
	public void deleteDuplicatesInOneGroup() throws Exception
	{
		put("A", "01", "09", "01", "05");
		put("B", "01", "09", "09");
		// The menu label joins two translations, with the second in parentheses.
		run(tr(141) + " (" + tr(42) + ")", m_controller.getDuplicatesDialog(), "A", "m_btnDelete");
		assertEquals(tr(106), CL_TestTools.answer(JOptionPane.OK_OPTION));
		// In A, the earlier "01" is the one removed, leaving "09", "01", "05" in that order. B,
		// with its own duplicate "09", is untouched, and the dialog closes after the job.
		assertEquals(Arrays.asList("09", "01", "05"), faxes("A"));
		assertEquals(Arrays.asList("01", "09", "09"), faxes("B"));
		assertFalse(m_controller.getDuplicatesDialog().isVisible());
	}
}
