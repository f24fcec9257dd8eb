package Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 
 * Formats de date : un nouvel objet a chaque appel (SimpleDateFormat n'est pas thread-safe)
 *
 */

public class CL_Dateformat
{
	/**
	 * Each format uses the default locale and time zone.
	 */
	public static DateFormat getddMMyyyy()
	{
		return new SimpleDateFormat("dd/MM/yyyy");
	}
	
	public static DateFormat getddMMyyyyHHmm()
	{
		return new SimpleDateFormat("dd/MM/yyyy HH:mm");
	}
	
	public static DateFormat getddMMyyyyHHmmss()
	{
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	}
	
	public static DateFormat getyyyyMMdd()
	{
		// Fixed-width fields, so these strings sort as text in date order.
		return new SimpleDateFormat("yyyyMMdd");
	}
	
	public static DateFormat getyyyyMMddHHmmss()
	{
		return new SimpleDateFormat("yyyyMMddHHmmss");
	}
}
