/*
 * Keeps a set of integer counters in an XML file, each stored as a RECORD element holding a
 * COUNTERID and a COUNTERVALUE child under the root. Every operation reopens and reparses the
 * whole file with external entities switched off, then works on the DOM tree. The writing
 * operations hand the tree to transformXml, which rewrites the same file. Nothing but the file
 * path is kept between calls, so each call sees whatever the last write left on disk, and errors
 * are shown in a message dialog instead of being thrown.
 */
package Application.Model;

import Bean.CL_BeanCounter;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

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

public class CL_Counters implements CL_Constants
{
	/**
	 * Resolved once, when the class loads, from the default application folder; the backup sits
	 * beside it with .bak appended.
	 */
	private static String XMLFILE = CL_Path.getDefault()+"XML/COUNTERS.XML";

	/**
	 * Parses the file first so that only a well-formed file is copied over the backup; if parsing
	 * fails, the user is told and asked whether to restore the file from the backup, and answering
	 * no ends the program.
	 */
	public static void makeBak()
	{
		// With no file there is nothing to check or back up.
		if (!new File(XMLFILE).exists()) return;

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
			// The result is discarded; reaching this line only proves that the parse succeeded and
			// the document has a root.
			doc.getDocumentElement().getChildNodes();

			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception err)
				{
				}
				// Cleared after closing so the finally block does not close the stream a second
				// time.
				fis = null;
			}

			CL_File.copy(new File(XMLFILE), new File(XMLFILE+".bak"));
		}
		catch (Exception e)
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception err)
				{
				}
				fis = null;
			}

			CL_OptionPane.showMessageDialog(
					null
					, "["+new File(XMLFILE).getPath()+"][.bak]"
					, "FastFaxer"
					, JOptionPane.ERROR_MESSAGE
				);
			//EXIT?
	    if ( JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(
	    				null
	    				, "["+new File(XMLFILE).getName()+".bak]>>>["+new File(XMLFILE).getName()+"] ?"
	    				, "FastFaxer"
	    				, JOptionPane.YES_NO_OPTION
						)
				) System.exit(0);

			// Reached when the user did not answer no; the backup overwrites the file that failed
			// to parse.
			CL_File.copy(new File(XMLFILE+".bak"), new File(XMLFILE));
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception err)
				{
				}
			}
		}
	}

	/**
	 * Returns one more than the largest COUNTERID found in any RECORD, so ids 3, 7 and 5 give 8.
	 * With no records it returns 1; if the file cannot be read or an id is not a number, the
	 * dialog is shown and the largest value seen before the failure plus one is returned.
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
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();

	    for (int k=0;k<connectionsChildren.getLength();k++)
	    {
	    	if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
	    	{
					Node recordNode = connectionsChildren.item(k);
	        NodeList recordChildren = recordNode.getChildNodes();
	        for (int l=0;l<recordChildren.getLength();l++)
	        {
	        	// Only an id above the current maximum replaces it, so record order does not
	        	// matter; the && keeps parseInt from running on elements other than COUNTERID.
	        	if (recordChildren.item(l).getNodeName().equals("COUNTERID")
	        			&& iMaxID < Integer.parseInt(recordChildren.item(l).getTextContent())
	        			) iMaxID = Integer.parseInt(recordChildren.item(l).getTextContent());
	        }
	    	}
	    }
		}
		catch (Exception e)
		{
			 CL_OptionPane.showMessageDialog(
					null
					, e.getMessage()+" ["+new File(XMLFILE).getName()+"]"
					, "FastFaxer"
					, JOptionPane.ERROR_MESSAGE
					);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception err)
				{
				}
				fis = null;
			}
		}

		return iMaxID+1;
	}

	/**
	 * Appends a new RECORD with the bean's id and value after the root's existing children and
	 * writes the file. It does not check for an existing record with the same id; nextID gives one
	 * not yet in use.
	 */
	public static void addRecord(CL_BeanCounter _bc)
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

			Node itemChild, item, value;
			itemChild = doc.createElement("RECORD");

			item = doc.createElement("COUNTERID");
			itemChild.appendChild(item);
			value = doc.createTextNode(""+_bc.getID());
			item.appendChild(value);

			item = doc.createElement("COUNTERVALUE");
			itemChild.appendChild(item);
			value = doc.createTextNode(""+_bc.getValue());
			item.appendChild(value);

			// The document's first child is used as the root element, which requires that nothing
			// such as a comment or processing instruction precedes the root in the file.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);

			// Merges adjacent text nodes under the root before the tree is written.
			doc.getDocumentElement().normalize();

			transformXml(doc);
		}
		catch (Exception e)
		{
			 CL_OptionPane.showMessageDialog(
					null
					, e.getMessage()+" ["+new File(XMLFILE).getName()+"]"
					, "FastFaxer"
					, JOptionPane.ERROR_MESSAGE
					);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception err)
				{
				}
				fis = null;
			}
		}
	}

	/**
	 * Returns the COUNTERVALUE of the first RECORD whose COUNTERID matches the id, or 0 when no
	 * record matches or reading fails, so a missing counter and a counter at zero look the same to
	 * the caller.
	 */
	public static int selectByID(int _iID)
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
			NodeList parameterChildren = doc.getDocumentElement().getChildNodes();

	    for (int k=0;k<parameterChildren.getLength();k++)
	    {
	    	if (parameterChildren.item(k).getNodeName().equals("RECORD"))
	    	{
					Node recordNode = parameterChildren.item(k);
	        NodeList recordChildren = recordNode.getChildNodes();
	        boolean ok1 = false;
	        for (int l=0;l<recordChildren.getLength();l++)
	        {
	        	// The id is compared as text, so a stored "07" does not match an id of 7.
	        	if (recordChildren.item(l).getNodeName().equals("COUNTERID")
        			&& recordChildren.item(l).getTextContent().equals(""+_iID)
        			) ok1 = true;
	        	// A value counts only once its record's COUNTERID has matched, so COUNTERID must
	        	// come before COUNTERVALUE inside a record, the order addRecord writes them in.
	        	if (ok1 && recordChildren.item(l).getNodeName().equals("COUNTERVALUE"))
	        	{
							// The early return skips the code after the catch, so the stream is
							// closed here first.
							if (fis != null)
							{
								try
								{
									fis.close();
								}
								catch (Exception err)
								{
								}
								fis = null;
							}
	        		return Integer.parseInt(recordChildren.item(l).getTextContent());
	        	}
	        }
	    	}
	    }
		}
		catch (Exception e)
		{
			 CL_OptionPane.showMessageDialog(
					null
					, e.getMessage()+" ["+new File(XMLFILE).getName()+"]"
					, "FastFaxer"
					, JOptionPane.ERROR_MESSAGE
					);
		}
		// With no finally block, this close covers both the no-match path and the error path.
		if (fis != null)
		{
			try
			{
				fis.close();
			}
			catch (Exception err)
			{
			}
			fis = null;
		}

		return 0;
	}

	/**
	 * Sets the COUNTERVALUE of every RECORD whose COUNTERID matches the index, then rewrites the
	 * file; with no match the file is rewritten with its content unchanged.
	 */
	public static void updateByID(int _lIndex, int _lValue)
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
			NodeList parameterChildren = doc.getDocumentElement().getChildNodes();

	    for (int k=0;k<parameterChildren.getLength();k++)
	    {
	    	if (parameterChildren.item(k).getNodeName().equals("RECORD"))
	    	{
					Node recordNode = parameterChildren.item(k);
	        NodeList recordChildren = recordNode.getChildNodes();
	        // Reset for each record so a match in one record does not carry into the next.
	        boolean ok1 = false;
	        for (int l=0;l<recordChildren.getLength();l++)
	        {
	        	if (recordChildren.item(l).getNodeName().equals("COUNTERID")
        			&& recordChildren.item(l).getTextContent().equals(""+_lIndex)
        			) ok1 = true;
	        	if (ok1 && recordChildren.item(l).getNodeName().equals("COUNTERVALUE"))
	        	{
	        		recordChildren.item(l).setTextContent(""+_lValue);
	        	}
	        }
	    	}
	    }

			transformXml(doc);
		}
		catch (Exception e)
		{
			 CL_OptionPane.showMessageDialog(
					null
					, e.getMessage()+" ["+new File(XMLFILE).getName()+"]"
					, "FastFaxer"
					, JOptionPane.ERROR_MESSAGE
					);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception err)
				{
				}
				fis = null;
			}
		}
	}

	/**
	 * Sets every COUNTERVALUE in every RECORD to 0, keeping the ids, and rewrites the file.
	 */
	public static void resetAll()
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
			NodeList parameterChildren = doc.getDocumentElement().getChildNodes();

	    for (int k=0;k<parameterChildren.getLength();k++)
	    {
	    	if (parameterChildren.item(k).getNodeName().equals("RECORD"))
	    	{
					Node recordNode = parameterChildren.item(k);
	        NodeList recordChildren = recordNode.getChildNodes();
	        for (int l=0;l<recordChildren.getLength();l++)
	        {
	        	if (recordChildren.item(l).getNodeName().equals("COUNTERVALUE"))
	        	{
	        		recordChildren.item(l).setTextContent("0");
	        	}
	        }
	    	}
	    }

			transformXml(doc);
		}
		catch (Exception e)
		{
			 CL_OptionPane.showMessageDialog(
					null
					, e.getMessage()+" ["+new File(XMLFILE).getName()+"]"
					, "FastFaxer"
					, JOptionPane.ERROR_MESSAGE
					);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception err)
				{
				}
				fis = null;
			}
		}
	}

	/**
	 * Removes every RECORD child of the root, leaving any other children in place, and rewrites
	 * the file.
	 */
	public static void deleteAll()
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
	    NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();

	    // walk backwards: the node list is live and shrinks on each removal
	    for (int k=connectionsChildren.getLength()-1;k>=0;k--)
	    {
	    	if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
	    	{
					connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
	    	}
	    }

			transformXml(doc);
		}
		catch (Exception e)
		{
			 CL_OptionPane.showMessageDialog(
					null
					, e.getMessage()+" ["+new File(XMLFILE).getName()+"]"
					, "FastFaxer"
					, JOptionPane.ERROR_MESSAGE
					);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception err)
				{
				}
				fis = null;
			}
		}
	}

	/**
	 * Serialises the whole tree over the counters file, replacing its content. Any failure is
	 * shown in the dialog and not passed on, so callers cannot tell whether the write succeeded.
	 */
	public static void transformXml(Document _document)
	{
		try
		{
			/*----- Création d'une source XML à partir de l'arbre DOM -----*/
			Source source = new DOMSource(_document);

			/*----- Création du fichier de sortie XML -----*/
			File file = new File(XMLFILE);
			Result resultat = new StreamResult(file);

			/*----- Création de la transformation au format XML -----*/
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();

			// Indented output leaves whitespace text nodes between elements when the file is
			// parsed again; the name checks in the reading loops pass over them.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");

			/*----- Exécution de la transformation -----*/
			transformer.transform(source, resultat);
		}
		catch(Exception e)
		{
			 CL_OptionPane.showMessageDialog(
					null
					, e.getMessage()+" ["+new File(XMLFILE).getName()+"]"
					, "FastFaxer"
					, JOptionPane.ERROR_MESSAGE
					);
		}
	}
}
