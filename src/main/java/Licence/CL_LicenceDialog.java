/*
 * Shows the registration dialog that decides at start-up whether the application runs registered,
 * runs in trial mode or stops. The constructor records the trial start through
 * CL_Registry.insertKEYS and labels the demo button with the remaining days. start must then be
 * called, and it either launches m_theApp directly for a stored registration or shows the dialog.
 * In actionPerformed, the demo button continues the trial, and the save button checks the entered
 * pair with CL_Licence.controlLicence, installs it with CL_IP and stores it through
 * CL_RegistryUser before launching. Most failure paths show a message and end the process with
 * System.exit.
 */
package Licence;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_LicenceDialog extends JDialog implements ActionListener,CL_Constants
{
   	
   	private static final long serialVersionUID = 8774626589910221950L;
   	private JButton    m_btnDemo=null;
   	private JButton    m_btnSave=null;
   	private JTextField m_TxtUser=null;
   	private JTextField m_TxtCode=null;   
   	private CL_Application m_theApp=null;
   	/**
   	 * Holds this dialog so it can be passed to controlLicence, which hides it before showing the
   	 * blocking dialog.
   	 */
   	private CL_LicenceDialog m_licenceDlg=null;

  /*===================================================================================================*/
  
    public CL_LicenceDialog(CL_Application _theApp)
    {
        super();

        setFont(FONT_ARIAL_PLAIN_13);
        setTitle(CL_Translations.translateByID(24,CL_Application.m_sLang));
        setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
       
        // Must run before the verifyKEYS call below, which parses the stored day and year keys and
        // would throw on a first run while they are still empty.
        CL_Registry.insertKEYS(); // Create the Registry Keys
        
      	m_theApp=_theApp;
        m_licenceDlg=this;
        JPanel licencePane=new JPanel();
        // Two rows, each pairing a label with its text field: user name first, code second.
        licencePane.setLayout(new GridLayout(2,2,3,3));

		  	licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(25,CL_Application.m_sLang)));
		  	licencePane.add(m_TxtUser=CL_AWT.createTextField300L());		      	
	      licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(26,CL_Application.m_sLang)));
	      licencePane.add(m_TxtCode=CL_AWT.createTextField300L());		      	

        getContentPane().add(licencePane,"Center");
        
        JPanel pnlS=new JPanel();             
        // The button text starts with the remaining trial days, computed once here and never
        // refreshed. The call can also write the expired block as a side effect.
        pnlS.add(m_btnDemo=CL_AWT.createButton200(this,""+CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(28,CL_Application.m_sLang)));
        pnlS.add(m_btnSave=CL_AWT.createButton200(this,CL_Translations.translateByID(54,CL_Application.m_sLang)));
        getContentPane().add(pnlS,"South");
                      
        addWindowListener( new WindowHandler() );  
                                    
        pack();     
        
        setResizable(false);
        setLocationRelativeTo(null);
        // Stays hidden until start decides whether it is needed.
        setVisible(false);     
   }
   
  /*===================================================================================================*/

   class WindowHandler extends WindowAdapter 
   {
      @Override
      public void windowClosing(WindowEvent e) 
      {                
      	  // Closing the window ends the whole process, so the application can only be reached
      	  // through one of the two buttons.
      	  System.exit(0);	             
      }
   }
   
  /*===================================================================================================*/
  
   public void start()
   {
	   // The pirate block takes precedence over both a stored registration and the trial.
	   if (CL_Registry.isPirate()==false)
	   {
		    // A stored registration skips the dialog entirely.
		    if (CL_RegistryUser.verifyKEYS())   
		    	m_theApp.initializeApplication();
		  	else
	      {
		  	 	// Pages open only when the remaining days are 0, 10, 20 or 30. For example, 20
		  	 	// passes all three tests and 15 fails the modulo test. Each of the three calls
		  	 	// recomputes the days and may write the expired block.
		  	 	if ( (CL_Registry.verifyKEYS()>=0) && (CL_Registry.verifyKEYS()<31) && (CL_Registry.verifyKEYS()%10==0) )
		  	 	    if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
		  	 	    {
		  	 	    	try
		  	 	    	{
		  	 	    		// Browser failures are swallowed so the dialog still appears.
		  	 	    		Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE="+CL_Application.m_sLang));  
		  	 	    		Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-fastfaxer/fastfaxer.aspx?LANGUAGE="+CL_Application.m_sLang));  
		  	 	    		Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE="+CL_Application.m_sLang));
		  	 	  	    	Desktop.getDesktop().browse(new URI("https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE="+CL_Application.m_sLang));  
		  		 	 	    Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=FX&LANGUAGE="+CL_Application.m_sLang));		  	 	    		
		  	 	    	} catch (IOException | URISyntaxException e1) {}			 	     
		  	         }
		  	 	// Shown in every unregistered case, whether or not pages opened.
		  	 	setVisible(true);
	      }
	   }
	   else
	   {
		    if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
		    {
		    	try
		    	{
		    		Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE="+CL_Application.m_sLang));  
		    		Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-fastfaxer/fastfaxer.aspx?LANGUAGE="+CL_Application.m_sLang));  
		    		Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE="+CL_Application.m_sLang));
		  	    	Desktop.getDesktop().browse(new URI("https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE="+CL_Application.m_sLang));
		    	    Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=FX&LANGUAGE="+CL_Application.m_sLang));
		    	} 
		    	catch (IOException | URISyntaxException e) {}
		    }
		    // Pirate-blocked users get the pages and this message on every start, then the same
		    // dialog. Only a valid pair accepted through the save button clears the block.
		    CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(215,CL_Application.m_sLang)),"FastFaxer",JOptionPane.INFORMATION_MESSAGE);				 	 	    
	        setVisible(true);	    
	   }
   }
   
  /*===================================================================================================*/

  @Override
  public void actionPerformed(ActionEvent e)   
  {		
	if (e.getSource()==m_btnDemo) 
  	{
  		setVisible(false);
  		 			
  		// The limit shown comes from CL_Registry.getLimit, which reports 0 when its two stored
  		// copies disagree or fall out of range.
  		CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(220,CL_Application.m_sLang)+" ("+CL_Registry.getLimit()+")"),"FastFaxer",JOptionPane.INFORMATION_MESSAGE);
  		// With zero remaining days the process ends after the message; otherwise the application
  		// starts in trial mode.
  		if (CL_Registry.verifyKEYS()<=0)
  	    {
  			CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(31,CL_Application.m_sLang)),"FastFaxer",JOptionPane.INFORMATION_MESSAGE);
  			System.exit(0);
	    }	  		
	    m_theApp.initializeApplication();
  	}
  	else
  	if (e.getSource()==m_btnSave) 
  	{
        // The trimmed values are written back so every later getText call sees the trimmed text.
        m_TxtUser.setText(m_TxtUser.getText().trim()); 
        m_TxtCode.setText(m_TxtCode.getText().trim());
        // An empty field returns silently and leaves the dialog open.
        if ( (m_TxtUser.getText().equals("")) || (m_TxtCode.getText().equals("")) )
        	return;
        else		                
	  	    if (CL_Licence.controlLicence(m_licenceDlg,m_TxtUser.getText(),m_TxtCode.getText())==true)
	        {
	        	// Install the PC
	        	CL_IP.install(m_TxtUser.getText(),m_TxtCode.getText());
	      	
	        	// The count after install is compared with two fixed values first, and each ends
	        	// the process with its own message.
	        	if (CL_IP.getCount()==999999)
	        	{
	        		CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(216,CL_Application.m_sLang)+" [https://activation.vendor.example/]"),"FastFaxer",JOptionPane.INFORMATION_MESSAGE);
	    	    	System.exit(0);	    	    		        		
	        	 }
	        	else
	        	if (CL_IP.getCount()==9999)
	        	{	        		
		    	    CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(228,CL_Application.m_sLang)),"FastFaxer",JOptionPane.ERROR_MESSAGE);
	    	    	System.exit(0);
	        	}
	        	else
	        	if ( (m_TxtUser.getText().substring(2,4).equals("SI")) || (m_TxtUser.getText().substring(2,4).equals("EN")) )
		        {
	        		if (CL_IP.getMax()==9999)
		        	{		        		
			    	    CL_OptionPane.showMessageDialog((JFrame)null,(Object)CL_AWT.createLabel(CL_Translations.translateByID(228,CL_Application.m_sLang)),"FastFaxer",JOptionPane.ERROR_MESSAGE);			    	    
			    	    System.exit(0);
		        	}

	        		// More installs than the maximum ends the process, showing both numbers in the
	        		// message.
	        		if (CL_IP.getCount()>CL_IP.getMax())		        			        	
			    	{
			    	    CL_OptionPane.showMessageDialog((JFrame)null,(Object)CL_AWT.createLabel(CL_Translations.translateByID(224,CL_Application.m_sLang)+" ["+CL_IP.getCount()+" > "+CL_IP.getMax()+"]"),"FastFaxer",JOptionPane.ERROR_MESSAGE);
	    	    	    System.exit(0);
			    	}
			    	else
	        		{
				          // Store the User and the CodeKEY into the Registry of the Computer	        		
				        CL_RegistryUser.insertKEYS(m_TxtUser.getText(),m_TxtCode.getText());
				      
				        // Remove the pirate block
				        CL_Registry.unblockPirate();
				      
				        CL_OptionPane.showMessageDialog((JFrame)null,(Object)CL_AWT.createLabel(CL_Translations.translateByID(206,CL_Application.m_sLang)),"FastFaxer",JOptionPane.INFORMATION_MESSAGE);	    	    
				        CL_OptionPane.showMessageDialog((JFrame)null,(Object)CL_AWT.createLabel(CL_Translations.translateByID(227,CL_Application.m_sLang)+" "+CL_IP.getCount()+"/"+CL_IP.getMax()),"FastFaxer",JOptionPane.INFORMATION_MESSAGE);	    	    
				 
				        // Set to invisible to launch the Main Program
				        setVisible(false);
				        m_theApp.initializeApplication();	        			        			        		
	        		}	
		        }
		        else
		        if ( (CL_IP.getCount()<=0) || (CL_IP.getCount()>Integer.parseInt(m_TxtUser.getText().substring(2,m_TxtUser.getText().indexOf("-")))) )	            	
		        {
		    	    CL_OptionPane.showMessageDialog((JFrame)null,(Object)CL_AWT.createLabel(CL_Translations.translateByID(224,CL_Application.m_sLang)),"FastFaxer",JOptionPane.ERROR_MESSAGE);
    	    	    System.exit(0);
		        }
		        else
		        {
		          // Store the User and the CodeKEY into the Registry of the Computer	        		
		          CL_RegistryUser.insertKEYS(m_TxtUser.getText(),m_TxtCode.getText());
		      
		          // Remove the pirate block
		          CL_Registry.unblockPirate();
		      
		          CL_OptionPane.showMessageDialog((JFrame)null,(Object)CL_AWT.createLabel(CL_Translations.translateByID(206,CL_Application.m_sLang)),"FastFaxer",JOptionPane.INFORMATION_MESSAGE);	    	    
		          // Shows the installs left, limit minus count. For example, a limit of 5 with a
		          // count of 2 shows 3.
		          CL_OptionPane.showMessageDialog((JFrame)null,(Object)CL_AWT.createLabel(CL_Translations.translateByID(223,CL_Application.m_sLang)+" "+(Integer.parseInt(m_TxtUser.getText().substring(2,m_TxtUser.getText().indexOf("-")))-CL_IP.getCount())),"FastFaxer",JOptionPane.INFORMATION_MESSAGE);	    	    
		          CL_OptionPane.showMessageDialog((JFrame)null,(Object)CL_AWT.createLabel(CL_Translations.translateByID(225,CL_Application.m_sLang)),"FastFaxer",JOptionPane.INFORMATION_MESSAGE);
		 
		          // Set to invisible to launch the Main Program
		          setVisible(false);
		          m_theApp.initializeApplication();	        			        			        		
		        }
            }
	        else
	        	CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(207,CL_Application.m_sLang)),"FastFaxer",JOptionPane.INFORMATION_MESSAGE);
      }   	
 }
}
