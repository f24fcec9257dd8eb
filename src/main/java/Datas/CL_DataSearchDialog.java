/*
 * Builds a search form for contact records inside an internal frame and turns what the user enters
 * into a query. The constructor lays out the contact text fields, a group combo, and one tab each
 * for the fax, email and SMS criteria: status combos, a date with a comparison operator, and a
 * table of words with checkboxes. refresh and the three refresh*Sondages methods load the group
 * names and word lists from the database when the controller is connected. On Search, controls
 * validates the ID and dates, and actionPerformed copies every field, combo index and ticked word
 * into a CL_BeanData for CL_Datas.selectMultiAll. A non-empty result goes to a reused
 * CL_DataMultiDialog, and button editors in each word table delete a word from the database and
 * reload that table.
 */
package Datas;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The constructor leaves the frame hidden and Cancel hides it again. The frame itself listens to
 * the three bottom buttons. The three word tables get their columns, renderers and editors only
 * from the refresh methods, not from the constructor.
 */
public class CL_DataSearchDialog extends JInternalFrame implements ActionListener, CL_Constants {
	private static final long 			serialVersionUID = 1643009542503515324L;
	/**
	 * Used for every isConnected check before a database read, and as the parent component of the
	 * delete confirmation dialogs.
	 */
	private CL_Controller 				m_controller = null;
	/**
	 * Column names shared by all three word tables: an empty header over the checkbox column, a
	 * translated header over the word, and an empty header over the delete button. Each data row
	 * holds only two values. DefaultTableModel pads each row to these three names, so column 2
	 * cells start as null and show only the button renderer.
	 */
	private String[]					m_sColumns = {"", CL_Translations.translateByID(130, CL_Application.m_sLang), ""};
	
	private JButton						m_btnSearch = null;
	private JButton						m_btnInitialize = null;
	private JButton						m_btnCancel = null;
	
	private JComboBox         			m_cboGroups = null;
	/**
	 * Group beans from CL_Groups.selectAllSimple. The combo lists their names after a leading
	 * empty entry, so combo index i matches m_alGroups index i-1. Only the selected name, never
	 * the bean, goes into the search.
	 */
	private ArrayList<CL_BeanGroup> 	m_alGroups = null;
	private JTextField		  			m_txtID = null;
	private JTextField              	m_txtSociety = null;
    private JTextField                  m_txtFirstName = null;
    private JTextField       			m_txtLastName = null;
    private JTextField       			m_txtAddress = null;
    private JTextField       			m_txtCP = null;
    private JTextField       			m_txtTown = null;
    private JTextField       			m_txtPhone = null;
    private JTextField       			m_txtGSM = null;
    private JTextField       			m_txtFax = null;
    private JTextField       			m_txtEmail = null;
    private JTextField       			m_txtOther = null;
    /**
     * Each of these three checkboxes clears and disables its matching text field while ticked. Its
     * state is passed to the bean as a separate "empty" flag.
     */
    private JCheckBox 					m_chkEmailEmpty = null;
    private JCheckBox 					m_chkGsmEmpty = null;
	private JCheckBox 					m_chkFaxEmpty = null;
    /**
     * Each status combo holds three entries: an empty one at index 0, then two translated choices
     * at 1 and 2. The search sends the selected index, not the text, so reordering the entries
     * changes what the query receives.
     */
    private JComboBox				  	m_cboEmailIsSent = null;
    private JFormattedTextField      	m_txtEmailSendDate = null;
    /**
     * Comparison operator for the send date: "<", "=" and ">" at indices 0, 1 and 2. For example,
     * choosing ">" sends 2 to setCBOEmailSent.
     */
    private JComboBox        	        m_cboEmailSent = null;
    private JComboBox 					m_cboEmailDeliveryFail = null;
    private JComboBox 					m_cboEmailDeliveryReceipt = null;
    private JComboBox 					m_cboEmailRead = null;
    private JComboBox 					m_cboEmailNotRead = null;
    private JComboBox 					m_cboEmailStop = null;
    private JComboBox 					m_cboEmailError = null;
    private JTable        				m_tabEmailSondages = null;
    private DefaultTableModel 			m_modEmailSondages = null;
    /**
     * Rows of {Boolean ticked, String word} for the email word table. refreshEmailSondages
     * rebuilds this array, and each search overwrites it with the table's current values before it
     * is handed to the bean. The SMS and fax arrays below follow the same rule for their own
     * tables.
     */
    private Object[][] 					m_oEmailDatas = null;
    private JComboBox				  	m_cboSmsIsSent = null;
    private JComboBox        	        m_cboSmsSent = null;
    private JFormattedTextField      	m_txtSmsSendDate = null;
    private JComboBox 					m_cboSmsStop = null;
    private JComboBox 					m_cboSmsError = null;
    private JTable        				m_tabSmsSondages = null;
    private DefaultTableModel 			m_modSmsSondages = null;
    private Object[][] 					m_oSmsDatas = null;
    private JComboBox				  	m_cboFaxIsSent = null;
    private JComboBox        	        m_cboFaxSent = null;
    private JFormattedTextField      	m_txtFaxSendDate = null;
    private JComboBox 					m_cboFaxStop = null;
    private JComboBox 					m_cboFaxError = null;
    private JTable        				m_tabFaxSondages = null;
    private DefaultTableModel 			m_modFaxSondages = null;
    private Object[][] 					m_oFaxDatas = null;
    /**
     * Result dialog created once and reused, so each search only calls setMulti and setVisible on
     * it.
     */
    private CL_DataMultiDialog 			m_dlgDataMulti = null;
    
	/**
	 * Builds the whole layout in one pass: a four-column grid of label and field pairs, a row
	 * holding the three criteria tabs, and a south row of buttons. The group combo is filled here
	 * only if the controller is already connected. The word tables stay empty until a refresh
	 * method runs.
	 */
	public CL_DataSearchDialog(CL_Controller _controller) {
		super();
        this.setFont(CL_Constants.FONT_ARIAL_PLAIN_13);
        this.setTitle(CL_Translations.translateByID(110, CL_Application.m_sLang));
        this.setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastfaxer_ico.gif"));
        
        m_controller = _controller;   
        
        // Created before any search so the Search handler can always call it without a null check.
        m_dlgDataMulti = new CL_DataMultiDialog(m_controller);
        
        JPanel pnlCenter = new JPanel();   
        pnlCenter.setLayout(new GridBagLayout());
        // One constraints object serves every cell of the main grid. gridx and gridy are set
        // before each add because GridBagLayout copies the constraints at the moment of the add,
        // so later changes don't move earlier components.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.ipadx = 0;
        c.ipady = 0;
        c.gridx = 0;
        c.gridy = 0;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(66, CL_Application.m_sLang)), c); 
        m_cboGroups = CL_AWT.createCombo200();
		// Without a connection the combo stays empty here, and refresh fills it later.
		if (_controller.isConnected()){
			m_alGroups = CL_Groups.selectAllSimple();
			// The leading empty entry is index 0, which Initialize selects and which puts an empty
			// group name into the search bean.
			m_cboGroups.addItem("");
			for (int i=0; i<m_alGroups.size(); i++)
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}
        c.gridx = 1;
        c.gridy = 0;
        pnlCenter.add(m_cboGroups, c);
        c.gridx = 2;
        c.gridy = 0;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(91, CL_Application.m_sLang)), c); 
        c.gridx = 3;
        c.gridy = 0;
        pnlCenter.add(m_txtID = CL_AWT.createTextField200(), c); 
        c.gridx = 0;
        c.gridy = 1;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(34, CL_Application.m_sLang)), c); 
        c.gridx = 1;
        c.gridy = 1;
        pnlCenter.add(m_txtSociety = CL_AWT.createTextField200(), c); 
        c.gridx = 2;
        c.gridy = 1;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(36, CL_Application.m_sLang)+" (#**)"), c); 
        c.gridx = 3;
        c.gridy = 1;
        pnlCenter.add(m_txtFirstName = CL_AWT.createTextField200(), c); 
        c.gridx = 0;
        c.gridy = 2;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(35, CL_Application.m_sLang)+" (#**)"), c); 
        c.gridx = 1;
        c.gridy = 2;
        pnlCenter.add(m_txtLastName = CL_AWT.createTextField200(), c); 
        c.gridx = 2;
        c.gridy = 2;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(37, CL_Application.m_sLang)), c); 
        c.gridx = 3;
        c.gridy = 2;
        pnlCenter.add(m_txtAddress = CL_AWT.createTextField200(), c); 
        c.gridx = 0;
        c.gridy = 3;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(38, CL_Application.m_sLang)+" (#**)"), c); 
        c.gridx = 1;
        c.gridy = 3;
        pnlCenter.add(m_txtCP = CL_AWT.createTextField200(), c); 
        c.gridx = 2;
        c.gridy = 3;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(39, CL_Application.m_sLang)), c); 
        c.gridx = 3;
        c.gridy = 3;
        pnlCenter.add(m_txtTown = CL_AWT.createTextField200(), c); 
        c.gridx = 0;
        c.gridy = 4;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(41, CL_Application.m_sLang)+" (#**)"), c); 
        c.gridx = 1;
        c.gridy = 4;
        pnlCenter.add(m_txtPhone = CL_AWT.createTextField200(), c); 
        c.gridx = 2;
        c.gridy = 4;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(55, CL_Application.m_sLang)+" (#**)"), c); 
        c.gridx = 3;
        c.gridy = 4;
        // The GSM field and its empty checkbox share a nested panel so both fit in the single grid
        // cell at column 3, row 4.
        JPanel pnlGsm = new JPanel();
        pnlGsm.setLayout(new GridBagLayout());
        GridBagConstraints c3 = new GridBagConstraints();
        c3.fill = GridBagConstraints.NONE;
        c3.anchor = GridBagConstraints.WEST;
        c3.ipadx = 0;
        c3.ipady = 0;
        pnlGsm.add(m_txtGSM = CL_AWT.createTextField200(), c3); 
        c3.ipadx = 1;
        c3.ipady = 0;
        pnlGsm.add(m_chkGsmEmpty = CL_AWT.createCheckBox(), c3); 
        // Ticking clears the GSM text and disables the field, so a typed number and the empty flag
        // never reach the search together. Unticking only re-enables the field and does not
        // restore the old text.
        m_chkGsmEmpty.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (m_chkGsmEmpty.isSelected()){
					m_txtGSM.setText("");
					m_txtGSM.setEnabled(false);
				}
				else
					m_txtGSM.setEnabled(true);
			}
        });
        pnlCenter.add(pnlGsm, c); 
        c.gridx = 0;
        c.gridy = 5;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(42, CL_Application.m_sLang)+" (#**)"), c); 
        c.gridx = 1;
        c.gridy = 5;
        JPanel pnlFax = new JPanel();
        pnlFax.setLayout(new GridBagLayout());
        GridBagConstraints c5 = new GridBagConstraints();
        c5.fill = GridBagConstraints.NONE;
        c5.anchor = GridBagConstraints.WEST;
        c5.ipadx = 0;
        c5.ipady = 0;
        pnlFax.add(m_txtFax = CL_AWT.createTextField200(), c5); 
        c5.ipadx = 1;
        c5.ipady = 0;
        pnlFax.add(m_chkFaxEmpty = CL_AWT.createCheckBox(), c5); 
        // Same clear-and-disable pairing as for GSM, applied to the fax field and its checkbox.
        m_chkFaxEmpty.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (m_chkFaxEmpty.isSelected()){
					m_txtFax.setText("");
					m_txtFax.setEnabled(false);
				}
				else
					m_txtFax.setEnabled(true);
			}
        });
        pnlCenter.add(pnlFax, c); 
        c.gridx = 2;
        c.gridy = 5;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(40, CL_Application.m_sLang)+" (*#*)"), c); 
        c.gridx = 3;
        c.gridy = 5;
        JPanel pnlEmail = new JPanel();
        pnlEmail.setLayout(new GridBagLayout());
        GridBagConstraints c4 = new GridBagConstraints();
        c4.fill = GridBagConstraints.NONE;
        c4.anchor = GridBagConstraints.WEST;
        c4.ipadx = 0;
        c4.ipady = 0;
        pnlEmail.add(m_txtEmail = CL_AWT.createTextField200(), c4); 
        c4.ipadx = 1;
        c4.ipady = 0;
        pnlEmail.add(m_chkEmailEmpty = CL_AWT.createCheckBox(), c4); 
        // Same clear-and-disable pairing, applied to the email field and its checkbox.
        m_chkEmailEmpty.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (m_chkEmailEmpty.isSelected()){
					m_txtEmail.setText("");
					m_txtEmail.setEnabled(false);
				}
				else
					m_txtEmail.setEnabled(true);
			}
        });
        pnlCenter.add(pnlEmail, c); 
        c.gridx = 0;
        c.gridy = 6;
        pnlCenter.add(CL_AWT.createLabel200(CL_Translations.translateByID(43, CL_Application.m_sLang)+" (*#*)"), c); 
        c.gridx = 1;
        c.gridy = 6;
        pnlCenter.add(m_txtOther = CL_AWT.createTextField200(), c); 
        c.gridx = 0;
        c.gridy = 7;
        // Blank label that serves as a spacer row between the contact fields and the tabs placed
        // on row 8.
        pnlCenter.add(new JLabel(" "), c);
        
        // Email criteria tab. Its rows hold the sent status and date, delivery receipt and
        // failure, read and not read, stop and error, and then the word table on row 8.
        JPanel pnlCE = new JPanel();
        pnlCE.setLayout(new GridBagLayout());
        GridBagConstraints ce = new GridBagConstraints();
        ce.fill = GridBagConstraints.NONE;
        ce.anchor = GridBagConstraints.WEST;
        ce.ipadx = 0;
        ce.ipady = 0;
        ce.gridx = 0;
        ce.gridy = 1;
        pnlCE.add(new JLabel(" "), ce);
        ce.gridx = 0;
        ce.gridy = 2;
        pnlCE.add(CL_AWT.createLabel200B(CL_Translations.translateByID(92, CL_Application.m_sLang)), ce); 
        ce.gridx = 1;
        ce.gridy = 2;
        // Filled with the empty entry and two translated choices; index 0 is the state that
        // Initialize restores.
        pnlCE.add(m_cboEmailIsSent = CL_AWT.createCombo200(), ce); 
        m_cboEmailIsSent.addItem("");
        m_cboEmailIsSent.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboEmailIsSent.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        ce.gridx = 2;
        ce.gridy = 2;
        pnlCE.add(CL_AWT.createLabel200B(CL_Translations.translateByID(93, CL_Application.m_sLang)), ce);
        JPanel pnlEmailSent = new JPanel();
        pnlEmailSent.setLayout(new GridBagLayout());
        GridBagConstraints c1 = new GridBagConstraints();
        c1.fill = GridBagConstraints.NONE;
        c1.anchor = GridBagConstraints.WEST;
        c1.ipadx = 0;
        c1.ipady = 0;
        pnlEmailSent.add(m_cboEmailSent = CL_AWT.createCombo40(), c1); 
        m_cboEmailSent.addItem("<");
        m_cboEmailSent.addItem("=");
        m_cboEmailSent.addItem(">");
        c1.ipadx = 1;
        c1.ipady = 0;
        // Masked date field. controls parses its text as day/month/year through
        // CL_Dateformat.getddMMyyyy and skips the blank mask text "  /  /    ".
        pnlEmailSent.add(m_txtEmailSendDate = CL_AWT.createFormattedTextField160("##/##/####"), c1); 
        ce.gridx = 3;
        ce.gridy = 2;
        pnlCE.add(pnlEmailSent, ce);
        ce.gridx = 0;
        ce.gridy = 3;
        pnlCE.add(CL_AWT.createLabel200B(CL_Translations.translateByID(131, CL_Application.m_sLang)), ce);
        ce.gridx = 1;
        ce.gridy = 3;
        pnlCE.add(m_cboEmailDeliveryReceipt = CL_AWT.createCombo200(), ce);
        m_cboEmailDeliveryReceipt.addItem("");
        m_cboEmailDeliveryReceipt.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboEmailDeliveryReceipt.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        ce.gridx = 2;
        ce.gridy = 3;
        pnlCE.add(CL_AWT.createLabel200B(CL_Translations.translateByID(233, CL_Application.m_sLang)), ce);
        ce.gridx = 3;
        ce.gridy = 3;
        pnlCE.add(m_cboEmailDeliveryFail = CL_AWT.createCombo200(), ce);
        m_cboEmailDeliveryFail.addItem("");
        m_cboEmailDeliveryFail.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboEmailDeliveryFail.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        
        ce.gridx = 0;
        ce.gridy = 4;
        pnlCE.add(CL_AWT.createLabel200B(CL_Translations.translateByID(135, CL_Application.m_sLang)), ce);
        ce.gridx = 1;
        ce.gridy = 4;
        pnlCE.add(m_cboEmailRead = CL_AWT.createCombo200(), ce);
        m_cboEmailRead.addItem("");
        m_cboEmailRead.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboEmailRead.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        ce.gridx = 2;
        ce.gridy = 4;
        pnlCE.add(CL_AWT.createLabel200B(CL_Translations.translateByID(136, CL_Application.m_sLang)), ce);
        ce.gridx = 3;
        ce.gridy = 4;
        pnlCE.add(m_cboEmailNotRead = CL_AWT.createCombo200(), ce);
        m_cboEmailNotRead.addItem("");
        m_cboEmailNotRead.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboEmailNotRead.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        
        ce.gridx = 0;
        ce.gridy = 5;
        pnlCE.add(CL_AWT.createLabel200B(CL_Translations.translateByID(133, CL_Application.m_sLang)), ce);
        ce.gridx = 1;
        ce.gridy = 5;
        pnlCE.add(m_cboEmailStop = CL_AWT.createCombo200(), ce);
        m_cboEmailStop.addItem("");
        m_cboEmailStop.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboEmailStop.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        ce.gridx = 2;
        ce.gridy = 5;
        pnlCE.add(CL_AWT.createLabel200B(CL_Translations.translateByID(129, CL_Application.m_sLang)), ce);
        ce.gridx = 3;
        ce.gridy = 5;
        pnlCE.add(m_cboEmailError = CL_AWT.createCombo200(), ce);
        m_cboEmailError.addItem("");
        m_cboEmailError.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboEmailError.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        ce.gridx = 0;
        ce.gridy = 6;
        pnlCE.add(new JLabel(" "), ce);
        ce.gridx = 0;
        ce.gridy = 7;
        pnlCE.add(CL_AWT.createLabel200M16(CL_Translations.translateByID(213, CL_Application.m_sLang)), ce); 
        // The model starts without rows or columns. refreshEmailSondages supplies both and must
        // run before the table shows anything.
        m_modEmailSondages = new DefaultTableModel();
        m_tabEmailSondages = new JTable(m_modEmailSondages);
        m_tabEmailSondages.setFont(CL_Constants.FONT_ARIAL_PLAIN_13);
        // Auto-resize is off so the preferred widths 20, 115 and 40 set in refreshEmailSondages
        // stay as given inside the 200-pixel-wide scroll pane.
        m_tabEmailSondages.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_tabEmailSondages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrEmailSondage = new JScrollPane(m_tabEmailSondages);
        scrEmailSondage.setPreferredSize(new Dimension(200, 130));      
        ce.gridx = 1;
        ce.gridy = 8;
        // gridwidth stays 4 on this constraints object, so the spacer label added next also spans
        // four columns.
        ce.gridwidth = 4;
        pnlCE.add(scrEmailSondage, ce);
        ce.gridx = 0;
        ce.gridy = 9;
        pnlCE.add(new JLabel(" "), ce);
        
        // SMS criteria tab: the same sent status and date controls as email, then stop and error
        // combos and the word table. It has no delivery or read combos.
        JPanel pnlCS = new JPanel();
        pnlCS.setLayout(new GridBagLayout());
        GridBagConstraints cs = new GridBagConstraints();
        cs.fill = GridBagConstraints.NONE;
        cs.anchor = GridBagConstraints.WEST;
        cs.ipadx = 0;
        cs.ipady = 0;
        cs.gridx = 0;
        cs.gridy = 0;
        pnlCS.add(new JLabel(" "), cs);
        cs.gridx = 0;
        cs.gridy = 1;
        pnlCS.add(CL_AWT.createLabel200B(CL_Translations.translateByID(92, CL_Application.m_sLang)), cs); 
        cs.gridx = 1;
        cs.gridy = 1;
        pnlCS.add(m_cboSmsIsSent = CL_AWT.createCombo200(), cs); 
        m_cboSmsIsSent.addItem("");
        m_cboSmsIsSent.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboSmsIsSent.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        cs.gridx = 2;
        cs.gridy = 1;
        pnlCS.add(CL_AWT.createLabel200B(CL_Translations.translateByID(93, CL_Application.m_sLang)), cs);
        JPanel pnlSmsSent = new JPanel();
        pnlSmsSent.setLayout(new GridBagLayout());
        GridBagConstraints c2 = new GridBagConstraints();
        c2.fill = GridBagConstraints.NONE;
        c2.anchor = GridBagConstraints.WEST;
        c2.ipadx = 0;
        c2.ipady = 0;
        pnlSmsSent.add(m_cboSmsSent = CL_AWT.createCombo40(), c2); 
        m_cboSmsSent.addItem("<");
        m_cboSmsSent.addItem("=");
        m_cboSmsSent.addItem(">");
        c2.ipadx = 1;
        c2.ipady = 0;
        pnlSmsSent.add(m_txtSmsSendDate = CL_AWT.createFormattedTextField160("##/##/####"), c2); 
        cs.gridx = 3;
        cs.gridy = 1;
        pnlCS.add(pnlSmsSent, cs);
        cs.gridx = 0;
        cs.gridy = 2;
        pnlCS.add(CL_AWT.createLabel200B(CL_Translations.translateByID(133, CL_Application.m_sLang)), cs);
        cs.gridx = 1;
        cs.gridy = 2;
        pnlCS.add(m_cboSmsStop = CL_AWT.createCombo200(), cs);
        m_cboSmsStop.addItem("");
        m_cboSmsStop.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboSmsStop.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        cs.gridx = 2;
        cs.gridy = 2;
        pnlCS.add(CL_AWT.createLabel200B(CL_Translations.translateByID(98, CL_Application.m_sLang)), cs);
        cs.gridx = 3;
        cs.gridy = 2;
        pnlCS.add(m_cboSmsError = CL_AWT.createCombo200(), cs);
        m_cboSmsError.addItem("");
        m_cboSmsError.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboSmsError.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        cs.gridx = 0;
        cs.gridy = 3;
        pnlCS.add(new JLabel(" "), cs);
        cs.gridx = 0;
        cs.gridy = 4;
        pnlCS.add(CL_AWT.createLabel200M16(CL_Translations.translateByID(213, CL_Application.m_sLang)), cs); 
        m_modSmsSondages = new DefaultTableModel();
        m_tabSmsSondages = new JTable(m_modSmsSondages);
        m_tabSmsSondages.setFont(CL_Constants.FONT_ARIAL_PLAIN_13);
        m_tabSmsSondages.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_tabSmsSondages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrSmsSondage = new JScrollPane(m_tabSmsSondages);
        scrSmsSondage.setPreferredSize(new Dimension(200, 130));      
        cs.gridx = 1;
        cs.gridy = 5;
        cs.gridwidth = 4;
        pnlCS.add(scrSmsSondage, cs);
           
        // Fax criteria tab, built the same way as the SMS tab and bound to the fax fields and the
        // fax word table.
        JPanel pnlCF = new JPanel();
        pnlCF.setLayout(new GridBagLayout());
        GridBagConstraints cf = new GridBagConstraints();
        cf.fill = GridBagConstraints.NONE;
        cf.anchor = GridBagConstraints.WEST;
        cf.ipadx = 0;
        cf.ipady = 0;
        cf.gridx = 0;
        cf.gridy = 0;
        pnlCF.add(new JLabel(" "), cf);
        cf.gridx = 0;
        cf.gridy = 1;
        pnlCF.add(CL_AWT.createLabel200B(CL_Translations.translateByID(92, CL_Application.m_sLang)), cf); 
        cf.gridx = 1;
        cf.gridy = 1;
        pnlCF.add(m_cboFaxIsSent = CL_AWT.createCombo200(), cf); 
        m_cboFaxIsSent.addItem("");
        m_cboFaxIsSent.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboFaxIsSent.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        cf.gridx = 2;
        cf.gridy = 1;
        pnlCF.add(CL_AWT.createLabel200B(CL_Translations.translateByID(93, CL_Application.m_sLang)), cf);
        JPanel pnlFaxSent = new JPanel();
        pnlFaxSent.setLayout(new GridBagLayout());
        GridBagConstraints cfs = new GridBagConstraints();
        cfs.fill = GridBagConstraints.NONE;
        cfs.anchor = GridBagConstraints.WEST;
        cfs.ipadx = 0;
        cfs.ipady = 0;
        pnlFaxSent.add(m_cboFaxSent = CL_AWT.createCombo40(), cfs); 
        m_cboFaxSent.addItem("<");
        m_cboFaxSent.addItem("=");
        m_cboFaxSent.addItem(">");
        cfs.ipadx = 1;
        cfs.ipady = 0;
        pnlFaxSent.add(m_txtFaxSendDate = CL_AWT.createFormattedTextField160("##/##/####"), cfs); 
        cf.gridx = 3;
        cf.gridy = 1;
        pnlCF.add(pnlFaxSent, cf);
        cf.gridx = 0;
        cf.gridy = 2;
        pnlCF.add(CL_AWT.createLabel200B(CL_Translations.translateByID(133, CL_Application.m_sLang)), cf);
        cf.gridx = 1;
        cf.gridy = 2;
        pnlCF.add(m_cboFaxStop = CL_AWT.createCombo200(), cf);
        m_cboFaxStop.addItem("");
        m_cboFaxStop.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboFaxStop.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        cf.gridx = 2;
        cf.gridy = 2;
        pnlCF.add(CL_AWT.createLabel200B(CL_Translations.translateByID(169, CL_Application.m_sLang)), cf);
        cf.gridx = 3;
        cf.gridy = 2;
        pnlCF.add(m_cboFaxError = CL_AWT.createCombo200(), cf);
        m_cboFaxError.addItem("");
        m_cboFaxError.addItem(""+CL_Translations.translateByID(88, CL_Application.m_sLang));
        m_cboFaxError.addItem(""+CL_Translations.translateByID(89, CL_Application.m_sLang));
        cf.gridx = 0;
        cf.gridy = 3;
        pnlCF.add(new JLabel(" "), cf);
        cf.gridx = 0;
        cf.gridy = 4;
        pnlCF.add(CL_AWT.createLabel200M16(CL_Translations.translateByID(213, CL_Application.m_sLang)), cf); 
        m_modFaxSondages = new DefaultTableModel();
        m_tabFaxSondages = new JTable(m_modFaxSondages);
        m_tabFaxSondages.setFont(CL_Constants.FONT_ARIAL_PLAIN_13);
        m_tabFaxSondages.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_tabFaxSondages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrFaxSondage = new JScrollPane(m_tabFaxSondages);
        scrFaxSondage.setPreferredSize(new Dimension(200, 130));      
        cf.gridx = 1;
        cf.gridy = 5;
        cf.gridwidth = 4;
        pnlCF.add(scrFaxSondage, cf);
        
        // Tabs appear in the order fax, email, SMS. The email and SMS titles append a second
        // translated text in parentheses.
        JTabbedPane tabCenter = new JTabbedPane();
        tabCenter.addTab(CL_Translations.translateByID(3, CL_Application.m_sLang), pnlCF);
        tabCenter.addTab(CL_Translations.translateByID(161, CL_Application.m_sLang)+" ("+CL_Translations.translateByID(170, CL_Application.m_sLang)+")", pnlCE);
        tabCenter.addTab(CL_Translations.translateByID(10, CL_Application.m_sLang)+" ("+CL_Translations.translateByID(170, CL_Application.m_sLang)+")", pnlCS);
        c.gridx = 0;
        c.gridy = 8;
        // The tab pane spans all four columns of the main grid, below the contact fields.
        c.gridwidth = 4;
        pnlCenter.add(tabCenter, c);
        
        getContentPane().add(pnlCenter, BorderLayout.CENTER);     

        JPanel pnlSouth = new JPanel();
        // Each button gets this frame as its listener through createButton120, which is why
        // actionPerformed tells them apart by comparing the event source.
        pnlSouth.add(m_btnInitialize = CL_AWT.createButton120(this, CL_Translations.translateByID(101, CL_Application.m_sLang))); 
        pnlSouth.add(m_btnSearch = CL_AWT.createButton120(this, CL_Translations.translateByID(95, CL_Application.m_sLang))); 
        pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(74, CL_Application.m_sLang))); 
        getContentPane().add(pnlSouth, BorderLayout.SOUTH);      
 
        // pack sizes the frame to the laid-out content. The frame is then fixed in size and left
        // hidden.
        pack();
        this.setResizable(false);
        this.setVisible(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Resets every input to its first or empty state, including the operator combos, which
		// return to "<" at index 0, and the ticks in all three word tables.
		if (e.getSource() == m_btnInitialize){
			m_cboGroups.setSelectedIndex(0);
			m_txtID.setText("");
			m_txtSociety.setText("");
			m_txtFirstName.setText("");
			m_txtLastName.setText("");
			m_txtAddress.setText("");
			m_txtCP.setText("");
			m_txtTown.setText("");
			m_txtPhone.setText("");
			m_txtGSM.setText("");
			m_txtFax.setText("");
			m_txtEmail.setText("");
			m_txtOther.setText("");
			m_chkGsmEmpty.setSelected(false);
			m_chkEmailEmpty.setSelected(false);
			m_chkFaxEmpty.setSelected(false);
			m_txtEmailSendDate.setText("");
			m_cboEmailIsSent.setSelectedIndex(0);
			m_cboEmailDeliveryFail.setSelectedIndex(0);
			m_cboEmailStop.setSelectedIndex(0);
			m_cboEmailDeliveryReceipt.setSelectedIndex(0);
			m_cboEmailRead.setSelectedIndex(0);
			m_cboEmailNotRead.setSelectedIndex(0);
			m_cboEmailError.setSelectedIndex(0);
			m_cboEmailSent.setSelectedIndex(0);
			// Unticks each row in the table model. The m_o*Datas arrays need no reset here because
			// Search copies the table values back into them before use.
			for (int i=0; i<m_tabEmailSondages.getRowCount(); i++)
				m_tabEmailSondages.setValueAt(new Boolean(false), i, 0);
			m_txtSmsSendDate.setText("");
			m_cboSmsIsSent.setSelectedIndex(0);
			m_cboSmsStop.setSelectedIndex(0);
			m_cboSmsError.setSelectedIndex(0);
			m_cboSmsSent.setSelectedIndex(0);
			for (int i=0; i<m_tabSmsSondages.getRowCount(); i++)
				m_tabSmsSondages.setValueAt(new Boolean(false), i, 0);
			m_txtFaxSendDate.setText("");
			m_cboFaxIsSent.setSelectedIndex(0);
			m_cboFaxStop.setSelectedIndex(0);
			m_cboFaxError.setSelectedIndex(0);
			m_cboFaxSent.setSelectedIndex(0);
			for (int i=0; i<m_tabFaxSondages.getRowCount(); i++)
				m_tabFaxSondages.setValueAt(new Boolean(false), i, 0);
		}
		else if (e.getSource() == m_btnSearch){
			// Nothing is queried when controls fails; it has already marked the bad fields red.
			if (controls()){ // Controls OK
				CL_BeanData bd = new CL_BeanData();
				// A blank ID leaves the bean's ID unset. controls has just confirmed that a
				// non-blank ID parses, so this parseInt doesn't throw.
				if (!m_txtID.getText().equals(""))	
					bd.setID(Integer.parseInt(m_txtID.getText()));
				// Sends the group name as text; the leading empty entry yields "".
				bd.setGroup(m_cboGroups.getSelectedItem().toString());
				bd.setSociety(m_txtSociety.getText());
				bd.setFirstName(m_txtFirstName.getText());
				bd.setLastName(m_txtLastName.getText());
				bd.setAddress(m_txtAddress.getText());
				bd.setPostalCode(m_txtCP.getText());
				bd.setTown(m_txtTown.getText());
				bd.setPhone(m_txtPhone.getText());
				bd.setGsm(m_txtGSM.getText());
				bd.setFax(m_txtFax.getText());
				bd.setEmail(m_txtEmail.getText());
				bd.setOther(m_txtOther.getText());
				bd.setEmailSendDate(m_txtEmailSendDate.getText());
				// Combo selections go in as indices. For example, "=" gives 1, and the empty
				// status entry gives 0.
				bd.setCBOEmailSent(m_cboEmailSent.getSelectedIndex());
				bd.setCBOEmailIsSent(m_cboEmailIsSent.getSelectedIndex());
				bd.setCBOEmailDeliveryFail(m_cboEmailDeliveryFail.getSelectedIndex());
				bd.setCBOEmailStop(m_cboEmailStop.getSelectedIndex());
				bd.setCBOEmailDeliveryReceipt(m_cboEmailDeliveryReceipt.getSelectedIndex());
				bd.setCBOEmailRead(m_cboEmailRead.getSelectedIndex());
				bd.setCBOEmailNotRead(m_cboEmailNotRead.getSelectedIndex());
				bd.setCBOEmailHasError(m_cboEmailError.getSelectedIndex());
				// setDataVector copied the array into the model's own rows, so ticks made in the
				// table never reach m_oEmailDatas by themselves. This loop copies column 0
				// (ticked) and column 1 (word) of each row back, so the bean sees the current
				// ticks. The array and the table were filled from the same list in
				// refreshEmailSondages, so they have the same row count.
				for (int i=0; i<m_tabEmailSondages.getRowCount(); i++){
					m_oEmailDatas[i][0] = m_tabEmailSondages.getValueAt(i, 0);
					m_oEmailDatas[i][1] = m_tabEmailSondages.getValueAt(i, 1);
				}
				bd.setEmailSondages(m_oEmailDatas);
				bd.setSmsSendDate(m_txtSmsSendDate.getText());
				bd.setCBOSmsSent(m_cboSmsSent.getSelectedIndex());
				bd.setCBOSmsIsSent(m_cboSmsIsSent.getSelectedIndex());
				bd.setCBOSmsStop(m_cboSmsStop.getSelectedIndex());
				bd.setCBOSmsHasError(m_cboSmsError.getSelectedIndex());
				// Same copy-back of the current ticks and words, from the SMS table into
				// m_oSmsDatas.
				for (int i=0; i<m_tabSmsSondages.getRowCount(); i++){
					m_oSmsDatas[i][0] = m_tabSmsSondages.getValueAt(i, 0);
					m_oSmsDatas[i][1] = m_tabSmsSondages.getValueAt(i, 1);
				}
				bd.setSmsSondages(m_oSmsDatas);
				bd.setFaxSendDate(m_txtFaxSendDate.getText());
				bd.setCBOFaxSent(m_cboFaxSent.getSelectedIndex());
				bd.setCBOFaxIsSent(m_cboFaxIsSent.getSelectedIndex());
				bd.setCBOFaxStop(m_cboFaxStop.getSelectedIndex());
				bd.setCBOFaxHasError(m_cboFaxError.getSelectedIndex());
				// Same copy-back of the current ticks and words, from the fax table into
				// m_oFaxDatas.
				for (int i=0; i<m_tabFaxSondages.getRowCount(); i++){
					m_oFaxDatas[i][0] = m_tabFaxSondages.getValueAt(i, 0);
					m_oFaxDatas[i][1] = m_tabFaxSondages.getValueAt(i, 1);
				}
				bd.setFaxSondages(m_oFaxDatas);
				
				// When a flag is set, its text field has already been cleared by that checkbox's
				// listener, so the bean gets "" for that field together with true.
				bd.setEmailEmpty(m_chkEmailEmpty.isSelected());
				bd.setGsmEmpty(m_chkGsmEmpty.isSelected());
				bd.setFaxEmpty(m_chkFaxEmpty.isSelected());
				
				// CL_Datas.selectMultiAll builds the query from the filled bean. One or more
				// matches open the result dialog; an empty list shows a translated information
				// message instead.
				ArrayList<CL_BeanData> alMulti = CL_Datas.selectMultiAll(bd);
				if (alMulti.size() > 0){
					m_dlgDataMulti.setMulti(alMulti);
					m_dlgDataMulti.setVisible(true);					
				}
				else 
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(111, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			}
		} 
		else if (e.getSource() == m_btnCancel)
			setVisible(false);	
	}
	
	/**
	 * Checks the ID and the three dates and returns false if any check fails. It doesn't stop at
	 * the first failure, so several fields can turn red and several messages can appear in one
	 * call. Backgrounds are set to white first, so a field corrected since the last attempt loses
	 * its red mark.
	 */
	public boolean controls(){
		boolean bOK = true;
		
		// ID
		m_txtID.setBackground(Color.WHITE);
		try{
			// A blank ID passes. Text such as "12a", or a number past the int range such as
			// "3000000000", throws NumberFormatException and turns the field red.
			if (!m_txtID.getText().equals(""))
				Integer.parseInt(m_txtID.getText());
		} catch (NumberFormatException e1) {
			m_txtID.setBackground(Color.RED);
			bOK = false;
		}
		
		// Dates
		m_txtEmailSendDate.setBackground(Color.WHITE);
		m_txtSmsSendDate.setBackground(Color.WHITE);
		m_txtFaxSendDate.setBackground(Color.WHITE);
		try{
			// The blank mask text counts as "no date" and is not parsed. Any other text that the
			// day/month/year formatter cannot parse falls into the catch.
			if (!m_txtEmailSendDate.getText().equals("  /  /    "))
				CL_Dateformat.getddMMyyyy().parse(m_txtEmailSendDate.getText());
		} catch (ParseException e1) {
			// A bad date is marked red, reported with its own message, and reset to the blank
			// mask. The next attempt then skips that date unless the user types a new one, while
			// the red mark remains until controls runs again.
			m_txtEmailSendDate.setBackground(Color.RED);
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(112, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			m_txtEmailSendDate.setText("  /  /    ");
			bOK = false;
		}
		try{
			// Same blank-or-parse check, applied to the SMS send date.
			if (!m_txtSmsSendDate.getText().equals("  /  /    "))
				CL_Dateformat.getddMMyyyy().parse(m_txtSmsSendDate.getText());
		} catch (ParseException e1) {
			m_txtSmsSendDate.setBackground(Color.RED);
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(112, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			m_txtSmsSendDate.setText("  /  /    ");
			bOK = false;
		}
		try{
			// Same blank-or-parse check, applied to the fax send date.
			if (!m_txtFaxSendDate.getText().equals("  /  /    "))
				CL_Dateformat.getddMMyyyy().parse(m_txtFaxSendDate.getText());
		} catch (ParseException e1) {
			m_txtFaxSendDate.setBackground(Color.RED);
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(112, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			m_txtFaxSendDate.setText("  /  /    ");
			bOK = false;
		}
				
		return bOK;
	}
	
	/**
	 * Reloads the email word list and rebuilds the table around it. Each word becomes a row
	 * {false, word}, so earlier ticks are lost. When disconnected, or when the list comes back
	 * null, the previous array is shown again. The renderers and editors are installed after
	 * setDataVector every time because the table recreates its TableColumn objects when the
	 * model's structure changes, which drops any earlier settings.
	 */
	public void refreshEmailSondages(){
		if (m_controller.isConnected()){
			ArrayList<String> al = CL_Datas.selectEmailsSondagesWords();
			if (al != null){
				m_oEmailDatas = new Object[al.size()][2];
				for (int i=0; i<al.size(); i++){
					m_oEmailDatas[i][0] = new Boolean(false);
					m_oEmailDatas[i][1] = al.get(i);
				}				
			}
		}
		m_modEmailSondages.setDataVector(m_oEmailDatas, m_sColumns);	
	    TableColumn col0 = m_tabEmailSondages.getColumnModel().getColumn(0);
	    col0.setCellRenderer(new MyCheckBoxRenderer());
	    col0.setCellEditor(new DefaultCellEditor(new JCheckBox()));
	    col0.setPreferredWidth(20);
	    TableColumn col1 = m_tabEmailSondages.getColumnModel().getColumn(1);
	    // A disabled text field serves as the word column's editor, which keeps users from typing
	    // into word cells.
	    JTextField tf = new JTextField();
	    tf.setEnabled(false);
	    col1.setCellEditor(new DefaultCellEditor(tf));
	    col1.setPreferredWidth(115);
	    TableColumn col2 = m_tabEmailSondages.getColumnModel().getColumn(2);	    
	    // Column 2 draws an "x" button in every row. Its editor's button deletes the selected word
	    // from the database after confirmation and then calls this method again.
	    col2.setCellRenderer(new myButtonRenderer());
	    col2.setCellEditor(new myEmailButtonEditor());
	    col2.setPreferredWidth(40);
	}
	
	/**
	 * Same rebuild as refreshEmailSondages, using the SMS word list, m_oSmsDatas, the SMS table
	 * and the SMS delete editor.
	 */
	public void refreshSmsSondages(){
		if (m_controller.isConnected()){
			ArrayList<String> al = CL_Datas.selectSmsSondagesWords();
			if (al != null){
				m_oSmsDatas = new Object[al.size()][2];
				for (int i=0; i<al.size(); i++){
					m_oSmsDatas[i][0] = new Boolean(false);
					m_oSmsDatas[i][1] = al.get(i);
				}				
			}
		}
		m_modSmsSondages.setDataVector(m_oSmsDatas, m_sColumns);	
	    TableColumn col0 = m_tabSmsSondages.getColumnModel().getColumn(0);
	    col0.setCellRenderer(new MyCheckBoxRenderer());
	    col0.setCellEditor(new DefaultCellEditor(new JCheckBox()));
	    col0.setPreferredWidth(20);
	    TableColumn col1 = m_tabSmsSondages.getColumnModel().getColumn(1);
	    JTextField tf = new JTextField();
	    tf.setEnabled(false);
	    col1.setCellEditor(new DefaultCellEditor(tf));
	    col1.setPreferredWidth(115);
	    TableColumn col2 = m_tabSmsSondages.getColumnModel().getColumn(2);	    
	    col2.setCellRenderer(new myButtonRenderer());
	    col2.setCellEditor(new mySmsButtonEditor());
	    col2.setPreferredWidth(40);
	}
	
	/**
	 * Same rebuild as refreshEmailSondages, using the fax word list, m_oFaxDatas, the fax table
	 * and the fax delete editor.
	 */
	public void refreshFaxSondages(){
		if (m_controller.isConnected()){
			ArrayList<String> al = CL_Datas.selectFaxSondagesWords();
			if (al != null){
				m_oFaxDatas = new Object[al.size()][2];
				for (int i=0; i<al.size(); i++){
					m_oFaxDatas[i][0] = new Boolean(false);
					m_oFaxDatas[i][1] = al.get(i);
				}				
			}
		}
		m_modFaxSondages.setDataVector(m_oFaxDatas, m_sColumns);	
	    TableColumn col0 = m_tabFaxSondages.getColumnModel().getColumn(0);
	    col0.setCellRenderer(new MyCheckBoxRenderer());
	    col0.setCellEditor(new DefaultCellEditor(new JCheckBox()));
	    col0.setPreferredWidth(20);
	    TableColumn col1 = m_tabFaxSondages.getColumnModel().getColumn(1);
	    JTextField tf = new JTextField();
	    tf.setEnabled(false);
	    col1.setCellEditor(new DefaultCellEditor(tf));
	    col1.setPreferredWidth(115);
	    TableColumn col2 = m_tabFaxSondages.getColumnModel().getColumn(2);	    
	    col2.setCellRenderer(new myButtonRenderer());
	    col2.setCellEditor(new myFaxButtonEditor());
	    col2.setPreferredWidth(40);
	}
	
	/**
	 * Reloads all three word tables and then the group combo. removeAllItems runs first so
	 * repeated calls don't stack duplicate names. When disconnected the combo ends up empty, while
	 * m_alGroups keeps its last loaded list.
	 */
	public void refresh(){
		refreshEmailSondages();
		refreshSmsSondages();
		refreshFaxSondages();
		m_cboGroups.removeAllItems();
		if (m_controller.isConnected()){
			m_alGroups = CL_Groups.selectAllSimple();
			m_cboGroups.addItem("");
			for (int i=0; i<m_alGroups.size(); i++)
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}
	}

	/**
	 * Draws column 0 as a checkbox. One instance is reused for every cell, so the checked state is
	 * set again on each call. A null value draws as unchecked. Non-null values are Booleans,
	 * either from the refresh methods or from the JCheckBox-based DefaultCellEditor.
	 */
	public class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer {
		private static final long serialVersionUID = 8618176883417046299L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			setSelected(value != null && ((Boolean) value).booleanValue());
			return this;
		}
	}
	
	/**
	 * Draws every column-2 cell as the same small "x" button, whatever the cell value.
	 */
	public class myButtonRenderer extends JButton implements TableCellRenderer {
		private static final long serialVersionUID = 587683008967698419L;
		/**
		 * Constructor.
		 */
		public myButtonRenderer() {
			setText("x");
			setFont(CL_Constants.FONT_ARIAL_PLAIN_8);
		}
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			return this;
		}
	}
	
	/**
	 * Clicking a column-2 cell starts editing, and the table shows this button. The button's
	 * action deletes the word of the selected row after confirmation. When editing stops,
	 * getCellEditorValue stores false into that cell.
	 */
	public class myEmailButtonEditor extends AbstractCellEditor implements TableCellEditor {
		private static final long 	serialVersionUID = 5810009028124530524L;
		private JButton 			button = null;
		/**
		 * Constructor
		 */
		public myEmailButtonEditor(){
			super();
			button = new JButton();
			button.setText("x");
			button.setFont(CL_Constants.FONT_ARIAL_PLAIN_8);
			button.setBorderPainted(false);
			button.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					// A row must be selected. The word shown in the prompt and the word deleted
					// are both read from column 1 of the model at getSelectedRow.
					// JOptionPane.OK_OPTION has the same value as YES_OPTION, so answering Yes
					// confirms. After the database delete, refreshEmailSondages reloads the words,
					// which also clears every tick.
					if (m_tabEmailSondages.getSelectedRowCount() > 0)
						if (CL_OptionPane.showConfirmDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(86, CL_Application.m_sLang)+" ("+m_tabEmailSondages.getModel().getValueAt(m_tabEmailSondages.getSelectedRow(), 1).toString()+")"), "FastFaxer", JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION){
							// Update database
							CL_Datas.updateEmailSondagesDeleteWord(m_tabEmailSondages.getModel().getValueAt(m_tabEmailSondages.getSelectedRow(), 1).toString());
							// Refresh panel
							refreshEmailSondages();
						}
				}
			});
		}
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
		    return button;
		}
		@Override
		public Object getCellEditorValue() {
			return false;
		}
	}
	
	/**
	 * SMS counterpart of myEmailButtonEditor. It deletes the selected word through
	 * updateSmsSondagesDeleteWord and reloads with refreshSmsSondages.
	 */
	public class mySmsButtonEditor extends AbstractCellEditor implements TableCellEditor {
		private static final long 	serialVersionUID = 5810009028124530524L;
		private JButton 			button = null;
		/**
		 * Constructor
		 */
		public mySmsButtonEditor(){
			super();
			button = new JButton();
			button.setText("x");
			button.setFont(CL_Constants.FONT_ARIAL_PLAIN_8);
			button.setBorderPainted(false);
			button.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					// Same selection check and Yes confirmation as the email editor, reading the
					// word from column 1 of the SMS table's model.
					if (m_tabSmsSondages.getSelectedRowCount() > 0)
						if (CL_OptionPane.showConfirmDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(86, CL_Application.m_sLang)+" ("+m_tabSmsSondages.getModel().getValueAt(m_tabSmsSondages.getSelectedRow(), 1).toString()+")"), "FastFaxer", JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION){
							// Update database
							CL_Datas.updateSmsSondagesDeleteWord(m_tabSmsSondages.getModel().getValueAt(m_tabSmsSondages.getSelectedRow(), 1).toString());
							// Refresh panel
							refreshSmsSondages();
						}
				}
			});
		}
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
		    return button;
		}
		@Override
		public Object getCellEditorValue() {
			return false;
		}
	}
	
	/**
	 * Fax counterpart of myEmailButtonEditor. It deletes the selected word through
	 * updateFaxSondagesDeleteWord and reloads with refreshFaxSondages.
	 */
	public class myFaxButtonEditor extends AbstractCellEditor implements TableCellEditor {
		private static final long 	serialVersionUID = 5810009028124530524L;
		private JButton 			button = null;
		/**
		 * Constructor
		 */
		public myFaxButtonEditor(){
			super();
			button = new JButton();
			button.setText("x");
			button.setFont(CL_Constants.FONT_ARIAL_PLAIN_8);
			button.setBorderPainted(false);
			button.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					// Same selection check and Yes confirmation as the email editor, reading the
					// word from column 1 of the fax table's model.
					if (m_tabFaxSondages.getSelectedRowCount() > 0)
						if (CL_OptionPane.showConfirmDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(86, CL_Application.m_sLang)+" ("+m_tabFaxSondages.getModel().getValueAt(m_tabFaxSondages.getSelectedRow(), 1).toString()+")"), "FastFaxer", JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION){
							// Update database
							CL_Datas.updateFaxSondagesDeleteWord(m_tabFaxSondages.getModel().getValueAt(m_tabFaxSondages.getSelectedRow(), 1).toString());
							// Refresh panel
							refreshFaxSondages();
						}
				}
			});
		}
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {
		    return button;
		}
		@Override
		public Object getCellEditorValue() {
			return false;
		}
	}	
}
