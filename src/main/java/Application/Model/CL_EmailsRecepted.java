/*
 * Stores received e-mail records in one XML file under the default path, each as a RECORD element
 * under the root with EMAIL_* child elements. Each method except transformXml opens the file and
 * parses it into a new DOM with a fresh parser, so no tree is kept between calls and each call
 * sees whatever the last write left on disk. Readers walk the RECORD nodes. Writers edit the tree
 * and pass all of it to transformXml, which rewrites the file in place. makeBak checks that the
 * file parses and keeps a .bak copy, or offers to restore from it. Elsewhere, errors are shown in
 * a dialog and not rethrown, so callers get no signal that something failed.
 */
package Application.Model;

import Bean.CL_BeanEmailRecepted;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;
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

public class CL_EmailsRecepted implements CL_Constants
{
  /**
   * The path is built once, when the class loads, from CL_Path.getDefault(). The backup file is
   * this path with ".bak" appended.
   */
  private static String XMLFILE = CL_Path.getDefault() + "XML/RECEPTEDEMAILS.XML";
                
  /**
   * On a good parse, overwrites the .bak file with the current file. On a failed parse, lets the
   * user quit the program or copy the .bak file back over the main file. It does nothing when the
   * main file does not exist.
   */
  public static void makeBak()
  {
    FileInputStream fis = null;
    
    // Without this check, a missing file would fail to open and fall into the corrupt-file branch,
    // which offers to restore a backup that may not exist either.
    if (!(new File(XMLFILE).exists()))
      return;
    
    try 
    {
      fis = new FileInputStream(new File(XMLFILE));
      
      InputSource src    = new InputSource(fis);
      DOMParser   prsr   = new DOMParser();
            
      // parse first so that only a readable file is copied to the backup
      prsr.parse(src);
      
      Document  doc 				= prsr.getDocument();                    
      NodeList  connectionsChildren = doc.getDocumentElement().getChildNodes();  
      
      // Closes the stream before copying, so the copy is not made while this method still holds
      // the file open.
      if (null != fis) 
      {
        try 
        {
          fis.close();                    
        }
        
        catch (Exception e){}
        
        fis = null;
      }
      
      // This is reached only after a successful parse, so the .bak file always holds the last
      // version that parsed.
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
      
      // Reached when the file cannot be opened or parsed. The dialog shows the full path of the
      // file and of its backup.
      CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
      
      // the file is corrupt: either quit or restore it from the backup
      if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?", "FastFaxer", JOptionPane.YES_NO_OPTION))
        System.exit(0);
      
      else
        CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
    }
    
    finally
    {
      // Closes the stream on any path where it is still open. Both branches above already set fis
      // to null after closing, so this mostly covers an early exception before those branches run.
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
   * Scans every RECORD's EMAIL_ID and returns the largest value plus one. For IDs 3, 7 and 5 it
   * returns 8. With no records it returns 1.
   */
  public static int nextID()
  {
    FileInputStream fis = null;
    
    int iMaxID = 0;
    
    try 
    {
      fis = new FileInputStream(new File(XMLFILE));
      
      InputSource src    = new InputSource(fis);
      DOMParser   prsr   = new DOMParser();
            
      prsr.parse(src);
      
      Document  doc 				= prsr.getDocument();                    
      NodeList  connectionsChildren = doc.getDocumentElement().getChildNodes();  
      
      for (int k = 0; k < connectionsChildren.getLength(); k++)
      {      
        if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node    recordNode     = connectionsChildren.item(k);  
          NodeList recordChildren = recordNode.getChildNodes();	          
          
          // Compares numerically with parseInt, so "10" beats "9". Text that is not a number
          // throws and ends the scan.
          for (int l = 0; l < recordChildren.getLength(); l++)   
          {         
            if (recordChildren.item(l).getNodeName().equals("EMAIL_ID"))
              if (iMaxID < Integer.parseInt(recordChildren.item(l).getTextContent()))
                iMaxID = Integer.parseInt(recordChildren.item(l).getTextContent());
          }
        }
      }
    }
    
    catch (Exception e)
    {
      // After an error it still returns the maximum found so far plus one, so a file that cannot
      // be read yields 1.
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
    
    // Pre-increment, so the returned value is one above the largest existing ID.
    return ++iMaxID;
  }
    
  /**
   * Parses the file, builds one new RECORD with eleven fields, appends it and writes the whole
   * tree back.
   */
  public static void addRecord(CL_BeanEmailRecepted _bre)
  {
    FileInputStream fis = null;
    
    try
    { 
      fis = new FileInputStream(new File(XMLFILE));
      
      InputSource src  = new InputSource(fis);
      DOMParser   prsr = new DOMParser();      
         
      prsr.parse(src);
      
      Document doc = prsr.getDocument();
           
      // Children are added in a fixed order, with EMAIL_ID first. updateRecordByID relies on this,
      // because it only overwrites the fields that come after a matching EMAIL_ID.
      Node  itemChild = doc.createElement("RECORD");
      Node  item;
      Node  value;

      item = doc.createElement("EMAIL_ID");
      itemChild.appendChild(item);
      // nextID opens and parses the file a second time on its own. It sees the file before this
      // record is added, so the new ID is one above the current maximum.
      value = doc.createTextNode(nextID() + "");
      item.appendChild(value);
            
      item = doc.createElement("EMAIL_DATE");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bre.getDate());
      item.appendChild(value);
            
      item = doc.createElement("EMAIL_FROM");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bre.getFrom());
      item.appendChild(value);
            
      item = doc.createElement("EMAIL_SUBJECT");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bre.getSubject());
      item.appendChild(value);
            
      item = doc.createElement("EMAIL_CONTENT");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bre.getContent());
      item.appendChild(value);
      
      item = doc.createElement("EMAIL_LENGTH");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bre.getLength() + "");
      item.appendChild(value);
      
      item = doc.createElement("EMAIL_FILENAME");
      itemChild.appendChild(item);
      // The + "" turns a null filename into the text "null" rather than passing null to
      // createTextNode.
      value = doc.createTextNode(_bre.getFilename() + "");
      item.appendChild(value);
      
      item = doc.createElement("EMAIL_STATE");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bre.getState() + "");
      item.appendChild(value);
      
      item = doc.createElement("EMAIL_SONDAGEID");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bre.getSondageID() + "");
      item.appendChild(value);
      
      item = doc.createElement("EMAIL_EMAILORFAXORSMS");
      itemChild.appendChild(item);
      // Every record added here gets the value 1, whatever the bean holds. selectAll reads it back
      // through setEmailOrFaxOrSms.
      value = doc.createTextNode("1");
      item.appendChild(value);
      
      item = doc.createElement("EMAIL_FAX");
      itemChild.appendChild(item);
      value = doc.createTextNode(_bre.getEFS());
      item.appendChild(value);
      // The record goes under the document's first child node, which is the root element only when
      // no comment or other node comes before it.
      Node  recordChild = doc.getFirstChild();      
      recordChild.appendChild(itemChild);
      
      // Merges adjacent text nodes under the root before the tree is written out.
      doc.getDocumentElement().normalize();
      
      // Writes the whole tree back over XMLFILE. If this fails, the dialog shows the error, but
      // the record is not saved.
      transformXml(doc);
    }
        
    catch (Exception e)
    {
      // Errors from parsing, from nextID's own dialog path or from the bean's getters end up here.
      // No partial record is written, because transformXml is the last step.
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
   * Builds one bean for each RECORD, in file order. Children with other names, such as whitespace
   * text nodes, are skipped.
   */
  public static ArrayList<CL_BeanEmailRecepted> selectAll()
  {    
    FileInputStream fis = null;
    
    ArrayList<CL_BeanEmailRecepted> al = new ArrayList<CL_BeanEmailRecepted>();
          
    try 
    {      
      fis = new FileInputStream(new File(XMLFILE));      
      InputSource src = new InputSource(fis);            
      DOMParser   prsr   = new DOMParser();                  
      prsr.parse(src);
      
      Document  doc 				          = prsr.getDocument();		      
      NodeList  connectionsChildren = doc.getDocumentElement().getChildNodes();      
      
      for (int k = 0; k < connectionsChildren.getLength(); k++)
      {      
        // Only direct children of the root named RECORD count. Deeper elements are not searched.
        if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node     recordNode     = connectionsChildren.item(k);  
          NodeList recordChildren = recordNode.getChildNodes();	
          
          CL_BeanEmailRecepted bc = new CL_BeanEmailRecepted();
          
          // Fields can appear in any order inside a record. A missing field leaves that property
          // at the bean's default. If a field repeats, the last value wins.
          for (int l = 0; l < recordChildren.getLength(); l++)   
          {            
            if (recordChildren.item(l).getNodeName().equals("EMAIL_ID"))
              bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            
            if (recordChildren.item(l).getNodeName().equals("EMAIL_FROM"))
              bc.setFrom(recordChildren.item(l).getTextContent());
            
            if (recordChildren.item(l).getNodeName().equals("EMAIL_DATE"))
              bc.setDate(recordChildren.item(l).getTextContent());
            
            if (recordChildren.item(l).getNodeName().equals("EMAIL_SUBJECT"))
              bc.setSubject(recordChildren.item(l).getTextContent());
            
            if (recordChildren.item(l).getNodeName().equals("EMAIL_CONTENT"))
              bc.setContent(recordChildren.item(l).getTextContent());
            
            if (recordChildren.item(l).getNodeName().equals("EMAIL_LENGTH"))
              bc.setLength(Long.parseLong(recordChildren.item(l).getTextContent()));
            
            if (recordChildren.item(l).getNodeName().equals("EMAIL_FILENAME"))
              bc.setFilename(recordChildren.item(l).getTextContent());
            
            if (recordChildren.item(l).getNodeName().equals("EMAIL_STATE"))
              bc.setState(Integer.parseInt(recordChildren.item(l).getTextContent()));
            
            if (recordChildren.item(l).getNodeName().equals("EMAIL_SONDAGEID"))
              bc.setSondageID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            
            if (recordChildren.item(l).getNodeName().equals("EMAIL_EMAILORFAXORSMS"))
              bc.setEmailOrFaxOrSms(Integer.parseInt(recordChildren.item(l).getTextContent()));
                    
            if (recordChildren.item(l).getNodeName().equals("EMAIL_FAX"))
              bc.setEFS(recordChildren.item(l).getTextContent());
          }
            
          // The bean is added after all its fields are read, so a parse error inside a record
          // drops that record and every later one.
          al.add(bc);
        }
      }     
    
      // On success, returns the full list. The finally block still closes the stream after this
      // return.
      return al;      
    }
    
    catch (Exception e)
    {
      // A non-numeric ID, length, state or similar field throws here. The method then returns the
      // records collected before the failure.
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
    
    // Reached only after an exception. It returns a list that may be empty or only partly filled,
    // never null.
    return al;
  }    
  
  /**
   * Finds records by comparing each EMAIL_ID's text with the bean's ID written as decimal text,
   * then overwrites the fields that follow it in the same record.
   */
  public static void updateRecordByID(CL_BeanEmailRecepted _be)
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
          
          // Reset for each record, so a match in one record does not carry into the next.
          ok1 = false;
          
          for (int l = 0; l < recordChildren.getLength(); l++)   
          {          	            
            // This is a string comparison, so an ID stored as "07" does not match the bean ID 7.
            // Once ok1 is true, each later child with a known name gets the bean's value.
            if (recordChildren.item(l).getNodeName().equals("EMAIL_ID") && recordChildren.item(l).getTextContent().equals(_be.getID() + ""))            
              ok1 = true;
              
            if (ok1 && recordChildren.item(l).getNodeName().equals("EMAIL_FROM"))
              recordChildren.item(l).setTextContent(_be.getFrom());
              
            if (ok1 && recordChildren.item(l).getNodeName().equals("EMAIL_DATE"))
                recordChildren.item(l).setTextContent(_be.getDate());
              
            if (ok1 && recordChildren.item(l).getNodeName().equals("EMAIL_SUBJECT"))
              recordChildren.item(l).setTextContent(_be.getSubject());
              
            if (ok1 && recordChildren.item(l).getNodeName().equals("EMAIL_CONTENT"))
              recordChildren.item(l).setTextContent(_be.getContent());
            
            if (ok1 && recordChildren.item(l).getNodeName().equals("EMAIL_LENGTH"))
              recordChildren.item(l).setTextContent(_be.getLength() + "");
            
            if (ok1 && recordChildren.item(l).getNodeName().equals("EMAIL_FILENAME"))
              recordChildren.item(l).setTextContent(_be.getFilename());
            
            if (ok1 && recordChildren.item(l).getNodeName().equals("EMAIL_STATE"))
              recordChildren.item(l).setTextContent(_be.getState() + "");
            
            if (ok1 && recordChildren.item(l).getNodeName().equals("EMAIL_SONDAGEID"))
              recordChildren.item(l).setTextContent(_be.getSondageID() + "");
            
            if (ok1 && recordChildren.item(l).getNodeName().equals("EMAIL_EMAILORFAXORSMS"))
              recordChildren.item(l).setTextContent(_be.getEmailOrFaxOrSms() + "");
            
            if (ok1 && recordChildren.item(l).getNodeName().equals("EMAIL_FAX"))
              recordChildren.item(l).setTextContent(_be.getEFS());
          }      
        }
      }
      
      // The file is rewritten even when no record matched, which leaves the content unchanged.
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
   * Removes every RECORD whose EMAIL_ID text equals _lIndex written as decimal text, then writes
   * the file back.
   */
  public static void deleteRecordByID(int _lIndex)
  {
    FileInputStream fis = null;
            
    try 
    {             
      fis = new FileInputStream(new File(XMLFILE));      
      InputSource src = new InputSource(fis);            
      DOMParser   prsr   = new DOMParser();                  
      prsr.parse(src);
      
      Document  doc 				      = prsr.getDocument();	                    
      NodeList  connectionsChildren = doc.getDocumentElement().getChildNodes();      
             
      for (int k = 0; k < connectionsChildren.getLength(); k++)
      {      
        if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
        {
          Node    recordNode      = connectionsChildren.item(k);  
          NodeList recordChildren = recordNode.getChildNodes();	
                    
          // Removing the record takes it out of the live connectionsChildren list too, so the
          // indexes of the following nodes move down by one.
          for (int l = 0; l < recordChildren.getLength(); l++)   
            if (recordChildren.item(l).getNodeName().equals("EMAIL_ID") && recordChildren.item(l).getTextContent().equals(_lIndex + ""))
              connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
        }
      }
      
      // Rewrites the file even when no record matched.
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
   * Removes every RECORD under the root but keeps the root and any other children, then writes the
   * file back.
   */
  public static void deleteAll()
  { 
    FileInputStream fis = null;
            
    try 
    {
      fis = new FileInputStream(new File(XMLFILE));      
      InputSource src = new InputSource(fis);            
      DOMParser   prsr   = new DOMParser();                  
      prsr.parse(src);
     
      Document doc = prsr.getDocument();
      
      NodeList  connectionsChildren = doc.getDocumentElement().getChildNodes();      
      
      // parcours à rebours : la liste des noeuds est vivante et raccourcit à chaque suppression
      for (int k = connectionsChildren.getLength() - 1; k >= 0; k--)
        if (connectionsChildren.item(k).getNodeName().equals("RECORD"))
          connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
      
      // The result is a root element with no records left. nextID will then return 1.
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
   * Serialises the given tree over XMLFILE, replacing its previous content entirely. Every writer
   * in this class calls it as its last step.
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
      // Indented output keeps the file readable. The encoding is fixed to UTF-8, whatever the
      // input file declared.
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");         
      transformer.transform(source, resultat);
    }
    
    catch (Exception e)
    {
      // Failures are shown but not passed back, so a caller cannot tell whether the file was
      // rewritten.
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
    }    
  }  
}
