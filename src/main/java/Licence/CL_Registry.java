/*
 * Keeps trial and block state in the user root of java.util.prefs Preferences, under keys prefixed
 * FX. insertKEYS stores the first-run day of year and year once and seeds the limit; verifyKEYS
 * derives the remaining trial days from them and latches FXOKKEY to BLOCK when none remain. The
 * pirate and HTTP flags are plain BLOCK or OK strings. The limit is stored twice, encrypted with
 * CL_Crypto, in the preferences and in CL_Parameters, so that getLimit can compare the copies.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Util.CL_Crypto;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants
{
	/******************************************************************************************/	
   	// Store the today Date in the Registry
   	public static void insertKEYS()
   	{    		    	    
    	// Save the Days in the Register
    	GregorianCalendar calendar = new GregorianCalendar();
    	Preferences p = Preferences.userRoot();
    	
    	// Each key is written only when absent, so later starts keep the first-run values.
    	if (p.get("FXKEY","").equals(""))
    		p.put("FXKEY", ""+calendar.get(Calendar.DAY_OF_YEAR));
    	
    	if (p.get("FXYEARKEY","").equals(""))
    	    p.put("FXYEARKEY",""+calendar.get(Calendar.YEAR));     	
    	
    	if (p.get("FXLIMIT","").equals(""))
    		setLimit(50);    	
   	}

   /******************************************************************************************/

   // Return the remaining trial days, or 0 if the trial has expired or is blocked
   public static int verifyKEYS()
   {
   	    int NowDay;
    	
    	// Date
    	GregorianCalendar calendar = new GregorianCalendar();
    	NowDay=calendar.get(Calendar.DAY_OF_YEAR);
    	
    	// Registry
    	Preferences p = Preferences.userRoot();   	
    	
    	// Already blocked: no days left
    	if (p.get("FXOKKEY","").equals("BLOCK"))
    		return 0;    		    		    	    	
    	else
	    if (calendar.get(Calendar.YEAR)==Integer.parseInt(p.get("FXYEARKEY","")) && ((30-NowDay)+Integer.parseInt(p.get("FXKEY","")))>0 )
          return ((30-NowDay)+Integer.parseInt(p.get("FXKEY","")));
        else
    	if (calendar.get(Calendar.YEAR)>Integer.parseInt(p.get("FXYEARKEY","")) && (30-(NowDay+365)+Integer.parseInt(p.get("FXKEY","")))>0 )	
    	  return (30-(NowDay+365)+Integer.parseInt(p.get("FXKEY","")));     	  
    	else	        	
    	{	 
    	   // Once written, BLOCK makes every later call return 0 at the first test, even if the
    	   // clock is set back.
    	   p.put("FXOKKEY","BLOCK");    		    	
	       return 0;
	    }
	}

  /******************************************************************************************/

   public static boolean isPirate()
   {
   	 	Preferences p = Preferences.userRoot();
   	 	// Any value other than BLOCK, including an absent key, counts as not blocked.
   	 	if (p.get("FXPIRATEKEY","").equals("BLOCK"))
   	 		return true;
   	 	else
   	 		return false;
   }
   
  /******************************************************************************************/

   public static void unblockPirate()
   {
   	 	Preferences p = Preferences.userRoot();
   	 	p.put("FXPIRATEKEY","OK");
   }
   
  /******************************************************************************************/

   public static void blockPirate()
   {
   	 	Preferences p = Preferences.userRoot();
   	 	p.put("FXPIRATEKEY","BLOCK");
   }

  /******************************************************************************************/

  public static void blockHTTP()
  {
  	 	Preferences p = Preferences.userRoot();
  	 	p.put("FXHTTPKEY","BLOCK");
  }
  
 /******************************************************************************************/

  public static void unblockHTTP()
  {
  	 	Preferences p = Preferences.userRoot();
  	 	p.put("FXHTTPKEY","OK");   }
  
 /******************************************************************************************/

  public static boolean isBlockHTTP()
  {
  	 	Preferences p = Preferences.userRoot();
  	 	if (p.get("FXHTTPKEY","").equals("BLOCK"))
  	 		return true;
  	 	else
  	 		return false;          	
  }
  
  /******************************************************************************************/

  public static void setLimit(int _iLimit)
  {
	  int iCryptoRegistry=0,iCryptoParameter=0;

	  Preferences p = Preferences.userRoot();
	  // A limit of 100 or a missing FXLIMIT picks a fresh random key for the preferences copy and
	  // one higher for the parameter copy.
	  if (_iLimit==100 || p.get("FXLIMIT","").equals(""))
	  {
		  Random r=new Random();
		  // nextInt(7) yields 0 to 6, so the key lies between 21 and 27.
		  int iCrypto=21+(r.nextInt(7));
		  iCryptoRegistry=iCrypto;
	      iCryptoParameter=iCrypto+1;
	  }
	  else
	  {
		  // Otherwise reuses the keys held in the first two characters of each existing copy, read
		  // back with decr2 and key 23. This needs LIMITKEY to be present in CL_Parameters.
		  iCryptoRegistry=Integer.parseInt(CL_Crypto.decr2(p.get("FXLIMIT","0").substring(0,2),23));
		  iCryptoParameter=Integer.parseInt(CL_Crypto.decr2(CL_Parameters.get("LIMITKEY").substring(0,2),23));
	  }
   	  
   	  try
   	  {   
   	    // Each stored value is its key encrypted with 23, followed by the limit encrypted with
   	    // that key.
   	    p.put("FXLIMIT",CL_Crypto.cr2(""+iCryptoRegistry,23)+CL_Crypto.cr2(""+_iLimit,iCryptoRegistry));
   	    CL_Parameters.set("LIMITKEY",CL_Crypto.cr2(""+iCryptoParameter,23)+CL_Crypto.cr2(""+_iLimit,iCryptoParameter));   	   
      }	  
   	  catch(Exception e)
      {
   	    p.put("FXLIMIT",CL_Crypto.cr2(""+iCryptoRegistry,23)+CL_Crypto.cr2(""+_iLimit,iCryptoRegistry));
   	    CL_Parameters.set("LIMITKEY",CL_Crypto.cr2(""+iCryptoParameter,23)+CL_Crypto.cr2(""+_iLimit,iCryptoParameter));
      }
  }
   
   /******************************************************************************************/
   
   public static int getLimit()
   {
   	int iLimit=0;
   	try
   	{
   		Preferences p = Preferences.userRoot();  		
   		int iCryptoRegistry=Integer.parseInt(CL_Crypto.decr2(p.get("FXLIMIT","0").substring(0,2),23));
  		int iCryptoParameter=Integer.parseInt(CL_Crypto.decr2(CL_Parameters.get("LIMITKEY").substring(0,2),23));   		   		
   		String sLimitRegistry=CL_Crypto.decr2(p.get("FXLIMIT","0"),iCryptoRegistry);
   		// After decrypting the whole value with its key, the characters from index 2 onward hold
   		// the limit.
   		iLimit=Integer.parseInt(sLimitRegistry.substring(2,sLimitRegistry.length()));
   		String sLimitParameter=CL_Crypto.decr2(CL_Parameters.get("LIMITKEY"),iCryptoParameter);
   		int iParameter=Integer.parseInt(sLimitParameter.substring(2,sLimitParameter.length()));
   		// A limit outside 0 to 50, or a mismatch between the two copies, resets both copies to 0
   		// while keeping their keys. For example, 40 in the preferences against 45 in the
   		// parameters gives 0.
   		if ( (iLimit<0) || (iLimit>50) || (iLimit!=iParameter)  )
   		{
   			iLimit=0;
   			p.put("FXLIMIT",CL_Crypto.cr2(""+iCryptoRegistry,23)+CL_Crypto.cr2("0",iCryptoRegistry));
   			CL_Parameters.set("LIMITKEY",CL_Crypto.cr2(""+iCryptoParameter,23)+CL_Crypto.cr2("0",iCryptoParameter));
   		}
   		return iLimit;
   	}
    catch(Exception e)
    {
   		// On any parse or decrypt failure, returns what was reached: 0 before the preferences
   		// limit was read, or that limit if only the parameter copy failed.
   		return iLimit;
    }      
   }
}
