package Application.Model;

import Bean.CL_BeanData;
import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;
import Util.CL_OptionPane;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Datas implements CL_Constants 
  {
  
  static private String XMLFILE = CL_Parameters.get("CURRENTDATABASE")+"/DATAS.XML";
  
  static public ArrayList<CL_BeanData> selectAllValidRecordsByGroup(String _sGroup)
    {
    if(CL_Groups.isGroupByName(_sGroup))
      {
      ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
      ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
      for(int i=0 ; i<al.size() ; i++)
        {
        ArrayList<CL_BeanData> alTemp = selectValidRecordsByGroup(CL_Groups.getNameByID(al.get(i).getGroupID()));
        for(int l=0 ; l<alTemp.size() ; l++)
          alDatas.add(alTemp.get(l));
        }
      return alDatas;
      }
    else
      return selectValidRecordsByGroup(_sGroup);
    }
  
  static public ArrayList<CL_BeanData> selectValidRecordsByGroup(String _sGroup)
    {
    ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
    FileInputStream fis = null;
    
    try
      {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src     = new InputSource(fis);
      DOMParser   prsr    = new DOMParser();
      // no external entities or DTDs are resolved
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      prsr.parse(src);
      Document    doc    = prsr.getDocument();
      NodeList    messages   = doc.getDocumentElement().getChildNodes();
      for(int k=0 ; k<messages.getLength() ; k++)
        {
        if(messages.item(k).getNodeName().equals("RECORD"))
          {
          Node recordNode = messages.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          boolean ok1 = false;
          boolean ok2 = false;
          boolean ok3 = false;
          boolean ok4 = false;
          CL_BeanData bm = new CL_BeanData();
          for(int l=0 ; l<recordChildren.getLength() ; l++)
            {
            if(recordChildren.item(l).getNodeName().equals("DAT_ID"))
              bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            if(recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
              {
              bm.setGroup(recordChildren.item(l).getTextContent());
              ok1 = bm.getGroup().equals(_sGroup);
              }
            if(recordChildren.item(l).getNodeName().equals("DAT_SOCIETY"))
              bm.setSociety(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FIRSTNAME"))
              bm.setFirstName(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_LASTNAME"))
              bm.setLastName(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_ADDRESS"))
              bm.setAddress(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE"))
              bm.setPostalCode(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_TOWN"))
              bm.setTown(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_PHONE"))
              bm.setPhone(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_GSM"))
              bm.setGsm(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAX"))
              bm.setFax(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
              bm.setEmail(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_OTHER"))
              bm.setOther(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE"))
              bm.setFaxSendDate(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT"))
              if(!Boolean.parseBoolean(recordChildren.item(l).getTextContent()))
                ok2 = true;
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP"))
              if(!Boolean.parseBoolean(recordChildren.item(l).getTextContent()))
                ok3 = true;
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR"))
              if(!Boolean.parseBoolean(recordChildren.item(l).getTextContent()))
                ok4 = true;
            }
          if(ok1 && ok2 && ok3 && ok4)
            al.add(bm);
          }
        }
      }
    catch (Exception e)
      {
      CL_OptionPane.showMessageDialog((JFrame)null,(Object)(e.getMessage()+" ["+new File(XMLFILE).getName()+"]"),"FastFaxer",JOptionPane.ERROR_MESSAGE);
      }
    finally
      {
      if (fis != null)
        {
        try { fis.close(); } catch(Exception e) {}
        fis = null;
        }
      }
    
    return al;
    }
  
  static public ArrayList<CL_BeanData> selectAllByGroup(String _sGroup)
    {
    if(CL_Groups.isGroupByName(_sGroup))
      {
      ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
      ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
      for(int i=0 ; i<al.size() ; i++)
        {
        ArrayList<CL_BeanData> alTemp = selectByGroup(CL_Groups.getNameByID(al.get(i).getGroupID()));
        for(int l=0 ; l<alTemp.size() ; l++)
          alDatas.add(alTemp.get(l));
        }
      return alDatas;
      }
    else
      return selectByGroup(_sGroup);
    }
  
  static public ArrayList<CL_BeanData> selectByGroup(String _sGroup)
    {
    ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
    FileInputStream fis = null;
    
    try
      {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src     = new InputSource(fis);
      DOMParser   prsr    = new DOMParser();
      // no external entities or DTDs are resolved
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      prsr.parse(src);
      Document    doc    = prsr.getDocument();
      NodeList    messages   = doc.getDocumentElement().getChildNodes();
      for(int k=0 ; k<messages.getLength() ; k++)
        {
        if(messages.item(k).getNodeName().equals("RECORD"))
          {
          Node recordNode       = messages.item(k);
          NodeList recordChildren   = recordNode.getChildNodes();
          boolean  ok = false;
          CL_BeanData bm = new CL_BeanData();
          for(int l=0 ; l<recordChildren.getLength() ; l++)
            {
            if(recordChildren.item(l).getNodeName().equals("DAT_ID"))
              bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            if(recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
              {
              bm.setGroup(recordChildren.item(l).getTextContent());
              ok = bm.getGroup().equals(_sGroup);
              }
            if(recordChildren.item(l).getNodeName().equals("DAT_SOCIETY"))
              bm.setSociety(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FIRSTNAME"))
              bm.setFirstName(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_LASTNAME"))
              bm.setLastName(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_ADDRESS"))
              bm.setAddress(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE"))
              bm.setPostalCode(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_TOWN"))
              bm.setTown(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_PHONE"))
              bm.setPhone(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_GSM"))
              bm.setGsm(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAX"))
              bm.setFax(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
              bm.setEmail(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_OTHER"))
              bm.setOther(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXSONDAGES"))
              bm.setFaxSondagesString(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE"))
              bm.setFaxSendDate(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT"))
              bm.setFaxIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP"))
              bm.setFaxStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR"))
              bm.setFaxHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }
          if(ok)
            al.add(bm);
          }
        }
      }
    catch (Exception e)
      {
      CL_OptionPane.showMessageDialog((JFrame)null,(Object)(e.getMessage()+" ["+new File(XMLFILE).getName()+"]"),"FastFaxer",JOptionPane.ERROR_MESSAGE);
      }
    finally
      {
      if (fis != null)
        {
        try { fis.close(); } catch(Exception e) {}
        fis = null;
        }
      }
    
    return al;
    }
  
  static public ArrayList<CL_BeanData> selectAllByGroupBySent(String _sGroup, boolean _isSent)
    {
    if(CL_Groups.isGroupByName(_sGroup))
      {
      ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
      ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
      for(int i=0 ; i<al.size() ; i++)
        {
        ArrayList<CL_BeanData> alTemp = selectByGroupBySent(CL_Groups.getNameByID(al.get(i).getGroupID()),_isSent);
        for(int l=0 ; l<alTemp.size() ; l++)
          alDatas.add(alTemp.get(l));
        }
      return alDatas;
      }
    else
      return selectByGroupBySent(_sGroup,_isSent);
    }
  
  static public ArrayList<CL_BeanData> selectByGroupBySent(String _sGroup, boolean _isSent)
    {
    ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
    FileInputStream fis = null;

    try
      {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src     = new InputSource(fis);
      DOMParser   prsr    = new DOMParser();
      // no external entities or DTDs are resolved
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      prsr.parse(src);
      Document    doc    = prsr.getDocument();
      NodeList    messages   = doc.getDocumentElement().getChildNodes();
      for(int k=0 ; k<messages.getLength() ; k++)
        {
        if(messages.item(k).getNodeName().equals("RECORD"))
          {
          Node recordNode = messages.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          boolean ok1 = false;
          boolean ok2 = false;
          CL_BeanData bm = new CL_BeanData();
          for(int l=0 ; l<recordChildren.getLength() ; l++)
            {
            if(recordChildren.item(l).getNodeName().equals("DAT_ID"))
              bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
            if(recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
              {
              bm.setGroup(recordChildren.item(l).getTextContent());
              ok1 = bm.getGroup().equals(_sGroup);
              }
            if(recordChildren.item(l).getNodeName().equals("DAT_SOCIETY"))
              bm.setSociety(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FIRSTNAME"))
              bm.setFirstName(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_LASTNAME"))
              bm.setLastName(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_ADDRESS"))
              bm.setAddress(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE"))
              bm.setPostalCode(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_TOWN"))
              bm.setTown(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_PHONE"))
              bm.setPhone(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_GSM"))
              bm.setGsm(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAX"))
              bm.setFax(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
              bm.setEmail(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_OTHER"))
              bm.setOther(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE"))
              bm.setFaxSendDate(recordChildren.item(l).getTextContent());
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT"))
              {
              bm.setFaxIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
              ok2 = bm.getFaxIsSent() == _isSent;
              }
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP"))
              bm.setFaxStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            if(recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR"))
              bm.setFaxHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
            }
          if(ok1 && ok2)
            al.add(bm);
          }
        }
      }
    catch (Exception e)
      {
      CL_OptionPane.showMessageDialog((JFrame)null,(Object)(e.getMessage()+" ["+new File(XMLFILE).getName()+"]"),"FastFaxer",JOptionPane.ERROR_MESSAGE);
      }
    finally
      {
      if (fis != null)
        {
        try { fis.close(); } catch(Exception e) {}
        fis = null;
        }
      }
    
    return al;
    }
  
  static public ArrayList<CL_BeanData> selectAllDistinctTownByGroup(String _sGroup)
    {
    if(CL_Groups.isGroupByName(_sGroup))
      {
      ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
      ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
      for(int i=0 ; i<al.size() ; i++)
        {
        ArrayList<CL_BeanData> alTemp = selectDistinctTownByGroup(CL_Groups.getNameByID(al.get(i).getGroupID()));
        for(int l=0 ; l<alTemp.size() ; l++)
          if(!existsTown(alDatas, alTemp.get(l).getTown()))
            alDatas.add(alTemp.get(l));
        }
      return alDatas;
      }
    else
      return selectDistinctTownByGroup(_sGroup);
    }
	
  static public ArrayList<CL_BeanData> selectDistinctTownByGroup(String _sGroup)
    {
    ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
    FileInputStream fis = null;
    
    try
      {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src     = new InputSource(fis);
      DOMParser   prsr    = new DOMParser();
      // no external entities or DTDs are resolved
      prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      prsr.parse(src);
      Document    doc    = prsr.getDocument();
      NodeList    messages   = doc.getDocumentElement().getChildNodes();
      for(int k=0 ; k<messages.getLength() ; k++)
        {
        if(messages.item(k).getNodeName().equals("RECORD"))
          {
          Node recordNode = messages.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          boolean ok = false;
          CL_BeanData bm = new CL_BeanData();
          for(int l=0 ; l<recordChildren.getLength() ; l++)
            {
            if(recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
              {
              bm.setGroup(recordChildren.item(l).getTextContent());
              ok = bm.getGroup().equals(_sGroup);
              }
            if(recordChildren.item(l).getNodeName().equals("DAT_TOWN"))
              bm.setTown(recordChildren.item(l).getTextContent());
            }
          if(ok && !existsTown(al,bm.getTown()))
            al.add(bm);
          }
        }
      }
    catch (Exception e)
      {
      CL_OptionPane.showMessageDialog((JFrame)null,(Object)(e.getMessage()+" ["+new File(XMLFILE).getName()+"]"),"FastFaxer",JOptionPane.ERROR_MESSAGE);
      }
    finally
      {
      if (fis != null)
        {
        try { fis.close(); } catch(Exception e) {}
        fis = null;
        }
      }
    
    return al;
    }
  
  }
