/*
 * Internal frame for editing three display parameters: language, style name and date format. The
 * constructor loads the current values through restoreParameters, and Save writes all three back
 * with updateParameters, shows a translated confirmation and hides the frame. The style is only
 * stored as text here, not applied. The public restoreParameters can be called again to reload the
 * combos before the frame is shown.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Languages;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanLanguage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CL_StyleDialog extends JInternalFrame implements CL_Constants, ActionListener
{  
	/** Default serial version UID */
	private static final long serialVersionUID = 4790804931016682934L;
   
	private JButton         m_btnSave = null;
	private JComboBox		m_cboEmailLang = null;
	private JComboBox		m_cboEmailStyle = null;
	private JComboBox		m_cboEmailDates = null;
   
	public CL_StyleDialog(CL_Controller _controller)
	{     
	  // SET FONT
	  setFont(FONT_ARIAL_PLAIN_13);
	 
	  // TRANSLATIONS
	  setTitle(CL_Translations.translateByID(45, CL_Application.m_sLang));
	  setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastfaxer_ico.gif"));
      
	  // CENTER
	  JPanel pnlC = new JPanel();
      // Three rows of label-and-combo pairs.
      pnlC.setLayout(new GridLayout(3, 2, 3, 3));
      
      pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(48, CL_Application.m_sLang)));
      
      // As in the start dialog, combo positions are used as language IDs when selecting and
      // saving.
      m_cboEmailLang = CL_AWT.createCombo120();
   
      // Langues 
 	  ArrayList<CL_BeanLanguage> al = CL_Languages.selectAll();
 		   
 	  for(int i = 0; i < al.size(); i++)
		  m_cboEmailLang.addItem(al.get(i).getCountry());
 		   
 	  pnlC.add(m_cboEmailLang);
      
 	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(49, CL_Application.m_sLang)));
 	  
 	  // Stored verbatim as STYLE; a saved value must equal one of these strings for
 	  // restoreParameters to select it.
 	  String[] styleList = { "Java", "Windows", "Motif", "GTK", "Kunststoff", "MacOS"};  
 	  pnlC.add(m_cboEmailStyle = CL_AWT.createCombo120(styleList));
 	  
 	  pnlC.add(CL_AWT.createLabel120(CL_Translations.translateByID(87, CL_Application.m_sLang)));
 	  
 	  // Index 0, dd/MM/yyyy, is saved as DATEFORMAT_IS_FR true; index 1 as false.
 	  String[] dateList = { "dd/MM/yyyy", "MM/dd/yyyy" };  
 	  pnlC.add(m_cboEmailDates = CL_AWT.createCombo120(dateList));
 	  
 	  getContentPane().add(pnlC, BorderLayout.CENTER);
      
      // SOUTH
      JPanel pnlS = new JPanel();  
      pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(54, CL_Application.m_sLang)));
      getContentPane().add(pnlS, BorderLayout.SOUTH);
      
      // INIT
      restoreParameters();
            
      pack();      
      setResizable(false);
      
      // Built hidden; the caller has to show it.
      setVisible(false);
	}
   
	/**
	 * restoreParameters
	 */
	public void restoreParameters()
	{
		// Selects the entry whose index equals the ID of the language coded in LANG.
		m_cboEmailLang.setSelectedIndex(CL_Languages.selectByCode(CL_Parameters.get("LANG")).getID());
		m_cboEmailStyle.setSelectedItem(CL_Parameters.get("STYLE"));
		
		// parseBoolean is true only for "true" in any case; any other value, or null, selects
		// MM/dd/yyyy.
		if(Boolean.parseBoolean(CL_Parameters.get("DATEFORMAT_IS_FR")))
		{
			m_cboEmailDates.setSelectedIndex(0);
		}
		else
		{
			m_cboEmailDates.setSelectedIndex(1);
		}
	}
   
	private void updateParameters()
	{
		CL_Parameters.set("LANG", CL_Languages.selectByID(m_cboEmailLang.getSelectedIndex()).getCode());
		CL_Parameters.set("STYLE", m_cboEmailStyle.getSelectedItem().toString());
		// Stores "true" or "false" from whether the first date format is chosen.
		CL_Parameters.set("DATEFORMAT_IS_FR", (m_cboEmailDates.getSelectedIndex() == 0) + "");
	}
	
	public void actionPerformed(ActionEvent e)
	{	
		if(e.getSource() == m_btnSave)
	    {	
			updateParameters();
			
			// Confirms the save before the frame is hidden.
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(47, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
        	        	
   	    	setVisible(false);
	    }	
	}
}
