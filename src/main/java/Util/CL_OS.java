/*
 * Powers the machine off at once, picking the command by whether the lowercased OS name contains
 * "win".
 */
package Util;

import java.io.IOException;

/**
 * 
 * Systeme d'exploitation
 *
 */

public class CL_OS
{
	// Arret de l'ordinateur
	public static void shutdown()
	{
		try
		{
			if (System.getProperty("os.name").toLowerCase().contains("win"))
				Runtime.getRuntime().exec("shutdown -s -t 0");
			else
				Runtime.getRuntime().exec("shutdown -h now");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
