/*
 * Downloads a URL to a local file, creating missing parent folders, and returns false instead of
 * throwing on any error. The three-argument form also drives an optional progress bar, updated on
 * the event thread after each chunk written.
 */
package Upgrade;

import Constants.CL_Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * 
 * Telecharge un fichier HTTP vers un chemin local
 *
 */

public class CL_HTTPGetFile implements CL_Constants
{
	public static boolean getFile(String _sUrl,String _sPath)
	{
		return getFile(_sUrl,_sPath,null);
	}
	
	/* Telechargement; la barre (si non null) suit la progression */
	static boolean getFile(String _sUrl,String _sPath,final JProgressBar _bar)
	{
		try
		{
			URLConnection c = new URL(_sUrl).openConnection();
			// Connect and read timeouts of 10 seconds each bound how long a stalled server can
			// block the caller.
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			
			File f = new File(_sPath);
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			
			try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(f))
			{
				// getContentLength() gives -1 when the server sends no length, and the bar then
				// switches to indeterminate.
				final int iLength = c.getContentLength();
				byte[] buf = new byte[8192];
				int n, iTotal = 0;
				
				while ((n = in.read(buf)) != -1)
				{
					out.write(buf,0,n);
					iTotal += n;
					
					if (_bar != null)
					{
						// Copy of the running total, since the Runnable can only capture an
						// effectively final value.
						final int iValue = iTotal;
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								_bar.setIndeterminate(iLength <= 0);
								_bar.setMaximum(iLength);
								_bar.setValue(iValue);
							}
						});
					}
				}
			}
			return true;
		}
		catch (Exception _e)
		{
			return false;
		}
	}
}
