package Util;

import Constants.CL_Constants;

import java.net.URI;
import java.util.Random;

/**
 * 
 * Serveurs de telechargement
 *
 */

public class CL_Servers implements CL_Constants
{
	/**
	 * Read once when the class loads; a malformed URL_DOWNLOADS makes class initialisation fail.
	 */
	private static final String[] SERVERS = { URI.create(URL_DOWNLOADS).getHost() };
	
	// Un des serveurs, au hasard (nom d'hote seul)
	public static String getRandomServer()
	{
		// With a single entry this always returns that host.
		return SERVERS[new Random().nextInt(SERVERS.length)];
	}
}
