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
import Util.CL_Path;
import Util.CL_Validate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form for entering one contact. The instance is built once and then hidden and shown again, so
 * refresh() and initialize() bring it up to date before reuse.
 */
public class CL_DataAddDialog extends JInternalFrame implements CL_Constants, ActionListener
{
	// ====================================================================================================
	// TITLE : CL_DataAddDialog
	// ====================================================================================================
	
	private static final long serialVersionUID = 1741001451398462872L;
	
	// ----------------------------------------------------------------------------------------------------
	// TOP VARIABLES
	// ----------------------------------------------------------------------------------------------------
	
	// DATAS
	private CL_Controller m_controller	= null;	// Controller
	
	// COMPONENTS
	private JButton m_btnSave			= null;	// The save button
	private JButton m_btnCancel			= null;	// The cancel button
	private JTextField m_txtSociety		= null;	// The society
	private JTextField m_txtFirstName	= null;	// The first name
	private JTextField m_txtLastName	= null;	// The last name
	private JTextField m_txtAddress		= null;	// The address
	private JTextField m_txtCP			= null;	// The CP
	private JTextField m_txtTown		= null;	// The town
	private JTextField m_txtPhone		= null;	// The phone
	private JTextField m_txtGSM			= null;	// The GSM
	private JTextField m_txtFax			= null;	// The fax
	private JTextField m_txtEmail		= null;	// The email
	private JTextField m_txtOther		= null;	// The other
	private JComboBox m_cboGroups		= null;	// The group
	
	// LISTS
	private ArrayList<CL_BeanGroup> m_alGroups	= null;	// The groups
	
	// ====================================================================================================
	// TOP METHOD CL_DataAddDialog
	// ====================================================================================================
	
	// ----------------------------------------------------------------------------------------------------
	// Function	:	CL_DataAddDialog
	// Aim		:	Constructor
	// Params	:	CL_Controller _controller : The controller instance
	// ----------------------------------------------------------------------------------------------------
	public CL_DataAddDialog(CL_Controller _controller)
	{
		// TITLE
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(99, CL_Application.m_sLang));
		// The icon path is joined straight onto CL_Path.getDefault(), like the temp paths in
		// CL_Constants.
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fasteEmailer_ico.gif"));
		
		// CONTROLLER
		m_controller = _controller;
		
		// CENTER
		final JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridBagLayout());
		final GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		// Internal padding enlarges each component's own size, which spaces out rows and columns
		// in this grid.
		c.ipadx = 10;	// Increase the columns width
		c.ipady = 10;	// Increase the lines height
		
		// GROUP
		c.gridx = 0; c.gridy = 0;
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(66, CL_Application.m_sLang)), c);
		m_cboGroups = CL_AWT.createCombo200();
		// When not connected, the combo stays empty and Save does nothing until refresh() is
		// called while connected.
		if(m_controller.isConnected()) {
			m_alGroups = CL_Groups.selectAllForImport();
			for(int i = 0; i < m_alGroups.size(); i++) {
				m_cboGroups.addItem(m_alGroups.get(i).getName());
			}
		}
		c.gridx = 1; c.gridy = 0;
		pnlC.add(m_cboGroups, c);
		
		// SOCIETY
		c.gridx = 0; c.gridy = 1;
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(34, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 1;
		pnlC.add(m_txtSociety = CL_AWT.createTextField300(), c);
		
		// FIRST NAME
		c.gridx = 0; c.gridy = 2;
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(36, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 2;
		pnlC.add(m_txtFirstName = CL_AWT.createTextField200(), c);
		
		// LAST NAME
		c.gridx = 0; c.gridy = 3;
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(35, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 3;
		pnlC.add(m_txtLastName = CL_AWT.createTextField200(), c);
		
		// ADDRESS
		c.gridx = 0; c.gridy = 4;
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(37, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 4;
		pnlC.add(m_txtAddress = CL_AWT.createTextField400(), c);
		
		// CP
		c.gridx = 0; c.gridy = 5;
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(38, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 5;
		pnlC.add(m_txtCP = CL_AWT.createTextField100(), c);
		
		// TOWN
		c.gridx = 0; c.gridy = 6;
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(39, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 6;
		pnlC.add(m_txtTown = CL_AWT.createTextField200(), c);
		
		// PHONE
		c.gridx = 0; c.gridy = 7;
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(41, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 7;
		pnlC.add(m_txtPhone = CL_AWT.createTextField100(), c);
		
		// GSM
		c.gridx = 0; c.gridy = 8;
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(55, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 8;
		pnlC.add(m_txtGSM = CL_AWT.createTextField100(), c);
		
		// FAX
		c.gridx = 0; c.gridy = 9;
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(42, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 9;
		pnlC.add(m_txtFax = CL_AWT.createTextField100(), c);
		// Orange marks fax as the only required field, and controls() restores this colour before
		// each check.
		m_txtFax.setBackground(Color.ORANGE);
		
		// EMAIL
		c.gridx = 0; c.gridy = 10;
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(40, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 10;
		pnlC.add(m_txtEmail = CL_AWT.createTextField300(), c);
		
		// OTHER
		c.gridx = 0; c.gridy = 11;
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(43, CL_Application.m_sLang)), c);
		c.gridx = 1; c.gridy = 11;
		pnlC.add(m_txtOther = CL_AWT.createTextField400(), c);
		
		getContentPane().add(pnlC, BorderLayout.CENTER);
		
		// SOUTH
		final JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(54, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(29, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		
		pack();
		setResizable(false);
		// The frame starts hidden, and the caller must show it.
		setVisible(false);
	}
	
	// ====================================================================================================
	// TOP METHOD CL_DataAddDialog
	// ====================================================================================================
	
	// ----------------------------------------------------------------------------------------------------
	// Function	:	controls
	// Aim		:	Control current datas
	// Params	:	
	// ----------------------------------------------------------------------------------------------------
	private boolean controls()
	{
		boolean ok = true;										// Initialize boolean
		
		// FAX
		m_txtFax.setBackground(Color.ORANGE);				// Background
		// Only a truly empty string is caught here. Whitespace-only text goes on to
		// CL_Validate.isFaxValid.
		if(m_txtFax.getText().equals("")) {					// Fax not set
			ok = false;												// Not ok
			m_txtFax.setBackground(Color.RED);						// Bad
		}
		else if(!CL_Validate.isFaxValid(m_txtFax.getText())) {	// Fax incorrect
			ok = false;												// Not ok
			m_txtFax.setBackground(Color.RED);						// Bad
		}
		
		// RETURN
		return ok;
	}
	
	// ====================================================================================================
	// TOP METHOD ACTION
	// ====================================================================================================
	
	// ----------------------------------------------------------------------------------------------------
	// Function	:	actionPerformed
	// Aim		:	When any button is clicked
	// Params	:	ActionEvent e : The action event
	// ----------------------------------------------------------------------------------------------------
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// ACTION
		if(e.getSource() == m_btnSave) {
			// Saving needs at least one group and a fax that passes controls(). Otherwise the
			// frame stays open, and the only feedback is the red fax field.
			if(m_cboGroups.getItemCount() > 0 && controls()) {
				CL_Datas.addRecord(new CL_BeanData(
					m_cboGroups.getSelectedItem().toString(),	// The group
					m_txtSociety.getText(),						// The society
					m_txtFirstName.getText(),					// The first name
					m_txtLastName.getText(),					// The last name
					m_txtAddress.getText(),						// The address
					m_txtCP.getText(),							// The CP
					m_txtTown.getText(),						// The town
					m_txtPhone.getText(),						// The phone
					GSM(m_txtGSM.getText()),					// The GSM
					m_txtFax.getText(),							// The fax
					m_txtEmail.getText(),						// The email
					m_txtOther.getText()						// others infos...
				));
				// Fields keep their text after a save; initialize() is what clears them.
				setVisible(false);
			}
		}
		// CANCEL
		else if(e.getSource() == m_btnCancel) {
			// Cancel only hides the frame, so typed text is still there when it is next shown.
			setVisible(false);
		}
	}
	
	// ====================================================================================================
	// TOP METHOD CL_DataAddDialog
	// ====================================================================================================
	
	// ----------------------------------------------------------------------------------------------------
	// Function	:	refresh
	// Aim		:	Refresh the datadialog
	// Params	:	
	// ----------------------------------------------------------------------------------------------------
	public void refresh()
	{
		// Clearing first stops groups from being listed twice. When disconnected, the combo stays
		// empty while m_alGroups keeps the previous list.
		m_cboGroups.removeAllItems();							// Remove all items
		if(m_controller.isConnected()) {						// Connected
			m_alGroups = CL_Groups.selectAllForImport();			// Get the groups
			for(int i = 0; i < m_alGroups.size(); i++) {			// Loop on all groups
				m_cboGroups.addItem(m_alGroups.get(i).getName());	// Feed the combo
			}
		}
	}
	
	// ----------------------------------------------------------------------------------------------------
	// Function	:	initialize
	// Aim		:	Clear all the text fields
	// Params	:	
	// ----------------------------------------------------------------------------------------------------
	public void initialize()
	{
		// Neither the group selection nor the fax background is reset here. A red fax stays red
		// until the next Save click.
		m_txtSociety.setText("");		// Society
		m_txtFirstName.setText("");		// First name
		m_txtLastName.setText("");		// Last name
		m_txtAddress.setText("");		// Address
		m_txtCP.setText("");			// CP
		m_txtTown.setText("");			// Town
		m_txtPhone.setText("");			// Phone
		m_txtGSM.setText("");			// GSM
		m_txtFax.setText("");			// Fax
		m_txtEmail.setText("");			// Email
		m_txtOther.setText("");			// Other
	}
	
	// ----------------------------------------------------------------------------------------------------
	// Function	:	GSM
	// Aim		:	Reformat a GSM by removing spaces, dots, dashes, underscores and slashes
	// Params	:	String _sGSM : The GSM to reformat
	// ----------------------------------------------------------------------------------------------------
	private String GSM(String _sGSM)
	{
		// Only these five characters are removed, and "+" or parentheses are kept. For example,
		// "+33 6.12-34_56/78" becomes "+33612345678".
		_sGSM = _sGSM.replace(" ", "");
		_sGSM = _sGSM.replace(".", "");
		_sGSM = _sGSM.replace("-", "");
		_sGSM = _sGSM.replace("_", "");
		_sGSM = _sGSM.replace("/", "");
		return _sGSM;
	}
}
