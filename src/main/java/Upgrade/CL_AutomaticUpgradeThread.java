/*
 * Checks for a newer release on its own thread and installs it. It downloads a version file to
 * PATH_UPGRADE and asks CL_UpgradeSoftwares whether that version is higher than VERSION. If it is
 * and the user agrees, it downloads a Windows setup executable, or an installer jar on other
 * systems, into the Upgrade folder. It then stores the target version under AUTOMATICVERSION,
 * opens the installer through Desktop and exits. If opening fails, an error dialog names the
 * downloaded path and the program keeps running. When no newer version exists, a message appears
 * only for checks that are not automatic.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants
{
	/**
	 * When true, the "no newer version" message is suppressed.
	 */
	boolean isAutomatic = false;
	
	/**
	 * Each URL field calls getRandomServer on its own, so the Windows and other-OS URLs can name
	 * different servers. The servers are picked once, when the object is built.
	 */
	String URL_AUTO_UPGRADE_WIN 	= "https://"+CL_Servers.getRandomServer()+"/DOWNLOADS/"+SOFTWARE.toLowerCase()+"_win32_setup.exe";
	String PATH_AUTO_UPGRADE_WIN 	= CL_Path.getDefault()+"Upgrade/"+SOFTWARE.toLowerCase()+"_win32_setup.exe";

	String URL_AUTO_UPGRADE_OTHER 	= "https://"+CL_Servers.getRandomServer()+"/DOWNLOADS/java_"+SOFTWARE.toLowerCase()+"_install.jar";
	String PATH_AUTO_UPGRADE_OTHER 	= CL_Path.getDefault()+"Upgrade/"+"java_"+SOFTWARE.toLowerCase()+"_install.jar";
		
	public CL_AutomaticUpgradeThread(boolean _isAutomatic)
	{
		this.isAutomatic = _isAutomatic;
		
		// The thread starts from the constructor. Field initializers have already run by this
		// point, so run sees the final URLs and paths.
		start();
	}
	
	public void run()
	{									
		// If the version file cannot be fetched, run ends silently, whether the check is automatic
		// or not.
		if (CL_HTTPGetFile.getFile("https://www.updates.example/UPGRADE/fastfaxer.txt",PATH_UPGRADE))
		{		
			if (CL_UpgradeSoftwares.versionIsHigher(PATH_UPGRADE,VERSION))
			{				
				// VERSIONUPGRADE is read after versionIsHigher, and the dialog title uses it, so
				// the check must run first.
				int n = CL_OptionPane.showConfirmDialog(CL_Application.m_controller,CL_Translations.translateByID(181,CL_Application.m_sLang),	
									   					"FastFaxer "+CL_UpgradeSoftwares.VERSIONUPGRADE,JOptionPane.YES_NO_OPTION);
			
				if (n == JOptionPane.YES_OPTION)
				{
					// Any os.name containing "win", in any letter case, takes the executable path.
					if (System.getProperty("os.name").toLowerCase().contains("win"))
					{
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN,PATH_AUTO_UPGRADE_WIN))
						{
							// Stored before the installer is opened, so the version is recorded
							// even if opening later fails.
							CL_Parameters.set("AUTOMATICVERSION",CL_UpgradeSoftwares.VERSIONUPGRADE);														
							
							/* OUVRIR LE FICHIER */
							try
							{
								// System.exit runs only after open returns normally. An
								// unsupported OPEN action, an IOException or any other exception
								// falls through to the error dialog below.
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN )) 
								{									
									try
									{
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
						
										/* FERMETURE DU LOGICIEL IMMEDIATE, une fois l'installateur ouvert */
										System.exit(0);
									} 
						     
									catch (IOException e) {e.printStackTrace();}
								}
							}
							
							catch (Exception _e){} 
							
							/* Installateur non ouvert : on le signale (le logiciel reste ouvert) */
							CL_OptionPane.showMessageDialog(CL_Application.m_controller,
														    CL_AWT.createLabel(CL_Translations.translateByID(180,CL_Application.m_sLang)+" : "+PATH_AUTO_UPGRADE_WIN),
														    "FastFaxer",JOptionPane.ERROR_MESSAGE);
						}
					}
	
					/* AUTRES OS */
					else
					{
						if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER,PATH_AUTO_UPGRADE_OTHER))
						{
							CL_Parameters.set("AUTOMATICVERSION",CL_UpgradeSoftwares.VERSIONUPGRADE);
							
							/* OUVRIR LE FICHIER */
							try
							{
								if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN )) 
								{									
									try
									{
										Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
						
										/* FERMETURE DU LOGICIEL IMMEDIATE, une fois l'installateur ouvert */
										System.exit(0);
									} 
						     
									catch (IOException e) {e.printStackTrace();}
								}
							}
							
							catch (Exception _e){} 
							
							/* Installateur non ouvert : on le signale (le logiciel reste ouvert) */
							CL_OptionPane.showMessageDialog(CL_Application.m_controller,
														    CL_AWT.createLabel(CL_Translations.translateByID(180,CL_Application.m_sLang)+" : "+PATH_AUTO_UPGRADE_OTHER),
														    "FastFaxer",JOptionPane.ERROR_MESSAGE);
						}
					}
				}										
			}
			
			else
			{
				// Only a user-started check reports that the current version is already up to
				// date.
				if (!isAutomatic)
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,
											   	    CL_AWT.createLabel(CL_Translations.translateByID(202,CL_Application.m_sLang)),	
											   	    "FastFaxer",JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
