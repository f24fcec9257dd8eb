/*
 * Provides an internal window for writing and editing a fax body as styled HTML, saving it as a
 * fax record and sending a test fax. The constructor builds a toolbar of font, size and color
 * combos and editing buttons, an EDIT/HTML tab pair and a column of placeholder-insert buttons. A
 * caret listener keeps the toolbar in step with the text under the caret or selection. Callers run
 * initialize for a new fax or setBeanFax for an existing one before showing the window. Save paths
 * read the viewer through getSource and go through controls, saveParameters and saveOperation in
 * that order. testFax writes the same HTML to a temp file and submits it through fax4j.
 */
package Faxs;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Faxs;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanFax;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_File;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Validate;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import org.fax4j.FaxClient;
import org.fax4j.FaxClientActionEvent;
import org.fax4j.FaxClientActionEventListener;
import org.fax4j.FaxClientFactory;
import org.fax4j.FaxJob;

/**
 * A single instance is reused: the m_isUpdate flag, the reserved ID and the loaded bean decide
 * whether a save adds or updates a record. Button clicks that are not wired to their own listeners
 * reach actionPerformed, which tells them apart by comparing the event source by reference.
 */
public class CL_FaxHTMLAddUpdateDialog
  extends JInternalFrame
  implements ActionListener, CL_Constants
{
  private static final long serialVersionUID = -5684461940656755671L;
  private CL_Controller m_controller = null;
  private CL_BeanFax m_bm = null;
  /**
   * Set by initialize from CL_Faxs.nextID; it is the ID given to a new record and the ID passed to
   * the duplicate-subject check before the first save.
   */
  private int m_iFaxID = 0;
  private JTabbedPane m_tabPane = null;
  private CL_TableDialog m_tableDlg = null;
  private CL_ImageDialog m_ImgDlg = null;
  /**
   * Index 0 is a blank entry meaning "no color"; indices 1 to 12 are turned into colors by
   * getColor and getColorFrom, and getColor(Color) maps colors back to these same indices.
   */
  private JComboBox m_cboFaxColors = null;
  private JComboBox m_cboFaxFontNames = null;
  private JComboBox m_cboFaxFontSizes = null;
  private JTextField m_txtSubject = null;
  private JTextArea m_taaTexte = null;
  private JButton m_btnSaveQuit = null;
  private JButton m_btnSave = null;
  private JButton m_btnCancel = null;
  private JButton m_btnTest = null;
  /**
   * WYSIWYG HTML editor shown on the EDIT tab; getSource serializes it, and every save and test
   * reads the fax body from here.
   */
  private JEditorPane m_viewer = null;
  private HTMLEditorKit m_kit = null;
  private HTMLDocument m_doc = null;
  private JButton m_btnInsert0 = null;
  private JButton m_btnInsert1 = null;
  private JButton m_btnInsert2 = null;
  private JButton m_btnInsert3 = null;
  private JButton m_btnInsert4 = null;
  private JButton m_btnInsert5 = null;
  private JButton m_btnInsert6 = null;
  private JButton m_btnInsert7 = null;
  private JButton m_btnInsert8 = null;
  private JButton m_btnInsert9 = null;
  private JButton m_btnInsert10 = null;
  private JButton m_btnSTOP = null;
  /**
   * Registered on the viewer's current document by setBeanFax and initialize, it forwards each
   * edit to the undo manager and refreshes both toolbar actions.
   */
  protected UndoableEditListener undoHandler = new UndoHandler();
  protected UndoManager undo = new UndoManager();
  private UndoAction undoAction = new UndoAction();
  private RedoAction redoAction = new RedoAction();
  private Action cutAction = new DefaultEditorKit.CutAction();
  private Action copyAction = new DefaultEditorKit.CopyAction();
  private Action pasteAction = new DefaultEditorKit.PasteAction();
  private Action boldAction = new StyledEditorKit.BoldAction();
  private Action underlineAction = new StyledEditorKit.UnderlineAction();
  private Action italicAction = new StyledEditorKit.ItalicAction();
  /**
   * Inner toggle action, since StyledEditorKit has no ready-made strike-through action.
   */
  private Action strikeAction = new StrikeThroughAction();
  private Action leftAlign = new StyledEditorKit.AlignmentAction("Left Align", StyleConstants.ALIGN_LEFT);
  private Action centerAlign = new StyledEditorKit.AlignmentAction("Center Align", StyleConstants.ALIGN_CENTER);
  private Action rightAlign = new StyledEditorKit.AlignmentAction("Right Align", StyleConstants.ALIGN_RIGHT);
  private Action justifiedAlign = new StyledEditorKit.AlignmentAction("Justified Align", StyleConstants.ALIGN_JUSTIFIED);
  private JButton undoButton = new JButton(this.undoAction);
  private JButton redoButton = new JButton(this.redoAction);
  private JButton cutButton = new JButton(this.cutAction);
  private JButton copyButton = new JButton(this.copyAction);
  private JButton pasteButton = new JButton(this.pasteAction);
  private JButton boldButton = new JButton(this.boldAction);
  private JButton underlineButton = new JButton(this.underlineAction);
  private JButton italicButton = new JButton(this.italicAction);
  private JButton strikeButton = new JButton(this.strikeAction);
  private JButton leftButton = new JButton(this.leftAlign);
  private JButton centerButton = new JButton(this.centerAlign);
  private JButton rightButton = new JButton(this.rightAlign);
  private JButton justifiedButton = new JButton(this.justifiedAlign);
  /**
   * These six buttons have no Action; the constructor gives them icons and, apart from linkButton,
   * their own listeners.
   */
  private JButton linkButton = new JButton();
  private JButton imageButton = new JButton();
  private JButton returnButton = new JButton();
  private JButton spaceButton = new JButton();
  private JButton lineButton = new JButton();
  private JButton tableButton = new JButton();
  /**
   * False after initialize and true after setBeanFax or after the first successful add, so a
   * second Save updates the record just added instead of adding another.
   */
  private boolean m_isUpdate = false;
  /**
   * Static, so it is shared by every instance; testFax sets it to -1 and its fax4j listener writes
   * 0 to 4 depending on which event arrives.
   */
  private static int okTest = -1;
  /**
   * Default shown in the test-number prompt; it is replaced by whatever the user last entered
   * there.
   */
  private String m_sFax = "0000000000";
  
  /**
   * Builds the whole form once; the window stays hidden until a caller prepares it with initialize
   * or setBeanFax and makes it visible.
   */
  public CL_FaxHTMLAddUpdateDialog(CL_Controller controller)
  {
    setFont(FONT_ARIAL_PLAIN_13);
    setTitle(
      CL_Translations.translateByID(3, CL_Application.m_sLang));
    setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastFaxer_ico.gif"));
    this.m_controller = controller;
    
    // Both child dialogs are created once here and only made visible later by the image and table
    // toolbar buttons.
    this.m_ImgDlg = new CL_ImageDialog(this.m_controller);
    this.m_tableDlg = new CL_TableDialog(this.m_controller);
    
    // GridBag rows: 0 holds the toolbar over three columns, 1 a blank spacer, 2 the subject label
    // and field, 4 the label, the tab pane and the insert-button column.
    JPanel pnl = new JPanel();
    pnl.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    c.ipadx = 10;
    c.ipady = 10;
    c.gridx = 0;c.gridy = 1;
    pnl.add(new JLabel(" "), c);
    
    c.gridx = 0;c.gridy = 2;
    pnl.add(
      CL_AWT.createLabel120(CL_Translations.translateByID(59, CL_Application.m_sLang)), c);
    c.gridx = 1;c.gridy = 2;
    this.m_txtSubject = CL_AWT.createTextField700();
    pnl.add(this.m_txtSubject, c);
    
    c.gridx = 0;c.gridy = 4;
    pnl.add(CL_AWT.createLabel120(CL_Translations.translateByID(60, CL_Application.m_sLang)), 
      c);
    
    this.m_viewer = new JEditorPane();
    this.m_viewer.setContentType("text/html");
    this.m_viewer.setEditable(true);
    this.m_kit = new HTMLEditorKit();
    this.m_doc = ((HTMLDocument)this.m_kit.createDefaultDocument());
    this.m_viewer.setDocument(this.m_doc);
    this.m_viewer.setEditorKit(this.m_kit);
    // Keeps the toolbar in step with the text. A selection with mixed font family, size or color
    // sets that combo to its blank index 0. A uniform selection, or a plain caret, copies
    // alignment, styles, font, size and color from one character. Setting a combo also fires its
    // own listener, which reapplies that value to the selection; the blank index is skipped there,
    // so mixed selections are not changed.
    this.m_viewer.addCaretListener(new CaretListener()
    {
      public void caretUpdate(CaretEvent e)
      {
        boolean bIdem = true;
        // Dot and mark differ only when text is selected; whichever of the two is smaller is where
        // the selection starts.
        if (e.getDot() != e.getMark())
        {
          Element firstElem = null;
          if (e.getDot() > e.getMark()) {
            firstElem = ((HTMLDocument)CL_FaxHTMLAddUpdateDialog.this.m_viewer.getDocument()).getCharacterElement(e.getMark());
          }
          if (e.getDot() < e.getMark()) {
            firstElem = ((HTMLDocument)CL_FaxHTMLAddUpdateDialog.this.m_viewer.getDocument()).getCharacterElement(e.getDot());
          }
          AttributeSet firstAtts = firstElem.getAttributes();
          // Each later character is compared with the first one's attributes. For example, mark 5
          // and dot 9 check offsets 6, 7 and 8 against offset 5.
          for (int i = 1; i < Math.abs(e.getDot() - e.getMark()); i++)
          {
            Element elem = null;
            if (e.getDot() > e.getMark()) {
              elem = ((HTMLDocument)CL_FaxHTMLAddUpdateDialog.this.m_viewer.getDocument()).getCharacterElement(i + e.getMark());
            }
            if (e.getDot() < e.getMark()) {
              elem = ((HTMLDocument)CL_FaxHTMLAddUpdateDialog.this.m_viewer.getDocument()).getCharacterElement(i + e.getDot());
            }
            AttributeSet atts = elem.getAttributes();
            // Characters in the same element share one attribute set, so an identical reference
            // means nothing changed and the slower per-attribute checks are skipped.
            if (firstAtts != atts)
            {
              if (!StyleConstants.getFontFamily(atts).equals(StyleConstants.getFontFamily(firstAtts))) {
                CL_FaxHTMLAddUpdateDialog.this.m_cboFaxFontNames.setSelectedIndex(0);
              }
              if (StyleConstants.getFontSize(atts) != StyleConstants.getFontSize(firstAtts)) {
                CL_FaxHTMLAddUpdateDialog.this.m_cboFaxFontSizes.setSelectedIndex(0);
              }
              if (!StyleConstants.getForeground(atts).equals(StyleConstants.getForeground(firstAtts))) {
                CL_FaxHTMLAddUpdateDialog.this.m_cboFaxColors.setSelectedIndex(0);
              }
              bIdem = false;
            }
            firstElem = elem;
          }
          // In a uniform selection the toolbar reads the last selected character, at the larger of
          // dot and mark minus one: with mark 5 and dot 9 that is offset 8.
          if (bIdem)
          {
            Element elem = null;
            if (e.getDot() > e.getMark()) {
              elem = ((HTMLDocument)CL_FaxHTMLAddUpdateDialog.this.m_viewer.getDocument()).getCharacterElement(e.getDot() - 1);
            }
            if (e.getMark() > e.getDot()) {
              elem = ((HTMLDocument)CL_FaxHTMLAddUpdateDialog.this.m_viewer.getDocument()).getCharacterElement(e.getMark() - 1);
            }
            AttributeSet atts = elem.getAttributes();
            CL_FaxHTMLAddUpdateDialog.this.leftButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_LEFT);
            CL_FaxHTMLAddUpdateDialog.this.centerButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_CENTER);
            CL_FaxHTMLAddUpdateDialog.this.rightButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_RIGHT);
            CL_FaxHTMLAddUpdateDialog.this.justifiedButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_JUSTIFIED);
            CL_FaxHTMLAddUpdateDialog.this.boldButton.setSelected(StyleConstants.isBold(atts));
            CL_FaxHTMLAddUpdateDialog.this.italicButton.setSelected(StyleConstants.isItalic(atts));
            CL_FaxHTMLAddUpdateDialog.this.underlineButton.setSelected(StyleConstants.isUnderline(atts));
            CL_FaxHTMLAddUpdateDialog.this.strikeButton.setSelected(StyleConstants.isStrikeThrough(atts));
            
            CL_FaxHTMLAddUpdateDialog.this.m_cboFaxFontNames.setSelectedItem(
              StyleConstants.getFontFamily(atts));
            CL_FaxHTMLAddUpdateDialog.this.m_cboFaxFontSizes.setSelectedItem(
              String.valueOf(StyleConstants.getFontSize(atts)));
            CL_FaxHTMLAddUpdateDialog.this.m_cboFaxColors.setSelectedIndex(CL_FaxHTMLAddUpdateDialog.this.getColor(StyleConstants.getForeground(atts)));
          }
        }
        else
        {
          // With no selection the character just before the caret supplies the attributes, so with
          // the caret at 3 the element at offset 2 is read, which matches the style new typing
          // takes.
          Element elem = ((HTMLDocument)CL_FaxHTMLAddUpdateDialog.this.m_viewer.getDocument()).getCharacterElement(e.getDot() - 1);
          AttributeSet atts = elem.getAttributes();
          CL_FaxHTMLAddUpdateDialog.this.leftButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_LEFT);
          CL_FaxHTMLAddUpdateDialog.this.centerButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_CENTER);
          CL_FaxHTMLAddUpdateDialog.this.rightButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_RIGHT);
          CL_FaxHTMLAddUpdateDialog.this.justifiedButton.setSelected(StyleConstants.getAlignment(atts) == StyleConstants.ALIGN_JUSTIFIED);
          CL_FaxHTMLAddUpdateDialog.this.boldButton.setSelected(StyleConstants.isBold(atts));
          CL_FaxHTMLAddUpdateDialog.this.italicButton.setSelected(StyleConstants.isItalic(atts));
          CL_FaxHTMLAddUpdateDialog.this.underlineButton.setSelected(StyleConstants.isUnderline(atts));
          CL_FaxHTMLAddUpdateDialog.this.strikeButton.setSelected(StyleConstants.isStrikeThrough(atts));
          
          CL_FaxHTMLAddUpdateDialog.this.m_cboFaxFontNames.setSelectedItem(
            StyleConstants.getFontFamily(atts));
          CL_FaxHTMLAddUpdateDialog.this.m_cboFaxFontSizes.setSelectedItem(
            String.valueOf(StyleConstants.getFontSize(atts)));
          CL_FaxHTMLAddUpdateDialog.this.m_cboFaxColors.setSelectedIndex(CL_FaxHTMLAddUpdateDialog.this.getColor(StyleConstants.getForeground(atts)));
        }
      }
    });
    JScrollPane scrollTexte = new JScrollPane(this.m_viewer);
    scrollTexte.setPreferredSize(new Dimension(700, 430));
    
    this.m_taaTexte = new JTextArea("");
    this.m_taaTexte.setFont(FONT_ARIAL_PLAIN_13);
    if (CL_Application.m_sLang.equals("ARA")) {
      this.m_taaTexte.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    }
    JScrollPane scrollHTML = new JScrollPane(this.m_taaTexte);
    scrollHTML.setPreferredSize(new Dimension(700, 430));
    
    // A leading empty entry is added so index 0 stays blank like the other combos; with 50
    // installed families the array holds 51 names.
    GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
    String[] fontNames = new String[e.getAvailableFontFamilyNames().length + 1];
    fontNames[0] = "";
    for (int i = 0; i < e.getAvailableFontFamilyNames().length; i++) {
      fontNames[(i + 1)] = e.getAvailableFontFamilyNames()[i];
    }
    this.m_cboFaxFontNames = CL_AWT.createCombo180FT(fontNames);
    this.m_cboFaxFontNames.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Index 0 is skipped so the blank entry never applies a font. Because the event comes from
        // the combo, the styled action works on the most recently focused text component, and
        // focus is then handed back to the viewer.
        if (CL_FaxHTMLAddUpdateDialog.this.m_cboFaxFontNames.getSelectedIndex() > 0)
        {
          StyledEditorKit.FontFamilyAction newFontFamilyAction = new StyledEditorKit.FontFamilyAction("fontFamilyAction", CL_FaxHTMLAddUpdateDialog.this.m_cboFaxFontNames.getSelectedItem().toString());
          
          newFontFamilyAction.actionPerformed(e);
        }
        CL_FaxHTMLAddUpdateDialog.this.m_viewer.requestFocus();
      }
    });
    // Restores the last saved font from the parameters; like any selection change this also runs
    // the listener above.
    this.m_cboFaxFontNames.setSelectedItem(CL_Parameters.get("ADDMAILFONT"));
    

    // Apart from the blank first entry, every item must parse as an integer, because the listener
    // and the base-font setup call Integer.parseInt on the selected item.
    String[] listSizes = { "", "8", "9", "10", "11", "12", "14", "16", "18", "20", "22", "24", "26", "28", "36", "48", "72" };
    this.m_cboFaxFontSizes = CL_AWT.createCombo40FT(listSizes);
    this.m_cboFaxFontSizes.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (CL_FaxHTMLAddUpdateDialog.this.m_cboFaxFontSizes.getSelectedIndex() > 0)
        {
          StyledEditorKit.FontSizeAction newFontSizeAction = new StyledEditorKit.FontSizeAction("fontSizeAction", Integer.parseInt(CL_FaxHTMLAddUpdateDialog.this.m_cboFaxFontSizes.getSelectedItem().toString()));
          
          newFontSizeAction.actionPerformed(e);
        }
        CL_FaxHTMLAddUpdateDialog.this.m_viewer.requestFocus();
      }
    });
    this.m_cboFaxFontSizes.setSelectedItem(CL_Parameters.get("ADDMAILSIZE"));
    
    // The order of these 13 entries fixes the indices used by getColor, getColorFrom and
    // getColor(Color), so a new color must be added in all four places at the same position.
    String[] listColors = { "", 
      CL_Translations.translateByID(182, CL_Application.m_sLang), 
      CL_Translations.translateByID(183, CL_Application.m_sLang), 
      CL_Translations.translateByID(184, CL_Application.m_sLang), 
      CL_Translations.translateByID(185, CL_Application.m_sLang), 
      CL_Translations.translateByID(186, CL_Application.m_sLang), 
      CL_Translations.translateByID(187, CL_Application.m_sLang), 
      CL_Translations.translateByID(188, CL_Application.m_sLang), 
      CL_Translations.translateByID(189, CL_Application.m_sLang), 
      CL_Translations.translateByID(190, CL_Application.m_sLang), 
      CL_Translations.translateByID(191, CL_Application.m_sLang), 
      CL_Translations.translateByID(192, CL_Application.m_sLang), 
      CL_Translations.translateByID(193, CL_Application.m_sLang) };
    this.m_cboFaxColors = CL_AWT.createCombo90FT(listColors);
    this.m_cboFaxColors.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // getColor returns null for the blank entry, so choosing it applies no color.
        if (CL_FaxHTMLAddUpdateDialog.this.getColor() != null)
        {
          StyledEditorKit.ForegroundAction newForegroundAction = new StyledEditorKit.ForegroundAction("foregroundAction", CL_FaxHTMLAddUpdateDialog.this.getColor());
          
          newForegroundAction.actionPerformed(e);
        }
        CL_FaxHTMLAddUpdateDialog.this.m_viewer.requestFocus();
      }
    });
    // ADDMAILCOLOR holds the combo index as a decimal string, as written by saveParameters, so it
    // must parse as an int.
    this.m_cboFaxColors.setSelectedIndex(
      Integer.parseInt(CL_Parameters.get("ADDMAILCOLOR")));
    
    // The base font comes from the restored combos; this only works while ADDMAILSIZE holds a
    // number, which saveParameters ensures by saving the size only when a real size is chosen.
    this.m_viewer.setFont(
      new Font(this.m_cboFaxFontNames.getSelectedItem().toString(), Font.PLAIN, Integer.parseInt(this.m_cboFaxFontSizes.getSelectedItem().toString())));
    
    this.m_viewer.setForeground(getColor());
    
    // Buttons built from Actions take the action name as their label; blanking it leaves only the
    // icons set below.
    this.undoButton.setText("");
    this.redoButton.setText("");
    this.boldButton.setText("");
    this.italicButton.setText("");
    this.underlineButton.setText("");
    this.strikeButton.setText("");
    this.cutButton.setText("");
    this.copyButton.setText("");
    this.pasteButton.setText("");
    this.leftButton.setText("");
    this.centerButton.setText("");
    this.rightButton.setText("");
    this.justifiedButton.setText("");
    this.undoButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/undo.png"));
    this.redoButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/redo.png"));
    this.boldButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/bold.png"));
    this.italicButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/italic.png"));
    this.underlineButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/underline.png"));
    this.strikeButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/strike.png"));
    this.cutButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/cut.png"));
    this.copyButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/copy.png"));
    this.pasteButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/paste.png"));
    this.leftButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/alignleft.png"));
    this.centerButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/aligncenter.png"));
    this.rightButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/alignright.png"));
    this.justifiedButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/alignjustified.png"));
    this.linkButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/anchor.png"));
    this.imageButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/img.png"));
    this.returnButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/return.png"));
    this.spaceButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/space.png"));
    this.lineButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/line.png"));
    this.tableButton.setIcon(
      new ImageIcon(CL_Path.getDefault() + "images/table.png"));
    
    this.m_viewer.getInputMap().put(KeyStroke.getKeyStroke("control Z"), this.undoAction);
    this.m_viewer.getInputMap().put(KeyStroke.getKeyStroke("control Y"), this.redoAction);
    
    JToolBar bar = new JToolBar();
    bar.setFloatable(false);
    bar.add(this.m_cboFaxFontNames);
    bar.add(this.m_cboFaxFontSizes);
    bar.add(this.m_cboFaxColors);
    bar.add(this.undoButton);
    bar.add(this.redoButton);
    bar.addSeparator();
    bar.add(this.boldButton);
    bar.add(this.italicButton);
    bar.add(this.underlineButton);
    bar.add(this.strikeButton);
    bar.addSeparator();
    bar.add(this.cutButton);
    bar.add(this.copyButton);
    bar.add(this.pasteButton);
    bar.addSeparator();
    bar.add(this.leftButton);
    bar.add(this.centerButton);
    bar.add(this.rightButton);
    bar.add(this.justifiedButton);
    bar.addSeparator();
    bar.add(this.imageButton);
    bar.addSeparator();
    bar.add(this.returnButton);
    bar.add(this.spaceButton);
    bar.addSeparator();
    bar.add(this.lineButton);
    bar.addSeparator();
    bar.add(this.tableButton);
    
    // Only shows the image dialog; the actual insertion goes through the public addImage method.
    this.imageButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        CL_FaxHTMLAddUpdateDialog.this.m_ImgDlg.setVisible(true);
      }
    });
    this.returnButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          // Inserts a line break at the caret; pop and push depth 0 place it inside the current
          // paragraph without closing or opening block elements. Both insertion exceptions are
          // ignored, so a failed insert leaves the document as it was.
          CL_FaxHTMLAddUpdateDialog.this.m_kit.insertHTML((HTMLDocument)CL_FaxHTMLAddUpdateDialog.this.m_viewer.getDocument(), CL_FaxHTMLAddUpdateDialog.this.m_viewer.getCaretPosition(), "<BR>", 0, 0, HTML.Tag.BR);
          
          CL_FaxHTMLAddUpdateDialog.this.m_viewer.requestFocus();
          CL_FaxHTMLAddUpdateDialog.this.m_viewer.setCaretPosition(CL_FaxHTMLAddUpdateDialog.this.m_viewer.getCaretPosition());
        }
        catch (BadLocationException ex) {}catch (IOException ex) {}
      }
    });
    this.spaceButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          // A non-breaking space inside a font element, so the space is kept in the HTML instead
          // of being collapsed.
          CL_FaxHTMLAddUpdateDialog.this.m_kit.insertHTML((HTMLDocument)CL_FaxHTMLAddUpdateDialog.this.m_viewer.getDocument(), CL_FaxHTMLAddUpdateDialog.this.m_viewer.getCaretPosition(), "<Font>&nbsp;</Font>", 0, 0, HTML.Tag.FONT);
          

          CL_FaxHTMLAddUpdateDialog.this.m_viewer.requestFocus();
        }
        catch (BadLocationException ex) {}catch (IOException ex) {}
      }
    });
    this.lineButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          // Inserts a horizontal rule at the caret with the same zero pop and push depths as the
          // line break.
          CL_FaxHTMLAddUpdateDialog.this.m_kit.insertHTML((HTMLDocument)CL_FaxHTMLAddUpdateDialog.this.m_viewer.getDocument(), CL_FaxHTMLAddUpdateDialog.this.m_viewer.getCaretPosition(), "<HR>", 0, 0, HTML.Tag.HR);
          
          CL_FaxHTMLAddUpdateDialog.this.m_viewer.requestFocus();
          CL_FaxHTMLAddUpdateDialog.this.m_viewer.setCaretPosition(CL_FaxHTMLAddUpdateDialog.this.m_viewer.getCaretPosition());
        }
        catch (BadLocationException ex) {}catch (IOException ex) {}
      }
    });
    this.tableButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        CL_FaxHTMLAddUpdateDialog.this.m_tableDlg.setVisible(true);
      }
    });
    c.gridx = 0;c.gridy = 0;
    c.gridwidth = 3;
    pnl.add(bar, c);
    c.gridx = 1;c.gridy = 4;
    c.gridwidth = 1;
    this.m_tabPane = new JTabbedPane();
    // Tab order matters: the change listener below treats index 0 as EDIT and index 1 as HTML.
    this.m_tabPane.addTab("EDIT", scrollTexte);
    this.m_tabPane.addTab("HTML", scrollHTML);
    this.m_tabPane.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        // The two views are synced only when tabs change. Choosing EDIT re-parses the raw text as
        // HTML into the viewer, and choosing HTML replaces the raw text with the viewer's
        // serialized source. Edits made in one tab reach the other only at the next switch.
        if (CL_FaxHTMLAddUpdateDialog.this.m_tabPane.getSelectedIndex() == 0)
        {
          CL_FaxHTMLAddUpdateDialog.this.m_viewer.setText(CL_FaxHTMLAddUpdateDialog.this.m_taaTexte.getText());
          CL_FaxHTMLAddUpdateDialog.this.m_viewer.repaint();
        }
        else if (CL_FaxHTMLAddUpdateDialog.this.m_tabPane.getSelectedIndex() == 1)
        {
          CL_FaxHTMLAddUpdateDialog.this.m_taaTexte.setText(new String(CL_FaxHTMLAddUpdateDialog.this.getSource()));
        }
      }
    });
    pnl.add(this.m_tabPane, c);
    
    JPanel pnlInserts = new JPanel();
    // Thirteen rows: eleven placeholder buttons, one blank spacer label and the STOP button.
    pnlInserts.setLayout(new GridLayout(13, 1, 3, 3));
    // Each of these buttons is matched by reference in actionPerformed and inserts one fixed
    // placeholder token.
    pnlInserts.add(this.m_btnInsert0 = CL_AWT.createButton100(this, 
      CL_Translations.translateByID(34, CL_Application.m_sLang)));
    pnlInserts.add(this.m_btnInsert1 = CL_AWT.createButton100(this, 
      CL_Translations.translateByID(36, CL_Application.m_sLang)));
    pnlInserts.add(this.m_btnInsert2 = CL_AWT.createButton100(this, 
      CL_Translations.translateByID(35, CL_Application.m_sLang)));
    pnlInserts.add(this.m_btnInsert3 = CL_AWT.createButton100(this, 
      CL_Translations.translateByID(37, CL_Application.m_sLang)));
    pnlInserts.add(this.m_btnInsert4 = CL_AWT.createButton100(this, 
      CL_Translations.translateByID(38, CL_Application.m_sLang)));
    pnlInserts.add(this.m_btnInsert5 = CL_AWT.createButton100(this, 
      CL_Translations.translateByID(39, CL_Application.m_sLang)));
    pnlInserts.add(this.m_btnInsert6 = CL_AWT.createButton100(this, 
      CL_Translations.translateByID(41, CL_Application.m_sLang)));
    pnlInserts.add(this.m_btnInsert7 = CL_AWT.createButton100(this, 
      CL_Translations.translateByID(55, CL_Application.m_sLang)));
    pnlInserts.add(this.m_btnInsert8 = CL_AWT.createButton100(this, 
      CL_Translations.translateByID(42, CL_Application.m_sLang)));
    pnlInserts.add(this.m_btnInsert9 = CL_AWT.createButton100(this, 
      CL_Translations.translateByID(40, CL_Application.m_sLang)));
    pnlInserts.add(this.m_btnInsert10 = CL_AWT.createButton100(this, 
      CL_Translations.translateByID(43, CL_Application.m_sLang)));
    pnlInserts.add(new JLabel(" "));
    pnlInserts.add(this.m_btnSTOP = CL_AWT.createButton100B(this, "STOP"));
    this.m_btnSTOP.setForeground(Color.ORANGE);
    c.gridx = 2;c.gridy = 4;
    pnl.add(pnlInserts, c);
    getContentPane().add(pnl, BorderLayout.CENTER);
    
    JPanel pnlSouth = new JPanel();
    pnlSouth.add(this.m_btnTest = CL_AWT.createButton120(this, 
      CL_Translations.translateByID(114, CL_Application.m_sLang)));
    pnlSouth.add(this.m_btnSave = CL_AWT.createButton120(this, 
      CL_Translations.translateByID(54, CL_Application.m_sLang)));
    pnlSouth.add(this.m_btnSaveQuit = CL_AWT.createButton200(this, 
      CL_Translations.translateByID(46, CL_Application.m_sLang)));
    pnlSouth.add(this.m_btnCancel = CL_AWT.createButton120(this, 
      CL_Translations.translateByID(29, CL_Application.m_sLang)));
    getContentPane().add(pnlSouth, BorderLayout.SOUTH);
    // Sized once from the preferred sizes and then locked; the window stays hidden until a caller
    // prepares it and shows it.
    pack();
    setResizable(false);
    setVisible(false);
  }
  
  /**
   * Saves the toolbar choices as the defaults the constructor and initialize restore. The font
   * name is saved even when blank, the size only when a numeric entry is chosen (index above 0),
   * and the color as its index.
   */
  private void saveParameters()
  {
    CL_Parameters.set("ADDMAILFONT", this.m_cboFaxFontNames.getSelectedItem().toString());
    if (this.m_cboFaxFontSizes.getSelectedIndex() > 0) {
      CL_Parameters.set("ADDMAILSIZE", this.m_cboFaxFontSizes.getSelectedItem().toString());
    }
    CL_Parameters.set("ADDMAILCOLOR", 
      String.valueOf(this.m_cboFaxColors.getSelectedIndex()));
  }
  
  /**
   * Switches to editing an existing record. The EDIT tab is selected first so the editor view is
   * the one that gets loaded. The undo listener is detached while the stored content is loaded, so
   * loading is not recorded as an undoable edit, then it is attached again and the history is
   * cleared. If the bean has no subject, the fields keep what they showed before.
   */
  public void setBeanFax(CL_BeanFax _bm)
  {
    this.m_isUpdate = true;
    this.m_tabPane.setSelectedIndex(0);
    this.m_bm = _bm;
    if (this.m_viewer.getDocument() != null) {
      this.m_viewer.getDocument().removeUndoableEditListener(this.undoHandler);
    }
    if (this.m_bm.getSubject() != null)
    {
      this.m_txtSubject.setText(this.m_bm.getSubject());
      this.m_viewer.setText(this.m_bm.getContent());
      this.m_taaTexte.setText(this.m_bm.getContent());
    }
    this.m_viewer.getDocument().addUndoableEditListener(this.undoHandler);
    
    resetUndoManager();
  }
  
  /**
   * Builds a table with a header row plus _sRow rows of _sColumn empty cells. For rows "2" and
   * columns "3" it makes one header row of three cells with the chosen background and two rows of
   * three plain cells. The border and header colors come from getColorFrom, so the blank color
   * gives empty attribute values. Non-numeric counts make Integer.parseInt throw a
   * NumberFormatException.
   */
  public void insertTable(String _sRow, String _sColumn)
  {
    String s = "<TABLE bordercolor='" + getColorFrom() + "' border='1'>";
    s += "<TR>";
    for (int column = 0; column < Integer.parseInt(_sColumn); column++) {
      s += "<TD bgcolor='" + getColorFrom() + "'></TD>";
    }
    s += "</TR>";
    for (int row = 0; row < Integer.parseInt(_sRow); row++)
    {
      s += "<TR>";
      for (int column = 0; column < Integer.parseInt(_sColumn); column++) {
        s += "<TD></TD>";
      }
      s += "</TR>";
    }
    s += "</TABLE>";
    try
    {
      this.m_kit.insertHTML((HTMLDocument)this.m_viewer.getDocument(), this.m_viewer.getCaretPosition(), s, 0, 0, HTML.Tag.TABLE);
      this.m_viewer.requestFocus();
      this.m_viewer.setCaretPosition(this.m_viewer.getCaretPosition());
    }
    catch (BadLocationException e) {}catch (IOException e) {}
  }
  
  /**
   * Wraps a placeholder token in a font element at the caret; unlike the toolbar inserts, failures
   * here print a stack trace.
   */
  private void insertTag(String _sTag)
  {
    try
    {
      this.m_kit.insertHTML((HTMLDocument)this.m_viewer.getDocument(), this.m_viewer.getCaretPosition(), 
        "<Font>" + _sTag + "</Font>", 0, 0, HTML.Tag.FONT);
    }
    catch (BadLocationException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    this.m_viewer.requestFocus();
  }
  
  /**
   * Central handler for buttons that use this window as their listener. The test branch asks for a
   * number and sends a test only when the input is non-null and passes CL_Validate.isFaxValid. The
   * other branches insert tokens, save, or hide the window.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == this.m_btnTest)
    {
      this.m_sFax = CL_OptionPane.showInputDialog(this.m_controller, 
        "FastFaxer", 
        CL_AWT.createLabel(CL_Translations.translateByID(156, CL_Application.m_sLang)), 
        this.m_sFax, 50);
      if ((this.m_sFax != null) && (CL_Validate.isFaxValid(this.m_sFax))) {
        if (testFax()) {
          CL_OptionPane.showMessageDialog(this.m_controller, 
            CL_AWT.createLabel(CL_Translations.translateByID(165, CL_Application.m_sLang)), 
            "FastFaxer", 
            JOptionPane.INFORMATION_MESSAGE);
        } else {
          CL_OptionPane.showMessageDialog(this.m_controller, 
            CL_AWT.createLabel(CL_Translations.translateByID(166, CL_Application.m_sLang)), 
            "FastFaxer", 
            JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    else
    {
      // Each placeholder button inserts its fixed token and returns at once, so no save or close
      // logic runs after an insert.
      if (e.getSource() == this.m_btnInsert0)
      {
        insertTag("!!SOCIETE!!");
        return;
      }
      if (e.getSource() == this.m_btnInsert1)
      {
        insertTag("!!PRENOM!!");
        return;
      }
      if (e.getSource() == this.m_btnInsert2)
      {
        insertTag("!!NOM!!");
        return;
      }
      if (e.getSource() == this.m_btnInsert3)
      {
        insertTag("!!ADRESSE!!");
        return;
      }
      if (e.getSource() == this.m_btnInsert4)
      {
        insertTag("!!CP!!");
        return;
      }
      if (e.getSource() == this.m_btnInsert5)
      {
        insertTag("!!VILLE!!");
        return;
      }
      if (e.getSource() == this.m_btnInsert6)
      {
        insertTag("!!TEL!!");
        return;
      }
      if (e.getSource() == this.m_btnInsert7)
      {
        insertTag("!!GSM!!");
        return;
      }
      if (e.getSource() == this.m_btnInsert8)
      {
        insertTag("!!FAX!!");
        return;
      }
      if (e.getSource() == this.m_btnInsert9)
      {
        insertTag("!!EMAIL!!");
        return;
      }
      if (e.getSource() == this.m_btnInsert10)
      {
        insertTag("!!AUTRE!!");
        return;
      }
      if (e.getSource() == this.m_btnSTOP)
      {
        // Inserts one composite line: two translated labels joined with the reply-to and fax
        // placeholder tokens.
        insertTag(CL_Translations.translateByID(40, CL_Application.m_sLang) + " : " + "!!REPLYTO_EMAIL!!, " + CL_Translations.translateByID(59, CL_Application.m_sLang) + " : STOP !!FAX!!");
      }
      else if (e.getSource() == this.m_btnSave)
      {
        // Save keeps the window open and confirms with a message. Nothing is saved when controls
        // fails, and the parameters are saved before the record.
        if (controls())
        {
          saveParameters();
          saveOperation();
          this.m_controller.refreshAll();
          CL_OptionPane.showMessageDialog(this.m_controller, 
            CL_AWT.createLabel(CL_Translations.translateByID(106, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
        }
      }
      else if (e.getSource() == this.m_btnSaveQuit)
      {
        // Save-and-close runs the same checks and save steps, then hides the window before
        // refreshing, and shows no confirmation.
        if (controls())
        {
          saveParameters();
          saveOperation();
          setVisible(false);
          this.m_controller.refreshAll();
        }
      }
      else if (e.getSource() == this.m_btnCancel) {
        setVisible(false);
      }
    }
  }
  
  /**
   * An update writes a new bean built from the loaded record's ID. An add creates the bean with
   * the reserved m_iFaxID, keeps it in m_bm and sets m_isUpdate, so later saves from this window
   * update that same record.
   */
  private void saveOperation()
  {
    if (this.m_isUpdate) {
      CL_Faxs.updateRecord(new CL_BeanFax(this.m_bm.getID(), this.m_txtSubject.getText(), new String(getSource())));
    } else {
      CL_Faxs.addRecord(this.m_bm = new CL_BeanFax(this.m_iFaxID, this.m_txtSubject.getText(), new String(getSource()), 1));
      this.m_isUpdate = true;
    }
  }
  
  /**
   * Validates the subject and marks the field red on failure: an empty subject fails, and so does
   * one that CL_Faxs.existsSubject reports. The ID passed is the loaded record's in update mode,
   * or the reserved new ID otherwise. The white reset first clears a red mark left by an earlier
   * failed attempt.
   */
  private boolean controls()
  {
    boolean ok = true;
    
    this.m_txtSubject.setBackground(Color.WHITE);
    if (this.m_txtSubject.getText().equals(""))
    {
      this.m_txtSubject.setBackground(Color.RED);
      ok = false;
    }
    else if (this.m_isUpdate)
    {
      if (CL_Faxs.existsSubject(this.m_txtSubject.getText(), this.m_bm.getID()))
      {
        this.m_txtSubject.setBackground(Color.RED);
        ok = false;
      }
    }
    else if (CL_Faxs.existsSubject(this.m_txtSubject.getText(), this.m_iFaxID))
    {
      this.m_txtSubject.setBackground(Color.RED);
      ok = false;
    }
    return ok;
  }
  
  /**
   * Serializes the whole viewer document from offset 0 to its length through its editor kit. Any
   * exception is swallowed, so the caller gets whatever was written before the failure, which may
   * be an empty array. Tab switching, saving and testFax all read the body this way.
   */
  public char[] getSource()
  {
    CharArrayWriter writer = new CharArrayWriter();
    try
    {
      this.m_viewer.getEditorKit().write(writer, this.m_viewer.getDocument(), 0, this.m_viewer.getDocument().getLength());
    }
    catch (Exception e) {}
    return writer.toCharArray();
  }
  
  /**
   * Prepares the window for a new fax. It reserves the next record ID, clears the subject and
   * installs a fresh document. It restores the saved font, size and color and rebuilds the base
   * font. Then it attaches the undo listener to the new document and clears the undo history.
   */
  public void initialize()
  {
    this.m_isUpdate = false;
    this.m_iFaxID = CL_Faxs.nextID();
    this.m_txtSubject.setText("");
    this.m_doc = ((HTMLDocument)this.m_kit.createDefaultDocument());
    this.m_viewer.setDocument(this.m_doc);
    this.m_cboFaxFontSizes.setSelectedItem(CL_Parameters.get("ADDMAILSIZE"));
    this.m_cboFaxFontNames.setSelectedItem(CL_Parameters.get("ADDMAILFONT"));
    this.m_cboFaxColors.setSelectedIndex(
      Integer.parseInt(CL_Parameters.get("ADDMAILCOLOR")));
    this.m_viewer.setFont(
      new Font(this.m_cboFaxFontNames.getSelectedItem().toString(), Font.PLAIN, Integer.parseInt(this.m_cboFaxFontSizes.getSelectedItem().toString())));
    
    this.m_viewer.setForeground(getColor());
    // Removing before adding on the same document leaves the handler registered once, even when
    // this runs more than once.
    if (this.m_viewer.getDocument() != null) {
      this.m_viewer.getDocument().removeUndoableEditListener(this.undoHandler);
    }
    this.m_viewer.getDocument().addUndoableEditListener(this.undoHandler);
    
    resetUndoManager();
  }
  
  /**
   * Inserts an image at the caret with explicit width and height measured by ImageIcon.
   */
  public void addImage(String _sURL)
  {
    // Any string starting with "http" is treated as a URL; if it cannot be parsed as one, a 100 by
    // 100 size is used instead of measuring.
    if (_sURL.startsWith("http"))
    {
      int width = 0;
      int height = 0;
      try
      {
        width = new ImageIcon(new URL(_sURL)).getIconWidth();
        height = new ImageIcon(new URL(_sURL)).getIconHeight();
      }
      catch (MalformedURLException e1)
      {
        width = 100;
        height = 100;
      }
      try
      {
        this.m_kit.insertHTML((HTMLDocument)this.m_viewer.getDocument(), this.m_viewer.getCaretPosition(), 
          "<img border=0 width=\"" + width + "\" height=\"" + height + "\" src=\"" + _sURL + "\">", 0, 0, HTML.Tag.IMG);
        
        this.m_viewer.requestFocus();
        this.m_viewer.setCaretPosition(this.m_viewer.getCaretPosition());
      }
      catch (BadLocationException e) {}catch (IOException e) {}
    }
    else
    {
      // Local paths get forward slashes and a "file:/" prefix, so "C:\img\a.png" becomes the
      // source "file:/C:/img/a.png"; the size is measured from the path as first converted.
      _sURL = _sURL.replace("\\", "/");
      int width = new ImageIcon(_sURL).getIconWidth();
      int height = new ImageIcon(_sURL).getIconHeight();
      try
      {
        this.m_kit.insertHTML((HTMLDocument)this.m_viewer.getDocument(), this.m_viewer.getCaretPosition(), 
          "<img width=\"" + width + "\" height=\"" + height + "\" src=\"file:/" + _sURL + "\">", 0, 0, HTML.Tag.IMG);
        
        this.m_viewer.requestFocus();
        this.m_viewer.setCaretPosition(this.m_viewer.getCaretPosition());
      }
      catch (BadLocationException e) {}catch (IOException e) {}
    }
  }
  
  /**
   * Turns the color combo index into a Color: 0 gives null, meaning no color; 1 to 12 give fixed
   * AWT colors; any other index falls back to black.
   */
  private Color getColor()
  {
    switch (this.m_cboFaxColors.getSelectedIndex())
    {
    case 0: 
      return null;
    case 1: 
      return Color.BLACK;
    case 2: 
      return Color.BLUE;
    case 3: 
      return Color.RED;
    case 4: 
      return Color.GREEN;
    case 5: 
      return Color.CYAN;
    case 6: 
      return Color.GRAY;
    case 7: 
      return Color.LIGHT_GRAY;
    case 8: 
      return Color.DARK_GRAY;
    case 9: 
      return Color.ORANGE;
    case 10: 
      return Color.MAGENTA;
    case 11: 
      return Color.PINK;
    case 12: 
      return Color.WHITE;
    }
    return Color.BLACK;
  }
  
  /**
   * The same index-to-color mapping as getColor, given as HTML hex strings for table attributes;
   * index 0 gives an empty string.
   */
  private String getColorFrom()
  {
    switch (this.m_cboFaxColors.getSelectedIndex())
    {
    case 0: 
      return "";
    case 1: 
      return "#000000";
    case 2: 
      return "#0000FF";
    case 3: 
      return "#FF0000";
    case 4: 
      return "#00FF00";
    case 5: 
      return "#00FFFF";
    case 6: 
      return "#808080";
    case 7: 
      return "#C0C0C0";
    case 8: 
      return "#404040";
    case 9: 
      return "#FFC800";
    case 10: 
      return "#FF00FF";
    case 11: 
      return "#FFAFAF";
    case 12: 
      return "#FFFFFF";
    }
    return "#000000";
  }
  
  /**
   * The reverse of getColor: exact RGB matches give combo indices 1 to 12, anything else gives 0,
   * the blank entry. Text with no explicit color reads as black from StyleConstants.getForeground,
   * so it selects index 1; RGB (255, 200, 0) selects index 9.
   */
  private int getColor(Color _color)
  {
    if ((_color.getRed() == 0) && (_color.getGreen() == 0) && (_color.getBlue() == 0)) {
      return 1;
    }
    if ((_color.getRed() == 0) && (_color.getGreen() == 0) && (_color.getBlue() == 255)) {
      return 2;
    }
    if ((_color.getRed() == 255) && (_color.getGreen() == 0) && (_color.getBlue() == 0)) {
      return 3;
    }
    if ((_color.getRed() == 0) && (_color.getGreen() == 255) && (_color.getBlue() == 0)) {
      return 4;
    }
    if ((_color.getRed() == 0) && (_color.getGreen() == 255) && (_color.getBlue() == 255)) {
      return 5;
    }
    if ((_color.getRed() == 128) && (_color.getGreen() == 128) && (_color.getBlue() == 128)) {
      return 6;
    }
    if ((_color.getRed() == 192) && (_color.getGreen() == 192) && (_color.getBlue() == 192)) {
      return 7;
    }
    if ((_color.getRed() == 64) && (_color.getGreen() == 64) && (_color.getBlue() == 64)) {
      return 8;
    }
    if ((_color.getRed() == 255) && (_color.getGreen() == 200) && (_color.getBlue() == 0)) {
      return 9;
    }
    if ((_color.getRed() == 255) && (_color.getGreen() == 0) && (_color.getBlue() == 255)) {
      return 10;
    }
    if ((_color.getRed() == 255) && (_color.getGreen() == 175) && (_color.getBlue() == 175)) {
      return 11;
    }
    if ((_color.getRed() == 255) && (_color.getGreen() == 255) && (_color.getBlue() == 255)) {
      return 12;
    }
    return 0;
  }
  
  /**
   * Toolbar undo action. It starts disabled and, after each undo, refreshes its own and the redo
   * action's enabled state from the shared UndoManager.
   */
  class UndoAction
    extends AbstractAction
  {
    private static final long serialVersionUID = 8576250558147098370L;
    
    public UndoAction()
    {
      super("Undo");
      setEnabled(false);
    }
    
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        CL_FaxHTMLAddUpdateDialog.this.undo.undo();
      }
      catch (CannotUndoException ex)
      {
        ex.printStackTrace();
      }
      update();
      CL_FaxHTMLAddUpdateDialog.this.redoAction.update();
    }
    
    protected void update()
    {
      if (CL_FaxHTMLAddUpdateDialog.this.undo.canUndo()) {
        setEnabled(true);
      } else {
        setEnabled(false);
      }
    }
  }
  
  /**
   * Redo action that mirrors UndoAction: after a redo, both actions refresh their enabled state.
   */
  class RedoAction
    extends AbstractAction
  {
    private static final long serialVersionUID = -1198759698218256858L;
    
    public RedoAction()
    {
      super("Redo");
      setEnabled(false);
    }
    
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        CL_FaxHTMLAddUpdateDialog.this.undo.redo();
      }
      catch (CannotRedoException ex)
      {
        ex.printStackTrace();
      }
      update();
      CL_FaxHTMLAddUpdateDialog.this.undoAction.update();
    }
    
    protected void update()
    {
      if (CL_FaxHTMLAddUpdateDialog.this.undo.canRedo()) {
        setEnabled(true);
      } else {
        setEnabled(false);
      }
    }
  }
  
  /**
   * UndoManager.addEdit drops any edits that were undone before, so refreshing redo here disables
   * it after new typing.
   */
  class UndoHandler
    implements UndoableEditListener
  {
    UndoHandler() {}
    
    public void undoableEditHappened(UndoableEditEvent e)
    {
      CL_FaxHTMLAddUpdateDialog.this.undo.addEdit(e.getEdit());
      CL_FaxHTMLAddUpdateDialog.this.undoAction.update();
      CL_FaxHTMLAddUpdateDialog.this.redoAction.update();
    }
  }
  
  /**
   * Toggles strike-through: the new value is the opposite of the caret's input attributes, and
   * replace=false merges it into the existing character attributes.
   */
  class StrikeThroughAction
    extends StyledEditorKit.StyledTextAction
  {
    private static final long serialVersionUID = 5313067579929765446L;
    
    public StrikeThroughAction()
    {
      super(StyleConstants.StrikeThrough.toString());
    }
    
    public void actionPerformed(ActionEvent ae)
    {
      JEditorPane editor = getEditor(ae);
      if (editor != null)
      {
        StyledEditorKit kit = getStyledEditorKit(editor);
        
        MutableAttributeSet attr = kit.getInputAttributes();
        boolean strikeThrough = !StyleConstants.isStrikeThrough(attr);
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setStrikeThrough(sas, strikeThrough);
        setCharacterAttributes(editor, sas, false);
      }
    }
  }
  
  /**
   * Clears all recorded edits and disables both actions; it runs after loading or resetting
   * content, so the user cannot undo back past the loaded text.
   */
  private void resetUndoManager()
  {
    this.undo.discardAllEdits();
    this.undoAction.update();
    this.redoAction.update();
  }
  
  /**
   * Sends the current HTML as a fax to m_sFax and returns true only if fax4j reports the job as
   * submitted. The HTML is written to PATH_TEMP_HTM, replacing any older file. Priority, sender
   * data and target name come from the controller's parameters dialog. For a sender named "My
   * Office" the target name is "FAX_My_Office_" followed by the timestamp. Any exception is shown
   * in a message box and gives false.
   */
  public boolean testFax()
  {
    try
    {
      FaxClient faxClient = FaxClientFactory.createFaxClient();
      FaxJob faxJob = faxClient.createFaxJob();
      if (new File(PATH_TEMP_HTM).exists()) {
        new File(PATH_TEMP_HTM).delete();
      }
      CL_File.writeToFile(new String(getSource()), new File(PATH_TEMP_HTM));
      faxJob.setFile(new File(PATH_TEMP_HTM));
      if (this.m_controller.getParametersDlg().getPriorityFAX()) {
        faxJob.setPriority(FaxJob.FaxJobPriority.HIGH_PRIORITY);
      } else {
        faxJob.setPriority(FaxJob.FaxJobPriority.MEDIUM_PRIORITY);
      }
      faxJob.setTargetName(
        "FAX_" + this.m_controller.getParametersDlg().getFromFAX().replace(" ", "_") + "_" + CL_Dateformat.getyyyyMMddHHmmss().format(new Date()));
      faxJob.setTargetAddress(this.m_sFax);
      faxJob.setSenderName(this.m_controller.getParametersDlg().getFromFAX());
      faxJob.setSenderFaxNumber(this.m_controller.getParametersDlg().getFromFAXNumber());
      faxJob.setSenderEmail(this.m_controller.getParametersDlg().getFromFAXEmail());
      
      // The code is reset before the listener is registered; the polling loop below ends on the
      // first event of any kind, and only faxJobSubmitted (code 0) counts as success.
      okTest = -1;
      faxClient.addFaxClientActionEventListener(new FaxClientActionEventListener()
      {
        public void faxJobSubmitted(FaxClientActionEvent event)
        {
          CL_FaxHTMLAddUpdateDialog.okTest = 0;
        }
        
        public void faxJobCancelled(FaxClientActionEvent event)
        {
          CL_FaxHTMLAddUpdateDialog.okTest = 1;
        }
        
        public void faxJobCreated(FaxClientActionEvent event)
        {
          CL_FaxHTMLAddUpdateDialog.okTest = 2;
        }
        
        public void faxJobResumed(FaxClientActionEvent event)
        {
          CL_FaxHTMLAddUpdateDialog.okTest = 3;
        }
        
        public void faxJobSuspended(FaxClientActionEvent event)
        {
          CL_FaxHTMLAddUpdateDialog.okTest = 4;
        }
      });
      faxClient.submitFaxJob(faxJob);
      // Polls every 250 ms and blocks the calling thread until a listener writes a code other than
      // -1.
      while (okTest == -1) {
        try
        {
          Thread.sleep(250L);
        }
        catch (InterruptedException e) {}
      }
      if (okTest == 0) {
        return true;
      }
      return false;
    }
    catch (Exception e)
    {
      CL_OptionPane.showMessageDialog(null, e.getMessage(), "FastFaxer", JOptionPane.ERROR_MESSAGE);
    }
    return false;
  }
}
