/*
 * Deletes one fax, chosen by subject from a combo box. refresh reloads every fax and fills the
 * combo from the same list, in the same order, so the combo index matches the index in m_alFaxs.
 * After the user confirms, the delete removes the selected fax by ID and asks the controller to
 * refresh the application. It then shows an information message, and hides the frame if the list
 * it checks is empty.
 */
package Faxs;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Faxs;
import Application.Model.CL_Translations;

import Bean.CL_BeanFax;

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

// Suppression d'un fax
public class CL_FaxDeleteDialog extends JInternalFrame implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -2918466031715262803L;
	private CL_Controller m_controller = null;
	private JComboBox m_cboFaxs = null;
	private JButton m_btnDelete = null, m_btnCancel = null;
	private ArrayList<CL_BeanFax> m_alFaxs = null;

	public CL_FaxDeleteDialog(CL_Controller _controller) {
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(16, CL_Application.m_sLang));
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
		// The combo already exists here, so refresh can fill it before it is added to the panel.
		refresh();
		c.gridx = 1; c.gridy = 1;
		pnlCenter.add(m_cboFaxs, c);
		this.getContentPane().add(pnlCenter, BorderLayout.CENTER);

		JPanel pnlSouth = new JPanel();
		pnlSouth.add(m_btnDelete = CL_AWT.createButton120(this, CL_Translations.translateByID(62, CL_Application.m_sLang)));
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(29, CL_Application.m_sLang)));
		this.getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		this.pack();
		this.setResizable(false);
		this.setVisible(false);
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnDelete) {
			// With an empty combo the delete button does nothing.
			if(m_cboFaxs.getItemCount() > 0) {
				int ret = CL_OptionPane.showConfirmDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(86, CL_Application.m_sLang)), "FastFaxer", JOptionPane.OK_CANCEL_OPTION);
				if(ret == JOptionPane.OK_OPTION) {
					// getSelectedIndex is used to index m_alFaxs, which works only while refresh
					// keeps the combo and the list aligned.
					CL_Faxs.deleteRecordByID(m_alFaxs.get(m_cboFaxs.getSelectedIndex()).getID());
					m_controller.refreshAll();
					// The emptiness check below reads m_alFaxs after refreshAll; it reflects the
					// deletion only if that call reloads this dialog's list.
					CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
					// Plus aucun fax
					if(m_alFaxs.size() == 0)
						this.setVisible(false);
				}
			}
		}
		else if(e.getSource() == m_btnCancel)
			this.setVisible(false);
	}

	public void refresh() {
		// The combo is cleared before reloading so entries are not listed twice.
		m_cboFaxs.removeAllItems();
		m_alFaxs = CL_Faxs.selectAll();
		for(int i=0; i<m_alFaxs.size(); i++)
			m_cboFaxs.addItem(m_alFaxs.get(i).getSubject());
	}
}
