package Application.Model;

import Application.View.CL_StatusBar;

import Bean.CL_BeanData;
import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;

import Util.CL_Dateformat;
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

	/**
	 * Get datas by filter and group.
	 * @param _bd Datas's criterias (<i>CL_BeanData</i>).
	 * @param _sGroup Group name (<i>String</i>).
	 * @return An alimented data's ArrayList.
	 */
	public static ArrayList<CL_BeanData> selectMultiByGroup(CL_BeanData _bd, String _sGroup)
	{
		ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
		ArrayList<CL_BeanData> al2 = new ArrayList<CL_BeanData>();
		ArrayList<CL_BeanData> al3 = new ArrayList<CL_BeanData>();
		ArrayList<CL_BeanData> al4 = new ArrayList<CL_BeanData>();
		
		FileInputStream fis = null;
		
		try 
		{
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			// Do not resolve external entities or DTDs
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			prsr.parse(src);
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			// Loop on each record
	        for (int k = 0; k < messagesChildren.getLength(); k++) 
	        {
	            if (messagesChildren.item(k).getNodeName().equals("RECORD")) 
	            {
	                Node recordNode = messagesChildren.item(k);
	                NodeList recordChildren = recordNode.getChildNodes();
	                boolean ok = true;
	                CL_BeanData bm = new CL_BeanData();

	                for (int l = 0; l < recordChildren.getLength(); l++) 
	                {
	                	if (recordChildren.item(l).getNodeName().equals("DAT_ID"))
	                		bm.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_SOCIETY"))
	                        bm.setSociety(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FIRSTNAME"))
	                        bm.setFirstName(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_LASTNAME"))
	                        bm.setLastName(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_ADDRESS"))
	                        bm.setAddress(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE"))
	                        bm.setPostalCode(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_TOWN"))
	                        bm.setTown(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_PHONE"))
	                        bm.setPhone(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_GSM"))
	                        bm.setGsm(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FAX"))
	                        bm.setFax(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
	                        bm.setEmail(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_OTHER"))
	                        bm.setOther(recordChildren.item(l).getTextContent());
	                    
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILSENDDATE"))
	                        bm.setEmailSendDate(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
	                        bm.setGroup(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILSONDAGES"))
	                        bm.setEmailSondagesString(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISSENT"))
	                        bm.setEmailIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILHASERROR"))
	                        bm.setEmailHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISNPAI"))
	                        bm.setEmailDeliveryFail(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISSTOP"))
	                        bm.setEmailStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISRECEIPT"))
	                        bm.setEmailDeliveryReceipt(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISREAD"))
	                        bm.setEmailRead(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_EMAILISNOTREAD"))
	                        bm.setEmailNotRead(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    
	                    if (recordChildren.item(l).getNodeName().equals("DAT_SMSSENDDATE"))
	                        bm.setSmsSendDate(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_SMSISSENT"))
	                        bm.setSmsIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_SMSISSTOP"))
	                        bm.setSmsStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_SMSHASERROR"))
	                        bm.setSmsHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FAXSONDAGES"))
	                        bm.setFaxSondagesString(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE"))
	                        bm.setFaxSendDate(recordChildren.item(l).getTextContent());
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT"))
	                        bm.setFaxIsSent(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP"))
	                        bm.setFaxStop(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                    if (recordChildren.item(l).getNodeName().equals("DAT_FAXHASERROR"))
	                        bm.setFaxHasError(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
	                }
	                
	                // Filter
	                if (_bd.getID() != 0)
	                	ok = ok && (bm.getID() == _bd.getID());
	                if (!_bd.getGroup().equals(""))
	                	ok = (ok && bm.getGroup().equals(_sGroup));
	                if (!_bd.getSociety().equals(""))
	                	ok = ok && bm.getSociety().equals(_bd.getSociety());
	                if (!_bd.getFirstName().equals(""))
	                	ok = ok && (bm.getFirstName().toLowerCase().startsWith(_bd.getFirstName().toLowerCase()));
	                if (!_bd.getLastName().equals(""))
	                	ok = ok && (bm.getLastName().toLowerCase().startsWith(_bd.getLastName().toLowerCase()));
	                if (!_bd.getAddress().equals(""))
	                	ok = ok && bm.getAddress().equals(_bd.getAddress());
	                if (!_bd.getPostalCode().equals(""))
	                	ok = ok && bm.getPostalCode().startsWith(_bd.getPostalCode());
	                if (!_bd.getTown().equals(""))
	                	ok = ok && (bm.getTown().toLowerCase().equals(_bd.getTown().toLowerCase()));
	                if (!_bd.getPhone().equals(""))
	                	ok = ok && bm.getPhone().startsWith(_bd.getPhone());
	                if (!_bd.getGsm().equals(""))
	                	ok = ok && bm.getGsm().startsWith(_bd.getGsm());
	                if (_bd.getGsmEmpty())
	                	ok = ok && bm.getGsm().equals("");
	                if (!_bd.getFax().equals(""))
	                	ok = ok && bm.getFax().startsWith(_bd.getFax());
	                if (_bd.getFaxEmpty())
	                	ok = ok && bm.getFax().equals("");
	                if (!_bd.getEmail().equals(""))
	                	ok = ok && bm.getEmail().toLowerCase().contains(_bd.getEmail().toLowerCase());
	                if (_bd.getEmailEmpty())
	                	ok = ok && bm.getEmail().equals("");
	                if (!_bd.getOther().equals(""))
	                	ok = ok && bm.getOther().toLowerCase().contains(_bd.getOther().toLowerCase());
	                
	                if (!_bd.getEmailSendDate().equals("  /  /    "))
	                {
	                	if (!bm.getEmailSendDate().equals(""))
	                	{
		                	if (_bd.getCBOEmailSent() == 0)
		                		ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getEmailSendDate()).before(CL_Dateformat.getddMMyyyy().parse(_bd.getEmailSendDate()));
		                	if (_bd.getCBOEmailSent() == 1)
		                		ok = ok && (bm.getEmailSendDate().startsWith(_bd.getEmailSendDate()));
		                	if (_bd.getCBOEmailSent() == 2)
		                		ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getEmailSendDate()).after(CL_Dateformat.getddMMyyyy().parse(_bd.getEmailSendDate()));
	                	}
	                	else
	                		ok = false;
	                }
	                if (_bd.getCBOEmailIsSent() == 1)
	                	ok = ok && bm.getEmailIsSent();
	                if (_bd.getCBOEmailIsSent() == 2)
	                	ok = ok && !bm.getEmailIsSent();
	                if (_bd.getCBOEmailHasError() == 1)
	                	ok = ok && bm.getEmailHasError();
	                if (_bd.getCBOEmailHasError() == 2)
	                	ok = ok && !bm.getEmailHasError();
	                if (_bd.getCBOEmailDeliveryFail() == 1)
	                	ok = ok && bm.getEmailDeliveryFail();
	                if (_bd.getCBOEmailDeliveryFail() == 2)
	                	ok = ok && !bm.getEmailDeliveryFail();
	                if (_bd.getCBOEmailStop() == 1)
	                	ok = ok && bm.getEmailStop();
	                if (_bd.getCBOEmailStop() == 2)
	                	ok = ok && !bm.getEmailStop();
	                if (_bd.getCBOEmailDeliveryReceipt() == 1)
	                	ok = ok && bm.getEmailDeliveryReceipt();
	                if (_bd.getCBOEmailDeliveryReceipt() == 2)
	                	ok = ok && !bm.getEmailDeliveryReceipt();
	                if (_bd.getCBOEmailRead() == 1)
	                	ok = ok && bm.getEmailRead();
	                if (_bd.getCBOEmailRead() == 2)
	                	ok = ok && !bm.getEmailRead();
	                if (_bd.getCBOEmailNotRead() == 1)
	                	ok = ok && bm.getEmailNotRead();
	                if (_bd.getCBOEmailNotRead() == 2)
	                	ok = ok && !bm.getEmailNotRead();
	                
	                if (!_bd.getSmsSendDate().equals("  /  /    "))
	                {
	                	if (!bm.getSmsSendDate().equals(""))
	                	{
		                	if (_bd.getCBOSmsSent() == 0)
		                		ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getSmsSendDate()).before(CL_Dateformat.getddMMyyyy().parse(_bd.getSmsSendDate()));
		                	if (_bd.getCBOSmsSent() == 1)
		                		ok = ok && (bm.getSmsSendDate().startsWith(_bd.getSmsSendDate()));
		                	if (_bd.getCBOSmsSent() == 2)
		                		ok = ok && CL_Dateformat.getddMMyyyyHHmm().parse(bm.getSmsSendDate()).after(CL_Dateformat.getddMMyyyy().parse(_bd.getSmsSendDate()));
	                	}
	                	else
	                		ok = false;
	                }
	                if (_bd.getCBOSmsIsSent() == 1)
	                	ok= ok && bm.getSmsIsSent();
	                if (_bd.getCBOSmsIsSent() == 2)
	                	ok= ok && !bm.getSmsIsSent();
	                if (_bd.getCBOSmsStop() == 1)
	                	ok= ok && bm.getSmsStop();
	                if (_bd.getCBOSmsStop() == 2)
	                	ok= ok && !bm.getSmsStop();
	                if (_bd.getCBOSmsHasError() == 1)
	                	ok= ok && bm.getSmsHasError();
	                if (_bd.getCBOSmsHasError() == 2)
	                	ok= ok && !bm.getSmsHasError();
	                
	                if (ok)
	                	al.add(bm);
	            }

	            CL_StatusBar.m_iCurrent++;
	            CL_StatusBar.updateProgress();
	        }
		}
		catch (Exception ex)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception ex) {}
				fis = null;
			}
		}
		
		// Sondage E-mail
		boolean isFilteredByE = false;
		if (_bd.getEmailSondages().length > 0)
		{
			for (int i = 0; i < al.size(); i++)
			{
				boolean isAdded = false; //To contain test on multiple sondages, to avoid to add a record multiple time
				for (int j = 0; j < _bd.getEmailSondages().length; j++)
				{
					if (Boolean.parseBoolean(_bd.getEmailSondages()[j][0].toString()))
					{
						isFilteredByE = true;
						if (!isAdded && al.get(i).getEmailSondagesString().contains((String)_bd.getEmailSondages()[j][1].toString()))
						{
							al2.add(al.get(i));
							isAdded = true;
						}
					}
				}
			}
		}
		if (isFilteredByE)
			al = al2;
		
		// Sondage SMS
		boolean isFilteredBySms = false;
		if (_bd.getSmsSondages().length > 0)
		{
			for (int i = 0; i < al.size(); i++)
			{
				boolean isAdded = false; //To contain test on multiple sondages, to avoid to add a record multiple time
				for (int j = 0; j < _bd.getSmsSondages().length; j++)
				{
					if (Boolean.parseBoolean(_bd.getSmsSondages()[j][0].toString()))
					{
						isFilteredBySms = true;
						if (!isAdded && al.get(i).getSmsSondagesString().contains((String)_bd.getSmsSondages()[j][1].toString()))
						{
							al3.add(al.get(i));
							isAdded = true;
						}
					}
				}
			}
		}
		if (isFilteredBySms)
			al = al3;
		
		// Sondage Fax
		boolean isFilteredByF = false;
		if (_bd.getFaxSondages().length > 0)
		{
			for (int i = 0; i < al.size(); i++)
			{
				boolean isAdded = false; //To contain test on multiple sondages, to avoid to add a record multiple time
				for (int j = 0; j < _bd.getFaxSondages().length; j++)
				{
					if (Boolean.parseBoolean(_bd.getFaxSondages()[j][0].toString()))
					{
						isFilteredByF = true;
						if (!isAdded && al.get(i).getFaxSondagesString().contains((String)_bd.getFaxSondages()[j][1].toString()))
						{
							al4.add(al.get(i));
							isAdded = true;
						}
					}
				}
			}
		}
		if (isFilteredByF)
			al = al4;
		
		return al;
	}
	
	/**
	 * Reset send state for all datas in a group. 
	 * @param _doc XML Document.
	 * @param _sGroup Group Name.
	 */
	public static void resetISSENTAllByGroup(Document _doc, String _sGroup)
	{
		if (CL_Groups.isGroupByName(_sGroup))
		{
			ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = al.size();
			CL_StatusBar.updateProgress();
			for (int i = 0; i < al.size(); i++)
				resetISSENTByGroup(_doc, CL_Groups.getNameByID(al.get(i).getGroupID()));
		}
		else
		{
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			resetISSENTByGroup(_doc, _sGroup);
		}
	}
	
	/**
	 * Reset send state for a data item by group. 
	 * @param _doc XML Document.
	 * @param _sGroup Group Name.
	 */
	public static void resetISSENTByGroup(Document _doc, String _sGroup)
	{
		try 
		{
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			// Loop on each record
	        for (int k = 0; k < messagesChildren.getLength(); k++) 
	        {
	            if (messagesChildren.item(k).getNodeName().equals("RECORD")) 
	            {
	                Node recordNode = messagesChildren.item(k);
	                NodeList recordChildren = recordNode.getChildNodes();
	                boolean ok = false;
	                
	                for (int l = 0; l < recordChildren.getLength(); l++) 
	                {
	                	if (recordChildren.item(l).getNodeName().equals("DAT_GROUP") && recordChildren.item(l).getTextContent().equals(_sGroup))
                			ok = true;
	                	if (ok)
	                	{
	                    	if (recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT"))
	                    		recordChildren.item(l).setTextContent("false");
	                	}
	                }
	            }

	            CL_StatusBar.m_iCurrent++;
	            CL_StatusBar.updateProgress();
	        }
		}
		catch (Exception ex)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, ex.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
	}
}
