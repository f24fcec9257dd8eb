/*
 * A modal dialog for picking records by their fax value: choosing a group in the left list loads
 * that group's valid records into the middle list, and a progress bar advances while it loads. The
 * arrow buttons copy entries into the right list or remove them from it. Save hands the chosen
 * records to the controller's Mitemex dialog and hides this one. The right list model and
 * m_alSelectedDatas are kept in step, so entry i of one matches record i of the other, and
 * index-based removal relies on that.
 */
package Mitemex;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanFax;
import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CL_MitemexAssistantDialog
    extends JDialog implements ChangeListener, ListSelectionListener, CL_Constants, ActionListener
{
    private static final long		serialVersionUID				= 1129136267420747061L;

    private CL_Controller			m_controller					= null;

	private ArrayList<CL_BeanFax>	m_alFaxs						= null;
	private ArrayList<CL_BeanGroup>	m_alGroups                      = null;
	private ArrayList<CL_BeanData>	m_alDatas                       = null;
	/**
	 * Chosen records, in the same order as the entries of m_lstModel3; the button handlers change
	 * both together.
	 */
	private ArrayList<CL_BeanData>	m_alSelectedDatas               = null;

	private JButton					m_btnSave						= null;
	private JButton					m_btnCancel						= null;
	private JButton					m_btnLR							= null;
	private JButton					m_btnLRR						= null;
	private JButton					m_btnRL							= null;
	private JButton					m_btnRLL						= null;
	private JLabel					m_lblCounter					= null;
	private JLabel					m_lblCounterTemp                = null;

    private JList                   m_lst1                          = null;
    private JList                   m_lst2                          = null;
    private JList                   m_lst3                          = null;

    private DefaultListModel        m_lstModel1                     = null;
    private DefaultListModel        m_lstModel2                     = null;
    private DefaultListModel        m_lstModel3                     = null;

    private JProgressBar            m_pbDatas                       = null;

	/**
	 * Index of the group whose records were last loaded; valueChanged reloads only when the
	 * selection differs from it, and save sets it to -1 so that any later non-negative selection
	 * counts as new.
	 */
	private int                     m_lst1memo                      = 0;
	/**
	 * Lets the first group selection through even when its index equals the initial memo of 0,
	 * which the index check alone would block.
	 */
	private boolean                 m_bFirstPass                    = true;

    public CL_MitemexAssistantDialog(CL_Controller _controller)
	{
        super();

        // Parameters
		setFont(FONT_ARIAL_PLAIN_13);
        setTitle(CL_Translations.translateByID(33, CL_Application.m_sLang));

		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
        setModal(true);

        // Context
        m_controller = _controller;
		m_alSelectedDatas = new ArrayList<CL_BeanData>();

		// Layout
		JPanel pnl = new JPanel();
        pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
        c.ipadx = 10;
        c.ipady = 10;

        // all groups
        c.gridx = 0; c.gridy = 0; pnl.add(new JLabel("   "), c);
		c.gridx = 1; c.gridy = 1; pnl.add(CL_AWT.createLabel200(
				CL_Translations.translateByID(72, CL_Application.m_sLang)), c);

        m_lstModel1 = new DefaultListModel<String>();
        // Groups are loaded only when the controller is connected; otherwise list 1 stays empty
        // and m_alGroups stays null.
        if (_controller.isConnected())
		{
			m_alGroups = CL_Groups.selectAllSimple();
            for (int i = 0; i < m_alGroups.size(); i++)
            {
				m_lstModel1.addElement(String.valueOf(m_alGroups.get(i).getName()));
            }
        }
		m_lst1 = new JList<String>(m_lstModel1);
		m_lst1.setFont(FONT_ARIAL_PLAIN_13);
        m_lst1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_lst1.addListSelectionListener(this);
		JScrollPane scrollLst1 = new JScrollPane(m_lst1);
		scrollLst1.setPreferredSize(new Dimension(200, 300));
		c.gridx = 1; c.gridy = 2; pnl.add(scrollLst1, c);
        c.gridx = 2; c.gridy = 2; pnl.add(new JLabel(" "), c);

        // selected datas
		c.gridx = 3; c.gridy = 1; pnl.add(CL_AWT.createLabel200(
				CL_Translations.translateByID(4, CL_Application.m_sLang)), c);

        m_lstModel2 = new DefaultListModel<String>();
        m_lst2 = new JList<String>(m_lstModel2);
		m_lst2.setFont(FONT_ARIAL_PLAIN_13);
        m_lst2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_lst2.addListSelectionListener(this);
		JScrollPane scrollLst2 = new JScrollPane(m_lst2);
		scrollLst2.setPreferredSize(new Dimension(200, 300));
		c.gridx = 3; c.gridy = 2; pnl.add(scrollLst2, c);

		c.gridx = 3; c.gridy = 4; pnl.add(
				m_lblCounterTemp = CL_AWT.createLabel200(">>>> 0"), c);

		// action buttons
		JPanel pnlB1 = new JPanel();
		pnlB1.setLayout(new GridLayout(4, 1, 3, 3));
		pnlB1.add(m_btnLR = CL_AWT.createButton50(this, ">"));
		pnlB1.add(m_btnLRR = CL_AWT.createButton50(this, ">>"));
		pnlB1.add(m_btnRL = CL_AWT.createButton50(this, "<"));
		pnlB1.add(m_btnRLL = CL_AWT.createButton50(this, "<<"));
		c.gridx = 4; c.gridy = 2; pnl.add(pnlB1, c);

        // to list
		c.gridx = 5; c.gridy = 1; pnl.add(CL_AWT.createLabel200(
				CL_Translations.translateByID(81, CL_Application.m_sLang)), c);

        m_lstModel3 = new DefaultListModel<String>();
        m_lst3 = new JList<String>(m_lstModel3);
		m_lst3.setFont(FONT_ARIAL_PLAIN_13);
        m_lst3.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_lst3.addListSelectionListener(this);
		JScrollPane scrollLst3 = new JScrollPane(m_lst3);
		scrollLst3.setPreferredSize(new Dimension(200, 300));
		c.gridx = 5; c.gridy = 2; pnl.add(scrollLst3, c);
        c.gridx = 5; c.gridy = 3; pnl.add(new JLabel(" "), c);

		c.gridx = 1; c.gridy = 4; pnl
				.add(m_pbDatas = new JProgressBar(0, 99), c);
		m_pbDatas.setPreferredSize(new Dimension(200, 25));
        // Every value change fires stateChanged, which rewrites the percentage text painted on the
        // bar.
        m_pbDatas.addChangeListener(this);
        m_pbDatas.setStringPainted(true);
        m_pbDatas.setDoubleBuffered(true);

		c.gridx = 5; c.gridy = 4; pnl.add(
				m_lblCounter = CL_AWT.createLabel200(">>>> 0"), c);

        // save button
		c.gridx = 5; c.gridy = 5; pnl.add(m_btnSave = CL_AWT.createButton200(
				this, CL_Translations.translateByID(79, CL_Application.m_sLang)), c);
        c.gridx = 6; c.gridy = 6; pnl.add(new JLabel("   "), c);

        // Common
		getContentPane().add(pnl);

        pack();
        setResizable(false);
        setVisible(false);
    }

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnSave) // from button save
		{
			// Any later non-negative group selection will reload the middle list.
			m_lst1memo = -1;
			m_controller.getMitemexDlg().setDatas(m_alSelectedDatas);
			setVisible(false);
		}
		else if (e.getSource() == m_btnCancel) // from button cancel
		{
			setVisible(false);
		}
		else if (e.getSource() == m_btnLR) // select
		{
			// Each selected middle entry is added unless existIn3 rejects it, and its record is
			// found by fax string, so the right list and the record list grow together.
			int[] indices = m_lst2.getSelectedIndices();
			if (indices.length > 0)
			{
				for (int i = 0; i < indices.length; i++)
				{
					if (!existIn3(m_lstModel2.get(indices[i]).toString()))
                    {
						m_lstModel3.addElement(m_lstModel2.get(indices[i])
                                .toString());
						m_alSelectedDatas.add(getData(m_lstModel2.get(indices[i])
                                .toString()));
                    }
				}

				m_lblCounter.setText(">>>> " + m_alSelectedDatas.size());
			}
		}
		else if (e.getSource() == m_btnLRR) // select all
		{
			// no group chosen yet
			if (m_alDatas == null)
				return;
			// Works from m_alDatas rather than the middle list; records with an empty fax are
			// still skipped because existIn3 returns true for "".
			for (int i = 0; i < m_alDatas.size(); i++)
            {
				if (!existIn3(m_alDatas.get(i).getFax()))
                {
					m_lstModel3.addElement(m_alDatas.get(i).getFax());
					m_alSelectedDatas.add(m_alDatas.get(i));
					m_lblCounter.setText(">>>> " + m_alSelectedDatas.size());
                }
            }
		}
		else if (e.getSource() == m_btnRL) // erase selected
		{
			int[] index = m_lst3.getSelectedIndices();
			if (index.length > 0)
            {
				// Walks the indices from last to first, since getSelectedIndices is ascending: for
				// selection [1,3], removing 3 then 1 hits both targets, while removing 1 first
				// would shift the old entry 3 down to 2. remove(int) removes by position, matching
				// the model.
				for (int i = index.length - 1; i >= 0; i--)
				{
					m_lstModel3.removeElementAt(index[i]);
					m_alSelectedDatas.remove(index[i]);
				}
				m_lblCounter.setText(">>>> " + m_alSelectedDatas.size());
            }
		}
		else if (e.getSource() == m_btnRLL) // erase all
		{
			m_lstModel3.removeAllElements();
			m_alSelectedDatas.clear();
			m_lblCounter.setText(">>>> " + m_alSelectedDatas.size());
		}
			
	}

	/**
	 * Only events from list 1 load data; selections in lists 2 and 3 pass through with no effect.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
        // Select a group
        if (e.getSource() == m_lst1
			&& (m_bFirstPass || (m_lst1.getSelectedIndex() >= 0 && m_lst1
					.getSelectedIndex() != m_lst1memo)))
		{
			m_bFirstPass = false;
			m_lst1memo = m_lst1.getSelectedIndex();
			m_pbDatas.setValue(5);
			// The handler runs on the event thread, so a queued repaint would not show until it
			// returns; painting straight onto the bar's Graphics shows each step at once.
			m_pbDatas.update(m_pbDatas.getGraphics());
			m_alDatas = CL_Datas.selectAllValidRecordsByGroup(m_lst1
					.getSelectedValue().toString());
			m_pbDatas.setValue(10);
			m_pbDatas.update(m_pbDatas.getGraphics());
            m_lstModel2.removeAllElements();
			m_pbDatas.setValue(15);
			m_pbDatas.update(m_pbDatas.getGraphics());
			for (int i = 0; i < m_alDatas.size(); i++)
			{
				// Records without a fax are not listed, so the middle list can hold fewer entries
				// than m_alDatas.
				if (!m_alDatas.get(i).getFax().equals(""))
				{
					m_lstModel2.addElement(m_alDatas.get(i).getFax());
					// Spreads the loop over 15 to 95 with integer arithmetic, multiplying before
					// dividing: with 4 records, i = 0..3 gives 15, 35, 55 and 75.
					m_pbDatas.setValue(15 + i * 80 / m_alDatas.size());
					m_pbDatas.update(m_pbDatas.getGraphics());
				}
			}
            m_lst2.setModel(m_lstModel2);
			m_pbDatas.setValue(100);
            // Shows how many fax entries the loaded group offers.
            m_lblCounterTemp.setText(">>>> " + m_lstModel2.getSize());
			m_pbDatas.update(m_pbDatas.getGraphics());
        }

	}

	public ArrayList<CL_BeanFax> getMails()
	{
		return m_alFaxs;
	}

    public void stateChanged(ChangeEvent e)
    {
		// getPercentComplete is (value - min) / (max - min) over 0..99, and the int cast
		// truncates: a value of 15 gives 15/99 ≈ 0.1515, shown as "15%".
		m_pbDatas.setString((int) (m_pbDatas.getPercentComplete() * 100) + "%");
    }

	/**
	 * Linear search returning the first record in m_alDatas whose fax equals the argument, or null
	 * when none matches.
	 */
	private CL_BeanData getData(String _sFax)
    {
		for (int i = 0; i < m_alDatas.size(); i++)
		{
			if (_sFax.equals(m_alDatas.get(i).getFax()))
				return m_alDatas.get(i);
        }
        return null;
    }

    /**
     * Answers "should not be added": empty strings always count as present, so they never enter
     * the right list.
     */
    private boolean existIn3(String _sExist)
    {
		if (_sExist.equals(""))
			return true;

		// Duplicates are checked only when the limit flag is off; with m_bNoLimit set, every
		// non-empty value is accepted, even one already listed.
		if (!CL_Application.m_bNoLimit)
		{
			for (int i = 0; i < m_lstModel3.size(); i++)
			{
				if (_sExist.equals((String) m_lstModel3.getElementAt(i)))
					return true;
			}
		}
		else
		{
			return false;
		}
		return false;
    }
}
