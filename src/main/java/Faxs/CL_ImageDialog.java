package Faxs;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionOpenPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

//------------------------------------------------
//1. Constructor
//2. Local methods
//------------------------------------------------
public class CL_ImageDialog extends JDialog implements CL_Constants, ActionListener, Serializable{
	private static final long serialVersionUID = 4790804931016682934L;

	/** Private members */
	 private CL_Controller m_controller = null;
	 private JButton m_btnSave = null;
	 private JButton m_btnPath = null;
	 private JButton m_btnTest = null;
	 private JTextField m_txtURL = null;
	 /**
	  * Last picked file path, passed as the start location of the next file chooser; empty until a
	  * file is picked.
	  */
	 private String m_sDirectory = "";

	/**
	 * Constructor
	 */
	public CL_ImageDialog(CL_Controller _controller) {
		this.setFont(FONT_ARIAL_PLAIN_13);
		this.setTitle( CL_Translations.translateByID(194, CL_Application.m_sLang));
		this.setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
		this.setModal(true);
		
		m_controller = _controller;
		
		// Panel URL
		JPanel pnlC = new JPanel();
		pnlC.add( CL_AWT.createLabel120( "Url"));
		pnlC.add(m_txtURL = CL_AWT.createTextField300("http://"));
		this.getContentPane().add(pnlC, BorderLayout.CENTER);
		
		// Panel Save
		JPanel pnlS = new JPanel();
		pnlS.add( m_btnPath = CL_AWT.createButton120(this, CL_Translations.translateByID(65, CL_Application.m_sLang)));
		pnlS.add( m_btnTest = CL_AWT.createButton120(this, CL_Translations.translateByID(114, CL_Application.m_sLang)));
		pnlS.add( m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(61, CL_Application.m_sLang)));
		this.getContentPane().add(pnlS, BorderLayout.SOUTH);
		
		// Dialog
        this.pack();
        this.setResizable(false);
        this.setLocationRelativeTo(m_controller);
        this.setVisible(false);
	}

	 /**
     * Event handler
     * @param e : Action
     */
	public void actionPerformed(ActionEvent e) {
	    if (e.getSource() == m_btnSave) {
	        // The colour is reset first so an earlier red mark clears once valid text is entered.
	        m_txtURL.setBackground(Color.WHITE);
            if(m_txtURL.getText().equals("") || m_txtURL.getText().equals("http://")) {
                m_txtURL.setBackground(Color.RED);
            } else {
			 // The text is passed unchanged, whether it is a URL or a local path, and the dialog
			 // then closes.
			 m_controller.getHTMLAddUpdateMailDialog().addImage(m_txtURL.getText());
			 this.setVisible(false);
            }
		} else if (e.getSource() == m_btnPath) { 
	            // A null result means no file was chosen, and the field is left as it was.
	            File file = CL_OptionOpenPane.showOpenDialogFile(m_controller,
	                    new  JFileChooser(), 
	                    CL_Translations.translateByID(194, CL_Application.m_sLang), 
	                    CL_Translations.translateByID(194, CL_Application.m_sLang), 
	                    new File(m_sDirectory));
	        if(file != null) {
	            m_txtURL.setBackground(Color.WHITE);
	            // The full file path is both remembered for the next chooser and put into the
	            // field.
	            m_sDirectory = file.getPath();
	            m_txtURL.setText( file.getPath());
	        }
		} else if (e.getSource() == m_btnTest) {
		    m_txtURL.setBackground(Color.WHITE);
		    if(m_txtURL.getText().equals("") || m_txtURL.getText().equals("http://")) {
		        m_txtURL.setBackground(Color.RED);
		    } else {
		        // The preview is a modal dialog owned by the controller, so setVisible below
		        // blocks until it is closed.
		        JDialog frame = new JDialog(m_controller, true);
		        
		        JScrollPane scroll = null;
		        // Text starting with "http" is loaded as a URL, and anything else is treated as a
		        // local file path.
		        if(m_txtURL.getText().startsWith("http")) {
		             try {
		            	 // ImageIcon does not throw when an image cannot be loaded, so an
		            	 // unreachable address yields an empty preview rather than an error.
		            	 scroll = new JScrollPane(new JLabel(new ImageIcon(new URL(m_txtURL.getText()))), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		                 frame.getContentPane().add(scroll);
		             } catch (MalformedURLException e1) {
		                 // Invalid URL: flag the field instead of showing an empty preview
		                 m_txtURL.setBackground(Color.RED);
		                 return;
		             }
		         } else {
		        	 scroll = new JScrollPane(new JLabel(new ImageIcon(m_txtURL.getText())), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		        	 frame.getContentPane().add(scroll);
		         }
		        // The preview is sized 300×300, and scroll bars appear as needed for larger
		        // images.
		        scroll.setPreferredSize(new Dimension(300,300));
		        
		        frame.pack();
		        frame.setLocationRelativeTo(m_controller);
		        frame.setResizable(false);
		        frame.setVisible(true);
		    }
		}
	}
}
