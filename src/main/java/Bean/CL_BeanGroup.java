/*
 * Holder for a group with an id, a name and a group-by-group flag, settable through the
 * constructors or the setters.
 */
package Bean;

/**
 * Represente the table TGROUP
 * 
 */
public class CL_BeanGroup 
{
    private int		    m_lIndex		= 0;    
    /**
     * Starts as null rather than empty, so getName returns null for beans built without a name.
     */
    private String 	    m_sNom			= null;
    private boolean	    m_bGroupByGroup	= false;
    
	public CL_BeanGroup() 
	{
		super();
    }
	
    public CL_BeanGroup(int _l, String _s, boolean _b) 
    {
    	super();
    	
        m_lIndex 	 	= _l;
        m_sNom 		 	= _s;
        m_bGroupByGroup = _b;
    }
    
    /**
     * Sets only the id; the name stays null and the flag stays false.
     */
    public CL_BeanGroup(int _index) 
    {
    	super();
    	
        m_lIndex = _index;
    }

    public int getID()
    {
        return m_lIndex;
    }

    public String getName()
    {
        return m_sNom;
    }
    
    public boolean getGroupByGroup()
    {
        return m_bGroupByGroup;
    }

    public void setID(final int _value)
    {
        m_lIndex = _value;
    }

    public void setName(final String _value)
    {
        m_sNom = _value;
    }

    public void setGroupByGroup(final boolean _value)
    {
        m_bGroupByGroup = _value;
    }
}
