/*
 * Holds the constants shared across the application: product strings, Swing fonts, date formats,
 * base web addresses, temp file paths and key names. A class gets them by implementing the
 * interface, which lets it use every field unqualified. Most values are compile-time constants.
 * The fonts, the date formats and the two temp paths are instead built once, when the interface is
 * first initialized, and are then shared by every class that reads them.
 */
package Constants;

import Util.CL_Path;

import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Every field here is implicitly public, static and final. Implementing the interface only brings
 * the names into scope; the interface declares no methods.
 */
public interface CL_Constants
{
	// ====================================================================================================
	// TITLE : CL_Constants
	// ====================================================================================================
	
	// --------------------------------------------------------------------------------------------------------------------------------------------------------
	// APPLICATION
	// --------------------------------------------------------------------------------------------------------------------------------------------------------
	
	// GLOBAL
	public static final String VERSION	= "2024.0.0";
	public static final String SOFTWARE	= "FastFaxer";
	/**
	 * PREFIX1 is reused to build URL_ADVERTISING and every key name below, so changing it changes
	 * all of those values at once.
	 */
	public static final String PREFIX1	= "FX";							// Prefix
	public static final String PREFIX2	= "TW";
	public static final String PREFIX3	= "TH";
	
	// TYPES OF FONTS
	public static final Font FONT_ARIAL_PLAIN_8		= new Font("Arial Unicode MS", Font.PLAIN, 8);
	public static final Font FONT_ARIAL_PLAIN_11	= new Font("Arial Unicode MS", Font.PLAIN, 11);
	public static final Font FONT_ARIAL_PLAIN_12	= new Font("Arial Unicode MS", Font.PLAIN, 12);
	public static final Font FONT_ARIAL_PLAIN_13 	= new Font("Arial Unicode MS", Font.PLAIN, 13);
	public static final Font FONT_ARIAL_PLAIN_16	= new Font("Arial Unicode MS", Font.PLAIN, 16);
	public static final Font FONT_ARIAL_PLAIN_62	= new Font("Arial Unicode MS", Font.PLAIN, 62);
	public static final Font FONT_ARIAL_BOLD_11		= new Font("Arial Unicode MS", Font.BOLD, 11);
	public static final Font FONT_ARIAL_BOLD_12		= new Font("Arial Unicode MS", Font.BOLD, 12);
	public static final Font FONT_ARIAL_BOLD_13		= new Font("Arial Unicode MS", Font.BOLD, 13);
	public static final Font FONT_ARIAL_BOLD_16		= new Font("Arial Unicode MS", Font.BOLD, 16);
	public static final Font FONT_ARIAL_BOLD_18		= new Font("Arial Unicode MS", Font.BOLD, 18);
	public static final Font FONT_ARIAL_BOLD_20		= new Font("Arial Unicode MS", Font.BOLD, 20);
	public static final Font FONT_ARIAL_BOLD_22		= new Font("Arial Unicode MS", Font.BOLD, 22);
	public static final Font FONT_ARIAL_BOLD_24		= new Font("Arial Unicode MS", Font.BOLD, 24);
	public static final Font FONT_ARIAL_BOLD_32		= new Font("Arial Unicode MS", Font.BOLD, 32);
	public static final Font FONT_COURIER_PLAIN_12	= new Font("Courier", Font.PLAIN, 12);
	
	// DATEFORMATS
	public static final DateFormat DATEFORMATHHmm		= new SimpleDateFormat("HH:mm");				// 23:59
	public static final DateFormat DATEFORMATHHmmss		= new SimpleDateFormat("HH:mm:ss");				// 23:59:00
	public static final DateFormat DATEFORMATMMyyyy		= new SimpleDateFormat("MMyyyy");				// 122015
	public static final DateFormat DATEFORMATyyyyMMdd	= new SimpleDateFormat("yyyyMMdd");				// 20151230
	/**
	 * Patterns containing ddMM put the day before the month. For example, 30 December 2015 formats
	 * as 20153012 here but as 20151230 with DATEFORMATyyyyMMdd, so pick the pattern that matches
	 * the reader of the text.
	 */
	public static final DateFormat DATEFORMATyyyyddMM	= new SimpleDateFormat("yyyyddMM");				// 20153012
	public static final DateFormat DATEFORMATMMddyyyy	= new SimpleDateFormat("MM/dd/yyyy");			// 12/30/2015
	public static final DateFormat DATEFORMATddMMyyyy	= new SimpleDateFormat("dd/MM/yyyy");			// 30/12/2015
	public static final DateFormat DATEFORMATMMddyyyyHHmm	= new SimpleDateFormat("MM/dd/yyyy HH:mm");		// 12/30/2015 13:50
	public static final DateFormat DATEFORMATddMMyyyyHHmm	= new SimpleDateFormat("dd/MM/yyyy HH:mm");		// 30/12/2015 13:50
	public static final DateFormat DATEFORMATMMddyyyyHHmmss	= new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");	// 12/30/2015 13:50:00
	public static final DateFormat DATEFORMATddMMyyyyHHmmss	= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");	// 30/12/2015 13:50:00
	public static final DateFormat DATEFORMATyyyyMMddHHmm	= new SimpleDateFormat("yyyyMMddHHmm");			// 201512301350
	public static final DateFormat DATEFORMATyyyyddMMHHmm	= new SimpleDateFormat("yyyyddMMHHmm");			// 201530121350
	public static final DateFormat DATEFORMATyyyyMMddHHmmss	= new SimpleDateFormat("yyyyMMddHHmmss");		// 20151230135000
	public static final DateFormat DATEFORMATyyyyddMMHHmmss	= new SimpleDateFormat("yyyyddMMHHmmss");		// 20153012135000
	
	// INTERNETS
	public static final String URL_DOWNLOADS		= "https://www.vendor.example/downloads.aspx?LANGUAGE=";
	public static final String URL_EUROPESOFTWARES	= "https://www.vendor.example/default.aspx?LANGUAGE=";
	public static final String URL_SOFTWARE			= "https://www.vendor.example/shareware-windows-macintosh-linux-solaris-fastfaxer/fastfaxer.aspx?LANGUAGE=";
	public static final String URL_INSTALL			= "https://activation.vendor.example/install.aspx?";
	public static final String URL_SUPPORT			= "https://e-support.vendor.example/e-commerce-e-support/e-commerce-e-support.aspx?LANGUAGE=";
	/**
	 * Concatenating constant strings still yields a compile-time constant, so this resolves to the
	 * base address followed by "SOFTWARE=FX&LANGUAGE=".
	 */
	public static final String URL_ADVERTISING		= "https://redirections.vendor.example/redirections.aspx?SOFTWARE=" + PREFIX1 + "&LANGUAGE=";
	public static final String URL_UPGRADE			= "https://www.vendor.example/UPGRADE/fastfaxer.txt";
	/**
	 * PATH_UPGRADE is a relative path, so it has no default directory prefix, unlike the temp
	 * paths below.
	 */
	public static final String PATH_UPGRADE			= "Upgrade/fastfaxer.txt";
	
	// TEMP
	public static final String PATH_TEMP_TXT		= CL_Path.getDefault() + "TEMP/temp.txt";
	public static final String PATH_TEMP_HTM		= CL_Path.getDefault() + "TEMP/temp.html";
	
	// KEYS
	public static final String LIMITKEY			= PREFIX1 + "LIMIT";
	public static final String KEY				= PREFIX1 + "KEY";
	public static final String YEARKEY			= PREFIX1 + "YEARKEY";
	public static final String OKKEY			= PREFIX1 + "OKKEY";
	public static final String NAMEKEY			= PREFIX1 + "NAMEKEY";
	public static final String LICENCEKEY		= PREFIX1 + "LICENCEKEY";
	public static final String HTTPKEY			= PREFIX1 + "HTTPKEY";
	public static final String DECLAREDKEY		= PREFIX1 + "DECLAREDKEY";
	public static final String PIRATEKEY		= PREFIX1 + "PIRATEKEY";
}
