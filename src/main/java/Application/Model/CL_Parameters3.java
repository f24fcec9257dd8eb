/*
 * Changes values in a second parameter file under the program's default path, laid out like the
 * main one with RECORD elements holding PAR_NAME and PAR_VALUE. updateRecord parses the file, sets
 * the value in each matching record and hands the tree to transformXml, which rewrites the whole
 * file. Errors at either step are shown in a dialog and not thrown.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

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

public class CL_Parameters3 implements CL_Constants
{
	/**
	 * Fixed at class load and independent of the current database.
	 */
	private static String	XMLFILE	= CL_Path.getDefault()+"XML/PARAMETERS3.XML";


	/**
	 * Puts the value into the parameter of that name (an absent name is left out).
	 */
	public static void updateRecord(String _sName, String _sValue)
	{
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
					
					// Reset for each record. Only a PAR_VALUE after the matching PAR_NAME in the
					// same record changes, and every record with that name is updated. A null
					// value is stored as an empty element.
					boolean nameMatched = false;
					for (int l=0;l<recordChildren.getLength();l++)
					{
						if (recordChildren.item(l).getNodeName().equals("PAR_NAME") && recordChildren.item(l).getTextContent().equals(_sName))
							nameMatched = true;
						if (nameMatched && recordChildren.item(l).getNodeName().equals("PAR_VALUE"))
						{
							if (_sValue == null)
								recordChildren.item(l).setTextContent("");
							else
								recordChildren.item(l).setTextContent(_sValue);
						}
					}
				}
			}
			
			// Runs even when no name matched, rewriting the file with unchanged content.
			transformXml(doc);
		}
		catch (Exception _oE)
		{
			CL_OptionPane.showMessageDialog(
					null,
					_oE.getMessage()+ " ["+new File(XMLFILE).getName() + "]",
					"FastFaxer",
					CL_OptionPane.ERROR_MESSAGE);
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
			// Indentation and UTF-8 encoding match the other XML files this package writes.
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE);
			Result resultat = new StreamResult(file);
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
			
		} 
		catch (Exception _oE) 
		{
			CL_OptionPane.showMessageDialog(
					null,
					_oE.getMessage()+ " ["+new File(XMLFILE).getName() + "]",
					"FastFaxer",
					CL_OptionPane.ERROR_MESSAGE);
		}
	}
	


}
