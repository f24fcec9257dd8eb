/*
 * Lets the user pick a group and split its records into subgroups named after the group plus one
 * distinct value of town, postal code, department or an "other" field, the field being chosen by
 * the code passed to setFuntion (1 to 4). The combo is filled with group names from CL_Groups only
 * while the controller is connected, both at construction and in refresh. The separate button
 * checks that the chosen group has records and starts the inner worker thread. The thread edits an
 * XML document from CL_Datas, transforms it, removes emptied groups and refreshes the whole
 * application, with work menus off meanwhile.
 */
package Groups;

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
 * Dialogo para separar los datos de un grupo por algun criterio: Ciudad, CP, Departamento u otro.
 */
public class CL_GroupByCriteriaDialog extends JInternalFrame implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = -4414623151906808313L;
	
	/**
	 * Used to test the connection, hide the dialog, toggle menus, delete empty groups and refresh
	 * the application once the work ends.
	 */
	private CL_Controller m_controller = null;
	private JComboBox m_cboGroups = null;
	private JButton m_btnSeparate = null;
	private JButton m_btnCancel = null;
	
	/**
	 * Only the group names are used, to fill the combo; it keeps the last list read while
	 * connected.
	 */
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	/**
	 * Separation criterion read by the worker thread: 1 town, 2 postal code, 3 department, 4
	 * other; 0 until setFuntion is called.
	 */
	private int m_iFunction = 0;
	
	/**
	 * Constructor del dialogo.
	 * 
	 * @param _controller Controlador.
	 */
	public CL_GroupByCriteriaDialog(CL_Controller _controller)
	{
		super();
		setFont(CL_GroupByCriteriaDialog.FONT_ARIAL_PLAIN_13);
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastfaxer_ico.gif"));
		
		m_controller = _controller;
		
		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 1;
		// The label and combo share row 1, in columns 0 and 1, and both are aligned to the left.
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByID(66, CL_Application.m_sLang)), c);
		
		m_cboGroups = CL_AWT.createCombo200();
		// Without a connection the combo stays empty, and a press on separate then does nothing
		// because of the item count check.
		if (_controller.isConnected())
		{
			m_alGroups = CL_Groups.selectAllSimple();
			for (int i = 0; i < m_alGroups.size(); i++)
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}
		c.gridx = 1;
		c.gridy = 1;
		pnlCenter.add(m_cboGroups, c);
		
		getContentPane().add(pnlCenter, BorderLayout.CENTER);
		
		JPanel pnlSouth = new JPanel();
		// The constraints object is passed again here, but the panel keeps its default FlowLayout,
		// which ignores it, so the buttons simply line up in order.
		pnlSouth.add(m_btnSeparate = CL_AWT.createButton120(this, CL_Translations.translateByID(105, CL_Application.m_sLang)), c);
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(29, CL_Application.m_sLang)), c);
		
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		
		pack();
		setResizable(false);
		// Built hidden; callers set the criterion with setFuntion and show it.
		setVisible(false);
	}
	
	/**
	 * Gestionar los botones de separar y cancelar.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnSeparate)
		{
			// With an empty combo there is no selected item, so the click is ignored silently.
			if (m_cboGroups.getItemCount() > 0)
			{
				// If the group has no records, an error message is shown and no thread starts, so
				// the data is not touched.
				if (CL_Datas.selectAllByGroup(m_cboGroups.getSelectedItem().toString()).size() > 0)
				{
					m_btnSeparate.setEnabled(false);	// bloque un second clic avant que le thread ne démarre
					new thread().start();
				}
				else
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(158, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (e.getSource() == m_btnCancel)
			setVisible(false);
	}
	
	/**
	 * Actualizar el combo.
	 */
	public void refresh()
	{
		// Cleared first so a disconnected state leaves the combo empty instead of showing stale
		// names.
		m_cboGroups.removeAllItems();
		if (m_controller.isConnected())
		{
			m_alGroups = CL_Groups.selectAllSimple();
			for (int i = 0; i < m_alGroups.size(); i++)
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}
		else
			return;
	}
	
	/**
	 * Modificar la funcion y el titulo segun el criterio de separacion.
	 * 
	 * @param _iFunction Funcion que se va a usar.
	 */
	public void setFuntion(int _iFunction)
	{
		// Any value other than 1 to 4 keeps the previous title, and the thread then runs none of
		// its branches.
		m_iFunction = _iFunction;
		
		if (m_iFunction == 1)
			this.setTitle(CL_Translations.translateByID(198, CL_Application.m_sLang));
		else if (m_iFunction == 2)
			this.setTitle(CL_Translations.translateByID(199, CL_Application.m_sLang));
		else if (m_iFunction == 3)
			this.setTitle(CL_Translations.translateByID(200, CL_Application.m_sLang));
		else if (m_iFunction == 4)
			this.setTitle(CL_Translations.translateByID(137, CL_Application.m_sLang));
	}
	
	/**
	 * Hilo para separar por ciudades, CPs, departamentos y otro.
	 */
	class thread extends Thread
	{
		/**
		 * The four branches repeat the same steps and differ only in the field read and the
		 * CL_Datas query and update calls used.
		 */
		public void run()
		{
			m_controller.getSeparateByCriteriaDlg().setVisible(false);
			// Disabled again here so the button stays off for the whole run, since run()
			// re-enables it at the end whatever the outcome.
			m_btnSeparate.setEnabled(false);
			m_controller.setWorkMenus(false);
			
			// Looked up under the name as shown, with any leading "#", since that is the stored
			// group name.
			CL_BeanGroup bg = CL_Groups.selectByName(m_cboGroups.getSelectedItem().toString());
			String sGroup = m_cboGroups.getSelectedItem().toString();
			// Only the prefix of new subgroup names drops the "#": "#Clients" with town "Lyon"
			// gives "Clients_Lyon", while the source group is still "#Clients".
			if (sGroup.startsWith("#"))
				sGroup = sGroup.substring(1, sGroup.length());
			boolean bOK = true;	// faux si la séparation échoue : ni nettoyage ni message de fin
			
			if (m_iFunction == 1)
			{
				// One bean per distinct town in the group; its size sets the progress maximum.
				ArrayList<CL_BeanData> al = CL_Datas.selectAllDistinctTownByGroup(m_cboGroups.getSelectedItem().toString());
				
				if (al.size() > 0)
				{
					try
					{
						Document doc = CL_Datas.importGetDoc();
						
						// The progress counter, pass count and maximum are each set and pushed to
						// the status bar in turn: for 5 towns it shows 0 of 5, then counts up to
						// 5.
						CL_StatusBar.m_iCurrent = 0;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iTimes = 1;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iMax = al.size();
						CL_StatusBar.updateProgress();
						
						for (int i = 0; i < al.size(); i++)
						{
							// Null or empty towns get no subgroup, but still move the progress bar
							// below, so the bar reaches its maximum.
							if (al.get(i).getTown() != null && !al.get(i).getTown().equals(""))
							{
								// An existing subgroup is reused, so running the split twice does
								// not create duplicates.
								if (!CL_Groups.exists(sGroup + "_" + al.get(i).getTown()))
									CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), sGroup + "_" + al.get(i).getTown(), false));
								// For a group made of groups, records are moved out of each member
								// group, whose name is found from its ID, rather than out of the
								// selected group itself.
								if (bg.getGroupByGroup())
								{
									ArrayList<CL_BeanGroupByGroup> alGBG = CL_GroupsByGroups.selectAllByID(bg.getID());
									for (int j = 0; j < alGBG.size(); j++)
										CL_Datas.updateGroupByTown(doc, al.get(i).getTown(), CL_Groups.selectByID(alGBG.get(j).getGroupID()).getName(), sGroup + "_" + al.get(i).getTown());
								}
								else
									CL_Datas.updateGroupByTown(doc, al.get(i).getTown(), m_cboGroups.getSelectedItem().toString(), sGroup + "_" + al.get(i).getTown());
							}
							CL_StatusBar.m_iCurrent++;
							CL_StatusBar.updateProgress();
						}
						
						// The edited document is written back only after every value is done; an
						// exception before this point leaves the stored data unwritten.
						CL_Datas.transformXml(doc);
					}
					catch (Exception e)
					{
						// The exception message is shown and bOK turns false, which skips the
						// empty group cleanup and the final message.
						CL_OptionPane.showMessageDialog(m_controller, e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
						bOK = false;
					}
					// Deletes groups left empty after the move, given the selected group name.
					if (bOK)
						m_controller.deleteEmptyGroups(m_cboGroups.getSelectedItem().toString());
				}
			}
			else if (m_iFunction == 2)
			{
				// Same steps as the town branch, using postal codes; for group "Sales" and code
				// "75001" the subgroup is "Sales_75001".
				ArrayList<CL_BeanData> al = CL_Datas.selectAllDistinctPostalCodeByGroup(m_cboGroups.getSelectedItem().toString());
				
				if (al.size() > 0)
				{
					try
					{
						Document doc = CL_Datas.importGetDoc();
						
						CL_StatusBar.m_iCurrent = 0;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iTimes = 1;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iMax = al.size();
						CL_StatusBar.updateProgress();
						
						for (int i = 0; i < al.size(); i++)
						{
							if (al.get(i).getPostalCode() != null && !al.get(i).getPostalCode().equals(""))
							{
								if (!CL_Groups.exists(sGroup + "_" + al.get(i).getPostalCode()))
									CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), sGroup + "_" + al.get(i).getPostalCode(), false));
								if (bg.getGroupByGroup())
								{
									ArrayList<CL_BeanGroupByGroup> alGBG = CL_GroupsByGroups.selectAllByID(bg.getID());
									for (int j = 0; j < alGBG.size(); j++)
										CL_Datas.updateGroupByPostalCode(doc, al.get(i).getPostalCode(), CL_Groups.selectByID(alGBG.get(j).getGroupID()).getName(), sGroup + "_" + al.get(i).getPostalCode());
								}
								else
									CL_Datas.updateGroupByPostalCode(doc, al.get(i).getPostalCode(), m_cboGroups.getSelectedItem().toString(), sGroup + "_" + al.get(i).getPostalCode());
							}
							CL_StatusBar.m_iCurrent++;
							CL_StatusBar.updateProgress();
						}
						
						CL_Datas.transformXml(doc);
					}
				    catch (Exception e)
					{
				    	CL_OptionPane.showMessageDialog(m_controller, e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				    	bOK = false;
					}
					if (bOK)
						m_controller.deleteEmptyGroups(m_cboGroups.getSelectedItem().toString());
				}
			}
			else if (m_iFunction == 3)
			{
				// Same steps as the town branch, using the department field.
				ArrayList<CL_BeanData> al = CL_Datas.selectAllDistinctDepartmentByGroup(m_cboGroups.getSelectedItem().toString());
				
				if (al.size() > 0)
				{
					try
					{
						Document doc = CL_Datas.importGetDoc();
						
						CL_StatusBar.m_iCurrent = 0;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iTimes = 1;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iMax = al.size();
						CL_StatusBar.updateProgress();
						
						for (int i = 0; i < al.size(); i++)
						{
							if (al.get(i).getDepartment() != null && !al.get(i).getDepartment().equals(""))
							{
								if (!CL_Groups.exists(sGroup + "_" + al.get(i).getDepartment()))
									CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), sGroup + "_" + al.get(i).getDepartment(), false));
								if (bg.getGroupByGroup())
								{
									ArrayList<CL_BeanGroupByGroup> alGBG = CL_GroupsByGroups.selectAllByID(bg.getID());
									for (int j = 0; j < alGBG.size(); j++)
										CL_Datas.updateGroupByDepartment(doc, al.get(i).getDepartment(), CL_Groups.selectByID(alGBG.get(j).getGroupID()).getName(), sGroup + "_" + al.get(i).getDepartment());
								}
								else
									CL_Datas.updateGroupByDepartment(doc, al.get(i).getDepartment(), m_cboGroups.getSelectedItem().toString(), sGroup + "_" + al.get(i).getDepartment());
							}
							CL_StatusBar.m_iCurrent++;
							CL_StatusBar.updateProgress();
						}
						
						CL_Datas.transformXml(doc);
					}
				    catch (Exception e)
					{
				    	CL_OptionPane.showMessageDialog(m_controller, e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				    	bOK = false;
					}
					if (bOK)
						m_controller.deleteEmptyGroups(m_cboGroups.getSelectedItem().toString());
				}
			}
			else if (m_iFunction == 4)
			{
				// Same steps as the town branch, using the "other" field; the title set for this
				// criterion uses translation 137.
				ArrayList<CL_BeanData> al = CL_Datas.selectAllDistinctOtherByGroup(m_cboGroups.getSelectedItem().toString());
				
				if (al.size() > 0)
				{
					try
					{
						Document doc = CL_Datas.importGetDoc();
						
						CL_StatusBar.m_iCurrent = 0;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iTimes = 1;
						CL_StatusBar.updateProgress();
						CL_StatusBar.m_iMax = al.size();
						CL_StatusBar.updateProgress();
						
						for (int i = 0; i < al.size(); i++)
						{
							if (al.get(i).getOther() != null && !al.get(i).getOther().equals(""))
							{
								if (!CL_Groups.exists(sGroup + "_" + al.get(i).getOther()))
									CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), sGroup + "_" + al.get(i).getOther(), false));
								if (bg.getGroupByGroup())
								{
									ArrayList<CL_BeanGroupByGroup> alGBG = CL_GroupsByGroups.selectAllByID(bg.getID());
									for (int j = 0; j < alGBG.size(); j++)
										CL_Datas.updateGroupByOther(doc, al.get(i).getOther(), CL_Groups.selectByID(alGBG.get(j).getGroupID()).getName(), sGroup + "_" + al.get(i).getOther());
								}
								else
									CL_Datas.updateGroupByOther(doc, al.get(i).getOther(), m_cboGroups.getSelectedItem().toString(), sGroup + "_" + al.get(i).getOther());
							}
							CL_StatusBar.m_iCurrent++;
							CL_StatusBar.updateProgress();
						}
						
						CL_Datas.transformXml(doc);
					}
				    catch (Exception e)
					{
				    	CL_OptionPane.showMessageDialog(m_controller, e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
				    	bOK = false;
					}
					if (bOK)
						m_controller.deleteEmptyGroups(m_cboGroups.getSelectedItem().toString());
				}
			}

			// Menus and the button come back on whether or not the separation failed.
			m_controller.setWorkMenus(true);
			m_btnSeparate.setEnabled(true);
			
			// Skipped only after a failure in one of the branches.
			if (bOK)
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
			
			// Runs in every case, so the views and the dialog combo reflect the groups created or
			// deleted.
			m_controller.refreshAll();
		}
	}
}
