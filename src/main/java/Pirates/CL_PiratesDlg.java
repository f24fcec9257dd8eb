/*
 * Builds a fixed-size warning dialog, centred on screen, that the window close control cannot
 * dismiss. It shows a large translated heading above a 130-pixel image, with read-only, wrapping
 * translated text in a scroll pane beside the image. Each text is looked up by numeric ID in the
 * current application language.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class CL_PiratesDlg extends JDialog implements CL_Constants {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur de la boîte de dialogue
	 *
	 */
	public CL_PiratesDlg() {
		setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle("xxx PIRATE xxx");
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// With DO_NOTHING_ON_CLOSE, clicking the close box leaves the dialog open, so only code
		// that hides or disposes it can remove it.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);				

		final JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());

		final GridBagConstraints c = new GridBagConstraints();
		// One constraints object is reused for every cell, and GridBagLayout copies its values at
		// each add, so later gridx/gridy changes do not move components already added.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.ipadx = 10; c.ipady = 10;
		
		// The heading keeps the default gridwidth of 1, so it sits above the image only and does
		// not span the text column.
		c.gridx = 0; c.gridy = 0;
		pnl.add(CL_AWT.createLabelB24(CL_Translations.translateByID(30, CL_Application.m_sLang)), c);

		c.gridx = 0; c.gridy = 1;

		final JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/pirate.gif")));
		lblImg.setPreferredSize(new Dimension(130, 130));
		pnl.add(lblImg, c);

		c.gridx = 1; c.gridy = 1;
		final JTextArea taa = new JTextArea(CL_Translations.translateByID(217, CL_Application.m_sLang));
		// The text area is laid out right-to-left only for the language code "ARA".
		if(CL_Application.m_sLang.equals("ARA")) {
			taa.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		taa.setFont(FONT_ARIAL_PLAIN_13);
		taa.setEditable(false);
		taa.setLineWrap(true);
		final JScrollPane scroll = new JScrollPane(taa);
		scroll.setPreferredSize(new Dimension(500, 100));

		pnl.add(scroll, c);

		this.getContentPane().add(pnl);

		// The dialog is packed before it is centred so that setLocationRelativeTo(null) centres it
		// on the screen using its final size.
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(null);
	}
}
