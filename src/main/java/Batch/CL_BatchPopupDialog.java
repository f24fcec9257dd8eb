/*
 * Shows the progress of a scheduled send in a non-modal dialog owned by the controller. The dialog
 * holds one bold label whose text callers replace through setText. The window is centered on the
 * screen, and its close button is ignored, so only code can hide it.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

// Fenetre de progression (non modale) pendant un envoi programme : "fax/total - groupe/groupes"
public class CL_BatchPopupDialog extends JDialog implements CL_Constants {
	private static final long serialVersionUID = -8233563701265734512L;

	private JLabel m_lblText = null;

	public CL_BatchPopupDialog(CL_Controller _controller) {
		super(_controller);
		setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle(CL_Translations.translateByID(116, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// The user cannot dismiss the popup while a send is running; the code that shows it must
		// also hide it.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		final JPanel pnl = new JPanel();
		pnl.add(m_lblText = CL_AWT.createLabel300B(""));
		this.getContentPane().add(pnl);

		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
	}

	/**
	 * Replaces the label text without calling pack again, so the dialog keeps the size it was
	 * given at construction.
	 */
	public void setText(String _s) {
		m_lblText.setText(_s);
	}
}
