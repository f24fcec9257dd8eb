/*
 * Holder for a sondage entry with an id, a word, a count and a total, each set and read back
 * unchanged.
 */
package Bean;

/**
 * Represente the table TSONDAGE
 * 
 */
public class CL_BeanSondage 
{
    private int     m_iID        = 0;
    private String  m_sWord      = null;
    /**
     * Count and total are stored separately, and neither setter reads or updates the other.
     */
    private int     m_iCount     = 0;
    private int     m_iTotal     = 0;

    public int getID()
    {
        return m_iID;
    }
    
    public String getWord()
    {
        return m_sWord;
    }
    
    public int getCount()
    {
        return m_iCount;
    }
    
    public int getTotal()
    {
        return m_iTotal;
    }
    
    
    public void setID(final int _value)
    {
        m_iID = _value;
    }
    
    public void setWord(final String _value)
    {
        m_sWord = _value;
    }
    
    public void setCount(final int _value)
    {
        m_iCount = _value;
    }
    
    public void setTotal(final int _value)
    {
        m_iTotal = _value;
    }
}
