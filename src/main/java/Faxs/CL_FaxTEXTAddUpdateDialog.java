/*
 * Edits the subject and plain text of a fax template in an internal frame, and can send a one-off
 * test fax of that text through the fax4j client. The frame has two modes. setBeanFax loads an
 * existing record and selects update mode. initialize clears the fields and selects add mode. Save
 * and Save & quit both validate the subject with controls(), then write through CL_Faxs and
 * refresh the controller. The insert buttons splice fixed !!TAG!! placeholders into the text at
 * the caret. The test path writes the text to a temporary file and blocks until the fax client
 * reports an event.
 */
package Faxs;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Faxs;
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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.fax4j.FaxClient;
import org.fax4j.FaxClientActionEvent;
import org.fax4j.FaxClientActionEventListener;
import org.fax4j.FaxClientFactory;
import org.fax4j.FaxJob;

//------------------------------------------------
// 1. Constructors
//------------------------------------------------
public class CL_FaxTEXTAddUpdateDialog extends JInternalFrame implements ActionListener, CL_Constants{
	private static final long serialVersionUID = -7275238737778549183L;
    
    
    /** Private members */
    private CL_Controller m_controller = null;
    /**
     * Record being edited, set by setBeanFax or by the first plain Save of a new fax; its ID is
     * reused by every later update.
     */
    private CL_BeanFax m_bm = null;
    private JTextField m_txtObjet = null;
    private JTextArea m_taaTexte = null;
    private JButton m_btnSave = null;
    private JButton m_btnSaveQuit = null;
    private JButton m_btnCancel = null;
    private JButton m_btnTest = null;
    /**
     * Decides what Save does: when true it updates the record with m_bm's ID, and when false it
     * adds a new record under CL_Faxs.nextID().
     */
    private boolean m_isUpdate = false;
    /**
     * Each insert button is matched by identity in actionPerformed to one fixed placeholder
     * string.
     */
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
     * Outcome code set by the fax client listener in testFAX: -1 no event yet, 0 submitted, 1
     * cancelled, 2 created, 3 resumed, 4 suspended. Being static, it is shared by every instance
     * of this frame.
     */
    private static int okTest = -1;
    /**
     * Number for the test fax, prefilled into the test prompt and overwritten by whatever the
     * prompt returns, so the last entry is offered next time.
     */
    private String m_sFax = "0000000000";
    
    /**
     * Constructor
     * @param _controller : the main controller 
     */
    public CL_FaxTEXTAddUpdateDialog(CL_Controller _controller) {
        this.setFont(FONT_ARIAL_PLAIN_13);
        this.setTitle(CL_Translations.translateByID(3, CL_Application.m_sLang));
        this.setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastfaxer_ico.gif"));
        
        m_controller = _controller;
        
        // GridBag Panel
        JPanel pnl = new JPanel();
        // Labels go in column 0, inputs in column 1 and insert buttons in column 2; only rows 1
        // and 3 are used, and GridBag gives the empty rows no height.
        pnl.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.ipadx = 10;
        c.ipady = 10;
        
        // Subject
        c.gridx = 0;
        c.gridy = 1;
        pnl.add( CL_AWT.createLabel120( CL_Translations.translateByID(59, CL_Application.m_sLang)), c);
        
        c.gridx = 1;
        c.gridy = 1;
        m_txtObjet = CL_AWT.createTextField700();
        pnl.add(m_txtObjet, c);
        
        // Text
        c.gridx = 0;
        c.gridy = 3;
        pnl.add( CL_AWT.createLabel120( CL_Translations.translateByID(60, CL_Application.m_sLang)), c);
        
        m_taaTexte = new JTextArea("");
        m_taaTexte.setLineWrap(true);
        // With an Arabic interface the text area is laid out right to left.
        if (CL_Application.m_sLang.equals("ARA")) {
            m_taaTexte.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        }
        m_taaTexte.setFont(FONT_ARIAL_BOLD_13);
        // Horizontal scrolling is disabled and line wrap is on, so long lines wrap inside the
        // 700-pixel width instead of scrolling.
        JScrollPane scrollTexte = new JScrollPane(m_taaTexte, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollTexte.setPreferredSize(new Dimension(700,420));
        
        c.gridx = 1;
        c.gridy = 3;
        pnl.add(scrollTexte, c);
        
        // Inserts Panel
        JPanel pnlInserts = new JPanel();
        // 13 rows: eleven tag buttons, a blank spacer label, then the STOP button.
        pnlInserts.setLayout(new GridLayout(13,1,3,3));
        pnlInserts.add(m_btnInsert0 = CL_AWT.createButton100( this, CL_Translations.translateByID(34, CL_Application.m_sLang)));
        pnlInserts.add(m_btnInsert1 = CL_AWT.createButton100( this, CL_Translations.translateByID(36, CL_Application.m_sLang)));
        pnlInserts.add(m_btnInsert2 = CL_AWT.createButton100( this, CL_Translations.translateByID(35, CL_Application.m_sLang)));
        pnlInserts.add(m_btnInsert3 = CL_AWT.createButton100( this, CL_Translations.translateByID(37, CL_Application.m_sLang)));
        pnlInserts.add(m_btnInsert4 = CL_AWT.createButton100(this, CL_Translations.translateByID(38, CL_Application.m_sLang)));
        pnlInserts.add(m_btnInsert5 = CL_AWT.createButton100(this, CL_Translations.translateByID(39, CL_Application.m_sLang)));
        pnlInserts.add(m_btnInsert6 = CL_AWT.createButton100( this, CL_Translations.translateByID(41, CL_Application.m_sLang)));
        pnlInserts.add(m_btnInsert7 = CL_AWT.createButton100( this, CL_Translations.translateByID(55, CL_Application.m_sLang)));
        pnlInserts.add(m_btnInsert8 = CL_AWT.createButton100( this, CL_Translations.translateByID(42, CL_Application.m_sLang)));
        pnlInserts.add(m_btnInsert9 = CL_AWT.createButton100( this, CL_Translations.translateByID(40, CL_Application.m_sLang)));
        pnlInserts.add(m_btnInsert10 = CL_AWT.createButton100( this, CL_Translations.translateByID(43, CL_Application.m_sLang)));
        pnlInserts.add(new JLabel(" "));
        pnlInserts.add(m_btnSTOP = CL_AWT.createButton100B(this, "STOP"));
        m_btnSTOP.setForeground(Color.ORANGE);
              
        c.gridx = 2;
        c.gridy = 3;
        pnl.add(pnlInserts, c);
        
        // Add Panel       
        this.getContentPane().add(pnl, BorderLayout.CENTER);
        
        // Buttons Panel
        JPanel pnlSouth = new JPanel();
        pnlSouth.add(m_btnTest = CL_AWT.createButton120(this, CL_Translations.translateByID(114, CL_Application.m_sLang)));
        pnlSouth.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(54, CL_Application.m_sLang)));
        pnlSouth.add(m_btnSaveQuit = CL_AWT.createButton200(this, CL_Translations.translateByID(46, CL_Application.m_sLang)));
        pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(29, CL_Application.m_sLang)));
        this.getContentPane().add(pnlSouth, BorderLayout.SOUTH);
        
        // Dialog
        this.pack();
        this.setResizable(false);
        // Built hidden; it appears through setBeanFax, or through setVisible after initialize.
        this.setVisible(false);
    }
 
    /**
     * Puts the frame in update mode for an existing fax, copies its subject and content into the
     * fields and shows it.
     */
    public void setBeanFax(CL_BeanFax _bm) {
        m_isUpdate = true;
        m_bm = _bm;
        m_txtObjet.setText(m_bm.getSubject());
        m_taaTexte.setText(m_bm.getContent());
        this.setVisible(true);
    }
    
    /**
     * Rebuilds the text with the tag at the caret; with text "Hello world" and caret 6, inserting
     * "!!NOM!!" gives "Hello !!NOM!!world".
     */
    private void insertTag(String _sTag) {
        String sText = m_taaTexte.getText();
        m_taaTexte.setText(sText.substring(0, m_taaTexte.getCaretPosition()) + _sTag + sText.substring(m_taaTexte.getCaretPosition(), sText.length()));
    }
    
    /**
     * Sends the current text once to m_sFax and blocks the calling thread until the client fires a
     * listener event; the result is true only for the submitted event.
     */
    public boolean testFAX() {
        try {
            FaxClient faxClient = FaxClientFactory.createFaxClient();
            FaxJob faxJob = faxClient.createFaxJob();
            
            // The fax body is a file at the fixed temporary path, so any earlier copy is deleted
            // before the current text is written there.
            if((new File(PATH_TEMP_TXT)).exists())
                (new File(PATH_TEMP_TXT)).delete();
            CL_File.writeToFile(m_taaTexte.getText(), new File(PATH_TEMP_TXT) );
            
            faxJob.setFile( new File(PATH_TEMP_TXT) );
            
            // Priority follows the parameters dialog: HIGH when its fax priority flag is set,
            // otherwise MEDIUM.
            if(m_controller.getParametersDlg().getPriorityFAX())
                faxJob.setPriority(FaxJob.FaxJobPriority.HIGH_PRIORITY);
            else
                faxJob.setPriority(FaxJob.FaxJobPriority.MEDIUM_PRIORITY);
            
            // Target name is FAX_, then the sender name with spaces turned into underscores, then
            // the formatted current time; sender "Main Office" gives "FAX_Main_Office_" followed
            // by the timestamp.
            faxJob.setTargetName("FAX_"+m_controller.getParametersDlg().getFromFAX().replace(" ", "_")+"_"+CL_Dateformat.getyyyyMMddHHmmss().format(new Date()));
            faxJob.setTargetAddress(m_sFax);
            faxJob.setSenderName(m_controller.getParametersDlg().getFromFAX());
            faxJob.setSenderFaxNumber(m_controller.getParametersDlg().getFromFAXNumber());
            faxJob.setSenderEmail(m_controller.getParametersDlg().getFromFAXEmail());
            
            // Reset before the listener is registered, so the wait loop below ends only on an
            // event from this submission.
            okTest = -1;
            
            // Each callback records which event arrived; the first event to change okTest ends the
            // wait.
            faxClient.addFaxClientActionEventListener(new FaxClientActionEventListener(){
                public void faxJobSubmitted(FaxClientActionEvent e){
                    okTest = 0;
                }
                public void faxJobCancelled(FaxClientActionEvent e){
                    okTest = 1;
                }
                public void faxJobCreated(FaxClientActionEvent e){
                    okTest = 2;
                }
                public void faxJobResumed(FaxClientActionEvent e){
                    okTest = 3;
                }
                public void faxJobSuspended(FaxClientActionEvent e){
                    okTest = 4;
                }
            });
            
            faxClient.submitFaxJob(faxJob);
            
            // Wait until the fax client reports an event
            while(okTest == -1){
                // Polls every 250 ms; interruptions are swallowed, so waiting goes on until a
                // listener sets okTest.
                try {Thread.sleep(250);} catch (InterruptedException e1) {}
            }
            
            // Any other event, such as created (2), also ends the wait but counts as a failed
            // test.
            if(okTest == 0)
                return true;
            else
                return false;
            
        } catch (Exception e) {
            // Any exception from the fax library or the file write is shown in an error box, and
            // the test counts as failed.
            CL_OptionPane.showMessageDialog(null, e.getMessage(),"FastFaxer",JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
    
    /**
     * Event handler
     * @param e : Action
     */
    public void actionPerformed(ActionEvent e) {
        
        // Test
        if(e.getSource() == m_btnTest) {
            // Asks for the target number, offering the last one used.
            m_sFax = CL_OptionPane.showInputDialog(m_controller, 
                    "FastFaxer", 
                    CL_AWT.createLabel( CL_Translations.translateByID(156, CL_Application.m_sLang)), 
                    m_sFax,
                    50);
            
            // A null result or a number that CL_Validate rejects skips the test without a message;
            // otherwise a success or failure box follows.
            if(m_sFax != null && CL_Validate.isFaxValid(m_sFax)){
                if(testFAX()){
                    CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel( CL_Translations.translateByID(165, CL_Application.m_sLang)), "FastFaxer", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel( CL_Translations.translateByID(166, CL_Application.m_sLang)), "FastFaxer", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        
        // Insert
        else if(e.getSource() == m_btnInsert0) { 
            // Inserted tags are stored literally in the fax text.
            insertTag("!!SOCIETE!!"); 
        }
        else if(e.getSource() == m_btnInsert1) { 
            insertTag("!!PRENOM!!"); 
        }
        else if(e.getSource() == m_btnInsert2) { 
            insertTag("!!NOM!!"); 
        }
        else if(e.getSource() == m_btnInsert3) { 
            insertTag("!!ADRESSE!!"); 
        }
        else if(e.getSource() == m_btnInsert4) { 
            insertTag("!!CP!!"); 
        }
        else if(e.getSource() == m_btnInsert5) { 
            insertTag("!!VILLE!!"); 
        }
        else if(e.getSource() == m_btnInsert6) { 
            insertTag("!!TEL!!"); 
        }
        else if(e.getSource() == m_btnInsert7) { 
            insertTag("!!GSM!!"); 
        }
        else if(e.getSource() == m_btnInsert8) { 
            insertTag("!!FAX!!"); 
        }
        else if(e.getSource() == m_btnInsert9) { 
            insertTag("!!EMAIL!!"); 
        }
        else if(e.getSource() == m_btnInsert10) { 
            insertTag("!!AUTRE!!"); 
        }
        else if(e.getSource() == m_btnSTOP) { 
            // STOP inserts one line built from two translated labels, the reply-to email tag, the
            // word STOP and the fax tag.
            insertTag(CL_Translations.translateByID(40, CL_Application.m_sLang)+" : "+"!!REPLYTO_EMAIL!!, "+ CL_Translations.translateByID(59, CL_Application.m_sLang)+" : STOP "+"!!FAX!!");
        }        
        
        // Save
        else if (e.getSource() == m_btnSave) {
            // In both modes nothing is written while controls() reports an empty subject.
            if(m_isUpdate) {
                if(controls()) {
                    // The update builds a fresh bean from the stored ID and the current field
                    // values.
                    CL_Faxs.updateRecord(new CL_BeanFax( m_bm.getID(), m_txtObjet.getText(), m_taaTexte.getText()));
                    m_controller.refreshAll();
                    CL_OptionPane.showMessageDialog(m_controller, 
                            CL_AWT.createLabel( CL_Translations.translateByID(106, CL_Application.m_sLang)), 
                            "FastFaxer", 
                            JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                if(controls()) {
                    // Adding takes the next ID, keeps the new bean in m_bm and switches to update
                    // mode, so a second Save updates this record instead of adding another.
                    int iFaxID = CL_Faxs.nextID();
                    CL_Faxs.addRecord(m_bm = new CL_BeanFax( iFaxID, m_txtObjet.getText(), m_taaTexte.getText(), 0));
                    m_isUpdate = true;
                    m_controller.refreshAll();
                    CL_OptionPane.showMessageDialog(m_controller, 
                            CL_AWT.createLabel( CL_Translations.translateByID(106, CL_Application.m_sLang)), 
                            "FastFaxer", 
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        
        // Save & quit
        else if (e.getSource() == m_btnSaveQuit) {
            if(m_isUpdate) {
                if(controls()) {
                    // Save & quit writes the same way as Save, but it hides the frame and shows no
                    // confirmation.
                    CL_Faxs.updateRecord(new CL_BeanFax( m_bm.getID(), m_txtObjet.getText(), m_taaTexte.getText()));
                    this.setVisible(false);
                    m_controller.refreshAll();
                }
            } else {
                if(controls()) {
                    int iFaxID = CL_Faxs.nextID();
                    // The new bean is not kept here, since the frame closes; reopening goes
                    // through initialize or setBeanFax.
                    CL_Faxs.addRecord(new CL_BeanFax( iFaxID, m_txtObjet.getText(), m_taaTexte.getText(), 0));
                    this.setVisible(false);
                    m_controller.refreshAll();
                }
            }
        }        
        
        // Cancel
        else if (e.getSource() == m_btnCancel) {
            // Cancel only hides the frame; the fields keep their text until initialize or
            // setBeanFax replaces it.
            this.setVisible(false);
        }
    }
    
    /**
     * Only the subject is required. The field is first reset to white, then painted red if empty,
     * so a corrected field loses its error colour on the next check.
     */
    private boolean controls() {
        boolean ok = true;
        
        // Object
        m_txtObjet.setBackground(Color.WHITE);
        if(m_txtObjet.getText().equals("")) {
            ok = false;
            m_txtObjet.setBackground(Color.RED);
        }
        
        return ok;        
    }
    
    /**
     * Selects add mode with empty fields; m_bm keeps its old value but no add-mode path reads it.
     */
    public void initialize() {
        m_isUpdate = false;
        m_txtObjet.setText("");
        m_taaTexte.setText("");
    }
}
