/*
 * Looks up translated text by numeric index in a per-language XML file, decoding it with the
 * encoding that CL_Languages registers for that language.
 */
package Application.Model;

import Constants.CL_Constants;

import Util.CL_OptionPane;
import Util.CL_Path;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CL_Translations implements CL_Constants {

  /**
   * Returns the TRA_TEXTE of the first RECORD whose TRA_INDEX text equals _iIndex, or null when
   * none matches or reading fails. For example, language "FR" reads TRANSLATIONS_FR.XML under the
   * default path.
   */
  public static String translateByID(int _iIndex, String _sLang) {
    String XMLFILE = CL_Path.getDefault() + "XML/TRANSLATIONS_" + _sLang + ".XML";
    boolean ok = false;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(new File(XMLFILE));
      InputSource src = new InputSource(fis);
      DOMParser prsr = new DOMParser();
      // The encoding is set on the source before parsing so the file is decoded with the charset
      // registered for _sLang.
      src.setEncoding(CL_Languages.selectByCode(_sLang).getEncoding());
      prsr.parse(src);
      Document doc = prsr.getDocument();
      NodeList translationsChildren = doc.getDocumentElement().getChildNodes();
      for (int k = 0; k < translationsChildren.getLength(); k++) {
        if (translationsChildren.item(k).getNodeName().equals("RECORD")) {
          Node recordNode = translationsChildren.item(k);
          NodeList recordChildren = recordNode.getChildNodes();
          // ok is reset for each record, and TRA_TEXTE is returned only when it follows a matching
          // TRA_INDEX within the same record.
          ok = false;
          for (int l = 0; l < recordChildren.getLength(); l++) {
            if (recordChildren.item(l).getNodeName().equals("TRA_INDEX")) if (recordChildren.item(l).getTextContent().equals(_iIndex + "")) ok = true;
            if (ok && recordChildren.item(l).getNodeName().equals("TRA_TEXTE")) {
              // The stream is closed before the early return because there is no finally block.
              if (fis != null) {
                try {
                  fis.close();
                } catch (Exception e) {}
                fis = null;
              }
              return (recordChildren.item(l).getTextContent());
            }
          }
        }
      }
    } catch (Exception e) {
      CL_OptionPane.showMessageDialog(null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
    }
    if (fis != null) {
      try {
        fis.close();
      } catch (Exception e) {}
      fis = null;
    }
    return null;
  }

}
