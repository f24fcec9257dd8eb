/*
 * Shows a modal Swing dialog that steps through a list of selected data beans one record at a time
 * and lets the user edit, save, delete, email or export them. setMulti stores the list and resets
 * the index m_MultiID, and every handler reads or moves that shared index before calling
 * displayMulti, which copies the indexed bean into the form. Save validates through controls,
 * writes the record to the store, then mirrors the form back into the in-memory bean with
 * replaceData. Export copies template XML files into a chosen directory, and a background thread
 * then fills them with the matching groups, the records and the group links, driving the status
 * bar progress.
 */
package Datas;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_GroupsByGroups;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;
import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;

import Email.CL_Email;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;

/**
 * CL_DataMultiDialog, to manage the datas of multiple selection
 */
public class CL_DataMultiDialog extends JDialog implements CL_Constants, ActionListener
{
    /** default SerialVersionUID
     */
	private static final long serialVersionUID = 1741001451398462872L;
	
    /** Main controller
     */
	private CL_Controller		m_controller			= null;

    /** Dialog ref
     */
	private CL_DataMultiDialog	m_this					= null;

    /** JButton for save data
     */
	private JButton				m_btnSave				= null;
	
    /** JButton for emailing data
     */
	private JButton				m_btnEmailing			= null;

    /** JButton for delete data
     */
	private JButton				m_btnDelete				= null;

    /** JButton for export data
     */
	private JButton				m_btnExport				= null;
	
    /** JButton for cancel dialog
     */
	private JButton				m_btnCancel				= null;

    /** JButton for previous data
     */
	private JButton				m_btnPrevious			= null;
	
    /** JButton for next data
     */
	private JButton				m_btnNext				= null;

    /** Index of the displayed data
     */
	private int					m_MultiID				= 0;

    /** Datas for modification
     */
	private ArrayList<CL_BeanData>	m_alMulti			= null;

    /** JTextField for group
     */
	private JTextField			m_txtGroup				= null;

    /** JTextField for ID
     */
	private JTextField			m_txtID					= null;

    /** JTextField for society
     */
	private JTextField			m_txtSociety			= null;

    /** JTextField for First name
     */
	private JTextField			m_txtFirstName	    	= null;
	
    /** JTextField for Last name
     */
	private JTextField			m_txtLastName			= null;

    /** JTextField for Address
     */
	private JTextField			m_txtAddress			= null;

    /** JTextField for Postal code
     */
	private JTextField			m_txtCP					= null;

    /** JTextField for town's name
     */
	private JTextField			m_txtTown				= null;

    /** JTextField for phone N°
     */
	private JTextField			m_txtPhone				= null;

    /** JTextField for gsm N°
     */
	private JTextField			m_txtGSM				= null;

    /** JTextField for fax N°
     */
	private JTextField			m_txtFax				= null;

    /** JTextField for email
     */
	private JTextField			m_txtEmail				= null;

    /** JTextField for other datas
     */
	private JTextField			m_txtOther				= null;

    /** JComboBox is Sent
     */
	private JComboBox			m_cboFaxIsSent			= null;

    /** JTextField SendDate
     */
	private JTextField			m_txtSendDate			= null;

    /** JComboBox Have To Stop
     */
	private JComboBox			m_cboFaxStop			= null;

    /** JComboBox Have Error
     */
	private JComboBox			m_cboFaxHasError		= null;
	
    /** Constructor
     * @param _controller - Main controller
     */
	public CL_DataMultiDialog(CL_Controller _controller)
	{
		super();
		setFont(CL_DataMultiDialog.FONT_ARIAL_PLAIN_13);

		// The count shows 1/0 until setMulti replaces the title with the real list size.
		setTitle(CL_Translations.translateByID(94, CL_Application.m_sLang) + " : 1/0");
		setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
		
		// Because the dialog is modal, making it visible blocks the caller until the dialog is
		// hidden again.
		setModal(true);
		
		m_controller	= _controller;
		m_this			= this;
		
		// ModePanel (Center)
		JPanel pnlCenter = new JPanel();
		// The grid has 20 rows of label and field pairs and fills 19 of them: 13 record fields, a
		// blank row, a heading row and 4 fax status rows.
		pnlCenter.setLayout(new GridLayout(20, 2, 3, 3));
			
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(91, CL_Application.m_sLang)));
			pnlCenter.add(m_txtID = CL_AWT.createTextField300(""));
			// ID and group are read-only, so the save handler reads them back exactly as
			// displayMulti wrote them, and the ID must stay parseable as an int.
			m_txtID.setEnabled(false);
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(66, CL_Application.m_sLang)));
			pnlCenter.add(m_txtGroup = CL_AWT.createTextField300(""));
			m_txtGroup.setEnabled(false);
			
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(34, CL_Application.m_sLang)));
			pnlCenter.add(m_txtSociety = CL_AWT.createTextField300(""));
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(36, CL_Application.m_sLang)));
			pnlCenter.add(m_txtFirstName = CL_AWT.createTextField300(""));
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(35, CL_Application.m_sLang)));
			pnlCenter.add(m_txtLastName = CL_AWT.createTextField300(""));
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(37, CL_Application.m_sLang)));
			pnlCenter.add(m_txtAddress = CL_AWT.createTextField300(""));
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(38, CL_Application.m_sLang)));
			pnlCenter.add(m_txtCP = CL_AWT.createTextField300(""));
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(39, CL_Application.m_sLang)));
			pnlCenter.add(m_txtTown = CL_AWT.createTextField300(""));
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(41, CL_Application.m_sLang)));
			pnlCenter.add(m_txtPhone = CL_AWT.createTextField300(""));
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(55, CL_Application.m_sLang))); // GSM
			pnlCenter.add(m_txtGSM = CL_AWT.createTextField300(""));
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(42, CL_Application.m_sLang)));
			pnlCenter.add(m_txtFax = CL_AWT.createTextField300(""));
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(40, CL_Application.m_sLang)));
			pnlCenter.add(m_txtEmail = CL_AWT.createTextField300(""));
			// This orange highlight is the email field's resting color, and displayMulti restores
			// it each time a record is shown.
			m_txtEmail.setBackground(Color.ORANGE);
			pnlCenter.add(CL_AWT.createLabel300B(CL_Translations.translateByID(43, CL_Application.m_sLang)));
			pnlCenter.add(m_txtOther = CL_AWT.createTextField300(""));
			
			pnlCenter.add(new JLabel(" "));
			pnlCenter.add(new JLabel(" "));
			pnlCenter.add(CL_AWT.createLabel300M18(CL_Translations.translateByID(3, CL_Application.m_sLang)));
			pnlCenter.add(new JLabel(" "));
			pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByID(92, CL_Application.m_sLang)));
			pnlCenter.add(m_cboFaxIsSent = new JComboBox());

			// Each of the three combo boxes gets the same two entries, where index 0 means true
			// and index 1 means false, both in displayMulti and when saving.
			m_cboFaxIsSent.addItem(CL_Translations.translateByID(88, CL_Application.m_sLang) + "");
			m_cboFaxIsSent.addItem(CL_Translations.translateByID(89, CL_Application.m_sLang) + "");
			
			pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByID(93, CL_Application.m_sLang)));
			pnlCenter.add(m_txtSendDate = CL_AWT.createTextField300(""));
			// The send date is display-only and is passed through unchanged on save.
			m_txtSendDate.setEnabled(false);
			pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByID(133, CL_Application.m_sLang)));
			pnlCenter.add(m_cboFaxStop = new JComboBox());
			
			m_cboFaxStop.addItem(CL_Translations.translateByID(88, CL_Application.m_sLang) + "");
			m_cboFaxStop.addItem(CL_Translations.translateByID(89, CL_Application.m_sLang) + "");
			pnlCenter.add(CL_AWT.createLabel300(CL_Translations.translateByID(169, CL_Application.m_sLang)));
			pnlCenter.add(m_cboFaxHasError = new JComboBox());

			m_cboFaxHasError.addItem(CL_Translations.translateByID(88, CL_Application.m_sLang) + "");
			m_cboFaxHasError.addItem(CL_Translations.translateByID(89, CL_Application.m_sLang) + "");
		this.getContentPane().add(pnlCenter, BorderLayout.CENTER);

		// ModePanel (South)
		JPanel pnlSouth = new JPanel();

			// Each button is created with this dialog as its listener, and actionPerformed tells
			// them apart by comparing the event source.
			pnlSouth.add(m_btnPrevious	= CL_AWT.createButton50(this, "<<"));
			pnlSouth.add(m_btnEmailing	= CL_AWT.createButton120(this, CL_Translations.translateByID(19, CL_Application.m_sLang)));
			pnlSouth.add(m_btnExport	= CL_AWT.createButton120(this, CL_Translations.translateByID(12, CL_Application.m_sLang)));
			pnlSouth.add(m_btnSave		= CL_AWT.createButton120(this, CL_Translations.translateByID(54, CL_Application.m_sLang)));
			pnlSouth.add(m_btnDelete	= CL_AWT.createButton120(this, CL_Translations.translateByID(62, CL_Application.m_sLang)));
			pnlSouth.add(m_btnCancel	= CL_AWT.createButton120(this, CL_Translations.translateByID(74, CL_Application.m_sLang)));
			pnlSouth.add(m_btnNext		= CL_AWT.createButton50(this, ">>"));
		this.getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		// The dialog is sized to fit the grid, fixed in size, centered on the controller and left
		// hidden until something makes it visible.
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(m_controller);
		this.setVisible(false);
	}

    /** Set list of data to display
     * @param _alMulti - List of data to display
     */
	public void setMulti(ArrayList<CL_BeanData> _alMulti)
	{
		// The list is kept by reference, so deletes in this dialog remove entries from the
		// caller's list as well.
		m_alMulti	= _alMulti;
		// For a list of 3 the title ends in 1/3, and displayMulti later rewrites it with the
		// current position.
		this.setTitle(CL_Translations.translateByID(59, CL_Application.m_sLang) + " : 1/" + m_alMulti.size());
		m_MultiID	= 0;
		
		// With a single record there is nothing to step through, so both navigation buttons are
		// hidden rather than disabled.
		if (m_alMulti.size() == 1)
		{
			m_btnPrevious.setVisible(false);
			m_btnNext.setVisible(false);
		}

		else
		{
			m_btnPrevious.setVisible(true);
			m_btnNext.setVisible(true);
			m_btnNext.setEnabled(true);
			
			if (m_MultiID == m_alMulti.size())
				m_btnNext.setEnabled(false);
			
			// The index was just set to 0, so Previous starts disabled whenever the list has more
			// than one entry.
			if (m_MultiID == 0)
				m_btnPrevious.setEnabled(false);
		}
		// Requires a non-empty list for the fields to be filled, because displayMulti does nothing
		// on an empty list.
		displayMulti();
	}

    /** Control datas
     * @return true if datas are valid, else false
     */
	public boolean controls()
	{
		boolean ok = true;
		// Colors are reset first so that a field marked red by an earlier failed check is cleared
		// when it now passes.
		m_txtFax.setBackground(Color.ORANGE);
		m_txtEmail.setBackground(Color.WHITE);

		// The fax number is required and must parse as a long. For example, 3225551234 passes,
		// while 02/555 or an empty field turns the fax field red.
		if (m_txtFax.getText().equals(""))
		{
			ok = false;
			m_txtFax.setBackground(Color.RED);
		}
		
		else
		{
			try	{ Long.parseLong(m_txtFax.getText()); }
			catch (Exception e)
            {
            	ok = false;
            	m_txtFax.setBackground(Color.RED);
            }
		}
		
		// Email is optional: it is only validated when something has been typed into it.
		if (m_txtEmail.getText().equals("") == false)
		{
			if (CL_Email.isValid(m_txtEmail.getText()) == false)
			{
				ok = false;
				m_txtEmail.setBackground(Color.RED);
			}
		}

		// Both checks always run, so the fax and email fields can both be flagged in one pass.
		return ok;
	}
	
    /**
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
	@Override
    public void actionPerformed(ActionEvent e)
    {
		if (e.getSource() == m_btnSave)
		{
	        // When validation fails nothing is written, and the red fields show the user what to
	        // correct.
	        if (controls())
	        {
	        	// The combo boxes turn into booleans through index 0 being true, and the GSM
	        	// number is stripped of separators before it is stored.
	        	CL_Datas.updateRecordByID(new CL_BeanData(	Integer.parseInt(m_txtID.getText()),
	        												m_txtGroup.getText(),
	        												m_txtSociety.getText(),
	        												m_txtFirstName.getText(),
	        												m_txtLastName.getText(),
	        												m_txtAddress.getText(),
	        												m_txtCP.getText(),
	        												m_txtTown.getText(),
	        												m_txtPhone.getText(),
	        												GSM(m_txtGSM.getText()),
	        												m_txtFax.getText(),
	        												m_txtEmail.getText(),
	        												m_txtOther.getText(),
	        												m_cboFaxIsSent.getSelectedIndex() == 0,
	        												m_txtSendDate.getText(),
	        												m_cboFaxStop.getSelectedIndex() == 0,
	        												m_cboFaxHasError.getSelectedIndex() == 0));

	    		// Writing the form back into the list bean keeps later navigation showing the
	    		// saved values instead of the stale ones.
	    		replaceData();
	        	CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(145, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
	        }
		}
		
		else if (e.getSource() == m_btnDelete)
		{
			// The record is deleted from the store straight away, by the ID shown in the read-only
			// field.
			CL_Datas.deleteRecordByID(Integer.parseInt(m_txtID.getText()));
			// Removes the displayed bean from the list, so the entries after it shift down one
			// position.
			m_alMulti.remove(m_alMulti.get(m_MultiID));
        	CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(146, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);

    		// An emptied list closes the dialog, since displayMulti has nothing left to show.
    		if (m_alMulti.size() == 0)
    			this.setVisible(false);
    		
    		else if (m_alMulti.size() == 1)
    		{
    			m_btnPrevious.setVisible(false);
    			m_btnNext.setVisible(false);
    			// With one record left the index returns to 0, the only valid position.
    			m_MultiID = 0;
    			displayMulti();
    		}

    		else
    		{
    			m_btnPrevious.setVisible(true);
    			m_btnNext.setVisible(true);
    			
    			// Deleting the last entry leaves the index one past the end. For example, with 3
    			// records at index 2, a delete gives size 2, so the index is pulled back to 1 and
    			// Next is disabled.
    			if (m_MultiID == m_alMulti.size())
    				m_MultiID = m_alMulti.size() - 1;

    			if (m_MultiID == m_alMulti.size() - 1)
    				m_btnNext.setEnabled(false);
    				
    			if (m_MultiID == 0)
    				m_btnPrevious.setEnabled(false);
    			
    			displayMulti();
    		}
		}
		
		else if (e.getSource() == m_btnEmailing)
		{
			// The whole current list is handed to the controller's emailing dialog, then this
			// dialog and the search dialog are hidden before that one is shown.
			m_controller.getMitemexDlg().setDatas(m_alMulti);
	        CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(58, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			this.setVisible(false);
			m_controller.getSearchDlg().setVisible(false);
	        m_controller.getMitemexDlg().setVisible(true);
		}
		
		else if (e.getSource() == m_btnCancel)
			this.setVisible(false);

		else if (e.getSource() == m_btnNext)
		{
			// Next is only enabled while the index is below the last position. For example, with 3
			// records, moving from 1 to 2 reaches size minus 1 and disables Next.
			m_MultiID++;
			m_btnPrevious.setEnabled(true);
			
			if (m_MultiID == m_alMulti.size() - 1)
				m_btnNext.setEnabled(false);
			
			displayMulti();
		}
		
		else if (e.getSource() == m_btnPrevious)
		{
			// Stepping back always makes Next usable again, and reaching index 0 disables
			// Previous.
			m_MultiID--;
			m_btnNext.setEnabled(true);
			
			if (m_MultiID == 0)
				m_btnPrevious.setEnabled(false);

			displayMulti();
		}
		
		else if (e.getSource() == m_btnExport)
		{
			// Asks for a target directory, and a cancelled chooser returns null, which ends the
			// export with no action.
			File file = CL_OptionOpenPane.showOpenDialogDirectory(m_controller, new JFileChooser(), CL_Translations.translateByID(159, CL_Application.m_sLang), CL_Translations.translateByID(12, CL_Application.m_sLang), null);

        	if (file != null)
        	{
        		// A directory that already holds the marker file is refused with an error message,
        		// so an existing export database is not overwritten.
        		if (new File(file.getPath() + "/FAST_DB.HERE").exists() == false)
        		{
        			// A missing directory is created, including its parents, before the template
        			// files are copied into it.
        			if (file.exists() == false)
        				file.mkdirs();

        			// Database marker file
        			CL_File.copy(new File(CL_Path.getDefault() + "XML/FAST_DB.HERE"), new File(file.getPath() + "/FAST_DB.HERE"));

        			// Datas
        			CL_File.copy(new File(CL_Path.getDefault() + "XML/DATAS.XML"), new File(file.getPath() + "/DATAS.XML"));
        			
        			// Groups
        			CL_File.copy(new File(CL_Path.getDefault() + "XML/GROUPS.XML"), new File(file.getPath() + "/GROUPS.XML"));

        			// GroupsByGroups
        			CL_File.copy(new File(CL_Path.getDefault() + "XML/GROUPSBYGROUPS.XML"), new File(file.getPath() + "/GROUPSBYGROUPS.XML"));
    				
    				// une copie : Delete peut retirer des fiches de la liste pendant l'export
    				new thread(file, new ArrayList<CL_BeanData>(m_alMulti)).start();
        		}
        		else
                	CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(197, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);
        	}
		}
    }

    /** Check if group is used by the datas
     * @param _al - list of datas
     * @param _s - group name to search
     * @return true if group name is empty or used by a data, else false
     */
    private static boolean existGroupInGroups(ArrayList<CL_BeanData> _al, String _s)
    {
    	// An empty group name counts as found, so a group with an empty name is always exported.
    	if (_s.equals(""))
    		return true;
    	
    	else
    	{
            // Linear scan that stops at the first record whose group name equals the given name
            // exactly.
            for (int i = 0; i < _al.size(); i++)
            	if (_al.get(i).getGroup().equals(_s))
            		return true;
    	}
    	return false;
    }

    /** Check if group ID exist in Group list
     * @param _al - list of group
     * @param _iGroupID - ID of group to search
     * @return true if group ID exist in Group list, else false
     */
    private static boolean existGroupIDInGroups(ArrayList<CL_BeanGroup> _al, int _iGroupID)
    {
        // Linear scan matching on the numeric group ID, used to keep only the links whose group
        // was exported.
        for (int i = 0; i < _al.size(); i++)
        	if (_al.get(i).getID() == _iGroupID)
        		return true;
    	return false;
    }
	
    /** Display the values of the current data in the dialog
    */
	private void displayMulti()
	{
		// An empty list leaves the fields showing whatever they held before.
		if (m_alMulti.size() > 0)
		{
	        m_txtEmail.setBackground(Color.ORANGE);

			m_txtID.setText(m_alMulti.get(m_MultiID).getID() + "");
			m_txtGroup.setText(m_alMulti.get(m_MultiID).getGroup());

			m_txtSociety.setText(m_alMulti.get(m_MultiID).getSociety());
			m_txtFirstName.setText(m_alMulti.get(m_MultiID).getFirstName());
			m_txtLastName.setText(m_alMulti.get(m_MultiID).getLastName());
			m_txtAddress.setText(m_alMulti.get(m_MultiID).getAddress());
			m_txtCP.setText(m_alMulti.get(m_MultiID).getPostalCode());
			m_txtTown.setText(m_alMulti.get(m_MultiID).getTown());
			m_txtPhone.setText(m_alMulti.get(m_MultiID).getPhone());
			m_txtGSM.setText(m_alMulti.get(m_MultiID).getGsm());
			m_txtFax.setText(m_alMulti.get(m_MultiID).getFax());
			m_txtEmail.setText(m_alMulti.get(m_MultiID).getEmail());
			m_txtOther.setText(m_alMulti.get(m_MultiID).getOther());

			m_txtSendDate.setText(m_alMulti.get(m_MultiID).getFaxSendDate());
	        // Each boolean flag picks combo index 0 when true and index 1 when false, the reverse
	        // of the mapping used when saving.
	        if (m_alMulti.get(m_MultiID).getFaxIsSent())
	        	m_cboFaxIsSent.setSelectedIndex(0);
	        else
	        	m_cboFaxIsSent.setSelectedIndex(1);

	        if (m_alMulti.get(m_MultiID).getFaxStop())
	        	m_cboFaxStop.setSelectedIndex(0);
	        else
	        	m_cboFaxStop.setSelectedIndex(1);

	        if (m_alMulti.get(m_MultiID).getFaxHasError())
	        	m_cboFaxHasError.setSelectedIndex(0);
	        else
	        	m_cboFaxHasError.setSelectedIndex(1);

	        // The title shows a 1-based position, so index 0 of 3 reads 1/3.
	        this.setTitle(CL_Translations.translateByID(94, CL_Application.m_sLang) + " : " + (m_MultiID + 1) + "/" + m_alMulti.size());
		}
	}
	
    /** Replace data in ArrayList
     */
	private void replaceData()
	{
		// Only the editable fields are copied back, and ID, group and send date keep their bean
		// values.
		m_alMulti.get(m_MultiID).setSociety(m_txtSociety.getText());
		m_alMulti.get(m_MultiID).setFirstName(m_txtFirstName.getText());
		m_alMulti.get(m_MultiID).setLastName(m_txtLastName.getText());
		m_alMulti.get(m_MultiID).setAddress(m_txtAddress.getText());
		m_alMulti.get(m_MultiID).setPostalCode(m_txtCP.getText());
		m_alMulti.get(m_MultiID).setTown(m_txtTown.getText());
		m_alMulti.get(m_MultiID).setPhone(m_txtPhone.getText());
		// The same separator stripping used for the stored record is applied here, so the list and
		// the store hold the same GSM text.
		m_alMulti.get(m_MultiID).setGsm(GSM(m_txtGSM.getText()));
		m_alMulti.get(m_MultiID).setFax(m_txtFax.getText());
		m_alMulti.get(m_MultiID).setEmail(m_txtEmail.getText());
		m_alMulti.get(m_MultiID).setOther(m_txtOther.getText());

		m_alMulti.get(m_MultiID).setFaxIsSent((m_cboFaxIsSent.getSelectedIndex() == 0));
		m_alMulti.get(m_MultiID).setFaxStop((m_cboFaxStop.getSelectedIndex() == 0));
		m_alMulti.get(m_MultiID).setFaxHasError((m_cboFaxHasError.getSelectedIndex() == 0));
	}

    /**
     * Thread to export the multiple selection
     */
    class thread extends Thread
    {
        /*******************************************************************************/
        /*** MEMBERS                                                                 ***/
        /*******************************************************************************/

        /** Directory for storing datas
         */
    	private File fFile							= null;

        /** Datas to export
         */
    	private ArrayList<CL_BeanData> alMulti		= null;

        /*******************************************************************************/
        /*** CONSTRUCTOR                                                             ***/
        /*******************************************************************************/

        /** Constructor
         * @param _fFile - directory for export datas
         * @param _alMulti - Datas to export
         */
        public thread(File _fFile, ArrayList<CL_BeanData> _alMulti)
        {
        	fFile			= _fFile;
        	alMulti			= _alMulti;
        }

        /*******************************************************************************/
        /*** METHODS                                                                 ***/
        /*******************************************************************************/

        /**
         * public void run()
         * (non-Javadoc)
         * @see java.lang.Thread#run()
         */
        @Override
        public void run()
        {
        	// The export button and the controller's work menus stay disabled while the thread
        	// runs, and both the failure path and the success path turn them back on.
        	m_btnExport.setEnabled(false);
        	m_controller.setWorkMenus(false);

        	/** GROUPS */
        	ArrayList<CL_BeanGroup> alGroups = CL_Groups.selectAllForImport();
        	ArrayList<CL_BeanGroup> alGroupsImported = new ArrayList<CL_BeanGroup>();
        	
            // Each group whose name is used by at least one exported record is appended to the
            // exported groups file and remembered for the link pass below.
            for (int i = 0; i < alGroups.size(); i++)
            {
            	if (CL_DataMultiDialog.existGroupInGroups(alMulti, alGroups.get(i).getName()))
            	{
                	CL_Groups.addRecord(alGroups.get(i), fFile.getPath() + "/GROUPS.XML");
            		alGroupsImported.add(alGroups.get(i));
            	}
            }
            
            // Progress restarts at zero with one step per record plus one final step for the
            // links. For example, 4 records give a maximum of 5.
            CL_StatusBar.m_iCurrent = 0;
            CL_StatusBar.updateProgress();
            CL_StatusBar.m_iMax = alMulti.size() + 1;

            /** DATAS */
            Document	doc = null;
            
            try
            {
	    		// Loads the records file copied just before from the template, so the new records
	    		// are added to whatever it already held.
	    		doc = CL_Datas.GetDoc(fFile.getPath() + "/DATAS.XML");
	    		
	            for (int i = 0; i < alMulti.size(); i++)
	            {
	            	CL_Datas.exportRecords(alMulti.get(i), doc);
	            	CL_StatusBar.m_iCurrent++;
	            	CL_StatusBar.updateProgress();
	            	// Yielding between records gives other threads a chance to run during a long
	            	// export.
	            	Thread.yield();
	            }
	            // The document is only written back once every record has been added, so a failure
	            // part-way leaves the file as it was copied.
	            CL_Datas.transformXml(doc, fFile.getPath() + "/DATAS.XML");
            }
            catch (Exception e)
            {
            	// A failure shows the exception message, restores the controls and returns, which
            	// skips the group links and the completion message.
            	CL_OptionPane.showMessageDialog(m_controller, e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
            	// export manqué : pas de message de fin
            	m_controller.setWorkMenus(true);
            	m_btnExport.setEnabled(true);
            	return;
            }
            

            // GROUPSBYGROUPS
            ArrayList<CL_BeanGroupByGroup> alGByG = CL_GroupsByGroups.selectAll();
            
            for (int i = 0; i < alGByG.size(); i++)
            {
            	// Only links whose group ID belongs to an exported group are kept, so links for
            	// groups with no exported records are dropped.
            	if (CL_DataMultiDialog.existGroupIDInGroups(alGroupsImported, alGByG.get(i).getGroupID()))
            	{
                	CL_GroupsByGroups.addRecord(alGByG.get(i), fFile.getPath() + "/GROUPSBYGROUPS.XML");
                	
                	// The group looked up from the link is added only when no group with that name
                	// is already in the exported file, which prevents duplicates by name.
                	CL_BeanGroup bg = CL_Groups.selectByID(alGByG.get(i).getID());
                	if (CL_Groups.exists(bg.getName(), fFile.getPath() + "/GROUPS.XML") == false)
                		CL_Groups.addRecord(bg, fFile.getPath() + "/GROUPS.XML");
            	}
            }
        	// This last progress step covers the link pass and brings the bar to its maximum.
        	CL_StatusBar.m_iCurrent++;
            CL_StatusBar.updateProgress();
            m_controller.setWorkMenus(true);
            m_btnExport.setEnabled(true);
            // The completion message is shown only on the success path.
            CL_OptionPane.showMessageDialog(m_this, CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
    /** Remove separators (spaces, dots, dashes, underscores, slashes) from a GSM number
     * @param _sGSM - GSM number to clean
     * @return GSM number without separators
     */
    private String GSM(String _sGSM)
    {
		// Each separator is removed in turn. For example, 0470 12.34-56 becomes 0470123456.
		_sGSM = _sGSM.replace(" ", "");
		_sGSM = _sGSM.replace(".", "");
		_sGSM = _sGSM.replace("-", "");
		_sGSM = _sGSM.replace("_", "");
		_sGSM = _sGSM.replace("/", "");
    	return _sGSM;
    }
}
