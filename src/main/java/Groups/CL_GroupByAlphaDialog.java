/*
 * Builds per-character sub-groups from a group the user picks, doing the work on a background
 * thread. The combo is filled from CL_Groups when the controller is connected, both at
 * construction and in refresh. Clicking the separate button checks that the chosen group has
 * records, disables the button and starts the inner thread. That thread loads one DOM document and
 * runs one update per digit 0-9 and letter A-Z against it. It creates each sub-group that gets a
 * positive result and does not yet exist, writes the document back with transformXml, then deletes
 * empty groups, restores the button and menus, and asks the controller to refresh everything.
 */
package Groups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Document;

/**
 * Implementing CL_Constants gives direct access to FONT_ARIAL_PLAIN_13. Since this frame is itself
 * the ActionListener passed to createButton120, clicks on both buttons arrive in actionPerformed.
 */
public class CL_GroupByAlphaDialog extends JInternalFrame implements 
	CL_Constants, ActionListener
{
	private static final long serialVersionUID = -4414623151906808313L;
	/**
	 * Supplies the connection state, the separate dialog to hide, the work menus, group deletion
	 * and the final refresh.
	 */
	private CL_Controller m_controller = null;
	/**
	 * The selected text plays two roles. It is passed unchanged as the source group name, and with
	 * any leading "#" removed it becomes the prefix of every new group name.
	 */
	private JComboBox m_cboGroups = null;
	private JButton m_btnSeparate = null, m_btnCancel = null;
	/**
	 * Stays null if the controller is not connected at construction. When filled, names go into
	 * the combo in list order, so combo index i matches list index i.
	 */
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	
	/**
	 * Lays out a label and the group combo on row 1 of a GridBagLayout, with the two buttons
	 * below. All texts come from translation IDs in the current application language.
	 */
	public CL_GroupByAlphaDialog(CL_Controller _controller)
	{
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(104, CL_Application.m_sLang));
		this.setFrameIcon(
			new ImageIcon(CL_Path.getDefault()+"Images/fastfaxer_ico.gif"));
		this.m_controller = _controller;
		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		
		c.gridx = 0; c.gridy = 1;
		pnlCenter.add(
			CL_AWT.createLabel120(
				CL_Translations.translateByID(66, CL_Application.m_sLang)), 
			c);
		
		// Created empty. If there is no connection it stays empty, and a click on separate then
		// does nothing because the item count check fails.
		m_cboGroups = CL_AWT.createCombo200();
		if(_controller.isConnected())
		{
			m_alGroups = CL_Groups.selectAllSimple();
			for(int i=0; i<m_alGroups.size(); i++)
				this.m_cboGroups.addItem(this.m_alGroups.get(i).getName());
		}
			
		c.gridx = 1; c.gridy = 1;
		pnlCenter.add(m_cboGroups, c);		

		this.getContentPane().add(pnlCenter, BorderLayout.CENTER);
		
		
		JPanel pnlSouth = new JPanel();
		
		// Both buttons get this frame as their listener through createButton120(this, ...), which
		// is how actionPerformed receives their events.
		pnlSouth.add(
			this.m_btnSeparate = 
				CL_AWT.createButton120(this, 
					CL_Translations.translateByID(105, CL_Application.m_sLang)), 
			c);
		pnlSouth.add(
			this.m_btnCancel = 
				CL_AWT.createButton120(this, 
					CL_Translations.translateByID(29, CL_Application.m_sLang)), 
			c);
		
		this.getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		
		// Packing sizes the frame to its contents before resizing is locked. The frame starts
		// hidden, so some other code must call setVisible(true) to show it.
		this.pack();
		this.setResizable(false);
		this.setVisible(false);		
	}
	
	/**
	 * Routes the two buttons by comparing the event source by identity. Only the separate button
	 * can start work; cancel just hides the frame without resetting the selection.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == this.m_btnSeparate)
		{
			// With an empty combo, getSelectedItem would return null, so the check avoids calling
			// toString on nothing.
			if(this.m_cboGroups.getItemCount() > 0)
			{
				// When the chosen group has no records, translation 158 is shown as an error and
				// no thread starts, so the button stays enabled.
				if(CL_Datas.selectAllByGroup(
							this.m_cboGroups.getSelectedItem().toString()).size() > 0)
				{
					// bloque un second clic avant que le thread ne démarre
					this.m_btnSeparate.setEnabled(false);
					new thread().start();
				}
				else
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
						CL_AWT.createLabel(
							CL_Translations.translateByID(158, CL_Application.m_sLang)), 
						"FastFaxer", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if(e.getSource() == this.m_btnCancel)
			this.setVisible(false);
	}
	
	/**
	 * Clears the combo, then reloads it only while connected. When disconnected, the combo stays
	 * empty and m_alGroups keeps whatever list it held before.
	 */
	public void refresh()
	{
		m_cboGroups.removeAllItems();
		if(this.m_controller.isConnected())
		{
			m_alGroups = CL_Groups.selectAllSimple();
			for(int i=0; i<m_alGroups.size(); i++)
				this.m_cboGroups.addItem(this.m_alGroups.get(i).getName());
		}
	}
	
	/**
	 * Each click creates a new instance. All the splitting, progress updates and cleanup run off
	 * the thread that handled the click.
	 */
	class thread extends Thread	
	{
		public thread() {}
		public void run()
		{
			// Hides the dialog the controller returns from getSeparateDlg before any record is
			// touched.
			m_controller.getSeparateDlg().setVisible(false);
			m_btnSeparate.setEnabled(false);
			// Work menus stay off for the whole run. They are switched back on after the try
			// block, whether it succeeded or failed.
			m_controller.setWorkMenus(false);
			// For a selection of "#Clients", sGroup becomes "Clients", so new names run from
			// "Clients_0" to "Clients_Z". The source argument stays "#Clients". A selection
			// without "#" is used as is.
			String sGroup = 
				m_cboGroups.getSelectedItem().toString();
			if(sGroup.startsWith("#"))				
				sGroup = 
					sGroup.substring(1, 
						sGroup.length());			
			boolean bOK = true;	// faux si la séparation échoue : ni nettoyage ni message de fin
			try
			{				
				// One document is shared by all 36 calls and written only once, by transformXml at
				// the end. If any call throws, transformXml is skipped, so this method never
				// writes the document's pending changes.
				Document doc = CL_Datas.importGetDoc();
				// Each block passes the new name (sGroup, "_" and the character), the untrimmed
				// source name and the character. Only a positive return leads to a group record.
				// It is created with nextID and the flag false, and only if exists does not
				// already report that name, so a second run does not add the same group twice.
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_0", m_cboGroups.getSelectedItem().toString(), 
					"0") > 0)
					if(!CL_Groups.exists(sGroup+"_0"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_0", false));
				// The shared status-bar counter moves forward by one per character, 36 steps in
				// all from whatever value it held before the run. The bar is redrawn after each
				// step.
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_1", m_cboGroups.getSelectedItem().toString(), 
					"1") > 0)
					if(!CL_Groups.exists(sGroup+"_1"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_1", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_2", m_cboGroups.getSelectedItem().toString(), 
					"2") > 0)
					if(!CL_Groups.exists(sGroup+"_2"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_2", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_3", m_cboGroups.getSelectedItem().toString(), 
					"3") > 0)
					if(!CL_Groups.exists(sGroup+"_3"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_3", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_4", m_cboGroups.getSelectedItem().toString(), 
					"4") > 0)
					if(!CL_Groups.exists(sGroup+"_4"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_4", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_5", m_cboGroups.getSelectedItem().toString(), 
					"5") > 0)
					if(!CL_Groups.exists(sGroup+"_5"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_5", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_6", m_cboGroups.getSelectedItem().toString(), 
					"6") > 0)
					if(!CL_Groups.exists(sGroup+"_6"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_6", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_7", m_cboGroups.getSelectedItem().toString(), 
					"7") > 0)
					if(!CL_Groups.exists(sGroup+"_7"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_7", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_8", m_cboGroups.getSelectedItem().toString(), 
					"8") > 0)
					if(!CL_Groups.exists(sGroup+"_8"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_8", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_9", m_cboGroups.getSelectedItem().toString(), 
					"9") > 0)
					if(!CL_Groups.exists(sGroup+"_9"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_9", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				// Letters follow the ten digits in the same pattern. The order of the blocks sets
				// the order in which new groups take IDs from nextID.
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_A", m_cboGroups.getSelectedItem().toString(), 
					"A") > 0)
					if(!CL_Groups.exists(sGroup+"_A"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_A", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_B", m_cboGroups.getSelectedItem().toString(), 
					"B") > 0)
					if(!CL_Groups.exists(sGroup+"_B"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_B", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_C", m_cboGroups.getSelectedItem().toString(), 
					"C") > 0)
					if(!CL_Groups.exists(sGroup+"_C"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_C", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_D", m_cboGroups.getSelectedItem().toString(), 
					"D") > 0)
					if(!CL_Groups.exists(sGroup+"_D"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_D", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_E", m_cboGroups.getSelectedItem().toString(), 
					"E") > 0)
					if(!CL_Groups.exists(sGroup+"_E"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_E", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_F", m_cboGroups.getSelectedItem().toString(), 
					"F") > 0)
					if(!CL_Groups.exists(sGroup+"_F"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_F", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_G", m_cboGroups.getSelectedItem().toString(), 
					"G") > 0)
					if(!CL_Groups.exists(sGroup+"_G"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_G", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_H", m_cboGroups.getSelectedItem().toString(), 
					"H") > 0)
					if(!CL_Groups.exists(sGroup+"_H"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_H", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_I", m_cboGroups.getSelectedItem().toString(), 
					"I") > 0)
					if(!CL_Groups.exists(sGroup+"_I"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_I", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_J", m_cboGroups.getSelectedItem().toString(), 
					"J") > 0)
					if(!CL_Groups.exists(sGroup+"_J"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_J", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_K", m_cboGroups.getSelectedItem().toString(), 
					"K") > 0)
					if(!CL_Groups.exists(sGroup+"_K"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_K", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_L", m_cboGroups.getSelectedItem().toString(), 
					"L") > 0)
					if(!CL_Groups.exists(sGroup+"_L"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_L", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_M", m_cboGroups.getSelectedItem().toString(), 
					"M") > 0)
					if(!CL_Groups.exists(sGroup+"_M"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_M", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_N", m_cboGroups.getSelectedItem().toString(), 
					"N") > 0)
					if(!CL_Groups.exists(sGroup+"_N"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_N", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_O", m_cboGroups.getSelectedItem().toString(), 
					"O") > 0)
					if(!CL_Groups.exists(sGroup+"_O"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_O", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_P", m_cboGroups.getSelectedItem().toString(), 
					"P") > 0)
					if(!CL_Groups.exists(sGroup+"_P"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_P", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_Q", m_cboGroups.getSelectedItem().toString(), 
					"Q") > 0)
					if(!CL_Groups.exists(sGroup+"_Q"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_Q", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_R", m_cboGroups.getSelectedItem().toString(), 
					"R") > 0)
					if(!CL_Groups.exists(sGroup+"_R"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_R", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_S", m_cboGroups.getSelectedItem().toString(), 
					"S") > 0)
					if(!CL_Groups.exists(sGroup+"_S"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_S", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_T", m_cboGroups.getSelectedItem().toString(), 
					"T") > 0)
					if(!CL_Groups.exists(sGroup+"_T"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_T", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_U", m_cboGroups.getSelectedItem().toString(), 
					"U") > 0)
					if(!CL_Groups.exists(sGroup+"_U"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_U", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_V", m_cboGroups.getSelectedItem().toString(), 
					"V") > 0)
					if(!CL_Groups.exists(sGroup+"_V"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_V", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_W", m_cboGroups.getSelectedItem().toString(), 
					"W") > 0)
					if(!CL_Groups.exists(sGroup+"_W"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_W", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_X", m_cboGroups.getSelectedItem().toString(), 
					"X") > 0)
					if(!CL_Groups.exists(sGroup+"_X"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_X", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_Y", m_cboGroups.getSelectedItem().toString(), 
					"Y") > 0)
					if(!CL_Groups.exists(sGroup+"_Y"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_Y", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				if(CL_Datas.updateAllRecordsByLetter(doc, 
					sGroup+"_Z", m_cboGroups.getSelectedItem().toString(), 
					"Z") > 0)
					if(!CL_Groups.exists(sGroup+"_Z"))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_Z", false));
				++CL_StatusBar.m_iCurrent;
				CL_StatusBar.updateProgress();
				// Reached only if all 36 updates finished without an exception. It then writes the
				// shared document back in one step.
				CL_Datas.transformXml(doc);				
			}
			catch(Exception e)
			{
				// The exception text goes to the user as an error. Clearing bOK skips
				// deleteEmptyGroups and the success message, but the button, the menus and
				// refreshAll are still restored below.
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
					e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				bOK = false;
			}
			// Uses the untrimmed combo text, the same source name given to the updates, so a
			// leading "#" is kept here.
			if(bOK)
				m_controller.deleteEmptyGroups(m_cboGroups.getSelectedItem().toString());
			// The button was disabled in actionPerformed and again in run, and it is enabled again
			// only here. Until the thread gets this far, a second run cannot be started from the
			// same frame.
			m_btnSeparate.setEnabled(true);
			m_controller.setWorkMenus(true);
			// Translation 106 is shown as information only on success, after the button and menus
			// are already usable again.
			if(bOK)
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
				CL_AWT.createLabel(
					CL_Translations.translateByID(106, CL_Application.m_sLang)), 
				"FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			// Runs on both the success and the failure path, so the controller's views are
			// reloaded after any attempt that got past the click checks.
			m_controller.refreshAll(); 
		}
	}
}
