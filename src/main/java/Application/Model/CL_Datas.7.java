package Application.Model;

import Application.View.CL_StatusBar;
import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;

import Util.CL_Dateformat;
import Util.CL_OptionPane;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JFrame;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Datas implements CL_Constants {

	/** Variables */
	private static String XMLFILE = CL_Parameters.get("CURRENTDATABASE") + "/DATAS.XML";

	/**
	 * Mettre à jour toutes les fiches ayant le groupe indiqué.
	 * 
	 * @param _doc
	 * @param _sNewGroup
	 * @param _sOldGroup
	 * @param _sLetter: la lettre de départ des télécopies à mettre à jour.
	 * @return le nombre d'enregistrements modifiés.
	 */
	public static int updateAllRecordsByLetter(Document _doc, String _sNewGroup, String _sOldGroup, String _sLetter) {
		int iCount = 0;
		if (CL_Groups.isGroupByName(_sOldGroup)) {
			ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sOldGroup));
			
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = al.size();
			CL_StatusBar.updateProgress();

			for (int i=0; i < al.size(); i++) {
				iCount += updateRecordByLetter(_doc, _sNewGroup, CL_Groups.getNameByID(al.get(i).getGroupID()), _sLetter);
			}
		} else {
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			iCount += updateRecordByLetter(_doc, _sNewGroup, _sOldGroup, _sLetter);
		}
		return iCount;
	}
	
	/**
	 * Mettre à jour les fiches dont la télécopie commence par la lettre indiquée et ayant l'ancien groupe indiqué.
	 * 
	 * @param _doc
	 * @param _sNewGroup
	 * @param _sOldGroup
	 * @param _sLetter
	 * @return le nombre d'enregistrements modifiés.
	 */
	public static int updateRecordByLetter(Document _doc, String _sNewGroup, String _sOldGroup, String _sLetter) {
		int iCount = 0;

		try {
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("DAT_FAX") && recordChildren.item(l).getTextContent().toUpperCase().startsWith(_sLetter)) {

							for (int m = 0; m < recordChildren.getLength(); m++) {
								if (recordChildren.item(m).getNodeName().equals("DAT_GROUP") && recordChildren.item(m).getTextContent().equals(_sOldGroup)) {
									recordChildren.item(m).setTextContent(_sNewGroup);

									iCount ++;
								}
							}
						}
					}
				}
				CL_StatusBar.m_iCurrent ++;
				CL_StatusBar.updateProgress();
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
		}
		return iCount;
	}
	
	/**
	 * Mettre à jour la fiche ayant l'ID indiqué.
	 * 
	 * @param _sNewGroup
	 * @param _iID
	 */
	public static void updateGroupByID(String _sNewGroup, int _iID) {
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("DAT_ID") && recordChildren.item(l).getTextContent().equals(_iID + "")) {

							for (int m = 0; m < recordChildren.getLength(); m++) {
								if (recordChildren.item(m).getNodeName().equals("DAT_GROUP")) {
									recordChildren.item(m).setTextContent(_sNewGroup);
								}
							}
						}
					}
				}
			}
			transformXml(doc); 
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			    fis = null;
			}
		}
	}

	/**
	 * Mettre à jour toutes les fiches ayant l'ancien groupe indiqué dans la ville indiquée.
	 * 
	 * @param _doc
	 * @param _sTown
	 * @param _sOldGroup
	 * @param _sNewGroup
	 */
	public static void updateGroupByTown(Document _doc, String _sTown, String _sOldGroup, String _sNewGroup) {
		try {
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("DAT_TOWN") && recordChildren.item(l).getTextContent().equals(_sTown)) {

							for (int j = 0; j < recordChildren.getLength(); j++) {
								if (recordChildren.item(j).getNodeName().equals("DAT_GROUP") && recordChildren.item(j).getTextContent().equals(_sOldGroup)) {
									recordChildren.item(j).setTextContent(_sNewGroup);
								}
							}
						}
					}
				}
				CL_StatusBar.m_iCurrent ++;
				CL_StatusBar.updateProgress();
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
		}
	}

	/**
	 * Mettre à jour toutes les fiches ayant l'ancien groupe indiqué et le champ DAT_OTHER indiqué.
	 * 
	 * @param _doc
	 * @param _sOther
	 * @param _sOldGroup
	 * @param _sNewGroup
	 */
	public static void updateGroupByOther(Document _doc, String _sOther, String _sOldGroup, String _sNewGroup) {
		try {
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("DAT_OTHER") && recordChildren.item(l).getTextContent().equals(_sOther)) {

							for (int j = 0; j < recordChildren.getLength(); j++) {
								if (recordChildren.item(j).getNodeName().equals("DAT_GROUP") && recordChildren.item(j).getTextContent().equals(_sOldGroup)) {
									recordChildren.item(j).setTextContent(_sNewGroup);
								}
							}
						}
					}
				}
				CL_StatusBar.m_iCurrent ++;
				CL_StatusBar.updateProgress();
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
		}
	}

	/**
	 * Mettre à jour toutes les fiches ayant l'ancien groupe indiqué et le code postal indiqué.
	 * 
	 * @param _doc
	 * @param _sPostalCode
	 * @param _sOldGroup
	 * @param _sNewGroup
	 */
	public static void updateGroupByPostalCode(Document _doc, String _sPostalCode, String _sOldGroup, String _sNewGroup) {
		try {
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE") && recordChildren.item(l).getTextContent().equals(_sPostalCode)) {

							for (int j = 0; j < recordChildren.getLength(); j++) {
								if (recordChildren.item(j).getNodeName().equals("DAT_GROUP") && recordChildren.item(j).getTextContent().equals(_sOldGroup)) {
									recordChildren.item(j).setTextContent(_sNewGroup);
								}
							}
						}
					}
				}
				CL_StatusBar.m_iCurrent ++;
				CL_StatusBar.updateProgress();
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
		}
	}

	/**
	 * Mettre à jour toutes les fiches ayant l'ancien groupe indiqué dans le département indiqué.
	 * 
	 * @param _doc
	 * @param _sDepartment
	 * @param _sOldGroup
	 * @param _sNewGroup
	 */
	public static void updateGroupByDepartment(Document _doc, String _sDepartment, String _sOldGroup, String _sNewGroup) {
		try {
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("DAT_ZIPCODE") && recordChildren.item(l).getTextContent().startsWith(_sDepartment)) {

							for (int j = 0; j < recordChildren.getLength(); j++) {
								if (recordChildren.item(j).getNodeName().equals("DAT_GROUP") && recordChildren.item(j).getTextContent().equals(_sOldGroup)) {
									recordChildren.item(j).setTextContent(_sNewGroup);
								}
							}
						}
					}
				}
				CL_StatusBar.m_iCurrent ++;
				CL_StatusBar.updateProgress();
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
		}
	}

	/**
	 * Mettre à jour au plus le nombre indiqué de fiches d'un groupe.
	 * 
	 * @param _doc
	 * @param _sOldGroup
	 * @param _sNewGroup
	 * @param _iRange: le nombre maximal de fiches à modifier.
	 * @return le nombre d'enregistrements modifiés.
	 */
	public static int updateAllRecordByRange(Document _doc, String _sOldGroup, String _sNewGroup, int _iRange) {
		if (CL_Groups.isGroupByName(_sOldGroup)) {
			ArrayList<CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByGroupID(CL_Groups.getIDByName(_sOldGroup));
			
			CL_StatusBar.m_iTimes = al.size();
			CL_StatusBar.updateProgress();

			int iRange = _iRange;
			for (int i=0; i < al.size(); i++) {
				if (iRange > 0) {
					iRange = updateRecordByRange(_doc, CL_Groups.getNameByID(al.get(i).getGroupID()), _sNewGroup, iRange);
				}
			}
			return _iRange - iRange;
		} else {
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();
			return _iRange - updateRecordByRange(_doc, _sOldGroup, _sNewGroup, _iRange);
		}
	}
	
	/**
	 * Mettre à jour au plus le nombre indiqué de fiches d'un groupe.
	 * 
	 * @param _doc
	 * @param _sOldGroup
	 * @param _sNewGroup
	 * @param _iRange: le nombre maximal de fiches à modifier.
	 * @return le nombre de fiches restant à modifier.
	 */
	public static int updateRecordByRange(Document _doc, String _sOldGroup, String _sNewGroup, int _iRange) {
		int iRange = 0;
		
		try {
			NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			
			CL_StatusBar.m_iMax = messagesChildren.getLength();
			CL_StatusBar.updateProgress();

			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					if (iRange < _iRange) {
						for (int l = 0; l < recordChildren.getLength(); l++) {
							if (recordChildren.item(l).getNodeName().equals("DAT_GROUP") && recordChildren.item(l).getTextContent().equals(_sOldGroup)) {
								recordChildren.item(l).setTextContent(_sNewGroup);
								iRange ++;
							}
						}
					}
				}
				CL_StatusBar.m_iCurrent ++;
				CL_StatusBar.updateProgress();
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
		}
		return _iRange - iRange;
	}

	/**
	 * Mettre à jour la fiche ayant l'ID indiqué.
	 * 
	 * @param _iID
	 * @param _bSent
	 */
	public static void setSENTByID(int _iID, boolean _bSent) {
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				boolean bOk = false;
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("DAT_ID") && recordChildren.item(l).getTextContent().equals(_iID + "")) {
							bOk = true;
						}

						if (bOk && recordChildren.item(l).getNodeName().equals("DAT_FAXSENDDATE")) {
							recordChildren.item(l).setTextContent(CL_Dateformat.getddMMyyyyHHmmss().format(new Date()));
						}
						if (bOk && recordChildren.item(l).getNodeName().equals("DAT_FAXISSENT")) {
							recordChildren.item(l).setTextContent(_bSent + "");
						}
					}
				}
			}
			transformXml(doc); 
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			    fis = null;
			}
		}
	}
	
	/**
	 * Mettre à jour la fiche ayant l'adresse électronique indiquée.
	 * 
	 * @param _sEmail
	 * @param _bStop
	 */
	public static void setSTOPByEmail(String _sEmail, boolean _bStop) {
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				boolean bOk = false;
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAIL")) {
							if (recordChildren.item(l).getTextContent().toLowerCase().equals(_sEmail.toLowerCase())) {
								bOk = true;
							}
						}

						if (bOk && recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP")) {
							recordChildren.item(l).setTextContent(_bStop + "");
						}
					}
				}
			}
			transformXml(doc); 
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			    fis = null;
			}
		}
	}
	
	/**
	 * Mettre à jour la fiche ayant le numéro de télécopie indiqué (sans tenir compte des séparateurs).
	 * 
	 * @param _sFax
	 * @param _bStop
	 */
	public static void setSTOPByFax(String _sFax, boolean _bStop) {
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			prsr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			prsr.parse(src);
			Document doc = prsr.getDocument();
			
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				boolean bOk = false;
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = messagesChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("DAT_FAX")) {
							if (recordChildren.item(l).getTextContent().replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "").equals(
									_sFax.replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", ""))) {
								bOk = true;
							}
						}

						if (bOk && recordChildren.item(l).getNodeName().equals("DAT_FAXISSTOP")) {
							recordChildren.item(l).setTextContent(_bStop + "");
						}
					}
				}
			}
			transformXml(doc); 
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", 0);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			    fis = null;
			}
		}
	}
	
} /** Fin de la classe CL_Datas. */
