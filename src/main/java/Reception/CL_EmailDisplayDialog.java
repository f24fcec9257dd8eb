/*
 * Provides a modal viewer for one stored email file under Emails/. The file is parsed once with
 * CL_EmailParser, before any widget is built, and sender, date, subject and plain-text body are
 * shown from the parsed values. A combo lists attachment names, and its selected index picks the
 * attachment at the same index for saving. The last save location is kept in m_fCurrentDirectory
 * and in the ATTACHMENTS_DIRECTORY parameter. A backup section re-reads the raw file and forwards
 * it through CL_SMTP.forward to an address kept in the BACKUPEMAIL parameter.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Email.CL_Email;
import Email.CL_EmailParser;

import SMTPPOP.CL_SMTP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.james.mime4j.dom.Body;

public class CL_EmailDisplayDialog extends JDialog implements ActionListener, CL_Constants {
	private static final long serialVersionUID = -7275238737778549183L;
	
	private CL_Controller m_controller = null;
	
	private JEditorPane m_taaMessage = null;
	private JButton m_btnCancel = null;
	private JButton m_btnSaveAttachment = null;
	private JComboBox m_cboAttachments = null;
	/**
	 * This list and m_sFilenames both come from the parser and are read with the same combo index,
	 * so entry i of one is treated as matching entry i of the other.
	 */
	private ArrayList<Body> m_attachments = null;
	private ArrayList<String> m_sFilenames = null;
	/**
	 * Holds the name relative to the Emails/ folder; the constructor uses it for parsing and the
	 * backup button uses it to read the raw file again.
	 */
	private String m_sFilename = null;
	private CL_EmailParser parser = null;
	
	private JTextField m_txtBackup = null;
	private JButton m_btnBackup = null;
	
	/**
	 * After a save this holds the full path of the saved file, not a folder, which is why the save
	 * handler takes its parent before appending a name.
	 */
	private File m_fCurrentDirectory = null;
	
	/**
	 * Constructeur de la boîte de dialogue
	 *
	 */
	public CL_EmailDisplayDialog(CL_Controller _controller, String _sFilename) {
		setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(40, CL_Application.m_sLang) + " [" + _sFilename + "]");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
		this.setModal(true);

		m_controller = _controller;
		m_sFilename = _sFilename;
		
		m_fCurrentDirectory = new File(CL_Parameters.get("ATTACHMENTS_DIRECTORY"));
		
		parser = new CL_EmailParser(_controller);
		// Parsing must run here, before the panel is built, because every label, field and the
		// attachment list below reads from the parser.
		parser.parseMessage(CL_Path.getDefault() + "Emails/" + _sFilename);

		final JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridBagLayout());

		final GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 10; c.ipady = 10;
		
		c.gridx = 0; c.gridy = 0;
		pnlCenter.add(CL_AWT.createLabel200B(CL_Translations.translateByID(201, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 0;
		pnlCenter.add(CL_AWT.createLabelB(parser.getFrom()), c);
		
		c.gridx = 0; c.gridy = 1;
		pnlCenter.add(CL_AWT.createLabel200B(CL_Translations.translateByID(93, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 1;
		pnlCenter.add(CL_AWT.createLabelB(parser.getDate()), c);
		
		c.gridx = 0; c.gridy = 2;
		pnlCenter.add(CL_AWT.createLabel200B(CL_Translations.translateByID(59, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 2;
		pnlCenter.add(CL_AWT.createTextField500(parser.getSubject()), c);
		
		c.gridx = 0; c.gridy = 3;
		pnlCenter.add(CL_AWT.createLabel200B(CL_Translations.translateByID(60, CL_Application.m_sLang)), c);
		m_taaMessage = new JEditorPane();
		m_taaMessage.setFont(FONT_ARIAL_PLAIN_13);
		// The plain-text content type with UTF-8 makes the body appear as literal text rather than
		// as rendered HTML.
		m_taaMessage.setContentType("text/plain;charset=UTF-8");
		m_taaMessage.setText(parser.getTextBody());
		final JScrollPane scrollTexte = new JScrollPane(m_taaMessage);
		scrollTexte.setPreferredSize(new Dimension(500, 400));
		c.gridx = 1; c.gridy = 3;
		pnlCenter.add(scrollTexte, c);

		c.gridx = 0; c.gridy = 4;
		pnlCenter.add(CL_AWT.createLabel200B(CL_Translations.translateByID(229, CL_Application.m_sLang)), c);

		m_attachments = parser.getAttachments();
		m_sFilenames = parser.getFilenames();
		m_cboAttachments = CL_AWT.createCombo300();
		for(int i=0;i<m_sFilenames.size();i++) {
			m_cboAttachments.addItem(m_sFilenames.get(i));
		}
		final JPanel pnlAttachments = new JPanel();
		pnlAttachments.add(m_cboAttachments, c);
		pnlAttachments.add(m_btnSaveAttachment = CL_AWT.createButton50(this, ">"), c);
		// With no attachments, both controls are disabled, so the save handler is not reached with
		// an empty list and a selected index of -1.
		if(m_attachments.size() == 0) {
			m_cboAttachments.setEnabled(false);
			m_btnSaveAttachment.setEnabled(false);
		}
		c.gridx = 1; c.gridy = 4;
		pnlCenter.add(pnlAttachments, c);
		
		c.gridx = 0; c.gridy = 5;
		pnlCenter.add(new JLabel(" "), c);
		
		c.gridx = 0; c.gridy = 6;
		pnlCenter.add(CL_AWT.createLabel200M18(CL_Translations.translateByID(6, CL_Application.m_sLang)), c);
		
		final JPanel pnlBackup = new JPanel();
		pnlBackup.add(CL_AWT.createLabel200M16(CL_Translations.translateByID(40, CL_Application.m_sLang)));
		pnlBackup.add(m_txtBackup = CL_AWT.createTextField300());
		// The address is written to BACKUPEMAIL whenever the field loses focus, so a typed address
		// is kept even if nothing is forwarded.
		m_txtBackup.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {}
			@Override
			public void focusLost(FocusEvent e) {
				CL_Parameters.set("BACKUPEMAIL", m_txtBackup.getText());
			}
		});
		// The stored address is loaded after the listener is attached; setText fires no focus
		// event, so loading it does not write the parameter back.
		m_txtBackup.setText(CL_Parameters.get("BACKUPEMAIL"));
		pnlBackup.add(m_btnBackup = CL_AWT.createButton120(">>>"));
		m_btnBackup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The red mark is cleared, then the address is checked with CL_Email.isValid; an
				// invalid address only turns the field red and sends nothing.
				m_txtBackup.setBackground(Color.WHITE);
				
				if(!CL_Email.isValid(m_txtBackup.getText())) {
					m_txtBackup.setBackground(Color.RED);
				} else {
					FileInputStream fis = null;
					Message message = null;
					
					try {
						fis = new FileInputStream(new File(CL_Path.getDefault() + "Emails/" + m_sFilename));
						// The MimeMessage constructor reads the stream while building the message,
						// so the stream is closed in finally whether or not reading succeeds.
						message = new MimeMessage(null, fis);
					} catch (Exception e1) {
					} finally {
						if(fis != null) {
							try { fis.close(); } catch(Exception e2) {}
						}
					}
					
					CL_SMTP.forward(m_controller, message);
				}
			}
		});
		// The backup row spans both grid columns; gridwidth is changed only here, so every earlier
		// row keeps a width of 1.
		c.gridx = 0; c.gridy = 7; c.gridwidth = 2;
		pnlCenter.add(pnlBackup, c);
		
		this.getContentPane().add(pnlCenter, BorderLayout.CENTER);

		final JPanel pnlSouth = new JPanel();
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(74, CL_Application.m_sLang)));
		this.getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		this.pack();
		this.setResizable(false);
		this.setVisible(false);
	}
	
	/**
	 * Returns the field's current text, which may not yet have been checked or stored in
	 * BACKUPEMAIL.
	 */
	public String getBackupReceiver() {
		return m_txtBackup.getText();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnCancel) {
			setVisible(false);
		} else if(e.getSource() == m_btnSaveAttachment) {
			// Suggests a file in the folder of the last saved path, named after the selected
			// attachment. For example, a last path of /data/a.pdf with b.doc selected gives
			// /data/b.doc.
			m_fCurrentDirectory = new File(m_fCurrentDirectory.getParent() + "/" + m_sFilenames.get(m_cboAttachments.getSelectedIndex()));
			final File file = CL_OptionSavePane.showSaveDialogFile(null, new JFileChooser(), CL_Translations.translateByID(229, CL_Application.m_sLang) + " [" + m_cboAttachments.getSelectedItem().toString() + "]",
					CL_Translations.translateByID(54, CL_Application.m_sLang), m_fCurrentDirectory);
			// A null result means the chooser was cancelled, and nothing is saved or remembered.
			if(file != null) {
				if(file.exists()) {
					final int iRet = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_AWT.createLabel(file.getName() + " " + CL_Translations.translateByID(178, CL_Application.m_sLang)), "FastFaxer", JOptionPane.YES_NO_OPTION);
					// Answering No to the overwrite question returns before the remembered path or
					// the parameter is updated.
					if(iRet == JOptionPane.NO_OPTION) return;
				}
				
				// The chosen path is kept both in memory and in the stored parameter, so the next
				// save from this dialog, or from a new one, starts from it.
				m_fCurrentDirectory = file;
				CL_Parameters.set("ATTACHMENTS_DIRECTORY", file.getPath());
				// The attachment saved is the one at the combo's selected index, matching the name
				// shown.
				parser.saveAttachmentTo(m_attachments.get(m_cboAttachments.getSelectedIndex()), file.getPath());
			}
		}
	}
}
