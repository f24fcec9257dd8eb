/*
 * Shows a fixed-size, non-resizable frame that paints a shared splash image and writes the major
 * version number over it. The image and the imageLoaded flag are static and set from outside this
 * class, and paint draws nothing until the flag is true. Gaining or losing focus triggers a
 * repaint so the picture is redrawn.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

/**
 * Splash Screen
 *
 */

public class CL_SplashScreen extends JFrame implements CL_Constants
{
	private static final long serialVersionUID = -5734243938589578280L;
	
	/**
	 * Static, so every splash frame shares one image, and a loader can fill it before or after a
	 * frame exists.
	 */
	public static Image splashImage = null;
	public static boolean imageLoaded = false;

	public CL_SplashScreen()
	{
		setTitle("FastFaxer");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/"+"fastfaxer.gif"));						
		setUndecorated(false);
		setResizable(false);
		
		this.addWindowFocusListener(new WindowFocusListener()
	    {
			public void windowGainedFocus(WindowEvent e) 
			{
				repaint();
			}
	 
			public void windowLostFocus(WindowEvent e) 
			{
				repaint();
			}	 
	    });
	}		
	
	public void positionAtCenter(int w,int h)
	{
		Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
		// Halves the free space on each side, e.g. a 1920x1080 screen and a 400x300 window give
		// origin (760,390).
		setBounds((ecran.width-w)/2,(ecran.height-h)/2,w,h);				
	}
	
	public void paint(Graphics g)
	{
		if (imageLoaded)
		{
			g.drawImage(splashImage,0,0,null);
			
			/* VERSION */
			g.setColor(Color.BLACK);
			g.setFont(CL_Constants.FONT_ARIAL_PLAIN_62);
			// Draws the text before the first dot of VERSION, so "3.2" shows "3", placed 40 pixels
			// below the image's vertical middle; VERSION must contain a dot, since indexOf returns
			// -1 otherwise and substring(0,-1) throws.
			g.drawString(VERSION.substring(0,VERSION.indexOf(".")), 25, splashImage.getHeight(null)/2+20+20);
		}
	}
	
	public void update(Graphics g)
	{
		paint(g);
	}
}
