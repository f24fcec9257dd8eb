/*
 * Links a group, by index and name, to a scheduler index; the fields start at 0 and null.
 */
package Bean;

/**
 * Represente the table TSCHEDULERGROUPS
 * 
 */
public class CL_BeanSchedulerGroup
{
    private int     m_lIndex            = 0;
    private String  m_sGroupName        = null;
    private int     m_lSchedulerIndex   = 0;

    /**
     * The getter and setter pair named GroupIndex read and write m_lIndex; there is no separate id
     * field.
     */
    public int getGroupIndex()
    {
        return m_lIndex;
    }
    
    public String getGroupName()
    {
        return m_sGroupName;
    }
    
    public int getSchedulerIndex()
    {
        return m_lSchedulerIndex;
    }
    
    
    
    public void setGroupIndex(final int _value)
    {
        m_lIndex = _value;
    }
    
    public void setGroupName(final String _value)
    {
        m_sGroupName = _value;
    }
    
    public void setSchedulerIndex(final int _value)
    {
        m_lSchedulerIndex = _value;
    }
}
