/*
 * Creates or edits a fax whose content is a file path, and can send that file as a test fax
 * through fax4j. setBeanFax puts the dialog in update mode with an existing record, and initialize
 * puts it back in add mode. Both save buttons first run controls() on the subject and the file.
 * They then call save(), which either adds a record with the next ID and type 2 or rewrites the
 * record with the current ID, and then ask the controller to refresh. The test button asks for a
 * target number and submits a fax job. It then waits until a fax client callback sets the static
 * okTest.
 */
package Faxs;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Faxs;
import Application.Model.CL_Translations;

import Bean.CL_BeanFax;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Validate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.fax4j.FaxClient;
import org.fax4j.FaxClientActionEvent;
import org.fax4j.FaxClientActionEventListener;
import org.fax4j.FaxClientFactory;
import org.fax4j.FaxJob;

//------------------------------------------------
// 1. Constructors
//------------------------------------------------
// Fax dont le contenu est un fichier (type 2) : le chemin est enregistre dans FAX_CONTENT
public class CL_FaxFILEAddUpdateDialog extends JInternalFrame implements ActionListener, CL_Constants{
	private static final long serialVersionUID = 3346720894619215720L;

	/** Private members */
	private CL_Controller m_controller = null;
	/**
	 * Fax being edited. It is null until setBeanFax or the first save, and it is read only when
	 * m_isUpdate is true.
	 */
	private CL_BeanFax m_bm = null;
	private JTextField m_txtObjet = null;
	private JTextField m_txtFile = null;
	private JButton m_btnPath = null;
	private JButton m_btnSave = null;
	private JButton m_btnSaveQuit = null;
	private JButton m_btnCancel = null;
	private JButton m_btnTest = null;
	/**
	 * True after setBeanFax or after a first save in add mode. It decides whether save() updates
	 * m_bm or adds a new record, and which ID controls() leaves out of the subject check.
	 */
	private boolean m_isUpdate = false;
	/**
	 * Starting location of the file chooser. After a pick it holds the full path of the chosen
	 * file, not its parent folder.
	 */
	private String m_sDirectory = "";
	/**
	 * Static, so every instance shares it. -1 means no event yet; the listener in testFAX sets 0
	 * for submitted, 1 cancelled, 2 created, 3 resumed and 4 suspended.
	 */
	private static int okTest = -1;
	/**
	 * Last number entered for a test, shown again as the default in the next prompt.
	 */
	private String m_sFax = "0000000000";

	/**
	 * Constructor
	 * @param _controller : the main controller 
	 */
	public CL_FaxFILEAddUpdateDialog(CL_Controller _controller) {
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(3, CL_Application.m_sLang));
		this.setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastfaxer_ico.gif"));

		m_controller = _controller;

		// GridBag Panel
		JPanel pnl = new JPanel();
		// Column 0 holds the labels and column 1 the fields; row 2 also has the browse button in
		// column 2.
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 10;
		c.ipady = 10;

		// Subject
		c.gridx = 0;
		c.gridy = 1;
		pnl.add( CL_AWT.createLabel120( CL_Translations.translateByID(59, CL_Application.m_sLang)), c);

		c.gridx = 1;
		c.gridy = 1;
		m_txtObjet = CL_AWT.createTextField700();
		pnl.add(m_txtObjet, c);

		// File
		c.gridx = 0;
		c.gridy = 2;
		pnl.add( CL_AWT.createLabel120( CL_Translations.translateByID(167, CL_Application.m_sLang)), c);

		c.gridx = 1;
		c.gridy = 2;
		m_txtFile = CL_AWT.createTextField700();
		pnl.add(m_txtFile, c);

		c.gridx = 2;
		c.gridy = 2;
		pnl.add(m_btnPath = CL_AWT.createButton100(this, CL_Translations.translateByID(65, CL_Application.m_sLang)), c);

		// Add Panel
		this.getContentPane().add(pnl, BorderLayout.CENTER);

		// Buttons Panel
		JPanel pnlSouth = new JPanel();
		pnlSouth.add(m_btnTest = CL_AWT.createButton120(this, CL_Translations.translateByID(114, CL_Application.m_sLang)));
		pnlSouth.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(54, CL_Application.m_sLang)));
		pnlSouth.add(m_btnSaveQuit = CL_AWT.createButton200(this, CL_Translations.translateByID(46, CL_Application.m_sLang)));
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(29, CL_Application.m_sLang)));
		this.getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		// Dialog
		this.pack();
		this.setResizable(false);
		this.setVisible(false);
	}

	/**
	 * _bm must not be null, because its getters are called at once. For this fax type the content
	 * field holds the file path.
	 */
	public void setBeanFax(CL_BeanFax _bm) {
		m_isUpdate = true;
		m_bm = _bm;
		m_txtObjet.setText(m_bm.getSubject());
		m_txtFile.setText(m_bm.getContent());
	}

	public boolean testFAX() {
		try {
			FaxClient faxClient = FaxClientFactory.createFaxClient();
			FaxJob faxJob = faxClient.createFaxJob();

			// Le fichier est envoye tel quel
			faxJob.setFile( new File(m_txtFile.getText()) );

			// The job priority is HIGH when the parameters dialog's fax priority flag is set, and
			// MEDIUM otherwise.
			if(m_controller.getParametersDlg().getPriorityFAX())
				faxJob.setPriority(FaxJob.FaxJobPriority.HIGH_PRIORITY);
			else
				faxJob.setPriority(FaxJob.FaxJobPriority.MEDIUM_PRIORITY);

			// For example, sender "My Office" gives "FAX_My_Office_" followed by the current date
			// formatted by CL_Dateformat.getyyyyMMddHHmmss().
			faxJob.setTargetName("FAX_"+m_controller.getParametersDlg().getFromFAX().replace(" ", "_")+"_"+CL_Dateformat.getyyyyMMddHHmmss().format(new Date()));
			faxJob.setTargetAddress(m_sFax);
			faxJob.setSenderName(m_controller.getParametersDlg().getFromFAX());
			faxJob.setSenderFaxNumber(m_controller.getParametersDlg().getFromFAXNumber());
			faxJob.setSenderEmail(m_controller.getParametersDlg().getFromFAXEmail());

			// okTest is reset before the listener is added and the job is submitted, so the wait
			// below only ends on an event from this call.
			okTest = -1;

			// Any of the five callbacks ends the wait, but only faxJobSubmitted leads to a true
			// result.
			faxClient.addFaxClientActionEventListener(new FaxClientActionEventListener(){
				public void faxJobSubmitted(FaxClientActionEvent e){
					okTest = 0;
				}
				public void faxJobCancelled(FaxClientActionEvent e){
					okTest = 1;
				}
				public void faxJobCreated(FaxClientActionEvent e){
					okTest = 2;
				}
				public void faxJobResumed(FaxClientActionEvent e){
					okTest = 3;
				}
				public void faxJobSuspended(FaxClientActionEvent e){
					okTest = 4;
				}
			});

			// The loop below polls every 250 ms on the calling thread. When the call comes from
			// actionPerformed, that is the event thread. Interrupts are ignored, and the method
			// returns only after some callback has changed okTest.
			faxClient.submitFaxJob(faxJob);

			// Wait until the fax client reports an event
			while(okTest == -1){
				try {Thread.sleep(250);} catch (InterruptedException e1) {}
			}

			if(okTest == 0)
				return true;
			else
				return false;

		} catch (Exception e) {
			// An exception from creating, configuring or submitting the job is shown as an error
			// and reported as failure.
			CL_OptionPane.showMessageDialog(null, e.getMessage(),"FastFaxer",JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Event handler
	 * @param e : Action
	 */
	public void actionPerformed(ActionEvent e) {

		// Test
		if(e.getSource() == m_btnTest) {
			// The prompt is prefilled with the last number. A null result is handled by the check
			// below, which then skips the test.
			m_sFax = CL_OptionPane.showInputDialog(m_controller, 
					"FastFaxer", 
					CL_AWT.createLabel( CL_Translations.translateByID(156, CL_Application.m_sLang)), 
					m_sFax,
					50);

			// The test runs only for a non-null number that CL_Validate.isFaxValid accepts;
			// otherwise nothing more happens.
			if(m_sFax != null && CL_Validate.isFaxValid(m_sFax)){
				if(testFAX()){
					CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel( CL_Translations.translateByID(165, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
				} else {
					CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel( CL_Translations.translateByID(166, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		// Browse
		else if(e.getSource() == m_btnPath) {
			// A null return leaves the field and m_sDirectory unchanged.
			File file = CL_OptionOpenPane.showOpenDialogFile(m_controller,
					new JFileChooser(), 
					CL_Translations.translateByID(167, CL_Application.m_sLang), 
					CL_Translations.translateByID(57, CL_Application.m_sLang), 
					new File(m_sDirectory));
			if(file != null) {
				// Clears any red mark that controls() set on the file field.
				m_txtFile.setBackground(Color.WHITE);
				m_sDirectory = file.getPath();
				m_txtFile.setText(file.getPath());
			}
		}

		// Save
		else if (e.getSource() == m_btnSave) {
			// The dialog stays open here. Because save() turns on update mode, a second click
			// updates the same record instead of adding another.
			if(controls()) {
				save();
				m_controller.refreshAll();
				CL_OptionPane.showMessageDialog(m_controller, 
						CL_AWT.createLabel( CL_Translations.translateByID(106, CL_Application.m_sLang)), 
						"FastFaxer", 
						JOptionPane.INFORMATION_MESSAGE);
			}
		}

		// Save & quit
		else if (e.getSource() == m_btnSaveQuit) {
			if(controls()) {
				save();
				this.setVisible(false);
				m_controller.refreshAll();
			}
		}

		// Cancel
		else if (e.getSource() == m_btnCancel) {
			// Hides the dialog without resetting the fields. initialize or setBeanFax refill them
			// before the next use.
			this.setVisible(false);
		}
	}

	// Apres le premier enregistrement, le fax passe en modification
	private void save() {
		// The update path rebuilds the bean with the current ID through the three-argument
		// constructor. The add path takes a fresh ID and type 2.
		if(m_isUpdate) {
			m_bm = new CL_BeanFax( m_bm.getID(), m_txtObjet.getText(), m_txtFile.getText());
			CL_Faxs.updateRecord(m_bm);
		} else {
			m_bm = new CL_BeanFax( CL_Faxs.nextID(), m_txtObjet.getText(), m_txtFile.getText(), 2);
			CL_Faxs.addRecord(m_bm);
			m_isUpdate = true;
		}
	}

	/**
	 * Both backgrounds are reset to white, then each failing field is turned red. Both fields are
	 * always checked, so both can be marked at once. existsSubject receives the ID to leave out:
	 * the current record's ID in update mode, or the next ID in add mode. The file check fails for
	 * an empty path or a path where File.exists is false; a directory passes.
	 */
	private boolean controls() {
		boolean ok = true;

		// Object
		m_txtObjet.setBackground(Color.WHITE);
		if(m_txtObjet.getText().equals("") || CL_Faxs.existsSubject(m_txtObjet.getText(), m_isUpdate ? m_bm.getID() : CL_Faxs.nextID())) {
			ok = false;
			m_txtObjet.setBackground(Color.RED);
		}

		// File
		m_txtFile.setBackground(Color.WHITE);
		if(m_txtFile.getText().equals("") || !new File(m_txtFile.getText()).exists()) {
			ok = false;
			m_txtFile.setBackground(Color.RED);
		}

		return ok;
	}

	/**
	 * m_bm, m_sDirectory and m_sFax keep their values. In add mode m_bm is not read.
	 */
	public void initialize() {
		m_isUpdate = false;
		m_txtObjet.setText("");
		m_txtFile.setText("");
		m_txtObjet.setBackground(Color.WHITE);
		m_txtFile.setBackground(Color.WHITE);
	}
}
