package Bean;

/**
 * Represente the table PARAMETER
 * 
 */
public class CL_BeanParameter
{
    /**
     * Both fields start null. The no-argument constructor leaves them so, and the two-argument one
     * stores its arguments unchecked, null included.
     */
    private String m_sName         = null;
    private String m_sValue        = null;

    public CL_BeanParameter(){}

    /**
	 * Create a parameter 
	 * @param _name the name
	 * @param _value the value
	 */
	public CL_BeanParameter(final String _name, final String _value) 
	{
        m_sName		= _name;
        m_sValue	= _value;
    }

	/**
	 * Get the name
	 * @return the name
	 */
	public String getName()
    {
        return m_sName;
    }
    
	/**
	 * Get the value
	 * @return the value
	 */
	public String getValue()
    {
        return m_sValue;
    }

	/**
	 * Set the name
	 * @param _value the name
	 */
	public void setName(final String _value)
    {
        m_sName = _value;
    }

	/**
	 * Set the value
	 * @param _value the value
	 */
	public void setValue(final String _value)
    {
        m_sValue = _value;
    }
}
