/*
 * Pairs a record id with a group id; both stay 0 when the no-argument constructor is used.
 */
package Bean;

/**
 * Represente the table TGROUPBYGROUP
 * 
 */
public class CL_BeanGroupByGroup
{
    private int    m_iGBGId         = 0;
    private int    m_iGroupID       = 0;

    public CL_BeanGroupByGroup(){}

    /**
     * @param _iID
     * @param _iGroupID
     */
    public CL_BeanGroupByGroup(int _iID, int _iGroupID) 
    {
        // The first argument becomes getID and the second getGroupID, so swapping them swaps the
        // two values.
        m_iGBGId   = _iID;
        m_iGroupID = _iGroupID;
    }

    public int getID()
    {
        return m_iGBGId;
    }
    
    public int getGroupID()
    {
        return m_iGroupID;
    }

    public void setID(final int _value)
    {
        m_iGBGId = _value;
    }

    public void setGroupID(final int _value)
    {
        m_iGroupID = _value;
    }
}
