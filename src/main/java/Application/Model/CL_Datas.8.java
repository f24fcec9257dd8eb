package Application.Model;

import Application.View.CL_StatusBar;

import Bean.CL_BeanData;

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
	private static String XMLFILE = CL_Parameters.get("CURRENTDATABASE") + "/DATAS.XML";
	
//	=====================================================================================================================================================
//	XML	
	public static void setSTOPByGSM(String _sGSM, boolean _bStop)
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
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						// GSM numbers are compared without their separators
						if(recordChildren.item(l).getNodeName().equals("DAT_GSM") &&
						   recordChildren.item(l).getTextContent().replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "")
						   .equals(_sGSM.replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", ""))) ok = true;
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP")) recordChildren.item(l).setTextContent(_bStop + "");
					}
				}
			}
			CL_Datas.transformXml(doc);
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog((JFrame)null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
	}
	
	public static void setERRORByID(int _iID, boolean _bError)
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
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("DAT_ID") && recordChildren.item(l).getTextContent().equals("" + _iID)) ok = true;
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR")) recordChildren.item(l).setTextContent(_bError + "");
					}
				}
			}
			CL_Datas.transformXml(doc);
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog((JFrame)null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
	}
	
	public static void resetISSENT()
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
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT")) recordChildren.item(l).setTextContent("false");
					}
				}
				CL_StatusBar.m_iCurrent++;
				CL_StatusBar.updateProgress();
			}
			CL_Datas.transformXml(doc);
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog((JFrame)null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
	}
	
	public static ArrayList<String> selectEmailsSondagesWords()
	{
		ArrayList<String> al = new ArrayList<String>();
		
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
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("DAT_EMAILSONDAGES"))
						{
							String sContent = recordChildren.item(l).getTextContent();
							String[] sContents = sContent.split(";");
							for(int j = 0; j < sContents.length; j++) if(!CL_Datas.exists(al, sContents[j])) al.add(sContents[j]);
						}
					}
				}
			}
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog((JFrame)null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
		
		return al;
	}
	
	public static ArrayList<String> selectSmsSondagesWords()
	{
		ArrayList<String> al = new ArrayList<String>();
		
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
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("DAT_SMSSONDAGES"))
						{
							String sContent = recordChildren.item(l).getTextContent();
							String[] sContents = sContent.split(";");
							for(int j = 0; j < sContents.length; j++) if(!CL_Datas.exists(al, sContents[j])) al.add(sContents[j]);
						}
					}
				}
			}
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog((JFrame)null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
		
		return al;
	}
	
	public static ArrayList<String> selectFaxSondagesWords()
	{
		ArrayList<String> al = new ArrayList<String>();
		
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
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("DAT_FAXSONDAGES"))
						{
							String sContent = recordChildren.item(l).getTextContent();
							String[] sContents = sContent.split(";");
							for(int j = 0; j < sContents.length; j++) if(!CL_Datas.exists(al, sContents[j])) al.add(sContents[j]);
						}
					}
				}
			}
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog((JFrame)null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
		
		return al;
	}
	
	// Empty words count as already present so they are never added
	private static boolean exists(ArrayList<String> _al, String _s)
	{
		if(_s.equals("")) return true;
		for(int i = 0; i < _al.size(); i++) if(_al.get(i).equals(_s)) return true;
		return false;
	}
	
	public static void updateRecordByID(CL_BeanData _bd)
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
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("DAT_ID") && recordChildren.item(l).getTextContent().equals(_bd.getID() + "")) ok = true;
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_GROUP")) recordChildren.item(l).setTextContent(_bd.getGroup());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_SOCIETY")) recordChildren.item(l).setTextContent(_bd.getSociety());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FIRSTNAME")) recordChildren.item(l).setTextContent(_bd.getFirstName());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_LASTNAME")) recordChildren.item(l).setTextContent(_bd.getLastName());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_ADDRESS")) recordChildren.item(l).setTextContent(_bd.getAddress());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE")) recordChildren.item(l).setTextContent(_bd.getPostalCode());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_TOWN")) recordChildren.item(l).setTextContent(_bd.getTown());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_PHONE")) recordChildren.item(l).setTextContent(_bd.getPhone());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_GSM")) recordChildren.item(l).setTextContent(_bd.getGsm());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAX")) recordChildren.item(l).setTextContent(_bd.getFax());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_EMAIL")) recordChildren.item(l).setTextContent(_bd.getEmail());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_OTHER")) recordChildren.item(l).setTextContent(_bd.getOther());
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE")) recordChildren.item(l).setTextContent(_bd.getFaxSendDate() + "");
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT")) recordChildren.item(l).setTextContent(_bd.getFaxIsSent() + "");
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP")) recordChildren.item(l).setTextContent(_bd.getFaxStop() + "");
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR")) recordChildren.item(l).setTextContent(_bd.getFaxHasError() + "");
					}
				}
			}
			CL_Datas.transformXml(doc);
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog((JFrame)null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
	}
	
	public static void updateFaxSondagesByID(int _iID, String _sSondageWord)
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
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					boolean ok = false;
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("DAT_ID") && recordChildren.item(l).getTextContent().equals("" + _iID)) ok = true;
						if(ok && recordChildren.item(l).getNodeName().equals("DAT_FAXSONDAGES"))
						{
							String sContent = recordChildren.item(l).getTextContent();
							if(!sContent.startsWith(_sSondageWord + ";") &&
							   !sContent.contains(";" + _sSondageWord + ";") &&
							   !sContent.endsWith(";" + _sSondageWord))
								recordChildren.item(l).setTextContent(sContent + ";" + _sSondageWord);
						}
					}
				}
			}
			CL_Datas.transformXml(doc);
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog((JFrame)null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
	}
	
	public static void updateFaxSondagesDeleteWord(String _sSondageWord)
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
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for(int k = 0; k < messagesChildren.getLength(); k++)
			{
				if(messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for(int l = 0; l < recordChildren.getLength(); l++)
					{
						if(recordChildren.item(l).getNodeName().equals("DAT_FAXSONDAGES"))
						{
							String sContent = recordChildren.item(l).getTextContent();
							if(sContent.contains(_sSondageWord))
							{
								String[] sContents = sContent.split(";");
								String sNewContent = "";
								for(int i = 0; i < sContents.length; i++) if(!sContents[i].equals(_sSondageWord)) sNewContent += ";" + sContents[i];
								if(sNewContent.startsWith(";")) sNewContent = sNewContent.substring(1, sNewContent.length());
								recordChildren.item(l).setTextContent(sNewContent);
							}
						}
					}
				}
			}
			CL_Datas.transformXml(doc);
		}
		catch(Exception e) {CL_OptionPane.showMessageDialog((JFrame)null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);}
		finally {if(fis != null) {try {fis.close();}catch(Exception e) {}; fis = null;}}
	}
//	=====================================================================================================================================================
}
