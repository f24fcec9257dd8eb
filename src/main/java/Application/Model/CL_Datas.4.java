package Application.Model;

import Application.View.CL_StatusBar;

import Bean.CL_BeanData;
import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;
import Util.CL_OptionPane;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Datas implements CL_Constants {

    private static String XMLFILE = CL_Parameters.get("CURRENTDATABASE") + "/DATAS.XML";
    
    /**
     * This method is responsible for exists town.
     * 
     * @param al {@link ArrayList<CL_BeanData> }
     * @param _t {@link String }
     * @return boolean 
     */
    private static boolean existsTown(ArrayList<CL_BeanData> al, String _t) {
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
        if (CL_Groups.isGroupByName(_sGroup))
        {
            ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
            ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
            for (int i = 0; i < al.size(); i++)
            {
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
            CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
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
        if (CL_Groups.isGroupByName(_sGroup))
        {
            ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
            ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
            for (int i = 0; i < al.size(); i++)
            {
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
            CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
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
        if (CL_Groups.isGroupByName(_sGroup))
        {
            ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
            ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
            for (int i = 0; i < al.size(); i++)
            {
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
            CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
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
        if (CL_Groups.isGroupByName(_bd.getGroup()))
        {
            ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_bd.getGroup()));
            CL_StatusBar.m_iCurrent = 0;
            CL_StatusBar.updateProgress();
            CL_StatusBar.m_iTimes = al.size();
            CL_StatusBar.updateProgress();
            ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
            for (int i = 0; i < al.size(); i++)
            {
                ArrayList<CL_BeanData> alTemp = selectMultiByGroup(_bd, CL_Groups.getNameByID(al.get(i).getGroupID()));
                for (int l = 0; l < alTemp.size(); l++)
                {
                    alDatas.add(alTemp.get(l));
                }
            }
            return alDatas;
        }
        else
        {
            CL_StatusBar.m_iCurrent = 0;
            CL_StatusBar.updateProgress();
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
                    al.add(bm);
                }
                CL_StatusBar.m_iCurrent++;
                CL_StatusBar.updateProgress();
            }
        }
        catch (Exception e)
        {
            CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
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
    
}
