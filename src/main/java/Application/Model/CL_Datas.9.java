package Application.Model;

import Application.View.CL_StatusBar;
import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;
import Util.CL_Fcts;
import Util.CL_OptionPane;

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
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Datas implements CL_Constants
{

    private static String XMLFILE = new StringBuilder().append(
            CL_Parameters.get("CURRENTDATABASE")).append("/DATAS.XML").
            toString();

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
        Result resultat = new StreamResult(file);
        TransformerFactory fabrique = TransformerFactory.newInstance();
        Transformer transformer = fabrique.newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.transform(source, resultat);
    }

    public static void transformXml(Document _document, String _sXMLFILE) throws
            TransformerException
    {
        //Source
        Source source = new DOMSource(_document);
        //Result
        File file = new File(_sXMLFILE);
        Result resultat = new StreamResult(file);
        TransformerFactory fabrique = TransformerFactory.newInstance();
        Transformer transformer = fabrique.newTransformer();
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
                                "DAT_EMAILSONDAGES"))
                        {
                            String sContent = recordChildren.item(l).
                                    getTextContent();
                            if (sContent.contains(_sSondageWord))
                            {
                                String[] sContents = sContent.split(";");
                                String sNewContent = "";
                                for (int i = 0; i < sContents.length; i++)
                                {
                                    if (!sContents[i].equals(_sSondageWord))
                                    {
                                        sNewContent = new StringBuilder().
                                                append(sNewContent).append(";").
                                                append(sContents[i]).toString();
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
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog((JFrame) null,
                    new StringBuilder().append(e.getMessage()).append(" [").
                    append(new File(XMLFILE).getName()).append("]").toString(),
                    "FastFaxer", JOptionPane.OK_OPTION);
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

                            if (sContent.contains(_sSondageWord))
                            {
                                String[] sContents = sContent.split(";");
                                String sNewContent = "";
                                for (int i = 0; i < sContents.length; i++)
                                {
                                    if (!sContents[i].equals(_sSondageWord))
                                    {
                                        sNewContent = new StringBuilder().
                                                append(sNewContent).append(";").
                                                append(sContents[i]).toString();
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
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog((JFrame) null,
                    new StringBuilder().append(e.getMessage()).append(" [").
                    append(new File(XMLFILE).getName()).append("]").toString(),
                    "FastFaxer", JOptionPane.OK_OPTION);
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
                    //On parcourt le champs de type DAT_ du RECORD courant
                    for (int l = 0; l < recordChildren.getLength(); l++)
                    {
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
                CL_StatusBar.updateProgress();
            }
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog((JFrame) null,
                    new StringBuilder().append(e.getMessage()).append(" [").
                    append(new File(XMLFILE).getName()).append("]").toString(),
                    "FastFaxer", JOptionPane.OK_OPTION);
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
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog((JFrame) null,
                    new StringBuilder().append(e.getMessage()).append(" [").
                    append(new File(XMLFILE).getName()).append("]").toString(),
                    "FastFaxer", JOptionPane.OK_OPTION);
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
                        if (recordChildren.item(l).getNodeName().equals("DAT_FAX") &&
                                recordChildren.item(l).getTextContent().equals(CL_Fcts.replaceQuote(_s)))
                        {
                            messagesChildren.item(k).getParentNode().
                                    removeChild(messagesChildren.item(k));
                        }
                    }
                }
            }
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog((JFrame) null,
                    new StringBuilder().append(e.getMessage()).append(" [").
                    append(new File(XMLFILE).getName()).append("]").toString(),
                    "FastFaxer", JOptionPane.OK_OPTION);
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
                    for (int l = 0; l < recordChildren.getLength(); l++)
                    {
                        if (recordChildren.item(l).getNodeName().equals(
                                "DAT_FAX"))
                        {
                            sFax = recordChildren.item(l).getTextContent();
                        }
                    }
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
                                    ok = sFax.equals(recordList.item(n).
                                            getTextContent());
                                }
                            }
                            if (ok)
                            {
                                messagesChildren.item(k).getParentNode().
                                        removeChild(messagesChildren.item(
                                        k));
                            }
                        }
                    }
                }
                //Progress
                CL_StatusBar.m_iCurrent++;
                CL_StatusBar.updateProgress();
                CL_StatusBar.m_iMax = messagesChildren.getLength();
                CL_StatusBar.updateProgress();
            }
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog((JFrame) null,
                    new StringBuilder().append(e.getMessage()).append(" [").
                    append(new File(XMLFILE).getName()).append("]").toString(),
                    "FastFaxer", JOptionPane.OK_OPTION);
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
        if (CL_Groups.isGroupByName(_sGroup))
        {
            ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.
                    selectAllByID(CL_Groups.getIDByName(_sGroup));
            // Raz progress
            CL_StatusBar.m_iCurrent = 0;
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
                            sFax = recordChildren.item(l).getTextContent();
                        }
                    }
                    boolean ok2 = false;
                    if (ok1)
                    {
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
                                            "DAT_FAX") && sFax.equals(
                                            recordList.item(n).getTextContent()))
                                    {
                                        ok2 = true;
                                    }
                                }
                                if (ok2)
                                {
                                    messagesChildren.item(k).getParentNode().
                                            removeChild(messagesChildren.
                                            item(
                                            k));
                                    // Le RECORD courant est supprimé : on arrête la comparaison
                                    break;
                                }
                            }
                        }
                    }
                }
                //Progress
                CL_StatusBar.m_iCurrent++;
                CL_StatusBar.updateProgress();
                CL_StatusBar.m_iMax = messagesChildren.getLength();
                CL_StatusBar.updateProgress();
            }
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog((JFrame) null,
                    new StringBuilder().append(e.getMessage()).append(" [").
                    append(new File(XMLFILE).getName()).append("]").toString(),
                    "FastFaxer", JOptionPane.OK_OPTION);
        }
    }

    /**
     * deleteAll
     */
    public static void deleteAll()
    {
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

                    for (int l = 0; l < recordChildren.getLength(); l++)
                    {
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
                CL_StatusBar.m_iMax = messagesChildren.getLength();
                CL_StatusBar.updateProgress();
            }
            transformXml(doc);
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog((JFrame) null,
                    new StringBuilder().append(e.getMessage()).append(" [").
                    append(new File(XMLFILE).getName()).append("]").toString(),
                    "FastFaxer", JOptionPane.OK_OPTION);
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
