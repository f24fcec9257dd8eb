/*
 * Holder for a fax record with an id, a subject, a content and an integer type.
 */
package Bean;

/**
 * Represente the table TFAX
 * 
 */
public class CL_BeanFax 
{
	private int				m_iIndex		= 0;
	private String 			m_sSubject		= "";
	private String 			m_sContent		= "";
	private int				m_iType			= 0;
	
	/**
	 * Leaves id and type at 0 and subject and content as empty strings until the setters run.
	 */
	public CL_BeanFax()
	{
		
	}
	
	/**
	 * The three-argument form leaves the type at 0, the same as the no-argument constructor.
	 */
	public CL_BeanFax(final int _lIndex, final String _sSubject, final String _sContent)
	{
		m_iIndex	= _lIndex;
		m_sSubject	= _sSubject;
		m_sContent	= _sContent;
	}
	
	public CL_BeanFax(final int _lIndex, final String _sSubject, final String _sContent, final int _iType)
	{
		m_iIndex	= _lIndex;
		m_sSubject	= _sSubject;
		m_sContent	= _sContent;
		m_iType		= _iType;
	}
	
	public int getID()
	{
		return m_iIndex;
	}

	public String getSubject()
	{
		return m_sSubject;
	}
	
	public String getContent()
	{
		return m_sContent;
	}
	
	public int getType()
	{
		return m_iType;
	}

	public void setID(final int _value)
	{
		m_iIndex = _value;
	}

	public void setSubject(final String _value)
	{
		m_sSubject = _value;
	}
	
	public void setContent(final String _value)
	{
		m_sContent = _value;
	}
	
	public void setType(final int _value)
	{
		m_iType = _value;
	}
}
