package Util;

import Application.CL_Application;

import java.io.File;

/**
 * 
 * Dossier d'installation du programme
 *
 */

public class CL_Path
{
	// Dossier d'installation (lu a chaque appel), toujours termine par un separateur
	public static String getDefault()
	{
		// DEFAULT_JAR must not be null.
		String sPath = CL_Application.DEFAULT_JAR;
		
		// Accepts either separator so that file names can be appended directly.
		if (sPath.endsWith("/") || sPath.endsWith("\\"))
			return sPath;
		
		return sPath + File.separator;
	}
}
