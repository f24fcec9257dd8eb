/*
 * Reads a saved .eml file with mime4j and keeps its sender, date, subject, first text body and
 * attachments for the getters. parseMessage fills the fields, and parseEntity walks the MIME tree
 * recursively. Any parse error is swallowed, leaving whatever was filled so far. Fields are never
 * reset, so parsing a second file with the same instance appends its attachments and keeps the
 * first text body. saveAttachmentTo writes one attachment body to a file and shows an error dialog
 * if that fails.
 */
package Email;

import Application.CL_Application;
import Application.Controller.CL_Controller;

import Util.CL_Dateformat;
import Util.CL_OptionPane;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Reader;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.apache.james.mime4j.dom.Body;
import org.apache.james.mime4j.dom.Entity;
import org.apache.james.mime4j.dom.SingleBody;
import org.apache.james.mime4j.dom.TextBody;
import org.apache.james.mime4j.message.DefaultMessageBuilder;

/**
 * 
 * Lecture d'un email sauvegarde (.eml) : entete, texte et pieces jointes
 *
 */

public class CL_EmailParser
{
	private CL_Controller		m_controller	= null;
	
	private String				m_sFrom			= "";
	private String				m_sDate			= "";
	private String				m_sSubject		= "";
	private String				m_sTextBody		= "";
	
	// Listes paralleles : meme taille, meme ordre
	private ArrayList<Body>		m_alAttachments	= new ArrayList<Body>();
	private ArrayList<String>	m_alFilenames	= new ArrayList<String>();
	
	public CL_EmailParser(CL_Controller _controller)
	{
		m_controller = _controller;
	}
	
	public void parseMessage(String _sPath)
	{
		FileInputStream fis = null;
		
		try
		{
			fis = new FileInputStream(_sPath);
			
			org.apache.james.mime4j.dom.Message message = new DefaultMessageBuilder().parseMessage(fis);
			
			if(message.getFrom() != null && message.getFrom().size() > 0)
			{
				// Only the first From address is kept.
				m_sFrom = message.getFrom().get(0).getAddress();
			}
			
			if(message.getDate() != null)
			{
				// Without a Date header, m_sDate stays an empty string.
				m_sDate = CL_Dateformat.getddMMyyyyHHmm().format(message.getDate());
			}
			
			if(message.getSubject() != null)
			{
				m_sSubject = message.getSubject();
			}
			
			parseEntity(message);
		}
		catch(Exception e) {}
		finally { if(fis != null) { try { fis.close(); } catch(Exception _ex) {} } }
	}
	
	private void parseEntity(Entity _entity) throws Exception
	{
		// Multipart entities are descended into. Any part with a file name is an attachment, even
		// a text part. Otherwise a text part becomes the body only while the body is still empty,
		// so an empty first text part can be replaced by a later one.
		if(_entity.isMultipart())
		{
			org.apache.james.mime4j.dom.Multipart multipart = (org.apache.james.mime4j.dom.Multipart)_entity.getBody();
			
			for(Entity part : multipart.getBodyParts())
			{
				parseEntity(part);
			}
		}
		else if(_entity.getFilename() != null)
		{
			// Both lists are appended together, so index i in each refers to the same attachment.
			m_alAttachments.add(_entity.getBody());
			m_alFilenames.add(_entity.getFilename());
		}
		else if(_entity.getBody() instanceof TextBody && m_sTextBody.equals(""))
		{
			// Premier texte trouve
			Reader reader = ((TextBody)_entity.getBody()).getReader();
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[4096];
			int n;
			
			while((n = reader.read(buffer)) != -1)
			{
				sb.append(buffer, 0, n);
			}
			
			reader.close();
			
			m_sTextBody = sb.toString();
		}
	}
	
	public void saveAttachmentTo(Body _body, String _sPath)
	{
		FileOutputStream fos = null;
		
		try
		{
			// The body is cast to SingleBody. A multipart body would throw, and that error is
			// shown in the dialog like any write failure.
			fos = new FileOutputStream(_sPath);
			
			((SingleBody)_body).writeTo(fos);
		}
		catch(Exception e)
		{
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		finally { if(fos != null) { try { fos.close(); } catch(Exception _ex) {} } }
	}
	
	public String getFrom()
	{
		return(m_sFrom);
	}
	
	public String getDate()
	{
		return(m_sDate);
	}
	
	public String getSubject()
	{
		return(m_sSubject);
	}
	
	public String getTextBody()
	{
		return(m_sTextBody);
	}
	
	public ArrayList<Body> getAttachments()
	{
		// Returns the internal list itself, so changes made by the caller affect this parser.
		return(m_alAttachments);
	}
	
	public ArrayList<String> getFilenames()
	{
		return(m_alFilenames);
	}
}
