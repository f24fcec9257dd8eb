package Application.Model;

import Bean.CL_BeanData;

import Constants.CL_Constants;
import Util.CL_OptionPane;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFrame;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * This class provides static methods to handle the data.
 * 
 */
public class CL_Datas implements CL_Constants {

	/** XML file for data */
	private static String XMLFILE = CL_Parameters.get("CURRENTDATABASE") + "/DATAS.XML";

	/** Open the xml file and add a record */
	public static void addRecord(CL_BeanData _bm) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node itemChild;
			Node item;
			Node value;

			itemChild = doc.createElement("RECORD");
			item = doc.createElement("DAT_ID");
			itemChild.appendChild(item);
			value = doc.createTextNode(nextID() + "");
			item.appendChild(value);
			item = doc.createElement("DAT_GROUP");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getGroup());
			item.appendChild(value);
			item = doc.createElement("DAT_SOCIETY");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getSociety());
			item.appendChild(value);
			item = doc.createElement("DAT_FIRSTNAME");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getFirstName());
			item.appendChild(value);
			item = doc.createElement("DAT_LASTNAME");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getLastName());
			item.appendChild(value);
			item = doc.createElement("DAT_ADDRESS");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getAddress());
			item.appendChild(value);
			item = doc.createElement("DAT_ZIPCODE");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getPostalCode());
			item.appendChild(value);
			item = doc.createElement("DAT_TOWN");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getTown());
			item.appendChild(value);
			item = doc.createElement("DAT_PHONE");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getPhone());
			item.appendChild(value);
			item = doc.createElement("DAT_GSM");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getGsm());
			item.appendChild(value);
			item = doc.createElement("DAT_FAX");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getFax());
			item.appendChild(value);
			item = doc.createElement("DAT_EMAIL");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getEmail());
			item.appendChild(value);
			item = doc.createElement("DAT_OTHER");
			itemChild.appendChild(item);
			value = doc.createTextNode(_bm.getOther());
			item.appendChild(value);

			// EMAIL
			item = doc.createElement("DAT_EMAILSONDAGES");
			itemChild.appendChild(item);
			value = doc.createTextNode("");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILSENDDATE");
			itemChild.appendChild(item);
			value = doc.createTextNode("");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILISSENT");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILISREAD");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILISNOTREAD");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILISNPAI");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILISSTOP");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILISRECEIPT");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_EMAILHASERROR");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);

			// SMS
			item = doc.createElement("DAT_SMSSONDAGES");
			itemChild.appendChild(item);
			value = doc.createTextNode("");
			item.appendChild(value);
			item = doc.createElement("DAT_SMSSENDDATE");
			itemChild.appendChild(item);
			value = doc.createTextNode("");
			item.appendChild(value);
			item = doc.createElement("DAT_SMSISSENT");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_SMSISSTOP");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_SMSHASERROR");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);

			// FAX
			item = doc.createElement("DAT_FAXSONDAGES");
			itemChild.appendChild(item);
			value = doc.createTextNode("");
			item.appendChild(value);
			item = doc.createElement("DAT_FAXSENDDATE");
			itemChild.appendChild(item);
			value = doc.createTextNode("");
			item.appendChild(value);
			item = doc.createElement("DAT_FAXISSENT");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_FAXISSTOP");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);
			item = doc.createElement("DAT_FAXHASERROR");
			itemChild.appendChild(item);
			value = doc.createTextNode("false");
			item.appendChild(value);

			Node recordChild = doc.getFirstChild();
			recordChild.appendChild(itemChild);
			doc.getDocumentElement().normalize();
			transformXml(doc);
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(
				(JFrame) null,
				e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
				"FastFaxer",
				0);
		}
		if (fis != null) {
			try {
				fis.close();
			}
			catch (Exception e) {
			}
			fis = null;
		}
	}

	/** Get document */
	public static Document GetDoc(String _sXMLFILE) throws Exception {
		InputSource src = new InputSource(new FileInputStream(new File(_sXMLFILE)));
		DOMParser prsr = new DOMParser();
		prsr.parse(src);
		return prsr.getDocument();
	}

	/** Appends a record holding the bean's current state to the given document */
	public static void exportRecords(CL_BeanData _bm, Document _doc) {
		try {
			Node itemChild;
			Node item;
			Node value;

			itemChild = _doc.createElement("RECORD");
			item = _doc.createElement("DAT_ID");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getID() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_GROUP");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getGroup());
			item.appendChild(value);
			item = _doc.createElement("DAT_SOCIETY");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getSociety());
			item.appendChild(value);
			item = _doc.createElement("DAT_FIRSTNAME");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFirstName());
			item.appendChild(value);
			item = _doc.createElement("DAT_LASTNAME");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getLastName());
			item.appendChild(value);
			item = _doc.createElement("DAT_ADDRESS");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getAddress());
			item.appendChild(value);
			item = _doc.createElement("DAT_ZIPCODE");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getPostalCode());
			item.appendChild(value);
			item = _doc.createElement("DAT_TOWN");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getTown());
			item.appendChild(value);
			item = _doc.createElement("DAT_PHONE");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getPhone());
			item.appendChild(value);
			item = _doc.createElement("DAT_GSM");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getGsm());
			item.appendChild(value);
			item = _doc.createElement("DAT_FAX");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFax());
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAIL");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmail());
			item.appendChild(value);
			item = _doc.createElement("DAT_OTHER");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getOther());
			item.appendChild(value);

			// EMAIL
			item = _doc.createElement("DAT_EMAILSONDAGES");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailSondagesString());
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILSENDDATE");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailSendDate());
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILISSENT");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailIsSent() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILISREAD");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailRead() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILISNOTREAD");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailNotRead() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILISNPAI");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailDeliveryFail() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILISSTOP");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailStop() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILISRECEIPT");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailDeliveryReceipt() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_EMAILHASERROR");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getEmailHasError() + "");
			item.appendChild(value);

			// SMS
			item = _doc.createElement("DAT_SMSSONDAGES");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getSmsSondagesString());
			item.appendChild(value);
			item = _doc.createElement("DAT_SMSSENDDATE");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getSmsSendDate());
			item.appendChild(value);
			item = _doc.createElement("DAT_SMSISSENT");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getSmsIsSent() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_SMSISSTOP");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getSmsStop() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_SMSHASERROR");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getSmsHasError() + "");
			item.appendChild(value);

			// FAX
			item = _doc.createElement("DAT_FAXSONDAGES");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFaxSondagesString());
			item.appendChild(value);
			item = _doc.createElement("DAT_FAXSENDDATE");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFaxSendDate());
			item.appendChild(value);
			item = _doc.createElement("DAT_FAXISSENT");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFaxIsSent() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_FAXISSTOP");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFaxStop() + "");
			item.appendChild(value);
			item = _doc.createElement("DAT_FAXHASERROR");
			itemChild.appendChild(item);
			value = _doc.createTextNode(_bm.getFaxHasError() + "");
			item.appendChild(value);

			Node recordChild = _doc.getFirstChild();
			recordChild.appendChild(itemChild);
			_doc.getDocumentElement().normalize();
		}
		catch (Exception e) {
			CL_OptionPane.showMessageDialog(
				(JFrame) null,
				e.getMessage() + " [" + new File(XMLFILE).getName() + "]",
				"FastFaxer",
				0);
		}
	}

	/** Opens the xml file */
	public static Document importGetDoc() throws Exception {
		InputSource src = new InputSource(new FileInputStream(new File(XMLFILE)));
		DOMParser prsr = new DOMParser();
		prsr.parse(src);
		return prsr.getDocument();
	}

	/** Add 1 record */
	public static Document importToDoc(Document _doc, CL_BeanData _bm, int _iID) {
		if (_bm.getID() != 1) {
			_bm.setID(_iID);
		}
		Node itemChild;
		Node item;
		Node value;

		itemChild = _doc.createElement("RECORD");
		item = _doc.createElement("DAT_ID");
		itemChild.appendChild(item);
		value = _doc.createTextNode("" + _bm.getID());
		item.appendChild(value);
		item = _doc.createElement("DAT_GROUP");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getGroup());
		item.appendChild(value);
		item = _doc.createElement("DAT_SOCIETY");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getSociety());
		item.appendChild(value);
		item = _doc.createElement("DAT_FIRSTNAME");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getFirstName());
		item.appendChild(value);
		item = _doc.createElement("DAT_LASTNAME");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getLastName());
		item.appendChild(value);
		item = _doc.createElement("DAT_ADDRESS");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getAddress());
		item.appendChild(value);
		item = _doc.createElement("DAT_ZIPCODE");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getPostalCode());
		item.appendChild(value);
		item = _doc.createElement("DAT_TOWN");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getTown());
		item.appendChild(value);
		item = _doc.createElement("DAT_PHONE");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getPhone());
		item.appendChild(value);
		item.appendChild(value);
		item = _doc.createElement("DAT_GSM");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getGsm());
		item.appendChild(value);
		item = _doc.createElement("DAT_FAX");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getFax());
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAIL");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getEmail());
		item.appendChild(value);
		item = _doc.createElement("DAT_OTHER");
		itemChild.appendChild(item);
		value = _doc.createTextNode(_bm.getOther());
		item.appendChild(value);

		// EMAIL
		item = _doc.createElement("DAT_EMAILSONDAGES");
		itemChild.appendChild(item);
		value = _doc.createTextNode("");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILSENDDATE");
		itemChild.appendChild(item);
		value = _doc.createTextNode("");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILISSENT");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILISREAD");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILISNOTREAD");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILISNPAI");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILISSTOP");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILISRECEIPT");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_EMAILHASERROR");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);

		// SMS
		item = _doc.createElement("DAT_SMSSENDDATE");
		itemChild.appendChild(item);
		value = _doc.createTextNode("");
		item.appendChild(value);
		item = _doc.createElement("DAT_SMSISSENT");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_SMSISSTOP");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_SMSHASERROR");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);

		// FAX
		item = _doc.createElement("DAT_FAXSENDDATE");
		itemChild.appendChild(item);
		value = _doc.createTextNode("");
		item.appendChild(value);
		item = _doc.createElement("DAT_FAXISSENT");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_FAXISSTOP");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);
		item = _doc.createElement("DAT_FAXHASERROR");
		itemChild.appendChild(item);
		value = _doc.createTextNode("false");
		item.appendChild(value);

		Node recordChild = _doc.getFirstChild();
		recordChild.appendChild(itemChild);
		_doc.getDocumentElement().normalize();
		return _doc;
	}

	
}
