/*
 * Stores links between groups in an XML file under the current database folder, one RECORD element
 * per link holding GBG_ID and GBG_GROUPID, with one static method per query or change. Each call
 * reads and parses the whole file afresh with a DOM parser. Each add, import or delete writes the
 * full tree back through transformXml, so the only state kept between calls is the file path in
 * XMLFILE. That path is fixed when the class loads and only moves to a new database folder after
 * refresh is called. Most failures end in an error dialog, after which queries return false or the
 * list built so far.
 */
package Application.Model;

import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;

import Util.CL_File;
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

public class CL_GroupsByGroups implements CL_Constants
{
	/**
	 * Built from the CURRENTDATABASE parameter once, when the class is first loaded. Every method
	 * except the two that take a path argument reads or writes this file.
	 */
	private static String XMLFILE = CL_Parameters.get("CURRENTDATABASE") + "/GROUPSBYGROUPS.XML";


	public static void refresh()
	{
		// Must be called after CURRENTDATABASE changes; otherwise all later reads and writes still
		// go to the previous database folder.
		XMLFILE = CL_Parameters.get("CURRENTDATABASE") + "/GROUPSBYGROUPS.XML";
	}

	/**
	 * Checks that the XML file parses; if so it is copied to the backup file,
	 * otherwise the user may restore it from the backup or quit.
	 */
	public static void makeBak()
	{
		// With no file there is nothing to check or back up, so an existing .bak is left
		// untouched.
		if (false == new File(XMLFILE).exists()) return;

		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			// The result is discarded. Asking for the root element makes a parsed document with no
			// root fail here with an exception, which sends it to the restore branch below.
			doc.getDocumentElement().getChildNodes();
			// Closed before the copy so this stream no longer holds the file open while it is
			// copied. Setting fis to null keeps the finally block from closing it a second time.
			if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
			// Only a file that parsed reaches this copy, so this method only ever writes a
			// parseable version to .bak.
			CL_File.copy(new File(XMLFILE),new File(XMLFILE+".bak"));
		}
		catch (Exception _e)
		{
			if (null != fis) {try {fis.close();}catch (Exception _ei) {}fis = null;}
			CL_OptionPane.showMessageDialog(null, "["+new File(XMLFILE).getPath()+"][.bak]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
			// Answering No ends the program. Any other result falls through and overwrites the
			// damaged file with the backup.
			if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "["+new File(XMLFILE).getName()+".bak]>>>["+new File(XMLFILE).getName()+"] ?", "FastFaxer", JOptionPane.YES_NO_OPTION))
			{
				System.exit(0);
				return;
			}
			CL_File.copy(new File(XMLFILE+".bak"),new File(XMLFILE));
			return;
		}
		finally
		{
			if (null != fis) {try {fis.close();}catch (Exception _e) {}}
		}

	}

	/**
	 * Scans each RECORD for a GBG_GROUPID equal to the argument and returns true at the first
	 * match without reading further. A missing file, or non-integer text met before a match,
	 * raises an exception that is shown in a dialog, and the method then returns false.
	 */
	public static boolean existsByGroupID(int _iGroupID)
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
			for (int k = 0; k < messagesChildren.getLength(); k++)
			{
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("GBG_GROUPID"))
						{
							// Compared by value after parseInt, so text such as 07 matches group
							// 7.
							if (_iGroupID == Integer.parseInt(recordChildren.item(l).getTextContent()))
							{
								if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
								return(true);
							}
						}
					}
				}
			}
		}
		catch (Exception _e)
		{
			CL_OptionPane.showMessageDialog(null, _e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
		return(false);
	}

	/**
	 * Builds the same record layout as the one-argument addRecord but reads and writes the file at
	 * _sXMLFILE, so a record can go into a file other than the current database's.
	 */
	public static void addRecord(CL_BeanGroupByGroup _bm,String _sXMLFILE)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(_sXMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node itemChild = doc.createElement("RECORD");
			Node item = doc.createElement("GBG_ID");
			itemChild.appendChild(item);
			// Values are stored as decimal text, the form the select methods read back with
			// Integer.parseInt.
			Node value = doc.createTextNode("" + _bm.getID());
			item.appendChild(value);
			item = doc.createElement("GBG_GROUPID");
			itemChild.appendChild(item);
			value = doc.createTextNode("" + _bm.getGroupID());
			item.appendChild(value);
			// The record is appended to the document's first child. The select and delete methods
			// look for RECORD elements under the root element, so this relies on the root being
			// the first node in the file.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
			// Merges adjacent text nodes in the tree before it is serialized.
			doc.getDocumentElement().normalize();
			transformXml(doc,_sXMLFILE);
		}
		catch (Exception _e)
		{
			CL_OptionPane.showMessageDialog(null, _e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
		}
	}

	/**
	 * Builds one bean per RECORD, in file order. A field that is absent leaves its setter
	 * uncalled, and a RECORD with neither field still yields a bean.
	 */
	public static ArrayList<CL_BeanGroupByGroup> selectAll()
	{
		ArrayList<CL_BeanGroupByGroup> al = new ArrayList<CL_BeanGroupByGroup>();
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
					CL_BeanGroupByGroup bg = new CL_BeanGroupByGroup();
					for (int l = 0; l < recordChildren.getLength(); l++)
					{
						// If a RECORD repeats a field, the later element's value is the one kept.
						if (recordChildren.item(l).getNodeName().equals("GBG_ID"))
						{
							bg.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("GBG_GROUPID"))
						{
							bg.setGroupID(Integer.parseInt(recordChildren.item(l).getTextContent()));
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
			// Returns the records read before the failure; for example, the first two beans when
			// the third RECORD holds non-numeric text.
			return(al);
		}
		finally
		{
			if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
		}
	}



	/**
	 * Appends one RECORD built from the bean to the current file and rewrites it. No check is made
	 * for an existing record with the same values, so calling this twice stores two identical
	 * RECORD elements.
	 */
	public static void addRecord(CL_BeanGroupByGroup _bm)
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
			Node item = doc.createElement("GBG_ID");
			itemChild.appendChild(item);
			Node value = doc.createTextNode("" + _bm.getID());
			item.appendChild(value);
			item = doc.createElement("GBG_GROUPID");
			itemChild.appendChild(item);
			value = doc.createTextNode("" + _bm.getGroupID());
			item.appendChild(value);
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
			doc.getDocumentElement().normalize();
			transformXml(doc);
		}
		catch (Exception _e)
		{
			CL_OptionPane.showMessageDialog(null, _e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
		}
	}

	/**
	 * Performs the same steps as addRecord, but every exception reaches the caller instead of a
	 * dialog, so the caller decides how an import failure is reported.
	 */
	public static void importRecord(CL_BeanGroupByGroup _bm) throws Exception
	{
		FileInputStream fis = new FileInputStream(new File(XMLFILE));
		InputSource src = new InputSource(fis);
		DOMParser prsr = new DOMParser();
		prsr.parse(src);
		Document doc = prsr.getDocument();
		Node itemChild = doc.createElement("RECORD");
		Node item = doc.createElement("GBG_ID");
		itemChild.appendChild(item);
		Node value = doc.createTextNode("" + _bm.getID());
		item.appendChild(value);
		item = doc.createElement("GBG_GROUPID");
		itemChild.appendChild(item);
		value = doc.createTextNode("" + _bm.getGroupID());
		item.appendChild(value);
		Node recordChild = doc.getFirstChild();
		recordChild.appendChild(itemChild);
		doc.getDocumentElement().normalize();
		transformXml(doc);
	}

	/**
	 * Returns the records whose GBG_GROUPID equals the argument. The comparison is made after
	 * parseInt, so leading zeros do not matter.
	 */
	public static ArrayList<CL_BeanGroupByGroup> selectAllByGroupID(int _iGroupID)
	{
		ArrayList<CL_BeanGroupByGroup> al = new ArrayList<CL_BeanGroupByGroup>();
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
					// Stays false for a record with no GBG_GROUPID, which is therefore never
					// returned. When a record has several GBG_GROUPID elements, only the last one
					// decides.
					boolean ok = false;
					CL_BeanGroupByGroup bg = new CL_BeanGroupByGroup();
					for (int l = 0; l < recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("GBG_ID"))
						{
							bg.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("GBG_GROUPID"))
						{
							bg.setGroupID(Integer.parseInt(recordChildren.item(l).getTextContent()));
							ok = (bg.getGroupID() == _iGroupID);
						}
					}
					if (ok)
						al.add(bg);
				}
			}
			return(al);
		}
		catch (Exception _e)
		{
			CL_OptionPane.showMessageDialog(null, _e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
			return(al);
		}
		finally
		{
			if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
		}
	}



	/**
	 * Mirrors selectAllByGroupID but keys on GBG_ID: a record is returned when its GBG_ID equals
	 * the argument.
	 */
	public static ArrayList<CL_BeanGroupByGroup> selectAllByID(int _iID)
	{
		ArrayList<CL_BeanGroupByGroup> al = new ArrayList<CL_BeanGroupByGroup>();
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
					// Set only at a GBG_ID element, so a record without one is skipped.
					boolean ok = false;
					CL_BeanGroupByGroup bg = new CL_BeanGroupByGroup();
					for (int l = 0; l < recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("GBG_ID"))
						{
							bg.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
							ok = (bg.getID() == _iID);
						}
						if (recordChildren.item(l).getNodeName().equals("GBG_GROUPID"))
						{
							bg.setGroupID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
					}
					if (ok)
						al.add(bg);
				}
			}
			return(al);
		}
		catch (Exception _e)
		{
			CL_OptionPane.showMessageDialog(null, _e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
			return(al);
		}
		finally
		{
			if (null != fis) {try {fis.close();}catch (Exception _e) {}fis = null;}
		}
	}


	/**
	 * Removes each RECORD having a GBG_ID child whose text equals the argument, then rewrites the
	 * file. The match is on text, not number: for _iID 7, text 7 is removed but text 07 is kept,
	 * even though selectAllByID(7) returns that record.
	 */
	public static void deleteRecordsByID(int _iID)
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
			// parcours à rebours : la liste des noeuds est vivante et raccourcit à chaque suppression
			for (int k = messagesChildren.getLength() - 1; k >= 0; k--)
			{
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("GBG_ID") && recordChildren.item(l).getTextContent().equals("" + _iID))
						{
							messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k));
						}
					}
				}
			}
			// Runs even when nothing matched, so the file is still rewritten with the
			// transformer's indentation.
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

	/**
	 * Works like deleteRecordsByID but keys on GBG_GROUPID text. For _iGroupID 3, only records
	 * whose group text is exactly 3 are removed.
	 */
	public static void deleteRecordByGroupID(int _iGroupID)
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
			// parcours à rebours : la liste des noeuds est vivante et raccourcit à chaque suppression
			for (int k = messagesChildren.getLength() - 1; k >= 0; k--)
			{
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("GBG_GROUPID") && recordChildren.item(l).getTextContent().equals("" + _iGroupID))
						{
							messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k));
						}
					}
				}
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

	/**
	 * Removes each RECORD that has at least one GBG_ID child, then rewrites the file. Other
	 * children of the root, including a RECORD with no GBG_ID, stay in place.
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
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			// parcours à rebours : la liste des noeuds est vivante et raccourcit à chaque suppression
			for (int k = messagesChildren.getLength() - 1; k >= 0; k--)
			{
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("GBG_ID"))
						{
							messagesChildren.item(k).getParentNode().removeChild(messagesChildren.item(k));
						}
					}
				}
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

	/**
	 * Serializes the whole tree over XMLFILE, replacing its content, indented and encoded as
	 * UTF-8, with a new Transformer made for each call. Transformer exceptions reach the caller,
	 * which in this class is the caller's catch block and its dialog, or the caller of
	 * importRecord.
	 */
	public static void transformXml(Document _document) throws TransformerException
	{
		// Source
		Source source = new DOMSource(_document);
		// Destination
		File file = new File(XMLFILE);
		Result resultat = new StreamResult(file);
		// Transformation
		TransformerFactory fabrique = TransformerFactory.newInstance();
		Transformer transformer = fabrique.newTransformer();
		// Encodage et indentation
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(source, resultat);
	}


	/**
	 * Uses the same output settings as the one-argument version but writes to _sXMLFILE. The
	 * path-taking addRecord calls it to write to a file other than XMLFILE.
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
