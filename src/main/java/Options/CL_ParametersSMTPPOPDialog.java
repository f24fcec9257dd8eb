/*
 * Shows an internal frame with two tabs. One tab holds the fax sender details, the error limit and
 * a serial-port library check. The other holds outgoing SMTP mail-server records and incoming
 * POP3/IMAP settings. The constructor lays out both panels and wires listeners that fill in
 * default ports and turn the incoming-mail controls on or off. It then calls restoreParameters,
 * which loads values from CL_Parameters and from the CL_MailServers records. SMTP settings live in
 * per-server records written by the edit button, while every other field goes through
 * CL_Parameters in saveParameters, which runs only after controls() passes. The public getters
 * read the controls directly, so callers see the form as it stands, including edits that have not
 * been saved.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_MailServers;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanMailServer;

import Constants.CL_Constants;

import Email.CL_Email;

import RXTX.CL_RXTXDialog;

import SMTPPOP.CL_POP;
import SMTPPOP.CL_SMTP;

import Util.CL_AWT;
import Util.CL_AWT2;
import Util.CL_Crypto;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Validate;

import gnu.io.CommPortIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Implementing CL_Constants puts the FONT_* constants used below in scope without qualification.
 * Implementing ActionListener makes this one instance the listener for the buttons and the
 * mail-server combo, and actionPerformed tells them apart by event source.
 */
public class CL_ParametersSMTPPOPDialog extends JInternalFrame implements CL_Constants, ActionListener {

  private static final long serialVersionUID = -7679594664347986420L;
  // -- CONTROLLER
  private CL_Controller m_controller = null;
  // -- BUTTONS
  private JButton m_btnTestSMTP = null;
  private JButton m_btnTestPOP = null;
  private JButton m_btnSave = null;
  private JButton m_btnCancel = null;
  // -- SPINNER
  private JSpinner m_spinErrors = null;
  // -- SMTP
  private JComboBox m_cboIMAPSMTP = null;
  /**
   * These SMTP fields show and edit whichever CL_MailServers record is selected in
   * m_cboMailServers. They reach storage only through the edit-server button, never through Save.
   */
  private JTextField m_txtEmailSMTP = null;
  private JTextField m_txtServeurSMTP = null;
  private JTextField m_txtCompteSMTP = null;
  private JPasswordField m_txtMotPasseSMTP = null;
  private JTextField m_txtPortSMTP = null;
  // -- POP
  private JComboBox m_cboIMAPPOP = null;
  /**
   * The POP fields are stored in CL_Parameters and are enabled only while m_chkReception is
   * ticked.
   */
  private JTextField m_txtEmailPOP = null;
  private JTextField m_txtServeurPOP = null;
  private JTextField m_txtComptePOP = null;
  private JPasswordField m_txtMotPassePOP = null;
  private JTextField m_txtPortPOP = null;
  // -- OPTIONS
  private JSpinner m_spinFreq = null;
  /**
   * The state of this box decides whether Save starts or stops reception and whether controls()
   * checks the POP fields at all.
   */
  private JCheckBox m_chkReception = null;
  private JCheckBox m_chkSSLPOP = null;
  private JCheckBox m_chkSMTPSSL = null;
  // -- FAXER
  private JTextField m_txtFromFAX = null;
  private JTextField m_txtFromFAXNumber = null;
  private JTextField m_txtFromFAXEmail = null;
  private JCheckBox m_chkPriorityFAX = null;
  // -- MAIL SERVERS
  private JComboBox m_cboMailServers = null;
  private JButton m_btnAddMailServer = null;
  private JButton m_btnEditMailServer = null;
  private JButton m_btnDeleteMailServer = null;
  /**
   * This read-only box reports the serial-library probe run at the end of the constructor. It
   * stays orange with "OK ?" if the probe neither finds a port nor fails.
   */
  private JTextField m_lblRxTx = null;
  // -- TABPANE
  private JTabbedPane m_tabPane = null;

  /**
   * Builds both tabs row by row, then loads stored values, packs and hides the frame, and finally
   * probes the serial-port library. The frame stays hidden until other code makes it visible.
   */
  public CL_ParametersSMTPPOPDialog(CL_Controller _controller) {

    super();

    // -- FONT
    this.setFont(FONT_ARIAL_PLAIN_13);
    // -- TITLE
    this.setTitle(CL_Translations.translateByID(20, CL_Application.m_sLang));
    // The icon is loaded from a path relative to CL_Path.getDefault(), so the image must sit under
    // that folder.
    this.setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastfaxer_ico.gif"));

    this.m_controller = _controller;
    // -- CREATE TAB FAXES
    JPanel pnlFaxs = new JPanel();
    pnlFaxs.setLayout(new GridBagLayout());
    // The same constraints object is reused for every add; GridBagLayout copies it on each add.
    // Any field set here stays in force for all later rows until it is changed again.
    GridBagConstraints cf = new GridBagConstraints();
    cf.fill = GridBagConstraints.NONE;
    cf.anchor = GridBagConstraints.WEST;
    cf.ipadx = 10;
    cf.ipady = 10;
    // -- TITLE FAX
    cf.gridx = 0;
    cf.gridy = 0;
    pnlFaxs.add(CL_AWT.createLabel200M20("# " + CL_Translations.translateByID(218, CL_Application.m_sLang)), cf);
    // -- SPACER
    cf.gridx = 0;
    cf.gridy = 1;
    pnlFaxs.add(new JLabel(" "), cf);
    // -- FROM FAX
    cf.gridx = 0;
    cf.gridy = 2;
    pnlFaxs.add(CL_AWT.createLabel500B(CL_Translations.translateByID(162, CL_Application.m_sLang)), cf);
    this.m_txtFromFAX = CL_AWT2.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 300, 30, "");
    cf.gridx = 1;
    cf.gridy = 2;
    // gridwidth 3 is never reset on cf, so every later component on the fax tab also spans three
    // columns.
    cf.gridwidth = 3;
    pnlFaxs.add(this.m_txtFromFAX, cf);
    // -- FROM FAX EMAIL
    cf.gridx = 0;
    cf.gridy = 3;
    pnlFaxs.add(CL_AWT.createLabel500B(CL_Translations.translateByID(96, CL_Application.m_sLang)), cf);
    this.m_txtFromFAXEmail = CL_AWT2.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 350, 30, "");
    cf.gridx = 1;
    cf.gridy = 3;
    pnlFaxs.add(this.m_txtFromFAXEmail, cf);
    // -- FROM FAX NUMBER
    cf.gridx = 0;
    cf.gridy = 4;
    pnlFaxs.add(CL_AWT.createLabel500B(CL_Translations.translateByID(163, CL_Application.m_sLang)), cf);
    this.m_txtFromFAXNumber = CL_AWT2.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 120, 30, "");
    cf.gridx = 1;
    cf.gridy = 4;
    pnlFaxs.add(this.m_txtFromFAXNumber, cf);
    // -- CHECK PRIORITY
    cf.gridx = 0;
    cf.gridy = 5;
    this.m_chkPriorityFAX = CL_AWT.createCheckBox300B(CL_Translations.translateByID(164, CL_Application.m_sLang));
    pnlFaxs.add(this.m_chkPriorityFAX, cf);
    // -- SPACER
    cf.gridx = 0;
    cf.gridy = 6;
    pnlFaxs.add(new JLabel(" "), cf);
    // -- NUMBER OF ERRORS
    cf.gridx = 0;
    cf.gridy = 7;
    pnlFaxs.add(CL_AWT.createLabel500(CL_Translations.translateByID(50, CL_Application.m_sLang)), cf);
    // The default is 20, the range is 1 to 100 and the step is 1. Because the editor text field is
    // made read-only below, the value can only change through the arrows and so stays inside this
    // range.
    this.m_spinErrors = new JSpinner(new SpinnerNumberModel(20, 1, 100, 1));
    this.m_spinErrors.setFont(FONT_ARIAL_BOLD_16);
    ((JSpinner.NumberEditor) this.m_spinErrors.getEditor()).getTextField().setEditable(false);
    ((JSpinner.NumberEditor) this.m_spinErrors.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.LEFT);
    cf.gridx = 1;
    cf.gridy = 7;
    pnlFaxs.add(this.m_spinErrors, cf);
    // -- SPACER
    cf.gridx = 0;
    cf.gridy = 8;
    pnlFaxs.add(new JLabel(" "), cf);
    // -- RXTX
    cf.gridx = 0;
    cf.gridy = 9;
    pnlFaxs.add(CL_AWT.createLabel500("RxTxComm"), cf);
    // The box starts orange with "OK ?" and is recoloured only once the probe after
    // restoreParameters has run.
    this.m_lblRxTx = CL_AWT.createTextField100C("OK ?");
    cf.gridx = 1;
    cf.gridy = 9;
    pnlFaxs.add(this.m_lblRxTx, cf);
    this.m_lblRxTx.setBackground(Color.ORANGE);
    this.m_lblRxTx.setEditable(false);
    // -- CREATE TAB EMAILS
    JPanel pnlEmails = new JPanel();
    pnlEmails.setLayout(new GridBagLayout());
    // The email tab gets its own constraints object, so the gridwidth left on cf does not leak
    // into this tab.
    GridBagConstraints ce = new GridBagConstraints();
    ce.fill = GridBagConstraints.NONE;
    ce.anchor = GridBagConstraints.WEST;
    ce.ipadx = 10;
    ce.ipady = 10;
    // -- TITLE SMTP
    ce.gridx = 0;
    ce.gridy = 0;
    pnlEmails.add(CL_AWT.createLabel200M20("# " + CL_Translations.translateByID(218, CL_Application.m_sLang)), ce);
    // -- SMTP EMAIL
    ce.gridx = 0;
    ce.gridy = 2;
    pnlEmails.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, CL_Translations.translateByID(40, CL_Application.m_sLang)), ce);
    this.m_txtEmailSMTP = CL_AWT2.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 350, 30, "");
    ce.gridx = 1;
    ce.gridy = 2;
    pnlEmails.add(this.m_txtEmailSMTP, ce);
    // -- MAILSERVERS
    JPanel pnlMailServerButtons = new JPanel();
    // The items are mail-server record IDs held as strings, so the handlers parse the selected
    // item back to int. The combo's listener is this dialog, so every selection change, including
    // those made by refreshMailServers, reaches actionPerformed and loads that record into the
    // SMTP fields.
    this.m_cboMailServers = CL_AWT2.createCombo(FONT_ARIAL_BOLD_13, Color.BLACK, 40, 25, false);
    this.m_cboMailServers.addActionListener(this);
    pnlMailServerButtons.add(this.m_cboMailServers);
    this.m_btnEditMailServer = CL_AWT2.createButton(this, FONT_ARIAL_PLAIN_13, Color.BLACK, 25, 25, "", CL_Path.getDefault() + "images/mailserver_edit.png");
    pnlMailServerButtons.add(this.m_btnEditMailServer);
    pnlMailServerButtons.add(new JLabel(" "));
    this.m_btnAddMailServer = CL_AWT2.createButton(this, FONT_ARIAL_PLAIN_13, Color.BLACK, 25, 25, "", CL_Path.getDefault() + "images/mailserver_add.png");
    pnlMailServerButtons.add(this.m_btnAddMailServer);
    this.m_btnDeleteMailServer = CL_AWT2.createButton(this, FONT_ARIAL_PLAIN_13, Color.BLACK, 25, 25, "", CL_Path.getDefault() + "images/mailserver_delete.png");
    pnlMailServerButtons.add(this.m_btnDeleteMailServer);
    // The server buttons sit in column 2, to the right of the SMTP email row.
    ce.gridx = 2;
    ce.gridy = 2;
    pnlEmails.add(pnlMailServerButtons, ce);
    // -- SERVER => SMTP/SMTPS + TLS
    ce.gridx = 0;
    ce.gridy = 7;
    pnlEmails.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, CL_Translations.translateByID(51, CL_Application.m_sLang)), ce);
    JPanel pnlServeurSMTP = new JPanel();
    pnlServeurSMTP.setLayout(new GridBagLayout());
    GridBagConstraints csSMTP = new GridBagConstraints();
    csSMTP.fill = GridBagConstraints.NONE;
    csSMTP.anchor = GridBagConstraints.WEST;
    csSMTP.ipadx = 10;
    csSMTP.ipady = 10;
    // Index 0 is SMTP and index 1 is SMTPS. isSMTP, isSMTPS and the bean's IMAP value all depend
    // on this order, so reordering the items changes what stored records mean.
    this.m_cboIMAPSMTP = CL_AWT2.createCombo(FONT_ARIAL_BOLD_16, Color.BLACK, 100, 30, false);
    csSMTP.gridx = 0;
    csSMTP.gridy = 0;
    pnlServeurSMTP.add(this.m_cboIMAPSMTP, csSMTP);
    this.m_cboIMAPSMTP.addItem("SMTP");
    this.m_cboIMAPSMTP.addItem("SMTPS");
    this.m_txtServeurSMTP = CL_AWT2.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 250, 30, "");
    csSMTP.gridx = 1;
    csSMTP.gridy = 0;
    pnlServeurSMTP.add(this.m_txtServeurSMTP, csSMTP);
    this.m_chkSMTPSSL = CL_AWT2.createCheckBox(FONT_ARIAL_BOLD_16, this, "TLS/SSL", false);
    csSMTP.gridx = 2;
    csSMTP.gridy = 0;
    pnlServeurSMTP.add(this.m_chkSMTPSSL, csSMTP);
    // Ticking the box writes 465 into the port and clearing it writes 25. This also fires when
    // setSelected is called from code, which is why restoreMailServerByID writes the record's port
    // only after setting this box.
    this.m_chkSMTPSSL.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          m_txtPortSMTP.setText("465");
        } else if (e.getStateChange() == ItemEvent.DESELECTED) {
          m_txtPortSMTP.setText("25");
        }
      }
    });
    // ce now adds no internal padding, and that value persists for every later row of this tab.
    // The nested panel pads its own children through csSMTP.
    ce.gridx = 1;
    ce.gridy = 7;
    ce.ipadx = 0;
    ce.ipady = 0;
    pnlEmails.add(pnlServeurSMTP, ce);
    // -- LOGIN SMTP
    ce.gridx = 0;
    ce.gridy = 8;
    ce.gridwidth = 1;
    pnlEmails.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, CL_Translations.translateByID(52, CL_Application.m_sLang)), ce);
    this.m_txtCompteSMTP = CL_AWT2.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 250, 30, "");
    ce.gridx = 1;
    ce.gridy = 8;
    pnlEmails.add(this.m_txtCompteSMTP, ce);
    // -- PASSWORD SMTP
    ce.gridx = 0;
    ce.gridy = 9;
    pnlEmails.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, CL_Translations.translateByID(53, CL_Application.m_sLang)), ce);
    this.m_txtMotPasseSMTP = CL_AWT2.createPasswordField(FONT_ARIAL_BOLD_16, Color.BLACK, 250, 30, "");
    ce.gridx = 1;
    ce.gridy = 9;
    pnlEmails.add(this.m_txtMotPasseSMTP, ce);
    // -- PORT SMTP
    ce.gridx = 0;
    ce.gridy = 10;
    pnlEmails.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, CL_Translations.translateByID(139, CL_Application.m_sLang)), ce);
    this.m_txtPortSMTP = CL_AWT2.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 50, 30, "");
    ce.gridx = 1;
    ce.gridy = 10;
    pnlEmails.add(this.m_txtPortSMTP, ce);
    // -- TEST
    this.m_btnTestSMTP = CL_AWT.createButton120(this, CL_Translations.translateByID(151, CL_Application.m_sLang));
    ce.gridx = 2;
    ce.gridy = 10;
    pnlEmails.add(this.m_btnTestSMTP, ce);
    // -- SPACER
    ce.gridx = 0;
    ce.gridy = 11;
    pnlEmails.add(new JLabel(" "), ce);
    // -- CHECK RECEPTION
    ce.gridx = 0;
    ce.gridy = 12;
    // gridwidth 2 lets the checkbox span both the label column and the field column.
    ce.gridwidth = 2;
    this.m_chkReception = CL_AWT.createCheckBox400B16(CL_Translations.translateByID(125, CL_Application.m_sLang));
    pnlEmails.add(this.m_chkReception, ce);
    this.m_chkReception.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {

        // When connected, the controller's menus get the inverse of the box's state. When not
        // connected, the box is forced off. That setSelected(false) re-enters this listener once
        // with DESELECTED, and the outer call then carries on with the box unticked. Reception can
        // therefore be ticked only while isConnected() returns true.
        if (m_controller.isConnected() == true) {
          m_controller.setMenusDataBase(!CL_ParametersSMTPPOPDialog.this.m_chkReception.isSelected());
        } else {
          m_chkReception.setSelected(false);
          m_controller.setMenusDataBase(!CL_ParametersSMTPPOPDialog.this.m_chkReception.isSelected());
        }
        // -- ENABLE/DISABLE ALL POP CONTROLS
        m_txtEmailPOP.setEnabled(CL_ParametersSMTPPOPDialog.this.m_chkReception.isSelected());
        m_cboIMAPPOP.setEnabled(CL_ParametersSMTPPOPDialog.this.m_chkReception.isSelected());
        m_txtServeurPOP.setEnabled(CL_ParametersSMTPPOPDialog.this.m_chkReception.isSelected());
        m_txtComptePOP.setEnabled(CL_ParametersSMTPPOPDialog.this.m_chkReception.isSelected());
        m_txtMotPassePOP.setEnabled(CL_ParametersSMTPPOPDialog.this.m_chkReception.isSelected());
        m_txtPortPOP.setEnabled(CL_ParametersSMTPPOPDialog.this.m_chkReception.isSelected());
        m_chkSSLPOP.setEnabled(CL_ParametersSMTPPOPDialog.this.m_chkReception.isSelected());
        m_spinFreq.setEnabled(CL_ParametersSMTPPOPDialog.this.m_chkReception.isSelected());
      }
    });
    // -- SPACER
    ce.gridx = 0;
    ce.gridy = 13;
    pnlEmails.add(new JLabel(" "), ce);
    // -- TITLE POP
    ce.gridx = 0;
    ce.gridy = 14;
    pnlEmails.add(CL_AWT.createLabel200M20("# " + CL_Translations.translateByID(219, CL_Application.m_sLang)), ce);
    // -- EMAIL POP
    ce.gridx = 0;
    ce.gridy = 16;
    // gridwidth goes back to 1 after the two-column title and checkbox rows.
    ce.gridwidth = 1;
    pnlEmails.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, CL_Translations.translateByID(40, CL_Application.m_sLang)), ce);
    this.m_txtEmailPOP = CL_AWT2.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 350, 30, "");
    ce.gridx = 1;
    ce.gridy = 16;
    pnlEmails.add(this.m_txtEmailPOP, ce);
    // -- SERVER => POP/IMAP + TLS
    ce.gridx = 0;
    ce.gridy = 17;
    pnlEmails.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, CL_Translations.translateByID(51, CL_Application.m_sLang)), ce);
    JPanel pnlServeurPOP = new JPanel();
    pnlServeurPOP.setLayout(new GridBagLayout());
    GridBagConstraints csPOP = new GridBagConstraints();
    csPOP.fill = GridBagConstraints.NONE;
    csPOP.anchor = GridBagConstraints.WEST;
    csPOP.ipadx = 10;
    csPOP.ipady = 10;
    // Index 0 is POP3, 1 is POP3S, 2 is IMAP and 3 is IMAPS. isPOP3, isPOP3S, isIMAP, isIMAPS and
    // the stored IMAPPOP value all rely on this order.
    this.m_cboIMAPPOP = CL_AWT2.createCombo(FONT_ARIAL_BOLD_16, Color.BLACK, 100, 30, false);
    csPOP.gridx = 0;
    csPOP.gridy = 0;
    pnlServeurPOP.add(this.m_cboIMAPPOP, csPOP);
    this.m_cboIMAPPOP.addItem("POP3");
    this.m_cboIMAPPOP.addItem("POP3S");
    this.m_cboIMAPPOP.addItem("IMAP");
    this.m_cboIMAPPOP.addItem("IMAPS");
    // The listener is registered only after the four addItem calls. The first addItem selects
    // "POP3" and fires an action event, which at that point reaches no listener; had it been
    // registered earlier, that event would run while m_chkSSLPOP and m_txtPortPOP are still null.
    this.m_cboIMAPPOP.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The port depends on the TLS box and on the item's prefix, not on a trailing S. For
        // example, IMAPS with TLS ticked starts with "IMAP" and gets 993, while POP3S with TLS
        // cleared starts with "POP" and gets 110.
        if (CL_ParametersSMTPPOPDialog.this.m_chkSSLPOP.isSelected() == true) {
          if (CL_ParametersSMTPPOPDialog.this.m_cboIMAPPOP.getSelectedItem().toString().startsWith("POP")) {
            CL_ParametersSMTPPOPDialog.this.m_txtPortPOP.setText("995");
          }
          if (CL_ParametersSMTPPOPDialog.this.m_cboIMAPPOP.getSelectedItem().toString().startsWith("IMAP")) {
            CL_ParametersSMTPPOPDialog.this.m_txtPortPOP.setText("993");
          }
        } else {
          if (CL_ParametersSMTPPOPDialog.this.m_cboIMAPPOP.getSelectedItem().toString().startsWith("POP")) {
            CL_ParametersSMTPPOPDialog.this.m_txtPortPOP.setText("110");
          }
          if (CL_ParametersSMTPPOPDialog.this.m_cboIMAPPOP.getSelectedItem().toString().startsWith("IMAP")) {
            CL_ParametersSMTPPOPDialog.this.m_txtPortPOP.setText("143");
          }
        }
      }
    });
    this.m_txtServeurPOP = CL_AWT2.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 250, 30, "");
    csPOP.gridx = 1;
    csPOP.gridy = 0;
    pnlServeurPOP.add(this.m_txtServeurPOP, csPOP);
    this.m_chkSSLPOP = CL_AWT2.createCheckBox(FONT_ARIAL_BOLD_16, this, "TLS/SSL", false);
    csPOP.gridx = 2;
    csPOP.gridy = 0;
    pnlServeurPOP.add(this.m_chkSSLPOP, csPOP);
    // This uses the same prefix mapping as the combo listener, keyed on the new check state.
    // Between the two listeners, the port always matches whichever of the two controls changed
    // last.
    this.m_chkSSLPOP.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
          if (CL_ParametersSMTPPOPDialog.this.m_cboIMAPPOP.getSelectedItem().toString().startsWith("POP")) {
            CL_ParametersSMTPPOPDialog.this.m_txtPortPOP.setText("995");
          }
          if (CL_ParametersSMTPPOPDialog.this.m_cboIMAPPOP.getSelectedItem().toString().startsWith("IMAP")) {
            CL_ParametersSMTPPOPDialog.this.m_txtPortPOP.setText("993");
          }
        } else if (e.getStateChange() == ItemEvent.DESELECTED) {
          if (CL_ParametersSMTPPOPDialog.this.m_cboIMAPPOP.getSelectedItem().toString().startsWith("POP")) {
            CL_ParametersSMTPPOPDialog.this.m_txtPortPOP.setText("110");
          }
          if (CL_ParametersSMTPPOPDialog.this.m_cboIMAPPOP.getSelectedItem().toString().startsWith("IMAP")) {
            CL_ParametersSMTPPOPDialog.this.m_txtPortPOP.setText("143");
          }
        }
      }
    });
    ce.gridx = 1;
    ce.gridy = 17;
    ce.ipadx = 0;
    ce.ipady = 0;
    // The POP server panel spans two columns so the combo, host field and TLS box fit on one row.
    ce.gridwidth = 2;
    pnlEmails.add(pnlServeurPOP, ce);
    // -- LOGIN POP
    ce.gridx = 0;
    ce.gridy = 18;
    ce.gridwidth = 1;
    pnlEmails.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, CL_Translations.translateByID(52, CL_Application.m_sLang)), ce);
    this.m_txtComptePOP = CL_AWT2.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 250, 30, "");
    ce.gridx = 1;
    ce.gridy = 18;
    pnlEmails.add(this.m_txtComptePOP, ce);
    // -- PASSWORD POP
    ce.gridx = 0;
    ce.gridy = 19;
    pnlEmails.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, CL_Translations.translateByID(53, CL_Application.m_sLang)), ce);
    this.m_txtMotPassePOP = CL_AWT2.createPasswordField(FONT_ARIAL_BOLD_16, Color.BLACK, 250, 30, "");
    ce.gridx = 1;
    ce.gridy = 19;
    pnlEmails.add(this.m_txtMotPassePOP, ce);
    // -- PORT POP
    ce.gridx = 0;
    ce.gridy = 20;
    pnlEmails.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 200, 30, CL_Translations.translateByID(139, CL_Application.m_sLang)), ce);
    this.m_txtPortPOP = CL_AWT2.createTextField(FONT_ARIAL_BOLD_16, Color.BLACK, 50, 30, "");
    ce.gridx = 1;
    ce.gridy = 20;
    pnlEmails.add(this.m_txtPortPOP, ce);
    // -- TEST
    this.m_btnTestPOP = CL_AWT.createButton120(this, CL_Translations.translateByID(151, CL_Application.m_sLang));
    ce.gridx = 2;
    ce.gridy = 20;
    pnlEmails.add(this.m_btnTestPOP, ce);
    // -- RECEPTION FREQUENCY
    ce.gridx = 0;
    ce.gridy = 22;
    ce.gridwidth = 2;
    pnlEmails.add(CL_AWT2.createLabel(FONT_ARIAL_BOLD_16, Color.BLUE, 400, 30, CL_Translations.translateByID(126, CL_Application.m_sLang)), ce);
    // The default is 10, the range is 1 to 60 and the step is 1. As with the error spinner, the
    // read-only editor keeps the value inside the range.
    this.m_spinFreq = new JSpinner(new SpinnerNumberModel(10, 1, 60, 1));
    this.m_spinFreq.setFont(FONT_ARIAL_BOLD_16);
    ((JSpinner.NumberEditor) this.m_spinFreq.getEditor()).getTextField().setEditable(false);
    ((JSpinner.NumberEditor) this.m_spinFreq.getEditor()).getTextField().setHorizontalAlignment(SwingConstants.LEFT);
    ce.gridx = 2;
    ce.gridy = 22;
    pnlEmails.add(this.m_spinFreq, ce);
    // ADD TAB PANE
    this.m_tabPane = new JTabbedPane();
    this.m_tabPane.setFont(FONT_ARIAL_BOLD_16);
    this.m_tabPane.addTab(CL_Translations.translateByID(3, CL_Application.m_sLang), pnlFaxs);
    this.m_tabPane.addTab(CL_Translations.translateByID(161, CL_Application.m_sLang), pnlEmails);
    // The fixed preferred size, together with setResizable(false), gives the frame a constant size
    // after pack.
    this.m_tabPane.setPreferredSize(new Dimension(920, 550));
    this.getContentPane().add(this.m_tabPane, BorderLayout.CENTER);
    // SAVE & CANCEL BUTTONS
    JPanel pnlS = new JPanel();
    this.m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(54, CL_Application.m_sLang));
    pnlS.add(this.m_btnSave);
    this.m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(29, CL_Application.m_sLang));
    pnlS.add(this.m_btnCancel);
    this.getContentPane().add(pnlS, BorderLayout.SOUTH);
    // -- RESTORE ALL PARAMETERS FROM CL_Parameters
    this.restoreParameters();
    // -- FINAL
    this.pack();
    this.setResizable(false);
    // The frame is built hidden, and the serial probe below runs before anyone can see it.
    this.setVisible(false);
    // -- START RXTXTEST
    try {
      // Listing ports forces the RXTX native library to load. A library that cannot load throws an
      // Error rather than an Exception.
      Enumeration<?> portList = CommPortIdentifier.getPortIdentifiers();
      // Finding at least one port gives green "OK !". If the library loads but lists no ports, the
      // box stays orange "OK ?".
      if (portList.hasMoreElements()) {
        this.m_lblRxTx.setText("OK !");
        this.m_lblRxTx.setBackground(Color.GREEN);
      }
    } catch (Throwable e) {
      this.m_lblRxTx.setText("NOT OK !");
      this.m_lblRxTx.setBackground(Color.RED);
      // -- OPEN HELP IN DEFAULT BROWSER
      if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        try {
          // The current language code is appended as a query parameter so the help page matches
          // the interface language.
          Desktop.getDesktop().browse(new URI("https://help.vendor.example/default.aspx?SOFTWARE=RXTX&LANGUAGE=" + CL_Application.m_sLang));
        } catch (URISyntaxException e1) {
          e1.printStackTrace();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
      // The RXTX dialog opens on every failure, whether or not the browser opened.
      CL_RXTXDialog rxtxDlg = new CL_RXTXDialog();
      rxtxDlg.setVisible(true);
    }
  }

  /**
   * Copies one stored mail server into the SMTP controls. An unknown ID returns null and leaves
   * the fields as they were.
   */
  private void restoreMailServerByID(int _id) {

    CL_BeanMailServer bms = CL_MailServers.getRecordByID(_id);
    if (bms != null) {
      // SSL is set first because its listener overwrites the port. For a record with SSL true and
      // port 587, this line writes 465 and the last line then writes 587.
      this.m_chkSMTPSSL.setSelected(bms.isSSL());
      this.m_txtEmailSMTP.setText(bms.getEmail());
      // The stored IMAP value is used directly as an index into m_cboIMAPSMTP, so it must be 0 or
      // 1.
      this.m_cboIMAPSMTP.setSelectedIndex(bms.getIMAP());
      this.m_txtServeurSMTP.setText(bms.getServer());
      this.m_txtCompteSMTP.setText(bms.getUsername());
      this.m_txtMotPasseSMTP.setText(bms.getPassword());
      this.m_txtPortSMTP.setText("" + bms.getPort());
    }
  }

  /**
   * removeAllItems and each addItem fire combo events that actionPerformed handles. The cleared
   * combo disables the SMTP fields, then the first added ID becomes selected and its record is
   * loaded. A refresh therefore ends with the first listed record shown unless the caller selects
   * another.
   */
  private void refreshMailServers() {

    this.m_cboMailServers.removeAllItems();

    ArrayList<CL_BeanMailServer> arlMailServers = CL_MailServers.selectAllRecords();
    for (int i = 0; i < arlMailServers.size(); i++) {
      this.m_cboMailServers.addItem("" + arlMailServers.get(i).getID());
    }
  }

  /**
   * Reloads every control from storage, overwriting any unsaved edits. It is public, so other code
   * can reset the form before showing it.
   */
  public void restoreParameters() {

    // -- MAIL SERVERS
    this.refreshMailServers();
    // Selecting the stored ID fires the combo event that loads that server. The branch below then
    // enables the SMTP fields and loads the selected record once more.
    this.m_cboMailServers.setSelectedItem(CL_Parameters.get("MAILSERVER"));

    if (this.m_cboMailServers.getItemCount() > 0) {
      // White backgrounds clear any red marks left by an earlier controls() run.
      this.m_txtEmailSMTP.setBackground(Color.WHITE);
      this.m_txtCompteSMTP.setBackground(Color.WHITE);
      this.m_txtServeurSMTP.setBackground(Color.WHITE);
      this.m_txtMotPasseSMTP.setBackground(Color.WHITE);
      this.m_txtPortSMTP.setBackground(Color.WHITE);
      this.m_txtEmailSMTP.setEnabled(true);
      this.m_cboIMAPSMTP.setEnabled(true);
      this.m_txtServeurSMTP.setEnabled(true);
      this.m_txtCompteSMTP.setEnabled(true);
      this.m_txtMotPasseSMTP.setEnabled(true);
      this.m_txtPortSMTP.setEnabled(true);
      this.m_chkSMTPSSL.setEnabled(true);
      this.restoreMailServerByID(Integer.parseInt(this.m_cboMailServers.getSelectedItem().toString()));
    } else {
      this.m_txtEmailSMTP.setEnabled(false);
      this.m_cboIMAPSMTP.setEnabled(false);
      this.m_txtServeurSMTP.setEnabled(false);
      this.m_txtCompteSMTP.setEnabled(false);
      this.m_txtMotPasseSMTP.setEnabled(false);
      this.m_txtPortSMTP.setEnabled(false);
      this.m_chkSMTPSSL.setEnabled(false);
    }
    // The SSL box and the combo index are set before the port because both listeners may rewrite
    // the port text. With SSLPOP true, IMAPPOP "2" and PORTPOP "1143", the listeners write 993
    // along the way, and the PORTPOP line then leaves 1143.
    this.m_chkSSLPOP.setSelected(Boolean.parseBoolean(CL_Parameters.get("SSLPOP")));
    // IMAPPOP is stored as an index string from "0" to "3". A non-numeric value makes parseInt
    // throw, and the restore stops at that point.
    this.m_cboIMAPPOP.setSelectedIndex(Integer.parseInt(CL_Parameters.get("IMAPPOP")));
    this.m_txtServeurPOP.setText(CL_Parameters.get("SERVEURPOP"));
    this.m_txtEmailPOP.setText(CL_Parameters.get("EMAILPOP"));
    this.m_txtComptePOP.setText(CL_Parameters.get("COMPTEPOP"));
    // The POP password is stored encoded through CL_Crypto with argument 21. saveParameters
    // encodes with cr and the same argument, so the two must stay in step.
    this.m_txtMotPassePOP.setText(CL_Crypto.decr(CL_Parameters.get("MOTPASSEPOP"), 21));
    this.m_txtPortPOP.setText(CL_Parameters.get("PORTPOP"));
    this.m_txtFromFAX.setText(CL_Parameters.get("FROMFAX"));
    this.m_txtFromFAXNumber.setText(CL_Parameters.get("FROMFAXNUMBER"));
    this.m_txtFromFAXEmail.setText(CL_Parameters.get("FROMFAXEMAIL"));
    this.m_spinFreq.setValue(new Integer(CL_Parameters.get("FREQRECEPTION")));
    this.m_spinErrors.setValue(new Integer(CL_Parameters.get("ERREUR")));

    // Only the exact text "OUI" ticks the box; anything else leaves it cleared.
    if (CL_Parameters.get("PRIORITY").equals("OUI")) {
      this.m_chkPriorityFAX.setSelected(true);
    } else {
      this.m_chkPriorityFAX.setSelected(false);
    }

    // -- ENABLE/DISABLE ALL POP CONTROLS
    this.m_chkSSLPOP.setEnabled(this.m_chkReception.isSelected());
    this.m_txtEmailPOP.setEnabled(this.m_chkReception.isSelected());
    this.m_cboIMAPPOP.setEnabled(this.m_chkReception.isSelected());
    this.m_txtServeurPOP.setEnabled(this.m_chkReception.isSelected());
    this.m_txtComptePOP.setEnabled(this.m_chkReception.isSelected());
    this.m_txtMotPassePOP.setEnabled(this.m_chkReception.isSelected());
    this.m_txtPortPOP.setEnabled(this.m_chkReception.isSelected());
    this.m_spinFreq.setEnabled(this.m_chkReception.isSelected());
  }

  /**
   * Writes every non-SMTP value and the selected mail-server ID to CL_Parameters. SMTP field edits
   * are not written here; they reach storage only through the edit-server button.
   */
  private void saveParameters() {

    CL_Parameters.set("MAILSERVER", "" + this.m_cboMailServers.getSelectedItem());
    CL_Parameters.set("EMAILPOP", this.m_txtEmailPOP.getText());
    // The combo index is stored as text, which is what restoreParameters parses back with
    // parseInt.
    CL_Parameters.set("IMAPPOP", "" + this.m_cboIMAPPOP.getSelectedIndex());
    CL_Parameters.set("SERVEURPOP", this.m_txtServeurPOP.getText());
    CL_Parameters.set("PORTPOP", this.m_txtPortPOP.getText());
    CL_Parameters.set("COMPTEPOP", this.m_txtComptePOP.getText());
    CL_Parameters.set("MOTPASSEPOP", CL_Crypto.cr(new String(this.m_txtMotPassePOP.getPassword()), 21));
    CL_Parameters.set("SSLPOP", "" + this.m_chkSSLPOP.isSelected());
    CL_Parameters.set("FROMFAX", this.m_txtFromFAX.getText());
    CL_Parameters.set("FROMFAXNUMBER", this.m_txtFromFAXNumber.getText());
    CL_Parameters.set("FROMFAXEMAIL", this.m_txtFromFAXEmail.getText());
    // Spinner values are stored as their decimal text, for example "10".
    CL_Parameters.set("FREQRECEPTION", this.m_spinFreq.getValue().toString());
    CL_Parameters.set("ERREUR", this.m_spinErrors.getValue().toString());

    // "OUI" and "NON" are the two values restoreParameters expects for PRIORITY.
    if (this.m_chkPriorityFAX.isSelected()) {
      CL_Parameters.set("PRIORITY", "OUI");
    } else {
      CL_Parameters.set("PRIORITY", "NON");
    }
  }

  /**
   * Handles the Save, Cancel, test and mail-server buttons and the mail-server combo, testing the
   * event source against each field in turn.
   */
  @Override
  public void actionPerformed(ActionEvent e) {

    if (e.getSource() == this.m_btnSave) {
      // If controls() fails, the dialog stays open with the bad fields marked red and nothing is
      // stored.
      if (this.controls() == true) {
        this.saveParameters();
        // The frame is hidden before reception is started or stopped through the controller's
        // reception dialog, which happens on every successful save.
        this.setVisible(false);
        // -- SI LA RECEPTION EST ACTIVEE => DEMARRE LA RECEPTION
        if (this.m_chkReception.isSelected()) {
          m_controller.getReceptionDlg().receptionStart();
        } else {
          m_controller.getReceptionDlg().receptionStop();
        }
      }
    } else if (e.getSource() == this.m_btnTestSMTP) {
      // The test receives the controller rather than the field values. The dialog shows an
      // information message when it returns true and an error message when it returns false.
      if (CL_SMTP.test(m_controller)) {
        CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(152, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
      } else {
        CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(153, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);
      }
    } else if (e.getSource() == this.m_btnTestPOP) {
      if (CL_POP.test(m_controller)) {
        CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(154, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
      } else {
        CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(155, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);
      }
    } else if (e.getSource() == this.m_btnCancel) {
      // Cancel only hides the frame. The edited values stay in the controls until
      // restoreParameters runs again.
      this.setVisible(false);
    } else if (e.getSource() == this.m_cboMailServers) {
      // This branch also runs for events fired by refreshMailServers and by setSelectedItem or
      // setSelectedIndex. An empty combo disables the SMTP fields instead of loading a record.
      if (this.m_cboMailServers.getItemCount() > 0) {
        this.m_txtEmailSMTP.setEnabled(true);
        this.m_cboIMAPSMTP.setEnabled(true);
        this.m_txtServeurSMTP.setEnabled(true);
        this.m_txtCompteSMTP.setEnabled(true);
        this.m_txtMotPasseSMTP.setEnabled(true);
        this.m_txtPortSMTP.setEnabled(true);
        this.m_chkSMTPSSL.setEnabled(true);
        this.restoreMailServerByID(Integer.parseInt(this.m_cboMailServers.getSelectedItem().toString()));
      } else {
        this.m_txtEmailSMTP.setEnabled(false);
        this.m_cboIMAPSMTP.setEnabled(false);
        this.m_txtServeurSMTP.setEnabled(false);
        this.m_txtCompteSMTP.setEnabled(false);
        this.m_txtMotPasseSMTP.setEnabled(false);
        this.m_txtPortSMTP.setEnabled(false);
        this.m_chkSMTPSSL.setEnabled(false);
      }
    } else if (e.getSource() == this.m_btnAddMailServer) {
      // Adding a server first clears red marks and enables the SMTP fields, since the combo may
      // have been empty.
      this.m_txtEmailSMTP.setBackground(Color.WHITE);
      this.m_txtServeurSMTP.setBackground(Color.WHITE);
      this.m_txtCompteSMTP.setBackground(Color.WHITE);
      this.m_txtMotPasseSMTP.setBackground(Color.WHITE);
      this.m_txtPortSMTP.setBackground(Color.WHITE);
      this.m_txtEmailSMTP.setEnabled(true);
      this.m_cboIMAPSMTP.setEnabled(true);
      this.m_txtServeurSMTP.setEnabled(true);
      this.m_txtCompteSMTP.setEnabled(true);
      this.m_txtMotPasseSMTP.setEnabled(true);
      this.m_txtPortSMTP.setEnabled(true);
      this.m_chkSMTPSSL.setEnabled(true);
      // A blank record gets port 25, SSL off and index 0 (SMTP), which matches what the TLS
      // listener writes when the box is cleared.
      CL_BeanMailServer bms = new CL_BeanMailServer();
      bms.setEmail("");
      bms.setIMAP(0);
      bms.setServer("");
      bms.setUsername("");
      bms.setPassword("");
      bms.setPort(25);
      bms.setSSL(false);
      CL_MailServers.addRecord(bms);
      this.refreshMailServers();
      // The last entry is selected on the assumption that selectAllRecords lists the new record
      // last. That selection fires the combo branch, which loads the blank record into the fields.
      this.m_cboMailServers.setSelectedIndex(this.m_cboMailServers.getItemCount() - 1);
    } else if (e.getSource() == this.m_btnEditMailServer) {
      // controls() checks the whole form, including the fax fields and, when reception is ticked,
      // the POP fields. An invalid value anywhere therefore blocks saving a server.
      if (this.controls() == true) {
        CL_BeanMailServer bms = new CL_BeanMailServer();
        bms.setID(Integer.parseInt(this.m_cboMailServers.getSelectedItem().toString()));
        bms.setEmail(this.m_txtEmailSMTP.getText());
        bms.setIMAP(this.m_cboIMAPSMTP.getSelectedIndex());
        bms.setServer(this.m_txtServeurSMTP.getText());
        bms.setUsername(this.m_txtCompteSMTP.getText());
        bms.setPassword(new String(this.m_txtMotPasseSMTP.getPassword()));
        // controls() has already required the port to be one to five digits, so parseInt receives
        // only digits, at most 99999.
        bms.setPort(Integer.parseInt(this.m_txtPortSMTP.getText()));
        bms.setSSL(this.m_chkSMTPSSL.isSelected());
        // Only the mail-server record is updated; CL_Parameters is left unchanged.
        CL_MailServers.updateRecordByID(bms);
      }
    } else if (e.getSource() == this.m_btnDeleteMailServer) {
      // -- DELETE MAIL SERVER ONLY IF NOT MAIL SERVER ID=1
      if (!this.m_cboMailServers.getSelectedItem().toString().equals("1")) {
        // Red marks are cleared before the delete. The refresh that follows reloads the first
        // remaining server through the combo event.
        this.m_txtEmailSMTP.setBackground(Color.WHITE);
        this.m_txtServeurSMTP.setBackground(Color.WHITE);
        this.m_txtCompteSMTP.setBackground(Color.WHITE);
        this.m_txtMotPasseSMTP.setBackground(Color.WHITE);
        this.m_txtPortSMTP.setBackground(Color.WHITE);
        CL_MailServers.deleteRecordByID(Integer.parseInt(this.m_cboMailServers.getSelectedItem().toString()));
        this.refreshMailServers();
      }
    }
  }

  /**
   * All backgrounds are reset to white first so fields fixed since the last run lose their red
   * mark. Each failed check marks its field and sets ok to false but does not return early, so
   * every bad field is marked in one pass.
   */
  private boolean controls() {

    boolean ok = true;

    // FAXER
    this.m_txtFromFAX.setBackground(Color.WHITE);
    this.m_txtFromFAXNumber.setBackground(Color.WHITE);
    this.m_txtFromFAXEmail.setBackground(Color.WHITE);
    // EMAIL
    this.m_txtEmailSMTP.setBackground(Color.WHITE);
    this.m_txtServeurSMTP.setBackground(Color.WHITE);
    this.m_txtCompteSMTP.setBackground(Color.WHITE);
    this.m_txtMotPasseSMTP.setBackground(Color.WHITE);
    this.m_txtPortSMTP.setBackground(Color.WHITE);
    this.m_txtEmailPOP.setBackground(Color.WHITE);
    this.m_txtServeurPOP.setBackground(Color.WHITE);
    this.m_txtComptePOP.setBackground(Color.WHITE);
    this.m_txtMotPassePOP.setBackground(Color.WHITE);
    this.m_txtPortPOP.setBackground(Color.WHITE);
    // VERIFICATIONS...
    if (this.m_txtEmailSMTP.getText().equals("")) {
      this.m_txtEmailSMTP.setBackground(Color.RED);
      ok = false;
    } else {
      if (!CL_Email.isValid(this.m_txtEmailSMTP.getText())) {
        this.m_txtEmailSMTP.setBackground(Color.RED);
        ok = false;
      }
    }
    if (this.m_txtFromFAX.getText().equals("")) {
      this.m_txtFromFAX.setBackground(Color.RED);
      ok = false;
    }
    if (this.m_txtFromFAXNumber.getText().equals("")) {
      this.m_txtFromFAXNumber.setBackground(Color.RED);
      ok = false;
    } else {
      // A non-empty fax number must also pass CL_Validate.isFaxValid.
      if (!CL_Validate.isFaxValid(this.m_txtFromFAXNumber.getText())) {
        this.m_txtFromFAXNumber.setBackground(Color.RED);
        ok = false;
      }
    }
    if (this.m_txtFromFAXEmail.getText().equals("")) {
      this.m_txtFromFAXEmail.setBackground(Color.RED);
      ok = false;
    } else {
      if (!CL_Email.isValid(this.m_txtFromFAXEmail.getText())) {
        this.m_txtFromFAXEmail.setBackground(Color.RED);
        ok = false;
      }
    }
    if (this.m_txtServeurSMTP.getText().equals("")) {
      this.m_txtServeurSMTP.setBackground(Color.RED);
      ok = false;
    }
    if (this.m_txtCompteSMTP.getText().equals("")) {
      this.m_txtCompteSMTP.setBackground(Color.RED);
      ok = false;
    }
    // The password is turned from its char array into a String so it can be compared with the
    // empty string.
    if (new String(this.m_txtMotPasseSMTP.getPassword()).equals("")) {
      this.m_txtMotPasseSMTP.setBackground(Color.RED);
      ok = false;
    }
    // The pattern requires one to five digits with no numeric limit. For example, "25" and "99999"
    // pass, while "", "25a" and "123456" fail.
    if (!this.m_txtPortSMTP.getText().matches("[0-9]{1,5}")) {
      this.m_txtPortSMTP.setBackground(Color.RED);
      ok = false;
    }
    // The POP fields are checked only when reception is ticked. Here the POP port only has to be
    // non-empty.
    if (this.m_chkReception.isSelected()) {
      if (this.m_txtEmailPOP.getText().equals("")) {
        this.m_txtEmailPOP.setBackground(Color.RED);
        ok = false;
      } else {
        if (!CL_Email.isValid(this.m_txtEmailPOP.getText())) {
          this.m_txtEmailPOP.setBackground(Color.RED);
          ok = false;
        }
      }
      if (this.m_txtServeurPOP.getText().equals("")) {
        this.m_txtServeurPOP.setBackground(Color.RED);
        ok = false;
      }
      if (this.m_txtComptePOP.getText().equals("")) {
        this.m_txtComptePOP.setBackground(Color.RED);
        ok = false;
      }
      if (new String(this.m_txtMotPassePOP.getPassword()).equals("")) {
        this.m_txtMotPassePOP.setBackground(Color.RED);
        ok = false;
      }
      if (this.m_txtPortPOP.getText().equals("")) {
        this.m_txtPortPOP.setBackground(Color.RED);
        ok = false;
      }
    }
    return ok;
  }

  public int getErrors() {
    // The spinner holds an Integer, which reaches the caller through toString and parseInt.
    return Integer.parseInt(this.m_spinErrors.getValue().toString());
  }

  public boolean isPOP3() {
    // Index 0 is "POP3" in the item order set in the constructor.
    if (this.m_cboIMAPPOP.getSelectedIndex() == 0) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isPOP3S() {
    // Index 1 is "POP3S".
    if (this.m_cboIMAPPOP.getSelectedIndex() == 1) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isIMAP() {
    // Index 2 is "IMAP".
    if (this.m_cboIMAPPOP.getSelectedIndex() == 2) {
      return true;
    } else {
      return false;
    }

  }

  public boolean isIMAPS() {
    // Index 3 is "IMAPS".
    if (this.m_cboIMAPPOP.getSelectedIndex() == 3) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isSMTP() {
    // Index 0 of the SMTP combo is "SMTP".
    if (this.m_cboIMAPSMTP.getSelectedIndex() == 0) {
      return true;
    } else {
      return false;
    }

  }

  public boolean isSMTPS() {
    // Index 1 of the SMTP combo is "SMTPS".
    if (this.m_cboIMAPSMTP.getSelectedIndex() == 1) {
      return true;
    } else {
      return false;
    }
  }

  public String getServerSMTP() {
    // This and the getters below read the live controls, so they return unsaved edits rather than
    // the values last stored.
    return this.m_txtServeurSMTP.getText();
  }

  public String getServerPOP() {
    return this.m_txtServeurPOP.getText();
  }

  public String getCompteSMTP() {
    return this.m_txtCompteSMTP.getText();
  }

  public String getPasseSMTP() {
    // A new String is built from the field's char array on each call.
    return new String(this.m_txtMotPasseSMTP.getPassword());
  }

  public String getPortSMTP() {
    return this.m_txtPortSMTP.getText();
  }

  public String getEmailPOP() {
    return this.m_txtEmailPOP.getText();
  }

  public String getComptePOP() {
    return this.m_txtComptePOP.getText();
  }

  public String getPassePOP() {
    return new String(this.m_txtMotPassePOP.getPassword());
  }

  public String getPortPOP() {
    return this.m_txtPortPOP.getText();
  }

  public String getFrom() {
    // Returns the SMTP email field, which holds the address of the selected mail server.
    return this.m_txtEmailSMTP.getText();
  }

  public String getFromFAX() {
    return this.m_txtFromFAX.getText();
  }

  public String getFromFAXNumber() {
    return this.m_txtFromFAXNumber.getText();
  }

  public String getFromFAXEmail() {
    return this.m_txtFromFAXEmail.getText();
  }

  public int getFrequence() {
    // The frequency is read from the spinner, so it is always between 1 and 60.
    return Integer.parseInt(this.m_spinFreq.getValue().toString());
  }

  public boolean getPriorityFAX() {
    return this.m_chkPriorityFAX.isSelected();
  }

  public boolean getReception() {
    // This reflects the checkbox, which its listener keeps cleared while the controller is not
    // connected.
    return this.m_chkReception.isSelected();
  }

  public boolean getSSLPOP() {
    return this.m_chkSSLPOP.isSelected();
  }

  public boolean getSMTPSSL() {
    return this.m_chkSMTPSSL.isSelected();
  }
}
