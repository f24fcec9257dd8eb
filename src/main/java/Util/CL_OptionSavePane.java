/*
 * Save dialogs reuse CL_OptionOpenPane.show in files-only mode, with or without extension filters,
 * so they share its start-file handling and its null-on-cancel result.
 */
package Util;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * 
 * Selection d'un fichier a enregistrer (l'appelant demande lui-meme s'il faut ecraser)
 *
 */

public class CL_OptionSavePane
{
	public static File showSaveDialogFile(JFrame _parent, JFileChooser _fc, String _sTitle, String _sApprove, File _start)
	{
		return CL_OptionOpenPane.show(_parent, _fc, null, _sTitle, _sApprove, _start, JFileChooser.FILES_ONLY);
	}
	
	/**
	 * Same as above, but the given filters are added to the chooser first.
	 */
	public static File showSaveDialogFileWithFilters(JFrame _parent, JFileChooser _fc, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sApprove, File _start)
	{
		return CL_OptionOpenPane.show(_parent, _fc, _alFilters, _sTitle, _sApprove, _start, JFileChooser.FILES_ONLY);
	}
}
