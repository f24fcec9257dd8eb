/*
 * Starts the desktop application: it checks for an install marker file, migrates the XML data
 * files delivered in an XMLNEW folder into the XML folder, applies the saved look and feel, runs
 * the licence and upgrade date checks, shows a splash screen, and then opens either the
 * first-start language dialog or the licence dialog. State is shared through static fields:
 * initialize sets the language, style and first-start flag, and initializeApplication later reads
 * them to size and place the main window held in m_controller. Several failed checks end the
 * process with System.exit(0) before any window opens.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Counters;
import Application.Model.CL_EmailsRecepted;
import Application.Model.CL_Faxs;
import Application.Model.CL_Faxs3;
import Application.Model.CL_Logs;
import Application.Model.CL_MailServers;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;
import Application.Model.CL_Reports;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Sondages;

import Bean.CL_BeanFax;
import Bean.CL_BeanMailServer;
import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import IP.CL_IP2;

import Licence.CL_LicenceDialog;
import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import SplashScreen.CL_AsyncImageLoader;
import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_Path;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Entry point and startup sequence; the constants from CL_Constants, such as DATEFORMATyyyyMMdd,
 * are used without qualification because the class implements that interface.
 */
public class CL_Application implements CL_Constants
{
	/**
	 * Main window, static so getController and other code can reach it; null until
	 * initializeApplication runs.
	 */
	public static CL_Controller m_controller = null;
	public static String m_sLang = null;
	public static String m_sStyle = null;
	/**
	 * Set only on the FIRSTSTART path of initialize and read by initializeApplication to choose a
	 * fixed centered size instead of the saved geometry.
	 */
	public static boolean m_bFirstStart = false;
	/**
	 * True only when main receives exactly the single argument "-nolimit".
	 */
	public static boolean m_bNoLimit = false;
	
	/**
	 * Defaults to the working directory; main replaces it when the single argument is anything
	 * other than "-nolimit".
	 */
	public static String DEFAULT_JAR = System.getProperty("user.dir");

	/**
	 * <p>
	 * Constructeur
	 * </p>
	 */
	public CL_Application()
	{
	}

	/**
	 * <p>
	 * Initialise l'application.
	 * </p>
	 */
	public void initialize()
	{
		// Without the marker file the process shows the expected launch command and exits; an
		// exception while checking is handled the same way.
		try {
			if (!new File(CL_Path.getDefault() + "XML/FASTFAXER.HERE").exists()) {
				JOptionPane.showMessageDialog(null, 
						"java -jar '$INSTALL_PATH" + File.separator + "src" + File.separator + "fastfaxer.jar' '$INSTALL_PATH" + File.separator + "src" + File.separator + "'", 
						"FastFaxer", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, 
					"java -jar '$INSTALL_PATH" + File.separator + "src" + File.separator + "fastfaxer.jar' '$INSTALL_PATH" + File.separator + "src" + File.separator + "'", 
					"FastFaxer", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		// Each model's makeBak runs before any XMLNEW file is merged, so it sees the XML files as
		// they were left by the previous run.
		CL_Counters.makeBak();
		CL_Parameters.makeBak();
		CL_Reports.makeBak();
		CL_Scheduler.makeBak();
		CL_SchedulerGroup.makeBak();
		CL_Faxs.makeBak();
		CL_EmailsRecepted.makeBak();
		CL_Sondages.makeBak();
		CL_Logs.makeBak();
		CL_MailServers.makeBak();

		// The mail server file is only installed when none exists yet; if the copied file has no
		// records, one sample server on port 25 without SSL is added so the list is never empty.
		if (!new File(CL_Path.getDefault() + "XML/MAILSERVERS.XML").exists()) {
			if (new File(CL_Path.getDefault() + "XMLNEW/MAILSERVERS.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/MAILSERVERS.XML"), new File(CL_Path.getDefault() + "XML/MAILSERVERS.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/MAILSERVERS.XML").delete();
				if (CL_MailServers.selectAllRecords().size() == 0) {
					CL_BeanMailServer bms = new CL_BeanMailServer();
					bms.setEmail("username@server.fr");
					bms.setIMAP(0);
					bms.setServer("mail.server.fr");
					bms.setUsername("username@server.fr");
					bms.setPassword("12345678");
					bms.setPort(25);
					bms.setSSL(false);
					CL_MailServers.addRecord(bms);
				}
			}
		}

		if (new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").exists()) {
			new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML");
		}
		// When both files exist, the new file is copied to PARAMETERS3.XML, every existing
		// name/value pair is written into it through CL_Parameters3.updateRecord, and the result
		// is copied over PARAMETERS.XML, so existing values are kept and entries present only in
		// the new file are added. With no existing file the new one is simply installed.
		if (new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").exists()) {
			if (new File(CL_Path.getDefault() + "XML/PARAMETERS.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
				ArrayList<CL_BeanParameter> al = CL_Parameters.selectAll();
				for (int i = 0; i < al.size(); i++) {
					CL_Parameters3.updateRecord(al.get(i).getName(), al.get(i).getValue());
				}
				CL_File.copy(new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
			} else {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"), new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
			}
		}
		// For each of these files an existing XML copy always wins; the XMLNEW copy is installed
		// and deleted only when the XML copy is missing, otherwise it stays until the cleanup
		// block below.
		if (new File(CL_Path.getDefault() + "XMLNEW/LOGS.XML").exists()) {
			if (!new File(CL_Path.getDefault() + "XML/LOGS.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LOGS.XML"), new File(CL_Path.getDefault() + "XML/LOGS.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/LOGS.XML").delete();
			}
		}
		if (new File(CL_Path.getDefault() + "XMLNEW/RAPPORTS.XML").exists()) {
			if (!new File(CL_Path.getDefault() + "XML/RAPPORTS.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/RAPPORTS.XML"), new File(CL_Path.getDefault() + "XML/RAPPORTS.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/RAPPORTS.XML").delete();
			}
		}
		if (new File(CL_Path.getDefault() + "XMLNEW/NOTIFICATION.XML").exists()) {
			if (!new File(CL_Path.getDefault() + "XML/NOTIFICATION.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/NOTIFICATION.XML"), new File(CL_Path.getDefault() + "XML/NOTIFICATION.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/NOTIFICATION.XML").delete();
			}
		}
		if (new File(CL_Path.getDefault() + "XMLNEW/READ.XML").exists()) {
			if (!new File(CL_Path.getDefault() + "XML/READ.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/READ.XML"), new File(CL_Path.getDefault() + "XML/READ.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/READ.XML").delete();
			}
		}
		if (new File(CL_Path.getDefault() + "XMLNEW/NOTREAD.XML").exists()) {
			if (!new File(CL_Path.getDefault() + "XML/NOTREAD.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/NOTREAD.XML"), new File(CL_Path.getDefault() + "XML/NOTREAD.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/NOTREAD.XML").delete();
			}
		}
		if (new File(CL_Path.getDefault() + "XMLNEW/SONDAGES.XML").exists()) {
			if (!new File(CL_Path.getDefault() + "XML/SONDAGES.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/SONDAGES.XML"), new File(CL_Path.getDefault() + "XML/SONDAGES.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/SONDAGES.XML").delete();
			}
		}
		if (new File(CL_Path.getDefault() + "XMLNEW/COUNTERS.XML").exists()) {
			if (!new File(CL_Path.getDefault() + "XML/COUNTERS.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/COUNTERS.XML"), new File(CL_Path.getDefault() + "XML/COUNTERS.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/COUNTERS.XML").delete();
			}
		}
		if (new File(CL_Path.getDefault() + "XMLNEW/SCHEDULER.XML").exists()) {
			if (!new File(CL_Path.getDefault() + "XML/SCHEDULER.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/SCHEDULER.XML"), new File(CL_Path.getDefault() + "XML/SCHEDULER.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/SCHEDULER.XML").delete();
			}
		}
		if (new File(CL_Path.getDefault() + "XMLNEW/SCHEDULERGROUP.XML").exists()) {
			if (!new File(CL_Path.getDefault() + "XML/SCHEDULERGROUP.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/SCHEDULERGROUP.XML"), new File(CL_Path.getDefault() + "XML/SCHEDULERGROUP.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/SCHEDULERGROUP.XML").delete();
			}
		}
		if (new File(CL_Path.getDefault() + "XMLNEW/RECEPTEDEMAILS.XML").exists()) {
			if (!new File(CL_Path.getDefault() + "XML/RECEPTEDEMAILS.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/RECEPTEDEMAILS.XML"), new File(CL_Path.getDefault() + "XML/RECEPTEDEMAILS.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/RECEPTEDEMAILS.XML").delete();
			}
		}

		if (new File(CL_Path.getDefault() + "XML/FAXS3.XML").exists()) {
			new File(CL_Path.getDefault() + "XML/FAXS3.XML");
		}
		// Same merge scheme as the parameters: the new file becomes FAXS3.XML, each existing fax
		// record is added to it, and it is then copied over FAXS.XML.
		if (new File(CL_Path.getDefault() + "XMLNEW/FAXS.XML").exists()) {
			if (new File(CL_Path.getDefault() + "XML/FAXS.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/FAXS.XML"), new File(CL_Path.getDefault() + "XML/FAXS3.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/FAXS.XML").delete();

				ArrayList<CL_BeanFax> al = CL_Faxs.selectAll();
				for (int i = 0; i < al.size(); i++) {
					CL_Faxs3.addRecord(al.get(i));
				}

				CL_File.copy(new File(CL_Path.getDefault() + "XML/FAXS3.XML"), new File(CL_Path.getDefault() + "XML/FAXS.XML"));
			} else {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/FAXS.XML"), new File(CL_Path.getDefault() + "XML/FAXS.XML"));
				new File(CL_Path.getDefault() + "XMLNEW/FAXS.XML").delete();
			}
		}
		// The version file is the one file always overwritten from XMLNEW, whether or not an XML
		// copy exists.
		if (new File(CL_Path.getDefault() + "XMLNEW/VERSION.XML").exists()) {
			CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/VERSION.XML"), new File(CL_Path.getDefault() + "XML/VERSION.XML"));
			new File(CL_Path.getDefault() + "XMLNEW/VERSION.XML").delete();
		}

		// Licence and language files are only installed when missing and are not deleted here; the
		// cleanup block removes the XMLNEW copies.
		if (!new File(CL_Path.getDefault() + "XML/LICENCE.XML").exists()) {
			if (new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML"), new File(CL_Path.getDefault() + "XML/LICENCE.XML"));
			}
		}
		if (!new File(CL_Path.getDefault() + "XML/LANGUAGES.XML").exists()) {
			if (new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML").exists()) {
				CL_File.copy(new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML"), new File(CL_Path.getDefault() + "XML/LANGUAGES.XML"));
			}
		}

		// Removes the temporary merge files and every XMLNEW leftover before deleting the folder
		// itself, since File.delete on a directory only succeeds when it is empty.
		if (new File(CL_Path.getDefault() + "XMLNEW").exists()) {
			new File(CL_Path.getDefault() + "XML/FAXS3.XML").delete();
			new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/FAXS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/MAILSERVERS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/RECEPTEDEMAILS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/SCHEDULERGROUP.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/SCHEDULER.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/COUNTERS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/SONDAGES.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/READ.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/NOTREAD.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/NOTIFICATION.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/RAPPORTS.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/LOGS.XML").delete();
			
			new File(CL_Path.getDefault() + "XMLNEW/LICENCE.XML").delete();
			new File(CL_Path.getDefault() + "XMLNEW/LANGUAGES.XML").delete();
			
			new File(CL_Path.getDefault() + "XMLNEW").delete();
			
			if (new File(CL_Path.getDefault() + "advertising.jar").exists()) {
				new File(CL_Path.getDefault() + "advertising.jar").delete();
			}
		}

		// With no registered user name and a CL_Registry limit above 50, the value "BLOCK" is
		// stored under key FXOKKEY in the user preferences root, so it persists outside the
		// application's files.
		if (CL_RegistryUser.getName().equals("") && (CL_Registry.getLimit() > 50)) {
			Preferences p = Preferences.userRoot();
			p.put("FXOKKEY", "BLOCK");
		}

		m_sLang = CL_Parameters.get("LANG");
		m_sStyle = CL_Parameters.get("STYLE");

		// Each style name maps to a Swing look and feel class; if loading fails the stack trace is
		// printed and the current look and feel stays. An unknown style leaves it unchanged, and
		// "Java" only turns on decorated frames and dialogs.
		if (m_sStyle.equals("Windows")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		} else if (m_sStyle.equals("Motif")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		} else if (m_sStyle.equals("GTK")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		} else if (m_sStyle.equals("MacOS")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.macos.MacOsLookAndFeel");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		} else if (m_sStyle.equals("Kunststoff")) {
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.kunststoff.KunststoffLookAndFeel");
			} catch (ClassNotFoundException e1) {
				e1.printStackTrace();
			} catch (InstantiationException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			} catch (UnsupportedLookAndFeelException e1) {
				e1.printStackTrace();
			}
		} else if (m_sStyle.equals("Java")) {
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);
		}
		
		// Only runs for a registered user. BASE holds an encoded yyyyMMdd date of the last
		// successful online check; once more than one day has passed since it, the licence is
		// verified online.
		if (!CL_RegistryUser.getName().equals("")) {
			Calendar cal = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			cal.setTime(new Date());
			try {
				cal2.setTime(CL_Constants.DATEFORMATyyyyMMdd.parse(CL_Crypto.decr(CL_Parameters.get("BASE"), 29)));
				cal2.add(Calendar.DAY_OF_YEAR, 1);
				if (cal2.getTime().before(cal.getTime())) {
					CL_IP2.verify(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());
					// Offline, a 30-day grace period from BASE applies: with BASE 10 days ago,
					// BASE+30 is still ahead and startup continues; with BASE 40 days ago, the
					// message is shown and the process exits.
					if (CL_IP2.isNotConnected()) {
						cal2.add(Calendar.DAY_OF_YEAR, 29);
						if (cal2.getTime().before(cal.getTime())) {
							JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
							System.exit(0);
						}
					} else if (CL_IP2.isExpired()) {
						CL_RegistryUser.resetKEYS();
						JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE - EXPIRED !"), "FastFaxer", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					} else if (CL_IP2.isNotOK()) {
						CL_RegistryUser.resetKEYS();
						JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE UNINSTALLED BY INTERNET !"), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
						System.exit(0);
					} else if (CL_IP2.isOK()) {
						CL_Parameters.set("BASE", CL_Crypto.cr(CL_Dateformat.getyyyyMMdd().format(cal.getTime()), 29));
					}
				} else {
					// BASE is within the last day or in the future; after subtracting 31 days cal2
					// is BASE minus 30, so a BASE more than 30 days ahead of now is reset to a
					// fixed early date, which forces an online check on the next start.
					cal2.add(Calendar.DAY_OF_YEAR, -31);
					if (cal2.getTime().after(cal.getTime())) {
						CL_Parameters.set("BASE", CL_Crypto.cr("20000101", 29));
					}
				}
			} catch (ParseException e) {
				// An unreadable BASE is reset the same way, and the process exits after the
				// message.
				CL_Parameters.set("BASE", CL_Crypto.cr("20000101", 29));
				JOptionPane.showMessageDialog(null, CL_AWT.createLabel("LICENCE VERIFICATION. CONNECTION INTERNET REQUIRED !"), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
				System.exit(0);
			}
		}

		// While TRYS is true the application never starts: the dialog is shown for 30 seconds and
		// the process exits.
		if (Boolean.parseBoolean(CL_Parameters.get("TRYS"))) {
			CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
			piratesDlg.setVisible(true);
			try {
				Thread.sleep(30000);
			} catch (InterruptedException e) {
			}
			piratesDlg.setVisible(false);
			System.exit(0);
		}

		// SplashScreen
		// Create and display the window

		CL_SplashScreen f = new CL_SplashScreen();
		f.setUndecorated(true);
		f.positionAtCenter(1, 1);
		f.setVisible(true);

		// Invoke the loader to load the image.
		CL_AsyncImageLoader loader = new CL_AsyncImageLoader(f, "Images/splashimage.gif");
		// The loader is started before the three-second wait so the splash image can be loaded and
		// shown while the main thread sleeps.
		loader.start();

		// Wait for a while.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Hide the splash screen.
		f.setVisible(false);
		
		// AUTOMATICDOWNLOAD holds the date of the last upgrade check; with a stored date 31 days
		// ago, date plus 30 is yesterday, so the upgrade thread starts and today is stored. A
		// missing or unparsable value just stores today, delaying the next check by 30 days.
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(CL_Constants.DATEFORMATyyyyMMdd.parse(CL_Parameters.get("AUTOMATICDOWNLOAD")));
			cal.add(Calendar.DAY_OF_YEAR, 30);
			if (cal.getTime().before(new Date())) {
				new CL_AutomaticUpgradeThread(true);
				CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
			}
		} catch (Exception e) {
			CL_Parameters.set("AUTOMATICDOWNLOAD", DATEFORMATyyyyMMdd.format(new Date()));
		}

		// On first start the language dialog receives this instance instead of start() being
		// called here.
		if (Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART"))) {
			CL_StartLangDialog startDlg = new CL_StartLangDialog(this);
			m_bFirstStart = true;
			startDlg.setVisible(true);
		} else {
			start();
		}

	}

	/**
	 * LANG is read again at this point, since on the first-start path the language dialog runs
	 * between initialize and this call.
	 */
	public void start()
	{
		m_sLang = CL_Parameters.get("LANG");
		CL_LicenceDialog ls = new CL_LicenceDialog(this);
		ls.start();
	}

	/**
	 * Builds the main window; on later starts its size and position come from APPWIDTH, APPHEIGHT,
	 * APPX and APPY, which must hold integer strings for Integer.parseInt.
	 */
	public void initializeApplication()
	{
		m_controller = new CL_Controller(this);

		if (m_bFirstStart) {
			m_controller.setSize(1024, 738);
			m_controller.setLocationRelativeTo(null);
		} else {
			m_controller.setSize(Integer.parseInt(CL_Parameters.get("APPWIDTH")), Integer.parseInt(CL_Parameters.get("APPHEIGHT")));
			m_controller.setLocation(Integer.parseInt(CL_Parameters.get("APPX")), Integer.parseInt(CL_Parameters.get("APPY")));
		}

		// Closing the main window ends the process through WindowHandler.
		m_controller.addWindowListener(new WindowHandler());
		m_controller.setVisible(true);
	}

	/**
	 * <p>
	 * Effectue les opérations à la fermeture de l'application.
	 * </p>
	 * 
	 * @param e
	 *            l'évènement
	 */
	public void windowClosing(WindowEvent e)
	{

		m_controller.dispose();
		System.exit(0);

	}

	/**
	 * Ends the process on window closing without disposing the controller first.
	 */
	class WindowHandler extends WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent e)
		{
			System.exit(0);
		}
	}

	public static void main(String[] args)
	{
		// Lowers the priority of the main thread, which also runs the whole startup sequence.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		
		// Only an argument list of length one is looked at; any other count leaves DEFAULT_JAR and
		// m_bNoLimit at their defaults.
		if (args.length == 1) {
			if (!args[0].equals("-nolimit")) {
				DEFAULT_JAR = args[0];
			} else {
				m_bNoLimit = true;
			}
		}

		CL_Application theApp = new CL_Application();
		theApp.initialize();
	}

	/**
	 * Returns the shared static controller, so it is null before initializeApplication has run.
	 */
	public CL_Controller getController()
	{
		return m_controller;
	}

}
