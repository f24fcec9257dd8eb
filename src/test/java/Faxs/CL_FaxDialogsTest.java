/*
 * Drives the fax menu of the running program through its Swing windows and checks the results in
 * the list that CL_Faxs.selectAll returns and in the test outbox. The program is started once for
 * the class. Its editors are frames held by the controller and reused, so faxes saved by one test
 * remain for the next. Assertions therefore pick faxes by distinct subjects, or compare counts
 * taken before an action. A typical path is newFax to open an editor, onEDT to fill its fields,
 * then testSend or saveAndClose, whose polling loops wait for the editor to show or hide.
 */
package Faxs;

import static Tests.CL_TestTools.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Faxs;
import Application.Model.CL_Translations;

import Bean.CL_BeanFax;

import Tests.CL_TestTools;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** Fax > New, Edit, Delete : les éditeurs TEXT, HTML et FILE, avec l'envoi de test vers stubs/fax-device. */
public class CL_FaxDialogsTest
{
	/**
	 * Main window returned by startProgram and the root for every menu lookup; it stays null until
	 * setUpClass has run.
	 */
	private static JFrame m_frame = null;

	/**
	 * Runs once, so all tests share one program instance and its stored faxes.
	 */
	@BeforeClass
	public static void setUpClass() throws Exception
	{
		freshInstall();
		freshPreferences();
		m_frame = startProgram();
	}

	/**
	 * Labels are matched through their translation IDs in the current language, so the tests
	 * follow whatever text the program displays.
	 */
	private static String t(int _iID)
	{
		return CL_Translations.translateByID(_iID, CL_Application.m_sLang);
	}

	/** Fax > New fax, le type choisi, Select : rend l'éditeur affiché. */
	private static JInternalFrame newFax(String _sType, final JInternalFrame _editor) throws Exception
	{
		// Opens the type dialog from the menu, waiting up to 20000 ms for it, then presses the
		// type button and the button labelled by translation 57.
		click(menu(m_frame, t(14)));
		CL_FaxTypeDialog d = waitFor(CL_FaxTypeDialog.class, 20000);
		click(button(d, _sType));
		click(button(d, t(57)));
		// There is no time limit here: if the editor never shows, the test hangs unless JUnit sets
		// a timeout, which only the mixed-size test does.
		while (!_editor.isShowing())
			Thread.sleep(100);
		return _editor;
	}

	private static JTextField field(JInternalFrame _f, int _i)
	{
		// Fields are indexed in the order collect visits the frame. Index 0 is used as the subject
		// and, in the FILE editor, index 1 as the path; an index past the end throws
		// IndexOutOfBoundsException.
		ArrayList<JTextField> al = new ArrayList<JTextField>();
		collect(_f, JTextField.class, al);
		return al.get(_i);
	}

	/** Répond à la boîte de saisie affichée. */
	private static void input(final String _s) throws Exception
	{
		final JOptionPane op = waitFor(JOptionPane.class, 20000);
		// The input value is set before the value, since setting the value closes the pane and an
		// input dialog returns the input value it holds at that moment. The sleep leaves time for
		// that close before the caller goes on.
		later(() -> { op.setInputValue(_s); op.setValue(JOptionPane.OK_OPTION); });
		Thread.sleep(300);
	}

	/** Bouton Test : le numéro saisi, puis le message rendu. */
	private static String testSend(JInternalFrame _f, String _sNumber) throws Exception
	{
		// Returns the text of the message shown after the send; that message is dismissed with OK.
		click(button(_f, t(114)));
		input(_sNumber);
		return answer(JOptionPane.OK_OPTION);
	}

	private static void saveAndClose(JInternalFrame _f) throws Exception
	{
		click(button(_f, t(46)));
		// Waits without limit, so it must only follow a save the editor accepts; a refused save
		// leaves the frame showing.
		while (_f.isShowing())
			Thread.sleep(100);
	}

	private static void newHTML(String _sSubject, String _sText) throws Exception
	{
		JInternalFrame f = newFax("HTML", CL_Application.m_controller.getHTMLAddUpdateMailDialog());
		onEDT(() -> { field(f, 0).setText(_sSubject); find(f, JEditorPane.class).setText(_sText); return null; });
		saveAndClose(f);
	}

	private static CL_BeanFax fax(String _sSubject)
	{
		// The first match wins and null means none, so callers rely on each subject being used
		// only once.
		for (CL_BeanFax bf : CL_Faxs.selectAll())
			if (bf.getSubject().equals(_sSubject)) return bf;
		return null;
	}

	@Test
	public void newFaxOfEachTypeIsTestSentAndSaved() throws Exception
	{
		// TEXT : sujet vide refusé, puis !!NOM!! et un envoi de test
		JInternalFrame f = newFax("TEXT", CL_Application.m_controller.getTEXTAddUpdateMailDialog());
		// The count is taken first, to show that the refused save added nothing.
		int iBefore = CL_Faxs.selectAll().size();
		// Clicked directly rather than through saveAndClose, which would wait forever for an
		// editor that stays open on an empty subject.
		click(button(f, t(46)));
		Thread.sleep(500);
		assertTrue(f.isShowing());
		assertEquals(iBefore, CL_Faxs.selectAll().size());
		onEDT(() -> { field(f, 0).setText("T1"); find(f, JTextArea.class).setText("Bonjour !!NOM!!"); return null; });
		// The outbox is listed before the send, so faxesSince yields only what this test send
		// produced; exactly one file is expected.
		ArrayList<File> before = outbox();
		assertEquals(t(165), testSend(f, "0102030499"));
		ArrayList<String> al = faxesSince(before);
		assertEquals(1, al.size());
		assertTrue(al.get(0).contains("target number: 0102030499") && al.get(0).contains("Bonjour !!NOM!!"));
		saveAndClose(f);

		// HTML : le bouton E-mail insère !!EMAIL!!, l'envoi de test porte le texte composé
		JInternalFrame h = newFax("HTML", CL_Application.m_controller.getHTMLAddUpdateMailDialog());
		onEDT(() -> { field(h, 0).setText("H1"); find(h, JEditorPane.class).setText("<html><body>Hello</body></html>"); return null; });
		// Pressed after the body is set, so the inserted marker joins "Hello" in both the test fax
		// and the saved content.
		click(button(h, t(40)));
		before = outbox();
		assertEquals(t(165), testSend(h, "0102030498"));
		al = faxesSince(before);
		assertTrue(al.get(0).contains("target number: 0102030498") && al.get(0).contains("Hello") && al.get(0).contains("!!EMAIL!!"));
		saveAndClose(h);

		// FILE : un fichier du disque
		File doc = new File(newFolder("doc"), "doc.txt");
		// Written before the path is entered, so the test send can include "A document".
		Files.write(doc.toPath(), "A document".getBytes());
		// The FILE type button is found by its translated label, unlike the literal TEXT and HTML
		// labels.
		JInternalFrame g = newFax(t(167), CL_Application.m_controller.getFILEAddUpdateMailDialog());
		onEDT(() -> { field(g, 0).setText("F1"); field(g, 1).setText(doc.getPath()); return null; });
		before = outbox();
		assertEquals(t(165), testSend(g, "0102030497"));
		al = faxesSince(before);
		assertTrue(al.get(0).contains("target number: 0102030497") && al.get(0).contains("A document"));
		saveAndClose(g);

		// Types follow the order of creation: TEXT 0, HTML 1, FILE 2. A FILE fax stores the file
		// path as its content, not the file's text.
		assertEquals(0, fax("T1").getType());
		assertEquals(1, fax("H1").getType());
		assertTrue(fax("H1").getContent().contains("!!EMAIL!!"));
		assertEquals(2, fax("F1").getType());
		assertEquals(doc.getPath(), fax("F1").getContent());
	}

	// Save puis Save and close : un seul fax, mis à jour par la seconde sauvegarde (TEXT et HTML)
	@Test
	public void secondSaveUpdatesTheSavedFax() throws Exception
	{
		JInternalFrame f = newFax("TEXT", CL_Application.m_controller.getTEXTAddUpdateMailDialog());
		onEDT(() -> { field(f, 0).setText("S1"); find(f, JTextArea.class).setText("one"); return null; });
		// The button labelled by translation 54 saves and keeps the editor open. Its message is
		// confirmed before the text changes, so the later save has to update that same fax.
		click(button(f, t(54)));
		answer(JOptionPane.OK_OPTION);
		onEDT(() -> { find(f, JTextArea.class).setText("two"); return null; });
		saveAndClose(f);
		JInternalFrame h = newFax("HTML", CL_Application.m_controller.getHTMLAddUpdateMailDialog());
		onEDT(() -> { field(h, 0).setText("S2"); find(h, JEditorPane.class).setText("<html><body>one</body></html>"); return null; });
		click(button(h, t(54)));
		answer(JOptionPane.OK_OPTION);
		onEDT(() -> { find(h, JEditorPane.class).setText("<html><body>two</body></html>"); return null; });
		saveAndClose(h);
		// Only S1 and S2 are counted, because faxes from other tests share the list; a count of 2
		// means each second save replaced rather than added.
		int n = 0;
		for (CL_BeanFax bf : CL_Faxs.selectAll())
			if (bf.getSubject().equals("S1") || bf.getSubject().equals("S2")) n++;
		assertEquals(2, n);
		assertEquals("two", fax("S1").getContent());
		assertTrue(fax("S2").getContent().contains("two"));
	}

	// HTML : Save and close avec la taille vide (tailles mêlées sous la sélection), puis un nouveau fax HTML s'ouvre
	@Test(timeout = 60000)
	public void blankSizeOfAMixedSelectionStillOpensTheNextHTMLFax() throws Exception
	{
		JInternalFrame h = newFax("HTML", CL_Application.m_controller.getHTMLAddUpdateMailDialog());
		// Selecting all of a text that mixes sizes 2 and 6 must leave the size combo on an empty
		// item.
		Object size = onEDT(() -> {
			field(h, 0).setText("M1");
			JEditorPane ep = find(h, JEditorPane.class);
			ep.setText("<html><body><font size='2'>ab</font><font size='6'>cd</font></body></html>");
			ep.selectAll();
			// The call is qualified because the class's own field method shadows the statically
			// imported one. The combo is read through its private field name, so renaming that
			// field breaks the test.
			return ((JComboBox<?>) CL_TestTools.field(h, "m_cboFaxFontSizes")).getSelectedItem();
		});
		assertEquals("", size);
		saveAndClose(h);
		// Reuses the same editor frame, so a failure to reopen it shows up as the 60 s timeout.
		newFax("HTML", h);
		// Presses the button labelled by translation 29 on the reopened editor; the test passes if
		// all of this finishes within the timeout.
		click(button(h, t(29)));
	}

	@Test
	public void editChangesOnlyTheChosenFax() throws Exception
	{
		newHTML("E1", "<html><body>one</body></html>");
		newHTML("E2", "<html><body>two</body></html>");
		click(menu(m_frame, t(15)));
		CL_FaxSelectionDialog d = waitFor(CL_FaxSelectionDialog.class, 20000);
		// The fax is chosen by subject in the selection combo; the editor that opens is the
		// controller's shared HTML frame.
		onEDT(() -> { find(d, JComboBox.class).setSelectedItem("E2"); return null; });
		click(button(d, t(57)));
		JInternalFrame h = CL_Application.m_controller.getHTMLAddUpdateMailDialog();
		while (!h.isShowing())
			Thread.sleep(100);
		assertTrue(find(h, JEditorPane.class).getText().contains("two"));
		// Renaming and saving must change E2 in place: E1 keeps its text and no fax keeps the
		// subject E2.
		onEDT(() -> { field(h, 0).setText("E2b"); return null; });
		saveAndClose(h);
		assertTrue(fax("E1") != null && fax("E1").getContent().contains("one"));
		assertTrue(fax("E2b").getContent().contains("two"));
		assertEquals(null, fax("E2"));
	}

	@Test
	public void deleteRemovesOnlyTheChosenFax() throws Exception
	{
		newHTML("D1", "<html><body>one</body></html>");
		newHTML("D2", "<html><body>two</body></html>");
		int iBefore = CL_Faxs.selectAll().size();
		click(menu(m_frame, t(16)));
		CL_FaxDeleteDialog d = waitFor(CL_FaxDeleteDialog.class, 20000);
		onEDT(() -> { find(d, JComboBox.class).setSelectedItem("D1"); return null; });
		// Deletion goes through two messages, translation 86 and then 106, each answered with OK.
		// The count then drops by exactly one and D2 stays.
		click(button(d, t(62)));
		assertEquals(t(86), answer(JOptionPane.OK_OPTION));
		assertEquals(t(106), answer(JOptionPane.OK_OPTION));
		assertEquals(iBefore - 1, CL_Faxs.selectAll().size());
		assertEquals(null, fax("D1"));
		assertFalse(fax("D2") == null);
	}
}
