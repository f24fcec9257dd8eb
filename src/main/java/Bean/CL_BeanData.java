package Bean;

/**
 * Represente the table TLASTNAME, contact
 * 
 */
public class CL_BeanData
{
		
	/**
	 * One contact with per-channel delivery state for email, SMS and fax. String fields start as
	 * "" and flags as false, so String getters return "" rather than null until a constructor or
	 * setter stores null. The three survey arrays are the exception: they start null.
	 */
	private int					m_iID			= 0;
	private String				m_sGroup		= "";
	private String				m_sSociety		= "";
	private String				m_sFirstName 	= "";
	private String				m_sLastName 	= "";
	private String 				m_sAddress		= "";
	private String 				m_sPostalCode	= "";
	/**
	 * No constructor sets the department; only setDepartment changes it, so beans from either full
	 * constructor keep "" here.
	 */
	private String 				m_sDepartment	= "";
	private String 				m_sTown 		= "";
	private String 				m_sPhone		= "";
	private String 				m_sGSM			= "";
	private String 				m_sFax 			= "";
	private String				m_sEmail		= "";
	private String 				m_sOther		= "";
	
	// Mail
	private boolean 			m_bEmailDeliveryFail	= false;
	private boolean 			m_bEmailStop			= false;
	private boolean 			m_bEmailHasError		= false;
	/**
	 * Read and not-read are separate flags. Nothing here keeps them opposite, so both or neither
	 * can be true; the same goes for delivery fail and delivery receipt.
	 */
	private boolean 			m_bEmailRead			= false;
	private boolean 			m_bEmailNotRead			= false;
	private boolean 			m_bEmailDeliveryReceipt	= false;
	/**
	 * Send dates for all three channels are plain strings; this class never parses or checks their
	 * format.
	 */
	private String				m_datEmailSend			= "";
	private boolean				m_bEmailIsSent			= false;
	/**
	 * The m_cbo fields hold combo box indices, as their getters describe. Each is independent of
	 * the boolean with the matching name: setting m_bEmailStop leaves m_cboEmailStop unchanged,
	 * and the reverse, so code that shows both must set both. m_cboEmailSent, m_cboSmsSent and
	 * m_cboFaxSent have no boolean partner at all.
	 */
	private int					m_cboEmailSent			= 0;
	private int					m_cboEmailIsSent		= 0;
	private int 				m_cboEmailDeliveryFail	= 0;
	private int 				m_cboEmailStop			= 0;
	private int 				m_cboEmailRead			= 0;
	private int 				m_cboEmailNotRead		= 0;
	private int 				m_cboEmailDeliveryReceipt= 0;
	private int 				m_cboEmailHasError		= 0;
	/**
	 * The array starts null while its string form below starts as "", and neither is derived from
	 * the other, so callers must null-check the array on its own. The SMS and fax survey fields
	 * follow the same rule.
	 */
	private Object[][]			m_oEmailSondages		= null;
	private String				m_sEmailSondages		= "";
	
	// Sms
	private boolean				m_bSmsStop				= false;
	/**
	 * SMS and fax track only stop, sent, error and send date, with no read or receipt state.
	 */
	private String 				m_datSmsSend			= "";
	private int 				m_cboSmsSent			= 0;
	private boolean 			m_bSmsIsSent			= false;
	private boolean				m_bSmsHasError			= false;
	private int 				m_cboSmsIsSent			= 0;
	private int 				m_cboSmsStop			= 0;
	private int					m_cboSmsHasError		= 0;
	private Object[][]			m_oSmsSondages			= null;
	private String				m_sSmsSondages			= "";

	// Fax
	private boolean				m_bFaxStop				= false;
	private String 				m_datFaxSend			= "";
	private int 				m_cboFaxSent			= 0;
	private boolean 			m_bFaxIsSent			= false;
	private boolean				m_bFaxHasError			= false;
	private int 				m_cboFaxIsSent			= 0;
	private int 				m_cboFaxStop			= 0;
	private int					m_cboFaxHasError		= 0;
	private Object[][]			m_oFaxSondages			= null;
	private String				m_sFaxSondages			= "";
	
	// Check
	private boolean				m_bEmailEmpty			= false;
	/**
	 * These flags change only through their setters. Nothing here derives them from m_sEmail,
	 * m_sGSM or m_sFax, so a flag can disagree with the stored value.
	 */
	private boolean				m_bGsmEmpty				= false;
	private boolean				m_bFaxEmpty				= false;
	
	/**
	 * Initialize a CL_BeanData
	 */
	public CL_BeanData()
	{
		
	}
	
	/**
	 * Initialize a CL_BeanData
	 * @param _sGroup the Group name
	 * @param _sSociety the Society name
	 * @param _sFirstName the First Name
	 * @param _sLastName the Last Name
	 * @param _sAddress the address
	 * @param _sCP the zip code
	 * @param _sTown the town
	 * @param _sPhone the Phone
	 * @param _sMobile the Mobile Phone
	 * @param _sFax the Fax
	 * @param _sEmail the Email
	 * @param _sOther other  
	 */
	public CL_BeanData(final String _sGroup, 
					   final String _sSociety,
					   final String _sFirstName, 
					   final String _sLastName, 
					   final String _sAddress,
					   final String _sCP, 
					   final String _sTown, 
					   final String _sPhone, 
					   final String _sMobile, 
					   final String _sFax,
					   final String _sEmail, 
					   final String _sOther)
	{
		// Stores contact details only: the ID stays 0 and every email, SMS and fax state field
		// keeps its default. Arguments are stored as given, so a null replaces the "" default and
		// later getters return it.
		m_sGroup 		= _sGroup;
		m_sSociety		= _sSociety;
		m_sFirstName 	= _sFirstName;
		m_sLastName 	= _sLastName;
		m_sAddress		= _sAddress;
		m_sPostalCode	= _sCP;
		m_sTown 		= _sTown;
		m_sEmail		= _sEmail;
		m_sPhone		= _sPhone;
		m_sGSM			= _sMobile;
		m_sFax			= _sFax;
		m_sOther		= _sOther;
	}

	/**
	 * Initialize a CL_BeanData
	 * @param _iID the ID
	 * @param _sGroup the Group name
	 * @param _sSociety the Society name
	 * @param _sFirstName the First Name
	 * @param _sLastName the Last Name
	 * @param _sAddress the address
	 * @param _sPostalCode the zip code
	 * @param _sTown the town
	 * @param _sPhone the Phone
	 * @param _sGSM the Mobile Phone
	 * @param _sFax the Fax
	 * @param _sEmail the Email
	 * @param _sOther other  
	 * @param _isFaxSent the Fax is sent
	 * @param _sFaxSendDate the Fax send date
	 * @param _isFaxStop the Fax stop
	 * @param _isFaxHasError the Fax has error
	 */
	public CL_BeanData(final int		_iID,
					   final String 	_sGroup, 
					   final String 	_sSociety,
					   final String 	_sFirstName, 
					   final String 	_sLastName, 
					   final String 	_sAddress,
					   final String 	_sPostalCode, 
					   final String 	_sTown, 
					   final String 	_sPhone, 
					   final String 	_sGSM, 
					   final String 	_sFax,
					   final String 	_sEmail, 
					   final String 	_sOther,
					   final boolean	_isFaxSent,
					   final String		_sFaxSendDate,
					   final boolean	_isFaxStop,
					   final boolean	_isFaxHasError)
	{
		// Besides the contact details this sets the ID and the fax sent, date, stop and error
		// fields. Email and SMS state, every combo index, the survey fields and the department
		// keep their defaults.
		m_iID			= _iID;
		m_sGroup 		= _sGroup;
		m_sSociety		= _sSociety;
		m_sFirstName 	= _sFirstName;
		m_sLastName 	= _sLastName;
		m_sAddress		= _sAddress;
		m_sPostalCode	= _sPostalCode;
		m_sTown 		= _sTown;
		m_sPhone		= _sPhone;
		m_sGSM			= _sGSM;
		m_sFax			= _sFax;
		m_sEmail		= _sEmail;
		m_sOther		= _sOther;
		m_bFaxIsSent	= _isFaxSent;
		m_datFaxSend	= _sFaxSendDate;	
		m_bFaxStop		= _isFaxStop;
		m_bFaxHasError  = _isFaxHasError;
	}

	/**
	 * Return the ID
	 * @return the ID
	 */
	public int getID()
	{
		return m_iID;
	}

	/**
	 * Return the Group name
	 * @return the Group name
	 */
	public String getGroup()
	{
		return m_sGroup;
	}

	/**
	 * Return the Society name
	 * @return the Society name
	 */
	public String getSociety()
	{
		return m_sSociety;
	}

	/**
	 * Return the Last Name
	 * @return the Last Name
	 */
	public String getLastName()
	{
		return m_sLastName;
	}

	/**
	 * Return the First Name
	 * @return the First Name
	 */
	public String getFirstName()
	{
		return m_sFirstName;
	}

	/**
	 * Return the address
	 * @return the address
	 */
	public String getAddress()
	{
		return m_sAddress;
	}

	/**
	 * Return the zip code
	 * @return the zip code
	 */
	public String getPostalCode()
	{
		return m_sPostalCode;
	}

	/**
	 * Return the department
	 * @return the department
	 */
	public String getDepartment()
	{
		return m_sDepartment;
	}

	/**
	 * Return the town
	 * @return the town
	 */
	public String getTown()
	{
		return m_sTown;
	}

	/**
	 * Return the Phone
	 * @return the Phone
	 */
	public String getPhone()
	{
		return m_sPhone;
	}

	/**
	 * Return the GSM
	 * @return the GSM
	 */
	public String getGsm()
	{
		return m_sGSM;
	}

	/**
	 * Return the GSM format error
	 * @return the GSM format error
	 */
	public boolean getGsmEmpty()
	{
		// Returns what setGsmEmpty stored; it is not recomputed from getGsm.
		return m_bGsmEmpty;
	}

	/**
	 * Return the Fax
	 * @return the Fax
	 */
	public String getFax()
	{
		return m_sFax;
	}

	/**
	 * Return the Fax format error
	 * @return the Fax format error
	 */
	public boolean getFaxEmpty()
	{
		return m_bFaxEmpty;
	}

	/**
	 * Return the Email
	 * @return the Email
	 */
	public String getEmail()
	{
		return m_sEmail;
	}

	/**
	 * Return the email format error
	 * @return the email format error
	 */
	public boolean getEmailEmpty()
	{
		// A stored flag like getGsmEmpty, not a check of getEmail.
		return m_bEmailEmpty;
	}
	
	/**
	 * Return the Other
	 * @return the other
	 */
	public String getOther()
	{
		return m_sOther;
	}
	
	/**
	 * Return the email delivery fail
	 * @return the email delivery fail
	 */
	public boolean getEmailDeliveryFail()
	{
		return m_bEmailDeliveryFail;
	}

	/**
	 * Return the email stop 
	 * @return the email stop
	 */
	public boolean getEmailStop()
	{
		return m_bEmailStop;
	}
	
	/**
	 * Return the email read
	 * @return the email read
	 */
	public boolean getEmailRead()
	{
		return m_bEmailRead;
	}
	
	/**
	 * Return the email not read
	 * @return the email not read
	 */
	public boolean getEmailNotRead()
	{
		return m_bEmailNotRead;
	}
	
	/**
	 * Return the email delivery receipt
	 * @return the email delivery receipt
	 */
	public boolean getEmailDeliveryReceipt()
	{
		return m_bEmailDeliveryReceipt;
	}
	
	/**
	 * Return the email has error
	 * @return the email has error
	 */
	public boolean getEmailHasError()
	{
		return m_bEmailHasError;
	}
	
	/**
	 * Return the email send date
	 * @return the email send date
	 */
	public String getEmailSendDate()
	{
		return m_datEmailSend;
	}
	
	/**
	 * Return the email is sent
	 * @return the email is sent
	 */
	public boolean getEmailIsSent()
	{
		return m_bEmailIsSent;
	}
	
	/**
	 * Return the index of combobox email delivery fail
	 * @return the index of combobox email delivery fail
	 */
	public int getCBOEmailDeliveryFail()
	{
		return m_cboEmailDeliveryFail;
	}

	/**
	 * Return the index of combobox email stop
	 * @return the index of combobox email stop
	 */
	public int getCBOEmailStop()
	{
		return m_cboEmailStop;
	}
	
	/**
	 * Return the index of combobox email not read
	 * @return the index of combobox email not read
	 */
	public int getCBOEmailNotRead()
	{
		return m_cboEmailNotRead;
	}

	/**
	 * Return the index of combobox email read
	 * @return the index of combobox email read
	 */
	public int getCBOEmailRead()
	{
		return m_cboEmailRead;
	}

	/**
	 * Return the index of combobox email delivery receipt
	 * @return the index of combobox email delivery receipt
	 */
	public int getCBOEmailDeliveryReceipt()
	{
		return m_cboEmailDeliveryReceipt;
	}

	/**
	 * Return the index of combobox email has error
	 * @return the index of combobox email has error
	 */
	public int getCBOEmailHasError()
	{
		return m_cboEmailHasError;
	}

	/**
	 * Return the index of combobox email is sent
	 * @return the index of combobox email is sent
	 */
	public int getCBOEmailIsSent()
	{
		return m_cboEmailIsSent;
	}
	
	/**
	 * Return the index of combobox email sent
	 * @return the index of combobox email sent
	 */
	public int getCBOEmailSent()
	{
		return m_cboEmailSent;
	}

	/**
	 * Return a table containing infos on survey
	 * @return a table containing infos on survey
	 */
	public Object[][] getEmailSondages()
	{
		// Returns the stored array itself, not a copy, or null if setEmailSondages was never
		// called; changes made through the result are visible here.
		return m_oEmailSondages;
	}

	/**
	 * Return a string table containing infos on survey
	 * @return a string table containing infos on survey
	 */
	public String getEmailSondagesString()
	{
		// Holds only what setEmailSondagesString stored; it is not built from getEmailSondages.
		return m_sEmailSondages;
	}

	/**
	 * Return the Sms stop
	 * @return the Sms stop
	 */
	public boolean getSmsStop()
	{
		return m_bSmsStop;
	}

	/**
	 * Return the index of combobox sms stop
	 * @return the index of combobox sms stop
	 */
	public int getCBOSmsStop()
	{
		return m_cboSmsStop;
	}

	/**
	 * Return the Sms send date
	 * @return the Sms send date
	 */
	public String getSmsSendDate()
	{
		return m_datSmsSend;
	}

	/**
	 * Return the Sms is sent
	 * @return the Sms is sent
	 */
	public boolean getSmsIsSent()
	{
		return m_bSmsIsSent;
	}

	/**
	 * Return the Sms has error
	 * @return the Sms has error
	 */
	public boolean getSmsHasError()
	{
		return m_bSmsHasError;
	}

	/**
	 * Return the index of combobox sms has error
	 * @return the index of combobox sms has error
	 */
	public int getCBOSmsHasError()
	{
		return m_cboSmsHasError;
	}
	
	/**
	 * Return the index of combobox sms is sent
	 * @return the index of combobox sms is sent
	 */
	public int getCBOSmsIsSent()
	{
		return m_cboSmsIsSent;
	}
	
	/**
	 * Return the index of combobox sms sent
	 * @return the index of combobox sms sent
	 */
	public int getCBOSmsSent()
	{
		return m_cboSmsSent;
	}

	/**
	 * Return a table containing infos on survey
	 * @return a table containing infos on survey
	 */
	public Object[][] getSmsSondages()
	{
		// Returns the stored array or null, as getEmailSondages does.
		return m_oSmsSondages;
	}

	/**
	 * Return a string table containing infos on survey
	 * @return a string table containing infos on survey
	 */
	public String getSmsSondagesString()
	{
		return m_sSmsSondages;
	}

	/**
	 * Return the Fax stop
	 * @return the Fax stop
	 */
	public boolean getFaxStop()
	{
		return m_bFaxStop;
	}

	/**
	 * Return the index of combobox fax stop
	 * @return the index of combobox fax stop
	 */
	public int getCBOFaxStop()
	{
		return m_cboFaxStop;
	}

	/**
	 * Return the Fax send date
	 * @return the Fax send date
	 */
	public String getFaxSendDate()
	{
		return m_datFaxSend;
	}

	/**
	 * Return the Fax is sent
	 * @return the Fax is sent
	 */
	public boolean getFaxIsSent()
	{
		return m_bFaxIsSent;
	}
	
	/**
	 * Return the Fax has error
	 * @return the Fax has error
	 */
	public boolean getFaxHasError()
	{
		return m_bFaxHasError;
	}
	
	/**
	 * Return the index of combobox fax has error
	 * @return the index of combobox fax has error
	 */
	public int getCBOFaxHasError()
	{
		return m_cboFaxHasError;
	}
	
	/**
	 * Return the index of combobox fax is sent
	 * @return the index of combobox fax is sent
	 */
	public int getCBOFaxIsSent()
	{
		return m_cboFaxIsSent;
	}
	
	/**
	 * Return the index of combobox fax sent
	 * @return the index of combobox fax sent
	 */
	public int getCBOFaxSent()
	{
		return m_cboFaxSent;
	}
	
	/**
	 * Return a table containing infos on survey
	 * @return a table containing infos on survey
	 */
	public Object[][] getFaxSondages()
	{
		return m_oFaxSondages;
	}

	/**
	 * Return a string table containing infos on survey
	 * @return a string table containing infos on survey
	 */
	public String getFaxSondagesString()
	{
		return m_sFaxSondages;
	}
	
	/**
	 * Set the ID
	 * @param _value the ID
	 */
	public void setID(final int _value)
	{
		// An ID of 0 is what the no-argument and twelve-argument constructors leave.
		m_iID = _value;
	}

	/**
	 * Set the Group name
	 * @param _value the Group name
	 */
	public void setGroup(final String _value)
	{
		m_sGroup = _value;
	}

	/**
	 * Set Society name
	 * @param _value the Society name
	 */
	public void setSociety(final String _value)
	{
		m_sSociety = _value;
	}

	/**
	 * Set the Last Name
	 * @param _value the Last Name
	 */
	public void setLastName(final String _value)
	{
		m_sLastName = _value;
	}

	/**
	 * Set the First Name
	 * @param _value the First Name
	 */
	public void setFirstName(final String _value)
	{
		m_sFirstName = _value;
	}

	/**
	 * Set the Address
	 * @param _value the Address
	 */
	public void setAddress(final String _value)
	{
		m_sAddress = _value;
	}

	/**
	 * Set the postal code
	 * @param _value the postal code
	 */
	public void setPostalCode(final String _value)
	{
		m_sPostalCode = _value;
	}

	/**
	 * Set the department
	 * @param _value the department
	 */
	public void setDepartment(final String _value)
	{
		m_sDepartment = _value;
	}

	/**
	 * Set the town
	 * @param _value the town
	 */
	public void setTown(final String _value)
	{
		m_sTown = _value;
	}

	/**
	 * Set the Phone
	 * @param _value the Phone
	 */
	public void setPhone(final String _value)
	{
		m_sPhone= _value;
	}

	/**
	 * Set the GSM
	 * @param _value the GSM
	 */
	public void setGsm(final String _value)
	{
		m_sGSM= _value;
	}

	/**
	 * Set the GSM format error
	 * @param _value the GSM format error
	 */
	public void setGsmEmpty(final boolean _value)
	{
		m_bGsmEmpty= _value;
	}

	/**
	 * Set the Fax
	 * @param _value the Fax
	 */
	public void setFax(final String _value)
	{
		m_sFax= _value;
	}

	/**
	 * Set the fax format error
	 * @param _value the fax format error
	 */
	public void setFaxEmpty(final boolean _value)
	{
		m_bFaxEmpty= _value;
	}

	/**
	 * Set the Email
	 * @param _value the Email
	 */
	public void setEmail(final String _value)
	{
		m_sEmail= _value;
	}

	/**
	 * Set the email format error
	 * @param _value the email format error
	 */
	public void setEmailEmpty(final boolean _value)
	{
		m_bEmailEmpty= _value;
	}

	/**
	 * Set the Other 
	 * @param _value the Other
	 */
	public void setOther(final String _value)
	{
		m_sOther= _value;
	}
	
	/**
	 * Set the Email delivery fail
	 * @param _value the Email delivery fail
	 */
	public void setEmailDeliveryFail(final boolean _value)
	{
		m_bEmailDeliveryFail = _value;
	}
	
	/**
	 * Set the Email stop
	 * @param _value the Email stop
	 */
	public void setEmailStop(final boolean _value)
	{
		// Leaves m_cboEmailStop unchanged; the combo index has its own setter.
		m_bEmailStop = _value;
	}

	/**
	 * Set the Email delivery receipt
	 * @param _value the Email delivery receipt
	 */
	public void setEmailDeliveryReceipt(final boolean _value)
	{
		m_bEmailDeliveryReceipt = _value;
	}

	/**
	 * Set the Email read
	 * @param _value the Email read
	 */
	public void setEmailRead(final boolean _value)
	{
		m_bEmailRead= _value;
	}
	
	/**
	 * Set the Email not read
	 * @param _value the Email not read
	 */
	public void setEmailNotRead(final boolean _value)
	{
		m_bEmailNotRead = _value;
	}
	
	/**
	 * Set the mail has error
	 * @param _value the mail has error
	 */
	public void setEmailHasError(final boolean _value)
	{
		m_bEmailHasError= _value;
	}
	
	/**
	 * Set the Email send date
	 * @param _value the Email send date
	 */
	public void setEmailSendDate(final String _value)
	{
		m_datEmailSend= _value;
	}
	
	/**
	 * Set the Email is sent
	 * @param _value the Email is sent
	 */
	public void setEmailIsSent(final boolean _value)
	{
		// The sent flag and the send date are independent; setting one leaves the other unchanged.
		m_bEmailIsSent= _value;
	}
	
	/**
	 * Set the index of the combobox email stop
	 * @param _value the index of the combobox email stop
	 */
	public void setCBOEmailStop(final int _value)
	{
		m_cboEmailStop = _value;
	}
	
	/**
	 * Set the index of the combobox email delivery fail
	 * @param _value the index of the combobox email delivery fail
	 */
	public void setCBOEmailDeliveryFail(final int _value)
	{
		m_cboEmailDeliveryFail = _value;
	}
	
	/**
	 * Set the index of the combobox email read
	 * @param _value the index of the combobox email read
	 */
	public void setCBOEmailRead(final int _value)
	{
		m_cboEmailRead = _value;
	}
	
	/**
	 * Set the index of the combobox email not read
	 * @param _value the index of the combobox email not read
	 */
	public void setCBOEmailNotRead(final int _value)
	{
		m_cboEmailNotRead = _value;
	}

	/**
	 * Set the index of the combobox email delivery receipt
	 * @param _value the index of the combobox email delivery receipt
	 */
	public void setCBOEmailDeliveryReceipt(final int _value)
	{
		m_cboEmailDeliveryReceipt = _value;
	}

	/**
	 * Set a table containing infos on survey
	 * @param _value a table containing infos on survey
	 */
	public void setEmailSondages(final Object[][] _value)
	{
		// Keeps a reference to the caller's array, so later changes to that array show through
		// getEmailSondages. Null is accepted and restores the initial state.
		m_oEmailSondages = _value;	
	}

	/**
	 * Set a string table containing infos on survey
	 * @param _value a string table containing infos on survey
	 */
	public void setEmailSondagesString(final String _value)
	{
		m_sEmailSondages = _value;
	}

	/**
	 * Set the send date
	 * @param _value the send date
	 */
	public void setSmsSendDate(final String _value)
	{
		m_datSmsSend= _value;
	}
	
	/**
	 * Set the is sent
	 * @param _value the is sent
	 */
	public void setSmsIsSent(final boolean _value)
	{
		// Does not touch the send date; setSmsSendDate is separate.
		m_bSmsIsSent= _value;
	}

	/**
	 * Set the stop
	 * @param _value the stop
	 */
	public void setSmsStop(final boolean _value)
	{
		m_bSmsStop= _value;
	}
	
	/**
	 * Set the has error
	 * @param _value the has error
	 */
	public void setSmsHasError(final boolean _value)
	{
		m_bSmsHasError= _value;
	}
	
	/**
	 * Set the index of the combobox sms stop
	 * @param _value the index of the combobox sms stop
	 */
	public void setCBOSmsStop(final int _value)
	{
		m_cboSmsStop = _value;
	}		
	
	/**
	 * Set the index of the combobox sms sent
	 * @param _value the index of the combobox sms sent
	 */
	public void setCBOSmsSent(final int _value)
	{
		m_cboSmsSent = _value;
	}		
	
	/**
	 * Set the index of the combobox sms has error
	 * @param _value the index of the combobox sms has error
	 */
	public void setCBOSmsHasError(final int _value)
	{
		m_cboSmsHasError = _value;
	}		
	
	/**
	 * Set the index of the combobox email has error
	 * @param _value the index of the combobox email has error
	 */
	public void setCBOEmailHasError(final int _value)
	{
		m_cboEmailHasError = _value;
	}		
	
	/**
	 * Set the index of the combobox sms is sent
	 * @param _value the index of the combobox sms is sent
	 */
	public void setCBOSmsIsSent(final int _value)
	{
		m_cboSmsIsSent = _value;
	}		
	
	/**
	 * Set the index of the combobox email is sent
	 * @param _value the index of the combobox email is sent
	 */
	public void setCBOEmailIsSent(final int _value)
	{
		m_cboEmailIsSent = _value;
	}		
	
	/**
	 * Set the index of the combobox email sent
	 * @param _value the index of the combobox email sent
	 */
	public void setCBOEmailSent(final int _value)
	{
		m_cboEmailSent = _value;
	}		
	
	/**
	 * Set a table containing infos on survey
	 * @param _value a table containing infos on survey
	 */
	public void setSmsSondages(final Object[][] _value)
	{
		// Same reference rule as setEmailSondages: no copy is taken.
		m_oSmsSondages = _value;	
	}

	/**
	 * Set a string table containing infos on survey
	 * @param _value a string table containing infos on survey
	 */
	public void setSmsSondagesString(final String _value)
	{
		m_sSmsSondages = _value;
	}

	/**
	 * Set the Fax send date
	 * @param _value the send date
	 */
	public void setFaxSendDate(final String _value)
	{
		m_datFaxSend= _value;
	}
	
	/**
	 * Set the Fax is sent
	 * @param _value the Fax is sent
	 */
	public void setFaxIsSent(final boolean _value)
	{
		// Independent of the send date and of m_cboFaxIsSent.
		m_bFaxIsSent= _value;
	}

	/**
	 * Set the index of the combobox fax is sent
	 * @param _value the index of the combobox fax is sent
	 */
	public void setCBOFaxIsSent(final int _value)
	{
		m_cboFaxIsSent= _value;
	}
	
	/**
	 * Set the Fax stop
	 * @param _value the stop
	 */
	public void setFaxStop(final boolean _value)
	{
		m_bFaxStop= _value;
	}
	
	/**
	 * Set the Fax has error
	 * @param _value the fax has error
	 */
	public void setFaxHasError(final boolean _value)
	{
		m_bFaxHasError= _value;
	}
	
	/**
	 * Set the index of the combobox fax stop
	 * @param _value the index of the combobox fax stop
	 */
	public void setCBOFaxStop(final int _value)
	{
		m_cboFaxStop = _value;
	}		
	
	/**
	 * Set the index of the combobox fax has error
	 * @param _value the index of the combobox fax has error
	 */
	public void setCBOFaxHasError(final int _value)
	{
		m_cboFaxHasError = _value;
	}		
	
	/**
	 * Set the index of the combobox fax sent
	 * @param _value the index of the combobox fax sent
	 */
	public void setCBOFaxSent(final int _value)
	{
		m_cboFaxSent = _value;
	}		

	/**
	 * Set a table containing infos on survey
	 * @param _value a table containing infos on survey
	 */
	public void setFaxSondages(final Object[][] _value)
	{
		// Same reference rule as setEmailSondages: no copy is taken.
		m_oFaxSondages = _value;	
	}

	/**
	 * Set a string table containing infos on survey
	 * @param _value a string table containing infos on survey
	 */
	public void setFaxSondagesString(final String _value)
	{
		m_sFaxSondages = _value;
	}
}
