/*
 * Wraps CL_HTTPGetFile with a small window holding a progress bar. The download runs on the
 * calling thread, so calling this from the event thread would keep the window from showing until
 * the download had ended.
 */
package Upgrade;

import Constants.CL_Constants;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * 
 * Telecharge un fichier HTTP en affichant une fenetre de progression
 *
 */

public class CL_HTTPGetFileWithProgress implements CL_Constants
{
	public static boolean getFile(String _sUrl,String _sPath)
	{
		final JProgressBar bar = new JProgressBar();
		final JDialog dlg = new JDialog((JFrame)null,"FastFaxer");
		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				bar.setStringPainted(true);
				dlg.add(bar);
				dlg.setSize(300,60);
				dlg.setLocationRelativeTo(null);
				dlg.setVisible(true);
			}
		});
		
		// Blocks until the download ends; the window is disposed afterwards whatever the result.
		boolean b = CL_HTTPGetFile.getFile(_sUrl,_sPath,bar);
		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				dlg.dispose();
			}
		});
		return b;
	}
}
