/*
 * Keeps the SMTP server settings in one XML file under the program's default path, one RECORD per
 * server with MAS_ID, MAS_EMAIL, MAS_IMAP, MAS_SERVER, MAS_USERNAME, MAS_PASSWORD, MAS_PORT and
 * MAS_SSL children. Each method parses the file anew with a DOM parser. Every change rewrites the
 * whole document through transformXml. makeBak checks that the file parses and keeps a .bak copy,
 * which it can copy back when the file no longer parses. Lookups and nextID go through
 * selectAllRecords, and failures appear as error dialogs rather than being passed to callers.
 */
package Application.Model;

import Bean.CL_BeanMailServer;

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

/**
 * SMTP servers used to send (MAILSERVERS.XML); server 1 is the default one and is never deleted.
 */
public class CL_MailServers implements CL_Constants
{
	/**
	 * Fixed at class load. Unlike the group file, this path does not depend on the current
	 * database.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/MAILSERVERS.XML";

	public static void makeBak()
	{
		FileInputStream fis = null;

		// A missing file is neither checked, backed up nor restored.
		if (!(new File(XMLFILE).exists()))
			return;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));

			InputSource src    = new InputSource(fis);
			DOMParser   prsr   = new DOMParser();

			// parse first so that only a readable file is copied to the backup
			prsr.parse(src);

			Document doc = prsr.getDocument();
			doc.getDocumentElement().getChildNodes();

			// The stream is closed before the copy so the file is not held open while it is
			// copied.
			if (null != fis)
			{
				try
				{
					fis.close();
				}

				catch (Exception e){}

				fis = null;
			}

			// Overwrites any earlier .bak, so the backup holds the last version that parsed.
			CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
		}

		catch (Exception e)
		{
			if (null != fis)
			{
				try
				{
					fis.close();
				}

				catch (Exception e1){}

				fis = null;
			}

			// In the confirm dialog below, any answer other than NO_OPTION copies the .bak back
			// over the file. NO_OPTION ends the program.
			CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FastFaxer", JOptionPane.ERROR_MESSAGE);

			// the file is corrupt: either quit or restore it from the backup
			if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?", "FastFaxer", JOptionPane.YES_NO_OPTION))
				System.exit(0);

			else
				CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
		}

		finally
		{
			if (null != fis)
			{
				try
				{
					fis.close();
				}

				catch (Exception e){}

				fis = null;
			}
		}
	}

	public static int nextID()
	{
		int iMaxID = 0;

		ArrayList<CL_BeanMailServer> al = selectAllRecords();

		for (int i = 0; i < al.size(); i++)
			if (iMaxID < al.get(i).getID())
				iMaxID = al.get(i).getID();

		// Pre-increment returns the greatest MAS_ID plus one. No records give 1, and IDs 1 and 4
		// give 5.
		return ++iMaxID;
	}

	public static void addRecord(CL_BeanMailServer _bms)
	{
		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));

			InputSource src  = new InputSource(fis);
			DOMParser   prsr = new DOMParser();

			prsr.parse(src);

			Document doc = prsr.getDocument();

			// Fields are written as text in a fixed order starting with MAS_ID. updateRecordByID
			// relies on this order because it only changes fields that follow a matching MAS_ID.
			Node  itemChild = doc.createElement("RECORD");
			Node  item;
			Node  value;

			// The bean's own ID is not used. nextID reads the file a second time, and the new
			// record gets the greatest stored MAS_ID plus one.
			item = doc.createElement("MAS_ID");
			itemChild.appendChild(item);
			value = doc.createTextNode(nextID() + "");
			item.appendChild(value);

			item = doc.createElement("MAS_EMAIL");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bms.getEmail());
			item.appendChild(value);

			item = doc.createElement("MAS_IMAP");
			itemChild.appendChild(item);
			// IMAP and port are ints and SSL is a boolean. They are stored as decimal or
			// "true"/"false" text, which selectAllRecords parses back.
			value = doc.createTextNode(_bms.getIMAP() + "");
			item.appendChild(value);

			item = doc.createElement("MAS_SERVER");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bms.getServer());
			item.appendChild(value);

			item = doc.createElement("MAS_USERNAME");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bms.getUsername());
			item.appendChild(value);

			item = doc.createElement("MAS_PASSWORD");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bms.getPassword());
			item.appendChild(value);

			item = doc.createElement("MAS_PORT");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bms.getPort() + "");
			item.appendChild(value);

			item = doc.createElement("MAS_SSL");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bms.isSSL() + "");
			item.appendChild(value);

			// The record is appended under the document's first child, after the existing records,
			// then normalised and written back in full.
			Node  recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);

			doc.getDocumentElement().normalize();

			transformXml(doc);
		}

		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}

		finally
		{
			if (null != fis)
			{
				try
				{
					fis.close();
				}

				catch (Exception e){}

				fis = null;
			}
		}
	}

	public static ArrayList<CL_BeanMailServer> selectAllRecords()
	{
		FileInputStream fis = null;

		ArrayList<CL_BeanMailServer> al = new ArrayList<CL_BeanMailServer>();

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser   prsr   = new DOMParser();
			prsr.parse(src);

			Document  doc                 = prsr.getDocument();
			NodeList  connectionsChildren = doc.getDocumentElement().getChildNodes();

			for (int k = 0; k < connectionsChildren.getLength(); k++)
			{
				if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node     recordNode     = connectionsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();

					CL_BeanMailServer bms = new CL_BeanMailServer();

					for (int l = 0; l < recordChildren.getLength(); l++)
					{
						// MAS_ID, MAS_IMAP and MAS_PORT go through Integer.parseInt. A non-numeric
						// value throws, which ends the whole scan, and the servers read so far are
						// returned.
						if (recordChildren.item(l).getNodeName().equals("MAS_ID"))
							bms.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));

						if (recordChildren.item(l).getNodeName().equals("MAS_EMAIL"))
							bms.setEmail(recordChildren.item(l).getTextContent());

						if (recordChildren.item(l).getNodeName().equals("MAS_IMAP"))
							bms.setIMAP(Integer.parseInt(recordChildren.item(l).getTextContent()));

						if (recordChildren.item(l).getNodeName().equals("MAS_SERVER"))
							bms.setServer(recordChildren.item(l).getTextContent());

						if (recordChildren.item(l).getNodeName().equals("MAS_USERNAME"))
							bms.setUsername(recordChildren.item(l).getTextContent());

						if (recordChildren.item(l).getNodeName().equals("MAS_PASSWORD"))
							bms.setPassword(recordChildren.item(l).getTextContent());

						if (recordChildren.item(l).getNodeName().equals("MAS_PORT"))
							bms.setPort(Integer.parseInt(recordChildren.item(l).getTextContent()));

						// Only "true", in any case, reads as SSL on.
						if (recordChildren.item(l).getNodeName().equals("MAS_SSL"))
							bms.setSSL(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
					}

					al.add(bms);
				}
			}
		}

		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}

		finally
		{
			if (null != fis)
			{
				try
				{
					fis.close();
				}

				catch (Exception e){}

				fis = null;
			}
		}

		// On error this holds the servers read before the failure, so an unreadable file yields an
		// empty list.
		return al;
	}

	// the server of that ID, or null
	public static CL_BeanMailServer getRecordByID(int _iID)
	{
		// Re-reads the file. The first server with that ID in file order is returned.
		ArrayList<CL_BeanMailServer> al = selectAllRecords();

		for (int i = 0; i < al.size(); i++)
			if (al.get(i).getID() == _iID)
				return al.get(i);

		return null;
	}

	public static void updateRecordByID(CL_BeanMailServer _bms)
	{
		boolean ok1 = false;

		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));

			InputSource src  = new InputSource(fis);
			DOMParser   prsr = new DOMParser();

			prsr.parse(src);

			Document doc = prsr.getDocument();

			NodeList  parameterChildren = doc.getDocumentElement().getChildNodes();

			for (int k = 0; k < parameterChildren.getLength(); k++)
			{
				if (parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node    recordNode     = parameterChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();

					// Reset for each RECORD so that a match in one record does not spill into the
					// next.
					ok1 = false;

					for (int l = 0; l < recordChildren.getLength(); l++)
					{
						// Once MAS_ID matches, each later field in the same record is overwritten,
						// while a field placed before MAS_ID stays unchanged. Records written by
						// addRecord put MAS_ID first, so all seven fields change. MAS_ID itself is
						// never rewritten, and every record carrying that ID is updated.
						if (recordChildren.item(l).getNodeName().equals("MAS_ID") && recordChildren.item(l).getTextContent().equals(_bms.getID() + ""))
							ok1 = true;

						if (ok1 && recordChildren.item(l).getNodeName().equals("MAS_EMAIL"))
							recordChildren.item(l).setTextContent(_bms.getEmail());

						if (ok1 && recordChildren.item(l).getNodeName().equals("MAS_IMAP"))
							recordChildren.item(l).setTextContent(_bms.getIMAP() + "");

						if (ok1 && recordChildren.item(l).getNodeName().equals("MAS_SERVER"))
							recordChildren.item(l).setTextContent(_bms.getServer());

						if (ok1 && recordChildren.item(l).getNodeName().equals("MAS_USERNAME"))
							recordChildren.item(l).setTextContent(_bms.getUsername());

						if (ok1 && recordChildren.item(l).getNodeName().equals("MAS_PASSWORD"))
							recordChildren.item(l).setTextContent(_bms.getPassword());

						if (ok1 && recordChildren.item(l).getNodeName().equals("MAS_PORT"))
							recordChildren.item(l).setTextContent(_bms.getPort() + "");

						if (ok1 && recordChildren.item(l).getNodeName().equals("MAS_SSL"))
							recordChildren.item(l).setTextContent(_bms.isSSL() + "");
					}
				}
			}

			// The whole file is rewritten even when no record matched.
			transformXml(doc);
		}

		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}

		finally
		{
			if (null != fis)
			{
				try
				{
					fis.close();
				}

				catch (Exception e){}

				fis = null;
			}
		}
	}

	public static void deleteRecordByID(int _iID)
	{
		FileInputStream fis = null;

		try
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser   prsr   = new DOMParser();
			prsr.parse(src);

			Document  doc                 = prsr.getDocument();
			NodeList  connectionsChildren = doc.getDocumentElement().getChildNodes();

			// walk backwards: the node list is live and shrinks on each removal
			for (int k = connectionsChildren.getLength() - 1; k >= 0; k--)
			{
				if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node    recordNode      = connectionsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();

					// MAS_ID is compared as text against the decimal form of the ID. The outer
					// scan continues after a match, so every record with that ID is removed.
					for (int l = 0; l < recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("MAS_ID") && recordChildren.item(l).getTextContent().equals(_iID + ""))
						{
							// break only ends the scan of this record's children, which are no
							// longer in the document.
							recordNode.getParentNode().removeChild(recordNode);
							break;
						}
				}
			}

			transformXml(doc);
		}

		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}

		finally
		{
			if (null != fis)
			{
				try
				{
					fis.close();
				}

				catch (Exception e){}

				fis = null;
			}
		}
	}

	/**
	 * Overwrites the file with the whole document, indented and UTF-8 encoded. Failures are shown
	 * here and not passed back, so callers cannot tell whether the write happened.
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
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
		}

		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
	}
}
