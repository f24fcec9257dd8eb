/*
 * Static helpers that read JavaMail messages: a syntax check for addresses, attachment detection,
 * the subject, and a plain-text body. The attachment and text lookups walk multipart trees
 * recursively, depth first. The public wrappers catch every exception and return false or an empty
 * string, so callers never see a failure.
 */
package Email;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;

/**
 * 
 * Methodes pour lire les emails recus
 *
 */

public class CL_Email
{
	// Syntaxe de l'adresse (meme expression que CL_ReceptionDialog.extractEmail)
	public static boolean isValid(String _sEmail)
	{
		// matches must cover the whole string; the domain must end in a dot and 2 to 4 letters. A
		// null argument throws, so the caller must pass a string.
		return(_sEmail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]{2,}[.][a-zA-Z]{2,4}"));
	}
	
	public static boolean hasAttachment(Message _message)
	{
		try
		{
			// Any exception while reading parts, such as a malformed multipart, is reported as "no
			// attachment".
			return(isAttachment(_message));
		}
		catch(Exception e)
		{
			return(false);
		}
	}
	
	public static String decodeSubject(Message _message)
	{
		try
		{
			if(_message.getSubject() != null)
			{
				return(_message.getSubject());
			}
		}
		catch(Exception e) {}
		
		return("");
	}
	
	// Texte brut : premiere partie text/plain, sinon le HTML sans les balises
	public static String decodeContent(Message _message)
	{
		try
		{
			String sText = getText(_message, "text/plain");
			
			if(sText != null)
			{
				return(sText);
			}
			
			sText = getText(_message, "text/html");
			
			if(sText != null)
			{
				// Removes everything between "<" and ">"; HTML entities are left as they are.
				return(sText.replaceAll("<[^>]*>", ""));
			}
		}
		catch(Exception e) {}
		
		return("");
	}
	
	private static boolean isAttachment(Part _part) throws Exception
	{
		// A part counts as an attachment if its disposition is attachment or it has a file name at
		// all, so inline parts with names count too.
		if(Part.ATTACHMENT.equalsIgnoreCase(_part.getDisposition()) || _part.getFileName() != null)
		{
			return(true);
		}
		
		if(_part.isMimeType("multipart/*"))
		{
			Multipart mp = (Multipart)_part.getContent();
			
			for(int i=0; i<mp.getCount(); i++)
			{
				if(isAttachment(mp.getBodyPart(i)))
				{
					return(true);
				}
			}
		}
		
		return(false);
	}
	
	private static String getText(Part _part, String _sMimeType) throws Exception
	{
		// Parts marked as attachments are skipped even when their type matches; the first matching
		// part in depth-first order wins.
		if(_part.isMimeType(_sMimeType) && !Part.ATTACHMENT.equalsIgnoreCase(_part.getDisposition()))
		{
			return(_part.getContent().toString());
		}
		
		if(_part.isMimeType("multipart/*"))
		{
			Multipart mp = (Multipart)_part.getContent();
			
			for(int i=0; i<mp.getCount(); i++)
			{
				String sText = getText(mp.getBodyPart(i), _sMimeType);
				
				if(sText != null)
				{
					return(sText);
				}
			}
		}
		
		return(null);
	}
}
