package Application.Model;

import Bean.CL_BeanScheduler;

import Constants.CL_Constants;

import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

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

/**
 * Classe assurant les transactions du scheduler avec la table des planificateurs
 */
public class CL_Scheduler implements CL_Constants {

	/**
	 * The path is built once, when the class loads, so a later change to the default path is not
	 * seen here.
	 */
	private static String XMLFILE = CL_Path.getDefault() + "XML/SCHEDULER.XML";

	/**
	 * Sauvegarder la table si elle est lisible, sinon proposer de la restaurer depuis la sauvegarde
	 */
	public static void makeBak() {

		// With no table file there is nothing to check or back up, and no dialog is shown.
		if (!new File(XMLFILE).exists()) {
			return;
		}
		/**execution de la requete sur la table*/
		FileInputStream fis = null;
		Document doc;
		// Parsing serves as a readability check. The backup is copied only when the whole file
		// parses without error.
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			doc = prsr.getDocument();
			NodeList list = doc.getDocumentElement().getChildNodes();
			// The stream is closed before copying, so the source file is not held open during the
			// copy.
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
				;
				fis = null;
			}
			CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
		} catch (Exception e) {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ee) {
				}
				;
				fis = null;
			}
			CL_OptionPane.showMessageDialog(null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
			// Answering No ends the application. Any other answer copies the backup over the main
			// file without checking it first.
			if (JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(null, "[" + new File(XMLFILE).getName() + ".bak]" + ">>>[" + new File(XMLFILE).getName() + "] ?", "FastFaxer", JOptionPane.YES_NO_OPTION)) {
				System.exit(0);
			} else {
				// If the backup is missing or unreadable, the copy's result is not checked here.
				CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
			}
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
				;
			}
		}
	}

	/**
	 * Retourner le prochain identifiant de la table
	 * @return
	 */
	public static int nextID() {

		Node recordNode;
		NodeList recordChildren;

		int iMaxID = 0;

		/**execution de la requete sur la table des planifications*/
		FileInputStream fis = null;
		Document doc;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			doc = prsr.getDocument();
			/**Parcours de l'enregistrement*/
			NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					recordNode = connectionsChildren.item(k);
					recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						/**Recherche du plus grand id de la table*/
						if (recordChildren.item(l).getNodeName().equals("SCHEDULERID")) {
							// A SCHEDULERID whose text is not an integer throws, which ends the
							// whole scan in the catch.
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
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
				;
				fis = null;
			}
		}
		// Ids start from 0, so ids of zero or below never raise the maximum. If reading fails
		// after a dialog, the largest id found so far plus one is returned, which is 1 when
		// nothing was read.
		return ++iMaxID;
	}

	/**
	 * Indique s'il existe déjà un enregistrement avec la date précise
	 * @return
	 */
	public static boolean existsDate(String _sDate) {

		Node recordNode;
		NodeList recordChildren;

		/**execution de la requete sur la table des planifications*/
		FileInputStream fis = null;
		Document doc;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			doc = prsr.getDocument();
			/**Parcours de l'enregistrement*/
			NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < messagesChildren.getLength(); k++) {
				if (messagesChildren.item(k).getNodeName().equals("RECORD")) {
					recordNode = messagesChildren.item(k);
					recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						/**Recheche de l'enregistrement correspondant à la date*/
						if (recordChildren.item(l).getNodeName().equals("SCHEDULERDATE")) {
							// The match is exact text equality, so the caller must pass the date
							// in the same format it was stored with.
							if (recordChildren.item(l).getTextContent().equals(_sDate)) {
								// This method has no finally block, so the stream is closed here
								// before the early return. It is closed again after the loop on
								// the other paths.
								if (fis != null) {
									try {
										fis.close();
									} catch (Exception e) {
									}
									;
									fis = null;
								}
								return true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// When a read error occurs, the dialog is shown and the method reports that no such
			// date exists.
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (fis != null) {
			try {
				fis.close();
			} catch (Exception e) {
			}
			;
			fis = null;
		}
		return false;
	}

	/**
	 * Ajouter un enregistrement
	 * @param _bs
	 */
	public static void addRecord(CL_BeanScheduler _bs) {

		Node recordNode,itemNode, valueNode;
		Node connectionsChildren;

		/**execution de la requete sur la table des planifications*/
		FileInputStream fis = null;
		Document doc;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			doc = prsr.getDocument();
			/**Création de l'enregistrement*/
			recordNode = doc.createElement("RECORD");
			itemNode = doc.createElement("SCHEDULERID");
			recordNode.appendChild(itemNode);
			// The new id is read by a second, separate parse of the file, so it is the largest
			// stored SCHEDULERID plus one. With ids 3 and 7 stored it gives 8, and with an empty
			// table it gives 1.
			valueNode = doc.createTextNode(nextID() + "");
			itemNode.appendChild(valueNode);
			itemNode = doc.createElement("SCHEDULERDATE");
			recordNode.appendChild(itemNode);
			valueNode = doc.createTextNode(_bs.getDate());
			itemNode.appendChild(valueNode);
			itemNode = doc.createElement("SCHEDULERMAILID");
			recordNode.appendChild(itemNode);
			valueNode = doc.createTextNode(_bs.getSchedulerMailIndex() + "");
			itemNode.appendChild(valueNode);
			itemNode = doc.createElement("SCHEDULERSHUTDOWN");
			recordNode.appendChild(itemNode);
			valueNode = doc.createTextNode(_bs.getShutdown() + "");
			itemNode.appendChild(valueNode);
			/**Insertion dans le document*/
			connectionsChildren = doc.getFirstChild();
			connectionsChildren.appendChild(recordNode);
			// Normalizing merges adjacent text nodes before the document is written back.
			doc.getDocumentElement().normalize();
			// The whole document is rewritten over the table file rather than appended to it.
			transformXml(doc);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
				;
				fis = null;
			}
		}
	}

	/**
	 * Sélectionner TOUS les enregistrements
	 * @return
	 */
	public static ArrayList<CL_BeanScheduler> selectAll() {

		Node recordNode;
		NodeList recordChildren;

		ArrayList<CL_BeanScheduler> al = new ArrayList<CL_BeanScheduler>();

		/**execution de la requete sur la table des planifications*/
		FileInputStream fis = null;
		Document doc;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			doc = prsr.getDocument();
			/**Parcours de l'enregistrement*/
			NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					recordNode = connectionsChildren.item(k);
					recordChildren = recordNode.getChildNodes();
					/**Insertion de l'enregistrement dans un bean*/
					CL_BeanScheduler bc = new CL_BeanScheduler();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("SCHEDULERID")) {
							bc.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("SCHEDULERDATE")) {
							bc.setDate(recordChildren.item(l).getTextContent());
						}
						if (recordChildren.item(l).getNodeName().equals("SCHEDULERMAILID")) {
							bc.setSchedulerMailIndex(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("SCHEDULERSHUTDOWN")) {
							// Any text other than "true", in any letter case, reads as false.
							bc.setShutdown(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						}
					}
					/**Ajout du bean dans l'arraylist*/
					al.add(bc);
				}
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
				;
				fis = null;
			}
		}
		/**Trie de la liste*/
		Collections.sort(al);
		return al;
	}

	/**
	 * Sélectionner les enregistrements antérieurs à la date courante
	 * @return
	 */
	public static ArrayList<CL_BeanScheduler> selectByNow() {

		Node recordNode;
		NodeList recordChildren;

		ArrayList<CL_BeanScheduler> al = new ArrayList<CL_BeanScheduler>();

		/**execution de la requete sur la table des planifications*/
		FileInputStream fis = null;
		Document doc;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			doc = prsr.getDocument();
			/**Parcours de l'enregistrement*/
			NodeList parameterChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < parameterChildren.getLength(); k++) {
				if (parameterChildren.item(k).getNodeName().equals("RECORD")) {
					recordNode = parameterChildren.item(k);
					recordChildren = recordNode.getChildNodes();
					/**Insertion de l'enregistrement dans un bean*/
					CL_BeanScheduler bs = new CL_BeanScheduler();
					boolean ok = false;
					for (int l = 0; l < recordChildren.getLength(); l++) {
						if (recordChildren.item(l).getNodeName().equals("SCHEDULERID")) {
							bs.setID(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("SCHEDULERDATE")) {
							bs.setDate(recordChildren.item(l).getTextContent());
							// The record qualifies only when its date is strictly before the
							// current instant, so a date equal to now is left out. A date that
							// does not parse aborts the scan, leaving only the records already
							// collected.
							if (CL_Dateformat.getddMMyyyyHHmm().parse(bs.getDate()).before(new Date())) {
								ok = true;
							}
						}
						if (recordChildren.item(l).getNodeName().equals("SCHEDULERMAILID")) {
							bs.setSchedulerMailIndex(Integer.parseInt(recordChildren.item(l).getTextContent()));
						}
						if (recordChildren.item(l).getNodeName().equals("SCHEDULERSHUTDOWN")) {
							bs.setShutdown(Boolean.parseBoolean(recordChildren.item(l).getTextContent()));
						}
					}
					/**Ajout du bean dans l'arraylist*/
					if (ok) {
						al.add(bs);
					}
				}
			}
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
				;
				fis = null;
			}
		}
		return al;
	}

	/**
	 * Supprimer un enregistrement
	 * @param _lIndex
	 */
	public static void deleteRecordByID(int _lIndex) {

		Node recordNode;
		NodeList recordChildren;

		/**execution de la requete sur la table des planifications*/
		FileInputStream fis = null;
		Document doc;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			doc = prsr.getDocument();
			/**Parcours de l'enregistrement*/
			NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = 0; k < connectionsChildren.getLength(); k++) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					recordNode = connectionsChildren.item(k);
					recordChildren = recordNode.getChildNodes();
					for (int l = 0; l < recordChildren.getLength(); l++) {
						/**Recheche de l'enregistrement correspondant à l'identifiant*/
						if (recordChildren.item(l).getNodeName().equals("SCHEDULERID")) {
							// The id is compared as text, so stored text such as "05" or " 5" does
							// not match 5.
							if (recordChildren.item(l).getTextContent().equals(_lIndex + "")) {
								// Every record whose id text matches is removed, and the document
								// is written back even when none matched.
								connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
							}
						}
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
				} catch (Exception e) {
				}
				;
				fis = null;
			}
		}
	}

	/**
	 * Supprimer tous les enregistrements
	 */
	public static void deleteAll() {

		/**execution de la requete sur la table des planifications*/
		FileInputStream fis = null;
		Document doc;
		try {
			fis = new FileInputStream(new File(XMLFILE));
			InputSource src = new InputSource(fis);
			DOMParser prsr = new DOMParser();
			prsr.parse(src);
			doc = prsr.getDocument();
			/**Parcours de l'enregistrement, à rebours : la liste des noeuds est vivante et raccourcit à chaque suppression*/
			NodeList connectionsChildren = doc.getDocumentElement().getChildNodes();
			for (int k = connectionsChildren.getLength() - 1; k >= 0; k--) {
				if (connectionsChildren.item(k).getNodeName().equals("RECORD")) {
					connectionsChildren.item(k).getParentNode().removeChild(connectionsChildren.item(k));
				}
			}
			// The root element is kept, so the file stays a valid, empty table.
			transformXml(doc);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
				;
				fis = null;
			}
		}
	}

	/**
	 * Ecrire le contenu du document en XML
	 * @param _document
	 */
	public static void transformXml(Document _document) {
	
		try {
			Source source = new DOMSource(_document);
			File file = new File(XMLFILE);
			// Giving a File makes the transformer write over the existing table file.
			Result resultat = new StreamResult(file);
			TransformerFactory fabrique = TransformerFactory.newInstance();
			Transformer transformer = fabrique.newTransformer();
			// Indentation adds whitespace text nodes, which the readers skip by checking node
			// names.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(source, resultat);
		} catch (Exception e) {
			CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
	}
}
