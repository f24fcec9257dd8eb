/*
 * Builds a dialog that shows the running Java version, home folder and data model, lets the user
 * pick one of ten platform radio buttons spread over a 32-bit and a 64-bit tab, and copies native
 * library files and a jar from classpath resources into folders under the JRE. Picking any radio
 * button fills both path fields from java.home and enables them and the COPY button. Pressing COPY
 * checks the fields, copies the files for the selected platform and shows an error message for
 * each step that fails. The static isOK flag carries the result through those steps; if it is
 * still true at the end, a success message is shown and the JVM exits.
 */
package RXTX;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_OptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Implements both listener interfaces itself, so one instance handles radio selections and button
 * clicks. CL_Constants supplies the font constant used in the constructor.
 */
public class CL_RXTXDialog extends JDialog implements CL_Constants, ActionListener, ItemListener {

	/**
	 * Fixed serialization id, as JDialog is Serializable.
	 */
	private static final long serialVersionUID = -7679594664347986420L;

	/**
	 * Set to this dialog in the constructor and passed as the parent of every message box shown by
	 * actionPerformed.
	 */
	private CL_RXTXDialog m_this = null;
	/**
	 * Starts disabled and is only enabled by itemStateChanged, so a copy can't run before a
	 * platform is chosen; actionPerformed compares the event source against this field.
	 */
	private JButton m_btnCopy = null;
	
	/**
	 * Public and static, so one value is shared by every instance and can be read by other classes
	 * after a copy. actionPerformed resets it to true on each click, and any failed path check or
	 * copy check sets it to false.
	 */
	public static boolean isOK = true;
	
	/**
	 * All ten buttons are created unselected and put in one ButtonGroup, so until the user clicks,
	 * none is selected; after that, exactly one is selected across both tabs.
	 */
	private JRadioButton m_radLinux_i686 = null;
	private JRadioButton m_radLinux_x86 = null;
	private JRadioButton m_radMacintosh = null;
	private JRadioButton m_radSolaris_SPARC32 = null;
	private JRadioButton m_radWindows_x86 = null;
	private JRadioButton m_radLinux_x64 = null;
	private JRadioButton m_radLinux_ia64 = null;
	private JRadioButton m_radSolaris_SPARC64 = null;
	private JRadioButton m_radWindows_ia64 = null;
	private JRadioButton m_radWindows_x64 = null;
	
	/**
	 * Both fields start empty and disabled; itemStateChanged fills and enables them, after which
	 * the user may edit them. actionPerformed reads their text at click time, so edits made after
	 * choosing a platform are the paths actually used.
	 */
	private JTextField m_txtPathJreBin = null;
	private JTextField m_txtPathJreLibExt = null;
	
	/**
	 * All four values are read once, when the class is loaded, not per dialog. If the property
	 * were missing the value would be null, and the string joins in itemStateChanged would then
	 * produce text starting with "null".
	 */
	public static String  HOME_JAVA  = System.getProperty("java.home");
	public static String  JAVA_VERSION  = System.getProperty("java.version");
	/**
	 * Holds the JVM data model property, typically "32" or "64"; it is only displayed and is not
	 * used to preselect a tab or radio button.
	 */
	public static String  OS_ARCH =  System.getProperty("sun.arch.data.model");
	public static String  OS_NAME = System.getProperty("os.name");
	
	/**
	 * Builds the whole layout: an information grid at the top, the platform tabs in the centre and
	 * the path fields with the COPY button at the bottom. It leaves the dialog hidden.
	 */
	public CL_RXTXDialog() {
		super();
		// FONT_ARIAL_PLAIN_13 comes from the implemented CL_Constants interface.
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle("FastFaxer");
		// Closing only hides the dialog, so the same instance keeps its chosen platform and path
		// text if it is shown again.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		
		m_this = this;
		
		JPanel pnlN = new JPanel();
		pnlN.setLayout(new GridBagLayout());
		// One constraints object is reused for every cell of this panel. GridBagLayout stores a
		// copy of the constraints on each add, so changing gridx and gridy afterwards doesn't move
		// components that were already added.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		// Internal padding adds 10 pixels to each component's width and height, which spaces out
		// the label rows.
		c.ipadx = 10;
		c.ipady = 10;
		
		c.gridx = 0;
		c.gridy = 0;
		pnlN.add(CL_AWT.createLabelB("JAVA VERSION : "), c);
		c.gridx = 1;
		c.gridy = 0;
		pnlN.add(CL_AWT.createLabel(JAVA_VERSION), c);

		c.gridx = 0;
		c.gridy = 1;
		pnlN.add(CL_AWT.createLabelB("JAVA HOME : "), c);
		c.gridx = 1;
		c.gridy = 1;
		pnlN.add(CL_AWT.createLabel(HOME_JAVA), c);
		
		c.gridx = 0;
		c.gridy = 2;
		pnlN.add(CL_AWT.createLabelB("JAVA 32 / 64 Bits : "), c);
		c.gridx = 1;
		c.gridy = 2;
		pnlN.add(CL_AWT.createLabel(OS_ARCH), c);
		
		c.gridx = 0;
		c.gridy = 3;
		pnlN.add(new JLabel(" "), c);

		c.gridx = 0;
		c.gridy = 4;
		// The warning spans both columns. gridwidth is not reset, so the blank spacer added in row
		// 5 also spans two columns.
		c.gridwidth = 2;
		pnlN.add(CL_AWT.createLabelR("NEED ADMINISTRATOR RIGHTS !"), c);

		c.gridx = 0;
		c.gridy = 5;
		pnlN.add(new JLabel(" "), c);

		getContentPane().add(pnlN, BorderLayout.NORTH);

		// Both tab panels register their radio buttons in the single ButtonGroup built further
		// down, so a choice on one tab clears any choice on the other.
		JTabbedPane tab = new JTabbedPane();
		
		// With a non-zero row count, GridLayout ignores the column argument and derives columns
		// from the component count. Here 18 components / 9 rows give 2 columns, filled row by row:
		// platform label or blank on the left, radio button or blank on the right. For example,
		// row 1 is the LINUX label and i686, and row 2 is a blank and x86.
		JPanel pnlC32 = new JPanel();
		pnlC32.setLayout(new GridLayout(9, 2, 3, 3));
		
		pnlC32.add(CL_AWT.createLabelB("LINUX 32 BITS"));
		pnlC32.add(m_radLinux_i686 = CL_AWT.createRadioB("LINUX i686", false));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(m_radLinux_x86 = CL_AWT.createRadioB("LINUX x86", false));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(new JLabel(" "));
		
		pnlC32.add(CL_AWT.createLabelB("MACINTOSH 32 BITS"));
		pnlC32.add(m_radMacintosh = CL_AWT.createRadioB("MACOSX", false));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(new JLabel(" "));

		pnlC32.add(CL_AWT.createLabelB("SOLARIS 32 BITS"));
		pnlC32.add(m_radSolaris_SPARC32 = CL_AWT.createRadioB("SOLARIS SPARC32", false));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(new JLabel(" "));
		
		pnlC32.add(CL_AWT.createLabelB("WINDOWS 32 BITS"));
		pnlC32.add(m_radWindows_x86 = CL_AWT.createRadioB("WINDOWS x86", false));
		pnlC32.add(new JLabel(" "));
		pnlC32.add(new JLabel(" "));
		
		// Passing a String as the constraint makes it the tab title.
		tab.add(pnlC32, "32 BITS");
		
		// This panel gets 17 components; 9 rows still give 2 columns (17 / 9 rounded up), and the
		// last row holds one blank, leaving its right cell empty.
		JPanel pnlC64 = new JPanel();
		pnlC64.setLayout(new GridLayout(9, 2, 3, 3));

		pnlC64.add(CL_AWT.createLabelB("LINUX 64 BITS"));
		pnlC64.add(m_radLinux_ia64 = CL_AWT.createRadioB("LINUX ia64", false));
		pnlC64.add(new JLabel(" "));
		pnlC64.add(m_radLinux_x64 = CL_AWT.createRadioB("LINUX x64", false));
		pnlC64.add(new JLabel(" "));
		pnlC64.add(new JLabel(" "));
		
		pnlC64.add(CL_AWT.createLabelB("SOLARIS 64 BITS"));
		pnlC64.add(m_radSolaris_SPARC64 = CL_AWT.createRadioB("SOLARIS SPARC64", false));
		pnlC64.add(new JLabel(" "));
		pnlC64.add(new JLabel(" "));
		
		pnlC64.add(CL_AWT.createLabelB("WINDOWS 64 BITS"));
		pnlC64.add(m_radWindows_ia64 = CL_AWT.createRadioB("WINDOWS ia64", false));
		pnlC64.add(new JLabel(" "));
		pnlC64.add(m_radWindows_x64 = CL_AWT.createRadioB("WINDOWS x64", false));
		pnlC64.add(new JLabel(" "));

		// These two blanks pad the grid after WINDOWS x64 so that the final rows stay empty
		// instead of the grid stretching the earlier cells.
		pnlC64.add(new JLabel(" "));
		pnlC64.add(new JLabel(" "));

		tab.add(pnlC64, "64 BITS");

		getContentPane().add(tab, BorderLayout.CENTER);

		// The bottom panel uses its own constraints object, so the gridwidth of 2 set on the top
		// panel's constraints doesn't carry over.
		JPanel pnlS = new JPanel();
		pnlS.setLayout(new GridBagLayout());
		GridBagConstraints cs = new GridBagConstraints();
		cs.fill = GridBagConstraints.NONE;
		cs.anchor = GridBagConstraints.WEST;
		cs.ipadx = 10;
		cs.ipady = 10;
		
		cs.gridx = 0;
		cs.gridy = 0;
		// Disabled until a platform is chosen; the bin path field sits in row 0 and the lib/ext
		// path field in row 1 of column 0.
		pnlS.add(m_txtPathJreBin = CL_AWT.createTextField300(), cs);
		m_txtPathJreBin.setEnabled(false);
		
		cs.gridx = 0;
		cs.gridy = 1;
		pnlS.add(m_txtPathJreLibExt = CL_AWT.createTextField300(), cs);
		m_txtPathJreLibExt.setEnabled(false);
		
		// The button goes in column 1 with gridheight 2, so it stands beside both text fields at
		// once.
		cs.gridx = 1;
		cs.gridy = 0;
		cs.gridwidth = 1;
		cs.gridheight = 2;
		// The dialog itself is passed in; no other addActionListener call is made in this class,
		// so actionPerformed depends on the button reporting its clicks to this object.
		pnlS.add(m_btnCopy = CL_AWT.createButton120(this, "COPY"), cs);
		m_btnCopy.setEnabled(false);
		
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		
		// One group for all ten buttons across both tabs allows at most one selection. Users can't
		// clear the group by clicking, so once a platform is chosen, some platform stays selected.
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_radLinux_i686);
		bg.add(m_radLinux_x86);
		bg.add(m_radMacintosh);
		bg.add(m_radSolaris_SPARC32);
		bg.add(m_radWindows_x86);
		bg.add(m_radLinux_x64);
		bg.add(m_radLinux_ia64);
		bg.add(m_radSolaris_SPARC64);
		bg.add(m_radWindows_ia64);
		bg.add(m_radWindows_x64);
		
		// The same handler serves every button. Switching buttons fires a DESELECTED event for the
		// old one and a SELECTED event for the new one; since the handler ignores the event and
		// checks isSelected, both calls give the same result.
		m_radLinux_i686.addItemListener(this);
		m_radLinux_x86.addItemListener(this);
		m_radMacintosh.addItemListener(this);
		m_radSolaris_SPARC32.addItemListener(this);
		m_radWindows_x86.addItemListener(this);
		m_radLinux_x64.addItemListener(this);
		m_radLinux_ia64.addItemListener(this);
		m_radSolaris_SPARC64.addItemListener(this);
		m_radWindows_ia64.addItemListener(this);
		m_radWindows_x64.addItemListener(this);
		
		// pack must come before setLocationRelativeTo, because centring uses the packed size.
		pack();
		
		setResizable(false);
		// A null reference component centres the dialog on the screen.
		setLocationRelativeTo(null);
		// The dialog is built hidden, so the caller must make it visible.
		setVisible(false);
	}

	/**
	 * Handles a selection change on any radio button. Every branch writes the same two paths,
	 * derived only from java.home. For example, HOME_JAVA "/opt/jre" on a system where the
	 * separator is "/" gives "/opt/jre/bin" and "/opt/jre/lib/ext". Setting the text overwrites
	 * any path the user typed earlier. Nothing here disables the fields again, so once enabled
	 * they stay enabled.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Clears any red highlight left by a failed copy, so a fresh selection starts without
		// error marks.
		m_txtPathJreBin.setBackground(Color.WHITE);
		m_txtPathJreLibExt.setBackground(Color.WHITE);

		// The branches are separate if statements rather than an else chain; the ButtonGroup
		// ensures at most one of them runs on a given event.
		if (m_radLinux_i686.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator + "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}

		if (m_radLinux_x86.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator + "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}

		if (m_radMacintosh.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator + "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}

		if (m_radSolaris_SPARC32.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator + "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}

		if (m_radWindows_x86.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator + "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}

		if (m_radLinux_ia64.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator + "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}

		if (m_radLinux_x64.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator + "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}

		if (m_radSolaris_SPARC64.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator + "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}

		if (m_radWindows_ia64.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator + "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}

		if (m_radWindows_x64.isSelected()) {
			m_txtPathJreBin.setText(HOME_JAVA + File.separator + "bin");
			m_txtPathJreLibExt.setText(HOME_JAVA + File.separator + "lib" + File.separator + "ext");
			m_txtPathJreBin.setEnabled(true);
			m_txtPathJreLibExt.setEnabled(true);
			m_btnCopy.setEnabled(true);
		}
	}

	/**
	 * Runs the copy for the selected platform. Each platform block copies its native files from a
	 * classpath folder into the bin path, then RXTXcomm.jar into the lib/ext path. The two
	 * destinations are checked separately, so a bad bin path still lets the jar copy be tried.
	 * Success is judged only by the target file existing after the copy.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Only clicks from the COPY button are handled; other sources are ignored.
		if (e.getSource() == m_btnCopy) {
			// Reset before each attempt so a failure from an earlier click doesn't block the
			// success path this time. The highlights are cleared for the same reason.
			isOK = true;
			m_txtPathJreBin.setBackground(Color.WHITE);
			m_txtPathJreLibExt.setBackground(Color.WHITE);
			// An empty field only turns red and returns, with no message and no change to isOK, so
			// the method ends without reaching the success message or the exit. The lib/ext field
			// is checked only when the bin field is non-empty.
			if (m_txtPathJreBin.getText().equals("")) {
				m_txtPathJreBin.setBackground(Color.RED);
				return;
			}
			if (m_txtPathJreLibExt.getText().equals("")) {
				m_txtPathJreLibExt.setBackground(Color.RED);
				return;
			}
			// The platform blocks are separate ifs; the ButtonGroup means only one runs. The
			// button is enabled only after a selection, so at least one runs on a normal click.
			if (m_radLinux_i686.isSelected()) {
				// The leading slash makes Class.getResourceAsStream resolve the folder from the
				// classpath root instead of relative to this class's package. getResourceAsStream
				// returns null when no such resource exists.
				String sSource = "/LIB/32/Linux-i686";
				String sDestination = m_txtPathJreBin.getText();
				// The destination folder must already exist; no folder is created here.
				if (new File(sDestination).exists()) {
					// The target name is the folder plus the platform separator plus the file
					// name, e.g. "/opt/jre/bin" becomes "/opt/jre/bin/librxtxParallel.so".
					CL_File.copy(getClass().getResourceAsStream(sSource + "/librxtxParallel.so"), new File(sDestination + File.separator + "librxtxParallel.so"));
					// The result is confirmed by looking for the file afterwards rather than by a
					// return value from the copy call. A failed file sets isOK to false but
					// doesn't stop the next file from being tried.
					if (!new File(sDestination + File.separator + "librxtxParallel.so").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "librxtxParallel.so !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
					CL_File.copy(getClass().getResourceAsStream(sSource + "/librxtxSerial.so"), new File(sDestination + File.separator + "librxtxSerial.so"));
					if (!new File(sDestination + File.separator + "librxtxSerial.so").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "librxtxSerial.so !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					// A missing bin folder marks only that field red and reports the path; the
					// lib/ext step below still runs.
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
				// The same variable is reused for the second destination, the lib/ext path, which
				// receives only the jar.
				sDestination = m_txtPathJreLibExt.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"), new File(sDestination+ File.separator + "RXTXcomm.jar"));
					if (!new File(sDestination+ File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "RXTXcomm.jar !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
			// Copies only librxtxSerial.so from its own source folder into the bin path, plus the
			// jar into lib/ext.
			if (m_radLinux_x86.isSelected()) {
				String sSource = "/LIB/32/Linux-x86_64";
				String sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/librxtxSerial.so"), new File(sDestination + File.separator + "librxtxSerial.so"));
					if (!new File(sDestination + File.separator + "librxtxSerial.so").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "librxtxSerial.so !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
				sDestination = m_txtPathJreLibExt.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"), new File(sDestination+ File.separator + "RXTXcomm.jar"));
					if (!new File(sDestination+ File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "RXTXcomm.jar !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
			// The native file for this platform has the .jnilib extension; only the serial library
			// is copied.
			if (m_radMacintosh.isSelected()) {
				String sSource = "/LIB/32/MacOSX";
				String sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/librxtxSerial.jnilib"), new File(sDestination + File.separator + "librxtxSerial.jnilib"));
					if (!new File(sDestination + File.separator + "librxtxSerial.jnilib").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "librxtxSerial.jnilib !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
				sDestination = m_txtPathJreLibExt.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"), new File(sDestination+ File.separator + "RXTXcomm.jar"));
					if (!new File(sDestination+ File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "RXTXcomm.jar !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
			// Copies only librxtxSerial.so into the bin path, plus the jar into lib/ext.
			if (m_radSolaris_SPARC32.isSelected()) {
				String sSource = "/LIB/32/Solaris-sparc32";
				String sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/librxtxSerial.so"), new File(sDestination + File.separator + "librxtxSerial.so"));
					if (!new File(sDestination + File.separator + "librxtxSerial.so").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "librxtxSerial.so !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
				sDestination = m_txtPathJreLibExt.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"), new File(sDestination+ File.separator + "RXTXcomm.jar"));
					if (!new File(sDestination+ File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "RXTXcomm.jar !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
			// Copies two DLLs, rxtxParallel.dll and then rxtxSerial.dll, into the bin path, each
			// checked on its own.
			if (m_radWindows_x86.isSelected()) {
				String sSource = "/LIB/32/Windows-x86";
				String sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/rxtxParallel.dll"), new File(sDestination + File.separator + "rxtxParallel.dll"));
					if (!new File(sDestination + File.separator + "rxtxParallel.dll").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "rxtxParallel.dll !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
					CL_File.copy(getClass().getResourceAsStream(sSource + "/rxtxSerial.dll"), new File(sDestination + File.separator + "rxtxSerial.dll"));
					if (!new File(sDestination + File.separator + "rxtxSerial.dll").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "rxtxSerial.dll !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
				sDestination = m_txtPathJreLibExt.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"), new File(sDestination+ File.separator + "RXTXcomm.jar"));
					if (!new File(sDestination+ File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "RXTXcomm.jar !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
			// Copies only librxtxSerial.so into the bin path, plus the jar into lib/ext.
			if (m_radLinux_ia64.isSelected()) {
				String sSource = "/LIB/64/Linux-ia64";
				String sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/librxtxSerial.so"), new File(sDestination + File.separator + "librxtxSerial.so"));
					if (!new File(sDestination + File.separator + "librxtxSerial.so").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "librxtxSerial.so !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
				sDestination = m_txtPathJreLibExt.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"), new File(sDestination+ File.separator + "RXTXcomm.jar"));
					if (!new File(sDestination+ File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "RXTXcomm.jar !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
			// Copies both librxtxParallel.so and librxtxSerial.so into the bin path, as the Linux
			// i686 block does, but from the 64-bit folder.
			if (m_radLinux_x64.isSelected()) {
				String sSource = "/LIB/64/Linux-86_64";
				String sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/librxtxParallel.so"), new File(sDestination + File.separator + "librxtxParallel.so"));
					if (!new File(sDestination + File.separator + "librxtxParallel.so").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "librxtxParallel.so !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
					CL_File.copy(getClass().getResourceAsStream(sSource + "/librxtxSerial.so"), new File(sDestination + File.separator + "librxtxSerial.so"));
					if (!new File(sDestination + File.separator + "librxtxSerial.so").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "librxtxSerial.so !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
				sDestination = m_txtPathJreLibExt.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"), new File(sDestination+ File.separator + "RXTXcomm.jar"));
					if (!new File(sDestination+ File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "RXTXcomm.jar !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
			// Copies both the parallel and the serial .so files into the bin path, then the jar
			// into lib/ext.
			if (m_radSolaris_SPARC64.isSelected()) {
				String sSource = "/LIB/64/Solaris-sparc64";
				String sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/librxtxParallel.so"), new File(sDestination + File.separator + "librxtxParallel.so"));
					if (!new File(sDestination + File.separator + "librxtxParallel.so").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "librxtxParallel.so !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
					CL_File.copy(getClass().getResourceAsStream(sSource + "/librxtxSerial.so"), new File(sDestination + File.separator + "librxtxSerial.so"));
					if (!new File(sDestination + File.separator + "librxtxSerial.so").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "librxtxSerial.so !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
				sDestination = m_txtPathJreLibExt.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"), new File(sDestination+ File.separator + "RXTXcomm.jar"));
					if (!new File(sDestination+ File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "RXTXcomm.jar !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
			// Copies the same two DLLs as the 32-bit Windows block, taken from the 64-bit source
			// folder.
			if (m_radWindows_ia64.isSelected()) {
				String sSource = "/LIB/64/Windows-ia64";
				String sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/rxtxParallel.dll"), new File(sDestination + File.separator + "rxtxParallel.dll"));
					if (!new File(sDestination + File.separator + "rxtxParallel.dll").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "rxtxParallel.dll !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
					CL_File.copy(getClass().getResourceAsStream(sSource + "/rxtxSerial.dll"), new File(sDestination + File.separator + "rxtxSerial.dll"));
					if (!new File(sDestination + File.separator + "rxtxSerial.dll").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "rxtxSerial.dll !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
				sDestination = m_txtPathJreLibExt.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"), new File(sDestination+ File.separator + "RXTXcomm.jar"));
					if (!new File(sDestination+ File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "RXTXcomm.jar !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
			// Copies both DLLs into the bin path, then the jar into lib/ext.
			if (m_radWindows_x64.isSelected()) {
				String sSource = "/LIB/64/Windows-x64";
				String sDestination = m_txtPathJreBin.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/rxtxParallel.dll"), new File(sDestination + File.separator + "rxtxParallel.dll"));
					if (!new File(sDestination + File.separator + "rxtxParallel.dll").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "rxtxParallel.dll !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
					CL_File.copy(getClass().getResourceAsStream(sSource + "/rxtxSerial.dll"), new File(sDestination + File.separator + "rxtxSerial.dll"));
					if (!new File(sDestination + File.separator + "rxtxSerial.dll").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "rxtxSerial.dll !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreBin.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
				sDestination = m_txtPathJreLibExt.getText();
				if (new File(sDestination).exists()) {
					CL_File.copy(getClass().getResourceAsStream(sSource + "/RXTXcomm.jar"), new File(sDestination+ File.separator + "RXTXcomm.jar"));
					if (!new File(sDestination+ File.separator + "RXTXcomm.jar").exists()) {
						isOK = false;
						CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("COPY ERROR : " + sDestination + File.separator + "RXTXcomm.jar !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
					}
				}
				else {
					isOK = false;
					m_txtPathJreLibExt.setBackground(Color.RED);
					CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("ERROR IN PATH : " + sDestination  + " !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
			// Reached only when neither field was empty. If any step set isOK to false, the dialog
			// stays open with its red marks so the user can correct a path and click again.
			if (isOK) {
				CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel("FILES COPIED WITH SUCCESS !"), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
				// Ends the whole JVM, not just this dialog, once the success message has been
				// shown.
				System.exit(0);
			}
		}
	}

}
