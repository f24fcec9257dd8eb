/*
 * Accepts directories, so the user can still browse, and files whose lowercased name ends with the
 * stored extension.
 */
package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 
 * Filtre d'extension pour JFileChooser (extension sans le point)
 *
 */

public class CL_Filter extends FileFilter
{
	private String m_sExtension = null;
	private String m_sDescription = null;
	
	public CL_Filter(String _sExtension, String _sDescription)
	{
		// The dot and lowercasing mean "PDF" matches "a.pdf" but not "apdf".
		m_sExtension = "." + _sExtension.toLowerCase();
		m_sDescription = _sDescription;
	}
	
	public boolean accept(File _f)
	{
		return _f.isDirectory() || _f.getName().toLowerCase().endsWith(m_sExtension);
	}
	
	public String getDescription()
	{
		return m_sDescription;
	}
}
