/*
 * Checks the incoming mail settings of the parameters dialog by logging in and opening INBOX
 * read-only. It returns true only if both the connection and the folder open succeed, and false on
 * any exception, including a non-numeric port. The finally block closes the store on every path.
 */
package SMTPPOP;

import Application.Controller.CL_Controller;

import Options.CL_ParametersSMTPPOPDialog;

import java.util.Properties;

import javax.mail.Folder;
import javax.mail.Session;
import javax.mail.Store;

/**
 * 
 * Test du serveur de reception des parametres (dialogue en cours)
 *
 */

public class CL_POP
{
	// Ouvre la boite INBOX en lecture seule puis la referme
	public static boolean test(CL_Controller _controller)
	{
		Store store = null;
		
		try
		{
			CL_ParametersSMTPPOPDialog dlg = _controller.getParametersDlg();
			
			// pop3 is the default; the flags are tested in the order POP3S, IMAP, IMAPS, and the
			// first true one wins.
			String sProtocol = "pop3";
			
			if(dlg.isPOP3S())
			{
				sProtocol = "pop3s";
			}
			else if(dlg.isIMAP())
			{
				sProtocol = "imap";
			}
			else if(dlg.isIMAPS())
			{
				sProtocol = "imaps";
			}
			
			Properties props = new Properties();
			
			// Connect and read timeouts of 30 seconds each, so an unreachable server makes the
			// test fail instead of waiting indefinitely.
			props.put("mail."+sProtocol+".connectiontimeout", "30000");
			props.put("mail."+sProtocol+".timeout", "30000");
			
			// The SSL option sets both STARTTLS and an SSL socket factory on the configured port,
			// with no fallback to a plain socket.
			if(dlg.getSSLPOP())
			{
				props.put("mail."+sProtocol+".starttls.enable", "true");
				props.put("mail."+sProtocol+".socketFactory.port", dlg.getPortPOP());
				props.put("mail."+sProtocol+".socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				props.put("mail."+sProtocol+".socketFactory.fallback", "false");
			}
			
			store = Session.getInstance(props).getStore(sProtocol);
			
			store.connect(dlg.getServerPOP(), Integer.parseInt(dlg.getPortPOP()), dlg.getComptePOP(), dlg.getPassePOP());
			
			Folder folder = store.getFolder("INBOX");
			
			folder.open(Folder.READ_ONLY);
			folder.close(false);
			
			return(true);
		}
		catch(Exception e)
		{
			return(false);
		}
		finally { if(store != null) { try { store.close(); } catch(Exception _ex) {} } }
	}
}
