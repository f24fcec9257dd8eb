package Bean;

/**
 * Represente the table LANGUAGE
 * 
 */
public class CL_BeanLanguage
{
    /**
     * One LANGUAGE row. The strings stay null until their setters run, so readers must handle
     * null.
     */
    private int    m_iID           = 0;
    private String m_sCode         = null;
    private String m_sCountry      = null;
    private String m_sEncoding     = null;

    public CL_BeanLanguage(){}

	/**
	 * Get the index (position in the language list)
	 * @return the index
	 */
	public int getID()
    {
        // This value is a position in the language list, so it also gives the order of the
        // entries.
        return m_iID;
    }

	/**
	 * Get the code (ENG, FRA...)
	 * @return the code
	 */
	public String getCode()
    {
        return m_sCode;
    }

	/**
	 * Get the country shown in the language list
	 * @return the country
	 */
	public String getCountry()
    {
        return m_sCountry;
    }

	/**
	 * Get the encoding of the translations file
	 * @return the encoding
	 */
	public String getEncoding()
    {
        return m_sEncoding;
    }

	/**
	 * Set the index
	 * @param _value the index
	 */
	public void setID(final int _value)
    {
        m_iID = _value;
    }

	/**
	 * Set the code
	 * @param _value the code
	 */
	public void setCode(final String _value)
    {
        m_sCode = _value;
    }

	/**
	 * Set the country
	 * @param _value the country
	 */
	public void setCountry(final String _value)
    {
        m_sCountry = _value;
    }

	/**
	 * Set the encoding
	 * @param _value the encoding
	 */
	public void setEncoding(final String _value)
    {
        m_sEncoding = _value;
    }
}
