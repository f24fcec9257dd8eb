package Upgrade;

import Constants.CL_Constants;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 
 * Compare la version telechargee avec la version courante
 *
 */

public class CL_UpgradeSoftwares implements CL_Constants
{
	public static String VERSIONUPGRADE;
	
	/* Vrai si la version du fichier est superieure a _sVersion */
	public static boolean versionIsHigher(String _sFile,String _sVersion)
	{
		// A missing or unreadable file, or any part that is not an integer, ends here and returns
		// false.
		try
		{
			// Kept in the static even when the comparison below fails or returns false.
			VERSIONUPGRADE = new String(Files.readAllBytes(Paths.get(_sFile)),"UTF-8").trim();
			
			String[] sNew = VERSIONUPGRADE.split("\\.");
			String[] sOld = _sVersion.split("\\.");
			
			// Missing parts count as 0, so "1.2" equals "1.2.0", and "2.10" is higher than "2.9".
			for (int i = 0; i < Math.max(sNew.length,sOld.length); i++)
			{
				int iNew = (i < sNew.length) ? Integer.parseInt(sNew[i]) : 0;
				int iOld = (i < sOld.length) ? Integer.parseInt(sOld[i]) : 0;
				
				if (iNew != iOld)
					return iNew > iOld;
			}
		}
		catch (Exception _e) {}
		
		return false;
	}
}
