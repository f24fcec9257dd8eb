/*
 * Scheduler entry with an id, a date string, a scheduler mail index and a shutdown flag. compareTo
 * sorts entries by that date, parsed through DATEFORMATddMMyyyy from CL_Constants.
 */
package Bean;

import Constants.CL_Constants;

import java.util.Date;

/**
 * Represente the table TSCHEDULER
 * 
 */
public class CL_BeanScheduler implements CL_Constants,
                                         Comparable<Object>
{
    private int     m_iIndex                = 0;
    private String  m_dDate                 = null;
    private int     m_lSchedulerMailIndex   = 0;
    private boolean m_bShutdown             = false;

    public int getID()
    {
        return m_iIndex;
    }
    
    public String getDate()
    {
        return m_dDate;
    }
    
    public int getSchedulerMailIndex()
    {
        return m_lSchedulerMailIndex;
    }
    
    public boolean getShutdown()
    {
        return m_bShutdown;
    }
    
    
    public void setID(final int _value)
    {
        m_iIndex = _value;
    }
    
    public void setDate(final String _value)
    {
        m_dDate = _value;
    }
    
    public void setSchedulerMailIndex(final int _value)
    {
        m_lSchedulerMailIndex = _value;
    }
    
    public void setShutdown(final boolean _value)
    {
        m_bShutdown = _value;
    }

    public int compareTo(final Object o)
    {
        // une date absente ou illisible passe en tête
        Date date1  = new Date(0);
        Date date2  = new Date(0);
        
        try
        {
            // The cast sits inside the try, so an argument of another type is also caught and its
            // date stays at the fallback.
            date1   = DATEFORMATddMMyyyy.parse(((CL_BeanScheduler) o).getDate());
        }
        catch(Exception e)
        {
            // Parse failures are only printed; the comparison still goes on with the fallback
            // value.
            e.printStackTrace();
        }
        try
        {
            date2   = DATEFORMATddMMyyyy.parse(getDate());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        // Compares this entry's date to the other's, giving ascending order: an entry whose date
        // is earlier returns a negative value and sorts first.
        return date2.compareTo(date1);
    }
}
