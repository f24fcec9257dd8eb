/*
 * Stores report records in an XML file under the default path, each as a RECORD element with
 * RAP_ID, RAP_DATE, RAP_STARTDATE, RAP_ENDDATE, RAP_EENV, RAP_ETOT and RAP_STATUS children. Each
 * method except transformXml parses the whole file into a DOM with the Xerces parser, then reads
 * or edits that tree. The editing methods pass the tree to transformXml, which rewrites the file
 * in full. makeBak checks that the file parses and copies it to a .bak sibling; if it does not
 * parse, it offers to restore from that copy or exit. Errors are shown in a dialog rather than
 * thrown, so callers get an empty or partial list, a fallback ID or an unchanged file.
 */
package Application.Model;

import Bean.CL_BeanReport;

import Constants.CL_Constants;

import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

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

public class CL_Reports implements CL_Constants {
	/**
	 * Path of the data file, which every method reads; with ".bak" appended it is also the backup
	 * path, so changing it moves both.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/RAPPORTS.XML";

	/**
	 * A missing file returns silently. A file that parses and has a root element is copied over
	 * XMLFILE.bak. Otherwise the user is told, then asked whether to copy the .bak over the main
	 * file, and answering no ends the JVM through System.exit(0).
	 */
	public static void makeBak() {
		if (!new File(XMLFILE).exists()) {
			return;
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			// Fails when the file has no root element
			doc.getDocumentElement().getChildNodes();
			// Closes the stream before the copy so the file is not held open while it is copied;
			// nulling it lets the finally block skip a second close.
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e) {
					// pass
				}
				fis = null;
			}
			CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
		} catch (Exception e) {
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e1) {
					// pass
				}
				fis = null;
			}
			CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
			// Only a NO_OPTION result exits; any other value returned by the helper leads to the
			// restore from the backup.
			if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?", "FastFaxer", JOptionPane.YES_NO_OPTION)) {
				System.exit(0);
			} else {
				CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
			}
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e) {
					// pass
				}
				fis = null;
			}
		}
	}

	/**
	 * Returns one more than the largest RAP_ID across RECORD elements; for example, IDs 3, 7 and 5
	 * give 8, and a root with no records gives 1. If an exception occurs, including a non-numeric
	 * RAP_ID, a dialog is shown and the maximum found so far plus one is returned, so a file that
	 * cannot be parsed also yields 1.
	 */
	public static int nextID() {
		int k;
		int l;
		int iMaxID = 0;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList connexionsChildren = doc.getDocumentElement().getChildNodes();
			for (k = 0; k < connexionsChildren.getLength(); k++) {
				// Only children named RECORD count; whitespace between elements appears in the
				// child list as nodes named "#text" and fails this check.
				if (connexionsChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = connexionsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					for (l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("RAP_ID")) {
							if (iMaxID < Integer.parseInt(recordChildren.item(l).getTextContent())) {
								iMaxID = Integer.parseInt(recordChildren.item(l).getTextContent());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e1) {
					// pass
				}
				fis = null;
			}
		}
		return (iMaxID + 1);
	}

	/**
	 * Builds a new RECORD with the seven fields in a fixed order, appends it and saves. The ID
	 * comes from nextID, which opens and parses the file again on its own while this method's
	 * stream is still open. The record is attached to doc.getFirstChild(), which assumes the root
	 * element is the document's first child, with no comment or doctype before it.
	 */
	public static void addRecord(CL_BeanReport _br) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			Node nCONNECT = doc.createElement("RECORD");
			Node n = doc.createElement("RAP_ID");
			nCONNECT.appendChild(n);
			Node n2 = doc.createTextNode(nextID() + "");
			n.appendChild(n2);
			n = doc.createElement("RAP_DATE");
			nCONNECT.appendChild(n);
			// Dates are stored as the bean's strings without any formatting, so updateRecordByDate
			// and deleteRecordByDate must be given exactly the same text to match.
			n2 = doc.createTextNode(_br.getDate());
			n.appendChild(n2);
			n = doc.createElement("RAP_STARTDATE");
			nCONNECT.appendChild(n);
			n2 = doc.createTextNode(_br.getStartDate());
			n.appendChild(n2);
			n = doc.createElement("RAP_ENDDATE");
			nCONNECT.appendChild(n);
			n2 = doc.createTextNode(_br.getEndDate());
			n.appendChild(n2);
			n = doc.createElement("RAP_EENV");
			nCONNECT.appendChild(n);
			n2 = doc.createTextNode(_br.getEEnv() + "");
			n.appendChild(n2);
			n = doc.createElement("RAP_ETOT");
			nCONNECT.appendChild(n);
			n2 = doc.createTextNode(_br.getETot() + "");
			n.appendChild(n2);
			n = doc.createElement("RAP_STATUS");
			nCONNECT.appendChild(n);
			n2 = doc.createTextNode(_br.getStatus() + "");
			n.appendChild(n2);
			Node nConnexion = doc.getFirstChild();
			nConnexion.appendChild(nCONNECT);
			// Merges adjacent text nodes under the root before the tree is written out.
			doc.getDocumentElement().normalize();
			transformXml(doc);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e) {
					// pass
				}
				fis = null;
			}
		}
	}

	/**
	 * Finds records whose RAP_DATE text equals the bean's date and overwrites their start date,
	 * end date, the two counts and status, keeping RAP_ID and RAP_DATE. Every record with that
	 * date is changed, not just the first, and no record is added when none match.
	 */
	public static void updateRecordByDate(CL_BeanReport _br) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
			int k;
			int l;
			for (k = 0; k < parameterChildren.getLength(); k++) {
				if (parameterChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = parameterChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					// Reset for each record and raised once RAP_DATE matches, so only fields that
					// come after RAP_DATE in document order are overwritten; addRecord writes
					// RAP_DATE second, ahead of every field changed here.
					boolean ok = false;
					for (l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("RAP_DATE") && recordChildren.item(l).getTextContent().equals(_br.getDate())) {
							ok = true;
						}
						if (ok && recordChildren.item(l).getNodeName().equals("RAP_STARTDATE")) {
							recordChildren.item(l).setTextContent(_br.getStartDate());
						}
						if (ok && recordChildren.item(l).getNodeName().equals("RAP_ENDDATE")) {
							recordChildren.item(l).setTextContent(_br.getEndDate());
						}
						if (ok && recordChildren.item(l).getNodeName().equals("RAP_EENV")) {
							recordChildren.item(l).setTextContent(_br.getEEnv() + "");
						}
						if (ok && recordChildren.item(l).getNodeName().equals("RAP_ETOT")) {
							recordChildren.item(l).setTextContent(_br.getETot() + "");
						}
						if (ok && recordChildren.item(l).getNodeName().equals("RAP_STATUS")) {
							recordChildren.item(l).setTextContent(_br.getStatus() + "");
						}
					}
				}
			}
			// The file is rewritten even when no record matched.
			transformXml(doc);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e) {
					// pass
				}
				fis = null;
			}
		}
	}

	/**
	 * Turns each RECORD into a bean, setting only the fields whose elements are present, so a
	 * missing element leaves the bean's default. If a numeric field fails to parse, the exception
	 * ends the scan and a dialog is shown; the beans built before it are still returned and the
	 * record that failed is not added.
	 */
	public static ArrayList<CL_BeanReport> selectAll() {
		ArrayList<CL_BeanReport> al = new ArrayList<CL_BeanReport>();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList connexionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connexionsChildren.getLength(); k++) {
				if (connexionsChildren.item(k).getNodeName().equals("RECORD")) {
					Node recordNode = connexionsChildren.item(k);
					NodeList recordChildren = recordNode.getChildNodes();
					CL_BeanReport bc = new CL_BeanReport();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("RAP_ID")) {
							bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("RAP_DATE")) {
							bc.setDate(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("RAP_STARTDATE")) {
							bc.setStartDate(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("RAP_ENDDATE")) {
							bc.setEndDate(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("RAP_EENV")) {
							bc.setEEnv(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("RAP_ETOT")) {
							bc.setETot(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("RAP_STATUS")) {
							bc.setStatus(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
					}
					al.add(bc);
				}
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e) {
					// pass
				}
				fis = null;
			}
		}
		return (al);
	}

	/**
	 * Removes each RECORD whose RAP_STATUS parses to 1 or 2, then saves; records with any other
	 * status, or with no status element, stay.
	 */
	public static void deleteAllByStatus() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList connexionsChildren = doc.getDocumentElement().getChildNodes();
			// parcours à rebours : la liste des noeuds est vivante et raccourcit à chaque suppression
			for (int k = connexionsChildren.getLength() - 1; k >= 0; k--) {
				Node recordNode = connexionsChildren.item(k);
				NodeList recordChildren = recordNode.getChildNodes();
				// Children are fetched before this name check, so non-RECORD nodes such as
				// whitespace text are read but then skipped.
				if (connexionsChildren.item(k).getNodeName().equals("RECORD")) {
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("RAP_STATUS")) {
							int iStatus = Integer.parseInt(recordChildren.item(l).getTextContent());
							if (iStatus == 1 || iStatus == 2) {
								connexionsChildren.item(k).getParentNode().removeChild(connexionsChildren.item(k));
							}
						}
					}
				}
			}
			transformXml(doc);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e) {
					// pass
				}
				fis = null;
			}
		}
	}

	/**
	 * Removes RECORD elements whose RAP_DATE text equals _sDate exactly, with case and spacing
	 * significant, and saves the file even when nothing matched.
	 */
	public static void deleteRecordByDate(String _sDate) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			com.sun.org.apache.xerces.internal.parsers.DOMParser prsr = new com.sun.org.apache.xerces.internal.parsers.DOMParser();
			prsr.parse(src);
			Document doc = prsr.getDocument();
			NodeList connexionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connexionsChildren.getLength(); k++) {
				Node recordNode = connexionsChildren.item(k);
				NodeList recordChildren = recordNode.getChildNodes();
				if (connexionsChildren.item(k).getNodeName().equals("RECORD")) {
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("RAP_DATE") && recordChildren.item(l).getTextContent().equals(_sDate)) {
							connexionsChildren.item(k).getParentNode().removeChild(connexionsChildren.item(k));
						}
					}
				}
			}
			transformXml(doc);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (Exception e) {
					// pass
				}
				fis = null;
			}
		}
	}

	/**
	 * Serialises the whole DOM over XMLFILE with indentation and UTF-8 encoding, replacing the
	 * previous contents; addRecord, updateRecordByDate and both delete methods save through it. A
	 * failure is reported in a dialog and not rethrown, so callers cannot tell whether the write
	 * succeeded.
	 */
	public static void transformXml(Document _document) {
		try {
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE);
			Result resultat = new StreamResult(file);
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
	}
}
