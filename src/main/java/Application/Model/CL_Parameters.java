/*
 * Reads and writes named string settings kept in one XML file under the program's default path,
 * each RECORD holding a PAR_NAME and a PAR_VALUE. get and set scan the records on every call,
 * pairing a name with the PAR_VALUE that follows it inside the same record. set then has
 * transformXml write the whole tree back. makeBak checks that the file parses and copies it to a
 * .bak, or restores that copy when the file no longer parses. Other model classes build file paths
 * from these values, such as CL_Groups from CURRENTDATABASE.
 */
package Application.Model;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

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

public class CL_Parameters implements CL_Constants
{
	
	// paths and files access
	private static String XMLFILE	= CL_Path.getDefault()			+ "XML/PARAMETERS.XML";

	// check the xml file and back it up, or offer to restore it from the backup
	public static void makeBak()
	{
		// A missing file is neither checked nor backed up.
		if (!new File(XMLFILE).exists())
			return;
		
		FileInputStream fis	= null;

		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			InputSource src				= new InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			Document doc				= prsr.getDocument();
			doc.getDocumentElement().getChildNodes();
			// Closed before the copy so the file is not held open while it is copied.
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e) {}
				fis = null;
			}
			// Replaces any earlier backup with the version that just parsed.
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
			// The first dialog names the file. Answering NO_OPTION to the confirm that follows
			// ends the program, and any other answer copies the .bak back over the file.
			CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FastFaxer", CL_OptionPane.ERROR_MESSAGE);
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
	
	// get value from parameter name, null if the name is absent
	public static String get(String _sName)
	{
		boolean nameMatched		= false;

		FileInputStream fis		= null;
		try
		{
			fis					= new FileInputStream(new File(XMLFILE));
			InputSource src		= new InputSource(fis);
			DOMParser prsr		= new DOMParser();
			prsr.parse(src);
			Document doc		= prsr.getDocument();
			NodeList parameterChildren	= doc.getDocumentElement().getChildNodes();
			for (int k=0 ; k<parameterChildren.getLength() ; k++)
			{
				if (parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode		= parameterChildren.item(k);
					NodeList recordChildren			= recordNode.getChildNodes();
					// Reset for each record. Matching is exact and case-sensitive, and only a
					// PAR_VALUE that comes after the matching PAR_NAME in the same record counts.
					// The first such record returns at once, so a later duplicate name is never
					// read.
					nameMatched			= false;
					for (int l=0 ; l<recordChildren.getLength() ; l++)
					{
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME") && recordChildren.item(l).getTextContent().equals(_sName))
							nameMatched	= true;
						if (nameMatched && recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
							return recordChildren.item(l).getTextContent();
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
		// Reached when no record matches and also after a read error, so null does not tell the
		// two apart. A present but empty PAR_VALUE gives "".
		return null;
	}
	
	// set parameter from value and name (an absent name is left out)
	public static void set(String _sName, String _sValue)
	{
		boolean nameMatched			= false;

		FileInputStream fis			= null;
		try
		{
			fis						= new FileInputStream(new File(XMLFILE));
			InputSource src			= new InputSource(fis);
			DOMParser prsr			= new DOMParser();
			prsr.parse(src);
			Document doc			= prsr.getDocument();
			NodeList parameterChildren	= doc.getDocumentElement().getChildNodes();
			for (int k=0 ; k<parameterChildren.getLength() ; k++)
			{
				if (parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode		= parameterChildren.item(k);
					NodeList recordChildren			= recordNode.getChildNodes();
					// Unlike get, this scan does not stop at the first match. Every record with
					// that name, and every PAR_VALUE after its PAR_NAME, gets the value.
					nameMatched			= false;
					for (int l=0 ; l<recordChildren.getLength() ; l++)
					{
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME") && recordChildren.item(l).getTextContent().equals(_sName))
							nameMatched	= true;
						if (nameMatched && recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
						{
							// A null value is stored as an empty element, which get then reads
							// back as "" rather than null.
							if (_sValue == null)
								recordChildren.item(l).setTextContent("");
							else
								recordChildren.item(l).setTextContent(_sValue);
						}
					}
				}
			}
			// The file is rewritten even when no name matched, so set never adds a parameter.
			transformXml(doc);
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", CL_OptionPane.ERROR_MESSAGE);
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
	
	// all parameters, in file order
	public static ArrayList<CL_BeanParameter> selectAll()
	{
		ArrayList<CL_BeanParameter> al	= new ArrayList<CL_BeanParameter>();
		FileInputStream fis			= null;
		try
		{
			fis						= new FileInputStream(new File(XMLFILE));
			InputSource src			= new InputSource(fis);
			DOMParser prsr			= new DOMParser();
			prsr.parse(src);
			Document doc			= prsr.getDocument();
			NodeList parameterChildren	= doc.getDocumentElement().getChildNodes();
			for (int k=0 ; k<parameterChildren.getLength() ; k++)
			{
				if (parameterChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode		= parameterChildren.item(k);
					NodeList recordChildren			= recordNode.getChildNodes();
					// A record lacking PAR_NAME or PAR_VALUE still yields a bean, with that field
					// left as the new bean starts.
					CL_BeanParameter bp	= new CL_BeanParameter();
					for (int l=0 ; l<recordChildren.getLength() ; l++)
					{
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME"))
							bp.setName(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
							bp.setValue(recordChildren.item(l).getTextContent());
					}
					al.add(bp);
				}
			}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", CL_OptionPane.ERROR_MESSAGE);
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
		// On error the parameters read before it are returned, so an unreadable file yields an
		// empty list.
		return al;
	}
	
	// write changes in xml file
	public static void transformXml(Document _document)
	{
		try
		{
			// Serialises the whole document over the file, indented and UTF-8 encoded. A failure
			// is shown in a dialog and not reported to the caller.
			Source source			= new DOMSource(_document) ;
			File file				= new File(XMLFILE);
			Result resultat			= new StreamResult(file) ;
			TransformerFactory fabrique	= TransformerFactory.newInstance() ;
			Transformer transformer	= fabrique.newTransformer() ;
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
