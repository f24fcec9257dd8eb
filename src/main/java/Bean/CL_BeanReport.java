/*
 * Holder for a report record: an id, a date, a start date and an end date kept as strings, two
 * integer counters read through getEEnv and getETot, and an integer status. Each setter stores its
 * value unchanged and each getter returns it, with no link between the fields.
 */
package Bean;

/**
 * Represente the table TREPORT
 * 
 */
public class CL_BeanReport 
{
    private int     m_iIndex        = 0;
    /**
     * All three date fields start as null, so a caller reading them before setting them must allow
     * for null.
     */
    private String  m_sDate         = null;
    private String  m_sStartDate    = null;
    private String  m_sEndDate      = null;
    private int     m_iEEnv         = 0;
    private int     m_iETot         = 0;
    private int     m_iStatus       = 0;

    public int getID()
    {
        return m_iIndex;
    }
    
    public String getDate()
    {
        return m_sDate;
    }
    
    public String getStartDate()
    {
        return m_sStartDate;
    }
    
    public String getEndDate()
    {
        return m_sEndDate;
    }
    
    public int getEEnv()
    {
        return m_iEEnv;
    }
    
    public int getETot()
    {
        return m_iETot;
    }

    public int getStatus()
    {
        return m_iStatus;
    }
    
    
    
    public void setID(final int _value)
    {
        m_iIndex = _value;
    }
    
    public void setDate(final String _value)
    {
        m_sDate = _value;
    }
    
    public void setStartDate(final String _value)
    {
        m_sStartDate = _value;
    }
    
    public void setEndDate(final String _value)
    {
        m_sEndDate = _value;
    }

    public void setEEnv(final int _value)
    {
        m_iEEnv = _value;
    }
    
    public void setETot(final int _value)
    {
        m_iETot = _value;
    }

    public void setStatus(final int _value)
    {
        m_iStatus = _value;
    }
}
