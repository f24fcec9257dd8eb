/*
 * Shows a CL_CanvasCircle3 canvas under a combo of group names, and repaints the canvas whenever
 * the combo fires. The combo holds an empty first entry followed by each simple group's name. It
 * is filled only while the controller is connected, both at construction and in refresh().
 * getGroup exposes the current choice.
 */
package Graphics;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class CL_GraphCircleDialog3 extends JInternalFrame implements CL_Constants 
{

	private static final long serialVersionUID = 4790804931016682934L;
	
	private CL_Controller m_controller 			= null;
	private CL_CanvasCircle3 m_graphCanvas		= null;
		
	private JComboBox m_cboGroups   			= null;	
	private ArrayList<CL_BeanGroup> m_alGroups	= null;

	/**
	 * CL_GraphCircleDialog3
	 * @param _controller
	 */
	public CL_GraphCircleDialog3(CL_Controller _controller) {

		super();

		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(231, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon( CL_Path.getDefault() + "Images/fastfaxer_ico.gif"));
		
		m_controller = _controller;
		
		JPanel pnlNorth = new JPanel();
		
		pnlNorth.add(CL_AWT.createLabel120(CL_Translations.translateByID(66, CL_Application.m_sLang)));	
		m_cboGroups=CL_AWT.createCombo200();	
		
		// The leading empty entry lets the choice be no group.
		if(_controller.isConnected()){
			m_alGroups 	= CL_Groups.selectAllSimple();
			m_cboGroups.addItem("");
			for(int i=0;i<m_alGroups.size();i++) {		
				m_cboGroups.addItem(m_alGroups.get(i).getName());
			}
		}
		
		// The listener is added after the initial items, so filling the combo here fires nothing.
		// Events from refresh() reach it once m_graphCanvas is set.
		m_cboGroups.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				
				m_graphCanvas.repaint();
			}});
		
		pnlNorth.add(m_cboGroups);
			
		getContentPane().add(pnlNorth,BorderLayout.NORTH);
				
		m_graphCanvas = new CL_CanvasCircle3(_controller);
		m_graphCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
		m_graphCanvas.setPreferredSize(new Dimension(750,400));
		getContentPane().add(m_graphCanvas,BorderLayout.CENTER);
				
		pack();
		
		this.setResizable(true);		
		setVisible(false);
	}
	/**
	 * Returns the selected group name, or an empty string
	 * @return
	 */
	public String getGroup() 
	{
		// Returns "" when disconnected or when the combo is empty. Otherwise it returns the
		// selected text, which is "" for the leading entry.
		if(m_controller.isConnected()) {
			if(m_cboGroups.getItemCount() > 0)	return m_cboGroups.getSelectedItem().toString();
		}
		return "";
	}
	/**
	 * Refresh
	 */
	public void refresh()
	{
		// Clears and refills the combo in the same way as the constructor. When disconnected it
		// stays empty.
		m_cboGroups.removeAllItems();
		if(m_controller.isConnected()){
			m_alGroups  = CL_Groups.selectAllSimple();
			m_cboGroups.addItem("");
			for(int i=0;i<m_alGroups.size();i++) {		
				m_cboGroups.addItem(m_alGroups.get(i).getName());
			}
		}		
	}
}
