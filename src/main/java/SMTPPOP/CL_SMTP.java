/*
 * Connects to the outgoing mail server set in the parameters dialog, either to test it or to
 * forward a message. Both public methods go through connect(), which builds JavaMail properties
 * from that dialog and returns an authenticated Transport; each caller closes it in finally.
 * test() reports the result as a boolean, while forward() sends to the backup receiver from the
 * reception dialog and shows either a success box or the exception message.
 */
package SMTPPOP;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Options.CL_ParametersSMTPPOPDialog;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.swing.JOptionPane;

/**
 * 
 * Envoi par le serveur SMTP des parametres (dialogue en cours)
 *
 */

public class CL_SMTP
{
	// Connexion puis deconnexion
	public static boolean test(CL_Controller _controller)
	{
		Transport transport = null;
		
		try
		{
			// Reaching the return means connect() succeeded; no message is sent by the test.
			transport = connect(_controller);
			
			return(true);
		}
		catch(Exception e)
		{
			return(false);
		}
		finally { if(transport != null) { try { transport.close(); } catch(Exception _ex) {} } }
	}
	
	// Transfert du message au destinataire de secours
	public static void forward(CL_Controller _controller, Message _message)
	{
		Transport transport = null;
		
		try
		{
			transport = connect(_controller);
			
			// Only the backup receiver gets the message, whatever recipients _message already
			// holds; a malformed address throws and ends in the error box.
			transport.sendMessage(_message, new Address[] { new InternetAddress(_controller.getReceptionDlg().getEmailDlg().getBackupReceiver()) });
			
			CL_OptionPane.showMessageDialog(CL_Application.m_controller,
					CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
		}
		catch(Exception e)
		{
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		finally { if(transport != null) { try { transport.close(); } catch(Exception _ex) {} } }
	}
	
	private static Transport connect(CL_Controller _controller) throws Exception
	{
		CL_ParametersSMTPPOPDialog dlg = _controller.getParametersDlg();
		
		// smtps when the SMTPS option is set, otherwise smtp; every property key below uses this
		// name so JavaMail reads it for the chosen protocol.
		String sProtocol = dlg.isSMTPS() ? "smtps" : "smtp";
		
		Properties props = new Properties();
		
		// Authentication is always requested, and the configured sender is set as the envelope
		// from address.
		props.put("mail."+sProtocol+".auth", "true");
		props.put("mail."+sProtocol+".from", dlg.getFrom());
		props.put("mail."+sProtocol+".connectiontimeout", "30000");
		props.put("mail."+sProtocol+".timeout", "30000");
		
		if(dlg.getSMTPSSL())
		{
			props.put("mail."+sProtocol+".starttls.enable", "true");
			props.put("mail."+sProtocol+".socketFactory.port", dlg.getPortSMTP());
			props.put("mail."+sProtocol+".socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			props.put("mail."+sProtocol+".socketFactory.fallback", "false");
		}
		
		Transport transport = Session.getInstance(props).getTransport(sProtocol);
		
		// A non-numeric port throws NumberFormatException, which both callers handle like any
		// other connection failure.
		transport.connect(dlg.getServerSMTP(), Integer.parseInt(dlg.getPortSMTP()), dlg.getCompteSMTP(), dlg.getPasseSMTP());
		
		return(transport);
	}
}
