/*
 * Static helpers build Swing components, setting font, colour, listener and optional size in one
 * call. Each helper sets a preferred size only when both width and height are positive. Each one
 * switches the component to right-to-left orientation when CL_Application.m_sLang equals "ARA".
 * That field is read on every call, so it must be non-null by then. Components come back
 * unattached for the caller to place.
 */
package Util;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.ParseException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

/**
 * 
 * Methodes pour manipuler les composants plus rapidement
 *
 */

public class CL_AWT2 implements CL_Constants
{			
	/**
	 * A width or height of zero or below, e.g. _w=0 with _h=20, leaves the preferred size to the
	 * look and feel.
	 */
	public static JLabel createLabel(Font _f,Color _c,int _w,int _h,String _s)
	{									
		JLabel lbl = new JLabel(_s);
		lbl.setFont(_f);
		lbl.setForeground(_c);
		if (_w > 0 && _h > 0)
			lbl.setPreferredSize(new Dimension(_w,_h));
		// Orientation is fixed at creation, so a later change of m_sLang does not affect labels
		// already built.
		if(CL_Application.m_sLang.equals("ARA"))
			lbl.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return lbl;	
	}
	
	/**
	 * Builds an empty combo; items are added by the caller afterwards.
	 */
	public static JComboBox createCombo(Font _f,Color _c,int _w,int _h,boolean _isEditable)
	{		
		JComboBox combo = new JComboBox();
		
		combo.setFont(_f);
		combo.setForeground(_c);
		combo.setEditable(_isEditable);
		
		if (_w > 0 && _h > 0)
			combo.setPreferredSize(new Dimension(_w,_h));
		
		if(CL_Application.m_sLang.equals("ARA"))
			combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
						
		return combo;
	}
	
	/**
	 * Same setup as the empty variant, but the combo is filled from _s in array order.
	 */
	public static JComboBox createCombo(Font _f,Color _c,int _w,int _h,boolean _isEditable,String[] _s)
	{		
		JComboBox combo = new JComboBox(_s);
		
		combo.setFont(_f);
		combo.setForeground(_c);
		combo.setEditable(_isEditable);
		
		if (_w > 0 && _h > 0)
			combo.setPreferredSize(new Dimension(_w,_h));
		
		if(CL_Application.m_sLang.equals("ARA"))
			combo.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
						
		return combo;
	}
	
	public static JTextField createTextField(Font _f,Color _c,int _w,int _h,String _s)
	{
		JTextField txt = new JTextField(_s);
		txt.setFont(_f);
		txt.setForeground(_c);
		if (_w > 0 && _h > 0)
			txt.setPreferredSize(new Dimension(_w,_h));
		if(CL_Application.m_sLang.equals("ARA"))
			txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	
	/**
	 * If _m is not a valid MaskFormatter pattern, the ParseException is dropped and m stays null.
	 * The field is then built without a mask.
	 */
	public static JFormattedTextField createMaskedTextField(Font _f,Color _c,int _w,int _h,String _m)
	{
		MaskFormatter m = null;
		
		try
		{
			m = new MaskFormatter(_m);
		}
		
		catch (ParseException e){}
		
		JFormattedTextField ftxt = new JFormattedTextField(m);
		ftxt.setFont(_f);
		ftxt.setForeground(_c);
		if (_w > 0 && _h > 0)
			ftxt.setPreferredSize(new Dimension(_w,_h));
		if(CL_Application.m_sLang.equals("ARA"))
			ftxt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return ftxt;
	}
	
	public static JPasswordField createPasswordField(Font _f,Color _c,int _w,int _h,String _s)
	{
		JPasswordField txt = new JPasswordField(_s);
		txt.setFont(_f);
		txt.setForeground(_c);
		if (_w > 0 && _h > 0)
			txt.setPreferredSize(new Dimension(_w,_h));
		if(CL_Application.m_sLang.equals("ARA"))
			txt.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return txt;
	}
	
	/**
	 * _d must also implement ActionListener, or the cast throws ClassCastException. A null _c
	 * keeps the default colour, and a null _p leaves the button without an icon.
	 */
	public static JButton createButton(JDialog _d,Font _f,Color _c,int _w,int _h,String _s,String _p) // _p IMAGE PATH
	{
		JButton btn = new JButton(_s);
		// The owning dialog receives every click and must tell buttons apart itself, e.g. by
		// source or action command.
		btn.addActionListener((ActionListener)_d);				
		btn.setFont(_f);		
		if (_c != null)
			btn.setForeground(_c);
		if (_p != null)
			btn.setIcon(new ImageIcon(_p));
		if (_w > 0 && _h > 0)
			btn.setPreferredSize(new Dimension(_w,_h));
		if (CL_Application.m_sLang.equals("ARA"))
			btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;			
	}
	
	/**
	 * Same contract as the dialog variant: _j must implement ActionListener.
	 */
	public static JButton createButton(JFrame _j,Font _f,Color _c,int _w,int _h,String _s,String _p) // _p IMAGE PATH
	{
		JButton btn = new JButton(_s);
		btn.addActionListener((ActionListener)_j);				
		btn.setFont(_f);		
		if (_c != null)
			btn.setForeground(_c);
		if (_p != null)
			btn.setIcon(new ImageIcon(_p));
		if (_w > 0 && _h > 0)
			btn.setPreferredSize(new Dimension(_w,_h));
		if (CL_Application.m_sLang.equals("ARA"))
			btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;			
	}
	
	/**
	 * Same contract for internal frames: _j must implement ActionListener, and _p is an icon file
	 * path or null.
	 */
	public static JButton createButton(JInternalFrame _j,Font _f,Color _c,int _w,int _h,String _s,String _p)
	{
		JButton btn = new JButton(_s);
		btn.addActionListener((ActionListener)_j);				
		btn.setFont(_f);		
		if (_c != null)
			btn.setForeground(_c);
		if (_p != null)
			btn.setIcon(new ImageIcon(_p));
		if (_w > 0 && _h > 0)
			btn.setPreferredSize(new Dimension(_w,_h));
		if (CL_Application.m_sLang.equals("ARA"))
			btn.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return btn;			
	}
	
	/**
	 * _b sets the initial check state before the listener is added. _si is an optional icon file
	 * path.
	 */
	public static JCheckBoxMenuItem createCheckBoxMenuItem(Font _f,ItemListener _a,String _si,String _s,boolean _b)
	{
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(_s);
		item.setState(_b);
		item.addItemListener(_a);			
		item.setFont(_f);
		if (_si != null)
			item.setIcon(new ImageIcon(_si));		
		if (CL_Application.m_sLang.equals("ARA"))
			item.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);		
		return item;
	}
	
	/**
	 * Passes _b to the constructor as the selected state. A null _a skips listener registration.
	 */
	public static JRadioButtonMenuItem createRadioButtonMenuItem(Font _f,ItemListener _a,String _si,String _s,boolean _b)
	{		
		JRadioButtonMenuItem item = new JRadioButtonMenuItem(_s,_b);
		if (_a != null)
			item.addItemListener(_a);			
		item.setFont(_f);
		if (_si != null)
			item.setIcon(new ImageIcon(_si));		
		if (CL_Application.m_sLang.equals("ARA"))
			item.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return item;
	}
	
	/**
	 * The listener is attached directly, with no null check, unlike the radio button helper.
	 */
	public static JCheckBox createCheckBox(Font _f,ActionListener _a,String _s,boolean _b)
	{		
		JCheckBox item = new JCheckBox(_s,_b);
		item.addActionListener(_a);		
		item.setFont(_f);
		if (CL_Application.m_sLang.equals("ARA"))
			item.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return item;
	}
	
	/**
	 * A null _a leaves the radio button without a listener, e.g. when a ButtonGroup or a later
	 * call handles selection.
	 */
	public static JRadioButton createRadioButton(Font _f,ActionListener _a,String _s,boolean _b)
	{		
		JRadioButton item = new JRadioButton(_s,_b);
		if (_a != null)
			item.addActionListener(_a);		
		item.setFont(_f);
		if (CL_Application.m_sLang.equals("ARA"))
			item.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return item;
	}
}
