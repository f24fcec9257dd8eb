/*
 * Lets the user choose which groups receive a scheduled send by moving group names from a list of
 * all groups on the left into a list of chosen groups on the right. The left list is filled once,
 * in the constructor, and only when the controller reports a connection. The right list starts
 * empty. The four arrow buttons copy names across or remove them. Save hands the right list's
 * names, in display order, to the controller's batch dialog through setGroups and then hides the
 * window. Cancel only hides it, so the right list keeps its contents the next time the dialog is
 * shown.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

// Choix des groupes destinataires d'un envoi programme
public class CL_BatchAssistantDialog
	extends JDialog implements CL_Constants, ActionListener
{
	private static final long		serialVersionUID	= -2457609139728406310L;

	private CL_Controller			m_controller		= null;

	private JButton					m_btnSave			= null;
	private JButton					m_btnCancel			= null;
	private JButton					m_btnLR				= null;
	private JButton					m_btnLRR			= null;
	private JButton					m_btnRL				= null;
	private JButton					m_btnRLL			= null;

	private JList					m_lst1				= null;
	private JList					m_lst2				= null;

	private DefaultListModel		m_lstModel1			= null;
	private DefaultListModel		m_lstModel2			= null;

	public CL_BatchAssistantDialog(CL_Controller _controller)
	{
		super();

		// Parameters
		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(33, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		setModal(true);

		// Context
		m_controller = _controller;

		// Layout
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 10;
		c.ipady = 10;

		// all groups
		c.gridx = 0; c.gridy = 0; pnl.add(CL_AWT.createLabel200(CL_Translations.translateByID(72, CL_Application.m_sLang)), c);

		// With no connection the left model stays empty, so ">" and ">>" have nothing to copy.
		m_lstModel1 = new DefaultListModel<String>();
		if (_controller.isConnected())
		{
			ArrayList<CL_BeanGroup> alGroups = CL_Groups.selectAllSimple();
			for (int i = 0; i < alGroups.size(); i++)
			{
				m_lstModel1.addElement(alGroups.get(i).getName());
			}
		}
		m_lst1 = new JList<String>(m_lstModel1);
		m_lst1.setFont(FONT_ARIAL_PLAIN_13);
		m_lst1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scrollLst1 = new JScrollPane(m_lst1);
		scrollLst1.setPreferredSize(new Dimension(200, 300));
		c.gridx = 0; c.gridy = 1; pnl.add(scrollLst1, c);

		// action buttons
		JPanel pnlB1 = new JPanel();
		pnlB1.setLayout(new GridLayout(4, 1, 3, 3));
		// All six buttons send their events to this dialog, and actionPerformed tells them apart
		// by comparing the event source with these fields, so each field must hold the exact
		// instance that was added.
		pnlB1.add(m_btnLR = CL_AWT.createButton50(this, ">"));
		pnlB1.add(m_btnLRR = CL_AWT.createButton50(this, ">>"));
		pnlB1.add(m_btnRL = CL_AWT.createButton50(this, "<"));
		pnlB1.add(m_btnRLL = CL_AWT.createButton50(this, "<<"));
		c.gridx = 1; c.gridy = 1; pnl.add(pnlB1, c);

		// selected groups
		c.gridx = 2; c.gridy = 0; pnl.add(CL_AWT.createLabel200(CL_Translations.translateByID(119, CL_Application.m_sLang)), c);

		m_lstModel2 = new DefaultListModel<String>();
		m_lst2 = new JList<String>(m_lstModel2);
		m_lst2.setFont(FONT_ARIAL_PLAIN_13);
		m_lst2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane scrollLst2 = new JScrollPane(m_lst2);
		scrollLst2.setPreferredSize(new Dimension(200, 300));
		c.gridx = 2; c.gridy = 1; pnl.add(scrollLst2, c);

		getContentPane().add(pnl, BorderLayout.CENTER);

		// save / cancel buttons
		JPanel pnlSouth = new JPanel();
		pnlSouth.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(79, CL_Application.m_sLang)));
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(29, CL_Application.m_sLang)));
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		pack();
		setResizable(false);
		// The dialog is built hidden. Because it is modal, a caller's setVisible(true) blocks
		// until save or cancel hides it again.
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnSave) // from button save
		{
			// The names are copied into a new list rather than passing the model, so later edits
			// to the right list do not change what was saved.
			ArrayList<String> al = new ArrayList<String>();
			for (int i = 0; i < m_lstModel2.size(); i++)
			{
				al.add(m_lstModel2.get(i).toString());
			}
			m_controller.getBatchMitemexDlg().setGroups(al);
			setVisible(false);
		}
		else if (e.getSource() == m_btnCancel) // from button cancel
		{
			setVisible(false);
		}
		else if (e.getSource() == m_btnLR) // select
		{
			int[] indices = m_lst1.getSelectedIndices();
			for (int i = 0; i < indices.length; i++)
			{
				// The contains check stops duplicates: pressing ">" twice with "A" selected still
				// leaves a single "A" on the right.
				if (!m_lstModel2.contains(m_lstModel1.get(indices[i])))
				{
					m_lstModel2.addElement(m_lstModel1.get(indices[i]));
				}
			}
		}
		else if (e.getSource() == m_btnLRR) // select all
		{
			for (int i = 0; i < m_lstModel1.size(); i++)
			{
				// Only names not already on the right are appended after any existing entries, so
				// entries already chosen keep their position.
				if (!m_lstModel2.contains(m_lstModel1.get(i)))
				{
					m_lstModel2.addElement(m_lstModel1.get(i));
				}
			}
		}
		else if (e.getSource() == m_btnRL) // erase selected
		{
			int[] indices = m_lst2.getSelectedIndices();
			// Removes from the highest index down. getSelectedIndices returns ascending indices,
			// so for a selection of [1, 3], removing index 1 first would shift the old row 3 to
			// row 2, and the wrong row would then be removed.
			for (int i = indices.length - 1; i >= 0; i--)
			{
				m_lstModel2.removeElementAt(indices[i]);
			}
		}
		else if (e.getSource() == m_btnRLL) // erase all
		{
			// Only the right list is cleared; the left list of all groups is never changed by any
			// button.
			m_lstModel2.removeAllElements();
		}
	}
}
