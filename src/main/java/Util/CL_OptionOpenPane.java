/*
 * Sets up a JFileChooser passed in by the caller for files, directories or both, then shows it
 * with a custom title and approve label. Every public method here, and the save pane, goes through
 * show.
 */
package Util;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * 
 * Selection d'un fichier ou d'un dossier a ouvrir
 *
 */

public class CL_OptionOpenPane
{
	public static File showOpenDialogFile(JFrame _parent, JFileChooser _fc, String _sTitle, String _sApprove, File _start)
	{
		return show(_parent, _fc, null, _sTitle, _sApprove, _start, JFileChooser.FILES_ONLY);
	}
	
	public static File showOpenDialogDirectory(JFrame _parent, JFileChooser _fc, String _sTitle, String _sApprove, File _start)
	{
		return show(_parent, _fc, null, _sTitle, _sApprove, _start, JFileChooser.DIRECTORIES_ONLY);
	}
	
	public static File showOpenDialogFileOrDirectoryWithFilters(JFrame _parent, JFileChooser _fc, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sApprove, File _start)
	{
		return show(_parent, _fc, _alFilters, _sTitle, _sApprove, _start, JFileChooser.FILES_AND_DIRECTORIES);
	}
	
	// Prepare et affiche le selecteur : le fichier choisi, ou null si annule
	static File show(JFrame _parent, JFileChooser _fc, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sApprove, File _start, int _iMode)
	{
		_fc.setDialogTitle(_sTitle);
		_fc.setFileSelectionMode(_iMode);
		
		// Filters are only added here, never removed, so a chooser that is reused keeps the
		// filters it already had.
		if (_alFilters != null)
			for (CL_Filter filter : _alFilters)
				_fc.addChoosableFileFilter(filter);
		
		if (_start != null)
		{
			// A directory becomes the folder shown; a file is preselected, and JFileChooser then
			// opens in its parent folder.
			if (_start.isDirectory())
				_fc.setCurrentDirectory(_start);
			else
				_fc.setSelectedFile(_start);
		}
		
		// Only the approve button returns the selection; cancel, closing the dialog or an error
		// all give null.
		if (_fc.showDialog(_parent, _sApprove) == JFileChooser.APPROVE_OPTION)
			return _fc.getSelectedFile();
		
		return null;
	}
}
