/*
 * Factory methods that build Swing components with a shared look. Each public method creates its
 * component and passes it through init(), which applies a font, an optional colour, an optional
 * preferred size, and right-to-left orientation when the application language is ARA. Private
 * helpers cover the repeated cases (plain, decimal and masked text fields, combos, toolbar combos
 * and buttons), so the public methods differ only in width, height, font and colour. Widths are
 * preferred sizes, so how far they hold depends on the layout of the panel that receives the
 * component.
 */
package Util;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

/**
 * 
 * Methodes pour creer les composants plus rapidement
 * (le nombre dans le nom = largeur en pixels, B = gras, M = titre, R = rouge, C = centre, FT = barre d'outils)
 *
 */

public class CL_AWT implements CL_Constants
{
	// Police, couleur, taille (si w>0 && h>0) et orientation arabe
	private static <T extends JComponent> T init(T _o,Font _f,Color _c,int _w,int _h)
	{
		// The generic return keeps the component's own type, so callers get a JLabel or JButton
		// without casting. The font is always set; a null colour keeps the default foreground, and
		// a width or height of 0 leaves the size Swing computes, e.g. createLabel passes 0,0 and
		// gets a label sized to its text.
		_o.setFont(_f);
		if (_c != null)
			_o.setForeground(_c);
		if (_w > 0 && _h > 0)
			_o.setPreferredSize(new Dimension(_w,_h));
		// m_sLang is read when the component is created, so components built before a language
		// change keep their orientation; it must not be null here.
		if (CL_Application.m_sLang.equals("ARA"))
			_o.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		return _o;
	}

	// ---------------------------------------------------------------- LABELS

	public static JLabel createLabel(String _s)			{ return init(new JLabel(_s), FONT_ARIAL_PLAIN_13, Color.BLACK, 0, 0); }
	public static JLabel createLabelB(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_BOLD_13, Color.BLACK, 0, 0); }
	public static JLabel createLabelB24(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_BOLD_24, Color.BLACK, 0, 0); }
	public static JLabel createLabelR(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_BOLD_13, Color.RED, 0, 0); }
	/**
	 * The fixed-width labels are blue and 25 pixels high, while the 16, 18 and 20 point bold ones
	 * are black and 30 pixels high.
	 */
	public static JLabel createLabel120(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_PLAIN_13, Color.BLUE, 120, 25); }
	public static JLabel createLabel150(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_PLAIN_13, Color.BLUE, 150, 25); }
	public static JLabel createLabel200(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_PLAIN_13, Color.BLUE, 200, 25); }
	public static JLabel createLabel200B(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_BOLD_13, Color.BLUE, 200, 25); }
	public static JLabel createLabel200M16(String _s)	{ return init(new JLabel(_s), FONT_ARIAL_BOLD_16, Color.BLACK, 200, 30); }
	public static JLabel createLabel200M18(String _s)	{ return init(new JLabel(_s), FONT_ARIAL_BOLD_18, Color.BLACK, 200, 30); }
	public static JLabel createLabel200M20(String _s)	{ return init(new JLabel(_s), FONT_ARIAL_BOLD_20, Color.BLACK, 200, 30); }
	public static JLabel createLabel300(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_PLAIN_13, Color.BLUE, 300, 25); }
	public static JLabel createLabel300B(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_BOLD_13, Color.BLUE, 300, 25); }
	public static JLabel createLabel300M18(String _s)	{ return init(new JLabel(_s), FONT_ARIAL_BOLD_18, Color.BLACK, 300, 30); }
	public static JLabel createLabel400(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_PLAIN_13, Color.BLUE, 400, 25); }
	public static JLabel createLabel400B(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_BOLD_13, Color.BLUE, 400, 25); }
	public static JLabel createLabel500(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_PLAIN_13, Color.BLUE, 500, 25); }
	public static JLabel createLabel500B(String _s)		{ return init(new JLabel(_s), FONT_ARIAL_BOLD_13, Color.BLUE, 500, 25); }

	// ---------------------------------------------------------------- TEXT FIELDS

	private static JTextField text(int _w,String _s)	{ return init(new JTextField(_s), FONT_ARIAL_PLAIN_13, Color.BLACK, _w, 25); }

	public static JTextField createTextField100()			{ return text(100, ""); }
	public static JTextField createTextField120()			{ return text(120, ""); }
	public static JTextField createTextField200()			{ return text(200, ""); }
	public static JTextField createTextField300()			{ return text(300, ""); }
	public static JTextField createTextField300(String _s)	{ return text(300, _s); }
	/**
	 * Builds exactly what createTextField300() builds: 300 wide, empty, plain font.
	 */
	public static JTextField createTextField300L()			{ return text(300, ""); }
	public static JTextField createTextField400()			{ return text(400, ""); }
	public static JTextField createTextField500(String _s)	{ return text(500, _s); }
	public static JTextField createTextField575()			{ return text(575, ""); }
	public static JTextField createTextField700()			{ return text(700, ""); }

	public static JTextField createTextField100C(String _s)
	{
		JTextField txt = text(100, _s);
		// Centres the text inside the field; the field itself stays 100 pixels wide.
		txt.setHorizontalAlignment(JTextField.CENTER);
		return txt;
	}

	// _p : format decimal (ex "0"), _s : texte initial
	private static JTextField decimal(int _w,String _p,String _s)
	{
		// setText puts _s in the field directly; the DecimalFormat pattern applies when the text
		// is committed as a value.
		JFormattedTextField txt = new JFormattedTextField(new DecimalFormat(_p));
		txt.setText(_s);
		// Returned as JTextField, so a caller wanting getValue() has to cast back to
		// JFormattedTextField.
		return init(txt, FONT_ARIAL_PLAIN_13, Color.BLACK, _w, 25);
	}

	public static JTextField createDecimal25(String _p,String _s)	{ return decimal(25, _p, _s); }
	public static JTextField createDecimal50(String _p,String _s)	{ return decimal(50, _p, _s); }

	// _m : masque (ex "##/##/####")
	private static JFormattedTextField masked(int _w,String _m)
	{
		MaskFormatter m = null;
		
		try
		{
			// On a ParseException the exception is dropped and m stays null when passed to the
			// field, so this method never throws.
			m = new MaskFormatter(_m);
		}
		
		catch (ParseException e){}
		
		return init(new JFormattedTextField(m), FONT_ARIAL_PLAIN_13, Color.BLACK, _w, 25);
	}

	public static JFormattedTextField createFormattedTextField160(String _m)	{ return masked(160, _m); }
	public static JFormattedTextField createFormattedTextField170(String _m)	{ return masked(170, _m); }

	// ---------------------------------------------------------------- COMBOS

	private static JComboBox combo(int _w,String[] _s)
	{
		// A null array gives an empty combo to be filled with addItem, as the dialogs here do with
		// createCombo200 and createCombo400.
		JComboBox combo = (_s == null) ? new JComboBox() : new JComboBox(_s);
		// Not editable: the user can only choose one of the listed items.
		combo.setEditable(false);
		return init(combo, FONT_ARIAL_PLAIN_13, Color.BLACK, _w, 25);
	}

	// Combo de la barre d'outils : taille fixe, ne prend pas le focus de l'editeur
	private static JComboBox comboFT(int _w,String[] _s)
	{
		JComboBox combo = combo(_w, _s);
		// Capping the maximum size at the preferred size stops layouts that grow components to
		// their maximum, such as a toolbar's, from stretching the combo.
		combo.setMaximumSize(combo.getPreferredSize());
		combo.setFocusable(false);
		return combo;
	}

	public static JComboBox createCombo40()					{ return combo(40, null); }
	public static JComboBox createCombo120()				{ return combo(120, null); }
	public static JComboBox createCombo120(String[] _s)		{ return combo(120, _s); }
	public static JComboBox createCombo150()				{ return combo(150, null); }
	public static JComboBox createCombo200()				{ return combo(200, null); }
	public static JComboBox createCombo300()				{ return combo(300, null); }
	public static JComboBox createCombo400()				{ return combo(400, null); }
	public static JComboBox createCombo40FT(String[] _s)	{ return comboFT(40, _s); }
	public static JComboBox createCombo90FT(String[] _s)	{ return comboFT(90, _s); }
	public static JComboBox createCombo180FT(String[] _s)	{ return comboFT(180, _s); }

	// ---------------------------------------------------------------- BUTTONS

	private static JButton button(ActionListener _a,Font _f,int _w,String _s)
	{
		JButton btn = new JButton(_s);
		// Margins of 2 pixels on each side leave room for the text in narrow widths such as 40 and
		// 50.
		btn.setMargin(new Insets(2, 2, 2, 2));
		// A null listener is allowed; createButton120(String) relies on it, leaving the listener
		// to be added later.
		if (_a != null)
			btn.addActionListener(_a);
		// A null colour keeps the look-and-feel's button text colour; every button is 25 pixels
		// high.
		return init(btn, _f, null, _w, 25);
	}

	public static JButton createButton40(ActionListener _a,String _s)	{ return button(_a, FONT_ARIAL_PLAIN_13, 40, _s); }
	public static JButton createButton50(ActionListener _a,String _s)	{ return button(_a, FONT_ARIAL_PLAIN_13, 50, _s); }
	public static JButton createButton100(ActionListener _a,String _s)	{ return button(_a, FONT_ARIAL_PLAIN_13, 100, _s); }
	public static JButton createButton100B(ActionListener _a,String _s)	{ return button(_a, FONT_ARIAL_BOLD_13, 100, _s); }
	public static JButton createButton120(ActionListener _a,String _s)	{ return button(_a, FONT_ARIAL_PLAIN_13, 120, _s); }
	public static JButton createButton120(String _s)					{ return button(null, FONT_ARIAL_PLAIN_13, 120, _s); }
	public static JButton createButton200(ActionListener _a,String _s)	{ return button(_a, FONT_ARIAL_PLAIN_13, 200, _s); }
	public static JButton createButton300(ActionListener _a,String _s)	{ return button(_a, FONT_ARIAL_PLAIN_13, 300, _s); }
	public static JButton createButton400(ActionListener _a,String _s)	{ return button(_a, FONT_ARIAL_PLAIN_13, 400, _s); }

	// ---------------------------------------------------------------- CHECK BOXES, RADIOS

	public static JCheckBox createCheckBox()					{ return init(new JCheckBox(), FONT_ARIAL_PLAIN_13, Color.BLACK, 0, 0); }
	public static JCheckBox createCheckBox300(String _s)		{ return init(new JCheckBox(_s), FONT_ARIAL_PLAIN_13, Color.BLACK, 300, 25); }
	public static JCheckBox createCheckBox300B(String _s)		{ return init(new JCheckBox(_s), FONT_ARIAL_BOLD_13, Color.BLACK, 300, 25); }
	public static JCheckBox createCheckBox400B16(String _s)		{ return init(new JCheckBox(_s), FONT_ARIAL_BOLD_16, Color.BLACK, 400, 30); }

	/**
	 * _b sets the initial selection; no ButtonGroup is created here, so mutual exclusion is not
	 * set up by this class.
	 */
	public static JRadioButton createRadio120(String _s,boolean _b)	{ return init(new JRadioButton(_s,_b), FONT_ARIAL_PLAIN_13, Color.BLACK, 120, 25); }
	public static JRadioButton createRadio400(String _s,boolean _b)	{ return init(new JRadioButton(_s,_b), FONT_ARIAL_PLAIN_13, Color.BLACK, 400, 25); }
	public static JRadioButton createRadioB(String _s,boolean _b)	{ return init(new JRadioButton(_s,_b), FONT_ARIAL_BOLD_13, Color.BLACK, 0, 0); }

	// ---------------------------------------------------------------- MENUS

	public static JMenu createMenu12(String _s)		{ return init(new JMenu(_s), FONT_ARIAL_PLAIN_12, null, 0, 0); }
	public static JMenu createMenuB(String _s)		{ return init(new JMenu(_s), FONT_ARIAL_BOLD_13, null, 0, 0); }

	// Ajoute l'action au menu
	public static void createMenuItem12(JMenu _m,Action _a)
	{
		// The item takes its text, icon and enabled state from the Action and is added straight to
		// _m; nothing is returned.
		_m.add(init(new JMenuItem(_a), FONT_ARIAL_PLAIN_12, null, 0, 0));
	}

	public static JMenuItem createMenuItem(ActionListener _a,String _s)
	{
		JMenuItem item = new JMenuItem(_s);
		item.addActionListener(_a);
		return init(item, FONT_ARIAL_PLAIN_13, null, 0, 0);
	}

	public static JCheckBoxMenuItem createCheckBoxMenuItem(ItemListener _a,String _s)
	{
		// Starts unchecked; each change of state reaches _a through itemStateChanged.
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(_s, false);
		item.addItemListener(_a);
		return init(item, FONT_ARIAL_PLAIN_13, null, 0, 0);
	}
}
