/*
 * Stores the groups of the current database as RECORD elements directly under the root of an XML
 * file, each holding GRP_ID, GRP_NAME and GRP_GROUPBYGROUP. Each reading or changing method opens
 * and parses that file anew with a DOM parser. Changes edit the parsed tree, then transformXml
 * writes the whole document back over the file. The ID and name lookups, nextID and the two
 * filtered lists all work on the list that selectAll builds. The file path is shared static state
 * taken from CL_Parameters, and the two-argument overloads of exists and addRecord act on any path
 * they are given. Errors are shown as dialogs rather than thrown, except from transformXml.
 */
package Application.Model;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_OptionPane;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Groups of the current database (GROUPS.XML): a simple group holds records (DAT_GROUP = its name),
 * a group by group (GRP_GROUPBYGROUP = true, name starting with #) is made of simple groups (GROUPSBYGROUPS.XML).
 */
public class CL_Groups implements CL_Constants
{
	/**
	 * Built once when the class loads, from the CURRENTDATABASE parameter. Every one-argument
	 * method uses it, and it keeps pointing at the old database until refresh runs. If
	 * CURRENTDATABASE is absent, get returns null and string concatenation gives a path that
	 * starts with the text null.
	 */
	private static String XMLFILE = CL_Parameters.get("CURRENTDATABASE") + "/GROUPS.XML";


	/**
	 * Must be called after CURRENTDATABASE changes and before any other call, so that later reads
	 * and writes reach the new database's file.
	 */
	public static void refresh()
	{
		XMLFILE = CL_Parameters.get("CURRENTDATABASE") + "/GROUPS.XML";
	}

	// greatest GRP_ID + 1
	public static int nextID()
	{
		// Starting from 0 means an empty or unreadable file yields 1. With stored IDs 3 and 7 the
		// loop keeps 7 and the method returns 8.
		int iMaxID = 0;
		ArrayList<CL_BeanGroup> al = selectAll();
		for (int i = 0; i < al.size(); i++)
		{
			if (iMaxID < al.get(i).getID())
				iMaxID = al.get(i).getID();
		}
		return(iMaxID + 1);
	}

	/**
	 * Same check against the current database's file.
	 */
	public static boolean exists(String _sName)
	{
		return(exists(_sName, XMLFILE));
	}

	// true if the GROUPS.XML file _sXMLFILE holds a group of that name
	public static boolean exists(String _sName,String _sXMLFILE)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(_sXMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			// Only direct RECORD children of the root are examined. The name must equal GRP_NAME
			// exactly, case included, and the first hit returns at once.
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < messagesChildren.getLength(); k++)
			{
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("GRP_NAME") && recordChildren.item(l).getTextContent().equals(_sName))
						{
							return(true);
						}
					}
				}
			}
		}
		catch (Exception _e)
		{
			// The error is shown, not thrown, and the method falls through to return false, so
			// false means either absent or unreadable.
			CL_OptionPane.showMessageDialog(null, _e.getMessage() + " [" + new File(_sXMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			// Runs on every path, including the early return true, so the input stream is closed
			// once the scan ends.
			if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
		}
		return(false);
	}

	public static void addRecord(CL_BeanGroup _bg)
	{
		// Writes to the current database's file. The caller supplies the ID, for example from
		// nextID, because addRecord does not assign one.
		addRecord(_bg, XMLFILE);
	}

	// append the group, with its own ID, to the GROUPS.XML file _sXMLFILE
	public static void addRecord(CL_BeanGroup _bg,String _sXMLFILE)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(_sXMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			// The record is built as RECORD with GRP_ID, GRP_NAME and GRP_GROUPBYGROUP in that
			// order, which are the tags selectAll reads back. The ID and the flag are stored as
			// text, such as "12" and "true".
			Node itemChild = doc.createElement("RECORD");
			Node item = doc.createElement("GRP_ID");
			itemChild.appendChild(item);
			Node value = doc.createTextNode("" + _bg.getID());
			item.appendChild(value);
			item = doc.createElement("GRP_NAME");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bg.getName());
			item.appendChild(value);
			item = doc.createElement("GRP_GROUPBYGROUP");
			itemChild.appendChild(item);
			value = doc.createTextNode("" + _bg.getGroupByGroup());
			item.appendChild(value);
			// The new RECORD goes under the document's first child, after the records already
			// there. Nothing here checks for a duplicate name or ID.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
			// normalize merges adjacent text nodes before transformXml writes the whole tree back
			// over the file.
			doc.getDocumentElement().normalize();
			transformXml(doc,_sXMLFILE);
		}
		catch (Exception _e)
		{
			CL_OptionPane.showMessageDialog(null, _e.getMessage() + " [" + new File(_sXMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
		}
	}

	// every group, simple and group by group, in file order
	public static ArrayList<CL_BeanGroup> selectAll()
	{
		// On any failure the records read before the error are still returned, so an unreadable
		// file gives an empty list.
		ArrayList<CL_BeanGroup> al = new ArrayList<CL_BeanGroup>();
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < messagesChildren.getLength(); k++)
			{
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// A record missing one of the three tags keeps whatever value the new bean
					// starts with for that field. A GRP_ID that is not an integer makes parseInt
					// throw, which ends the whole scan.
					CL_BeanGroup bg = new CL_BeanGroup();
					for (int l = 0; l < recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("GRP_ID"))
						{
							bg.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("GRP_NAME"))
						{
							bg.setName(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("GRP_GROUPBYGROUP"))
						{
							// Boolean.parseBoolean gives true only for "true" in any case.
							// Anything else, including an empty element, reads as a simple group.
							bg.setGroupByGroup(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						}
					}
					al.add(bg);
				}
			}
			return(al);
		}
		catch (Exception _e)
		{
			CL_OptionPane.showMessageDialog(null, _e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
			// Returning from catch still runs the finally block below.
			return(al);
		}
		finally
		{
			if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
		}
	}

	// the groups offered in the group lists: all of them, simple and group by group
	public static ArrayList<CL_BeanGroup> selectAllSimple()
	{
		return(selectAll());
	}

	// the simple groups only: those that hold records
	public static ArrayList<CL_BeanGroup> selectAllForImport()
	{
		ArrayList<CL_BeanGroup> al = selectAll();
		// Removal walks from the end so that removing index i does not shift entries still to be
		// checked. With flags [false, true, true], indices 2 then 1 are removed and [false] is
		// left.
		for (int i = al.size() - 1; i >= 0; i--)
		{
			if (al.get(i).getGroupByGroup())
				al.remove(i);
		}
		return(al);
	}

	// the groups by group only
	public static ArrayList<CL_BeanGroup> selectAllComposed()
	{
		ArrayList<CL_BeanGroup> al = selectAll();
		for (int i = al.size() - 1; i >= 0; i--)
		{
			if (!al.get(i).getGroupByGroup())
				al.remove(i);
		}
		return(al);
	}

	public static CL_BeanGroup selectByID(int _iID)
	{
		// Each lookup re-reads the whole file through selectAll. When several records share an ID,
		// the first in file order is returned.
		ArrayList<CL_BeanGroup> al = selectAll();
		for (int i = 0; i < al.size(); i++)
		{
			if (al.get(i).getID() == _iID)
				return(al.get(i));
		}
		return(null);
	}

	public static CL_BeanGroup selectByName(String _sName)
	{
		ArrayList<CL_BeanGroup> al = selectAll();
		for (int i = 0; i < al.size(); i++)
		{
			// Names are compared exactly, and the first matching record wins.
			if (al.get(i).getName().equals(_sName))
				return(al.get(i));
		}
		return(null);
	}

	// true if the group of that name is a group by group
	public static boolean isGroupByName(String _sName)
	{
		CL_BeanGroup bg = selectByName(_sName);
		// An unknown name gives false, the same as a simple group.
		return(null != bg && bg.getGroupByGroup());
	}

	// GRP_ID of the group of that name, 0 if there is none
	public static int getIDByName(String _sName)
	{
		CL_BeanGroup bg = selectByName(_sName);
		return(null == bg ? 0 : bg.getID());
	}

	// GRP_NAME of the group of that ID, "" if there is none
	public static String getNameByID(int _iID)
	{
		CL_BeanGroup bg = selectByID(_iID);
		return(null == bg ? "" : bg.getName());
	}

	// GROUPSBYGROUPS.XML is left to the caller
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
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			// walk backwards: the node list is live and shrinks on each removal
			for (int k = messagesChildren.getLength() - 1; k >= 0; k--)
			{
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++)
					{
						// GRP_ID is compared as text against the decimal form of the ID, so ID 5
						// matches only "5". The outer loop continues after a match, so every
						// RECORD with that ID is removed.
						if (recordChildren.item(l).getNodeName().equals("GRP_ID") && recordChildren.item(l).getTextContent().equals("" + _iID))
						{
							// break ends only the inner loop, because recordNode is now detached
							// and its remaining children need no check.
							recordNode.getParentNode().removeChild(recordNode);
							break;
						}
					}
				}
			}
			// The file is rewritten even when no record matched. A TransformerException lands in
			// the catch below.
			transformXml(doc);
		}
		catch (Exception _e)
		{
			CL_OptionPane.showMessageDialog(null, _e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
			return;
		}
		finally
		{
			if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
		}
	}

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
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			// walk backwards: the node list is live and shrinks on each removal
			for (int k = messagesChildren.getLength() - 1; k >= 0; k--)
			{
				// Only direct RECORD children of the root are removed. The root element itself
				// stays, so addRecord and selectAll can still use the file afterwards.
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
					messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k));
			}
			transformXml(doc);
		}
		catch (Exception _e)
		{
			CL_OptionPane.showMessageDialog(null, _e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
			return;
		}
		finally
		{
			if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
		}
	}

	public static void transformXml(Document _document) throws TransformerException
	{
		// Writes to the current database's file.
		transformXml(_document, XMLFILE);
	}


	/**
	 * Serialises the entire document over the given file, indented and UTF-8 encoded. It throws
	 * TransformerException instead of showing a dialog, and each caller in this class catches that
	 * and shows the message.
	 */
	public static void transformXml(Document _document,String _sXMLFILE) throws TransformerException
	{
		// Source
		Source source = new DOMSource(_document);
		// Destination
		File file = new File(_sXMLFILE);
		Result resultat = new StreamResult(file);
		// Transformation
		TransformerFactory fabrique = TransformerFactory.newInstance();
		Transformer transformer = fabrique.newTransformer();
		// Encodage et indentation
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(source, resultat);
	}
}
