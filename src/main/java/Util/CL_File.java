package Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 
 * Copie et ecriture de fichiers
 *
 */

public class CL_File
{
	// Copie (ecrase la destination ; si la source manque, la destination reste intacte)
	public static void copy(File _src, File _dst)
	{
		try
		{
			// Errors are printed and not thrown, so the caller cannot tell that the copy failed.
			Files.copy(_src.toPath(), _dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Copie un flux (ressource) puis le ferme ; en cas d'echec la destination n'existe pas
	public static void copy(InputStream _in, File _dst)
	{
		if (_in == null) return;
		
		try
		{
			Files.copy(_in, _dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (Exception e)
		{
			// Removes a partly written destination.
			_dst.delete();
			e.printStackTrace();
		}
		finally
		{
			// The stream is closed on success and on failure.
			try { _in.close(); } catch (IOException e) {}
		}
	}
	
	public static void writeToFile(String _s, File _f) throws IOException
	{
		// FileWriter uses the platform default charset.
		FileWriter fw = new FileWriter(_f);
		try
		{
			fw.write(_s);
		}
		finally
		{
			fw.close();
		}
	}
}
