/*
 * Deletes the group chosen in the combo after an OK confirmation, on a worker thread. The worker
 * hides the dialog, disables the button and the work menus, and resets the status bar counters. It
 * then asks whether the group's record is composite. For a composite group only
 * deleteEmptyGroups(name) runs. Otherwise the group's data is deleted first and then
 * deleteEmptyGroups() runs. Finally it re-enables the button and menus, shows a message and
 * refreshes every view.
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

/**
 * Supprimer un groupe et ses donnees (un groupe compose : seulement la composition).
 */
public class CL_GroupDeleteDialog extends JInternalFrame implements 
	CL_Constants, ActionListener
{
	private static final long serialVersionUID = -4414623151906808313L;
	private CL_Controller m_controller = null;
	private JComboBox m_cboGroups = null;
	private JButton m_btnDelete = null, m_btnCancel = null;
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	
	public CL_GroupDeleteDialog(CL_Controller _controller)
	{
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(18, CL_Application.m_sLang));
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
		
		pnlSouth.add(
			this.m_btnDelete = 
				CL_AWT.createButton120(this, 
					CL_Translations.translateByID(62, CL_Application.m_sLang)), 
			c);
		pnlSouth.add(
			this.m_btnCancel = 
				CL_AWT.createButton120(this, 
					CL_Translations.translateByID(29, CL_Application.m_sLang)), 
			c);
		
		this.getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		
		this.pack();
		this.setResizable(false);
		this.setVisible(false);		
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == this.m_btnDelete)
		{
			if(this.m_cboGroups.getItemCount() > 0)
			{
				int ret = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, 
					CL_AWT.createLabel(
						CL_Translations.translateByID(86, CL_Application.m_sLang)), 
					"FastFaxer", JOptionPane.OK_CANCEL_OPTION);
				// The worker starts only when the confirmation returns OK_OPTION.
				if(ret == JOptionPane.OK_OPTION)
					new thread().start();
			}
		}
		else if(e.getSource() == this.m_btnCancel)
			this.setVisible(false);
	}
	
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
	
	class thread extends Thread	
	{
		public thread() {}
		public void run()
		{
			// Hides this dialog directly, unlike the other group dialogs, which go through a
			// controller getter.
			CL_GroupDeleteDialog.this.setVisible(false);
			m_btnDelete.setEnabled(false);
			m_controller.setWorkMenus(false);
			// CL_StatusBar's static counters are set to current 0, then times 1, with
			// updateProgress called after each change.
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			String sGroup = m_cboGroups.getSelectedItem().toString();
			// The selected name is looked up again by CL_Groups.selectByName, and its
			// getGroupByGroup flag chooses the branch.
			if(CL_Groups.selectByName(sGroup).getGroupByGroup())
				// Groupe compose : la composition seulement, les donnees restent
				m_controller.deleteEmptyGroups(sGroup);
			else
			{
				// Groupe simple : ses donnees, puis le groupe vide
				CL_Datas.deleteRecordByGroup(sGroup);
				// Runs after the data deletion so that the group left with no data is removed.
				m_controller.deleteEmptyGroups();
			}
			m_btnDelete.setEnabled(true);
			m_controller.setWorkMenus(true);
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
				CL_AWT.createLabel(
					CL_Translations.translateByID(106, CL_Application.m_sLang)), 
				"FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			// Refreshing every view also refills this combo through refresh().
			m_controller.refreshAll(); 
		}
	}
}
