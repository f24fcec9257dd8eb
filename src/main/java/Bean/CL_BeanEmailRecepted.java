/*
 * Mutable holder for one received message: sender, date and subject strings, content, a length, a
 * file name, a state, a sondage id and an EFS code with its text. Each getter returns the field as
 * last set, and no setter checks or converts its input, so dates stay strings in whatever form the
 * caller gives.
 */
package Bean;

/**
 * Represente the table TEMAILRCPTED
 * 
 */
public class CL_BeanEmailRecepted
{
    private int     m_lIndex            = 0;
    private String  m_sFrom             = "";
    private String  m_sDate             = "";
    private String  m_sSubject          = "";
    private String  m_sContent          = "";
    /**
     * Length is a long while the other numeric fields are int, so setLength accepts values beyond
     * the int range.
     */
    private long    m_lLength           = 0;
    private String  m_sFilename         = "";
    private int     m_iState            = 0;
    private int     m_iSondageID        = 0;
    /**
     * Unlike the other numeric fields this starts at 3, so getEmailOrFaxOrSms returns 3 until
     * setEmailOrFaxOrSms is called.
     */
    private int     m_iEFS              = 3;
    /**
     * Kept apart from m_iEFS: setEFS and setEmailOrFaxOrSms each update only their own field, so
     * the two can disagree.
     */
    private String  m_sEFS              = "";

    public int getID()
    {
        return m_lIndex;
    }
    
    public String getFrom()
    {
        return m_sFrom;
    }    
    
    public String getDate()
    {
        return m_sDate;
    }
    
    public String getSubject()
    {
        return m_sSubject;
    }

    public String getContent()
    {
        return m_sContent;
    }
    
    public long getLength()
    {
        return m_lLength;
    }
    
    public String getFilename()
    {
        return m_sFilename;
    }
    
    public int getState()
    {
        return m_iState;
    }

    public int getEmailOrFaxOrSms()
    {
        return m_iEFS;
    }
    
    public String getEFS()
    {
        return m_sEFS;
    }
    
    public int getSondageID()
    {
        return m_iSondageID;
    }
    
    
    public void setID(final int _value)
    {
        m_lIndex = _value;
    }
    
    public void setDate(final String _value)
    {
        m_sDate = _value;
    }
    
    public void setFrom(final String _value)
    {
        m_sFrom = _value;
    }
    
    public void setSubject(final String _value)
    {
        m_sSubject = _value;
    }
    
    public void setContent(final String _value)
    {
        m_sContent = _value;
    }
    
	public void setLength(final long _value)
    {
        m_lLength = _value;
    }
    
    public void setFilename(final String _value)
    {
        m_sFilename = _value;
    }
    
    public void setState(final int _value)
    {
        m_iState = _value;
    }
    
    public void setSondageID(final int _value)
    {
        m_iSondageID = _value;
    }
    
    public void setEmailOrFaxOrSms(final int _value)
    {
        m_iEFS = _value;
    }
    
    public void setEFS(final String _value)
    {
        m_sEFS = _value;
    }
}
