/*
 * Stores scheduler groups as RECORD elements under the root of one XML file, each record holding
 * SCHEDULERGROUPID, SCHEDULERGROUPNAME and SCHEDULERID. Every operation parses the whole file into
 * a fresh DOM, works on the root's direct children, and, when it changes anything, passes the
 * document to transformXml, which rewrites the entire file. No DOM is kept between calls, so each
 * call sees whatever the previous write left on disk. Errors are reported in a dialog and not
 * thrown, so callers get an empty list, an ID of 1 or no change when the file cannot be read.
 */
package Application.Model;

import Bean.CL_BeanSchedulerGroup;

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

// contient les accès au fichier XML de la 
// table SchedulerGroup

public class CL_SchedulerGroup implements CL_Constants {
    
    
    /**
     * Absolute path of the data file, shared by every method. The ".bak" copy sits beside it.
     */
    private static String XMLFILE = CL_Path.getDefault() + "XML/SCHEDULERGROUP.XML";
    /**
     * Checks that the file parses as XML and, if so, copies it to the ".bak" file. If parsing
     * fails, the user is asked whether to restore the file from the ".bak" copy; answering NO ends
     * the JVM at once. A missing file is not treated as corrupt: the method just returns.
     */
    public static void makeBak(){
        
            if (!(new File(XMLFILE).exists())) return;
    
            FileInputStream fis = null;
        try {
    
            // lecture de contrôle : le fichier doit être un XML valide
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
    
            Node definitionNode = doc.getDocumentElement();
            NodeList definitionChildren = definitionNode.getChildNodes();
    
            // The stream is closed before copying so the file is not held open during the copy.
            // Setting it to null stops the finally block from closing it a second time.
            if (fis != null) {
                try {fis.close();} catch (Exception ex1) {}
                fis = null;
            }
            
            CL_File.copy(new File (XMLFILE), new File (XMLFILE + ".bak"));

        } catch (Exception e){ 
    
            if (fis != null) {
                try {fis.close();} catch (Exception ex1) {}
                fis = null;
            }
    
            CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
            // Any answer other than NO restores the file, so a restore happens here only after a
            // parse failure of the current file.
            if (CL_OptionPane.showConfirmDialog (null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?", "FastFaxer", JOptionPane.YES_NO_OPTION) != JOptionPane.NO_OPTION){
                CL_File.copy(new File(XMLFILE + ".bak"), new File (XMLFILE));
            }
            else {
                System.exit(0);
            }
        } finally {
            if (fis != null) {
                try {fis.close();} catch (Exception ex1) {}
            }
        }
    }
    /**
     * Returns one more than the largest SCHEDULERGROUPID found, so IDs 3, 7 and 5 give 8. With no
     * records, or with a missing file, it returns 1. A non-numeric ID throws: the scan stops, and
     * the result is based only on the IDs read before it.
     */
    public static int nextID() {
    
        int iMaxID = 0;
    
        FileInputStream fis = null;
        try {
    
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
    
            //Structure xml
            Node connectionsNode = doc.getDocumentElement();
            NodeList connectionsChildren = connectionsNode.getChildNodes();
    
            for (int k = 0; k < connectionsChildren.getLength(); k++) {
                if (connectionsChildren.item(k).getNodeName().equals("RECORD")){
                    Node recordNode = connectionsChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("SCHEDULERGROUPID")){
                            if (iMaxID < Integer.parseInt(recordChildren.item(l).getTextContent())){
                                iMaxID = Integer.parseInt(recordChildren.item(l).getTextContent());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
                CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try {fis.close();} catch (Exception ex1) {}
                fis = null;
            }
        }
        return (iMaxID + 1);
    }
    /**
     * Appends one record whose ID comes from nextID. nextID opens and parses the file a second
     * time, so the ID reflects the file on disk, not this document. The name and scheduler index
     * come from the bean.
     */
    public static void addRecord(CL_BeanSchedulerGroup _bs) {
    
        FileInputStream fis = null;
        try{
    
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();
    
            Node itemChild = doc.createElement("RECORD");
            Node item      = doc.createElement("SCHEDULERGROUPID");
            itemChild.appendChild(item);
            Node value = doc.createTextNode(nextID() + "");
            item.appendChild(value);

            item = doc.createElement("SCHEDULERGROUPNAME");
            itemChild.appendChild(item);
            value = doc.createTextNode(_bs.getGroupName());
            item.appendChild(value);

            item = doc.createElement("SCHEDULERID");
            itemChild.appendChild(item);
            value = doc.createTextNode(_bs.getSchedulerIndex() + "");
            item.appendChild(value);

            // The record goes under the document's first child. That child is the root element
            // only when nothing such as a comment precedes it in the file.
            Node recordChild = doc.getFirstChild();  
            recordChild.appendChild(itemChild);

            // Merges adjacent text nodes under the root before the document is written back.
            doc.getDocumentElement().normalize();            
            transformXml(doc);
    
        } catch (Exception e) {
            CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try {fis.close();} catch (Exception ex1) {}
                fis = null;
            }
        }
    }

    /**
     * Builds one bean per RECORD, setting each field in the order the elements appear. The bean is
     * added to the list when its SCHEDULERID matches. Fields that come after SCHEDULERID are still
     * set on it, because the list holds the same object.
     */
    public static ArrayList<CL_BeanSchedulerGroup> selectBySchedulerIndex(int _lIndex){
        
        ArrayList<CL_BeanSchedulerGroup> al = new ArrayList<CL_BeanSchedulerGroup>();

        FileInputStream fis = null;
        try {

            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();

            //Structure xml
            Node             definitionNode = doc.getDocumentElement();
            NodeList definitionChildren = definitionNode.getChildNodes();

            for (int k = 0; k < definitionChildren.getLength(); k++) {
                if (definitionChildren.item(k).getNodeName().equals("RECORD")){
                    Node recordNode = definitionChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();
                    CL_BeanSchedulerGroup bsg = new CL_BeanSchedulerGroup();
                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("SCHEDULERGROUPID")){
                            bsg.setGroupIndex(Integer.parseInt(recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("SCHEDULERGROUPNAME")){
                            bsg.setGroupName((recordChildren.item(l).getTextContent()));
                        }
                        if (recordChildren.item(l).getNodeName().equals("SCHEDULERID")){
                            bsg.setSchedulerIndex(Integer.parseInt(recordChildren.item(l).getTextContent()));
                            // The match compares text, not numbers: a stored "05" is parsed to 5
                            // for the bean, but it does not match an index of 5.
                            if (recordChildren.item(l).getTextContent().equals(_lIndex + "")){
                               al.add(bsg);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {

                CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);

        } finally {
            if (fis != null) {
                try {fis.close();} catch (Exception ex1) {}
                fis = null;
            }
        }
        // Empty if nothing matched. On a read error it is empty or holds only the records
        // collected before the failure.
        return al;
    }

    /**
     * Removes every RECORD whose SCHEDULERID text equals the index, then rewrites the file.
     * Records from other schedulers and non-RECORD nodes are left in place.
     */
    public static void deleteRecordsBySchedulerIndex(int _lSchedulerIndex){

        FileInputStream fis = null;
        try {

            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();

            //Structure xml
            Node connectionsNode = doc.getDocumentElement();
            NodeList connectionsChildren = connectionsNode.getChildNodes();

            // parcours à rebours : la liste des noeuds est vivante et raccourcit à chaque suppression
            for (int k = connectionsChildren.getLength() - 1; k >= 0; k--) {
                if (connectionsChildren.item(k).getNodeName().equals("RECORD")){
                    Node recordNode = connectionsChildren.item(k);
                    NodeList recordChildren = recordNode.getChildNodes();

                    for (int l = 0; l < recordChildren.getLength(); l++) {
                        if (recordChildren.item(l).getNodeName().equals("SCHEDULERID")){
                            if (recordChildren.item(l).getTextContent().equals(_lSchedulerIndex + "")){
                                connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
                            }
                        }
                    }
                }
            }
            // Reached only if parsing and the loop succeeded. The file is rewritten even when no
            // record matched.
            transformXml(doc);
        } catch (Exception e) {
                CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);

        } finally {
            if (fis != null) {
                try {fis.close();} catch (Exception ex1) {}
                fis = null;
            }
        }
    }
    /**
     * Removes every RECORD under the root but keeps the root element itself, so the rewritten file
     * is still a valid, empty store that nextID turns into ID 1.
     */
    public static void deleteAll() {
            
        FileInputStream fis = null;
        try {
    
            fis = new FileInputStream(new File(XMLFILE));
            InputSource src = new InputSource(fis);
            DOMParser prsr = new DOMParser();
            prsr.parse(src);
            Document doc = prsr.getDocument();

            //Structure xml
            Node connectionsNode = doc.getDocumentElement();
            NodeList connectionsChildren = connectionsNode.getChildNodes();

            // parcours à rebours : la liste des noeuds est vivante et raccourcit à chaque suppression
            for (int k = connectionsChildren.getLength() - 1; k >= 0; k--) {
                if (connectionsChildren.item(k).getNodeName().equals("RECORD")){
                    connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
                }
            }

            transformXml(doc);
    
        } catch (Exception e) {
                CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
        } finally {
            if (fis != null) {
                try {fis.close();} catch (Exception ex1) {}
                fis = null;
            }
        }
    }
    /**
     * Serializes the whole document over the data file, indented and declared as UTF-8. Failures
     * only show a dialog, so callers cannot tell whether the write happened.
     */
    public static void  transformXml(Document _document){

        try {
            Source source  = new DOMSource(_document);
            // The StreamResult opens this file for writing, so its previous content is replaced,
            // not appended to.
            File   file    = new File(XMLFILE);
            Result resultat = new StreamResult(file);
            // Récupération de la fabrique de transformer
            TransformerFactory fabrique   = TransformerFactory.newInstance();
            // Création du transformer
            Transformer transformer = fabrique.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT,          "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING,        "UTF-8");
            transformer.transform(source , resultat);
        } catch (Exception e){ 
            CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
        }
    }

}
