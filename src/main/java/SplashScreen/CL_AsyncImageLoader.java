package SplashScreen;

import Util.CL_Path;

import java.awt.Image;
import java.awt.MediaTracker;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Charge l'image du Splash Screen puis l'affiche a sa taille
 *
 */

public class CL_AsyncImageLoader extends Thread
{
	private CL_SplashScreen m_frame = null;
	private String m_sPath = null;
	
	public CL_AsyncImageLoader(CL_SplashScreen _frame, String _sPath)
	{
		m_frame = _frame;
		m_sPath = _sPath;
	}
	
	public void run()
	{
		// Chemin relatif au dossier d'installation
		String sPath = new File(m_sPath).isAbsolute() ? m_sPath : CL_Path.getDefault() + m_sPath;
		
		// ImageIcon attend la fin du chargement
		ImageIcon icon = new ImageIcon(sPath);
		// If loading did not complete, e.g. a missing or bad file, the splash keeps no image and
		// is not repositioned.
		if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) return;
		final Image img = icon.getImage();
		
		// The static fields and the frame are updated on the event thread.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				CL_SplashScreen.splashImage = img;
				CL_SplashScreen.imageLoaded = true;
				m_frame.positionAtCenter(img.getWidth(null), img.getHeight(null));
				m_frame.repaint();
			}
		});
	}
}
