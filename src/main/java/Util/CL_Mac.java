package Util;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.TreeMap;

/**
 * 
 * Adresse MAC de la machine
 *
 */

public class CL_Mac
{
	// Adresse de la premiere interface (par nom) ayant une adresse materielle, en hexadecimal majuscule ; "" si aucune
	public static String getMacAddress()
	{
		// Sorted by interface name, so the result does not depend on enumeration order.
		TreeMap<String, String> tmMacs = new TreeMap<String, String>();
		
		try
		{
			Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
			while (e != null && e.hasMoreElements())
			{
				NetworkInterface ni = e.nextElement();
				byte[] b = ni.getHardwareAddress();
				// Skips loopback and interfaces with no hardware address.
				if (ni.isLoopback() || b == null || b.length == 0) continue;
				
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < b.length; i++)
					sb.append(i == 0 ? "" : "-").append(String.format("%02X", b[i]));
				tmMacs.put(ni.getName(), sb.toString());
			}
		}
		catch (Exception e)
		{
		}
		
		// Any exception also leads here, returning the entries found so far.
		return tmMacs.isEmpty() ? "" : tmMacs.firstEntry().getValue();
	}
}
