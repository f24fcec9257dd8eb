/*
 * Modal about box showing the product name and version from CL_Constants on top and two licence
 * lines below. The constructor only builds the layout, leaving both licence labels empty and the
 * dialog hidden. initialize() fills them from the current licence state and must be called before
 * each display for the labels to match it. Close only hides the dialog, so the same instance can
 * be shown again.
 */
package Help;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

// A propos : produit, version et etat de la licence
public class CL_AboutDialog extends JDialog implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -1482930117650234489L;

	private JButton m_btnClose = null;
	private JLabel m_lblLicence1 = null;
	private JLabel m_lblLicence2 = null;

	public CL_AboutDialog(CL_Controller _controller) {
		// The controller is passed as owner, so the dialog belongs to that window.
		super(_controller);
		setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(21, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// Being modal, setVisible(true) blocks its caller until Close hides the dialog again.
		this.setModal(true);

		final JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		final GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipadx = 10; c.ipady = 10;

		c.gridx = 0; c.gridy = 0;
		pnl.add(CL_AWT.createLabelB24(SOFTWARE + " " + VERSION), c);
		c.gridx = 0; c.gridy = 1;
		// Empty placeholders; their text is set only by initialize().
		pnl.add(m_lblLicence1 = CL_AWT.createLabel500(""), c);
		c.gridx = 0; c.gridy = 2;
		pnl.add(m_lblLicence2 = CL_AWT.createLabel500(""), c);
		this.getContentPane().add(pnl, BorderLayout.CENTER);

		final JPanel pnlS = new JPanel();
		pnlS.add(m_btnClose = CL_AWT.createButton120(this, CL_Translations.translateByID(74, CL_Application.m_sLang)));
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);

		this.pack();
		this.setResizable(false);
		this.setVisible(false);
	}

	// La licence peut changer entre deux ouvertures
	public void initialize() {
		// With a valid licence the two lines show the registered name and licence; otherwise the
		// first shows the result of CL_Registry.verifyKEYS() followed by a translated text, and
		// the second shows a translated text with the remaining limit from CL_Registry.getLimit()
		// in brackets.
		if(CL_RegistryUser.isLicenceOK) {
			m_lblLicence1.setText(CL_Translations.translateByID(25, CL_Application.m_sLang) + " : " + CL_RegistryUser.getName());
			m_lblLicence2.setText(CL_Translations.translateByID(26, CL_Application.m_sLang) + " : " + CL_RegistryUser.getLicence());
		} else {
			m_lblLicence1.setText(CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(28, CL_Application.m_sLang));
			m_lblLicence2.setText(CL_Translations.translateByID(220, CL_Application.m_sLang) + " (" + CL_Registry.getLimit() + ")");
		}
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnClose)
			setVisible(false);
	}
}
