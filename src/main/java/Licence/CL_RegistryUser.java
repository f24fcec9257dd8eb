/*
 * Stores, clears and checks licence data for this machine in two places: the user preferences
 * root, which holds the name and licence each suffixed with "*" and the machine tag from
 * getLocalHostName, and the CL_Licences model, which holds the name, licence and machine tag
 * encoded separately. verifyKEYS picks its path by which store holds values. When preferences hold
 * a name and licence for this machine, it only validates them. When both are blank, it validates
 * the CL_Licences values, checks the machine tag and calls CL_IP.install, and on success copies
 * them into preferences through insertKEYS. The static isLicenceOK flag holds the latest outcome,
 * and the CL_Licences path shows a three-second image dialog for each result it reaches.
 */
package Licence;

import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_Mac;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

public class CL_RegistryUser implements CL_Constants 
{ 
	/**
	 * Latest licence outcome: set true by insertKEYS, false by resetKEYS, and true or false by
	 * verifyKEYS as it decides.
	 */
	public static boolean isLicenceOK= false;
   
	/**
	 * Saves a name and licence in both stores, each encoded by CL_Crypto.cr with its own numeric
	 * key. The keys used here (24 and 22 for preferences; 28, 21 and 23 for CL_Licences) must
	 * match the ones passed to CL_Crypto.decr in getName, getLicence and verifyKEYS, or reading
	 * back yields other text.
	 */
	public static void insertKEYS(String _strName, String _strLicence)
	{	
		  // Also records today's date, formatted by CL_Dateformat.getyyyyMMdd and encoded with key
		  // 29, as the BASE parameter.
		  Calendar cal = Calendar.getInstance();
		  
		  // BASE : 29  
		  CL_Parameters.set("BASE"    , CL_Crypto.cr(CL_Dateformat.getyyyyMMdd().format(cal.getTime()), 29));	  
		  
		  Preferences p = Preferences.userRoot();
	      // stored in the user preferences root (HKEY_CURRENT_USER\Software\JavaSoft\Prefs on Windows)
		  p.put("FXNAMEKEY"    , CL_Crypto.cr(_strName + "*" + getLocalHostName(), 24));
		  // getName and getLicence split on the last "*", so a "*" inside the name or licence
		  // stays in the returned part as long as the machine tag contains none.
		  p.put("FXLICENCEKEY" , CL_Crypto.cr(_strLicence + "*" + getLocalHostName(), 22));
		  
		  // The CL_Licences copy, which verifyKEYS decodes with the same three keys.
		  CL_Licences.set("CRYPTO_A", CL_Crypto.cr(_strName, 28));
		  CL_Licences.set("CRYPTO_B", CL_Crypto.cr(_strLicence, 21)); 
		  CL_Licences.set("CRYPTO_C", CL_Crypto.cr(getLocalHostName(), 23));
		  
	  	  isLicenceOK = true;
	}
	
	/**
	 * Writes empty strings instead of removing the entries, so later reads find the keys present
	 * but blank.
	 */
	public static void resetKEYS()
	{
		  Preferences p = Preferences.userRoot();
		  
		  p.put("FXNAMEKEY"    , "");
		  p.put("FXLICENCEKEY" , "");
		  
		  
		  CL_Licences.set("CRYPTO_A", "");
		  CL_Licences.set("CRYPTO_B", ""); 
		  CL_Licences.set("CRYPTO_C", "");
		  
		  isLicenceOK = false;
	}
     
     public static boolean verifyKEYS()
     {
    	 // Decodes the three CL_Licences values with the keys insertKEYS used.
    	 String sCryptoA = CL_Crypto.decr(CL_Licences.get("CRYPTO_A"), 28);
    	 String sCryptoB = CL_Crypto.decr(CL_Licences.get("CRYPTO_B"), 21);
    	 String sCryptoC = CL_Crypto.decr(CL_Licences.get("CRYPTO_C"), 23);
    	 
    	 // CL_Licences is empty while registry keys exist
    	 if((sCryptoA.equals("") && sCryptoB.equals("") && sCryptoC.equals("")) && (!getName().equals("") && !getLicence().equals("")))
    	 {	 
    		 // All three CL_Licences values are blank while preferences still hold this machine's
    		 // name and licence: returns false at once, with no dialog.
    		 return false;
    	 }
    	 
    	 // no registry keys, check the values stored in CL_Licences
    	 if(getName().equals("") && getLicence().equals(""))
    	 {
    		// Reached only when both preference values come back blank for this machine, which
    		// includes values stored under another machine's tag. If just one is blank, control
    		// goes to the last else branch instead.
    		if(CL_Licence.controlLicence(null, sCryptoA, sCryptoB))
    		 {
    	    	 // The decoded CL_Licences machine tag must equal this machine's tag; otherwise
    	    	 // the not-ok branch further down runs.
    	    	 if(getLocalHostName().equals(sCryptoC))
    	    	 {
    	    	 	 // CL_IP.install is called first, and getCount is only consulted after it.
    	    	 	 CL_IP.install(sCryptoA, sCryptoB);
    	    	 	 
    	    	 	// Any of these three counts ends the program: a not-ok image shows for three
    	    	 	// seconds, then System.exit(0) runs, so nothing below executes.
    	    	 	if(CL_IP.getCount() == 9999 || CL_IP.getCount() == 99999 || CL_IP.getCount() == 999999)
		    	 	{
	    				JDialog f = new JDialog();
		    			f.setTitle("LICENCE.XML");
		    			// DO_NOTHING_ON_CLOSE stops the user from dismissing the image; the code
		    			// hides it after the sleep.
		    			f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		    	        
		    			 // DEFAULT SET LICENCE NOT OK
		    	        JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
		    	        lblImg.setPreferredSize(new Dimension(100, 100));
		    	        f.add(lblImg, BorderLayout.CENTER);
		    	        f.pack();
		    	        f.setLocationRelativeTo(null);
		    	        f.setResizable(false);
		    	        f.setVisible(true);
		    	        
		    	        try 
		    	        {
							  // Blocks the calling thread for 3000 ms. An interrupt ends the wait
							  // early and is ignored.
							  Thread.sleep(3000);
						  } 
		    	        catch (InterruptedException e) {}
		    	        
		    	        f.setVisible(false);
		    	        
						System.exit(0);
				    }
    	    		
    	    		 
    	    		// Characters 2 and 3 of the decoded name choose the rule: "SI" or "EN"
    	    		// compares the count with CL_IP.getMax(), and any other text is read as a
    	    		// number. A name shorter than four characters throws
    	    		// StringIndexOutOfBoundsException here.
    	    		if(sCryptoA.substring(2, 4).equals("SI") || sCryptoA.substring(2, 4).equals("EN")) 	
    	    		{		 		    	    		 
						// A count at or below the maximum copies the keys into preferences through
						// insertKEYS, so the next verifyKEYS takes the short last branch.
						if(CL_IP.getCount() <= CL_IP.getMax()) // send (cmp authorized with count of ip)
		    	    	{	 
							insertKEYS(sCryptoA, sCryptoB);
    			    		isLicenceOK = true;
    			    		
    			    		JDialog f = new JDialog();
    			    		f.setTitle("LICENCE.XML");
    			    		f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    			    		  
    			    		// DEFAULT SET LICENCE OK
    			    		JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif")));
    			    		lblImg.setPreferredSize(new Dimension(100, 100));
    			    		f.add(lblImg, BorderLayout.CENTER);
    			    		f.pack();
    			    		f.setLocationRelativeTo(null);
    			    		f.setResizable(false);
    			    		f.setVisible(true);
    			    		  
    			    		try 
    			    		{
    			    			Thread.sleep(3000);
    			    		}
    			    		catch (InterruptedException e) {}
    			    		  
    			    		f.setVisible(false);
												
						}
		    	    	else // do not send (cmp not authorize)
		    	    	{	
		    	    		// Over the limit: nothing is written, and the not-ok image is shown.
		    	    		isLicenceOK = false;
						    
						    JDialog f = new JDialog();
						    f.setTitle("LICENCE.XML");
						    f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
						        
						    // DEFAULT SET LICENCE NOT OK
						    JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
						    lblImg.setPreferredSize(new Dimension(100, 100));
						    f.add(lblImg, BorderLayout.CENTER);
						    f.pack();
						    f.setLocationRelativeTo(null);
						    f.setResizable(false);
						    f.setVisible(true);
						        
						  	try 
						  	{
						  		Thread.sleep(3000);
						  	} 
						  	catch (InterruptedException e) {}
						  	
						  	f.setVisible(false);
		    	    	} 				
    	    		}
    	    		else
    	    		{	
						// The limit is read from the name itself, as the digits from index 2 up to
						// the first "-". For example, "AB25-x" gives 25, so counts 0 to 25 pass
						// and negative counts fail. With no "-", substring throws; with
						// non-digits, parseInt throws NumberFormatException.
						if(CL_IP.getCount() >= 0 && CL_IP.getCount() <= Integer.parseInt(sCryptoA.substring(2, sCryptoA.indexOf("-"))))
		    	    	{	 
							insertKEYS(sCryptoA, sCryptoB);
		    	    		isLicenceOK = true;
		    	    		
		    	    		JDialog f = new JDialog();
		    	    		f.setTitle("LICENCE.XML");
		    	    		f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		    	    		  
		    	    		// DEFAULT SET LICENCE OK
		    	    		JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif")));
		    	    		lblImg.setPreferredSize(new Dimension(100, 100));
		    	    		f.add(lblImg, BorderLayout.CENTER);
		    	    		f.pack();
		    	    		f.setLocationRelativeTo(null);
		    	    		f.setResizable(false);
		    	    		f.setVisible(true);
		    	    		  
		    	    		try 
		    	    		{
		    	    			Thread.sleep(3000);
		    	    		}
		    	    		catch (InterruptedException e) {}
		    	    		  
		    	    		f.setVisible(false);
												
						}
		    	    	else // do not send (cmp not authorize)
		    	    	{	
		    	    		isLicenceOK = false;
						    
						    JDialog f = new JDialog();
						    f.setTitle("LICENCE.XML");
						    f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
						        
						    // DEFAULT SET LICENCE NOT OK
						    JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
						    lblImg.setPreferredSize(new Dimension(100, 100));
						    f.add(lblImg, BorderLayout.CENTER);
						    f.pack();
						    f.setLocationRelativeTo(null);
						    f.setResizable(false);
						    f.setVisible(true);
						        
						  	try 
						  	{
						  		Thread.sleep(3000);
						  	} 
						  	catch (InterruptedException e) {}
						  	
						  	f.setVisible(false);
		    	    	}
    	    		}
    	    		
    	    	 }
    	    	 else // do not send (cmp not correct)
    	    	 {	
    	    		 // The stored machine tag belongs to another machine.
    	    		 isLicenceOK = false;
				    
				    JDialog f = new JDialog();
				    f.setTitle("LICENCE.XML");
				    f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				        
				    // DEFAULT SET LICENCE NOT OK
				    JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
				    lblImg.setPreferredSize(new Dimension(100, 100));
				    f.add(lblImg, BorderLayout.CENTER);
				    f.pack();
				    f.setLocationRelativeTo(null);
				    f.setResizable(false);
				    f.setVisible(true);
				        
				  	try 
				  	{
				  		Thread.sleep(3000);
				  	} 
				  	catch (InterruptedException e) {}
				  	
				  	f.setVisible(false);
    	    	 } 
    	    
    		 }
    		 else
    		 {
    			 // controlLicence rejected the CL_Licences name and licence.
    			 isLicenceOK = false;
			    
			    JDialog f = new JDialog();
			    f.setTitle("LICENCE.XML");
			    f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			        
			    // DEFAULT SET LICENCE NOT OK
			    JLabel lblImg = new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif")));
			    lblImg.setPreferredSize(new Dimension(100, 100));
			    f.add(lblImg, BorderLayout.CENTER);
			    f.pack();
			    f.setLocationRelativeTo(null);
			    f.setResizable(false);
			    f.setVisible(true);
			        
			  	try 
			  	{
			  		Thread.sleep(3000);
			  	} 
			  	catch (InterruptedException e) {}
			  	
			  	f.setVisible(false);
    		 }
    	 }
    	 else
    	 {
    		 // Preferences hold values for this machine, so the result is controlLicence on them
    		 // alone, with no dialog and no CL_IP call.
    		 isLicenceOK = CL_Licence.controlLicence(null, getName(), getLicence());
    	 }
    	 
    	 return isLicenceOK;
     }
	     
	    /**
	     * Decodes FXNAMEKEY and returns the text before the last "*", but only if the text after
	     * it equals this machine's tag; otherwise returns "". Text with no "*" is compared whole
	     * against the tag.
	     */
	    public static String getName()
		{
			Preferences p = Preferences.userRoot();
			      
			String sCryptoA = CL_Crypto.decr(p.get("FXNAMEKEY", ""), 24);
			      
			String sCryptoC = sCryptoA.substring(sCryptoA.lastIndexOf("*") + 1, sCryptoA.length());
		      
			// correct name is not for the actual pc             
			if(!sCryptoC.equals(getLocalHostName()))
				 return "";
			      
			return sCryptoA.substring(0, sCryptoA.lastIndexOf("*"));
		}
	      
	      /**
	       * Same as getName, for FXLICENCEKEY decoded with key 22.
	       */
	      public static String getLicence()
	      {
	    	  Preferences p = Preferences.userRoot();
		      
	    	  String sCryptoB = CL_Crypto.decr(p.get("FXLICENCEKEY", ""), 22);
		      
	    	  String sCryptoC = sCryptoB.substring(sCryptoB.lastIndexOf("*") + 1, sCryptoB.length());
	      
			  // correct name is not for the actual pc           
			  if(!sCryptoC.equals(getLocalHostName()))
				  return "";
		      
			  return sCryptoB.substring(0, sCryptoB.lastIndexOf("*"));
		}
	      
	    /**
	     * Builds the machine tag from CL_Mac.getMacAddress, not from a host name: ten copies of
	     * the MAC text, each with one character replaced throughout, joined by "-". For MAC text
	     * "0A", the first two parts are "9A" and "0A". A different MAC gives a different tag, and
	     * values stored under the old tag stop matching.
	     */
	    public static String getLocalHostName()
		{
			 String sMac = CL_Mac.getMacAddress();
			       
			 return sMac.replace("0", "9") +"-"+ sMac.replace("2", "3") 
			 +"-"+ sMac.replace("0", "5")  +"-"+ sMac.replace("7", "1") 
			 +"-"+ sMac.replace("6", "7")  +"-"+ sMac.replace("E", "F") 
			 +"-"+ sMac.replace("2", "8")  +"-"+ sMac.replace("3", "6") 
			 +"-"+ sMac.replace("F", "E")  +"-"+ sMac.replace("1", "2");
		}
}
