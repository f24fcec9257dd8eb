/*
 * Checks a user name and registration code pair by deriving the expected code from the user name
 * and comparing it with the entered code. controlLicence first checks the length and the trailing
 * digits of the name, using isGreatherOrEqualThan2015 for the year test. It then builds four
 * running sums from the characters and joins them with dashes; only the first branch passes the
 * result through CL_ABC.convert. A matching code on a name without one of the accepted two-letter
 * prefixes sets the pirate block in CL_Registry and ends the process.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

public class CL_Licence implements CL_Constants
{
   	
   	/******************************************************************************************/

   	public static boolean isGreatherOrEqualThan2015(String _user)
   	{
	  	try
	  	{			
		   	// Reads the last four characters as an integer. A name shorter than four characters, a
		   	// null name or a non-digit suffix all throw, and the catch below turns that into
		   	// false.
		   	int iYear=Integer.parseInt(_user.substring(_user.length()-4,_user.length()));	   	
		   	
	   		if (iYear < 2015)			
	   			return false;			
		   	else			
		   		return true;	   		
	  	}
	  	catch(Exception e) {return false;}
   	}
   	
   /******************************************************************************************/

	public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code)
	{		
	    String strCodeEntered="";
	    int intCodeEntered1=0,intCodeEntered2=0,intCodeEntered3=0,intCodeEntered4=0,i=0,j=0;
	    char c;
	    
		// User names of ten characters or fewer never match, whatever code is entered.
		if (_user.length()>10)
		{
		   // This branch is tested first, so names ending in one of the listed six-character
		   // suffixes use the converted code even though they also end in a value the next branch
		   // tests.
		   if (_user.endsWith("082014") || _user.endsWith("092014") || _user.endsWith("102014") || _user.endsWith("112014") || _user.endsWith("122014") || isGreatherOrEqualThan2015(_user))
		   {
			    for (i=0;i<_user.length();++i)
			    {
			    	c=_user.charAt(i);
			    	j=(int)c;
			        // Each character adds (code % 4)*6+83. For example, 'A' (65) adds 1*6+83 = 89.
			        // The other three loops follow the same pattern with a different modulus,
			        // multiplier and offset.
			        intCodeEntered1=intCodeEntered1+(j % 4)*6+83;
			    }
			    for (i=0;i<_user.length();++i)
			    {
			    	c=_user.charAt(i);
			    	j=(int)c;
			    	intCodeEntered2=intCodeEntered2+(j % 6)*4+75;
			    }
			    for (i=0;i<_user.length();++i)
			    {
			    	c=_user.charAt(i);
			    	j=(int)c;
			    	intCodeEntered3=intCodeEntered3+(j % 7)*5+68;
			    }
			    for (i=0;i<_user.length();++i)
			    {
			    	c=_user.charAt(i);
			    	j=(int)c;
			    	intCodeEntered4=intCodeEntered4+(j % 9)*9+54;
			    }
			    strCodeEntered=intCodeEntered1+"-"+intCodeEntered2+"-"+intCodeEntered3+"-"+intCodeEntered4;		
			    strCodeEntered=CL_ABC.convert(strCodeEntered);
		    }
			else
		    if (_user.endsWith("2012") || _user.endsWith("2013") || _user.endsWith("2014")) 
		    {
			    for (i=0;i<_user.length();++i)
			    {
			    	c=_user.charAt(i);
			    	j=(int)c;
			        intCodeEntered1=intCodeEntered1+(j % 4)*6+83;
			    }
			    for (i=0;i<_user.length();++i)
			    {
			    	c=_user.charAt(i);
			    	j=(int)c;
			    	intCodeEntered2=intCodeEntered2+(j % 6)*4+75;
			    }
			    for (i=0;i<_user.length();++i)
			    {
			    	c=_user.charAt(i);
			    	j=(int)c;
			    	intCodeEntered3=intCodeEntered3+(j % 7)*5+68;
			    }
			    for (i=0;i<_user.length();++i)
			    {
			    	c=_user.charAt(i);
			    	j=(int)c;
			    	intCodeEntered4=intCodeEntered4+(j % 9)*9+54;
			    }
			    strCodeEntered=intCodeEntered1+"-"+intCodeEntered2+"-"+intCodeEntered3+"-"+intCodeEntered4;		
		    }		    
			    		    
		    // When neither suffix branch matched, strCodeEntered is still empty, so only an empty
		    // code equals it. The concatenation turns a null code into the text "null" instead of
		    // throwing.
		    String strCode=new String(""+_code);
		    		    
		    if (strCode.equals(strCodeEntered)) 
		    {
		    	// A matching code is accepted only for names starting with one of these prefixes.
		    	// Any other name with a matching code takes the blocking path, and this method
		    	// does not return.
		    	if ( (!_user.startsWith("FX")) && (!_user.startsWith("TW")) && (!_user.startsWith("TH")) )
		    	{
		    		CL_Parameters.set("TRYS","true");		    		
		    		CL_Registry.blockPirate();		    		
		    		if (_licenceDlg!=null) _licenceDlg.setVisible(false);
		    		// Show the Dialog Pirate
		    		CL_PiratesDlg piratesDlg=new CL_PiratesDlg();
		    		piratesDlg.setVisible(true);
		    		// Forces a paint so the dialog shows before the sleep below blocks the calling
		    		// thread for 30 seconds.
		    		piratesDlg.update(piratesDlg.getGraphics());
		    		// Wait 30 seconds
		    		try {Thread.sleep(30000);} catch(InterruptedException e) {}	
		    		piratesDlg.setVisible(false);		    		
		    		System.exit(0);
		    	}
			    return true;
		    }
		    else
		    	return false;
		}	
		else
			return false;
	}
}
