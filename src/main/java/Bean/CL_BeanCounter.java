/*
 * Plain holder for an integer id and an integer value, both starting at 0 and changed only through
 * the setters.
 */
package Bean;

/**
 * Represente the table TCOUNTER
 * 
 */
public class CL_BeanCounter
{
    private int m_lIndex = 0;
    private int m_lValue = 0;

    public int getID()
    {
        return m_lIndex;
    }

    public int getValue()
    {
        return m_lValue;
    }

    public void setID(final int _value)
    {
        m_lIndex = _value;
    }

    public void setValue(final int _value)
    {
        m_lValue = _value;
    }
}
