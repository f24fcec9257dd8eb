/*
 * Shows a modal chooser between TEXT, HTML and a translated file option. On Save it hides itself,
 * calls initialize on the matching editor fetched from the controller, and shows that editor.
 * Closing the chooser any other way opens nothing.
 */
package Faxs;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

//------------------------------------------------
//1. Constructor
//2. Local methods
//------------------------------------------------
public class CL_FaxTypeDialog extends JDialog implements CL_Constants, ActionListener, Serializable{
    private static final long serialVersionUID = 4790804931016682934L;

    /** Private members */
    private CL_Controller m_controller = null;
    private JButton m_btnSave = null;
    /**
     * The three radio buttons share one ButtonGroup, so only one can be selected; TEXT starts
     * selected.
     */
    private JRadioButton m_optTEXT = null;
    private JRadioButton m_optHTML = null;
    private JRadioButton m_optFILE = null;

    /**
     * Constructor
     */
    public CL_FaxTypeDialog(CL_Controller _controller) {
        this.setFont(FONT_ARIAL_PLAIN_13);
        this.setTitle(CL_Translations.translateByID(14, CL_Application.m_sLang));
        this.setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
        // Being modal, a visible chooser blocks input to other windows until it is closed.
        this.setModal(true);
        
        m_controller = _controller;
        
        // Panel center
        JPanel pnlC = new JPanel();
        pnlC.add(m_optTEXT = CL_AWT.createRadio120("TEXT", true));
        pnlC.add(m_optHTML = CL_AWT.createRadio120("HTML", false));
        pnlC.add(m_optFILE = CL_AWT.createRadio120( CL_Translations.translateByID(167, CL_Application.m_sLang), false));
        this.getContentPane().add(pnlC, BorderLayout.CENTER);
        
        ButtonGroup rbg = new ButtonGroup();
        rbg.add(m_optTEXT);
        rbg.add(m_optHTML);
        rbg.add(m_optFILE);
        
        // Panel Save
        JPanel pnlS = new JPanel();
        pnlS.add( m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(57, CL_Application.m_sLang)));
        this.getContentPane().add(pnlS, BorderLayout.SOUTH);
        
        // Dialog
        this.pack();
        this.setResizable(false);
        // Centred on the controller window when first shown.
        this.setLocationRelativeTo(m_controller);
        this.setVisible(false);
    }
    
    /**
     * Event handler
     * @param e : Action
     */
    public void actionPerformed(ActionEvent e) {
        // Each branch hides the chooser first, then resets the chosen editor with initialize
        // before showing it, so the editor opens with its fields cleared by initialize.
        if (e.getSource() == m_btnSave) {
            if(m_optHTML.isSelected()) {
                this.setVisible(false);
                m_controller.getHTMLAddUpdateMailDialog().initialize();
                m_controller.getHTMLAddUpdateMailDialog().setVisible(true);
            } else if(m_optTEXT.isSelected()) {
                this.setVisible(false);
                m_controller.getTEXTAddUpdateMailDialog().initialize();
                m_controller.getTEXTAddUpdateMailDialog().setVisible(true);                
            } else if(m_optFILE.isSelected()) {
                this.setVisible(false);
                m_controller.getFILEAddUpdateMailDialog().initialize();
                m_controller.getFILEAddUpdateMailDialog().setVisible(true);                
            } 
        }
    }
}
