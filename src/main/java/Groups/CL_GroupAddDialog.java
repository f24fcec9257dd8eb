/*
 * Creates a group record from the typed name. With no groups selected in the list, a plain group
 * is added under that name with flag false. With a selection, it adds a group named "#" plus the
 * typed name with flag true. It then adds one CL_GroupsByGroups link from the new ID to each
 * selected group's ID. initialize() fills the list from CL_Groups.selectAllForImport, keeping the
 * same order as m_alGroups. This is why a selected index maps straight back to a bean.
 */
package Groups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Groups;
import Application.Model.CL_GroupsByGroups;
import Application.Model.CL_Translations;

import Bean.CL_BeanGroup;
import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Creer un groupe simple, ou un groupe compose ("#nom") des groupes simples selectionnes.
 */
public class CL_GroupAddDialog extends JInternalFrame implements 
	CL_Constants, ActionListener
{
	private static final long serialVersionUID = -4414623151906808313L;
	private CL_Controller m_controller = null;
	private JTextField m_txtName = null;
	/**
	 * Row i of this list shows m_alGroups.get(i), so the selected indices double as indices into
	 * that list.
	 */
	private JList m_lstGroups = null;
	private DefaultListModel m_lstModel = null;
	private JButton m_btnSave = null, m_btnCancel = null;
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	
	public CL_GroupAddDialog(CL_Controller _controller)
	{
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(17, CL_Application.m_sLang));
		this.setFrameIcon(
			new ImageIcon(CL_Path.getDefault()+"Images/fastfaxer_ico.gif"));
		this.m_controller = _controller;
		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		
		// Nom du groupe
		c.gridx = 0; c.gridy = 1;
		pnlCenter.add(
			CL_AWT.createLabel120(
				CL_Translations.translateByID(66, CL_Application.m_sLang)), 
			c);
		c.gridx = 1; c.gridy = 1;
		pnlCenter.add(this.m_txtName = CL_AWT.createTextField200(), c);
		
		// Groupes simples qui composent le groupe (optionnel)
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 0; c.gridy = 2;
		pnlCenter.add(
			CL_AWT.createLabel120(
				CL_Translations.translateByID(72, CL_Application.m_sLang)), 
			c);
		// The list is meant to allow several groups to be selected.
		this.m_lstModel = new DefaultListModel<String>();
		this.m_lstGroups = new JList<String>(this.m_lstModel);
		this.m_lstGroups.setFont(FONT_ARIAL_PLAIN_13);
		this.m_lstGroups.setSelectionMode(
			ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scrollGroups = new JScrollPane(this.m_lstGroups);
		scrollGroups.setPreferredSize(new Dimension(200, 150));
		c.gridx = 1; c.gridy = 2;
		pnlCenter.add(scrollGroups, c);
		
		this.getContentPane().add(pnlCenter, BorderLayout.CENTER);
		
		JPanel pnlSouth = new JPanel();
		pnlSouth.add(
			this.m_btnSave = 
				CL_AWT.createButton120(this, 
					CL_Translations.translateByID(54, CL_Application.m_sLang)));
		pnlSouth.add(
			this.m_btnCancel = 
				CL_AWT.createButton120(this, 
					CL_Translations.translateByID(29, CL_Application.m_sLang)));
		this.getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		
		this.pack();
		this.setResizable(false);
		this.setVisible(false);
	}
	
	/**
	 * Vider le nom et recharger la liste des groupes simples.
	 */
	public void initialize()
	{
		// The list model is always cleared. When disconnected, m_alGroups keeps the list from the
		// previous call while the list stays empty.
		this.m_txtName.setText("");
		this.m_txtName.setBackground(Color.WHITE);
		this.m_lstModel.removeAllElements();
		if(this.m_controller.isConnected())
		{
			m_alGroups = CL_Groups.selectAllForImport();
			for(int i=0; i<m_alGroups.size(); i++)
				this.m_lstModel.addElement(this.m_alGroups.get(i).getName());
		}
	}
	
	/**
	 * Le nom doit etre saisi et ne pas exister.
	 */
	private boolean controls(String _sName)
	{
		this.m_txtName.setBackground(Color.WHITE);
		if(this.m_txtName.getText().equals("") || CL_Groups.exists(_sName))
		{
			this.m_txtName.setBackground(Color.RED);
			return false;
		}
		return true;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == this.m_btnSave)
		{
			// The number of selected groups decides between a plain group and a composite one.
			int[] indices = this.m_lstGroups.getSelectedIndices();
			if(indices.length == 0)
			{
				// Groupe simple
				if(controls(this.m_txtName.getText()))
				{
					CL_Groups.addRecord(
						new CL_BeanGroup(CL_Groups.nextID(), this.m_txtName.getText(), false));
					m_controller.refreshAll();
					this.setVisible(false);
				}
			}
			else if(controls("#"+this.m_txtName.getText()))
			{
				// Groupe compose des groupes selectionnes
				int iID = CL_Groups.nextID();
				CL_Groups.addRecord(
					new CL_BeanGroup(iID, "#"+this.m_txtName.getText(), true));
				for(int i=0; i<indices.length; i++)
					CL_GroupsByGroups.addRecord(
						new CL_BeanGroupByGroup(iID, this.m_alGroups.get(indices[i]).getID()));
				m_controller.refreshAll();
				this.setVisible(false);
			}
		}
		else if(e.getSource() == this.m_btnCancel)
			this.setVisible(false);
	}
}
