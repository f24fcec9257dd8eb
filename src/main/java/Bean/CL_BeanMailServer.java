/*
 * Holds one mail server record: an ID, the sender address, a protocol flag, the host, the
 * credentials, the port and an SSL flag. The getters and setters store and return the values
 * unchanged, with no checks. The defaults are empty strings, flag 0, port 25 and SSL off.
 */
package Bean;

/**
 * Represente the table MAILSERVER
 * 
 */
public class CL_BeanMailServer 
{
    private int		    m_iID			= 0;
    private String 	    m_sEmail		= "";
    private int		    m_iIMAP			= 0;    // 0 = SMTP, 1 = SMTPS
    private String 	    m_sServer		= "";
    private String 	    m_sUsername		= "";
    private String 	    m_sPassword		= "";
    /**
     * The port stays 25 until setPort is called.
     */
    private int		    m_iPort			= 25;
    private boolean	    m_bSSL			= false;
    
	public CL_BeanMailServer() 
	{
		super();
    }

    public int getID()
    {
        return m_iID;
    }

    public String getEmail()
    {
        return m_sEmail;
    }

    public int getIMAP()
    {
        return m_iIMAP;
    }

    public String getServer()
    {
        return m_sServer;
    }

    public String getUsername()
    {
        return m_sUsername;
    }

    public String getPassword()
    {
        return m_sPassword;
    }

    public int getPort()
    {
        return m_iPort;
    }

    /**
     * The SSL flag is separate from the protocol flag; nothing here keeps the two consistent.
     */
    public boolean isSSL()
    {
        return m_bSSL;
    }

    public void setID(final int _value)
    {
        m_iID = _value;
    }

    public void setEmail(final String _value)
    {
        m_sEmail = _value;
    }

    public void setIMAP(final int _value)
    {
        m_iIMAP = _value;
    }

    public void setServer(final String _value)
    {
        m_sServer = _value;
    }

    public void setUsername(final String _value)
    {
        m_sUsername = _value;
    }

    public void setPassword(final String _value)
    {
        m_sPassword = _value;
    }

    public void setPort(final int _value)
    {
        m_iPort = _value;
    }

    public void setSSL(final boolean _value)
    {
        m_bSSL = _value;
    }
}
