/*
 * Stand-in for the vendor's licence server (on-line re-check of a licence), which cannot be reached here.
 * It always refuses: verify() does nothing and the answer is always "not OK".
 */
package IP;

public class CL_IP2
{
	public static void verify(String _sName,String _sLicence)
	{
	}
	
	public static boolean isNotConnected()
	{
		return false;
	}
	
	public static boolean isExpired()
	{
		return false;
	}
	
	public static boolean isNotOK()
	{
		return true;
	}
	
	public static boolean isOK()
	{
		return false;
	}
}
