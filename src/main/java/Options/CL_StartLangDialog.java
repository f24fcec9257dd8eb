/*
 * First-start dialog that asks for a language. It fills a combo with each language's country from
 * CL_Languages and preselects the current LANG parameter. On Save it stores the choice, sets
 * FIRSTSTART to false, hides itself and calls start on the application passed in. Closing the
 * window exits the program, so Save is the only way forward.
 */
package Options;

import Application.CL_Application;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class CL_StartLangDialog extends JDialog implements CL_Constants, ActionListener, Serializable
{  
	/** Default serial version UID */
	private static final long serialVersionUID = 4790804931016682934L;
   
	/**
	 * The application started once Save is pressed.
	 */
	private CL_Application	m_application = null;
	private JButton         m_btnSave = null;
	/**
	 * Combo positions serve as language IDs both ways (getID() to select, selectByID(index) to
	 * save), so this works only while IDs match the order returned by selectAll.
	 */
	private JComboBox		m_cboEmailLang = null;
   
	public CL_StartLangDialog(CL_Application _application)
	{     
	  // SET FONT
	  setFont(FONT_ARIAL_PLAIN_13);
	  
	  // TRANSLATIONS
	  setTitle(CL_Translations.translateByID(212, CL_Application.m_sLang));
	  // Loaded by a plain relative path, not through CL_Path.getDefault().
	  setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
      
	  m_application = _application;
      
	  // CENTER
	  JPanel pnlC = new JPanel();
      pnlC.setLayout(new GridLayout(1, 2, 3, 3));
      
      pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(48, CL_Application.m_sLang)));
      
      m_cboEmailLang = CL_AWT.createCombo120();
   
      // Langues 
 	  ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
 		   
 	  for(int i = 0; i < al.size(); i++)
		  m_cboEmailLang.addItem(al.get(i).getCountry());
 		   
 	  pnlC.add(m_cboEmailLang);
      
      getContentPane().add(pnlC, BorderLayout.CENTER);
      
      // SOUTH
      JPanel pnlS = new JPanel();  
      // Passed this dialog as its listener; actionPerformed reacts only to this button.
      pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(54, CL_Application.m_sLang)));
      getContentPane().add(pnlS, BorderLayout.SOUTH);
      
      // INIT
      restoreParameters();
      
      // Without this handler, closing the dialog would leave the program running with the
      // application never started.
      addWindowListener(new WindowHandler());
      
      pack();      
      setResizable(false);
      setLocationRelativeTo(null);
      // Built hidden; the caller has to show it.
      setVisible(false);
	}
	
	class WindowHandler extends WindowAdapter
    {    		
        public void windowClosing(WindowEvent e)
        {
        	System.exit(0);
        }	
    }
   
	private void restoreParameters()
	{
		// Selects the entry whose index equals the ID of the language coded in LANG.
		m_cboEmailLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
	}
   
	private void updateParameters()
	{
		CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboEmailLang.getSelectedIndex()).getCode());
		// Recorded along with the language, so the save happens only through the button.
		CL_Parameters.set("FIRSTSTART", "false");
	}
	
	public void actionPerformed(ActionEvent e)
	{	
		if(e.getSource() == m_btnSave)
	    {	
			updateParameters();
   	    	// Hidden before start is called.
   	    	setVisible(false);
   	    	m_application.start();
	    }	
	}
}
