package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * 
 * Boites de dialogue du programme
 *
 */

public class CL_OptionPane extends JOptionPane
{
	private static final long serialVersionUID = 1L;

	// Saisie d'un texte : le titre precede le message, null si annule
	public static String showInputDialog(Component _parent, String _sTitle, Object _message, String _sInitialValue, int _iColumns)
	{
		// The title and message are in the opposite order to JOptionPane. With no choice list the
		// input is free text, so the result is a String.
		return (String)JOptionPane.showInputDialog(_parent, _message, _sTitle, QUESTION_MESSAGE, null, null, _sInitialValue);
	}
}
