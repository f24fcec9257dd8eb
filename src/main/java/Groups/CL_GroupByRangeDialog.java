/*
 * Moves the records of one group into new groups of at most N records each, named after the group
 * with "_1", "_2" and so on added. A click needs a non-empty combo, a packet size that passes
 * controls(), and at least one record in the group. It then disables the button and starts the
 * worker. The worker loads the XML document and moves packets until one comes back short. It adds
 * any missing target groups and writes the document. Then it asks the controller to delete the
 * emptied source group, re-enables the menus and refreshes.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;

/**
 * Separer les donnees d'un groupe en paquets de N fiches (groupe_1, groupe_2, ...).
 */
public class CL_GroupByRangeDialog extends JInternalFrame implements 
	CL_Constants, ActionListener
{
	private static final long serialVersionUID = -4414623151906808313L;
	private CL_Controller m_controller = null;
	private JComboBox m_cboGroups = null;
	private JTextField m_txtRange = null;
	private JButton m_btnSeparate = null, m_btnCancel = null;
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	
	public CL_GroupByRangeDialog(CL_Controller _controller)
	{
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(107, CL_Application.m_sLang));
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
		
		// Nombre de fiches par paquet
		c.gridx = 0; c.gridy = 2;
		pnlCenter.add(
			CL_AWT.createLabel200(
				CL_Translations.translateByID(108, CL_Application.m_sLang)), 
			c);
		c.gridx = 1; c.gridy = 2;
		pnlCenter.add(this.m_txtRange = CL_AWT.createDecimal50("0", "100"), c);

		this.getContentPane().add(pnlCenter, BorderLayout.CENTER);
		
		JPanel pnlSouth = new JPanel();
		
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
		
		this.pack();
		this.setResizable(false);
		this.setVisible(false);		
	}
	
	/**
	 * La taille des paquets doit etre un nombre > 0.
	 */
	private boolean controls()
	{
		boolean ok = true;
		this.m_txtRange.setBackground(Color.WHITE);
		try
		{
			if(Integer.parseInt(this.m_txtRange.getText()) < 1)
			{
				this.m_txtRange.setBackground(Color.RED);
				ok = false;
			}
		}
		catch(Exception e)
		{
			this.m_txtRange.setBackground(Color.RED);
			ok = false;
		}
		return ok;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == this.m_btnSeparate)
		{
			// Short-circuit: controls() is skipped, and no field is marked, when the combo is
			// empty.
			if(this.m_cboGroups.getItemCount() > 0 && controls())
			{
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
			// Hides the dialog returned by the controller's getSeparateByRangeDlg. The work menus
			// are turned back on at the end, whatever the outcome.
			m_controller.getSeparateByRangeDlg().setVisible(false);
			m_btnSeparate.setEnabled(false);
			m_controller.setWorkMenus(false);
			String sOldGroup = m_cboGroups.getSelectedItem().toString();
			String sGroup = sOldGroup;
			// Only the new names lose a leading "#". Records are still matched under the full old
			// name. For example, "#clients" gives targets "clients_1", "clients_2" and so on.
			if(sGroup.startsWith("#"))				
				sGroup = 
					sGroup.substring(1, 
						sGroup.length());
			// controls() has already accepted this value before the thread started.
			int iRange = Integer.parseInt(m_txtRange.getText());
			boolean bOK = true;	// faux si la séparation échoue : ni nettoyage ni message de fin
			try
			{				
				Document doc = CL_Datas.importGetDoc();
				// Un paquet apres l'autre, jusqu'au dernier paquet incomplet
				int iMoved = iRange;
				for(int n=1; iMoved == iRange; n++)
				{
					iMoved = CL_Datas.updateAllRecordByRange(doc, 
						sOldGroup, sGroup+"_"+n, iRange);
					// A group record is added only when the call returned more than zero and no
					// group of that name exists yet.
					if(iMoved > 0 && !CL_Groups.exists(sGroup+"_"+n))
						CL_Groups.addRecord(
							new CL_BeanGroup(CL_Groups.nextID(), sGroup+"_"+n, false));
				}
				// The document is written once, after all packets.
				CL_Datas.transformXml(doc);				
			}
			catch(Exception e)
			{
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
					e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				bOK = false;
			}
			// The source group is cleaned up only on success, under its full name.
			if(bOK)
				m_controller.deleteEmptyGroups(sOldGroup);
			// The button and the menus are re-enabled, and the view refreshed, even after an
			// error.
			m_btnSeparate.setEnabled(true);
			m_controller.setWorkMenus(true);
			if(bOK)
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
				CL_AWT.createLabel(
					CL_Translations.translateByID(106, CL_Application.m_sLang)), 
				"FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			m_controller.refreshAll(); 
		}
	}
}
