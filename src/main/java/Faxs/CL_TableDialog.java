/*
 * Modal dialog that asks for a number of rows and a number of columns and hands both, as the text
 * typed, to the controller's HTML mail dialog so it can insert a table. The constructor builds a
 * two-line grid of labels and fields with a Save button below, then leaves the dialog hidden until
 * a caller shows it. Pressing Save runs controls(), which colours each rejected field red. Only
 * when both fields pass does it call insertTable and hide the dialog again.
 */
package Faxs;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Box that displays an interface where to choose the number of rows and columns
 * of the table.<br/>
 */
public class CL_TableDialog extends JDialog
    implements CL_Constants, ActionListener, Serializable
{

    private static final long serialVersionUID = 4790804931016682934L;
    private CL_Controller m_controller = null;
    private JButton m_btnSave = null;
    private JTextField m_txtRow = null;
    private JTextField m_txtColumn = null;

    /**
     * Constructor
     *
     * @param _controller
     *            Owner
     *
     */
    public CL_TableDialog(CL_Controller _controller)
    {
        // Gets informations
        setFont(FONT_ARIAL_PLAIN_13);
        setTitle(CL_Translations.translateByID(203, CL_Application.m_sLang)); // Choices
        // for
        // the
        // new
        // table
        setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));
        // Because the dialog is modal, a caller's setVisible(true) blocks until Save hides the
        // dialog or the user closes it.
        setModal(true);
        // -----
        m_controller = _controller;
        // <Center>
        JPanel pnlC = new JPanel();
        pnlC.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Components keep their preferred size and sit at the left of their cell. ipadx and ipady
        // add 10 pixels of internal padding to each.
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.ipadx = 10;
        c.ipady = 10;
        c.gridx = 0;
        c.gridy = 0;
        pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(204, CL_Application.m_sLang)), c); // Row
        // number
        // ->
        c.gridx = 1;
        c.gridy = 0;
        // The field is assigned inside the add call so that controls() and actionPerformed read
        // the same instance that is on screen.
        pnlC.add(m_txtRow = CL_AWT.createDecimal50("0", "1"), c);
        c.gridx = 0;
        c.gridy = 1;
        pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(205, CL_Application.m_sLang)), c); // Column
        // number
        // ->
        c.gridx = 1;
        c.gridy = 1;
        pnlC.add(m_txtColumn = CL_AWT.createDecimal50("0", "1"), c);
        getContentPane().add(pnlC, BorderLayout.CENTER);
        // </Center>
        // <South>
        JPanel pnlS = new JPanel(); // Button
        // The dialog passes itself to the button helper, and actionPerformed compares the event
        // source with m_btnSave to recognise the click.
        pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(61, CL_Application.m_sLang))); // Save
        getContentPane().add(pnlS, BorderLayout.SOUTH);
        // </South>
        pack();
        // setLocationRelativeTo centres the dialog over the controller component.
        setLocationRelativeTo(m_controller);
        setResizable(false);
        setVisible(false);
    }

    /** Checks the entered values and marks the invalid fields in red */
    private boolean controls()
    {
        // Both backgrounds are reset first so that a field the user has corrected since the last
        // check loses its red.
        boolean ok = true;
        m_txtRow.setBackground(Color.WHITE);
        m_txtColumn.setBackground(Color.WHITE);
        try
        {
            // Empty text passes. "0" or "-3" fails the < 1 test, and "abc" throws
            // NumberFormatException, which the catch turns into the same red mark.
            if (!m_txtRow.getText().equals("") && Integer.parseInt(m_txtRow.getText()) < 1)
            {
                m_txtRow.setBackground(Color.RED);
                ok = false;
            }
        } catch (Exception e)
        {
            m_txtRow.setBackground(Color.RED);
            ok = false;
        }
        // The column is checked independently of the row, so both fields can be marked in a single
        // pass.
        try
        {
            if (!m_txtColumn.getText().equals("") && Integer.parseInt(m_txtColumn.getText()) < 1)
            {
                m_txtColumn.setBackground(Color.RED);
                ok = false;
            }
        } catch (Exception e)
        {
            m_txtColumn.setBackground(Color.RED);
            ok = false;
        }
        return ok;
    }

    /**
     * Action's interceptor
     *
     * @param e
     *            Event
     *
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_btnSave)
        {
            if (controls())
            {
                // The text goes on unparsed, and empty text is included unchanged.
                m_controller.getHTMLAddUpdateMailDialog().insertTable(m_txtRow.getText(), m_txtColumn.getText());
                // close dialog
                setVisible(false);
            }
        }
    }
}
