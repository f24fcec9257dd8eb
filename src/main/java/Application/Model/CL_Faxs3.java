/*
 * Appends fax records to a separate XML file, FAXS3.XML under the default path, using the same
 * RECORD layout of FAX_INDEX, FAX_SUBJECT, FAX_CONTENT and FAX_TYPE. addRecord parses the whole
 * file into a DOM, adds the record and hands the document to transformXml, which overwrites the
 * file. Errors in either step show an error dialog and are not passed to the caller.
 */
package Application.Model;

import Bean.CL_BeanFax;

import Constants.CL_Constants;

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
import org.xml.sax.InputSource;

public class CL_Faxs3 implements CL_Constants
{
	/**
	 * Resolved once at class load from the default path.
	 */
	private static String	XMLFILE	= CL_Path.getDefault()+"XML/FAXS3.XML";


	/**
	 * Takes the ID from the bean as is; this class has no lookup of existing indexes, so
	 * duplicates are not checked here. The file must already exist and parse, or the dialog
	 * appears and nothing is written.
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
			
			// Appended to the document node's first child, which is the root only when nothing
			// such as a comment or doctype precedes it.
			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
			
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
			// Indented UTF-8 output; the file's whole content is replaced by the serialized
			// document, and a failure is only shown in the dialog.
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
					JOptionPane.ERROR_MESSAGE);
		}
	}
	


}
