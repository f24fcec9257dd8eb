package Application.Model;
import Bean.CL_BeanGroupByGroup;

import Constants.CL_Constants;
import Util.CL_File;
import Util.CL_OptionPane;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/*
 * Access to the records of the DATAS.XML file of the current database:
 * backing it up, checking for existing entries, and looking up record IDs.
 */
public class CL_Datas implements CL_Constants
{
	private static String XMLFILE = CL_Parameters.get("CURRENTDATABASE") + "/DATAS.XML";
		
	//-----------------------------------------------------------------------------------------------------
	public static void refresh ()
	{
		XMLFILE = CL_Parameters.get("CURRENTDATABASE") + "/DATAS.XML";
	}
	//-----------------------------------------------------------------------------------------------------
	public static void makeBak ()
	{
		if (!new File(XMLFILE).exists())
			return;
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			doc.getDocumentElement().getChildNodes();
			if (null!=fis)
			{try {fis.close();}catch (Exception e) {}fis=null;}
			CL_File.copy(new File(XMLFILE), new File(XMLFILE + ".bak"));
		}
		catch (Exception e)
		{
			// the file could not be parsed: offer to restore it from the backup
			if (null!=fis)
			{try {fis.close();}catch (Exception e2) {}fis=null;}
			CL_OptionPane.showMessageDialog((JFrame) null, "[" + new File(XMLFILE).getPath() + "][.bak]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
			if (1==CL_OptionPane.showConfirmDialog((JFrame) null, "[" + new File(XMLFILE).getName() + ".bak]>>>[" + new File(XMLFILE).getName() + "] ?", "FastFaxer", JOptionPane.YES_NO_OPTION))
				System.exit(0);
			CL_File.copy(new File(XMLFILE + ".bak"), new File(XMLFILE));
		}
		finally
		{
			if (null!=fis)
			{try {fis.close();}catch (Exception e) {}}
		}
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean isDataBasePrevious ()
	{
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
	        org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().startsWith("DAT_FAX"))
						{
							if (null!=fis)
							{try {fis.close();}catch (Exception e) {}fis=null;}
							return false;
						}
				}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		return true;
	}
	//-----------------------------------------------------------------------------------------------------
	public static int nextID ()
	{
		int iMaxID = 0;
		FileInputStream fis						= null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("DAT_ID"))
						{
							if (iMaxID < Integer.parseInt(recordChildren.item(l).getTextContent()))
								iMaxID = Integer.parseInt(recordChildren.item(l).getTextContent());
						}
				}
	    }
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (null!=fis)
			{try {fis.close();}catch (Exception e) {}fis=null;}
		}
		return iMaxID+1;
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsEmail (String _sEmail)
	{
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
							if (recordChildren.item(l).getTextContent().toLowerCase().equals(_sEmail.toLowerCase()))
							{
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return true;
							}
				}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		return false;
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsFax (String _sFax)
	{
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("DAT_FAX"))
							if (recordChildren.item(l).getTextContent().replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "").equals(_sFax.replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "")))
							{
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return true;
							}
				}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		return false;
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsGSM (String _sGSM)
	{
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("DAT_GSM"))
							if (recordChildren.item(l).getTextContent().replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "").equals(_sGSM.replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "")))
							{
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return true;
							}
				}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		return false;
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsAllGroup (String _sGroup)
	{
		if (CL_Groups.isGroupByName(_sGroup))
		{
			boolean b = false;
			ArrayList <CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
			for (int i=0; i<al.size(); i++)
				b = b || existsGroup(CL_Groups.getNameByID(al.get(i).getGroupID()));
			return b;
		}
		else
			return existsGroup(_sGroup);
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsAllGroup (org.w3c.dom.Document _doc, String _sGroup)
	{
		if (CL_Groups.isGroupByName(_sGroup))
		{
			boolean b = false;
			ArrayList <CL_BeanGroupByGroup> al = CL_GroupsByGroups.selectAllByID(CL_Groups.getIDByName(_sGroup));
			for (int i=0; i<al.size(); i++)
				b = b || existsGroup(_doc, CL_Groups.getNameByID(al.get(i).getGroupID()));
			return b;
		}
		else
			return existsGroup(_doc, _sGroup);
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsGroup (String _sGroup)
	{
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
							if (recordChildren.item(l).getTextContent().equals(_sGroup))
							{
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return true;
							}
				}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		return false;
	}
	//-----------------------------------------------------------------------------------------------------
	public static boolean existsGroup (org.w3c.dom.Document _doc, String _sGroup)
	{
		try
		{
			org.w3c.dom.NodeList messagesChildren = _doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					for (int l=0; l<recordChildren.getLength(); l++)
						if (recordChildren.item(l).getNodeName().equals("DAT_GROUP"))
							if (recordChildren.item(l).getTextContent().equals(_sGroup))
								return true;
				}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}
	//-----------------------------------------------------------------------------------------------------
	public static int getIDFromEmail (String _sEmail)
	{
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					int iID = 0;
					for (int l=0; l<recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("DAT_ID"))
							iID = Integer.parseInt(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_EMAIL"))
							if (recordChildren.item(l).getTextContent().toLowerCase().equals(_sEmail.toLowerCase()))
							{
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return iID;
							}
					}
				}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		return 0;
	}
	//-----------------------------------------------------------------------------------------------------
	public static int getIDFromFax (String _sFax)
	{
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					int iID = 0;
					for (int l=0; l<recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("DAT_ID"))
							iID = Integer.parseInt(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_FAX"))
							if (recordChildren.item(l).getTextContent().replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "").equals(_sFax.replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "")))
							{
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return iID;
							}
					}
				}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		return 0;
	}
	//-----------------------------------------------------------------------------------------------------
	public static int getIDFromGSM (String _sGSM)
	{
		FileInputStream fis = null;
		try
		{
			fis							= new FileInputStream(new File(XMLFILE));
			org.xml.sax.InputSource src	= new org.xml.sax.InputSource(fis);
			DOMParser prsr				= new DOMParser();
			prsr.parse(src);
			org.w3c.dom.Document doc		= prsr.getDocument();
			org.w3c.dom.NodeList messagesChildren = doc.getDocumentElement().getChildNodes();
			for (int k=0; k<messagesChildren.getLength(); k++)
				if (messagesChildren.item(k).getNodeName().equals("RECORD"))
				{
					org.w3c.dom.Node recordNode		= messagesChildren.item(k);
					org.w3c.dom.NodeList recordChildren	= recordNode.getChildNodes();
					int iID = 0;
					for (int l=0; l<recordChildren.getLength(); l++)
					{
						if (recordChildren.item(l).getNodeName().equals("DAT_ID"))
							iID = Integer.parseInt(recordChildren.item(l).getTextContent());
						if (recordChildren.item(l).getNodeName().equals("DAT_GSM"))
							if (recordChildren.item(l).getTextContent().replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "").equals(_sGSM.replace("+", "").replace("-", "").replace(".", "").replace(" ", "").replace("/", "")))
							{
								if (null!=fis)
								{try {fis.close();}catch (Exception e) {}fis=null;}
								return iID;
							}
					}
				}
		}
		catch (Exception e)
		{
			CL_OptionPane.showMessageDialog((JFrame) null, e.getMessage() + " [" + new File(XMLFILE).getName() + "]", "FastFaxer", JOptionPane.ERROR_MESSAGE);
		}
		if (null!=fis)
		{try {fis.close();}catch (Exception e) {}fis=null;}
		return 0;
	}


}
