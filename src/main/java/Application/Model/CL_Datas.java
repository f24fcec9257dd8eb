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
import Application.View.CL_StatusBar;
import Bean.CL_BeanData;
import Util.CL_Dateformat;
import Util.CL_Fcts;
import java.util.Date;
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

/*
 * Access to the records of the DATAS.XML file of the current database:
 * backing it up, checking for existing entries, and looking up record IDs.
 */
public class CL_Datas implements CL_Constants
{
	/**
	 * Path of the records file, computed once at class load from the CURRENTDATABASE parameter
	 * plus /DATAS.XML, so a parameter of db1 gives db1/DATAS.XML. Every file-based method reads
	 * and writes this one path, so after the current database changes, refresh has to run before
	 * any other call or they keep working on the previous database's file.
	 */
	private static String XMLFILE = CL_Parameters.get("CURRENTDATABASE") + "/DATAS.XML";
		
	//-----------------------------------------------------------------------------------------------------
	public static void refresh ()
	{
		// Rebuilds the path from the parameter as it stands now; nothing else in this class
		// re-reads the parameter.
		XMLFILE = CL_Parameters.get("CURRENTDATABASE") + "/DATAS.XML";
	}
	//-----------------------------------------------------------------------------------------------------
	public static void makeBak ()
	{
		// With no file there is nothing to check, back up or restore, so the method returns
		// without any dialog.
		if (!new File(XMLFILE).exists())
			return;
		FileInputStream fis = null;
		try
		{
			// The file is parsed only to prove it parses; the tree is not used afterwards, and any
			// parse or read failure jumps straight to the catch block that offers the restore from
			// backup.
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			// Reaching the root element is part of the check: a document without one would fail
			// here and also lead to the restore path.
			doc.getDocumentElement().getChildNodes();
			// The stream is closed and nulled before the copy, so neither the catch block nor the
			// finally block closes it a second time.
			if (null!=fis)
			{try {fis.close();}catch (Exception e) {}fis=null;}
			// Only a file that parsed is copied to the .bak name, so a file that fails to parse
			// never overwrites the backup taken on an earlier successful call.
			CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
		}
		catch (Exception e)
		{
			// the file could not be parsed: offer to restore it from the backup
			if (null!=fis)
			{try {fis.close();}catch (Exception e2) {}fis=null;}
			// The error dialog shows the full path followed by the .bak suffix; the confirm dialog
			// after it asks whether the backup should be copied over the file.
			CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
			// A No answer ends the whole JVM through System.exit(0), so callers get no return in
			// that case; any answer other than NO_OPTION goes on to the restore.
			if (JOptionPane.NO_OPTION==CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?", "FastFaxer", JOptionPane.YES_NO_OPTION))
				System.exit(0);
			// The backup replaces the file that failed to parse, so later calls read the last
			// version that passed this check.
			CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
		}
		finally
		{
			// Both branches above already close and null the stream, so this only acts when an
			// exception came between opening and those closes.
			if (null!=fis)
			{try {fis.close();}catch (Exception e) {}}
		}
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean isDataBasePrevious ()
	{
		// Returns false as soon as any RECORD child has a name starting with DAT_FAX, and true
		// otherwise, so the answer is true only for a file whose records carry no fax fields at
		// all.
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
	        org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			// Only direct children named RECORD are inspected; whitespace text nodes between
			// records fail the name test and are skipped.
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().startsWith("DAT_FAX"))
						{
							// The stream is closed before the early return, since this path skips
							// the close at the end of the method.
							if (null!=fis)
							{try {fis.close();}catch (Exception e) {}fis=null;}
							return false;
						}
				}
		}
		catch (Exception e)
		{
			// A missing or unparseable file is reported and the method falls through to return
			// true, the same answer as a file with no fax fields.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		// Reached when no record has a DAT_FAX-prefixed field, including a file whose root has no
		// RECORD children.
		return true;
	}
	//-----------------------------------------------------------------------------------------------------
	public static int nextID ()
	{
		// Starting at 0 makes a file with no records, or with records lacking DAT_ID, yield 1.
		int iMaxID = 0;
		FileInputStream fis						= null;
		try
		{
			// Opens its own stream, so calling this while another method holds the file open for
			// reading, as addRecord does, parses the file a second time independently.
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("DAT_ID"))
						{
							// The text is parsed twice, once to compare and once to store; a
							// DAT_ID that is not a number throws NumberFormatException, which ends
							// the scan, shows the dialog and returns the maximum seen so far plus
							// one.
							if (iMaxID < Integer.parseInt(recordChildren.item(l).getTextContent()))
								iMaxID = Integer.parseInt(recordChildren.item(l).getTextContent());
						}
				}
	    }
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (null!=fis)
			{try {fis.close();}catch (Exception e) {}fis=null;}
		}
		// The next ID is one past the highest ID, not the record count: IDs 3, 7 and 5 give 8.
		// Gaps below the maximum are not reused, but deleting the record with the highest ID lets
		// that ID be handed out again.
		return iMaxID+1;
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsEmail (String _sEmail)
	{
		// Exact match of DAT_EMAIL against the argument ignoring case, stopping at the first
		// record that matches.
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
							if (recordChildren.item(l).getTextContent().toLowerCase().equals(_sEmail.toLowerCase()))
							{
								// The stream is closed before the early return, which bypasses the
								// close at the end.
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return true;
							}
				}
		}
		catch (Exception e)
		{
			// Any failure, missing file included, shows the dialog and the method answers as if no
			// record matched.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		return false;
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsFax (String _sFax)
	{
		// Fax numbers are compared after removing plus, minus, dot, space and slash from both
		// sides, so stored 01.23 45-67/89 matches an argument of 0123456789; other characters such
		// as parentheses are kept and must match exactly.
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					// The stripping is redone for every DAT_FAX visited, on both the stored text
					// and the argument, and the first equal pair ends the search with true.
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("DAT_FAX"))
							if (recordChildren.item(l).getTextContent().replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "").equals(_sFax.replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "")))
							{
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return true;
							}
				}
		}
		catch (Exception e)
		{
			// A read or parse failure is reported and the method answers false, the same as no
			// match.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		return false;
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsGSM (String _sGSM)
	{
		// GSM numbers use the same separator stripping as existsFax: plus, minus, dot, space and
		// slash are removed from both sides before an exact comparison.
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					// The first record whose stripped DAT_GSM equals the stripped argument ends
					// the scan with true; order of records does not affect the answer.
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("DAT_GSM"))
							if (recordChildren.item(l).getTextContent().replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "").equals(_sGSM.replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "")))
							{
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return true;
							}
				}
		}
		catch (Exception e)
		{
			// Failures are reported and treated as no match.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		return false;
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsAllGroup (String _sGroup)
	{
		// For a group of groups the answer is true when at least one member group has a record; a
		// plain name is looked up directly.
		if (CL_Groups.isGroupByName(_sGroup))
		{
			boolean b = false;
			// Member entries are resolved from group ID to name one by one, and each existsGroup
			// call reparses the whole file.
			ArrayList <CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
			// Because of short-circuit ||, once b is true the remaining members are not searched,
			// though the loop still walks the member list.
			for (int i=0; i<al.size(); i++)
				b = b || existsGroup(CL_Groups.getNameByID(al.get(i).getGroupID()));
			// An empty member list gives false.
			return b;
		}
		else
			return existsGroup(_sGroup);
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsAllGroup (org.w3c.dom.Document _doc, String _sGroup)
	{
		// Same expansion as the String overload, but searching the caller's tree, so records added
		// to it and not yet saved are seen.
		if (CL_Groups.isGroupByName(_sGroup))
		{
			boolean b = false;
			ArrayList <CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
			for (int i=0; i<al.size(); i++)
				b = b || existsGroup(_doc, CL_Groups.getNameByID(al.get(i).getGroupID()));
			return b;
		}
		else
			return existsGroup(_doc, _sGroup);
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsGroup (String _sGroup)
	{
		// Exact, case-sensitive comparison of DAT_GROUP text with the name; the first match ends
		// the scan.
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
							if (recordChildren.item(l).getTextContent().equals(_sGroup))
							{
								// The stream is closed before the early return, which skips the
								// close at the end.
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return true;
							}
				}
		}
		catch (Exception e)
		{
			// A missing or unparseable file is reported and counts as the group having no records.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		return false;
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsGroup (org.w3c.dom.Document _doc, String _sGroup)
	{
		// Works only on the given tree; no file is opened, so nothing needs closing.
		try
		{
			org.w3c.dom.NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
							if (recordChildren.item(l).getTextContent().equals(_sGroup))
								return true;
				}
		}
		catch (Exception e)
		{
			// The message names the current file even though the searched tree came from the
			// caller.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}
	//-----------------------------------------------------------------------------------------------------
	public static int getIDFromEmail (String _sEmail)
	{
		// Returns the DAT_ID of the first record whose DAT_EMAIL matches ignoring case, or 0 when
		// none matches or the scan fails.
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					// Reset for each record so an ID from the previous RECORD never leaks into
					// this one.
					int iID = 0;
					for (int l=0; l<recordChildren.getLength(); l++)
					{
						// The ID is only known when DAT_ID comes before DAT_EMAIL in the record;
						// the builders in this class put DAT_ID first, and if DAT_EMAIL came first
						// the match would return 0.
						if (recordChildren.item(l).getNodeName().equals("DAT_ID"))
							iID = Integer.parseInt(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
							if (recordChildren.item(l).getTextContent().toLowerCase().equals(_sEmail.toLowerCase()))
							{
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								// The stream is closed before returning early, since this path
								// skips the close after the loop.
								return iID;
							}
					}
				}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		// 0 stands for not found; IDs from nextID start at 1, so it does not collide with them.
		return 0;
	}
	//-----------------------------------------------------------------------------------------------------
	public static int getIDFromFax (String _sFax)
	{
		// Same as getIDFromEmail, but matching DAT_FAX after removing plus, minus, dot, space and
		// slash from both sides.
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					// Reset per record; the ID is taken from the DAT_ID child seen before the
					// matching DAT_FAX.
					int iID = 0;
					for (int l=0; l<recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("DAT_ID"))
							iID = Integer.parseInt(recordChildren.item(l).getTextContent());
						// With stored 01 23 45 67 89 and argument 01-23-45-67-89 both strip to
						// 0123456789 and the record's ID is returned.
						if (recordChildren.item(l).getNodeName().equals("DAT_FAX"))
							if (recordChildren.item(l).getTextContent().replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "").equals(_sFax.replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "")))
							{
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return iID;
							}
					}
				}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		// 0 means no record matched or the file could not be read.
		return 0;
	}
	//-----------------------------------------------------------------------------------------------------
	public static int getIDFromGSM (String _sGSM)
	{
		// Same as getIDFromFax, but matching DAT_GSM with the same separator stripping.
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					// Reset per record so that a GSM match only returns an ID read from its own
					// record.
					int iID = 0;
					for (int l=0; l<recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("DAT_ID"))
							iID = Integer.parseInt(recordChildren.item(l).getTextContent());
						// The first stripped match wins; later records with the same number are
						// not considered.
						if (recordChildren.item(l).getNodeName().equals("DAT_GSM"))
							if (recordChildren.item(l).getTextContent().replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "").equals(_sGSM.replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "")))
							{
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return iID;
							}
					}
				}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		// 0 means no match or a failure.
		return 0;
	}




	/** XML file for data */

	/** Open the xml file and add a record */
	public static void addRecord(CL_BeanData _bm) {
		// Reparses the file, appends one RECORD built from the bean with default campaign fields,
		// and writes the whole file back.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node itemChild;
			Node item;
			Node value;

			// Children are created in a fixed order with DAT_ID first; lookups such as
			// getIDFromEmail and the flag setters rely on DAT_ID coming before the fields they
			// test or change.
			itemChild = doc.createElement("RECORD");
			item = doc.createElement("DAT_ID");
			itemChild.appendChild(item);
			// nextID opens and parses the file again on its own stream to compute one past the
			// highest existing ID; the bean's own ID is ignored.
			value = doc.createTextNode(nextID() + "");
			item.appendChild(value);
			item = doc.createElement("DAT_GROUP");
			itemChild.appendChild(item);
			// The contact fields are copied from the bean's getters unchanged; no separator
			// stripping or case folding happens on write.
			value = doc.createTextNode(_bm.getGroup());
			item.appendChild(value);
			item = doc.createElement("DAT_SOCIETY");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getSociety());
			item.appendChild(value);
			item = doc.createElement("DAT_FIRSTNAME");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getFirstName());
			item.appendChild(value);
			item = doc.createElement("DAT_LASTNAME");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getLastName());
			item.appendChild(value);
			item = doc.createElement("DAT_ADDRESS");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getAddress());
			item.appendChild(value);
			item = doc.createElement("DAT_ZIPCODE");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getPostalCode());
			item.appendChild(value);
			item = doc.createElement("DAT_TOWN");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getTown());
			item.appendChild(value);
			item = doc.createElement("DAT_PHONE");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getPhone());
			item.appendChild(value);
			item = doc.createElement("DAT_GSM");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getGsm());
			item.appendChild(value);
			item = doc.createElement("DAT_FAX");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getFax());
			item.appendChild(value);
			item = doc.createElement("DAT_EMAIL");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getEmail());
			item.appendChild(value);
			item = doc.createElement("DAT_OTHER");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getOther());
			item.appendChild(value);

			// EMAIL
			item = doc.createElement("DAT_EMAILSONDAGES");
			itemChild.appendChild(item);
			// A new record starts with empty sondages and send-date fields and every status flag
			// false, so it passes the not-sent, not-stopped and no-error tests of
			// selectValidRecordsByGroup.
			value = doc.createTextNode("");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILSENDDATE");
			itemChild.appendChild(item);
			value = doc.createTextNode("");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILISSENT");
			itemChild.appendChild(item);
			// Flags are stored as the text true or false; readers use Boolean.parseBoolean, which
			// treats any text other than true, ignoring case, as false.
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILISREAD");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILISNOTREAD");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILISNPAI");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILISSTOP");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILISRECEIPT");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILHASERROR");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);

			// SMS
			item = doc.createElement("DAT_SMSSONDAGES");
			itemChild.appendChild(item);
			// The SMS block holds five fields: sondages, send date and the sent, stop and error
			// flags; email has the extra read, not-read, NPAI and receipt flags.
			value = doc.createTextNode("");
			item.appendChild(value);
			item = doc.createElement("DAT_SMSSENDDATE");
			itemChild.appendChild(item);
			value = doc.createTextNode("");
			item.appendChild(value);
			item = doc.createElement("DAT_SMSISSENT");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_SMSISSTOP");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_SMSHASERROR");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);

			// FAX
			item = doc.createElement("DAT_FAXSONDAGES");
			itemChild.appendChild(item);
			// The fax block mirrors the SMS block and is the one the select, reset and set methods
			// of this class read and write.
			value = doc.createTextNode("");
			item.appendChild(value);
			item = doc.createElement("DAT_FAXSENDDATE");
			itemChild.appendChild(item);
			value = doc.createTextNode("");
			item.appendChild(value);
			item = doc.createElement("DAT_FAXISSENT");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_FAXISSTOP");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_FAXHASERROR");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);

			// The document's first child is taken as the root; this relies on the root element
			// being the first node, with no DOCTYPE, comment or processing instruction before it.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
			// normalize merges adjacent text nodes in the root's subtree before the tree is
			// written.
			doc.getDocumentElement().normalize();
			// The whole tree overwrites XMLFILE; a failure while writing is caught below and shown
			// in the dialog.
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(
				null,
				e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
				"FastFaxer",
				JOptionPane.ERROR_MESSAGE);
		}
		// Closed after the save because the parse stream stays open until here.
		if (fis != null) {
			try {
				fis.close();
			}
			catch (Exception e) {
			}
			fis = null;
		}
	}

	/** Get document */
	public static Document GetDoc(String _sXMLFILE) throws Exception {
		// Parses any given path, not only XMLFILE, and lets read and parse exceptions reach the
		// caller instead of showing a dialog.
		InputSource src = new InputSource(new FileInputStream(new File(_sXMLFILE)));
		DOMParser prsr = new DOMParser();
		prsr.parse(src);
		return prsr.getDocument();
	}

	/** Appends a record holding the bean's current state to the given document */
	public static void exportRecords(CL_BeanData _bm, Document _doc) {
		// Unlike addRecord, keeps the bean's own ID and every campaign field, so the record is
		// copied as it stands into the caller's tree; nothing is saved here.
		try {
			Node itemChild;
			Node item;
			Node value;

			itemChild = _doc.createElement("RECORD");
			item = _doc.createElement("DAT_ID");
			itemChild.appendChild(item);
			// The bean's ID is written as is, so beans with equal IDs produce equal DAT_ID values
			// in the target tree.
			value = _doc.createTextNode(_bm.getID() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_GROUP");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getGroup());
			item.appendChild(value);
			item = _doc.createElement("DAT_SOCIETY");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getSociety());
			item.appendChild(value);
			item = _doc.createElement("DAT_FIRSTNAME");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFirstName());
			item.appendChild(value);
			item = _doc.createElement("DAT_LASTNAME");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getLastName());
			item.appendChild(value);
			item = _doc.createElement("DAT_ADDRESS");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getAddress());
			item.appendChild(value);
			item = _doc.createElement("DAT_ZIPCODE");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getPostalCode());
			item.appendChild(value);
			item = _doc.createElement("DAT_TOWN");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getTown());
			item.appendChild(value);
			item = _doc.createElement("DAT_PHONE");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getPhone());
			item.appendChild(value);
			item = _doc.createElement("DAT_GSM");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getGsm());
			item.appendChild(value);
			item = _doc.createElement("DAT_FAX");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFax());
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAIL");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmail());
			item.appendChild(value);
			item = _doc.createElement("DAT_OTHER");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getOther());
			item.appendChild(value);

			// EMAIL
			item = _doc.createElement("DAT_EMAILSONDAGES");
			itemChild.appendChild(item);
			// The sondages fields are written from the bean's string form, the same text selectAll
			// and selectMulti read back through the matching string setters.
			value = _doc.createTextNode(_bm.getEmailSondagesString());
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILSENDDATE");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailSendDate());
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILISSENT");
			itemChild.appendChild(item);
			// Booleans become the text true or false through string concatenation, matching what
			// Boolean.parseBoolean reads back.
			value = _doc.createTextNode(_bm.getEmailIsSent() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILISREAD");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailRead() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILISNOTREAD");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailNotRead() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILISNPAI");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailDeliveryFail() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILISSTOP");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailStop() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILISRECEIPT");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailDeliveryReceipt() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILHASERROR");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailHasError() + "");
			item.appendChild(value);

			// SMS
			item = _doc.createElement("DAT_SMSSONDAGES");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getSmsSondagesString());
			item.appendChild(value);
			item = _doc.createElement("DAT_SMSSENDDATE");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getSmsSendDate());
			item.appendChild(value);
			item = _doc.createElement("DAT_SMSISSENT");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getSmsIsSent() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_SMSISSTOP");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getSmsStop() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_SMSHASERROR");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getSmsHasError() + "");
			item.appendChild(value);

			// FAX
			item = _doc.createElement("DAT_FAXSONDAGES");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFaxSondagesString());
			item.appendChild(value);
			item = _doc.createElement("DAT_FAXSENDDATE");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFaxSendDate());
			item.appendChild(value);
			item = _doc.createElement("DAT_FAXISSENT");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFaxIsSent() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_FAXISSTOP");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFaxStop() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_FAXHASERROR");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFaxHasError() + "");
			item.appendChild(value);

			// As in addRecord, the document's first child is taken as the root that receives the
			// record.
			Node recordChild = _doc.getFirstChild();
			recordChild.appendChild(itemChild);
			_doc.getDocumentElement().normalize();
		}
		catch (Exception e) {
			// The message names XMLFILE even though the target tree may belong to another file.
			CL_OptionPane.showMessageDialog(
				null,
				e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
				"FastFaxer",
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Opens the xml file */
	public static Document importGetDoc() throws Exception {
		// Same as GetDoc but fixed to XMLFILE; exceptions reach the caller.
		InputSource src = new InputSource(new FileInputStream(new File(XMLFILE)));
		DOMParser prsr = new DOMParser();
		prsr.parse(src);
		return prsr.getDocument();
	}

	/** Add 1 record */
	public static Document importToDoc(Document _doc, CL_BeanData _bm, int _iID) {
		// Every bean ID other than 1 is replaced by the supplied _iID, while a bean with ID 1
		// keeps it: ID 0 with _iID 12 is written as 12, ID 1 stays 1.
		if (_bm.getID() != 1) {
			// setID changes the caller's bean too, since the same object is used.
			_bm.setID(_iID);
		}
		Node itemChild;
		Node item;
		Node value;

		itemChild = _doc.createElement("RECORD");
		item = _doc.createElement("DAT_ID");
		itemChild.appendChild(item);
		// The ID text is written from the bean after the replacement above.
		value = _doc.createTextNode("" + _bm.getID());
		item.appendChild(value);
		item = _doc.createElement("DAT_GROUP");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getGroup());
		item.appendChild(value);
		item = _doc.createElement("DAT_SOCIETY");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getSociety());
		item.appendChild(value);
		item = _doc.createElement("DAT_FIRSTNAME");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getFirstName());
		item.appendChild(value);
		item = _doc.createElement("DAT_LASTNAME");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getLastName());
		item.appendChild(value);
		item = _doc.createElement("DAT_ADDRESS");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getAddress());
		item.appendChild(value);
		item = _doc.createElement("DAT_ZIPCODE");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getPostalCode());
		item.appendChild(value);
		item = _doc.createElement("DAT_TOWN");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getTown());
		item.appendChild(value);
		item = _doc.createElement("DAT_PHONE");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getPhone());
		item.appendChild(value);
		item.appendChild(value);
		item = _doc.createElement("DAT_GSM");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getGsm());
		item.appendChild(value);
		item = _doc.createElement("DAT_FAX");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getFax());
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAIL");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getEmail());
		item.appendChild(value);
		item = _doc.createElement("DAT_OTHER");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getOther());
		item.appendChild(value);

		// EMAIL
		item = _doc.createElement("DAT_EMAILSONDAGES");
		itemChild.appendChild(item);
		// Imported records start with cleared campaign state as in addRecord, whatever campaign
		// values the bean held.
		value = _doc.createTextNode("");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILSENDDATE");
		itemChild.appendChild(item);
		value = _doc.createTextNode("");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILISSENT");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILISREAD");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILISNOTREAD");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILISNPAI");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILISSTOP");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILISRECEIPT");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILHASERROR");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);

		// SMS
		item = _doc.createElement("DAT_SMSSONDAGES");
		itemChild.appendChild(item);
		value = _doc.createTextNode("");
		item.appendChild(value);
		item = _doc.createElement("DAT_SMSSENDDATE");
		itemChild.appendChild(item);
		value = _doc.createTextNode("");
		item.appendChild(value);
		item = _doc.createElement("DAT_SMSISSENT");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_SMSISSTOP");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_SMSHASERROR");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);

		// FAX
		item = _doc.createElement("DAT_FAXSONDAGES");
		itemChild.appendChild(item);
		value = _doc.createTextNode("");
		item.appendChild(value);
		item = _doc.createElement("DAT_FAXSENDDATE");
		itemChild.appendChild(item);
		value = _doc.createTextNode("");
		item.appendChild(value);
		item = _doc.createElement("DAT_FAXISSENT");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_FAXISSTOP");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_FAXHASERROR");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);

		// The document's first child is taken as the root that receives the record.
		Node recordChild = _doc.getFirstChild();
		recordChild.appendChild(itemChild);
		_doc.getDocumentElement().normalize();
		// Returns the same tree it was given; no exception is caught here, so failures reach the
		// caller.
		return _doc;
	}

	

  
  
  /**
   * Union of the valid records of each member group, in member-list order, or just the named
   * group's valid records for a plain group.
   */
  static public ArrayList<CL_BeanData> selectAllValidRecordsByGroup(String _sGroup)
    {
    if(CL_Groups.isGroupByName(_sGroup))
      {
      ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
      ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
      for(int i=0 ; i<al.size() ; i++)
        {
        // Each member is resolved from its group ID to a name, and each selectValidRecordsByGroup
        // call reparses the file.
        ArrayList<CL_BeanData> alTemp = selectValidRecordsByGroup(CL_Groups.getNameByID(al.get(i).getGroupID()));
        // Lists are appended without any duplicate check, so a member listed twice contributes its
        // records twice.
        for(int l=0 ; l<alTemp.size() ; l++)
          alDatas.add(alTemp.get(l));
        }
      return alDatas;
      }
    else
      return selectValidRecordsByGroup(_sGroup);
    }
  
  static public ArrayList<CL_BeanData> selectValidRecordsByGroup(String _sGroup)
    {
    // Collects records of exactly this group whose fax is not sent, not stopped and not in error,
    // with contact fields and the fax send date filled in.
    ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
    FileInputStream fis = null;
    
    try
      {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src     = new InputSource(fis);
      DOMParser   prsr    = new DOMParser();
      // no external entities or DTDs are resolved
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      prsr.parse(src);
      Document    doc    = prsr.getDocument();
      NodeList    messages   = doc.getDocumentElement().getChildNodes();
      for(int k=0 ; k<messages.getLength() ; k++)
        {
        if(messages.item(k).getNodeName().equals("RECORD"))
          {
          Node recordNode = messages.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          // ok1 is the group match, ok2 fax not sent, ok3 fax not stopped and ok4 no fax error;
          // each starts false, so a record lacking any of these four fields is left out.
          boolean ok1 = false;
          boolean ok2 = false;
          boolean ok3 = false;
          boolean ok4 = false;
          CL_BeanData bm = new CL_BeanData();
          for(int l=0 ; l<recordChildren.getLength() ; l++)
            {
            if(recordChildren.item(l).getNodeName().equals("DAT_ID"))
              bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            if(recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
              {
              bm.setGroup(recordChildren.item(l).getTextContent());
              // If DAT_GROUP appeared more than once, the last occurrence would decide ok1.
              ok1 = bm.getGroup().equals(_sGroup);
              }
            if(recordChildren.item(l).getNodeName().equals("DAT_SOCIETY"))
              bm.setSociety(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FIRSTNAME"))
              bm.setFirstName(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_LASTNAME"))
              bm.setLastName(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_ADDRESS"))
              bm.setAddress(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE"))
              bm.setPostalCode(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_TOWN"))
              bm.setTown(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_PHONE"))
              bm.setPhone(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_GSM"))
              bm.setGsm(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAX"))
              bm.setFax(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
              bm.setEmail(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_OTHER"))
              bm.setOther(recordChildren.item(l).getTextContent());
            // Only contact fields and the fax send date are copied into the bean; the fax flags
            // are used for filtering but not stored in it.
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE"))
              bm.setFaxSendDate(recordChildren.item(l).getTextContent());
            // ok2 becomes true when the text parses to false, so any text other than true, in any
            // case, counts as not sent.
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT"))
              if(!Boolean.parseBoolean(recordChildren.item(l).getTextContent()))
                ok2 = true;
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP"))
              if(!Boolean.parseBoolean(recordChildren.item(l).getTextContent()))
                ok3 = true;
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR"))
              if(!Boolean.parseBoolean(recordChildren.item(l).getTextContent()))
                ok4 = true;
            }
          // All four must hold: a record of the group with sent false, stop false and error true
          // gives ok4 false and is skipped.
          if(ok1 && ok2 && ok3 && ok4)
            al.add(bm);
          }
        }
      }
    catch (Exception e)
      {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FastFaxer",JOptionPane.ERROR_MESSAGE);
      }
    finally
      {
      if (fis != null)
        {
        try { fis.close(); } catch(Exception e) {}
        fis = null;
        }
      }
    
    // On a failure the records gathered before it are returned.
    return al;
    }
  
  static public ArrayList<CL_BeanData> selectAllByGroup(String _sGroup)
    {
    // Same group-of-groups expansion as selectAllValidRecordsByGroup, but without the not-sent,
    // not-stopped and no-error filters.
    if(CL_Groups.isGroupByName(_sGroup))
      {
      ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
      ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
      for(int i=0 ; i<al.size() ; i++)
        {
        // Member results are appended in member order without duplicate checks.
        ArrayList<CL_BeanData> alTemp = selectByGroup(CL_Groups.getNameByID(al.get(i).getGroupID()));
        for(int l=0 ; l<alTemp.size() ; l++)
          alDatas.add(alTemp.get(l));
        }
      return alDatas;
      }
    else
      return selectByGroup(_sGroup);
    }
  
  static public ArrayList<CL_BeanData> selectByGroup(String _sGroup)
    {
    // Every record of exactly this group, with contact fields and all fax campaign fields filled
    // in.
    ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
    FileInputStream fis = null;
    
    try
      {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src     = new InputSource(fis);
      DOMParser   prsr    = new DOMParser();
      // no external entities or DTDs are resolved
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      prsr.parse(src);
      Document    doc    = prsr.getDocument();
      NodeList    messages   = doc.getDocumentElement().getChildNodes();
      for(int k=0 ; k<messages.getLength() ; k++)
        {
        if(messages.item(k).getNodeName().equals("RECORD"))
          {
          Node recordNode       = messages.item(k);
          NodeList recordChildren   = recordNode.getChildNodes();
          // ok is set only at DAT_GROUP, so a record with no DAT_GROUP is never returned.
          boolean  ok = false;
          CL_BeanData bm = new CL_BeanData();
          for(int l=0 ; l<recordChildren.getLength() ; l++)
            {
            if(recordChildren.item(l).getNodeName().equals("DAT_ID"))
              bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            if(recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
              {
              bm.setGroup(recordChildren.item(l).getTextContent());
              ok = bm.getGroup().equals(_sGroup);
              }
            if(recordChildren.item(l).getNodeName().equals("DAT_SOCIETY"))
              bm.setSociety(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FIRSTNAME"))
              bm.setFirstName(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_LASTNAME"))
              bm.setLastName(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_ADDRESS"))
              bm.setAddress(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE"))
              bm.setPostalCode(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_TOWN"))
              bm.setTown(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_PHONE"))
              bm.setPhone(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_GSM"))
              bm.setGsm(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAX"))
              bm.setFax(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
              bm.setEmail(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_OTHER"))
              bm.setOther(recordChildren.item(l).getTextContent());
            // Unlike selectValidRecordsByGroup, the fax sondages text and the three fax flags are
            // stored in the bean.
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXSONDAGES"))
              bm.setFaxSondagesString(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE"))
              bm.setFaxSendDate(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT"))
              bm.setFaxIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP"))
              bm.setFaxStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR"))
              bm.setFaxHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }
          // The group test is the only filter; sent, stopped and failed records are all included.
          if(ok)
            al.add(bm);
          }
        }
      }
    catch (Exception e)
      {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FastFaxer",JOptionPane.ERROR_MESSAGE);
      }
    finally
      {
      if (fis != null)
        {
        try { fis.close(); } catch(Exception e) {}
        fis = null;
        }
      }
    
    // Partial on error, empty when the file is missing.
    return al;
    }
  
  static public ArrayList<CL_BeanData> selectAllByGroupBySent(String _sGroup, boolean _isSent)
    {
    // Group-of-groups expansion over selectByGroupBySent with the same _isSent for each member.
    if(CL_Groups.isGroupByName(_sGroup))
      {
      ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
      ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
      for(int i=0 ; i<al.size() ; i++)
        {
        // Each member pass reparses the file and its results are appended in member order.
        ArrayList<CL_BeanData> alTemp = selectByGroupBySent(CL_Groups.getNameByID(al.get(i).getGroupID()),_isSent);
        for(int l=0 ; l<alTemp.size() ; l++)
          alDatas.add(alTemp.get(l));
        }
      return alDatas;
      }
    else
      return selectByGroupBySent(_sGroup,_isSent);
    }
  
  static public ArrayList<CL_BeanData> selectByGroupBySent(String _sGroup, boolean _isSent)
    {
    // Records of exactly this group whose fax sent flag equals _isSent.
    ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
    FileInputStream fis = null;

    try
      {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src     = new InputSource(fis);
      DOMParser   prsr    = new DOMParser();
      // no external entities or DTDs are resolved
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      prsr.parse(src);
      Document    doc    = prsr.getDocument();
      NodeList    messages   = doc.getDocumentElement().getChildNodes();
      for(int k=0 ; k<messages.getLength() ; k++)
        {
        if(messages.item(k).getNodeName().equals("RECORD"))
          {
          Node recordNode = messages.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          // ok1 is the group match and ok2 the sent-flag match; a record without DAT_FAXISSENT is
          // left out whatever _isSent is.
          boolean ok1 = false;
          boolean ok2 = false;
          CL_BeanData bm = new CL_BeanData();
          for(int l=0 ; l<recordChildren.getLength() ; l++)
            {
            if(recordChildren.item(l).getNodeName().equals("DAT_ID"))
              bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            if(recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
              {
              bm.setGroup(recordChildren.item(l).getTextContent());
              ok1 = bm.getGroup().equals(_sGroup);
              }
            if(recordChildren.item(l).getNodeName().equals("DAT_SOCIETY"))
              bm.setSociety(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FIRSTNAME"))
              bm.setFirstName(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_LASTNAME"))
              bm.setLastName(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_ADDRESS"))
              bm.setAddress(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE"))
              bm.setPostalCode(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_TOWN"))
              bm.setTown(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_PHONE"))
              bm.setPhone(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_GSM"))
              bm.setGsm(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAX"))
              bm.setFax(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
              bm.setEmail(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_OTHER"))
              bm.setOther(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE"))
              bm.setFaxSendDate(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT"))
              {
              bm.setFaxIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
              // _isSent false selects records still to send and true those already sent; text
              // other than true reads as false, so it lands in the false set.
              ok2 = bm.getFaxIsSent() == _isSent;
              }
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP"))
              bm.setFaxStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR"))
              bm.setFaxHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }
          // Both tests must pass; the stop and error flags are loaded but not filtered on.
          if(ok1 && ok2)
            al.add(bm);
          }
        }
      }
    catch (Exception e)
      {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FastFaxer",JOptionPane.ERROR_MESSAGE);
      }
    finally
      {
      if (fis != null)
        {
        try { fis.close(); } catch(Exception e) {}
        fis = null;
        }
      }
    
    // Partial on error.
    return al;
    }
  
  static public ArrayList<CL_BeanData> selectAllDistinctTownByGroup(String _sGroup)
    {
    if(CL_Groups.isGroupByName(_sGroup))
      {
      // Merges member lists keeping the first bean seen for each town, so a town appears once
      // across all members; towns are compared exactly, case included.
      ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
      ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
      for(int i=0 ; i<al.size() ; i++)
        {
        // Each member list is already distinct within itself; the check below removes towns
        // repeated across members.
        ArrayList<CL_BeanData> alTemp = selectDistinctTownByGroup(CL_Groups.getNameByID(al.get(i).getGroupID()));
        for(int l=0 ; l<alTemp.size() ; l++)
          if(!existsTown(alDatas, alTemp.get(l).getTown()))
            alDatas.add(alTemp.get(l));
        }
      return alDatas;
      }
    else
      return selectDistinctTownByGroup(_sGroup);
    }
	
  /**
   * One bean per distinct town among records of exactly this group, in order of first appearance.
   */
  static public ArrayList<CL_BeanData> selectDistinctTownByGroup(String _sGroup)
    {
    ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
    FileInputStream fis = null;
    
    try
      {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src     = new InputSource(fis);
      DOMParser   prsr    = new DOMParser();
      // no external entities or DTDs are resolved
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      prsr.parse(src);
      Document    doc    = prsr.getDocument();
      NodeList    messages   = doc.getDocumentElement().getChildNodes();
      for(int k=0 ; k<messages.getLength() ; k++)
        {
        if(messages.item(k).getNodeName().equals("RECORD"))
          {
          Node recordNode = messages.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          boolean ok = false;
          // Only group and town are set in the bean; its other fields stay as a new bean has them.
          CL_BeanData bm = new CL_BeanData();
          for(int l=0 ; l<recordChildren.getLength() ; l++)
            {
            if(recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
              {
              bm.setGroup(recordChildren.item(l).getTextContent());
              ok = bm.getGroup().equals(_sGroup);
              }
            if(recordChildren.item(l).getNodeName().equals("DAT_TOWN"))
              bm.setTown(recordChildren.item(l).getTextContent());
            }
          // existsTown scans the list linearly, so the work grows with the square of the number of
          // distinct towns.
          if(ok && !existsTown(al,bm.getTown()))
            al.add(bm);
          }
        }
      }
    catch (Exception e)
      {
      CL_OptionPane.showMessageDialog(null,e.getMessage()+" ["+new File(XMLFILE).getName()+"]","FastFaxer",JOptionPane.ERROR_MESSAGE);
      }
    finally
      {
      if (fis != null)
        {
        try { fis.close(); } catch(Exception e) {}
        fis = null;
        }
      }
    
    // Partial on error.
    return al;
    }
  


    
    /**
     * This method is responsible for exists town.
     * 
     * @param al {@link ArrayList<CL_BeanData> }
     * @param _t {@link String }
     * @return boolean 
     */
    private static boolean existsTown(ArrayList<CL_BeanData> al, String _t) {
        // Linear search comparing _t exactly with each bean's town; _t is the receiver of equals,
        // so it must not be null.
        for (int i = 0; i < al.size(); i++) {
            if (_t.equals(al.get(i).getTown())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * This method is responsible for select all distinct postal code by group.
     * 
     * @param _sGroup {@link String }
     * @return {@link ArrayList<CL_BeanData> }
     */
    public static ArrayList<CL_BeanData> selectAllDistinctPostalCodeByGroup(String _sGroup)
    {
        // Group-of-groups expansion keeping the first bean per distinct postal code across all
        // members.
        if (CL_Groups.isGroupByName(_sGroup))
        {
            ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
            ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
            for (int i = 0; i < al.size(); i++)
            {
                // Each member is already distinct within itself; existsPostalCode removes codes
                // repeated across members.
                ArrayList<CL_BeanData> alTemp = selectDistinctPostalCodeByGroup(CL_Groups.getNameByID(al.get(i).getGroupID()));
                for (int l = 0; l < alTemp.size(); l++)
                {
                    if (!existsPostalCode(alDatas, alTemp.get(l).getPostalCode()))
                    {
                        alDatas.add(alTemp.get(l));
                    }
                }
            }
            return alDatas;
        }
        else
        {
            return selectDistinctPostalCodeByGroup(_sGroup);
        }
    }
    
    /**
     * This method is responsible for select distinct postal code by group.
     * 
     * @param _sGroup {@link String }
     * @return {@link ArrayList<CL_BeanData> }
     */
    public static ArrayList<CL_BeanData> selectDistinctPostalCodeByGroup(String _sGroup)
    {
        // One bean per distinct postal code among records of exactly this group, in order of first
        // appearance; only group and postal code are set.
        ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            // no external entities or DTDs are loaded
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < messagesChildren.getLength();k++)
            {
                if (messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    boolean ok = false;
                    CL_BeanData bm = new CL_BeanData();
                    for (int l = 0; l < recordChildren.getLength();l++)
                    {
                        if (recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
                        {
                            bm.setGroup( recordChildren.item(l).getTextContent() );
                            ok = bm.getGroup().equals(_sGroup);
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE"))
                        {
                            bm.setPostalCode( recordChildren.item(l).getTextContent() );
                        }
                    }
                    // The code is compared as whole text, so 75001 and 75 001 count as different
                    // codes.
                    if (ok)
                    {
                        if (!existsPostalCode(al, bm.getPostalCode()))
                        {
                            al.add(bm);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch(Exception e)
                {
                }
                fis = null;
            }
        }
        return al;
    }
    
    /**
     * This method is responsible for exists postal code.
     * 
     * @param al {@link ArrayList<CL_BeanData> }
     * @param _cp {@link String }
     * @return boolean 
     */
    private static boolean existsPostalCode(ArrayList<CL_BeanData> al, String _cp)
    {
        // Linear search comparing _cp exactly with each bean's postal code; _cp is the receiver of
        // equals, so it must not be null.
        for (int i = 0; i < al.size(); i++)
        {
            if (_cp.equals(al.get(i).getPostalCode()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * This method is responsible for select all distinct other by group.
     * 
     * @param _sGroup {@link String }
     * @return {@link ArrayList<CL_BeanData> }
     */
    public static ArrayList<CL_BeanData> selectAllDistinctOtherByGroup(String _sGroup)
    {
        // Group-of-groups expansion keeping the first bean per distinct DAT_OTHER value across all
        // members.
        if (CL_Groups.isGroupByName(_sGroup))
        {
            ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
            ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
            for (int i = 0; i < al.size(); i++)
            {
                // Each member pass reparses the file; repeats across members are removed by
                // existsOther.
                ArrayList<CL_BeanData> alTemp = selectDistinctOtherByGroup(CL_Groups.getNameByID(al.get(i).getGroupID()));
                for (int l = 0; l < alTemp.size(); l++)
                {
                    if (!existsOther(alDatas, alTemp.get(l).getOther()))
                    {
                        alDatas.add(alTemp.get(l));
                    }
                }
            }
            return alDatas;
        }
        else
        {
            return selectDistinctOtherByGroup(_sGroup);
        }
    }
    
    /**
     * This method is responsible for select distinct other by group.
     * 
     * @param _sGroup {@link String }
     * @return {@link ArrayList<CL_BeanData> }
     */
    public static ArrayList<CL_BeanData> selectDistinctOtherByGroup(String _sGroup)
    {
        // One bean per distinct DAT_OTHER value among records of exactly this group; only group
        // and other are set.
        ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            // no external entities or DTDs are loaded
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < messagesChildren.getLength();k++)
            {
                if (messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    boolean ok = false;
                    CL_BeanData bm = new CL_BeanData();
                    for (int l = 0; l < recordChildren.getLength();l++)
                    {
                        if (recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
                        {
                            bm.setGroup( recordChildren.item(l).getTextContent() );
                            ok = bm.getGroup().equals(_sGroup);
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_OTHER"))
                        {
                            bm.setOther( recordChildren.item(l).getTextContent() );
                        }
                    }
                    if (ok)
                    {
                        // Exact, case-sensitive comparison, so values differing only in case are
                        // listed separately.
                        if (!existsOther(al, bm.getOther()))
                        {
                            al.add(bm);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch(Exception e)
                {
                }
                fis = null;
            }
        }
        return al;
    }
    
    /**
     * This method is responsible for exists other.
     * 
     * @param al {@link ArrayList<CL_BeanData> }
     * @param _other {@link String }
     * @return boolean 
     */
    private static boolean existsOther(ArrayList<CL_BeanData> al, String _other)
    {
        // Linear search comparing _other exactly with each bean's other value; _other is the
        // receiver of equals, so it must not be null.
        for (int i = 0; i < al.size(); i++)
        {
            if (_other.equals(al.get(i).getOther()))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * This method is responsible for select all distinct department by group.
     * 
     * @param _sGroup {@link String }
     * @return {@link ArrayList<CL_BeanData> }
     */
    public static ArrayList<CL_BeanData> selectAllDistinctDepartmentByGroup(String _sGroup)
    {
        // Group-of-groups expansion keeping the first bean per distinct department across all
        // members.
        if (CL_Groups.isGroupByName(_sGroup))
        {
            ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
            ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
            for (int i = 0; i < al.size(); i++)
            {
                // Each member pass reparses the file and is distinct within itself; existsDep
                // removes repeats across members.
                ArrayList<CL_BeanData> alTemp = selectDistinctDepartmentByGroup(CL_Groups.getNameByID(al.get(i).getGroupID()));
                for (int l = 0; l < alTemp.size(); l++)
                {
                    if (!existsDep(alDatas, alTemp.get(l).getDepartment()))
                    {
                        alDatas.add(alTemp.get(l));
                    }
                }
            }
            return alDatas;
        }
        else
        {
            return selectDistinctDepartmentByGroup(_sGroup);
        }
    }
    
    /**
     * This method is responsible for select distinct department by group.
     * 
     * @param _sGroup {@link String }
     * @return {@link ArrayList<CL_BeanData> }
     */
    public static ArrayList<CL_BeanData> selectDistinctDepartmentByGroup(String _sGroup)
    {
        // One bean per distinct department among records of exactly this group, the department
        // being derived from the postal code.
        ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            // no external entities or DTDs are loaded
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            for (int k = 0; k < messagesChildren.getLength();k++)
            {
                if (messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    boolean ok = false;
                    CL_BeanData bm = new CL_BeanData();
                    for (int l = 0; l < recordChildren.getLength();l++)
                    {
                        if (recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
                        {
                            bm.setGroup( recordChildren.item(l).getTextContent() );
                            ok = bm.getGroup().equals(_sGroup);
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE"))
                        {
                            // The department is the first two characters of the postal code: 75012
                            // gives 75, while codes of two characters or fewer are kept whole, so
                            // 7 stays 7 and an empty code stays empty.
                            if (recordChildren.item(l).getTextContent().length() > 2)
                            {
                                bm.setDepartment( recordChildren.item(l).getTextContent().substring(0, 2) );
                            }
                            else
                            {
                                bm.setDepartment(recordChildren.item(l).getTextContent());
                            }
                        }
                    }
                    if (ok)
                    {
                        // Departments are compared as text, so 75 and 075 are different values.
                        if (!existsDep(al, bm.getDepartment()))
                        {
                            al.add(bm);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch(Exception e)
                {
                }
                fis = null;
            }
        }
        return al;
    }
    
    /**
     * This method is responsible for exists dep.
     * 
     * @param al {@link ArrayList<CL_BeanData> }
     * @param _d {@link String }
     * @return boolean 
     */
    private static boolean existsDep(ArrayList<CL_BeanData> al, String _d)
    {
        // Linear search comparing _d exactly with each bean's department; _d is the receiver of
        // equals, so it must not be null.
        for (int i = 0; i < al.size(); i++)
        {
            if (_d.equals(al.get(i).getDepartment()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * This method is responsible for select multi all.
     * 
     * @param _bd {@link CL_BeanData }
     * @return {@link ArrayList<CL_BeanData> }
     */
    public static ArrayList<CL_BeanData> selectMultiAll(CL_BeanData _bd)
    {
        // The group in the criteria bean decides the path: a group of groups runs
        // selectMultiByGroup once per member, anything else, including an empty group, runs
        // selectMulti over the whole file.
        if (CL_Groups.isGroupByName(_bd.getGroup()))
        {
            ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_bd.getGroup()));
            // The progress counters are reset, m_iCurrent to 0 and m_iTimes to the number of
            // member groups, with updateProgress called after each change.
            CL_StatusBar.m_iCurrent = 0;
            CL_StatusBar.updateProgress();
            CL_StatusBar.m_iTimes = al.size();
            CL_StatusBar.updateProgress();
            ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
            for (int i = 0; i < al.size(); i++)
            {
                // selectMultiByGroup sets m_iMax per pass and advances m_iCurrent per root child
                // without resetting it, so across members m_iCurrent keeps growing while m_iTimes
                // holds the number of passes.
                ArrayList<CL_BeanData> alTemp = selectMultiByGroup(_bd, CL_Groups.getNameByID(al.get(i).getGroupID()));
                for (int l = 0; l < alTemp.size(); l++)
                {
                    // Member results are appended in member order.
                    alDatas.add(alTemp.get(l));
                }
            }
            return alDatas;
        }
        else
        {
            CL_StatusBar.m_iCurrent = 0;
            CL_StatusBar.updateProgress();
            // A plain group is a single pass.
            CL_StatusBar.m_iTimes = 1;
            CL_StatusBar.updateProgress();
            return selectMulti(_bd);
        }
    }
    
    /**
     * This method is responsible for select all.
     * 
     * @return {@link ArrayList<CL_BeanData> }
     */
    public static ArrayList<CL_BeanData> selectAll()
    {
        // Every RECORD with all its fields, regardless of group or campaign state.
        ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            // no external entities or DTDs are loaded
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            // m_iMax counts every child of the root, whitespace text nodes included, and
            // m_iCurrent is advanced once per child at the bottom of the loop so the two step
            // together.
            CL_StatusBar.m_iMax = messagesChildren.getLength();
            CL_StatusBar.updateProgress();
            for (int k = 0; k < messagesChildren.getLength(); k++)
            {
                if (messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    Node recordNode = messagesChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    CL_BeanData bm = new CL_BeanData();
                    for (int l = 0; l < recordChildren.getLength(); l++)
                    {
                        if (recordChildren.item(l).getNodeName().equals("DAT_ID"))
                        {
                            // A non-numeric DAT_ID throws and ends the scan, returning the records
                            // read before it.
                            bm.setID( Integer.parseInt(recordChildren.item(l).getTextContent()) );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_SOCIETY"))
                        {
                            bm.setSociety( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_FIRSTNAME"))
                        {
                            bm.setFirstName( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_LASTNAME"))
                        {
                            bm.setLastName( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_ADDRESS"))
                        {
                            bm.setAddress( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE"))
                        {
                            bm.setPostalCode( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_TOWN"))
                        {
                            bm.setTown( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_PHONE"))
                        {
                            bm.setPhone( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_GSM"))
                        {
                            bm.setGsm( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_FAX"))
                        {
                            bm.setFax( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
                        {
                            bm.setEmail( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_OTHER"))
                        {
                            bm.setOther( recordChildren.item(l).getTextContent() );
                        }
                        // Email, SMS and fax campaign fields are all loaded, including the
                        // sondages strings the select methods filter on.
                        if (recordChildren.item(l).getNodeName().equals("DAT_EMAILSENDDATE"))
                        {
                            bm.setEmailSendDate( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
                        {
                            bm.setGroup( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_EMAILSONDAGES"))
                        {
                            bm.setEmailSondagesString( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISSENT"))
                        {
                            bm.setEmailIsSent( Boolean.parseBoolean(recordChildren.item(l).getTextContent()) );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_EMAILHASERROR"))
                        {
                            bm.setEmailHasError( Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISNPAI"))
                        {
                            bm.setEmailDeliveryFail( Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISSTOP"))
                        {
                            bm.setEmailStop( Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISRECEIPT"))
                        {
                            bm.setEmailDeliveryReceipt( Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISREAD"))
                        {
                            bm.setEmailRead( Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISNOTREAD"))
                        {
                            bm.setEmailNotRead( Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_SMSSONDAGES"))
                        {
                            bm.setSmsSondagesString( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_SMSSENDDATE"))
                        {
                            bm.setSmsSendDate( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_SMSISSENT"))
                        {
                            bm.setSmsIsSent( Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_SMSISSTOP"))
                        {
                            bm.setSmsStop( Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_SMSHASERROR"))
                        {
                            bm.setSmsHasError( Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_FAXSONDAGES"))
                        {
                            bm.setFaxSondagesString( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE"))
                        {
                            bm.setFaxSendDate( recordChildren.item(l).getTextContent() );
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT"))
                        {
                            bm.setFaxIsSent( Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP"))
                        {
                            bm.setFaxStop( Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR"))
                        {
                            bm.setFaxHasError( Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
                        }
                    }
                    // Added unconditionally; callers filter afterwards.
                    al.add(bm);
                }
                // Advanced for every child node, not only RECORD elements, to match the m_iMax set
                // above.
                CL_StatusBar.m_iCurrent++;
                CL_StatusBar.updateProgress();
            }
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch(Exception e)
                {
                }
                fis = null;
            }
        }
        // Partial on error.
        return al;
    }
    


	public static ArrayList<CL_BeanData> selectMulti(CL_BeanData _bd) {

		// al collects records passing the field and flag filters; al2, al3 and al4 then receive
		// the survivors of the email, SMS and fax sondages stages in turn.
		ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
		ArrayList<CL_BeanData> al2 = new ArrayList<CL_BeanData>();
		ArrayList<CL_BeanData> al3 = new ArrayList<CL_BeanData>();
		ArrayList<CL_BeanData> al4 = new ArrayList<CL_BeanData>();
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			// Do not resolve external entities or DTDs
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			// m_iMax is the number of root children, whitespace included, matching the per-child
			// advance of m_iCurrent at the bottom of the loop.
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			for (int k=0 ; k < messagesChildren.getLength() ; k++)
			{
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// ok starts true and every filter ANDs into it, so any criterion left empty, 0
					// or unset in _bd places no constraint on the record.
					boolean ok = true;
					CL_BeanData bm = new CL_BeanData();
					for(int l=0 ; l < recordChildren.getLength() ; l++)
					{
						// Every field the filters use is loaded first; the filters run only after
						// the whole record has been read, so child order does not matter here.
						if (recordChildren.item(l).getNodeName().equals("DAT_ID"))
							bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_SOCIETY"))
							bm.setSociety(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_FIRSTNAME"))
							bm.setFirstName(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_LASTNAME"))
							bm.setLastName(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_ADDRESS"))
							bm.setAddress(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE"))
							bm.setPostalCode(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_TOWN"))
							bm.setTown(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_PHONE"))
							bm.setPhone(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_GSM"))
							bm.setGsm(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_FAX"))
							bm.setFax(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
							bm.setEmail(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_OTHER"))
							bm.setOther(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAILSENDDATE"))
							bm.setEmailSendDate(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
							bm.setGroup(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAILSONDAGES"))
							bm.setEmailSondagesString(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISSENT"))
							bm.setEmailIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAILHASERROR"))
							bm.setEmailHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISNPAI"))
							bm.setEmailDeliveryFail(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISSTOP"))
							bm.setEmailStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISRECEIPT"))
							bm.setEmailDeliveryReceipt(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISREAD"))
							bm.setEmailRead(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISNOTREAD"))
							bm.setEmailNotRead(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_SMSSONDAGES"))
							bm.setSmsSondagesString(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_SMSSENDDATE"))
							bm.setSmsSendDate(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_SMSISSENT"))
							bm.setSmsIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_SMSISSTOP"))
							bm.setSmsStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_SMSHASERROR"))
							bm.setSmsHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_FAXSONDAGES"))
							bm.setFaxSondagesString(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE"))
							bm.setFaxSendDate(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT"))
							bm.setFaxIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP"))
							bm.setFaxStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						if (recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR"))
							bm.setFaxHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
					}

					// ID 0 in the criteria means any ID; any other value must equal the record's
					// ID.
					if (_bd.getID() != 0)
						ok = ok && (bm.getID() == _bd.getID());
					// Group, society and address must match exactly, case included.
					if (!_bd.getGroup().equals(""))
						ok = ok && (bm.getGroup().equals(_bd.getGroup()));
					if (!_bd.getSociety().equals(""))
						ok = ok && (bm.getSociety().equals(_bd.getSociety()));
					// First and last names match as a prefix ignoring case.
					if (!_bd.getFirstName().equals(""))
						ok = ok && (bm.getFirstName().toLowerCase().startsWith(_bd.getFirstName().toLowerCase()));
					if (!_bd.getLastName().equals(""))
						ok = ok && (bm.getLastName().toLowerCase().startsWith(_bd.getLastName().toLowerCase()));
					if (!_bd.getAddress().equals(""))
						ok = ok && (bm.getAddress().equals(_bd.getAddress()));
					// Postal code matches as a case-sensitive prefix: 750 matches 75012 but not
					// 07500.
					if (!_bd.getPostalCode().equals(""))
						ok = ok && (bm.getPostalCode().startsWith(_bd.getPostalCode()));
					// Town must match the whole text ignoring case, unlike the prefix tests on
					// names.
					if (!_bd.getTown().equals(""))
						ok = ok && (bm.getTown().toLowerCase().equals(_bd.getTown().toLowerCase()));
					// Phone, GSM and fax match as a prefix of the stored text with separators
					// kept, so 01 23 does not match a stored 0123.
					if (!_bd.getPhone().equals(""))
						ok = ok && (bm.getPhone().startsWith(_bd.getPhone()));
					if (!_bd.getGsm().equals(""))
						ok = ok && (bm.getGsm().startsWith(_bd.getGsm()));
					// The empty flags require the field to be empty; combined with a non-empty GSM
					// prefix no record can pass both tests.
					if (_bd.getGsmEmpty())
						ok = ok && (bm.getGsm().equals(""));
					if (!_bd.getFax().equals(""))
						ok = ok && (bm.getFax().startsWith(_bd.getFax()));
					if (_bd.getFaxEmpty())
						ok = ok && (bm.getFax().equals(""));
					// Email and other match as a substring ignoring case, so a part of the address
					// is enough.
					if (!_bd.getEmail().equals(""))
						ok = ok && (bm.getEmail().toLowerCase().contains(_bd.getEmail().toLowerCase()));
					if (_bd.getEmailEmpty())
						ok = ok && (bm.getEmail().equals(""));
					if (!_bd.getOther().equals(""))
						ok = ok && (bm.getOther().toLowerCase().contains(_bd.getOther().toLowerCase()));
					
					// A criteria date equal to the literal of spaces and slashes means no email
					// date filter; any other value filters, and a record with an empty email send
					// date then fails outright.
					if(!_bd.getEmailSendDate().equals("  /  /    "))
					{
						if(!bm.getEmailSendDate().equals(""))
						{
							// Mode 0 keeps records sent before the criteria date, 1 those whose
							// stored date text starts with the criteria text, 2 those sent after
							// it; the stored date is parsed with a date-and-time pattern, the
							// criteria with a date-only one. Other mode values add no condition.
							if(_bd.getCBOEmailSent()==0)
								ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getEmailSendDate()).before(CL_Dateformat.getddMMyyyy().parse(_bd.getEmailSendDate()));
							if(_bd.getCBOEmailSent()==1)
								ok = ok && bm.getEmailSendDate().startsWith(_bd.getEmailSendDate());
							if(_bd.getCBOEmailSent()==2)
								ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getEmailSendDate()).after(CL_Dateformat.getddMMyyyy().parse(_bd.getEmailSendDate()));
						}
						else ok = false;
					}
					// Each CBO choice works the same way: 1 requires the flag true, 2 requires it
					// false, and any other value ignores the flag.
					if(_bd.getCBOEmailIsSent()==1)
						ok = ok && bm.getEmailIsSent();
					if(_bd.getCBOEmailIsSent()==2)
						ok = ok && !bm.getEmailIsSent();
					if(_bd.getCBOEmailHasError()==1)
						ok = ok && bm.getEmailHasError();
					if(_bd.getCBOEmailHasError()==2)
						ok = ok && !bm.getEmailHasError();
					if(_bd.getCBOEmailDeliveryFail()==1)
						ok = ok && bm.getEmailDeliveryFail();
					if(_bd.getCBOEmailDeliveryFail()==2)
						ok = ok && !bm.getEmailDeliveryFail();
					if(_bd.getCBOEmailStop()==1)
						ok = ok && bm.getEmailStop();
					if(_bd.getCBOEmailStop()==2)
						ok = ok && !bm.getEmailStop();
					if(_bd.getCBOEmailDeliveryReceipt()==1)
						ok = ok && bm.getEmailDeliveryReceipt();
					if(_bd.getCBOEmailDeliveryReceipt()==2)
						ok = ok && !bm.getEmailDeliveryReceipt();
					if(_bd.getCBOEmailRead()==1)
						ok = ok && bm.getEmailRead();
					if(_bd.getCBOEmailRead()==2)
						ok = ok && !bm.getEmailRead();
					if(_bd.getCBOEmailNotRead()==1)
						ok = ok && bm.getEmailNotRead();
					if(_bd.getCBOEmailNotRead()==2)
						ok = ok && !bm.getEmailNotRead();

					// The SMS date filter follows the email one: the same blank literal disables
					// it and an empty stored SMS date fails the record.
					if(!_bd.getSmsSendDate().equals("  /  /    "))
					{
						if(!bm.getSmsSendDate().equals(""))
						{
							// Same three modes for the SMS send date, with the same date-and-time
							// versus date-only parsing.
							if(_bd.getCBOSmsSent()==0)
								ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getSmsSendDate()).before(CL_Dateformat.getddMMyyyy().parse(_bd.getSmsSendDate()));
							if(_bd.getCBOSmsSent()==1)
								ok = ok && bm.getSmsSendDate().startsWith(_bd.getSmsSendDate());
							if(_bd.getCBOSmsSent()==2)
								ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getSmsSendDate()).after(CL_Dateformat.getddMMyyyy().parse(_bd.getSmsSendDate()));
						}
						else ok = false;
					}
					// SMS sent, stop and error flags use the same 1 true, 2 false, otherwise
					// ignored choices.
					if(_bd.getCBOSmsIsSent()==1)
						ok = ok && bm.getSmsIsSent();
					if(_bd.getCBOSmsIsSent()==2)
						ok = ok && !bm.getSmsIsSent();
					if(_bd.getCBOSmsStop()==1)
						ok = ok && bm.getSmsStop();
					if(_bd.getCBOSmsStop()==2)
						ok = ok && !bm.getSmsStop();
					if(_bd.getCBOSmsHasError()==1)
						ok = ok && bm.getSmsHasError();
					if(_bd.getCBOSmsHasError()==2)
						ok = ok && !bm.getSmsHasError();

					// The fax date filter follows the same rules on the fax send date and fax mode
					// choice.
					if(!_bd.getFaxSendDate().equals("  /  /    "))
					{
						if(!bm.getFaxSendDate().equals(""))
						{
							if(_bd.getCBOFaxSent()==0)
								ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getFaxSendDate()).before(CL_Dateformat.getddMMyyyy().parse(_bd.getFaxSendDate()));
							if(_bd.getCBOFaxSent()==1)
								ok = ok && bm.getFaxSendDate().startsWith(_bd.getFaxSendDate());
							if(_bd.getCBOFaxSent()==2)
								ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getFaxSendDate()).after(CL_Dateformat.getddMMyyyy().parse(_bd.getFaxSendDate()));
						}
						else ok = false;
					}
					// Fax sent, stop and error flags use the same 1, 2, otherwise ignored choices.
					if(_bd.getCBOFaxIsSent()==1)
						ok = ok && bm.getFaxIsSent();
					if(_bd.getCBOFaxIsSent()==2)
						ok = ok && !bm.getFaxIsSent();
					if(_bd.getCBOFaxStop()==1)
						ok = ok && bm.getFaxStop();
					if(_bd.getCBOFaxStop()==2)
						ok = ok && !bm.getFaxStop();
					if(_bd.getCBOFaxHasError()==1)
						ok = ok && bm.getFaxHasError();
					if(_bd.getCBOFaxHasError()==2)
						ok = ok && !bm.getFaxHasError();
					// Only records with every active criterion satisfied reach the list.
					if(ok)
					{
						al.add(bm);
					}
				}
				// Advanced for every root child, RECORD or not, keeping pace with m_iMax.
				CL_StatusBar.m_iCurrent++;
				CL_StatusBar.updateProgress();
			}
		}
		catch (Exception e)
		{
			// After an error, the sondages stages below still run on the records gathered before
			// the failure.
			CL_OptionPane.showMessageDialog(null, e.getMessage()+" ["+(new File(XMLFILE)).getName()+"]", "FastFaxer" , JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
				{try{fis.close();}catch (Exception e){}fis=null;}
		}
		
		// hasSondage turns true only when at least one criteria row is checked; with rows present
		// but none checked, the list is left as it was.
		boolean hasSondage = false;

		// Each criteria row is an array whose element 0 holds a checked flag read through toString
		// and parseBoolean, and element 1 the word to look for.
		if(_bd.getEmailSondages().length>0)
		{
			for(int i=0;i<al.size();i++)
			{
				boolean isAdded = false;
				for(int j=0;j<_bd.getEmailSondages().length;j++)
				{
					if(Boolean.parseBoolean(_bd.getEmailSondages()[j][0].toString()))
					{
						hasSondage = true;
						// isAdded stops a record from being added twice when several checked words
						// match it.
						if(!isAdded)
						{
							// A plain substring test: word A1 also matches a stored field holding
							// A12.
							if(al.get(i).getEmailSondagesString().contains(_bd.getEmailSondages()[j][1].toString()))
							{
								al2.add(al.get(i));
								isAdded = true;
							}
						}
					}
				}
			}
		}

		// Only when a word was checked does al become the filtered list; the SMS stage then works
		// on this narrowed list.
		if(hasSondage)
			al = al2;
		// Reset so the SMS stage decides on its own whether it filters.
		hasSondage = false;

		if(_bd.getSmsSondages().length>0)
		{
			for(int i=0;i<al.size();i++)
			{
				boolean isAdded = false;
				for(int j=0;j<_bd.getSmsSondages().length;j++)
				{
					if(Boolean.parseBoolean(_bd.getSmsSondages()[j][0].toString()))
					{
						hasSondage = true;
						if(!isAdded)
						{
							// Same any-checked-word rule against the record's SMS sondages text.
							if(al.get(i).getSmsSondagesString().contains(_bd.getSmsSondages()[j][1].toString()))
							{
								al3.add(al.get(i));
								isAdded = true;
							}
						}
					}
				}
			}
		}

		// The fax stage below filters whatever list the email and SMS stages left.
		if(hasSondage)
			al = al3;
		hasSondage = false;

		if(_bd.getFaxSondages().length>0)
		{
			for(int i=0;i<al.size();i++)
			{
				boolean isAdded = false;
				for(int j=0;j<_bd.getFaxSondages().length;j++)
				{
					if(Boolean.parseBoolean(_bd.getFaxSondages()[j][0].toString()))
					{
						hasSondage = true;
						if(!isAdded)
						{
							// Same any-checked-word rule against the fax sondages text.
							if(al.get(i).getFaxSondagesString().contains(_bd.getFaxSondages()[j][1].toString()))
							{
								al4.add(al.get(i));
								isAdded = true;
							}
						}
					}
				}
			}
		}

		if(hasSondage)
			al = al4;

		// The three stages combine as AND across channels and OR within a channel: a record must
		// match at least one checked word in every channel that has a checked word.
		return al;
	}



	/**
	 * Get datas by filter and group.
	 * @param _bd Datas's criterias (<i>CL_BeanData</i>).
	 * @param _sGroup Group name (<i>String</i>).
	 * @return An alimented data's ArrayList.
	 */
	public static ArrayList<CL_BeanData> selectMultiByGroup(CL_BeanData _bd, String _sGroup)
	{
		// Same filters and sondages stages as selectMulti, but the group test uses the group name
		// passed in; selectMultiAll calls this once per member group.
		ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
		ArrayList<CL_BeanData> al2 = new ArrayList<CL_BeanData>();
		ArrayList<CL_BeanData> al3 = new ArrayList<CL_BeanData>();
		ArrayList<CL_BeanData> al4 = new ArrayList<CL_BeanData>();
		
		FileInputStream fis = null;
		
		try 
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			// Do not resolve external entities or DTDs
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			prsr.parse(src);
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			// m_iMax is overwritten on each member pass with this pass's root child count, while
			// m_iCurrent keeps counting on from earlier passes.
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			// Loop on each record
	        for (int k = 0; k < messagesChildren.getLength(); k++) 
	        {
	            if (messagesChildren.item(k).getNodeName().equals("RECORD")) 
	            {
	                Node recordNode = messagesChildren.item(k);
	                NodeList recordChildren = recordNode.getChildNodes();
	                boolean ok = true;
	                CL_BeanData bm = new CL_BeanData();

	                for (int l = 0; l < recordChildren.getLength(); l++) 
	                {
	                	if (recordChildren.item(l).getNodeName().equals("DAT_ID"))
	                		bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_SOCIETY"))
	                        bm.setSociety(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FIRSTNAME"))
	                        bm.setFirstName(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_LASTNAME"))
	                        bm.setLastName(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_ADDRESS"))
	                        bm.setAddress(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE"))
	                        bm.setPostalCode(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_TOWN"))
	                        bm.setTown(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_PHONE"))
	                        bm.setPhone(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_GSM"))
	                        bm.setGsm(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FAX"))
	                        bm.setFax(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
	                        bm.setEmail(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_OTHER"))
	                        bm.setOther(recordChildren.item(l).getTextContent());
	                    
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILSENDDATE"))
	                        bm.setEmailSendDate(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
	                        bm.setGroup(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILSONDAGES"))
	                        bm.setEmailSondagesString(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISSENT"))
	                        bm.setEmailIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILHASERROR"))
	                        bm.setEmailHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISNPAI"))
	                        bm.setEmailDeliveryFail(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISSTOP"))
	                        bm.setEmailStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISRECEIPT"))
	                        bm.setEmailDeliveryReceipt(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISREAD"))
	                        bm.setEmailRead(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISNOTREAD"))
	                        bm.setEmailNotRead(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    
	                    if (recordChildren.item(l).getNodeName().equals("DAT_SMSSONDAGES"))
	                        bm.setSmsSondagesString(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_SMSSENDDATE"))
	                        bm.setSmsSendDate(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_SMSISSENT"))
	                        bm.setSmsIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_SMSISSTOP"))
	                        bm.setSmsStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_SMSHASERROR"))
	                        bm.setSmsHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FAXSONDAGES"))
	                        bm.setFaxSondagesString(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE"))
	                        bm.setFaxSendDate(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT"))
	                        bm.setFaxIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP"))
	                        bm.setFaxStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR"))
	                        bm.setFaxHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                }
	                
	                // Filter
	                if (_bd.getID() != 0)
	                	ok = ok && (bm.getID() == _bd.getID());
	                // The group test applies only when _bd has a non-empty group, and then
	                // compares with _sGroup rather than with _bd's own group; with an empty
	                // criteria group, records of every group pass.
	                if (!_bd.getGroup().equals(""))
	                	ok = (ok && bm.getGroup().equals(_sGroup));
	                if (!_bd.getSociety().equals(""))
	                	ok = ok && bm.getSociety().equals(_bd.getSociety());
	                // Names match by case-insensitive prefix and postal code, phone, GSM and fax
	                // by case-sensitive prefix, as in selectMulti.
	                if (!_bd.getFirstName().equals(""))
	                	ok = ok && (bm.getFirstName().toLowerCase().startsWith(_bd.getFirstName().toLowerCase()));
	                if (!_bd.getLastName().equals(""))
	                	ok = ok && (bm.getLastName().toLowerCase().startsWith(_bd.getLastName().toLowerCase()));
	                if (!_bd.getAddress().equals(""))
	                	ok = ok && bm.getAddress().equals(_bd.getAddress());
	                if (!_bd.getPostalCode().equals(""))
	                	ok = ok && bm.getPostalCode().startsWith(_bd.getPostalCode());
	                if (!_bd.getTown().equals(""))
	                	ok = ok && (bm.getTown().toLowerCase().equals(_bd.getTown().toLowerCase()));
	                if (!_bd.getPhone().equals(""))
	                	ok = ok && bm.getPhone().startsWith(_bd.getPhone());
	                if (!_bd.getGsm().equals(""))
	                	ok = ok && bm.getGsm().startsWith(_bd.getGsm());
	                if (_bd.getGsmEmpty())
	                	ok = ok && bm.getGsm().equals("");
	                if (!_bd.getFax().equals(""))
	                	ok = ok && bm.getFax().startsWith(_bd.getFax());
	                if (_bd.getFaxEmpty())
	                	ok = ok && bm.getFax().equals("");
	                // Email and other are case-insensitive substring tests; the empty flags
	                // require the field to be empty.
	                if (!_bd.getEmail().equals(""))
	                	ok = ok && bm.getEmail().toLowerCase().contains(_bd.getEmail().toLowerCase());
	                if (_bd.getEmailEmpty())
	                	ok = ok && bm.getEmail().equals("");
	                if (!_bd.getOther().equals(""))
	                	ok = ok && bm.getOther().toLowerCase().contains(_bd.getOther().toLowerCase());
	                
	                // Any criteria date other than the blank literal turns the email date filter
	                // on, and a record without an email send date then fails.
	                if (!_bd.getEmailSendDate().equals("  /  /    "))
	                {
	                	if (!bm.getEmailSendDate().equals(""))
	                	{
		                	// Mode 0 before, 1 stored text starts with the criteria text, 2 after;
		                	// an unparseable date throws and ends this pass with the records found
		                	// so far.
		                	if (_bd.getCBOEmailSent() == 0)
		                		ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getEmailSendDate()).before(CL_Dateformat.getddMMyyyy().parse(_bd.getEmailSendDate()));
		                	if (_bd.getCBOEmailSent() == 1)
		                		ok = ok && (bm.getEmailSendDate().startsWith(_bd.getEmailSendDate()));
		                	if (_bd.getCBOEmailSent() == 2)
		                		ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getEmailSendDate()).after(CL_Dateformat.getddMMyyyy().parse(_bd.getEmailSendDate()));
	                	}
	                	else
	                		ok = false;
	                }
	                // Email flag choices: 1 requires true, 2 requires false, anything else ignores
	                // the flag.
	                if (_bd.getCBOEmailIsSent() == 1)
	                	ok = ok && bm.getEmailIsSent();
	                if (_bd.getCBOEmailIsSent() == 2)
	                	ok = ok && !bm.getEmailIsSent();
	                if (_bd.getCBOEmailHasError() == 1)
	                	ok = ok && bm.getEmailHasError();
	                if (_bd.getCBOEmailHasError() == 2)
	                	ok = ok && !bm.getEmailHasError();
	                if (_bd.getCBOEmailDeliveryFail() == 1)
	                	ok = ok && bm.getEmailDeliveryFail();
	                if (_bd.getCBOEmailDeliveryFail() == 2)
	                	ok = ok && !bm.getEmailDeliveryFail();
	                if (_bd.getCBOEmailStop() == 1)
	                	ok = ok && bm.getEmailStop();
	                if (_bd.getCBOEmailStop() == 2)
	                	ok = ok && !bm.getEmailStop();
	                if (_bd.getCBOEmailDeliveryReceipt() == 1)
	                	ok = ok && bm.getEmailDeliveryReceipt();
	                if (_bd.getCBOEmailDeliveryReceipt() == 2)
	                	ok = ok && !bm.getEmailDeliveryReceipt();
	                if (_bd.getCBOEmailRead() == 1)
	                	ok = ok && bm.getEmailRead();
	                if (_bd.getCBOEmailRead() == 2)
	                	ok = ok && !bm.getEmailRead();
	                if (_bd.getCBOEmailNotRead() == 1)
	                	ok = ok && bm.getEmailNotRead();
	                if (_bd.getCBOEmailNotRead() == 2)
	                	ok = ok && !bm.getEmailNotRead();
	                
	                // SMS date filter with the same blank literal, empty-date rule and three
	                // modes.
	                if (!_bd.getSmsSendDate().equals("  /  /    "))
	                {
	                	if (!bm.getSmsSendDate().equals(""))
	                	{
		                	if (_bd.getCBOSmsSent() == 0)
		                		ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getSmsSendDate()).before(CL_Dateformat.getddMMyyyy().parse(_bd.getSmsSendDate()));
		                	if (_bd.getCBOSmsSent() == 1)
		                		ok = ok && (bm.getSmsSendDate().startsWith(_bd.getSmsSendDate()));
		                	if (_bd.getCBOSmsSent() == 2)
		                		ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getSmsSendDate()).after(CL_Dateformat.getddMMyyyy().parse(_bd.getSmsSendDate()));
	                	}
	                	else
	                		ok = false;
	                }
	                // SMS flag choices follow the same 1, 2, otherwise ignored rule.
	                if (_bd.getCBOSmsIsSent() == 1)
	                	ok= ok && bm.getSmsIsSent();
	                if (_bd.getCBOSmsIsSent() == 2)
	                	ok= ok && !bm.getSmsIsSent();
	                if (_bd.getCBOSmsStop() == 1)
	                	ok= ok && bm.getSmsStop();
	                if (_bd.getCBOSmsStop() == 2)
	                	ok= ok && !bm.getSmsStop();
	                if (_bd.getCBOSmsHasError() == 1)
	                	ok= ok && bm.getSmsHasError();
	                if (_bd.getCBOSmsHasError() == 2)
	                	ok= ok && !bm.getSmsHasError();
	                
	                // Fax date filter with the same blank literal, empty-date rule and three
	                // modes.
	                if (!_bd.getFaxSendDate().equals("  /  /    "))
	                {
	                	if (!bm.getFaxSendDate().equals(""))
	                	{
		                	if (_bd.getCBOFaxSent() == 0)
		                		ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getFaxSendDate()).before(CL_Dateformat.getddMMyyyy().parse(_bd.getFaxSendDate()));
		                	if (_bd.getCBOFaxSent() == 1)
		                		ok = ok && (bm.getFaxSendDate().startsWith(_bd.getFaxSendDate()));
		                	if (_bd.getCBOFaxSent() == 2)
		                		ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getFaxSendDate()).after(CL_Dateformat.getddMMyyyy().parse(_bd.getFaxSendDate()));
	                	}
	                	else
	                		ok = false;
	                }
	                // Fax flag choices follow the same rule.
	                if (_bd.getCBOFaxIsSent() == 1)
	                	ok = ok && bm.getFaxIsSent();
	                if (_bd.getCBOFaxIsSent() == 2)
	                	ok = ok && !bm.getFaxIsSent();
	                if (_bd.getCBOFaxStop() == 1)
	                	ok = ok && bm.getFaxStop();
	                if (_bd.getCBOFaxStop() == 2)
	                	ok = ok && !bm.getFaxStop();
	                if (_bd.getCBOFaxHasError() == 1)
	                	ok = ok && bm.getFaxHasError();
	                if (_bd.getCBOFaxHasError() == 2)
	                	ok = ok && !bm.getFaxHasError();
	                
	                if (ok)
	                	al.add(bm);
	            }

	            // Advanced for each root child to keep pace with m_iMax.
	            CL_StatusBar.m_iCurrent++;
	            CL_StatusBar.updateProgress();
	        }
		}
		catch (Exception ex)
		{
			// Failures are reported and the sondages stages below still run on the partial list.
			CL_OptionPane.showMessageDialog(null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception ex) {}
				fis = null;
			}
		}
		
		// Sondage E-mail
		boolean isFilteredByE = false;
		// Same AND-across-channels, OR-within-channel sondages stages as selectMulti, with a
		// separate flag per channel instead of one reused flag.
		if (_bd.getEmailSondages().length > 0)
		{
			for (int i = 0; i < al.size(); i++)
			{
				boolean isAdded = false; //To contain test on multiple sondages, to avoid to add a record multiple time
				for (int j = 0; j < _bd.getEmailSondages().length; j++)
				{
					if (Boolean.parseBoolean(_bd.getEmailSondages()[j][0].toString()))
					{
						isFilteredByE = true;
						if (!isAdded && al.get(i).getEmailSondagesString().contains(_bd.getEmailSondages()[j][1].toString()))
						{
							al2.add(al.get(i));
							isAdded = true;
						}
					}
				}
			}
		}
		// Only a stage with at least one checked word replaces the list.
		if (isFilteredByE)
			al = al2;
		
		// Sondage SMS
		boolean isFilteredBySms = false;
		if (_bd.getSmsSondages().length > 0)
		{
			for (int i = 0; i < al.size(); i++)
			{
				boolean isAdded = false; //To contain test on multiple sondages, to avoid to add a record multiple time
				for (int j = 0; j < _bd.getSmsSondages().length; j++)
				{
					if (Boolean.parseBoolean(_bd.getSmsSondages()[j][0].toString()))
					{
						isFilteredBySms = true;
						if (!isAdded && al.get(i).getSmsSondagesString().contains(_bd.getSmsSondages()[j][1].toString()))
						{
							al3.add(al.get(i));
							isAdded = true;
						}
					}
				}
			}
		}
		// The fax stage below then filters what the email and SMS stages kept.
		if (isFilteredBySms)
			al = al3;
		
		// Sondage Fax
		boolean isFilteredByF = false;
		if (_bd.getFaxSondages().length > 0)
		{
			for (int i = 0; i < al.size(); i++)
			{
				boolean isAdded = false; //To contain test on multiple sondages, to avoid to add a record multiple time
				for (int j = 0; j < _bd.getFaxSondages().length; j++)
				{
					if (Boolean.parseBoolean(_bd.getFaxSondages()[j][0].toString()))
					{
						isFilteredByF = true;
						if (!isAdded && al.get(i).getFaxSondagesString().contains(_bd.getFaxSondages()[j][1].toString()))
						{
							al4.add(al.get(i));
							isAdded = true;
						}
					}
				}
			}
		}
		// The result only reflects records of this pass's group when the criteria group is
		// non-empty.
		if (isFilteredByF)
			al = al4;
		
		return al;
	}
	
	/**
	 * Reset send state for all datas in a group. 
	 * @param _doc XML Document.
	 * @param _sGroup Group Name.
	 */
	public static void resetISSENTAllByGroup(Document _doc, String _sGroup)
	{
		// For a group of groups each member gets its own pass over the whole tree; a plain group
		// gets one pass. Nothing is saved here.
		if (CL_Groups.isGroupByName(_sGroup))
		{
			ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
			// m_iCurrent is reset and m_iTimes set to the number of passes before any pass starts.
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = al.size();
			CL_StatusBar.updateProgress();
			for (int i = 0; i < al.size(); i++)
				resetISSENTByGroup(_doc, CL_Groups.getNameByID(al.get(i).getGroupID()));
		}
		else
		{
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			resetISSENTByGroup(_doc, _sGroup);
		}
	}
	
	/**
	 * Reset send state for a data item by group. 
	 * @param _doc XML Document.
	 * @param _sGroup Group Name.
	 */
	public static void resetISSENTByGroup(Document _doc, String _sGroup)
	{
		try 
		{
			// Works on the caller's tree only; the caller writes it back.
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			// m_iMax is the count of root children, whitespace included.
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			// Loop on each record
	        for (int k = 0; k < messagesChildren.getLength(); k++) 
	        {
	            if (messagesChildren.item(k).getNodeName().equals("RECORD")) 
	            {
	                Node recordNode = messagesChildren.item(k);
	                NodeList recordChildren = recordNode.getChildNodes();
	                // ok turns true at the matching DAT_GROUP and stays true for the rest of that
	                // record, so only fields after DAT_GROUP can change; DAT_FAXISSENT comes after
	                // DAT_GROUP in records built by this class.
	                boolean ok = false;
	                
	                for (int l = 0; l < recordChildren.getLength(); l++) 
	                {
	                	if (recordChildren.item(l).getNodeName().equals("DAT_GROUP") && recordChildren.item(l).getTextContent().equals(_sGroup))
                			ok = true;
	                	if (ok)
	                	{
	                    	// Only the fax sent flag is cleared; email and SMS flags, the fax send
	                    	// date and the stop and error flags stay as they are.
	                    	if (recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT"))
	                    		recordChildren.item(l).setTextContent("false");
	                	}
	                }
	            }

	            // Advanced for each root child to match m_iMax.
	            CL_StatusBar.m_iCurrent++;
	            CL_StatusBar.updateProgress();
	        }
		}
		catch (Exception ex)
		{
			CL_OptionPane.showMessageDialog(null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
	}


	/** Variables */

	/**
	 * Mettre à jour toutes les fiches ayant le groupe indiqué.
	 * 
	 * @param _doc
	 * @param _sNewGroup
	 * @param _sOldGroup
	 * @param _sLetter: la lettre de départ des télécopies à mettre à jour.
	 * @return le nombre d'enregistrements modifiés.
	 */
	public static int updateAllRecordsByLetter(Document _doc, String _sNewGroup, String _sOldGroup, String _sLetter) {
		// Sums the changes made in each member group for a group of groups, or in the one group
		// otherwise.
		int iCount = 0;
		if (CL_Groups.isGroupByName(_sOldGroup)) {
			ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sOldGroup));
			
			// Progress is reset, with m_iTimes set to the number of passes that follow.
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = al.size();
			CL_StatusBar.updateProgress();

			for (int i=0; i < al.size(); i++) {
				// Each member pass moves that member's matching records to _sNewGroup and its
				// count is added to the total.
				iCount += updateRecordByLetter(_doc, _sNewGroup, CL_Groups.getNameByID(al.get(i).getGroupID()), _sLetter);
			}
		} else {
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			iCount += updateRecordByLetter(_doc, _sNewGroup, _sOldGroup, _sLetter);
		}
		return iCount;
	}
	
	/**
	 * Mettre à jour les fiches dont la télécopie commence par la lettre indiquée et ayant l'ancien groupe indiqué.
	 * 
	 * @param _doc
	 * @param _sNewGroup
	 * @param _sOldGroup
	 * @param _sLetter
	 * @return le nombre d'enregistrements modifiés.
	 */
	public static int updateRecordByLetter(Document _doc, String _sNewGroup, String _sOldGroup, String _sLetter) {
		// Counts DAT_GROUP fields changed in this pass.
		int iCount = 0;

		try {
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// The stored fax is uppercased before the prefix test but _sLetter is not,
						// so a letter only matches when _sLetter is given in upper case: stored
						// abc matches A but not a.
						if (recordChildren.item(l).getNodeName().equals("DAT_FAX") && recordChildren.item(l).getTextContent().toUpperCase().startsWith(_sLetter)) {

							// On a fax match the record's children are scanned again from the
							// start for DAT_GROUP, so its position relative to DAT_FAX does not
							// matter.
							for (int m = 0; m < recordChildren.getLength(); m++) {
								if (recordChildren.item(m).getNodeName().equals("DAT_GROUP") && recordChildren.item(m).getTextContent().equals(_sOldGroup)) {
									// Only groups equal to _sOldGroup change; records of other
									// groups keep theirs even when the fax matches.
									recordChildren.item(m).setTextContent(_sNewGroup);

									iCount ++;
								}
							}
						}
					}
				}
				// Advanced for each root child.
				CL_StatusBar.m_iCurrent ++;
				CL_StatusBar.updateProgress();
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		// Returned even after an error, holding the changes made before it.
		return iCount;
	}
	
	/**
	 * Mettre à jour la fiche ayant l'ID indiqué.
	 * 
	 * @param _sNewGroup
	 * @param _iID
	 */
	public static void updateGroupByID(String _sNewGroup, int _iID) {
		// Reads the file, sets the group of the record with the given ID and writes the file back.
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// IDs are compared as text, so a stored 007 does not match ID 7.
						if (recordChildren.item(l).getNodeName().equals("DAT_ID") && recordChildren.item(l).getTextContent().equals(_iID + "")) {

							for (int m = 0; m < recordChildren.getLength(); m++) {
								if (recordChildren.item(m).getNodeName().equals("DAT_GROUP")) {
									// The group is set whatever its old value was.
									recordChildren.item(m).setTextContent(_sNewGroup);
								}
							}
						}
					}
				}
			}
			// The file is written even when no record matched, leaving the same records.
			transformXml(doc); 
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			    fis = null;
			}
		}
	}

	/**
	 * Mettre à jour toutes les fiches ayant l'ancien groupe indiqué dans la ville indiquée.
	 * 
	 * @param _doc
	 * @param _sTown
	 * @param _sOldGroup
	 * @param _sNewGroup
	 */
	public static void updateGroupByTown(Document _doc, String _sTown, String _sOldGroup, String _sNewGroup) {
		// Moves records of _sOldGroup whose town equals _sTown exactly, case included; records of
		// other groups in that town stay. Changes stay in the caller's tree.
		try {
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// For each matching town child the record's children are rescanned from
						// the start to find DAT_GROUP.
						if (recordChildren.item(l).getNodeName().equals("DAT_TOWN") && recordChildren.item(l).getTextContent().equals(_sTown)) {

							for (int j = 0; j < recordChildren.getLength(); j++) {
								if (recordChildren.item(j).getNodeName().equals("DAT_GROUP") && recordChildren.item(j).getTextContent().equals(_sOldGroup)) {
									recordChildren.item(j).setTextContent(_sNewGroup);
								}
							}
						}
					}
				}
				// Advanced for each root child.
				CL_StatusBar.m_iCurrent ++;
				CL_StatusBar.updateProgress();
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Mettre à jour toutes les fiches ayant l'ancien groupe indiqué et le champ DAT_OTHER indiqué.
	 * 
	 * @param _doc
	 * @param _sOther
	 * @param _sOldGroup
	 * @param _sNewGroup
	 */
	public static void updateGroupByOther(Document _doc, String _sOther, String _sOldGroup, String _sNewGroup) {
		// Moves records of _sOldGroup whose DAT_OTHER equals _sOther exactly; the caller saves the
		// tree.
		try {
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// The other value must match the whole text, case included.
						if (recordChildren.item(l).getNodeName().equals("DAT_OTHER") && recordChildren.item(l).getTextContent().equals(_sOther)) {

							for (int j = 0; j < recordChildren.getLength(); j++) {
								if (recordChildren.item(j).getNodeName().equals("DAT_GROUP") && recordChildren.item(j).getTextContent().equals(_sOldGroup)) {
									recordChildren.item(j).setTextContent(_sNewGroup);
								}
							}
						}
					}
				}
				CL_StatusBar.m_iCurrent ++;
				CL_StatusBar.updateProgress();
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Mettre à jour toutes les fiches ayant l'ancien groupe indiqué et le code postal indiqué.
	 * 
	 * @param _doc
	 * @param _sPostalCode
	 * @param _sOldGroup
	 * @param _sNewGroup
	 */
	public static void updateGroupByPostalCode(Document _doc, String _sPostalCode, String _sOldGroup, String _sNewGroup) {
		// Moves records of _sOldGroup whose postal code equals _sPostalCode exactly; the caller
		// saves the tree.
		try {
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// Whole-text comparison, unlike updateGroupByDepartment which tests a
						// prefix.
						if (recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE") && recordChildren.item(l).getTextContent().equals(_sPostalCode)) {

							for (int j = 0; j < recordChildren.getLength(); j++) {
								if (recordChildren.item(j).getNodeName().equals("DAT_GROUP") && recordChildren.item(j).getTextContent().equals(_sOldGroup)) {
									recordChildren.item(j).setTextContent(_sNewGroup);
								}
							}
						}
					}
				}
				CL_StatusBar.m_iCurrent ++;
				CL_StatusBar.updateProgress();
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Mettre à jour toutes les fiches ayant l'ancien groupe indiqué dans le département indiqué.
	 * 
	 * @param _doc
	 * @param _sDepartment
	 * @param _sOldGroup
	 * @param _sNewGroup
	 */
	public static void updateGroupByDepartment(Document _doc, String _sDepartment, String _sOldGroup, String _sNewGroup) {
		// Moves records of _sOldGroup whose postal code starts with _sDepartment; the caller saves
		// the tree.
		try {
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// A prefix test: department 75 matches 75001 and 7501, and an empty
						// department matches every record that has a DAT_ZIPCODE.
						if (recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE") && recordChildren.item(l).getTextContent().startsWith(_sDepartment)) {

							for (int j = 0; j < recordChildren.getLength(); j++) {
								if (recordChildren.item(j).getNodeName().equals("DAT_GROUP") && recordChildren.item(j).getTextContent().equals(_sOldGroup)) {
									recordChildren.item(j).setTextContent(_sNewGroup);
								}
							}
						}
					}
				}
				CL_StatusBar.m_iCurrent ++;
				CL_StatusBar.updateProgress();
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Mettre à jour au plus le nombre indiqué de fiches d'un groupe.
	 * 
	 * @param _doc
	 * @param _sOldGroup
	 * @param _sNewGroup
	 * @param _iRange: le nombre maximal de fiches à modifier.
	 * @return le nombre d'enregistrements modifiés.
	 */
	public static int updateAllRecordByRange(Document _doc, String _sOldGroup, String _sNewGroup, int _iRange) {
		// Moves at most _iRange records from the old group to the new one, taking member groups in
		// order for a group of groups, and returns how many were moved.
		if (CL_Groups.isGroupByName(_sOldGroup)) {
			ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sOldGroup));
			
			CL_StatusBar.m_iTimes = al.size();
			CL_StatusBar.updateProgress();

			// iRange holds the quota still open; each member pass returns what is left and later
			// members are skipped once it reaches 0. With _iRange 10 and members holding 4 and 9
			// records, the first pass leaves 6, the second moves 6 and leaves 0, and 10 is
			// returned.
			int iRange = _iRange;
			for (int i=0; i < al.size(); i++) {
				if (iRange > 0) {
					iRange = updateRecordByRange(_doc, CL_Groups.getNameByID(al.get(i).getGroupID()), _sNewGroup, iRange);
				}
			}
			// Total moved is the starting quota minus what is left.
			return _iRange - iRange;
		} else {
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			// For a plain group the moved count is the quota minus the remainder of the single
			// pass.
			return _iRange - updateRecordByRange(_doc, _sOldGroup, _sNewGroup, _iRange);
		}
	}
	
	/**
	 * Mettre à jour au plus le nombre indiqué de fiches d'un groupe.
	 * 
	 * @param _doc
	 * @param _sOldGroup
	 * @param _sNewGroup
	 * @param _iRange: le nombre maximal de fiches à modifier.
	 * @return le nombre de fiches restant à modifier.
	 */
	public static int updateRecordByRange(Document _doc, String _sOldGroup, String _sNewGroup, int _iRange) {
		// Counts records changed in this pass, starting from 0.
		int iRange = 0;
		
		try {
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();

			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					// The quota is checked once per record before its children are scanned, in
					// document order, so the first matching records are the ones moved.
					if (iRange < _iRange) {
						for (int l = 0; l < recordChildren.getLength(); l++) {
							if (recordChildren.item(l).getNodeName().equals("DAT_GROUP") && recordChildren.item(l).getTextContent().equals(_sOldGroup)) {
								// A record counts once per matching DAT_GROUP child.
								recordChildren.item(l).setTextContent(_sNewGroup);
								iRange ++;
							}
						}
					}
				}
				CL_StatusBar.m_iCurrent ++;
				CL_StatusBar.updateProgress();
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		// Returns the unused part of the quota: _iRange 5 with 3 matching records returns 2.
		return _iRange - iRange;
	}

	/**
	 * Mettre à jour la fiche ayant l'ID indiqué.
	 * 
	 * @param _iID
	 * @param _bSent
	 */
	public static void setSENTByID(int _iID, boolean _bSent) {
		// Reads the file, sets the fax sent flag and stamps the fax send date on the record with
		// the given ID, then writes the file back.
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				// Reset for each child of the root, so a match in one record never affects the
				// next.
				boolean bOk = false;
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						// IDs are compared as text; bOk turns true at DAT_ID and fields before it
						// in the record are not changed.
						if (recordChildren.item(l).getNodeName().equals("DAT_ID") && recordChildren.item(l).getTextContent().equals(_iID + "")) {
							bOk = true;
						}

						if (bOk && recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE")) {
							// The send date is stamped with the current time through
							// CL_Dateformat.getddMMyyyyHHmmss, whether _bSent is true or false.
							recordChildren.item(l).setTextContent(CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));
						}
						if (bOk && recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT")) {
							// The flag is written as the text true or false.
							recordChildren.item(l).setTextContent(_bSent + "");
						}
					}
				}
			}
			// The whole file is rewritten even when no ID matched.
			transformXml(doc); 
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			    fis = null;
			}
		}
	}
	
	/**
	 * Mettre à jour la fiche ayant l'adresse électronique indiquée.
	 * 
	 * @param _sEmail
	 * @param _bStop
	 */
	public static void setSTOPByEmail(String _sEmail, boolean _bStop) {
		// Sets the fax stop flag on every record whose email matches ignoring case, then writes
		// the file back.
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				boolean bOk = false;
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAIL")) {
							// Exact comparison after lowercasing both sides with the default
							// locale.
							if (recordChildren.item(l).getTextContent().toLowerCase().equals(_sEmail.toLowerCase())) {
								bOk = true;
							}
						}

						// DAT_FAXISSTOP comes after DAT_EMAIL in records built by this class, so
						// it is reached after bOk is set.
						if (bOk && recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP")) {
							recordChildren.item(l).setTextContent(_bStop + "");
						}
					}
				}
			}
			// All matching records are changed, not only the first.
			transformXml(doc); 
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			    fis = null;
			}
		}
	}
	
	/**
	 * Mettre à jour la fiche ayant le numéro de télécopie indiqué (sans tenir compte des séparateurs).
	 * 
	 * @param _sFax
	 * @param _bStop
	 */
	public static void setSTOPByFax(String _sFax, boolean _bStop) {
		// Sets the fax stop flag on every record whose fax matches after removing plus, minus,
		// dot, space and slash from both sides.
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				boolean bOk = false;
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("DAT_FAX")) {
							// Stored 01/23/45 and argument 012345 both strip to 012345 and match.
							if (recordChildren.item(l).getTextContent().replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "").equals(
									_sFax.replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", ""))) {
								bOk = true;
							}
						}

						// DAT_FAXISSTOP follows DAT_FAX in records built here, so it is reached
						// after bOk turns true.
						if (bOk && recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP")) {
							recordChildren.item(l).setTextContent(_bStop + "");
						}
					}
				}
			}
			// Rewrites the file whether or not any record matched.
			transformXml(doc); 
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			    fis = null;
			}
		}
	}
	

	
//	=====================================================================================================================================================
//	XML	
	public static void setSTOPByGSM(String _sGSM, boolean _bStop)
	{
		// Sets the fax stop flag on every record whose GSM matches with separators removed, then
		// writes the file back.
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						// GSM numbers are compared without their separators
						if(recordChildren.item(l).getNodeName().equals("DAT_GSM") &&
						   recordChildren.item(l).getTextContent().replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "")
						   .equals(_sGSM.replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", ""))) ok = true;
						// ok is per record and turns true at the matching DAT_GSM, so only the
						// DAT_FAXISSTOP that follows it in the record changes.
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP")) recordChildren.item(l).setTextContent(_bStop + "");
					}
				}
			}
			// The whole tree replaces the file.
			CL_Datas.transformXml(doc);
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
	}
	
	/**
	 * Sets the fax error flag on the record with the given ID and writes the file back.
	 */
	public static void setERRORByID(int _iID, boolean _bError)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						// IDs are compared as text; ok is per record and set at DAT_ID.
						if(recordChildren.item(l).getNodeName().equals("DAT_ID") && recordChildren.item(l).getTextContent().equals("" + _iID)) ok = true;
						// DAT_FAXHASERROR comes after DAT_ID in records built here, so the flag is
						// reached once ok is true.
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR")) recordChildren.item(l).setTextContent(_bError + "");
					}
				}
			}
			CL_Datas.transformXml(doc);
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
	}
	
	/**
	 * Clears the fax sent flag on every record of every group and writes the file back.
	 */
	public static void resetISSENT()
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			// Progress is set up for a single pass: m_iCurrent 0, m_iTimes 1, m_iMax the root
			// child count.
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						// Only DAT_FAXISSENT changes; the send date and the other flags stay.
						if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT")) recordChildren.item(l).setTextContent("false");
					}
				}
				// Advanced for each root child.
				CL_StatusBar.m_iCurrent++;
				CL_StatusBar.updateProgress();
			}
			// Saved only when the whole loop finished without an exception.
			CL_Datas.transformXml(doc);
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
	}
	
	/**
	 * Lists each distinct email sondages word found across all records, in order of first
	 * appearance.
	 */
	public static ArrayList<String> selectEmailsSondagesWords()
	{
		ArrayList<String> al = new ArrayList<String>();
		
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("DAT_EMAILSONDAGES"))
						{
							String sContent = recordChildren.item(l).getTextContent();
							// The field is a semicolon-separated list: a;b;;c splits into a, b, an
							// empty entry and c, and exists drops the empty one; trailing empty
							// entries are dropped by split itself.
							String[] sContents = sContent.split(";");
							// Each word is added once across all records; comparison is exact,
							// case included.
							for(int j = 0; j < sContents.length; j++) if(!CL_Datas.exists(al, sContents[j])) al.add(sContents[j]);
						}
					}
				}
			}
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
		
		return al;
	}
	
	/**
	 * Same as the email word list but over DAT_SMSSONDAGES.
	 */
	public static ArrayList<String> selectSmsSondagesWords()
	{
		ArrayList<String> al = new ArrayList<String>();
		
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("DAT_SMSSONDAGES"))
						{
							String sContent = recordChildren.item(l).getTextContent();
							// Split on semicolons as for email; empty entries are skipped by
							// exists.
							String[] sContents = sContent.split(";");
							for(int j = 0; j < sContents.length; j++) if(!CL_Datas.exists(al, sContents[j])) al.add(sContents[j]);
						}
					}
				}
			}
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
		
		return al;
	}
	
	/**
	 * Same word list for DAT_FAXSONDAGES.
	 */
	public static ArrayList<String> selectFaxSondagesWords()
	{
		ArrayList<String> al = new ArrayList<String>();
		
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("DAT_FAXSONDAGES"))
						{
							String sContent = recordChildren.item(l).getTextContent();
							// Split on semicolons; the words keep first-seen order across records.
							String[] sContents = sContent.split(";");
							for(int j = 0; j < sContents.length; j++) if(!CL_Datas.exists(al, sContents[j])) al.add(sContents[j]);
						}
					}
				}
			}
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
		
		return al;
	}
	
	// Empty words count as already present so they are never added
	private static boolean exists(ArrayList<String> _al, String _s)
	{
		if(_s.equals("")) return true;
		// Linear, case-sensitive check.
		for(int i = 0; i < _al.size(); i++) if(_al.get(i).equals(_s)) return true;
		return false;
	}
	
	/**
	 * Overwrites the contact fields, group and fax campaign fields of the record whose ID equals
	 * the bean's ID, then writes the file back.
	 */
	public static void updateRecordByID(CL_BeanData _bd)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						// IDs are compared as text; ok turns true at DAT_ID, so only fields after
						// it in the record are overwritten, which in records built here covers
						// every field below.
						if(recordChildren.item(l).getNodeName().equals("DAT_ID") && recordChildren.item(l).getTextContent().equals(_bd.getID() + "")) ok = true;
						// Email and SMS campaign fields and the fax sondages field are left as
						// they are.
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_GROUP")) recordChildren.item(l).setTextContent(_bd.getGroup());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_SOCIETY")) recordChildren.item(l).setTextContent(_bd.getSociety());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FIRSTNAME")) recordChildren.item(l).setTextContent(_bd.getFirstName());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_LASTNAME")) recordChildren.item(l).setTextContent(_bd.getLastName());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_ADDRESS")) recordChildren.item(l).setTextContent(_bd.getAddress());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE")) recordChildren.item(l).setTextContent(_bd.getPostalCode());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_TOWN")) recordChildren.item(l).setTextContent(_bd.getTown());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_PHONE")) recordChildren.item(l).setTextContent(_bd.getPhone());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_GSM")) recordChildren.item(l).setTextContent(_bd.getGsm());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAX")) recordChildren.item(l).setTextContent(_bd.getFax());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_EMAIL")) recordChildren.item(l).setTextContent(_bd.getEmail());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_OTHER")) recordChildren.item(l).setTextContent(_bd.getOther());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE")) recordChildren.item(l).setTextContent(_bd.getFaxSendDate() + "");
						// Flags are written as the text true or false.
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT")) recordChildren.item(l).setTextContent(_bd.getFaxIsSent() + "");
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP")) recordChildren.item(l).setTextContent(_bd.getFaxStop() + "");
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR")) recordChildren.item(l).setTextContent(_bd.getFaxHasError() + "");
					}
				}
			}
			// The file is rewritten even when no record had that ID.
			CL_Datas.transformXml(doc);
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
	}
	
	/**
	 * Appends a word to the fax sondages field of the record with the given ID, unless the word is
	 * already one of its entries, then writes the file back.
	 */
	public static void updateFaxSondagesByID(int _iID, String _sSondageWord)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						// ok is per record and set at the matching DAT_ID, which comes before
						// DAT_FAXSONDAGES in records built here.
						if(recordChildren.item(l).getNodeName().equals("DAT_ID") && recordChildren.item(l).getTextContent().equals("" + _iID)) ok = true;
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXSONDAGES"))
						{
							String sContent = recordChildren.item(l).getTextContent();
							// The four tests make sure the word is not already a whole entry: the
							// whole field, the first, a middle or the last entry. With a;b and
							// word b nothing changes; with word c the field becomes a;b;c, and an
							// empty field becomes ;c, whose empty first entry is skipped when
							// words are listed.
							if(!sContent.equals(_sSondageWord) &&
							   !sContent.startsWith(_sSondageWord + ";") &&
							   !sContent.contains(";" + _sSondageWord + ";") &&
							   !sContent.endsWith(";" + _sSondageWord))
								recordChildren.item(l).setTextContent(sContent + ";" + _sSondageWord);
						}
					}
				}
			}
			// The whole file is rewritten.
			CL_Datas.transformXml(doc);
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
	}
	
	/**
	 * Removes a word from the fax sondages field of every record and writes the file back.
	 */
	public static void updateFaxSondagesDeleteWord(String _sSondageWord)
	{
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("DAT_FAXSONDAGES"))
						{
							String sContent = recordChildren.item(l).getTextContent();
							// contains is only a quick pre-check; entries are then compared whole,
							// so deleting a from a;ab keeps ab and leaves the field as ab.
							if(sContent.contains(_sSondageWord))
							{
								String[] sContents = sContent.split(";");
								String sNewContent = "";
								// Each kept entry is prefixed with a semicolon, so b;c with word b
								// becomes ;c before the trim below.
								for(int i = 0; i < sContents.length; i++) if(!sContents[i].equals(_sSondageWord)) sNewContent += ";" + sContents[i];
								// The leading semicolon is dropped; removing every entry leaves an
								// empty field.
								if(sNewContent.startsWith(";")) sNewContent = sNewContent.substring(1, sNewContent.length());
								recordChildren.item(l).setTextContent(sNewContent);
							}
						}
					}
				}
			}
			// Rewritten once after all records are processed.
			CL_Datas.transformXml(doc);
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
	}
//	=====================================================================================================================================================



    /**
     * transformXml
     *
     * @param _document Document
     * @throws TransformerException
     */
    public static void transformXml(Document _document) throws
            TransformerException
    {
        //Source
        Source source = new DOMSource(_document);
        //Result
        File file = new File(XMLFILE);
        // Writes the whole tree over XMLFILE; every file-editing method in this class saves
        // through this call or its overload.
        Result resultat = new StreamResult(file);
        // A new factory and transformer are created on each call.
        TransformerFactory fabrique = TransformerFactory.newInstance();
        Transformer transformer = fabrique.newTransformer();
        // Output is indented and declared UTF-8.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(source, resultat);
    }

    /**
     * Same output written to a path chosen by the caller instead of XMLFILE.
     */
    public static void transformXml(Document _document, String _sXMLFILE) throws
            TransformerException
    {
        //Source
        Source source = new DOMSource(_document);
        //Result
        File file = new File(_sXMLFILE);
        // The target file is replaced by the serialised tree.
        Result resultat = new StreamResult(file);
        TransformerFactory fabrique = TransformerFactory.newInstance();
        Transformer transformer = fabrique.newTransformer();
        // Indented, UTF-8, as the XMLFILE overload.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(source, resultat);
    }

    /**
     * updateEmailSondagesDeleteWord
     * Remplace dans le champ les sondages où se trouvent _sSondageWord par les sondages
     * sans _sSondageWord
     */
    public static void updateEmailSondagesDeleteWord(String _sSondageWord)
    {
        // Same word removal as updateFaxSondagesDeleteWord, applied to the email sondages field of
        // every record.
        FileInputStream fis = null;

        try
        {
            // On ouvre le fichier XML
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            // On charge le document a partir du fichier XML
            DOMParser prsr = new DOMParser();
            // Pas d'entités externes
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            // On met dans la NodeList les RECORD de DATAS
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            //On parcourt les RECORD de DATAS
            for (int k = 0; k < messagesChildren.getLength(); k++)
            {
                // Only RECORD children are visited; whitespace text nodes fail the name test.
                if (messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    //On met le RECORD courant dans un Node
                    Node recordNode = messagesChildren.item(k);
                    //Création d'une NodeList DAT_ du RECORD courant
                    NodeList recordChildren = recordNode.getChildNodes();
                    //On parcourt le champs de type DAT_ du RECORD courant
                    for (int l = 0; l < recordChildren.getLength(); l++)
                    {
                        if (recordChildren.item(l).getNodeName().equals(
                                "DAT_EMAILSONDAGES"))
                        {
                            String sContent = recordChildren.item(l).
                                    getTextContent();
                            // contains is only a pre-check; entries are compared whole below, so
                            // deleting a from a;ab keeps ab.
                            if (sContent.contains(_sSondageWord))
                            {
                                String[] sContents = sContent.split(";");
                                String sNewContent = "";
                                for (int i = 0; i < sContents.length; i++)
                                {
                                    if (!sContents[i].equals(_sSondageWord))
                                    {
                                        // Each kept entry is prefixed with a semicolon, and the
                                        // first one is trimmed afterwards.
                                        sNewContent = sNewContent + ";" + sContents[i];
                                    }
                                }
                                if (sNewContent.startsWith(";"))
                                {
                                    sNewContent = sNewContent.substring(1,
                                            sNewContent.length());
                                }
                                // A field whose only entry was the word becomes empty.
                                recordChildren.item(l).setTextContent(
                                        sNewContent);
                            }
                        }
                    }
                }
            }
            // Written once after the loop.
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog(null,
                    e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
                    "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (Exception e)
                {
                }
                fis = null;
            }
        }
    }

    /**
     * updateSmsSondagesDeleteWord
     * Remplace dans le champ les sondages où se trouvent _sSondageWord par les sondages
     * sans _sSondageWord
     */
    public static void updateSmsSondagesDeleteWord(String _sSondageWord)
    {
        // Same word removal applied to the SMS sondages field of every record.
        FileInputStream fis = null;

        try
        {
            // On ouvre le fichier XML
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            // On charge le document a partir du fichier XML
            DOMParser prsr = new DOMParser();
            // Pas d'entités externes
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            // On met dans la NodeList les RECORD de DATAS
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            //On parcourt les RECORD de DATAS
            for (int k = 0; k < messagesChildren.getLength(); k++)
            {
                if (messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    //On met le RECORD courant dans un Node
                    Node recordNode = messagesChildren.item(k);
                    //Création d'une NodeList DAT_ du RECORD courant
                    NodeList recordChildren = recordNode.getChildNodes();
                    //On parcourt le champs de type DAT_ du RECORD courant
                    for (int l = 0; l < recordChildren.getLength(); l++)
                    {
                        if (recordChildren.item(l).getNodeName().equals(
                                "DAT_SMSSONDAGES"))
                        {
                            String sContent = recordChildren.item(l).
                                    getTextContent();

                            // Pre-check before splitting; whole-entry comparison decides what is
                            // removed.
                            if (sContent.contains(_sSondageWord))
                            {
                                String[] sContents = sContent.split(";");
                                String sNewContent = "";
                                for (int i = 0; i < sContents.length; i++)
                                {
                                    if (!sContents[i].equals(_sSondageWord))
                                    {
                                        // Kept entries are rejoined with semicolons in their
                                        // original order.
                                        sNewContent = sNewContent + ";" + sContents[i];
                                    }
                                }
                                if (sNewContent.startsWith(";"))
                                {
                                    sNewContent = sNewContent.substring(1,
                                            sNewContent.length());
                                }
                                recordChildren.item(l).setTextContent(
                                        sNewContent);
                            }
                        }
                    }
                }
            }
            // Written once after the loop.
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog(null,
                    e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
                    "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (Exception e)
                {
                }
                fis = null;
            }
        }
    }

    /**
     * deleteRecordByGroup
     *
     * @param _sGroup String
     */
    public static void deleteRecordByGroup(String _sGroup)
    {
        // Removes every RECORD whose group equals _sGroup exactly and writes the file back.
        FileInputStream fis = null;

        try
        {
            // On ouvre le fichier XML
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            // On charge le document a partir du fichier XML
            DOMParser prsr = new DOMParser();
            // Pas d'entités externes
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            // On met dans la NodeList les RECORD de DATAS
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            // Progress
            CL_StatusBar.m_iMax = messagesChildren.getLength();
            // m_iMax is the root child count taken before any removal; m_iCurrent is not reset
            // here.
            CL_StatusBar.updateProgress();
            //On parcourt les RECORD de DATAS à rebours : la liste des noeuds est vivante et raccourcit à chaque suppression
            for (int k = messagesChildren.getLength() - 1; k >= 0; k--)
            {
                if (messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    //On met le RECORD courant dans un Node
                    Node recordNode = messagesChildren.item(k);
                    //Création d'une NodeList DAT_ du RECORD courant
                    NodeList recordChildren = recordNode.getChildNodes();
                    //On parcourt le champs de type DAT_ du RECORD courant
                    for (int l = 0; l < recordChildren.getLength(); l++)
                    {
                        // Exact, case-sensitive group comparison; a match removes the whole RECORD
                        // from its parent.
                        if (recordChildren.item(l).getNodeName().equals(
                                "DAT_GROUP") &&
                                recordChildren.item(l).getTextContent().equals(_sGroup))
                        {
                            messagesChildren.item(k).getParentNode().
                                    removeChild(messagesChildren.item(k));
                        }
                    }
                }
                //Progress
                CL_StatusBar.m_iCurrent++;
                // Advanced for each root child visited.
                CL_StatusBar.updateProgress();
            }
            // Saved once after all removals.
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog(null,
                    e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
                    "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (Exception e)
                {
                }
                fis = null;
            }
        }
    }

    /**
     * deleteRecordByID
     *
     * @param _iID int
     */
    public static void deleteRecordByID(int _iID)
    {
        // Removes the record whose ID matches and writes the file back.
        FileInputStream fis = null;

        try
        {
            // On ouvre le fichier XML
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            // On charge le document a partir du fichier XML
            DOMParser prsr = new DOMParser();
            // Pas d'entités externes
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            // On met dans la NodeList les RECORD de DATAS
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();

            //On parcourt les RECORD de DATAS
            for (int k = 0; k < messagesChildren.getLength(); k++)
            {
                if (messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    //On met le RECORD courant dans un Node
                    Node recordNode = messagesChildren.item(k);
                    //Création d'une NodeList DAT_ du RECORD courant
                    NodeList recordChildren = recordNode.getChildNodes();
                    //On parcourt le champs de type DAT_ du RECORD courant
                    for (int l = 0; l < recordChildren.getLength(); l++)
                    {
                        // IDs are compared as text, so 007 and 7 differ.
                        if (recordChildren.item(l).getNodeName().equals("DAT_ID") &&
                                recordChildren.item(l).getTextContent().equals("" +
                                _iID))
                        {
                            messagesChildren.item(k).getParentNode().
                                    removeChild(messagesChildren.item(k));
                        }
                    }
                }
            }
            // The file is rewritten even when no record matched.
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog(null,
                    e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
                    "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (Exception e)
                {
                }
                fis = null;
            }
        }
    }

    /**
     * deleteRecordByFax
     *
     * @param _s String
     */
    public static void deleteRecordByFax(String _s)
    {
        // Removes every record whose fax equals the argument after CL_Fcts.replaceQuote, then
        // writes the file back.
        FileInputStream fis = null;

        try
        {
            // On ouvre le fichier XML
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            // On charge le document a partir du fichier XML
            DOMParser prsr = new DOMParser();
            // Pas d'entités externes
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            // On met dans la NodeList les RECORD de DATAS
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();

            //On parcourt les RECORD de DATAS à rebours : la liste des noeuds est vivante et raccourcit à chaque suppression
            for (int k = messagesChildren.getLength() - 1; k >= 0; k--)
            {
                if (messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    //On met le RECORD courant dans un Node
                    Node recordNode = messagesChildren.item(k);
                    //Création d'une NodeList DAT_ du RECORD courant
                    NodeList recordChildren = recordNode.getChildNodes();
                    //On parcourt le champs de type DAT_ du RECORD courant
                    for (int l = 0; l < recordChildren.getLength(); l++)
                    {
                        // An exact comparison with separators kept, unlike existsFax and
                        // setSTOPByFax which strip them.
                        if (recordChildren.item(l).getNodeName().equals("DAT_FAX") &&
                                recordChildren.item(l).getTextContent().equals(CL_Fcts.replaceQuote(_s)))
                        {
                            messagesChildren.item(k).getParentNode().
                                    removeChild(messagesChildren.item(k));
                        }
                    }
                }
            }
            // Saved once after the loop.
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog(null,
                    e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
                    "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (Exception e)
                {
                }
                fis = null;
            }
        }
    }

    /**
     * deleteDuplicates
     */
    public static void deleteDuplicates()
    {
        // Removes records whose fax text equals that of a later record, across all groups, and
        // writes the file back.
        FileInputStream fis = null;
        try
        {
            // On ouvre le fichier XML
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            // On charge le document a partir du fichier XML
            DOMParser prsr = new DOMParser();
            // Pas d'entités externes
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            // On met dans la NodeList les RECORD de DATAS
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            // Raz progress
            CL_StatusBar.m_iCurrent = 0;
            CL_StatusBar.updateProgress();
            CL_StatusBar.m_iTimes = 1;
            CL_StatusBar.updateProgress();
            CL_StatusBar.m_iMax = messagesChildren.getLength();
            CL_StatusBar.updateProgress();
            //On parcourt les RECORD de DATAS
            for (int k = 0; k < messagesChildren.getLength(); k++)
            {
                if (messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    //On met le RECORD courant dans un Node
                    Node recordNode = messagesChildren.item(k);
                    //Création d'une NodeList DAT_ du RECORD courant
                    NodeList recordChildren = recordNode.getChildNodes();
                    //On enregistre le contenu DAT_FAX du RECORD courant
                    String sFax = null;
                    // sFax ends up holding the last DAT_FAX in the current record.
                    for (int l = 0; l < recordChildren.getLength(); l++)
                    {
                        if (recordChildren.item(l).getNodeName().equals(
                                "DAT_FAX"))
                        {
                            sFax = recordChildren.item(l).getTextContent();
                        }
                    }
                    // The current record is compared with each later record in turn; ok holds the
                    // result for the later record's last DAT_FAX.
                    boolean ok = false;
                    for (int m = k + 1; m < messagesChildren.getLength(); m++)
                    {
                        if (messagesChildren.item(m).getNodeName().equals(
                                "RECORD"))
                        {
                            //Création d'un record de RECORD
                            Node record = messagesChildren.item(m);
                            NodeList recordList = record.getChildNodes();
                            for (int n = 0; n < recordList.getLength(); n++)
                            {
                                if (recordList.item(n).getNodeName().equals(
                                        "DAT_FAX"))
                                {
                                    // Exact text comparison, so 01 23 and 0123 are not duplicates.
                                    ok = sFax.equals(recordList.item(n).
                                            getTextContent());
                                }
                            }
                            // On a match the earlier record is removed and the later kept, so of
                            // several records with the same fax only the last survives: faxes A,
                            // B, A leave B, A.
                            if (ok)
                            {
                                messagesChildren.item(k).getParentNode().
                                        removeChild(messagesChildren.item(
                                        k));
                                // Le RECORD courant est supprimé : on reprend au noeud qui prend sa place
                                k--;
                                break;
                            }
                        }
                    }
                }
                //Progress
                CL_StatusBar.m_iCurrent++;
                CL_StatusBar.updateProgress();
                // m_iMax is refreshed after each step because removals shorten the child list.
                CL_StatusBar.m_iMax = messagesChildren.getLength();
                CL_StatusBar.updateProgress();
            }
            // Saved once after all removals.
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog(null,
                    e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
                    "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (Exception e)
                {
                }
                fis = null;
            }
        }
    }

    /**
     * deleteDuplicatesAllByGroup
     * @param _sGroup String
     */
    public static void deleteDuplicatesAllByGroup(Document _doc, String _sGroup)
    {
        // Runs the same-group duplicate removal once per member group, or once for a plain group;
        // the caller saves the tree.
        if (CL_Groups.isGroupByName(_sGroup))
        {
            ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.
                    selectAllByID(CL_Groups.getIDByName(_sGroup));
            // Raz progress
            CL_StatusBar.m_iCurrent = 0;
            // m_iCurrent is reset and m_iTimes set to the number of passes before they run.
            CL_StatusBar.updateProgress();
            CL_StatusBar.m_iTimes = al.size();
            CL_StatusBar.updateProgress();
            for (int i = 0; i < al.size(); i++)
            {
                deleteDuplicatesByGroup(_doc, CL_Groups.getNameByID(al.get(i).
                        getGroupID()));
            }
        }
        else
        {
            // Raz progress
            CL_StatusBar.m_iCurrent = 0;
            CL_StatusBar.updateProgress();
            CL_StatusBar.m_iTimes = 1;
            CL_StatusBar.updateProgress();
            deleteDuplicatesByGroup(_doc, _sGroup);
        }
    }

    /**
     * deleteDuplicatesByGroup
     * Efface les doublons fax dans le groupe passé en paramètres de DATAS
     */
    public static void deleteDuplicatesByGroup(Document _doc, String _sGroup)
    {
        // Removes records of _sGroup whose fax equals that of a later record of the same group;
        // the caller saves the tree.
        try
        {
            // On met dans la NodeList les RECORD de DATAS
            NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
            // Progress
            CL_StatusBar.m_iMax = messagesChildren.getLength();
            CL_StatusBar.updateProgress();
            //On parcourt les RECORD de DATAS
            for (int k = 0; k < messagesChildren.getLength(); k++)
            {
                if (messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    //On met le RECORD courant dans un Node
                    Node recordNode = messagesChildren.item(k);
                    //Création d'une NodeList DAT_ du RECORD courant
                    NodeList recordChildren = recordNode.getChildNodes();
                    //On enregistre le contenu DAT_FAX du RECORD courant
                    String sFax = null;
                    // ok1 marks that the current record belongs to _sGroup; records of other
                    // groups are never removed.
                    boolean ok1 = false;
                    for (int l = 0; l < recordChildren.getLength(); l++)
                    {
                        if (recordChildren.item(l).getNodeName().equals(
                                "DAT_GROUP") && _sGroup.equals(recordChildren.
                                item(l).getTextContent()))
                        {
                            ok1 = true;
                        }
                        if (recordChildren.item(l).getNodeName().equals(
                                "DAT_FAX"))
                        {
                            // sFax holds the last DAT_FAX text of the current record.
                            sFax = recordChildren.item(l).getTextContent();
                        }
                    }
                    boolean ok2 = false;
                    if (ok1)
                    {
                        // Only later records are compared, so the last record of each duplicate
                        // set is the one kept.
                        for (int m = k + 1; m < messagesChildren.getLength(); m++)
                        {
                            if (messagesChildren.item(m).getNodeName().equals(
                                    "RECORD"))
                            {
                                //Création d'un record de RECORD
                                Node record = messagesChildren.item(m);
                                NodeList recordList = record.getChildNodes();
                                // Seul un doublon du même groupe compte
                                ok2 = false;
                                // ok3 marks that the later record belongs to the same group; a
                                // record of another group with the same fax does not count.
                                boolean ok3 = false;
                                for (int n = 0; n < recordList.getLength(); n++)
                                {
                                    if (recordList.item(n).getNodeName().equals(
                                            "DAT_FAX") && sFax.equals(
                                            recordList.item(n).getTextContent()))
                                    {
                                        ok2 = true;
                                    }
                                    if (recordList.item(n).getNodeName().equals(
                                            "DAT_GROUP") && _sGroup.equals(
                                            recordList.item(n).getTextContent()))
                                    {
                                        ok3 = true;
                                    }
                                }
                                // Both fax and group must match before the earlier record is
                                // removed.
                                if (ok2 && ok3)
                                {
                                    messagesChildren.item(k).getParentNode().
                                            removeChild(messagesChildren.
                                            item(
                                            k));
                                    // Le RECORD courant est supprimé : on arrête la comparaison et on reprend au noeud qui prend sa place
                                    k--;
                                    break;
                                }
                            }
                        }
                    }
                }
                //Progress
                CL_StatusBar.m_iCurrent++;
                CL_StatusBar.updateProgress();
                // m_iMax follows the shrinking child list.
                CL_StatusBar.m_iMax = messagesChildren.getLength();
                CL_StatusBar.updateProgress();
            }
        }
        catch (Exception e)
        {
            // The message names XMLFILE although the tree came from the caller.
            CL_OptionPane.showMessageDialog(null,
                    e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
                    "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * deleteAll
     */
    public static void deleteAll()
    {
        // Removes every RECORD that has a DAT_ID child and writes the file back; records without
        // DAT_ID and non-RECORD children of the root stay.
        FileInputStream fis = null;
        try
        {
            // On ouvre le fichier XML
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            // On charge le document a partir du fichier XML
            DOMParser prsr = new DOMParser();
            // Pas d'entités externes
            prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            prsr.parse(src);
            Document doc = prsr.getDocument();
            // On met dans la NodeList les RECORD de DATAS
            NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
            // Raz progress
            CL_StatusBar.m_iCurrent = 0;
            CL_StatusBar.updateProgress();
            CL_StatusBar.m_iTimes = 1;
            CL_StatusBar.updateProgress();
            // Progress is set up for one pass over the root children counted before any removal.
            CL_StatusBar.m_iMax = messagesChildren.getLength();
            CL_StatusBar.updateProgress();
            //On parcourt les RECORD de DATAS à rebours : la liste des noeuds est vivante et raccourcit à chaque suppression
            for (int k = messagesChildren.getLength() - 1; k >= 0; k--)
            {
                if (messagesChildren.item(k).getNodeName().equals("RECORD"))
                {
                    //On met le RECORD courant dans un Node
                    Node recordNode = messagesChildren.item(k);
                    //Création d'une NodeList DAT_ du RECORD courant
                    NodeList recordChildren = recordNode.getChildNodes();

                    for (int l = 0; l < recordChildren.getLength(); l++)
                    {
                        // The record is removed when its DAT_ID child is reached, whatever the
                        // ID's value.
                        if (recordChildren.item(l).getNodeName().equals(
                                "DAT_ID"))
                        {
                            messagesChildren.item(k).getParentNode().
                                    removeChild(messagesChildren.item(k));
                        }
                    }
                }
                //Progress
                CL_StatusBar.m_iCurrent++;
                CL_StatusBar.updateProgress();
                // m_iMax is refreshed as the child list shrinks.
                CL_StatusBar.m_iMax = messagesChildren.getLength();
                CL_StatusBar.updateProgress();
            }
            // Saved once after the loop.
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog(null,
                    e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
                    "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (Exception e)
                {
                }
                fis = null;
            }
        }
    }
}
