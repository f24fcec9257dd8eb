/*
 * Provides a modal dialog that collects one entry, checks it, stores it through
 * CL_Sondages.addRecord, and then asks the controller's sondages list to reload. A failed check
 * turns the field red and keeps the dialog open. Cancel only hides the dialog.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sondages;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_AddSondageDialog extends JDialog implements ActionListener, CL_Constants {
	private static final long serialVersionUID = -7821497888177722419L;

	private CL_Controller m_controller = null;
	
	private JButton m_btnAdd = null;
	private JButton m_btnCancel = null;
	private JTextField m_txtSondage = null;

	/**
	 * Constructeur de la boîte de dialogue
	 *
	 */
	public CL_AddSondageDialog(CL_Controller _controller) {
		setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(213, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
		// Because the dialog is modal, a caller's setVisible(true) blocks until Add or Cancel
		// hides it.
		this.setModal(true);

		m_controller = _controller;
		
		final JPanel pnlC = new JPanel();
		pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(130, CL_Application.m_sLang)));
		pnlC.add(m_txtSondage = CL_AWT.createTextField200());
		this.getContentPane().add(pnlC, BorderLayout.CENTER);
		
		final JPanel pnlS = new JPanel();
		pnlS.add(m_btnAdd = CL_AWT.createButton120(this, CL_Translations.translateByID(54, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(29, CL_Application.m_sLang)));
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);

		this.setResizable(false);
		// The dialog stays hidden until the caller shows it, and pack sizes it to the label, field
		// and two buttons.
		this.setVisible(false);
		this.pack();
		
		m_txtSondage.setBackground(Color.WHITE);
	}

	/**
	 * Returns true only for non-empty text that contains no semicolon. For example, "abc" passes,
	 * while "" and "a;b" turn the field red and return false.
	 */
	private boolean controls() {
		boolean bOK = true;

		// The field is reset to white first, so a red mark from an earlier failed attempt clears
		// once the input is corrected.
		m_txtSondage.setBackground(Color.WHITE);
		
		if(m_txtSondage.getText().equals("")) {
			m_txtSondage.setBackground(Color.RED);
			bOK = false;
		} else if(m_txtSondage.getText().contains(";")) {
			m_txtSondage.setBackground(Color.RED);
			bOK = false;
		}

		return bOK;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnCancel) {
			setVisible(false);
		} else if(e.getSource() == m_btnAdd) {
			if(controls()) {
				// The record is stored before displayAll runs, so the reloaded list already
				// contains the new entry.
				CL_Sondages.addRecord(m_txtSondage.getText());
				setVisible(false);
				m_controller.getEmailSondagesDlg().displayAll();
			}
		}
	}
}
