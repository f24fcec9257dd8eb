/*
 * Log entry holding an id plus date, action and text strings, which stay null until set; entries
 * sort by id.
 */
package Bean;

import Constants.CL_Constants;

/**
 * Represente the table TLOG
 * 
 */
public class CL_BeanLog  implements 
    CL_Constants,
    Comparable<Object>
{
    private int     m_lIndex        = 0;
    private String 	m_sDate         = null;
    private String  m_sAction       = null;
    private String  m_sText         = null;
    
    public int getID()
    {
        return m_lIndex;
    }
    
    public String getDate()
    {
        return m_sDate;
    }
    
    public String getAction()
    {
        return m_sAction;
    }
    
    public String getText()
    {
        return m_sText;
    }
    
    
    public void setID(final int _value)
    {
        m_lIndex = _value;
    }
    
    public void setDate(final String _value)
    {
        m_sDate = _value;
    }
    
    public void setAction(final String _value)
    {
        m_sAction = _value;
    }
    
    public void setText(final String _value)
    {
        m_sText = _value;
    }

    /**
     * Orders by descending id: with ids 5 and 3, comparing 5 to 3 gives -1, so 5 sorts first, and
     * equal ids give 0. The argument is cast to CL_BeanLog, so any other type throws
     * ClassCastException.
     */
    public int compareTo(Object o)
    {
        return getID() > ((CL_BeanLog) o).getID() ? -1 : (getID() < ((CL_BeanLog) o).getID() ? 1 : 0);
    }
}
