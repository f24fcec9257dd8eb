/*
 * Stand-in for the vendor's licence server (activation of a PC), which cannot be reached here.
 * It always refuses: install() does nothing and the count/max are 9999 (the server's refusal code).
 */
package IP;

public class CL_IP
{
	public static void install(String _sUser,String _sCode)
	{
	}
	
	public static int getCount()
	{
		return 9999;
	}
	
	public static int getMax()
	{
		return 9999;
	}
}
