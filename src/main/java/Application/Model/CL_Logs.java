/*
 * Keeps an application log in LOGS.XML, where each RECORD under the root holds LOGID, LOGDATE,
 * LOGACTION and LOGTEXT. addRecord builds a new record whose ID comes from nextID, which parses
 * the file separately, and writes the DOM back through transformXml; deleteAll removes every
 * record the same way, and selectAll reads the records back into sorted CL_BeanLog objects.
 * makeBak checks that the file still parses, then either refreshes a .bak copy or, on failure,
 * asks whether to restore from it. Each method opens and parses the file again and shows errors in
 * a dialog instead of throwing.
 */
package Application.Model;

import Bean.CL_BeanLog;

import Constants.CL_Constants;

import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Logs implements CL_Constants
{
	
	// paths and files access
	private static String XMLFILE	= CL_Path.getDefault() + "XML/LOGS.XML";

	// check the xml file and back it up, or offer to restore it from the backup
	public static void makeBak()
	{
		// A missing log file is left alone: no backup is made and nothing is restored.
		if (!new File(XMLFILE).exists())
			return;
		
		FileInputStream fis	= null;

		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			InputSource src				= new InputSource(fis);
			DOMParser prsr				= new DOMParser();
			// Parsing serves as the validity check, so any read or parse failure jumps to the
			// catch block and the restore prompt.
			prsr.parse(src);
			Document doc				= prsr.getDocument();
			doc.getDocumentElement().getChildNodes();
			// The stream is released before the copy reads the same file again.
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
			// Only a file that parsed is copied over the backup, so .bak keeps the last readable
			// version.
			CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
		}
		catch (Exception e)
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e2) {}
				fis = null;
			}
			CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FastFaxer", CL_OptionPane.ERROR_MESSAGE);
			// Answering No ends the whole application through System.exit(0); any answer other
			// than NO_OPTION goes on to copy the backup over the log file.
			if (CL_OptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?", "FastFaxer", CL_OptionPane.YES_NO_OPTION))
				System.exit(0);
			CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e) {}
			}
		}
	}
	
	// return next auto-incremented field
	public static int nextID()
	{
		// Scans every LOGID and returns the largest plus one, so IDs 3, 7 and 5 give 8; an empty
		// log, or a file that cannot be opened or parsed, gives 1.
		int iMaxID				= 0;
		FileInputStream fis		= null;
		
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			InputSource src				= new InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			Document doc				= prsr.getDocument();
			NodeList connectionsChildren	= doc.getDocumentElement().getChildNodes();
			for (int k=0 ; k<connectionsChildren.getLength() ; k++)
			{
				if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode				= connectionsChildren.item(k);
					NodeList recordChildren		= recordNode.getChildNodes();
					for (int l=0 ; l<recordChildren.getLength() ; l++)
					{
						// A non-numeric LOGID makes parseInt throw, which stops the scan, and the
						// maximum found up to that point is used.
						if (recordChildren.item(l).getNodeName().equals("LOGID"))
							if (iMaxID < Integer.parseInt(recordChildren.item(l).getTextContent()))
								iMaxID = Integer.parseInt(recordChildren.item(l).getTextContent());
					}
				}
			}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" +  new File(XMLFILE).getName() + "]", "FastFaxer", CL_OptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
		return iMaxID + 1;
	}
	
	// add record in xml file
	public static void addRecord(String _sAction, String _sText)
	{
		FileInputStream fis				= null;
		
		try
		{
			fis								= new FileInputStream(new File(XMLFILE));
			InputSource src					= new InputSource(fis);
			DOMParser prsr					= new DOMParser();
			prsr.parse(src);
			Document doc					= prsr.getDocument();
			// Child elements are appended as LOGID, LOGDATE, LOGACTION, LOGTEXT; selectAll reads
			// them by name, not by position.
			Node itemChild					= doc.createElement("RECORD");
			Node item						= doc.createElement("LOGID");
			itemChild.appendChild(item);
			// nextID reopens and parses the file itself, so the ID reflects the file on disk, not
			// this in-memory copy.
			Node value						= doc.createTextNode(nextID() + "");
			item.appendChild(value);
			item							= doc.createElement("LOGDATE");
			itemChild.appendChild(item);
			// The date is stored as text in whatever format CL_Dateformat.getddMMyyyyHHmmss gives,
			// and selectAll reads it back without parsing it.
			value							= doc.createTextNode(CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));
			item.appendChild(value);
			item							= doc.createElement("LOGACTION");
			itemChild.appendChild(item);
			value							= doc.createTextNode(_sAction);
			item.appendChild(value);
			item							= doc.createElement("LOGTEXT");
			itemChild.appendChild(item);
			value							= doc.createTextNode(_sText);
			item.appendChild(value);
			// The new record is attached to the document's first child, which has to be the root
			// element that holds the other records.
			Node recordChild				= doc.getFirstChild();
			recordChild.appendChild(itemChild);
			// normalize merges adjacent text nodes and drops empty ones before the document is
			// written.
			doc.getDocumentElement().normalize();
			transformXml(doc);
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" +  new File(XMLFILE).getName() + "]", "FastFaxer", CL_OptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
	}
	
	// get all logs in arraylist
	public static ArrayList<CL_BeanLog> selectAll()
	{
		ArrayList<CL_BeanLog> al	= new ArrayList<CL_BeanLog>();
		FileInputStream fis			= null;
		
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			InputSource src				= new InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			Document doc				= prsr.getDocument();
			NodeList connectionsChildren	= doc.getDocumentElement().getChildNodes();
			for (int k=0 ; k<connectionsChildren.getLength() ; k++)
			{
				if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode			= connectionsChildren.item(k);
					NodeList recordChildren	= recordNode.getChildNodes();
					// A record with a missing field leaves that property unset; a non-numeric
					// LOGID ends the scan, and only the records read before it are returned.
					CL_BeanLog bc	= new CL_BeanLog();
					for (int l=0 ; l<recordChildren.getLength() ; l++)
					{
						if (recordChildren.item(l).getNodeName().equals("LOGID"))
							bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("LOGDATE"))
							bc.setDate(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("LOGACTION"))
							bc.setAction(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("LOGTEXT"))
							bc.setText(recordChildren.item(l).getTextContent());
					}
					al.add(bc);
				}
			}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" +  new File(XMLFILE).getName() + "]", "FastFaxer", CL_OptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
		// Sorts by CL_BeanLog's natural ordering, so the bean has to implement Comparable; this
		// also runs on a partial or empty list.
		Collections.sort(al);
		return al;
	}
	
	// remove all logs
	public static void deleteAll()
	{
		FileInputStream fis				= null;

		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			InputSource src				= new InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			Document doc				= prsr.getDocument();
			NodeList connectionsChildren	= doc.getDocumentElement().getChildNodes();
			// walk backwards: the node list is live and shrinks on each removal
			for (int k=connectionsChildren.getLength()-1 ; k>=0 ; k--)
			{
				// Only RECORD children are removed, so the root element and any other nodes under
				// it stay in the file.
				if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
					connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
			}
			// Writes the emptied document back; if parsing failed earlier, the file on disk is
			// left unchanged.
			transformXml(doc);
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" +  new File(XMLFILE).getName() + "]", "FastFaxer", CL_OptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
		}
	}
	
	// write changes in xml file
	public static void transformXml(Document _document)
	{
		try
		{
			// Replaces LOGS.XML with the serialised DOM as indented UTF-8; errors are shown in a
			// dialog and are not passed on to addRecord or deleteAll.
			Source source				= new DOMSource(_document) ;
			File file					= new File(XMLFILE);
			Result resultat				= new StreamResult(file) ;
			TransformerFactory fabrique	= TransformerFactory.newInstance() ;
			Transformer transformer		= fabrique.newTransformer() ;
			transformer.setOutputProperty(OutputKeys.INDENT, "yes") ;
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8") ;
			transformer.transform(source, resultat) ;
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", CL_OptionPane.ERROR_MESSAGE);
		}
	}
	
}
