/*
 * Removes duplicate records inside one group, on a worker thread. A click starts the worker only
 * when the combo has entries and the selected group has at least one record; otherwise an error
 * message is shown. The worker loads the XML document, lets CL_Datas.deleteDuplicatesAllByGroup
 * edit it for the selected name, and writes it back. On success, groups left empty are deleted and
 * a message is shown. The button and menus are re-enabled and the views refreshed in every case.
 */
package Groups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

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
 * Supprimer les doublons (numero de fax) a l'interieur d'un groupe.
 */
public class CL_GroupDuplicatesDialog extends JInternalFrame implements 
	CL_Constants, ActionListener
{
	private static final long serialVersionUID = -4414623151906808313L;
	private CL_Controller m_controller = null;
	private JComboBox m_cboGroups = null;
	private JButton m_btnDelete = null, m_btnCancel = null;
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	
	public CL_GroupDuplicatesDialog(CL_Controller _controller)
	{
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(141, CL_Application.m_sLang));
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
				// An empty group gets an error message and no worker.
				if(CL_Datas.selectAllByGroup(
							this.m_cboGroups.getSelectedItem().toString()).size() > 0)
				{
					// bloque un second clic avant que le thread ne démarre
					this.m_btnDelete.setEnabled(false);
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
			// Hides the dialog returned by the controller's getDuplicatesDialog before the work
			// begins.
			m_controller.getDuplicatesDialog().setVisible(false);
			m_btnDelete.setEnabled(false);
			m_controller.setWorkMenus(false);
			boolean bOK = true;	// faux si l'opération échoue : ni nettoyage ni message de fin
			try
			{
				// The document is loaded, edited and written back as one unit. Any exception in
				// these three steps shows its message and sets bOK to false.
				Document doc = CL_Datas.importGetDoc();
				CL_Datas.deleteDuplicatesAllByGroup(doc, 
					m_cboGroups.getSelectedItem().toString());
				CL_Datas.transformXml(doc);
			}
			catch(Exception e)
			{
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
					e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				bOK = false;
			}
			// Comme threadDuplicates : supprimer les groupes vides
			if(bOK)
				m_controller.deleteEmptyGroups();
			// Re-enabled even after an error, so the dialog can be used again.
			m_btnDelete.setEnabled(true);
			m_controller.setWorkMenus(true);
			if(bOK)
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
				CL_AWT.createLabel(
					CL_Translations.translateByID(106, CL_Application.m_sLang)), 
				"FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			// The refresh runs in every case and refills the group combos, so a group removed
			// above leaves the lists.
			m_controller.refreshAll(); 
		}
	}
}
