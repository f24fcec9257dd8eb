/*
 * Stores survey records in one XML file, where each RECORD under the root holds SON_ID, SON_WORD,
 * SON_COUNT and SON_TOTAL children. Every operation opens and parses the whole file afresh with a
 * DOM parser. Readers walk the root's RECORD children and copy fields into CL_BeanSondage beans,
 * while writers edit the parsed tree and hand it to transformXml, which rewrites the entire file.
 * The file path is the only state the methods share, so nothing cached can go stale between calls.
 * makeBak checks that the file parses and keeps a .bak copy for recovery, and every method reports
 * errors in a dialog instead of throwing them.
 */
package Application.Model;

import Bean.CL_BeanSondage;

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

public class CL_Sondages implements CL_Constants {

  /**
   * Path of the data file, built once when the class loads from CL_Path.getDefault(). The backup
   * sits beside it with ".bak" appended, e.g. SONDAGES.XML.bak.
   */
  private static String XMLFILE = CL_Path.getDefault() + "XML/SONDAGES.XML";

  // Backs up the XML file if it parses; otherwise offers to restore it from the backup
  public static void makeBak() {
    // With no file there is nothing to check or back up, so neither the backup nor the restore
    // branch runs.
    if (!(new File(XMLFILE)).exists()) {
      return;
    }
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      // Parsing serves only as a validity check: malformed content throws and lands in the
      // recovery branch below.
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
      // The stream is closed before the copy so the read handle is released first. The finally
      // block then finds it null and does nothing.
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {}
        fis = null;
      }
      // The backup is refreshed only after the file parsed successfully, so within this method a
      // file that fails to parse never overwrites the last good copy.
      CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
    } catch (Exception e) {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e1) {}
        fis = null;
      }
      CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]","FastFaxer", JOptionPane.ERROR_MESSAGE);
      // Only an explicit NO ends the process. Any other answer from the confirm dialog copies the
      // backup over the data file, and the method then returns without parsing the restored file.
      if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?","FastFaxer", JOptionPane.YES_NO_OPTION)) {
        System.exit(0);
      } else {
        CL_File.copy(new File(XMLFILE + ".bak"),
                     new File(XMLFILE));
      }
      return;
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {}
        fis = null;
      }
    }
  }

  /**
   * Returns one more than the largest SON_ID among the root's RECORD children, e.g. IDs 3, 7 and 5
   * give 8, and a file with no records gives 1. If parsing fails or a SON_ID is not numeric, a
   * dialog is shown and the maximum found up to that point is used, so the result is always at
   * least 1.
   */
  public static int nextID() {
    int iMaxID = 0;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser     prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
      for (int k = 0; k < connectionsChildren.getLength(); k++) {
        if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
          Node recordNode = connectionsChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          for (int l = 0; l < recordChildren.getLength(); l++) {
            if (recordChildren.item(l).getNodeName().equals("SON_ID")) {
              if (iMaxID < Integer.parseInt((recordChildren.item(l).getTextContent()))) iMaxID = Integer.parseInt((recordChildren.item(l).getTextContent()));
            }
          }
        }
      }
    } catch (Exception e) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {}
        fis = null;
      }
    }
    return (iMaxID + 1);
  }

  /**
   * Appends a record holding _sWord, a fresh ID from nextID, and SON_COUNT and SON_TOTAL both set
   * to 0, then rewrites the file. nextID parses the file separately, so the ID reflects what is on
   * disk when it runs.
   */
  public static void addRecord(String _sWord) {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser     prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      Node itemChild  = doc.createElement("RECORD");
      Node item  = doc.createElement("SON_ID");
      itemChild.appendChild(item);
      Node value = doc.createTextNode(nextID() + "");
      item.appendChild(value);
      item  = doc.createElement("SON_WORD");
      itemChild.appendChild(item);
      value = doc.createTextNode(_sWord);
      item.appendChild(value);
      item  = doc.createElement("SON_COUNT");
      itemChild.appendChild(item);
      value = doc.createTextNode("0");
      item.appendChild(value);
      item  = doc.createElement("SON_TOTAL");
      itemChild.appendChild(item);
      value = doc.createTextNode("0");
      item.appendChild(value);
      // The new record goes under the Document's first child, which is the root element that the
      // readers scan when nothing precedes it in the file.
      Node recordChild = doc.getFirstChild();
      recordChild.appendChild(itemChild);
      // normalize merges adjacent text nodes under the root before the tree is written out.
      doc.getDocumentElement().normalize();
      transformXml(doc);
    } catch (Exception e) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {}
        fis = null;
      }
    }
  }

  /**
   * Builds one bean per RECORD that has a SON_ID child; a record without one is skipped even if it
   * holds other fields, and a missing SON_WORD, SON_COUNT or SON_TOTAL leaves the bean's default.
   * On a parse error or a non-numeric number field, the dialog is shown and the beans collected so
   * far are returned, so the caller always gets a non-null list.
   */
  public static ArrayList<CL_BeanSondage> selectAll() {
    ArrayList<CL_BeanSondage> al = new ArrayList<CL_BeanSondage>();
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser     prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
      for (int k = 0; k < connectionsChildren.getLength(); k++) {
        if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
          Node recordNode = connectionsChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          CL_BeanSondage bc = new CL_BeanSondage();
          boolean ok = false;
          for (int l = 0; l < recordChildren.getLength(); l++) {
            if (recordChildren.item(l).getNodeName().equals("SON_ID")) {
              bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
              ok = true;
            }
            if (recordChildren.item(l).getNodeName().equals("SON_WORD")) bc.setWord((recordChildren.item(l).getTextContent()));
            if (recordChildren.item(l).getNodeName().equals("SON_COUNT")) bc.setCount(Integer.parseInt(recordChildren.item(l).getTextContent()));
            if (recordChildren.item(l).getNodeName().equals("SON_TOTAL")) bc.setTotal(Integer.parseInt(recordChildren.item(l).getTextContent()));
          }
          if (ok) al.add(bc);
        }
      }
      return al;
    } catch (Exception e) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
      return al;
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {}
        fis = null;
      }
    }
  }

  /**
   * Returns the first RECORD whose SON_ID text equals the decimal form of _lIndex, or null when no
   * record matches or reading fails. The match compares strings, so a stored "07" does not match 7
   * even though it parses as that number.
   */
  public static CL_BeanSondage selectByID(int _lIndex) {
    CL_BeanSondage bc = new CL_BeanSondage();
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser     prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
      for (int k = 0; k < connectionsChildren.getLength(); k++) {
        if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
          Node recordNode = connectionsChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          boolean ok = false;
          for (int l = 0; l < recordChildren.getLength(); l++) {
            if (recordChildren.item(l).getNodeName().equals("SON_ID")) {
              bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
              if (recordChildren.item(l).getTextContent().equals(_lIndex + "")) ok = true;
            }
            if (recordChildren.item(l).getNodeName().equals("SON_WORD")) bc.setWord((recordChildren.item(l).getTextContent()));
            if (recordChildren.item(l).getNodeName().equals("SON_COUNT")) bc.setCount(Integer.parseInt(recordChildren.item(l).getTextContent()));
            if (recordChildren.item(l).getNodeName().equals("SON_TOTAL")) bc.setTotal(Integer.parseInt(recordChildren.item(l).getTextContent()));
          }
          // On a match the stream is closed here because this method has no finally block. The
          // close after the catch covers the no-match and error paths.
          if (ok) {
            if (fis != null) {
              try {
                fis.close();
              } catch (Exception e) {}
              fis = null;
            }
            return bc;
          }
        }
      }
    } catch (Exception e) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
    }
    if (fis != null) {
      try {
        fis.close();
      } catch (Exception e) {}
      fis = null;
    }
    return null;
  }

  /**
   * Overwrites SON_WORD, SON_COUNT and SON_TOTAL of the record whose SON_ID text equals the bean's
   * ID; SON_ID itself is left unchanged. The whole file is written back even when no record
   * matches.
   */
  public static void updateRecord(CL_BeanSondage _bc) {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser     prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
      for (int k = 0; k < connectionsChildren.getLength(); k++) {
        if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
          Node recordNode = connectionsChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          // ok is reset for each record, so a match in one record cannot carry over into the next.
          boolean ok= false;
          for (int l = 0; l < recordChildren.getLength(); l++) {
            // ok turns true while the record's children are being walked, so only fields that come
            // after SON_ID in the record are rewritten. addRecord writes SON_ID first, so records
            // it creates are fully covered.
            if (recordChildren.item(l).getNodeName().equals("SON_ID")) if (recordChildren.item(l).getTextContent().equals(_bc.getID() + "")) ok = true;
            if (ok && recordChildren.item(l).getNodeName().equals("SON_WORD")) recordChildren.item(l).setTextContent(_bc.getWord());
            if (ok && recordChildren.item(l).getNodeName().equals("SON_COUNT")) recordChildren.item(l).setTextContent(_bc.getCount() + "");
            if (ok && recordChildren.item(l).getNodeName().equals("SON_TOTAL")) recordChildren.item(l).setTextContent(_bc.getTotal() + "");
          }
        }
      }
      transformXml(doc);
    } catch (Exception e) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {}
        fis = null;
      }
    }
  }

  /**
   * Removes the RECORD whose SON_ID text equals the bean's ID and writes the file back. Only the
   * bean's ID is consulted.
   */
  public static void deleteRecord(CL_BeanSondage _bc) {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser     prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
      for (int k = 0; k < connectionsChildren.getLength(); k++) {
        if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
          Node recordNode = connectionsChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          for (int l = 0; l < recordChildren.getLength(); l++) {
            // The record is detached through its parent while its children are still being walked.
            // recordChildren belongs to the detached node, so that inner walk is unaffected.
            if (recordChildren.item(l).getNodeName().equals("SON_ID")) if (recordChildren.item(l).getTextContent().equals(_bc.getID() + "")) connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
          }
        }
      }
      transformXml(doc);
    } catch (Exception e) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {}
        fis = null;
      }
    }
  }

  /**
   * Clears every RECORD from the root and writes the file back. Any non-RECORD children of the
   * root are kept.
   */
  public static void deleteAll() {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser     prsr = new DOMParser();
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
      // Walk backwards: the node list is live and shrinks on each removal
      for (int k = connectionsChildren.getLength() - 1; k >= 0; k--) {
        if (connectionsChildren.item(k).getNodeName().equals("RECORD")) connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
      }
      transformXml(doc);
    } catch (Exception e) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (Exception e) {}
        fis = null;
      }
    }
  }

  /**
   * Serializes the given tree over the data file with indentation and UTF-8 encoding, replacing
   * its previous content. Each caller in this class passes a tree parsed from this same file. A
   * failed transform is reported in the dialog and not thrown.
   */
  public static void transformXml(Document _document) {
    try {
      Source source      = new DOMSource(_document);
      File   file        = new File(XMLFILE);
      Result resultat    = new StreamResult(file);
      TransformerFactory fabrique    = TransformerFactory.newInstance();
      Transformer transformer = fabrique.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      transformer.transform(source, resultat);
    } catch (Exception e) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
    }
  }

}
