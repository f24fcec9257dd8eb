/*
 * Keeps fax records in an XML file under the default path, where each RECORD element under the
 * root holds FAX_INDEX, FAX_SUBJECT, FAX_CONTENT and FAX_TYPE children. Every public method parses
 * the whole file again into a DOM, so no document is kept between calls. The methods that change
 * records hand the edited DOM to transformXml, which rewrites the entire file. Records are matched
 * by comparing the FAX_INDEX text with the decimal form of an int ID, and nextID supplies the
 * largest index plus one. Failures are shown in an error dialog and swallowed, so callers get a
 * default result rather than an exception.
 */
package Application.Model;

import Bean.CL_BeanFax;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;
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

public class CL_Faxs implements CL_Constants
{
	/**
	 * Resolved once when the class loads; makeBak copies this path to the same name with .bak
	 * appended and restores from that name.
	 */
	private static String	XMLFILE	= CL_Path.getDefault()+"XML/FAXS.XML";

	/**
	 * Backs up the XML file if it parses; otherwise offers to restore it from the backup.
	 */
	public static void makeBak() 
	{
		// With no file there is nothing to check, so neither the backup nor the restore prompt
		// happens.
		if (!new File(XMLFILE).exists()) return;
		
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			// The parse acts as a validity check: a file that fails to parse jumps to the catch
			// block instead of overwriting the last good backup.
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			doc.getDocumentElement().getChildNodes();
			
			// Closed and nulled before the copy so the finally block does not close the stream a
			// second time.
			if (fis != null)
			{
				try { fis.close();} catch (Exception _oE) {}
				fis = null;
			}
			CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
		}
		catch (Exception _oE)
		{
			if (fis != null)
			{
				try { fis.close();} catch (Exception _oE2) {}
				fis = null;
			}
			CL_OptionPane.showMessageDialog(
					null,
					"["+new File(XMLFILE).getPath() + "][.bak]",
					"FastFaxer",
					JOptionPane.ERROR_MESSAGE);
			
			// NO ends the whole process; any other answer goes on to copy the backup over the file
			// that failed to parse.
			if (JOptionPane.NO_OPTION == 
						CL_OptionPane.showConfirmDialog(
								null,
								"["+new File(XMLFILE).getName() + ".bak]>>>["+new File(XMLFILE).getName()+"] ?",
								"FastFaxer",
								JOptionPane.YES_NO_OPTION))
			{
				System.exit(0);
			}
			CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
		}
		finally
		{
			if (fis != null)
			{
				try { fis.close();} catch (Exception _oE2) {}
			}
		}
	}
	
	/**
	 * Returns one more than the largest FAX_INDEX over all records, e.g. indexes 3, 7 and 5 give
	 * 8. With no records, a missing file or a parse failure it returns 1. A non-numeric index
	 * throws inside the loop, so the result then counts only indexes read before it.
	 */
	public static int nextID()
	{
		int iMaxID = 0;
		
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k=0;k<connectionsChildren.getLength();k++)
			{
				if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node	recordNode = connectionsChildren.item(k);
					NodeList recordChildren	= recordNode.getChildNodes();
					
					for (int l=0;l<recordChildren.getLength();l++)
					{
						// Indexes are compared as parsed ints, so the largest value wins whatever
						// the record order.
						if ((recordChildren.item(l).getNodeName().equals("FAX_INDEX")) &&
								(iMaxID < Integer.parseInt(recordChildren.item(l).getTextContent())))
						{
							iMaxID = Integer.parseInt(recordChildren.item(l).getTextContent());
						}
					}
				}
			}
		}
		catch (Exception _oE)
		{
			CL_OptionPane.showMessageDialog(
					null,
					_oE.getMessage() + " ["+new File(XMLFILE).getName() + "]",
					"FastFaxer",
					JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try { fis.close();} catch (Exception _oE2) {}
				fis = null;
			}
		}
		return iMaxID+1;
	}

	/**
	 * Tells whether another record than the one with the given ID already uses the subject.
	 */
	public static boolean existsSubject(String _sSubject, int _iID)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k=0;k<messagesChildren.getLength();k++)
			{
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node	recordNode = messagesChildren.item(k);
					NodeList recordChildren	= recordNode.getChildNodes();
					
					// Reset for each record; it turns true once this record's FAX_INDEX equals
					// _iID, which excludes the record being edited. Records written by addRecord
					// put FAX_INDEX before FAX_SUBJECT, so the flag is already set when the
					// subject is reached.
					boolean ok					= false;
					for (int l=0;l<recordChildren.getLength();l++)
					{
						if (recordChildren.item(l).getNodeName().equals("FAX_INDEX"))
						{
							// String comparison, so an index stored as "07" does not match ID 7.
							if (recordChildren.item(l).getTextContent().equals(""+_iID))
							{
								ok = true;
							}
						}
						if ((!ok) &&
								(recordChildren.item(l).getNodeName().equals("FAX_SUBJECT")) &&
								(!ok) &&
								(recordChildren.item(l).getTextContent().equals(_sSubject)))
						{
							// Closed here because the early return skips the close at the end of
							// the method.
							if (fis != null)
							{
								try { fis.close();} catch (Exception _oE2) {}
								fis = null;
							}
							return true;
						}
					}
				}
			}
		}
		catch (Exception _oE)
		{
			// After an error the method falls through to return false, so a failed read reports
			// the subject as unused.
			CL_OptionPane.showMessageDialog(
					null,
					_oE.getMessage() + " ["+new File(XMLFILE).getName() + "]",
					"FastFaxer",
					JOptionPane.ERROR_MESSAGE);
		}
		if (fis != null)
		{
			try { fis.close();} catch (Exception _oE) {}
			fis = null;
		}
		return false;
	}
	
	
	/**
	 * Appends one record built from the bean, with children in the fixed order FAX_INDEX,
	 * FAX_SUBJECT, FAX_CONTENT, FAX_TYPE, the order that existsSubject and updateRecord rely on.
	 * The ID is taken as given; nothing here checks it against existing indexes.
	 */
	public static void addRecord(CL_BeanFax _bm)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			Node itemChild = doc.createElement("RECORD");
			
			Node item = doc.createElement("FAX_INDEX");
			itemChild.appendChild(item);
			Node value = doc.createTextNode(_bm.getID() + "");
			item.appendChild(value);
			
			item = doc.createElement("FAX_SUBJECT");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getSubject());
			item.appendChild(value);
			item = doc.createElement("FAX_CONTENT");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getContent());
			item.appendChild(value);
			item = doc.createElement("FAX_TYPE");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getType() + "");
			item.appendChild(value);
			
			// getFirstChild returns the document node's first child, which is the root element
			// only when no comment, processing instruction or doctype comes before the root.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
			
			// Merges adjacent text nodes under the root before the whole document is written back.
			doc.getDocumentElement().normalize();
			
			transformXml(doc);
		}
		catch (Exception _oE)
		{
			CL_OptionPane.showMessageDialog(
					null,
					_oE.getMessage()+ " ["+new File(XMLFILE).getName() + "]",
					"FastFaxer",
					JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try { fis.close();} catch (Exception _oE) {}
				fis = null;
			}
		}
	}
	
	/**
	 * Rewrites FAX_SUBJECT and FAX_CONTENT of every record whose FAX_INDEX equals the bean's ID;
	 * FAX_TYPE and the index keep their stored values. The file is rewritten even when no record
	 * matches.
	 */
	public static void updateRecord(CL_BeanFax _bm)
	{
		boolean ok = false;

		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k=0;k<parameterChildren.getLength();k++)
			{
				if (parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node	recordNode = parameterChildren.item(k);
					NodeList recordChildren	= recordNode.getChildNodes();
					// Reset for each record so edits stop at the record boundary. The flag is set
					// only once FAX_INDEX is reached, so children that come before it in a record
					// are not changed.
					ok = false;
					for (int l=0;l<recordChildren.getLength();l++)
					{
						if (recordChildren.item(l).getNodeName().equals("FAX_INDEX"))
						{
							if (recordChildren.item(l).getTextContent().equals(""+_bm.getID()))
							{
								ok = true;
							}
						}
						
						if (ok)
						{
							if (recordChildren.item(l).getNodeName().equals("FAX_SUBJECT"))
							{
								recordChildren.item(l).setTextContent(_bm.getSubject());
							}
							if (recordChildren.item(l).getNodeName().equals("FAX_CONTENT"))
							{
								recordChildren.item(l).setTextContent(_bm.getContent());
							}
						}
					}
				}
			}
			transformXml(doc);
		}
		catch (Exception _oE)
		{
			CL_OptionPane.showMessageDialog(
					null,
					_oE.getMessage()+ " ["+new File(XMLFILE).getName() + "]",
					"FastFaxer",
					JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try { fis.close();} catch (Exception _oE) {}
				fis = null;
			}
		}
	}
	
	
	
	
	
	/**
	 * Builds one bean per RECORD in document order; a missing child element leaves that field as
	 * the bean's constructor set it. If an index or type is not a number, the dialog appears and
	 * the list holds only the beans finished before that record.
	 */
	public static ArrayList<CL_BeanFax> selectAll()
	{
		ArrayList<CL_BeanFax> al = new ArrayList<CL_BeanFax>();
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k=0;k<connectionsChildren.getLength();k++)
			{
				if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node	recordNode = connectionsChildren.item(k);
					NodeList recordChildren	= recordNode.getChildNodes();
					
					CL_BeanFax bc = new CL_BeanFax();
					for (int l=0;l<recordChildren.getLength();l++)
					{
						if (recordChildren.item(l).getNodeName().equals("FAX_INDEX"))
						{
							bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("FAX_SUBJECT"))
						{
							bc.setSubject(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("FAX_CONTENT"))
						{
							bc.setContent(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("FAX_TYPE"))
						{
							bc.setType(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
					}
					al.add(bc);
				}
			}
		}
		catch (Exception _oE)
		{
			CL_OptionPane.showMessageDialog(
					null,
					_oE.getMessage()+ " ["+new File(XMLFILE).getName() + "]",
					"FastFaxer",
					JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try { fis.close();} catch (Exception _oE) {}
				fis = null;
			}
		}
		return al;
	}
	
	
	
	/**
	 * Detaches each RECORD whose FAX_INDEX text equals the ID and writes the document back. With
	 * no match the file is still rewritten, with the same records.
	 */
	public static void deleteRecordByID(int _iID)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			 
			Document doc = prsr.getDocument();
			
			NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k=0;k<connectionsChildren.getLength();k++)
			{
				if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node	recordNode = connectionsChildren.item(k);
					NodeList recordChildren	= recordNode.getChildNodes();
					
					for (int l=0;l<recordChildren.getLength();l++)
					{
						if (recordChildren.item(l).getNodeName().equals("FAX_INDEX"))
						{
							if (recordChildren.item(l).getTextContent().equals(""+_iID))
							{
								// The record is removed through its parent, the root. The inner
								// loop then keeps running over the detached record's children,
								// which no longer belong to the document.
								connectionsChildren.item(k).getParentNode().removeChild(
										connectionsChildren.item(k));
							}
						}
					}
				}
				
			}
			transformXml(doc);
		}
		catch (Exception _oE)
		{
			CL_OptionPane.showMessageDialog(
					null,
					_oE.getMessage()+ " ["+new File(XMLFILE).getName() + "]",
					"FastFaxer",
					JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try { fis.close();} catch (Exception _oE) {}
				fis = null;
			}
		}
	}

	
	/**
	 * Clears the stored records and rewrites the file; the root element itself stays, so later
	 * reads and appends still find a document.
	 */
	public static void deleteAll()
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			
			// parcours à rebours : la liste des noeuds est vivante et raccourcit à chaque suppression
			for (int k=connectionsChildren.getLength()-1;k>=0;k--)
			{
				// Only RECORD elements are removed; other children of the root, such as whitespace
				// text, stay in place.
				if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
				{
					connectionsChildren.item(k).getParentNode().removeChild(
							connectionsChildren.item(k));
				}
			}
			transformXml(doc);
		}
		catch (Exception _oE)
		{
			CL_OptionPane.showMessageDialog(
					null,
					_oE.getMessage()+ " ["+new File(XMLFILE).getName() + "]",
					"FastFaxer",
					JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try { fis.close();} catch (Exception _oE) {}
				fis = null;
			}
		}
	}
	
	/**
	 * Writes the document back to the XML file.
	 */
	public static void transformXml(Document _document)
	{
		try 
		{
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE);
			Result resultat = new StreamResult(file);
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();
			// Output is indented and encoded as UTF-8. The StreamResult on the file replaces its
			// whole content with the serialized document.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
			
		} 
		catch (Exception _oE) 
		{
			// Errors are shown but not rethrown, so the method that edited the document cannot
			// tell that the write failed.
			CL_OptionPane.showMessageDialog(
					null,
					_oE.getMessage()+ " ["+new File(XMLFILE).getName() + "]",
					"FastFaxer",
					JOptionPane.ERROR_MESSAGE);
		}
	}


	
}
