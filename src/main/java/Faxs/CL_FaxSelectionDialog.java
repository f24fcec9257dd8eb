package Faxs;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Faxs;
import Application.Model.CL_Translations;

import Bean.CL_BeanFax;

import Constants.CL_Constants;

import Util.CL_AWT;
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
import javax.swing.JPanel;

// Choix du fax a modifier : ouvre l'editeur correspondant a son type
public class CL_FaxSelectionDialog extends JInternalFrame implements CL_Constants, ActionListener {
	private static final long serialVersionUID = 6120853374958247166L;
	private CL_Controller m_controller = null;
	private JComboBox m_cboFaxs = null;
	private JButton m_btnOK = null, m_btnCancel = null;
	/**
	 * Kept in the same order as the combo items, so a combo index picks the matching bean.
	 * refresh() reloads both together.
	 */
	private ArrayList<CL_BeanFax> m_alFaxs = null;

	public CL_FaxSelectionDialog(CL_Controller _controller) {
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(15, CL_Application.m_sLang));
		this.setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastfaxer_ico.gif"));
		this.m_controller = _controller;

		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;

		c.gridx = 0; c.gridy = 1;
		pnlCenter.add(CL_AWT.createLabel120(CL_Translations.translateByID(3, CL_Application.m_sLang)), c);

		m_cboFaxs = CL_AWT.createCombo400();
		// Fills the combo and m_alFaxs at construction, without an isConnected check.
		refresh();
		c.gridx = 1; c.gridy = 1;
		pnlCenter.add(m_cboFaxs, c);
		this.getContentPane().add(pnlCenter, BorderLayout.CENTER);

		JPanel pnlSouth = new JPanel();
		pnlSouth.add(m_btnOK = CL_AWT.createButton120(this, CL_Translations.translateByID(57, CL_Application.m_sLang)));
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(29, CL_Application.m_sLang)));
		this.getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		this.pack();
		this.setResizable(false);
		this.setVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnOK) {
			// With an empty list, OK does nothing.
			if(m_cboFaxs.getItemCount() > 0) {
				CL_BeanFax bf = m_alFaxs.get(m_cboFaxs.getSelectedIndex());
				this.setVisible(false);
				// Type 0 is text, 1 HTML, 2 file. Any other type only hides this dialog.
				switch(bf.getType()) {
					// TEXT : setBeanFax affiche l'editeur
					case 0:
						m_controller.getTEXTAddUpdateMailDialog().setBeanFax(bf);
						break;
					// HTML
					case 1:
						m_controller.getHTMLAddUpdateMailDialog().setBeanFax(bf);
						m_controller.getHTMLAddUpdateMailDialog().setVisible(true);
						break;
					// FILE
					case 2:
						m_controller.getFILEAddUpdateMailDialog().setBeanFax(bf);
						m_controller.getFILEAddUpdateMailDialog().setVisible(true);
						break;
				}
			}
		}
		else if(e.getSource() == m_btnCancel)
			this.setVisible(false);
	}

	public void refresh() {
		// Cleared first so a repeated refresh does not append the same subjects again.
		m_cboFaxs.removeAllItems();
		m_alFaxs = CL_Faxs.selectAll();
		for(int i=0; i<m_alFaxs.size(); i++)
			m_cboFaxs.addItem(m_alFaxs.get(i).getSubject());
	}
}
